/*
 * A modal search dialog that lists stock materials with no row in estoque_movimento_item, filtered
 * by a prefix of code, name or user. A search starts a background thread that runs the query on
 * the dialog's own transaction and appends each row to the table model and, at the same index, a
 * Material to chavesItens, so table row i maps to list element i. Ok (button or eventoF5) passes
 * the selected Material, or null, to the callback and disposes the dialog, and closing without Ok
 * also sends null. Removing an item first checks three other tables and then deletes and commits.
 * chavesItens is also the lock shared by the fill thread, the search reset and Ok.
 */
package consulta;

import componente.Acesso;
import componente.EddyLinkLabel;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public class DlgMaterialNaoUtilizado extends HotkeyDialog {

    /**
     * Receives the chosen Material, or null when nothing was chosen; every call site checks it for
     * null first.
     */
    private Callback callback;
    /**
     * Set just before the Ok path disposes the dialog, so formWindowClosed does not send a second,
     * null result.
     */
    private boolean ok = false;
    /**
     * Model shown in tblPrincipal; its rows must stay parallel to chavesItens, index for index.
     */
    private EddyTableModel dadosMaterial = new EddyTableModel();
    private String id_orgao;
    private Acesso acesso;
    /**
     * Opened in the constructor from acesso.novaTransacao(); the fill thread and removerMaterial
     * both use it, and it is closed in formWindowClosed.
     */
    private Connection transacao;
    /**
     * Holds one Material per table row in row order, and serves as the lock object for every
     * change to the rows; 50 is only the starting capacity.
     */
    private ArrayList chavesItens = new ArrayList(50);
    /**
     * The running fill thread, or null; it is cleared by the thread when it finishes and by its
     * interrupt override.
     */
    private Thread preencherGrid = null;
    private JButton btnOk;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private EddyLinkLabel lblRemover;
    private JLabel lblTexto;
    private JPanel pnlBaixo;
    private JPanel pnlCentro;
    private JPanel pnlCorpo;
    private JTable tblPrincipal;
    private JTextField txtBusca;
    private JComboBox txtBuscarPor;


    /**
     * Holds the raw column values of one row: id_material keeps the unmasked code and data_cad the
     * date string as read, while the table shows the masked code and the converted date.
     */
    public class Material {

        public String id_material;
        public String unidade;
        public String nome;
        public String usuario_cad;
        public String data_cad;
    }

    /**
     * The single method gets the selection; a null argument means the dialog closed without a
     * choice.
     */
    public static abstract class Callback {

        public abstract void acao(DlgMaterialNaoUtilizado.Material material);
    }

    /**
     * dispose fires windowClosed, so formWindowClosed runs its cleanup after this call.
     */
    private void fechar() {
        this.dispose();
    }

    /**
     * Defines five columns whose order must match the setCellData indexes 0 to 4 in the fill
     * thread; tamanhoColunas needs one width per column, or the loop indexes past its end.
     */
    private void iniciarTabela() {
        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Código");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.NUMERIC);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Material");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Unidade");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Usuário");
        c.setAlign(JLabel.LEFT);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Data Cadastro");
        c.setAlign(JLabel.CENTER);
        c.setDataType(Types.VARCHAR);
        dadosMaterial.addColumn(c);



        tblPrincipal.setModel(dadosMaterial);
        int[] tamanhoColunas = {80, 400, 50, 120, 80};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
    }

    /**
     * initComponents must run before iniciarTabela, because it creates tblPrincipal; the
     * transaction opened here lives until the window is closed.
     */
    public DlgMaterialNaoUtilizado(Acesso acesso, String id_orgao) {
        // No owner window; the true makes the dialog modal, so setVisible(true) blocks until it
        // closes.
        super(null, true);

        this.acesso = acesso;

        this.id_orgao = id_orgao;

        initComponents();

        // Runs after initComponents, so this fixed size overrides the size chosen by pack.
        setSize(600, 400);

        transacao = acesso.novaTransacao();

        super.centralizar();

        iniciarTabela();
    }
    
    /**
     * Indexes follow the combo entries Código, Material, Usuário set in initComponents; reordering
     * those entries requires changing this method and getBusca together.
     */
    private String getCampo() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return "ID_MATERIAL";
            case 1:
                return "NOME";
            case 2:
                return "USUARIO_CAD";
            default:
                return null;
        }
    }

    /**
     * Each case appends '%' for a prefix match; name and user are uppercased to compare with
     * UPPER() in the query, so typing "pa" under Material yields "PA%" before Util.quotarStr. The
     * code case goes through Util.desmascarar with the same pattern Util.mascarar uses to display
     * it.
     */
    private String getBusca() {
        switch (txtBuscarPor.getSelectedIndex()) {
            case 0:
                return Util.quotarStr(Util.desmascarar("###.####", txtBusca.getText()) + '%');
            case 1:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');
            case 2:
                return Util.quotarStr(txtBusca.getText().toUpperCase() + '%');

            default:
                return null;
        }
    }

    /**
     * Searches by name and counts the rows once the fill thread has read them all. If exactly one
     * row is found, it is selected and confirmed at once and the dialog is never shown. Otherwise
     * the dialog opens for the user to choose.
     */
    public void buscar(String descricao) {
        // Index 1 is Material, so the text is matched against NOME.
        txtBuscarPor.setSelectedIndex(1);
        txtBusca.setText(descricao);
        buscar();
        // Reads the field once into a local, because the fill thread may set it to null between a
        // null check and the join.
        Thread preenchendo = preencherGrid;
        if (preenchendo != null) {
            try {
                // Blocks the caller until every row has been read, so the row count below is
                // final.
                preenchendo.join();
            } catch (InterruptedException e) {
            }
        }
        
        // A single match confirms at once: the Ok path sets ok and disposes the dialog, so the
        // dialog never appears and no null follows.
        if (dadosMaterial.getRowCount() == 1) {
            tblPrincipal.setRowSelectionInterval(0, 0);
            btnOkActionPerformed(null);
        } else {
            // Modal, so this returns only after the user confirms or closes the dialog.
            setVisible(true);
        }
    }
    
    

    /**
     * Clears the rows and the key list before the new thread starts, so rows from an earlier
     * search never mix with this one. The previous thread is interrupted so it stops adding rows;
     * the clear and the interrupt hold the lock on chavesItens that the fill thread takes for
     * each row.
     */
    private void buscar() {

        synchronized (chavesItens) {
            dadosMaterial.clearRows(false);
            chavesItens.clear();
            if (preencherGrid != null) {
                preencherGrid.interrupt();
            }
        }
        // Anonymous subclass so interrupt can also set a flag that the read loop checks.
        preencherGrid = new Thread() {

            // Set only by interrupt; the loop checks it before taking the lock and again while
            // holding it.
            private boolean interrompida = false;

            public void run() {

                // getCampo and getBusca run on this thread, so they read the combo and text field
                // as they are when the thread starts; the subquery keeps only materials with no
                // estoque_movimento_item row.
                String sql =
                        "SELECT ID_MATERIAL, NOME, UNIDADE, USUARIO_CAD, DATA_CAD FROM ESTOQUE_MATERIAL \n" +
                        "\n" +
                        "WHERE UPPER(" + getCampo() + ") LIKE " + getBusca() +
                        " and id_material not in (select id_material from estoque_movimento_item)";

                sql += "\nORDER BY NOME";

                try {

                    ResultSet qry = transacao.createStatement().executeQuery(sql);
                    // next() runs before the flag is checked, so one more record may be fetched
                    // after an interrupt, but it is not added: the flag is checked again under
                    // the lock that buscar holds while it clears.
                    while (qry.next() && !interrompida) {
                        synchronized (chavesItens) {
                            if (interrompida) {
                                break;
                            }

                            EddyTableModel.Row r = dadosMaterial.addRow(false);
                            // Column 0 holds the masked code for display; removerMaterial unmasks
                            // it again before querying.
                            r.setCellData(0, Util.mascarar("###.####",qry.getString(1)));
                            r.setCellData(1, qry.getString(2));
                            r.setCellData(2, qry.getString(3));
                            r.setCellData(3, qry.getString(4));
                            // The date is converted for display; the Material below keeps the raw
                            // string.
                            r.setCellData(4, Util.parseSqlToBrDate(qry.getString(5)));


                            Material m = new Material();
                            m.id_material = qry.getString(1);
                            m.nome = qry.getString(2);
                            m.unidade = qry.getString(3);
                            m.usuario_cad = qry.getString(4);
                            m.data_cad = qry.getString(5);



                            chavesItens.add(m); // Guarda o material da linha, devolvido ao callback no Ok.
                            // The row just added is the last one, so only that index is announced.
                            int i = dadosMaterial.getRowCount() - 1;
                            dadosMaterial.fireTableRowsInserted(i, i); // Notifica o Swing pra ele poder atualizar a imagem.
                        }
                    }
                    // Runs after a normal end or a break, and closes the statement that produced
                    // the result set.
                    qry.getStatement().close();
                } catch (SQLException ex) {
                    // run cannot throw checked exceptions, so the failure is wrapped and ends this
                    // thread.
                    throw new RuntimeException(ex);
                }

                // Clears the reference once all rows are read, so the next search or close has
                // nothing left to interrupt; a newer search's thread already stored there stays.
                if (preencherGrid == this) {
                    preencherGrid = null;
                }
            }

            // Clearing the field here means the thread's own end-of-run check no longer finds
            // itself there and leaves a newer thread's reference alone.
            public void interrupt() {
                preencherGrid = null;
                interrompida = true; // nao aborta a consulta, apenas para de ler os registros restantes
                super.interrupt();
            }
        };

        
        // The thread is started first, then the table is told its rows were cleared; each row
        // added later fires its own insert.
        preencherGrid.start();
        dadosMaterial.fireTableDataChanged();
    }


    /**
     * Takes the same path as the Ok button, whose label is "F5 - Ok".
     */
    protected void eventoF5() {

        btnOkActionPerformed(null);
    }

    /**
     * Asks for confirmation, then refuses to delete while the code appears in rcms_item,
     * compra_item or licitacao_processo_item, checked in that order, with the first hit returning
     * without changes. Otherwise the material is deleted, the transaction committed and the row
     * dropped from both the model and chavesItens.
     */
    private void removerMaterial(){
         if (tblPrincipal.getSelectedRow() == -1) {
            JOptionPane.showMessageDialog(this, "Selecione um item!", "Atenção", JOptionPane.WARNING_MESSAGE);
        } else {
        String s, id_material = "";
        String[] opcoes = {"Sim", "Não"};
        s = "Deseja remover o item selecionado?";
        // Option 0 is "Sim"; "Não" gives 1 and closing the prompt gives -1, and neither one
        // removes anything.
        int n = JOptionPane.showOptionDialog(this, s, "Confirmação", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, opcoes, opcoes[0]);
        if (n == 0) {
            int posicao = tblPrincipal.getSelectedRow();
            // Column 0 holds the masked code, so it is unmasked below before it is used in SQL.
            id_material = tblPrincipal.getValueAt(posicao, 0).toString();
            if (!"".equals(id_material)) {
                try {
                id_material = Util.desmascarar("###.####",id_material);
                String sql = "select id_material from rcms_item where id_material = " + Util.quotarStr(id_material);
                Statement s1 = transacao.createStatement();
                ResultSet rs = s1.executeQuery(sql);
                if (rs.next()) {
                    JOptionPane.showMessageDialog(this, "Não foi possível deletar o item pois o mesmo possui movimento!", "Atenção", JOptionPane.WARNING_MESSAGE);
                    return;
                }
                    sql = "select id_material from compra_item where id_material = " + Util.quotarStr(id_material);
                    Statement s4 = transacao.createStatement();
                    ResultSet rs2 = s4.executeQuery(sql);
                    if (rs2.next()) {
                        JOptionPane.showMessageDialog(this, "Não foi possível deletar o item pois o mesmo possui movimento!", "Atenção", JOptionPane.WARNING_MESSAGE);
                        return;
                    } else {
                     sql = "select id_material from licitacao_processo_item where id_material = " + Util.quotarStr(id_material);
                     Statement s2 = transacao.createStatement();
                     ResultSet rs3 = s2.executeQuery(sql);
                        if (rs3.next()) {
                            JOptionPane.showMessageDialog(this, "Não foi possível deletar o item pois o mesmo possui movimento!", "Atenção", JOptionPane.WARNING_MESSAGE);
                            return;
                        } else {
                            // Reached only when none of the three checks found a row for this
                            // code.
                            sql = "delete from estoque_material where id_material = " + Util.quotarStr(id_material);
                            Statement s3 = transacao.createStatement();
                            s3.executeUpdate(sql);
                            transacao.commit();
                            // The model row and chavesItens must lose the same position, or later
                            // Ok choices would hand back the wrong Material.
                            dadosMaterial.removeRow(posicao);
                            if (posicao < chavesItens.size()) {
                                chavesItens.remove(posicao);
                            }
                            dadosMaterial.fireTableDataChanged();
                        }
                    }
                } catch (SQLException ex) {
                    Logger.getLogger(DlgMaterialNaoUtilizado.class.getName()).log(Level.SEVERE, null, ex);
                    // Rolls back the shared transaction so a failed delete leaves nothing pending
                    // for the next commit.
                    try {
                        transacao.rollback();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    Util.erro("Falha ao remover o material.", ex);
                }

            } else {
                JOptionPane.showMessageDialog(this, "Não foi possível deletar o material pois o mesmo não possui código!", "Atenção", JOptionPane.WARNING_MESSAGE);
            }
        }
       } 
    }

    /**
     * Builds a header with title and icon at the top, the search fields and table in the center,
     * and the remove link and Ok button at the bottom, and routes each listener to a handler
     * method below.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        jPanel1 = new JPanel();
        pnlCentro = new JPanel();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        jLabel1 = new JLabel();
        txtBusca = new JTextField();
        jLabel2 = new JLabel();
        txtBuscarPor = new JComboBox<>();
        jScrollPane1 = new JScrollPane();
        tblPrincipal = new JTable();
        pnlBaixo = new JPanel();
        btnOk = new JButton();
        jSeparator3 = new JSeparator();
        lblRemover = new EddyLinkLabel();
        jPanel2 = new JPanel();
        lblTexto = new JLabel();
        jLabel6 = new JLabel();
        // With DISPOSE_ON_CLOSE, closing the window also fires windowClosed, which reaches
        // formWindowClosed.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Busca");
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowActivated(WindowEvent evt) {
                formWindowActivated(evt);
            }
            @Override
            public void windowClosed(WindowEvent evt) {
                formWindowClosed(evt);
            }
        });
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent evt) {
                formComponentShown(evt);
            }
        });
        addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent evt) {
                formFocusGained(evt);
            }
        });

        jPanel1.addComponentListener(new ComponentAdapter() {
            @Override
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
            @Override
            public void keyPressed(KeyEvent evt) {
                txtBuscaKeyPressed(evt);
            }
            @Override
            public void keyReleased(KeyEvent evt) {
                txtBuscaKeyReleased(evt);
            }
        });

        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Buscar por:");
        txtBuscarPor.setFont(new Font("Dialog", 0, 11));
        // Entry order must match the indexes in getCampo and getBusca; the default selection is
        // Material.
        txtBuscarPor.setModel(new DefaultComboBoxModel<>(new String[]{"Código", "Material", "Usuário"}));
        txtBuscarPor.setSelectedIndex(1);
        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        // Empty placeholder model; the constructor replaces it through iniciarTabela.
        tblPrincipal.setModel(new DefaultTableModel(new Object[][]{}, new String[0]));
        jScrollPane1.setViewportView(tblPrincipal);
        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE).add(pnlCorpoLayout.createSequentialGroup().addContainerGap().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(jLabel2).add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, 106, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtBusca, GroupLayout.DEFAULT_SIZE, 517, Short.MAX_VALUE).add(jLabel1))).add(GroupLayout.TRAILING, jScrollPane1, GroupLayout.DEFAULT_SIZE, 629, Short.MAX_VALUE)).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE).add(jLabel2).add(jLabel1)).addPreferredGap(LayoutStyle.RELATED).add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING).add(txtBuscarPor, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 181, Short.MAX_VALUE).addContainerGap()));
        pnlCentro.add(pnlCorpo, BorderLayout.CENTER);
        jPanel1.add(pnlCentro, BorderLayout.CENTER);
        pnlBaixo.setBackground(new Color(237, 237, 237));
        btnOk.setFont(new Font("Dialog", 0, 11));
        btnOk.setMnemonic('O');
        btnOk.setText("F5 - Ok");
        btnOk.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                btnOkActionPerformed(evt);
            }
        });
        
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        
        lblRemover.setBackground(new Color(255, 255, 255));
        lblRemover.setIcon(new ImageIcon(getClass().getResource("/img/excluir_16.png")));
        lblRemover.setText("Remover Item");
        lblRemover.setToolTipText("Remover");
        lblRemover.setFont(new Font("Dialog", 0, 11));
        lblRemover.setName("");
        lblRemover.setOpaque(false);
        lblRemover.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
                lblRemoverMouseClicked(evt);
            }
        });
        
        GroupLayout pnlBaixoLayout = new GroupLayout(pnlBaixo);
        pnlBaixo.setLayout(pnlBaixoLayout);
        pnlBaixoLayout.setHorizontalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().add(19, 19, 19).add(lblRemover, GroupLayout.PREFERRED_SIZE, 93, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnOk, GroupLayout.PREFERRED_SIZE, 95, GroupLayout.PREFERRED_SIZE).addContainerGap()).add(jSeparator3, GroupLayout.DEFAULT_SIZE, 649, Short.MAX_VALUE));
        pnlBaixoLayout.setVerticalGroup(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, pnlBaixoLayout.createSequentialGroup().add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE).add(pnlBaixoLayout.createParallelGroup(GroupLayout.LEADING).add(pnlBaixoLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED, 11, Short.MAX_VALUE).add(btnOk).addContainerGap()).add(pnlBaixoLayout.createSequentialGroup().addPreferredGap(LayoutStyle.RELATED).add(lblRemover, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))));
        jPanel1.add(pnlBaixo, BorderLayout.PAGE_END);
        jPanel2.setBackground(new Color(255, 255, 255));
        jPanel2.setPreferredSize(new Dimension(100, 65));
        lblTexto.setFont(new Font("Dialog", 1, 14));
        lblTexto.setText("Busca de materiais");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/eddydata/img/lupa_47.png"))); // NOI18N
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, jPanel2Layout.createSequentialGroup().addContainerGap().add(lblTexto).addPreferredGap(LayoutStyle.RELATED, 447, Short.MAX_VALUE).add(jLabel6, GroupLayout.PREFERRED_SIZE, 59, GroupLayout.PREFERRED_SIZE)));
        jPanel2Layout.setVerticalGroup(jPanel2Layout.createParallelGroup(GroupLayout.LEADING).add(jPanel2Layout.createParallelGroup(GroupLayout.BASELINE).add(jLabel6, GroupLayout.DEFAULT_SIZE, 65, Short.MAX_VALUE).add(lblTexto)));
        jPanel1.add(jPanel2, BorderLayout.NORTH);
        getContentPane().add(jPanel1, BorderLayout.CENTER);
        pack();
    }//GEN-END:initComponents

    /**
     * Puts the cursor in the search field each time the dialog is shown.
     */
    private void formComponentShown(ComponentEvent evt) {//GEN-FIRST:event_formComponentShown
        txtBusca.requestFocus();
    }//GEN-LAST:event_formComponentShown

    private void jPanel1ComponentShown(ComponentEvent evt) {//GEN-FIRST:event_jPanel1ComponentShown
    }//GEN-LAST:event_jPanel1ComponentShown

    private void formFocusGained(FocusEvent evt) {//GEN-FIRST:event_formFocusGained
    }//GEN-LAST:event_formFocusGained

    /**
     * Enter runs a search; Up and Down move the table selection while focus stays in the text
     * field. With no selection, getSelectedRow is -1, so Down gives i = 0 and selects the first
     * row; Up from row 0 gives -1, so nothing is selected or scrolled.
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
        if (i != -1) {
            // Scrolls so the newly selected row is visible.
            Rectangle r = tblPrincipal.getCellRect(i, 0, true);
            tblPrincipal.scrollRectToVisible(r);
        }
    }//GEN-LAST:event_txtBuscaKeyPressed

    private void txtBuscaKeyReleased(KeyEvent evt) {//GEN-FIRST:event_txtBuscaKeyReleased
    }//GEN-LAST:event_txtBuscaKeyReleased

    /**
     * Fires on dispose, including the dispose from Ok. The ok flag keeps the callback from getting
     * a second, null call after a real choice. The fill thread is stopped so it adds no rows to a
     * closed dialog, and the dialog's own transaction is closed.
     */
    private void formWindowClosed(WindowEvent evt) {//GEN-FIRST:event_formWindowClosed

        // ok is false when the window closes by any path other than Ok, so the callback is told
        // nothing was chosen.
        if (callback != null && ok == false) {
            callback.acao(null);
        }
        if (preencherGrid != null) {
            preencherGrid.interrupt();
        }
        try {
            transacao.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }


    }//GEN-LAST:event_formWindowClosed

    private void formWindowActivated(WindowEvent evt) {//GEN-FIRST:event_formWindowActivated
    }//GEN-LAST:event_formWindowActivated

    private void btnOkActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnOkActionPerformed
        // The lock keeps the fill thread from adding a row between the selection and its Material.
        if (callback != null) {
            synchronized (chavesItens) {
                // The selected view index is used directly as a list index, which holds because
                // rows and Materials are appended in the same order.
                if (tblPrincipal.getSelectedRow() != -1) {
                    callback.acao((Material) chavesItens.get(tblPrincipal.getSelectedRow()));
                } else {
                    callback.acao(null);
                }
            }
        }
        // Set before fechar, because dispose runs formWindowClosed, which reads this flag.
        ok = true;
        fechar();
}//GEN-LAST:event_btnOkActionPerformed

    /**
     * Clicking the "Remover Item" link runs the whole removal flow, confirmation included.
     */
    private void lblRemoverMouseClicked(MouseEvent evt) {//GEN-FIRST:event_lblRemoverMouseClicked
        removerMaterial();
    }//GEN-LAST:event_lblRemoverMouseClicked
}
