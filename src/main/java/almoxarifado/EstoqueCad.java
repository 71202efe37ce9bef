package almoxarifado;

import componente.Acesso;
import componente.CampoValor;

import javax.swing.JTextField;

/** Form for one ESTOQUE row: name, person in charge with CPF and RG; the organ is the session's. */
public class EstoqueCad extends FormCadastro {

    public EstoqueCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, "Estoque", "ESTOQUE", "ID_ESTOQUE");
        campo("Código:", new JTextField(6), "ID_ESTOQUE", false).setEditable(false);
        campo("Nome:", new JTextField(40), "NOME", true);
        campo("Responsável:", new JTextField(40), "RESPONSAVEL", false);
        campo("CPF:", new JTextField(14), "CPF", false);
        campo("RG:", new JTextField(20), "RG", false);
        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        return new CampoValor[]{new CampoValor(codigo, "ID_ESTOQUE"), new CampoValor(Global.Orgao.id, "ID_ORGAO")};
    }
}
