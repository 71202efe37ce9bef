/* Stand-in for contabil.consultapersonalizada.ConsultaMenu, an outside class the first commit imports but does not hold:
   the panel, shown inside the main window, where the menus of the application's saved queries (CONSULTA_MENU) are
   added, renamed and deleted; Fechar hands back to the main window through its callback. */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.Callback;
import componente.Util;

import java.awt.BorderLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class ConsultaMenu extends JPanel {

    private final Acesso acesso;
    private final String aplicativo;
    private final DefaultTableModel modelo = tabela("Código", "Nome");
    private final JTable tblMenu = new JTable(modelo);
    private final JTextField txtNome = new JTextField(30);

    public ConsultaMenu(Acesso acesso, final Callback callback, String aplicativo) {
        super(new BorderLayout(4, 4));
        this.acesso = acesso;
        this.aplicativo = aplicativo;
        txtNome.setName("NOME");
        tblMenu.getSelectionModel().addListSelectionListener(e -> {
            if (tblMenu.getSelectedRow() >= 0) {
                txtNome.setText((String) modelo.getValueAt(tblMenu.getSelectedRow(), 1));
            }
        });
        JPanel pnl = new JPanel();
        pnl.add(new JLabel("Nome:"));
        pnl.add(txtNome);
        botao(pnl, "Incluir", () -> gravar(0));
        botao(pnl, "Alterar", () -> gravar(selecionado()));
        botao(pnl, "Excluir", this::excluir);
        botao(pnl, "Fechar", callback::acao);
        add(new JScrollPane(tblMenu));
        add(pnl, BorderLayout.SOUTH);
        listar();
    }

    private void listar() {
        modelo.setRowCount(0);
        for (Object[] l : ler(acesso, "SELECT ID_CONSULTA_MENU, NOME FROM CONSULTA_MENU WHERE ID_APLICATIVO = ? ORDER BY NOME", aplicativo)) {
            modelo.addRow(l);
        }
    }

    private int selecionado() {
        int l = tblMenu.getSelectedRow();
        if (l < 0) {
            Util.mensagemAlerta("Selecione um menu!");
        }
        return l < 0 ? -1 : (Integer) modelo.getValueAt(l, 0);
    }

    /** Adds a menu (id 0) or renames the one with the id. */
    private void gravar(int id) {
        String nome = txtNome.getText().trim();
        if (id < 0) {
            return;
        } else if (nome.isEmpty()) {
            Util.mensagemAlerta("Informe o nome do menu!");
        } else if (id == 0 ? gravar(acesso, "INSERT INTO CONSULTA_MENU (ID_CONSULTA_MENU, NOME, ID_APLICATIVO) "
                + "SELECT COALESCE(MAX(ID_CONSULTA_MENU), 0) + 1, ?, ? FROM CONSULTA_MENU", nome, aplicativo)
                : gravar(acesso, "UPDATE CONSULTA_MENU SET NOME = ? WHERE ID_CONSULTA_MENU = ?", nome, id)) {
            txtNome.setText("");
            listar();
        }
    }

    /** A menu that still holds saved queries is kept. */
    private void excluir() {
        int id = selecionado();
        if (id < 0) {
            return;
        } else if (!ler(acesso, "SELECT 1 FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA_MENU = ?", id).isEmpty()) {
            Util.mensagemAlerta("Este menu possui consultas e não pode ser excluído!");
        } else if (Util.confirmado("Excluir o menu selecionado?")
                && gravar(acesso, "DELETE FROM CONSULTA_MENU WHERE ID_CONSULTA_MENU = ?", id)) {
            txtNome.setText("");
            listar();
        }
    }

    static DefaultTableModel tabela(Object... colunas) {
        return new DefaultTableModel(colunas, 0) {
            public boolean isCellEditable(int l, int c) {
                return false;
            }
        };
    }

    static void botao(JPanel pnl, String texto, Runnable acao) {
        JButton b = new JButton(texto);
        b.addActionListener(e -> acao.run());
        pnl.add(b);
    }

    /** The rows of a query with its parameters; a failure is shown and gives no row. */
    static List<Object[]> ler(Acesso acesso, String sql, Object... p) {
        List<Object[]> r = new ArrayList<Object[]>();
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Object[] l = new Object[rs.getMetaData().getColumnCount()];
                for (int i = 0; i < l.length; i++) {
                    l[i] = rs.getObject(i + 1);
                }
                r.add(l);
            }
        } catch (SQLException e) {
            Util.erro("Falha ao consultar.", e);
        }
        return r;
    }

    /** Runs one statement in a transaction of its own; a failure is shown and gives false. */
    static boolean gravar(Acesso acesso, String sql, Object... p) {
        try (Connection c = acesso.novaTransacao(); PreparedStatement ps = c.prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ps.executeUpdate();
            c.commit();
            return true;
        } catch (SQLException e) {
            Util.erro("Falha ao gravar.", e);
            return false;
        }
    }
}
