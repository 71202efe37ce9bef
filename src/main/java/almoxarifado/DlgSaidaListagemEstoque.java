/*
 * Collects a stock code, a date range and several filter choices, then builds an SQL query over
 * stock movements and passes it to one of two report classes for printing or on-screen preview.
 * The stock is chosen either by typing its code, which is looked up on every key release, or by
 * typing a name, which is searched when the name field loses focus. Both lookups set the shared
 * flag estoque_encontrado, which the code field's focus-lost handler reads to clear a code that
 * matched nothing. The print and preview buttons and the F5, F6 and F7 hooks all end in fechar or
 * ok. ok assembles four string pieces (select, where, date range with optional grouping, ordering)
 * and disposes the dialog once the report has been shown.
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
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptSaidaListagem;
import relatorio.RptSaidaListagemMaterial;

public class DlgSaidaListagemEstoque extends HotkeyDialog {
    
    /**
     * Radio group for the "Espécie" row; ok turns its choice into an M.TIPO filter, or into no
     * filter for rbTodas1.
     */
    private ButtonGroup GroupEspecie;
    /**
     * Radio group for the "Tipo de Saída" row; ok turns its choice into an M.ENTRADA filter.
     */
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    /**
     * Radio group for "Outras Opções". It has no default selection, so until the user picks one,
     * ok adds no SAIDA_AUTOMATICA filter and passes an empty report title.
     */
    private ButtonGroup OutraOpcao;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    /**
     * Radio group for the "Imprimir por ordem de:" row; ok maps its choice to an ORDER BY column
     * position.
     */
    private ButtonGroup buttonGroup;
    /**
     * When checked, ok switches to the per-item query and RptSaidaListagemMaterial instead of the
     * grouped summary and RptSaidaListagem.
     */
    private JCheckBox cbModelo2;
    private JLabel jLabel10;
    private JLabel jLabel11;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel5;
    private JSeparator jSeparator1;
    private JSeparator jSeparator10;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JSeparator jSeparator9;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbBaixa;
    private JRadioButton rbData;
    private JRadioButton rbDestino;
    private JRadioButton rbDoacao;
    private JRadioButton rbDoc;
    private JRadioButton rbNormal;
    private JRadioButton rbReceb;
    private JRadioButton rbSaidaA;
    private JRadioButton rbSaidaN;
    private JRadioButton rbTodas;
    private JRadioButton rbTodas1;
    private JRadioButton rbTransferencia;
    private JRadioButton rbTroca;
    /**
     * Integer-only stock code; ok concatenates its text straight into the WHERE clause, and an
     * empty text stops ok with an alert.
     */
    private EddyNumericField txtCodEstoque;
    /**
     * Start of the period; its dd/MM/yyyy masked text goes through Util.brToJavaDate before being
     * quoted into the BETWEEN clause.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    private JTextField txtEstoque;
    

    /**
     * Builds and lays out every widget: a header panel at the top, the action buttons at the
     * bottom and the filter body in the centre. It also sets the default radio selections that ok
     * relies on and wires each widget's listener to the handlers below.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        GroupEspecie = new ButtonGroup();
        OutraOpcao = new ButtonGroup();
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        jLabel5 = new JLabel();
        rbData = new JRadioButton();
        rbDestino = new JRadioButton();
        rbDoc = new JRadioButton();
        rbReceb = new JRadioButton();
        jLabel7 = new JLabel();
        jSeparator6 = new JSeparator();
        jLabel8 = new JLabel();
        rbTodas = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTransferencia = new JRadioButton();
        jLabel9 = new JLabel();
        txtCodEstoque = new EddyNumericField();
        txtEstoque = new JTextField();
        jSeparator7 = new JSeparator();
        rbDoacao = new JRadioButton();
        rbBaixa = new JRadioButton();
        rbTodas1 = new JRadioButton();
        jLabel10 = new JLabel();
        jSeparator8 = new JSeparator();
        jLabel11 = new JLabel();
        rbSaidaN = new JRadioButton();
        rbSaidaA = new JRadioButton();
        jSeparator9 = new JSeparator();
        cbModelo2 = new JCheckBox();
        jSeparator10 = new JSeparator();
        rbTroca = new JRadioButton();

        // Closing the window disposes the dialog, the same as fechar does.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so the image has to be present in the resources
        // or building the dialog fails.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle are stacked on the left, and a stretchable gap pushes the icon to the
        // right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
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

        // The header goes NORTH, the button bar SOUTH and the filter body CENTER of the content
        // pane.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancel, print and preview here do the same as the F5, F6 and F7 hooks below, matching
        // the labels on the buttons.
        btnCancelar2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new ActionListener() {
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
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The buttons are right-aligned in the order print, preview, cancel, with the separator
        // stretched across the full width above them.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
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

        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask limits input to the day/month/year shape that Util.brToJavaDate converts inside
        // ok.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período:");

        rbData.setBackground(new Color(255, 255, 255));
        // rbData, rbDestino, rbDoc and rbReceb share buttonGroup, so exactly one ordering is
        // active, and rbData is preselected.
        buttonGroup.add(rbData);
        rbData.setFont(new Font("Dialog", 0, 11));
        rbData.setSelected(true);
        rbData.setText("Data");
        rbData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbData.setMargin(new Insets(0, 0, 0, 0));
        rbData.setOpaque(false);
        rbData.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbDataActionPerformed(evt);
            }
        });

        rbDestino.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbDestino);
        rbDestino.setFont(new Font("Dialog", 0, 11));
        rbDestino.setText("Destino");
        rbDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDestino.setMargin(new Insets(0, 0, 0, 0));
        rbDestino.setOpaque(false);
        rbDestino.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbDestinoActionPerformed(evt);
            }
        });

        rbDoc.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbDoc);
        rbDoc.setFont(new Font("Dialog", 0, 11));
        rbDoc.setText("Documento");
        rbDoc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoc.setMargin(new Insets(0, 0, 0, 0));
        rbDoc.setOpaque(false);

        rbReceb.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbReceb);
        rbReceb.setFont(new Font("Dialog", 0, 11));
        rbReceb.setText("Recebedor");
        rbReceb.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbReceb.setMargin(new Insets(0, 0, 0, 0));
        rbReceb.setOpaque(false);

        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("Imprimir por ordem de:");

        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Saída");

        rbTodas.setBackground(new Color(255, 255, 255));
        // rbTodas is preselected, so by default ok filters on M.ENTRADA IN ('N', 'T').
        GroupFornecedor.add(rbTodas);
        rbTodas.setFont(new Font("Dialog", 0, 11));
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
        GroupFornecedor.add(rbNormal);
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
        GroupFornecedor.add(rbTransferencia);
        rbTransferencia.setFont(new Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setText("Selecione o estoque:");

        // An empty decimal format together with setIntegerOnly keeps the code a whole number,
        // which buscarEstoque(int) needs after Integer.parseInt.
        txtCodEstoque.setDecimalFormat("");
        txtCodEstoque.setFont(new Font("Dialog", 1, 11));
        txtCodEstoque.setIntegerOnly(true);
        txtCodEstoque.setName("ID_FORNECEDOR");
        // Enter in the code field calls an empty handler; the lookup has already been done on key
        // release.
        txtCodEstoque.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                txtCodEstoqueActionPerformed(evt);
            }
        });
        // Focus-lost runs after the key-release lookups and clears both fields when the last
        // lookup found nothing.
        txtCodEstoque.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCodEstoqueFocusLost(evt);
            }
        });
        txtCodEstoque.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                txtCodEstoqueKeyReleased(evt);
            }
        });

        txtEstoque.setFont(new Font("Dialog", 1, 11));
        // Leaving the name field runs a name search, which can overwrite the code field with the
        // match.
        txtEstoque.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtEstoqueFocusLost(evt);
            }
        });

        rbDoacao.setBackground(new Color(255, 255, 255));
        // rbDoacao, rbBaixa, rbTodas1 and rbTroca share GroupEspecie; rbTodas1 is preselected,
        // which means no M.TIPO filter.
        GroupEspecie.add(rbDoacao);
        rbDoacao.setFont(new Font("Dialog", 0, 11));
        rbDoacao.setText("Doação");
        rbDoacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoacao.setMargin(new Insets(0, 0, 0, 0));
        rbDoacao.setOpaque(false);
        rbDoacao.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbDoacaoActionPerformed(evt);
            }
        });

        rbBaixa.setBackground(new Color(255, 255, 255));
        GroupEspecie.add(rbBaixa);
        rbBaixa.setFont(new Font("Dialog", 0, 11));
        rbBaixa.setText("Baixa");
        rbBaixa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbBaixa.setMargin(new Insets(0, 0, 0, 0));
        rbBaixa.setOpaque(false);
        rbBaixa.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbBaixaActionPerformed(evt);
            }
        });

        rbTodas1.setBackground(new Color(255, 255, 255));
        GroupEspecie.add(rbTodas1);
        rbTodas1.setFont(new Font("Dialog", 0, 11));
        rbTodas1.setSelected(true);
        rbTodas1.setText("Todas");
        rbTodas1.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas1.setMargin(new Insets(0, 0, 0, 0));
        rbTodas1.setOpaque(false);
        rbTodas1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbTodas1ActionPerformed(evt);
            }
        });

        jLabel10.setFont(new Font("Dialog", 1, 11));
        jLabel10.setText("Espécie");

        jLabel11.setFont(new Font("Dialog", 1, 11));
        jLabel11.setText("Outras Opções");

        rbSaidaN.setBackground(new Color(255, 255, 255));
        // rbSaidaN and rbSaidaA share OutraOpcao, and neither one starts selected.
        OutraOpcao.add(rbSaidaN);
        rbSaidaN.setFont(new Font("Dialog", 0, 11));
        rbSaidaN.setText("Saída Normal");
        rbSaidaN.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaidaN.setMargin(new Insets(0, 0, 0, 0));
        rbSaidaN.setOpaque(false);
        rbSaidaN.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbSaidaNActionPerformed(evt);
            }
        });

        rbSaidaA.setBackground(new Color(255, 255, 255));
        OutraOpcao.add(rbSaidaA);
        rbSaidaA.setFont(new Font("Dialog", 0, 11));
        rbSaidaA.setText("Saída Automática");
        rbSaidaA.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaidaA.setMargin(new Insets(0, 0, 0, 0));
        rbSaidaA.setOpaque(false);
        rbSaidaA.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbSaidaAActionPerformed(evt);
            }
        });

        cbModelo2.setBackground(new Color(255, 255, 255));
        cbModelo2.setFont(new Font("Tahoma", 1, 11));
        cbModelo2.setText("Modelo 2");
        cbModelo2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbModelo2ActionPerformed(evt);
            }
        });

        rbTroca.setBackground(new Color(255, 255, 255));
        GroupEspecie.add(rbTroca);
        rbTroca.setFont(new Font("Dialog", 0, 11));
        rbTroca.setText("Troca");
        rbTroca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTroca.setMargin(new Insets(0, 0, 0, 0));
        rbTroca.setOpaque(false);
        rbTroca.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                rbTrocaActionPerformed(evt);
            }
        });

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally, the separators span the full width, and each filter row is a sequential
        // group padded by a trailing gap that can grow.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                        .add(4, 4, 4)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbTodas)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbNormal)
                        .add(6, 6, 6)
                        .add(rbTransferencia))
                    .add(jLabel8)
                    .add(jLabel5)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(txtCodEstoque, GroupLayout.PREFERRED_SIZE, 49, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtEstoque, GroupLayout.DEFAULT_SIZE, 248, Short.MAX_VALUE)))
                .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jSeparator7, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jSeparator6, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbTodas1)
                        .add(19, 19, 19)
                        .add(rbBaixa)
                        .add(17, 17, 17)
                        .add(rbDoacao)
                        .add(18, 18, 18)
                        .add(rbTroca))
                    .add(jLabel10))
                .addContainerGap(67, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel11)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbSaidaN)
                        .add(18, 18, 18)
                        .add(rbSaidaA)))
                .addContainerGap(113, Short.MAX_VALUE))
            .add(jSeparator8, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator9, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rbData)
                            .add(rbDestino))
                        .add(16, 16, 16)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(rbDoc)
                            .add(rbReceb)))
                    .add(jLabel7))
                .addContainerGap(173, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel9)
                .addContainerGap(197, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(102, 102, 102)
                .add(cbModelo2)
                .addContainerGap(144, Short.MAX_VALUE))
            .add(jSeparator10, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        // Vertically, the sections run stock, period, exit type, species, other options, ordering,
        // then the Modelo 2 box, each divided by a thin separator.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCodEstoque, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(txtEstoque, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(10, 10, 10)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(8, 8, 8)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel10)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas1)
                    .add(rbBaixa)
                    .add(rbDoacao)
                    .add(rbTroca))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel11)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbSaidaN)
                    .add(rbSaidaA))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator9, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbData)
                    .add(rbDoc))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbDestino)
                    .add(rbReceb, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator10, GroupLayout.PREFERRED_SIZE, 4, GroupLayout.PREFERRED_SIZE)
                .add(8, 8, 8)
                .add(cbModelo2)
                .addContainerGap(14, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes computed by the layouts above.
        pack();
    }

    /**
     * Turns the typed name into a search whose result fills or clears both stock fields.
     */
    private void txtEstoqueFocusLost(FocusEvent evt)
    {
        buscarEstoque(txtEstoque.getText());
    }

    /**
     * Called on every key release, so the name follows the code as it is typed. For example,
     * typing "1" and then "12" looks up stock 1 and then stock 12. Text that is not an integer,
     * such as an empty field after backspace, only blanks the name.
     */
    private void txtCodEstoqueKeyReleased(KeyEvent evt)
    {
        if(Util.isInteger(txtCodEstoque.getText())){
            txtEstoque.setText(buscarEstoque(Integer.parseInt(txtCodEstoque.getText())));
        }else{
            txtEstoque.setText("");
        }
    }

    /**
     * Uses the flag set by the latest buscarEstoque call, so a code that matched no stock does not
     * stay in the field when focus leaves it.
     */
    private void txtCodEstoqueFocusLost(FocusEvent evt)
    {
        if(!estoque_encontrado){
            txtCodEstoque.setText("");
            txtEstoque.setText("");
        }
       
    }

    private void txtCodEstoqueActionPerformed(ActionEvent evt)
    {
    }

    /**
     * This radio handler and the similar ones below do nothing; ok reads the selections only when
     * the query is built.
     */
    private void rbNormalActionPerformed(ActionEvent evt)
    {
    }

    private void rbTodasActionPerformed(ActionEvent evt)
    {
    }

    private void rbDestinoActionPerformed(ActionEvent evt)
    {
    }

    private void rbDataActionPerformed(ActionEvent evt)
    {
    }

    private void btnCancelarActionPerformed(ActionEvent evt)
    {
        fechar();
    }

    /**
     * Print sends false as the preview flag, and the preview button below sends true.
     */
    private void btnImprimirActionPerformed(ActionEvent evt)
    {
        ok(false);
    }

    private void btnVizualizarActionPerformed(ActionEvent evt)
    {
        ok(true);
    }

    private void rbDoacaoActionPerformed(ActionEvent evt)
    {
    }

    private void rbBaixaActionPerformed(ActionEvent evt)
    {
    }

    private void rbTodas1ActionPerformed(ActionEvent evt)
    {
    }

    private void rbSaidaNActionPerformed(ActionEvent evt)
    {
    }

    private void rbSaidaAActionPerformed(ActionEvent evt)
    {
    }

    private void cbModelo2ActionPerformed(ActionEvent evt)
    {
    }

    private void rbTrocaActionPerformed(ActionEvent evt)
    {
    }

    /**
     * These override HotkeyDialog's F5, F6 and F7 hooks with the same actions as the cancel, print
     * and preview buttons.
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
     * F3, F4 and F12 are bound by configurarAtalhos to these empty actions, so the keys are taken
     * by the body panel but do nothing.
     */
    private class EventoF3 extends AbstractAction {
        public void actionPerformed(ActionEvent e) 
        {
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
    
    /**
     * Enter moves focus to the next component, unless the focus owner's class is exactly JButton.
     * The comparison uses getClass, so a JButton subclass would still pass focus on.
     */
    private class EventoENTER extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if(c.getClass() != JButton.class)
                c.transferFocus();
        }
    }
    
    /**
     * One shared action instance per key, registered in the body panel's ActionMap under the key's
     * name.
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
     * Binds F3, F4, F5, F6, F12 and Enter with WHEN_IN_FOCUSED_WINDOW, so the keys fire while any
     * component in the dialog has focus, not only the body panel. Each input-map name must match
     * the action-map key put next to it.
     */
    private void configurarAtalhos(){
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3,0),"F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4,0),"F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5,0),"F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6,0),"F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12,0),"F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER,0),"ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
   
    /**
     * Result of the latest stock lookup by code or by name; txtCodEstoqueFocusLost reads it to
     * decide whether to clear the fields.
     */
    private boolean estoque_encontrado = false;
    /**
     * Passed to the stock lookups in Funcao and to both report constructors.
     */
    private Acesso acesso;
    private int n_tent = 0;
  
    /**
     * Only calls the superclass; this constructor alone builds no widgets, so the Acesso
     * constructor runs initComponents after chaining here.
     */
    public DlgSaidaListagemEstoque(Frame parent, boolean modal) {
        super(parent, modal);      
    }
    
    /**
     * Runs initComponents before anything touches labTitulo or txtData1, because those fields are
     * null until it runs. Focus is then placed on the start date.
     */
    public DlgSaidaListagemEstoque(Acesso acesso){
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // Copies the header text into the field titulo and writes it back, so the displayed header
        // stays "IMPRIMIR".
        this.titulo = labTitulo.getText();
        labTitulo.setText(titulo);
        centralizar();
        txtData1.requestFocus();
    }

    private void fechar(){
        dispose();
    }
    
    /**
     * The visualizar flag is passed on to the report unchanged, true for preview and false for
     * print. Only the stock code is checked; the dates are converted as typed. The text is built
     * as sql + where + cmd + ord. For example, with code 7, Normal, Baixa, order by Documento and
     * Modelo 2 unchecked, where holds the org, stock and two filters, cmd holds the BETWEEN plus
     * "GROUP BY 1,2,3,4,5", and ord is "ORDER BY 2".
     */
    private void ok(Boolean visualizar){
        if(txtCodEstoque.getText().length() == 0){
            Util.mensagemAlerta("É necessário selecionar um estoque!");
            return;
        }
        
        // Opens the WHERE clause with the current organ, taken from Global.Orgao and quoted, and
        // with the stock code as an unquoted number. Every later filter is appended as an " AND
        // ..." fragment.
        String where = "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ID_ESTOQUE = "+txtCodEstoque.getText() + '\n';
        // The date condition is kept apart from where and joined after it. That lets the option
        // filters added further down still land before BETWEEN and before any GROUP BY.
        String cmd = "AND M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " +
               Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
                
        // The summary SELECT has five plain columns plus SUM(I.VL_TOTAL), so it groups by
        // positions 1 to 5. The per-item Modelo 2 SELECT has no aggregate and is left ungrouped.
        if(!cbModelo2.isSelected()){
            cmd += " GROUP BY 1,2,3,4,5\n";
        }
        
        // The choices in GroupFornecedor exclude each other, so at most one of these three
        // M.ENTRADA conditions is added.
        if(rbTodas.isSelected()){
            where += " AND M.ENTRADA IN ('N', 'T') ";
        }
        
        if(rbNormal.isSelected()){
            where += " AND M.ENTRADA = 'N' ";
        }
                
        if(rbTransferencia.isSelected()){
            where += " AND M.ENTRADA = 'T' ";
        }
        
        // "Todas" under Espécie appends only a space, so movements of every M.TIPO are included.
        if(rbTodas1.isSelected()){
           where += " ";
        }
        if(rbBaixa.isSelected()){
            where += " AND M.TIPO = 'B' ";
        }
        if(rbDoacao.isSelected()){
            where += " AND M.TIPO = 'D' ";
        }
        
        if(rbTroca.isSelected()){
            where += " AND M.TIPO = 'O' ";
        }
        
        String ord = "";
        String sql ="";
        
        // Both SELECTs keep DATA, DOCUMENTO, ID_RCMS, RECEBEDOR and DESTINO at positions 1 to 5.
        // That is why the same ORDER BY numbers work for either model.
        if(cbModelo2.isSelected()){
        sql = "SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.NOME AS DESTINO, I.ID_MATERIAL, MA.NOME AS MATERIAL, I.QUANTIDADE, I.VL_UNITARIO, I.VL_TOTAL\n" +
               "FROM ESTOQUE_MOVIMENTO M\n" +
               "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n" +
               "INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL\n" +
               "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n";
        }else{
            sql = "SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.NOME AS DESTINO, SUM(I.VL_TOTAL) AS VL_TOTAL\n" +
               "FROM ESTOQUE_MOVIMENTO M\n" +
               "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n" +
               "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n";
        }
        
        // Starts from "ORDER BY 1", the date column, in case no ordering button is selected; each
        // branch below resets ord before appending its own column.
        ord = "ORDER BY 1";
        if(rbData.isSelected()){
            ord = "";
            ord += "ORDER BY 1\n";
        }
        if(rbDoc.isSelected()){
            ord = "";
            ord += "ORDER BY 2\n";
        }
        // Destino sorts by position 5, the D.NOME alias, and Recebedor by position 4, not by their
        // order on screen.
        if(rbDestino.isSelected()){
            ord = "";
            ord += "ORDER BY 5\n";
        }
        if(rbReceb.isSelected()){
            ord = "";
            ord += "ORDER BY 4\n";
        }
        
        // titulo
        String titulo = "";
        // This local titulo shadows the field of the same name, so only the report receives it and
        // the dialog header stays as it is. A movement with SAIDA_AUTOMATICA equal to 'N', to the
        // text 'null' or to SQL NULL counts as normal.
        if(rbSaidaN.isSelected()){
            titulo = "SAÍDA NORMAL - BAIXA";
            where += " AND (M.SAIDA_AUTOMATICA IN ('N', 'null') OR M.SAIDA_AUTOMATICA IS NULL)";
        }
        if(rbSaidaA.isSelected()){
            titulo = "SAÍDA AUTOMÁTICA";
            where += " AND M.SAIDA_AUTOMATICA = 'S' ";
        }
        
        // Writes the full query to standard output before the report runs.
        System.out.println(sql + where + cmd + ord);
        
        // Each branch shows its report and then disposes the dialog, so one dialog produces one
        // report.
        if(cbModelo2.isSelected()){            
            RptSaidaListagemMaterial rpt = new RptSaidaListagemMaterial(acesso, visualizar, sql + where + cmd + ord, titulo, this);
            rpt.exibirRelatorio();
            fechar();
        }else{    
            RptSaidaListagem rpt = new RptSaidaListagem(acesso, visualizar, sql + where + cmd + ord, titulo, this);
            rpt.exibirRelatorio();
            fechar();
        }      
    }
    
    /**
     * Returns the stock name for a numeric code, or "" when Funcao.buscarNomeEstoque returns null.
     * The name field is cleared in that case, and the flag records whether a match was found.
     */
    private String buscarEstoque(int id_real) {
        String saida = Funcao.buscarNomeEstoque(acesso, id_real);
        if(saida != null){
            estoque_encontrado = true;
            return saida;
        }else{
            estoque_encontrado = false;
            return "";
        }
    }
    
    
 /**
  * Searches stocks by name, with "Estoques similares" passed as the search title. On success,
  * element 0 of the result fills the code field and element 1 the name field; a null result clears
  * both and marks the stock as not found.
  */
 private void buscarEstoque(String nome) {
        String[] estoque = Funcao.buscarEstoque(acesso, nome, "Estoques similares", null);
        if(estoque != null){
            estoque_encontrado = true;
            txtCodEstoque.setText(estoque[0]);
            txtEstoque.setText(estoque[1]);
        }else{
            estoque_encontrado = false;
            txtCodEstoque.setText("");
            txtEstoque.setText("");            
        }
    }

    
}
