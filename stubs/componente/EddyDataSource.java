/* Stand-in for componente.EddyDataSource, an outside class the first commit imports but does not
   hold. Its nested Query is a result read whole into memory: getRowCount is known before the
   first next(), and columns are read by 1-based index or by name (case-insensitive; a repeated name
   reads its first column, as ResultSet.findColumn does). NULL gives
   "" from getString, 0 from getInt/getDouble and null from getObject/getDate/getBytes. */
package componente;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EddyDataSource {

    public static class Query {

        private final List<Object[]> linhas = new ArrayList<>();
        private final Map<String, Integer> colunas = new HashMap<>();
        private int posicao = -1;

        Query() {
        }

        public Query(ResultSet rs) throws SQLException {
            ResultSetMetaData md = rs.getMetaData();
            int n = md.getColumnCount();
            for (int i = 1; i <= n; i++) {
                colunas.putIfAbsent(md.getColumnLabel(i).toUpperCase(), i);
            }
            while (rs.next()) {
                Object[] linha = new Object[n];
                for (int i = 1; i <= n; i++) {
                    switch (md.getColumnType(i)) {
                        case Types.BLOB: case Types.LONGVARBINARY: case Types.VARBINARY: case Types.BINARY:
                            linha[i - 1] = rs.getBytes(i);
                            break;
                        case Types.CLOB: case Types.LONGVARCHAR:
                            linha[i - 1] = rs.getString(i);
                            break;
                        default:
                            linha[i - 1] = rs.getObject(i);
                    }
                }
                linhas.add(linha);
            }
        }

        public int getRowCount() {
            return linhas.size();
        }

        public boolean next() {
            if (posicao < linhas.size()) {
                posicao++;
            }
            return posicao < linhas.size();
        }

        /** The row under the cursor can be read through the Query itself. */
        public Query getCurrentRow() {
            return this;
        }

        Object[] getLinha() {
            return linhas.get(posicao);
        }

        private int indice(String coluna) {
            Integer i = colunas.get(coluna.toUpperCase());
            if (i == null) {
                throw new IllegalArgumentException("Coluna inexistente: " + coluna);
            }
            return i;
        }

        /** Once next() has passed the end, the last row is still read (SaidaCad.importarRRM reads it after its loop). */
        public Object getObject(int coluna) {
            return linhas.get(Math.min(posicao, linhas.size() - 1))[coluna - 1];
        }

        public Object getObject(String coluna) {
            return getObject(indice(coluna));
        }

        public String getString(int coluna) {
            Object o = getObject(coluna);
            if (o == null) {
                return "";
            }
            if (o instanceof java.math.BigDecimal) {
                return ((java.math.BigDecimal) o).toPlainString();
            }
            return o instanceof byte[] ? new String((byte[]) o) : o.toString();
        }

        public String getString(String coluna) {
            return getString(indice(coluna));
        }

        public int getInt(int coluna) {
            return Util.extrairInteiro(getObject(coluna));
        }

        public int getInt(String coluna) {
            return getInt(indice(coluna));
        }

        public double getDouble(int coluna) {
            return Util.extrairDouble(getObject(coluna));
        }

        public double getDouble(String coluna) {
            return getDouble(indice(coluna));
        }

        public Date getDate(int coluna) {
            return (Date) getObject(coluna);
        }

        public Date getDate(String coluna) {
            return getDate(indice(coluna));
        }

        public byte[] getBytes(int coluna) {
            return (byte[]) getObject(coluna);
        }
    }
}
