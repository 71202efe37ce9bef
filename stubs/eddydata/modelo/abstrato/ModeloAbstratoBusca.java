/* Stand-in for eddydata.modelo.abstrato.ModeloAbstratoBusca, an outside class the first commit imports but does
   not hold: the list panel that the search screens extend. The grid runs getSql (getGridSql, the filter typed
   in Buscar/Filtrar, condicoesSqlGrid, getOrderGroupBy) with the chosen Ordenar field, shows the columns of
   getGridColunas and keeps the getChavePrimaria values of each row. The links Incluir, Alterar, Excluir and
   Sair call inserir, alterar, the removal (remover, then antesRemover, the delete of the row from getTabela
   and aposRemover) and fechar. */
package eddydata.modelo.abstrato;

import componente.Acesso;
import componente.EddyLinkLabel;
import componente.HotkeyPanel;
import componente.Util;
import eddydata.modelo.ModeloCadastro;
import eddydata.modelo.tabela.EddyTableCellRenderer;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Vector;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

public abstract class ModeloAbstratoBusca extends HotkeyPanel {

    /** Runs after every fill of the grid, with the key array of each row at the row's index. */
    public static abstract class CalcularGrid {

        public abstract void calcular(EddyTableModel eddyModel, List chaves);
    }

    /** Rows read when setExibirItensParcialmente(true) is on. */
    private static final int LIMITE_PARCIAL = 200;

    protected JPanel pnlMenuPrincipal = new JPanel();
    protected JTextField txtBuscar = new JTextField(20);
    protected JComboBox txtFiltrar = new JComboBox();
    protected JTable tblListagem = new JTable();
    protected EddyLinkLabel lblIncluir, lblExcluir, lblSair;

    private final Acesso acesso;
    private final JComboBox cmbOrdenar = new JComboBox();
    private final JPanel pnlGrid = new JPanel(new BorderLayout());
    private final EddyTableModel modelo = new EddyTableModel();
    private final List<EddyTableModel.ExternalFilter> filtros = new ArrayList<EddyTableModel.ExternalFilter>();
    private final List<Object> parametros = new ArrayList<Object>();
    private Vector chaves = new Vector();
    private CalcularGrid calcularGrid;
    private boolean parcial;
    private Connection transacao;

