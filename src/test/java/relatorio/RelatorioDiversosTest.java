/*
 * Exercises the stock, material, destination and accounting-check reports on one small scenario:
 * three materials with minimum and maximum levels, two destinations tied to different stocks, and
 * four movements in stock 1. Each test builds a report from the SQL a dialog would pass and
 * compares bean properties read through the entry tests' reflection helper. It then fills the
 * named design and checks it for key text. Tests that need more rows, such as the registration
 * minute or the accounting cache, clear and insert those rows themselves.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static relatorio.RelatorioEntradaTest.lista;
import static teste.BancoTeste.contem;
import static teste.BancoTeste.parametros;
import static teste.BancoTeste.v;

import almoxarifado.Global;
import java.sql.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The stock, material and destination reports: CANETA ends with 10 (10 + 4 in, 3 and 1 out), LAPIS with -3 (2 in, 5 out). */
public class RelatorioDiversosTest {

    private int ano;

    /**
     * A null destino makes the movement a tipo C purchase from supplier 3 under purchase 7. A
     * destino makes it a tipo B movement to that destination, with no supplier or purchase. Each
     * item array holds position, material id, quantity and unit price. The item id is id × 10 +
     * position (e.g. 202 for the second item of movement 20), and VL_TOTAL is quantity × unit
     * price.
     */
    private static void mov(int id, String data, String entrada, Integer destino, Object[]... itens) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, "
                + "ID_FORNECEDOR, ID_DESTINO, ID_COMPRA, ID_EXERCICIOOF) VALUES (?, '010101', ?, 1, ?, ?, ?, ?, ?, ?, ?, ?)", id, Global.exercicio,
                Date.valueOf(Global.exercicio + data), entrada, destino == null ? "C" : "B", "DOC" + id, destino == null ? 3 : null, destino,
                destino == null ? 7 : null, Global.exercicio);
        for (Object[] i : itens) {
            BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                    + "VL_TOTAL, LOTE) VALUES (?, ?, 1, ?, ?, ?, ?, '')", id * 10 + (Integer) i[0], id, i[1], i[2], i[3],
                    (Integer) i[2] * (Integer) i[3]);
        }
    }

    @Before
    public void dados() {
        BancoTeste.sessao();
        // Weighted average is turned off because the static flag is shared with the other report
        // test classes.
        Global.custoMedioPonderado = false;
        ano = Global.exercicio;
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO_ALMOXARIFADO",
                "ESTOQUE_GRUPO", "ESTOQUE_SUB_GRUPO_AUDESP", "ESTOQUE_DESTINO_ALMOXARIFADO", "ESTOQUE_DESTINO", "FORNECEDOR", "COMPRA_ITEM",
                "COMPRA");
        // The responsible person set on stock 1 is what the destination-by-stock report shows.
        BancoTeste.executar("UPDATE ESTOQUE SET RESPONSAVEL = 'MARIA' WHERE ID_ESTOQUE = 1");
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
        BancoTeste.executar("INSERT INTO ESTOQUE_SUB_GRUPO_AUDESP (ID_SUB_GRUPOAUDESP, ID_GRUPOAUDESP, ID_AUDESP, NOME, TIPO_GRUPO) "
                + "VALUES (1, 1, '115610101', 'EXPEDIENTE', 'C')");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME, ID_ESTOQUE, ID_GRUPOAUDESP, ID_SUB_GRUPOAUDESP) "
                + "VALUES (1, 'ESCRITORIO', 1, 1, 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_GRUPO, ID_ESTOQUE) VALUES (1, 1)");
        // Each row holds material id, name, minimum and maximum. BORRACHA, with 0 and 0, fails the
        // greater-than-zero test in saldos() and never moves.
        Object[][] materiais = {{"0010023", "CANETA", 2, 6}, {"0010024", "LAPIS", 1, 5}, {"0010025", "BORRACHA", 0, 0}};
        for (Object[] m : materiais) {
            BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES (?, 1, ?, 'UN')", m[0], m[1]);
            BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO) VALUES (1, ?, ?, ?)", m[0], m[2],
                    m[3]);
        }
        // Destination 5 belongs to stock 1 and destination 6 to stock 2, so the stock-1
        // destination report lists only the first.
        for (Object[] d : new Object[][]{{5, "ESCOLA", 1}, {6, "POSTO", 2}}) {
            BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (?, ?)", d[0], d[1]);
            BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO_ALMOXARIFADO (ID_DESTINO, ID_ESTOQUE) VALUES (?, ?)", d[0], d[2]);
        }
        // Movements 10 and 11 carry purchase 7, so stock entries tied to that purchase total 10 ×
        // 2 + 2 × 1 + 4 × 2 = 30.
        mov(10, "-01-10", "S", null, new Object[]{1, "0010023", 10, 2}, new Object[]{2, "0010024", 2, 1});
        mov(11, "-02-05", "S", null, new Object[]{1, "0010023", 4, 2});
        mov(20, "-02-15", "N", 5, new Object[]{1, "0010023", 3, 2}, new Object[]{2, "0010024", 5, 1});
        mov(21, "-03-10", "N", 6, new Object[]{1, "0010023", 1, 2});
    }

    @Test
    public void ataDeRegistroComOSaldoDepoisDasCompras() throws Exception {
        // The minute tables are not in the shared clean list, so they are emptied here before
        // inserting.
        BancoTeste.executar("DELETE FROM LICITACAO_ATAREGISTRO_ITEM");
        BancoTeste.executar("DELETE FROM LICITACAO_ATAREGISTRO");
        BancoTeste.executar("INSERT INTO LICITACAO_ATAREGISTRO (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_PROCESSO, ID_FORNECEDOR, INICIO, TERMINO) "
                + "VALUES ('00122024', '010101', ?, 'P1', 3, ?, ?)", ano, Date.valueOf(ano + "-01-02"), Date.valueOf(ano + "-12-31"));
        BancoTeste.executar("INSERT INTO LICITACAO_ATAREGISTRO_ITEM (ID_ATAREGISTRO, ID_ORGAO, ID_EXERCICIO, ID_MATERIAL, UNIDADE, QUANTIDADE) "
                + "VALUES ('00122024', '010101', ?, '0010023', 'UN', 100)", ano);
        // Purchase 7 belongs to the same process and takes 30 units, so the minute's 100 should
        // show 70 left.
        BancoTeste.executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_PROCESSO) VALUES (7, ?, '010101', 'P1')", ano);
        BancoTeste.executar("INSERT INTO COMPRA_ITEM (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, QUANTIDADE) "
                + "VALUES (7, ?, '010101', '0010023', 30)", ano);
        // The subquery subtracts the summed purchase quantities of the process from each minute
        // item's quantity. Only purchases not marked as excluded and with a positive id count.
        String sql = " SELECT AR.ID_ATAREGISTRO, AR.ID_PROCESSO, F.NOME, AR.INICIO, AR.TERMINO, ARI.ID_MATERIAL, EM.NOME, ARI.QUANTIDADE, "
                + "ARI.UNIDADE, "
                + "(ARI.QUANTIDADE - \n (SELECT SUM(CI.QUANTIDADE) FROM COMPRA_ITEM CI INNER JOIN COMPRA C ON (CI.ID_COMPRA=C.ID_COMPRA AND "
                + "CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO = C.ID_EXERCICIO AND CI.ID_MATERIAL = ARI.ID_MATERIAL)\n WHERE C.ID_PROCESSO = "
                + "AR.ID_PROCESSO AND (C.EXCLUIDA IS NULL OR C.EXCLUIDA = 'N') AND C.ID_COMPRA>0)) AS SALDO\n FROM LICITACAO_ATAREGISTRO_ITEM ARI\n"
                + " INNER JOIN LICITACAO_ATAREGISTRO AR ON (ARI.ID_ATAREGISTRO = AR.ID_ATAREGISTRO AND ARI.ID_ORGAO=AR.ID_ORGAO AND "
                + "ARI.ID_EXERCICIO=AR.ID_EXERCICIO)\n INNER JOIN ESTOQUE_MATERIAL EM ON ARI.ID_MATERIAL=EM.ID_MATERIAL\n"
                + " INNER JOIN FORNECEDOR F on (AR.ID_FORNECEDOR = F.ID_FORNECEDOR and AR.ID_ORGAO = F.ID_ORGAO)\n WHERE ARI.ID_ORGAO = '010101'"
                + "\n AND AR.ID_PROCESSO='P1' ORDER BY 2,1";
        RptAtaRegistro rpt = new RptAtaRegistro(BancoTeste.acesso(), sql, new String[]{"P1"}, "010101");
        // The rows are taken straight from the JasperReports bean data source the report builds,
        // not from a getRelatorio list.
        List lista = (List) ((JRBeanCollectionDataSource) rpt.obterFonteDados()).getData();
        assertEquals(Arrays.asList("0012/2024", "PAPELARIA", "CANETA", 100.0, 70.0), lista(lista, "ata", "fornecedor", "material", "qtdInicial",
                "saldoAtual"));
        Map<String, Object> p = new HashMap<>();
        // parametrosRelatorio fills the map the design reads. The check expects the entity name,
        // the process, the formatted minute id, the start date and the material id grouped as
        // 001.0023.
        rpt.parametrosRelatorio(p);
        contem(BancoTeste.preencher("ata_registro", p, lista), "PREFEITURA MUNICIPAL", "P1", "0012/2024", "02/01/" + ano, "001.0023", "70");
    }

    @Test
    public void conferenciaListaOsSaldosNegativos() throws Exception {
        // Only LAPIS comes back, at −3: CANETA's 10 is positive and BORRACHA has no movement.
        List lista = new RptConferencia(BancoTeste.acesso(), true).getRelatorio();
        assertEquals(Arrays.asList("001.0024", -3.0, "ALMOXARIFADO CENTRAL"), lista(lista, "id_material", "saldo", "estoque"));
        contem(BancoTeste.preencher("conferencia", parametros(), lista), "LAPIS", "ALMOXARIFADO CENTRAL", "-3");
    }

    @Test
    public void conferenciaContabilDaOfComALiquidacao() throws Exception {
        // The conference cache is filled by hand, pairing movement 10 with purchase 7,
        // ID_REGEMPENHO 50 and ID_LIQUIDACAO 60.
        BancoTeste.limpar("CACHE_ESTOQUE_CONFERENCIA", "CONTABIL_LIQUIDACAO", "CONTABIL_EMPENHO", "CONTABIL_DESPESA");
        BancoTeste.executar("INSERT INTO CACHE_ESTOQUE_CONFERENCIA (ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, ID_MOVIMENTO, DT_MOVIMENTO, ID_COMPRA, "
                + "ID_REGEMPENHO, ID_LIQUIDACAO, DT_LIQUIDACAO) VALUES ('010101', ?, 1, 10, ?, 7, 50, 60, ?)", ano, Date.valueOf(ano + "-01-10"),
                Date.valueOf(ano + "-01-20"));
        BancoTeste.executar("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA, NOME) VALUES (70, '33903016', 'MATERIAL DE EXPEDIENTE')");
        BancoTeste.executar("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, ID_SUBELEMENTO) "
                + "VALUES (50, '010101', ?, 5, 70)", ano);
        // This row's value of 40 is the accounting side that the stock values are compared with.
        BancoTeste.executar("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR) VALUES (60, 50, ?, 40)",
                Date.valueOf(ano + "-01-20"));
        List lista = new RptConferenciaContabil(BancoTeste.acesso(), true, "010101", "01/01/" + ano, "31/03/" + ano, ano,
                "01/01/" + ano + " à 31/03/" + ano, false, null).getRelatorio();
        // There is one row per item of movement 10: valor_almox 20 for CANETA and 2 for LAPIS,
        // both under the subelement formatted from 33903016. valor_tot_almox 30 equals the entries
        // of purchase 7 (20 + 2 + 8), and diferenca is 40 − 30 = 10.
        assertEquals(Arrays.asList("3.3.90.30.16", 20.0, 30.0, 40.0, 10.0, "3.3.90.30.16", 2.0, 30.0, 40.0, 10.0), lista(lista, "id_subelemento",
                "valor_almox", "valor_tot_almox", "valor_contabil", "diferenca"));
        contem(BancoTeste.preencher("conferencia_contabil", parametros("periodo", "01/01/" + ano + " à 31/03/" + ano, "estoque",
                "1 - ALMOXARIFADO CENTRAL"), lista), "MATERIAL DE EXPEDIENTE", "LAPIS", v(30), v(10));
    }

    @Test
    public void consumoMedioPorMesEValorAcumulado() throws Exception {
        // Keeps only exits ('N') of stock 1 within the quarter, grouped per material.
        String de = " WHERE MO.ID_ORGAO = '010101' AND MO.ID_ESTOQUE = 1   AND MO.ENTRADA = 'N' AND MO.DATA BETWEEN '" + ano + "-01-01' AND '"
                + ano + "-03-31' GROUP BY 1,2,3 ORDER BY 1\n";
        String from = " FROM ESTOQUE_MOVIMENTO MO  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL  LEFT JOIN ESTOQUE_DESTINO ED ON ED.ID_DESTINO = MO.ID_DESTINO ";
        // The SQL averages per movement, yet the expected consumo_medio is the total over the two
        // months passed. That gives CANETA 4 / 2 = 2 and LAPIS 5 / 2 = 2.5, rather than 5 / 1.
        List medio = new RptConsumoMedio(BancoTeste.acesso(), true, " SELECT I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE,  SUM(QUANTIDADE)/"
                + "COUNT(MO.ID_MOVIMENTO) AS CONSUMO_MEDIO, SUM(QUANTIDADE) AS QTDE_TOTAL " + from + de, "01/01/" + ano + " À 31/03/" + ano,
                "31/03/" + ano, "1 - ALMOXARIFADO CENTRAL", 1, "TODAS", 0, 2, "2 MÊS(ES) SELECIONADO(S) ", false, null).getRelatorio();
        assertEquals(Arrays.asList(4.0, 2.0, 5.0, 2.5), lista(medio, "qtde_total", "consumo_medio"));
        // With the accumulated flag the columns change meaning: qtde_total holds the stock balance
        // and consumo_medio its value. So CANETA shows 10 × 2 = 20 and LAPIS −3 × 1 = −3.
        List acumulado = new RptConsumoMedio(BancoTeste.acesso(), true, " SELECT I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE " + from + de,
                "01/01/" + ano + " À 31/03/" + ano, "31/03/" + ano, "1 - ALMOXARIFADO CENTRAL", 1, "TODAS", 0, 2, "", true, null).getRelatorio();
        assertEquals(Arrays.asList(10.0, 20.0, -3.0, -3.0), lista(acumulado, "qtde_total", "consumo_medio"));
        contem(BancoTeste.preencher("consumo_medio", parametros("periodo", "Período: 01/01/" + ano + " À 31/03/" + ano, "estoque",
                "Estoque: 1 - ALMOXARIFADO CENTRAL", "especie", "TODAS", "opcao", "", "titColQtd", "Saldo", "titColVal", "Valor Acumulado"),
                acumulado), "Valor Acumulado", "LAPIS", v(20));
    }

    @Test
    public void custoDaCozinhaPorDestino() throws Exception {
        // Sums item values per destination for 'N' and 'T' movements in the quarter. The
        // destination-group join is a LEFT JOIN, so destinations without a group stay in.
        String sql = "SELECT D.ID_DESTINO, D.NOME , SUM(I.VL_TOTAL) AS TOTAL\nFROM ESTOQUE_MOVIMENTO_ITEM I\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\nINNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n"
                + "LEFT JOIN ESTOQUE_DESTINO_GRUPO DG ON DG.ID_DESTINO_GRUPO = D.ID_DESTINO_GRUPO\nWHERE M.ENTRADA IN ('N', 'T') AND\n"
                + "M.DATA BETWEEN '" + ano + "-01-01' AND '" + ano + "-03-31' AND\nI.ID_ESTOQUE = 1\nGROUP BY 1,2 ORDER BY 2,1\n";
        // ESCOLA received 3 × 2 + 5 × 1 = 11 and POSTO 1 × 2 = 2, and the design is checked for
        // their sum of 13.
        List lista = new RptCustoCozinha(BancoTeste.acesso(), true, sql, 10, "MERENDA", "", 100, 20, 30, 10, 27, 200, 20, null).getRelatorio();
        assertEquals(Arrays.asList("ESCOLA", 11.0, "POSTO", 2.0), lista(lista, "nome", "vl_total"));
        contem(BancoTeste.preencher("custocozinha", parametros("pdesc1", "MERENDA", "pdesc2", "", "pcusto_obra", 100.0, "pcusto_energia", 20.0,
                "pcusto_gas", 30.0, "pcusto_distribuicao", 10.0, "pmanutencao", 27.0, "ptotal", 200.0, "ptotal_aluno", 10, "pcusto_aluno", 20.0),
                lista), "ESCOLA", "MERENDA", v(13), v(200));
    }

    @Test
    public void destinosGeralEDoEstoque() throws Exception {
        // The general list holds every destination, whatever stock it is tied to.
        List todos = new RptDestino(BancoTeste.acesso(), true).getRelatorio();
        assertEquals(Arrays.asList(5, "ESCOLA", 6, "POSTO"), lista(todos, "id_destino", "nome"));
        contem(BancoTeste.preencher("destino", parametros(), todos), "ESCOLA", "POSTO");
        // DISTINCT keeps one line per destination, and the stock join brings in the responsible
        // person set in the setup.
        List lista = new RptDestinoEstoque(BancoTeste.acesso(), true, " SELECT DISTINCT D.ID_DESTINO, D.NOME, E.RESPONSAVEL FROM ESTOQUE_DESTINO D "
                + " INNER JOIN ESTOQUE_DESTINO_ALMOXARIFADO DA ON DA.ID_DESTINO = D.ID_DESTINO  INNER JOIN ESTOQUE E ON E.ID_ESTOQUE = DA.ID_ESTOQUE "
                + " WHERE DA.ID_ESTOQUE = 1 ORDER BY 1", "1 - ALMOXARIFADO CENTRAL", null).getRelatorio();
        assertEquals(Arrays.asList("ESCOLA", "MARIA"), lista(lista, "nome", "responsavel"));
        contem(BancoTeste.preencher("destino_estoque", parametros("estoque", "1 - ALMOXARIFADO CENTRAL"), lista), "ESCOLA", "MARIA",
                "1 - ALMOXARIFADO CENTRAL");
    }

    /**
     * Builds the minimum or maximum query, where minMax names the ESTOQUE_SALDO column that must
     * be non-null. Because it joins through movement items, only materials that moved in stock 1
     * appear, one line per distinct unit price.
     */
    private static String saldos(String minMax) {
        return " SELECT DISTINCT S.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MINIMO, S.ESTOQUE_MAXIMO, MI.VL_UNITARIO  FROM ESTOQUE_MOVIMENTO MO "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO  INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = "
                + "MI.ID_MATERIAL   INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL AND S.ID_ESTOQUE = MO.ID_ESTOQUE  WHERE S." + minMax
                + " IS NOT NULL  AND ((S.ESTOQUE_MAXIMO > 0) or (S.ESTOQUE_MINIMO > 0))  AND MO.ID_ORGAO = '010101' AND MO.ID_ESTOQUE = 1\n"
                + " ORDER BY 1 ";
    }

    @Test
    public void estoqueAcimaDoMaximo() throws Exception {
        List lista = new RptEstoqueMaximo(BancoTeste.acesso(), true, saldos("ESTOQUE_MAXIMO"), true, null).getRelatorio();
        // CANETA's balance of 10 exceeds its maximum of 6 by 4. LAPIS at −3 is under its 5 and is
        // left out.
        assertEquals(Arrays.asList("001.0023", 10.0, 4.0, 2.0), lista(lista, "id_material", "saldo", "excesso", "vl_unit"));
        Map<String, Object> p = parametros("estoque", "ALMOXARIFADO CENTRAL");
        contem(BancoTeste.preencher("estoquemaximo_unitario", p, lista), "CANETA", v(2));
        // The same query with the flag false feeds the estoquemaximo design instead of the
        // _unitario one.
        contem(BancoTeste.preencher("estoquemaximo", p, new RptEstoqueMaximo(BancoTeste.acesso(), true, saldos("ESTOQUE_MAXIMO"), false, null)
                .getRelatorio()), "CANETA", "ALMOXARIFADO CENTRAL");
    }

    @Test
    public void estoqueAbaixoDoMinimo() throws Exception {
        List lista = new RptEstoqueMinimo(BancoTeste.acesso(), true, saldos("ESTOQUE_MINIMO"), true, null).getRelatorio();
        // LAPIS at −3 is below its minimum of 1. Reaching the minimum needs 1 − (−3) = 4 and
        // reaching the maximum needs 5 − (−3) = 8.
        assertEquals(Arrays.asList("001.0024", -3.0, 4.0, 8.0), lista(lista, "id_material", "saldo", "reposicao_minimo", "reposicao_maximo"));
        Map<String, Object> p = parametros("estoque", "ALMOXARIFADO CENTRAL");
        contem(BancoTeste.preencher("estoqueminimo_unitario", p, lista), "LAPIS", v(1));
        contem(BancoTeste.preencher("estoqueminimo", p, new RptEstoqueMinimo(BancoTeste.acesso(), true, saldos("ESTOQUE_MINIMO"), false, null)
                .getRelatorio()), "LAPIS", "ALMOXARIFADO CENTRAL");
    }

    @Test
    public void etiquetasSoDosMateriaisComSaldo() throws Exception {
        String sql = " SELECT M.ID_MATERIAL, M.NOME, M.ID_GRUPO, M.UNIDADE\nFROM ESTOQUE_MATERIAL M\nINNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = "
                + "M.ID_MATERIAL\nWHERE S.ID_ESTOQUE = 1\n\nORDER BY 1\n";
        // Without the filter flag all three materials print. With it, BORRACHA, which never moved,
        // drops out, while LAPIS stays despite its negative balance.
        assertEquals(3, new RptEtiquetaMaterial(BancoTeste.acesso(), true, sql, false, null).getRelatorio().size());
        List lista = new RptEtiquetaMaterial(BancoTeste.acesso(), true, sql, true, null).getRelatorio();
        assertEquals(Arrays.asList("001.0023", "001.0024"), lista(lista, "id_material"));
        contem(BancoTeste.preencher("etiquetamaterial", parametros(), lista), "CANETA", "001.0024");
    }

    @Test
    public void fichaDoMaterialApartirDoSaldoAnterior() throws Exception {
        // Selects CANETA's movements from February on, leaving January's entry to the opening
        // balance passed for the end of January.
        String sql = " SELECT DISTINCT EMO.DATA, EMO.ENTRADA AS STATUS, EMO.DOCUMENTO, EMO.ID_MOVIMENTO,  D.NOME AS DESTINO, F.NOME AS FORNECEDOR, "
                + "EMI.ID_MATERIAL, EMO.TIPO, EMI.LOTE, EMI.VALIDADE  FROM ESTOQUE_MOVIMENTO_ITEM EMI  INNER JOIN ESTOQUE_MOVIMENTO EMO ON "
                + "EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  LEFT JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = EMO.ID_DESTINO  LEFT JOIN FORNECEDOR F ON "
                + "F.ID_FORNECEDOR = EMO.ID_FORNECEDOR AND  F.ID_ORGAO = EMO.ID_ORGAO WHERE EMO.ID_ORGAO = '010101' AND EMO.ID_ESTOQUE = 1\n"
                + "AND EMI.ID_MATERIAL = '0010023'\nAND EMO.DATA BETWEEN '" + ano + "-02-01' AND '" + ano + "-03-31' ORDER BY 1, 4";
        List lista = new RptFichaEstoque(BancoTeste.acesso(), true, sql, "01/02/" + ano + " à 31/03/" + ano, "001.0023 - CANETA",
                "ALMOXARIFADO CENTRAL", "31/01/" + ano, "001.0023", "", null).getRelatorio();
        // Starting from the opening balance of 10, the running saldo goes 10 + 4 = 14, then 14 − 3
        // = 11, then 11 − 1 = 10. Purchase lines show the supplier as historico, and BAIXA lines
        // show the destination.
        assertEquals(Arrays.asList("COMPRA", "PAPELARIA", 4.0, 0.0, 14.0, "BAIXA", "ESCOLA", 0.0, 3.0, 11.0, "BAIXA", "POSTO", 0.0, 1.0, 10.0),
                lista(lista, "especie", "historico", "entrada", "saida", "saldo"));
        contem(BancoTeste.preencher("fichaestoque", parametros("periodo", "01/02/" + ano + " à 31/03/" + ano, "material", "001.0023 - CANETA",
                "almoxarifado", "ALMOXARIFADO CENTRAL", "saldo_anterior", 10.0), lista), "001.0023 - CANETA", "POSTO", "COMPRA", "BAIXA", "14");
    }

    @Test
    public void gruposDoGrupoPadrao() throws Exception {
        // A second group under the same standard group shows the ids padded to three digits, 001
        // and 002.
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME, ID_ESTOQUE, ID_GRUPOAUDESP, ID_SUB_GRUPOAUDESP) VALUES (2, 'LIMPEZA', 1, 1, 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_GRUPO, ID_ESTOQUE) VALUES (2, 1)");
        // Both G.ID_GRUPO and GA.ID_GRUPOAUDESP are aliased ID_GRUPO here, and the beans expose
        // them as id_grupo and id_padrao.
        String sql = "SELECT G.ID_GRUPO, G.NOME, GA.ID_GRUPOAUDESP AS ID_GRUPO, GA.NOME AS PADRAO FROM ESTOQUE_GRUPO G\n"
                + "INNER JOIN ESTOQUE_GRUPO_ALMOXARIFADO A ON A.ID_GRUPO = G.ID_GRUPO\nINNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = "
                + "G.ID_GRUPOAUDESP\nINNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP\n"
                + "WHERE A.ID_ESTOQUE = 1 AND G.ID_GRUPOAUDESP = 1 ORDER BY G.ID_GRUPO";
        List lista = new RptPorGrupoPadrao(BancoTeste.acesso(), true, sql, null).getRelatorio();
        // ESTOQUE_GRUPO_AUDESP is neither cleared nor filled by this class, so the expected name
        // relies on its row 1 being MATERIAL DE CONSUMO.
        assertEquals(Arrays.asList("001", "ESCRITORIO", "1", "MATERIAL DE CONSUMO", "002", "LIMPEZA", "1", "MATERIAL DE CONSUMO"),
                lista(lista, "id_grupo", "nome", "id_padrao", "padrao"));
        contem(BancoTeste.preencher("grupo_grupopadrao", parametros(), lista), "ESCRITORIO", "MATERIAL DE CONSUMO");
    }
}
