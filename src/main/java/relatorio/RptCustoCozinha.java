/*
 * Builds a JasperReports report from the custocozinha template and either shows it or prints it.
 * The report combines rows from a query the caller supplies with cost figures the caller has
 * already computed. The constructor stores the query and figures and opens a progress dialog at
 * once. exibirRelatorio then reads the organ's name and coat of arms and calls getRelatorio, which
 * turns each query row into a Tabela bean while advancing that dialog. It fills the template with
 * those beans and a parameter map, and finally disposes the dialog the constructor opened.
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

public class RptCustoCozinha {

    private Acesso acesso;
    /**
     * SQL run by getRelatorio: its first column must be an integer id, its second a name, and it
     * must also return a column labelled TOTAL.
     */
    private String cmd = "";
    private String desc1 = "";
    private String desc2 = "";
    /**
     * The cost figures arrive already computed; this class does no arithmetic on them and passes
     * each one unchanged as a report parameter.
     */
    private double custo_obra = 0;
    private double custo_energia = 0;
    private double custo_gas = 0;
    private double custo_distribuicao = 0;
    private double total = 0;
    private int total_aluno = 0;
    private double custo_aluno = 0;
    private double manutencao = 0;
    private DlgProgresso progress;
    /**
     * true opens the filled report in a viewer window; false sends it straight to the default
     * printer.
     */
    private Boolean ver_tela = true;

    public RptCustoCozinha(Acesso a, Boolean visualizar, String sql,
            int total_aluno, String desc1, String desc2, double custo_obra,
          double custo_energia, double custo_gas, double custo_distribuicao,
          double manutencao, double total, double custo_aluno, Component parent) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.desc1 = desc1;
        this.desc2 = desc2;
        this.custo_obra = custo_obra;
        this.custo_energia = custo_energia;
        this.custo_gas = custo_gas;
        this.custo_distribuicao = custo_distribuicao;
        this.total = total;
        this.total_aluno = total_aluno;
        this.custo_aluno = custo_aluno;
        this.manutencao = manutencao;
        // The dialog is owned by the caller's Frame or Dialog when there is one; any other
        // Component, or null, takes the last branch and gets an ownerless dialog.
        if (parent instanceof java.awt.Frame) {
            progress = new DlgProgresso((java.awt.Frame) parent);
        } else if (parent instanceof java.awt.Dialog) {
            progress = new DlgProgresso((java.awt.Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away through its own Graphics instead of waiting for a queued
        // repaint.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String    pdesc1 = null;
        String    pdesc2 = null;
        double    pcusto_obra = 0;
        double    pcusto_energia = 0;
        double    pcusto_gas = 0;
        double    pcusto_distribuicao = 0;
        double    ptotal = 0;
        int    ptotal_aluno = 0;
        double    pcusto_aluno = 0;
        double    pmanutencao = 0;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " +
                       "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read; if the lookup fails, orgao and brasao_bytes stay null
            // and the report is still filled, with no coat-of-arms image.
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
                // Runs after success and after failure alike, so the organ query's statement is
                // always released.
                qry.getStatement().close();
            } catch (Exception e) {
                System.out.println("Falha ao fechar consulta. " + e);
            }
        }
        // The cost figures and descriptions are copied whether or not the organ row was read.
        pdesc1 = desc1;
        pdesc2 = desc2;
        pcusto_obra = custo_obra;
        pcusto_energia = custo_energia;
        pcusto_gas = custo_gas;
        pcusto_distribuicao = custo_distribuicao;
        ptotal = total;
        ptotal_aluno = total_aluno;
        pcusto_aluno = custo_aluno;
        pmanutencao = manutencao;

        // Starts empty, so getImage returns null when the organ has no coat of arms stored.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        // Footer text: the user's name, then " - ", then today's date as formatted by
        // Util.parseSqlToBrDate.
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
        parametros.put("pdesc1", pdesc1);
        parametros.put("pdesc2", pdesc2);
        // The doubles and the int are autoboxed to Double and Integer on insertion, and those are
        // the object types the template receives under these keys.
        parametros.put("pcusto_obra", pcusto_obra);
        parametros.put("pcusto_gas", pcusto_gas);
        parametros.put("pcusto_energia", pcusto_energia);
        parametros.put("pcusto_distribuicao", pcusto_distribuicao);
        parametros.put("pmanutencao",pmanutencao);
        parametros.put("ptotal", ptotal);
        parametros.put("ptotal_aluno", ptotal_aluno);
        parametros.put("pcusto_aluno", pcusto_aluno);


        //gera o relatório através do método fillReport
        JasperPrint impressao = null;

        java.io.InputStream input = null;
        try {
            // Loaded from the classpath root, so the compiled template must be packaged under rpt.
            input = getClass().getResourceAsStream("/rpt/custocozinha.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            //exibe o relatório na tela
            
            if (ver_tela) {
                // With false, closing the viewer does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Only the print path hides the dialog before the job; in viewer mode it stays up
                // until dispose below.
                progress.setVisible(false);
                // With false, printing starts without a printer selection dialog.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing ends here; the user sees a
            // generic message, and the detail goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (java.io.IOException e) {
                    System.out.println("Falha ao fechar relatorio. " + e);
                }
            }
        }
        // Reached on success and on failure, since every exception above is caught.
        progress.dispose();
    }

    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // The row count sets the bar's maximum; with 3 rows the bar receives setProgress 0, 1 and
        // 2, because i is reported before it is incremented.
        progress.setMaxProgress(qry.getRowCount());

        // With no rows the list is empty, and the template is filled from an empty data source.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            tab.setId_destino(qry.getInt(1));
            // An empty name is replaced by the fixed label SEM GRUPO DE DESTINO.
            if (qry.getString(2).equals("")) {
                tab.setNome("SEM GRUPO DE DESTINO");
            } else {
                tab.setNome(qry.getString(2));
            }
            // TOTAL is read by label, while id and name are read by position, so reordering the
            // query's columns affects only the first two.
            tab.setVl_total(qry.getDouble("TOTAL"));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads it through its getters, so
     * id_destino, nome and vl_total are the names the template's fields must use.
     */
    public class Tabela {

        private int id_destino;
        private String nome;
        private double vl_total;

        public int getId_destino() {
            return id_destino;
        }

        public void setId_destino(int id_destino) {
            this.id_destino = id_destino;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }
    }
}
