/*
 * Collects the options for a consolidated stock position report and turns them into one SQL query
 * that is handed to RptPosicaoConsolidada for printing or on-screen preview. The Acesso
 * constructor builds the widgets, keeps the Acesso that every lookup and report call receives, and
 * centres the dialog. Group code and name fields look each other up through Funcao as the user
 * types or leaves them, recording the outcome in grupo_encontrado, which the code field's
 * focus-loss handler reads to wipe a code that matched nothing. Materials are only picked through
 * DlgBuscaMaterial. The buttons and F5–F7 hooks end in ok(), which checks the date, builds the
 * query, shows the report and disposes the dialog, or fechar(), which only disposes it.
 */
package almoxarifado;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptPosicaoConsolidada;

/**
 * Print-options dialog for the consolidated position report. Only the constructor that takes an
 * Acesso builds the widgets and stores the Acesso, so that is the one to use before any lookup,
 * search or report call.
 */
public class DlgPosicaoConsolidada extends HotkeyDialog {


    /**
     * Creates every widget, connects each listener to its handler method below and lays the
     * content pane out in three BorderLayout regions: header (NORTH), buttons (SOUTH) and options
     * body (CENTER). It ends with pack(), so the dialog's size comes from the preferred sizes set
     * here. Every field it assigns is null until it runs.
     */
    private void initComponents() {

        // buttonGroup holds the scope choice (all materials, one material, one group) and
        // GroupOrdem the sort choice; a ButtonGroup keeps at most one member selected, which ok()
        // relies on when it adds filters and ORDER BY.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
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
        jSeparator6 = new javax.swing.JSeparator();
        jPanel3 = new javax.swing.JPanel();
        rbGrupo = new javax.swing.JRadioButton();
        rbMaterial = new javax.swing.JRadioButton();
        rbCodigo = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        rbTodos = new javax.swing.JRadioButton();
        rbSoGrupo = new javax.swing.JRadioButton();
        txtCodGrupo = new componente.EddyNumericField();
        txtGrupo = new javax.swing.JTextField();
        txtData = new componente.EddyFormattedTextField();
        jLabel5 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        jSeparator8 = new javax.swing.JSeparator();
        jButton1 = new javax.swing.JButton();
        txtCodMaterial = new javax.swing.JTextField();
        txtMaterial = new javax.swing.JTextField();
        rbPorMaterial = new javax.swing.JRadioButton();
        jSeparator9 = new javax.swing.JSeparator();
        jSeparator10 = new javax.swing.JSeparator();

        // Closing the window disposes the dialog, the same end state that fechar() reaches from
        // Cancel, F5 or a finished report.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is read from the classpath under /img, so the image must be packaged with the
        // application for the dialog to build.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // Header layout: title and subtitle stacked on the left, icon pushed to the right by a gap
        // that is at least 170 pixels and stretches with the window.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 170, Short.MAX_VALUE)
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
                    .add(2, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // Header goes in the north region so it stays on top at its preferred 65-pixel height.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        // Mnemonics give Alt-key access; the F-key texts on the labels match the eventoF5,
        // eventoF6 and eventoF7 hooks further down, which run the same actions as the buttons.
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancel only disposes the dialog; nothing typed is kept.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        // Print calls ok(false): same query as preview, but the flag tells the report not to
        // preview.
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
        // Preview calls ok(true) through the handler whose name is spelled btnVizualizar; the
        // wiring here and the method name must match.
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // Buttons are right-aligned: the leading gap starts at 142 and absorbs extra width, while
        // the separator spans the full panel above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jPanel5Layout.createSequentialGroup()
                .addContainerGap(142, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The button strip fills the south panel, whose preferred height is fixed at 50.
        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        // The three sort radios go into GroupOrdem; their order matches column positions in the
        // SELECT built by ok(): Código sorts by column 1 (ID_MATERIAL), Material by 2 (NOME),
        // Grupo by 3 (ID_GRUPO).
        rbGrupo.setBackground(new java.awt.Color(204, 204, 204));
        GroupOrdem.add(rbGrupo);
        rbGrupo.setFont(new java.awt.Font("Dialog", 0, 11));
        rbGrupo.setText("Grupo");
        rbGrupo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbGrupo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbGrupo.setOpaque(false);
        rbGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbGrupoActionPerformed(evt);
            }
        });

