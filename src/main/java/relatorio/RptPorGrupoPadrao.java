/*
 * Produces a report that pairs each group with its standard group. The constructor stores the
 * caller's SQL and shows a progress dialog parented to a Frame, a Dialog or nothing.
 * exibirRelatorio reads the organization header and calls getRelatorio, which maps each row of
 * that SQL to a Tabela bean. It then fills grupo_grupopadrao.jasper and either shows the result or
 * prints it.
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

public class RptPorGrupoPadrao {
    private Acesso acesso;
    private String cmd = "";
    private DlgProgresso progress;
    /**
     * The Boolean is unboxed in exibirRelatorio, so passing null throws NullPointerException
     * there.
     */
    private Boolean ver_tela = true;
    
    public RptPorGrupoPadrao(Acesso a, Boolean visualizar, String sql, Component parent) {
	acesso = a;
	ver_tela = visualizar;
	cmd = sql;
	// The dialog constructor is chosen by the parent's type, so the progress window stays attached
	// to the calling window when there is one.
	if (parent instanceof Frame)
	    progress = new DlgProgresso((Frame) parent);
	else if (parent instanceof Dialog)
	    progress = new DlgProgresso((Dialog) parent, 0,0);
	else
	    progress = new DlgProgresso(null);
	progress.getLabel().setText("Preparando relatório...");
	progress.setMinProgress(0);
	progress.setVisible(true);
	progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {
	String cidade = null, endereco = null, setor = null, estado = null;
	String orgao = null;
	String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
	ResultSet qry = acesso.getQuery(sql);
	byte[] brasao_bytes = null;
	try {
	    qry.next();
	    orgao = ((String) qry.getString(1));
	    brasao_bytes = qry.getBytes(2);
	    cidade = ((String) qry.getString(3));
	    estado = ((String) qry.getString(4));
	    endereco = ((String) qry.getString(5));
	} catch (Exception e) {
	    System.out.println("Falha ao obter orgao. " + e);
	} finally {
	    try {
		// Only the result set is closed here. A failure while closing is printed and ignored.
		qry.close();
	    } catch (Exception e) {
		System.out.println("Falha ao fechar consulta. " + e);
	    }
	}
	ImageIcon brasao = new ImageIcon();
	if (brasao_bytes != null)
	    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
	String usuario_data = Global.Usuario.nome + " - ";
	usuario_data += Util.parseSqlToBrDate(new Date());
	List lista = getRelatorio();
	JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
	Map parametros = new HashMap();
	parametros.put("orgao", orgao);
	parametros.put("brasao", brasao.getImage());
	parametros.put("empresa", Global.getRodape());
	parametros.put("usuario_data", usuario_data);
	parametros.put("exercicio", String.valueOf(Global.exercicio));
	JasperPrint impressao = null;
	try {
	    InputStream input = this.getClass().getResourceAsStream("/rpt/grupo_grupopadrao.jasper");
	    try {
		impressao = JasperFillManager.fillReport(input, parametros, ds);
	    } finally {
		if (input != null) input.close();
	    }
	    if (ver_tela) {
		JasperViewer viewer = new JasperViewer(impressao, false);
		viewer.setVisible(true);
	    } else {
		progress.setVisible(false);
		JasperPrintManager.printReport(impressao, false);
	    }
	} catch (Exception e) {
	    JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
	    System.out.println("Falha ao gerar relatorio. " + e);
	}
	progress.dispose();
    }

    /**
     * Expects the columns ID_GRUPO (integer), NOME and PADRAO, with column 3 holding the standard
     * group id. Zero rows give an empty list, and the report is filled with no detail lines.
     */
    public List getRelatorio() {
	List lista = new ArrayList();
	EddyDataSource.Query qry = acesso.newQuery(cmd);
	progress.setMaxProgress(qry.getRowCount());
	if (qry.getRowCount() == 0) 
	    return lista;
	int i = 0;
	while (qry.next()) {
	    progress.setProgress(i);
	    i++;
	    Tabela tab = new Tabela();
	    // The integer group id is formatted as text with the pattern "000" before it is stored.
	    tab.setId_grupo (Util.formatarDecimal("000", qry.getInt("ID_GRUPO")));
	    tab.setNome(qry.getString("NOME"));
            tab.setId_padrao(qry.getString(3)); // the standard group's ID_GRUPO, after the group's own
            tab.setPadrao(qry.getString("PADRAO"));
	    lista.add(tab);
	}
	return lista;
    }
    
    /**
     * A bean read by JRBeanCollectionDataSource through its getters. Its four properties must
     * match the field names in the template.
     */
    public class Tabela{
        private String id_grupo;
        private String nome;
        private String id_padrao;
        private String padrao;
        
        public String getId_grupo() {
            return id_grupo;
        }

        public void setId_grupo(String id_grupo) {
            this.id_grupo = id_grupo;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getId_padrao() {
            return id_padrao;
        }

        public void setId_padrao(String id_padrao) {
            this.id_padrao = id_padrao;
        }

        public String getPadrao() {
            return padrao;
        }

        public void setPadrao(String padrao) {
            this.padrao = padrao;
        }
    }
}
