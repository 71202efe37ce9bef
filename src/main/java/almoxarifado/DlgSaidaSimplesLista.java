/*
 * Shows a modal print dialog where the user enters a date period and an entry-type filter, then
 * builds a SQL query over stock movements and their items and passes it to RptSaidaSimplesLista to
 * print or preview. The constructor taking an Acesso is the working entry point: it builds the
 * components, keeps the access object for the report and centres the dialog. The three buttons and
 * the F5, F6 and F7 hooks all lead into two private methods: fechar disposes the dialog, and ok
 * builds the query and runs the report. Each time ok runs, it rebuilds the query from the current
 * field values and the global organ and stock ids, and it disposes the dialog once the report call
 * returns.
 */
package almoxarifado;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptSaidaSimplesLista;

/**
 * Extends HotkeyDialog, and the eventoF5, eventoF6 and eventoF7 overrides below plug into it.
 */
public class DlgSaidaSimplesLista extends HotkeyDialog {

    /**
     * Only calls the superclass, so it neither creates nor adds any component. The Acesso
     * constructor calls it first and then runs initComponents itself.
     */
    public DlgSaidaSimplesLista(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Creates every widget, sets fonts, colours and texts, and wires the listeners to the handlers
     * below. It lays out three regions on the content pane: the header at NORTH, the button bar at
     * SOUTH and the form at CENTER. It must run before any other method touches a component field,
     * because all of them stay null until here. The pack call at the end sizes the window from the
     * preferred sizes the layouts declare.
     */
    private void initComponents() {
        buttonGroup = new javax.swing.ButtonGroup();
        GroupTipoEntrada = new javax.swing.ButtonGroup();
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
        jLabel5 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        jLabel8 = new javax.swing.JLabel();
        rbTodas = new javax.swing.JRadioButton();
        rbNormal = new javax.swing.JRadioButton();
        rbTransferencia = new javax.swing.JRadioButton();

        // Disposing on close ends the dialog the same way fechar does, so closing the window and
        // pressing Cancelar leave the same state.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // Header layout: title and subtitle are stacked on the left, and a stretchable gap
        // (preferred 38) pushes the icon to the right edge.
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

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // The Cancelar, Imprimir and Visualizar listeners forward to handlers that call fechar,
        // ok(false) and ok(true). These match the F5, F6 and F7 labels on the buttons.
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

        // Button bar: a leading container gap that can grow pushes the three buttons to the right
        // edge, and the separator spans the full width above them.
        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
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
        // The mask lays out digits as two, two and four separated by slashes. The ok method
        // converts this text with Util.brToJavaDate, and the two fields become the ends of the
        // BETWEEN range.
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
        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Entrada");
        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        // rbTodas, rbNormal and rbTransferencia share GroupTipoEntrada, so at most one is selected
        // at a time. Because rbTodas starts selected and nothing here clears the group, ok always
        // finds exactly one of its three branches true.
        GroupTipoEntrada.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        // The listeners on rbTodas and rbNormal reach empty handlers, and rbTransferencia has
        // none. The filter is read from the selection state only when ok runs.
        rbTodas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbNormal.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipoEntrada.add(rbNormal);
        rbNormal.setFont(new java.awt.Font("Dialog", 0, 11));
        rbNormal.setText("Normal");
        rbNormal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        rbTransferencia.setBackground(new java.awt.Color(255, 255, 255));
        GroupTipoEntrada.add(rbTransferencia);
        rbTransferencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Form layout: the period label sits above the two 80-pixel date fields, which are joined
        // by the narrow "à" label. Below come a separator, the entry-type label and the three
        // radio buttons in a row 18 pixels apart.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jLabel5))
                .addContainerGap(129, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodas)
                .add(18, 18, 18)
                .add(rbNormal)
                .add(18, 18, 18)
                .add(rbTransferencia)
                .addContainerGap(94, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(228, Short.MAX_VALUE))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia))
                .addContainerGap(18, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Empty: a change of selection takes effect only when ok reads isSelected.
     */
    private void rbNormalActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbTodasActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * These three handlers mirror the F-key hooks. Cancelar closes, Imprimir calls ok with
     * visualizar false, and Visualizar calls it with true.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
}

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        ok(false);
}

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {
        ok(true);
    }
    /**
     * Hook overrides from HotkeyDialog that give F5, F6 and F7 the same effect as the three
     * buttons whose labels name those keys.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }


    /**
     * Key actions registered by configurarAtalhos. The F3, F4 and F12 actions have empty bodies,
     * so pressing those keys does nothing here.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Same effect as eventoF5 and eventoF6 above, reached through the input map that
     * configurarAtalhos sets up on pnlCorpo.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false
            );
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Enter moves focus to the next component in the focus cycle, unless the focus owner's
            // class is exactly JButton. On a plain button, Enter is left to the button itself. A
            // subclass of JButton fails the identity check, so it still passes focus on; for
            // example, Enter in txtData1 moves on past the field.
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Action instances are kept in fields so that configurarAtalhos registers these same objects
     * in the action map.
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

    /**
     * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so the keys
     * fire whenever any component of this dialog has focus, not only the panel. Each key maps to a
     * name in the input map, and that name maps to the action in the action map. Both maps must
     * use the same name for a binding to work.
     */
    private void configurarAtalhos() {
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
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Working constructor: this(null, true) makes the dialog modal with no owner frame.
     * initComponents must come next, before labTitulo and txtData1 are touched. The acesso stored
     * here is the one ok passes to RptSaidaSimplesLista.
     */
    public DlgSaidaSimplesLista(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // The header text is replaced only when titulo is not null; otherwise it keeps the
        // "IMPRIMIR" set in initComponents.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        // Called after initComponents has packed the window.
        centralizar();


        txtData1.requestFocus();
    }

    private void fechar() {
        dispose();
    }

    /**
     * Builds the report query from the form and hands it to RptSaidaSimplesLista, together with
     * the visualizar flag and this dialog. It then disposes the dialog. The date fields are passed
     * on as typed, so the period must be filled in before Imprimir, Visualizar, F6 or F7 is used.
     */
    private void ok(Boolean visualizar) {

        String ord = "";
                // Each result row is one movement item. Inner joins link movements to their items
                // and destination, so a movement without items or without a matching destination
                // yields no row. The left join on material keeps items whose material id has no
                // match, with a null name and unit. DESTINO joins the id and the name, so
                // destination 7 named ALMOX becomes "7 - ALMOX".
                String sql = " SELECT  MO.DATA, MO.ID_RCMS,  MO.DOCUMENTO,  " +
                "        MO.RECEBEDOR,  D.ID_DESTINO||' - '||D.NOME AS DESTINO,  " +
                "        MA.NOME AS MATERIAL, MO.PLACA_VEICULO,  " +
                "        MA.UNIDADE, I.ID_MATERIAL,  " +
                "        I.QUANTIDADE, I.VL_UNITARIO, I.VL_TOTAL, " +
                " I.ID_ITEM, MO.ID_MOVIMENTO" +
                " FROM" +
                " ESTOQUE_MOVIMENTO MO " +
                " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = MO.ID_DESTINO " +
                " LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL ";

        // Keeps only rows for the current organ id, quoted as a string, and the current stock id,
        // unquoted, both read from Global. It also limits MO.DATA to the range between the two
        // converted field values, and BETWEEN includes both ends.
        String where = " WHERE" + " MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                " AND MO.ID_ESTOQUE = " + Global.id_estoque +
                " AND MO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        // The button group means exactly one of these three branches adds a clause. Normal keeps
        // ENTRADA 'N', Transferência keeps 'T' and Todas keeps both, so movements with any other
        // ENTRADA value never appear. Each clause ends with a space, which keeps it apart from ord
        // when the strings are joined.
        if (rbNormal.isSelected()) {
            where += " AND MO.ENTRADA = 'N' ";
        }
        if (rbTransferencia.isSelected()) {
            where += " AND MO.ENTRADA = 'T' ";
        }
        if (rbTodas.isSelected()) {
            where += " AND MO.ENTRADA IN ('N', 'T') ";
        }
        // Positional ordering over the select list: column 13 is I.ID_ITEM and column 1 is
        // MO.DATA. Rows therefore sort by item id first, and by date only among equal item ids.
        // Adding or removing a selected column before position 13 changes which column is sorted
        // first.
        ord = "ORDER BY 13,1";


        System.out.println(sql + where + ord);
        System.out.println(sql + ord);
        // visualizar is true when called from Visualizar or F7 and false from Imprimir or F6. The
        // query string is the concatenation of select, filter and ordering.
        RptSaidaSimplesLista rpt = new RptSaidaSimplesLista(acesso, sql + where + ord, visualizar, this);
        rpt.exibirRelatorio();
        // The dialog is disposed only after exibirRelatorio has returned.
        fechar();
    }
    /**
     * GroupTipoEntrada holds the three entry-type radio buttons, and ok reads its selection.
     */
    private javax.swing.ButtonGroup GroupTipoEntrada;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbNormal;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JRadioButton rbTransferencia;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;

}
