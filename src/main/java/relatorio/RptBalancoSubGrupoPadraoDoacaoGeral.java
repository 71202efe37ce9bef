/*
 * Builds a monthly donation balance report with one row per stock sub-group of type 'C', then
 * either shows it in a JasperReports viewer or sends it straight to the printer. The constructor
 * stores the month, year and month label and opens a progress dialog right away. exibirRelatorio
 * then reads the organ header data and calls getRelatorio for the rows. It fills the compiled
 * template with those rows and disposes of the dialog. getRelatorio drives both bars of that
 * dialog: the main bar advances per sub-group and the secondary bar per material within it.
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

/**
 * Holds the report parameters set in the constructor and the progress dialog that both public
 * methods use. exibirRelatorio is the only shown method that disposes of that dialog, so it is
 * expected to follow construction.
 */
public class RptBalancoSubGrupoPadraoDoacaoGeral
{
    private Acesso acesso;
    private String cmd = "";
    /**
     * Month label that exibirRelatorio places before '/' and the year in the report title.
     */
    private String titulo = "";
    /**
     * Report month as a number; it is concatenated into dates and SQL, and the values 1 and 12
     * select special branches in getRelatorio.
     */
    private int mes = 0;
    /**
     * Year kept as text; it goes into dates and SQL directly and is converted with
     * Util.extrairInteiro when December rolls over into the next year.
     */
    private String ano = "";
    private String subtitulo = "";
    private DlgProgressoAlmox progress;
    /**
     * True opens the filled report in a viewer window; false prints it with no print dialog.
     */
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    private double vl_total;
    private double vl_total_anterior;
    private double vl_total_entrada;
    private double vl_total_saida;

