/*
 * Builds the "SAÍDAS POR DESTINO - RELAÇÃO DE LOTES" report: one row per lot of each material from
 * the caller's query, grouped by destination, with expiry, lot balance, total balance, average
 * cost and value. The constructor stores the access, the show-or-print flag, the SQL and the
 * period text, and opens a progress dialog. exibirRelatorio loads the issuing body's header, calls
 * getRelatorio, fills /rpt/lote_df.jasper, then shows or prints it and disposes the dialog.
 * getRelatorio runs several extra lookups per row through Funcao and new queries, which is why the
 * dialog warns that the report can take minutes.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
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

public class RptLoteDestino {

    private Acesso acesso;
    /**
     * The caller's query; getRelatorio reads ID_MATERIAL, NOME, UNIDADE, ID_DESTINO, DESTINO,
     * ESTOQUE_MAXIMO, ESTOQUE_MINIMO, QUANTIDADE, DOCUMENTO and LOTE from it by name.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
        /**
         * Period text, placed in the report after the prefix "Período: ".
         */
        private String data = "";
        private DlgProgresso progress;
        /**
         * When true the report opens in a JasperViewer; when false it is printed directly.
         */
        private boolean ver_tela = true;

   public RptLoteDestino (Acesso acesso,
                            Boolean visualizar,
                            String sql,
                            String data,
                            Component parent){

        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.data = data;

        // Chooses the DlgProgresso constructor that matches the parent's window type; any other
        // Component, or null, gives a dialog with no owner.
        if (parent instanceof java.awt.Frame)
            progress = new DlgProgresso((java.awt.Frame) parent);
        else if (parent instanceof java.awt.Dialog)
             progress = new DlgProgresso((java.awt.Dialog) parent,0,0);
        else progress = new DlgProgresso(null);

        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog immediately so the warning is visible before the slow per-row lookups
        // start.
        progress.update(progress.getGraphics());
    }

  public void exibirRelatorio(){

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "+
                     "FROM CONTABIL_ORGAO "+
                     "WHERE ID_ORGAO = "+Util.quotarStr(Global.Orgao.id);

        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {

                // Only the first row is used; with no row or a failing query the exception is
                // logged and the header values stay null, and the report is still filled.
                qry.next();

                orgao       = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                cidade      = qry.getString(3);
                estado      = qry.getString(4);
                endereco    = qry.getString(5);

        } catch (Exception e){

                System.out.println("Falha ao obter orgao. "+e);
        } finally {
                try {
                        // Closing the statement releases the result; failures here are ignored.
                        qry.getStatement().close();
                } catch (Exception e){
                }
        }

        // With no image bytes the icon stays empty and the brasao parameter is null.
        ImageIcon brasao = new ImageIcon();
                    if (brasao_bytes != null)
                       brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome+" - ";
            usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        List lista = getRelatorio();

        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
            Map parametros = new HashMap();
                parametros.put("orgao", orgao);
                parametros.put("brasao",brasao.getImage());
                parametros.put("empresa",Global.getRodape());
                parametros.put("usuario_data",usuario_data);
                parametros.put("data","Período: "+data);
                parametros.put("exercicio",String.valueOf(Global.exercicio));
                // The report title is a fixed text set here.
                parametros.put("titulo","SAÍDAS POR DESTINO - RELAÇÃO DE LOTES");

        JasperPrint impressao = null;
        // Declared outside the try so the finally can close it whether filling, viewing or
        // printing throws.
        InputStream input = null;

        try {

             input = getClass().getResourceAsStream("/rpt/lote_df.jasper");

             impressao = JasperFillManager.fillReport(input,parametros,ds);

             if (ver_tela){

                  JasperViewer viewer = new JasperViewer(impressao, false);
                  viewer.setVisible(true);
             
             } else {

                   // Hidden before printing, since printReport with false prints without showing a
                   // print dialog.
                   progress.setVisible(false);                        
                   JasperPrintManager.printReport(impressao,false);
             }

        } catch (Exception e){
           JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
           System.out.println("Falha ao gerar relatorio. "+e);
        } finally {
           if (input != null) try { input.close(); } catch (java.io.IOException ex) {}
        }

        // Reached after success or failure, because the catch above absorbs every exception.
        progress.dispose();
     
    }

    /**
     * Maps each row of the stored query to a Tabela, enriching it with balances, expiry, cost and
     * stock name from further lookups; an empty result returns an empty list at once.
     */
    public List getRelatorio(){

    List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
 
        // The maximum is the raw row count, and setProgress runs before the zero-balance check, so
        // skipped rows still advance the bar.
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) return lista;
            
            int i = 0;
            
        while (qry.next()){

            progress.setProgress(i); i++;

            /*
             * calcula saldo_total
             */
            double saldo_total = Funcao.getSaldoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id);
            // A material whose total balance is exactly zero for the current stock, year and body
            // is left out; a negative balance is still listed.
            if (saldo_total==0) continue;

            Tabela tab = new Tabela();

            tab.setId_material(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setUnidade(qry.getString("UNIDADE"));
            // Grouping label, e.g. ID_DESTINO 5 and DESTINO "Farmácia" give "DESTINO: 5 -
            // Farmácia"; id keeps the numeric key alongside it.
            tab.setNome_df("DESTINO: "+qry.getString("ID_DESTINO")+" - "+qry.getString("DESTINO"));
            tab.setId(qry.getInt("ID_DESTINO"));
            tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
            tab.setEstoque_minimo(qry.getDouble("ESTOQUE_MINIMO"));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setLote(qry.getString("LOTE"));
            
            // Expiry comes from entry movements (ENTRADA = 'S') of this material and lot; only the
            // first row returned is used.
            String sql_validade="SELECT I.VALIDADE			"+
                                "FROM ESTOQUE_MOVIMENTO_ITEM I	"+
                                "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO	"+
                                "WHERE I.ID_MATERIAL 	= "+Util.quotarStr(qry.getString("ID_MATERIAL"))+"	"+
                                "AND M.ENTRADA 		= 'S'					"+
                                "AND I.LOTE    		= "+Util.quotarStr(qry.getString("LOTE"));
           
            
            EddyDataSource.Query qry_validade = acesso.newQuery(sql_validade);
            
            
            // With no matching entry, or an empty VALIDADE, the field is set to an empty string
            // rather than left null.
            if (qry_validade.next()){
                
                if (!qry_validade.getString(1).equals("")){

                    tab.setValidade(Util.parseSqlToBrDate(qry_validade.getString("VALIDADE")));
                
                }
                else { tab.setValidade(""); }
            
            } 
            else { tab.setValidade(""); }
            
            // saldo_total is the balance of the whole material, while saldo below is this lot's
            // own balance from getSaldoMaterialLote.
            tab.setSaldo_total(saldo_total);
            double saldo_lote = Funcao.getSaldoMaterialLote(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, qry.getString("LOTE"));     
            tab.setSaldo(saldo_lote);
            
            // Global.custoMedioPonderado selects the weighted-average cost routine; otherwise the
            // plain average cost is used.
            double custo = (Global.custoMedioPonderado     ?
                           Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id, 0):
                            Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id)); 
            
            tab.setCusto_medio(custo);
            
            // Uses the whole material's balance, not the lot's: saldo_total 10 and custo 2.5 give
            // 25.0 whatever this lot holds.
            double Vl_Total = saldo_total * custo;
            
            tab.setVl_total(Vl_Total);        
    
            // Depends only on Global.id_estoque, so every kept row repeats the same lookup and
            // gets the same name.
            String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "+Global.id_estoque;
            
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
                    // Only the first row is read for the stock name.
                    qry3.next();
                    
            tab.setEstoque(qry3.getString("NOME")); 
            
            lista.add(tab);
        }
            
        return lista;
    }

  /**
   * Bean for one report row; JRBeanCollectionDataSource reads report fields through these getters,
   * so renaming a property changes which field it feeds.
   */
  public class Tabela {

    private String id_material;
    private String nome;
    private String unidade;
    private double estoque_maximo;
    /**
     * Raw QUANTIDADE value from the caller's row, kept apart from the computed balances.
     */
    private double quantidade;
    private double estoque_minimo;
    private double saldo;
    private double saldo_total;
    private double custo_medio;
    private double vl_total;
    private String Estoque;
    private String Lote;
    private String Validade;
    /**
     * Holds the "DESTINO: id - name" label built in getRelatorio.
     */
    private String nome_df;
    private int id;
    private String documento;

       public int getId() {
           return id;
       }

       public void setId(int id) {
           this.id = id;
       }

       
       public String getNome_df() {
           return nome_df;
       }

       public void setNome_df(String nome_df) {
           this.nome_df = nome_df;
       }
       
       public double getQuantidade() {
           return quantidade;
       }

       public void setQuantidade(double quantidade) {
           this.quantidade = quantidade;
       }

       public String getDocumento() {
        return documento;
    }

    public void setDocumento(String documento) {
        this.documento = documento;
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
        return Validade;
    }

    public void setValidade(String Validade) {
        this.Validade = Validade;
    }

    public double getSaldo_total() {
        return saldo_total;
    }

    public void setSaldo_total(double saldo_total) {
        this.saldo_total = saldo_total;
    }

  }

}
