/*
 * Lists vehicles from FROTA_VEICULO in a searchable grid built on ModeloAbstratoBusca and opens
 * VeiculoCad inside the same panel to add or edit one. The constructor sets up a grid hook that
 * paints rows of inactive vehicles red, fills the grid and attaches a vehicle submenu that works
 * on the selected row's ID. Insert and edit hide the grid and show the form; the form's callback
 * removes it, shows the grid again and reloads it. The getters describe the table, columns, filter
 * and sort fields and key to the base class, and closing the list runs the optional callback.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.List;

import javax.swing.JFrame;

public class Veiculo extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    private String login;
    private String id_aplicativo;
    private boolean administrador;

    public Veiculo(Acesso acesso, Callback callback, String login, String id_aplicativo, boolean administrador) {
        super(acesso, "Veiculos");

        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent e) {
                txtBuscar.requestFocus();
            }
        });

        super.setExibirItensParcialmente(true);
        this.login = login;

        this.callback = callback;
        this.id_aplicativo = id_aplicativo;
        this.administrador = administrador;
        this.acesso = acesso;

        // After the grid is filled, each row's key is checked: the first key element is
        // ID_VEICULO, parsed as an int, and a vehicle that Funcao.veiculoInativo reports as
        // inactive gets its row i drawn in red, which relies on key i belonging to row i. A key
        // such as {"12"} checks vehicle 12.
        super.setCalcularGrid(new ModeloAbstratoBusca.CalcularGrid() {
            @Override
            public void calcular(EddyTableModel eddyModel, List chaves) {
                for (int i = 0; i < chaves.size(); i++) {
                    String[] c = (String[]) chaves.get(i);
                    int id_veiculo = Integer.parseInt(c[0]);

                    if (Funcao.veiculoInativo(getTransacao(), id_veiculo)) {
                        eddyModel.getRow(i).setRowForeground(new Color(255, 0, 0));
                        eddyModel.fireTableRowsUpdated(i, i);
                    }
                }
            }
        });

        preencherGrid();

        // Menu de opções do veículo selecionado
        Veiculomnu mnu = new Veiculomnu(acesso, new Veiculomnu.Callback() {
            @Override
            public int acao() {
                String[] c = getChaveSelecao();

                if (c != null) {
                    return Integer.parseInt(c[0]);  // Id
                } else {
                    return -1;
                }
            }
        });

        addSubmenu(mnu);
    }

    /**
     * When setting 40 in Global.confCad is 1 and the user is not an administrator, the grid is
     * limited to vehicles of the current stock and organ; otherwise null is returned and no
     * condition is added.
     */
    @Override
    protected String condicoesSqlGrid() {
        if (Global.confCad[40].intValue() == 1 && !Global.administrador) {
            return "frota_veiculo.id_estoque = " + Global.id_estoque + " and frota_veiculo.id_orgao= " + Util.quotarStr(Global.Orgao.id);
        } else {
            return null;
        }
    }

    @Override
    protected void aposRemover(String[] c) {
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

        // Insertion always starts from a null key, whatever key was passed, so VeiculoCad opens
        // empty.
        if (operacao == ModeloCadastro.TipoOperacao.insercao) {
            chave = null;
        }

        final VeiculoCad cad = new VeiculoCad(acesso, chave);

        // When the form closes it is taken out of this panel and the refreshed grid comes back.
        // Focus goes to the search field only when row 0 is selected; any other selection,
        // including none (-1), sends it to the table.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();

                if (tblListagem.getSelectedRow() != 0) {
                    tblListagem.requestFocus();
                } else {
                    txtBuscar.requestFocus();
                }
            }
        });

        exibirGrid(false);

        add(cad);
        cad.setVisible(true);
        cad.requestFocus();

    }

    //ModeloAbstratoBusca
    @Override
    protected void eventoF6() {
        // When the Sair label is hidden, the window itself is disposed; the cast expects the
        // top-level ancestor to be a JFrame.
        if (lblSair.isVisible()) {
            fechar();
        } else {
            ((JFrame) this.getTopLevelAncestor()).dispose();
        }
    }

    @Override
    protected String getTabela() {
        return "FROTA_VEICULO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Num. Controle", "Codigo", "Nome", "Marca", "Placa", "Ano", "Cor", "Chassis"};
    }

    @Override
    protected String getGridSql() {
        return "SELECT n_controle, ID_VEICULO, NOME, MARCA, PLACA, ANO, COR, CHASSIS FROM FROTA_VEICULO";
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // One width for each of the eight grid columns, in the same order as the SELECT in
        // getGridSql.
        return new int[]{30, 30, 200, 40, 30, 10, 10, 30};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Column names for filtering, in the same order as the labels returned by getFiltrarNomes,
        // so label i filters on field i.
        return new String[]{"n_controle", "ID_VEICULO", "NOME", "MARCA", "PLACA", "ANO", "COR", "CHASSIS"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return null;
    }

    @Override
    protected String[] getOrdenarNomes() {
        return getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"n_controle", "ID_VEICULO", "NOME", "MARCA", "PLACA", "ANO", "COR", "CHASSIS"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_VEICULO"};
    }

    /**
     * Deletes the vehicle's rows in frota_oleo_troca and commits; the first key element is placed
     * directly into the SQL. Any exception is printed and reported to the base class as false.
     */
    @Override
    protected boolean remover(String[] chave) {
        try {

            String sql;
            sql = "delete from frota_oleo_troca where id_veiculo = " + chave[0];
            acesso.executarUpdate(getTransacao(), sql);

            getTransacao().commit();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Lets the owner react when the list is closed; nothing happens when no callback was given.
     */
    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }
}
