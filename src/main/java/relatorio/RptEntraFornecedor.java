/*
 * Generates a supplier-entry report from the entrafornecedor template using a query supplied by
 * the caller, shown in a viewer or sent to the printer. The constructor stores the query and the
 * visibility flag. It also opens a progress dialog, owned by the caller's Frame or Dialog when
 * there is one. exibirRelatorio reads the organ's name and coat of arms and gets one bean per
 * purchase row from getRelatorio. It fills the template with those beans and the common
 * parameters, then disposes the dialog at the end.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Toolkit;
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

public class RptEntraFornecedor {

    /**
     * Both final fields are assigned once in the constructor, and every branch of the parent test
     * assigns progress.
     */
    private final Acesso acesso;
    /**
     * Query run by getRelatorio; it must return columns labelled FORNECEDOR, CPF_CNPJ, DATA,
     * VL_TOTAL, ID_COMPRA, DOCUMENTO and RECEBEDOR.
     */
    private String cmd = "";
    private final DlgProgresso progress;
    private Boolean ver_tela = true;

   
    public RptEntraFornecedor(Acesso a, Boolean visualizar, String sql, String titulo,
                              String subtitulo, String tipo, Component parent) {
         acesso = a;
         ver_tela = visualizar;
         cmd = sql;
        // A Frame or Dialog parent gets an owned dialog; any other component, or null, gets an
        // ownerless one.
        if (parent instanceof java.awt.Frame) {
            progress = new DlgProgresso((java.awt.Frame) parent);
        }
        else
         if (parent instanceof java.awt.Dialog) {
            progress = new DlgProgresso((java.awt.Dialog) parent,0,0);
        }
        else {
            progress = new DlgProgresso(null);
          }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately instead of waiting for a queued repaint.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " +
                       "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the name and coat of arms are taken from the organ row; on failure both stay
            // null and the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closes the statement behind the result set; an exception while closing is
                // discarded without logging.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());
        List lista = getRelatorio();

        //envia a lista para o objeto que irá gerar o relatorio
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        //cria o mapa de parâmetros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        //gera o relatório através do método fillReport
        JasperPrint impressao;

        try {
            java.io.InputStream input = getClass().getResourceAsStream("/rpt/entrafornecedor.jasper");
            // The inner finally closes the template stream right after the fill, whether it
            // succeeded or threw, and before output starts.
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            //exibe o relatório na tela
            if (ver_tela) {
                // With false, closing the viewer leaves the application running.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The print path hides the dialog, then prints with no printer selection dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Loading, filling and output failures all end here: the user sees a generic dialog,
            // and the detail goes to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both success and a caught failure.
        progress.dispose();
    }

    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // With 5 rows the maximum is 5 and positions 0 to 4 are reported, because i is passed
        // before it is incremented.
        progress.setMaxProgress(qry.getRowCount());

        // No rows gives an empty list, and the template is then filled from an empty data source.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            // Every column is read by label; CPF_CNPJ lands in cnpj and DOCUMENTO in doc, so the
            // bean's names differ from the column names.
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setCnpj(qry.getString("CPF_CNPJ"));
            // DATA is read as a string and reformatted by Util.parseSqlToBrDate, so the bean holds
            // display text rather than a date value.
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            tab.setId_compra(qry.getInt("ID_COMPRA"));
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Bean for one row; its getters name the properties fornecedor, cnpj, data, id_compra, doc,
     * vl_total and recebedor that the template's fields read.
     */
    public class Tabela {
        private String fornecedor;
        private String cnpj;
        private String data;
        private int id_compra;
        private String doc;
        private double vl_total;
        private String recebedor;

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getCnpj() {
            return cnpj;
        }

        public void setCnpj(String cnpj) {
            this.cnpj = cnpj;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_compra() {
            return id_compra;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getRecebedor() {
            return recebedor;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
        }
    }
}
