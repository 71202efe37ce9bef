/*
 * Exercises the screens of the Consultar menu against the test database: the OF conference in
 * PsqConferenciaOF, the liquidation searches for current and remaining commitments, the
 * user-material and unused-material dialogs, and the document dialog. Setup empties the tables
 * involved and adds supplier 3, PAPELARIA, which every helper row references. Screens that fill
 * their grid on a background thread are awaited with esperarThread before any assertion. Dialogs
 * that hold their own transaction are closed through fechar. Answers to confirmations and to file
 * choosers are registered with responder or quandoAbrir before the button that opens them is
 * pressed.
 */
package consulta;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.avisos;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.clicar;
import static teste.BancoTeste.grade;
import static teste.BancoTeste.linha;
import static teste.BancoTeste.quandoAbrir;
import static teste.BancoTeste.responder;
import static teste.BancoTeste.tecla;

import almoxarifado.Global;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.Date;
import java.util.Arrays;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import teste.BancoTeste;

/** The Consultar menu's own screens, built as FrmPrincipal builds them. */
public class ConsultaTest {

    /**
     * Holds the document files for the upload and download test; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * 10 March of the exercise year, inside the 01/03 to 31/03 period the conference test queries.
     */
    private Date dia;

    @Before
    public void preparar() {
        BancoTeste.sessao();
        dia = Date.valueOf(Global.exercicio + "-03-10");
        BancoTeste.limpar("CACHE_ESTOQUE_CONFERENCIA", "ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "CONTABIL_PAGAMENTO", "CONTABIL_LIQUIDACAO",
                "CONTABIL_EMPENHO", "FORNECEDOR", "COMPRA_ITEM", "RCMS_ITEM", "LICITACAO_PROCESSO_ITEM", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL",
                "ESTOQUE_DOCUMENTOS");
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
    }

    /**
     * PsqConferenciaOF keeps its fill thread in a field named "preencher" and the other dialogs in
     * one named "preencherGrid". A null field means no thread was started. The join waits at most
     * 10 seconds and does not fail by itself when time runs out.
     */
    private static void esperarThread(Object tela) throws InterruptedException {
        Thread t = campo(tela, tela instanceof PsqConferenciaOF ? "preencher" : "preencherGrid");
        if (t != null) {
            t.join(10000);
        }
    }

