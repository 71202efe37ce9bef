/* Stand-in for componente.Acesso, an outside class the first commit imports but does not hold:
   JDBC access to the Firebird database through Jaybird. One shared connection (getConexao), not in
   autocommit: callers commit it themselves (ManMaterial, VeiculoCadDlg, DlgCadDocumento), and
   executarSQL/executarSQLDireto commit it after their statement. novaTransacao opens a separate
   connection that the caller commits and closes. Queries and statements that fail print the
   error, keep its text for getUltimaMensagem and return an empty result, null or false. */
package componente;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class Acesso {

    private final String url, usuario, senha;
    private Connection conexao;
    private String ultimaMensagem;

    static {
        try {
            Class.forName("org.firebirdsql.jdbc.FBDriver");
        } catch (ClassNotFoundException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /** Reads servidor, porta, banco, usuario and senha as acesso.ini holds them. */
    public Acesso(Propriedades p) {
        this("jdbc:firebirdsql:" + p.getProperty("servidor", "localhost") + "/" + p.getProperty("porta", "3050") + ":"
                + p.getProperty("banco") + "?encoding=UTF8", p.getProperty("usuario"), p.getProperty("senha"));
    }

    public Acesso(String url, String usuario, String senha) {
        this.url = url;
        this.usuario = usuario;
        this.senha = senha;
    }

    private Connection conectar() {
        try {
            Connection c = DriverManager.getConnection(url, usuario, senha);
            c.setAutoCommit(false);
            return c;
        } catch (SQLException e) {
            ultimaMensagem = e.getMessage();
            throw new IllegalStateException("Falha ao conectar em " + url + ": " + e.getMessage(), e);
        }
    }

    public synchronized Connection getConexao() {
        return conexao = aberta(conexao);
    }

    /** c while it is open, else a new connection; the forms keep their own transaction through it. */
    public Connection aberta(Connection c) {
        try {
            return c != null && !c.isClosed() ? c : conectar();
        } catch (SQLException e) {
            return conectar();
        }
    }

    /** Rolls back what c did not commit and, with fechar, closes it; a failure is only printed. */
    public static void desfazer(Connection c, boolean fechar) {
        try {
            c.rollback();
            if (fechar) {
                c.close();
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public Connection novaTransacao() {
        return conectar();
    }

    public Statement createStatement() throws SQLException {
        return getConexao().createStatement();
    }

    private SQLException falha(SQLException e, String sql) {
        ultimaMensagem = e.getMessage();
        System.err.println(sql);
        e.printStackTrace();
        return e;
    }

    /** All rows are read at once, so getRowCount is known before the first next(). */
    public EddyDataSource.Query newQuery(String sql) {
        ultimaMensagem = null;
        try (Statement st = getConexao().createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return new EddyDataSource.Query(rs);
        } catch (SQLException e) {
            falha(e, sql);
            return new EddyDataSource.Query();
        }
    }

    /** Holdable, so a commit of the shared connection does not close it. */
    public ResultSet getQuery(String sql) {
        ultimaMensagem = null;
        try {
            return getConexao().createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
                    ResultSet.HOLD_CURSORS_OVER_COMMIT).executeQuery(sql);
        } catch (SQLException e) {
            falha(e, sql);
            return null;
        }
    }

    /** Each row is an Object[] of the column values. */
    public Vector getMatrizPura(String sql, Vector matriz) {
        EddyDataSource.Query q = newQuery(sql);
        while (q.next()) {
            matriz.add(q.getLinha());
        }
        return matriz;
    }

    public Vector getMatrizPura(String sql) {
        return getMatrizPura(sql, new Vector());
    }

    public boolean executarSQL(String sql) {
        return executarSQLDireto(sql);
    }

    /** Runs the statement on the shared connection and commits it. */
    public boolean executarSQLDireto(String sql) {
        ultimaMensagem = null;
        try (Statement st = getConexao().createStatement()) {
            st.execute(sql);
            getConexao().commit();
            return true;
        } catch (SQLException e) {
            falha(e, sql);
            return false;
        }
    }

    /** Runs on the caller's connection and leaves commit or rollback to it. */
    public int executarUpdate(Connection c, String sql) throws SQLException {
        ultimaMensagem = null;
        try (Statement st = c.createStatement()) {
            return st.executeUpdate(sql);
        } catch (SQLException e) {
            throw falha(e, sql);
        }
    }

    public String getUltimaMensagem() {
        return ultimaMensagem;
    }

    public static int generatorFirebird(Connection c, String gerador) {
        try (Statement st = c.createStatement();
             ResultSet rs = st.executeQuery("SELECT GEN_ID(" + gerador + ", 1) FROM RDB$DATABASE")) {
            rs.next();
            return rs.getInt(1);
        } catch (SQLException e) {
            throw new IllegalStateException("Falha no gerador " + gerador + ": " + e.getMessage(), e);
        }
    }

    public static int generator(Connection c, String gerador) {
        return generatorFirebird(c, gerador);
    }

    /** Next key: MAX + 1 of the column (1 on an empty table), over the rows matching the optional condition. */
    public int gerarChave(String tabela, String coluna, String condicao) {
        return getPrimeiroValorInt(getConexao(), "SELECT COALESCE(MAX(" + coluna + "), 0) + 1 FROM " + tabela + onde(condicao));
    }

    private static String onde(String condicao) {
        return condicao == null || condicao.trim().isEmpty() ? "" : " WHERE " + condicao;
    }

    /** First column of the first row, 0 when there is no row or the query fails. */
    public int getPrimeiroValorInt(Connection c, String sql) {
        ultimaMensagem = null;
        try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getInt(1) : 0;
        } catch (SQLException e) {
            falha(e, sql);
            return 0;
        }
    }

    public int nItens(String tabela, String condicao) {
        return getPrimeiroValorInt(getConexao(), "SELECT COUNT(*) FROM " + tabela + onde(condicao));
    }

    private boolean existe(String sql, String... valores) {
        try (PreparedStatement ps = getConexao().prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) {
                ps.setString(i + 1, valores[i].trim().toUpperCase());
            }
            try (ResultSet rs = ps.executeQuery()) {
                return rs.next();
            }
        } catch (SQLException e) {
            falha(e, sql);
            return false;
        }
    }

    public boolean tabelaExiste(String tabela) {
        return existe("SELECT 1 FROM RDB$RELATIONS WHERE RDB$RELATION_NAME = ?", tabela);
    }

    public boolean campoExiste(String tabela, String campo) {
        return existe("SELECT 1 FROM RDB$RELATION_FIELDS WHERE RDB$RELATION_NAME = ? AND RDB$FIELD_NAME = ?", tabela, campo);
    }

    /** The server's clock (date and time of day) as a java.sql.Date. */
    public java.sql.Date getHorarioServidor() {
        EddyDataSource.Query q = newQuery("SELECT CURRENT_TIMESTAMP FROM RDB$DATABASE");
        return q.next() ? new java.sql.Date(q.getDate(1).getTime()) : null;
    }

    /** A new Acesso on the same settings, with a connection of its own. */
    @Override
    public Acesso clone() {
        return new Acesso(url, usuario, senha);
    }
}
