/*
 * Shows a searchable grid of measurement units from ESTOQUE_UND_MEDIDA, showing code, unit and
 * description. Inserting and editing go through cadastro, which hides the grid and places a
 * UnidadeMedidaCad form in this panel until its callback restores and reloads the grid. The filter
 * and sort options reuse the three grid columns, and closing the panel fires the callback it was
 * given.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Connection;

public class UnidadeMedida extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;

    public UnidadeMedida(Acesso acesso, Callback callback) {
        super(acesso, "Unidade de Medidas");
        this.callback = callback;
        this.acesso = acesso;
        preencherGrid();
    }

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

    /**
     * The key is cleared for insertion so the form receives no key; for alteration it is the
     * selected row's key.
     */
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }

        final UnidadeMedida self = this;
        final UnidadeMedidaCad cad = new UnidadeMedidaCad(acesso, chave);
        // Unlike the stock movement screen, no main menu is hidden or restored here; only the grid
        // is swapped with the form.
        cad.setCallback(new Callback() {

            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });

        exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_UND_MEDIDA";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Unidade", "Descrição"};
    }

    @Override
    protected String getGridSql() {
        return "select ID, UNIDADE, DESCRICAO from ESTOQUE_UND_MEDIDA";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 60, 400};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // These fields are given in the same order as the three column names that getFiltrarNomes
        // reuses.
        return new String[]{"ID", "UNIDADE", "DESCRICAO"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{4, 12, 12};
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
    protected String[] getChavePrimaria() {
        return new String[]{"ID"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // Returns true for every key, so removal is never refused here. The new transaction is
        // closed in finally, and a failure when closing it is rethrown as RuntimeException.
        final Connection c = acesso.novaTransacao();
        try {
            try {
                String sql = "select * from ESTOQUE_UND_MEDIDA where ID = " + chave[0];
                return true;
            } finally {
                c.close();
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
