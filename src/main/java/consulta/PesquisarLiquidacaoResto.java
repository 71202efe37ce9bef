/*
 * Provides a search panel that lists liquidations of remaining-payables commitments ("restos a
 * pagar") for the current organ and a chosen exercise, each row showing how much was already paid
 * in earlier exercises. The constructor builds the layout and the seven-column table and sets the
 * exercise spinner, but it does not fill the grid; rows appear only when the Filtrar button
 * triggers preencherGrid. preencherGrid appends one optional filter, picked by the combo index,
 * plus the exercise condition to grid_sql. It then calls getPagamento once per row to fill the
 * paid column. Closing removes the panel from its parent and then notifies the callback.
 */
package consulta;

import almoxarifado.Global;

import componente.Acesso;
import componente.Callback;
import componente.EddyDataSource;
import componente.HotkeyPanel;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoBusca;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Types;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Search screen bound to function-key handling from HotkeyPanel, where only F12 (close) does
 * anything.
 */
public class PesquisarLiquidacaoResto extends HotkeyPanel {

    /**
     * Base query: because the liquidation join carries the TIPO_DESPESA condition and the WHERE
     * keeps only non-null ID_LIQUIDACAO, only commitments of the four listed expense types
     * survive. Its first seven columns map by position to the seven table columns, and the seventh
     * is a literal 0 that preencherGrid later overwrites with the paid sum. The organ id is read
     * once, when the instance is built.
     */
    private String grid_sql = " SELECT DISTINCT"
            + " E.ID_EMPENHO, E.NUMERO, L.DATA, F.NOME, L.DOCUMENTO, L.VALOR, 0,  E.ID_EXERCICIO, L.ID_LIQUIDACAO"
            + " FROM CONTABIL_EMPENHO E"
            + " LEFT JOIN CONTABIL_EMPENHO SE ON SE.ID_EMPENHO = E.ID_EMPENHO"
            + " AND SE.ID_ORGAO = E.ID_ORGAO AND SE.ID_EXERCICIO = E.ID_EXERCICIO"
            + " LEFT JOIN COMPRA C ON C.ID_COMPRA = E.ID_COMPRA"
            + " AND C.ID_ORGAO = E.ID_ORGAO AND C.ID_EXERCICIO = E.ID_EXERCICIO"
            + " LEFT JOIN CONTABIL_LIQUIDACAO L ON L.ID_REGEMPENHO = E.ID_REGEMPENHO"
            + " AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')"
            + " LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = E.ID_FORNECEDOR"
            + " AND F.ID_ORGAO = E.ID_ORGAO"
            + " WHERE L.ID_LIQUIDACAO IS NOT NULL"
            + " AND E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    
    /**
     * Key column names handed to ModeloAbstratoBusca.preencherGrid; their order sets the index
     * layout of each entry in chaveValor, so key[1] in preencherGrid is the ID_EXERCICIO value.
     */
    private String[] chave = {"ID_LIQUIDACAO", "ID_EXERCICIO"};
    private int ano;
    private double val_anterior;
    private EddyTableModel eddyModel;
    private JTable tblPrincipal;
    /**
     * Per-row keys, rebuilt on every search and read by row index in the same order as the model
     * rows.
     */
    private Vector chaveValor = new Vector();
    private Acesso acesso;
    private boolean mudando_valor = false;
    private double vlOrcada = 0;
    /**
     * Notified by fechar after the panel has been removed; may be null.
     */
    private Callback callback;
    
    private JButton btnFechar;
    private JButton btnFechar1;
    private JLabel jLabel6;
    private JLabel jLabel7;
    private JLabel jLabel9;
    private JSeparator jSeparator7;
    private JPanel pnlCentro;
    private JPanel pnlTopo1;
    private JScrollPane scrlPlano;
    private JSpinner spiExercicio;
    private JTabbedPane tblLiquidacao;
    private JTable tblMain;
    private JTextField txtBusca;
    private JComboBox txtFiltrar;

    @Override
    protected void eventoF3() {
    }

    @Override
    protected void eventoF4() {
    }

    @Override
    protected void eventoF5() {
    }

    @Override
    protected void eventoF7() {
    }

