/*
 * Shows a searchable table of liquidation rows from CONTABIL_LIQUIDACAO joined to their
 * CONTABIL_EMPENHO, fornecedor and compra rows, limited to the current Global.Orgao and the year
 * in the spinner. The constructor builds the widgets, then swaps in a table backed by an
 * EddyTableModel, then presets the year to Global.exercicio; nothing is loaded until the Filtrar
 * button runs preencherGrid. preencherGrid adds one WHERE fragment chosen by the filter combo to
 * grid_sql, fills the model through ModeloAbstratoBusca, then rewrites display columns and asks
 * getPagamento for each row's paid total. The Fechar button and F12 both go through fechar, which
 * detaches the panel and fires the optional callback.
 */
package consulta;

import almoxarifado.Global;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.sql.Types;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingConstants;

public class PesquisarLiquidacao extends HotkeyPanel {

    /**
     * Base query for the grid; preencherGrid only appends "AND ..." conditions and an ORDER BY, so
     * it must keep ending in a WHERE clause. The first seven selected columns feed the seven model
     * columns in order, and the literal 0 holds the "Pago" slot until preencherGrid overwrites it.
     * Because the organ id is concatenated in the field initializer, it is read once when the
     * panel is constructed. The IS NOT NULL test keeps only empenhos whose liquidation join
     * matched, which also requires TIPO_DESPESA to be one of the four listed codes.
     */
    private String grid_sql = " SELECT DISTINCT E.ID_EMPENHO, E.NUMERO, L.DATA, F.NOME, L.DOCUMENTO, L.VALOR, 0,  E.ID_EXERCICIO, L.ID_LIQUIDACAO " +
                              " FROM CONTABIL_EMPENHO E " +
                              " LEFT JOIN CONTABIL_EMPENHO SE ON SE.ID_EMPENHO = E.ID_EMPENHO " +
                              " AND SE.ID_ORGAO = E.ID_ORGAO AND SE.ID_EXERCICIO = E.ID_EXERCICIO " +
                              " LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA " +
                              " AND C.ID_ORGAO = E.ID_ORGAO AND C.ID_EXERCICIO = E.ID_EXERCICIO " +
                              " LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO " +
                              " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') " +
                              " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR " +
                              " AND F.ID_ORGAO = E.ID_ORGAO " +
                              " WHERE L.ID_LIQUIDACAO IS NOT NULL AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    /**
     * Key column name handed, together with chaveValor, to ModeloAbstratoBusca.preencherGrid on
     * every fill.
     */
    private String[] chave = {"ID_LIQUIDACAO"};
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    /**
     * Replaced with a new Vector before each fill, so each search gets its own collection rather
     * than one shared with the previous search.
     */
    private Vector chaveValor = new Vector();
    private Acesso acesso;
    private Callback callback;

    private javax.swing.JButton btnFechar;
    private javax.swing.JButton btnFechar1;
        
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JPanel pnlCentro;
    private javax.swing.JPanel pnlTopo1;
    private javax.swing.JScrollPane scrlPlano;
    private javax.swing.JSpinner spiExercicio;
    private javax.swing.JTabbedPane tblLiquidacao;
    private javax.swing.JTable tblMain;
    private javax.swing.JTextField txtBusca;
    private javax.swing.JComboBox txtFiltrar;

