/* Stand-in for comum.Funcao, an outside class the first commit imports but does not hold: stock balances, average
 * costs, the closed-month test and the name look-ups, in SQL over ESTOQUE_MOVIMENTO / ESTOQUE_MOVIMENTO_ITEM.
 * A balance adds the items of ENTRADA 'S' and 'R' and takes away those of 'N' and 'T', for one organ and exercise,
 * on the item's stock (or every stock when the caller asks for all). Dates come as dd/mm/yyyy or yyyy-mm-dd text,
 * quoted or not; material ids masked ###.#### or bare. The exercise's inventory is its entries dated 1 January. */
package comum;

import componente.Acesso;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JOptionPane;

public class Funcao {

    /** Signed sum of an item column ("QUANTIDADE" or "VL_TOTAL"); the dialogs reuse it as a sub-select. */
    static String soma(String col) {
        return "SELECT COALESCE(SUM(CASE WHEN M.ENTRADA IN ('S', 'R') THEN I." + col + " ELSE -I." + col + " END), 0) "
                + "FROM ESTOQUE_MOVIMENTO_ITEM I INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + "LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                + "WHERE M.ENTRADA IN ('S', 'R', 'N', 'T') AND M.ID_ORGAO = ? AND M.ID_EXERCICIO = ?";
    }

    static String mat(String id) {
        return id == null ? null : id.replace(".", "").trim();
    }

    static LocalDate data(String s) {
        s = s.replace("'", "").trim();
        String[] p = s.split("[/ T-]");
        return s.indexOf('/') > 0 ? LocalDate.of(Integer.parseInt(p[2]), Integer.parseInt(p[1]), Integer.parseInt(p[0]))
                : LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }

    static LocalDate inicioMes(int mes, String ano) {
        return LocalDate.of(Integer.parseInt(ano.trim()), 1, 1).plusMonths(mes - 1);
    }

