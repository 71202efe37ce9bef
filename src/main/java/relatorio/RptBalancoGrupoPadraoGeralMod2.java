/*
 * Builds a monthly stock balance report with one row per record of ESTOQUE_GRUPO_AUDESP, plus one
 * row for materials whose group has no such link, and then either shows it on screen or prints it.
 * The constructor stores the month and year and opens a progress dialog. exibirRelatorio reads the
 * organ's header data, calls getRelatorio for the rows, and fills a compiled Jasper report with
 * them. For each group, getRelatorio runs SQL sums and per-material cost and balance calls through
 * Funcao, and stores the results in a Tabela bean. Both methods read the fields and progress
 * dialog set up by the constructor, and exibirRelatorio disposes the dialog when it ends.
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

/**
 * Holds the report parameters and the progress dialog between construction and the call to
 * exibirRelatorio; each instance is built for one month of one year.
 */
public class RptBalancoGrupoPadraoGeralMod2
{
    /**
     * Database access used for every query; getRelatorio opens many queries through it for each
     * group row.
     */
    private Acesso acesso;
    private String cmd = "";
    /**
     * Month label used only to build the report title as "BALANÇO DO MÊS DE " + titulo + "/" +
     * ano.
     */
    private String titulo = "";
    /**
     * Month number, expected in 1..12; it is concatenated into SQL, padded to two digits for date
     * strings, and compared with 1 and 12 to pick the January and December branches.
     */
    private int mes = 0;
    /**
     * Year as text; it is concatenated unquoted into SQL as an EXTRACT(YEAR) and exercise filter,
     * and parsed with Util.extrairInteiro when the year must roll over in December.
     */
    private String ano = "";
    private String subtitulo = "";
    /**
     * Dialog created in the constructor; its main bar counts group rows and its second bar counts
     * materials inside each balance loop.
     */
    private DlgProgressoAlmox progress;
    /**
     * When true the filled report opens in a viewer; when false it is sent straight to the
     * printer.
     */
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;
        
    
   /**
    * visualizar is unboxed into ver_tela, so a null Boolean throws NullPointerException here. The
    * progress dialog is shown before the constructor returns, so the caller should call
    * exibirRelatorio next, because that method disposes it.
    */
   public RptBalancoGrupoPadraoGeralMod2(Acesso acesso, Boolean visualizar, int mesDe,
            String anoDe, String tituloDe, Component parent)
    {        
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.ano = anoDe;
        this.mes = mesDe;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = tituloDe;
        this.subtitulo = subtitulo;

        // Picks the dialog constructor that matches the parent's window type, so the dialog is
        // owned by that window; any other component, or null, gives an ownerless dialog.
        if (parent instanceof Frame) {
            progress = new DlgProgressoAlmox((Frame)parent);
        }else if (parent instanceof Dialog) {
            progress = new DlgProgressoAlmox((Dialog)parent, 0, 0);
        }else{
            progress = new DlgProgressoAlmox(null);
        }

        progress.getLabel().setText("Aten\u00e7\u00e3o! Este relat\u00f3rio pode levar v\u00e1rios minutos para abrir...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once through its own Graphics, so the warning text is visible
        // before the long report work that follows on the same thread.
        progress.update(progress.getGraphics());        
    }        
        
    /**
     * Reads the organ's name, coat of arms, city and state, builds the row list, and fills the
     * report with both. Progress is disposed on every path: on a RuntimeException from
     * getRelatorio before it is rethrown, and otherwise at the end, including after a fill or
     * print error that is shown in a dialog.
     */
    public void exibirRelatorio()
    {
        String cidade= null, endereco = null, setor = null,
               estado = null, orgao = null, titulo_rel = null, estoque = null;
        
        // Only the name and the coat-of-arms bytes reach the report parameters; the city, state
        // and address values read here are not passed on.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "+
                     "FROM CONTABIL_ORGAO "+
                     "WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);
        
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked; with no matching organ the getters throw, the
            // catch prints the error, and orgao and titulo_rel stay null in the parameters.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            // Built inside the try, so it exists only when the organ row was read; for titulo
            // "MARÇO" and ano "2024" the title is "BALANÇO DO MÊS DE MARÇO/2024".
            titulo_rel = "BALANÇO DO MÊS DE "+titulo+"/"+ano;
            
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. "+e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        
        // An empty ImageIcon is kept when the organ has no coat of arms, so the "brasao" parameter
        // is that icon's image rather than a decoded picture.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        
        String usuario_data = Global.Usuario.nome+" - ";
        // The user's name and the current date, turned into text by Util.parseSqlToBrDate, make up
        // the footer parameter, for example "NAME - " followed by the formatted date.
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

            // The report always covers every stock, so the label is fixed and no stock filter is
            // applied here.
            estoque = "TODOS OS ESTOQUES";

        List lista;
        // Rows are computed before the report is filled; a RuntimeException closes the dialog
        // first so it does not stay on screen when the error propagates.
        try {
            lista = getRelatorio();
        } catch (RuntimeException e) {
            progress.dispose();
            throw e;
        }
        // The Tabela beans are read by their getter names, so each report field must match a
        // Tabela property such as saldo_anterior or vl_contabil.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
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
            // Loaded from the classpath; if the resource is missing the stream is null and the
            // fill call fails inside the outer catch, which shows "Falha ao gerar relatório!".
            InputStream input = getClass().getResourceAsStream("/rpt/balancogrupoaudespmod2.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            // The viewer is opened with exit-on-close off, so closing it does not end the
            // application; in print mode the dialog is hidden first and the report is printed
            // without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. "+e);
        }
        // Runs after the viewer is only opened, so the viewer stays visible while the dialog goes
        // away.
        progress.dispose();        
    }
    
    /**
     * Returns one Tabela per row of the group query, in the order the database returns them. For
     * each row it computes, in this order: the opening balance, entries by purchase and by
     * donation, exits by consumption, return and donation, the closing stock value, the variance
     * against the movements, and the ledger balance. An empty group table gives an empty list.
     * Each row runs several SQL queries plus one cost lookup and one balance lookup for every
     * material, so the run time grows with the number of materials.
     */
    public List getRelatorio()
    {
        double saldo_inventario = 0;
        String data_custo = "", data_custo_ant = "";
        int ano_g = 0, mes_g = 0;
        String id_audesp = "";
        
        // Lista responsavel por agrupar os dados da tabela
        List lista = new ArrayList();
        
        // The UNION adds a row with ID '99', the name 'MATERIAIS SEM CLASSIFICAÇÃO' and an empty
        // ID_GRUPOAUDESP. Because the added row is selected FROM the same table, it appears once
        // when the table has rows and not at all when it is empty. The empty third column is what
        // routes this row to the "GA.ID_GRUPOAUDESP IS NULL" queries below.
        String sql_audesp = " SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP  FROM ESTOQUE_GRUPO_AUDESP "+
                            "UNION select '99', 'MATERIAIS SEM CLASSIFICAÇÃO' ,'' FROM ESTOQUE_GRUPO_AUDESP";
        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);
        // The main progress bar counts group rows; the counter i is set before it is increased, so
        // the bar shows rows already finished.
        progress.setMaxProgress(qry1.getRowCount());
        if (qry1.getRowCount()==0) {
            return lista;
        }
        
        int i = 0;
        int t=0;
        // --------------------------------------------------------
        // tabela1
        while (qry1.next()) 
        {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            
            // Ledger account code for the contabil query: the first nine characters of ID_AUDESP
            // for real groups, so those IDs must have at least nine characters or substring
            // throws. The '99' row uses its ID unchanged.
            if(!"99".equals(qry1.getString("ID_AUDESP")))
            {
                //PLANO DE CONTAS
                id_audesp = qry1.getString("ID_AUDESP").substring(0, 9);
            }
            else
            {
                // The unchanged "99" is used as the ID_PLANO in the ledger query for this row.
                id_audesp = qry1.getString("ID_AUDESP");
            }
            
            // Coloca o codigo Audesp formatado na tabela
            tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##", qry1.getString("ID_AUDESP")));
            
            // Coloca o nome do grupo

                tab.setNome(qry1.getString("NOME"));
           
                
            
            // --------------------------------------------------------
            // busca o total do saldo anterior de todos os
            // produtos que possuem a respectiva classificação audesp
               
            String data = ano+"-"+Util.formatarDecimal("00", mes)+"-01";
                    

            // Materials that had any movement before the first day of the report month for this
            // organ, with data built as ano-MM-01 (for example mes 3 gives ano-03-01). The empty
            // third column picks the LEFT JOIN form that keeps only materials with no linked
            // group; otherwise the group ID is concatenated unquoted into the filter.
            String sql_anterior;
            if("".equals(qry1.getString(3)))
            {
                sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"+
                               "FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
                               "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
                               "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                               "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                               "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                               "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n"+
                               "    AND GA.ID_GRUPOAUDESP is NULL "+"\n"+
                               "    AND M.DATA < " + Util.quotarStr(data)+"\n";
            }
            else
            {
                sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"+
                               "FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
                               "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
                               "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                               "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                               "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                               "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n"+
                               "    AND GA.ID_GRUPOAUDESP = " + qry1.getString("ID_GRUPOAUDESP")+"\n"+
                               "    AND M.DATA < " + Util.quotarStr(data)+"\n";
            
            }
            
            EddyDataSource.Query qry_anterior= acesso.newQuery(sql_anterior);
            // A local total that starts at zero for each group row; it is the sum of every
            // positive saldo×custo among the materials found above.
            double vl_total_anterior = 0;
            progress.setProgress1(0);
            t=0;
            // The second bar is reset for every material loop, so it shows progress inside the
            // current group only.
            progress.setMaxProgress1(qry_anterior.getRowCount());
            
            while(qry_anterior.next())
            {
                progress.setProgress1(t);
                t++;
                
                // The cost date is the first day of the report month, the same cut-off used to
                // select the materials.
                data_custo_ant = ano+"-"+Util.formatarDecimal("00", mes)+"-01";
                
                    // Pega o custo do material com base na configuracao
                    double custo = 0;

                    // Global.custoMedioPonderado chooses between the weighted and the plain
                    // average cost from Funcao; both take the material, the cost date and the
                    // organ.
                    if(Global.custoMedioPonderado)
                        custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id, 0);
                    else
                        custo = Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id);

                    // Balance asked with the report month and year for the current stock, exercise
                    // and organ; the true flag is passed here the same way as in the closing loop.
                    double saldo_material_anterior = Funcao.getSaldoMaterialConsolidado(acesso,
                        qry_anterior.getString("ID_MATERIAL"),
                        Global.id_estoque, Global.exercicio, Global.Orgao.id, mes, ano, true);
                    
                    double valor_anterior = saldo_material_anterior*custo;
                    
                    // Zero or negative values add nothing. Example: saldo 10 × custo 2.5 adds 25,
                    // while saldo −3 × custo 2.5 is skipped.
                    if(valor_anterior <= 0)
                        continue;
                    else
                        vl_total_anterior +=valor_anterior;
            }
            
