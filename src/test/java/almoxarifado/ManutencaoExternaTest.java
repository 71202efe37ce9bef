package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;

import comum.cadastro.UsuarioAdministracaoCad;
import componente.Acesso;
import componente.Callback;
import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import eddydata.UsuarioPermissao;
import eddydata.calculadora.Interface;
import eddydata.usuario.v2.DlgUsuario;
import eddydata.usuario.v2.UsuarioCad;
import java.awt.Container;
import java.awt.Window;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The outside screens of the Manutenção and Consultar menus, built as FrmPrincipal builds them. */
public class ManutencaoExternaTest {

    private final Acesso acesso = BancoTeste.acesso();
    private int chamadas;
    private final Callback callback = new Callback() {
        public void acao() {
            chamadas++;
        }
    };

    @Before
    public void preparar() {
        BancoTeste.sessao();
    }

    private static void digitar(Container tela, String campo, String texto) {
        ((JTextField) achar(tela, campo)).setText(texto);
    }

    private static JTable tabela(Container c) {
        return c instanceof JTable ? (JTable) c : java.util.Arrays.stream(c.getComponents()).filter(f -> f instanceof Container)
                .map(f -> tabela((Container) f)).filter(t -> t != null).findFirst().orElse(null);
    }

    /** The first column of the first row, as text; null when there is no row. */
    private String valor(String sql, Object... p) throws SQLException {
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            for (int i = 0; i < p.length; i++) {
                ps.setObject(i + 1, p[i]);
            }
            ResultSet rs = ps.executeQuery();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void consultaSalvaEmMenuEExecutada() throws SQLException {
        BancoTeste.limpar("CONSULTA_PERSONALIZADA", "CONSULTA_MENU");
        ConsultaMenu menu = new ConsultaMenu(acesso, callback, "ALMOXARIFADO");
        digitar(menu, "NOME", "Estoques");
        apertar(menu, "Incluir");
        FrmConsultaPersonalizada frm = new FrmConsultaPersonalizada(null, acesso, Global.exercicio, "ALMOXARIFADO", "ADMIN", -1, "", "010101");
        frm.setCallback(callback);
        digitar(frm, "NOME", "Estoques do órgão");
        ((JComboBox) achar(frm, "MENU")).setSelectedIndex(0);
        ((javax.swing.JTextArea) achar(frm, "SQL")).setText("select ID_ESTOQUE, NOME from ESTOQUE where ID_ORGAO = :ORGAO");
        apertar(frm, "Salvar");
        apertar(frm, "Fechar");
        assertEquals(1, chamadas);

        tabela(menu).setRowSelectionInterval(0, 0);
        apertar(menu, "Excluir");
        assertEquals("Este menu possui consultas e não pode ser excluído!", BancoTeste.ultimaMensagem);
        apertar(menu, "Fechar");
        assertEquals(2, chamadas);

        int id = Integer.parseInt(valor("SELECT ID_CONSULTA FROM CONSULTA_PERSONALIZADA CP JOIN CONSULTA_MENU CN ON "
                + "CP.ID_CONSULTA_MENU = CN.ID_CONSULTA_MENU WHERE CP.ID_APLICATIVO = 'ALMOXARIFADO' AND CN.NOME = 'Estoques'"));
        FrmExibirConsultaPersonalizada dlg = new FrmExibirConsultaPersonalizada(null, acesso, id, Global.exercicio, "ALMOXARIFADO",
                "ADMIN", Global.Competencia.mes, "", "010101");
        assertEquals("Estoques do órgão", dlg.getTitle());
        assertEquals(1, tabela(dlg.getContentPane()).getRowCount());
        assertEquals("ALMOXARIFADO CENTRAL", tabela(dlg.getContentPane()).getValueAt(0, 1));
    }

    @Test
    public void usuarioIncluidoComEstoqueEntraPeloLogin() throws SQLException {
        BancoTeste.executar("DELETE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO > 1");
        BancoTeste.executar("DELETE FROM USUARIO WHERE ID_USUARIO > 1");
        DlgUsuario jan = new DlgUsuario(null, acesso, new UsuarioPermissao(acesso, 0).getPermissao(), "ALMOXARIFADO", 0, "010101", "ADMIN");
        jan.setInterfaceDadosExtra(new UsuarioAdministracaoCad(acesso, Global.exercicio, "010101"));
        apertar(jan, "Novo");
        digitar(jan, "LOGIN", "maria");
        digitar(jan, "NOME", "Maria");
        digitar(jan, "SENHA", "123");
        ((JComboBox) achar(jan, "ESTOQUE")).setSelectedIndex(1);
        apertar(jan, "Salvar");

        String id = valor("select ID_USUARIO from USUARIO where upper(LOGIN) = upper(?) and SENHA = ?", "MARIA", "123");
        assertEquals("1", valor("select ID_ESTOQUE from ADMINISTRACAO_USUARIO where ID_USUARIO = ? and ID_EXERCICIO = ?", id, Global.exercicio));

        jan = new DlgUsuario(null, acesso, new UsuarioPermissao(acesso, 1).getPermissao(), "ALMOXARIFADO", 1, "010101", "maria");
        assertEquals(1, tabela(jan.getContentPane()).getRowCount());
    }

    @Test
    public void usuarioAlteraPropriaSenha() throws Exception {
        BancoTeste.executar("UPDATE OR INSERT INTO USUARIO (ID_USUARIO, LOGIN, NOME, SENHA, ID_PERFIL) VALUES (50, 'joao', 'Joao', 'velha', 1)");
        SwingUtilities.invokeLater(() -> UsuarioCad.alterarCadastroUsuario(null, acesso, "ALMOXARIFADO", "010101", 50, 1));
        Window dlg = null;
        for (int i = 0; dlg == null && i < 100; i++) {
            Thread.sleep(50);
            dlg = java.util.Arrays.stream(Window.getWindows()).filter(w -> w instanceof UsuarioCad && w.isShowing()).findFirst().orElse(null);
        }
        Container tela = (Container) dlg;
        SwingUtilities.invokeAndWait(() -> {
            digitar(tela, "NOME", "João Silva");
            digitar(tela, "SENHA_ATUAL", "errada");
            digitar(tela, "SENHA_NOVA", "nova");
            digitar(tela, "SENHA_CONFIRMA", "nova");
            apertar(tela, "Salvar");
            assertEquals("A senha atual não confere!", BancoTeste.ultimaMensagem);
            digitar(tela, "SENHA_ATUAL", "velha");
            apertar(tela, "Salvar");
        });
        assertFalse(dlg.isDisplayable());
        assertEquals("João Silva", valor("select NOME from USUARIO where ID_USUARIO = 50 and SENHA = 'nova'"));
    }

    @Test
    public void calculadoraCalculaOQueSeDigita() {
        Interface calc = new Interface();
        JTextField conta = (JTextField) achar(calc, "CONTA");
        conta.setText("2 + 3 * (4 - 1,5)");
        conta.postActionEvent();
        assertEquals("9,5", conta.getText());
        conta.setText(conta.getText() + " / 0");
        conta.postActionEvent();
        assertEquals("9,5 / 0", conta.getText());
    }
}
