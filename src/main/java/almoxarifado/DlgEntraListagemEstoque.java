/*
 * Builds a modal Swing dialog that gathers filters for a stock-entry listing and passes the
 * resulting SQL to relatorio.RptEntraListagem. The user may pick one stock by code or by name,
 * enters a period in two masked date fields, and chooses entry kind, species and sort order with
 * radio buttons. ok turns these choices into SELECT, WHERE, date, GROUP BY and ORDER BY fragments,
 * concatenates them in that order, calls exibirRelatorio, and then disposes the dialog. The stock
 * lookup handlers share the estoque_encontrado flag: the code field's key release and the name
 * field's focus loss set it, and the code field's focus loss reads it to wipe a code with no
 * match. The buttons and the F5, F6 and F7 hooks all lead either to fechar or to ok with a preview
 * flag.
 */
package almoxarifado;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.KeyStroke;

/**
 * Dialog for the entry listing filters; it extends componente.HotkeyDialog and overrides that
 * class's eventoF5, eventoF6 and eventoF7 hooks to give the function keys the same meaning as the
 * buttons.
 */
public class DlgEntraListagemEstoque extends componente.HotkeyDialog {

    /** Creates new form DlgEntraListagemEstoque */
    public DlgEntraListagemEstoque(java.awt.Frame parent, boolean modal) {
        // This constructor only builds the bare window and does not call initComponents, so every
        // widget field stays null until the Acesso constructor below runs it.
        super(parent, modal);
    }

    /**
     * Abertura do formulário
     * @param acesso dados do usuario e do banco
     */
    public DlgEntraListagemEstoque(Acesso acesso) {
        // Delegates with no owner frame and modal set to true, so the dialog belongs to no frame
        // and blocks other windows while it is visible.
        this(null, true);
        // initComponents must run before labTitulo and txtData1 are touched a few lines below,
        // since it is the only place that creates them.
        initComponents();
        // acesso is stored before any event can fire, because both stock lookups and the report
        // constructor in ok read it.
        this.acesso = acesso;
        this.tipo = tipo;

        // When titulo holds a text, it replaces the default "IMPRIMIR" text that initComponents
        // puts in the header label.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        centralizar();
        // Focus is requested on the first date field, so the period is the first thing the user
        // types.
        txtData1.requestFocus();
    }

