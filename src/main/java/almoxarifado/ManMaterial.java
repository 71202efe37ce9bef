/*
 * Provides a three-tab screen for merging stock materials, listing materials that no other table
 * references, and browsing the log of past merges. On the first tab the user picks a row in the
 * west grid (the material to retire) and one in the east grid (its replacement). Each pair is
 * queued in three parallel vectors, and Salvar runs linkItem for every queued pair on the shared
 * connection before committing once. linkItem repoints the old code in COMPRA_ITEM, RCMS_ITEM,
 * PATRIMONIO_TOMBAMENTO and other tables, deletes the old material, and logs the pair through
 * salvarBackup. The grids are filled by background threads that run string-built SQL and then fire
 * a table change. Each grid is paired with a vector of raw codes filled in the same row order, so
 * a selected row number picks its code.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.EddyLinkLabel;
import componente.Util;

import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.sql.Valor;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.firebirdsql.jdbc.FBSQLException;
import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Screen built on ModeloCadastro. All database work here goes through the one connection taken
 * from acesso in the constructor.
 */
public class ManMaterial extends ModeloCadastro {

    /**
     * Supplies the connection and the schema checks campoExiste and tabelaExiste that linkItem
     * uses to skip optional tables.
     */
    private Acesso acesso;
    /**
     * Runs when the screen closes through fechar. It may be null, and fechar checks for that.
     */
    private Callback callback;
    /**
     * Single connection shared by every query, update and worker thread in this class. Salvar and
     * removeItens call commit on it explicitly.
     */
    private Connection transacao;
    /**
     * Model of the west grid, which lists candidate materials to be replaced.
     */
    private EddyTableModel eddyModelWest;
    /**
     * Model of the east grid, which lists candidate replacement materials.
     */
    private EddyTableModel eddyModelEast;
    /**
     * Model of the unused-materials tab. It is rebuilt by fillUnusedItens and by both search boxes
     * of that tab.
     */
    private EddyTableModel eddyModelUnusedItens;
    /**
     * Model of the history tab, with eight columns filled only by fillGerenciamento.
     */
    private EddyTableModel eddyModelGerenciamento;
   
    /**
     * Raw material codes of the west grid rows, in row order. labLink9MouseClicked indexes it by
     * the selected row, and fillGrids(true, ...) clears and refills it.
     */
    private Vector vectorWest = new Vector();
    /**
     * Raw codes of the east grid rows, kept in the same row order as the east model.
     */
    private Vector vectorEast = new Vector();
    /**
     * Every unused material as {code, name, unit}, sorted by name. The two search boxes of that
     * tab filter this vector in memory without querying again.
     */
    private Vector<String[]> vectorUnusedItens = new Vector();
    
    /**
     * True while the constructor runs. It keeps the combo listeners from reloading and stops
     * fillGrids from opening a progress dialog.
     */
    private boolean loading = true;
    /**
     * Display text of each queued pair, shown in listChanges. Entries sit at the same index as the
     * matching pair in vectorRefreshTable.
     */
    private Vector<String> vectorMask = new Vector();
    /**
     * Queued pairs {quoted new code, quoted old code}. Salvar hands them to linkItem from the
     * front.
     */
    private Vector<Object[]> vectorRefreshTable = new Vector();
    /**
     * One entry per link created, with codes unmasked. salvarBackup scans it for the names and
     * units to write to the history table.
     */
    private Vector<Object[]> vectorTableDatabase = new Vector(); // cols: [old_id, old_und, old_nome, new_id, new_und, new_nome]
    /**
     * Last grid-loading thread started. Each fillGrids call overwrites it.
     */
    private ThreadManMaterial t1;
    /** The last history search started; the next one waits for it. */
    private Thread historico;
    /**
     * Progress dialog of the latest grid search. It stays null during construction, which is why
     * the worker checks for null before disposing.
     */
    private DlgProgresso dlgProgress = null;

    /**
     * Order matters here. Combos are filled while loading is true, so their selection events
     * reload nothing. initGrids must create the models before fillGrids writes into them, and both
     * grids are then loaded unfiltered.
     */
    public ManMaterial(Acesso acesso, Callback callback) {
        super(acesso);
        this.initComponents();
        this.requestFocus();
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.callback = callback;
        setRoot(pnlCorpo);
        fillCombos();
        initGrids();
        // Starts unfiltered loads of both grids. The worker threads may still be running after the
        // constructor returns.
        fillGrids(true, null, null, null);
        fillGrids(false, null, null, null);
        // Cleared only after both initial loads have started, so later combo changes and searches
        // reload the grids and show a progress dialog.
        loading = false;
    }

    private void fillCombos() {
        Valor v1 = new Valor();
        v1.setAlias("TODOS");
        v1.setValor(-1);
        // Adding the first item to an empty combo selects it and fires the item listener. Because
        // loading is still true at this point, no reload happens.
        cmbGroupEast.addItem(v1);
        cmbGroupWest.addItem(v1);
        String sql = "SELECT ID_GRUPO, NOME FROM ESTOQUE_GRUPO ORDER BY NOME";
        try {
            // Each group row becomes one Valor, with the NOME column as alias and ID_GRUPO as
            // value.
            ResultSet qry = transacao.createStatement().executeQuery(sql);
            while (qry.next()) {
                Valor v = new Valor();
                v.setAlias(qry.getString(2));
                v.setValor(qry.getInt(1));
                cmbGroupEast.addItem(v);
                cmbGroupWest.addItem(v);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up the four grids. West, east and unused share the same three Column objects, so all
     * three lay out columns the same way. That column order fixes the cell indexes used everywhere
     * else: 0 is the code, 1 the unit and 2 the description.
     */
    private void initGrids() {
        tblItemEast.setFont(new java.awt.Font("Dialog", 0, 11));
        tblItemWest.setFont(new java.awt.Font("Dialog", 0, 11));
        tblUnusedItens.setFont(new java.awt.Font("Dialog", 0, 11));
        tblGerenciamento.setFont(new java.awt.Font("Dialog", 0, 11));

        // These models replace the placeholder DefaultTableModels that initComponents puts on the
        // tables.
        eddyModelWest = new EddyTableModel();
        eddyModelEast = new EddyTableModel();
        eddyModelUnusedItens = new EddyTableModel();
        eddyModelGerenciamento = new EddyTableModel();

        // Coluna: "Codigo"
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("C\u00f3digo");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);

        eddyModelWest.addColumn(c);
        eddyModelEast.addColumn(c);
        eddyModelUnusedItens.addColumn(c);

        // Coluna: "Unidade"
        c = new EddyTableModel.Column();
        c.setColumn("Unidade");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);

        eddyModelWest.addColumn(c);
        eddyModelEast.addColumn(c);
        eddyModelUnusedItens.addColumn(c);

        // Coluna: "Nome"
        c = new EddyTableModel.Column();
        c.setColumn("Descri\u00e7\u00e3o");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);

        eddyModelWest.addColumn(c);
        eddyModelEast.addColumn(c);
        eddyModelUnusedItens.addColumn(c);

        // Colunas da Tabela de Historico
        // Coluna: "Data"
        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        // Coluna: "Usuário"
        c = new EddyTableModel.Column();
        c.setColumn("Usu\u00e1rio");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        // Coluna: "Codigo"
        c = new EddyTableModel.Column();
        c.setColumn("C\u00f3digo");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        // Coluna: "Nome Ant"
        c = new EddyTableModel.Column();
        c.setColumn("Material Ant.");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        // Coluna: "Und Ant"
        c = new EddyTableModel.Column();
        c.setColumn("Und Ant.");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        // Coluna: "Codigo Dep"
        c = new EddyTableModel.Column();
        c.setColumn("C\u00f3digo");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        // Coluna: "Nome Dep"
        c = new EddyTableModel.Column();
        c.setColumn("Material Dep.");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        // Coluna: "Und Dep"
        c = new EddyTableModel.Column();
        c.setColumn("Und Dep.");
        c.setAlign(2);
        c.setDataType(Types.VARCHAR);
        eddyModelGerenciamento.addColumn(c);
        
        
        //Atualiza modelo da tabela (do componente) com um Tabela Modelo (da API do sistema)
        tblItemWest.setModel(eddyModelWest);
        tblItemEast.setModel(eddyModelEast);
        tblUnusedItens.setModel(eddyModelUnusedItens);
        tblGerenciamento.setModel(eddyModelGerenciamento);

        //Aplicar Eddy renderizador na tabela
        tblItemWest.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        tblItemEast.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        tblUnusedItens.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        tblGerenciamento.setDefaultRenderer(Object.class, new EddyTableCellRenderer());

        //Definir largura das colunas da tabela
        int[] tamanhoColunas = {70, 20, 500};

        // Only west and east turn off auto resize, so their 590 pixels of columns scroll
        // horizontally. The unused grid keeps the default mode, which fits its columns to the
        // view.
        tblItemWest.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        tblItemEast.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // The loop bound comes from the west table's three columns. East and unused have the same
        // three, so each index is valid for all of them.
        for (int i = 0; i < tblItemWest.getColumnModel().getColumnCount(); i++) {
            tblItemWest.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            tblItemEast.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
            tblUnusedItens.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        
        // One width per history column, in the same order as the eight columns added above.
        int[] tamanhoColunas2 = {100, 100, 70, 500, 20, 70, 500, 20};
        for (int i = 0; i < tblGerenciamento.getColumnModel().getColumnCount(); i++) {
            tblGerenciamento.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas2[i]);
        }
    }

