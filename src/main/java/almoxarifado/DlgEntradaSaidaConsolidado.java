/*
 * Asks for a date range and hands a report object a query over stock entry movements for that
 * range. The public constructor builds the widgets with initComponents, centres the dialog and
 * requests focus on the first date field. The Imprimir and Visualizar buttons, and the F6 and F7
 * hooks, all funnel into ok with false or true. ok composes the SQL from Global.Orgao.id,
 * Global.id_estoque and the two dates, runs RptEntradaSaidaConsolidado.exibirRelatorio, then
 * disposes the dialog. Cancelar and F5 dispose it without a report.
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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntradaSaidaConsolidado;

/**
 * The protected eventoF5, eventoF6 and eventoF7 hooks repeat the Cancelar, Imprimir and Visualizar
 * buttons, so a key and a click end in the same method.
 */
public class DlgEntradaSaidaConsolidado extends HotkeyDialog {
    private ButtonGroup GroupEntrada;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * Start of the period; its masked text goes through Util.brToJavaDate before it is quoted into
     * the query, and also appears raw in the period label.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;


    /**
     * Fills the content pane's BorderLayout in three regions: a header in NORTH, the button bar in
     * SOUTH and the date body in CENTER. It must run before the constructor reads labTitulo,
     * because every widget field is null until it is created here.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupEntrada = new ButtonGroup();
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

        // Closing the window with the frame's close control disposes the dialog, the same result
        // as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

       jPanel1.setBackground(new Color(250, 250, 250));
       jPanel1.setPreferredSize(new Dimension(100, 65));

       // Style 1 is Font.BOLD and style 0 is Font.PLAIN, so the title is bold and the subtitle is
       // plain.
       labTitulo.setFont(new Font("Dialog", 1, 14));
       labTitulo.setText("IMPRIMIR");

       jLabel2.setFont(new Font("Dialog", 0, 12));
       jLabel2.setText("Selecione as opções para a impressão");

       jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

       GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
       jPanel1.setLayout(jPanel1Layout);
       // The title and subtitle stack at the left, and a gap of at least 97 that can grow without
       // limit pushes the printer icon to the right edge.
       jPanel1Layout.setHorizontalGroup(
          jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
             .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                   .add(labTitulo)
                   .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 97, Short.MAX_VALUE)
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
                   .add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
       );

       getContentPane().add(jPanel1, BorderLayout.NORTH);

       jPanel2.setPreferredSize(new Dimension(100, 50));
       jPanel2.setLayout(new BorderLayout());

       jPanel5.setBackground(new Color(237, 237, 237));
       jPanel5.setOpaque(false);

       btnCancelar2.setFont(new Font("Dialog", 0, 11));
       // Alt+C works as a second route to the same handler as the F5 key.
       btnCancelar2.setMnemonic('C');
       btnCancelar2.setText("F5 - Cancelar");
       // A click goes through btnCancelarActionPerformed to fechar, so the dialog closes without
       // building any query.
       btnCancelar2.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
             btnCancelarActionPerformed(evt);
          }
       });

       btnImprimir1.setFont(new Font("Dialog", 0, 11));
       btnImprimir1.setMnemonic('O');
       btnImprimir1.setText("F6 - Imprimir");
       btnImprimir1.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
             btnImprimirActionPerformed(evt);
          }
       });

       jSeparator3.setBackground(new Color(238, 238, 238));
       jSeparator3.setForeground(new Color(183, 206, 228));

       btnVisualizar.setFont(new Font("Dialog", 0, 11));
       btnVisualizar.setMnemonic('V');
       btnVisualizar.setText("F7 - Visualizar");
       btnVisualizar.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent evt) {
             // A click here calls ok(true), which asks the report to preview rather than print.
             btnVizualizarActionPerformed(evt);
          }
       });

       GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
       jPanel5.setLayout(jPanel5Layout);
       // The leading container gap has default size -1 and maximum Short.MAX_VALUE, so it soaks up
       // the spare width and keeps Imprimir, Visualizar and Cancelar together at the right. The
       // separator spans the whole bar.
       jPanel5Layout.setHorizontalGroup(
          jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
             .add(2, jPanel5Layout.createSequentialGroup()
                .addContainerGap(-1, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
             .add(jSeparator3)
       );
       // The separator is fixed at 10 pixels high. Visualizar and Cancelar are fixed at 25, while
       // Imprimir may stretch vertically within the baseline row.
       jPanel5Layout.setVerticalGroup(
          jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
             .add(2, jPanel5Layout.createSequentialGroup()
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
       // Each # accepts one digit, so the field holds two digits, a slash, two digits, a slash and
       // four digits.
       txtData1.setMask("##/##/####");
       txtData1.setName(""); // NOI18N

       jLabel3.setFont(new Font("Dialog", 0, 11));
       jLabel3.setText("à");

       txtData2.setForeground(new Color(0, 0, 255));
       txtData2.setFont(new Font("Dialog", 1, 11));
       txtData2.setMask("##/##/####");
       txtData2.setName(""); // NOI18N

       jLabel5.setFont(new Font("Dialog", 1, 11));
       jLabel5.setText("Informe o período:");

       GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
       pnlCorpo.setLayout(pnlCorpoLayout);
       // The separator runs across the top, and the date row reads start field, "à", an 11-pixel
       // gap, then end field, each field 80 wide. The trailing gap of at least 174 keeps the row
       // pinned to the left as the dialog widens.
       pnlCorpoLayout.setHorizontalGroup(
          pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
             .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
             .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                   .add(pnlCorpoLayout.createSequentialGroup()
                      .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                      .addPreferredGap(LayoutStyle.RELATED)
                      .add(jLabel3)
                      .add(11, 11, 11)
                      .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                   .add(jLabel5))
                .addContainerGap(174, Short.MAX_VALUE))
       );
       pnlCorpoLayout.setVerticalGroup(
          pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
             .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                   .add(txtData1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                   .add(jLabel3)
                   .add(txtData2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
       );

       getContentPane().add(pnlCorpo, BorderLayout.CENTER);

       // Sizes the dialog to its components' preferred sizes, which is why the header and button
       // bar set preferred heights of 65 and 50.
       pack();
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
       fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
       ok(false);
    }

    private void btnVizualizarActionPerformed(ActionEvent evt) {
       ok(true);
    }

    /**
     * Same result as clicking Cancelar.
     */
    protected void eventoF5() {
       fechar();
    }

