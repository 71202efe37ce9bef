/*
 * Builds the group form with a read-only code and a required name, then loads the given key
 * through iniciarCadastro.
 */
package almoxarifado;

import componente.Acesso;

import javax.swing.JTextField;

/** Form for one ESTOQUE_DESTINO_GRUPO row. */
public class DestinoGrupoCad extends FormCadastro {

    public DestinoGrupoCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, "Grupo de Destino", "ESTOQUE_DESTINO_GRUPO", "ID_DESTINO_GRUPO");
        campo("Código:", new JTextField(6), "ID_DESTINO_GRUPO", false).setEditable(false);
        campo("Nome:", new JTextField(40), "NOME", true);
        iniciarCadastro(valorChavePrimaria);
    }
}
