/*
 * Turns a list of material codes into a barcode label report, using the compiled template
 * /rpt/barcodemat.jasper, and either previews or prints it. The constructor shows a progress
 * dialog owned by the parent window. exibirRelatorio then wraps each code in a Tabela bean, fills
 * the report and disposes that dialog, so the constructor must run before exibirRelatorio.
 */
package almoxarifado;

import componente.Acesso;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBarcodeMat
{

	private Vector<String> vectorCodes;
	private Acesso acesso;
	private DlgProgresso progress;
	private Boolean ver_tela = true;
	

	public RptBarcodeMat(Acesso acesso, boolean visualizar, Vector<String> vectorCodes, Component parent)
	{
		this.vectorCodes = vectorCodes;
		this.acesso = acesso;
		this.ver_tela = visualizar;
		
		// Verifica se o parent é um Dialog ou um Frame
		if (parent instanceof Frame)
			this.progress = new DlgProgresso((Frame) parent);
		else if (parent instanceof Dialog)
			this.progress = new DlgProgresso((Dialog) parent, 0, 0);
		else
			this.progress = new DlgProgresso(null);
		// Exibir progress
		progress.getLabel().setText("Preparando relatório...");
		progress.setMinProgress(0);
		progress.setVisible(true);
		// Paints the dialog at once, because the report work that follows runs on the calling
		// thread.
		progress.update(progress.getGraphics());

	}

	private List getRelatorio()
	{

		ArrayList lista = new ArrayList();

		for (int i = 0; i < vectorCodes.size(); i++)
		{

			Tabela tab = new Tabela();
			tab.setBarcode(vectorCodes.get(i));
			// The label's name text and its barcode both carry the code itself.
			tab.setNome(vectorCodes.get(i));
			lista.add(tab);

		}

		return lista;
	}

	public void exibirRelatorio()
	{

		List lista = getRelatorio();
		JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
		Map parametros = new HashMap();
		parametros.put("empresa", Global.getRodape());
		JasperPrint impressao = null;
		try
		{
			InputStream input = this.getClass().getResourceAsStream(
				"/rpt/barcodemat.jasper");
			try
			{
				impressao = JasperFillManager.fillReport(input, parametros, ds);
			}
			finally
			{
				if (input != null)
					input.close();
			}
			if (ver_tela)
			{
				// Passing false keeps the application running when the preview window is closed.
				JasperViewer viewer = new JasperViewer(impressao, false);
				viewer.setVisible(true);
			}
			else
			{
				progress.setVisible(false);
				// Passing false prints to the default printer without showing a print dialog.
				JasperPrintManager.printReport(impressao, false);
			}
		}
		catch (Exception e)
		{
			// A failure in loading, filling, showing or printing the report ends up here. The
			// progress dialog is still disposed below.
			javax.swing.JOptionPane.showMessageDialog(null,
				"Falha ao gerar relatório!", "Erro",
				javax.swing.JOptionPane.ERROR_MESSAGE);
			System.out.println("Falha ao gerar relatorio. " + e);
			e.printStackTrace();
		}
		progress.dispose();
	}

	/**
	 * The public getters let JRBeanCollectionDataSource supply the report fields nome and barcode.
	 */
	public class Tabela
	{

		private String nome;
		private String barcode;

		public String getNome()
		{
			return nome;
		}
		public void setNome(String nome)
		{
			this.nome = nome;
		}

		public String getBarcode()
		{
			return barcode;
		}
		public void setBarcode(String barcode)
		{
			this.barcode = barcode;
		}

	}

}
