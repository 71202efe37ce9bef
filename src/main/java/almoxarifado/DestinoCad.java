/*
 * Builds the destination form from campo rows bound to ESTOQUE_DESTINO columns, then loads the
 * given key through iniciarCadastro. The code field is read-only, while the name and the stock are
 * required.
 */
package almoxarifado;

import componente.Acesso;

import eddydata.modelo.ModeloCadastro;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * Form for one ESTOQUE_DESTINO row. Its stock (the session's by default) is kept in ESTOQUE_DESTINO
 * and in its ESTOQUE_DESTINO_ALMOXARIFADO link; the group is optional.
 */
public class DestinoCad extends FormCadastro {

    private final JComboBox cmbEstoque;

    public DestinoCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, "Destino", "ESTOQUE_DESTINO", "ID_DESTINO");
        campo("Código:", new JTextField(6), "ID_DESTINO", false).setEditable(false);
        campo("Nome:", new JTextField(40), "NOME", true);
        campo("Grupo:", combo(new JComboBox(), true, "SELECT ID_DESTINO_GRUPO, NOME FROM ESTOQUE_DESTINO_GRUPO ORDER BY NOME"), "ID_DESTINO_GRUPO", false);
        cmbEstoque = campo("Estoque:", combo(new JComboBox(), false, "SELECT ID_ESTOQUE, NOME FROM ESTOQUE ORDER BY ID_ESTOQUE"), "ID_ESTOQUE", true);
        // The session's stock is selected before iniciarCadastro runs.
        ModeloCadastro.selecionarItemCombo(cmbEstoque, Global.id_estoque);
        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected void gravar() {
        // After each save, the stock links are replaced by one link to the chosen stock. The
        // delete comes before the insert, so repeated saves never leave two links for the
        // destination.
        executar("DELETE FROM ESTOQUE_DESTINO_ALMOXARIFADO WHERE ID_DESTINO = ?", codigo);
        executar("INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_DESTINO, ID_ESTOQUE) VALUES (?, ?)", codigo, valor(cmbEstoque));
    }
}
