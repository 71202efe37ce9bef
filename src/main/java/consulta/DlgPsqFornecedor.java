/*
 * Searches the suppliers of one organ by a prefix of the chosen field and lists them ordered by
 * name. The first search runs from the constructor with empty text, so every supplier of the organ
 * shows. Each Enter searches again.
 */
package consulta;

import componente.Util;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Supplier query (FORNECEDOR) of the organ, by name, code or CPF/CNPJ (its digits, as FornecedorCad stores it).
 */
public class DlgPsqFornecedor extends DlgConsulta {

    /**
     * Indexed by the Buscar por choice: 0 is the name, compared upper-cased; 1 is the code, cast
     * to text so LIKE applies; 2 is CPF/CNPJ.
     */
    private static final String[] CAMPOS = {"UPPER(NOME)", "CAST(ID_FORNECEDOR AS VARCHAR(10))", "CPF_CNPJ"};
    private final String id_orgao;

    public DlgPsqFornecedor(Connection conexao, String id_orgao) {
        super(conexao, true, "Fornecedores", new String[]{"Nome", "Código", "CPF/CNPJ"}, "Código", "Nome", "CPF/CNPJ", "Cidade", "Telefone");
        this.id_orgao = id_orgao;
        buscar();
    }

    void buscar() {
        dados.clearRows(false);
        // Only the column comes from the fixed array; the typed text is bound as a parameter.
        String sql = "SELECT ID_FORNECEDOR, NOME, CPF_CNPJ, CIDADE, FONE FROM FORNECEDOR\n"
                + "WHERE ID_ORGAO = ? AND " + CAMPOS[txtBuscarPor.getSelectedIndex()] + " LIKE CAST(? AS VARCHAR(1000)) ORDER BY NOME";
        try (PreparedStatement ps = conexao.prepareStatement(sql)) {
            ps.setString(1, id_orgao);
            String busca = txtBusca.getText().toUpperCase();
            // For CPF/CNPJ every non-digit is removed, so typing 123.456 searches the prefix
            // 123456%.
            ps.setString(2, (txtBuscarPor.getSelectedIndex() == 2 ? busca.replaceAll("\\D", "") : busca) + '%');
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    linha(rs.getString(1), rs.getString(2), rs.getString(3), rs.getString(4), rs.getString(5));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar os fornecedores.", e);
        }
        dados.fireTableDataChanged();
    }
}
