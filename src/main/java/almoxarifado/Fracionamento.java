/*
 * A search screen over the ESTOQUE_DISSOLUCAO table, listing records where a quantity of one
 * material is split into another, limited to one estoque, órgão and exercício. The constructor
 * hides the delete label and loads the grid at once. Insert and edit replace the grid with a
 * FracionamentoCad form for the same scope, whose callback removes the form and reloads the grid.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import java.sql.Types;

import javax.swing.JOptionPane;

public class Fracionamento extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar; not passed to the forms, which get their own callback.
     */
    private Callback callback;
    private Acesso acesso;
    private String id_orgao;
    private int id_estoque;
    private int id_exercicio;

    public Fracionamento(Acesso acesso, Callback callback, String orgao, int estoque, int exercicio) {
        super(acesso, "Fracionamento");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = orgao;
        this.id_estoque = estoque;
        this.id_exercicio = exercicio;
        // Hiding lblExcluir leaves no visible delete option on this screen, although remover below
        // returns true.
        super.lblExcluir.setVisible(false);
        preencherGrid();
    }

    @Override
    protected String condicoesSqlGrid() {
        // Builds the filter that limits the grid to this screen's scope: the two ints are joined
        // as plain numbers, while the órgão text goes through Util.quotarStr. With estoque 3 and
        // exercício 5 the text reads "E.ID_ESTOQUE = 3", then the órgão condition, then "AND
        // E.ID_EXERCICIO = 5".
        String sql = "\nE.ID_ESTOQUE = " + this.id_estoque + ""
                + "\nAND E.ID_ORGAO = " + Util.quotarStr(this.id_orgao) + ""
                + "\nAND E.ID_EXERCICIO = " + this.id_exercicio;

        return sql;
    }

    @Override
    protected void inserir() {
        // A null key makes the form a new record; scope values are passed so the record belongs to
        // the same estoque, órgão and exercício as the grid.
        final FracionamentoCad cad = new FracionamentoCad(this.acesso, null, this.id_orgao, this.id_estoque, this.id_exercicio);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }
        });
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        // A null key means no row is selected, so a warning is shown instead of a form.
        String[] chave = getChaveSelecao();
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            // The selected key lets the form load and edit that existing dissolution.
            final FracionamentoCad cad = new FracionamentoCad(this.acesso, chave, id_orgao, this.id_estoque, this.id_exercicio);

            cad.setCallback(new Callback() {

                @Override
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }
            });

            exibirGrid(false);
            add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_DISSOLUCAO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Data", "Item a Fracionar", "Qtd", "Item Fracionado", "Qtd", "Usuário"};
    }

    @Override
    protected String getGridSql() {
        // ESTOQUE_MATERIAL is joined twice, as EM for the material being split and EMD for the
        // resulting material, so both names appear; the inner joins drop any record whose material
        // id has no match.
        return "SELECT E.ID_DISSOLUCAO, E.DATA, EM.NOME, E.QTD_DISSOLVER, EMD.NOME, E.QTD_DISSOLVIDO, E.USUARIO \n"
                + "FROM ESTOQUE_DISSOLUCAO E \n"
                + "INNER JOIN ESTOQUE_MATERIAL EM ON E.ID_MATERIAL_DISSOLVER = EM.ID_MATERIAL \n"
                + "INNER JOIN ESTOQUE_MATERIAL EMD ON E.ID_MATERIAL_DISSOLVIDO = EMD.ID_MATERIAL ";
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Seven widths, one per column in getGridColunas, in the same order.
        return new int[]{55, 55, 265, 55, 265, 55, 65};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Código", "Data"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"E.ID_DISSOLUCAO", "E.DATA"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{Types.INTEGER, Types.DATE};
    }

    @Override
    protected String[] getOrdenarNomes() {
        // Sort names reuse the filter names, so they line up position by position with
        // getOrdenarCampos.
        return this.getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"E.ID_DISSOLUCAO", "E.DATA"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_DISSOLUCAO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        return true;
    }

    @Override
    protected void aposRemover(String[] chave) {

    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

}
