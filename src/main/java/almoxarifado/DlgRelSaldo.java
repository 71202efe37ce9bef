/*
 * Dialog that collects options for a stock balance report of one material and hands a ready SQL
 * statement to RptRelSaldo. The material is chosen only through the DlgBuscaMaterial search, whose
 * callback fills the code and name fields. ok() reads those fields, the ordering radio buttons and
 * the balance checkbox, builds a query over stock movement items scoped by the organ and stock
 * held in Global, and looks up the stock name. It then shows or prints the report and disposes the
 * dialog. Buttons and function keys both lead into the same ok() and fechar() paths.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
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

import relatorio.RptRelSaldo;

/**
 * Report options dialog. Each call to ok() consumes it: the report runs and the dialog is
 * disposed, so a new instance is needed for every report.
 */
public class DlgRelSaldo extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private ButtonGroup buttonGroup1;
    /**
     * When checked, ok() passes true as the balance flag to RptRelSaldo. The SQL built here is not
     * narrowed by balance.
     */
    private JCheckBox cbSaldo;
    private JButton jButton1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbLote;
    private JRadioButton rbValidade;
    /**
     * txtCodMaterial holds the masked material code written by the search callback. ok() strips
     * the mask again before using it.
     */
    private JTextField txtCodMaterial;
    private JTextField txtMaterial;

    /**
     * Wired as a mouse listener rather than an action listener, so only a mouse click on the
     * search button opens the material search.
     */
    private void jButton1MouseClicked(MouseEvent evt) {// GEN-FIRST:event_jButton1MouseClicked
        pesquisarMaterial();
    }// GEN-LAST:event_jButton1MouseClicked

    private void txtCodMaterialFocusGained(FocusEvent evt) {// GEN-FIRST:event_txtCodMaterialFocusGained
    }// GEN-LAST:event_txtCodMaterialFocusGained

    private void pnlCorpoFocusLost(FocusEvent evt) {// GEN-FIRST:event_pnlCorpoFocusLost
    }// GEN-LAST:event_pnlCorpoFocusLost

    private void txtMaterialFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtMaterialFocusLost
    }// GEN-LAST:event_txtMaterialFocusLost

    private void txtCodMaterialFocusLost(FocusEvent evt) {// GEN-FIRST:event_txtCodMaterialFocusLost
    }// GEN-LAST:event_txtCodMaterialFocusLost

    /**
     * Preview path: ok(true) asks RptRelSaldo to display the report instead of sending it to the
     * printer.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }// GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Closes without running any report.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }// GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path: ok(false) passes false as the visualizar flag to the report.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {// GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }// GEN-LAST:event_btnImprimirActionPerformed

    private void cbSaldoActionPerformed(ActionEvent evt) {// GEN-FIRST:event_cbSaldoActionPerformed
    }// GEN-LAST:event_cbSaldoActionPerformed

    /**
     * Opens the material search and lets its callback copy the chosen material into the two
     * read-only fields. This is the only code here that fills them, because both fields are set
     * non-focusable.
     */
    private void pesquisarMaterial() {
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {
                public void acao(DlgBuscaMaterial.Material material) {
                    // A null material, such as when the search is left without a choice, leaves
                    // any earlier selection in place.
                    if (material != null) {
                        // The numeric id is formatted with the ###.#### mask. ok() removes the
                        // same mask before querying.
                        txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                        txtMaterial.setText(material.getNome());
                    }
                }
            };
        // The search is limited to the current stock, year and organ taken from Global, plus
        // Global.listaSaidaSaldo, so it matches the scope that ok() later queries.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio,
                Global.Orgao.id, "", Global.listaSaidaSaldo, false);
        dlg.requestFocus();
        // The dialog is shown after focus is requested. If the search dialog is modal, the
        // callback has run by the time this returns.
        dlg.setVisible(true);
    }

    /**
     * F5 hook: does the same as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook: prints, the same as the Imprimir button.
     */
    protected void eventoF6() {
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

    /**
     * Key action for F5 when bound through configurarAtalhos: disposes the dialog.
     */
    private class EventoF5 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Key action for F6 when bound through configurarAtalhos: prints the report.
     */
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
     * Lets Enter move focus to the next component, as Tab does, so the user can step through the
     * form.
     */
    private class EventoENTER extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // The test compares exact classes. On a plain JButton, Enter leaves focus in place,
            // while a JButton subclass would still pass focus on.
            if (c.getClass() != JButton.class)
                c.transferFocus();
        }
    }
    /**
     * One shared action instance per key. configurarAtalhos maps each key name to these instances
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

    private void configurarAtalhos() {
        // WHEN_IN_FOCUSED_WINDOW makes each key fire wherever focus sits inside the dialog, not
        // only when pnlCorpo itself has focus. Every key is bound twice: keystroke to name in the
        // input map, then name to action in the action map.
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
     * Result of the last lookup. buscarEstoqueMaterialCod and buscarEstoqueMaterial set it true
     * when a material was found and false otherwise.
     */
    private boolean material_encontrado = false;
    /**
     * Database access object. ok() uses it for the stock name query, and it is passed on to the
     * search dialog and the report.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Only runs the HotkeyDialog setup. Components are not built here, so the fields are usable
     * only through the other constructor.
     */
    public DlgRelSaldo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Main constructor. It builds a modal dialog with no owner frame, creates the components,
     * stores the access object and shows the given title in the header label.
     */
    public DlgRelSaldo(Acesso acesso,
            String titulo) {
        // initComponents must run before the title label and pnlCorpo are used below, because it
        // creates them.
        this((Frame) null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        labTitulo.setText(titulo);
        // Binds F7 to preview, matching the "F7 - Visualizar" button label. Like the other
        // shortcuts it uses WHEN_IN_FOCUSED_WINDOW, so it works from any focused component in the
        // dialog.
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F7, 0), "F7");
        pnlCorpo.getActionMap().put("F7", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                ok(true);
            }
        });
    }

    /**
     * Builds the three areas: a header panel at NORTH, the options panel pnlCorpo at CENTER and
     * the button bar at SOUTH. Each is laid out with the org.jdesktop GroupLayout.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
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
        txtCodMaterial = new JTextField();
        txtMaterial = new JTextField();
        jLabel7 = new JLabel();
        jButton1 = new JButton();
        jSeparator2 = new JSeparator();
        jLabel8 = new JLabel();
        rbLote = new JRadioButton();
        rbValidade = new JRadioButton();
        jSeparator4 = new JSeparator();
        cbSaldo = new JCheckBox();
        // Closing the window disposes it, the same as fechar().
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", Font.BOLD, 14));
        labTitulo.setText("IMPRIMIR");
        jLabel2.setFont(new Font("Dialog", Font.PLAIN, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        // The icon is loaded from the classpath. /img/imprimir_48.png must be packaged with the
        // application for the header to build.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 96, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
        jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                .add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to a handler method, and those call fechar() or ok(). The F5 and
        // F6 hooks reach the same methods.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Dialog", Font.PLAIN, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(68, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
        jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        // The button bar goes at SOUTH, so it keeps its preferred 50 pixel height while pnlCorpo
        // takes the rest.
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                pnlCorpoFocusLost(evt);
            }
        });
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtCodMaterial.setFont(new Font("Dialog", Font.BOLD, 11));
        // Not focusable, so the user cannot type a code. The value comes only from the search
        // callback, which keeps the mask that ok() expects to strip.
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });
        txtMaterial.setFont(new Font("Dialog", Font.BOLD, 11));
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });
        jLabel7.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel7.setText("Informe o material");
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));
        jLabel8.setFont(new Font("Dialog", Font.BOLD, 11));
        jLabel8.setText("Ordem de:");
        rbLote.setBackground(new Color(255, 255, 255));
        // Both ordering buttons share GroupFornecedor, so selecting one clears the other.
        GroupFornecedor.add(rbLote);
        // rbLote starts selected. Since the group allows no deselection by clicking, ok() always
        // finds exactly one ordering selected.
        rbLote.setSelected(true);
        rbLote.setText("Lote");
        rbValidade.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbValidade);
        rbValidade.setText("Validade");
        jSeparator4.setBackground(new Color(239, 243, 231));
        jSeparator4.setForeground(new Color(183, 206, 228));
        cbSaldo.setBackground(new Color(255, 255, 255));
        cbSaldo.setFont(new Font("Tahoma", Font.BOLD, 11));
        cbSaldo.setText("Somente lotes com saldo");
        // Connected to an empty handler. The checkbox state is read only when ok() runs.
        cbSaldo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbSaldoActionPerformed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
        pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup().add(8, 8, 8).add(jButton1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtMaterial, GroupLayout.DEFAULT_SIZE, 266, Short.MAX_VALUE).addContainerGap())
                .add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel7).addContainerGap(269, Short.MAX_VALUE))
                .add(GroupLayout.TRAILING, jSeparator2, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(rbLote).addPreferredGap(LayoutStyle.UNRELATED).add(rbValidade).addContainerGap(261, Short.MAX_VALUE))
                .add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel8).addContainerGap(313, Short.MAX_VALUE))
                .add(jSeparator4, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE)
                .add(pnlCorpoLayout.createSequentialGroup().add(27, 27, 27).add(cbSaldo, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE).addContainerGap(84, Short.MAX_VALUE)));
        pnlCorpoLayout.setVerticalGroup(
        pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(jLabel7).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jButton1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, 9, Short.MAX_VALUE).add(cbSaldo).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbLote).add(rbValidade)).addContainerGap()));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // Sizes the dialog to the preferred sizes of the three areas laid out above.
        pack();
    }// GEN-END:initComponents

    /**
     * Releases the dialog's window resources. Both the cancel path and the end of every report run
     * go through here.
     */
    private void fechar() {
        this.dispose();
    }
    
	/**
	 * Builds and runs the report. The visualizar flag chooses preview (true) or print (false) and
	 * is passed through unchanged to RptRelSaldo.
	 */
	private void ok(Boolean visualizar) {

        // Restricts rows to movements flagged ENTRADA = 'S' in the current organ and stock. The
        // trailing newline separates this clause from the AND clause appended next.
        String where = "WHERE MO.ENTRADA IN ('S') AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MO.ID_ESTOQUE = " + Global.id_estoque + '\n';
        // Filters on the material currently shown, with the display mask removed first.
        String cmd = "AND MI.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText()));
        String ord = "";
        
        String sql = "";
        // Lists each distinct lote and validade pair for the material. DISTINCT collapses repeated
        // movements of the same lot and expiry into one row.
        sql = " SELECT DISTINCT mi.lote, mi.validade FROM estoque_movimento mo " +
                " inner join estoque_movimento_item mi " +
                "on mi.id_movimento = mo.id_movimento " +
                " inner JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL ";

        // ORDER BY 1, 2 sorts by lot first and then by expiry. The validade branch swaps the
        // column positions.
        if (rbLote.isSelected()) {
            ord = " ORDER BY 1, 2";
        }
        if (rbValidade.isSelected()) {
            ord = " ORDER BY 2, 1";
        }
        // Writes the full statement to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        // Same unmasked code used in the filter, passed separately so the report receives the
        // material id.
        String codmaterial = Util.desmascarar("###.####", txtCodMaterial.getText());
        // Fetches the stock name for the report header, by the same Global.id_estoque used in the
        // filter.
        String sql_almox = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
        EddyDataSource.Query qry_almox = acesso.newQuery(sql_almox);
        // Moves to the first row, then reads NOME from it.
        qry_almox.next();
        String almoxarifado = qry_almox.getString("NOME");

        // Converts the checkbox state into the plain boolean the report constructor takes.
        boolean listasaldo = false;
        if (cbSaldo.isSelected()) {
            listasaldo = true;
        }
        // The report receives the complete SQL string rather than its parts. Changing the WHERE or
        // ORDER BY pieces above therefore changes the report rows directly.
        RptRelSaldo rpt = new RptRelSaldo(acesso, visualizar, sql + where + cmd + ord, codmaterial, almoxarifado, listasaldo, this);
        rpt.exibirRelatorio();
        // Disposes the dialog once exibirRelatorio returns, for both preview and print.
        fechar();
    }

    /**
     * Looks up a material name by id within the current stock. It returns the name and sets
     * material_encontrado to true, or returns an empty string and sets the flag to false when the
     * lookup gives null.
     */
    private String buscarEstoqueMaterialCod(String id_material) {
        String saida = Funcao.buscarNomeMaterial(acesso, Global.id_estoque, id_material);
        if (saida != null) {
            material_encontrado = true;
            return saida;
        } else {
            material_encontrado = false;
            return "";
        }
    }

    /**
     * Searches materials by name within the current stock through Funcao.buscarEstoqueMaterial.
     * The result's index 0 goes to the code field and index 1 to the name field.
     */
    private void buscarEstoqueMaterial(String nome) {

        String[] material = Funcao.buscarEstoqueMaterial(acesso, nome, Global.id_estoque, "Materiais similares");
        if (material != null) {
            material_encontrado = true;
            txtCodMaterial.setText(material[0]);
            txtMaterial.setText(material[1]);
        } else {
            material_encontrado = false;
            txtCodMaterial.setText("");
            txtMaterial.setText("");
        }
    }
}
