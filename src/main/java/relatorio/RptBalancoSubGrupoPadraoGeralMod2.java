/*
 * Builds a monthly stock balance report and either opens it in a JasperReports viewer or sends it
 * straight to the printer. The report has one row per stock subgroup, plus one catch-all row for
 * materials with no subgroup. The constructor stores the period and output mode and shows a
 * progress dialog. exibirRelatorio reads the ORGAO record, calls getRelatorio to compute the rows,
 * fills the compiled template and disposes the dialog. For each subgroup, getRelatorio runs SQL
 * queries for the opening value, entries, exits, closing value and ledger balance, stores them in
 * a Tabela bean, and advances both bars of the shared progress dialog.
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
 * Holds the period and output mode given to the constructor. Each getRelatorio call rebuilds its
 * list from the database, so nothing computed is kept between calls.
 */
public class RptBalancoSubGrupoPadraoGeralMod2 {

    private Acesso acesso;
    private String cmd = "";
    /**
     * Text placed between "BALANÇO DO MÊS DE " and "/" + ano in the report title.
     */
    private String titulo = "";
    /**
     * Month number, concatenated into date strings and EXTRACT(MONTH ...) filters. The values 1
     * and 12 select the January inventory branch and the year-end branch in getRelatorio.
     */
    private int mes = 0;
    /**
     * Year as text. It is parsed with Util.extrairInteiro where a number is needed and
     * concatenated unchanged into date strings.
     */
    private String ano = "";
    private String subtitulo = "";
    /**
     * Created and shown by the constructor, advanced by getRelatorio, and disposed at the end of
     * exibirRelatorio, so those calls must come in that order.
     */
    private DlgProgressoAlmox progress;
    /**
     * When true the report opens in a JasperViewer window; when false it goes to the printer with
     * printReport's print dialog turned off.
     */
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;

    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;
    
    /**
     * visualizar is unboxed into ver_tela, so passing a null Boolean throws NullPointerException
     * here.
     */
    public RptBalancoSubGrupoPadraoGeralMod2(Acesso a, Boolean visualizar, int mes, String ano, String titulo,Component parent) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;

