/*
 * Builds the beans of the group list of one stock, ordered by group id, each with its standard
 * group text. When saldoMaiorZero is set, each group goes through temSaldo. temSaldo queries the
 * group's materials that have a balance row in this stock and asks the base class for each balance
 * until one is not zero. That second query runs while the group result set is still being read.
 */
package relatorio;

import componente.Acesso;

import java.awt.Component;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the groups of a stock (ESTOQUE_GRUPO linked by ESTOQUE_GRUPO_ALMOXARIFADO) with their
 * standard group. With saldoMaiorZero, groups whose materials have no balance in the stock are left
 * out.
 */
public class RptGrupo extends RptLista {

    public RptGrupo(Acesso a, Boolean visualizar, String id_orgao, int id_exercicio, int id_estoque, String rodape,
            String usuario_nome, boolean saldoMaiorZero, Component parent) {
        super(a, visualizar, id_orgao, id_exercicio, id_estoque, rodape, usuario_nome, saldoMaiorZero, parent, "grupo");
    }

    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        consultar("SELECT G.ID_GRUPO, G.NOME, GA.ID_AUDESP || ' - ' || GA.NOME FROM ESTOQUE_GRUPO G\n"
                + "INNER JOIN ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO\n"
                + "LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP\n"
                + "WHERE A.ID_ESTOQUE = ? ORDER BY G.ID_GRUPO", rs -> {
            Tabela tab = new Tabela();
            tab.id_grupo = rs.getInt(1);
            tab.nome = rs.getString(2);
            // With no standard group the left join gives nulls, and the concatenation is then
            // null.
            tab.grupo_padrao = rs.getString(3);
            // Without the option every group is listed and temSaldo is never called.
            if (!saldoMaiorZero || temSaldo(tab.id_grupo)) {
                lista.add(tab);
            }
        }, id_estoque);
        return lista;
    }

    private boolean temSaldo(int id_grupo) throws SQLException {
        // The ids are gathered first and the balances read afterwards, so this query's result set
        // is closed before any balance call.
        List<String> materiais = new ArrayList<>();
        consultar("SELECT M.ID_MATERIAL FROM ESTOQUE_MATERIAL M INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL\n"
                + "WHERE M.ID_GRUPO = ? AND S.ID_ESTOQUE = ?", rs -> materiais.add(rs.getString(1)), id_grupo, id_estoque);
        for (String id_material : materiais) {
            // Any nonzero balance, negative too, keeps the group. A group with no material in the
            // stock is left out.
            if (saldo(id_material) != 0) {
                return true;
            }
        }
        return false;
    }

    public class Tabela {

        private int id_grupo;
        private String nome;
        private String grupo_padrao;

        public int getId_grupo() {
            return id_grupo;
        }

        public String getNome() {
            return nome;
        }

        public String getGrupo_padrao() {
            return grupo_padrao;
        }
    }
}
