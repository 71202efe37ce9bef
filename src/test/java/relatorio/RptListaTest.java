/*
 * Checks the list reports against a small fixture. dados opens the session and clears the stock,
 * purchase and supplier tables. It then seeds two groups, each tied to its own stock, plus an
 * active and an inactive material with limits for stock 1, and an entry of 4 units of the active
 * one made for purchase order 7. Each test builds a report for organ 010101 or stock 1, checks the
 * rows getRelatorio returns and that gerar fills one page. Most tests repeat the call with the
 * flag set and expect the rows without balance to drop out.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static teste.BancoTeste.contem;

import almoxarifado.Global;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The list reports the main menu opens directly, and the pending items of purchase orders. */
public class RptListaTest {

    /**
     * Exercise year of the session, read in dados after sessao sets it; every date and year key of
     * the fixture comes from it.
     */
    private int ano;

    /**
     * Seeds a material of group 1 with its limits row for stock 1 (minimum 1, maximum 9); inativo
     * is 'S' or 'N'.
     */
    private static void material(String id, String nome, String inativo) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO) VALUES (?, 1, ?, 'UN', ?)", id, nome, inativo);
        BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO) VALUES (1, ?, 1, 9)", id);
    }

    /** An entry of qtde units of the material, made for purchase order 7 of the year. */
    private void entrada(int id, String material, int qtde) {
        // An entry dated 10 January of the year, tied to order 7 through ID_COMPRA and
        // ID_EXERCICIOOF, so it counts as received against that order.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, ID_COMPRA, "
                + "ID_EXERCICIOOF) VALUES (?, '010101', ?, 1, ?, 'S', 'C', 7, ?)", id, ano, Date.valueOf(ano + "-01-10"), ano);
        // The item id equals the movement id; the unit value is 2 and the total is 2 × qtde, so
        // the 4 units in dados give 8.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL) VALUES (?, ?, 1, ?, ?, 2, ?)", id, id, material, qtde, 2 * qtde);
    }

    @Before
    public void dados() {
        // Must run first: the year read on the next line comes from the session it sets.
        BancoTeste.sessao();
        ano = Global.exercicio;
        // Items go before their movements, balances before materials, and purchase items before
        // their orders; ESTOQUE is not cleared, so stock 1 stays as the database holds it.
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO_ALMOXARIFADO",
                "ESTOQUE_GRUPO", "COMPRA_ITEM", "COMPRA", "FORNECEDOR");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME, ID_GRUPOAUDESP) VALUES (1, 'ESCRITORIO', 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME) VALUES (2, 'REMEDIOS')");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_GRUPO, ID_ESTOQUE) VALUES (1, 1)");
        // Group 2 has no standard group and is linked to stock 2 only, so the stock-1 reports
        // never see it.
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_GRUPO, ID_ESTOQUE) VALUES (2, 2)");
        material("0010023", "CANETA", "N");
        material("0010024", "LAPIS", "S");
        // Gives CANETA a balance of 4 on stock 1 and leaves LAPIS with none; the balance-only
        // variants rely on this split.
        entrada(10, "0010023", 4);
    }

    @Test
    public void estoquesDoOrgao() throws Exception {
        // A stock of another organ, which the report for 010101 must leave out; dados does not
        // clear ESTOQUE, so the finally block removes it.
        BancoTeste.executar("INSERT INTO ESTOQUE (ID_ESTOQUE, NOME, ID_ORGAO) VALUES (2, 'FARMACIA', '020202')");
        try {
            RptEstoque rpt = new RptEstoque(BancoTeste.acesso(), true, "010101", ano, "RODAPE", "ADMIN", null);
            List<RptEstoque.Tabela> lista = rpt.getRelatorio();
            assertEquals(1, lista.size());
            // The single row is stock 1 as it already exists in the test database.
            assertEquals("ALMOXARIFADO CENTRAL", lista.get(0).getNome());
            assertEquals(1, rpt.gerar().getPages().size());
        } finally {
            BancoTeste.executar("DELETE FROM ESTOQUE WHERE ID_ESTOQUE = 2");
        }
    }

    @Test
    public void gruposDoEstoqueComESemSaldo() throws Exception {
        RptGrupo rpt = new RptGrupo(BancoTeste.acesso(), true, "010101", ano, 1, "", "ADMIN", false, null);
        List<RptGrupo.Tabela> lista = rpt.getRelatorio();
        assertEquals(1, lista.size());
        // Only group 1 is linked to stock 1, and its standard group prints as code and name.
        assertEquals("11561010000 - MATERIAL DE CONSUMO", lista.get(0).getGrupo_padrao());
        assertEquals(1, rpt.gerar().getPages().size());
        BancoTeste.executar("DELETE FROM ESTOQUE_MOVIMENTO");
        // With the last flag true and every movement deleted, stock 1 has no balance and no group
        // is listed.
        assertEquals(0, new RptGrupo(BancoTeste.acesso(), true, "010101", ano, 1, "", "ADMIN", true, null).getRelatorio().size());
    }

    @Test
    public void todosOsMateriaisOuSoOsComSaldo() throws Exception {
        RptMaterialLista rpt = new RptMaterialLista(BancoTeste.acesso(), true, "010101", ano, 1, "", "ADMIN", false);
        List<RptMaterialLista.Tabela> lista = rpt.getRelatorio();
        // IDs come back sorted and formatted, 0010023 as 001.0023: three digits, a dot, then the
        // other four.
        assertEquals(Arrays.asList("001.0023", "001.0024"), Arrays.asList(lista.get(0).getId_material(), lista.get(1).getId_material()));
        // LAPIS was seeded with INATIVO 'S'.
        assertEquals("INATIVO", lista.get(1).getSituacao());
        assertEquals(1, rpt.gerar().getPages().size());
        // Only CANETA has a balance, so the flagged run keeps one row.
        assertEquals(1, new RptMaterialLista(BancoTeste.acesso(), true, "010101", ano, 1, "", "ADMIN", true).getRelatorio().size());
    }

    @Test
    public void materiaisDoEstoqueComSaldo() throws Exception {
        RptMaterialSaldo rpt = new RptMaterialSaldo(BancoTeste.acesso(), true, "010101", ano, 1, "", "ADMIN", false, null);
        List<RptMaterialSaldo.Tabela> lista = rpt.getRelatorio();
        assertEquals(2, lista.size());
        assertEquals("CANETA", lista.get(0).getNome());
        // The balance is the 4 units of the entry in dados; the maximum is the 9 of its limits
        // row.
        assertEquals(4, lista.get(0).getSaldo(), 0);
        assertEquals(9, lista.get(0).getEstoque_maximo(), 0);
        assertEquals(1, rpt.gerar().getPages().size());
        // LAPIS has no movement, so the flagged run drops it.
        assertEquals(1, new RptMaterialSaldo(BancoTeste.acesso(), true, "010101", ano, 1, "", "ADMIN", true, null).getRelatorio().size());
    }

    @Test
    public void itensDaOfAindaNaoEntregues() throws Exception {
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
        BancoTeste.executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR) VALUES (7, ?, '010101', ?, 3)",
                ano, Date.valueOf(ano + "-01-05"));
        // Order 7 asks for 10 CANETA and 4 LAPIS at 2 each.
        for (Object[] item : new Object[][]{{"0010023", 10}, {"0010024", 4}}) {
            BancoTeste.executar("INSERT INTO COMPRA_ITEM (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, DESCRICAO, UNIDADE, QUANTIDADE, "
                    + "VL_UNITARIO, VALOR) VALUES (7, ?, '010101', ?, 'ITEM', 'UN', ?, 2, 20)", ano, item[0], item[1]);
        }
        // Delivers all 4 LAPIS, so only CANETA stays pending.
        entrada(11, "0010024", 4);
        // DlgOfPendente's select: 40 columns whose names repeat, read by position.
        String[] coluna = new String[40];
        // Unused positions are padded with F.NOME so that the positions set below land where the
        // report reads them.
        Arrays.fill(coluna, "F.NOME");
        coluna[0] = "C.ID_COMPRA";
        coluna[1] = "C.DATA";
        coluna[10] = "F.ID_FORNECEDOR";
        coluna[21] = "IC.QUANTIDADE";
        coluna[22] = "IC.UNIDADE";
        coluna[23] = "IC.ID_MATERIAL";
        coluna[24] = "IC.DESCRICAO";
        coluna[25] = "IC.VL_UNITARIO";
        // The supplier join also matches the organ; rows come ordered by order, then material.
        String sql = "SELECT " + String.join(", ", coluna) + " FROM COMPRA C INNER JOIN COMPRA_ITEM IC ON IC.ID_COMPRA = C.ID_COMPRA "
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = C.ID_FORNECEDOR AND F.ID_ORGAO = C.ID_ORGAO ORDER BY C.ID_COMPRA, IC.ID_MATERIAL";
        RptOfPendente rpt = new RptOfPendente(BancoTeste.acesso(), true, sql, ano, "010101", "", "", null);
        List<RptOfPendente.Tabela> lista = rpt.getRelatorio();
        assertEquals(1, lista.size());
        // The supplier prints as id and name.
        assertEquals("3 - PAPELARIA", lista.get(0).getFornecedor());
        assertEquals(4, lista.get(0).getRecebido(), 0);
        // CANETA: 10 ordered minus the 4 received in dados leaves 6 pending, worth 6 × 2 = 12.
        assertEquals(6, lista.get(0).getPendente(), 0);
        assertEquals(12, lista.get(0).getVl_pendente(), 0);
        assertEquals(1, rpt.gerar().getPages().size());
        // Fills the of_pendente design with the same rows and the common header parameters,
        // checking that each column title prints as a line of its own.
        contem(BancoTeste.preencher("of_pendente", BancoTeste.parametros(), lista), "\nRecebido\n", "\nPendente\n", "\nVl. Unit.\n", "\nVl. Pendente\n");
    }
}
