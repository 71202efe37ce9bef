/* Stand-in for eddydata.modelo.abstrato.ModeloAbstratoRelatorio, an outside class the first commit imports but
   does not hold: fills the compiled JasperReports design at the given resource path with the subclass's data
   source and parameters, then shows it in JasperViewer or sends it to the printer, with a progress dialog the
   subclass advances while it reads its rows. */
package eddydata.modelo.abstrato;

import eddydata.modelo.janela.DlgProgresso;
import java.awt.Frame;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.view.JasperViewer;

public abstract class ModeloAbstratoRelatorio {

    private final String caminho;
    private DlgProgresso progresso;
    private int lidos;

    /** tipo is 1 at every call site and selects nothing else here; caminho is the design, e.g. "/rpt/x.jasper". */
    public ModeloAbstratoRelatorio(int tipo, String caminho) {
        this.caminho = caminho;
    }

    protected abstract JRDataSource obterFonteDados();

    protected abstract void parametrosRelatorio(Map parametros);

    protected void setQuantidadeRegistro(int quantidade) {
        lidos = 0;
        progresso.setMaxProgress(quantidade);
    }

    protected void incrementarProgresso() {
        progresso.setProgress(++lidos);
    }

    /** visualizar true opens the viewer; false prints without the print dialog. */
    public void emitir(boolean visualizar) {
        progresso = new DlgProgresso((Frame) null);
        progresso.getLabel().setText("Preparando relatório...");
        progresso.setVisible(true);
        try (InputStream design = getClass().getResourceAsStream(caminho)) {
            if (design == null) {
                throw new IllegalStateException("Relatório não encontrado: " + caminho);
            }
            Map parametros = new HashMap();
            parametrosRelatorio(parametros);
            JasperPrint impressao = JasperFillManager.fillReport(design, parametros, obterFonteDados());
            if (visualizar) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (JRException | java.io.IOException e) {
            throw new IllegalStateException("Falha ao gerar o relatório " + caminho + ": " + e.getMessage(), e);
        } finally {
            progresso.dispose();
        }
    }
}
