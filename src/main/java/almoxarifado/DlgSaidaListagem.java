/*
 * Shows a modal dialog where the user picks a date range, an entry type, an exit kind and a sort
 * column. It turns those choices into a SQL query over stock-movement records and passes the query
 * to RptSaidaListagem for printing or preview. Only the Acesso constructor builds the widgets, by
 * calling initComponents, and every widget access depends on that call. The buttons and the F5, F6
 * and F7 hooks all end in fechar or ok. Clicking a radio button does nothing by itself; ok reads
 * their selection state, builds the query, launches the report and then disposes the dialog.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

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
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptSaidaListagem;

/**
 * Extends HotkeyDialog and overrides its eventoF5, eventoF6 and eventoF7 hooks below to close,
 * print or preview.
 */
public class DlgSaidaListagem extends HotkeyDialog {

    /**
     * Holds rbTodas, rbNormal and rbTransferencia, the entry-type filter read by ok, with rbTodas
     * preselected.
     */
    private ButtonGroup GroupFornecedor;
    /**
     * Holds rbSaidaN and rbSaidaA. Neither starts selected, so both can stay off; ok then adds no
     * SAIDA_AUTOMATICA filter and leaves the report title empty.
     */
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    /**
     * Holds the four sort-order buttons. rbData is preselected, so through the UI one of them
     * normally stays selected and ok replaces its fallback ORDER BY.
     */
    private ButtonGroup buttonGroup;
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
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rbData;
    private JRadioButton rbDestino;
    private JRadioButton rbDoc;
    private JRadioButton rbNormal;
    private JRadioButton rbReceb;
    private JRadioButton rbSaidaA;
    private JRadioButton rbSaidaN;
    private JRadioButton rbTodas;
    private JRadioButton rbTransferencia;
    /**
     * Start and end of the period, both masked as ##/##/#### and read only in ok.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;


    /**
     * Creates every widget, wires the action listeners and places three panels on the content
     * pane: the header in NORTH, the button bar in SOUTH and the option body in CENTER. The
     * closing pack() sizes the dialog from these preferred sizes, so any layout change must come
     * before it.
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
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
        btnImprimir1 = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new componente.EddyFormattedTextField();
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
        jSeparator7 = new JSeparator();
        jLabel9 = new JLabel();
        rbSaidaN = new JRadioButton();
        rbSaidaA = new JRadioButton();

        // Closing from the title bar disposes the dialog, the same result as fechar.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        // Style 1 is Font.BOLD and 0 is Font.PLAIN, here and in the later Font calls.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        // NOI18N
        labTitulo.setText("IMPRIMIR");
        jLabel2.setFont(new Font("Dialog", 0, 12));
        // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");
        // Loaded from the classpath root, so the image must be packaged under /img.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N
        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title and subtitle stack at the left. The gap of 50 up to Short.MAX_VALUE absorbs
        // extra width, which keeps the icon at the right edge.
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addPreferredGap(LayoutStyle.RELATED, 50, Short.MAX_VALUE).add(jLabel6).addContainerGap()));
        // The icon spans the full height beside the two stacked labels, aligned to the trailing
        // (bottom) side.
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().add(labTitulo).addPreferredGap(LayoutStyle.RELATED).add(jLabel2)).add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        btnCancelar2.setMnemonic('C');
        // NOI18N
        btnCancelar2.setText("F5 - Cancelar");
        // A click on this button and the eventoF5 hook both end in fechar, with no query built.
        btnCancelar2.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        btnImprimir1.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        btnImprimir1.setMnemonic('O');
        // NOI18N
        btnImprimir1.setText("F6 - Imprimir");
        // Print path: ok(false) passes visualizar=false to the report.
        btnImprimir1.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        btnVisualizar.setMnemonic('V');
        // NOI18N
        btnVisualizar.setText("F7 - Visualizar");
        // Preview path: ok(true) passes visualizar=true to the report.
        btnVisualizar.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The leading gap of 22 up to Short.MAX_VALUE pushes the three buttons to the right. The
        // separator spans the full width above them.
        jPanel5Layout.setHorizontalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup().addContainerGap(22, Short.MAX_VALUE).add(btnImprimir1).addPreferredGap(LayoutStyle.RELATED).add(btnVisualizar).addPreferredGap(LayoutStyle.RELATED).add(btnCancelar2).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE));
        // The separator is fixed at 10 pixels high. Visualizar and Cancelar are fixed at 25 pixels
        // while Imprimir may stretch, and all three align on their baseline.
        jPanel5Layout.setVerticalGroup(jPanel5Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE).add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnCancelar2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE).add(btnImprimir1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)).addContainerGap()));
        jPanel2.add(jPanel5, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask fixes the shape of the text that ok hands to Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName("");
        jLabel3.setFont(new Font("Dialog", 0, 11));
        jLabel3.setText("à");
        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");
        jLabel5.setFont(new Font("Dialog", 1, 11));
        // NOI18N
        jLabel5.setText("Informe o período:");
        rbData.setBackground(new Color(255, 255, 255));
        // Joins the sort-order group and starts selected, so a run with no other choice sorts by
        // DATA.
        buttonGroup.add(rbData);
        rbData.setFont(new Font("Dialog", 0, 11));
        rbData.setSelected(true);
        // NOI18N
        rbData.setText("Data");
        rbData.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbData.setMargin(new Insets(0, 0, 0, 0));
        rbData.setOpaque(false);
        rbData.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbDataActionPerformed(evt);
            }
        });
        rbDestino.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbDestino);
        rbDestino.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        rbDestino.setText("Destino");
        rbDestino.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDestino.setMargin(new Insets(0, 0, 0, 0));
        rbDestino.setOpaque(false);
        rbDestino.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbDestinoActionPerformed(evt);
            }
        });
        rbDoc.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbDoc);
        rbDoc.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        rbDoc.setText("Documento");
        rbDoc.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoc.setMargin(new Insets(0, 0, 0, 0));
        rbDoc.setOpaque(false);
        rbReceb.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbReceb);
        rbReceb.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        rbReceb.setText("Recebedor");
        rbReceb.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbReceb.setMargin(new Insets(0, 0, 0, 0));
        rbReceb.setOpaque(false);
        jLabel7.setFont(new Font("Dialog", 1, 11));
        // NOI18N
        jLabel7.setText("Imprimir por ordem de:");
        jLabel8.setFont(new Font("Dialog", 1, 11));
        // NOI18N
        jLabel8.setText("Tipo de Saída");
        rbTodas.setBackground(new Color(255, 255, 255));
        // Starts selected in the entry-type group, so by default ok keeps both 'N' and 'T' rows.
        GroupFornecedor.add(rbTodas);
        rbTodas.setFont(new Font("Dialog", 0, 11));
        rbTodas.setSelected(true);
        // NOI18N
        rbTodas.setText("Todas");
        rbTodas.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });
        rbNormal.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbNormal);
        rbNormal.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        rbNormal.setText("Normal");
        rbNormal.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });
        rbTransferencia.setBackground(new Color(255, 255, 255));
        GroupFornecedor.add(rbTransferencia);
        rbTransferencia.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        rbTransferencia.setText("Transferência");
        rbTransferencia.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);
        jLabel9.setFont(new Font("Dialog", 1, 11));
        // NOI18N
        jLabel9.setText("Outras Opções");
        rbSaidaN.setBackground(new Color(255, 255, 255));
        // rbSaidaN and rbSaidaA form their own group, separate from the entry-type and sort
        // buttons.
        GroupOrdem.add(rbSaidaN);
        rbSaidaN.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        rbSaidaN.setText("Saída Normal");
        rbSaidaN.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaidaN.setMargin(new Insets(0, 0, 0, 0));
        rbSaidaN.setOpaque(false);
        rbSaidaN.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbSaidaNActionPerformed(evt);
            }
        });
        rbSaidaA.setBackground(new Color(255, 255, 255));
        GroupOrdem.add(rbSaidaA);
        rbSaidaA.setFont(new Font("Dialog", 0, 11));
        // NOI18N
        rbSaidaA.setText("Saída Automática");
        rbSaidaA.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbSaidaA.setMargin(new Insets(0, 0, 0, 0));
        rbSaidaA.setOpaque(false);
        rbSaidaA.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent evt) {
                rbSaidaAActionPerformed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontally, the sort buttons form two columns 16 pixels apart: Data over Destino,
        // Documento over Recebedor. The date fields are 80 pixels each after a 10-pixel indent.
        // The separators added without container gaps span the full panel width.
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rbData).add(rbDestino)).add(16, 16, 16).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(rbDoc).add(rbReceb))).add(jLabel7)).addContainerGap()).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(10, 10, 10).add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE).add(4, 4, 4).add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)).add(jLabel5)).addContainerGap(141, Short.MAX_VALUE)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jLabel8).add(101, 101, 101)).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(rbTodas).add(18, 18, 18).add(rbNormal).add(18, 18, 18).add(rbTransferencia).addContainerGap(106, Short.MAX_VALUE)).add(jSeparator7, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE).add(jSeparator6, GroupLayout.DEFAULT_SIZE, 335, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jSeparator5, GroupLayout.DEFAULT_SIZE, 325, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel9).add(pnlCorpoLayout.createSequentialGroup().add(rbSaidaN).add(18, 18, 18).add(rbSaidaA))).addContainerGap(125, Short.MAX_VALUE)))));
        // Vertically, from top to bottom: separator, period label, date row, entry-type label and
        // buttons, exit label and buttons, a separator, then the sort label and two rows of sort
        // buttons. The date row is fixed at 21 pixels high.
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel5).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE).add(jLabel3).add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).add(10, 10, 10).add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel8).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbTodas).add(rbNormal).add(rbTransferencia)).addPreferredGap(LayoutStyle.RELATED).add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jLabel9).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbSaidaN).add(rbSaidaA)).addPreferredGap(LayoutStyle.UNRELATED).add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(14, 14, 14).add(jLabel7).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbData).add(rbDoc)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(rbDestino).add(rbReceb, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)).addContainerGap(18, Short.MAX_VALUE)));
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        pack();
    }

    /**
     * These radio handlers have empty bodies; ok reads the selection state directly when it runs.
     */
    private void rbNormalActionPerformed(ActionEvent evt) {
    }

