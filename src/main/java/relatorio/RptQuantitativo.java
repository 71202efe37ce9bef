/*
 * Builds a quantitative report of stock movement items. Each line carries the item's material,
 * quantity, unit and total values, the material's average price for the item's destination, and
 * that destination. The constructor opens a progress dialog and assembles the item SQL from the
 * organ, the current stock, an optional extra filter and an ordering clause. exibirRelatorio reads
 * the organ's name and crest and calls getRelatorio, which makes one Tabela bean per result row
 * and runs one getPrecoMedio query for each. It then fills /rpt/listaOF_por_secr.jasper, shows or
 * prints it and disposes the dialog.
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
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Relatório Quantitativo de materiais do almoxarifado
 */
public class RptQuantitativo {

    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * Item query built by the constructor and read by getRelatorio; the local sql in
     * exibirRelatorio is a separate variable.
     */
    private String sql = "";
    /**
     * Value of the titulo report parameter: "PERIODO: " followed by the period text.
     */
    private String titulo = "";
    /**
     * True shows the report in a viewer window; false prints it without a print dialog.
     */
    private Boolean ver_tela = true;

    /**
     * Relatório Quantitativo<br>
     * Pega a <i>String order</i> para ordenar o relátorio
     * @param acessoInformado informar o acesso utilizado
     * @param visualizar informar se aparecerá tela de preview
     * @param parent informar para qual componente focar
     * @param order informar a ordenamento
     * @param descricao é desnecessário
     * @param and String com a query para o WHERE do select na tabela ESTOQUE_MOVIMENTO_ITEM e ESTOQUE_MOVIMENTO
     * @param periodo a ser exibido no relatório
     */
    public RptQuantitativo(Acesso acessoInformado, Boolean visualizar, Component parent, String order, String descricao, String and, String periodo) {
        acesso = acessoInformado;
        ver_tela = visualizar;
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Forces an immediate repaint so the message shows before the queries run on the same
        // thread.
        progress.update(progress.getGraphics());

        titulo = "PERIODO: " + periodo;
        // getRelatorio reads this SELECT by column index: 0 material id, 1 name, 2 unit, 3
        // quantity, 4 unit value, 5 total value, 6 stock id, 7 destination id, 8 destination name.
        sql = "SELECT M.ID_MATERIAL, \n"
                + " M.NOME as DESCRICAO\n"
                + ",M.UNIDADE, I.QUANTIDADE, I.VL_UNITARIO, I.VL_TOTAL,  I.ID_ESTOQUE, D.ID_DESTINO, D.NOME \n"
                + "FROM ESTOQUE_MOVIMENTO S \n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO \n"
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL \n"
                + "INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO \n"
                + "WHERE S.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND S.ID_ESTOQUE = " + Global.id_estoque;
        // The filter is appended directly after the stock condition with no separator, so it must
        // bring its own leading space and AND, as in " AND ...".
        if (and != null) {
            sql += and;
        }
        // order goes on its own line after all the filters, so it is expected to hold the ORDER BY
        // clause.
        sql += "\n" + order;
    }

