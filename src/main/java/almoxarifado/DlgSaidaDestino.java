/*
 * Collects a destination, a date range and an outflow type in a modal dialog. It builds one SQL
 * query from them, limited to Global.Orgao.id and Global.id_estoque, and hands it to
 * RptSaidaDestino to print or preview, after which the dialog disposes itself. Typing a code looks
 * up its name on every key release, while leaving the name field runs a search by name that can
 * fill both fields. Both lookups write the shared destino_encontrado flag, which the code field's
 * focus-lost handler reads to clear an entry that did not resolve. initComponents must run before
 * any widget field is touched, since it creates every component.
 */
package almoxarifado;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;

import relatorio.RptSaidaDestino;

/**
 * Holds no report state between actions: Imprimir and Visualizar each rebuild the query from the
 * current widget values and then close the dialog.
 */
public class DlgSaidaDestino extends HotkeyDialog {

    /**
     * Only calls the superclass and does not create the widgets, so a dialog built through this
     * constructor alone has null component fields until initComponents runs.
     */
    public DlgSaidaDestino(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * Builds a modal dialog with no owner frame, creates its components, then stores the access
     * object that the lookups and the report use; labTitulo exists only after initComponents, so
     * the title must be set after that call.
     */
    public DlgSaidaDestino(Acesso acesso, String titulo) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        tipo = this.tipo;
        labTitulo.setText(titulo);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Runs the report; visualizar true asks RptSaidaDestino for a preview and false for printing.
     * The statement is assembled as SELECT and FROM, then the WHERE filters, then destination,
     * period and GROUP BY, then ORDER BY; cmd begins with AND, so it is only valid appended after
     * where.
     */
    private void ok(Boolean visualizar) {
        // The organ id is quoted as a string while the stock id is concatenated as is; the
        // trailing newline only lays out the echoed SQL.
        String where = " WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                        " AND I.ID_ESTOQUE = " + Global.id_estoque + "\n";
        // The three radio buttons share buttonGroup and rbTodas starts selected, so exactly one of
        // these conditions is appended; Todas still restricts ENTRADA to N or T, so rows with any
        // other ENTRADA value never appear.
        if (rbNormal.isSelected()) where += " AND M.ENTRADA = 'N' ";
        if (rbTransferencia.isSelected()) where += " AND M.ENTRADA = 'T' ";
        if (rbTodas.isSelected()) where += " AND M.ENTRADA IN ('N', 'T') ";

        // Read as it stands when the button is pressed; the focus-lost handler may already have
        // emptied it if the last lookup failed.
        String codDestino = txtCodDestino.getText();
        // A code that Util.isInteger accepts is parsed and turned back into a string, which drops
        // surrounding blanks and leading zeros, e.g. "007" becomes 7 in the SQL; any text it
        // rejects puts the literal NULL into the destination condition.
        String idDestino = Util.isInteger(codDestino)
                ? String.valueOf(Integer.parseInt(codDestino.trim())) : "NULL";

        // The period text from the masked fields is converted by Util.brToJavaDate and quoted, and
        // BETWEEN includes both end dates; GROUP BY 1,2,3,4,5 groups by the five leading select
        // columns so SUM adds up the item values of each movement into one row.
        String cmd = " AND D.ID_DESTINO = " + idDestino + '\n' +
                     " AND M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(txtData1.getText())) +
                     " AND " + Util.quotarStr(Util.brToJavaDate(txtData2.getText())) +
                     " GROUP BY 1,2,3,4,5 ";


        String ord = "";

        String sql = "";
        
        // Joins each stock movement to its items and to its destination; the inner joins leave out
        // movements with no items or no matching destination row, and DESTINO joins the id and
        // name with ' - ', so id 12 gives a label starting with "12 - ".
        sql = 
            " SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.ID_DESTINO||' - '||D.NOME AS DESTINO, SUM(I.VL_TOTAL) AS VL_TOTAL " +
            " FROM ESTOQUE_MOVIMENTO M " +
            " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO " +
            " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO ";

        // Sorting by the first column orders the rows by movement date.
        ord = " ORDER BY 1";

        // The complete statement is echoed to standard output before the report runs.
        System.out.println(sql+where+cmd+ord);
        
        // The same string that was echoed is passed to the report, together with tipo and this
        // dialog itself.
        RptSaidaDestino rpt = new RptSaidaDestino(acesso, visualizar,
                sql + where + cmd + ord, tipo, this);
        rpt.exibirRelatorio();
        // Reached only if exibirRelatorio returns normally; an exception from it leaves the dialog
        // open.
        fechar();
    }

    /**
     * Looks up a destination name by code within the current stock. A null from
     * Funcao.buscarNomeDestino marks the destination as not found and yields an empty string, so
     * the caller can write the result straight into txtDestino.
     */
    private String buscarDestino(int id_destino) {
        String saida = Funcao.buscarNomeDestino(acesso, id_destino, Global.id_estoque);
        if (saida != null) {
            destino_encontrado = true;
            return saida;
        } else {
            destino_encontrado = false;
            return "";
        }
    }

    /**
     * Searches destinations by name within the current stock. A non-null result is read as code at
     * index 0 and name at index 1 and fills both fields; null clears both and marks the
     * destination as not found, so no stale code is left for ok to use.
     */
    private void buscarDestino(String nome) {
        String[] destino = Funcao.buscarDestino(acesso, nome,
                "Destinos similares",Global.id_estoque);
        if (destino != null) {
            destino_encontrado = true;
            txtCodDestino.setText(destino[0]);
            txtDestino.setText(destino[1]);
        } else {
            destino_encontrado = false;
            txtCodDestino.setText("");
            txtDestino.setText("");
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // buttonGroup ties the three outflow radio buttons together, so selecting one deselects
        // the others.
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
        txtData1 = new componente.EddyFormattedTextField();
        jLabel3 = new javax.swing.JLabel();
        txtData2 = new componente.EddyFormattedTextField();
        jSeparator5 = new javax.swing.JSeparator();
        txtCodDestino = new componente.EddyNumericField();
        txtDestino = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();
        jLabel8 = new javax.swing.JLabel();
        jSeparator6 = new javax.swing.JSeparator();
        rbTodas = new javax.swing.JRadioButton();
        rbNormal = new javax.swing.JRadioButton();
        rbTransferencia = new javax.swing.JRadioButton();

        // Closing the window frees the dialog instead of hiding it, the same effect as fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel1.setBackground(new java.awt.Color(237, 237, 237));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));

        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14)); // NOI18N
        labTitulo.setText("IMPRIMIR");

        jLabel2.setFont(new java.awt.Font("Dialog", 0, 12)); // NOI18N
        jLabel2.setText("Selecione as op\u00e7\u00f5es para a impress\u00e3o");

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
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 175, Short.MAX_VALUE)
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

