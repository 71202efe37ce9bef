/* Stand-in for eddydata.UsuarioPermissao, an outside class the first commit imports but does not hold: what the
   logged-in user may do in the user screens, from his profile (ID_PERFIL; zero or less is an administrator). */
package eddydata;

import componente.Acesso;

public class UsuarioPermissao {

    private final boolean administrador;

    public UsuarioPermissao(Acesso acesso, int perfil) {
        administrador = perfil <= 0;
    }

    /** True when the user may manage every user; otherwise only his own. */
    public boolean getPermissao() {
        return administrador;
    }
}
