/*
 * Builds a modal dialog that collects a date range, a movement kind, a stock scope and a sort
 * order, then runs a grouped outgoing-stock report. initComponents lays out the header, the option
 * panel and the button bar, and the buttons, F-key hooks and key-binding actions all end in either
 * fechar or ok. ok reads the selected controls and assembles one SQL string in a fixed order: the
 * select and joins, the filters, the date and grouping clause, then the ordering. It hands that
 * SQL and three header texts to RptSaidaGrupoPadrao, and then the dialog disposes itself.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.EddyFormattedTextField;
import componente.HotkeyDialog;
import componente.Util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptSaidaGrupoPadrao;

public class DlgSaidaGrupoPadrao extends HotkeyDialog {

    /**
     * Only calls the HotkeyDialog constructor and builds no components, so every Swing field is
     * still null after it returns. The Acesso constructor chains here and then calls
     * initComponents before it touches any control.
     */
    public DlgSaidaGrupoPadrao(java.awt.Frame parent, boolean modal) {
        super(parent, modal);

    }
    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        // The order radio buttons (Data, Documento, Recebedor, Destino) go in buttonGroup and the
        // kind radio buttons go in GroupEntrada, so each row allows at most one selection and ok
        // can test them one by one.
        buttonGroup = new javax.swing.ButtonGroup();
        GroupOrdem = new javax.swing.ButtonGroup();
        GroupEntrada = new javax.swing.ButtonGroup();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel5 = new javax.swing.JPanel();
        btnCancelar2 = new javax.swing.JButton();
        btnImprimir1 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnVisualizar = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        txtData1 = new EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new EddyFormattedTextField();
        jSeparator5 = new javax.swing.JSeparator();
        jLabel5 = new javax.swing.JLabel();
        rbData = new javax.swing.JRadioButton();
        rbDoc = new javax.swing.JRadioButton();
        rbReceb = new javax.swing.JRadioButton();
        jLabel7 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        jLabel8 = new javax.swing.JLabel();
        rbBaixa = new javax.swing.JRadioButton();
        rbDoacao = new javax.swing.JRadioButton();
        rbTodas = new javax.swing.JRadioButton();
        rbDestino = new javax.swing.JRadioButton();
        jSeparator7 = new javax.swing.JSeparator();
        CbTodos = new javax.swing.JCheckBox();
        rbTroca = new javax.swing.JRadioButton();

        // Closing the window from its frame disposes it, with the same result as fechar, so
        // Cancel, F5 and the close box all end the dialog the same way.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12));
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

        // The header icon is loaded as a classpath resource relative to the class loader root, so
        // the image must be packaged under /img.
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));

        // The header puts the title and the subtitle in a left column and the icon at the right,
        // with a stretchable gap between them so the icon stays right-aligned when the dialog
        // widens.
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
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
                    .add(org.jdesktop.layout.GroupLayout.TRAILING, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        // The content pane uses BorderLayout: header at NORTH, button bar at SOUTH and option
        // panel at CENTER, so only the option panel takes extra height when the dialog is resized.
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel5.setBackground(new java.awt.Color(237, 237, 237));
        jPanel5.setOpaque(false);

        btnCancelar2.setFont(new java.awt.Font("Dialog", 0, 11));
        btnCancelar2.setMnemonic('C');
        btnCancelar2.setText("F5 - Cancelar");
        // Cancel, Imprimir and Visualizar each delegate to a one-line handler that calls fechar,
        // ok(false) or ok(true), which keeps the mouse path and the F5, F6 and F7 paths on the
        // same code.
        btnCancelar2.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir1.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("F6 - Imprimir");
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11));
        // Visualizar is given the mnemonic 'V', distinct from Imprimir's 'O'.
        btnVisualizar.setMnemonic('V');
        btnVisualizar.setText("F7 - Visualizar");
        btnVisualizar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnVizualizarActionPerformed(evt);
            }
        });

        // Buttons are right-aligned by a leading gap that can grow to Short.MAX_VALUE, in the
        // order Imprimir, Visualizar, Cancelar, with a separator line above them.
        org.jdesktop.layout.GroupLayout jPanel5Layout = new org.jdesktop.layout.GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .addContainerGap(org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnImprimir1)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar2)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
        );
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jPanel5Layout.createSequentialGroup()
                .add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jPanel5Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(btnVisualizar, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 25, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2.add(jPanel5, java.awt.BorderLayout.CENTER);

        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);

        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));

        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11));
        // The mask accepts only digits in a two-two-four pattern with fixed slashes, which is the
        // text ok passes to Util.brToJavaDate and also shows unchanged in the period header.
        txtData1.setMask("##/##/####");
        txtData1.setName("");

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11));
        jLabel3.setText("\u00e0");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11));
        txtData2.setMask("##/##/####");
        txtData2.setName("");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel5.setText("Informe o per\u00edodo:");

        // rbData starts selected, so a report run without touching the order options is sorted by
        // AUDESP group name and then by date (ORDER BY 8,1).
        rbData.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbData);
        rbData.setFont(new java.awt.Font("Dialog", 0, 11));
        rbData.setSelected(true);
        rbData.setText("Data");
        rbData.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbData.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbData.setOpaque(false);
        rbData.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbDataActionPerformed(evt);
            }
        });

        rbDoc.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbDoc);
        rbDoc.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDoc.setText("Documento");
        rbDoc.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoc.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDoc.setOpaque(false);

        rbReceb.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbReceb);
        rbReceb.setFont(new java.awt.Font("Dialog", 0, 11));
        rbReceb.setText("Recebedor");
        rbReceb.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbReceb.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbReceb.setOpaque(false);

        jLabel7.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel7.setText("Imprimir por ordem de:");

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11));
        jLabel8.setText("Esp\u00e9cie:");

        // Baixa, Doação, Troca and Todas share GroupEntrada. ok maps them to TIPO 'B', 'D', 'O' or
        // no TIPO filter.
        rbBaixa.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbBaixa);
        rbBaixa.setFont(new java.awt.Font("Dialog", 0, 11));
        rbBaixa.setText("Baixa");
        rbBaixa.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbBaixa.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbBaixa.setOpaque(false);
        rbBaixa.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbBaixaActionPerformed(evt);
            }
        });

        rbDoacao.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbDoacao);
        rbDoacao.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDoacao.setText("Doa\u00e7\u00e3o");
        rbDoacao.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDoacao.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDoacao.setOpaque(false);

        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbTodas);
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11));
        // Todas is the default kind, so the default report adds no M.TIPO condition and its header
        // reads "ESPÉCIE: TODAS".
        rbTodas.setSelected(true);
        rbTodas.setText("Todas");
        rbTodas.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTodas.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTodas.setOpaque(false);
        rbTodas.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbTodasActionPerformed(evt);
            }
        });

        rbDestino.setBackground(new java.awt.Color(255, 255, 255));
        buttonGroup.add(rbDestino);
        rbDestino.setFont(new java.awt.Font("Dialog", 0, 11));
        rbDestino.setText("Destino");
        rbDestino.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbDestino.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbDestino.setOpaque(false);

        // When this box is left unchecked, ok restricts the query to Global.id_estoque and looks
        // up that stock's name. When it is checked, every stock is included.
        CbTodos.setBackground(new java.awt.Color(255, 255, 255));
        CbTodos.setText("Todos os Almoxarifados");

        rbTroca.setBackground(new java.awt.Color(255, 255, 255));
        GroupEntrada.add(rbTroca);
        rbTroca.setFont(new java.awt.Font("Dialog", 0, 11));
        rbTroca.setText("Troca");
        rbTroca.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTroca.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTroca.setOpaque(false);

        // The option panel stacks, from top to bottom: separator, period label, the two date
        // fields, separator, kind label and radios, separator, all-stocks checkbox, separator,
        // order label, and a two-by-two grid of order radios (Data/Recebedor on the first row,
        // Documento/Destino on the second).
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(rbTodas)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbBaixa)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbDoacao)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(rbTroca)
                .addContainerGap(103, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(139, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(210, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel8)
                .addContainerGap(267, Short.MAX_VALUE))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(jSeparator7, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 323, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(10, 10, 10)
                .add(CbTodos)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbData)
                            .add(rbDoc))
                        .add(18, 18, 18)
                        .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                            .add(rbReceb)
                            .add(rbDestino)))
                    .add(jLabel7))
                .addContainerGap(153, Short.MAX_VALUE))
        );
        // The vertical group follows the same top-to-bottom order as the horizontal one. Each
        // radio row is baseline-aligned, and the fixed 74-pixel gap at the bottom leaves empty
        // space under the order grid.
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jLabel8)
                .add(3, 3, 3)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbBaixa)
                    .add(rbDoacao)
                    .add(rbTroca, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .add(9, 9, 9)
                .add(CbTodos)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.UNRELATED)
                .add(jSeparator7, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel7)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbData)
                    .add(rbReceb, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbDoc)
                    .add(rbDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(74, 74, 74))
        );
        // pack runs after all three panels are added, so the window size comes from the preferred
        // sizes set above, such as the 65-pixel header and the 50-pixel button bar.
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        pack();
    }//GEN-END:initComponents

    /**
     * Selecting Todas does nothing at once; ok reads the GroupEntrada selection only when the
     * report is started.
     */
    private void rbTodasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTodasActionPerformed
}//GEN-LAST:event_rbTodasActionPerformed

