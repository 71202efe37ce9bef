/*
 * Checks two stock adjustments against the database: splitting one box of pens into single pens
 * through the Fracionamento panel and its FracionamentoCad form, and the count-based write-off
 * that DlgBaixaTxt imports from a semicolon-separated text file. Every test starts from the same
 * seeded state, built by dados: two materials, supplier 3, destination 5, and entries of 2 boxes
 * and 10 pens in stock 1. The forms are driven through BancoTeste helpers that find components by
 * field name or button label. Results are read back from the listing grid, from ESTOQUE_MOVIMENTO
 * rows and from per-material balances.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static teste.BancoTeste.acesso;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.clicar;
import static teste.BancoTeste.executar;
import static teste.BancoTeste.form;
import static teste.BancoTeste.grade;
import static teste.BancoTeste.linha;
import static teste.BancoTeste.saldo;

import java.io.File;
import java.nio.file.Files;
import java.sql.Date;
import java.util.Arrays;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** Stock adjustments: a fractioning through Fracionamento and FracionamentoCad, and the write-off read from a TXT (DlgBaixaTxt). */
public class MovimentoTest {

    /**
     * The 10th of the current competence month as dd/MM/yyyy, for example 10/03/2024 when the
     * month is 3, which is the text the date fields take and the grids show.
     */
    private String dia;

