/* Stand-in for eddydata.modelo.ModeloCadastro, an outside class the first commit imports but does not hold:
   the form panel bound to one row of a table. Text fields, combos (CampoValor or Valor items) and check boxes
   (S/N) under the root containers are bound to the column named by their component name. preencherCampos
   loads the row found by the key; gerarSqlInsercao/gerarSqlAlteracao build the INSERT/UPDATE from the visible
   bound fields plus camposExtrasInserir/camposExtrasSalvar, turning dd/mm/yyyy dates and Brazilian numbers
   into SQL. A null key means insertion. aplicar validates (salvar), writes in the form's transaction and
   commits, calling the before/after hooks. */
package eddydata.modelo;

import componente.Acesso;
import componente.CampoValor;
import componente.EddyNumericField;
import componente.HotkeyPanel;
import componente.Util;
import eddydata.sql.Valor;
import java.awt.Component;
import java.awt.Container;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

public abstract class ModeloCadastro extends HotkeyPanel {

    public enum TipoOperacao {
        insercao, alteracao
    }

    /** Key columns of the form's table, each with its java.sql.Types code (OTHER: taken from the table). */
    public static class ChavePrimaria {

        private final List<String> campos = new ArrayList<String>();
        private final List<Integer> tipos = new ArrayList<Integer>();

        public void addCampo(String campo, int tipo, Object valor) {
            campos.add(campo);
            tipos.add(tipo);
        }
    }

    private final Acesso acesso;
    private final ChavePrimaria chave = new ChavePrimaria();
    private final List<Container> raizes = new ArrayList<Container>();
    private String tabela;
    private String[] chaveValor;
    private Map<String, Integer> colunas;
    private Connection transacao;
    private String ultimaMsgErro;

    public ModeloCadastro(Acesso acesso) {
        this.acesso = acesso;
    }

    /** Key values in the order of the key columns; numbers or already quoted text go into the SQL as given. */
    public ModeloCadastro(Acesso acesso, String tabela, String[] chaves, String[] chaveValor) {
        this(acesso);
        this.tabela = tabela;
        for (String c : chaves) {
            chave.addCampo(c, Types.OTHER, null);
        }
        this.chaveValor = chaveValor;
    }

    public void setTabela(String tabela) {
        this.tabela = tabela;
        colunas = null;
    }

    public ChavePrimaria getChavePrimaria() {
        return chave;
    }

    /** null switches the form to insertion. */
    public void setValor(String[] valores) {
        chaveValor = valores;
    }

    public void setChaveValor(String[] valores) {
        chaveValor = valores;
    }

    public boolean isInsercao() {
        return chaveValor == null;
    }

    public void setRoot(Container root) {
        raizes.clear();
        raizes.add(root);
    }

    public Container getRoot() {
        return raizes.isEmpty() ? null : raizes.get(0);
    }

    public void addContainer(JPanel painel) {
        raizes.add(painel);
    }

    public Connection getTransacao() {
        return transacao = acesso.aberta(transacao);
    }

    /** Drops the current transaction, with whatever it did not commit, and starts a new one. */
    public void novaTransacao() {
        encerrarTransacao();
        transacao = acesso.novaTransacao();
    }

    private void encerrarTransacao() {
        if (transacao != null) {
            Acesso.desfazer(transacao, true);
        }
    }

    public String getUltimaMsgErro() {
        return ultimaMsgErro;
    }

    /** Column name (upper case) to java.sql.Types code, read once from the table. */
    private Map<String, Integer> colunas() {
        if (colunas == null) {
            try (Statement st = getTransacao().createStatement();
                 ResultSet rs = st.executeQuery("SELECT * FROM " + tabela + " WHERE 1 = 0")) {
                ResultSetMetaData md = rs.getMetaData();
                colunas = new HashMap<String, Integer>();
                for (int i = 1; i <= md.getColumnCount(); i++) {
                    colunas.put(md.getColumnName(i).toUpperCase(), md.getColumnType(i));
                }
            } catch (SQLException e) {
                throw new IllegalStateException("Falha ao ler a tabela " + tabela + ": " + e.getMessage(), e);
            }
        }
        return colunas;
    }

    private int tipo(String coluna) {
        Integer t = colunas().get(coluna.toUpperCase());
        return t == null ? Types.VARCHAR : t;
    }

