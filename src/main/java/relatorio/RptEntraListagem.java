/*
 * Builds the entry listing report and either shows or prints it. The constructor stores the
 * listing SQL, the period text, a WHERE-clause fragment for the date range, the stock id and the
 * output mode, and opens a progress dialog. exibirRelatorio reads the organization name and crest,
 * resolves a stock label, and runs four SUM queries over entry movements of types C, D, V and O,
 * each limited by the same date fragment and stock. It adds these into a total, then calls
 * getRelatorio, which maps each listing row to a Tabela bean while advancing the shared dialog.
 * Finally it fills the entralistagem template with the beans and the totals, shows or prints it,
 * and disposes the dialog.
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

public class RptEntraListagem
{

    // Objetos
    private final Acesso acesso;
    /**
     * This dialog is created in the constructor and closed only at the end of exibirRelatorio, and
     * getRelatorio also moves its bar in between.
     */
    private final DlgProgresso progress;
    // Parâmetros iniciais
    private String cmd = "";
    private Boolean ver_tela = true;
    private String periodo = "";
    /**
     * This fragment is appended verbatim after the TIPO condition of every totals query, so it
     * must be empty or start with a connective such as AND that continues the WHERE clause.
     */
    private String intervalo_datas = "";
    /**
     * A value above zero restricts the stock label and every totals query to that stock; zero or
     * less covers all stocks.
     */
    private Integer estoque = 0;

    public RptEntraListagem(Acesso acesso, Boolean visualizar, String sql, String periodo, String intervalo_datas, Component parent, Integer estoque)
    {
        // Inicia acesso do banco de dados
        this.acesso = acesso;

        // Recebe parâmetros
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.periodo = periodo;
        this.estoque = estoque;
        this.intervalo_datas = intervalo_datas;
        // Instância de progresso
        if (parent instanceof Frame) {
            this.progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            this.progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            this.progress = new DlgProgresso(null);
        }
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
    }

    public void exibirRelatorio()
    {
        // Declaração de variaveis
        String nome_estoque = null;

        // Recupera dados do orgão
        String orgao = null;
        double vl_compra = 0;
        double vl_doacao = 0;
        double vl_devolucao = 0;
        double vl_troca = 0;
        double vl_especie = 0;
        String sql = " SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + " FROM CONTABIL_ORGAO "
                + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is unchecked, so with no organization row the reads throw and
            // are only logged, leaving orgao and brasao_bytes null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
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
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Prepara usuario e data
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Seta nome do estoque
        if (estoque > 0) {
            // The database concatenates id and name, so stock 7 named CENTRAL gives "7 - CENTRAL".
            // If no stock has that id, nome_estoque stays null and the report gets a null label.
            String sql_estoque = " SELECT ID_ESTOQUE||' - '||NOME AS ESTOQUE "
                    + " FROM ESTOQUE "
                    + " WHERE ID_ESTOQUE = " + estoque;
            EddyDataSource.Query qry_estoque = this.acesso.newQuery(sql_estoque);
            if (qry_estoque.next()) {
                nome_estoque = qry_estoque.getString(1);
            }
        } else {
            nome_estoque = "TODOS OS ESTOQUES";
        }

        //Valor total por Tipo no intervalo de datas: Compra, Doacao, Devolucao e Troca
        //Compra
        String sql_esp_compra = " SELECT SUM(VL_TOTAL) "
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE M.ENTRADA = 'S' AND M.TIPO = 'C' "
                + this.intervalo_datas;

        //Modifica query para atender estoque especifico
        if (estoque > 0) {
            // The stock filter comes after intervalo_datas and extends the same WHERE clause; the
            // doacao, devolucao and troca queries below repeat this pattern with their own TIPO
            // letter.
            sql_esp_compra += " AND M.ID_ESTOQUE = " + estoque;
        }

        EddyDataSource.Query qry_esp_compra = this.acesso.newQuery(sql_esp_compra);
        // Each total keeps its initial 0 when its query returns no row.
        if (qry_esp_compra.next()) {
            vl_compra = qry_esp_compra.getDouble(1);
        }

        //Doacao
        String sql_esp_doacao = " SELECT SUM(VL_TOTAL) "
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE M.ENTRADA = 'S' AND M.TIPO = 'D' "
                + this.intervalo_datas;

        //Modifica query para atender estoque especifico
        if (estoque > 0) {
            sql_esp_doacao += " AND M.ID_ESTOQUE = " + estoque;
        }

        EddyDataSource.Query qry_esp_doacao = this.acesso.newQuery(sql_esp_doacao);
        if (qry_esp_doacao.next()) {
            vl_doacao = qry_esp_doacao.getDouble(1);
        }

        //Devolução
        String sql_esp_devolucao = " SELECT SUM(VL_TOTAL) "
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE M.ENTRADA = 'S' AND M.TIPO = 'V' "
                + this.intervalo_datas;

        //Modifica query para atender estoque especifico
        if (estoque > 0) {
            sql_esp_devolucao += " AND M.ID_ESTOQUE = " + estoque;
        }

        EddyDataSource.Query qry_esp_devolucao = this.acesso.newQuery(sql_esp_devolucao);
        if (qry_esp_devolucao.next()) {
            vl_devolucao = qry_esp_devolucao.getDouble(1);
        }

        //Troca
        String sql_esp_troca = " SELECT SUM(VL_TOTAL) "
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE M.ENTRADA = 'S' AND M.TIPO = 'O' "
                + this.intervalo_datas;

        //Modifica query para atender estoque especifico
        if (estoque > 0) {
            sql_esp_troca += " AND M.ID_ESTOQUE = " + estoque;
        }

        EddyDataSource.Query qry_esp_troca = this.acesso.newQuery(sql_esp_troca);
        if (qry_esp_troca.next()) {
            vl_troca = qry_esp_troca.getDouble(1);
        }

        //Soma todas as especies
        vl_especie = vl_compra + vl_doacao + vl_devolucao + vl_troca;

        // Alimenta relatório
        List lista = this.getRelatorio();
        // The bean data source exposes each Tabela getter as a report field, so the template field
        // names must match properties such as id_compra, cnpj and recebedor.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Alimenta parâmetros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", this.periodo);
        // The double totals are autoboxed to Double when they are put in the map.
        parametros.put("vl_compra", vl_compra);
        parametros.put("vl_devolucao", vl_devolucao);
        parametros.put("vl_doacao", vl_doacao);
        parametros.put("vl_troca", vl_troca);
        parametros.put("vl_especie", vl_especie);
        parametros.put("estoque", nome_estoque);

        // Prepara arquivo para impressão
        JasperPrint impressao;
        try {
            // Gera relatorio segundo a tela
            InputStream input = this.getClass().getResourceAsStream("/rpt/entralistagem.jasper");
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
                // The dialog is hidden first, and printReport with false prints without a print
                // dialog.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            // Any failure in loading, filling, viewing or printing shows an error box and is
            // logged, and the dialog is still disposed below.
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
        // The row count sizes the progress bar, and the pre-increment index is reported, so four
        // rows show 0 through 3.
        this.progress.setMaxProgress(qry.getRowCount());

        // Percorre resultados
        int i = 0;
        // With no rows the empty list is returned at once, and the report has no detail lines.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        while (qry.next()) {
            this.progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();

            // Atribui valores da consulta para a tabela
            tab.setData(Util.parseSqlToBrDate(qry.getObject("DATA")));
            // Next, CPF_CNPJ is masked by its length: 11 characters take the CPF mask
            // ###.###.###-##, 14 take the CNPJ mask ##.###.###/####-##, and any other length
            // leaves cnpj null for that line.
            tab.setId_compra(qry.getInt("ID_COMPRA"));
            //cnpj/cpf fornecedor - formata de acordo com o tipo de documento.
            if (qry.getString("CPF_CNPJ").length() == 11) {
                tab.setCnpj(Util.mascarar("###.###.###-##", qry.getString("CPF_CNPJ")));
            } else if (qry.getString("CPF_CNPJ").length() == 14) {
                tab.setCnpj(Util.mascarar("##.###.###/####-##", qry.getString("CPF_CNPJ")));
            }
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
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
         * Each Tabela is one report line, created through the enclosing RptEntraListagem because
         * it is a non-static inner class.
         */
        private String data;
        private int id_compra;
        /**
         * Holds the masked CPF or the masked CNPJ, whichever matched in getRelatorio.
         */
        private String cnpj;
        private String fornecedor;
        private String doc;
        private String recebedor;
        private double vl_total;

        public String getCnpj()
        {
            return cnpj;
        }

        public void setCnpj(String cnpj)
        {
            this.cnpj = cnpj;
        }

        public String getData()
        {
            return data;
        }

        public void setData(String data)
        {
            this.data = data;
        }

        public int getId_compra()
        {
            return id_compra;
        }

        public String getFornecedor()
        {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor)
        {
            this.fornecedor = fornecedor;
        }

        public String getDoc()
        {
            return doc;
        }

        public void setDoc(String doc)
        {
            this.doc = doc;
        }

        public String getRecebedor()
        {
            return recebedor;
        }

        public void setRecebedor(String recebedor)
        {
            this.recebedor = recebedor;
        }

        public void setId_compra(int id_compra)
        {
            this.id_compra = id_compra;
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
