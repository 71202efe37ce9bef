/*
 * Builds a monthly stock balance report that counts only donation movements (TIPO 'D'). It has one
 * row for each sub-group in ESTOQUE_SUB_GRUPO_AUDESP whose TIPO_GRUPO is 'C', and the report is
 * either shown in a JasperReports viewer or sent straight to the printer. The constructor stores
 * the month, year and title and shows a progress dialog. exibirRelatorio then reads the organ
 * header and the stock name, calls getRelatorio for the rows, fills the compiled template and
 * disposes the dialog. Every query is scoped by the shared Global state: organ, stock id and
 * exercise. The Global.custoMedioPonderado flag picks which Funcao cost routine prices the
 * materials.
 */
package relatorio;

import almoxarifado.DlgProgressoAlmox;
import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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

public class RptBalancoSubGrupoPadraoDoacao
{
	/**
	 * Database access used by every query in this class, for the whole life of the object.
	 */
	private Acesso acesso;
	private String cmd = "";
	private String titulo = "";
	/**
	 * Expected to be 1 to 12. January and December take special paths in getRelatorio.
	 */
	private int mes = 0;
	/**
	 * Kept as text because it is concatenated into dates and SQL. The December rollover converts
	 * it with Util.extrairInteiro.
	 */
	private String ano = "";
	private String subtitulo = "";
	/**
	 * Created and shown by the constructor, then disposed in the outer finally of exibirRelatorio.
	 */
	private DlgProgressoAlmox progress;
	/**
	 * True opens the viewer window; false prints directly.
	 */
	private boolean ver_tela = true;
	private boolean saldoMaiorZero;
	private double vl_total;
	private double vl_total_anterior;
	private double vl_total_entrada;
	private double vl_total_saida;
	
	/**
	 * visualizar is unboxed into a boolean field, so passing null throws a NullPointerException
	 * here.
	 */
	public RptBalancoSubGrupoPadraoDoacao(Acesso a, Boolean visualizar, int mes, String ano, String titulo, Component parent )
    {
    	this.acesso = a;
    	this.ver_tela = visualizar;
    	this.ano = ano;
    	this.mes = mes;
    	this.saldoMaiorZero = saldoMaiorZero;
    	this.titulo = titulo;
    	this.subtitulo = subtitulo;
    	
    	// The owner of the progress dialog follows the parent's type. Any other component, or
    	// null, gives a dialog with no owner.
    	if ( parent instanceof Frame )
		progress = new DlgProgressoAlmox( ( Frame )parent );
	else
	    if ( parent instanceof Dialog )
		progress = new DlgProgressoAlmox( ( Dialog )parent, 0, 0 );
	    else
		progress = new DlgProgressoAlmox( null );

	progress.getLabel().setText( "Atenção! Este relatório pode levar vários minutos para abrir..." );

	progress.setMinProgress( 0 );
	progress.setMinProgress1( 0 );
	progress.setVisible( true );
	// Forces the dialog to paint now, because the long report work that follows runs on the
	// calling thread.
	progress.update( progress.getGraphics() );
    }

    public void exibirRelatorio()
    {
	// This outer try exists so that its finally disposes the progress dialog even when a later
	// query throws.
	try {
    	String cidade = null, endereco = null, setor = null, estado = null, orgao = null, titulo_rel = null, estoque = null;
	String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );
		
	ResultSet qry = acesso.getQuery( sql );
	byte[] brasao_bytes = null;
		
	try
	{
	    // The result of next() is not checked. If the organ row is missing, the getters throw, the
	    // catch logs it, and orgao, brasao and titulo_rel stay null in the report.
	    qry.next();
	    orgao = qry.getString( 1 );
	    brasao_bytes = qry.getBytes( 2 );			
	    cidade = qry.getString( 3 );
	    estado =  qry.getString( 4 );			
	    endereco = qry.getString( 5 );			
	    titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/" + ano;
	} catch ( Exception e )
	{
	    System.out.println( "Falha ao obter orgao. " + e );
	} finally
	{
	    try
	    {
		// Closes the statement behind the ResultSet on both the success path and the failure path.
		qry.getStatement().close();
	    } catch ( Exception e )
	    {
	    }
	}
		
	// Without stored bytes the icon has no image, so the "brasao" parameter is null.
	ImageIcon brasao = new ImageIcon();
		
	if ( brasao_bytes != null )
	    brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );
		
	// Footer text in the form "user name - current date".
	String usuario_data = Global.Usuario.nome + " - ";
	usuario_data += Util.parseSqlToBrDate( new Date() );

