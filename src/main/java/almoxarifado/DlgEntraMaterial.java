/*
 * Collects filters for a report of stock entries, turns them into one SQL query and hands it to
 * RptEntraMaterial, which writes PDF, Excel, CSV or TXT output before the dialog closes. All state
 * lives in the Swing widgets. The Imprimir and Visualizar buttons and the eventoF6/eventoF7 hooks
 * call ok() with a preview flag, and ok() reads entry type, period, material filter, consolidated
 * or analytic mode, format and output path at that moment. The material search dialog fills the
 * code and name fields through a callback, and the file chooser fills the path field. The four
 * format buttons share no ButtonGroup, so their change handlers keep them exclusive and show the
 * path row for every format except PDF.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import comum.DlgBuscaMaterial;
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
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.jdesktop.layout.GroupLayout;

import relatorio.RptEntraMaterial;

/**
 * Modal print dialog for material entries. It keeps no report state of its own apart from the
 * lookup flag: every filter is read straight from its widgets when ok() runs, so a maintainer
 * adding an option must add both the widget and the matching clause in ok().
 */
public class DlgEntraMaterial extends HotkeyDialog {

    /**
     * Holds rbTodas, rbNormal and rbTransferencia, so at most one entry type is selected; rbTodas
     * starts selected, which makes ok() filter on both entry codes by default.
     */
    private ButtonGroup GroupFornecedor;
    /**
     * Holds the two material checkboxes. Inside a ButtonGroup they behave like radio buttons:
     * cbEspecifico starts selected, and clicking the selected box again does not clear it, so one
     * material filter is always active.
     */
    private ButtonGroup GroupMaterial;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnProcurar;
    private JButton btnVisualizar;
    /**
     * Groups rbConsolidado and rbAnalitico. Neither starts selected, and ok() then takes the
     * non-consolidated branches: detailed SELECT list and no GROUP BY.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox cbEspecifico;
    private JCheckBox cbGenerico;
    private JButton jButton1;
    private JLabel jLabel10;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    private JLabel jLabel9;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator2;
    private JSeparator jSeparator3;
    private JSeparator jSeparator5;
    private JSeparator jSeparator6;
    private JSeparator jSeparator7;
    private JSeparator jSeparator8;
    private JLabel labTitulo;
    private JLabel lblCaminho;
    private JPanel pnlCorpo;
    private JRadioButton rbAnalitico;
    private JRadioButton rbConsolidado;
    private JRadioButton rbCsv;
    private JRadioButton rbExcel;
    private JRadioButton rbNormal;
    private JRadioButton rbPdf;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    private JRadioButton rbTxt;
    private JTextField txtCaminho;
    /**
     * Shows the material code in the "###.####" mask. It is not focusable, so its text comes from
     * code: the search callback or buscarEstoqueMaterial.
     */
    private JTextField txtCodMaterial;
    /**
     * Start of the period, masked as "##/##/####". ok() treats the masked text with no digits as
     * "no date" and then drops the date filter.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;
    /**
     * Free text for the generic material filter; ok() matches it against the material name with
     * CONTAINING.
     */
    private JTextField txtMatGen;
    private JTextField txtMaterial;

