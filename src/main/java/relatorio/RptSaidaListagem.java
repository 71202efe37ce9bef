/*
 * Builds a JasperReports listing of outgoing records from a caller-supplied SQL query, then shows
 * it in a viewer or prints it. The constructor stores the query, title and output choice and opens
 * a progress dialog at once. exibirRelatorio reads the organ's name and crest, calls getRelatorio
 * to turn each result row into a Tabela bean, fills the compiled report with those beans plus
 * header parameters, and finally disposes the dialog. getRelatorio updates the shared progress
 * dialog, so the constructor must have run first.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptSaidaListagem {
    
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * SQL run by getRelatorio; its result must expose the columns DATA, ID_RCMS, DESTINO,
     * DOCUMENTO, RECEBEDOR and VL_TOTAL that are read there.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * True opens the report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela = true;
    
    public RptSaidaListagem(
        Acesso acesso,
        Boolean visualizar,
        String sql,
        String titulo,
        Component parent
    ) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;

        // Inicializa progess bar
        if (parent instanceof Frame) {
            // The dialog takes as its owner whichever window kind the caller passed; any other
            // component, or null, gives a dialog with no owner.
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately on the calling thread, so the label is visible before the
        // report work that follows occupies that thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        // Obtem dados do orgao
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO"
                + " FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        // Any failure while reading the organ row is only logged, so the report still runs with
        // orgao and the crest left null.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement in finally releases it whether or not the reads succeeded;
                // errors from closing are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        // With no crest bytes the icon holds no image, so the brasao parameter passed below is
        // null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // variaveis para os header e footer
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        
        // Obtem dados da tabela e popula o dataset
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/saidalistagem.jasper");
            // The inner try closes the resource stream once filling ends, even when fillReport
            // throws; a missing resource yields null, which the check skips.
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                // The second argument is exitOnClose, set to false so closing the viewer leaves
                // the application running; the progress dialog stays up until dispose below.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // false skips the print dialog, so the report goes to the default printer.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } 
        progress.dispose();
    }
    
    /**
     * Runs cmd and maps each row to a Tabela in query order. The progress maximum is the row count
     * and each row sets progress to its zero-based index, so 3 rows report 0, 1, 2 against a
     * maximum of 3. With no rows an empty list is returned and passed on unchanged.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // DATA becomes a display string here, so the bean's data property is text, not a date.
            tab.setData(Util.parseSqlToBrDate(qry.getObject("DATA")));
            tab.setId_rcms(qry.getInt("ID_RCMS"));
            tab.setDestino(qry.getString("DESTINO"));
            // DOCUMENTO feeds the property named doc, not one named documento.
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            lista.add(tab);
        }
        return lista;
    }
    
    /**
     * Bean for one report row; JRBeanCollectionDataSource reads it through the getters, so data,
     * id_rcms, destino, doc, recebedor and vl_total are the field names the report must use. As an
     * inner class, each instance also holds a reference to the enclosing report object.
     */
    public class Tabela {
        private String data;
        private int id_rcms;
        private String destino;
        private String doc;
        private String recebedor;
        private double vl_total;
        
        public String getData() { return data; }
        public void setData(String data) { this.data = data; }
        public int getId_rcms() { return id_rcms; }
        public void setId_rcms(int id_rcms) { this.id_rcms = id_rcms; }
        public String getDestino() { return destino; }
        public void setDestino(String destino) { this.destino = destino; }
        public String getDoc() { return doc; }
        public void setDoc(String doc) { this.doc = doc; }
        public String getRecebedor() { return recebedor; }
        public void setRecebedor(String recebedor) { this.recebedor = recebedor; }
        public double getVl_total() { return vl_total; }
        public void setVl_total(double vl_total) { this.vl_total = vl_total; }
        
    } // Fim da class Tabela
    
    
}
