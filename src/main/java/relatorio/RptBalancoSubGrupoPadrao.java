/*
 * Builds a monthly stock balance report with one row per classification group, then shows it on
 * screen or sends it to the printer. The constructor stores the filters and opens a progress
 * dialog, so it must run before exibirRelatorio, which closes that dialog at the end.
 * exibirRelatorio reads the organisation and stock headers and calls getRelatorio. getRelatorio
 * runs one set of queries per group and returns Tabela beans. Those beans and a parameter map fill
 * the compiled Jasper report, which reads each bean through its getters.
 */
package relatorio;

import almoxarifado.DlgProgressoAlmox;
import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource.Query;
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

public class RptBalancoSubGrupoPadrao {

    /**
     * Shared by every query in the class; each result comes from acesso.getQuery or
     * acesso.newQuery.
     */
    private final Acesso acesso;
    private String titulo = "";
    /**
     * Month of the balance, 1 to 12; 1 and 12 take special branches in getRelatorio.
     */
    private int mes = 0;
    private String ano = "";
    private final DlgProgressoAlmox progress;
    private boolean ver_tela = true;
    /**
     * SQL fragment filtering by destination on the alias M; stays null when no destination was
     * given, and null means no filter is appended.
     */
    private String destino;
    /**
     * Same destination filter as destino, but on the alias EM, because the entry/exit query uses
     * that alias for the movement table.
     */
    private String destino2;
    /**
     * Passed unchanged to Funcao.getSaldoMaterialValor, and only in the months other than
     * December.
     */
    private final boolean geral;

    /**
     * destino must not be null because it is trimmed, and visualizar must not be null because it
     * is unboxed into ver_tela.
     */
    public RptBalancoSubGrupoPadrao(Acesso acesso, Boolean visualizar, int mes, String ano, String titulo, Component parent, String destino,boolean geral) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.titulo = titulo;
        this.geral = geral;
        // A blank destination leaves both filter fields null, so the queries cover all
        // destinations.
        if (!destino.trim().isEmpty()) {
            this.destino = "\nAND M.ID_DESTINO =  " + Util.extrairInteiro(destino.trim());
            this.destino2 = "\nAND EM.ID_DESTINO =  " + Util.extrairInteiro(destino.trim());
        }