    /**
     * Creates every widget, wires each listener to its handler method, and lays out three areas: a
     * header in NORTH, the filter body (pnlCorpo) in CENTER and the action buttons in SOUTH.
     * Defaults set here (rbTodas, cbEspecifico, rbExcel) are the starting state, but the
     * constructor overrides the format choice afterwards.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        GroupMaterial = new ButtonGroup();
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
        jLabel5 = new JLabel();
        txtCodMaterial = new JTextField();
        txtMaterial = new JTextField();
        jButton1 = new JButton();
        rbTransferencia = new JRadioButton();
        rbNormal = new JRadioButton();
        rbTodas = new JRadioButton();
        jLabel8 = new JLabel();
        jSeparator6 = new JSeparator();
        cbEspecifico = new JCheckBox();
        txtMatGen = new JTextField();
        jSeparator7 = new JSeparator();
        cbGenerico = new JCheckBox();
        jSeparator8 = new JSeparator();
        rbConsolidado = new JRadioButton();
        rbAnalitico = new JRadioButton();
        jSeparator2 = new JSeparator();
        jLabel9 = new JLabel();
        jLabel10 = new JLabel();
        rbExcel = new JRadioButton();
        rbCsv = new JRadioButton();
        rbTxt = new JRadioButton();
        rbPdf = new JRadioButton();
        txtCaminho = new JTextField();
        lblCaminho = new JLabel();
        btnProcurar = new JButton();

        // Closing from the title bar disposes the dialog, the same end state as fechar().
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");
        // Header icon, loaded from the classpath under /img; the search button icon below is
        // loaded the same way.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(
                        GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED, 96, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(
                        jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(
                        labTitulo).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel2)).add(2, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        // The header goes in NORTH, the buttons (jPanel2) in SOUTH and the body in CENTER, so
        // extra height or width goes to the filter area.
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        // Imprimir calls ok(false) and Visualizar calls ok(true); the flag reaches
        // RptEntraMaterial as its preview argument.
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
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(2, jPanel4Layout.createSequentialGroup().addContainerGap(
                        68, Short.MAX_VALUE).add(btnImprimir).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(btnCancelar).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 381, Short.MAX_VALUE));
        jPanel4Layout.setVerticalGroup(
                jPanel4Layout.createParallelGroup(GroupLayout.LEADING).add(2, jPanel4Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        // The panel and the material fields have focus handlers, but the bodies they call are
        // empty, so focus changes have no effect on the filters.
        pnlCorpo.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                pnlCorpoFocusLost(evt);
            }
        });
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask fixes the text at ten characters; with no digits typed the field reads as
        // spaces around the slashes, which is exactly the string ok() compares against.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N
        jLabel5.setFont(new Font("Dialog", 1, 11));
        jLabel5.setText("Informe o período");
        txtCodMaterial.setFont(new Font("Dialog", 1, 11));
        // With focus disabled, the user cannot type a code. The only way in the shown code to set
        // one is the search button, whose callback writes the masked code.
        txtCodMaterial.setFocusable(false);
        txtCodMaterial.addFocusListener(new FocusAdapter() {

            public void focusGained(FocusEvent evt) {
                txtCodMaterialFocusGained(evt);
            }

            public void focusLost(FocusEvent evt) {
                txtCodMaterialFocusLost(evt);
            }
        });
        txtMaterial.setFont(new Font("Dialog", 1, 11));
        txtMaterial.setFocusable(false);
        txtMaterial.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtMaterialFocusLost(evt);
            }
        });
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));
        // Only a mouse click opens the search. Activating the button from the keyboard fires
        // action events, and this button has no ActionListener.
        jButton1.addMouseListener(new MouseAdapter() {

            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        rbTransferencia.setBackground(new Color(255, 255, 255));
        // The entry-type radios below map to the EMO.ENTRADA filter in ok(): Normal gives 'S',
        // Transferência gives 'R' and Todas gives both.
        GroupFornecedor.add(rbTransferencia);
        rbTransferencia.setFont(new Font("Dialog", 0, 11));
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);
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
        rbTodas.setBackground(new Color(255, 255, 255));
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
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Tipo de Entrada");
        // Specific and generic material are mutually exclusive through GroupMaterial. ok() adds
        // the code filter for the first and a name substring filter for the second.
        GroupMaterial.add(cbEspecifico);
        cbEspecifico.setFont(new Font("Tahoma", 1, 11));
        cbEspecifico.setSelected(true);
        cbEspecifico.setText("Por material específico");
        txtMatGen.setFont(new Font("Dialog", 1, 11));
        txtMatGen.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                txtMatGenFocusLost(evt);
            }
        });
        GroupMaterial.add(cbGenerico);
        cbGenerico.setFont(new Font("Tahoma", 1, 11));
        cbGenerico.setText("Por material genérico");
        rbConsolidado.setBackground(new Color(255, 255, 255));
        // Consolidado makes ok() sum quantity and value per group; Analítico, or no choice, lists
        // each movement item.
        buttonGroup.add(rbConsolidado);
        rbConsolidado.setFont(new Font("Dialog", 0, 11));
        rbConsolidado.setText("Consolidado");
        rbConsolidado.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbConsolidado.setMargin(new Insets(0, 0, 0, 0));
        rbConsolidado.setOpaque(false);
        rbConsolidado.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbConsolidadoActionPerformed(evt);
            }
        });
        rbAnalitico.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbAnalitico);
        rbAnalitico.setFont(new Font("Dialog", 0, 11));
        rbAnalitico.setText("Analítico");
        rbAnalitico.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbAnalitico.setMargin(new Insets(0, 0, 0, 0));
        rbAnalitico.setOpaque(false);
        rbAnalitico.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbAnaliticoActionPerformed(evt);
            }
        });
        jLabel9.setFont(new Font("Dialog", 1, 11));
        jLabel9.setText("Formato Relátorio");
        jLabel10.setFont(new Font("Dialog", 1, 11));
        jLabel10.setText("Tipo de Relátorio");
        // Format radios are not added to any ButtonGroup. Exclusivity comes from the four
        // stateChanged handlers, so a selected format can be clicked off again, leaving none
        // selected; ok() then reports that a format is missing.
        rbExcel.setBackground(new Color(255, 255, 255));
        rbExcel.setFont(new Font("Dialog", 0, 11));
        // No listener is attached yet when this default is set, so no handler runs here. The
        // constructor later clears it anyway.
        rbExcel.setSelected(true);
        rbExcel.setText("Excel");
        rbExcel.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbExcel.setMargin(new Insets(0, 0, 0, 0));
        rbExcel.setOpaque(false);
        // A ChangeListener fires on every model change, including rollover, arming and pressing,
        // not only on selection. That is why each handler checks isSelected() before acting.
        rbExcel.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                rbExcelStateChanged(evt);
            }
        });
        rbExcel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbExcelActionPerformed(evt);
            }
        });
        rbCsv.setBackground(new Color(255, 255, 255));
        rbCsv.setFont(new Font("Dialog", 0, 11));
        rbCsv.setText("CSV");
        rbCsv.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCsv.setMargin(new Insets(0, 0, 0, 0));
        rbCsv.setOpaque(false);
        rbCsv.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                rbCsvStateChanged(evt);
            }
        });
        rbCsv.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbCsvActionPerformed(evt);
            }
        });
        rbTxt.setBackground(new Color(255, 255, 255));
        rbTxt.setFont(new Font("Dialog", 0, 11));
        rbTxt.setText("TXT");
        rbTxt.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTxt.setMargin(new Insets(0, 0, 0, 0));
        rbTxt.setOpaque(false);
        rbTxt.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                rbTxtStateChanged(evt);
            }
        });
        rbTxt.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbTxtActionPerformed(evt);
            }
        });
        rbPdf.setBackground(new Color(255, 255, 255));
        rbPdf.setFont(new Font("Dialog", 0, 11));
        rbPdf.setText("PDF");
        rbPdf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbPdf.setMargin(new Insets(0, 0, 0, 0));
        rbPdf.setOpaque(false);
        rbPdf.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent evt) {
                rbPdfStateChanged(evt);
            }
        });
        rbPdf.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbPdfActionPerformed(evt);
            }
        });
        // Target file for Excel, CSV and TXT output. ok() refuses those formats while it is empty;
        // for PDF it is hidden but its text is still passed to the report.
        txtCaminho.setFont(new Font("Dialog", 0, 11));
        lblCaminho.setFont(new Font("Dialog", 0, 11));
        lblCaminho.setText("Informe Caminho e Nome do arquivo:");
        btnProcurar.setFont(new Font("Dialog", 0, 11));
        btnProcurar.setText("Navegar");
        btnProcurar.setMaximumSize(new Dimension(59, 24));
        btnProcurar.setMinimumSize(new Dimension(59, 24));
        btnProcurar.setPreferredSize(new Dimension(59, 24));
        // Navegar opens a save dialog and writes the chosen path, with a format extension, into
        // txtCaminho.
        btnProcurar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnProcurarActionPerformed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: separators span the full width, the filter rows share one leading
        // column, and the path row (250 px field plus 84 px button) sits in its own group so
        // hiding it leaves the other rows in place.
        pnlCorpoLayout.setHorizontalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(
                        GroupLayout.LEADING).add(
                        jSeparator2).add(jSeparator8,
                        GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE).add(
                        2, jSeparator1,
                        GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE).add(
                        2, jSeparator5,
                        GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE).add(
                        2, jSeparator7,
                        GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE).add(
                        jSeparator6,
                        GroupLayout.DEFAULT_SIZE, 371, Short.MAX_VALUE).add(
                        pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(
                        GroupLayout.LEADING).add(cbEspecifico).add(cbGenerico).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(
                        GroupLayout.TRAILING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel5).add(pnlCorpoLayout.createSequentialGroup().add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).add(
                        pnlCorpoLayout.createSequentialGroup().add(rbTodas).add(16, 16, 16).add(rbNormal).add(18, 18, 18).add(rbTransferencia)).add(jLabel8).add(pnlCorpoLayout.createSequentialGroup().add(jLabel10).add(111, 111, 111))).add(1, pnlCorpoLayout.createSequentialGroup().add(rbConsolidado).add(18, 18, 18).add(rbAnalitico))))).add(0, 0, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(
                        pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(2, txtMatGen, GroupLayout.DEFAULT_SIZE, 361, Short.MAX_VALUE).add(2, pnlCorpoLayout.createSequentialGroup().add(jButton1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(txtMaterial, GroupLayout.DEFAULT_SIZE, 256, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(
                        GroupLayout.LEADING).add(jLabel9).add(pnlCorpoLayout.createSequentialGroup().add(rbExcel).add(18, 18, 18).add(rbCsv).add(18, 18, 18).add(rbTxt).add(18, 18, 18).add(rbPdf))).add(0, 0, Short.MAX_VALUE))))).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(
                        GroupLayout.LEADING).add(lblCaminho).add(pnlCorpoLayout.createSequentialGroup().add(txtCaminho, GroupLayout.PREFERRED_SIZE, 250, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(btnProcurar, GroupLayout.PREFERRED_SIZE, 84, GroupLayout.PREFERRED_SIZE))).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
        // Vertical order is top to bottom: specific material, generic material, period, entry
        // type, report type, format, then the path row. A stretchable gap above the path row takes
        // spare height.
        pnlCorpoLayout.setVerticalGroup(
                pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.UNRELATED).add(cbEspecifico).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(
                        GroupLayout.TRAILING).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(txtCodMaterial, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(jButton1,
                        GroupLayout.PREFERRED_SIZE,
                        21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator5,
                        GroupLayout.PREFERRED_SIZE,
                        2, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(cbGenerico).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(txtMatGen,
                        GroupLayout.PREFERRED_SIZE,
                        21, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator7,
                        GroupLayout.PREFERRED_SIZE,
                        2, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel5).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData1,
                        GroupLayout.PREFERRED_SIZE,
                        21, GroupLayout.PREFERRED_SIZE).add(txtData2,
                        GroupLayout.PREFERRED_SIZE,
                        21, GroupLayout.PREFERRED_SIZE).add(jLabel3)).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator6,
                        GroupLayout.PREFERRED_SIZE,
                        GroupLayout.DEFAULT_SIZE,
                        GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel8).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbTodas).add(rbNormal).add(rbTransferencia)).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jSeparator8,
                        GroupLayout.PREFERRED_SIZE,
                        2, GroupLayout.PREFERRED_SIZE).add(6, 6, 6).add(jLabel10).add(9, 9, 9).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbConsolidado).add(rbAnalitico)).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.UNRELATED).add(jSeparator2, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel9).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.UNRELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbExcel).add(rbCsv).add(rbTxt).add(rbPdf)).addPreferredGap(
                        org.jdesktop.layout.LayoutStyle.RELATED, 13, Short.MAX_VALUE).add(lblCaminho).add(0, 0, 0).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtCaminho, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE).add(btnProcurar, GroupLayout.PREFERRED_SIZE, 24, GroupLayout.PREFERRED_SIZE)).addContainerGap()));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // Sizes the dialog to the preferred sizes from the layouts; no explicit size is set
        // anywhere else.
        pack();
    }

    private void rbTodasActionPerformed(ActionEvent evt) {

    }

    private void rbNormalActionPerformed(ActionEvent evt) {

    }

    /**
     * Opens the material search; the result comes back through the callback in
     * pesquisarMaterial().
     */
    private void jButton1MouseClicked(MouseEvent evt) {
        pesquisarMaterial();
    }

