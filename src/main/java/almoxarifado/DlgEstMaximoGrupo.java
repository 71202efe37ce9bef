/*
 * Builds a modal dialog that collects filters for a stock-level report and hands the resulting SQL
 * to RptEstoqueMaximo. The constructor lays out the form and then fills the almoxarifado combo
 * from the ESTOQUE table. The code and name fields look up a group through Funcao and record the
 * outcome in grupo_encontrado, and the code field's focus-lost handler reads that flag to clear an
 * unmatched entry. The buttons and the F5, F6 and F7 keys end in either fechar() or ok(). ok()
 * reads the combo, group and option widgets, composes the query, shows the report and disposes the
 * dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptEstoqueMaximo;

/**
 * Overrides eventoF5, eventoF6 and eventoF7 from HotkeyDialog so those keys run the same actions
 * as the Cancelar, Imprimir and Visualizar buttons.
 */
public class DlgEstMaximoGrupo extends HotkeyDialog {

    /**
     * Holds cbGrupo and cbGeral, which makes the two check boxes mutually exclusive. ok() tests
     * only cbGrupo, so choosing Geral simply means no group condition is added.
     */
    private javax.swing.ButtonGroup GroupFornecedor;
    /**
     * Holds rbCodigo and rbMaterial, so ticking one clears the other.
     */
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JCheckBox cbGeral;
    private javax.swing.JCheckBox cbGrupo;
    /**
     * When ticked, ok() passes exibirValor as true to the report. The query selects MI.VL_UNITARIO
     * whether or not this box is ticked.
     */
    private javax.swing.JCheckBox cbValor;
    /**
     * Each item is text whose id is recovered with split("-")[0].trim(), which keeps only what
     * precedes the first hyphen. For example, "12 - CENTRAL" yields 12.
     */
    private javax.swing.JComboBox comboAlmox;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbCodigo;
    private javax.swing.JRadioButton rbMaterial;
    /**
     * Group code. On every key release its text drives a name lookup, and ok() concatenates its
     * text directly into the ID_GRUPO condition.
     */
    private componente.EddyNumericField txtCodGrupo;
    /**
     * Group name. It shows the name found for the typed code, and when it loses focus its text is
     * used as a search term that can replace both fields.
     */
    private javax.swing.JTextField txtGrupo;

