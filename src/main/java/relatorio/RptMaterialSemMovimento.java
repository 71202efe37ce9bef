/*
 * Builds a Jasper report of materials with the date and kind of their latest stock movement, and
 * either opens it on screen or sends it to the printer. The constructor stores the caller's
 * material query, title and a movement filter fragment, and shows a progress dialog right away.
 * exibirRelatorio reads the organization header row, calls getRelatorio to turn each material row
 * into a Tabela bean, fills material_nao_movimentado.jasper and then views or prints it. For each
 * material, getRelatorio runs a second query sorted newest first and uses only its first row. The
 * progress dialog stays open from the constructor until exibirRelatorio disposes of it.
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

public class RptMaterialSemMovimento {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Material query from the caller; getRelatorio reads its ID_MATERIAL, NOME and UNIDADE columns
     * by name.
     */
    private String cmd = "";
    private String titulo = "";
    /**
     * SQL fragment pasted verbatim into every movement query, between the organization filter and
     * the material filter, so any non-empty value should begin with AND.
     */
    private String tipo_entrada = "";
    private String subtitulo = "";
    /**
     * True opens the report in a viewer window; false prints it directly.
     */
    private Boolean ver_tela = true;

    public RptMaterialSemMovimento(Acesso a, Boolean visualizar, String sql,
            String titulo, String tipo_entada, Component parent) {

        this.acesso = a;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.tipo_entrada = tipo_entada;
        this.subtitulo = subtitulo;

        // The progress dialog is owned by the parent window when that is a Frame or Dialog, and
        // has no owner otherwise.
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
        // Paints the dialog at once instead of waiting for the event queue, so the label appears
        // before the report work begins.
        progress.update(progress.getGraphics());
    }

    /**
     * Loads the header data, builds the rows, fills the compiled report and shows or prints it. It
     * disposes of the progress dialog whether or not filling succeeds.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            // Only the first organization row is read. If this fails, the error is logged, and
            // orgao and brasao_bytes stay null for the parameters.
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
                // The statement is closed in finally so it is released even when reading fails;
                // errors raised while closing are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // With no coat-of-arms bytes the icon stays empty, so the brasao parameter receives a null
        // image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text in the form "user name - current date".
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Rows are built here, after the header query, and this step drives the progress bar.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("periodo", titulo);

        JasperPrint impressao = null;
        try {
            // The compiled report is loaded from the classpath and closed in finally once the fill
            // is done.
            InputStream input = this.getClass().getResourceAsStream("/rpt/material_nao_movimentado.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // The progress dialog is hidden before printing; the false argument prints without
                // showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Runs cmd, sets the progress maximum to its row count, and returns an empty list when there
     * are no rows.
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

            // Progress is set before the counter is incremented, so three rows report 0, 1 and 2.
            progress.setProgress(i);
            i += 1;
            Tabela tab = new Tabela();

            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setUnidade(qry.getString("UNIDADE"));

            // Movements for this material in the current stock and organization, newest first, so
            // the first row is the latest movement.
            String sql_mov = " SELECT EMO.DATA, EMO.ENTRADA "
                    + " FROM ESTOQUE_MOVIMENTO EMO "
                    + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM EMI ON EMI.ID_MOVIMENTO = EMO.ID_MOVIMENTO "
                    + " WHERE EMO.ID_ESTOQUE = " + Global.id_estoque + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + tipo_entrada
                    + " AND EMI.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL"))
                    + " ORDER BY EMO.DATA DESC ";

            EddyDataSource.Query qry_mov = acesso.newQuery(sql_mov);

            if (qry_mov.next()) {

                // An empty date string is shown as "SEM DATA" instead of being converted.
                if (!qry_mov.getString(1).equals("")) {
                    tab.setUlt_mov(Util.parseSqlToBrDate(qry_mov.getString(1)));
                } else {
                    tab.setUlt_mov("SEM DATA");
                }
                // Traduz o código do tipo de movimento para a descrição exibida
                String movimento = "";
                // Codes other than S, N, R and T leave the movement type blank.
                String mov_var = qry_mov.getString(2);
                if (mov_var.equals("S")) {
                    movimento = "ENTRADA";
                } else if (mov_var.equals("N")) {
                    movimento = "SAÍDA";
                } else if (mov_var.equals("R")) {
                    movimento = "ENTRADA TRANSF.";
                } else if (mov_var.equals("T")) {
                    movimento = "SAÍDA TRANSF.";
                }

                tab.setTipo_mov(movimento);
            } else {
                // A material with no matching movement gets "SEM MOVIMENTO" in both the date
                // column and the type column.
                tab.setUlt_mov("SEM MOVIMENTO");
                tab.setTipo_mov("SEM MOVIMENTO");
            }

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Row bean; the Jasper bean data source reads its getters by property name to fill the report
     * fields.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        private String ult_mov;
        private String tipo_mov;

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

        public String getTipo_mov() {
            return tipo_mov;
        }

        public void setTipo_mov(String tipo_mov) {
            this.tipo_mov = tipo_mov;
        }

        public String getUlt_mov() {
            return ult_mov;
        }

        public void setUlt_mov(String ult_mov) {
            this.ult_mov = ult_mov;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

    }

}