        // The dialog is owned by the parent window when there is one; any other component, or
        // null, gives an ownerless dialog.
        if (parent instanceof Frame) {
            progress = new DlgProgressoAlmox((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgressoAlmox((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgressoAlmox((Frame) null);
        }

        progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");

        progress.setMinProgress(0);
        progress.setMinProgress1(0);
        progress.setVisible(true);
        // Paints the dialog at once so its warning shows before the long queries start.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String orgao = null, titulo_rel = null;

        // ORGAO
        String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // If this lookup fails, the catch below only logs it, so orgao and titulo_rel stay null
        // and the report is still filled.
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            titulo_rel = "BALANÇO DO MÊS DE " + this.titulo + "/" + this.ano;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Runs in finally so the statement is closed even when reading the row throws.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        ImageIcon brasao = new ImageIcon();
        // With no stored image bytes, the empty ImageIcon yields a null image for the brasao
        // parameter.
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // USUARIO
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        //ESTOQUE
        String sql_estoque = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
        Query qry_estoque = acesso.newQuery(sql_estoque);
        // Assumes the current stock id exists; the first row is read without checking the result
        // of next().
        qry_estoque.next();
        String estoque = qry_estoque.getString("ID_ESTOQUE") + " - " + qry_estoque.getString("NOME");

        // LISTA
        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Keys must match the parameter names declared in the compiled report.
        Map parametros = new HashMap();

        // PARAMETROS
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;
        try {
            // The template is loaded from the classpath, and the stream is closed in finally
            // whether filling succeeds or not.
            InputStream input = getClass().getResourceAsStream("/rpt/balancogrupoaudesp.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, since printReport is called with
                // false and so shows no print dialog of its own.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Reached after both the viewer and the print paths, because failures while filling or
        // printing are caught above.
        progress.dispose();
    }

    public List getRelatorio() {

        // LISTA
        List lista = new ArrayList();
        // Each classified sub-group plus one extra row with ID '99' and empty group ids; UNION
        // removes duplicates, so the literal row appears once however many rows
        // ESTOQUE_GRUPO_AUDESP has. That row has empty ids and so selects materials whose group
        // has no sub-group.
        String sql_audesp = "SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP, ID_SUB_GRUPOAUDESP \n"
                + "FROM ESTOQUE_SUB_GRUPO_AUDESP \n"
                + "WHERE TIPO_GRUPO = 'C' \n"
                + "UNION \n"
                + "select '99' AS ID_AUDESP, 'MATERIAIS SEM CLASSIFICAÇÃO' AS NOME, \n"
                + "       '' as ID_GRUPOAUDESP, '' AS ID_SUB_GRUPOAUDESP \n"
                + "FROM ESTOQUE_GRUPO_AUDESP";
        Query qry1 = acesso.newQuery(sql_audesp);
        progress.setMaxProgress(qry1.getRowCount());
        // No groups means an empty list and an empty report.
        if (qry1.getRowCount() == 0) {
            return lista;
        }
        int i = 0, t = 0;
        while (qry1.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setId_audesp(qry1.getString("ID_AUDESP"));
            tab.setNome(qry1.getString("NOME"));
            //SALDO MES ANTERIOR

            String data = this.ano + "-" + Util.formatarDecimal("00", this.mes) + "-01";
            // Materials moved before the month starts. The sub-group joins are only added when the
            // row has a sub-group id; the empty-id row instead keeps groups whose
            // ID_SUB_GRUPOAUDESP is null.
            String sql_anterior = "SELECT DISTINCT I.ID_MATERIAL \n"
                    + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n"
                    + "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP \n" : "")
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP IS NULL" : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP")) + "\n"
                    + "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND M.DATA < " + Util.quotarStr(data) + "\n"
                    + "    AND M.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque) + "\n"
                    + (this.destino != null ? this.destino : "");

            Query qry_anterior = acesso.newQuery(sql_anterior);
            double vl_total_anterior = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry_anterior.getRowCount());
            while (qry_anterior.next()) {
                progress.setProgress1(t);
                t++;
                double custo;
                // The cost date is the first day of the selected month, the date the prior
                // month's closing value uses.
                String data_custo_ant = data;

                // With a destination filter, the cost is the average over movements flagged
                // ENTRADA = 'S' for that destination before the date, computed as SUM(VL_TOTAL) /
                // SUM(QUANTIDADE), or 0 when the quantity is not positive. For example, 100.00
                // over 4 units gives 25.00. Without the filter, Global.custoMedioPonderado picks
                // which Funcao cost helper is used.
                if (this.destino != null) {
                    String sql_custo1 = "SELECT CASE WHEN SUM(I.QUANTIDADE) > 0 THEN (SUM(I.VL_TOTAL) / SUM(I.QUANTIDADE)) ELSE 0 END AS CUSTO_MEDIO \n"
                            + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                            + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                            + "WHERE I.ID_MATERIAL = " + Util.quotarStr(qry_anterior.getString("ID_MATERIAL")) + "\n"
                            + "    AND M.ENTRADA = 'S' \n"
                            + this.destino
                            + "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                            + "    AND M.DATA < " + Util.quotarStr(data_custo_ant);
                    Query qry_custo1 = acesso.newQuery(sql_custo1);
                    qry_custo1.next();
                    custo = qry_custo1.getDouble("CUSTO_MEDIO");
                } else {
                    custo = (Global.custoMedioPonderado
                            ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id, 0)
                            : Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id));
                }
                
                // Consolidated quantity for the material, taken for the selected mes and ano.
                double saldo_material_anterior = Funcao.getSaldoMaterialConsolidado(acesso, qry_anterior.getString("ID_MATERIAL"),
                            Global.id_estoque, Global.exercicio, Global.Orgao.id, this.mes, this.ano, false);
                
                double valor_anterior = saldo_material_anterior * custo;
                // A negative value is skipped, so it never lowers the opening total.
                if (valor_anterior < 0) {
                    continue;
                }
                vl_total_anterior += valor_anterior;
            }
            
            double saldo_inventario;
            // Inventory value is looked up by sub-group id when present, else by group id; the
            // unclassified row has both ids empty and gets 0.
            if (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP"))) {
                saldo_inventario = Funcao.getSaldoSubGrupoInventarioVl(acesso, qry1.getString("ID_SUB_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.ano, false, "S");
            } else if(!"".equals(qry1.getString("ID_GRUPOAUDESP"))) {
                saldo_inventario = Funcao.getSaldoGrupoInventarioVl(acesso, qry1.getString("ID_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.ano, false, "G");
            } else{
                saldo_inventario = 0;
            }


            double x = 0;
            if (this.mes == 1) {
                x = saldo_inventario + vl_total_anterior;
            } else {
                x = vl_total_anterior;
            }

            tab.setSaldo_anterior(x);

            // ENTRADA/SAIDA
            String sql_entradas_saidas = "SELECT SUM(CASE WHEN EM.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS ENTRADA, \n"
                    + "                          SUM(CASE WHEN EM.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS SAIDA \n"
                    + "FROM ESTOQUE_MOVIMENTO_ITEM EMI \n"
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + "    AND EM.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "    AND EXTRACT(MONTH FROM EM.DATA) =" + this.mes + "\n"
                    + "    AND EXTRACT(YEAR FROM EM.DATA) =" + Util.extrairInteiro(this.ano) + "\n"
                    + (this.destino2 != null ? this.destino2 : "")
                    + "    AND EM.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            Query qry_entradas_saidas = acesso.newQuery(sql_entradas_saidas);
            // The aggregate returns one row, which is read here and reused below to compute z.
            qry_entradas_saidas.next();
            double y = 0;
            if (this.mes == 1) {
                y = qry_entradas_saidas.getDouble("ENTRADA") - saldo_inventario;
            } else {
                y = qry_entradas_saidas.getDouble("ENTRADA");
            }
            tab.setEntrada(y);
            tab.setSaida(qry_entradas_saidas.getDouble("SAIDA"));

            // VALOR TOTAL
            String data_custo;
            // Cost date is the first day of the next month, with December rolling over: mes 12
            // gives (ano + 1) + "-01-01", and mes 5 gives ano + "-06-01".
            if (this.mes == 12) {
                int ano_p = Util.extrairInteiro(this.ano) + 1;
                data_custo = ano_p + "-01-01";
            } else {
                data_custo = this.ano + "-" + Util.formatarDecimal("00", (this.mes + 1)) + "-01";
            }

            // Materials moved before the cost date, that is, up to the end of the selected month,
            // with the same sub-group and destination filtering as the opening query.
            String sql3
                    = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP IS NULL " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP"))
                    + " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data_custo) + (this.destino != null ? this.destino : "") + " AND M.ID_ESTOQUE = " + Global.id_estoque;

            // A fresh query per group; the inner progress bar is reset to count its materials.
            Query qry3 = acesso.newQuery(sql3);
            double vl_total = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry3.getRowCount());

            while (qry3.next()) {
                progress.setProgress1(t);
                t++;
                // Uses the overloads that take the stock id and flags, unlike the opening-balance
                // loop.
                double custo = (Global.custoMedioPonderado
                        ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, Global.id_estoque, false)
                        : Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, false, false));
                
                double valor;
                
                // For December, the closing quantity is the consolidated balance of January of the
                // next year. Other months use getSaldoMaterialValor with the quoted next-month
                // date and the geral flag.
                if(Util.extrairInteiro(this.mes) == 12){
                    
                    int mes_proximo = 1;
                    int ano_proximo = Util.extrairInteiro(this.ano) + 1;
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"),
                            Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_proximo), false);
                    valor = saldo_material * custo;
                } else{
                
                    double saldo_material = 0;


                    saldo_material = Funcao.getSaldoMaterialValor(acesso, Global.id_estoque,
                            qry3.getString("ID_MATERIAL"), Global.exercicio,
                            Global.Orgao.id, Util.quotarStr(data_custo),geral);

                    valor = saldo_material * custo;
                }
                // A negative value is clamped to 0 rather than skipped; the sum comes out the same
                // either way.
                if (valor < 0) {
                    valor = 0;
                }
                vl_total = vl_total + valor;
            }

            tab.setValor(vl_total);
            // z is the expected closing balance: opening plus entries minus exits. For example, x
            // = 700, y = 300 and SAIDA = 400 give z = 600, and a computed vl_total of 620 gives a
            // variacao of 20.
            double z = x + y - qry_entradas_saidas.getDouble("SAIDA");

            tab.setVariacao(vl_total - (z));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * One report row per classification group. JRBeanCollectionDataSource reads it through its
     * getters, so the property names must match the report's field names.
     */
    public class Tabela {

        private String id_audesp;
        private String nome;
        /**
         * Opening value; in January it includes the inventory value.
         */
        private double saldo_anterior;
        /**
         * Month entries; in January the inventory value is subtracted.
         */
        private double entrada;
        private double saida;
        /**
         * Closing value: quantity times average cost, summed over the group's materials.
         */
        private double valor;
        /**
         * Closing value minus (saldo_anterior + entrada - saida).
         */
        private double variacao;

        public Tabela() {
            //construtor vazio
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
    }
}
