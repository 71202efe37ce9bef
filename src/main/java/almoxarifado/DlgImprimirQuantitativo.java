/*
 * Swing dialog that collects filters for a quantity report of materials and services by
 * destination and hands them to RptQuantitativo. The user can narrow the report to one group or
 * one destination, pick a date period and choose the sort order. Group and destination each have a
 * numeric code field and a name field. The code field resolves the name as keys are released, and
 * the name field searches on focus loss and fills both fields. Two flags record whether the last
 * lookup succeeded. ok() turns the chosen radio buttons and fields into SQL fragments, runs the
 * report and closes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptQuantitativo;

/**
 * The F5, F6 and F7 hotkeys inherited from HotkeyDialog are routed to the same actions as the
 * Cancel, Print and Preview buttons.
 */
public class DlgImprimirQuantitativo extends HotkeyDialog {

    /**
     * Holds rdCodMaterial and rdNomeMaterial, so exactly one sort order is chosen at a time.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Holds rdGrupo and rdDestino; ok() can apply at most one of the group or destination filters
     * because only one of them can be selected.
     */
    private ButtonGroup buttonGroup;
    private ButtonGroup grupoUnidade;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator7;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdCodMaterial;
    private JRadioButton rdDestino;
    private JRadioButton rdGrupo;
    private JRadioButton rdNomeMaterial;
    private EddyNumericField txtCodDestino;
    private EddyNumericField txtCodGrupo;
    /**
     * Start and end of the report period, typed as dd/mm/yyyy through the mask; ok() converts both
     * before placing them in the SQL range.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtDestino;
    private JTextField txtGrupo;

    /**
     * Builds and lays out every widget and wires the listeners; only the three-argument
     * constructor calls it, so an instance built with the two-argument constructor alone has null
     * fields.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        jSeparator7 = new JSeparator();
        grupoUnidade = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        btnImprimir = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        rdNomeMaterial = new JRadioButton();
        rdCodMaterial = new JRadioButton();
        txtData2 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData1 = new EddyFormattedTextField();
        jLabel1 = new JLabel();
        txtGrupo = new JTextField();
        txtCodGrupo = new EddyNumericField();
        txtDestino = new JTextField();
        txtCodDestino = new EddyNumericField();
        jSeparator2 = new JSeparator();
        jSeparator4 = new JSeparator();
        jLabel2 = new JLabel();
        rdGrupo = new JRadioButton();
        rdDestino = new JRadioButton();

        // Disposing on close releases the dialog, matching fechar(), which also disposes it.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(255, 255, 255));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("Materiais e Serviços por Secretaria ");
        // The icon is loaded from the classpath; if the resource is missing, getResource returns
        // null and ImageIcon construction fails.
        jLabel6.setIcon(new ImageIcon(this.getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo).addPreferredGap(LayoutStyle.RELATED, 150, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).add(0, 0, Short.MAX_VALUE)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).add(12, 12, 12)));
        getContentPane().add(jPanel1, BorderLayout.PAGE_START);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic(KeyEvent.VK_C);
        btnCancelar.setText("F5 - Cancelar");
        // Each button delegates to a handler, so the button and its F-key hotkey share one code
        // path.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic(KeyEvent.VK_V);
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });
        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic(KeyEvent.VK_O);
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().addContainerGap(-1, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 470, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.PAGE_END);
        pnlCorpo.setBackground(new Color(250, 250, 250));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        rdNomeMaterial.setBackground(new Color(250, 250, 250));
        // rdNomeMaterial has no listener; ok() reads the selection state directly when it builds
        // the ORDER BY.
        GroupOrdem.add(rdNomeMaterial);
        rdNomeMaterial.setFont(new Font("Dialog", 0, 11));
        rdNomeMaterial.setText("Nome Material");
        rdNomeMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCodMaterial.setBackground(new Color(250, 250, 250));
        GroupOrdem.add(rdCodMaterial);
        rdCodMaterial.setFont(new Font("Dialog", 0, 11));
        // Code order is the default, so ok() sorts by material id unless the user switches to
        // name.
        rdCodMaterial.setSelected(true);
        rdCodMaterial.setText("Cód. Material");
        rdCodMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdCodMaterial.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdCodMaterialActionPerformed(evt);
            }
        });
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Período:");
        txtGrupo.setFont(new Font("Dialog", 1, 11));
        // When focus enters the name field, the group radio is selected; when focus leaves, a
        // search by the typed name runs.
        txtGrupo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtGrupoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });
        // Integer-only input keeps the code usable by Integer.parseInt in the key handler and by
        // the SQL fragment in ok().
        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11));
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR");
        txtCodGrupo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodGrupoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        // The lookup runs on every key release, so the name field and grupo_encontrado follow the
        // code as it is typed.
        txtCodGrupo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });
        txtDestino.setFont(new Font("Dialog", 1, 11));
        txtDestino.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtDestinoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });
        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new Font("Dialog", 1, 11));
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_FORNECEDOR");
        txtCodDestino.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodDestinoFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }
        });
        jSeparator2.setForeground(new Color(183, 206, 228));
        jSeparator4.setForeground(new Color(183, 206, 228));
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Ordenar por:");
        rdGrupo.setBackground(new Color(250, 250, 250));
        // The group and destination radios share buttonGroup, so selecting one deselects the
        // other.
        buttonGroup.add(rdGrupo);
        rdGrupo.setFont(new Font("Dialog", 0, 11));
        rdGrupo.setText("Por Grupo");
        rdGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdGrupoActionPerformed(evt);
            }
        });
        rdDestino.setBackground(new Color(250, 250, 250));
        buttonGroup.add(rdDestino);
        rdDestino.setFont(new Font("Dialog", 0, 11));
        rdDestino.setText("Por Destino");
        rdDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rdDestinoActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The code fields are fixed at 44 px wide. The group name field starts after a 50 px gap,
        // which places it about 6 px to the right of txtCodGrupo on the same row, while the
        // destination name sits after a related gap. The trailing 387 and 204 gaps stretch so that
        // the rows can grow to the dialog width.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator1).add(GroupLayout.TRAILING, jSeparator2).add(jSeparator4).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rdGrupo).add(rdDestino)).add(0, 387, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(txtDestino)).add(pnlCorpoLayout.createSequentialGroup().add(50, 50, 50).add(txtGrupo)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jLabel2).addPreferredGap(LayoutStyle.UNRELATED).add(rdCodMaterial).addPreferredGap(LayoutStyle.UNRELATED).add(rdNomeMaterial)).add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 44, GroupLayout.PREFERRED_SIZE).add(pnlCorpoLayout.createSequentialGroup().add(jLabel1).add(12, 12, 12).add(txtData1, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE).add(12, 12, 12).add(jLabel3).add(17, 17, 17).add(txtData2, GroupLayout.PREFERRED_SIZE, 78, GroupLayout.PREFERRED_SIZE))).add(0, 204, Short.MAX_VALUE))))).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(rdGrupo).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtGrupo)).addPreferredGap(LayoutStyle.UNRELATED).add(rdDestino).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtDestino)).add(13, 13, 13).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).add(3, 3, 3).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel1).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator4, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rdCodMaterial).add(rdNomeMaterial).add(jLabel2)).add(14, 14, 14)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // pack() sizes the dialog from the preferred sizes declared above, including the 65 px
        // header and the 50 px button bar.
        pack();
    }

    /**
     * Preview and print share ok(); only the flag passed to the report differs.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Searches by the typed name and then overwrites both code and name with the match, or clears
     * both if there is no match.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {
        buscarEstoqueGrupo(txtGrupo.getText());
    }

    /**
     * If the last lookup failed, leaving the code field blanks both fields, so ok() never receives
     * a code that did not resolve to a name. Example: typing 999 with no such group leaves
     * grupo_encontrado false, and then both fields are cleared.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    /**
     * Non-integer text, including an empty field after deleting digits, clears the name but leaves
     * grupo_encontrado at its previous value.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
    }

    private void txtDestinoFocusLost(FocusEvent evt) {
        buscarDestino(txtDestino.getText());
    }

    /**
     * This follows the same rule as the group code: an unresolved destination code is wiped when
     * focus leaves the field.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {
        if (!destino_encontrado) {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    /**
     * Resolves the destination name on each key release; the numeric branch also updates
     * destino_encontrado.
     */
    private void txtCodDestinoKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
        } else {
            txtDestino.setText("");
        }
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Choosing the group filter clears the destination fields, so stale destination input is not
     * left visible.
     */
    private void rdGrupoActionPerformed(ActionEvent evt) {
        if (rdGrupo.isSelected()) {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    /**
     * This mirrors the group handler by clearing the group fields when the destination filter is
     * chosen.
     */
    private void rdDestinoActionPerformed(ActionEvent evt) {
        if (rdDestino.isSelected()) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    private void rdCodMaterialActionPerformed(ActionEvent evt) {
    }
    /**
     * The database access handle, set by the three-argument constructor and passed to every lookup
     * and to the report.
     */
    private Acesso acesso;

    /**
     * setSelected does not fire an ActionEvent, so focusing a destination field selects its radio
     * without clearing the group fields. ok() still ignores those fields because only the selected
     * radio's field is read.
     */
    private void txtCodDestinoFocusGained(FocusEvent evt) {
        rdDestino.setSelected(true);
    }

    private void txtDestinoFocusGained(FocusEvent evt) {
        rdDestino.setSelected(true);
    }

    private void txtCodGrupoFocusGained(FocusEvent evt) {
        rdGrupo.setSelected(true);
    }

    private void txtGrupoFocusGained(FocusEvent evt) {
        rdGrupo.setSelected(true);
    }
    /**
     * The lookup methods set these flags, and the code fields' focus-lost handlers read them. The
     * flags start false, so leaving an untouched code field clears it.
     */
    private boolean grupo_encontrado = false;
    private boolean destino_encontrado = false;

    /**
     * This only sets the parent and modality; widgets are not built here.
     */
    public DlgImprimirQuantitativo(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * F5 closes the dialog without running a report.
     */
    @Override
    protected void eventoF5() {
        fechar();
    }

    @Override
    protected void eventoF6() {
        ok(false);
    }

    @Override
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Always creates a modal dialog. The order matters: the components must exist before the date
     * fields are filled. The period defaults to 01/01 through 31/12 of Global.exercicio.
     */
    public DlgImprimirQuantitativo(Acesso acesso, String id_orgao, java.awt.Frame parent) {
        this(parent, true);
        initComponents();
        this.acesso = acesso;
        txtData1.setText("01/01/" + Global.exercicio);
        txtData2.setText("31/12/" + Global.exercicio);
    }

    /**
     * Disposes the dialog. This is used both for cancel and after a report is produced.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds an extra WHERE fragment and an ORDER BY clause from the widgets and hands them to
     * RptQuantitativo. For example, with Por Grupo selected and code 12, the filter starts with a
     * line break and "AND M.ID_GRUPO = 12", followed by another line break and the S.DATA BETWEEN
     * range. The visualizar flag chooses between preview and print.
     */
    private void ok(boolean visualizar) {
        String and = "";
        // A code is added only when its radio is selected and the text passes Util.isInteger. If
        // neither radio is selected, or the selected code is empty, the report is limited by date
        // only.
        if (rdGrupo.isSelected() && Util.isInteger(txtCodGrupo.getText())) {
            and = "\nAND M.ID_GRUPO = " + txtCodGrupo.getText();
        } else if (rdDestino.isSelected() && Util.isInteger(txtCodDestino.getText())) {
            and = "\nAND D.ID_DESTINO = " + txtCodDestino.getText();
        }

        String order;
        // Both orders group rows by destination first; the material code and name only change
        // which key breaks ties within a destination.
        if (rdCodMaterial.isSelected()) {
            order = "ORDER BY D.ID_DESTINO, M.ID_MATERIAL, M.NOME";
        } else {
            order = "ORDER BY D.ID_DESTINO, M.NOME, M.ID_MATERIAL";
        }

        and += "\nAND S.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
        // A readable period label such as "01/01/yyyy A 31/12/yyyy" is built from the raw field
        // text for the report to display, separate from the converted SQL dates.
        String periodo = txtData1.getText() + " A " + txtData2.getText();
        // The fifth argument is passed as null, and the filter and order strings travel as
        // separate parameters.
        RptQuantitativo rpt = new RptQuantitativo(acesso, visualizar, this, order, null, and,periodo);
        rpt.exibirRelatorio();
        // The dialog is disposed after exibirRelatorio returns, so each opening produces at most
        // one report.
        fechar();
    }

    /**
     * Resolves a group code to its name within Global.id_estoque. A null result sets
     * grupo_encontrado to false and returns an empty string, so the caller can assign the result
     * to the text field without a null check.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = Funcao.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        }
        grupo_encontrado = false;
        return "";
    }

    /**
     * Name search: the returned array holds the code at index 0 and the name at index 1. The flag
     * and both fields are updated together, so they never disagree after this call.
     */
    private void buscarEstoqueGrupo(String nome) {
        // The lookup is limited to the current stock Global.id_estoque, the same scope used by the
        // code lookup.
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
     * Resolves a destination code to its name, updating destino_encontrado. Unlike the group
     * lookup, no stock id is passed.
     */
    private String buscarDestino(int id_real) {
        String saida = Funcao.buscarNomeDestino(acesso, id_real);
        if (saida != null) {
            destino_encontrado = true;
            return saida;
        }
        destino_encontrado = false;
        return "";
    }

    /**
     * Destination name search: the code goes to txtCodDestino and the name to txtDestino, or both
     * are cleared and the flag is reset when nothing matches.
     */
    private void buscarDestino(String nome) {
        String[] grupo = Funcao.buscarDestino(acesso, nome, "Grupos similares", Global.id_estoque);
        if (grupo != null) {
            destino_encontrado = true;
            txtCodDestino.setText(grupo[0]);
            txtDestino.setText(grupo[1]);
        } else {
            destino_encontrado = false;
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }
}
