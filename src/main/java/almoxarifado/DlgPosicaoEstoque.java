/*
 * Collects the options for a stock position report in a dialog and turns them into an SQL string
 * that it hands to one of three report classes. initComponents builds the form, and rbLote
 * switches between a query that lists lots and expiry dates and a query that lists materials by
 * group; its handler changes which filter and which sort options are visible. Typing a group code,
 * or leaving the group name field, looks the group up through Funcao and stores the outcome in
 * grupo_encontrado, which the code field's focus handler reads to decide whether to clear both
 * fields. The Imprimir, Visualizar and Cancelar buttons, and eventoF6, eventoF7 and eventoF5, end
 * in ok(false), ok(true) or fechar(). ok checks the date, joins the SELECT, WHERE, filter and
 * ORDER BY parts, shows the report and then disposes the dialog.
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
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import javax.swing.JCheckBox;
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

import relatorio.RptPosicaoEstoque;
import relatorio.RptPosicaoEstoqueLote;
import relatorio.RptPosicaoEstoqueLote2;

/**
 * Every widget field is assigned only inside initComponents, so the Acesso constructor must call
 * it before any handler, layout step or ok() reads those fields.
 */
public class DlgPosicaoEstoque extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private ButtonGroup Modelos;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JCheckBox cbModelo01;
    private JCheckBox cbModelo02;
    private JLabel jLabel2;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JLabel labTitulo;
    private JLabel lbLote;
    private JPanel pnlCorpo;
    private JRadioButton rbCodigo;
    private JRadioButton rbGrupo;
    private JRadioButton rbLote;
    private JRadioButton rbMatVencimento;
    private JRadioButton rbMaterial;
    private JRadioButton rbSaldo;
    private JRadioButton rbSoGrupo;
    private JRadioButton rbTodos;
    private JRadioButton rbVencimento;
    private EddyNumericField txtCodGrupo;
    private EddyFormattedTextField txtData;
    private JTextField txtGrupo;
    private JTextField txtLote;

    /**
     * Creates each widget, connects listeners to the private handlers below, and places a header
     * in NORTH, a button bar in SOUTH and the options panel in CENTER. It then packs the dialog to
     * its preferred size, which is why pack() comes last, after all three panels are added.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        Modelos = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
        btnImprimir1 = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jSeparator5 = new JSeparator();
        rbSaldo = new JRadioButton();
        jSeparator6 = new JSeparator();
        jPanel3 = new JPanel();
        rbTodos = new JRadioButton();
        rbSoGrupo = new JRadioButton();
        txtCodGrupo = new EddyNumericField();
        txtGrupo = new JTextField();
        txtData = new EddyFormattedTextField();
        jLabel5 = new JLabel();
        jSeparator7 = new JSeparator();
        jSeparator8 = new JSeparator();
        rbLote = new JRadioButton();
        cbModelo01 = new JCheckBox();
        cbModelo02 = new JCheckBox();
        rbMaterial = new JRadioButton();
        jLabel7 = new JLabel();
        rbCodigo = new JRadioButton();
        rbGrupo = new JRadioButton();
        jSeparator9 = new JSeparator();
        lbLote = new JLabel();
        txtLote = new JTextField();
        rbMatVencimento = new JRadioButton();
        rbVencimento = new JRadioButton();

        // Closing from the title bar disposes the dialog, which is the same end state that
        // fechar() produces.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Font style 1 is Font.BOLD and 0 is Font.PLAIN, and this builder uses those numbers
        // throughout.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The image must be on the classpath at this path; getResource returns null when it is
        // missing, and the icon cannot be built from that.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The gap between the text and the icon starts at 263 pixels and may grow up to
        // Short.MAX_VALUE, so the icon stays at the right edge while the title and subtitle stay
        // on the left.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 263, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 43, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        // Gives the button bar a fixed preferred height of 50 pixels; BorderLayout in the content
        // pane stretches it horizontally only.
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");

        // Each button only delegates to a named handler; the F5, F6 and F7 shown in the button
        // labels match eventoF5, eventoF6 and eventoF7, which call the same fechar and ok methods.
        btnCancelar2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");

        btnImprimir1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");

        btnVisualizar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The leading gap starts at 191 pixels and can grow without limit, so Imprimir, Visualizar
        // and Cancelar stay packed against the right edge in that order, while the separator spans
        // the full width in its own parallel row.
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(191, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 492, Short.MAX_VALUE)
        );
        // The separator goes on top, then a fixed 14-pixel gap, then the three buttons aligned on
        // one text baseline.
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnVisualizar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnCancelar2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        // rbSaldo is not added to any ButtonGroup, so each click toggles it on or off on its own;
        // ok() passes its state straight to the report constructors as a boolean.
        rbSaldo.setBackground(new Color(255, 255, 255));
        rbSaldo.setFont(new Font("Dialog", 1, 11));
        rbSaldo.setText("Imprimir Somente Materiais com Saldo");
        rbSaldo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaldo.setMargin(new Insets(0, 0, 0, 0));
        rbSaldo.setOpaque(false);
        rbSaldo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbSaldoActionPerformed(evt);
            }
        });

        // jPanel3 has no children; it is a white 74 by 89 pixel block placed to the right of the
        // sort options to reserve space.
        jPanel3.setBackground(new Color(255, 255, 255));

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 74, Short.MAX_VALUE)
        );
        jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 89, Short.MAX_VALUE)
        );

        rbTodos.setBackground(new Color(255, 255, 255));
        // rbTodos and rbSoGrupo share buttonGroup and rbTodos starts selected, so one of the two
        // is always on; ok() adds the group filter only when rbSoGrupo is the one selected.
        buttonGroup.add(rbTodos);
        rbTodos.setFont(new Font("Dialog", 0, 11));
        rbTodos.setSelected(true);
        rbTodos.setText("Todos os Materiais");
        rbTodos.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodos.setMargin(new Insets(0, 0, 0, 0));
        rbTodos.setOpaque(false);

        rbSoGrupo.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbSoGrupo);
        rbSoGrupo.setFont(new Font("Dialog", 0, 11));
        rbSoGrupo.setText("Somente do Grupo:");
        rbSoGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSoGrupo.setMargin(new Insets(0, 0, 0, 0));
        rbSoGrupo.setOpaque(false);

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11));
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_REAL");
        // The code field has three listeners. keyReleased looks up the group name on every key,
        // and focusLost clears both fields when the last lookup failed. Because key releases
        // happen before focus leaves, the flag read on focus loss belongs to the last code typed.
        txtCodGrupo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        txtCodGrupo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        txtCodGrupo.addKeyListener(new KeyAdapter() {

            @Override
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new Font("Dialog", 1, 11));
        txtGrupo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                txtGrupoActionPerformed(evt);
            }
        });
        // Leaving the name field runs the similar-name search, which replaces both the code and
        // the name, or clears both.
        txtGrupo.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        txtData.setForeground(new Color(0, 0, 255));
        txtData.setFont(new Font("Dialog", 1, 11));
        // The mask fixes the two-two-four digit pattern that ok() checks with Util.isDate and
        // converts with Util.brToJavaDate before using it in the WHERE clause.
        txtData.setMask("##/##/####");
        txtData.setName("");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Posição até:");

        rbLote.setBackground(new Color(255, 255, 255));
        rbLote.setFont(new Font("Dialog", 0, 11));
        rbLote.setText("Imprimir Posição com Lote e Validade");
        rbLote.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbLote.setMargin(new Insets(0, 0, 0, 0));
        rbLote.setOpaque(false);
        // rbLote is also outside any ButtonGroup and toggles on each click; the handler reads the
        // state after the toggle to switch the form between lot mode and group mode.
        rbLote.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbLoteActionPerformed(evt);
            }
        });

        cbModelo01.setBackground(new Color(255, 255, 255));
        // Putting check boxes in a ButtonGroup makes them mutually exclusive like radio buttons;
        // with Modelo 01 selected at the start, one model is always on, so ok() always picks one
        // of the two lot reports.
        Modelos.add(cbModelo01);
        cbModelo01.setSelected(true);
        cbModelo01.setText("Modelo 01");

        cbModelo02.setBackground(new Color(255, 255, 255));
        Modelos.add(cbModelo02);
        cbModelo02.setText("Modelo 02");

        rbMaterial.setBackground(new Color(204, 204, 204));
        // GroupOrdem holds all five sort options: Material, Código, Grupo and the two expiry
        // options. In ok() each one adds its own column number to the ORDER BY clause.
        GroupOrdem.add(rbMaterial);
        rbMaterial.setFont(new Font("Dialog", 0, 11));
        rbMaterial.setText("Material");
        rbMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setMargin(new Insets(0, 0, 0, 0));
        rbMaterial.setOpaque(false);

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("Ordem de:");

        // Código starts selected in GroupOrdem, so exactly one ordering option is selected; leaving
        // lot mode moves a checked expiry option back to Código.
        rbCodigo.setBackground(new Color(204, 204, 204));
        GroupOrdem.add(rbCodigo);
        rbCodigo.setFont(new Font("Dialog", 0, 11));
        rbCodigo.setSelected(true);
        rbCodigo.setText("Código");
        rbCodigo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodigo.setMargin(new Insets(0, 0, 0, 0));
        rbCodigo.setOpaque(false);

        rbGrupo.setBackground(new Color(204, 204, 204));
        GroupOrdem.add(rbGrupo);
        rbGrupo.setFont(new Font("Dialog", 0, 11));
        rbGrupo.setText("Grupo");
        rbGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbGrupo.setMargin(new Insets(0, 0, 0, 0));
        rbGrupo.setOpaque(false);
        // The handlers for rbGrupo, rbSaldo, rbMatVencimento and rbVencimento have empty bodies;
        // ok() reads the selection states directly.
        rbGrupo.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbGrupoActionPerformed(evt);
            }
        });

        lbLote.setFont(new Font("Dialog", 1, 11));
        lbLote.setText("Somente o Lote:");

        txtLote.setFont(new Font("Dialog", 1, 11));
        txtLote.addFocusListener(new FocusAdapter() {

            @Override
            public void focusLost(FocusEvent evt) {
                txtLoteFocusLost(evt);
            }
        });

        // This option and rbVencimento are hidden by the constructor, and only
        // rbLoteActionPerformed shows them, when lot mode turns on.
        rbMatVencimento.setBackground(new Color(204, 204, 204));
        GroupOrdem.add(rbMatVencimento);
        rbMatVencimento.setFont(new Font("Dialog", 0, 11));
        rbMatVencimento.setText("Material - Vencimento Lote");
        rbMatVencimento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMatVencimento.setMargin(new Insets(0, 0, 0, 0));
        rbMatVencimento.setOpaque(false);
        rbMatVencimento.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbMatVencimentoActionPerformed(evt);
            }
        });

        rbVencimento.setBackground(new Color(204, 204, 204));
        GroupOrdem.add(rbVencimento);
        rbVencimento.setFont(new Font("Dialog", 0, 11));
        rbVencimento.setText("Vencimento Lote");
        rbVencimento.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbVencimento.setMargin(new Insets(0, 0, 0, 0));
        rbVencimento.setOpaque(false);
        rbVencimento.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbVencimentoActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Most rows start after a container gap, which aligns them on a shared left margin; the
        // group code field is fixed at 47 pixels and the group name field takes the rest of the
        // width. Fixed gaps of 29 and 158 pixels set the two columns of sort options.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator6)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator1)
            )
            .add(jSeparator5)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 47, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtGrupo)
                    )
                    .add(jSeparator9)
                    .add(jSeparator7)
                    .add(jSeparator8)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(jLabel5)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            )
                            .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(jLabel7, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                    .add(pnlCorpoLayout.createSequentialGroup()
                                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                            .add(rbGrupo)
                                            .add(pnlCorpoLayout.createSequentialGroup()
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(rbCodigo)
                                                    .add(rbMaterial))
                                                .add(29, 29, 29)
                                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                                    .add(rbVencimento)
                                                    .add(rbMatVencimento))))
                                        .add(158, 158, 158)))
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                            )
                        )
                    )
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(rbTodos)
                            )
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(rbSoGrupo)
                            )
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rbSaldo)
                                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                                        .add(cbModelo02)
                                        .add(rbLote, GroupLayout.PREFERRED_SIZE, 207, GroupLayout.PREFERRED_SIZE)))
                            )
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(42, 42, 42)
                                .add(cbModelo01)
                            )
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .addContainerGap()
                                .add(lbLote)
                                .add(3, 3, 3)
                                .add(txtLote, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE)
                            )
                        )
                        .add(0, 0, Short.MAX_VALUE)
                    )
                )
                .addContainerGap()
            )
        );
        // From top to bottom: the scope options and group fields, the saldo and lot toggles with
        // the two models, the date row, the lot number row, then "Ordem de:" with the sort options
        // next to the jPanel3 filler.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.TRAILING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .add(70, 70, 70)
                    )
                    .add(GroupLayout.LEADING, pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbTodos)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbSoGrupo)
                        .add(1, 1, 1)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                            .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                        .add(6, 6, 6)
                    )
                )
                .add(2, 2, 2)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbSaldo)
                .add(9, 9, 9)
                .add(rbLote)
                .add(5, 5, 5)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(cbModelo01)
                    .add(cbModelo02))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel5)
                    .add(txtData, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(lbLote)
                    .add(txtLote, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rbCodigo)
                            .add(rbMatVencimento))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                            .add(rbMaterial, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                            .add(rbVencimento))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbGrupo))
                )
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            )
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void txtCodGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtCodGrupoActionPerformed
}//GEN-LAST:event_txtCodGrupoActionPerformed

    /**
     * Runs the search with whatever text is in the field, including empty text, every time focus
     * leaves it; the String overload of buscarEstoqueGrupo sets grupo_encontrado and fills or
     * clears both group fields.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtGrupoFocusLost
         buscarEstoqueGrupo(txtGrupo.getText());
}//GEN-LAST:event_txtGrupoFocusLost

    /**
     * Looks up the name on each key release, so the name follows the code as it is typed: typing 1
     * then 2 looks up group 1, then group 12. Text that is not an integer, including empty text,
     * only blanks the name and leaves grupo_encontrado at the value from the previous lookup.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtCodGrupoKeyReleased
          if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
        } else {
            txtGrupo.setText("");
        }
}//GEN-LAST:event_txtCodGrupoKeyReleased

    /**
     * When the last lookup failed, leaving the field clears both the code and the name. The flag
     * starts out false, so leaving the field before any successful lookup also clears it.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtCodGrupoFocusLost
    if (!grupo_encontrado) {
         txtCodGrupo.setText("");
         txtGrupo.setText(""); 
     }
}//GEN-LAST:event_txtCodGrupoFocusLost

    private void rbGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbGrupoActionPerformed
}//GEN-LAST:event_rbGrupoActionPerformed

    private void rbSaldoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbSaldoActionPerformed
}//GEN-LAST:event_rbSaldoActionPerformed

    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
}//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Imprimir passes false and Visualizar passes true; ok() forwards this flag unchanged as the
     * visualizar argument of whichever report it builds.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
}//GEN-LAST:event_btnImprimirActionPerformed

    private void btnVizualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
}//GEN-LAST:event_btnVizualizarActionPerformed

    /**
     * The selection state here is the state after the click. Turning lot mode off shows the lot
     * number filter and hides both expiry options. Turning it on hides and empties the lot filter,
     * so a lot number typed earlier is not carried into the lot query, and it shows the expiry
     * options.
     */
    private void rbLoteActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbLoteActionPerformed
        if (!rbLote.isSelected()) {
            txtLote.setVisible(true);
            lbLote.setVisible(true);
            rbMatVencimento.setVisible(false);
            rbVencimento.setVisible(false);
            // A hidden expiry ordering gives way to Código, so one visible ordering stays chosen.
            if (rbMatVencimento.isSelected() || rbVencimento.isSelected()) {
                rbCodigo.setSelected(true);
            }
        } else {
            lbLote.setVisible(false);
            txtLote.setVisible(false);
            txtLote.setText("");
            rbMatVencimento.setVisible(true);
            rbVencimento.setVisible(true);
        }
}//GEN-LAST:event_rbLoteActionPerformed

    private void txtLoteFocusLost(FocusEvent evt) {//GEN-FIRST:event_txtLoteFocusLost
}//GEN-LAST:event_txtLoteFocusLost

    private void rbMatVencimentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbMatVencimentoActionPerformed
}//GEN-LAST:event_rbMatVencimentoActionPerformed

    private void rbVencimentoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_rbVencimentoActionPerformed
}//GEN-LAST:event_rbVencimentoActionPerformed

    private void txtGrupoActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtGrupoActionPerformed
}//GEN-LAST:event_txtGrupoActionPerformed

    /**
     * Do the same as the buttons labelled F5, F6 and F7: close, print without preview, and
     * preview.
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

    //notas acoes de tela
    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {}
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Same end as the Cancelar button: disposes the dialog through fechar().
     */
    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
           fechar();
        }
    }

    /**
     * Same action as the Imprimir button: ok(false).
     */
    private class EventoF6 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
           ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Moves focus to the next component unless the focused component's class is exactly JButton,
     * in which case Enter does nothing. Because the test compares exact classes, a subclass of
     * JButton still passes focus on.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
             Component c = getFocusOwner();
            if (c.getClass() == JButton.class) {
            } else {
                c.transferFocus();              
            }
        }
    }
    /**
     * One action instance per key, created when the object is built, so configurarAtalhos can put
     * them straight into pnlCorpo's ActionMap.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo, anula, titulo;

    /**
     * Uses WHEN_IN_FOCUSED_WINDOW on pnlCorpo, so each key fires while any component in the dialog
     * has focus. Each KeyStroke maps to a string name, and the ActionMap maps the same name to its
     * action.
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
     * Result of the most recent group lookup by either overload of buscarEstoqueGrupo; only
     * txtCodGrupoFocusLost reads it, to decide whether to clear the group fields.
     */
    private boolean grupo_encontrado = false;
    /**
     * Passed to the Funcao lookups and to every report constructor; it stays null until the Acesso
     * constructor stores it.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Only passes the parent and modality to HotkeyDialog and builds no widgets; the Acesso
     * constructor delegates here with no parent and modal set, then builds the form itself.
     */
    public DlgPosicaoEstoque(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds the form first, because the lines after initComponents set the title, center the
     * dialog and hide the options, and all of that needs the widgets to exist.
     */
    public DlgPosicaoEstoque(final Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        if (titulo != null) {
            this.labTitulo.setText(titulo);
        }
        centralizar();
        // The expiry options start hidden because lot mode starts off; rbLoteActionPerformed shows
        // them again.
        rbMatVencimento.setVisible(false);
        rbVencimento.setVisible(false);
    }

    /**
     * The Cancelar path and the end of every successful ok() both come here; dispose() releases
     * the window.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Needs a valid date; without one it shows an alert and the dialog stays open for correction.
     * The query is built as sql + where + cmd + ord, so every piece after sql begins with a space
     * or a newline, which keeps tokens from running together when they are joined.
     */
    private void ok(Boolean visualizar) {
        if (Util.isDate(txtData.getText())) {
            String relatorioGrupo = "0";
            String cmd = "";
            String ord = "";
            String sql;
            String where;
            // In lot mode, columns 7 and 8 are MI.LOTE and MI.VALIDADE and the rows are limited to
            // ENTRADA = 'S'. DISTINCT gives one row for each different combination of material,
            // stock limits, lot and expiry date.
            if (rbLote.isSelected()) {
                sql = " SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.ID_GRUPO, M.UNIDADE, \n"
                        + "                 S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO, \n"
                        + "                 MI.LOTE, MI.VALIDADE \n"
                        + "FROM ESTOQUE_MOVIMENTO MO \n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO \n"
                        + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL \n"
                        + "    INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL \n";
                where = "WHERE MO.DATA <= " + Util.quotarStr(Util.brToJavaDate(txtData.getText())) + "\n"
                        + "    AND S.ID_ESTOQUE = " + Global.id_estoque + " AND ENTRADA = 'S' \n";
                if (rbMatVencimento.isSelected()) {
                    ord = ord + " ORDER BY 2,8 ";
                }
                if (rbVencimento.isSelected()) {
                    ord = ord + " ORDER BY 8 ";
                }
            } else {
                // Outside lot mode, column 7 is the group name. The INNER JOIN on ESTOQUE_GRUPO
                // drops any material with no matching group row.
                sql = "SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.ID_GRUPO, M.UNIDADE, \n"
                        + "            S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO, G.NOME AS GRUPO \n"
                        + "FROM ESTOQUE_MOVIMENTO MO \n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO \n"
                        + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL \n"
                        + "    INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL \n"
                        + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n";
                where = "WHERE MO.DATA <= " + Util.quotarStr(Util.brToJavaDate(txtData.getText())) + "\n"
                        + " AND S.ID_ESTOQUE = " + Global.id_estoque + "\n";
            }
            // Selecting all materials adds no condition, only a newline before the ORDER BY
            // clause.
            if (rbTodos.isSelected()) {
                cmd = "";
                cmd = cmd + "\n";
            }
            //lote
            if (txtLote.getText().length() != 0) {
                // The lot number is quoted and must match MI.LOTE exactly; both queries join MI,
                // and this field is visible and filled only outside lot mode.
                cmd = cmd + " AND MI.LOTE = " + Util.quotarStr(txtLote.getText());
                if (rbMatVencimento.isSelected()) {
                    ord = ord + " ORDER BY 2,8 ";
                }
                if (rbVencimento.isSelected()) {
                    ord = ord + " ORDER BY 8 ";
                }
            }
            ord = " ORDER BY ";
            if (rbSoGrupo.isSelected()) {
                // relatorioGrupo goes only to RptPosicaoEstoque; the two lot reports do not
                // receive it.
                relatorioGrupo = "1";
                // The group condition needs an integer code. An empty or non-numeric code field
                // still sorts by group and sets relatorioGrupo to 1, but adds no filter.
                if (!txtCodGrupo.getText().equals("") && Util.isInteger(txtCodGrupo.getText())) {
                    cmd = cmd + " AND M.ID_GRUPO = " + Integer.parseInt(txtCodGrupo.getText());
                }
                // Column 3 is M.ID_GRUPO in both SELECT lists, so sorting by group comes first and
                // the selected option breaks ties.
                ord = ord + "3, ";
            }
            // GroupOrdem allows only one selected option, so at most one of the five appends below
            // runs.
            if (rbCodigo.isSelected()) {
                ord = ord + "1";
            }
            if (rbMaterial.isSelected()) {
                ord = ord + "2";
            }
            if (rbGrupo.isSelected()) {
                ord = ord + "3";
            }
            // ordenacao por vencimento do lote (coluna 8 so existe na consulta por lote)
            if (rbLote.isSelected() && rbMatVencimento.isSelected()) {
                ord = ord + "2,8";
            }
            if (rbLote.isSelected() && rbVencimento.isSelected()) {
                ord = ord + "8";
            }
            // The two lot reports receive the query, the saldo flag, the raw date text and this
            // dialog. The group report also receives the lot text and relatorioGrupo. Modelos
            // always has one selection, so one lot branch runs.
            if (rbLote.isSelected()) {
                if (cbModelo01.isSelected()) {
                    RptPosicaoEstoqueLote rpt = new RptPosicaoEstoqueLote(acesso, visualizar, sql + where + cmd + ord, rbSaldo.isSelected(), txtData.getText(), this);
                    rpt.exibirRelatorio();
                } else if (cbModelo02.isSelected()) {
                    RptPosicaoEstoqueLote2 rpt = new RptPosicaoEstoqueLote2(acesso, visualizar, sql + where + cmd + ord, rbSaldo.isSelected(), txtData.getText(), this);
                    rpt.exibirRelatorio();
                }
            } else {
                RptPosicaoEstoque rpt = new RptPosicaoEstoque(acesso, visualizar, sql + where + cmd + ord, rbSaldo.isSelected(), txtData.getText(), txtLote.getText(), relatorioGrupo, this);
                rpt.exibirRelatorio();
            }
            // Runs after exibirRelatorio returns, whether printing or previewing, so the dialog
            // closes only after a valid date has produced a report.
            fechar();
        } else {
            Util.mensagemAlerta("Selecione a data corretamente!");
        }
    }

    /**
     * A null result from Funcao.buscarNomeGrupo means the group was not found. The flag is cleared
     * and "" is returned, so the caller writes an empty name rather than null.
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
     * A non-null result is read as a pair: element 0 fills the code field and element 1 fills the
     * name field. A null result clears both fields and sets grupo_encontrado to false.
     */
    private void buscarEstoqueGrupo(String nome) {
          //Buscar similares os grupos de estoque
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
}