        // Picks the DlgProgressoAlmox constructor that matches the parent's type; with any other
        // parent, or null, the dialog gets no owner frame.
        if (parent instanceof Frame) {
            progress = new DlgProgressoAlmox((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgressoAlmox((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgressoAlmox((Frame) null);
        }
        progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog synchronously through update(getGraphics()), so the warning text
        // appears before the long queries start instead of waiting for the event queue.
        progress.update(progress.getGraphics());        
    }

    /**
     * Builds the header parameters, computes the rows through getRelatorio, fills the template and
     * shows or prints the result. Fill, view and print failures are reported in a message box
     * rather than thrown.
     */
    public void exibirRelatorio() {

        //Obtem os dados do órgão
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo_rel = null;
        String estoque = null;
        // Reads the name, crest bytes, city, state and address of the current organ, keyed by
        // Global.Orgao.id.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked. If no row matches, the first read throws, the
            // message is printed, and orgao and titulo_rel stay null, so the report is still
            // filled with null title values.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/" + ano;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            // Closes the statement behind the result set in every case; an error while closing is
            // ignored.
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        // An empty ImageIcon is kept when the crest column is null, so the brasao parameter is
        // then whatever getImage returns for an icon without an image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the logged user's name, " - ", then the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        estoque = "TODOS OS ESTOQUES";

        // All database work for the rows happens here, after the header query has closed its
        // statement.
        List lista = getRelatorio();

        // JRBeanCollectionDataSource reads each Tabela through its getters, so template field
        // names must match the getter names.
        JRBeanCollectionDataSource rs = new JRBeanCollectionDataSource(lista);

        // The keys below must match the parameter names declared in the compiled template.
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", (java.awt.Image) brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", "" + Global.exercicio);
        parametros.put("titulo", titulo_rel);
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;

        try {


            // The compiled template is loaded from the classpath, and the stream is closed in the
            // finally block once filling ends, whether or not it succeeded.
            InputStream input = getClass().getResourceAsStream("/rpt/balancogrupoaudespmod3.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, rs);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            if (ver_tela) {

                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);

            } else {
                // In print mode the progress dialog is hidden before the print job starts; in
                // viewer mode it stays up until the dispose call below.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);

            }

        } catch (Exception e) {
            // Any exception from loading, filling, viewing or printing ends up here. The user sees
            // a generic message and the detail goes to the console.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs on every path. The JasperViewer is its own window and stays open after the progress
        // dialog is disposed.
        progress.dispose();
    }    

    /**
     * Returns one Tabela per row of the subgroup query, in that query's order. Expects the
     * constructor to have created the progress dialog. Each row runs two per-material loops, which
     * call Funcao once for each distinct material, so the time grows with subgroups times
     * materials.
     */
    public List getRelatorio() {

        String data_custo = "";
        int ano_g = 0;
        int mes_g = 0;
        // Numeric year used in the EXTRACT(YEAR ...) filters and as the exercise in the ledger
        // query.
        int ano_exercicio = Util.extrairInteiro(ano);

        // Ledger plan code for the current row. It is declared outside the loop, so on the "99"
        // row it keeps the previous row's value, or stays empty if that row comes first.
        String id_audesp = "";
        List lista = new ArrayList();
        // Lists every subgroup with its group. The UNION adds a single catch-all row: the constant
        // select returns one row per group, and UNION removes the duplicates. If
        // ESTOQUE_GRUPO_AUDESP is empty, both halves return nothing and the method returns an
        // empty list. ORDER BY 4,1 sorts by ID_GRUPO, then ID_AUDESP.
        String sql_audesp = " SELECT ESG.ID_AUDESP, ESG.NOME, ESG.ID_SUB_GRUPOAUDESP, ESG.ID_GRUPOAUDESP AS ID_GRUPO, "
                + " EG.NOME AS NOME_GRUPO, EG.ID_AUDESP AS ID_GRUPO_AUDESP "
                + " FROM ESTOQUE_SUB_GRUPO_AUDESP ESG "
                + " INNER JOIN ESTOQUE_GRUPO_AUDESP EG ON EG.ID_GRUPOAUDESP = ESG.ID_GRUPOAUDESP "
                + "UNION \n" //<- o union aqui e para aplicar os matériais sem classificação
                + "select '99' AS ID_AUDESP, 'MATERIAIS SEM CLASSIFICAÇÃO' AS NOME,'' as ID_SUB_GRUPOAUDESP,  \n"
                + "       0 as ID_GRUPO, 'MATERIAIS SEM CLASSIFICAÇÃO' AS NOME_GRUPO, '' AS ID_GRUPO_AUDESP \n"
                + "FROM ESTOQUE_GRUPO_AUDESP ORDER BY 4,1";
        
        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);
        // The main bar counts subgroup rows; the secondary bar is reset for each material loop
        // below.
        progress.setMaxProgress(qry1.getRowCount());
        
        if (qry1.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        int t = 0;
        // Each pass fills one Tabela with: opening value (saldo anterior), purchase and donation
        // entries, consumption, return and donation exits, closing value, patrimonial variation,
        // and ledger balance with its difference.
        while (qry1.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            /**
             * O grupo NULL ele vai colocar materiais com id_audesp = NULL, ou
             * seja,materiais sem classificação
             */
            tab.setId_grupo(qry1.getInt("ID_GRUPO"));
            // Label shown for the group, for example "0 - MATERIAIS SEM CLASSIFICAÇÃO" on the
            // catch-all row, whose ID_GRUPO is the constant 0.
            tab.setNome_grupo(qry1.getString("ID_GRUPO") + " - " + qry1.getString("NOME_GRUPO"));
            tab.setId_grupo_audesp(qry1.getString("ID_GRUPO_AUDESP"));

            // Real subgroup codes are cut to their first nine characters to form the ledger plan
            // code. A code shorter than nine characters would throw
            // StringIndexOutOfBoundsException.
            if(!"99".equals(qry1.getString("ID_AUDESP"))){
               id_audesp = qry1.getString("ID_AUDESP").substring(0, 9); 
            }
            tab.setId_audesp(qry1.getString("ID_AUDESP"));
            tab.setNome(qry1.getString("NOME"));

            // First day of the selected month, for example mes 3 gives ano-03-01. Movements dated
            // before it count as prior.
            String data = ano + "-" + Util.formatarDecimal("00", mes) + "-01";

           
             // Selects materials of this subgroup with any movement dated before the first day of
             // the selected month. Each is valued at the cost on that first day in the loop below.
             String sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"
                    + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                    + "    LEFT JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n"
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP \n"
                    + "WHERE "+("".equals(qry1.getString("ID_SUB_GRUPOAUDESP"))?"G.ID_SUB_GRUPOAUDESP IS NULL":"SGA.ID_SUB_GRUPOAUDESP = "+qry1.getInt("ID_SUB_GRUPOAUDESP"))+"\n"
                    + "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND M.DATA < " + Util.quotarStr(data) + "\n";
            
            // Material ids with movement before data. For the catch-all row, the WHERE uses
            // G.ID_SUB_GRUPOAUDESP IS NULL instead of a subgroup id.
            EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);
            // This local, not the field of the same name, accumulates the subgroup's opening
            // value.
            double vl_total_anterior = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry_anterior.getRowCount());
            while (qry_anterior.next()) {
                progress.setProgress1(t);
                t++;
                
                double custo = 0;
                // The cost method follows the global setting; both methods take the cost at
                // data, the first day of the selected month.
                if (Global.custoMedioPonderado) {
                    custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data, Global.Orgao.id, 0);
                } else {
                    custo = Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data, Global.Orgao.id);
                }

                // Balance of the material for mes and ano as computed by
                // Funcao.getSaldoMaterialConsolidado, multiplied by the cost at data.
                double saldo_material_anterior = Funcao.getSaldoMaterialConsolidado(acesso, qry_anterior.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes, ano, true);
                double valor_anterior = saldo_material_anterior * custo;
                // A negative value is skipped, which leaves the sum as if it were zero. The
                // closing loop gets the same effect by clamping to 0.
                if (valor_anterior < 0.0) {
                    continue;
                }
                vl_total_anterior += valor_anterior;
            }

              
            // Inventory value added on top of the opening value in January. Real subgroups use the
            // subgroup lookup with "S"; the catch-all row uses the group lookup with "G".
            double saldo_inventario;
            if(!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP"))){
                saldo_inventario = Funcao.getSaldoSubGrupoInventarioVl(acesso, qry1.getString("ID_SUB_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, ano, true,"S");
            }else { //aqui são os materiais sem classificação
                // The catch-all row falls back to zero only when ID_GRUPO reads as an empty
                // string.
                if(!"".equals(qry1.getString("ID_GRUPO"))){
                    saldo_inventario = Funcao.getSaldoGrupoInventarioVl(acesso, qry1.getString("ID_GRUPO"), Global.id_estoque, Global.exercicio, Global.Orgao.id, ano, true, "G");
                }else {
                   saldo_inventario = 0.0; 
                }
            }   
            

            // In January, x = inventory + prior value, and the same inventory is subtracted from
            // purchases below. For example, inventory 100, prior 20 and purchases 150 give x 120
            // and compras 50. The sum x + compras stays 170, the same as in other months.
            double x = 0.0;
            if (mes == 1) {
                x = saldo_inventario + vl_total_anterior;
            } else {
                x = vl_total_anterior;
            }
            tab.setSaldo_anterior(x);


            /**
             * Entrada de compras
             */
            double saldo_anterior = vl_total_anterior;

            // Purchase entries: items of movements with ENTRADA S or R and TIPO neither D nor F,
            // in the selected month and year. The subgroup join is added only for real subgroups.
            String sql_ent_compra = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ENTRADA IN ('S', 'R') "
                    + " AND EMO.TIPO NOT IN ('D','F') "
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano_exercicio;
            
            EddyDataSource.Query qry_ent_compra = acesso.newQuery(sql_ent_compra);
            // An aggregate without GROUP BY always yields exactly one row, so next() is called
            // without a check.
            qry_ent_compra.next();
            double y_compra = 0.0;
            
            if (mes == 1) {
                // Removes the January inventory counted in x, so it is not counted twice (see the
                // example above).
                y_compra = qry_ent_compra.getDouble("ENTRADA") - saldo_inventario;
            } else {
                y_compra = qry_ent_compra.getDouble("ENTRADA");
            }

            tab.setEnt_compra(y_compra);


            /**
             * Entrada de doação
             */
            String sql_ent_doacao = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ENTRADA IN ('S', 'R') "
                    + " AND EMO.TIPO IN ('D') "
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano_exercicio;
            // Donation entries: the same filters as purchases, but with TIPO D only.
            EddyDataSource.Query qry_ent_doacao = acesso.newQuery(sql_ent_doacao);
            qry_ent_doacao.next();
            double y_doacao = 0.0;
            
            // Both branches read ENTRADA unchanged; donations get no January inventory adjustment.
            if (mes == 1) {
                y_doacao = qry_ent_doacao.getDouble("ENTRADA");
            } else {
                y_doacao = qry_ent_doacao.getDouble("ENTRADA");
            }

            tab.setEnt_doacao(y_doacao);


            /**
             * consumo/baixa de fato
             */
            String sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.ENTRADA IN ('N', 'T') "
                    + " AND EMO.TIPO NOT IN ('D', 'V') "
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano_exercicio;
          
            // Consumption exits: ENTRADA N or T, excluding TIPO D and V, in the selected month and
            // year.
            EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
            double vl_consumo = 0.0;
            if (qry_saida.next()) {
                vl_consumo = qry_saida.getDouble("SAIDA");
            }
            tab.setSaida_consumo(vl_consumo);

            /**
             * Saídas/Devolução
             */
            String sql_saida_dev = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.ENTRADA IN ('S', 'R') "
                    + " AND EMO.TIPO IN ('V') "
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano_exercicio;
            // Return exits: ENTRADA S or R with TIPO V.
            EddyDataSource.Query qry_saida_dev = acesso.newQuery(sql_saida_dev);
            double vl_devolucao = 0.0;
            if (qry_saida_dev.next()) {
                vl_devolucao = qry_saida_dev.getDouble("SAIDA");
            }
            tab.setSaida_devolucao(vl_devolucao);
            // Net exit, consumption minus returns. For example, 80 consumed and 5 returned give
            // 75.
            tab.setSaida_deduz(vl_consumo - vl_devolucao);

            /**
             * Saídas/Doação
             */
            String sql_saida_doacao = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.ENTRADA IN ('N', 'T') "
                    + " AND EMO.TIPO IN ('D') "
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano_exercicio;
            // Donation exits: ENTRADA N or T with TIPO D.
            EddyDataSource.Query qry_saida_doacao = acesso.newQuery(sql_saida_doacao);
            double vl_doacao = 0.0;
            if (qry_saida_doacao.next()) {
                vl_doacao = qry_saida_doacao.getDouble("SAIDA");
            }
            tab.setSaida_doacao(vl_doacao);

            /**
             * Valor calculado
             */
            if (mes == 12) {
                // In December the closing cost date moves to January 1 of the next year.
                int ano_p = Util.extrairInteiro(ano) + 1;
                data_custo = ano_p + "-" + "01" + "-" + "01";
            } else {
                // Otherwise the closing cost date is the first day of the next month; for example,
                // mes 11 gives ano-12-01.
                data_custo = ano + "-" + Util.formatarDecimal("00", mes + 1) + "-01";
            }


            // Material ids with any movement before data_custo, so the set includes everything
            // that was in the subgroup up to the end of the selected month.
            String sql3 = " SELECT DISTINCT I.ID_MATERIAL "
                    + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND M.DATA < " + Util.quotarStr(data_custo);
            
            // Prints the generated SQL to the console on every subgroup row.
            System.out.println("SQL TODOS = " + sql3);
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            // Local closing-value sum, separate from the field of the same name.
            double vl_total = 0.0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry3.getRowCount());
            while (qry3.next()) {
                progress.setProgress1(t);
                t++;
                double custo = 0;
                if (Global.custoMedioPonderado) {
                    custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, 0);
                } else {
                    custo = Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id);
                }
                double saldo_material;
                double valor;
                // In December the balance comes from the consolidated lookup for month 1 of the
                // next year; in other months it comes from getSaldoMaterialTipo for mes + 1 of the
                // same year.
                if (Util.extrairInteiro(mes) == 12) {
                    int mes_proximo = 1;
                    int ano_proximo = Util.extrairInteiro(ano) + 1;
                    saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_proximo), true);
                    valor = saldo_material * custo;
                } else {
                    saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialTipo(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes + 1, ano, true);
                    valor = saldo_material * custo;
                }

                // A negative value adds nothing to the closing total.
                if (valor < 0.0) {

                    valor = 0.0;
                }
                vl_total += valor;
            }
            // Closing value: the sum of each material's balance times its cost at data_custo.
            tab.setValor(vl_total);

            /**
             * Variação Patrimonial
             */
            double z = (x + y_compra + y_doacao) - (vl_consumo + vl_doacao);

            // Variation = closing value − (opening + purchases + donations in − consumption −
            // donations out). For example, closing 90, with x 120, compras 50, doação 0, consumo
            // 75 and doação out 0, gives z 95 and variation −5. Returns and saida_deduz do not
            // enter z.
            tab.setVariacao(vl_total - z);

            /**
             * Valor Contábil
             */
            double vl_contabil = 0.0;
            // Ledger totals for plan code id_audesp in the exercise, cumulated over months 1
            // through mes.
            String sql_contabil = "SELECT SUM(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO FROM CONTABIL_RAZAO R \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO \n"
                    + "WHERE R.ID_EXERCICIO = " + ano_exercicio + " AND R.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")" + "\n"
                    + "AND P.ID_PLANO = " + Util.quotarStr(id_audesp) + " AND R.MES <= " + mes;

            System.out.println("SQL CONTABIL = " + sql_contabil);
            EddyDataSource.Query qry_contabil = acesso.newQuery(sql_contabil);

            if (qry_contabil.next()) {
                // Ledger balance is debits minus credits. If no row is read it stays 0.0.
                vl_contabil = qry_contabil.getDouble(1) - qry_contabil.getDouble(2);
            }

            tab.setVl_contabil(vl_contabil);
            // Difference between the stock closing value and the ledger balance; it is positive
            // when stock exceeds the ledger.
            tab.setDiferenca(vl_total - vl_contabil);



            // Rows are appended in the subgroup query's order, which the template relies on for
            // grouping by ID_GRUPO.
            lista.add(tab);
        }


        // Returns a raw List of Tabela; it is empty when the subgroup query returns no rows.
        return lista;
    }

    //CRIA UMA CLASSE PARA GUARDAR OS DADOS A SER EXIBIDOS PELO RELATÓRIO
    public class Tabela {

        /**
         * One report row. The grouping fields come from the subgroup query, and the doubles come
         * from the sums computed in getRelatorio.
         */
        private Integer id_grupo;
        private String nome_grupo;
        private String id_grupo_audesp;
        private String id_audesp;
        private String nome;
        /**
         * Opening value, including the inventory in January.
         */
        private double saldo_anterior;
        private double ent_compra;
        private double ent_doacao;
        private double saida_consumo;
        private double saida_devolucao;
        private double saida_doacao;
        /**
         * Consumption minus returns.
         */
        private double saida_deduz;
        private double vl_contabil;
        private double diferenca;
        /**
         * Closing value at the cost on the first day of the following month.
         */
        private double valor;
        /**
         * Closing value minus the expected balance from opening, entries and exits.
         */
        private double variacao;

        /**
         * Getter names set the field names the template reads; for example, getSaldo_anterior is
         * read as saldo_anterior.
         */
        public Integer getId_grupo() {
            return id_grupo;
        }

        public void setId_grupo(Integer id_grupo) {
            this.id_grupo = id_grupo;
        }

        public String getId_grupo_audesp() {
            return id_grupo_audesp;
        }

        public void setId_grupo_audesp(String id_grupo_audesp) {
            this.id_grupo_audesp = id_grupo_audesp;
        }

        public String getNome_grupo() {
            return nome_grupo;
        }

        public void setNome_grupo(String nome_grupo) {
            this.nome_grupo = nome_grupo;
        }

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

        /**
         * Set once per row by getRelatorio after the closing value is known.
         */
        public void setVariacao(double variacao) {
            this.variacao = variacao;
        }
    }
}
