/*
 * Builds a receipt listing the items of a set of selected stock movements and shows or prints it
 * with JasperReports. The constructor opens a progress dialog. exibirRelatorio reads the
 * organization name and coat of arms, then calls getRelatorio to load one Tabela per movement
 * item. From that list it derives the report parameters: receiver and document from the first
 * item, storekeeper name, RG and CPF from the items, and a grand total summed over the items.
 * getRelatorio calls getResponsavelAlmoxarifado once per row to stamp the stock's responsible
 * person on each item. The filled /rpt/recibo_itens.jasper goes to a viewer or straight to the
 * printer, and the progress dialog is then disposed.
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
 * RELATORIO DE RECIBO DO CONTROLE DE ALMOXARIFADO
 */
public class RptReciboItens {

    private Acesso acesso;
    /**
     * Movement ids to include; each one becomes an element of the IN list built in getRelatorio.
     */
    List<Integer> selecao;
    /**
     * True opens a JasperViewer; false prints straight to the printer without a dialog.
     */
    private Boolean ver_tela = true;
    private boolean imprimeAssinatura;
    private DlgProgresso progress;

    /**
     * Chooses the DlgProgresso constructor by parent type. A parent that is neither a Frame nor a
     * Dialog, including null, gives an unowned dialog.
     */
    public RptReciboItens(Acesso acesso, List<Integer> selecao, boolean visualizar, Component parent, boolean imprimeAssinatura) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.selecao = selecao;
        this.imprimeAssinatura = imprimeAssinatura;

