/*
 * Modal Swing dialog that records the tyres fitted to one vehicle. On opening, it inserts one
 * FROTA_PNEU row and one FROTA_VEI_PNEU link per tyre position over the connection taken from
 * Acesso, and shows one grid row per position. The user sets each row's code, brand and km run.
 * Each save runs an UPDATE of that row's FROTA_PNEU record, keyed by the id stored in
 * chave_primaria under the row's index, and recomputes the KM de troca cell. OK calls commit on
 * the connection, while Cancelar and closing the window call rollback. The constructor's order
 * matters: combo, then grid, then data, with the listeners and combo_inicializada set last.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyNumericField;
import componente.HotkeyDialog;
import componente.Util;

import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import eddydata.modelo.tabela.ModeloTeclas;
import eddydata.modelo.tabela.StatusTabela;
import eddydata.sql.Valor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;

public class VeiculoCadDlg extends HotkeyDialog {

    private ButtonGroup Group;
    private JButton btnImprimir;
    private JButton btnImprimir1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JSeparator jSeparator1;
    private JSeparator jSeparator3;
    private JTable jTable1;
    private JLabel labTitulo;
    private JPanel pnlCorpo;
    private JRadioButton rdMotorista4;
    /**
     * Source of the connection; every statement, the commit and the rollback run on that one
     * connection.
     */
    private Acesso acesso;
    /**
     * Written as ID_VEICULO into each FROTA_VEI_PNEU row inserted by preencherDados.
     */
    private int id_veiculo;
    private String data;
    private StatusGrid statusGrid;
    /**
     * Key model installed on jTable1; salvarItem and cancelarItem read and set its status, and its
     * callbacks are wired in GridSetModel.
     */
    private ModeloTeclas modeloTeclas;
    /**
     * Row currently in edit mode, or null when none. alterarItem sets it, salvarItem and
     * cancelarItem clear it, and OK checks it before committing.
     */
    private EddyTableModel.Row linhaEdicao;

    /**
     * Builds the header panel (NORTH), the grid panel (CENTER) and the OK/Cancelar panel (SOUTH);
     * the grid's model set here is replaced by iniciarGrid.
     */
    private void initComponents() {
        Group = new ButtonGroup();
        rdMotorista4 = new JRadioButton();
        jPanel1 = new javax.swing.JPanel();
        labTitulo = new javax.swing.JLabel();
        jLabel2 = new javax.swing.JLabel();
        pnlCorpo = new javax.swing.JPanel();
        jSeparator1 = new javax.swing.JSeparator();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTable1 = new javax.swing.JTable();
        jPanel4 = new javax.swing.JPanel();
        btnImprimir = new javax.swing.JButton();
        jSeparator3 = new javax.swing.JSeparator();
        btnImprimir1 = new javax.swing.JButton();

        Group.add(rdMotorista4);
        rdMotorista4.setSelected(true);
        rdMotorista4.setText("Marca");
        rdMotorista4.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        rdMotorista4.setMargin(new Insets(0, 0, 0, 0));
        rdMotorista4.setOpaque(false);
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Pneus do veículo");
        jPanel1.setBackground(new java.awt.Color(250, 250, 255));
        jPanel1.setPreferredSize(new java.awt.Dimension(100, 65));
        labTitulo.setFont(new java.awt.Font("Bitstream Vera Sans", 1, 12));
        labTitulo.setText("Detalhes da inserção / troca de pneus");
        jLabel2.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        jLabel2.setText("Confira as opções:");
        org.jdesktop.layout.GroupLayout jPanel1Layout = new org.jdesktop.layout.GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(labTitulo).add(jLabel2)).addContainerGap(160, Short.MAX_VALUE)));
        jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel1Layout.createSequentialGroup().addContainerGap().add(labTitulo, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 20, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jLabel2).addContainerGap(13, Short.MAX_VALUE)));
        getContentPane().add(jPanel1, java.awt.BorderLayout.NORTH);
        pnlCorpo.setBackground(new java.awt.Color(250, 250, 255));
        jSeparator1.setBackground(new java.awt.Color(239, 243, 231));
        jSeparator1.setForeground(new java.awt.Color(183, 206, 228));
        // Four empty rows with no columns; the constructor swaps this model for the six-column
        // EddyTableModel before the dialog is shown.
        jTable1.setModel(new javax.swing.table.DefaultTableModel(new Object[][]{
                    {
                    },
                    {
                    },
                    {
                    },
                    {
                    }
                },
                new String[]{

                }));
        jScrollPane1.setViewportView(jTable1);
        org.jdesktop.layout.GroupLayout pnlCorpoLayout = new org.jdesktop.layout.GroupLayout(pnlCorpo);
        pnlCorpo.setLayout(pnlCorpoLayout);
        pnlCorpoLayout.setHorizontalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, jSeparator1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE).add(2, pnlCorpoLayout.createSequentialGroup().addContainerGap().add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 418, Short.MAX_VALUE).addContainerGap()));
        pnlCorpoLayout.setVerticalGroup(pnlCorpoLayout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(pnlCorpoLayout.createSequentialGroup().add(jSeparator1, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jScrollPane1, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 183, Short.MAX_VALUE).add(24, 24, 24)));
        getContentPane().add(pnlCorpo, java.awt.BorderLayout.CENTER);
        jPanel4.setBackground(new java.awt.Color(237, 237, 237));
        jPanel4.setOpaque(false);
        btnImprimir.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnImprimir.setMnemonic('O');
        btnImprimir.setText("OK");
        btnImprimir.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimirActionPerformed(evt);
            }
        });
        jSeparator3.setBackground(new java.awt.Color(238, 238, 238));
        jSeparator3.setForeground(new java.awt.Color(183, 206, 228));
        btnImprimir1.setFont(new java.awt.Font("Bitstream Vera Sans", 0, 11));
        btnImprimir1.setMnemonic('O');
        btnImprimir1.setText("Cancelar");
        btnImprimir1.addActionListener(new java.awt.event.ActionListener() {

            public void actionPerformed(java.awt.event.ActionEvent evt) {
                btnImprimir1ActionPerformed(evt);
            }
        });
        org.jdesktop.layout.GroupLayout jPanel4Layout = new org.jdesktop.layout.GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(2, jSeparator3, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, 442, Short.MAX_VALUE).add(jPanel4Layout.createSequentialGroup().addContainerGap().add(btnImprimir).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(btnImprimir1).addContainerGap(290, Short.MAX_VALUE)));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(jPanel4Layout.createSequentialGroup().add(jSeparator3, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 10, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE).addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(jPanel4Layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE).add(btnImprimir, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(btnImprimir1)).addContainerGap()));
        getContentPane().add(jPanel4, java.awt.BorderLayout.SOUTH);
        // pack sizes the dialog first; centralizar_form then forces 540x340 and centres it.
        pack();
    }

    /**
     * Cancelar, like closing the window, issues no commit: it rolls back the tyre rows inserted on
     * opening, so they do not ride on a later commit of the shared connection.
     */
    private void btnImprimir1ActionPerformed(java.awt.event.ActionEvent evt) {
        try {
            conexao.rollback();
        } catch (Exception e) {
            e.printStackTrace();
        }
        fechar();
    }

    /**
     * Any row still being edited is saved before the commit, so its UPDATE joins the inserts made
     * in preencherDados in one commit. A failed commit is shown and the dialog stays open.
     */
    private void btnImprimirActionPerformed(java.awt.event.ActionEvent evt) {
        if (linhaEdicao != null) {
            salvarItem();
        }
        try {
            conexao.commit();

        } catch (Exception e) {
            Util.erro("Falha ao salvar os pneus.", e);
            return;
        }
        fechar();
    }

    /**
     * Stored by alterarStatusGrid; the edit flow itself reads ModeloTeclas' StatusTabela instead.
     */
    static enum StatusGrid {

        INSERCAO, ALTERACAO, NAVEGACAO
    };
    /**
     * Replaced in the constructor by the model iniciarGrid installs on jTable1; every row lookup
     * goes through this field.
     */
    private EddyTableModel modelo = new EddyTableModel();
    private int posicaoEdicao;
    /**
     * Copy of the edited row's cell values taken by alterarItem, written back by cancelarItem.
     */
    private EddyTableModel.Row linhaAntiga;
    /**
     * Maps each brand id to its position in edtTipoPneu, in the order the query returned the
     * brands.
     */
    private Hashtable combo1 = new Hashtable();
    /**
     * Grid row index to ID_PNEU, filled by preencherDados; salvarItem looks a row up by its
     * current index, so the mapping holds only while row order is unchanged.
     */
    private Hashtable chave_primaria = new Hashtable();
    /**
     * Vehicle's current odometer, the base of every KM de troca value.
     */
    private int km_atual;
    /**
     * Guard for edtTipoPneuItemStateChanged: false until the constructor finishes and while the
     * handler's body runs.
     */
    private boolean combo_inicializada = false;
    /**
     * Code the row held when editing began; salvarItem skips the duplicate check when the code is
     * unchanged.
     */
    private int codigo_antigo = 0;
    private Connection conexao;
    /**
     * Codes saved by salvarItem in this dialog, each mapped to 1; a code marked here counts as
     * taken even if the FROTA_PNEU query does not find it.
     */
    private Hashtable htcodigo = new Hashtable();

    /**
     * The four editors are single instances shared by all rows; salvarItem reads the code, brand
     * and km from them, not from the row's cells.
     */
    private final EddyNumericField edtKmRodados = new EddyNumericField();
    private final EddyNumericField edtCodigo = new EddyNumericField();
    private final JComboBox edtPneu = new JComboBox();
    private final JComboBox edtTipoPneu = new JComboBox();

    /**
     * Recomputes KM de troca as km_atual + Duração − KM Rodados from the selected row's cells. For
     * example, 30000 + 50000 − 10000 = 70000. A null cell becomes the text "null" and parseInt
     * throws.
     */
    private void edtKmRodadosFocusLost(java.awt.event.FocusEvent evt) {
        EddyTableModel.Row row = modelo.getRow(jTable1.getSelectedRow());
        row.setCellData(5, (this.km_atual + Integer.parseInt(String.valueOf(row.getCell(3).getData()))) - Integer.parseInt(String.valueOf(row.getCell(4).getData())));
    }

    /**
     * Choosing a brand loads its duracao into the selected row and saves it. Every other row whose
     * Tipo cell is still null then gets the same brand, 0 km run, and KM de troca = km_atual +
     * duração; each of those rows is saved through salvarItem. For example, km_atual 12000 and
     * duracao 40000 give 52000.
     */
    private void edtTipoPneuItemStateChanged(ItemEvent evt) {
        // The flag is cleared while the body runs, so item events raised by setCellData or
        // salvarItem inside it are ignored. Of the deselect and select events of one change, only
        // the select runs the body.
        if (combo_inicializada && evt.getStateChange() == ItemEvent.SELECTED) {
            combo_inicializada = false;

            // A null selection or a brand id of 0 leaves the grid untouched.
            Valor v = (Valor) edtTipoPneu.getSelectedItem();
            if (v != null && (((Integer) (v.getValor())).intValue() != 0)) {
                try {
                    int posicao = jTable1.getSelectedRow();
                    int i = 0;
                    // If the brand has no row, getInt fails and the catch below ends the pass with
                    // no more rows filled.
                    ResultSet qry = conexao.createStatement().executeQuery("select duracao from frota_pneu_marca where id_pneu_marca = " + v.getValor());
                    qry.next();
                    modelo.getRow(posicao).setCellData(3, qry.getInt(1));
                    linhaEdicao = modelo.getRow(posicao);
                    salvarItem();
                    for (i = 0; i < modelo.getRowCount(); i++) {
                        // The edited row, saved just above, is skipped: its Tipo cell is still
                        // empty until the combo editor commits.
                        if (i != posicao && modelo.getRow(i).getCell(2).getData() == null) {
                            linhaEdicao = modelo.getRow(i);
                            // The editors hold the edited row's code and km; each other row is
                            // saved with its own code and 0 km.
                            Object codigo = modelo.getRow(i).getCell(1).getData();
                            codigo_antigo = codigo == null || codigo.toString().isEmpty() ? 0 : Integer.parseInt(codigo.toString());
                            edtCodigo.setValue((long) codigo_antigo);
                            edtKmRodados.setValue(0L);
                            modelo.getRow(i).setCellData(2, v);
                            modelo.getRow(i).setCellData(3, qry.getInt(1));
                            modelo.getRow(i).setCellData(4, 0);
                            modelo.getRow(i).setCellData(5, this.km_atual + qry.getInt(1));
                            salvarItem();
                        }
                    }

                    // The result set is closed only after the loop, because each filled row reads
                    // duração from it again.
                    qry.getStatement().close();
                    qry.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Set back to true whether or not the body ran, so the next user selection is handled.
        combo_inicializada = true;
    }

    /**
     * Creates new form VeiculoCadDlg
     */
    public VeiculoCadDlg(Acesso acesso, int numero_pneus, int id_veiculo, int km_atual) {
        // Modal dialog with no owner frame.
        super((java.awt.Frame) null, true);
        initComponents();
        centralizar_form();
        this.id_veiculo = id_veiculo;
        this.acesso = acesso;
        this.km_atual = km_atual;
        this.conexao = this.acesso.getConexao();
        // The brand combo is filled before the grid is built, so the Tipo column's editor already
        // has its items.
        this.preencherCombos();
        modelo = this.iniciarGrid();
        // Inserts the rows in the database and fills the grid; this must come after iniciarGrid,
        // which replaces modelo.
        this.preencherDados(numero_pneus);
        // Listeners are attached only after the combo is filled, so selecting the first item
        // during addItem runs no handler.
        edtTipoPneu.addItemListener(new java.awt.event.ItemListener() {

            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                edtTipoPneuItemStateChanged(evt);
            }
        });
        edtKmRodados.addFocusListener(new java.awt.event.FocusAdapter() {

            public void focusLost(java.awt.event.FocusEvent evt) {
                edtKmRodadosFocusLost(evt);
            }
        });
        combo_inicializada = true;
        // Closing the window goes through the Cancelar path, so the pending inserts are rolled
        // back as well.
        addWindowListener(new java.awt.event.WindowAdapter() {

            public void windowClosing(java.awt.event.WindowEvent evt) {
                btnImprimir1ActionPerformed(null);
            }
        });

    }

    /**
     * Creates the six-column model, wires the key callbacks, fonts and editors, and sets column
     * widths. The width array has one entry per column, so a new column needs a new width or the
     * loop goes out of bounds.
     */
    private EddyTableModel iniciarGrid() {
        alterarStatusGrid(StatusGrid.NAVEGACAO);
        EddyTableModel model = new EddyTableModel();
        model = GridSetColumns(model);
        jTable1.setModel(model);
        this.GridSetModel();
        this.GridSetFonts();
        this.GridSetEditors();
        jTable1.setDefaultRenderer(Object.class, new EddyTableCellRenderer());
        int[] tamanhoColunas = new int[]{100, 50, 100, 50, 50, 50};
        for (int i = 0; i < jTable1.getColumnModel().getColumnCount(); i++) {
            jTable1.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }

        return model;
    }

    private void alterarStatusGrid(StatusGrid statusGrid) {
        this.statusGrid = statusGrid;
        switch (statusGrid) {
        }
    }

    /**
     * Column order is fixed and used by index everywhere: 0 position label, 1 code, 2 brand, 3
     * duração, 4 km run, 5 KM de troca.
     */
    private EddyTableModel GridSetColumns(EddyTableModel model) {
        EddyTableModel.Column colunaPneu = new EddyTableModel.Column();
        colunaPneu.setColumn("Pneu");
        colunaPneu.setAlign(JLabel.LEFT);
        colunaPneu.setDataType(java.sql.Types.VARCHAR);
        model.addColumn(colunaPneu);

        EddyTableModel.Column colunaCodigo = new EddyTableModel.Column();
        colunaCodigo.setColumn("Código");
        colunaCodigo.setAlign(JLabel.LEFT);
        colunaCodigo.setDataType(java.sql.Types.NUMERIC);
        model.addColumn(colunaCodigo);

        EddyTableModel.Column colunaTipo = new EddyTableModel.Column();
        colunaTipo.setColumn("Tipo de Pneu");
        colunaTipo.setAlign(JLabel.LEFT);
        colunaTipo.setDataType(java.sql.Types.VARCHAR);
        model.addColumn(colunaTipo);

        EddyTableModel.Column colunaDuracao = new EddyTableModel.Column();
        colunaDuracao.setColumn("Duração");
        colunaDuracao.setAlign(JLabel.LEFT);
        colunaDuracao.setDataType(java.sql.Types.VARCHAR);
        model.addColumn(colunaDuracao);

        EddyTableModel.Column colunaKmRodados = new EddyTableModel.Column();
        colunaKmRodados.setColumn("KM Rodados");
        colunaKmRodados.setAlign(JLabel.LEFT);
        colunaKmRodados.setDataType(java.sql.Types.NUMERIC);
        model.addColumn(colunaKmRodados);

        EddyTableModel.Column colunaKmTroca = new EddyTableModel.Column();
        colunaKmTroca.setColumn("KM de troca");
        colunaKmTroca.setAlign(JLabel.LEFT);
        colunaKmTroca.setDataType(java.sql.Types.NUMERIC);
        model.addColumn(colunaKmTroca);

        return model;
    }

    /**
     * Wires the callbacks ModeloTeclas invokes on jTable1: insert and remove return the current
     * status and change nothing, while save, cancel and alter go to salvarItem, cancelarItem and
     * alterarItem.
     */
    private void GridSetModel() {
        modeloTeclas = new ModeloTeclas() {

            @Override
            public StatusTabela inserir() {
                return modeloTeclas.getStatusTabela();
            }

            @Override
            public StatusTabela salvar() {
                return salvarItem();
            }

            @Override
            public StatusTabela cancelar() {
                return cancelarItem();
            }

            @Override
            public StatusTabela remover() {
                return modeloTeclas.getStatusTabela();
            }

            @Override
            public StatusTabela alterar() {
                return alterarItem();
            }
        };
        modeloTeclas.instalar(jTable1);
    }

    /**
     * A row not in ALTERACAO status is removed. An edited row gets its values back from the
     * snapshot taken in alterarItem. Afterwards linhaEdicao is null, so neither OK nor a second
     * cancel touches another row.
     */
    private StatusTabela cancelarItem() {
        if (linhaEdicao != null) {
            // Ends any active cell edit before the row's values are restored or the row is
            // removed.
            jTable1.editCellAt(-1, -1);
            if (modeloTeclas.getStatusTabela() != StatusTabela.ALTERACAO) {
                modelo.removeRow(modelo.getRowIndex(linhaEdicao));
            } else {
                EddyTableModel.Row row = linhaEdicao;
                for (int i = 0; i < linhaAntiga.getCellCount(); i++) {
                    row.setCellData(i, linhaAntiga.getCell(i).getData());
                }
                modelo.fireTableDataChanged();
                row.setRowEditable(false);
                row.setRowBackground(null);
                row.setRowForeground(null);
                int idx_edicao = modelo.getRowIndex(linhaEdicao);
                modelo.fireTableRowsUpdated(idx_edicao, idx_edicao);
            }
            linhaEdicao = null;
        }
        // With the code editor at 0, the next salvarItem skips the duplicate check.
        edtCodigo.setValue(0L);
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Code and km editors accept whole numbers only, which salvarItem then reads through intValue.
     */
    private void GridSetFonts() {
        jScrollPane1.setViewportView(jTable1);
        edtPneu.setFont(new java.awt.Font("Dialog", 0, 14));
        edtKmRodados.setFont(new java.awt.Font("Dialog", 0, 14));
        edtTipoPneu.setFont(new java.awt.Font("Dialog", 0, 14));
        edtCodigo.setFont(new java.awt.Font("Dialog", 0, 14));
        edtKmRodados.setDecimalFormat("");
        edtKmRodados.setIntegerOnly(true);
        edtCodigo.setDecimalFormat("");
        edtCodigo.setIntegerOnly(true);
    }

    /**
     * Only code, brand and km run get editors; the label, Duração and KM de troca columns have
     * none.
     */
    private void GridSetEditors() {
        jTable1.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(edtKmRodados));
        jTable1.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(edtTipoPneu));
        jTable1.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(edtCodigo));
    }

    /**
     * Only disposes; the caller has already committed or rolled back.
     */
    private void fechar() {
        this.dispose();

    }

    /**
     * Centres a 540x340 window. For example, on a 1920x1080 screen x = (1920 − 540) / 2 = 690 and
     * y = (1080 − 340) / 2 = 370.
     */
    public void centralizar_form() {
        this.setSize(540, 340);
        Dimension dimension = this.getToolkit().getScreenSize();
        int x = (int) (dimension.getWidth() - this.getSize().getWidth()) / 2;
        int y = (int) (dimension.getHeight() - this.getSize().getHeight()) / 2;
        this.setLocation(x, y);
    }

    /**
     * Loads the selected row's code and km into the shared editors, snapshots the row, highlights
     * it and makes it editable. It returns ALTERACAO only when a row is selected, otherwise the
     * current status.
     */
    private StatusTabela alterarItem() {
        edtCodigo.setValue(0L);
        try {
            // The code cell holds an Integer or the editor's text; a missing code makes codigo_antigo 0.
            this.codigo_antigo = Integer.parseInt(String.valueOf(modelo.getRow(this.jTable1.getSelectedRow()).getCell(1).getData()));
        } catch (Exception e) {
            this.codigo_antigo = 0;
        }
        // A missing or non-numeric km value puts 0 into the km editor.
        try {
            edtKmRodados.setValue(new Integer(modelo.getRow(this.jTable1.getSelectedRow()).getCell(4).getData().toString()));
        } catch (Exception e) {
            edtKmRodados.setValue(0L);
        }
        if (jTable1.getSelectedRow() != -1) {
            // The snapshot copies each cell's value into a new Row, so later edits to the row do
            // not change linhaAntiga.
            EddyTableModel.Row row = modelo.getRow(this.posicaoEdicao = jTable1.getSelectedRow());
            linhaAntiga = new EddyTableModel.Row(row.getCellCount());
            for (int i = 0; i < row.getCellCount(); i++) {
                linhaAntiga.setCellData(i, row.getCell(i).getData());
            }
            setFields();
            // The yellow highlight marks the edit row until salvarItem or cancelarItem clears it.
            row.setRowBackground(Color.YELLOW);
            row.setRowForeground(Color.BLACK);
            linhaEdicao = row;
            jTable1.setRowSelectionInterval(posicaoEdicao, posicaoEdicao);
            jTable1.setEditingRow(posicaoEdicao);
            linhaEdicao.setRowEditable(true);
            modelo.fireTableRowsUpdated(posicaoEdicao, posicaoEdicao);
            return StatusTabela.ALTERACAO;
        }
        return modeloTeclas.getStatusTabela();
    }

    private void setFields() {
    }

    /**
     * Each combo item shows "NOME - ARO" and carries ID_PNEU_MARCA as its value; a query failure
     * leaves the combo partly or wholly empty.
     */
    private void preencherCombos() {
        try {
            ResultSet qry = conexao.createStatement().executeQuery("SELECT ID_PNEU_MARCA, NOME, ARO FROM FROTA_PNEU_MARCA");
            int i = 0;
            while (qry.next()) {
                Valor valor = new Valor();
                valor.setAlias(qry.getString(2) + " - " + qry.getString(3));
                valor.setValor(qry.getObject(1));
                edtTipoPneu.addItem(valor);
                combo1.put(qry.getObject(1), i++);
            }
            qry.getStatement().close();
            qry.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks for a duplicate code, writes the editors' brand, km and code into the row's
     * FROTA_PNEU record, recomputes KM de troca and takes the row out of edit mode. It returns the
     * current status when saving is refused or fails, and NAVEGACAO on success.
     */
    public StatusTabela salvarItem() {
        try {
            // Codes of 0 and codes equal to codigo_antigo are not checked, so a row can be saved
            // again with its own code.
            if (edtCodigo.getDoubleValue().intValue() != 0 && edtCodigo.getDoubleValue().intValue() != codigo_antigo) {
                ResultSet qry = conexao.createStatement().executeQuery("select codigo from frota_pneu where codigo = " + edtCodigo.getDoubleValue().intValue());
                if (qry.next() || new Integer(1).equals(htcodigo.get(new Integer(edtCodigo.getDoubleValue().intValue())))) {
                    Util.mensagemAlerta("Código do pneu já cadastrado");
                    qry.getStatement().close();
                    // Returning the current status keeps the row in edit mode so the code can be
                    // corrected.
                    return modeloTeclas.getStatusTabela();
                } else {
                    qry.getStatement().close();
                    // The row's old code is released, so another row may take it later in this
                    // dialog.
                    htcodigo.remove(new Integer(codigo_antigo));
                }
            }

        } catch (Exception e) {
        }
        String sql = null;
        // With no brand selected, this throws before any UPDATE runs.
        int id_pneu_marca = new Integer(((Valor) edtTipoPneu.getSelectedItem()).getValor().toString()).intValue();
        int km_rodados;
        try {
            km_rodados = edtKmRodados.getDoubleValue().intValue();
        } catch (Exception e) {
            km_rodados = 0;
        }
        int codigo;
        try {
            codigo = edtCodigo.getDoubleValue().intValue();
        } catch (Exception e) {
            codigo = 0;
        }
        // The row's current index must be one stored by preencherDados; otherwise the lookup
        // yields null and this line throws.
        int id_pneu = ((Integer) chave_primaria.get(modelo.getRowIndex(linhaEdicao))).intValue();

        // All three values are ints, so only numbers are concatenated into the UPDATE.
        sql = "UPDATE FROTA_PNEU" + " SET ID_PNEU_MARCA = " + id_pneu_marca
                + ", km_rodados = " + km_rodados
                + ", codigo = " + codigo + " WHERE ID_PNEU = " + id_pneu;
        try {
            Statement s = conexao.createStatement();
            s.executeUpdate(sql);
            s.close();
            // The new code is marked as used after the UPDATE succeeds.
            this.htcodigo.put(new Integer(edtCodigo.getDoubleValue().intValue()), new Integer(1));

        } catch (Exception e) {
            // A failed UPDATE is shown and the row stays in edit mode.
            Util.erro("Falha ao salvar o pneu.", e);
            return modeloTeclas.getStatusTabela();
        }

        try {
            // KM de troca = km_atual + Duração - KM Rodados, as on leaving KM Rodados. For example,
            // 12000 + 40000 - 5000 = 47000. If the cell is not an Integer, the cell is left
            // unchanged.
            linhaEdicao.setCellData(5, this.km_atual + ((Integer) linhaEdicao.getCell(3).getData()).intValue() - (edtKmRodados.getDoubleValue().intValue()));
        } catch (Exception e) {
        }
        // The row is looked up again by index so it can be taken out of edit mode and repainted.
        EddyTableModel.Row row = modelo.getRow(modelo.getRowIndex(linhaEdicao));
        row.setRowEditable(false);
        row.setRowBackground(null);
        row.setRowForeground(null);
        modelo.fireTableRowsUpdated(modelo.getRowIndex(linhaEdicao), modelo.getRowIndex(linhaEdicao));
        linhaEdicao = null;
        // The status is set on ModeloTeclas here as well as returned, because salvarItem is also
        // called directly from OK and the brand handler.
        modeloTeclas.setStatusTabela(StatusTabela.NAVEGACAO);
        return StatusTabela.NAVEGACAO;
    }

    /**
     * Adds one grid row per tyre, left side first, then right. Each row gets an INSERT into
     * FROTA_PNEU and one into FROTA_VEI_PNEU, all left pending on the connection. For example, 4
     * tyres and a current max id of 10 give ESQUERDO 1 and 2 with ids 11 and 12 at POSICAO 0 and
     * 1, then DIREITO 1 and 2 with ids 13 and 14 at POSICAO 2 and 3.
     */
    private void preencherDados(int numero_pneus) {

        modelo.clearRows();
        try {
            ResultSet qry = conexao.createStatement().executeQuery("select max(ID_PNEU) from FROTA_PNEU");
            qry.next();
            // New ids continue from the table's highest ID_PNEU; on an empty table max is NULL,
            // getInt gives 0 and ids start at 1.
            int id_pneu = qry.getInt(1) + 1;
            int i = 0;
            // Only an even tyre count is filled in: half on the left side, half on the right
            if (numero_pneus % 2 == 0) {
                i = numero_pneus / 2;
                for (int j = 1; j < i + 1; j++) {
                    EddyTableModel.Row linha = modelo.addRow();
                    linha.setCellData(0, "PNEU ESQUERDO " + j);
                    String sql = "INSERT INTO FROTA_PNEU (ID_PNEU) VALUES (" + id_pneu + ")";
                    Statement stmt = conexao.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                    // The id is post-incremented, so the link insert below uses id_pneu − 1 to
                    // refer to the same tyre.
                    this.chave_primaria.put(new Integer(modelo.getRowCount() - 1), new Integer(id_pneu++));
                    // POSICAO is the row's grid index and POSICAO_DESC its label, so the link row
                    // matches the grid row.
                    sql = "INSERT INTO FROTA_VEI_PNEU (ID_PNEU, ID_VEICULO, USO, POSICAO, DATA_ENTRADA, POSICAO_DESC) VALUES ("
                            + (id_pneu - 1) + ", " + id_veiculo + ", 1, " + (modelo.getRowCount() - 1) + ", "
                            + Util.parseSqlDate(new Date()) + ", '"
                            + modelo.getRow(modelo.getRowCount() - 1).getCell(0).getData() + "')";
                    Statement stmtVeiculo = conexao.createStatement();
                    stmtVeiculo.executeUpdate(sql);
                    stmtVeiculo.close();
                }
                for (int j = 1; j < i + 1; j++) {
                    EddyTableModel.Row linha = modelo.addRow();
                    linha.setCellData(0, "PNEU DIREITO " + j);
                    String sql = "INSERT INTO FROTA_PNEU (ID_PNEU) VALUES (" + id_pneu + ")";
                    Statement stmt = conexao.createStatement();
                    stmt.executeUpdate(sql);
                    stmt.close();
                    this.chave_primaria.put(new Integer(modelo.getRowCount() - 1), new Integer(id_pneu++));
                    sql = "INSERT INTO FROTA_VEI_PNEU (ID_PNEU, ID_VEICULO, USO, POSICAO, DATA_ENTRADA, POSICAO_DESC) VALUES ("
                            + (id_pneu - 1) + ", " + id_veiculo + ", 1, " + (modelo.getRowCount() - 1) + ", "
                            + Util.parseSqlDate(new Date()) + ", '"
                            + modelo.getRow(modelo.getRowCount() - 1).getCell(0).getData() + "')";
                    Statement stmtVeiculo = conexao.createStatement();
                    stmtVeiculo.executeUpdate(sql);
                    stmtVeiculo.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
