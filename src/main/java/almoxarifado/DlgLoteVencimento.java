/*
 * Shows a modal dialog that collects filters for a report of material lots and their expiry dates,
 * and turns them into one SQL query for RptLoteVencimento. The constructor builds the widgets and
 * fills the warehouse combo from the ESTOQUE rows of the current Global.Orgao. It then parses the
 * selected entry's id into the estoque field, which the combo's focus handler and ok() read again
 * later. The group code and group name fields look each other up through Funcao and share the
 * grupo_encontrado flag, which decides whether leaving the code field clears both. The print
 * button and F6 call ok(false), and the preview button and F7 call ok(true). ok() reads every
 * widget, appends the status, date, group, product, warehouse and sort clauses, fetches the
 * warehouse label, runs the report and disposes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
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
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptLoteVencimento;

public class DlgLoteVencimento extends HotkeyDialog {

    /**
     * EventoF3, EventoF4 and EventoF12 are given key bindings by configurarAtalhos, but their
     * bodies are empty, so pressing those keys changes nothing in this dialog.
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
     * Bound to F5, it closes the dialog through fechar, which is the same path the Cancel button
     * takes.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Bound to F6, it runs ok(false), which is the print path also reached from the Imprimir
     * button and from eventoF6.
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
     * Makes Enter act like Tab: focus moves on to the next component so the user can step through
     * the filter fields from the keyboard.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // The test compares exact classes, so only a plain JButton keeps focus on Enter. A
            // subclass of JButton, or any other component, still hands focus to the next
            // component.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }

    /**
     * One instance of each action is created per dialog and registered in pnlCorpo's ActionMap by
     * configurarAtalhos under the key's name.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String anula;
    /**
     * Holds the heading text read from labTitulo in the constructor, and that same text is written
     * back to the label.
     */
    private String titulo;

    /**
     * Binds F3, F4, F5, F6, F12 and Enter to the action objects above. Each key is mapped to a
     * name in the InputMap, and the same name is mapped to an action in the ActionMap; both maps
     * must use the same string for the key to fire.
     */
    private void configurarAtalhos() {
        // WHEN_IN_FOCUSED_WINDOW makes the binding fire while any component in this window has
        // focus, not only when pnlCorpo itself is focused.
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    private boolean fornecedor_encontrado = false;
    private Acesso acesso;
    private int n_tent = 0;
    /**
     * True only after the latest group lookup by code or by name found a group.
     * txtCodGrupoFocusLost reads it to decide whether to clear the group fields, so a code with no
     * match does not stay behind to filter the report.
     */
    private boolean grupo_encontrado = false;
    /**
     * Id of the warehouse selected in comboAlmox. It is appended unquoted to the query in ok(),
     * and it is refreshed in preencherAlmoxarifado, when the combo loses focus and when ok() starts.
     */
    private int estoque = 0;

    /**
     * Creates new form DlgLoteVencimento
     *
     * @param parent
     * @param modal
     */
    public DlgLoteVencimento(java.awt.Frame parent, boolean modal) {
        // Builds only the HotkeyDialog base with the given owner and modality. The Acesso
        // constructor calls it with a null owner and modal set to true, and then creates the
        // widgets itself.
        super(parent, modal);
    }

    /**
     * Main entry point. It needs an Acesso that can run queries, because the warehouse combo is
     * loaded from the database before the dialog is shown.
     */
    public DlgLoteVencimento(Acesso acesso) {
        this(null, true);
        // Must come first: every widget used below, including labTitulo, rbTodos, txtData1 and
        // comboAlmox, is created inside initComponents.
        initComponents();
        // The connection has to be stored before preencherAlmoxarifado runs, since that method
        // queries through acesso.
        this.acesso = acesso;
        this.tipo = tipo;
        this.titulo = labTitulo.getText();
        labTitulo.setText(titulo);
        rbTodos.setSelected(true);
        centralizar();
        txtData1.requestFocus();
        // Fills the combo last, after all widgets exist, and sets estoque from the first entry it
        // selects.
        preencherAlmoxarifado();
    }

    /**
     * Releases the dialog's window resources. Every finished action, whether cancel or a completed
     * report, ends here.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the report query from the current widget state and runs the report. The visualizar
     * flag is passed to RptLoteVencimento unchanged: true comes from the preview button and F7,
     * false from the print button and F6. The query is assembled as sql + where + cmd + ord, and
     * that order is required because where opens with WHERE while cmd and each filter start with
     * AND.
     */
    private void ok(Boolean visualizar) {

        // Parses the warehouse id from the combo text, for example "12 - Central" splits at the
        // first '-' into "12 " and trims to 12. If the combo is empty, getSelectedItem returns
        // null and this line throws before any query runs; text before the dash that is not a
        // number throws NumberFormatException.
        estoque = Integer.parseInt(comboAlmox.getSelectedItem().toString().split("-")[0].trim());
        // Every filter is scoped to the current organisation. The id is quoted as a string literal
        // by Util.quotarStr.
        String where = " WHERE  MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Keeps only entry movements (ENTRADA = 'S') of the chosen warehouse. This piece comes
        // after all WHERE additions and before the ORDER BY.
        String cmd = " AND MO.ENTRADA = 'S' AND MO.ID_ESTOQUE = " + estoque;
        String ord = "";
        String sql = "";

        // DISTINCT collapses repeated entries of the same material, lot and expiry into one row.
        // ORDER BY below uses the column positions of this list: 1 ID_MATERIAL, 2 MATERIAL, 4
        // ID_GRUPO, 7 VALIDADE.
        sql = " SELECT DISTINCT I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, M.ID_GRUPO, G.NOME AS GRUPO,  I.LOTE, I.VALIDADE  "
                + " FROM ESTOQUE_MOVIMENTO MO "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ";
        // When no sort radio is selected, ord stays a single space and the query has no ORDER BY.
        // The three radios share one ButtonGroup, so at most one of the branches below applies.
        ord = " ";
        // Sorts by group id, then material id.
        if (rbCodigo.isSelected()) {
            ord = "";
            ord += " ORDER BY 4,1 ";
        }
        // Sorts by group id, then material name.
        if (rbNome.isSelected()) {
            ord = "";
            ord += " ORDER BY 4,2 ";
        }
        // Sorts by group id, then expiry date, so each group's lots run from the earliest expiry
        // onward.
        if (rbVencimento.isSelected()) {
            ord = "";
            ord += " ORDER BY 4,7 ";
        }
        // An untouched masked field reads as slashes and spaces; removing the slashes and trimming
        // leaves an empty string, so no period is added. Only txtData1 is checked, and txtData2 is
        // used as typed for the upper bound of the BETWEEN.
        if (rbTodos.isSelected() && txtData1.getText().replace("/", "").trim().length() > 0) {
            where += " AND I.VALIDADE BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

        }
        // Today's date is formatted as dd/MM/yyyy so that it goes through the same
        // Util.brToJavaDate conversion as the dates typed in the form.
        String hoje = new java.text.SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date());
        // "Vencidos" keeps lots whose expiry is strictly before today. If a period is also given,
        // both conditions must hold, so a period that spans today keeps only the days before it.
        if (rbVencidos.isSelected()) {
            where += " AND I.VALIDADE < " + Util.quotarStr(Util.brToJavaDate(hoje));
            if (txtData1.getText().replace("/", "").trim().length() > 0) {
                where += " AND I.VALIDADE BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

            }
        }
        // "A vencer" uses >=, so a lot that expires today counts as still to expire and never
        // appears under "Vencidos".
        if (rbAvencer.isSelected()) {
            where += " AND I.VALIDADE >= " + Util.quotarStr(Util.brToJavaDate(hoje));
            // As in the expired branch, this range is ANDed with the comparison against the
            // current date.
            if (txtData1.getText().replace("/", "").trim().length() > 0) {
                where += " AND I.VALIDADE BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

            }
        }
        // Matches the typed code against ID_REAL when the group has one and against ID_GRUPO
        // otherwise. The field accepts integers only, but a value too large for an int makes
        // parseInt throw.
        if (txtCodGrupo.getText().length() > 0) {
            where += " AND COALESCE(G.ID_REAL, G.ID_GRUPO) = " + Integer.parseInt(txtCodGrupo.getText());
        }
        // Adds a substring match on the material name only when the product field is not empty.
        if (!txtProduto.getText().isEmpty()) {
            // Wraps the text in wildcards before upper-casing it, for example "agu" becomes
            // "%AGU%", which matches the letters anywhere in M.NOME.
            String prod = "%" + txtProduto.getText() + "%";
            where += " AND M.NOME LIKE " + Util.quotarStr(prod.toUpperCase());
        }

        // Report label for the period, joining both date fields with the character À. It is built
        // even when the fields are blank, in which case it carries only the empty masks.
        String periodo = txtData1.getText() + " \u00c0 " + txtData2.getText();

        // Writes the complete query to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        // The report header is looked up by the combo selection.
        // The database joins it as "ID - NOME".
        String sql_estoque = "SELECT ID_ESTOQUE||' - '||NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + this.estoque;

        // Looks up the header for the selected warehouse. The explicit this.estoque reads the int
        // field, because the local String declared just below takes the same name.
        EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
        // From here on, estoque inside this method means this local label, not the warehouse id
        // field.
        String estoque = "";
        // Only the first row is read; if the id has no ESTOQUE row, the label passed to the report
        // stays empty.
        if (qry_estoque.next()) {
            estoque = qry_estoque.getString(1);
        }

        // Hands the full SQL, the period text, the warehouse label and this dialog to the report
        // object, then asks it to display.
        RptLoteVencimento rpt = new RptLoteVencimento(acesso, visualizar, sql + where + cmd + ord, periodo, estoque, this);
        rpt.exibirRelatorio();
        // The dialog is disposed once exibirRelatorio returns, so each print or preview ends the
        // session and a new report needs a new dialog.
        fechar();
    }

    /**
     * Looks up a group by name through Funcao.buscarEstoqueGrupo, scoped by Global.id_estoque and
     * shown under the title "Grupos similares". It fills both group fields or clears both, and
     * sets grupo_encontrado to match.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = Funcao.buscarEstoqueGrupo(acesso, nome, Global.id_estoque, "Grupos similares");
        // A non-null result carries the code at index 0 and the name at index 1; the code goes
        // into txtCodGrupo, which ok() then uses as the group filter.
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
     * Looks up a group name by code, scoped by Global.id_estoque. It returns an empty string when
     * nothing is found, so the caller can write the result straight into txtGrupo. It also updates
     * grupo_encontrado as a side effect.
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
     * Loads every warehouse of the current organisation into comboAlmox and stores the id of the
     * selected entry in estoque. It appends to the existing items, so calling it twice would list
     * each warehouse twice.
     */
    private void preencherAlmoxarifado() {
        String q = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = " + Global.Orgao.id;
        EddyDataSource.Query consulta = acesso.newQuery(q);

        while (consulta.next()) {
            // Each item has the form "id - name". ok() and comboAlmoxFocusLost depend on this,
            // because they read the id as the text before the first '-'.
            comboAlmox.addItem(consulta.getString(1) + " - " + consulta.getString(2));
        }

        // Adding the first item to an empty combo selects it, so this reads the first warehouse.
        // If the query returned no rows, getSelectedItem is null and the call throws.
        estoque = Integer.parseInt(comboAlmox.getSelectedItem().toString().split("-")[0].trim());
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Of these groups, only buttonGroup (the three sort radios) and buttonGroup1 (the three
        // status radios) receive buttons; each makes its own radios mutually exclusive.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupEntrada = new javax.swing.ButtonGroup();
        buttonGroup1 = new javax.swing.ButtonGroup();
        buttonGroup2 = new javax.swing.ButtonGroup();
        buttonGroup3 = new javax.swing.ButtonGroup();
        buttonGroup4 = new javax.swing.ButtonGroup();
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
        rbCodigo = new javax.swing.JRadioButton();
        rbNome = new javax.swing.JRadioButton();
        rbVencimento = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        jSeparator7 = new javax.swing.JSeparator();
        rbTodos = new javax.swing.JRadioButton();
        rbVencidos = new javax.swing.JRadioButton();
        jLabel8 = new javax.swing.JLabel();
        rbAvencer = new javax.swing.JRadioButton();
        // The combo is filled later by preencherAlmoxarifado, not here, because filling it needs
        // the database connection.
        comboAlmox = new javax.swing.JComboBox<>();
        jLabel9 = new javax.swing.JLabel();
        jSeparator2 = new javax.swing.JSeparator();
        jLabel10 = new javax.swing.JLabel();
        jSeparator4 = new javax.swing.JSeparator();
        jLabel11 = new javax.swing.JLabel();
        txtProduto = new javax.swing.JTextField();
        jSeparator5 = new javax.swing.JSeparator();
        txtCodGrupo = new componente.EddyNumericField();
        txtGrupo = new javax.swing.JTextField();

        // Closing the window disposes it, which has the same effect as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath resource /img/imprimir_48.png.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Header layout: title and subtitle stacked on the left, with a stretchable gap that
        // pushes the icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 187, Short.MAX_VALUE)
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
                .add(59, 59, 59))
        );

        // The header goes north, the buttons south and the filter body in the centre of the
        // content pane's BorderLayout.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancel, shown as F5, closes without running a report.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        // Print, shown as F6 with mnemonic O, runs ok(false).
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        // Preview, shown as F7 with mnemonic V, runs ok(true) through
        // btnVizualizarActionPerformed.
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // A leading gap that can grow keeps the three buttons aligned to the right, above a
        // separator that spans the full width.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar)
                    .add(btnCancelar2)
                    .add(btnImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Both date fields use the mask ##/##/####, which produces the dd/MM/yyyy text that ok()
        // passes to Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText("Informe o período:");

        rbCodigo.setBackground(new java.awt.Color(255, 255, 255));
        // The sort radios share buttonGroup and no radio starts selected, so the query has no
        // ORDER BY until the user picks one.
        buttonGroup.add(rbCodigo);
        rbCodigo.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbCodigo.setText("Código Material");
        rbCodigo.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbCodigo.setOpaque(false);
        rbCodigo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbCodigoActionPerformed(evt);
            }
        });

        rbNome.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbNome);
        rbNome.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbNome.setText("Nome Material");
        rbNome.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNome.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbNome.setOpaque(false);

        rbVencimento.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbVencimento);
        rbVencimento.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbVencimento.setText("Vencimento");
        rbVencimento.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbVencimento.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbVencimento.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel7.setText("Imprimir por ordem de:");

        rbTodos.setBackground(new java.awt.Color(255, 255, 255));
        // The status radios share buttonGroup1; the constructor selects rbTodos, so exactly one
        // status is always set when ok() runs.
        buttonGroup1.add(rbTodos);
        rbTodos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbTodos.setText("Todos");
        rbTodos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodos.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodos.setOpaque(false);
        rbTodos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodosActionPerformed(evt);
            }
        });

        rbVencidos.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbVencidos);
        rbVencidos.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbVencidos.setText("Vencidos");
        rbVencidos.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbVencidos.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbVencidos.setOpaque(false);
        rbVencidos.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbVencidosActionPerformed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setText("Tipo de Material:");

        rbAvencer.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbAvencer);
        rbAvencer.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbAvencer.setText("A vencer");
        rbAvencer.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbAvencer.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbAvencer.setOpaque(false);
        rbAvencer.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbAvencerActionPerformed(evt);
            }
        });

        // Leaving the combo updates estoque from the new selection; ok() reads the selection again
        // anyway before it builds the query.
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

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel9.setText("Almoxarifado:");

        jSeparator2.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator2.setForeground(new java.awt.Color(183, 206, 228));

        jLabel10.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel10.setText("Grupo de material:");

        jSeparator4.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator4.setForeground(new java.awt.Color(183, 206, 228));

        jLabel11.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel11.setText("Nome do produto:");

        txtProduto.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtProduto.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtProdutoFocusLost(evt);
            }
        });

        jSeparator5.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator5.setForeground(new java.awt.Color(183, 206, 228));

        // Configured for whole numbers with no decimal format; ok() relies on this when it calls
        // Integer.parseInt on the text.
        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_REAL"); // NOI18N
        txtCodGrupo.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        // Leaving the code field clears both group fields when the latest lookup found nothing.
        txtCodGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // Each key release looks up the group name for the code typed so far.
        txtCodGrupo.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Leaving the name field runs a lookup by name, which either fills both group fields or
        // clears them.
        txtGrupo.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout of the body: every label and input is left-aligned in one column, and
        // the separators span the full width.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING, false)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 47, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtGrupo, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 330, Short.MAX_VALUE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(rbTodos)
                        .add(10, 10, 10)
                        .add(rbVencidos)
                        .add(16, 16, 16)
                        .add(rbAvencer))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel8)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel9)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel10)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel11)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, rbCodigo)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, rbNome)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, rbVencimento)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel7)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(org.jdesktop.layout.GroupLayout.LEADING, jLabel5)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, txtProduto)
                    .add(org.jdesktop.layout.GroupLayout.LEADING, comboAlmox, 0, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(27, Short.MAX_VALUE))
            .add(jSeparator7)
            .add(jSeparator5)
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSeparator2, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(jSeparator4, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE))
        );
        // Vertical order of the body, from top to bottom: status, warehouse, group code and name,
        // product, period, then the sort options. The two extra separators are placed at fixed
        // offsets from the top of the panel.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbAvencer, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(rbVencidos)
                    .add(rbTodos))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboAlmox, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(18, 18, 18)
                .add(jLabel10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jLabel11, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtProduto, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbCodigo)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbNome)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbVencimento, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(61, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .add(107, 107, 107)
                    .add(jSeparator2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(343, Short.MAX_VALUE)))
            .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                .add(pnlCorpoLayout.createSequentialGroup()
                    .add(166, 166, 166)
                    .add(jSeparator4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(284, Short.MAX_VALUE)))
        );

        // The body panel is also the component that configurarAtalhos registers the keys on.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the window to the preferred sizes set by the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Cancel button handler; it closes the dialog without building a query.
     */
    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print button handler; it calls ok with visualizar set to false.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Preview button handler; it calls ok with visualizar set to true.
     */
    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

    private void rbCodigoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbCodigoActionPerformed
    }//GEN-LAST:event_rbCodigoActionPerformed

    private void rbVencidosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbVencidosActionPerformed
    }//GEN-LAST:event_rbVencidosActionPerformed

    private void rbTodosActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTodosActionPerformed
    }//GEN-LAST:event_rbTodosActionPerformed

    private void rbAvencerActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbAvencerActionPerformed
    }//GEN-LAST:event_rbAvencerActionPerformed

    private void txtProdutoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtProdutoFocusLost
    }//GEN-LAST:event_txtProdutoFocusLost

    private void txtCodGrupoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed
    }//GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Clears a code that matched no group, so a stale number cannot reach the COALESCE filter in
     * ok().
     */
    private void txtCodGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost

        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");

        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    /**
     * Looks up the name for each complete integer and clears the name when the text is not an
     * integer, for example after the field is emptied. In that case grupo_encontrado keeps the
     * value it had from the previous lookup.
     */
    private void txtCodGrupoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));

        } else {
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * A name lookup on focus loss replaces both the code and the name with the chosen group, or
     * empties both.
     */
    private void txtGrupoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        buscarEstoqueGrupo(txtGrupo.getText());
    }//GEN-LAST:event_txtGrupoFocusLost

    private void comboAlmoxKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_comboAlmoxKeyReleased
    }//GEN-LAST:event_comboAlmoxKeyReleased

    /**
     * Keeps estoque in step with the selection, using the same parse as preencherAlmoxarifado,
     * which depends on the "id - name" format.
     */
    private void comboAlmoxFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_comboAlmoxFocusLost
        estoque = Integer.parseInt(comboAlmox.getSelectedItem().toString().split("-")[0].trim());
    }//GEN-LAST:event_comboAlmoxFocusLost

    /**
     * F5 hook: closes the dialog.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook: takes the print path through ok(false).
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 hook: takes the preview path through ok(true), matching the preview button label.
     */
    protected void eventoF7() {
        ok(true);
    }
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.ButtonGroup GroupEntrada;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.ButtonGroup buttonGroup1;
    private javax.swing.ButtonGroup buttonGroup2;
    private javax.swing.ButtonGroup buttonGroup3;
    private javax.swing.ButtonGroup buttonGroup4;
    /**
     * Holds "id - name" strings built by preencherAlmoxarifado; the id part is what ok() uses to
     * filter and to look up the report header.
     */
    private javax.swing.JComboBox comboAlmox;
    private javax.swing.JLabel jLabel10;
    private javax.swing.JLabel jLabel11;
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
    private javax.swing.JSeparator jSeparator2;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator4;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbAvencer;
    private javax.swing.JRadioButton rbCodigo;
    private javax.swing.JRadioButton rbNome;
    private javax.swing.JRadioButton rbTodos;
    private javax.swing.JRadioButton rbVencidos;
    private javax.swing.JRadioButton rbVencimento;
    /**
     * Group code field; when it is not empty, its text becomes the group filter in ok().
     */
    private componente.EddyNumericField txtCodGrupo;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtGrupo;
    private javax.swing.JTextField txtProduto;
    private javax.swing.JTextField txtRecebedor;
    private javax.swing.JTextField txtRecebedor1;
    // End of variables declaration//GEN-END:variables
}
