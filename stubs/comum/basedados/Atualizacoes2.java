/* Stand-in for comum.basedados.Atualizacoes2, an outside class the first commit imports but does not hold: brings the
   connected database up to the shipped schema (/db/schema.sql), creating the generators, tables and columns it lacks. */
package comum.basedados;

import componente.Acesso;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.firebirdsql.gds.TransactionParameterBuffer;
import org.firebirdsql.jdbc.FirebirdConnection;

public class Atualizacoes2 {

    private static final Pattern GENERATOR = Pattern.compile("(?is)CREATE\\s+(?:GENERATOR|SEQUENCE)\\s+(\\w+)");
    private static final Pattern TABELA = Pattern.compile("(?is)CREATE\\s+TABLE\\s+(\\w+)\\s*\\((.*)\\)");

    public Atualizacoes2(Acesso acesso) throws SQLException, IOException {
        String schema;
        try (InputStream in = Atualizacoes2.class.getResourceAsStream("/db/schema.sql")) {
            schema = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        try (Connection c = acesso.novaTransacao()) {
            // NOWAIT: a table another session has in use makes the change fail at once instead of waiting for that session
            c.unwrap(FirebirdConnection.class).setTransactionParameters(c.getTransactionIsolation(), new int[] {
                TransactionParameterBuffer.READ_COMMITTED, TransactionParameterBuffer.REC_VERSION,
                TransactionParameterBuffer.WRITE, TransactionParameterBuffer.NOWAIT});
            atualizar(c, schema);
        }
    }

    private static void atualizar(Connection c, String schema) throws SQLException {
        for (String cmd : schema.replaceAll("(?s)/\\*.*?\\*/", " ").replaceAll("--[^\\n]*", " ").split(";")) {
            cmd = cmd.trim();
            Matcher m = GENERATOR.matcher(cmd);
            if (m.lookingAt()) {
                if (nomes(c, "select RDB$GENERATOR_NAME from RDB$GENERATORS where RDB$GENERATOR_NAME = ?", m.group(1)).isEmpty()) {
                    executar(c, cmd);
                }
            } else if ((m = TABELA.matcher(cmd)).matches()) {
                String tabela = m.group(1).toUpperCase();
                Set<String> campos = nomes(c, "select RDB$FIELD_NAME from RDB$RELATION_FIELDS where RDB$RELATION_NAME = ?", tabela);
                if (campos.isEmpty()) {
                    executar(c, cmd);
                    continue;
                }
                for (String campo : partes(m.group(2))) {
                    String nome = campo.split("\\s+")[0].toUpperCase();
                    if (!nome.matches("PRIMARY|FOREIGN|UNIQUE|CONSTRAINT|CHECK") && !campos.contains(nome)) {
                        executar(c, "ALTER TABLE " + tabela + " ADD " + campo.replaceAll("(?i)\\s+PRIMARY\\s+KEY", ""));
                    }
                }
            }
        }
    }

    private static Set<String> nomes(Connection c, String sql, String nome) throws SQLException {
        Set<String> nomes = new HashSet<String>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            ps.setString(1, nome.toUpperCase());
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                nomes.add(rs.getString(1).trim());
            }
        }
        return nomes;
    }

    private static void executar(Connection c, String sql) throws SQLException {
        try (Statement st = c.createStatement()) {
            st.execute(sql);
        }
        c.commit();
    }

    /** The column and constraint definitions of a table body, split at the commas outside parentheses and quotes. */
    private static List<String> partes(String corpo) {
        List<String> partes = new ArrayList<String>();
        int nivel = 0, inicio = 0;
        boolean aspas = false;
        for (int i = 0; i < corpo.length(); i++) {
            char ch = corpo.charAt(i);
            if (ch == '\'') {
                aspas = !aspas;
            } else if (!aspas && ch == '(') {
                nivel++;
            } else if (!aspas && ch == ')') {
                nivel--;
            } else if (!aspas && nivel == 0 && ch == ',') {
                partes.add(corpo.substring(inicio, i).trim());
                inicio = i + 1;
            }
        }
        partes.add(corpo.substring(inicio).trim());
        return partes;
    }
}
