/*
 * Builds a stock balance report for a date range, one line per material group, then either shows
 * it in a viewer or sends it to the printer. The constructor opens a progress dialog at once, so
 * exibirRelatorio is meant to follow. exibirRelatorio reads the body header and signatories, calls
 * getRelatorio for the group lines, fills balancete_periodo.jasper and disposes the dialog. Every
 * query is scoped by the shared Global body id and stock id, and the header query also by the
 * exercise. The audesp flag switches grouping from ESTOQUE_GRUPO to the groups of
 * ESTOQUE_GRUPO_AUDESP.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptBalanceteContabilidade {

    private Acesso acesso;
    private int entrada = 0;
    private DlgProgresso progress;
    /**
     * True opens the viewer; false prints straight away without a print dialog.
     */
    private Boolean ver_tela = true;
    private String sql = "";
    /**
     * Period bounds as given by the caller; converted with Util.brToJavaDate for SQL and printed
     * unchanged in each line's tipo text.
     */
    private String dataInicial;
    private String dataFinal;
    /**
     * When true, lines are grouped by audit group and split by the contabilizar flag.
     */
    private boolean audesp;

    public RptBalanceteContabilidade(Acesso a, String dataInicial, String dataFinal,
                                     boolean visualizar, Component parent, boolean audesp) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.dataInicial = dataInicial;
        this.dataFinal = dataFinal;

        // The dialog is owned by the parent when it is a frame or dialog; otherwise it has no
        // owner.
        if (parent instanceof java.awt.Frame) {
            progress = new DlgProgresso((java.awt.Frame) parent);
        } else if (parent instanceof java.awt.Dialog) {
            progress = new DlgProgresso((java.awt.Dialog) parent,0,0);
        } else {
            progress = new DlgProgresso((java.awt.Frame) null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately, because the report work that follows runs on the calling
        // thread before the dialog could repaint.
        progress.update(progress.getGraphics());

        this.audesp = audesp;
    }

    /**
     * Loads the header, builds the lines, fills the template and outputs the report; the progress
     * dialog is disposed on every path that returns.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String nome_1 = null;
        String nome_2 = null;
        String nome_3 = null;
        String cargo_1 = null;
        String cargo_2 = null;
        String cargo_3 = null;

        // Nome e Brasão da prefeitura
        String sql = "SELECT O.NOME, O.BRASAO, O.CIDADE, O.ESTADO, O.ENDERECO,"
                + " P.NOME_1, P.NOME_2, P.NOME_3, P.CARGO_1, P.CARGO_2, P.CARGO_3 FROM CONTABIL_ORGAO O"
                + " INNER JOIN ESTOQUE_PARAMETRO P ON P.ID_ORGAO = O.ID_ORGAO"
                + " WHERE O.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                + " AND P.ID_EXERCICIO = " + Global.exercicio
                + " AND P.ID_ESTOQUE = " + Global.id_estoque;
        // The header query joins the body to its stock parameters for the current exercise and
        // stock, which gives up to three signatory names and roles.
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);

            nome_1 = qry.getString(6);
            nome_2 = qry.getString(7);
            nome_3 = qry.getString(8);
            cargo_1 = qry.getString(9);
            cargo_2 = qry.getString(10);
            cargo_3 = qry.getString(11);
        } catch (Exception e) {
            // A missing row or read error is only printed; the header fields stay null and the
            // report is still built without them.
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text: the user name, a dash, and the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        List lista = this.getRelatorio();
        // Null means the balance queries failed and the user has already been told, so no report
        // is produced.
        if (lista == null) {
            progress.dispose();
            return;
        }

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        parametros.put("nome_1", nome_1);
        parametros.put("nome_2", nome_2);
        parametros.put("nome_3", nome_3);
        parametros.put("cargo_1", cargo_1);
        parametros.put("cargo_2", cargo_2);
        parametros.put("cargo_3", cargo_3);

        JasperPrint impressao = null;
        try {
            // The template is read from the classpath, and the stream is closed even if filling
            // fails.
            InputStream input = getClass().getResourceAsStream("/rpt/balancete_periodo.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            // Exibir relatório
            if (ver_tela) {
                // The false argument keeps closing the viewer from ending the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            // Impressão direta
            } else {
                // The progress dialog is hidden before the blocking print call.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any fill or output error ends in an error dialog; the progress dialog is still
            // disposed below.
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * For each group from the grouping query, runs four sum queries and stores tipo, grupo and
     * three amounts in one map per line. Returns an empty list when there are no groups, and null
     * on an SQLException.
     */
    public List getRelatorio() {
        // Nova lista de dados para enviar ao relatório
        List lista = new ArrayList();
        double saida,entrada,saldo_anterior;
        try {
            // Lists the groups of the current stock with their flag, reading null as 'N'. Ordering
            // by the flag keeps the lines of each tipo together. In audesp mode, DISTINCT runs
            // over both group and flag, so one audit group can appear once for each flag value.
            EddyDataSource.Query qry = acesso.newQuery(
                    "SELECT DISTINCT " +
                            (this.audesp ? "EGA.ID_GRUPOAUDESP ID_GRUPO, EGA.NOME, EGA.ID_AUDESP" : "EG.ID_GRUPO, EG.NOME") +
                            ", CASE WHEN EG.NAO_CONTABILIZAR IS NULL THEN 'N' ELSE EG.NAO_CONTABILIZAR END NAO_CONTABILIZAR " +
                            "FROM ESTOQUE_GRUPO EG" +
                            "\nINNER JOIN ESTOQUE E ON E.ID_ESTOQUE = EG.ID_ESTOQUE" +
                            (this.audesp ? "\nINNER JOIN ESTOQUE_GRUPO_AUDESP EGA ON EGA.ID_GRUPOAUDESP = EG.ID_GRUPOAUDESP" : "") +
                            "\nWHERE E.ID_ESTOQUE = " + Global.id_estoque + "\nAND E.ID_ORGAO = "
                            + Util.quotarStr(Global.Orgao.id) +
                            "\nORDER BY EG.NAO_CONTABILIZAR, " + (this.audesp ? "EGA.ID_AUDESP" : "EG.ID_GRUPO")
            );
            // The group count sets the progress range; zero groups returns the empty list at once.
            progress.setMaxProgress(qry.getRowCount());
            if(qry.getRowCount()==0) return lista;
            int i=0;
            while (qry.next()) {
                ResultSet rs_;
                Map tab;
                progress.setProgress(i++);
                // In audesp mode the sums are limited to base groups carrying this row's flag, so
                // an audit group listed under both flags has its totals split between its two
                // lines. In plain mode the group id alone already fixes the flag.
                String filtroFlag = this.audesp ? "\n AND CASE WHEN EG.NAO_CONTABILIZAR IS NULL THEN 'N' ELSE EG.NAO_CONTABILIZAR END = "
                        + Util.quotarStr(qry.getString("NAO_CONTABILIZAR")) : "";

                // Prior balance, step one: the item totals of movements typed S or R, dated
                // strictly before the start date.
                sql = "SELECT COALESCE(SUM(I.VL_TOTAL), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                      "LEFT JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                      "LEFT JOIN ESTOQUE_MATERIAL MAT ON MAT.ID_MATERIAL = I.ID_MATERIAL\n" +
                      (this.audesp ? "\nLEFT JOIN ESTOQUE_GRUPO EG ON MAT.ID_GRUPO = EG.ID_GRUPO\n" : "\n") +
                      "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND M.ENTRADA IN ('S', 'R') AND M.ID_ESTOQUE = " + Global.id_estoque + " AND\n"
                    + "M.DATA < " + Util.quotarStr(Util.brToJavaDate(dataInicial)) + "\n"
                    + " AND " + (this.audesp ? "EG.ID_GRUPOAUDESP" : "MAT.ID_GRUPO") + " = " + qry.getString("ID_GRUPO") + filtroFlag;
                rs_ = acesso.getQuery(sql);
                rs_.next();
                saldo_anterior = rs_.getDouble(1);
                // Each statement is closed right after its single value is read, and close errors
                // are ignored.
                try { rs_.getStatement().close(); } catch (Exception e) { }
                // Step two subtracts the N and T totals from before the start; e.g. 1000.00 in S/R
                // and 400.00 in N/T leaves a prior balance of 600.00.
                sql = "SELECT COALESCE(SUM(I.VL_TOTAL), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                      "LEFT JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                      "LEFT JOIN ESTOQUE_MATERIAL MAT ON MAT.ID_MATERIAL = I.ID_MATERIAL\n" +
                      (this.audesp ? "\nLEFT JOIN ESTOQUE_GRUPO EG ON MAT.ID_GRUPO = EG.ID_GRUPO\n" : "\n") +
                      "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND M.ENTRADA IN ('N', 'T') AND M.ID_ESTOQUE = " + Global.id_estoque + " AND\n"
                    + "M.DATA < " + Util.quotarStr(Util.brToJavaDate(dataInicial)) + "\n"
                    + " AND " + (this.audesp ? "EG.ID_GRUPOAUDESP" : "MAT.ID_GRUPO") + " = " + qry.getString("ID_GRUPO") + filtroFlag;
                rs_ = acesso.getQuery(sql);
                rs_.next();
                saldo_anterior -= rs_.getDouble(1);
                try { rs_.getStatement().close(); } catch (Exception e) { }

                // Period totals use BETWEEN, which includes both bounds, so a movement dated on
                // the start date counts here and not in the prior balance.
                sql = "SELECT COALESCE(SUM(I.VL_TOTAL), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                      "LEFT JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                      "LEFT JOIN ESTOQUE_MATERIAL MAT ON MAT.ID_MATERIAL = I.ID_MATERIAL\n" +
                      (this.audesp ? "\nLEFT JOIN ESTOQUE_GRUPO EG ON MAT.ID_GRUPO = EG.ID_GRUPO\n" : "\n") +
                      "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND M.ENTRADA IN ('S', 'R') AND M.ID_ESTOQUE = " + Global.id_estoque + " AND\n"
                    + "M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(dataInicial)) + "AND " + Util.quotarStr(Util.brToJavaDate(dataFinal)) + "\n"
                    + " AND " + (this.audesp ? "EG.ID_GRUPOAUDESP" : "MAT.ID_GRUPO") + " = " + qry.getString("ID_GRUPO") + filtroFlag;
                rs_ = acesso.getQuery(sql);
                rs_.next();
                entrada = rs_.getDouble(1);
                try { rs_.getStatement().close(); } catch (Exception e) { }

                // The N and T sum over the same period becomes the saida amount.
                sql = "SELECT COALESCE(SUM(I.VL_TOTAL), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                      "LEFT JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                      "LEFT JOIN ESTOQUE_MATERIAL MAT ON MAT.ID_MATERIAL = I.ID_MATERIAL\n" +
                      (this.audesp ? "\nLEFT JOIN ESTOQUE_GRUPO EG ON MAT.ID_GRUPO = EG.ID_GRUPO\n" : "\n") +
                      "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND M.ENTRADA IN ('N', 'T') AND M.ID_ESTOQUE = " + Global.id_estoque + " AND\n"
                    + "M.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(dataInicial)) + "AND " + Util.quotarStr(Util.brToJavaDate(dataFinal)) + "\n"
                    + " AND " + (this.audesp ? "EG.ID_GRUPOAUDESP" : "MAT.ID_GRUPO") + " = " + qry.getString("ID_GRUPO") + filtroFlag;
                rs_ = acesso.getQuery(sql);
                rs_.next();
                saida = rs_.getDouble(1);
                try { rs_.getStatement().close(); } catch (Exception e) { }

                tab = new HashMap();
                // A null, N or empty flag gives the contabilizados heading, and any other value
                // the não contabilizados one; the period text is appended to either.
                tab.put("tipo", (qry.getString("NAO_CONTABILIZAR") == null ||
                                 qry.getString("NAO_CONTABILIZAR").equals("N") ||
                                 qry.getString("NAO_CONTABILIZAR").isEmpty() ?
                        "MOVIMENTOS CONTABILIZADOS - " :
                        "MOVIMENTOS NÃO CONTABILIZADOS - ")
                        + dataInicial + " à " + dataFinal);
                // Audit mode labels the line with ID_AUDESP and plain mode with the numeric group
                // id, each followed by the group name.
                tab.put("grupo", (this.audesp ? qry.getString("ID_AUDESP") :
                                  qry.getInt("ID_GRUPO")) + " - " +
                                  qry.getString("NOME"));

                // The 0.005 offset before the two-place cut rounds half up: 12.345 becomes 12.35,
                // while 12.344 stays 12.34.
                tab.put("saldo_anterior", Util.truncarValor(saldo_anterior + 0.005,2));
                
                tab.put("entrada", Util.truncarValor(entrada + 0.005,2));
                tab.put("saida", Util.truncarValor(saida + 0.005,2));
                lista.add(tab);
            }
        } catch (SQLException ex) {
            // The exception is logged, the user is told, and null is returned instead of a
            // partial list.
            Logger.getLogger(RptBalanceteContabilidade.class.getName()).log(Level.SEVERE, null, ex);
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao obter saldos do balancete!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            return null;
        }
        return lista;
    }
}
