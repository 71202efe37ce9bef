/*
 * Checks the material balance dialog and the supplier search dialog by driving their exposed
 * fields directly: the text in txtBusca, the search mode in txtBuscarPor, then buscar, with the
 * results read from the dados model.
 */
package consulta;

import static org.junit.Assert.assertEquals;

import almoxarifado.Global;
import java.sql.Date;
import org.junit.Before;
import org.junit.Test;
import teste.BancoTeste;

/** The material balance and supplier query screens. */
public class DlgConsultaTest {

    @Before
    public void dados() {
        BancoTeste.sessao();
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "FORNECEDOR");
    }

    @Test
    public void saldoDosMateriaisAtivosDoEstoque() {
        // Four materials: CAPA is inactive and CARIMBO belongs to stock 2, so stock 1 lists only
        // CANETA and CADERNO.
        for (String[] m : new String[][]{{"0010023", "CANETA", "N", "1"}, {"0010024", "CADERNO", "N", "1"}, {"0010025", "CAPA", "S", "1"},
            {"0010026", "CARIMBO", "N", "2"}}) {
            BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE, INATIVO) VALUES (?, ?, 'UN', ?)", m[0], m[1], m[2]);
            BancoTeste.executar("INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (?, ?)", Integer.valueOf(m[3]), m[0]);
        }
        // One entry of 5 units of CANETA gives the balance 5,00 shown in column 3.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO) "
                + "VALUES (1, '010101', ?, 1, ?, 'S', 'C')", Global.exercicio, Date.valueOf(Global.exercicio + "-01-10"));
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL) VALUES (1, 1, 1, '0010023', 5, 2, 10)");
        DlgSaldoMaterial dlg = new DlgSaldoMaterial(BancoTeste.acesso(), 1, Global.exercicio, "010101", true);
        assertEquals(2, dlg.dados.getRowCount());
        // The lowercase "can" still finds CANETA, so the name search ignores case.
        dlg.txtBusca.setText("can");
        dlg.buscar();
        assertEquals(1, dlg.dados.getRowCount());
        assertEquals("001.0023", dlg.dados.getValueAt(0, 0));
        assertEquals("5,00", dlg.dados.getValueAt(0, 3));
        // Index 1 searches by code, typed in its masked form 001.0024.
        dlg.txtBuscarPor.setSelectedIndex(1);
        dlg.txtBusca.setText("001.0024");
        dlg.buscar();
        assertEquals("CADERNO", dlg.dados.getValueAt(0, 1));
    }

    @Test
    public void fornecedoresDoOrgaoPorNomeCodigoOuCnpj() {
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME, CPF_CNPJ) VALUES (3, '010101', 'PAPELARIA', '11222333000144')");
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (31, '010101', 'PADARIA')");
        // This supplier belongs to another organ, so the organ 010101 dialog starts with 2 rows.
        BancoTeste.executar("INSERT INTO FORNECEDOR (ID_FORNECEDOR, ID_ORGAO, NOME) VALUES (4, '020202', 'PAPELARIA')");
        DlgPsqFornecedor dlg = new DlgPsqFornecedor(BancoTeste.acesso().getConexao(), "010101");
        assertEquals(2, dlg.dados.getRowCount());
        dlg.txtBusca.setText("pape");
        dlg.buscar();
        assertEquals(1, dlg.dados.getRowCount());
        assertEquals("11222333000144", dlg.dados.getValueAt(0, 2));
        dlg.txtBuscarPor.setSelectedIndex(1);
        // Searching by code "3" returns 2 rows, the suppliers with ids 3 and 31.
        dlg.txtBusca.setText("3");
        dlg.buscar();
        assertEquals(2, dlg.dados.getRowCount());
        dlg.txtBuscarPor.setSelectedIndex(2);
        // The CNPJ is typed with its punctuation yet matches the digits stored without it.
        dlg.txtBusca.setText("11.222.333/0001-44");
        dlg.buscar();
        assertEquals(1, dlg.dados.getRowCount());
    }
}
