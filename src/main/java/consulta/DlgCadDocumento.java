/*
 * Lets the user keep files in the ESTOQUE_DOCUMENTOS table and get them back. It lists the stored
 * rows, uploads a chosen file as a binary value, deletes the selected row, and writes a selected
 * row's bytes into a chosen folder. The Acesso constructor builds the widgets, defines the grid
 * columns and loads the rows, in that order, and every later action goes through the same Acesso
 * connection. Column 1 of the grid carries each row's database ID as text, and delete and download
 * parse it back to pick their target row. Both write paths commit explicitly and roll back on
 * failure.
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
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.WindowConstants;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Holds one Acesso and one grid model; each action works on the row currently selected in
 * tblDocumentos.
 */
public class DlgCadDocumento extends HotkeyDialog {
    
/**
 * Grid model installed by iniciarTabDoc: column 0 is a display counter, column 1 the ID as a
 * String, column 2 the file name, column 3 the formatted inclusion date.
 */
private EddyTableModel edModDoc;
private ButtonGroup GroupFornecedor;
private ButtonGroup GroupOrdem;
private JButton btnBaixarDoc;
private JButton btnFechar;
private JButton btnInserirDoc;
private JButton btnRemoverDoc;
private ButtonGroup buttonGroup;
private JPanel jPanel2;
private JPanel jPanel4;
private JScrollPane jScrollPane4;
private JSeparator jSeparator3;
private JTable tblDocumentos;
/**
 * Source of the connection, server date and queries; set only by the Acesso constructor, so a
 * dialog built with the Frame constructor has it null.
 */
private Acesso acesso;  

