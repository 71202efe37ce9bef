/*
 * Checks the stock-exit reports against a small fixture. Each test builds the SQL its dialog would
 * pass, runs the report on it and asserts the rows and values in the bean list. It then fills the
 * report's design with those beans and looks for expected text. dados resets the stock tables
 * before each test and inserts one supplier entry and four exits: three fall in the January–March
 * window that entre and periodo describe, and one falls in May. mov and item build those rows,
 * texto fills a design, and exportacoes drives the material reports' Excel, CSV and text exports
 * through reflection on one temporary file.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.contem;
import static teste.BancoTeste.v;

import almoxarifado.Global;
import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import jxl.Sheet;
import jxl.Workbook;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import teste.BancoTeste;

/** The exit reports: each one's rows from the SQL its dialog passes, filled into its design; and the file exports of the material reports. */
public class RelatorioSaidaTest {

    /**
     * JUnit makes a fresh folder for each test and removes it afterwards; the material reports
     * write their exports inside it.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();
    /**
     * The exercise year from Global.exercicio; every movement date and every period filter in the
     * tests is built from it.
     */
    private int ano;
    /**
     * entre is the SQL BETWEEN clause for the first quarter of ano, and periodo is the same range
     * as the reports print it, in day/month/year order.
     */
    private String entre, periodo;

