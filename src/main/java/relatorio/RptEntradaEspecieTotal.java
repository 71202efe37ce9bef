/*
 * Produces a one-page summary of stock-entry values by kind of entry. The constructor keeps SQL
 * filter fragments and their display names, then shows a progress dialog. exibirRelatorio reads
 * the organ header and runs one SUM query per entry type: compra C, doação D, devolução V and
 * troca O. It adds the four sums into a grand total and passes all five figures as parameters to
 * the compiled entrada_especie report, which it then views or prints. getRelatorio supplies only a
 * one-row placeholder data source, because every number travels as a parameter.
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

public class RptEntradaEspecieTotal {

    private Acesso acesso;
    /**
     * Display labels printed after "Estoque: " and "Período: ". They are kept apart from the SQL
     * fragments they describe.
     */
    private String nome_estoque = "";
    private String nome_periodo = "";
    /**
     * SQL fragments appended verbatim after the WHERE conditions of every sum query, so a
     * non-empty value must begin with its own AND connector.
     */
    private String estoque = "";
    private String periodo = "";
    private DlgProgresso progress;
    private boolean ver_tela = true;

    /**
     * Argument order is periodo, estoque, nome_estoque, nome_periodo. Swapping a fragment with its
     * name would put SQL text on the page and label text into the query.
     */
    public RptEntradaEspecieTotal(Acesso conexao, Boolean visualizar, String periodo, String estoque, String nome_estoque, String nome_periodo, Component parent) {
        acesso = conexao;
        ver_tela = visualizar;
        this.nome_estoque = nome_estoque;
        this.nome_periodo = nome_periodo;
        this.periodo = periodo;
        this.estoque = estoque;

        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
    
        // Only this message is shown: this class sets no maximum or progress value on the dialog.
        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");      
        progress.setMinProgress(0); 
        progress.setVisible(true);
        progress.update(progress.getGraphics());
        
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // Each sum keeps 0 when its query yields no row.
        double vl_compra = 0;
        double vl_doacao = 0;
        double vl_devolucao = 0;
        double vl_troca = 0;
        double vl_especie = 0;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;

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
                qry.close();
            } catch (Exception e) {
            }
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

         //COMPRA
        String sql_esp_compra = " SELECT SUM(VL_TOTAL)"
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE MO.ENTRADA = 'S' AND MO.TIPO = 'C' " + estoque + periodo;
    // Each sum totals VL_TOTAL of the items joined to entry movements (ENTRADA = 'S') of one TIPO,
    // filtered by the caller's stock and period fragments.
    EddyDataSource.Query qry_esp_compra = acesso.newQuery(sql_esp_compra);
        if (qry_esp_compra.next()) {
            vl_compra = qry_esp_compra.getDouble(1);
        }
        
        //DOAÇÂO
        String sql_esp_doacao = " SELECT SUM(VL_TOTAL)"
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE MO.ENTRADA = 'S' AND MO.TIPO = 'D' " + estoque + periodo;
    EddyDataSource.Query qry_esp_doacao = acesso.newQuery(sql_esp_doacao);
        if (qry_esp_doacao.next()) {
            vl_doacao = qry_esp_doacao.getDouble(1);
        }
        
        //DEVOLUCAO
        String sql_esp_devolucao = " SELECT SUM(VL_TOTAL)"
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE MO.ENTRADA = 'S' AND MO.TIPO = 'V' " + estoque + periodo;
    EddyDataSource.Query qry_esp_devolucao = acesso.newQuery(sql_esp_devolucao);
        if (qry_esp_devolucao.next()) {
            vl_devolucao = qry_esp_devolucao.getDouble(1);
        }
        
        //TROCA
        String sql_esp_troca = " SELECT SUM(VL_TOTAL)"
                + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " WHERE MO.ENTRADA = 'S' AND MO.TIPO = 'O' " + estoque + periodo;
    EddyDataSource.Query qry_esp_troca = acesso.newQuery(sql_esp_troca);
        if (qry_esp_troca.next()) {
            vl_troca = qry_esp_troca.getDouble(1);
        }
        
        // The grand total covers only the four queried types; for example, 100 + 50 + 0 + 25 gives
        // 175. Type F has no sum query here.
        vl_especie = vl_compra + vl_doacao + vl_devolucao + vl_troca;

      
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("periodo", "Período: " + nome_periodo);
        parametros.put("estoque", "Estoque: " + nome_estoque);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The amounts are autoboxed to Double, so the matching report parameters must accept that
        // class.
        parametros.put("vl_compra", vl_compra);
        parametros.put("vl_devolucao", vl_devolucao);
        parametros.put("vl_doacao", vl_doacao);
        parametros.put("vl_troca", vl_troca);
        parametros.put("vl_total", vl_especie);

        JasperPrint impressao = null;
        InputStream input = null;

        try {
            // Uses the summary layout entrada_especie, not the itemised entrada_documento.
            input =getClass().getResourceAsStream("/rpt/entrada_especie.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                // Prints without a print dialog once the progress dialog is hidden.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }
        }
        progress.dispose();
    }

    /**
     * Returns one placeholder bean so the report has exactly one record to fill. The bean carries
     * no figures.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        Tabela tab = new Tabela();
        tab.setPadrao("");
        lista.add(tab);

        return lista;
    }

    /**
     * Bean whose getPadrao is the only field the report can read from the data source.
     */
    public class Tabela {

        private String padrao;

        public String getPadrao() {
            return padrao;
        }

        public void setPadrao(String padrao) {
            this.padrao = padrao;
        }

    }
}