        jPanel2.setLayout(new java.awt.BorderLayout());

        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));

        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnCancelar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("F5 - Cancelar");
        btnCancelar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });

        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("F6 - Imprimir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));

        btnVisualizar.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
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
                .addContainerGap(147, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnVisualizar)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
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

        txtData1.setForeground(new java.awt.Color(0, 0, 255));
        txtData1.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Both date fields take two digits, two digits and four digits separated by slashes; ok
        // passes that text to Util.brToJavaDate.
        txtData1.setMask("##/##/####");
        txtData1.setName(""); // NOI18N

        jLabel3.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        jLabel3.setText("\u00e0");

        txtData2.setForeground(new java.awt.Color(0, 0, 255));
        txtData2.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtData2.setMask("##/##/####");
        txtData2.setName(""); // NOI18N

        // The code field accepts integers only and has no decimal format, matching the integer
        // parsing done in the key-released handler and in ok.
        txtCodDestino.setDecimalFormat("");
        txtCodDestino.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        txtCodDestino.setIntegerOnly(true);
        txtCodDestino.setName("ID_FORNECEDOR"); // NOI18N
        txtCodDestino.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                txtCodDestinoActionPerformed(evt);
            }
        });
        // Leaving the code field discards a code whose last lookup failed.
        txtCodDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtCodDestinoFocusLost(evt);
            }
        });
        // Each key release triggers a database lookup by code, so the name follows the code while
        // it is being typed.
        txtCodDestino.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyReleased(java.awt.event.KeyEvent evt) {
                txtCodDestinoKeyReleased(evt);
            }
        });

        txtDestino.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        // Leaving the name field runs the name search, which can replace both the code and the
        // name.
        txtDestino.addFocusListener(new java.awt.event.FocusAdapter() {
            public void focusLost(java.awt.event.FocusEvent evt) {
                txtDestinoFocusLost(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel4.setText("Informe o destino");

        jLabel5.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel5.setText("Informe o per\u00edodo");

        jLabel8.setFont(new java.awt.Font("Dialog", 1, 11)); // NOI18N
        jLabel8.setText("Tipo de Sa\u00edda");

        rbTodas.setBackground(new java.awt.Color(255, 255, 255));
        rbTodas.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        // Starting with Todas selected means ok finds one selected type even if the user never
        // touches the group.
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

        rbNormal.setBackground(new java.awt.Color(255, 255, 255));
        rbNormal.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbNormal.setText("Normal");
        rbNormal.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbNormal.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbNormal.setOpaque(false);
        rbNormal.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                rbNormalActionPerformed(evt);
            }
        });

        rbTransferencia.setBackground(new java.awt.Color(255, 255, 255));
        rbTransferencia.setFont(new java.awt.Font("Dialog", 0, 11)); // NOI18N
        rbTransferencia.setText("Transfer\u00eancia");
        rbTransferencia.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rbTransferencia.setMargin(new java.awt.Insets(0, 0, 0, 0));
        rbTransferencia.setOpaque(false);
        buttonGroup.add(rbTodas);
        buttonGroup.add(rbNormal);
        buttonGroup.add(rbTransferencia);

        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
            .add(org.jdesktop.layout.GroupLayout.TRAILING, pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtCodDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtDestino, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 373, Short.MAX_VALUE)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel4)
                .addContainerGap(351, Short.MAX_VALUE))
            .add(jSeparator5, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 80, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(276, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(jLabel5)
                .addContainerGap(350, Short.MAX_VALUE))
            .add(jSeparator6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 460, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(jLabel8)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(rbTodas)
                        .add(19, 19, 19)
                        .add(rbNormal)
                        .add(17, 17, 17)
                        .add(rbTransferencia)))
                .addContainerGap(231, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel4)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(txtCodDestino, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jSeparator5, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel5)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(txtData1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                    .add(jLabel3)
                    .add(txtData2, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 21, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .add(12, 12, 12)
                .add(jSeparator6, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jLabel8)
                .add(8, 8, 8)
                .add(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(rbTodas)
                    .add(rbNormal)
                    .add(rbTransferencia, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 15, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
                .addContainerGap(18, Short.MAX_VALUE))
        );

        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);

        // Sizes the dialog to the preferred sizes given in the layouts above.
        pack();
    }// </editor-fold>//GEN-END:initComponents

