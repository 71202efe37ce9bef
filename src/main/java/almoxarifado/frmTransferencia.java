/*
 * Copies one stock movement into another warehouse that the user chooses. The constructor loads
 * every warehouse except Global.id_estoque into an editable combo and clears the selection.
 * Pressing Transferir calls ok, which refuses to go on until a listed entry is picked.
 * executarTransferencia first runs localizaGrupo, which sets salva_saida and gathers the unmatched
 * material codes in corrigeItens. Only when every material already has a balance row at the
 * destination does it insert a new ESTOQUE_MOVIMENTO header and copies of its
 * ESTOQUE_MOVIMENTO_ITEM rows, all in one transaction.
 */
package almoxarifado;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyDataSource;
import componente.Util;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

public class frmTransferencia extends componente.HotkeyDialog{

    /**
     * Swing components built in initComponents; comboEstoque holds CampoValor entries whose id is
     * the destination ID_ESTOQUE as text.
     */
    private javax.swing.JButton btnImprimir;
    private javax.swing.JComboBox comboEstoque;
    private javax.swing.JButton jButton3;
    private javax.swing.JLabel jLabel6;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JPanel jPanel2;
    private javax.swing.JPanel jPanel4;
    private javax.swing.JSeparator jSeparator1;
    private javax.swing.JSeparator jSeparator3;
    private javax.swing.JLabel labMes;
    private javax.swing.JLabel labSubTitulo;
    private javax.swing.JLabel labTitulo;
    private javax.swing.JPanel pnlCorpo;
// End of variables declaration

