/* Stand-in for eddydata.sql.Conjunto, an outside class the first commit imports but does not hold:
   a set of SQL values written after IN, as "(1, 2, 3)". The elements go in as given. */
package eddydata.sql;

import java.util.LinkedHashSet;
import java.util.Set;

public class Conjunto {

    private final Set<String> elementos = new LinkedHashSet<>();

    public void addElemento(String elemento) {
        elementos.add(elemento);
    }

    /** An empty set gives (NULL), which matches no row. */
    @Override
    public String toString() {
        return "(" + (elementos.isEmpty() ? "NULL" : String.join(", ", elementos)) + ")";
    }
}
