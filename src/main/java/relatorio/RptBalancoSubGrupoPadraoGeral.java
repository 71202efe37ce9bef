/*
 * Builds a monthly stock balance, one row per accounting sub-group, and either opens it in a
 * JasperReports viewer or sends it straight to the printer. The constructor shows a progress
 * dialog that stays up while exibirRelatorio reads the organ header, calls getRelatorio for the
 * rows, fills the compiled report and then disposes the dialog. getRelatorio drives two bars on
 * that dialog: the main one counts sub-groups and the secondary one counts materials being priced
 * inside the current sub-group. Organ, stock, fiscal year and costing mode are read from static
 * fields of Global such as Orgao.id, id_estoque, exercicio and custoMedioPonderado.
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
 * The report period comes from mes, expected to be 1 to 12 because the code formats it as two
 * digits and adds 1 to it, and from ano, a year string; titulo is only the month text in the
 * heading.
 */
public class RptBalancoSubGrupoPadraoGeral {

    private Acesso acesso;
    private String cmd = "";
    private String titulo = "";
    private int mes = 0;
    private String ano = "";
    private String subtitulo = "";
    private DlgProgressoAlmox progress;
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;

    /**
     * The parent's type decides which DlgProgressoAlmox constructor is used, and any parent that
     * is neither a Frame nor a Dialog, null included, gets a dialog with a null owner.
     */
    public RptBalancoSubGrupoPadraoGeral(Acesso acesso, Boolean visualizar, int mes, String ano, String titulo, Component parent) {
        this.acesso = acesso;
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
        progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Paints the dialog at once, so the warning text is already on screen before this thread
        // blocks in the long queries that follow.
        this.progress.update(progress.getGraphics());
    }

