/*
 * Produces a JasperReports listing of received items, one row per material with date, request and
 * purchase numbers, unit, quantity, unit and total value, supplier, document and receiver, shown
 * in a viewer or sent straight to the printer. The constructor keeps the caller's SQL, period
 * caption and supplier caption and shows a progress dialog. exibirRelatorio loads the organization
 * header, calls getRelatorio to map each SQL row to a Tabela bean, fills the compiled template and
 * shows or prints the result. The progress dialog is shared by both methods and disposed only when
 * exibirRelatorio finishes.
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

public class RptEntradaItemListagem 
{
    private Acesso acesso;
    private int entrada = 0;
    private DlgProgresso progress;
    
    private Boolean ver_tela       = true;
    /**
     * Caller-supplied SELECT; getRelatorio reads its columns by name, so every name used there
     * must be present.
     */
    private String sql = "";
    private String periodo = "";
    private String fornecedor = "";
    
    /**
     * visualizar is a primitive boolean here, so unlike the Boolean in the other report classes it
     * can never be null when tested later.
     */
    public RptEntradaItemListagem( Acesso acesso, String sql, boolean visualizar, String periodo, Component parent, String fornecedor ) 
    {
        this.acesso = acesso;
        this.ver_tela       = visualizar;
        this.sql            = sql;
        this.periodo        = periodo;
        this.fornecedor     = fornecedor;
        
        // A Frame or Dialog parent owns the dialog; anything else, including null, gives an
        // unowned one.
        if (parent instanceof Frame)
            progress = new DlgProgresso( (Frame) parent );
        else if (parent instanceof Dialog)
            progress = new DlgProgresso( (Dialog) parent, 0, 0 );
        else
            progress = new DlgProgresso( (Frame) null );
       
        progress.getLabel().setText( "Preparando relatório..." );
        progress.setMinProgress( 0 );
        progress.setVisible( true );
        // Forces an immediate paint so the dialog text appears before the blocking work.
        progress.update( progress.getGraphics() );
    }

    public void exibirRelatorio() 
    {  
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        
        // This local sql shadows the field; the field holds the report query, while this one reads
        // the header row.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO " +
                     "FROM CONTABIL_ORGAO " +
                     "WHERE ID_ORGAO = " + Util.quotarStr( Global.Orgao.id );
        
        ResultSet qry = acesso.getQuery( sql );
        byte[] brasao_bytes = null;

        try
        {    
            // If no row matches, the getters throw, the error is logged and the header values stay
            // null.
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
                // The statement is fetched before the result set is closed, since a closed result
                // set can no longer be asked for it; any error in this cleanup is ignored.
                Statement st = qry.getStatement();
                qry.close();
                if ( st != null )
                    st.close();
            }
            catch ( Exception e ) { }
        }
        
        ImageIcon brasao = new ImageIcon();
        if ( brasao_bytes != null )
            brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );
 

        String usuario_data = Global.Usuario.nome + " - ";
        // usuario_data ends up as the user name, " - ", and today's date converted by
        // Util.parseSqlToBrDate.
        usuario_data += Util.parseSqlToBrDate( new Date() );
   
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource( lista );
        
        Map parametros = new HashMap();
        parametros.put( "orgao", orgao );
        parametros.put( "brasao", brasao.getImage() );
        parametros.put( "empresa", Global.getRodape() );
        parametros.put( "usuario_data", usuario_data );
        parametros.put( "exercicio", String.valueOf( Global.exercicio ) );
        parametros.put( "periodo", periodo );
        // Supplier caption passed to the template exactly as the caller gave it.
        parametros.put( "fornecedor", fornecedor );
        JasperPrint impressao = null;
        // Declared outside the try so the finally below can close it whether filling succeeds or
        // fails.
        InputStream input = null;
        
        try
        {   
            input = getClass().getResourceAsStream( "/rpt/entradaitemlistagem.jasper" );
            // Bean properties are read by getter name, so the template field names must match
            // Tabela's getters.
            impressao = JasperFillManager.fillReport( input, parametros, ds );
            
            if (ver_tela)
            {
                // Closing this viewer does not exit the application; the progress dialog remains
                // until the dispose below.
                JasperViewer viewer = new JasperViewer( impressao, false );
                viewer.setVisible( true );
            }
            else
            {
                // Hidden only on the print path; printReport with false skips the print dialog.
                progress.setVisible( false );
                JasperPrintManager.printReport( impressao, false );
            }
        }
        catch ( Exception e ) 
        {     
            JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
            System.out.println( "Falha ao gerar relatorio. " + e );
        }
        finally
        {
            // Close errors are swallowed so they cannot replace an earlier report failure.
            try { if ( input != null ) input.close(); } catch ( Exception e ) { }
        }
        // Runs after either branch, releasing the dialog created by the constructor.
        progress.dispose();
    }

    public List getRelatorio()
    {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery( sql );
        
        // The range is the row count and rows report their zero-based index, so five rows show 0
        // to 4 of 5.
        progress.setMaxProgress( qry.getRowCount() );
        
        if (qry.getRowCount() == 0)
            return lista;
        
        int i = 0;
        while( qry.next() )
        {
            progress.setProgress( i );
            i++;
            
            Tabela tab = new Tabela();
            // DATA is read as a String here and converted to display text before storage.
            tab.setData( Util.parseSqlToBrDate( qry.getString( "DATA" ) ) );
            tab.setId_rcms( qry.getInt( "ID_RCMS" ));
            tab.setId_compra( qry.getInt( "ID_COMPRA" ));
            // The material code is stored after masking with the given pattern, so it reaches the
            // template as text.
            tab.setId_material(Util.mascarar("###.####", qry.getString( "ID_MATERIAL" )));
            tab.setMaterial( qry.getString( "MATERIAL" ));
            tab.setUnidade( qry.getString("UNIDADE"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
           
            
            lista.add( tab );
        }
        return lista;
    }

    
    /**
     * One report row as a JavaBean; as an inner class its instances need the enclosing report, and
     * getter names must keep matching the template fields.
     */
    public class Tabela
    {
        private int id_rcms;
        private String fornecedor;
        private String id_material;
        private String material;
        private String data;
        private int id_compra;
        private String unidade;
        private double vl_unitario;
        private double vl_total;
        private double quantidade;
        private String documento;
        private String recebedor;

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public String getRecebedor() {
            return recebedor;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
        }

        public int getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(int id_rcms) {
            this.id_rcms = id_rcms;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_compra() {
            return id_compra;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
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

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }
        
    }
}
