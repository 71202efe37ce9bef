/*
 * Builds a monthly balance report of donation movements, one row per AUDESP group, and either
 * shows it in a viewer or sends it straight to the printer. The constructor opens a progress
 * dialog. exibirRelatorio reads the organ header, calls getRelatorio to build the rows, fills the
 * compiled template and finally disposes the dialog. For each group, getRelatorio values the
 * opening balance by material (quantity times average cost) and sums the month's entries and
 * exits. It also values the closing balance at the first day of the next month and reports the gap
 * between that and opening plus entries minus exits.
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

public class RptBalancoGrupoPadraoDoacaoGeral{
    private Acesso acesso;
    private String cmd = "";
    private String titulo = "";
    private int mes = 0;
    private String ano = "";
    private String subtitulo = "";
    /**
     * Created in the constructor, advanced by getRelatorio and disposed at the end of
     * exibirRelatorio, so exibirRelatorio is meant to be called once after construction.
     */
    private DlgProgressoAlmox progress;
    /**
     * True opens a JasperViewer; false hides the progress dialog and prints directly without a
     * print dialog.
     */
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;


    /**
     * mes is the month number (1 to 12) used in SQL filters and date strings, ano is the year as
     * text, and titulo is the month label placed in the report title. The progress dialog is shown
     * before any query runs.
     */
    public RptBalancoGrupoPadraoDoacaoGeral(Acesso a, Boolean visualizar, int mes, String ano, String titulo, Component parent) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;

            // The owner of the dialog depends on the parent's type; any other component, or null,
            // gives a dialog with no owner.
            if (parent instanceof Frame){
            progress = new DlgProgressoAlmox((Frame) parent);
            }
            else if (parent instanceof Dialog){
             progress = new DlgProgressoAlmox((Dialog) parent, 0,0);
            }
            else{
            progress = new DlgProgressoAlmox((Frame) null);
            }
            progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
            progress.setMinProgress(0);
            progress.setVisible(true);
            // Painting through getGraphics makes the warning visible at once instead of waiting
            // for the event queue, since the long work that follows runs on the calling thread.
            progress.update(progress.getGraphics());

    }

    /**
     * Gathers header values and the row list, passes them as named parameters to the compiled
     * template, then displays or prints the result.
     */
    public void exibirRelatorio() {
             String cidade = null;
             String endereco = null;
             String setor = null;
             String estado = null;
             String orgao = null;
             String titulo_rel = null;
             String estoque = null;
       
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read. If the organ is missing, the getter throws and the catch
            // leaves orgao and titulo_rel null, so the title parameter becomes "null - DOAÇÃO".
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            // For titulo "MARÇO" the heading reads "BALANÇO DO MÊS DE MARÇO/" followed by ano.
            titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/"+ano;
            
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Runs whether or not the read succeeded, releasing the statement; errors while
                // closing are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // Without stored bytes the icon stays empty, so the brasao parameter receives a null
        // image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // User name, a dash, then today's date in Brazilian format, shown on the report.
        String usuario_data = Global.Usuario.nome+" - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        // Fixed label: the queries below are not limited to one stock.
        estoque = "TODOS OS ESTOQUES";
        // All per-group queries run here, before filling, while the progress bars advance.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio)); 
        parametros.put("titulo", titulo_rel + " - DOAÇÃO");
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;
        try {
            // A missing template gives a null stream; the inner finally closes the stream only
            // when it is non-null, and any fill failure reaches the outer catch.
            InputStream input = getClass().getResourceAsStream("/rpt/balancogrupoaudesp.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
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
        // Reached on success and on failure, because every exception above is caught.
        progress.dispose();
    }    
    

    /**
     * Returns one Tabela per row of ESTOQUE_GRUPO_AUDESP, in query order, or an empty list when
     * there are no groups.
     */
    public List getRelatorio() {
        
       String data_custo = "";
       String data_custo_ant = "";
        
       int ano_g = 0;
       int mes_g = 0;
          
       List lista = new ArrayList();

        String sql_audesp = " SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP  FROM ESTOQUE_GRUPO_AUDESP ";
                
        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);
        // The main bar counts groups; the secondary bar (Progress1) is reset for each material
        // loop inside a group.
        progress.setMaxProgress(qry1.getRowCount());

        if (qry1.getRowCount()==0){
            return lista;
        }

        int i = 0;
        int t = 0;
        while (qry1.next()) {
            progress.setProgress(i++);
                Tabela tab = new Tabela();                
                // The group code is shown through the dotted mask.
                tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##", qry1.getString("ID_AUDESP")));
                tab.setNome(qry1.getString("NOME"));

//                SALDO ANTERIOR
                String data = ano+"-"+Util.formatarDecimal("00", mes)+"-01";

                // Distinct materials of this group with any donation movement, entry or exit,
                // before the month starts. Each one is valued on its own below.
                String sql_anterior = " SELECT DISTINCT I.ID_MATERIAL "+
                      " FROM ESTOQUE_MOVIMENTO_ITEM I "+
                      " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "+            
                      " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "+ 
                      " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "+
                      " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                      " WHERE " +
                      " GA.ID_GRUPOAUDESP = "+qry1.getString("ID_GRUPOAUDESP")+" AND M.ENTRADA IN ('S', 'N') "+
                      " AND M.TIPO IN ('D') "+
                      " AND M.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                      " AND M.DATA < "+Util.quotarStr(data)+""; 
                EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);

                double vl_total_anterior = 0;
                progress.setProgress1(0);
                t = 0;
                progress.setMaxProgress1(qry_anterior.getRowCount());
                while(qry_anterior.next()){
                    progress.setProgress1(t++); 
                    data_custo_ant = ano+"-"+Util.formatarDecimal("00", mes)+"-01";
                    double custo = 0.0;
                    // The global flag picks the weighted or the simple average cost, both taken as
                    // of the first day of the month.
                    if(Global.custoMedioPonderado){
                       custo = Funcao.getCustoMedioPonderadoMaterial(acesso,qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id, 0);
                    }else{
                    custo = Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant,Global.Orgao.id);
                    }
                  // Opening value of the group is the sum, over these materials, of the
                  // consolidated donation quantity for mes and ano multiplied by the cost.
                  double saldo_material_anterior = Funcao.getSaldoMaterialConsolidadoDoacao(acesso, qry_anterior.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes, ano, true);            
                  double valor_anterior = saldo_material_anterior * custo;
                  vl_total_anterior = vl_total_anterior + valor_anterior;
               }
//              INVENTARIO
                double saldo_inventario = Funcao.getSaldoGrupoInventarioDoacao(acesso, qry1.getString("ID_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, ano, true, "G");
               
                double x = 0.00;
                // In January the inventory is moved from entries into the opening balance. With
                // inventory 100, a computed opening of 50 and entries of 300, the row shows 150
                // and 200; their sum stays 350, so the variation is unaffected.
                if (mes==1){
                 x = saldo_inventario+vl_total_anterior;
                }else{
                 x = vl_total_anterior;
                }
                tab.setSaldo_anterior(x);
                double saldo_anterior = vl_total_anterior;

                // Sum of item totals for donation movements with ENTRADA 'S' whose date falls in
                // the report month and year.
                String sql_entrada = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                        " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                        " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                        " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                        " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                        " WHERE " +
                        " GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+" AND EMO.ENTRADA = 'S' "+
                        " AND EMO.TIPO = 'D' "+
                        " AND EMO.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                        " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+
                        " AND EXTRACT(YEAR FROM EMO.DATA) = "+Util.extrairInteiro(ano)+"";
         
                EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);
                qry_entrada.next();

                double y = 0.00;
                if (mes==1){
                  y = qry_entrada.getDouble("ENTRADA")-saldo_inventario;
                }else{
                  y = qry_entrada.getDouble("ENTRADA");
                }
                tab.setEntrada(y);

                // Same sum as for entries but for ENTRADA 'N', which are the month's exits.
                String sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                        " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                        " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                        " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                        " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                        " WHERE " +
                        " GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+" AND EMO.ENTRADA = 'N' "+
                        " AND EMO.TIPO = 'D' "+
                        " AND EMO.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                        " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+
                        " AND EXTRACT(YEAR FROM EMO.DATA) = "+Util.extrairInteiro(ano)+"";
         
                EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
                qry_saida.next();
               tab.setSaida(qry_saida.getDouble("SAIDA"));

                // First day of the following month: mes 12 rolls over to January 1 of ano plus
                // one, and mes 5 gives the sixth month of the same year.
                if (mes==12){
                    int ano_p = Util.extrairInteiro(ano)+1;
                    data_custo = ano_p+"-01-01";
                } else {
                    data_custo = ano+"-"+Util.formatarDecimal("00", mes+1)+"-01";
                }

                // Materials of the group moved before that date, meaning up to the end of the
                // report month, valued as the closing balance.
                String sql3 = " SELECT DISTINCT I.ID_MATERIAL "+
                      " FROM ESTOQUE_MOVIMENTO_ITEM I "+
                      " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "+            
                      " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "+ 
                      " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "+
                      " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                      " WHERE " +
                " GA.ID_GRUPOAUDESP = "+qry1.getString("ID_GRUPOAUDESP")+" AND M.ENTRADA IN ('S', 'N') "+
                      " AND M.TIPO IN ('D') "+
                      " AND M.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                      " AND M.DATA < "+Util.quotarStr(data_custo)+""; 
              System.out.println("SQL TODOS = "+sql3);
                EddyDataSource.Query qry3 = acesso.newQuery(sql3);

                double vl_total = 0;
                progress.setProgress1(0);
                t = 0;
                progress.setMaxProgress1(qry3.getRowCount());
                while (qry3.next()){
                    progress.setProgress1(t++);
                    double custo = 0.0;
                    if(Global.custoMedioPonderado){
                       custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo,Global.Orgao.id, 0);
                    }else{
                       custo = Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo,Global.Orgao.id);
                    }
                    double valor;
                    // December takes the consolidated balance for month 1 of the next year; other
                    // months take the donation-type balance for mes+1 of the same year.
                    if (Util.extrairInteiro(mes)==12){
                       int mes_proximo = 1;
                       int ano_proximo = Util.extrairInteiro(ano)+1;                  
                       double saldo_material = 0;

                       saldo_material = Funcao.getSaldoMaterialConsolidadoDoacao(acesso, qry3.getString("ID_MATERIAL"),Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_proximo), true);

                       valor = saldo_material * custo;
  
                   }else{
                     double saldo_material = 0;
                     saldo_material = Funcao.getSaldoMaterialTipoDoacao(acesso, qry3.getString("ID_MATERIAL"),Global.id_estoque, Global.exercicio, Global.Orgao.id, mes+1, ano, true);
                       valor = saldo_material * custo;
                   }
                    // Closing value of the group, shown as valor.
                    vl_total = vl_total + valor;
                }
                tab.setValor(vl_total);
                // z is the expected closing, opening plus entries minus exits. With opening 150,
                // entries 200 and exits 80, z is 270; a computed closing of 260 gives a variation
                // of -10.
                double z = x+y-qry_saida.getDouble("SAIDA");
                tab.setVariacao(vl_total-z);
                lista.add(tab);
                
            }
        return lista;
    }
    
    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so the property names must
     * match the field names in the report template.
     */
    public class Tabela{

        private String id_audesp;
        private String nome;

        /**
         * Opening value, including the inventory in January.
         */
        private double saldo_anterior; 
        /**
         * Month entries, with the inventory subtracted in January.
         */
        private double entrada; 
        private double saida; 
        /**
         * Closing value computed from material balances at the start of the next month.
         */
        private double valor; 
        /**
         * Closing value minus opening plus exits minus entries; zero when the movements explain
         * the closing balance.
         */
        private double variacao; 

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
        
        
    }
}
