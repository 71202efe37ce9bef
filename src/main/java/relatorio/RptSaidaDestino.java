/*
 * Builds and shows or prints a report of stock exits from an SQL text the caller supplies, filled
 * from the compiled template /rpt/saidadestino.jasper. The constructor stores that SQL and opens a
 * progress dialog owned by the caller's window. exibirRelatorio must follow: it reads the organ
 * header row, calls getRelatorio, fills the template and then disposes the dialog. getRelatorio
 * runs the stored SQL, drives the dialog's progress and turns each row into a Tabela bean.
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

public class RptSaidaDestino {
	private Acesso acesso;
	/**
	 * Holds the caller's query. getRelatorio runs it as given, so it must return the columns
	 * DESTINO, DATA, VL_TOTAL, ID_RCMS, DOCUMENTO and RECEBEDOR.
	 */
	private String cmd = "";
	private DlgProgresso progress;
	private Boolean ver_tela = true;
	

	public RptSaidaDestino(Acesso a, Boolean visualizar, String sql, String tipo, Component parent) {
		this.acesso = a;
		this.ver_tela = visualizar;
		this.cmd = sql;

		// The dialog is owned by the caller's Frame or Dialog when there is one, so it stays with
		// that window. Any other component, including null, gives a dialog with no owner.
		if (parent instanceof Frame)
			progress = new DlgProgresso((Frame) parent);
		else if (parent instanceof Dialog) {
			progress = new DlgProgresso((Dialog) parent, 0, 0);
		} else {
			progress = new DlgProgresso((Frame)null);
		}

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

		// A missing organ row or a failed read is only logged. The header values then stay null
		// and the report is still built.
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
				// The null check avoids a failure while closing when getQuery gave no result set.
				// A failure while closing is logged, not rethrown.
				if (qry != null) {
					Statement st = qry.getStatement();
					qry.close();
					if (st != null)
						st.close();
				}
			} catch (Exception e) {
				System.out.println("Falha ao fechar consulta do orgao. " + e);
			}
		}

		// Without crest bytes the icon has no image, and the "brasao" parameter becomes null.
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

		JasperPrint impressao = null;
		InputStream input = null;
		// Filling, viewing and printing share one handler: any failure shows an error dialog and
		// is logged. The finally block then closes the template stream in every case.
		try {
				input = this.getClass().getResourceAsStream("/rpt/saidadestino.jasper");
				impressao = JasperFillManager.fillReport(input, parametros, ds);

			if (ver_tela) {
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			} else {
				progress.setVisible(false);
				// False skips the print dialog. The progress window is hidden first so it does not
				// sit over the print.
				JasperPrintManager.printReport(impressao, false);

			}
		} catch (Exception e) {
			JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
		} finally {
			try {
				if (input != null)
					input.close();
			} catch (Exception e) {
				System.out.println("Falha ao fechar relatorio. " + e);
			}
		}
		// Reached on every path, including after a caught failure, so the dialog from the
		// constructor is released.
		progress.dispose();
	}

	public List getRelatorio() {
		List lista = new ArrayList();
		Tabela tab;

		EddyDataSource.Query qry = this.acesso.newQuery(cmd);

		// The bar's range is the row count. Zero rows returns the empty list, and the template is
		// filled with no detail rows.
		progress.setMaxProgress(qry.getRowCount());
		if (qry.getRowCount() == 0) {
			return lista;
		}

		int i = 0;
		while (qry.next()) {
			progress.setProgress(i);
			i = i + 1;

			tab = new Tabela();
			tab.setDestino(qry.getString("DESTINO"));
			// Unlike the plain exit report, DATA is passed through Util.parseSqlToBrDate, so the
			// bean holds the converted text and not the raw column value.
			tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
			tab.setVl_total(qry.getDouble("VL_TOTAL"));
			tab.setId_rcms(qry.getInt("ID_RCMS"));
			tab.setDoc(qry.getString("DOCUMENTO"));
			tab.setRecebedor(qry.getString("RECEBEDOR"));
			lista.add(tab);
		}

		return lista;

	}

	/**
	 * Bean read by JRBeanCollectionDataSource through its getters. The template's field names must
	 * match these property names, for example destino through getDestino.
	 */
	public class Tabela {

		private String destino;
		private String data;
		private int id_rcms;
		private String doc;
		private double vl_total;
		private String recebedor;

		public String getDestino() {
			return destino;
		}

		public void setDestino(String destino) {
			this.destino = destino;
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
	}

}