/**
 * Selecting Baixa does nothing at once; its only effect is the M.TIPO = 'B' filter that ok adds
 * later.
 */
private void rbBaixaActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbBaixaActionPerformed
}//GEN-LAST:event_rbBaixaActionPerformed

    /**
     * Choosing the date order does nothing at once; ok checks rbData.isSelected() when building
     * the ORDER BY clause.
     */
    private void rbDataActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbDataActionPerformed
    }//GEN-LAST:event_rbDataActionPerformed

    private void btnCancelarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnCancelarActionPerformed
        fechar();
    }//GEN-LAST:event_btnCancelarActionPerformed

    /**
     * Print path: ok(false) tells the report to print instead of preview, and the dialog closes
     * afterwards.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok(false);
    }//GEN-LAST:event_btnImprimirActionPerformed

    /**
     * Preview path: ok(true) asks the report for an on-screen preview, and the dialog still closes
     * once exibirRelatorio returns.
     */
    private void btnVizualizarActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_btnVizualizarActionPerformed
        ok(true);
    }//GEN-LAST:event_btnVizualizarActionPerformed

    /**
     * F5 hook, same effect as the Cancel button: disposes the dialog without running any query.
     */
    protected void eventoF5() {
        fechar();
    }

    /**
     * F6 hook, same as the Imprimir button: builds the SQL and runs the report in print mode.
     */
    protected void eventoF6() {
        ok(false);
    }

    /**
     * F7 hook, same as the Visualizar button: runs the report in preview mode.
     */
    protected void eventoF7() {
        ok(true);
    }

    /**
     * Bound to F3 by configurarAtalhos; its action has an empty body, so the key has no effect in
     * this dialog.
     */
    private class EventoF3 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Bound to F4 by configurarAtalhos with an empty body, like F3.
     */
    private class EventoF4 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Action bound to F5 in pnlCorpo's maps; it closes the dialog the same way as eventoF5 and the
     * Cancel button.
     */
    private class EventoF5 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    /**
     * Action bound to F6 in pnlCorpo's maps; it runs ok(false), the same print path as the
     * Imprimir button.
     */
    private class EventoF6 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    /**
     * Bound to F12 by configurarAtalhos; the action has an empty body.
     */
    private class EventoF12 extends AbstractAction {

        public void actionPerformed(ActionEvent e) {
        }
    }

    /**
     * Makes Enter move focus forward through the fields. The test compares the exact runtime
     * class, so on a plain JButton focus stays put, while any other component, including a JButton
     * subclass, passes focus to the next component.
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
     * Each action is created once per dialog and shared by the ActionMap entries that
     * configurarAtalhos registers, so all key presses reach the same objects.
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
     * Registers its keys under WHEN_IN_FOCUSED_WINDOW on pnlCorpo, so they fire while any
     * component in the dialog has focus and not only while the panel does. Each key is mapped to a
     * string name in the InputMap, and that same name is mapped to the action in the ActionMap.
     * The two names must match exactly, or the key press finds no action.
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
    private boolean fornecedor_encontrado = false;
    /**
     * Database access object set by the public constructor. ok uses it for the stock-name lookup
     * and passes it on to the report.
     */
    private Acesso acesso;
    /**
     * When non-null when the constructor runs, its text replaces the default "IMPRIMIR" header.
     */
    private String titulo;
    private int n_tent = 0;

    /**
     * Chains to the (Frame, boolean) constructor with no owner and modal set to true, then builds
     * the components. initComponents has to come before labTitulo.setText and
     * txtData1.requestFocus, because those fields are null until it has run. The dialog is then
     * centred and focus is requested for the first date field.
     */
    public DlgSaidaGrupoPadrao(Acesso acesso) {
        this((Frame) null, true);
        initComponents();
        this.acesso = acesso;
        tipo = tipo;
        if (titulo != null) {
            labTitulo.setText(titulo);
        }
        centralizar();
        txtData1.requestFocus();


    }

    /**
     * Shared exit for Cancel, F5, the F5 action and the end of ok: it disposes the dialog and
     * releases its native window resources.
     */
    private void fechar() {
        dispose();
    }

    /**
     * visualizar is true for a preview (Visualizar or F7) and false for printing (Imprimir or F6),
     * and it is passed to the report unchanged. The query is put together as sql + where + cmd +
     * ord. Every optional filter is appended to where, which comes before cmd, so each condition
     * lands ahead of the GROUP BY that cmd ends with.
     */
    private void ok(Boolean visualizar) {
        // The organ filter is the first condition, so each later filter can begin with " AND ".
        String where = "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Limits the query to movements with ENTRADA = 'N' whose date falls between the two typed
        // dates, inclusive on both ends because BETWEEN is used. Each date goes through
        // Util.brToJavaDate and is quoted. GROUP BY 1..8 groups by the eight non-aggregate select
        // columns (DATA through GRUPO_AUDESP), so SUM(I.VL_TOTAL) totals the items of each
        // movement per AUDESP group.
        String cmd = " AND M.ENTRADA = 'N' AND M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText()))
                + " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText()))
                + " GROUP BY 1,2,3,4,5,6,7,8 ";

        String especie = "";


        // The four kind buttons share GroupEntrada, so at most one of these branches runs.
        // Example: with Doação selected, where gets " AND M.TIPO = 'D' " and the header becomes
        // "ESPÉCIE: DOAÇÃO". With Todas selected, only spaces are added and no TIPO filter is
        // applied.
        if (rbTodas.isSelected()) {
            where += "  ";
            especie = "ESPÉCIE: TODAS";
        }
        if (rbBaixa.isSelected()) {
            where += " AND M.TIPO = 'B' ";
            especie = "ESPÉCIE: BAIXA";
        }
        if (rbDoacao.isSelected()) {
            where += " AND M.TIPO = 'D' ";
            especie = "ESPÉCIE: DOAÇÃO";
        }
        if (rbTroca.isSelected()) {
            where += " AND M.TIPO = 'O' ";
            especie = "ESPÉCIE: TROCA";
        }

        String estoque = "";
        // Unchecked case: appends the stock id to where without quotes, then runs a separate query
        // for that stock's NOME and reads column 1 of the first row. For stock 3, the header
        // becomes "ESTOQUE: 3 - " followed by that name.
        if (!CbTodos.isSelected()) {
            where += " AND M.ID_ESTOQUE = " + Global.id_estoque;
            String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
            qry_estoque.next();
            estoque = "ESTOQUE: " + Global.id_estoque + " - " + qry_estoque.getString(1);

        } else {
            // Checked case: no ID_ESTOQUE condition is added, so movements from every stock of the
            // organ are included.
            estoque = "ESTOQUE: TODOS OS ESTOQUES";
        }

        String ord = "";
        String sql = "";

        // The nine select columns fix the positions that GROUP BY and ORDER BY refer to: 1 DATA, 2
        // DOCUMENTO, 3 RECEBEDOR, 4 ID_DESTINO, 5 DESTINO, 6 ID_AUDESP, 7 ID_GRUPOAUDESP, 8
        // GRUPO_AUDESP, 9 VL_TOTAL. All five joins are INNER joins, so an item whose material,
        // group, AUDESP group or destination is missing drops out of the report.
        sql = " SELECT M.DATA, M.DOCUMENTO, M.RECEBEDOR, M.ID_DESTINO,  D.NOME AS DESTINO, "
                + "GA.ID_AUDESP, GA.ID_GRUPOAUDESP, GA.NOME AS GRUPO_AUDESP, "
                + " SUM(I.VL_TOTAL) AS VL_TOTAL "
                + " FROM ESTOQUE_MOVIMENTO M "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                + " INNER JOIN ESTOQUE_DESTINO D ON  D.ID_DESTINO = M.ID_DESTINO ";
        // ord holds a single space until one of the order radios replaces it. It keeps that space
        // only if none of the four is selected.
        ord = " ";


        // Writes the statement to standard output at this point, so the printed text has no ORDER
        // BY clause yet.
        System.out.println(sql + where + cmd + ord);

        //ORDEM
        if (rbData.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,1\n";

        }
        if (rbDoc.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,2\n";

        }
        if (rbReceb.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,3\n";

        }
        if (rbDestino.isSelected()) {
            ord = "";
            ord += "ORDER BY 8,4\n";
        }

        // The period header uses the raw masked text of both fields joined by " À ", so it shows
        // the dates exactly as they were typed.
        String periodo = txtData1.getText() + " \u00c0 " + txtData2.getText();

        // Writes the complete statement, including ORDER BY, to standard output just before it is
        // handed to the report.
        System.out.println(sql + where + cmd + ord);

        // The report receives the finished SQL, the three header strings (period, kind, stock) and
        // this dialog as its last argument. exibirRelatorio runs before fechar, so the dialog is
        // disposed only after the report call has returned.
        RptSaidaGrupoPadrao rpt = new RptSaidaGrupoPadrao(acesso, visualizar, sql + where + cmd + ord, periodo, especie, 
        estoque, this);
        rpt.exibirRelatorio();


        fechar();
    }
    /**
     * Form control fields created in initComponents. They stay null until it runs, so any method
     * that reads them, such as ok, depends on the public constructor having called initComponents
     * first.
     */
    private javax.swing.JCheckBox CbTodos;
    private javax.swing.ButtonGroup GroupEntrada;
    private javax.swing.ButtonGroup GroupOrdem;
    private javax.swing.JButton btnCancelar2;
    private javax.swing.JButton btnImprimir1;
    private javax.swing.JButton btnVisualizar;
    private javax.swing.ButtonGroup buttonGroup;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JLabel jLabel7;
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel5;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JSeparator jSeparator7;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbBaixa;
    private javax.swing.JRadioButton rbData;
    private javax.swing.JRadioButton rbDestino;
    private javax.swing.JRadioButton rbDoacao;
    private javax.swing.JRadioButton rbDoc;
    private javax.swing.JRadioButton rbReceb;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JRadioButton rbTroca;
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    // End of variables declaration//GEN-END:variables
}
