/*
 * Filters the current stock's exits by an exact recipient, a period and an exit type, and hands
 * the query to RptSaidaReceb along with the recipient text for the heading.
 */
package almoxarifado;

import componente.Acesso;
import componente.Util;

import javax.swing.JRadioButton;
import javax.swing.JTextField;

import relatorio.RptSaidaReceb;

/**
 * Exits of the current stock to one recipient in a period, the exit-side twin of DlgEntraReceb.
 */
public class DlgSaidaReceb extends DlgImpressao {

    final JTextField txtRecebedor = new JTextField(25);
    final JRadioButton[] rbTipo = opcoes("Todas", "Normal", "Transferência");

    public DlgSaidaReceb(Acesso acesso, String titulo) {
        super(acesso, titulo);
        linha("Recebedor (exatamente igual ao da saída):", txtRecebedor);
        linhaPeriodo();
        linha("Tipo de Saída:", rbTipo);
        pack();
    }

    protected RptSaidaReceb relatorio(Boolean visualizar) {
        if (!periodoValido()) {
            return null;
        }
        // The recipient must equal the typed text exactly, with no trimming and no partial match.
        // Rows are summed per material, date and destination, then ordered by material code and
        // date.
        String sql = "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, EMO.DATA, D.NOME AS DESTINO,\n"
                + "SUM(EMI.QUANTIDADE) AS QTDE, SUM(EMI.VL_TOTAL) AS VL_TOTAL\n"
                + "FROM ESTOQUE_MATERIAL M\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = EMO.ID_DESTINO\n"
                + "WHERE " + movimentos("EMO") + " AND EMO.ENTRADA IN (" + entrada(rbTipo, "N", "T") + ")\n"
                + "AND EMO.RECEBEDOR = " + Util.quotarStr(txtRecebedor.getText()) + '\n'
                + "GROUP BY 1, 2, 3, 4, 5 ORDER BY 1, 4";
        return new RptSaidaReceb(acesso, visualizar, sql, periodo(), txtRecebedor.getText(), this);
    }
}
