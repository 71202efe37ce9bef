/*
 * Builds the period material-entry report and either shows it on screen or sends it to the
 * printer. The constructor stores the filters and opens a progress dialog. exibirRelatorio then
 * reads the header data: the órgão name, crest, city, stock name and supplier. It calls
 * getRelatorio to turn each row of the material SQL into a Tabela bean and fills the compiled
 * Jasper layout with those beans and parameters. The progress dialog is shared state: the
 * constructor shows it, getRelatorio sets its maximum and advances it, and exibirRelatorio
 * disposes it at the end, so each instance serves one report.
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

/**
 * Holds the filters for one report run; the String fields cmd, mes and ano are initialised but not
 * read by the shown methods.
 */
public class RptMovimentoEntradaPeriodo {
    
    
    /**
     * Database access used for every query in the header and in the per-material loop.
     */
    private Acesso acesso;
    private String cmd = "";
    private String periodo = "";
    private int mes = 0;
    private String ano = "";
    
    //sql com a seleção do material
    private String sql_material = "";
    
    private String subtitulo = "";
    /**
     * dtinicial and dtfinal are concatenated into the BETWEEN clause without quoting, so the
     * caller must pass them already written as SQL literals.
     */
    private String dtinicial = "";
    private String dtfinal = "";
    /**
     * Must not be null, because it is tested with equals; an empty string turns the supplier
     * filter and header label off, and any other value is quoted before use.
     */
    private String id_fornecedor = "";
    private DlgProgresso progress;
    /**
     * True opens a JasperViewer window; false hides the progress dialog and prints directly.
     */
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    /**
     * Zero means all stocks; any positive value only switches stock filtering on, and the stock
     * actually filtered and named is Global.id_estoque.
     */
    private int cod_estoque;
    
     /**
     * Prepara o relatorio de movimentacao de entrada no periodo e exibe o progresso.
     * O relatorio pode ser aberto na tela ou enviado direto para impressora
     */
    public RptMovimentoEntradaPeriodo(Acesso acesso, boolean visualizar, String sql_material, String dtinicial, String dtfinal, String periodo, String id_fornecedor,Dialog dlg, final int cod_estoque) {
         this.acesso = acesso;
         ver_tela = visualizar;
         this.dtinicial = dtinicial;
         this.dtfinal = dtfinal;
         this.sql_material = sql_material;
         this.id_fornecedor = id_fornecedor;
         this.periodo = periodo;
         this.cod_estoque = cod_estoque;
        
        // The dialog starts with no range; its maximum is set later in getRelatorio, once the
        // material query's row count is known.
        progress = new DlgProgresso(dlg, 0, 0);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);

