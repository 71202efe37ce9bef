/*
 * Builds and shows or prints a monthly stock balance report that has one row per material group.
 * exibirRelatorio reads the heading data, then calls getRelatorio to build the rows and passes
 * both to a compiled Jasper report. getRelatorio runs several queries for each group and fills a
 * Tabela bean with four values: opening balance, inflows, outflows and closing balance. It also
 * fills a valued total, which is the sum of each material's consolidated balance times its average
 * cost. The progress dialog opens in the constructor, advances inside getRelatorio and closes at
 * the end of exibirRelatorio, so the constructor must run first.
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

/**
 * Each instance serves one report run: its fields hold the options taken from the constructor and
 * the dialog that both methods share.
 */
public class RptBalancoConsolidado {
  
  private Acesso acesso;
  private String cmd = "";
  private String titulo = "";
  /**
   * Report month, taken as 1 to 12; both the month-end rollover and the January inventory rule
   * depend on it.
   */
  private int mes = 0;
  private int ano = 0;
  private String subtitulo = "";
  private DlgProgresso progress;
  /**
   * When true, the filled report opens in a viewer; when false, it goes straight to the printer.
   */
  private boolean ver_tela = true;
  private boolean saldoMaiorZero;
  private double vl_total;
  private boolean ordem_codigo;
  /**
   * When true, every SQL filter on the current stock location is left out and each Funcao call
   * gets its final flag as true, so the balances cover all locations.
   */
  private boolean todosEstoques;
  