    private void txtCodMaterialFocusGained(FocusEvent evt) {
    }

    private void pnlCorpoFocusLost(FocusEvent evt) {
    }

    private void txtMaterialFocusLost(FocusEvent evt) {
    }

    private void txtCodMaterialFocusLost(FocusEvent evt) {
    }

    /**
     * Runs the report in preview mode. An IOException from ok() is logged and skips fechar(), so
     * the dialog stays open.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {

        try {
            ok(true);
        } catch (IOException ex) {
            Logger.getLogger(DlgEntraMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Closes without building a report; eventoF5 and EventoF5 do the same.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {

        fechar();

    }

    /**
     * Same path as Visualizar, but with the preview flag false.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {

        try {
            ok(false);
        } catch (IOException ex) {
            Logger.getLogger(DlgEntraMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    private void txtMatGenFocusLost(FocusEvent evt) {

    }

    private void rbConsolidadoActionPerformed(ActionEvent evt) {

    }

    private void rbAnaliticoActionPerformed(ActionEvent evt) {

    }

    private void rbExcelActionPerformed(ActionEvent evt) {
    }

    private void rbCsvActionPerformed(ActionEvent evt) {
    }

    private void rbTxtActionPerformed(ActionEvent evt) {
    }

    private void rbPdfActionPerformed(ActionEvent evt) {
    }

    /**
     * When Excel becomes selected, the other formats are cleared and the path row is shown.
     * Clearing another button fires that button's own handler, but its isSelected() check is
     * false, so the handlers cannot loop. Deselecting Excel changes nothing here; visibility only
     * changes when a format is selected.
     */
    private void rbExcelStateChanged(ChangeEvent evt) {
        if (rbExcel.isSelected()) {
            rbCsv.setSelected(false);
            rbTxt.setSelected(false);
            rbPdf.setSelected(false);
            lblCaminho.setVisible(true);
            txtCaminho.setVisible(true);
            btnProcurar.setVisible(true);
        }
    }