        rbMaterial.setBackground(new java.awt.Color(204, 204, 204));
        GroupOrdem.add(rbMaterial);
        rbMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbMaterial.setText("Material");
        rbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbMaterial.setOpaque(false);

        rbCodigo.setBackground(new java.awt.Color(204, 204, 204));
        GroupOrdem.add(rbCodigo);
        rbCodigo.setFont(new java.awt.Font("Dialog", 0, 11));
        // Código starts selected, so one sort option is always active and ok() always appends an
        // ORDER BY.
        rbCodigo.setSelected(true);
        rbCodigo.setText("Código");
        rbCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCodigo.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Ordem de:");

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 331, Short.MAX_VALUE)
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(rbCodigo))
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(rbMaterial))
                    .add(jPanel3Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(rbGrupo)))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbCodigo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbGrupo)
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The scope radios share buttonGroup, so choosing one deselects the others; ok() checks
        // each in turn and adds at most one filter.
        rbTodos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbTodos);
        rbTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTodos.setText("Todos os Materiais");
        rbTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodos.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodos.setOpaque(false);

        rbSoGrupo.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbSoGrupo);
        rbSoGrupo.setFont(new java.awt.Font("Dialog", 0, 11));
        rbSoGrupo.setText("Somente do Grupo:");
        rbSoGrupo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSoGrupo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbSoGrupo.setOpaque(false);

        // The group code field accepts only integers and has three listeners: each key release
        // looks up the name, losing focus clears an unmatched code, and Enter runs a handler with
        // an empty body.
        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_REAL"); // NOI18N
        txtCodGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        // Runs after the key-release lookups, so grupo_encontrado already reflects the last
        // integer code typed.
        txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // keyReleased fires once per key, so typing 12 looks up group 1 and then group 12, each
        // time overwriting txtGrupo and the found flag.
        txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a search by the typed text, which can replace both the code
        // and the name or clear both.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        txtData.setForeground(new java.awt.Color(0, 0, 255));
        txtData.setFont(new java.awt.Font("Dialog", 1, 11));
        // Masked date entry; ok() passes this text to Util.isDate and Util.brToJavaDate and also
        // hands the raw masked text to the report.
        txtData.setMask("##/##/####");
        txtData.setName(""); // NOI18N

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Posição até:");

        jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        // A MouseListener rather than an ActionListener, so the search opens on a mouse click;
        // keyboard activation of the button does not go through this listener.
        jButton1.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        txtCodMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        // Not focusable, so the user cannot type a material code; both material fields get their
        // text only from the search dialog's callback.
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });

        txtMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });

        rbPorMaterial.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbPorMaterial);
        rbPorMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        // Por Material starts selected, so with no other change ok() filters on whatever material
        // code the search filled in.
        rbPorMaterial.setSelected(true);
        rbPorMaterial.setText("Por Material");
        rbPorMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbPorMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbPorMaterial.setOpaque(false);
        rbPorMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbPorMaterialActionPerformed(evt);
            }
        });

        // Body layout, top to bottom: all-materials radio, material radio with search button, code
        // and name, group radio with code and name, the "Posição até" date row, and the sort
        // panel, separated by thin JSeparators.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 87, Short.MAX_VALUE))
            .add(2, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtMaterial, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 338, Short.MAX_VALUE)
                .addContainerGap())
            .add(2, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 445, Short.MAX_VALUE)
                .addContainerGap())
            .add(2, pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jSeparator8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
                    .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 455, Short.MAX_VALUE)
                    .add(1, pnlCorpoLayout.createSequentialGroup()
                        .add(4, 4, 4)
                        .add(jLabel5)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 295, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtGrupo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 382, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(rbSoGrupo)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(rbPorMaterial)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(rbTodos)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(2, pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, -1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(27, 27, 27))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rbTodos)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbPorMaterial)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jButton1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbSoGrupo)
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(18, Short.MAX_VALUE))
        );

        // Body goes in the centre region and takes whatever height the header and button strip
        // leave.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes computed by the three layouts above.
        pack();
    }

    private void txtCodGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed
        
    }//GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Treats the text as a name to search for; the String overload of buscarEstoqueGrupo is chosen
     * here by the argument type, not the int overload.
     */
    private void txtGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        buscarEstoqueGrupo(txtGrupo.getText());
    }//GEN-LAST:event_txtGrupoFocusLost

    /**
     * Only a text that Util.isInteger accepts is parsed and looked up; any other text just empties
     * the name. The int lookup returns "" on a miss, so the name field never shows stale text
     * after a code that matched nothing.
     */
    private void txtCodGrupoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(txtCodGrupo.getText())){
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        }else{
            txtGrupo.setText("");
        }  
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * Rejects a code whose last lookup failed. Example: typing 999 with no such group leaves
     * txtGrupo "" and grupo_encontrado false, so leaving the field blanks both boxes.
     */
    private void txtCodGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        if (!grupo_encontrado){
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    private void rbGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbGrupoActionPerformed
    }//GEN-LAST:event_rbGrupoActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Printing and previewing share ok(); only the boolean differs.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

    /**
     * Mouse click on the magnifier opens the material search.
     */
    private void jButton1MouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_jButton1MouseClicked
        pesquisarMaterial(); 
    }//GEN-LAST:event_jButton1MouseClicked

    private void txtCodMaterialFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodMaterialFocusGained
    }//GEN-LAST:event_txtCodMaterialFocusGained

    private void txtCodMaterialFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodMaterialFocusLost
    }//GEN-LAST:event_txtCodMaterialFocusLost

    private void txtMaterialFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMaterialFocusLost
    }//GEN-LAST:event_txtMaterialFocusLost

    private void rbPorMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbPorMaterialActionPerformed
    }//GEN-LAST:event_rbPorMaterialActionPerformed

    /**
     * Opens the material search and fills both material fields from its callback. The code is
     * shown with the ###.#### mask, and ok() strips that same mask before putting the code in the
     * SQL, so the two patterns have to stay identical. A null material leaves the fields as they
     * were.
     */
    private void pesquisarMaterial() {
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {

            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {

                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    txtMaterial.setText(material.getNome());

                }
            }
        };

        // Context values (stock, exercise, organ and the list from Global) come from shared state,
        // so this dialog filters materials the same way as the rest of the stock screens that pass
        // the same values.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, "", Global.listaSaidaSaldo, false);
        dlg.requestFocus();
        dlg.setVisible(true);
    }
    /**
     * Looks a material name up by code in the current stock; returns "" instead of null on a miss
     * so callers can assign the result straight into a text field, and records the result in
     * material_encontrado.
     */
    private String buscarEstoqueMaterialCod(String id_material) {
        
        String saida = Funcao.buscarNomeMaterial(acesso,Global.id_estoque, id_material);

        if (saida != null) {
            material_encontrado = true;
            return saida;
        } else {
            material_encontrado = false;
            return "";
        }
    }
    /**
     * Name search through Funcao, labelled "Materiais similares"; a non-null result is read as
     * [code, name] and fills both fields, null clears both and marks the material as not found.
     */
    private void buscarEstoqueMaterial(String nome) {

        
        String material[] = Funcao.buscarEstoqueMaterial(acesso,nome,Global.id_estoque, "Materiais similares");
        
        if (material != null){
            material_encontrado = true;
            txtCodMaterial.setText(material[0]);
            txtMaterial.setText(material[1]);
        }else{
            material_encontrado = false;
            txtCodMaterial.setText("");
            txtMaterial.setText("");
        }
    }

    /**
     * Hook bodies that match the button labels: F5 closes, F6 prints and F7 previews.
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
     * Action bound to F3 in configurarAtalhos; its body does nothing, so the key has no effect.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            
        }
    }

    /**
     * Action bound to F4; its body does nothing.
     */
    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
           
        }
    }

    /**
     * F5 action: same as the Cancel button.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * F6 action: same as the Print button. configurarAtalhos binds no action for F7.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    /**
     * Action bound to F12; its body does nothing.
     */
    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
           
        }
    }

    /**
     * Enter moves focus to the next component, like Tab, unless the focus owner's class is exactly
     * JButton. The check compares classes rather than using instanceof, so a JButton subclass
     * would still lose focus instead of keeping it.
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
     * One action instance per key, created with the dialog and registered by configurarAtalhos
     * under the same string keys used in the input map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String titulo;

    
    
    /**
     * Registers F3, F4, F5, F6, F12 and Enter in pnlCorpo's WHEN_IN_FOCUSED_WINDOW input map, so
     * the keys work while any component in this window has focus. Each key's string name is the
     * link between the InputMap and the ActionMap, so the two put calls for a key must use the
     * same name.
     */
    private void configurarAtalhos() {

        //F3
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        //F4
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        //F5
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        //F6
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        //F12
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        //ENTER
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);

    }

    /** Variaveis */
    private javax.swing.ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JButton jButton1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator10;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbCodigo;
    private javax.swing.JRadioButton rbGrupo;
    private javax.swing.JRadioButton rbMaterial;
    private javax.swing.JRadioButton rbPorMaterial;
    private javax.swing.JRadioButton rbSoGrupo;
    private javax.swing.JRadioButton rbTodos;
    private componente.EddyNumericField txtCodGrupo;
    private javax.swing.JTextField txtCodMaterial;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtGrupo;
    private javax.swing.JTextField txtMaterial;

    /**
     * Outcome of the most recent group lookup, by code or by name; txtCodGrupoFocusLost reads it
     * to decide whether to clear the group fields.
     */
    private boolean grupo_encontrado = false;
    /**
     * Outcome of the most recent material lookup, set the same way as grupo_encontrado by the two
     * material lookup methods.
     */
    private boolean material_encontrado = false;
    /**
     * Passed unchanged to every Funcao lookup, to the material search dialog and to the report.
     */
    private Acesso acesso;

    /**
     * Sets up the dialog window only; it creates no widgets and leaves acesso null.
     */
    public DlgPosicaoConsolidada(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * this(null, true) makes a modal dialog with no owner frame. initComponents must run before
     * labTitulo is read just below, and centralizar, inherited, runs last so it works on the
     * packed size.
     */
    public DlgPosicaoConsolidada(Acesso acesso) {
        this(null, true);

        initComponents();
        this.acesso = acesso;
        this.tipo = this.tipo;
        // The title label's text is copied into titulo and written back, so the label still reads
        // IMPRIMIR.
        this.titulo = this.labTitulo.getText();
        this.labTitulo.setText(this.titulo);
        
        centralizar();
    }

    /**
     * Every path that closes the dialog, except the window close button, goes through dispose()
     * here.
     */
    private void fechar() {
        dispose();
    }

    /**
     * With a date that Util.isDate accepts, builds the report SQL, shows the report in print or
     * preview mode and then disposes the dialog. Otherwise it shows an alert and the dialog stays
     * open for correction.
     */
    private void ok(Boolean visualizar) {
        if (Util.isDate(txtData.getText())) {
            
            // Keeps movements on or before the chosen date (<=, so that day counts). The trailing
            // newline puts the AND clauses appended later on their own line.
            String where="WHERE MO.DATA <= "+Util.quotarStr(Util.brToJavaDate(txtData.getText()))+'\n';
            
            String cmd = "";
            String ord = "";
            String sql="";
            // DISTINCT collapses the repeated rows that the joins to movement items and saldo
            // produce, leaving one row per material and stock. The first three selected columns
            // are the ones the ORDER BY ordinals below refer to, so changing this column order
            // changes the sorts.
            sql=  " SELECT DISTINCT "
                + "M.ID_MATERIAL, " 
                + "M.NOME, " 
                + "M.ID_GRUPO, " 
                + "M.UNIDADE, "
                + " MO.ID_ESTOQUE, E.NOME AS ESTOQUE "
                + " FROM ESTOQUE_MOVIMENTO MO "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
                + " INNER JOIN ESTOQUE E ON E.ID_ESTOQUE = MO.ID_ESTOQUE ";
           
            // All materials: no extra condition, only the newline.
            if (rbTodos.isSelected()) {
                cmd = "";
                cmd = cmd + "\n";
            }
           

            // Single material: the masked code from the search dialog is unmasked with the same
            // ###.#### pattern and quoted before it is compared with M.ID_MATERIAL.
            if (rbPorMaterial.isSelected()) {
                cmd = cmd + " AND M.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText())) + "";
            }
            // Single group: the typed group code, trimmed and quoted, is compared with M.ID_GRUPO.
            if (rbSoGrupo.isSelected()) {
                cmd = cmd + " AND M.ID_GRUPO = " + Util.quotarStr(txtCodGrupo.getText().trim()) + "";
            }

            // Modo de ordenação dos itens do relatório
            if (rbCodigo.isSelected()) {
                // Each branch resets ord before setting it; as only one sort radio can be
                // selected, exactly one ordinal ends up in the query. Example: with Material
                // chosen, ord is " ORDER BY 2 ", which sorts by M.NOME.
                ord = "";
                ord = ord + " ORDER BY 1 ";
            }
            if (rbMaterial.isSelected()) {
                ord = "";
                ord = ord + " ORDER BY 2 ";
            }
            if (rbGrupo.isSelected()) {
               ord = "";
                ord = ord + " ORDER BY 3 ";
            }
            
            // Writes the finished SQL to standard output before running it.
            System.out.println(sql+where+cmd+ord);
            
            // The report receives this dialog twice, the Acesso, the preview flag, the full SQL
            // built in the order select, where, filter, order, and the raw date text, then is
            // shown; the dialog is disposed afterwards.
            RptPosicaoConsolidada rpt = new RptPosicaoConsolidada(this,this.acesso, visualizar, sql+where+cmd+ord,txtData.getText(),this);
            rpt.exibirRelatorio();
            fechar();
        } else {
            Util.mensagemAlerta("Selecione a data corretamente!");
        }
    }

    /**
     * Looks a group name up by its numeric code in the current stock. On a miss it returns ""
     * rather than null and clears grupo_encontrado, so txtCodGrupoKeyReleased can assign the
     * result directly and the focus-loss handler later clears the fields.
     */
    private String buscarEstoqueGrupo(int id_real){

        String saida = Funcao.buscarNomeGrupo(acesso,Global.id_estoque, id_real);

        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }
    }
    
    /**
     * Searches groups by name through Funcao, labelled "Grupos similares". A non-null result is
     * read as [code, name] and fills both fields; null clears both and marks the group as not
     * found, so a failed name search also empties the code.
     */
    private void buscarEstoqueGrupo(String nome) {

        String grupo[] = Funcao.buscarEstoqueGrupo(acesso,nome,Global.id_estoque, "Grupos similares");
        
        if (grupo != null){
            grupo_encontrado = true;
            txtCodGrupo.setText(grupo[0]);
            txtGrupo.setText(grupo[1]);
        }else{
            grupo_encontrado = false;
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }     
    }
}
