/*
 * Lists the destination groups in the ListaCadastro frame, with code and name both in the grid and
 * as filters. Rows are keyed by ID_DESTINO_GRUPO, and DestinoGrupoCad opens a group by that key.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;

/** Cadastro > Grupo de Destino: the groups of destinations (ESTOQUE_DESTINO_GRUPO). */
public class DestinoGrupo extends ListaCadastro {

    public DestinoGrupo(Acesso acesso, Callback callback) {
        super(acesso, callback, "Grupos de Destino");
    }

    @Override
    protected FormCadastro novoCadastro(String[] chave) {
        return new DestinoGrupoCad(acesso, chave);
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_DESTINO_GRUPO";
    }

    @Override
    protected String getGridSql() {
        return "select ID_DESTINO_GRUPO, NOME from ESTOQUE_DESTINO_GRUPO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 400};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_DESTINO_GRUPO", "NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // One type per filter field, matched by index: the code first, then the name.
        return new int[]{4, 12};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_DESTINO_GRUPO"};
    }
}
