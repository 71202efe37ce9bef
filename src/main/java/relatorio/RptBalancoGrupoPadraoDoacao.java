/*
 * Builds a monthly stock balance of donation movements (movement type 'D'), with one row per
 * Audesp group, and then shows it in a viewer or sends it to the printer. The constructor stores
 * the month, year and month title and opens a progress dialog at once. exibirRelatorio reads the
 * organ header and the current stock name, calls getRelatorio for the rows, fills the compiled
 * Jasper template and disposes the dialog. getRelatorio moves both progress bars while it works
 * out, for each group, the opening balance, the month's entries and exits, the closing value and
 * the variance between them. Both methods use the progress dialog created in the constructor, so
 * the constructor must run before either of them.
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

public class RptBalancoGrupoPadraoDoacao {
     private Acesso acesso;
     private String cmd = "";
     private String titulo = "";
     /**
      * mes is a month number: it is zero-padded into SQL dates, and the values 1 and 12 get
      * special handling in getRelatorio; ano is the year kept as text and concatenated into the
      * same dates.
      */
     private int mes = 0;
     private String ano  = "";
     private String  subtitulo = "";
     /**
      * Created in the constructor, advanced by getRelatorio, hidden before direct printing and
      * disposed at the end of exibirRelatorio.
      */
     private DlgProgressoAlmox progress;
     /**
      * When true the filled report opens in a viewer; when false it is printed with no print
      * dialog.
      */
     private boolean ver_tela = true;
    
     private boolean saldoMaiorZero ;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;

    /**
     * visualizar is unboxed into ver_tela, so a null Boolean throws NullPointerException here;
     * titulo is the month text that later forms the heading "BALANÇO DO MÊS DE titulo/ano".
     */
    public RptBalancoGrupoPadraoDoacao(Acesso a, Boolean visualizar, int mes, String ano , String titulo, Component comp) {
        acesso = a;
        ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        // DLG de progresso
        if (comp instanceof Frame) {
            progress = new DlgProgressoAlmox((Frame)comp);
        }
        else if (comp instanceof Dialog) {
            progress = new DlgProgressoAlmox((Dialog)comp, 0, 0);
        }
        else {
            progress = new DlgProgressoAlmox(null);
        }
        progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setMinProgress1(0);
        // The dialog is shown and repainted at once so its warning is drawn before the long report
        // work blocks the calling thread.
        progress.setVisible(true);
        progress.update(progress.getGraphics());
    }
    /** Metodo para exibir o balanço por grupo Audesp das doações */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo_rel = null;
        String estoque = null;

        // Busca os dados do órgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                   + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Only the first row is read; if the organ is missing, the exception is printed and the
        // header values stay null, and the report title then becomes "null - DOAÇÃO".
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            titulo_rel = "BALANÇO DO MÊS DE "+titulo+"/"+ano; 
        }
        catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        }
        finally {
            try {
                // Runs in finally so the statement is closed even when reading the row failed.
                qry.getStatement().close();
            }
            catch (Exception e) {
            }
        }
        // With no coat-of-arms bytes the icon keeps no image, so the "brasao" parameter is passed
        // as null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Monta o rodapé
        String usuario_data = Global.Usuario.nome+" - ";
        // Footer text has the form "<user name> - <current date in Brazilian format>".
        usuario_data+=Util.parseSqlToBrDate(new Date());

        // Obtém o estoque atual para exibir título do relatório
            String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "+Global.id_estoque;
            // The stock name is read from the first row with no check that the stock exists.
            EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
            qry_estoque.next();
            estoque = qry_estoque.getString("NOME"); 
            
        // Nearly all the running time is spent here: one set of queries per group, plus cost and
        // balance lookups per material.
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Passa os parâmetros para o relatório
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel+" - DOAÇÃO");
        parametros.put("estoque", estoque);
        
        // Envia o relatorio para impressão
        JasperPrint impressao = null;
        InputStream input = null;
        try {
            // Any failure in loading the template, filling it, viewing or printing ends in the
            // same error message box and a console line.
            input = this.getClass().getResourceAsStream("/rpt/balancogrupoaudesp.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // The false argument stops the application from exiting when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else {
                // The dialog is hidden before printing starts because printReport(false) sends the
                // job straight to the printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        finally {
            if (input != null) {
                try {
                    input.close();
                }
                catch (Exception ex) {
                }
            }
        }
        // Runs after the try block on success and on failure alike, since every exception above is
        // caught.
        progress.dispose();
    }
    /** Metodo para obter as linhas do relatório, uma por grupo Audesp */
    public List getRelatorio() {
        // Holds the first day of the month after the report month; it is the cutoff for the
        // closing value.
        String data_custo = "";
        String data_custo_ant = "";
        int ano_g = 0;
        int mes_g = 0;
        
        List lista = new ArrayList();
        // Primeiro obtém os grupos
        String sql = " SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP "
                   + " FROM ESTOQUE_GRUPO_AUDESP";
            
        // The outer progress bar counts groups; with no groups the method returns the empty list
        // without building any row.
        EddyDataSource.Query qry = acesso.newQuery(sql);
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        int t = 0;
        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##", qry.getString("ID_AUDESP")));
            tab.setNome(qry.getString("NOME"));
            // 1. Saldo anterior: materiais movimentados antes do início do mês
             String data = ano + "-"+Util.formatarDecimal("00", mes) +"-01";
            // Distinct donated materials of this group moved in this organ and stock before the
            // month started; each one is valued separately below.
            String sql_anterior = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                + " WHERE M.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)
                + " AND GA.ID_GRUPOAUDESP = " + qry.getString("ID_GRUPOAUDESP") +" AND M.DATA < " + Util.quotarStr(data)+" AND M.ID_ESTOQUE = "+Util.extrairStr(Global.id_estoque) 
                + " AND M.TIPO = 'D' ";

            EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);
            // A local accumulator, reset for every group, so opening balances never carry over
            // between rows.
            double vl_total_anterior = 0;
            progress.setProgress1(0);
            t = 0;

            // The inner progress bar counts the materials of the current group and is reset before
            // each material loop.
            progress.setMaxProgress1(qry_anterior.getRowCount());
            while (qry_anterior.next()) {
                progress.setProgress1(t);
                t++;
               
                data_custo_ant = ano + "-"+Util.formatarDecimal("00", mes) +"-01";
                
                double custo = 0;
                // Verifica o parâmetro do sistema para obter o custo médio adequado
                if(Global.custoMedioPonderado == true){
                    
                    custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant,
                    Global.Orgao.id,0);
                    
                }else{
                    custo = Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant,
                    Global.Orgao.id);
                }
                
                // Each material's consolidated donation balance times its unit cost adds to the
                // group's opening value; for example 10 units at 4.5 add 45.
                double saldo_material_anterior = Funcao.getSaldoMaterialConsolidadoDoacao(acesso,
                    qry_anterior.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes, ano,false);
                
                double valor_anterior = saldo_material_anterior * custo;
                vl_total_anterior += valor_anterior;
                  
                }
            
            // Obtém inventário do exercício atual
           double saldo_inventario = Funcao.getSaldoGrupoInventarioDoacao(acesso, qry.getString("ID_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, 
                   Global.Orgao.id, ano, false, "G");
          // Em janeiro o inventário entra no saldo anterior
          double x = 0;
          // In January the inventory is added to the opening balance; for example inventory 500
          // and prior value 200 give 700.
          if(mes==1){
                   x = saldo_inventario+vl_total_anterior;
          }else{
              x = vl_total_anterior;
          }
          tab.setSaldo_anterior(x);
            // Saldo anterior
            double saldo_anterior = vl_total_anterior;
            // 2. Obtém as entradas do mês
            String sql_entrada = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                 + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                 + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "
                 + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
                 + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                 + " WHERE  GA.ID_GRUPOAUDESP = "+qry.getInt("ID_GRUPOAUDESP") +
                 " AND EMO.ENTRADA IN ('S', 'R') "
                 +" AND EMO.TIPO IN ('D') "
                 + " AND EMO.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id) +
                 " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+Util.extrairInteiro(ano)+" AND EMO.ID_ESTOQUE = "+Util.extrairStr(Global.id_estoque)  ;
            // Sums item totals of donation movements flagged 'S' or 'R' dated in the report month
            // and year for this group, organ and stock.
            EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);
            
            qry_entrada.next();
            double y = 0;
            // Para Janeiro deduz do inventario
            if(mes == 1){
                // Taking the inventory off the entries offsets the amount added to the opening
                // balance, so opening plus entries stays the same: (200+500)+(800-500) = 200+800.
                y = qry_entrada.getDouble("ENTRADA")-saldo_inventario;
            }else{
                y = qry_entrada.getDouble("ENTRADA");
            }
            
            tab.setEntrada(y);
            // 3. Obtém as saídas do mês
            String sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                 + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                 + " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "
                 + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
                 + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                 + " WHERE  GA.ID_GRUPOAUDESP = "+qry.getInt("ID_GRUPOAUDESP")
                 + " AND EMO.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+
                 " AND EMO.ENTRADA IN ('N', 'T') "+
                 " AND EMO.TIPO IN ('D') "+
                 " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+Util.extrairInteiro(ano)+" AND EMO.ID_ESTOQUE = "+Util.extrairStr(Global.id_estoque)  ;
                       System.out.println(sql_saida);
            // Exits use the same filters as entries, except that they take movements flagged 'N'
            // or 'T'.
            EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
            qry_saida.next();
            tab.setSaida(qry_saida.getDouble("SAIDA"));
            
            /*
             *  Obtém a data para pesquisa: o primeiro dia do mês posterior.
             *  Em dezembro, a data será a primeira de janeiro do próximo ano.
             */
            if (mes == 12) {
                // In December the cutoff moves to January of the next year, for example ano
                // "<ano>" becomes ano+1 with "-01-01".
                int ano_p = Util.extrairInteiro(ano) + 1;
                data_custo = ano_p + "-01-01";
            }
            else {
                // Other months use the first day of the next month in the same year; for example
                // mes 3 gives "<ano>-04-01".
                data_custo = ano + "-"+Util.formatarDecimal("00", mes +1) +"-01";
            }
            // 4. Obtém os materiais movimentados antes da data de pesquisa
            String sql3 = " SELECT DISTINCT I.ID_MATERIAL "
                        + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                        + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                        + " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                        + " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                        + " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                        + " WHERE  GA.ID_GRUPOAUDESP = "+qry.getString("ID_GRUPOAUDESP")+" AND M.ID_ORGAO = "+Util.quotarStr(Global.Orgao.id)+" AND M.DATA < "+Util.quotarStr(data_custo)+" AND "
                        + " M.ID_ESTOQUE = "+Global.id_estoque+" AND M.TIPO = 'D'";
             
             // Materials moved before the cutoff, so the set also includes those first moved
             // during the report month.
             EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            // Puxa a soma dos saldos
            double vl_total = 0;
            progress.setProgress1(0);
            t = 0;

            progress.setMaxProgress1(qry3.getRowCount());
            while (qry3.next()) {
                progress.setProgress1(t);
                t++;
                double custo = 0;
                // Verifica o parâmetro do sistema para obter o custo médio adequado
                if(Global.custoMedioPonderado == true){
                    // Closing cost is taken at the cutoff date, not at the start of the report
                    // month.
                    custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo,
                                                                    Global.Orgao.id,0);
                }else{
                    custo = Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo,
                                                                    Global.Orgao.id);
                }
                double valor = 0;                                                 
               
                // The closing balance is requested as the opening balance of the following month:
                // month 1 of the next year in December, otherwise mes+1 in the same year.
                if (Util.extrairInteiro(mes) ==12) {
                    ano_g = Util.extrairInteiro(ano)+ 1;
                    mes_g =1;
                    double saldo_material = 0;
               
                     saldo_material = Funcao.getSaldoMaterialConsolidadoDoacao(acesso, qry3.getString("ID_MATERIAL"),
                                                            Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_g, Util.extrairStr(ano_g), false);
                    valor = saldo_material * custo;
                }else{
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidadoDoacao(acesso, qry3.getString("ID_MATERIAL"),
                                                                                         Global.id_estoque, Global.exercicio, Global.Orgao.id, mes+1, ano, false);
                    valor = saldo_material * custo;
                }
                // Accumulates the group's closing value across all of its materials.
                vl_total += valor;
                
            }

            // Stores the group's closing value on the row.
            tab.setValor(vl_total);
                // z is the expected closing value (opening + entries - exits), and the variance is
                // actual minus expected; for example x 700, y 300 and exits 150 give z 850, so a
                // closing value of 900 gives a variance of 50.
                double z = x+y- qry_saida.getDouble("SAIDA");
                tab.setVariacao(vl_total-z);
        
         // One row is added per group, in the order the group query returns them.
         lista.add(tab);
        }
        return lista;
    }
    /** Classe que representa uma linha da tabela */
    public class Tabela {
        /**
         * The getter names define the bean properties that JRBeanCollectionDataSource hands to the
         * template's fields, so renaming a getter changes which field it fills.
         */
        private String id_audesp;
        private String nome;
        /**
         * In January this value already includes the group's inventory.
         */
        private double saldo_anterior;
        /**
         * In January this value is the month's entries minus the inventory.
         */
        private double entrada;
        private double saida;
        /**
         * Closing value: each material's balance at the next month's opening times its cost at
         * that date.
         */
        private double valor;
        /**
         * Closing value minus (opening balance + entries - exits); zero when the two calculations
         * agree.
         */
        private double variacao;

        public String getId_audesp(){
            return id_audesp;
        }

        public void setId_audesp(String id_audesp){
            this.id_audesp = id_audesp;
        }

        public String getNome(){
            return nome;
        }

        public void setNome(String nome){
            this.nome = nome;
        }
        
         public double getSaldo_anterior(){
            return saldo_anterior;
        }

        public void setSaldo_anterior(double saldo_anterior){
            this.saldo_anterior = saldo_anterior;
        }
        
         public double getEntrada(){
            return entrada;
        }

        public void setEntrada(double entrada){
            this.entrada = entrada;
        }
        
        public double getSaida(){
            return saida;
        }

        public void setSaida(double saida){
            this.saida = saida;
        }
        
        public double getValor(){
            return valor;
        }

        public void setValor(double valor){
            this.valor = valor;
        }
        public double getVariacao(){
            return variacao;
        }

        public void setVariacao(double variacao){
            this.variacao = variacao;
        }
    }
}
