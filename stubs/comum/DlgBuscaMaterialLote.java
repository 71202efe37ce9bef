/* Stand-in for comum.DlgBuscaMaterialLote, an outside class the first commit imports but does not hold: the modal
 * search of DlgBuscaMaterial over the lots that entered a stock (ENTRADA 'S' items with a LOTE), with their validity,
 * manufacturer CNPJ and lot balance. */
package comum;

import componente.Acesso;
import componente.Util;

import java.util.List;

public class DlgBuscaMaterialLote extends DlgBuscaMaterial {

    public static abstract class Callback {

        public abstract void acao(Material material);
    }

    public static class Material extends DlgBuscaMaterial.Material {

        private final String lote, cnpj;

        public Material(String id_material, String nome, String unidade, String lote, String cnpj) {
            super(id_material, nome, unidade);
            this.lote = lote;
            this.cnpj = cnpj;
        }

        public String getLote() {
            return lote;
        }

        public String getCnpj() {
            return cnpj;
        }
    }

    private final Callback callback;

    /** id_grupo -1 is every group; somenteSaldo lists only lots with balance. */
    public DlgBuscaMaterialLote(Acesso acesso, int id_estoque, int id_grupo, Callback callback, int exercicio, String orgao,
            boolean somenteSaldo) {
        super(acesso, id_estoque, id_grupo, exercicio, orgao, somenteSaldo, "Pesquisar material por lote", "Código", "Material", "Unid.",
                "Lote", "Validade", "Saldo");
        this.callback = callback;
        iniciar("");
    }

    /** Rows of {id, name, unit, lot, validity, CNPJ, lot balance}. */
    protected List<Object[]> consultar(String texto) {
        return Funcao.linhas(acesso.getConexao(), "SELECT E.ID_MATERIAL, X.NOME, X.UNIDADE, E.LOTE, MAX(E.VALIDADE), "
                + "MAX(E.CNPJ_FABRICANTE), (" + Funcao.soma("QUANTIDADE") + " AND I.ID_MATERIAL = E.ID_MATERIAL AND I.LOTE = E.LOTE "
                + "AND I.ID_ESTOQUE = E.ID_ESTOQUE) FROM ESTOQUE_MOVIMENTO_ITEM E INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = E.ID_MOVIMENTO "
                + "INNER JOIN ESTOQUE_MATERIAL X ON X.ID_MATERIAL = E.ID_MATERIAL WHERE EM.ENTRADA = 'S' AND EM.ID_ORGAO = ? "
                + "AND EM.ID_EXERCICIO = ? AND E.ID_ESTOQUE = ? AND E.LOTE <> '' AND COALESCE(X.INATIVO, 'N') <> 'S' AND (? = -1 OR X.ID_GRUPO = ?) "
                + "AND (E.ID_MATERIAL STARTING WITH ? OR X.NOME CONTAINING ?) GROUP BY E.ID_MATERIAL, X.NOME, X.UNIDADE, E.LOTE, E.ID_ESTOQUE "
                + "ORDER BY 2, 5", orgao, exercicio, orgao, exercicio, estoque, grupo, grupo, Funcao.mat(texto), texto);
    }

    protected Object[] exibir(Object[] l) {
        return new Object[]{Util.mascarar("###.####", Util.extrairStr(l[0]).trim()), l[1], l[2], l[3], Util.parseSqlToBrDate(l[4]),
            Util.parseSqlToBrFloat(l[6])};
    }

    protected void entregar(Object[] l) {
        callback.acao(l == null ? null : new Material(Util.extrairStr(l[0]).trim(), Util.extrairStr(l[1]).trim(),
                Util.extrairStr(l[2]).trim(), Util.extrairStr(l[3]), Util.extrairStr(l[5])));
    }
}