    @Override
    protected void eventoF8() {
    }

    @Override
    protected void eventoF12() {
        // Uses the Fechar button's enabled state as the gate, so disabling that button also blocks
        // F12.
        if (this.btnFechar.isEnabled()) {
            fechar();
        }
    }

    /**
     * Order matters: initComponents must create scrlPlano and spiExercicio before iniciarTabela
     * installs the table and the spinner gets its start value.
     */
    public PesquisarLiquidacaoResto(Callback callback, Acesso a) {
        acesso = a;
        this.callback = callback;
        initComponents();
        iniciarTabela();
        mudando_valor = true;
        txtBusca.setText("");
        // Sets the exercise to the global one; no listener is attached to the spinner here, so
        // this does not start a search.
        spiExercicio.setValue(Global.exercicio);
    }

    /**
     * Builds the filter from the combo index and the search text. If the text is empty, only the
     * exercise condition applies. Indices follow the combo model order set in initComponents, so
     * reordering those labels changes which column is filtered.
     */
    private void preencherGrid() {
        String sql;
        String where = "";
        // Rows are cleared first, so each early return below leaves an empty grid instead of stale
        // results.
        eddyModel.clearRows();

        if (txtFiltrar.getSelectedIndex() == 0
                && txtBusca.getText().length() > 0) {
            // Non-numeric input is dropped with no message, because the text is concatenated
            // straight into the SQL.
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            // Index 0 treats the text as a purchase id (ID_COMPRA) and resolves it to a commitment
            // within the organ and selected exercise.
            String sql_of = " SELECT ID_EMPENHO FROM CONTABIL_EMPENHO "
                    + " WHERE ID_COMPRA = " + txtBusca.getText()
                    + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND ID_EXERCICIO = " + spiExercicio.getValue();
            EddyDataSource.Query qry_of = acesso.newQuery(sql_of);
            // Only the first commitment returned is used; if none is found the user is warned and
            // the grid stays empty.
            if (!qry_of.next()) {
                Util.mensagemAlerta("OF. não localizada!");
                return;
            }
            where = " AND E.ID_EMPENHO = " + qry_of.getInt(1);
        } else if (txtFiltrar.getSelectedIndex() == 1
                && txtBusca.getText().length() > 0) {
            // Index 1 filters directly by commitment id, again only for integer text.
            if (!Util.isInteger(txtBusca.getText())) {
                return;
            }
            where = " AND E.ID_EMPENHO = " + txtBusca.getText();
        } else if (txtFiltrar.getSelectedIndex() == 2
                && txtBusca.getText().length() > 0) {
            where = " AND L.DATA = " + Util.parseSqlDate(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 3
                && txtBusca.getText().length() > 0) {
            where = " AND F.NOME LIKE " + Util.quotarStr(txtBusca.getText() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 4
                && txtBusca.getText().length() > 0) {
            // Index 4 expects a value typed in Brazilian format, which is checked here and then
            // converted by brToJavaFloat before comparing with L.VALOR; indices 3, 5 and 6 match
            // by prefix through LIKE with a trailing %.
            if (!Util.isFloat(txtBusca.getText())) {
                return;
            }
            where = " AND L.VALOR = " + Util.brToJavaFloat(txtBusca.getText());
        } else if (txtFiltrar.getSelectedIndex() == 5
                && txtBusca.getText().length() > 0) {
            where = " AND L.DOCUMENTO LIKE " + Util.quotarStr(txtBusca.getText() + "%");
        } else if (txtFiltrar.getSelectedIndex() == 6
                && txtBusca.getText().length() > 0) {
            where = " AND L.HISTORICO LIKE " + Util.quotarStr(txtBusca.getText() + "%");
        }

        where = where + " AND E.ID_EXERCICIO = " + spiExercicio.getValue();
        
        // The exercise condition is always appended last, so every search is limited to the
        // spinner's exercise even with no other filter.
        sql = grid_sql + where
                + " ORDER BY E.ID_EMPENHO, E.NUMERO";
        System.out.println(sql);
        chaveValor = new Vector();
        // Fills eddyModel with the query rows and chaveValor with each row's key values, in
        // matching order.
        ModeloAbstratoBusca.preencherGrid(acesso, eddyModel, sql, chave, chaveValor);

        // Post-processes each row in place: pads the commitment id and number, converts the date
        // and amount to Brazilian display form, and fills the paid column.
        for (int i = 0; i < eddyModel.getRowCount(); i++) {
            eddyModel.setValueAt(Util.formatar("0000", eddyModel.getRow(i).getCell(0).getData()), i, 0);
            eddyModel.setValueAt(Util.formatar("000", eddyModel.getRow(i).getCell(1).getData()), i, 1);
            eddyModel.setValueAt(Util.parseSqlToBrDate(eddyModel.getRow(i).getCell(2).getData()), i, 2);
            eddyModel.setValueAt(Util.parseSqlToBrFloat(eddyModel.getRow(i).getCell(5).getData()), i, 5);
            
            String[] key = (String[]) chaveValor.get(i);
            // Runs after columns 0 and 1 were reformatted, so the padded strings are parsed back
            // to integers here. The row's exercise comes from its key, not from the spinner, so a
            // commitment from exercise N is matched with its own exercise.
            double valor_pago = getPagamento(Util.extrairInteiro(eddyModel.getRow(i).getCell(0).getData()), Util.extrairInteiro(eddyModel.getRow(i).getCell(1).getData()), key[1]);
            
            eddyModel.setValueAt(Util.parseSqlToBrFloat(valor_pago), i, 6);
        }

    }

    /**
     * Sums payments for one commitment (id, number and exercise) of the four remaining-payables
     * expense types within the organ. Only payments whose exercise is below the spinner's value
     * count. For example, with the spinner at N, payments recorded in N itself are excluded.
     */
    public double getPagamento(int id_empenho, int numero, String exercicio) {
        String sql = " SELECT SUM(P.VALOR) "
                + " FROM CONTABIL_PAGAMENTO P"
                + " INNER JOIN CONTABIL_EMPENHO E ON P.ID_REGEMPENHO = E.ID_REGEMPENHO"
                + " WHERE E.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.ID_EXERCICIO < " + spiExercicio.getValue()
                + " AND E.ID_EXERCICIO = " + exercicio
                + " AND E.ID_EMPENHO = " + id_empenho
                + " AND E.TIPO_DESPESA IN ('EMR', 'ERA', 'SER', 'SRA')"
                + " AND E.NUMERO = " + numero;

        // An aggregate with no GROUP BY yields exactly one row, so reading index 0 does not depend
        // on whether any payment matched.
        Vector qry = acesso.getMatrizPura(sql);

        Object lin[] = (Object[]) qry.get(0);

        return Util.extrairDouble(lin[0]);
    }

    /**
     * Replaces the designer's tblMain in the scroll pane with tblPrincipal, backed by a
     * seven-column EddyTableModel whose column order must match the first seven query columns and
     * the indices used in preencherGrid.
     */
    private void iniciarTabela() {
        tblPrincipal = new JTable();
        tblPrincipal.setFont(new Font("Dialog", 0, 11));
        scrlPlano.setViewportView(tblPrincipal);
        eddyModel = new EddyTableModel();

        EddyTableModel.Column c = new EddyTableModel.Column();
        c.setColumn("Empenho");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Núm");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Data");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Fornecedor");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        c.setColumn("Documento");
        c.setAlign(SwingConstants.LEFT);
        c.setDataType(Types.VARCHAR);
        eddyModel.addColumn(c);

        c = new EddyTableModel.Column();
        // Liquidado and Pago are typed NUMERIC even though preencherGrid stores formatted text in
        // them.
        c.setColumn("Liquidado");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);
        
        c = new EddyTableModel.Column();
        c.setColumn("Pago");
        c.setAlign(SwingConstants.RIGHT);
        c.setDataType(Types.NUMERIC);
        eddyModel.addColumn(c);

        tblPrincipal.setModel(eddyModel);
        // One width per column; the array must keep seven entries, since the loop indexes it by
        // column.
        int tamanhoColunas[] = {65, 55, 100, 400, 95, 95, 95};
        for (int i = 0; i < tblPrincipal.getColumnModel().getColumnCount(); i++) {
            tblPrincipal.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            tblPrincipal.getColumnModel().getColumn(i).setPreferredWidth(tamanhoColunas[i]);
        }
        instalarListenersEditores();
    }

