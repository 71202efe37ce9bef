/*
 * Asks only for a period and, once both dates are valid, passes the two date texts and the fixed
 * title to RptBalancoGrupoGratuito.
 */
package almoxarifado;

import componente.Acesso;

import relatorio.RptBalancoGrupoGratuito;

/**
 * Balance of the free-of-charge groups (ESTOQUE_GRUPO_GRATUITO) over a period.
 */
public class DlgGrupoGratuito extends DlgImpressao {

    public DlgGrupoGratuito(Acesso acesso) {
        super(acesso, "BALANÇO - GRUPO GRATUITO");
        linhaPeriodo();
        pack();
    }

    protected RptBalancoGrupoGratuito relatorio(Boolean visualizar) {
        if (!periodoValido()) {
            return null;
        }
        return new RptBalancoGrupoGratuito(acesso, visualizar, txtData1.getText(), txtData2.getText(), "BALANÇO - GRUPO GRATUITO", this);
    }
}