    /**
     * Reloads one grid. westTable selects the west or east model and vector, and any non-null
     * filter is joined with AND. For example, group 3 with description ab'c gives "... WHERE
     * ID_GRUPO = 3 AND  UPPER(NOME) LIKE UPPER('%ab''c%') ORDER BY 2". The query and row filling
     * run on a ThreadManMaterial worker.
     */
    private void fillGrids(boolean westTable, Integer id_group, String description, String id_material) {
        EddyTableModel eddyModel;
        Vector vector;
        // Picks the model and code vector that this call refills. Model and vector are always
        // cleared and filled together so their indexes stay aligned.
        if (westTable) {
            eddyModel = eddyModelWest;
            JTable jTable = tblItemWest;
            vector = vectorWest;
        } else {
            eddyModel = eddyModelEast;
            JTable jTable = tblItemEast;
            vector = vectorEast;
        }

        // Cleared on the calling thread before the worker starts, so the grid empties at once and
        // stale codes cannot be picked from the vector.
        eddyModel.clearRows();
        vector.clear();

        // Records whether WHERE has been written, so each later filter knows to add WHERE or AND.
        boolean where_started = false;
        String sql = "SELECT ID_MATERIAL, NOME, UNIDADE FROM ESTOQUE_MATERIAL";

        if ((id_group != null) && (id_group != -1)) {
            sql += " WHERE ID_GRUPO = " + id_group;
            where_started = true;
        }
        
        // Name filter: a case-insensitive substring match on NOME.
        if (description != null) {
            if (where_started) {
                sql += " AND ";
            } else {
                sql += " WHERE ";
                where_started = true;
            }
            // Doubling each single quote keeps the typed text inside the SQL string literal. For
            // example, d'agua becomes d''agua.
            sql += " UPPER(NOME) LIKE UPPER('%" + description.replace("'", "''") + "%')";
        }

        // Code filter: a prefix match, so 0012 matches every code that starts with 0012.
        if (id_material != null) {
            if (where_started) {
                sql += " AND ";
            } else {
                sql += " WHERE ";
                where_started = true;
            }
            sql += " ID_MATERIAL LIKE '" + id_material.replace("'", "''") + "%'";
        }

        // ORDER BY 2 sorts by NOME, the second selected column.
        sql += " ORDER BY 2";

        // No dialog while loading. The worker sees a null dialog and skips dispose.
        if (!loading) {
            dlgProgress = new DlgProgresso(null, 0, 0);
            dlgProgress.setIndeterminado(true);
            dlgProgress.setVisible(true);
            dlgProgress.getLabel().setText("Executando Busca");
        }

        // The anonymous run reads eddyModel, vector, sql and dlgProgress through the
        // ThreadManMaterial fields, which take precedence over the outer names. The worker
        // therefore disposes the dialog passed in here, even if a later search replaces the outer
        // field.
        t1 = new ThreadManMaterial(eddyModel, vector, sql, dlgProgress) {
            @Override
            public void run() {
                try {
                    ResultSet qry = transacao.createStatement().executeQuery(sql);
                    
                    while (qry.next()) {
                        // Each result row adds one grid row: the masked code goes in cell 0, the
                        // unit in cell 1 and the name in cell 2. The raw code is appended to the
                        // vector at the same index.
                        EddyTableModel.Row r = eddyModel.addRow();

                        // Col: Codigo
                        r.setCellData(0, Util.mascarar("###.####", qry.getString(1)));

                        // Col: Descricao
                        r.setCellData(2, qry.getString(2));

                        // Col: Unidade
                        r.setCellData(1, qry.getString(3));

                        // List
                        vector.add(qry.getString(1));
                    }
                    qry.getStatement().close();
                    qry.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The dialog is disposed after the loop whether the query succeeded or threw,
                // because the catch above swallows the error.
                if (dlgProgress != null) {
                    dlgProgress.dispose();
                }
                // One change event after all rows are added tells the JTable to redraw the whole
                // grid.
                eddyModel.fireTableDataChanged();
                currentThread().interrupt();
            }
        };
        t1.start();
    }

    /**
     * Closes the screen by running the callback when one was given. It commits nothing itself, so
     * Cancelar leaves no pending change in the database.
     */
    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
    }

