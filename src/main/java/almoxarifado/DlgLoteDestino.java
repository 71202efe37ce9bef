/*
 * Builds the query of a lot listing from the destination, the period and the chosen order. Both
 * options go into the SQL text before RptLoteDestino receives it together with the period text.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;

import comum.Funcao;

import javax.swing.JLabel;
import javax.swing.JRadioButton;

import relatorio.RptLoteDestino;

/**
 * Lots that left the current stock by destination in a period, the exit-side twin of
 * DlgLoteFornecedor; an empty destination code lists every destination.
 */
public class DlgLoteDestino extends DlgImpressao {

    private final JLabel labDestino = new JLabel();
    final EddyNumericField txtCodDestino = codigo(labDestino, id -> Funcao.buscarNomeDestino(acesso, id, Global.id_estoque));
    /**
     * The first option orders by material name, the second by material code.
     */
    final JRadioButton[] rbOrdem = opcoes("Material", "Código Material");

    public DlgLoteDestino(Acesso acesso) {
        super(acesso, "SAÍDAS POR DESTINO - LOTE");
        linha("Destino:", txtCodDestino, labDestino);
        linhaPeriodo();
        linha("Ordem de:", rbOrdem);
        pack();
    }

    protected RptLoteDestino relatorio(Boolean visualizar) {
        if (!periodoValido()) {
            return null;
        }
        // Selects exits of kinds 'N' and 'T' of the session's organ and stock, one row per
        // destination, material, lot, document and quantity. Each row carries the maximum and
        // minimum from this stock's balance row; DISTINCT shows rows that are equal in every
        // column once. Rows are ordered by destination name, then by material name (2, 4) or
        // material code (2, 3).
        String sql = "SELECT DISTINCT MO.ID_DESTINO, D.NOME AS DESTINO, M.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MAXIMO,\n"
                + "S.ESTOQUE_MINIMO, MI.LOTE, MO.DOCUMENTO, MI.QUANTIDADE FROM ESTOQUE_MOVIMENTO MO\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = MO.ID_DESTINO\n"
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL\n"
                + "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL AND S.ID_ESTOQUE = MO.ID_ESTOQUE\n"
                + "WHERE MO.ENTRADA IN ('N', 'T') AND " + movimentos("MO") + '\n'
                + filtro("MO.ID_DESTINO", txtCodDestino)
                + (rbOrdem[0].isSelected() ? "ORDER BY 2, 4" : "ORDER BY 2, 3");
        return new RptLoteDestino(acesso, visualizar, sql, periodo(), this);
    }
}
