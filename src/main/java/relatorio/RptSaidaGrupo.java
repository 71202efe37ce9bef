/*
 * Builds the group output report from SQL supplied by the caller. The constructor stores that SQL
 * and the period and group texts, then opens a progress dialog. exibirRelatorio reads the organ
 * header, calls getRelatorio to turn each result row into a Tabela bean, fills
 * /rpt/saidagrupo.jasper with the beans and header parameters, and either shows or prints the
 * result. The progress dialog is shared state: it is created in the constructor, advanced in
 * getRelatorio and disposed at the end of exibirRelatorio.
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
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptSaidaGrupo {
    private Acesso acesso;
    private String cmd = "";
    private String periodo = "";
    private String grupo = "";
    private DlgProgresso progress;
    private Boolean ver_tela = true;

    /**
     * visualizar selects the viewer (true) or direct printing (false). It is unboxed in
     * exibirRelatorio, so it must not be null. sql must select the columns that getRelatorio
     * reads.
     */
    public RptSaidaGrupo(Acesso acesso, Boolean visualizar,
                                   String sql, String per, String gr, Component parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.periodo = per;
        this.grupo = gr;
        // The dialog's owner follows the parent's type. A parent that is neither a Frame nor a
        // Dialog, null included, gives a dialog with no owner.
        if(parent instanceof Frame){
           progress = new DlgProgresso((Frame)parent);
        }
        else if(parent instanceof Dialog){
           progress = new DlgProgresso((Dialog)parent,0,0);
        }
        else{
           progress = new DlgProgresso((Frame)null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints the label now, before the report
        // work that follows keeps the calling thread busy.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade=null,endereco=null,setor=null,estado=null;
        String orgao=null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "+
       "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes=null;
        try{
          // The result of next() is not checked. If no organ row matches, the getters throw, the
          // message is printed, and orgao and the image bytes stay null.
          qry.next();
          orgao = qry.getString(1);
          brasao_bytes = (byte[])qry.getBytes(2);
          cidade = qry.getString(3);
          estado = qry.getString(4);
          endereco = qry.getString(5);
        }
        catch(Exception e){
          System.out.println("Falha ao obter orgao. "+e);
        }
        finally{
          try{
            if(qry != null) qry.close();
          }
          catch(Exception e){
            System.out.println("Falha ao fechar consulta. "+e);
          }
        }

        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        // Without stored image bytes the icon holds no image, so the brasao parameter below
        // receives null.
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data= Global.Usuario.nome+" - ";
        usuario_data += componente.Util.parseSqlToBrDate(new Date());

        // JRBeanCollectionDataSource reads each Tabela through its getters. The template's field
        // names must therefore match the property names; for example, getVl_total supplies the
        // field vl_total.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put ("orgao", orgao);
        parametros.put ("brasao", brasao.getImage());
        parametros.put ("empresa", almoxarifado.Global.getRodape());
        parametros.put ("usuario_data", usuario_data);
        parametros.put ("exercicio", String.valueOf(almoxarifado.Global.exercicio));
        parametros.put ("periodo", periodo);
        parametros.put ("grupo", grupo);

        JasperPrint impressao = null;
        InputStream input = null;
        try {
            input = this.getClass().
                                getResourceAsStream("/rpt/saidagrupo.jasper");

          impressao = JasperFillManager.fillReport(input, parametros,ds);
            // With true, the viewer is opened so that closing it does not exit the application,
            // and the progress dialog stays up until dispose below. With false, the dialog is
            // hidden and the report goes straight to the default printer, with no print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else{
               progress.setVisible(false);
               JasperPrintManager.printReport(impressao,false);
            }
        }
        catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null,
         "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        finally {
            try {
                // getResourceAsStream returns null when the template is not on the classpath,
                // hence the check. In this class the stream is closed only after viewing or
                // printing.
                if (input != null) input.close();
            }
            catch (Exception e) {
                System.out.println("Falha ao fechar modelo. "+e);
            }
        }
        progress.dispose();
    }

    /**
     * Runs cmd and maps each row to a Tabela. The query must return DATA, ID_MATERIAL, NOME,
     * DESTINO, UNIDADE, QTDE and VL_TOTAL. An empty result returns an empty list after the maximum
     * is set to 0.
     */
    public List getRelatorio(){
      List lista = new ArrayList();

      EddyDataSource.Query qry = this.acesso.newQuery(this.cmd);
      progress.setMaxProgress(qry.getRowCount());
      if(qry.getRowCount()==0){
         return(lista);
      }
      int i = 0;
      while(qry.next()){
         // The bar is set before each row. With 3 rows it receives 0, 1 and 2 against a maximum of
         // 3.
         progress.setProgress(i); i++;

         Tabela tab = new Tabela();
         tab.setData(Util.parseSqlToBrDate(qry.getString("DATA") ));
         // ID_MATERIAL is passed through Util.mascarar with the ###.#### mask, so the bean keeps
         // the masked text rather than the raw code.
         tab.setId_material(Util.mascarar("###.####",
                                          qry.getString("ID_MATERIAL")));
         tab.setMaterial(qry.getString("NOME"));
         tab.setDestino(qry.getString("DESTINO"));         
         tab.setUnd(qry.getString("UNIDADE"));
         tab.setQtde(qry.getDouble("QTDE"));
         tab.setVl_total(qry.getDouble("VL_TOTAL"));
         lista.add(tab);
      }

      return(lista);
    }

    public class Tabela{
      private String data;    
      private String id_material;
      private String material;
      private String destino;
      private double qtde;
      private String und;      
      private double vl_total;

      public String getData() {
        return this.data;
      }
      public void setData(String data) {
        this.data = data;
      }
      public String getId_material() {
        return this.id_material;
      }
      public void setId_material(String id_material) {
        this.id_material = id_material;
      }
      public String getMaterial() {
        return this.material;
      }
      public void setMaterial(String material) {
        this.material = material;
      }
      public String getDestino() {
        return this.destino;
      }
      public void setDestino(String destino) {
        this.destino = destino;
      }
      public double getQtde() {
        return this.qtde;
      }
      public void setQtde(double qtde) {
        this.qtde = qtde;
      }
      public String getUnd() {
        return this.und;
      }
      public void setUnd(String und) {
        this.und = und;
      }
      public double getVl_total() {
        return this.vl_total;
      }
      public void setVl_total(double vl_total) {
        this.vl_total = vl_total;
      }
    }
}
