/*
 * Shows a searchable grid of stock movements for the current stock, entity, competence month and
 * year, and lets the user insert, edit and remove them. tipo_saida selects the kind of movement: 0
 * shows rows with ENTRADA 'N', and any other value shows rows with ENTRADA 'T'. Inserting and
 * editing hide the grid and place a SaidaCad form in this panel, and a callback restores the grid
 * when the form ends. Each change is refused when the stock month is closed. Before a removal,
 * antesRemover deletes the movement's items and reopens any linked RRM. getSql adds two filters by
 * material that the generic column filter cannot express.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Every query here reads Global state, so the current entity, stock, month and year must be set
 * before this panel is built.
 */
public class Saida extends ModeloAbstratoBusca {

    private Callback callback;
    private Acesso acesso;
    /**
     * Also passed to SaidaCad, so forms opened from here create or edit the same kind of movement.
     */
    private int tipo_saida;

    public Saida(Acesso acesso, Callback callback, int tipo_saida) {
        
        super(acesso, "Saídas");

        this.acesso = acesso;
        this.callback = callback;

        Acesso acessoAtual = acesso;

        this.tipo_saida = tipo_saida;

        // Adds a custom submenu that receives this panel.
        JPanel mnu = new SaidaMnu(acesso,this);
        super.addSubmenu(mnu);
        mnu.setVisible(true);

        preencherGrid(true);
    }

    @Override
    protected String condicoesSqlGrid() {
        String where_tipo = "";

        // Each choice ends with "AND " so the month condition can follow it directly.
        if (tipo_saida == 0) {
            where_tipo = " AND E.ENTRADA = 'N' AND ";
        } else {
            where_tipo = " AND E.ENTRADA = 'T' AND ";
        }

        // Example result: "E.ID_ESTOQUE = 3 AND E.ID_ORGAO = '...' AND E.ENTRADA = 'N' AND
        // EXTRACT(MONTH FROM DATA) = 5 AND EXTRACT(YEAR FROM DATA) = ...".
        return "E.ID_ESTOQUE = " + Global.id_estoque + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + where_tipo
                + "EXTRACT(MONTH FROM DATA) = " + Global.Competencia.mes
                + " AND "
                + "EXTRACT(YEAR FROM DATA) = " + Global.exercicio;
    }

