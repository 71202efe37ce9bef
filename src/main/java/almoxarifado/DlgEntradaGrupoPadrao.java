/*
 * Collects a period, an entry kind, a stock choice and a sort order. From these it builds an SQL
 * query that sums the item values of stock entry movements per movement, supplier and AUDESP
 * group. The query and the header texts go to RptEntradaGrupoPadrao. The Acesso constructor builds
 * the widgets, centres the dialog and focuses the first date field. The Imprimir and Visualizar
 * buttons and the eventoF6 and eventoF7 hooks all end in ok, which assembles where, cmd and ord in
 * that fixed order, starts the report and then disposes the dialog. Cancelar and eventoF5 only
 * dispose it.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptEntradaGrupoPadrao;

/**
 * Dialog built on HotkeyDialog. Its state is the Acesso handle plus the Swing widgets, whose
 * selections are read only when ok runs, so nothing is computed while the user changes options.
 */
public class DlgEntradaGrupoPadrao extends HotkeyDialog {

    /** Configura os comandos para os atalhos do teclado */
    private void configurarAtalhos() {
        // Binding on pnlCorpo with WHEN_IN_FOCUSED_WINDOW makes each key fire while any component
        // in this dialog's window has focus, not only when the panel itself is focused. Each
        // input-map name must match an action-map key exactly, or the keystroke resolves to
        // nothing.
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    private boolean fornecedor_encontrado = false;
    /**
     * Database handle from the constructor. ok uses it to look up the stock name and also hands it
     * to the report, so it must be set before ok runs.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /** Classes de eventos */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
        }
    }

    private class EventoF5 extends AbstractAction {

        /**
         * F5 through this action closes the dialog without building any query.
         */
        public void actionPerformed(ActionEvent evt) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        /**
         * F6 through this action passes false, the same flag the Imprimir button sends, rather
         * than the true sent by Visualizar.
         */
        public void actionPerformed(ActionEvent evt) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent evt) {
            // Enter acts like Tab on every focused component except a plain button.
            Component c = DlgEntradaGrupoPadrao.this.getFocusOwner();
            // getClass() != JButton.class is an exact class test. A focused plain JButton keeps
            // focus, while any JButton subclass would still pass focus on.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Field initializers run before the constructor body, so these actions exist before
     * configurarAtalhos places them in the action map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    private String tipo;
    private String anula;
    private String titulo;

    /** Cria o dialogo sem inicializar os componentes */
    public DlgEntradaGrupoPadrao(java.awt.Frame parent, boolean modal) {
        // Only passes parent and modality to HotkeyDialog and builds no widgets. Used alone, it
        // leaves every component field null and ok would fail.
        super(parent, modal);
    }

    /** Instancia o dialogo modal com o acesso ao banco */
    public DlgEntradaGrupoPadrao(Acesso acesso) {
        // Chains to the bare constructor with no parent frame and modal set to true, so the caller
        // blocks until the dialog is disposed.
        this(null, true);

        // Must run before labTitulo and txtData1 are touched below, since those fields are only
        // assigned inside initComponents.
        initComponents();

        this.acesso = acesso;
        this.tipo = tipo;

        // The header keeps the default "IMPRIMIR" text from initComponents unless titulo holds a
        // value.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        centralizar();
        // Puts the cursor in the start date, the first field ok reads.
        txtData1.requestFocus();
    }

    /** Fecha o formulario */
    private void fechar(){
        // Releases the window. Closing through the title bar does the same because of
        // DISPOSE_ON_CLOSE in initComponents.
        dispose();
    }

    /** Monta a consulta e exibe o relatorio */
    private void ok(Boolean visualizar) {
        // Always restricts to the current organ, quoted as a string. Later filters are appended to
        // where, and where is placed before cmd. So every extra condition lands before cmd's GROUP
        // BY, which must come last but for ORDER BY.
        String where = "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Both date texts are converted by Util.brToJavaDate and quoted. BETWEEN includes both
        // ends. GROUP BY 1..9 names every non-aggregated select column, so SUM(I.VL_TOTAL) gives
        // one total per distinct combination of those nine values.
        String cmd = "AND M.ENTRADA = 'S' AND M.DATA BETWEEN "
                + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND "
                + Util.quotarStr(Util.brToJavaDate(txtData2.getText()))
                + " GROUP BY 1,2,3,4,5,6,7,8,9 ";

        // Header label for the kind. It stays empty only if no kind radio is selected, which
        // rbTodas being preselected prevents at start.
        String especie = "";

        // The checks are independent ifs, but GroupEntrada lets at most one of these radios be
        // selected, so at most one TIPO condition is added. "Todas" adds only spaces and no
        // filter. Compra maps to 'C', Doação to 'D', Devolução to 'V' and Troca to 'O'.
        if (rbTodas.isSelected()) {
            where += "  ";
            especie = "ESPÉCIE: TODAS";
        }
        if (rbCompra.isSelected()) {
            where += " AND M.TIPO = 'C' ";
            especie = "ESPÉCIE: COMPRA";
        }
        if (rbDoacao.isSelected()) {
            where += " AND M.TIPO = 'D' ";
            especie = "ESPÉCIE: DOAÇÃO";
        }
        if (rbDevolucao.isSelected()) {
            where += " AND M.TIPO = 'V' ";
            especie = "ESPÉCIE: DEVOLUÇÃO";
        }
        if(rbTroca.isSelected()){
            where += " AND M.TIPO = 'O' ";
            especie = "ESPÉCIE: TROCA";
        }
        
        String estoque = "";

        if (!CbTodos.isSelected()) {
            where += " AND M.ID_ESTOQUE = " + Global.id_estoque;

            String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
            // Moves to the first row before reading column 1. For id 3 whose NOME is X, the header
            // becomes "ESTOQUE: 3 - X".
            qry_estoque.next();

            estoque = "ESTOQUE: " + Global.id_estoque + " - " + qry_estoque.getString(1);
        } else {
            estoque = "ESTOQUE: TODOS OS ESTOQUES";
        }

        String ord = "";        
        String sql = "";

        // Select column numbers used by GROUP BY and ORDER BY: 1 DATA, 2 DOCUMENTO, 3 ID_COMPRA, 4
        // RECEBEDOR, 5 CPF_CNPJ, 6 FORNECEDOR, 7 ID_AUDESP, 8 ID_GRUPOAUDESP, 9 GRUPO_AUDESP, 10
        // VL_TOTAL. The inner joins go item, material, group, AUDESP group and supplier. The
        // supplier must match on both id and organ, or the movement row is dropped.
        sql = " SELECT M.DATA, M.DOCUMENTO, M.ID_COMPRA, M.RECEBEDOR, F.CPF_CNPJ,  F.NOME AS FORNECEDOR, GA.ID_AUDESP, GA.ID_GRUPOAUDESP, GA.NOME AS GRUPO_AUDESP,  SUM(I.VL_TOTAL) AS VL_TOTAL "
                + " FROM ESTOQUE_MOVIMENTO M "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                + " INNER JOIN FORNECEDOR F ON "
                + " F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO ";

        // Fallback ordering by date alone, kept only if no ordering radio is selected. The
        // printout to standard output shows the query with this fallback, before the selection
        // below replaces it.
        ord = "ORDER BY 1";
        System.out.println(sql+ where+cmd+ord);
        
        // Every ordering option sorts first by column 8, ID_GRUPOAUDESP, so rows of one AUDESP
        // group stay together, then by the chosen column. Data uses 1, Documento 2, OF 3
        // (ID_COMPRA), Recebedor 4 and Fornecedor 6 (supplier name). With rbData preselected, the
        // default is "ORDER BY 8,1".
        if (rbData.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,1\n";
        }
        if (rbDoc.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,2\n";
        }
        if (rbOf.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,3\n";
        }
        if (rbReceb.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,4\n";
        }
        if (rbFornecedor.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,6\n";
        }

        // Header text built from the raw field contents, with " À " between the start and end
        // dates as typed.
        String periodo = txtData1.getText() + " À " + txtData2.getText();
        System.out.println(sql + where + cmd + ord);
        // The report gets the full SQL in the order sql, where, cmd, ord, plus the header strings
        // and this dialog. The visualizar flag is true only from Visualizar and eventoF7.
        RptEntradaGrupoPadrao rpt = new RptEntradaGrupoPadrao(acesso, visualizar, sql+where+cmd+ord,
                periodo, especie, estoque, this);
        rpt.exibirRelatorio();        
        
        // Runs after exibirRelatorio returns, so the dialog is disposed once per print or preview
        // request.
        fechar();
    }

    /** Inicializa os componentes do formulario. */
    private void initComponents() {
        // buttonGroup holds the ordering radios and GroupEntrada the kind radios, which makes each
        // set mutually exclusive. ok relies on that to add at most one TIPO filter and one ORDER
        // BY.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupEntrada = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        btnCancelar2 = new javax.swing.JButton();
        btnImprimir1 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator5 = new javax.swing.JSeparator();
        jLabel5 = new javax.swing.JLabel();
        rbData = new javax.swing.JRadioButton();
        rbDoc = new javax.swing.JRadioButton();
        rbOf = new javax.swing.JRadioButton();
        rbReceb = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        jLabel8 = new javax.swing.JLabel();
        rbCompra = new javax.swing.JRadioButton();
        rbDoacao = new javax.swing.JRadioButton();
        rbTodas = new javax.swing.JRadioButton();
        rbDevolucao = new javax.swing.JRadioButton();
        rbFornecedor = new javax.swing.JRadioButton();
        jSeparator7 = new javax.swing.JSeparator();
        CbTodos = new javax.swing.JCheckBox();
        rbTroca = new javax.swing.JRadioButton();

        // Title-bar close disposes the window, the same outcome as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // getResource returns null if the image is not on the classpath. ImageIcon then throws on
        // that null URL, and the dialog cannot be built.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // Header: title and subtitle stacked on the left. A gap of at least 38 that can stretch
        // pushes the icon to the right edge.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // BorderLayout arrangement: header NORTH, button bar SOUTH, options panel CENTER. The
        // CENTER panel takes the leftover space.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        // The Alt mnemonics C, O and V sit beside the F5/F6/F7 labels. The labels only describe
        // keys; the key handling itself is in the actions and the eventoF hooks.
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Each button listener delegates to a private handler, and each handler ends in fechar or
        // ok.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The flexible leading container gap right-aligns the three buttons, with the separator
        // spanning the full width above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask accepts only digits in a two/two/four slash pattern, the text shape
        // Util.brToJavaDate receives in ok. The mask does not make the date valid.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período:");

        rbData.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbData);
        rbData.setFont(new java.awt.Font("Dialog", 0, 11));
        // Preselected, so a report run without touching the options is ordered by AUDESP group and
        // then date.
        rbData.setSelected(true);
        rbData.setText("Data");
        rbData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbData.setOpaque(false);
        rbData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDataActionPerformed(evt);
            }
        });

        rbDoc.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbDoc);
        rbDoc.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDoc.setText("Documento");
        rbDoc.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoc.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDoc.setOpaque(false);

        rbOf.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbOf);
        rbOf.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOf.setText("OF");
        rbOf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOf.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOf.setOpaque(false);

        rbReceb.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbReceb);
        rbReceb.setFont(new java.awt.Font("Dialog", 0, 11));
        rbReceb.setText("Recebedor");
        rbReceb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbReceb.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbReceb.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Imprimir por ordem de:");

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Espécie:");

        rbCompra.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbCompra);
        rbCompra.setFont(new java.awt.Font("Dialog", 0, 11));
        rbCompra.setText("Compra");
        rbCompra.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCompra.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCompra.setOpaque(false);
        rbCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCompraActionPerformed(evt);
            }
        });

        rbDoacao.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbDoacao);
        rbDoacao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDoacao.setText("Doação");
        rbDoacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoacao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDoacao.setOpaque(false);

        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        // Preselected, so the default query has no TIPO filter and the header reads "ESPÉCIE:
        // TODAS".
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbDevolucao.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbDevolucao);
        rbDevolucao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDevolucao.setText("Devolução");
        rbDevolucao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDevolucao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDevolucao.setOpaque(false);

        rbFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbFornecedor);
        rbFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        rbFornecedor.setText("Fornecedor");
        rbFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbFornecedor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbFornecedor.setOpaque(false);

        CbTodos.setBackground(new java.awt.Color(255, 255, 255));
        // Starts unchecked, so by default the query is limited to Global.id_estoque and triggers
        // the name lookup in ok.
        CbTodos.setText("Todos os Almoxarifados");

        rbTroca.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbTroca);
        rbTroca.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTroca.setText("Troca");
        rbTroca.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTroca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTroca.setOpaque(false);

        // Top to bottom the body shows: period, kind radios, the all-stocks checkbox, then
        // ordering radios in two columns (Data/Documento/OF and Recebedor/Fornecedor).
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodas)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbCompra)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbDoacao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbDevolucao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbTroca)
                .addContainerGap(18, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(139, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(210, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(267, Short.MAX_VALUE))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbData)
                            .add(rbDoc)
                            .add(rbOf))
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbReceb)
                            .add(rbFornecedor)))
                    .add(jLabel7))
                .addContainerGap(151, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(CbTodos)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel8)
                .add(3, 3, 3)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbCompra)
                    .add(rbDoacao)
                    .add(rbDevolucao)
                    .add(rbTroca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(CbTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbData)
                    .add(rbReceb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbDoc)
                    .add(rbFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(39, 39, 39))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the window from the preferred sizes set above. It must follow every add, or
        // later components would not be counted.
        pack();
    }

    /**
     * Selecting a kind or order radio triggers nothing here; ok reads the selection state only
     * when it runs.
     */
    private void rbTodasActionPerformed(ActionEvent evt) {
    }

    private void rbCompraActionPerformed(ActionEvent evt) {
    }

    private void rbDataActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Closes without a query.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Same path as F6: ok(false).
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
    }

    /**
     * Calls ok(true), as eventoF7 does.
     */
    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }
    /** Fecha formulario */
    protected void eventoF5() {
        // Same outcome as the F5 action and the Cancelar button.
        fechar();
    }
    /** Imprime o relatorio */
    protected void eventoF6() {
        // Same path as the Imprimir button.
        ok(false);
    }

    /**
     * Differs from eventoF6 only in the true flag, which reaches the report unchanged.
     */
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Kind radios: Todas, Compra, Doação, Devolução and Troca.
     */
    private javax.swing.ButtonGroup GroupEntrada;
    private javax.swing.ButtonGroup GroupOrdem;
    /**
     * Checked means no stock filter and a fixed header text. Unchecked means Global.id_estoque
     * filters the query.
     */
    private javax.swing.JCheckBox CbTodos;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    /**
     * Ordering radios: Data, Documento, OF, Recebedor and Fornecedor.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JLabel labTitulo;
    /**
     * Options panel. It also carries the key bindings from configurarAtalhos.
     */
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbCompra;
    private javax.swing.JRadioButton rbData;
    private javax.swing.JRadioButton rbDevolucao;
    private javax.swing.JRadioButton rbDoacao;
    private javax.swing.JRadioButton rbDoc;
    private javax.swing.JRadioButton rbFornecedor;
    private javax.swing.JRadioButton rbOf;
    private javax.swing.JRadioButton rbReceb;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JRadioButton rbTroca;
    /**
     * Start and end of the period. The text feeds both the BETWEEN bounds and the header string in
     * ok.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
}
