/*
 * Prints or shows a delivery receipt for chosen stock exit movements. The constructor stores the
 * movement ids and options and opens a progress dialog owned by the parent frame or dialog.
 * exibirRelatorio reads the organ header, builds the parameters, and gets one Tabela bean per
 * movement item from getRelatorio before filling the compiled receipt layout. getRelatorio
 * advances the progress bar row by row. For each row, it looks up the stock's responsible person
 * and, for items with a lot, a validity date taken from that lot's entry movements.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;
import eddydata.sql.Conjunto;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Toolkit;
import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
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
 *
 * Relatório comprovante de saída de materiais
 */
public class RptSaiComprova {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * True opens a JasperViewer; false hides the progress dialog and prints without a dialog.
     */
    private Boolean ver_tela = true;
    /**
     * Movement ids to include; each becomes an element of the IN list built in getRelatorio.
     */
    private List<Integer> selecao;
    /**
     * When true, the footer shows only the user name, without the date.
     */
    private Boolean ocultarData;

    /**
     * The options are stored as given; parent only decides who owns the progress dialog.
     */
    public RptSaiComprova(Acesso acesso, List<Integer> selecao, boolean visualizar, Component parent, boolean ocultarData) {
        this.acesso = acesso;
        ver_tela = visualizar;
        this.ocultarData = ocultarData;
        this.selecao = selecao;

        // A Frame or Dialog parent owns the progress dialog; any other component, or null, gives
        // it no owner.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else {
            if (parent instanceof Dialog) {
                progress = new DlgProgresso((Dialog) parent, 0, 0);
            } else {
                progress = new DlgProgresso(null);
            }
        }

        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once so it is drawn before the header and item queries begin.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        //Obtenção dos dados do órgão
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo = null;

        String sql
                = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        //Obtem os dados do orgão e o brasão
        try {

            // Only the first row is read; if reading fails, the catch logs it and the fields not
            // yet read stay null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            titulo = qry.getString(6);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement also closes its result set; close errors are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        //Cria a imagem
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        //Concataena nome do usuário e data
        String usuario_data = Global.Usuario.nome;
        // Otherwise the footer becomes the user name, a dash and today's date in Brazilian format.
        if (!ocultarData) {
            usuario_data = usuario_data + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
        }

        //Obtém os itens do relatório
        List lista = getRelatorio();

        // Each Tabela becomes one detail row; the report reads its fields through the bean
        // getters.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        //Parâmetros do relatório
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo);

        JasperPrint impressao = null;

