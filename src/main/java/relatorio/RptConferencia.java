/*
 * Lists the materials of the current stock whose balance is below zero and either opens them in a
 * JasperReports viewer or prints them. The constructor shows a progress dialog at once;
 * exibirRelatorio reads the organ header, calls getRelatorio for the rows and fills
 * /rpt/conferencia.jasper. getRelatorio moves the dialog's bar once per material examined, kept or
 * not.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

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

public class RptConferencia {

    private Acesso acesso;
    private String titulo = "";
    private String subtitulo = "";
    private DlgProgresso progress;
    private boolean ver_tela = true;

    /**
     * The dialog has a null owner and is painted immediately, so it is visible before the queries
     * in getRelatorio start.
     */
    public RptConferencia(Acesso acesso, Boolean visualizar) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String cmd = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(cmd);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if the organ id matches nothing, the reads fail into the
            // catch, which prints the error and leaves orgao and the crest null.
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
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        // Without crest bytes the icon stays empty and the brasao parameter gets its null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // The rows are all computed while the progress dialog is still up.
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
            InputStream input = this.getClass().getResourceAsStream("/rpt/conferencia.jasper");
            // The dialog is disposed before the fill, so it is no longer shown while the report is
            // filled, viewed or printed.
            progress.dispose();
            // The inner finally closes the stream whether the fill succeeds or throws; a missing
            // resource gives a null stream, which skips the close.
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
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
    }

    /**
     * Only materials that have movement items in Global.id_estoque are examined, in id order, and
     * a material is kept only when getSaldoMaterial returns a value below zero.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        String cmd = "SELECT DISTINCT I.ID_MATERIAL, M.NOME, M.UNIDADE FROM ESTOQUE_MOVIMENTO_ITEM I\n"
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL\n"
                + "WHERE I.ID_ESTOQUE = " + Global.id_estoque
                + " ORDER BY I.ID_MATERIAL";
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        this.progress.setMaxProgress(qry.getRowCount());
        // No movement items in the stock yields an empty list and a report with no rows.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            this.progress.setProgress(i);
            i++;
            double saldo = Funcao.getSaldoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id);

            // Zero and positive balances are skipped, so every row in the list has a negative
            // balance.
            if (saldo >= 0) {
                continue;
            }
            Tabela tab = new Tabela();
            // The id is shown through the "###.####" mask.
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setUnidade(qry.getString("UNIDADE"));
            tab.setSaldo(saldo);
            // The stock name is queried again for each kept material; it is the same every time
            // because Global.id_estoque does not change inside the loop.
            String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            qry3.next();
            tab.setEstoque(qry3.getString("NOME"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters by property name, so a
     * getter's name must match the field used in the compiled report.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        private double saldo;
        private String Estoque;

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
    }
}
