/*
 * Builds and runs the stock-entry item listing report from a modal form. The form collects a
 * period, an entry type, an entry species, a sort order and an optional supplier. ok turns those
 * choices into a SQL statement over stock movements joined to their items, suppliers, purchases,
 * RCMS and materials, hands it to RptEntradaItemListagem for printing or preview, and then closes
 * the dialog. The supplier code and name fields are kept in step by two lookup methods that share
 * the fornecedor_encontrado flag with the code field's focus handler. The Acesso constructor must
 * call initComponents before it selects the default radio buttons, because every control is null
 * until then.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntradaItemListagem;

/**
 * The buttons, the eventoF5/eventoF6/eventoF7 methods and the EventoF5/EventoF6 actions all end in
 * the same two calls, fechar and ok, so closing and reporting each have a single code path.
 */
public class DlgEntradaItemListagem extends HotkeyDialog {

    /**
     * The labels name the F5, F6 and F7 keys, and the button handlers call fechar, ok(false) and
     * ok(true) in that order.
     */
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    /**
     * buttonGroup holds the entry type radios, buttonGroup1 the species radios and buttonGroup2
     * the order radios, so each group allows at most one selection at a time.
     */
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * These radios are read only through isSelected in ok; their selection state, not their
     * listeners, decides the WHERE and ORDER BY text.
     */
    private javax.swing.JRadioButton rbDevolucao;
    private javax.swing.JRadioButton rbEspCompra;
    private javax.swing.JRadioButton rbEspDoacao;
    private javax.swing.JRadioButton rbNormal;
    private javax.swing.JRadioButton rbOrdemCodMaterial;
    private javax.swing.JRadioButton rbOrdemData;
    private javax.swing.JRadioButton rbOrdemFornecedor;
    private javax.swing.JRadioButton rbOrdemMaterial;
    private javax.swing.JRadioButton rbOrdemOF;
    private javax.swing.JRadioButton rbOrdemRcms;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JRadioButton rbTransferencia;
    private javax.swing.JRadioButton rbTroca;
    /**
     * Supplier code field; ok filters by supplier only when both this field and txtFornecedor hold
     * text.
     */
    private EddyNumericField txtCodFornecedor;
    /**
     * Start and end of the period. Their masked text is converted for the BETWEEN condition in ok
     * and is also joined as-is into the period line passed to the report.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtFornecedor;
    
    /**
     * Lays out three regions: a header at the north, a button bar at the south and the form body
     * in the center. It also wires each control to its handler. Every component field stays null
     * until this runs, so it must come before any code that touches a control.
     */
    private void initComponents() {
        buttonGroup = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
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
        jSeparator5 = new javax.swing.JSeparator();
        rbTodas = new javax.swing.JRadioButton();
        rbNormal = new javax.swing.JRadioButton();
        rbTransferencia = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        rbEspDoacao = new javax.swing.JRadioButton();
        rbEspCompra = new javax.swing.JRadioButton();
        jSeparator6 = new javax.swing.JSeparator();
        rbDevolucao = new javax.swing.JRadioButton();
        rbTroca = new javax.swing.JRadioButton();
        jLabel9 = new javax.swing.JLabel();
        rbOrdemData = new javax.swing.JRadioButton();
        rbOrdemRcms = new javax.swing.JRadioButton();
        rbOrdemOF = new javax.swing.JRadioButton();
        jSeparator7 = new javax.swing.JSeparator();
        rbOrdemFornecedor = new javax.swing.JRadioButton();
        rbOrdemCodMaterial = new javax.swing.JRadioButton();
        rbOrdemMaterial = new javax.swing.JRadioButton();
        jSeparator8 = new javax.swing.JSeparator();
        jLabel4 = new javax.swing.JLabel();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();

        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window releases it the same way
        // fechar does.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN; the same codes are used for every font
        // below.
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        // The icon is loaded from the classpath. If the image is absent, getResource returns null
        // and constructing the ImageIcon fails here.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The preferred gap that grows from 138 to Short.MAX_VALUE takes all spare width, so the
        // icon sits at the right edge while the title and subtitle stay left.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 138, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        // The title and subtitle stack on the left. The icon aligns to the bottom and may stretch
        // to the full header height.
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

        
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        // The fixed preferred height of 50 sets the button bar height. BorderLayout lets jPanel5
        // fill it.
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancel only disposes the dialog; no query is built.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        // Print and preview differ only in the flag passed to ok, which forwards it to the report
        // as visualizar.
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

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The leading container gap of 110 up to Short.MAX_VALUE absorbs extra width, so the
        // buttons stay right-aligned in the order print, preview, cancel. The separator spans the
        // full width above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(110, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
        );
        // The separator is fixed at 10 pixels high. Preview and cancel are fixed at 25 pixels
        // while print may grow, and all three align on their text baselines.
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

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        // The white body shows through every radio button, because each one is set non-opaque
        // below.
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask admits only digits between fixed slashes. That text is what Util.brToJavaDate
        // receives in ok and what the period line shows.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("\u00e0");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o per\u00edodo:");