    /**
     * Moves every reference from old_material to new_material, then deletes the old material and
     * logs the pair. Both arguments arrive already passed through Util.quotarStr by
     * labLink9MouseClicked and are concatenated into SQL as they are. Any exception outside the
     * inner guards is printed, and the remaining steps for this pair are skipped. Salvar still
     * commits afterwards.
     */
    private void linkItem(String new_material, String old_material) {
        try {
            // Tabela: COMPRA_ITEM
            try {
                // First attempt: repoint COMPRA_ITEM directly.
                String sql = "UPDATE COMPRA_ITEM SET ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;

                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();

            } catch (FBSQLException e) {
                // Finds the stocks (id_estoque) that have a saldo row for the old material but
                // none for the new one.
                String sql = "select id_estoque from estoque_saldo where id_material=" + old_material
                        + " and id_estoque not in (select id_estoque from estoque_saldo where id_material=" + new_material
                        + ")";
                ResultSet rs1 = transacao.createStatement().executeQuery(sql);
                // Holds those stock ids. Saldo rows are inserted only for these stocks.
                Vector aux_index = new Vector();
                while (rs1.next()) {
                    aux_index.add(rs1.getInt(1));
                }
                rs1.getStatement().close();
                rs1.close(); 

                // subSequence(1, 4) takes the characters at indexes 1 to 3 of new_material as it
                // was passed in. Every material whose code starts with them gets the saldo rows
                // below.
                sql = "select id_material from estoque_material where id_material LIKE '" + new_material.subSequence(1, 4) + "%'";
                ResultSet rs = transacao.createStatement().executeQuery(sql);

                while (rs.next()) {
                    // Inserts one saldo row per matching material and per stock found above.
                    for (int i = 0; i < aux_index.size(); i++) {

                        // Each insert has its own try, so a failing insert is ignored and the loop
                        // moves on to the next pair.
                        try {
                            sql = "insert into estoque_saldo (id_material,id_estoque)values ("
                                    + Util.quotarStr(rs.getString(1)) + ", "
                                    + aux_index.get(i) + ")";
                            Statement s = transacao.createStatement();
                            s.executeUpdate(sql);
                            s.close();
                        } catch (Exception e1) {
                        }
                    }
                }
                rs.getStatement().close();

                // Retries the COMPRA_ITEM update once the saldo rows are in place.
                sql = "UPDATE COMPRA_ITEM SET ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;

                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
                
            }

            // Tabela: COMPRA_PEDIDO_ITEM
            String sql = "";
            // COMPRA_PEDIDO_ITEM is updated only when acesso reports that the table has an
            // ID_MATERIAL column in this database.
            if (acesso.campoExiste("COMPRA_PEDIDO_ITEM", "ID_MATERIAL")) {
                sql = "UPDATE COMPRA_PEDIDO_ITEM SET ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
            }

            // Tabela: RCMS_ITEM
            try {
                sql = "UPDATE RCMS_ITEM SET ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
                System.out.println(sql);
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
            } catch (Exception e) {
                sql = "INSERT INTO ESTOQUE_SALDO";
            }

            // Tabela: PATRIMONIO_TOMBAMENTO
            sql = "UPDATE PATRIMONIO_TOMBAMENTO SET ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
            Statement s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

            // Tabela: ESTOQUE_MOVIMENTO_ITEM
            sql = "UPDATE ESTOQUE_MOVIMENTO_ITEM SET ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

            // Tabela: LICITACAO_ATAREGISTRO_ITEM
            sql = "UPDATE LICITACAO_ATAREGISTRO_ITEM SET ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

            // Tabela: ESTOQUE_SALDO - Apaga os registros antes de remover o material permanentemente.
            sql = "DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL=" + old_material;
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();

            // Tabela: LICITACAO_PROCESSO_ITEM
            if (acesso.tabelaExiste("LICITACAO_PROCESSO_ITEM")) {
                // Besides moving the code, this copies the replacement's NOME into DESCRICAO
                // through a subquery, so these rows show the new material's name.
                sql = "UPDATE LICITACAO_PROCESSO_ITEM SET DESCRICAO=(SELECT NOME FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL=" + new_material + "), ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
                s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
            }

            // Tabela: LICITACAO_LOTE_ITEM
            if (acesso.tabelaExiste("LICITACAO_LOTE_ITEM")) {
                // Same rename-and-repoint as above, for LICITACAO_LOTE_ITEM, done only when that
                // table exists.
                sql = "UPDATE LICITACAO_LOTE_ITEM SET DESCRICAO=(SELECT NOME FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL=" + new_material + "), ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
                s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
            }

            // Tabela: LICITACAO_PROCESSO_LOTE
            if (acesso.tabelaExiste("LICITACAO_PROCESSO_LOTE")) {
                // Same again for LICITACAO_PROCESSO_LOTE, done only when that table exists.
                sql = "UPDATE LICITACAO_PROCESSO_LOTE SET DESCRICAO=(SELECT NOME FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL=" + new_material + "), ID_MATERIAL=" + new_material + " WHERE ID_MATERIAL=" + old_material;
                s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
            }
            // Delete do Material Antigo
            sql = "DELETE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL=" + old_material;
            s = transacao.createStatement();
            s.executeUpdate(sql);
            s.close();
            
            // Armazena um backup do que foi alterado so Nome de Material e sua Unidade.
            salvarBackup(old_material, new_material);
            
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Writes one row to ESTOQUE_MATERIAL_GERENCIAMENTO for each vectorTableDatabase entry whose
     * old and new codes match the arguments. Single quotes are stripped from the arguments first,
     * because the entries hold unquoted, unmasked codes. The ID comes from the
     * GEN_MATERIAL_GERENCIAMENTO generator, and DATA is the current time. Errors are printed and
     * stop the scan.
     */
    private void salvarBackup(String idMaterialOld, String idMaterialNew) {
        // A null or blank code on either side returns without writing anything.
        if (idMaterialOld == null || idMaterialNew == null || idMaterialOld.trim().isEmpty() || idMaterialNew.trim().isEmpty())
            return;
        
        try {
            for (Object [] obj : vectorTableDatabase) {
                // The scan stops at the first entry whose old code is blank or whose new code is
                // empty.
                if (Util.extrairStr(obj[0]).trim().isEmpty() || Util.extrairStr(obj[3]).isEmpty())
                    break;
                
                // Entry layout: 0 old code, 1 old unit, 2 old name, 3 new code, 4 new unit, 5 new
                // name.
                if (Util.extrairStr(obj[0]).equals(idMaterialOld.replace("'", "")) && Util.extrairStr(obj[3]).equals(idMaterialNew.replace("'", ""))) {
                    // The timestamp is written as text in yyyy-MM-dd HH:mm:ss form, for example
                    // 2000-01-31 14:05:09.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Names are cut to 255 characters, units to 5 and the login to 100 through
                    // abreviarStr before quoting.
                    String sql = "INSERT INTO ESTOQUE_MATERIAL_GERENCIAMENTO (ID, ID_MATERIAL_ORIGEM, NOME_ORIGEM, UNIDADE_ORIGEM, ID_MATERIAL_DESTINO, NOME_DESTINO, UNIDADE_DESTINO, DATA, USUARIO)"
                            + "VALUES (" + Acesso.generatorFirebird(transacao, "GEN_MATERIAL_GERENCIAMENTO") + ", " + Util.quotarStr(obj[0])
                            + ", " + Util.quotarStr(abreviarStr(obj[2], 255)) + ", " + Util.quotarStr(abreviarStr(obj[1], 5))
                            + ", " + Util.quotarStr(obj[3]) + ", " + Util.quotarStr(abreviarStr(obj[5], 255))
                            + ", " + Util.quotarStr(abreviarStr(obj[4], 5)) + ", " + Util.quotarStr(sdf.format(new Date()))
                            + ", " + Util.quotarStr(abreviarStr(Global.Usuario.login, 100)) + ")";
                    Statement s = transacao.createStatement();
                    s.executeUpdate(sql);
                    s.close();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns the value as text, trimmed and cut to at most n characters. Null gives an empty
     * string. For example, "  ABCDEFG " with n = 5 gives "ABCDE", and "AB" with n = 5 stays "AB".
     */
    private String abreviarStr(Object str, int n) {
        if (str == null)
            return "";
        String out = Util.extrairStr(str).trim();
        return out.length() > n ? out.substring(0, n) : out;
    }

    /**
     * One progress dialog shared by the unused-materials load and the history search. Each shows
     * it, and its worker disposes it.
     */
    private final DlgProgresso dlg = new DlgProgresso(null);
    /**
     * Raw codes of the rows now shown in the unused grid, in row order. The load and both filters
     * rebuild it, and removeItens indexes it by selected row.
     */
    private Vector<String> currentUnusedItens = new Vector();

    /**
     * Finds materials that no listed table references. All used codes are read in sorted order,
     * and every material whose code is not among them is kept. The kept materials are sorted by
     * name and shown. Runs on its own thread behind the shared dialog.
     */
    private void fillUnusedItens() {
        Thread t2 = new Thread() {
            @Override
            public void run() {
                try {
                    // 20000 is only the starting capacity. The list grows past it as needed.
                    ArrayList idsUsados = new ArrayList(20000);

                    // Both vectors are cleared first, so a failed query leaves the tab empty
                    // rather than half stale.
                    vectorUnusedItens.clear();
                    currentUnusedItens.clear();

                    // UNION also removes duplicate codes, so each used code appears once.
                    String sql = "select id_material from estoque_movimento_item "
                            + " UNION SELECT ID_MATERIAL FROM COMPRA_ITEM "
                            + " UNION SELECT ID_MATERIAL FROM rcms_item "
                            + " UNION SELECT ID_MATERIAL FROM LICITACAO_PROCESSO_ITEM "
                            + " UNION SELECT ID_MATERIAL FROM PATRIMONIO_TOMBAMENTO ORDER BY 1";

                    System.out.println(sql);

                    // Sorted by the ORDER BY, as the binarySearch below needs.
                    ResultSet qry = transacao.createStatement().executeQuery(sql);
                    while (qry.next()) {
                        idsUsados.add(qry.getString(1));
                    }
                    qry.getStatement().close();

                    // Reads every material, to be checked against the used list.
                    sql = "select id_material, nome, unidade from estoque_material";
                    qry = transacao.createStatement().executeQuery(sql);

                    eddyModelUnusedItens.clearRows();

                    while (qry.next()) {
                        // A negative result means the code is absent from the used list, so the
                        // material counts as unused. For example, searching B in [A, C] returns
                        // -2. This relies on the database ORDER BY agreeing with String.compareTo.
                        if (Collections.binarySearch(idsUsados, qry.getString(1)) < 0) {
                            String aux[] = new String[3];
                            aux[0] = qry.getString(1);
                            aux[1] = qry.getString(2);
                            aux[2] = qry.getString(3);
                            vectorUnusedItens.add(aux);
                        }
                    }
                    // Sorts by name (index 1) with Order_Keys, so the grid lists unused materials
                    // alphabetically.
                    Collections.sort(vectorUnusedItens, new Order_Keys());

                    // The grid and currentUnusedItens are filled in the same loop, keeping row i
                    // and entry i the same material.
                    for (int j = 0; j < vectorUnusedItens.size(); j++) {
                        EddyTableModel.Row r = eddyModelUnusedItens.addRow();
                        String[] aux = vectorUnusedItens.get(j);

                        // Col: Codigo
                        r.setCellData(0, Util.mascarar("###.####", aux[0]));

                        // Col: Descricao
                        r.setCellData(2, aux[1]);

                        // Col: Unidade
                        r.setCellData(1, aux[2]);

                        // List
                        currentUnusedItens.add(aux[0]);
                    }
                    eddyModelUnusedItens.fireTableDataChanged();
                    qry.getStatement().close();
                    qry.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                // Disposed whether or not the queries failed, because SQLException is caught
                // above.
                dlg.dispose();
                this.stop();
            }
        };
        // The dialog text is set and the dialog shown before the worker starts, and the worker
        // disposes it when done.
        dlg.getLabel().setText("Buscando Itens n\u00e3o Utilizados. Aguarde!");
        dlg.setIndeterminado(true);
        dlg.setVisible(true);
        t2.start();
        System.gc();
    }
    
    /**
     * Searches the merge history by code, description or neither. A non-empty code must equal the
     * origin or destination code, compared as typed. A non-empty description is matched as an
     * uppercase substring of either name. With both empty, every row is listed in order of date,
     * origin code and destination code.
     */
    private void fillGerenciamento(String id_material, String descricao) {
        // Captures the previous search before historico is overwritten below, so each search can
        // wait for the one started before it.
        final Thread anterior = historico;
        Thread t2 = new Thread() {
            @Override
            public void run() {
                // Each search waits for the one before it and then clears the grid, so rows of an
                // older filter never mix into the newer list.
                try {
                    if (anterior != null) {
                        anterior.join();
                    }
                } catch (InterruptedException e) {
                }
                eddyModelGerenciamento.clearRows();
                try {
                    // Example: code 0010023 with no description adds WHERE (ID_MATERIAL_ORIGEM =
                    // <quoted code> or ID_MATERIAL_DESTINO = <quoted code>).
                    String filtro = "".equals(id_material) ? "" : "\nWHERE (ID_MATERIAL_ORIGEM = " + Util.quotarStr(id_material) +
                            " or ID_MATERIAL_DESTINO = " + Util.quotarStr(id_material) + ")";
                    // The description clause starts with WHERE when there is no code clause and
                    // with AND otherwise. The typed text is uppercased and wrapped in % before
                    // quoting.
                    filtro += "".equals(descricao) ? "" : ((filtro.isEmpty() ? "\nWHERE" : "\nAND") + " (UPPER(NOME_ORIGEM) like " + Util.quotarStr("%" + descricao.toUpperCase() + "%")  + 
                            " or UPPER(NOME_DESTINO) like " + Util.quotarStr("%" + descricao.toUpperCase() + "%") + ")");
                            
                    String sql = "select ID_MATERIAL_ORIGEM, NOME_ORIGEM, UNIDADE_ORIGEM, ID_MATERIAL_DESTINO, NOME_DESTINO, UNIDADE_DESTINO, DATA, USUARIO"
                            + " \nfrom estoque_material_gerenciamento" 
                            + filtro + "\norder by data, id_material_origem, id_material_destino";

                    ResultSet qry = transacao.createStatement().executeQuery(sql);   

                    while (qry.next()) {
                        EddyTableModel.Row r = eddyModelGerenciamento.addRow();

                        // Col: data
                        r.setCellData(0, Util.parseSqlToBrDate(qry.getDate("DATA")) + " " + Util.parseSqlToBrTime(qry.getTimestamp("DATA")));

                        // Col: usuario
                        r.setCellData(1, qry.getString("USUARIO"));

                        // Col: codigo original
                        r.setCellData(2, Util.mascarar("###.####", qry.getString("ID_MATERIAL_ORIGEM")));

                        // Col: materia original
                        r.setCellData(3, qry.getString("NOME_ORIGEM"));

                        // Col: und original
                        r.setCellData(4, qry.getString("UNIDADE_ORIGEM"));

                        // Col: codigo referencia
                        r.setCellData(5, Util.mascarar("###.####", qry.getString("ID_MATERIAL_DESTINO")));

                        // Col: Nome referencia
                        r.setCellData(6, qry.getString("NOME_DESTINO"));

                        // Col: Und referencia
                        r.setCellData(7, qry.getString("UNIDADE_DESTINO"));
                    }
                    qry.getStatement().close();

                    // One change event after all history rows are in place.
                    eddyModelGerenciamento.fireTableDataChanged();

                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
                dlg.dispose();
                this.stop();
            }
        };
        // Stored before the thread starts, so the next call finds this thread as the one to wait
        // for.
        historico = t2;
        dlg.getLabel().setText("Buscando hist\u00f3rico de bens gerenciados. Aguarde!");
        dlg.setIndeterminado(true);
        dlg.setVisible(true);
        t2.start();
        System.gc();
    }

    /**
     * Orders {code, name, unit} arrays by name with String.compareTo. Equal names return 0, and
     * Collections.sort is stable, so such materials keep the order they had in the list.
     */
    private class Order_Keys implements Comparator {

        @Override
        public int compare(Object o1, Object o2) {

            String[] ob1 = ((String[]) o1);
            String[] ob2 = ((String[]) o2);
            if (ob1[1].equals(ob2[1])) {
                return 0;
            } else {
                return ob1[1].compareTo(ob2[1]);
            }
        }
    }

    /**
     * Deletes the material of every selected row in the unused tab, then reloads the tab. Selected
     * row numbers index currentUnusedItens because that vector is filled in the same order as the
     * grid rows. Each delete is committed; a failing one is printed and the loop moves on to the next row.
     */
    private void removeItens() {
        // Selected view rows. No row sorter is set on this table, so they equal the model rows and
        // the indexes into currentUnusedItens.
        int[] aux_indexes = tblUnusedItens.getSelectedRows();
        for (int i = 0; i < aux_indexes.length; i++) {
            String sql;
            // The code comes from currentUnusedItens at the selected row and is quoted with
            // Util.quotarStr.
            sql = "delete from estoque_material where id_material=" + Util.quotarStr(currentUnusedItens.get(aux_indexes[i]));

            try {
                System.out.println(sql);
                Statement s = transacao.createStatement();
                s.executeUpdate(sql);
                s.close();
                // Each delete is committed on its own, so deletes that succeed stay done even if a
                // later one fails.
                transacao.commit();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reloads from the database. Any filter typed in the search boxes is not reapplied.
        fillUnusedItens();
    }

    /**
     * Builds the three tabs: "Referenciar Materiais" with the two grids, the change list and the
     * buttons; "Materiais não utilizados"; and "Histórico". It then wires each component to the
     * handler methods below.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        jTabbedPane1 = new JTabbedPane();
        jPanel4 = new JPanel();
        pnlTopo = new JPanel();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        pnlCorpo = new JPanel();
        jPanel1 = new JPanel();
        jScrollPane1 = new JScrollPane();
        tblItemWest = new JTable();
        jLabel1 = new JLabel();
        txtDescriptionWest = new JTextField();
        jLabel2 = new JLabel();
        cmbGroupWest = new JComboBox();
        jLabel3 = new JLabel();
        txtCodeWest = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane2 = new JScrollPane();
        tblItemEast = new JTable();
        jLabel4 = new JLabel();
        txtDescriptionEast = new JTextField();
        jLabel5 = new JLabel();
        cmbGroupEast = new JComboBox();
        jLabel6 = new JLabel();
        txtCodeEast = new JTextField();
        jPanel3 = new JPanel();
        jScrollPane3 = new JScrollPane();
        listChanges = new JList();
        pnlBaixo = new JPanel();
        jSeparator5 = new JSeparator();
        btnSalvar = new JButton();
        btnCancelar = new JButton();
        labLink9 = new EddyLinkLabel();
        jPanel5 = new JPanel();
        jScrollPane4 = new JScrollPane();
        tblUnusedItens = new JTable();
        jPanel6 = new JPanel();
        jLabel7 = new JLabel();
        jLabel9 = new JLabel();
        txtMaterial = new JTextField();
        txtDescricao = new JTextField();
        lblRemover = new EddyLinkLabel();
        jPanel7 = new JPanel();
        jScrollPane5 = new JScrollPane();
        tblGerenciamento = new JTable();
        jPanel8 = new JPanel();
        jLabel10 = new JLabel();
        jLabel11 = new JLabel();
        txtMaterial1 = new JTextField();
        txtDescricao1 = new JTextField();
        
        setPreferredSize(new java.awt.Dimension(800, 600));
        // Focus gains go to formFocusGained, whose body is empty.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new BorderLayout());

        jPanel4.setLayout(new BorderLayout());

        pnlTopo.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo.setPreferredSize(new java.awt.Dimension(100, 23));

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Gerenciamento de Materiais");

        jSeparator6.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator6.setForeground(new java.awt.Color(0, 102, 0));

        GroupLayout pnlTopoLayout = new GroupLayout(pnlTopo);
        pnlTopo.setLayout(pnlTopoLayout);
        pnlTopoLayout.setHorizontalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 798, Short.MAX_VALUE)
            .add(pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addContainerGap(617, Short.MAX_VALUE))
        );
        pnlTopoLayout.setVerticalGroup(
            pnlTopoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlTopoLayout.createSequentialGroup()
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        jPanel4.add(pnlTopo, BorderLayout.NORTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        pnlCorpo.setLayout(new BorderLayout());

        jPanel1.setBackground(new java.awt.Color(254, 254, 255));
        jPanel1.setBorder(BorderFactory.createTitledBorder("Material Atual"));
        jPanel1.setPreferredSize(new java.awt.Dimension(392, 260));

        // The west grid always shows a horizontal scroll bar, since its columns do not resize.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);

        // Placeholder model with four columns. initGrids replaces it with eddyModelWest.
        tblItemWest.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
            new String [] {"Title 1", "Title 2", "Title 3", "Title 4"}
        ));
        jScrollPane1.setViewportView(tblItemWest);

        jLabel1.setText("Descri\u00e7\u00e3o:");

        // Pressing Enter in the field fires this action and runs the west description search.
        txtDescriptionWest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDescriptionWestActionPerformed(evt);
            }
        });

        jLabel2.setText("Grupo:");

        // Each change of west group fires this listener. cmbGroupWestItemStateChanged decides
        // whether to reload.
        cmbGroupWest.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbGroupWestItemStateChanged(evt);
            }
        });

        jLabel3.setText("C\u00f3digo:");

        txtCodeWest.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodeWestActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel3)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(txtCodeWest, GroupLayout.PREFERRED_SIZE, 83, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2)
                        .add(1, 1, 1)
                        .add(cmbGroupWest, 0, 185, Short.MAX_VALUE))
                    .add(txtDescriptionWest, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 160, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtDescriptionWest))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel1Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel3)
                    .add(txtCodeWest, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel2)
                    .add(cmbGroupWest, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .add(22, 22, 22))
        );

        // The current-material panel sits on the west side of pnlCorpo.
        pnlCorpo.add(jPanel1, BorderLayout.WEST);

        jPanel2.setBackground(new java.awt.Color(254, 254, 255));
        jPanel2.setBorder(BorderFactory.createTitledBorder("Nova Refer\u00eancia"));
        jPanel2.setPreferredSize(new java.awt.Dimension(392, 260));

        tblItemEast.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
            new String [] {"Title 1", "Title 2", "Title 3", "Title 4"}
        ));
        jScrollPane2.setViewportView(tblItemEast);

        jLabel4.setText("Descri\u00e7\u00e3o:");

        txtDescriptionEast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDescriptionEastActionPerformed(evt);
            }
        });

        jLabel5.setText("Grupo:");

        cmbGroupEast.addItemListener(new ItemListener() {
            public void itemStateChanged(ItemEvent evt) {
                cmbGroupEastItemStateChanged(evt);
            }
        });

        jLabel6.setText("C\u00f3digo:");

        txtCodeEast.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodeEastActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
            .add(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING)
                    .add(jLabel6)
                    .add(jLabel4))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel2Layout.createSequentialGroup()
                        .add(txtCodeEast, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE)
                        .add(1, 1, 1)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(cmbGroupEast, 0, 184, Short.MAX_VALUE))
                    .add(txtDescriptionEast, GroupLayout.DEFAULT_SIZE, 306, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createSequentialGroup()
                .add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 157, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel4)
                    .add(txtDescriptionEast))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtCodeEast, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5)
                    .add(cmbGroupEast, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .add(25, 25, 25))
        );

        // The replacement panel sits on the east side, and the change list runs along the bottom.
        pnlCorpo.add(jPanel2, BorderLayout.EAST);

        jPanel3.setBackground(new java.awt.Color(254, 254, 255));
        jPanel3.setBorder(BorderFactory.createTitledBorder("Altera\u00e7\u00f5es"));
        jPanel3.setPreferredSize(new java.awt.Dimension(780, 90));

        // The Delete key on this list removes queued pairs through listChangesKeyPressed.
        listChanges.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                listChangesKeyPressed(evt);
            }
        });
        jScrollPane3.setViewportView(listChanges);

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jScrollPane3, GroupLayout.DEFAULT_SIZE, 68, Short.MAX_VALUE)
        );

        pnlCorpo.add(jPanel3, BorderLayout.PAGE_END);

        jPanel4.add(pnlCorpo, BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));
        pnlBaixo.setPreferredSize(new java.awt.Dimension(0, 160));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 0));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        // Salvar runs every queued link and then commits.
        btnSalvar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        // Cancelar closes without running the queue.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        labLink9.setBackground(new java.awt.Color(255, 255, 255));
        labLink9.setText("Criar Liga\u00e7\u00e3o");
        labLink9.setFont(new java.awt.Font("Dialog", 1, 11));
        labLink9.setName("FORNECEDOR");
        labLink9.setOpaque(false);
        // Clicking "Criar Ligação" queues the selected west and east pair.
        labLink9.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                labLink9MouseClicked(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator5)
                    .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                        .add(btnSalvar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 460, Short.MAX_VALUE)
                        .add(labLink9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnSalvar)
                        .add(btnCancelar))
                    .add(labLink9, GroupLayout.PREFERRED_SIZE, 31, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(121, Short.MAX_VALUE))
        );

        jPanel4.add(pnlBaixo, BorderLayout.SOUTH);

        jTabbedPane1.addTab("Referenciar Materiais", jPanel4);

        jPanel5.setBackground(new java.awt.Color(255, 255, 255));
        // The unused list is reloaded from the database each time its tab is shown.
        jPanel5.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel5ComponentShown(evt);
            }
        });

        tblUnusedItens.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
            new String [] {"Title 1", "Title 2", "Title 3", "Title 4"}
        ));
        tblUnusedItens.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblUnusedItensKeyPressed(evt);
            }
        });
        jScrollPane4.setViewportView(tblUnusedItens);

        jPanel6.setBackground(new java.awt.Color(255, 255, 255));
        jPanel6.setBorder(BorderFactory.createTitledBorder("Busca"));

        jLabel7.setText("Material:");

        jLabel9.setText("Descri\u00e7\u00e3o:");

        txtMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMaterialActionPerformed(evt);
            }
        });
        // Enter in this field filters the unused list by code.
        txtMaterial.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtMaterialKeyPressed(evt);
            }
        });

        txtDescricao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDescricaoActionPerformed(evt);
            }
        });
        // Enter in this field filters the unused list by description.
        txtDescricao.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDescricaoKeyPressed(evt);
            }
        });

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(txtMaterial, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                .add(36, 36, 36)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(txtDescricao, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel6Layout.createSequentialGroup()
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel7)
                    .add(jLabel9))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel6Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtMaterial, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtDescricao, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        lblRemover.setBackground(new java.awt.Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover");
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        // Clicking Remover deletes the selected unused materials after a confirmation.
        lblRemover.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane4, GroupLayout.DEFAULT_SIZE, 786, Short.MAX_VALUE)
                    .add(jPanel5Layout.createSequentialGroup()
                        .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED, 154, Short.MAX_VALUE)
                        .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane4, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(140, Short.MAX_VALUE))
        );

        jTabbedPane1.addTab("Materiais n\u00e3o utilizados", jPanel5);

        jPanel7.setBackground(new java.awt.Color(255, 255, 255));
        // Showing the history tab loads the full history.
        jPanel7.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentShown(java.awt.event.ComponentEvent evt) {
                jPanel7ComponentShown(evt);
            }
        });

        tblGerenciamento.setModel(new javax.swing.table.DefaultTableModel(new Object [][] {{null, null, null, null}, {null, null, null, null}, {null, null, null, null}, {null, null, null, null}},
            new String [] {"Title 1", "Title 2", "Title 3", "Title 4"}
        ));
        tblGerenciamento.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tblGerenciamentoKeyPressed(evt);
            }
        });
        jScrollPane5.setViewportView(tblGerenciamento);

        jPanel8.setBackground(new java.awt.Color(255, 255, 255));
        jPanel8.setBorder(BorderFactory.createTitledBorder("Busca"));

        jLabel10.setText("Material:");

        jLabel11.setText("Descri\u00e7\u00e3o:");

        txtMaterial1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtMaterial1ActionPerformed(evt);
            }
        });
        // Key release, rather than key press, so the typed character is already in the field when
        // the history search reads it.
        txtMaterial1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtMaterial1KeyReleased(evt);
            }
        });

        txtDescricao1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtDescricao1ActionPerformed(evt);
            }
        });
        txtDescricao1.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtDescricao1KeyReleased(evt);
            }
        });

        GroupLayout jPanel8Layout = new GroupLayout(jPanel8);
        jPanel8.setLayout(jPanel8Layout);
        jPanel8Layout.setHorizontalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel10)
                    .add(txtMaterial1, GroupLayout.PREFERRED_SIZE, 97, GroupLayout.PREFERRED_SIZE))
                .add(36, 36, 36)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel11)
                    .add(txtDescricao1, GroupLayout.DEFAULT_SIZE, 396, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel8Layout.setVerticalGroup(
            jPanel8Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel8Layout.createSequentialGroup()
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel10)
                    .add(jLabel11))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtMaterial1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtDescricao1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))
        );

        GroupLayout jPanel7Layout = new GroupLayout(jPanel7);
        jPanel7.setLayout(jPanel7Layout);
        jPanel7Layout.setHorizontalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jScrollPane5, GroupLayout.DEFAULT_SIZE, 786, Short.MAX_VALUE)
                    .add(jPanel7Layout.createSequentialGroup()
                        .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(0, 0, 0)))
                .addContainerGap())
        );
        jPanel7Layout.setVerticalGroup(
            jPanel7Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel7Layout.createSequentialGroup()
                .addContainerGap()
                .add(jScrollPane5, GroupLayout.PREFERRED_SIZE, 317, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );

        jTabbedPane1.addTab("Hist\u00f3rico", jPanel7);

        // The tabbed pane is added at PAGE_START of the screen's BorderLayout.
        add(jTabbedPane1, BorderLayout.PAGE_START);

    }

    /**
     * Focus handler with an empty body. Gaining focus does nothing.
     */
    private void formFocusGained(FocusEvent evt) {                                                   

    }                                                  

    /**
     * Closes through fechar. Queued pairs are discarded without touching the database.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {                                            
        fechar();
    }                                           

    /**
     * Needs two confirmations. The second is an option dialog where only index 0 ("Sim") proceeds.
     * Then every queued pair is linked in the order it was added and the connection is committed
     * once. If the commit throws, the error is printed and the screen stays open.
     */
    private void btnSalvarActionPerformed(ActionEvent evt) {                                          
        String[] opcoes = {"Sim", "Nao"};

        if (Util.confirmado("Deseja aplicar as mudan\u00e7as selecionadas?")) {

            if (JOptionPane.showOptionDialog(this, "*** ATEN\u00c7\u00c3O! ESTA OPERA\u00c7\u00c3O \u00c9 IRREVERS\u00cdVEL, CONTINUAR ASSIM MESMO? ***",
                    "Confirmacao", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]) == 0) {
                // Takes pairs from the front until the queue is empty. A pair is removed even when
                // linkItem only printed an error for it.
                while (!vectorRefreshTable.isEmpty()) {
                    Object[] aux = vectorRefreshTable.get(0);
                    linkItem((String) aux[0], (String) aux[1]);
                    vectorRefreshTable.remove(0);
                }
                try {
                    // Commits all the updates, inserts and deletes that linkItem ran for the
                    // queued pairs.
                    transacao.commit();
                    fechar();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }                                         

    /**
     * Runs on Enter. Empty text is ignored; otherwise it searches the west grid by description
     * within the selected group.
     */
    private void txtDescriptionWestActionPerformed(ActionEvent evt) {                                                   
        if (!txtDescriptionWest.getText().equals("")) {
            fillGrids(true, (Integer) ((Valor) cmbGroupWest.getSelectedItem()).getValor(), txtDescriptionWest.getText(), null);
        }
    }                                                  

    /**
     * Same as the west description search, for the east grid and its combo.
     */
    private void txtDescriptionEastActionPerformed(ActionEvent evt) {                                                   
        if (!txtDescriptionEast.getText().equals("")) {
            fillGrids(false, (Integer) ((Valor) cmbGroupEast.getSelectedItem()).getValor(), txtDescriptionEast.getText(), null);
        }
    }                                                  

    /**
     * Queues a link from the selected west material to the selected east one. Both grids need a
     * selection, and the same code on both sides is refused. The pair goes into
     * vectorRefreshTable, its names and units into vectorTableDatabase, and its display text into
     * vectorMask.
     */
    private void labLink9MouseClicked(MouseEvent evt) {                                      
        if (tblItemWest.getSelectedRow() == -1) {
            Util.mensagemErro("Selecione o material original!");
            return;
        } else if (tblItemEast.getSelectedRow() == -1) {
            Util.mensagemErro("Selecione o material substituto!");
            return;
        }
        // Codes come from the parallel vectors at the selected rows, quoted for the SQL that
        // linkItem builds.
        String new_material = Util.quotarStr((String) vectorEast.get(tblItemEast.getSelectedRow()));
        String old_material = Util.quotarStr((String) vectorWest.get(tblItemWest.getSelectedRow()));

        // Both codes are quoted the same way, so comparing the quoted strings matches equal codes.
        if (new_material.equals(old_material)) {
            Util.mensagemErro("N\u00e3o \u00e9 poss\u00edvel relacionar o mesmo material!");
        } else {
            // Display text uses the masked codes and names as shown in the grids, in the form
            // "code | name --> code | name".
            String mask = ((String) eddyModelWest.getValueAt(tblItemWest.getSelectedRow(), 0)).trim() + " | "
                    + ((String) eddyModelWest.getValueAt(tblItemWest.getSelectedRow(), 2)).trim() + " --> "
                    + ((String) eddyModelEast.getValueAt(tblItemEast.getSelectedRow(), 0)).trim() + " | "
                    + ((String) eddyModelEast.getValueAt(tblItemEast.getSelectedRow(), 2)).trim();

            // Element 0 is the new code and element 1 the old one, the order Salvar passes to
            // linkItem.
            Object[] aux = new Object[2];
            aux[0] = new_material;
            aux[1] = old_material;
            vectorRefreshTable.add(aux);
            
            // Dados para gravar em uma tabela de backup no sistema.
            Object [] tab = new Object[6];
            // The west values are read from the model and the east ones through the table. With no
            // row sorter set, both give the same cells.
            tab[0] = Util.desmascarar("###.####", (String) eddyModelWest.getValueAt(tblItemWest.getSelectedRow(), 0));
            tab[1] = (String) eddyModelWest.getValueAt(tblItemWest.getSelectedRow(), 1);
            tab[2] = (String) eddyModelWest.getValueAt(tblItemWest.getSelectedRow(), 2);
            tab[3] = Util.desmascarar("###.####", (String) tblItemEast.getValueAt(tblItemEast.getSelectedRow(), 0));
            tab[4] = (String) tblItemEast.getValueAt(tblItemEast.getSelectedRow(), 1);
            tab[5] = (String) tblItemEast.getValueAt(tblItemEast.getSelectedRow(), 2);
            vectorTableDatabase.add(tab);
            
            // Appended after the pair, so list index i matches vectorRefreshTable index i.
            vectorMask.add(mask);
            listChanges.setListData(vectorMask);
        }
    }                                     

    /**
     * Runs on Enter. The typed code is unmasked with the grid's pattern and then searched as a
     * prefix within the selected group.
     */
    private void txtCodeWestActionPerformed(ActionEvent evt) {                                            
        if (!txtCodeWest.getText().equals("")) {
            fillGrids(true, (Integer) ((Valor) cmbGroupWest.getSelectedItem()).getValor(), null, Util.desmascarar("###.####", txtCodeWest.getText()));
        }
    }                                           

    /**
     * East counterpart of the code search, using the east combo.
     */
    private void txtCodeEastActionPerformed(ActionEvent evt) {                                            
        if (!txtCodeEast.getText().equals("")) {
            fillGrids(false, (Integer) ((Valor) cmbGroupEast.getSelectedItem()).getValor(), null, Util.desmascarar("###.####",txtCodeEast.getText()));
        }
    }                                           

    /**
     * Adding the first item to an empty combo selects it and fires this listener during
     * fillCombos. The loading check keeps that from reloading the grid before it exists, and
     * only the selection of the new group reloads it, not the deselection of the old one.
     */
    private void cmbGroupWestItemStateChanged(ItemEvent evt) {                                              
        if (!loading && evt.getStateChange() == ItemEvent.SELECTED) {
            fillGrids(true, (Integer) ((Valor) cmbGroupWest.getSelectedItem()).getValor(), null, null);
        }
    }                                             

    /**
     * Same rule as the west listener, for the east grid.
     */
    private void cmbGroupEastItemStateChanged(ItemEvent evt) {                                              
        if (!loading && evt.getStateChange() == ItemEvent.SELECTED) {
            fillGrids(false, (Integer) ((Valor) cmbGroupEast.getSelectedItem()).getValor(), null, null);
        }
    }                                             

    /**
     * Delete removes the selected queued pairs. Selected indices come in ascending order, and each
     * earlier removal shifts later items down by one, hence the subtraction. For example,
     * selecting 1 and 3 removes index 1 and then index 3 - 1 = 2. vectorTableDatabase keeps its
     * entry, but salvarBackup only reads it for pairs that linkItem processes.
     */
    private void listChangesKeyPressed(java.awt.event.KeyEvent evt) {                                       
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            int[] aux = listChanges.getSelectedIndices();
            for (int i = 0; i < aux.length; i++) {
                vectorMask.remove(aux[i] - i);
                vectorRefreshTable.remove(aux[i] - i);
            }
            listChanges.setListData(vectorMask);
        }
    }                                      

    /**
     * Each time the tab is shown, the unused list is rebuilt from the database.
     */
    private void jPanel5ComponentShown(java.awt.event.ComponentEvent evt) {                                         
        fillUnusedItens();
    }                                        

    private void txtMaterialActionPerformed(ActionEvent evt) {                                            
    }                                           

    private void txtDescricaoActionPerformed(ActionEvent evt) {                                             
    }                                            

    /**
     * Enter rebuilds the grid from vectorUnusedItens, keeping entries whose raw, unmasked code
     * contains the typed text. Empty text keeps every entry. currentUnusedItens is rebuilt in the
     * same loop, so removeItens still maps rows to codes.
     */
    private void txtMaterialKeyPressed(java.awt.event.KeyEvent evt) {                                       
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            currentUnusedItens.clear();
            eddyModelUnusedItens.clearRows();

            String id_material = txtMaterial.getText();
            for (int i = 0; i < vectorUnusedItens.size(); i++) {
                if (vectorUnusedItens.get(i)[0].contains(id_material)) {
                    EddyTableModel.Row r = eddyModelUnusedItens.addRow();
                    String[] aux = vectorUnusedItens.get(i);

                    // Col: Codigo
                    r.setCellData(0, Util.mascarar("###.####", aux[0]));

                    // Col: Descricao
                    r.setCellData(2, aux[1]);

                    // Col: Unidade
                    r.setCellData(1, aux[2]);

                    // List
                    currentUnusedItens.add(aux[0]);

                }
            }
            eddyModelUnusedItens.fireTableDataChanged();
        }
    }                                      

    /**
     * Enter keeps entries whose name contains the typed text, ignoring case, since both sides are
     * uppercased. Empty text keeps every entry.
     */
    private void txtDescricaoKeyPressed(java.awt.event.KeyEvent evt) {                                        
        if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
            currentUnusedItens.clear();
            eddyModelUnusedItens.clearRows();

            String MatDesc = txtDescricao.getText().toUpperCase();

            for (int i = 0; i < vectorUnusedItens.size(); i++) {
                if (vectorUnusedItens.get(i)[1].toUpperCase().contains(MatDesc)) {
                    EddyTableModel.Row r = eddyModelUnusedItens.addRow();
                    String[] aux = vectorUnusedItens.get(i);

                    // Col: Codigo
                    r.setCellData(0, Util.mascarar("###.####", aux[0]));

                    // Col: Descricao
                    r.setCellData(2, aux[1]);

                    // Col: Unidade
                    r.setCellData(1, aux[2]);

                    // List
                    currentUnusedItens.add(aux[0]);

                }
            }
            eddyModelUnusedItens.fireTableDataChanged();
        }
    }                                       

    /**
     * The Delete key on the unused grid removes the selected materials after a confirmation.
     */
    private void tblUnusedItensKeyPressed(java.awt.event.KeyEvent evt) {                                          
        // Permite remover com a tecla delete.
        if (evt.getKeyCode() == KeyEvent.VK_DELETE) {
            if (Util.confirmado("Tem certeza que deseja apagar os materiais selecionados?")) {
                removeItens();
            }
        }
    }                                         

    /**
     * Same removal as the Delete key, started from the Remover link.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {                                        
        if (Util.confirmado("Deseja remover os itens selecionados?")) {
            removeItens();
        }
    }                                       

    /**
     * Key handler with an empty body. Keys on the history grid do nothing.
     */
    private void tblGerenciamentoKeyPressed(java.awt.event.KeyEvent evt) {                                            
        
    }                                           

    private void txtMaterial1ActionPerformed(ActionEvent evt) {                                             
        
    }                                            

    /**
     * Runs on every key release, not only Enter, once the typed character is in the field,
     * filtering the history by code alone.
     */
    private void txtMaterial1KeyReleased(java.awt.event.KeyEvent evt) {                                        
        fillGerenciamento(txtMaterial1.getText(), "");
    }                                       

    private void txtDescricao1ActionPerformed(ActionEvent evt) {                                              
        
    }                                             

    /**
     * Runs on every key release, filtering the history by description alone.
     */
    private void txtDescricao1KeyReleased(java.awt.event.KeyEvent evt) {                                         
        fillGerenciamento("", txtDescricao1.getText());
    }                                        

    /**
     * An empty code and description list the whole history.
     */
    private void jPanel7ComponentShown(java.awt.event.ComponentEvent evt) {                                         
        fillGerenciamento("", "");
    }                                        

    // Variables declaration - do not modify                     
    private JButton btnCancelar;
    private JButton btnSalvar;
    /**
     * Holds the Valor entries added by fillCombos. The selected entry's value is the group filter
     * for the east grid.
     */
    private JComboBox cmbGroupEast;
    private JComboBox cmbGroupWest;
    private JLabel jLabel1;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPanel7;
    private JPanel jPanel8;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JScrollPane jScrollPane3;
    private JScrollPane jScrollPane4;
    private JScrollPane jScrollPane5;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JTabbedPane jTabbedPane1;
    /**
     * labLink9 and lblRemover are public, unlike the other components.
     */
    public EddyLinkLabel labLink9;
    public EddyLinkLabel lblRemover;
    private JList listChanges;
    private JPanel pnlBaixo;
    private JPanel pnlCorpo;
    private JPanel pnlTopo;
    private JTable tblGerenciamento;
    private JTable tblItemEast;
    private JTable tblItemWest;
    private JTable tblUnusedItens;
    private JTextField txtCodeEast;
    private JTextField txtCodeWest;
    private JTextField txtDescricao;
    private JTextField txtDescricao1;
    private JTextField txtDescriptionEast;
    private JTextField txtDescriptionWest;
    private JTextField txtMaterial;
    private JTextField txtMaterial1;
    // End of variables declaration                   

    public class ThreadManMaterial extends Thread {

        /**
         * Values handed to the fillGrids worker, which reads them in its run method.
         */
        EddyTableModel eddyModel;
        Vector vector;
        String sql;
        DlgProgresso dlgProgress;

        /**
         * Stores the four values only. This class adds no run method, so the work comes from the
         * subclass that fillGrids creates.
         */
        public ThreadManMaterial(EddyTableModel eddyModel, Vector vector, String sql, DlgProgresso dlgProgress) {
            this.eddyModel = eddyModel;
            this.vector = vector;
            this.sql = sql;
            this.dlgProgress = dlgProgress;
        }
    }
}
