/*
 * Builds a report of item quantities moved to each destination and material during the exercise
 * year Global.exercicio, then shows it in a viewer or sends it to the printer. The constructor
 * stores a caller-supplied query text and SQL condition and opens a progress dialog straight away.
 * exibirRelatorio is the entry point: it reads organisation data, calls getRelatorio to turn each
 * row of the main query into a Tabela bean with twelve monthly sums and their mean, and computes
 * per-unit totals as report parameters. It then fills the compiled Jasper template with these
 * values. The same where condition is reused in every SQL statement here, and the progress dialog
 * is shared state that getRelatorio advances and exibirRelatorio finally disposes.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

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
 * One instance holds one report request: the query text, its filter, the output choice and the
 * progress dialog that the constructor opens and exibirRelatorio closes.
 */
public class RptSaidaDestinoMaterial3 {    
    /**
     * Database access for every query here; getQuery yields a plain JDBC ResultSet, while newQuery
     * yields the EddyDataSource.Query used for the unit and item queries.
     */
    private Acesso acesso;
    /**
     * Main item query text; getRelatorio runs cmd+where with nothing in between, so cmd must end
     * where the condition can follow directly, and its rows must carry ID_DESTINO, DESTINO,
     * ID_MATERIAL, MATERIAL, UNIDADE, ID_GRUPO and GRUPO.
     */
    private String cmd="";
    /**
     * SQL condition text inserted as-is after WHERE in the unit queries and after AND in each
     * monthly query, so it must be a complete boolean expression that is valid in all of them.
     */
    private String where="";
    /**
     * Opened in the constructor, advanced row by row in getRelatorio, hidden before direct
     * printing and disposed at the end of exibirRelatorio.
     */
    private DlgProgresso progress;
    /**
     * True shows the filled report in a viewer window; false sends it straight to the printer.
     */
    private Boolean ver_tela=true;
    
    /**
     * Only stores the arguments and shows the progress dialog; no query runs until exibirRelatorio
     * is called.
     */
    public RptSaidaDestinoMaterial3(Acesso acesso, Boolean visualizar, String cmd, String where) {
        this.acesso=acesso;
        this.ver_tela=visualizar;
        this.cmd=cmd;
        this.where=where;
        progress = new DlgProgresso(null);
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate paint so the label is visible before the long-running queries start
        // on this same thread.
        progress.update(progress.getGraphics());        
    }
    
