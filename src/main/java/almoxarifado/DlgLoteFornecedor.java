/*
 * Shows a modal dialog where the user sets a date range, an optional supplier and a sort order,
 * then builds a SQL query over stock movement entries and passes it to RptLoteFornecedor to print
 * or preview. The two supplier fields are kept in step by two lookups: each key release in the
 * code field looks up the name by number, and leaving the name field searches by name and fills
 * both fields. Both lookups write fornecedor_encontrado, which is read when the code field loses
 * focus. The Acesso given to the constructor is kept and used for every lookup and for the report.
 * The F5, F6 and F7 keys and the three buttons lead to the same close, print and preview paths.
 */
package almoxarifado;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptLoteFornecedor;

/**
 * Overrides the eventoF5, eventoF6 and eventoF7 hooks declared by HotkeyDialog, so the function
 * keys reach the same code as the buttons.
 */
public class DlgLoteFornecedor extends HotkeyDialog {

    /** Creates new form DlgLoteFornecedor */
    public DlgLoteFornecedor(java.awt.Frame parent, boolean modal) {
        // Only calls the superclass constructor and builds no components; the Acesso constructor
        // delegates here and then calls initComponents itself.
        super(parent, modal);
    }

    /** Creates new form DlgLoteFornecedor */
    public DlgLoteFornecedor(Acesso acesso) {
        // Delegates with no parent frame and modal set to true, then builds the form;
        // initComponents must run before labTitulo is used, because the components are created
        // there.
        this(null, true);
        initComponents();
        // Kept for the supplier lookups in both buscarFornecedor methods and passed on to the
        // report in ok.
        this.acesso = acesso;
        this.tipo = tipo;
        // The heading keeps the "IMPRIMIR" text set in initComponents unless titulo holds a value.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        // Called last, once pack in initComponents has given the dialog its final size.
        centralizar();
    }

    /**
     * Botões
     */
    private void fechar() {
        // Every exit path ends here, including the one after a report has been shown; it matches
        // the DISPOSE_ON_CLOSE set on the window.
        dispose();
    }

    /**
     * visualizar is passed unchanged to the report: true from the Visualizar button and F7, false
     * from the Imprimir button, F6 and EventoF6.
     */
    private void ok(Boolean visualizar) {
        // both dates must be valid before building the report query
        if (!Util.isDate(txtDataI.getText()) || !Util.isDate(txtDataF.getText())) {
            // If either date fails the check, the dialog stays open and no query is built.
            Util.mensagemAlerta("Selecione o per\u00edodo corretamente!");
        } else {
            // cmd and ord start empty, so with no supplier code and no sort radio selected they
            // add nothing to the final concatenation.
            String where = "";
            String cmd = "";
            String ord = "";
            String sql = "";
            // Joins each movement to its items, its supplier (matched on both supplier id and
            // orgao id), the material and its stock balance, and DISTINCT merges identical rows.
            // The filter assigned next keeps movements whose DATA lies between the two typed
            // dates, each converted with Util.brToJavaDate and quoted. It also keeps only balances
            // in Global.id_estoque and rows with ENTRADA = 'S'.
            sql = " SELECT DISTINCT MO.ID_FORNECEDOR, F.NOME AS FORNECEDOR, M.ID_MATERIAL,  M.NOME, M.ID_GRUPO, M.UNIDADE, S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO, MI.LOTE, MO.DOCUMENTO, MI.QUANTIDADE  FROM ESTOQUE_MOVIMENTO MO "
                    + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                    + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO "
                    + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL  INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL ";
            where = "WHERE MO.DATA BETWEEN "
                    + Util.quotarStr(Util.brToJavaDate(txtDataI.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtDataF.getText()))
                    + " AND S.ID_ESTOQUE = " + Global.id_estoque
                    + " AND ENTRADA = 'S' ";

            // An empty code field means all suppliers are included. Otherwise the typed text is
            // appended as a bare number, and initComponents configures that field as integer-only.
            if (txtCodFornecedor.getText().length() != 0) {
                cmd = " AND MO.ID_FORNECEDOR = " + txtCodFornecedor.getText();
            }

            System.out.println(sql + where + cmd + ord);

            // ORDER BY uses positions in the select list: 2 is F.NOME and 4 is M.NOME, so rows are
            // grouped by supplier name and then by material name.
            if (rbMaterial.isSelected()) {
                ord = "";
                ord += " ORDER BY 2,4 ";
            }

            // Column 3 is M.ID_MATERIAL, so this orders by supplier name and then by material
            // code. Both radios belong to GroupOrdem, so at most one of these branches runs, and
            // rbMaterial starts selected.
            if (rbCodMaterial.isSelected()) {
                ord = "";
                ord += " ORDER BY 2,3 ";
            }

            System.out.println(sql + where + cmd + ord);

            // The period caption for the report uses the raw typed texts joined by " à ", not the
            // converted query dates.
            String periodo = txtDataI.getText() + " " + "\u00e0 " + txtDataF.getText();
            // The report receives the complete query, the caption and this dialog as owner. The
            // dialog disposes itself as soon as exibirRelatorio returns.
            RptLoteFornecedor rpt = new RptLoteFornecedor(acesso, visualizar, sql + where + cmd + ord, periodo, this);
            rpt.exibirRelatorio();
            fechar();

        }
    }


