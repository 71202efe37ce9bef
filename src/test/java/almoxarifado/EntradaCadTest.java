/*
 * Types stock entries into EntradaCad, the form Entrada opens for inclusion and alteration, and
 * checks what they leave behind: the entry list's row text, material and lot balances, automatic
 * exits and fleet maintenance rows. Movements seeded straight into the tables carry the same
 * supplier, recebedor and operator the typed entries show, so both kinds read alike in the list.
 * The item grid is driven cell by cell through its editors, and each test turns on only the Global
 * entry options it needs.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static teste.BancoTeste.acesso;
import static teste.BancoTeste.form;
import static teste.BancoTeste.grade;
import static teste.BancoTeste.linha;
import static teste.BancoTeste.sair;
import static teste.BancoTeste.saldo;

import comum.Funcao;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** Stock entries typed through Entrada and EntradaCad, read back as the entry list, the balances and the exits read them. */
public class EntradaCadTest {

    private String dia;

    /**
     * Header of an entry (ENTRADA S) from supplier 3, received by ANA and typed by ADMIN, plus its
     * one item numbered id × 10.
     */
    private static void movimento(int id, String data, int estoque, String documento, String material, int qtde, double unitario) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, "
                + "RECEBEDOR, ID_FORNECEDOR, OPERADOR) VALUES (?, '010101', ?, ?, ?, 'S', 'C', ?, 'ANA', 3, 'ADMIN')",
                id, Global.exercicio, estoque, Date.valueOf(data), documento);
        item(id * 10, id, material, qtde, unitario);
    }

    /**
     * INSERT…SELECT copies the stock from the movement, so the movement must already exist.
     * VL_TOTAL is qtde × unitario.
     */
    private static void item(int id, int movimento, String material, int qtde, double unitario) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL, LOTE) SELECT ?, ID_MOVIMENTO, ID_ESTOQUE, ?, ?, ?, ?, '' FROM ESTOQUE_MOVIMENTO WHERE ID_MOVIMENTO = ?",
                id, material, qtde, unitario, qtde * unitario, movimento);
    }

    private static void cabecalho(EntradaCad cad, String data, String fornecedor, String documento) {
        cad.txtData.setText(data);
        cad.txtCodFornecedor.setText(fornecedor);
        cad.txtDocumento.setText(documento);
        cad.txtRecebedor.setText("ANA");
    }

    /** Types the given cells (null skips one) of the row in edit through the grid's editors, then saves the row. */
    private static void item(EntradaCad cad, String... celulas) {
        // Columns as used here: 0 is quantity, 1 the material code, 4 the unit price, 6 the lot
        // and 7 its validity.
        for (int c = 0; c < celulas.length; c++) {
            if (celulas[c] != null) {
                cad.tblItem.editCellAt(cad.tblItem.getSelectedRow(), c);
                ((JTextComponent) cad.tblItem.getEditorComponent()).setText(celulas[c]);
                // Stopping the edit commits the typed text to the grid before the next cell or
                // salvarItem.
                cad.tblItem.getCellEditor().stopCellEditing();
            }
        }
        cad.salvarItem();
    }

    /** The entry settings start off in each test and are left off for the tests that follow. */
    @After
    public void parametros() {
        Global.lembrarsaida = Global.ofDestinoSaida = Global.saidaAutomaticaEstorno = Global.custoMedioPonderado = false;
        Global.inserirManuFrota = Global.liberarOF = Global.bloquearentrada = Global.liberaEntradaNotaIgual = false;
        Global.dataOfObrigatoria = Global.grupoGratuito = Global.bloquearExclEntrada = Global.bloquearExclEntradaLiq = false;
    }

    @Before
    public void dados() {
        BancoTeste.sessao();
        parametros();
        BancoTeste.executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = NULL");
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "FORNECEDOR", "ESTOQUE_DESTINO",
                "COMPRA_ITEM", "COMPRA", "RCMS", "FROTA_MANUTENCAO_ITENS", "FROTA_MANUTENCAO_OF", "FROTA_MANUTENCAO");
        // Only VACINA requires a lot. Each material gets a balance row in stock 1.
        for (String[] m : new String[][]{{"0010023", "CANETA", "N"}, {"0010024", "LAPIS", "N"}, {"0010025", "VACINA", "S"}}) {
            BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, LOTE_OBRIGATORIO) VALUES (?, ?, 'UN', ?)", (Object[]) m);
            BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, ?)", m[0]);
        }
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (5, 'ESCOLA', 1)");
        // The tenth of the working month as dd/MM/yyyy, typed into the form and expected back in
        // the list.
        dia = String.format("10/%02d/%d", Global.Competencia.mes, Global.exercicio);
    }

    @Test
    public void novaEntradaComDoisItensEntraNaListaENoSaldo() {
        Entrada entrada = new Entrada(BancoTeste.acesso(), null, 0);
        entrada.inserir();
        EntradaCad cad = form(entrada, EntradaCad.class);
        cabecalho(cad, dia, "3", "NF1");
        // 10 × 2,50 = 25 and 5 × 1,00 = 5 give the 30,00 total in the list.
        item(cad, "10", "001.0023", null, null, "2,50");
        // Starts a new row for the second item.
        cad.inserirItem();
        item(cad, "5", "001.0025", null, null, "1,00", null, "L1", "31/12/2030");
        cad.btnSalvar.doClick();

        // A successful save closes the form.
        assertNull(form(entrada, EntradaCad.class));
        JTable lista = entrada.getTabelaListagem();
        assertEquals(1, lista.getRowCount());
        assertEquals(Arrays.asList(dia, "NF1", "ANA", "PAPELARIA", "", "30,00", "ADMIN"), grade(lista, 0, 7));
        assertEquals(10, saldo("0010023"), 0);
        assertEquals(5, Funcao.getSaldoMaterialLote(BancoTeste.acesso(), "0010025", 1, Global.exercicio, Global.Orgao.id, "L1"), 0);
        // With lembrarsaida off, the entry has no automatic exit.
        assertEquals(Arrays.asList("S", "C", null, Date.valueOf("2030-12-31")), linha("SELECT M.ENTRADA, M.TIPO, M.SAIDA_AUTOMATICA, I.VALIDADE "
                + "FROM ESTOQUE_MOVIMENTO M INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO WHERE I.LOTE = 'L1'"));
    }

    @Test
    public void alteracaoDaEntradaMudaListaESaldo() {
        // Entry 50 holds 10 CANETA at 2 (20) and, below, 4 LAPIS at 1 (4).
        movimento(50, Global.exercicio + "-" + Global.Competencia.mes + "-10", 1, "NF9", "0010023", 10, 2);
        item(501, 50, "0010024", 4, 1);
        Entrada entrada = new Entrada(BancoTeste.acesso(), null, 0);
        entrada.getTabelaListagem().setRowSelectionInterval(0, 0);
        entrada.alterar();
        EntradaCad cad = form(entrada, EntradaCad.class);
        cad.txtDocumento.setText("NF10");
        cad.tblItem.setRowSelectionInterval(0, 0);
        cad.alterarItem();
        // Quantity 4 for the first item gives 4 × 2 + 4 = 12,00, and CANETA's balance falls from
        // 10 to 4.
        item(cad, "4");
        cad.btnSalvar.doClick();

        assertEquals(Arrays.asList(dia, "NF10", "ANA", "PAPELARIA", "", "12,00", "ADMIN"), grade(entrada.getTabelaListagem(), 0, 7));
        assertEquals(4, saldo("0010023"), 0);
    }

    @Test
    public void entradaDaOfComSaidaAutomaticaEFrotaSaiJuntoAoExcluir() {
        // Together these options make the OF entry create an automatic exit to the RCMS
        // destination and fleet maintenance rows.
        Global.lembrarsaida = Global.ofDestinoSaida = Global.inserirManuFrota = true;
        // A prior entry of 10 CANETA at 1 sets the average cost that the automatic exit uses.
        movimento(40, Global.exercicio + "-" + Global.Competencia.mes + "-01", 1, "NF0", "0010023", 10, 1);
        BancoTeste.executar("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_DESTINO) VALUES (9, ?, '010101', 5)", Global.exercicio);
        BancoTeste.executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ID_RCMS) VALUES (7, ?, '010101', 3, 9)", Global.exercicio);
        // OF 7 lists 10 CANETA at 3 and 4 LAPIS at 0,50, sent through RCMS 9 to ESCOLA.
        for (Object[] i : new Object[][]{{"0010023", 10, 3}, {"0010024", 4, 0.5}}) {
            BancoTeste.executar("INSERT INTO COMPRA_ITEM (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO) "
                    + "VALUES (7, ?, '010101', 1, ?, ?, ?)", Global.exercicio, i[0], i[1], i[2]);
        }
        Entrada entrada = new Entrada(BancoTeste.acesso(), null, 0);
        entrada.inserir();
        EntradaCad cad = form(entrada, EntradaCad.class);
        cabecalho(cad, dia, "", "NF2");
        cad.txtOf.setText("7");
        // Leaving the OF field loads the purchase, which fills in the items and the supplier left
        // blank in the header.
        sair(cad.txtOf);
        cad.btnSalvar.doClick();

        // The exit goes at the average cost: CANETA (10 + 30) / 20 = 2, LAPIS 0,50.
        List<Object> entradaOf = linha("SELECT ID_FORNECEDOR, ID_COMPRA, ID_EXERCICIOOF, SAIDA_AUTOMATICA, ID_MOVIMENTO "
                + "FROM ESTOQUE_MOVIMENTO WHERE DOCUMENTO = 'NF2' AND ENTRADA = 'S'");
        // Supplier 3 comes from the purchase.
        assertEquals(Arrays.asList(3, 7, Global.exercicio, "S"), entradaOf.subList(0, 4));
        List<Object> saida = linha("SELECT M.ENTRADA, M.SAIDA_AUTOMATICA, M.ID_DESTINO, SUM(I.VL_TOTAL) FROM ESTOQUE_MOVIMENTO M "
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO WHERE M.ID_SAIDA_AUTOMATICA = ? GROUP BY 1, 2, 3",
                entradaOf.get(4));
        assertEquals(Arrays.asList("N", "S", 5), saida.subList(0, 3));
        // 10 × 2 + 4 × 0,50 = 22.
        assertEquals(22, (Double) saida.get(3), 1e-9);
        // CANETA: 10 before, 10 in and 10 out.
        assertEquals(10, saldo("0010023"), 0);
        // One fleet item per OF item.
        assertEquals(2, acesso().nItens("FROTA_MANUTENCAO_ITENS", null));

        // Removing the OF entry also removes its automatic exit and fleet rows, leaving only entry
        // 40.
        entrada.remover(new String[]{entradaOf.get(4).toString()});
        assertEquals(1, acesso().nItens("ESTOQUE_MOVIMENTO", null));
        assertEquals(0, acesso().nItens("FROTA_MANUTENCAO", null) + acesso().nItens("FROTA_MANUTENCAO_ITENS", null));
        assertEquals(10, saldo("0010023"), 0);
    }

    @Test
    public void recusaSemFornecedorForaDoMesSemLoteObrigatorioENotaRepetidaECancelaORascunho() {
        // The earlier NF1 from supplier 3 is in stock 2, dated in January.
        movimento(60, Global.exercicio + "-01-02", 2, "NF1", "0010023", 1, 1);
        EntradaCad cad = new EntradaCad(BancoTeste.acesso(), null, 0);
        cabecalho(cad, dia, "", "NF1");
        // Saving with no supplier is refused.
        item(cad, "1", "001.0023", null, null, "1,00");
        assertEquals("Selecione um fornecedor para a entrada!", BancoTeste.ultimaMensagem);
        cad.txtCodFornecedor.setText("3");
        // mes % 12 + 1 is always another month: 3 gives 4, and 12 gives 1.
        cad.txtData.setText(String.format("10/%02d/%d", Global.Competencia.mes % 12 + 1, Global.exercicio));
        cad.salvarItem();
        assertEquals("Mês da data diferente do mês de trabalho!", BancoTeste.ultimaMensagem);
        cad.txtData.setText(dia);
        // Only the material cell changes; the quantity and price typed earlier stay in the row.
        item(cad, null, "001.0025");
        assertEquals("Lote obrigatório para material informado", BancoTeste.ultimaMensagem);
        item(cad, null, "001.0023");
        assertEquals("Já existe uma entrada com a nota Nº NF1 deste fornecedor!", BancoTeste.ultimaMensagem);
        // None of the refused saves wrote a movement.
        assertEquals(1, acesso().nItens("ESTOQUE_MOVIMENTO", null));

        // Freed for other stocks, the invoice entered in stock 2 goes in here.
        Global.liberaEntradaNotaIgual = true;
        cad.salvarItem();
        assertEquals(1, saldo("0010023"), 0);
        // Cancelling the new entry removes what it wrote.
        cad.btnCancelar.doClick();
        assertEquals(0, saldo("0010023"), 0);
        assertEquals(1, acesso().nItens("ESTOQUE_MOVIMENTO", null));
    }
}
