/*
 * Lists movement records from ESTOQUE_MOVIMENTO whose ENTRADA flag is S or R for the current
 * stock, exercise and organ, laid out by the template /rpt/entrada.jasper. Unlike the other two
 * reports here, the query is built inside getRelatorio from Global values, and the progress dialog
 * has no owner window. The constructor stores the output choice and shows the dialog.
 * exibirRelatorio then reads the organ header, builds one Tabela bean per grouped movement, fills
 * the template, shows or prints it and disposes the dialog.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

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

public class RptEntrada {

    private Acesso acesso;    
    private DlgProgresso progress;
    private Boolean ver_tela = true;

    /**
     * Only the output choice is taken; filters come from Global when the query runs.
     */
    public RptEntrada(Acesso acesso, Boolean visualizar) {
        this.acesso = acesso;
        ver_tela = visualizar;        

        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces the new dialog to paint immediately.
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
            // With no organ row the reads throw and the error is printed, leaving orgao and the
            // crest bytes null.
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
                // A failure while closing is printed here, unlike the other two reports, which
                // ignore it.
                qry.getStatement().close();
            } catch (Exception e) {
                System.out.println("Falha ao fechar consulta do orgao. " + e);
            }
        }
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes the brasao parameter is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // The movement query runs here, after the header lookup.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);        
        // No period or filter parameters are passed, because the filters are fixed in the SQL.
        parametros.put("exercicio", String.valueOf(Global.exercicio));       

        JasperPrint impressao = null;
        try {
            // The inner finally closes the template stream whether or not filling succeeds.
            InputStream input = getClass().getResourceAsStream("/rpt/entrada.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                // false keeps the application running when the viewer is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the dialog, then prints without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both success and failure.
        progress.dispose();
    }

    public List getRelatorio() {
        List lista = new ArrayList();
        
        // Joins each movement to its items and to its supplier for the same organ, and filters on
        // Global.id_estoque, Global.exercicio and the quoted organ id. Item VL_TOTAL is summed per
        // distinct date, purchase id, supplier name, document and recebedor, so a movement with
        // items of 10.00 and 5.50 gives one row of 15.50. Rows are ordered by date.
        String sql = "SELECT M.DATA, M.ID_COMPRA, F.NOME, M.DOCUMENTO, M.RECEBEDOR, SUM(I.VL_TOTAL) AS VL_TOTAL\n"
                + "FROM ESTOQUE_MOVIMENTO M\nINNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = M.ID_FORNECEDOR AND F.ID_ORGAO = M.ID_ORGAO\n"
                + "WHERE M.ENTRADA IN ('S', 'R') AND M.ID_ESTOQUE = " + Global.id_estoque + " AND\n"
                + "\n"
                + "M.ID_EXERCICIO = " + Global.exercicio + " AND F.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "GROUP BY 1,2,3,4,5\n"
                + "ORDER BY 1";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is the grouped row count, and progress is set before incrementing, so 2 rows
        // show 0 and 1. With no rows the empty list is returned.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;

        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // DATA is read with getObject before formatting, not with getString as in the other
            // reports.
            tab.setData(Util.parseSqlToBrDate(qry.getObject("DATA")));
            // The purchase id is read as an int, and the bean keeps it numeric.
            tab.setId_compra(qry.getInt("ID_COMPRA"));
            tab.setFornecedor(qry.getString("NOME"));
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            lista.add(tab);
        }
        return lista;
    }   

    /**
     * Bean for one grouped movement. The template reads it through these getters by property name,
     * so getDoc supplies a field named doc.
     */
    public class Tabela {

        private String data;
        private int id_compra;
        private String fornecedor;
        private String doc;
        private String recebedor;
        private double vl_total;
       

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_compra() {
            return id_compra;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public String getRecebedor() {
            return recebedor;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

      
    }
}