    /**
     * Looks up a supplier name by code within Global.Orgao.id and records the outcome in
     * fornecedor_encontrado. It returns the name, or an empty string when nothing is found, so the
     * caller can write the result straight into txtFornecedor.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);

        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        } else {
            fornecedor_encontrado = false;
            return "";
        }
    }

    /**
     * Searches suppliers by name within Global.Orgao.id, with the caption "Fornecedores similares"
     * and a false flag passed through. A non-null result is read as the code at index 0 and the
     * name at index 1, and both fields are filled. A null result clears both fields and sets the
     * found flag to false.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);

        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Builds three regions: a header with title, subtitle and icon in NORTH, the button bar in
        // SOUTH, and the body pnlCorpo holding the supplier, period and sort controls in CENTER.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        btnCancelar2 = new javax.swing.JButton();
        btnImprimir1 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        txtDataI = new componente.EddyFormattedTextField();
        txtDataF = new componente.EddyFormattedTextField();
        jPanel3 = new javax.swing.JPanel();
        rbMaterial = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        rbCodMaterial = new javax.swing.JRadioButton();
        jLabel5 = new javax.swing.JLabel();
        jSeparator8 = new javax.swing.JSeparator();
        jLabel8 = new javax.swing.JLabel();
        jSeparator9 = new javax.swing.JSeparator();
        txtCodFornecedor = new componente.EddyNumericField();
        jLabel4 = new javax.swing.JLabel();
        txtFornecedor = new javax.swing.JTextField();

        // Closing the window disposes it, the same end state as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        // The header uses the swing-layout GroupLayout; a maximum of 32767 lets the gap or
        // separator stretch as the dialog widens.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2)
                )
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 44, 32767)
                .add(jLabel6)
                .addContainerGap())
            .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, 32767)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(5, 5, 5)
                        .add(jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 50, 32767)
                        .add(3, 3, 3)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 2, 32767)
                .add(5, 5, 5))
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        // The mnemonics give Alt+C, Alt+O and Alt+V, while the F5, F6 and F7 in the labels name
        // the keys handled by eventoF5, eventoF6 and eventoF7.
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
        // Imprimir calls ok(false), which builds and shows the report without the preview flag.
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
        // Visualizar calls ok(true); the handler name is spelled btnVizualizarActionPerformed and
        // must stay in step with the method below.
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // Keeps the buttons right-aligned in the order Imprimir, Visualizar, Cancelar, with the
        // separator stretching across the full width above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(16, 32767)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, 32767)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 32767))
                .addContainerGap())
        );
        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        txtDataI.setForeground(new java.awt.Color(0, 0, 255));
        txtDataI.setFont(new java.awt.Font("Dialog", 1, 11));
        // Both date fields take a two, two and four digit mask. ok checks their text with
        // Util.isDate and converts it only when the query is built.
        txtDataI.setMask("##/##/####");
        txtDataI.setName("");
        txtDataF.setForeground(new java.awt.Color(0, 0, 255));
        txtDataF.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDataF.setMask("##/##/####");
        txtDataF.setName("");
        jPanel3.setBackground(new java.awt.Color(255, 255, 255));
        rbMaterial.setBackground(new java.awt.Color(204, 204, 204));
        // Both sort radios join GroupOrdem, so selecting one clears the other. rbMaterial is
        // selected by default, which gives ORDER BY 2,4 unless the user changes it.
        GroupOrdem.add(rbMaterial);
        rbMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbMaterial.setSelected(true);
        rbMaterial.setText("Material");
        rbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbMaterial.setOpaque(false);
        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Ordem de:");
        rbCodMaterial.setBackground(new java.awt.Color(204, 204, 204));
        GroupOrdem.add(rbCodMaterial);
        rbCodMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbCodMaterial.setText("C\u00f3digo Material");
        rbCodMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCodMaterial.setOpaque(false);
        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 113, 32767)
                    .add(jPanel3Layout.createSequentialGroup()
                        .add(rbMaterial)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 58, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(rbCodMaterial))
                .addContainerGap())
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
        );
        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Per\u00edodo:");
        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("\u00e0");
        // Configured integer-only with an empty decimal format, so both the key handler and ok
        // read its text as a whole number.
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        // On focus loss, both supplier fields are cleared unless the last lookup found a supplier.
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        // Every key release runs a lookup by code, so the name follows the code as it is typed.
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("Informe o fornecedor");
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs a search by name, which can replace the code field as well.
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The body stacks, in order, the supplier label and fields, a separator, the period label
        // and dates, another separator, and the sort panel jPanel3, which is indented by 10.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, 32767)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, 32767)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(jLabel5)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtFornecedor, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 252, 32767))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel4)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 200, 32767))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtDataI, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel8)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtDataF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDataI, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtDataF, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(19, 32767))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of its layouts, which the constructor relies on
        // before calling centralizar.
        pack();
    }//GEN-END:initComponents

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    	fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        // Uses the flag from whichever lookup ran last. For example, typing 12 for a code with no
        // supplier leaves the flag false, so leaving the field erases the 12 and the name.
        if (fornecedor_encontrado == false) {
                txtCodFornecedor.setText("");
                txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        // Re-queries on every keystroke: typing 1 and then 2 looks up code 1 and then code 12.
        // Text that Util.isInteger rejects only clears the name and leaves fornecedor_encontrado
        // as it was.
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        // Runs on every focus loss, even when the name has not changed, so the search repeats and
        // may overwrite both fields.
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * Eventos do Teclas de Atalho
     * 
     */
    @Override
    protected void eventoF5() {
        // F5 closes the dialog, the same as the Cancelar button.
        fechar();
    }

