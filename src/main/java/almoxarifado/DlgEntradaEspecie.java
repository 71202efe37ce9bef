/*
 * Shows a modal dialog for printing or previewing stock-entry reports by kind (compra, doação,
 * devolução, troca) over a typed date range, and turns the user's choices into SQL fragments for
 * one of two report classes. initComponents builds the header, the option panel and the button
 * bar, and the Acesso constructor runs it before touching any widget. The Print and Preview
 * buttons and the F6 and F7 hooks all lead into ok, and the two paths differ only in the
 * visualizar flag. ok disposes the dialog after the report call returns. Checking Modelo II sends
 * ok to the totalled report and greys out the kind and ordering radios, which that path does not
 * read.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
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
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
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
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntradaEspecie;
import relatorio.RptEntradaEspecieTotal;

/**
 * Print dialog for entry movements; key handling beyond the bindings set up here is inherited from
 * HotkeyDialog.
 */
public class DlgEntradaEspecie extends HotkeyDialog {

    /**
     * Holds the kind radios (Todas, Compra, Doação, Devolução, Troca), so at most one TIPO clause
     * is added to the WHERE text in ok.
     */
    private ButtonGroup GroupEntrada;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar2;
    private JButton btnImprimir1;
    private JButton btnVisualizar;
    /**
     * Holds the ordering radios rbData and rbOf; whichever is selected decides the ORDER BY clause
     * that ok appends.
     */
    private ButtonGroup buttonGroup;
    private JCheckBox cbEstoque;
    private JCheckBox cbModelo2;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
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
    private JRadioButton rbCompra;
    private JRadioButton rbData;
    private JRadioButton rbDevolucao;
    private JRadioButton rbDoacao;
    private JRadioButton rbOf;
    private JRadioButton rbTodas;
    private JRadioButton rbTroca;
    private EddyFormattedTextField txtData1;
    private EddyFormattedTextField txtData2;