    /**
     * Gathers organisation data, report rows and per-unit totals into the parameter map, fills the
     * template and shows or prints it. Failures while loading, filling or outputting show an error
     * dialog, and the progress dialog is disposed after that try block.
     */
    public void exibirRelatorio(){
        // dados do órgão
        String orgao=null,un1="",un2="",un3="",un4="",un5="",un6="",un7="",un8="",un9="",un10="",un11="",
               un12="",un13="",un14="",un15="",un16="",un17="",un18="",un19="",un20="",un21="",un22="",
               un23="",un24="",un25="",un26="",un27="",un28="";
        // Reads the organisation for Global.Orgao.id; only the name and the coat-of-arms bytes,
        // the first two columns, are used.
        String sql="SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO"
                + " WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        // This ResultSet and its Statement are closed by hand in the finally block below.
        ResultSet qry=acesso.getQuery(sql);
        byte[] brasao_bytes=null;
        try{
            // The result of next() is not checked; with no matching row the getters throw, the
            // message is printed, and orgao and brasao_bytes stay null.
            qry.next();
            orgao=qry.getString(1);
            brasao_bytes=qry.getBytes(2);        
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }finally{
            try{
                // The Statement is fetched before the ResultSet is closed so that both can be
                // closed; any error while closing is ignored.
                java.sql.Statement st=qry.getStatement();
                qry.close();
                st.close();
            }catch(Exception e){
            }
        }        
        // With no bytes the icon keeps no image, so the brasao parameter is null and the report
        // gets no picture.
        ImageIcon brasao = new ImageIcon();        
        if(brasao_bytes!=null){brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));}
        // rodape (usuario - data)
        String usuario_data=Global.Usuario.nome+" - ";        
        // Footer text: the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        usuario_data+=Util.parseSqlToBrDate(new Date());
        // itens do relatório
        List lista=getRelatorio();          
        // The template reads each Tabela bean through its getters, one detail row per bean in list
        // order.
        JRBeanCollectionDataSource ds=new JRBeanCollectionDataSource(lista);
        // parâmetros
        Map parametros=new HashMap();
        parametros.put("orgao",orgao);
        parametros.put("brasao",brasao.getImage());
        parametros.put("empresa",Global.getRodape());
        parametros.put("usuario_data",usuario_data);
        parametros.put("exercicio",String.valueOf(Global.exercicio));
        // The title carries only the exercise year; no start or end date enters it.
        String titulo="SAÍDAS REFERENTE AO EXERCICIO DE "+String.valueOf(Global.exercicio);
        parametros.put("periodo",titulo);
        
        // unidade valor quantidade total 
        String sql_un=" SELECT M.UNIDADE, COUNT(M.UNIDADE) " +
                " FROM ESTOQUE_MOVIMENTO S " +
                " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
                " WHERE "+where
                +" GROUP BY 1";
        
        // Distinct units among the filtered items, one row per UNIDADE; the COUNT column is never
        // read. With no ORDER BY, the database's row order decides which unit lands in which un
        // slot.
        EddyDataSource.Query qry_un=acesso.newQuery(sql_un);
        // Marks that a slot has already been filled for the current unit row, so the later blocks
        // skip it; it is reset to false at the end of each row.
        boolean passou=false;
        String sql_un_soma="";
               
            // Each unit row goes into the first un variable that is still empty. Example: unit
            // rows UN then KG; on the first pass un1 is empty and becomes the unit, ' = ' and its
            // summed quantity, say 'UN = 150'; on the second pass un1 is set and passou is still
            // false, so un2 becomes 'KG = 30'. Rows beyond the twenty-eighth unit fill nothing.
            while(qry_un.next()){
                // Rebuilt from scratch for every unit row, so each row's sum query carries exactly
                // one UNIDADE condition.
                sql_un_soma=" SELECT SUM(QUANTIDADE) " +
                " FROM ESTOQUE_MOVIMENTO S " +
                " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
                " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO " +
                " WHERE "+where+" ";
                // The first slot needs no passou check because passou is false at the top of every
                // row.
                if(un1.equals("")){
                    sql_un_soma+=" AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                    
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                    if(qry_un_soma.next()){
                        // Slot text is the unit name, ' = ' and the total quantity for that unit
                        // under the same where condition.
                        un1=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        // If the sum query returns no row the slot stays empty, and the next unit
                        // row fills this same slot.
                        un1="";
                    }
                    passou=true;
                }
                // The same pattern repeats for un2 to un28: a slot is used only when it is empty
                // and no earlier slot took this row. The AND here has no leading space and relies
                // on the space after where.
                if(un2.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un2=qry_un.getString(1)+" = "+qry_un_soma.getString(1); 
                    }else{
                        un2="";
                    }
                    passou=true;
                }
                if(un3.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un3=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un3="";
                    }
                    passou=true;
                }
                if(un4.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));  
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un4=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un4="";
                    }      
                    passou=true;
                }
                if(un5.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1)); 
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un5=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un5="";
                    }                    
                    passou=true;
                }
                if(un6.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));        
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un6=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un6="";
                    }
                    passou=true;
                }
                if(un7.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));      
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un7=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un7="";
                    }
                    passou=true;
                }
                if(un8.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));   
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un8=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un8="";
                    }
                    passou=true;
                }
                if(un9.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1)); 
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un9=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un9="";
                    }
                    passou=true;
                }
                // From here on each block is identical apart from the variable it fills.
                if(un10.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));   
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un10=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un10="";
                    }
                    passou=true;
                }
                if(un11.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un11=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un11="";
                    }
                    passou=true;
                }
                if(un12.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un12=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un12="";
                    }
                    passou=true;
                }
                if(un13.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));  
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un13=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un13="";
                    }
                    passou=true;
                }
                if(un14.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));        
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un14=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un14="";
                    }
                    passou=true;
                }
                if(un15.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1)); 
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un15=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un15="";
                    }
                    passou=true;
                }
                if(un16.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));           
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un16=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un16="";
                    }
                    passou=true;
                }
                if(un17.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));          
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un17=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un17="";
                    }
                    passou=true;
                }
                if(un18.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));        
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un18=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un18="";
                    }
                    passou=true;
                }
                if(un19.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));          
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un19=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un19="";
                    }
                    passou=true;
                }
                if(un20.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));    
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un20=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un20="";
                    }
                    passou=true;
                }
                if(un21.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));          
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un21=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un21="";
                    }
                    passou=true;
                }
                if(un22.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));        
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un22=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un22="";
                    }
                    passou=true;
                }
                if(un23.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));       
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un23=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un23="";
                    }
                    passou=true;
                }
                if(un24.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));       
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un24=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un24="";
                    }
                    passou=true;
                }
                if(un25.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));        
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un25=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un25="";
                    }
                    passou=true;
                }
                if(un26.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));          
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un26=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un26="";
                    }
                    passou=true;
                }
                if(un27.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));      
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un27=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un27="";
                    }
                    passou=true;
                }
                // Last slot; a unit row that arrives with all 28 slots set runs no sum query and
                // is dropped.
                if(un28.equals("") && !passou){
                    sql_un_soma+="AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));         
                    EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);                    
                    if(qry_un_soma.next()){
                        un28=qry_un.getString(1)+" = "+qry_un_soma.getString(1);
                    }else{
                        un28="";
                    }
                    passou=true;
                }                
                // Resetting passou lets the next unit row claim the next empty slot.
                passou=false;
            }
            
            
        // All 28 slots are passed even when empty, so the template always receives every un
        // parameter, with unused ones as empty strings.
        parametros.put("un1",un1);
        parametros.put("un2",un2);
        parametros.put("un3",un3);
        parametros.put("un4",un4);
        parametros.put("un5",un5);
        parametros.put("un6",un6);
        parametros.put("un7",un7);
        parametros.put("un8",un8);
        parametros.put("un9",un9);
        parametros.put("un10",un10);
        parametros.put("un11",un11);
        parametros.put("un12",un12);
        parametros.put("un13",un13);
        parametros.put("un14",un14);
        parametros.put("un15",un15);
        parametros.put("un16",un16);
        parametros.put("un17",un17);
        parametros.put("un18",un18);
        parametros.put("un19",un19);
        parametros.put("un20",un20);
        parametros.put("un21",un21);
        parametros.put("un22",un22);
        parametros.put("un23",un23);
        parametros.put("un24",un24);
        parametros.put("un25",un25);
        parametros.put("un26",un26);
        parametros.put("un27",un27);
        parametros.put("un28",un28);
        
        JasperPrint impressao=null;
        try{
            // Compiled report loaded from the classpath; a missing resource yields a null stream,
            // which the finally guard allows for.
            InputStream input=this.getClass().getResourceAsStream("/rpt/saidadestinomaterial3.jasper");            
            try{
                // Fill combines the parameter map with the bean data source; the stream is closed
                // right after, whether filling succeeds or not.
                impressao=JasperFillManager.fillReport(input,parametros,ds);
            }finally{
                if(input!=null){input.close();}
            }
            if(ver_tela){
                // Passing false means closing the viewer window does not end the whole
                // application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }else{
                // The dialog is hidden before printing; printReport with false prints without
                // showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false); 
            }
        }catch(Exception e){
            // Errors from loading, filling, viewing or printing all end here with the same
            // message; the detail goes only to standard output.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!","Erro",JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        // Reached after both the output path and the handled-failure path.
        progress.dispose();
    }
    
    /**
     * Builds one Tabela per row of cmd+where, each with twelve monthly quantity sums for that
     * row's destination and material in Global.exercicio, plus their monthly mean. Each row costs
     * twelve extra queries, so N rows run 12N + 1 statements. Returns an empty list when the main
     * query has no rows.
     */
    public List getRelatorio(){
        // The monthly totals are declared once outside the loop, but all twelve are reassigned for
        // every row before the mean uses them, so no value carries over between rows.
        double vl_janeiro=0;
        double vl_fevereiro=0;
        double vl_marco=0;
        double vl_abril=0;
        double vl_maio=0;
        double vl_junho=0;
        double vl_julho=0;
        double vl_agosto=0;
        double vl_setembro=0;
        double vl_outubro=0;
        double vl_novembro=0;
        double vl_dezembro=0;
        double vl_media=0;
        
        List lista=new ArrayList();
        // Main query: the condition is appended directly to cmd.
        EddyDataSource.Query qry=acesso.newQuery(cmd+where);
        if(qry.getRowCount()>0){
            // The progress range is the row count; setProgress gets the index before the row is
            // processed, so it runs from 0 to count-1.
            progress.setMaxProgress(qry.getRowCount());
            if(qry.getRowCount()==0){return lista;}
            int i=0;
            while(qry.next()){
                progress.setProgress(i++);
                Tabela tab=new Tabela();
                // Destination label is its numeric id, ' - ' and its name; the same id filters the
                // monthly queries.
                String destino=qry.getInt("ID_DESTINO")+" - "+qry.getString("DESTINO");
                tab.setDestino(destino);
                // Material label is the id formatted with the ###.#### mask, ' - ' and the name;
                // the monthly queries quote the unmasked id.
                tab.setMaterial(Util.mascarar("###.####",qry.getString("ID_MATERIAL"))
                        +" - "+qry.getString("MATERIAL"));
                tab.setUnd(qry.getString("UNIDADE"));
                // The group id is stored both as a number and at the start of the group label.
                tab.setCod_grupo(qry.getInt("ID_GRUPO"));
                tab.setGrupo(qry.getInt("ID_GRUPO")+" - "+qry.getString("GRUPO"));
                
                //valores relacionados com os meses (jan, fev, mar...)
                String sql1=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 1 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                // Each monthly query matches the row's destination and material, the month number,
                // the year Global.exercicio and the caller's where condition; the twelve queries
                // differ only in the month literal.
                EddyDataSource.Query qry1=acesso.newQuery(sql1);
                // No returned row means a zero total for that month.
                if(qry1.next()){
                    vl_janeiro=qry1.getDouble(1);
                }else{
                    vl_janeiro=0;
                }
                tab.setQtde_janeiro(vl_janeiro);
                
                String sql2=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 2 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;                
                // February repeats the January pattern with month 2, and each later month does the
                // same with its own number and setter.
                EddyDataSource.Query qry2=acesso.newQuery(sql2);
                if(qry2.next()){
                    vl_fevereiro=qry2.getDouble(1);
                }else{
                    vl_fevereiro=0;
                }
                tab.setQtde_fevereiro(vl_fevereiro);
                
                String sql3=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 3 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry3=acesso.newQuery(sql3);
                if(qry3.next()){
                    vl_marco=qry3.getDouble(1);
                }else{
                    vl_marco=0;
                }
                tab.setQtde_marco(vl_marco);
                
                String sql4=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 4 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry4=acesso.newQuery(sql4);
                if(qry4.next()){
                    vl_abril=qry4.getDouble(1);
                }else{
                    vl_abril=0;
                }
                tab.setQtde_abril(vl_abril);
                
                String sql5=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 5 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry5=acesso.newQuery(sql5);
                if(qry5.next()){
                    vl_maio=qry5.getDouble(1);
                }else{
                    vl_maio=0;
                }
                tab.setQtde_maio(vl_maio);
                
                String sql6=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 6 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry6=acesso.newQuery(sql6);
                if(qry6.next()){
                    vl_junho=qry6.getDouble(1);
                }else{
                    vl_junho=0;
                }
                tab.setQtde_junho(vl_junho);
                
                String sql7=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 7 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry7=acesso.newQuery(sql7);
                if(qry7.next()){
                    vl_julho=qry7.getDouble(1);
                }else{
                    vl_julho=0;
                }
                tab.setQtde_julho(vl_julho);
                
                String sql8=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 8 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry8=acesso.newQuery(sql8);
                if(qry8.next()){
                    vl_agosto=qry8.getDouble(1);
                }else{
                    vl_agosto=0;
                }
                tab.setQtde_agosto(vl_agosto);
                
                String sql9=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 9 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry9=acesso.newQuery(sql9);
                if(qry9.next()){
                    vl_setembro=qry9.getDouble(1);
                }else{
                    vl_setembro=0;
                }
                tab.setQtde_setembro(vl_setembro);
                
                String sql10=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 10 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry10=acesso.newQuery(sql10);
                if(qry10.next()){
                    vl_outubro=qry10.getDouble(1);
                }else{
                    vl_outubro=0;
                }
                tab.setQtde_outubro(vl_outubro);
                
                String sql11=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 11 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                EddyDataSource.Query qry11=acesso.newQuery(sql11);
                if(qry11.next()){
                    vl_novembro=qry11.getDouble(1);
                }else{
                    vl_novembro=0;
                }
                tab.setQtde_novembro(vl_novembro);
                
                String sql12=" SELECT SUM(I.QUANTIDADE) FROM ESTOQUE_MOVIMENTO_ITEM I "+
                " INNER JOIN ESTOQUE_MOVIMENTO S ON S.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                " WHERE EXTRACT(MONTH FROM S.DATA) = 12 AND S.ID_DESTINO = "+qry.getInt("ID_DESTINO")+" "+
                " AND I.ID_MATERIAL = "+Util.quotarStr(qry.getString("ID_MATERIAL"))
                +" AND EXTRACT(YEAR FROM S.DATA) = "+Global.exercicio+
                " AND "+where;
                // December is the last of the twelve; its value, like every month's, also feeds
                // the total below.
                EddyDataSource.Query qry12=acesso.newQuery(sql12);
                if(qry12.next()){
                    vl_dezembro=qry12.getDouble(1);
                }else{
                    vl_dezembro=0;
                }
                tab.setQtde_dezembro(vl_dezembro);
                
                //calculo da media                
                int vl_divisao=1;
                if(vl_janeiro>0){vl_divisao=1;}
                if(vl_fevereiro>0){vl_divisao=1;}
                if(vl_marco>0){vl_divisao=1;}
                if(vl_abril>0){vl_divisao=1;}
                if(vl_maio>0){vl_divisao=1;}
                if(vl_junho>0){vl_divisao=1;}
                if(vl_julho>0){vl_divisao=1;}
                if(vl_agosto>0){vl_divisao=1;}
                if(vl_setembro>0){vl_divisao=1;}
                if(vl_outubro>0){vl_divisao=1;}
                if(vl_novembro>0){vl_divisao=1;}
                if(vl_dezembro>0){vl_divisao=1;}
                // Yearly total of the twelve monthly quantities.
                double vl_meses=vl_janeiro+vl_fevereiro+vl_marco+vl_abril+vl_maio+vl_junho+vl_julho+vl_agosto+vl_setembro+vl_outubro+vl_novembro+vl_dezembro;
                // The mean always divides by 12, months with zero quantity included. Example: 10
                // in January, 14 in March and zero elsewhere give 24 / 12 = 2.0.
                vl_media=vl_meses/12;
                tab.setQtde_media(vl_media);
                
                // Beans stay in the main query's row order.
                lista.add(tab);
            }
        }        
        return lista;
    }
           
    /**
     * Report bean, one per main-query row. JRBeanCollectionDataSource reads its values through the
     * getters, so the getter names are the field names the compiled template uses, and renaming
     * one breaks that link.
     */
    public class Tabela{
       // itens do relatório
       private String destino,material,und;
       /**
        * Quantities for each month of the exercise year plus their mean, all set by getRelatorio.
        */
       private double qtde_janeiro,qtde_fevereiro,qtde_marco,qtde_abril,qtde_maio,qtde_junho,qtde_julho,qtde_agosto,qtde_setembro,
               qtde_outubro,qtde_novembro,qtde_dezembro,qtde_media;
       /**
        * Numeric group id; the same number also begins the grupo text.
        */
       private int cod_grupo;
       private String grupo;

        public int getCod_grupo() {
            return cod_grupo;
        }

        public void setCod_grupo(int cod_grupo) {
            this.cod_grupo = cod_grupo;
        }

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }
        
        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getUnd() {
            return und;
        }

        public void setUnd(String und) {
            this.und = und;
        }

        public double getQtde_janeiro() {
            return qtde_janeiro;
        }

        public void setQtde_janeiro(double qtde_janeiro) {
            this.qtde_janeiro = qtde_janeiro;
        }

        public double getQtde_fevereiro() {
            return qtde_fevereiro;
        }

        public void setQtde_fevereiro(double qtde_fevereiro) {
            this.qtde_fevereiro = qtde_fevereiro;
        }

        public double getQtde_marco() {
            return qtde_marco;
        }

        public void setQtde_marco(double qtde_marco) {
            this.qtde_marco = qtde_marco;
        }

        public double getQtde_abril() {
            return qtde_abril;
        }

        public void setQtde_abril(double qtde_abril) {
            this.qtde_abril = qtde_abril;
        }

        public double getQtde_maio() {
            return qtde_maio;
        }

        public void setQtde_maio(double qtde_maio) {
            this.qtde_maio = qtde_maio;
        }

        public double getQtde_junho() {
            return qtde_junho;
        }

        public void setQtde_junho(double qtde_junho) {
            this.qtde_junho = qtde_junho;
        }

        public double getQtde_julho() {
            return qtde_julho;
        }

        public void setQtde_julho(double qtde_julho) {
            this.qtde_julho = qtde_julho;
        }

        public double getQtde_agosto() {
            return qtde_agosto;
        }

        public void setQtde_agosto(double qtde_agosto) {
            this.qtde_agosto = qtde_agosto;
        }

        public double getQtde_setembro() {
            return qtde_setembro;
        }

        public void setQtde_setembro(double qtde_setembro) {
            this.qtde_setembro = qtde_setembro;
        }

        public double getQtde_outubro() {
            return qtde_outubro;
        }

        public void setQtde_outubro(double qtde_outubro) {
            this.qtde_outubro = qtde_outubro;
        }

        public double getQtde_novembro() {
            return qtde_novembro;
        }

        public void setQtde_novembro(double qtde_novembro) {
            this.qtde_novembro = qtde_novembro;
        }

        public double getQtde_dezembro() {
            return qtde_dezembro;
        }

        public void setQtde_dezembro(double qtde_dezembro) {
            this.qtde_dezembro = qtde_dezembro;
        }

        public double getQtde_media() {
            return qtde_media;
        }

        /**
         * Holds the total of the twelve months divided by 12, as computed in getRelatorio.
         */
        public void setQtde_media(double qtde_media) {
            this.qtde_media = qtde_media;
        }
       
       
    } 
}
