/*
 * Builds and runs a modal Swing dialog that configures and launches the minimum/maximum stock
 * report for one storeroom. The constructor builds the widgets, stores the Acesso connection and
 * fills the storeroom combo from the ESTOQUE table. While the user edits the group fields, the
 * group lookups set the shared grupo_encontrado flag, which the code field's focus-lost handler
 * reads. The Imprimir and Visualizar buttons and the F6/F7 hooks all reach ok, which reads every
 * control at that moment and assembles one SQL string. ok hands that string to RptEstoqueMinimo
 * and then disposes the dialog, as Cancelar and F5 do through fechar.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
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
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptEstoqueMinimo;

/**
 * Dialog whose widget fields are created only by initComponents, so any code touching them must
 * run after the second constructor has called it.
 */
public class DlgEstMinimoGrupo extends HotkeyDialog {
    /**
     * Holds the Geral and Por Grupo checkboxes, so they behave as an exclusive pair.
     */
    private ButtonGroup GroupFornecedor;
    /**
     * Holds the Material and Código radio buttons that decide the ORDER BY column in ok.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox cbGeral;
    private JCheckBox cbGrupo;
    private JCheckBox cbValor;
    private JComboBox comboAlmox;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbCodigo;
    private JRadioButton rbMaterial;
    private EddyNumericField txtCodGrupo;
    private JTextField txtGrupo;

    /**
     * Creates every widget and places it in three BorderLayout regions: a white-grey header at the
     * top, a button bar at the bottom and the option body at the line start. Listeners are
     * attached here, so events only reach the handler methods below once this has run. It ends
     * with pack, which sizes the window from the preferred sizes set in the layouts.
     */
    private void initComponents() {// GEN-BEGIN:initComponents
        this.buttonGroup = new ButtonGroup();
        this.GroupOrdem = new ButtonGroup();
        this.GroupFornecedor = new ButtonGroup();
        this.jPanel1 = new JPanel();
        this.labTitulo = new JLabel();
        this.jLabel2 = new JLabel();
        this.jLabel6 = new JLabel();
        this.jPanel2 = new JPanel();
        this.jPanel4 = new JPanel();
        this.btnCancelar = new JButton();
        this.btnImprimir = new JButton();
        this.jSeparator3 = new JSeparator();
        this.btnVisualizar = new JButton();
        this.pnlCorpo = new JPanel();
        this.jSeparator1 = new JSeparator();
        this.jSeparator6 = new JSeparator();
        this.cbGeral = new JCheckBox();
        this.jLabel8 = new JLabel();
        this.cbGrupo = new JCheckBox();
        this.rbMaterial = new JRadioButton();
        this.rbCodigo = new JRadioButton();
        this.txtGrupo = new JTextField();
        this.txtCodGrupo = new EddyNumericField();
        this.jSeparator5 = new JSeparator();
        this.jLabel9 = new JLabel();
        this.comboAlmox = new JComboBox();
        this.jSeparator7 = new JSeparator();
        this.cbValor = new JCheckBox();
        // Closing the window with its frame control disposes it, which has the same effect as
        // fechar.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        this.setTitle("Imprimir");
        this.jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        this.jPanel1.setPreferredSize(new Dimension(100, 65));
        // Font style 1 is Font.BOLD and 0 is Font.PLAIN. The title text set here is replaced by
        // the titulo passed to the constructor.
        this.labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        this.labTitulo.setText("IMPRIMIR");
        this.jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        this.jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");
        // The icon is loaded from the classpath, so the image must be packaged under /img for the
        // dialog to build.
        this.jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        final GroupLayout jPanel1Layout = new GroupLayout(this.jPanel1);
        this.jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle are stacked on the left, and the icon is pushed to the right edge by
        // a gap that starts at 162 pixels and can grow up to Short.MAX_VALUE as the dialog widens.
        jPanel1Layout
                        .setHorizontalGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout
                                                        .createSequentialGroup()
                                                        .addContainerGap()
                                                        .add(jPanel1Layout
                                                                        .createParallelGroup(GroupLayout.LEADING)
                                                                        .add(this.labTitulo)
                                                                        .add(this.jLabel2))
                                                        .addPreferredGap(
                                                                        org.jdesktop.layout.LayoutStyle.RELATED,
                                                                        162,
                                                                        Short.MAX_VALUE)
                                                        .add(this.jLabel6)
                                                        .addContainerGap()));
        // The text column and the icon share one row. The icon's default height is 53 pixels, and
        // it is aligned to the trailing (bottom) edge.
        jPanel1Layout
                        .setVerticalGroup(jPanel1Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(jPanel1Layout
                                                        .createSequentialGroup()
                                                        .addContainerGap()
                                                        .add(jPanel1Layout
                                                                        .createParallelGroup(GroupLayout.LEADING)
                                                                        .add(jPanel1Layout
                                                                                        .createSequentialGroup()
                                                                                        .add(this.labTitulo)
                                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                                        .add(this.jLabel2))
                                                                        .add(GroupLayout.TRAILING,
                                                                                        this.jLabel6,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        53,
                                                                                        Short.MAX_VALUE))
                                                        .addContainerGap()));
        // The header occupies the NORTH region and is 65 pixels high by preference.
        this.getContentPane().add(this.jPanel1, BorderLayout.NORTH);
        this.jPanel2.setPreferredSize(new Dimension(100, 50));
        this.jPanel2.setLayout(new BorderLayout());
        this.jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        this.jPanel4.setOpaque(false);
        this.btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        this.btnCancelar.setMnemonic('C');
        this.btnCancelar.setText("F5 - Cancelar");
        // Each button listener only forwards to a private handler method, so the button and its
        // F-key share the same code path.
        this.btnCancelar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        // The mnemonic lets Alt+O trigger printing in addition to the F6 label.
        this.btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        this.btnImprimir.setMnemonic('O');
        this.btnImprimir.setText("F6 - Imprimir");
        this.btnImprimir.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        this.jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        this.jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        this.btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        this.btnVisualizar.setMnemonic('V');
        this.btnVisualizar.setText("F7 - Visualizar");
        this.btnVisualizar.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        final GroupLayout jPanel4Layout = new GroupLayout(this.jPanel4);
        this.jPanel4.setLayout(jPanel4Layout);
        // The buttons are right-aligned: a leading gap of at least 90 pixels grows to absorb extra
        // width. The separator above them spans the full width, 391 pixels by preference.
        jPanel4Layout
                        .setHorizontalGroup(jPanel4Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING,
                                                        jPanel4Layout
                                                                        .createSequentialGroup()
                                                                        .addContainerGap(
                                                                                        90,
                                                                                        Short.MAX_VALUE)
                                                                        .add(this.btnImprimir)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(this.btnVisualizar)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(this.btnCancelar)
                                                                        .addContainerGap())
                                        .add(this.jSeparator3,
                                                        GroupLayout.DEFAULT_SIZE,
                                                        391,
                                                        Short.MAX_VALUE));
        // A 10-pixel-high separator sits above the button row, and the three buttons are aligned
        // on their text baseline.
        jPanel4Layout
                        .setVerticalGroup(jPanel4Layout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING,
                                                        jPanel4Layout
                                                                        .createSequentialGroup()
                                                                        .add(this.jSeparator3,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        10,
                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                        .add(jPanel4Layout
                                                                                        .createParallelGroup(GroupLayout.BASELINE)
                                                                                        .add(this.btnImprimir,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        Short.MAX_VALUE)
                                                                                        .add(this.btnVisualizar,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        Short.MAX_VALUE)
                                                                                        .add(this.btnCancelar,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        Short.MAX_VALUE))
                                                                        .addContainerGap()));
        // The button panel goes into the CENTER of jPanel2, and jPanel2 goes into the SOUTH region
        // at 50 pixels high by preference.
        this.jPanel2.add(this.jPanel4, BorderLayout.CENTER);
        this.getContentPane().add(this.jPanel2, BorderLayout.SOUTH);
        this.pnlCorpo.setBackground(new Color(255, 255, 255));
        this.jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        this.jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        this.cbGeral.setBackground(new Color(255, 255, 255));
        // Because Geral and Por Grupo share GroupFornecedor, ticking one unticks the other. ok
        // only reads cbGrupo, so ticking Geral removes the group filter.
        this.GroupFornecedor.add(this.cbGeral);
        this.cbGeral.setFont(new java.awt.Font("Tahoma", 1, 11));
        this.cbGeral.setText("Geral");
        this.jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        this.jLabel8.setText("Ordem");
        this.cbGrupo.setBackground(new Color(255, 255, 255));
        this.GroupFornecedor.add(this.cbGrupo);
        this.cbGrupo.setFont(new java.awt.Font("Tahoma", 1, 11));
        // Por Grupo starts ticked, so a report run without changes demands a group code and
        // otherwise stops with an alert.
        this.cbGrupo.setSelected(true);
        this.cbGrupo.setText("Por Grupo");
        this.rbMaterial.setBackground(new Color(255, 255, 255));
        // Material starts selected, and both radios share GroupOrdem, so exactly one ORDER BY
        // clause is appended in ok.
        this.GroupOrdem.add(this.rbMaterial);
        this.rbMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        this.rbMaterial.setSelected(true);
        this.rbMaterial.setText("Material");
        // The border and margin are set to zero so the radio buttons line up with the 10-pixel
        // indent used in the layout.
        this.rbMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rbMaterial.setMargin(new Insets(0, 0, 0, 0));
        this.rbMaterial.setOpaque(false);
        // The click handler is empty; the chosen order is read from isSelected only when ok runs.
        this.rbMaterial.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                rbMaterialActionPerformed(evt);
            }
        });
        this.rbCodigo.setBackground(new Color(255, 255, 255));
        this.GroupOrdem.add(this.rbCodigo);
        this.rbCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        this.rbCodigo.setText("C\u00f3digo");
        this.rbCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        this.rbCodigo.setMargin(new Insets(0, 0, 0, 0));
        this.rbCodigo.setOpaque(false);
        this.rbCodigo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                rbCodigoActionPerformed(evt);
            }
        });
        this.txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs the search by name, which can overwrite both the code and
        // the name fields.
        this.txtGrupo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(final FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });
        this.txtCodGrupo.setDecimalFormat("");
        this.txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        this.txtCodGrupo.setIntegerOnly(true);
        this.txtCodGrupo.setName("ID_FORNECEDOR");
        // The Enter action handler is empty, so group lookups on the code field are driven by key
        // releases and focus loss instead.
        this.txtCodGrupo.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        // Leaving the code field clears both group fields when the last lookup found nothing.
        this.txtCodGrupo.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(final FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // Every key release re-runs the lookup. Typing 12 first looks up group 1, then group 12.
        this.txtCodGrupo.addKeyListener(new KeyAdapter() {
            @Override
            public void keyReleased(final KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });
        this.jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        this.jLabel9.setText("Almoxarifado:");
        // Unticked by default. Its state becomes the exibirValor flag passed to the report.
        this.cbValor.setBackground(new Color(255, 255, 255));
        this.cbValor.setFont(new java.awt.Font("Tahoma", 1, 11));
        this.cbValor.setText("Exibir valor unit\u00e1rio");
        final GroupLayout pnlCorpoLayout = new GroupLayout(this.pnlCorpo);
        this.pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: a single left column in which the group fields are indented 10
        // pixels, and the order radios a further 10. The code field is 61 pixels wide and the name
        // field 269. cbValor is pushed to the right of Material by a stretchable gap, and the
        // storeroom combo stretches to the column width.
        pnlCorpoLayout
                        .setHorizontalGroup(pnlCorpoLayout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(GroupLayout.TRAILING, this.jSeparator1)
                                        .add(pnlCorpoLayout
                                                        .createSequentialGroup()
                                                        .addContainerGap()
                                                        .add(pnlCorpoLayout
                                                                        .createParallelGroup(GroupLayout.LEADING,
                                                                                        false)
                                                                        .add(this.cbGrupo)
                                                                        .add(this.cbGeral)
                                                                        .add(this.jLabel9)
                                                                        .add(pnlCorpoLayout
                                                                                        .createSequentialGroup()
                                                                                        .add(10,
                                                                                                        10,
                                                                                                        10)
                                                                                        .add(pnlCorpoLayout
                                                                                                        .createParallelGroup(GroupLayout.LEADING)
                                                                                                        .add(pnlCorpoLayout
                                                                                                                        .createSequentialGroup()
                                                                                                                        .add(this.txtCodGrupo,
                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                        61,
                                                                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                                                                        .add(this.txtGrupo,
                                                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                                                        269,
                                                                                                                                        GroupLayout.PREFERRED_SIZE))
                                                                                                        .add(this.jLabel8)
                                                                                                        .add(pnlCorpoLayout
                                                                                                                        .createSequentialGroup()
                                                                                                                        .add(10,
                                                                                                                                        10,
                                                                                                                                        10)
                                                                                                                        .add(pnlCorpoLayout
                                                                                                                                        .createParallelGroup(GroupLayout.LEADING)
                                                                                                                                        .add(this.rbCodigo)
                                                                                                                                        .add(pnlCorpoLayout
                                                                                                                                                        .createSequentialGroup()
                                                                                                                                                        .add(this.rbMaterial)
                                                                                                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED,
                                                                                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                                                                                        Short.MAX_VALUE)
                                                                                                                                                        .add(this.cbValor))))))
                                                                        .add(this.comboAlmox,
                                                                                        0,
                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                        Short.MAX_VALUE))
                                                        .addContainerGap(GroupLayout.DEFAULT_SIZE,
                                                                        Short.MAX_VALUE))
                                        .add(GroupLayout.TRAILING, this.jSeparator6)
                                        .add(GroupLayout.TRAILING,
                                                        pnlCorpoLayout
                                                                        .createSequentialGroup()
                                                                        .add(0,
                                                                                        3,
                                                                                        Short.MAX_VALUE)
                                                                        .add(this.jSeparator5,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        388,
                                                                                        GroupLayout.PREFERRED_SIZE))
                                        .add(pnlCorpoLayout
                                                        .createParallelGroup(GroupLayout.LEADING)
                                                        .add(GroupLayout.TRAILING,
                                                                        this.jSeparator7,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        391,
                                                                        Short.MAX_VALUE)));
        // Vertical order from top to bottom: separator, Almoxarifado label, combo, a 20-pixel gap,
        // Por Grupo, the 21-pixel-high code/name row, separator, Geral, a 2-pixel separator, then
        // Ordem with Material and cbValor side by side, Código, and a 34-pixel bottom gap.
        pnlCorpoLayout
                        .setVerticalGroup(pnlCorpoLayout
                                        .createParallelGroup(GroupLayout.LEADING)
                                        .add(pnlCorpoLayout
                                                        .createSequentialGroup()
                                                        .add(this.jSeparator1,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                                        .add(this.jLabel9)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(this.comboAlmox,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                        .add(20,
                                                                        20,
                                                                        20)
                                                        .add(this.cbGrupo,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        18,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                        .add(7,
                                                                        7,
                                                                        7)
                                                        .add(pnlCorpoLayout
                                                                        .createParallelGroup(GroupLayout.BASELINE)
                                                                        .add(this.txtCodGrupo,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        21,
                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                        .add(this.txtGrupo,
                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                        21,
                                                                                        GroupLayout.PREFERRED_SIZE))
                                                        .add(7,
                                                                        7,
                                                                        7)
                                                        .add(this.jSeparator6,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        GroupLayout.DEFAULT_SIZE,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                        .add(9,
                                                                        9,
                                                                        9)
                                                        .add(this.cbGeral)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(this.jSeparator5,
                                                                        GroupLayout.PREFERRED_SIZE,
                                                                        2,
                                                                        GroupLayout.PREFERRED_SIZE)
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(pnlCorpoLayout
                                                                        .createParallelGroup(GroupLayout.LEADING)
                                                                        .add(pnlCorpoLayout
                                                                                        .createSequentialGroup()
                                                                                        .add(this.jLabel8)
                                                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                                                        .add(this.rbMaterial))
                                                                        .add(this.cbValor))
                                                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                                        .add(this.rbCodigo)
                                                        .add(34,
                                                                        34,
                                                                        34))
                                        .add(pnlCorpoLayout
                                                        .createParallelGroup(GroupLayout.LEADING)
                                                        .add(GroupLayout.TRAILING,
                                                                        pnlCorpoLayout
                                                                                        .createSequentialGroup()
                                                                                        .addContainerGap(68, Short.MAX_VALUE)
                                                                                        .add(this.jSeparator7,
                                                                                                        GroupLayout.PREFERRED_SIZE,
                                                                                                        GroupLayout.DEFAULT_SIZE,
                                                                                                        GroupLayout.PREFERRED_SIZE)
                                                                                        .add(270,
                                                                                                        270,
                                                                                                        270))));
        // BEFORE_LINE_BEGINS is BorderLayout's synonym for LINE_START, so the body sits at the
        // leading edge, which is the left in a left-to-right layout.
        this.getContentPane().add(this.pnlCorpo, BorderLayout.BEFORE_LINE_BEGINS);
        this.pack();
    }

    /**
     * Visualizar passes true to ok; Imprimir passes false. The report receives this flag as its
     * visualizar argument.
     */
    private void btnVisualizarActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_btnVisualizarActionPerformed
        this.ok(true);
    }// GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Cancel closes the dialog without running any query.
     */
    private void btnCancelarActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_btnCancelarActionPerformed
        this.fechar();
    }// GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_btnImprimirActionPerformed
        this.ok(false);
    }// GEN-LAST:event_btnImprimirActionPerformed

    private void rbMaterialActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_rbMaterialActionPerformed
    }// GEN-LAST:event_rbMaterialActionPerformed

    private void rbCodigoActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_rbCodigoActionPerformed
    }// GEN-LAST:event_rbCodigoActionPerformed

    /**
     * Searches for a group by the text typed in the name field. The result fills or clears both
     * group fields and sets grupo_encontrado.
     */
    private void txtGrupoFocusLost(final FocusEvent evt) {// GEN-FIRST:event_txtGrupoFocusLost
        this.buscarEstoqueGrupo(this.txtGrupo.getText());
    }// GEN-LAST:event_txtGrupoFocusLost

    private void txtCodGrupoActionPerformed(final ActionEvent evt) {// GEN-FIRST:event_txtCodGrupoActionPerformed
    }// GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Clears both fields when the most recent lookup failed, so an unmatched code cannot stay in
     * the field. ok only checks that the code is non-empty, not that this flag is set.
     */
    private void txtCodGrupoFocusLost(final FocusEvent evt) {// GEN-FIRST:event_txtCodGrupoFocusLost
        if (!this.grupo_encontrado) {
            this.txtCodGrupo.setText("");
            this.txtGrupo.setText("");
        }
    }// GEN-LAST:event_txtCodGrupoFocusLost

    /**
     * Only text accepted by Util.isInteger is looked up. Anything else, including an empty field,
     * just blanks the name while the code is kept until focus leaves.
     */
    private void txtCodGrupoKeyReleased(final KeyEvent evt) {// GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(this.txtCodGrupo.getText())) {
            this.txtGrupo.setText(this.buscarEstoqueGrupo(Integer.parseInt(this.txtCodGrupo.getText())));
        } else {
            this.txtGrupo.setText("");
        }
    }// GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * F5 cancels, matching the Cancelar button.
     */
    protected void eventoF5() {
        // cancelar
        this.fechar();
    }

    /**
     * F6 prints without preview, matching the Imprimir button.
     */
    protected void eventoF6() {
        // imprimir
        this.ok(false);
    }

    /**
     * F7 previews, matching the Visualizar button.
     */
    protected void eventoF7() {
        this.ok(true);
    }

    /**
     * Bound to F3 in configurarAtalhos; its body is empty, so the key does nothing.
     */
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent e) {
        }
    }

    // fim de f3
    private class EventoF4 extends AbstractAction {

        /**
         * F4 is bound to this action, which does nothing when triggered.
         */
        @Override
        public void actionPerformed(final ActionEvent e) {
        }
    }

    /**
     * The F5 key binding closes the dialog through fechar.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // cancelar
            DlgEstMinimoGrupo.this.fechar();
        }
    }

    /**
     * The F6 key binding prints directly through ok(false).
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // imprimir
            DlgEstMinimoGrupo.this.ok(false);
        }
    }

    /**
     * Bound to F12 with an empty body.
     */
    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent e) {
        }
    }

    /**
     * Turns Enter into moving to the next focusable component.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(final ActionEvent e) {
            // Asks the dialog for whichever component currently holds keyboard focus.
            final Component c = DlgEstMinimoGrupo.this.getFocusOwner();
            // quando a tecla focada for um botão, ignora enter
            if (c.getClass() != JButton.class) {
                // The check uses the exact class, so only a plain JButton keeps the Enter key; any
                // other focused component, including JButton subclasses, passes focus on.
                c.transferFocus(); // transfere foco para o proximo componente
            }
        }
    }

    /**
     * One shared action instance per key; configurarAtalhos registers these instances in the body
     * panel's action map.
     */
    private final EventoF3 evF3 = new EventoF3();
    private final EventoF4 evF4 = new EventoF4();
    private final EventoF5 evF5 = new EventoF5();
    private final EventoF6 evF6 = new EventoF6();
    private final EventoF12 evF12 = new EventoF12();
    private final EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String anula;
    private String titulo;

    /**
     * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so each key
     * fires whichever child of the dialog has focus. Each string key in the input map must match
     * the key under which its action is stored in the action map.
     */
    private void configurarAtalhos() {
        this.pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0),
                        "F3");
        this.pnlCorpo.getActionMap().put("F3", this.evF3);

        this.pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0),
                        "F4");
        this.pnlCorpo.getActionMap().put("F4", this.evF4);

        this.pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0),
                        "F5");
        this.pnlCorpo.getActionMap().put("F5", this.evF5);
        // cancelar

        this.pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0),
                        "F6");
        this.pnlCorpo.getActionMap().put("F6", this.evF6);
        // imprimir

        this.pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0),
                        "F12");
        this.pnlCorpo.getActionMap().put("F12", this.evF12);

        // Enter is mapped to EventoENTER, which moves focus to the next field.
        this.pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0),
                        "ENTER");
        this.pnlCorpo.getActionMap().put("ENTER", this.evENTER);
        // proximo campo

    }

    /**
     * Set by whichever group lookup ran last, by code or by name, and read when the code field
     * loses focus.
     */
    private boolean grupo_encontrado = false;
    /**
     * Database access object given to the second constructor. It must be set before
     * preencherAlmoxarifado runs its query.
     */
    private Acesso acesso;
    private int n_tent = 0;
    /**
     * ID of the selected storeroom, first taken from the combo's initial item and re-read from the
     * combo in ok.
     */
    private int estoque = 0;

    /**
     * Only configures the dialog's owner and modality; no widgets are created here.
     */
    public DlgEstMinimoGrupo(final Frame parent, final boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds a modal dialog with no owner frame. initComponents must run first so comboAlmox
     * exists, and acesso must be stored before preencherAlmoxarifado uses it for the query.
     */
    public DlgEstMinimoGrupo(final Acesso acesso, final String titulo) {
        this(null, true);
        this.initComponents();
        this.acesso = acesso;
        this.tipo = this.tipo;
        // Replaces the default IMPRIMIR header with the caller's title.
        this.labTitulo.setText(titulo);
        this.preencherAlmoxarifado();
    }

    /**
     * Disposes the dialog, releasing its window. Cancel, F5 and the end of ok all reach this.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the report query from the current controls and hands it to RptEstoqueMinimo. The
     * result is the concatenation sql + where + cmd + ord. Example: storeroom "3 - Central", group
     * 5 ticked, Material order gives the base join, the filters with MO.ID_ESTOQUE = 3, then " AND
     * M.ID_GRUPO = 5" and " ORDER BY 2 ". If Por Grupo is ticked with no code, it alerts and
     * returns, and the dialog stays open.
     */
    @SuppressWarnings("deprecation")
    private void ok(final Boolean visualizar) {
        // listar os materiais com estoque mínimo ou máximo definido
        boolean exibirValor;
        // usa o almoxarifado selecionado no momento da impressão
        if (this.comboAlmox.getSelectedItem() != null) {
            // Combo items have the form "ID - NAME". Splitting on the first dash and trimming
            // gives the ID: "3 - Central" gives "3 ", which becomes 3. When nothing is selected,
            // the previous estoque value is kept.
            this.estoque = Integer.parseInt(this.comboAlmox.getSelectedItem().toString().split("-")[0].trim());
        }
        // Keeps only balance rows with a minimum set and a positive minimum or maximum, within the
        // current órgão and the chosen storeroom.
        String where = " WHERE S.ESTOQUE_MINIMO IS NOT NULL ";
        where += " AND ((S.ESTOQUE_MAXIMO > 0) or (S.ESTOQUE_MINIMO > 0)) ";
        where += " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        where += " AND MO.ID_ESTOQUE = " + this.estoque + '\n';
        // Holds the optional group filter. It stays empty when Geral is ticked, so every group is
        // listed.
        String cmd = "";
        if (this.cbGrupo.isSelected()) {
            // An empty code stops the report with an alert. Only emptiness is checked here; the
            // focus-lost handler is what clears codes that did not match.
            if (this.txtCodGrupo.getText().equals("")) {
                Util.mensagemAlerta("Selecione um Grupo!");
                return;
            }
            // The code text goes straight into the SQL as a number.
            cmd += " AND M.ID_GRUPO = " + this.txtCodGrupo.getText();
        }
        // Receives exactly one ORDER BY from the radio pair below.
        String ord = "";
        // Joins movements to their items, materials and the balance row for the same material and
        // storeroom. DISTINCT covers all six columns, including MI.VL_UNITARIO, so a material
        // moved at two different unit prices yields two rows.
        final String sql = 
                " SELECT DISTINCT S.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MINIMO, S.ESTOQUE_MAXIMO, MI.VL_UNITARIO "
                        + " FROM ESTOQUE_MOVIMENTO MO "
                        + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                        + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL  "
                        + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL AND S.ID_ESTOQUE = MO.ID_ESTOQUE ";
        // Validação de ordenação
        if (this.rbMaterial.isSelected()) {
            // Column 2 is M.NOME, giving alphabetical order by material name.
            ord += " ORDER BY 2 ";
        }
        if (this.rbCodigo.isSelected()) {
            // Column 1 is S.ID_MATERIAL, giving order by material code.
            ord += " ORDER BY 1 ";
        }
        // Copies the checkbox state into the flag that tells the report whether to show unit
        // values.
        if (this.cbValor.isSelected()) {
            exibirValor = true;
        }else{
            exibirValor = false;
        }
        // Prints the final query to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        final String grupo = this.txtCodGrupo.getText() + " - " + this.txtGrupo.getText();
        // The dialog itself is passed as the last argument, together with the preview flag and the
        // full query text.
        final RptEstoqueMinimo rpt = new RptEstoqueMinimo(this.acesso, visualizar, sql + where + cmd + ord, exibirValor, this);
        rpt.exibirRelatorio();
        // The dialog is disposed after the report call returns, whether the report was previewed
        // or printed.
        this.fechar();
    }

    /**
     * Looks up a group name by numeric code in the Global.id_estoque storeroom, not the one chosen
     * in the combo. It returns the name, or an empty string when the lookup gives null, and
     * records the outcome in grupo_encontrado.
     */
    private String buscarEstoqueGrupo(final int id_real) {
        // confirmar se o grupo inserido é valido
        final String saida = Funcao
                        .buscarNomeGrupo(this.acesso, Global.id_estoque, id_real);
        if (saida != null) {
            this.grupo_encontrado = true;
            return saida;
        } else {
            this.grupo_encontrado = false;
            return "";
        }
    }

    /**
     * Searches groups by name text, passing the title "Grupos similares". A non-null result
     * supplies the code at index 0 and the name at index 1. A null result clears both fields and
     * marks the group as not found.
     */
    private void buscarEstoqueGrupo(final String nome) {
        final String[] grupo = Funcao.buscarEstoqueGrupo(
                        this.acesso,
                        nome,
                        Global.id_estoque,
                        "Grupos similares");

        if (grupo != null) {
            this.grupo_encontrado = true;
            this.txtCodGrupo.setText(grupo[0]);
            this.txtGrupo.setText(grupo[1]);
        } else {
            this.grupo_encontrado = false;
            this.txtCodGrupo.setText("");
            this.txtGrupo.setText("");
        }

    }
    /**
     * Fills the combo with one "ID - NAME" item per storeroom of the current órgão, in the order
     * the query returns them, then takes the ID of the selected item as the initial estoque.
     */
    private void preencherAlmoxarifado() {
        // Global.Orgao.id is concatenated directly into this query, without the Util.quotarStr
        // call used in ok.
        final String q = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = " + Global.Orgao.id;
        final EddyDataSource.Query consulta = this.acesso.newQuery(q);
        while (consulta.next()) {
            // The " - " separator is what the split in ok and in the next line relies on to
            // recover the ID.
            this.comboAlmox.addItem(consulta.getString(1) + " - " + consulta.getString(2));
        }
        // Adding the first item to an empty JComboBox with the default model selects it, so this
        // reads the first storeroom's ID. Example: "1 - Almoxarifado Central" gives estoque 1.
        this.estoque = Integer.parseInt(this.comboAlmox.getSelectedItem().toString().split("-")[0].trim());
    }
}
