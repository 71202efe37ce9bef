/*
 * Collects a date range plus filter and ordering choices for stock movement items, turns them into
 * one SQL SELECT, and hands that text to RptSaidaItemListagem to print or preview. The Acesso
 * constructor runs initComponents, which builds a header, a body of radio groups and date fields,
 * and a button bar. Those widgets are the only state that ok() reads when it builds the query. The
 * Imprimir and Visualizar buttons and the eventoF6 and eventoF7 methods call ok with false or
 * true, while Cancelar and eventoF5 call fechar. Because ok itself ends with fechar, one completed
 * report request disposes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptSaidaItemListagem;

/**
 * Modal dialog whose radio button selections and two date fields are read only when a report is
 * requested; until then the listeners below do nothing that changes the form.
 */
public class DlgSaidaItemListagem extends HotkeyDialog {

    /**
     * Groups rbSaidaN and rbSaidaA. Unlike the other three groups it starts with neither button
     * selected, so ok() adds no SAIDA_AUTOMATICA condition and passes an empty title until the
     * user picks one. Clicking a button in a ButtonGroup cannot return the group to that empty
     * state.
     */
    private ButtonGroup OutraOpcao;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    /**
     * Holds rbTodas, rbNormal and rbTransferencia, which choose the MO.ENTRADA condition. rbTodas
     * starts selected, so ok() always appends exactly one ENTRADA condition.
     */
    private ButtonGroup buttonGroup;
    /**
     * Holds the four species buttons rbEspBaixa, rbEspDoacao, rbEspTransferencia and rbTroca, each
     * mapped to one MO.TIPO letter in ok(). rbEspBaixa starts selected, so exactly one TIPO
     * condition is appended.
     */
    private ButtonGroup buttonGroup1;
    /**
     * Holds the five ordering buttons. rbOrdemData starts selected, so ok() always ends the query
     * with one ORDER BY clause.
     */
    private ButtonGroup buttonGroup2;
    private JLabel jLabel10;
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
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbEspBaixa;
    private JRadioButton rbEspDoacao;
    private JRadioButton rbEspTransferencia;
    private JRadioButton rbNormal;
    private JRadioButton rbOrdemCodMaterial;
    private JRadioButton rbOrdemData;
    private JRadioButton rbOrdemDestino;
    private JRadioButton rbOrdemMaterial;
    private JRadioButton rbOrdemRcms;
    private JRadioButton rbSaidaA;
    private JRadioButton rbSaidaN;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    private JRadioButton rbTroca;
    /**
     * Start of the period. Its text goes into the lower BETWEEN bound after Util.brToJavaDate, and
     * unchanged into the periodo caption.
     */
    private EddyFormattedTextField txtData1;
    /**
     * End of the period, used the same way as txtData1 for the upper BETWEEN bound and the second
     * half of the caption.
     */
    private EddyFormattedTextField txtData2;

