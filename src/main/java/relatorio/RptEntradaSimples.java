/*
 * Builds a JasperReports report of selected stock entry movements and either shows it in a viewer
 * or sends it straight to the printer. The constructor opens a progress dialog at once, so
 * exibirRelatorio must follow, because it is what disposes the dialog. exibirRelatorio reads the
 * current órgão's name and coat-of-arms image for the header and calls getRelatorio, which turns
 * each item row of the chosen movements into a Tabela bean and advances the progress bar. It then
 * fills the compiled template with those beans and parameters. getResponsavelAlmoxarifado is
 * called once per row to fill the responsible person of the current stock.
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
import java.util.Iterator;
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
 * Creating an instance without calling exibirRelatorio leaves the progress dialog open, since only
 * that method disposes it.
 */
public class RptEntradaSimples {

    private final Acesso acesso;
    private final int entrada = 0;
    private final DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * Movement ids to report on; getRelatorio turns them into the IN list of its query.
     */
    List<Integer> selecao;
    /**
     * Sent to the template unchanged as the imprimeAssinatura parameter.
     */
    private final boolean imprimeAssinatura;

    public RptEntradaSimples(Acesso acesso, List<Integer> selecao, boolean visualizar, Component parent, boolean imprimeAssinatura) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.selecao = selecao;
        this.imprimeAssinatura = imprimeAssinatura;
        // The dialog is owned by the parent window when it is a Frame or a Dialog; any other
        // component, or null, gives an unowned dialog.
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
        // Paints the dialog synchronously, so the label shows even if the calling thread is the
        // event thread and stays busy building the report.
        progress.update(progress.getGraphics());

    }

    /**
     * Reads the header data, builds the rows, fills the template and then views or prints it, in
     * that order; failures while filling or printing end in an error message rather than an
     * exception.
     */
    public void exibirRelatorio() {
        String sql = "";
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // Only the first row is read, so one órgão row per id is expected.
        sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            // The result of next is not checked; any exception while reading is only logged, and
            // the report still runs with whatever values stayed null.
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
                // Closing the statement also closes its result set; errors on close are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }
        // With no stored image the icon stays empty, and its getImage passes null as the brasao
        // parameter.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        // Header text: the user's name, " - ", then today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // Rows are built before the template is loaded, and this step drives the progress bar.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        // Keys are matched by name against parameters declared in the compiled template; keys it
        // does not declare are not used.
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("imprimeAssinatura", imprimeAssinatura);
        JasperPrint impressao = null;
        try {
            // A missing resource yields null; the finally closes the stream only when it was
            // opened.
            InputStream input = getClass().getResourceAsStream("/rpt/entradasimples.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            // The viewer is built with exit-on-close off, so closing it does not end the
            // application.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing, and printReport with false prints
                // without showing a print dialog.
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
     * Returns one Tabela per movement item, ordered by movement id; an empty list when the query
     * finds nothing.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        int id;
        Conjunto conjunto = new Conjunto();
        // Each selected id goes into a Conjunto, whose text form is appended after "in" in the
        // query.
        for (Iterator it = selecao.iterator(); it.hasNext();) {
            id = (Integer) it.next();
            conjunto.addElemento(String.valueOf(id));
        }
        // Inner joins keep only items whose supplier, for the same órgão, and material exist; the
        // left join keeps items without a reference. Rows are limited to the current órgão and
        // stock.
        String sql = "select MO.DATA, MO.ID_COMPRA, MO.DOCUMENTO, MO.RECEBEDOR,  "
                + "F.ID_FORNECEDOR||' - '||F.NOME AS FORNECEDOR, MA.NOME AS MATERIAL,  "
                + "I.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL, I.LOTE, I.VALIDADE,  "
                + "MO.ID_MOVIMENTO, r.NOME as NOME_REFERENCIA, r.REFERENCIA \n"
                + "from ESTOQUE_MOVIMENTO mo \n"
                + "inner join ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = MO.ID_MOVIMENTO \n"
                + "inner join FORNECEDOR F ON F.ID_FORNECEDOR = MO.ID_FORNECEDOR AND F.ID_ORGAO = MO.ID_ORGAO \n"
                + "inner join ESTOQUE_MATERIAL MA ON MA.ID_MATERIAL = I.ID_MATERIAL \n"
                + "left join ESTOQUE_MATERIAL_REFERENCIA r on r.ID = i.ID_REFERENCIA \n"
                + "where MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "and I.ID_ESTOQUE = " + Global.id_estoque + "\n"
                + "and MO.ID_MOVIMENTO in " + conjunto + "\n"
                + "order by MO.ID_MOVIMENTO";

        EddyDataSource.Query qry = acesso.newQuery(sql);
        // The bar runs from 0 up to the row count; with no rows the method returns before the
        // loop.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {
            // Set before incrementing, so the bar shows 0 through count - 1 while rows are read.
            progress.setProgress(i);
            i++;
            Tabela tab = new Tabela();
            tab.setId_movimento(qry.getInt("ID_MOVIMENTO"));
            tab.setFornecedor(qry.getString("FORNECEDOR"));
            // Material code is shown through the ###.#### mask of Util.mascarar.
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            // With a reference the name becomes "MATERIAL REFERENCIA - NOME_REFERENCIA", e.g.
            // "Luva", "G" and "Grande" give "Luva G - Grande"; otherwise it is the plain material
            // name.
            if (qry.getString("REFERENCIA").equals("")) {
                tab.setMaterial(qry.getString("MATERIAL"));
            } else {
                tab.setMaterial(qry.getString("MATERIAL") + " " + qry.getString("REFERENCIA") + " - " + qry.getString("NOME_REFERENCIA"));
            }
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            tab.setId_compra(qry.getInt("ID_COMPRA"));
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setLote(qry.getString("LOTE"));
            // An empty expiry date stays empty instead of going through the date conversion.
            if (!qry.getString("VALIDADE").equals("")) {
                tab.setValidade(Util.parseSqlToBrDate(qry.getString("VALIDADE")));
            } else {
                tab.setValidade("");
            }
            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            // Runs one more query per row; the value depends only on Global.id_estoque, so every
            // row gets the same responsible person.
            tab.setResponsavelAlmoxarifado(getResponsavelAlmoxarifado());
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Returns RESPONSAVEL of the current stock, or "" when the stock row is missing or the query
     * raises SQLException; closing the statement also closes its result set.
     */
    private String getResponsavelAlmoxarifado() {
        String result = "";

        String sql = "SELECT RESPONSAVEL\n"
                + "FROM ESTOQUE\n"
                + "WHERE ID_ESTOQUE = " + Global.id_estoque;

        Statement stmt = null;
        try {
            stmt = acesso.getConexao().createStatement();
            ResultSet qry = stmt.executeQuery(sql);
            if (qry.next()) {
                result = qry.getString("RESPONSAVEL");
            }
        } catch (SQLException e) {
        } finally {
            if (stmt != null) {
                try {
                    stmt.close();
                } catch (SQLException e) {
                }
            }
        }

        return result;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its public getters, so template field names
     * must match the property names, e.g. vl_total for getVl_total.
     */
    public class Tabela {

        private String fornecedor;
        private String id_material;
        private String material;
        private String data;
        private int id_compra;
        private String doc;
        private double vl_unitario;
        private double vl_total;
        private String recebedor;
        private String lote;
        private String validade;
        private double quantidade;
        private int id_movimento;
        private String responsavelAlmoxarifado;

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

        public String getDoc() {
            return doc;
        }

        public void setDoc(String doc) {
            this.doc = doc;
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

        public String getRecebedor() {
            return recebedor;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public String getResponsavelAlmoxarifado() {
            return responsavelAlmoxarifado;
        }

        public void setResponsavelAlmoxarifado(String responsavelAlmoxarifado) {
            this.responsavelAlmoxarifado = responsavelAlmoxarifado;
        }

    }

}
