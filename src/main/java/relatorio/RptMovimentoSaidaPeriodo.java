/*
 * Builds a JasperReports report of the material that left stock in a period. The constructor
 * stores the filters and shows a progress dialog. exibirRelatorio reads the organization header
 * and the stock and destination names, then calls getRelatorio to turn each material row of the
 * caller's SQL into a Tabela bean. For every material, getRelatorio runs separate queries for
 * total entries, outflows in the period, all outflows and average cost, and derives the current
 * balance and its value. The filled report is shown in a viewer or printed, and the progress
 * dialog is disposed at the end of exibirRelatorio.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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

public class RptMovimentoSaidaPeriodo{
    private Acesso acesso;
    private String cmd = "";
    private String periodo = "";
    private int mes = 0;
    private String ano = "";
    private String sql_material = "";
    private String subtitulo = "";
    private String dtinicial = "";
    private String dtfinal = "";
    /**
     * An empty string means no destination filter; any other value adds a destination header and
     * filters the period outflows. It must not be null, because both methods call equals on it.
     */
    private String id_destino = "";
    private DlgProgresso progress;
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    /**
     * Zero selects all stocks. A positive value limits the entry and outflow sums to
     * Global.id_estoque, so the number itself only acts as a switch.
     */
    private int cod_estoque;
    
    /**
     * The progress dialog is created and shown here, before any query runs, and both later methods
     * update it. update(getGraphics()) forces an immediate paint so the label appears before the
     * long queries that follow on the same thread.
     */
    public RptMovimentoSaidaPeriodo(Acesso a, boolean visualizar, String sql_material, String dtinicial, String dtfinal, String periodo, String id_destino, Dialog dlg, int cod_estoque ) {
	acesso = a;
	ver_tela = visualizar;
        this.dtinicial = dtinicial;
        this.dtfinal = dtfinal;
        this.sql_material = sql_material;
        this.id_destino = id_destino;
        this.periodo = periodo;
        this.cod_estoque = cod_estoque;
        
	progress = new DlgProgresso(dlg, 0, 0);
	progress.getLabel().setText("Preparando relatório...");
	progress.setMinProgress(0);
	progress.setVisible(true);
	progress.update(progress.getGraphics());
    }
    
    public void exibirRelatorio() {
	String cidade = null, endereco = null, setor = null, estado = null;
	String orgao = null;
        String titulo_rel = null;
        String estoque = null;
	// Only the first row is read. If the query or its reading fails, the error is printed and the
	// report still runs, with a null organization name and no crest.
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
            titulo_rel = "MOVIMENTAÇÃO NO PERÍODO DE " + periodo;
	} catch (Exception e) {
	    System.out.println("Falha ao obter orgao. " + e);
	} finally {
	    try {
		// Closing the statement also closes the result set it produced.
		qry.getStatement().close();
	    } catch (Exception e) {
	    }
	}
	// With no crest bytes the icon keeps no image, so the brasao parameter reaches the report as
	// null.
	ImageIcon brasao = new ImageIcon();
	if (brasao_bytes != null)
	    brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
	String usuario_data = Global.Usuario.nome + " - ";
	usuario_data += Util.parseSqlToBrDate(new Date());
        
        String sql_estoque = "";
        // The stock header follows the same zero/non-zero switch that getRelatorio uses for its
        // sums.
        if (cod_estoque == 0){
            estoque = "TODOS OS ESTOQUES";
        }else{
            sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
            qry_estoque.next();
            estoque = qry_estoque.getString("NOME");
        }
        
        String nome_destino = "";
        // The destination header reads "DESTINO: id - name" and is blank when no destination was
        // chosen.
        if (!id_destino.equals("")){
            String sql_destino = "SELECT ID_DESTINO, NOME FROM ESTOQUE_DESTINO WHERE ID_DESTINO = " + Util.quotarStr(id_destino);
            EddyDataSource.Query qry_destino = acesso.newQuery(sql_destino);
            qry_destino.next();
            nome_destino = "DESTINO: " + qry_destino.getString(1) + " - " +qry_destino.getString(2);
        }else{
            nome_destino = "";
        }

        
	// getRelatorio runs outside the try below, so a failure there skips the error dialog and the
	// dispose call.
	List lista = getRelatorio();
	JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
	Map parametros = new HashMap();
	parametros.put("orgao", orgao);
	parametros.put("brasao", brasao.getImage());
	parametros.put("empresa", Global.getRodape());
	parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
        parametros.put("estoque", estoque );
        parametros.put("destino", nome_destino);
	JasperPrint impressao = null;
	try {
	    InputStream input = getClass().getResourceAsStream("/rpt/movimentosaidaperiodo.jasper");
	    try {
		impressao = JasperFillManager.fillReport(input, parametros, ds);
	    } finally {
		if (input != null) input.close();
	    }
	    // Passing false keeps the application open when the viewer window closes. The print branch
	    // first hides the progress dialog, then prints without a print dialog.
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
     * The caller's SQL must return ID_MATERIAL, MATERIAL, UNIDADE, ID_REAL and GRUPO. The progress
     * maximum is the row count, and a query with no rows returns an empty list at once.
     */
    public List getRelatorio() {
	List lista = new ArrayList();
	EddyDataSource.Query qry = acesso.newQuery(sql_material);
	progress.setMaxProgress(qry.getRowCount());
	if (qry.getRowCount() == 0) return lista;
	int i = 0;
	while (qry.next()) {
	    // The progress is set before incrementing, so it shows the number of rows already
	    // finished: 0 while the first row is processed.
	    progress.setProgress(i);
	    i++;
	    Tabela tab = new Tabela();
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("MATERIAL"));
            tab.setUnidade(qry.getString("UNIDADE"));
            tab.setGrupo(qry.getString("ID_REAL")+" - "+qry.getString("GRUPO"));
           
            // Entries count movement types S and R over all dates, with no period or destination
            // filter, because they feed only the current balance.
            String sql_entrada = " SELECT SUM(MI.QUANTIDADE) AS ENTRADA\n" +
                                 " FROM ESTOQUE_MOVIMENTO_ITEM MI\n" +
                                 " INNER JOIN  ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO\n" +
                                 " WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND ENTRADA IN ('S', 'R')\n" +
                                 " AND MI.ID_MATERIAL = "+ Util.quotarStr(qry.getString("ID_MATERIAL"));
            
            if (cod_estoque > 0){
                sql_entrada += " AND MI.ID_ESTOQUE = "+ Util.quotarStr(Global.id_estoque);
            }
            
            EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);
            qry_entrada.next();
            double entrada = qry_entrada.getDouble("ENTRADA");
            
            
            // This base outflow query (types N and T) is used twice: extended with period and
            // destination for the period column, and alone for the all-time total.
            String sql_saida_p1 = " SELECT SUM(MI.QUANTIDADE) AS SAIDA, SUM(MI.VL_TOTAL) AS VL_TOTAL "+
				  " FROM ESTOQUE_MOVIMENTO_ITEM MI "+
				  " INNER JOIN  ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO "+
				  " WHERE ENTRADA IN ('N', 'T') "+ 
				  " AND MO.ID_ORGAO = " +Util.quotarStr(Global.Orgao.id) + " AND MI.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL"));
            
            if (cod_estoque > 0){
                sql_saida_p1 += " AND MI.ID_ESTOQUE = "+ Util.quotarStr(Global.id_estoque);
            }
            
            // dtinicial and dtfinal are concatenated without quoting, so the caller must pass them
            // already written as SQL date literals.
            String sql_saida_p2 = " AND MO.DATA BETWEEN " + dtinicial + " AND " + dtfinal ;
            String sql_saida_p3 = "";
            
            if (!id_destino.equals("")){
                sql_saida_p3 = "\n AND MO.ID_DESTINO = "+ Util.quotarStr(id_destino);
            }
            
            
            
            String sql_saida = sql_saida_p1+""+sql_saida_p2+sql_saida_p3;
            
            EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
            qry_saida.next();
            
            double saida = qry_saida.getDouble("SAIDA");
            tab.setSaida(qry_saida.getDouble("SAIDA"));
	    tab.setVl_saida(qry_saida.getDouble("VL_TOTAL"));
            
            // saldo atual: todas as entradas menos todas as saídas, sem filtro de período ou destino
            EddyDataSource.Query qry_saida_total = acesso.newQuery(sql_saida_p1);
            qry_saida_total.next();
            
            // For example, 100 entered minus 30 left in total gives a balance of 70; at an average
            // cost of 2.5 the value set below is 175.
            double saldo_atual = entrada - qry_saida_total.getDouble(1);
            tab.setSaldo_atual(saldo_atual);
            
            // Global.custoMedioPonderado picks between the weighted and plain average cost
            // functions.
            double custo = Global.custoMedioPonderado?
                    Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"),Global.Orgao.id, 0):
                    Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"),Global.Orgao.id);
            tab.setCusto_medio(custo);
            
            double valor = saldo_atual * custo;
            tab.setValor(valor);
            
            // Each row's stock label comes from Global.id_estoque, queried once per material,
            // whatever cod_estoque holds.
            String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "+Global.id_estoque;
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            qry3.next();
            tab.setEstoque(qry3.getString("NOME"));
            
	    lista.add(tab);
	}
	return lista;
    }

    /**
     * A bean for JRBeanCollectionDataSource. The report reads its fields through the getters as
     * JavaBean properties, so renaming a getter changes the field name the template must use.
     */
    public class Tabela{
        private String id_material;
        private String nome;
        private String grupo;
        private String unidade;
        private double saida;
        private double saldo_atual;
        private double valor;
        private double vl_saida;
        private double custo_medio;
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

        public double getVl_saida() {
            return vl_saida;
        }

        public void setVl_saida(double vl_saida) {
            this.vl_saida = vl_saida;
        }

        public double getCusto_medio() {
            return custo_medio;
        }

        public void setCusto_medio(double custo_medio) {
            this.custo_medio = custo_medio;
        }

        public String getEstoque() {
            return Estoque;
        }

        public void setEstoque(String Estoque) {
            this.Estoque = Estoque;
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
