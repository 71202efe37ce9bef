/*
 * A Swing form records one stock fractioning: a quantity of one material leaves the warehouse and
 * a quantity of another material enters it. It extends ModeloCadastro over table
 * ESTOQUE_DISSOLUCAO with key ID_DISSOLUCAO, and its components are named after columns so the
 * base class can fill and read them. In insert mode the user picks the date, destination, supplier
 * and both materials; salvar validates them, camposExtrasInserir adds the key and context columns,
 * antesInserir strips the material masks, and aposInserir writes two ESTOQUE_MOVIMENTO headers,
 * each with one item. In view mode every input is locked and the lookups only fill in names and
 * units.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

import eddydata.modelo.ModeloCadastro;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.util.Date;

/**
 * Works as a panel whose body pnlCorpo is handed to the base class with setRoot, while pnlBaixo
 * holds the save and cancel buttons.
 */
public class FracionamentoCad extends ModeloCadastro {

    /**
     * Starts true and the constructor sets it to false once the form has been prepared for
     * insertion or filled for viewing.
     */
    private boolean iniciando = true;
    private Acesso acesso;
    /**
     * Key values of the record being shown. The constructor sets it and setChaveValor keeps it in
     * step with the base class.
     */
    private String[] chave_valor;
    /**
     * Set just before aplicar(): true for "Salvar & Novo", false for "Salvar & Fechar". It shares
     * its name with the method novoRegistro(), which clears the form.
     */
    private boolean novoRegistro;
    /**
     * Optional listener that fechar() runs before closing. It stays null unless setCallback is
     * called.
     */
    private Callback callback;
    /**
     * Stored from the constructor arguments. The lookups, the search dialog and the inserts in
     * this class read the matching values from Global instead.
     */
    private String id_orgao;
    private int id_estoque;
    private int id_exercicio;

    /**
     * The base class gets the table name, the key column and the key values. isInsercao() then
     * decides whether the form opens empty for a new fractioning or locked to show an existing
     * one.
     */
    public FracionamentoCad(Acesso acesso, String[] chave_valor, String orgao, int estoque, int exercicio) {
        super(acesso, "ESTOQUE_DISSOLUCAO", new String[]{"ID_DISSOLUCAO"}, chave_valor);
        initComponents();
        requestFocus();
        this.acesso = acesso;
        this.chave_valor = chave_valor;
        this.id_orgao = orgao;
        this.id_estoque = estoque;
        this.id_exercicio = exercicio;
        // Registers pnlCorpo as the container whose named components the base class reads and
        // fills.
        setRoot(pnlCorpo);
        // Insert mode: the fields are cleared, and novoRegistro() clears them again and puts
        // today's date in the date field.
        if (isInsercao()) {
            Util.limparCampos(pnlCorpo);
            iniciando = false;
            novoRegistro();
        } else {
            // Only in view mode does the code field get the key column name, so the stored
            // ID_DISSOLUCAO shows in it. In insert mode initComponents leaves the name empty.
            txtCodigo.setName("ID_DISSOLUCAO");

            // A saved fractioning is only displayed, so every input is made read-only and the save
            // and search buttons are hidden or disabled.
            txtData.setEditable(false);
            txtCodDestino.setEditable(false);
            txtDestino.setEditable(false);
            txtCodFornecedor.setEditable(false);
            txtFornecedor.setEditable(false);
            txtCodDissolver.setEditable(false);
            txtDissolver.setEditable(false);
            txtQtdDissolver.setEditable(false);
            txtUnDissolver.setEditable(false);
            txtCodDissolvido.setEditable(false);
            txtDissolvido.setEditable(false);
            txtQtdDissolvido.setEditable(false);
            txtUnDissolvido.setEditable(false);
            txtObservacao.setEditable(false);
            btnIncluir.setVisible(false);
            btnSalvar.setVisible(false);
            btnAdicionarDestino.setVisible(false);
            btnAdicionarFornecedor.setVisible(false);
            btnMaterial.setEnabled(false);
            btnMaterial2.setEnabled(false);
            // Loads the stored columns into the named fields, then looks up the material, supplier
            // and destination names. iniciando becomes false only after this load.
            inserirValoresCampos();
            iniciando = false;
        }
    }
    private javax.swing.JButton btnAdicionarDestino;
    private javax.swing.JButton btnAdicionarFornecedor;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnIncluir;
    private javax.swing.JButton btnMaterial;
    private javax.swing.JButton btnMaterial2;
    private javax.swing.JButton btnSalvar;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
    private javax.swing.JLabel jLabel12;
    private javax.swing.JLabel jLabel13;
    private javax.swing.JLabel jLabel16;
    private javax.swing.JLabel jLabel25;
    private javax.swing.JLabel jLabel41;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JLabel jLabel9;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JPanel pnlBaixo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * The Cod fields and the unit, quantity, date and note fields carry column names. txtDestino,
     * txtFornecedor, txtDissolver and txtDissolvido have no name and only show text found by the
     * lookups.
     */
    private componente.EddyNumericField txtCodDestino;
    private javax.swing.JTextField txtCodDissolver;
    private javax.swing.JTextField txtCodDissolvido;
    private componente.EddyNumericField txtCodFornecedor;
    private componente.EddyNumericField txtCodigo;
    private componente.EddyFormattedTextField txtData;
    private javax.swing.JTextField txtDestino;
    private javax.swing.JTextField txtDissolver;
    private javax.swing.JTextField txtDissolvido;
    private javax.swing.JTextField txtFornecedor;
    private javax.swing.JTextArea txtObservacao;
    private javax.swing.JTextField txtQtdDissolver;
    private javax.swing.JTextField txtQtdDissolvido;
    private javax.swing.JTextField txtUnDissolver;
    private javax.swing.JTextField txtUnDissolvido;

