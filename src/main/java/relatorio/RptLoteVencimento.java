/*
 * Builds the lot-expiry report from a caller-supplied SQL query, then shows it in a JasperViewer
 * window or prints it directly. The constructor stores the query, the period and stock labels and
 * the output mode, and opens a progress dialog. exibirRelatorio reads the organ header, calls
 * getRelatorio to turn rows into Tabela beans, fills /rpt/lote_vencimento.jasper and disposes the
 * dialog. Only lots whose own balance is non-zero become report lines.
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

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLoteVencimento {

    private Acesso acesso;
    private String cmd = "";
    /**
     * Label shown as "Estoque: " followed by this value. It does not change which balances are
     * queried; getRelatorio uses Global.id_estoque for those.
     */
    private String estoque = "";
    private String periodo = "";
    private DlgProgresso progress;
    private boolean ver_tela = true;

    /**
     * visualizar is unboxed into a primitive boolean, so a null value throws NullPointerException.
     * The owner's type picks the DlgProgresso constructor, and the dialog is painted at once so
     * its message shows before the slow query work begins.
     */
    public RptLoteVencimento(Acesso a, Boolean visualizar, String sql, String periodo,
            String estoque, Component parent) {

        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.periodo = periodo;
        this.estoque = estoque;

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
        progress.update(progress.getGraphics());

    }

    /**
     * Reads the header, builds the bean list, fills the report, then views or prints it. The
     * dialog is disposed after the fill attempt. It is also disposed before a RuntimeException
     * from getRelatorio is rethrown.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // next() is not checked. With no organ row the getString calls throw, the error is
            // only logged, and orgao stays null.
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
                // Closes the result set; any failure while closing is ignored.
                qry.close();
            } catch (Exception e) {
            }
        }
        //Imagem
        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List lista;
        try {
            lista = getRelatorio();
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

        // The compiled lote_vencimento.jasper looks these parameter keys up by name.
        parametros.put("periodo", "Período: " + periodo);
        parametros.put("estoque", "Estoque: " + estoque);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        try {
            // The stream is closed whether or not filling succeeds. Any failure while filling,
            // viewing or printing shows one error dialog and is logged.
            InputStream input = getClass().getResourceAsStream("/rpt/lote_vencimento.jasper");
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
                // The dialog is hidden first; printing goes to the default printer without a print
                // dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs cmd and keeps only rows whose lot balance is non-zero, unlike the supplier report,
     * which filters on the whole material. Each kept row also triggers a query for the material's
     * total balance.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // With 3 rows the bar receives 0, 1 and 2; skipped rows still advance it.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;

        while (qry.next()) {
            progress.setProgress(i);
            i++;

            double saldo_lote = comum.Funcao.getSaldoMaterialLote(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque,
                    Global.exercicio, Global.Orgao.id, qry.getString("LOTE"));

            // Only a lot with exactly 0 left is dropped; negative balances are kept.
            if (saldo_lote == 0) {
                continue;
            }

            Tabela tab = new Tabela();
            tab.setSaldo_lote(saldo_lote);
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("MATERIAL"));
            tab.setUnidade(qry.getString("UNIDADE"));

            tab.setId_grupo(qry.getInt("ID_GRUPO"));
            tab.setGrupo(qry.getString("GRUPO"));

            tab.setLote(qry.getString("LOTE"));
            // An empty VALIDADE gives an empty vencimento; any other value goes through
            // Util.parseSqlToBrDate.
            tab.setVencimento((qry.getString("VALIDADE").length() > 0)
                    ? (Util.parseSqlToBrDate(qry.getString("VALIDADE")))
                    : "");
            double saldo_total = comum.Funcao.getSaldoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque,
                    Global.exercicio, Global.Orgao.id);

            tab.setSaldo_total(saldo_total);
            lista.add(tab);
        }
        return lista;
    }

    /**
     * JRBeanCollectionDataSource reads this bean through its getters. Names such as getSaldo_lote
     * give the property saldo_lote, which lote_vencimento.jasper must declare as a field. It is a
     * non-static inner class, and instances are created in getRelatorio.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        private String grupo;
        private int id_grupo;
        /**
         * Balance of this lot; getRelatorio only adds beans where it is non-zero.
         */
        private double saldo_lote;
        /**
         * Balance of the whole material across all its lots, repeated on every lot line of the
         * same material.
         */
        private double saldo_total;
        private String Lote;
        private String Vencimento;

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

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }

        public int getId_grupo() {
            return id_grupo;
        }

        public void setId_grupo(int id_grupo) {
            this.id_grupo = id_grupo;
        }

        public double getSaldo_lote() {
            return saldo_lote;
        }

        public void setSaldo_lote(double saldo_lote) {
            this.saldo_lote = saldo_lote;
        }

        public double getSaldo_total() {
            return saldo_total;
        }

        public void setSaldo_total(double saldo_total) {
            this.saldo_total = saldo_total;
        }

        public String getLote() {
            return Lote;
        }

        public void setLote(String Lote) {
            this.Lote = Lote;
        }

        public String getVencimento() {
            return Vencimento;
        }

        public void setVencimento(String Vencimento) {
            this.Vencimento = Vencimento;
        }

    }

}
