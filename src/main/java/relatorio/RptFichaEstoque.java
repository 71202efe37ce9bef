/*
 * Produces a stock card for one material. Each movement row from the caller's query becomes a line
 * with date, batch, expiry, document, kind, counterpart, entry or exit quantity and a running
 * balance. The constructor stores the header texts, the masked material code, the batch and the
 * cutoff date, and shows a progress dialog. exibirRelatorio reads the agency header, calls
 * getRelatorio for the lines and computes the opening balance passed as saldo_anterior. It then
 * fills the fichaestoque template and shows or prints it. Both methods compute the opening balance
 * from the same inputs: by batch when lote is non-empty, otherwise by day.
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

public class RptFichaEstoque {

    private Acesso acesso;
    private String cmd = ""; //Query que será usada.
    private String periodo = "";
    /**
     * Header text passed to the template as the material parameter.
     */
    private String material = "";
    /**
     * Header text passed to the template as the almoxarifado parameter.
     */
    private String almoxarifado_2 = "";
    /**
     * Cutoff passed to the balance functions to compute the opening balance.
     */
    private String dia_anterior = "";
    /**
     * Masked material code; it is unmasked with ###.#### before every query that uses it.
     */
    private String codmaterial = "";
    /**
     * An empty string selects the all-batches balance. It must not be null, because equals is
     * called on it.
     */
    private String lote = "";
    private double saldo_anterior = 0.00;
    private DlgProgresso progress;
    /**
     * True opens a viewer window; false prints directly with no print dialog.
     */
    private Boolean ver_tela = true;

    public RptFichaEstoque(Acesso a, Boolean visualizar, String sql, String periodo, String material, String almoxarifado, String dia_anterior, String codmaterial, String lote, Component parent) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.periodo = periodo;
        this.material = material;
        this.almoxarifado_2 = almoxarifado;
        this.dia_anterior = dia_anterior;
        this.codmaterial = codmaterial;
        this.lote = lote;
        // A Frame or Dialog parent owns the progress dialog; any other value, null included,
        // yields an ownerless dialog.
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
        // Forces an immediate repaint so the label shows before the queries run.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read. A missing row or SQL error is only logged, which leaves
        // orgao and the crest null while the report still runs.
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
                // Closes the statement behind the agency result set; close errors are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        // With no crest bytes the icon stays empty, so a null image reaches the brasao parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // The lines and their running balance are built before the header parameters, and the
        // progress bar advances during this call.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);


        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", periodo);
        parametros.put("material", material);
        parametros.put("almoxarifado", almoxarifado_2);
        double saldo_anterior = 0.00;
        // Same choice as in getRelatorio: with a batch, the batch balance at dia_anterior is used,
        // otherwise the material's balance for the day before.
        if (!lote.equals("")) {
            saldo_anterior = Funcao.getSaldoMaterialLoteData(acesso, Util.desmascarar("###.####", codmaterial), Global.id_estoque, Global.exercicio, Global.Orgao.id, dia_anterior, lote);
        } else {
            saldo_anterior = Funcao.getSaldoMaterialDiaAnterior(acesso, Util.desmascarar("###.####", codmaterial), Global.id_estoque, Global.exercicio, Global.Orgao.id, dia_anterior);
        }
        parametros.put("saldo_anterior", saldo_anterior);
        JasperPrint impressao = null;

        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/fichaestoque.jasper");
            try {
                // The template stream is closed in finally whether the fill succeeds or throws.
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
                // Hidden only on the print path; with the viewer the dialog stays until the
                // dispose below.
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
     * The query must return DATA, LOTE, VALIDADE, DOCUMENTO, TIPO, ID_MOVIMENTO, STATUS, DESTINO
     * and FORNECEDOR for the material. The running balance follows the order in which the query
     * returns the rows.
     */
    public List getRelatorio() {
        double saldo = 0.00;
        double saldo_anterior = 0.00;
        // The opening balance is fetched here and folded into the first line that counts as an
        // entry or an exit.
        if (!lote.equals("")) {
            saldo_anterior = Funcao.getSaldoMaterialLoteData(acesso, Util.desmascarar("###.####", codmaterial), Global.id_estoque, Global.exercicio, Global.Orgao.id, dia_anterior, lote);
        } else {
            saldo_anterior = Funcao.getSaldoMaterialDiaAnterior(acesso, Util.desmascarar("###.####", codmaterial), Global.id_estoque, Global.exercicio, Global.Orgao.id, dia_anterior);
        }
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());
        // An empty result returns an empty list, and the card then has no lines.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {

            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setLote(qry.getString("LOTE"));
            // An empty expiry is kept empty rather than passed to the date parser; VALIDADE must
            // be non-null here.
            if (!qry.getString("VALIDADE").equals("")){
                tab.setValidade(Util.parseSqlToBrDate(qry.getString("VALIDADE")));
            }else{
                tab.setValidade("");
            }
            tab.setDocumento(qry.getString("DOCUMENTO"));
            // Maps the one-letter movement kind to its label. Any other letter leaves especie
            // null.
            if (qry.getString("TIPO").equals("C")) {
                tab.setEspecie("COMPRA");
            } else if (qry.getString("TIPO").equals("B")) {
                tab.setEspecie("BAIXA");
            } else if (qry.getString("TIPO").equals("D")) {
                tab.setEspecie("DOAÇÃO");
            } else if (qry.getString("TIPO").equals("V")) {
                tab.setEspecie("DEVOLUÇÃO");
            } else if (qry.getString("TIPO").equals("O")) {
                tab.setEspecie("TROCA");
            } else if (qry.getString("TIPO").equals("T")) {
                tab.setEspecie("TRANSFERÊNCIA");
            }else if (qry.getString("TIPO").equals("F")) {
                tab.setEspecie("FABRICAÇÃO PRÓPRIA");
            }

            // Sums this material's quantity over all items of the row's movement, restricted to
            // the row's batch when the row has one.
            String sql = "SELECT SUM(QUANTIDADE) AS QTDE FROM ESTOQUE_MOVIMENTO_ITEM WHERE ID_MOVIMENTO = "
                    + qry.getInt("ID_MOVIMENTO")
                    + " AND ID_MATERIAL = "
                    + Util.quotarStr(Util.desmascarar("###.####", codmaterial));
            if (!qry.getString("LOTE").equals("")) {
                sql += " AND LOTE = " + Util.quotarStr(qry.getString("LOTE"));
            }

            EddyDataSource.Query qry_qtde = acesso.newQuery(sql);
            // SUM yields a single row, so one next() call positions on the total.
            qry_qtde.next();
            // STATUS N or T counts as an exit and S or R as an entry, with T and R labelled as
            // transfers. Any other status leaves entry and exit at 0, keeps the balance unchanged
            // and keeps the opening balance pending.
            if (qry.getString("STATUS").equals("N") || qry.getString("STATUS").equals("T")) {
                if (qry.getString("STATUS").equals("N")) {
                    tab.setTipo("NORMAL");
                }
                if (qry.getString("STATUS").equals("T")) {
                    tab.setTipo("TRANSFERÊNCIA");
                }
                tab.setHistorico(qry.getString("DESTINO"));
                tab.setSaida(qry_qtde.getDouble("QTDE"));
                // The opening balance is added only on the first counted line and then zeroed.
                // Example: opening 100, then an exit of 30 gives 70, then an entry of 20 gives 90.
                saldo += saldo_anterior - qry_qtde.getDouble("QTDE");
                saldo_anterior = 0.00;
            }
            if (qry.getString("STATUS").equals("S") || qry.getString("STATUS").equals("R")) {
                if (qry.getString("STATUS").equals("S")) {
                    tab.setTipo("NORMAL");
                }
                if (qry.getString("STATUS").equals("R")) {
                    tab.setTipo("TRANSFERÊNCIA");
                }
                tab.setHistorico(qry.getString("FORNECEDOR"));
                tab.setEntrada(qry_qtde.getDouble("QTDE"));
                saldo += saldo_anterior + qry_qtde.getDouble("QTDE");
                saldo_anterior = 0.00;
            }
            tab.setSaldo(saldo);
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean for one card line, read by JRBeanCollectionDataSource through its getters. On each line
     * either entrada or saida stays at its default of 0, depending on the direction of the
     * movement.
     */
    public class Tabela {

        private String data;
        private String documento;
        private String historico;
        private String especie;
        private double entrada;
        private double saida;
        private double saldo;
        private double saldo_anterior;
        private String tipo;
        private String lote;
        private String validade;

        public String getValidade() {
            return validade;
        }

        public void setValidade(String validade) {
            this.validade = validade;
        }

        public String getLote() {
            return lote;
        }

        public void setLote(String lote) {
            this.lote = lote;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getHistorico() {
            return historico;
        }

        public void setHistorico(String historico) {
            this.historico = historico;
        }

        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie;
        }

        public double getEntrada() {
            return entrada;
        }

        public void setEntrada(double entrada) {
            this.entrada = entrada;
        }

        public double getSaida() {
            return saida;
        }

        public void setSaida(double saida) {
            this.saida = saida;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public String getTipo() {
            return tipo;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }
    }
}
