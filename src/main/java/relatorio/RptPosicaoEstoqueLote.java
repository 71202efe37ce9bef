/*
 * Builds a stock position report broken down by lot, from a caller-supplied SQL query, and shows
 * it in a viewer or sends it to the printer. The constructor stores the query and filter and opens
 * a progress dialog at once. exibirRelatorio reads the organ header, calls getRelatorio and fills
 * posicao_lote.jasper. getRelatorio builds one Tabela per material and lot row. For each row it
 * gets the material's total balance, the lot's entry validity, the lot balance and an average
 * cost. Rows can be dropped at two points: by total balance and by lot balance. The progress
 * dialog is shared: getRelatorio sets and advances it, and exibirRelatorio disposes it at the end.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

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

public class RptPosicaoEstoqueLote {

    private Acesso acesso;
    /**
     * Query run by getRelatorio; its rows must expose ID_MATERIAL, NOME, UNIDADE, ESTOQUE_MAXIMO,
     * ESTOQUE_MINIMO and LOTE.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * Date string shown in the "Posição até" header and passed to both balance functions.
     */
    private String data = "";
    private DlgProgresso progress;
    private boolean ver_tela = true;
    /**
     * When true, rows are dropped if the material's total balance is exactly zero or the lot
     * balance is zero or below.
     */
    private boolean saldoMaiorZero;

    /**
     * The dialog's parent is the component when it is a Frame or Dialog, otherwise none; it is
     * shown before any query runs so the wait message is visible while the report is built.
     */
    public RptPosicaoEstoqueLote(Acesso acesso, Boolean visualizar, String sql, boolean saldoMaiorZero, String data, Component componente) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.data = data;

        //Definir janela pai de progresso
        if (componente instanceof Frame) {
            progress = new DlgProgresso((Frame) componente);
        } else if (componente instanceof Dialog) {
            progress = new DlgProgresso((Dialog) componente, 0, 0);
        } else {
            progress = new DlgProgresso((java.awt.Frame) null);
        }

        //criar página na frente da principal
        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
        // The maximum is set later in getRelatorio, once the row count is known.
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting through getGraphics draws the dialog content immediately.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        
        byte[] brasao_bytes = null;
        try {
            // Only the first row is read; on any failure the values stay null and the report is
            // still generated.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // The statement is closed in every case, and errors while closing are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // Brasao sql para bytes //
        ImageIcon brasao = new ImageIcon();
        // With no crest bytes the icon holds no image, so the "brasao" parameter is null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage((byte[]) brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        // Header stamp: the user name, " - ", then the current date as formatted by
        // Util.parseSqlToBrDate.
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        Map<String, Object> parametros = new HashMap();
        
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        // The template receives the date under "data", prefixed with "Posição até ".
        parametros.put("data", "Posição até " + data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        
        JasperPrint impressao = null;
        try {
            InputStream input;
            // A missing resource gives a null stream; fillReport then throws and the catch below
            // shows the error message.
            input = getClass().getResourceAsStream("/rpt/posicao_lote.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            
            // Passing false to JasperViewer keeps the application open when the viewer closes;
            // when printing, the dialog is hidden first and no print dialog is shown.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false );
            }
        } 
        catch (Exception e) {
            // Failures are reported to the user and the console; the progress dialog is still
            // disposed afterwards.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Returns an empty list at once when the query has no rows; otherwise it returns the rows that
     * pass both balance checks, in query order.
     */
    public List getRelatorio() {

        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // The progress value is set before incrementing, so it goes from 0 to row count minus 1.
        progress.setMaxProgress(qry.getRowCount());
        
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        
        while (qry.next()) 
        {
            progress.setProgress(i);
            i++;

            // Total balance of the material across the stock, obtained for data through
            // getSaldoMaterialDiaAnterior; it is the basis of the first filter and of the total
            // value.
            double saldo_total = Funcao.getSaldoMaterialDiaAnterior(acesso, qry.getString("ID_MATERIAL"),
                    Global.id_estoque, Global.exercicio, Global.Orgao.id, this.data);

            // This first check skips only a total of exactly zero, so a total of -3 continues to
            // the per-lot work even when saldoMaiorZero is true.
            if (saldoMaiorZero && saldo_total == 0) 
            {
                continue;
            } 
            else 
            {
                Tabela tab = new Tabela();

                tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
                tab.setNome(qry.getString("NOME"));
                tab.setUnidade(qry.getString("UNIDADE"));
                tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
                tab.setEstoque_minimo(qry.getDouble("ESTOQUE_MINIMO"));
                tab.setLote(qry.getString("LOTE"));

                // VALIDADE
                String sql_validade = "SELECT I.VALIDADE FROM ESTOQUE_MOVIMENTO_ITEM I "
                        + "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                        + "WHERE I.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL"))
                        + " AND M.ENTRADA = " + "'S' AND I.LOTE = " + Util.quotarStr(qry.getString("LOTE"));
               
                EddyDataSource.Query qry_validade = acesso.newQuery(sql_validade);
               
                if (qry_validade.next())
                {
                    // An empty validity and the absence of any entry item both leave the field as
                    // "", so the template always receives a string.
                    if( ! qry_validade.getString("VALIDADE").equals(""))
                    {
                        // The stored SQL date is turned into the Brazilian display format before
                        // being set on the bean.
                        String data_sql = qry_validade.getString("VALIDADE");
                        
                        // Passar do formato SQL para o formato brasileiro (10/10/2000)
                        String data_formatada = Util.parseSqlToBrDate(data_sql);

                        tab.setValidade(data_formatada);
                    } 
                    else 
                    {
                        tab.setValidade("");
                    }
                } 
                else 
                {
                    tab.setValidade("");
                }
                
                // The bean carries both the material's total balance and, below, the balance of
                // this lot alone.
                tab.setSaldo_total(saldo_total);
                
            //**************************************** SALDO POR LOTE (INICIO) *********************************
                
                double saldo_lote = Funcao.getSaldoMaterialLoteData
                        (
                                acesso, 
                                qry.getString("ID_MATERIAL"), 
                                Global.id_estoque, 
                                Global.exercicio,
                                Global.Orgao.id, 
                                this.data, 
                                qry.getString("LOTE") 
                        );
                
                
                // The lot balance is stored before the second filter, so a row that is then
                // skipped has already run the validity query.
                tab.setSaldo(saldo_lote);
                
                // Example: with saldoMaiorZero true, a total of 10 and a lot balance of 0, the row
                // passes the first check but is skipped here.
                if (saldoMaiorZero && saldo_lote <= 0)
                {
                    continue;
                }
                
            //**************************************** SALDO POR LOTE (FIM) *********************************
                
                //CALCULO DO CUSTO MEDIO
                double custo_medio = Global.custoMedioPonderado ?
                        //CUSTO MEDIO PONDERADO
                        Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id, 0)
                        :
                        //CUSTO MEDIO FIXO
                        Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id);

                // The average cost is computed without a date. The weighted function gets the
                // organ and 0, the fixed one only the organ, so the cost does not follow the
                // report's cutoff.
                tab.setCusto_medio(custo_medio);
                
                // The value multiplies the material's total balance, not the lot balance. Example:
                // total 10, lot 4 and cost 2.5 give 25.0.
                double Vl_Total = ((saldo_total) * custo_medio);
                
                tab.setVl_total(Vl_Total);
                
                //ESTOQUE
                String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
                // The stock name is queried again for every row that is kept, and each query
                // returns the same name.
                EddyDataSource.Query qry3 = acesso.newQuery(sql3);
                qry3.next();
                String nome_estoque = qry3.getString("NOME");

                tab.setEstoque(nome_estoque);
                lista.add(tab);

            }
        }
        return lista;
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. Property names must match
     * the template fields, and numeric fields are primitives, so an unset value reads as 0.0.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        private double estoque_maximo;
        private double estoque_minimo;
        private double saldo;
        private double saldo_total;
        private double custo_medio;
        private double vl_total;
        private String Estoque;
        private String Lote;
        private String Validade;

        public Tabela() {
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getEstoque_maximo() {
            return estoque_maximo;
        }

        public void setEstoque_maximo(double estoque_maximo) {
            this.estoque_maximo = estoque_maximo;
        }

        public double getEstoque_minimo() {
            return estoque_minimo;
        }

        public void setEstoque_minimo(double estoque_minimo) {
            this.estoque_minimo = estoque_minimo;
        }

        public double getSaldo() {
            return saldo;
        }

        public void setSaldo(double saldo) {
            this.saldo = saldo;
        }

        public double getCusto_medio() {
            return custo_medio;
        }

        public void setCusto_medio(double custo_medio) {
            this.custo_medio = custo_medio;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getEstoque() {
            return Estoque;
        }

        public void setEstoque(String Estoque) {
            this.Estoque = Estoque;
        }

        public String getLote() {
            return Lote;
        }

        public void setLote(String Lote) {
            this.Lote = Lote;
        }

        public String getValidade() {
            return this.Validade;
        }

        public void setValidade(String Validade) {
            this.Validade = Validade;
        }
        
        public double getSaldo_total()
        {
            return saldo_total;
        }
        
        public void setSaldo_total(double saldo_total)
        {
            this.saldo_total = saldo_total;
        }
        
    }
}
