/*
 * Collects a date range, an entry type and a sort order from the user, builds a SQL query over
 * stock movements for the current Global organ and stock, and hands it to RptEntraListagem to
 * print or preview. Controls are created in initComponents, so only the Acesso constructor yields
 * a usable dialog. The Imprimir and Visualizar buttons, and the F6 and F7 keys, all lead to ok
 * with false or true. The Cancelar button and F5 lead to fechar. Running ok always disposes the
 * dialog once the report has been shown, so each dialog instance serves one report.
 */
package almoxarifado;

import componente.Acesso;
import componente.Util;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptEntraListagem;

public class DlgEntraListagem extends componente.HotkeyDialog 
{
    /**
     * Holds rbNormal, rbTransferencia and rbTodas, so at most one entry-type filter is chosen;
     * rbTodas starts selected, so one is always chosen until the user picks another.
     */
    private javax.swing.ButtonGroup GroupEntrada;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    /**
     * Holds the four sort-order radios (rbData, rbDoc, rbOf, rbReceb), so exactly one ORDER BY
     * branch in ok applies; rbData starts selected.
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
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbData;
    private javax.swing.JRadioButton rbDoc;
    private javax.swing.JRadioButton rbNormal;
    private javax.swing.JRadioButton rbOf;
    private javax.swing.JRadioButton rbReceb;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JRadioButton rbTransferencia;
    /**
     * Start of the period, typed through the ##/##/#### mask and converted by Util.brToJavaDate
     * when ok builds the BETWEEN clause.
     */
    private componente.EddyFormattedTextField txtData1;
    /**
     * End of the period; BETWEEN includes it, so a movement dated on this day is still listed.
     */
    private componente.EddyFormattedTextField txtData2;