        if (parent instanceof Frame) {
            progress = new DlgProgresso(((Frame) parent));
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso(((Dialog) parent), 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }

        progress.getLabel().setText("Preparando o Recibo...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once, so it shows before the blocking work that follows on the same
        // thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {
        String orgao = null, recebedor = null, nf = null, valor_total = null, tipo = null, almoxarife = null, rg = null, cpf = null;

        //Obter nome do orgao e brasao
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO "
                + "WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
            // Only the first row is read. A failure is only logged, leaving orgao and brasao_bytes
            // null.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                // Closing the statement also closes the ResultSet; close errors are ignored.
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        //Imagem
        ImageIcon brasao = new ImageIcon();
        // With no bytes the icon stays empty, and the brasao parameter becomes null.
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }
        //Gerar o relatorio
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        List<Tabela> lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Map de parametros
        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        // Global.getDate() is turned into text by concatenating it with an empty string.
        parametros.put("data", Global.getDate() + "");
        // Recebedor and document are taken from the first item, when the selection yields one.
        if (!lista.isEmpty()) {
            parametros.put("recebedor", lista.get(0).getRecebedor());
            parametros.put("nf", lista.get(0).getDoc());
        }

        //Dados do almoxarife obtidos dos itens
        for (int i = 0; i < lista.size(); i++) {
            // Each pass overwrites these parameters. The last item with a non-null name sets
            // almoxarife, and the last item alone decides rg and cpf: if its RG or CPF is null,
            // both become empty strings. Every item gets its values from the same ESTOQUE query,
            // so the items normally agree. An empty list sets none of the three parameters.
            if (lista.get(i).getResponsavelAlmoxarifado() != null) {
                parametros.put("almoxarife", lista.get(i).getResponsavelAlmoxarifado());
            }
            if (lista.get(i).getRg() != null && lista.get(i).getCpf() != null) {
                // Util.mascarar formats the RG and CPF digits with the patterns shown before they
                // reach the template.
                parametros.put("rg", (Util.mascarar("##.###.###-#", lista.get(i).getRg())));
                parametros.put("cpf", (Util.mascarar("###.###.###-##", lista.get(i).getCpf())));
            } else {
                parametros.put("rg", "");
                parametros.put("cpf", "");

            }
        }

        parametros.put("brasao", brasao.getImage());

        // The grand total is the plain sum of the items' VL_TOTAL values. For example, items of
        // 10.5 and 4.5 give 15.0, and an empty list gives 0.
        double vl_total = 0;
        for (int i = 0; i < lista.size(); i++) {
            vl_total += lista.get(i).getVl_total();
        }
        parametros.put("vl_total_geral", vl_total);
        JasperPrint impressao = null;
        try {
            // The inner finally closes the template stream whether or not the fill succeeds. A
            // failure to close falls into the outer catch.
            InputStream input = this.getClass().getResourceAsStream("/rpt/recibo_itens.jasper");

            try {
                impressao = JasperFillManager.fillReport(
                        input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }

            // Progress is hidden on both output paths. The false argument to JasperViewer keeps
            // the application running when the viewer closes.
            if (ver_tela) {
                progress.setVisible(false);
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }

        } catch (Exception e) {
            // On any failure, the progress dialog is hidden before the error dialog, so the two do
            // not overlap. dispose still runs afterwards.
            progress.setVisible(false);
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }

        progress.dispose();
    }

    /**
     * Returns one Tabela per movement item, ordered by ID_MOVIMENTO. With no matching rows, the
     * progress maximum is set to 0 and the empty list is returned.
     */
    public ArrayList<Tabela> getRelatorio() {
        ArrayList lista = new ArrayList();

        // Conjunto collects the selected ids as strings, and its string form is placed after IN in
        // the query.
        Conjunto conjunto = new Conjunto();
        for (int id : selecao) {
            conjunto.addElemento(String.valueOf(id));
        }

        // Items are limited to the current organization and the current stock. The left join keeps
        // items that have no material reference.
        String sql = "select MO.DATA, MO.ID_COMPRA, MO.DOCUMENTO, MO.RECEBEDOR, MO.TIPO, "
                + " F.ID_FORNECEDOR||' - '||F.NOME AS FORNECEDOR, MA.NOME AS MATERIAL, "
                + " I.QUANTIDADE, I.ID_MATERIAL, I.VL_UNITARIO, I.VL_TOTAL, I.LOTE, I.VALIDADE, "
                + " MO.ID_MOVIMENTO, r.NOME as NOME_REFERENCIA, r.REFERENCIA \n"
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
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            // The progress value is the zero-based index of the item being processed.
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setTipo(qry.getString("TIPO"));

            // An empty REFERENCIA keeps only the material name. Otherwise the text becomes
            // "MATERIAL REFERENCIA - NOME_REFERENCIA"; for example, material Caneta with reference
            // 12 named Azul gives "Caneta 12 - Azul".
            if (qry.getString("REFERENCIA").equals("")) {
                tab.setMaterial(qry.getString("MATERIAL"));
            } else {
                tab.setMaterial(qry.getString("MATERIAL") + " " + qry.getString("REFERENCIA") + " - "
                        + qry.getString("NOME_REFERENCIA"));
            }
            // DATA arrives as an SQL date string and is turned into display form by
            // Util.parseSqlToBrDate.
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));
            // The id_compra property is filled from ID_MATERIAL, formatted with the ###.#### mask.
            tab.setId_compra(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
            tab.setDoc(qry.getString("DOCUMENTO"));
            tab.setId_movimento(qry.getInt("ID_MOVIMENTO"));
            tab.setLote(qry.getString("LOTE"));

            // An empty VALIDADE stays empty instead of going through the date conversion.
            if (!qry.getString("VALIDADE").equals("")) {
                tab.setValidade(Util.parseSqlToBrDate(qry.getString("VALIDADE")));
            } else {
                tab.setValidade("");
            }

            tab.setQuantidade(qry.getDouble("QUANTIDADE"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));

            // Runs one extra query per row. result[0] is the name, [1] the CPF and [2] the RG;
            // each is null when ESTOQUE has no matching row or the query fails.
            String[] result = getResponsavelAlmoxarifado();
            tab.setResponsavelAlmoxarifado(result[0]);
            tab.setCpf(result[1]);
            tab.setRg(result[2]);

            lista.add(tab);
        }
        return lista;
    }

    /**
     * Reads RESPONSAVEL, CPF and RG of the current stock from the first matching ESTOQUE row,
     * using a Statement made on the connection from Acesso. SQL errors are swallowed, and the
     * array is then returned with its null entries.
     */
    private String[] getResponsavelAlmoxarifado() {
        String[] result = new String[3];
        String sql = "SELECT RESPONSAVEL, CPF, RG\n"
                + "FROM ESTOQUE\n"
                + "WHERE ID_ESTOQUE = " + Global.id_estoque;
        Statement st = null;
        try {
            st = acesso.getConexao().createStatement();
            ResultSet qry = st.executeQuery(sql);
            if (qry.next()) {
                result[0] = qry.getString("RESPONSAVEL");
                result[1] = qry.getString("CPF");
                result[2] = qry.getString("RG");
            }
        } catch (SQLException se) {

        } finally {
            if (st != null) {
                try {
                    // Closing the statement also closes its ResultSet; close errors are ignored.
                    st.close();
                } catch (SQLException e) {
                }
            }
        }
        return result;
    }

    /**
     * Bean read by JRBeanCollectionDataSource through its getters, so the template's field names
     * must match these property names.
     */
    public class Tabela {

        private String Almoxarife;
        private String id_material;
        private String material;
        private String data;
        private String tipo;
        private String id_compra;
        private String doc;
        private double vl_unitario;
        private double vl_total;
        private String recebedor;
        private String lote;
        private String validade;
        private double quantidade;
        private int id_movimento;
        /**
         * Filled per item from getResponsavelAlmoxarifado. exibirRelatorio reads it back to set
         * the almoxarife parameter.
         */
        private String responsavelAlmoxarifado;
        private String rg;
        private String cpf;

        public void setAlmoxarife(String Almoxarife) {
            this.Almoxarife = Almoxarife;
        }

        public String getAlmoxarife() {
            return Almoxarife;
        }

        public void setTipo(String tipo) {
            this.tipo = tipo;
        }

        public String getTipo() {
            return tipo;
        }

        public void setRg(String rg) {
            this.rg = rg;
        }

        public void setCpf(String cpf) {
            this.cpf = cpf;
        }

        public String getRg() {
            return rg;
        }

        public String getCpf() {
            return cpf;
        }

        public void setId_material(String id_material) {
            this.id_material = id_material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public void setData(String data) {
            this.data = data;
        }

        public void setId_compra(String id_compra) {
            this.id_compra = id_compra;
        }

        public void setDoc(String doc) {
            this.doc = doc;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
        }

        public void setLote(String lote) {
            this.lote = lote;
        }

        public void setValidade(String validade) {
            this.validade = validade;
        }

        public void setQuantidade(double quantidade) {
            this.quantidade = quantidade;
        }

        public void setId_movimento(int id_movimento) {
            this.id_movimento = id_movimento;
        }

        public void setResponsavelAlmoxarifado(String responsavelAlmoxarifado) {
            this.responsavelAlmoxarifado = responsavelAlmoxarifado;
        }

        public String getId_material() {
            return id_material;
        }

        public String getMaterial() {
            return material;
        }

        public String getData() {
            return data;
        }

        public String getId_compra() {
            return id_compra;
        }

        public String getDoc() {
            return doc;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public double getVl_total() {
            return vl_total;
        }

        public String getRecebedor() {
            return recebedor;
        }

        public String getLote() {
            return lote;
        }

        public String getValidade() {
            return validade;
        }

        public double getQuantidade() {
            return quantidade;
        }

        public int getId_movimento() {
            return id_movimento;
        }

        public String getResponsavelAlmoxarifado() {
            return responsavelAlmoxarifado;
        }
    }
}