/**
 * Selecting a type only changes the button group; ok reads the choice when it runs.
 */
private void rbNormalActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbNormalActionPerformed
}//GEN-LAST:event_rbNormalActionPerformed

private void rbTodasActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_rbTodasActionPerformed
}//GEN-LAST:event_rbTodasActionPerformed

private void txtCodDestinoActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_txtCodDestinoActionPerformed
    }//GEN-LAST:event_txtCodDestinoActionPerformed

/**
 * Runs on every focus loss, even when the name was not edited, so moving focus out of a filled
 * name field searches by that name again.
 */
private void txtDestinoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtDestinoFocusLost
    buscarDestino(txtDestino.getText());
    }//GEN-LAST:event_txtDestinoFocusLost

/**
 * Keeps the name field in step with the code. A valid integer calls buscarDestino(int), which also
 * sets destino_encontrado; any other text only clears the name and leaves the flag as the previous
 * lookup set it.
 */
private void txtCodDestinoKeyReleased(java.awt.event.KeyEvent evt) {//GEN-FIRST:event_txtCodDestinoKeyReleased
    if (Util.isInteger(txtCodDestino.getText()))
        txtDestino.setText(buscarDestino(Integer.parseInt(txtCodDestino.getText())));
    else
        txtDestino.setText("");
    }//GEN-LAST:event_txtCodDestinoKeyReleased

/**
 * Relies on destino_encontrado from the most recent lookup, whether by code or by name; when it is
 * false both fields are emptied.
 */
private void txtCodDestinoFocusLost(java.awt.event.FocusEvent evt) {//GEN-FIRST:event_txtCodDestinoFocusLost
    if (!destino_encontrado) {
        txtCodDestino.setText("");
        txtDestino.setText("");
    }
    }//GEN-LAST:event_txtCodDestinoFocusLost