    private void rbTodasActionPerformed(ActionEvent evt) {
    }

    private void rbDestinoActionPerformed(ActionEvent evt) {
    }

    private void rbDataActionPerformed(ActionEvent evt) {
    }

    /**
     * Cancel performs no query and only disposes the dialog.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();

    }

    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);

    }

    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);

    }

    private void rbSaidaNActionPerformed(ActionEvent evt) {
    }

    private void rbSaidaAActionPerformed(ActionEvent evt) {
    }

    /**
     * Overrides the HotkeyDialog F5 hook with the same action as the Cancelar button.
     */
    @Override
    protected void eventoF5() {
        fechar();

    }

    /**
     * Overrides the F6 hook with the same action as Imprimir: print without preview.
     */
    @Override
    protected void eventoF6() {
        ok(false);

    }

    /**
     * Overrides the F7 hook with the same action as Visualizar: show a preview.
     */
    @Override
    protected void eventoF7() {
        ok(true);
    }

//--------------------------------------------------------------------------------------------
    private class EventoF3 extends AbstractAction {

        /**
         * Bound to F3 in configurarAtalhos. Its body is empty, so the key is taken but does
         * nothing.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Bound to F5 in configurarAtalhos with the same effect as eventoF5.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        /**
         * Bound to F6 in configurarAtalhos. configurarAtalhos binds no action to F7.
         */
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