    /**
     * Builds the button bar in the south and the table in the center, then packs. Each button only
     * forwards to a handler, and the table gets a placeholder model that iniciarTabDoc replaces.
     */
    private void initComponents() {

        buttonGroup = new ButtonGroup();
        GroupOrdem = new ButtonGroup();
        GroupFornecedor = new ButtonGroup();
        jPanel2 = new JPanel();
        jPanel4 = new JPanel();
        btnFechar = new JButton();
        btnRemoverDoc = new JButton();
        jSeparator3 = new JSeparator();
        btnBaixarDoc = new JButton();
        btnInserirDoc = new JButton();
        jScrollPane4 = new JScrollPane();
        tblDocumentos = new JTable();

        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Imprimir");

        jPanel2.setPreferredSize(new Dimension(100, 50));
        jPanel2.setLayout(new BorderLayout());

        jPanel4.setBackground(new Color(237, 237, 237));
        jPanel4.setOpaque(false);

        btnFechar.setFont(new Font("Dialog", 0, 11));
        btnFechar.setMnemonic('C');
        btnFechar.setText("F5 - Fechar");
        btnFechar.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnFecharActionPerformed(evt);
            }
        });

        btnRemoverDoc.setFont(new Font("Dialog", 0, 11));
        btnRemoverDoc.setMnemonic('O');
        btnRemoverDoc.setText("F8 - Remover");
        btnRemoverDoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnRemoverDocActionPerformed(evt);
            }
        });

        jSeparator3.setBackground(new Color(238, 238, 238));
        jSeparator3.setForeground(new Color(183, 206, 228));

        btnBaixarDoc.setFont(new Font("Dialog", 0, 11));
        btnBaixarDoc.setMnemonic('O');
        btnBaixarDoc.setText("F7 - Baixar");
        btnBaixarDoc.setToolTipText("");
        btnBaixarDoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnBaixarDocActionPerformed(evt);
            }
        });

        btnInserirDoc.setFont(new Font("Dialog", 0, 11));
        btnInserirDoc.setMnemonic('O');
        btnInserirDoc.setText("F6 - Inserir");
        btnInserirDoc.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                btnInserirDocActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The leading gap of 526 can grow, which pushes the four buttons to the right edge; the
        // separator spans the full width above them.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .addContainerGap(526, Short.MAX_VALUE)
                .add(btnInserirDoc)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnRemoverDoc)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnBaixarDoc)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(btnFechar)
                .addContainerGap())
            .add(jSeparator3, GroupLayout.DEFAULT_SIZE, 953, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.LEADING)
            .add(GroupLayout.TRAILING, jPanel4Layout.createSequentialGroup()
                .add(jSeparator3, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jPanel4Layout.createParallelGroup(GroupLayout.BASELINE)
                    .add(btnBaixarDoc, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE)
                    .add(btnRemoverDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .add(btnInserirDoc, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );

        jPanel2.add(jPanel4, BorderLayout.CENTER);

        getContentPane().add(jPanel2, BorderLayout.SOUTH);

        tblDocumentos.setFont(new Font("Dialog", 0, 11));
        // Four empty rows with no columns, replaced by edModDoc before the dialog is shown.
        tblDocumentos.setModel(new DefaultTableModel(
            new Object [][] {
                {},
                {},
                {},
                {}
            },
            new String [] {

            }
        ));
        jScrollPane4.setViewportView(tblDocumentos);

        getContentPane().add(jScrollPane4, BorderLayout.CENTER);

        pack();
    }

    private void btnBaixarDocActionPerformed(ActionEvent evt) {
      baixarDoc();
    }

    private void btnFecharActionPerformed(ActionEvent evt) {
      fechar();
    }

    /**
     * A failed delete is logged, rolled back and reported to the user.
     */
    private void btnRemoverDocActionPerformed(ActionEvent evt) {
        try {
            removerDoc();
        } catch (SQLException ex) {
            Logger.getLogger(DlgCadDocumento.class.getName()).log(Level.SEVERE, null, ex);
            try {
                acesso.getConexao().rollback();
            } catch (SQLException e) {
                Logger.getLogger(DlgCadDocumento.class.getName()).log(Level.SEVERE, null, e);
            }
            Util.mensagemAlerta("Falha ao excluir o documento: " + ex);
        }
    }

    private void btnInserirDocActionPerformed(ActionEvent evt) {
       ok();
    }

    /**
     * F5 closes the dialog, as the Fechar button does.
     */
    protected void eventoF5() {
     fechar();
    }

    /**
     * F6 runs the same upload as the Inserir button.
     */
    protected void eventoF6() {
        ok();
    }

    /**
     * No body, so F8 does nothing here; removal runs only from btnRemoverDoc.
     */
    protected void eventoF8() { 
      
    }

    /**
     * No body, so F7 does nothing here; download runs only from btnBaixarDoc.
     */
    protected void eventoF7() {
    }

    /**
     * Only calls the superclass: it builds no components and leaves acesso null.
     */
    public DlgCadDocumento(Frame parent, boolean modal) {
        super(parent, modal);
    }
    
    public DlgCadDocumento(Acesso acesso) {
        
        // initComponents must run before iniciarTabDoc, which installs its model on tblDocumentos,
        // and acesso must be set before both because the first load queries through it.
        this(null, true);
        this.acesso = acesso;
        initComponents();      
        iniciarTabDoc();
       
    }

    private void fechar() {
       dispose();
    }

    /**
     * Checked exceptions from the upload are only logged, so the user sees no message for them
     * here; inserirDocumento reports most of its own failures.
     */
    private void ok() {
      
        try {
            inserirDocumento();
        } catch (FileNotFoundException ex) {
            Logger.getLogger(DlgCadDocumento.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IOException ex) {
            Logger.getLogger(DlgCadDocumento.class.getName()).log(Level.SEVERE, null, ex);
        } catch (SQLException ex) {
            Logger.getLogger(DlgCadDocumento.class.getName()).log(Level.SEVERE, null, ex);
        }
        
    }  

     enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    }
     
    /**
     * Asks for a file, reads all of it into memory, and inserts it with its base name and the date
     * from acesso. After the commit the grid is reloaded from the database, so the new row appears
     * with its stored ID.
     */
    private void inserirDocumento() throws FileNotFoundException, IOException, SQLException {
    
        String so = System.getProperty("os.name");      
        
        // The chooser starts in /home/ only when os.name is exactly Linux; any other system starts
        // at the C drive root.
        final String diretorioInicial = so.equals("Linux") ? "/home/" : "c:\\";
        JFileChooser arquivo = new JFileChooser(diretorioInicial);
        
        /**
         * Lê o arquivo escolhido e grava no banco
         */
        if (arquivo.showOpenDialog(arquivo) == JFileChooser.APPROVE_OPTION) {
        // Absolute path of the chosen file; a cancelled dialog skips everything below.
        String cam = arquivo.getSelectedFile().getAbsoluteFile().toString();
        try {
                File f = new File(cam);
                FileInputStream arq = new FileInputStream(f);
                // Buffer sized from the file length cast to int, so the whole file sits in memory
                // at once and its size is limited to what an int holds.
                byte[] bs = new byte[(int) f.length()];
                int offset = 0;
                int numRead = 0;
                // read may return fewer bytes than asked, so the loop continues from offset until
                // the buffer is full or read returns -1. For a 10-byte file read in chunks of 6
                // and 4, offset goes 0, 6, 10 and the loop stops.
                while (offset < bs.length
                        && (numRead = arq.read(bs, offset, bs.length - offset)) >= 0) {
                    offset += numRead;
                }
                String nomeDoc = f.getName();
                String sqlId = "SELECT MAX(ID) FROM ESTOQUE_DOCUMENTOS;";
                String sqlInsert = "INSERT INTO ESTOQUE_DOCUMENTOS (NOME_ARQUIVO, ARQUIVO, DT_INCLUSAO) VALUES (?,?,?);";
                Date horarioServidor = acesso.getHorarioServidor();
                PreparedStatement pstm = null;
                try {
                    pstm = acesso.getConexao().prepareStatement(sqlInsert);
                    pstm.setString(1, nomeDoc);
                    // The file's bytes go into ARQUIVO as one binary parameter.
                    pstm.setBytes(2, bs);
                    pstm.setDate(3, horarioServidor);
                    pstm.execute();
                    pstm.close();
                    // Once committed, a failure in the reload below no longer undoes the insert;
                    // the inner catch only reports it.
                    acesso.getConexao().commit();
                    Util.mensagemInformacao("Documento " + nomeDoc + " salvo com sucesso!");
                    // The refill depends only on next() returning true for this MAX(ID) query.
                    ResultSet qryID = acesso.getQuery(sqlId);
                    try {
                        if (qryID.next()) {                        
                            preencherTabDoc();
                        }
                    } catch (Exception e) {
                        Util.mensagemInformacao("Falha ao salvar o documento " + nomeDoc + ": " + e);
                    }
                } catch (Exception e) {
                    acesso.getConexao().rollback();
                    Util.mensagemInformacao("Falha ao salvar o documento " + nomeDoc + ": " + e);
                    if (pstm != null) {
                        pstm.close();
                    }
                }
                // The input stream is closed only after the database step; a close error is
                // printed, not shown.
                try {
                    arq.close();
                } catch (IOException ex) {
                    System.out.println("Falha ao fechar arquivo. " + ex);
                }
            } catch (FileNotFoundException ex) {
                // Shown when the chosen path cannot be opened for reading.
                JOptionPane.showMessageDialog(this, "Arquivo não encontrado!", "Erro", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    /**
     * Defines the four grid columns, gives each the shared renderer and a preferred width, then
     * loads the rows.
     */
    private void iniciarTabDoc() {
        EddyTableModel.Column c;
edModDoc = new EddyTableModel();
        c = new EddyTableModel.Column();
        c.setColumn("Item");
        c.setAlign(0);
        c.setDataType(4);
        edModDoc.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Num. Documento");
        c.setAlign(2);
        c.setDataType(4);
        edModDoc.addColumn(c);
      
        c = new EddyTableModel.Column();
        c.setColumn("Nome Documento");
        c.setAlign(2);
        c.setDataType(12);
        edModDoc.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data Inclusão");
        c.setAlign(0);
        c.setDataType(12);
        edModDoc.addColumn(c);

        tblDocumentos.setModel(edModDoc);
        EddyTableCellRenderer cr = new EddyTableCellRenderer();
        // One width per column, matched by index i; the array needs at least as many entries as
        // the model has columns, which is four.
        int[] t = {10, 10, 100, 50};

            for (int i = 0; i < tblDocumentos.getColumnModel().getColumnCount(); i++) {
                tblDocumentos.getColumnModel().getColumn(i).setCellRenderer(cr);
                tblDocumentos.getColumn(tblDocumentos.getColumnName(i)).setPreferredWidth(t[i]);
            }       
            preencherTabDoc();
    }
    
    /**
     * Clears and refills the grid with every row of ESTOQUE_DOCUMENTOS, numbering them from 1 in
     * query order. Errors are only printed, leaving whatever rows were added before the failure.
     */
    private void preencherTabDoc() {
         try {
            edModDoc.clearRows();
            String sql = "select pd.ID, pd.NOME_ARQUIVO, pd.DT_INCLUSAO\n"
                    + "from ESTOQUE_DOCUMENTOS pd;";
            ResultSet rs = acesso.getConexao().createStatement().executeQuery(sql);
            int cont = 1;
            while (rs.next()) {
                EddyTableModel.Row r = edModDoc.addRow();
                
                // Display counter, not the ID: the third row read gets 3 whatever its ID is.
                r.setCellData(0, cont++);              
                // ID stored as text; removerDoc and baixarDoc convert it back to an Integer.
                r.setCellData(1, rs.getString("ID"));  
                r.setCellData(2, rs.getString("NOME_ARQUIVO"));
                r.setCellData(3, Util.parseSqlToBrDate(rs.getDate("DT_INCLUSAO")));
                // Fired after each added row, so n rows mean n refreshes; an empty result fires
                // none after clearRows.
                edModDoc.fireTableDataChanged();
            }
            // Closing the statement also releases its result set.
            rs.getStatement().close();
        } catch (SQLException ex) {
            System.out.println("Erro no preebchimento da tabela de documentos: " + ex);
        }
    }
    
    /**
     * Deletes the database row whose ID is in column 1 of the selected row, commits, then removes
     * the same grid row. An SQLException goes to the caller, which rolls back and alerts.
     */
    private void removerDoc() throws SQLException {
        
      if (tblDocumentos.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um documento!");
            return;
        }
        String sqlDelete = "DELETE FROM ESTOQUE_DOCUMENTOS WHERE ID=?;";
        // The selected view row index is used directly as a model index, which relies on view and
        // model rows matching.
        String stId = String.valueOf(edModDoc.getValueAt(tblDocumentos.getSelectedRow(), 1));
        Integer id = Integer.valueOf(stId);
        PreparedStatement ps = acesso.getConexao().prepareStatement(sqlDelete);
        ps.setInt(1, id);
        ps.execute();
        ps.close();
        acesso.getConexao().commit();
        // The grid is not renumbered: removing item 2 of 1, 2, 3 leaves items 1 and 3 until the
        // next reload.
        edModDoc.removeRow(tblDocumentos.getSelectedRow());
        edModDoc.fireTableDataChanged();
        Util.mensagemInformacao("Documento excluído com sucesso!");
    }
    
    /**
     * Writes the selected row's ARQUIVO bytes into the chosen directory under NOME_ARQUIVO.
     * FileOutputStream truncates, so an existing file with that name is overwritten. If the ID is
     * no longer in the table, nothing is written and no message appears. SQL and I/O errors are
     * printed and shown to the user.
     */
    private void baixarDoc() { 
        
           if (tblDocumentos.getSelectedRow() == -1) {
            Util.mensagemAlerta("Selecione um documento!");
            return;
        }
           
        /**
         * 
         * Grava o arquivo do banco no diretório escolhido
         */
            
            String so = System.getProperty("os.name");
            // Same starting folder rule as the upload.
            String diretorioInicial = so.equals("Linux") ? "/home/" : "c:\\";      
            JFileChooser diretorio = new JFileChooser();
            diretorio.setCurrentDirectory(new File(diretorioInicial));
            diretorio.setDialogTitle("Escolha um Local Para Salvar o Arquivo");
            // Only folders can be picked, because the file name comes from the database row.
            diretorio.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            diretorio.setAcceptAllFileFilterUsed(false);
            if (diretorio.showOpenDialog(diretorio) == JFileChooser.APPROVE_OPTION) {
                // Path of the chosen folder; a cancelled dialog ends the method without touching
                // the database.
                String cam = diretorio.getSelectedFile().toString();

                File f = null;
                String sqlBaixar = "SELECT * FROM ESTOQUE_DOCUMENTOS WHERE ID=?;";
                // Same ID lookup as removerDoc: column 1 of the selected row, parsed back to an
                // Integer.
                String stId = String.valueOf(edModDoc.getValueAt(tblDocumentos.getSelectedRow(), 1));
                Integer id = Integer.valueOf(stId);

                PreparedStatement ps = null;
                ResultSet rs = null;
                FileOutputStream fos = null;
                try {
                    ps = acesso.getConexao().prepareStatement(sqlBaixar);
                    ps.setInt(1, id);
                    rs = ps.executeQuery();
                    // Only the first matching row is used.
                    if (rs.next()) {
                        byte[] bytes = rs.getBytes("ARQUIVO");
                        String nome = rs.getString("NOME_ARQUIVO");
                        // Uses the platform's own name separator.
                        String separador = File.separator;
                        // For example, folder /tmp and name nota.pdf give /tmp/nota.pdf.
                        f = new File(cam + separador + nome);

                        fos = new FileOutputStream(f);
                        fos.write(bytes);
                        // Closed here so the message below follows a complete write; the finally
                        // block closes it again, and a second close of a FileOutputStream has no
                        // effect.
                        fos.close();                       
                         Util.mensagemInformacao("Documento " + nome + " salvo em: "+ cam + separador);
                    }
                    rs.close();
                    ps.close();
                } catch (SQLException ex) {
                    ex.printStackTrace();
                    Util.mensagemAlerta("Falha ao baixar o documento: " + ex);
                } catch (IOException ex) {
                    ex.printStackTrace();
                    Util.mensagemAlerta("Falha ao baixar o documento: " + ex);
                } finally {
                    try {
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                    try {
                        if (rs != null) {
                            rs.close();
                        }
                        if (ps != null) {
                            ps.close();
                        }
                    } catch (SQLException ex) {
                        ex.printStackTrace();
                    }
                }
            }
       
            
    }
 
}
