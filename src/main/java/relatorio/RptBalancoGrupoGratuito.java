/*
 * Builds a stock balance report per row of ESTOQUE_GRUPO_GRATUITO, then shows it on screen or
 * sends it to the printer. The constructor opens a progress dialog at once, so it must run before
 * exibirRelatorio, which reuses that dialog and disposes it at the end. exibirRelatorio reads the
 * organ header and stock label, calls getRelatorio for the rows, and fills the compiled Jasper
 * template /rpt/balancogrupogratuito.jasper. For each group, getRelatorio values the opening stock
 * and the entries and exits in the period. It then values the stock at the start of the following
 * month and stores the gap between that value and the expected balance as the variation. The
 * fields inicio, fim, mes and progress, together with Global settings for organ, stock, exercise
 * and costing method, are shared by all of these steps.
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

public class RptBalancoGrupoGratuito {

    private Acesso acesso;
    private String cmd = "";
    private String titulo = "";
    /**
     * inicio and fim are dates in the string form read by Util.parseBrStrToDate and
     * Util.brToJavaDate; both are inclusive bounds in the BETWEEN filters for entries and exits.
     */
    private String inicio = "";
    private String fim = "";
    private String subtitulo = "";
    /**
     * Month of inicio; it picks which monthly balances and costs are used, and months 1 and 12
     * take special branches in getRelatorio.
     */
    private int mes = 0;
    /**
     * Has two bars: the outer one advances per group, the inner one per material within the
     * current group.
     */
    private DlgProgressoAlmox progress;
    private boolean ver_tela = true; // define se o relatorio é visualizado em tela ou nao
    private boolean saldoMaiorZero;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;

    /**
     * The dialog's owner depends on the parent's type; a parent that is neither a Frame nor a
     * Dialog, including null, gives an ownerless dialog. visualizar is unboxed, so passing null
     * throws a NullPointerException.
     */
    public RptBalancoGrupoGratuito(Acesso a, Boolean visualizar, String inicio, String fim, String titulo, Component parent) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.inicio = inicio;
        this.fim = fim;
        // For example, an inicio in March gives mes = 3, so opening balances use month 3 and
        // closing balances use month 4.
        this.mes = Util.getMes(Util.parseBrStrToDate(inicio));
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;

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
        // Forces an immediate repaint so the warning text is drawn before the caller goes on to
        // the long-running queries.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo = null;
        String estoque = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO" + " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            // Only the first row is read; if there is none or the query fails, the catch prints
            // the error, the header values stay null, and the report is still filled.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            // This local titulo shadows the field set in the constructor, so the report title is
            // always built from inicio and fim.
            titulo = "BALANÇO NO PERIODO DE " + inicio + " a " + fim;
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.close();
            } catch (Exception e) {
            }
        }

        // When the organ has no stored image, the empty icon yields no image for the brasao
        // parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        String sql_estoque = "SELECT ID_ESTOQUE, NOME FROM ESTOQUE "
                + "WHERE ID_ESTOQUE = " + Global.id_estoque;
        EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
        qry_estoque.next();

        // The stock label takes the form "id - name" for the stock in Global.id_estoque.
        estoque = qry_estoque.getString("ID_ESTOQUE") + " - "
                + qry_estoque.getString("NOME");

        // All per-group queries run here, driving both progress bars before the report is filled.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;

        try {
            // If the template resource is absent, input is null; the fill then fails, and the
            // catch below shows the error dialog.
            InputStream input = this.getClass().getResourceAsStream("/rpt/balancogrupogratuito.jasper");

            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            if (ver_tela) {
                // Passing false means closing the viewer window does not end the application.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden first because printReport with false prints straight to the
                // default printer, without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        // Runs after either a successful fill or a failure caught above.
        progress.dispose();
    }

    /**
     * Returns one Tabela per row of ESTOQUE_GRUPO_GRATUITO, in query order; with no rows it
     * returns an empty list before any per-group work.
     */
    public List getRelatorio() {
        String data_custo = "";
        String data_custo_ant = "";

        int ano_g = 0;
        int mes_g = 0;

        List lista = new ArrayList();

        String sql_audesp = " SELECT ID_GRUPO_GRATUITO, GRUPO_GRATUITO, NOME "
                + " FROM ESTOQUE_GRUPO_GRATUITO ";

        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);
        progress.setMaxProgress(qry1.getRowCount());

        if (qry1.getRowCount() == 0) //se n possuir nenhum item retorna a lista vazia
        {
            return lista;
        }

        int i = 0, t = 0;

        while (qry1.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            // The group code is shown through the mask "#.#.#.#.#.##.##".
            tab.setId_grupo(Util.mascarar("#.#.#.#.#.##.##", qry1.getString("GRUPO_GRATUITO")));
            tab.setNome(qry1.getString("NOME"));

            // Finds the distinct materials moved in this group, organ and stock before the start
            // date; these make up the opening balance.
            String sql_anterior = " SELECT DISTINCT I.ID_MATERIAL"
                    + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_GRUPO_GRATUITO GG ON GG.ID_GRUPO_GRATUITO = M.ID_GRUPO_GRATUITO "
                    + " WHERE M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND GG.ID_GRUPO_GRATUITO = " + qry1.getString("ID_GRUPO_GRATUITO")
                    + " AND M.DATA < " + Util.quotarStr(Util.brToJavaDate(inicio))
                    + " AND M.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);

            // This local shadows the field of the same name and is reset per group, so each row's
            // opening value covers only its own materials.
            double vl_total_anterior = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry_anterior.getRowCount());

            while (qry_anterior.next()) {
                progress.setProgress1(t);
                t++;

                // The cost date is the first day of the start month in the exercise year; for
                // example, mes = 3 gives exercicio-03-01.
                data_custo_ant = Global.exercicio + "-" + Util.formatarDecimal("00", mes) + "-01";

                // Global.custoMedioPonderado selects the weighted average cost; otherwise the
                // plain average cost is used, both as of the cost date.
                double custo = Global.custoMedioPonderado
                        ? Funcao.getCustoMedioPonderadoMaterial(acesso,
                                qry_anterior.getString("ID_MATERIAL"),
                                data_custo_ant,
                                Global.Orgao.id,
                                0)
                        : Funcao.getCustoMedioMaterial(acesso,
                                qry_anterior.getString("ID_MATERIAL"),
                                data_custo_ant,
                                Global.Orgao.id);

                // The consolidated quantity for month mes, multiplied by the unit cost, gives the
                // material's opening value.
                double saldo_material_anterior
                        = Funcao.getSaldoMaterialConsolidado(acesso,
                                qry_anterior.getString("ID_MATERIAL"),
                                Global.id_estoque,
                                Global.exercicio,
                                Global.Orgao.id,
                                mes,
                                "" + Global.exercicio,
                                false);

                double valor_anterior = saldo_material_anterior * custo;

                vl_total_anterior += valor_anterior;
            }
            
            // The net value of January inventory movements for this group in the exercise year
            // (see getSaldoGrupoGratuito).
            double saldo_inventario = getSaldoGrupoGratuito(acesso, qry1.getString("ID_GRUPO_GRATUITO"), Global.id_estoque, Global.exercicio, Global.Orgao.id, "" + Global.exercicio,false);
            
            double x = 0;
            if (this.mes == 1) {
               x = saldo_inventario + vl_total_anterior;
                
            } else {
                x = vl_total_anterior;
            }
            
            tab.setSaldo_anterior(x);
            double saldo_anterior = 0;
            saldo_anterior = vl_total_anterior;

            // Entries are movements with ENTRADA 'S' or 'R', summed by item VL_TOTAL over the
            // inclusive period.
            String sql_entrada = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA"
                    + " FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_GRUPO_GRATUITO GG ON GG.ID_GRUPO_GRATUITO = EMO.ID_GRUPO_GRATUITO "
                    + " WHERE  GG.ID_GRUPO_GRATUITO = " + qry1.getInt("ID_GRUPO_GRATUITO")
                    + " AND EMO.ENTRADA IN ('S', 'R') "
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(inicio))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(fim))
                    + " AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);
            qry_entrada.next();
            
            double y = 0;
            if (this.mes == 1) {
                y = qry_entrada.getDouble("ENTRADA") - saldo_inventario;
            } else  {
                y = qry_entrada.getDouble("ENTRADA");
            }

            tab.setEntrada(y);

            // Exits are movements with ENTRADA 'N' or 'T', under the same group, organ, stock and
            // period filters as the entries.
            String sql_saida = " SELECT SUM(EMI.VL_TOTAL) AS SAIDA"
                    + " FROM ESTOQUE_MOVIMENTO_ITEM EMI "
                    + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_GRUPO_GRATUITO GG ON GG.ID_GRUPO_GRATUITO = EMO.ID_GRUPO_GRATUITO "
                    + " WHERE  GG.ID_GRUPO_GRATUITO = " + qry1.getInt("ID_GRUPO_GRATUITO")
                    + " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EMO.ENTRADA IN ('N', 'T') "
                    + " AND EMO.DATA BETWEEN " + Util.quotarStr(Util.brToJavaDate(inicio))
                    + " AND " + Util.quotarStr(Util.brToJavaDate(fim))
                    + " AND EMO.ID_ESTOQUE = " + Util.extrairStr(Global.id_estoque);

            System.out.println(sql_saida);

            EddyDataSource.Query qry_saida = acesso.newQuery(sql_saida);
            qry_saida.next();

            tab.setSaida(qry_saida.getDouble("SAIDA"));

            // The closing cost date is the first day of the month after mes; December rolls over
            // to January of exercicio + 1.
            if (this.mes == 12) {
                int ano_p = Util.extrairInteiro(Global.exercicio) + 1;
                data_custo = ano_p + "-01-01";
            } else {
                data_custo = Global.exercicio + "-" + Util.formatarDecimal("00", (mes + 1)) + "-01";
            }

            // Lists materials moved in this group before the closing cost date. The closing value
            // therefore follows inicio's month, not fim.
            String sql3 = " SELECT DISTINCT I.ID_MATERIAL "
                    + " FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " INNER JOIN ESTOQUE_GRUPO_GRATUITO GG ON GG.ID_GRUPO_GRATUITO = M.ID_GRUPO_GRATUITO "
                    + " WHERE "
                    + " GG.ID_GRUPO_GRATUITO = " + qry1.getString("ID_GRUPO_GRATUITO")
                    + " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND M.DATA < " + Util.quotarStr(data_custo)
                    + " AND M.ID_ESTOQUE = " + Global.id_estoque;

            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            double vl_total = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry3.getRowCount());
            double valor = 0;

            while (qry3.next()) {
                progress.setProgress1(t);
                t++;

                double custo = Global.custoMedioPonderado
                        ? Funcao.getCustoMedioPonderadoMaterial(acesso,
                                qry3.getString("ID_MATERIAL"),
                                data_custo,
                                Global.Orgao.id,
                                0)
                        : Funcao.getCustoMedioMaterial(acesso,
                                qry3.getString("ID_MATERIAL"),
                                data_custo,
                                Global.Orgao.id);
                // Same December test as above: the balance is requested for month 1 of the next
                // year, and otherwise for mes + 1 in the exercise year.
                if (Util.extrairInteiro(mes) == 12) {
                    int mes_proximo = 1;
                    int ano_proximo = Util.extrairInteiro(Global.exercicio) + 1;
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
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidado(acesso,
                            qry3.getString("ID_MATERIAL"),
                            Global.id_estoque,
                            Global.exercicio,
                            Global.Orgao.id,
                            (mes + 1),
                            "" + Global.exercicio,
                            false);
                    valor = saldo_material * custo;
                }
                // valor is overwritten on every material, so vl_total sums quantity times cost
                // across all materials of the group.
                vl_total += valor;
            }
            tab.setValor(vl_total);
            
            // z is the expected closing value: opening plus entries minus exits. For example, 1500
            // + 300 − 400 = 1400; a stock valuation of 1350 then gives a variation of −50.
            double z = x + y - qry_saida.getDouble("SAIDA");
            
            tab.setVariacao((vl_total - z));
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Returns the value of January movements with ENTRADA 'S' minus those with 'N', limited to
     * ID_FORNECEDOR = 0, for the given year and group. COALESCE turns an empty sum into 0, and
     * geral = true drops the stock filter so all stocks count.
     */
    public double getSaldoGrupoGratuito(Acesso acesso, String idGrupoGrauito, int id_estoque, int id_exercicio, String id_orgao, String ano, boolean geral) {
        String sql
                = " SELECT COALESCE(SUM(I.VL_TOTAL), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n"
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n"
                + " INNER JOIN ESTOQUE_GRUPO_GRATUITO GG ON GG.ID_GRUPO_GRATUITO = M.ID_GRUPO_GRATUITO "
                + " WHERE M.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND M.ENTRADA = 'S' AND "
                + " EXTRACT(MONTH FROM M.DATA) = 1"
                + " AND EXTRACT(YEAR FROM M.DATA) = " + ano
                + " AND GG.ID_GRUPO_GRATUITO = " + idGrupoGrauito
                + " AND M.ID_FORNECEDOR = 0";

        if (!geral) {
            sql = sql + " AND M.ID_ESTOQUE = " + id_estoque;
        }

        EddyDataSource.Query qry = acesso.newQuery(sql);
        qry.next();
        double entrada = qry.getDouble(1);

        sql = " SELECT COALESCE(SUM(I.VL_TOTAL), 0.00) FROM ESTOQUE_MOVIMENTO_ITEM I\n"
                + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n"
                + " INNER JOIN ESTOQUE_GRUPO_GRATUITO GG ON GG.ID_GRUPO_GRATUITO = M.ID_GRUPO_GRATUITO "
                + " WHERE M.ID_ORGAO = " + Util.quotarStr(id_orgao)
                + " AND M.ENTRADA = 'N' AND "
                + " EXTRACT(MONTH FROM M.DATA) = 1"
                + " AND EXTRACT(YEAR FROM M.DATA) = " + ano
                + " AND GG.ID_GRUPO_GRATUITO = " + idGrupoGrauito
                + " AND M.ID_FORNECEDOR = 0";

        if (!geral) {
            sql = sql + " AND M.ID_ESTOQUE = " + id_estoque;
        }
        qry = acesso.newQuery(sql);
        qry.next();
        double saida = qry.getDouble(1);

        return entrada - saida;
    }

    /**
     * One report row. JRBeanCollectionDataSource reads the values through these getters by
     * property name, so renaming a getter breaks the matching field in the compiled template.
     */
    public class Tabela {

        private String id_grupo;
        private String nome;
        /**
         * Opening value; in January it includes the inventory amount.
         */
        private double saldo_anterior;
        private double entrada;
        private double saida;
        /**
         * Stock value at the first day of the month after inicio's month.
         */
        private double valor;
        /**
         * Closing value minus the expected balance (opening + entries − exits).
         */
        private double variacao;

        public String getId_grupo() {
            return id_grupo;
        }

        public void setId_grupo(String id_grupo) {
            this.id_grupo = id_grupo;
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