  /**
   * The titulo argument is the month text that goes into the report heading, and mes and ano are
   * the numbers used in the queries.
   */
  public RptBalancoConsolidado(Acesso a, Boolean visualizar, int mes, int ano, String titulo, boolean ordem_codigo, boolean todosEstoques, Component parent) {
    acesso = a;
    ver_tela = visualizar;
    this.ano = ano;
    this.mes = mes;
    this.saldoMaiorZero = saldoMaiorZero;
    this.titulo = titulo;
    this.subtitulo = subtitulo;
    this.todosEstoques = todosEstoques;
    this.ordem_codigo = ordem_codigo;
    
    // The owner's type decides which DlgProgresso constructor is called, so the dialog stays tied
    // to its owning window whether that is a frame or a dialog; any other owner gets null.
    if(parent instanceof Frame)
    { progress = new DlgProgresso((Frame)parent); }
    else if(parent instanceof Dialog)
    { progress = new DlgProgresso((Dialog)parent, 0, 0); }
    else
    { progress = new DlgProgresso(null); }
    
    progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Paints the dialog at once, so the message appears before the long work that follows on the
    // same thread.
    progress.update(progress.getGraphics());
  }
  /**
   * The data source and parameter names set here must match the fields and parameters declared in
   * balancoconsolidado.jasper.
   */
  public void exibirRelatorio (){
    
   String cidade = null;
   String endereco = null;
   String setor = null;
   String estado = null;
   String orgao = null;
   String titulo_rel = null;
   String estoque = null;
   
   // Reads the organization name, coat of arms bytes, city, state and address for the current
   // organization; only the name and coat of arms reach the report parameters.
   String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
   
   ResultSet qry = acesso.getQuery(sql);
   
   byte [] brasao_bytes = null;
   
   // Only the first row is read. If it fails, the error is printed and the report still goes ahead
   // with null heading values, since the exception is caught here.
   try{
     qry.next();
       orgao  = qry.getString(1);
       brasao_bytes = qry.getBytes(2);
       cidade = qry.getString(3);
       estado = qry.getString(4);
       endereco = qry.getString(5);
       titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/" + ano;
   }catch(Exception e){
     System.out.println( "Falha ao obter orgao. " + e );
   }finally{
     // Closes the statement behind the result set whether the read succeeded or not; any error
     // during the close is ignored.
     try{
       qry.getStatement().close();
     }catch(Exception e){
     }
   }
    
  // When no image bytes were stored, the icon stays empty and its image goes into the parameters
  // as null.
  ImageIcon brasao = new ImageIcon(); 
   
  if ( brasao_bytes != null ) {
    brasao.setImage(
            Toolkit.getDefaultToolkit( ).createImage(brasao_bytes) );
    
  }     
  
    // The footer shows the user's name, a dash and the current date in the format returned by
    // Util.parseSqlToBrDate.
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    // The heading shows the current stock location's name even when the rows cover all locations.
    String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
    EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
    qry_estoque.next();
    estoque = qry_estoque.getString("NOME");
    
    // Fetches the rows before the report is filled; this is the slow step, and it moves the
    // progress bar.
    List lista = getRelatorio();
    
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
    
    Map parametros = new HashMap();
    parametros.put("orgao", orgao);
    parametros.put("brasao", brasao.getImage());
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data",usuario_data);
    parametros.put("exercicio", String.valueOf(Global.exercicio));
    parametros.put("titulo",titulo_rel);
    parametros.put("estoque",estoque);
    JasperPrint impressao = null;
    
      // The input stream is closed in the inner finally whether fillReport succeeds or throws; any
      // failure then reaches the outer catch, which shows an error dialog.
      try {
            InputStream input = getClass().getResourceAsStream("/rpt/balancoconsolidado.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds );
            } finally {
                if (input != null) input.close();
            }
            
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer( impressao, false );
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing, and printReport is called with false, so
                // no print dialog is shown.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println( "Falha ao gerar relatorio. " + e );
        }
      
      // Runs after the viewer opens, after printing or after a caught failure, so the dialog
      // closes on each of those paths.
      progress.dispose();
    
  }
  
  
  /**
   * Returns a list of Tabela beans. The list is empty when no group has movements before the first
   * day of the month after mes/ano, and groups with no balance and no movement in the month are
   * left out.
   */
  public List getRelatorio(){
    String data_custo = "";
    int ano_g = 0;
    int mes_g = 0;
    List lista = new ArrayList();
    
    String data_sql = "";
        
    // Computes the first day of the following month as the upper bound that is not included. For
    // example, mes 12 of year N gives (N+1)-01-01, and mes 3 gives month 04 of the same year,
    // padded to two digits by the "00" pattern.
    if ( mes == 12 ) {
            data_sql = (ano + 1) + "-01-01";
        } else {
            data_sql = ano + "-" + Util.formatarDecimal("00", mes + 1) + "-01";
        }
            
    // Selects each group that has a movement before that bound and also has a saldo row for the
    // same material and stock location.
    String sql_grupo = " SELECT DISTINCT G.ID_GRUPO, G.NOME FROM ESTOQUE_GRUPO G " +  
                       " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_GRUPO = G.ID_GRUPO " +
                       " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MATERIAL = M.ID_MATERIAL " +
                       " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO " +
                       " INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL AND MO.ID_ESTOQUE = S.ID_ESTOQUE " +
                       " WHERE  MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MO.DATA < " + Util.quotarStr(data_sql);
    
    if(!todosEstoques)
      sql_grupo += " AND MO.ID_ESTOQUE = " + Global.id_estoque;
    
    // Sets the row order to group id or to group name.
    if(ordem_codigo)
      sql_grupo += " ORDER BY G.ID_GRUPO ";
    else
      sql_grupo += " ORDER BY G.NOME ";
    
    EddyDataSource.Query qry1 = acesso.newQuery(sql_grupo);
    
    // Counts groups for the progress maximum. Unlike the group query, it has no ESTOQUE_SALDO
    // join.
    String sql_progress = " SELECT COUNT(DISTINCT G.ID_GRUPO) FROM ESTOQUE_GRUPO G " +  
                       " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_GRUPO = G.ID_GRUPO " +
                       " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MATERIAL = M.ID_MATERIAL " +
                       " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO " +
                       " WHERE  MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MO.DATA < " + Util.quotarStr(data_sql);
    
    if(!todosEstoques)
      sql_progress += " AND MO.ID_ESTOQUE = " + Global.id_estoque;
    
    EddyDataSource.Query qry_progress = acesso.newQuery(sql_progress);
    
    if(qry_progress.next())
      progress.setMaxProgress(qry_progress.getInt(1));
    else
      progress.setMaxProgress(0);
   
    // With no groups, the empty list is returned before any progress step.
    if(qry1.getRowCount()==0) return lista;
    
    int i = 0;
    progress.setProgress(0);    
    // i is set as the progress value before it goes up, so the bar shows 0 through count-1 as the
    // groups are worked through.
    while(qry1.next()){
     progress.setProgress(i); 
     i++;    
        
      // Counts the movement items of this group in exactly mes/ano, by matching month and year
      // instead of a date range.
      String sql_mes = " SELECT COUNT(MI.ID_MATERIAL) " +
                       " FROM ESTOQUE_MOVIMENTO MO " +
                       " INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO " +
                       " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL " +
                       " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
                       " WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND G.ID_GRUPO = " + qry1.getString("ID_GRUPO") +
                       " AND EXTRACT(MONTH FROM MO.DATA) = " + mes + " AND EXTRACT(YEAR FROM MO.DATA) = " + ano;
      
      if(!todosEstoques)
        sql_mes += " AND MO.ID_ESTOQUE = " + Global.id_estoque;
        
      EddyDataSource.Query qry_mes = acesso.newQuery(sql_mes);
      qry_mes.next();
      
      // mes_g/ano_g are the month after the report month, rolling over to January of the next year
      // when mes is 12.
      if ( mes == 12 ) {
            mes_g = 1;
            ano_g = Util.extrairInteiro(ano) + 1;
        } else {
            mes_g = mes + 1;
            ano_g = Util.extrairInteiro(ano);
        }
      
      double saldo_mesrel = 0, saldo_geral = 0;
      
      // The balance for the following month and the balance for the report month, both from
      // Funcao, are used only in the skip test below.
      if(!todosEstoques)
        saldo_geral = Funcao.getSaldoGrupoGeral(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, Global.exercicio, 
                                                  Global.Orgao.id, mes_g, Util.extrairStr(ano_g), false);
      else
        saldo_geral = Funcao.getSaldoGrupoGeral(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, Global.exercicio, 
                                                  Global.Orgao.id, mes_g, Util.extrairStr(ano_g), true);

      if(!todosEstoques)
        saldo_mesrel = Funcao.getSaldoGrupo(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, Global.exercicio, 
                                                  Global.Orgao.id, mes, Util.extrairStr(ano), false);
      else
        saldo_mesrel = Funcao.getSaldoGrupo(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, Global.exercicio, 
                                                  Global.Orgao.id, mes, Util.extrairStr(ano), true);
      
      // A group is skipped only when all three are zero: the following month's balance, the number
      // of movements in the month and the report month's balance.
      if(saldo_geral == 0 && qry_mes.getInt(1) == 0 && saldo_mesrel == 0)
      {
        continue;
      }
      
      Tabela tab = new Tabela();
      tab.setId_real(qry1.getInt("ID_GRUPO"));
      tab.setNome(qry1.getString("NOME"));
      
      // Opening balance for the group before mes, from Funcao.getSaldoGrupoAnterior.
      double saldo = 0;
      if(!todosEstoques)
        saldo = Funcao.getSaldoGrupoAnterior(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, Global.exercicio, 
                                                  Global.Orgao.id, mes, Util.extrairStr(ano), false);
      else
        saldo = Funcao.getSaldoGrupoAnterior(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, Global.exercicio, 
                                                  Global.Orgao.id, mes, Util.extrairStr(ano), true);
      
      double saldo_inventario;
      if(!todosEstoques)
        saldo_inventario = Funcao.getSaldoGrupoInventario(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, 
          Global.exercicio,Global.Orgao.id, Util.extrairStr(ano), false);
      else
        saldo_inventario = Funcao.getSaldoGrupoInventario(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, 
          Global.exercicio,Global.Orgao.id, Util.extrairStr(ano), true);

      // In January, the inventory amount is moved from inflows to the opening balance. With saldo
      // 10, inventory 4 and inflows 6, the row shows opening 14 and inflow 2, and the closing
      // balance still works out as 10 + 6 - outflow.
      double x = 0;
      if(mes == 1)
        x = saldo + saldo_inventario;
      else
        x = saldo;
      
      tab.setSaldo_anterior(x);
      
      // The closing balance is built from the raw opening balance and raw inflows, not the values
      // adjusted for January, so the shown columns still add up.
      double saldo_anterior = saldo;
      
      // Materials are matched to the group by the first three characters of ID_MATERIAL. Inflow
      // items are those whose ENTRADA flag is S or R, in exactly mes/ano.
      String sql_entrada = " SELECT SUM(MI.QUANTIDADE) AS ENTRADA " +
                           " FROM ESTOQUE_MOVIMENTO_ITEM MI " +
                           " INNER JOIN  ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO " +
                           " WHERE  SUBSTRING(MI.ID_MATERIAL FROM 1 FOR 3) = " + qry1.getString("ID_GRUPO") + 
                           " AND ENTRADA IN ('S', 'R') " +
                           " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                           " AND EXTRACT(MONTH FROM DATA) = " + mes + 
                           " AND EXTRACT(YEAR FROM DATA) = " + ano;
      
      if(!todosEstoques)
        sql_entrada += " AND MO.ID_ESTOQUE = " + Global.id_estoque;
      
      EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);
      qry_entrada.next();
      double entrada = qry_entrada.getDouble("ENTRADA");
      
      double y = 0;
      if(mes == 1)
        y = qry_entrada.getDouble("ENTRADA") - saldo_inventario;
      else
        y = qry_entrada.getDouble("ENTRADA");
      
      tab.setEntrada(y);
      
      // Same group match and period as the inflow query, but here the outflow items are those
      // flagged N or T.
      String sql_saida = " SELECT SUM(MI.QUANTIDADE) AS SAIDA " +
                           " FROM ESTOQUE_MOVIMENTO_ITEM MI " +
                           " INNER JOIN  ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO " +
                           " WHERE  SUBSTRING(MI.ID_MATERIAL FROM 1 FOR 3) = " + qry1.getString("ID_GRUPO") + 
                           " AND ENTRADA IN ('N', 'T') " +
                           " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                           " AND EXTRACT(MONTH FROM DATA) = " + mes + 
                           " AND EXTRACT(YEAR FROM DATA) = " + ano;
      
      if(!todosEstoques)
        sql_saida += " AND MO.ID_ESTOQUE = " + Global.id_estoque;
      
      EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
      qry_saida.next();
      double saida = qry_saida.getDouble("SAIDA");
      tab.setSaida(qry_saida.getDouble("SAIDA"));
      
      double saldo_atual = saldo_anterior + (entrada - saida);
      tab.setSaldo_atual(saldo_atual);
     
      // data_custo gets the same next-month bound as data_sql and is used both as the cost
      // reference date and as the material filter.
      if(mes == 12){
        int ano_p = Util.extrairInteiro(ano) + 1;
        data_custo = ano_p + "-01-01";
      }else{
        data_custo = ano +  "-" + Util.formatarDecimal("00", mes + 1) + "-01" ;
      }      

      // Lists each distinct material of the group that has a movement before the bound. Each of
      // these is valued in the loop below.
      String sql3 = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I " +
                    " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                    " WHERE  SUBSTRING(I.ID_MATERIAL FROM 1 FOR 3) = " + qry1.getString("ID_GRUPO") +
                    " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +                    
                    " AND M.DATA < " + Util.quotarStr(data_custo);
      
      if(!todosEstoques)
        sql3 += " AND M.ID_ESTOQUE = " + Global.id_estoque;
      
      EddyDataSource.Query qry3 = acesso.newQuery(sql3);
      
      // This local total shadows the field of the same name and starts at zero again for each
      // group.
      double vl_total = 0;
      double custo = 0;
      double saldo_material = 0;
      
      while(qry3.next()){       
       // Global.custoMedioPonderado chooses between the weighted average cost and the plain
       // average cost as of data_cost.
       if(Global.custoMedioPonderado){
          custo = Funcao.getCustoMedioPonderadoMaterial( acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, 0, false);
       }else{
          custo = Funcao.getCustoMedioMaterial( acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, false);
       }
          
       // The balance is taken for the month after mes, rolling to January of the next year for mes
       // 12, which matches the bound used for cost.
       if( Util.extrairInteiro(mes)== 12 ){     
            int mes_proximo = 1;
            int ano_proximo = Util.extrairInteiro( ano ) + 1;
           saldo_material = 0;
            
          if(!todosEstoques)
            saldo_material = Funcao.getSaldoMaterialConsolidado( acesso, qry3.getString("ID_MATERIAL"),
                                                                       Global.id_estoque, Global.exercicio, 
                                                                       Global.Orgao.id, mes_proximo, Util.extrairStr( ano_proximo), false );
          else
            saldo_material = Funcao.getSaldoMaterialConsolidado( acesso, qry3.getString("ID_MATERIAL"),
                                                                       Global.id_estoque, Global.exercicio, 
                                                                       Global.Orgao.id, mes_proximo, Util.extrairStr( ano_proximo), true );
          
            double valor = saldo_material * custo;
                
            // A negative value is clamped to zero, so a negative stock does not lower the group
            // total. For example, balance -3 times cost 5 gives -15, which counts as 0.
            if( valor < 0) valor = 0;
                
            vl_total += valor; 
        }else{
            saldo_material = 0;
          if(!todosEstoques)
            saldo_material = Funcao.getSaldoMaterialConsolidado( acesso, qry3.getString("ID_MATERIAL"),
                                                                       Global.id_estoque, Global.exercicio, 
                                                                       Global.Orgao.id, mes + 1 , Util.extrairStr( ano), false );
          else
            saldo_material = Funcao.getSaldoMaterialConsolidado( acesso, qry3.getString("ID_MATERIAL"),
                                                                       Global.id_estoque, Global.exercicio, 
                                                                       Global.Orgao.id, mes + 1 , Util.extrairStr( ano), true );

           double valor = saldo_material * custo;
                
           if( valor < 0) valor = 0;
                
           vl_total += valor;
          
        } 
         
      }
      
      tab.setValor(vl_total);
      // The row's location name is looked up once per group; for all locations, a fixed label is
      // used.
      if(!todosEstoques)
      {
        String sql4 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
        EddyDataSource.Query qry4 = acesso.newQuery(sql4);
        qry4.next();
        tab.setEstoque(qry4.getString("NOME"));
      }
      else
        tab.setEstoque("TODOS OS ESTQOUES");

      lista.add(tab);    
      
    }
    return lista;
 }
  
  
  /**
   * A non-static inner bean. JRBeanCollectionDataSource reads it through its getters, so each
   * property name such as saldo_anterior or estoque must match a field in the report.
   */
  public class Tabela{
    
    private int id_real;
    private String nome;
    private double saldo_anterior;
    private double entrada;
    private double saida;
    private double saldo_atual;
    private double valor;
    private String Estoque;

    public int getId_real() {
      return id_real;
    }

    public void setId_real(int id_real) {
      this.id_real = id_real;
    }

    public String getNome() {
      return nome;
    }

    public void setNome(String nome) {
      this.nome = nome;
    }

    public double getSaldo_anterior() {
      return saldo_anterior;
    }

    public void setSaldo_anterior(double saldo_anterior) {
      this.saldo_anterior = saldo_anterior;
    }

    public double getEntrada() {
      return entrada;
    }

    public void setEntrada(double entrada) {
      this.entrada = entrada;
    }

    public double getSaida() {
      return saida;
    }

    public void setSaida(double saida) {
      this.saida = saida;
    }

    public double getSaldo_atual() {
      return saldo_atual;
    }

    public void setSaldo_atual(double saldo_atual) {
      this.saldo_atual = saldo_atual;
    }

    public double getValor() {
      return valor;
    }

    public void setValor(double valor) {
      this.valor = valor;
    }

    public String getEstoque()
    {
      return Estoque;
    }

    public void setEstoque(String Estoque)
    {
      this.Estoque = Estoque;
    }
  }
  
}
