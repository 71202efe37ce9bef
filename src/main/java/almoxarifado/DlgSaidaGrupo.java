/*
 * A modal dialog collects a group, a date range and an exit type, turns them into a SQL query
 * string over stock material movements and hands it to RptSaidaGrupo to print or preview. The
 * group can be picked by code (each key release looks up the name) or by name (leaving the name
 * field runs a search that fills both fields). Both lookups write the shared grupo_encontrado
 * flag, which the code field's focus-lost handler reads to decide whether to clear the group. The
 * buttons and the F5/F6/F7 handlers all end in fechar or ok, and ok itself ends by closing the
 * dialog.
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

import org.jdesktop.layout.GroupLayout;

import relatorio.RptSaidaGrupo;

/**
 * Only the constructor taking an Acesso builds the components, so that is the one that yields a
 * usable dialog.
 */
public class DlgSaidaGrupo extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds the three exit-type radios, so choosing one deselects the others and ok appends
     * exactly one ENTRADA filter for the current selection.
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
     * Its text becomes the M.ID_GRUPO value in the query and drives the name lookup while typing.
     */
    private EddyNumericField txtCodGrupo;
    /**
     * Both date fields carry a two, two and four digit mask; ok sends their raw text through
     * Util.brToJavaDate for the query and uses it unchanged for the report's period label.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtGrupo;
    // End of variables declaration//GEN-END:variables

    private void initComponents() {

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
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        rbTodas = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTransferencia = new JRadioButton();

        // Closing the window with the title-bar button disposes it, the same end state that fechar
        // produces.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so the image has to be packaged with the
        // application.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                jPanel1Layout.createSequentialGroup().addContainerGap().add(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(0, 185, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                jPanel1Layout.createSequentialGroup().addContainerGap().add(
                jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(
                jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(0).add(jLabel2)).add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        // Header at the top, button bar at the bottom and form body in the centre of the dialog's
        // BorderLayout.
        getContentPane().add(jPanel1, "North");

        jPanel2.setLayout(new BorderLayout());
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic(KeyEvent.VK_C);
        btnCancelar.setText("F5 - Cancelar");
        // Each of the three buttons forwards to the same path as its function key: Cancelar to
        // fechar, Imprimir to ok(false), Visualizar to ok(true).
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic(KeyEvent.VK_O);
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic(KeyEvent.VK_V);
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                2,
                jPanel4Layout.createSequentialGroup().addContainerGap(157, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(0).add(btnVisualizar).addPreferredGap(0).add(btnCancelar).addContainerGap()).add(
                jSeparator3, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                2,
                jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(
                jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));

        // "First" is the BorderLayout page-start constraint, so the button bar sits at the top of
        // the southern panel.
        jPanel2.add(jPanel4, "First");

        getContentPane().add(jPanel2, "South");

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11));
        // Integer-only input keeps the text parseable by the Util.isInteger check used in the key
        // handler and in ok.
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR");
        // Pressing Enter in the code field does nothing of its own; the lookup happens on key
        // release instead.
        txtCodGrupo.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });

        // The focus-lost check clears the group when the latest lookup did not find one.
        txtCodGrupo.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        txtCodGrupo.addKeyListener(new KeyAdapter() {

            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new Font("Dialog", 1, 11));
        // Leaving the name field starts a search by the typed name, which can overwrite the code
        // field as well.
        txtGrupo.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("Informe o grupo");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Informe o periodo");

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Saída");

        rbTodas.setBackground(new Color(255, 255, 255));
        rbTodas.setFont(new Font("Dialog", 0, 11));
        // Starting with "Todas" selected means a choice is already made when the dialog opens, so
        // ok always has an exit-type clause to add.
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

        rbTransferencia.setBackground(new Color(255, 255, 255));
        rbTransferencia.setFont(new Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);
        buttonGroup.add(rbTodas);
        buttonGroup.add(rbNormal);
        buttonGroup.add(rbTransferencia);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(txtGrupo, GroupLayout.DEFAULT_SIZE, 383, Short.MAX_VALUE).addContainerGap()).add(
                jSeparator5, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel4).addContainerGap(370, Short.MAX_VALUE)).add(
                pnlCorpoLayout.createSequentialGroup().add(jSeparator6, GroupLayout.PREFERRED_SIZE, 460, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel5).addContainerGap(360, Short.MAX_VALUE)).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addContainerGap(286, Short.MAX_VALUE)).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(387, Short.MAX_VALUE)).add(
                pnlCorpoLayout.createSequentialGroup().addContainerGap().add(rbTodas).add(16, 16, 16).add(rbNormal).add(14, 14, 14).add(rbTransferencia).addContainerGap(247, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(
                org.jdesktop.layout.GroupLayout.LEADING).add(
                pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(jLabel4).addPreferredGap(0).add(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(txtGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(0).add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(jLabel5).add(5, 5, 5).add(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(0).add(jSeparator6, GroupLayout.PREFERRED_SIZE, -1, GroupLayout.PREFERRED_SIZE).addPreferredGap(0).add(jLabel8).addPreferredGap(0).add(
                pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(rbTodas).add(rbNormal).add(rbTransferencia, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).addContainerGap(18, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, "Center");

        // Sizes the dialog to the preferred sizes set up by the layouts above.
        pack();
    }//GEN-END:initComponents

/**
 * The selection is only read when ok builds the query, so selecting a radio needs no immediate
 * action.
 */
