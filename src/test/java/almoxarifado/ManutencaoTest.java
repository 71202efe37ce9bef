package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.clicar;

import componente.EddyDataSource;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** Gerenciar Materiais, Parâmetros do sistema and Notas da Versão, built as FrmPrincipal builds them. */
public class ManutencaoTest {

    /** Texts of the option panes answered by responder, in order. */
    public static final List<String> avisos = new ArrayList<>();

    /** Waits up to ten seconds for what the screen's own threads do. */
    public static void esperar(BooleanSupplier condicao) {
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("tempo esgotado", condicao.getAsBoolean());
    }

    /** Presses a key on the component, as the keyboard does. */
    public static void tecla(Component c, int codigo) {
        for (KeyListener l : c.getKeyListeners()) {
            l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED));
        }
    }

    private static <T> T dentro(Container c, Class<T> tipo) {
        for (Component f : c.getComponents()) {
            Object r = tipo.isInstance(f) ? f : f instanceof Container ? dentro((Container) f, tipo) : null;
            if (r != null) {
                return tipo.cast(r);
            }
        }
        return null;
    }

    /** On another thread, waits for each modal window holding a component of the type and acts on it on the event thread, as the user would. */
    @SafeVarargs
    public static <T extends Component> void quandoAbrir(Class<T> tipo, Consumer<T>... acoes) {
        Thread t = new Thread(() -> {
            for (Consumer<T> acao : acoes) {
                T c = null;
                for (int i = 0; i < 200 && c == null; i++) {
                    for (Window w : Window.getWindows()) {
                        c = c == null && w.isShowing() ? dentro(w, tipo) : c;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                T achado = c;
                try {
                    SwingUtilities.invokeAndWait(() -> acao.accept(achado));
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** Answers the next option panes with these values (an option's text, or any value to close a message), keeping their texts in avisos. */
    public static void responder(Object... valores) {
        avisos.clear();
        List<Consumer<JOptionPane>> acoes = new ArrayList<>();
        for (Object v : valores) {
            acoes.add(p -> {
                avisos.add(String.valueOf(p.getMessage()));
                p.setValue(v);
            });
        }
        quandoAbrir(JOptionPane.class, acoes.toArray(new Consumer[0]));
    }

    private static String valor(String sql) {
        EddyDataSource.Query q = BancoTeste.acesso().newQuery(sql);
        return q.next() ? q.getString(1) : null;
    }

    private static void material(String id, String nome) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES (?, ?, 'UN')", id, nome);
    }

    @Before
    public void preparar() {
        BancoTeste.sessao();
        BancoTeste.limpar("ESTOQUE_MATERIAL_GERENCIAMENTO", "COMPRA_ITEM", "COMPRA_PEDIDO_ITEM", "RCMS_ITEM", "PATRIMONIO_TOMBAMENTO",
                "ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "LICITACAO_ATAREGISTRO_ITEM", "LICITACAO_PROCESSO_ITEM", "LICITACAO_LOTE_ITEM",
                "LICITACAO_PROCESSO_LOTE", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL");
    }

    @After
    public void sessaoGlobal() {
        Global.desconto = false;
    }

    @Test
    public void ligacaoTrocaOMaterialAntigoPeloNovoEGuardaOHistorico() {
        material("0010023", "CANETA AZUL");
        material("0010024", "CANETA");
        BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '0010023')");
        BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '0010024')");
        BancoTeste.executar("INSERT INTO COMPRA_ITEM (ID_COMPRA, ID_ESTOQUE, ID_MATERIAL) VALUES (7, 1, '0010023')");
        BancoTeste.executar("INSERT INTO LICITACAO_PROCESSO_ITEM (ID_MATERIAL, DESCRICAO) VALUES ('0010023', 'CANETA AZUL')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ESTOQUE, ENTRADA) VALUES (1, 1, 'S')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL) VALUES (1, 1, 1, '0010023')");
        int[] fechou = {0};
        ManMaterial tela = new ManMaterial(BancoTeste.acesso(), new componente.Callback() {
            public void acao() {
                fechou[0]++;
            }
        });
        JTable antigo = campo(tela, "tblItemWest"), novo = campo(tela, "tblItemEast");
        esperar(() -> antigo.getRowCount() == 2 && novo.getRowCount() == 2);

        antigo.setRowSelectionInterval(1, 1);
        novo.setRowSelectionInterval(1, 1);
        clicar(tela, "Criar Ligação");
        assertEquals("Não é possível relacionar o mesmo material!", BancoTeste.ultimaMensagem);
        novo.setRowSelectionInterval(0, 0);
        clicar(tela, "Criar Ligação");
        responder("Sim");
        apertar(tela, "Salvar & Fechar");

        assertEquals(1, fechou[0]);
        assertEquals("0010024", valor("SELECT ID_MATERIAL FROM COMPRA_ITEM"));
        assertEquals("0010024", valor("SELECT ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM"));
        assertEquals("CANETA", valor("SELECT DESCRICAO FROM LICITACAO_PROCESSO_ITEM WHERE ID_MATERIAL = '0010024'"));
        assertEquals("0010024", valor("SELECT LIST(ID_MATERIAL) FROM ESTOQUE_SALDO"));
        assertEquals("0010024", valor("SELECT LIST(ID_MATERIAL) FROM ESTOQUE_MATERIAL"));
        assertEquals("0010023 CANETA AZUL 0010024 CANETA ADMIN", valor("SELECT ID_MATERIAL_ORIGEM || ' ' || NOME_ORIGEM || ' ' || "
                + "ID_MATERIAL_DESTINO || ' ' || NOME_DESTINO || ' ' || USUARIO FROM ESTOQUE_MATERIAL_GERENCIAMENTO"));
    }

    @Test
    public void materiaisNaoUtilizadosSaoListadosERemovidos() {
        material("0010023", "CANETA");
        material("0010024", "BORRACHA");
        material("0010025", "APAGADOR");
        material("0010026", "LAPIS");
        BancoTeste.executar("INSERT INTO RCMS_ITEM (ID_MATERIAL) VALUES ('0010023')");
        BancoTeste.executar("INSERT INTO PATRIMONIO_TOMBAMENTO (ID_MATERIAL) VALUES ('0010026')");
        ManMaterial tela = new ManMaterial(BancoTeste.acesso(), null);
        JTable grid = campo(tela, "tblUnusedItens");
        ((JTabbedPane) campo(tela, "jTabbedPane1")).setSelectedIndex(1);
        esperar(() -> grid.getRowCount() == 2);
        assertEquals("BORRACHA", grid.getValueAt(1, 2));

        grid.setRowSelectionInterval(1, 1);
        clicar(tela, "Remover");
        esperar(() -> grid.getRowCount() == 1);
        assertEquals("APAGADOR", grid.getValueAt(0, 2));
        assertEquals(0, BancoTeste.acesso().nItens("ESTOQUE_MATERIAL", "ID_MATERIAL = '0010024'"));
        assertEquals(3, BancoTeste.acesso().nItens("ESTOQUE_MATERIAL", null));
    }

    @Test
    public void historicoFiltradoPorCodigoOuDescricao() {
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL_GERENCIAMENTO (ID, DATA, ID_MATERIAL_ORIGEM, NOME_ORIGEM, ID_MATERIAL_DESTINO, "
                + "NOME_DESTINO, USUARIO) VALUES (1, '2024-03-05 14:07:09', '0010023', 'CANETA AZUL', '0010024', 'CANETA', 'ANA')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL_GERENCIAMENTO (ID, DATA, ID_MATERIAL_ORIGEM, NOME_ORIGEM, ID_MATERIAL_DESTINO, "
                + "NOME_DESTINO, USUARIO) VALUES (2, '2024-03-06 10:00:00', '0020001', 'LAPIS', '0020002', 'LAPIS HB', 'ANA')");
        ManMaterial tela = new ManMaterial(BancoTeste.acesso(), null);
        JTable grid = campo(tela, "tblGerenciamento");
        ((JTabbedPane) campo(tela, "jTabbedPane1")).setSelectedIndex(2);
        esperar(() -> grid.getRowCount() == 2);
        assertEquals("05/03/2024 14:07:09", grid.getValueAt(0, 0));

        JTextField codigo = campo(tela, "txtMaterial1");
        codigo.setText("0010024");
        tecla(codigo, KeyEvent.VK_ENTER);
        esperar(() -> grid.getRowCount() == 1);
        assertEquals("001.0023", grid.getValueAt(0, 2));

        JTextField descricao = campo(tela, "txtDescricao1");
        descricao.setText("hb");
        tecla(descricao, KeyEvent.VK_ENTER);
        esperar(() -> grid.getRowCount() == 1 && "LAPIS".equals(grid.getValueAt(0, 3)));
    }

    /** The dialog opened on a table without parameter rows; it leaves the session's row in place for the tests that follow. */
    private static DlgParametro dlgParametro() {
        BancoTeste.limpar("ESTOQUE_PARAMETRO");
        return new DlgParametro(BancoTeste.acesso(), null);
    }

    private static AbstractButton botao(Container tela, String texto) {
        return (AbstractButton) achar(tela, texto);
    }

    @Test
    public void parametrosCriadosAoAbrirESalvosNoOk() {
        DlgParametro dlg = dlgParametro();
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_PARAMETRO", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = '010101' AND ID_ESTOQUE = 1"));
        botao(dlg, "Inserir desconto na entrada de materiais *").setSelected(true);
        ((JTextComponent) achar(dlg, "NOME_1")).setText("ANA");
        botao(dlg, "F6 - Ok").doClick();

        assertTrue(Global.desconto);
        assertEquals("S ANA", valor("SELECT DESCONTO || ' ' || NOME_1 FROM ESTOQUE_PARAMETRO"));
        dlg = new DlgParametro(BancoTeste.acesso(), null);
        assertEquals("ANA", ((JTextComponent) achar(dlg, "NOME_1")).getText());
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_PARAMETRO", null));
    }

    @Test
    public void atualizarEstoquesDosMovimentos() {
        material("0010023", "CANETA");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ESTOQUE, ENTRADA) VALUES (1, 2, 'S')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL) VALUES (1, 1, 1, '0010023')");
        DlgParametro dlg = dlgParametro();
        botao(dlg, "Atualizar estoques dos movimentos").doClick();
        esperar(dlg::isShowing);
        dlg.dispose();
        assertEquals("Atualização realizada com sucesso!", BancoTeste.ultimaMensagem);
        assertEquals("2", valor("SELECT ID_ESTOQUE FROM ESTOQUE_MOVIMENTO_ITEM"));
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_SALDO", "ID_ESTOQUE = 2 AND ID_MATERIAL = '0010023'"));
    }

    @Test
    public void atualizarLotesEmBranco() {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ESTOQUE, ENTRADA) VALUES (1, 1, 'S')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, LOTE) VALUES (1, 1, NULL)");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, LOTE) VALUES (2, 1, 'L1')");
        botao(dlgParametro(), "Atualizar lotes em branco").doClick();
        assertEquals("Finalizado com sucesso!", BancoTeste.ultimaMensagem);
        assertEquals("|L1", valor("SELECT LIST(LOTE, '|') FROM (SELECT LOTE FROM ESTOQUE_MOVIMENTO_ITEM ORDER BY ID_ITEM)"));
    }

    @Test
    public void copiarParametrosDoExercicioAnterior() {
        int anterior = Calendar.getInstance().get(Calendar.YEAR) - 1;
        DlgParametro dlg = dlgParametro();
        BancoTeste.executar("INSERT INTO ESTOQUE_PARAMETRO (ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE, LIBERAR_OF, MES_FECHADO) VALUES (?, '010101', 1, 'S', '??')",
                anterior);
        botao(dlg, "Copiar parâmetros do exercício anterior").doClick();
        assertTrue(BancoTeste.ultimaMensagem.startsWith("Parâmetros salvos com sucesso"));
        assertEquals("S", valor("SELECT LIBERAR_OF FROM ESTOQUE_PARAMETRO WHERE ID_EXERCICIO = " + Global.exercicio));
    }

    @Test
    public void notasDaVersao() {
        DlgNotaVersao dlg = new DlgNotaVersao(null);
        String texto = ((JTextComponent) campo(dlg, "txtNotas")).getText();
        assertTrue(texto, texto.matches("Versão " + Global.versao.getVersao() + "\n-+\n\\S[^-]+"));
        assertEquals("versão " + Global.versao.getVersao(), ((javax.swing.JLabel) campo(dlg, "lblVersao")).getText());
    }
}
