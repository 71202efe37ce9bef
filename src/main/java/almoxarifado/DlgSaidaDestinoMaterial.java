/*
 * Collects report filters in a dialog: destination, date range, one specific material, group, exit
 * type, sort order and report model. ok() turns them into SQL over ESTOQUE_MOVIMENTO and its item,
 * material, destination and group tables, passes the query to one of three report classes for
 * printing or preview, then closes the dialog. Destination and group each pair a code field, a
 * name field and an "all" checkbox. Key, focus and checkbox handlers keep these in step, and the
 * found flags set by the lookup helpers decide on focus loss whether a typed code stays. Only the
 * (Acesso, String) constructor builds the widgets, so it is the one to use.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.EddyListModel;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;
import comum.Funcao;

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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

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

import relatorio.RptSaidaDestinoMaterial;
import relatorio.RptSaidaDestinoMaterial2;
import relatorio.RptSaidaDestinoMaterial3;

public class DlgSaidaDestinoMaterial extends HotkeyDialog {

    /**
     * Holds the six sort-order radio buttons: Data, Destino, Material, Código do Material, Grupo
     * and Código do Grupo. Only one order can be active, and rbData starts selected.
     */
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    /**
     * Exit-type group (Todas, Normal, Transferência). Whichever is selected adds exactly one
     * S.ENTRADA condition in ok(). rbTodas starts selected.
     */
    private ButtonGroup buttonGroup;
    /**
     * Report-model group. The selected button decides which SELECT ok() builds and which of the
     * three report classes receives it. rbModelo1 starts selected.
     */
    private ButtonGroup buttonGroup1;
    /**
     * When checked, ok() filters on I.ID_MATERIAL using the unmasked text of txtCodMaterial.
     * Picking a material in the search dialog does not tick it.
     */
    private JCheckBox cbEspecifico;
    private JButton jButton1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    /**
     * When selected, no S.ID_DESTINO condition is added. In model 1 it also replaces the chosen
     * sort order with destination then date. The constructor starts it selected.
     */
    private JCheckBox jrbTodosDestinos;
    /**
     * When selected, no G.ID_GRUPO condition is added. When it is cleared, ok() refuses to run
     * until a group code is present.
     */
    private JCheckBox jrbTodosGrupos;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbCodMaterial;
    private JRadioButton rbData;
    private JRadioButton rbGrupo;
    private JRadioButton rbMaterial;
    private JRadioButton rbModelo1;
    private JRadioButton rbModelo2;
    private JRadioButton rbModelo3;
    private JRadioButton rbNormal;
    /**
     * Shown to the user as "Destino". In model 1 it sorts by column 5, which is S.RECEBEDOR in
     * that SELECT list. Model 2 has no branch for it.
     */
    private JRadioButton rbRecebedor;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    private JRadioButton rbcCodGrupo;
    /**
     * Integer-only destination code. Each key release looks the id up and refreshes txtDestino. On
     * focus loss, a code that found nothing is cleared.
     */
    private EddyNumericField txtCodDestino;
    private EddyNumericField txtCodGrupo;
    /**
     * Not focusable and filled only by the material search callback, in "###.####" masked form.
     * ok() strips that mask before quoting the code into the query.
     */
    private JTextField txtCodMaterial;
    /**
     * Start of the period, masked as ##/##/####. ok() converts it with Util.brToJavaDate, quotes
     * it as the lower bound of S.DATA BETWEEN, and also prints the raw text in the report's period
     * line.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Free-text destination name. Leaving the field runs a similar-name search that either fills
     * code and name or clears both.
     */
    private JTextField txtDestino;
    private JTextField txtGrupo;
    private JTextField txtMaterial;

    /**
     * Creates every widget, sets fonts, default selections and listeners, and lays out three
     * regions: header at NORTH, button bar at SOUTH and the filter body at CENTER. pack() then
     * sizes the window. Every handler and ok() reads these fields, so this must run before any of
     * them.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        txtCodDestino = new EddyNumericField();
        txtDestino = new JTextField();
        jLabel4 = new JLabel();
        jLabel5 = new JLabel();
        jSeparator6 = new JSeparator();
        jLabel7 = new JLabel();
        rbData = new JRadioButton();
        rbRecebedor = new JRadioButton();
        rbMaterial = new JRadioButton();
        rbCodMaterial = new JRadioButton();
        jLabel8 = new JLabel();
        rbTodas = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTransferencia = new JRadioButton();
        jSeparator7 = new JSeparator();
        jSeparator8 = new JSeparator();
        jLabel9 = new JLabel();
        rbModelo2 = new JRadioButton();
        rbModelo1 = new JRadioButton();
        rbModelo3 = new JRadioButton();
        jSeparator9 = new JSeparator();
        jButton1 = new JButton();
        txtMaterial = new JTextField();
        cbEspecifico = new JCheckBox();
        txtCodMaterial = new JTextField();
        jrbTodosDestinos = new JCheckBox();
        jSeparator10 = new JSeparator();
        jLabel10 = new JLabel();
        txtCodGrupo = new EddyNumericField();
        txtGrupo = new JTextField();
        jrbTodosGrupos = new JCheckBox();
        rbGrupo = new JRadioButton();
        rbcCodGrupo = new JRadioButton();

        // Closing through the window frame disposes the dialog, the same result as fechar().
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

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
                    .add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // The three buttons only delegate. Cancelar closes the dialog, Imprimir calls ok(false)
        // and Visualizar calls ok(true), the same actions the F5, F6 and F7 hooks perform.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new ActionListener() {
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
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel4Layout.createSequentialGroup()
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
            .add(2, jPanel4Layout.createSequentialGroup()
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

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new Font("Dialog", 1, 11));
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_FORNECEDOR");
        txtCodDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodDestinoActionPerformed(evt);
            }
        });
        // On focus loss the code field reads destino_encontrado, which the last id or name lookup
        // set. A code that matched nothing is wiped and the all-destinations box is ticked again.
        txtCodDestino.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        txtCodDestino.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }
        });

        txtDestino.setFont(new Font("Dialog", 1, 11));
        txtDestino.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });

        jLabel4.setFont(new Font("Dialog", 1, 11));
        jLabel4.setText("Informe o destino");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período");

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("Ordem dos dados");

        rbData.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbData);
        rbData.setFont(new Font("Dialog", 0, 11));
        // Data is the default sort order. In model 1 it gives ORDER BY 3, which is S.DATA, unless
        // all destinations are selected.
        rbData.setSelected(true);
        rbData.setText("Data");
        rbData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbData.setMargin(new Insets(0, 0, 0, 0));
        rbData.setOpaque(false);

        rbRecebedor.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbRecebedor);
        rbRecebedor.setFont(new Font("Dialog", 0, 11));
        rbRecebedor.setText("Destino");
        rbRecebedor.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbRecebedor.setMargin(new Insets(0, 0, 0, 0));
        rbRecebedor.setOpaque(false);

        rbMaterial.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbMaterial);
        rbMaterial.setFont(new Font("Dialog", 0, 11));
        rbMaterial.setText("Material");
        rbMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbMaterial.setMargin(new Insets(0, 0, 0, 0));
        rbMaterial.setOpaque(false);

        rbCodMaterial.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbCodMaterial);
        rbCodMaterial.setFont(new Font("Dialog", 0, 11));
        rbCodMaterial.setText("Código do Material");
        rbCodMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCodMaterial.setMargin(new Insets(0, 0, 0, 0));
        rbCodMaterial.setOpaque(false);

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Saída");

        rbTodas.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbTodas);
        rbTodas.setFont(new Font("Dialog", 0, 11));
        // Todas is the default exit type, so a fresh dialog filters S.ENTRADA IN ('N', 'T').
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbNormal.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbNormal);
        rbNormal.setFont(new Font("Dialog", 0, 11));
        rbNormal.setText("Normal");
        rbNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        rbTransferencia.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbTransferencia);
        rbTransferencia.setFont(new Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setText("Opção de impressão");

        rbModelo2.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rbModelo2);
        rbModelo2.setFont(new Font("Dialog", 0, 11));
        rbModelo2.setText("Modelo 2");
        rbModelo2.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbModelo2.setMargin(new Insets(0, 0, 0, 0));
        rbModelo2.setOpaque(false);

        rbModelo1.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rbModelo1);
        rbModelo1.setFont(new Font("Dialog", 0, 11));
        // Model 1, the detailed per-movement listing, is the default report.
        rbModelo1.setSelected(true);
        rbModelo1.setText("Modelo 1");
        rbModelo1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbModelo1.setMargin(new Insets(0, 0, 0, 0));
        rbModelo1.setOpaque(false);

        rbModelo3.setBackground(new Color(255, 255, 255));
        buttonGroup1.add(rbModelo3);
        rbModelo3.setFont(new Font("Dialog", 0, 11));
        rbModelo3.setText("Modelo 3");
        rbModelo3.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbModelo3.setMargin(new Insets(0, 0, 0, 0));
        rbModelo3.setOpaque(false);
        rbModelo3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbModelo3ActionPerformed(evt);
            }
        });

        // The search button reacts only to mouseClicked. Activating it from the keyboard fires an
        // action event, not a mouse event, and does not open the material search.
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });

        txtMaterial.setFont(new Font("Dialog", 1, 11));
        // Display-only name of the material chosen in the search dialog; only the callback in
        // pesquisarMaterial writes it.
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });

        cbEspecifico.setBackground(new Color(255, 255, 255));
        cbEspecifico.setFont(new Font("Tahoma", 1, 11));
        cbEspecifico.setText("Por material específico");

        txtCodMaterial.setFont(new Font("Dialog", 1, 11));
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }
            public void focusLost(FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });

        // Ticking the box clears the destination code and name. Clearing it leaves them empty
        // until a destination is typed.
        jrbTodosDestinos.setBackground(new Color(255, 255, 255));
        jrbTodosDestinos.setText("Todos");
        jrbTodosDestinos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbTodosDestinosActionPerformed(evt);
            }
        });

        jLabel10.setFont(new Font("Dialog", 1, 11));
        jLabel10.setText("Informe o grupo");

        txtCodGrupo.setDecimalFormat("");
        txtCodGrupo.setFont(new Font("Dialog", 1, 11));
        txtCodGrupo.setIntegerOnly(true);
        txtCodGrupo.setName("ID_FORNECEDOR");
        txtCodGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodGrupoFocusLost(evt);
            }
        });
        txtCodGrupo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodGrupoActionPerformed(evt);
            }
        });
        txtCodGrupo.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodGrupoKeyReleased(evt);
            }
        });

        txtGrupo.setFont(new Font("Dialog", 1, 11));
        // Name-field focus loss for groups. It goes through txtGrupoFocusLost, which skips the
        // search when the text is still the group picked by name.
        txtGrupo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtGrupoFocusLost(evt);
            }
        });

        jrbTodosGrupos.setBackground(new Color(255, 255, 255));
        jrbTodosGrupos.setText("Todos os Grupos");
        jrbTodosGrupos.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jrbTodosGruposActionPerformed(evt);
            }
        });

        rbGrupo.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbGrupo);
        rbGrupo.setFont(new Font("Dialog", 0, 11));
        rbGrupo.setText("Grupo");
        rbGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbGrupo.setMargin(new Insets(0, 0, 0, 0));
        rbGrupo.setOpaque(false);

        rbcCodGrupo.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbcCodGrupo);
        rbcCodGrupo.setFont(new Font("Dialog", 0, 11));
        rbcCodGrupo.setText("Código do Grupo");
        rbcCodGrupo.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbcCodGrupo.setMargin(new Insets(0, 0, 0, 0));
        rbcCodGrupo.setOpaque(false);

        // The body stacks its sections top to bottom: destination, period, specific material,
        // group, exit type, sort order, report model. Separators sit between sections, and all
        // rows align to the same leading edge.
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1)
            .add(jSeparator5)
            .add(jSeparator7)
            .add(jSeparator8)
            .add(jSeparator6)
            .add(jSeparator9)
            .add(jSeparator10)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(2, pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtDestino))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jButton1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtMaterial))
                    .add(2, pnlCorpoLayout.createSequentialGroup()
                        .add(0, 0, Short.MAX_VALUE)
                        .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 61, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 320, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jrbTodosGrupos)
                            .add(jrbTodosDestinos)
                            .add(jLabel4)
                            .add(jLabel5)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rbTodas)
                                .add(10, 10, 10)
                                .add(rbNormal)
                                .add(16, 16, 16)
                                .add(rbTransferencia))
                            .add(jLabel8)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rbData)
                                    .add(rbRecebedor))
                                .add(22, 22, 22)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rbMaterial)
                                    .add(rbGrupo))
                                .add(18, 18, 18)
                                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                                    .add(rbcCodGrupo)
                                    .add(rbCodMaterial)))
                            .add(jLabel7)
                            .add(jLabel9)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(rbModelo1)
                                .add(17, 17, 17)
                                .add(rbModelo2)
                                .add(18, 18, 18)
                                .add(rbModelo3))
                            .add(cbEspecifico, GroupLayout.PREFERRED_SIZE, 168, GroupLayout.PREFERRED_SIZE)
                            .add(jLabel10))
                        .add(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // The only stretchable vertical gap sits after jrbTodosGrupos (14 to Short.MAX_VALUE).
        // Extra height therefore opens between the group section and the exit-type section, while
        // the other gaps stay fixed.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtCodDestino, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jrbTodosDestinos)
                .add(7, 7, 7)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cbEspecifico, GroupLayout.PREFERRED_SIZE, 18, GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                    .add(jButton1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(11, 11, 11)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtCodGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtGrupo, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jrbTodosGrupos, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED, 14, Short.MAX_VALUE)
                .add(jSeparator10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel8, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTransferencia, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                    .add(rbNormal)
                    .add(rbTodas))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator9, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbData)
                    .add(rbMaterial)
                    .add(rbCodMaterial))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbRecebedor)
                    .add(rbGrupo)
                    .add(rbcCodGrupo))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbModelo1)
                    .add(rbModelo2)
                    .add(rbModelo3))
                .addContainerGap())
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog from the preferred sizes set above, such as 61-pixel code fields
        // and 80-pixel date fields.
        pack();
    }

    private void rbNormalActionPerformed(ActionEvent evt) {

    }

    private void rbTodasActionPerformed(ActionEvent evt) {

    }

    private void txtCodDestinoActionPerformed(ActionEvent evt) {

    }

    /**
     * Each focus loss runs the similar-name search on whatever text is shown.
     * buscarDestino(String) then either fills code and name or clears both and ticks all
     * destinations.
     */
    private void txtDestinoFocusLost(FocusEvent evt) {
        buscarDestino(txtDestino.getText());
    }

    /**
     * Runs on every key release, so typing "12" looks up id 1 and then id 12. A numeric code fills
     * the name from the lookup and unticks the all box. A miss shows an empty name, and focus loss
     * later clears the code. Non-numeric or empty text blanks the name and ticks all destinations.
     */
    private void txtCodDestinoKeyReleased(KeyEvent evt) {
        if (Util.isInteger(txtCodDestino.getText())) {
            txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
            jrbTodosDestinos.setSelected(false);
        } else {
            txtDestino.setText("");
            jrbTodosDestinos.setSelected(true);
        }
    }

    /**
     * destino_encontrado starts false. Leaving the field before any successful lookup therefore
     * clears it and selects all destinations.
     */
    private void txtCodDestinoFocusLost(FocusEvent evt) {
        if (!destino_encontrado) {
            txtCodDestino.setText("");
            txtDestino.setText("");
            jrbTodosDestinos.setSelected(true);
        }
    }

    /**
     * true asks the report classes for on-screen preview, while btnImprimir passes false.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void rbModelo3ActionPerformed(ActionEvent evt) {

    }

    private void jButton1MouseClicked(MouseEvent evt) {
        pesquisarMaterial();
    }

    private void txtMaterialFocusLost(FocusEvent evt) {

    }

    private void txtCodMaterialFocusGained(FocusEvent evt) {

    }

    private void txtCodMaterialFocusLost(FocusEvent evt) {

    }

    /**
     * Same rule as the destination code: if the last group lookup found nothing, code and name are
     * wiped and all groups are selected again.
     */
    private void txtCodGrupoFocusLost(FocusEvent evt) {
        if (!grupo_encontrado) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
            jrbTodosGrupos.setSelected(true);
        }
    }

    private void txtCodGrupoActionPerformed(ActionEvent evt) {

    }

    /**
     * Resetting grupo_escolhido_nome first means a name filled by an id lookup is not treated as
     * chosen by name. Leaving txtGrupo afterwards therefore runs the name search on it.
     */
    private void txtCodGrupoKeyReleased(KeyEvent evt) {
        grupo_escolhido_nome = null;
        if (Util.isInteger(txtCodGrupo.getText())) {
            txtGrupo.setText(buscarEstoqueGrupo(Integer.parseInt(txtCodGrupo.getText())));
            jrbTodosGrupos.setSelected(false);
        } else {
            txtGrupo.setText("");
            jrbTodosGrupos.setSelected(true);
        }
    }

    /**
     * Leaving the name field searches groups by the typed text, unless it still shows the group
     * picked by name. A hit fills code and name; no hit clears both and selects all groups.
     */
    private void txtGrupoFocusLost(FocusEvent evt) {
        if (grupo_escolhido_nome == null || !grupo_escolhido_nome.equals(txtGrupo.getText())) {
            buscarEstoqueGrupo(txtGrupo.getText());
        }
    }

    /**
     * Ticking clears the group fields. Unticking leaves them empty, and ok() then stops with
     * "Selecione o Grupo!" until a code is entered.
     */
    private void jrbTodosGruposActionPerformed(ActionEvent evt) {
        if (jrbTodosGrupos.isSelected()) {
            txtCodGrupo.setText("");
            txtGrupo.setText("");
        }
    }

    /**
     * Ticking clears code and name, so no stale destination remains in the fields. ok() ignores
     * them anyway while the box is selected.
     */
    private void jrbTodosDestinosActionPerformed(ActionEvent evt) {
        if (jrbTodosDestinos.isSelected()) {
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    /**
     * F5 hook: closes the dialog without running a report.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook: runs ok(false), the print path.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 hook: runs ok(true), the preview path.
     */
    protected void eventoF7() {
        ok(true);
    }

    private class EventoF3 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {

        }
    }

    private class EventoF4 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {

        }
    }

    private class EventoF5 extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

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
     * Enter moves focus to the next component, as Tab would. The exact-class comparison leaves
     * Enter alone only when the focus owner is a plain JButton; subclasses of JButton still pass
     * focus on.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Single shared action instances, registered in the action map of pnlCorpo by
     * configurarAtalhos.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * Passed unchanged to the model 1 and model 2 report constructors.
     */
    private String tipo;
    private String anula;
    private String titulo;

    /**
     * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW. The keys then
     * fire whichever child of the dialog has focus. Each binding needs both the input-map entry
     * and the action-map entry under the same key string.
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
     * Result of the most recent destination lookup, by id or by name. Only txtCodDestinoFocusLost
     * reads it.
     */
    private boolean destino_encontrado = false;
    private Acesso acesso;
    private int n_tent = 0;
    /**
     * Result of the most recent group lookup, by id or by name. txtCodGrupoFocusLost reads it to
     * decide whether to clear the code.
     */
    private boolean grupo_encontrado = false;
    /**
     * Text of the group last picked through the name search. It is null initially, after a failed
     * search and on every code keystroke. txtGrupoFocusLost compares against it to avoid repeating
     * a search.
     */
    private String grupo_escolhido_nome = null;

    /**
     * Only sets owner and modality. No components exist after this constructor alone.
     */
    public DlgSaidaDestinoMaterial(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds an ownerless modal dialog, creates the widgets, then sets the title label. Both all
     * boxes start ticked, so an untouched dialog filters by neither destination nor group.
     * initComponents must run before labTitulo or the checkboxes are touched.
     */
    public DlgSaidaDestinoMaterial(Acesso acesso, String titulo) {
        this((Frame) null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        labTitulo.setText(titulo);
        jrbTodosDestinos.setSelected(true);
        jrbTodosGrupos.setSelected(true);
    }

    /**
     * Disposes the dialog. Each report branch in ok() calls this after exibirRelatorio(), so the
     * dialog closes after print or preview.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds a shared WHERE clause from órgão, stock, period, destination, group, exit type and
     * optional material. It then runs the branch of the selected report model. Model 1 lists each
     * movement item, model 2 sums per destination, material and group, and model 3 builds its own
     * year-based conditions. Each branch refuses to run with "Selecione o Destino!" when a
     * specific destination is required but its code is empty.
     */
    private void ok(Boolean visualizar) {

        // Órgão id and both dates are quoted, and Global.id_estoque is concatenated as it stands.
        // The dates are converted from the masked text before quoting.
        String where = " WHERE S.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND S.ID_ESTOQUE = " + Global.id_estoque
                + " AND S.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

        String sql, ord;

        if (!jrbTodosDestinos.isSelected()) {
            if (txtCodDestino.getText().equals("")) {
                Util.mensagemErro("Por favor selecione o tipo de grupo!");
            }
        }

        // codigoNumerico normalises the code, so a typed "007" becomes " AND S.ID_DESTINO = 7".
        if (!jrbTodosDestinos.isSelected()) {
            where += " AND S.ID_DESTINO = " + codigoNumerico(txtCodDestino.getText());
        }

        // A missing group returns before any report is built. The destination check above only
        // shows a message and continues; the model branches stop on that case later.
        if (!jrbTodosGrupos.isSelected() && txtCodGrupo.getText().trim().length() == 0) {
            Util.mensagemAlerta("Selecione o Grupo!");
            return;
        }

        if (!jrbTodosGrupos.isSelected()) {
            where += " AND G.ID_GRUPO = " + codigoNumerico(txtCodGrupo.getText());
        }

        // With exactly one of the three exit-type buttons selected, exactly one S.ENTRADA
        // condition is appended.
        if (rbNormal.isSelected()) {
            where += " AND S.ENTRADA = 'N' ";
        }

        if (rbTransferencia.isSelected()) {
            where += " AND S.ENTRADA = 'T' ";
        }
        if (rbTodas.isSelected()) {
            where += " AND S.ENTRADA IN ('N', 'T') ";
        }

        // Strips the "###.####" mask that pesquisarMaterial applied, so the quoted value is the
        // bare material id.
        if (cbEspecifico.isSelected()) {
            where += " AND I.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText()));
        }
        // ord stays empty when no branch below sets it. In model 2 this happens for the Data and
        // Destino orders, leaving only GROUP BY.
        sql = "";
        ord = "";
        if (rbModelo1.isSelected()) {

            // Column positions used by ORDER BY: 1 ID_DESTINO, 3 DATA, 5 RECEBEDOR, 6 ID_MATERIAL,
            // 7 MATERIAL, 12 ID_GRUPO, 13 GRUPO. Adding or moving a column shifts these numbers.
            sql = " SELECT S.ID_DESTINO, D.NOME AS DESTINO, S.DATA, S.DOCUMENTO, "
                    + " S.RECEBEDOR, I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, I.QUANTIDADE, "
                    + " I.VL_UNITARIO, I.VL_TOTAL, G.ID_GRUPO, G.NOME AS GRUPO FROM ESTOQUE_MOVIMENTO S "
                    + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                    + " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO "
                    + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ";

            if (rbData.isSelected()) {
                ord = " ORDER BY 3";
            }
            if (rbRecebedor.isSelected()) {
                ord = " ORDER BY 5";
            }
            if (rbMaterial.isSelected()) {
                ord = " ORDER BY 7";
            }
            if (rbCodMaterial.isSelected()) {
                ord = " ORDER BY 6";
            }
            if (rbcCodGrupo.isSelected()) {
                ord = " ORDER BY 12";
            }
            if (rbGrupo.isSelected()) {
                ord = " ORDER BY 13";
            }
            // Runs last, so with all destinations selected it overrides any radio choice. Rows
            // come out by destination id, then date.
            if (jrbTodosDestinos.isSelected()) {
                ord = " ORDER BY 1,3 ";
            }

            // Writes the full model 1 query to standard output.
            System.out.println(sql + where + ord);
            // Uses the raw masked text of both date fields, not the converted values placed in the
            // query.
            String periodo = "PERÍODO: " + txtData1.getText() + " à " + txtData2.getText();
            if (txtCodDestino.getText().length() == 0 && !jrbTodosDestinos.isSelected()) {
                Util.mensagemAlerta("Selecione o Destino!");
            } else {
                // The report receives the full query, the WHERE clause on its own, the period text
                // and this dialog. setTodosGrupos(true) is called only when all destinations are
                // selected.
                RptSaidaDestinoMaterial rpt = new RptSaidaDestinoMaterial(acesso,
                        visualizar,
                        sql + where + ord,
                        tipo, where, periodo, this);
                if (jrbTodosDestinos.isSelected()) {
                    rpt.setTodosGrupos(true);
                }
                rpt.exibirRelatorio();
                fechar();
            }
        }
        if (rbModelo2.isSelected()) {
            // Non-aggregated columns are 1 ID_DESTINO, 2 DESTINO, 3 ID_MATERIAL, 4 MATERIAL, 5
            // UNIDADE, 6 ID_GRUPO and 7 GRUPO. The GROUP BY below must list exactly these, and the
            // ORDER BY numbers refer to them.
            sql = " SELECT S.ID_DESTINO, D.NOME AS DESTINO, I.ID_MATERIAL, "
                    + " M.NOME AS MATERIAL, M.UNIDADE,G.ID_GRUPO, G.NOME AS GRUPO, SUM(I.QUANTIDADE) AS QUANTIDADE, "
                    + " SUM(I.VL_UNITARIO) AS VL_UNITARIO, SUM(I.VL_TOTAL) AS VL_TOTAL "
                    + " FROM ESTOQUE_MOVIMENTO S "
                    + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                    + " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO "
                    + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ";

            if (rbMaterial.isSelected()) {
                ord = " ORDER BY 4";
            }
            if (rbCodMaterial.isSelected()) {
                ord = " ORDER BY 3";
            }
            if (rbcCodGrupo.isSelected()) {
                ord = " ORDER BY 6";
            }
            if (rbGrupo.isSelected()) {
                ord = " ORDER BY 7";
            }
            // Concatenation order matters: WHERE, then GROUP BY, then ORDER BY. Swapping group and
            // ord would produce invalid SQL.
            String group = " GROUP BY 1,2,3,4,5,6,7";
            System.out.println(sql + where + group + ord);

            String periodo = "PERÍODO: " + txtData1.getText() + " à " + txtData2.getText();
            if (txtCodDestino.getText().length() == 0 && !jrbTodosDestinos.isSelected()) {
                Util.mensagemAlerta("Selecione o Destino!");
            } else {
                RptSaidaDestinoMaterial2 rpt = new RptSaidaDestinoMaterial2(acesso,
                        visualizar,
                        sql + where + group + ord,
                        tipo, where, periodo);
                rpt.exibirRelatorio();
                fechar();
            }
        }
        if (rbModelo3.isSelected()) {
            // No period filter here. The year comes from Global.exercicio and the date fields are
            // ignored. The text already ends in " AND ", so where2 starts with a bare condition,
            // not with WHERE.
            sql = " SELECT DISTINCT S.ID_DESTINO, D.NOME AS DESTINO, I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE,"
                    + "G.ID_GRUPO, G.NOME AS GRUPO "
                    + " FROM ESTOQUE_MOVIMENTO S "
                    + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                    + " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO "
                    + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
                    + " WHERE EXTRACT(YEAR FROM S.DATA) = " + Global.exercicio + " AND ";

            // Repeats the órgão, stock, destination, exit type, material and group conditions of
            // where, but omits the date range. sql and where2 go to the model 3 report as separate
            // arguments.
            String where2 = " S.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND S.ID_ESTOQUE = " + Global.id_estoque;

            if (!jrbTodosDestinos.isSelected()) {
                where2 += " AND S.ID_DESTINO = " + codigoNumerico(txtCodDestino.getText());
            }
            if (rbNormal.isSelected()) {
                where2 += " AND S.ENTRADA = 'N' ";
            }
            if (rbTransferencia.isSelected()) {
                where2 += " AND S.ENTRADA = 'T' ";
            }
            if (rbTodas.isSelected()) {
                where2 += " AND S.ENTRADA IN ('N', 'T') ";
            }
            if (cbEspecifico.isSelected()) {
                where2 += " AND I.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText()));
            }
            if (!jrbTodosGrupos.isSelected()) {
                where2 += " AND G.ID_GRUPO = " + codigoNumerico(txtCodGrupo.getText());
            }


            if (txtCodDestino.getText().length() == 0 && !jrbTodosDestinos.isSelected()) {
                Util.mensagemAlerta("Selecione o Destino!");
            } else {
                System.out.println(sql + where2);
                RptSaidaDestinoMaterial3 rpt = new RptSaidaDestinoMaterial3(acesso,
                        visualizar,
                        sql,
                        where2);
                rpt.exibirRelatorio();
                fechar();
            }
        }

    }

    /**
     * Trims and reparses the code, so " 0042 " becomes "42". Null or blank text yields "". Text
     * that is not a whole number makes Long.parseLong throw NumberFormatException, which leaves
     * ok() before any report runs.
     */
    private static String codigoNumerico(String texto) {
        String valor = texto == null ? "" : texto.trim();
        return valor.length() == 0 ? "" : String.valueOf(Long.parseLong(valor));
    }

    /**
     * Returns the destination name for the id within the current stock and records the outcome in
     * destino_encontrado. A miss returns "", so the caller blanks the name field.
     */
    private String buscarDestino(int id_destino) {
        String saida = Funcao.buscarNomeDestino(acesso, id_destino, Global.id_estoque);
        if (saida != null) {
            destino_encontrado = true;
            return saida;
        }
        destino_encontrado = false;
        return "";
    }

    /**
     * Funcao.buscarDestino returns code and name as elements 0 and 1, or null. A hit fills both
     * fields and unticks all destinations. A miss clears them and ticks all destinations.
     */
    private void buscarDestino(String nome) {
        String[] destino = Funcao.buscarDestino(acesso, nome, "Destinos similares", Global.id_estoque);
        if (destino != null) {
            destino_encontrado = true;
            txtCodDestino.setText(destino[0]);
            txtDestino.setText(destino[1]);
            jrbTodosDestinos.setSelected(false);
        } else {
            destino_encontrado = false;
            txtCodDestino.setText("");
            txtDestino.setText("");
            jrbTodosDestinos.setSelected(true);
        }
    }

    /**
     * The callback masks the chosen id with "###.####", the same mask ok() removes. A null
     * material leaves both fields as they were.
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
        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso,
                Global.id_estoque, -1,
                callback,
                Global.exercicio,
                Global.Orgao.id,
                "",
                Global.listaSaidaSaldo, false);
        dlg.requestFocus();
        dlg.setVisible(true);
    }

    /**
     * Searches with no extra condition. On a hit, grupo[1] is the "ID - NOME" text built by the
     * query, so txtGrupo shows the code as well. Storing that text in grupo_escolhido_nome makes
     * the next focus loss skip the search while the text is unchanged.
     */
    private void buscarEstoqueGrupo(String nome) {
        String[] grupo = buscarEstoqueGrupo(acesso, nome, "Grupos similares", null);
        if (grupo != null) {
            grupo_encontrado = true;
            txtCodGrupo.setText(grupo[0]);
            txtGrupo.setText(grupo[1]);
            grupo_escolhido_nome = grupo[1];
            jrbTodosGrupos.setSelected(false);
        } else {
            grupo_encontrado = false;
            grupo_escolhido_nome = null;
            txtCodGrupo.setText("");
            txtGrupo.setText("");
            jrbTodosGrupos.setSelected(true);
        }
    }

    /**
     * Looks up the group name by id for the current stock and records the outcome in
     * grupo_encontrado. A miss returns an empty name.
     */
    private String buscarEstoqueGrupo(int id_real) {
        String saida = DlgMaterialGrupoGeral.buscarNomeGrupo(acesso, Global.id_estoque, id_real);
        if (saida != null) {
            grupo_encontrado = true;
            return saida;
        }
        grupo_encontrado = false;
        return "";
    }

    /**
     * Prefix search on group name. An empty name gives LIKE '%' and matches every group. Zero rows
     * return null and one row returns {id, "id - name"} without any dialog. Several rows open a
     * list dialog, and the user's pick or null is returned.
     */
    public static String[] buscarEstoqueGrupo(final Acesso acesso, String nome, String descricaoJanela, String condicaoExtra) {

        String sql = "SELECT G.ID_GRUPO, G.ID_GRUPO||' - '||G.NOME FROM ESTOQUE_GRUPO G\n"
                + "WHERE G.NOME LIKE " + Util.quotarStr(nome + '%');
        // condicaoExtra is appended raw after AND. A null or empty value adds nothing, as in this
        // class's own call.
        if (condicaoExtra != null && condicaoExtra.length() != 0) {
            sql += " AND " + condicaoExtra;
        }
        sql += " ORDER BY G.NOME";
        System.out.println(sql);
        // getMatrizPura fills the vector with one Object[] per row. Index 0 holds the id and index
        // 1 the "id - name" text.
        final Vector matriz = new Vector();
        acesso.getMatrizPura(sql, matriz);
        if (matriz.size() > 1) {
            EddyListModel mdl = new EddyListModel();
            for (int i = 0; i < matriz.size(); i++) {
                mdl.addElement(((Object[]) matriz.get(i))[1].toString());
            }
            final String[] saida = new String[2];
            // Index -1 from the list dialog stores two nulls. Any other index copies that row's
            // two columns into saida.
            DlgLista.Callback callback = new DlgLista.Callback() {

                public void acao(int indice) {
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
            lista.setVisible(true);
            // The check after setVisible reads what the callback stored. saida starts with null
            // elements, so it also yields null if no selection was ever recorded.
            if (saida[0] == null && saida[1] == null) {
                return null;
            }
            return saida;
        } else if (matriz.size() == 1) {
            Object[] lin = (Object[]) matriz.get(0);
            // A single match is returned directly through Util.extrairStr, without asking the
            // user.
            return new String[]{Util.extrairStr(lin[0]), Util.extrairStr(lin[1])};
        } else {
            return null;
        }
    }
}
