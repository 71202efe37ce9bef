/*
 * A modal dialog that collects a state, a city pattern and a period, then builds a SQL query of
 * entry movements grouped by supplier and hands it to RptEntradaFornecedor for printing or
 * previewing. The Acesso constructor builds the widgets, stores the access object and loads the
 * state combo from the supplier table, in that order, because preencheEstado queries through
 * acesso and fills txtEstado. The buttons, the eventoF5/F6/F7 methods and the inner key actions
 * all end in either ok, with a preview flag, or fechar. ok checks every filter first and then
 * closes the dialog once the report attempt is over.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

import relatorio.RptEntradaFornecedor;

/**
 * Tela de seleção para a impressão de relatório
 * de entradas por fornecedor
 */
public class DlgEntradaFornecedor extends HotkeyDialog {

    /**
     * Only passes the owner frame and modality to HotkeyDialog; it creates no widgets and sets no
     * access, which the Acesso constructor does after chaining here.
     */
    public DlgEntradaFornecedor(Frame parent, boolean modal) {
        super(parent, modal);
    }

    // Armazena o acesso
    private Acesso acesso;

    /**
     * Chains to the base constructor with no owner and modal true, then calls initComponents
     * before anything touches labTitulo or txtEstado, since those fields are null until then.
     * acesso must be assigned before preencheEstado, which runs its query through it; swapping
     * those two lines would call newQuery on null. The title set here replaces the generic
     * "IMPRIMIR" text that initComponents puts on the label.
     */
    public DlgEntradaFornecedor(Acesso acesso) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        labTitulo.setText("ENTRADAS POR FORNECEDOR");
        preencheEstado();
    }

    /**
     * Disposes the dialog, releasing its window resources; cancel, F5 and the end of ok all close
     * through here.
     */
    private void fechar() {
        dispose();
    }

    /**
     * visualizar is true only from the Visualizar button and eventoF7. The Imprimir button,
     * eventoF6 and EventoF6 pass false. If any filter is missing the dialog stays open with an
     * alert; otherwise it always closes after the report attempt.
     */
    private void ok(Boolean visualizar) {
        // All four filters are required. Each date must pass Util.isDate, the city must have at
        // least one character, and a state must be selected. For example, if preencheEstado added
        // no states, the selected index stays -1 and the alert below is shown. Once the combo has
        // items, JComboBox selects the first one automatically, so the state check then passes
        // unless the selection is cleared.
        if (Util.isDate(txtData1.getText()) && Util.isDate(txtData2.getText()) && txtMunicipio.getText().length() > 0 && txtEstado.getSelectedIndex() >= 0) {
            String sql = "";
            // Only entries (ENTRADA = 'S') are listed. The city is compared with LIKE on both
            // sides uppercased, so a typed % or _ works as a wildcard. BETWEEN includes both end
            // dates. Grouping on the first six columns and the item's key keeps one row per entry
            // item, whose VL_TOTAL is its quantity times its unit price. For example, two entries
            // of 5 units at 2.00 of the same material give two rows of quantity 5 and VL_TOTAL
            // 10.00. Rows come out ordered by supplier name.
            sql = " SELECT F.nome,"
                    + "  F.CIDADE, ma.id_material, ma.nome, quantidade, vl_unitario, SUM(VL_UNITARIO*QUANTIDADE) AS VL_TOTAL\n"
                    + "FROM estoque_movimento M\n"
                    + "JOIN estoque_movimento_item MI ON MI.id_movimento = M.id_movimento\n"
                    + "join estoque_material ma on ma.id_material = mi.id_material\n"
                    + "JOIN FORNECEDOR F ON F.id_fornecedor = M.id_fornecedor\n"
                    + "WHERE M.ENTRADA = 'S'\n"
                    + "AND UPPER(F.estado) = UPPER(" + Util.quotarStr(txtEstado.getSelectedItem()) + ") "
                    + "AND UPPER(F.cidade) LIKE UPPER(" + Util.quotarStr(txtMunicipio.getText()) + ") \n"
                    + "AND M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) + "\n"
                    + "GROUP BY 1,2,3,4,5,6, MI.ID_ITEM ORDER BY 1";
            // Writes the finished query to standard output before the report runs, so the exact
            // SQL for a given set of filters can be read from the console.
            System.out.println(sql);
            // The raw city text is passed to the report as well, apart from the SQL, exactly as
            // typed. Any % or _ the user entered is passed along unchanged.
            String cidade = txtMunicipio.getText();
            // The report receives the access object, the preview flag, the SQL text, the city and
            // this dialog. Whether it prints or previews depends only on visualizar.
            RptEntradaFornecedor rpt = new RptEntradaFornecedor(acesso, visualizar, sql, cidade, this);
            // Any failure while showing the report is printed and shown to the user. fechar still
            // runs afterwards, so the dialog closes either way.
            try {
                rpt.exibirRelatorio();
            } catch (Exception e) {
                System.out.println(e);
                Util.mensagemAlerta("Erro ao exibir o relatório: " + e.getMessage());
            }
            fechar();
        } else {
            // Nothing is queried and the dialog stays open, so the user can complete the filters
            // and try again.
            Util.mensagemAlerta("Preencha todos os filtros!");
        }
    }

    /**
     * Fills the state combo with every distinct ESTADO value from the supplier table, skipping
     * empty strings and uppercasing the rest. DISTINCT compares the raw values, so "sp" and "SP"
     * come back as two rows and both become "SP", giving the combo two equal entries. This is
     * harmless for the filter, because ok compares UPPER on both sides. acesso must already be set
     * when this runs.
     */
    public void preencheEstado() {
        String sql = "SELECT DISTINCT ESTADO FROM FORNECEDOR";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        while (qry.next()) {
            String estado = qry.getString("ESTADO");
            if (estado.length() >0){
            // The column is read a second time here rather than reusing estado; the value added is
            // the uppercased form of that read.
            txtEstado.addItem(qry.getString("ESTADO").toUpperCase());
            }
        }
    }

    /**
     * This method is called from within the constructor to
     * initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is
     * always regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {
        // Everything from here to pack is form-editor output. It creates every widget, styles it,
        // lays it out with the jdesktop GroupLayout and attaches it to the content pane.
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
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new JSeparator();
        jLabel5 = new JLabel();
        jSeparator4 = new JSeparator();
        jSeparator7 = new JSeparator();
        // Starts empty; preencheEstado adds the uppercased state names after initComponents
        // returns.
        txtEstado = new JComboBox<>();
        txtMunicipio = new JTextField();
        jLabelEstado = new JLabel();
        jLabelMunicipio = new JLabel();

        // Closing the window with its title-bar button disposes it, with the same effect as
        // fechar.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(250, 250, 250));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        labTitulo.setFont(new Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath at /img/imprimir_48.png. ImageIcon needs a
        // non-null URL, so the image must be packaged with the application for the dialog to
        // build.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title and subtitle stack on the left, and a gap of at least 247 pixels that can grow
        // without limit pushes the printer icon to the right edge.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(LayoutStyle.RELATED, 247, Short.MAX_VALUE)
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
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, 53, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The header goes to the top of the content pane, the button bar to the bottom and the
        // filter panel to the center, so extra window height goes to the filters.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Mnemonics let Alt+C, Alt+O and Alt+V press Cancelar, Imprimir and Visualizar. The F keys
        // named in the labels are handled apart from these, by the evento methods.
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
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
        // A container gap of at least 175 pixels, growing without limit, keeps the three buttons
        // right-aligned in the order Imprimir, Visualizar, Cancelar. The separator spans the full
        // width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(175, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
                    .add(GroupLayout.TRAILING, btnVisualizar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(GroupLayout.TRAILING, btnCancelar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnImprimir))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        pnlCorpo.setBackground(new Color(255, 255, 255));

        txtData1.setForeground(new Color(0, 0, 255));
        txtData1.setFont(new Font("Dialog", 1, 11)); // NOI18N
        // Both date fields use a day/month/year mask, which ok converts with Util.brToJavaDate
        // before placing the dates into the BETWEEN clause.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("à");

        txtData2.setForeground(new Color(0, 0, 255));
        txtData2.setFont(new Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        jLabel5.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText("Informe o período");

        jSeparator4.setBackground(new Color(239, 243, 231));
        jSeparator4.setForeground(new Color(183, 206, 228));

        txtEstado.setBackground(new Color(255, 255, 255));
        txtEstado.setFont(new Font("Dialog", 0, 11)); // NOI18N

        txtMunicipio.setFont(new Font("Dialog", 0, 11)); // NOI18N
        // Key presses and releases in the city field go to two handlers whose bodies are empty, so
        // typing in it has no side effects.
        txtMunicipio.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtMunicipioKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtMunicipioKeyReleased(evt);
            }
        });

        jLabelEstado.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabelEstado.setText("Estado:");

        jLabelMunicipio.setFont(new Font("Dialog", 1, 11)); // NOI18N
        jLabelMunicipio.setText("Município:");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // The state combo, fixed at 60 pixels wide, sits beside the city field, which starts at
        // 380 and absorbs any extra width. The period label and the two 90-pixel date fields sit
        // in a row below them.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(jSeparator5, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
            .add(GroupLayout.TRAILING, jSeparator4, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel5)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(txtData1, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)
                                .addPreferredGap(LayoutStyle.RELATED)
                                .add(jLabel3)
                                .add(11, 11, 11)
                                .add(txtData2, GroupLayout.PREFERRED_SIZE, 90, GroupLayout.PREFERRED_SIZE)))
                        .add(0, 0, Short.MAX_VALUE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabelEstado)
                            .add(txtEstado, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtMunicipio, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                            .add(pnlCorpoLayout.createSequentialGroup()
                                .add(jLabelMunicipio)
                                .add(0, 0, Short.MAX_VALUE)))))
                .addContainerGap())
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(jSeparator7, GroupLayout.DEFAULT_SIZE, 476, Short.MAX_VALUE))
        );
        // Top to bottom: a separator, then the Estado and Município labels on one baseline, then
        // their inputs, then a growable gap, a separator, the period label and finally the date
        // fields on one baseline.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator4, GroupLayout.PREFERRED_SIZE, 8, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabelEstado)
                    .add(jLabelMunicipio))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtMunicipio, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(txtEstado))
                .addPreferredGap(LayoutStyle.RELATED, 12, Short.MAX_VALUE)
                .add(jSeparator5, GroupLayout.PREFERRED_SIZE, 2, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(txtData1, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(txtData2, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3))
                .add(32, 32, 32))
            .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                .add(GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                    .addContainerGap(136, Short.MAX_VALUE)
                    .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(18, 18, 18)))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes of all three panels. It has to follow the last
        // add to the content pane to take every panel into account.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Validates the filters and asks the report for a preview, not a print.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Closes without validating or running anything.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Same path as the Visualizar button, but with visualizar false, so the report is printed
     * rather than previewed.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void txtMunicipioKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtMunicipioKeyPressed

    }//GEN-LAST:event_txtMunicipioKeyPressed

    private void txtMunicipioKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtMunicipioKeyReleased

    }//GEN-LAST:event_txtMunicipioKeyReleased

    /**
     * F5 closes the dialog, matching the "F5 - Cancelar" button label.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 runs the print path, matching the "F6 - Imprimir" button label.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 runs the preview path, matching the "F7 - Visualizar" button label.
     */
    protected void eventoF7() {
        ok(true);
    }

    /**
     * The F3, F4 and F12 actions have empty bodies, so those keys do nothing when bound through
     * configurarAtalhos.
     */
    @SuppressWarnings("serial")
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {

        }
    }

    @SuppressWarnings("serial")
    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {

        }
    }

    /**
     * Binds F5 to closing the dialog, the same outcome as eventoF5.
     */
    @SuppressWarnings("serial")
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Binds F6 to the print path, the same as eventoF6 and the Imprimir button.
     */
    @SuppressWarnings("serial")
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    @SuppressWarnings("serial")
    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {

        }
    }

    /**
     * Enter moves focus to the next component, so the user can walk through the filter fields with
     * the keyboard.
     */
    @SuppressWarnings("serial")
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // The test compares exact classes. If a plain JButton has focus, focus stays put and
            // Enter does not move away from it. A JButton subclass would fail the test and have
            // focus transferred like any other component.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }

    /**
     * These action instances are made by field initializers, which run before either constructor
     * body continues. They therefore exist by the time configurarAtalhos puts them into the action
     * map.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Binds F3, F4, F5, F6, F12 and Enter on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so each key
     * fires its action whichever component inside the dialog has focus. F7 is not in this map.
     * pnlCorpo must already exist, so this can only work after initComponents has run.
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

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabelEstado;
    private JLabel jLabelMunicipio;

    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;

    private JSeparator jSeparator3;
    private JSeparator jSeparator4;
    private JSeparator jSeparator5;
    private JSeparator jSeparator7;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * The start of the period, as masked day/month/year text. ok requires it to pass Util.isDate.
     */
    private EddyFormattedTextField txtData1;
    /**
     * The end of the period. BETWEEN in the query includes this date as well as the start.
     */
    private EddyFormattedTextField txtData2;
    /**
     * A raw combo holding uppercased state names. ok quotes its selected item directly into the
     * SQL.
     */
    private JComboBox txtEstado;
    /**
     * The city text, used as a case-insensitive LIKE pattern. Typing "São%" matches every city
     * starting with that prefix in the selected state.
     */
    private JTextField txtMunicipio;
    // End of variables declaration//GEN-END:variables

}
