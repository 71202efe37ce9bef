/*
 * Sums the item values of the current stock's exits per destination in the period. The exit type
 * chosen narrows the ENTRADA codes that are summed.
 */
package almoxarifado;

import componente.Acesso;

import javax.swing.JRadioButton;

import relatorio.RptSaidaDestinoValor;

/**
 * Total value that left the current stock for each destination in a period.
 */
public class DlgSaidaDestinoValor extends DlgImpressao {

    final JRadioButton[] rbTipo = opcoes("Todas", "Normal", "Transferência");

    public DlgSaidaDestinoValor(Acesso acesso) {
        super(acesso, "SAIDAS POR DESTINO - VALORES");
        linhaPeriodo();
        linha("Tipo de Saída:", rbTipo);
        pack();
    }

    protected RptSaidaDestinoValor relatorio(Boolean visualizar) {
        if (!periodoValido()) {
            return null;
        }
        // Destinations are labelled "code - name" and sorted by name. The type choice becomes the
        // ENTRADA list: Normal gives 'N', Transferência 'T' and Todas 'N', 'T'.
        String sql = "SELECT D.ID_DESTINO || ' - ' || D.NOME AS DESTINO, SUM(I.VL_TOTAL) AS VALOR\n"
                + "FROM ESTOQUE_MOVIMENTO M\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n"
                + "WHERE " + movimentos("M") + " AND M.ENTRADA IN (" + entrada(rbTipo, "N", "T") + ")\n"
                + "GROUP BY D.ID_DESTINO, D.NOME ORDER BY D.NOME";
        // The stock id goes to the report as text.
        return new RptSaidaDestinoValor(acesso, visualizar, sql, String.valueOf(Global.id_estoque), periodo(), this);
    }
}
