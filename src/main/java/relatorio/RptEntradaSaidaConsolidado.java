/*
 * Produces a consolidated JasperReports listing of stock movements, each row tagged as an entry or
 * direct consumption and carrying movement, purchase, invoice, supplier, product, batch, expiry,
 * unit, quantity, price, discount and total data. The constructor keeps the caller's SQL and shows
 * a progress dialog; exibirRelatorio reads the organization header, calls getRelatorio to map each
 * row to a Tabela bean, fills the compiled template and shows or prints it. Here the header
 * parameters are entity, crest, Global.exercicio, a fixed title and the current date, and the
 * progress dialog is hidden before filling on both paths.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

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

public class RptEntradaSaidaConsolidado 
{
    /**
     * Both are final; the if/else chain in the constructor assigns progress on every branch, which
     * the compiler requires.
     */
    private final Acesso acesso;
    private final DlgProgresso progress;
 
    /**
     * Caller-supplied SELECT; getRelatorio reads SAIDA_AUTOMATICA, DATA, ID_MOVIMENTO, ID_COMPRA,
     * DOCUMENTO, DATA_DOC, FORNECEDOR, ID_MATERIAL, MATERIAL, LOTE, VALIDADE, UNIDADE, QUANTIDADE,
     * VL_UNITARIO, DESCONTO and VL_TOTAL from it.
     */
    private String cmd = "";
    /**
     * Tested as a boolean in exibirRelatorio, so it must not be null.
     */
    private Boolean ver_tela = true;
    private String periodo = "";
    private String intervalo_datas = "";
    private Integer estoque = 0;
    
    /**
     * Only stores its arguments and shows the progress dialog; no database work happens until
     * exibirRelatorio.
     */
    public RptEntradaSaidaConsolidado( Acesso acesso, Boolean visualizar, String sql, String periodo, String intervalo_datas, Component parent, Integer estoque ) 
    {
        this.acesso = acesso;
        this.ver_tela       = visualizar;
        this.cmd            = sql;
        this.periodo        = periodo;
        this.estoque        = estoque;
        this.intervalo_datas= intervalo_datas;
        
        if (parent instanceof Frame)
            progress = new DlgProgresso( (Frame) parent );
        
        else if (parent instanceof Dialog)
            progress = new DlgProgresso( (Dialog) parent, 0, 0 );
        
        else
            progress = new DlgProgresso( (Frame) null );
       
        progress.getLabel().setText( "Preparando relatório..." );
        progress.setMinProgress( 0 );
        progress.setVisible( true );
        // Paints the dialog at once so its label is visible before the blocking query.
        progress.update( progress.getGraphics() );
    }  
  
    
    public void exibirRelatorio() 
    {  
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " +
                     "FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );
        
        ResultSet qry = acesso.getQuery( sql );
        byte[] brasao_bytes = null;

        try
        {    
            // With no organization row the getters throw, the error is logged, and the entity name
            // and crest stay null.
            qry.next();
            orgao = qry.getString( 1 );
            brasao_bytes = qry.getBytes( 2 );
            cidade = qry.getString( 3 );
            estado = qry.getString( 4 );
            endereco = qry.getString( 5 );
        }
        catch ( Exception e ) { System.out.println( "Falha ao obter orgao. " + e ); }
        finally
        {
            try
            {
                // Closing the statement releases its result set too; cleanup errors are ignored.
                qry.getStatement().close();
            }
            catch ( Exception e ) { }
        }
        
        ImageIcon brasao = new ImageIcon();
        // No crest bytes leaves the icon empty, so the brasao parameter is null.
        if ( brasao_bytes != null )
            brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource( lista );
        
        Map parametros = new HashMap();
        parametros.put( "entidade", orgao );
        parametros.put( "brasao", brasao.getImage() );
        // Unlike the other reports, exercicio is passed as its own value rather than converted to
        // a String, and data_relatorio is a Date, so the template must declare matching parameter
        // types.
        parametros.put( "exercicio", Global.exercicio );
        parametros.put( "titulo", "Relatório de Entradas e Saídas Consolidado");
        parametros.put( "data_relatorio", new Date() ); 
        
        JasperPrint impressao = null;
        
        try
        {
            // The dialog is hidden before filling on both the viewer and print paths, so no
            // progress is shown during the fill.
            progress.setVisible( false );
            InputStream input = getClass().getResourceAsStream( "/rpt/entrada_saida_Almoxarifado.jasper" );
            try
            {
                // The template reads each Tabela through its getters, so its field names must
                // match those property names.
                impressao = JasperFillManager.fillReport( input, parametros, ds );
            }
            finally
            {
                // The resource stream is closed whether or not filling succeeds.
                if (input != null)
                    input.close();
            }
            
            if (ver_tela)
            {
                // The false argument keeps closing the viewer from exiting the application.
                JasperViewer viewer = new JasperViewer( impressao, false );
                viewer.setVisible( true );
            }
            else
            {   
                // Prints without showing a print dialog.
                JasperPrintManager.printReport( impressao, false );
            }
        }
        catch ( Exception e ) 
        {     
            // Any exception from filling, viewing or printing ends here with a message box and is
            // not rethrown.
            JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
            System.out.println( "Falha ao gerar relatorio. " + e );
        }
        // Reached after success or a caught failure, releasing the dialog created by the
        // constructor.
        progress.dispose();
    }

    
    public List getRelatorio()
    {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery( cmd );
        
        // The range equals the row count and each row sets its zero-based index first, so four
        // rows show 0 to 3 of 4.
        progress.setMaxProgress( qry.getRowCount() );
        
        // Zero rows returns the empty list, and the template is filled with an empty data source.
        if (qry.getRowCount() == 0)
            return lista;
        
        int i = 0;
        while( qry.next() )
        {
            progress.setProgress( i );
            i++;
            
            Tabela tab = new Tabela();
            
            // SAIDA_AUTOMATICA vazio indica entrada; preenchido, consumo direto
            String tipoMovimento = qry.getString( "SAIDA_AUTOMATICA" );
            tipoMovimento = tipoMovimento.equals("") ? "Entrada" : "Consumo Direto";
            
            tab.setTipoMovimento(tipoMovimento);    
            // DATA, DATA_DOC and VALIDADE are kept as Date objects, unlike the text dates of the
            // other listings, so formatting is left to the template.
            tab.setDataMovimento(qry.getDate("DATA"));
            tab.setCodMovimento(qry.getInt("ID_MOVIMENTO"));
            // Purchase number and movement code are stored as int, while quantities and values
            // below are boxed into Double.
            tab.setNumPedido   (qry.getInt("ID_COMPRA"));
            tab.setNumNF       (qry.getString("DOCUMENTO"));
            tab.setDataNF      (qry.getDate("DATA_DOC"));    
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setCodProduto(qry.getString("ID_MATERIAL"));
            tab.setDescricaoProduto(qry.getString("MATERIAL"));
            tab.setNumLote(qry.getString("LOTE"));
            tab.setValidadeProduto(qry.getDate("VALIDADE"));
            tab.setUnidProduto(qry.getString("UNIDADE"));
            tab.setQtdProduto(qry.getDouble("QUANTIDADE"));
            tab.setVlUnitProduto(qry.getDouble("VL_UNITARIO"));
            tab.setVlDescProduto(qry.getDouble("DESCONTO"));
            // VL_TOTAL is copied as read; nothing here recomputes it from quantity, unit price and
            // discount.
            tab.setVlTotalProduto(qry.getDouble("VL_TOTAL"));
            lista.add( tab );
        }
        return lista;
    }
  
    /**
     * One report row as a JavaBean; the Double fields take the boxed doubles from the query, and
     * getter names must keep matching the template's field names.
     */
    public class Tabela
    {
        private String tipoMovimento;
        private Date dataMovimento;
        private int codMovimento;
        private int numPedido;
        private String numNF;
        private Date dataNF;
        private String fornecedor;
        private String codProduto;
        private String descricaoProduto;
        private String numLote;
        private Date validadeProduto;
        private String unidProduto;
        private Double qtdProduto;
        private Double vlUnitProduto;
        private Double vlDescProduto;
        private Double vlTotalProduto;
        

        public String getTipoMovimento() {
            return tipoMovimento;
        }

        public void setTipoMovimento(String tipoMovimento) {
            this.tipoMovimento = tipoMovimento;
        }

        public Date getDataMovimento() {
            return dataMovimento;
        }

        public void setDataMovimento(Date dataMovimento) {
            this.dataMovimento = dataMovimento;
        }

        public int getCodMovimento() {
            return codMovimento;
        }

        public void setCodMovimento(int codMovimento) {
            this.codMovimento = codMovimento;
        }

        public int getNumPedido() {
            return numPedido;
        }

        public void setNumPedido(int numPedido) {
            this.numPedido = numPedido;
        }

        public String getNumNF() {
            return numNF;
        }

        public void setNumNF(String numNF) {
            this.numNF = numNF;
        }

        public Date getDataNF() {
            return dataNF;
        }

        public void setDataNF(Date dataNF) {
            this.dataNF = dataNF;
        }
        
        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getCodProduto() {
            return codProduto;
        }

        public void setCodProduto(String codProduto) {
            this.codProduto = codProduto;
        }

        public String getDescricaoProduto() {
            return descricaoProduto;
        }

        public void setDescricaoProduto(String descricaoProduto) {
            this.descricaoProduto = descricaoProduto;
        }

        public String getNumLote() {
            return numLote;
        }

        public void setNumLote(String numLote) {
            this.numLote = numLote;
        }

        public Date getValidadeProduto() {
            return validadeProduto;
        }

        public void setValidadeProduto(Date validadeProduto) {
            this.validadeProduto = validadeProduto;
        }

        public String getUnidProduto() {
            return unidProduto;
        }

        public void setUnidProduto(String unidProduto) {
            this.unidProduto = unidProduto;
        }

        public Double getQtdProduto() {
            return qtdProduto;
        }

        public void setQtdProduto(Double qtdProduto) {
            this.qtdProduto = qtdProduto;
        }

        public Double getVlUnitProduto() {
            return vlUnitProduto;
        }

        public void setVlUnitProduto(Double vlUnitProduto) {
            this.vlUnitProduto = vlUnitProduto;
        }

        public Double getVlDescProduto() {
            return vlDescProduto;
        }

        public void setVlDescProduto(Double vlDescProduto) {
            this.vlDescProduto = vlDescProduto;
        }

        public Double getVlTotalProduto() {
            return vlTotalProduto;
        }

        public void setVlTotalProduto(Double vlTotalProduto) {
            this.vlTotalProduto = vlTotalProduto;
        }
       
    }
}
