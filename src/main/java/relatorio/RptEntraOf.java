/*
 * Builds a JasperReports listing from SQL supplied by the caller and lays it out with the compiled
 * template /rpt/entraof.jasper. The constructor stores the query and the output choice, then opens
 * a progress dialog at once. exibirRelatorio reads the organ header row and calls getRelatorio,
 * which turns each result row into a Tabela bean. It then fills the template with those beans plus
 * header parameters, shows or prints the result, and disposes the dialog. The dialog is shared
 * state: getRelatorio sets its range and advances it, so the constructor must run first.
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

public class RptEntraOf {

    private Acesso acesso;
    /**
     * SQL run by getRelatorio; its result must supply every column read there, such as DATA,
     * ESTOQUE, DOCUMENTO, ID_FORNECEDOR, VL_OF and ID_COMPRA.
     */
    private String cmd = "";
    private String periodo = "";
    private String material = "";
    private DlgProgresso progress;
    /**
     * True shows the report in a viewer window, false sends it straight to the printer; it is
     * unboxed inside the try in exibirRelatorio, so a null value ends in the error message.
     */
    private Boolean ver_tela = true;

    public RptEntraOf(Acesso acesso, Boolean visualizar, String sql, Component parent) {
        this.acesso = acesso;
        ver_tela = visualizar;
        cmd = sql;
        this.periodo = periodo;
        this.material = material;
        
        // The dialog is owned by the caller's window when that is a Frame or a Dialog; any other
        // component, or null, gives a dialog with no owner.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        // The dialog is shown before any query runs, and the explicit update paints it at once so
        // the label is visible right away instead of waiting for a later repaint.
        progress.setVisible(true);
        progress.update(progress.getGraphics());
     
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // Header data for the current organ; the id is quoted with Util.quotarStr before it is
        // concatenated into the SQL.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked: if no row matches, the column reads throw, the
            // error is only printed, and orgao and the crest bytes stay null while the report
            // still goes on to fill.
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
                // Closing the statement releases the header query; any failure while closing is
                // ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes the icon keeps no image, so the brasao parameter below is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user name, a hyphen and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // The caller's query runs only now, after the header lookup; the bean list is wrapped so
        // the template reads each Tabela through its getters.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);        
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // periodo and material go to the template exactly as the fields hold them.
        parametros.put("periodo", periodo);
        parametros.put("material", material);
       

        JasperPrint impressao = null;
        try {
            // The template is loaded from the classpath, and the inner finally closes the stream
            // whether or not filling succeeds.
            InputStream input = getClass().getResourceAsStream("/rpt/entraof.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and the false argument prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in loading, filling, showing or printing ends here with a message box
            // and a console line.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached on both success and failure, because every exception above is caught.
        progress.dispose();
    }

    /**
     * Runs cmd and maps each row to a Tabela in query order. The progress maximum is the row
     * count, and progress is set before the counter grows, so 3 rows show 0, 1 and 2. With no rows
     * the empty list is returned and the report fills with no detail lines.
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
            tab.setEstoque(qry.getString("ESTOQUE"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            // The supplier is shown as id, hyphen and name: 12 and Papelaria give "12 -
            // Papelaria". A null column appears as the text null.
            tab.setFornecedor(qry.getString("ID_FORNECEDOR") + " - " + qry.getString("FORNECEDOR"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            tab.setQtde(qry.getDouble("QUANTIDADE"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            // The material id is passed through Util.mascarar with the mask ###.#### before
            // display.
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")) );
            tab.setMaterial(qry.getString("MATERIAL"));
            tab.setUnidade(qry.getString("UNIDADE"));
            tab.setOf(qry.getString("ID_COMPRA"));
            tab.setVl_of( qry.getDouble("VL_OF"));
            lista.add(tab);
        }
        return lista;
    }

   

    /**
     * Bean for one detail line. JRBeanCollectionDataSource reads its values by property name
     * through these getters, so each getter name must match a field name in the template.
     */
    public class Tabela {

        private String data;        
        private double vl_unitario;
        private String estoque;
        private String fornecedor;
        private double qtde;
        private double vl_total;
        private String documento;        
        private String id_material;
        private String unidade;
        private String material;
        /**
         * Holds the ID_COMPRA column as text.
         */
        private String of;
        /**
         * Holds the VL_OF column, read as a double.
         */
        private double vl_of;
       

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }        

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public String getEstoque() {
            return estoque;
        }

        public void setEstoque(String estoque) {
            this.estoque = estoque;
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

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }       

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getOf() {
            return of;
        }

        public void setOf(String of) {
            this.of = of;
        }

        public double getVl_of() {
            return vl_of;
        }

        public void setVl_of(double vl_of) {
            this.vl_of = vl_of;
        }

      
    }
}