    private void initComponents() {//GEN-BEGIN:initComponents

        // The dialog has three BorderLayout bands: header jPanel1 in NORTH with title, subtitle
        // and printer icon; the button bar jPanel2 in SOUTH; and pnlCorpo in CENTER with the
        // prompt label and the destination combo. pack at the end sizes the dialog from these
        // preferred sizes.
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        labSubTitulo = new javax.swing.JLabel();
        jLabel6 = new javax.swing.JLabel();
        jPanel2 = new javax.swing.JPanel();
        jPanel4 = new javax.swing.JPanel();
        jButton3 = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnImprimir = new javax.swing.JButton();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        labMes = new javax.swing.JLabel();
        comboEstoque = new javax.swing.JComboBox();

        // Closing the window from its frame disposes it, the same outcome as Cancelar through
        // fechar.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Balancetes");
        jPanel1.setBackground(new java.awt.Color(250, 250, 250));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Dialog", 1, 14));
        labTitulo.setText("TRANSFERÊNCIA");
        labSubTitulo.setFont(new java.awt.Font("Dialog", 0, 11));
        labSubTitulo.setText("Informe o almoxarifado de destino");
        jLabel6.setIcon(new javax.swing.ImageIcon(getClass().getResource("/img/imprimir_48.png")));
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
                    .add(labTitulo)
                    .add(labSubTitulo))
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED, 185, Short.MAX_VALUE)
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
                        .add(labSubTitulo, javax.swing.GroupLayout.PREFERRED_SIZE, 15, javax.swing.GroupLayout.PREFERRED_SIZE))
                    .add(2, jLabel6, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        jPanel2.setLayout(new java.awt.BorderLayout());
        jPanel2.setPreferredSize(new java.awt.Dimension(100, 50));
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        jButton3.setFont(new java.awt.Font("Dialog", 0, 11));
        jButton3.setMnemonic('C');
        jButton3.setText("F5 - Cancelar");
        jButton3.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton3ActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnImprimir.setFont(new java.awt.Font("Dialog", 0, 11));
        btnImprimir.setMnemonic('O');
        // Runs ok through btnImprimirActionPerformed and so starts the transfer. Alt+O is its
        // mnemonic.
        btnImprimir.setText("F6 - Transferir");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
            .add(2, jPanel4Layout.createSequentialGroup()
                .addContainerGap(200, Short.MAX_VALUE)
                .add(btnImprimir)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(jButton3)
                .addContainerGap())
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, javax.swing.GroupLayout.PREFERRED_SIZE, 10, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
                    .add(jButton3, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .add(btnImprimir, javax.swing.GroupLayout.PREFERRED_SIZE, 25, javax.swing.GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, java.awt.BorderLayout.CENTER);
        getContentPane().add(jPanel2, java.awt.BorderLayout.SOUTH);
        pnlCorpo.setBackground(new java.awt.Color(255, 255, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        labMes.setFont(new java.awt.Font("Dialog", 1, 11));
        labMes.setText("Informe o Almoxarifado");
        // The combo is editable. Typed text that matches no entry comes back from getSelectedItem
        // as a plain String, not a CampoValor, and ok rejects it.
        comboEstoque.setEditable(true);
        comboEstoque.setFont(new java.awt.Font("Dialog", 0, 11));
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(2, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 416, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(labMes)
                .addContainerGap(276, Short.MAX_VALUE))
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(comboEstoque, 0, 396, Short.MAX_VALUE)
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, javax.swing.GroupLayout.PREFERRED_SIZE, 11, javax.swing.GroupLayout.PREFERRED_SIZE)
                .add(19, 19, 19)
                .add(labMes)
                .addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
                .add(comboEstoque, javax.swing.GroupLayout.PREFERRED_SIZE, 21, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addContainerGap(36, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
        pack();
    }//GEN-END:initComponents

    private void btnImprimirActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnImprimirActionPerformed
        ok();
    }//GEN-LAST:event_btnImprimirActionPerformed

    private void jButton3ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton3ActionPerformed
        fechar();
    }//GEN-LAST:event_jButton3ActionPerformed
    private int n_tent = 0;

    private Acesso acesso;
    private int  id_movimento;
    /**
     * Starts true. localizaGrupo sets it to false when any material lacks a balance row at the
     * destination. executarTransferencia reads it to choose between copying and deleting.
     */
    private boolean salva_saida = true;
    /**
     * Starts empty and gathers " | "-separated masked material codes for the alert text.
     */
    private String corrigeItens = "";

    /**
     * Plain dialog constructor that builds no components. The working constructor chains to it
     * with no owner and modal set to true.
     */
    public frmTransferencia(Frame parent, boolean modal) {
        super(parent, modal);
    }

    /**
     * The order matters: initComponents must create labTitulo and comboEstoque before they are
     * set, and acesso must be stored before preencherEstoque queries through it.
     * setSelectedIndex(-1) leaves nothing chosen, so the user must pick a destination before ok
     * accepts. id_movimento names the source movement whose header and items are copied later.
     */
    public frmTransferencia(Acesso acesso, String titulo, int id_movimento) {
        this(null, true);
        initComponents();
        this.acesso = acesso;
        this.id_movimento = id_movimento;
        labTitulo.setText(titulo);
        preencherEstoque();
        comboEstoque.setSelectedIndex(-1);
        centralizar();
    }

    private void fechar() {
        this.dispose();
    }

    /**
     * Adds every ESTOQUE row except the current warehouse Global.id_estoque, in ID_ESTOQUE order.
     * Each entry shows the id and the name separated by a space and keeps the id for later
     * parsing. For example, a row with id 3 and name CENTRAL shows "3 CENTRAL" and keeps id "3".
     */
    private void preencherEstoque() {
        String sql = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ESTOQUE <> " + Global.id_estoque + " ORDER BY ID_ESTOQUE";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        Object orgao[] = new Object[qry.getRowCount()];
        int i = 0;
        while (qry.next()) {
            comboEstoque.addItem(new CampoValor(qry.getString(1) + " " + qry.getString(2), qry.getString(1)));
            i++;
        }
    }

    private void ok() {
        // The instanceof test rejects both cases with no usable choice: null, as left by the
        // constructor, and typed text. After it passes, localizaGrupo and executarTransferencia
        // can cast the selected item to CampoValor without checking.
        if (!(comboEstoque.getSelectedItem() instanceof CampoValor)) {
            Util.mensagemAlerta("Informe o almoxarifado de destino!");
            return;
        }
        executarTransferencia();
        // fechar runs once executarTransferencia returns, whether it copied the movement or took
        // the delete branch. A RuntimeException from the transfer skips it and leaves the dialog
        // open.
        fechar();
    }
    /**
     * For each material in the source movement's items, looks for an ESTOQUE_SALDO row with that
     * ID_MATERIAL at the chosen destination. Each miss sets salva_saida to false and appends the
     * code, masked as ###.####, to corrigeItens, and one alert after the loop lists every miss.
     * Example: with materials A and B where only A has a balance row at the destination,
     * salva_saida ends false and corrigeItens holds " | " plus B's masked code. A movement with no
     * items leaves salva_saida true.
     */
    private void localizaGrupo(){
            //Se existe este grupo neste estoque...
            int id_estoque = Integer.parseInt(((CampoValor) comboEstoque.getSelectedItem()).getId());
            //pegar itens da figura local
            String sql = "SELECT ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = "+id_movimento;
            EddyDataSource.Query qry = acesso.newQuery(sql);
            while (qry.next()) {
                //verificar se trabalha na figura especificada
                String sql_busca = "SELECT ID_MATERIAL FROM ESTOQUE_SALDO WHERE ID_MATERIAL = " + Util.quotarStr(qry.getString(1)) + " AND ID_ESTOQUE = " + id_estoque;
                EddyDataSource.Query qry_busca = acesso.newQuery(sql_busca);
                if (!qry_busca.next()){
                    salva_saida = false;
                    corrigeItens += " | " + Util.mascarar("###.####", qry.getString(1));
                }
            }

        if (!salva_saida){
            Util.mensagemAlerta("Saída não pode ser realizada, pois estoque de destino não trabalha com o(s) seguinte(s) material(is) :\n " + corrigeItens +
                                "\nInclua o grupo correspondente ao estoque de destino e tente novamente!");
            return;
        }
    }

    /**
     * Writes the header and all items through one transaction connection c from
     * acesso.novaTransacao. A failure on any statement rolls back everything written through c and
     * is raised again wrapped in a RuntimeException. c is closed in finally either way.
     */
    private void executarTransferencia() {
        localizaGrupo();
        if (salva_saida){
            Connection c = null;
            // Inserir dados na tabela ESTOQUE_MOVIMENTO
            String sql_movimento = "insert into ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ESTOQUE, ENTRADA, DATA, DOCUMENTO, RECEBEDOR, LOTE, ID_RCMS, ID_ORGAO, ID_EXERCICIO, TIPO, ID_DESTINO) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            // Inserir dados na tabela ESTOQUE_MOVIMENTO_ITEM
            String sql_item = "insert into ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, VL_UNITARIO, VL_TOTAL, QUANTIDADE, ID_MATERIAL, VALIDADE) values (?, ?, ?, ?, ?, ?, ?, ?)";
            // SELECT ESTOQUE_MOVIMENTO
            String sql = "select ID_MOVIMENTO, ID_ESTOQUE, ENTRADA, DATA, DOCUMENTO, RECEBEDOR, LOTE, ID_RCMS, ID_ORGAO, ID_EXERCICIO, TIPO, ID_DESTINO from ESTOQUE_MOVIMENTO where ID_MOVIMENTO = " + id_movimento;
            try {
                c = acesso.novaTransacao();

                // If no ESTOQUE_MOVIMENTO row has id_movimento, rs.next returns false and the
                // first getObject throws, which leads to the rollback path.
                ResultSet rs = c.createStatement().executeQuery(sql);
                // Referente a tabela ESTOQUE_MOVIMENTO
                rs.next();
                PreparedStatement ps = c.prepareStatement(sql_movimento);
                // Campos 1 a 3 não são copiados: chave gerada, estoque de destino informado na tela e tipo de entrada.
                for (int j = 4; j <= 12; j++) {
                    // The copy works by position: the select and the insert list the same twelve
                    // columns in the same order, so index j in rs is the same column in ps. For
                    // example, j = 4 copies DATA and j = 12 copies ID_DESTINO.
                    ps.setObject(j, rs.getObject(j));
                }
                // Keys come from Firebird generators through acesso.getConexao(), not through the
                // transaction connection c. This header key is reused below as the ID_MOVIMENTO of
                // every copied item.
                int chave = gerarChaveEstoqueMovimento();
                int id_estoque = Integer.parseInt(((CampoValor) comboEstoque.getSelectedItem()).getId());
                ps.setInt(1, chave);
                ps.setInt(2, id_estoque);
                ps.setString(3, "R");
                ps.executeUpdate();
                rs.close();
                // Referente a tabela ESTOQUE_MOVIMENTO_ITEM
                sql = "select ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, VL_UNITARIO, VL_TOTAL, QUANTIDADE, ID_MATERIAL, VALIDADE from ESTOQUE_MOVIMENTO_ITEM where ID_MOVIMENTO = " + id_movimento;
                rs = c.createStatement().executeQuery(sql);
                while (rs.next()) {

                    ps = c.prepareStatement(sql_item);
                    // The same positional copy is used for items: j from 4 to 8 copies
                    // VL_UNITARIO, VL_TOTAL, QUANTIDADE, ID_MATERIAL and VALIDADE. ID_ITEM,
                    // ID_MOVIMENTO and ID_ESTOQUE are then set to a new item key, the new header
                    // key and the destination.
                    for (int j = 4; j <= 8; j++) {
                        ps.setObject(j, rs.getObject(j));
                    }
                    ps.setInt(1, gerarChaveEstoqueMovimentoItem());
                    ps.setInt(2, chave);
                    ps.setInt(3, id_estoque);
                    ps.executeUpdate();
                }

                // Commit is reached only after the header insert and every item insert have
                // succeeded.
                c.commit();
            } catch (Exception ex) {
                try {
                    c.rollback();
                } catch (SQLException ex2) {
                    // A failed rollback is printed, not thrown, so the exception wrapped and
                    // raised below is still the first one.
                    ex2.printStackTrace();
                }
                throw new RuntimeException(ex);
            } finally {
                try {
                    c.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                }
            }
        }else{
            // When any material lacks a balance row at the destination, nothing is copied and the
            // source ESTOQUE_MOVIMENTO header with id_movimento is deleted directly, outside the
            // transaction opened above. localizaGrupo has already shown its alert by this point.
            String sql_del = "DELETE FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = " + id_movimento;
            acesso.executarSQLDireto(sql_del);
        }
    }


    /**
     * Next value of the GEN_ESTOQUE_MOVIMENTO generator, read through acesso.getConexao(); each
     * transfer draws one value.
     */
    private int gerarChaveEstoqueMovimento() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO");
    }

    /**
     * One value is drawn per copied item row, so a movement with five items draws five values.
     */
    private int gerarChaveEstoqueMovimentoItem() {
        return Acesso.generatorFirebird(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO_ITEM");
    }
}
