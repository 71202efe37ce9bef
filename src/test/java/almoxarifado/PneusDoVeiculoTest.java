/*
 * Checks the tyre grid of VeiculoCadDlg, which on opening creates one FROTA_PNEU row per tyre of a
 * 4-tyre vehicle at 12000 km. Each test moves through the grid by calling the actions the grid
 * registers under "tecla" plus a key code, instead of sending real key events. The expected
 * replacement km in column 5 is the vehicle km plus the brand's DURACAO minus the km already run.
 * Saved rows are read back joined with '|' in ID_PNEU order.
 */
package almoxarifado;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.linha;

import componente.EddyNumericField;
import eddydata.modelo.tabela.EddyTableModel;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JComboBox;
import javax.swing.JTable;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The tyres of a vehicle (VeiculoCadDlg), opened for a vehicle of 4 tyres at km 12000. */
public class PneusDoVeiculoTest {

    /**
     * Rebuilt by abrir before each test, so no dialog state carries over between tests.
     */
    private VeiculoCadDlg dlg;
    private JTable grid;

    /**
     * Seeds two tyre brands whose durations, 40000 and 30000, drive the replacement km asserted
     * below.
     */
    @Before
    public void abrir() {
        BancoTeste.sessao();
        BancoTeste.limpar("FROTA_VEI_PNEU", "FROTA_PNEU", "FROTA_PNEU_MARCA");
        BancoTeste.executar("INSERT INTO FROTA_PNEU_MARCA (ID_PNEU_MARCA, NOME, ARO, DURACAO) VALUES (1, 'RODA', '15', 40000)");
        BancoTeste.executar("INSERT INTO FROTA_PNEU_MARCA (ID_PNEU_MARCA, NOME, ARO, DURACAO) VALUES (2, 'PISTA', '16', 30000)");
        dlg = new VeiculoCadDlg(BancoTeste.acesso(), 4, 9, 12000);
        grid = campo(dlg, "jTable1");
    }

    /**
     * Reads column 5, the replacement km, of every row in order.
     */
    private List<Object> kmDeTroca() {
        List<Object> km = new ArrayList<Object>();
        for (int i = 0; i < grid.getRowCount(); i++) {
            km.add(grid.getValueAt(i, 5));
        }
        return km;
    }

    /**
     * Choosing combo index 1 (PISTA, 30000) gives 12000 + 30000 = 42000 for the unmarked tyres and
     * 37000 for the first tyre, which has run 5000. After 2000 km is put in row 1 and its km field
     * is left, that row becomes 40000. Only the first tyre is saved with code 101.
     */
    @Test
    public void marcaEscolhidaVaiParaOsPneusSemMarcaComCadaUmSeuCodigo() {
        grid.setRowSelectionInterval(0, 0);
        tecla(KeyEvent.VK_F2);
        ((EddyNumericField) campo(dlg, "edtCodigo")).setValue(101L);
        ((EddyNumericField) campo(dlg, "edtKmRodados")).setValue(5000L);
        ((JComboBox<?>) campo(dlg, "edtTipoPneu")).setSelectedIndex(1);

        assertNull(BancoTeste.ultimaMensagem);
        assertEquals(asList(37000, 42000, 42000, 42000), kmDeTroca());
        ((EddyTableModel) grid.getModel()).setValueAt(2000, 1, 4);
        grid.setRowSelectionInterval(1, 1);
        // Leaving the km field triggers the recalculation for the selected row.
        BancoTeste.sair(campo(dlg, "edtKmRodados"));
        assertEquals(40000, grid.getValueAt(1, 5));

        apertar(dlg, "OK");
        assertEquals(asList("101 2 5000|0 2 0|0 2 0|0 2 0"), linha("SELECT LIST(CODIGO || ' ' || ID_PNEU_MARCA || ' ' || KM_RODADOS, '|') "
                + "FROM (SELECT * FROM FROTA_PNEU ORDER BY ID_PNEU)"));
    }

    /**
     * Calls the grid's registered action for that key with a null event.
     */
    private void tecla(int tecla) {
        grid.getActionMap().get("tecla" + tecla).actionPerformed(null);
    }

    /** F2 on the row, the code typed in its Código cell, then Enter. */
    private void codigo(int linha, String codigo) {
        grid.setRowSelectionInterval(linha, linha);
        tecla(KeyEvent.VK_F2);
        grid.editCellAt(linha, 1);
        ((EddyNumericField) campo(dlg, "edtCodigo")).setText(codigo);
        grid.getCellEditor().stopCellEditing();
        tecla(KeyEvent.VK_ENTER);
    }

    /**
     * Changing row 0 from 101 to 102 frees 101, so row 1 can take it. F2 then Escape on row 1
     * edits nothing. Row 2 asking for 101 is refused as a duplicate. After OK, only the two coded
     * tyres are saved, both still on brand 1.
     */
    @Test
    public void codigoTrocadoFicaLivreEUmaEdicaoCanceladaNaoSalvaNoOk() {
        codigo(0, "101");
        codigo(0, "102");
        codigo(1, "101");
        assertNull(BancoTeste.ultimaMensagem);
        grid.setRowSelectionInterval(1, 1);
        tecla(KeyEvent.VK_F2);
        tecla(KeyEvent.VK_ESCAPE);
        codigo(2, "101");
        assertEquals("Código do pneu já cadastrado", BancoTeste.ultimaMensagem);
        tecla(KeyEvent.VK_ESCAPE);

        apertar(dlg, "OK");
        assertEquals(asList("102 1 0|101 1 0"), linha("SELECT LIST(CODIGO || ' ' || ID_PNEU_MARCA || ' ' || KM_RODADOS, '|') "
                + "FROM (SELECT * FROM FROTA_PNEU ORDER BY ID_PNEU)"));
    }

    /**
     * The dialog has already inserted 4 tyres before any input. Cancelar must remove them together
     * with their vehicle links.
     */
    @Test
    public void cancelarDesfazOsPneusInseridos() {
        assertEquals(4, BancoTeste.acesso().nItens("FROTA_PNEU", null));
        apertar(dlg, "Cancelar");
        assertEquals(0, BancoTeste.acesso().nItens("FROTA_PNEU", null) + BancoTeste.acesso().nItens("FROTA_VEI_PNEU", null));
    }
}
