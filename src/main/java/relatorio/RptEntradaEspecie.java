/*
 * Builds a JasperReports listing of stock entries, with each row labelled by its kind of entry,
 * and either shows it on screen or sends it to the printer. The constructor stores the caller's
 * SQL and display labels, then shows a progress dialog straight away. exibirRelatorio reads the
 * organ's header data and calls getRelatorio, which runs the SQL into Tabela beans and advances
 * that dialog as it goes. It then fills the compiled entrada_documento report, opens a viewer or
 * prints, and disposes the dialog at the end. The report reads each Tabela bean through its
 * getters.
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

public class RptEntradaEspecie {

    /**
     * Connection used for the organ header lookup and for running cmd.
     */
    private Acesso acesso;
    /**
     * Caller-supplied SELECT. getRelatorio reads its columns by name, so it must return
     * ID_MOVIMENTO, DOCUMENTO, ID_COMPRA, ID_FICHA, ID_FORNECEDOR, FORNECEDOR, DATA, TIPO,
     * ID_MATERIAL, MATERIAL, UNIDADE, LOTE, VALIDADE, QUANTIDADE, VL_UNITARIO and VL_TOTAL.
     */
    private String cmd = "";
    /**
     * estoque and periodo are display text only: they get a label prefix and go to the report as
     * parameters, and are not added to the query.
     */
    private String estoque = "";
    private String periodo = "";
    private DlgProgresso progress;
    /**
     * true opens the on-screen viewer; false sends the filled report straight to the printer.
     */
    private boolean ver_tela = true;

    /**
     * visualizar is unboxed into ver_tela, so passing null throws a NullPointerException here.
     */
    public RptEntradaEspecie(Acesso conexao, Boolean visualizar, String sql, String periodo, String estoque, Component parent) {
        acesso = conexao;
        ver_tela = visualizar;
        cmd = sql;
        this.periodo = periodo;
        this.estoque = estoque;
        // The parent's type picks which DlgProgresso constructor is used; any other component,
        // including null, gives a dialog with a null owner.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
    
        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");      
        progress.setMinProgress(0); 
        progress.setVisible(true);
        // Paints the dialog synchronously, so its message is on screen before the long query work
        // starts on the same thread.
        progress.update(progress.getGraphics());
        
    }

    /**
     * Call this after construction: it ends by disposing the progress dialog that the constructor
     * created and that getRelatorio advances.
     */
    public void exibirRelatorio() {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte brasao_bytes[] = null;

        try {
            // If this lookup throws, the error is only logged and orgao and the crest bytes stay
            // null, so the report is still produced without them.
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
                // Closing the statement also releases the result set read above.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // The icon stays empty when no crest bytes were read, so the brasao parameter is then a
        // null image.
        ImageIcon brasao = new ImageIcon();

        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text is the user's name, " - ", then today's date formatted with the same helper
        // used for SQL dates.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());

        // Runs the whole query and builds every row before filling starts; this is where the
        // progress bar moves.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("periodo", "Período: " + periodo);
        parametros.put("estoque", "Estoque: " + estoque);
        parametros.put("exercicio", String.valueOf(Global.exercicio));

        JasperPrint impressao = null;
        InputStream input = null;

        try {
            // An exception anywhere from loading through filling, viewing or printing is caught
            // below, reported in an error dialog and logged.
            input =getClass().getResourceAsStream("/rpt/entrada_documento.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);
            if (ver_tela) {
                // false keeps the application running when the viewer window is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing; printReport with false prints
                // without showing a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            try {
                if (input != null) {
                    input.close();
                }
            } catch (Exception e) {
            }
        }
        // Runs after both the success path and the caught-failure path.
        progress.dispose();
    }

    /**
     * Runs cmd once and maps each row to a Tabela in query order. The progress maximum is the row
     * count, and the bar is set to the zero-based index before each row, so 3 rows show 0, 1 and
     * 2.
     */
    public List getRelatorio() {
        List lista = new ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());
        // No rows gives an empty list, which the report receives as an empty data source.
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;

        while (qry.next()) {
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setId_movimento(qry.getInt("ID_MOVIMENTO"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setOf(qry.getInt("ID_COMPRA"));
            tab.setFicha(qry.getInt("ID_FICHA"));
            // Supplier is shown as its id and name joined by " - ".
            tab.setFornecedor(qry.getString("ID_FORNECEDOR") + " - " + qry.getString("FORNECEDOR"));
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
           // TIPO codes C, D, V, O and F map to compra, doação, devolução, troca and fabricação
           // própria; any other code leaves especie null.
           if(qry.getString("TIPO").equals("C")){
            tab.setEspecie("COMPRA");  
           }else if(qry.getString("TIPO").equals("D")){
            tab.setEspecie("DOAÇÃO");   
           }else if(qry.getString("TIPO").equals("V")){
            tab.setEspecie("DEVOLUÇÃO");  
           }else if(qry.getString("TIPO").equals("O")){
           tab.setEspecie("TROCA");   
           }else if(qry.getString("TIPO").equals("F")){
           tab.setEspecie("FABRICAÇÃO PRÓPRIA");   
           }
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("MATERIAL"));
            tab.setUnidade(qry.getString("UNIDADE"));
            tab.setLote(qry.getString("LOTE"));
            // An empty VALIDADE stays empty instead of being passed to the date parser.
            if(qry.getString("VALIDADE").equals("")){
                tab.setVencimento("");
            }else{
                tab.setVencimento(Util.parseSqlToBrDate(qry.getString("VALIDADE")));
            }
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            lista.add(tab);
        }

        return lista;
    }

    /**
     * Row bean for JRBeanCollectionDataSource. The report reads each field through its getter, so
     * renaming a getter breaks the matching report field.
     */
    public class Tabela {

        private String id_material;

        public String getId_material() {
            return id_material;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }
        private String nome;

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }
        private String unidade;

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
        private String fornecedor;

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }
        private String documento;

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }
        
        private String especie;
        
        public String getEspecie() {
            return especie;
        }

        public void setEspecie(String especie) {
            this.especie = especie;
        }

        private double vl_unitario;

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        private double vl_total;

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

       private double quantidade;

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }
        
        private String Lote;

        public String getLote() {
            return Lote;
        }

        public void setLote(String Lote) {
            this.Lote = Lote;
        }
        
        private String Vencimento;

        public String getVencimento() {
            return Vencimento;
        }

        public void setVencimento(String Vencimento) {
            this.Vencimento = Vencimento;
        }
        
        /**
         * Filled from the ID_COMPRA column.
         */
        private int of;

        public int getOf() {
            return of;
        }

        public void setOf(int of) {
            this.of = of;
        }
        
        /**
         * Filled from the ID_FICHA column.
         */
        private int ficha;

        public int getFicha() {
            return ficha;
        }

        public void setFicha(int ficha) {
            this.ficha = ficha;
        }
        
        private int id_movimento;

        public int getId_movimento() {
            return id_movimento;
        }

        public void setId_movimento(int id_movimento) {
            this.id_movimento = id_movimento;
        }

    }
}
