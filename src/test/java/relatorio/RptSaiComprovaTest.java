/*
 * Checks the exit voucher report. The test opens the session and seeds a destination, a
 * responsible for stock 1 and one material, then one entry and three exits. It asks for three
 * exits, one of them from the previous year. Only the two exits of the session's year come back,
 * movement 20 first, and the filled design is checked for their text.
 */
package relatorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Date;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import teste.BancoTeste;

public class RptSaiComprovaTest {

    /**
     * Every movement uses stock 1, organ 010101, destination 5 and automatic exit 'S'; entrada 'S'
     * makes it an entry, 'N' an exit.
     */
    private static void movimento(int id, String data, int exercicio, String entrada) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, DATA, ID_RCMS, DOCUMENTO, RECEBEDOR, ID_ESTOQUE, "
                + "ID_EXERCICIO, ID_ORGAO, ID_DESTINO, ENTRADA, TIPO, SAIDA_AUTOMATICA) VALUES (?, ?, 7, 'DOC', 'JOSE', 1, ?, '010101', 5, ?, 'B', 'S')",
                id, Date.valueOf(data), exercicio, entrada);
    }

    /**
     * Each item is 2 units of material 0010023 at 1.5, total 3; lot and validity may be null.
     */
    private static void item(int id, int movimento, String lote, String validade) {
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_MATERIAL, ID_ESTOQUE, QUANTIDADE, "
                + "VL_UNITARIO, VL_TOTAL, LOTE, VALIDADE) VALUES (?, ?, '0010023', 1, 2, 1.5, 3, ?, ?)",
                id, movimento, lote, validade == null ? null : Date.valueOf(validade));
    }

    @Test
    public void listaOsItensDasSaidasEscolhidasNoEstoqueEExercicioDaSessao() {
        BancoTeste.sessao();
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_MATERIAL", "ESTOQUE_DESTINO");
        BancoTeste.executar("UPDATE ESTOQUE SET RESPONSAVEL = 'MARIA' WHERE ID_ESTOQUE = 1");
        BancoTeste.executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME) VALUES (5, 'ESCOLA')");
        BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('0010023', 'CANETA', 'UN')");
        int ano = almoxarifado.Global.exercicio;
        movimento(10, ano + "-01-10", ano, "S");
        // The entry gives lot L1 a validity of 30 June 2030.
        item(100, 10, "L1", "2030-06-30");
        movimento(20, ano + "-03-15", ano, "N");
        // This exit item has lot L1 but no validity of its own, yet the report shows 30/06/2030,
        // the validity of the entry of the same lot.
        item(200, 20, "L1", null);
        movimento(21, ano + "-03-16", ano, "N");
        item(210, 21, null, null);
        // Movement 22 belongs to the previous year, so the report leaves it out even though it is
        // asked for.
        movimento(22, (ano - 1) + "-03-15", ano - 1, "N");
        item(220, 22, null, null);

        List<RptSaiComprova.Tabela> itens = new RptSaiComprova(BancoTeste.acesso(), Arrays.asList(20, 21, 22), false, null, false).getRelatorio();

        assertEquals(2, itens.size());
        RptSaiComprova.Tabela comLote = itens.get(0), semLote = itens.get(1);
        // The date prints as dd/MM/yyyy, the id is formatted, the destination shows its name,
        // automatic exit 'S' shows as APLICACAO DIRETA, and the responsible is the one set on
        // stock 1.
        assertEquals(Arrays.asList("15/03/" + ano, "001.0023", "ESCOLA", "APLICACAO DIRETA", "MARIA", "30/06/2030"),
                Arrays.asList(comLote.getData(), comLote.getId_material(), comLote.getDestino(), comLote.getSaida_automatica(),
                        comLote.getResponsavelAlmoxarifado(), comLote.getValidade()));
        assertEquals(3, comLote.getVl_total(), 0);
        // A null lot comes back empty, while a null validity stays null.
        assertEquals("", semLote.getLote());
        assertNull(semLote.getValidade());
        BancoTeste.contem(RelatorioSaidaTest.texto("saicomprova", itens), "ESCOLA", "MARIA", "L1", "30/06/2030", "DOC");
    }
}
