/*
 * A search dialog over ESTOQUE_MATERIAL. The user picks a field (code, material name or
 * registering user) and types a prefix; Enter runs a LIKE query, and a background thread streams
 * its rows into the table. Each row shown is paired by position with a Material object in
 * chavesItens, and that list is also the lock shared by the fill thread, new searches and
 * confirmation. Confirming through the Ok button, F5 or the single-match path of buscar(String)
 * hands the selected Material, or null, to the callback and disposes the dialog; closing without
 * confirming passes null instead. The dialog keeps one transaction from Acesso, opened in the
 * constructor and closed when the window closes, and uses it for both queries.
 */
package consulta;

import componente.Acesso;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgMaterialUser extends HotkeyDialog {

    /**
     * Receives the chosen Material, or null. Every use checks it for null first, so with none set,
     * confirming and closing only dispose the dialog.
     */
    private Callback callback;
    /**
     * Set only by confirmation, just before dispose, so the windowClosed handler that follows
     * skips its null callback and the callback fires once.
     */
    private boolean ok = false;
    /**
     * Result grid model; its columns are defined in iniciarTabela and its rows are added by the
     * fill thread.
     */
    private EddyTableModel dadosMaterial = new EddyTableModel();
    private String id_orgao;
    private Acesso acesso;
    /**
     * Connection from acesso.novaTransacao(), used by every query of this dialog and closed in
     * formWindowClosed, so it must not be used after the window closes.
     */
    private Connection transacao;
    /**
     * Material objects in the same order as the table rows, so a selected row index is also an
     * index here; the row clears and adds in this class happen while holding this list's monitor.
     */
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * The fill thread currently reading rows, or null once it ends or is interrupted; a new search
     * interrupts it, and so does closing the window.
     */
    private Thread preencherGrid = null;

    /**
     * Raw values of one result row as read from the database, without the code mask and date
     * conversion that the table applies.
     */
    public class Material {

        public String id_material;
        public String unidade;
        public String nome;
        public String usuario_cad;
        public String data_cad;
    }

    /**
     * Implemented by the caller to receive the confirmed Material, or null when nothing was
     * selected or the dialog was closed without confirming.
     */
    public static abstract class Callback {

        public abstract void acao(Material material);
    }

    private void fechar() {
        dispose();
    }

    /**
     * Defines the five result columns. Their order is the cell index used by the fill thread (0
     * code, 1 material, 2 unit, 3 user, 4 date), and column 0 is read back by the description
     * button, so a reorder here needs the same change there.
     */
    private void iniciarTabela() {

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.NUMERIC);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Material");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unidade");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Usuário");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data Cadastro");
        c.setAlign(SwingConstants.CENTER);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        tblPrincipal.setModel(dadosMaterial);
        // One width per column, in column order; the loop indexes this array by column, so a new
        // column without a width here would throw ArrayIndexOutOfBoundsException.
        int[] tamanhoColunas = new int[]{80, 400, 50, 120, 80};

        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);

        }
    }

    /**
     * Order matters: initComponents creates tblPrincipal and the fields, setSize replaces the size
     * pack chose, and iniciarTabela then installs the real model in place of the empty one from
     * initComponents.
     */
    public DlgMaterialUser(Acesso acesso, String id_orgao) {
        super(null, true);

        this.acesso = acesso;
        this.id_orgao = id_orgao;

        initComponents();
        setSize(600, 400);
        // Opened before any search can run, since both queries use it.
        transacao = acesso.novaTransacao();
        super.centralizar();
        iniciarTabela();
    }

    /**
     * Maps the Buscar por combo index to the column compared in the WHERE clause; indexes follow
     * the combo items Código, Material, Usuário, and any other index gives null.
     */
    private String getCampo() {

        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "ID_MATERIAL";
            case 1:
                return "NOME";
            case 2:
                return "USUARIO_CAD";

        }
        return null;
    }

    /**
     * Builds the LIKE operand for the same combo index as getCampo, appending '%' so the typed
     * text matches as a prefix. Names and users are upper-cased because the query compares
     * UPPER(column): under Material, parafuso becomes PARAFUSO% before Util.quotarStr. A code
     * typed with the ###.#### mask is unmasked first, matching the unmasked values the fill thread
     * reads from ID_MATERIAL.
     */
    private String getBusca() {

        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.quotarStr(Util.desmascarar("###.####", txtBusca.getText()) + '%');
            case 1:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 2:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
        }
        return null;

    }

    /**
     * Forces a search by name with the given text. The rows are counted once the fill thread has
     * read them all. With exactly one row, it is selected and confirmed without showing the
     * dialog; otherwise the modal dialog is shown.
     */
    public void buscar(String descricao) {
        txtBuscarPor.setSelectedIndex(1);
        txtBusca.setText(descricao);
        buscar();
        // Copied to a local because the thread clears preencherGrid when it finishes; reading the
        // field again after the null check could find it already null.
        Thread preenchendo = preencherGrid;
        if (preenchendo != null) {
            try {
                // Blocks until every row is read, so the row count below is final; an interrupt
                // ends the wait early and the count is then whatever had been read.
                preenchendo.join();
            } catch (InterruptedException e) {
            }
        }
        if (dadosMaterial.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            setVisible(true);
        }
    }

    /**
     * Resets the grid, stops the earlier fill thread, then starts a new thread that runs the query
     * and streams its rows in.
     */
    private void buscar() {
        // A search started while an earlier one is still filling is stopped first, so rows from
        // the old query do not mix into the new list. The clear and the stop hold the lock on
        // chavesItens that the fill thread takes for each row.
        synchronized (chavesItens) {
            dadosMaterial.clearRows(false);
            chavesItens.clear();
            if (preencherGrid != null) {
                // The overridden interrupt below sets preencherGrid to null and raises the stop
                // flag before the new thread is assigned to the field.
                preencherGrid.interrupt();
            }
        }
        // Rows are read on this thread so a slow query does not hold up the dialog; the SQL is
        // built when run starts, from the combo and text field as they are at that moment.
        preencherGrid = new Thread() {
            // Stop flag set by interrupt; the loop checks this rather than the thread's
            // interrupted status.
            private boolean interrompida = false;

            @Override
            public void run() {
                ResultSet qry;
                String sql = "SELECT ID_MATERIAL, NOME, UNIDADE, USUARIO_CAD, DATA_CAD FROM ESTOQUE_MATERIAL \n"
                        + "\n"
                        + "WHERE UPPER(" + getCampo() + ") LIKE " + getBusca();

                // Results are sorted by name whichever field was searched.
                sql += "\nORDER BY NOME";

                try {
                    qry = transacao.createStatement().executeQuery(sql);
                    EddyTableModel.Row r;
                    // Each row is added to the table and to chavesItens in the same step, under
                    // their lock, keeping row i of the table matched with element i of the list.
                    while (qry.next() && !interrompida) {
                        synchronized (chavesItens) {
                            // Checked again inside the lock: an interrupt that ran while this
                            // thread waited here has already cleared the grid, and adding the row
                            // now would place an old result in the new list.
                            if (interrompida) {
                                break;
                            }
                            r = dadosMaterial.addRow(false);
                            // The table shows the code with the ###.#### mask and the date through
                            // Util.parseSqlToBrDate, while the Material below keeps both as read.
                            r.setCellData(0, Util.mascarar("###.####", qry.getString(1)));
                            r.setCellData(1, qry.getString(2));
                            r.setCellData(2, qry.getString(3));
                            r.setCellData(3, qry.getString(4));
                            r.setCellData(4, Util.parseSqlToBrDate(qry.getString(5)));

                            Material m = new Material();
                            m.id_material = qry.getString(1);
                            m.nome = qry.getString(2);
                            m.unidade = qry.getString(3);
                            m.usuario_cad = qry.getString(4);
                            m.data_cad = qry.getString(5);
                            chavesItens.add(m);
                            // The new row is the last one, so only its index is announced to the
                            // table.
                            int i = dadosMaterial.getRowCount() - 1;
                            dadosMaterial.fireTableRowsInserted(i, i);
                        }
                    }
                    // Closing the statement also closes its ResultSet; this runs both after the
                    // last row and after a stop.
                    qry.getStatement().close();
                } catch (SQLException ex) {
                    // A query error ends this thread with an unchecked exception; rows already
                    // added stay in the table.
                    throw new RuntimeException(ex);
                }

                // A newer search may already hold the field; only this thread's own entry is
                // cleared.
                if (preencherGrid == this) {
                    preencherGrid = null;
                }
            }

            @Override
            public void interrupt() {
                preencherGrid = null;
                interrompida = true;
                super.interrupt();
            }
        };
        preencherGrid.start();
        // Tells the table the model changed, so the cleared grid is redrawn while rows arrive.
        dadosMaterial.fireTableDataChanged();
    }

    /**
     * Confirms the current selection exactly as the Ok button does, whose label reads F5 - Ok.
     */
    protected void eventoF5() {
        btnOkActionPerformed(null);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     * WARNING: Do NOT modify this code. The content of this method is always
     * regenerated by the Form Editor.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        // Builds a header with title and icon at the top, the search controls and result table in
        // the center, and the Ver Descrição and Ok buttons at the bottom.
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        jButton1 = new JButton();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();

        // Disposing on close makes windowClosed fire, so formWindowClosed runs both when the user
        // closes the window and when fechar disposes it.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new WindowAdapter() {
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new ComponentAdapter() {
            public void componentShown(ComponentEvent evt) {
                jPanel1ComponentShown(evt);
            }
        });
        jPanel1.setLayout(new BorderLayout());

        pnlCentro.setBackground(new Color(255, 255, 255));
        pnlCentro.setLayout(new BorderLayout());

        pnlCorpo.setBackground(new Color(250, 250, 250));

        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));

        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Busca:");

        txtBusca.setFont(new Font("Dialog", 0, 11));
        txtBusca.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");

        txtBuscarPor.setFont(new Font("Dialog", 0, 11));
        // Item order defines the indexes read by getCampo and getBusca.
        txtBuscarPor.setModel(new DefaultComboBoxModel(new String[] { "Código", "Material", "Usuário" }));
        // Searches start by material name.
        txtBuscarPor.setSelectedIndex(1);

        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // Empty placeholder model; iniciarTabela replaces it after construction.
        tblPrincipal.setModel(new DefaultTableModel(new Object [][] {}, new String [] {}));
        jScrollPane1.setViewportView(tblPrincipal);

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(jLabel2)
                            .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE))
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                            .add(txtBusca, GroupLayout.DEFAULT_SIZE, 413, Short.MAX_VALUE)
                            .add(jLabel1)))
                    .add(GroupLayout.TRAILING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 531, Short.MAX_VALUE))
                .addContainerGap())
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(jLabel1))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 179, Short.MAX_VALUE)
                .addContainerGap())
        );

        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);

        jPanel1.add(pnlCentro, BorderLayout.CENTER);

        pnlBaixo.setBackground(new Color(237, 237, 237));

        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        jButton1.setFont(new Font("Dialog", 0, 11));
        jButton1.setText("Ver Descrição");
        jButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(jButton1)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 555, Short.MAX_VALUE)
        );
        pnlBaixoLayout.setVerticalGroup(
            pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(pnlBaixoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnOk)
                    .add(jButton1))
                .addContainerGap())
        );

        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);

        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));

        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Busca de materiais");

        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .add(lblTexto)
                .addPreferredGap(LayoutStyle.RELATED, 351, Short.MAX_VALUE)
                .add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE)
                .add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE)
                .add(lblTexto))
        );

        jPanel1.add(jPanel2, BorderLayout.NORTH);

        getContentPane().add(jPanel1, BorderLayout.CENTER);

        pack();
    }// </editor-fold>//GEN-END:initComponents

    /**
     * Puts the cursor in the search field as soon as the dialog appears.
     */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Enter runs the search; Up and Down move the table selection while focus stays in the text
     * field. With no row selected getSelectedRow is -1, so Down selects row 0, while Up computes
     * -2 and selects nothing.
     */
    private void txtBuscaKeyPressed(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyPressed

        int i = -1;
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_ENTER:
                buscar();
                break;
            case KeyEvent.VK_UP:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() - 1;
                    if (i >= 0) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
            case KeyEvent.VK_DOWN:
                if (tblPrincipal.getModel().getRowCount() != 0) {
                    i = tblPrincipal.getSelectedRow() + 1;
                    if (i < tblPrincipal.getModel().getRowCount()) {
                        tblPrincipal.setRowSelectionInterval(i, i);
                    }
                }
                break;
        }

        // i stays -1 for Enter and other keys, so the table scrolls only after an arrow key.
        if (i != -1) {
            Rectangle r = tblPrincipal.getCellRect(i, i, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased

    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Runs after dispose, whether the user closed the window or a selection was confirmed; ok
     * tells the two apart, so a confirmed selection is not followed by a null callback.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed
        if (callback != null && !ok) {
            callback.acao(null);
        }
        if (preencherGrid != null) {
            // Stops a fill still reading rows, since the transaction it reads from is closed next.
            preencherGrid.interrupt();
        }
        // The dialog's own transaction ends with it.
        try {
            transacao.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        // With no row selected the callback still fires, with null, and the dialog then closes as
        // confirmed.
        // The lock keeps the fill thread from adding a row between the selection and its Material.
        if (callback != null) {
            synchronized (chavesItens) {
                if (tblPrincipal.getSelectedRow() != -1) {
                    // The table row index doubles as the index into chavesItens, which holds
                    // because both grow together under this lock.
                    callback.acao((Material) chavesItens.get(tblPrincipal.getSelectedRow()));
                } else {
                    callback.acao(null);
                }
            }
        }
        // Set before fechar because dispose leads to formWindowClosed, which reads ok.
        ok = true;
        fechar();
    }//GEN-LAST:event_btnOkActionPerformed

    /**
     * Shows the full description of the selected material in an information message; with no row
     * selected it does nothing.
     */
    private void jButton1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_jButton1ActionPerformed
        int row = tblPrincipal.getSelectedRow();
        if (row == -1) {
            return;
        }

        // Column 0 holds the masked code, so it is unmasked back to the raw ID_MATERIAL for the
        // query.
        String id_material = Util.desmascarar("###.####", (String) tblPrincipal.getValueAt(row, 0));

        String sql = "SELECT DESCRICAO,NOME, ID_MATERIAL FROM ESTOQUE_MATERIAL \n"
                + "\n"
                + "WHERE ID_MATERIAL = " + id_material;
        ResultSet qry;
        try {
            qry = transacao.createStatement().executeQuery(sql);
            qry.next();

            // A material without a description shows an empty message.
            String descricao = qry.getString(1) == null ? "" : qry.getString(1);
            qry.getString(2);
            qry.getInt(3);

            char[] mensagem = descricao.toCharArray();
            String msg = "";
            int i = 0;
            int c = 0;
            // quebra descrições longas no primeiro espaço após cerca de 100 caracteres
            if (mensagem.length > 200) {
                // Descriptions of 200 characters or fewer are shown unchanged. Otherwise
                // characters are copied while c is at most 100; once c passes 100, the next space
                // gets a newline before it and c restarts at 1, and that space is copied as the
                // first character of the new line. With the first later space at index 130, the
                // first line holds characters 0 to 129 and the second begins with that space.
                while (i < mensagem.length) {
                    if (c > 100) {
                        if (mensagem[i] == ' ') {
                            msg = msg + '\n';
                            c = 0;
                        } else {
                            msg = msg + mensagem[i];
                            i++;
                        }
                    } else {
                        msg = msg + mensagem[i];
                        i++;
                    }
                    c++;
                }
                Util.mensagemInformacao(msg);
            } else {
                Util.mensagemInformacao(descricao);
            }
        } catch (SQLException ex) {
            // Query errors are only logged; no message reaches the user.
            Logger.getLogger(DlgMaterialUser.class.getName()).log(Level.SEVERE, null, ex);
        }

    }//GEN-LAST:event_jButton1ActionPerformed

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton btnOk;
    /**
     * The Ver Descrição button, handled by jButton1ActionPerformed.
     */
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel lblTexto;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    /**
     * Result grid; its model is dadosMaterial after iniciarTabela.
     */
    private JTable tblPrincipal;
    private JTextField txtBusca;
    /**
     * Chooses which column the search compares; its selected index drives getCampo and getBusca.
     */
    private JComboBox txtBuscarPor;
    // End of variables declaration//GEN-END:variables
}
