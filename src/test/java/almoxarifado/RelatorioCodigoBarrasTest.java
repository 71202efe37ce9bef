package almoxarifado;

import static teste.BancoTeste.contem;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import org.junit.Test;
import teste.BancoTeste;

/** The barcode sheets: material labels from the codes RltBarcodeMat queues, and a vehicle's identification card. */
public class RelatorioCodigoBarrasTest {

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
