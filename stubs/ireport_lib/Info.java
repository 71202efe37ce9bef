/* Stand-in for ireport_lib.Info, an outside class the first commit imports but does not hold: the version of the report
   library, read here from the JasperReports jar on the class path (0.0.0 when the jar does not say). */
package ireport_lib;

import componente.Versao;
import net.sf.jasperreports.engine.JasperReport;

public class Info {

    public static Versao getVersaoIReport() {
        String v = JasperReport.class.getPackage().getSpecificationVersion();
        String[] p = (v == null ? "0.0.0" : v + ".0.0").split("\\.");
        return new Versao(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
    }
}
