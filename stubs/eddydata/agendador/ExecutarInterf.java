/* Stand-in for eddydata.agendador.ExecutarInterf, an outside interface the first commit implements
   (almoxarifado.AgendadorProcesso) but does not hold: the entry point through which the outside
   scheduler runs a process of this program with its class loader, database access, settings and
   arguments, and gets back a message. */
package eddydata.agendador;

import componente.Acesso;

public interface ExecutarInterf {

    String executarProcesso(ClassLoader classLoader, Acesso acesso, Object config, String[] args);
}
