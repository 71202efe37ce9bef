/*
 * Drives the unit-of-measure screen through its own buttons against the test database and checks
 * both the grid and the ESTOQUE_UND_MEDIDA table. Each test first opens a session and empties that
 * table, so row counts start at zero. The single test runs one record through include, alter and
 * delete in order.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.clicar;

import java.awt.Container;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

public class UnidadeMedidaTest {

    @Before
    public void preparar() {
        BancoTeste.sessao();
        BancoTeste.limpar("ESTOQUE_UND_MEDIDA");
    }

    @Test
    public void incluirAlterarEExcluirPeloPainel() {
        UnidadeMedida tela = new UnidadeMedida(BancoTeste.acesso(), null);
        JTable grid = tela.getTabelaListagem();

        // Alterar is tried while the grid is still empty, so the only possible outcome is the
        // warning for having no row selected.
        clicar(tela, "Alterar");
        assertEquals("Selecione um item!", BancoTeste.ultimaMensagem);

        clicar(tela, "Incluir");
        salvar(tela, "KG", "Quilograma");
        assertEquals(1, grid.getRowCount());
        assertEquals("Quilograma", grid.getValueAt(0, 2));

        // Alterar and Excluir act on the selected grid row, so row 0 is selected again before each
        // of them.
        grid.setRowSelectionInterval(0, 0);
        clicar(tela, "Alterar");
        assertEquals("Quilograma", ((JTextField) achar(tela, "DESCRICAO")).getText());
        salvar(tela, "KG", "Quilo");
        assertEquals(1, grid.getRowCount());
        // The database count proves that the edit changed the existing KG row in place and added
        // no second row.
        assertEquals(1, BancoTeste.acesso().nItens("ESTOQUE_UND_MEDIDA", "UNIDADE = 'KG' AND DESCRICAO = 'Quilo'"));

        grid.setRowSelectionInterval(0, 0);
        clicar(tela, "Excluir");
        assertEquals(0, grid.getRowCount());
        // A null condition counts every row in the table.
        assertEquals(0, BancoTeste.acesso().nItens("ESTOQUE_UND_MEDIDA", null));
    }

    /**
     * The same fill-and-save path serves both Incluir and Alterar: it types into the fields named
     * "Unidade" and "DESCRICAO" and then presses "Salvar & Fechar".
     */
    private static void salvar(Container tela, String unidade, String descricao) {
        ((JTextField) achar(tela, "Unidade")).setText(unidade);
        ((JTextField) achar(tela, "DESCRICAO")).setText(descricao);
        apertar(tela, "Salvar & Fechar");
    }
}
