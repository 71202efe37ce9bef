/*
 * Lists stock receipts in a searchable grid: the base class builds the grid from the table name,
 * SQL, column labels, widths, filter and sort fields supplied here. Inserting or altering hides
 * the grid and adds a ReciboCad form. When that form's callback fires, the form is removed, the
 * grid is shown again and reloaded. The constructor attaches a ReciboMnu side menu before the
 * first load. Closing the screen runs the caller's callback, if one was given.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Cadastro de recibos do almoxarifado
 * Informe o estoque, o exercicio, e o orgao
 */
public class Recibo extends ModeloAbstratoBusca {
    /**
     * Run by aoFechar when the screen closes; may be null, and then closing notifies no one.
     */
    private Callback callback;
    private Acesso acesso;    
    /**
     * The orgao, estoque and exercicio ids are handed unchanged to each ReciboCad that inserir and
     * alterar open.
     */
    private String id_orgao;
    private int id_estoque;
    private int id_exercicio;
 
    
    public Recibo(final Acesso acesso, Callback callback, String orgao, int estoque, int exercicio) {
        super(acesso, "Recibo");
        this.acesso = acesso;
        this.callback = callback;
        this.id_orgao = orgao;
        this.id_estoque = estoque;
        this.id_exercicio = exercicio;
        
        // The menu receives this instance so its print link can read the current grid selection.
        JPanel mnu = new ReciboMnu(acesso, this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        // Loads the rows at once, so the screen opens with its receipts already listed.
        preencherGrid();
    }
    
    @Override
    protected String condicoesSqlGrid() {
        return null;
    }

    @Override
    protected void inserir() {
        // A null key opens an empty form for a new receipt; alterar passes the selected key
        // instead.
        final ReciboCad cad = new ReciboCad(acesso,null, id_orgao, id_estoque, id_exercicio);
        // When the form finishes, it is removed, the grid is shown again and refilled, so a saved
        // receipt shows up in the list.
        cad.setCallback(new Callback() {
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();
            }            
        });    
        // The grid is hidden before the form is added, so only the form is visible while editing.
        this.exibirGrid(false);
        this.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
    }

    @Override
    protected void alterar() {
        String[] chave = getChaveSelecao();
        // A null key means no row is selected: the user gets a warning and no form opens.
        if(chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        }
        else {
            final ReciboCad cad = new ReciboCad(acesso,chave, id_orgao, id_estoque, id_exercicio);
            cad.setCallback(new Callback() {
                public void acao() {
                    remove(cad);
                    exibirGrid(true);
                    preencherGrid();
                }            
            });    
            this.exibirGrid(false);
            this.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_RECIBO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Compra", "Fornecedor", "Destino", "Valor"};
    }

    @Override
    protected String getGridSql() {
        // Rows are filtered by Global.id_estoque, Global.Orgao.id and Global.exercicio rather than
        // by the constructor's fields; only the orgao id goes through Util.quotarStr. The LEFT
        // JOINs keep receipts that have no supplier or destination, and their name columns come
        // back null.
        return "SELECT R.ID_RECIBO, R.ID_COMPRA, F.NOME, D.NOME, R.VALOR "+
            "FROM ESTOQUE_RECIBO R "+
            "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR\n"+
            "AND F.ID_ORGAO = R.ID_ORGAO\n"+
            "LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"+            
            "WHERE R.ID_ESTOQUE = "+Global.id_estoque+" AND R.ID_ORGAO = "+
            Util.quotarStr(Global.Orgao.id)+" AND ID_EXERCICIO ="+Global.exercicio;                
    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        // Widths follow the same order as the five grid columns, for example 70 for Código and 90
        // for Valor.
        return new int[]{70,70,275,275,90};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return  getGridColunas();
    }

    @Override
    protected String[] getFiltrarCampos() {
         // Matched to the labels by position, so "Fornecedor" filters on F.NOME and "Valor" on
         // R.VALOR.
         return new String[]{"R.ID_RECIBO", "R.ID_COMPRA", "F.NOME", "D.NOME", "R.VALOR"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[0];
    }

    @Override
    protected String[] getOrdenarNomes() {
         return  getFiltrarNomes();
    }

    @Override
    protected String[] getOrdenarCampos() {
        return  new String[]{"R.ID_RECIBO", "R.ID_COMPRA", "F.NOME", "D.NOME", "R.VALOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        // ID_RECIBO is also the first column of the grid SQL; ReciboMnu parses element 0 of the
        // selected key as this id.
        return new String[]{"ID_RECIBO"};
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
        // The null check lets the screen be opened without a caller to notify.
        if(callback != null) {
            callback.acao();
        }
    }
}