    /**
     * Builds every control, wires the three buttons and some radios to their handlers, and places
     * the header panel North, the button bar South and the options panel Center of the content
     * pane; pack then sizes the dialog to the layouts' preferred sizes.
     */
    private void initComponents() {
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
        rbNormal = new javax.swing.JRadioButton();
        rbTransferencia = new javax.swing.JRadioButton();
        rbTodas = new javax.swing.JRadioButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");
        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(labTitulo).add(jLabel2)).addPreferredGap(0, 97, 32767).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(1).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(0).add(jLabel2)).add(2, jLabel6, -1, -1, 32767)).addContainerGap()));
        // The string "North" is the BorderLayout constraint, the same as BorderLayout.NORTH.
        getContentPane().add(jPanel1, "North");
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        // Mnemonics are Alt+C, Alt+O and Alt+V, while the labels advertise F5, F6 and F7; both
        // routes reach the same handlers.
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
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
        jPanel5Layout.setHorizontalGroup(
        jPanel5Layout.createParallelGroup(1).add(2, jPanel5Layout.createSequentialGroup().addContainerGap(-1, 32767).add(btnImprimir1).addPreferredGap(0).add(btnVisualizar).addPreferredGap(0).add(btnCancelar2).addContainerGap()).add(jSeparator3));
        jPanel5Layout.setVerticalGroup(
        jPanel5Layout.createParallelGroup(1).add(2, jPanel5Layout.createSequentialGroup().add(jSeparator3, -2, 10, -2).addPreferredGap(0).add(jPanel5Layout.createParallelGroup(3).add(btnVisualizar, -2, 25, -2).add(btnCancelar2, -2, 25, -2).add(btnImprimir1, -1, -1, 32767)).addContainerGap()));
        jPanel2.add(jPanel5, "Center");
        getContentPane().add(jPanel2, "South");
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask fixes the text to dd/mm/yyyy-shaped input, which is the form Util.brToJavaDate
        // is given in ok.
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
        // Default sort is by date, matching the fallback ORDER BY 1 in ok.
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
        rbDoc.setText("Fornecedor");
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
        jLabel8.setText("Tipo de Entrada");
        rbNormal.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbNormal);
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
        GroupEntrada.add(rbTransferencia);
        rbTransferencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);
        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        // Default entry filter is both types, which ok turns into M.ENTRADA IN ('S', 'R').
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
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
        pnlCorpoLayout.createParallelGroup(1).add(2, jSeparator1, -1, 365, 32767).add(2, jSeparator6, -1, 365, 32767).add(2, jSeparator5, -1, 365, 32767).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(1).add(rbData).add(rbDoc)).add(18, 18, 18).add(pnlCorpoLayout.createParallelGroup(1).add(rbReceb).add(rbOf))).add(pnlCorpoLayout.createSequentialGroup().add(rbTodas).add(19, 19, 19).add(rbNormal).add(14, 14, 14).add(rbTransferencia)).add(pnlCorpoLayout.createSequentialGroup().add(txtData1, -2, 80, -2).addPreferredGap(0).add(jLabel3).add(11, 11, 11).add(txtData2, -2, 80, -2)).add(jLabel5).add(jLabel8).add(jLabel7)).addContainerGap(-1, 32767)));
        pnlCorpoLayout.setVerticalGroup(
        pnlCorpoLayout.createParallelGroup(1).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, -2, -1, -2).addPreferredGap(0).add(jLabel5).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(3).add(txtData1, -2, 25, -2).add(jLabel3).add(txtData2, -2, 25, -2)).add(12, 12, 12).add(jSeparator5, -2, -1, -2).add(8, 8, 8).add(jLabel8).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(3).add(rbTodas).add(rbNormal).add(rbTransferencia)).addPreferredGap(1).add(jSeparator6, -2, -1, -2).addPreferredGap(0).add(jLabel7).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(3).add(rbData).add(rbOf, -2, 15, -2)).addPreferredGap(0).add(pnlCorpoLayout.createParallelGroup(3).add(rbDoc).add(rbReceb, -2, 15, -2)).addContainerGap()));
        getContentPane().add(pnlCorpo, "Center");
        // pack must run after the content pane is filled, otherwise the dialog would size itself
        // to an empty pane.
        pack();
    }

    private void rbTodasActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbNormalActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void rbDataActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        // Closes without building a query or showing a report.
        fechar();
    }

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        // Prints directly; visualizar false tells RptEntraListagem not to preview.
        ok(false);
    }

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {
        // Opens the report in preview mode instead of sending it to print.
        ok(true);
    }

    /**
     * F5 (close) and F6 (print) are overridden here; F7 (preview) is bound in the constructor.
     */
    @Override
    protected void eventoF5() {
        // Same effect as the Cancelar button: dispose without a report.
        fechar();
    }

    @Override
    protected void eventoF6() {
        // Same path as the Imprimir button.
        ok(false);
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
     * Lets Enter move focus through the fields like Tab; the check compares the exact class, so on
     * a plain JButton Enter does not move focus, while on any other component, including a JButton
     * subclass, focus moves on.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Single action instances shared by configarAtalhos, which registers each under its key name
     * in pnlCorpo's action map.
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
     * Binds F3, F4, F5, F6, F12 and Enter with WHEN_IN_FOCUSED_WINDOW, so the keys fire wherever
     * focus sits inside the dialog, not only when pnlCorpo itself has focus.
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
    /**
     * Passed unchanged to RptEntraListagem when the report is built.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Only sets owner and modality; no controls exist after this constructor alone, so fields such
     * as pnlCorpo stay null.
     */
    public DlgEntraListagem(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Creates a modal dialog with no owner frame, then builds the controls; initComponents must
     * precede every later line because they use labTitulo, pnlCorpo and txtData1.
     */
    public DlgEntraListagem(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // When titulo is null the heading keeps the "IMPRIMIR" text set in initComponents.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        // F7 is bound here with an anonymous action calling ok(true), using the same window-wide
        // input map as the other shortcuts.
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        pnlCorpo.getActionMap().put("F7", new AbstractAction() {

            public void actionPerformed(ActionEvent e) {
                ok(true);
            }
        });
        centralizar();
        // Puts the cursor on the start date so the user can type the period first.
        txtData1.requestFocus();
    }

    private void fechar() {
        // dispose releases the dialog's window resources; with DISPOSE_ON_CLOSE the window close
        // button has the same effect.
        dispose();
    }

    /**
     * Assembles the query as sql + where + cmd + group + ord, so each piece must end where the
     * next can start. The where part ends with a newline and the entry filter, cmd adds the date
     * range with a leading AND, group adds a leading space, and ord follows the newline that ends
     * group. For example, with Transferência and Recebedor chosen the tail reads "... I.ID_ESTOQUE
     * = n\n AND M.ENTRADA = 'R' AND M.DATA BETWEEN d1 AND d2 GROUP BY 1,2,3,4,5,6,7\nORDER BY
     * 4\n".
     */
    private void ok(Boolean visualizar) {
        // Limits rows to the current organ and stock; the organ id goes through Util.quotarStr
        // while id_estoque is concatenated as is.
        String where = "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND I.ID_ESTOQUE = "+Global.id_estoque+'\n';
        // Both dates are converted from the masked text by Util.brToJavaDate before
        // Util.quotarStr, so the comparison uses the converted form rather than the typed text.
        String cmd = "AND M.DATA BETWEEN "
                + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND "
                + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        // Groups on the seven non-aggregate select columns, so each row sums I.VL_TOTAL over all
        // items of one movement and supplier combination.
        String group = " GROUP BY 1,2,3,4,5,6,7\n";
        // Entry code 'S' is the Normal option and 'R' the Transferência option; the three radios
        // share GroupEntrada, so one branch at most appends a filter.
        if (rbNormal.isSelected()) {
            where = where + " AND M.ENTRADA = 'S' ";
        }
        if (rbTransferencia.isSelected()) {
            where = where + " AND M.ENTRADA = 'R' ";
        }
        if (rbTodas.isSelected()) {
            where = where + " AND M.ENTRADA IN ('S', 'R') ";
        }
        // Column positions matter: ORDER BY below refers to them by number (1 date, 3 ID_COMPRA, 4
        // RECEBEDOR, 7 supplier name), as does GROUP BY 1 to 7.
        String sql = " SELECT M.DATA, M.DOCUMENTO, M.ID_COMPRA, M.RECEBEDOR, F.CPF_CNPJ, F.FONE, F.NOME AS FORNECEDOR, SUM(I.VL_TOTAL) AS VL_TOTAL "+
                " FROM ESTOQUE_MOVIMENTO M "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN FORNECEDOR F ON "
                + " F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO ";
        // Fallback order by date, used if no sort radio is selected.
        String ord = "ORDER BY 1";
        if (rbData.isSelected()) {
            ord = ""
                    + "ORDER BY 1\n";
        }
        // The Fornecedor radio sorts by column 7, the supplier NOME aliased FORNECEDOR, not by
        // document number.
        if (rbDoc.isSelected()) {
            ord = ""
                    + "ORDER BY 7\n";
        }
        if (rbOf.isSelected()) {
            ord = ""
                    + "ORDER BY 3\n";
        }
        if (rbReceb.isSelected()) {
            ord = ""
                    + "ORDER BY 4\n";
        }
        // Raw masked texts are joined for the report heading, e.g. "01/03/2020 À 31/03/2020",
        // without any date conversion.
        String periodo = txtData1.getText() + " À " + txtData2.getText();
        System.out.println(sql + where + cmd + group + ord);
        // cmd is passed again on its own besides being part of the full query, along with the
        // period text, this dialog and the stock id.
        RptEntraListagem rpt = new RptEntraListagem(acesso, visualizar, sql + where + cmd + group + ord, periodo, cmd, this, Global.id_estoque);
        rpt.exibirRelatorio();
        // Disposes the dialog after the report call returns, whether printed or previewed.
        fechar();
    }
}
