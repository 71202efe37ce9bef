/*
 * Builds the beans of the material list: every material ordered by code, with masked code, unit,
 * group text and ATIVO or INATIVO. With saldoMaiorZero, each row costs one balance call to the
 * base class for the stock given. Rows whose balance is exactly zero are skipped before any bean
 * is made. No parent component is passed, so the progress dialog has no owner.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists every material (ESTOQUE_MATERIAL) with its group and whether it is active. With
 * saldoMaiorZero, materials with no balance in the stock are left out.
 */
public class RptMaterialLista extends RptLista {

    public RptMaterialLista(Acesso a, Boolean visualizar, String id_orgao, int id_exercicio, int id_estoque, String rodape,
            String usuario_nome, boolean saldoMaiorZero) {
        super(a, visualizar, id_orgao, id_exercicio, id_estoque, rodape, usuario_nome, saldoMaiorZero, null, "material_lista");
    }

    public List getRelatorio() throws SQLException {
        List lista = new ArrayList();
        consultar("SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, G.ID_GRUPO || ' - ' || G.NOME, M.INATIVO FROM ESTOQUE_MATERIAL M\n"
                + "LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ORDER BY M.ID_MATERIAL", rs -> {
            // Because of the short-circuit, saldo runs only when the option is on.
            if (saldoMaiorZero && saldo(rs.getString(1)) == 0) {
                return;
            }
            Tabela tab = new Tabela();
            tab.id_material = Util.mascarar("###.####", rs.getString(1));
            tab.nome = rs.getString(2);
            tab.unidade = rs.getString(3);
            // A material with no group gets a null group text from the concatenation.
            tab.grupo = rs.getString(4);
            // Only 'S' means inactive; null or any other value shows ATIVO.
            tab.situacao = "S".equals(rs.getString(5)) ? "INATIVO" : "ATIVO";
            lista.add(tab);
        });
        return lista;
    }

    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        private String grupo;
        private String situacao;

        public String getId_material() {
            return id_material;
        }

        public String getNome() {
            return nome;
        }

        public String getUnidade() {
            return unidade;
        }

        public String getGrupo() {
            return grupo;
        }

        public String getSituacao() {
            return situacao;
        }
    }
}
