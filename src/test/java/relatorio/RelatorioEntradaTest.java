/*
 * Tests the entry reports by handing each report class the SQL its dialog would build. Each test
 * checks selected bean properties against expected values, then fills the matching design and
 * looks for key text and the formatted total. Two tests go through the dialogs themselves,
 * pressing the preview button and reading what was shown. The shared setup builds one supplier,
 * two materials, a purchase with its request, and five movements spread over two stocks and past
 * the quarter, so each filter's effect is visible in the results. The reflection helper lista is
 * also used by the other report test classes.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static teste.BancoTeste.contem;
import static teste.BancoTeste.parametros;
import static teste.BancoTeste.v;

import almoxarifado.Global;
import java.sql.Date;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The entry reports: each one's rows from the SQL its dialog passes, filled into its design. */
public class RelatorioEntradaTest {

    /**
     * ano is the exercise year, and de and ate bound the first quarter used by most queries.
     */
    private int ano;
    private String de, ate;

    /**
     * Every movement gets supplier 3, and gets a purchase only when compra is given.
     * SAIDA_AUTOMATICA starts null so that one test can mark a single movement.
     */
    private static void mov(int id, String data, String entrada, String tipo, int estoque, String doc, String recebedor, Integer compra) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, "
                + "RECEBEDOR, ID_FORNECEDOR, ID_COMPRA, ID_EXERCICIOOF, SAIDA_AUTOMATICA) VALUES (?, '010101', ?, ?, ?, ?, ?, ?, ?, 3, ?, ?, NULL)",
                id, Global.exercicio, estoque, Date.valueOf(data), entrada, tipo, doc, recebedor, compra, Global.exercicio);
    }

    /**
     * VL_TOTAL is stored as qtde × unitario, e.g. 4 × 2.5 = 10 for item 110. Every item carries
     * lot L1, and a null validade stays null.
     */
    private static void item(int id, int mov, int estoque, String material, double qtde, double unitario, String validade) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL, LOTE, VALIDADE) VALUES (?, ?, ?, ?, ?, ?, ?, 'L1', ?)", id, mov, estoque, material, qtde, unitario,
                qtde * unitario, validade == null ? null : Date.valueOf(validade));
    }

    @Before
    public void dados() {
        BancoTeste.sessao();
        ano = Global.exercicio;
        de = ano + "-01-01";
        ate = ano + "-03-31";
        // The material reference table is cleared so that only the reference added in one test
        // exists.
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO", "FORNECEDOR", "COMPRA_ITEM",
                "COMPRA", "RCMS", "ESTOQUE_MATERIAL_REFERENCIA");
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ, CIDADE, ESTADO) VALUES "
                + "(3, '010101', 'PAPELARIA', '11222333000144', 'BAURU', 'SP')");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME, ID_ESTOQUE, ID_GRUPOAUDESP) VALUES (1, 'ESCRITORIO', 1, 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010023', 1, 'CANETA', 'UN')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010024', 1, 'LAPIS', 'CX')");
        // Request 30 and purchase 7, with ficha 12, are what the listings show as id_rcms and
        // ficha for movement 10.
        BancoTeste.executar("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO) VALUES (30, ?, '010101')", ano);
        BancoTeste.executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ID_RCMS, ID_FICHA) "
                + "VALUES (7, ?, '010101', 3, 30, 12)", ano);
        // This purchase item's VALOR of 40 is what the OF report sums as vl_of.
        BancoTeste.executar("INSERT INTO COMPRA_ITEM (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VALOR) "
                + "VALUES (7, ?, '010101', '0010023', 20, 2, 40)", ano);
        // In stock 1 within the quarter are movement 10 worth 20 + 5 = 25, movement 11 worth 10
        // and the 'R' movement 12 worth 2. Movement 13 is in stock 2 and movement 14 falls after
        // the quarter, so the stock and period filters each drop one of them.
        mov(10, ano + "-01-10", "S", "C", 1, "NF10", "ANA", 7);
        item(100, 10, 1, "0010023", 10, 2, (ano + 1) + "-06-30");
        item(101, 10, 1, "0010024", 5, 1, null);
        mov(11, ano + "-02-05", "S", "D", 1, "NF11", "BETO", null);
        item(110, 11, 1, "0010023", 4, 2.5, null);
        mov(12, ano + "-02-10", "R", "C", 1, "TR12", "ANA", null);
        item(120, 12, 1, "0010023", 1, 2, null);
        mov(13, ano + "-02-20", "S", "C", 2, "NF13", "ANA", null);
        item(130, 13, 2, "0010023", 7, 2, null);
        mov(14, ano + "-05-02", "S", "C", 1, "NF14", "ANA", null);
        item(140, 14, 1, "0010023", 3, 2, null);
    }

    /**
     * Reads each named property through its getter, built as get plus the name with the first
     * letter upper-cased (vl_total becomes getVl_total). It flattens row by row, so two beans and
     * properties a, b give a1, b1, a2, b2. A missing getter throws NoSuchMethodException.
     */
    static List<Object> lista(List<?> beans, String... propriedades) throws Exception {
        List<Object> out = new ArrayList<>();
        for (Object b : beans) {
            for (String p : propriedades) {
                out.add(b.getClass().getMethod("get" + Character.toUpperCase(p.charAt(0)) + p.substring(1)).invoke(b));
            }
        }
        return out;
    }

    @Test
    public void todasAsEntradasDoEstoqueEExercicio() throws Exception {
        // With no SQL or period given, the expected rows are stock 1's entries of the whole year.
        // NF13 in stock 2 is left out, NF14 after the quarter stays, and the design total 43 is 25
        // + 10 + 2 + 6.
        List lista = new RptEntrada(BancoTeste.acesso(), true).getRelatorio();
        assertEquals(Arrays.asList("NF10", 25.0, "NF11", 10.0, "TR12", 2.0, "NF14", 6.0), lista(lista, "doc", "vl_total"));
        contem(BancoTeste.preencher("entrada", parametros(), lista), "PAPELARIA", "BETO", v(43));
    }

    @Test
    public void porEspecieItemAItemETotais() throws Exception {
        String sql = " SELECT MO.ID_MOVIMENTO, MO.DOCUMENTO, MO.DATA, F.NOME AS FORNECEDOR, MO.ID_FORNECEDOR, MO.TIPO, "
                + " I.ID_MATERIAL, M.NOME AS MATERIAL, M.UNIDADE, I.LOTE, I.VALIDADE, I.QUANTIDADE, I.VL_UNITARIO, "
                + " I.VL_TOTAL, MO.ID_COMPRA, C.ID_FICHA  FROM ESTOQUE_MOVIMENTO MO "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL "
                + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO "
                + " LEFT JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA AND C.ID_EXERCICIO = MO.ID_EXERCICIOOF AND C.ID_ORGAO = MO.ID_ORGAO "
                + "WHERE MO.ID_ORGAO = '010101' AND MO.ID_ESTOQUE = 1  AND MO.ENTRADA = 'S' AND MO.DATA BETWEEN '" + de + "' AND '" + ate
                + "' ORDER BY 1,3\n";
        // Only 'S' movements count here, so TR12 drops out and the rows are NF10's two items and
        // NF11's one.
        List lista = new RptEntradaEspecie(BancoTeste.acesso(), true, sql, "01/01/" + ano + " À 31/03/" + ano, "1 - ALMOXARIFADO CENTRAL", null)
                .getRelatorio();
        // vencimento is the formatted validade, or empty when null. ficha comes from the purchase
        // and is 0 for the donation, whose LEFT JOIN finds no purchase.
        assertEquals(Arrays.asList("COMPRA", "30/06/" + (ano + 1), 12, "COMPRA", "", 12, "DOAÇÃO", "", 0),
                lista(lista, "especie", "vencimento", "ficha"));
        // The design total 35 is 25 + 10, and the supplier prints as id plus name.
        contem(BancoTeste.preencher("entrada_documento", parametros("periodo", "Período: 01/01/" + ano + " À 31/03/" + ano,
                "estoque", "Estoque: 1 - ALMOXARIFADO CENTRAL"), lista), "DOAÇÃO", "3 - PAPELARIA", "Estoque: 1 - ALMOXARIFADO CENTRAL", v(35));
        // The totals report takes only WHERE fragments, one for kind and period and one for the
        // stock. The per-kind sums reach the design as parameters.
        RptEntradaEspecieTotal total = new RptEntradaEspecieTotal(BancoTeste.acesso(), true, " AND MO.ENTRADA = 'S' AND MO.DATA BETWEEN '"
                + de + "' AND '" + ate + "'", " AND MO.ID_ESTOQUE = 1", "1 - ALMOXARIFADO CENTRAL", "01/01/" + ano + " À 31/03/" + ano, null);
        contem(BancoTeste.preencher("entrada_especie", parametros("periodo", "Período: 01/01/" + ano, "estoque", "Estoque: 1",
                "vl_compra", 25.0, "vl_doacao", 10.0, "vl_devolucao", 0.0, "vl_troca", 0.0, "vl_total", 35.0), total.getRelatorio()), v(25), v(35));
    }

    @Test
    public void porFornecedorDaCidade() throws Exception {
        // There is no stock filter, so stock 2's NF13 is included. Grouping by quantity and unit
        // price keeps the four item lines separate.
        String sql = " SELECT F.nome,  F.CIDADE, ma.id_material, ma.nome, quantidade, vl_unitario, SUM(VL_UNITARIO*QUANTIDADE) AS VL_TOTAL\n"
                + "FROM estoque_movimento M\nJOIN estoque_movimento_item MI ON MI.id_movimento = M.id_movimento\n"
                + "join estoque_material ma on ma.id_material = mi.id_material\nJOIN FORNECEDOR F ON F.id_fornecedor = M.id_fornecedor\n"
                + "WHERE M.ENTRADA = 'S'\nAND F.estado = UPPER('SP') AND UPPER(F.cidade) LIKE UPPER('BAURU') \n"
                + "AND M.DATA BETWEEN '" + de + "' AND '" + ate + "'\nGROUP BY 1,2,3,4,5,6 ORDER BY 1, 4, 5";
        List lista = new RptEntradaFornecedor(BancoTeste.acesso(), true, sql, "BAURU", null).getRelatorio();
        // Quantity comes back as text, e.g. 4.0, and rows are ordered by supplier, material and
        // quantity. The total 49 is 10 + 14 + 20 + 5.
        assertEquals(Arrays.asList("PAPELARIA", "CANETA", "4.0", 10.0, "PAPELARIA", "CANETA", "7.0", 14.0, "PAPELARIA", "CANETA", "10.0", 20.0,
                "PAPELARIA", "LAPIS", "5.0", 5.0), lista(lista, "fornecedor", "material", "quantidade", "vl_total"));
        contem(BancoTeste.preencher("entrada_fornecedor", parametros("titulo", "ENTRADAS DE MATERIAIS POR FORNECEDOR", "cidade", "BAURU"),
                lista), "ENTRADAS DE MATERIAIS POR FORNECEDOR", "BAURU", "001.0024", v(49));
    }

    @Test
    public void listagemDeItensDoFornecedor() throws Exception {
        // Lists 'S' and 'R' entries of supplier 3 in stock 1. The request and purchase are LEFT
        // JOINed, so movements without a purchase still list.
        String sql = " SELECT MO.DATA, MO.ID_COMPRA,  F.ID_FORNECEDOR||' - '||F.NOME AS FORNECEDOR, MA.NOME AS MATERIAL,  I.QUANTIDADE, "
                + "I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL,  MA.UNIDADE, R.ID_RCMS,       MO.DOCUMENTO,       MO.RECEBEDOR"
                + "  FROM ESTOQUE_MOVIMENTO MO  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO"
                + "  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO"
                + "  LEFT JOIN COMPRA C ON C.ID_COMPRA = MO.ID_COMPRA AND C.ID_EXERCICIO = MO.ID_EXERCICIOOF  AND C.ID_ORGAO = MO.ID_ORGAO"
                + "  LEFT JOIN RCMS R ON R.ID_RCMS = C.ID_RCMS AND R.ID_EXERCICIO = C.ID_EXERCICIO  AND R.ID_ORGAO = C.ID_ORGAO"
                + "  LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                + " WHERE MO.ID_ORGAO = '010101' AND MO.ID_ESTOQUE = 1 AND MO.DATA BETWEEN '" + de + "' AND '" + ate
                + "' AND MO.ENTRADA IN ('S', 'R')  AND F.id_fornecedor =3ORDER BY 1, I.ID_MATERIAL";
        List lista = new RptEntradaItemListagem(BancoTeste.acesso(), sql, true, "01/01/" + ano + " à 31/03/" + ano, null,
                "FORNECEDOR: 3 - PAPELARIA").getRelatorio();
        // id_rcms is 30 for both items of movement 10 and 0 where there is no purchase. The design
        // total 37 is 25 + 10 + 2.
        assertEquals(Arrays.asList(30, "001.0023", 30, "001.0024", 0, "001.0023", 0, "001.0023"), lista(lista, "id_rcms", "id_material"));
        contem(BancoTeste.preencher("entradaitemlistagem", parametros("periodo", "01/01/" + ano + " à 31/03/" + ano,
                "fornecedor", "FORNECEDOR: 3 - PAPELARIA"), lista), "FORNECEDOR: 3 - PAPELARIA", "LAPIS", "TR12", v(37));
    }

    /** Through DlgEntradaItemListagem untouched: Todas and Data come selected, so an exit of the supplier stays out. */
    @Test
    public void listagemDeItensPeloDialogoSoComEntradas() {
        // An exit ('N') of the same supplier inside the period, which must not reach the preview.
        mov(15, ano + "-02-12", "N", "C", 1, "SD15", "ANA", null);
        item(150, 15, 1, "0010024", 2, 1, null);
        // The dialog is used as built, with only the period fields typed and found by their field
        // names.
        almoxarifado.DlgEntradaItemListagem dlg = new almoxarifado.DlgEntradaItemListagem(BancoTeste.acesso());
        ((javax.swing.text.JTextComponent) BancoTeste.campo(dlg, "txtData1")).setText("01/01/" + ano);
        ((javax.swing.text.JTextComponent) BancoTeste.campo(dlg, "txtData2")).setText("31/03/" + ano);
        BancoTeste.apertar(dlg, "F7 - Visualizar");
        // visto returns the text the preview showed, so the absence of SD15 shows the dialog's
        // default choices keep exits out.
        String texto = BancoTeste.visto();
        contem(texto, "NF10", "TR12");
        assertEquals(-1, texto.indexOf("SD15"));
    }

    @Test
    public void entradaSimplesDosMovimentosEscolhidos() throws Exception {
        // The responsible person and a reference on item 101 show up in the simple entry rows.
        BancoTeste.executar("UPDATE ESTOQUE SET RESPONSAVEL = 'MARIA' WHERE ID_ESTOQUE = 1");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL_REFERENCIA (ID, REFERENCIA, NOME) VALUES (1, 'AZUL', 'MARCA X')");
        BancoTeste.executar("UPDATE ESTOQUE_MOVIMENTO_ITEM SET ID_REFERENCIA = 1 WHERE ID_ITEM = 101");
        // Movements 10 and 13 are asked for, yet only movement 10's two items are expected,
        // totalling 25. The LAPIS reference is appended to its name.
        List lista = new RptEntradaSimples(BancoTeste.acesso(), Arrays.asList(10, 13), true, null, true).getRelatorio();
        assertEquals(Arrays.asList("CANETA", "30/06/" + (ano + 1), "MARIA", "LAPIS AZUL - MARCA X", "", "MARIA"),
                lista(lista, "material", "validade", "responsavelAlmoxarifado"));
        contem(BancoTeste.preencher("entradasimples", parametros("imprimeAssinatura", true), lista), "LAPIS AZUL - MARCA X", "3 - PAPELARIA",
                "MARIA", v(25));
    }

    @Test
    public void sequencialPorData() throws Exception {
        // ORDER BY 11 sorts by ID_ITEM, so the items list as 100, 101, 110, 120.
        String sql = " SELECT MO.DATA, MO.ID_COMPRA, MO.DOCUMENTO, MO.RECEBEDOR,  F.ID_FORNECEDOR||' - '||F.NOME AS FORNECEDOR, MA.NOME AS MATERIAL, "
                + " I.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL, I.ID_ITEM,  MO.ID_MOVIMENTO FROM ESTOQUE_MOVIMENTO MO "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = "
                + "MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO  LEFT JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                + " WHERE MO.ID_ORGAO = '010101' AND MO.ID_ESTOQUE = 1 AND MO.DATA BETWEEN '" + de + "' AND '" + ate
                + "' AND MO.ENTRADA IN ('S', 'R') ORDER BY 11,1";
        List lista = new RptEntradaSimplesLista(BancoTeste.acesso(), sql, true, null).getRelatorio();
        // Per item, movimento and vl_total are 10 with 20 and 5, then 11 with 10, then 12 with 2.
        assertEquals(Arrays.asList(10, 20.0, 10, 5.0, 11, 10.0, 12, 2.0), lista(lista, "movimento", "vl_total"));
        contem(BancoTeste.preencher("entradasimpleslista", parametros(), lista), "3 - PAPELARIA", "BETO", "001.0024", v(37));
    }

    @Test
    public void consolidadoPorGrupoPadrao() throws Exception {
        // Sums each movement's items under its standard group. Only 'S' entries count, so TR12
        // drops out.
        String sql = " SELECT M.DATA, M.DOCUMENTO, M.ID_COMPRA, M.RECEBEDOR, F.CPF_CNPJ,  F.NOME AS FORNECEDOR, GA.ID_AUDESP, GA.ID_GRUPOAUDESP, "
                + "GA.NOME AS GRUPO_AUDESP,  SUM(I.VL_TOTAL) AS VL_TOTAL  FROM ESTOQUE_MOVIMENTO M "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL  INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                + " INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO "
                + "WHERE  M.ID_ORGAO = '010101'   AND M.ID_ESTOQUE = 1AND M.ENTRADA = 'S' AND M.DATA BETWEEN '" + de + "' AND '" + ate
                + "' GROUP BY 1,2,3,4,5,6,7,8,9 ORDER BY 8,1\n";
        List lista = new RptEntradaGrupoPadrao(BancoTeste.acesso(), true, sql, "01/01/" + ano + " À 31/03/" + ano, "ESPÉCIE: TODAS",
                "ESTOQUE: 1 - ALMOXARIFADO CENTRAL", null).getRelatorio();
        assertEquals(Arrays.asList("NF10", 25.0, "NF11", 10.0), lista(lista, "doc", "vl_total"));
        // The kind and stock labels are expected each on a line of their own, hence the
        // newline-wrapped strings. The total is 35 = 25 + 10.
        contem(BancoTeste.preencher("devolucao_grupopadrao", parametros("periodo", "01/01/" + ano + " À 31/03/" + ano, "especie", "ESPÉCIE: TODAS",
                "estoque", "ESTOQUE: 1 - ALMOXARIFADO CENTRAL"), lista), "MATERIAL DE CONSUMO", "\nESPÉCIE: TODAS\n", "\nESTOQUE: 1 - ALMOXARIFADO CENTRAL\n",
                "BETO", v(35));
    }

    @Test
    public void entradasESaidasConsolidadoSeparaOConsumoDireto() throws Exception {
        // Marking movement 11 turns it into a Consumo Direto line instead of an Entrada.
        BancoTeste.executar("UPDATE ESTOQUE_MOVIMENTO SET SAIDA_AUTOMATICA = 'S' WHERE ID_MOVIMENTO = 11");
        String sql = "SELECT M.SAIDA_AUTOMATICA, M.DATA, M.ID_MOVIMENTO, M.ID_COMPRA, M.ID_EXERCICIOOF, M.DOCUMENTO, M.DATA_DOC, "
                + "F.NOME AS FORNECEDOR,\nMA.ID_MATERIAL, MA.NOME AS MATERIAL, MI.LOTE, MI.VALIDADE, MA.UNIDADE, MI.QUANTIDADE, MI.VL_UNITARIO, "
                + "0 AS DESCONTO, MI.VL_TOTAL\n"
                + "FROM ESTOQUE_MOVIMENTO M\nINNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = MI.ID_MATERIAL\n"
                + "LEFT JOIN FORNECEDOR F ON F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO\n"
                + "WHERE  M.ID_ORGAO = '010101' AND M.ID_ESTOQUE = 1\n AND M.ENTRADA = 'S' \nAND M.DATA BETWEEN '" + de + "' AND '" + ate
                + "'\nORDER BY M.SAIDA_AUTOMATICA, M.DATA, M.ID_MOVIMENTO, MA.NOME, MA.ID_MATERIAL";
        List lista = new RptEntradaSaidaConsolidado(BancoTeste.acesso(), true, sql, "01/01/" + ano + " À 31/03/" + ano, "", null, 1)
                .getRelatorio();
        // In the expected order, the unmarked items of movement 10 (20 and 5) come before the
        // marked movement 11 (10).
        assertEquals(Arrays.asList("Entrada", 20.0, "Entrada", 5.0, "Consumo Direto", 10.0), lista(lista, "tipoMovimento", "vlTotalProduto"));
        // This design gets its parameters built by hand, including the print date, instead of
        // through the parametros helper.
        Map<String, Object> p = new HashMap<>();
        p.put("entidade", "PREFEITURA MUNICIPAL");
        p.put("exercicio", ano);
        p.put("titulo", "Relatório de Entradas e Saídas Consolidado");
        p.put("data_relatorio", new java.util.Date());
        contem(BancoTeste.preencher("entrada_saida_Almoxarifado", p, lista), "Consumo Direto", "30/06/" + (ano + 1), "PAPELARIA", v(25), v(10));
    }

    @Test
    public void entradasDoGrupo() throws Exception {
        // Grouping by material, date and supplier would merge a material's items on the same day.
        // Each movement here has its own date, so four lines remain.
        String sql = "SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, EMO.DATA, F.NOME AS FORNECEDOR,\nSUM(EMI.QUANTIDADE) AS QTDE, "
                + "SUM(EMI.VL_TOTAL) AS VL_TOTAL\n"
                + "FROM ESTOQUE_MATERIAL M\nINNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMO.ID_FORNECEDOR\nAND F.ID_ORGAO = EMO.ID_ORGAO\n"
                + "WHERE EMO.ID_ORGAO = '010101' AND EMO.ID_ESTOQUE = 1\n AND EMO.ENTRADA IN ('S', 'R') AND M.ID_GRUPO = 1\n"
                + "AND EMO.DATA BETWEEN '" + de + "' AND '" + ate + "' GROUP BY 1,2,3,4,5\nORDER BY 1,4";
        List lista = new RptEntraGrupo(BancoTeste.acesso(), true, sql, "01/01/" + ano + " à 31/03/" + ano, "1 - ESCRITORIO", null).getRelatorio();
        // CANETA shows 10 (20), 4 (10) and 1 (2), and LAPIS shows 5 (5), for a total of 37.
        assertEquals(Arrays.asList(10.0, 20.0, 4.0, 10.0, 1.0, 2.0, 5.0, 5.0), lista(lista, "qtde", "vl_total"));
        contem(BancoTeste.preencher("entragrupo", parametros("periodo", "01/01/" + ano + " à 31/03/" + ano, "grupo", "1 - ESCRITORIO"), lista),
                "1 - ESCRITORIO", "LAPIS", "10/02/" + ano, v(37));
    }

    @Test
    public void listagemConsolidada() throws Exception {
        // This query filters on the item's stock, I.ID_ESTOQUE, rather than the movement's, and
        // groups per movement header.
        String sql = " SELECT M.DATA, M.DOCUMENTO, M.ID_COMPRA, M.RECEBEDOR, F.CPF_CNPJ, F.FONE, F.NOME AS FORNECEDOR, SUM(I.VL_TOTAL) AS VL_TOTAL "
                + " FROM ESTOQUE_MOVIMENTO M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                + " INNER JOIN FORNECEDOR F ON  F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO "
                + "WHERE  M.ID_ORGAO = '010101' AND I.ID_ESTOQUE = 1\n AND M.ENTRADA IN ('S', 'R') AND M.DATA BETWEEN '" + de + "' AND '" + ate
                + "' GROUP BY 1,2,3,4,5,6,7\nORDER BY 1\n";
        List lista = new RptEntraListagem(BancoTeste.acesso(), true, sql, "01/01/" + ano + " À 31/03/" + ano, "", null, 1).getRelatorio();
        // The raw CPF_CNPJ digits come back punctuated as a company number.
        assertEquals(Arrays.asList("11.222.333/0001-44", 25.0, "11.222.333/0001-44", 10.0, "11.222.333/0001-44", 2.0),
                lista(lista, "cnpj", "vl_total"));
        contem(BancoTeste.preencher("entralistagem", parametros("periodo", "01/01/" + ano + " À 31/03/" + ano, "estoque", "ALMOXARIFADO CENTRAL",
                "vl_compra", 25.0, "vl_doacao", 10.0, "vl_devolucao", 0.0, "vl_troca", 0.0, "vl_especie", 35.0), lista),
                "11.222.333/0001-44", "TR12", v(37));
    }

    @Test
    public void entradasDoMaterial() throws Exception {
        String sql = " SELECT EMO.RECEBEDOR, EMO.DOCUMENTO, EMO.DATA, F.NOME AS FORNECEDOR,  EMI.QUANTIDADE AS QTDE, VL_UNITARIO AS VL_UNITARIO, "
                + " EMI.VL_TOTAL AS VL_TOTAL ,M.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MATERIAL M "
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                + " INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = EMO.ID_FORNECEDOR  AND F.ID_ORGAO = EMO.ID_ORGAO "
                + " WHERE EMO.ID_ORGAO = '010101' AND EMO.ID_ESTOQUE = 1\n AND EMO.ENTRADA IN ('S', 'R')  AND EMO.DATA BETWEEN '" + de + "' AND '"
                + ate + "' AND EMI.ID_MATERIAL = '0010023' ORDER BY 3,4";
        // Expects three CANETA entries in stock 1 within the quarter, since NF14 falls after it
        // and NF13 is in stock 2.
        List lista = new RptEntraMaterial(BancoTeste.acesso(), true, sql, "01/01/" + ano + " à 31/03/" + ano, "001.0023 - CANETA", null, "PDF", "")
                .getRelatorio();
        assertEquals(Arrays.asList("NF10", 10.0, "NF11", 4.0, "TR12", 1.0), lista(lista, "documento", "qtde"));
        // The check covers NF11's unit price of 2.5 and the total 20 + 10 + 2 = 32.
        contem(BancoTeste.preencher("entramaterial", parametros("periodo", "01/01/" + ano + " à 31/03/" + ano, "material", "001.0023 - CANETA",
                "unidade", "UN"), lista), "001.0023 - CANETA", "BETO", v(2.5), v(32));
    }

    @Test
    public void entradasDaOf() throws Exception {
        // The inner joins to the purchase and its items keep only movements of purchase 7 of this
        // year. SUM(CI.VALOR) repeats the purchase total on every movement item row.
        String sql = " SELECT MO.DATA, MO.DOCUMENTO, MO.ID_COMPRA, MO.ID_FORNECEDOR,  MI.ID_ITEM, MI.ID_MATERIAL, MI.VL_UNITARIO, MI.VL_TOTAL, "
                + "MI.QUANTIDADE,  M.UNIDADE, F.NOME AS FORNECEDOR, MO.RECEBEDOR, M.NOME AS MATERIAL,  E.ID_ESTOQUE||' - '||E.NOME AS ESTOQUE,  "
                + "SUM(CI.VALOR) AS VL_OF  FROM ESTOQUE_MOVIMENTO MO  INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE E ON E.ID_ESTOQUE = MO.ID_ESTOQUE  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND  "
                + "F.ID_ORGAO = MO.ID_ORGAO  INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL  INNER JOIN COMPRA C ON "
                + "C.ID_COMPRA = MO.ID_COMPRA  AND C.ID_ORGAO = MO.ID_ORGAO AND C.ID_EXERCICIO = MO.ID_EXERCICIOOF  INNER JOIN COMPRA_ITEM CI ON "
                + "CI.ID_COMPRA = C.ID_COMPRA  AND CI.ID_ORGAO = C.ID_ORGAO AND CI.ID_EXERCICIO = C.ID_EXERCICIO WHERE MO.ENTRADA = 'S' AND "
                + "MO.ID_ORGAO = '010101' AND MO.ID_EXERCICIOOF = " + ano + "\nAND MO.ID_COMPRA = 7 AND CI.VALOR > 0 "
                + "GROUP BY 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14  ORDER BY 1, 2, 6 ";
        List lista = new RptEntraOf(BancoTeste.acesso(), true, sql, null).getRelatorio();
        // Both items of movement 10 show the purchase total of 40, and of is returned as text.
        assertEquals(Arrays.asList("1 - ALMOXARIFADO CENTRAL", "3 - PAPELARIA", "7", 40.0, "1 - ALMOXARIFADO CENTRAL", "3 - PAPELARIA", "7", 40.0),
                lista(lista, "estoque", "fornecedor", "of", "vl_of"));
        contem(BancoTeste.preencher("entraof", parametros("periodo", null, "material", null), lista), "1 - ALMOXARIFADO CENTRAL", "LAPIS",
                v(40), v(25));
    }

    /** Through DlgEntraOf: with no OF number typed it asks for one; with 7 it shows the OF's entries. */
    @Test
    public void entradasDaOfPeloDialogo() {
        // Pressing preview with no OF number is expected to show the message instead of a report.
        almoxarifado.DlgEntraOf dlg = new almoxarifado.DlgEntraOf(BancoTeste.acesso(), "ENTRADAS POR OF");
        BancoTeste.apertar(dlg, "F7 - Visualizar");
        assertEquals("Digite o número da OF!", BancoTeste.ultimaMensagem);
        ((javax.swing.text.JTextComponent) BancoTeste.campo(dlg, "txtCodOf")).setText("7");
        // With OF 7 typed, the preview must show LAPIS and the purchase value of 40.
        BancoTeste.apertar(dlg, "F7 - Visualizar");
        contem(BancoTeste.visto(), "LAPIS", v(40));
    }

    @Test
    public void entradasDoRecebedor() throws Exception {
        // Entries of one receiver only. Movements 10 and 12 match, while 14 falls after the
        // quarter and 13 is in stock 2.
        String sql = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, EMO.DATA, F.NOME AS FORNECEDOR,  SUM(EMI.QUANTIDADE) AS QTDE, SUM(EMI.VL_TOTAL) AS "
                + "VL_TOTAL  FROM ESTOQUE_MATERIAL M  INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MATERIAL = M.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO  INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = "
                + "EMO.ID_FORNECEDOR  AND F.ID_ORGAO = EMO.ID_ORGAO WHERE EMO.ID_ORGAO = '010101' AND EMO.ID_ESTOQUE = 1\n"
                + " AND EMO.ENTRADA IN ('S', 'R')  AND EMO.RECEBEDOR = 'ANA'\n AND EMO.DATA BETWEEN '" + de + "' AND '" + ate
                + "' GROUP BY 1,2,3,4,5  ORDER BY 1,4";
        List lista = new RptEntraReceb(BancoTeste.acesso(), true, sql, "01/01/" + ano + " à 31/03/" + ano, "ANA", null).getRelatorio();
        // Rows are sorted by material and then date. The total 27 is 20 + 2 + 5, and LAPIS prints
        // its unit CX.
        assertEquals(Arrays.asList("CANETA", 10.0, "CANETA", 1.0, "LAPIS", 5.0), lista(lista, "material", "qtde"));
        contem(BancoTeste.preencher("entrareceb", parametros("periodo", "01/01/" + ano + " à 31/03/" + ano, "recebedor", "ANA"), lista),
                "ANA", "001.0024", "CX", v(27));
    }
}
