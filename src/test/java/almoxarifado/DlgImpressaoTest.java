/*
 * Opens the print dialogs of the relatorio package, sets their period and filter fields, and
 * checks two things: the rows that each dialog's relatorio(true) gathers, and the text preencher
 * yields when those rows fill the named report template. dados builds one material with four
 * movements at unit value 2: a January entry of 10, February exits of 3 and 1 to two destinations,
 * and a May exit of 2. Each period and filter therefore picks a known subset. The last test covers
 * the dialogs' refusals.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.contem;
import static teste.BancoTeste.parametros;
import static teste.BancoTeste.preencher;
import static teste.BancoTeste.v;

import java.sql.Date;
import java.util.List;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import relatorio.*;
import teste.BancoTeste;

/** The print dialogs of the Relatório, Estatística and Balanço menus: the report each builds from its options. */
public class DlgImpressaoTest {

    /**
     * The session year, so every date built here falls in Global.exercicio.
     */
    private int ano;

    /**
     * Each movement carries one item of CANETA at unit value 2, so its value is twice its
     * quantity. All share purchase 7 and free group 1, and DOCUMENTO is "DOC" plus the id.
     */
    private static void movimento(int id, String data, String entrada, Integer fornecedor, Integer destino, String recebedor, int qtde) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO, DOCUMENTO, "
                + "RECEBEDOR, ID_FORNECEDOR, ID_DESTINO, ID_COMPRA, ID_GRUPO_GRATUITO) VALUES (?, '010101', ?, 1, ?, ?, 'C', ?, ?, ?, ?, 7, 1)",
                id, Global.exercicio, Date.valueOf(data), entrada, "DOC" + id, recebedor, fornecedor, destino);
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL, LOTE) VALUES (?, ?, 1, '0010023', ?, 2, ?, 'L1')", id, id, qtde, 2 * qtde);
    }

    /**
     * January to March takes in movements 10, 20 and 21 and leaves out movement 22 of May.
     */
    private void periodo(DlgImpressao dlg) {
        dlg.txtData1.setText("01/01/" + ano);
        dlg.txtData2.setText("31/03/" + ano);
    }

    @Before
    public void dados() {
        BancoTeste.sessao();
        ano = Global.exercicio;
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO",
                "ESTOQUE_DESTINO", "FORNECEDOR", "ESTOQUE_GRUPO_GRATUITO", "ESTOQUE_UND_MEDIDA", "ESTOQUE_SUB_GRUPO_AUDESP");
        BancoTeste.executar("INSERT INTO ESTOQUE_SUB_GRUPO_AUDESP (ID_SUB_GRUPOAUDESP, ID_GRUPOAUDESP, ID_AUDESP, NOME, TIPO_GRUPO) VALUES (1, 1, '1', 'EXPEDIENTE', 'C')");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME, ID_ESTOQUE, ID_GRUPOAUDESP, ID_SUB_GRUPOAUDESP) VALUES (1, 1, 'ESCRITORIO', 1, 1, 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010023', 1, 'CANETA', 'UN')");
        BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL, ESTOQUE_MINIMO, ESTOQUE_MAXIMO) VALUES (1, '0010023', 1, 50)");
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (3, '010101', 'PAPELARIA', '11.222.333/0001-44')");
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (5, 'ESCOLA', 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (6, 'POSTO', 1)");
        BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO_GRATUITO (ID_GRUPO_GRATUITO, GRUPO_GRATUITO, NOME) VALUES (1, '11111110101', 'MERENDA')");
        // Entry from supplier 3: 10 × 2 = 20.
        movimento(10, ano + "-01-10", "S", 3, null, "ANA", 10);
        // Exit to ESCOLA by JOSE: 3 × 2 = 6.
        movimento(20, ano + "-02-05", "N", null, 5, "JOSE", 3);
        // Kind T to POSTO: 1 × 2 = 2. Most reports below count it as an exit; the recebedor report
        // leaves it out.
        movimento(21, ano + "-02-06", "T", null, 6, "JOSE", 1);
        // Exit in May, outside every period used here.
        movimento(22, ano + "-05-02", "N", null, 5, "JOSE", 2);
    }

    @Test
    public void entradasPorFornecedor() throws Exception {
        DlgEntraFornecedor dlg = new DlgEntraFornecedor(BancoTeste.acesso(), "ENTRADAS POR FORNECEDOR");
        periodo(dlg);
        // The supplier code narrows the entries to supplier 3.
        dlg.txtCodFornecedor.setText("3");
        List<RptEntraFornecedor.Tabela> lista = dlg.relatorio(true).getRelatorio();
        assertEquals(1, lista.size());
        assertEquals("PAPELARIA", lista.get(0).getFornecedor());
        // 10 × 2 from movement 10, the only entry in the period.
        assertEquals(20, lista.get(0).getVl_total(), 0);
        contem(preencher("entrafornecedor", parametros(), lista), "PREFEITURA MUNICIPAL", "PAPELARIA", v(20));
    }

    @Test
    public void saidasPorRecebedorSoNormais() throws Exception {
        DlgSaidaReceb dlg = new DlgSaidaReceb(BancoTeste.acesso(), "SAIDAS POR RECEBEDOR");
        periodo(dlg);
        dlg.txtRecebedor.setText("JOSE");
        // Of JOSE's exits, 22 falls after March and 21 is of kind T. With this option only 20
        // remains: 3 units worth 6.
        dlg.rbTipo[1].setSelected(true);
        RptSaidaReceb rpt = dlg.relatorio(true);
        List<RptSaidaReceb.Tabela> lista = rpt.getRelatorio();
        assertEquals(1, lista.size());
        assertEquals("ESCOLA", lista.get(0).getDestino());
        assertEquals(3, lista.get(0).getQtde(), 0);
        // Period and recebedor are read from the report's own fields, which gives the "01/01 à
        // 31/03" header checked below.
        contem(preencher("saidareceb", parametros("periodo", campo(rpt, "periodo"), "recebedor", campo(rpt, "recebedor")), lista),
                "01/01/" + ano + " à 31/03/" + ano, "JOSE", "ESCOLA", v(6));
    }

    @Test
    public void lotesPorDestino() throws Exception {
        DlgLoteDestino dlg = new DlgLoteDestino(BancoTeste.acesso());
        periodo(dlg);
        // Destination 6 received only movement 21: one unit of lot L1, worth 2.
        dlg.txtCodDestino.setText("6");
        RptLoteDestino rpt = dlg.relatorio(true);
        List<RptLoteDestino.Tabela> lista = rpt.getRelatorio();
        assertEquals(1, lista.size());
        assertEquals("DESTINO: 6 - POSTO", lista.get(0).getNome_df());
        assertEquals("L1", lista.get(0).getLote());
        contem(preencher("lote_df", parametros("data", "Período: " + campo(rpt, "data"), "titulo", "SAÍDAS POR DESTINO - RELAÇÃO DE LOTES"),
                lista), "Período: 01/01/" + ano, "SAÍDAS POR DESTINO - RELAÇÃO DE LOTES", "DESTINO: 6 - POSTO", "CANETA", v(2));
    }

    @Test
    public void valorPorDestino() throws Exception {
        DlgSaidaDestinoValor dlg = new DlgSaidaDestinoValor(BancoTeste.acesso());
        periodo(dlg);
        RptSaidaDestinoValor rpt = dlg.relatorio(true);
        List<RptSaidaDestinoValor.Tabela> lista = rpt.getRelatorio();
        // No destination filter. ESCOLA gets 6 from movement 20 (22 is in May), and POSTO gets 2
        // from movement 21, in that order.
        assertEquals(2, lista.size());
        assertEquals("5 - ESCOLA", lista.get(0).getDestino());
        assertEquals(6, lista.get(0).getValor(), 0);
        assertEquals(2, lista.get(1).getValor(), 0);
        contem(preencher("saidadestinoqtde", parametros("estoque", "1 - ALMOXARIFADO CENTRAL", "periodo", "Período: " + campo(rpt, "periodo")),
                lista), "Período: 01/01/" + ano, "1 - ALMOXARIFADO CENTRAL", "5 - ESCOLA", v(6));
    }

    @Test
    public void balancoGrupoGratuito() throws Exception {
        DlgGrupoGratuito dlg = new DlgGrupoGratuito(BancoTeste.acesso());
        // Starting in February drops the January entry, and the exits give 6 + 2 = 8.
        dlg.txtData1.setText("01/02/" + ano);
        dlg.txtData2.setText("31/03/" + ano);
        List<RptBalancoGrupoGratuito.Tabela> lista = dlg.relatorio(true).getRelatorio();
        assertEquals(1, lista.size());
        assertEquals("MERENDA", lista.get(0).getNome());
        assertEquals(8, lista.get(0).getSaida(), 0);
        String titulo = "BALANÇO NO PERIODO DE 01/02/" + ano + " a 31/03/" + ano;
        // GRUPO_GRATUITO prints in its dotted form.
        contem(preencher("balancogrupogratuito", parametros("titulo", titulo, "estoque", "1 - ALMOXARIFADO CENTRAL"), lista), titulo, "1.1.1.1.1.11.01", "MERENDA", v(8));
    }

    @Test
    public void unidadesPorSigla() throws Exception {
        // ESTOQUE_UND_MEDIDA was emptied in dados, so these two are the only units.
        BancoTeste.executar("INSERT INTO ESTOQUE_UND_MEDIDA (UNIDADE, DESCRICAO) VALUES ('UN', 'UNIDADE')");
        BancoTeste.executar("INSERT INTO ESTOQUE_UND_MEDIDA (UNIDADE, DESCRICAO) VALUES ('CX', 'CAIXA')");
        DlgUnidadeMedida dlg = new DlgUnidadeMedida(BancoTeste.acesso());
        // With the second ordering option, CX comes before UN.
        dlg.rbOrdem[1].setSelected(true);
        List<RptUnidadeMedida.Tabela> lista = dlg.relatorio(true).getRelatorio();
        assertEquals("CX", lista.get(0).getUnidade());
        assertEquals("UN", lista.get(1).getUnidade());
        contem(preencher("unidademedida", parametros("estado", "SP"), lista), "PREFEITURA MUNICIPAL", "CAIXA", "UNIDADE");
    }

    @Test
    public void balanceteDosGruposDoEstoque() throws Exception {
        DlgBalanceteContabilidade dlg = new DlgBalanceteContabilidade(BancoTeste.acesso());
        periodo(dlg);
        // One row for group 1 ESCRITORIO: entries of 20 from January and exits of 6 + 2 = 8.
        // Movement 22 lies outside the period.
        List<Map> lista = dlg.relatorio(true).getRelatorio();
        assertEquals(1, lista.size());
        assertEquals(20, ((Number) lista.get(0).get("entrada")).doubleValue(), 0);
        assertEquals(8, ((Number) lista.get(0).get("saida")).doubleValue(), 0);
        contem(preencher("balancete_periodo", parametros("nome_1", "MARIA", "cargo_1", "CONTADORA"), lista), "1 - ESCRITORIO", "MARIA", v(20), v(8));
    }

    @Test
    public void balancoGrupoPadraoEscolheORelatorioDoModelo() throws Exception {
        // With MES_FECHADO NULL, February is refused as not closed, as the last test shows. This
        // value lets the balanço run.
        BancoTeste.executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = '??'");
        DlgBalancoGrupoPadrao dlg = new DlgBalancoGrupoPadrao(BancoTeste.acesso(), "BALANÇO - GRUPO PADRÃO");
        // Index 1 is February, as the title checked below shows.
        dlg.comboMes.setSelectedIndex(1);
        dlg.cbGeral.setSelected(true);
        // Each combination of model and Geral yields a different report class, which instanceof
        // checks.
        dlg.rbModelo[2].setSelected(true);
        assertTrue(dlg.relatorio(true) instanceof RptBalancoGrupoPadraoDoacaoGeral);
        dlg.rbModelo[1].setSelected(true);
        assertTrue(dlg.relatorio(true) instanceof RptBalancoGrupoPadraoGeralMod2);
        dlg.cbGeral.setSelected(false);
        dlg.rbModelo[0].setSelected(true);
        List<RptBalancoGrupoPadrao.Tabela> lista = ((RptBalancoGrupoPadrao) dlg.relatorio(true)).getRelatorio();
        assertEquals("MATERIAL DE CONSUMO", lista.get(0).getNome());
        // Before February the stock held the January entry, worth 20. February's exits are 6 + 2 =
        // 8.
        assertEquals(20, lista.get(0).getSaldo_anterior(), 0);
        assertEquals(8, lista.get(0).getSaida(), 0);
        contem(preencher("balancogrupoaudesp", parametros("titulo", "BALANÇO DO MÊS DE FEVEREIRO/" + ano, "estoque", "1 - ALMOXARIFADO CENTRAL"),
                lista), "BALANÇO DO MÊS DE FEVEREIRO/" + ano, "MATERIAL DE CONSUMO", v(20), v(8));
    }

    @Test
    public void balancoSubGrupoPadraoEscolheORelatorioDoModelo() throws Exception {
        BancoTeste.executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = '??'");
        DlgBalancoSubGrupoPadrao dlg = new DlgBalancoSubGrupoPadrao(BancoTeste.acesso(), "BALANÇO - SUB-GRUPO PADRÃO");
        dlg.comboMes.setSelectedIndex(1);
        // Here model 2 picks its class without Geral, while model 0 with Geral picks the general
        // one.
        dlg.rbModelo[2].setSelected(true);
        assertTrue(dlg.relatorio(true) instanceof RptBalancoSubGrupoPadraoDoacao);
        dlg.rbModelo[0].setSelected(true);
        dlg.cbGeral.setSelected(true);
        assertTrue(dlg.relatorio(true) instanceof RptBalancoSubGrupoPadraoGeral);
        dlg.cbGeral.setSelected(false);
        // Restricted to ESCOLA, February's exits reduce to movement 20 alone, worth 6.
        dlg.txtCodDestino.setText("5");
        List<RptBalancoSubGrupoPadrao.Tabela> lista = ((RptBalancoSubGrupoPadrao) dlg.relatorio(true)).getRelatorio();
        assertEquals(6, lista.get(0).getSaida(), 0);
        contem(preencher("balancogrupoaudesp", parametros("titulo", "BALANÇO DO MÊS DE FEVEREIRO/" + ano, "estoque", "1 - ALMOXARIFADO CENTRAL"),
                lista), "BALANÇO DO MÊS DE FEVEREIRO/" + ano, "EXPEDIENTE", v(6));
    }

    @Test
    public void outrasOpcoesDeSaidaPorDestino() throws Exception {
        DlgSaidaSimplesDestino dlg = new DlgSaidaSimplesDestino(BancoTeste.acesso(), "OUTRAS OPÇÕES DE IMPRESSÃO");
        periodo(dlg);
        // ESCOLA's exits in the period reduce to movement 20: 3 units taken by JOSE, worth 6.
        dlg.txtCodDestino.setText("5");
        List<RptSaidaSimplesLista.Tabela> lista = dlg.relatorio(true).getRelatorio();
        assertEquals(1, lista.size());
        assertEquals("5 - ESCOLA", lista.get(0).getDestino());
        assertEquals(3, lista.get(0).getQuantidade(), 0);
        contem(preencher("saidasimpleslista", parametros(), lista), "5 - ESCOLA", "CANETA", "JOSE", v(6));
    }

    @Test
    public void recusaPeriodoInvalidoEMesNaoEncerrado() {
        DlgSaidaReceb receb = new DlgSaidaReceb(BancoTeste.acesso(), "SAIDAS POR RECEBEDOR");
        // 31/02 is not a date, so relatorio returns null and shows the period message.
        receb.txtData1.setText("31/02/" + ano);
        assertNull(receb.relatorio(true));
        assertEquals("Selecione o período corretamente!", BancoTeste.ultimaMensagem);
        // Clearing MES_FECHADO makes February count as not closed.
        BancoTeste.executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = NULL");
        DlgBalancoGrupoPadrao balanco = new DlgBalancoGrupoPadrao(BancoTeste.acesso(), "BALANÇO - GRUPO PADRÃO");
        balanco.comboMes.setSelectedIndex(1);
        assertNull(balanco.relatorio(true));
        assertEquals("Mês de FEVEREIRO não encerrado!", BancoTeste.ultimaMensagem);
    }
}
