/*
 * Produces material labels, one per row of the caller's query, each showing code, name and unit.
 * Materials whose current balance is zero can optionally be skipped. The constructor stores the
 * query and options and shows a progress dialog. exibirRelatorio reads the agency header data,
 * calls getRelatorio for the bean list and fills the etiquetamaterial template. It then shows or
 * prints the result and disposes the dialog, which getRelatorio also updates, so both rely on the
 * constructor having run first.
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

public class RptEtiquetaMaterial {

    private Acesso acesso;
    private String cmd = ""; //Query que será usada.
    private String titulo = "";
    private String subtitulo = "";
    private DlgProgresso progress;
    /**
     * True opens a viewer window; false prints directly with no print dialog.
     */
    private boolean ver_tela = true;
    /**
     * When true, materials whose balance equals exactly zero get no label.
     */
    private boolean saldoMaiorZero;

    public RptEtiquetaMaterial(Acesso a, Boolean visualizar, String sql, boolean saldoMaiorZero, Component parent) {
        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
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

        // The progress bar advances during this call, before any template work starts.
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);


        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;

        try {
            InputStream input = this.getClass().getResourceAsStream("/rpt/etiquetamaterial.jasper");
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
     * Each row of the caller's query must supply ID_MATERIAL, NOME and UNIDADE. An empty result
     * returns an empty list, which still fills the template with no labels.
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

            // The balance for the global stock, year and agency is fetched for every row, even
            // when saldoMaiorZero is false, but it is only used by the filter below.
            double saldo = Funcao.getSaldoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id);

            // Exact comparison on a double. A balance of -1 or 0.5 still produces a label, and
            // only an exact 0 is skipped.
            if (saldoMaiorZero && saldo == 0) {
                continue;
            }

            Tabela tab = new Tabela();

            // The raw material id is shown through the ###.#### mask.
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setUnidade(qry.getString("UNIDADE"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Label bean read by JRBeanCollectionDataSource through its getters; the property names must
     * match the template's fields.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;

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
        
    }
}
