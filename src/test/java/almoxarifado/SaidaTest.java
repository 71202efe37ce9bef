/*
 * Checks exits of stock 1 through the Saida listing and the SaidaCad form: new, edited, deleted in
 * a closed and an open month, imported from or refused for a requisition (RRM), and transferred to
 * another stock. dados seeds 10 pens at 2 and 5 pencils at 1, so the expected totals and balances
 * follow from those numbers. Modal confirmations are answered by aoAbrir, which is armed before
 * the click that opens them because that click blocks until the dialog closes. fim resets the
 * shared month setting and removes the stocks created by the transfer test.
 */
package almoxarifado;

import static comum.FuncaoTest.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static teste.BancoTeste.acesso;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.executar;
import static teste.BancoTeste.form;
import static teste.BancoTeste.grade;
import static teste.BancoTeste.linha;
import static teste.BancoTeste.sair;
import static teste.BancoTeste.tecla;

import componente.Util;
import comum.Funcao;
import eddydata.modelo.ModeloCadastro;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.sql.Date;
import java.util.Arrays;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import teste.BancoTeste;

/** Exits typed through the Saida panel and SaidaCad: new, edited, deleted, imported from a requisition, refused, transferred. */
public class SaidaTest {

    /**
     * Fails a test stuck on an unanswered modal dialog after 60 seconds.
     */
    @Rule
    public Timeout tempo = Timeout.seconds(60);
    /**
     * 10th of the competence month as dd/MM/yyyy, matching the date used for seeded movements.
     */
    private String dia;

    /** What a window does before its button is clicked. */
    public interface Acao {

        void em(Window w) throws Exception;
    }

