/*
 * Shows a modal dialog that takes a processo number and, optionally, an ata de registro number. It
 * builds a SQL query listing that ata's items with supplier, material, quantity, unit and
 * remaining balance, and passes it to RptAtaRegistro to print or preview. The constructor taking
 * Acesso builds the widgets through initComponents and sets the header title. The buttons and the
 * F5/F6/F7 hooks all lead to ok or fechar. ok checks the processo field, adds filters from both
 * fields, emits the report and then disposes the dialog, whether or not emitting succeeded.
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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import relatorio.RptAtaRegistro;

public class DlgAtaRegistro extends HotkeyDialog {

    private ButtonGroup GroupFornecedor;
    private ButtonGroup GroupOrdem;
    private JButton btnCancelar;
    private JButton btnImprimir;
    private JButton btnVisualizar;
    private ButtonGroup buttonGroup;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel8;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private EddyFormattedTextField txtAta;
    private EddyFormattedTextField txtProcesso;

    /**
     * Builds three regions of the content pane: a header in the north with the title, subtitle and
     * icon; a button bar in the south; and the body in the center with the processo and ata
     * fields. pack at the end sizes the dialog from the layouts' preferred sizes, so it has to
     * stay after every panel has been added.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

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
        jSeparator1 = new JSeparator();
        jLabel3 = new JLabel();
        txtAta = new EddyFormattedTextField();
        jLabel7 = new JLabel();
        jLabel8 = new JLabel();
        txtProcesso = new EddyFormattedTextField();

        // Closing the window by its frame disposes it, the same result as fechar, so no other
        // close path is needed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));

        // Style 1 is Font.BOLD. The "IMPRIMIR" text is only a default, because the Acesso
        // constructor replaces it with the caller's titulo.
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        // The icon is loaded from the classpath, so the image has to be packaged under /img for
        // the header to build.
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // Title and subtitle stack at the left and the icon sits at the right. The gap between
        // them starts at 38 and can grow, so the icon stays right-aligned when the dialog widens.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 38, Short.MAX_VALUE)
                .add(jLabel6)
                .addContainerGap())
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jPanel1Layout.createSequentialGroup()
                        .add(labTitulo)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel2))
                    .add(2, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        // The header goes north, the button bar south and the body center. Together these three
        // make up the whole content pane.
        getContentPane().add(jPanel1, BorderLayout.NORTH);

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        // Each button goes through its own handler method, which calls the same ok or fechar as
        // the matching function key.
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new Font("Dialog", 0, 11));
        // Alt+O triggers printing, alongside F6. The label text shows the function key, not this
        // mnemonic.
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

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // A growing leading gap pushes the buttons to the right edge in the order Imprimir,
        // Visualizar, Cancelar. The separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jPanel4Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        // The separator is fixed at 10 pixels tall above the button row. Visualizar and Cancelar
        // are fixed at 25 pixels, while Imprimir may stretch.
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        // The white body holds the input fields. configurarAtalhos attaches its key bindings to
        // this panel as well.
        pnlCorpo.setBackground(new Color(255, 255, 255));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel3.setFont(new Font("Dialog", 0, 11));

        txtAta.setForeground(new Color(0, 0, 255));
        txtAta.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // The mask allows four digits, a slash and four more digits. ok treats the mask's blank
        // form, four spaces on each side of the slash, as no ata entered.
        txtAta.setMask("####/####");
        txtAta.setName("");

        jLabel7.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel7.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel7.setText("Nº Ata de Registro:");

        jLabel8.setFont(new Font("Bitstream Vera Sans", 0, 11));
        jLabel8.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel8.setText("Nº Processo:");

        txtProcesso.setForeground(new Color(0, 0, 255));
        txtProcesso.setFont(new Font("Bitstream Vera Sans", 0, 12));
        // txtProcesso has no mask, so any non-empty text passes the check in ok and goes into the
        // query as typed, quoted by Util.quotarStr.
        txtProcesso.setName("");

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Labels get at least 95 pixels and can stretch, fields are fixed at 75 pixels, and a
        // fixed 139-pixel gap trails each field. jLabel3 has no text and sits at a 96-pixel offset
        // with width 6.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(96, 96, 96)
                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addContainerGap()
                        .add(jLabel7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtAta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(139, 139, 139))
            .add(2, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 95, Short.MAX_VALUE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 75, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(139, 139, 139))
        );
        // Vertically, the processo row comes 31 pixels below the separator and the ata row 18
        // pixels below that. Each row is aligned on its baseline so label and field text line up.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(31, 31, 31)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtProcesso, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel8, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtAta, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 12, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 13, Short.MAX_VALUE)
                .add(jLabel3)
                .add(38, 38, 38))
        );

        getContentPane().add(pnlCorpo, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Visualizar passes true to ok, the value rpt.emitir receives for the preview path.
     */
    private void btnVisualizarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    /**
     * Cancelar only disposes the dialog; no query is built.
     */
    private void btnCancelarActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Imprimir passes false to ok, the opposite of Visualizar, and otherwise follows the same
     * path.
     */
    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * F5 key hook; like the Cancelar button, it disposes the dialog.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 key hook; like the Imprimir button, it calls ok(false).
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 key hook; like the Visualizar button, it calls ok(true). configurarAtalhos has no F7
     * binding, so this hook is F7's only route here.
     */
    protected void eventoF7() {
        ok(true);
    }


    /**
     * Bound to F3 by configurarAtalhos. The body is empty, so pressing F3 inside the body panel
     * does nothing.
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
     * Action bound to F5 in configurarAtalhos; it disposes the dialog through fechar, like
     * eventoF5.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Action bound to F6 in configurarAtalhos; it calls ok(false), the same as the Imprimir
     * button.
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
     * Makes Enter behave like Tab inside the body panel, moving focus to the next component.
     */
    private class EventoENTER extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            // The check compares exact classes, so a subclass of JButton does not match and focus
            // still moves on. Only a plain JButton keeps focus.
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    /**
     * Created as field initializers, before any constructor body runs, so the actions already
     * exist when configurarAtalhos reads them. Each inner-class instance holds a reference to this
     * dialog.
     */
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();

    /**
     * Registers key bindings on the body panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so they
     * fire only while focus is inside pnlCorpo, for example in txtProcesso or txtAta. Each
     * keystroke maps to a string key, and the action map ties that key to one of the action fields
     * above. F3, F4 and F12 map to actions with empty bodies.
     */
    private void configurarAtalhos() {
        //F3
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);
        //F4
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);
        //F5
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);
        //F6
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);
        //F12
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);
        //Enter
        pnlCorpo.getInputMap(javax.swing.JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(javax.swing.KeyStroke.getKeyStroke(java.awt.event.KeyEvent.VK_ENTER, 0), "ENTER");
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }
    private String tipo;
    private String anula;
    private String titulo;
    private boolean grupo_encontrado = false;
    /**
     * Set by the Acesso constructor and passed unchanged to RptAtaRegistro.
     */
    private Acesso acesso;
    private int n_tent = 0;

    /**
     * Runs only the superclass constructor. The widgets are created by the Acesso constructor
     * through initComponents.
     */
    public DlgAtaRegistro(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Delegates to the frame constructor with no parent and modal set to true. It must call
     * initComponents before labTitulo.setText, because labTitulo is created there.
     */
    public DlgAtaRegistro(Acesso acesso, String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        tipo = tipo;
        labTitulo.setText(titulo);
    }

    /**
     * Disposes the dialog. The Cancelar button, F5 and the end of ok all come here.
     */
    private void fechar() {
        dispose();
    }

//gerar relatório
    private void ok(Boolean visualizar) {
        // ok requires a processo. When txtProcesso is empty it shows an error and returns before
        // building the query or closing, so the user can correct the input.
        if (txtProcesso.getText().length() == 0) {
            Util.mensagemErro("Selecione um processo licitatório!");
            return;
        }
        // The report receives the processo text in a one-element array, separately from the SQL
        // itself.
        String param_vet[] = new String[1];
        param_vet[0] = txtProcesso.getText();

        // Each ata item row carries its ata and processo ids, supplier name, validity dates,
        // material id and name, quantity and unit. SALDO is the item quantity minus the quantity
        // bought for that material in compras of the same processo that are not marked excluded
        // and have ID_COMPRA above zero. With no such compra, SUM yields NULL and so does SALDO.
        String sql = " SELECT AR.ID_ATAREGISTRO, AR.ID_PROCESSO, F.NOME, AR.INICIO, AR.TERMINO, ARI.ID_MATERIAL, EM.NOME, ARI.QUANTIDADE, ARI.UNIDADE, (ARI.QUANTIDADE - \n"
                + " (SELECT SUM(CI.QUANTIDADE) FROM COMPRA_ITEM CI INNER JOIN COMPRA C ON (CI.ID_COMPRA=C.ID_COMPRA AND CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO = C.ID_EXERCICIO AND CI.ID_MATERIAL = ARI.ID_MATERIAL)\n"
                + " WHERE C.ID_PROCESSO = AR.ID_PROCESSO AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') AND C.ID_COMPRA>0)) AS SALDO\n"
                + " FROM LICITACAO_ATAREGISTRO_ITEM ARI\n"
                + " INNER JOIN LICITACAO_ATAREGISTRO AR ON (ARI.ID_ATAREGISTRO = AR.ID_ATAREGISTRO AND ARI.ID_ORGAO=AR.ID_ORGAO AND ARI.ID_EXERCICIO=AR.ID_EXERCICIO)\n"
                + " INNER JOIN ESTOQUE_MATERIAL EM ON ARI.ID_MATERIAL=EM.ID_MATERIAL\n"
                + " INNER JOIN FORNECEDOR F on (AR.ID_FORNECEDOR = F.ID_FORNECEDOR and AR.ID_ORGAO = F.ID_ORGAO)\n"
                + " WHERE ARI.ID_ORGAO = '" + Global.Orgao.id + "'";

        // Always true at this point, because the empty case has already returned, so every query
        // is filtered by the processo.
        if (txtProcesso.getText().length() > 0) {
            sql = sql + "\n AND AR.ID_PROCESSO=" + Util.quotarStr(txtProcesso.getText());
        }

        // A filled ata field adds a filter on the digits alone. For example, "0012/0003" becomes
        // "00120003" before quoting. The blank mask text adds no filter, so every ata of the
        // processo is listed.
        if (!txtAta.getText().equals("    /    ")) {
            sql = sql + "\n AND ARI.ID_ATAREGISTRO=" + Util.quotarStr(txtAta.getText().replace("/", ""));
        }

        // Sorting by column positions 2 and 1 orders rows by processo id and then by ata id.
        sql = sql + " ORDER BY 2,1";

        // The report receives the access object, the finished SQL, the processo parameter and the
        // current órgão id.
        RptAtaRegistro rpt = new RptAtaRegistro(acesso, sql, param_vet, Global.Orgao.id);
        // Any exception from emitting is only printed to the stack trace, and no message reaches
        // the user.
        try {
            rpt.emitir(visualizar);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Runs after emitting whether or not it succeeded, so the dialog always closes once a
        // report has been attempted.
        fechar();
    }
}
