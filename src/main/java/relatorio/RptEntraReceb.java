/*
 * Produces a JasperReports listing from SQL supplied by the caller, using the template
 * /rpt/entrareceb.jasper, with the period and recebedor texts passed as header parameters. The
 * constructor keeps the query, those two texts and the output choice, and shows a progress dialog.
 * exibirRelatorio reads the organ header and calls getRelatorio to turn each result row into a
 * Tabela bean. It then fills the template, shows or prints the report, and disposes the dialog.
 * getRelatorio relies on the dialog that the constructor creates.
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
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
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

public class RptEntraReceb {

    private Acesso acesso;
    private String cmd = "";
    private String periodo = "";
    private String recebedor = "";
    private DlgProgresso progress;
    private Boolean ver_tela = true;    

    /**
     * periodo and recebedor are stored as given and later become template parameters with the same
     * names.
     */
    public RptEntraReceb(Acesso acesso, Boolean visualizar, String sql, String periodo, String recebedor, Component parent) {
        this.acesso = acesso;
        ver_tela = visualizar;
        cmd = sql;
        this.periodo = periodo;
        this.recebedor = recebedor;
       
        // The owner is the caller's Frame or Dialog; any other component, or null, gives a dialog
        // with no owner.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the freshly shown dialog immediately so its label appears before the queries
        // start.
        progress.update(progress.getGraphics());
     
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // next() is not checked: with no matching row the reads throw, the error is only
            // printed, and orgao and the crest bytes stay null.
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
                // The statement is fetched before the result set is closed, then both are closed;
                // any error while closing is ignored.
                Statement st = qry.getStatement();
                qry.close();
                if (st != null) {
                    st.close();
                }
            } catch (Exception e) {
            }
        }
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the brasao parameter ends up null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // The caller's query runs here, after the header lookup and before the parameters are
        // built.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);        
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", periodo);
        // Texts given to the constructor, passed through unchanged.
        parametros.put("recebedor", recebedor);
       

        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // The stream stays open through filling and is closed in the finally below, after the
            // report is shown or printed.
            input = getClass().getResourceAsStream("/rpt/entrareceb.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument stops the viewer from exiting the application when it is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing, and the false argument skips the print
                // dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        // Runs whether or not the report succeeded, since exceptions above are caught.
        progress.dispose();
    }

    /**
     * Maps each row of cmd to a Tabela. The maximum is the row count, and progress is set before
     * incrementing, so 4 rows show 0 to 3. No rows returns the empty list and gives a report
     * without detail lines.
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
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));            
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")) );
            // The material name comes from the NOME column, and the supplier is taken as a single
            // text, unlike the id-and-name form built in RptEntraOf.
            tab.setMaterial(qry.getString("NOME"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setUnd(qry.getString("UNIDADE"));
            tab.setQtde( qry.getDouble("QTDE") );
            tab.setVl_total(qry.getDouble("VL_TOTAL"));           
            lista.add(tab);
        }
        return lista;
    }

   

    /**
     * Bean for one detail line, read by property name through its getters; getter names must match
     * the template's field names, so getUnd supplies a field named und.
     */
    public class Tabela {

        private String data;
        private String id_material;
        private String material;
        private String fornecedor;
        private double qtde;
        private String und;
        private double vl_total;
       

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public double getQtde() {
            return qtde;
        }

        public void setQtde(double qtde) {
            this.qtde = qtde;
        }

        public String getUnd() {
            return und;
        }

        public void setUnd(String und) {
            this.und = und;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

       
    }
}
