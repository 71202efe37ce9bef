package almoxarifado;

import static org.junit.Assert.assertEquals;

import componente.EddyDataSource;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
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

        clicar(tela, "Alterar");
        assertEquals("Selecione um item!", BancoTeste.ultimaMensagem);

        clicar(tela, "Incluir");
        salvar(tela, "KG", "Quilograma");
        assertEquals(1, grid.getRowCount());
        assertEquals("Quilograma", grid.getValueAt(0, 2));

        grid.setRowSelectionInterval(0, 0);
        clicar(tela, "Alterar");
        assertEquals("Quilograma", ((JTextField) achar(tela, "DESCRICAO")).getText());
        salvar(tela, "KG", "Quilo");
        assertEquals(1, grid.getRowCount());
        EddyDataSource.Query q = BancoTeste.acesso().newQuery("SELECT DESCRICAO FROM ESTOQUE_UND_MEDIDA");
        q.next();
        assertEquals("Quilo", q.getString(1));

        grid.setRowSelectionInterval(0, 0);
        clicar(tela, "Excluir");
        assertEquals(0, grid.getRowCount());
        assertEquals(0, BancoTeste.acesso().nItens("ESTOQUE_UND_MEDIDA", null));
    }

    private static void salvar(Container tela, String unidade, String descricao) {
        ((JTextField) achar(tela, "Unidade")).setText(unidade);
        ((JTextField) achar(tela, "DESCRICAO")).setText(descricao);
        ((AbstractButton) achar(tela, "Salvar & Fechar")).doClick();
    }

    /** The component under c named chave, or the label or button showing it. */
    public static Component achar(Container c, String chave) {
        for (Component f : c.getComponents()) {
            if (chave.equals(f.getName()) || f instanceof JLabel && chave.equals(((JLabel) f).getText())
                    || f instanceof AbstractButton && chave.equals(((AbstractButton) f).getText())) {
                return f;
            }
            Component r = f instanceof Container ? achar((Container) f, chave) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Clicks a link of the panel, as the mouse does. */
    public static void clicar(Container tela, String link) {
        Component l = achar(tela, link);
        for (MouseListener m : l.getMouseListeners()) {
            m.mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
    }
}
