/*
 * Lists individual outgoing items with request number, unit value, quantity and destination, under
 * a title chosen by the caller. The constructor keeps the SQL, period and title and opens the
 * progress dialog. exibirRelatorio loads the organ header, obtains the beans from getRelatorio,
 * fills /rpt/saidaitemlistagem.jasper and shows or prints it. Once exibirRelatorio disposes the
 * dialog created in the constructor, the instance has finished its work.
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

public class RptSaidaItemListagem {
    private Acesso acesso;
    private int entrada = 0;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    private String sql = "";
    private String periodo = "";
    private String titulo = "";

    /**
     * The argument order differs from the sibling report classes: sql comes before visualizar.
     * visualizar is a primitive boolean here, so it cannot be null when it is boxed into ver_tela.
     */
    public RptSaidaItemListagem(Acesso acesso, String sql, boolean visualizar,
                                String periodo, String titulo, Component parent){

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.periodo = periodo;
        this.titulo = titulo;
        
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
            // Closing the Statement also closes its ResultSet under JDBC. Any failure here is
            // swallowed without a message.
            qry.getStatement().close();
          }
          catch(Exception e){
          }
        }

        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data= Global.Usuario.nome+" - ";
        usuario_data += componente.Util.parseSqlToBrDate(new Date());

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put ("orgao", orgao);
        parametros.put ("brasao", brasao.getImage());
        parametros.put ("empresa", almoxarifado.Global.getRodape());
        parametros.put ("usuario_data", usuario_data);
        parametros.put ("exercicio", String.valueOf(almoxarifado.Global.exercicio));
        parametros.put ("periodo", periodo);
        // titulo is the caller's text and is passed through as the report heading parameter. The
        // template reads it by the key "titulo".
        parametros.put ("titulo", titulo);

        JasperPrint impressao = null;
        try {
            InputStream input = this.getClass().
                                getResourceAsStream("/rpt/saidaitemlistagem.jasper");

          // The stream is closed as soon as filling finishes, whether or not filling succeeded. A
          // close error is reported through the outer catch.
          try {
            impressao = JasperFillManager.fillReport(input, parametros,ds);
          } finally {
            if (input != null) input.close();
          }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else{
               // Hiding the dialog before printing keeps it from covering any dialog the print
               // call may raise.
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
     * Maps each row of sql to a Tabela. The query must return DATA, ID_RCMS, ID_MATERIAL,
     * MATERIAL, UNIDADE, VL_TOTAL, VL_UNITARIO, QUANTIDADE and DESTINO. Zero rows returns an empty
     * list.
     */
    public List getRelatorio(){
      List lista = new ArrayList();

      EddyDataSource.Query qry = this.acesso.newQuery(this.sql);
      progress.setMaxProgress(qry.getRowCount());
      if(qry.getRowCount()==0){
         return(lista);
      }
      int i = 0;
      while(qry.next()){
         // The counter starts at 0 and is set before the row is handled. With 5 rows the bar ends
         // at 4 of 5 before the list is returned.
         progress.setProgress(i); i++;
         Tabela tab = new Tabela();
         tab.setData(componente.Util.parseSqlToBrDate(qry.getString("DATA")));
         tab.setId_rcms(qry.getInt("ID_RCMS"));
         tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
         // Here the material name comes from the column MATERIAL, while the group report reads
         // NOME. The SQL must alias its columns to match.
         tab.setMaterial(qry.getString("MATERIAL"));
         tab.setUnidade(qry.getString("UNIDADE"));
         // VL_TOTAL, VL_UNITARIO and QUANTIDADE are copied as returned and nothing is computed. A
         // row shows 2 units at 3.50 totalling 7.00 only if the query itself returns 7.00.
         tab.setVl_total(qry.getDouble("VL_TOTAL"));
         tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
         tab.setQuantidade(qry.getDouble("QUANTIDADE"));
         tab.setDestino(qry.getString("DESTINO"));

         lista.add(tab);
      }

      return(lista);
    }

    /**
     * Bean read by the template through its getters. Property names such as id_rcms and
     * vl_unitario are the report's field names.
     */
    public class Tabela{
      private int    id_rcms, id_compra;
      private String id_material;
      private String material;
      private String data;
      private String destino;
      private String unidade;
      private double vl_unitario;
      private double vl_total;
      private double quantidade;

      public int getId_rcms() {
        return this.id_rcms;
      }
      public void setId_rcms(int id_rcms) {
        this.id_rcms = id_rcms;
      }
      public String getDestino() {
        return this.destino;
      }
      public void setDestino(String destino) {
        this.destino = destino;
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
      public String getData() {
        return this.data;
      }
      public void setData(String data) {
        this.data = data;
      }
      public int getId_compra() {
        return this.id_compra;
      }
      public void setId_compra(int id_compra) {
        this.id_compra = id_compra;
      }
      public String getUnidade() {
        return this.unidade;
      }
      public void setUnidade(String unidade) {
        this.unidade = unidade;
      }
      public double getVl_unitario() {
        return this.vl_unitario;
      }
      public void setVl_unitario(double vl_unitario) {
        this.vl_unitario = vl_unitario;
      }
      public double getVl_total() {
        return this.vl_total;
      }
      public void setVl_total(double vl_total) {
        this.vl_total = vl_total;
      }
      public double getQuantidade() {
        return this.quantidade;
      }
      public void setQuantidade(double quantidade) {
        this.quantidade = quantidade;
      }
    }
}
