/*
 * Builds a Jasper report listing the exit records returned by a caller-supplied query, along with
 * the average quantity per exit, and either shows it or prints it. The constructor stores the
 * query and the period text and opens a progress dialog. exibirRelatorio reads the organization
 * header, then calls getRelatorio, which builds one Tabela bean per row and also sets the material
 * and resultado fields. Those two fields are placed into the report parameters only after that
 * call, so getRelatorio must run before the parameter map is filled. The report is
 * mediaSaida.jasper, and the progress dialog is disposed at the end of exibirRelatorio.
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

public class RptMediaSaida {

    private Acesso acesso;
    private int entrada = 0;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * Caller's query; getRelatorio reads DATA, RECEBEDOR, DOCUMENTO, DESTINO, QUANTIDADE,
     * VL_UNITARIO, VL_TOTAL and MATERIAL from it.
     */
    private String sql = "";
    private String periodo = "";
    /**
     * Filled by getRelatorio from the MATERIAL column; it stays empty when the query returns no
     * rows.
     */
    private String material = "";
    /**
     * Average quantity per row, computed in getRelatorio; it stays 0 when there are no rows.
     */
    private double resultado = 0;

    public RptMediaSaida(Acesso a, String sql, boolean visualizar, String periodo, Component parent) {

        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.periodo = periodo;

        // The progress dialog is owned by a Frame or Dialog parent when there is one, and has no
        // owner otherwise.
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
        // Forces an immediate repaint so the dialog's text is visible before the report work runs.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // Only the first organization row is used. On failure the error is logged and the header
        // values stay null.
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
                // Closing the statement in finally releases it on both paths; errors raised while
                // closing are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // When the coat of arms is missing, the empty icon supplies a null image to the report.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // This call must come before the material and resultado parameters are added, because it
        // is what sets them.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The fiscal year is passed as a string.
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", periodo);
        parametros.put("material", material);
        // The average is autoboxed to a Double parameter.
        parametros.put("resultado", resultado);

        JasperPrint impressao = null;
        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/mediaSaida.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the progress dialog before printing directly, without a print dialog.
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
     * Runs the stored query and drives the progress bar with its row count. It returns an empty
     * list, leaving resultado at 0, when no rows come back.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        double quantidadeTotal = 0;
        while (qry.next()) {

            progress.setProgress(i);
            i += 1;
            Tabela tab = new Tabela();

            // A null DATA leaves the bean's date null rather than passing it to the converter.
            if (qry.getString("DATA") != null) {
                tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            }
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setDestino(qry.getString("DESTINO"));
            tab.setQtde(qry.getDouble("QUANTIDADE"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));

            // Overwritten on every row, so the report header shows the MATERIAL value from the
            // last row.
            material = qry.getString("MATERIAL");

            // Running total of quantities, used for the average below.
            quantidadeTotal += qry.getDouble("QUANTIDADE");

            lista.add(tab);
        }

        // Média de quantidade por saída
        if (i > 0) {
            // i counts rows, so quantities 10, 4 and 1 give 15 / 3 = 5.0.
            resultado = quantidadeTotal / i;
        }
        return lista;
    }

    /**
     * Row bean whose getters the Jasper bean data source reads by property name.
     */
    public class Tabela {

        private String data;
        private String recebedor;
        private String documento;
        private String destino;
        private double qtde;
        private double vl_unitario;
        private double vl_total;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getRecebedor() {
            return recebedor;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public double getQtde() {
            return qtde;
        }

        public void setQtde(double qtde) {
            this.qtde = qtde;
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

    }

}
