/*
 * Produces a JasperReports destination list from the destino_estoque template, using a query and a
 * stock label chosen by the caller. The result is shown in a viewer or sent to the printer. The
 * constructor keeps the query and label and opens a progress dialog, owned by the caller's window
 * when that window is a Frame or Dialog. exibirRelatorio reads the organ's name and coat of arms
 * and gets the row beans from getRelatorio. It then fills the template with those beans plus the
 * label as a parameter, and disposes the dialog at the end.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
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

public class RptDestinoEstoque {

    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * Query supplied by the caller; it must return columns labelled NOME, ID_DESTINO and
     * RESPONSAVEL, which getRelatorio reads by name.
     */
    private String sql = "";
    /**
     * Text handed unchanged to the template as the estoque parameter; this class never uses it in
     * a query.
     */
    private String estoque = "";

    public RptDestinoEstoque(Acesso a, Boolean visualizar, String sql, String estoque, Component parent) {
         acesso = a;
         ver_tela = visualizar;
         this.sql = sql;
         this.estoque = estoque;
         // The parent decides who owns the dialog: a Frame or a Dialog gets the matching
         // constructor, and anything else, including null, gives an ownerless dialog.
         if (parent instanceof java.awt.Frame) {
            progress = new DlgProgresso((java.awt.Frame) parent);
         }
         else
         if (parent instanceof java.awt.Dialog) {
            progress = new DlgProgresso((java.awt.Dialog) parent,0,0);
         }
         else {
              progress = new DlgProgresso(null);
         }
         progress.getLabel().setText("Preparando relatório...");
         progress.setMinProgress(0);
         progress.setVisible(true);
         // Paints at once instead of waiting for a queued repaint.
         progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // This local sql shadows the field of the same name; getRelatorio still runs the field's
        // query.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " +
                       "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read; on any failure, orgao and the coat-of-arms bytes remain
            // null and filling continues.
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
                // The Statement is fetched first, because a closed ResultSet cannot return it.
                java.sql.Statement st = qry.getStatement();
                qry.close();
                if (st != null) {
                    st.close();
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
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The only parameter beyond the common set; it carries the constructor's estoque text.
        parametros.put("estoque", estoque);

        //gera o relatório através do método fillReport
        JasperPrint impressao = null;

        try {
            
            java.io.InputStream input = getClass().getResourceAsStream("/rpt/destino_estoque.jasper");
            // The inner finally closes the template stream as soon as the fill returns or throws,
            // before the report is displayed or printed.
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            //exibe o relatório na tela
            if (ver_tela) {
                // With false, the application keeps running when the viewer closes.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // Hides the dialog and then prints without a printer selection dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure in loading, filling or output lands here: the user gets a generic
            // dialog, and the exception text goes to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after a caught failure alike.
        progress.dispose();
    }

    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The maximum equals the row count, and positions 0 through n-1 are reported because i is
        // passed before it is incremented.
        progress.setMaxProgress(qry.getRowCount());

        // An empty result gives an empty list and an empty data source.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            tab.setNome(qry.getString("NOME"));
            tab.setId_destino(qry.getInt("ID_DESTINO"));
            // Unlike RptDestino, this class fills responsavel from the query.
            tab.setResponsavel(qry.getString("RESPONSAVEL"));

            lista.add(tab);
        }

        return lista;
    }

    /**
     * Bean for one row; its getters define the property names id_destino, nome and responsavel
     * that the template sees.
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
