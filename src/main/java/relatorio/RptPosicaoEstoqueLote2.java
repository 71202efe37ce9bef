/*
 * Builds a batch-level stock position report and either shows it in a JasperReports viewer or
 * sends it to the printer. The constructor stores the caller's SQL, the cutoff date and the
 * zero-balance filter, and opens a progress dialog at once. exibirRelatorio then reads the organ's
 * name and crest and calls getRelatorio, which turns each row of the stored SQL into a Tabela bean
 * holding the balances, the batch expiry and the stock name. It fills /rpt/posicao_lote2.jasper
 * with those beans and header parameters and disposes the dialog at its end, so each instance
 * serves one exibirRelatorio call after construction.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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

public class RptPosicaoEstoqueLote2 {

    /**
     * Database access used for the header query and for every per-row query in getRelatorio.
     */
    private Acesso acesso;
    /**
     * Caller's SQL; getRelatorio reads the columns ID_MATERIAL, NOME, UNIDADE and LOTE from each
     * of its rows.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * Cutoff date text, passed unchanged to both balance functions and shown in the report as
     * "Posição até " followed by it.
     */
    private String data = "";
    /**
     * Progress dialog opened by the constructor, advanced by getRelatorio and disposed by
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * True shows the report in a viewer window; false prints it without a print dialog.
     */
    private boolean ver_tela = true;
    /**
     * When true, rows whose material total is exactly zero, or whose batch balance is zero or
     * less, are left out.
     */
    private boolean saldoMaiorZero;

    /**
     * parent picks the dialog owner: a Frame or a Dialog becomes the owner, and anything else,
     * null included, gives an ownerless dialog.
     */
    public RptPosicaoEstoqueLote2(Acesso acessoInformado, Boolean visualizar, String sql, boolean saldoMaiorZero, String data, Component parent) {
        acesso = acessoInformado;
        ver_tela = visualizar;
        cmd = sql;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.data = data;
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
        // Forces an immediate repaint so the message appears before the long queries start on the
        // same thread.
        progress.update(progress.getGraphics());
    }

    /**
     * Any Exception while filling, viewing or printing is shown to the user as an error dialog and
     * logged, and the progress dialog is still disposed afterwards.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // QUERY PARA PEGAR O BRASÃO DA PREFEITURA
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO"
                + " FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // If the organ row is missing, next() returns false and the following getString
            // throws; the catch leaves orgao and the crest null, and the report still runs with
            // blank header values.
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
                // Closes the statement behind the result set whatever happened above; errors while
                // closing are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // The empty icon keeps brasao.getImage() null when there is no crest, so the parameter is
        // just null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List lista;
        // A RuntimeException from the row queries would otherwise leave the progress dialog open,
        // so it is disposed before the exception is rethrown to the caller.
        try {
            lista = this.getRelatorio();
        } catch (RuntimeException e) {
            progress.dispose();
            throw e;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);        
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("data", "Posição até " + data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        try {

            // Template loaded from the classpath; the finally block closes the stream once filling
            // ends, whether or not it succeeded.
            InputStream input = this.getClass().getResourceAsStream("/rpt/posicao_lote2.jasper");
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
                // The dialog is hidden before printing; printReport with false prints without
                // asking for a printer.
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
     * Returns one Tabela per row that passes the saldoMaiorZero filter, in query order. Example
     * with saldoMaiorZero true: a total of 0 skips the row before any other query; a total of 8
     * with a batch balance of 0 still runs the expiry query, then skips the row.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(this.cmd);
        // The maximum is the row count, while the last value set is one less, since i starts at 0.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            progress.setProgress(i++);
            
            double saldo_total = Funcao.getSaldoMaterialDiaAnterior(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, data);
            // Only an exact zero total is dropped here; negative totals go on to the batch check
            // below.
            if (saldoMaiorZero && saldo_total == 0D) {
                continue;
            }
            Tabela tab = new Tabela();
            
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setUnidade(qry.getString("UNIDADE"));
            tab.setLote(qry.getString("LOTE"));
            // Expiry comes from an entry movement (ENTRADA = 'S') of this material and batch; only
            // the first returned row is read, and a blank or missing expiry gives an empty string.
            String sql_validade = "SELECT I.VALIDADE FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + "WHERE I.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL")) + " "
                    + "AND M.ENTRADA = 'S' "
                    + "AND I.LOTE = " + Util.quotarStr(qry.getString("LOTE"));
            EddyDataSource.Query qry_validade = acesso.newQuery(sql_validade);
            if (qry_validade.next()) {
                if(!qry_validade.getString("VALIDADE").equals("")){
                    tab.setValidade(Util.parseSqlToBrDate(qry_validade.getString("VALIDADE")));
                }
                else{
                    tab.setValidade("");
                }
            }else{
                tab.setValidade("");
            }   
            tab.setSaldo_total(saldo_total);
            
            double saldo_lote = Funcao.getSaldoMaterialLoteData(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, data, qry.getString("LOTE"));
            tab.setSaldo(saldo_lote);
            
            // Checked after the bean is filled; a skipped row is simply not added to the list.
            if (saldoMaiorZero && saldo_lote <= 0D) {
                continue;
            }
            
            // PEGAR O NOME DO ESTOQUE
            String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            qry3.next();
            tab.setEstoque(qry3.getString("NOME"));
            
            lista.add(tab);

        }
        return lista;
    }

    /**
     * Bean for JRBeanCollectionDataSource; the template reads it through the getters as the
     * properties id_material, nome, unidade, saldo, saldo_total, estoque, lote and validade.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        /**
         * Batch balance at the cutoff date, from Funcao.getSaldoMaterialLoteData.
         */
        private double saldo;
        /**
         * Material total from Funcao.getSaldoMaterialDiaAnterior, repeated on every batch row of
         * the same material.
         */
        private double saldo_total;
        private String Estoque;
        private String Lote;
        /**
         * Expiry date text as returned by Util.parseSqlToBrDate, or empty.
         */
        private String Validade;
        
        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public String getEstoque() {
            return Estoque;
        }

        public void setEstoque(String Estoque) {
            this.Estoque = Estoque;
        }

        public String getLote() {
            return Lote;
        }

        public void setLote(String Lote) {
            this.Lote = Lote;
        }

        public String getValidade() {
            return Validade;
        }

        public void setValidade(String Validade) {
            this.Validade = Validade;
        }

        public double getSaldo_total() {
            return saldo_total;
        }

        public void setSaldo_total(double saldo_total) {
            this.saldo_total = saldo_total;
        }

        
    }

}