            // Valor de inventario do grupo audesp no exercicio
            saldo_inventario = 0;
            // Only real groups have an inventory value; the unlinked row keeps 0, so in January
            // its opening balance is just the movement-based total.
            if(!"".equals(qry1.getString(3)))
            {
                saldo_inventario = Funcao.getSaldoGrupoInventarioVl(acesso, qry1.getString("ID_GRUPOAUDESP"),
                        Global.id_estoque, Global.exercicio, Global.Orgao.id, ano, false, "G");
            }
            
            // Em janeiro, o saldo anterior soma o valor de inventario;
            // nos demais meses, representa o saldo em estoque dos itens
            double x= 0;
            // In January the group's inventory value is added to the opening balance. For example,
            // an inventory of 1000 and a prior total of 200 give 1200; in any other month the
            // opening balance is 200.
            if(mes == 1)
            {
                x = saldo_inventario + vl_total_anterior;
            }else{
                x = vl_total_anterior;
            }

            tab.setSaldo_anterior(x);
            
           // This local is not read again; later sums use x.
           double saldo_anterior = vl_total_anterior;
            
            /////////////////////////////////////////////
            //ENTRADA C COMPRAS
            String sql_ent_compra = null;
            // Sum of item values for entries of type 'S' or 'R' made in the report month,
            // excluding movement types 'D' and 'F'. In the grouped branch the group ID is read
            // with getInt, while the balance queries read it as text.
            if("".equals(qry1.getString(3)))
            {
                sql_ent_compra = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                                 " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                                 " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                                 " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                                 " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                                 " WHERE  GA.ID_GRUPOAUDESP is NULL "+
                                 " AND EMO.ENTRADA IN ('S', 'R')  AND EMO.TIPO NOT IN ('D','F') "+
                                 " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+" AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
            }else{
                sql_ent_compra = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA"+
                                 " FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                                 " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                                 " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                                 " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                                 " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                                 " WHERE  GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+
                                 " AND EMO.ENTRADA IN ('S', 'R') "+
                                 " AND EMO.TIPO NOT IN ('D','F') "+
                                 " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+" AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
            }

