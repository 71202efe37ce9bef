/*
 * Checks receipts through the Recibo listing and its ReciboCad form. A receipt is either typed by
 * hand or filled from a purchase order (OF) when its number is entered. Each form action is
 * followed by a check of the grid and of ESTOQUE_RECIBO, and fields are committed by leaving them,
 * so their focus handlers run the way they do for a user. dados seeds supplier 3 and destination
 * 5, and both paths rely on these rows.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.clicar;
import static teste.BancoTeste.executar;
import static teste.BancoTeste.form;
import static teste.BancoTeste.grade;
import static teste.BancoTeste.linha;
import static teste.BancoTeste.sair;

import java.util.Arrays;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;
import teste.BancoTeste;

/** Receipts typed or imported from a purchase order (OF) through the Recibo panel and ReciboCad. */
public class ReciboTest {

    /**
     * A modal dialog left waiting would otherwise block the test forever, so the rule fails it
     * after 60 seconds.
     */
    @Rule
    public Timeout tempo = Timeout.seconds(60);
    private Recibo recibo;
    private String dia;

    /**
     * Opens a new form already dated to the 10th of the competence month.
     */
    private ReciboCad incluir() {
        clicar(recibo, "Incluir");
        ReciboCad cad = form(recibo, ReciboCad.class);
        digitar(cad, "DATA", dia);
        return cad;
    }

    /**
     * Sets the text and then leaves the field, so checks and lookups bound to focus loss run, such
     * as importing an OF when ID_COMPRA is filled in.
     */
    private static void digitar(ReciboCad cad, String campo, String texto) {
        JTextField f = (JTextField) achar(cad, campo);
        f.setText(texto);
        sair(f);
    }

    @Before
    public void dados() {
        BancoTeste.sessao();
        BancoTeste.limpar("ESTOQUE_RECIBO", "FORNECEDOR", "ESTOQUE_DESTINO", "COMPRA_ITEM", "COMPRA", "RCMS");
        executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
        executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (5, 'ESCOLA', 1)");
        dia = String.format("10/%02d/%d", Global.Competencia.mes, Global.exercicio);
        recibo = new Recibo(BancoTeste.acesso(), null, Global.Orgao.id, Global.id_estoque, Global.exercicio);
    }

    /**
     * An impossible date, 31/02, makes saving fail with a message naming the date while the form
     * stays open. Retyping a valid date lets it save. The grid shows an empty OF column and 15,50,
     * which is stored as 15.5.
     */
    @Test
    public void reciboDigitadoAlteradoEExcluidoPeloPainel() throws Exception {
        ReciboCad cad = incluir();
        digitar(cad, "ID_FORNECEDOR", "3");
        digitar(cad, "ID_DESTINO", "5");
        digitar(cad, "VALOR", "15,50");
        digitar(cad, "RECEBEDOR", "JOSE");
        digitar(cad, "DATA", "31/02/" + Global.exercicio);
        apertar(cad, "Salvar & Fechar");
        assertEquals("Falha ao salvar.\nData inválida: 31/02/" + Global.exercicio, BancoTeste.ultimaMensagem);
        digitar(cad, "DATA", dia);
        apertar(cad, "Salvar & Fechar");
        JTable grid = recibo.getTabelaListagem();
        assertEquals(Arrays.asList("1", "", "PAPELARIA", "ESCOLA", "15,50"), grade(grid, 0, 5));

        grid.setRowSelectionInterval(0, 0);
        clicar(recibo, "Alterar");
        cad = form(recibo, ReciboCad.class);
        assertEquals("JOSE", ((JTextField) achar(cad, "RECEBEDOR")).getText());
        digitar(cad, "RECEBEDOR", "MARIA");
        apertar(cad, "Salvar & Fechar");
        assertEquals(Arrays.asList(1, "MARIA", 15.5), linha("SELECT ID_RECIBO, RECEBEDOR, VALOR FROM ESTOQUE_RECIBO"));

        grid.setRowSelectionInterval(0, 0);
        clicar(recibo, "Excluir");
        assertEquals(0, grid.getRowCount());
        assertEquals(Arrays.asList(0L), linha("SELECT COUNT(*) FROM ESTOQUE_RECIBO"));
    }

    /**
     * OF 7 reaches supplier 3 directly and destination 5 through requisition 9. Its two items of
     * 30 and 2.5 add up to 32,50, and its ficha 4 is copied onto the receipt. Typing the same OF
     * into a second form is refused and clears the field.
     */
    @Test
    public void ofImportadaViraReciboUmaSoVez() throws Exception {
        executar("INSERT INTO RCMS (ID_RCMS, ID_EXERCICIO, ID_ORGAO, ID_DESTINO) VALUES (9, ?, '010101', 5)", Global.exercicio);
        executar("INSERT INTO COMPRA (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_FORNECEDOR, ID_RCMS, ID_FICHA) VALUES (7, ?, '010101', 3, 9, 4)",
                Global.exercicio);
        for (double valor : new double[]{30, 2.5}) {
            executar("INSERT INTO COMPRA_ITEM (ID_COMPRA, ID_EXERCICIO, ID_ORGAO, ID_ESTOQUE, VALOR) VALUES (7, ?, '010101', 1, ?)",
                    Global.exercicio, valor);
        }
        ReciboCad cad = incluir();
        digitar(cad, "ALMOXARIFE", "ANA");
        digitar(cad, "ID_COMPRA", "7");
        apertar(cad, "Salvar & Fechar");
        assertEquals(Arrays.asList("1", "7", "PAPELARIA", "ESCOLA", "32,50"), grade(recibo.getTabelaListagem(), 0, 5));
        assertEquals(Arrays.asList(4, "ANA"), linha("SELECT ID_FICHA, ALMOXARIFE FROM ESTOQUE_RECIBO"));

        cad = incluir();
        digitar(cad, "ID_COMPRA", "7");
        assertEquals("A OF digitada já foi importada!", BancoTeste.ultimaMensagem);
        assertEquals("", ((JTextField) achar(cad, "ID_COMPRA")).getText());
    }
}
