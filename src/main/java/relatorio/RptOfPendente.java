/*
 * Builds the beans of the pending purchase order report from a query passed in by the caller. For
 * each row it takes order, date, supplier, destination and item by column position. It then runs a
 * second query that sums the quantities of stock entry items for that order, year, organ and
 * material. The item is kept only when ordered minus received is above zero. The second query
 * opens on the same connection while the first result set is still being read.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Items of purchase orders (OF) not yet fully entered into stock. The quantity received comes from
 * the entries (ENTRADA 'S') made for the same order and material; fully received items are left
 * out. DlgOfPendente's query repeats column names (NOME, ID_DESPESA, ID_UNIDADE), so its columns
 * are read by position.
 */
public class RptOfPendente extends RptLista {

    /**
     * The caller's full query, run as given with no ? values bound.
     */
    private final String sql;

    public RptOfPendente(Acesso a, Boolean visualizar, String sql, int id_exercicio, String id_orgao, String usuario_nome,
            String rodape, Component parent) {
        super(a, visualizar, id_orgao, id_exercicio, 0, rodape, usuario_nome, false, parent, "of_pendente");
        this.sql = sql;
    }

    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        consultar(sql, rs -> {
            Tabela tab = new Tabela();
            tab.id_compra = rs.getInt(1);
            tab.data = Util.parseSqlToBrDate(rs.getDate(2));
            // With no supplier code the text is empty; otherwise it is the code and the name
            // joined by a dash.
            tab.fornecedor = rs.getString(11) == null ? "" : rs.getString(11) + " - " + rs.getString(12);
            tab.destino = rs.getString(39);
            // A null material code gives an empty text instead of a masked one.
            tab.id_material = rs.getString(24) == null ? "" : Util.mascarar("###.####", rs.getString(24));
            tab.descricao = rs.getString(25);
            tab.unidade = rs.getString(23);
            tab.quantidade = rs.getDouble(22);
            tab.vl_unitario = rs.getDouble(26);
            // The year is the report's id_exercicio, and the material is column 24, the same one
            // masked above. SUM over no rows returns one NULL row and getDouble turns it into 0,
            // so an item never received has recebido 0.
            consultar("SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO M INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
                    + "WHERE M.ENTRADA = 'S' AND M.ID_COMPRA = ? AND M.ID_EXERCICIOOF = ? AND M.ID_ORGAO = ? AND I.ID_MATERIAL = ?",
                    r -> tab.recebido = r.getDouble(1), tab.id_compra, id_exercicio, id_orgao, rs.getString(24));
            // Example: 10 ordered and 4 received leave 6 pending, and at 2.50 each the pending
            // value is 15.0.
            tab.pendente = tab.quantidade - tab.recebido;
            tab.vl_pendente = tab.pendente * tab.vl_unitario;
            // A pending quantity of zero or less, meaning received in full or beyond, drops the
            // item.
            if (tab.pendente > 0) {
                lista.add(tab);
            }
        });
        return lista;
    }

    public class Tabela {

        private int id_compra;
        private String data;
        private String fornecedor;
        private String destino;
        private String id_material;
        private String descricao;
        private String unidade;
        private double quantidade;
        private double recebido;
        private double pendente;
        private double vl_unitario;
        private double vl_pendente;

        public int getId_compra() {
            return id_compra;
        }

        public String getData() {
            return data;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public String getDestino() {
            return destino;
        }

        public String getId_material() {
            return id_material;
        }

        public String getDescricao() {
            return descricao;
        }

        public String getUnidade() {
            return unidade;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public double getRecebido() {
            return recebido;
        }

        public double getPendente() {
            return pendente;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public double getVl_pendente() {
            return vl_pendente;
        }
    }
}
