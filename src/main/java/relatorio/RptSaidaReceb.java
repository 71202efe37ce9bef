/*
 * Builds a Jasper report from a caller-supplied SQL query and either shows it on screen or prints
 * it. Each row becomes a Tabela bean holding a date, material code, name, destination, unit,
 * quantity and total, and the report header carries period and receiver texts. The constructor
 * stores its arguments and opens a progress dialog straight away. exibirRelatorio then reads the
 * organ header row and calls getRelatorio, which advances that same dialog while it maps the rows.
 * It fills the compiled saidareceb report, opens a viewer or prints, and disposes the dialog. Call
 * exibirRelatorio once, after construction.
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

public class RptSaidaReceb 
{
  private Acesso acesso;
  private String cmd = "";
  private String periodo = "";
  private String recebedor = "";  
  private DlgProgresso progress;
  private Boolean ver_tela = true;
  
  /**
   * parent only chooses the owner of the progress dialog: a Frame or a Dialog becomes its owner,
   * and anything else, including null, gives an ownerless dialog. The dialog is visible before the
   * constructor returns.
   */
  public RptSaidaReceb( Acesso a, Boolean visualizar, String sql, String periodo, String recebedor, Component parent ) 
  { 
    this.acesso = a;
    this.ver_tela = visualizar;
    this.cmd  = sql;
    this.periodo = periodo;
    this.recebedor = recebedor;
    
    if(parent instanceof Frame)
      this.progress = new DlgProgresso((Frame)parent);
    else if(parent instanceof Dialog)
      this.progress = new DlgProgresso((Dialog)parent, 0,0);
    else
      this.progress = new DlgProgresso((Frame)null);
    this.progress.getLabel().setText("Preparando relatório...");
    this.progress.setMinProgress(0);
    this.progress.setVisible(true); 
    // Paints the dialog at once through its own Graphics, so the label shows without waiting for
    // the event queue.
    progress.update(progress.getGraphics());    
  }
  
  public void exibirRelatorio()
  {
    String cidade = null;
    String endereco = null;
    String setor = null;
    String estado = null;
    String orgao = null;    
    
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " +
                 "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    
    // Only the first row is read, and the return value of next() is not checked. With no row, the
    // first getString throws and the catch logs it, so orgao and the crest bytes stay null.
    ResultSet qry = acesso.getQuery(sql);

    byte[] brasao_bytes = null;

    try
    {
      qry.next();
      orgao = qry.getString(1);
      brasao_bytes = qry.getBytes(2);
      cidade = qry.getString(3);
      estado = qry.getString(4);
      endereco = qry.getString(5);		      
    }
    catch(Exception e)
    {   
      System.out.println( "Falha ao obter orgao. " + e);
    }        		              
    finally
    {
      try
      {
        // Closing the statement also closes the result set taken from it. Failures here are
        // swallowed so they cannot replace the header values already read.
        qry.getStatement().close();
      }
      catch(Exception e)
      {
      }
    }
    
    // With no crest bytes the icon holds no image, so the brasao parameter becomes null.
    ImageIcon brasao = new ImageIcon();    
    
    if(brasao_bytes != null)
       brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ));
    
    // Footer text: the user's name, a dash, then today's date as formatted by
    // Util.parseSqlToBrDate.
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate( new java.util.Date() );
    
    // Any exception from getRelatorio is outside the try, so it escapes this method once the
    // progress dialog is disposed.
    List lista;
    try
    {
      lista = getRelatorio();
    }
    catch(RuntimeException e)
    {
      this.progress.dispose();
      throw e;
    }
	  JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource( lista );
      
	  // These keys must match the parameter names in the compiled saidareceb report. periodo and
	  // recebedor are passed exactly as the caller gave them.
	  Map parametros = new HashMap();
    
    parametros.put("orgao",  orgao);
    parametros.put("brasao",  brasao.getImage());
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data",usuario_data);
    parametros.put("exercicio", String.valueOf(Global.exercicio)); 
    parametros.put("periodo", periodo);
    parametros.put("recebedor", recebedor);
	  
    JasperPrint impressao = null;
		try
		{
		  // When the resource is missing, input is null, and the null check only skips the close.
		  InputStream input = this.getClass().getResourceAsStream("/rpt/saidareceb.jasper");      
      try
      {
        impressao = JasperFillManager.fillReport( input, parametros, ds );
      }
      finally
      {
        if(input != null)
          input.close();
      }
	    if(ver_tela == true)
	    {
	      // false keeps the application running when the viewer closes. The viewer stays open
	      // after the progress dialog is disposed below.
	      JasperViewer viewer = new JasperViewer(impressao, false);
		    viewer.setVisible(true);  
	    }
	    else
	    {
        // On the print path the dialog is hidden first. printReport with false then sends the job
        // to the default printer without a print dialog.
        this.progress.setVisible(false);
	      JasperPrintManager.printReport(impressao, false);
	    }      
		}
		catch(Exception e)
		{
		  // Any failure while loading, filling, showing or printing ends here. The user sees a
		  // generic error and the cause goes only to standard output.
		  JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);     
      System.out.println( "Falha ao gerar relatorio. " + e);
		}
  	
    this.progress.dispose();    
  }  
    
  /**
   * The caller's SQL must return the columns DATA, ID_MATERIAL, NOME, DESTINO, UNIDADE, QTDE and
   * VL_TOTAL. The method depends on the progress dialog created in the constructor.
   */
  public List getRelatorio()
  {
    List lista = new ArrayList();    
    
    EddyDataSource.Query qry = acesso.newQuery( cmd );
    this.progress.setMaxProgress(qry.getRowCount()); 
    
    // An empty result returns the empty list at once, before the loop.
    if(qry.getRowCount() == 0)
      return lista;
    int i = 0;
    while(qry.next())
    {
        // Progress is set to the zero-based row index before each row is mapped. With 3 rows the
        // bar goes to 0, 1 and 2 against a maximum of 3.
        this.progress.setProgress(i++);
        Tabela tab = new Tabela();
    
        tab.setData( Util.parseSqlToBrDate( qry.getString("DATA") ));
        // The material code goes through Util.mascarar with the ###.#### mask, and the date column
        // through Util.parseSqlToBrDate.
        tab.setId_material( Util.mascarar("###.####", qry.getString("ID_MATERIAL") ));
        tab.setMaterial( qry.getString("NOME"));
        tab.setDestino( qry.getString("DESTINO") );
        
        tab.setUnd( qry.getString("UNIDADE") );
        tab.setQtde( qry.getDouble("QTDE"));
        tab.setVl_total(qry.getDouble("VL_TOTAL"));
        
        lista.add(tab);
    }		
		    
    return lista;
  }
  
  /**
   * JRBeanCollectionDataSource reads this bean through its getters, so the report's field names
   * must match these properties: data, id_material, material, destino, und, qtde and vl_total.
   * Because the class is inner and non-static, each instance is created from an RptSaidaReceb
   * object.
   */
  public class Tabela
  {
    private String data;
    private String id_material;
    private String material;
    private String destino;
  
    private double qtde;
    private String und;
    private double vl_total;    
    
    public String getData() {
		  return data;
      }

		  public void setData(String data) {
			this.data = data;
		  }

		  public String getId_material() {
			return id_material;
		  }

		  public void setId_material(String id_material) {
			this.id_material = id_material;
		  }

		  public String getMaterial() {
			return material;
		  }

		  public void setMaterial(String material) {
			this.material = material;
		  }

		  public String getDestino() {
			return destino;
		  }

		  public void setDestino(String destino) {
			this.destino = destino;
		  }

		  public double getQtde() {
			return qtde;
		  }

		  public void setQtde(double qtde) {
			this.qtde = qtde;
		  }

		  public String getUnd() {
			return und;
		  }

		  public void setUnd(String und) {
			this.und = und;
		  }

		  public double getVl_total() {
			return vl_total;
		  }

		  public void setVl_total(double vl_total) {
			this.vl_total = vl_total;
  }
  
  } 
}
