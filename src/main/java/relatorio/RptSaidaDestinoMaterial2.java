/*
 * Builds and shows or prints a report of material leaving stock, one row per destination and
 * material, with quantity, unit value, total value and group. The constructor stores the query
 * parts and opens a progress dialog at once; exibirRelatorio then reads the organisation header,
 * calls getRelatorio to turn the caller's query into Tabela beans, and runs per-unit sum queries
 * that fill up to twenty "unit = sum" parameters. The filled Jasper template goes either to a
 * viewer window or straight to the printer. The progress dialog is shared by both methods and is
 * disposed at the end of exibirRelatorio.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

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

// consumo por destino e material, com quantidades e total gasto
public class RptSaidaDestinoMaterial2
{
    private Acesso acesso;
    /**
     * Full query run by getRelatorio. Its rows must have the columns ID_DESTINO, DESTINO,
     * VL_TOTAL, QUANTIDADE, MATERIAL, UNIDADE, ID_MATERIAL, ID_GRUPO and GRUPO.
     */
    private String cmd = "";
    /**
     * Filter placed right after the joins of the per-unit queries, using the aliases S, I, M, D
     * and G. It must begin with WHERE, because the sum queries append AND conditions to it.
     */
    private String where = "";
    private String periodo = "";
    /**
     * Shown from construction until exibirRelatorio ends, and advanced row by row in getRelatorio.
     */
    private DlgProgresso progress;
    /**
     * True opens the report in a viewer window; false sends it to the printer without a print
     * dialog.
     */
    private Boolean ver_tela = true;

    /**
     * Opens the progress dialog before any query runs. update(getGraphics()) paints it
     * immediately, so it is visible while the slow work that follows runs on the same thread.
     */
    public RptSaidaDestinoMaterial2(Acesso acesso, Boolean visualizar, String sql, String tipo, String where, String periodo)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.where = where;
        this.periodo = periodo;
        this.progress = new DlgProgresso(null);
        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Must be called once after construction, because it disposes the progress dialog at its end.
     * Steps: header data, bean list, unit totals, then fill and show or print.
     */
    public void exibirRelatorio()
    {
        String orgao = null;
        // The twenty slots start empty, and "" marks a slot as free. Each filled slot holds a unit
        // followed by its summed quantity, such as "KG = 40".
        String un1 = "";
        String un2 = "";
        String un3 = "";
        String un4 = "";
        String un5 = "";
        String un6 = "";
        String un7 = "";
        String un8 = "";
        String un9 = "";
        String un10 = "";
        String un11 = "";
        String un12 = "";
        String un13 = "";
        String un14 = "";
        String un15 = "";
        String un16 = "";
        String un17 = "";
        String un18 = "";
        String un19 = "";
        String un20 = "";

        // Only NOME and BRASAO are read from this row; the other selected columns are ignored
        // here.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            // If there is no row or a read fails, the exception is caught and orgao or
            // brasao_bytes stay null, so the report is filled without a name or crest.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        finally
        {
            try { qry.getStatement().close(); } catch (Exception e) { }
        }

        // With no crest bytes the icon keeps no image, so the "brasao" parameter is null.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // Runs the caller's query and advances the progress bar as a side effect. An empty result
        // gives an empty data source.
        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", this.periodo);


        // soma das quantidades por unidade, preenchendo os parametros un1..un20 em ordem
        String sql_un = " SELECT M.UNIDADE, COUNT(M.UNIDADE)  FROM ESTOQUE_MOVIMENTO S  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO  INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL  INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO  INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+ this.where + "GROUP BY 1";
        // Yields one row per distinct unit among the filtered movements; only column 1, the unit,
        // is used below.
        EddyDataSource.Query qry_un = this.acesso.newQuery(sql_un);
        // Set once the current unit has claimed a slot, so the later branches skip it and each
        // unit lands in exactly one slot.
        boolean passou = false;
        String sql_un_soma = "";
        EddyDataSource.Query qry_un_soma;
        while(qry_un.next())
        {
            // Rebuilt from scratch on every pass, so each sum query carries only the current
            // unit's condition.
            sql_un_soma = " SELECT SUM(QUANTIDADE)  FROM ESTOQUE_MOVIMENTO S  INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO  INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL  INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO  INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "+ this.where;

            // Trace with units KG then UN: first pass, un1 is free, so it becomes "KG = 40" and
            // passou skips the rest. Second pass, un1 is taken and un2 is free, so it becomes "UN
            // = 12".
            if(un1.equals("") )
            {
                sql_un_soma += " AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un1 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un1 = "";
                passou = true;
            }

            if(un2.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un2 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un2 = "";
                passou = true;
            }

            if(un3.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un3 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un3 = "";
                passou = true;
            }

            if(un4.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un4 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un4 = "";
                passou = true;
            }

            if(un5.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un5 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un5 = "";
                passou = true;
            }

            if(un6.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un6 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un6 = "";
                passou = true;
            }

            if(un7.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un7 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un7 = "";
                passou = true;
            }

            if(un8.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un8 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un8 = "";
                passou = true;
            }

            if(un9.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un9 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un9 = "";
                passou = true;
            }

            if(un10.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un10 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un10 = "";
                passou = true;
            }

            if(un11.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un11 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un11 = "";
                passou = true;
            }

            if(un12.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un12 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un12 = "";
                passou = true;
            }
            if(un13.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un13 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un13 = "";
                passou = true;
            }
            if(un14.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un14 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un14 = "";
                passou = true;
            }
            if(un15.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un15 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un15 = "";
                passou = true;
            }
            if(un16.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un16 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un16 = "";
                passou = true;
            }
            if(un17.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un17 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un17 = "";
                passou = true;
            }
            if(un18.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un18 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un18 = "";
                passou = true;
            }
            if(un19.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un19 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un19 = "";
                passou = true;
            }

            if(un20.equals("") && !passou)
            {
                sql_un_soma += "AND UNIDADE = "+Util.quotarStr(qry_un.getString(1));
                qry_un_soma  = this.acesso.newQuery(sql_un_soma);
                if(qry_un_soma.next())
                    un20 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);
                else
                    un20 = "";
                passou = true;
            }

            // Cleared so the next unit can claim a slot. After all twenty are filled, later units
            // match no branch and are left off the report.
            passou = false;
        }

        // All twenty keys are always set, and unused ones carry "", so the template gets a string
        // for each.
        parametros.put("un1",un1);
        parametros.put("un2",un2);
        parametros.put("un3",un3);
        parametros.put("un4",un4);
        parametros.put("un5",un5);
        parametros.put("un6",un6);
        parametros.put("un7",un7);
        parametros.put("un8",un8);
        parametros.put("un9",un9);
        parametros.put("un10",un10);
        parametros.put("un11",un11);
        parametros.put("un12",un12);
        parametros.put("un13",un13);
        parametros.put("un14",un14);
        parametros.put("un15",un15);
        parametros.put("un16",un16);
        parametros.put("un17",un17);
        parametros.put("un18",un18);
        parametros.put("un19",un19);
        parametros.put("un20",un20);



        JasperPrint impressao = null;
        InputStream input = null;
        try
        {
            // The compiled template is read from the classpath. Any failure while filling, viewing
            // or printing goes to the catch below, which shows an error dialog.
            input = this.getClass().getResourceAsStream("/rpt/saidadestinomaterial2.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela)
            {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // Hidden first so the dialog does not stay on screen while printing.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        finally
        {
            try { if (input != null) input.close(); } catch (Exception e) { }
        }

        // Runs on the success path and after a caught failure alike, closing the dialog opened in
        // the constructor.
        this.progress.dispose();
    }

    /**
     * Maps each row of cmd to a Tabela bean in query order and sets the progress range to the row
     * count.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        EddyDataSource.Query qry = this.acesso.newQuery(this.cmd);

        this.progress.setMaxProgress(qry.getRowCount());

        // With no rows the list comes back empty, and the progress maximum is left at zero.
        if (qry.getRowCount() == 0)
            return lista;

        
        int i = 0;
        while(qry.next())
        {
            // Reported before the increment, so with five rows the bar shows 0 to 4.
            this.progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();
            // Destination label combines id and name. For id 7 and name "Escola" the label is "7 -
            // Escola".
            String destino = qry.getInt("ID_DESTINO") + " - " + qry.getString("DESTINO");
            tab.setDestino(destino);

            // Unit value is derived from the totals. For VL_TOTAL 150 and QUANTIDADE 12 it is
            // 12.5; with QUANTIDADE 0 the double division gives Infinity or NaN, not an exception.
            double vl_unitario =  qry.getDouble("VL_TOTAL") / qry.getDouble("QUANTIDADE");
            tab.setVl_unitario(vl_unitario);

            tab.setQtde(qry.getDouble("QUANTIDADE"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            tab.setMaterial(qry.getString("MATERIAL"));
            tab.setUnd(qry.getString("UNIDADE"));
            // The material code goes to the report already formatted with the mask "###.####", as
            // a string.
            tab.setCodmaterial(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
            tab.setCod_grupo(qry.getInt("ID_GRUPO"));
            tab.setGrupo(qry.getString("GRUPO"));
            lista.add(tab);


        }
        return lista;
    }

    /**
     * One report row. JRBeanCollectionDataSource reads it through its getters, so the template's
     * field names must match these property names, such as vl_total or codmaterial.
     */
    public class Tabela
    {
        private String destino;
        private String data;
        private double vl_unitario;
        private double vl_total;
        private double qtde;
        private String doc;
        private String recebedor;
        private String codmaterial;
        private String material;
        private String und;
        private int cod_grupo;
        private String grupo;

        public Tabela()
        {
        }

        public int getCod_grupo() {
            return cod_grupo;
        }

        public void setCod_grupo(int cod_grupo) {
            this.cod_grupo = cod_grupo;
        }

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }



        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public double getQtde() {
            return qtde;
        }

        public void setQtde(double qtde) {
            this.qtde = qtde;
        }

        public String getCodmaterial() {
            return codmaterial;
        }

        public void setCodmaterial(String codmaterial) {
            this.codmaterial = codmaterial;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getUnd() {
            return und;
        }

        public void setUnd(String und) {
            this.und = und;
        }

    }
}
