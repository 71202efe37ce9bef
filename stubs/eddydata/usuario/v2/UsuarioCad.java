/* Stand-in for eddydata.usuario.v2.UsuarioCad, an outside class the first commit imports but does not hold: the
   modal dialog where the logged-in user changes his own name and password in USUARIO. Saving asks for the current
   password; a new one needs its confirmation, a blank one keeps the current. */
package eddydata.usuario.v2;

import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class UsuarioCad extends JDialog {

    private final Acesso acesso;
    private final int id_usuario;
    private final String senha;
    private final JTextField txtNome = new JTextField(30);
    private final JPasswordField txtAtual = new JPasswordField(), txtNova = new JPasswordField(), txtConfirma = new JPasswordField();

    private UsuarioCad(Frame parent, Acesso acesso, int id_usuario, Object[] usuario) {
        super(parent, "Alterar dados do usuário " + usuario[0], true);
        this.acesso = acesso;
        this.id_usuario = id_usuario;
        this.senha = usuario[2] == null ? "" : (String) usuario[2];
        txtNome.setText((String) usuario[1]);
        txtNome.setName("NOME");
        txtAtual.setName("SENHA_ATUAL");
        txtNova.setName("SENHA_NOVA");
        txtConfirma.setName("SENHA_CONFIRMA");
        JPanel botoes = new JPanel();
        DlgUsuario.botao(botoes, "Salvar", true, this::salvar);
        DlgUsuario.botao(botoes, "Cancelar", true, this::dispose);
        add(DlgUsuario.campos(new String[]{"Nome:", "Senha atual:", "Nova senha:", "Confirme a nova senha:"}, txtNome, txtAtual, txtNova, txtConfirma));
        add(botoes, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(parent);
    }

    public static void alterarCadastroUsuario(Frame parent, Acesso acesso, String aplicativo, String orgao, int id_usuario, int perfil) {
        try {
            List<Object[]> u = DlgUsuario.executar(acesso.getConexao(), "SELECT LOGIN, NOME, SENHA FROM USUARIO WHERE ID_USUARIO = ?", id_usuario);
            if (u.isEmpty()) {
                Util.mensagemAlerta("Usuário não encontrado!");
            } else {
                new UsuarioCad(parent, acesso, id_usuario, u.get(0)).setVisible(true);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao consultar o usuário.", e);
        }
    }

    private void salvar() {
        String nome = txtNome.getText().trim(), nova = new String(txtNova.getPassword());
        if (nome.isEmpty()) {
            Util.mensagemAlerta("Informe o nome!");
        } else if (!senha.equals(new String(txtAtual.getPassword()))) {
            Util.mensagemAlerta("A senha atual não confere!");
        } else if (!nova.equals(new String(txtConfirma.getPassword()))) {
            Util.mensagemAlerta("A confirmação não confere com a nova senha!");
        } else {
            try (Connection c = acesso.novaTransacao()) {
                DlgUsuario.executar(c, "UPDATE USUARIO SET NOME = ?, SENHA = ? WHERE ID_USUARIO = ?", nome, nova.isEmpty() ? senha : nova, id_usuario);
                c.commit();
            } catch (SQLException e) {
                Util.erro("Falha ao gravar os dados do usuário.", e);
                return;
            }
            Util.mensagemInformacao("Dados alterados!");
            dispose();
        }
    }
}
