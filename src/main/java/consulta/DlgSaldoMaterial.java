/*
 * Lists the active materials that have a balance row in the given stock, searched by a prefix of
 * name or code and ordered by name. Each row found costs one call to Funcao.getSaldoMaterial, made
 * while the result set is still open. The code goes to the grid masked, and the balance goes
 * through Util.parseSqlToBrFloat. The first search runs from the constructor with empty text.
 */
package consulta;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Balance query of the active materials of a stock, by name or code; the balance of each row comes
 * from Funcao.getSaldoMaterial for the stock, year and organ given.
 */
public class DlgSaldoMaterial extends DlgConsulta {

    private final Acesso acesso;
    private final int id_estoque;
    private final int exercicio;
    private final String id_orgao;

    public DlgSaldoMaterial(Acesso acesso, int id_estoque, int exercicio, String id_orgao, boolean modal) {
        super(acesso.getConexao(), modal, "Saldo dos Materiais", new String[]{"Material", "Código"}, "Código", "Material", "Unidade", "Saldo");
        this.acesso = acesso;
        this.id_estoque = id_estoque;
        this.exercicio = exercicio;
        this.id_orgao = id_orgao;
        buscar();
    }

    void buscar() {
        dados.clearRows(false);
        String sql = "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M\n"
                + "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL\n"
                + "WHERE S.ID_ESTOQUE = ? AND (M.INATIVO <> 'S' OR M.INATIVO IS NULL) AND "
                + (txtBuscarPor.getSelectedIndex() == 0 ? "UPPER(M.NOME)" : "M.ID_MATERIAL") + " LIKE CAST(? AS VARCHAR(1000)) ORDER BY M.NOME";
        // A code typed with the ###.#### mask goes through Util.desmascarar so it can be compared
        // with the stored key. A name search is upper-cased to match UPPER(M.NOME).
        String busca = txtBuscarPor.getSelectedIndex() == 0 ? txtBusca.getText().toUpperCase() : Util.desmascarar("###.####", txtBusca.getText());
        try (PreparedStatement ps = conexao.prepareStatement(sql)) {
            ps.setInt(1, id_estoque);
            ps.setString(2, busca + '%');
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    // Uses the stock, year and organ given to the constructor, the same stock the
                    // query filters on.
                    double saldo = Funcao.getSaldoMaterial(acesso, rs.getString(1), id_estoque, exercicio, id_orgao);
                    linha(Util.mascarar("###.####", rs.getString(1)), rs.getString(2), rs.getString(3), Util.parseSqlToBrFloat(saldo));
                }
            }
        } catch (SQLException e) {
            Util.erro("Falha ao buscar os materiais.", e);
        }
        dados.fireTableDataChanged();
    }
}