    /** Once a window holding the button shows (a modal dialog the code waits on), runs antes on it and clicks the button. */
    public static void aoAbrir(String botao, Acao antes) {
        Thread t = new Thread(() -> {
            for (int i = 0; i < 400; i++) {
                for (Window w : Window.getWindows()) {
                    Component b = w.isShowing() ? achar(w, botao) : null;
                    if (b instanceof AbstractButton) {
                        // Swing components are touched only on the event thread, so the work is
                        // queued there instead of run on the polling thread.
                        SwingUtilities.invokeLater(() -> {
                            try {
                                if (antes != null) {
                                    antes.em(w);
                                }
                            } catch (Exception e) {
                                // Checked exceptions from antes cannot leave the Runnable, so they
                                // are rethrown unchecked on the event thread.
                                throw new IllegalStateException(e);
                            }
                            ((AbstractButton) b).doClick();
                        });
                        return;
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /**
     * Balance of material 0010001 only, in the given stock.
     */
    private static double saldo(int estoque) {
        return Funcao.getSaldoMaterial(acesso(), "0010001", estoque, Global.exercicio, Global.Orgao.id);
    }

    /**
     * Clicks the button held in the form field with this name, such as btnSalvar, rather than a
     * button found by its label.
     */
    private static void clicar(Object form, String botao) throws Exception {
        ((AbstractButton) campo(form, botao)).doClick();
    }

    /** A movement of stock 1 dated dia for destination 5, with items given as material, quantity, unit cost. */
    private void movimento(int id, String entrada, String documento, Object... itens) {
        executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, "
                + "RECEBEDOR, ID_DESTINO) VALUES (?, '010101', ?, 1, ?, ?, 'B', ?, 'ANA', 5)", id, Global.exercicio,
                Date.valueOf(Global.exercicio + "-" + Global.Competencia.mes + "-10"), entrada, documento);
        for (int i = 0; i < itens.length; i += 3) {
            executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL, "
                    + "LOTE) VALUES (?, ?, 1, ?, ?, ?, ?, '')", id * 10 + i, id, itens[i], itens[i + 1], itens[i + 2],
                    ((Integer) itens[i + 1]) * (Double) itens[i + 2]);
        }
    }

    /**
     * Open requisition, situation 'A', asking for one material for destination 5 with requester
     * ANA.
     */
    private static void requisicao(int id, String documento, String material, int quantidade) {
        executar("INSERT INTO RRM_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, TIPO, ID_DESTINO, DOCUMENTO, REQUERENTE, "
                + "JUSTIFICATIVA, SITUACAO) VALUES (?, '010101', ?, 1, 'B', 5, ?, 'ANA', 'AULA', 'A')", id, Global.exercicio, documento);
        executar("INSERT INTO RRM_MOVIMENTO_ITEM (ID_MOVIMENTO, ID_MATERIAL, QUANTIDADE) VALUES (?, ?, ?)", id, material, quantidade);
    }

    /**
     * Fills the header fields of a new exit except its items, which each test adds itself.
     */
    private SaidaCad incluir(Saida saida, String documento) throws Exception {
        BancoTeste.clicar(saida, "Incluir");
        SaidaCad cad = form(saida, SaidaCad.class);
        ((JTextField) campo(cad, "txtData")).setText(dia);
        ((JTextField) campo(cad, "txtDocumento")).setText(documento);
        ((JTextField) campo(cad, "txtRecebedor")).setText("JOSE");
        ((JTextField) campo(cad, "txtCodDestino")).setText("5");
        return cad;
    }

    @Before
    public void dados() {
        BancoTeste.sessao();
        // Turns every optional behaviour off so each test opts in to the one it checks.
        Global.custoMedioPonderado = Global.grupoGratuito = Global.listaRRM = Global.pesquisarLote = false;
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_DESTINO",
                "ESTOQUE_GRUPO_GRATUITO", "RRM_MOVIMENTO_ITEM", "RRM_MOVIMENTO", "RRM_MENSAGEM");
        // No month is closed unless a test closes one.
        executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = NULL");
        for (String[] m : new String[][]{{"0010001", "CANETA"}, {"0010002", "LAPIS"}, {"0010003", "BORRACHA"}}) {
            executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES (?, ?, 'UN')", (Object[]) m);
            executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, ?)", m[0]);
        }
        executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (5, 'ESCOLA', 1)");
        dia = String.format("10/%02d/%d", Global.Competencia.mes, Global.exercicio);
        movimento(90001, "S", "NF1", "0010001", 10, 2.0, "0010002", 5, 1.0);
    }

    /** Leaves the session, the settings and the stocks as the other tests expect them. */
    @After
    public void fim() {
        BancoTeste.sessao();
        Global.listaRRM = false;
        executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = NULL");
        // The transfer test creates stocks 2 and 3.
        executar("DELETE FROM ESTOQUE WHERE ID_ESTOQUE IN (2, 3)");
    }

    /**
     * The header is saved as soon as the first item is entered, with ENTRADA N, SAIDA_AUTOMATICA N
     * and type B. Saving 4 pens lists 4 × 2 = 8,00 and lowers the balance from 10 to 6. Cancelling
     * a second draft deletes it, so the grid keeps one row and the balance stays 6.
     */
    @Test
    public void novaSaidaGravaOCabecalhoNoPrimeiroItemEOCancelarApagaORascunho() throws Exception {
        Saida saida = new Saida(acesso(), null, 0);
        SaidaCad cad = incluir(saida, "DOC1");
        item(cad, "001.0001", "4", "");
        assertEquals(Arrays.asList("N", "N", "B"), linha("SELECT ENTRADA, SAIDA_AUTOMATICA, TIPO FROM ESTOQUE_MOVIMENTO WHERE DOCUMENTO = 'DOC1'"));
        clicar(cad, "btnSalvar");

        assertNull(form(saida, SaidaCad.class));
        assertEquals(Arrays.asList(dia, "DOC1", "ESCOLA", "JOSE", "8,00"), grade(saida.getTabelaListagem(), 0, 5));
        assertEquals(6, saldo(1), 0);

        cad = incluir(saida, "DOC2");
        item(cad, "001.0001", "1", "");
        clicar(cad, "btnCancelar");
        assertEquals(1, saida.getTabelaListagem().getRowCount());
        assertEquals(6, saldo(1), 0);
    }

    @Test
    public void alteracaoMudaCabecalhoEItensSemAnteciparADataDeOutroUsuario() throws Exception {
        movimento(90010, "N", "DOC9", "0010001", 4, 2.0, "0010002", 2, 1.0);
        Saida saida = new Saida(acesso(), null, 0);
        BancoTeste.clicar(saida, "Alterar");
        SaidaCad cad = form(saida, SaidaCad.class);
        JTextField data = (JTextField) campo(cad, "txtData");
        // Turned off after the form opens, so the earlier-date rule applies to the edit.
        Global.administrador = false;
        // The 5th is before the stored 10th, so the date is refused and put back.
        data.setText(String.format("05/%02d/%d", Global.Competencia.mes, Global.exercicio));
        sair(data);
        assertEquals("A data alterada não pode ser anterior à data original da saída!", BancoTeste.ultimaMensagem);
        assertEquals(dia, data.getText());

        ((JTextField) campo(cad, "txtRecebedor")).setText("MARIA");
        JTable tbl = (JTable) campo(cad, "tblItem");
        tbl.setRowSelectionInterval(0, 0);
        BancoTeste.clicar(cad, "Alterar");
        tbl.editCellAt(0, 0);
        ((JTextField) campo(cad, "edtQuant")).setText("6");
        tbl.getCellEditor().stopCellEditing();
        // Moving down after editing commits the new quantity of 6 before row 1 is removed. The
        // remaining item then totals 6 × 2 = 12,00.
        tecla(tbl, KeyEvent.VK_DOWN);
        tbl.setRowSelectionInterval(1, 1);
        aoAbrir("Sim", null);
        BancoTeste.clicar(cad, "Remover");
        clicar(cad, "btnSalvar");

        assertEquals(Arrays.asList(dia, "DOC9", "ESCOLA", "MARIA", "12,00"), grade(saida.getTabelaListagem(), 0, 5));
        assertEquals(Arrays.asList("0010001", 6.0, 12.0, 1L), linha("SELECT ID_MATERIAL, QUANTIDADE, VL_TOTAL, COUNT(*) OVER () "
                + "FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = 90010"));
    }

    /**
     * Exit 90010 serves requisition 77 with 4 pens, so the balance is 6. While its month is
     * closed, deleting it only brings up a message that OK dismisses. Once reopened, deletion
     * restores 10, sets the requisition back to 'A' and clears its messages.
     */
    @Test
    public void exclusaoRecusadaNoMesEncerradoEDevolveARequisicaoAtendida() throws Exception {
        requisicao(77, "RRM7", "0010001", 4);
        executar("UPDATE RRM_MOVIMENTO SET SITUACAO = 'T'");
        executar("INSERT INTO RRM_MENSAGEM (ID_MENSAGEM, ID_MOVIMENTO, MENSAGEM) VALUES (1, 77, 'ATENDIDA')");
        movimento(90010, "N", "RRM7", "0010001", 4, 2.0);
        executar("UPDATE ESTOQUE_MOVIMENTO SET SAIDA_RRM = 'S', ID_MOVIMENTO_RRM = 77 WHERE ID_MOVIMENTO = 90010");
        int m = Global.Competencia.mes - 1;
        // Builds MES_FECHADO for the zero-based month m as two characters, each 64 with one bit
        // set. For mes 3, m = 2 gives 64 | 4 = 'D' followed by '@'. Months from 7 on set their bit
        // in the second character.
        executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = ?", m < 6 ? (char) (64 | 1 << m) + "@" : "@" + (char) (64 | 1 << m - 6));
        Saida saida = new Saida(acesso(), null, 0);
        aoAbrir("OK", null);
        BancoTeste.clicar(saida, "Excluir");
        assertEquals(6, saldo(1), 0);

        executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = NULL");
        BancoTeste.clicar(saida, "Excluir");
        assertEquals(0, saida.getTabelaListagem().getRowCount());
        assertEquals(10, saldo(1), 0);
        assertEquals(Arrays.asList("A", 0L), linha("SELECT SITUACAO, (SELECT COUNT(*) FROM RRM_MENSAGEM) FROM RRM_MOVIMENTO"));
    }

    /**
     * Requisition RRM1 asks for 3 pens, 2 pencils and 2 erasers. Erasers have no balance, so they
     * are left out with a message. The pencil row is removed, confirmed with Sim and saved with a
     * message through Salvar, leaving 3 × 2 = 6,00 for ANA. The requisition ends in 'P' with both
     * messages.
     */
    @Test
    public void requisicaoImportadaPeloDocumentoSaiComOQueTemSaldoEORetiradoVaiComoMensagem() throws Exception {
        requisicao(77, "RRM1", "0010001", 3);
        executar("INSERT INTO RRM_MOVIMENTO_ITEM (ID_MOVIMENTO, ID_MATERIAL, QUANTIDADE) VALUES (77, '0010002', 2)");
        executar("INSERT INTO RRM_MOVIMENTO_ITEM (ID_MOVIMENTO, ID_MATERIAL, QUANTIDADE) VALUES (77, '0010003', 2)");
        Global.listaRRM = true;
        Saida saida = new Saida(acesso(), null, 0);
        SaidaCad cad = incluir(saida, "RRM1");
        sair((Component) campo(cad, "txtDocumento"));
        assertTrue(BancoTeste.ultimaMensagem.contains("''001.0003 - BORRACHA'',\n não possui saldo em estoque"));
        ((JTable) campo(cad, "tblItem")).setRowSelectionInterval(1, 1);
        aoAbrir("Sim", null);
        aoAbrir("Salvar", null);
        BancoTeste.clicar(cad, "Remover");
        clicar(cad, "btnSalvar");

        assertEquals(Arrays.asList(dia, "RRM1", "ESCOLA", "ANA", "6,00"), grade(saida.getTabelaListagem(), 0, 5));
        assertEquals(Arrays.asList("S", 77, "AULA"), linha("SELECT SAIDA_RRM, ID_MOVIMENTO_RRM, JUSTIFICATIVA FROM ESTOQUE_MOVIMENTO WHERE ENTRADA = 'N'"));
        assertEquals(Arrays.asList("P", 2L), linha("SELECT R.SITUACAO, COUNT(*) FROM RRM_MOVIMENTO R INNER JOIN RRM_MENSAGEM M ON "
                + "M.ID_MOVIMENTO = R.ID_MOVIMENTO WHERE M.MENSAGEM = 'O MATERIAL ''''001.0003 - BORRACHA'''', NÃO POSSUI SALDO EM ESTOQUE.' "
                + "OR M.MENSAGEM STARTING WITH 'ITEM ''''001.0002 - LAPIS' GROUP BY 1"));
    }

    @Test
    public void requisicaoRecusadaGuardaAMensagemEFechaOFormulario() throws Exception {
        requisicao(78, "RRM2", "0010001", 1);
        // Answers no only to the import question and yes to every other dialog, which leads into
        // the refusal.
        Util.dialogo = (texto, tipo) -> !texto.startsWith("Deseja importar");
        Saida saida = new Saida(acesso(), null, 0);
        SaidaCad cad = incluir(saida, "RRM2");
        // Types the refusal text into the message dialog before saving it.
        aoAbrir("Salvar", w -> ((JTextArea) campo(w, "txtMensagem")).setText("SEM ESTOQUE"));
        sair((Component) campo(cad, "txtDocumento"));

        assertNull(form(saida, SaidaCad.class));
        assertEquals(Arrays.asList("R", "SEM ESTOQUE", 0L), linha("SELECT R.SITUACAO, M.MENSAGEM, (SELECT COUNT(*) FROM ESTOQUE_MOVIMENTO "
                + "WHERE ENTRADA = 'N') FROM RRM_MOVIMENTO R INNER JOIN RRM_MENSAGEM M ON M.ID_MOVIMENTO = R.ID_MOVIMENTO"));
    }

    /**
     * Stock 2 has a balance row for the pen and stock 3 has none. The exit to stock 2 is saved and
     * copied there as entry 'R', type T, for 4 units valued 8. The exit to stock 3 is refused with
     * a message, so the balances end at 6 and 4.
     */
    @Test
    public void transferenciaCopiaASaidaNoEstoqueDeDestinoOuARecusaSemOMaterialLa() throws Exception {
        executar("UPDATE OR INSERT INTO ESTOQUE (ID_ESTOQUE, NOME, ID_ORGAO) VALUES (2, 'FARMACIA', '010101')");
        executar("UPDATE OR INSERT INTO ESTOQUE (ID_ESTOQUE, NOME, ID_ORGAO) VALUES (3, 'CRECHE', '010101')");
        executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (2, '0010001')");
        Saida saida = new Saida(acesso(), null, 1);
        for (String estoque : new String[]{"2", "3"}) {
            SaidaCad cad = incluir(saida, "TR" + estoque);
            item(cad, "001.0001", "4", "");
            // Picks the target stock in the transfer dialog's combo before its button is clicked.
            aoAbrir("F6 - Transferir", w -> ModeloCadastro.selecionarItemCombo((JComboBox) campo(w, "comboEstoque"), estoque));
            clicar(cad, "btnSalvar");
        }

        assertTrue(BancoTeste.ultimaMensagem.startsWith("Saída não pode ser realizada, pois estoque de destino não trabalha com o(s) "
                + "seguinte(s) material(is) :\n  | 001.0001"));
        assertEquals(1, saida.getTabelaListagem().getRowCount());
        assertEquals(Arrays.asList(dia, "TR2", "ESCOLA", "JOSE", "8,00"), grade(saida.getTabelaListagem(), 0, 5));
        assertEquals(Arrays.asList("R", "T", "TR2", 5, 4.0, 8.0), linha("SELECT M.ENTRADA, M.TIPO, M.DOCUMENTO, M.ID_DESTINO, I.QUANTIDADE, "
                + "I.VL_TOTAL FROM ESTOQUE_MOVIMENTO M INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO WHERE M.ID_ESTOQUE = 2"));
        assertEquals(Arrays.asList(6.0, 4.0), Arrays.asList(saldo(1), saldo(2)));
    }
}
