/*
 * A search screen over the ESTOQUE_ESTORNO_DEVOLUCAO table, built on ModeloAbstratoBusca's grid,
 * which supplies the table, key and grid settings. Insert and edit share one flow: they swap the
 * grid for an EstornoDevolucaoCad form and hide the main menu, and the form's callback reverses
 * both and refreshes the grid. Insert, edit and removal are refused while the current stock month
 * is closed.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;

import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class EstornoDevolucao extends ModeloAbstratoBusca {

    /**
     * Caller's callback, run by aoFechar when this screen closes and also handed to each
     * EstornoDevolucaoCad that is opened.
     */
    private Callback callback;
    private Acesso acesso;
    private String idOrgao;
    private int idExercicio;
    private int idEstoque;

    public EstornoDevolucao(Acesso acesso, Callback callback, String idOrgao, int idExercicio, int idEstoque) {
        super(acesso, "Estorno e Devolução");
        this.acesso = acesso;
        this.callback = callback;
        this.idOrgao = idOrgao;
        this.idExercicio = idExercicio;
        this.idEstoque = idEstoque;
    }

    @Override
    protected String condicoesSqlGrid() {
        return "";
    }

    @Override
    protected String getOrderGroupBy() {
        return "";
    }

    /**
     * Checks the closed-month state using the session values in Global, not this screen's own
     * órgão, exercício and estoque fields; shows a warning and returns true when the month is
     * closed.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoEstoque(acesso, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    @Override
    protected void inserir() {
        if (this.mesEncerrado()) {
            return;
        }
        // The anonymous callback needs the outer instance to reach pnlMenuPrincipal, so it is
        // captured here.
        final EstornoDevolucao self = this;
        final EstornoDevolucaoCad cad = new EstornoDevolucaoCad(acesso, callback, null);
        // Replaces the form's callback so that finishing the form removes it, shows the grid
        // again, reloads it and brings back the menu.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
                self.pnlMenuPrincipal.setVisible(true);
            }
        });
        // Grid hidden and menu hidden while the form is shown; the callback above must undo both,
        // or the screen stays without a grid.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);
    }

    @Override
    protected void alterar() {
        if (this.mesEncerrado()) {
            return;
        }
        // A null key means no row is selected, so no form is opened.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final EstornoDevolucao self = this;

            // Unlike inserir, the selected key is passed so the form works on that record.
            final EstornoDevolucaoCad cad = new EstornoDevolucaoCad(acesso, this.callback, chave);
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    self.pnlMenuPrincipal.setVisible(true);
                    preencherGrid();
                }
            });
            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
            super.pnlMenuPrincipal.setVisible(false);
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_ESTORNO_DEVOLUCAO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"", ""};
    }

    @Override
    protected String getGridSql() {
        return "SELECT * FROM ESTOQUE_ESTORNO_DEVOLUCAO E";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{120, 150};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"", ""};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"", ""};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.VARCHAR, Types.VARCHAR};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"", ""};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"", ""};
    }

    @Override
    protected String[] getChavePrimaria() {
        // Column the base class reads to build the selection key used by alterar and remover.
        return new String[]{"ID_ESTORNO_DEVOLUCAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return !mesEncerrado();
    }

    @Override
    protected void antesRemover(String[] chave) {
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

}
