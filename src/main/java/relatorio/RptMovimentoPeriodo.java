/*
 * Builds a Jasper report of material movement over a period, then either shows it on screen or
 * sends it to the printer. The constructor stores the filters and opens a progress dialog.
 * exibirRelatorio reads the organ's header data and resolves labels for the stock, destination and
 * supplier. It then calls getRelatorio, which runs the caller's material query and, for each row,
 * sums entries and exits with further queries into a Tabela bean. The beans are filled into
 * /rpt/movimentoperiodo.jasper, and the progress dialog opened in the constructor is disposed at
 * the end of exibirRelatorio.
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

public class RptMovimentoPeriodo {	

	private Acesso acesso;
	private String cmd = "";	
	private String periodo = "";
	private int mes = 0;
	private String ano = "";
	/**
	 * Complete SELECT that getRelatorio runs unchanged; each row must provide the ID_MATERIAL,
	 * MATERIAL, UNIDADE, ID_REAL and GRUPO columns.
	 */
	private String sql_material = "";
	private String subtitulo = "";
	/**
	 * Both dates are pasted unquoted into a BETWEEN clause, so they must already be valid SQL date
	 * literals when passed in.
	 */
	private String dtinicial = "";
	private String dtfinal = "";
	/**
	 * An empty string means no filter; equals is called on both ids, so neither may be null.
	 */
	private String id_destino = "";
	private String id_fornecedor = "";
	private DlgProgresso progress;
	private boolean ver_tela = true;
	private boolean saldoMaiorZero;
	/**
	 * Only whether this is zero or positive is used: 0 means all stocks, and a positive value
	 * filters by Global.id_estoque, not by this number.
	 */
	private int cod_estoque;
	
	/**
	 * Shows the progress dialog right away, before any query runs, so the user sees feedback
	 * during the slow report build.
	 */
	public RptMovimentoPeriodo(
			Acesso acessoInicial, boolean visualizar, String sql_material, String dtinicial, String dtfinal, String periodo, String id_destino, String id_fornecedor, Component parent, int cod_estoque) {

		acesso = acessoInicial;
		ver_tela = visualizar;
		this.dtinicial = dtinicial;
		this.dtfinal = dtfinal;
		this.sql_material = sql_material;
		this.id_destino = id_destino;
		this.id_fornecedor = id_fornecedor;
		this.periodo = periodo;
		this.cod_estoque = cod_estoque;
		
		// configura a janela de progresso.
		if (parent instanceof Frame) {
			progress = new DlgProgresso((Frame)parent);
		}
		else if (parent instanceof Dialog) {
			progress = new DlgProgresso((Dialog)parent,0,0);
		}
		else {
			progress = new DlgProgresso(null);
		}		
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog synchronously, because the queries that follow run on the same thread
		// and would otherwise delay the repaint.
		progress.update(progress.getGraphics());
		
	}

	/**
	 * Collects header parameters, builds the bean list through getRelatorio and fills the report;
	 * exceptions from the fill are shown in a message box and not rethrown.
	 */
	public void exibirRelatorio() {	
		
		String cidade = null;
		String endereco = null;
		String setor = null;
		String estado = null;
		
		//Obtém os dados do órgão. 
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO " 
			+ "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);			
		
		ResultSet qry = acesso.getQuery(sql);
		
		String orgao = null;
		String titulo_rel = null;
		byte[] brasao_bytes = null; 
		
		try {
			// Only the first row is read; if the organ is missing, the getters throw, the catch
			// logs it, and the report is still filled with null header values.
			qry.next();
			orgao = qry.getString(1);
			brasao_bytes = qry.getBytes(2);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			endereco = qry.getString(5);
			
			titulo_rel = "MOVIMENTAÇÃO NO PERÍODO DE " + periodo;
		}
		catch (Exception e) {
			System.out.println("Falha ao obter orgao. "+ e);
		}
		finally {
			try {
				qry.getStatement().close();
			} catch (Exception e) { }
		}
		
		// Starts as an empty icon so a brasao parameter is always put, even when the organ has no
		// stored image.
		ImageIcon brasao = new ImageIcon(); 
		
		if (brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}
		
		// Produces text such as "name - date" for the report footer.
		String usuario_data = Global.Usuario.nome + " - ";
		
		usuario_data += Util.parseSqlToBrDate(new Date());
		
		String estoque = null;
		String sql_estoque = "";
		
		// A positive cod_estoque makes the label come from the stock named by Global.id_estoque.
		if (this.cod_estoque == 0){
			estoque = "TODOS OS ESTOQUES";						
		} else {
			sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
			EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
			qry_estoque.next();
			estoque = qry_estoque.getString("NOME");
		}
		
		String nome_destino = "";
		if (id_destino.equals("")){	
			nome_destino = "";
		} else {
			String sql_destino = "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = " + Util.quotarStr(id_destino); 
			EddyDataSource.Query qry_destino  = acesso.newQuery(sql_destino);
			qry_destino.next();
			
			// Yields "DESTINO: id - name"; an unmatched id makes the getters run on a query with
			// no row.
			nome_destino = "DESTINO: " + qry_destino.getString(1) + " - " + qry_destino.getString(2);
		}
		
		String nome_fornecedor = "";
		if (id_fornecedor.equals("")){	
			nome_fornecedor = "";
		} else {
			String sql_fornecedor = "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR WHERE ID_FORNECEDOR = " + Util.quotarStr(id_fornecedor) + " AND ID_ORGAO = " + Util.quotarStr(Global.Orgao.id); 
			EddyDataSource.Query qry_fornecedor  = acesso.newQuery(sql_fornecedor);
			qry_fornecedor.next();
			
			nome_fornecedor = "FORNECEDOR: " + qry_fornecedor.getString(1) + " - " + qry_fornecedor.getString(2);
		}
		
		String msg = "";
		// When both a supplier and a destination are given, no branch matches and the warning
		// stays empty.
		if (id_fornecedor.equals("") && id_destino.equals("")) {
			msg = "";
		} else if(!id_fornecedor.equals("") && id_destino.equals("")){
			msg = "*** Atenção! Este relatório, leva em conta somente as entradas do fornecedor selecionado! ***\n" +
			      "                 *** Valor total do material calculado por custo médio! *** ";
			} else if (id_fornecedor.equals("") && !id_destino.equals("")){
				msg = "*** Atenção! Este relatório, leva em conta somente as saídas do destino selecionado! ***";
			}
		
		// Runs after the header lookups; for large material lists this is where nearly all the
		// time goes.
		List lista = this.getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		//chamada para o relatório jasper
		Map parametros = new HashMap();
		
		parametros.put("orgao", orgao);
		parametros.put("brasao", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("exercicio", String.valueOf(Global.exercicio));
		parametros.put("titulo", titulo_rel);
		parametros.put("estoque", estoque);
		parametros.put("destino", nome_destino);
		parametros.put("fornecedor", nome_fornecedor);
		parametros.put("msg", msg);
				
		JasperPrint impressao = null;
		InputStream input = null;
		try {
			input = this.getClass().getResourceAsStream("/rpt/movimentoperiodo.jasper");
			impressao = JasperFillManager.fillReport(input, parametros, ds);
			
			if (ver_tela) {
				// exibe o relatório.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			}
			else {				
				// imprime o relatório.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}			
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		} finally {
			if (input != null) {
				try { input.close(); } catch (Exception ex) { }
			}
		}
		
		// Reached after the viewer opens (it is non-modal), after printing, or after a caught
		// failure, so the dialog is always closed here.
		progress.dispose();
	}	
	
	/**
	 * For each material row it runs an entry sum and an exit sum in the period, totals of both for
	 * all dates, and a stock-name lookup, plus the cost call. That makes several queries per
	 * material, so time grows with the row count.
	 */
	public List getRelatorio(){
		
		List lista = new ArrayList();
		
		EddyDataSource.Query qry = acesso.newQuery(sql_material);
		// The row count becomes the progress maximum, and the loop below advances one step per
		// material.
		progress.setMaxProgress(qry.getRowCount());
		
		//verificação do select
		if (qry.getRowCount() == 0){
			return lista;
		}
		
		int i = 0;
		
		while (qry.next()){	
			
			progress.setProgress(i);
			i++;
						
			Tabela tab = new Tabela();					
			
			// The raw id is formatted with the ###.#### mask before it reaches the report.
			tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));	
			tab.setNome(qry.getString("MATERIAL"));	
			tab.setUnidade(qry.getString("UNIDADE"));			
			tab.setGrupo(qry.getString("ID_REAL") + " - " + qry.getString("GRUPO"));			
			
			// Movements flagged S or R count as entries for this organ and material; this part has
			// no date or supplier filter and is reused for the all-time total.
			String sql_entrada_p1 = 
				" SELECT SUM(MI.QUANTIDADE) AS ENTRADA " +
				" FROM ESTOQUE_MOVIMENTO_ITEM MI " +
				" INNER JOIN " +
				" ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO " + 
				" WHERE ENTRADA IN ('S', 'R') " +
				" AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND MI.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL"));
			
			
			if (cod_estoque > 0){
				sql_entrada_p1 += " AND MI.ID_ESTOQUE = " + Util.quotarStr(Global.id_estoque);
			}
			
			String sql_entrada_p2 =
				" AND MO.DATA BETWEEN " + dtinicial + " AND " + dtfinal;
					
			String sql_entrada_p3 = "";
			
			// The supplier filter narrows only entries, matching the warning text built in
			// exibirRelatorio.
			if (!id_fornecedor.equals("")) {
				sql_entrada_p3 = " AND MO.ID_FORNECEDOR = " + Util.quotarStr(id_fornecedor) + " AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id); 
			}
			
			
			
			String sql_entrada = sql_entrada_p1 + sql_entrada_p2 + sql_entrada_p3;
			
			EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);
			qry_entrada.next();
			qry_entrada.getDouble("ENTRADA");
			double y = 0;			
			y = qry_entrada.getDouble("ENTRADA");
			tab.setEntrada(y);
			
			// controla o total da entrada.
			EddyDataSource.Query qry_entrada_total = acesso.newQuery(sql_entrada_p1);
			qry_entrada_total.next();
			
			// Movements flagged N or T count as exits.
			String sql_saida_p1 =
				" SELECT SUM(MI.QUANTIDADE) AS SAIDA " +
				" FROM ESTOQUE_MOVIMENTO_ITEM MI " +
				" INNER JOIN " +
				" ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO " + 
				" WHERE ENTRADA IN ('N', 'T') " +
				" AND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + 				
				" AND MI.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL"));
			
			if (cod_estoque > 0){
				sql_saida_p1 += " AND MI.ID_ESTOQUE = " + Util.quotarStr(Global.id_estoque);
			}
			
			String sql_saida_p2 =
				" AND MO.DATA BETWEEN " + dtinicial + " AND " + dtfinal;			
			
			String sql_saida_p3 = "";
			
			// The destination filter narrows only exits.
			if (!id_destino.equals("")) {
				sql_saida_p3 = " AND MO.ID_DESTINO = " + Util.quotarStr(id_destino); 
			}
			
						
			String sql_saida = sql_saida_p1 + sql_saida_p2 + sql_saida_p3;
			
			EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
			qry_saida.next();
			qry_saida.getDouble("SAIDA");			
			tab.setSaida( qry_saida.getDouble("SAIDA") );	
			
			// controla o total da saida.
			EddyDataSource.Query qry_saida_total = acesso.newQuery(sql_saida_p1);
			qry_saida_total.next();
			
			// The balance ignores the period and the supplier or destination: for example, 100
			// entered in total minus 30 exited in total gives 70.
			double saldo_atual = qry_entrada_total.getDouble(1) - qry_saida_total.getDouble(1);
			tab.setSaldo_atual(saldo_atual);
			
			// Global.custoMedioPonderado chooses the weighted-average or the plain average cost
			// for this material and organ.
			double custo = (Global.custoMedioPonderado) ? 
					Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id, 0)
					: Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id);
			
			// For example, a balance of 70 at a cost of 2.50 gives 175.
			double valor = saldo_atual * custo;
			
			tab.setValor(valor);
			
			// The name is looked up by Global.id_estoque on every row, whatever cod_estoque is, so
			// each row gets the same stock name.
			String sql3 = "SELECT NOME FROM ESTOQUE " +
			"WHERE ID_ESTOQUE = " + Global.id_estoque ;	
		
			EddyDataSource.Query qry3 = acesso.newQuery(sql3);
			qry3.next();
			
			tab.setEstoque(qry3.getString("NOME"));				
			
			lista.add(tab);			
		}
		
		return lista;
	}	
	
	/**
	 * A bean read by JRBeanCollectionDataSource through its getters, so the property names must
	 * match the field names used in the report template.
	 */
	public class Tabela {
		private String id_material;
		private String nome;
		private String grupo;
		private String unidade;
		private double entrada;
		private double saida;
		private double saldo_atual;
		private double valor;
		/**
		 * The getter and setter expose this field as the property "estoque", despite the capital
		 * letter in the field name.
		 */
		private String Estoque;
		
		
		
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
		public String getEstoque() {
			return Estoque;
		}
		public void setEstoque(String estoque) {
			Estoque = estoque;
		}
		public String getGrupo() {
			return grupo;
		}
		public void setGrupo(String grupo) {
			this.grupo = grupo;
		}
		public String getUnidade() {
			return unidade;
		}
		public void setUnidade(String unidade) {
			this.unidade = unidade;
		}		

	}


}
