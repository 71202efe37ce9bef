/*
 * Produces the output report grouped by standard group, with stock and species texts in the
 * header. The flow matches the other report classes. The constructor opens the progress dialog,
 * exibirRelatorio loads the organ header, getRelatorio converts each row of the caller's SQL into
 * a Tabela bean, and /rpt/saida_grupopadrao.jasper is filled with those beans before being shown
 * or printed. Unlike the plain group report, the template stream is closed as soon as filling
 * ends, before the viewer or printer is used.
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

public class RptSaidaGrupoPadrao {
    private Acesso acesso;
    private DlgProgresso progress;
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    private Boolean ver_tela = true;
    private String periodo = "";
    private String estoque = "";
    private String especie = "";

    /**
     * The argument order is period, then species (esp), then stock (eto), which is easy to swap.
     * visualizar is unboxed later and must not be null.
     */
    public RptSaidaGrupoPadrao(Acesso acesso, Boolean visualizar,
                                   String sql, String per, String esp, String eto, Component parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.periodo = per;
        this.estoque = eto;
        this.especie = esp;
        
        if(parent instanceof Frame){
           progress = new DlgProgresso((Frame)parent);
        }
        else if(parent instanceof Dialog){
           progress = new DlgProgresso((Dialog)parent,0,0);
        }
        else{
           progress = new DlgProgresso((Frame)null);
        }
        // The label, minimum and immediate repaint are set before any query runs, so the dialog
        // appears while the organ and detail queries are still working.
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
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
          // If no organ row exists, the getters throw. The error is only printed, and the header
          // parameters fall back to null.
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
            // A failure while closing is printed and otherwise ignored, so report generation
            // continues.
            qry.close();
          }
          catch(Exception ex){
            System.out.println("Falha ao fechar consulta. "+ex);
          }
        }

        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data= Global.Usuario.nome+" - ";
        usuario_data += componente.Util.parseSqlToBrDate(new Date());

        // The detail rows are loaded here, outside the try below. The progress bar therefore
        // advances before the template is opened.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put ("orgao", orgao);
        parametros.put ("brasao", brasao.getImage());
        parametros.put ("empresa", almoxarifado.Global.getRodape());
        parametros.put ("usuario_data", usuario_data);
        parametros.put ("exercicio", String.valueOf(almoxarifado.Global.exercicio));
        parametros.put ("periodo", periodo);
        // estoque and especie are the texts received as eto and esp. They are passed to the
        // template unchanged, for display in the header.
        parametros.put ("estoque", estoque);
        parametros.put ("especie", especie);

        JasperPrint impressao = null;
        try {
            InputStream input = this.getClass().
                                getResourceAsStream("/rpt/saida_grupopadrao.jasper");

          // The inner finally releases the template stream right after filling. If close throws,
          // control jumps to the outer catch, so neither the viewer nor the printer is reached and
          // the error dialog appears.
          try {
            impressao = JasperFillManager.fillReport(input, parametros,ds);
          }
          finally {
            if (input != null) {
                input.close();
            }
          }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else{
               // Only the print path hides the progress dialog early. In the viewer path it stays
               // visible until dispose.
               progress.setVisible(false);
               JasperPrintManager.printReport(impressao,false);
            }
        }
        catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null,
         "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        progress.dispose();
    }

    /**
     * Maps each row of cmd to a Tabela. The query must return ID_GRUPOAUDESP, ID_AUDESP,
     * GRUPO_AUDESP, DATA, ID_DESTINO, DESTINO, DOCUMENTO, RECEBEDOR and VL_TOTAL. No rows gives an
     * empty list.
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
         progress.setProgress(i); i++;

         Tabela tab = new Tabela();
         // Column and property names differ: ID_GRUPOAUDESP fills id_grupopadrao and GRUPO_AUDESP
         // fills nome_grupopadrao. The template sees only the property names.
         tab.setId_grupopadrao(qry.getInt("ID_GRUPOAUDESP"));
         tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##",qry.getString("ID_AUDESP")));
         tab.setNome_grupopadrao(qry.getString("GRUPO_AUDESP"));
         // DATA is read with getObject, not getString, so parseSqlToBrDate receives whatever value
         // type the query returns.
         tab.setData(Util.parseSqlToBrDate(qry.getObject("DATA") ));         
         tab.setId_destino(qry.getInt("ID_DESTINO"));
         tab.setDestino(qry.getString("DESTINO"));
         tab.setDoc(qry.getString("DOCUMENTO"));
         tab.setRecebedor(qry.getString("RECEBEDOR"));                  
         tab.setVl_total(qry.getDouble("VL_TOTAL"));
         lista.add(tab);
      }

      return(lista);
    }

    /**
     * Bean consumed by the template through its getters. Each getter name is a report field name,
     * such as id_audesp and nome_grupopadrao.
     */
    public class Tabela{
      private String data,id_audesp,destino,doc,recebedor;
      private int    id_grupopadrao,id_destino;
      private String nome_grupopadrao;
      private double vl_total;

      public String getDestino() {
        return this.destino;
      }
      public void setDestino(String destino) {
        this.destino = destino;
      }
      public int getId_destino() {
        return this.id_destino;
      }
      public void setId_destino(int id_destino) {
        this.id_destino = id_destino;
      }
      public String getData() {
        return this.data;
      }
      public void setData(String data) {
        this.data = data;
      }
      public String getDoc() {
        return this.doc;
      }
      public void setDoc(String doc) {
        this.doc = doc;
      }
      public String getRecebedor() {
        return this.recebedor;
      }
      public void setRecebedor(String recebedor) {
        this.recebedor = recebedor;
      }
      public double getVl_total() {
        return this.vl_total;
      }
      public void setVl_total(double vl_total) {
        this.vl_total = vl_total;
      }
      public String getId_audesp() {
        return this.id_audesp;
      }
      public void setId_audesp(String id_audesp) {
        this.id_audesp = id_audesp;
      }
      public int getId_grupopadrao() {
        return this.id_grupopadrao;
      }
      public void setId_grupopadrao(int id_grupopadrao) {
        this.id_grupopadrao = id_grupopadrao;
      }
      public String getNome_grupopadrao() {
        return this.nome_grupopadrao;
      }
      public void setNome_grupopadrao(String nome_grupopadrao) {
        this.nome_grupopadrao = nome_grupopadrao;
      }
    }
}
