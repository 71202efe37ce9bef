/*
 * Seeds one material, '0010001' in group 1, and registers it in stock 1; the mov helper then
 * writes the movements each test needs. The tests check balances and average costs as three places
 * see them: the exit form SaidaCad typed into as a user would, RptBalancoAnalitico, and the months
 * that DlgEncerramento records and Funcao.mesEncerradoEstoque reads back. saidas() reads back only
 * the exit items the form saved, because the seeded movements use ids 9001 to 9010.
 */
package comum;

import static org.junit.Assert.assertEquals;
import static teste.BancoTeste.acesso;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.executar;
import static teste.BancoTeste.tecla;

import almoxarifado.DlgEncerramento;
import almoxarifado.Global;
import almoxarifado.SaidaCad;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Before;
import org.junit.Test;
import relatorio.RptBalancoAnalitico;
import teste.BancoTeste;

/** Balances and average costs of comum.Funcao as the exit form, the analytic balance and the month closing see them. */
public class FuncaoTest {

    /**
     * Exercise year of the session, read after the session opens; every movement date is built
     * from it.
     */
    private int ano;

    @Before
    public void dados() {
        BancoTeste.sessao();
        // These globals are static, so both are switched off in every setup to give each test the
        // same plain average cost and no lot search.
        Global.custoMedioPonderado = false;
        Global.pesquisarLote = false;
        ano = Global.exercicio;
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO",
                "ESTOQUE_GRUPO_GRATUITO");
        executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, ID_REAL, NOME) VALUES (1, 1, 'EXPEDIENTE')");
        executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES ('0010001', 1, 'CANETA', 'UN')");
        executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '0010001')");
    }

    /**
     * Writes a movement header and its single item under the same id. entrada is 'S' for an entry
     * and 'N' for an exit. The unit value is derived as valor / qtd, so 10 units for 20 store 2.0.
     * Every item gets a validity of 1 January two years after the exercise year.
     */
    private void mov(int id, int estoque, String data, int exercicio, String entrada, double qtd, double valor, String lote) {
        executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO) "
                + "VALUES (?, '010101', ?, ?, ?, ?, 'C')", id, exercicio, estoque, Date.valueOf(data), entrada);
        executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL, LOTE, VALIDADE) VALUES (?, ?, ?, '0010001', ?, ?, ?, ?, ?)", id, id, estoque, qtd, valor / qtd, valor, lote,
                Date.valueOf((ano + 2) + "-01-01"));
    }

    /**
     * Fills the date (today), document, receiver and destination 1, which the form takes as the
     * header of each item saved below.
     */
    private static SaidaCad saida() throws Exception {
        SaidaCad cad = new SaidaCad(acesso(), null, 0, "");
        ((JTextField) campo(cad, "txtData")).setText(new SimpleDateFormat("dd/MM/yyyy").format(new java.util.Date()));
        ((JTextField) campo(cad, "txtDocumento")).setText("DOC1");
        ((JTextField) campo(cad, "txtRecebedor")).setText("JOSE");
        ((JTextField) campo(cad, "txtCodDestino")).setText("1");
        return cad;
    }

    /** Types into the item row as a user does (editors, then the down arrow that saves the row). */
    public static void item(SaidaCad cad, String material, String quantidade, String lote) throws Exception {
        // Column 1 is the material, 0 the quantity and 6 the lot; each editor is stopped so its
        // value is committed before the next cell and before the down arrow.
        JTable tbl = (JTable) campo(cad, "tblItem");
        for (Object[] c : new Object[][]{{1, "edtMaterial", material}, {0, "edtQuant", quantidade}, {6, "edtLote", lote}}) {
            tbl.editCellAt(0, (Integer) c[0]);
            ((JTextField) campo(cad, (String) c[1])).setText((String) c[2]);
            tbl.getCellEditor().stopCellEditing();
        }
        tecla(tbl, KeyEvent.VK_DOWN);
    }

    /**
     * Flattens each exit item into quantity, unit value and total, so one saved item yields three
     * values and none yields an empty list.
     */
    private static List<Object> saidas() {
        List<Object> out = new ArrayList<Object>();
        for (Object[] l : Funcao.linhas(acesso().getConexao(), "SELECT I.QUANTIDADE, I.VL_UNITARIO, I.VL_TOTAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                + "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO WHERE M.ENTRADA = 'N' AND M.ID_MOVIMENTO NOT BETWEEN 9001 AND 9010")) {
            out.addAll(Arrays.asList(l));
        }
        return out;
    }

    @Test
    public void saidaRecusadaAlemDoSaldoEAceitaNoCustoMedio() throws Exception {
        mov(9001, 1, ano + "-01-01", ano, "S", 10, 20, "");
        mov(9002, 1, ano + "-01-01", ano, "S", 10, 40, "");
        mov(9003, 1, (ano - 1) + "-12-01", ano - 1, "S", 50, 150, "");
        SaidaCad cad = saida();
        EddyTableModel grade = (EddyTableModel) campo(cad, "dadosItem");

        // Asking for 25 of the 20 available is refused: the message appears and nothing is saved.
        item(cad, "001.0001", "25", "");
        assertEquals(Arrays.asList("3,00", "20,00"), Arrays.asList(grade.getValueAt(0, 4), grade.getValueAt(0, 7)));
        assertEquals("Não há saldo no estoque para efetuar a saída", BancoTeste.ultimaMensagem);
        assertEquals(Arrays.asList(), saidas());

        // Asking for 15 is saved at the average cost: 15 × 3.0 = 45.0, leaving 20 − 15 = 5.
        item(cad, "001.0001", "15", "");
        assertEquals(Arrays.<Object>asList(15.0, 3.0, 45.0), saidas());
        assertEquals(5, Funcao.getSaldoMaterial(acesso(), "0010001", 1, ano, "010101"), 0);
    }

    @Test
    public void saidaDeLoteLimitadaAoSaldoDoLote() throws Exception {
        mov(9001, 1, ano + "-01-01", ano, "S", 10, 20, "L1");
        mov(9002, 1, ano + "-01-01", ano, "S", 10, 40, "L2");
        mov(9003, 1, ano + "-01-01", ano, "N", 4, 12, "L1");
        SaidaCad cad = saida();

        item(cad, "001.0001", "8", "L1");
        assertEquals("Atenção, saldo do lote insuficiente!\n Saldo do Lote: 6.0", BancoTeste.ultimaMensagem);
        assertEquals(Arrays.asList(), saidas());

        // The exit is costed at 3.0, the average over both lots (60 / 20), and not at L1's own
        // 2.0, giving 6 × 3.0 = 18.0.
        item(cad, "001.0001", "6", "L1");
        assertEquals(Arrays.<Object>asList(6.0, 3.0, 18.0), saidas());
    }

    @Test
    public void balancoAnaliticoLeOSaldoAntesDoMesEConsolidaOsEstoques() {
        executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (2, '0010001')");
        mov(9001, 1, ano + "-02-10", ano, "S", 10, 20, "");
        mov(9002, 2, ano + "-03-05", ano, "S", 10, 40, "");
        mov(9003, 1, ano + "-03-20", ano, "N", 4, 12, "");
        mov(9004, 1, (ano - 1) + "-02-10", ano - 1, "N", 3, 9, "");
        List<Object> linhas = new ArrayList<Object>();
        for (boolean todos : new boolean[]{false, true}) {
            for (Object o : new RptBalancoAnalitico(acesso(), false, 3, "" + ano, "MARÇO", true, todos, null).getRelatorio()) {
                RptBalancoAnalitico.Tabela t = (RptBalancoAnalitico.Tabela) o;
                linhas.add(Arrays.asList(t.getSaldo_anterior(), t.getEntrada(), t.getSaida(), t.getSaldo_atual(), t.getValor()));
            }
        }
        assertEquals(Arrays.asList(Arrays.asList(10.0, 0.0, 4.0, 6.0, 18.0), Arrays.asList(10.0, 10.0, 4.0, 16.0, 48.0)), linhas);
    }

    @Test
    public void mesEncerradoLeOsMesesQueODlgEncerramentoGrava() throws Exception {
        // Clearing the stored closed months ensures that only the months ticked below count as
        // closed.
        executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = NULL");
        DlgEncerramento dlg = new DlgEncerramento(acesso(), "010101", ano, 1, "ADMIN", false);
        ((JCheckBox) campo(dlg, "chk3")).setSelected(true);
        ((JCheckBox) campo(dlg, "chk7")).setSelected(true);
        // eventoF6 is private, so it is reached by reflection. It records the ticked months 3 and
        // 7, and scanning all twelve months through Funcao must return exactly those, which ties
        // the format the dialog writes to the format Funcao reads.
        Method f6 = DlgEncerramento.class.getDeclaredMethod("eventoF6");
        f6.setAccessible(true);
        f6.invoke(dlg);
        List<Integer> fechados = new ArrayList<Integer>();
        for (int mes = 1; mes <= 12; mes++) {
            if (Funcao.mesEncerradoEstoque(acesso(), "010101", ano, 1, mes)) {
                fechados.add(mes);
            }
        }
        assertEquals(Arrays.asList(3, 7), fechados);
    }
}
