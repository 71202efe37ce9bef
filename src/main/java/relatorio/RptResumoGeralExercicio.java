/*
 * Builds the yearly stock balance summary for one organ and either shows it in a viewer or sends
 * it straight to the printer. The constructor stores the options and paints a progress dialog, and
 * exibirRelatorio does the work. It reads the organ header, sums the year's entries and exits,
 * values the stock at the start of the year and of the next year, and derives the variation and
 * totals. It then fills the compiled layout, passing every figure as a parameter. getRelatorio
 * reads the qry_saldoatual field that exibirRelatorio assigns, so it must run after that
 * assignment. The geral flag decides whether every query spans all stocks of the organ or only
 * Global.id_estoque.
 */
package relatorio;

import almoxarifado.DlgProgressoResumo;
import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import java.awt.Dialog;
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
 *
 * Relatório resumo geral do movimento do exercício
 */
public class RptResumoGeralExercicio {

    private Acesso acesso;
    private String cmd = "";
    private String titulo = "";
    /**
     * When equal to 1, selects the branch that moves saldo_inventario out of the entries and into
     * the opening balance.
     */
    private int mes = 0;
    private int ano = 0;
    private String subtitulo = "";
    private DlgProgressoResumo progress;
    /**
     * True opens a JasperViewer; false hides the progress dialog and prints directly.
     */
    private boolean ver_tela = true;
    /**
     * With geral true, the ID_ESTOQUE filter is left out of every query and the stock label
     * becomes all stocks.
     */
    private boolean geral, saldoMaiorZero;
    private double vl_total;
    /**
     * Holds the closing-balance material query so getRelatorio can test whether any material
     * exists; it stays null until exibirRelatorio assigns it.
     */
    private EddyDataSource.Query qry_saldoatual;
    /**
     * Entries as placed in the report, after the optional inventory adjustment.
     */
    private double valor_entradas;
    /**
     * Opening balance as placed in the report, after the optional inventory adjustment.
     */
    private double valor_saldo_anterior;

    /**
     * visualizar is unboxed into ver_tela, so passing null throws NullPointerException; parent
     * becomes the owner of the progress dialog.
     */
    public RptResumoGeralExercicio(Acesso acesso, Boolean visualizar, int ano, boolean geral, Dialog parent) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.ano = ano;
        this.saldoMaiorZero = saldoMaiorZero;
        this.geral = geral;
        this.subtitulo = subtitulo;

