/*
 * Builds a report that sets, for each cached purchase/movement record in a date window, the
 * accounting liquidation amounts of its empenho against the warehouse totals of its purchase, then
 * shows it on screen or prints it. The constructor stores the filters and opens a progress dialog
 * at once. exibirRelatorio reads the organ header and stock name, calls getRelatorio to build the
 * Tabela rows, fills /rpt/conferencia_contabil.jasper, and either opens a viewer or sends the
 * report to the printer. getRelatorio advances the progress dialog that the constructor created,
 * so it needs an instance built through that constructor.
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
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptConferenciaContabil
{
   private Acesso acesso;
   private String titulo = "";
   /**
    * Organ filter for every query in getRelatorio; the report header instead reads
    * Global.Orgao.id.
    */
   private String id_orgao = "";
   private String periodo = "";
   /**
    * Start and end of the window as strings, turned into SQL dates by Util.parseSqlDate each time
    * a query is built.
    */
   private String data1 = "";
   private String data2 = "";
   private int id_exercicio = 0;
   /**
    * When true, no stock filter is applied and the header reads all stocks; when false, both the
    * header and the main query use Global.id_estoque.
    */
   private boolean geral;
   private String subtitulo = "";
   /**
    * Created and shown by the constructor, advanced by getRelatorio, closed in exibirRelatorio.
    */
   private DlgProgresso progress;
   private boolean ver_tela = true;
   /**
    * Showing the progress dialog is a side effect of construction; it is closed only when
    * exibirRelatorio runs.
    */
   public RptConferenciaContabil(Acesso acessoBanco, Boolean visualizar, String id_orgao,  
                                 String data1, String data2, int id_exercicio, String periodo, boolean geral, Component parent)
   {
      acesso = acessoBanco;
      ver_tela = visualizar;
      this.titulo = titulo;
      this.subtitulo = subtitulo;
      this.id_orgao = id_orgao;
      this.id_exercicio = id_exercicio;
      this.data1 = data1;
      this.geral = geral;
      this.data2 = data2;
      this.periodo = periodo;
      // Picks the DlgProgresso constructor that matches the parent window type, so the dialog is
      // owned by that window; any other parent, null included, gets a dialog with no owner.
      if (parent instanceof Frame) {
         this.progress = new DlgProgresso((Frame) parent);
      } else if (parent instanceof Dialog) {
         this.progress = new DlgProgresso((Dialog) parent, 0, 0);
      } else {
         this.progress = new DlgProgresso(null);
      }
      progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
      progress.setMinProgress(0);
      progress.setVisible(true);
      // Paints the dialog right away, so its label is visible before the long synchronous queries
      // that follow.
      progress.update(progress.getGraphics());
   }
   
   public void exibirRelatorio()
   {
      String cidade = null;
      String endereco = null;
      String setor = null;
      String estado = null;
      String orgao = null;
      String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                  +"WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
      ResultSet qry = acesso.getQuery(sql);
      byte[] brasao_bytes = null;
      // Only the first row is read; if there is none or a read fails, the error is printed and
      // orgao and brasao_bytes stay null, and the report still runs.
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
          // The statement is closed whether or not the read succeeded; a failure while closing is
          // ignored.
          try {
              qry.getStatement().close();
          } catch (Exception e) {
          }
      }
      // With no coat-of-arms bytes the icon stays empty, so the brasao parameter passed to the
      // template is null.
      ImageIcon brasao = new ImageIcon();
      if (brasao_bytes != null) {
          brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }
      String usuario_data = Global.Usuario.nome+" - ";
      usuario_data += Util.parseSqlToBrDate(new Date());
      String sql_estoque = "";
      String nome_estoque = "";
      // Header text for one stock is "ID - NAME" from ESTOQUE, or SEM ESTOQUE DEFINIDO when no row
      // matches Global.id_estoque.
      if(!geral){
      sql_estoque =  "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ESTOQUE = "+Global.id_estoque;
      ResultSet qry_estoque = acesso.getQuery(sql_estoque);        
      try {
            if(qry_estoque.next()){
                nome_estoque = qry_estoque.getString(1)+" - "+qry_estoque.getString(2);
            }else{
                nome_estoque = "SEM ESTOQUE DEFINIDO";
            }                   
        } catch (Exception e) {      
            System.out.println("Falha ao obter estoque. " + e);
        } finally {
            try {
                qry_estoque.getStatement().close();
            } catch (Exception e) {
            }
        }
      }else{
          nome_estoque = "TODOS OS ESTOQUES";
      }
      // Row building runs here, after the header queries and while the progress dialog is still
      // showing.
      List lista = getRelatorio();
      JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
      // Keys must match the parameter names declared in the .jasper template.
      Map parametros = new java.util.HashMap();
      parametros.put("orgao", orgao); 
      parametros.put("brasao", brasao.getImage()); 
      parametros.put("empresa", Global.getRodape());
      parametros.put("usuario_data", usuario_data);
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("periodo", periodo);
      parametros.put("estoque", nome_estoque);

      JasperPrint impressao = null;
      java.io.InputStream input = null;
      try {
         input = getClass().getResourceAsStream("/rpt/conferencia_contabil.jasper");
         // The progress dialog is closed before the fill, so nothing is on screen while Jasper
         // fills the report.
         progress.dispose();
         impressao = JasperFillManager.fillReport(input, parametros, ds);
         // The viewer is built with exit-on-close off, so closing it does not end the application;
         // otherwise the report is printed without a print dialog.
         if (ver_tela) {
            JasperViewer viewer = new JasperViewer(impressao, false);
            viewer.setVisible(true);
         } else {
            progress.setVisible(false);
            JasperPrintManager.printReport(impressao, false);
         }
      } catch (Exception e) {
         // Any failure in loading, filling, viewing or printing ends with the same generic error
         // message.
         JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
         System.out.println("Falha ao gerar relatorio. " + e);
      } finally {
         // The template stream is closed whatever happened above.
         if (input != null) {
            try {
               input.close();
            } catch (java.io.IOException e) {
               System.out.println("Falha ao fechar modelo. " + e);
            }
         }
      }
   }
   
   /**
    * Runs one main query and, for each of its rows, three more queries. The window test keeps a
    * record only if both dates fall within [data1, data2] when both are set, or the single one
    * that is set when only one is: with DT_LIQUIDACAO null, both coalesce calls yield
    * DT_MOVIMENTO.
    */
   public List getRelatorio(){
     List lista = new ArrayList<>();
 
     // DISTINCT covers IM.ID_ITEM, so a movement with several items yields one row per item, each
     // repeating the same purchase and empenho.
     String cmd =  " select DISTINCT EC.ID_COMPRA, EC.ID_MOVIMENTO, IM.ID_ITEM, "
             + " EMP.ID_EXERCICIO, EMP.ID_EMPENHO, "
             + " CD.ID_DESPESA AS ID_SUBELEMENTO, CD.NOME AS SUBELEMENTO, "
             + " MA.ID_MATERIAL, MA.NOME AS MATERIAL, E.ID_ESTOQUE " +
                    " from CACHE_ESTOQUE_CONFERENCIA EC "
             + " left join ESTOQUE_MOVIMENTO E on E.ID_MOVIMENTO = EC.ID_MOVIMENTO "
             + " LEFT JOIN ESTOQUE_MOVIMENTO_ITEM IM ON IM.ID_MOVIMENTO = E.ID_MOVIMENTO "
             + " left join ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = IM.ID_MATERIAL "
             + " left join ESTOQUE ES on E.ID_ESTOQUE = ES.ID_ESTOQUE "
             + " left join CONTABIL_EMPENHO EMP on EMP.ID_REGEMPENHO = EC.ID_REGEMPENHO "
             + " left join CONTABIL_DESPESA CD ON CD.ID_REGDESPESA = EMP.ID_SUBELEMENTO "
                     
                    + " where EC.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND "
                    +" (coalesce(EC.DT_MOVIMENTO, EC.DT_LIQUIDACAO) between "+Util.parseSqlDate(data1)+" and " + Util.parseSqlDate(data2)+" "
                    +" and coalesce(EC.DT_LIQUIDACAO, EC.DT_MOVIMENTO) between "+Util.parseSqlDate(data1)+" and " + Util.parseSqlDate(data2)+" ) ";
                    if(!geral){
                      // ESTOQUE_MOVIMENTO is left joined, but this condition on E drops cached
                      // records that have no matching movement.
                      cmd += " AND E.ID_ESTOQUE = "+Global.id_estoque;
                    } 
                   cmd+=
                    " order by EC.ID_COMPRA, EC.ID_MOVIMENTO, IM.ID_ITEM,  EC.ID_LIQUIDACAO, MA.ID_MATERIAL, MA.NOME, CD.ID_DESPESA, CD.NOME ";
                    
     System.out.println(cmd);
     EddyDataSource.Query qry = acesso.newQuery(cmd);
     // The row count sets the progress range; an empty result returns an empty list, and the
     // report is still filled from it.
     progress.setMaxProgress(qry.getRowCount());
     if(qry.getRowCount() == 0){
         return lista;
     }
     int i = 0;
    double vl_contabil_geral=0;
     while(qry.next()){
         progress.setProgress(i);           
         i++;
         Tabela tab = new Tabela();
         // Material and subelement codes are formatted with fixed masks before display.
         tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
         tab.setNome_material(qry.getString("MATERIAL"));
          tab.setId_subelemento(Util.mascarar("#.#.##.##.##",qry.getString("ID_SUBELEMENTO")));
         tab.setNome_subelemento(qry.getString("SUBELEMENTO"));
         tab.setEstoque(qry.getInt("ID_ESTOQUE"));
         tab.setOf(qry.getInt("ID_COMPRA"));
         // Warehouse value of this row's item: the sum of VL_TOTAL over the item rows with this
         // ID_ITEM.
         String sql_almox = " SELECT SUM(I.VL_TOTAL) AS VL_ESTOQUE FROM ESTOQUE_MOVIMENTO M "
                        + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                        + " WHERE I.ID_ITEM = "+qry.getInt("ID_ITEM");
         EddyDataSource.Query qry_almox = acesso.newQuery(sql_almox);
         if(qry_almox.next()){
             tab.setValor_almox(qry_almox.getDouble("VL_ESTOQUE"));
         }else{
             tab.setValor_almox(0.0);
         }
          // Warehouse total for the whole purchase (organ, exercise and ID_COMPRA) within the
          // window; every row of the same purchase gets the same total.
          String sql_tot_almox = " SELECT SUM(I.VL_TOTAL) AS VL_ESTOQUE FROM ESTOQUE_MOVIMENTO M "
                        + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                        + " WHERE M.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND "
                        + " M.ID_EXERCICIOOF = "+qry.getInt("ID_EXERCICIO")+" AND M.ID_COMPRA = "+qry.getInt("ID_COMPRA")+" AND "
                        + " M.DATA BETWEEN "+Util.parseSqlDate(data1)+" AND "+Util.parseSqlDate(data2);
         EddyDataSource.Query qry_tot_almox = acesso.newQuery(sql_tot_almox);
         if(qry_tot_almox.next()){
             tab.setValor_tot_almox(qry_tot_almox.getDouble("VL_ESTOQUE"));
         }else{
             tab.setValor_tot_almox(0.0);
         }
          // Liquidations of this row's empenho dated within the window; DISTINCT on ID_LIQUIDACAO
          // and VALOR stops a liquidation from being counted twice through the join.
          String sql_contabil = " select distinct L.ID_LIQUIDACAO, L.VALOR from CONTABIL_LIQUIDACAO L " +
                                " inner join CONTABIL_EMPENHO E on E.ID_REGEMPENHO = L.ID_REGEMPENHO "+
                                " WHERE E.ID_ORGAO = "+Util.quotarStr(id_orgao)+" AND "+
                                " E.ID_EXERCICIO = "+qry.getInt("ID_EXERCICIO")+" AND "+
                                " E.ID_EMPENHO = "+qry.getInt("ID_EMPENHO")+" AND "+
                                " L.DATA between "+Util.parseSqlDate(data1)+" and "+Util.parseSqlDate(data2); 
          EddyDataSource.Query qry_contabil = acesso.newQuery(sql_contabil);
          double vl_cont=0;
          while(qry_contabil.next()){          
          vl_cont+=qry_contabil.getDouble(2);
          }
          // Running total in query order: rows with 100 and 50 give valor_tot_contabil 100, then
          // 150. An empenho that appears on several item rows is added once per row.
          vl_contabil_geral+=vl_cont;
          tab.setValor_contabil(vl_cont);
          tab.setValor_tot_contabil(vl_contabil_geral);
          double dif = 0;
          // Accounting amount minus the purchase's warehouse total, read from the row of the total
          // query: 150 − 120 = 30.
          dif = vl_cont-qry_tot_almox.getDouble("VL_ESTOQUE");
          tab.setDiferenca(dif);
         lista.add(tab);
     }    
     return lista;
   }   

    /**
     * Row bean for JRBeanCollectionDataSource; the template reads each value through these
     * getters, so the property names must match its field names.
     */
    public class Tabela{

        private String id_material;
        private String nome_material;
        private String nome_subelemento;
        private String id_subelemento;
        /**
         * Holds ID_COMPRA of the row.
         */
        private int of;
        /**
         * Holds ID_ESTOQUE of the movement; 0 when the movement join found nothing.
         */
        private int estoque;
        private double valor_contabil;
        private double valor_almox;
        private double valor_tot_almox;
        private double valor_tot_contabil;
        private double diferenca;
        
     public Tabela(){}

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getNome_material() {
            return nome_material;
        }

        public void setNome_material(String nome_material) {
            this.nome_material = nome_material;
        }

        public String getNome_subelemento() {
            return nome_subelemento;
        }

        public void setNome_subelemento(String nome_subelemento) {
            this.nome_subelemento = nome_subelemento;
        }

        public String getId_subelemento() {
            return id_subelemento;
        }

        public void setId_subelemento(String id_subelemento) {
            this.id_subelemento = id_subelemento;
        }

        public int getOf() {
            return of;
        }

        public void setOf(int of) {
            this.of = of;
        }

        public int getEstoque() {
            return estoque;
        }

        public void setEstoque(int estoque) {
            this.estoque = estoque;
        }

        public double getValor_contabil() {
            return valor_contabil;
        }

        public void setValor_contabil(double valor_contabil) {
            this.valor_contabil = valor_contabil;
        }

        public double getValor_almox() {
            return valor_almox;
        }

        public void setValor_almox(double valor_almox) {
            this.valor_almox = valor_almox;
        }

        public double getValor_tot_almox() {
            return valor_tot_almox;
        }

        public void setValor_tot_almox(double valor_tot_almox) {
            this.valor_tot_almox = valor_tot_almox;
        }

        public double getValor_tot_contabil() {
            return valor_tot_contabil;
        }

        public void setValor_tot_contabil(double valor_tot_contabil) {
            this.valor_tot_contabil = valor_tot_contabil;
        }

        public double getDiferenca() {
            return diferenca;
        }

        public void setDiferenca(double diferenca) {
            this.diferenca = diferenca;
        }
        
        
    }

 }
