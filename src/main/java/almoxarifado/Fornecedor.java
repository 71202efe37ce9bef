/*
 * Lists the suppliers of the session's organ, filtering the grid by its ID_ORGAO, and opens
 * FornecedorCad to include or change one. Inclusion, change and removal all pass through
 * permitido, which alerts and refuses when Global.cadastroFornecedor is off. Rows are keyed by
 * code and organ together.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

/** Cadastro > Fornecedor: the organ's suppliers (FORNECEDOR), changed only under "Permitir cadastro de Fornecedor". */
public class Fornecedor extends ListaCadastro {

    public Fornecedor(Acesso acesso, Callback callback) {
        super(acesso, callback, "Fornecedores");
    }

    @Override
    protected FormCadastro novoCadastro(String[] chave) {
        return new FornecedorCad(acesso, chave);
    }

    /**
     * The same flag decides the answer, so every refusal shows its own alert.
     */
    private boolean permitido() {
        if (!Global.cadastroFornecedor) {
            Util.mensagemAlerta("Cadastro de fornecedor não permitido nos parâmetros!");
        }
        return Global.cadastroFornecedor;
    }

    @Override
    protected void cadastro(ModeloCadastro.TipoOperacao operacao, String[] chave) {
        if (permitido()) {
            super.cadastro(operacao, chave);
        }
    }

    @Override
    protected boolean remover(String[] chave) {
        // When allowed this returns true as the base class does; otherwise false, after the alert.
        return permitido();
    }

    @Override
    protected String condicoesSqlGrid() {
        // The organ id is put into the SQL text through Util.quotarStr, so only this organ's
        // suppliers appear.
        return "ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    }

    @Override
    protected String getTabela() {
        return "FORNECEDOR";
    }

    @Override
    protected String getGridSql() {
        // ID_ORGAO is selected as a fifth column with no heading in getGridColunas; it is the
        // second key column in getChavePrimaria.
        return "select ID_FORNECEDOR, NOME, CPF_CNPJ, CIDADE, ID_ORGAO from FORNECEDOR";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Nome", "CPF/CNPJ", "Cidade"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{60, 350, 120, 150};
    }

    @Override
    protected String[] getFiltrarCampos() {
        return new String[]{"ID_FORNECEDOR", "NOME", "CPF_CNPJ", "CIDADE"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        return new int[]{4, 12, 12, 12};
    }

    @Override
    protected String[] getChavePrimaria() {
        // Two columns, since FornecedorCad numbers codes separately within each organ.
        return new String[]{"ID_FORNECEDOR", "ID_ORGAO"};
    }
}
