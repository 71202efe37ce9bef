/*
 * Builds a Swing panel that compares, for each purchase order (an OF, keyed by ID_COMPRA and
 * ID_EXERCICIOOF), the accounting liquidation total with the stock movement total read from
 * CACHE_ESTOQUE_CONFERENCIA, and paints red the rows that disagree. Both Consultar buttons lead to
 * preencherTabela, which checks the chosen filter, builds a WHERE clause, opens a DlgProgresso and
 * starts a ThreadPreencher. That thread runs the query on its own transaction and folds the joined
 * rows into one total per OF, counting each movement and liquidation id once. It passes each
 * finished OF to adicionarLinha. The fields eddyModel, dlg and preencher are shared between the
 * panel and the worker thread, and any earlier thread is interrupted before a new one starts.
 */
package consulta;

import almoxarifado.Global;

import componente.Acesso;
import componente.Callback;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class PsqConferenciaOF extends HotkeyPanel {

    /**
     * Table model created by iniciarTabela; the worker thread appends rows to it, and
     * preencherTabela and ThreadPreencher.interrupt empty it.
     */
    private EddyTableModel eddyModel;
    /**
     * Run by eventoF12 after the panel is removed; null is allowed and just skips that step.
     */
    private Callback callback;
    private Acesso acesso;
    /**
     * Progress dialog, replaced on every preencherTabela call; the running ThreadPreencher shows
     * it and disposes it, and its close listener cancels the fill.
     */
    private DlgProgresso dlg;

    /**
     * initComponents must run before iniciarTabela, because iniciarTabela installs the model on
     * tblPrincipal, which initComponents creates.
     */
    public PsqConferenciaOF(Callback callback, Acesso acesso, String id_orgao) {
        this.callback = callback;
        this.acesso = acesso;
        initComponents();
        iniciarTabela();
        // The notice pane and its warning icon are shown only when Global.conferenciaTempoReal is
        // false, and the icon follows the pane's visibility.
        jScrollPane2.setVisible(!Global.conferenciaTempoReal);
        jLabel1.setVisible(jScrollPane2.isVisible());
    }

    /**
     * Appends one finished OF as a table row, filling the cell indexes 0 to 7 in the column order
     * that iniciarTabela sets up.
     */
    private void adicionarLinha(int ult_id_compra, int id_exercicioof, double vl_contabil, double vl_almoxarifado, String estoque, String fornecedor,
                                String ue) {
        EddyTableModel.Row r = eddyModel.addRow(false);
        r.setCellData(0, ult_id_compra);
        r.setCellData(1, id_exercicioof);
        // Both totals are stored already passed through Util.parseSqlToBrFloat, so the money cells
        // hold display values rather than raw doubles.
        r.setCellData(2, Util.parseSqlToBrFloat(vl_contabil));
        r.setCellData(3, Util.parseSqlToBrFloat(vl_almoxarifado));
        // The difference is accounting minus stock. With 150 and 120 the raw difference is 30,
        // which is nonzero, so the row turns red; with 150 and 150 it is 0 and the row stays
        // plain.
        double diff = Util.truncarValor(vl_contabil - vl_almoxarifado, 2);
        //se a diferença for diferente de 0 OU
        //os dois totais forem 0 então marcar a linha de vermelho
        if (diff != 0 || (vl_almoxarifado == 0 && vl_contabil == 0)) {
            r.setRowForeground(Color.WHITE);
            r.setRowBackground(Color.RED);
        }
        // The difference cell is written after the colour check and uses the same value that the
        // check tested.
        r.setCellData(4, Util.parseSqlToBrFloat(diff));
        r.setCellData(5, estoque);
        r.setCellData(6, fornecedor);
        r.setCellData(7, ue);
        int row = eddyModel.getRowCount() - 1;
    }

    /**
     * Worker that runs the comparison query away from the caller's thread and fills eddyModel. It
     * reads the filter widgets while it runs and switches the Consultar buttons off and on again.
     */
    private class ThreadPreencher extends Thread {

        /**
         * Condition text made by preencherTabela and placed directly after "where" in the query.
         */
        private String where;
        /**
         * Connection opened for each run with autocommit off; the finally block always rolls it
         * back and closes it.
         */
        private Connection c;

        public ThreadPreencher(String where) {
            this.where = where;
        }

        @Override
        public void run() {
            dlg.setVisible(true);
            System.out.println("Início: " + Util.parseSqlToBrTimestamp(new Date()));
            try {
                // Both Consultar buttons stay off while the query runs, so neither can start a
                // second fill from the buttons; the finally block turns them back on.
                jButton1.setEnabled(false);
                jButton2.setEnabled(false);
                // Nothing this run does is committed, because the finally block below rolls the
                // transaction back before it closes it.
                c = Global.acessoSys.novaTransacao();
                c.setAutoCommit(false);
                try {
                    // The method has an empty body, so this call returns at once whatever the flag
                    // is.
                    atualizarCacheSeNecessario(c, Global.conferenciaTempoReal);
                    dlg.getLabel().setText("Buscando informações. Aguarde...");
                    // The query must stay ordered by EC.ID_COMPRA and EC.ID_EXERCICIOOF first. The
                    // loop below closes an OF when ID_COMPRA or ID_EXERCICIOOF changes, so
                    // unordered rows would split one OF into several
                    // table rows. Each subselect returns the full total of one movement or one
                    // liquidation, and that total repeats on every row joined to it.
                    String sql = "select EC.ID_COMPRA, EC.ID_EXERCICIOOF, ES.ID_ESTOQUE || ' - ' || ES.NOME as ESTOQUE, EC.ID_MOVIMENTO, EC.ID_LIQUIDACAO, "
                                 + "(select sum(EM.VL_TOTAL) from ESTOQUE_MOVIMENTO_ITEM EM where EM.ID_MOVIMENTO = EC.ID_MOVIMENTO) as VL_ESTOQUE, "
                                 + "(select sum(L.VALOR) from CONTABIL_LIQUIDACAO L where L.ID_LIQUIDACAO = EC.ID_LIQUIDACAO) as VL_LIQUIDACAO,"
                                 + "F.NOME as FORNECEDOR, UE.ID_UNIDADE || ' - ' || UE.NOME as UE, EC.DT_MOVIMENTO, EC.DT_LIQUIDACAO from"
                                 + " CACHE_ESTOQUE_CONFERENCIA EC\n"
                                 + "left join ESTOQUE_MOVIMENTO E on E.ID_MOVIMENTO = EC.ID_MOVIMENTO\n"
                                 + "left join ESTOQUE ES on E.ID_ESTOQUE = ES.ID_ESTOQUE\n"
                                 + "left join FORNECEDOR F on F.ID_FORNECEDOR = EC.ID_FORNECEDOR and F.ID_ORGAO = EC.ID_ORGAO\n"
                                 + "left join CONTABIL_EMPENHO EMP on EMP.ID_REGEMPENHO = EC.ID_REGEMPENHO\n"
                                 + "left join CONTABIL_FICHA_DESPESA FD on FD.ID_EXERCICIO = EMP.ID_EXERCICIO and FD.ID_ORGAO = EMP.ID_ORGAO and"
                                 + " FD.ID_FICHA = EMP.ID_FICHA\n"
                                 + "left join CONTABIL_UNIDADE UE on UE.ID_UNIDADE = FD.ID_UNIDADE and UE.ID_EXERCICIO = FD.ID_EXERCICIO\n"
                                 + "where " + where + "\norder by EC.ID_COMPRA, EC.ID_EXERCICIOOF, EC.ID_MOVIMENTO, EC.ID_LIQUIDACAO";

                    // The statement behind this result set is closed at the end of the success
                    // path through rs.getStatement().close().
                    ResultSet rs = c.createStatement().executeQuery(sql);
                    // A value of -1 means no row has been read yet; the flush check and the
                    // first-row block both depend on this value.
                    int ult_id_compra = -1;
                    double vl_almoxarifado = 0;
                    double vl_contabil = 0;
                    int id_exercicioof = -1;
                    String estoque = null;
                    String fornecedor = null;
                    String ue = null;
                    int ca = 0, cb = 0;
                    // Sets of the movement and liquidation ids already added to the current OF
                    // (the values are always null). Example: movement 10 with a total of 500,
                    // joined to liquidations 7 and 8, gives two rows that both carry VL_ESTOQUE
                    // 500; the map lets 500 count once, while 7 and 8 each add their own total.
                    Map<Integer, Object> movimentos = new HashMap<>(10);
                    Map<Integer, Object> liquidacoes = new HashMap<>(10);
                    while (rs.next()) {
                        // getInt returns 0 for SQL NULL, so an id of 0 marks a left-joined row
                        // with no movement or no liquidation; the != 0 checks below rely on this.
                        int id_liquidacao = rs.getInt("ID_LIQUIDACAO");
                        int id_movimento = rs.getInt("ID_MOVIMENTO");
                        int id_compra = rs.getInt("ID_COMPRA");
                        int id_exercicio_linha = rs.getInt("ID_EXERCICIOOF");
                        //mudou a compra e a primeira não é -1? então adicionar linha
                        if (ult_id_compra != -1 && (ult_id_compra != id_compra || id_exercicioof != id_exercicio_linha)) {
                            adicionarLinha(ult_id_compra, id_exercicioof, vl_contabil, vl_almoxarifado, estoque, fornecedor, ue);
                            estoque = rs.getString("ESTOQUE");
                            fornecedor = rs.getString("FORNECEDOR");
                            ue = rs.getString("UE");
                            id_exercicioof = rs.getInt("ID_EXERCICIOOF");
                            vl_almoxarifado = 0;
                            vl_contabil = 0;
                            cb = 0;
                            ca = 0;
                            movimentos.clear();
                            liquidacoes.clear();
                            ult_id_compra = id_compra;
                        }

                        // The WHERE clause only requires either date to fall in the range, so each
                        // movement and liquidation is also checked here against its own date, with
                        // both ends included. Example: for a period of 01/03 to 31/03, a row with
                        // a movement on 15/02 and a liquidation on 10/03 passes the query, but
                        // only the liquidation is added.
                        if (rbPeriodo.isSelected()) {
                            // The bounds are parsed from the text fields again for every row, so
                            // they reflect what the fields hold while the thread runs.
                            Date dt1 = Util.parseBrStrToDate(txtData1.getText());
                            Date dt2 = Util.parseBrStrToDate(txtData2.getText());
                            java.sql.Date dt_almoxarifado = rs.getDate("DT_MOVIMENTO");
                            java.sql.Date dt_liquidacao = rs.getDate("DT_LIQUIDACAO");

                            // The id test comes before the date comparison, so a row without a
                            // movement is never compared on its movement date.
                            if (!movimentos.containsKey(id_movimento) && id_movimento != 0 && dt1.getTime() <= dt_almoxarifado.getTime()
                                && dt2.getTime() >= dt_almoxarifado.getTime()) {
                                vl_almoxarifado += rs.getDouble("VL_ESTOQUE");
                                movimentos.put(id_movimento, null);
                                ca++;
                            }
                            if (!liquidacoes.containsKey(id_liquidacao) && id_liquidacao != 0 && dt1.getTime() <= dt_liquidacao.getTime()
                                && dt2.getTime() >= dt_liquidacao.getTime()) {
                                vl_contabil += rs.getDouble("VL_LIQUIDACAO");
                                liquidacoes.put(id_liquidacao, null);
                                cb++;
                            }
                        } else {
                            // Without a period each distinct id adds its total once; the only
                            // other check is that the id is nonzero.
                            if (!movimentos.containsKey(id_movimento) && id_movimento != 0) {
                                vl_almoxarifado += rs.getDouble("VL_ESTOQUE");
                                movimentos.put(id_movimento, null);
                                ca++;
                            }
                            if (!liquidacoes.containsKey(id_liquidacao) && id_liquidacao != 0) {
                                vl_contabil += rs.getDouble("VL_LIQUIDACAO");
                                liquidacoes.put(id_liquidacao, null);
                                cb++;
                            }
                        }
                        //primeira linha
                        if (ult_id_compra == -1) {
                            ult_id_compra = id_compra;
                            estoque = rs.getString("ESTOQUE");
                            fornecedor = rs.getString("FORNECEDOR");
                            ue = rs.getString("UE");
                            id_exercicioof = rs.getInt("ID_EXERCICIOOF");
                        }
                    }
                    // Flushes the last OF, which has no following row to trigger it. With an empty
                    // result the value is still -1 and the table stays empty.
                    if (ult_id_compra != -1) {
                        adicionarLinha(ult_id_compra, id_exercicioof, vl_contabil, vl_almoxarifado, estoque, fornecedor, ue);
                    }
                    // The table is told about the change once, after every row has been added.
                    eddyModel.fireTableDataChanged();
                    rs.getStatement().close();
                } finally {
                    jButton1.setEnabled(true);
                    jButton2.setEnabled(true);
                    try {
                        c.rollback();
                        c.close();
                    } finally {
                        dlg.dispose();
                    }
                }
            } catch (Exception ex) {
                dlg.dispose();
                Util.erro("Falha ao preencher tabela.", ex);

            }

            dlg.setVisible(false);
            System.out.println("Fim: " + Util.parseSqlToBrTimestamp(new Date()));
        }

        @Override
        public void interrupt() {
            stop();
            eddyModel.clearRows(true);
        }
    }
    /**
     * The fill thread started last, or null before the first query and after a cancel from the
     * dialog.
     */
    private ThreadPreencher preencher = null;

    /**
     * Validates the chosen filter, builds the condition text and starts a new ThreadPreencher with
     * a new progress dialog. The table is cleared first, so a failed validation leaves it empty.
     */
    private void preencherTabela() {
        eddyModel.clearRows(true);

        String sql_estoque = "";
        // With the checkbox unchecked, the query is limited to the stock in Global.id_estoque;
        // with it checked, all stocks of the organ are returned.
        if (chkTodosEstoques.isSelected() == false) {
            sql_estoque = " AND EC.ID_ESTOQUE = " + Global.id_estoque;
        }

        StringBuffer where = new StringBuffer("EC.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + sql_estoque);
        // OF mode needs an integer in txtOf and uses the spinner value as the exercise, so exactly
        // one OF and year is matched.
        if (rbOf.isSelected()) {
            if (!Util.isInteger(txtOf.getText())) {
                Util.mensagemAlerta("Digite o número da OF!");
                return;
            } else {
                where.append(" and EC.ID_COMPRA = " + txtOf.getText() + " and EC.ID_EXERCICIOOF = " + spiExercicio.getValue());
            }
        }
        // Period mode needs two valid dates and selects rows where either date is at or after the
        // start and either date is at or before the end; the worker then checks each date
        // separately.
        if (rbPeriodo.isSelected()) {
            if (!Util.isDate(txtData1.getText())) {
                Util.mensagemAlerta("Selecione a data inicial!");
                return;
            } else if (!Util.isDate(txtData2.getText())) {
                Util.mensagemAlerta("Selecione a data final!");
                return;
            }
            where.append(" and (EC.DT_MOVIMENTO >= " + Util.parseSqlDate(txtData1.getText()) + " or EC.DT_LIQUIDACAO >= " + Util.parseSqlDate(txtData1.getText())
                         + ") and " + "(EC.DT_MOVIMENTO <= " + Util.parseSqlDate(txtData2.getText()) + " or " + "(EC.DT_LIQUIDACAO <= " + Util.parseSqlDate(txtData2.getText()) + "))");
        }
        // Any earlier fill is stopped before dlg is replaced, so the old thread cannot keep adding
        // rows to the freshly cleared model.
        if (preencher != null) {
            preencher.interrupt();
        }
        dlg = new DlgProgresso((Frame) getTopLevelAncestor());
        dlg.getLabel().setText("Buscando informações. Aguarde...");
        dlg.setIndeterminado(true);
        // Closing the dialog by its window control cancels the running fill and clears preencher.
        // The listener then throws "Fechamento cancelado." whether or not a fill was running.
        dlg.addWindowListener(new WindowAdapter() {

            @Override
            public void windowClosing(WindowEvent e) {
                if (preencher != null) {
                    dlg.getLabel().setText("CANCELANDO!!! Aguarde...");
                    preencher.interrupt();
                    preencher = null;
                }
                throw new RuntimeException("Fechamento cancelado.");
            }
        });
        // The thread receives a String copy of the buffer's current contents.
        preencher = new ThreadPreencher(new String(where));
        preencher.start();
    }

    /**
     * Defines the eight columns in the same order as the indexes used by adicionarLinha and puts
     * the model on tblPrincipal; the align codes 0, 4 and 2 are passed to EddyTableModel as they
     * stand.
     */
    private void iniciarTabela() {
        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("OF");
        c.setAlign(0);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Exercício");
        c.setAlign(0);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vl. Contab.");
        c.setAlign(4);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Vl. Almox.");
        c.setAlign(4);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Diferença");
        c.setAlign(4);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Estoque");
        c.setAlign(2);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(2);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("U. E.");
        c.setAlign(2);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);

        // One width per column, in column order. The loop bound comes from the column model, so a
        // column added without a width here would run past the end of the array.
        int tamanhoColunas[] = {70, 80, 90, 90, 90, 200, 200, 180};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

    }

    /**
     * Hides the panel, detaches it from its parent if it has one, then runs the callback if one
     * was given; btnFechar reaches it too.
     */
    protected void eventoF12() {
        setVisible(false);
        if (getParent() != null) {
            getParent().remove(this);
        }

        if (callback != null) {
            callback.acao();
        }
    }

    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Creates the widgets, lays them out with GroupLayout and connects each listener to a
        // handler method further down; several of those handlers have empty bodies.
        buttonGroup1 = new ButtonGroup();
        btnFechar = new JButton();
        txtTotalPagto = new EddyNumericField();
        jPanel2 = new JPanel();
        jLabel5 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        txtData2 = new EddyFormattedTextField();
        rbPeriodo = new JRadioButton();
        jButton2 = new JButton();
        jLabel6 = new JLabel();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        jPanel3 = new JPanel();
        jLabel29 = new JLabel();
        txtOf = new EddyNumericField();
        rbOf = new JRadioButton();
        jButton1 = new JButton();
        spiExercicio = new JSpinner();
        jLabel30 = new JLabel();
        jScrollPane2 = new JScrollPane();
        jTextPane1 = new JTextPane();
        jLabel1 = new JLabel();
        chkTodosEstoques = new JCheckBox();

        setBackground(new Color(255, 255, 255));
        addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        btnFechar.setBackground(new Color(204, 204, 204));
        btnFechar.setFont(new Font("Dialog", 0, 12));
        btnFechar.setMnemonic('F');
        btnFechar.setText("F12 - Fechar");
        btnFechar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        // Read-only field, laid out below with a preferred width of 0, so it takes part in the
        // layout but shows no visible content.
        txtTotalPagto.setEditable(false);
        txtTotalPagto.setForeground(new Color(0, 0, 204));
        txtTotalPagto.setFont(new Font("Dialog", 1, 11));
        txtTotalPagto.setName("ID_FORNECEDOR");
        txtTotalPagto.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtTotalPagtoFocusLost(evt);
            }
        });
        txtTotalPagto.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                txtTotalPagtoKeyReleased(evt);
            }
        });

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jLabel5.setFont(new Font("Dialog", 0, 11));
        jLabel5.setText("Data Inicial:");

        txtData1.setFont(new Font("Dialog", 0, 11));
        // The dd/MM/yyyy-style mask gives the text that preencherTabela checks with Util.isDate
        // and the worker parses with Util.parseBrStrToDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        txtData2.setFont(new Font("Dialog", 0, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        rbPeriodo.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rbPeriodo);
        rbPeriodo.setFont(new Font("Dialog", 1, 11));
        // Period mode is the default, so a first Consultar with empty date fields stops at the
        // start-date warning.
        rbPeriodo.setSelected(true);
        rbPeriodo.setText("Por Período (Data da Liquidação)");
        rbPeriodo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbPeriodo.setMargin(new Insets(0, 0, 0, 0));
        rbPeriodo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbPeriodoActionPerformed(evt);
            }
        });

        jButton2.setFont(new Font("Dialog", 0, 11));
        jButton2.setText("Consultar");
        // Mouse clicks go to an empty handler; the action listener below is the one that starts
        // the query, so keyboard activation works as well.
        jButton2.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton2MouseClicked(evt);
            }
        });
        jButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton2ActionPerformed(evt);
            }
        });

        jLabel6.setFont(new Font("Dialog", 0, 11));
        jLabel6.setText("Data Final:");

        GroupLayout jPanel2Layout =
            new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().add(18, 18,
                                      18).add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING).add(jPanel2Layout.createSequentialGroup().add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(txtData1,
                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                           80,
                                                                                                                                                                                           GroupLayout.PREFERRED_SIZE)).add(jPanel2Layout.createSequentialGroup().add(jLabel6).addPreferredGap(LayoutStyle.RELATED).add(txtData2,
                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                                                                                                                                                                                                                                                        80,
                                                                                                                                                                                                                                                                                                                                                                        GroupLayout.PREFERRED_SIZE))).addPreferredGap(LayoutStyle.RELATED,
                                                                                                                                                                                                                                                                                                                                                                                                                      129,
                                                                                                                                                                                                                                                                                                                                                                                                                      Short.MAX_VALUE).add(jButton2).addContainerGap()).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(rbPeriodo)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createSequentialGroup().addContainerGap().add(rbPeriodo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE).add(jPanel2Layout.createParallelGroup(GroupLayout.TRAILING).add(jPanel2Layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel5)).addPreferredGap(LayoutStyle.RELATED).add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel6)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(jPanel2Layout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(jButton2).addContainerGap()))));

        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // Placeholder model that iniciarTabela replaces as soon as the constructor calls it.
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{new Object[0], new Object[0], new Object[0], new Object[0]
        }, new String[]{
                }));
        jScrollPane1.setViewportView(tblPrincipal);

        jPanel3.setBackground(new Color(255, 255, 255));
        jPanel3.setBorder(BorderFactory.createLineBorder(new Color(0, 0, 0)));

        jLabel29.setFont(new Font("Dialog", 0, 11));
        jLabel29.setText("OF:");

        txtOf.setDecimalFormat("");
        txtOf.setFont(new Font("Dialog", 0, 11));
        // Integer-only entry, which preencherTabela checks again with Util.isInteger before using
        // the text in the condition.
        txtOf.setIntegerOnly(true);
        txtOf.setName("ID_FORNECEDOR");
        txtOf.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtOfFocusLost(evt);
            }
        });
        txtOf.addKeyListener(new KeyAdapter() {

            public void keyPressed(KeyEvent evt) {
                txtOfKeyPressed(evt);
            }

            public void keyReleased(KeyEvent evt) {
                txtOfKeyReleased(evt);
            }
        });

        rbOf.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rbOf);
        rbOf.setFont(new Font("Dialog", 1, 11));
        rbOf.setText("Por O.F");
        rbOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOf.setMargin(new Insets(0, 0, 0, 0));
        rbOf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbOfActionPerformed(evt);
            }
        });

        jButton1.setFont(new Font("Dialog", 0, 11));
        jButton1.setText("Consultar");
        jButton1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        jButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        // Gets its value from the radio handlers: Global.exercicio when OF mode is picked and 0
        // when period mode is picked.
        spiExercicio.setFont(new Font("Dialog", 0, 11));

        jLabel30.setFont(new Font("Dialog", 0, 11));
        jLabel30.setText("Exercício:");

        GroupLayout jPanel3Layout =
            new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(rbOf)).add(jPanel3Layout.createSequentialGroup().add(18, 18,
                                      18).add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING).add(jLabel29, GroupLayout.PREFERRED_SIZE, 17, GroupLayout.PREFERRED_SIZE).add(jLabel30)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.TRAILING,
                                                                                                                                                                                                                                                                                                   false).add(GroupLayout.LEADING, spiExercicio).add(GroupLayout.LEADING, txtOf,
                                                                                                                                                                                                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                                                                                                                                                66,
                                                                                                                                                                                                                                                                                                                                Short.MAX_VALUE)).addContainerGap(140,
                                                                                                                                                                                                                                                                                                                                                                  Short.MAX_VALUE)).add(GroupLayout.TRAILING,
                                      jPanel3Layout.createSequentialGroup().addContainerGap(191,
                                                                                            Short.MAX_VALUE).add(jButton1).addContainerGap()));
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().add(jPanel3Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel3Layout.createSequentialGroup().addContainerGap().add(rbOf).addPreferredGap(LayoutStyle.RELATED,
                                                                                                                                                                                                                                                                    30,
                                                                                                                                                                                                                                                                    Short.MAX_VALUE).add(jButton1)).add(jPanel3Layout.createSequentialGroup().add(27, 27, 27).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(spiExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jLabel30)).addPreferredGap(LayoutStyle.RELATED).add(jPanel3Layout.createParallelGroup(GroupLayout.BASELINE).add(txtOf, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel29)))).addContainerGap()));

        jScrollPane2.setBorder(null);

        jTextPane1.setContentType("text/html");
        jTextPane1.setEditable(false);
        jTextPane1.setFont(new Font("Dialog", 0, 11));
        // Notice that the results are refreshed at intervals instead of in real time; the
        // constructor hides it when Global.conferenciaTempoReal is true.
        jTextPane1.setText("<html>\n  <head>\n  </head>\n  <body>\n    <p style=\"margin-top: 0; font: inherited; font-size: 11;\">\n\tO resultado dessa consulta não exibe informações em tempo real. Ela é atualizada automaticamente em intervalos de tempo, por \n\tquestões de performance, devido a grande quantidade de registros. Isso pode causar defasagem na consulta de registros alterados recentemente.\n    </p>\n  </body>\n</html>\n");
        jScrollPane2.setViewportView(jTextPane1);

        // The warning icon is loaded from the classpath at /img/atencao_48.png.
        jLabel1.setIcon(new ImageIcon(getClass().getResource("/img/atencao_48.png")));
        jLabel1.setToolTipText("ATENÇÃO!");

        // Unchecked by default, so the first query is limited to Global.id_estoque.
        chkTodosEstoques.setBackground(new Color(255, 255, 255));
        chkTodosEstoques.setFont(new Font("Tahoma", 1, 11));
        chkTodosEstoques.setText("Todos os Almoxarifados");

        GroupLayout layout =
            new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING,
                                      layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, jScrollPane1,
                                                                                                                                                GroupLayout.DEFAULT_SIZE,
                                                                                                                                                684,
                                                                                                                                                Short.MAX_VALUE).add(layout.createSequentialGroup().add(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(txtTotalPagto, GroupLayout.PREFERRED_SIZE, 0, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(layout.createSequentialGroup().add(chkTodosEstoques).addPreferredGap(LayoutStyle.RELATED, 417, Short.MAX_VALUE).add(btnFechar, GroupLayout.PREFERRED_SIZE, 107, GroupLayout.PREFERRED_SIZE)).add(GroupLayout.LEADING, layout.createSequentialGroup().add(jLabel1).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane2, GroupLayout.DEFAULT_SIZE, 624, Short.MAX_VALUE))).addContainerGap()));
        layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.LEADING,
                                                                                                                                                                         false).add(jScrollPane2).add(jLabel1,
                                                                                                                                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                      GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                                                      Short.MAX_VALUE)).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(75, 75, 75).add(txtTotalPagto, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(jPanel2, GroupLayout.PREFERRED_SIZE, 92, GroupLayout.PREFERRED_SIZE).add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 216, Short.MAX_VALUE).addPreferredGap(LayoutStyle.RELATED).add(layout.createParallelGroup(GroupLayout.BASELINE).add(btnFechar).add(chkTodosEstoques)).addContainerGap()));
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Has an empty body, so the call in ThreadPreencher.run leaves the cache table as it is and
     * ignores the forcar flag.
     */
    @Deprecated
    private void atualizarCacheSeNecessario(Connection c, boolean forcar) throws SQLException {
    }

    /**
     * Entry point for both Consultar buttons; which filter is used depends on the selected radio
     * button, not on which button was pressed.
     */
    private void jButton2ActionPerformed(ActionEvent evt) {
        preencherTabela();
    }

    private void jButton2MouseClicked(MouseEvent evt) {
    }

    private void rbOfActionPerformed(ActionEvent evt) {
        // Switching to OF mode clears both dates and preselects the current exercise from
        // Global.exercicio.
        if (rbOf.isSelected()) {
            txtData1.setText("");
            txtData2.setText("");
            spiExercicio.setValue(Global.exercicio);
        }
    }

    private void rbPeriodoActionPerformed(ActionEvent evt) {
        // Switching to period mode clears the OF number and resets the exercise spinner to 0.
        if (rbPeriodo.isSelected()) {
            txtOf.setText("");
            spiExercicio.setValue(0);
        }
    }

    private void jButton1MouseClicked(MouseEvent evt) {
    }

    private void jButton1ActionPerformed(ActionEvent evt) {
        // Sends the OF panel's button through the same path as the period panel's button, so the
        // two run the same code.
        jButton2ActionPerformed(evt);
    }

    private void txtOfKeyReleased(KeyEvent evt) {
    }

    private void txtOfKeyPressed(KeyEvent evt) {
    }

    private void txtOfFocusLost(FocusEvent evt) {
    }

    private void formFocusGained(FocusEvent evt) {
    }

    private void txtTotalPagtoKeyReleased(KeyEvent evt) {
    }

    private void txtTotalPagtoFocusLost(FocusEvent evt) {
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
        // The close button takes the same path as the F12 handler.
        eventoF12();
    }

    // Variables declaration//GEN-BEGIN:variables
    private JButton btnFechar;
    /**
     * Groups rbPeriodo and rbOf so that only one filter mode is selected at a time, starting with
     * rbPeriodo.
     */
    private ButtonGroup buttonGroup1;
    private JCheckBox chkTodosEstoques;
    private JButton jButton1;
    private JButton jButton2;
    private JLabel jLabel1;
    private JLabel jLabel29;
    private JLabel jLabel30;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTextPane jTextPane1;
    private JRadioButton rbOf;
    private JRadioButton rbPeriodo;
    private JSpinner spiExercicio;
    /**
     * Displays eddyModel once iniciarTabela has run, with an EddyTableCellRenderer on every
     * column.
     */
    private JTable tblPrincipal;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Read as text by preencherTabela, which requires an integer before adding it to the condition
     * as EC.ID_COMPRA.
     */
    private EddyNumericField txtOf;
    private EddyNumericField txtTotalPagto;
    // End of variables declaration//GEN-END:variables
}
