/*
 * Dialog that takes a text file, a movement id and a stock id and, on Importar, writes
 * ESTOQUE_MOVIMENTO_ITEM rows into that movement. The chooser button fills the path field, and the
 * Importar handler calls baixa. baixa reads the file's lines, looks up each material's saldo and
 * average cost, and inserts one row per line on a transaction connection from Acesso. If the
 * checkbox is ticked, insertZerados then adds rows on the same connection for the stock's
 * materials left out of the file, and the single commit follows. Global supplies the exercise, the
 * organ id and which average-cost method is used.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyMenuPanel;
import componente.HotkeyDialog;
import componente.Util;

import comum.Funcao;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * State lives only in the Swing fields and acesso; the movement, stock and path are read from the
 * text fields at the moment Importar runs, so changing them between imports changes where the next
 * rows go.
 */
public class DlgBaixaTxt extends HotkeyDialog {
    //<editor-fold defaultstate="collapsed" desc="Propriedades">
    private Acesso acesso;
    private JButton btnCancelar;
    private JButton btnVisualizar;
    /**
     * Checked only after all file lines are written; when ticked, baixa calls insertZerados before
     * committing.
     */
    private JCheckBox chkZerar;
    private EddyMenuPanel eddyMenuPanel1;
    private JButton jButton1;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel4;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    /**
     * baixa treats a blank or whitespace-only value here as nothing to import and writes no rows.
     */
    private JTextField txtCaminho;
    /**
     * Used two ways: bound as text to ID_ESTOQUE, and parsed with Util.extrairInteiro for saldo
     * lookups and for the zero query's filter.
     */
    private JTextField txtEstoque;
    /**
     * Bound as a string to ID_MOVIMENTO of every inserted row; it is not parsed or checked in this
     * class.
     */
    private JTextField txtMovimento;
    //</editor-fold>        

    /**
     * Creates new form DlgBaixaTxt
     */
    public DlgBaixaTxt(Acesso acesso) {
        // Components are built before acesso is set, which works because only the event handlers
        // use acesso.
        initComponents();
        this.acesso = acesso;
    }


    //<editor-fold defaultstate="collapsed" desc="Inicializar componentes">
    private void initComponents() {

        eddyMenuPanel1 = new EddyMenuPanel();
        jPanel1 = new JPanel();
        labTitulo = new JLabel();
        jLabel6 = new JLabel();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnCancelar = new JButton();
        jSeparator3 = new JSeparator();
        btnVisualizar = new JButton();
        pnlCorpo = new JPanel();
        jSeparator1 = new JSeparator();
        txtCaminho = new JTextField();
        jLabel7 = new JLabel();
        jButton1 = new JButton();
        jLabel1 = new JLabel();
        txtMovimento = new JTextField();
        jLabel2 = new JLabel();
        txtEstoque = new JTextField();
        chkZerar = new JCheckBox();

        GroupLayout eddyMenuPanel1Layout = new GroupLayout(eddyMenuPanel1);
        eddyMenuPanel1.setLayout(eddyMenuPanel1Layout);
        eddyMenuPanel1Layout.setHorizontalGroup(
            eddyMenuPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 10, Short.MAX_VALUE)
        );
        eddyMenuPanel1Layout.setVerticalGroup(
            eddyMenuPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(0, 10, Short.MAX_VALUE)
        );

