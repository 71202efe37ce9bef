/*
 * Builds and outputs a unit-of-measure report. The constructor stores the connection, the row SQL
 * and the output choice, and shows a progress dialog that the later steps update. exibirRelatorio
 * then turns each row of that SQL into a Tabela bean through getRelatorio, reads the organ's name,
 * state and crest as report parameters, and fills the compiled Jasper template. The result is
 * shown in a viewer window or sent straight to the printer, and the progress dialog is then
 * disposed.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Dialog;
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

public class RptUnidadeMedida {
  private Acesso acesso;
  private DlgProgresso progress;
  
  private String cmd = "";
  /**
   * True opens a viewer window; false prints without any dialog.
   */
  private Boolean ver_tela = true;
 
  public RptUnidadeMedida(Dialog dlg, Acesso a, Boolean visualizar, String sql) {
    // Instancia geral..
    this.acesso = a;
    this.ver_tela = visualizar;
    this.cmd = sql;
    
    // Progresso..
    progress = new DlgProgresso(dlg, 0, 0);
    progress.getLabel().setText("Preparando relatório...");
    progress.setMinProgress(0);
    progress.setVisible(true);
    // Forces an immediate repaint so the text appears before the blocking query work starts on
    // this same thread.
    progress.update(progress.getGraphics());
  }
  
  public synchronized void exibirRelatorio() {
    String cidade = null;
    String secretaria = null;
    String setor = null;
    String estado = null;
    
    String orgao = null;
    
    List lista = getRelatorio();
    JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
    
    // Obtém dados do órgão..
    String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
    ResultSet qry = acesso.getQuery(sql);
    byte[] brasao_bytes = null;
    try {
      // Only the first row is read; any failure here is just logged, so the organ fields stay null
      // and the report is still filled.
      qry.next();
      orgao        = qry.getString(1);
      cidade       = qry.getString(3);
      estado       = qry.getString(4);
      brasao_bytes = qry.getBytes(2);
    } catch (Exception e) {
      System.out.println("Falha ao obter orgao. " + e);
    } finally {
      try {
        // Closes the statement behind the result set; errors while closing are ignored.
        qry.getStatement().close();
      } catch (Exception e) {
      }
    }          
   
    // Obtém logomarca do Orgão
    ImageIcon brasao = new ImageIcon();
    // Without crest bytes, the empty icon passes a null image as the "logo" parameter.
    if (brasao_bytes != null)
      brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
    
    // Obtém dados do usuário..
    // Usuario
    String usuario_data = Global.Usuario.nome + " - ";
    usuario_data += Util.parseSqlToBrDate(new Date());

    Map parametros = new HashMap();
    parametros.put("orgao", orgao);
    parametros.put("logo", brasao.getImage());
    parametros.put("usuario_data", usuario_data);
    parametros.put("estado", estado);

    JasperPrint impressao = null;
    try {
      //Executando a geração do relatório!
      InputStream input = getClass().getResourceAsStream("/rpt/unidademedida.jasper");
      try {
        // The input stream is closed in the finally block, even when filling fails.
        impressao = JasperFillManager.fillReport(input, parametros, ds);
      } finally {
        if (input != null)
          input.close();
      }
      
      // Tela?
      if (ver_tela) {
        // Passing false keeps the application running when the viewer is closed.
        JasperViewer viewer = new JasperViewer(impressao, false);
        viewer.setVisible(true);
      } else {
        // Passing false skips the print dialog and sends the report to the default printer.
        JasperPrintManager.printReport(impressao, false);
      }
    } catch (Exception e) {
      JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
      e.printStackTrace();
    }
    
    // Also runs after a caught failure, so the dialog is closed either way.
    progress.dispose();
  }
  
  public List getRelatorio() {
    List lista = new ArrayList();
    
    EddyDataSource.Query qry = acesso.newQuery(cmd);
    // For 3 rows, progress is set to 0, 1 and 2 against a maximum of 3, because it is set before i
    // is incremented.
    progress.setMaxProgress(qry.getRowCount());

    int i = 0;
    while(qry.next()) {
      progress.setProgress(i);
      
      // Dados do relatório..
      Tabela tab = new Tabela();
      // Item numbers start at zero and follow the query order: 0, 1, 2.
      tab.setItem(i++);    
      tab.setCodigo(qry.getInt("ID"));
      tab.setUnidade(qry.getString("UNIDADE"));
      tab.setDescricao(qry.getString("DESCRICAO"));
      
      // Adiciona..
      lista.add(tab);
    }
    return lista;
  }

  /**
   * Row bean for JRBeanCollectionDataSource, which reads its getters as the fields item, codigo,
   * unidade and descricao.
   */
  public class Tabela {
    private Integer item;
    private Integer codigo;
    private String unidade;
    private String descricao;
    
    public Integer getItem() {
      return item;
    }

    /**
     * Private, but the enclosing report class can still call it because Tabela is an inner class.
     */
    private void setItem(Integer item) {
      this.item = item;
    }

    public Integer getCodigo() {
      return codigo;
    }

    public void setCodigo(Integer codigo) {
      this.codigo = codigo;
    }

    public String getUnidade() {
      return unidade;
    }

    public void setUnidade(String unidade) {
      this.unidade = unidade;
    }

    public String getDescricao() {
      return descricao;
    }

    public void setDescricao(String descricao) {
      this.descricao = descricao;
    }
  }
}
