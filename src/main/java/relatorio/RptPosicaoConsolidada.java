/*
 * Builds a consolidated stock position report as of a given date. The caller's SQL yields rows of
 * material and stock. For each row, getRelatorio fetches the material's total balance and its
 * balance in that stock, and skips the row when either is zero. It then adds the average cost, the
 * value and a running grand total. exibirRelatorio loads the organization header, fills
 * posicao_consolidada.jasper with these beans and shows or prints it.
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

public class RptPosicaoConsolidada{
    private Acesso acesso;
    private String cmd = "";
    private String titulo = "POSIÇÃO CONSOLIDADA DO ESTOQUE";
    private String data = "";
    private boolean ver_tela = true;
    private DlgProgresso progress;
    
    /**
     * visualizar is unboxed into a boolean field, so a null value throws here. data is passed to
     * every balance lookup and reaches the report as the periodo parameter.
     */
    public RptPosicaoConsolidada(Dialog dlg, Acesso a, Boolean visualizar, String sql, String data, Component parent) {
	acesso = a;
	ver_tela = visualizar;
	cmd = sql;
        this.data = data;
	if (parent instanceof Frame)
	    progress = new DlgProgresso((Frame) parent);
	else if (parent instanceof Dialog)
	    progress = new DlgProgresso((Dialog) parent, 0,0);
	else
	    progress = new DlgProgresso(null);
	progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
	progress.setMinProgress(0);
	progress.setVisible(true);
	progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {
    	String estado = null;
	String orgao = null;
	String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
	ResultSet qry = acesso.getQuery(sql);
	byte[] brasao_bytes = null;
	try {
	    qry.next();
	    orgao = ((String) qry.getString(1));
	    brasao_bytes = qry.getBytes(2);
	    estado = ((String) qry.getString(4));
	} catch (Exception e) {
	    System.out.println("Falha ao obter orgao. " + e);
	} finally {
	    try {
		// The statement is taken before the result set is closed, because JDBC may reject
		// getStatement on a closed result set.
		Statement stm = qry.getStatement();
		qry.close();
		if (stm != null)
		    stm.close();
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
	parametros.put("estado", estado);
	parametros.put("titulo", titulo);
	parametros.put("logo", brasao.getImage());
	parametros.put("empresa", Global.getRodape());
	parametros.put("usuario_data", usuario_data);
	parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", data);
        // The report receives two dates: periodo is the position date from the caller, and data is
        // the current date.
        parametros.put("data", Util.hoje());
	JasperPrint impressao = null;
	try {
	    InputStream input = getClass().getResourceAsStream("/rpt/posicao_consolidada.jasper");
	    try {
		impressao = JasperFillManager.fillReport(input, parametros, ds);
	    } finally {
		if (input != null) input.close();
	    }
	    if (ver_tela){
		JasperViewer viewer = new JasperViewer(impressao, false);
		viewer.setVisible(true);
	    }else {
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
     * The caller's SQL must return ID_MATERIAL, ID_ESTOQUE, NOME, UNIDADE and ESTOQUE, ordered so
     * that the rows of one material are adjacent; the grand total below relies on that order.
     */
    public List getRelatorio() {
        double total_geral = 0;
        String id_mat = "";
	List lista = new ArrayList();
	EddyDataSource.Query qry = acesso.newQuery(cmd);
        int conte = qry.getRowCount();
	progress.setMaxProgress(conte);
	if (qry.getRowCount() == 0) return lista;
	int i = 0;
	while (qry.next()) {
	    progress.setProgress(i);
	    i++;
            // The first balance covers the material across stocks; the second covers only this
            // row's stock, both as of data.
            double saldo_total = Funcao.getSaldoMaterialTotal(acesso, qry.getString("ID_MATERIAL"), Global.exercicio, Global.Orgao.id, data);
            double saldo_individual = Funcao.getSaldoMaterialDiaAnterior(acesso, qry.getString("ID_MATERIAL"), qry.getInt("ID_ESTOQUE"), Global.exercicio, Global.Orgao.id,  data );
            
            // Rows where either balance is zero are left out. For example, a material with a total
            // of 40 but 0 in stock 2 has no line for stock 2.
            if (saldo_total != 0 && saldo_individual != 0){
                Tabela tab = new Tabela();
                tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
                String id_material = Util.mascarar("###.####", qry.getString("ID_MATERIAL"));
                tab.setNome(qry.getString("NOME"));
                tab.setUnidade(qry.getString("UNIDADE"));
                tab.setSaldo_total(saldo_total);
                
                double custo = Global.custoMedioPonderado?
                    Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"),Global.Orgao.id, 0):
                    Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"),Global.Orgao.id);
                    tab.setCusto_medio(custo);
            
            
            // The value uses the total balance, not the stock's own balance, so every stock row of
            // one material shows the same value. For example, a total of 40 at a cost of 3 gives
            // 120 on each row.
            double Vl_Total = saldo_total * custo;
            // o material se repete por estoque; soma o valor no total geral só uma vez por material
            if (!id_material.equals(id_mat)) {
                id_mat = id_material;
                total_geral += Vl_Total;
            }
            tab.setValor_total(Vl_Total);
            
            double saldo = Funcao.getSaldoMaterialDiaAnterior(acesso, qry.getString("ID_MATERIAL"), qry.getInt("ID_ESTOQUE"), Global.exercicio, Global.Orgao.id,  data );
            if (saldo !=0){
               tab.setEstoque(qry.getString("ID_ESTOQUE")+" - "+qry.getString("ESTOQUE"));
               tab.setSaldo(saldo);
            }
            // Each row carries the running total up to itself. For rows A/1, A/2 and B/1 with
            // values 120, 120 and 50, this field is 120, 120 and 170, so the last row holds the
            // grand total.
            tab.setTotal_geral(total_geral); 
	    lista.add(tab);
            }
	}
	return lista;
    }
    
    /**
     * A bean for JRBeanCollectionDataSource. saldo and estoque describe this row's stock, while
     * the other numbers are per material.
     */
    public class Tabela{
        private String id_material;
        private String nome;
        private String unidade;
        private double saldo_total;
        private double custo_medio;
        private double valor_total;
        private double total_geral;
        private String estoque;
        private double saldo;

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

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getSaldo_total() {
            return saldo_total;
        }

        public void setSaldo_total(double saldo_total) {
            this.saldo_total = saldo_total;
        }

        public double getCusto_medio() {
            return custo_medio;
        }

        public void setCusto_medio(double custo_medio) {
            this.custo_medio = custo_medio;
        }

        public double getValor_total() {
            return valor_total;
        }

        public void setValor_total(double vl_total) {
            this.valor_total = vl_total;
        }

        public double getTotal_geral() {
            return total_geral;
        }

        public void setTotal_geral(double total_geral) {
            this.total_geral = total_geral;
        }

        public String getEstoque() {
            return estoque;
        }

        public void setEstoque(String Estoque) {
            this.estoque = Estoque;
        }
    }
}
