/* Stand-in for the outside scheduler, a host program that is not rebuilt here. It does the host's
   part only: opens an Acesso on the database named in acesso.ini, loads and creates
   almoxarifado.AgendadorProcesso as the scheduler loads a process, calls executarProcesso with the
   command's arguments (e.g. "processo atualizar-estoque-conferencia") and prints the message it
   returns. */
package eddydata.agendador;

import componente.Acesso;
import componente.Propriedades;

public class Agendador {

    public static void main(String[] args) throws Exception {
        Propriedades propriedades = new Propriedades("acesso.ini");
        propriedades.carregar();
        ClassLoader classLoader = Agendador.class.getClassLoader();
        ExecutarInterf processo = (ExecutarInterf) classLoader.loadClass("almoxarifado.AgendadorProcesso")
                .getDeclaredConstructor().newInstance();
        System.out.println(processo.executarProcesso(classLoader, new Acesso(propriedades), null, args));
    }
}