        // Closing the window disposes it the same way as Cancelar, with no import.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");
        jPanel1.setBackground(new Color(237, 237, 237));
        jPanel1.setPreferredSize(new Dimension(100, 65));
        labTitulo.setFont(new Font("Dialog", 1, 14));
        labTitulo.setText("Baixa por TXT");
        jLabel6.setIcon(new ImageIcon(getClass().getResource("/img/imprimir_48.png")));                              

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.LEADING)
            .add(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .add(labTitulo)
                .addPreferredGap(LayoutStyle.RELATED, 285, Short.MAX_VALUE)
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
                        .add(0, 24, Short.MAX_VALUE))
                    .add(GroupLayout.TRAILING, jLabel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        getContentPane().add(jPanel1, BorderLayout.NORTH);
        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());
        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnCancelar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnCancelar.setMnemonic('C');
        btnCancelar.setText("Cancelar");
        btnCancelar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnCancelarActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));
        btnVisualizar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        btnVisualizar.setMnemonic('O');
        btnVisualizar.setText("Importar");
        btnVisualizar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnVisualizarActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .add(btnVisualizar)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnCancelar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnVisualizar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnCancelar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jPanel2.add(jPanel4, BorderLayout.CENTER);
        getContentPane().add(jPanel2, BorderLayout.SOUTH);
        pnlCorpo.setBackground(new Color(255, 255, 255));
        pnlCorpo.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                pnlCorpoFocusLost(evt);
            }
        });
        jSeparator1.setBackground(new Color(239, 243, 231));
        jSeparator1.setForeground(new Color(183, 206, 228));
        txtCaminho.setFont(new Font("Dialog", 0, 11));
        // The user cannot type or focus the path, so its value comes only from the chooser in
        // jButton1MouseClicked.
        txtCaminho.setFocusable(false);
        txtCaminho.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                txtCaminhoFocusLost(evt);
            }
        });
        jLabel7.setFont(new Font("Dialog", 0, 11)); // NOI18N
        jLabel7.setText("Informe o arquivo");
        jButton1.setIcon(new ImageIcon(getClass().getResource("/img/busca_material_16.png")));       
        // A mouse listener, not an action listener, so the chooser opens on a mouse click but not
        // on keyboard activation of the button.
        jButton1.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                jButton1MouseClicked(evt);
            }
        });
        jLabel1.setFont(new Font("Dialog", 0, 11));
        jLabel1.setText("Id Movimento:");
        txtMovimento.setFont(new Font("Dialog", 0, 11));
        jLabel2.setFont(new Font("Dialog", 0, 11));
        jLabel2.setText("Id Estoque:");
        txtEstoque.setFont(new Font("Dialog", 0, 11));
        chkZerar.setBackground(new Color(255, 255, 255));
        chkZerar.setFont(new Font("Dialog", 0, 11)); // NOI18N
        chkZerar.setText("Zerar todos os itens que não forem informados");

        GroupLayout pnlCorpoLayout = new GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jSeparator1, GroupLayout.DEFAULT_SIZE, 400, Short.MAX_VALUE)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(8, 8, 8)
                .add(jButton1, GroupLayout.PREFERRED_SIZE, 23, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(txtCaminho)
                .addContainerGap())
            .add(pnlCorpoLayout.createSequentialGroup()
                .addContainerGap()
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(jLabel7)
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel1)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtMovimento, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                    .add(pnlCorpoLayout.createSequentialGroup()
                        .add(jLabel2)
                        .addPreferredGap(LayoutStyle.RELATED)
                        .add(txtEstoque, GroupLayout.PREFERRED_SIZE, 142, GroupLayout.PREFERRED_SIZE))
                    .add(chkZerar))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        pnlCorpoLayout.setVerticalGroup(
            pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
            .add(pnlCorpoLayout.createSequentialGroup()
                .add(jSeparator1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .add(3, 3, 3)
                .add(jLabel7)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.LEADING)
                    .add(txtCaminho, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
                    .add(jButton1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
                .add(18, 18, 18)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel1)
                    .add(txtMovimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.RELATED)
                .add(pnlCorpoLayout.createParallelGroup(GroupLayout.BASELINE)
                    .add(jLabel2)
                    .add(txtEstoque, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.UNRELATED)                
                .add(chkZerar)
                .addContainerGap(44, Short.MAX_VALUE))
        );
        getContentPane().add(pnlCorpo, BorderLayout.CENTER);
        // Fixed starting size, centred on screen because setLocationRelativeTo gets null.
        setSize(new Dimension(416, 341));
        setLocationRelativeTo(null);
    }
    //</editor-fold>

    private void jButton1MouseClicked(MouseEvent evt) {
        JFileChooser arquivo = new JFileChooser();

        // The chooser is its own parent component, so the dialog is not positioned over this
        // window.
        if(arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION){
            String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
            txtCaminho.setText(cam);

        }else{
            // Cancelling the chooser clears any earlier path, so a following Importar finds a
            // blank path and writes nothing.
            txtCaminho.setText("");
        }

    }
    

    private void pnlCorpoFocusLost(FocusEvent evt) {

    }

    
    private void txtCaminhoFocusLost(FocusEvent evt) {
        
    }

    private void btnCancelarActionPerformed(ActionEvent evt) {
        // Only releases the window; no connection is opened on this path.
        dispose();
    }

    private void btnVisualizarActionPerformed(ActionEvent evt) {
               
        
        // baixa turns every failure, I/O included, into SQLException, so the first catch receives
        // them all. With a blank path baixa returns without writing, and the success message still
        // appears.
        try {
            baixa();
            Util.mensagemInformacao("Ajustado com sucesso!");
        } catch (SQLException ex) {
            Util.erro("Falha!", ex);
        } catch (IOException ex) {
            Util.erro("Falha!", ex);
        }              
    }

    /**
     * Reads the chosen TXT file and inserts one ESTOQUE_MOVIMENTO_ITEM per line into the movement
     * and stock typed in the dialog, all on one transaction connection. Errors are passed on to
     * the caller as SQLException, and the connection is closed in every case.
     */
    private void baixa() throws SQLException, IOException {
        // Taken before the path check, so even a blank path opens and then closes a connection;
        // nothing is committed until every file row and any zero rows are written.
        Connection con = acesso.novaTransacao();
        try {
            File f = new File(txtCaminho.getText());
            if (!txtCaminho.getText().trim().isEmpty()) {
                List<String> linhas = new LinkedList<>();
                StringBuilder listaMateriais = new StringBuilder();
                Util.lerTxt(f.getPath(), linhas);
                // Each entry of linhas is handled as one record of the form quantity;material;.
                for (String linha : linhas) {
                    // Item ids come from the generator through acesso.getConexao() rather than
                    // con, one per line, drawn before the line is parsed.
                    int idMovimentoItem = Acesso.generator(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO_ITEM");
                    System.out.println("> "+linha);
                    // Quantity is the text before the first ';'. For "10;345;" it is "10". A line
                    // with no ';' makes indexOf return -1, substring throws, and the catch below
                    // rethrows it as SQLException.
                    double qtd = Util.extrairDouble(linha.substring(0, linha.indexOf(";")));
                    // Starts after the first ';', drops the line's final character and removes any
                    // remaining ';'. For "10;345;" this gives "345"; for "10;345" without the
                    // trailing separator it gives "34".
                    String idMaterial = linha.substring(linha.indexOf(";") + 1, linha.length() - 1).replace(";", "");
                    // Each material is added quoted and followed by a comma, building the NOT IN
                    // list that insertZerados uses after trimming the last comma.
                    listaMateriais.append(Util.quotarStr(idMaterial)).append(",");
                    // Saldo for the stock id parsed from txtEstoque, scoped to Global.exercicio
                    // and Global.Orgao.id.
                    double estoque = Funcao.getSaldoMaterial(con, idMaterial, Util.extrairInteiro(txtEstoque.getText()), Global.exercicio, Global.Orgao.id);

                    // With 40 on hand and 10 in the file, saldo is 30, and that saldo, not the
                    // file quantity, is bound to QUANTIDADE below.
                    double saldo = estoque - qtd;
                    // Global.custoMedioPonderado chooses the weighted or the plain average cost;
                    // both lookups go through acesso, not con.
                    double custoMedio = Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, idMaterial, Global.Orgao.id) : Funcao.getCustoMedioMaterial(acesso, idMaterial, Global.Orgao.id);
                    // Total uses the file quantity: cost 2.5 and quantity 10 give 25, while
                    // QUANTIDADE holds the saldo.
                    double vlTotal = custoMedio * qtd;

                    String sql = "insert into  ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL )\n\n"
                            + "VALUES (?, ?, ?, ?, ?, ?, ?)";

                    System.out.println(sql);
                    System.out.println("\n\n\n");
                    // A new statement is prepared per line and closed after its update.
                    PreparedStatement exc = con.prepareStatement(sql);
                    exc.setInt(1, idMovimentoItem);
                    exc.setString(2, txtMovimento.getText());
                    exc.setString(3, txtEstoque.getText());
                    exc.setString(4, idMaterial);
                    exc.setDouble(5, saldo);
                    exc.setDouble(6, custoMedio);
                    exc.setDouble(7, vlTotal);
                    exc.executeUpdate();
                    exc.close();
                }
                // Runs after the loop, so listaMateriais already names every material from the
                // file.
                if (chkZerar.isSelected()) {
                    insertZerados(con, listaMateriais);
                }
                // The only commit. A failure on any line jumps to the catch before this point, so
                // no commit runs for that import.
                con.commit();
            }
        } catch (Exception ex) {
            // Catches every Exception, including runtime parsing errors and IOException, and
            // passes it on as SQLException with the original as cause.
            throw new SQLException(ex);
        } finally {
            try {
                // Runs on success and failure alike; a failure to close is only printed and is not
                // passed to the caller.
                con.close();
            } catch (SQLException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Writes an item for every material that has moved and has a saldo row in ESTOQUE_SALDO for
     * the stock typed in txtEstoque but was not in the file. Each item takes the material's full
     * current saldo, read for that stock. It runs on the caller's connection, so the rows are
     * committed or lost together with the file rows.
     */
    private void insertZerados(Connection con, StringBuilder listaMateriais) throws SQLException {
        // The stock id is concatenated as a parsed integer. The excluded list is listaMateriais
        // with its last character, the trailing comma, removed, so it needs at least one entry,
        // which holds when the file had at least one line.
        String sql = new StringBuilder()
                .append(" SELECT DISTINCT M.ID_MATERIAL\n"
                        + " FROM ESTOQUE_MOVIMENTO MO\n"
                        + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO\n"
                        + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL\n"
                        + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL\n"
                        + " WHERE  S.ID_ESTOQUE = " + Util.extrairInteiro(txtEstoque.getText()) + "\n"
                        + " and mi.id_material not in (").append(listaMateriais.toString().substring(0, listaMateriais.length() - 1)).append(")\n")
                .append(" ORDER BY 1 ")
                .toString();
        // This statement is never held in a variable; it is closed at the end through
        // rs.getStatement().
        ResultSet rs = con.createStatement().executeQuery(sql);
        while(rs.next()){
            // Ids come from the same generator and connection as in baixa, one per material
            // returned by the query.
            int idMovimentoItem = Acesso.generator(acesso.getConexao(), "GEN_ESTOQUE_MOVIMENTO_ITEM");
            String idMaterial = rs.getString(1);
            double estoque = Funcao.getSaldoMaterial(con, idMaterial, Util.extrairInteiro(txtEstoque.getText()), Global.exercicio, Global.Orgao.id);
            
            // Materials with a zero or negative saldo are skipped, so every row written here has a
            // positive quantity.
            if(estoque<=0) continue;            
            double custoMedio = Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, idMaterial, Global.Orgao.id) : Funcao.getCustoMedioMaterial(acesso, idMaterial, Global.Orgao.id);
            // The whole saldo is valued: saldo 8 at average cost 3 gives 24.
            double vlTotal = custoMedio * estoque;
            
            String sqlInsert = "insert into  ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL )\n\n"
                    + "VALUES (?, ?, ?, ?, ?, ?, ?)";
            
            System.out.println(sqlInsert);
            System.out.println("\n\n\n");
            PreparedStatement exc = con.prepareStatement(sqlInsert);
            exc.setInt(1, idMovimentoItem);
            exc.setString(2, txtMovimento.getText());
            exc.setString(3, txtEstoque.getText());
            exc.setString(4, idMaterial);
            // Unlike the file rows, QUANTIDADE here is the material's full current saldo.
            exc.setDouble(5, estoque);
            exc.setDouble(6, custoMedio);
            exc.setDouble(7, vlTotal);
            exc.executeUpdate();
            exc.close();
        }
        // Closing the statement also closes its ResultSet under JDBC rules.
        rs.getStatement().close();
    
    }
    

    
}