    @Override
    protected void eventoF6() {
        // F6 builds the report with the preview flag false, the same as Imprimir.
        ok(false);
    }

    @Override
    protected void eventoF7() {
        // F7 builds the report with the preview flag true, the same as Visualizar.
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

    /**
     * Closes through fechar; it is reached through the "F5" entry in pnlCorpo's action map.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Prints through ok(false); it is reached through the "F6" entry in pnlCorpo's action map.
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
     * Makes Enter move focus to the next component, as Tab does, while fields are being filled.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // When a JButton holds focus, nothing happens and the button keeps its own handling.
            // The check compares exact classes, so a subclass of JButton would still pass focus
            // on.
            if (c.getClass() != javax.swing.JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * One action instance per key is created with each dialog and shared by the bindings that
     * configurarAtalhos puts on pnlCorpo.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Binds with WHEN_IN_FOCUSED_WINDOW, so the keys fire from any component in this dialog and
     * not only when pnlCorpo has focus. Each key string links the keystroke in the input map to
     * the action of the same name in the action map.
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
    private boolean grupo_encontrado = false;
    /**
     * Shared by both buscarFornecedor methods and read by txtCodFornecedorFocusLost. It starts
     * false, so leaving the code field before any lookup has succeeded clears both supplier
     * fields.
     */
    private boolean fornecedor_encontrado = false;
    private String tipo;
    private String anula;
    private String titulo;
    /**
     * Session access set by the constructor and passed to Funcao and to RptLoteFornecedor.
     */
    private Acesso acesso;
    private int n_tent = 0;
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupFornecedor;
    /**
     * Holds rbMaterial and rbCodMaterial, so that only one sort order is active at a time.
     */
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator8;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbCodMaterial;
    private javax.swing.JRadioButton rbMaterial;
    /**
     * Supplier code; when not empty, it becomes the MO.ID_FORNECEDOR filter in ok.
     */
    private componente.EddyNumericField txtCodFornecedor;
    /**
     * End of the period; ok validates it and converts it for the upper bound of BETWEEN.
     */
    private componente.EddyFormattedTextField txtDataF;
    /**
     * Start of the period; ok validates it and converts it for the lower bound of BETWEEN.
     */
    private componente.EddyFormattedTextField txtDataI;
    /**
     * Supplier name, filled by the lookup by code or typed in for a search by name.
     */
    private javax.swing.JTextField txtFornecedor;
    // End of variables declaration//GEN-END:variables
}
