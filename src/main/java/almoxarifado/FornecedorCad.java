/*
 * Edits one supplier; on insert its code is the next one from gerarChave within the session's
 * organ, and the organ id is written with it. salvar strips CPF/CNPJ to digits before the
 * required-field check. The complementary fields are created by campo and handed together to
 * exibir.
 */
package almoxarifado;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import javax.swing.JTextField;

/**
 * Form for one FORNECEDOR row of the session's organ. CPF/CNPJ is kept as digits only. Address and
 * telephone are the complementary fields, shown (and so written) only when the accounting parameter
 * CAMPOS_COMP_FORNECEDOR is on.
 */
public class FornecedorCad extends FormCadastro {

    /**
     * Kept as a field so salvar can rewrite its text.
     */
    private final JTextField txtCpfCnpj = new JTextField(18);

    public FornecedorCad(Acesso acesso, String[] valorChavePrimaria) {
        super(acesso, "Fornecedor", "FORNECEDOR", "ID_FORNECEDOR", "ID_ORGAO");
        campo("Código:", new JTextField(6), "ID_FORNECEDOR", false).setEditable(false);
        campo("Nome:", new JTextField(40), "NOME", true);
        campo("CPF/CNPJ:", txtCpfCnpj, "CPF_CNPJ", false);
        // campo returns each field it adds, so exibir gets them all in one call; when
        // Global.camposComplementares is false they are hidden with their labels.
        exibir(Global.camposComplementares, campo("Endereço:", new JTextField(40), "ENDERECO", false),
                campo("Número:", new JTextField(10), "NUMERO", false), campo("Bairro:", new JTextField(30), "BAIRRO", false),
                campo("Cidade:", new JTextField(30), "CIDADE", false), campo("UF:", new JTextField(2), "ESTADO", false),
                campo("CEP:", new JTextField(9), "CEP", false), campo("DDD:", new JTextField(3), "FONE_DDD", false),
                campo("Telefone:", new JTextField(20), "FONE", false));
        iniciarCadastro(valorChavePrimaria);
    }

    @Override
    protected boolean salvar() {
        // Every non-digit goes, e.g. 12.345.678/0001-90 becomes 12345678000190; this happens even
        // when the check that follows stops the save.
        txtCpfCnpj.setText(txtCpfCnpj.getText().replaceAll("\\D", ""));
        return super.salvar();
    }

    @Override
    protected String gerarCodigo() {
        // Like the base gerarCodigo but counting only this organ's rows, so each organ has its own
        // numbering.
        return String.valueOf(acesso.gerarChave("FORNECEDOR", "ID_FORNECEDOR", "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)));
    }

    @Override
    protected CampoValor[] camposExtrasInserir() {
        // codigo was set by gerarCodigo in antesInserir; both key columns are supplied.
        return new CampoValor[]{new CampoValor(codigo, "ID_FORNECEDOR"), new CampoValor(Global.Orgao.id, "ID_ORGAO")};
    }
}