    public ModeloAbstratoBusca(Acesso acesso, String titulo) {
        this.acesso = acesso;
        setLayout(new BorderLayout());
        JLabel lblTitulo = new JLabel(titulo);
        lblTitulo.setFont(new Font("Dialog", Font.BOLD, 12));
        lblTitulo.setForeground(new Color(0, 102, 204));
        add(lblTitulo, BorderLayout.NORTH);

        pnlMenuPrincipal.setLayout(new BoxLayout(pnlMenuPrincipal, BoxLayout.Y_AXIS));
        add(pnlMenuPrincipal, BorderLayout.WEST);

        JPanel barra = new JPanel(new FlowLayout(FlowLayout.LEFT));
        lblIncluir = link(barra, "Incluir");
        EddyLinkLabel lblAlterar = link(barra, "Alterar");
        lblExcluir = link(barra, "Excluir");
        lblSair = link(barra, "Sair");
        MouseAdapter clique = new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                Object o = e.getSource();
                if (o == lblIncluir) {
                    inserir();
                } else if (o == lblExcluir) {
                    excluir();
                } else if (o == lblSair) {
                    fechar();
                } else {
                    alterar();
                }
            }
        };
        for (EddyLinkLabel l : new EddyLinkLabel[]{lblIncluir, lblAlterar, lblExcluir, lblSair}) {
            l.addMouseListener(clique);
        }
        barra.add(new JLabel("Buscar:"));
        barra.add(txtBuscar);
        barra.add(new JLabel("Filtrar:"));
        barra.add(txtFiltrar);
        barra.add(new JLabel("Ordenar:"));
        barra.add(cmbOrdenar);
        JButton btnBuscar = new JButton("Buscar");
        barra.add(btnBuscar);
        ActionListener buscar = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                preencherGrid();
            }
        };
        btnBuscar.addActionListener(buscar);
        txtBuscar.addActionListener(buscar);
        for (String s : nvl(getFiltrarNomes())) {
            txtFiltrar.addItem(s);
        }
        for (String s : nvl(getOrdenarNomes())) {
            cmbOrdenar.addItem(s);
        }

        List<String> titulos = new ArrayList<String>(Arrays.asList(nvl(getGridColunas())));
        titulos.addAll(Arrays.asList(nvl(getGridColunasExtras())));
        for (String s : titulos) {
            EddyTableModel.Column c = new EddyTableModel.Column();
            c.setColumn(s);
            modelo.addColumn(c);
        }
        tblListagem.setModel(modelo);
        tblListagem.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        int[] tamanhos = getGridColunasTamanho();
        for (int i = 0; i < tblListagem.getColumnCount(); i++) {
            tblListagem.getColumnModel().getColumn(i).setCellRenderer(new EddyTableCellRenderer());
            if (tamanhos != null && i < tamanhos.length) {
                tblListagem.getColumnModel().getColumn(i).setPreferredWidth(tamanhos[i]);
            }
        }
        pnlGrid.add(barra, BorderLayout.NORTH);
        pnlGrid.add(new JScrollPane(tblListagem), BorderLayout.CENTER);
        add(pnlGrid, BorderLayout.CENTER);
    }

    private static String[] nvl(String[] s) {
        return s == null ? new String[0] : s;
    }

    private static EddyLinkLabel link(JPanel barra, String texto) {
        EddyLinkLabel l = new EddyLinkLabel();
        l.setText(texto);
        barra.add(l);
        return l;
    }

    protected abstract String getTabela();

    protected abstract String getGridSql();

    protected abstract String condicoesSqlGrid();

    protected abstract String[] getGridColunas();

    protected abstract int[] getGridColunasTamanho();

    protected abstract String[] getFiltrarNomes();

    protected abstract String[] getFiltrarCampos();

    protected abstract int[] getFiltrarTipo();

    protected abstract String[] getOrdenarNomes();

    protected abstract String[] getOrdenarCampos();

    protected abstract String[] getChavePrimaria();

    protected abstract void inserir();

    protected abstract void alterar();

    /** The subclass's own checks and work for the removal; true lets the base delete the row. */
    protected abstract boolean remover(String[] chave);

    protected abstract void aoFechar();

    protected String[] getGridColunasExtras() {
        return null;
    }

    protected String getOrderGroupBy() {
        return "";
    }

    protected void antesRemover(String[] chave) {
    }

    protected void aposRemover(String[] chave) {
    }

    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
    }

    protected void eventoF6() {
        fechar();
    }

    /** Grid SQL with the typed filter (bound as parameters) and condicoesSqlGrid, ending in getOrderGroupBy. */
    protected String getSql() {
        String sql = getGridSql();
        List<String> condicoes = new ArrayList<String>();
        String filtro = filtro();
        if (filtro != null) {
            condicoes.add(filtro);
        }
        String c = condicoesSqlGrid();
        if (c != null && c.trim().length() > 0) {
            condicoes.add("(" + c + ")");
        }
        if (!condicoes.isEmpty()) {
            sql += (sql.toUpperCase().matches("(?s).*\\bWHERE\\b.*") ? "\nAND " : "\nWHERE ") + String.join(" AND ", condicoes);
        }
        String g = getOrderGroupBy();
        return g == null ? sql : sql + "\n" + g;
    }

    /** Numeric types compare equal, dates by dd/mm/yyyy, other types match a part of the text, any case. */
    private String filtro() {
        String texto = txtBuscar.getText().trim();
        String[] campos = getFiltrarCampos();
        int[] tipos = getFiltrarTipo();
        int i = txtFiltrar.getSelectedIndex();
        if (texto.length() == 0 || i < 0 || campos == null || i >= campos.length || campos[i] == null) {
            return null;
        }
        switch (tipos != null && i < tipos.length ? tipos[i] : Types.VARCHAR) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.NUMERIC: case Types.DECIMAL: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
                try {
                    parametros.add(new BigDecimal(Util.brToJavaFloat(texto)));
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Digite um número para filtrar!");
                }
                return campos[i] + " = ?";
            case Types.DATE: case Types.TIMESTAMP:
                Date d = Util.parseBrStrToDate(texto);
                if (d == null) {
                    throw new IllegalArgumentException("Digite uma data (dd/mm/aaaa) para filtrar!");
                }
                parametros.add(new java.sql.Date(d.getTime()));
                return "CAST(" + campos[i] + " AS DATE) = ?";
            default:
                parametros.add("%" + texto.toUpperCase() + "%");
                return "UPPER(" + campos[i] + ") LIKE CAST(? AS VARCHAR(1000))";
        }
    }

    public void preencherGrid() {
        preencherGrid(false);
    }

    /** With selecionarPrimeira the first row comes selected. */
    public void preencherGrid(boolean selecionarPrimeira) {
        parametros.clear();
        String sql;
        try {
            sql = getSql();
        } catch (IllegalArgumentException e) {
            Util.mensagemAlerta(e.getMessage());
            return;
        }
        String[] ordem = getOrdenarCampos();
        int o = cmbOrdenar.getSelectedIndex();
        if (ordem != null && o >= 0 && o < ordem.length && ordem[o] != null && ordem[o].trim().length() > 0) {
            sql += "\nORDER BY " + ordem[o];
        }
        Vector novas = new Vector();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.size(); i++) {
                ps.setObject(i + 1, parametros.get(i));
            }
            ps.setMaxRows(parcial ? LIMITE_PARCIAL : 0);
            try (ResultSet rs = ps.executeQuery()) {
                preencher(rs, modelo, getChavePrimaria(), novas, filtros);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao preencher a listagem.", e);
            return;
        }
        chaves = novas;
        if (calcularGrid != null) {
            calcularGrid.calcular(modelo, chaves);
        }
        if (selecionarPrimeira && modelo.getRowCount() > 0) {
            tblListagem.setRowSelectionInterval(0, 0);
        }
    }

    /** Fills the model with the rows of sql, as read from the database, and chaveValor with their key arrays. */
    public static void preencherGrid(Acesso acesso, EddyTableModel modelo, String sql, String[] chave, Vector chaveValor) {
        try (Statement st = acesso.getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            preencher(rs, modelo, chave, chaveValor, null);
        } catch (SQLException e) {
            Util.erro("Falha ao preencher tabela.", e);
        }
    }

    /** With filtros (the list panel) each value is put in display form and passed through the filters. */
    private static void preencher(ResultSet rs, EddyTableModel modelo, String[] chave, List chaves,
            List<EddyTableModel.ExternalFilter> filtros) throws SQLException {
        modelo.clearRows(false);
        chaves.clear();
        ResultSetMetaData md = rs.getMetaData();
        int[] posicao = new int[chave.length];
        for (int k = 0; k < chave.length; k++) {
            String nome = chave[k].substring(chave[k].indexOf('.') + 1);
            for (int c = md.getColumnCount(); c > 0; c--) {
                if (md.getColumnLabel(c).equalsIgnoreCase(nome)) {
                    posicao[k] = c;
                }
            }
        }
        int colunas = Math.min(modelo.getColumnCount(), md.getColumnCount());
        while (rs.next()) {
            EddyTableModel.Row r = modelo.addRow(false);
            int linha = modelo.getRowCount() - 1;
            for (int c = 0; c < colunas; c++) {
                Object v = rs.getObject(c + 1);
                if (filtros != null) {
                    v = exibir(v);
                    for (EddyTableModel.ExternalFilter f : filtros) {
                        v = f.filter(modelo, v, linha, c);
                    }
                }
                r.setCellData(c, v);
            }
            String[] k = new String[chave.length];
            for (int i = 0; i < k.length; i++) {
                String v = posicao[i] == 0 ? null : rs.getString(posicao[i]);
                k[i] = v == null ? null : v.trim();
            }
            chaves.add(k);
        }
        modelo.fireTableDataChanged();
    }

    private static Object exibir(Object v) {
        if (v == null) {
            return "";
        } else if (v instanceof java.sql.Timestamp) {
            return Util.parseSqlToBrTimestamp((Date) v);
        } else if (v instanceof Date) {
            return Util.parseSqlToBrDate(v);
        } else if (v instanceof BigDecimal && ((BigDecimal) v).scale() > 0 || v instanceof Double || v instanceof Float) {
            return Util.formatar("#,##0.00##", v);
        }
        return v.toString().replaceAll("\\s+$", "");
    }

    /** Key values of the selected row, or null when no row is selected. */
    public String[] getChaveSelecao() {
        int i = tblListagem.getSelectedRow();
        return i < 0 ? null : getChaveNaPosicao(i);
    }

    public String[] getChaveNaPosicao(int linha) {
        return (String[]) chaves.get(linha);
    }

    public JTable getTabelaListagem() {
        return tblListagem;
    }

    /** Asks, then remover; only when it returns true: antesRemover, delete of the row by key, aposRemover. */
    private void excluir() {
        String[] chave = getChaveSelecao();
        if (chave == null) {
            Util.mensagemAlerta("Selecione um item!");
            return;
        }
        if (!Util.confirmado("Deseja excluir o registro selecionado?") || !remover(chave)) {
            return;
        }
        antesRemover(chave);
        String[] campos = getChavePrimaria();
        String sql = "DELETE FROM " + getTabela() + " WHERE " + String.join(" = ? AND ", campos) + " = ?";
        try (PreparedStatement ps = getTransacao().prepareStatement(sql)) {
            for (int i = 0; i < campos.length; i++) {
                ps.setString(i + 1, chave[i]);
            }
            ps.executeUpdate();
            getTransacao().commit();
        } catch (SQLException e) {
            Acesso.desfazer(getTransacao(), false);
            Util.erro("Falha ao remover registro.", e);
            return;
        }
        aposRemover(chave);
        preencherGrid();
    }

    /** Shows the grid, or takes it out so a form added to this panel takes its place. */
    public void exibirGrid(boolean exibir) {
        if (exibir) {
            add(pnlGrid, BorderLayout.CENTER);
        } else {
            remove(pnlGrid);
        }
        revalidate();
        repaint();
    }

    public void addSubmenu(JPanel menu) {
        pnlMenuPrincipal.add(menu);
        pnlMenuPrincipal.revalidate();
    }

    public void addExternalFilter(EddyTableModel.ExternalFilter filtro) {
        filtros.add(filtro);
    }

    public void setCalcularGrid(CalcularGrid calcularGrid) {
        this.calcularGrid = calcularGrid;
    }

    /** When on, the grid reads only the first rows of each search. */
    public void setExibirItensParcialmente(boolean parcial) {
        this.parcial = parcial;
    }

    /** The panel's own transaction (autocommit off), used for the delete. */
    public Connection getTransacao() {
        return transacao = acesso.aberta(transacao);
    }

    /** Takes the panel out of its window, ends its transaction and calls aoFechar. */
    public void fechar() {
        Container pai = getParent();
        if (pai != null) {
            pai.remove(this);
            pai.revalidate();
            pai.repaint();
        }
        if (transacao != null) {
            Acesso.desfazer(transacao, true);
        }
        aoFechar();
    }
}
