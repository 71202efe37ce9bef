/* Stand-in for comum.cadastro.UsuarioAdministracaoCad, an outside class the first commit imports but does not hold:
   the extra panel of the user screen with the user's stock (of the organ) and unit for the exercise, kept in
   ADMINISTRACAO_USUARIO, which the login reads. The user screen calls carregar on a user and salvar in its transaction. */
package comum.cadastro;

import componente.Acesso;
import componente.CampoValor;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UsuarioAdministracaoCad extends JPanel {

    private final Acesso acesso;
    private final int exercicio;
    private final JComboBox cmbEstoque = new JComboBox(), cmbUnidade = new JComboBox();

    public UsuarioAdministracaoCad(Acesso acesso, int exercicio, String orgao) {
        super(new GridLayout(0, 2, 4, 4));
        this.acesso = acesso;
        this.exercicio = exercicio;
        setBorder(BorderFactory.createTitledBorder("Almoxarifado - exercício " + exercicio));
        cmbEstoque.setName("ESTOQUE");
        cmbUnidade.setName("UNIDADE");
        preencher(cmbEstoque, "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ORGAO = ? ORDER BY NOME", orgao);
        preencher(cmbUnidade, "SELECT ID_UNIDADE, ID_UNIDADE || ' - ' || NOME FROM CONTABIL_UNIDADE WHERE ID_EXERCICIO = ? "
                + "ORDER BY ID_UNIDADE", exercicio);
        add(new JLabel("Estoque:"));
        add(cmbEstoque);
        add(new JLabel("Unidade:"));
        add(cmbUnidade);
    }

    /** A blank first item stands for none. */
    private void preencher(JComboBox cmb, String sql, Object p) {
        cmb.addItem(new CampoValor(" ", null));
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            ps.setObject(1, p);
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                cmb.addItem(new CampoValor(rs.getString(2), rs.getString(1)));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao consultar.", e);
        }
    }

    /** Shows the stock and unit of the user (0: a new user, none). */
    public void carregar(int id_usuario) {
        cmbEstoque.setSelectedIndex(0);
        cmbUnidade.setSelectedIndex(0);
        try (PreparedStatement ps = acesso.getConexao().prepareStatement("SELECT ID_ESTOQUE, ID_UNIDADE FROM "
                + "ADMINISTRACAO_USUARIO WHERE ID_USUARIO = ? AND ID_EXERCICIO = ?")) {
            ps.setInt(1, id_usuario);
            ps.setInt(2, exercicio);
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                ModeloCadastro.selecionarItemCombo(cmbEstoque, rs.getString(1));
                ModeloCadastro.selecionarItemCombo(cmbUnidade, rs.getString(2));
            }
        } catch (SQLException e) {
            Util.erro("Falha ao consultar.", e);
        }
    }

    public void salvar(Connection c, int id_usuario) throws SQLException {
        try (PreparedStatement ps = c.prepareStatement("UPDATE OR INSERT INTO ADMINISTRACAO_USUARIO (ID_USUARIO, ID_EXERCICIO, "
                + "ID_ESTOQUE, ID_UNIDADE) VALUES (?, ?, ?, ?) MATCHING (ID_USUARIO, ID_EXERCICIO)")) {
            ps.setInt(1, id_usuario);
            ps.setInt(2, exercicio);
            ps.setObject(3, id(cmbEstoque) == null ? null : Integer.valueOf(id(cmbEstoque)));
            ps.setString(4, id(cmbUnidade));
            ps.executeUpdate();
        }
    }

    private static String id(JComboBox cmb) {
        return cmb.getSelectedItem() == null ? null : ((CampoValor) cmb.getSelectedItem()).getId();
    }
}