    /**
     * Exibe o relatório na tela no formato JasperViewer ou o envia para impressão
     */
    public synchronized void exibirRelatorio() {

        // QUERY PARA PEGAR O BRASÃO DA PREFEITURA
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        EddyDataSource.Query qry = acesso.newQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // Only the name and the crest are read; if the organ row is missing the exception is
            // caught and both stay null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Header line: the user's name, a dash and today's date from Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        // This template takes the crest under the key logo and gets an empty empresa.
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", "");
        parametros.put("usuario_data", usuario_data);
        parametros.put("titulo", titulo);
        parametros.put("exercicio", Global.exercicio);
        parametros.put("exercicioSeguinte", Global.exercicio + 1);
        JasperPrint impressao = null;
        try {
            // Template loaded from the classpath; the stream is closed in finally once filling
            // ends, whether or not it succeeded.
            InputStream input = this.getClass().getResourceAsStream("/rpt/listaOF_por_secr.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The dialog is hidden before printing; printReport with false prints without
                // asking for a printer.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Cria o List para preencher o relatório
     * @return List para preencher o relatorio
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        // getMatrizPura gives the rows as Object[] arrays in the SELECT column order.
        Vector matriz = acesso.getMatrizPura(sql);
        // Indexes run from 0 to size - 1, so the maximum matches the last index; e.g. 3 rows give
        // a maximum of 2 and progress values 0, 1 and 2. With no rows the maximum becomes -1 just
        // before the early return.
        progress.setMaxProgress(matriz.size() - 1);
        if (matriz.size() == 0) {
            return lista;
        }
        for (int i = 0; i < matriz.size(); i++) {
            progress.setProgress(i);
            Object[] itm = (Object[]) matriz.get(i);
            Tabela tab = new Tabela();
            // The mask is applied only to the displayed code; getPrecoMedio below gets the raw id.
            tab.setCodigo(Util.mascarar("###.####", Util.extrairStr(itm[0])));
            tab.setDescricao(Util.extrairStr(itm[1]));
            tab.setUnidade(Util.extrairStr(itm[2]));
            tab.setQuantidade(Util.extrairDouble(itm[3]));
            tab.setPrecoUnit(Util.extrairDouble(itm[4]));
            tab.setPrecoTotal(Util.extrairDouble(itm[5]));

            // One extra query per row; the result depends only on material and destination, so
            // items that share both get the same average.
            tab.setPrecoMedio(getPrecoMedio(Util.extrairStr(itm[0]), Util.extrairInteiro(itm[7])));
            // Column 6, the stock id, is not read; the admin unit shows the masked destination id,
            // a space and the destination name.
            tab.setUnidadeAdmin(Util.mascarar("##.##.##", Util.extrairStr(itm[7])) + " " + Util.extrairStr(itm[8]));

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Weighted average price of a material for one destination in the current exercise: total
     * value over total quantity across every matching movement item, in any stock. Example: items
     * of 100.00 for 10 units and 50.00 for 5 units give 150 / 15 = 10.00. With no matching item
     * the SQL sums are NULL and getDouble returns 0; an SQLException is logged and 0.0 returned.
     */
    private double getPrecoMedio(String idMaterial, int idDestino) {
        String sql;
        try {
            sql = "select sum(I.VL_TOTAL) / sum(I.QUANTIDADE) from ESTOQUE_MOVIMENTO S \n"
                    + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO\n"
                    + "where S.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + " and S.ID_EXERCICIO = " + Global.exercicio
                    + " and I.ID_MATERIAL = " + Util.quotarStr(idMaterial)
                    + " and S.ID_DESTINO = " + idDestino;
            // The statement is closed in finally, also when the value is returned from inside the
            // try.
            Statement st = acesso.getConexao().createStatement();
            try {
                ResultSet rs = st.executeQuery(sql);
                rs.next();
                double vlMedio = rs.getDouble(1);
                return (vlMedio);
            } finally {
                st.close();
            }
        } catch (SQLException ex) {
            Logger.getLogger(RptQuantitativo.class.getName()).log(Level.SEVERE, null, ex);
        }
        return 0.0;
    }

    /**
     * Classe para trabalhar com os dados do relatório
     */
    public class Tabela {

        /**
         * The template reads these fields through the getters as bean properties codigo,
         * descricao, unidade, unidadeAdmin, quantidade, precoUnit, precoTotal and precoMedio;
         * codigo holds the masked material id.
         */
        private String codigo;
        private String descricao;
        private String unidade;
        /**
         * Masked destination id followed by the destination name.
         */
        private String unidadeAdmin;
        private double quantidade;
        /**
         * Item's own unit value (VL_UNITARIO), unlike precoMedio, which averages over all matching
         * items.
         */
        private double precoUnit;
        private double precoTotal;
        /**
         * Average from getPrecoMedio; 0 when no item matches or its query fails.
         */
        private double precoMedio;

        public String getCodigo() {
            return codigo;
        }

        public void setCodigo(String codigo) {
            this.codigo = codigo;
        }

        public String getDescricao() {
            return descricao;
        }

        public void setDescricao(String descricao) {
            this.descricao = descricao;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public double getPrecoUnit() {
            return precoUnit;
        }

        public void setPrecoUnit(double precoUnit) {
            this.precoUnit = precoUnit;
        }

        public double getPrecoTotal() {
            return precoTotal;
        }

        public void setPrecoTotal(double precoTotal) {
            this.precoTotal = precoTotal;
        }

        public double getPrecoMedio() {
            return precoMedio;
        }

        public void setPrecoMedio(double precoMedio) {
            this.precoMedio = precoMedio;
        }

        public String getUnidadeAdmin() {
            return unidadeAdmin;
        }

        public void setUnidadeAdmin(String unidadeAdmin) {
            this.unidadeAdmin = unidadeAdmin;
        }

    }

}
