/*
 * Builds and shows a monthly stock balance report with one row per AUDESP group, plus a row for
 * materials without a group. The constructor opens a progress dialog. exibirRelatorio reads the
 * organ header data, then calls getRelatorio, which fills one Tabela bean per group. The beans go
 * to a Jasper template picked by the saldo_anterior_qtd flag. getRelatorio runs several queries
 * per group and one cost and balance lookup per material, so it updates two progress bars: one for
 * groups and one for materials. The dialog is disposed only at the end of exibirRelatorio, so
 * callers must construct the object and then call exibirRelatorio once.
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

public class RptBalancoGrupoPadraoGeral {
    
    /**
     * Connection used for every query in this class, both directly and through the Funcao balance
     * and cost helpers.
     */
    private Acesso acesso;
    private String cmd = "";
    private String titulo = ""; // nome do mês exibido no título do relatório

    /**
     * Selected month, expected from 1 to 12. It is zero-padded into date strings and compared to
     * EXTRACT(MONTH) in SQL, and the values 1 and 12 take special paths.
     */
    private int mes = 0;
    /**
     * Year as text. It is concatenated directly into date strings and converted with
     * Util.extrairInteiro wherever a number is needed, such as for the December rollover.
     */
    private String ano = "";
    private String subtitulo="";
    
    /**
     * Progress dialog created in the constructor and shared by both public methods; its second bar
     * (setProgress1) tracks materials within the current group.
     */
    private DlgProgressoAlmox progress;
    private boolean ver_tela = true; // define se o relatório sera exibido em tela ou impresso direto
    private boolean saldoMaiorZero;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;
    /**
     * Taken from the constructor's b_padrao argument. When true, the template with the
     * previous-quantity column is used and each row's saldo_qtd_anterior is filled; otherwise that
     * field stays 0.
     */
    private boolean saldo_anterior_qtd ;
    

    /**
     * Cria o relatório e exibe o diálogo de progresso.
     */
    public RptBalancoGrupoPadraoGeral(Acesso conexao, Boolean confVisualizar, 
                        int mes, String ano, String titulo, Component form, boolean b_padrao)
    {
        this.acesso = conexao;
        this.ver_tela = confVisualizar;
        this.ano=ano;
        this.mes=mes;
        this.saldoMaiorZero=saldoMaiorZero;
        
        this.titulo = titulo;
        this.subtitulo=subtitulo;
        this.saldo_anterior_qtd=b_padrao;
        
        // Picks the dialog's owner from the caller's window type; any other component, including
        // null, gives an ownerless dialog.
        if(form instanceof Frame) {
            progress = new DlgProgressoAlmox((Frame) form);
        } else if(form instanceof Dialog) {
            progress = new DlgProgressoAlmox((Dialog) form, 0, 0);
        } else {
            progress = new DlgProgressoAlmox(null);
        }        
        progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint, because the report work that follows runs on the calling
        // thread and would otherwise keep the dialog from drawing.
        progress.update(progress.getGraphics());        
    }
    
    /**
     * Fills the header parameters, builds the data source from getRelatorio and either opens a
     * viewer or prints directly, depending on ver_tela. Failures while filling or printing are
     * reported in a message box, and the progress dialog is disposed in every case.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo_rel = null;
        String estoque = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " +
                     "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + 
                     Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If there is none, the getString calls throw, the error
            // is printed, and orgao, the image bytes and titulo_rel stay null, so the report is
            // filled with empty header fields.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            // Built only when the organ query succeeds, from the month name passed in and the
            // year, for example "BALANÇO DO MÊS DE MARÇO/" followed by the year.
            titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/" + ano ;
        } catch(Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try { qry.close(); } catch(Exception e) {}
        }
        // An empty icon is still passed when there are no image bytes, so the "brasao" parameter
        // receives whatever getImage returns for an unset icon.
        ImageIcon brasao = new ImageIcon();
        if(brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        estoque = "TODOS OS ESTOQUES";
        // This is the long-running step. All queries and per-material lookups happen here before
        // the template is filled.
        List lista = RptBalancoGrupoPadraoGeral.this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Each key must match a parameter name declared in the .jasper templates; a renamed key is
        // silently left empty in the report.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
                
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;
        try {
            InputStream input;
            // Both templates receive the same parameters and beans. The "_saldoanterior" one is
            // chosen when the quantity column was requested.
            if (!saldo_anterior_qtd) { 
                input = getClass().getResourceAsStream("/rpt/balancogrupoaudesp.jasper");
            } else {
                input =  getClass().getResourceAsStream("/rpt/balancogrupoaudesp_saldoanterior.jasper");
            }
            
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                input.close();
            }

            // Passing false to JasperViewer keeps the application running when the viewer window
            // is closed.
            if(ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing starts, because printReport with
                // false sends the job without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch(Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after a caught failure alike, so the dialog never outlives
        // this call.
        progress.dispose();
    }
    
    /**
     * Returns one Tabela per row of the group query, in query order. Each row holds the previous
     * balance, the month's entries and exits, the closing value and the variation, all in
     * currency. Returns an empty list, without touching the detail bars, when the group query has
     * no rows.
     */
    public List getRelatorio() {    

        double saldo_inventario = 0;
        double custo = 0;
        String data_custo="";
        String data_custo_ant="";
        int ano_p=0;
        int ano_g=0;
        int mes_g=0;

        List lista = new ArrayList();
        // PEGA AS ESPÉCIES
        String sql_audesp = 
                " SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP " + 
                " FROM ESTOQUE_GRUPO_AUDESP "+
                "UNION "+
                "select '99', 'MATERIAIS SEM CLASSIFICAÇÃO' ,'' " +
                "FROM ESTOQUE_GRUPO_AUDESP";
        
        // The UNION adds a single synthetic row with code 99 and an empty ID_GRUPOAUDESP. That
        // empty third column is what later sends the row down the LEFT JOIN ... IS NULL queries
        // for unclassified materials. The synthetic row comes from the same table, so it appears
        // only if the table has at least one row.
        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);
        progress.setMaxProgress(qry1.getRowCount());
        // The group count sets the main bar's maximum before the early return, so an empty result
        // still leaves the bar configured.
        if(qry1.getRowCount() == 0) return lista;

        int i=0; //progress
        int t=0; //progress
        String sql;
        while(qry1.next()) {
            progress.setProgress(i);i=i+1;
            Tabela tab = new Tabela();
                       
            // The raw code is formatted with the dotted mask before display; the synthetic 99 row
            // is masked the same way.
            tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##", qry1.getString("ID_AUDESP")));
            tab.setNome(qry1.getString("NOME"));
            
            //SALDO DO *** MÊS ANTERIOR ***
            //dia 01 do mês selecionado só para formar a data        
              String data = ano + "-" + 
                      Util.formatarDecimal("00", mes) +
                    "-01" ;
            
              //SELECIONA OS MATERIAIS QUE CONTEM GRUPO AUDESP ASSOCIADO
              //E ACRESCENTA O VALOR AO SALDO ANTERIOR          
             if ("".equals(qry1.getString(3))) {
                // Unclassified branch: materials whose group has no matching AUDESP group and that
                // had any movement before the first day of the selected month.
                sql = 
                     "SELECT DISTINCT I.ID_MATERIAL \n"+
                     "FROM ESTOQUE_MOVIMENTO_ITEM I \n"+
                     "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"+
                     "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                     "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                     "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                     "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                     "    AND GA.ID_GRUPOAUDESP is NULL \n" +
                     "    AND M.DATA < " + Util.quotarStr(data) + "\n";
            } else {
                 // Classified branch: the group id is concatenated without quotes, so it is
                 // compared as a number.
                 sql = 
                     "SELECT DISTINCT I.ID_MATERIAL \n"+
                     "FROM ESTOQUE_MOVIMENTO_ITEM I \n"+
                     "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"+
                     "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                     "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                     "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                     "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n" +
                     "    AND GA.ID_GRUPOAUDESP = " + qry1.getString("ID_GRUPOAUDESP") + "\n"+
                     "    AND M.DATA < " + Util.quotarStr(data) + "\n";
            }
            // The distinct material list before the month start drives the previous-balance loop.
            // Each material costs one cost lookup and one balance lookup.
            EddyDataSource.Query qry_anterior = acesso.newQuery(sql);
            
            
            // These locals are reset for every group and hide the fields of the same name, so the
            // totals never carry over between rows.
            double vl_total_anterior = 0;
            double saldo_material_anterior = 0;
            double valor = 0;
            double saldo_total_anterior = 0;
     
         
            progress.setProgress1(0);t=0;
            progress.setMaxProgress1(qry_anterior.getRowCount());
            while(qry_anterior.next()) {
                progress.setProgress1(t);t=t+1;
                data_custo_ant = ano + "-" + 
                    Util.formatarDecimal("00", mes) +
                    "-01" ;
                
                custo = 0;
                // The global flag chooses weighted-average or simple average cost, both computed
                // as of the first day of the selected month.
                custo = (Global.custoMedioPonderado)
                            ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id, 0)
                            : Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id);
                
                saldo_material_anterior = 0;
                // Consolidated quantity for the selected month and year, multiplied by the cost to
                // get the material's value.
                saldo_material_anterior = 
                            Funcao.getSaldoMaterialConsolidado(acesso, qry_anterior.getString("ID_MATERIAL"), Global.id_estoque,
                                                            Global.exercicio, Global.Orgao.id, mes, ano, true);
                valor = saldo_material_anterior * custo ;
                // Materials with zero or negative value are left out of both the currency total
                // and the quantity total.
                if (valor<=0) continue; //ignora materiais com valor menor ou igual a 0
                vl_total_anterior = vl_total_anterior + valor;
                saldo_total_anterior  = saldo_total_anterior + saldo_material_anterior ;
             
            }
            
        
         
            //PEGA O SALDO EM REAIS DO INVENTÁRIO DO GRUPO NO EXERCÍCIO, SE HOUVER
            // (somado ao saldo anterior em janeiro)
            saldo_inventario = 0;
            // The inventory balance is fetched only for real groups, so the synthetic unclassified
            // row always has 0 here.
            if (!"".equals(qry1.getString(3)))
            {
                saldo_inventario = 
                        Funcao.getSaldoGrupoInventarioVl(acesso, qry1.getString("ID_GRUPOAUDESP"), Global.id_estoque,
                                                    Global.exercicio, Global.Orgao.id, ano, false, "G");
                                                    
            }
            
            double x=0;
            // In January the group's inventory value is added to the opening balance and
            // subtracted from entries below, so the variation does not change. For example, with
            // inventory 40, previous 10 and entries 90: x = 50 and y = 50, and x + y is still 100.
            if (mes==1) 
                x=saldo_inventario+vl_total_anterior ;
            else
                x=vl_total_anterior;
            
            tab.setSaldo_anterior(x);
            
            // The quantity total is the sum of quantities from the positive-valued materials in
            // the loop above.
            if (saldo_anterior_qtd) { 
                tab.setSaldo_qtd_anterior(saldo_total_anterior);
            }
            
            double saldo_anterior = vl_total_anterior ; 
            
       //----------------------------------------------------------------------
       // ENTRADAS E SAIDAS RMA
       // soma o  valor das entradas e soma o valor das saídas do mês selecionado
            String sql_new ="";
            // Entries sum VL_TOTAL for movements typed S or R, and exits sum it for N or T,
            // restricted to the selected month and year.
            if ("".equals(qry1.getString(3))) {
                 sql_new =  
                     "SELECT SUM(CASE WHEN EM.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS ENTRADA,\n"+
                     "       SUM(CASE WHEN EM.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS SAIDA\n" +                
                     "    FROM ESTOQUE_MOVIMENTO_ITEM EMI\n" +
                     "    INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n" +
                     "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL\n" +
                     "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n" +
                     "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP\n" +
                     "    WHERE\n" +
                     "    GA.ID_GRUPOAUDESP is null" + 
                     "     AND EM.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                     "    AND EXTRACT(MONTH FROM EM.DATA) =" + mes + "\n"+
                     "    AND EXTRACT(YEAR FROM EM.DATA) =" + Util.extrairInteiro(ano) + "\n";
            } else {
                sql_new =                         
                          "SELECT SUM(CASE WHEN EM.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS ENTRADA,\n"+
                          "       SUM(CASE WHEN EM.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS SAIDA\n" +
                          "    FROM ESTOQUE_MOVIMENTO_ITEM EMI\n" +
                          "    INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n" +
                          "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL\n" +
                          "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n" +
                          "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP\n" +
                          "    WHERE\n" +
                          "    GA.ID_GRUPOAUDESP = " + qry1.getInt("ID_GRUPOAUDESP") +
                          "    AND EM.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                          "    AND EXTRACT(MONTH FROM EM.DATA) =" + mes + "\n"+
                          "    AND EXTRACT(YEAR FROM EM.DATA) =" + Util.extrairInteiro(ano) + "\n";
            }

                EddyDataSource.Query qry_entrada = acesso.newQuery(sql_new);
                // An aggregate query without GROUP BY returns exactly one row, so next() is not
                // checked. Sums with no matching rows come back as null, which getDouble reads as
                // 0.
                qry_entrada.next();
                
                double y=0;
                // In January the inventory value is taken off the entries to offset its addition
                // to the opening balance.
                if (mes==1) 
                    y=qry_entrada.getDouble("entrada")-saldo_inventario;
                else
                    y=qry_entrada.getDouble("ENTRADA") ;
                
                tab.setEntrada(y);
                tab.setSaida(qry_entrada.getDouble("SAIDA"));
           
        //SALDO do MÊS SELECIONADO
            //PEGA O SALDO EM REAIS, SE HOUVER, NO MÊS SELECIONADO
             
            //dia 01 do mês+1 selecionado só para formar a data 
             if(mes==12) {
                 // The closing balance is valued as of the first day of the following month, so
                 // December rolls over to January of the next year.
                 ano_p=Util.extrairInteiro(ano)+1;
                 data_custo = ano_p + "-" + 
                        "01" + "-01" ;
             } else {
                // For other months, mes + 1 is zero-padded; for example, mes 3 gives the "-04-01"
                // suffix.
                data_custo = ano + "-" + 
                    Util.formatarDecimal("00", mes+1) +
                    "-01" ;
             }
             
             // Same material selection as the previous-balance queries, but the cut-off is the
             // first day of the next month, which includes the selected month's movements.
             if ("".equals(qry1.getString(3))) {
                  sql = 
                        "SELECT DISTINCT I.ID_MATERIAL \n" +
                        "FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
                        "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"+
                        "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                        "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                        "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                        "WHERE GA.ID_GRUPOAUDESP IS NULL \n"+
                        "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"+
                        "    AND M.DATA < " + Util.quotarStr(data_custo) + "\n";
             } else {
                  sql=
                     "SELECT DISTINCT I.ID_MATERIAL \n"+
                     "FROM ESTOQUE_MOVIMENTO_ITEM I \n"+
                     "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"+
                     "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                     "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                     "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                     "WHERE GA.ID_GRUPOAUDESP = " + qry1.getString("ID_GRUPOAUDESP") + "\n" +
                     "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +  "\n"+
                     "    AND M.DATA < " + Util.quotarStr(data_custo) + "\n";
             }
            System.out.println("SQL TODOS = " + sql);
            // The material list for the closing value of the current group.
            EddyDataSource.Query qry3 = acesso.newQuery(sql);
           
            double vl_total = 0;
            
            progress.setProgress1(0);t=0;
            progress.setMaxProgress1(qry3.getRowCount());

            while(qry3.next()) {
                progress.setProgress1(t);t=t+1;
                custo = 0;
                // The cost is taken as of the start of the next month, matching the cut-off used
                // in the query.
                custo = (Global.custoMedioPonderado)
                            ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, 0)
                            : Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id);
                // December reads the consolidated balance for January of the next year. Other
                // months use getSaldoMaterialTipo with mes + 1 in the same year, so the two cases
                // go through different helpers.
                if(Util.extrairInteiro(mes)==12) {
                  int mes_proximo = 1;  
                  ano_p = Util.extrairInteiro(ano)+1;
                  double saldo_material = 0;
                  saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_p), true);
                             valor = saldo_material * custo;
                  
                } else {

                              double saldo_material = 0;
                              saldo_material =  Funcao.getSaldoMaterialTipo(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes + 1, ano, true);
                             valor = saldo_material * custo;

                }
                // Unlike the previous-balance loop, zero values are not skipped here; they add
                // nothing to the total.
                if (valor<0) {
                    continue; //ignora materiais com valor negativo
                }
                vl_total = vl_total + valor;
            }
            // The closing value of the group in currency.
            tab.setValor(vl_total);
            
            // VARIACAO = SALDO DO MÊS - (SALDO ANTERIOR + ENTRADAS - SAIDAS)
            double z = x+y-qry_entrada.getDouble("SAIDA");
            // Variation is closing value minus (opening + entries − exits). For example, opening
            // 100, entries 50, exits 30 and closing 130 give 130 − 120 = 10.
            tab.setVariacao(vl_total - z);
 
            // One row is added per group row even when every amount is zero.
            lista.add(tab);
            
        }
       
        return lista;
    }
     
     /**
      * Bean read by JRBeanCollectionDataSource through its getters. Each property name must match
      * a field in the .jasper templates, so renaming a getter breaks that column.
      */
     public class Tabela {
        private String id_audesp;
        private String nome;
        private double saldo_anterior;
        private double entrada;
        private double saida;
        private double valor;
        private double variacao;
        /**
         * Set only when saldo_anterior_qtd is true; otherwise it keeps the default of 0.
         */
        private double saldo_qtd_anterior;
        
        public Tabela(){}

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

        public double getEntrada() {
            return entrada;
        }

        public void setEntrada(double entrada) {
            this.entrada = entrada;
        }

        public double getSaida() {
            return saida;
        }

        public void setSaida(double saida) {
            this.saida = saida;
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

       public double getSaldo_qtd_anterior() {
           return saldo_qtd_anterior;
       }

       public void setSaldo_qtd_anterior(double saldo_qtd_anterior) {
           this.saldo_qtd_anterior = saldo_qtd_anterior;
       }

    }
}