    /**
     * Inserts a type 'C' movement in stock 1 of organ 010101, dated the 1st of the competence
     * month. The item row is added only when material is not null, and it reuses id as its item
     * id. VL_TOTAL is qtde * unitario, so 2 boxes at 12 give 24.
     */
    private void movimento(int id, String entrada, String material, int qtde, double unitario) {
        executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO) "
                + "VALUES (?, '010101', ?, 1, ?, ?, 'C')", id, Global.exercicio, Date.valueOf(Global.exercicio + "-" + Global.Competencia.mes + "-01"), entrada);
        if (material != null) {
            executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL) "
                    + "VALUES (?, ?, 1, ?, ?, ?, ?)", id, id, material, qtde, unitario, qtde * unitario);
        }
    }

    /**
     * Clears child tables before their parents, then seeds two materials with empty ESTOQUE_SALDO
     * rows and their entries. The starting balances are 2 boxes at unit cost 12 and 10 pens at 1,
     * and every expected number below is traced from them.
     */
    @Before
    public void dados() {
        BancoTeste.sessao();
        // Global is static and shared across tests, so the cost flag is set here rather than left
        // as an earlier test set it.
        Global.custoMedioPonderado = false;
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_DISSOLUCAO", "FORNECEDOR",
                "ESTOQUE_DESTINO");
        for (String[] m : new String[][]{{"0010001", "CAIXA DE CANETA", "CX"}, {"0010002", "CANETA", "UN"}}) {
            executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES (?, ?, ?)", (Object[]) m);
            executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, ?)", m[0]);
        }
        executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (3, '010101', 'PAPELARIA')");
        executar("INSERT INTO ESTOQUE_DESTINO (ID_DESTINO, NOME, ID_ESTOQUE) VALUES (5, 'ESCOLA', 1)");
        movimento(90001, "S", "0010001", 2, 12);
        movimento(90002, "S", "0010002", 10, 1);
        dia = String.format("10/%02d/%d", Global.Competencia.mes, Global.exercicio);
    }

    /**
     * Splitting 1 box into 12 pens writes an exit 'N' of one box valued 12 (24 / 2 in stock) and
     * an entry 'S' of 12 pens carrying that same 12. This moves the balances from 2 and 10 to 1
     * and 22. Reopening the record shows it read-only.
     */
    @Test
    public void fracionamentoTiraOTodoEEntraAsPartesNoCustoMedioEAbreSoParaLeitura() throws Exception {
        Fracionamento fracionamento = new Fracionamento(acesso(), null, Global.Orgao.id, Global.id_estoque, Global.exercicio);
        fracionar(fracionamento, "12");

        JTable grid = fracionamento.getTabelaListagem();
        assertEquals(Arrays.asList("1", dia, "CAIXA DE CANETA", "1", "CANETA", "12"), grade(grid, 0, 6));
        String sql = "SELECT M.ENTRADA, M.TIPO, M.DOCUMENTO, COALESCE(M.ID_DESTINO, M.ID_FORNECEDOR), I.ID_MATERIAL, I.QUANTIDADE, I.VL_TOTAL "
                + "FROM ESTOQUE_MOVIMENTO M INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO WHERE M.ENTRADA = ";
        // COALESCE returns the exit's destination 5. The entry in the next assertion has no
        // destination, so its COALESCE falls to supplier 3.
        assertEquals(Arrays.asList("N", "F", "FRACIONAMENTO", 5, "0010001", 1.0, 12.0), linha(sql + "'N'"));
        // The TIPO = 'F' filter excludes the two seeded 'C' entries, which also have ENTRADA 'S'.
        assertEquals(Arrays.asList("S", "F", "FRACIONAMENTO", 3, "0010002", 12.0, 12.0), linha(sql + "'S' AND M.TIPO = 'F'"));
        assertEquals(Arrays.asList(1.0, 22.0), Arrays.asList(saldo("0010001"), saldo("0010002")));

        // Alterar needs a selected row. The form it opens keeps the dissolved quantity uneditable
        // and hides Salvar & Fechar.
        grid.setRowSelectionInterval(0, 0);
        clicar(fracionamento, "Alterar");
        FracionamentoCad cad = form(fracionamento, FracionamentoCad.class);
        assertEquals("CAIXA DE CANETA", ((JTextField) campo(cad, "txtDissolver")).getText());
        assertFalse(((JTextField) achar(cad, "QTD_DISSOLVIDO")).isEditable());
        assertFalse(achar(cad, "Salvar & Fechar").isVisible());
        apertar(cad, "Cancelar");
        assertEquals(1, grid.getRowCount());
    }

    /**
     * A fractional part count such as 2,5 is refused with a message, and both balances stay at
     * their seeded 2 and 10.
     */
    @Test
    public void fracionamentoComQuantidadeNaoInteiraNaoGravaNada() throws Exception {
        fracionar(new Fracionamento(acesso(), null, Global.Orgao.id, Global.id_estoque, Global.exercicio), "2,5");
        assertEquals("Informe a quantidade do material fracionado!", BancoTeste.ultimaMensagem);
        assertEquals(Arrays.asList(2.0, 10.0), Arrays.asList(saldo("0010001"), saldo("0010002")));
    }

    /**
     * Opens an Incluir form and fills fields by component name from name/value pairs. Materials
     * are typed in their dotted form, 001.0001 for 0010001. Both quantities are always 1 box, and
     * partes is the number of pieces.
     */
    private void fracionar(Fracionamento fracionamento, String partes) throws Exception {
        clicar(fracionamento, "Incluir");
        FracionamentoCad cad = form(fracionamento, FracionamentoCad.class);
        String[] campos = {"DATA", dia, "ID_FORNECEDOR", "3", "ID_DESTINO", "5", "ID_MATERIAL_DISSOLVER", "001.0001", "UNIDADE_DISSOLVER", "CX",
            "QTD_DISSOLVER", "1", "ID_MATERIAL_DISSOLVIDO", "001.0002", "UNIDADE_DISSOLVIDO", "UN", "QTD_DISSOLVIDO", partes};
        // The index steps by two, reading campos[i] as the field name and campos[i + 1] as its
        // text.
        for (int i = 0; i < campos.length; i += 2) {
            ((JTextComponent) achar(cad, campos[i])).setText(campos[i + 1]);
        }
        apertar(cad, "Salvar & Fechar");
    }

    /** Writes the lines into a TXT and imports it into exit 90100 of the typed stock, zeroing the unlisted materials or not. */
    private void baixar(String linhas, String estoque, boolean zerar) throws Exception {
        // Header-only exit 90100, with material null so no item row is written. The import adds
        // its items to this movement.
        movimento(90100, "N", null, 0, 0);
        // The temp file is removed when the JVM exits, so repeated runs leave no files behind.
        File txt = File.createTempFile("baixa", ".txt");
        txt.deleteOnExit();
        Files.write(txt.toPath(), linhas.getBytes());
        DlgBaixaTxt dlg = new DlgBaixaTxt(acesso());
        ((JTextField) campo(dlg, "txtCaminho")).setText(txt.getPath());
        ((JTextField) campo(dlg, "txtMovimento")).setText("90100");
        ((JTextField) campo(dlg, "txtEstoque")).setText(estoque);
        ((JCheckBox) campo(dlg, "chkZerar")).setSelected(zerar);
        // The import runs during the click, so the message and balances can be checked right after
        // it returns.
        apertar(dlg, "Importar");
    }

    @Test
    public void baixaPorTxtTiraOQueExcedeAContagemEZeraOsNaoListados() throws Exception {
        baixar("4;0010002;\n", "1", true);
        assertEquals("Ajustado com sucesso!", BancoTeste.ultimaMensagem);
        assertEquals(Arrays.asList(0.0, 4.0), Arrays.asList(saldo("0010001"), saldo("0010002")));
    }

    /**
     * Material 0010003 has 3 units only in stock 2. Importing for stock 2 with zeroing on must put
     * those 3 units on exit 90100 as the line for the unlisted material.
     */
    @Test
    public void baixaPorTxtZeraOsNaoListadosDoEstoqueDigitado() throws Exception {
        executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('0010003', 'LAPIS', 'UN')");
        executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (2, '0010003')");
        executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO) VALUES (90003, '010101', ?, 2, ?, 'S', 'C')",
                Global.exercicio, Date.valueOf(Global.exercicio + "-" + Global.Competencia.mes + "-01"));
        executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, VL_TOTAL) "
                + "VALUES (90003, 90003, 2, '0010003', 3, 1, 3)");
        baixar("4;0010002;\n", "2", true);
        assertEquals("Ajustado com sucesso!", BancoTeste.ultimaMensagem);
        assertEquals(Arrays.asList("0010003", 3.0), linha("SELECT ID_MATERIAL, QUANTIDADE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = 90100 "
                + "AND ID_MATERIAL <> '0010002'"));
    }

    /**
     * A line with no ';' makes the import report a message starting with Falha!, and neither
     * balance changes.
     */
    @Test
    public void baixaPorTxtComLinhaSemSeparadorAvisaAFalhaENadaGrava() throws Exception {
        baixar("4\n", "1", false);
        assertTrue(BancoTeste.ultimaMensagem.startsWith("Falha!"));
        assertEquals(Arrays.asList(2.0, 10.0), Arrays.asList(saldo("0010001"), saldo("0010002")));
    }
}