/**
 * Visualizar previews through ok(true), Imprimir prints through ok(false) and Cancelar only
 * disposes the dialog.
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

//==============EVENTOS===================
    private class EventoF3 extends AbstractAction {
        /**
         * F3, F4 and F12 are bound to actions with empty bodies, so pressing those keys does
         * nothing through these bindings.
         */
        public void actionPerformed(ActionEvent e) {
        }
    }

    private class EventoF4 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }
    }

    // Evento: SAIR
    private class EventoF5 extends AbstractAction {
        /**
         * F5 closes the dialog, like the Cancelar button.
         */
        public void actionPerformed(ActionEvent e) {
            fechar();
        }
    }

    // Evento: IMPRIMIR
    private class EventoF6 extends AbstractAction {
        /**
         * F6 prints, making the same call as the Imprimir button.
         */
        public void actionPerformed(ActionEvent e) {
            ok(false);
        }
    }

    private class EventoF12 extends AbstractAction {
        public void actionPerformed(ActionEvent e) {
        }
    }

    // Evento: ENTER (passar para o próximo campo)
    private class EventoENTER extends AbstractAction {
        /**
         * Moves focus to the next component on Enter unless a button has it. The test compares
         * exact classes, so only components whose class is JButton itself keep focus and let Enter
         * pass to the button's own handling.
         */
        public void actionPerformed(ActionEvent e) {
            Component c = getFocusOwner();
            if (c.getClass() != JButton.class) {
                c.transferFocus();
            }
        }
    }

//=============/EVENTOS===================
    private EventoF3 evF3 = new EventoF3();
    /**
     * One action instance per key, created with the dialog and registered by configurarAtalhos.
     */
    private EventoF4 evF4 = new EventoF4();
    private EventoF5 evF5 = new EventoF5();
    private EventoF6 evF6 = new EventoF6();
    private EventoF12 evF12 = new EventoF12();
    private EventoENTER evENTER = new EventoENTER();
    /**
     * Passed to RptSaidaDestino by ok.
     */
    private String tipo;
    private String anula;
    private String titulo;

    /**
     * Registers the key bindings on pnlCorpo with WHEN_IN_FOCUSED_WINDOW, so they fire wherever
     * focus sits inside the dialog. Each keystroke is mapped in the input map to a string name,
     * and the same name is mapped to an action in the action map; the two names must match for a
     * key to reach its action.
     */
    private void configurarAtalhos() {
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), "F3");
        pnlCorpo.getActionMap().put("F3", evF3);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F4, 0), "F4");
        pnlCorpo.getActionMap().put("F4", evF4);

        // F5: Sair
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F5, 0), "F5");
        pnlCorpo.getActionMap().put("F5", evF5);

        // F6: Imprimir
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0), "F6");
        pnlCorpo.getActionMap().put("F6", evF6);

        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_F12, 0), "F12");
        pnlCorpo.getActionMap().put("F12", evF12);

        // ENTER
        pnlCorpo.getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        // A component in the dialog with its own WHEN_FOCUSED binding for Enter takes precedence
        // over this window-level binding.
        pnlCorpo.getActionMap().put("ENTER", evENTER);
    }

    /**
     * eventoF5, eventoF6 and eventoF7 give F5 close, F6 print and F7 preview, matching the labels
     * on the three buttons.
     */
    protected void eventoF5() {
        fechar();
    }

    protected void eventoF6() {
        ok(false);
    }

    protected void eventoF7() {
        ok(true);
    }

    /**
     * Set by both buscarDestino overloads and read only by the code field's focus-lost handler; it
     * starts false, so leaving the code field before any lookup clears it.
     */
    private boolean destino_encontrado = false;
    /**
     * Set once in the constructor and passed to both destination lookups and to the report.
     */
    private Acesso acesso;
    private int n_tent = 0;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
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
    private javax.swing.JLabel jLabel8;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JSeparator jSeparator5;
    private javax.swing.JSeparator jSeparator6;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
    private javax.swing.JRadioButton rbNormal;
    private javax.swing.JRadioButton rbTodas;
    private javax.swing.JRadioButton rbTransferencia;
    /**
     * Its text supplies the destination code in ok's query.
     */
    private componente.EddyNumericField txtCodDestino;
    /**
     * Start and end of the period; BETWEEN in ok includes both ends.
     */
    private componente.EddyFormattedTextField txtData1;
    private componente.EddyFormattedTextField txtData2;
    private javax.swing.JTextField txtDestino;
    // End of variables declaration//GEN-END:variables

}
