/*
 * Fills and shows or prints a Jasper report whose rows come from a caller-supplied SQL query. Each
 * row becomes a Tabela bean with movement number, destination, material code and name, vehicle
 * plate, date, document, receiver, unit, quantity, unit value and total. The constructor stores
 * the query and opens a progress dialog. exibirRelatorio reads the organ header row, gets the
 * beans from getRelatorio, fills the compiled saidasimpleslista report and shows or prints it.
 * Both methods share the progress dialog: getRelatorio advances it and exibirRelatorio disposes
 * it, so exibirRelatorio should be called once after construction.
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

public class RptSaidaSimplesLista
{
  private Acesso acesso;
  private int saida = 0;
  private DlgProgresso progress;
  private Boolean ver_tela = true;
  private String sql = "";
  
  /**
   * visualizar is a primitive boolean, so ver_tela is never null here. A Frame or Dialog parent
   * owns the progress dialog, and any other parent, including null, leaves it ownerless.
   */
  public RptSaidaSimplesLista( Acesso a, String sql, boolean visualizar, Component parent ) 
  { 
    this.acesso = a;
    this.ver_tela = visualizar;

    this.sql = sql;
    
    if(parent instanceof Frame)
      this.progress = new DlgProgresso((Frame)parent);
    else if(parent instanceof Dialog)
      this.progress = new DlgProgresso((Dialog)parent, 0,0);
    else
      this.progress = new DlgProgresso((Frame)null);
    this.progress.getLabel().setText("Preparando relatório...");
    this.progress.setMinProgress(0);
    this.progress.setVisible(true); 
    // Paints the freshly shown dialog at once instead of waiting for the event queue, so its label
    // is visible during the queries.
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
    
    // This local sql shadows the field that holds the caller's query. The field is read only in
    // getRelatorio, through this.sql.
    ResultSet qry = acesso.getQuery(sql);

    byte[] brasao_bytes = null;

    try
    {
      // next() is not checked. With no organ row, getString throws, the catch logs it, and orgao
      // and the crest bytes stay null.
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
    
    try
    {
      // The result set is closed in its own try after reading, not in a finally. A close failure
      // is logged and the method continues.
      qry.close();
    }
    catch(Exception e)
    {
      System.out.println( "Falha ao fechar consulta do orgao. " + e);
    }
    
    ImageIcon brasao = new ImageIcon();    
    
    // Without crest bytes the icon keeps no image, so the brasao parameter below is null.
    if(brasao_bytes != null)
       brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ));
    
    // Footer text: the user's name, a dash and today's date as formatted by Util.parseSqlToBrDate.
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate( new java.util.Date() );
    
    // Any exception from getRelatorio still escapes this method, after the progress dialog is
    // disposed.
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
      
	  // These keys must match the parameter names in the compiled saidasimpleslista report. This
	  // report gets no period or receiver text.
	  Map parametros = new HashMap();
    
    parametros.put("orgao",  orgao);
    parametros.put("brasao",  brasao.getImage());
    parametros.put("empresa", Global.getRodape());
    parametros.put("usuario_data",usuario_data);
    parametros.put("exercicio", String.valueOf(Global.exercicio)); 
	  
    JasperPrint impressao = null;
		try
		{
		  // A missing resource gives a null input, and the null check only avoids calling close on
		  // it.
		  InputStream input = this.getClass().getResourceAsStream("/rpt/saidasimpleslista.jasper");      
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
	      // false keeps the application running when the viewer window is closed. The viewer stays
	      // open after this method disposes the progress dialog.
	      JasperViewer viewer = new JasperViewer(impressao, false);
		    viewer.setVisible(true);  
	    }
	    else
	    {
        // The progress dialog is hidden first. printReport with false then prints on the default
        // printer with no print dialog.
        this.progress.setVisible(false);
	      JasperPrintManager.printReport(impressao, false);
	    }      
		}
		catch(Exception e)
		{
		  // Any failure in loading, filling, viewing or printing is reported with one generic
		  // message, and details go to standard output only.
		  JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);     
      System.out.println( "Falha ao gerar relatorio. " + e);
		}
  	
    this.progress.dispose();    
  }  
    
  /**
   * The stored query must return ID_MOVIMENTO, DESTINO, ID_MATERIAL, MATERIAL, PLACA_VEICULO,
   * DATA, VL_TOTAL, ID_RCMS, DOCUMENTO, RECEBEDOR, UNIDADE, VL_UNITARIO and QUANTIDADE.
   */
  public List getRelatorio()
  {
    List lista = new ArrayList();    
    
    EddyDataSource.Query qry = acesso.newQuery( this.sql );
    this.progress.setMaxProgress(qry.getRowCount()); 
    
    // With zero rows the empty list is returned before the loop.
    if(qry.getRowCount() == 0)
      return lista;

    int i = 0;
    while(qry.next())
    {
        // The bar gets the zero-based row index. For 4 rows it reads 0, 1, 2 and 3 against a
        // maximum of 4.
        this.progress.setProgress(i++);
        Tabela tab = new Tabela();
   
        // ID_MOVIMENTO and ID_RCMS are read as int. The other identifiers and texts stay strings.
        tab.setMovimento(qry.getInt("ID_MOVIMENTO"));
        tab.setDestino(qry.getString("DESTINO"));
        // The material code is formatted with the ###.#### mask, and DATA goes through
        // Util.parseSqlToBrDate.
        tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL") ));
        tab.setMaterial( qry.getString("MATERIAL") );
        tab.setPlaca(qry.getString("PLACA_VEICULO"));
        tab.setData( Util.parseSqlToBrDate( qry.getString("DATA")));
        tab.setVl_total( qry.getDouble("VL_TOTAL"));
        tab.setId_rcms(qry.getInt("ID_RCMS"));
        tab.setDoc(qry.getString("DOCUMENTO"));
        tab.setRecebedor(qry.getString("RECEBEDOR"));
        tab.setUnidade(qry.getString("UNIDADE"));
        tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
      
        tab.setQuantidade(qry.getDouble("QUANTIDADE"));
      lista.add(tab);
    }

    return lista;
  }
  
  /**
   * JRBeanCollectionDataSource reads this bean through its getters, so the report's field names
   * must match these properties, for example movimento, placa, doc, id_rcms and vl_unitario.
   * Because the class is inner and non-static, each instance belongs to an RptSaidaSimplesLista
   * object.
   */
  public class Tabela
  {
    private int movimento;
    private String destino;
    private String id_material;
    private String material;
    private String data;
    private int id_rcms;
    private String doc;
    private double vl_unitario;
    private double quantidade;
    private double vl_total;
    private String recebedor;
    private String unidade;
    private String placa;
    public String getPlaca() {
		  return placa;
      }

		  public void setPlaca(String placa) {
			this.placa = placa;
      }
		  
		  public String getDestino() {
			return destino;
      }

		  public void setDestino(String destino) {
			this.destino = destino;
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

		  public String getData() {
			  return data;
		  }

		  public void setData(String data) {
			this.data = data;
		  }
		  
		  public int getId_rcms() {
			return id_rcms;
		  }

		  public void setId_rcms(int id_rcms) {
			this.id_rcms = id_rcms;
		  }

		  public String getDoc() {
			  return doc;
		  }

		  public void setDoc(String doc) {
			  this.doc = doc;
		  }

		  public double getVl_unitario() {
			  return vl_unitario;
		  }

		  public void setVl_unitario(double vl_unitario) {
			  this.vl_unitario = vl_unitario;
        }

		  public double getQuantidade() {
			  return quantidade;
        }

		  public void setQuantidade(double quantidade) {
			  this.quantidade = quantidade;
        }

			public double getVl_total() {			
				return vl_total;
			}

			public void setVl_total(double vl_total) {
			this.vl_total = vl_total;
			}

			public String getRecebedor() {
			return recebedor;
			}

			public void setRecebedor(String recebedor) {
			this.recebedor = recebedor;
			}

			public String getUnidade() {
			return unidade;
			}

			public void setUnidade(String unidade) {
			this.unidade = unidade;
      }
  
      public int getMovimento() {
        return movimento;
      }

		  public void setMovimento(int movimento) {
			this.movimento = movimento;
      }

  } 
}
