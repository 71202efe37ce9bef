/*
 * Lists material entries with their supplier as a Jasper report, with a city shown in the header.
 * The constructor keeps the caller's SQL and a city pattern, then shows a progress dialog.
 * exibirRelatorio reads the organ header and resolves the display city. It then calls getRelatorio
 * to map the query rows into Tabela beans while advancing the dialog. Finally it fills
 * entrada_fornecedor, views or prints it, and disposes the dialog.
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
import java.sql.SQLException;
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

public class RptEntradaFornecedor {

    private Acesso acesso;
    private String cmd = "";
    /**
     * Pattern matched with LIKE against the upper-cased FORNECEDOR.CIDADE, so it needs upper-case
     * letters and whatever wildcards the caller wants.
     */
    private String cid = "";
    private DlgProgresso progress;
    private boolean ver_tela = true;

    public RptEntradaFornecedor(Acesso conexao, Boolean visualizar, String sql, String cidade, Component parent) {
        acesso = conexao;
        ver_tela = visualizar;
        cmd = sql;
        cid = cidade;
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
    
        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");      
        progress.setMinProgress(0); 
        progress.setVisible(true);
        progress.update(progress.getGraphics());
       
    }

    /**
     * SQLException comes from the city lookup below, which runs outside any try. A failure there
     * reaches the caller before the report is filled or the progress dialog is disposed.
     */
    public void exibirRelatorio() throws SQLException 
{
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;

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
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // FIRST 1 keeps one matching supplier city. If nothing matches, cidade keeps the organ's
        // city read above, so the header then shows the organ's city.
        String sql_cidade = "SELECT FIRST 1 CIDADE FROM FORNECEDOR WHERE UPPER(CIDADE) LIKE " + Util.quotarStr(cid);
        ResultSet rs_cidade = acesso.getQuery(sql_cidade);
        if (rs_cidade.next()) {
            cidade = rs_cidade.getString("CIDADE");
        }
        // Closing the statement also releases rs_cidade.
        rs_cidade.getStatement().close();

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The title is set here as a parameter rather than taken from the report layout.
        parametros.put("titulo", "ENTRADAS DE MATERIAIS POR FORNECEDOR");
        parametros.put("cidade", cidade);

        JasperPrint impressao = null;

        try {
            // The inner finally closes the stream right after filling, whether filling succeeds or
            // throws, before any viewing or printing.
            InputStream input =getClass().getResourceAsStream("/rpt/entrada_fornecedor.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            // true opens a viewer that does not exit the application on close; false hides the
            // progress dialog and prints with no print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs after both the success path and the caught-failure path of filling and output.
        progress.dispose();
    }

    /**
     * Same progress scheme as the other listings: the maximum is the row count and the bar sits at
     * the zero-based index before each row is mapped.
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
            // Columns are read partly by name and partly by position: the supplier is column 1 and
            // the material name column 4, so the caller's SELECT must keep that order.
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setFornecedor(qry.getString(1));
            tab.setMaterial(qry.getString(4)); // ma.nome: the first NOME is the supplier's
            // Quantity is kept in its string form rather than as a number, so the matching report
            // field must be a String.
            tab.setQuantidade(qry.getString("QUANTIDADE"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Row bean read by the report through its getters; property names must match the report's
     * field names.
     */
    public class Tabela {

        private String id_material;

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }
        private String fornecedor;

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }
        private String cidade;

        public String getCidade() {
            return cidade;
        }

        public void setCidade(String cidade) {
            this.cidade = cidade;
        }
        private String quantidade;

        public String getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(String quantidade) {
            this.quantidade = quantidade;
        }
        private double vl_unitario;

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }
        private double vl_total;

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }
        private String material;

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

    }
}
