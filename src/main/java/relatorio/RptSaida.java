/*
 * Builds and shows or prints a report of stock exits for the current stock and exercise, filled
 * from the compiled template /rpt/saida.jasper. The constructor opens a progress dialog at once,
 * so exibirRelatorio must follow: it reads the organ header row, calls getRelatorio for the detail
 * beans, fills the template and then disposes the dialog. getRelatorio sets the dialog's range and
 * advances it as rows are read. Each detail row becomes one Tabela bean, which the template reads
 * through its getters.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.Statement;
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

public class RptSaida {

	private Acesso acesso;
	private DlgProgresso progress;
	/**
	 * Chooses the output in exibirRelatorio: true opens an on-screen viewer, false sends the
	 * report straight to the printer.
	 */
	private Boolean ver_tela = true;

	public RptSaida(Acesso a, Boolean visualizar) {
		this.acesso = a;
		this.ver_tela = visualizar;

		// The dialog stays open through exibirRelatorio and is disposed only at its end, so the
		// constructor and exibirRelatorio are meant to be called as a pair.
		progress = new DlgProgresso(null);
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		progress.update(progress.getGraphics());
	}

	public void exibirRelatorio() {
		String sql;

		String cidade = null;
		String endereco = null;
		String setor = null;
		String estado = null;
		String orgao = null;

		sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+ Util.quotarStr(Global.Orgao.id);

		ResultSet qry = acesso.getQuery(sql);

		byte[] brasao_bytes = null;

		// If the organ row is missing or any read fails, the exception is only logged and the
		// header values stay null, so the report is still generated with empty header fields.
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
			try {
				Statement st = qry.getStatement();
				qry.close();
				if (st != null) st.close();
			} catch (Exception e) {
			}
		}

		// With no crest bytes the icon keeps no image, so the "brasao" parameter below is null
		// rather than a blank picture.
		ImageIcon brasao = new ImageIcon();
		if (brasao_bytes != null) {
			brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
		}

		String usuario_data = Global.Usuario.nome + " - ";
		usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

		Map parametros = new HashMap();
		parametros.put("orgao", orgao);
		parametros.put("brasao", brasao.getImage());
		parametros.put("empresa", Global.getRodape());
		parametros.put("usuario_data", usuario_data);
		parametros.put("exercicio", String.valueOf(Global.exercicio));

		// The template stream is closed in the inner finally even when filling fails. Any failure
		// in filling, viewing or printing is shown to the user in one error dialog and logged.
		JasperPrint impressao = null;
		try {
			InputStream input = this.getClass().getResourceAsStream("/rpt/saida.jasper");
			try {
				impressao = JasperFillManager.fillReport(input, parametros, ds);
			} finally {
				if (input != null) input.close();
			}
			if (ver_tela) {
				// The false flag keeps the application running when the viewer window is closed.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				progress.setVisible(false);
				// Passing false prints without showing a print dialog. The progress dialog is
				// hidden first so it does not cover the printer output.
				JasperPrintManager.printReport(impressao, false);
			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		}
		// Runs after both output paths and after a caught failure, so the dialog opened by the
		// constructor is always released here.
		progress.dispose();
	}

	public List getRelatorio() {
		List lista = new ArrayList();
		Tabela tab;

		// Sums VL_TOTAL of the movement items for each movement, grouped by its first five
		// columns, and keeps only movements whose ENTRADA is N or T. It is filtered to the global
		// stock and exercise and sorted by date.
		String sql = "SELECT M.DATA, M.ID_RCMS, D.NOME, M.DOCUMENTO, M.RECEBEDOR, SUM(I.VL_TOTAL) AS VL_TOTAL\n"
				+ "FROM ESTOQUE_MOVIMENTO M\n"
				+ "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
				+ "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n"
				+ "WHERE M.ENTRADA IN ('N', 'T') AND M.ID_ESTOQUE = " + Global.id_estoque

				+ " AND M.ID_EXERCICIO = " + Global.exercicio+" GROUP BY 1,2,3,4,5\n"
				+ "ORDER BY 1";

		EddyDataSource.Query qry = this.acesso.newQuery(sql);

		// The bar's range equals the row count. An empty result returns the empty list, which
		// fills the template with no detail rows.
		progress.setMaxProgress(qry.getRowCount());
		if (qry.getRowCount() == 0) {
			return lista;
		}

		int i = 0;
		while (qry.next()) {
			// Progress is set before the counter moves on, so with 3 rows the bar shows 0, 1 and
			// 2.
			progress.setProgress(i);
			i = i + 1;

			tab = new Tabela();
			// DATA is stored as the raw text from the query, with no date conversion.
			tab.setData(qry.getString("DATA"));
			tab.setId_rcms(qry.getInt("ID_RCMS"));
			tab.setDestino(qry.getString("NOME"));
			tab.setDoc(qry.getString("DOCUMENTO"));
			tab.setRecebedor(qry.getString("RECEBEDOR"));
			tab.setVl_total(qry.getDouble("VL_TOTAL"));

			lista.add(tab);
		}

		return lista;

	}

	/**
	 * JavaBean read by JRBeanCollectionDataSource. Each getter name must match a field in the
	 * template, for example vl_total through getVl_total.
	 */
	public class Tabela {

		private String data;
		private int id_rcms;
		private String destino;
		private String doc;
		private String recebedor;
		private double vl_total;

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

		public String getDestino() {
			return destino;
		}

		public void setDestino(String destino) {
			this.destino = destino;
		}

		public String getDoc() {
			return doc;
		}

		public void setDoc(String doc) {
			this.doc = doc;
		}

		public String getRecebedor() {
			return recebedor;
		}

		public void setRecebedor(String recebedor) {
			this.recebedor = recebedor;
		}

		public double getVl_total() {
			return vl_total;
		}

		public void setVl_total(double vl_total) {
			this.vl_total = vl_total;
		}

	}

}
