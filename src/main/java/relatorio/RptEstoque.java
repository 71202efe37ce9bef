/*
 * Builds the beans of the stock list report: one Tabela per stock of the organ, ordered by id,
 * with name and keeper. The base class fills the estoque design with them. It receives stock 0 and
 * saldoMaiorZero false, and getRelatorio uses neither.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stocks (ESTOQUE) of the organ with their keepers.
 */
public class RptEstoque extends RptLista {

    public RptEstoque(Acesso a, Boolean visualizar, String id_orgao, int id_exercicio, String rodape, String usuario_nome, Component parent) {
        super(a, visualizar, id_orgao, id_exercicio, 0, rodape, usuario_nome, false, parent, "estoque");
    }

    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        consultar("SELECT ID_ESTOQUE, NOME, RESPONSAVEL FROM ESTOQUE WHERE ID_ORGAO = ? ORDER BY ID_ESTOQUE", rs -> {
            Tabela tab = new Tabela();
            tab.id_estoque = rs.getInt(1);
            tab.nome = rs.getString(2);
            tab.responsavel = rs.getString(3);
            lista.add(tab);
        }, id_orgao);
        return lista;
    }

    /**
     * Bean read by the report through its getters; getRelatorio sets the fields directly.
     */
    public class Tabela {

        private int id_estoque;
        private String nome;
        private String responsavel;

        public int getId_estoque() {
            return id_estoque;
        }

        public String getNome() {
            return nome;
        }

        public String getResponsavel() {
            return responsavel;
        }
    }
}
