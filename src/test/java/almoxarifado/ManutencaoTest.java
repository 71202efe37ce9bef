/*
 * Before each test, preparar opens the session and empties the material table together with the
 * tables that carry material ids, so each test inserts only the rows it needs. Lists that
 * ManMaterial fills are awaited with esperar, and results are checked through private fields read
 * by campo and rows read by linha. sessaoGlobal turns Global.desconto off after each test because
 * the parameter dialog's Ok can set it.
 */
package almoxarifado;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.clicar;
import static teste.BancoTeste.esperar;
import static teste.BancoTeste.linha;
import static teste.BancoTeste.responder;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.List;
import javax.swing.AbstractButton;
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

    /**
     * Every material added here gets unit UN and no group.
     */
    private static void material(String id, String nome) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES (?, ?, 'UN')", id, nome);
    }

    @Before
    public void preparar() {
        BancoTeste.sessao();
        // ESTOQUE_MATERIAL comes last, after every listed table that carries material ids.
        BancoTeste.limpar("ESTOQUE_MATERIAL_GERENCIAMENTO", "COMPRA_ITEM", "COMPRA_PEDIDO_ITEM", "RCMS_ITEM", "PATRIMONIO_TOMBAMENTO",
                "ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "LICITACAO_ATAREGISTRO_ITEM", "LICITACAO_PROCESSO_ITEM", "LICITACAO_LOTE_ITEM",
                "LICITACAO_PROCESSO_LOTE", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL");
    }

    @After
    public void sessaoGlobal() {
        // DlgParametro's Ok sets Global.desconto, so it is reset and later tests start without the
        // discount.
        Global.desconto = false;
    }

    @Test
    public void ligacaoTrocaOMaterialAntigoPeloNovoEGuardaOHistorico() {
        // 0010023 is the old material, used in a purchase, a bid item, a stock balance and a
        // movement, and 0010024 is the one that replaces it.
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
        // Both tables have to list the two materials before any row is selected.
        esperar(() -> antigo.getRowCount() == 2 && novo.getRowCount() == 2);

        // As the results below show, left row 1 is 0010023 and right row 0 is 0010024; picking row
        // 1 on both sides first picks the same material.
        antigo.setRowSelectionInterval(1, 1);
        novo.setRowSelectionInterval(1, 1);
        clicar(tela, "Criar Ligação");
        // Linking a material to itself is refused with this message.
        assertEquals("Não é possível relacionar o mesmo material!", BancoTeste.ultimaMensagem);
        novo.setRowSelectionInterval(0, 0);
        clicar(tela, "Criar Ligação");
        // Answers Sim to the confirmation the link asks for.
        responder("Sim");
        // Saving applies the link and closes the screen, which runs the callback once.
        apertar(tela, "Salvar & Fechar");

        assertEquals(1, fechou[0]);
        // The old code is replaced in every table that used it, and the bid item takes the new
        // name. The old material and its balance are gone, and the link is logged with both codes,
        // both names and the user ADMIN.
        assertEquals(asList("0010024"), linha("SELECT ID_MATERIAL FROM COMPRA_ITEM"));
        assertEquals(asList("0010024"), linha("SELECT ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM"));
        assertEquals(asList("CANETA"), linha("SELECT DESCRICAO FROM LICITACAO_PROCESSO_ITEM WHERE ID_MATERIAL = '0010024'"));
        assertEquals(asList("0010024"), linha("SELECT LIST(ID_MATERIAL) FROM ESTOQUE_SALDO"));
        assertEquals(asList("0010024"), linha("SELECT LIST(ID_MATERIAL) FROM ESTOQUE_MATERIAL"));
        assertEquals(asList("0010023 CANETA AZUL 0010024 CANETA ADMIN"), linha("SELECT ID_MATERIAL_ORIGEM || ' ' || NOME_ORIGEM || ' ' || "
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
        // Tab 1 lists only the unused materials, BORRACHA and APAGADOR: CANETA has a requisition
        // item and LAPIS a patrimony entry. BORRACHA is row 1.
        esperar(() -> grid.getRowCount() == 2);
        assertEquals("BORRACHA", grid.getValueAt(1, 2));

        grid.setRowSelectionInterval(1, 1);
        clicar(tela, "Remover");
        esperar(() -> grid.getRowCount() == 1);
        assertEquals("APAGADOR", grid.getValueAt(0, 2));
        // Acesso.desfazer is called on the session connection before counting. The removal of
        // 0010024 must still show afterwards, leaving 3 of the 4 materials.
        componente.Acesso.desfazer(BancoTeste.acesso().getConexao(), false);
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
        // DATA shows as dd/MM/yyyy HH:mm:ss, and row 0 is the earlier link.
        assertEquals("05/03/2024 14:07:09", grid.getValueAt(0, 0));

        JTextField codigo = campo(tela, "txtMaterial1");
        // The text 001002 is set without events, and then 4 is typed with key events, so the
        // filter's listeners run on 0010024. That keeps the link whose destination is 0010024, and
        // column 2 shows its origin 0010023 as 001.0023.
        codigo.setText("001002");
        digitar(codigo, '4');
        esperar(() -> grid.getRowCount() == 1);
        assertEquals("001.0023", grid.getValueAt(0, 2));

        JTextField descricao = campo(tela, "txtDescricao1");
        // "hb" matches LAPIS HB in either case and keeps the second link, whose origin name LAPIS
        // sits in column 3.
        descricao.setText("h");
        digitar(descricao, 'b');
        esperar(() -> grid.getRowCount() == 1 && "LAPIS".equals(grid.getValueAt(0, 3)));
    }

    /** Types a character at the end of the field as the keyboard does: the key is pressed, the character inserted, the key released. */
    private static void digitar(JTextField campo, char c) {
        // The listeners are called directly rather than through the event queue, so they run at
        // once on this thread. The same event serves as both press and release, and no KEY_TYPED
        // is sent.
        KeyEvent tecla = new KeyEvent(campo, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(c), c);
        for (KeyListener l : campo.getKeyListeners()) {
            l.keyPressed(tecla);
        }
        // The text changes between press and release, so a listener acting on release sees the new
        // character.
        campo.setText(campo.getText() + c);
        for (KeyListener l : campo.getKeyListeners()) {
            l.keyReleased(tecla);
        }
    }

    @Test
    public void grupoEscolhidoListaSoOsSeusMateriais() throws InterruptedException {
        BancoTeste.limpar("ESTOQUE_GRUPO");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME) VALUES (1, 'ESCRITORIO')");
        // CANETA is in group 1, while LAPIS has no group.
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010023', 1, 'CANETA', 'UN')");
        material("0020001", "LAPIS");
        ManMaterial tela = new ManMaterial(BancoTeste.acesso(), null);
        JTable antigo = campo(tela, "tblItemWest");
        esperar(() -> antigo.getRowCount() == 2);
        ((javax.swing.JComboBox<?>) campo(tela, "cmbGroupWest")).setSelectedIndex(1);
        // Waits for the filter thread t1 to end, then allows the table another 500 ms to show its
        // result.
        esperar(() -> !((Thread) campo(tela, "t1")).isAlive());
        Thread.sleep(500);
        assertEquals(1, antigo.getRowCount());
        // vectorWest holds the codes listed on the left.
        assertEquals(asList("0010023"), campo(tela, "vectorWest"));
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
        // Opening the dialog created the parameter row for the current exercise, organ '010101'
        // and stock 1.
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_PARAMETRO", "ID_EXERCICIO = " + Global.exercicio + " AND ID_ORGAO = '010101' AND ID_ESTOQUE = 1"));
        botao(dlg, "Inserir desconto na entrada de materiais *").setSelected(true);
        ((JTextComponent) achar(dlg, "NOME_1")).setText("ANA");
        // Ok saves the check box as DESCONTO 'S' together with NOME_1, and sets Global.desconto.
        botao(dlg, "F6 - Ok").doClick();

        assertTrue(Global.desconto);
        assertEquals(asList("S ANA"), linha("SELECT DESCONTO || ' ' || NOME_1 FROM ESTOQUE_PARAMETRO"));
        // Reopened, the dialog reads NOME_1 back and adds no second row.
        dlg = new DlgParametro(BancoTeste.acesso(), null);
        assertEquals("ANA", ((JTextComponent) achar(dlg, "NOME_1")).getText());
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_PARAMETRO", null));
    }

    @Test
    public void atualizarEstoquesDosMovimentos() throws Exception {
        material("0010023", "CANETA");
        // The movement is on stock 2, but its item says stock 1.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ESTOQUE, ENTRADA) VALUES (1, 2, 'S')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL) VALUES (1, 1, 1, '0010023')");
        DlgParametro dlg = dlgParametro();
        botao(dlg, "Atualizar estoques dos movimentos").doClick();
        // Waits until the dialog is showing and then disposes it on the event thread before the
        // outcome is read.
        esperar(dlg::isShowing);
        SwingUtilities.invokeAndWait(dlg::dispose);
        assertEquals("Atualização realizada com sucesso!", BancoTeste.ultimaMensagem);
        // The item takes its movement's stock, 2, and a balance row exists for the material there.
        assertEquals(asList(2), linha("SELECT ID_ESTOQUE FROM ESTOQUE_MOVIMENTO_ITEM"));
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_SALDO", "ID_ESTOQUE = 2 AND ID_MATERIAL = '0010023'"));
    }

    @Test
    public void atualizarLotesEmBranco() {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ESTOQUE, ENTRADA) VALUES (1, 1, 'S')");
        // One item has no lot and the other has L1.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, LOTE) VALUES (1, 1, NULL)");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, LOTE) VALUES (2, 1, 'L1')");
        botao(dlgParametro(), "Atualizar lotes em branco").doClick();
        assertEquals("Finalizado com sucesso!", BancoTeste.ultimaMensagem);
        // LIST leaves NULLs out, so the empty segment before | shows that the blank lot became an
        // empty string, while L1 stays as it was.
        assertEquals(asList("|L1"), linha("SELECT LIST(LOTE, '|') FROM (SELECT LOTE FROM ESTOQUE_MOVIMENTO_ITEM ORDER BY ID_ITEM)"));
    }

    @Test
    public void copiarParametrosDoExercicioAnterior() {
        int anterior = Global.exercicio - 1;
        DlgParametro dlg = dlgParametro();
        // The previous year has stock 1 with LIBERAR_OF 'S'. Stock 2 has a row only in the current
        // year, and it reads N after the copy.
        BancoTeste.executar("INSERT INTO ESTOQUE_PARAMETRO (ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE, LIBERAR_OF, MES_FECHADO) VALUES (?, '010101', 1, 'S', '??')",
                anterior);
        BancoTeste.executar("INSERT INTO ESTOQUE_PARAMETRO (ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE) VALUES (?, '010101', 2)", Global.exercicio);
        botao(dlg, "Copiar parâmetros do exercício anterior").doClick();
        assertTrue(BancoTeste.ultimaMensagem.startsWith("Parâmetros salvos com sucesso"));
        List<Object> copiados = linha("SELECT LIST(ID_ESTOQUE || ' ' || LIBERAR_OF, '|') FROM (SELECT * FROM ESTOQUE_PARAMETRO "
                + "WHERE ID_EXERCICIO = ? ORDER BY ID_ESTOQUE)", Global.exercicio);
        // Stock 2's row is deleted before the assertion, so a failure does not leave it behind for
        // later tests.
        BancoTeste.executar("DELETE FROM ESTOQUE_PARAMETRO WHERE ID_ESTOQUE = 2");
        assertEquals(asList("1 S|2 N"), copiados);
    }

    @Test
    public void notasDaVersao() {
        DlgNotaVersao dlg = new DlgNotaVersao(null);
        String texto = ((JTextComponent) campo(dlg, "txtNotas")).getText();
        // The text has to be "Versão" and the version, then a line of dashes, then text that
        // starts with a non-space and holds no dash.
        assertTrue(texto, texto.matches("Versão " + Global.versao.getVersao() + "\n-+\n\\S[^-]+"));
        assertEquals("versão " + Global.versao.getVersao(), ((javax.swing.JLabel) campo(dlg, "lblVersao")).getText());
    }
}
