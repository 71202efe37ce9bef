/*
 * Lists the ESTOQUE rows in the Cadastro grid, showing code, name and person in charge, and opens
 * EstoqueCad in place of the grid to include or change one. The row is keyed by ID_ESTOQUE alone.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;

/** Cadastro > Estoque: the stocks (ESTOQUE). */
public class Estoque extends ListaCadastro {

    public Estoque(Acesso acesso, Callback callback) {
        super(acesso, callback, "Estoques");
    }

    @Override
    protected FormCadastro novoCadastro(String[] chave) {
        // The list passes a null key for an inclusion, so EstoqueCad opens empty; otherwise it
        // loads that row.
        return new EstoqueCad(acesso, chave);
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE";
    }

    @Override
    protected String getGridSql() {
        return "select ID_ESTOQUE, NOME, RESPONSAVEL from ESTOQUE";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "Responsável"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths pair with getGridColunas by position, three each, as the grid selects three
        // columns.
        return new int[]{60, 300, 200};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_ESTOQUE", "NOME", "RESPONSAVEL"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{4, 12, 12};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_ESTOQUE"};
    }
}