	String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
	EddyDataSource.Query qry_estoque = acesso.newQuery( sql_estoque );
	// This lookup has no catch of its own. A failure skips the report, disposes the dialog in the
	// outer finally and propagates to the caller.
	qry_estoque.next();
	estoque = qry_estoque.getString( "NOME" );
		
	// Builds all rows before the template is filled. This is the slow step that the progress bars
	// track.
	List lista = getRelatorio();	
	JRBeanCollectionDataSource  ds = new JRBeanCollectionDataSource(lista);
		
	Map parametros = new HashMap();
	parametros.put( "orgao", orgao );
	parametros.put( "brasao", brasao.getImage() );
	parametros.put( "empresa", Global.getRodape() );
	parametros.put( "usuario_data", usuario_data );
	parametros.put( "exercicio", String.valueOf( Global.exercicio ) );
	// With titulo T and ano A, this parameter reads "BALANÇO DO MÊS DE T/A - DOAÇÃO".
	parametros.put( "titulo", titulo_rel + " - DOAÇÃO" );
	parametros.put( "estoque", estoque );
		
	JasperPrint impressao = null;
	InputStream input = null;
		
	try {
	
	    input = getClass().getResourceAsStream( "/rpt/balancogrupoaudesp.jasper" );
	    impressao = JasperFillManager.fillReport( input, parametros, ds );
			
	    // The viewer is opened without exiting the application on close. Printing goes straight
	    // out without a print dialog. In both cases the progress dialog is disposed at the end of this method.
	    if ( ver_tela == true )
	    {
		JasperViewer viewer = new JasperViewer( impressao, false );
		viewer.setVisible( true );
	    } else
	    {
		progress.setVisible( false );
		JasperPrintManager.printReport( impressao, false );
	    }
	    
	} catch ( Exception e )
	{
	    // Any failure while filling, viewing or printing is shown once to the user and logged.
	    // Nothing is retried.
	    JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
	    System.out.println( "Falha ao gerar relatorio. " + e );
	} finally
	{
	    if ( input != null )
		try { input.close(); } catch ( Exception e ) { }
	}
	} finally
	{
	    progress.dispose();
	}

	}

 /**
  * Runs per sub-group in a fixed order: opening value, entries, exits, closing value, then
  * variation. The first progress bar counts sub-groups and the second counts the materials being
  * priced. Returns an empty list when no sub-group matches.
  */
 public List getRelatorio()
    {
	String data_custo ="";
	String data_custo_ant ="";
	int ano_g = 0;
	int mes_g = 0;
	
	List lista = new ArrayList();
	//Pego o Grupo segundo a Padrão AUDSP
	String sql_audesp = " SELECT ID_AUDESP, NOME, ID_SUB_GRUPOAUDESP  FROM ESTOQUE_SUB_GRUPO_AUDESP WHERE TIPO_GRUPO = 'C'";
        EddyDataSource.Query qry1 = acesso.newQuery( sql_audesp );
        
	// The first bar spans all sub-groups and is advanced before each row is built.
	progress.setMaxProgress( qry1.getRowCount() );

	if ( qry1.getRowCount() == 0 )
	{
	    return lista;
	
	}    
	int i = 0;
	int t = 0;
	while(qry1.next()){
	    
	progress.setProgress( i );
	i++;
	    
	Tabela tab = new Tabela();
	tab.setId_audesp(qry1.getString("ID_AUDESP"));
	tab.setNome(qry1.getString("NOME"));
	
	// First day of the selected month, zero-padded. For example, mes 3 gives ano + "-03-01".
	String data = ano + "-" + Util.formatarDecimal("00", mes) + "-01";
	// DISTINCT lists each material once if it had any donation movement in this organ and stock
	// before the month began. Each listed material is then priced exactly once.
	String sql_anterior = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I "
			    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
			    + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
			    + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
			    + " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP "
			    + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP "
			    + " WHERE M.ID_ORGAO = " + Util.quotarStr( Global.Orgao.id )
			    + " AND SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP")
			    + " AND M.DATA < " + Util.quotarStr( data )
			    + " AND M.ID_ESTOQUE = " + Util.extrairStr( Global.id_estoque )
			    + " AND M.TIPO = 'D' ";
	
	EddyDataSource.Query qry_anterior = acesso.newQuery( sql_anterior );
	

	// Reset for every sub-group, so opening totals never carry over from one row to the next.
	double vl_total_anterior = 0;
	progress.setProgress1( 0 );
	t=0;
	// The second bar restarts for each sub-group and spans that sub-group's materials.
	progress.setMaxProgress1( qry_anterior.getRowCount() );
	
	double valor_anterior = 0;
	while ( qry_anterior.next() )
	{
	    progress.setProgress1( t );
	    t++;
	
	    data_custo_ant = ano+"-"+Util.formatarDecimal("00", mes)+"-01";
			    double custo = 0;
			    
			    // Cost as of the first day of the month, taken from the routine that
			    // Global.custoMedioPonderado selects.
			    if ( Global.custoMedioPonderado )
				custo = Funcao.getCustoMedioPonderadoMaterial( acesso, qry_anterior.getString( "ID_MATERIAL" ), data_custo_ant, Global.Orgao.id, 0 );
			    else
				custo = Funcao.getCustoMedioMaterial( acesso, qry_anterior.getString( "ID_MATERIAL" ), data_custo_ant, Global.Orgao.id );
			    double saldo_material_anterior = Funcao.getSaldoMaterialConsolidadoDoacao( acesso, qry_anterior.getString( "ID_MATERIAL" ), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes, ano, false );
					

			    // Opening value of one material is its balance times its cost. For example, 10
			    // units at 2.5 add 25 to the sub-group total.
			    valor_anterior = saldo_material_anterior * custo;
			    vl_total_anterior += valor_anterior;
	}
	
	// The sub-group's inventory balance for the year. It only changes the figures when mes is 1.
	double saldo_inventario = Funcao.getSaldoGrupoInventarioDoacao( acesso, qry1.getString("ID_SUB_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, ano, false, "S" );
	
	double x = 0;
	
	// In January the group's inventory balance is added to the opening balance, and the entry code below
	// subtracts it from entries. The two shifts cancel in z. For example, inventory 100, prior
	// value 0 and entries 150 show as opening 100 and entries 50, and z is still 150 minus exits.
	if (mes == 1){
	    x = saldo_inventario + vl_total_anterior;
	}else{
	    x = vl_total_anterior;
	}
	tab.setSaldo_anterior(x);
	
	double saldo_anterior = vl_total_anterior;
	
	// Entries are donation movements with ENTRADA 'S' or 'R' dated in the selected month and year.
	// The SUM yields a single row.
	String sql_entrada = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA"
			+ " FROM ESTOQUE_MOVIMENTO_ITEM EMI "
			+ " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
			+ " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "
			+ " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
			+ " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP "
			+ " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP "
			+ " WHERE  SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")
			+ " AND EMO.ENTRADA IN ('S', 'R') "
			+ " AND EMO.TIPO IN ('D') "
			+ " AND EMO.ID_ORGAO = " + Util.quotarStr( Global.Orgao.id )
			+ " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
			+ " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
			+ " AND EMO.ID_ESTOQUE = " + Util.extrairStr( Global.id_estoque );
			
	    EddyDataSource.Query qry_entrada = acesso.newQuery( sql_entrada );
	    qry_entrada.next();
	    
	    double y = 0;
	    if ( mes == 1){
		y = qry_entrada.getDouble( "ENTRADA" ) - saldo_inventario;
	    }else{
		y = qry_entrada.getDouble( "ENTRADA" );
	    }
	    tab.setEntrada(y);
	    
	 // Exits are donation movements with ENTRADA 'N' or 'T' in the same month, organ and stock.
	 String sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA"
			+ " FROM ESTOQUE_MOVIMENTO_ITEM EMI "
			+ " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
			+ " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "
			+ " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
			+ " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP "
			+ " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP "
			+ " WHERE  SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")
			+ " AND EMO.ID_ORGAO = " + Util.quotarStr( Global.Orgao.id )
			+ " AND EMO.ENTRADA IN ('N', 'T') "
			+ " AND EMO.TIPO IN ('D') "
			+ " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
			+ " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
			+ " AND EMO.ID_ESTOQUE = " + Util.extrairStr( Global.id_estoque );
	 
	    System.out.println(sql_saida);
	    EddyDataSource.Query qry_saida = acesso.newQuery( sql_saida );
	    qry_saida.next();
	    
	    tab.setSaida(qry_saida.getDouble( "SAIDA" ));
	    
	    //Agora calcular saldo do mês atual
	    if ( mes == 12 )
			    {
				// dia 01 do mes 1 do proximo ano... 
				int ano_p = Util.extrairInteiro( ano ) + 1;
				// The closing date is the first day of the following month. mes 12 rolls over to
				// January 1 of ano + 1; for example, mes 5 gives ano + "-06-01".
				data_custo = ano_p +"-01-01";
				
			    }else {
				// dia 01 do proximo mes
				data_custo = ano + "-" + Util.formatarDecimal("00", ( Integer.valueOf( mes + 1 ) )) + "-01";
				
			    }
	    // This list also takes in materials whose first donation movement falls inside the
	    // selected month, because the cutoff is the next month's first day.
	    String sql3 = " SELECT DISTINCT I.ID_MATERIAL "
			    + " FROM ESTOQUE_MOVIMENTO_ITEM I "
			    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
			    + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
			    + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
			    + " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP "
			    + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP "
			    + " WHERE  SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP")
			    + " AND M.ID_ORGAO = " + Util.quotarStr( Global.Orgao.id )
			    + " AND M.DATA < " + Util.quotarStr( data_custo )
			    + " AND M.ID_ESTOQUE = " + Global.id_estoque
			    + " AND M.TIPO = 'D'";
				    
		    EddyDataSource.Query qry3 = acesso.newQuery( sql3 );
		    double vl_total = 0;
		    
		    progress.setProgress1( 0 );
		    t=0;
		    progress.setMaxProgress1( qry3.getRowCount() );
		    
		    double valor = 0;
		    while ( qry3.next() )
			    {
				progress.setProgress1( t );
				t++;				
				double custo = 0;
				    
				if ( Global.custoMedioPonderado )
				    custo = Funcao.getCustoMedioPonderadoMaterial( acesso, qry3.getString( "ID_MATERIAL" ), data_custo, Global.Orgao.id, 0 );
				else
				    custo = Funcao.getCustoMedioMaterial( acesso, qry3.getString( "ID_MATERIAL" ), data_custo, Global.Orgao.id );
				// em dezembro, o saldo é o do mês 1 do ano seguinte
				if(Util.extrairInteiro( mes ) ==12 ){
				    int mes_proximo = 01;
				    int ano_proximo = Util.extrairInteiro(ano)+1;
				    double saldo_material = 0;
				    // For December, the balance is read for month 1 of the next year, which
				    // matches the closing cost date.
				    saldo_material = Funcao.getSaldoMaterialConsolidadoDoacao( acesso, qry3.getString( "ID_MATERIAL" ), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr( ano_proximo ), false );
				     valor = saldo_material * custo;
				}else{
				    double saldo_material = 0;
				    // Reached only when mes is below 12, so mes + 1 stays a valid month of the
				    // same year.
				    saldo_material = Funcao.getSaldoMaterialConsolidadoDoacao( acesso, qry3.getString( "ID_MATERIAL" ), Global.id_estoque, Global.exercicio, Global.Orgao.id, ( mes + 1 ), ano, false );
				     valor = saldo_material * custo;
				}
				
				vl_total +=valor;
			    
			    }
		    
		     // Closing value is the sum over materials of the next-month balance times the cost at
		     // data_custo.
		     tab.setValor( vl_total );
		     
                // z is the expected closing value: opening plus entries minus exits. The variation
                // is the priced closing value minus z. For example, x 100, y 50 and exits 30 give
                // z 120, so a closing value of 125 yields a variation of 5.
                double z = (x + y) - qry_saida.getDouble( "SAIDA" );
		     tab.setVariacao( vl_total - z );
		      
		     lista.add(tab);
		 
	}
	
	return lista;    
    }
 
    /**
     * One report row. JRBeanCollectionDataSource reads these getters as bean properties, so
     * renaming a getter changes the field name the template must use. As a non-static inner class,
     * each instance keeps a reference to the enclosing report object.
     */
    public class Tabela{
	
	/**
	 * Code copied from ID_AUDESP of the sub-group that this row describes.
	 */
	private String id_audesp;
	private String nome;
	private double saldo_anterior;
	private double entrada;
	private double saida;
	private double valor;
	private double variacao;

	
	    /**
	 * @return the id_audesp
	 */
	public String getId_audesp() {
	    return id_audesp;
	}

	/**
	 * @param id_audesp the id_audesp to set
	 */
	public void setId_audesp(String id_audesp) {
	    this.id_audesp = id_audesp;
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




	public double getValor() {
	    return valor;
	}




	public void setValor(double valor) {
	    this.valor = valor;
	}




	public double getVariacao() {
	    return variacao;
	}




	public void setVariacao(double variacao) {
	    this.variacao = variacao;
	}

		
	
    }
}
