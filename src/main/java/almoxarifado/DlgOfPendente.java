/*
 * Lets the user choose an exercise year, an optional order number and an optional supplier, then
 * builds a SQL query over orders and their items and hands it to RptOfPendente for printing or
 * preview. initComponents builds the form. The supplier code and name fields each run a lookup
 * that sets the fornecedor_encontrado flag, and the code field's focus-lost handler reads that
 * flag to clear a failed entry. The Imprimir and Visualizar buttons and the F6/F7 hooks all go
 * through ok(), which sums the matching item values first and opens the report only when that sum
 * is not zero. The dialog disposes itself after a report is shown or when cancelled.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptOfPendente;

/**
 * Report-options dialog built on HotkeyDialog. The working constructor takes an Acesso and a
 * title, and opens the dialog modal with no owner frame.
 */
public class DlgOfPendente extends componente.HotkeyDialog {

    // <editor-fold defaultstate="collapsed" desc=" Variáveis ">
    private javax.swing.ButtonGroup GroupFornecedor;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar;
    private javax.swing.JButton btnImprimir;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator9;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    /**
     * Exercise year. Its value is concatenated into the ID_EXERCICIO filter of both queries, and
     * it is also passed to the report as an int through Util.extrairInteiro.
     */
    private javax.swing.JSpinner spiExercicio;
    /**
     * Supplier code. Its text drives the live name lookup on each key release and, when not empty,
     * adds an ID_FORNECEDOR filter in ok().
     */
    private componente.EddyNumericField txtCodFornecedor;
    /**
     * Order number. When it is left empty, ok() adds no ID_COMPRA filter, and the report covers
     * every non-excluded order of the organ and exercise.
     */
    private componente.EddyNumericField txtCodOf;
    /**
     * Supplier name. When it loses focus, its text is searched, and a hit overwrites both supplier
     * fields.
     */
    private javax.swing.JTextField txtFornecedor;
// </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" initComponents ">
    private void initComponents() {

        // Builds three regions: a header panel at NORTH, a button bar at SOUTH and the form at
        // CENTER. pack() then sizes the dialog. Every component field is null until this runs, so
        // the constructor must call it before touching labTitulo or spiExercicio.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupFornecedor = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        btnCancelar = new javax.swing.JButton();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jLabel3 = new javax.swing.JLabel();
        txtCodOf = new componente.EddyNumericField();
        jLabel4 = new javax.swing.JLabel();
        spiExercicio = new javax.swing.JSpinner();
        jLabel5 = new javax.swing.JLabel();
        jLabel7 = new javax.swing.JLabel();
        jSeparator9 = new javax.swing.JSeparator();
        txtCodFornecedor = new componente.EddyNumericField();
        txtFornecedor = new javax.swing.JTextField();

        // Closing the window disposes the dialog, which gives the same end state as fechar().
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        // Header title in bold 14 pt. The constructor later replaces this text with the title it
        // receives.
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as opções para a impressão");

        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png"))); // NOI18N

        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(jLabel2))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 140, Short.MAX_VALUE)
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
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        // The button labels name the function keys, but the keys themselves reach fechar() and
        // ok() through the eventoF5/F6/F7 hooks and the EventoF5/EventoF6 actions, not through
        // these buttons. Alt plus the mnemonic letter also fires each button.
        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(112, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));

        // An empty decimal format together with integer-only input keeps the field to whole
        // numbers. This matters because ok() splices its text unquoted into the WHERE clause.
        txtCodOf.setDecimalFormat("");
        txtCodOf.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodOf.setIntegerOnly(true);
        txtCodOf.setName("ID_FORNECEDOR");
        txtCodOf.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodOfActionPerformed(evt);
            }
        });
        txtCodOf.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodOfFocusLost(evt);
            }
        });
        txtCodOf.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodOfKeyReleased(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel4.setText("N.º da OF:");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Exercício:");

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Informe o fornecedor (Opcional)");

        // Same integer-only setup as the order field. Its text is parsed with Integer.parseInt in
        // the key handler and spliced into SQL in ok().
        txtCodFornecedor.setDecimalFormat("");
        txtCodFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtCodFornecedor.setIntegerOnly(true);
        txtCodFornecedor.setName("ID_FORNECEDOR");
        txtCodFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodFornecedorFocusLost(evt);
            }
        });
        txtCodFornecedor.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodFornecedorKeyReleased(evt);
            }
        });

        txtFornecedor.setFont(new java.awt.Font("Dialog", 1, 11));
        txtFornecedor.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtFornecedorFocusLost(evt);
            }
        });

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        // Horizontal layout: the year and order rows start 140 px in, with right-aligned labels
        // and fields of equal width. The supplier row puts the 61 px code field beside the 318 px
        // name field.
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
            .add(jSeparator9, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 425, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(140, 140, 140)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.TRAILING)
                    .add(jLabel5)
                    .add(jLabel4))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING, false)
                    .add(txtCodOf, 0, 0, Short.MAX_VALUE)
                    .add(spiExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 68, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(161, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(10, 10, 10)
                        .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 318, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                    .add(jLabel7))
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order from top to bottom: separator, year row, order row, separator, supplier
        // caption, then the code and name fields on one baseline.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(14, 14, 14)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(spiExercicio, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtCodOf, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel4, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator9, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(13, 13, 13)
                        .add(jLabel3))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                            .add(txtCodFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                            .add(txtFornecedor, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }// </editor-fold>

    private void txtCodOfActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodOfActionPerformed
    }//GEN-LAST:event_txtCodOfActionPerformed

    private void txtCodOfKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodOfKeyReleased
    }//GEN-LAST:event_txtCodOfKeyReleased

    private void txtCodOfFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodOfFocusLost
    }//GEN-LAST:event_txtCodOfFocusLost

    /**
     * Preview path: passes true as the visualizar flag. This is the reverse of btnImprimir and
     * eventoF6, which pass false.
     */
    private void btnVisualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVisualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVisualizarActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Clears both supplier fields when the most recent lookup, from either buscarFornecedor
     * overload, set fornecedor_encontrado to false. For example, if code 999 matched nothing
     * during typing, leaving the field blanks it. A code whose lookup succeeded stays in place.
     */
    private void txtCodFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodFornecedorFocusLost
        if (!fornecedor_encontrado) {
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorFocusLost

    /**
     * Runs a lookup on every key release. Typing 1, 2, 3 queries supplier 1, then 12, then 123,
     * and only the last result's name and flag remain. Text that is not an integer blanks the name
     * but leaves the flag as the previous lookup set it.
     */
    private void txtCodFornecedorKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodFornecedorKeyReleased
        if (Util.isInteger(txtCodFornecedor.getText())) {
            txtFornecedor.setText(buscarFornecedor(Integer.parseInt(txtCodFornecedor.getText())));
        } else {
            txtFornecedor.setText("");
        }
    }//GEN-LAST:event_txtCodFornecedorKeyReleased

    /**
     * Searches by whatever name text is present when focus leaves. The String overload either
     * fills both fields and sets the flag, or clears both fields and resets the flag.
     */
    private void txtFornecedorFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtFornecedorFocusLost
        buscarFornecedor(txtFornecedor.getText());
    }//GEN-LAST:event_txtFornecedorFocusLost

    /**
     * F5 hook: closes without running any query, like the Cancel button.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook: print path, the same as btnImprimir.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 hook: preview path, the same as btnVisualizar.
     */
    protected void eventoF7() {
        ok(true);
    }

    // <editor-fold defaultstate="collapsed" desc=" actionPerformed ">
    
    private class EventoF3 extends AbstractAction {

        /**
         * The F3 binding does nothing.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {

        /**
         * The F4 binding does nothing.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF5 extends AbstractAction {

        /**
         * Enter-independent close used by the F5 key binding in configurarAtalhos.
         */
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    private class EventoF6 extends AbstractAction {

        /**
         * The F6 key binding runs the print path.
         */
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {

        /**
         * The F12 binding does nothing.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoENTER extends AbstractAction {

        /**
         * Makes Enter act like Tab: focus moves to the next component unless the focus owner's
         * class is exactly JButton. Because the check compares classes directly, a subclass of
         * JButton still has its focus moved on.
         */
        public void actionPerformed(ActionEvent e) {

            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc=" Variaveis ">
    private EventoF3 evF3 = new EventoF3();
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    private String tipo;
    private String anula;
    private String titulo;
// </editor-fold>

    private void configurarAtalhos() {

        // The bindings live on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so they fire whichever
        // component in the dialog has focus. Each string links an InputMap entry to its ActionMap
        // entry, so the two names must match exactly. F7 has no binding here.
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
    private boolean grupo_encontrado = false;
        /**
         * Result of the most recent supplier lookup. Both buscarFornecedor overloads write it, and
         * only txtCodFornecedorFocusLost reads it.
         */
        private boolean fornecedor_encontrado = false;

    public DlgOfPendente(java.awt.Frame parent, boolean modal) {
        // Bare base constructor. It neither builds the components nor sets acesso, so the dialog
        // is usable only through the Acesso constructor that calls it.
        super(parent, modal);
    }
    /**
     * Data access handle for the supplier lookups and both queries in ok(). It stays null if only
     * the Frame constructor is used.
     */
    private Acesso acesso;

    public DlgOfPendente(Acesso acesso, String titulo) {
        // The steps run in order: the dialog is created modal with no owner, then initComponents
        // creates the widgets, and only then are the header text and spinner set. acesso must also
        // be assigned before any key or focus handler can reach a lookup.
        this(null, true);
        initComponents();

        this.acesso = acesso;
        this.tipo = tipo;
        labTitulo.setText(titulo);

        // The spinner starts at the current Global.exercicio, and the user may change it before
        // printing.
        spiExercicio.setValue(Global.exercicio);
    }
    private int n_tent = 0;

    private void fechar() {
        // Disposes the dialog. Called on cancel, F5, and after a report has been shown.
        dispose();
    }

    /**
     * Builds the filter once and uses it in two queries. A SUM over the matching items decides
     * whether to warn or to open the report, and the full item query is passed as text to
     * RptOfPendente. The visualizar argument is forwarded unchanged to the report.
     */
    private void ok(Boolean visualizar) {


        // Base filter shared by both queries: the order is not excluded, its organ id is quoted
        // through Util.quotarStr, and the exercise comes from the spinner unquoted.
        String where = " WHERE C.EXCLUIDA = 'N'"
                + " AND C.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND C.ID_EXERCICIO = " + spiExercicio.getValue();

        String cmd = "";
        // Optional filters are appended only for non-empty fields. With order 15 and supplier 7,
        // cmd becomes " AND C.ID_COMPRA = 15 AND C.ID_FORNECEDOR = 7". With only the supplier
        // filled, it starts directly with the supplier clause.
        if (txtCodOf.getText().length() > 0) {
            cmd = " AND C.ID_COMPRA = " + txtCodOf.getText();
        }

        if (txtCodFornecedor.getText().length() > 0) {
            cmd = cmd + " AND C.ID_FORNECEDOR = " + txtCodFornecedor.getText();
        }

        String ord = "";
        String group = "";

        String sql = "";

        // Returns one row per order item. Inner joins to the budget entry, the two expense records
        // and the unit mean that an order missing any of them yields no rows. The supplier,
        // material, parent unit, RCMS and destination joins are optional. The CASE uses the
        // catalogue material name when the item links to one and the item's own description
        // otherwise. Keep the column order intact, because the report receives exactly this text.
        sql = ""
                + " SELECT C.ID_COMPRA, C.DATA, C.VENCIMENTO, C.ID_FICHA, "
                + "C.TIPO_COMPRA, C.ID_MODALIDADE, D.ID_DESPESA, D.NOME, S.ID_DESPESA, S.NOME, "
                + " F.ID_FORNECEDOR, F.NOME, F.ENDERECO, F.BAIRRO, F.CIDADE, F.ESTADO, F.CPF_CNPJ, "
                + "U.ID_UNIDADE, U.NOME, E.ID_UNIDADE, E.NOME, "
                + " IC.QUANTIDADE, IC.UNIDADE, IC.ID_MATERIAL, "
                + "case when M.ID_MATERIAL is null then IC.DESCRICAO else M.NOME end as DESCRICAO, "
                + "IC.VL_UNITARIO, IC.VALOR, F.ID_TIPO, C.VL_DESCONTO, C.OPERADOR, C.ID_RCMS, "
                + "C.ID_PROCESSO, C.ID_LICITACAO, "
                + " C.VL_IPI, F.NUMERO, F.CEP, F.FONE_DDD, F.FONE, DE.NOME, R.OBSERVACAO "
                + " FROM COMPRA C "
                + " INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO "
                + " LEFT JOIN ESTOQUE_MATERIAL M ON IC.ID_MATERIAL = M.ID_MATERIAL "
                + " INNER JOIN CONTABIL_FICHA_DESPESA FH ON FH.ID_FICHA = C.ID_FICHA AND FH.ID_ORGAO = C.ID_ORGAO AND FH.ID_EXERCICIO = C.ID_EXERCICIO "
                + " INNER JOIN CONTABIL_DESPESA D ON "
                + " D.ID_REGDESPESA = FH.ID_REGDESPESA "
                + " INNER JOIN CONTABIL_DESPESA S ON "
                + " S.ID_REGDESPESA = C.ID_SUBELEMENTO "
                + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO "
                + " INNER JOIN CONTABIL_UNIDADE E ON "
                + " E.ID_UNIDADE = FH.ID_UNIDADE AND E.ID_EXERCICIO = FH.ID_EXERCICIO "
                + " LEFT JOIN CONTABIL_UNIDADE U ON "
                + " U.ID_UNIDADE = E.ID_PARENTE AND U.ID_EXERCICIO = E.ID_EXERCICIO "
                + " LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_ORGAO = C.ID_ORGAO AND R.ID_EXERCICIO = C.ID_EXERCICIO "
                + " LEFT JOIN ESTOQUE_DESTINO DE ON DE.ID_DESTINO = R.ID_DESTINO ";


        // No grouping. The single space only keeps the concatenated clauses separated.
        group = " ";

        // Orders are listed in id order, and items within each order by description.
        ord = " ORDER BY C.ID_COMPRA, IC.DESCRICAO ";

        String usuario = "";
        String rodape = "";

        // Writes the final report query to standard output.
        System.out.println(sql + where + cmd + group + ord);
        // Totals the item values under the same where and cmd filters, but without the other
        // joins.
        String sql_anulado = "SELECT SUM(IC.VALOR) FROM COMPRA C "
                + " INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA AND IC.ID_ORGAO = C.ID_ORGAO AND IC.ID_EXERCICIO = C.ID_EXERCICIO ";
        EddyDataSource.Query qry_anulado = acesso.newQuery(sql_anulado + where + cmd);
        // SUM without GROUP BY returns one row even when nothing matches, so this branch is
        // normally entered. A total that reads as 0 is reported as an annulled order, no report
        // opens, and the dialog stays open.
        if (qry_anulado.next()) {
            if (qry_anulado.getDouble(1) == 0) {
                Util.mensagemAlerta("Está Ordem de Fornecimento foi anulada!");
            } else {
                // usuario and rodape are passed empty. The report receives the full query text,
                // the exercise as an int, the organ id and this dialog. The dialog closes only
                // after exibirRelatorio returns.
                RptOfPendente rpt = new RptOfPendente(acesso, visualizar, (sql + where + cmd + group + ord), Util.extrairInteiro(spiExercicio.getValue()), Global.Orgao.id, usuario, rodape, this);
                rpt.exibirRelatorio();
                fechar();
            }
        }
    }

    /**
     * Looks a supplier up by code within the current organ. A null result counts as not found: the
     * method returns an empty name and lowers the flag, otherwise it returns the name and raises
     * the flag.
     */
    private String buscarFornecedor(int id_fornecedor) {
        String saida = Funcao.buscarNomeFornecedor(acesso, Global.Orgao.id, id_fornecedor);
        if (saida != null) {
            fornecedor_encontrado = true;
            return saida;
        }
        fornecedor_encontrado = false;
        return "";
    }

    /**
     * Searches suppliers by name within the current organ. A non-null result supplies the code at
     * index 0 and the name at index 1, and both are copied into the fields. A null result clears
     * both fields and lowers the flag.
     */
    private void buscarFornecedor(String nome) {
        String[] fornecedor = Funcao.buscarFornecedor(acesso, Global.Orgao.id, nome, "Fornecedores similares", false);
        if (fornecedor != null) {
            fornecedor_encontrado = true;
            txtCodFornecedor.setText(fornecedor[0]);
            txtFornecedor.setText(fornecedor[1]);
        } else {
            fornecedor_encontrado = false;
            txtCodFornecedor.setText("");
            txtFornecedor.setText("");
        }
    }
}
