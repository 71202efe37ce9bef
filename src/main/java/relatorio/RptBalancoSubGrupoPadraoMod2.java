/*
 * Builds a monthly stock balance report, one row per sub-group, and either shows it in a
 * JasperReports viewer or sends it straight to the printer. The constructor opens a progress
 * dialog first, and exibirRelatorio must be called afterwards because it disposes that same dialog
 * when it finishes. exibirRelatorio reads the header data (agency, coat of arms, stock name) and
 * calls getRelatorio for the rows. getRelatorio runs a chain of SQL queries per sub-group to
 * compute the opening value, entries, exits, closing value, variation and ledger balance, storing
 * each row in a Tabela bean. Agency, stock, fiscal year and costing method all come from the
 * shared Global state.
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
 * Each instance serves one report run, because the progress dialog it creates is disposed at the
 * end of exibirRelatorio.
 */
public class RptBalancoSubGrupoPadraoMod2 {

    private Acesso acesso;
    private String cmd = "";
    private String titulo = "";
    /**
     * Month of the report, 1 to 12. It is concatenated into EXTRACT(MONTH ...) filters and into
     * first-of-month date strings, and 12 triggers the roll-over to January of the next year.
     */
    private int mes = 0;
    /**
     * Year as text. It is pasted unquoted into EXTRACT(YEAR ...) and R.ID_EXERCICIO, so it must
     * hold only digits.
     */
    private String ano = "";
    private String subtitulo = "";
    private DlgProgressoAlmox progress;
    /**
     * True opens the on-screen viewer; false prints without a dialog.
     */
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;

    /**
     * Chooses the progress dialog constructor from the parent's AWT type; any other parent,
     * including null, gets an ownerless dialog.
     */
    public RptBalancoSubGrupoPadraoMod2(Acesso a, Boolean visualizar, int mes, String ano, String titulo, Component parent) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;

