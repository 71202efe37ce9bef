/*
 * Lists stock entry movements (ESTOQUE_MOVIMENTO rows flagged 'S', or 'R' for type 1) of the
 * current stock, body, competence month and year in a searchable grid, and handles adding, editing
 * and removing them. The base search model builds its query from the get* methods, which give the
 * table, columns, filters and sort fields; condicoesSqlGrid and getOrderGroupBy complete that
 * query, and getSql replaces it for the two material filters. Adding and editing swap the grid for
 * an EntradaCad form, whose callback puts the grid back and reloads it. Removal passes several
 * checks, then deletes fleet maintenance links, the movement and any automatic exit, in that
 * order.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableModel;

import java.sql.Types;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class Entrada extends ModeloAbstratoBusca {

    /**
     * Run by aoFechar when the screen is closed. Null is allowed and then nothing is called.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * A value of 0 makes condicoesSqlGrid filter on ENTRADA = 'S'. Every other value filters on
     * 'R'. The value is also passed to each EntradaCad that this screen opens.
     */
    private int tipo_entrada;

    /**
     * Cria nova instancia de Entrada
     *
     * @param acesso componente.Acesso
     * @param callback componente.Callback
     * @param tipo_entrada Entrada 0 : S ; Devolução 1 : R
     */
    public Entrada(Acesso acesso, Callback callback, int tipo_entrada) {
        super(acesso, "Entradas");

        // Type 1 hides the base class's add link, so for these rows only editing and removal are
        // offered from here.
        if (tipo_entrada == 1) {
            super.lblIncluir.setVisible(false);
        }

        this.acesso = acesso;
        this.callback = callback;
        Acesso acessoLocal = acesso;
        this.tipo_entrada = tipo_entrada;
        // The side menu keeps this instance so its print links can read the grid's selected rows
        // and their keys.
        JPanel mnu = new EntradaMnu(acesso, this);
        
        super.addSubmenu(mnu);
        mnu.setVisible(true);
        
        // Column 5 is Total, the SUM in getGridSql. It arrives as a Brazilian-formatted string, is
        // parsed to a double and is formatted again with grouped thousands and exactly two
        // decimals. All other columns pass through unchanged.
        EddyTableModel.ExternalFilter ex = new EddyTableModel.ExternalFilter() {
            
            public Object filter(EddyTableModel eddyTableModel, Object valor, int linha, int coluna) {
                if (coluna == 5) {
                    return Util.formatarDecimal("#,##0.00", Util.parseBrStrToDouble((String) valor));
                } else {
                    return valor;
                }
            }
        };
        
        super.addExternalFilter(ex);
        // The grid is filled only after the filter is registered, so the first load already shows
        // the formatted totals.
        preencherGrid(true);
    }

    /**
     * Builds the WHERE body for the base query: the current stock id, the quoted body id, the type
     * flag, and the month and year of DATA taken from the global competence and exercise.
     * where_tipo carries an AND on both sides because it sits between two clauses. For example,
     * type 0 and stock 3 give "E.ID_ESTOQUE = 3 AND E.ID_ORGAO = … AND E.ENTRADA = 'S' AND
     * EXTRACT(MONTH …".
     */
    protected String condicoesSqlGrid() {

        String where_tipo = "";

        if (tipo_entrada == 0) {
            where_tipo = " AND E.ENTRADA = 'S' AND ";
        } else {
            where_tipo = " AND E.ENTRADA = 'R' AND ";
        }

        return "E.ID_ESTOQUE = " + Global.id_estoque
                + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_tipo
                + "EXTRACT(MONTH FROM DATA) = " + Global.Competencia.mes + " AND "
                + "EXTRACT(YEAR FROM DATA) = " + Global.exercicio;
    }

    /**
     * The total is a SUM over the joined items, so every column of getGridSql that is not
     * aggregated must be listed here. ID_MOVIMENTO is listed so that two entries with equal
     * visible fields stay separate rows.
     */
    protected String getOrderGroupBy() {
        return "GROUP BY E.DATA, E.DOCUMENTO, E.RECEBEDOR, F.NOME, E.ID_COMPRA, E.ID_MOVIMENTO, E.OPERADOR";
    }

    /**
     * Warns and returns true when the stock month of the current competence is closed. inserir,
     * alterar and remover all stop when it returns true.
     */
    private boolean mesEncerrado() {
        if (Funcao.mesEncerradoEstoque(acesso, Global.Orgao.id, Global.exercicio, Global.id_estoque, Global.Competencia.mes)) {
            JOptionPane.showMessageDialog(null, "Mês encerrado!", "Atenção", JOptionPane.WARNING_MESSAGE);
            return true;
        }
        return false;
    }

    /* Verifica se houve movimentação de saldo nos materiais após a entrada em questão */
    private boolean materialMovimentado(String chave) {

        // For each item of the movement, counts exits (ENTRADA = 'N') of the same material in this
        // stock dated after the entry. When Global.bloquearExclEntrada is set, exits on the same
        // date also count. i counts items that have at least one such exit, so two such items give
        // i = 2. A positive i blocks removal with a message. Otherwise a warning that balances
        // will change is shown, and false lets removal continue.
        int i = 0;
        String data = "";
        String sql_item = " SELECT I.ID_MATERIAL, I.QUANTIDADE, M.DATA FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE I.ID_MOVIMENTO = " + chave;

        EddyDataSource.Query qry = acesso.newQuery(sql_item);

        while (qry.next()) {
            String sql_mov
                    = "SELECT COUNT(M.ID_MOVIMENTO) "
                    + " FROM ESTOQUE_MOVIMENTO_ITEM I"
                    + "\nINNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO"
                    + "\nWHERE M.ENTRADA = 'N' AND I.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL"));

            if (Global.bloquearExclEntrada) {
                sql_mov += " AND M.DATA >= " + Util.quotarStr(qry.getString("DATA"));
            } else {
                sql_mov += " AND M.DATA > " + Util.quotarStr(qry.getString("DATA"));
            }

            sql_mov += " AND M.ID_ESTOQUE = " + Global.id_estoque;

            EddyDataSource.Query qry_mov = acesso.newQuery(sql_mov);

            // COUNT always yields exactly one row, so a single next() positions on it.
            qry_mov.next();

            if (qry_mov.getInt("COUNT") > 0) {
                i++;
            }

        }

        if (i > 0) {
            Util.mensagemAlerta("Entrada não pode ser excluída, pois " + i
                    + " item(ns) deste movimento terá(ão) saldo(s) alterado(s)! \n"
                    + "Exclua primeiro, as saídas e depois tente novamente.");
            return true;
        }
        Util.mensagemAlerta("Atenção, excluindo a entrada o saldo dos materiais desta entrada serão alterados!");
        return false;
    }

    /* REMOVE A SAIDA AUTOMATICA, CASO POSSUA */
    private boolean buscaSaidaAutomatica(String chave) {
        // Looks for an exit whose ID_SAIDA_AUTOMATICA points at this entry. Only the first row
        // found is examined, and only if its SAIDA_AUTOMATICA is 'S'. If the user declines, it
        // returns false and the exit stays. A failed delete only reports the error, and true is
        // still returned.
        String sql = " SELECT SAIDA_AUTOMATICA FROM ESTOQUE_MOVIMENTO "
                + " WHERE ENTRADA = 'N' AND ID_SAIDA_AUTOMATICA = " + chave;

        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next() && qry.getString(1).equals("S")) {
            if (!Util.confirmado("Esta entrada possui uma saida automática. Deseja removê-la também?")) {
                return false;
            }
            String delete = "DELETE FROM ESTOQUE_MOVIMENTO WHERE SAIDA_AUTOMATICA = 'S' AND "
                    + " ID_SAIDA_AUTOMATICA = " + chave;
            System.out.println("SQL para remover saída automática: " + delete);
            if (!acesso.executarSQL(delete)) {
                Util.erro("Falha ao remover entrada.", acesso.getUltimaMensagem());
            }
        }

        return true;
    }

    protected void inserir() {
        if (mesEncerrado()) {
            return;
        }

        // Entries belong to a stock, so a user with no stock set (id zero or less) cannot create
        // one.
        if (Global.id_estoque <= 0) {
            JOptionPane.showMessageDialog(null, "Antes de gerar movimentos de entrada é necessário informar o estoque do usuário!",
                    "Atenção", JOptionPane.WARNING_MESSAGE);

            return;
        }

        // self is needed because, inside the anonymous Callback, this refers to the callback. The
        // callback removes the form, shows the grid, reloads it and restores the main menu.
        final Entrada self = this;
        // A null key opens the form for a new entry.
        final EntradaCad cad = new EntradaCad(acesso, null, tipo_entrada);
        cad.setCallback(new Callback() {

            @Override
            public void acao() {
                remove(cad);
                exibirGrid(true);
                preencherGrid();

                self.pnlMenuPrincipal.setVisible(true);
            }
        });
        // The grid and the main menu stay hidden while the form is open, and only the form's
        // callback brings them back.
        exibirGrid(false);
        add(cad);
        cad.setVisible(true);
        cad.requestFocus();

        super.pnlMenuPrincipal.setVisible(false);
    }

    protected void alterar() {
        if (mesEncerrado()) {
            return;
        }

        // Null means no row is selected. Otherwise the key array is handed to EntradaCad so it
        // opens that entry.
        String[] chave = getChaveSelecao();

        if (chave == null) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
            final Entrada self = this;
            final EntradaCad cad = new EntradaCad(acesso, chave, tipo_entrada);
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

    protected String getTabela() {
        return "ESTOQUE_MOVIMENTO";
    }

    protected String[] getGridColunas() {
        return new String[]{
            "Data",
            "Documento",
            "Recebedor",
            "Favorecido",
            "O.F.",
            "Total",
            "Operador"};
    }

    /**
     * Columns are in the order of getGridColunas, followed by an eighth column, ID_MOVIMENTO,
     * which matches getChavePrimaria. The LEFT JOINs keep entries that have no items (COALESCE
     * makes their total 0.00) or no matching supplier.
     */
    protected String getGridSql() {
        return " SELECT E.DATA, E.DOCUMENTO, E.RECEBEDOR, F.NOME, E.ID_COMPRA, "
                + " SUM(COALESCE(EI.VL_TOTAL, 0.00)), E.OPERADOR, E.ID_MOVIMENTO"
                + " FROM ESTOQUE_MOVIMENTO E "
                + " LEFT JOIN ESTOQUE_MOVIMENTO_ITEM EI ON E.ID_MOVIMENTO = EI.ID_MOVIMENTO "
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR AND F.ID_ORGAO = E.ID_ORGAO ";
    }

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected int[] getGridColunasTamanho() {
        // One width per grid column, in the order of getGridColunas.
        return new int[]{120, 150, 300, 200, 100, 140, 100};
    }

    /**
     * Entries 5 and 6 (material code and material name) have null fields in getFiltrarCampos.
     * getSql builds their subqueries itself. The three filter arrays must stay parallel.
     */
    protected String[] getFiltrarNomes() {
        return new String[]{"Data",
            "Documento",
            "Recebedor",
            "Favorecido",
            "OF.",
            "Cód. material",
            "Material",
            "Operador"};
    }

    protected String[] getFiltrarCampos() {
        return new String[]{"E.DATA",
            "E.DOCUMENTO",
            "E.RECEBEDOR",
            "F.NOME",
            "E.ID_COMPRA",
            null,
            null,
            "E.OPERADOR"};
    }

    protected int[] getFiltrarTipo() {
        return new int[]{
            Types.DATE,
            Types.VARCHAR,
            Types.VARCHAR,
            Types.VARCHAR,
            Types.INTEGER,
            Types.VARCHAR,
            Types.VARCHAR, Types.VARCHAR
        };
    }

    protected String[] getOrdenarNomes() {
        return new String[]{"Data",
            "Documento",
            "Recebedor",
            "Favorecido",
            "O.F.",
            "E.OPERADOR"};
    }

    protected String[] getOrdenarCampos() {
        return new String[]{"E.DATA",
            "E.DOCUMENTO",
            "E.RECEBEDOR",
            "F.NOME",
            "E.ID_COMPRA",
            "E.OPERADOR"};
    }

    protected String[] getChavePrimaria() {
        return new String[]{"ID_MOVIMENTO"};
    }

    protected boolean remover(String[] chave) {
        if (mesEncerrado()) {
            return false;
        }

        // verifica se algum item da entrada teve saldo movimentado depois dela
        if (materialMovimentado(chave[0])) {
            return false;
        }

        /**
         * bloquear exclusao de entrada , caso empenho esteja liquidado
         */
        if (Global.bloquearExclEntradaLiq) {

            // Only entries whose purchase exercise is above zero are checked. The count finds
            // movements of the same purchase order, exercise and body whose commitment has
            // liquidations summing above zero, and any such row blocks removal. exerc and id_of
            // are inserted unquoted as numbers.
            String sql_exerc = "SELECT ID_EXERCICIOOF, ID_COMPRA "
                    + "FROM ESTOQUE_MOVIMENTO "
                    + " WHERE ID_movimento = " + chave[0];

            EddyDataSource.Query qry_exerc = acesso.newQuery(sql_exerc);
            if (qry_exerc.next() && qry_exerc.getInt(1) > 0) {
                String exerc = qry_exerc.getString(1);
                String id_of = qry_exerc.getString(2);

                String sql_liquidacao = " SELECT COUNT(*) FROM ESTOQUE_MOVIMENTO M "
                        + " INNER JOIN COMPRA C ON C.ID_COMPRA = M.ID_COMPRA AND C.ID_EXERCICIO = M.ID_EXERCICIOOF AND C.ID_ORGAO = M.ID_ORGAO "
                        + " INNER JOIN CONTABIL_EMPENHO E ON E.ID_COMPRA = C.ID_COMPRA AND E.ID_EXERCICIO = C.ID_EXERCICIO AND E.ID_ORGAO = C.ID_ORGAO "
                        + " INNER JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO "
                        + " WHERE M.ID_COMPRA = " + id_of
                        + " AND M.ID_EXERCICIOOF = " + exerc
                        + " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " and (select SUM(coalesce(l.valor,0)) from CONTABIL_LIQUIDACAO l where l.id_regempenho = e.id_regempenho) > 0";

                EddyDataSource.Query qry_liquidacao = acesso.newQuery(sql_liquidacao);

                if (qry_liquidacao.next() && qry_liquidacao.getInt(1) > 0) {
                    Util.mensagemAlerta("Esta entrada não pode ser excluída pois seu empenho já foi liquidado!"
                            + "\nFaça a anulação da liquidação para continuar.");
                    return false;
                }
            }

        }

        // Order matters. removerManutencaoFrota reads this movement's purchase order and date, so
        // it must run before the movement is deleted. The automatic exit is removed only after the
        // entry delete succeeds. The grid is reloaded either way.
        if (Util.confirmado("Deseja realmente exluir esta entrada?")) {

            removerManutencaoFrota(chave[0]);

            String sql_delete = "DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = " + chave[0];
            System.out.println("SQL para remover entrada: " + sql_delete);
            if (!acesso.executarSQL(sql_delete)) {
                Util.erro("Falha ao remover entrada!", acesso.getUltimaMensagem());
            } else {
                buscaSaidaAutomatica(chave[0]);
            }
            preencherGrid();
        }
        return false;
    }

    private void removerManutencaoFrota(String chave) {

        // Runs only when Global.inserirManuFrota is set and the entry has a purchase order id
        // above zero. It finds a fleet maintenance linked to the same order, exercise and body and
        // dated the same day as the entry. It deletes that maintenance's items, then its order
        // links, then the maintenance itself, children before the parent. Only the first match is
        // handled. A failed delete reports an error, and the next delete still runs.
        if (Global.inserirManuFrota) {
            String sql_exerc = "SELECT ID_EXERCICIOOF, ID_COMPRA, DATA "
                    + "FROM ESTOQUE_MOVIMENTO "
                    + " WHERE ID_movimento = " + chave;

            EddyDataSource.Query qry_exerc = acesso.newQuery(sql_exerc);
            if (qry_exerc.next() && qry_exerc.getInt(2) > 0) {
                String exerc = qry_exerc.getString(1);
                String id_of = qry_exerc.getString(2);

                String sql
                        = " SELECT DISTINCT I.ID_COMPRA, M.ID_MANUTENCAO FROM FROTA_MANUTENCAO M "
                        + " INNER JOIN FROTA_MANUTENCAO_OF I ON I.ID_MANUTENCAO = M.ID_MANUTENCAO "
                        + " WHERE I.ID_COMPRA = " + id_of
                        + " AND I.ID_EXERCICIO = " + exerc
                        + " AND I.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + " AND M.DATA = " + Util.quotarStr(qry_exerc.getString(3));

                EddyDataSource.Query qry = acesso.newQuery(sql);

                if (qry.next()) {

                    String del_mov_itens = " DELETE FROM FROTA_MANUTENCAO_ITENS "
                            + "  WHERE ID_MANUTENCAO = " + qry.getString(2);
                    if (!acesso.executarSQLDireto(del_mov_itens)) {
                        Util.erro("Falha ao remover itens na manutenção do frota!", acesso.getUltimaMensagem());
                    }

                    String del_mov_of = " DELETE FROM FROTA_MANUTENCAO_OF "
                            + "  WHERE ID_MANUTENCAO = " + qry.getString(2);
                    if (!acesso.executarSQLDireto(del_mov_of)) {
                        Util.erro("Falha ao remover itens na manutenção do frota!", acesso.getUltimaMensagem());
                    }

                    String del_mov = " DELETE FROM FROTA_MANUTENCAO "
                            + "  WHERE ID_MANUTENCAO = " + qry.getString(2);
                    if (!acesso.executarSQLDireto(del_mov)) {
                        Util.erro("Falha ao remover dados na manutenção do frota!", acesso.getUltimaMensagem());
                    }
                }
            }
        }
    }

    /**
     * Hands control back to whoever opened this screen, when a callback was given.
     */
    protected void aoFechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Deletes every item of the movement. A failure only shows an error.
     */
    protected void antesRemover(String[] chave) {
        String sql = "DELETE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = " + chave[0];

        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao remover itens da entrada.", acesso.getUltimaMensagem());
        }
    }

    @Override
    protected String getSql() {

        String gridSql = getGridSql();

        // Filter indexes 5 and 6 have no column, so their query is built here. Index 5 keeps
        // entries that have an item with exactly the typed material code. Index 6 keeps entries
        // with an item whose material name starts with the typed text, ignoring case, so "cab"
        // matches "CABO". Both still apply condicoesSqlGrid and the GROUP BY. Every other index
        // uses the base query.
        switch (super.txtFiltrar.getSelectedIndex()) {

            case 5: {
                String sql = gridSql
                        + "\nWHERE E.ID_MOVIMENTO in\n"
                        + "(select distinct RI.ID_MOVIMENTO from ESTOQUE_MOVIMENTO_ITEM RI\n"
                        + "where RI.ID_MATERIAL = " + Util.quotarStr(super.txtBuscar.getText().trim()) + ") and "
                        + condicoesSqlGrid() + "\n" + getOrderGroupBy();

                return sql;
            }
            case 6: {
                String sql = gridSql
                        + "\nWHERE E.ID_MOVIMENTO in\n"
                        + "(select distinct RI.ID_MOVIMENTO from ESTOQUE_MOVIMENTO_ITEM RI\n"
                        + "left join ESTOQUE_MATERIAL M on M.ID_MATERIAL = RI.ID_MATERIAL\n"
                        + "where upper(M.NOME) like " + Util.quotarStr(super.txtBuscar.getText().trim().toUpperCase() + "%") + ") and "
                        + condicoesSqlGrid() + "\n" + getOrderGroupBy();

                return sql;
            }

            default:
                return super.getSql();
        }

    }

}