        progress.setVisible(true);
        // Paints the dialog immediately, before the queries in exibirRelatorio run.
        progress.update(progress.getGraphics());
        
    }

       /**
        * Gathers the header values, builds the detail list, fills the report and always disposes
        * the progress dialog, even when building the list throws.
        */
       public void  exibirRelatorio(){
        
  /** Cabeçalho do Relatório*/   
        
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo_rel = null;
        String estoque = null;
        
        //carrega o nome do órgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "+
                     "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        // Only the first row is read; if the órgão is missing or a read fails, the message is
        // printed and the header values that were not read stay null while the report is still
        // produced.
        ResultSet qry = acesso.getQuery(sql);
        //Pega o nome do órgão
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            titulo_rel = "MOVIMENTAÇÃO NO PERÍODO DE "+periodo;

            
        } catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement in finally releases the query whether or not the reads
                // succeeded.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        //carrega o brasao
        

        ImageIcon brasao = new ImageIcon();
        // Without a stored crest the icon stays empty, so a null image is passed as the brasao
        // parameter.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        
        //exibe os dados do usuário
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
           
         String sql_estoque = "";
         
        if (cod_estoque == 0){
             estoque = "TODOS OS ESTOQUES";
         }else{
                 sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "+Global.id_estoque;
                EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
                qry_estoque.next();
                estoque = qry_estoque.getString("NOME");
         }
            
        
        String fornecedor = "";
        
         // With a supplier the label reads id, a dash and then the name, taken from the supplier
         // row of the current órgão.
         if (id_fornecedor.equals("")){
            fornecedor = "";
         }else{     
            String sql_fornecedor = "SELECT ID_FORNECEDOR, NOME FROM FORNECEDOR "
                                            + "WHERE ID_FORNECEDOR = "+Util.quotarStr(id_fornecedor)
                                            + " AND ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
            EddyDataSource.Query qry_fornecedor = acesso.newQuery(sql_fornecedor);
            qry_fornecedor.next();
            fornecedor = qry_fornecedor.getString(1)+" - "+qry_fornecedor.getString(2);
         }
         
        try {
        // Building the list runs inside the try whose finally disposes the progress dialog, so a
        // failure here still closes it.
        List lista = getRelatorio();
        // The report reads its fields from each Tabela bean's getters, so field names in the
        // layout must match those property names.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
       
        parametros.put("estoque", estoque);
        parametros.put("fornecedor", fornecedor);

        JasperPrint impressao = null;
        InputStream input = null;
                try {
                    //Nome do arquivo jasper a ser gerado
                    input = getClass().getResourceAsStream("/rpt/movimentoentradaperiodo.jasper");
                    impressao = JasperFillManager.fillReport(input, parametros, ds);

                    if (ver_tela) {
                        JasperViewer viewer = new JasperViewer(impressao, false);
                        viewer.setVisible(true);
                    } else {
                        // The progress dialog is hidden first, because printReport with false
                        // sends the job straight to the default printer without showing a print
                        // dialog.
                        progress.setVisible(false);
                        JasperPrintManager.printReport(impressao, false);
                    }
                } catch (Exception e) {
                    // Fill and print errors are shown to the user and logged, not rethrown, so the
                    // finally below still closes the stream.
                    JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                            "Erro",JOptionPane.ERROR_MESSAGE);
                    System.out.println("Falha ao gerar relatorio. " + e);
                } finally {
                    if (input != null) {
                        try {
                            input.close();
                        } catch (Exception ex) {
                        }
                    }
                }
        
        } finally {
                progress.dispose();
        }
                
          }
        

  /** Corpo do Relatório*/
         
    public List getRelatorio() {
        
        // Runs sql_material and, for each material row, issues further queries: period entries,
        // all-time entries, all-time exits, average cost and the stock name. It returns one bean
        // per row, in query order.
        List lista = new ArrayList();
        
        EddyDataSource.Query qry = acesso.newQuery(sql_material);
                // The progress bar is sized by the number of material rows.
                progress.setMaxProgress(qry.getRowCount());
                
                // With no materials an empty list is returned, and the report fills with no detail
                // rows.
                if(qry.getRowCount() == 0){ 

                    return lista;
                    
                }else{
                    int i = 0;
                    while(qry.next()) {
                        
                        // Progress is set before the increment, so with 10 rows it goes from 0 to
                        // 9.
                        progress.setProgress(i); i++;

                        Tabela tab = new Tabela();
                        
                        tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
                        tab.setNome(qry.getString("MATERIAL"));
                        tab.setUnidade(qry.getString("UNIDADE"));
                        // The group column joins ID_REAL and GRUPO with a dash.
                        tab.setGrupo(qry.getString("ID_REAL")+" - "+qry.getString("GRUPO"));
                        
                        // Movements flagged 'S' or 'R' count as entries. This base query has no
                        // date or supplier filter, so it is reused on its own below for the
                        // all-time total.
                        String sql_entrada_p1 = "SELECT SUM(MI.QUANTIDADE) AS ENTRADA, SUM(MI.VL_TOTAL) AS VL_TOTAL "
                                + " FROM ESTOQUE_MOVIMENTO_ITEM MI "
                                + " INNER JOIN  ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO "
                                + " WHERE ENTRADA IN('S', 'R') "
                                + " AND MO.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                                + " AND MI.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"));
                        if (cod_estoque > 0){
                          sql_entrada_p1 += " AND MI.ID_ESTOQUE = "+ Util.quotarStr(Global.id_estoque);
                        }  

                        // Adds the date range; p3 adds the supplier only when one was chosen, and
                        // the combined query gives the quantity and value entered in the period.
                        String sql_entrada_p2 = " AND MO.DATA BETWEEN "+ dtinicial + " AND "+dtfinal;
                        String sql_entrada_p3 = "";
                        if (!id_fornecedor.equals("")){
                           sql_entrada_p3 = "\n AND MO.ID_FORNECEDOR = "+ Util.quotarStr(id_fornecedor);
                        }
                        
                        String sql_entrada = sql_entrada_p1+sql_entrada_p2+sql_entrada_p3;    
                                
                        EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);
                            qry_entrada.next();
                            tab.setEntrada(qry_entrada.getDouble("ENTRADA"));
                            tab.setVl_entrada(qry_entrada.getDouble("VL_TOTAL"));
                            
                        //Saldo Atual    
                            EddyDataSource.Query qry_entrada_geral = acesso.newQuery(sql_entrada_p1);
                            // Runs only the base query, so this sum covers every date and
                            // supplier, not just the period.
                            qry_entrada_geral.next();
                            double entrada = qry_entrada_geral.getDouble("ENTRADA");
                        
                            // Movements flagged 'N' or 'T' count as exits, again over all dates
                            // and suppliers.
                            String sql_saida = " SELECT SUM(MI.QUANTIDADE) AS SAIDA "
                            + " FROM ESTOQUE_MOVIMENTO_ITEM MI "
                            + " INNER JOIN ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO "
                            + " WHERE MO.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+ " AND ENTRADA IN ('N', 'T') "
                            + " AND MI.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"));    
                            
                            if (cod_estoque > 0){
                                sql_saida += " AND MI.ID_ESTOQUE = "+ Util.quotarStr(Global.id_estoque);
                            }  
                            
                            EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
                            qry_saida.next();
                            double saida = qry_saida.getDouble("SAIDA");
                        
                           // Example: 120 units entered in total minus 45 exited gives a current
                           // balance of 75.
                           double saldo_atual = entrada-saida;
                           tab.setSaldo_atual(saldo_atual);
                          
              
                        //Valor total dos itens com saldo atual
                        
                        double custo = 0.00;
                            
                        // The global flag chooses between the weighted average cost and the plain
                        // average cost of the material.
                        if (Global.custoMedioPonderado){
                            custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"),Global.Orgao.id, 0);
                        }else {
                            custo = Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"),Global.Orgao.id);
                        }
                        
                        tab.setCusto_medio(custo);
                        
                        // Example: a balance of 75 at a cost of 2.50 gives 187.50.
                        double valor = saldo_atual*custo;
                        tab.setValor(valor);
                        
                        // The stock name comes from Global.id_estoque for every row, whatever
                        // cod_estoque is.
                        String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "+Global.id_estoque;
                        
                        EddyDataSource.Query qry3 = acesso.newQuery(sql3);
                            qry3.next();
                            tab.setEstoque(qry3.getString("NOME"));
                            
                            
                            // Each material contributes exactly one bean, whether or not it had
                            // entries in the period.
                            lista.add(tab);
                        
                     }
                    
                }
        return lista;
     }
    
    /**
     * A bean whose getters supply the report fields. It is a non-static inner class, so instances
     * are created through an enclosing report object, as getRelatorio does.
     */
    public class Tabela{
        
        /**
         * The id is stored already masked as ###.####.
         */
        private String id_material;
        private String nome;
        private String grupo;
        private String unidade;
        /**
         * entrada and vl_entrada hold the quantity and value entered within the period, while
         * saldo_atual holds the all-time entry minus exit balance.
         */
        private double entrada;
        private double saldo_atual;
        /**
         * Balance multiplied by average cost.
         */
        private double valor;
        private double vl_entrada;
        /**
         * Average cost per unit, by the method chosen through Global.custoMedioPonderado.
         */
        private double custo_medio;
        /**
         * The capitalised field is exposed as the property estoque through getEstoque and
         * setEstoque.
         */
        private String Estoque;
         
        public String getId_material()
        {
            return id_material;
        }
        
        public void setId_material(String id_material)
        {
            this.id_material = id_material;
        }
        
        public String getNome()
        {
            return nome;
        }
        
        public void setNome(String nome)
        {
            this.nome = nome;
        }
        
         public double getEntrada()
        {
            return entrada;
        }
        
        public void setEntrada(double entrada)
        {
            this.entrada = entrada;
        }
        
        public double getSaldo_atual()
        {
            return saldo_atual;
        }
        
        public void setSaldo_atual(double saldo_atual)
        {
            this.saldo_atual = saldo_atual;
        }
        
        
         public double getValor()
        {
            return valor;
        }
        
        public void setValor(double valor)
        {
            this.valor = valor;
        }
        
         public double getVl_entrada()
        {
            return vl_entrada;
        }
        
        public void setVl_entrada(double vl_entrada)
        {
            this.vl_entrada = vl_entrada;
        }
        
        public double getCusto_medio()
        {
            return custo_medio;
        }
        
        public void setCusto_medio(double custo_medio)
        {
            this.custo_medio = custo_medio;
        }
        
        public String getEstoque()
        {
            return Estoque;
        }
        
        public void setEstoque(String Estoque)
        {
            this.Estoque = Estoque;
        }
        public String getGrupo()
        {
            return grupo;
        }
        
        public void setGrupo(String grupo)
        {
            this.grupo = grupo;
        }
        
        public String getUnidade()
        {
            return unidade;
        }
        
        public void setUnidade(String unidade)
        {
            this.unidade = unidade;
        }
        
    }

}
