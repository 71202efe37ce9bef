/*
 * Checks the barcode outputs. Material labels come from RptBarcodeMat for a list of codes, and the
 * vehicle card comes from RptBarcodeVei. Each report is filled through BancoTeste.preencher with
 * the named layout and checked for the texts it must contain. The RltBarcodeMat screen is also
 * checked for listing only the materials of the group picked in its combo.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static teste.BancoTeste.contem;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JComboBox;
import javax.swing.JList;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import org.junit.Test;
import teste.BancoTeste;

/** The barcode sheets: material labels from the codes RltBarcodeMat queues, and a vehicle's identification card. */
public class RelatorioCodigoBarrasTest {

    /**
     * getRelatorio is private, so it is called through reflection after setAccessible. The filled
     * report must contain both codes in order, one per line.
     */
    @Test
    public void etiquetasDosMateriaisEscolhidos() throws Exception {
        BancoTeste.sessao();
        RptBarcodeMat rpt = new RptBarcodeMat(BancoTeste.acesso(), true, new Vector<>(java.util.Arrays.asList("0010023", "0010024")), null);
        Method dados = RptBarcodeMat.class.getDeclaredMethod("getRelatorio");
        dados.setAccessible(true);
        Map<String, Object> p = new HashMap<>();
        p.put("empresa", Global.getRodape());
        contem(BancoTeste.preencher("barcodemat", p, (List) dados.invoke(rpt)), "0010023\n0010024\n");
    }

    /** The group box lists only the chosen group's materials. */
    @Test
    public void materiaisDoGrupoEscolhido() {
        BancoTeste.sessao();
        // Each of the two groups is linked to stock 1 and given one material, so a right filter
        // leaves exactly one entry in the list.
        BancoTeste.limpar("ESTOQUE_SALDO", "ESTOQUE_MATERIAL", "ESTOQUE_GRUPO_ALMOXARIFADO", "ESTOQUE_GRUPO");
        for (Object[] g : new Object[][]{{3, "ESCRITORIO", "0030001", "CANETA"}, {7, "LIMPEZA", "0070001", "SABAO"}}) {
            BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO (ID_GRUPO, NOME) VALUES (?, ?)", g[0], g[1]);
            BancoTeste.executar("INSERT INTO ESTOQUE_GRUPO_ALMOXARIFADO (ID_GRUPO, ID_ESTOQUE) VALUES (?, 1)", g[0]);
            BancoTeste.executar("INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, ID_GRUPO, NOME, UNIDADE) VALUES (?, ?, ?, 'UN')", g[2], g[0], g[3]);
        }
        RltBarcodeMat tela = new RltBarcodeMat(BancoTeste.acesso(), null);
        JList lista = BancoTeste.campo(tela, "listaTotal");
        ((JComboBox) BancoTeste.campo(tela, "cmbGroup")).setSelectedIndex(2);
        // The list is refilled after the combo changes, so the test polls until it holds one entry
        // instead of reading it at once.
        BancoTeste.esperar(() -> lista.getModel().getSize() == 1);
        assertEquals("0070001 | SABAO", lista.getModel().getElementAt(0));
    }

    /**
     * The vehicle card takes its header from Global.entidade and prints the code, description,
     * plate and department passed to the constructor.
     */
    @Test
    public void identificacaoDoVeiculo() {
        BancoTeste.sessao();
        Global.entidade = "Prefeitura Municipal de Bauru";
        RptBarcodeVei rpt = new RptBarcodeVei(BancoTeste.acesso().getConexao(), false, "123456", "AMBULANCIA", "ABC1234", "SAUDE");
        Map<String, Object> p = new HashMap<>();
        rpt.parametrosRelatorio(p);
        contem(BancoTeste.preencher("barcodeveiculo", p, ((JRBeanCollectionDataSource) rpt.obterFonteDados()).getData()),
                "PREFEITURA  DE BAURU", "IDENTIFICAÇÃO DO VEÍCULO", "AMBULANCIA", "ABC1234", "SAUDE", "123456");
    }
}
