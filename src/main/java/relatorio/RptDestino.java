/*
 * Lists every stock destination in a JasperReports report from the destino template, either on
 * screen or straight to the printer. The constructor opens an ownerless progress dialog.
 * exibirRelatorio reads the organ's name and coat of arms, then calls getRelatorio for one bean
 * per destination. It fills the template with those beans and the common header parameters, then
 * disposes the dialog. Unlike the other report classes here, the query is fixed inside the class
 * and not supplied by the caller.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.sql.ResultSet;
import java.util.ArrayList;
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

public class RptDestino {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * true shows the filled report in a viewer; false prints it directly.
     */
    private Boolean ver_tela = true;

    public RptDestino(Acesso a, Boolean visualizar) {
         acesso = a;
         ver_tela = visualizar;
         // Always ownerless, because this constructor takes no parent component.
         progress = new DlgProgresso(null);
         progress.getLabel().setText("Preparando relatório...");
         progress.setMinProgress(0);
         progress.setVisible(true);
         progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " +
                       "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read; if it is missing or reading fails, orgao and the coat of
            // arms stay null and the report is still filled.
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
                if (qry != null) {
                    // The Statement is taken before the ResultSet is closed, because JDBC does not
                    // allow getStatement on a closed ResultSet; after that, both are closed.
                    java.sql.Statement stm = qry.getStatement();
                    qry.close();
                    if (stm != null) {
                        stm.close();
                    }
                }
            } catch (Exception e) {
                System.out.println("Falha ao fechar consulta do orgao. " + e);
            }
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new java.util.Date());
        List lista = getRelatorio();

        //envia a lista para o objeto que irá gerar o relatorio
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        //cria o mapa de parâmetros
        Map parametros = new HashMap();
        // These five entries are the common parameters the other report classes in this package
        // also send.
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        //gera o relatório através do método fillReport
        JasperPrint impressao = null;
        java.io.InputStream input = null;

        try {
            // Read from the classpath; the finally block below closes the stream whether the fill
            // succeeded or not.
            input = getClass().getResourceAsStream("/rpt/destino.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            //exibe o relatório na tela
            if (ver_tela) {
                // With false, closing the viewer leaves the application running.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The print path hides the dialog first and prints without a printer selection
                // dialog; both paths reach dispose below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Loading, filling and output failures all end here: the user gets a generic dialog,
            // and the exception text goes to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (java.io.IOException e) {
                    System.out.println("Falha ao fechar modelo do relatorio. " + e);
                }
            }
        }
        progress.dispose();
    }

    public List getRelatorio() {

        List lista = new ArrayList();
        // Takes every row of ESTOQUE_DESTINO, left-joined to ESTOQUE so a destination without a
        // matching stock is still listed, ordered by the first column, ID_DESTINO.
        String sql = "SELECT D.ID_DESTINO, D.NOME\n" +
                     "FROM ESTOQUE_DESTINO D\n" +
                     "LEFT JOIN ESTOQUE E ON E.ID_ESTOQUE = D.ID_ESTOQUE\n" +
                     "ORDER BY 1";
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum is the row count; i is reported before it is incremented, so n rows produce
        // positions 0 through n-1.
        progress.setMaxProgress(qry.getRowCount());

        // Zero rows returns the empty list, which gives the template an empty data source.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            // Columns are read by label, so their order in the query does not matter here.
            tab.setNome(qry.getString("NOME"));
            tab.setId_destino(qry.getInt("ID_DESTINO"));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Bean for one row; its getters define the property names the data source exposes to the
     * template.
     */
    public class Tabela {
        private String nome;
        private int id_destino;
        private String responsavel;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public int getId_destino() {
            return id_destino;
        }

        public void setId_destino(int id_destino) {
            this.id_destino = id_destino;
        }

        public String getResponsavel() {
            return responsavel;
        }

        public void setResponsavel(String responsavel) {
            this.responsavel = responsavel;
        }

    }
}
