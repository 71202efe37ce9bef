package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

/**
 * List of the Cadastro screens, as UnidadeMedida: Incluir and Alterar show the form in place of the
 * grid, and the grid comes back, reloaded, when the form closes. Filtering and ordering use the grid
 * columns; closing the list runs the callback.
 */
public abstract class ListaCadastro extends ModeloAbstratoBusca {

    protected final Acesso acesso;
    private final Callback callback;

    public ListaCadastro(Acesso acesso, Callback callback, String titulo) {
        super(acesso, titulo);
        this.acesso = acesso;
        this.callback = callback;
        preencherGrid();
    }

    /** The form of the row with this key, or of a new row when the key is null. */
    protected abstract FormCadastro novoCadastro(String[] chave);

    @Override
    protected String condicoesSqlGrid() {
        return "";
    }

    @Override
    protected void inserir() {
        cadastro(ModeloCadastro.TipoOperacao.insercao, null);
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemInformacao("Selecione um item!");
        } else {
            cadastro(ModeloCadastro.TipoOperacao.alteracao, chave);
        }
    }

    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        final FormCadastro cad = novoCadastro(operacao == ModeloCadastro.TipoOperacao.insercao ? null : chave);
        cad.setCallback(new Callback() {

            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        add(cad);
        exibirGrid(false);
        cad.requestFocus();
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return getFiltrarCampos();
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