    /**
     * If reading the organ fails the error is only printed, the header fields stay null and the
     * report is still built; failures while filling or showing end in an error message box
     * instead.
     */
    public void exibirRelatorio() {
        String orgao = null;
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String setor_info = null;
        String estoque = null;
        String cmd = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(cmd);
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; if the organ id matches no row, the reads fail into the
            // catch below, leaving orgao, the crest and the heading null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            // The heading joins titulo and ano with a slash; it sits inside the try, so it is only
            // set when the organ row was read.
            setor_info = ("BALANÇO DO MÊS DE " + titulo + "/" + ano);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        // An empty icon is kept when the organ has no crest, so the brasao parameter then gets the
        // icon's null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        estoque = "TODOS OS ESTOQUES";
        // All rows are computed before the fill starts, which is where most of the running time
        // goes.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", setor_info);
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;
        // try-with-resources closes the compiled report's stream whether the fill succeeds or
        // throws.
        try (InputStream input = getClass().getResourceAsStream("/rpt/balancogrupoaudesp.jasper")) {
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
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
        // Reached on both success and failure, since the catch does not rethrow.
        progress.dispose();
    }

    /**
     * Returns one Tabela per row of the sub-group query, in the order the database returns them,
     * each holding the opening balance, the month's entries and exits, the priced closing value
     * and the gap between that closing value and opening plus entries minus exits.
     */
    public List getRelatorio() {

        String data_custo = "";
        String data_custo_ant = "";
        String sql_anterior = "";
        double saldo_material_anterior = 0.0;
        double custo;
        double valor_anterior = 0.0;
        int ano_g = 0;
        int mes_g = 0;

        List lista = new ArrayList();

        // The UNION part yields the same constant row for every row of ESTOQUE_GRUPO_AUDESP, and
        // UNION collapses these into a single extra row; the "".equals checks below send that row
        // to conditions on G.ID_SUB_GRUPOAUDESP IS NULL, so it gathers materials whose group has
        // no sub-group.
        String sql_audesp
                = "SELECT ID_AUDESP, NOME, ID_GRUPOAUDESP, ID_SUB_GRUPOAUDESP \n"
                + "FROM ESTOQUE_SUB_GRUPO_AUDESP \n"
                + "WHERE TIPO_GRUPO = 'C' \n"
                + "UNION \n"
                + "select '99' AS ID_AUDESP, 'MATERIAIS SEM CLASSIFICAÇÃO' AS NOME, \n"
                + "       '' as ID_GRUPOAUDESP, '' AS ID_SUB_GRUPOAUDESP \n"
                + "FROM ESTOQUE_GRUPO_AUDESP";

        EddyDataSource.Query qry1 = acesso.newQuery(sql_audesp);
        this.progress.setMaxProgress(qry1.getRowCount());
        // With no sub-groups an empty list is returned and the report is filled with no rows.
        if (qry1.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        int t = 0;
        while (qry1.next()) {
            this.progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setId_audesp(qry1.getString("ID_AUDESP"));
            tab.setNome(qry1.getString("NOME"));

            // First day of the report month, e.g. mes 3 gives ano followed by "-03-01".
            String data = ano + "-" + Util.formatarDecimal("00", mes) + "-" + "01";

            // Distinct materials of this sub-group with any movement for the organ dated before
            // the first day of the month, so each one is priced once for the opening balance.
            sql_anterior
                    = "SELECT DISTINCT I.ID_MATERIAL \n"
                    + "FROM ESTOQUE_MOVIMENTO_ITEM I \n"
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n"
                            + "    INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = SGA.ID_GRUPOAUDESP \n" : "")
                    + "WHERE "
                    + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP IS NULL"
                            : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP")) + "\n"
                    + "    AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "    AND M.DATA < " + Util.quotarStr(data) + "\n";

            EddyDataSource.Query qry_anterior = acesso.newQuery(sql_anterior);

            // Restarts at zero for every sub-group.
            double vl_total_anterior = 0;
            progress.setProgress1(0);
            t = 0;
            progress.setMaxProgress1(qry_anterior.getRowCount());
            while (qry_anterior.next()) {
                progress.setProgress1(t);
                t++;
                // First day of the report month, the date the prior month's closing value uses.
                data_custo_ant = data;
                // The costing method is switched by Global.custoMedioPonderado; both variants
                // price the material on the first day of the report month.
                custo = (Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id, 0) : Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id));
                saldo_material_anterior = Funcao.getSaldoMaterialConsolidado(acesso, qry_anterior.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes, ano, true);
                valor_anterior = saldo_material_anterior * custo;
                // A negative product is skipped, which leaves the sum the same as adding zero;
                // e.g. a balance of -2 at cost 5 gives -10 and is not added.
                if (valor_anterior < 0) {
                    continue;
                }
                vl_total_anterior += valor_anterior;
            }
            // The inventory value is taken from the sub-group when the row has one, otherwise from
            // the group; the extra unclassified row has neither, so its value stays 0.
            double saldo_inventario = 0;
            if (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP"))) {
                saldo_inventario = Funcao.getSaldoSubGrupoInventarioVl(acesso, qry1.getString("ID_SUB_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, ano, true, "S");
            } else if (!"".equals(qry1.getString("ID_GRUPOAUDESP"))) {
                saldo_inventario = Funcao.getSaldoGrupoInventarioVl(acesso, qry1.getString("ID_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, ano, true, "G");
            }

            // Em janeiro o saldo do inventário entra no saldo anterior e é descontado das entradas.
            double x = 0;
            if (mes == 1) {
                x = (saldo_inventario + vl_total_anterior);
            } else {
                x = vl_total_anterior;
            }
            tab.setSaldo_anterior(x);

            // One aggregate row for the report month: VL_TOTAL of movements whose ENTRADA flag is
            // S or R is summed as entries, flag N or T as exits, and any other flag counts in
            // neither column.
            String sql_entradas_saidas
                    = "SELECT SUM(CASE WHEN EM.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS ENTRADA, \n"
                    + "                          SUM(CASE WHEN EM.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS SAIDA \n"
                    + "FROM ESTOQUE_MOVIMENTO_ITEM EMI \n"
                    + "    INNER JOIN ESTOQUE_MOVIMENTO EM ON EM.ID_MOVIMENTO = EMI.ID_MOVIMENTO \n"
                    + "    INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL \n"
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO \n"
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "    INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP \n"
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP is null " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP")) + "\n"
                    + "    AND EM.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + "    AND EXTRACT(MONTH FROM EM.DATA) =" + mes + "\n"
                    + "    AND EXTRACT(YEAR FROM EM.DATA) =" + ano + "\n";

            EddyDataSource.Query qry_entradas_saidas = acesso.newQuery(sql_entradas_saidas);
            // An aggregate without GROUP BY always returns exactly one row, so a single next()
            // positions it.
            qry_entradas_saidas.next();
            double y = 0;
            // In January the inventory value already added to the opening balance is taken off the
            // entries; e.g. inventory 100, prior value 20 and entries 150 give an opening of 120
            // and entries of 50.
            y = (mes == 1 ? qry_entradas_saidas.getDouble("ENTRADA") - saldo_inventario : qry_entradas_saidas.getDouble("ENTRADA"));
            tab.setEntrada(y);
            tab.setSaida(qry_entradas_saidas.getDouble("SAIDA"));

            // The closing value is priced on the first day of the following month; e.g. mes 7
            // gives ano followed by "-08-01", and mes 12 rolls over to January 1 of ano + 1.
            if (mes == 12) {
                int ano_p = Util.extrairInteiro(ano) + 1;
                data_custo = ano_p + "-01-01";
            } else {
                data_custo = ano + "-" + Util.formatarDecimal("00", mes + 1) + "-" + "01";
            }
            // Materials moved before data_custo, which covers every movement up to the last day of
            // the report month.
            String sql3
                    = " SELECT DISTINCT I.ID_MATERIAL "
                    + "FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + "    INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + "    INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL "
                    + "    INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO "
                    + "    LEFT JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP "
                    + (!"".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP \n" : "")
                    + "WHERE " + ("".equals(qry1.getString("ID_SUB_GRUPOAUDESP")) ? "G.ID_SUB_GRUPOAUDESP IS NULL " : "SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP")) + ""
                    + " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + ""
                    + " AND M.DATA < " + Util.quotarStr(data_custo);
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);

            double valor = 0;
            double vl_total = 0;
            progress.setProgress1(0);
            t = 0;
            // The secondary bar is reset and resized for this second pass over materials.
            progress.setMaxProgress1(qry3.getRowCount());
            int mes_proximo = 0;
            int ano_proximo = 0;
            while (qry3.next()) {
                progress.setProgress1(t);
                t++;
                custo = (Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, 0) : Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id));
                // December reads the consolidated balance for month 1 of the next year; every
                // other month reads getSaldoMaterialTipo for mes + 1 of the same year.
                if (Util.extrairInteiro(mes) == 12) {
                    mes_proximo = 1;
                    ano_proximo = Util.extrairInteiro(ano) + 1;
                    double saldo_material = 0.0;
                    saldo_material = Funcao.getSaldoMaterialConsolidado(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_proximo), true);
                    valor = saldo_material * custo;
                } else {
                    double saldo_material = 0.0;
                    saldo_material = Funcao.getSaldoMaterialTipo(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes + 1, ano, true);
                    valor = saldo_material * custo;
                }
                // Negative values are clamped to zero before summing, so no material lowers the
                // closing total.
                if (valor < 0) {
                    valor = 0;
                }
                vl_total += valor;
            }
            tab.setValor(vl_total);

            // z is the expected closing balance, opening plus entries minus exits; e.g. opening
            // 120, entries 50 and exits 30 give 140.
            double z = x + y - qry_entradas_saidas.getDouble("SAIDA");

            // Priced closing minus the expected one; with z of 140 and a priced closing of 145 the
            // variation is 5.
            tab.setVariacao(vl_total - (z));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters by property name, so
     * renaming a getter stops it matching a report field of the old name.
     */
    public class Tabela {

        private String id_audesp;
        private String nome;
        private double saldo_anterior;
        private double entrada;
        private double saida;
        private double valor;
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
