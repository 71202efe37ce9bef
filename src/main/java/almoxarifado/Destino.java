/*
 * Lists the exit destinations in the ListaCadastro frame. The frame gets the grid query, the
 * column titles and widths, the filter fields with their types and the key, and opens DestinoCad
 * for a chosen key. The left joins keep a destination that has no group or no stock in the grid,
 * with that column blank. Before a destination is removed, its ESTOQUE_DESTINO_ALMOXARIFADO links
 * are deleted on the removal's transaction.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;

/** Cadastro > Destino: the destinations of exits (ESTOQUE_DESTINO) with their group and stock. */
public class Destino extends ListaCadastro {

    public Destino(Acesso acesso, Callback callback) {
        super(acesso, callback, "Destinos");
    }

    @Override
    protected FormCadastro novoCadastro(String[] chave) {
        return new DestinoCad(acesso, chave);
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_DESTINO";
    }

    @Override
    protected String getGridSql() {
        return "select D.ID_DESTINO, D.NOME, G.NOME, E.NOME from ESTOQUE_DESTINO D\n"
                + "left join ESTOQUE_DESTINO_GRUPO G on G.ID_DESTINO_GRUPO = D.ID_DESTINO_GRUPO\n"
                + "left join ESTOQUE E on E.ID_ESTOQUE = D.ID_ESTOQUE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Grupo", "Estoque"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 300, 200, 200};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Filter fields and their types in getFiltrarTipo pair up by index, in the grid's column
        // order.
        return new String[]{"D.ID_DESTINO", "D.NOME", "G.NOME", "E.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{4, 12, 12, 12};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_DESTINO"};
    }

    /** The destination's stock links go with it. */
    @Override
    protected void antesRemover(String[] chave) {
        FormCadastro.executar(getTransacao(), "DELETE FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO = ?", chave[0]);
    }
}
