/* Stand-in for componente.Parceiro, an outside class the first commit imports but does not hold:
   the partner the program is distributed by. Its text is the footer of the reports. */
package componente;

public class Parceiro {

    /** The order matters: a stored partner id is an index into values(). */
    public enum Parceiria {
        eddydata, inSystem, aton
    }

    private final Parceiria parceiria;

    public Parceiro(Parceiria parceiria) {
        this.parceiria = parceiria;
    }

    public Parceiria getParceiria() {
        return parceiria;
    }

    @Override
    public String toString() {
        return parceiria.name();
    }
}