        if (parent instanceof Frame) {
            this.progress = new DlgProgressoAlmox((Frame) parent);
        } else if (parent instanceof Dialog) {
            this.progress = new DlgProgressoAlmox((Dialog) parent, 0, 0);
        } else {
            this.progress = new DlgProgressoAlmox(null);
        }
        // The progress dialog exposes two bars: the main one tracks sub-groups and the second
        // ("1") tracks materials inside the current sub-group.
        progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setMinProgress1(0);
        progress.setVisible(true);
        // Calling update with the dialog's own Graphics paints the label and bars at once instead
        // of waiting for a queued repaint.
        progress.update(progress.getGraphics());
    }

    /**
     * If the agency query throws, the error is only printed, so orgao, city and titulo_rel stay
     * null and the report is filled with empty header fields instead of aborting.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo_rel = null;
        String estoque = null;

        // Reads only the first row for the current agency; its columns are read by position 1 to 5
        // below, so the SELECT order must not change.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            qry.next();

            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);

            // For example, titulo "DEZEMBRO" and ano "2023" give "BALANÇO DO MÊS DE
            // DEZEMBRO/2023".
            titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/" + ano;

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement releases the result set as well, whether or not reading it
                // succeeded.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        ImageIcon brasao = new ImageIcon();
        // Without stored image bytes the parameter is the empty ImageIcon's image.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";

        usuario_data += Util.parseSqlToBrDate(new Date());

        String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
        EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);

        // The stock name comes from the first row for Global.id_estoque.
        qry_estoque.next();
        estoque = qry_estoque.getString("NOME");

        // The whole row calculation runs here, before filling, so the progress dialog stays
        // visible for the slow part.
        List lista = getRelatorio();

        // The JasperReports data source reads each Tabela through its getters, so the field names
        // in the compiled template must match the bean property names.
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
        InputStream input = null;
        try {
            // The compiled template is loaded from the classpath; if the resource is absent,
            // fillReport fails and the error dialog below is shown.
            input = this.getClass().getResourceAsStream("/rpt/balancogrupoaudespmod3.jasper");
            
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                // Passing false means closing the viewer window does not exit the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing, so it does not sit over the printer's
                // output; in the viewer branch it stays until the dispose at the end.
                this.progress.setVisible(false);
                // false prints to the default printer without showing the print dialog.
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
                    System.out.println("Falha ao fechar relatorio. " + e);
                }
            }
        }

        // Runs on success and after a caught failure alike, so the dialog opened by the
        // constructor always goes away.
        this.progress.dispose();
    }

    /**
     * Returns one Tabela per row of the sub-group query, in that query's order. For each row it
     * values materials at the start and at the end of the month using average cost times
     * consolidated balance. It adds the month's entry and exit sums, then derives the variation
     * and compares the result with the accounting ledger. The progress bars are advanced as it
     * goes.
     */
    public List getRelatorio() {
        String data_custo = "";
        String data_custo_ant = "";
        String id_audesp = "";
        int ano_g = 0;
        int mes_g = 0;
        
        List lista = new ArrayList();

        // UNION adds one synthetic row, "99", for materials whose stock group has no sub-group. It
        // has an empty ID_SUB_GRUPOAUDESP and ID_GRUPO 0. Because every column is constant, UNION
        // collapses it to a single row, but it only appears when ESTOQUE_GRUPO_AUDESP has at least
        // one row. ORDER BY 4,1 sorts by group id, then by ID_AUDESP.
        String sql_audesp = " SELECT ESG.ID_AUDESP, ESG.NOME, ESG.ID_SUB_GRUPOAUDESP, ESG.ID_GRUPOAUDESP AS ID_GRUPO, "
                + " EG.NOME AS NOME_GRUPO, EG.ID_AUDESP AS ID_GRUPO_AUDESP "
                + " FROM ESTOQUE_SUB_GRUPO_AUDESP ESG "
                + " INNER JOIN ESTOQUE_GRUPO_AUDESP EG ON EG.ID_GRUPOAUDESP = ESG.ID_GRUPOAUDESP "
                + "UNION \nselect '99' AS ID_AUDESP, 'MATERIAIS SEM CLASSIFICAÇÃO' AS NOME,'' as ID_SUB_GRUPOAUDESP, "
                + " \n       0 as ID_GRUPO, 'MATERIAIS SEM CLASSIFICAÇÃO' AS NOME_GRUPO, '' AS ID_GRUPO_AUDESP "
                + "\nFROM ESTOQUE_GRUPO_AUDESP ORDER BY 4,1";

        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);

        // The main bar's maximum is the number of sub-group rows; the counter i is set before
        // increment, so it shows rows already finished.
        this.progress.setMaxProgress(qry1.getRowCount());

        if (qry1.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        int t = 0;
        while (qry1.next()) {
            this.progress.setProgress(i);
            i++;
            RptBalancoSubGrupoPadraoMod2.Tabela tab = new Tabela();

            tab.setId_grupo(qry1.getInt("ID_GRUPO"));
            // For example, group 3 named "MATERIAIS" becomes "3 - MATERIAIS".
            tab.setNome_grupo(qry1.getString("ID_GRUPO") + " - " + qry1.getString("NOME_GRUPO"));
            tab.setId_grupo_audesp(qry1.getString("ID_GRUPO_AUDESP"));
            
            //extrair somente o grupo
            if (!"99".equals(qry1.getString("ID_AUDESP"))){
                // Every real ID_AUDESP must have at least 9 characters or substring throws. On the
                // "99" row id_audesp is not reassigned, so the ledger query further down reuses
                // the prefix left by the previous row.
                id_audesp = qry1.getString("ID_AUDESP").substring(0, 9);
            }
            tab.setId_audesp(qry1.getString("ID_AUDESP"));
            tab.setNome(qry1.getString("NOME"));

            // First day of the report month with a zero-padded month: ano "2024", mes 3 gives
            // "2024-03-01".
            String data = ano + "-" + Util.formatarDecimal("00", mes) + "-01";
           
            // Materials of this sub-group with any movement strictly before the first of the
            // month. For the "99" row the sub-group joins are left out and the filter becomes
            // G.ID_SUB_GRUPOAUDESP IS NULL, selecting groups with no sub-group.
            String sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"
                    + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n")
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP \n")
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP IS NULL" : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP")) + "\n"
                    + "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND M.DATA < " + Util.quotarStr(data) + "\n"
                    + "    AND M.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque) + "\n";

            EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);
            // This local sum shadows the field of the same name, which is not touched here.
            double vl_total_anterior = 0;
            this.progress.setProgress1(0);
            
            t = 0;
            this.progress.setMaxProgress1(qry_anterior.getRowCount());
            
            while (qry_anterior.next()) {
                this.progress.setProgress1(t);
                t++;
                //consultar o custo no dia 1 do mês do relatório
                // Costs are taken as of the first day of the report month, the same date the prior
                // month's closing value uses, e.g. ano "2023", mes 12 gives "2023-12-01".
                data_custo_ant = data;

                double custo = 0;
                // Global.custoMedioPonderado selects the weighted average cost; otherwise the
                // plain average is used. The trailing 0 is passed through unchanged.
                if (Global.custoMedioPonderado){
                    custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id,0);
                } else {
                    custo = Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id);
                }
                    
                // The balance is requested for the report month itself, with the same mes and ano
                // for every material.
                double saldo_material_anterior = Funcao.getSaldoMaterialConsolidado(acesso, qry_anterior.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes, ano, false);

                double valor_anterior = saldo_material_anterior * custo;

                // A negative value, from a negative balance or cost, is dropped so it cannot lower
                // the sub-group's opening total.
                if (valor_anterior < 0) {
                    continue;
                }

                vl_total_anterior += valor_anterior;
            }
            
            // The inventory opening value is looked up by sub-group when one exists, otherwise by
            // group. It is only used in the January adjustments below.
            double saldo_inventario = 0;
            if (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP"))){
                saldo_inventario = Funcao.getSaldoSubGrupoInventarioVl(acesso,qry1.getString("ID_SUB_GRUPOAUDESP"),Global.id_estoque,Global.exercicio,Global.Orgao.id,ano,false,"S");
            } else if (!"".equals(qry1.getString("ID_GRUPO"))){
                saldo_inventario = Funcao.getSaldoGrupoInventarioVl(acesso,qry1.getString("ID_GRUPO"),Global.id_estoque,Global.exercicio,Global.Orgao.id,ano,false,"G");
            }
                    
            //considerar no mês 1 o saldo inicial do inventário
            double x = 0;
            // In January the inventory value moves from entries into the opening balance. With
            // inventory 1000, prior value 200 and January purchases 1500, x becomes 1200 and
            // y_compra becomes 500 below. The sum is 1700 either way.
            if (mes == 1){
                x = saldo_inventario + vl_total_anterior;
            } else {
                x = vl_total_anterior;
            }
            
            tab.setSaldo_anterior(x);

            double saldo_anterior = vl_total_anterior;

            // Purchases in the month: movements flagged ENTRADA 'S' or 'R' whose TIPO is neither
            // 'D' nor 'F', filtered by month and year extracted from the movement date.
            String sql_ent_compra = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ENTRADA IN ('S', 'R') "
                    + " AND EMO.TIPO NOT IN ('D','F') "
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
                    + " AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            EddyDataSource.Query qry_ent_compra = acesso.newQuery(sql_ent_compra);

            // The row is read without checking next(), unlike the queries that follow.
            qry_ent_compra.next();

            double y_compra = 0;
            
            if (mes == 1){
                // The counterpart of the January adjustment above: the inventory value is taken
                // out of January purchases so it is not counted twice.
                y_compra = qry_ent_compra.getDouble("ENTRADA") - saldo_inventario;
            } else {
                y_compra = qry_ent_compra.getDouble("ENTRADA");
            }
            
            tab.setEnt_compra(y_compra);
            
            //Obter o Valor das Entradas Doação
            String sql_ent_doacao = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ENTRADA IN ('S', 'R') "
                    + " AND EMO.TIPO IN ('D') "
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
                    + " AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            EddyDataSource.Query qry_ent_doacao = acesso.newQuery(sql_ent_doacao);

            double y_doacao = 0;
            // With no row the donation stays 0.
            if (qry_ent_doacao.next()) {
                y_doacao = qry_ent_doacao.getDouble("ENTRADA");
            }
            tab.setEnt_doacao(y_doacao);

            //Obter o Valor das Saidas Consumo
            String sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.ENTRADA IN ('N', 'T') "
                    + " AND EMO.TIPO NOT IN ('D', 'V') "
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
                    + " AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            System.out.println(sql_saida);
            EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);

            double vl_consumo = 0;
            if (qry_saida.next()) {
                vl_consumo = qry_saida.getDouble("SAIDA");
            }
            tab.setSaida_consumo(vl_consumo);

            //Obter o Valor das Saidas Devolução
            String sql_saida_devolucao = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.ENTRADA IN ('S', 'R') "
                    + " AND EMO.TIPO IN ('V') "
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
                    + " AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            System.out.println(sql_saida_devolucao);
            EddyDataSource.Query qry_saida_devolucao = acesso.newQuery(sql_saida_devolucao);

            double vl_devolucao = 0;
            if (qry_saida_devolucao.next()) {
                vl_devolucao = qry_saida_devolucao.getDouble("SAIDA");
            }
            tab.setSaida_devolucao(vl_devolucao);

            //Saidas Consumo deduzidas as devoluções
            tab.setSaida_deduz(vl_consumo - vl_devolucao);

            //Obter o Valor das Saidas Doacao
            String sql_saida_doacao = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.ENTRADA IN ('N', 'T') "
                    + " AND EMO.TIPO IN ('D') "
                    + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
                    + " AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            System.out.println(sql_saida_doacao);
            
            EddyDataSource.Query qry_saida_doacao = acesso.newQuery(sql_saida_doacao);

            double vl_doacao = 0;
            if (qry_saida_doacao.next()) {
                vl_doacao = qry_saida_doacao.getDouble("SAIDA");
            }
            tab.setSaida_doacao(vl_doacao);

            //se mes == 12 então consultar o dia 1 do ano seguinte
            if (mes == 12) {
                // The closing date is the first day of the following month: mes 12 of "2023" gives
                // "2024-01-01", and mes 5 of "2023" gives "2023-06-01".
                int ano_p = Util.extrairInteiro(ano) + 1;
                data_custo = ano_p + "-01" + "-01";
            } else {
                data_custo = ano + "-" + Util.formatarDecimal("00", (mes + 1)) + "-01";
            }
           
            //obter os itens movimentados antes do mês seguinte
            String sql3 = " SELECT DISTINCT I.ID_MATERIAL "
                    + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "" : "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data_custo)
                    + " AND M.ID_ESTOQUE = " + Global.id_estoque;

            EddyDataSource.Query qry3 = acesso.newQuery(sql3);

            double vl_total = 0;
            this.progress.setProgress1(0);
            
            t = 0;
            this.progress.setMaxProgress1(qry3.getRowCount());
            
            // Each material is valued with its cost on the closing date times its consolidated
            // balance for the following month, summed into the sub-group's closing value.
            while (qry3.next()) {
                this.progress.setProgress1(t);
                t++;
                double custo = 0;
                if (Global.custoMedioPonderado){
                    custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id,0);
                } else {
                    custo = Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id);
                }

                double valor=0;
                
                // December asks for the balance of month 1 of the next year, because mes + 1 would
                // give 13.
                if (Util.extrairInteiro(mes) == 12) {
                    int mes_proximo = 1;
                    int ano_proximo = Util.extrairInteiro(ano) + 1;
                    
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_proximo), false);
                    valor = saldo_material * custo;
                    
                } else {
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes + 1, ano, false);
                    valor = saldo_material * custo;
                }
                
                // Negative values count as zero, which has the same effect on the total as the
                // skip used for the opening value.
                if (valor < 0) {
                    valor = 0;
                }
                vl_total += valor;
            }
            tab.setValor(vl_total);

            // Calculo da variação 
            double z = x + y_compra + y_doacao - (vl_consumo + vl_doacao);
            tab.setVariacao(vl_total - z);

            //Obter o Valor Contábil 
            double vl_contabil = 0;
            // Debit and credit totals of the ledger for the plan account equal to the 9-character
            // id_audesp prefix, for exercise ano and month mes. ano is pasted unquoted as the
            // exercise id.
            String sql_contabil = "SELECT sum(R.VL_DEBITO) AS VL_DEBITO, sum(R.VL_CREDITO) AS VL_CREDITO FROM CONTABIL_RAZAO R \n"
                    + "INNER JOIN CONTABIL_PLANO_CONTA P ON P.ID_REGPLANO = R.ID_REGPLANO \n"
                    + "WHERE R.ID_EXERCICIO = " + ano + " AND R.ID_ORGAO IN (" + Util.quotarStr(Global.Orgao.id) + ")"
                    + "\nAND P.ID_PLANO = " + Util.quotarStr(id_audesp) + " AND R.MES = " + mes;

            System.out.println("SQL CONTABIL = " + sql_contabil);
            EddyDataSource.Query qry_contabil = acesso.newQuery(sql_contabil);

            if (qry_contabil.next()) {
                // Ledger balance is debits minus credits, e.g. 5000 - 4100 = 900; if the query
                // returns no row, the balance stays 0.
                vl_contabil = qry_contabil.getDouble(1) - qry_contabil.getDouble(2);
            }
            tab.setVl_contabil(vl_contabil);

            //Calcula a Diferença Valor Atual e Saldo Contábil
            tab.setDiferenca(vl_total - vl_contabil);

            lista.add(tab);

        }

        return lista;
    }

    /**
     * One report row. It is a non-static inner class, so it can only be created from an instance
     * of the outer class, as getRelatorio does. JasperReports reads its values through the
     * getters.
     */
    public class Tabela {

        /**
         * For the "99" row this holds the synthetic group id 0.
         */
        private Integer id_grupo;
        private String nome_grupo;
        private String id_grupo_audesp;
        private String id_audesp;
        private String nome;
        /**
         * In January this already includes the inventory opening value.
         */
        private double saldo_anterior;
        /**
         * In January this is net of the inventory opening value, and it can be negative when the
         * inventory exceeds the month's purchases.
         */
        private double ent_compra;
        private double ent_doacao;
        private double saida_devolucao;
        private double saida_consumo;
        /**
         * Consumption minus returns. It is reported only, and it does not enter the variation
         * formula.
         */
        private double saida_deduz;
        private double saida_doacao;
        /**
         * Closing value of the sub-group at the first day of the next month, with negative
         * material values counted as zero.
         */
        private double valor;
        /**
         * Closing value minus the expected value built from the opening value and the month's
         * movements.
         */
        private double variacao;
        private double vl_contabil;
        /**
         * Closing value minus the ledger balance of the matching plan account.
         */
        private double diferenca;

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

        public double getVl_contabil() {
            return vl_contabil;
        }

        public void setVl_contabil(double vl_contabil) {
            this.vl_contabil = vl_contabil;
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

        /**
         * Returns the opening value shown in the report, which differs from the plain prior-month
         * valuation only in January.
         */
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

        /**
         * A non-zero value means the valuation at the two dates does not reconcile with the
         * month's recorded movements.
         */
        public double getVariacao() {
            return variacao;
        }

        /**
         * Set once per row, after the closing value has been computed.
         */
        public void setVariacao(double variacao) {
            this.variacao = variacao;
        }

    }
}
