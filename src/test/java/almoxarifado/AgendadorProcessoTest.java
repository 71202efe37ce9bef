/*
 * Runs the conferência-cache process through AgendadorProcesso.executarProcesso against the test
 * database and checks which purchases end up in CACHE_ESTOQUE_CONFERENCIA. The seeded data has two
 * purchases, but only one has a stock entry, an empenho and a liquidação, and the cache also holds
 * a leftover row. The test calls the process, reads the cache and its date stamp in CACHE, then
 * backdates that stamp and calls the process again.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Date;
import java.util.Arrays;
import org.junit.Test;
import teste.BancoTeste;

/** The outside scheduler's entry point rebuilding the conferência cache. */
public class AgendadorProcessoTest {

    @Test
    public void processoReconstroiOCacheDeConferencia() {
        BancoTeste.sessao();
        BancoTeste.limpar("CACHE_ESTOQUE_CONFERENCIA", "CACHE", "COMPRA", "ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "CONTABIL_DESPESA",
                "CONTABIL_EMPENHO", "CONTABIL_LIQUIDACAO");
        int ano = Global.exercicio;
        Date dia = Date.valueOf(ano + "-03-10");
        // A stale row for a purchase that does not exist; the single row counted after the run
        // shows the rebuild drops it.
        BancoTeste.executar("INSERT INTO CACHE_ESTOQUE_CONFERENCIA (ID_COMPRA) VALUES (99)");
        BancoTeste.executar("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA) VALUES (40, '33903000')");
        BancoTeste.executar("INSERT INTO CONTABIL_DESPESA (ID_REGDESPESA, ID_DESPESA) VALUES (41, '33903900')");
        // Purchases 7 and 8 get subelements 40 and 41 (of + 33), which are the two
        // CONTABIL_DESPESA rows above. Only purchase 7 also gets the movement, empenho and
        // liquidação below.
        for (int of = 7; of <= 8; of++) {
            BancoTeste.executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, DATA, ID_FORNECEDOR, ID_SUBELEMENTO) "
                    + "VALUES (?, ?, '010101', ?, 3, ?)", of, ano, dia, of + 33);
        }
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, ID_COMPRA, "
                + "ID_EXERCICIOOF) VALUES (1, '010101', ?, 1, ?, 'S', 7, ?)", ano, dia, ano);
        BancoTeste.executar("INSERT INTO CONTABIL_EMPENHO (ID_REGEMPENHO, ID_ORGAO, ID_EXERCICIO, ID_EMPENHO, TIPO_DESPESA, ID_COMPRA) "
                + "VALUES (5, '010101', ?, 15, 'EMO', 7)", ano);
        BancoTeste.executar("INSERT INTO CONTABIL_LIQUIDACAO (ID_LIQUIDACAO, ID_REGEMPENHO, DATA, VALOR) VALUES (10, 5, ?, 100)", dia);

        AgendadorProcesso processo = new AgendadorProcesso();
        // Without the leading "processo" argument the call returns null.
        assertNull(processo.executarProcesso(getClass().getClassLoader(), BancoTeste.acesso(), null, new String[]{"atualizar-estoque-conferencia"}));
        assertEquals("Cache de conferência de estoque atualizado com sucesso.", processo.executarProcesso(getClass().getClassLoader(),
                BancoTeste.acesso(), null, new String[]{"processo", "atualizar-estoque-conferencia"}));
        // The one row links purchase 7 to its movement 1, liquidação 10 and empenho 5. Purchase 8
        // lacks these and is absent.
        assertEquals(Arrays.asList(7, 1, 10, 5, 1, ano, "010101", dia), BancoTeste.linha("SELECT ID_COMPRA, ID_MOVIMENTO, ID_LIQUIDACAO, "
                + "ID_REGEMPENHO, ID_ESTOQUE, ID_EXERCICIO, ID_ORGAO, DT_LIQUIDACAO FROM CACHE_ESTOQUE_CONFERENCIA"));
        assertEquals(1, BancoTeste.acesso().nItens("CACHE_ESTOQUE_CONFERENCIA", null));
        assertEquals(1, BancoTeste.acesso().nItens("CACHE", "ULT_ATUALIZACAO = CURRENT_DATE"));

        // Backdating the stamp shows that a second run refreshes it and does not duplicate the
        // cache row.
        BancoTeste.executar("UPDATE CACHE SET ULT_ATUALIZACAO = '2020-01-01'");
        processo.executarProcesso(getClass().getClassLoader(), BancoTeste.acesso(), null, new String[]{"processo", "atualizar-estoque-conferencia"});
        assertEquals(1, BancoTeste.acesso().nItens("CACHE_ESTOQUE_CONFERENCIA", null));
        assertEquals(1, BancoTeste.acesso().nItens("CACHE", "ULT_ATUALIZACAO = CURRENT_DATE"));
    }
}
