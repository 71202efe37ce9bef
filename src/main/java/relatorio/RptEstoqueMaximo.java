/*
 * Lists materials whose current balance is above their maximum stock, as a JasperReports report
 * shown in a viewer or printed. The caller passes a query giving ID_MATERIAL, NOME and
 * ESTOQUE_MAXIMO per material, plus VL_UNITARIO when values are to be shown. The constructor
 * stores it and opens a progress dialog; exibirRelatorio reads the órgão and stock names for the
 * header, calls getRelatorio and then fills one of two templates chosen by exibirVl. getRelatorio
 * asks Funcao.getSaldoMaterial for each material's balance and keeps only those with a positive
 * excess.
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

public class RptEstoqueMaximo {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    private String cmd = "";
    private boolean saldoMaiorZero;
    /**
     * Chooses the template with a unit value column and makes getRelatorio read VL_UNITARIO.
     */
    private boolean exibirVl;

    public RptEstoqueMaximo(Acesso acesso, Boolean visualizar, String sql, boolean exibirValor, Component parent) {
        this.acesso = acesso;
        this.cmd = sql;
        ver_tela = visualizar;
        this.exibirVl = exibirValor;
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

    public void exibirRelatorio() {
        String sql = "";
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String estoque = null;

        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);

            // Runs in the same try as the órgão read, so a failure there also leaves the stock
            // name null; any failure is only logged.
            String est = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry1 = acesso.newQuery(est);
            qry1.next();
            estoque = qry1.getString(1);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement also closes the órgão result set; errors on close are
                // ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Rows are built, with one balance lookup each, before the template is loaded.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The stock name read above; null when its lookup failed.
        parametros.put("estoque", estoque);
        JasperPrint impressao = null;
        try {
            InputStream input;
            // The template must agree with the query: only the unit-value variant relies on the
            // vl_unit field being filled.
            if (exibirVl) {
                input = getClass().getResourceAsStream("/rpt/estoquemaximo_unitario.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/estoquemaximo.jasper");
            }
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
     * Returns a Tabela only for materials whose balance exceeds ESTOQUE_MAXIMO; rows that are
     * skipped still move the progress bar.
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
            String id_material = qry.getString("ID_MATERIAL");
            // Balance for the current stock, financial year and órgão, fetched separately for each
            // row.
            double saldo = Funcao.getSaldoMaterial(acesso, id_material, Global.id_estoque, Global.exercicio, Global.Orgao.id);
            if (saldo == 0) {
                continue;//ignora itens com saldo zero
            }
            double est_max = qry.getDouble("ESTOQUE_MAXIMO");
            // For example, balance 120 and maximum 100 give an excess of 20 and the row is kept;
            // balance 80 gives -20 and an equal balance gives 0, and both rows are skipped.
            double excesso = saldo - est_max;
            if (excesso <= 0) {
                continue;//obtem apenas o excesso
            }
            Tabela tab = new Tabela();
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
            tab.setSaldo(saldo);
            tab.setExcesso(excesso);
            // Without exibirVl the unit value stays 0, so the query need not return VL_UNITARIO in
            // that case.
            if (exibirVl) {
                tab.setVl_unit(qry.getDouble("VL_UNITARIO"));
            }
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its public getters; template field names
     * must match these property names.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private double excesso;
        private double estoque_maximo;
        private double saldo;
        private double vl_unit;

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

        public double getEstoque_maximo() {
            return estoque_maximo;
        }

        public void setEstoque_maximo(double estoque_maximo) {
            this.estoque_maximo = estoque_maximo;
        }

        public double getExcesso() {
            return excesso;
        }

        public void setExcesso(double excesso) {
            this.excesso = excesso;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getVl_unit() {
            return vl_unit;
        }

        public void setVl_unit(double vl_unit) {
            this.vl_unit = vl_unit;
        }

    }

}