    /** Bound components, in tree order; only visible ones when soVisiveis. */
    private List<Component> campos(boolean soVisiveis) {
        List<Component> lista = new ArrayList<Component>();
        for (Container r : raizes) {
            coletar(r, lista, soVisiveis);
        }
        return lista;
    }

    private void coletar(Container pai, List<Component> lista, boolean soVisiveis) {
        for (Component c : pai.getComponents()) {
            String nome = c.getName();
            if (c instanceof JTextComponent || c instanceof JComboBox || c instanceof JCheckBox) {
                if (nome != null && colunas().containsKey(nome.toUpperCase()) && (c.isVisible() || !soVisiveis)) {
                    lista.add(c);
                }
            } else if (c instanceof Container) {
                coletar((Container) c, lista, soVisiveis);
            }
        }
    }

    private static Object valorItem(Object item) {
        return item instanceof CampoValor ? ((CampoValor) item).getCampo() : item instanceof Valor ? ((Valor) item).getValor() : item;
    }

    private static String valorCampo(Component c) {
        if (c instanceof JCheckBox) {
            return ((JCheckBox) c).isSelected() ? "S" : "N";
        } else if (c instanceof JComboBox) {
            Object item = ((JComboBox) c).getSelectedItem();
            return item == null ? null : String.valueOf(valorItem(item));
        }
        return ((JTextComponent) c).getText();
    }