    /**
     * Same as the Excel handler, for CSV: it clears the other three formats and shows the path
     * row.
     */
    private void rbCsvStateChanged(ChangeEvent evt) {
        if (rbCsv.isSelected()) {
            rbExcel.setSelected(false);
            rbTxt.setSelected(false);
            rbPdf.setSelected(false);
            lblCaminho.setVisible(true);
            txtCaminho.setVisible(true);
            btnProcurar.setVisible(true);
        }
    }

    /**
     * Same pattern for TXT: the other formats are cleared and the path row stays visible.
     */
    private void rbTxtStateChanged(ChangeEvent evt) {
        if (rbTxt.isSelected()) {
            rbExcel.setSelected(false);
            rbCsv.setSelected(false);
            rbPdf.setSelected(false);
            lblCaminho.setVisible(true);
            txtCaminho.setVisible(true);
            btnProcurar.setVisible(true);
        }
    }

    /**
     * PDF is the one format that needs no file path, so selecting it hides the label, the field
     * and the Navegar button. Any path typed earlier stays in txtCaminho.
     */
    private void rbPdfStateChanged(ChangeEvent evt) {
        if (rbPdf.isSelected()) {
            rbExcel.setSelected(false);
            rbCsv.setSelected(false);
            rbTxt.setSelected(false);
            lblCaminho.setVisible(false);
            txtCaminho.setVisible(false);
            btnProcurar.setVisible(false);
        }

    }