    /**
     * Disposes the window. Cancel, F5 and the end of ok all lead here, and DISPOSE_ON_CLOSE in
     * initComponents gives the title-bar close button the same effect.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the listing query from the widget state and hands it to the report. visualizar is
     * true from Visualizar or F7 and false from Imprimir or F6, and it is passed unchanged as the
     * report's second argument. The dialog is disposed once exibirRelatorio returns.
     */
    private void ok(Boolean visualizar) {

        // The stock filter is added only when the code field has text. txtCodEstoque is set to
        // integer-only input, and the text goes into the clause as typed.
        String where_estoque = "";
        if (txtCodEstoque.getText().length() > 0) {
            where_estoque = " AND M.ID_ESTOQUE = " + txtCodEstoque.getText();
        }

        // Every query is restricted to the current organ from Global.Orgao.id, quoted by
        // Util.quotarStr. Because this clause always opens the WHERE, every later fragment can
        // begin with AND.
        String where = "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + where_estoque;
        // The period clause is kept apart from where because it is also passed on its own as the
        // report's fifth argument. Each masked date text is converted by Util.brToJavaDate and
        // quoted before it goes into BETWEEN.
        String cmd = " AND M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        // Groups on the seven non-aggregated columns of the SELECT below: DATA, DOCUMENTO,
        // ID_COMPRA, RECEBEDOR, CPF_CNPJ, FONE and FORNECEDOR. This way SUM(I.VL_TOTAL) yields one
        // total per movement and supplier instead of one row per item.
        String group = " GROUP BY 1,2,3,4,5,6,7\n";

        // GroupEntrada makes these three buttons mutually exclusive, and rbTodas starts selected,
        // so exactly one of the three tests adds a clause. Todas accepts both 'S' and 'R'; Normal
        // keeps 'S' only and Transferência keeps 'R' only.
        if (rbTodas.isSelected()) {
            where += " AND M.ENTRADA IN ('S', 'R') ";
        }
        if (rbNormal.isSelected()) {
            where += " AND M.ENTRADA = 'S' ";
        }
        if (rbTransferencia.isSelected()) {
            where += " AND M.ENTRADA = 'R' ";
        }

        // Species filter from buttonGroup, where rbTodas1 starts selected. Todas adds only spaces,
        // so no TIPO condition applies. Compra, Doação, Devolução and Troca map to the single
        // letters C, D, E and O on M.TIPO.
        if (rbTodas1.isSelected()) {
            where += "  ";
        }
        if (rbCompra.isSelected()) {
            where += " AND M.TIPO = 'C' ";
        }
        if (rbDoacao.isSelected()) {
            where += " AND M.TIPO = 'D' ";
        }
        if (rbDevolucao.isSelected()) {
            where += " AND M.TIPO = 'E' ";
        }
        if (rbTroca.isSelected()) {
            where += " AND M.TIPO = 'O' ";
        }

        String ord = "";
        String sql = "";

        // Joins each movement to its items so their VL_TOTAL values can be summed. It also joins
        // to the supplier that has the same ID_FORNECEDOR within the same organ, so a movement
        // without a matching supplier row is left out of the listing.
        sql = " SELECT M.DATA, M.DOCUMENTO, M.ID_COMPRA, M.RECEBEDOR, F.CPF_CNPJ, F.FONE, F.NOME AS FORNECEDOR, SUM(I.VL_TOTAL) AS VL_TOTAL "
                + " FROM ESTOQUE_MOVIMENTO M "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO ";
        // A blank ord means no ORDER BY. GroupOrdem starts with rbData selected, however, so one
        // of the four tests below normally replaces it.
        ord = " ";

        // Sorting is by SELECT column position: 1 is DATA, 7 is FORNECEDOR (the button labelled
        // Fornecedor is rbDoc), 3 is ID_COMPRA (labelled OF) and 4 is RECEBEDOR. For example,
        // choosing Fornecedor leaves ord as "ORDER BY 7\n". Adding or reordering SELECT columns
        // would shift these numbers and the GROUP BY list.
        if (rbData.isSelected()) {
            ord = "";
            ord = "ORDER BY 1\n";
        }
        if (rbDoc.isSelected()) {
            ord = "";
            ord = "ORDER BY 7\n";
        }
        if (rbOf.isSelected()) {
            ord = "";
            ord = "ORDER BY 3\n";
        }
        if (rbReceb.isSelected()) {
            ord = "";
            ord = "ORDER BY 4\n";
        }

        // Period caption for the report, made of the two raw masked texts joined by " À ", without
        // any date conversion.
        String periodo = txtData1.getText() + " À " + txtData2.getText();

        // Writes the fully assembled query to standard output before the report runs.
        System.out.println(sql + where + cmd + group + ord);
        // The stock id sent to the report is 0 when no code was typed; otherwise
        // Util.extrairInteiro reads it from the code field's text.
        Integer estoque = 0;
        if (txtCodEstoque.getText().length() > 0) {
            estoque = Util.extrairInteiro(txtCodEstoque.getText());
        }
        // Fragment order matters: where must come before cmd and group, since cmd starts with AND
        // and GROUP BY must precede ORDER BY. With the defaults and no stock, the query ends
        // "WHERE  M.ID_ORGAO = <quoted id> AND M.ENTRADA IN ('S', 'R')    AND M.DATA BETWEEN ...
        // GROUP BY 1,2,3,4,5,6,7 ORDER BY 1". The dialog itself is passed as the report's sixth
        // argument.
        new relatorio.RptEntraListagem(acesso, visualizar, sql + where + cmd + group + ord, periodo, cmd, this, estoque).exibirRelatorio();

        // The dialog is disposed only after exibirRelatorio returns, so the widgets stay readable
        // while the report is being built.
        fechar();

    }