private void rbNormalActionPerformed(ActionEvent evt){//GEN-FIRST:event_rbNormalActionPerformed

}//GEN-LAST:event_rbNormalActionPerformed

private void rbTodasActionPerformed(ActionEvent evt){//GEN-FIRST:event_rbTodasActionPerformed

}//GEN-LAST:event_rbTodasActionPerformed

    private void txtCodGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed


    }//GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Runs the name search each time focus leaves, even if the code lookup already filled the
     * name.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        buscarEstoqueGrupo(txtGrupo.getText());
    }//GEN-LAST:event_txtGrupoFocusLost

    /**
     * Each key release with integer text performs one lookup by code and shows the result; for
     * example typing "1" then "12" looks up group 1 and then group 12, and an unknown code leaves
     * the name empty.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(txtCodGrupo.getText())) {
            // Vai tambem preenchendo o nome ao ir digitando o numero
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * grupo_encontrado reflects only the latest lookup and starts false, so leaving the code field
     * before any successful lookup clears both fields.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        //Verifica se o grupo foi encontrado.
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    /**
     * Visualizar passes true to ok, and Imprimir below passes false; RptSaidaGrupo receives this
     * flag.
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

    /**
     * F5 closes, F6 prints and F7 previews, matching the labels on the three buttons.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        ok(false);
    }

    protected void eventoF7() {
        ok(true);
    }

    /**
     * Action bound to F3 in configurarAtalhos; its body is empty, so the key has no effect, as
     * with F4 and F12.
     */
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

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
     * Enter moves focus to the next component so the form can be filled from the keyboard. If the
     * focus owner's class is exactly JButton, focus stays put; a subclass of JButton still has
     * focus moved on.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {

            Component c = getFocusOwner();

            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }

        }
    }
    /**
     * Shared action instances registered in configurarAtalhos under the key names "F3" to "ENTER".
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo, anula;
    private String titulo;

    /**
     * Binds the keys on the body panel with WHEN_IN_FOCUSED_WINDOW, so they fire wherever focus is
     * inside this window. Each key stroke maps to a name in the input map, and the action map maps
     * that name to the action.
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
    /**
     * Set by both buscarEstoqueGrupo overloads and read by txtCodGrupoFocusLost; true only after
     * the most recent lookup returned a group.
     */
    private boolean grupo_encontrado = false;
    /**
     * Connection context passed to every Funcao lookup and to the report.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Only runs the HotkeyDialog constructor and builds no components.
     */
    public DlgSaidaGrupo(Frame parent, boolean modal) {
        super(parent, modal);
    }

    public DlgSaidaGrupo(Acesso acesso, String titulo) {
        this(null, true);
        // initComponents must come before labTitulo.setText, since the label does not exist until
        // then.
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        labTitulo.setText(titulo);
    }

    /**
     * Disposes the dialog; every path that finishes the dialog, including ok, ends here.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the query in three pieces and hands it to the report. where starts with the WHERE
     * clause, so cmd, which begins with AND, must come after it, and ord goes last. The dialog
     * then closes whatever the report did.
     */
    private void ok(Boolean visualizar) {

        // Every query is limited to the current organ and stock taken from Global; the organ id
        // goes through Util.quotarStr and the stock id is concatenated directly.
        String where = "WHERE EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EMO.ID_ESTOQUE = " + Global.id_estoque + '\n';

        // At most one radio is selected because they share buttonGroup; for example, with "Normal"
        // selected the clause becomes " AND EMO.ENTRADA = 'N' ".
        if (rbNormal.isSelected()) {
            where += " AND EMO.ENTRADA = 'N' ";

        }

        if (rbTransferencia.isSelected()) {
            where += " AND EMO.ENTRADA = 'T' ";
        }

        // "Todas" accepts both codes 'N' and 'T' rather than dropping the ENTRADA condition.
        if (rbTodas.isSelected()) {
            where += " AND EMO.ENTRADA IN ('N', 'T') ";
        }



        String codGrupo = txtCodGrupo.getText();
        // The code is parsed and rewritten, so "007" becomes "7"; text that Util.isInteger rejects
        // becomes the literal NULL, and in SQL "= NULL" is never true, so such a query returns no
        // rows.
        String idGrupo = Util.isInteger(codGrupo) ? String.valueOf(Integer.parseInt(codGrupo)) : "NULL";

        // The date range is inclusive at both ends. GROUP BY 1,2,3,4,5 groups on the five
        // non-aggregate columns of the SELECT, so each row sums quantity and value for one
        // material, date and destination.
        String cmd = " AND M.ID_GRUPO = " + idGrupo
                + " AND EMO.DATA BETWEEN "
                + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + " GROUP BY 1,2,3,4,5 ";



        String ord = "";

        String sql = "";


        // Joins each material to its movement items, the movements and their destination; the
        // inner joins drop any movement that has no destination row.
        sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, EMO.DATA, D.NOME AS DESTINO,  "
             + "SUM(EMI.QUANTIDADE) AS QTDE, SUM(EMI.VL_TOTAL) AS VL_TOTAL  FROM ESTOQUE_MATERIAL M  "
             + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL  "
             + "INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  "
             + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = EMO.ID_DESTINO ";

        

        // Sorts by the second and fourth columns, material name and then movement date.
        ord = " ORDER BY 2,4";
        
        System.out.println(sql + where + cmd + ord);
        
        // The period and group labels are built from the raw field texts; for example code "12"
        // and name text "X" give "12 - X".
        String periodo  = txtData1.getText() + " à " + txtData2.getText();
        String grupo = txtCodGrupo.getText()+ " - " + txtGrupo.getText();

        // The dialog passes itself as the last argument before closing.
        RptSaidaGrupo rpt = new RptSaidaGrupo(acesso, visualizar, sql + where + cmd + ord, periodo, grupo, this);
        rpt.exibirRelatorio();

        fechar();
    }

    /**
     * Looks up the group name for a code in the current stock. A null result means not found,
     * which resets the flag and returns "" so the caller can put it straight into the name field.
     */
    private String buscarEstoqueGrupo(int id_real) {
        final String saida;
        // The result is assigned and null-checked in one expression, so the lookup runs only once.
        if ((saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real)) != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }
    }

    /**
     * Searches groups by name in the current stock. A non-null result fills the code from element
     * 0 and the name from element 1; a null result clears both fields and resets the flag.
     */
    private void buscarEstoqueGrupo(String nome) {
        final String[] grupo;

        if ((grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares")) != null) {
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