    /**
     * Lets the user pick the output file instead of typing it.
     */
    private void btnProcurarActionPerformed(ActionEvent evt) {
        selecionarCaminho();
    }

    /**
     * Builds a callback and opens DlgBuscaMaterial with the access object, the current stock, the
     * fiscal year, the organization and the saldo list from Global. On a chosen material the
     * callback writes the id masked as "###.####" and the trimmed name; a null result leaves both
     * fields as they were.
     */
    private void pesquisarMaterial() {
        DlgBuscaMaterial.Callback callback = new DlgBuscaMaterial.Callback() {

            public void acao(DlgBuscaMaterial.Material material) 
                {
                if (material != null) {
                    txtCodMaterial.setText(Util.mascarar("###.####", material.getId_material()));
                    txtMaterial.setText(material.getNome().trim());
                }
            }
        };

        DlgBuscaMaterial dlg = new DlgBuscaMaterial(acesso, Global.id_estoque, -1, callback, Global.exercicio, Global.Orgao.id, "", Global.listaSaidaSaldo, false);
        dlg.requestFocus();
        dlg.setVisible(true);

    }

    /**
     * Same action as the Cancelar button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Same action as the Imprimir button: ok(false), with IOException logged.
     */
    protected void eventoF6() {
        try {
            ok(false);
        } catch (IOException ex) {
            Logger.getLogger(DlgEntraMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Same action as the Visualizar button: ok(true), with IOException logged.
     */
    protected void eventoF7() {
        try {
            ok(true);
        } catch (IOException ex) {
            Logger.getLogger(DlgEntraMaterial.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Key action with an empty body; F3 and, below, F4 and F12 are mapped to do nothing.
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
     * Key action that closes the dialog, matching Cancelar.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Key action that runs the report without preview, matching Imprimir.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            try {
                ok(false);
            } catch (IOException ex) {
                Logger.getLogger(DlgEntraMaterial.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes ENTER move focus to the next component, except when a button has focus, so ENTER on a
     * button does not skip past it. The test compares the exact class, so a subclass of JButton
     * would still lose focus.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            final Component c = getFocusOwner();

            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Created during field initialization, before any constructor body runs, so the instances
     * exist by the time configurarAtalhos() puts them in the action map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Binds F3, F4, F5, F6, F12 and ENTER on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so the keys act
     * wherever focus is inside this dialog. Each key name is used both as the input map value and
     * as the action map key, and the two must match.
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
     * Set by the two lookup helpers: true after a material is found, false otherwise.
     */
    private boolean material_encontrado = false;
    private String tipo, anula;
    private Acesso acesso;
    private String titulo;
    private int n_tent = 0;

    /**
     * Only calls the superclass and builds no widgets; the (Acesso, String) constructor calls this
     * first and then initComponents().
     */
    public DlgEntraMaterial(Frame parent, boolean modal) {
        super(parent, modal);

    }

    /**
     * Creates a modal dialog with no owner, builds the widgets, and replaces the header text with
     * the given title. It then hides the path row and clears every format, so the user must pick a
     * format before ok() will run. Clearing rbExcel fires its change handler, which does nothing
     * because the button is no longer selected.
     */
    public DlgEntraMaterial(Acesso acesso, String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        tipo = tipo;

        labTitulo.setText(titulo);
        lblCaminho.setVisible(false);
        txtCaminho.setVisible(false);
        btnProcurar.setVisible(false);
        rbExcel.setSelected(false);
        rbCsv.setSelected(false);
        rbTxt.setSelected(false);
        rbPdf.setSelected(false);
    }

    /**
     * dispose() releases the window; nothing else is reset.
     */
    private void fechar() {
        dispose();
    }

    /**
     * Assembles SELECT + joins + WHERE + filters + ORDER BY into one string, checks that a format
     * (and, except for PDF, a path) is set, runs the matching export and closes. Each early return
     * shows a message and leaves the dialog open with its inputs intact.
     */
    private void ok(Boolean visualizar) throws IOException {
        String formatoRelatorio = null;
        String group_consol = "";
        String sql_consol = "";
        // Base filter: the organization id goes through Util.quotarStr and the stock id is
        // appended as it is. Every later condition starts with AND, so this clause must come
        // first.
        String where = " WHERE EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EMO.ID_ESTOQUE = " + Global.id_estoque + "\n";
        if (rbNormal.isSelected() == true) {
            where += " AND EMO.ENTRADA = 'S' ";
        }
        if (rbTransferencia.isSelected() == true) {
            where += " AND EMO.ENTRADA = 'R' ";
        }
        if (rbTodas.isSelected() == true) {
            where += " AND EMO.ENTRADA IN ('S', 'R') ";
        }
        String cmd = "";
        String periodo = "";
        // The date filter is added only when both fields hold digits. If either is blank, the
        // label becomes " GERAL" and all dates are included; for example, a filled start date with
        // an empty end date still gives the general report.
        if (!((txtData1.getText().equals("  /  /    ")) || (txtData2.getText().equals("  /  /    ")))) {
            cmd += " AND EMO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
            periodo = txtData1.getText() + " à " + txtData2.getText();
        } else {

            periodo = " GERAL";
        }
        // The GROUP BY text is not added here directly; it rides on the material condition below,
        // so it lands after all WHERE conditions and before ORDER BY.
        if (rbConsolidado.isSelected() == true) {
            group_consol = " GROUP BY 1,2,3,4,5,6,7,8 ";
        } else {
            group_consol = " ";
        }
        String material = "";
        if (cbEspecifico.isSelected() == true) {
            // The mask is removed from the displayed code before quoting, so "###.####" text
            // compares against the stored id. The report label keeps the masked code and the name.
            cmd += " AND EMI.ID_MATERIAL = " + Util.quotarStr(Util.desmascarar("###.####", txtCodMaterial.getText())) + group_consol;
            material = txtCodMaterial.getText() + " - " + txtMaterial.getText();
        }
        if (cbGenerico.isSelected() == true) {
            // Substring match on the material name, with the typed text quoted. The label shows
            // just that text.
            cmd += " AND M.NOME CONTAINING (" + Util.quotarStr(txtMatGen.getText()) + ")" + group_consol;
            material = txtMatGen.getText();
        }
        // Excel, CSV and TXT each set the format name and then require a path. Since the handlers
        // keep only one format selected, at most one of these blocks applies.
        if (rbExcel.isSelected() == true) {
            
            formatoRelatorio = "Excel";
            if (txtCaminho.getText().equals("")) {
                Util.mensagemErro("Por favor selecione um caminho para salvar o arquivo!");
                return;
            }
        }
        if (rbCsv.isSelected() == true) {
            formatoRelatorio = "CSV";
            if (txtCaminho.getText().equals("")) {
                Util.mensagemErro("Por favor selecione um caminho para salvar o arquivo!");
                return;
            }
        }
        if (rbTxt.isSelected() == true) {
            formatoRelatorio = "TXT";
            if (txtCaminho.getText().equals("")) {
                Util.mensagemErro("Por favor selecione um caminho para salvar o arquivo!");
                return;
            }
        }
        if (rbPdf.isSelected() == true) {
            formatoRelatorio = "PDF";
        }
        // Reached with null only when no format button is selected, for instance after the user
        // clicks the selected format off.
        if (formatoRelatorio == null) {
            Util.mensagemErro("Por favor selecione um formato de relatório!");
            return;
        }
        String ord = "";
        String sql = "";
        // The consolidated SELECT lists eight plain columns (RECEBEDOR, DOCUMENTO, DATA,
        // FORNECEDOR, VL_UNITARIO, ID_MATERIAL, NOME, UNIDADE) followed by two sums, which is what
        // "GROUP BY 1,2,3,4,5,6,7,8" refers to. Reordering these columns means changing that
        // clause too.
        if (rbConsolidado.isSelected() == true) {
            sql_consol = " SELECT EMO.RECEBEDOR, EMO.DOCUMENTO, EMO.DATA, F.NOME AS FORNECEDOR,  VL_UNITARIO,M.ID_MATERIAL, M.NOME, M.UNIDADE, SUM(EMI.QUANTIDADE) AS QTDE,  SUM(EMI.VL_TOTAL) AS VL_TOTAL ";

        } else {
            // The analytic list has a different column order but still starts with RECEBEDOR,
            // DOCUMENTO, DATA, FORNECEDOR, so the shared ORDER BY works for both.
            sql_consol = " SELECT EMO.RECEBEDOR, EMO.DOCUMENTO, EMO.DATA, F.NOME AS FORNECEDOR,  EMI.QUANTIDADE AS QTDE, VL_UNITARIO AS VL_UNITARIO,  EMI.VL_TOTAL AS VL_TOTAL" +
                             " ,M.ID_MATERIAL, M.NOME, M.UNIDADE";
        }
        // Joins material, movement item, movement and supplier. The supplier join also matches the
        // organization, so a supplier id only pairs with a movement from the same organization.
        sql = sql_consol + " FROM ESTOQUE_MATERIAL M " +
                " INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
                " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMO.ID_FORNECEDOR " +
                " AND F.ID_ORGAO = EMO.ID_ORGAO ";

        // Positional ordering: column 3 is DATA and column 4 is FORNECEDOR in both SELECT lists,
        // so rows sort by date, then supplier name.
        ord = " ORDER BY 3,4";

        // Writes the assembled query to standard output before the report is built.
        System.out.println(sql + where + cmd + ord);
        // The report receives the full query, the period and material labels, this dialog, the
        // format name and the path text. The path is passed even for PDF, where the field is
        // hidden.
        RptEntraMaterial rpt = new RptEntraMaterial(acesso, visualizar, sql + where + cmd + ord, periodo, material, this, formatoRelatorio, txtCaminho.getText());
        // Exactly one export method runs, chosen by the selected format. A run with no format
        // selected has already returned above with the dialog still open.
        if (rbPdf.isSelected() == true) {
            rpt.exibirRelatorio();
        } else if (rbExcel.isSelected() == true) {
            rpt.exibirRelatorioExcel();
        } else if (rbCsv.isSelected() == true) {
            rpt.exibirRelatorioCsv();
        } else if (rbTxt.isSelected() == true) {
            rpt.exibirRelatorioTxt();
        }

        // Runs only after the export call returns; an IOException skips it and the caller logs it.
        fechar();
    }

    /**
     * Looks up a material name by code in the current stock. Sets the lookup flag and returns ""
     * when nothing is found, so callers can always treat the result as text.
     */
    private String buscarEstoqueMaterialCod(String id_material) {
        String saida = Funcao.buscarNomeMaterial(acesso, Global.id_estoque, id_material);
        if (saida != null) {
            material_encontrado = true;
            return saida;
        } else {
            material_encontrado = false;
            return "";
        }
    }

    /**
     * Searches by name. A non-null result is read as {code, name} and written to the two fields; a
     * null result clears both fields and the flag.
     */
    private void buscarEstoqueMaterial(String nome) {
        String[] material = Funcao.buscarEstoqueMaterial(acesso, nome, Global.id_estoque, "Materiais similares");
        if (material != null) {
            material_encontrado = true;
            txtCodMaterial.setText(material[0]);
            txtMaterial.setText(material[1]);
        } else {
            material_encontrado = false;
            txtCodMaterial.setText("");
            txtMaterial.setText("");
        }
    }

    /**
     * Opens a save dialog and stores the chosen absolute path. Cancelling leaves txtCaminho
     * unchanged.
     */
    private void selecionarCaminho(){
        JFileChooser arquivo = new JFileChooser();
        if(arquivo.showSaveDialog(arquivo) == JFileChooser.APPROVE_OPTION){
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
          // An extension is added only when the path lacks it and its format is selected; the
          // check looks anywhere in the path. For example, "/dados/rel" with Excel selected
          // becomes "/dados/rel.xls", but "/dados/rel.xls.bak" gets no suffix. Changing the format
          // afterwards does not rewrite the stored path.
          if(cam.contains(".xls") == false && rbExcel.isSelected()){
              cam = cam+ ".xls";
          }
          if(cam.contains(".csv") == false && rbCsv.isSelected()){
              cam = cam + ".csv";
          }
          if(cam.contains(".txt") == false && rbTxt.isSelected()){
              cam = cam + ".txt";
          }
          // The path is stored as chosen, with any added extension, and ok() later passes it to
          // the report unchanged.
          txtCaminho.setText(cam);
     
                
           }
    
    
   }
}
