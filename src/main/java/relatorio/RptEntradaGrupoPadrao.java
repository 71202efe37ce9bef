/*
 * Produces a JasperReports listing of purchase-document rows (date, purchase number, supplier,
 * document, receiver, total), each labelled by a group code and name, and shows it on screen or
 * sends it to the printer. The constructor stores the caller's SQL and captions and at once shows
 * a progress dialog. exibirRelatorio then reads the organization header, calls getRelatorio to
 * turn each SQL row into a Tabela bean, fills the compiled template and displays or prints it. The
 * progress dialog is shared by both methods and is released only at the end of exibirRelatorio, so
 * construct once, then call exibirRelatorio.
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

public class RptEntradaGrupoPadrao 
{
    private Acesso acesso;
    /**
     * Shown by the constructor, advanced by getRelatorio and disposed at the end of
     * exibirRelatorio.
     */
    private DlgProgresso progress;
    
    /**
     * Caller-supplied SELECT run by getRelatorio; it must return every column that method reads by
     * name.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * True opens a viewer window and false prints directly; it must not be null, since
     * exibirRelatorio unboxes it in its test.
     */
    private Boolean ver_tela       = true;
    private String periodo = "";
    private String estoque = "";
    private String especie = "";    
    
    public RptEntradaGrupoPadrao( Acesso acesso, Boolean visualizar, String sql, String periodo, String especie, String estoque, Component parent ) 
    {
        this.acesso = acesso;
        this.ver_tela       = visualizar;
        this.cmd            = sql;
        this.titulo         = titulo;
        this.subtitulo      = subtitulo;
        this.periodo        = periodo;
        this.estoque        = estoque;
        this.especie        = especie;
                
        if (parent instanceof Frame)
            progress = new DlgProgresso( (Frame) parent );
        else if (parent instanceof Dialog)
            progress = new DlgProgresso( (Dialog) parent, 0, 0 );
        else
            progress = new DlgProgresso( (Frame) null );
        
        progress.getLabel().setText( "Preparando relatório..." );
        progress.setMinProgress( 0 );
        progress.setVisible( true );
        // Paints the dialog right away instead of waiting for a queued repaint, so its text shows
        // before the long work starts.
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
            // The result of next() is not checked: with no organization row the getters throw, the
            // catch logs it, and orgao and the crest bytes stay null.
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
                // Closing the statement also closes its result set; errors while closing are
                // ignored.
                qry.getStatement().close();
            }
            catch ( Exception e ) { }
        }
        
        // Without crest bytes the icon holds no image, so the brasao parameter is null.
        ImageIcon brasao = new ImageIcon();
        if ( brasao_bytes != null )
            brasao.setImage( Toolkit.getDefaultToolkit().createImage( brasao_bytes ) );
 

        // For a user named X the footer reads "X - " followed by today's date as converted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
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
        parametros.put( "estoque", estoque);
        parametros.put( "especie", especie);
        JasperPrint impressao = null;
        
        try
        {   
            InputStream input = getClass().getResourceAsStream( "/rpt/devolucao_grupopadrao.jasper" );
            try
            {
                // The template reads each Tabela through its getters, so its field names must
                // match the bean property names.
                impressao = JasperFillManager.fillReport( input, parametros, ds );
            }
            finally
            {
                if (input != null)
                    input.close();
            }
            
            if (ver_tela)
            {
                // With false, closing the viewer does not exit the application; the progress
                // dialog stays up until the dispose below.
                JasperViewer viewer = new JasperViewer( impressao, false );
                viewer.setVisible( true );
            }
            else
            {
                // Hidden before printing; printReport with false prints without showing a print
                // dialog.
                progress.setVisible( false );
                JasperPrintManager.printReport( impressao, false );
            }
        }
        catch ( Exception e ) 
        {     
            // Any failure while loading, filling, viewing or printing ends here and is not
            // rethrown to the caller.
            JOptionPane.showMessageDialog( null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE );
            System.out.println( "Falha ao gerar relatorio. " + e );
        }
        // Runs after success or a caught failure, so the constructor's dialog is released either
        // way.
        progress.dispose();
    }

    public List getRelatorio()
    {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery( cmd );
        
        // The range is the row count and each row first sets its zero-based index, so three rows
        // show 0, 1 and 2 of 3.
        progress.setMaxProgress( qry.getRowCount() );
        
        // With no rows the empty list is returned and the template is filled with an empty data
        // source.
        if (qry.getRowCount() == 0)
            return lista;
        
        int i = 0;
        while( qry.next() )
        {
            progress.setProgress( i );
            i++;
            
            Tabela tab = new Tabela();
            tab.setId_grupopadrao(qry.getInt("ID_GRUPOAUDESP"));
            // The code is stored already formatted through the mask, so the template receives
            // text, not a number.
            tab.setId_audesp(Util.mascarar("#.#.#.#.#.##.##",qry.getString("ID_AUDESP")));
            tab.setNome_grupopadrao(qry.getString("GRUPO_AUDESP"));
            tab.setData( Util.parseSqlToBrDate( qry.getObject( "DATA" ) ) );    
            tab.setId_compra( qry.getInt( "ID_COMPRA" ));
            tab.setFornecedor(qry.getString("FORNECEDOR"));            
            tab.setDoc( qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            lista.add( tab );
        }
        return lista;
    }

    
    /**
     * One report row as a JavaBean; the getter names are the property names the template binds to,
     * so renaming one breaks that column.
     */
    public class Tabela
    {
        private String data;
        private int id_compra;
        private String fornecedor;
        private String doc;
        private String recebedor;
        private String id_audesp;
        private int id_grupopadrao;
        private String nome_grupopadrao;
        private double vl_total;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_compra() {
            return id_compra;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public String getRecebedor() {
            return recebedor;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
        }

        public void setId_compra(int id_compra) {
            this.id_compra = id_compra;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getId_audesp() {
            return id_audesp;
        }

        public void setId_audesp(String id_audesp) {
            this.id_audesp = id_audesp;
        }

        public int getId_grupopadrao() {
            return id_grupopadrao;
        }

        public void setId_grupopadrao(int id_grupopadrao) {
            this.id_grupopadrao = id_grupopadrao;
        }

        public String getNome_grupopadrao() {
            return nome_grupopadrao;
        }

        public void setNome_grupopadrao(String nome_grupopadrao) {
            this.nome_grupopadrao = nome_grupopadrao;
        }
        
    }
}
