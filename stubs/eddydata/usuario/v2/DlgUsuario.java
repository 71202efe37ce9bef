/* Stand-in for eddydata.usuario.v2.DlgUsuario, an outside class the first commit imports but does not hold: the
   modal screen that lists, adds, edits and deletes users of USUARIO (login, name, password, profile; a profile of
   zero or less is an administrator) with the module's extra panel. Without permission (not an administrator) the
   user sees and edits only himself and keeps his profile. */
package eddydata.usuario.v2;

import comum.cadastro.UsuarioAdministracaoCad;
import componente.Acesso;
import componente.Util;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.DefaultTableModel;

public class DlgUsuario extends JDialog {

    private final Acesso acesso;
    private final boolean administrador;
    private final String login;
    private final DefaultTableModel modelo = new DefaultTableModel(new Object[]{"Código", "Login", "Nome", "Perfil"}, 0) {
        public boolean isCellEditable(int l, int c) {
            return false;
        }
    };
    private final JTable tblUsuario = new JTable(modelo);
    private final JTextField txtLogin = new JTextField(15), txtNome = new JTextField(30);
    private final JPasswordField txtSenha = new JPasswordField(15);
    private final JSpinner spnPerfil = new JSpinner(new SpinnerNumberModel(1, 0, 999, 1));
    private final JPanel pnlEdicao = new JPanel(new BorderLayout());
    private UsuarioAdministracaoCad extra;
    private int id;

    public DlgUsuario(Frame parent, Acesso acesso, boolean permissao, String aplicativo, int perfil, String orgao, String login) {
        super(parent, "Usuários e permissões - " + aplicativo, true);
        this.acesso = acesso;
        this.administrador = permissao;
        this.login = login;
        txtLogin.setName("LOGIN");
        txtNome.setName("NOME");
        txtSenha.setName("SENHA");
        spnPerfil.setName("PERFIL");
        spnPerfil.setEnabled(permissao);
        pnlEdicao.add(campos(new String[]{"Login:", "Nome:", "Senha (em branco: mantém):", "Perfil (0 = administrador):"},
                txtLogin, txtNome, txtSenha, spnPerfil), BorderLayout.NORTH);
        JPanel botoes = new JPanel();
        botao(botoes, "Novo", permissao, this::novo);
        botao(botoes, "Salvar", true, this::salvar);
        botao(botoes, "Excluir", permissao, this::excluir);
        botao(botoes, "Fechar", true, this::dispose);
        pnlEdicao.add(botoes, BorderLayout.SOUTH);
        tblUsuario.setPreferredScrollableViewportSize(new Dimension(500, 160));
        tblUsuario.getSelectionModel().addListSelectionListener(e -> exibir(tblUsuario.getSelectedRow()));
        add(new JScrollPane(tblUsuario));
        add(pnlEdicao, BorderLayout.SOUTH);
        listar();
        if (!permissao && modelo.getRowCount() > 0) {
            tblUsuario.setRowSelectionInterval(0, 0);
        }
        pack();
        setLocationRelativeTo(parent);
    }

    /** The module's panel, shown under the fields and saved with the user. */
    public void setInterfaceDadosExtra(UsuarioAdministracaoCad extra) {
        this.extra = extra;
        pnlEdicao.add(extra);
        extra.carregar(id);
        pack();
    }

    /** Two columns: each label beside its field. */
    static JPanel campos(String[] rotulos, JComponent... campos) {
        JPanel p = new JPanel(new GridLayout(0, 2, 4, 4));
        for (int i = 0; i < campos.length; i++) {
            p.add(new JLabel(rotulos[i]));
            p.add(campos[i]);
        }
        return p;
    }

    static void botao(JPanel pnl, String texto, boolean ativo, Runnable acao) {
        JButton b = new JButton(texto);
        b.setEnabled(ativo);
        b.addActionListener(e -> acao.run());
        pnl.add(b);
    }