            EddyDataSource.Query qry_ent_compra = acesso.newQuery(sql_ent_compra);
            // next() is called without checking its result; SUM yields a single row even when no
            // item matches.
            qry_ent_compra.next();
            double y_compra = 0;
            // In January the inventory value is subtracted from purchases, mirroring its addition
            // to the opening balance, so x + y_compra is the same in both cases. Example:
            // inventory 1000, prior 200, entries 1500 gives x 1200 and y_compra 500, a total of
            // 1700.
            if(mes == 1)
            {
                y_compra = qry_ent_compra.getDouble("ENTRADA") - saldo_inventario;
            }else{
                y_compra = qry_ent_compra.getDouble("ENTRADA");
            }
            tab.setEnt_compra(y_compra);
            /////////////////////////////////////////
            
            /////////////////////////////////////////
            //ENTRADA C DOACAO
            
            String sql_ent_doacao = null;
            
            // Same entry filter as the purchases, but limited to movement type 'D'.
            if("".equals(qry1.getString(3)))
            {
                sql_ent_doacao = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                                 " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                                 " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                                 " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                                 " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                                 " WHERE  GA.ID_GRUPOAUDESP is NULL "+
                                 " AND EMO.ENTRADA IN ('S', 'R')  AND EMO.TIPO IN ('D') "+
                                 " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+" AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
            }else{
                sql_ent_doacao = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA"+
                                 " FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                                 " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                                 " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                                 " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                                 " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                                 " WHERE  GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+
                                 " AND EMO.ENTRADA IN ('S', 'R') "+
                                 " AND EMO.TIPO IN ('D') "+
                                 " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+" AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
            }
            
