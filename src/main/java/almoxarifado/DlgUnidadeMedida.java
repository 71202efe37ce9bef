/*
 * Prints every unit of measure in the order picked; no other option is asked.
 */
package almoxarifado;

import componente.Acesso;

import javax.swing.JRadioButton;

import relatorio.RptUnidadeMedida;

/**
 * Prints the list of units of measure (ESTOQUE_UND_MEDIDA).
 */
public class DlgUnidadeMedida extends DlgImpressao {

    final JRadioButton[] rbOrdem = opcoes("Código", "Unidade", "Descrição");

    public DlgUnidadeMedida(Acesso acesso) {
        super(acesso, "UNIDADES DE MEDIDA");
        linha("Ordem de:", rbOrdem);
        pack();
    }

    protected RptUnidadeMedida relatorio(Boolean visualizar) {
        // The option index maps to a column position: Unidade sorts by column 2, Descrição by
        // column 3, and Código, the default, by the id.
        int ordem = rbOrdem[1].isSelected() ? 2 : rbOrdem[2].isSelected() ? 3 : 1;
        return new RptUnidadeMedida(this, acesso, visualizar, "select ID, UNIDADE, DESCRICAO from ESTOQUE_UND_MEDIDA ORDER BY " + ordem);
    }
}
