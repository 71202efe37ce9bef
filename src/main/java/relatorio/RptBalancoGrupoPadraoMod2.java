/*
 * Builds a monthly stock balance report per AUDESP group for the selected stock location, then
 * shows it in a JasperReports viewer or sends it straight to the printer. The constructor stores
 * the period and opens a progress dialog at once, so exibirRelatorio must follow to fill the
 * report and dispose the dialog. exibirRelatorio reads the organ header and stock name, calls
 * getRelatorio for the rows and fills the compiled report with them. getRelatorio runs a fixed
 * series of queries for each group: opening value, month entries and exits, closing value and
 * ledger balance. It stores the results in one Tabela bean per group.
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

public class RptBalancoGrupoPadraoMod2 {
	private Acesso acesso;
	private String cmd="";
	private String titulo = "";
	/**
	 * Month number 1 to 12; months 1 and 12 take special branches in getRelatorio: January merges
	 * the inventory value, and December rolls the cut-off over to the next year.
	 */
	private int mes = 0;
	/**
	 * Year as text; it is concatenated into date strings and SQL, and parsed as an integer for the
	 * December rollover.
	 */
	private String ano = "";
	private String subtitulo = "";
	/**
	 * Dialog with two bars: the main bar counts groups, and the second counts materials inside the
	 * current group's opening or closing loop.
	 */
	private DlgProgressoAlmox progress;
	/**
	 * True opens the filled report in a viewer window; false hides the progress dialog and prints
	 * without a printer selection dialog.
	 */
	private boolean ver_tela = true;
	private boolean saldoMaiorZero;
	private double vl_total;
	private double vl_total_anterior;
	
	private double vl_total_entrada;
	private double vl_total_saida;
	
	/**
	 * Stores the period and the output choice, then opens the progress dialog. The dialog is owned
	 * by the parent when the parent is a Frame or Dialog, and has no owner otherwise. titulo is
	 * the month text placed in the report heading.
	 */
	public RptBalancoGrupoPadraoMod2(Acesso a, Boolean visualizar, int mes, String ano, String titulo, Component parent) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.ano = ano;
		this.mes = mes;
		this.saldoMaiorZero = saldoMaiorZero;
		this.titulo = titulo;
		this.subtitulo = subtitulo;

		if ((parent instanceof Frame)) {
			this.progress = new DlgProgressoAlmox((Frame)parent);
		} else if ((parent instanceof Dialog)) {
			this.progress = new DlgProgressoAlmox((Dialog)parent, 0, 0);
		} else {
			this.progress = new DlgProgressoAlmox(null);
		}
		this.progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
		this.progress.setMinProgress(0);
		this.progress.setMinProgress1(0);
		this.progress.setVisible(true);
		// Painting through the dialog's own Graphics draws the warning label right away instead of
		// waiting for a later repaint.
		this.progress.update(this.progress.getGraphics());
	}

	/**
	 * Fills and shows the report. A failure while loading, filling, viewing or printing shows an
	 * error box and is logged; the progress dialog is disposed afterwards in either case.
	 */
	public void exibirRelatorio() {
		String cidade = null;
		String endereco = null;
		String setor = null;
		String estado = null;
		String orgao = null;
		String titulo_rel = null;
		String estoque = null;

		// Header data come from the organ row of Global.Orgao; only the first returned row is
		// read.
		String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
		ResultSet qry = this.acesso.getQuery(sql);
		byte[] brasao_bytes = null;
		try {
			qry.next();
			orgao = qry.getString(1);
			brasao_bytes = qry.getBytes(2);
			cidade = qry.getString(3);
			estado = qry.getString(4);
			endereco = qry.getString(5);
			// With titulo MARÇO the heading reads BALANÇO DO MÊS DE MARÇO/ followed by the year
			// text.
			titulo_rel = "BALANÇO DO MÊS DE "+(this.titulo)+"/"+(this.ano);

		} catch (Exception e) {
			System.out.println("Falha ao obter orgao. " + e);
		} finally {
			try {
				// Closing the statement releases the result set whether or not the read succeeded.
				qry.getStatement().close();
			} catch (Exception e) {
			}
		}
		// When no bytes are stored, the brasao parameter is taken from an icon with no image set.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes !=null)
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

		// Name of the selected stock location, passed to the report as the estoque parameter.
		String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "+Global.id_estoque;
		EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
		qry_estoque.next();
		estoque = qry_estoque.getString("NOME");		

		// One Tabela per group row; the bean data source reads each row through getters named
		// after the report's fields.
		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		Map parametros = new HashMap();
		parametros.put("orgao", orgao);
		parametros.put("brasao", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("exercicio", String.valueOf(Global.exercicio));
		parametros.put("titulo", titulo_rel);
		parametros.put("estoque",estoque);

		JasperPrint impressao = null;
		try {
			// Compiled report loaded from the classpath; the finally block closes the stream even
			// when filling throws.
			InputStream input = getClass().getResourceAsStream("/rpt/balancogrupoaudespmod2.jasper");
			try {
				impressao = JasperFillManager.fillReport(input, parametros, ds);
			} finally {
				if (input != null) {
					input.close();
				}
			}
			if (this.ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else
			{
				// The dialog is hidden before printing, and passing false to printReport skips the
				// printer selection dialog.
				progress.setVisible(false);
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", 0);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Pairs with the constructor, which showed the dialog.
		progress.dispose();
	}

	/**
	 * Returns one Tabela per AUDESP group, plus one row for materials whose group has no AUDESP
	 * group. Each row runs the opening, entry, exit, closing and ledger queries in that order. The
	 * second progress bar is reset before each per-material loop.
	 */
	public List getRelatorio() {
		double saldo_inventario=0;
		String data_custo="";
		String data_custo_ant="";
		String id_audesp="";
		int ano_g=0;
		int mes_g=0;

		List lista = new ArrayList();

		// The '99' row reads FROM the same table, so it appears only when the table has rows, and
		// UNION collapses its repeated copies into one. Its empty third column marks it as the
		// unclassified row in every later branch.
		String sql_audesp = " SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP  FROM ESTOQUE_GRUPO_AUDESP "+"UNION " +"select '99', 'MATERIAIS SEM CLASSIFICAÇÃO' ,'' FROM ESTOQUE_GRUPO_AUDESP";
		EddyDataSource.Query qry1 = this.acesso.newQuery(sql_audesp);

		this.progress.setMaxProgress(qry1.getRowCount());
		// With no group rows, the method returns an empty list and runs no other query.
		if (qry1.getRowCount() == 0) {
			return lista;
		}
		int i = 0;
		int t = 0;
		while (qry1.next()) {
			this.progress.setProgress(i);
			i++;

			Tabela tab = new Tabela();
			// For a real group, the first nine characters of its code become the plan account that
			// is matched in CONTABIL_PLANO_CONTA later; the unclassified row keeps '99'.
			if (!"99".equals(qry1.getString("ID_AUDESP"))){
				id_audesp = qry1.getString("ID_AUDESP").substring(0,9);
			}else
				id_audesp= qry1.getString("ID_AUDESP");

			// The full code is masked only for display in the row.
			tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##", qry1.getString("ID_AUDESP")));
			tab.setNome(qry1.getString("NOME"));

			// First day of the report month in yyyy-MM-dd form, with the month zero-padded (month
			// 3 gives -03-01). The opening query takes movements strictly before it.
			String data = this.ano + "-" + Util.formatarDecimal("00", this.mes) + "-" + "01";

			String sql_anterior = "";
			// Todas as SQLs filtram pelo Global.id_estoque, considerando somente as movimentacoes
			// do almoxarifado selecionado.
			if ("".equals(qry1.getString(3))){
				// For the unclassified row, LEFT JOIN plus IS NULL keeps materials whose group has
				// no AUDESP group. The other branch uses an INNER JOIN with equality on the row's
				// group id.
				sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"+
						"FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
						"    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
						"    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n" +
						"    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n" +
						"    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n" +
						"WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n" +
						"    AND GA.ID_GRUPOAUDESP is NULL \n" +
						"    AND M.DATA < " + Util.quotarStr(data)+"\n" +
						"    AND M.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
			}else{
				sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n" +
						"FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
						"    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
						"    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n" +
						"    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n" +
						"    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n" +
						"WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n" +
						"    AND GA.ID_GRUPOAUDESP = "+qry1.getString("ID_GRUPOAUDESP")+"\n"+
						"    AND M.DATA < " + Util.quotarStr(data)+"\n" +
						"    AND M.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
			}

			//dados do mes anterior
			EddyDataSource.Query qry_anterior = this.acesso.newQuery(sql_anterior);

			// Local total, reset for each group; the field with the same name is not touched here.
			double vl_total_anterior = 0;
			this.progress.setProgress1(0);
			t = 0;

			this.progress.setMaxProgress1(qry_anterior.getRowCount());
			while (qry_anterior.next()) {
				this.progress.setProgress1(t);
				t++;

				data_custo_ant = this.ano + "-" + Util.formatarDecimal("00", Integer.valueOf(this.mes)) + "-" + "01";
				// Unit cost as of the first of the month: weighted average when
				// Global.custoMedioPonderado is set, simple average otherwise.
				double custo = Global.custoMedioPonderado
						? Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id, 0)
						: Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id);

				double saldo_material_anterior = 0;
				// Balance quantity for the report month and year, consolidated for the selected
				// stock.
				saldo_material_anterior = Funcao.getSaldoMaterialConsolidado(acesso, qry_anterior.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.mes, this.ano, false);

				double valor_anterior =  saldo_material_anterior * custo;

				// Materials with zero or negative value add nothing to the opening total.
				if (valor_anterior <= 0) {
					continue;
				}
				vl_total_anterior = vl_total_anterior + valor_anterior;
			}
			// The inventory value is looked up only for real groups; the unclassified row gets
			// zero.
			if (!"".equals(qry1.getString(3))) {
				saldo_inventario = Funcao.getSaldoGrupoInventarioVl(acesso, qry1.getString("ID_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.ano, false, "G");
			} else {
				saldo_inventario = 0;
			}

			double x = 0;
			// In January the year's inventory value is added to the opening balance and taken out
			// of purchase entries, so the month's total does not change. Example: inventory 500,
			// prior value 100 and purchases 800 give an opening of 600 and purchases of 300.
			if (this.mes == 1) {
				x = saldo_inventario + vl_total_anterior;
			} else {
				x = vl_total_anterior;
			}
			tab.setSaldo_anterior(x);
			double saldo_anterior = vl_total_anterior;
			//fim/dados do mes anterior


			//entradas
			String sql_ent_compra = null;
			// Purchase entries: movements with ENTRADA S or R whose TIPO is neither D nor F, in
			// the report month and year.
			if ("".equals(qry1.getString(3))) {
				sql_ent_compra = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
						" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
						" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
						" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
						" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
						" WHERE " +
						" GA.ID_GRUPOAUDESP is NULL " +
						" AND EMO.ENTRADA IN ('S', 'R') " +
						" AND EMO.TIPO NOT IN ('D','F') " +
						" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano +
						" AND EMO.ID_ESTOQUE = " +Util.extrairStr(Global.id_estoque);
			}else{
				sql_ent_compra = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
						" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
						" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
						" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
						" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
						" WHERE " +
						" GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+" AND EMO.ENTRADA IN ('S', 'R') " +
						" AND EMO.TIPO NOT IN ('D','F') " +
						" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano +
						" AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
			}
			EddyDataSource.Query qry_ent_compra = this.acesso.newQuery(sql_ent_compra);
			// An aggregate SUM without GROUP BY always yields one row, even when no movement
			// matches.
			qry_ent_compra.next();

			double y_compra= 0;
			if (this.mes == 1) {
				y_compra = qry_ent_compra.getDouble("ENTRADA") - saldo_inventario;
			} else {
				y_compra = qry_ent_compra.getDouble("ENTRADA");
			}

			tab.setEnt_compra(y_compra);

			String sql_ent_doacao = null;
			// Donation entries: the same ENTRADA flags with TIPO D.
			if ("".equals(qry1.getString(3))) {
				sql_ent_doacao = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
						" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
						" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
						" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
						" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
						" WHERE " +
						" GA.ID_GRUPOAUDESP is NULL " +
						" AND EMO.ENTRADA IN ('S', 'R') " +
						" AND EMO.TIPO IN ('D') " +
						" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano +
						" AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
			}else{
				sql_ent_doacao = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
						" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
						" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
						" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
						" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
						" WHERE " +
						" GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+" AND EMO.ENTRADA IN ('S', 'R') " +
						" AND EMO.TIPO IN ('D') " +
						" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano +
						" AND EMO.ID_ESTOQUE = " +Util.extrairStr(Global.id_estoque) ;
			}
			EddyDataSource.Query qry_ent_doacao = this.acesso.newQuery(sql_ent_doacao);
			double y_doacao= 0;
			if (qry_ent_doacao.next()) {
				y_doacao = qry_ent_doacao.getDouble("ENTRADA");
			}
			tab.setEnt_doacao(y_doacao);
			//fim/entradas

			//saidas
			String sql_saida = null;
			// Consumption exits: ENTRADA N or T, excluding TIPO D and V.
			if ("".equals(qry1.getString(3))) {
				sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
						" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
						" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
						" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
						" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
						" WHERE " +
						" GA.ID_GRUPOAUDESP is NULL " +
						" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +" AND EMO.ENTRADA IN ('N', 'T') "+
						" AND EMO.TIPO NOT IN ('D', 'V') "+
						" AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano +
						" AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

			}else{
				sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
						" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
						" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
						" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
						" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
						" WHERE " +
						" GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+
						" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +" AND EMO.ENTRADA IN ('N', 'T') "+
						" AND EMO.TIPO NOT IN ('D', 'V') "+
						" AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano +
						" AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
			}
			System.out.println(sql_saida);
			EddyDataSource.Query qry_saida = this.acesso.newQuery(sql_saida);
			double vl_consumo= 0;
			if (qry_saida.next()) {
				vl_consumo = qry_saida.getDouble("SAIDA");
			}

			tab.setSaida_consumo(vl_consumo);
			//fim/saidas

			String sql_saida_devolucao = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
					" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
					" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
					" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
					" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
					" WHERE "+((("".equals(qry1.getString(3))))?" GA.ID_GRUPOAUDESP is NULL ":(" GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP"))) +
					" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +" AND EMO.ENTRADA IN ('S', 'R') "+
					" AND EMO.TIPO IN ('V') "+
					" AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano +
					" AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

			System.out.println(sql_saida_devolucao);
			// Returns: movements with ENTRADA S or R and TIPO V. Here the WHERE clause chooses
			// between IS NULL and equality inline, where the other queries use separate branches.
			EddyDataSource.Query qry_saida_devolucao = this.acesso.newQuery(sql_saida_devolucao);
			double vl_devolucao= 0;
			if (qry_saida_devolucao.next()) {
				vl_devolucao = qry_saida_devolucao.getDouble("SAIDA");
			}

			tab.setSaida_devolucao(vl_devolucao);

			// Net consumption is consumption minus returns; for example, 200 consumed and 20
			// returned give 180.
			tab.setSaida_deduz(vl_consumo-vl_devolucao);

			// Donation exits: ENTRADA N or T with TIPO D.
			String sql_saida_doacao = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
					" INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
					" INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
					" LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
					" LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
					" WHERE "+((("".equals(qry1.getString(3))))?" GA.ID_GRUPOAUDESP is NULL ":(" GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP"))) +
					" AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +" AND EMO.ENTRADA IN ('N', 'T') "+
					" AND EMO.TIPO IN ('D') "+
					" AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano+
					" AND EMO.ID_ESTOQUE = "+ Util.extrairStr(Global.id_estoque)
					;

			System.out.println(sql_saida_doacao);
			EddyDataSource.Query qry_saida_doacao = this.acesso.newQuery(sql_saida_doacao);
			double vl_doacao= 0;
			if (qry_saida_doacao.next()) {
				vl_doacao = qry_saida_doacao.getDouble("SAIDA");
			}

			tab.setSaida_doacao(vl_doacao);

			// The cut-off is the first day of the following month. December rolls over to January
			// of the next year, because month 13 would not be a valid date.
			if (this.mes == 12) {
				int ano_p = Util.extrairInteiro(this.ano)+1;
				data_custo = ano_p + "-" + "01" + "-" + "01";
			} else {
				data_custo = this.ano + "-" + Util.formatarDecimal("00", Integer.valueOf(this.mes+1)) + "-" + "01";
			}

			//saldofinal
			String sql3 = "";
			if ("".equals(qry1.getString(3))) {
				sql3 = "SELECT DISTINCT I.ID_MATERIAL \n" +
						"FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
						"    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
						"    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n" +
						"    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n" +
						"    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n" +
						"WHERE GA.ID_GRUPOAUDESP IS NULL \n" +
						"    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n" +
						"    AND M.DATA < " + Util.quotarStr(data_custo)+"\n" +
						"    AND M.ID_ESTOQUE = "+Global.id_estoque;
			}else{
				sql3 = "SELECT DISTINCT I.ID_MATERIAL \n" +
						"FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
						"    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
						"    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n" +
						"    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n" +
						"    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n" +
						"WHERE GA.ID_GRUPOAUDESP = "+qry1.getString("ID_GRUPOAUDESP")+"\n" +
						"    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n" +
						"    AND M.DATA < " + Util.quotarStr(data_custo)+"\n" +
						"    AND M.ID_ESTOQUE = "+Global.id_estoque;
			}

			// Materials moved before the cut-off, for the same group and stock.
			EddyDataSource.Query qry3 = this.acesso.newQuery(sql3);

			double vl_total = 0;
			this.progress.setProgress1(0);
			t = 0;
			this.progress.setMaxProgress1(qry3.getRowCount());
			while (qry3.next()) {
				this.progress.setProgress1(t);
				t++;

				double custo = Global.custoMedioPonderado
						? Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, 0)
						: Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id);
				double valor=0;

				// December asks for the balance of month 1 of the next year, and other months ask
				// for mes+1, matching the cut-off date above.
				if (Util.extrairInteiro(this.mes) == 12) {
					int mes_proximo = 1;
					int ano_proximo = Util.extrairInteiro(this.ano)+1;
					double saldo_material=0;

					saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id , mes_proximo, Util.extrairStr(ano_proximo), false);
					valor = saldo_material* custo ;
				} else {
					double saldo_material=0;

					saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.mes+1, this.ano, false);
					valor = saldo_material* custo ;

				}
				// Negative values are clamped to zero, so, like the skip in the opening loop, they
				// add nothing.
				if (valor < 0.0) {
					valor = 0.0;
				}
				vl_total = vl_total + valor;
			}
			tab.setValor(vl_total);

			// Expected closing value: opening plus purchase and donation entries, minus
			// consumption and donation exits; returns are not part of it. Example: 600 + 300 + 50
			// - (200 + 30) = 720, so a computed closing of 700 gives a variacao of -20.
			double z =  x + y_compra + y_doacao - (vl_consumo+vl_doacao);

			tab.setVariacao(vl_total-z);


			double vl_contabil = 0;
			// Ledger balance for the month: debits minus credits posted to plan account id_audesp
			// for this organ, with the report year used as the exercise.
			String sql_contabil = 	"SELECT sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO FROM CONTABIL_RAZAO R \n" +
					"INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO \n" +
					"WHERE R.ID_EXERCICIO = "+this.ano+
					" AND R.ID_ORGAO IN ("+Util.quotarStr(Global.Orgao.id)+")"+"\n"+
					"AND P.ID_PLANO = "+Util.quotarStr(id_audesp)+
					" AND R.MES = "+this.mes ;

			System.out.println("SQL CONTABIL = "+sql_contabil);
			EddyDataSource.Query qry_contabil = this.acesso.newQuery(sql_contabil);
			// If no row comes back, vl_contabil stays zero.
			if (qry_contabil.next()) {
				vl_contabil = qry_contabil.getDouble(1) - qry_contabil.getDouble(2);
			}

			tab.setVl_contabil(vl_contabil);
			// Difference between the computed closing value and the ledger balance.
			tab.setDiferenca(vl_total-vl_contabil);

			lista.add(tab);
		}


		return lista;
	}
	/**
	 * Report row bean, one per group. getRelatorio fills it only through setters, and the bean
	 * data source reads it through getters, so getter names must match the report's field names.
	 * As an inner class, each instance belongs to an enclosing report object.
	 */
	public class Tabela{
		private String id_audesp;
		private String nome;

		/**
		 * Opening value, including the inventory value when the month is January.
		 */
		private double saldo_anterior;
		/**
		 * Purchase entries; in January the inventory value has been subtracted, so this can be
		 * negative.
		 */
		private double ent_compra;
		private double ent_doacao;

		/**
		 * Returns, subtracted from consumption in saida_deduz but not from the expected closing
		 * value.
		 */
		private double saida_devolucao;
		private double saida_consumo;
		/**
		 * Consumption minus returns.
		 */
		private double saida_deduz;
		private double saida_doacao;

		/**
		 * Closing value: each material's next-month balance times its cost at the cut-off date,
		 * with negative values counted as zero.
		 */
		private double valor;
		/**
		 * Closing value minus the expected closing value.
		 */
		private double variacao;

		/**
		 * Ledger debits minus credits for the group's account in the report month.
		 */
		private double vl_contabil;
		/**
		 * Closing value minus the ledger value.
		 */
		private double diferenca;
		
		public double getDiferenca() {
			return diferenca;
		}
		public void setDiferenca(double diferenca) {
			this.diferenca = diferenca;
		}
		public double getVl_contabil() {
			return vl_contabil;
		}
		public void setVl_contabil(double vl_contabil) {
			this.vl_contabil = vl_contabil;
		}
		public double getEnt_compra() {
			return ent_compra;
		}
		public void setEnt_compra(double ent_compra) {
			this.ent_compra = ent_compra;
		}
		public double getEnt_doacao() {
			return ent_doacao;
		}
		public void setEnt_doacao(double ent_doacao) {
			this.ent_doacao = ent_doacao;
		}
		public double getSaida_consumo() {
			return saida_consumo;
		}
		public void setSaida_consumo(double saida_consumo) {
			this.saida_consumo = saida_consumo;
		}
		public double getSaida_deduz() {
			return saida_deduz;
		}
		public void setSaida_deduz(double saida_deduz) {
			this.saida_deduz = saida_deduz;
		}
		public double getSaida_devolucao() {
			return saida_devolucao;
		}
		public void setSaida_devolucao(double saida_devolucao) {
			this.saida_devolucao = saida_devolucao;
		}
		public double getSaida_doacao() {
			return saida_doacao;
		}
		public void setSaida_doacao(double saida_doacao) {
			this.saida_doacao = saida_doacao;
		}
		public String getId_audesp() {
			return id_audesp;
		}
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
