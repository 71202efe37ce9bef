/*
 * Collects a supplier code and a period, then checks the period. From these it builds the query
 * that RptEntraFornecedor prints with the dialog's title and the period text.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;

import comum.Funcao;

import javax.swing.JLabel;

import relatorio.RptEntraFornecedor;

/**
 * Entries of the current stock by supplier in a period; an empty supplier code lists every
 * supplier.
 */
public class DlgEntraFornecedor extends DlgImpressao {

    private final JLabel labFornecedor = new JLabel();
    final EddyNumericField txtCodFornecedor = codigo(labFornecedor, id -> Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id));
    private final String titulo;

    public DlgEntraFornecedor(Acesso acesso, String titulo) {
        super(acesso, titulo);
        this.titulo = titulo;
        linha("Fornecedor:", txtCodFornecedor, labFornecedor);
        linhaPeriodo();
        pack();
    }

    protected RptEntraFornecedor relatorio(Boolean visualizar) {
        if (!periodoValido()) {
            return null;
        }
        // Returns one row per entry movement ('S') of the session's organ and stock in the period,
        // with the sum of its items' values. Rows are ordered by supplier name, then date. A typed
        // supplier filter is added before GROUP BY and ends its own line.
        String sql = "SELECT F.NOME AS FORNECEDOR, F.CPF_CNPJ, M.DATA, SUM(I.VL_TOTAL) AS VL_TOTAL, M.ID_COMPRA, M.DOCUMENTO, M.RECEBEDOR\n"
                + "FROM ESTOQUE_MOVIMENTO M\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO\n"
                + "WHERE M.ENTRADA = 'S' AND " + movimentos("M") + '\n'
                + filtro("M.ID_FORNECEDOR", txtCodFornecedor)
                + "GROUP BY M.ID_MOVIMENTO, 1, 2, 3, 5, 6, 7 ORDER BY 1, 3";
        return new RptEntraFornecedor(acesso, visualizar, sql, titulo, periodo(), "", this);
    }
}
