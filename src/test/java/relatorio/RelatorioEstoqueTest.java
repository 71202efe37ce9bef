/*
 * Checks the stock reports against one small fixed data set. @Before empties the stock tables and
 * loads one stock with three materials, two supplier entries and two exits, all dated in the
 * current exercise. Most tests pass the SQL a dialog would build straight to a report class and
 * check the computed rows: balances, lot balances, values, formatted codes and dates. They then
 * fill the report's design with those rows through texto and look for the printed strings with
 * contem. The last two tests drive the dialogs themselves, setting fields and pressing the preview
 * button, and read the shown report with visto.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static relatorio.RelatorioSaidaTest.texto;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.contem;
import static teste.BancoTeste.v;
import static teste.BancoTeste.visto;

import almoxarifado.Global;
import java.sql.Date;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The balance, lot, material, movement and receipt reports: each one's rows from the SQL its dialog passes, filled into its design. */
public class RelatorioEstoqueTest {

    /**
     * Exercise year taken from Global in dados; every inserted date and every expected date string
     * is built from it.
     */
    private int ano;
    /**
     * L1's validity, (ano+1)-06-30, in the dd/MM/yyyy form the reports give back.
     */
    private String validade;

    /**
     * Inserts a movement in stock 1 dated ano-MM-dd from data. Entries (entrada "S") get supplier
     * 3 and no destination. Exits get destination 5 and no supplier.
     */
    private void mov(int id, String data, String entrada, String doc) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, RECEBEDOR, "
                + "ID_FORNECEDOR, ID_DESTINO) VALUES (?, '010101', ?, 1, ?, ?, 'C', ?, 'ANA', ?, ?)", id, ano, Date.valueOf(ano + "-" + data), entrada,
                doc, entrada.equals("S") ? 3 : null, entrada.equals("S") ? null : 5);
    }

    /**
     * Inserts a movement item with VL_TOTAL = qtde × unitario, for example 10 × 2 = 20 for item
     * 100. A null validade stores a SQL null, which the reports show as "".
     */
    private void item(int id, int mov, String material, int qtde, int unitario, String lote, String validade) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL, "
                + "LOTE, VALIDADE) VALUES (?, ?, 1, ?, ?, ?, ?, ?, ?)", id, mov, material, qtde, unitario, qtde * unitario, lote,
                validade == null ? null : Date.valueOf(validade));
    }

    /**
     * Every material also needs its ESTOQUE_SALDO row in stock 1, because the report queries join
     * on it. The fixed minimum 5 and maximum 50 come back as est_min and est_max in
     * saldoPorLoteDoMaterial.
     */
    private static void material(String id, String nome, String inativo, String sala) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE, INATIVO) VALUES (?, 1, ?, 'UN', ?)", id, nome, inativo);
        BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO, SALA, ARMARIO, PRATELEIRA) "
                + "VALUES (1, ?, 5, 50, ?, 'ARM2', 'PRAT3')", id, sala);
    }

    /** Stock 1: CANETA enters 10 at 2 (lot L1) in January and 10 at 4 (lot L2) in February, 5 of L1 leave on 10/02;
     * PAPEL enters 4 at 5 (lot L2) and leaves on 05/03; LAPIS, inactive, never moves. */
    @Before
    public void dados() {
        BancoTeste.sessao();
        // With this setting off, the expected values take each exit at its own unit price. CANETA
        // gives 20 + 40 − 15 = 45 at 05/03.
        Global.custoMedioPonderado = false;
        ano = Global.exercicio;
        validade = "30/06/" + (ano + 1);
        // Child tables come before the tables they point to: items before movements, balances
        // before materials. Receipts, purchases and AUDESP subgroups are cleared too, so each test
        // sees only the rows inserted below.
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO", "ESTOQUE_DESTINO",
                "FORNECEDOR", "ESTOQUE_RECIBO", "COMPRA_ITEM", "COMPRA", "ESTOQUE_SUB_GRUPO_AUDESP");
        // MARIA and the raw CPF and RG come back in the receipt tests as the stock keeper's name
        // and formatted documents.
        BancoTeste.executar("UPDATE ESTOQUE SET RESPONSAVEL = 'MARIA', CPF = '12345678901', RG = '123456789' WHERE ID_ESTOQUE = 1");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, ID_ESTOQUE, ID_GRUPOAUDESP) VALUES (1, 1, 'ESCRITORIO', 1, 1)");
        // LAPIS is inactive and has no movements. CANETA is alone in room A1, and PAPEL and LAPIS
        // share B1.
        material("0010023", "CANETA", "N", "A1");
        material("0010024", "PAPEL", "N", "B1");
        material("0010025", "LAPIS", "S", "B1");
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (5, 'ESCOLA', 1)");
        // January entry NF10 brings 10 CANETA at 2 and 4 PAPEL at 5, so each item is worth 20.
        mov(10, "01-10", "S", "NF10");
        item(100, 10, "0010023", 10, 2, "L1", (ano + 1) + "-06-30");
        item(101, 10, "0010024", 4, 5, "L2", ano + "-12-31");
        mov(11, "02-01", "S", "NF11");
        item(110, 11, "0010023", 10, 4, "L2", null);
        // The only CANETA exit: 5 units of L1 at 3, worth 15, which leaves L1 with 5 and L2 with
        // 10.
        mov(20, "02-10", "N", "DOC20");
        item(200, 20, "0010023", 5, 3, "L1", null);
        // PAPEL's whole balance leaves on 05/03, so it is zero at the position date and in March.
        mov(21, "03-05", "N", "DOC21");
        item(210, 21, "0010024", 4, 5, "L2", null);
    }

    @Test
    public void posicaoNaDataSoComSaldoEmSeusDoisDesenhos() {
        String sql = "SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.ID_GRUPO, M.UNIDADE, \n S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO, G.NOME AS GRUPO \n"
                + "FROM ESTOQUE_MOVIMENTO MO \n INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO \n INNER JOIN ESTOQUE_MATERIAL M ON "
                + "M.ID_MATERIAL = MI.ID_MATERIAL \n INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL \n INNER JOIN ESTOQUE_GRUPO G ON "
                + "G.ID_GRUPO = M.ID_GRUPO \nWHERE MO.DATA <= '" + ano + "-03-05'\n AND S.ID_ESTOQUE = 1\n\n ORDER BY 1";
        // The query also returns PAPEL, but its balance at 05/03 is 4 − 4 = 0, so the report drops
        // it and only CANETA remains.
        List<RptPosicaoEstoque.Tabela> l = new RptPosicaoEstoque(BancoTeste.acesso(), true, sql, true, "05/03/" + ano, "", "0", null).getRelatorio();
        assertEquals(1, l.size());
        RptPosicaoEstoque.Tabela caneta = l.get(0);
        // The stored code 0010023 comes back grouped as 001.0023, and the group as number and
        // name.
        assertEquals(Arrays.asList("001.0023", "1 - ESCRITORIO", "ALMOXARIFADO CENTRAL"), Arrays.asList(caneta.getId_material(), caneta.getGrupo(),
                caneta.getEstoque()));
        // Balance 10 + 10 − 5 = 15, value 20 + 40 − 15 = 45, average cost 45 / 15 = 3.
        assertEquals(Arrays.asList(15.0, 3.0, 45.0), Arrays.asList(caneta.getSaldo(), caneta.getCusto_medio(), caneta.getVl_total()));
        // Both designs take the same rows and the same period parameter.
        for (String design : new String[]{"posicao", "posicao_grupo"}) {
            contem(texto(design, l, "periodo", "POSIÇÃO ATÉ: 05/03/" + ano), "POSIÇÃO ATÉ: 05/03/" + ano, "CANETA", "1 - ESCRITORIO", v(45));
        }
    }

    @Test
    public void posicaoConsolidadaDosEstoques() {
        String sql = " SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.ID_GRUPO, M.UNIDADE,  MO.ID_ESTOQUE, E.NOME AS ESTOQUE  FROM ESTOQUE_MOVIMENTO MO "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO  INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL  INNER JOIN ESTOQUE E ON E.ID_ESTOQUE = MO.ID_ESTOQUE WHERE MO.DATA <= '"
                + ano + "-03-05'\n\n ORDER BY 1 ";
        // Same movements without the stock filter. With one stock and one material holding a
        // balance, the per-stock and overall totals match.
        List<RptPosicaoConsolidada.Tabela> l = new RptPosicaoConsolidada(null, BancoTeste.acesso(), true, sql, "05/03/" + ano, null).getRelatorio();
        assertEquals(1, l.size());
        assertEquals("1 - ALMOXARIFADO CENTRAL", l.get(0).getEstoque());
        // Saldo 15 equals saldo_total, and valor_total 45 equals total_geral.
        assertEquals(Arrays.asList(15.0, 15.0, 45.0, 45.0), Arrays.asList(l.get(0).getSaldo(), l.get(0).getSaldo_total(), l.get(0).getValor_total(),
                l.get(0).getTotal_geral()));
        contem(texto("posicao_consolidada", l, "titulo", "POSIÇÃO CONSOLIDADA DO ESTOQUE", "periodo", "05/03/" + ano, "data", new java.util.Date()),
                "POSIÇÃO CONSOLIDADA DO ESTOQUE", "1 - ALMOXARIFADO CENTRAL", "CANETA", v(45));
    }

    /** DlgPosicaoEstoque's SQL with lot and validity, at 05/03, by material and validity. */
    private String posicaoLote() {
        // Only entries count (ENTRADA = 'S'). It orders by name, then validity, so each lot of a
        // material appears once per validity.
        return " SELECT DISTINCT M.ID_MATERIAL, M.NOME, M.ID_GRUPO, M.UNIDADE, \n S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO, \n MI.LOTE, MI.VALIDADE \n"
                + "FROM ESTOQUE_MOVIMENTO MO \n INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO \n INNER JOIN ESTOQUE_MATERIAL M ON "
                + "M.ID_MATERIAL = MI.ID_MATERIAL \n INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL \nWHERE MO.DATA <= '" + ano + "-03-05'\n"
                + " AND S.ID_ESTOQUE = 1 AND ENTRADA = 'S' \n\n ORDER BY 2,8";
    }

    @Test
    public void posicaoPorLote() {
        // PAPEL's lot L2 has a zero balance at 05/03 and is dropped, which leaves CANETA's two
        // lots.
        List<RptPosicaoEstoqueLote.Tabela> l = new RptPosicaoEstoqueLote(BancoTeste.acesso(), true, posicaoLote(), true, "05/03/" + ano, null)
                .getRelatorio();
        assertEquals(2, l.size());
        RptPosicaoEstoqueLote.Tabela l2 = l.get(0), l1 = l.get(1);
        // The L2 row, with no validity, comes first in this data, and its null validity shows as
        // "".
        assertEquals(Arrays.asList("L2", "", "L1", validade), Arrays.asList(l2.getLote(), l2.getValidade(), l1.getLote(), l1.getValidade()));
        // Each lot keeps its own balance: L2 has 10 in, and L1 has 10 − 5 = 5. The material totals
        // 15 and 45 are carried on the rows.
        assertEquals(Arrays.asList(10.0, 5.0, 15.0, 45.0), Arrays.asList(l2.getSaldo(), l1.getSaldo(), l1.getSaldo_total(), l1.getVl_total()));
        contem(texto("posicao_lote", l, "data", "Posição até 05/03/" + ano), "Posição até 05/03/" + ano, "CANETA", validade, v(45));
    }

    @Test
    public void posicaoPorLoteModelo2() {
        // The second lot design is fed from the same query and checked for the same lot balances.
        List<RptPosicaoEstoqueLote2.Tabela> l = new RptPosicaoEstoqueLote2(BancoTeste.acesso(), true, posicaoLote(), true, "05/03/" + ano, null)
                .getRelatorio();
        assertEquals(Arrays.asList("L2", "L1"), Arrays.asList(l.get(0).getLote(), l.get(1).getLote()));
        assertEquals(Arrays.asList(10.0, 5.0, 15.0), Arrays.asList(l.get(0).getSaldo(), l.get(1).getSaldo(), l.get(1).getSaldo_total()));
        contem(texto("posicao_lote2", l, "data", "Posição até 05/03/" + ano), "Posição até 05/03/" + ano, "L1", validade, "ALMOXARIFADO CENTRAL");
    }

    @Test
    public void saldoPorLoteDoMaterial() {
        // The query picks the distinct lot/validity pairs of CANETA's entries, ordered by lot, so
        // L1 comes before L2.
        String sql = " SELECT DISTINCT mi.lote, mi.validade FROM estoque_movimento mo  inner join estoque_movimento_item mi on mi.id_movimento = "
                + "mo.id_movimento  inner JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL WHERE MO.ENTRADA IN ('S') AND MO.ID_ORGAO = '010101' "
                + "AND MO.ID_ESTOQUE = 1\nAND MI.ID_MATERIAL = '0010023' ORDER BY 1, 2";
        // The report works out each lot's balance for material 0010023 itself. The SQL only lists
        // the lots.
        List<RptRelSaldo.Tabela> l = new RptRelSaldo(BancoTeste.acesso(), true, sql, "0010023", "ALMOXARIFADO CENTRAL", false, null).getRelatorio();
        assertEquals(Arrays.asList("L1", validade, "L2", ""), Arrays.asList(l.get(0).getLote(), l.get(0).getValidade(), l.get(1).getLote(),
                l.get(1).getValidade()));
        assertEquals(Arrays.asList(5.0, 10.0), Arrays.asList(l.get(0).getSaldo(), l.get(1).getSaldo()));
        // Header values, such as the maximum, minimum and overall balance, are passed as
        // parameters. Only the lot rows come from the report.
        contem(texto("saldo_material", l, "estoque", "Estoque: ALMOXARIFADO CENTRAL", "id_material", "001.0023", "nome", "CANETA", "unidade", "UN",
                "est_max", 50.0, "est_min", 5.0, "saldo_geral", 15.0), "Estoque: ALMOXARIFADO CENTRAL", "CANETA", validade, "L2");
    }

    @Test
    public void lotesDasEntradasDoFornecedorComSaldo() {
        // The query lists supplier 3's entry lots from January to March: CANETA L1 and PAPEL L2
        // from NF10, and CANETA L2 from NF11.
        String sql = " SELECT DISTINCT MO.ID_FORNECEDOR, F.NOME AS FORNECEDOR, M.ID_MATERIAL,  M.NOME, M.ID_GRUPO, M.UNIDADE, S.ESTOQUE_MAXIMO, "
                + "S.ESTOQUE_MINIMO, MI.LOTE, MO.DOCUMENTO, MI.QUANTIDADE  FROM ESTOQUE_MOVIMENTO MO  INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON "
                + "MI.ID_MOVIMENTO = MO.ID_MOVIMENTO  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO "
                + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL  INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
                + "WHERE MO.DATA BETWEEN '" + ano + "-01-01' AND '" + ano + "-03-31' AND S.ID_ESTOQUE = 1 AND ENTRADA = 'S'  AND MO.ID_FORNECEDOR = 3"
                + " ORDER BY 2,3 ";
        // PAPEL's L2 has 4 in and 4 out, so its zero balance drops it and two rows remain.
        List<RptLoteFornecedor.Tabela> l = new RptLoteFornecedor(BancoTeste.acesso(), true, sql, "01/01/" + ano + " à 31/03/" + ano, null)
                .getRelatorio();
        assertEquals(2, l.size());
        // Sorting by lot fixes the row order before the index-based checks, so they don't depend
        // on the report's order.
        l.sort((a, b) -> a.getLote().compareTo(b.getLote()));
        assertEquals(Arrays.asList("FORNECEDOR: 3 - PAPELARIA", "NF10", validade, "NF11"), Arrays.asList(l.get(0).getNome_df(), l.get(0).getDocumento(),
                l.get(0).getValidade(), l.get(1).getDocumento()));
        // Lot balances are 5 for L1 and 10 for L2. The material totals 15 and 45 are read from the
        // first row.
        assertEquals(Arrays.asList(5.0, 10.0, 15.0, 45.0), Arrays.asList(l.get(0).getSaldo(), l.get(1).getSaldo(), l.get(0).getSaldo_total(),
                l.get(0).getVl_total()));
        contem(texto("lote_df", l, "data", "Período: 01/01/" + ano + " à 31/03/" + ano, "titulo", "ENTRADAS POR FORNECEDOR - RELAÇÃO DE LOTES"),
                "ENTRADAS POR FORNECEDOR - RELAÇÃO DE LOTES", "FORNECEDOR: 3 - PAPELARIA", "NF11", validade, v(45));
    }

    @Test
    public void lotesQueVencemNoPeriodoComSaldo() {
        // BETWEEN skips CANETA's L2, whose validity is null. Of the two dated lots, PAPEL's L2
        // (ano-12-31) has a zero balance.
        String sql = " SELECT DISTINCT I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, M.ID_GRUPO, G.NOME AS GRUPO,  I.LOTE, I.VALIDADE   FROM "
                + "ESTOQUE_MOVIMENTO MO  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO  INNER JOIN ESTOQUE_MATERIAL M ON "
                + "M.ID_MATERIAL = I.ID_MATERIAL  INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO  WHERE  MO.ID_ORGAO = '010101' AND I.VALIDADE "
                + "BETWEEN '" + ano + "-01-01' AND '" + (ano + 1) + "-12-31' AND MO.ENTRADA = 'S' AND MO.ID_ESTOQUE = 1 ORDER BY 4,7 ";
        String periodo = "01/01/" + ano + " À 31/12/" + (ano + 1);
        // The result is CANETA's L1 alone, expiring on validade, with 5 left out of CANETA's 15.
        List<RptLoteVencimento.Tabela> l = new RptLoteVencimento(BancoTeste.acesso(), true, sql, periodo, "1 - ALMOXARIFADO CENTRAL", null).getRelatorio();
        assertEquals(1, l.size());
        assertEquals(Arrays.asList("CANETA", "L1", validade), Arrays.asList(l.get(0).getNome(), l.get(0).getLote(), l.get(0).getVencimento()));
        assertEquals(Arrays.asList(5.0, 15.0), Arrays.asList(l.get(0).getSaldo_lote(), l.get(0).getSaldo_total()));
        contem(texto("lote_vencimento", l, "periodo", "Período: " + periodo, "estoque", "Estoque: 1 - ALMOXARIFADO CENTRAL"), "Período: " + periodo,
                "ESCRITORIO", "CANETA", validade);
    }

    @Test
    public void materiaisDaSala() {
        // Only CANETA is in room A1. The shelf location ARM2/PRAT3 comes from the balance row.
        String sql = "SELECT S.SALA, S.ARMARIO, S.PRATELEIRA, M.ID_MATERIAL, M.UNIDADE, M.NOME  FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_SALDO S "
                + "ON S.ID_MATERIAL = M.ID_MATERIAL  WHERE S.ID_ESTOQUE = 1 AND S.SALA = 'A1'ORDER BY S.SALA, S.ARMARIO, S.PRATELEIRA, M.ID_MATERIAL";
        List<RptLocalizacao.Tabela> l = new RptLocalizacao(BancoTeste.acesso(), true, sql, null).getRelatorio();
        assertEquals(1, l.size());
        assertEquals("001.0023", l.get(0).getId_material());
        contem(texto("localizacao", l), "CANETA", "A1", "ARM2", "PRAT3");
    }

    @Test
    public void materiaisAtivosDoGrupo() {
        // LAPIS is filtered out as inactive, and the order by name puts CANETA before PAPEL.
        String sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL "
                + " WHERE M.ID_GRUPO = 1 AND S.ID_ESTOQUE = 1 AND M.INATIVO = 'N'  ORDER BY 2";
        List<RptMaterialGrupo.Tabela> l = new RptMaterialGrupo(BancoTeste.acesso(), true, sql, "1 - ESCRITORIO", null).getRelatorio();
        assertEquals(Arrays.asList("CANETA", "PAPEL"), Arrays.asList(l.get(0).getNome(), l.get(1).getNome()));
        contem(texto("material_saldo", l, "estado", "BAURU - SP", "grupo", "1 - ESCRITORIO"), "1 - ESCRITORIO", "001.0024", "PAPEL");
    }

    @Test
    public void materiaisSemMovimentoNoPeriodoComOUltimo() {
        // Only PAPEL moves in March (DOC21), so NOT IN keeps CANETA and LAPIS, ordered by code.
        String sql = " SELECT distinct M.ID_MATERIAL, M.NOME, M.UNIDADE FROM estoque_material M \n INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = "
                + "M.ID_MATERIAL \n WHERE S.ID_ESTOQUE = 1 AND M.ID_GRUPO = 1\n AND M.ID_MATERIAL NOT IN (SELECT DISTINCT ID_MATERIAL FROM "
                + "ESTOQUE_MOVIMENTO \n EMO INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MOVIMENTO = EMO.ID_MOVIMENTO WHERE EMO.ID_ORGAO = '010101'\n"
                + " AND EMO.ID_ESTOQUE = 1\n AND EMO.DATA BETWEEN '" + ano + "-03-01' AND '" + ano + "-03-31'  ) \nORDER BY 1";
        String periodo = "01/03/" + ano + " À 31/03/" + ano;
        // For each remaining material the report looks up its last movement. CANETA's is the 10/02
        // exit, and LAPIS has none at all.
        List<RptMaterialSemMovimento.Tabela> l = new RptMaterialSemMovimento(BancoTeste.acesso(), true, sql, periodo, " ", null).getRelatorio();
        assertEquals(Arrays.asList("CANETA", "10/02/" + ano, "SAÍDA", "LAPIS", "SEM MOVIMENTO"), Arrays.asList(l.get(0).getNome(), l.get(0).getUlt_mov(),
                l.get(0).getTipo_mov(), l.get(1).getNome(), l.get(1).getTipo_mov()));
        contem(texto("material_nao_movimentado", l, "periodo", periodo), periodo, "10/02/" + ano, "LAPIS", "SEM MOVIMENTO");
    }

    @Test
    public void subGruposPadrao() {
        // LIMPEZA is inserted before EXPEDIENTE. The expected order below therefore doesn't come
        // from insertion order.
        BancoTeste.executar("INSERT INTO ESTOQUE_SUB_GRUPO_AUDESP (ID_SUB_GRUPOAUDESP, ID_GRUPOAUDESP, ID_AUDESP, NOME) VALUES (2, 1, '2', 'LIMPEZA')");
        BancoTeste.executar("INSERT INTO ESTOQUE_SUB_GRUPO_AUDESP (ID_SUB_GRUPOAUDESP, ID_GRUPOAUDESP, ID_AUDESP, NOME) VALUES (1, 1, '1', 'EXPEDIENTE')");
        List<RptSubGrupoPadrao.Tabela> l = new RptSubGrupoPadrao(BancoTeste.acesso(), true, "010101", ano, "RODAPE", "ADMIN").getRelatorio();
        assertEquals(Arrays.asList("EXPEDIENTE", "LIMPEZA"), Arrays.asList(l.get(0).getNome(), l.get(1).getNome()));
        contem(texto("subgrupo_padrao", l), "EXPEDIENTE", "LIMPEZA");
    }

    /** DlgMovimentoPeriodo's materials moved in stock 1 from 01/02 to 31/03, by group and code. */
    private String movidos() {
        // Feb–Mar movements are NF11 (CANETA in), DOC20 (CANETA out) and DOC21 (PAPEL out).
        // Ordering by the group's ID_REAL and then code puts CANETA before PAPEL.
        return "SELECT DISTINCT MI.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, \nG.NOME AS GRUPO, G.ID_REAL \nFROM ESTOQUE_MOVIMENTO MO \nINNER JOIN "
                + "ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO \nINNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL \n"
                + "INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO  WHERE MO.ID_ORGAO = '010101' AND MO.ID_ESTOQUE = 1\n AND MO.DATA BETWEEN '"
                + ano + "-02-01' AND '" + ano + "-03-31' ORDER BY 5,1\n";
    }

    /**
     * This is the title text expected in the three period designs below.
     */
    private String titulo() {
        return "MOVIMENTAÇÃO NO PERÍODO DE 01/02/" + ano + " À 31/03/" + ano;
    }

    @Test
    public void movimentoDoPeriodo() {
        // Unlike the display period, the start and end dates are passed as quoted SQL literals.
        List<RptMovimentoPeriodo.Tabela> l = new RptMovimentoPeriodo(BancoTeste.acesso(), true, movidos(), "'" + ano + "-02-01'", "'" + ano + "-03-31'",
                "01/02/" + ano + " À 31/03/" + ano, "", "", null, 1).getRelatorio();
        assertEquals(2, l.size());
        RptMovimentoPeriodo.Tabela caneta = l.get(0), papel = l.get(1);
        // CANETA has 10 in (NF11), 5 out, balance 15 and value 45. PAPEL's January entry falls
        // before the period, so it shows 0 in, 4 out and balance 0.
        assertEquals(Arrays.asList(10.0, 5.0, 15.0, 45.0, 0.0, 4.0, 0.0), Arrays.asList(caneta.getEntrada(), caneta.getSaida(), caneta.getSaldo_atual(),
                caneta.getValor(), papel.getEntrada(), papel.getSaida(), papel.getSaldo_atual()));
        contem(texto("movimentoperiodo", l, "titulo", titulo(), "estoque", "ALMOXARIFADO CENTRAL", "destino", "", "fornecedor", "", "msg", ""), titulo(),
                "1 - ESCRITORIO", "PAPEL", v(45));
    }

    @Test
    public void movimentoDeEntradasDoPeriodo() {
        // This report takes the same materials but adds the value of what entered in the period.
        List<RptMovimentoEntradaPeriodo.Tabela> l = new RptMovimentoEntradaPeriodo(BancoTeste.acesso(), true, movidos(), "'" + ano + "-02-01'",
                "'" + ano + "-03-31'", "01/02/" + ano + " À 31/03/" + ano, "", null, 1).getRelatorio();
        RptMovimentoEntradaPeriodo.Tabela caneta = l.get(0);
        // The entry value is 10 × 4 = 40. The closing figures stay 15 units at an average of 3,
        // worth 45, and PAPEL has no entry in the period.
        assertEquals(Arrays.asList(10.0, 40.0, 15.0, 3.0, 45.0, 0.0), Arrays.asList(caneta.getEntrada(), caneta.getVl_entrada(), caneta.getSaldo_atual(),
                caneta.getCusto_medio(), caneta.getValor(), l.get(1).getEntrada()));
        contem(texto("movimentoentradaperiodo", l, "titulo", titulo(), "estoque", "ALMOXARIFADO CENTRAL", "fornecedor", ""), titulo(), "CANETA",
                v(40), v(45));
    }

    @Test
    public void movimentoDeSaidasDoPeriodo() {
        // This report adds the value of what left in the period.
        List<RptMovimentoSaidaPeriodo.Tabela> l = new RptMovimentoSaidaPeriodo(BancoTeste.acesso(), true, movidos(), "'" + ano + "-02-01'",
                "'" + ano + "-03-31'", "01/02/" + ano + " À 31/03/" + ano, "", null, 1).getRelatorio();
        RptMovimentoSaidaPeriodo.Tabela caneta = l.get(0), papel = l.get(1);
        // CANETA's exit is worth 5 × 3 = 15 and PAPEL's 4 × 5 = 20. PAPEL ends at zero.
        assertEquals(Arrays.asList(5.0, 15.0, 15.0, 4.0, 20.0, 0.0), Arrays.asList(caneta.getSaida(), caneta.getVl_saida(), caneta.getSaldo_atual(),
                papel.getSaida(), papel.getVl_saida(), papel.getSaldo_atual()));
        contem(texto("movimentosaidaperiodo", l, "titulo", titulo(), "estoque", "ALMOXARIFADO CENTRAL", "destino", ""), titulo(), "PAPEL", v(15), v(20));
    }

    /** The summaries compute every figure in exibirRelatorio, next to the viewer; their designs get one null row and the figures as parameters. */
    @Test
    public void resumoGeralDoMesEDoExercicio() {
        // Both summary designs must print every given figure. These balance: 40 + 40 − 15 = 65,
        // and 40 + 40 = 80 = 15 + 65.
        for (String design : new String[]{"resgeral", "resgeralano"}) {
            // The single null row lets the design print one band, with all its values from the
            // parameters.
            contem(texto(design, Collections.singletonList(null), "titulo", "BALANÇO - RESUMO GERAL DO MOVIMENTO", "estoque", "ALMOXARIFADO CENTRAL",
                    "saldo_anterior", 40.0, "entradas", 40.0, "saidas", 15.0, "saldo_atual", 65.0, "variacao", 0.0, "total_entradas", 80.0,
                    "total_saidas", 80.0), "BALANÇO - RESUMO GERAL DO MOVIMENTO", "ALMOXARIFADO CENTRAL", v(40), v(15), v(65), v(80));
        }
    }

    @Test
    public void reciboDaNotaEmDuasVias() {
        // The receipt refers to purchase 7, which must exist for supplier 3.
        BancoTeste.executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR) VALUES (7, ?, '010101', 3)", ano);
        BancoTeste.executar("INSERT INTO ESTOQUE_RECIBO (ID_RECIBO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, TIPO, ID_COMPRA, ID_FORNECEDOR, ID_DESTINO, "
                + "VALOR, NOTA_FISCAL1, RECEBEDOR, ALMOXARIFE) VALUES (4, '010101', ?, 1, ?, 'COMPRA', 7, 3, 5, 1234.5, '555', 'MARIA', 'PEDRO')",
                ano, Date.valueOf(ano + "-02-01"));
        // The receipt is printed in two copies, so one receipt id yields two rows.
        List<RptRecibo.Tabela> l = new RptRecibo(BancoTeste.acesso(), 4, true, null).getRelatorio();
        assertEquals(2, l.size());
        // The text assembles the receipt's date in words, note number, type, supplier name, value
        // in Brazilian format (1234.5 becomes R$ 1.234,50), receiver and destination 5's name.
        String declaracao = "Declaro que na data de 1 de fevereiro de " + ano + ", recebi a Nota Fiscal No. 555 na espécie de COMPRA, fornecidos por "
                + "PAPELARIA no Valor Total de R$ 1.234,50 conferida pelo Responsável MARIA, destinado à ESCOLA";
        // trim() leaves out any whitespace around the description, so only the declaration text is
        // compared.
        assertEquals(declaracao, l.get(0).getDescricao().trim());
        contem(texto("recibo", l), declaracao, "PEDRO");
    }

    @Test
    public void reciboDosItensDasEntradas() {
        // Movements 10 and 11 hold items 100, 101 and 110, so three rows come back.
        List<RptReciboItens.Tabela> l = new RptReciboItens(BancoTeste.acesso(), Arrays.asList(10, 11), true, null, false).getRelatorio();
        assertEquals(3, l.size());
        // The third row is NF11's CANETA, whose validity is null. It carries MARIA, the
        // responsible person set on stock 1 in dados.
        assertEquals(Arrays.asList("CANETA", "", "MARIA", "NF11"), Arrays.asList(l.get(2).getMaterial(), l.get(2).getValidade(),
                l.get(2).getResponsavelAlmoxarifado(), l.get(2).getDoc()));
        assertEquals(11, l.get(2).getId_movimento());
        // The header values are passed already formatted. vl_total_geral is the sum of the three
        // items, 20 + 20 + 40 = 80.
        contem(texto("recibo_itens", l, "data", "01/04/" + ano, "recebedor", "ANA", "nf", "NF10", "almoxarife", "MARIA", "rg", "12.345.678-9",
                "cpf", "123.456.789-01", "vl_total_geral", 80.0), "MARIA", "NF10", "CANETA", validade, v(80));
    }

    /** Through DlgLoteFornecedor: the Material option orders by name, Código Material by code. */
    @Test
    public void lotesDoFornecedorNaOrdemEscolhida() {
        // BORRACHA comes first by name but after CANETA by code (0010026 > 0010023). That makes
        // the two orders tell apart in the printed text.
        material("0010026", "BORRACHA", "N", "A1");
        // This gives BORRACHA an entry from supplier 3 in NF11 with a balance of 2, so it shows in
        // the lot report.
        item(111, 11, "0010026", 2, 1, "L3", null);
        for (String ordem : new String[]{"rbMaterial", "rbCodMaterial"}) {
            // A new dialog is built for each option, so the selection made in one pass doesn't
            // carry into the next.
            almoxarifado.DlgLoteFornecedor dlg = new almoxarifado.DlgLoteFornecedor(BancoTeste.acesso());
            ((JTextComponent) campo(dlg, "txtDataI")).setText("01/01/" + ano);
            ((JTextComponent) campo(dlg, "txtDataF")).setText("31/03/" + ano);
            ((AbstractButton) campo(dlg, ordem)).setSelected(true);
            apertar(dlg, "F7 - Visualizar");
            String texto = visto();
            // BORRACHA must come before CANETA only under rbMaterial. The option name is the
            // failure message.
            assertEquals(ordem, ordem.equals("rbMaterial"), texto.indexOf("BORRACHA") < texto.indexOf("CANETA"));
        }
    }

    /** Through DlgPosicaoEstoque: an expiry order chosen in lot mode gives way to Código when lot mode is left. */
    @Test
    public void posicaoForaDoModoLoteDepoisDeOrdemPorVencimento() {
        // The click order matters: expiry order is picked while lot mode is on, and then the lot
        // button is clicked again.
        almoxarifado.DlgPosicaoEstoque dlg = new almoxarifado.DlgPosicaoEstoque(BancoTeste.acesso());
        ((JTextComponent) campo(dlg, "txtData")).setText("05/03/" + ano);
        ((AbstractButton) campo(dlg, "rbLote")).doClick();
        ((AbstractButton) campo(dlg, "rbVencimento")).doClick();
        ((AbstractButton) campo(dlg, "rbLote")).doClick();
        apertar(dlg, "F7 - Visualizar");
        // The preview must still come out and list CANETA once the expiry order is left behind.
        contem(visto(), "CANETA");
    }
}