    /**
     * Records whether the last stock lookup matched. The two buscarEstoque methods write it, and
     * txtCodEstoqueFocusLost reads it to decide whether the typed code should be wiped.
     */
    private boolean estoque_encontrado = false;

    /**
     * Looks up a stock name by numeric id through Funcao.buscarNomeEstoque. A null result clears
     * the flag and returns an empty string, so the caller blanks the name field instead of leaving
     * an old name beside a code that does not match.
     */
    private String buscarEstoque(int id_real) {
        String saida = Funcao.buscarNomeEstoque(acesso, id_real);
        if (saida != null) {

            estoque_encontrado = true;
            return saida;
        } else {
            estoque_encontrado = false;
            return "";
        }
    }

    /**
     * Searches by name through Funcao.buscarEstoque, which is given the caption "Estoques
     * similares". A non-null result is read as code at index 0 and name at index 1 and fills both
     * fields. A null result clears both fields and the flag, so ok then applies no stock filter.
     */
    private void buscarEstoque(String nome) {
        String[] estoque = Funcao.buscarEstoque(acesso, nome, "Estoques similares", null);
        if (estoque != null) {
            estoque_encontrado = true;
            txtCodEstoque.setText(estoque[0]);
            txtEstoque.setText(estoque[1]);
        } else {
            estoque_encontrado = false;
            txtCodEstoque.setText("");
            txtEstoque.setText("");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
    private void initComponents() {
        // The three ButtonGroups give each radio row single selection: buttonGroup holds the
        // species row, GroupOrdem the sort row and GroupEntrada the entry-kind row. ok relies on
        // this when it tests each button in turn.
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
        jSeparator7 = new javax.swing.JSeparator();
        jLabel9 = new javax.swing.JLabel();
        txtEstoque = new javax.swing.JTextField();
        txtCodEstoque = new componente.EddyNumericField();
        jSeparator8 = new javax.swing.JSeparator();
        jLabel10 = new javax.swing.JLabel();
        rbTodas1 = new javax.swing.JRadioButton();
        rbCompra = new javax.swing.JRadioButton();
        rbDoacao = new javax.swing.JRadioButton();
        rbDevolucao = new javax.swing.JRadioButton();
        rbTroca = new javax.swing.JRadioButton();

        // Closing from the title bar disposes the window, the same end state as fechar.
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
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 54, Short.MAX_VALUE)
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
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // The button captions name F5, F6 and F7, matching the overridden eventoF5 to eventoF7
        // hooks, so each button and its key run the same code path.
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
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(26, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // Both date fields use the ##/##/#### mask, and ok passes their text straight to
        // Util.brToJavaDate, so the mask defines the layout that conversion receives.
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
        GroupOrdem.add(rbData);
        rbData.setFont(new java.awt.Font("Dialog", 0, 11));
        // Preselected so that, with no other choice, the report is ordered by column 1, DATA.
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
        GroupOrdem.add(rbDoc);
        rbDoc.setFont(new java.awt.Font("Dialog", 0, 11));
        // The button named rbDoc carries the caption Fornecedor, and ok maps it to ORDER BY 7, the
        // FORNECEDOR column, not to DOCUMENTO.
        rbDoc.setText("Fornecedor");
        rbDoc.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoc.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDoc.setOpaque(false);
        rbOf.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbOf);
        rbOf.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOf.setText("OF");
        rbOf.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOf.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbOf.setOpaque(false);
        rbReceb.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbReceb);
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
        // Preselected so that, by default, both 'S' and 'R' entry kinds are listed.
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

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setText("Selecione o estoque:");
        txtEstoque.setFont(new java.awt.Font("Dialog", 1, 11));
        // Leaving the name field runs the name search, which can overwrite the code field or clear
        // both fields.
        txtEstoque.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtEstoqueFocusLost(evt);
            }
        });

        txtCodEstoque.setDecimalFormat("");
        txtCodEstoque.setFont(new java.awt.Font("Dialog", 1, 11));
        // Only integer input is accepted. This lets txtCodEstoqueKeyReleased and ok treat
        // non-empty text as a number.
        txtCodEstoque.setIntegerOnly(true);
        txtCodEstoque.setName("ID_FORNECEDOR");
        txtCodEstoque.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodEstoqueActionPerformed(evt);
            }
        });
        // Leaving the code field wipes both stock fields unless the last lookup matched, so a code
        // that names no stock never reaches ok.
        txtCodEstoque.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodEstoqueFocusLost(evt);
            }
        });
        // Each key release repeats the lookup, so the name updates while the user types.
        txtCodEstoque.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodEstoqueKeyReleased(evt);
            }
        });

        jLabel10.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel10.setText("Espécie");
        rbTodas1.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbTodas1);
        rbTodas1.setFont(new java.awt.Font("Dialog", 0, 11));
        // Preselected so that, by default, no TIPO condition is added.
        rbTodas1.setSelected(true);
        rbTodas1.setText("Todas");
        rbTodas1.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas1.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas1.setOpaque(false);
        rbTodas1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodas1ActionPerformed(evt);
            }
        });

        rbCompra.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbCompra);
        rbCompra.setFont(new java.awt.Font("Dialog", 0, 11));
        rbCompra.setText("Compra");
        rbCompra.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCompra.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCompra.setOpaque(false);
        rbCompra.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCompraActionPerformed(evt);
            }
        });

        rbDoacao.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbDoacao);
        rbDoacao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDoacao.setText("Doação");
        rbDoacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoacao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDoacao.setOpaque(false);
        rbDoacao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDoacaoActionPerformed(evt);
            }
        });

        rbDevolucao.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbDevolucao);
        rbDevolucao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDevolucao.setText("Devolução");
        rbDevolucao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDevolucao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDevolucao.setOpaque(false);
        rbDevolucao.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDevolucaoActionPerformed(evt);
            }
        });

        rbTroca.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbTroca);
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

        // The body is stacked top to bottom as stock code and name, period, entry kind, species,
        // then sort order, with separators between the groups.
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtCodEstoque, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtEstoque, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 252, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(213, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rbTodas)
                                .add(19, 19, 19)
                                .add(rbNormal)
                                .add(14, 14, 14)
                                .add(rbTransferencia))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                    .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                    .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 339, Short.MAX_VALUE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel8)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 244, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel5)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 226, Short.MAX_VALUE)))
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodas1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbCompra)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbDoacao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbDevolucao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbTroca)
                .addContainerGap(34, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel10)
                .addContainerGap(286, Short.MAX_VALUE))
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 329, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbData)
                            .add(rbDoc))
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbReceb)
                            .add(rbOf)))
                    .add(jLabel7))
                .addContainerGap(167, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodEstoque, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtEstoque, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(jLabel8)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel10)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTodas1)
                    .add(rbCompra)
                    .add(rbDoacao)
                    .add(rbDevolucao)
                    .add(rbTroca))
                .add(13, 13, 13)
                .add(jSeparator8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbData)
                    .add(rbOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbDoc)
                    .add(rbReceb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(18, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to its components' preferred sizes; this happens before the constructor
        // moves focus to the first date field.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void rbDoacaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbDoacaoActionPerformed
}//GEN-LAST:event_rbDoacaoActionPerformed

    private void rbCompraActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbCompraActionPerformed
    }//GEN-LAST:event_rbCompraActionPerformed

    private void rbTodas1ActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTodas1ActionPerformed
    }//GEN-LAST:event_rbTodas1ActionPerformed

    /**
     * Util.isInteger is checked before Integer.parseInt so partial or empty text does not reach
     * parseInt. Typing "12" runs a lookup for 1 and then for 12. For non-integer text the name is
     * blanked, but estoque_encontrado keeps its previous value.
     */
    private void txtCodEstoqueKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodEstoqueKeyReleased
        if (Util.isInteger(txtCodEstoque.getText())) {
            txtEstoque.setText(buscarEstoque(Integer.parseInt(txtCodEstoque.getText())));
        } else {
            txtEstoque.setText("");
        }
    }//GEN-LAST:event_txtCodEstoqueKeyReleased

    /**
     * Relies on the flag set by the last key-release lookup. If code 99 matched no stock,
     * buscarEstoque(int) left the flag false, so both fields are cleared here.
     */
    private void txtCodEstoqueFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodEstoqueFocusLost
        if (!estoque_encontrado) {
            txtCodEstoque.setText("");
            txtEstoque.setText("");
        }
    }//GEN-LAST:event_txtCodEstoqueFocusLost

    private void txtCodEstoqueActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodEstoqueActionPerformed
    }//GEN-LAST:event_txtCodEstoqueActionPerformed

    /**
     * Runs the name search with whatever text is in the name field when focus leaves it, including
     * an empty text.
     */
    private void txtEstoqueFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtEstoqueFocusLost
        buscarEstoque(txtEstoque.getText());
    }//GEN-LAST:event_txtEstoqueFocusLost

    /**
     * Radio choices take effect only when ok reads isSelected, so the click listeners of the radio
     * buttons run no code.
     */
    private void rbTodasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTodasActionPerformed
    }//GEN-LAST:event_rbTodasActionPerformed

    private void rbNormalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbNormalActionPerformed
    }//GEN-LAST:event_rbNormalActionPerformed

    private void rbDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbDataActionPerformed
    }//GEN-LAST:event_rbDataActionPerformed

    /**
     * Cancel disposes the dialog without building a query.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Imprimir calls ok with false and Visualizar calls ok with true. This flag is the only
     * difference between the two paths.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

    private void rbDevolucaoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbDevolucaoActionPerformed
}//GEN-LAST:event_rbDevolucaoActionPerformed

    private void rbTrocaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTrocaActionPerformed
}//GEN-LAST:event_rbTrocaActionPerformed

    /**
     * F5 has the same effect as the Cancelar button, whose caption names this key.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 has the same effect as the Imprimir button.
     */
    @Override
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 has the same effect as the Visualizar button.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * EventoF3 through EventoENTER are the actions that configurarAtalhos registers in pnlCorpo's
     * ActionMap. The F3, F4 and F12 actions take no action when fired.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Bound to F5 by configurarAtalhos; like eventoF5, it disposes the dialog.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Bound to F6 by configurarAtalhos; like eventoF6, it starts the print path with ok(false).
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
     * Enter moves focus to the next component unless the focus owner's class is exactly JButton.
     * The exact class comparison means a plain JButton keeps Enter for itself, while a JButton
     * subclass would still pass focus on.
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
     * One action instance per key is created with each dialog, and these are the objects that
     * configurarAtalhos puts into the ActionMap.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo, anula, titulo;

    /**
     * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so they fire
     * wherever focus sits inside the dialog. Each InputMap key string must match its ActionMap key
     * for the binding to reach the action.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F3"), "F3");
        this.pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F4"), "F4");
        this.pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F5"), "F5");
        this.pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F6"), "F6");
        this.pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("F12"), "F12");
        this.pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke("ENTER"), "ENTER");
        this.pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    /**
     * User and database context from the constructor, passed to both Funcao lookups and to the
     * report.
     */
    private Acesso acesso;
    private int n_tent = 0;

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupEntrada;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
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
    private javax.swing.JRadioButton rbCompra;
    private javax.swing.JRadioButton rbData;
    private javax.swing.JRadioButton rbDevolucao;
    private javax.swing.JRadioButton rbDoacao;
    private javax.swing.JRadioButton rbDoc;
    private javax.swing.JRadioButton rbNormal;
    private javax.swing.JRadioButton rbOf;
    private javax.swing.JRadioButton rbReceb;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JRadioButton rbTodas1;
    private javax.swing.JRadioButton rbTransferencia;
    private javax.swing.JRadioButton rbTroca;
    /**
     * Its text is the source of the M.ID_ESTOQUE clause and of the stock id that ok passes to the
     * report; empty text means all stocks.
     */
    private componente.EddyNumericField txtCodEstoque;
    /**
     * Start of the period; its raw text is also the first half of the report caption.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    /**
     * Name field for the chosen stock; ok never reads it, and it only feeds the name search and
     * shows lookup results.
     */
    private javax.swing.JTextField txtEstoque;
    // End of variables declaration//GEN-END:variables

}
