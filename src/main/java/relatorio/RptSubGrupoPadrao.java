/*
 * Lists every row of ESTOQUE_SUB_GRUPO_AUDESP, ordered by name, as a Jasper report that is shown
 * or printed. Each row becomes a Tabela bean with id, name and code. The organ id, exercise,
 * footer text and user name all come from constructor arguments rather than from Global. The
 * constructor also opens an ownerless progress dialog. exibirRelatorio reads the organ header row,
 * calls getRelatorio, which advances the same dialog, fills the compiled subgrupo_padrao report
 * and disposes the dialog. It should be called once after construction.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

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

public class RptSubGrupoPadrao 
{
  private Acesso acesso;
  private DlgProgresso progress;
  private Boolean ver_tela = true;
  private int id_exercicio;  
  private String usuario_nome = "";
  private String rodape = "";
  private String id_orgao = "";
  
  /**
   * id_orgao selects the organ header row, and id_exercicio, rodape and usuario_nome go to the
   * report parameters. The progress dialog always has a null Frame owner, whatever window is
   * active.
   */
  public RptSubGrupoPadrao( Acesso a, Boolean visualizar, String id_orgao, int id_exercicio, String rodape, String usuario_nome ) 
  { 
    this.acesso        = a;
    this.ver_tela      = visualizar;
    
    this.id_orgao      = id_orgao;
    this.id_exercicio  = id_exercicio;
    this.rodape        = rodape;
    this.usuario_nome  = usuario_nome;
    
    this.progress = new DlgProgresso((Frame)null);
    this.progress.getLabel().setText("Preparando relatório...");
    this.progress.setMinProgress(0);
    this.progress.setVisible(true); 
    // Forces an immediate paint of the dialog, so its label is visible before any query runs.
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
                 "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(this.id_orgao);  
    
    ResultSet qry = acesso.getQuery(sql);

    byte[] brasao_bytes = null;

    try
    {
      // next() is not checked. With no organ row for id_orgao, getString throws, the catch logs
      // it, and orgao and the crest bytes stay null.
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
        // Closing the statement also closes its result set. Exceptions are dropped so they cannot
        // mask the values already read.
        qry.getStatement().close();
      }
      catch(Exception e)
      {
      }
    }
    
    ImageIcon brasao = new ImageIcon();    
    
    // No crest bytes means an icon without an image, so the brasao parameter is null.
    if(brasao_bytes != null)
       brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ));
    
    // Footer text from the given user name, a dash and today's date via Util.parseSqlToBrDate.
    String usuario_data = this.usuario_nome + " - ";
    usuario_data += Util.parseSqlToBrDate( new java.util.Date() );
    
    // Any exception from getRelatorio disposes the progress dialog and escapes this method.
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
    
    Map parametros = new HashMap();
    
    parametros.put("orgao",  orgao);
    parametros.put("brasao",  brasao.getImage());
    // These keys must match the parameters of the compiled subgrupo_padrao report. The exercise
    // number is passed as text.
    parametros.put("empresa", this.rodape);
    parametros.put("usuario_data",usuario_data);
    parametros.put("exercicio", String.valueOf(this.id_exercicio)); 
	  
    JasperPrint impressao = null;
		try
		{
		  // A missing resource gives a null input, and the null check only skips the close.
		  InputStream input = this.getClass().getResourceAsStream("/rpt/subgrupo_padrao.jasper");      
      try
      {
        impressao = JasperFillManager.fillReport( input, parametros, ds );
      }
      finally
      {
        if(input != null)
          input.close();
      }
	    if(this.ver_tela == true)
	    {
	      // false keeps the application alive when the viewer is closed. The viewer stays open
	      // after the progress dialog is disposed.
	      JasperViewer viewer = new JasperViewer(impressao, false);
		    viewer.setVisible(true);  
	    }
	    else
	    {
        // The dialog is hidden, then printReport with false prints on the default printer without
        // a dialog.
        this.progress.setVisible(false);
	      JasperPrintManager.printReport(impressao, false);
	    }      
		}
		catch(Exception e)
		{
		  // Failures in loading, filling, viewing or printing show one generic message and log the
		  // cause to standard output.
		  JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);     
      System.out.println( "Falha ao gerar relatorio. " + e);
		}
  	
    this.progress.dispose();    
  }  
    
  /**
   * Uses its own fixed query, so no caller SQL is involved. Rows arrive ordered by NOME.
   */
  public List getRelatorio()
  {
    List lista = new ArrayList();    
    
    String sql = "SELECT ID_SUB_GRUPOAUDESP, NOME, ID_AUDESP " +
                 "FROM ESTOQUE_SUB_GRUPO_AUDESP ORDER BY NOME";
    
    EddyDataSource.Query qry = acesso.newQuery( sql );
    this.progress.setMaxProgress(qry.getRowCount()); 
    
    if(qry.getRowCount() == 0)
      return lista;
    int i = 0;
    while(qry.next())
    {
        // Progress is set to the zero-based index, so 5 sub-groups move the bar through 0 to 4
        // against a maximum of 5.
        this.progress.setProgress(i++);
        Tabela tab = new Tabela();
    
        tab.setId( qry.getInt("ID_SUB_GRUPOAUDESP"));
        tab.setNome( qry.getString("NOME"));
        tab.setCod_audesp( qry.getString("ID_AUDESP"));
    
        lista.add(tab);
    }		
		    
    return lista;
  }
  
  /**
   * JRBeanCollectionDataSource reads this bean through its getters, so the report's fields must be
   * named id, nome and cod_audesp. ID_SUB_GRUPOAUDESP is read as int and ID_AUDESP as a string.
   */
  public class Tabela
  {
    private int id;    
    private String nome;
    private String cod_audesp;
    
		  public int getId() {
			return id;
      }

		  public void setId(int id) {
			this.id = id;
      }

		  public String getCod_audesp() {
			return cod_audesp;
      }

		  public void setCod_audesp(String cod_audesp) {
			this.cod_audesp = cod_audesp;
      }

		  public String getNome() {
			return nome;
      }

		  public void setNome(String nome) {
			this.nome = nome;
      }
  } 
}