    /**
     * Creates every widget, puts the radio buttons in their groups with their default selections,
     * wires the listeners, and places three panels in the content pane's BorderLayout: jPanel1 at
     * NORTH as a header, jPanel2 wrapping the button bar jPanel5 at SOUTH, and pnlCorpo at CENTER.
     * Every widget field stays null until this runs, so ok() and the focus call in the constructor
     * depend on it having run first.
     */
    private void initComponents() {//GEN-BEGIN:initComponents

        // All four groups have to exist before any radio button is added to them further down.
        buttonGroup = new ButtonGroup();
        buttonGroup1 = new ButtonGroup();
        OutraOpcao = new ButtonGroup();
        buttonGroup2 = new ButtonGroup();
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
        jLabel5 = new JLabel();
        jSeparator5 = new JSeparator();
        rbTodas = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTransferencia = new JRadioButton();
        jLabel7 = new JLabel();
        rbEspDoacao = new JRadioButton();
        rbEspBaixa = new JRadioButton();
        jLabel8 = new JLabel();
        rbEspTransferencia = new JRadioButton();
        jSeparator6 = new JSeparator();
        jSeparator7 = new JSeparator();
        jLabel9 = new JLabel();
        rbSaidaN = new JRadioButton();
        rbSaidaA = new JRadioButton();
        rbTroca = new JRadioButton();
        rbOrdemData = new JRadioButton();
        rbOrdemRcms = new JRadioButton();
        rbOrdemCodMaterial = new JRadioButton();
        rbOrdemDestino = new JRadioButton();
        jSeparator8 = new JSeparator();
        rbOrdemMaterial = new JRadioButton();
        jLabel10 = new JLabel();

        // Closing the window with its frame button disposes it, the same end state that fechar()
        // produces.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Keeps labTitulo and jLabel2 stacked on the left and the icon on the right. The preferred
        // gap between them may grow up to Short.MAX_VALUE, so widening the dialog pushes the icon
        // to the right edge.
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(jPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(labTitulo)
                        .add(jLabel2))
                        .addPreferredGap(LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                        .add(jLabel6)
                        .addContainerGap()));
        // Vertically the icon may stretch to fill the height taken by the two stacked labels
        // beside it.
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
                        .addContainerGap()));
        // The header goes at NORTH; the button bar and the form body are added to SOUTH and CENTER
        // further down.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        // The mnemonics let Alt+C, Alt+O and Alt+V trigger the three buttons. The F5, F6 and F7 in
        // the labels match eventoF5, eventoF6 and eventoF7 further down.
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancelar reads nothing from the form; it only disposes the dialog.
        btnCancelar2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        // Imprimir requests the report with visualizar set to false.
        btnImprimir1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        // Visualizar requests the same report with visualizar set to true; the query built is
        // identical to the Imprimir one.
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The leading container gap can grow without bound, so the three buttons stay packed
        // against the right edge in the order Imprimir, Visualizar, Cancelar. The separator spans
        // the full width above them.
        jPanel5Layout.setHorizontalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(2, jPanel5Layout.createSequentialGroup()
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .add(btnImprimir1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnVisualizar)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(btnCancelar2)
                        .addContainerGap())
                        .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE));
        // The separator is fixed at 10 pixels high and the Visualizar and Cancelar buttons at 25
        // pixels. All three buttons share a baseline row under the separator.
        jPanel5Layout.setVerticalGroup(
                jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
                        .add(2, jPanel5Layout.createSequentialGroup()
                        .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                        .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnCancelar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                        .add(btnImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                        .addContainerGap()));
        // jPanel2 only wraps the button bar, giving it a preferred height of 50 at the bottom of
        // the dialog.
        jPanel2.add(jPanel5, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask shapes the text that ok() later converts with Util.brToJavaDate and also copies
        // unchanged into the report period caption.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        // This label sits between the two date fields, and the same word joins them in the periodo
        // caption built in ok().
        jLabel3.setText("\u00e0");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o per\u00edodo:");

        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        // rbTodas is selected by default, so a fresh dialog filters on MO.ENTRADA IN ('N', 'T').
        buttonGroup.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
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

        rbNormal.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbNormal);
        rbNormal.setFont(new java.awt.Font("Dialog", 0, 11));
        rbNormal.setText("Normal");
        rbNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        rbTransferencia.setBackground(new java.awt.Color(255, 255, 255));
        // rbTransferencia has no action listener. Like every radio button here, it affects the
        // result only through isSelected() in ok().
        buttonGroup.add(rbTransferencia);
        rbTransferencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTransferencia.setText("Transfer\u00eancia");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Tipo de Sa\u00edda:");

        rbEspDoacao.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbEspDoacao);
        rbEspDoacao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbEspDoacao.setText("Doa\u00e7\u00e3o");
        rbEspDoacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbEspDoacao.setMargin(new Insets(0, 0, 0, 0));
        rbEspDoacao.setOpaque(false);
        rbEspDoacao.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbEspDoacaoActionPerformed(evt);
            }
        });

        rbEspBaixa.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbEspBaixa);
        rbEspBaixa.setFont(new java.awt.Font("Dialog", 0, 11));
        // Baixa is the default species, so a fresh dialog adds MO.TIPO = 'B'.
        rbEspBaixa.setSelected(true);
        rbEspBaixa.setText("Baixa");
        rbEspBaixa.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbEspBaixa.setMargin(new Insets(0, 0, 0, 0));
        rbEspBaixa.setOpaque(false);
        rbEspBaixa.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbEspBaixaActionPerformed(evt);
            }
        });

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Esp\u00e9cie da Sa\u00edda:");

        rbEspTransferencia.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup1.add(rbEspTransferencia);
        rbEspTransferencia.setFont(new java.awt.Font("Dialog", 0, 11));
        rbEspTransferencia.setText("Transfer\u00eancia");
        rbEspTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbEspTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbEspTransferencia.setOpaque(false);

        jLabel9.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel9.setText("Outras Op\u00e7\u00f5es");

        rbSaidaN.setBackground(new java.awt.Color(255, 255, 255));
        // rbSaidaN starts unselected, which leaves the OutraOpcao group empty when the dialog
        // opens.
        OutraOpcao.add(rbSaidaN);
        rbSaidaN.setFont(new java.awt.Font("Dialog", 0, 11));
        rbSaidaN.setText("Sa\u00edda Normal");
        rbSaidaN.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaidaN.setMargin(new Insets(0, 0, 0, 0));
        rbSaidaN.setOpaque(false);
        rbSaidaN.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbSaidaNActionPerformed(evt);
            }
        });

        rbSaidaA.setBackground(new java.awt.Color(255, 255, 255));
        OutraOpcao.add(rbSaidaA);
        rbSaidaA.setFont(new java.awt.Font("Dialog", 0, 11));
        rbSaidaA.setText("Sa\u00edda Autom\u00e1tica");
        rbSaidaA.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaidaA.setMargin(new Insets(0, 0, 0, 0));
        rbSaidaA.setOpaque(false);
        rbSaidaA.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbSaidaAActionPerformed(evt);
            }
        });

        rbTroca.setBackground(new java.awt.Color(255, 255, 255));
        // rbTroca belongs to buttonGroup1 with the species buttons, even though it is created
        // after the Outras Opções buttons. ok() maps it to MO.TIPO = 'O'.
        buttonGroup1.add(rbTroca);
        rbTroca.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTroca.setText("Troca");
        rbTroca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTroca.setMargin(new Insets(0, 0, 0, 0));
        rbTroca.setOpaque(false);

        rbOrdemData.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemData);
        rbOrdemData.setFont(new java.awt.Font("Dialog", 0, 11));
        // Data is the default order, which ok() turns into ORDER BY 1, the MO.DATA column.
        rbOrdemData.setSelected(true);
        rbOrdemData.setText("Data");
        rbOrdemData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemData.setMargin(new Insets(0, 0, 0, 0));
        rbOrdemData.setOpaque(false);
        rbOrdemData.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbOrdemDataActionPerformed(evt);
            }
        });

        rbOrdemRcms.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemRcms);
        rbOrdemRcms.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemRcms.setText("Rcms");
        rbOrdemRcms.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemRcms.setMargin(new Insets(0, 0, 0, 0));
        rbOrdemRcms.setOpaque(false);
        rbOrdemRcms.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbOrdemRcmsActionPerformed(evt);
            }
        });

        rbOrdemCodMaterial.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemCodMaterial);
        rbOrdemCodMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemCodMaterial.setText("C\u00f3digo Material");
        rbOrdemCodMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemCodMaterial.setMargin(new Insets(0, 0, 0, 0));
        rbOrdemCodMaterial.setOpaque(false);
        rbOrdemCodMaterial.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbOrdemCodMaterialActionPerformed(evt);
            }
        });

        rbOrdemDestino.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemDestino);
        rbOrdemDestino.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemDestino.setText("Destino");
        rbOrdemDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemDestino.setMargin(new Insets(0, 0, 0, 0));
        rbOrdemDestino.setOpaque(false);
        rbOrdemDestino.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbOrdemDestinoActionPerformed(evt);
            }
        });

        rbOrdemMaterial.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup2.add(rbOrdemMaterial);
        rbOrdemMaterial.setFont(new java.awt.Font("Dialog", 0, 11));
        rbOrdemMaterial.setText("Nome Material");
        rbOrdemMaterial.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOrdemMaterial.setMargin(new Insets(0, 0, 0, 0));
        rbOrdemMaterial.setOpaque(false);
        rbOrdemMaterial.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbOrdemMaterialActionPerformed(evt);
            }
        });

        jLabel10.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel10.setText("Ordem:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Each body row is its own sequential group with a trailing container gap that can grow to
        // Short.MAX_VALUE, so rows stay left-aligned as the dialog widens. The date row starts
        // with a fixed 20 pixel indent, and both date fields are fixed at 80 pixels wide with the
        // 6 pixel label between them.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(2, jSeparator1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(rbTodas)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbNormal)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbTransferencia)
                        .addContainerGap(118, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(20, 20, 20)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addContainerGap(129, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel5)
                        .addContainerGap(210, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel7)
                        .addContainerGap(237, Short.MAX_VALUE))
                        .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                        .addContainerGap())
                        .add(2, pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                        .addContainerGap())
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbEspBaixa)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbEspDoacao)
                        .add(6, 6, 6)
                        .add(rbEspTransferencia)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbTroca))
                        .add(jLabel8))
                        .addContainerGap(65, Short.MAX_VALUE))
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel9)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbSaidaN)
                        .add(18, 18, 18)
                        .add(rbSaidaA)))
                        .addContainerGap(113, Short.MAX_VALUE))
                        .add(2, pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator8, GroupLayout.DEFAULT_SIZE, 313, Short.MAX_VALUE)
                        .addContainerGap())
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(jLabel10)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(rbOrdemData)
                        .add(rbOrdemRcms))
                        .add(26, 26, 26)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbOrdemDestino)
                        .add(44, 44, 44)
                        .add(rbOrdemMaterial))
                        .add(rbOrdemCodMaterial))))
                        .addContainerGap(60, Short.MAX_VALUE)));
        // Stacks the sections in the order period, Tipo de Saída, Espécie da Saída, Outras Opções
        // and Ordem. jSeparator5, jSeparator7 and jSeparator6 are fixed at 2 pixels, while
        // jSeparator1 and jSeparator8 use their preferred height. The ordering buttons sit with
        // Data above Rcms, and Destino and Nome Material on one row above Código Material.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel5)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                        .add(jLabel3))
                        .add(15, 15, 15)
                        .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel7)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(rbTodas)
                        .add(rbNormal)
                        .add(rbTransferencia))
                        .addPreferredGap(LayoutStyle.UNRELATED)
                        .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel8)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(rbEspBaixa)
                        .add(rbEspDoacao, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                        .add(rbEspTransferencia)
                        .add(rbTroca))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel9)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(rbSaidaN)
                        .add(rbSaidaA))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jSeparator8, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel10)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbOrdemData)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbOrdemRcms))
                        .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                        .add(rbOrdemDestino)
                        .add(rbOrdemMaterial))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(rbOrdemCodMaterial)))
                        .addContainerGap(18, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // pack() sizes the dialog to the preferred sizes the layouts compute, so it has to come
        // after every panel has been added.
        pack();
    }//GEN-END:initComponents

    /**
     * Handler for the Cancelar button; it only disposes the dialog.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Handler for the Imprimir button, sharing ok() with Visualizar.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Handler for the Visualizar button; it differs from Imprimir only in the flag passed to ok().
     */
    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void rbEspBaixaActionPerformed(ActionEvent evt) {
    }

    private void rbEspDoacaoActionPerformed(ActionEvent evt) {
    }

    private void rbNormalActionPerformed(ActionEvent evt) {
    }

    private void rbTodasActionPerformed(ActionEvent evt) {
    }

    private void rbSaidaNActionPerformed(ActionEvent evt) {
    }

    private void rbSaidaAActionPerformed(ActionEvent evt) {
    }

    private void rbOrdemDataActionPerformed(ActionEvent evt) {
    }

    private void rbOrdemRcmsActionPerformed(ActionEvent evt) {
    }

    private void rbOrdemCodMaterialActionPerformed(ActionEvent evt) {
    }

    private void rbOrdemDestinoActionPerformed(ActionEvent evt) {
    }

    private void rbOrdemMaterialActionPerformed(ActionEvent evt) {
    }

    /**
     * Does the same as the Cancelar button, whose label shows F5.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Does the same as the Imprimir button, whose label shows F6.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * The F7 keyboard hook matches the Visualizar button.
     */
    protected void eventoF7() {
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

        // ENTER moves focus to the next component, except when a button has focus
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    private DlgSaidaItemListagem.EventoF3 evF3 = new DlgSaidaItemListagem.EventoF3();
    private DlgSaidaItemListagem.EventoF4 evF4 = new DlgSaidaItemListagem.EventoF4();
    private DlgSaidaItemListagem.EventoF5 evF5 = new DlgSaidaItemListagem.EventoF5();
    private DlgSaidaItemListagem.EventoF6 evF6 = new DlgSaidaItemListagem.EventoF6();
    private DlgSaidaItemListagem.EventoF12 evF12 = new DlgSaidaItemListagem.EventoF12();
    private DlgSaidaItemListagem.EventoENTER evENTER = new DlgSaidaItemListagem.EventoENTER();
    private String tipo;
    private String anula;
    private String titulo;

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
    private boolean fornecedor_encontrado = false;
    /**
     * Set by the Acesso constructor and passed unchanged to every RptSaidaItemListagem that ok()
     * creates.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Creates the bare dialog without calling initComponents. Every widget field stays null until
     * that method runs, which the Acesso constructor does.
     */
    public DlgSaidaItemListagem(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Creates a modal dialog with no owner frame, builds the widgets, then stores acesso for later
     * report calls. initComponents has to come before the labTitulo and txtData1 calls below,
     * which would otherwise reach null fields.
     */
    public DlgSaidaItemListagem(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // Replaces the "IMPRIMIR" text set in initComponents with the titulo field, when it is set.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        // centralizar runs after the pack() at the end of initComponents has fixed the dialog's
        // size.
        centralizar();
        // Puts the cursor in the start date so the period is the first thing typed.
        txtData1.requestFocus();
    }

    /**
     * Shared exit used by Cancelar, eventoF5 and the end of ok(). dispose releases the window's
     * native resources.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Builds the report SQL from the current form state and opens the report. visualizar arrives
     * as true from Visualizar and eventoF7, and as false from Imprimir and eventoF6, and is passed
     * on unchanged. The query is three strings joined as sql + where + ord. With the defaults
     * (Todas, Baixa, no Outras Opções choice, Data order) the text after the joins reads WHERE …
     * AND MO.ENTRADA IN ('N', 'T') AND MO.TIPO = 'B' ORDER BY 1.
     */
    private void ok(Boolean visualizar) {
        String ord = "";
        // Selects ten columns, and the ORDER BY 1 and ORDER BY 2 below refer to the first two,
        // MO.DATA and MO.ID_RCMS. The INNER JOIN on ESTOQUE_DESTINO drops movements with no
        // matching destination row. The LEFT JOIN on ESTOQUE_MATERIAL keeps items whose material
        // row is missing, with MATERIAL and UNIDADE null. DESTINO joins id and name, so
        // destination 7 named Central becomes '7 - Central'.
        String sql = " SELECT MO.DATA, MO.ID_RCMS, MO.DOCUMENTO,  D.ID_DESTINO||' - '||D.NOME AS DESTINO, MA.NOME AS MATERIAL,  I.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL,  MA.UNIDADE  "
                + "FROM ESTOQUE_MOVIMENTO MO  "
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO  "
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = MO.ID_DESTINO  "
                + "LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL ";
        // Limits rows to Global.Orgao.id and Global.id_estoque and to the inclusive BETWEEN range
        // of the two dates. Global.Orgao.id is quoted with Util.quotarStr, while Global.id_estoque
        // is appended as is. Each date text passes through Util.brToJavaDate and then
        // Util.quotarStr before it is joined into the clause.
        String where = " WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND MO.ID_ESTOQUE = " + Global.id_estoque
                + " AND MO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

        // The three ENTRADA checks are separate ifs, but buttonGroup lets only one be selected and
        // rbTodas starts selected, so exactly one condition is added. Normal gives 'N',
        // Transferência gives 'T', and Todas accepts both.
        if (rbNormal.isSelected()) {
            where += " AND MO.ENTRADA = 'N' ";
        }

        if (rbTransferencia.isSelected()) {
            where += " AND MO.ENTRADA = 'T' ";
        }
        if (rbTodas.isSelected()) {
            where += " AND MO.ENTRADA IN ('N', 'T') ";
        }
        // buttonGroup1 likewise yields exactly one MO.TIPO condition: B for Baixa, T for
        // Transferência, D for Doação and O for Troca.
        if (rbEspBaixa.isSelected()) {
            where += " AND MO.TIPO = 'B' ";
        }
        if (rbEspTransferencia.isSelected()) {
            where += " AND MO.TIPO = 'T' ";
        }
        if (rbEspDoacao.isSelected()) {
            where += " AND MO.TIPO = 'D' ";
        }
        if (rbTroca.isSelected()) {
            where += " AND MO.TIPO = 'O' ";
        }
        // This local titulo, not the field of the same name, is the title given to the report. It
        // stays empty while neither Outras Opções button has been picked.
        String titulo = "";
        // Saída Normal accepts 'N', the literal text 'null' and a real NULL in SAIDA_AUTOMATICA,
        // so unmarked rows count as normal.
        if (rbSaidaN.isSelected()) {
            titulo = "SAÍDA NORMAL - BAIXA";
            where += " AND (MO.SAIDA_AUTOMATICA IN ('N', 'null') OR MO.SAIDA_AUTOMATICA IS NULL)";
        }
        // Saída Automática keeps only rows marked 'S'. Since rbSaidaN and rbSaidaA share
        // OutraOpcao, at most one of these two blocks runs.
        if (rbSaidaA.isSelected()) {
            titulo = "SAÍDA AUTOMÁTICA";
            where += " AND MO.SAIDA_AUTOMATICA = 'S' ";
        }
        // ord is reset and then set by whichever ordering button is selected, and buttonGroup2
        // ensures exactly one is. Every choice except Data adds column 1, MO.DATA, as the
        // tiebreaker. For example, Rcms gives ORDER BY 2, 1, which sorts by MO.ID_RCMS and then by
        // date.
        ord = "";
        if (rbOrdemData.isSelected()) {
            ord = "ORDER BY 1";
        }
        if (rbOrdemRcms.isSelected()) {
            ord = "ORDER BY 2, 1";
        }
        if (rbOrdemDestino.isSelected()) {
            ord = "ORDER BY D.NOME, 1";
        }
        if (rbOrdemCodMaterial.isSelected()) {
            ord = "ORDER BY I.ID_MATERIAL, 1";
        }
        if (rbOrdemMaterial.isSelected()) {
            ord = "ORDER BY MA.NOME, 1";
        }
        // periodo is the raw text of both fields joined with ' à ', shown as typed, unlike the
        // converted dates used in the WHERE clause.
        String periodo = txtData1.getText() + " à " + txtData2.getText();
        // Writes the complete query text to standard output before the report runs.
        System.out.println(sql + where + ord);
        // The report receives acesso, the finished SQL, the visualizar flag, the period caption,
        // the title and this dialog as its last argument.
        RptSaidaItemListagem rpt = new RptSaidaItemListagem(acesso, sql + where + ord, visualizar, periodo,titulo, this);
        rpt.exibirRelatorio();
        // Disposal happens only after exibirRelatorio returns. If that call throws, the dialog
        // stays open.
        fechar();
    }

}
