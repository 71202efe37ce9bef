/* Stand-in for componente.InfoComponente, an outside class the first commit imports but does not hold: the id and the
   version under which the component library registers itself with the updater (these stand-ins are version 1.0.0). */
package componente;

public class InfoComponente {

    private static final Versao VERSAO = new Versao(1, 0, 0);

    public static String getId_aplicativo() {
        return "COMPONENTE";
    }

    public static Versao getVersaoComponente() {
        return VERSAO;
    }
}
