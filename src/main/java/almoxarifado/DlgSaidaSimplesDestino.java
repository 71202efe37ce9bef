/*
 * Builds the query of an item-level exit listing from an optional destination, a period, an exit
 * type and an order; RptSaidaSimplesLista prints it. The radio choices turn into ENTRADA codes and
 * ORDER BY positions.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;

import comum.Funcao;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import relatorio.RptSaidaSimplesLista;

/**
 * "Outras Opções" of the exit listing: the item list of DlgSaidaSimplesLista limited to one
 * destination if a code is given, in the order chosen.
 */
public class DlgSaidaSimplesDestino extends DlgImpressao {

    private final JLabel labDestino = new JLabel();
    final EddyNumericField txtCodDestino = codigo(labDestino, id -> Funcao.buscarNomeDestino(acesso, id, Global.id_estoque));
    final JRadioButton[] rbTipo = opcoes("Todas", "Normal", "Transferência");
    /**
     * The option indexes map to the ORDER BY positions chosen in relatorio.
     */
    final JRadioButton[] rbOrdem = opcoes("Destino", "Data", "Documento", "Material");

    public DlgSaidaSimplesDestino(Acesso acesso, String titulo) {
        super(acesso, titulo);
        linha("Destino:", txtCodDestino, labDestino);
        linhaPeriodo();
        linha("Tipo de Saída:", rbTipo);
        linha("Ordem de:", rbOrdem);
        pack();
    }

    protected RptSaidaSimplesLista relatorio(Boolean visualizar) {
        if (!periodoValido()) {
            return null;
        }
        // Positions refer to the select list: 1 is date, 3 document, 5 destination and 6 material.
        // Destino, the default, sorts by destination then date. Example: Data gives ORDER BY 1, 5,
        // 13.
        String ordem = rbOrdem[1].isSelected() ? "1, 5" : rbOrdem[2].isSelected() ? "3, 1" : rbOrdem[3].isSelected() ? "6, 1" : "5, 1";
        // Each row is one exit item with its movement's header and destination. The material join
        // is a left join, so an item with an unknown material still appears. The final ORDER BY
        // key 13 (ID_ITEM) breaks ties, so items of equal sort values come out in a fixed order.
        String sql = "SELECT MO.DATA, MO.ID_RCMS, MO.DOCUMENTO, MO.RECEBEDOR, D.ID_DESTINO || ' - ' || D.NOME AS DESTINO,\n"
                + "MA.NOME AS MATERIAL, MO.PLACA_VEICULO, MA.UNIDADE, I.ID_MATERIAL, I.QUANTIDADE, I.VL_UNITARIO, I.VL_TOTAL,\n"
                + "I.ID_ITEM, MO.ID_MOVIMENTO FROM ESTOQUE_MOVIMENTO MO\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = MO.ID_DESTINO\n"
                + "LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL\n"
                + "WHERE " + movimentos("MO") + " AND MO.ENTRADA IN (" + entrada(rbTipo, "N", "T") + ")\n"
                + filtro("MO.ID_DESTINO", txtCodDestino)
                + "ORDER BY " + ordem + ", 13";
        return new RptSaidaSimplesLista(acesso, sql, visualizar, this);
    }
}