            // Avança o foco, exceto quando um botão está focado
            Component c = getFocusOwner();
            // The check compares the exact class. A plain JButton keeps focus and Enter does
            // nothing more here, while a subclass of JButton still passes focus on.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }

    }
    /**
     * Each key gets one action instance, created with the dialog and registered by
     * configurarAtalhos.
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
     * Read in the Acesso constructor to replace the header text. ok declares its own local titulo
     * for the report, which shadows this field.
     */
    private String titulo;

//========================================================
    private void configurarAtalhos() {
        // Definir a Hotkey F3
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        // WHEN_IN_FOCUSED_WINDOW stores the bindings on pnlCorpo but fires them while any
        // component in the dialog has focus. Each key string links an input-map entry to an
        // action-map entry, so the two strings must match.
        pnlCorpo.getActionMap().put("F3", evF3);

        // Definir a Hotkey F4
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        // Definir a Hotkey F5
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        // Definir a Hotkey F6
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        // Definir a Hotkey F12
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        // Definir a Hotkey ENTER
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        // Enter is caught window-wide and sent to EventoENTER, which moves focus to the next
        // field.
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    /**
     * Variáveis do Programador *
     */
    private boolean fornecedor_encontrado = false;
    /**
     * Set by the Acesso constructor and passed unchanged to RptSaidaListagem in ok.
     */
    private Acesso acesso;
    private int n_tent = 0;

//========================================================
    public DlgSaidaListagem(java.awt.Frame parent, boolean modal) {
        // Builds no widgets, because only the Acesso constructor calls initComponents. Fields such
        // as txtData1 stay null when this constructor is used alone.
        super(parent, modal);

    }

    public DlgSaidaListagem(Acesso acesso) {
        // Delegates with no parent frame and modal set to true.
        this(null, true);
        // initComponents must run first, because the lines below use labTitulo and txtData1, which
        // it creates.
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        centralizar();
        // Puts the cursor in the start-date field so typing begins there.
        txtData1.requestFocus();
    }

    private void fechar() {
        // Releases the dialog's window resources. ok also calls this after the report call
        // returns.
        this.dispose();
    }

    /**
     * Assembles the query from four strings joined as sql + where + cmd + ord: the SELECT with its
     * joins, the WHERE filters, the date range with GROUP BY, and the ORDER BY. visualizar is true
     * from Visualizar or F7 and false from Imprimir or F6.
     */
    private void ok(Boolean visualizar) {
        // Every query is limited to Global.Orgao.id and Global.id_estoque. Each later filter
        // begins with AND so it extends this clause.
        String where = "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.ID_ESTOQUE = " + Global.id_estoque + '\n';
        // Both dates pass through Util.brToJavaDate and then Util.quotarStr before being embedded.
        // cmd is joined after where, so the date range still lands inside the WHERE clause, ahead
        // of GROUP BY. GROUP BY 1,2,3,4,5 groups on DATA, DOCUMENTO, ID_RCMS, RECEBEDOR and
        // DESTINO, so SUM(I.VL_TOTAL) totals the item values for each such row.
        String cmd = "AND M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + " GROUP BY 1,2,3,4,5\n";
        // The three entry-type buttons share one group, so at most one of these three branches
        // adds to where.
        if (rbNormal.isSelected()) {
            where += " AND M.ENTRADA = 'N' ";
        }
        if (rbTransferencia.isSelected()) {
            where += " AND M.ENTRADA = 'T' ";
        }
        if (rbTodas.isSelected()) {
            where += " AND M.ENTRADA IN ('N', 'T') ";
        }
        // Holds the title for the report. If neither exit button is chosen it stays "" and no exit
        // filter is added.
        String titulo = "";
        // Saída Normal matches 'N', the literal text 'null', or a real SQL NULL.
        if (rbSaidaN.isSelected()) {
            titulo = "SAÍDA NORMAL - BAIXA";
            where += " AND (M.SAIDA_AUTOMATICA IN ('N', 'null') OR M.SAIDA_AUTOMATICA IS NULL)";
        }
        // Saída Automática matches only 'S'.
        if (rbSaidaA.isSelected()) {
            titulo = "SAÍDA AUTOMÁTICA";
            where += " AND M.SAIDA_AUTOMATICA = 'S' ";
        }
        String ord = "";
        String sql = "";
        // Joins each movement to its items and to its destination. The inner join to
        // ESTOQUE_DESTINO drops any movement whose ID_DESTINO has no matching destination row.
        sql = "SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.NOME AS DESTINO, SUM(I.VL_TOTAL) AS VL_TOTAL\n"
                + "FROM ESTOQUE_MOVIMENTO M\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n";
        // Fallback ordering by DATA. The next line prints the query with this fallback, before the
        // sort buttons are checked.
        ord = "ORDER BY 1";
        System.out.println(sql + where + cmd + ord);
        // Column numbers follow the SELECT list: 1 DATA, 2 DOCUMENTO, 4 RECEBEDOR, 5 DESTINO.
        // Example: with Destino chosen, the query ends in ORDER BY 5 and rows sort by destination
        // name.
        if (rbData.isSelected()) {
            ord = "";
            ord += "ORDER BY 1\n";
        }
        if (rbDoc.isSelected()) {
            ord = "";
            ord += "ORDER BY 2\n";
        }
        if (rbDestino.isSelected()) {
            ord = "";
            ord += "ORDER BY 5\n";
        }
        if (rbReceb.isSelected()) {
            ord = "";
            ord += "ORDER BY 4\n";
        }
        // Prints the final query, with the chosen ordering, to standard output.
        System.out.println(sql + where + cmd + ord);
        // Hands the full query, the title and this dialog to the report. exibirRelatorio runs
        // before fechar, so the dialog is disposed only after that call returns.
        RptSaidaListagem rpt = new RptSaidaListagem(acesso, visualizar, sql + where + cmd + ord, titulo, this);
        rpt.exibirRelatorio();
        fechar();
    }
}
