/*
 * Shows a modal dialog where the user enters a date range and picks an entry kind, then builds a
 * SQL query over stock movements and hands it to RptEntradaSimplesLista to print or preview. The
 * Acesso constructor builds the Swing layout through initComponents. The button listeners, the F5
 * to F7 overrides and the inner key actions each lead to one of two methods: fechar, which
 * disposes the window, or ok, which reads the two date fields and the selected radio button,
 * assembles the query, runs the report and then closes the dialog. The organ and stock filters
 * come from Global, not from the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntradaSimplesLista;

/**
 * Extends HotkeyDialog, whose eventoF5, eventoF6 and eventoF7 methods are overridden below so the
 * function keys do what the matching buttons do.
 */
public class DlgEntradaSimplesLista extends HotkeyDialog{
    /**
     * Holds the three radio buttons so only one entry kind is selected at a time; ok relies on
     * this to append a single ENTRADA condition.
     */
    private ButtonGroup buttonGroup;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbNormal;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    /**
     * Start of the period; ok converts its masked text with Util.brToJavaDate and uses it as the
     * lower bound of BETWEEN.
     */
    private componente.EddyFormattedTextField txtData1;
    /**
     * End of the period; ok uses it as the upper bound of BETWEEN, so the end date itself is
     * included.
     */
    private componente.EddyFormattedTextField txtData2;
    /**
     * Builds the three regions of the content pane: a header panel at NORTH, the button bar at
     * SOUTH and the form body at CENTER. Every component field is created here, so this must run
     * before any other method reads one.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
        btnImprimir1 = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        jSeparator5 = new JSeparator();
        rbTodas = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTransferencia = new JRadioButton();

        // Disposing on close releases the dialog rather than hiding it, the same effect fechar
        // has.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The flexible gap, preferred 74 and growing without limit, pushes the icon to the right
        // edge while the title and subtitle stay left aligned.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 74, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        // With BorderLayout, the button panel added at CENTER below fills the whole bottom strip.
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Each button delegates to a handler so a click and the matching function key take the
        // same path: Cancelar to fechar, Imprimir to ok(false), Visualizar to ok(true).
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The leading container gap grows without limit, so the three buttons stay right aligned
        // as the dialog widens, while the separator spans the full width above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(46, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask shapes the text that ok later passes to Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período:");

        rbTodas.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbTodas);
        rbTodas.setFont(new Font("Dialog", 0, 11));
        // Todas starts selected, and the ButtonGroup keeps one button selected afterwards, so ok
        // always finds one entry kind chosen.
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        // The radio listeners call empty handlers; the selection is only read when ok runs, and
        // rbTransferencia has no listener at all.
        rbTodas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbNormal.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbNormal);
        rbNormal.setFont(new Font("Dialog", 0, 11));
        rbNormal.setText("Normal");
        rbNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        rbTransferencia.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbTransferencia);
        rbTransferencia.setFont(new Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Each row is its own sequential group inside one parallel group: top separator, period
        // label, the date row with the two 80-pixel fields around the small label, the radio row,
        // and the lower separator.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(20, 20, 20)
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(165, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jLabel5)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodas)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbNormal)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbTransferencia)
                .addContainerGap(154, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 349, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        // Stacks the rows top to bottom with fixed gaps of 15 and 27 pixels around the lower
        // separator; the final gap of at least 18 absorbs any extra height.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .add(15, 15, 15)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(27, 27, 27)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack sizes the window from the preferred sizes set above, so it has to come after all
        // three panels are added.
        pack();
    }

    /**
     * Cancelling only disposes the dialog; no query runs.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Passes false as the visualizar flag of ok, which goes unchanged to the report.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void rbNormalActionPerformed(ActionEvent evt) {

    }

    private void rbTodasActionPerformed(ActionEvent evt) {
    }

    /**
     * Matches the Cancelar button and its F5 label.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 runs the report in print mode, like the Imprimir button. Only F5, F6 and F7 are
     * overridden here.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }                

    /**
     * Matches the Visualizar button; there is no EventoF7 inner action, so this override is the
     * key path to ok(true).
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }
    /**
     * Variáveis a serem declaradas abaixo
     */
    private Acesso acesso;    

