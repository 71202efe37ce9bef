/* Stand-in for eddydata.sql.Valor, an outside class the first commit imports but does not hold:
   a combo item holding a value (an id) and the alias it shows. */
package eddydata.sql;

public class Valor {

    private Object valor;
    private String alias;

    public Object getValor() {
        return valor;
    }

    public void setValor(Object valor) {
        this.valor = valor;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public String toString() {
        return alias;
    }
}