    /**
     * Builds every widget, places the header (NORTH), option panel (CENTER) and button bar (SOUTH)
     * in the content pane, and then packs the dialog. Every field used by ok and the listeners is
     * null until this runs, so the constructor has to call it before it reads any widget.
     */
    private void initComponents() {
        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupEntrada = new ButtonGroup();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel2 = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel5 = new JPanel();
        btnCancelar2 = new JButton();
        btnImprimir1 = new JButton();
        btnVisualizar = new JButton();
        jSeparator3 = new JSeparator();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        jLabel5 = new JLabel();
        rbData = new JRadioButton();
        jLabel7 = new JLabel();
        jSeparator6 = new JSeparator();
        jLabel8 = new JLabel();
        rbCompra = new JRadioButton();
        rbDoacao = new JRadioButton();
        rbTodas = new JRadioButton();
        rbDevolucao = new JRadioButton();
        rbOf = new JRadioButton();
        rbTroca = new JRadioButton();
        jSeparator7 = new JSeparator();
        cbModelo2 = new JCheckBox();
        jSeparator8 = new JSeparator();
        cbEstoque = new JCheckBox();
        // Closing with the window button disposes the dialog, just as fechar does for Cancel and
        // F5.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(250, 250, 250));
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
        // Header with title, subtitle and printer icon; labTitulo's text can be replaced by the
        // constructor.
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel5.setBackground(new Color(237, 237, 237));
        jPanel5.setOpaque(false);
        btnCancelar2.setFont(new Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancel, Print and Preview route to fechar, ok(false) and ok(true). The F5/F6/F7 text on
        // the labels matches the eventoF5/F6/F7 hooks further down.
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
        btnVisualizar.setFont(new Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel5Layout.createSequentialGroup()
                .addContainerGap()
                .add(btnImprimir1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(GroupLayout.TRAILING, jSeparator3, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .add(4, 4, 4)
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
        // The mask makes the field take dd/mm/yyyy text, which ok passes to Util.brToJavaDate
        // before putting it into the BETWEEN clause.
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
        // rbData and rbOf share buttonGroup, so date order and supplier order cannot both be
        // chosen; rbData starts selected.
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
        jLabel7.setFont(new Font("Dialog", 1, 11));
        jLabel7.setText("Imprimir por ordem de:");
        jLabel8.setFont(new Font("Dialog", 1, 11));
        jLabel8.setText("Espécie:");
        rbCompra.setBackground(new Color(255, 255, 255));
        // The kind radios share GroupEntrada; rbTodas starts selected, so a fresh dialog filters
        // by estoque and órgão only.
        GroupEntrada.add(rbCompra);
        rbCompra.setFont(new Font("Dialog", 0, 11));
        rbCompra.setText("Compra");
        rbCompra.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbCompra.setMargin(new Insets(0, 0, 0, 0));
        rbCompra.setOpaque(false);
        rbCompra.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                rbCompraActionPerformed(evt);
            }
        });
        rbDoacao.setBackground(new Color(255, 255, 255));
        GroupEntrada.add(rbDoacao);
        rbDoacao.setFont(new Font("Dialog", 0, 11));
        rbDoacao.setText("Doação");
        rbDoacao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoacao.setMargin(new Insets(0, 0, 0, 0));
        rbDoacao.setOpaque(false);
        rbTodas.setBackground(new Color(255, 255, 255));
        GroupEntrada.add(rbTodas);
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
        rbDevolucao.setBackground(new Color(255, 255, 255));
        GroupEntrada.add(rbDevolucao);
        rbDevolucao.setFont(new Font("Dialog", 0, 11));
        rbDevolucao.setText("Devolução");
        rbDevolucao.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDevolucao.setMargin(new Insets(0, 0, 0, 0));
        rbDevolucao.setOpaque(false);
        rbOf.setBackground(new Color(255, 255, 255));
        buttonGroup.add(rbOf);
        rbOf.setFont(new Font("Dialog", 0, 11));
        rbOf.setText("Fornecedor");
        rbOf.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbOf.setMargin(new Insets(0, 0, 0, 0));
        rbOf.setOpaque(false);
        rbTroca.setBackground(new Color(255, 255, 255));
        GroupEntrada.add(rbTroca);
        rbTroca.setFont(new Font("Dialog", 0, 11));
        rbTroca.setText("Troca");
        rbTroca.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTroca.setMargin(new Insets(0, 0, 0, 0));
        rbTroca.setOpaque(false);
        cbModelo2.setBackground(new Color(255, 255, 255));
        cbModelo2.setText("Modelo II - Totalizado");
        // Toggling Modelo II enables or disables the kind and ordering radios. The focus-lost
        // handler is also attached here.
        cbModelo2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbModelo2ActionPerformed(evt);
            }
        });
        cbModelo2.addFocusListener(new FocusAdapter() {

            public void focusLost(FocusEvent evt) {
                cbModelo2FocusLost(evt);
            }
        });
        cbEstoque.setBackground(new Color(255, 255, 255));
        cbEstoque.setText("Todos os Almoxarifados");
        // When checked, ok leaves out the stock filter and labels the report with every warehouse.
        cbEstoque.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbEstoqueActionPerformed(evt);
            }
        });
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jSeparator5, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtData1, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel3, GroupLayout.PREFERRED_SIZE, 6, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtData2, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(139, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(210, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(267, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rbTodas)
                    .add(rbCompra))
                .add(32, 32, 32)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(rbDevolucao)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbDoacao)
                        .add(39, 39, 39)
                        .add(rbTroca)))
                .addContainerGap(87, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel7)
                .addContainerGap(183, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbData)
                .addContainerGap(274, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbOf)
                .addContainerGap(240, Short.MAX_VALUE))
            .add(jSeparator6, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(96, 96, 96)
                .add(cbModelo2)
                .addContainerGap(98, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(cbEstoque)
                .addContainerGap(178, Short.MAX_VALUE))
            .add(jSeparator8, GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(jLabel8)
                .add(3, 3, 3)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbDoacao)
                    .add(rbTroca))
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(rbCompra)
                    .add(rbDevolucao))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator6, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbData)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(rbOf, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jSeparator7, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.UNRELATED)
                .add(cbModelo2)
                .addPreferredGap(LayoutStyle.RELATED, 7, Short.MAX_VALUE)
                .add(jSeparator8, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(cbEstoque)
                .add(5, 5, 5))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // pack sizes the dialog from the preferred sizes set above, so it has to come after every
        // component has been added.
        pack();
    }

    private void rbTodasActionPerformed(ActionEvent evt) {
    }

    private void rbCompraActionPerformed(ActionEvent evt) {
    }

    private void rbDataActionPerformed(ActionEvent evt) {
    }

    /**
     * Closes the dialog without building a report.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {
        fechar();
    }

    /**
     * Prints directly; visualizar=false is passed through ok to the report's constructor.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {
        ok(false);
    }

    /**
     * Preview; the same path as printing, but with visualizar=true.
     */
    private void btnVizualizarActionPerformed(ActionEvent evt) {
        ok(true);
    }

    /**
     * The Modelo II branch of ok uses only the period and stock filters, so the kind and ordering
     * radios are disabled while it is checked and enabled again when it is cleared. Their
     * selection state is kept, so clearing the box brings back the earlier choice.
     */
    private void cbModelo2ActionPerformed(ActionEvent evt) {
        if (cbModelo2.isSelected()) {
            rbTodas.setEnabled(false);
            rbDoacao.setEnabled(false);
            rbTroca.setEnabled(false);
            rbDevolucao.setEnabled(false);
            rbCompra.setEnabled(false);
            rbData.setEnabled(false);
            rbOf.setEnabled(false);
        } else {
            rbTodas.setEnabled(true);
            rbDoacao.setEnabled(true);
            rbTroca.setEnabled(true);
            rbDevolucao.setEnabled(true);
            rbCompra.setEnabled(true);
            rbData.setEnabled(true);
            rbOf.setEnabled(true);
        }
    }

    private void cbEstoqueActionPerformed(ActionEvent evt) {
    }

    private void cbModelo2FocusLost(FocusEvent evt) {
    }

    /**
     * Hook matching the F5 label on the Cancel button; closes the dialog.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * Hook matching the F6 label; prints without preview.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * Hook matching the F7 label; opens the preview.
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

    /**
     * Action bound to F5 by configurarAtalhos; closes the dialog.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Action bound to F6 by configurarAtalhos; prints without preview.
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
     * Lets ENTER move focus forward like TAB. The check compares the exact class, so focus stays
     * put only on a plain JButton, and a JButton subclass still hands focus on.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Created in the field initialisers, which run before the constructor body, so these actions
     * already exist when configurarAtalhos puts them into the ActionMap.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Binds F3, F4, F5, F6, F12 and ENTER on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so the keys
     * fire whichever child of the dialog has focus. Each key name in the InputMap must match its
     * ActionMap key exactly, or the press finds no action.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");//$NON-NLS-1$
        pnlCorpo.getActionMap().put("F3", evF3);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");  //$NON-NLS-1$
        pnlCorpo.getActionMap().put("F4", evF4); //$NON-NLS-1$
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");//$NON-NLS-1$
        pnlCorpo.getActionMap().put("F5", evF5);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");//$NON-NLS-1$
        pnlCorpo.getActionMap().put("F6", evF6);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");//$NON-NLS-1$
        pnlCorpo.getActionMap().put("F12", evF12);
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");//$NON-NLS-1$
        pnlCorpo.getActionMap().put("ENTER", evENTER); //$NON-NLS-1$
    }
    private boolean fornecedor_encontrado = false;
    private String tipo;
    private String anula;
    private String titulo;
    /**
     * Assigned only by the Acesso constructor; ok uses it for the warehouse-name query and passes
     * it to both report classes.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Builds no widgets itself; the Acesso constructor chains here with a null owner and
     * modal=true, and then calls initComponents.
     */
    public DlgEntradaEspecie(java.awt.Frame parent, boolean modal) {
        super(parent, modal);


    }

    /**
     * Builds the modal dialog. initComponents comes first because the title label, the centring
     * and the focus request all need the widgets in place.
     */
    public DlgEntradaEspecie(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.tipo = tipo;
        // A non-null titulo replaces the default "IMPRIMIR" heading; otherwise the text set in
        // initComponents stays.
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        centralizar();
        // Puts the cursor in the start-date field so the user can type the period first.
        txtData1.requestFocus();
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Builds the filters from the widgets and runs one report. visualizar is handed straight to
     * the report, so true means preview and false means print. nome_periodo and nome_estoque are
     * only captions; the SQL fragments carry the real filtering. The dialog is disposed once the
     * report call returns.
     */
    private void ok(Boolean visualizar) {


        String estoque = "";
        String nome_estoque = "";
        // Caption built from the raw masked text of both fields, so it shows the dates exactly as
        // typed, joined by " À ".
        String nome_periodo = txtData1.getText() + " À " + txtData2.getText();
        // With every warehouse checked, estoque stays empty, so neither report query gets a stock
        // condition.
        if (cbEstoque.isSelected()) {
            nome_estoque = "TODOS OS ALMOXARIFADOS";
        } else {
            // Limits movements to Global.id_estoque, then looks up "id - name" for the caption. If
            // no row matches, nome_estoque stays empty and the report still runs.
            estoque = " AND MO.ID_ESTOQUE = " + Global.id_estoque;
            String sql_estoque = "SELECT ID_ESTOQUE||' - '||NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
            if (qry_estoque.next()) {
                nome_estoque = qry_estoque.getString(1);
            }
        }

        // The totalled model gets the entry flag and date range as its own fragment (periodo) and
        // the stock condition separately; building the query is left to RptEntradaEspecieTotal.
        if (cbModelo2.isSelected()) {

            String periodo = " AND MO.ENTRADA = 'S' AND MO.DATA BETWEEN "
                    + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND "
                    + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));
            RptEntradaEspecieTotal rpt;
            rpt = new RptEntradaEspecieTotal(acesso, visualizar,
                    periodo, estoque, nome_estoque, nome_periodo, this);
            rpt.exibirRelatorio();
        } else {
            // Every detailed query is scoped to Global.Orgao.id, followed by the optional stock
            // condition.
            String where = "WHERE MO.ID_ORGAO = "
                    + Util.quotarStr(Global.Orgao.id)
                    + estoque;
            // cmd starts with "AND" and no leading space; every kind branch below ends where with
            // spaces, so the joined text stays separated as long as one kind radio is selected.
            String cmd = "AND MO.ENTRADA = 'S' AND MO.DATA BETWEEN "
                    + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) + " AND "
                    + Util.quotarStr(Util.brToJavaDate(txtData2.getText()));

            // Todas adds no TIPO clause, only padding spaces. Each other radio adds one TIPO code:
            // C for Compra, D for Doação, V for Devolução, O for Troca. GroupEntrada allows only
            // one selection, so at most one code is added.
            if (rbTodas.isSelected()) {
                where += "  ";
            }
            if (rbCompra.isSelected()) {
                where += " AND MO.TIPO = 'C' ";
            }
            if (rbDoacao.isSelected()) {
                where += " AND MO.TIPO = 'D' ";
            }
            if (rbDevolucao.isSelected()) {
                where += " AND MO.TIPO = 'V' ";
            }
            if (rbTroca.isSelected()) {
                where += " AND MO.TIPO = 'O' ";
            }
            String ord = "";
            String sql = "";
            // Inner joins keep only movements that have items, a known material and a supplier in
            // the same órgão. The LEFT JOIN on COMPRA keeps movements with no matching purchase,
            // and their ID_FICHA comes back null. The column positions matter, because the ORDER
            // BY clauses below use ordinal numbers.
            sql = " SELECT MO.ID_MOVIMENTO, MO.DOCUMENTO, MO.DATA, F.NOME AS FORNECEDOR, MO.ID_FORNECEDOR, MO.TIPO, "
                    + " I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, I.LOTE, I.VALIDADE, I.QUANTIDADE, I.VL_UNITARIO, "
                    + " I.VL_TOTAL, MO.ID_COMPRA, C.ID_FICHA "
                    + " FROM ESTOQUE_MOVIMENTO MO "
                    + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                    + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO "
                    + " LEFT JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA AND C.ID_EXERCICIO = MO.ID_EXERCICIOOF AND C.ID_ORGAO = MO.ID_ORGAO ";
            ord = "";
            // Writes the statement to standard output before the ordering has been chosen.
            System.out.println(sql + where + cmd + ord);
            //ifs de ordem de impressão

            if (rbData.isSelected()) {

                ord = "";
                ord += "ORDER BY 3,1\n";

            }

            // ORDER BY 4,1 sorts by supplier name (the FORNECEDOR alias, column 4), then by
            // movement id. With both ordering radios disabled by Modelo II this branch is never
            // reached, and the first ordering branch sets ord otherwise.
            if (rbOf.isSelected()) {

                ord = "";
                ord += "ORDER BY 4,1\n";

            }
            System.out.println(sql + where + cmd + ord);
            RptEntradaEspecie rpt;

            // The full statement is the SELECT, then WHERE (órgão, stock, kind), then cmd (entry
            // flag and dates), then ORDER BY, passed to the report as one string.
            rpt = new RptEntradaEspecie(acesso, visualizar,
                    sql + where + cmd + ord, nome_periodo, nome_estoque, this);
            rpt.exibirRelatorio();
        }
        // Disposes the dialog after either report path, so each call to ok opens at most one
        // report.
        fechar();
    }
}