    private void listar() {
        modelo.setRowCount(0);
        String sql = "SELECT ID_USUARIO, LOGIN, NOME, ID_PERFIL FROM USUARIO";
        try {
            for (Object[] l : administrador ? executar(acesso.getConexao(), sql + " ORDER BY LOGIN")
                    : executar(acesso.getConexao(), sql + " WHERE UPPER(LOGIN) = UPPER(?)", login)) {
                modelo.addRow(l);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao consultar os usuários.", e);
        }
    }

    /** Shows the user of the table's row; -1 starts a new user. */
    private void exibir(int linha) {
        if (linha >= modelo.getRowCount()) {
            return;
        }
        id = linha < 0 ? 0 : (Integer) modelo.getValueAt(linha, 0);
        txtLogin.setText(linha < 0 ? "" : (String) modelo.getValueAt(linha, 1));
        txtNome.setText(linha < 0 ? "" : (String) modelo.getValueAt(linha, 2));
        spnPerfil.setValue(linha < 0 || modelo.getValueAt(linha, 3) == null ? 1 : modelo.getValueAt(linha, 3));
        txtSenha.setText("");
        if (extra != null) {
            extra.carregar(id);
        }
    }

    private void novo() {
        tblUsuario.clearSelection();
        exibir(-1);
    }

    private void salvar() {
        String lg = txtLogin.getText().trim(), nome = txtNome.getText().trim(), senha = new String(txtSenha.getPassword());
        if (lg.isEmpty() || nome.isEmpty() || id == 0 && (senha.isEmpty() || !administrador)) {
            Util.mensagemAlerta("Informe o login, o nome e, para um novo usuário, a senha!");
            return;
        }
        try (Connection c = acesso.novaTransacao()) {
            if (!executar(c, "SELECT 1 FROM USUARIO WHERE UPPER(LOGIN) = UPPER(?) AND ID_USUARIO <> ?", lg, id).isEmpty()) {
                Util.mensagemAlerta("Já existe um usuário com o login " + lg + "!");
                return;
            }
            int novo = id != 0 ? id : ((Number) executar(c, "SELECT COALESCE(MAX(ID_USUARIO), 0) + 1 FROM USUARIO").get(0)[0]).intValue();
            if (id == 0) {
                executar(c, "INSERT INTO USUARIO (ID_USUARIO) VALUES (?)", novo);
            }
            executar(c, "UPDATE USUARIO SET LOGIN = ?, NOME = ?, ID_PERFIL = ? WHERE ID_USUARIO = ?", lg, nome, spnPerfil.getValue(), novo);
            if (!senha.isEmpty()) {
                executar(c, "UPDATE USUARIO SET SENHA = ? WHERE ID_USUARIO = ?", senha, novo);
            }
            if (extra != null) {
                extra.salvar(c, novo);
            }
            c.commit();
            id = novo;
        } catch (SQLException e) {
            Util.erro("Falha ao gravar o usuário.", e);
            return;
        }
        listar();
        for (int i = 0; i < modelo.getRowCount(); i++) {
            if (modelo.getValueAt(i, 0).equals(id)) {
                tblUsuario.setRowSelectionInterval(i, i);
            }
        }
    }

    private void excluir() {
        if (id == 0) {
            Util.mensagemAlerta("Selecione um usuário!");
        } else if (txtLogin.getText().trim().equalsIgnoreCase(login)) {
            Util.mensagemAlerta("O usuário em uso não pode ser excluído!");
        } else if (Util.confirmado("Excluir o usuário " + txtLogin.getText() + "?")) {
            try (Connection c = acesso.novaTransacao()) {
                executar(c, "DELETE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO = ?", id);
                executar(c, "DELETE FROM USUARIO WHERE ID_USUARIO = ?", id);
                c.commit();
            } catch (SQLException e) {
                Util.erro("Falha ao excluir o usuário.", e);
                return;
            }
            listar();
            novo();
        }
    }

    /** Runs a statement with its parameters on c; a query gives its rows. */
    static List<Object[]> executar(Connection c, String sql, Object... p) throws SQLException {
        List<Object[]> r = new ArrayList<Object[]>();
        try (PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            if (ps.execute()) {
                ResultSet rs = ps.getResultSet();
                while (rs.next()) {
                    Object[] l = new Object[rs.getMetaData().getColumnCount()];
                    for (int i = 0; i < l.length; i++) {
                        l[i] = rs.getObject(i + 1);
                    }
                    r.add(l);
                }
            }
        }
        return r;
    }
}
