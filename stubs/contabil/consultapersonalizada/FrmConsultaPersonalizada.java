/* Stand-in for contabil.consultapersonalizada.FrmConsultaPersonalizada, an outside class the first commit imports but
   does not hold: the dialog where the application's saved queries (CONSULTA_PERSONALIZADA) are written, each with a
   name, a menu of CONSULTA_MENU and its SQL text. The main window builds its query menu once, so on closing after a
   change the dialog offers the callback (the main window's logoff) to rebuild it. */
package contabil.consultapersonalizada;

import componente.Acesso;
import componente.CampoValor;
import componente.Callback;
import componente.Util;

import eddydata.modelo.ModeloCadastro;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class FrmConsultaPersonalizada extends JDialog {

    private final Acesso acesso;
    private final String aplicativo;
    private final DefaultTableModel modelo = ConsultaMenu.tabela("Código", "Nome", "Menu");
    private final JTable tblConsulta = new JTable(modelo);
    private final JTextField txtNome = new JTextField(30);
    private final JComboBox cmbMenu = new JComboBox();
    private final JTextArea txtSql = new JTextArea(12, 50);
    private Callback callback;
    private boolean alterado;
    private int id;

    public FrmConsultaPersonalizada(Frame parent, Acesso acesso, int exercicio, String aplicativo, String login,
            int id_consulta, String sql, String orgao) {
        super(parent, "Consulta Personalizada", true);
        this.acesso = acesso;
        this.aplicativo = aplicativo;
        txtNome.setName("NOME");
        cmbMenu.setName("MENU");
        txtSql.setName("SQL");
        for (Object[] l : ConsultaMenu.ler(acesso, "SELECT ID_CONSULTA_MENU, NOME FROM CONSULTA_MENU WHERE ID_APLICATIVO = ? ORDER BY NOME", aplicativo)) {
            cmbMenu.addItem(new CampoValor((String) l[1], l[0].toString()));
        }
        tblConsulta.setPreferredScrollableViewportSize(new Dimension(350, 250));
        tblConsulta.getSelectionModel().addListSelectionListener(e -> exibir());
        JPanel campos = new JPanel(new GridLayout(0, 1));
        campos.add(new JLabel("Nome:"));
        campos.add(txtNome);
        campos.add(new JLabel("Menu:"));
        campos.add(cmbMenu);
        campos.add(new JLabel("SQL (parâmetros :EXERCICIO, :MES, :ORGAO, :USUARIO):"));
        JPanel pnlEdicao = new JPanel(new BorderLayout());
        pnlEdicao.add(campos, BorderLayout.NORTH);
        pnlEdicao.add(new JScrollPane(txtSql));
        JPanel botoes = new JPanel();
        ConsultaMenu.botao(botoes, "Novo", this::novo);
        ConsultaMenu.botao(botoes, "Salvar", this::salvar);
        ConsultaMenu.botao(botoes, "Excluir", this::excluir);
        ConsultaMenu.botao(botoes, "Fechar", this::fechar);
        add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tblConsulta), pnlEdicao));
        add(botoes, BorderLayout.SOUTH);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                fechar();
            }
        });
        listar();
        novo();
        pack();
        setLocationRelativeTo(parent);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void listar() {
        modelo.setRowCount(0);
        for (Object[] l : ConsultaMenu.ler(acesso, "SELECT CP.ID_CONSULTA, CP.NOME, CN.NOME FROM CONSULTA_PERSONALIZADA CP "
                + "LEFT JOIN CONSULTA_MENU CN ON CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU WHERE CP.ID_APLICATIVO = ? "
                + "ORDER BY CN.NOME, CP.NOME", aplicativo)) {
            modelo.addRow(l);
        }
    }

    private void exibir() {
        int l = tblConsulta.getSelectedRow();
        if (l >= 0) {
            id = (Integer) modelo.getValueAt(l, 0);
            Object[] c = ConsultaMenu.ler(acesso, "SELECT NOME, ID_CONSULTA_MENU, SQL_CONSULTA FROM CONSULTA_PERSONALIZADA "
                    + "WHERE ID_CONSULTA = ?", id).get(0);
            txtNome.setText((String) c[0]);
            ModeloCadastro.selecionarItemCombo(cmbMenu, String.valueOf(c[1]));
            txtSql.setText(c[2] == null ? "" : c[2].toString());
        }
    }

    private void novo() {
        tblConsulta.clearSelection();
        id = 0;
        txtNome.setText("");
        cmbMenu.setSelectedIndex(-1);
        txtSql.setText("");
    }

    private void salvar() {
        CampoValor menu = (CampoValor) cmbMenu.getSelectedItem();
        String nome = txtNome.getText().trim(), sql = txtSql.getText().trim();
        if (nome.isEmpty() || menu == null || sql.isEmpty()) {
            Util.mensagemAlerta("Informe o nome, o menu e o SQL da consulta!");
        } else if (id == 0 ? ConsultaMenu.gravar(acesso, "INSERT INTO CONSULTA_PERSONALIZADA (ID_CONSULTA, NOME, "
                + "ID_CONSULTA_MENU, SQL_CONSULTA, ID_APLICATIVO) SELECT COALESCE(MAX(ID_CONSULTA), 0) + 1, ?, ?, ?, ? "
                + "FROM CONSULTA_PERSONALIZADA", nome, Integer.valueOf(menu.getId()), sql, aplicativo)
                : ConsultaMenu.gravar(acesso, "UPDATE CONSULTA_PERSONALIZADA SET NOME = ?, ID_CONSULTA_MENU = ?, "
                + "SQL_CONSULTA = ? WHERE ID_CONSULTA = ?", nome, Integer.valueOf(menu.getId()), sql, id)) {
            alterado = true;
            listar();
            novo();
        }
    }

    private void excluir() {
        if (id == 0) {
            Util.mensagemAlerta("Selecione uma consulta!");
        } else if (Util.confirmado("Excluir a consulta " + txtNome.getText() + "?")
                && ConsultaMenu.gravar(acesso, "DELETE FROM CONSULTA_PERSONALIZADA WHERE ID_CONSULTA = ?", id)) {
            alterado = true;
            listar();
            novo();
        }
    }

    private void fechar() {
        dispose();
        if (alterado && callback != null && Util.confirmado("O menu de consultas personalizadas é montado no acesso ao "
                + "sistema. Efetuar logoff agora para atualizá-lo?")) {
            callback.acao();
        }
    }
}