    static List<Object[]> linhas(Connection c, String sql, Object... p) {
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i] instanceof LocalDate ? java.sql.Date.valueOf((LocalDate) p[i]) : p[i]);
            }
            List<Object[]> out = new ArrayList<Object[]>();
            ResultSet rs = ps.executeQuery();
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                Object[] l = new Object[n];
                for (int i = 0; i < n; i++) {
                    l[i] = rs.getObject(i + 1);
                }
                out.add(l);
            }
            return out;
        } catch (SQLException ex) {
            throw new RuntimeException(ex.getMessage() + "\n" + sql, ex);
        }
    }

    /** Balance of one organ and exercise; est null = all stocks; ate with op bounds M.DATA; cond adds filters. */
    private static double saldo(Connection c, boolean valor, String org, int ex, Integer est, String op, LocalDate ate, String cond, Object... p) {
        List<Object> v = new ArrayList<Object>(Arrays.asList(org, ex));
        String sql = soma(valor ? "VL_TOTAL" : "QUANTIDADE");
        if (est != null) {
            sql += " AND I.ID_ESTOQUE = ?";
            v.add(est);
        }
        if (ate != null) {
            sql += " AND M.DATA " + op + " ?";
            v.add(ate);
        }
        v.addAll(Arrays.asList(p));
        Object r = linhas(c, sql + cond, v.toArray()).get(0)[0];
        return Math.round(((Number) r).doubleValue() * 10000) / 10000.0;
    }

    private static double saldoMat(Acesso a, String id, int est, boolean todos, int ex, String org, String op, LocalDate ate, String cond) {
        return saldo(a.getConexao(), false, org, ex, todos ? null : est, op, ate, " AND I.ID_MATERIAL = ?" + cond, mat(id));
    }

    public static double getSaldoMaterial(Connection c, String id, int est, int ex, String org) {
        return saldo(c, false, org, ex, est, null, null, " AND I.ID_MATERIAL = ?", mat(id));
    }

    public static double getSaldoMaterial(Acesso a, String id, int est, int ex, String org) {
        return getSaldoMaterial(a.getConexao(), id, est, ex, org);
    }

    public static double getSaldoMaterialLote(Acesso a, String id, int est, int ex, String org, String lote) {
        return saldo(a.getConexao(), false, org, ex, est, null, null, " AND I.ID_MATERIAL = ? AND I.LOTE = ?", mat(id), lote);
    }

    /** Balance of the lot at the end of the day data (dd/mm/yyyy). */
    public static double getSaldoMaterialLoteData(Acesso a, String id, int est, int ex, String org, String data, String lote) {
        return saldo(a.getConexao(), false, org, ex, est, "<=", data(data), " AND I.ID_MATERIAL = ? AND I.LOTE = ?", mat(id), lote);
    }

    /** Balance at the end of the day data (dd/mm/yyyy): callers pass the day before their period. */
    public static double getSaldoMaterialDiaAnterior(Acesso a, String id, int est, int ex, String org, String data) {
        return saldoMat(a, id, est, false, ex, org, "<=", data(data), "");
    }

    /** All stocks, at the end of the day data. */
    public static double getSaldoMaterialTotal(Acesso a, String id, int ex, String org, String data) {
        return saldoMat(a, id, 0, true, ex, org, "<=", data(data), "");
    }

    /** Balance before data (a quoted 'yyyy-mm-dd', an exclusive limit); geral = all stocks. */
    public static double getSaldoMaterialValor(Acesso a, int est, String id, int ex, String org, String data, boolean geral) {
        return saldoMat(a, id, est, geral, ex, org, "<", data(data), "");
    }

    /** Balance at the start of month mes/ano (before its first day); todos = all stocks. */
    public static double getSaldoMaterialAnterior(Acesso a, String id, int est, int ex, String org, int mes, String ano, boolean todos) {
        return saldoMat(a, id, est, todos, ex, org, "<", inicioMes(mes, ano), "");
    }

    public static double getSaldoMaterialGeral(Acesso a, String id, int est, int ex, String org, int mes, String ano, boolean todos) {
        return getSaldoMaterialAnterior(a, id, est, ex, org, mes, ano, todos);
    }

    public static double getSaldoMaterialConsolidado(Acesso a, String id, int est, int ex, String org, int mes, String ano, boolean todos) {
        return getSaldoMaterialAnterior(a, id, est, ex, org, mes, ano, todos);
    }

    public static double getSaldoMaterialTipo(Acesso a, String id, int est, int ex, String org, int mes, String ano, boolean todos) {
        return getSaldoMaterialAnterior(a, id, est, ex, org, mes, ano, todos);
    }

    /** Donation balance: only movements of TIPO 'D', at the start of month mes/ano. */
    public static double getSaldoMaterialConsolidadoDoacao(Acesso a, String id, int est, int ex, String org, int mes, String ano, boolean todos) {
        return saldoMat(a, id, est, todos, ex, org, "<", inicioMes(mes, ano), " AND M.TIPO = 'D'");
    }

    public static double getSaldoMaterialTipoDoacao(Acesso a, String id, int est, int ex, String org, int mes, String ano, boolean todos) {
        return getSaldoMaterialConsolidadoDoacao(a, id, est, ex, org, mes, ano, todos);
    }

    /** Quantity of the material's inventory in year ano: its entries ('S') dated 1 January. */
    public static double getSaldoMaterialInventario(Acesso a, String id, int est, int ex, String org, String ano, boolean todos) {
        return saldoMat(a, id, est, todos, ex, org, "=", inicioMes(1, ano), " AND M.ENTRADA = 'S'");
    }

    /** Group filter on campo; an empty id is the line of materials without a group. */
    private static double saldoGrupo(Acesso a, boolean valor, String campo, String id, String cond, int est, boolean todos, int ex,
            String org, String op, LocalDate ate) {
        return saldo(a.getConexao(), valor, org, ex, todos ? null : est, op, ate, " AND COALESCE(" + campo + ", -1) = ?" + cond,
                id == null || id.trim().isEmpty() ? -1 : Integer.parseInt(id.trim()));
    }

    /** Stock group balance at the end of month mes/ano. */
    public static double getSaldoGrupo(Acesso a, String grupo, int est, int ex, String org, int mes, String ano, boolean todos) {
        return saldoGrupo(a, false, "MA.ID_GRUPO", grupo, "", est, todos, ex, org, "<", inicioMes(mes + 1, ano));
    }

    /** Stock group balance at the start of month mes/ano. */
    public static double getSaldoGrupoAnterior(Acesso a, String grupo, int est, int ex, String org, int mes, String ano, boolean todos) {
        return saldoGrupo(a, false, "MA.ID_GRUPO", grupo, "", est, todos, ex, org, "<", inicioMes(mes, ano));
    }

    public static double getSaldoGrupoGeral(Acesso a, String grupo, int est, int ex, String org, int mes, String ano, boolean todos) {
        return getSaldoGrupoAnterior(a, grupo, est, ex, org, mes, ano, todos);
    }

    public static double getSaldoGrupoInventario(Acesso a, String grupo, int est, int ex, String org, String ano, boolean todos) {
        return saldoGrupo(a, false, "MA.ID_GRUPO", grupo, " AND M.ENTRADA = 'S'", est, todos, ex, org, "=", inicioMes(1, ano));
    }

    private static String audesp(String tipo) {
        return "S".equals(tipo) ? "G.ID_SUB_GRUPOAUDESP" : "G.ID_GRUPOAUDESP";
    }

    /** Inventory value of an AUDESP group (tipo "G") or sub-group ("S"); an empty id is the unclassified line. */
    public static double getSaldoGrupoInventarioVl(Acesso a, String id, int est, int ex, String org, String ano, boolean todos, String tipo) {
        return saldoGrupo(a, true, audesp(tipo), id, " AND M.ENTRADA = 'S'", est, todos, ex, org, "=", inicioMes(1, ano));
    }

    public static double getSaldoSubGrupoInventarioVl(Acesso a, String id, int est, int ex, String org, String ano, boolean todos, String tipo) {
        return getSaldoGrupoInventarioVl(a, id, est, ex, org, ano, todos, tipo);
    }

    public static double getSaldoGrupoInventarioDoacao(Acesso a, String id, int est, int ex, String org, String ano, boolean todos, String tipo) {
        return saldoGrupo(a, true, audesp(tipo), id, " AND M.ENTRADA = 'S' AND M.TIPO = 'D'", est, todos, ex, org, "=", inicioMes(1, ano));
    }

    public static double getSaldoGrupoInventarioVlGeral(Acesso a, int est, int ex, String org, String ano, boolean geral) {
        return saldo(a.getConexao(), true, org, ex, geral ? null : est, "=", inicioMes(1, ano), " AND M.ENTRADA = 'S'");
    }

    /** Plain average cost: value over quantity of the organ's entries ('S') before data (all when null). */
    public static double getCustoMedioMaterial(Acesso a, String id, String data, String org) {
        Object[] r = linhas(a.getConexao(), "SELECT SUM(I.VL_TOTAL), SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "
                + "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO WHERE M.ENTRADA = 'S' AND M.ID_ORGAO = ? "
                + "AND I.ID_MATERIAL = ? AND M.DATA < ?", org, mat(id), data == null ? LocalDate.of(9999, 1, 1) : data(data)).get(0);
        return r[1] == null || ((Number) r[1]).doubleValue() <= 0 ? 0 : ((Number) r[0]).doubleValue() / ((Number) r[1]).doubleValue();
    }

    public static double getCustoMedioMaterial(Acesso a, String id, String org) {
        return getCustoMedioMaterial(a, id, null, org);
    }

    /* The flags below are false at every call site. */
    public static double getCustoMedioMaterial(Acesso a, String id, String org, boolean b) {
        return getCustoMedioMaterial(a, id, null, org);
    }

    public static double getCustoMedioMaterial(Acesso a, String id, String data, String org, boolean b) {
        return getCustoMedioMaterial(a, id, data, org);
    }

    public static double getCustoMedioMaterial(Acesso a, String id, String data, String org, boolean b, boolean c) {
        return getCustoMedioMaterial(a, id, data, org);
    }

    /** Moving weighted average: each entry re-weights the cost with the balance before it, exits lower the balance;
     * movements before data (all when null), of stock est (0 = all stocks), in date order. */
    public static double getCustoMedioPonderadoMaterial(Acesso a, String id, String data, String org, int est, boolean b) {
        double custo = 0, saldo = 0;
        for (Object[] l : linhas(a.getConexao(), "SELECT M.ENTRADA, I.QUANTIDADE, I.VL_TOTAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                + "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO WHERE M.ENTRADA IN ('S', 'R', 'N', 'T') "
                + "AND M.ID_ORGAO = ? AND I.ID_MATERIAL = ? AND M.DATA < ? AND (? = 0 OR I.ID_ESTOQUE = ?) "
                + "ORDER BY M.DATA, M.ID_MOVIMENTO, I.ID_ITEM", org, mat(id), data == null ? LocalDate.of(9999, 1, 1) : data(data), est, est)) {
            double q = l[1] == null ? 0 : ((Number) l[1]).doubleValue();
            if ("S".equals(l[0]) || "R".equals(l[0])) {
                double base = Math.max(saldo, 0), v = l[2] == null ? 0 : ((Number) l[2]).doubleValue();
                if (base + q > 0) {
                    custo = (custo * base + v) / (base + q);
                }
                saldo += q;
            } else {
                saldo -= q;
            }
        }
        return custo;
    }

    public static double getCustoMedioPonderadoMaterial(Acesso a, String id, String org) {
        return getCustoMedioPonderadoMaterial(a, id, null, org, 0, false);
    }

    public static double getCustoMedioPonderadoMaterial(Acesso a, String id, String org, int est) {
        return getCustoMedioPonderadoMaterial(a, id, null, org, est, false);
    }

    public static double getCustoMedioPonderadoMaterial(Acesso a, String id, String data, String org, int est) {
        return getCustoMedioPonderadoMaterial(a, id, data, org, est, false);
    }

    /** MES_FECHADO as DlgEncerramento writes it: two characters, months 1-6 and 7-12, bit 1 << (month - 1) % 6. */
    public static boolean mesEncerradoEstoque(Acesso a, String org, int ex, int est, int mes) {
        List<Object[]> l = linhas(a.getConexao(), "SELECT MES_FECHADO FROM ESTOQUE_PARAMETRO WHERE ID_ORGAO = ? AND ID_EXERCICIO = ? "
                + "AND ID_ESTOQUE = ?", org, ex, est);
        String s = l.isEmpty() || l.get(0)[0] == null ? "" : l.get(0)[0].toString();
        return s.length() >= 2 && mes >= 1 && mes <= 12 && (s.charAt((mes - 1) / 6) & (1 << (mes - 1) % 6)) != 0;
    }

    public static boolean veiculoInativo(Connection c, int id) {
        return !linhas(c, "SELECT 1 FROM FROTA_VEICULO WHERE ID_VEICULO = ? AND ATIVO = 0", id).isEmpty();
    }

    private static String nome(Acesso a, String sql, Object... p) {
        List<Object[]> l = linhas(a.getConexao(), sql, p);
        return l.isEmpty() || l.get(0)[0] == null ? null : l.get(0)[0].toString().trim();
    }

    /** Rows {code, name, ...} matching the typed name; one is returned as it is, several go to a chooser. */
    private static String[] buscar(Acesso a, String titulo, String sql, Object... p) {
        List<Object[]> l = linhas(a.getConexao(), sql + " ORDER BY 2", p);
        String[] rotulos = new String[l.size()];
        for (int i = 0; i < rotulos.length; i++) {
            rotulos[i] = l.get(i)[0] + " - " + l.get(i)[1];
        }
        int i = l.size() == 1 ? 0 : Arrays.asList(rotulos).indexOf(l.isEmpty() ? null
                : JOptionPane.showInputDialog(null, "Selecione:", titulo, JOptionPane.QUESTION_MESSAGE, null, rotulos, rotulos[0]));
        if (i < 0) {
            return null;
        }
        String[] out = new String[l.get(i).length];
        for (int j = 0; j < out.length; j++) {
            out[j] = l.get(i)[j] == null ? "" : l.get(i)[j].toString().trim();
        }
        return out;
    }

    private static String txt(String nome) {
        return nome == null ? "" : nome.trim();
    }

    public static String buscarNomeMaterial(Acesso a, int est, String id) {
        return nome(a, "SELECT M.NOME FROM ESTOQUE_MATERIAL M INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
                + "WHERE M.ID_MATERIAL = ? AND S.ID_ESTOQUE = ?", mat(id), est);
    }

    public static String[] buscarEstoqueMaterial(Acesso a, String nome, int est, String titulo) {
        return buscar(a, titulo, "SELECT M.ID_MATERIAL, M.NOME FROM ESTOQUE_MATERIAL M INNER JOIN ESTOQUE_SALDO S "
                + "ON S.ID_MATERIAL = M.ID_MATERIAL WHERE S.ID_ESTOQUE = ? AND M.NOME CONTAINING ?", est, txt(nome));
    }

    /** Groups go by the code users type, ID_REAL (ID_GRUPO when it has none). */
    public static String buscarNomeGrupo(Acesso a, int est, int id) {
        return nome(a, "SELECT NOME FROM ESTOQUE_GRUPO WHERE COALESCE(ID_REAL, ID_GRUPO) = ? AND COALESCE(ID_ESTOQUE, ?) = ?", id, est, est);
    }

    public static String[] buscarEstoqueGrupo(Acesso a, String nome, int est, String titulo) {
        return buscar(a, titulo, "SELECT COALESCE(ID_REAL, ID_GRUPO), NOME FROM ESTOQUE_GRUPO WHERE COALESCE(ID_ESTOQUE, ?) = ? AND NOME CONTAINING ?",
                est, est, txt(nome));
    }

    public static String buscarNomeGrupoPadrao(Acesso a, int est, int id) {
        return nome(a, "SELECT NOME FROM ESTOQUE_GRUPO_AUDESP WHERE ID_GRUPOAUDESP = ?", id);
    }

    public static String[] buscarEstoqueGrupoPadrao(Acesso a, String nome, int est, String titulo) {
        return buscar(a, titulo, "SELECT ID_GRUPOAUDESP, NOME FROM ESTOQUE_GRUPO_AUDESP WHERE NOME CONTAINING ?", txt(nome));
    }

    public static String buscarNomeSubGrupoPadrao(Acesso a, int est, int id) {
        return nome(a, "SELECT NOME FROM ESTOQUE_SUB_GRUPO_AUDESP WHERE ID_SUB_GRUPOAUDESP = ?", id);
    }

    public static String[] buscarEstoqueSubGrupoPadrao(Acesso a, String nome, int est, String titulo) {
        return buscar(a, titulo, "SELECT ID_SUB_GRUPOAUDESP, NOME FROM ESTOQUE_SUB_GRUPO_AUDESP WHERE NOME CONTAINING ?", txt(nome));
    }

    public static String buscarNomeDestino(Acesso a, int id, int est) {
        return nome(a, "SELECT NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = ? AND COALESCE(ID_ESTOQUE, ?) = ?", id, est, est);
    }

    public static String buscarNomeDestino(Acesso a, int id) {
        return nome(a, "SELECT NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = ?", id);
    }

    public static String[] buscarDestino(Acesso a, String nome, String titulo, int est) {
        return buscar(a, titulo, "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO WHERE COALESCE(ID_ESTOQUE, ?) = ? AND NOME CONTAINING ?",
                est, est, txt(nome));
    }

    /* The last argument repeats the name at its only call site. */
    public static String[] buscarDestino(Acesso a, String nome, String titulo, String filtro) {
        return buscar(a, titulo, "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO WHERE NOME CONTAINING ?", txt(nome));
    }

    public static String buscarNomeEstoque(Acesso a, int id) {
        return nome(a, "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = ?", id);
    }

    /* The last argument is null or repeats the name. */
    public static String[] buscarEstoque(Acesso a, String nome, String titulo, String filtro) {
        return buscar(a, titulo, "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE NOME CONTAINING ?", txt(nome));
    }

    public static String buscarNomeFornecedor(Acesso a, String org, int id) {
        return nome(a, "SELECT NOME FROM FORNECEDOR WHERE ID_ORGAO = ? AND ID_FORNECEDOR = ?", org, id);
    }

    /* The flag is false at every call site. */
    public static String[] buscarFornecedor(Acesso a, String org, String nome, String titulo, boolean b) {
        return buscar(a, titulo, "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_ORGAO = ? AND NOME CONTAINING ?", org, txt(nome));
    }

    /** Vehicles are keyed by plate: {plate, name, make}. */
    public static String buscarNomeVeiculo(Acesso a, String placa) {
        return nome(a, "SELECT NOME || ' / ' || COALESCE(MARCA, '') FROM FROTA_VEICULO WHERE PLACA = ?", txt(placa));
    }

    public static String[] buscarVeiculo(Acesso a, String nome, String titulo) {
        return buscar(a, titulo, "SELECT PLACA, NOME, COALESCE(MARCA, '') FROM FROTA_VEICULO WHERE NOME CONTAINING ?", txt(nome));
    }
}