    /**
     * Creates an entry movement with total vlEstoque, a liquidation with value vlLiquidacao, and
     * the cache row that links both to OF compra and supplier 3. The grid shows the liquidation
     * value in column 2, the stock value in column 3 and their difference in column 4.
     */
    private void conferencia(int compra, int estoque, int movimento, double vlEstoque, int liquidacao, double vlLiquidacao, Date dia) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_ESTOQUE, DATA, ENTRADA) VALUES (?, '010101', ?, ?, 'S')",
                movimento, estoque, dia);
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, VL_TOTAL) VALUES (?, ?, ?)", movimento, movimento, vlEstoque);
        BancoTeste.executar("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, DATA, VALOR) VALUES (?, ?, ?)", liquidacao, dia, vlLiquidacao);
        BancoTeste.executar("INSERT INTO CACHE_ESTOQUE_CONFERENCIA (ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, ID_MOVIMENTO, DT_MOVIMENTO, ID_COMPRA, "
                + "ID_EXERCICIOOF, ID_FORNECEDOR, ID_LIQUIDACAO, DT_LIQUIDACAO) VALUES ('010101', ?, ?, ?, ?, ?, ?, 3, ?, ?)",
                Global.exercicio, estoque, movimento, dia, compra, Global.exercicio, liquidacao, dia);
    }

    @Test
    public void conferenciaPorPeriodoMarcaOFsComDiferenca() throws InterruptedException {
        // OF 7 matches at 100 against 100. OF 8 has 80 in stock against 100 liquidated. OF 9 is in
        // stock 2, and OF 6 is dated April, so the first query over stock 1 in March returns only
        // OFs 7 and 8.
        conferencia(7, 1, 1, 100, 10, 100, dia);
        conferencia(8, 1, 2, 80, 11, 100, dia);
        conferencia(9, 2, 3, 5, 12, 5, dia);
        conferencia(6, 1, 4, 5, 13, 5, Date.valueOf(Global.exercicio + "-04-01"));
        PsqConferenciaOF tela = new PsqConferenciaOF(null, BancoTeste.acesso(), "010101");
        ((JTextField) campo(tela, "txtData1")).setText("01/03/" + Global.exercicio);
        ((JTextField) campo(tela, "txtData2")).setText("31/03/" + Global.exercicio);
        apertar(tela, "Consultar");
        esperarThread(tela);
        JTable grid = campo(tela, "tblPrincipal");
        assertEquals(2, grid.getRowCount());
        assertEquals(Arrays.asList(7, Global.exercicio, "100,00", "100,00", "0,00", "1 - ALMOXARIFADO CENTRAL", "PAPELARIA", null), grade(grid, 0, 8));
        assertEquals(Arrays.asList("100,00", "80,00", "20,00"), grade(grid, 1, 5).subList(2, 5));
        // The row of OF 8, whose difference is 20,00, is painted red, while the balanced row keeps
        // the grid's own background.
        assertEquals(Color.RED, grid.prepareRenderer(grid.getCellRenderer(1, 0), 1, 0).getBackground());
        assertEquals(grid.getBackground(), grid.prepareRenderer(grid.getCellRenderer(0, 0), 0, 0).getBackground());

        // With every stock included OF 9 appears as a third row; OF 6 stays out because of its
        // April date.
        apertar(tela, "Todos os Almoxarifados");
        apertar(tela, "Consultar");
        esperarThread(tela);
        assertEquals(3, grid.getRowCount());
        assertEquals(Arrays.asList(9, "5,00", "5,00"), Arrays.asList(grid.getValueAt(2, 0), grid.getValueAt(2, 2), grid.getValueAt(2, 3)));

        // Searching by OF finds OF 6 although its date lies outside the typed period.
        apertar(tela, "Por O.F");
        ((JTextField) campo(tela, "txtOf")).setText("6");
        apertar(tela, "Consultar");
        esperarThread(tela);
        assertEquals(1, grid.getRowCount());
        assertEquals(Arrays.asList(6, Global.exercicio, "5,00"), grade(grid, 0, 3));
    }

    /**
     * Creates a commitment of type tipo for OF compra and supplier 3, plus one liquidation of it
     * dated 10 March with document 'NF'.
     */
    private static void empenho(int registro, int exercicio, String tipo, int compra, int empenho, int liquidacao, double valor) {
        BancoTeste.executar("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, NUMERO, TIPO_DESPESA, ID_COMPRA, "
                + "ID_FORNECEDOR) VALUES (?, '010101', ?, ?, 0, ?, ?, 3)", registro, exercicio, empenho, tipo, compra);
        BancoTeste.executar("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, DOCUMENTO, VALOR) VALUES (?, ?, ?, 'NF', ?)",
                liquidacao, registro, Date.valueOf(exercicio + "-03-10"), valor);
    }

    /** Filters the grid of a liquidation panel by the combo's item and the typed text. */
    private static JTable filtrar(Container tela, int filtro, String busca) {
        ((JComboBox) campo(tela, "txtFiltrar")).setSelectedIndex(filtro);
        ((JTextField) campo(tela, "txtBusca")).setText(busca);
        // Returns the same grid after each filter; the tests use index 0 with an OF number and
        // index 3 with supplier text.
        apertar(tela, "Filtrar");
        return campo(tela, "tblPrincipal");
    }

    @Test
    public void liquidacoesDeEmpenhoPorOF() {
        // Only the EMO commitments are listed here, so the EMR commitment of OF 7 is left out and
        // an empty filter gives 2 rows.
        empenho(1, Global.exercicio, "EMO", 7, 5, 10, 100);
        empenho(2, Global.exercicio, "EMO", 8, 6, 11, 50);
        empenho(3, Global.exercicio, "EMR", 7, 5, 12, 70);
        BancoTeste.executar("INSERT INTO CONTABIL_PAGAMENTO (ID_REGEMPENHO, ID_EXERCICIO, VALOR) VALUES (1, ?, 60)", Global.exercicio);
        PesquisarLiquidacao tela = new PesquisarLiquidacao(null, BancoTeste.acesso());
        assertEquals(2, filtrar(tela, 0, "").getRowCount());
        JTable grid = filtrar(tela, 0, "7");
        assertEquals(1, grid.getRowCount());
        // Columns: commitment 0005, number 000, liquidation date, supplier, document, liquidated
        // 100,00 and paid 60,00.
        assertEquals(Arrays.asList("0005", "000", "10/03/" + Global.exercicio, "PAPELARIA", "NF", "100,00", "60,00"), grade(grid, 0, 7));
        assertEquals(0, filtrar(tela, 0, "99").getRowCount());
        assertEquals("OF. não localizada!", BancoTeste.ultimaMensagem);
    }

    @Test
    public void liquidacoesDeRestosAPagarPorFornecedor() {
        empenho(1, Global.exercicio, "EMR", 7, 5, 10, 70);
        empenho(2, Global.exercicio, "EMO", 8, 6, 11, 50);
        BancoTeste.executar("INSERT INTO CONTABIL_PAGAMENTO (ID_REGEMPENHO, ID_EXERCICIO, VALOR) VALUES (1, ?, 15)", Global.exercicio - 1);
        BancoTeste.executar("INSERT INTO CONTABIL_PAGAMENTO (ID_REGEMPENHO, ID_EXERCICIO, VALOR) VALUES (1, ?, 99)", Global.exercicio);
        JTable grid = filtrar(new PesquisarLiquidacaoResto(null, BancoTeste.acesso()), 3, "PAPEL");
        assertEquals(1, grid.getRowCount());
        assertEquals(Arrays.asList("0005", "70,00", "15,00"), Arrays.asList(grid.getValueAt(0, 0), grid.getValueAt(0, 5), grid.getValueAt(0, 6)));
    }

    /**
     * Every material is registered by user ANA, which the user-material grid shows in its fourth
     * column.
     */
    private static void material(String id, String nome, String descricao) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, DESCRICAO, USUARIO_CAD) VALUES (?, ?, 'UN', ?, 'ANA')",
                id, nome, descricao);
    }

    @Test
    public void materialDoUsuarioComDescricao() throws InterruptedException {
        // "ca" matches CANETA, CADERNO and CAPA but not LAPIS. CANETA lands in row 1, with its
        // code shown masked as 001.0023.
        material("0010023", "CANETA", "CANETA ESFEROGRAFICA AZUL");
        material("0010024", "CADERNO", "CADERNO 96 FOLHAS");
        material("0020001", "LAPIS", "LAPIS HB");
        material("0010025", "CAPA", null);
        DlgMaterialUser dlg = new DlgMaterialUser(BancoTeste.acesso(), "010101");
        JTextField busca = campo(dlg, "txtBusca");
        busca.setText("ca");
        tecla(busca, KeyEvent.VK_ENTER);
        esperarThread(dlg);
        JTable grid = campo(dlg, "tblPrincipal");
        assertEquals(Arrays.asList("001.0023", "CANETA", "UN", "ANA", ""), grade(grid, 1, 5));
        grid.setRowSelectionInterval(1, 1);
        apertar(dlg, "Ver Descrição");
        assertEquals("CANETA ESFEROGRAFICA AZUL", BancoTeste.ultimaMensagem);
        grid.setRowSelectionInterval(2, 2);
        apertar(dlg, "Ver Descrição");
        // CAPA has no description, and the message is then empty rather than showing null.
        assertEquals("", BancoTeste.ultimaMensagem);
        fechar(dlg);
    }

    /** Closing the dialog closes the transaction it opened. */
    private static void fechar(javax.swing.JDialog dlg) {
        dlg.pack();
        dlg.dispose();
        Connection transacao = campo(dlg, "transacao");
        BancoTeste.esperar(() -> {
            try {
                return transacao.isClosed();
            } catch (java.sql.SQLException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    @Test
    public void materialDoUsuarioUnicoConfirmadoSemAbrirODialogo() throws InterruptedException {
        material("0010023", "CANETA", null);
        material("0020001", "LAPIS", null);
        DlgMaterialUser dlg = new DlgMaterialUser(BancoTeste.acesso(), "010101");
        // buscar runs on its own daemon thread, so a dialog that did open could neither block the
        // test nor keep the JVM alive. With LAPIS as the only match the dialog is confirmed and
        // row 0 selected without being shown.
        Thread busca = new Thread(() -> dlg.buscar("LAP"));
        busca.setDaemon(true);
        busca.start();
        busca.join(10000);
        dlg.dispose();
        assertEquals(true, campo(dlg, "ok"));
        assertEquals(0, ((JTable) campo(dlg, "tblPrincipal")).getSelectedRow());
    }

    @Test
    public void materialNaoUtilizadoRemovidoSoSemReferencia() throws Exception {
        // CANETA is used by a movement item and CADERNO by a purchase item, while CAPA has no
        // reference. The list shows only CADERNO and CAPA, so a movement is enough to exclude a
        // material.
        material("0010023", "CANETA", null);
        material("0010024", "CADERNO", null);
        material("0010025", "CAPA", null);
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO) VALUES (1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_MATERIAL) VALUES (1, 1, '0010023')");
        BancoTeste.executar("INSERT INTO COMPRA_ITEM (ID_MATERIAL) VALUES ('0010024')");
        Connection conexao = BancoTeste.acesso().getConexao();
        DlgMaterialNaoUtilizado dlg = new DlgMaterialNaoUtilizado(BancoTeste.acesso(), "010101");
        tecla(campo(dlg, "txtBusca"), KeyEvent.VK_ENTER);
        esperarThread(dlg);
        JTable grid = campo(dlg, "tblPrincipal");
        assertEquals(Arrays.asList("CADERNO", "CAPA"), Arrays.asList(grid.getValueAt(0, 1), grid.getValueAt(1, 1)));

        grid.setRowSelectionInterval(0, 0);
        // The confirmation is answered before the click. Removing CADERNO is still refused because
        // of its purchase item, and the refusal is the second recorded warning.
        responder("Sim", JOptionPane.OK_OPTION);
        clicar(dlg, "Remover Item");
        assertEquals("Não foi possível deletar o item pois o mesmo possui movimento!", avisos.get(1));
        grid.setRowSelectionInterval(1, 1);
        // CAPA has no reference, so it is deleted from the grid and the table. The shared
        // connection must stay open afterwards.
        responder("Sim");
        clicar(dlg, "Remover Item");
        assertEquals(1, grid.getRowCount());
        assertFalse(conexao.isClosed());
        // LIST joins the remaining ids in id order with '|', so the whole table is checked in one
        // value.
        assertEquals(Arrays.asList("0010023|0010024"), linha("SELECT LIST(ID_MATERIAL, '|') FROM (SELECT ID_MATERIAL FROM ESTOQUE_MATERIAL ORDER BY 1)"));
        fechar(dlg);
    }

    @Test
    public void documentoInseridoBaixadoERemovido() throws Exception {
        // Writes a small byte array to a temporary file; after the round trip through the database
        // the downloaded copy must match it byte for byte.
        File origem = pasta.newFile("nota.pdf");
        File destino = pasta.newFolder("baixados");
        byte[] conteudo = {37, 80, 68, 70, 0, -1};
        Files.write(origem.toPath(), conteudo);
        DlgCadDocumento dlg = new DlgCadDocumento(BancoTeste.acesso());
        // The chooser action is registered before the button that opens the chooser, and it
        // selects the file to upload.
        quandoAbrir(JFileChooser.class, f -> {
            f.setSelectedFile(origem);
            f.approveSelection();
        });
        apertar(dlg, "F6 - Inserir");
        assertEquals("Documento " + origem.getName() + " salvo com sucesso!", BancoTeste.ultimaMensagem);
        JTable grid = campo(dlg, "tblDocumentos");
        assertEquals(origem.getName(), grid.getValueAt(0, 2));

        grid.setRowSelectionInterval(0, 0);
        // For the download the chooser selects the folder, and the file is written there under its
        // stored name.
        quandoAbrir(JFileChooser.class, f -> {
            f.setSelectedFile(destino);
            f.approveSelection();
        });
        apertar(dlg, "F7 - Baixar");
        assertArrayEquals(conteudo, Files.readAllBytes(new File(destino, origem.getName()).toPath()));

        // Removing acts on row 0, which is still selected from the download.
        apertar(dlg, "F8 - Remover");
        assertEquals("Documento excluído com sucesso!", BancoTeste.ultimaMensagem);
        assertEquals(0, grid.getRowCount());
        assertEquals(0, BancoTeste.acesso().nItens("ESTOQUE_DOCUMENTOS", null));
    }
}
