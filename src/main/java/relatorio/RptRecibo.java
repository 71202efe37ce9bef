/*
 * Builds a single stock receipt with JasperReports and either shows it in a viewer or prints it.
 * The constructor opens a progress dialog straight away. exibirRelatorio then reads the
 * organization's name, coat of arms and city, and calls getRelatorio to turn the matching
 * ESTOQUE_RECIBO row into Tabela beans. It fills /rpt/recibo.jasper with those beans and a
 * parameter map. The city read in exibirRelatorio is kept in the cid field and used by
 * getRelatorio, so the organization query has to run first. The progress dialog is disposed once
 * output or a fill failure has been handled.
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

public class RptRecibo {

    private Acesso acesso;
    /**
     * Receipt id matched against ESTOQUE_RECIBO.ID_RECIBO in both queries that getRelatorio runs.
     */
    private int recibo = 0;
    private DlgProgresso progress;
    /**
     * When true, the filled report opens in a JasperViewer. When false, it is sent to the printer
     * without a print dialog.
     */
    private Boolean ver_tela = true;
    /**
     * City of the organization, set by exibirRelatorio and placed at the start of the date line of
     * each Tabela. It is still null if getRelatorio runs before exibirRelatorio has read it.
     */
    private String cid;

    /**
     * Picks the DlgProgresso constructor that matches the parent window type. A parent that is
     * neither a Frame nor a Dialog, including null, gives a dialog with no owner.
     */
    public RptRecibo(Acesso acesso, int recibo, boolean visualizar, Component parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.recibo = recibo;

        if (parent instanceof Frame) {
            progress = new DlgProgresso(((Frame) parent));
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso(((Dialog) parent), 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so it is visible before the queries and the report fill that
        // follow on the same thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null, endereco = null, setor = null, estado, orgao = null;

        //Obter cidade, estado e imagem
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read. Any failure here is just logged, which leaves orgao,
            // cidade and cid null, and the report is still built with those values.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            cid = cidade;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement also closes this ResultSet; errors from the close are
                // ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        //Imagem
        ImageIcon brasao = new ImageIcon();
        // Without stored bytes the ImageIcon stays empty, so getImage() puts null into the brasao
        // parameter.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        //Gerar o relatorio
        String usuario_data = Global.Usuario.nome + " - ";
        // Footer text: user name, a dash, then today's date formatted by Util.parseSqlToBrDate.
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Must come after the organization query, because getRelatorio reads cid for the date
        // line.
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Map de parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The fiscal year is passed as a String parameter, not as a number.
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        InputStream input = null;

        try {
            // The compiled template is read from the classpath. Any failure while filling, viewing
            // or printing is caught below, shown in an error dialog and logged.
            input = this.getClass().getResourceAsStream("/rpt/recibo.jasper");

            impressao = JasperFillManager.fillReport(
                    input, parametros, ds);


            // The false argument to JasperViewer keeps the application running when the viewer
            // window closes. On the print path, the progress dialog is hidden before printing
            // starts.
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
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }

        // Reached after the viewer is shown, after printing returns, or after a failure has been
        // reported.
        progress.dispose();
    }

    /**
     * Runs the receipt query for the current organization, stock and recibo, and maps each row to
     * a Tabela. The progress maximum is set to the row count, and no rows gives an empty list.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        String sql = "SELECT R.ID_RECIBO, R.DATA, R.NOTA_FISCAL1, R.RECEBEDOR,\n"
                + " R.TIPO, F.NOME AS FORNECEDOR, R.VALOR, D.NOME AS DESTINO,\n"
                + "R.ID_FICHA, ALMOXARIFE, RG_ALMOXARIFE,\n"
                + "CPF_ALMOXARIFE FROM ESTOQUE_RECIBO R\n"
                + "INNER JOIN COMPRA C ON C.ID_COMPRA = R.ID_COMPRA AND C.ID_ORGAO = R.ID_ORGAO\n"
                + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR AND F.ID_ORGAO = R.ID_ORGAO\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND R.ID_ESTOQUE = " + Global.id_estoque + " AND R.ID_RECIBO = " + recibo;
        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            // The progress value is the zero-based index of the row being processed.
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            // A second query with the same joins and filters, used only to get the receipt date
            // split into day, month and year for the sentence. Only its first row is read.
            String sql_data = "SELECT EXTRACT(MONTH FROM R.DATA) AS MES,"
                    + " EXTRACT(DAY FROM R.DATA) AS DIA, EXTRACT(YEAR FROM R.DATA) AS ANO"
                    + " FROM ESTOQUE_RECIBO R\n"
                    + "INNER JOIN COMPRA C ON C.ID_COMPRA = R.ID_COMPRA AND C.ID_ORGAO = R.ID_ORGAO\n"
                    + "INNER JOIN FORNECEDOR F ON F.ID_FORNECEDOR = R.ID_FORNECEDOR AND F.ID_ORGAO = R.ID_ORGAO\n"
                    + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = R.ID_DESTINO\n"
                    + "WHERE R.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND R.ID_ESTOQUE = " + Global.id_estoque + " AND R.ID_RECIBO = " + recibo;
            EddyDataSource.Query qry_data = acesso.newQuery(sql_data);
            qry_data.next();

            tab.setId_recibo(qry.getInt("ID_RECIBO"));

            // The leading spaces indent the declaration paragraph. The month name from
            // Util.getNomeMes is lowercased, and VALOR is formatted by Util.parseSqlToBrFloat
            // before it is placed after R$.
            tab.setDescricao("                                         "
                    + "Declaro que na data de " + qry_data.getInt("DIA") + " de "
                    + Util.getNomeMes((byte) qry_data.getInt("MES")).toLowerCase()
                    + " de " + qry_data.getInt("ANO") + ", recebi a Nota Fiscal No."
                    + " " + qry.getString("NOTA_FISCAL1") + " na espécie de "
                    + qry.getString("TIPO") + ", fornecidos por " + qry.getString("FORNECEDOR")
                    + " no Valor Total de R$ " + Util.parseSqlToBrFloat(qry.getDouble("VALOR"))
                    + " conferida pelo " + "Responsável " + qry.getString("RECEBEDOR")
                    + ", destinado à " + qry.getString("DESTINO"));


            // Obter data atual
            Date dt = new Date();
            // Today's date in words. For example, day 7 gives "<cid>, 7 de <month name> de
            // <year>". Like the receipt date, the month name is lowercased.
            String data_hoje = Util.getDia(dt) + " de " + Util.getNomeMes((byte) Util.getMes(dt)).toLowerCase()
                    + " de " + Util.getAno(dt);
            tab.setData(cid + ", " + data_hoje + "");

            // Rodapé
            tab.setResponsavel(qry.getString("RECEBEDOR"));
            tab.setAlmoxarife(qry.getString("ALMOXARIFE"));
            tab.setRg(qry.getString("RG_ALMOXARIFE"));
            tab.setCpf(qry.getString("CPF_ALMOXARIFE"));

            // The same Tabela object is added twice, so the data source yields two identical
            // consecutive records for each receipt row.
            lista.add(tab);
            lista.add(tab);
        }

        return lista;
    }

    // Classe referente as tabelas do Jasper
    public class Tabela {

        /**
         * Bean read by JRBeanCollectionDataSource through its getters, so the field names in the
         * template must match these property names.
         */
        private int id_recibo;
        private String descricao;
        private String data;
        private String responsavel;
        private String almoxarife;
        private String rg;
        private String cpf;

        public int getId_recibo() {
            return id_recibo;
        }

        public void setId_recibo(int id_recibo) {
            this.id_recibo = id_recibo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getResponsavel() {
            return responsavel;
        }

        public void setResponsavel(String responsavel) {
            this.responsavel = responsavel;
        }

        public String getAlmoxarife() {
            return almoxarife;
        }

        public void setAlmoxarife(String almoxarife) {
            this.almoxarife = almoxarife;
        }

        public String getRg() {
            return rg;
        }

        public void setRg(String rg) {
            this.rg = rg;
        }

        public String getCpf() {
            return cpf;
        }

        public void setCpf(String cpf) {
            this.cpf = cpf;
        }
    }
}
