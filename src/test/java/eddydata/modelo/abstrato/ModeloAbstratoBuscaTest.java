/*
 * Drives the unit-of-measure listing screen against the test database. Each test starts from
 * exactly two units, then checks that a refused delete leaves both the table and the grid
 * untouched, and that the search box filters by the type of the column picked in the filter combo.
 */
package eddydata.modelo.abstrato;

import static org.junit.Assert.assertEquals;

import almoxarifado.UnidadeMedida;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

public class ModeloAbstratoBuscaTest {

    @Before
    public void preparar() {
        BancoTeste.sessao();
        // Clearing the table first makes the row counts below exact, since only the two inserted
        // units exist.
        BancoTeste.limpar("ESTOQUE_UND_MEDIDA");
        BancoTeste.executar("INSERT INTO ESTOQUE_UND_MEDIDA (ID, UNIDADE, DESCRICAO) VALUES (1, 'UN', 'Unidade')");
        BancoTeste.executar("INSERT INTO ESTOQUE_UND_MEDIDA (ID, UNIDADE, DESCRICAO) VALUES (11, 'CX', 'Caixa de papel')");
    }

    /** Nothing is deleted when the question is refused. */
    @Test
    public void exclusaoSoQuandoConfirmada() {
        UnidadeMedida tela = new UnidadeMedida(BancoTeste.acesso(), null);
        tela.tblListagem.setRowSelectionInterval(0, 0);
        // The next confirmation question is answered no, so the click below must end without
        // deleting the selected first row.
        BancoTeste.resposta = false;
        BancoTeste.clicar(tela, "Excluir");
        assertEquals(2, BancoTeste.acesso().nItens("ESTOQUE_UND_MEDIDA", null));
        assertEquals(2, tela.tblListagem.getRowCount());
    }

    /** INTEGER compares equal, VARCHAR matches a part in any case, up to the column's length, and a number filter refuses text. */
    @Test
    public void filtroPeloTipoDoCampo() {
        UnidadeMedida tela = new UnidadeMedida(BancoTeste.acesso(), null);
        // Filter index 0 is the integer ID column, so 1 must match only ID 1 and not 11, which a
        // partial text match would also take.
        tela.txtFiltrar.setSelectedIndex(0);
        tela.txtBuscar.setText("1");
        tela.preencherGrid();
        assertEquals(1, tela.tblListagem.getRowCount());
        assertEquals("UN", tela.tblListagem.getValueAt(0, 1));

        // Index 2 is the description column, where upper-case PAPEL still matches the lower-case
        // word and the key comes back as the string 11.
        tela.txtFiltrar.setSelectedIndex(2);
        tela.txtBuscar.setText("PAPEL");
        tela.preencherGrid();
        assertEquals(1, tela.tblListagem.getRowCount());
        assertEquals("11", tela.getChaveNaPosicao(0)[0]);

        BancoTeste.executar("INSERT INTO ESTOQUE_UND_MEDIDA (ID, UNIDADE, DESCRICAO) VALUES (12, 'CAIXA', 'Caixa')");
        tela.txtFiltrar.setSelectedIndex(1);
        tela.txtBuscar.setText("caixa");
        tela.preencherGrid();
        assertEquals("12", tela.getChaveNaPosicao(0)[0]);

        tela.txtFiltrar.setSelectedIndex(0);
        // After the refused text, the grid is expected to keep its single row from the previous
        // search rather than reload all three units.
        tela.txtBuscar.setText("abc");
        tela.preencherGrid();
        assertEquals("Digite um número para filtrar!", BancoTeste.ultimaMensagem);
        assertEquals(1, tela.tblListagem.getRowCount());
    }
}
