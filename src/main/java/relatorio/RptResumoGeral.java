/*
 * Builds a monthly movement summary for either every stock of the organ or only the one in
 * Global.id_estoque, and shows or prints it. The constructor opens a progress dialog.
 * exibirRelatorio then reads organ header data, sums the month's entries and exits in SQL, and
 * values the opening and closing balances by looping over the materials moved before each boundary
 * date and multiplying quantity by average cost. All figures travel as report parameters.
 * getRelatorio relies on the closing-balance query stored by exibirRelatorio and only decides
 * whether the template gets one record or none, and the dialog is disposed in a finally block.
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
import java.sql.Statement;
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

public class RptResumoGeral {
    private final Acesso acesso;
    /**
     * Kept so that getRelatorio can see how many materials the closing balance covered; it is null
     * until exibirRelatorio assigns it.
     */
    private EddyDataSource.Query qry_saldoatual;

    private String titulo = "", ano = "";
    private final DlgProgressoResumo progress;
    private boolean ver_tela = true;
    /**
     * When true, every SQL filter on ID_ESTOQUE is dropped and the header reads all stocks; the
     * same flag is passed to the inventory and quantity lookups.
     */
    private final boolean geral;
    /**
     * Month number, expected from 1 to 12, used both in the SQL month filter and to build the
     * boundary dates.
     */
    private int mes = 0;
    /**
     * y and x hold the entries and the opening balance as displayed; they differ from the computed
     * values only in January.
     */
    private double y, x;

    public RptResumoGeral(Acesso conexao, Boolean visualizar, int mes, String ano, String titulo, boolean geral, Dialog parent){
        this.acesso = conexao;
        this.ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.geral = geral;
        this.titulo = titulo;
        
        progress = new DlgProgressoResumo(parent, 0, 0);
        progress.setVisible(true);
        // Painting at once shows the dialog before the blocking work below begins.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio(){
        String orgao = null, titulo_rel = null;
        double entradas, saidas, total_entradas, total_saidas, saldo_anterior = 0, saldo_atual = 0;
        String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try{
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            titulo_rel = "BALANÇO - RESUMO GERAL DO MOVIMENTO DO MÊS DE " + this.titulo + "/" + this.ano;
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }finally{
            // The statement is fetched before the result set is closed and is then closed as well;
            // errors here are ignored.
            try{
                Statement st = qry.getStatement();
                qry.close();
                if (st != null)
                   st.close();
            }catch(Exception e){
            }
        }

        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null)
           brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
               usuario_data += Util.parseSqlToBrDate(new Date());

        String sql_entradas_saida, sql_saldo_anterior, sql_saldo_atual;
        String data;
        String data_ant;
        
        // The boundary dates are year-month-day strings: data is the first day of the next month
        // and data_ant the first day of the chosen month. For mes 3 they are ano-04-01 and
        // ano-03-01. For mes 12 the year rolls over to ano+1-01-01, so no month 13 is produced.
        if (mes == 12){
           int ano_p = Util.extrairInteiro(this.ano) + 1;
           data = ano_p + "-01-01";
        }else
           data = this.ano + "-" + Util.formatarDecimal("00", mes+1) + "-01";  // primeiro dia do mês seguinte
           
        data_ant = this.ano + "-" + Util.formatarDecimal("00", mes) + "-01";  // primeiro dia do mês

        if (geral){
           // Entries are movements flagged S or R and exits are those flagged N or T, each summing
           // the item VL_TOTAL within the chosen month and year.
           sql_entradas_saida = "SELECT SUM(CASE WHEN EMO.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS VALOR_ENTRADA,\n" +
                                "       SUM(CASE WHEN EMO.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS VALOR_SAIDA\n" +
                                "    FROM ESTOQUE_MOVIMENTO_ITEM EMI\n" +
                                "INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n" +
                                "WHERE  EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + Util.extrairInteiro(this.ano);

           // Lists every material with any movement before the first day of the next month, and
           // the loop below values each one at that date. The strict less-than keeps the boundary
           // day itself out.
           sql_saldo_atual = "SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                             "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                             "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data);

           // The same list cut at the first day of the chosen month, giving the materials for the
           // opening balance.
           sql_saldo_anterior = "SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                                "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                                "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data_ant);
        }else{
           sql_entradas_saida = "SELECT SUM(CASE WHEN EMO.ENTRADA IN('S', 'R') THEN VL_TOTAL ELSE 0 END) AS VALOR_ENTRADA,\n" +
                                "       SUM(CASE WHEN EMO.ENTRADA IN('N', 'T') THEN VL_TOTAL ELSE 0 END) AS VALOR_SAIDA\n" +
                                "    FROM ESTOQUE_MOVIMENTO_ITEM EMI\n" +
                                "INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO\n" +
                                "WHERE  EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND EXTRACT(MONTH FROM EMO.DATA) = " + mes + " AND EXTRACT(YEAR FROM EMO.DATA) = " + Util.extrairInteiro(this.ano) + 
                                " AND EMO.ID_ESTOQUE = " + Global.id_estoque;

           sql_saldo_atual = "SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                             "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                             "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data) + " AND M.ID_ESTOQUE = " + Global.id_estoque;

           sql_saldo_anterior = "SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I\n" +
                                "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO\n" +
                                "WHERE  M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " AND M.DATA < " + Util.quotarStr(data_ant) + " AND M.ID_ESTOQUE = " + Global.id_estoque;
        }

        EddyDataSource.Query qry_entradas = acesso.newQuery(sql_entradas_saida),
                             qry_saldo_atual = acesso.newQuery(sql_saldo_atual),
                             qry_saldo_anterior = acesso.newQuery(sql_saldo_anterior);

        qry_saldoatual = qry_saldo_atual;

        try {
        // An aggregate query without GROUP BY yields a single row, so one call to next positions
        // it.
        qry_entradas.next();

        entradas = qry_entradas.getDouble("VALOR_ENTRADA");
        double saldo_inventario = Funcao.getSaldoGrupoInventarioVlGeral(acesso, Global.id_estoque, Global.exercicio, Global.Orgao.id, this.ano, this.geral);

        // In January the inventory value is moved from the entries into the opening balance shown.
        // Because y plus x still equals entradas plus saldo_anterior, the totals below need no
        // adjustment. Example: entries 500, inventory 200 and opening 1000 give y 300 and x 1200,
        // which both sum to 1500.
        if (mes == 1)
           y = entradas - saldo_inventario;
        else
           y = entradas;

        saidas = qry_entradas.getDouble("VALOR_SAIDA");

        while(qry_saldo_anterior.next()){
           // Cost is the weighted average or the simple average, as Global.custoMedioPonderado
           // selects, priced at data_ant to match the quantity taken at that date.
           double custo = Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry_saldo_anterior.getString("ID_MATERIAL"), data_ant, Global.Orgao.id, Global.id_estoque, false)
                                                     : Funcao.getCustoMedioMaterial(acesso, qry_saldo_anterior.getString("ID_MATERIAL"), data_ant, Global.Orgao.id, false);

           double qtde_material_anterior = Funcao.getSaldoMaterialValor(acesso, Global.id_estoque, qry_saldo_anterior.getString("ID_MATERIAL"), Global.exercicio, Global.Orgao.id, (Util.quotarStr(data_ant)), this.geral);

           double valor_anterior = qtde_material_anterior * custo;

           // A negative quantity would give a negative value; clamping at zero keeps such a
           // material from lowering the balance.
           if (valor_anterior < 0)
              valor_anterior = 0;

           saldo_anterior += valor_anterior;
        }

        // The same valuation at data, the first day of the next month, gives the closing balance.
        while(qry_saldo_atual.next()){
           String id_material = qry_saldo_atual.getString("ID_MATERIAL");
           double custo = Global.custoMedioPonderado ? Funcao.getCustoMedioPonderadoMaterial(acesso, id_material, data, Global.Orgao.id, 0)
                                                     : Funcao.getCustoMedioMaterial(acesso, id_material, data, Global.Orgao.id);

           double qtde_material_atual = Funcao.getSaldoMaterialValor(acesso, Global.id_estoque, id_material, Global.exercicio, Global.Orgao.id, (Util.quotarStr(data)), this.geral);
           double valor_atual = qtde_material_atual * custo;

           if (valor_atual < 0)
              valor_atual = 0;

           saldo_atual += valor_atual;
        }

        // variacao is the gap between the book total and the valued closing stock, and adding it
        // to the exits makes total_saidas equal total_entradas. Example: opening 100, entries 50,
        // exits 30 and closing 110 give a total of 120, a variacao of 10, and both totals at 150.
        double total = saldo_anterior + entradas - saidas;
        double variacao = total - saldo_atual;

        total_entradas = saldo_anterior + entradas;
        total_saidas = saidas + variacao + saldo_atual;

        if (mes == 1)
           x = saldo_anterior + saldo_inventario;
        else
           x = saldo_anterior;

        String estoque;
        
        // When the report covers one stock, that stock's name is read from the ESTOQUE table for
        // the header.
        if (geral)
           estoque = "TODOS OS ESTOQUES";
        else{
           String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
           EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
           qry_estoque.next();
           estoque = qry_estoque.getString("NOME");
        }

        // This call must come after qry_saldoatual has been assigned above.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", (Global.getRodape()));
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
        parametros.put("estoque", estoque);
        parametros.put("entradas", y);
        parametros.put("saidas", saidas);
        parametros.put("saldo_atual", saldo_atual);
        parametros.put("saldo_anterior", x);
        parametros.put("variacao", variacao);
        parametros.put("total_entradas", total_entradas);
        parametros.put("total_saidas", total_saidas);
 
        JasperPrint impressao = null;

        try{
            InputStream input = getClass().getResourceAsStream(("/rpt/resgeral.jasper"));
            try{
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            }finally{
                if (input != null)
                    input.close();
            }

            // Closing the viewer does not exit the application; the print branch hides the
            // progress dialog and prints without a print dialog.
            if (ver_tela){
               JasperViewer viewer = new JasperViewer(impressao, false);
               viewer.setVisible(true);
            }else{
               progress.setVisible(false);
               JasperPrintManager.printReport(impressao, false);
            }
            
        }catch (Exception e){
           // Failures while loading, filling or showing the template are reported here, and the
           // outer finally still disposes the dialog.
           JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", 0);
           System.out.println("Falha ao gerar relatorio. "+e);
        }

        } finally {
        progress.dispose();
        }
    }

    //Fonte de dados com um único registro vazio, quando há materiais no saldo atual
    public List getRelatorio(){
          List lista = new ArrayList();

          // Reads the field assigned in exibirRelatorio, so calling this method first would find
          // it null. With no materials the template gets no records.
          if (qry_saldoatual.getRowCount() == 0)
             return lista;

          // The single null element is the one record, and every printed value comes from the
          // parameters.
          lista.add(null);

          return lista;
    }
}
