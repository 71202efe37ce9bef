/*
 * Shows a modal dialog that collects a date range, a departure type, an automatic-or-normal
 * departure option and a sort column, then builds one SQL query over stock movements of type 'D'
 * and hands it to RptSaidaListagem to print or preview. initComponents builds every widget and its
 * layout, and the constructor calls it before anything else touches the fields. Radio buttons
 * record choices only through their ButtonGroup selection, which ok reads all at once when Print,
 * Preview or F6/F7 fires. ok assembles the query from four string pieces, passes it on, and then
 * disposes the dialog, so each opening produces at most one report.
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
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptSaidaListagem;

public class DlgSaidaListagemDoacao extends HotkeyDialog {

    /**
     * Three of the four groups make their buttons mutually exclusive: buttonGroup holds the four
     * sort options, GroupFornecedor holds Todas/Normal/Transferência, and OutraOpcao holds the
     * normal and automatic departure options; GroupOrdem is created but gets no buttons.
     */
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private ButtonGroup OutraOpcao;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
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
     * Start and end of the period; ok reads their raw text, so whatever the mask holds at that
     * moment goes into the BETWEEN clause.
     */
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;

    /**
     * Creates every component, then lays out a header in the north, the option body in the center
     * and the button bar in the south; fields are null until this runs, so nothing may read them
     * earlier.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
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
        jSeparator7 = new JSeparator();
        jLabel9 = new JLabel();
        rbSaidaN = new JRadioButton();
        rbSaidaA = new JRadioButton();

        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing the window disposes the dialog just as
        // fechar does.
        setDefaultCloseOperation(2);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Font style 1 is bold and 0 is plain throughout this method.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));

         // Title and subtitle stack at the left, and a gap that can stretch from 45 up to 32767
         // pixels pushes the 48-pixel print icon to the right edge.
         GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 45, 32767)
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
                    .add(2, jLabel6, -1, -1, 32767))
                .addContainerGap())
        );
        getContentPane().add(jPanel1, "North");

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // The Cancel, Print and Preview buttons call fechar, ok(false) and ok(true), the same
        // actions the F5, F6 and F7 labels promise through eventoF5, eventoF6 and eventoF7.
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
        // A leading container gap that can grow from 17 to 32767 pixels keeps the three buttons
        // right-aligned as the dialog widens, while the separator spans the full width.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel5Layout.createSequentialGroup()
                .addContainerGap(17, 32767)
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, -1, 330, 32767)
        );

        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, -2, 10, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, -2, 25, -2)
                    .add(btnCancelar2, -2, 25, -2)
                    .add(btnImprimir1, -1, -1, 32767))
                .addContainerGap())
        );
        jPanel2.add(jPanel5, "Center");

        getContentPane().add(jPanel2, "South");

        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11));
        // The mask restricts each field to a day/month/year pattern; ok converts the text with
        // Util.brToJavaDate before quoting it.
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
        buttonGroup.add(rbData);
        rbData.setFont(new Font("Dialog", 0, 11));
        // rbData starts selected, and clicks inside a ButtonGroup cannot clear a selection, so the
        // sort group always has exactly one choice when ok runs.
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
        // rbDoc and rbReceb have no listeners; like the other sort buttons, they matter only
        // through isSelected in ok.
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
        GroupFornecedor.add(rbTodas);
        rbTodas.setFont(new Font("Dialog", 0, 11));
        // Todas starts selected and adds no ENTRADA condition, so by default both normal ('N') and
        // transfer ('T') movements are listed.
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
        jLabel9.setText("Outras Opções");

        rbSaidaN.setBackground(new Color(255, 255, 255));
        // Neither departure option starts selected, so until the user picks one, ok adds no
        // SAIDA_AUTOMATICA condition and sends an empty title; after a pick the group cannot
        // return to "none".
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

        
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Each row of the body (separators, sort options, period, type, other options) is its own
        // branch of one parallel group, so all rows share the left margin and the separators
        // stretch with the width.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(2, jSeparator1, -1, 330, 32767)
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
                .addContainerGap())
            .add(jSeparator5, -1, 330, 32767)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(txtData1, -2, 80, -2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(jLabel3, -2, 6, -2)
                        .add(4, 4, 4)
                        .add(txtData2, -2, 80, -2))
                    .add(jLabel5))
                .addContainerGap(136, 32767))
            .add(jSeparator6, -1, 330, 32767)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .add(101, 101, 101))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodas)
                .add(18, 18, 18)
                .add(rbNormal)
                .add(18, 18, 18)
                .add(rbTransferencia)
                .addContainerGap(101, 32767))
            .add(2, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator7, -1, 320, 32767)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel9)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbSaidaN)
                        .add(18, 18, 18)
                        .add(rbSaidaA)))
                .addContainerGap(120, 32767))
        );

        // Vertically the order is period, departure type, other options, then sort order, which
        // differs from the order of the horizontal branches; only this vertical group fixes what
        // the user sees top to bottom.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, -2, 21, -2)
                    .add(jLabel3)
                    .add(txtData2, -2, 21, -2))
                .add(8, 8, 8)
                .add(jSeparator6, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel8)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator7, -2, 2, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel9)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbSaidaN)
                    .add(rbSaidaA))
                .add(13, 13, 13)
                .add(jSeparator5, -2, -1, -2)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbData)
                    .add(rbDoc))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbDestino)
                    .add(rbReceb, -2, 15, -2))
                .addContainerGap(18, 32767))
        );
        getContentPane().add(pnlCorpo, "Center");
        // pack sizes the dialog from the preferred sizes set above, so it must follow all layout
        // code.
        pack();
    }

    /**
     * These radio handlers are empty; every choice is read from selection state when ok builds the
     * query.
     */
    private void rbDestinoActionPerformed(ActionEvent evt) {
    }

    private void rbDataActionPerformed(ActionEvent evt) {
    }

    /**
     * Cancel only disposes the dialog; no query is built.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * false is passed through ok to RptSaidaListagem as its visualizar flag, separating Print from
     * Preview.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    private void rbNormalActionPerformed(ActionEvent evt) {
    }

    private void rbTodasActionPerformed(ActionEvent evt) {
    }

    private void rbSaidaNActionPerformed(ActionEvent evt) {
    }

    private void rbSaidaAActionPerformed(ActionEvent evt) {
    }

     // <editor-fold defaultstate="collapsed" desc="Atalhos">                          
    protected void eventoF5() {
        fechar();
    }

    /**
     * eventoF5, eventoF6 and eventoF7 map the hotkeys to the same actions as the Cancel, Print and
     * Preview buttons, so a change to one path must be mirrored in the other.
     */
    protected void eventoF6() {
        ok(false);
    }

    protected void eventoF7() {
        ok(true);
    }

    /**
     * EventoF3, EventoF4 and EventoF12 take the bound keys but do nothing.
     */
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

    /**
     * EventoF5 and EventoF6 repeat the Cancel and Print actions for the key bindings made in
     * configurarAtalhos.
     */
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
     * Makes Enter act like Tab: focus moves to the next component in traversal order.
     */
    private class EventoENTER extends AbstractAction {

        @Override
        public void actionPerformed(ActionEvent e) {

            Component c = getFocusOwner();
            // The exact class match means Enter is left alone only on a plain JButton; a component
            // whose class merely extends JButton still passes focus on.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * One instance of each action is kept per dialog and registered in the ActionMap by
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
    private String titulo;
    /**
     * Binds F3, F4, F5, F6, F12 and Enter to the action objects above through pnlCorpo's input and
     * action maps.
     */
    private void configurarAtalhos() {
        // Condition 2 is JComponent.WHEN_IN_FOCUSED_WINDOW, so the keys fire whenever focus is
        // anywhere in this dialog, not only on pnlCorpo.
        pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(2).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
// </editor-fold>  

    private boolean fornecedor_encontrado = false;
    /**
     * Only forwards to HotkeyDialog; it builds no components, so a dialog made this way has null
     * widget fields.
     */
    public DlgSaidaListagemDoacao(java.awt.Frame parent, boolean modal){
        super(parent, modal);
    }

    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Builds an ownerless modal dialog with its widgets ready; acesso is kept and later passed to
     * RptSaidaListagem.
     */
    public DlgSaidaListagemDoacao(final Acesso asis) {
        // The null owner is cast to Frame to select the HotkeyDialog constructor that takes a
        // Frame.
        this((java.awt.Frame) null, true);
        initComponents();
        acesso = asis;
        tipo = tipo;
        // The header keeps the "IMPRIMIR" text unless the titulo field already holds a value at
        // this point.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        centralizar();
        // Asks for the initial focus on the start date, so the period is the first thing the user
        // types.
        txtData1.requestFocus();

    }

    /**
     * Disposing releases the dialog; both Cancel and the end of ok go through here.
     */
    private void fechar() {        
        dispose();        
    }
             
    /**
     * Builds the report query from the current selections, logs it, shows the report and closes
     * the dialog; visualizar is passed unchanged to RptSaidaListagem.
     */
    private void ok(Boolean visualizar) {
        // The base filter restricts rows to movement type 'D' for the current Global organ and
        // stock; the trailing newline separates any later AND conditions.
        String where = "WHERE M.TIPO = 'D' AND M.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND M.ID_ESTOQUE = "+Global.id_estoque+'\n';
        // cmd carries the date range and the GROUP BY, so it has to come after every condition
        // appended to where; that is why the final string is sql + where + cmd + ord.
        String cmd = "AND M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + " GROUP BY 1,2,3,4,5\n";
        // Normal and Transferência add an ENTRADA condition of 'N' or 'T'; Todas matches neither
        // check and adds nothing.
        if(rbNormal.isSelected())
            where += " AND M.ENTRADA = 'N' ";
        if(rbTransferencia.isSelected())
            where += " AND M.ENTRADA = 'T' ";

        String ord = "";
        
        String sql = "";

        // GROUP BY 1,2,3,4,5 in cmd groups on the five plain columns, so each movement row appears
        // once with its items' VL_TOTAL summed.
        sql = "SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.NOME AS DESTINO, SUM(I.VL_TOTAL) AS VL_TOTAL\n"
                    + "FROM ESTOQUE_MOVIMENTO M\n"
                    + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"

                    + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n" ;


        // "ORDER BY 1" (date) is only a starting value; the sort checks below replace it.
        ord = "ORDER BY 1";
           
        System.out.println(sql + where + cmd +ord);
        
        // Column positions follow the SELECT list: 1 is DATA, 2 DOCUMENTO, 4 RECEBEDOR, 5 DESTINO;
        // the ifs are independent, but the shared ButtonGroup lets only one of them match.
        if(rbData.isSelected()){
          ord = "";
          ord += "ORDER BY 1\n";
        } if(rbDoc.isSelected()){
            ord = "";
            ord += "ORDER BY 2\n";
        } if(rbDestino.isSelected()){
            ord = "";
            ord += "ORDER BY 5\n";
        } if(rbReceb.isSelected()){
            ord = "";
            ord += "ORDER BY 4\n";
        } 
           
        // This local titulo hides the field of the same name; it becomes the report title and
        // stays empty unless a departure option is chosen.
        String titulo = "";
        // Normal departures accept 'N', the literal text 'null' or a real NULL in
        // SAIDA_AUTOMATICA, while automatic ones require 'S'.
        if(rbSaidaN.isSelected()){
            titulo = "SAÍDA NORMAL - BAIXA";
            where += " AND (M.SAIDA_AUTOMATICA IN ('N', 'null') OR M.SAIDA_AUTOMATICA IS NULL)" ;
        }
        if(rbSaidaA.isSelected()){
            titulo = "SAÍDA AUTOMÁTICA";
            where += " AND M.SAIDA_AUTOMATICA = 'S' " ;
        }
       
        System.out.println(sql + where + cmd +ord);
        
        // Example: with Normal, Documento and Saída Automática chosen, the query ends "...
        // M.ID_ESTOQUE = x AND M.ENTRADA = 'N' AND M.SAIDA_AUTOMATICA = 'S' AND M.DATA BETWEEN a
        // AND b GROUP BY 1,2,3,4,5 ORDER BY 2".
        RptSaidaListagem rpt = new RptSaidaListagem(acesso, visualizar, sql + where + cmd + ord,titulo, this);
        rpt.exibirRelatorio();
        
        // The dialog closes after the report call returns, so another report needs a new dialog.
        fechar();
    }
    
           
}