    /**
     * F12 closes only while the Fechar button is enabled, taking the same path as clicking it.
     */
    protected void eventoF12() {
        if (btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Order matters: iniciarTabela needs scrlPlano, which initComponents creates. The grid stays
     * empty until the first filter.
     */
    public PesquisarLiquidacao(Callback callback, Acesso acesso) {
        this.acesso = acesso;
        this.callback = callback;
        initComponents();
        iniciarTabela();
        txtBusca.setText("");
        spiExercicio.setValue(Global.exercicio);
    }

    /**
     * Rebuilds the grid from scratch on each Filtrar click; an invalid filter value or an OF that
     * is not found leaves the table empty, because rows are cleared before any early return.
     */
    private void preencherGrid() {
        String where = "";
        eddyModel.clearRows();

        // Combo indexes follow the item order set in initComponents: 0 OF number, 1 empenho id, 2
        // L.DATA, 3 supplier name prefix, 4 L.VALOR, 5 document prefix, 6 history prefix. With an
        // empty search box no branch runs and only the year condition applies, listing every
        // liquidation of that year.
        if (txtFiltrar.getSelectedIndex() == 0 && txtBusca.getText().length() > 0) {
            if (! Util.isInteger(txtBusca.getText())) return;
            // Resolves the typed OF (ID_COMPRA) to an empenho id in the chosen year; only the
            // first returned row is used, so when several empenhos share that compra, only one of
            // them is searched.
            String sql_of = " SELECT ID_EMPENHO FROM CONTABIL_EMPENHO " +
                            " WHERE ID_COMPRA = " + txtBusca.getText() + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                            " AND ID_EXERCICIO = " + spiExercicio.getValue();
            EddyDataSource.Query qry_of = acesso.newQuery(sql_of);
            if (! qry_of.next()) {
                Util.mensagemAlerta("OF. não localizada!");
                return;
            }
            where = " AND E.ID_EMPENHO = " + qry_of.getInt(1);
        } else if (txtFiltrar.getSelectedIndex() == 1 && txtBusca.getText().length() > 0) {
            if (! Util.isInteger(txtBusca.getText())) return;
            where = " AND E.ID_EMPENHO = " + txtBusca.getText();
        } else if (txtFiltrar.getSelectedIndex() == 2 && txtBusca.getText().length() > 0) {
            where = " AND L.DATA = " + Util.parseSqlDate(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 3 && txtBusca.getText().length() > 0) {
            where = " AND F.NOME LIKE " + Util.quotarStr(txtBusca.getText() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 4 && txtBusca.getText().length() > 0) {
            // The value is checked with Util.isFloat and then converted from the typed Brazilian
            // notation by Util.brToJavaFloat, and the match on L.VALOR is exact equality, not a
            // range. Filters 3, 5 and 6 append "%" to the text, so typing "ABC" matches values
            // starting with ABC.
            if (! Util.isFloat(txtBusca.getText())) return;
            where = " AND L.VALOR = " + Util.brToJavaFloat(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 5 && txtBusca.getText().length() > 0) {
            where = " AND L.DOCUMENTO LIKE " + Util.quotarStr(txtBusca.getText() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 6 && txtBusca.getText().length() > 0) {
            where = " AND L.HISTORICO LIKE " + Util.quotarStr(txtBusca.getText() + "%");
        }
        where += " AND E.ID_EXERCICIO = " + spiExercicio.getValue();
        // The year condition is added on every path, including the no-filter case; sorting by
        // ID_EMPENHO and then NUMERO keeps all rows of one empenho together.
        String sql = grid_sql + where + " ORDER BY E.ID_EMPENHO, E.NUMERO";
        System.out.println(sql);
        chaveValor = new Vector();
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);
        
        // Post-processing runs over whatever rows the fill produced: columns 0 and 1 get
        // zero-padded patterns, column 2 is converted to Brazilian date format and column 5 to
        // Brazilian number format.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            eddyModel.setValueAt(Util.formatar("0000", eddyModel.getRow(i).getCell(0).getData()), i, 0);
            eddyModel.setValueAt(Util.formatar("000", eddyModel.getRow(i).getCell(1).getData()), i, 1);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(5).getData()), i, 5);
            // Reads columns 0 and 1 back after they were reformatted, so Util.extrairInteiro must
            // recover the integer from the padded text. This issues one extra query per row: 50
            // rows mean 50 payment queries.
            double valor_pago = this.getPagamento(Util.extrairInteiro(eddyModel.getRow(i).getCell(0).getData()), Util.extrairInteiro(eddyModel.getRow(i).getCell(1).getData()));
            // Overwrites the placeholder 0 from grid_sql with the formatted paid total.
            eddyModel.setValueAt(Util.parseSqlToBrFloat(valor_pago), i, 6);
        }
    }

    /**
     * Sums CONTABIL_PAGAMENTO.VALOR over every register of the empenho with this id and number, in
     * the current organ and the spinner's year, using the same four TIPO_DESPESA codes as
     * grid_sql. The year comes from the spinner at call time, not from the row's ID_EXERCICIO.
     */
    public double getPagamento (int id_empenho, int numero) {
        String sql = "SELECT SUM(P.VALOR) FROM CONTABIL_PAGAMENTO P INNER JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO WHERE E.ID_ORGAO = " +
                      Util.quotarStr(Global.Orgao.id) + " AND E.ID_EXERCICIO = " + spiExercicio.getValue() +
                      " AND E.ID_EMPENHO = " + id_empenho + " AND E.TIPO_DESPESA IN ('EMO', 'EOA', 'SEO', 'SOA') AND E.NUMERO = " + numero;
        Vector qry = acesso.getMatrizPura(sql);
        // A SUM without GROUP BY always yields exactly one row, even when no payment matches, so
        // the first row can be read directly; in the no-match case its value is SQL NULL, which
        // goes to Util.extrairDouble.
        Object lin[] = (Object [])qry.get(0);
        return Util.extrairDouble(lin[0]);
    }

    /**
     * Builds the visible table: seven columns whose order must match the first seven columns of
     * grid_sql, since preencherGrid addresses them by index (0 Empenho through 6 Pago).
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // Replaces tblMain, which initComponents put in scrlPlano, as the scroll pane's view, so
        // this must run after initComponents.
        scrlPlano.setViewportView(tblPrincipal);
        eddyModel = new EddyTableModel();
         
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho"); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Núm."); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Data"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        c.setColumn("Documento"); c.setAlign(SwingConstants.LEFT); c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);
        c = new EddyTableModel.Column();
        // Only "Liquidado" and "Pago" are typed NUMERIC; the rest are VARCHAR because
        // preencherGrid stores formatted text in them.
        c.setColumn("Liquidado"); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);    
        c = new EddyTableModel.Column();
        c.setColumn("Pago"); c.setAlign(SwingConstants.RIGHT); c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        tblPrincipal.setModel(eddyModel);
        // One width per column; the loop runs over the column model's count, so adding a column
        // without adding a width here would index past the array.
        int[] tamanhoColunas = new int[] {65, 55, 100, 400, 95, 95, 95};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        // Called last so tblPrincipal already exists when the listeners are attached.
        instalarListenersEditores();
    }

    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
            }
        });
        tblPrincipal.addMouseListener(new MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
            }
        });
    }

    /**
     * Must be called while the panel sits in a container, since it removes itself from
     * getParent(); the callback runs only after removal, and only when one was given.
     */
    private void fechar() {
        getParent().remove(this);
        if (callback != null)
            callback.acao();
    }

    /**
     * Builds a white header strip (title plus separator) at NORTH and a white center panel at
     * CENTER, both laid out with the org.jdesktop.layout GroupLayout.
     */
    private void initComponents() {
        pnlTopo1 = new javax.swing.JPanel();
        jLabel9 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        pnlCentro = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        btnFechar1 = new javax.swing.JButton();
        txtFiltrar = new javax.swing.JComboBox();
        txtBusca = new javax.swing.JTextField();
        tblLiquidacao = new javax.swing.JTabbedPane();
        scrlPlano = new javax.swing.JScrollPane();
        tblMain = new javax.swing.JTable();
        btnFechar = new javax.swing.JButton();
        spiExercicio = new javax.swing.JSpinner();
        jLabel7 = new javax.swing.JLabel();

        setLayout(new java.awt.BorderLayout());
        pnlTopo1.setBackground(new java.awt.Color(255, 255, 255));
        pnlTopo1.setPreferredSize(new java.awt.Dimension(100, 23));
        
        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setForeground(new java.awt.Color(0, 102, 255));
        jLabel9.setText("Consulta de Liquidação de Empenhos");
        
        jSeparator7.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator7.setForeground(new java.awt.Color(0, 102, 255));
        org.jdesktop.layout.GroupLayout pnlTopo1Layout = new org.jdesktop.layout.GroupLayout(pnlTopo1);
        pnlTopo1.setLayout(pnlTopo1Layout);
        pnlTopo1Layout.setHorizontalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 562, Short.MAX_VALUE)
            .add(pnlTopo1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(345, Short.MAX_VALUE))
        );
        pnlTopo1Layout.setVerticalGroup(
            pnlTopo1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );

        add(pnlTopo1, java.awt.BorderLayout.NORTH);
        
        pnlCentro.setBackground(new java.awt.Color(255, 255, 255));
        
        jLabel6.setText("Filtrar:");
        
        btnFechar1.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar1.setMnemonic('F');
        btnFechar1.setText("Filtrar");
        btnFechar1.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar1.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar1.setPreferredSize(new java.awt.Dimension(110, 25));
        // btnFechar1 is the button labeled "Filtrar"; its action is the only trigger for loading
        // the grid.
        btnFechar1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFechar1ActionPerformed(evt);
            }
        });
        
        // The item order here defines the indexes tested in preencherGrid; reordering or inserting
        // items changes which WHERE condition each choice produces.
        txtFiltrar.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "Nº. de OF.", "Nº. de Empenho", "Data do Empenho", "Razão Social", "Valor do Empenho", "Documento", "Histórico" }));
        
        txtBusca.setFont(new java.awt.Font("Dialog", 0, 11));
        
        tblMain.setAutoResizeMode(javax.swing.JTable.AUTO_RESIZE_OFF);
        scrlPlano.setViewportView(tblMain);

        // The tab holds scrlPlano, whose view is later switched to tblPrincipal.
        tblLiquidacao.addTab("Listagem Liquidação", scrlPlano);
        
        btnFechar.setBackground(new java.awt.Color(204, 204, 204));
        btnFechar.setMnemonic('F');
        btnFechar.setText("Fechar");
        btnFechar.setMaximumSize(new java.awt.Dimension(90, 25));
        btnFechar.setMinimumSize(new java.awt.Dimension(90, 25));
        btnFechar.setPreferredSize(new java.awt.Dimension(110, 25));
        // The "Fechar" button; F12 reaches the same fechar call through eventoF12.
        btnFechar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });
        
        jLabel7.setText("Exercício:");
        
        org.jdesktop.layout.GroupLayout pnlCentroLayout = new org.jdesktop.layout.GroupLayout(pnlCentro);
        pnlCentro.setLayout(pnlCentroLayout);
        // Three rows share the width: the tab pane indented by 20 pixels, the filter row (label,
        // combo, text box, year label and spinner, Filtrar), and Fechar pushed to the right edge.
        pnlCentroLayout.setHorizontalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCentroLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(tblLiquidacao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 532, Short.MAX_VALUE))
                    .add(pnlCentroLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel6)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 143, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 134, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(18, 18, 18)
                        .add(jLabel7)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(spiExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 63, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(btnFechar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 73, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
                        .addContainerGap(476, Short.MAX_VALUE)
                        .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        // Top to bottom: filter row aligned on text baseline, the tab pane taking all spare
        // height, then the Fechar button.
        pnlCentroLayout.setVerticalGroup(
            pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCentroLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCentroLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel6)
                    .add(txtFiltrar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(spiExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7)
                    .add(btnFechar1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(tblLiquidacao, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 201, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnFechar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        add(pnlCentro, java.awt.BorderLayout.CENTER);
        
    }

    /**
     * Runs a new search with the current combo, text and year.
     */
    private void btnFechar1ActionPerformed(java.awt.event.ActionEvent evt) {
        preencherGrid();
    }

    private void btnFecharActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    private void exibirPrevisao() {
    }
}