    @Override
    protected String getOrderGroupBy() {
        // The grid query sums item totals, so every column that is not summed, including the key
        // ID_MOVIMENTO, must be grouped.
        return "GROUP BY E.DATA, E.DOCUMENTO, E.RECEBEDOR, D.NOME, E.ID_MOVIMENTO";
    }
    /**
     * Shows a warning and returns true when the stock month is closed; insert, edit and removal
     * all stop on true.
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
        if (mesEncerrado()) {
            return;
        }
        // A movement cannot be created without a chosen stock, so a value of zero or less stops
        // the insert.
        if (Global.id_estoque <= 0) {
            JOptionPane.showMessageDialog(null, "Antes de gerar movimentos de saída é necessário informar o estoque do usuário!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return;
        } // esta variavel 'self' eh para dizer que estou em uma classe anonima (new Callback)
        final Saida self = this;

        final SaidaCad cad = new SaidaCad(acesso, null, tipo_saida, "");
        // When the form ends, it is taken out of the panel, the grid is shown and reloaded, and
        // the main menu comes back.
        cad.setCallback(new Callback() {
            @Override
            public void acao() {
                self.remove(cad);
                exibirGrid(true);
                self.preencherGrid();
                pnlMenuPrincipal.setVisible(true);
            }
        });

        // The grid is hidden and the menu turned off while the form occupies the panel.
        exibirGrid(false);
        self.add(cad);
        cad.setVisible(true);
        cad.requestFocus();
        super.pnlMenuPrincipal.setVisible(false);
    }

    @Override
    protected void alterar() {
        if (mesEncerrado()) {
            return;
        }
        String[] chave = getChaveSelecao();

        // getChaveSelecao gives null when no row is selected.
        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Saida self = this;

            final SaidaCad cad = new SaidaCad(acesso, chave, tipo_saida, "");
            cad.setCallback(new Callback() {
                @Override
                public void acao() {
                    self.remove(cad);
                    exibirGrid(true);
                    pnlMenuPrincipal.setVisible(true);
                    preencherGrid();
                }
            });

            exibirGrid(false);
            self.add(cad);
            cad.setVisible(true);
            cad.requestFocus();
            super.pnlMenuPrincipal.setVisible(false);
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_MOVIMENTO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Data", "Documento", "Destino", "Recebedor", "Total"};
    }

    @Override
    protected String getGridSql() {
        // The LEFT JOINs keep movements that have no items or no destination; COALESCE makes the
        // total of such a movement 0.00. ID_MOVIMENTO is a sixth column beyond the five headers
        // and serves as the row key.
        return "SELECT E.DATA, E.DOCUMENTO, D.NOME, E.RECEBEDOR, SUM(COALESCE(EI.VL_TOTAL, 0.00)),  E.ID_MOVIMENTO FROM ESTOQUE_MOVIMENTO E\n"
                + "LEFT JOIN ESTOQUE_MOVIMENTO_ITEM EI ON E.ID_MOVIMENTO = EI.ID_MOVIMENTO\n"
                + "LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = E.ID_DESTINO\n";

    }

    @Override
    protected String[] getGridColunasExtras() {
        return null;
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{120, 150, 300, 300};
    }

    @Override
    protected String[] getFiltrarNomes() {
        return new String[]{"Data", "Documento", "Destino", "Recebedor", "Cód. material", "Material"};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // The two material entries have no column here; getSql handles them at indexes 4 and 5.
        return new String[]{"E.DATA", "E.DOCUMENTO", "D.NOME", "E.RECEBEDOR", null, null};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{91, 12, 12, 12, 12, 12, 12};
    }

    @Override
    protected String[] getOrdenarNomes() {
        return new String[]{"Data", "Documento", "Destino", "Recebedor"};
    }

    @Override
    protected String[] getOrdenarCampos() {
        return new String[]{"E.DATA", "E.DOCUMENTO", "D.NOME", "E.RECEBEDOR"};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_MOVIMENTO"};
    }

    @Override
    protected boolean remover(String[] chave) {
        // Only blocks removal in a closed month; the item and RRM cleanup happens in antesRemover.
        return !mesEncerrado();
    }

    @Override
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    @Override
    protected void antesRemover(String[] chave) {

        // Items are deleted first. Each failure below is reported to the user but does not stop
        // the removal.
        String sql = "DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = " + chave[0];

        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao remover itens da saída.", acesso.getUltimaMensagem());
        } else {
            // verifica se eh uma saida feita a partir da RRM
            String sql_loc = " SELECT SAIDA_RRM, ID_MOVIMENTO_RRM, ID_ESTOQUE, ID_EXERCICIO, ID_ORGAO FROM ESTOQUE_MOVIMENTO "
                    + " WHERE ID_MOVIMENTO = " + chave[0];

            EddyDataSource.Query qry_loc = acesso.newQuery(sql_loc);
            if (qry_loc.next()) {
                // se eh uma saida via RRM:
                if (qry_loc.getString("SAIDA_RRM").equals("S")) {

                    // volta a situacao da RRM para 'A' e apaga as mensagens dela
                    String sql_atualiza_rrm = " UPDATE RRM_MOVIMENTO SET SITUACAO = 'A'  "
                            + " WHERE ID_MOVIMENTO = " + qry_loc.getInt("ID_MOVIMENTO_RRM")
                            + " AND ID_ESTOQUE = " + qry_loc.getInt("ID_ESTOQUE")
                            + " AND ID_EXERCICIO = " + qry_loc.getInt("ID_EXERCICIO")
                            + " AND ID_ORGAO = " + Util.quotarStr(qry_loc.getString("ID_ORGAO"));

                    // The RRM messages are deleted only if the RRM update succeeded.
                    if (!acesso.executarSQL(sql_atualiza_rrm)) {
                        Util.erro("Falha ao atualizar situação da RRM.", acesso.getUltimaMensagem());
                    } else {
                        String sql_apaga_msg = " DELETE FROM RRM_MENSAGEM  WHERE ID_MOVIMENTO = " + qry_loc.getInt("ID_MOVIMENTO_RRM");
                        if (!acesso.executarSQL(sql_apaga_msg)) {
                            Util.erro("Falha ao apagar mensagens da RRM.", acesso.getUltimaMensagem());
                        }
                    }
                }
            }
        }
    }

    
     @Override
     protected String getSql() {

        String gridSql = getGridSql();
        // Index 4 matches a material code exactly, and index 5 matches the start of a material
        // name in any letter case; for example, "screw" is searched as "SCREW%". Both keep the
        // usual grid conditions and grouping, and every other index uses the base query.
        switch (super.txtFiltrar.getSelectedIndex()) {
            case 4:
                String sql = gridSql + "\nWHERE "
                        + "E.ID_MOVIMENTO in\n"
                        + "(select distinct RI.ID_MOVIMENTO from ESTOQUE_MOVIMENTO_ITEM RI\n"
                        + "where RI.ID_MATERIAL = " + Util.quotarStr(txtBuscar.getText().trim()) + ") and "
                        + condicoesSqlGrid()
                        + "\n" + getOrderGroupBy();
                return sql;  
             case 5:
                String sql2 = gridSql + "\nWHERE "
                        + "E.ID_MOVIMENTO in\n"
                        + "(select distinct RI.ID_MOVIMENTO from ESTOQUE_MOVIMENTO_ITEM RI\n"
                        + "left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = RI.ID_MATERIAL\n"
                        + "where upper(M.NOME) like " + Util.quotarStr(txtBuscar.getText().trim().toUpperCase()+"%") + ") and "
                        + condicoesSqlGrid()
                        + "\n" + getOrderGroupBy();
                return sql2;
            default:
                return super.getSql();
        }
    }


}
