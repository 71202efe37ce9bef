/*
 * Builds a restock report listing the materials whose current balance is below their minimum or
 * maximum stock level, then shows it in a viewer or prints it. The constructor stores the caller's
 * query and options and opens a progress dialog at once. exibirRelatorio reads the agency header
 * data and calls getRelatorio, which turns qualifying query rows into Tabela beans. It then fills
 * a compiled Jasper template with those beans and disposes the dialog. getRelatorio drives that
 * same dialog, so it relies on the constructor having opened it.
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

public class RptEstoqueMinimo {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * True opens a viewer window; false sends the report to the printer with no print dialog.
     */
    private Boolean ver_tela = true;
    private String cmd = ""; //Query que será usada.
    /**
     * When true, the unit-value template is used and VL_UNITARIO is copied into each row, so the
     * caller's query must then return that column.
     */
    private boolean exibeVl;

    public RptEstoqueMinimo(Acesso a, Boolean visualizar, String sql, boolean exibe_valor, Component parent) {
        acesso = a;
        cmd = sql;
        ver_tela = visualizar;
        exibeVl = exibe_valor;
        // A Frame or Dialog parent owns the progress dialog; any other value, null included, falls
        // through to an ownerless dialog.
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
        // Forces an immediate repaint, so the label is drawn before the queries below start.
        progress.update(progress.getGraphics());
    }

    /**
     * Runs the whole report in order: header lookup, bean list, parameters, template fill, then
     * view or print. Errors during fill or output are shown in an error dialog and logged, and the
     * progress dialog is disposed afterwards.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String estoque = null;
        // Only the first row is read. If there is no row or the read fails, the error is only
        // logged and orgao and the crest stay null, but the report still runs.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            // The stock name lookup sits in the same try block, so a failure in the agency read
            // also leaves estoque null.
            String est = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry1 = acesso.newQuery(est);
            qry1.next();
            estoque = qry1.getString(1);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        // With no crest bytes the icon stays empty, so a null image is passed as the brasao
        // parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // The bean list is built here, and the progress bar advances during this call.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);


        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;

        try {
            InputStream input;
            // The two templates differ in whether they use the vl_unit field that getRelatorio
            // fills only when exibeVl is set.
            if (exibeVl) {
                input = this.getClass().getResourceAsStream("/rpt/estoqueminimo_unitario.jasper");
            } else {
                input = this.getClass().getResourceAsStream("/rpt/estoqueminimo.jasper");
            }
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
                // The dialog is hidden only on the print path; in the viewer path it stays up
                // until the dispose below.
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
     * Each row of the caller's query must supply ID_MATERIAL, NOME, ESTOQUE_MINIMO and
     * ESTOQUE_MAXIMO. The balance is looked up per row for the global stock, year and agency, so
     * the number of lookups grows with the row count.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // Progress runs from 0 to the row count. An empty result returns an empty list, and the
        // template is then filled with no rows.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {

            // Set before the increment, so the last value shown is the row count minus one.
            progress.setProgress(i);
            i++;
            String id_material = qry.getString("ID_MATERIAL");
            double saldo = Funcao.getSaldoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id);

            double reposicao_minimo = qry.getDouble("ESTOQUE_MINIMO") - saldo;
            double reposicao_maximo = qry.getDouble("ESTOQUE_MAXIMO") - saldo;

            // A row is kept if the balance is below either limit. Example: minimum 10, maximum 50,
            // balance 12 gives shortfalls -2 and 38. The row is kept because of the maximum, and
            // the minimum shortfall is clamped to 0 below.
            if (reposicao_minimo > 0 || reposicao_maximo > 0) {

                Tabela tab = new Tabela();

                if (reposicao_minimo <= 0) {
                    reposicao_minimo = 0;
                }
                if (reposicao_maximo <= 0) {
                    reposicao_maximo = 0;
                }
                // The raw material id is reformatted with the ###.#### mask for display.
                tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
                tab.setNome(qry.getString("NOME"));
                tab.setEstoque_minimo(qry.getDouble("ESTOQUE_MINIMO"));
                tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
                tab.setSaldo(saldo);
                // Without exibeVl, vl_unit keeps its default of 0.
                if (exibeVl) {
                    tab.setVl_unit(qry.getDouble("VL_UNITARIO"));
                }
                tab.setReposicao_minimo(reposicao_minimo);
                tab.setReposicao_maximo(reposicao_maximo);

                lista.add(tab);
            }

        }
        return lista;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters; the property names must
     * match the field names used by both templates.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private double reposicao_maximo;
        private double reposicao_minimo;
        private double estoque_minimo;
        private double estoque_maximo;
        private double saldo;
        private double vl_unit;

        public double getEstoque_maximo() {
            return estoque_maximo;
        }

        public void setEstoque_maximo(double estoque_maximo) {
            this.estoque_maximo = estoque_maximo;
        }

        public double getReposicao_maximo() {
            return reposicao_maximo;
        }

        public void setReposicao_maximo(double reposicao_maximo) {
            this.reposicao_maximo = reposicao_maximo;
        }

        public double getReposicao_minimo() {
            return reposicao_minimo;
        }

        public void setReposicao_minimo(double reposicao_minimo) {
            this.reposicao_minimo = reposicao_minimo;
        }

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

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getEstoque_minimo() {
            return estoque_minimo;
        }

        public void setEstoque_minimo(double estoque_minimo) {
            this.estoque_minimo = estoque_minimo;
        }

        public double getVl_unit() {
            return vl_unit;
        }

        public void setVl_unit(double vl_unit) {
            this.vl_unit = vl_unit;
        }
    }
}
