/*
 * Shows a modal dialog where the user picks which stock materials get labels (all of them, one
 * group, or one material), a sort order and a saldo-only flag, then builds a SELECT over
 * ESTOQUE_MATERIAL joined to ESTOQUE_SALDO for the stock in Global.id_estoque and hands it to
 * RptEtiquetaMaterial to print or preview. Typing in the group fields triggers lookups through
 * Funcao, which record their outcome in grupo_encontrado; the focus-lost handler of the group code
 * field then reads that flag to clear input that matched nothing. The material is picked through a
 * DlgBuscaMaterial callback that fills the code and name fields. The Print and Preview buttons,
 * and their F-key hooks, all end in ok, which either warns and returns with the dialog still open
 * or shows the report and closes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptEtiquetaMaterial;

/**
 * Each lookup and the report share the Acesso held in acesso, and the lookup methods keep their
 * results in the grupo_encontrado and material_encontrado flags.
 */
public class DlgEtiquetaMaterial extends HotkeyDialog {

    /**
     * Only calls the HotkeyDialog constructor and builds no widgets; the Acesso constructor chains
     * here first and calls initComponents itself.
     */
    public DlgEtiquetaMaterial(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Always modal and without a parent frame; initComponents has to run before labTitulo is read
     * and before any handler can fire, because every widget field is created there.
     */
    public DlgEtiquetaMaterial(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // labTitulo keeps the "IMPRIMIR ETIQUETAS" text from initComponents unless titulo holds a
        // value.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        centralizar();
    }

    private void fechar() {
        dispose();
    }

    /**
     * visualizar is passed straight to RptEtiquetaMaterial: the Preview button and eventoF7 pass
     * true, the Print button and the F6 paths pass false; traced with group code 12 and the
     * Material order, the query ends in "WHERE S.ID_ESTOQUE = <stock>", then "AND M.ID_GRUPO =
     * 12", then "ORDER BY 2".
     */
    private void ok(Boolean visualizar) {
        // Monta a condição da Query de acordo com as opções selecionadas e
        // imprime as etiquetas dos materiais:
        String where = "WHERE S.ID_ESTOQUE = " + Global.id_estoque + "\n";
        // cmd holds the extra AND condition and ord the ORDER BY; the radio groups below overwrite
        // them, and since each group starts with one option selected, each of them is set before
        // the report is built.
        String cmd = "";
        String ord = "";
        String sql = "";

        // Because of the inner join with ESTOQUE_SALDO and the WHERE on S.ID_ESTOQUE, only
        // materials that have a saldo row for the current stock can appear; where starts with
        // WHERE, so it is appended directly after the join.
        sql =
                " SELECT M.ID_MATERIAL, M.NOME, M.ID_GRUPO, M.UNIDADE\n" +
                "FROM ESTOQUE_MATERIAL M\n" +
                "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL\n";
        // At this point cmd and ord are still empty, so this writes only the base query and the
        // stock filter to standard output.
        System.out.println(sql + where + cmd + ord);

        // "All materials" adds no condition, only a newline, so the query text keeps the same line
        // layout as in the other cases.
        if (rbTodos.isSelected()) {
            cmd = "";
            cmd += "\n";
        }
        // txtCodGrupo must hold the code of a group linked to the current stock when this option
        // is chosen; otherwise the user is warned and nothing is printed.
        if (rbSoGrupo.isSelected()) {
            if (!Util.isInteger(txtCodGrupo.getText().trim())) {
                Util.mensagemAlerta("Informe o código do grupo.");
                return;
            }
            // The query confirms that the group exists and is linked to the current stock through
            // ESTOQUE_GRUPO_ALMOXARIFADO; the code is put into the text as the int from parseInt,
            // so only digits and a sign reach the SQL.
            String sql_grupo = " SELECT G.ID_GRUPO FROM ESTOQUE_GRUPO G " +
                "INNER JOIN ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO " +
                "WHERE A.ID_GRUPO = " + Integer.parseInt(txtCodGrupo.getText().trim()) + " AND A.ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry_grupo = acesso.newQuery(sql_grupo);
            // An empty result means the code belongs to no group of this stock, so the user is
            // warned and no report is built.
            if (!qry_grupo.next()) {
                Util.mensagemAlerta("Grupo não encontrado.");
                return;
            }
            cmd = "";
            // The condition takes ID_GRUPO from the row the check returned, not the typed text, so
            // a code of 12 yields "AND M.ID_GRUPO = 12".
            cmd += "AND M.ID_GRUPO = " + qry_grupo.getString("ID_GRUPO") + "\n";
        }
        if (rbSoMaterial.isSelected()) {
            // The code field can only be filled by pesquisarMaterial, so an empty field means no
            // material was chosen in the search dialog.
            if (txtCodMaterial.getText().trim().length() == 0) {
                Util.mensagemAlerta("Selecione o material.");
                return;
            }
            cmd = "";
            // The display text was masked with ###.#### by pesquisarMaterial; it passes through
            // Util.quotarStr and then Util.desmascarar with the same pattern before being compared
            // with M.ID_MATERIAL.
            cmd += " AND M.ID_MATERIAL = " + Util.desmascarar("###.####", Util.quotarStr(txtCodMaterial.getText())) + "\n";
        }
        // The sort options use column positions in the SELECT list: 1 is ID_MATERIAL, 2 is NOME
        // and 3 is ID_GRUPO, so reordering the SELECT columns changes what each option sorts by.
        if (rbCodigo.isSelected()) {
            ord = "";
            ord += "ORDER BY 1\n";
        }
        if (rbMaterial.isSelected()) {
            ord = "";
            ord += "ORDER BY 2\n";
        }
        if (rbGrupo.isSelected()) {
            ord = "";
            ord += "ORDER BY 3\n";
        }
        // Writes the complete query, including condition and order, to standard output before it
        // goes to the report.
        System.out.println(sql + where + cmd + ord);

        // The query has no quantity filter; the state of rbSaldo goes to the report as a flag,
        // along with this dialog as the last argument.
        RptEtiquetaMaterial rpt = new RptEtiquetaMaterial(acesso, visualizar,
                sql + where + cmd + ord, rbSaldo.isSelected(), this);
        rpt.exibirRelatorio();
        // This line is reached only after the report call returns, so each early return above
        // leaves the dialog open for the user to correct the input, and each completed run closes
        // it.
        fechar();

    }

    /**
     * Looks up the group name by numeric code in the current stock; a null from Funcao sets
     * grupo_encontrado to false and returns "", so the caller can put the result straight into
     * txtGrupo.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null){
            grupo_encontrado = true;
            return saida;
        }
        grupo_encontrado = false;
        return "";
    }

    /**
     * Looks up a group by the typed name; a match fills both the code and the name with what
     * Funcao returned, and no match clears both and sets grupo_encontrado to false.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");
        if (grupo != null){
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
     * Looks up a material name by code in the current stock, setting material_encontrado and
     * returning "" when Funcao finds nothing.
     */
    private String buscarEstoqueMaterialCod(String id_material) {
        String saida = Funcao.buscarNomeMaterial(acesso, Global.id_estoque, id_material);
        if (saida != null){
            material_encontrado = true;
            return saida;
        }
        material_encontrado = false;
        return "";
    }

    /**
     * Works like the group-by-name lookup: a match fills txtCodMaterial and txtMaterial from the
     * returned array, and no match clears both and sets material_encontrado to false.
     */
    private void buscarEstoqueMaterial(String nome) {
        String[] material = Funcao.buscarEstoqueMaterial(acesso, nome, Global.id_estoque, "Materiais similares");
        if (material != null){
            material_encontrado = true;
            txtCodMaterial.setText(material[0]);
            txtMaterial.setText(material[1]);
        } else {
            material_encontrado = false;
            txtCodMaterial.setText("");
            txtMaterial.setText("");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // buttonGroup holds the three filter options and GroupOrdem the three sort options, so
        // exactly one option in each stays selected once a default is set.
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
        jSeparator5 = new javax.swing.JSeparator();
        // rbSaldo belongs to no ButtonGroup, so it toggles on and off by itself like a check box.
        rbSaldo = new javax.swing.JRadioButton();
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
        rbSoMaterial = new javax.swing.JRadioButton();
        txtMaterial = new javax.swing.JTextField();
        txtCodMaterial = new javax.swing.JTextField();

        // Closing the window disposes it, the same as what fechar does.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR ETIQUETAS");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 144, Short.MAX_VALUE)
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
        // The button labels name F5, F6 and F7, the same keys whose hooks eventoF5, eventoF6 and
        // eventoF7 call the same methods.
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
                .addContainerGap(116, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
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

        rbSaldo.setBackground(new java.awt.Color(255, 255, 255));
        rbSaldo.setFont(new java.awt.Font("Dialog", 1, 11));
        rbSaldo.setText("Imprimir Somente Materiais com Saldo");
        rbSaldo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaldo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbSaldo.setOpaque(false);
        rbSaldo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbSaldoActionPerformed(evt);
            }
        });

        jPanel3.setBackground(new java.awt.Color(255, 255, 255));

        rbGrupo.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbGrupo);
        rbGrupo.setText("Grupo");
        rbGrupo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbGrupo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbGrupoActionPerformed(evt);
            }
        });

        rbMaterial.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbMaterial);
        rbMaterial.setText("Material");
        rbMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));

        rbCodigo.setBackground(new java.awt.Color(255, 255, 255));
        GroupOrdem.add(rbCodigo);
        // Code order is the default, so a report without a choice sorts by ORDER BY 1.
        rbCodigo.setSelected(true);
        rbCodigo.setText("Código");
        rbCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.setMargin(new java.awt.Insets(0, 0, 0, 0));

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 12));
        jLabel7.setText("Ordem de:");

        org.jdesktop.layout.GroupLayout jPanel3Layout = new org.jdesktop.layout.GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel3Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(jPanel3Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                        .add(rbMaterial)
                        .add(rbCodigo)
                        .add(rbGrupo)))
                .add(340, 340, 340))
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
                .addContainerGap(34, Short.MAX_VALUE))
        );

        rbTodos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbTodos);
        rbTodos.setFont(new java.awt.Font("Dialog", 0, 11));
        // "All materials" is the default filter, so ok adds no condition unless the user picks
        // another option.
        rbTodos.setSelected(true);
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

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11));
        // The group code field accepts integers only, which fits the isInteger checks in ok and in
        // the key-released handler.
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_REAL"); // NOI18N
        // Three listeners cooperate on this field: each key release looks up the name, and losing
        // focus clears the fields when that lookup failed.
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
        // Leaving the group name field starts a search by name, which can replace the code that
        // was typed earlier.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusGained(java.awt.event.FocusEvent evt) {
                txtGrupoFocusGained(evt);
            }
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        rbSoMaterial.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbSoMaterial);
        rbSoMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbSoMaterial.setText("Somente do Material:");
        rbSoMaterial.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSoMaterial.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbSoMaterial.setOpaque(false);
        // A mouse click on the option opens the material search; choosing it by keyboard changes
        // the selection without opening the search.
        rbSoMaterial.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                rbSoMaterialMouseClicked(evt);
            }
        });

        txtMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        // The material name cannot take focus, so the user cannot type into it; it is filled by
        // the search callback in pesquisarMaterial.
        txtMaterial.setFocusable(false);
        txtMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtMaterialActionPerformed(evt);
            }
        });
        txtMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });

        txtCodMaterial.setFont(new java.awt.Font("Dialog", 1, 11));
        // Like the name field, the material code cannot take focus and is filled only by the
        // search callback.
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodMaterialActionPerformed(evt);
            }
        });
        txtCodMaterial.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodos)
                .addContainerGap(310, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbSoGrupo)
                .addContainerGap(308, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 399, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 24, Short.MAX_VALUE))
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 429, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtMaterial, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 341, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtGrupo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 356, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbSoMaterial)
                .addContainerGap(302, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(19, 19, 19)
                .add(rbSaldo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 243, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(167, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rbTodos)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(rbSoGrupo))
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(43, 43, 43)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .add(6, 6, 6)))
                .add(rbSoMaterial)
                .add(2, 2, 2)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodMaterial, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(rbSaldo)
                .add(20, 20, 20)
                .add(jPanel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(20, 20, 20))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // pack sizes the window from the preferred sizes set in the layouts above, before the
        // constructor centers it.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtMaterialActionPerformed
}//GEN-LAST:event_txtMaterialActionPerformed

    private void txtCodMaterialActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodMaterialActionPerformed
}//GEN-LAST:event_txtCodMaterialActionPerformed

    private void txtCodMaterialFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodMaterialFocusLost
    }//GEN-LAST:event_txtCodMaterialFocusLost

    private void rbSoMaterialMouseClicked(java.awt.event.MouseEvent evt) {//GEN-FIRST:event_rbSoMaterialMouseClicked
        // Opens the search dialog each time the option is clicked, even when a material is already
        // chosen.
        pesquisarMaterial();
    }//GEN-LAST:event_rbSoMaterialMouseClicked

    private void txtGrupoFocusGained(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusGained
}//GEN-LAST:event_txtGrupoFocusGained

    private void txtMaterialFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtMaterialFocusLost
        // Passes the typed text to the name search, which either fills both material fields or
        // clears both.
        buscarEstoqueMaterial(txtMaterial.getText());
    }//GEN-LAST:event_txtMaterialFocusLost

    private void txtCodGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed
}//GEN-LAST:event_txtCodGrupoActionPerformed

    private void txtGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        // The name search can replace txtCodGrupo as well, so a name that matches nothing also
        // wipes a code that had been typed.
        buscarEstoqueGrupo(txtGrupo.getText());
}//GEN-LAST:event_txtGrupoFocusLost

    private void txtCodGrupoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        // Runs on each key release, so typing 1 and then 2 looks up group 1 and then group 12;
        // text that is not an integer, such as an empty field after a backspace, only blanks the
        // name.
        if (Util.isInteger(txtCodGrupo.getText())){
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * Depends on grupo_encontrado as set by the most recent lookup from typing or from the name
     * search: a code such as 99 that matched nothing clears both fields and leaves the filter
     * option as it was, while a found code selects "Somente do Grupo".
     */
    private void txtCodGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        // Limpa os campos se o grupo digitado não foi encontrado
        if (!grupo_encontrado) {
          txtCodGrupo.setText("");
          txtGrupo.setText("");
        }
        // Se houver código informado, seleciona a opção do grupo
        if (txtCodGrupo.getText().length() != 0) {
            rbSoGrupo.setSelected(true);
        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    private void rbGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbGrupoActionPerformed
}//GEN-LAST:event_rbGrupoActionPerformed

    private void rbSaldoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbSaldoActionPerformed
    }//GEN-LAST:event_rbSaldoActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        // Closes without building a report.
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        // false asks RptEtiquetaMaterial to print rather than preview.
        ok(false);
}//GEN-LAST:event_btnImprimirActionPerformed

    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        // true asks RptEtiquetaMaterial to preview rather than print.
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

    /**
     * Opens DlgBuscaMaterial for the current stock, and the callback writes the choice back into
     * this dialog's fields.
     */
    private void pesquisarMaterial() {
        comum.DlgBuscaMaterial.Callback callback = new comum.DlgBuscaMaterial.Callback() {
            public void acao(comum.DlgBuscaMaterial.Material material) {
                // A null material leaves the fields as they were, so closing the search without a
                // choice keeps any previous selection.
                if (material != null) {
                    // The id is shown masked with ###.####, and ok reverses that with desmascarar
                    // using the same pattern; both fields are disabled once a choice is made.
                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    txtMaterial.setText(material.getNome());
                    txtCodMaterial.setEnabled(false);
                    txtMaterial.setEnabled(false);
                }
            }
        };

        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback,
                Global.exercicio,Global.Orgao.id,"",Global.listaSaidaSaldo, false);
        dlg.requestFocus();
        dlg.setVisible(true);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel3;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbCodigo;
    private javax.swing.JRadioButton rbGrupo;
    private javax.swing.JRadioButton rbMaterial;
    private javax.swing.JRadioButton rbSaldo;
    private javax.swing.JRadioButton rbSoGrupo;
    private javax.swing.JRadioButton rbSoMaterial;
    private javax.swing.JRadioButton rbTodos;
    private componente.EddyNumericField txtCodGrupo;
    private javax.swing.JTextField txtCodMaterial;
    private javax.swing.JTextField txtGrupo;
    private javax.swing.JTextField txtMaterial;
    // End of variables declaration//GEN-END:variables

    protected void eventoF5() {
        // Same action as the Cancelar button, whose label names F5.
        fechar();
    }

    protected void eventoF6() {
        // Same as the Print button: builds the report and prints it.
        ok(false);
    }

    protected void eventoF7() {
        // Same as the Preview button: builds the report and opens it for preview.
        ok(true);
    }

    /**
     * Bound to F3 by configurarAtalhos, and so are the F4 and F12 actions below; all three have
     * empty bodies, so pressing those keys in the window does nothing.
     */
    private class EventoF3 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {
        /**
         * Closes the dialog, like eventoF5 and the Cancelar button.
         */
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Prints the report, like eventoF6 and the Print button.
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            // Moves focus to the next component unless the focus owner's class is exactly JButton;
            // the class comparison is exact, so focus on a subclass of JButton is still moved on.
            Component c = getFocusOwner();
            // O enter não transfere o foco quando ele está num botão:
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }

    /**
     * The action objects are created as fields, before the constructor body runs, so they exist
     * when configurarAtalhos puts them into the action map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Maps F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so the keys act
     * wherever the focus is in this window; it needs pnlCorpo, which initComponents creates.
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
    private String tipo;
    private String anula;
    /**
     * Read only by the constructor; when it is null the title from initComponents stays.
     */
    private String titulo;
    /**
     * Result of the latest group lookup, written by both buscarEstoqueGrupo overloads and read by
     * txtCodGrupoFocusLost.
     */
    private boolean grupo_encontrado = false;
    /**
     * Result of the latest material lookup, written by buscarEstoqueMaterialCod and
     * buscarEstoqueMaterial.
     */
    private boolean material_encontrado = false;
    /**
     * Set by the constructor after initComponents, and used by each lookup, the group check in ok,
     * the search dialog and the report.
     */
    private Acesso acesso;
    private int n_tent = 0;

}