    /** A movement with one item per {material, quantity, unit value}; entries ('S') come from supplier 3, exits go to destino. */
    private void mov(int id, String data, String entrada, Integer destino, String recebedor, String automatica, Object[]... itens) {
        // Every movement gets organ 010101, stock 1, type 'B' and RCMS 7. An entry has supplier 3
        // and no destination, and an exit has the reverse. Only movement 20 gets a vehicle plate,
        // the one saidasDoVeiculo filters on. data is month-day, so "02-05" means month 02, day 05
        // of ano.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, RECEBEDOR, "
                + "ID_FORNECEDOR, ID_DESTINO, ID_RCMS, SAIDA_AUTOMATICA, PLACA_VEICULO) VALUES (?, '010101', ?, 1, ?, ?, 'B', ?, ?, ?, ?, 7, ?, ?)",
                id, ano, Date.valueOf(ano + "-" + data), entrada, "DOC" + id, recebedor, destino == null ? 3 : null, destino, automatica,
                id == 20 ? "ABC1234" : null);
        for (int i = 0; i < itens.length; i++) {
            // Item ids are id * 10 + i, so movement 20's two items get 200 and 201; they stay
            // unique while a movement has fewer than ten items. VL_TOTAL is quantity times unit
            // value, e.g. 20 * 2 = 40 for the entry's pens.
            BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL) "
                    + "VALUES (?, ?, 1, ?, ?, ?, ?)", id * 10 + i, id, itens[i][0], itens[i][1], itens[i][2], (int) itens[i][1] * (int) itens[i][2]);
        }
    }

    /**
     * The row each mov vararg takes, in the column order mov reads: material id, quantity, unit
     * value.
     */
    private static Object[] item(String material, int qtde, int unitario) {
        return new Object[]{material, qtde, unitario};
    }

    /** The text of the design filled with the beans, the header parameters every report puts and its own (name, value pairs). */
    static String texto(String design, List<?> linhas, Object... outros) {
        return BancoTeste.preencher(design, BancoTeste.parametros(outros), linhas);
    }

    @Before
    public void dados() {
        // The session call comes first, and ano is read from Global.exercicio only after it.
        BancoTeste.sessao();
        ano = Global.exercicio;
        entre = " BETWEEN '" + ano + "-01-01' AND '" + ano + "-03-31'";
        periodo = "01/01/" + ano + " à 31/03/" + ano;
        // Item rows are cleared before their movements and materials, and materials before groups,
        // so each table is emptied before the tables it refers to.
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO", "ESTOQUE_DESTINO", "FORNECEDOR");
        // Group 1 points at AUDESP group 1, which saidasNormaisPorGrupoPadrao joins to;
        // ESTOQUE_GRUPO_AUDESP is not among the tables cleared above.
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, ID_ESTOQUE, ID_GRUPOAUDESP) VALUES (1, 1, 'ESCRITORIO', 1, 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010023', 1, 'CANETA', 'UN')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010024', 1, 'PAPEL', 'CX')");
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (5, 'ESCOLA', 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (6, 'POSTO', 1)");
        // Entry 10 from the supplier: 20 pens at 2 and 5 boxes of paper at 4, totals 40 and 20. It
        // is the only 'S' movement, so the exit reports skip it and
        // entradasDoMaterialEmPlanilhaCsvETexto sees only it.
        mov(10, "01-10", "S", null, "ANA", "N", item("0010023", 20, 2), item("0010024", 5, 4));
        // Exit 20 to ESCOLA, normal and carrying the plate: pens 3 * 2 = 6 plus paper 1 * 4 = 4,
        // total 10.
        mov(20, "02-05", "N", 5, "JOSE", "N", item("0010023", 3, 2), item("0010024", 1, 4));
        // Exit 21 to POSTO, type 'T' and automatic: one pen, total 2. Filters on SAIDA_AUTOMATICA
        // keep it or drop it.
        mov(21, "02-06", "T", 6, "ANA", "S", item("0010023", 1, 2));
        // Exit 23 to ESCOLA: two pens, total 4. With exits 20 and 21 the quarter's exits sum to 10
        // + 2 + 4 = 16, or 14 for ESCOLA alone.
        mov(23, "03-01", "N", 5, "JOSE", "N", item("0010023", 2, 2));
        // Exit 22 lies in May, outside entre, at unit value 4: five pens, total 20. Only the
        // whole-exercise reports count it; ids are not in date order, so 22 falls after 23.
        mov(22, "05-02", "N", 5, "JOSE", "N", item("0010023", 5, 4));
    }

    @Test
    public void todasAsSaidasDoExercicio() {
        // With no SQL given, the report covers the exercise, so all four exits come back, May's
        // included.
        List<RptSaida.Tabela> l = new RptSaida(BancoTeste.acesso(), true).getRelatorio();
        assertEquals(4, l.size());
        assertEquals("ESCOLA", l.get(0).getDestino());
        assertEquals(10, l.get(0).getVl_total(), 0);
        // 36 is the exercise's exit total, 10 + 2 + 4 + 20.
        contem(texto("saida", l), "DOC21", "POSTO", v(36));
    }

    @Test
    public void saidasNormaisPorGrupoPadrao() {
        // ENTRADA = 'N' drops the 'T' exit 21, leaving exits 20 and 23 in the quarter, ordered by
        // AUDESP group name and then by date.
        String sql = " SELECT M.DATA, M.DOCUMENTO, M.RECEBEDOR, M.ID_DESTINO,  D.NOME AS DESTINO, GA.ID_AUDESP, GA.ID_GRUPOAUDESP, GA.NOME AS GRUPO_AUDESP, "
                + " SUM(I.VL_TOTAL) AS VL_TOTAL  FROM ESTOQUE_MOVIMENTO M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL  INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP  INNER JOIN ESTOQUE_DESTINO D ON  D.ID_DESTINO = M.ID_DESTINO "
                + "WHERE  M.ID_ORGAO = '010101'   AND M.ID_ESTOQUE = 1 AND M.ENTRADA = 'N' AND M.DATA" + entre + " GROUP BY 1,2,3,4,5,6,7,8 ORDER BY 8,1\n";
        List<RptSaidaGrupoPadrao.Tabela> l = new RptSaidaGrupoPadrao(BancoTeste.acesso(), true, sql, periodo, "ESPÉCIE: TODAS",
                "ESTOQUE: 1 - ALMOXARIFADO CENTRAL", null).getRelatorio();
        assertEquals(Arrays.asList("DOC20", "DOC23"), Arrays.asList(l.get(0).getDoc(), l.get(1).getDoc()));
        assertEquals(10, l.get(0).getVl_total(), 0);
        // 14 is 10 + 4, 01/03 is exit 23's date as the design prints it, and MATERIAL DE CONSUMO
        // must be the name the join finds for AUDESP group 1.
        contem(texto("saida_grupopadrao", l, "periodo", periodo, "especie", "ESPÉCIE: TODAS", "estoque", "ESTOQUE: 1 - ALMOXARIFADO CENTRAL"),
                "MATERIAL DE CONSUMO", "ESPÉCIE: TODAS", "01/03/" + ano, v(14));
    }

    @Test
    public void saidasDoDestinoNoPeriodo() {
        // Only destination 5 and the quarter: exits 20 and 23, one row each, since items are
        // summed per movement.
        String sql = " SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.ID_DESTINO||' - '||D.NOME AS DESTINO, SUM(I.VL_TOTAL) AS VL_TOTAL "
                + " FROM ESTOQUE_MOVIMENTO M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO  WHERE M.ID_ORGAO = '010101' AND I.ID_ESTOQUE = 1\n"
                + " AND M.ENTRADA IN ('N', 'T')  AND D.ID_DESTINO = 5\n AND M.DATA" + entre + " GROUP BY 1,2,3,4,5  ORDER BY 1";
        List<RptSaidaDestino.Tabela> l = new RptSaidaDestino(BancoTeste.acesso(), true, sql, null, null).getRelatorio();
        assertEquals(2, l.size());
        // The bean returns its date as day/month/year text, not as the SQL date.
        assertEquals("05/02/" + ano, l.get(0).getData());
        assertEquals(10, l.get(0).getVl_total(), 0);
        contem(texto("saidadestino", l), "5 - ESCOLA", "DOC23", v(14));
    }

    /** DlgSaidaDestinoMaterial's filter for all exits of stock 1 in the period, plus its own. */
    private String ondeDestino(String mais) {
        // mais goes between the date range and the ENTRADA test, so it must begin with AND, as in
        // " AND S.ID_DESTINO = 5".
        return " WHERE S.ID_ORGAO = '010101' AND S.ID_ESTOQUE = 1 AND S.DATA" + entre + mais + " AND S.ENTRADA IN ('N', 'T') ";
    }

    /**
     * The joins these destination-material reports share: S is the movement, M the material, D the
     * destination and G the group.
     */
    private static final String DE_SAIDAS = " FROM ESTOQUE_MOVIMENTO S  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO "
            + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL  INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO "
            + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO ";

    @Test
    public void materiaisPorDestinoModelo1EmSeusDoisDesenhos() {
        // One row per item: two from exit 20, one from exit 21 and one from exit 23 make four.
        String sql = " SELECT S.ID_DESTINO, D.NOME AS DESTINO, S.DATA, S.DOCUMENTO,  S.RECEBEDOR, I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, "
                + "I.QUANTIDADE,  I.VL_UNITARIO, I.VL_TOTAL, G.ID_GRUPO, G.NOME AS GRUPO" + DE_SAIDAS;
        // The filter goes in twice, once inside the full SQL and once alone as its own argument.
        // ORDER BY 1,3 sorts by destination id, then date, so POSTO's row comes last.
        RptSaidaDestinoMaterial rpt = new RptSaidaDestinoMaterial(BancoTeste.acesso(), true, sql + ondeDestino("") + " ORDER BY 1,3 ", null,
                ondeDestino(""), "PERÍODO: " + periodo, null);
        List<RptSaidaDestinoMaterial.Tabela> l = rpt.getRelatorio();
        assertEquals(4, l.size());
        // The bean joins id and name, as "5 - ESCOLA".
        assertEquals("5 - ESCOLA", l.get(0).getDestino());
        assertEquals("6 - POSTO", l.get(3).getDestino());
        assertEquals(2, l.get(3).getVl_unitario(), 0);
        for (String design : new String[]{"saidadestinomaterialTodosGrupos", "saidadestinomaterial"}) {
            // Both designs get the same beans and parameters. un1 and un2 are per-unit quantity
            // totals: CX has one box, and UN has 3 + 1 + 2 = 6 pens. 001.0024 is the paper's code
            // as the designs print it, and 16 is the quarter's exit total.
            contem(texto(design, l, "periodo", "PERÍODO: " + periodo, "un1", "CX = 1.0", "un2", "UN = 6.0"), "POSTO", "001.0024",
                    "1 - ESCRITORIO", "UN = 6.0", v(16));
        }
    }

    @Test
    public void quantidadesPorMaterialDoDestinoModelo2() {
        String sql = " SELECT S.ID_DESTINO, D.NOME AS DESTINO, I.ID_MATERIAL,  M.NOME AS MATERIAL, M.UNIDADE,G.ID_GRUPO, G.NOME AS GRUPO, "
                + "SUM(I.QUANTIDADE) AS QUANTIDADE,  SUM(I.VL_UNITARIO) AS VL_UNITARIO, SUM(I.VL_TOTAL) AS VL_TOTAL " + DE_SAIDAS;
        // Destination 5 only, so exits 20 and 23, summed per material and sorted by name.
        String onde = ondeDestino(" AND S.ID_DESTINO = 5");
        List<RptSaidaDestinoMaterial2.Tabela> l = new RptSaidaDestinoMaterial2(BancoTeste.acesso(), true,
                sql + onde + " GROUP BY 1,2,3,4,5,6,7 ORDER BY 4", null, onde, "PERÍODO: " + periodo).getRelatorio();
        assertEquals(Arrays.asList("CANETA", "PAPEL"), Arrays.asList(l.get(0).getMaterial(), l.get(1).getMaterial()));
        assertEquals(5, l.get(0).getQtde(), 0);
        // The SQL sums CANETA's unit values to 2 + 2 = 4, yet the bean holds 2, which matches its
        // total 6 + 4 = 10 over its quantity 5.
        assertEquals(2, l.get(0).getVl_unitario(), 0);
        // 10 is CANETA's total, and 14 is both materials' total together.
        contem(texto("saidadestinomaterial2", l, "periodo", "PERÍODO: " + periodo), "5 - ESCOLA", "001.0023", v(10), v(14));
    }

    @Test
    public void mediaMensalPorMaterialDoDestinoModelo3() {
        // The query ends in a dangling AND, and the second string passed to the report is the
        // condition that completes it. There is no date range, so the rows cover the whole
        // exercise, May included.
        String sql = " SELECT DISTINCT S.ID_DESTINO, D.NOME AS DESTINO, I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE,G.ID_GRUPO, G.NOME AS GRUPO "
                + DE_SAIDAS + " WHERE EXTRACT(YEAR FROM S.DATA) = " + ano + " AND ";
        List<RptSaidaDestinoMaterial3.Tabela> l = new RptSaidaDestinoMaterial3(BancoTeste.acesso(), true, sql,
                " S.ID_ORGAO = '010101' AND S.ID_ESTOQUE = 1 AND S.ID_DESTINO = 5 AND S.ENTRADA IN ('N', 'T') ").getRelatorio();
        // DISTINCT leaves one row per destination and material: ESCOLA's pens and ESCOLA's paper.
        assertEquals(2, l.size());
        // Row order is not asserted, so the list is sorted by material before indexing.
        l.sort((a, b) -> a.getMaterial().compareTo(b.getMaterial()));
        RptSaidaDestinoMaterial3.Tabela caneta = l.get(0);
        assertEquals("001.0023 - CANETA", caneta.getMaterial());
        // January is 0 because that month's pens came in through entry 10; February, March and May
        // hold exits 20, 23 and 22.
        assertEquals(Arrays.asList(0.0, 3.0, 2.0, 5.0), Arrays.asList(caneta.getQtde_janeiro(), caneta.getQtde_fevereiro(), caneta.getQtde_marco(),
                caneta.getQtde_maio()));
        // The mean spreads the year's 3 + 2 + 5 = 10 pens over twelve months, not over only the
        // four months with data.
        assertEquals(10 / 12.0, caneta.getQtde_media(), 1e-9);
        contem(texto("saidadestinomaterial3", l, "periodo", "EXERCÍCIO " + ano), "5 - ESCOLA", "001.0024 - PAPEL");
        // Without the destination filter both destinations appear, and the month columns must stay
        // separate per destination.
        List<RptSaidaDestinoMaterial3.Tabela> todos = new RptSaidaDestinoMaterial3(BancoTeste.acesso(), true, sql,
                " S.ID_ORGAO = '010101' AND S.ID_ESTOQUE = 1 AND S.ENTRADA IN ('N', 'T') ").getRelatorio();
        todos.removeIf(t -> !t.getMaterial().endsWith("CANETA"));
        todos.sort((a, b) -> a.getDestino().compareTo(b.getDestino()));
        // ESCOLA got 3 pens in February through exit 20, and POSTO got 1 through exit 21.
        assertEquals(Arrays.asList(3.0, 1.0), Arrays.asList(todos.get(0).getQtde_fevereiro(), todos.get(1).getQtde_fevereiro()));
    }

    @Test
    public void saidasDoGrupo() {
        // Group 1 holds both materials. Rows are grouped per material, date and destination and
        // sorted by name, then date, so the pen rows of exits 20, 21 and 23 come before the paper
        // row.
        String sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, EMO.DATA, D.NOME AS DESTINO,  SUM(EMI.QUANTIDADE) AS QTDE, SUM(EMI.VL_TOTAL) AS VL_TOTAL "
                + " FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = EMO.ID_DESTINO "
                + "WHERE EMO.ID_ORGAO = '010101' AND EMO.ID_ESTOQUE = 1\n AND EMO.ENTRADA IN ('N', 'T')  AND M.ID_GRUPO = 1 AND EMO.DATA" + entre
                + " GROUP BY 1,2,3,4,5  ORDER BY 2,4";
        List<RptSaidaGrupo.Tabela> l = new RptSaidaGrupo(BancoTeste.acesso(), true, sql, periodo, "1 - ESCRITORIO", null).getRelatorio();
        assertEquals(4, l.size());
        assertEquals("POSTO", l.get(1).getDestino());
        assertEquals(3, l.get(0).getQtde(), 0);
        assertEquals("PAPEL", l.get(3).getMaterial());
        // 06/02 is POSTO's pen exit, and 16 is the quarter's total.
        contem(texto("saidagrupo", l, "periodo", periodo, "grupo", "1 - ESCRITORIO"), "1 - ESCRITORIO", "001.0024", "06/02/" + ano, v(16));
    }

    @Test
    public void itensDasSaidasNormais() {
        // The SAIDA_AUTOMATICA test drops exit 21, whose flag is 'S', leaving the three items of
        // exits 20 and 23; ordered by date, exit 23's pens come last.
        String sql = " SELECT MO.DATA, MO.ID_RCMS, MO.DOCUMENTO,  D.ID_DESTINO||' - '||D.NOME AS DESTINO, MA.NOME AS MATERIAL,  I.QUANTIDADE, "
                + "I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL,  MA.UNIDADE  FROM ESTOQUE_MOVIMENTO MO  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON "
                + "I.ID_MOVIMENTO = MO.ID_MOVIMENTO  INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = MO.ID_DESTINO  LEFT JOIN ESTOQUE_MATERIAL MA ON "
                + "MA.ID_MATERIAL = I.ID_MATERIAL  WHERE MO.ID_ORGAO = '010101' AND MO.ID_ESTOQUE = 1 AND MO.DATA" + entre
                + " AND MO.ENTRADA IN ('N', 'T')  AND MO.SAIDA_AUTOMATICA IN ('N', 'null')ORDER BY 1";
        List<RptSaidaItemListagem.Tabela> l = new RptSaidaItemListagem(BancoTeste.acesso(), sql, true, periodo, "SAÍDA NORMAL - BAIXA", null)
                .getRelatorio();
        assertEquals(3, l.size());
        assertEquals("001.0023", l.get(2).getId_material());
        assertEquals("5 - ESCOLA", l.get(2).getDestino());
        contem(texto("saidaitemlistagem", l, "periodo", periodo, "titulo", "SAÍDA NORMAL - BAIXA"), "SAÍDA NORMAL - BAIXA", "PAPEL", v(14));
    }

    /** DlgSaidaListagem's and DlgSaidaListagemEstoque's filter on the stock and period. */
    private String ondeListagem(String mais) {
        // mais is spliced in as an extra join before the destination join, so it must end in a
        // newline or space. Callers append their AND conditions after this WHERE.
        return "FROM ESTOQUE_MOVIMENTO M\nINNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n" + mais
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\nWHERE M.ID_ORGAO = '010101' AND M.ID_ESTOQUE = 1\n";
    }

    @Test
    public void listagemDasSaidasAutomaticas() {
        // Only exit 21 is automatic, so there is one row, for POSTO, with total 2.
        String sql = "SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.NOME AS DESTINO, SUM(I.VL_TOTAL) AS VL_TOTAL\n" + ondeListagem("")
                + " AND M.ENTRADA IN ('N', 'T')  AND M.SAIDA_AUTOMATICA = 'S' AND M.DATA" + entre + " GROUP BY 1,2,3,4,5\nORDER BY 1\n";
        List<RptSaidaListagem.Tabela> l = new RptSaidaListagem(BancoTeste.acesso(), true, sql, "SAÍDA AUTOMÁTICA", null).getRelatorio();
        assertEquals(1, l.size());
        assertEquals("POSTO", l.get(0).getDestino());
        contem(texto("saidalistagem", l, "titulo", "SAÍDA AUTOMÁTICA"), "SAÍDA AUTOMÁTICA", "DOC21", "06/02/" + ano, v(2));
    }

    @Test
    public void listagemPorMaterialDasBaixasNormaisDoEstoque() {
        // Normal, type 'B', non-automatic exits: the three items of exits 20 and 23. The last by
        // date is exit 23's two pens.
        String sql = "SELECT M.DATA, M.DOCUMENTO, M.ID_RCMS, M.RECEBEDOR, D.NOME AS DESTINO, I.ID_MATERIAL, MA.NOME AS MATERIAL, I.QUANTIDADE, "
                + "I.VL_UNITARIO, I.VL_TOTAL\n" + ondeListagem("INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL\n")
                + " AND M.ENTRADA = 'N'  AND M.TIPO = 'B'  AND M.SAIDA_AUTOMATICA IN ('N', 'null')AND M.DATA" + entre + "ORDER BY 1\n";
        List<RptSaidaListagemMaterial.Tabela> l = new RptSaidaListagemMaterial(BancoTeste.acesso(), true, sql, "SAÍDA NORMAL - BAIXA", null)
                .getRelatorio();
        assertEquals(3, l.size());
        assertEquals("001.0023", l.get(2).getCod_material());
        assertEquals(2, l.get(2).getQuantidade(), 0);
        contem(texto("saidalistagemmaterial", l, "titulo", "SAÍDA NORMAL - BAIXA"), "CANETA", "PAPEL", "DOC23", v(14));
    }

    @Test
    public void saidasDoVeiculo() {
        // Only exit 20 has the plate, giving its two items: pens 6 and paper 4, total 10.
        String sql = " SELECT M.DATA, M.DOCUMENTO, M.RECEBEDOR, D.ID_DESTINO||' - '||D.NOME AS DESTINO, I.ID_MATERIAL,  MA.NOME AS MATERIAL, MA.UNIDADE, "
                + "I.VL_UNITARIO, I.VL_TOTAL FROM ESTOQUE_MOVIMENTO M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL  INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO "
                + " WHERE M.ID_ORGAO = '010101' AND I.ID_ESTOQUE = 1\n AND M.ENTRADA IN ('N', 'T')  AND M.PLACA_VEICULO = 'ABC1234'\n AND M.DATA" + entre
                + " ORDER BY 1";
        List<RptSaidaVeiculo.Tabela> l = new RptSaidaVeiculo(BancoTeste.acesso(), true, sql, null, "ABC1234 - CAMINHAO", null).getRelatorio();
        assertEquals(2, l.size());
        assertEquals("DOC20", l.get(0).getDocumento());
        contem(texto("saidaveiculo", l, "veiculo", "ABC1234 - CAMINHAO"), "ABC1234 - CAMINHAO", "5 - ESCOLA", "PAPEL", v(10));
    }

    @Test
    public void consumoMedioDoMaterial() throws Exception {
        // Pen exits of the quarter: 3 from exit 20, 1 from exit 21 and 2 from exit 23, one row
        // each, ordered by date.
        String sql = " SELECT MO.DATA, MO.DOCUMENTO, MO.RECEBEDOR, MO.DOCUMENTO, MO.ID_MOVIMENTO,\nD.ID_DESTINO||' - '||D.NOME AS DESTINO, "
                + "MA.NOME AS MATERIAL, \nI.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL, MA.UNIDADE \nFROM ESTOQUE_MOVIMENTO MO \n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO \nINNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = MO.ID_DESTINO \n"
                + "LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \nWHERE MO.ID_ORGAO = '010101'\nAND MO.ID_ESTOQUE = 1\n"
                + "AND MO.ENTRADA IN ('N', 'T')\nAND MO.DATA" + entre + "\nAND MA.ID_MATERIAL = '0010023'\nORDER BY MO.DATA";
        RptMediaSaida rpt = new RptMediaSaida(BancoTeste.acesso(), sql, true, periodo, null);
        List<RptMediaSaida.Tabela> l = rpt.getRelatorio();
        assertEquals(3, l.size());
        // campo(rpt, "resultado") must give 2.0 for these three exits, and the same value and
        // material go into the design as parameters.
        assertEquals(2.0, (Object) campo(rpt, "resultado"));
        contem(texto("mediaSaida", l, "periodo", periodo, "material", campo(rpt, "material"), "resultado", campo(rpt, "resultado")),
                "CANETA", "6 - POSTO", "DOC23", v(2));
    }

    @Test
    public void quantitativoDoDestinoComPrecoMedioDoExercicio() {
        // The destination and date filter is passed as an AND fragment that begins with a newline,
        // and the ORDER BY clause is passed separately. The rows are the three items of exits 20
        // and 23, sorted by destination, material name and id.
        RptQuantitativo rpt = new RptQuantitativo(BancoTeste.acesso(), true, null, "ORDER BY D.ID_DESTINO, M.NOME, M.ID_MATERIAL", null,
                "\nAND D.ID_DESTINO = 5\nAND S.DATA" + entre, "01/01/" + ano + " A 31/03/" + ano);
        List<RptQuantitativo.Tabela> l = rpt.getRelatorio();
        assertEquals(3, l.size());
        assertEquals("5 ESCOLA", l.get(0).getUnidadeAdmin());
        assertEquals(3, l.get(0).getPrecoMedio(), 0);
        // Row 2 is the paper, whose only unit value in any movement is 4. The pens' price of 3
        // differs from their unit value of 2 in every quarter exit.
        assertEquals(4, l.get(2).getPrecoMedio(), 0);
        // The design also gets the exercise and the following year as parameters.
        contem(texto("listaOF_por_secr", l, "titulo", "PERIODO: 01/01/" + ano + " A 31/03/" + ano, "exercicio", ano, "exercicioSeguinte", ano + 1),
                "5 ESCOLA", "001.0024", v(3), v(4));
    }

    @Test
    public void saidasDoMaterialEmPdfPlanilhaCsvETexto() throws Exception {
        // Pen exits of the quarter, grouped per receiver, document, date and destination and
        // sorted by receiver, then destination: ANA's POSTO row comes first, then JOSE's two
        // ESCOLA rows.
        String sql = " SELECT EMO.RECEBEDOR, EMO.DOCUMENTO, EMO.DATA, D.NOME AS DESTINO,M.ID_MATERIAL, M.NOME, M.UNIDADE,  SUM(EMI.QUANTIDADE) AS QTDE, "
                + "SUM(VL_UNITARIO) AS VL_UNITARIO,  SUM(EMI.VL_TOTAL) AS VL_TOTAL FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON "
                + "EMI.ID_MATERIAL = M.ID_MATERIAL  INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  INNER JOIN ESTOQUE_DESTINO D "
                + "ON D.ID_DESTINO = EMO.ID_DESTINO  WHERE EMO.ID_ORGAO = '010101' AND EMO.ID_ESTOQUE = 1\n AND EMO.ENTRADA IN ('N', 'T')  AND EMO.DATA"
                + entre + " AND EMI.ID_MATERIAL = '0010023' GROUP BY 1,2,3,4,5,6,7  ORDER BY 1,4";
        // The report writes each export to this path, inside the per-test folder.
        File arquivo = new File(pasta.getRoot(), "saidas");
        RptSaidaMaterial rpt = new RptSaidaMaterial(BancoTeste.acesso(), true, sql, periodo, "001.0023 - CANETA", null, arquivo.getPath());
        List<RptSaidaMaterial.Tabela> l = rpt.getRelatorio();
        assertEquals(Arrays.asList("POSTO", "ESCOLA", "ESCOLA"), Arrays.asList(l.get(0).getDestino(), l.get(1).getDestino(), l.get(2).getDestino()));
        assertEquals(1, l.get(0).getQtde(), 0);
        // 12 is 2 + 6 + 4, and the unit parameter is taken from the report's own unidade_material
        // field.
        contem(texto("saidamaterial", l, "periodo", periodo, "material", "001.0023 - CANETA", "unidade", campo(rpt, "unidade_material")),
                "001.0023 - CANETA", "JOSE", "DOC23", v(12));
        // The exports must show 1 + 3 + 2 = 6 pens worth 12, with POSTO in the first data row.
        exportacoes(rpt, arquivo, "POSTO", 6, 12);
    }

    @Test
    public void entradasDoMaterialEmPlanilhaCsvETexto() throws Exception {
        // ENTRADA 'S' or 'R' keeps only entry 10, and the supplier join also matches on organ. The
        // pens' row is 20 units worth 40 from PAPELARIA.
        String sql = " SELECT EMO.RECEBEDOR, EMO.DOCUMENTO, EMO.DATA, F.NOME AS FORNECEDOR,  EMI.QUANTIDADE AS QTDE, VL_UNITARIO AS VL_UNITARIO,  "
                + "EMI.VL_TOTAL AS VL_TOTAL ,M.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON "
                + "EMI.ID_MATERIAL = M.ID_MATERIAL  INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  INNER JOIN FORNECEDOR F ON "
                + "F.ID_FORNECEDOR = EMO.ID_FORNECEDOR  AND F.ID_ORGAO = EMO.ID_ORGAO  WHERE EMO.ID_ORGAO = '010101' AND EMO.ID_ESTOQUE = 1\n"
                + " AND EMO.ENTRADA IN ('S', 'R')  AND EMO.DATA" + entre + " AND EMI.ID_MATERIAL = '0010023'  ORDER BY 3,4";
        File arquivo = new File(pasta.getRoot(), "entradas");
        // The same export checks as for exits, with the supplier where the destination would be.
        exportacoes(new RptEntraMaterial(BancoTeste.acesso(), true, sql, periodo, "001.0023 - CANETA", null, "Excel", arquivo.getPath()), arquivo,
                "PAPELARIA", 20, 40);
    }

    /** The Excel, CSV and TXT files the material report writes, one after the other at the same path, the first row going to quem. */
    private void exportacoes(Object rpt, File arquivo, String quem, double qtde, double total) throws Exception {
        // Reflection lets the exit and entry reports share these checks by method name alone. Each
        // call overwrites the file at arquivo, so each format is read back before the next one is
        // written.
        rpt.getClass().getMethod("exibirRelatorioExcel").invoke(rpt);
        Sheet aba = Workbook.getWorkbook(arquivo).getSheet(0);
        // jxl's getCell takes the column, then the row: the header sits in column 3 of row 0, and
        // the first data row is row 8.
        assertEquals("PREFEITURA MUNICIPAL", aba.getCell(3, 0).getContents());
        // The spreadsheet keeps the raw code 0010023 rather than the dotted form the designs
        // print.
        assertEquals(Arrays.asList("0010023", "CANETA", quem), Arrays.asList(aba.getCell(1, 8).getContents(), aba.getCell(2, 8).getContents(),
                aba.getCell(4, 8).getContents()));
        // The totals are on the last row.
        int totais = aba.getRows() - 1;
        // qtde and total are doubles, so concatenation gives "6.0" and "12.0", and the report must
        // write them the same way.
        assertEquals(Arrays.asList("Qtd. Total: " + qtde, "Vl. Total: " + total), Arrays.asList(aba.getCell(6, totais).getContents(),
                aba.getCell(8, totais).getContents()));
        rpt.getClass().getMethod("exibirRelatorioCsv").invoke(rpt);
        // The CSV separates fields with ';', and the two totals are split by an empty column.
        contem(new String(Files.readAllBytes(arquivo.toPath())), "Material: 001.0023 - CANETA\n", ";0010023;CANETA;", ";" + quem + ";UN;",
                "Qtd. Total: " + qtde + ";;Vl. Total: " + total + ";");
        rpt.getClass().getMethod("exibirRelatorioTxt").invoke(rpt);
        // %f follows the default locale and prints six decimals, e.g. 6.000000 with a dot under an
        // English locale.
        contem(new String(Files.readAllBytes(arquivo.toPath())), " - 0010023 - CANETA - ", " - " + quem + " - UN - ",
                String.format("Quantidade Total Itens : %f", qtde), String.format("Valor Total Itens : %f", total));
    }
}