    /**
     * Only calls the HotkeyDialog constructor and builds no widgets, so every widget field stays
     * null until initComponents runs. The other constructor chains through this one.
     */
    public DlgEstMaximoGrupo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Chains to the first constructor with no parent frame and modal set to true, then builds the
     * form before anything touches it. acesso must be stored before preencherAlmoxarifado runs,
     * because that method queries through it. That call must also follow initComponents, because
     * it fills comboAlmox.
     */
    public DlgEstMaximoGrupo(componente.Acesso acesso, String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        labTitulo.setText(titulo);
        preencherAlmoxarifado();
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // Creates every widget first, then configures each one, then lays out the three panels.
        // The ButtonGroups must exist before the radio buttons and check boxes are added to them
        // below.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        txtCodGrupo = new componente.EddyNumericField();
        txtGrupo = new javax.swing.JTextField();
        jLabel8 = new javax.swing.JLabel();
        rbCodigo = new javax.swing.JRadioButton();
        rbMaterial = new javax.swing.JRadioButton();
        cbGrupo = new javax.swing.JCheckBox();
        cbGeral = new javax.swing.JCheckBox();
        jSeparator1 = new javax.swing.JSeparator();
        jSeparator6 = new javax.swing.JSeparator();
        jLabel9 = new javax.swing.JLabel();
        comboAlmox = new javax.swing.JComboBox<>();
        jSeparator2 = new javax.swing.JSeparator();
        cbValor = new javax.swing.JCheckBox();

        // Closing the window disposes the dialog, which is the same end state as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // Requires /img/imprimir_48.png on the classpath, because the icon is loaded through
        // getResource.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        // Header layout: the title and subtitle are stacked on the left, and the icon is pushed
        // right by a gap with a preferred size of 136 that grows to absorb any extra width.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 136, Short.MAX_VALUE)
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
                    .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .add(6, 6, 6))
        );

        // The content pane's BorderLayout receives the header at NORTH, the button bar (jPanel2)
        // at SOUTH, and the body (pnlCorpo) at LINE_START.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        // The mnemonics Alt+C, Alt+O and Alt+V fire these buttons in addition to the function keys
        // named in their captions.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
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
                btnVisualizarActionPerformed(evt);
            }
        });

        // Places the buttons at the right in Imprimir, Visualizar, Cancelar order beneath a 10 px
        // separator. The leading container gap grows to push them to the right edge.
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(64, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 365, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        // Marked integer-only. The key handler still checks Util.isInteger before calling
        // Integer.parseInt, so text it rejects only clears the name.
        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR"); // NOI18N
        // Pressing Enter (the action event) does nothing, each key release runs a lookup by code,
        // and losing focus clears an entry that did not match.
        txtCodGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a search by the typed name.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Ordem");

        rbCodigo.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbCodigo);
        rbCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        rbCodigo.setText("Código");
        rbCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCodigo.setOpaque(false);
        rbCodigo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCodigoActionPerformed(evt);
            }
        });

        rbMaterial.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbMaterial);
        rbMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        // Material order is the default.
        rbMaterial.setSelected(true);
        rbMaterial.setText("Material");
        rbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbMaterial.setOpaque(false);
        rbMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbMaterialActionPerformed(evt);
            }
        });

        cbGrupo.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(cbGrupo);
        cbGrupo.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        // Per-group filtering is the default, so a code must be entered before printing unless
        // Geral is chosen.
        cbGrupo.setSelected(true);
        cbGrupo.setText("Por Grupo");

        cbGeral.setBackground(new java.awt.Color(255, 255, 255));
        GroupFornecedor.add(cbGeral);
        cbGeral.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        cbGeral.setText("Geral");

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setText("Almoxarifado:");

        // Losing focus re-parses the selected item into estoque.
        comboAlmox.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                comboAlmoxFocusLost(evt);
            }
        });
        comboAlmox.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                comboAlmoxKeyReleased(evt);
            }
        });

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        cbValor.setBackground(new java.awt.Color(255, 255, 255));
        cbValor.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        cbValor.setText("Exibir valor unitário");

        // Body layout, from top to bottom: the almoxarifado label and combo, Por Grupo with the
        // code and name fields, Geral, and then the Ordem radios with the unit-value box on the
        // right. jSeparator2 sits in its own parallel group at a fixed 57 px offset, so it
        // overlaps the rows instead of taking a slot among them.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator1)
            .add(jSeparator6)
            .add(jSeparator5)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel9)
                                .add(0, 0, Short.MAX_VALUE))
                            .add(comboAlmox, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtGrupo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 281, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel8)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(10, 10, 10)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(rbCodigo)
                                    .add(rbMaterial))))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(cbValor))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(cbGrupo)
                            .add(cbGeral))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 364, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(2, 2, 2)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboAlmox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(cbGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 18, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(7, 7, 7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(7, 7, 7)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(cbGeral)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel8)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rbMaterial))
                    .add(cbValor))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbCodigo)
                .addContainerGap(58, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .add(57, 57, 57)
                    .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(232, Short.MAX_VALUE)))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.LINE_START);

        // Sizes the dialog from the preferred sizes set above, since no explicit size is set.
        pack();
    }//GEN-END:initComponents

    /**
     * Empty: the selected order is read only when ok() runs, so choosing a radio button has no
     * immediate effect.
     */
    private void rbMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbMaterialActionPerformed
    }//GEN-LAST:event_rbMaterialActionPerformed

    private void rbCodigoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbCodigoActionPerformed
    }//GEN-LAST:event_rbCodigoActionPerformed

    /**
     * Empty: pressing Enter in the code field starts no lookup here, because the lookup has
     * already run on key release.
     */
    private void txtCodGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed
    }//GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Passes the typed name to buscarEstoqueGrupo(String), which fills both fields from a match or
     * blanks both. Leaving the name field can therefore overwrite a code that was typed earlier.
     */
    private void txtGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        buscarEstoqueGrupo(txtGrupo.getText());
    }//GEN-LAST:event_txtGrupoFocusLost

    /**
     * Runs after every key release, so typing 1 and then 2 looks up group 1 and then group 12.
     * Text that Util.isInteger rejects clears the name but leaves grupo_encontrado unchanged, so
     * the flag keeps the result of the last lookup.
     */
    private void txtCodGrupoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }

    }//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * Clears both fields when the most recent lookup found nothing. grupo_encontrado starts false,
     * so leaving the field before any successful lookup empties it. After a successful lookup, the
     * flag stays true until a later lookup changes it.
     */
    private void txtCodGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }

    }//GEN-LAST:event_txtCodGrupoFocusLost

    /**
     * Preview path, also taken by eventoF7. Besides these, only eventoF6 and EventoF6 reach ok(),
     * and those print directly.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Disposes the dialog without building any query.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // Passes false to ok(); the preview path passes true.
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void comboAlmoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_comboAlmoxFocusLost
        // Keeps estoque in step with the combo when the user leaves it. ok() parses the selection
        // again, so a choice made without a focus change is still used.
        estoque = Integer.parseInt(comboAlmox.getSelectedItem().toString().split("-")[0].trim());
    }//GEN-LAST:event_comboAlmoxFocusLost

    private void comboAlmoxKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_comboAlmoxKeyReleased
    }//GEN-LAST:event_comboAlmoxKeyReleased

    /**
     * F5 closes the dialog, matching the Cancelar caption.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 and F7 mirror Imprimir and Visualizar, so the key hints in the button captions hold.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Empty action that configurarAtalhos binds to F3. EventoF4 and EventoF12 are empty in the
     * same way, so pressing those keys does nothing.
     */
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
        }
    }

    /**
     * Key-binding version of eventoF5, installed by configurarAtalhos.
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            fechar();
        }
    }

    /**
     * Key-binding version of eventoF6. This set of action classes has no F7 entry, so preview by
     * key goes through eventoF7.
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {

        }
    }

    /**
     * Enter moves focus to the next component, as Tab would, unless the focus owner's class is
     * exactly JButton. The test compares classes rather than using instanceof, so focus on a
     * JButton subclass would still be moved along.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(java.awt.event.ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * These action instances are field initializers, so they exist before the constructor bodies
     * set up the form, and configurarAtalhos can bind them once pnlCorpo has been created.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so each binding
     * fires whichever component in the dialog has focus. A shared string name links each InputMap
     * entry to its ActionMap entry. It must run after initComponents, because pnlCorpo is created
     * there.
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
     * Result of the most recent lookup by either buscarEstoqueGrupo overload. Only
     * txtCodGrupoFocusLost reads it.
     */
    private boolean grupo_encontrado = false;
    /**
     * Database access handle used for the almoxarifado query, the group lookups and the report.
     */
    private Acesso acesso;
    private int n_tent = 0;
    /**
     * Almoxarifado id parsed from comboAlmox. It is set when the combo is filled, when the combo
     * loses focus, and at the start of ok().
     */
    private int estoque = 0;
    private String tipo;
    private String anula;
    private String titulo;

    /**
     * Disposes the dialog. It is reached from Cancelar, from F5 and from the end of ok().
     */
    private void fechar() {
        dispose();
    }

    /**
     * Assembles the report query from four pieces in a fixed order: the SELECT with its joins, the
     * base WHERE, the optional group condition and the ORDER BY. It then shows the report and
     * closes the dialog. With almoxarifado 12, group 5 and Material order, the query ends with
     * "MO.ID_ESTOQUE = 12", a newline, " AND M.ID_GRUPO = 5" and " ORDER BY 2 ". The group
     * condition must follow the base WHERE because it begins with AND.
     */
    private void ok(Boolean visualizar) {
        boolean exibirValor = false;
        // Reads the almoxarifado shown in the combo now, since the focus-lost update may not have
        // run yet.
        estoque = Integer.parseInt(comboAlmox.getSelectedItem().toString().split("-")[0].trim());
        // Keeps materials whose saldo row has a non-null maximum and a positive maximum or
        // minimum. A row with maximum 0 and minimum 5 is kept, while a row with a null maximum is
        // dropped even when its minimum is 5. The órgão id goes through Util.quotarStr, and the
        // almoxarifado id is the parsed int.
        String where = " WHERE S.ESTOQUE_MAXIMO IS NOT NULL  AND ((S.ESTOQUE_MAXIMO > 0) or (S.ESTOQUE_MINIMO > 0)) AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MO.ID_ESTOQUE = " + estoque + '\n';
        String cmd = "";

        // Only Por Grupo adds a filter. With Geral selected, cmd stays empty and every group in
        // the almoxarifado is listed. The only check is for an empty code, and in that case the
        // dialog stays open so the code can be entered.
        if (cbGrupo.isSelected()) {
            if (txtCodGrupo.getText().equals("")) {
                Util.mensagemAlerta("Selecione um Grupo!");
                return;
            }
            cmd += " AND M.ID_GRUPO = " + txtCodGrupo.getText();
        }

        String ord = "";

        // Joins movements to their items, their materials and the saldo of the same almoxarifado,
        // so only materials that appear in some movement of that almoxarifado are listed. DISTINCT
        // covers all six columns, so a material moved at two different unit prices produces two
        // rows.
        String sql = ""
                + " SELECT DISTINCT S.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MINIMO, S.ESTOQUE_MAXIMO, MI.VL_UNITARIO  FROM ESTOQUE_MOVIMENTO MO "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL  "
                + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL AND S.ID_ESTOQUE = MO.ID_ESTOQUE ";

        // ORDER BY 2 sorts by M.NOME and ORDER BY 1 sorts by S.ID_MATERIAL. GroupOrdem allows only
        // one radio button to be selected, so at most one clause is added.
        if (rbMaterial.isSelected()) {
            ord += " ORDER BY 2 ";
        }
        if (rbCodigo.isSelected()) {
            ord += " ORDER BY 1 ";
        }

        if (cbValor.isSelected()) {
            exibirValor = true;
        }

        // The same concatenation is both printed and passed to the report, so the console shows
        // exactly the query that ran.
        System.out.println(sql + where + cmd + ord);
        String grupo = txtCodGrupo.getText() + " - " + txtGrupo.getText();
        // The report receives acesso, the preview flag, the query, exibirValor and this dialog.
        // fechar() runs only after exibirRelatorio returns.
        RptEstoqueMaximo rpt = new RptEstoqueMaximo(acesso, visualizar, sql + where + cmd + ord, exibirValor, DlgEstMaximoGrupo.this);
        rpt.exibirRelatorio();
        fechar();
    }

    /**
     * Looks up a group name by code through Funcao.buscarNomeGrupo, scoped by Global.id_estoque
     * rather than by the almoxarifado chosen in the combo. A null result counts as not found and
     * becomes an empty name, so the caller can write the return value straight into txtGrupo.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }
    }

    /**
     * Searches by name through Funcao.buscarEstoqueGrupo, passing Global.id_estoque and the text
     * "Grupos similares". It takes the code from index 0 and the name from index 1 of the result.
     * A null result blanks both fields and marks the group as not found.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");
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

    /**
     * Loads every almoxarifado of the current órgão, in query order, as "ID - NOME". A JComboBox
     * selects the first item added, so estoque starts as the id from the first row. The query must
     * return at least one row, or the combo has no selected item to parse.
     */
    private void preencherAlmoxarifado() {
        String q = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = " + Global.Orgao.id;
        EddyDataSource.Query consulta = acesso.newQuery(q);
        while (consulta.next()) {
            // The "ID - NOME" format is what the parsers of the combo text depend on. Changing
            // it means changing them too.
            comboAlmox.addItem(consulta.getString(1) + " - " + consulta.getString(2));
        }
        estoque = Integer.parseInt(comboAlmox.getSelectedItem().toString().split("-")[0].trim());
    }
}
