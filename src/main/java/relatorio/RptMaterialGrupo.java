/*
 * Builds a material list report (name, formatted id, unit) from a caller-supplied SQL query and a
 * group label. It fills /rpt/material_saldo.jasper and then shows the result in a viewer or prints
 * it. The constructor stores the inputs and opens a progress dialog. exibirRelatorio reads the
 * organ header, calls getRelatorio for the beans, fills and outputs the report, then disposes the
 * dialog. No balance queries are made, and every returned row becomes a line.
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

public class RptMaterialGrupo {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Boxed Boolean, unboxed only when tested in exibirRelatorio, so a null value fails there
     * rather than at construction.
     */
    private Boolean ver_tela = true;
    private String sql = "";
    /**
     * Passed unchanged as the "grupo" report parameter.
     */
    private String grupo = "";

    public RptMaterialGrupo(Acesso a, Boolean visualizar, String sql, String grupo, Component parent) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.grupo = grupo;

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

    /**
     * Reads the header, builds the bean list, fills the report, then views or prints it. The image
     * goes out as "logo", and city and state are joined into "estado": city "X" and state "SP"
     * give "X - SP". If the header lookup failed, both are null and the text reads "null - null".
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // next() is not checked; a missing organ row makes the reads throw, and the error is
            // only logged.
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
                qry.close();
            } catch (Exception e) {
            }
        }

        //Imagem
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("estado", cidade + " - " + estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("grupo", this.grupo);

        JasperPrint impressao = null;
        InputStream input = null;
        // The stream is closed in the finally block whenever it was opened. Any failure while
        // filling, viewing or printing shows one error dialog and is logged.
        try {
            input = this.getClass().getResourceAsStream("/rpt/material_saldo.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (this.ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                this.progress.setVisible(false);
                // After the progress dialog is hidden, printing goes straight to the default
                // printer with no print dialog.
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
        this.progress.dispose();
    }

    /**
     * Maps every row to a Tabela with no filtering. An empty result sets the bar maximum to 0 and
     * returns an empty list.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = this.acesso.newQuery(this.sql);
        this.progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;

        while (qry.next()) {
            // The post-increment reports the count before this row: 0 for the first of n rows, n-1
            // for the last.
            this.progress.setProgress(i++);

            Tabela tab = new Tabela();
            tab.setNome(qry.getString("NOME"));
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setUnidade(qry.getString("UNIDADE"));

            lista.add(tab);
        }
        return lista;
    }

    /**
     * JRBeanCollectionDataSource reads this bean through its getters; the properties nome,
     * id_material and unidade must match the fields in material_saldo.jasper.
     */
    public class Tabela {

        private String nome;
        private String id_material;
        private String unidade;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

    }
}