        progress = new DlgProgressoResumo(parent, 0, 0);
        progress.setVisible(true);
        // Paints the dialog at once so it is drawn before exibirRelatorio starts its queries.
        progress.update(progress.getGraphics());

    }

    public void exibirRelatorio() {
        //Obtenção dos dados do órgão
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo_rel = null;

        double saldo_anterior = 0, saldo_inventario = 0, saldo_atual = 0, variacao=0, total_saidas=0, total_entradas=0, contar_qtde=0;

        // Header query keyed by the current organ id, quoted as a string literal.
        String sql =
                "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        //Obtem os dados do orgão e o brasão
        try {

            // Only the first row is read. If there is none, the getters throw, the catch logs it,
            // and orgao, the crest and titulo_rel all stay null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            titulo_rel = "BALANÇO - RESUMO GERAL DO MOVIMENTO DO EXERCÍCIO DE " + ano;


        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement also closes its result set under JDBC; any error from
                // closing is ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        //Cria a imagem
        ImageIcon brasao = new ImageIcon();
        // A missing crest leaves the icon without an image instead of failing.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //Concataena nome do usuário e data
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());



        // For ano N, data is the first of January of N (opening cut-off) and data_p the first of
        // January of N+1 (closing cut-off); the balance queries count only movements strictly
        // before each.
        int ano_ant = ano - 1;
        int ano_p = ano + 1;
        String data_ant = ano_ant + "-01-01";
        String data_p = ano_p + "-01-01";
        String data = ano + "-01-01";
        

        String sql_entradas_saidas, sql_saldo_atual, sql_saldo_anterior;

        // Both branches build the same three queries; only the non-general one adds ID_ESTOQUE =
        // Global.id_estoque to each.
        if (geral) {
            /*
             * Entradas
             */
            sql_entradas_saidas
                    = " SELECT SUM(CASE WHEN EMO.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS VALOR_ENTRADA,\n"
                    + " SUM(CASE WHEN EMO.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS VALOR_SAIDA\n"
                    + " FROM ESTOQUE_MOVIMENTO_ITEM EMI\n"
                    + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                    + " WHERE  EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano;

            //Saldo atual

            sql_saldo_atual
                    = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data_p);

            //Saldo anterior
            sql_saldo_anterior
                    = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data);
            
            
        } else {
            /*
             * Entradas
             */
            sql_entradas_saidas
                    = " SELECT SUM(CASE WHEN EMO.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS VALOR_ENTRADA,\n"
                    + " SUM(CASE WHEN EMO.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS VALOR_SAIDA\n"
                    + " FROM ESTOQUE_MOVIMENTO_ITEM EMI\n"
                    + " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO "
                    + " WHERE  EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id)
                    + " AND EXTRACT(YEAR FROM EMO.DATA) = " + ano
                    + " AND EMO.ID_ESTOQUE = " + Global.id_estoque;


            //*** Saldo atual ***/

            sql_saldo_atual
                    = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data_p) + " AND M.ID_ESTOQUE = " + Global.id_estoque;


            //*** Saldo anterior ***/
            sql_saldo_anterior
                    = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + " WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data) + " AND M.ID_ESTOQUE = " + Global.id_estoque;

        }
        

        // The sums query counts ENTRADA codes S and R as entries and N and T as exits, over items
        // of movements dated in ano; any other code falls in neither sum.
        EddyDataSource.Query qry_entradas = acesso.newQuery(sql_entradas_saidas);
        // Distinct materials moved before data_p, the candidates for the closing balance.
        EddyDataSource.Query qry_saldo_atual = acesso.newQuery(sql_saldo_atual);
        // Distinct materials moved before data, the candidates for the opening balance.
        EddyDataSource.Query qry_saldo_anterior = acesso.newQuery(sql_saldo_anterior);

        qry_saldoatual = qry_saldo_atual;

        try {
        // An aggregate without GROUP BY returns exactly one row, so a single next() reaches the
        // sums.
        qry_entradas.next();
        double entradas = qry_entradas.getDouble("VALOR_ENTRADA");
        saldo_inventario = Funcao.getSaldoGrupoInventarioVlGeral(acesso, Global.id_estoque, Global.exercicio, Global.Orgao.id, Util.extrairStr(ano), geral);
          // Example: entradas 800 and saldo_inventario 200 give valor_entradas 600. The matching
          // branch below adds the same 200 to the opening balance, so the total at the end is
          // unchanged.
          if (mes == 1) {
              valor_entradas = entradas - saldo_inventario;
        }else
              valor_entradas = entradas;

        double saidas = qry_entradas.getDouble("VALOR_SAIDA");

        // Values the opening stock. For each material, the quantity at data is multiplied by its
        // average cost at data, weighted when Global.custoMedioPonderado is set; negative products
        // are summed as they are.
        while (qry_saldo_anterior.next()) {
            double custo = 0;
            if (Global.custoMedioPonderado) {
                custo = Funcao.getCustoMedioPonderadoMaterial(acesso, qry_saldo_anterior.getString("ID_MATERIAL"), data, Global.Orgao.id, 0);
            } else {
                custo = Funcao.getCustoMedioMaterial(acesso, qry_saldo_anterior.getString("ID_MATERIAL"), data, Global.Orgao.id);
            }
            double qtde_material_anterior = Funcao.getSaldoMaterialValor(acesso, Global.id_estoque, qry_saldo_anterior.getString("ID_MATERIAL"), Global.exercicio, Global.Orgao.id, Util.quotarStr(data),geral);
            double valor_anterior = qtde_material_anterior * custo;
            saldo_anterior += valor_anterior;
        }

        // Same valuation as the opening stock, but at data_p, giving the stock value at the end of
        // ano.
        while (qry_saldo_atual.next()) {
            String id_material = qry_saldo_atual.getString("ID_MATERIAL");

            double custo = 0;
            if (Global.custoMedioPonderado) {
                custo = Funcao.getCustoMedioPonderadoMaterial(acesso, id_material, data_p, Global.Orgao.id, 0);
            } else {
                custo = Funcao.getCustoMedioMaterial(acesso, id_material, data_p, Global.Orgao.id);
            }

            double qtde_material_atual = Funcao.getSaldoMaterialValor(acesso, Global.id_estoque, id_material, Global.exercicio, Global.Orgao.id, Util.quotarStr(data_p),geral);
            double valor_atual = qtde_material_atual * custo;

            // A negative value, for example quantity -2 at cost 5 giving -10, adds 0 to
            // saldo_atual.
            if (valor_atual < 0) {
                valor_atual = 0;
            }
            saldo_atual += valor_atual;
        }
        if (mes == 1) {
            valor_saldo_anterior = saldo_anterior + saldo_inventario;
        }else
            valor_saldo_anterior = saldo_anterior;

            // Example: opening 1000, entries 500, exits 300 and closing 1150 give a total of 1200
            // and a variacao of 50.
            double total = valor_saldo_anterior + valor_entradas - saidas;
            variacao = total - saldo_atual;
            // total_entradas uses the unadjusted saldo_anterior and entradas; their sum equals
            // that of the adjusted pair.
            total_entradas = saldo_anterior + entradas;
            // Since variacao equals total minus saldo_atual, this reduces to total plus saidas. In
            // the example, 300 + 50 + 1150 = 1500 matches total_entradas.
            total_saidas = saidas + variacao + saldo_atual; 

            // OBTENDO O NOME DO ESTOQUE
            String estoque;
        // Label printed as the stock name; the non-general branch takes NOME from the first
        // matching ESTOQUE row.
        if (geral) {
            estoque = "TODOS OS ESTOQUES";
        } else {
            String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
            qry_estoque.next();
            estoque = qry_estoque.getString("NOME");
        }

        //Obtém os itens do relatório
        List lista = getRelatorio();

        // The data source holds either no element or one null element; every figure reaches the
        // report through parameters.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        //Parâmetros do relatório
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
        parametros.put("estoque", estoque);
        parametros.put("entradas", valor_entradas);
        parametros.put("saidas", saidas);
        parametros.put("saldo_atual", saldo_atual);
        parametros.put("saldo_anterior", valor_saldo_anterior);
        parametros.put("variacao", variacao);
        parametros.put("total_entradas", total_entradas);
        parametros.put("total_saidas", total_saidas);

        JasperPrint impressao = null;
        InputStream input = null;

        try {
            // If the resource is absent, the stream is null, the fill fails, and the catch shows
            // the error dialog.
            input = getClass().getResourceAsStream("/rpt/resgeralano.jasper");

            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                // Exibe o relatorio
                viewer.setVisible(true);
            } else {
                // Hidden before printing so the dialog does not stay up while the print job runs.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false); // O segundo parâmetro define a exibição da tela de dialogo impressao ou não
            }

        } catch (Exception e) {
            // The user sees a generic message; the exception text goes only to standard output.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            if (input != null) {
                try {
                    // Errors while closing the stream are ignored.
                    input.close();
                } catch (Exception ex) {
                }
            }
        }
        } finally {
        // Runs after both the viewer and the print path, and after a failure, since it sits in a
        // finally block.
        progress.dispose();
        }
    }

    /**
     * Obtém a lista do relatório: uma linha vazia quando há materiais no saldo atual
     */
    public List getRelatorio() {
        // Checks qry_saldoatual, which exibirRelatorio must have set; if called before that, the
        // null field throws NullPointerException.
        List lista = new ArrayList();

                
        if (qry_saldoatual.getRowCount() == 0) {
            return lista;
        } else {
            // The loop runs once, so the list holds exactly one null, giving the layout one detail
            // pass driven only by parameters.
            for (int i = 0; i < 1; i++) {

                //Linha vazia apenas para pegar dados da querie para o relatorio
                lista.add(null);

            }

        }
return lista;

    }
}
