/*
 * Lists the material groups with the names of their standard group and stock, and opens GrupoCad
 * to include or change one. Left joins keep a group without either in the grid, with that column
 * empty. Before a group is removed, its ESTOQUE_GRUPO_ALMOXARIFADO links are deleted through
 * getTransacao.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;

/** Cadastro > Grupos de Estoque: the material groups (ESTOQUE_GRUPO) with their standard group and stock. */
public class Grupo extends ListaCadastro {

    public Grupo(Acesso acesso, Callback callback) {
        super(acesso, callback, "Grupos de Estoque");
    }

    @Override
    protected FormCadastro novoCadastro(String[] chave) {
        return new GrupoCad(acesso, chave);
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_GRUPO";
    }

    @Override
    protected String getGridSql() {
        return "select G.ID_GRUPO, G.NOME, A.NOME, E.NOME from ESTOQUE_GRUPO G\n"
                + "left join ESTOQUE_GRUPO_AUDESP A on A.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP\n"
                + "left join ESTOQUE E on E.ID_ESTOQUE = G.ID_ESTOQUE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Grupo Padrão", "Estoque"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 300, 200, 200};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Filter fields carry the aliases of getGridSql, since NOME exists in all three tables.
        return new String[]{"G.ID_GRUPO", "G.NOME", "A.NOME", "E.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{4, 12, 12, 12};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_GRUPO"};
    }

    /** The group's stock links go with it. */
    @Override
    protected void antesRemover(String[] chave) {
        // chave[0] is ID_GRUPO, the only key column.
        FormCadastro.executar(getTransacao(), "DELETE FROM ESTOQUE_GRUPO_ALMOXARIFADO WHERE ID_GRUPO = ?", chave[0]);
    }
}
