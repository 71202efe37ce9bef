/*
 * Builds a JasperReports listing of materials and where each is stored (room, cabinet, shelf),
 * then either shows it in a viewer or prints it directly. The constructor stores the database
 * access, the show-or-print flag and the caller's SQL, and opens a progress dialog.
 * exibirRelatorio then loads the issuing body's header data, calls getRelatorio to turn each row
 * of the caller's query into a Tabela bean, fills /rpt/localizacao.jasper and disposes the dialog.
 * exibirRelatorio must follow construction, because getRelatorio updates the dialog the
 * constructor created.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.InputStream;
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

public class RptLocalizacao {

        private Acesso acesso;
        /**
         * Created in the constructor, updated by getRelatorio and disposed at the end of
         * exibirRelatorio.
         */
        private DlgProgresso progress;
        /**
         * When true the filled report opens in a JasperViewer; when false it goes straight to the
         * printer.
         */
        private Boolean ver_tela = true;
        /**
         * The caller's query; its result must expose ID_MATERIAL, NOME, UNIDADE, SALA, ARMARIO and
         * PRATELEIRA, which getRelatorio reads by name.
         */
        private String cmd = "";

    public RptLocalizacao (Acesso acesso,
                            Boolean visualizar,
                            String sql,
                            Component parent){

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;

        // Chooses the DlgProgresso constructor that matches the parent's window type; any other
        // Component, or null, gives a dialog with no owner.
        if (parent instanceof java.awt.Frame)
            progress = new DlgProgresso((java.awt.Frame) parent);
        else if (parent instanceof java.awt.Dialog)
             progress = new DlgProgresso((java.awt.Dialog) parent,0,0);
        else progress = new DlgProgresso(null);

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once instead of waiting for the event queue, so the text shows
        // while this thread goes on working.
        progress.update(progress.getGraphics());
        
    }

  public void exibirRelatorio(){

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "+
                     "FROM CONTABIL_ORGAO "+
                     "WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {

                // Only the first row is read; with no row or a failing query the exception is
                // logged and orgao and the image bytes stay null, and the report is still filled.
                qry.next();

                orgao       = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                cidade      = qry.getString(3);
                estado      = qry.getString(4);
                endereco    = qry.getString(5);

        } catch (Exception e){

                System.out.println("Falha ao obter orgao. "+e);
        } finally {
                try {
                        // Closing the statement releases the result; any failure here is ignored
                        // so the report still proceeds.
                        qry.getStatement().close();
                } catch (Exception e){
                }
        }

        // With no image bytes the icon stays empty, so the brasao parameter is passed as null.
        ImageIcon brasao = new ImageIcon();
                    if (brasao_bytes != null)
                       brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome+" - ";
            usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
            Map parametros = new HashMap();
                parametros.put("orgao", orgao);
                parametros.put("brasao",brasao.getImage());
                parametros.put("empresa",Global.getRodape());
                parametros.put("usuario_data",usuario_data);
                parametros.put("exercicio",String.valueOf(Global.exercicio));
        
        JasperPrint impressao = null;

        try {

             InputStream input = getClass().getResourceAsStream("/rpt/localizacao.jasper");

             // The inner finally closes the resource stream whether filling succeeds or throws;
             // the outer catch then shows the error dialog.
             try {
                  impressao = JasperFillManager.fillReport(input,parametros,ds);
             } finally {
                  if (input != null) input.close();
             }

             if (ver_tela){

                  JasperViewer viewer = new JasperViewer(impressao, false);
                  viewer.setVisible(true);
             
             } else {

                   // The progress dialog is hidden first, since printReport with false prints
                   // without showing a print dialog.
                   progress.setVisible(false);                        
                   JasperPrintManager.printReport(impressao,false);
             }

        } catch (Exception e){
           JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
           System.out.println("Falha ao gerar relatorio. "+e);
        }

        // Reached after success or failure, because the catch above absorbs every exception.
        progress.dispose();
     
    }

    /**
     * Runs the stored SQL and maps each row to one Tabela, moving the progress bar once per row;
     * an empty result returns an empty list, giving a report with no detail rows.
     */
    public List getRelatorio(){

        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);

            progress.setMaxProgress(qry.getRowCount());

            if (qry.getRowCount() == 0) return lista;
            
            int i = 0;
                while (qry.next()){

                        progress.setProgress(i); i++;

                        Tabela tab = new Tabela();

                        // ID_MATERIAL is passed through the mask "###.####" before display.
                        tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
                        tab.setNome(qry.getString("NOME"));
                        tab.setUnidade(qry.getString("UNIDADE"));
                        tab.setSala(qry.getString("SALA"));
                        tab.setArmario(qry.getString("ARMARIO"));
                        tab.setPrateleira(qry.getString("PRATELEIRA"));

                        lista.add(tab);
                }

                return lista;
    }

  /**
   * Bean for one report row; JRBeanCollectionDataSource reads report fields through these getters,
   * so renaming a property changes which field it feeds.
   */
  public class Tabela {

       private String id_material;
       private String nome;
       private String unidade;
       private String sala;
       private String armario;
       private String prateleira;

        public String getArmario() {
            return armario;
        }

        public void setArmario(String armario) {
            this.armario = armario;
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

    
        public String getPrateleira() {
            return prateleira;
        }

        public void setPrateleira(String prateleira) {
            this.prateleira = prateleira;
        }

        public String getSala() {
            return sala;
        }

        public void setSala(String sala) {
            this.sala = sala;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }


  }

}