    /**
     * Stores the parameters and shows the progress dialog before any query runs. The dialog is
     * owned by parent when parent is a Frame or Dialog, and has no owner otherwise. visualizar is
     * unboxed into a boolean, so a null value throws NullPointerException.
     */
    public RptBalancoSubGrupoPadraoDoacaoGeral(Acesso a, Boolean visualizar, int mes, String ano, String titulo,Component parent)
    {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;

        if (parent instanceof Frame)
        {
            this.progress = new DlgProgressoAlmox((Frame) parent);
        }
        else if (parent instanceof Dialog)
        {
            this.progress = new DlgProgressoAlmox((Dialog) parent, 0,0);
        }
        else
        {
            this.progress = new DlgProgressoAlmox(null);
        }

        this.progress.getLabel().setText("Atenção! Este relatório pode levar vários minutos para abrir...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        // Paints the dialog synchronously through its own Graphics instead of waiting for a queued
        // repaint, so the warning text appears before the slow work starts.
        this.progress.update(this.progress.getGraphics());
    }

    /**
     * Reads the organ header, builds the rows through getRelatorio, fills the template, and then
     * views or prints it. A failed header query only prints to the console and leaves the header
     * values null. A failure while filling or printing shows an error dialog.
     */
    public void exibirRelatorio()
    {
        String orgao = null;
        String endereco = null;
        String titulo_rel = null;
        String cidade = null;
        String setor = null;
        String estado = null;
        String estoque = null;

        String cmd = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry;
        qry = acesso.getQuery(cmd);
        byte[] brasao_bytes = null;
        try
        {
            // Only the first row is read. If there is none, getString throws, and the catch leaves
            // orgao, the crest bytes and titulo_rel null, so the title parameter becomes "null -
            // DOAÇÃO".
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            titulo_rel = "BALANÇO DO MÊS DE " + this.titulo + "/" + this.ano;

        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        finally
        {
            try
            {
                // The statement is fetched before the result set is closed so that both can be
                // released.
                Statement stm = qry.getStatement();
                qry.close();
                if (stm != null)
                {
                    stm.close();
                }
            }
            catch (Exception e)
            {
                System.out.println("Falha ao fechar consulta do orgao. " + e);
            }
        }

        // An empty icon is kept when there are no crest bytes, so brasao.getImage() hands the
        // template a null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        estoque = "TODOS OS ESTOQUES";

        List lista = null;
        lista = this.getRelatorio();

        // The template reads each Tabela value through its getter by property name; for example,
        // getSaldo_anterior feeds the field saldo_anterior.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel + " - DOAÇÃO");
        parametros.put("estoque", estoque);

        JasperPrint impressao = null;
        InputStream input = null;
        try
        {
            // The compiled template is loaded from the classpath; getResourceAsStream returns null
            // when that resource is absent.
            input = getClass().getResourceAsStream("/rpt/balancogrupoaudesp.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (this.ver_tela)
            {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // The progress dialog is hidden early only on the print branch; on the viewer
                // branch it stays up until the dispose call below.
                this.progress.setVisible(false);
                // False sends the report to the default printer without asking the user through a
                // print dialog.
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
            if (input != null)
            {
                try
                {
                    input.close();
                }
                catch (Exception e)
                {
                    System.out.println("Falha ao fechar modelo do relatorio. " + e);
                }
            }
        }

        // This runs after the catch, so the dialog is released even when filling fails. An
        // exception thrown by getRelatorio itself escapes before this point and leaves the dialog
        // open.
        this.progress.dispose();
    }

    /**
     * Returns one Tabela per 'C' sub-group, in query order. Each row combines per-material
     * balances valued at average cost with month sums of donation item totals. The list is empty
     * when no such sub-group exists.
     */
    public List getRelatorio()
    {
        String sql_anterior;
        EddyDataSource.Query qry_anterior;
        
        String sql1;
        EddyDataSource.Query qry1;
        String sql_entrada;
        EddyDataSource.Query qry_entrada;
        String sql_saida;
        EddyDataSource.Query qry_saida;
        String sql3;
        EddyDataSource.Query qry3;
        String data_custo = "";
        String data_custo_ant = "";
        int ano_g =0;
        int mes_g = 0;

        List lista = new ArrayList();

        sql1 = " SELECT ID_AUDESP, NOME, ID_SUB_GRUPOAUDESP " +
                " FROM ESTOQUE_SUB_GRUPO_AUDESP " +
                " WHERE TIPO_GRUPO = 'C' ";

        qry1 = acesso.newQuery(sql1);

        // The main bar counts sub-groups; the inner loops below reset and reuse the secondary bar
        // for materials.
        this.progress.setMaxProgress(qry1.getRowCount());
        if (qry1.getRowCount() == 0)
        {
            return lista;
        }
        int i = 0;
        int t = 0;
        while (qry1.next())
        {
            // Progress is set before the increment, so the bar shows finished sub-groups, from 0
            // up to count minus one.
            this.progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setId_audesp(qry1.getString("ID_AUDESP"));
            tab.setNome(qry1.getString("NOME"));
//-----CALCULA SALDO ANTERIOR--------------------------------------------
            String data = this.ano + "-" + Util.formatarDecimal("00", this.mes) + "-01";
            // Selects every material with any donation movement, incoming or outgoing, for this
            // organ dated before the first day of the report month; for example, mes 3 gives the
            // cutoff ano-03-01.
            sql_anterior = " SELECT DISTINCT I.ID_MATERIAL FROM ESTOQUE_MOVIMENTO_ITEM I " +
                    " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                    " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL " +
                    " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO " +
                    " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP " +
                    " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
                    " WHERE  SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP") +
                    " AND M.ENTRADA IN ('S', 'N') " +
                    " AND M.TIPO IN ('D') " +
                    " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                    " AND M.DATA < " + Util.quotarStr(data);
            qry_anterior = acesso.newQuery(sql_anterior);
            // Reset for each sub-group so that a row sums only its own materials.
            double vl_total_anterior = 0;

            this.progress.setProgress1(0);
            t = 0;
            // The secondary bar restarts for each sub-group, scaled to that sub-group's material
            // count.
            this.progress.setMaxProgress1(qry_anterior.getRowCount());
            
            while (qry_anterior.next())
            {
                this.progress.setProgress1(t);
                t++;
                
                data_custo_ant = this.ano + "-" + Util.formatarDecimal("00", this.mes) + "-01";

                // Unit cost as of the first day of the report month. The weighted average is used
                // when Global.custoMedioPonderado is set, and the simple average otherwise.
                double custo = (Global.custoMedioPonderado) ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id,0) : Funcao.getCustoMedioMaterial(acesso, qry_anterior.getString("ID_MATERIAL"), data_custo_ant, Global.Orgao.id);
               
                double saldo_material_anterior = Funcao.getSaldoMaterialConsolidadoDoacao(acesso, qry_anterior.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id , this.mes, this.ano, true);

                // The prior value of each material is its consolidated donation balance times that
                // cost; for example, 4 units at 2.50 add 10.00.
                double valor_anterior = saldo_material_anterior * custo;

                vl_total_anterior += valor_anterior;
            }

            // Saldo anterior = Saldo em estoque até o mês anterior
            // Se mês atual = Janeiro -> Saldo anterior = saldo anterior + saldo inventário
//-----CALCULA SALDO INVENTÁRIO--------------------------------------------
            double saldo_inventario = Funcao.getSaldoGrupoInventarioDoacao(acesso, qry1.getString("ID_SUB_GRUPOAUDESP"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.ano, true,"S" );
//-----CALCULA SALDO ANTERIOR--------------------------------------------
            double x = 0;
            // In January, the sub-group's inventory value is added to the prior balance; for
            // example, a prior balance of 100 and an inventory of 30 give 130.
            if (this.mes == 1)
            {
                x = saldo_inventario + vl_total_anterior; 
            }
            else
            {
                x = vl_total_anterior;
            }
            tab.setSaldo_anterior(x);

            double saldo_anterior = vl_total_anterior;

//-----CALCULA ENTRADA--------------------------------------------
//Entrada = Valor total dos materiais doados por grupo no mês de referência (movimentos com entrada = 'S' e tipo = 'D')
//Se mês atual = janeiro -> Entrada = Entrada no mês – saldo inventário.


            sql_entrada = " SELECT SUM(EMI.VL_TOTAL) AS ENTRADA " +
                    " FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
                    " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
                    " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
                    " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
                    " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP " +
                    " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
                    " WHERE  SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP") +
                    " AND EMO.ENTRADA = 'S' " +
                    " AND EMO.TIPO = 'D' " +
                    " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                    " AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes +
                    " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano;

            // Month sum of item totals of incoming donation movements for this sub-group and
            // organ. An aggregate without GROUP BY yields exactly one row, so a single next()
            // positions it.
            qry_entrada = acesso.newQuery(sql_entrada);
            qry_entrada.next();

            double y  = 0;
            if (this.mes == 1)
            {
                // In January, the inventory that was added to x is subtracted here. It moves from
                // the entry column to the prior-balance column without changing x + y: entries 50
                // minus inventory 30 give 20, and 130 + 20 = 150 = 100 + 50.
                y = qry_entrada.getDouble("ENTRADA") - saldo_inventario;
            }
            else
            {
                y = qry_entrada.getDouble("ENTRADA");
            }
            tab.setEntrada(y);


//-----CALCULA SAIDA--------------------------------------------
//Saída = Valor total das saídas de materiais doados por grupo no mês de referência

            sql_saida =       " SELECT SUM(EMI.VL_TOTAL) AS SAIDA " +
                    " FROM ESTOQUE_MOVIMENTO_ITEM EMI " +
                    " INNER JOIN ESTOQUE_MOVIMENTO EMO ON EMO.ID_MOVIMENTO = EMI.ID_MOVIMENTO " +
                    " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = EMI.ID_MATERIAL " +
                    " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO " +
                    " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP " +
                    " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
                    " WHERE  SGA.ID_SUB_GRUPOAUDESP = " + qry1.getInt("ID_SUB_GRUPOAUDESP") +
                    " AND EMO.ENTRADA = 'N' " +
                    " AND EMO.TIPO = 'D' " +
                    " AND EMO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                    " AND EXTRACT(MONTH FROM EMO.DATA) = " + this.mes +
                    " AND EXTRACT(YEAR FROM EMO.DATA) = " + this.ano;

            // Same month sum for outgoing donations (ENTRADA 'N'). qry_saida stays on this row and
            // is read again when the variation is computed.
            qry_saida = acesso.newQuery(sql_saida);
            qry_saida.next();
            tab.setSaida(qry_saida.getDouble("SAIDA"));




//-----CALCULA VALOR DO MATERIAL--------------------------------------------
            if(this.mes == 12)
            {
                // December rolls over to January 1 of the next year; other months use the first
                // day of the following month, for example mes 5 gives ano-06-01. The closing value
                // is therefore measured at the start of the next month.
                int ano_p = Util.extrairInteiro(this.ano) + 1;
                data_custo = ano_p + "-01-01";
            }
            else
            {
                data_custo = this.ano + "-" + Util.formatarDecimal("00", this.mes+1) + "-01";
            }

            // Same material selection as for the prior balance, but with the later cutoff, so
            // materials first moved during the report month are included.
            sql3 = " SELECT DISTINCT I.ID_MATERIAL " +
                    " FROM ESTOQUE_MOVIMENTO_ITEM I " +
                    " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO " +
                    " INNER JOIN ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL " +
                    " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = MA.ID_GRUPO " +
                    " INNER JOIN ESTOQUE_SUB_GRUPO_AUDESP SGA ON SGA.ID_SUB_GRUPOAUDESP = G.ID_SUB_GRUPOAUDESP " +
                    " INNER JOIN ESTOQUE_GRUPO_AUDESP GA ON GA.ID_GRUPOAUDESP = G.ID_GRUPOAUDESP " +
                    " WHERE  SGA.ID_SUB_GRUPOAUDESP = " + qry1.getString("ID_SUB_GRUPOAUDESP") +
                    " AND M.ENTRADA IN ('S', 'N') " +
                    " AND M.TIPO IN ('D') " +
                    " AND M.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) +
                    " AND M.DATA < " + Util.quotarStr(data_custo);
            // Prints the full query to the console once per sub-group.
            System.out.println("SQL TODOS = " + sql3);

            qry3 = acesso.newQuery(sql3);
            double vl_total = 0;

            this.progress.setProgress1(0);
            t = 0;
            this.progress.setMaxProgress1(qry3.getRowCount());
            while (qry3.next())
            {
                this.progress.setProgress1(t);
                t++;
                // Cost as of the first day of the following month, with the same averaging choice
                // as the prior balance.
                double custo = (Global.custoMedioPonderado) ? Funcao.getCustoMedioPonderadoMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id,0) : Funcao.getCustoMedioMaterial(acesso, qry3.getString("ID_MATERIAL"), data_custo, Global.Orgao.id);
               double valor ;

                // December asks for the consolidated donation balance for January of the next
                // year. Other months call getSaldoMaterialTipoDoacao for month mes+1 of the same
                // year, so the two cases use different balance functions.
                if(Util.extrairInteiro(this.mes) == 12)
                {
                    int mes_proximo = 1;
                    int ano_proximo = Util.extrairInteiro(this.ano) + 1;
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialConsolidadoDoacao(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, mes_proximo, Util.extrairStr(ano_proximo), true);

                    valor = saldo_material * custo;

                }
                else
                {
                    double saldo_material = 0;
                    saldo_material = Funcao.getSaldoMaterialTipoDoacao(acesso, qry3.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.mes+1,  this.ano, true);

                    valor = saldo_material * custo;
                }//fim do if

                vl_total += valor;
            }
            // Closing stock value of the sub-group, summed over every material selected by qry3.
            tab.setValor(vl_total);

//-----CALCULA VARIACAO VALOR DO MATERIAL--------------------------------------------
            //Variação valor em estoque = Valor em estoque – (saldo anterior + entrada – saída)
            double z = (x + y) - qry_saida.getDouble("SAIDA");
            // The variation is the closing value minus the expected value x + y − exits; for
            // example, closing 160, x 130, y 20 and exits 15 give 160 − 135 = 25.
            tab.setVariacao(vl_total - z);

            // The row is added only after all seven columns are set.
            lista.add(tab);

        }
        return lista;
    }

    /**
     * Bean for one report row. JRBeanCollectionDataSource reads each column through its getter by
     * property name, so renaming a getter changes the field name the template sees. As a
     * non-static inner class, each instance keeps a reference to the enclosing report.
     */
    public class Tabela
    {
        private String id_audesp;
        private String nome;
        /**
         * In January this includes the sub-group's inventory value; in other months it is only the
         * valued balance before the month.
         */
        private double saldo_anterior;
        /**
         * In January this is the month's donation entries minus the inventory value, so it can be
         * negative.
         */
        private double entrada;
        private double saida;
        /**
         * Stock value at the start of the following month, at the average cost of that date.
         */
        private double valor;
        /**
         * Closing value minus (saldo_anterior + entrada − saida); it is zero when the month's
         * movements fully explain the change in stock value.
         */
        private double variacao;

        public String getId_audesp()
        {
            return id_audesp;
        }

        public void setId_audesp(String id_audesp)
        {
            this.id_audesp = id_audesp;
        }

        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }

        public double getSaldo_anterior()
        {
            return saldo_anterior;
        }

        public void setSaldo_anterior(double saldo_anterior)
        {
            this.saldo_anterior = saldo_anterior;
        }

        public double getEntrada()
        {
            return entrada;
        }

        public void setEntrada(double entrada)
        {
            this.entrada = entrada;
        }

        public double getSaida()
        {
            return saida;
        }

        public void setSaida(double saida)
        {
            this.saida = saida;
        }

        public double getValor()
        {
            return valor;
        }

        public void setValor(double valor)
        {
            this.valor = valor;
        }

        public double getVariacao()
        {
            return variacao;
        }

        public void setVariacao(double variacao)
        {
            this.variacao = variacao;
        }

    }
}
