/*
 * Builds the supplier lot-list report ("ENTRADAS POR FORNECEDOR") from a caller-supplied SQL
 * query, then shows it in a JasperViewer window or prints it directly. The constructor stores the
 * query and output mode and opens a progress dialog at once. exibirRelatorio reads the organ
 * header row and calls getRelatorio to turn each query row into a Tabela bean. It then fills
 * /rpt/lote_df.jasper with those beans and the header parameters, and disposes the dialog.
 * getRelatorio drives the dialog the constructor created, and the dialog stays open until
 * exibirRelatorio runs.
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

import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptLoteFornecedor {

    private Acesso acesso;
    /**
     * SQL run by getRelatorio; its rows must expose ID_MATERIAL, NOME, UNIDADE, ID_FORNECEDOR,
     * FORNECEDOR, ESTOQUE_MAXIMO, ESTOQUE_MINIMO, QUANTIDADE, DOCUMENTO and LOTE.
     */
    private String cmd = "";
    private String titulo = "";
    private String subtitulo = "";
    /**
     * Period text, shown in the report as "Período: " followed by this value.
     */
    private String data = "";
    private DlgProgresso progress;
    /**
     * True opens a JasperViewer window; false sends the report straight to the printer.
     */
    private boolean ver_tela = true;

    /**
     * visualizar is unboxed into the primitive field, so a null Boolean throws
     * NullPointerException here. The parent's type picks the DlgProgresso constructor: a Frame
     * owner, a Dialog owner, or none.
     */
    public RptLoteFornecedor(Acesso a, Boolean visualizar, String sql, String data, Component parent) {

        acesso = a;
        ver_tela = visualizar;
        cmd = sql;
        titulo = titulo;
        subtitulo = subtitulo;
        this.data = data;

        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }

        // Only the minimum is set here; the maximum is set once getRelatorio knows the row count.
        // Calling update with the dialog's own Graphics paints it right away, so the message shows
        // before the slow query work starts.
        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());

    }

    /**
     * Reads the organ header, builds the bean list, fills the compiled report and then views or
     * prints it. The progress dialog is disposed after the fill attempt. It is also disposed when
     * getRelatorio throws a RuntimeException, which is then rethrown.
     */
    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // The result of next() is not checked. With no matching organ row the getString calls
        // throw, the exception is only logged, and orgao and the image bytes stay null.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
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
                // Closes the statement rather than the result set; any failure while closing is
                // ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        //Imagem
        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        // Without stored bytes the icon keeps no image, and the "brasao" parameter is passed as
        // null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Footer text: the user name, " - ", then today's date passed through
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List lista;
        try {
            lista = getRelatorio();
        } catch (RuntimeException e) {
            progress.dispose();
            throw e;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // The compiled report looks these keys up by name, so renaming one here needs the same
        // change in lote_df.jasper.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);

        parametros.put("data", "Período: " + data);

        parametros.put("exercicio", String.valueOf(Global.exercicio));

        parametros.put("titulo", "ENTRADAS POR FORNECEDOR - RELAÇÃO DE LOTES");

        JasperPrint impressao = null;
        try {
            // getResourceAsStream returns null when the resource is missing, hence the null check.
            // The stream is closed whether or not filling succeeds. Any exception while filling,
            // viewing or printing shows one error dialog and is logged to stdout.
            InputStream input = getClass().getResourceAsStream("/rpt/lote_df.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                // The false argument keeps the application running when the viewer window is
                // closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false sends the
                // pages to the default printer without a print dialog.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();

    }

    /**
     * Runs cmd and turns each row into a Tabela, skipping rows whose material has a total balance
     * of zero. The skip test uses the material's overall balance, not the lot's, so a lot whose
     * own balance is zero still appears when the material has stock in other lots. Each kept row
     * costs several more queries: validity, lot balance, cost and stock name.
     */
    public List getRelatorio() {

        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(cmd);
        // The bar runs from 0 to the row count; with 4 rows it receives 0, 1, 2 and 3. Rows
        // skipped later still advance it.
        progress.setMaxProgress(qry.getRowCount());

        // A query with no rows gives an empty list, so the report is filled with no detail lines.
        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;

        while (qry.next()) {
            progress.setProgress(i);
            i++;

            double saldo_total = comum.Funcao.getSaldoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque,
                    Global.exercicio, Global.Orgao.id);

            if (saldo_total == 0) {
                continue;
            }

            Tabela tab = new Tabela();
            // The material id is passed through Util.mascarar with the pattern "###.####".
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setNome(qry.getString("NOME"));
            tab.setUnidade(qry.getString("UNIDADE"));

            // The supplier id and name are joined as "FORNECEDOR: <id> - <name>" to form the group
            // label; setId keeps the numeric id.
            tab.setNome_df("FORNECEDOR: " + qry.getString("ID_FORNECEDOR") + " - " + qry.getString("FORNECEDOR"));
            tab.setId(qry.getInt("ID_FORNECEDOR"));

            tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
            tab.setEstoque_minimo(qry.getDouble("ESTOQUE_MINIMO"));
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setLote(qry.getString("LOTE"));

            // Looks up a validity date among entry movements (M.ENTRADA = 'S') for this material
            // and lot. Only the first returned row is used; with no row the field is an empty
            // string.
            String sql_validade = "SELECT I.VALIDADE FROM ESTOQUE_MOVIMENTO_ITEM I "
                    + "INNER JOIN ESTOQUE_MOVIMENTO M ON M.ID_MOVIMENTO = I.ID_MOVIMENTO "
                    + "WHERE I.VALIDADE IS NOT NULL AND I.ID_MATERIAL = " + Util.quotarStr(qry.getString("ID_MATERIAL")) + " AND M.ENTRADA = 'S' "
                    + "AND I.LOTE = " + Util.quotarStr(qry.getString("LOTE"));

            EddyDataSource.Query qry_validade = acesso.newQuery(sql_validade);

            if (qry_validade.next()) {
                tab.setValidade(Util.parseSqlToBrDate(qry_validade.getString("VALIDADE")));
            } else {
                tab.setValidade("");
            }

            tab.setSaldo_total(saldo_total);
            double saldo_lote = comum.Funcao.getSaldoMaterialLote(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque,
                    Global.exercicio, Global.Orgao.id, qry.getString("LOTE"));
            tab.setSaldo(saldo_lote);
            // Global.custoMedioPonderado chooses between the weighted-average and the
            // plain-average cost function.
            double custo = (Global.custoMedioPonderado)
                    ? comum.Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id, 0)
                    : comum.Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), Global.Orgao.id);
            tab.setCusto_medio(custo);
            // The value uses the material's total balance, not the lot balance, times its unit
            // cost: 12 units at 2.50 gives 30.0.
            double Vl_Total = saldo_total * custo;
            tab.setVl_total(Vl_Total);
            // The stock name depends only on Global.id_estoque, so it is the same for every row,
            // yet it is fetched again on each pass. next() is not checked before NOME is read.
            String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque;
            EddyDataSource.Query qry3 = acesso.newQuery(sql3);
            qry3.next();
            tab.setEstoque(qry3.getString("NOME"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * JRBeanCollectionDataSource reads this bean through its getters. Property names follow the
     * getter names (getVl_total gives vl_total, getEstoque gives estoque) and must match the field
     * names in lote_df.jasper. As a non-static inner class, it can only be created from an
     * instance of the enclosing report.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String unidade;
        private double estoque_maximo;
        private double estoque_minimo;
        /**
         * Balance of this row's lot alone.
         */
        private double saldo;
        /**
         * Balance of the whole material across all its lots; the row filter and vl_total use this
         * value.
         */
        private double saldo_total;
        private double custo_medio;
        private double vl_total;
        private double quantidade;
        private String Estoque;
        private String Lote;
        private String Validade;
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

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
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