    /**
     * Besides updating the base class, keeps the local chave_valor copy equal to the key the form
     * now shows.
     */
    @Override
    public void setChaveValor(String[] chave_valor) {
        super.setChaveValor(chave_valor);
        this.chave_valor = chave_valor;
    }

    @Override
    public void inserirValoresCampos() {
        super.inserirValoresCampos();
        // Both material code fields are not focusable, so this call and txtCodDissolvidoFocusLost
        // below are the only paths to their lookup handlers.
        txtCodDissolverFocusLost(null);
        txtCodDissolvidoFocusLost(null);
        txtCodFornecedorFocusLost(null);
        txtCodDestinoFocusLost(null);
    }

    @Override
    public void fechar() {
        if (callback != null) {
            callback.acao();
        }
        super.fechar();
    }

    /**
     * Sets the listener that fechar() runs. Calling it again replaces the previous one, and null
     * turns the notice off.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Prepares the form for another fractioning: it empties the body fields, moves focus to the
     * date and fills it with today's date, converted by Util.parseSqlToBrDate for the ##/##/####
     * mask.
     */
    private void novoRegistro() {
        Util.limparCampos(pnlCorpo);
        txtData.requestFocus();
        txtData.setText(Util.parseSqlToBrDate(new Date()));
    }

    @SuppressWarnings("unchecked")
    private void initComponents() {
        pnlCorpo = new javax.swing.JPanel();
        jLabel6 = new javax.swing.JLabel();
        txtCodigo = new componente.EddyNumericField();
        txtData = new componente.EddyFormattedTextField();
        jLabel16 = new javax.swing.JLabel();
        txtDissolver = new javax.swing.JTextField();
        txtCodDissolver = new javax.swing.JTextField();
        btnMaterial = new javax.swing.JButton();
        jLabel7 = new javax.swing.JLabel();
        txtDissolvido = new javax.swing.JTextField();
        txtCodDissolvido = new javax.swing.JTextField();
        btnMaterial2 = new javax.swing.JButton();
        jLabel8 = new javax.swing.JLabel();
        txtUnDissolver = new javax.swing.JTextField();
        txtUnDissolvido = new javax.swing.JTextField();
        jLabel9 = new javax.swing.JLabel();
        jLabel10 = new javax.swing.JLabel();
        txtQtdDissolver = new javax.swing.JTextField();
        jLabel11 = new javax.swing.JLabel();
        txtQtdDissolvido = new javax.swing.JTextField();
        jLabel12 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        txtObservacao = new javax.swing.JTextArea();
        jLabel13 = new javax.swing.JLabel();
        txtFornecedor = new javax.swing.JTextField();
        txtCodFornecedor = new componente.EddyNumericField();
        jLabel25 = new javax.swing.JLabel();
        btnAdicionarFornecedor = new javax.swing.JButton();
        txtDestino = new javax.swing.JTextField();
        txtCodDestino = new componente.EddyNumericField();
        jLabel41 = new javax.swing.JLabel();
        btnAdicionarDestino = new javax.swing.JButton();
        pnlBaixo = new javax.swing.JPanel();
        jSeparator5 = new javax.swing.JSeparator();
        btnSalvar = new javax.swing.JButton();
        btnCancelar = new javax.swing.JButton();
        btnIncluir = new javax.swing.JButton();

        setPreferredSize(new java.awt.Dimension(759, 428));
        // Whenever the form itself gains focus, formFocusGained passes the focus on to the date
        // field.
        addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                formFocusGained(evt);
            }
        });
        setLayout(new java.awt.BorderLayout());

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jLabel6.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel6.setText("C\u00f3digo:");

        // The code field is read-only and accepts integers only. Its empty name keeps it out of
        // the column mapping until view mode or aposInserir names it ID_DISSOLUCAO.
        txtCodigo.setEditable(false);
        txtCodigo.setDecimalFormat("");
        txtCodigo.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodigo.setIntegerOnly(true);
        txtCodigo.setName("");
        txtCodigo.setPreferredSize(new java.awt.Dimension(0, 21));

        txtData.setBackground(new java.awt.Color(250, 250, 250));
        txtData.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask keeps the date as two-digit day, two-digit month and four-digit year, the form
        // salvar checks with Util.isDate.
        txtData.setMask("##/##/####");
        txtData.setName("DATA");

        jLabel16.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel16.setText("Data:");

        txtDissolver.setFont(new java.awt.Font("Dialog", 1, 11));
        // The material name is only for display and is not focusable. It is filled by the search
        // dialog or by buscarMaterial.
        txtDissolver.setFocusable(false);

        txtCodDissolver.setFont(new java.awt.Font("Dialog", 1, 11));
        // The code is not focusable, so the user can set it only through the search button. Its
        // focus-lost lookup runs when inserirValoresCampos calls it directly.
        txtCodDissolver.setFocusable(false);
        txtCodDissolver.setName("ID_MATERIAL_DISSOLVER");
        txtCodDissolver.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodDissolverFocusLost(evt);
            }
        });

        btnMaterial.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        // The first material search reacts to a mouse click, while btnMaterial2 below does its
        // work from an action listener.
        btnMaterial.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnMaterialMouseClicked(evt);
            }
        });

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Selecione o material a ser fracionado");

        txtDissolvido.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDissolvido.setFocusable(false);

        txtCodDissolvido.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodDissolvido.setFocusable(false);
        txtCodDissolvido.setName("ID_MATERIAL_DISSOLVIDO");
        txtCodDissolvido.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodDissolvidoFocusLost(evt);
            }
        });

        btnMaterial2.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        // This mouse handler is empty. The search for the resulting material is started by the
        // action listener added just after it.
        btnMaterial2.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                btnMaterial2MouseClicked(evt);
            }
        });
        btnMaterial2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnMaterial2ActionPerformed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Selecione o material  fracionado");

        txtUnDissolver.setBackground(new java.awt.Color(250, 250, 250));
        txtUnDissolver.setFont(new java.awt.Font("Dialog", 0, 11));
        // The unit is a named column, so it is saved with the record. It is editable and is filled
        // when a material is picked or looked up.
        txtUnDissolver.setName("UNIDADE_DISSOLVER");

        txtUnDissolvido.setBackground(new java.awt.Color(250, 250, 250));
        txtUnDissolvido.setFont(new java.awt.Font("Dialog", 0, 11));
        txtUnDissolvido.setName("UNIDADE_DISSOLVIDO");

        jLabel9.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel9.setText("Unidade");

        jLabel10.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel10.setText("Unidade");

        txtQtdDissolver.setBackground(new java.awt.Color(250, 250, 250));
        txtQtdDissolver.setFont(new java.awt.Font("Dialog", 0, 11));
        // The quantity is stored as typed. salvar requires an integer, and atualizaMateriais
        // parses it again to price the exit item.
        txtQtdDissolver.setName("QTD_DISSOLVER");

        jLabel11.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel11.setText("Qtd");

        txtQtdDissolvido.setBackground(new java.awt.Color(250, 250, 250));
        txtQtdDissolvido.setFont(new java.awt.Font("Dialog", 0, 11));
        // The resulting quantity must also be an integer. It becomes the quantity of the entry
        // item written after insertion.
        txtQtdDissolvido.setName("QTD_DISSOLVIDO");

        jLabel12.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel12.setText("Qtd");

        txtObservacao.setColumns(20);
        txtObservacao.setFont(new java.awt.Font("Dialog", 0, 11));
        txtObservacao.setRows(5);
        // Free text note saved in column OBSERVACAO.
        txtObservacao.setName("OBSERVACAO");
        jScrollPane1.setViewportView(txtObservacao);

        jLabel13.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel13.setText("Observa\u00e7\u00e3o");

        txtFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        // Typing a supplier name and leaving the field opens the similar-supplier search. Enter
        // moves the focus on through proximoFoco.
        txtFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtFornecedorActionPerformed(evt);
            }
        });
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });
        txtFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtFornecedorKeyPressed(evt);
            }
        });

        // Supplier id column. On focus loss an integer is looked up within the current órgão, and
        // any other text clears both supplier fields.
        txtCodFornecedor.setBackground(new java.awt.Color(250, 250, 250));
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        jLabel25.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel25.setText("Fornecedor:");

        btnAdicionarFornecedor.setBackground(new java.awt.Color(255, 255, 255));
        btnAdicionarFornecedor.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarFornecedor.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_fornecedor_16.png")));
        btnAdicionarFornecedor.setMnemonic('A');
        btnAdicionarFornecedor.setText("Pesquisar fornecedor");
        btnAdicionarFornecedor.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarFornecedorActionPerformed(evt);
            }
        });

        // Typing a destination name and leaving the field opens the similar-destination search.
        // The chosen id goes into txtCodDestino.
        txtDestino.setBackground(new java.awt.Color(250, 250, 250));
        txtDestino.setFont(new java.awt.Font("Dialog", 1, 11));
        txtDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });
        txtDestino.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtDestinoKeyPressed(evt);
            }
        });

        // Destination id column. On focus loss it is resolved to a name through
        // buscarDestino(int), which also empties the code if no destination is found.
        txtCodDestino.setBackground(new java.awt.Color(250, 250, 250));
        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_DESTINO");
        txtCodDestino.setPreferredSize(new java.awt.Dimension(118, 21));
        txtCodDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                txtCodDestinoKeyPressed(evt);
            }
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }
        });

        jLabel41.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel41.setText("Destino:");

        btnAdicionarDestino.setBackground(new java.awt.Color(255, 255, 255));
        btnAdicionarDestino.setFont(new java.awt.Font("Dialog", 0, 11));
        btnAdicionarDestino.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        btnAdicionarDestino.setMnemonic('A');
        btnAdicionarDestino.setText("Pesquisar destino");
        btnAdicionarDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnAdicionarDestinoActionPerformed(evt);
            }
        });

        // Body layout using the org.jdesktop GroupLayout. Horizontally it runs labels and buttons,
        // then codes, then names, units and quantities, with the supplier and destination search
        // buttons, headings and note area on rows of their own.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel13)
                .add(0, 0, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(12, 12, 12)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(2, jLabel41)
                            .add(2, btnMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(2, jLabel6)
                            .add(2, btnMaterial2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 23, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(2, jLabel25))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(txtCodDissolvido, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                            .add(txtCodDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE)
                            .add(txtCodDissolver)
                            .add(txtCodigo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 74, Short.MAX_VALUE)
                            .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 1, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtDestino)
                                    .add(txtDissolver))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                                        .add(txtUnDissolver)
                                        .add(txtUnDissolvido, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE)
                                        .add(jLabel9))
                                    .add(jLabel10))
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(jLabel12)
                                    .add(jLabel11)
                                    .add(txtQtdDissolver, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                    .add(txtQtdDissolvido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 36, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(23, 23, 23)
                                .add(jLabel16)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 76, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                                    .add(txtFornecedor)
                                    .add(txtDissolvido, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 483, Short.MAX_VALUE))
                                .add(110, 110, 110))))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(btnAdicionarFornecedor)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                                .add(btnAdicionarDestino))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(35, 35, 35)
                                .add(jLabel7))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(35, 35, 35)
                                .add(jLabel8)))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(jScrollPane1)))
                .addContainerGap())
        );
        // Vertical order: code and date, the material to fraction with its destination, the
        // resulting material, the supplier, the note, then the two search buttons.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(17, 17, 17)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel11)
                        .add(8, 8, 8)
                        .add(txtQtdDissolver, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(9, 9, 9)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel41)
                            .add(txtCodDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(30, 30, 30))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel6)
                            .add(txtCodigo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtData, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(jLabel16))
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(jLabel7)
                            .add(jLabel9))
                        .add(8, 8, 8)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(btnMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                                .add(txtCodDissolver, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .add(txtUnDissolver, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                            .add(txtDissolver, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                        .add(9, 9, 9)
                        .add(txtDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 30, Short.MAX_VALUE)))
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jLabel8)
                    .add(jLabel10)
                    .add(jLabel12))
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(btnMaterial2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtCodDissolvido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtDissolvido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtUnDissolvido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(txtQtdDissolvido, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                        .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(jLabel25))
                    .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(24, 24, 24)
                .add(jLabel13)
                .add(4, 4, 4)
                .add(jScrollPane1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 93, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnAdicionarFornecedor)
                    .add(btnAdicionarDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 24, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(14, 14, 14))
        );
        // The body fills the centre of the form's BorderLayout, and the button bar goes south
        // further down.
        add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pnlBaixo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator5.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator5.setForeground(new java.awt.Color(0, 102, 153));

        btnSalvar.setBackground(new java.awt.Color(204, 204, 204));
        btnSalvar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnSalvar.setMnemonic('F');
        btnSalvar.setText("Salvar & Fechar");
        btnSalvar.setToolTipText("Salvar & Fechar - F6");
        btnSalvar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnSalvarActionPerformed(evt);
            }
        });

        btnCancelar.setBackground(new java.awt.Color(204, 204, 204));
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.setToolTipText("Cancelar - F5");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnIncluir.setBackground(new java.awt.Color(204, 204, 204));
        btnIncluir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnIncluir.setMnemonic('O');
        btnIncluir.setText("Salvar & Novo");
        btnIncluir.setToolTipText("Salvar & Novo - F3");
        btnIncluir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnIncluirActionPerformed(evt);
            }
        });

        // Bottom bar layout: a separator above, then "Salvar & Novo", "Salvar & Fechar" and
        // "Cancelar" from left to right.
        org.jdesktop.layout.GroupLayout pnlBaixoLayout = new org.jdesktop.layout.GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 764, Short.MAX_VALUE)
            .add(pnlBaixoLayout.createSequentialGroup()
                .addContainerGap()
                .add(btnIncluir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnSalvar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 95, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(435, Short.MAX_VALUE))
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(pnlBaixoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnIncluir)
                    .add(btnSalvar)
                    .add(btnCancelar))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        add(pnlBaixo, java.awt.BorderLayout.SOUTH);
    }

    /**
     * Keeps the date field as the entry point whenever the form gains focus.
     */
    private void formFocusGained(java.awt.event.FocusEvent evt) {
        txtData.requestFocus();
    }

    /**
     * Saves through aplicar(), which runs salvar and the insert hooks. On success the form is
     * cleared for another record and stays open.
     */
    private void btnIncluirActionPerformed(java.awt.event.ActionEvent evt) {
        novoRegistro = true;
        if (aplicar()) {
            novoRegistro();
        } else {
            // The error dialog appears only when the base class reports a message for the failure.
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    /**
     * Closes without saving. fechar() still runs the callback.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {
        fechar();
    }

    /**
     * Same save path as "Salvar & Novo", but the form closes after a successful save.
     */
    private void btnSalvarActionPerformed(java.awt.event.ActionEvent evt) {
        novoRegistro = false;
        if (aplicar()) {
            fechar();
        } else {
            if (getUltimaMsgErro() != null) {
                Util.erro("Falha ao salvar.", getUltimaMsgErro());
            }
        }
    }

    private void btnMaterialMouseClicked(java.awt.event.MouseEvent evt) {
        // Search target 1 is the material to be fractioned. Target 2 is the resulting material.
        pesquisarMaterial(1);
    }

    private void btnMaterial2MouseClicked(java.awt.event.MouseEvent evt) {
    }

    private void btnMaterial2ActionPerformed(java.awt.event.ActionEvent evt) {
        pesquisarMaterial(2);
    }

    private void txtFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
    }

    /**
     * Searches suppliers by whatever name is in the field. buscarFornecedor fills both supplier
     * fields, or empties both if nothing comes back.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        buscarFornecedor(txtFornecedor.getText());
    }

    private void txtFornecedorKeyPressed(java.awt.event.KeyEvent evt) {
        // Passes the key's character. Enter produces '\n', code 10, which equals
        // KeyEvent.VK_ENTER, so only Enter moves the focus.
        proximoFoco(evt.getKeyChar());
    }

    /**
     * Text such as "42" is looked up as supplier 42. Empty or non-numeric text like "4a" clears
     * both the code and the name.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {
        if (Util.isInteger(txtCodFornecedor.getText())) {
            buscarFornecedorCnpj(Integer.parseInt(txtCodFornecedor.getText()));
        } else {
            txtFornecedor.setText("");
            txtCodFornecedor.setText(""); 
        }
    }

    private void txtCodFornecedorKeyPressed(java.awt.event.KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {
    }

    /**
     * An empty name with the title "Fornecedores" opens the full supplier search instead of a
     * similar-name search.
     */
    private void btnAdicionarFornecedorActionPerformed(java.awt.event.ActionEvent evt) {
        buscarFornecedor("", "Fornecedores");
    }

    private void txtDestinoFocusLost(java.awt.event.FocusEvent evt) {
        // Same as the supplier name field: leaving the destination name field searches for
        // destinations with that name.
        buscarDestino(txtDestino.getText());
    }

    private void txtDestinoKeyPressed(java.awt.event.KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtCodDestinoFocusLost(java.awt.event.FocusEvent evt) {
        // The name comes back from buscarDestino(int). When nothing is found it returns "" and has
        // already emptied the code field.
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
            txtCodDestino.setText("");
        }
    }

    private void txtCodDestinoKeyPressed(java.awt.event.KeyEvent evt) {
        proximoFoco(evt.getKeyChar());
    }

    private void txtCodDestinoKeyReleased(java.awt.event.KeyEvent evt) {
    }

    private void btnAdicionarDestinoActionPerformed(java.awt.event.ActionEvent evt) {
        // An empty name with the title "Destinos" opens the destination search started by the
        // button.
        buscarDestino("", "Destinos");
    }

    private void txtCodDissolverFocusLost(java.awt.event.FocusEvent evt) {
        // Looks up name and unit for the material to be fractioned (target 1) from the current
        // code text.
        buscarMaterial(txtCodDissolver.getText(), 1);
    }

    private void txtCodDissolvidoFocusLost(java.awt.event.FocusEvent evt) {
        // Looks up name and unit for the resulting material (target 2).
        buscarMaterial(txtCodDissolvido.getText(), 2);
    }

    /**
     * tipo is final because the anonymous callback reads it. The callback writes into the target 1
     * or target 2 row of fields when a material is chosen, and does nothing when it gets null.
     */
    private void pesquisarMaterial(final int tipo) {

        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {
            @Override
            public void acao(DlgBuscaMaterial.Material material) {
                if (material != null) {
                    if (tipo == 1) {
                        // The id is shown with the ###.#### mask. antesInserir and
                        // atualizaMateriais remove that mask before the id is stored or used in
                        // SQL.
                        txtCodDissolver.setText(Util.mascarar("###.####", material.getId_material()));
                        txtDissolver.setText(material.getNome());
                        txtUnDissolver.setText(material.getUnidade());
                    } else {
                        txtCodDissolvido.setText(Util.mascarar("###.####", material.getId_material()));
                        txtDissolvido.setText(material.getNome());
                        txtUnDissolvido.setText(material.getUnidade());
                    }
                }
            }
        };

        // The dialog takes its estoque, exercício and órgão from Global, not from the constructor
        // values.
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, "", Global.listaSaidaSaldo, false);

        dlg.requestFocus();
        dlg.setVisible(true);
    }

    /**
     * Runs a query for name and unit by material id. tipo 1 writes into the fields of the material
     * to fraction, any other value into the resulting material's fields. If no row matches, that
     * row's name and unit are emptied.
     */
    private void buscarMaterial(String id_material, int tipo) {
        String sql = "SELECT NOME, UNIDADE FROM ESTOQUE_MATERIAL WHERE ID_MATERIAL = " + Util.quotarStr(id_material);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            if (tipo == 1) {
                txtDissolver.setText(qry.getString(1));
                txtUnDissolver.setText(qry.getString(2));
            } else {
                txtDissolvido.setText(qry.getString(1));
                txtUnDissolvido.setText(qry.getString(2));
            }
        } else if (tipo == 1) {
            txtDissolver.setText("");
            txtUnDissolver.setText("");
        } else {
            txtDissolvido.setText("");
            txtUnDissolvido.setText("");
        }
    }

    /**
     * Checks the supplier id within the current órgão. Only the name (column 1) is used. If no
     * supplier matches, both supplier fields are emptied so salvar will ask for one.
     */
    private void buscarFornecedorCnpj(int id_fornecedor) {
        String sql = "SELECT NOME, CPF_CNPJ FROM FORNECEDOR WHERE ID_FORNECEDOR = " + id_fornecedor + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            txtFornecedor.setText(qry.getString(1));
        } else {
            txtFornecedor.setText("");
            txtCodFornecedor.setText("");
        }

    }

    /**
     * Searches by typed name with the title "Fornecedores similares".
     */
    private void buscarFornecedor(String nome) {
        buscarFornecedor(nome, "Fornecedores similares");
    }

    /**
     * Funcao.buscarFornecedor returns the id at index 0 and the name at index 1. A null result
     * clears both fields, so the code is never left next to an unmatched name.
     */
    private void buscarFornecedor(String nome, String descricao) {
        String fornecedor[] = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, descricao, false);
        if (fornecedor != null) {
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }

    /**
     * Returns the destination's name for the current estoque. If none is found it also empties
     * txtCodDestino, so the caller only has to set the returned text.
     */
    private String buscarDestino(int id_destino) {
        String saida = Funcao.buscarNomeDestino(acesso, id_destino, Global.id_estoque);
        if (saida != null) {
            return saida;
        } else {
            txtCodDestino.setText("");
            return "";
        }
    }

    /**
     * Searches by typed name with the title "Destinos similares".
     */
    private void buscarDestino(String nome) {
        buscarDestino(nome, "Destinos similares");
    }

    /**
     * Same pattern as the supplier search: the id goes to index 0 and the name to index 1, and
     * null empties both fields.
     */
    private void buscarDestino(String nome, String descricao) {

        String destino[] = Funcao.buscarDestino(acesso, nome, descricao, Global.id_estoque);
        if (destino != null) {
            txtCodDestino.setText(destino[0]);
            txtDestino.setText(destino[1]);
        } else {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    /**
     * Moves the focus to the next component when Enter is pressed. It works through the window
     * that holds this form, since focus is owned at window level.
     */
    private void proximoFoco(char tecla) {
        if (tecla == KeyEvent.VK_ENTER) {
            Window topLevel = (Window) getTopLevelAncestor();
            Component c = topLevel.getFocusOwner();
            c.transferFocus();
        }
    }

    @Override
    protected void antesInserir() {
        txtCodigo.setName(null);
        // Turns the masked material ids back into plain ids, so ESTOQUE_DISSOLUCAO and the later
        // price and movement steps all see the raw value.
        txtCodDissolver.setText(Util.desmascarar("###.####", txtCodDissolver.getText()));
        txtCodDissolvido.setText(Util.desmascarar("###.####", txtCodDissolvido.getText()));
    }

    @Override
    protected void aposInserir() {
        txtCodigo.setName("ID_DISSOLUCAO");
        atualizaMateriais();

    }

    @Override
    protected CampoValor[] camposExtrasSalvar() {
        return null;
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        CampoValor[] cv = new CampoValor[5];
        int codigo = acesso.gerarChave("ESTOQUE_DISSOLUCAO", "ID_DISSOLUCAO", "");
        cv[0] = new CampoValor(String.valueOf(codigo), "ID_DISSOLUCAO");
        cv[1] = new CampoValor(Global.Orgao.id, "ID_ORGAO");
        cv[2] = new CampoValor(Global.id_estoque + "", "ID_ESTOQUE");
        cv[3] = new CampoValor(Global.exercicio + "", "ID_EXERCICIO");
        cv[4] = new CampoValor(Global.Usuario.nome + "", "USUARIO");
        return cv;
    }

    /**
     * Unit value of one material: tipo 1 prices the material to fraction and any other value the
     * resulting one. Global.custoMedioPonderado chooses the weighted average cost or the plain
     * average cost. Called from aposInserir, so the code text is already unmasked.
     */
    private double getValorUnitario(int tipo) {
        if (tipo == 1) {
            return Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, txtCodDissolver.getText(), Global.Orgao.id)
                    : Funcao.getCustoMedioMaterial(acesso, txtCodDissolver.getText(), Global.Orgao.id);
        } else {
            return Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, txtCodDissolvido.getText(), Global.Orgao.id)
                    : Funcao.getCustoMedioMaterial(acesso, txtCodDissolvido.getText(), Global.Orgao.id);
        }
    }

    /**
     * Draws the next value of Firebird generator GEN_ESTOQUE_MOVIMENTO. Each call consumes a new
     * id, which is why the two headers get different ids.
     */
    private int gerarChave() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO");
    }

    /**
     * Same for items, using generator GEN_ESTOQUE_MOVIMENTO_ITEM, one id per item inserted.
     */
    private int gerarChaveItem() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO_ITEM");
    }

    /**
     * Writes the stock effect as two movements, each with one item. First an exit (ENTRADA 'N') of
     * the material to be fractioned towards the chosen destination, then an entry (ENTRADA 'S') of
     * the resulting material from the chosen supplier. Both use DOCUMENTO 'FRACIONAMENTO' and TIPO
     * 'F'.
     */
    private void atualizaMateriais() {
        int codigoMovimento = gerarChave();

        // The exit header converts the form's date with brToJavaDate for SQL and stores the user
        // name as RECEBEDOR. ID_DESTINO is the destination code inserted as typed.
        String sql = "INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, DATA, DOCUMENTO, ENTRADA, RECEBEDOR, ID_ORGAO, ID_EXERCICIO, ID_DESTINO, TIPO, ID_ESTOQUE ) VALUES ( "
                + codigoMovimento + ", "
                + Util.quotarStr(Util.brToJavaDate(txtData.getText())) + ", 'FRACIONAMENTO','N', "
                + Util.quotarStr(Global.Usuario.nome) + ", " + Util.quotarStr(Global.Orgao.id) + ", "
                + Global.exercicio + ", "
                + txtCodDestino.getText() + ", 'F', " + Global.id_estoque + " )";
        // If the exit header fails, an error is shown and nothing else is written. Failures of the
        // later inserts each show their own message.
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao efetuar saida do movimento.", acesso.getUltimaMensagem());
            return;
        }

        // Prices the exit at the current average cost of the material to be fractioned.
        double valor_unitario = getValorUnitario(1);
        // The total is the unit value times the integer quantity: a unit value of 2.5 and a
        // quantity "4" give 10.0. trim() drops stray spaces around the typed number.
        double valor_total = valor_unitario * Integer.parseInt(txtQtdDissolver.getText().trim());

        int codigoItem = gerarChaveItem();

        // The exit item links to the header through codigoMovimento and stores the unmasked
        // material id as a quoted value.
        sql = "INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, QUANTIDADE, VL_UNITARIO, VL_TOTAL, ID_ESTOQUE, ID_MATERIAL, ID_MOVIMENTO) VALUES ( "
                + codigoItem + ", " + txtQtdDissolver.getText() + ", "
                + valor_unitario + ", " + valor_total + ", " + Global.id_estoque + ", "
                + Util.quotarStr(Util.desmascarar("###.####", txtCodDissolver.getText())) + ", " + codigoMovimento + " )";
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao efetuar saida do movimento item.", acesso.getUltimaMensagem());
        }

        // A fresh movement id for the entry header, so the entry does not reuse the exit's id.
        codigoMovimento = gerarChave();

        // The entry header mirrors the exit header, but with ENTRADA 'S' and ID_FORNECEDOR taken
        // from the supplier code in place of a destination.
        sql = "INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, DATA, DOCUMENTO, ENTRADA, RECEBEDOR, ID_ORGAO, ID_EXERCICIO, ID_FORNECEDOR, TIPO, ID_ESTOQUE ) VALUES ( "
                + codigoMovimento + ", "
                + Util.quotarStr(Util.brToJavaDate(txtData.getText())) + ", 'FRACIONAMENTO','S', "
                + Util.quotarStr(Global.Usuario.nome) + ", " + Util.quotarStr(Global.Orgao.id)
                + ", " + Global.exercicio + ", "
                + txtCodFornecedor.getText() + ", 'F', " + Global.id_estoque + " )";
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao efetuar entrada do movimento.", acesso.getUltimaMensagem());
        }

        // The entry is priced at the resulting material's own average cost, not at the cost of the
        // exit.
        valor_unitario = getValorUnitario(2);
        // For example, a unit value of 0.5 and a quantity "20" give an entry total of 10.0.
        valor_total = valor_unitario * Integer.parseInt(txtQtdDissolvido.getText().trim());

        codigoItem = gerarChaveItem();

        // The entry item links to the entry header just created and stores the unmasked id of the
        // resulting material.
        sql = "INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, QUANTIDADE, VL_UNITARIO, VL_TOTAL, ID_ESTOQUE, ID_MATERIAL, ID_MOVIMENTO) VALUES ( "
                + codigoItem + ", " + txtQtdDissolvido.getText() + ", "
                + valor_unitario + ", " + valor_total + ", " + Global.id_estoque + ", "
                + Util.quotarStr(Util.desmascarar("###.####", txtCodDissolvido.getText())) + ", " + codigoMovimento + " )";
        if (!acesso.executarSQL(sql)) {
            Util.erro("Falha ao efetuar entrada do movimento item.", acesso.getUltimaMensagem());
        }

    }

    /**
     * Checks that the date lies in the open working period. Its year must equal Global.exercicio
     * and its month must equal Global.Competencia.mes, so a date in month 3 is rejected while
     * month 4 is the working month. Called only after Util.isDate has accepted the text.
     */
    private boolean dataValida() {
        Date dt = Util.parseBrStrToDate(txtData.getText());
        if (Util.getAno(dt) != Global.exercicio) {
            Util.mensagemAlerta("Ano da data diferente do exercício!");
            return false;
        }
        if (Util.getMes(dt) != Global.Competencia.mes) {
            Util.mensagemAlerta("Mês da data diferente do mês de trabalho!");
            return false;
        }
        return true;
    }

    @Override
    protected boolean salvar() {

        if (!Util.isDate(txtData.getText())) {
            Util.mensagemAlerta("Data inválida!");
            return false;
        } else if (!dataValida()) {
            return false;
        }
        // Testing only for empty code text works because the lookups empty a code field whenever
        // its id is not found.
        if (txtCodFornecedor.getText().length() == 0) {
            Util.mensagemAlerta("Selecione um fornecedor!");
            return false;
        }
        if (txtCodDestino.getText().length() == 0) {
            Util.mensagemAlerta("Selecione um Destino!");
            return false;
        }

        if (txtCodDissolver.getText().length() == 0) {
            Util.mensagemAlerta("Selecione o material a ser fracionado!");
            return false;
        }
        // The quantity must be non-empty and an integer, because atualizaMateriais later parses it
        // with Integer.parseInt.
        if (txtQtdDissolver.getText().length() == 0 || !Util.isInteger(txtQtdDissolver.getText())) {
            Util.mensagemAlerta("Informe a quantidade do material a ser fracionado!");
            return false;
        }

        if (txtCodDissolvido.getText().length() == 0) {
            Util.mensagemAlerta("Selecione o material fracionado!");
            return false;
        }
        if (txtQtdDissolvido.getText().length() == 0 || !Util.isInteger(txtQtdDissolvido.getText())) {
            Util.mensagemAlerta("Informe a quantidade do material fracionado!");
            return false;
        }
        // The question spells out the change, as in "fracionar 10 CX - name - em 120 UN - name".
        // Answering no returns false, so aplicar() inserts nothing.
        if (!Util.confirmado("Esta operação é irreversível, deseja realmente fracionar "
                + txtQtdDissolver.getText() + " " + txtUnDissolver.getText() + " - "
                + txtDissolver.getText().trim() + " - "
                + " em " + txtQtdDissolvido.getText() + " " + txtUnDissolvido.getText() + " - " + txtDissolvido.getText().trim())) {
            return false;
        }

        return true;
    }
}
