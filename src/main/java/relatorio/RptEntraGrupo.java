/*
 * Builds a JasperReports report of entry items for one group and either shows it in a viewer or
 * sends it to the printer. The constructor stores the item SQL, the period and group labels and
 * the output mode, and opens a progress dialog right away. exibirRelatorio reads the organization
 * name and crest and calls getRelatorio, which turns each row of the stored SQL into a Tabela bean
 * while advancing that same dialog. It then fills the entragrupo template with those beans and
 * parameters, and disposes the dialog only at its end, so the dialog stays open from construction
 * until exibirRelatorio finishes.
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

public class RptEntraGrupo
{

    private Acesso acesso = null;
    /**
     * getRelatorio runs this SQL, and its rows must carry the columns DATA, ID_MATERIAL, NOME,
     * FORNECEDOR, UNIDADE, QTDE and VL_TOTAL.
     */
    private String cmd = "";
    private String periodo = "";
    private String grupo = "";
    private DlgProgresso progress;
    /**
     * True opens the filled report in a viewer; false prints it directly.
     */
    private Boolean ver_tela = true;

    public RptEntraGrupo(Acesso acesso, Boolean visualizar, String sql, String periodo, String grupo, Component parent)
    {
        // Inicia acesso do banco de dados
        this.acesso = acesso;

        // Recebe parâmetros
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.periodo = periodo;
        this.grupo = grupo;

        // Instância registro de progresso
        if (parent instanceof Frame) {
            // A Frame or Dialog parent owns the progress dialog; any other component, or null,
            // gives an ownerless dialog.
            this.progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            this.progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            this.progress = new DlgProgresso(null);
        }
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Repaints the dialog at once so the label is drawn before the report work begins.
        this.progress.update(progress.getGraphics());
    }

    public void exibirRelatorio()
    {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;

        // Recupera dados do orgão
        String orgao = null;
        String sql = " SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + " FROM CONTABIL_ORGAO "
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked, so a missing organization row makes the reads
            // throw; the message is printed and orgao and brasao_bytes stay null, so the report
            // still fills without them.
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

        // Recupera brasao do orgão
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon holds no image, so the brasao parameter below is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Prepara usuario e data
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Alimenta relatório
        List lista = this.getRelatorio();
        // The bean data source exposes each Tabela getter as a report field, so the template field
        // names must match the bean properties such as id_material and vl_total.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Alimenta parâmetros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", this.periodo);
        parametros.put("grupo", this.grupo);

        // Prepara arquivo para impressão
        JasperPrint impressao = null;
        try {
            // Gera relatorio segundo a tela
            InputStream input = this.getClass().getResourceAsStream("/rpt/entragrupo.jasper");
            // The finally block closes the template stream whether or not the fill succeeds.
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (this.ver_tela) {
                // The false flag keeps the application running when the viewer is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first, and printReport with false prints without showing a
                // print dialog.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // A failure while loading, filling, viewing or printing shows an error box and is
            // logged, and the progress dialog is still disposed below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Fecha quadro de progresso
        this.progress.dispose();
    }

    public List getRelatorio()
    {
        // Prepara lista
        List lista = new ArrayList();

        // Pega dados da consulta
        EddyDataSource.Query qry = this.acesso.newQuery(this.cmd);
        // The row count sizes the progress bar, and setProgress gets the index before it is
        // incremented, so three rows report 0, 1 and 2.
        this.progress.setMaxProgress(qry.getRowCount());

        // Percorre resultados
        int i = 0;
        // With no rows the empty list is returned without moving the cursor, and the report is
        // filled with no detail lines.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        while (qry.next()) {
            this.progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();

            // Atribui valores da consulta para a tabela
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setMaterial(qry.getString("NOME"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setUnd(qry.getString("UNIDADE"));
            tab.setQtde(qry.getDouble("QTDE"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));

            lista.add(tab);
        }

        // Retorna lista final
        return lista;
    }

    /**
     * *************************************************************************************
     * Classes internas
     * *************************************************************************************
     */
    public class Tabela
    {

        /**
         * Each Tabela is one report line. Because it is a non-static inner class, instances are
         * created through an enclosing RptEntraGrupo, as getRelatorio does.
         */
        private String data;
        private String id_material;
        private String material;
        private String fornecedor;
        private double qtde;
        private String und;
        private double vl_total;

        public String getData()
        {
            return data;
        }

        public void setData(String data)
        {
            this.data = data;
        }

        public String getId_material()
        {
            return id_material;
        }

        public void setId_material(String id_material)
        {
            this.id_material = id_material;
        }

        public String getMaterial()
        {
            return material;
        }

        public void setMaterial(String material)
        {
            this.material = material;
        }

        public String getFornecedor()
        {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor)
        {
            this.fornecedor = fornecedor;
        }

        public double getQtde()
        {
            return qtde;
        }

        public void setQtde(double qtde)
        {
            this.qtde = qtde;
        }

        public String getUnd()
        {
            return und;
        }

        public void setUnd(String und)
        {
            this.und = und;
        }

        public double getVl_total()
        {
            return vl_total;
        }

        public void setVl_total(double vl_total)
        {
            this.vl_total = vl_total;
        }
    }
}