            EddyDataSource.Query qry_ent_doacao = acesso.newQuery(sql_ent_doacao);
            qry_ent_doacao.next();
            double y_doacao = 0;
            // Both branches read the same value; donations are not adjusted for January.
            if(mes == 1)
            {
                y_doacao = qry_ent_doacao.getDouble("ENTRADA");
            }else{
                y_doacao = qry_ent_doacao.getDouble("ENTRADA");
            }
            tab.setEnt_doacao(y_doacao);
            /////////////////////////////////////////
            
            /////////////////////////////////////////////////
            // BUSCA O VALOR DE SAIDA ( N,T )
            //Define a query dependendo do grupoaudesp = null
            // não insere na somatória a subtração de devolução
            String sql_saida = null;
            // Exits of type 'N' or 'T' in the report month, excluding movement types 'D' and 'V',
            // which are summed separately below.
            if("".equals(qry1.getString(3)))
            {
                sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                            " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                            " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                            " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                            " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                            " WHERE  GA.ID_GRUPOAUDESP is NULL "+
                            " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+
                            " AND EMO.ENTRADA IN ('N', 'T') "+
                            " AND EMO.TIPO NOT IN ('D', 'V') "+
                            " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
            }else{
                sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA"+
                            " FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                            " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                            " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                            " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                            " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                            " WHERE  GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP")+
                            " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+
                            " AND EMO.ENTRADA IN ('N', 'T') "+
                            " AND EMO.TIPO NOT IN ('D', 'V') "+
                            " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
            }


            EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
            double vl_consumo = 0;
            // Left at 0 when the query returns no row.
            if (qry_saida.next())
            {
                vl_consumo = qry_saida.getDouble("SAIDA");
            }
            // Coloca o valor de consumo na tabela
            tab.setSaida_consumo(vl_consumo);
            /////////////////////////////////////////////////
            
            
            //////////////////////////////////
            //AQUI ESTA SENDO FEITA A DEFALQUE DE DEVOLUCAO
            String sql_saida_dev = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                        " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                        " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                        " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                        " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                        " WHERE " +((("".equals(qry1.getString(3)) ? " GA.ID_GRUPOAUDESP is NULL " : " GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP"))))+
                        " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+
                        " AND EMO.ENTRADA IN ('S', 'R') "+
                        " AND EMO.TIPO IN ('V') "+
                        " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
             
             // Sum of type 'V' movements recorded as entries 'S' or 'R' in the month, using the
             // same group condition inline.
             EddyDataSource.Query qry_saida_dev = acesso.newQuery(sql_saida_dev);
             double vl_devolucao = 0;
             if (qry_saida_dev.next())
             {
                 vl_devolucao = qry_saida_dev.getDouble("SAIDA");
             }
             // Coloca o valor de devolução na tabela
             tab.setSaida_devolucao(vl_devolucao);
             
             // Net exit after returns. Example: consumption 800 and returns 50 give 750. The
             // variance below uses the gross consumption, not this net value.
             tab.setSaida_deduz(vl_consumo - vl_devolucao);
            /////////////////////////////////////////////////

            /////////////////////////////////////////////////
            // BUSCA O VALOR DE SAIDA POR DOACAO ( N,T )
            //Define a query dependendo do grupoaudesp = null
            String sql_saida_doacao = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "+
                        " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "+
                        " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL "+
                        " LEFT JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+
                        " LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "+
                        " WHERE " +((("".equals(qry1.getString(3)) ? " GA.ID_GRUPOAUDESP is NULL " : " GA.ID_GRUPOAUDESP = "+qry1.getInt("ID_GRUPOAUDESP"))))+
                        " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+
                        " AND EMO.ENTRADA IN ('N', 'T') "+
                        " AND EMO.TIPO IN ('D') "+
                        " AND EXTRACT(MONTH FROM EMO.DATA) = "+mes+" AND EXTRACT(YEAR FROM EMO.DATA) = "+ano;
                        
             // Exits of type 'N' or 'T' with movement type 'D' in the month; the result goes both
             // into saida_doacao and into the variance.
             EddyDataSource.Query qry_saida_doacao = acesso.newQuery(sql_saida_doacao);
             double vl_doacao = 0;
             if (qry_saida_doacao.next())
             {
                 vl_doacao = qry_saida_doacao.getDouble("SAIDA");
             }
             // Coloca o valor de doação na tabela
             tab.setSaida_doacao(vl_doacao);
            /////////////////////////////////////////////////
          
            
            // --------------------------------------------------------
            // busca o total do saldo atual de todos os
            // produtos que possuem a respectiva classificação audesp
            // Pega o custo do mes posterior
            if(mes == 12)
            {
                // The closing cost date is the first day of the next month; in December the year
                // is parsed, increased by one and joined with "-01-01", otherwise the month is
                // raised by one and padded.
                int ano_p = Util.extrairInteiro(ano)+1; 
                data_custo = ano_p+"-01-01";
            }else{
                data_custo = ano+"-"+Util.formatarDecimal("00", mes+1)+"-01";
            }
            
            
            String sql3;
            // Same material selection as for the opening balance, but with the cut-off moved to
            // data_custo, so materials first moved during the report month are included too.
            if("".equals(qry1.getString(3)))
            {
                sql3 = "SELECT DISTINCT I.ID_MATERIAL \n"+
                        "FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
                        "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
                        "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                        "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                        "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                        "WHERE GA.ID_GRUPOAUDESP IS NULL \n"+
                        "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n"+
                        "    AND M.DATA < " + Util.quotarStr(data_custo)+"\n";
            }else{
                sql3 = "SELECT DISTINCT I.ID_MATERIAL \n"+
                       "FROM ESTOQUE_MOVIMENTO_ITEM I \n" +
                       "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n" +
                       "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"+
                       "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"+
                       "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"+
                       "WHERE GA.ID_GRUPOAUDESP = " + qry1.getString("ID_GRUPOAUDESP")+"\n"+
                       "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)+"\n"+
                       "    AND M.DATA < " + Util.quotarStr(data_custo)+"\n";
            }

            // Prints the generated SQL to standard output on every group row.
            System.out.println("SQL TODOS = "+sql3);
            
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            double vl_total = 0;
            progress.setProgress1(0);
            t=0;
            // The counter t is reset so the second bar restarts for the closing loop.
            progress.setMaxProgress1(qry3.getRowCount());
            
            while(qry3.next())
            {
                progress.setProgress1(t);
                t++;
                
                // Pega o custo do material com base na configuracao
                    double custo = 0;

                    // The cost is taken at data_custo, the first day after the report month, using
                    // the same cost-method switch as the opening loop.
                    if(Global.custoMedioPonderado){
                        custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, 0);
                    }
                    else{
                        custo = Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id);
                        
                    }
                    
                    double valor = 0;

                    //faz o seleto se é ano posterior ou não
                    if(Util.extrairInteiro(mes) == 12)
                    {
                        // In December the balance is asked for January of the next year, matching
                        // the rolled-over cost date.
                        int mes_proximo = 1;
                        int ano_proximo =  Util.extrairInteiro(ano)+1;
                        double saldo_material = 0;
                        saldo_material = Funcao.getSaldoMaterialConsolidado(acesso,
                                qry3.getString("ID_MATERIAL"),
                                Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_proximo), true);

                        valor = saldo_material * custo;
                    }
                    else{
                        // In other months the balance is asked for mes+1 of the same year; mes 12
                        // never reaches this branch, so the month passed stays within 2..12.
                        double saldo_material = 0;
                        saldo_material = Funcao.getSaldoMaterialConsolidado(acesso,
                            qry3.getString("ID_MATERIAL"),
                            Global.id_estoque, Global.exercicio, Global.Orgao.id, mes+1, ano, true);

                        // Calcula o valor, de acordo com o custo e a quantidade retornada
                        valor = saldo_material*custo;
                    }
                    // Negative values are set to zero instead of lowering the total, the same
                    // effect as the skip in the opening loop.
                    if(valor < 0)
                        valor = 0;
                    vl_total += valor;
            }
            
            // Coloca o valor dentro do campo da tabela
            tab.setValor(vl_total);
            
            // Variacao entre o valor em estoque e o saldo calculado pelos movimentos do mes
            double z= x + y_compra + y_doacao - (vl_consumo + vl_doacao);
            // Variance is the closing value minus the value expected from the movements: x +
            // purchases + donations in − (consumption + donations out). Example: x 1200, purchases
            // 500, donations in 100, consumption 800 and donations out 0 give an expected 1000, so
            // a closing value of 1050 yields a variance of 50. Returns of type 'V' are not part of
            // the expected value.
            tab.setVariacao(vl_total - z);

            // --------------------------------------------------------
            // Busca o valor contabil
            double vl_contabil = 0;
            // Ledger entries for the organ in exercise ano and month mes on the account id_audesp;
            // the debit sum minus the credit sum is taken as the ledger balance.
            String sql_contabil =   "SELECT sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO FROM CONTABIL_RAZAO R \n"+
                                    "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO \n" +
                                    "WHERE R.ID_EXERCICIO = "+ano+" AND R.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id)+")"+"\n"+
                                    "AND P.ID_PLANO = " + Util.quotarStr(id_audesp)+" AND R.MES = "+mes;

             System.out.println("SQL CONTABIL = "+sql_contabil);
             EddyDataSource.Query qry_contabil = acesso.newQuery(sql_contabil);

             // With no row, vl_contabil stays 0; for example, debits 3000 and credits 1900 give
             // 1100.
             if(qry_contabil.next())
                 vl_contabil = qry_contabil.getDouble(1) - qry_contabil.getDouble(2);
            
             tab.setVl_contabil(vl_contabil);
             
             // Difference between the closing stock value and the ledger balance, for example 1050
             // − 1100 = −50.
             tab.setDiferenca(vl_total - vl_contabil);
            
            // --------------------------------------------------------
 
            // Adiciona o registro dentro da lista
            lista.add(tab);
        }
        // Each Tabela was added at the end of its loop pass, so the list follows the row order of
        // the group query.
        return lista;
    }
     
    
    
    /******************************************************************************
     * CLASSE INTERNA
     * REFERENTE AO OBJETO QUE ARMAZENA OS DADOS DA TABELA GERADA
     ******************************************************************************/
     public class Tabela
     {
         /**
          * Bean read by JRBeanCollectionDataSource through its getters; each setter is filled by
          * getRelatorio for one group row, and the values are stored without rounding.
          */
         private String id_audesp;
         private String nome;
         private double saldo_anterior;
         private double ent_compra;
         private double ent_doacao;
         private double saida_consumo;
         private double saida_devolucao;
         private double saida_doacao;
         private double saida_deduz;
         private double vl_contabil;
         private double diferenca;
         private double valor;
         private double variacao;

        public double getDiferenca() {
            return diferenca;
        }

        public void setDiferenca(double diferenca) {
            this.diferenca = diferenca;
        }

        public double getEnt_compra() {
            return ent_compra;
        }

        public void setEnt_compra(double ent_compra) {
            this.ent_compra = ent_compra;
        }

        public double getEnt_doacao() {
            return ent_doacao;
        }

        public void setEnt_doacao(double ent_doacao) {
            this.ent_doacao = ent_doacao;
        }

        public double getSaida_consumo() {
            return saida_consumo;
        }

        public void setSaida_consumo(double saida_consumo) {
            this.saida_consumo = saida_consumo;
        }

        public double getSaida_deduz() {
            return saida_deduz;
        }

        public void setSaida_deduz(double saida_deduz) {
            this.saida_deduz = saida_deduz;
        }

        public double getSaida_devolucao() {
            return saida_devolucao;
        }

        public void setSaida_devolucao(double saida_devolucao) {
            this.saida_devolucao = saida_devolucao;
        }

        public double getSaida_doacao() {
            return saida_doacao;
        }

        public void setSaida_doacao(double saida_doacao) {
            this.saida_doacao = saida_doacao;
        }

        public double getVl_contabil() {
            return vl_contabil;
        }

        public void setVl_contabil(double vl_contabil) {
            this.vl_contabil = vl_contabil;
        }
         
         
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
