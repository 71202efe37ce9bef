/* Stand-in for eddydata.modelo.Login2, an outside class the first commit imports but does not hold: the login dialog.
   It connects with the settings of the Propriedades given (servidor, porta, banco, usuario, senha), runs the structure
   update, then aposInstanciar, aposConectar, permitirLogar and aposLogar in that order, checking login and password in
   USUARIO. The OK button and tests go through logar. */
package eddydata.modelo;

import componente.Acesso;
import componente.Propriedades;
import componente.Util;
import componente.Versao;

import eddydata.modelo.abstrato.ModeloAtualizarEstruturaBdAbstrato;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class Login2 extends JDialog {

    private final Propriedades propriedades;
    private final ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd;
    private final JTextField txtLogin = new JTextField(15);
    private final JPasswordField txtSenha = new JPasswordField(15);
    private final JPanel pnlExtra = new JPanel(new BorderLayout());
    private final JLabel lblStatus = new JLabel(" ");
    private Acesso acesso;
    private String id_orgao;

    public Login2(String titulo, Propriedades propriedades, String id_aplicativo, Versao versao, Versao versaoMinima,
            ModeloAtualizarEstruturaBdAbstrato atualizarEstruturaBd, String[] param) {
        super((Frame) null, titulo + " - versão " + versao.getVersao());
        this.propriedades = propriedades;
        this.atualizarEstruturaBd = atualizarEstruturaBd;
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel pnlCampos = new JPanel(new GridLayout(0, 2, 4, 4));
        pnlCampos.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
        pnlCampos.add(new JLabel("Login:"));
        pnlCampos.add(txtLogin);
        pnlCampos.add(new JLabel("Senha:"));
        pnlCampos.add(txtSenha);
        JButton btnOk = new JButton("Ok");
        btnOk.addActionListener(e -> logar(txtLogin.getText(), new String(txtSenha.getPassword())));
        JButton btnSair = new JButton("Sair");
        btnSair.addActionListener(e -> dispose());
        JPanel pnlBotoes = new JPanel();
        pnlBotoes.add(lblStatus);
        pnlBotoes.add(btnOk);
        pnlBotoes.add(btnSair);
        getRootPane().setDefaultButton(btnOk);
        getContentPane().add(pnlCampos, BorderLayout.NORTH);
        getContentPane().add(pnlExtra, BorderLayout.CENTER);
        getContentPane().add(pnlBotoes, BorderLayout.SOUTH);
        aposInstanciar();
        conectar();
        setVisible(true);
    }

    /** The structure update, then aposConectar on a transaction of its own. A failure is shown and leaves the dialog unconnected. */
    private boolean conectar() {
        try {
            acesso = new Acesso(propriedades);
            acesso.getConexao();
            atualizarEstruturaBd.atualizar(acesso);
            try (Connection c = acesso.novaTransacao()) {
                aposConectar(acesso, c);
                c.commit();
            }
            return true;
        } catch (RuntimeException | SQLException ex) {
            acesso = null;
            Util.mensagemErro("Falha ao conectar ao banco de dados.\n" + ex.getMessage());
            return false;
        }
    }

    /** Logs in as the OK button does: connects if still needed, asks permitirLogar, checks USUARIO, then aposLogar and closes. */
    public boolean logar(String login, String senha) {
        if (acesso == null && !conectar() || !permitirLogar()) {
            return false;
        }
        try (Connection c = acesso.novaTransacao()) {
            PreparedStatement ps = c.prepareStatement("select ID_USUARIO, ID_PERFIL from USUARIO where upper(LOGIN) = upper(?) and SENHA = ?");
            ps.setString(1, login.trim());
            ps.setString(2, senha);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                Util.mensagemAlerta("Login ou senha inválidos!");
                return false;
            }
            int id_usuario = rs.getInt(1), id_perfil = rs.getInt(2);
            ps.close();
            aposLogar(acesso, c, id_usuario, id_perfil);
            c.commit();
        } catch (SQLException ex) {
            Util.erro("Falha ao verificar o usuário.", ex);
            return false;
        }
        dispose();
        return true;
    }

    protected void aposInstanciar() {
        pack();
        setLocationRelativeTo(null);
    }

    public void aposConectar(Acesso acesso, Connection transacao) {
    }

    /** Shows the connection in the status line and puts the cursor in the login field. */
    protected void iniciarAnimacao() {
        lblStatus.setText("Conectado.");
        txtLogin.requestFocusInWindow();
    }

    public boolean permitirLogar() {
        return true;
    }

    public void aposLogar(Acesso acesso, Connection c, int id_usuario, int id_perfil) {
    }

    public void setExtra(Component extra) {
        pnlExtra.removeAll();
        pnlExtra.add(extra, BorderLayout.CENTER);
    }

    public Propriedades getPropriedades() {
        return propriedades;
    }

    public void setId_orgao(String id_orgao) {
        this.id_orgao = id_orgao;
    }
}
