/*
 * Builds a monthly stock balance with one row per classification group, plus a fixed row for
 * materials with no classification, and shows it in a JasperReports viewer or sends it straight to
 * the printer. The constructor stores the month, year and options and opens the progress dialog at
 * once. exibirRelatorio then reads the organ name, crest and stock name, and calls getRelatorio to
 * build the Tabela rows. It fills the compiled template picked by saldo_anterior and disposes of
 * the dialog. getRelatorio reads the organ id, stock id, exercise and cost-mode flag from Global,
 * and drives two progress bars: the outer bar counts groups and the inner bar counts materials
 * within the current group.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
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

public class RptBalancoGrupoPadrao {

    private final Acesso acesso;
    private final String cmd = "";
    /**
     * Month text placed in the report heading; for example "MAIO" becomes "BALANÇO DO MÊS DE
     * MAIO/" followed by ano.
     */
    private String titulo = "";
    /**
     * Month number counted from 1; 1 triggers the inventory handling in getRelatorio and 12
     * triggers the rollover into the next year.
     */
    private int mes = 0;
    /**
     * Year kept as text and parsed with Integer.parseInt inside getRelatorio, so a non-numeric
     * value throws there; exibirRelatorio closes the dialog and rethrows it.
     */
    private String ano = "";
    /**
     * Created and shown by the constructor, so the dialog is already on screen before
     * exibirRelatorio is called; exibirRelatorio disposes of it on every path it handles.
     */
    private final DlgProgressoAlmox progress;
    /**
     * True opens a viewer window; false prints directly without showing the report.
     */
    private boolean ver_tela = true;
    /**
     * Passed to every Funcao.getSaldoMaterialValor call, both for the opening balance and for the
     * closing balance outside December.
     */
    private final boolean geral;
    /**
     * Chooses the template with the previous-quantity column and decides whether each row's
     * quantity total is filled in.
     */
    private boolean saldo_anterior;

    /**
     * Picks the DlgProgressoAlmox constructor that matches the owner's type; any other owner,
     * including null, gets a dialog with a null owner.
     */
    public RptBalancoGrupoPadrao(Acesso a, Boolean visualizar, int mes, String ano,
            String titulo, boolean geral, Component parent, boolean saldo_anterior) {
        this.acesso = a;
        ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.titulo = titulo;
        this.geral = geral;
        this.saldo_anterior = saldo_anterior;

        if (parent instanceof Frame) {

            progress = new DlgProgressoAlmox((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgressoAlmox((Dialog) parent, 0, 0);

        } else {
            progress = new DlgProgressoAlmox(null);
        }
        progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setMinProgress1(0);
        progress.setVisible(true);
        // Paints the dialog right away so the warning is visible before the long queries start on
        // the same thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null;
        String titulo_rel = null;

        String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = "
                + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next() is not checked: with no organ row, the getString exception is
            // caught below, and orgao and titulo_rel stay null for the report.
            qry.next();
            orgao = qry.getString(1);

            brasao_bytes = qry.getBytes(2);
            titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/" + ano;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Runs even when reading the row failed, so the statement is closed in both cases;
                // errors while closing are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // When the crest column is null, an empty icon is still put into the parameters.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Produces the user name, " - ", then the current date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        String sql_estoque = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ESTOQUE = "
                + Global.id_estoque;

        EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
        // The first row is read without checking that one exists.
        qry_estoque.next();

        String estoque = qry_estoque.getString("ID_ESTOQUE")
                + " - " + qry_estoque.getString("NOME");

        List lista;
        // The dialog is disposed of before rethrowing, so a failed row build does not leave the
        // warning window open.
        try {
            lista = getRelatorio();
        } catch (RuntimeException e) {
            progress.dispose();
            throw e;
        }

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
        parametros.put("estoque", estoque);

        try {
            InputStream input;
            // Both templates receive the same parameters and bean list; only the compiled layout
            // differs.
            if (!saldo_anterior) {
                input = getClass().getResourceAsStream("/rpt/balancogrupoaudesp.jasper");
            } else {
                input = getClass().getResourceAsStream("/rpt/balancogrupoaudesp_saldoanterior.jasper");
            }

            JasperPrint impressao;
            // The stream is closed even when filling throws; the null check covers a template that
            // getResourceAsStream could not find.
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

                // The dialog is hidden before printing; false asks for no print dialog, so the job
                // goes straight to the default printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // Any failure to load, fill, view or print ends up here, so the dialog is still
            // disposed of below.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Returns one Tabela per row of the group query. Each row holds the opening value, month
     * entries and exits, the closing value and the variation. It issues several queries per group
     * plus cost and balance lookups per material, which is what makes the report slow.
     */
    public List getRelatorio() {
        double saldo_inventario = 0;
        List lista = new ArrayList();
        // The UNION adds one row with an empty third column, and that empty string marks the
        // unclassified row everywhere below. UNION drops duplicates, so the fixed row appears
        // once, but only when ESTOQUE_GRUPO_AUDESP has at least one row; an empty table returns an
        // empty list.
        String sql_audesp = " SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP"
                + "  FROM ESTOQUE_GRUPO_AUDESP UNION select '99', 'MATERIAIS SEM CLASSIFICAÇÃO' ,''"
                + " FROM ESTOQUE_GRUPO_AUDESP";
        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);
        progress.setMaxProgress(qry1.getRowCount());
        if (qry1.getRowCount() == 0) {
            return lista;
        }

        // i drives the outer bar; t drives the inner bar and is reset before each material loop.
        int i = 0;
        int t = 0;
        while (qry1.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // Only classified rows get the masked identifier; the unclassified row shows a blank
            // code.
            if (!"".equals(qry1.getString(3))) {
                tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##", qry1.getString("ID_AUDESP")));
            } else {
                tab.setId_audesp("");
            }
            tab.setNome(qry1.getString("NOME"));

//SALDO ANTERIOR TOTAL
            GregorianCalendar c = new GregorianCalendar();
            c.set(Calendar.YEAR, Integer.parseInt(ano));
            c.set(Calendar.MONTH, mes - 1);

            // data is the cutoff for the unclassified opening query and for weighted average cost;
            // the classified query and the plain average cost use data_anterior.
            String data = Util.getUltimoDiaMes(mes - 1, Integer.parseInt(ano));
            data = Util.desmascarar("'##########'", data);

            // Built without zero padding, so mes 3 gives ano followed by "-3-01", the first day of
            // the report month.
            String data_anterior = ano + "-" + mes + "-01";
            String sql_anterior;
            // The LEFT JOIN with IS NULL picks materials whose group matches no classification
            // row; the INNER JOIN branch keeps only the current group.
            if ("".equals(qry1.getString(3))) {
                sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"
                        + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                        + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                        + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                        + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                        + "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "    AND GA.ID_GRUPOAUDESP is NULL \n"
                        + "    AND M.DATA < " + Util.quotarStr(data) + "\n"
                        + "    AND M.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
            } else {
                sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"
                        + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                        + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                        + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                        + "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                        + "WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "    AND GA.ID_GRUPOAUDESP = " + qry1.getString("ID_GRUPOAUDESP") + "\n"
                        + "    AND M.DATA < " + Util.quotarStr(data_anterior) + "\n"
                        + "    AND M.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
            }

            // Distinct materials with any movement before the cutoff, used to value the opening
            // balance.
            EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);

            double vl_total_anterior = 0;
            double saldo_total_anterior = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry_anterior.getRowCount());
            // Each material adds quantity × unit cost; for example a quantity of 10 at cost 2.5
            // adds 25 to vl_total_anterior and 10 to saldo_total_anterior. A product of zero or
            // less is skipped, so its quantity is not counted either.
            while (qry_anterior.next()) {
                progress.setProgress1(t);
                t++;
                // Global.custoMedioPonderado chooses the cost routine; the weighted one gets data
                // and the stock id, the other gets data_anterior.
                double custo = Global.custoMedioPonderado
                        ? Funcao.getCustoMedioPonderadoMaterial(acesso,
                                qry_anterior.getString("ID_MATERIAL"),
                                data,
                                Global.Orgao.id,
                                Global.id_estoque,
                                false)
                        : Funcao.getCustoMedioMaterial(acesso,
                                qry_anterior.getString("ID_MATERIAL"),
                                data_anterior,
                                Global.Orgao.id,
                                false,
                                false);

                double saldo_material_anterior = Funcao.getSaldoMaterialValor(
                        acesso,
                        Global.id_estoque,
                        qry_anterior.getString("ID_MATERIAL"),
                        Global.exercicio,
                        Global.Orgao.id,
                        Util.quotarStr(data_anterior),
                        geral
                );

                double valor_anterior = saldo_material_anterior * custo;
                if (valor_anterior <= 0) {
                    continue;
                }
                vl_total_anterior += valor_anterior;
                saldo_total_anterior += saldo_material_anterior;
            }

            // Only classified groups read saldo_inventario. The unclassified row has none.
            saldo_inventario = 0;
            if (!"".equals(qry1.getString(3))) {
                saldo_inventario = Funcao.getSaldoGrupoInventarioVl(acesso,
                        qry1.getString("ID_GRUPOAUDESP"),
                        Global.id_estoque,
                        Global.exercicio,
                        Global.Orgao.id,
                        ano,
                        false,
                        "G");
            }

            double x;

            // In January the opening value adds the group's inventory value to the movements
            // before the month; for example inventory 100 and prior value 40 give 140.
            if (mes == 1) {

                x = saldo_inventario
                        + vl_total_anterior;

            } else {
                x = vl_total_anterior;
            }

            tab.setSaldo_anterior(x);

            // Left at 0 when the plain template is used, since it shows no quantity column.
            if (saldo_anterior) {
                tab.setSaldo_qtd_anterior(saldo_total_anterior);
            }

            String sql_new;
            if ("".equals(qry1.getString(3))) {
                // Month entries sum VL_TOTAL for movement types S and R, and exits sum it for N
                // and T, limited to this month and year, this organ and this stock.
                sql_new = "SELECT SUM(CASE WHEN EM.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS ENTRADA,\n"
                        + "       SUM(CASE WHEN EM.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS SAIDA\n"
                        + "    FROM ESTOQUE_MOVIMENTO_ITEM EMI\n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n"
                        + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL\n"
                        + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n"
                        + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP\n"
                        + "    WHERE\n"
                        + "    GA.ID_GRUPOAUDESP is null     AND EM.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + "    AND EXTRACT(MONTH FROM EM.DATA) =" + mes + "\n"
                        + "    AND EXTRACT(YEAR FROM EM.DATA) =" + ano + "\n"
                        + "    AND EM.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
            } else {
                sql_new = "SELECT SUM(CASE WHEN EM.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS ENTRADA,\n"
                        + "       SUM(CASE WHEN EM.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS SAIDA\n"
                        + "    FROM ESTOQUE_MOVIMENTO_ITEM EMI\n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n"
                        + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL\n"
                        + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n"
                        + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP\n"
                        + "    WHERE\n"
                        + "    GA.ID_GRUPOAUDESP = " + qry1.getInt("ID_GRUPOAUDESP")
                        + "    AND EM.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                        + "    AND EXTRACT(MONTH FROM EM.DATA) =" + mes + "\n"
                        + "    AND EXTRACT(YEAR FROM EM.DATA) =" + ano + "\n"
                        + "    AND EM.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);
            }

            EddyDataSource.Query qry_entrada = acesso.newQuery(sql_new);
            qry_entrada.next();

            double y;

            // In January the inventory value is taken back out of the entries, so the opening
            // value plus entries stays unchanged. For example, entries 300 minus inventory 100
            // gives y 200, and 140 + 200 = 40 + 300.
            if (mes == 1) {

                y = qry_entrada.getDouble("entrada") - saldo_inventario;

            } else {
                y = qry_entrada.getDouble("entrada");
            }

            tab.setEntrada(y);
            tab.setSaida(qry_entrada.getDouble("saida"));

//////////VALOR
            String dia;
            // dia is the first day of the next month. mes 5 gives ano followed by "-06-01"; mes 12
            // moves to January 1 of the next year.
            if (mes == 12) {
                int ano_p = Util.extrairInteiro(ano) + 1;
                dia = ano_p + "-01-01";
            } else {
                dia = ano + "-" + Util.formatarDecimal("00", (mes + 1)) + "-01";
            }

            String sql3;
            if ("".equals(qry1.getString(3))) {
                // Distinct materials moved before dia, used to value the closing balance of the
                // group.
                sql3 = "SELECT DISTINCT I.ID_MATERIAL \n"
                        + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                        + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                        + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                        + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                        + "WHERE GA.ID_GRUPOAUDESP IS NULL \n"
                        + "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "    AND M.DATA < " + Util.quotarStr(dia) + "\n"
                        + "    AND M.ID_ESTOQUE = " + Global.id_estoque;
            } else {
                sql3 = "SELECT DISTINCT I.ID_MATERIAL \n"
                        + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                        + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                        + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                        + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                        + "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                        + "WHERE GA.ID_GRUPOAUDESP = " + qry1.getString("ID_GRUPOAUDESP") + "\n"
                        + "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                        + "    AND M.DATA < " + Util.quotarStr(dia) + "\n"
                        + "    AND M.ID_ESTOQUE = " + Global.id_estoque;
            }

            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            double vl_total = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry3.getRowCount());
            while (qry3.next()) {
                progress.setProgress1(t);
                t++;
                double custo = Global.custoMedioPonderado
                        ? Funcao.getCustoMedioPonderadoMaterial(acesso,
                                qry3.getString("ID_MATERIAL"),
                                dia,
                                Global.Orgao.id,
                                Global.id_estoque,
                                false)
                        : Funcao.getCustoMedioMaterial(acesso,
                                qry3.getString("ID_MATERIAL"),
                                dia,
                                Global.Orgao.id,
                                false,
                                false);

                double valor;

                // December reads the consolidated balance for month 1 of the next year; the other
                // months read the value balance as of dia using geral.
                if (Util.extrairInteiro(mes) == 12) {
                    int mes_proximo = 1;
                    int ano_proximo = Util.extrairInteiro(ano) + 1;
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidado(acesso,
                            qry3.getString("ID_MATERIAL"),
                            Global.id_estoque,
                            Global.exercicio,
                            Global.Orgao.id,
                            mes_proximo,
                            Util.extrairStr(ano_proximo),
                            false);
                    valor = saldo_material * custo;
                } else {
                    double saldo_material = Funcao.getSaldoMaterialValor(
                            acesso,
                            Global.id_estoque,
                            qry3.getString("ID_MATERIAL"),
                            Global.exercicio,
                            Global.Orgao.id,
                            Util.quotarStr(dia),
                            geral
                    );

                    valor = saldo_material * custo;
                }

                // Only negative values are skipped here, while the opening loop also skips zero; a
                // zero adds nothing in either case.
                if (valor < 0) {
                    continue;
                }
                vl_total += valor;
            }

            tab.setValor(vl_total);

//VARIAÇÃO
            double z = x
                    + y
                    - qry_entrada.getDouble("SAIDA");

            tab.setVariacao(vl_total - z);

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean for JRBeanCollectionDataSource, which reads each field through its getter, so the
     * getter names must match the field names in the templates. It is a non-static inner class, so
     * each instance belongs to a report instance.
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
         * Filled in only when the previous-quantity template is selected; otherwise it stays 0.
         */
        private double saldo_qtd_anterior;

        public Tabela() {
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
