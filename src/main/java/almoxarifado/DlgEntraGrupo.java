/*
 * Runs a modal dialog that collects a material group, a date range and an entry type, builds a SQL
 * query of stock entries from them and hands it to RptEntraGrupo to print or preview. The group
 * code and group name fields fill each other through lookups in Funcao. The grupo_encontrado flag
 * records whether the last lookup matched, so that leaving the code field can wipe a code that
 * matched nothing. The buttons and the F5, F6 and F7 hooks all end in ok or fechar, and ok
 * disposes the dialog once the report has been shown. Create it with the Acesso and title
 * constructor, because that is the one that calls initComponents.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntraGrupo;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 hooks below, so the
 * function keys do what the button captions F5, F6 and F7 advertise.
 */
public class DlgEntraGrupo extends HotkeyDialog {
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds the three entry-type radio buttons, so only one can be selected at a time; ok reads
     * that selection to choose the ENTRADA filter.
     */
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbNormal;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    /**
     * Numeric group code; each keystroke triggers a lookup that fills txtGrupo with the matching
     * name.
     */
    private EddyNumericField txtCodGrupo;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Free-text group name; when it loses focus, a search by name fills both the code and the
     * name.
     */
    private JTextField txtGrupo;
    // End of variables declaration//GEN-END:variables
    private void initComponents() {

        // Builds the whole UI in three regions: a header with title and icon added to the north,
        // the button bar added to the south and the form body pnlCorpo, then pack sizes the
        // dialog.
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        btnImprimir = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        txtCodGrupo = new EddyNumericField();
        txtGrupo = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jSeparator6 = new JSeparator();
        jLabel8 = new JLabel();
        rbTodas = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTransferencia = new JRadioButton();

        // Closing the window disposes it, which has the same effect as fechar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        // Placeholder caption; the Acesso constructor replaces it with the title it receives.
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(labTitulo)
        .add(jLabel2))
        .addPreferredGap(LayoutStyle.RELATED, 97, 32767)
        .add(jLabel6)
        .addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
        .addContainerGap()
        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
        .add(jPanel1Layout.createSequentialGroup()
        .add(labTitulo)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel2))
        .add(2, jLabel6, -1, -1, 32767))
        .addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        // The Alt mnemonics C, O and V give keyboard access alongside the F5, F6 and F7 shortcuts.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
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
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
        .add(2, jPanel4Layout.createSequentialGroup()
        .addContainerGap(69, 32767)
        .add(btnImprimir)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(btnVisualizar)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(btnCancelar)
        .addContainerGap())
        .add(jSeparator3, -1, 382, 32767));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
        .add(2, jPanel4Layout.createSequentialGroup()
        .add(jSeparator3, -2, 10, -2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
        .add(btnVisualizar, -2, 25, -2)
        .add(btnCancelar, -2, 25, -2)
        .add(btnImprimir, -1, -1, 32767))
        .addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The ##/##/#### mask fixes the text shape that ok passes to Util.brToJavaDate for the
        // BETWEEN clause; ok also shows the text unchanged in the report's period label.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11));
        // Integer-only input with an empty decimal format, so the text normally passes
        // Util.isInteger in the key handler and in ok.
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR"); // NOI18N
        txtCodGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        // The focus-lost check wipes the code and name when the last lookup found no group.
        txtCodGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // Looks up on key release rather than key press, so the text read already contains the
        // typed character.
        txtCodGrupo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new Font("Dialog", 1, 11));
        txtGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("Informe o grupo");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período");

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Entrada");

        // rbTodas starts selected, so ok always finds one button selected and adds exactly one
        // ENTRADA condition.
        buttonGroup.add(rbTodas);
        rbTodas.setBackground(new Color(255, 255, 255));
        rbTodas.setFont(new Font("Dialog", 0, 11));
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        buttonGroup.add(rbNormal);
        rbNormal.setBackground(new Color(255, 255, 255));
        rbNormal.setFont(new Font("Dialog", 0, 11));
        rbNormal.setText("Normal");
        rbNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        // rbTransferencia has no listener; none of the radio handlers do anything, because only ok
        // reads the selection.
        buttonGroup.add(rbTransferencia);
        rbTransferencia.setBackground(new Color(255, 255, 255));
        rbTransferencia.setFont(new Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(2, jSeparator1, -1, 479, 32767)
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel4)
        .addContainerGap(379, 32767))
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(jLabel5)
        .addContainerGap(369, 32767))
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(txtData1, -2, 80, -2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel3, -2, 6, -2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtData2, -2, 80, -2)
        .addContainerGap(295, 32767))
        .add(pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(10, 10, 10)
        .add(rbTodas)
        .add(16, 16, 16)
        .add(rbNormal)
        .add(20, 20, 20)
        .add(rbTransferencia))
        .add(jLabel8))
        .addContainerGap(240, 32767))
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
        .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
        .addContainerGap()
        .add(txtCodGrupo, -2, 61, -2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(txtGrupo, -2, 295, -2))
        .add(GroupLayout.LEADING, jSeparator5, -1, 469, 32767)
        .add(GroupLayout.LEADING, jSeparator6, -1, 469, 32767))
        .addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
        .add(pnlCorpoLayout.createSequentialGroup()
        .add(jSeparator1, -2, -1, -2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel4)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
        .add(txtCodGrupo, -2, 21, -2)
        .add(txtGrupo, -2, 21, -2))
        .add(8, 8, 8)
        .add(jSeparator5, -2, -1, -2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel5)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
        .add(txtData1, -2, 21, -2)
        .add(txtData2, -2, 21, -2)
        .add(jLabel3))
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jSeparator6, -2, 2, -2)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(jLabel8)
        .addPreferredGap(LayoutStyle.RELATED)
        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
        .add(rbTodas)
        .add(rbNormal)
        .add(rbTransferencia))
        .addContainerGap()));
        // The form body goes into the BEFORE_LINE_BEGINS region of the content pane's
        // BorderLayout, between the header and the button bar.
        getContentPane().add(pnlCorpo, BorderLayout.BEFORE_LINE_BEGINS);

        // pack sizes the dialog to the preferred sizes set by the GroupLayouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void rbNormalActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbNormalActionPerformed
    }//GEN-LAST:event_rbNormalActionPerformed

    private void txtCodGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed
    }//GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Runs the name search every time the field loses focus, even when the text is unchanged. The
     * result overwrites both fields, or clears both when nothing matches.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        buscarEstoqueGrupo(txtGrupo.getText());
    }//GEN-LAST:event_txtGrupoFocusLost

    /**
     * Runs a database lookup on every key release. Text that is not an integer, such as an empty
     * field after backspacing, clears the name without calling the lookup, and in that branch
     * grupo_encontrado keeps its previous value.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * Works with the flag set by either buscarEstoqueGrupo overload. If the last lookup failed,
     * both fields are emptied so the dialog never keeps a code with no matching group.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    /**
     * Visualizar passes true to ok, which RptEntraGrupo receives as its visualizar argument;
     * Imprimir below passes false.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void rbTodasActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbTodasActionPerformed
    }//GEN-LAST:event_rbTodasActionPerformed
    /**
     * Hotkey hook from HotkeyDialog: F5 closes the dialog like the Cancelar button, F6 prints and
     * F7 previews.
     */
    @Override
    // <editor-fold defaultstate="collapsed" desc="protected void eventoF5()">
    protected void eventoF5() {
        fechar();
    }
    // </editor-fold>

    @Override
    // <editor-fold defaultstate="collapsed" desc="protected void eventoF6()">
    protected void eventoF6() {
        ok(false);
    }
    // </editor-fold>

    @Override
    protected void eventoF7() {
        ok(true);
    }

    //mecanismo para listar os eventos de hotkeys
    private class EventoF3 extends AbstractAction {

        /**
         * F3, F4 and F12 are bound to empty actions, so pressing them does nothing in this dialog.
         */
        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Same behaviour as the eventoF5 override, but reached through the key binding on pnlCorpo.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Prints, passing false to ok, like btnImprimir and eventoF6.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes Enter move focus to the next component, the way Tab does, everywhere except on a plain
     * JButton.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // Compares exact classes, so a focused JButton is left alone and Enter can activate
            // it, while subclasses and every other component pass focus on.
            if (c.getClass() != javax.swing.JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Each action is created once and shared with the ActionMap in configurarAtalhos.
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
     * Registers the bindings on pnlCorpo's WHEN_IN_FOCUSED_WINDOW map, so the keys fire whichever
     * component in the dialog has focus. Each keystroke is linked to an ActionMap entry by the
     * same string key, such as "F5".
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    /**
     * True only when the most recent lookup by code or by name found a group. It starts false, so
     * leaving the code field before any successful lookup clears it.
     */
    private boolean grupo_encontrado = false;
    /**
     * Access context passed to both Funcao lookups and to RptEntraGrupo.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Calls only the HotkeyDialog constructor and builds no components; the other constructor adds
     * the UI.
     */
    public DlgEntraGrupo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgEntraGrupo(Acesso acesso, String titulo) {

        // Chains to the modal constructor with no parent frame, then builds the components before
        // the title label is set, since labTitulo does not exist until initComponents runs.
        this(null, true);
        initComponents();
        this.acesso = acesso;

        this.tipo = tipo;
        labTitulo.setText(titulo);
    }

    /**
     * Disposes the dialog. Cancelar, F5 and the end of ok all close it through here.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the query as SELECT/FROM, then WHERE, then the group, period, GROUP BY and ORDER BY
     * text, and passes it to the report. The order of concatenation matters: cmd begins with AND,
     * so it must follow the WHERE text. Afterwards the dialog closes.
     */
    private void ok(Boolean visualizar) {

        // Limits rows to the current Global organ and stock. The organ id is quoted by
        // Util.quotarStr, while id_estoque is concatenated as is.
        String where = "WHERE EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND EMO.ID_ESTOQUE = " + Global.id_estoque + '\n';

        // The ButtonGroup lets only one of these three tests succeed: Normal gives ENTRADA 'S',
        // Transferência gives 'R' and Todas gives both.
        if (rbNormal.isSelected()) {
            where += " AND EMO.ENTRADA = 'S' ";
        }
        if (rbTransferencia.isSelected()) {
            where += " AND EMO.ENTRADA = 'R' ";
        }
        if (rbTodas.isSelected()) {
            where += " AND EMO.ENTRADA IN ('S', 'R') ";
        }

        // Parsing and re-printing normalises the code, so "007" becomes 7. Text that is not an
        // integer becomes NULL, and under SQL rules "M.ID_GRUPO = NULL" matches no row, so the
        // report comes back empty.
        String idGrupo = Util.isInteger(txtCodGrupo.getText())
                ? String.valueOf(Integer.parseInt(txtCodGrupo.getText())) : "NULL";
        // GROUP BY 1,2,3,4,5 groups by material id, name, unit, movement date and supplier name,
        // so QTDE and VL_TOTAL are summed per material, per day, per supplier.
        String cmd = "AND M.ID_GRUPO = " + idGrupo + '\n'
                + "AND EMO.DATA BETWEEN "
                + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND "
                + Util.quotarStr(Util.brToJavaDate(txtData2.getText()))
                + " GROUP BY 1,2,3,4,5\n";
        String ord = "";
        String sql = "";
        // Inner joins mean only materials with movement items, and movements whose supplier exists
        // in the same organ, can appear. The extra F.ID_ORGAO condition belongs to the FORNECEDOR
        // join.
        sql = "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, EMO.DATA, F.NOME AS FORNECEDOR,\n"
                + "SUM(EMI.QUANTIDADE) AS QTDE, SUM(EMI.VL_TOTAL) AS VL_TOTAL\n"
                + "FROM ESTOQUE_MATERIAL M\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMO.ID_FORNECEDOR\n"
                + "AND F.ID_ORGAO = EMO.ID_ORGAO\n";
        // Sorts by material id, then by movement date.
        ord = "ORDER BY 1,4";
        // Writes the complete SQL text to standard output.
        System.out.println(sql + where + cmd + ord);
        // Uses the raw masked text, for example "01/02/2020 à 28/02/2020", as the report's period
        // label.
        String periodo = txtData1.getText() + " à " + txtData2.getText();
        // Group label "code - name", such as "12 - Limpeza". With empty fields it is just " - ".
        String grupo = txtCodGrupo.getText() + " - " + txtGrupo.getText();
        // Passes the access context, the preview flag, the full SQL, both labels and this dialog
        // to the report.
        RptEntraGrupo rpt = new RptEntraGrupo(acesso, visualizar, sql + where + cmd + ord, periodo, grupo, this);
        rpt.exibirRelatorio();
        // Disposes the dialog after exibirRelatorio returns.
        fechar();
    }

    /**
     * Resolves a group code to its name within the current stock. It sets grupo_encontrado from
     * the result and returns an empty string when the code is unknown, so the caller can write the
     * result straight into txtGrupo.
     */
    private String buscarEstoqueGrupo(int id_real) {

        // A null result from buscarNomeGrupo is what marks the code as unknown.
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        }
        grupo_encontrado = false;
        return "";

    }

    /**
     * Searches by name and passes Funcao the label "Grupos similares". A non-null result is read
     * as the code at index 0 and the name at index 1, and both fields are filled from it.
     */
    private void buscarEstoqueGrupo(String nome) {
        String grupo[] = Funcao.buscarEstoqueGrupo(this.acesso, nome, Global.id_estoque, "Grupos similares");
        if (grupo != null) {
            grupo_encontrado = true;
            txtCodGrupo.setText(grupo[0]);
            txtGrupo.setText(grupo[1]);
        } else {
            grupo_encontrado = false;
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }
}
