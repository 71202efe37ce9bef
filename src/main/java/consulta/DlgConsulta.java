/*
 * Builds the shared window of the query dialogs: a search bar on top, a grid whose columns are all
 * left-aligned text, and an Ok button at the bottom. Each subclass supplies buscar, which clears
 * dados, adds rows through linha and then fires one table change. Enter in the search text calls
 * buscar, and the Ok button calls eventoF5, which closes the window.
 */
package consulta;

import componente.HotkeyDialog;

import eddydata.modelo.tabela.EddyTableModel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.sql.Connection;
import java.sql.Types;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

/**
 * Common frame of the query screens DlgSaldoMaterial and DlgPsqFornecedor: "Buscar por" choice,
 * search text (Enter searches), result grid and F5 - Ok to close.
 */
abstract class DlgConsulta extends HotkeyDialog {

    /**
     * Connection supplied by the caller, used by the subclasses for their queries.
     */
    protected final Connection conexao;
    protected final EddyTableModel dados = new EddyTableModel();
    /**
     * Its selected index picks the search field in each buscar, so the order of the buscarPor
     * labels must match the subclass's field order.
     */
    protected final JComboBox<String> txtBuscarPor;
    protected final JTextField txtBusca = new JTextField(30);

    DlgConsulta(Connection conexao, boolean modal, String titulo, String[] buscarPor, String... colunas) {
        super(null, modal);
        this.conexao = conexao;
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setTitle(titulo);
        txtBuscarPor = new JComboBox<>(buscarPor);
        // One column per name, in the same order in which linha receives values.
        for (String nome : colunas) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(nome);
            c.setAlign(SwingConstants.LEFT);
            c.setDataType(Types.VARCHAR);
            dados.addColumn(c);
        }
        // Enter in the search box reruns buscar with the current choice.
        txtBusca.addActionListener(e -> buscar());
        JPanel busca = new JPanel(new FlowLayout(FlowLayout.LEFT));
        busca.add(new JLabel("Buscar por:"));
        busca.add(txtBuscarPor);
        busca.add(new JLabel("Busca:"));
        busca.add(txtBusca);
        JButton btnOk = new JButton("F5 - Ok");
        btnOk.addActionListener(e -> eventoF5());
        JPanel baixo = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        baixo.add(btnOk);
        getContentPane().add(busca, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(new JTable(dados)), BorderLayout.CENTER);
        getContentPane().add(baixo, BorderLayout.SOUTH);
        setSize(650, 400);
        centralizar();
    }

    /** Fills the grid with the rows matching the search text, a prefix of the chosen field. */
    abstract void buscar();

    /** Adds one grid row. */
    protected void linha(Object... valores) {
        // buscar calls fireTableDataChanged after its last row, and that single call is what
        // refreshes the grid.
        EddyTableModel.Row r = dados.addRow(false);
        for (int i = 0; i < valores.length; i++) {
            // Value i goes into column i, so callers pass values in the order of the column names.
            r.setCellData(i, valores[i]);
        }
    }

    protected void eventoF5() {
        dispose();
    }
}