        try {
            InputStream input = getClass().getResourceAsStream("/rpt/saicomprova.jasper");

            // The inner finally closes the stream whether the fill succeeds or throws, before the
            // outer catch sees any failure.
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            // The viewer is opened without exiting the application on close; the print path skips
            // the print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                // Exibe o relatorio
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false); // O segundo parâmetro define a exibição da tela de dialogo impressao ou não
            }
            
                  String sql_campo = "SELECT * FROM ESTOQUE_MOVIMENTO WHERE SAIDA_AUTOMATICA = 'S'";
                  if(sql_campo.isEmpty()){
                      
                      parametros.put("COMPROVANTE SAÍDA DE MATERIAIS - APLICAÇÃO DIRETA", titulo);
                      
                  }
            

        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after the viewer opens, after printing, and after any exception the catch above
        // handled.
        progress.dispose();
    }

    /**
     * Obtém os itens das saídas selecionadas
     */
    public List getRelatorio() {
        // Builds one Tabela per item row, in movement order, while advancing the progress dialog.
        List lista = new ArrayList();
        // Collects the selected ids as strings; the text of conjunto is concatenated into the IN
        // clause below.
        Conjunto conjunto = new Conjunto();
        for (int id : selecao) {
            conjunto.addElemento(String.valueOf(id));
        }

        // Filters by the current stock and exercise as well as the selected ids, so an id from
        // another stock or year yields no rows. Ordering by ID_MOVIMENTO keeps each movement's
        // items together. The CASE maps S to APLICACAO DIRETA, N to NORMAL and any other value,
        // NULL included, to NAO ESPECIFICADO.
        String sql = "SELECT M.DATA, M.ID_RCMS, D.NOME AS DESTINO, M.DOCUMENTO, M.RECEBEDOR,\n"
                + "I.VL_UNITARIO, I.VL_TOTAL, I.QUANTIDADE, MAT.ID_MATERIAL, MAT.NOME AS MATERIAL, I.LOTE, M.ID_MOVIMENTO,\n"
                + "case saida_automatica \n"
                + "  when 'S' then 'APLICACAO DIRETA' \n"
                + "  when 'N' then 'NORMAL' \n"
                + "  else \n"
                + "      'NAO ESPECIFICADO' \n"
                + " end as saida_automatica \n"
                + "FROM ESTOQUE_MOVIMENTO M\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_MATERIAL MAT ON MAT.ID_MATERIAL = I.ID_MATERIAL\n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = M.ID_DESTINO\n"
                + "WHERE M.ID_ESTOQUE = "+ Global.id_estoque +" AND M.ID_EXERCICIO = "+ Global.exercicio +" AND M.ID_MOVIMENTO in " + conjunto + " ORDER BY M.ID_MOVIMENTO";
        EddyDataSource.Query qry = acesso.newQuery(sql);

        // The bar's maximum is the number of item rows.
        progress.setMaxProgress(qry.getRowCount());

        // No matching item gives an empty list, so the layout gets no detail rows.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {

            // Progress is set before the counter grows, so with 3 rows the bar shows 0, 1 and 2.
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();
            // Stored already converted to Brazilian date text, not as a SQL date.
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setId_rcms(qry.getInt("ID_RCMS"));
            tab.setDestino(qry.getString("DESTINO"));
            tab.setMaterial(qry.getString("MATERIAL"));
            // The material id is stored as masked text in the ###.#### pattern.
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setQtde(qry.getDouble("QUANTIDADE"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setVl_unit(qry.getDouble("VL_UNITARIO"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            tab.setLote(qry.getString("LOTE"));
            tab.setId_movimento(qry.getInt("ID_MOVIMENTO"));
            tab.setSaida_automatica(qry.getString("saida_automatica"));
            // Runs a query for every row; every row receives the same value because the stock is
            // fixed.
            tab.setResponsavelAlmoxarifado(getResponsavelAlmoxarifado());

            // Only items with a non-empty lot get a validity lookup; the others keep validade
            // null.
            if (qry.getString("LOTE").length() > 0) {

                // Searches entry movements (ENTRADA = 'S') of any stock for items with the same
                // lot.
                String sql_validade = " SELECT DISTINCT I.VALIDADE FROM ESTOQUE_MOVIMENTO_ITEM I "
                        + " INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                        + " WHERE I.LOTE = " + Util.quotarStr(qry.getString("LOTE")) + " AND M.ENTRADA = 'S'";
                System.out.println(sql_validade);
                EddyDataSource.Query qry_validade = acesso.newQuery(sql_validade);

                // Only the first returned validity is used, and only when it is non-empty.
                if (qry_validade.next()) {
                    if (qry_validade.getString("VALIDADE").length() > 0) {
                        tab.setValidade(Util.parseSqlToBrDate(qry_validade.getString("VALIDADE")));
                    }
                }

            }

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Returns the RESPONSAVEL of Global.id_estoque. It returns an empty string when the stock row
     * is missing or the query throws SQLException, and returns null when the column is SQL NULL.
     */
    private String getResponsavelAlmoxarifado() {
        String result = "";
        String sql = "SELECT RESPONSAVEL\n"
                + "FROM ESTOQUE\n"
                + "WHERE ID_ESTOQUE = " + Global.id_estoque;
        try {
            Statement stmt = acesso.getConexao().createStatement();
            try {
                ResultSet qry = stmt.executeQuery(sql);
                if (qry.next()) {
                    result = qry.getString("RESPONSAVEL");
                }
            } finally {
                // Closed in finally so the statement is released even when executeQuery throws;
                // closing it also closes its result set.
                stmt.close();
            }
        } catch (SQLException ex) {
        }
        return result;
    }

    /**
     * One receipt line. JRBeanCollectionDataSource reads each report field through the getter
     * named after it, so renaming a getter breaks the matching field. Being an inner class, each
     * instance needs an enclosing RptSaiComprova.
     */
    public class Tabela {

        private String data;
        private int id_rcms;
        private String id_material;
        private String material;
        private String destino;
        private double qtde;
        private String doc;
        private String recebedor;
        /**
         * Null unless an entry movement for the same lot gave a non-empty validity.
         */
        private String validade;
        private String lote;
        private double vl_unit;
        private double vl_total;
        private int id_movimento;
        /**
         * The same name on every line, taken from the stock record.
         */
        private String responsavelAlmoxarifado;
        /**
         * Label produced by the CASE in getRelatorio: APLICACAO DIRETA, NORMAL or NAO
         * ESPECIFICADO.
         */
        private String saida_automatica;

        public String getSaida_automatica() {
            return saida_automatica;
        }

        public void setSaida_automatica(String saida_automatica) {
            this.saida_automatica = saida_automatica;
        }

        public int getId_movimento() {
            return id_movimento;
        }

        public void setId_movimento(int id_movimento) {
            this.id_movimento = id_movimento;
        }

        public String getLote() {
            return lote;
        }

        public void setLote(String lote) {
            this.lote = lote;
        }

        public String getValidade() {
            return validade;
        }

        public void setValidade(String validade) {
            this.validade = validade;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public int getId_rcms() {
            return id_rcms;
        }

        public void setId_rcms(int id_rcms) {
            this.id_rcms = id_rcms;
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

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public double getQtde() {
            return qtde;
        }

        public void setQtde(double qtde) {
            this.qtde = qtde;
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

        public double getVl_unit() {
            return vl_unit;
        }

        public void setVl_unit(double vl_unit) {
            this.vl_unit = vl_unit;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public String getResponsavelAlmoxarifado() {
            return responsavelAlmoxarifado;
        }

        public void setResponsavelAlmoxarifado(String responsavelAlmoxarifado) {
            this.responsavelAlmoxarifado = responsavelAlmoxarifado;
        }

    }
}