        // Empty borders and zero margins let the radios sit flush with the section labels in the
        // layout.
        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        // Todas, Normal and Transferencia share buttonGroup, so choosing one clears the other two;
        // the constructor preselects Todas.
        buttonGroup.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTodas.setText("Todas");
        rbTodas.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbNormal.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbNormal);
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
        buttonGroup.add(rbTransferencia);
        rbTransferencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTransferencia.setText("Transfer\u00eancia");
        rbTransferencia.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Tipo de Entrada:");

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Esp\u00e9cie da Entrada:");

        rbEspDoacao.setBackground(new java.awt.Color(255, 255, 255));
        // Compra, Doacao, Devolucao and Troca share buttonGroup1. None is preselected, so ok adds
        // no species condition until the user picks one. Once one is chosen, a ButtonGroup cannot
        // return to having none selected.
        buttonGroup1.add(rbEspDoacao);
        rbEspDoacao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbEspDoacao.setText("Doa\u00e7\u00e3o");
        rbEspDoacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbEspDoacao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbEspDoacao.setOpaque(false);
        rbEspDoacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbEspDoacaoActionPerformed(evt);
            }
        });

        rbEspCompra.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbEspCompra);
        rbEspCompra.setFont(new java.awt.Font("Dialog", 0, 11));
        rbEspCompra.setText("Compra");
        rbEspCompra.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbEspCompra.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbEspCompra.setOpaque(false);
        rbEspCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbEspCompraActionPerformed(evt);
            }
        });

        rbDevolucao.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbDevolucao);
        rbDevolucao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDevolucao.setText("Devolu\u00e7\u00e3o");
        rbDevolucao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDevolucao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDevolucao.setOpaque(false);
        rbDevolucao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDevolucaoActionPerformed(evt);
            }
        });

        rbTroca.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbTroca);
        rbTroca.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTroca.setText("Troca");
        rbTroca.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTroca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTroca.setOpaque(false);
        rbTroca.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTrocaActionPerformed(evt);
            }
        });

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setText("Ordem:");

        rbOrdemData.setBackground(new java.awt.Color(255, 255, 255));
        // The six order radios share buttonGroup2, and the constructor preselects Data, so exactly
        // one ORDER BY choice is always active.
        buttonGroup2.add(rbOrdemData);
        rbOrdemData.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemData.setText("Data");
        rbOrdemData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOrdemData.setOpaque(false);
        rbOrdemData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOrdemDataActionPerformed(evt);
            }
        });

        rbOrdemRcms.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemRcms);
        rbOrdemRcms.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemRcms.setText("Rcms");
        rbOrdemRcms.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemRcms.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOrdemRcms.setOpaque(false);
        rbOrdemRcms.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOrdemRcmsActionPerformed(evt);
            }
        });

        rbOrdemOF.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemOF);
        rbOrdemOF.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemOF.setText("OF");
        rbOrdemOF.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemOF.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOrdemOF.setOpaque(false);
        rbOrdemOF.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOrdemOFActionPerformed(evt);
            }
        });

        rbOrdemFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemFornecedor);
        rbOrdemFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemFornecedor.setText("Fornecedor");
        rbOrdemFornecedor.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemFornecedor.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOrdemFornecedor.setOpaque(false);
        rbOrdemFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOrdemFornecedorActionPerformed(evt);
            }
        });

        rbOrdemCodMaterial.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemCodMaterial);
        rbOrdemCodMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemCodMaterial.setText("C\u00f3digo Material");
        rbOrdemCodMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemCodMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOrdemCodMaterial.setOpaque(false);
        rbOrdemCodMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOrdemCodMaterialActionPerformed(evt);
            }
        });

        rbOrdemMaterial.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemMaterial);
        rbOrdemMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemMaterial.setText("Nome Material");
        rbOrdemMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOrdemMaterial.setOpaque(false);
        rbOrdemMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbOrdemMaterialActionPerformed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("Informe o fornecedor");

        // Integer-only with an empty decimal format, so the text is either a whole number or
        // empty. That matches Integer.parseInt in the key handler and Util.extrairInteiro in ok.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On leaving the code field, an unmatched code is wiped; see txtCodFornecedorFocusLost.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Every key release triggers a fresh name lookup; see txtCodFornecedorKeyReleased.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs the search by name, which can replace both fields.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        // All rows share one indented leading column. The trailing gap from 0 to Short.MAX_VALUE
        // soaks up spare width, so controls keep their preferred sizes. Only txtFornecedor grows
        // from 336, and the separators grow from 413. The order radios form three columns 33
        // pixels apart: Data/Rcms, OF/Fornecedor and the two material choices.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 423, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jSeparator6, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, jSeparator7, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(jSeparator8, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtFornecedor, GroupLayout.DEFAULT_SIZE, 336, Short.MAX_VALUE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(20, 20, 20)
                                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                                    .add(jLabel5)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(rbTodas)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(rbNormal)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(rbTransferencia))
                                    .add(jLabel7)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(rbEspCompra)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(rbEspDoacao)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(rbDevolucao)
                                        .addPreferredGap(LayoutStyle.RELATED)
                                        .add(rbTroca))
                                    .add(jLabel8)
                                    .add(jLabel9)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(rbOrdemData)
                                                .add(33, 33, 33)
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(rbOrdemFornecedor)
                                                    .add(rbOrdemOF)))
                                            .add(rbOrdemRcms))
                                        .add(33, 33, 33)
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(rbOrdemCodMaterial)
                                            .add(rbOrdemMaterial)))
                                    .add(jLabel4))
                                .add(0, 0, Short.MAX_VALUE)))))
                    .addContainerGap())
        );
        // Top to bottom, separators divide the period, entry type, species, order and supplier
        // sections. The final container gap of 27 can grow, so extra height collects below the
        // supplier row.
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
                .add(19, 19, 19)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia))
                .add(8, 8, 8)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbEspCompra)
                    .add(rbEspDoacao)
                    .add(rbDevolucao)
                    .add(rbTroca))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rbOrdemData)
                            .add(rbOrdemOF))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rbOrdemRcms)
                            .add(rbOrdemFornecedor)))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbOrdemCodMaterial)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbOrdemMaterial)))
                .add(18, 18, 18)
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, 12, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodFornecedor, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(27, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the dialog to its preferred layout, so the 423- and 413-pixel minimum widths
        // above decide its initial width.
        pack();
    }

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

    /**
     * This handler and the eleven empty radio handlers below do nothing. Selecting a radio only
     * changes its group's state, which ok reads when the report is requested.
     */
    private void rbNormalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbNormalActionPerformed
    }//GEN-LAST:event_rbNormalActionPerformed

    private void rbTodasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTodasActionPerformed
    }//GEN-LAST:event_rbTodasActionPerformed

    private void rbEspDoacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbEspDoacaoActionPerformed
    }//GEN-LAST:event_rbEspDoacaoActionPerformed

    private void rbEspCompraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbEspCompraActionPerformed
    }//GEN-LAST:event_rbEspCompraActionPerformed

    private void rbDevolucaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbDevolucaoActionPerformed
    }//GEN-LAST:event_rbDevolucaoActionPerformed

    private void rbTrocaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTrocaActionPerformed
    }//GEN-LAST:event_rbTrocaActionPerformed

    private void rbOrdemDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbOrdemDataActionPerformed
    }//GEN-LAST:event_rbOrdemDataActionPerformed

    private void rbOrdemRcmsActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbOrdemRcmsActionPerformed
    }//GEN-LAST:event_rbOrdemRcmsActionPerformed

    private void rbOrdemOFActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbOrdemOFActionPerformed
    }//GEN-LAST:event_rbOrdemOFActionPerformed

    private void rbOrdemFornecedorActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbOrdemFornecedorActionPerformed
    }//GEN-LAST:event_rbOrdemFornecedorActionPerformed

    private void rbOrdemCodMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbOrdemCodMaterialActionPerformed
    }//GEN-LAST:event_rbOrdemCodMaterialActionPerformed

    private void rbOrdemMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbOrdemMaterialActionPerformed
    }//GEN-LAST:event_rbOrdemMaterialActionPerformed

    /**
     * If the last lookup failed, both supplier fields are cleared, so an unknown code cannot reach
     * ok. For example, typing 999 when no supplier 999 exists leaves the flag false, and both
     * fields go blank when focus leaves.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (fornecedor_encontrado == false){
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * The name is looked up after every key release, so typing 12 queries first for 1 and then for
     * 12. When Util.isInteger rejects the text, only the name is blanked and fornecedor_encontrado
     * keeps its previous value.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        if (Util.isInteger(txtCodFornecedor.getText()) == true){
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        }
        else{
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        // Searches with whatever text the name field holds, and fills or clears both supplier
        // fields from the result.
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    // FUNÇÕES DOS ATALHOS
    protected void eventoF5() {
        // F5 hook, matching the Cancelar button label.
        fechar();
    }

    protected void eventoF6() {
        // F6 hook: print without preview, matching the Imprimir button.
        ok(false);
    }

    protected void eventoF7() {
        // F7 hook: preview, matching the Visualizar button.
        ok(true);
    }
//PODE SER IGNORADO-------------
    private class EventoF3 extends AbstractAction {

        /**
         * Empty: F3 does nothing when it fires.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }
//PODE SER IGNORADO------------------

    private class EventoF4 extends AbstractAction {

        /**
         * Empty: F4 does nothing when it fires.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        /**
         * Bound to F5 inside the form body; it closes the dialog just as eventoF5 does.
         */
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        /**
         * Bound to F6 inside the form body; it prints without preview just as eventoF6 does.
         */
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }
//PODE SER IGNORADO------------------------
    private class EventoF12 extends AbstractAction {

        /**
         * Empty: F12 does nothing when it fires.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {

        /**
         * Enter moves focus to the next component, working like Tab, unless the focused
         * component's exact class is JButton. Because the test compares classes rather than using
         * instanceof, a JButton subclass would still pass focus on.
         */
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    //CAPTURA OS EVENTOS
    private EventoF3 evF3 = new EventoF3();
    /**
     * One instance of each action is created with the dialog and reused by configurarAtalhos for
     * its key bindings.
     */
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String anula;
    /**
     * titulo keeps the header label text read in the constructor.
     */
    private String titulo;

    /**
     * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so
     * they fire while any field or radio inside the form body has focus. The button bar lies
     * outside pnlCorpo, so these bindings do not apply while a button has focus.
     */
    private void configurarAtalhos() {
        // torna persistente as teclas
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(JPanel.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);

    }
  
    
    /**
     * Result of the last supplier lookup by code or by name. The code field's focus-lost handler
     * reads it to decide whether to clear both fields.
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Connection context supplied by the caller; both supplier lookups and the report receive it.
     */
    private Acesso acesso;
    private int n_tent = 0;

//CONSTRUTOR
    public DlgEntradaItemListagem(java.awt.Frame parent, boolean modal) {
        // Only sets up the HotkeyDialog base. No component exists until initComponents runs, so a
        // dialog built through this constructor alone has every control null.
        super(parent, modal);
    }

    /**
     * Creates a modal dialog with no parent frame, then builds the components before applying the
     * default selections, which would fail on null fields if the order were swapped.
     */
    public DlgEntradaItemListagem(Acesso acesso) {
        this(null, true);
        initComponents();
        // Todas and Data start selected, so the listing holds entries only and is ordered by date.
        rbTodas.setSelected(true);
        rbOrdemData.setSelected(true);
        this.acesso = acesso;
        this.tipo = tipo;
        this.titulo = labTitulo.getText();
        labTitulo.setText(titulo);

        centralizar();
        // Initial focus goes to the start date, the first field of the form.
        txtData1.requestFocus();
    }

    private void fechar() {
        // Releases the window. Cancel, F5 and the end of ok all close through here.
        dispose();
    }

    /**
     * Builds SELECT plus WHERE plus ORDER BY from the form, passes the statement to the report
     * with the visualizar flag, the period text and the supplier line, and then disposes the
     * dialog. The dialog therefore closes after every report request, whether printed or
     * previewed.
     */
    private void ok(Boolean visualizar) {
        String ord = "";
        String fornecedor = "";
        // Each movement row is repeated once per item. The inner join on FORNECEDOR drops
        // movements without a supplier in the same organ, while the left joins keep movements that
        // have no purchase, RCMS or material match; R.ID_RCMS is then null for those rows.
        String sql = " SELECT MO.DATA, MO.ID_COMPRA,  F.ID_FORNECEDOR||' - '||F.NOME AS FORNECEDOR, MA.NOME AS MATERIAL,  I.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL,  MA.UNIDADE, R.ID_RCMS,       MO.DOCUMENTO,       MO.RECEBEDOR"
                + "  FROM ESTOQUE_MOVIMENTO MO"
                + "  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO"
                + "  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO"
                + "  LEFT JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA AND C.ID_EXERCICIO = MO.ID_EXERCICIOOF"
                + "  AND C.ID_ORGAO = MO.ID_ORGAO"
                + "  LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO"
                + "  AND R.ID_ORGAO = C.ID_ORGAO"
                + "  LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL ";
        // The organ id is quoted and the stock id is inserted unquoted. Both dates pass through
        // Util.brToJavaDate and are quoted, and BETWEEN includes both end dates.
        String where = " WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND MO.ID_ESTOQUE = " + Global.id_estoque
                + " AND MO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        //Tipo de entrada
        if (rbNormal.isSelected()) where += " AND MO.ENTRADA = 'S' ";
        // Each group adds exactly one condition, because a ButtonGroup allows only one selection
        // and Todas starts selected. Todas still limits ENTRADA to S and R, so any other value is
        // excluded either way.
        if (rbTransferencia.isSelected()) where += " AND MO.ENTRADA = 'R' ";
        if (rbTodas.isSelected()) where += " AND MO.ENTRADA IN ('S', 'R') ";
        //Espécies
        if (rbEspCompra.isSelected()) where += " AND MO.TIPO = 'C' ";
        if (rbEspDoacao.isSelected()) where += " AND MO.TIPO = 'D' ";
        if (rbDevolucao.isSelected()) where += " AND MO.TIPO = 'E' ";
        if (rbTroca.isSelected()) where += " AND MO.TIPO = 'O' ";
        //Ordem do relatório
        ord = "";
        // The numbers are positions in the SELECT list: 1 is MO.DATA, 2 is MO.ID_COMPRA and 10 is
        // R.ID_RCMS. Adding, removing or moving a column in sql shifts them. Every choice except
        // Data adds the date as a second key, so rows that tie on RCMS, purchase, supplier or
        // material still come out by date. Data starts selected, so ord is never left empty.
        if (rbOrdemData.isSelected()) ord = "ORDER BY 1";//data da entrada
        if (rbOrdemRcms.isSelected()) ord = "ORDER BY 10, 1";//rcms
        if (rbOrdemOF.isSelected()) ord = "ORDER BY 2, 1";//of
        if (rbOrdemFornecedor.isSelected()) ord = "ORDER BY F.NOME, 1";//nome do fornecedor
        if (rbOrdemCodMaterial.isSelected()) ord = "ORDER BY I.ID_MATERIAL, 1";//cód. do material
        if (rbOrdemMaterial.isSelected()) ord = "ORDER BY MA.NOME, 1";//nome do material
        // The supplier filter needs both a code and a name. For example, code 45 with its name
        // filled adds "AND F.id_fornecedor =45" and the header line "FORNECEDOR: 45 - " plus the
        // name; a code whose lookup failed has already been cleared by the focus handler.
        if (!txtCodFornecedor.getText().equals("") && !txtFornecedor.getText().equals("")) {
            where += " AND F.id_fornecedor =" + Util.extrairInteiro(txtCodFornecedor.getText());
            fornecedor = "FORNECEDOR: " + txtCodFornecedor.getText() + " - " + txtFornecedor.getText();
        }

        // Built from the raw masked texts joined by " à ", so the report shows the dates exactly
        // as typed.
        String periodo = txtData1.getText() + " \u00e0 " + txtData2.getText();
        
        // Writes the complete statement to standard output before the report runs.
        System.out.println(sql + where + ord);
        // visualizar is true from the preview button and F7, and false from print and F6. The
        // dialog itself is passed along as well.
        RptEntradaItemListagem rpt = new RptEntradaItemListagem(acesso, sql + where + ord, visualizar, periodo, this, fornecedor);
        rpt.exibirRelatorio();
        // Runs after exibirRelatorio returns, closing the dialog.
        fechar();
    }

    //AUTOCOMPLETAR
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }

    private void buscarFornecedor(String nome) {
        String[] fornecedor;
        // Search by name within the current organ. A non-null result is read as an array holding
        // the code at index 0 and the name at index 1.
        fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            // No match clears both fields and the flag, so ok applies no supplier filter.
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }
}