    /** The SQL literal of a typed value for a column type; empty text and a blank mask give NULL. */
    private static String literal(String valor, int tipo) {
        if (valor == null || valor.replaceAll("[\\s./:,-]", "").isEmpty()) {
            return "NULL";
        }
        String s = valor.trim();
        switch (tipo) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.NUMERIC: case Types.DECIMAL: case Types.FLOAT: case Types.REAL: case Types.DOUBLE:
                try {
                    return new BigDecimal(s.indexOf(',') < 0 ? s : Util.brToJavaFloat(s)).toPlainString();
                } catch (NumberFormatException e) {
                    throw new IllegalArgumentException("Número inválido: " + s);
                }
            case Types.DATE: case Types.TIMESTAMP:
                if (s.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
                    return Util.quotarStr(s);
                }
                String data = Util.brToJavaDate(s.length() > 10 ? s.substring(0, 10) : s);
                if (data == null) {
                    throw new IllegalArgumentException("Data inválida: " + s);
                }
                return Util.quotarStr(data + (s.length() > 10 ? s.substring(10) : ""));
            default:
                return Util.quotarStr(valor);
        }
    }

    private String where() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chave.campos.size(); i++) {
            String campo = chave.campos.get(i), v = chaveValor[i];
            int t = chave.tipos.get(i) == Types.OTHER ? tipo(campo) : chave.tipos.get(i);
            sb.append(i == 0 ? "" : " AND ").append(campo).append(" = ")
                    .append(v != null && v.startsWith("'") ? v : literal(v, t));
        }
        return sb.toString();
    }

    /** Visible bound fields (the first one of each column) followed by the extra columns, as SQL literals. */
    private Map<String, String> valores(CampoValor[]... extras) {
        Map<String, String> m = new LinkedHashMap<String, String>();
        for (Component c : campos(true)) {
            String coluna = c.getName().toUpperCase();
            if (!m.containsKey(coluna)) {
                m.put(coluna, literal(valorCampo(c), tipo(coluna)));
            }
        }
        for (CampoValor[] e : extras) {
            for (int i = 0; e != null && i < e.length; i++) {
                if (e[i] != null) {
                    m.put(e[i].getCampo().toUpperCase(), literal(e[i].getValor(), tipo(e[i].getCampo())));
                }
            }
        }
        return m;
    }

    public String gerarSqlInsercao() {
        Map<String, String> m = valores(camposExtrasInserir(), camposExtrasSalvar());
        return "INSERT INTO " + tabela + " (" + String.join(", ", m.keySet()) + ") VALUES (" + String.join(", ", m.values()) + ")";
    }

    public String gerarSqlAlteracao() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : valores(camposExtrasSalvar()).entrySet()) {
            sb.append(sb.length() == 0 ? "" : ", ").append(e.getKey()).append(" = ").append(e.getValue());
        }
        return "UPDATE " + tabela + " SET " + sb + " WHERE " + where();
    }

    public String getSqlInsercao() {
        return gerarSqlInsercao();
    }

    public String getSqlAlteracao() {
        return gerarSqlAlteracao();
    }

    /** Loads the row of the current key into the bound fields. */
    public void preencherCampos(boolean apenasChave) {
        try (Statement st = getTransacao().createStatement();
             ResultSet rs = st.executeQuery("SELECT * FROM " + tabela + " WHERE " + where())) {
            if (!rs.next()) {
                ultimaMsgErro = "Registro não encontrado.";
                return;
            }
            for (Component c : campos(false)) {
                exibir(c, rs.getObject(c.getName().toUpperCase()));
            }
        } catch (SQLException e) {
            ultimaMsgErro = e.getMessage();
            Util.erro("Falha ao carregar o registro.", e);
        }
    }

    public void inserirValoresCampos() {
        preencherCampos(true);
    }

    private static void exibir(Component c, Object v) {
        String s = v == null ? "" : v.toString().replaceAll("\\s+$", "");
        if (c instanceof JCheckBox) {
            ((JCheckBox) c).setSelected("S".equals(s));
        } else if (c instanceof JComboBox) {
            selecionarItemCombo((JComboBox) c, s);
        } else if (c instanceof EddyNumericField && v instanceof Number) {
            ((EddyNumericField) c).setValue(v);
        } else if (v instanceof java.util.Date) {
            ((JTextComponent) c).setText(Util.parseSqlToBrDate(v));
        } else if (v instanceof Number) {
            double d = ((Number) v).doubleValue();
            ((JTextComponent) c).setText(d == Math.rint(d) ? String.valueOf(((Number) v).longValue()) : Util.formatarDecimal("#,##0.00##", d));
        } else {
            ((JTextComponent) c).setText(s);
        }
    }

    /** Empties the bound fields that are hidden. */
    public void limparCamposInvisiveis() {
        for (Component c : campos(false)) {
            if (!c.isVisible()) {
                exibir(c, null);
            }
        }
    }

    public static void selecionarItemCombo(JComboBox combo, int valor) {
        selecionarItemCombo(combo, String.valueOf(valor));
    }

    /** Selects the item whose value (CampoValor campo, Valor valor or the item itself) is the given text. */
    public static void selecionarItemCombo(JComboBox combo, String valor) {
        combo.setSelectedIndex(-1);
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (String.valueOf(valorItem(combo.getItemAt(i))).equals(valor)) {
                combo.setSelectedIndex(i);
                return;
            }
        }
    }

    /** Validates the form before aplicar writes; false stops the save. */
    protected boolean salvar() {
        return true;
    }

    protected CampoValor[] camposExtrasInserir() {
        return null;
    }

    protected CampoValor[] camposExtrasSalvar() {
        return null;
    }

    protected void antesInserir() {
    }

    protected void aposInserir() {
    }

    protected void antesAlterar() {
    }

    protected void aposAlterar() {
    }

    /**
     * Inserts (no key) or updates the row in the form's transaction and commits. The mode is kept, so a form
     * cleared after an insert inserts again. On failure the transaction is rolled back, the message is kept
     * for getUltimaMsgErro and false is returned.
     */
    public boolean aplicar() {
        ultimaMsgErro = null;
        if (!salvar()) {
            return false;
        }
        boolean insercao = isInsercao();
        try {
            if (insercao) {
                antesInserir();
            } else {
                antesAlterar();
            }
            int n = acesso.executarUpdate(getTransacao(), insercao ? gerarSqlInsercao() : gerarSqlAlteracao());
            if (n != 1) {
                throw new SQLException(n == 0 ? "O registro não foi salvo." : "Múltiplos registros afetados.");
            }
            getTransacao().commit();
        } catch (Exception e) {
            Acesso.desfazer(getTransacao(), false);
            ultimaMsgErro = e.getMessage() == null ? e.toString() : e.getMessage();
            return false;
        }
        if (insercao) {
            aposInserir();
        } else {
            aposAlterar();
        }
        return true;
    }

    /** Ends the form's transaction, dropping what it did not commit. */
    public void fechar() {
        encerrarTransacao();
    }
}
