/*
 * Builds a material consumption report from an SQL statement supplied by the caller, then shows it
 * on screen or prints it through /rpt/consumo_medio.jasper. The constructor stores the statement
 * and its options and opens a progress dialog at once. exibirRelatorio reads the organ header,
 * calls getRelatorio and fills the template. getRelatorio runs the statement and, for each
 * material, either takes quantity and average consumption from its columns or, when seValacumulado
 * is set, computes the current balance and a unit cost and reports balance times cost. The same
 * flag switches the column titles passed to the template.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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

public class RptConsumoMedio
{
   private Acesso acesso;
   /**
    * Must return ID_MATERIAL, MATERIAL and UNIDADE; outside the accumulated mode it must also
    * return QTDE_TOTAL, plus CONSUMO_MEDIO when opcao is 1.
    */
   private String cmd = "";
   private String estoqueTexto = "";
   private String periodo = "";
   private String especie = "";
   private String texto_opcao = "";
   /**
    * End of the period; it bounds the entry lookup and is passed to Funcao.getCustoMedioMaterial.
    */
   private String data2_periodo = "";
   private DlgProgresso progress;
   private boolean ver_tela = true;
   /**
    * Selects between the balance × unit cost mode and the consumption mode, both in getRelatorio
    * and for the column titles.
    */
   private boolean seValacumulado = false;
   /**
    * 0 divides the total by quantidadeDeMeses, 1 takes CONSUMO_MEDIO from the query; any other
    * value leaves consumo_medio at 0.
    */
   private int opcao;
   /**
    * Divisor for opcao 0; being a double division, a zero here gives Infinity, or NaN for a zero
    * total.
    */
   private int quantidadeDeMeses;
   /**
    * Stock id written into the balance and movement queries of the accumulated mode.
    */
   private Integer estoque;
   
   public RptConsumoMedio(Acesso acessoBanco, Boolean visualizar, String sql, String periodo, String data2, 
            String estoqueTexto, Integer estoque, String especie, int opcao, int quantidadeDeMeses, String texto_opcao, Boolean seValacumulado, Component parent)
   {
      acesso = acessoBanco;
      ver_tela = visualizar;
      cmd = sql;
      this.periodo = periodo;
      this.estoqueTexto = estoqueTexto;
      this.estoque = estoque;
      this.especie = especie;
      this.opcao = opcao;
      this.seValacumulado = seValacumulado;
      this.texto_opcao = texto_opcao;
      this.data2_periodo = data2;
      this.quantidadeDeMeses = quantidadeDeMeses;
      // Chooses the DlgProgresso constructor that fits the parent window; any other parent, null
      // included, gets a dialog with no owner.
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
      // Paints the dialog right away, before the synchronous queries begin.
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
      try {
          // Only the first organ row is used; a missing row or a read error is printed and leaves
          // orgao and the logo null.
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
      ImageIcon brasao = new ImageIcon();
      if (brasao_bytes != null) {
          brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
      }
      String usuario_data = Global.Usuario.nome+" - ";
      usuario_data += Util.parseSqlToBrDate(new Date());

      List lista = getRelatorio();
      JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
       String titColVal = "",titColQtd = "";
       // Column titles follow the mode: Valor Acumulado/Saldo for balance × cost, Consumo
       // Médio/Qtde Total otherwise.
       if(seValacumulado){
           titColVal = "Valor Acumulado";
           titColQtd = "Saldo";          
           
       }else{
           titColVal = "Consumo Médio";
           titColQtd = "Qtde Total";
       }
      Map parametros = new java.util.HashMap();
      parametros.put("orgao", orgao); 
      // This template expects the image under "logo"; keys must match its parameter names.
      parametros.put("logo", brasao.getImage()); 
      parametros.put("empresa", Global.getRodape());
      parametros.put("estado", estado);
      parametros.put("usuario_data", usuario_data);
      parametros.put("periodo", "Período: "+periodo);
      parametros.put("estoque", "Estoque: "+estoqueTexto);
      parametros.put("especie",especie);
      parametros.put("exercicio", String.valueOf(Global.exercicio));
      parametros.put("opcao", texto_opcao);
      parametros.put("titColQtd", titColQtd);
      parametros.put("titColVal", titColVal);
      JasperPrint impressao = null;
      try {
         java.io.InputStream input = getClass().getResourceAsStream("/rpt/consumo_medio.jasper");
         // The inner finally closes the template stream right after the fill, even when the fill
         // fails.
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
      // Runs after viewing, printing or an error, so the progress dialog is closed in every case.
      progress.dispose();
   }

   public List getRelatorio(){
     List lista = new ArrayList<>();
     String orgao = Global.Orgao.id;
     Integer exercicio = Global.exercicio;
     // Runs the caller's statement as given; the progress range is its row count, and an empty
     // result returns an empty list.
     EddyDataSource.Query qry = acesso.newQuery(cmd);
     progress.setMaxProgress(qry.getRowCount());
     if(qry.getRowCount() == 0){
         return lista;
     }
     int i = 0;
     while(qry.next()){
         progress.setProgress(i);
         i++;
         Tabela tab = new Tabela();
         tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
         tab.setNome(qry.getString("MATERIAL"));
         tab.setUnidade(qry.getString("UNIDADE"));
         // Accumulated mode: consumo_medio becomes balance × unit cost and qtde_total the balance
         // from Funcao.getSaldoMaterial.
         if(seValacumulado){
             double custo_medio=0, saldo=0;
             saldo = Funcao.getSaldoMaterial(acesso, qry.getString("ID_MATERIAL"), estoque, exercicio, orgao);                                                       
             // With weighted average cost, the cost comes from the last entry and the balance on
             // the day before the last exit preceding it; otherwise, or with no entry, it comes
             // from Funcao.getCustoMedioMaterial.
             if(Global.custoMedioPonderado){
             // última entrada do material até o fim do período
             String sql_temp = "SELECT FIRST 1 mi.QUANTIDADE, mi.VL_TOTAL, "
                + " M.DATA, M.ID_MOVIMENTO, mi.VL_UNITARIO  FROM ESTOQUE_MOVIMENTO m\n"
                + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM mi ON mi.ID_MOVIMENTO = m.ID_MOVIMENTO\n"
                + " WHERE mi.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))+" AND "
                + " m.ID_ESTOQUE = "+estoque+" AND m.ID_ORGAO = "+orgao+"\n"                                                                     
                + " AND m.ENTRADA = 'S'\n" 
                + " AND m.DATA <= "+Util.parseSqlDate(data2_periodo)+"\n" 
                + " AND (M.SAIDA_AUTOMATICA <> 'S' OR M.SAIDA_AUTOMATICA IS NULL)\n"
                         + " ORDER BY m.DATA desc, M.ID_MOVIMENTO DESC";                                                         
             EddyDataSource.Query qryEntrada = acesso.newQuery(sql_temp);                                 
             if(qryEntrada.next()){
             // última saída anterior a essa entrada
             sql_temp = "SELECT FIRST 1 mi.VL_UNITARIO, M.DATA, M.ID_MOVIMENTO, "
                        + " mi.VL_TOTAL  FROM ESTOQUE_MOVIMENTO m\n"
                        + " INNER JOIN ESTOQUE_MOVIMENTO_ITEM mi ON mi.ID_MOVIMENTO = m.ID_MOVIMENTO\n"
                        + " WHERE mi.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))+" AND "
                        + " m.DATA <= "+Util.quotarStr(qryEntrada.getString("DATA"))+" \n"                                                     
                        + " AND m.ID_ESTOQUE = "+estoque+" AND m.ID_ORGAO = "+orgao+"\n"                                               
                        + " AND m.ENTRADA = 'N' AND m.ID_MOVIMENTO < "+qryEntrada.getString("ID_MOVIMENTO")+"\n" 
                        + " AND (SAIDA_AUTOMATICA <> 'S' OR SAIDA_AUTOMATICA IS NULL)\n"                                           
                        +" ORDER BY m.DATA DESC, m.ID_MOVIMENTO desc";

             EddyDataSource.Query qrySaida = acesso.newQuery(sql_temp);                             
             if(qrySaida.next()){
                    // The balance on the day before that exit uses the estoque field, like the
                    // queries above.
                    double saldo2 = Funcao.getSaldoMaterialDiaAnterior(acesso, qry.getString("ID_MATERIAL"), 
                            estoque, Global.exercicio, Global.Orgao.id, Util.parseSqlToBrDate(qrySaida.getString("DATA")));
                    double vl_unit = qrySaida.getDouble("VL_UNITARIO");
                    double vl_total = qryEntrada.getDouble("VL_TOTAL");
                    double qtde = qryEntrada.getDouble("QUANTIDADE");                    
                    if (saldo2 != 0) {
                        // Blends the old stock at the exit price with the new entry: unit 10,
                        // balance 5, entry total 60 for 3 units gives (50 + 60) / 8 = 13.75.
                        custo_medio = (((vl_unit * saldo2) + vl_total) / (qtde + saldo2));
                    } else {                        
                        // A zero prior balance would leave only the entry, so its own unit price
                        // is used.
                        custo_medio = qryEntrada.getDouble("VL_UNITARIO");
                    }
                }else{
                 // No earlier exit was found, so the entry's unit price is the cost.
                 custo_medio = qryEntrada.getDouble("VL_UNITARIO");
             }                               
             }else{            
             custo_medio = Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), data2_periodo,orgao);
         }                
             }else{
         custo_medio = Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), data2_periodo,orgao);
         }
             // Cost times balance: 13.75 × 4 = 55.
             tab.setConsumo_medio(custo_medio*saldo);
             tab.setQtde_total(saldo);
        }else{
            tab.setQtde_total(qry.getDouble("QTDE_TOTAL"));
            if(opcao == 0){
                // Average per month: a total of 120 over 12 months gives 10.
                tab.setConsumo_medio(qry.getDouble("QTDE_TOTAL") / quantidadeDeMeses);
            }else if(opcao == 1){
                tab.setConsumo_medio(qry.getDouble("CONSUMO_MEDIO"));
            }
        }
         lista.add(tab);
     }
     return lista;
   }

   /**
    * Row bean read by the template through its getters; consumo_medio holds either average
    * consumption or accumulated value, depending on the mode.
    */
   public class Tabela
   {
      private String id_material;
      private String nome;
      private String unidade;
      private double consumo_medio;
      private double qtde_total;
      
      
     public Tabela(){}

        public double getQtde_total() {
            return qtde_total;
        }

        public void setQtde_total(double qtde_total) {
            this.qtde_total = qtde_total;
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

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getConsumo_medio() {
            return consumo_medio;
        }

        public void setConsumo_medio(double consumo_medio) {
            this.consumo_medio = consumo_medio;
        }
    
   }
}
