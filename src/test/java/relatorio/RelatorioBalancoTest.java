/*
 * Checks each monthly balance report class against one fixed scenario built before every test.
 * Each test reads the expected figures from the report beans, then fills the matching design to
 * see the formatted numbers reach the output. The setup clears the movement, balance, material and
 * group tables, so every expected sum comes only from the four movements inserted there.
 * Properties are read through the reflection helper shared with the entry report tests, and linha
 * picks one named line out of a grouped report.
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
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The monthly balances of March: one group, one material with 10 bought in February and, in March, 10 donated, 5 bought
 * in stock 2 and 4 taken out of stock 1. The plain average cost before April is (20 + 40 + 10) / 25 = 2.80. */
public class RelatorioBalancoTest {

    private String ano;
    private Map<String, Object> parametros;

    /**
     * Inserts one movement header with a single item of the one material. The unit price is
     * derived as valor / qtde, e.g. 40 / 10 = 4.0 for the March donation. The date is the exercise
     * year joined to the month-day suffix.
     */
    private static void mov(int id, String data, String entrada, String tipo, int estoque, double qtde, double valor) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO) "
                + "VALUES (?, '010101', ?, ?, ?, ?, ?)", id, Global.exercicio, estoque, Date.valueOf(Global.exercicio + data), entrada, tipo);
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL) VALUES (?, ?, ?, '0010023', ?, ?, ?)", id, id, estoque, qtde, valor / qtde, valor);
    }

    /** The values (money rounded to cents) of the bean named nome, the group or sub-group line. */
    private static List<Object> linha(List<?> beans, String nome, String... propriedades) throws Exception {
        // Takes the first bean whose nome equals the wanted name and skips every other line of the
        // report.
        for (Object b : beans) {
            if (nome.equals(lista(Arrays.asList(b), "nome").get(0))) {
                List<Object> valores = lista(Arrays.asList(b), propriedades);
                // Money is rounded to cents so that float noise from average-cost products, such
                // as 16 × 2.8, cannot break the equality. Values that are not Double pass
                // unchanged.
                valores.replaceAll(o -> o instanceof Double ? Math.round((Double) o * 100) / 100.0 : o);
                return valores;
            }
        }
        // A missing line fails the test with the wanted name as its message, instead of comparing
        // against a null list.
        throw new AssertionError(nome);
    }

    @Before
    public void dados() {
        BancoTeste.sessao();
        // Weighted average is switched off so every value uses the plain average of 2.80. The flag
        // is static on Global, so a setting left by another test would otherwise carry over.
        Global.custoMedioPonderado = false;
        ano = String.valueOf(Global.exercicio);
        parametros = parametros("titulo", "BALANÇO DO MÊS DE MARÇO/" + ano, "estoque", "1 - ALMOXARIFADO CENTRAL");
        // The item table is listed before the movement table its rows point to, and the group
        // table before its sub-group table.
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO",
                "ESTOQUE_SUB_GRUPO_AUDESP");
        BancoTeste.executar("INSERT INTO ESTOQUE_SUB_GRUPO_AUDESP (ID_SUB_GRUPOAUDESP, ID_GRUPOAUDESP, ID_AUDESP, NOME, TIPO_GRUPO) "
                + "VALUES (1, 1, '115610101', 'EXPEDIENTE', 'C')");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, ID_ESTOQUE, ID_GRUPOAUDESP, ID_SUB_GRUPOAUDESP) "
                + "VALUES (1, 1, 'ESCRITORIO', 1, 1, 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010023', 1, 'CANETA', 'UN')");
        // Each stock gets a balance row for the material, and the March movement of 5 goes into
        // stock 2.
        BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '0010023')");
        BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (2, '0010023')");
        // Stock 1 ends February with 10 units worth 20. March adds 10 donated worth 40 and takes 4
        // out, leaving 16. The exit stores its own value of 12 (3 per unit), which the
        // group-standard reports show as saida, while valor uses the average: 16 × 2.80 = 44.8.
        mov(10, "-02-10", "S", "C", 1, 10, 20);
        mov(11, "-03-05", "S", "D", 1, 10, 40);
        mov(12, "-03-08", "S", "D", 2, 5, 10);
        mov(13, "-03-20", "N", "B", 1, 4, 12);
    }

    @Test
    public void analiticoPorMaterial() throws Exception {
        // Analytic balance for month 3 of stock 1. saldo_anterior 10 is the February purchase,
        // saldo_atual is 10 + 10 − 4 = 16 and valor is 16 × 2.80 = 44.8.
        List lista = new RptBalancoAnalitico(BancoTeste.acesso(), true, 3, ano, "MARÇO", true, false, null).getRelatorio();
        assertEquals(Arrays.asList("1 - ESCRITORIO", 10.0, 10.0, 4.0, 16.0, 44.8), lista(lista, "grupo", "saldo_anterior", "entrada", "saida",
                "saldo_atual", "valor"));
        contem(BancoTeste.preencher("balancoanalitico", parametros, lista), "CANETA", "1 - ESCRITORIO", "ALMOXARIFADO CENTRAL", v(44.8));
    }

    @Test
    public void consolidadoPorGrupo() throws Exception {
        List lista = new RptBalancoConsolidado(BancoTeste.acesso(), true, 3, Global.exercicio, "MARÇO", true, false, null).getRelatorio();
        assertEquals(Arrays.asList("ESCRITORIO", 10.0, 10.0, 4.0, 16.0, 44.8), lista(lista, "nome", "saldo_anterior", "entrada", "saida",
                "saldo_atual", "valor"));
        // Setting the second-to-last flag to true widens the report to every stock. entrada
        // becomes 10 + 5 = 15, saldo_atual 16 + 5 = 21 and valor 21 × 2.80 = 58.8.
        List todos = new RptBalancoConsolidado(BancoTeste.acesso(), true, 3, Global.exercicio, "MARÇO", true, true, null).getRelatorio();
        assertEquals(Arrays.asList(15.0, 21.0, 58.8), lista(todos, "entrada", "saldo_atual", "valor"));
        contem(BancoTeste.preencher("balancoconsolidado", parametros, lista), "ESCRITORIO", v(16), v(44.8));
    }

    @Test
    public void grupoPadraoDoEstoqueComSaldoAnteriorEDeTodos() throws Exception {
        List lista = new RptBalancoGrupoPadrao(BancoTeste.acesso(), true, 3, ano, "MARÇO", false, null, true).getRelatorio();
        // Here the money columns are values, not quantities: saldo_anterior 20, entrada 40 and the
        // recorded saida 12. variacao is 44.8 − (20 + 40 − 12) = −3.2, the gap between the
        // average-cost value and the sum of the recorded movements.
        assertEquals(Arrays.asList(20.0, 10.0, 40.0, 12.0, 44.8, -3.2), linha(lista, "MATERIAL DE CONSUMO", "saldo_anterior",
                "saldo_qtd_anterior", "entrada", "saida", "valor", "variacao"));
        contem(BancoTeste.preencher("balancogrupoaudesp_saldoanterior", parametros, lista), "MATERIAL DE CONSUMO", v(44.8), v(-3.2));
        List geral = new RptBalancoGrupoPadraoGeral(BancoTeste.acesso(), true, 3, ano, "MARÇO", null, false).getRelatorio();
        // Across all stocks the same formula gives 58.8 − (20 + 50 − 12) = 0.8, with stock 2's 10
        // added to the entries.
        assertEquals(Arrays.asList(20.0, 50.0, 12.0, 58.8, 0.8), linha(geral, "MATERIAL DE CONSUMO", "saldo_anterior", "entrada", "saida",
                "valor", "variacao"));
        contem(BancoTeste.preencher("balancogrupoaudesp", parametros, geral), "MATERIAIS SEM CLASSIFICAÇÃO", v(58.8));
    }

    @Test
    public void grupoPadraoSoDasDoacoes() throws Exception {
        List lista = new RptBalancoGrupoPadraoDoacao(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        // Only the donation counts here, so there is no previous balance and no exit. valor is 10
        // × 2.80 = 28 and variacao is 28 − 40 = −12.
        assertEquals(Arrays.asList(0.0, 40.0, 0.0, 28.0, -12.0), linha(lista, "MATERIAL DE CONSUMO", "saldo_anterior", "entrada", "saida",
                "valor", "variacao"));
        contem(BancoTeste.preencher("balancogrupoaudesp", parametros, lista), "1.1.5.6.1.01.00", "MATERIAL DE CONSUMO", v(28), v(-12));
        List geral = new RptBalancoGrupoPadraoDoacaoGeral(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        // Over both stocks, the 15 units received in March give 15 × 2.80 = 42 against 50 entered,
        // so variacao is −8.
        assertEquals(Arrays.asList(50.0, 42.0, -8.0), linha(geral, "MATERIAL DE CONSUMO", "entrada", "valor", "variacao"));
        contem(BancoTeste.preencher("balancogrupoaudesp", parametros, geral), v(42), v(-8));
    }

    @Test
    public void subGrupoPadraoDeTodosOsEstoques() throws Exception {
        List lista = new RptBalancoSubGrupoPadraoGeral(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        // Sub-group lines are matched by the sub-group name. The figures equal the group-level
        // ones because the only group is mapped to this sub-group.
        assertEquals(Arrays.asList(20.0, 50.0, 12.0, 58.8, 0.8), linha(lista, "EXPEDIENTE", "saldo_anterior", "entrada", "saida", "valor",
                "variacao"));
        contem(BancoTeste.preencher("balancogrupoaudesp", parametros, lista), "EXPEDIENTE", v(58.8));
    }

    @Test
    public void subGrupoPadraoSoDasDoacoes() throws Exception {
        List lista = new RptBalancoSubGrupoPadraoDoacao(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        // The donation-only sub-group line repeats the group figures: 40 in, valued 28, for stock
        // 1, and 50 in, valued 42, over all stocks.
        assertEquals(Arrays.asList(0.0, 40.0, 0.0, 28.0), linha(lista, "EXPEDIENTE", "saldo_anterior", "entrada", "saida", "valor"));
        contem(BancoTeste.preencher("balancogrupoaudesp", parametros, lista), "EXPEDIENTE", v(28));
        List geral = new RptBalancoSubGrupoPadraoDoacaoGeral(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        assertEquals(Arrays.asList(50.0, 42.0), linha(geral, "EXPEDIENTE", "entrada", "valor"));
        contem(BancoTeste.preencher("balancogrupoaudesp", parametros, geral), v(42));
    }

    @Test
    public void grupoPadraoModelo2SeparaCompraEDoacao() throws Exception {
        List lista = new RptBalancoGrupoPadraoMod2(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        // Model 2 splits entries by kind. ent_compra is 0 because the only purchase falls in
        // February, before the month, so the 40 appears under ent_doacao.
        assertEquals(Arrays.asList(20.0, 0.0, 40.0, 12.0, 44.8), linha(lista, "MATERIAL DE CONSUMO", "saldo_anterior", "ent_compra",
                "ent_doacao", "saida_consumo", "valor"));
        contem(BancoTeste.preencher("balancogrupoaudespmod2", parametros, lista), "1.1.5.6.1.01.00", "MATERIAL DE CONSUMO", v(40), v(44.8));
        List geral = new RptBalancoGrupoPadraoGeralMod2(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        assertEquals(Arrays.asList(50.0, 58.8), linha(geral, "MATERIAL DE CONSUMO", "ent_doacao", "valor"));
        contem(BancoTeste.preencher("balancogrupoaudespmod2", parametros, geral), v(50), v(58.8));
    }

    @Test
    public void subGrupoPadraoModelo2() throws Exception {
        List lista = new RptBalancoSubGrupoPadraoMod2(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        // Each sub-group line also carries nome_grupo, which joins the standard group id and name
        // with a dash.
        assertEquals(Arrays.asList("1 - MATERIAL DE CONSUMO", 20.0, 40.0, 12.0, 44.8), linha(lista, "EXPEDIENTE", "nome_grupo",
                "saldo_anterior", "ent_doacao", "saida_consumo", "valor"));
        contem(BancoTeste.preencher("balancogrupoaudespmod3", parametros, lista), "115610101", "EXPEDIENTE", "MATERIAL DE CONSUMO", v(44.8));
        List geral = new RptBalancoSubGrupoPadraoGeralMod2(BancoTeste.acesso(), true, 3, ano, "MARÇO", null).getRelatorio();
        assertEquals(Arrays.asList(20.0, 50.0, 58.8), linha(geral, "EXPEDIENTE", "saldo_anterior", "ent_doacao", "valor"));
        contem(BancoTeste.preencher("balancogrupoaudespmod3", parametros, geral), v(58.8));
    }
}