     /**
      * EventoF3, EventoF4 and EventoF12 have empty bodies, so pressing those keys through
      * configurarAtalhos runs no code here.
      */
     private class EventoF3 extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {

        }
    }
    private class EventoF4 extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {

        }
    }
    /**
     * EventoF5 and EventoF6 repeat eventoF5 and eventoF6 as Swing actions for the key bindings
     * registered in configarAtalhos.
     */
    private class EventoF5 extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }
    private class EventoF6 extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }
    private class EventoF12 extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {

        }
    }
    /**
     * Makes Enter move focus to the next component, like Tab, unless the focused component's class
     * is exactly JButton, leaving Enter on a focused button to the button. The comparison is by
     * exact class, so focus is still moved from a subclass of JButton.
     */
    private class EventoENTER extends AbstractAction{
        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if(c.getClass() != JButton.class){
                c.transferFocus();
            }
        }
    }
    /**
     * Each action is created once with the dialog and reused by the ActionMap entries in
     * configurarAtalhos.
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
     * Registers the bindings under WHEN_IN_FOCUSED_WINDOW on pnlCorpo, so each key fires whenever
     * any component of this window has focus, not only the panel. Each InputMap string must equal
     * its ActionMap key for the binding to resolve; F7 is not bound here.
     */
    private void configurarAtalhos(){
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);        
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);       
    }
    private boolean fornecedor_encontrado = false;
    private int n_tent = 0;

    /**
     * Creates the dialog without building its components; the Acesso constructor chains here and
     * then calls initComponents.
     */
    public DlgEntradaSimplesLista(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Opens a modal dialog with no owner frame, builds the components, keeps acesso for the report
     * and puts the first focus on the start date.
     */
    public DlgEntradaSimplesLista(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        this.titulo = labTitulo.getText();
        labTitulo.setText(titulo);
        centralizar();
        txtData1.requestFocus();
    }

    /**
     * The single place the dialog is disposed, used by Cancelar, F5 and the end of ok.
     */
    private void fechar(){
        this.dispose();
    }

    /**
     * visualizar goes unchanged to RptEntradaSimplesLista: true from Visualizar and F7, false from
     * Imprimir and F6.
     */
    private void ok(Boolean visualizar) {
        String ord = "";
        // Inner joins drop movements with no items or with no supplier in the same organ; the
        // material is a left join, so an item whose material is not found still appears with a
        // null MATERIAL. The supplier column joins its id and name with a dash.
        String sql = " SELECT MO.DATA, MO.ID_COMPRA, MO.DOCUMENTO, MO.RECEBEDOR,  F.ID_FORNECEDOR||' - '||F.NOME AS FORNECEDOR, MA.NOME AS MATERIAL,  I.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL, I.ID_ITEM,  MO.ID_MOVIMENTO FROM ESTOQUE_MOVIMENTO MO  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO  LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL ";

        // Filters by the current organ, quoted, and stock id, inserted unquoted, then by the
        // period; each date goes through Util.brToJavaDate and then Util.quotarStr.
        String where = " WHERE MO.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND MO.ID_ESTOQUE = "+Global.id_estoque+
                " AND MO.DATA BETWEEN "+Util.quotarStr(Util.brToJavaDate(txtData1.getText()))+" AND "+
                "" + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

        // Only one branch applies because of the ButtonGroup: 'S' for Normal, 'R' for
        // Transferência, both for Todas. Each condition ends with a space, which separates it from
        // the ORDER BY appended next.
        if(rbNormal.isSelected()){
            where += " AND MO.ENTRADA = 'S' ";
        }
        if(rbTransferencia.isSelected()){
            where += " AND MO.ENTRADA = 'R' ";
        }
        if(rbTodas.isSelected()){
            where += " AND MO.ENTRADA IN ('S', 'R') ";
        }        

        // Orders by select-list position: counting the columns, 11 is I.ID_ITEM and 1 is MO.DATA,
        // so rows sort by item id and then by date. Adding or removing a column before ID_ITEM
        // changes the sort.
        ord = "ORDER BY 11,1";

        // Writes the full query to standard output before the report runs.
        System.out.println(sql+where+ord);

        // The dialog passes itself to the report together with the finished query.
        RptEntradaSimplesLista rpt = new RptEntradaSimplesLista(acesso,sql+where+ord,visualizar,this);
        rpt.exibirRelatorio();
        // The dialog closes once exibirRelatorio returns, after printing and after preview alike.
        fechar();
    }
}
