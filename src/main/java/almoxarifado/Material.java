/*
 * Lists the stock materials for the registry screen and guards two actions: inclusion, which is
 * refused to non-administrators while the blocking flag is set, and removal, which is refused
 * while any movement item refers to the material. The grid query formats the stored key for
 * display. The filter fields follow the grid columns in the same order. Removal works inside the
 * transaction from getTransacao, and antesRemover deletes the material's balance rows in that same
 * transaction.
 */
package almoxarifado;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Cadastro > Itens de Estoque: the materials (ESTOQUE_MATERIAL), code shown as ###.####. With
 * "Bloquear usuário de cadastrar material" only administrators may include one.
 */
public class Material extends ListaCadastro {

    public Material(Acesso acesso, Callback callback) {
        super(acesso, callback, "Itens de Estoque");
    }

    @Override
    protected FormCadastro novoCadastro(String[] chave) {
        return new MaterialCad(acesso, chave);
    }

    @Override
    protected void inserir() {
        // Both flags are global, and only the combination of blocked and not administrator stops
        // the inclusion, so every user may include while the blocking flag is off.
        if (Global.bloquearcadmaterial && !Global.administrador) {
            Util.mensagemAlerta("Usuário sem permissão para cadastrar material!");
        } else {
            super.inserir();
        }
    }

    @Override
    protected String getTabela() {
        return "ESTOQUE_MATERIAL";
    }

    /** The last column, not shown, is the key. */
    @Override
    protected String getGridSql() {
        // The first column splits the key after its third character, so key 0010003 shows as
        // 001.0003. The left join keeps materials without a group; they get no group name.
        return "select SUBSTRING(M.ID_MATERIAL FROM 1 FOR 3) || '.' || SUBSTRING(M.ID_MATERIAL FROM 4), M.NOME, M.UNIDADE, G.NOME, M.ID_MATERIAL\n"
                + "from ESTOQUE_MATERIAL M left join ESTOQUE_GRUPO G on G.ID_GRUPO = M.ID_GRUPO";
    }

    @Override
    protected String[] getGridColunas() {
        return new String[]{"Código", "Material", "Unidade", "Grupo"};
    }

    @Override
    protected int[] getGridColunasTamanho() {
        return new int[]{70, 350, 60, 200};
    }

    @Override
    protected String[] getFiltrarCampos() {
        // Each entry filters the grid column at the same position. The code filter searches
        // M.ID_MATERIAL as stored, without the dot the grid shows.
        return new String[]{"M.ID_MATERIAL", "M.NOME", "M.UNIDADE", "G.NOME"};
    }

    @Override
    protected int[] getFiltrarTipo() {
        // 12 is the value of java.sql.Types.VARCHAR, so all four fields are filtered as text.
        return new int[]{12, 12, 12, 12};
    }

    @Override
    protected String[] getChavePrimaria() {
        return new String[]{"ID_MATERIAL"};
    }

    /** As Gerenciar Materiais does, a material that movement items use is kept. */
    @Override
    protected boolean remover(String[] chave) {
        // FIRST 1 stops at the first movement item found, so the check reads at most one row
        // however many movements exist. A row found means the material is kept and false is
        // returned.
        try (PreparedStatement ps = FormCadastro.preparar(getTransacao(), "SELECT FIRST 1 1 FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MATERIAL = ?",
                chave[0]); ResultSet rs = ps.executeQuery()) {
            if (rs.next()) {
                Util.mensagemAlerta("Não foi possível deletar o item pois o mesmo possui movimento!");
                return false;
            }
            return true;
        } catch (SQLException e) {
            // A database failure becomes unchecked, so it stops the removal instead of letting it
            // count as allowed.
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /** As ManMaterial does, the material's stock rows go first. */
    @Override
    protected void antesRemover(String[] chave) {
        // No ID_ESTOQUE condition, so the balance rows of the material in every stock are deleted,
        // in the same transaction as the movement check.
        FormCadastro.executar(getTransacao(), "DELETE FROM ESTOQUE_SALDO WHERE ID_MATERIAL = ?", chave[0]);
    }
}