    /**
     * Attaches key and mouse listeners to the table; both handlers are empty, so they add no
     * behaviour yet.
     */
    private void instalarListenersEditores() {
        tblPrincipal.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent evt) {
            }
        });
        tblPrincipal.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent evt) {
            }
        });
    }

    /**
     * Detaches the panel before running the callback, so the callback sees the container without
     * this panel.
     */
    private void fechar() {
        this.getParent().remove(this);
        if (callback != null) {
            callback.acao();
        }
    }

    private void exibirPrevisao() {
    }

    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

	pnlTopo1 = new JPanel();
	jLabel9 = new JLabel();
	jSeparator7 = new JSeparator();
	pnlCentro = new JPanel();
	jLabel6 = new JLabel();
	btnFechar1 = new JButton();
	// The combo's item order defines the filter indices 0 to 6 tested in preencherGrid.
	txtFiltrar = new JComboBox<>();
	txtBusca = new JTextField();
	tblLiquidacao = new JTabbedPane();
	scrlPlano = new JScrollPane();
	tblMain = new JTable();
	btnFechar = new JButton();
	spiExercicio = new JSpinner();
	jLabel7 = new JLabel();

	setLayout(new BorderLayout());

	pnlTopo1.setBackground(new Color(255, 255, 255));
	pnlTopo1.setPreferredSize(new Dimension(100, 23));

	jLabel9.setFont(new Font("Dialog", 1, 11)); // NOI18N
	jLabel9.setForeground(new Color(0, 102, 255));
	jLabel9.setText("Consulta de Liquidação de Restos a Pagar");

	jSeparator7.setBackground(new Color(238, 238, 238));
	jSeparator7.setForeground(new Color(0, 102, 255));

	GroupLayout pnlTopo1Layout = new GroupLayout(pnlTopo1);
	pnlTopo1.setLayout(pnlTopo1Layout);
	pnlTopo1Layout.setHorizontalGroup(
	    pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
		.add(jSeparator7, GroupLayout.DEFAULT_SIZE, 544, Short.MAX_VALUE)
		.add(pnlTopo1Layout.createSequentialGroup()
		    .addContainerGap()
		    .add(jLabel9)
		    .addContainerGap(304, Short.MAX_VALUE))
	);
	pnlTopo1Layout.setVerticalGroup(
	    pnlTopo1Layout.createParallelGroup(GroupLayout.LEADING)
		.add(GroupLayout.TRAILING, pnlTopo1Layout.createSequentialGroup()
		    .add(jLabel9)
		    .addPreferredGap(LayoutStyle.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
		    .add(jSeparator7, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
	);

	add(pnlTopo1, BorderLayout.NORTH);

	pnlCentro.setBackground(new Color(255, 255, 255));

	jLabel6.setText("Filtrar:");

	btnFechar1.setBackground(new Color(204, 204, 204));
	btnFechar1.setMnemonic('F');
	btnFechar1.setText("Filtrar");
	btnFechar1.setMaximumSize(new Dimension(90, 25));
	btnFechar1.setMinimumSize(new Dimension(90, 25));
	btnFechar1.setPreferredSize(new Dimension(110, 25));
	// Despite its name, btnFechar1 is the Filtrar button; it runs the search.
	btnFechar1.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnFechar1ActionPerformed(evt);
	    }
	});

	// Labels are positional: "Data do Empenho" selects index 2, which filters on the liquidation
	// date L.DATA, and "Valor do Empenho" selects index 4, which filters on L.VALOR.
	txtFiltrar.setModel(new DefaultComboBoxModel<>(new String[] { "Nº. de OF.", "Nº. de Empenho", "Data do Empenho", "Razão Social", "Valor do Empenho", "Documento", "Histórico" }));

	txtBusca.setFont(new Font("Dialog", 0, 11)); // NOI18N
	// Pressing Enter in the search field goes to an empty handler, so only the Filtrar button
	// starts a search.
	txtBusca.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		txtBuscaActionPerformed(evt);
	    }
	});

	// This table and its settings are shown only until iniciarTabela puts tblPrincipal into
	// scrlPlano.
	tblMain.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	scrlPlano.setViewportView(tblMain);

	tblLiquidacao.addTab("Listagem Liquidação", scrlPlano);

	btnFechar.setBackground(new Color(204, 204, 204));
	// Fechar has the same 'F' mnemonic as the Filtrar button.
	btnFechar.setMnemonic('F');
	btnFechar.setText("Fechar");
	btnFechar.setMaximumSize(new Dimension(90, 25));
	btnFechar.setMinimumSize(new Dimension(90, 25));
	btnFechar.setPreferredSize(new Dimension(110, 25));
	btnFechar.addActionListener(new ActionListener() {
	    public void actionPerformed(ActionEvent evt) {
		btnFecharActionPerformed(evt);
	    }
	});

	jLabel7.setText("Exercício:");

	// The filter row keeps label, combo, text field, exercise spinner and Filtrar side by side,
	// with only the text field and the tabbed table growing horizontally.
	GroupLayout pnlCentroLayout = new GroupLayout(pnlCentro);
	pnlCentro.setLayout(pnlCentroLayout);
	pnlCentroLayout.setHorizontalGroup(
	    pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
		.add(pnlCentroLayout.createSequentialGroup()
		    .addContainerGap()
		    .add(pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
			.add(tblLiquidacao, GroupLayout.DEFAULT_SIZE, 524, Short.MAX_VALUE)
			.add(GroupLayout.TRAILING, pnlCentroLayout.createSequentialGroup()
			    .add(jLabel6)
			    .addPreferredGap(LayoutStyle.RELATED)
			    .add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 143, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.RELATED)
			    .add(txtBusca, GroupLayout.DEFAULT_SIZE, 118, Short.MAX_VALUE)
			    .add(10, 10, 10)
			    .add(jLabel7)
			    .addPreferredGap(LayoutStyle.RELATED)
			    .add(spiExercicio, GroupLayout.PREFERRED_SIZE, 63, GroupLayout.PREFERRED_SIZE)
			    .addPreferredGap(LayoutStyle.RELATED)
			    .add(btnFechar1, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE)
			    .add(20, 20, 20))
			.add(GroupLayout.TRAILING, btnFechar, GroupLayout.PREFERRED_SIZE, 94, GroupLayout.PREFERRED_SIZE))
		    .addContainerGap())
	);
	pnlCentroLayout.setVerticalGroup(
	    pnlCentroLayout.createParallelGroup(GroupLayout.LEADING)
		.add(pnlCentroLayout.createSequentialGroup()
		    .addContainerGap()
		    .add(pnlCentroLayout.createParallelGroup(GroupLayout.BASELINE)
			.add(jLabel6)
			.add(txtFiltrar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
			.add(txtBusca, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
			.add(spiExercicio, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
			.add(jLabel7)
			.add(btnFechar1, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE))
		    .addPreferredGap(LayoutStyle.RELATED)
		    .add(tblLiquidacao, GroupLayout.DEFAULT_SIZE, 230, Short.MAX_VALUE)
		    .addPreferredGap(LayoutStyle.RELATED)
		    .add(btnFechar, GroupLayout.PREFERRED_SIZE, 21, GroupLayout.PREFERRED_SIZE)
		    .addContainerGap())
	);

	add(pnlCentro, BorderLayout.CENTER);
    }// </editor-fold>//GEN-END:initComponents

    private void btnFechar1ActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFechar1ActionPerformed
        // Every Filtrar click re-runs the whole query and recomputes the paid value of each row,
        // one extra query per row.
        preencherGrid();
    }//GEN-LAST:event_btnFechar1ActionPerformed

    private void btnFecharActionPerformed(ActionEvent evt) {//GEN-FIRST:event_btnFecharActionPerformed
        // Same path as F12, but without checking whether the button is enabled, since a click can
        // only come from an enabled button.
        fechar();
    }//GEN-LAST:event_btnFecharActionPerformed

    private void txtBuscaActionPerformed(ActionEvent evt) {//GEN-FIRST:event_txtBuscaActionPerformed
	
    }//GEN-LAST:event_txtBuscaActionPerformed
}