    /**
     * Same result as clicking Imprimir: ok(false) sends the report to print rather than preview.
     */
    protected void eventoF6() {
       ok(false);
    }

    /**
     * Same result as clicking Visualizar: ok(true) asks for a preview.
     */
    protected void eventoF7() {
       ok(true);
    }

    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Enter moves focus to the next component. If the focused component's class is exactly
     * JButton, it does nothing and focus stays put. The comparison is on the exact class, so a
     * JButton subclass would still pass focus on.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if(c.getClass() != javax.swing.JButton.class){
            c.transferFocus();
            }
        }
    }

    /**
     * These instances exist as soon as field initialisers run, before any constructor body, so
     * configurarAtalhos can place them in the action map whenever it is called.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Each key is mapped to a string in pnlCorpo's WHEN_IN_FOCUSED_WINDOW input map, and that
     * string to an action in the action map. The keys therefore fire whichever component in the
     * dialog has focus. F7 has no entry here, and the F3, F4 and F12 actions contain no
     * statements.
     */
    private void configurarAtalhos() {
        // F3
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        // F4
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        // F5
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        // F6
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        // F12
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        // ENTER
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    // Variveis utilizadas
    private String tipo ;
    private String anula ;
    private String titulo ;
    private boolean fornecedor_encontrado = false;

    /**
     * Handed unchanged to the report in ok.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Only passes parent and modality to HotkeyDialog. It builds no widgets, so a dialog created
     * this way has null fields until initComponents runs.
     */
    public DlgEntradaSaidaConsolidado(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Delegates with a null parent and modal set to true, so the dialog blocks input to other
     * windows while shown.
     */
    public DlgEntradaSaidaConsolidado(Acesso acesso) {
        this(null, true);

        // gera a caixa de dialogo..
        initComponents();
        this.acesso = acesso;
        // titulo takes the header text set in initComponents ("IMPRIMIR").
        titulo = labTitulo.getText();
        // escreve o titulo do dialogo
        labTitulo.setText(titulo);
        // centraliza o dialogo
        centralizar();
        // poe o foco no primeiro campo de texto...
        txtData1.requestFocus();
    }

    /**
     * Reached by Cancelar, F5 and the end of ok; dispose releases the dialog's native window
     * resources.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the query in four pieces joined as sql + where + cmd + ord. where must open with
     * WHERE and cmd with AND for the joined text to be one statement. cmd is also passed to the
     * report by itself as the date filter.
     */
    private void ok(Boolean visualizar) {

       // The organ id is quoted with Util.quotarStr, while id_estoque is appended as it stands.
       // Only movements flagged ENTRADA = 'S' for that organ and stock are kept. The '\n'
       // characters just break the statement into readable lines.
       String where = "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ID_ESTOQUE = " + Global.id_estoque +'\n'+
       " AND M.ENTRADA = 'S' "+'\n';

       // Both bounds go through brToJavaDate and then quotarStr. BETWEEN is inclusive, so
       // movements dated on either end date are included.
       String cmd   = "AND M.DATA BETWEEN " + Util.quotarStr(Util. brToJavaDate(txtData1.getText()))
       + " AND " + Util.quotarStr(Util. brToJavaDate(txtData2.getText()))+'\n';

       // The inner joins drop movements that have no items, and items whose material row is
       // absent. The left join keeps movements without a matching supplier in the same organ, with
       // FORNECEDOR null. DESCONTO is always the constant 0.
       String sql = "SELECT M.SAIDA_AUTOMATICA, M.DATA, M.ID_MOVIMENTO, M.ID_COMPRA, M.ID_EXERCICIOOF, M.DOCUMENTO, M.DATA_DOC, F.NOME AS FORNECEDOR,"+
       '\n'+"MA.ID_MATERIAL, MA.NOME AS MATERIAL, MI.LOTE, MI.VALIDADE, MA.UNIDADE, MI.QUANTIDADE, MI.VL_UNITARIO, 0 AS DESCONTO, MI.VL_TOTAL"+'\n'+
       "FROM ESTOQUE_MOVIMENTO M"+'\n'+
       "INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = M.ID_MOVIMENTO"+'\n'+
       "INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = MI.ID_MATERIAL\n"+
       "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO"+'\n';

       // Rows group first by SAIDA_AUTOMATICA, then by date and movement. Within a movement, items
       // sort by material name, with material id breaking ties.
       String ord   = "ORDER BY M.SAIDA_AUTOMATICA, M.DATA, M.ID_MOVIMENTO, MA.NOME, MA.ID_MATERIAL";

       // Uses the raw field text rather than the converted dates, so the label shows the dates as
       // typed, joined by " À ".
       String periodo = txtData1.getText()+ " À "+txtData2.getText();

       System.out.println(sql+where+cmd+ord);
       // chama o relatorio de entradas e saidas consolidado
      RptEntradaSaidaConsolidado rpt = new RptEntradaSaidaConsolidado(acesso, visualizar, sql+ where + cmd+ ord, periodo, cmd, this, Global.id_estoque);
      // exibir relatorio
      rpt.exibirRelatorio();
      // fecha form
      fechar();
   }
}
