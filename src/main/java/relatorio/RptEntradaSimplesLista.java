/*
 * Builds the list form of the stock entry report from a query passed in by the caller, then shows
 * it in a viewer or prints it. The constructor stores the query and opens a progress dialog;
 * exibirRelatorio reads the órgão header data, calls getRelatorio to turn every result row into a
 * Tabela bean, fills the compiled template and disposes the dialog at the end. The caller's query
 * must return the columns getRelatorio reads by name: ID_MOVIMENTO, FORNECEDOR, ID_MATERIAL,
 * MATERIAL, DATA, VL_TOTAL, ID_COMPRA, DOCUMENTO, RECEBEDOR, QUANTIDADE and VL_UNITARIO.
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

public class RptEntradaSimplesLista {

    private Acesso acesso;
    private int entrada = 0;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * Query run by getRelatorio; its rows and order become the report's rows and order.
     */
    private String sql = "";

    /**
     * The dialog owner follows the parent's type: Frame, Dialog, or none for anything else.
     */
    public RptEntradaSimplesLista(Acesso acesso, String sql, boolean visualizar, Component parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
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
        // Forces an immediate paint so the label shows even while the calling thread stays busy.
        progress.update(progress.getGraphics());
    }

    /**
     * The local sql hides the field of the same name, so the caller's query is left intact for
     * getRelatorio.
     */
    public void exibirRelatorio() {
        String sql = "";
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next is not checked; any read failure is only logged and the report
            // continues with null header values.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            if (qry != null) {
                try {
                    // The statement is taken before the result set is closed, because calling
                    // getStatement on a closed result set raises an SQLException.
                    java.sql.Statement stmt = qry.getStatement();
                    qry.close();
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Exception e) {
                    System.out.println("Falha ao fechar consulta do orgao. " + e);
                }
            }
        }
        // With no stored image the icon stays empty, so the brasao parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Rows are built before the template is loaded; this step drives the progress bar.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Keys must match parameter names declared in the compiled template; no signature flag is
        // passed here.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        JasperPrint impressao = null;
        try {
            InputStream input = getClass().getResourceAsStream("/rpt/entradasimpleslista.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            // The viewer does not exit the application on close; printing hides the progress
            // dialog first and skips the print dialog.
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
        progress.dispose();
    }

    /**
     * Builds one Tabela per row of the caller's query, keeping its order; returns an empty list
     * when there are no rows.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // Progress runs from 0 up to the row count and is set before each increment, so it shows 0
        // through count - 1.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // The movement id goes into the movimento property, so the template field is
            // movimento, not id_movimento.
            tab.setMovimento(qry.getInt("ID_MOVIMENTO"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            // Material code is shown through the ###.#### mask of Util.mascarar.
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setMaterial(qry.getString("MATERIAL"));
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            tab.setId_compra(qry.getInt("ID_COMPRA"));
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its public getters; template field names
     * must match these property names.
     */
    public class Tabela {

        private int movimento;
        private String fornecedor;
        private String id_material;
        private String material;
        private String data;
        private int id_compra;
        private String doc;
        private double vl_unitario;
        private double vl_total;
        private String recebedor;
        private double quantidade;

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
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

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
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

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public int getMovimento() {
            return movimento;
        }

        public void setMovimento(int movimento) {
            this.movimento = movimento;
        }
    }
}
