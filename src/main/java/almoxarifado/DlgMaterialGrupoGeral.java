/*
 * Dialog that builds and runs a materials report for one stock group, filtered by active status
 * and sorted by name or code. The user picks the group either by typing a numeric code, which is
 * looked up by ID_REAL on every key release, or by typing a name prefix, which on focus loss runs
 * a LIKE search and may open a pick list. The fields grupo_encontrado and grupo_escolhido_nome
 * carry the result of the last lookup between these listeners and ok(). ok() turns that state plus
 * the radio choices into a SELECT string, hands it to RptMaterialGrupo for printing or preview,
 * and then disposes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.HotkeyDialog;

import eddydata.modelo.janela.DlgLista;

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
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

import relatorio.RptMaterialGrupo;

public class DlgMaterialGrupoGeral extends HotkeyDialog {

    /**
     * Holds the three material-status radios (all, active, inactive); exactly one is selected, and
     * ok() turns the choice into an extra WHERE condition.
     */
    private ButtonGroup GroupFornecedor;
    /**
     * Holds the two sort radios; ok() turns the selected one into ORDER BY 1 (code) or ORDER BY 2
     * (name).
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel4;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbAtivo;
    private JRadioButton rbCodigo;
    private JRadioButton rbInativo;
    private JRadioButton rbMaterial;
    private JRadioButton rbTodos;
    /**
     * Integer-only code field; it holds an ID_REAL when typed by hand but an ID_GRUPO after a name
     * search, and ok() tells the two apart through grupo_escolhido_nome.
     */
    private EddyNumericField txtCodGrupo;
    /**
     * Name field; after a name search it shows the label "ID_GRUPO - NOME" rather than the bare
     * name.
     */
    private JTextField txtGrupo;

    /**
     * Builds every widget and lays out header (NORTH), button bar (SOUTH) and form body (CENTER),
     * then packs; it must run before any listener or ok() reads the fields.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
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
        txtCodGrupo = new EddyNumericField();
        txtGrupo = new JTextField();
        jLabel4 = new JLabel();
        jLabel7 = new JLabel();
        rbCodigo = new JRadioButton();
        rbMaterial = new JRadioButton();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        rbAtivo = new JRadioButton();
        rbInativo = new JRadioButton();
        rbTodos = new JRadioButton();

        // Closing the window disposes it, the same as fechar(), so no report is produced.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN in the calls of this method.
        labTitulo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 122, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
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

        // The header goes NORTH, the button bar SOUTH and pnlCorpo CENTER, so only the body grows
        // when the dialog is resized.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to a handler that does the same as its function key: Cancel
        // closes, Imprimir prints (visualizar=false), Visualizar previews (visualizar=true).
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11)); // NOI18N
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
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(94, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 407, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11)); // NOI18N
        // Integer-only input keeps the text parseable by Integer.parseInt in the key-release
        // handler and in ok(), once isInteger has accepted it.
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR"); // NOI18N
        txtCodGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        txtCodGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // Key release, not key press, is used so the lookup sees the text after the keystroke has
        // been applied; typing "1","2" queries ID_REAL 1 and then ID_REAL 12.
        txtCodGrupo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel4.setText("Informe o grupo");

        jLabel7.setFont(new Font("Dialog", 1, 12)); // NOI18N
        jLabel7.setText("Ordem de:");

        rbCodigo.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rbCodigo);
        rbCodigo.setText("Código");
        rbCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.setMargin(new Insets(0, 0, 0, 0));

        rbMaterial.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rbMaterial);
        // Sorting by material name is the default until the user picks Código.
        rbMaterial.setSelected(true);
        rbMaterial.setText("Material");
        rbMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setMargin(new Insets(0, 0, 0, 0));

        jSeparator2.setBackground(new Color(239, 243, 231));
        jSeparator2.setForeground(new Color(183, 206, 228));

        jSeparator4.setBackground(new Color(239, 243, 231));
        jSeparator4.setForeground(new Color(183, 206, 228));

        rbAtivo.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbAtivo);
        rbAtivo.setText("Materiais Ativos");
        rbAtivo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbAtivo.setMargin(new Insets(0, 0, 0, 0));

        rbInativo.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbInativo);
        rbInativo.setText("Materiais Inativos");
        rbInativo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbInativo.setMargin(new Insets(0, 0, 0, 0));

        rbTodos.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbTodos);
        // All materials, with no status filter, is the default.
        rbTodos.setSelected(true);
        rbTodos.setText("Todos Materiais");
        rbTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodos.setMargin(new Insets(0, 0, 0, 0));

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1)
            .add(jSeparator2)
            .add(jSeparator4)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel4))
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel7))
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(24, 24, 24)
                        .add(rbMaterial)
                        .add(18, 18, 18)
                        .add(rbCodigo))
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(25, 25, 25)
                        .add(rbTodos)
                        .add(33, 33, 33)
                        .add(rbAtivo)
                        .add(27, 27, 27)
                        .add(rbInativo)))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(13, 13, 13)
                .add(jSeparator2, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(11, 11, 11)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbAtivo, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(rbInativo)
                    .add(rbTodos, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbMaterial, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(rbCodigo))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }
    private void txtCodGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed

    }//GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Leaving the name field runs a search, even when empty, which lists every group, unless it
     * still shows the group picked by name. On no match or cancel both fields are cleared.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
        // grupo_escolhido_nome holds the full label set by the last name search (e.g. "9 -
        // PAPELARIA"), so leaving the field without editing it does not search again or reopen the
        // pick list.
        if (grupo_escolhido_nome == null || !grupo_escolhido_nome.equals(txtGrupo.getText())) {
            buscarEstoqueGrupo(txtGrupo.getText());
        }

    }//GEN-LAST:event_txtGrupoFocusLost

    private void txtCodGrupoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
        // Any edit of the code field means it now holds a hand-typed ID_REAL, so the by-name state
        // is dropped and ok() will translate the code through ID_REAL again.
        grupo_escolhido_nome = null;
        if (componente.Util.isInteger(txtCodGrupo.getText())) {
            // Runs one database query per key release; the name field is filled with the found
            // name or emptied when none matches.
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoKeyReleased

    private void txtCodGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
        // grupo_encontrado reflects the last lookup by code or by name; when it failed, both
        // fields are emptied so a code with no group is not left on screen.
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }//GEN-LAST:event_txtCodGrupoFocusLost

    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        // Preview mode; the report is shown instead of sent to the printer, and the dialog then
        // closes as with printing.
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

  private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
    fechar();
  }//GEN-LAST:event_btnCancelarActionPerformed

  private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
    ok(false);
  }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Function-key hooks of HotkeyDialog, mapped to the same actions as the buttons whose labels
     * name them.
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
     * F3, F4 and F12 actions do nothing; they are bound only so those keys are consumed by
     * pnlCorpo's bindings.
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
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {

        }
    }

    private class EventoENTER extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // Enter moves focus to the next component, acting like Tab, except when the focus
            // owner's exact class is JButton; subclasses of JButton are not matched by this
            // comparison.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Shared action instances registered by configurarAtalhos under their key names.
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

    /**
     * Binds F3–F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so the keys fire
     * whichever child in the dialog has focus.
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
     * Set by both lookups: true after a code or name match, false after a miss or a cancelled pick
     * list; only the code field's focus-lost handler reads it.
     */
    private boolean grupo_encontrado = false;
    /**
     * Non-null only after a name search picked a group, and then equal to the "ID_GRUPO - NOME"
     * label; cleared on any key release in the code field or a failed search.
     */
    private String grupo_escolhido_nome = null;
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Only creates the dialog; the widgets are not built here, so this constructor alone leaves
     * every field null.
     */
    public DlgMaterialGrupoGeral(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Creates a modal dialog with no owner frame, builds the widgets, and replaces the "IMPRIMIR"
     * header text with the given title.
     */
    public DlgMaterialGrupoGeral(Acesso acesso, String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        labTitulo.setText(titulo);
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * An empty or non-integer code makes the method return without a report and without closing
     * the dialog.
     */
    private void ok(Boolean visualizar) {
        if (!componente.Util.isInteger(txtCodGrupo.getText())) {
            return;
        }
        int codGrupo = Integer.parseInt(txtCodGrupo.getText());
        String sql_grupo = "SELECT ID_GRUPO FROM ESTOQUE_GRUPO WHERE ID_REAL = " + codGrupo;
        // This query is built and created before the check below; next() is only called when the
        // group was typed by code, because && short-circuits.
        EddyDataSource.Query qry_grupo = acesso.newQuery(sql_grupo);

        String where = "";
        // The typed code is first read as an ID_REAL and turned into the internal ID_GRUPO; with
        // no match, or when the group was picked by name, it is used as ID_GRUPO directly.
        // Example: typed 12 with a row ID_REAL=12, ID_GRUPO=340 gives WHERE M.ID_GRUPO = 340; with
        // no such row it gives WHERE M.ID_GRUPO = 12.
        if (grupo_escolhido_nome == null && qry_grupo.next()) {
            where = " WHERE M.ID_GRUPO = " + qry_grupo.getInt(1);
        } else {
            where = " WHERE M.ID_GRUPO = " + codGrupo;
        }
        if (rbTodos.isSelected()) {
            where += "";
        }
        // A null INATIVO counts as active; e.g. code 340 with Ativo and Material gives "... WHERE
        // M.ID_GRUPO = 340 AND (INATIVO <> 'S' or INATIVO is null) ORDER BY 2".
        if (rbAtivo.isSelected()) {
            where += " AND (INATIVO <> 'S' or INATIVO is null)";
        }
        if (rbInativo.isSelected()) {
            where += " AND (INATIVO = 'S')";
        }
        String ord = "";
        String sql = "";
        sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M ";
        // Column 1 is ID_MATERIAL and column 2 is NOME in the SELECT above, so the ORDER BY
        // indexes follow that column order.
        if (rbMaterial.isSelected()) {
            ord = " ORDER BY 2";
        }
        if (rbCodigo.isSelected()) {
            ord = " ORDER BY 1";
        }

        // The final SQL is echoed to standard output before the report runs.
        System.out.println(sql + where + ord);
        String grupo = txtGrupo.getText();
        // The report receives the full SQL, the visualizar flag, the name field's current text and
        // this dialog.
        RptMaterialGrupo rpt = new RptMaterialGrupo(acesso, visualizar, sql + where + ord, grupo, this);

        rpt.exibirRelatorio();

        // The dialog is disposed once exibirRelatorio returns, in both print and preview modes.
        fechar();
    }

    /**
     * Adapts buscarNomeGrupo for the text field: null becomes "" and the found/not-found outcome
     * is stored in grupo_encontrado for the focus-lost handler.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        } else {
            grupo_encontrado = false;
            return "";
        }
    }

    /**
     * Copies a name-search result into both fields and remembers the label so the name field's
     * focus-lost handler can skip a repeat search; on no match or cancel the fields and state are
     * cleared.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = buscarEstoqueGrupo(acesso, nome, "Grupos similares", null);
        if (grupo != null) {
            grupo_encontrado = true;
            txtCodGrupo.setText(grupo[0]);
            txtGrupo.setText(grupo[1]);
            grupo_escolhido_nome = grupo[1];
        } else {
            grupo_encontrado = false;
            grupo_escolhido_nome = null;
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    public static String[] buscarEstoqueGrupo(
            final Acesso acesso, String nome, String descricaoJanela, String condicaoExtra) {
        // The name is used as a prefix: "PAP" becomes LIKE 'PAP%', and an empty name becomes LIKE
        // '%', matching every group; column 2 builds the "ID_GRUPO - NOME" label.
        String sql = "SELECT G.ID_GRUPO, G.ID_GRUPO||' - '||G.NOME FROM ESTOQUE_GRUPO G\n"
                + "WHERE G.NOME LIKE " + componente.Util.quotarStr(nome + '%');
        // An optional caller-supplied SQL condition is ANDed in as is; null or empty adds nothing.
        if (condicaoExtra != null && condicaoExtra.length() != 0) {
            sql += " AND " + condicaoExtra;
        }
        sql += " ORDER BY G.NOME";
        System.out.println(sql);
        // Declared final because the anonymous callback reads the rows from it when the user picks
        // an index.
        final Vector matriz = new Vector();
        acesso.getMatrizPura(sql, matriz);
        // Several matches open a pick list; exactly one is returned directly without asking; none
        // returns null.
        if (matriz.size() > 1) {
            EddyListModel mdl = new EddyListModel();
            for (int i = 0; i < matriz.size(); i++) {
                final Object[] lin = (Object[]) matriz.get(i);
                // List entries are the labels in query order, so a list index is also an index
                // into matriz.
                mdl.addElement(lin[1].toString());
            }
            // One-element holder the callback writes into; both slots start null, so if the
            // callback never sets them the method returns null.
            final String[] saida = new String[2];
            DlgLista.Callback callback = new DlgLista.Callback() {
                public void acao(int indice) {
                    // Index -1 means nothing was chosen; e.g. rows (5, "5 - PAPEL") and (9, "9 -
                    // PAPELARIA") with the second picked give {"9", "9 - PAPELARIA"}.
                    if (indice == -1) {
                        saida[0] = null;
                        saida[1] = null;
                    } else {
                        Object[] lin = (Object[]) matriz.get(indice);
                        saida[0] = lin[0].toString();
                        saida[1] = lin[1].toString();
                    }
                }
            };
            DlgLista lista = new DlgLista(null, true, mdl, callback, descricaoJanela);
            // The result is read right after setVisible returns, so the callback must have run by
            // then for a pick to count.
            lista.setVisible(true);
            if (saida[0] == null && saida[1] == null) {
                return null;
            }
            return saida;
        } else if (matriz.size() == 1) {
            Object[] lin = (Object[]) matriz.get(0);
            return new String[]{componente.Util.extrairStr(lin[0]),
                        componente.Util.extrairStr(lin[1])};
        } else {
            return null;
        }
    }

    /**
     * Retorna o nome de um grupo de estoque dado o seu id ou null se não encontrar.
     *
     * @param id_estoque Id do estoque associado.
     * @param id Id real do grupo.
     */
    public static String buscarNomeGrupo(Acesso acesso, int id_estoque, int id) {
        // The lookup filters on ID_REAL only, and the NOME of the first returned row is the
        // result.
        String sql = "SELECT G.NOME FROM ESTOQUE_GRUPO G\n"
                + "WHERE G.ID_REAL = " + id;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        if (qry.next()) {
            return qry.getCurrentRow().getString(1);
        } else {
            return null;
        }
    }
}
