/*
 * Produces a report of issued materials from an SQL query supplied by the caller. The report is
 * either filled into a compiled Jasper template and shown or printed, or written as an XLS,
 * semicolon-separated CSV or plain-text file at a caller-given path. The constructor stores the
 * query and header texts and shows a progress dialog. The caller then invokes one export method,
 * which runs the query, advances the dialog once per row and disposes it at the end. Each path
 * that produces output queries CONTABIL_ORGAO for the organisation data used in the header, and
 * every row passes through the inner Tabela bean before being written.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.janela.DlgProgresso;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.ResultSet;

import jxl.Workbook;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCell;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableImage;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Builds the material issue report from a caller-supplied SQL as a Jasper view or print, XLS, CSV
 * or TXT. The constructor opens the progress dialog, and each export method disposes it.
 */
public class RptSaidaMaterial {

    /**
     * Database access used both for the caller's query and for the organisation lookup in every
     * export method.
     */
    private Acesso acesso;
    /**
     * Caller's SQL. It must yield DATA, RECEBEDOR, DOCUMENTO, DESTINO, VL_UNITARIO, QTDE, VL_TOTAL
     * and UNIDADE, and the file exports also read ID_MATERIAL and NOME, because columns are
     * fetched by name.
     */
    private String cmd = "";
    /**
     * Period and material texts are only echoed in the header, as Jasper parameters or as prefixed
     * lines in the files; they play no part in selecting rows.
     */
    private String periodo = "";
    private String material = "";
    /**
     * Opened by the constructor and disposed by whichever export method runs, so the dialog does
     * not outlive the first export call.
     */
    private DlgProgresso progress;
    /**
     * True shows the filled report in a viewer window; false sends it straight to the printer.
     * Only exibirRelatorio reads it.
     */
    private java.lang.Boolean ver_tela = true;
    /**
     * Destination file for the XLS, CSV and TXT exports; the Jasper path never reads it.
     */
    private String caminhoRelatorio = "";
    /**
     * Filled by getRelatorio with the UNIDADE of the last row read. It is therefore null until
     * that method runs and stays null for an empty result. exibirRelatorio passes it as the
     * unidade parameter.
     */
    private String unidade_material = null;

    /**
     * Stores the inputs and shows the progress dialog at once, before any query runs, so the user
     * sees activity while the export works.
     */
    public RptSaidaMaterial(Acesso acesso, java.lang.Boolean visualizar, String sql, String periodo, String material, java.awt.Component parent, String caminhoRelatorio) {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.periodo = periodo;
        this.material = material;
        this.caminhoRelatorio = caminhoRelatorio;

        // The dialog's owner depends on parent: a Frame or a Dialog owns it, and any other
        // component, or null, leaves it without an owner.
        if (parent instanceof java.awt.Frame) {
            progress = new DlgProgresso((java.awt.Frame) parent);
        } else if (parent instanceof java.awt.Dialog) {
            progress = new DlgProgresso((java.awt.Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso((java.awt.Frame) null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        progress.update(progress.getGraphics());//forcar atualizacao do form
    }

    /**
     * Fills saidamaterial.jasper with the bean list from getRelatorio and the header parameters,
     * then shows or prints the result according to ver_tela. Exceptions while loading, filling,
     * showing or printing the template are reported in a dialog and on the console, and the
     * progress dialog is disposed afterwards.
     */
    public void exibirRelatorio() {
        /**
         * Cabeçalho do relatório
         */
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;
        // Only the first matching row is read. Any exception while reading it is logged, and
        // header values not yet assigned stay null, so the report still builds with a partly blank
        // header.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (java.lang.Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            // The statement is closed in finally so the lookup releases it even when reading
            // fails; errors from closing are ignored.
            try {
                qry.getStatement().close();
            } catch (java.lang.Exception e) {
            }
        }
        // An empty ImageIcon stands in when there is no coat of arms, so the brasao parameter then
        // receives a null image.
        javax.swing.ImageIcon brasao = new javax.swing.ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(java.awt.Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        // Footer text made of the user name, a dash and today's date as formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Must run before the unidade parameter is set below, since getRelatorio is what assigns
        // unidade_material.
        java.util.List lista = getRelatorio();

        // The data source reads each Tabela through its getters, so the template's field names
        // have to match the bean property names such as data, qtde and vl_total.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        java.util.Map parametros = new java.util.HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", periodo);
        parametros.put("material", material);
        parametros.put("unidade", unidade_material);

        JasperPrint impressao = null;
        try {
            // The template is loaded from the classpath, and the stream is closed in finally once
            // filling ends, whether it succeeded or not.
            InputStream input = this.getClass().getResourceAsStream("/rpt/saidamaterial.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            if (ver_tela) {
                // The false argument keeps the viewer from exiting the application when its window
                // is closed.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                // The progress dialog is hidden before printing. printReport with false skips the
                // print dialog and prints directly.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (java.lang.Exception e) {
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }

    /**
     * Linha do relatório
     */
    public class Tabela {

        /**
         * Holds the date as display text already converted by Util.parseSqlToBrDate, not as a date
         * value.
         */
        private String data;
        private double vl_unitario;
        private String recebedor;
        private String destino;
        private double qtde;
        private String documento;
        private double vl_total;
        private String cod_material;
        private String nome_material;
        /**
         * Per-row unit, separate from the outer field of the same name that keeps only the last
         * row's unit for the Jasper header.
         */
        private String unidade_material;

        public String getCod_material() {
            return cod_material;
        }

        public void setCod_material(String cod_material) {
            this.cod_material = cod_material;
        }

        public String getNome_material() {
            return nome_material;
        }

        public void setNome_material(String nome_material) {
            this.nome_material = nome_material;
        }

        public String getUnidade_material() {
            return unidade_material;
        }

        public void setUnidade_material(String unidade_material) {
            this.unidade_material = unidade_material;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }

        public double getVl_unitario() {
            return vl_unitario;
        }

        public void setVl_unitario(double vl_unitario) {
            this.vl_unitario = vl_unitario;
        }

        public String getRecebedor() {
            return recebedor;
        }

        public void setRecebedor(String recebedor) {
            this.recebedor = recebedor;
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

        public String getDocumento() {
            return documento;
        }

        public void setDocumento(String documento) {
            this.documento = documento;
        }

        public double getVl_total() {
            return vl_total;
        }

        public void setVl_total(double vl_total) {
            this.vl_total = vl_total;
        }
    }

    /**
     * Obter relatório.
     */
    public java.util.List getRelatorio() {
        // Runs cmd and turns each row into a Tabela. The progress bar is sized to the row count
        // and moved one step per row, so for n rows it goes from 0 to n-1. An empty result returns
        // the empty list without touching unidade_material.
        java.util.List lista = new java.util.ArrayList();

        EddyDataSource.Query qry = acesso.newQuery(cmd);
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        }

        int i = 0;
        while (qry.next()) {
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
            tab.setRecebedor(qry.getString("RECEBEDOR"));
            tab.setDocumento(qry.getString("DOCUMENTO"));
            tab.setDestino(qry.getString("DESTINO"));
            tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
            tab.setQtde(qry.getDouble("QTDE"));
            tab.setVl_total(qry.getDouble("VL_TOTAL"));

            // Overwritten on every row, so after the loop it holds the last row's unit; for rows
            // in UN and then KG the header would show KG.
            unidade_material = qry.getString("UNIDADE");

            lista.add(tab);

        }

        return lista;
    }

    /**
     * Relatório xls
     */
    public void exibirRelatorioExcel() {
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;

        // The caller's query runs first, so an empty result stops with a message before any file
        // is created.
        try {
            EddyDataSource.Query qrySql = acesso.newQuery(cmd);
            progress.setMaxProgress(qrySql.getRowCount());

            // No rows: inform the user, dispose the dialog and return, leaving any existing file
            // at caminhoRelatorio untouched.
            if (qrySql.getRowCount() == 0) {
                Util.mensagemInformacao("O documento não cotém páginas!");
                progress.dispose();
                return;
            }

            // Workbook bound to caminhoRelatorio. The finally below closes it even when adding
            // cells fails, and write() must run before close for the content to reach the file.
            WritableWorkbook planilha = Workbook.createWorkbook(new File(caminhoRelatorio));
            try {
            WritableSheet aba = planilha.createSheet("Entrada de Materiais", 0); // cria a aba.

            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet qry = acesso.getQuery(sql);

            byte[] brasao_bytes = null;

            try {
                qry.next();
                orgao = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                cidade = qry.getString(3).trim();
                estado = qry.getString(4);
                endereco = qry.getString(5);
            } catch (java.lang.Exception e) {
                System.out.println("Falha ao obter orgao. " + e);
            } finally {
                try {
                    qry.getStatement().close();
                } catch (java.lang.Exception e) {
                }
            }

            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new java.util.Date());

            // One format is shared by the header block, the column titles and the totals row:
            // centred 12-point black Arial on ice blue. Data cells get no format.
            jxl.format.Colour bckcolor = Colour.ICE_BLUE;
            WritableCellFormat cellFormat = new WritableCellFormat();
            cellFormat.setBackground(bckcolor);
            cellFormat.setAlignment((Alignment.CENTRE));
            WritableFont fonte = new WritableFont(WritableFont.ARIAL);
            fonte.setColour(jxl.format.Colour.BLACK);
            fonte.setPointSize(12);
            cellFormat.setFont(fonte);
            WritableCell cell;

            // Only the first six slots are filled; the length of nine sets how many columns each
            // header row spans.
            String[] cabecalhoRelatorio = new String[9];
            {
                cabecalhoRelatorio[0] = orgao;
                cabecalhoRelatorio[1] = cidade;
                cabecalhoRelatorio[2] = estado;
                cabecalhoRelatorio[3] = "Período: " + periodo;
                cabecalhoRelatorio[4] = "Material: " + material;
                cabecalhoRelatorio[5] = "Usuário: " + usuario_data;
            }

            // Rows 0 to 2 carry organisation, city and state in column 3, and rows 3 to 5 carry
            // period, material and user in column 1. Every other cell of those rows gets an empty
            // label, so the background covers all nine columns.
            int linha = 0;

            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                Label label;
                label = new Label(i, linha, (i == 3) ? cabecalhoRelatorio[0] : "");
                // Each loop sets columns 0 to 8 to a width of 65 characters, so after the first
                // loop the repeated calls change nothing.
                aba.setColumnView(i, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 1;

            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                Label label;
                label = new Label(i, linha, (i == 3) ? cabecalhoRelatorio[1] : "");
                aba.setColumnView(i, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 2;

            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                Label label;
                label = new Label(i, linha, (i == 3) ? cabecalhoRelatorio[2] : "");
                aba.setColumnView(i, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 3;

            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                Label label;
                label = new Label(i, linha, (i == 1) ? cabecalhoRelatorio[3] : "");
                aba.setColumnView(i, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 4;

            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                Label label;
                label = new Label(i, linha, (i == 1) ? cabecalhoRelatorio[4] : "");
                aba.setColumnView(i, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 5;

            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                Label label;
                label = new Label(i, linha, (i == 1) ? cabecalhoRelatorio[5] : "");
                aba.setColumnView(i, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            // Brasão sobre as linhas do cabeçalho
            WritableImage image = new WritableImage(0, 0, 1, 6, brasao_bytes);
            // The image spans column 0 across rows 0 to 5, the six header rows, and is added only
            // when the organisation has a coat of arms.
            if (brasao_bytes != null) aba.addImage(image);

            // Nine titles, one per data column written below and in the same order.
            String[] cabecalho = new String[9];
            {
                cabecalho[0] = "Data";
                cabecalho[1] = "Cód. Material";
                cabecalho[2] = "Material";
                cabecalho[3] = "Recebedor";
                cabecalho[4] = "Destino";
                cabecalho[5] = "Unidade";
                cabecalho[6] = "Quantidade";
                cabecalho[7] = "Vl. Unitario";
                cabecalho[8] = "Vl. Total";
            }

            // Row 6 stays blank between the header block and the titles at row 7; data starts at
            // row 8.
            linha = 7;

            for (int i = 0; i < cabecalho.length; i++) {
                Label label;
                label = new Label(i, linha, (cabecalho[i]));
                aba.setColumnView(i, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            int i = 0;
            linha = 8;
            Double qtdTotal = new Double(0);
            Double vlTotal = new Double(0);
            // Each row becomes a Tabela, then text cells for columns 0 to 5 and numeric cells for
            // columns 6 to 8, so quantity and values stay numbers in the sheet.
            while (qrySql.next()) {
                progress.setProgress(i++);
                Tabela tab = new Tabela();
                tab.setData(Util.parseSqlToBrDate(qrySql.getString("DATA")));
                tab.setRecebedor(qrySql.getString("RECEBEDOR"));
                tab.setDocumento(qrySql.getString("DOCUMENTO"));
                tab.setVl_unitario(qrySql.getDouble("VL_UNITARIO"));
                tab.setQtde(qrySql.getDouble("QTDE"));
                tab.setVl_total(qrySql.getDouble("VL_TOTAL"));
                tab.setCod_material(qrySql.getString("ID_MATERIAL"));
                tab.setNome_material(qrySql.getString("NOME"));
                tab.setUnidade_material(qrySql.getString("UNIDADE"));
                tab.setDestino(qrySql.getString("DESTINO"));

                Label label = null;
                jxl.write.Number number = null;

                label = new Label(0, linha, (tab.getData()));
                aba.addCell(label);
                label = new Label(1, linha, (tab.getCod_material()));
                aba.addCell(label);
                label = new Label(2, linha, (tab.getNome_material()));
                aba.addCell(label);
                label = new Label(3, linha, (tab.getRecebedor()));
                aba.addCell(label);
                label = new Label(4, linha, (tab.getDestino()));
                aba.addCell(label);
                label = new Label(5, linha, (tab.getUnidade_material()));
                aba.addCell(label);
                number = new jxl.write.Number(6, linha, tab.getQtde());
                aba.addCell(number);
                // Running sums for the totals row; unboxing and reboxing the Double on each row
                // keeps the result exact to double arithmetic.
                qtdTotal = qtdTotal + tab.getQtde();
                number = new jxl.write.Number(7, linha, tab.getVl_unitario());
                aba.addCell(number);
                number = new jxl.write.Number(8, linha, tab.getVl_total());
                aba.addCell(number);
                vlTotal = vlTotal + tab.getVl_total();
                linha++;
            }
            //Totais
            for (int y = 0; y < 9; y++) {
                // The totals row is the first row after the data. Columns 6 and 8 hold text built
                // from the Double sums, so quantities 2 and 3.5 give "Qtd. Total: 5.5"; the other
                // seven cells are formatted blanks.
                String valor = "";
                if (y == 6) {
                    valor = "Qtd. Total: " + qtdTotal;
                }
                if (y == 8) {
                    valor = "Vl. Total: " + vlTotal;
                }
                Label label = new Label(y, linha, (valor));
                aba.setColumnView(y, 65);
                aba.addCell(label);
                cell = aba.getWritableCell(y, linha);
                cell.setCellFormat(cellFormat);
            }

            planilha.write();
            } finally {
            planilha.close();
            }

        } catch (java.io.IOException | jxl.write.WriteException e) {
            // Only IO and jxl write failures are caught here; after such a failure the progress
            // dialog is still disposed below.
            System.err.println("Error message: " + e.getMessage());
            javax.swing.JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", javax.swing.JOptionPane.ERROR_MESSAGE);
        }
        progress.dispose();
    }

    /**
     * Relatorio formato csv
     *
     * @throws java.io.IOException
     */
    public void exibirRelatorioCsv() throws java.io.IOException {
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;

        // Same empty-result check as the XLS export. When rows exist, the organisation is read and
        // the file is opened only afterwards.
        EddyDataSource.Query qrySql = acesso.newQuery(cmd);
        progress.setMaxProgress(qrySql.getRowCount());

        if (qrySql.getRowCount() == 0) {
            Util.mensagemInformacao("O documento não cotém páginas!");
            progress.dispose();
            return;
        }
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3).trim();
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (java.lang.Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (java.lang.Exception e) {
            }
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());
        // Eight slots with six filled: the loop below writes the six header texts one per line,
        // then an empty line for each of slots 6 and 7.
        String[] cabecalhoRelatorio = new String[8];

        {
            cabecalhoRelatorio[0] = orgao;
            cabecalhoRelatorio[1] = cidade;
            cabecalhoRelatorio[2] = estado;
            cabecalhoRelatorio[3] = "Período: " + periodo;
            cabecalhoRelatorio[4] = "Material: " + material;
            cabecalhoRelatorio[5] = "Usuário: " + usuario_data;
        }

        // The finally disposes the dialog and closes the writer. An IOException while writing
        // still reaches the caller, since this method declares it.
        FileWriter writer = null;
        try {
        writer = new FileWriter(caminhoRelatorio);

        for (int i = 0; i < cabecalhoRelatorio.length; i++) {
            if (i <= 5) {
                writer.append(cabecalhoRelatorio[i]);
                writer.append('\n');
            } else {
                writer.append("");
                writer.append('\n');
            }
        }

        // Nine titles each followed by ';'. Indices past 8 emit empty fields and line breaks, so
        // data rows begin on a fresh line.
        String[] cabecalho = new String[11];
        {
            cabecalho[0] = "Data";
            cabecalho[1] = "Cód. Material";
            cabecalho[2] = "Material";
            cabecalho[3] = "Recebedor";
            cabecalho[4] = "Destino";
            cabecalho[5] = "Unidade";
            cabecalho[6] = "Quantidade";
            cabecalho[7] = "Vl. Unitario";
            cabecalho[8] = "Vl. Total";

        }

        for (int i = 0; i < cabecalho.length; i++) {
            if (i <= 8) {
                writer.append(cabecalho[i]);
                writer.append(';');
            } else {
                writer.append("");
                writer.append(';');
                writer.append('\n');
            }
        }
        int i = 0;
        Double qtdTotal = new Double(0);
        Double vlTotal = new Double(0);
        // One line per row: nine fields each followed by ';', with numbers passed through
        // Util.extrairStr. Quantity and total value are summed as in the XLS export.
        while (qrySql.next()) {

            progress.setProgress(i++);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(qrySql.getString("DATA")));
            tab.setRecebedor(qrySql.getString("RECEBEDOR"));
            tab.setDocumento(qrySql.getString("DOCUMENTO"));
            tab.setVl_unitario(qrySql.getDouble("VL_UNITARIO"));
            tab.setQtde(qrySql.getDouble("QTDE"));
            tab.setVl_total(qrySql.getDouble("VL_TOTAL"));
            tab.setCod_material(qrySql.getString("ID_MATERIAL"));
            tab.setNome_material(qrySql.getString("NOME"));
            tab.setUnidade_material(qrySql.getString("UNIDADE"));
            tab.setDestino(qrySql.getString("DESTINO"));

            writer.append(tab.getData());
            writer.append(';');
            writer.append(tab.getCod_material());
            writer.append(';');
            writer.append(tab.getNome_material());
            writer.append(';');
            writer.append(tab.getRecebedor());
            writer.append(';');
            writer.append(tab.getDestino());
            writer.append(';');
            writer.append(tab.getUnidade_material());
            writer.append(';');
            writer.append(Util.extrairStr(tab.getQtde()));
            writer.append(';');
            qtdTotal = qtdTotal + tab.getQtde();
            writer.append(Util.extrairStr(tab.getVl_unitario()));
            writer.append(';');
            writer.append(Util.extrairStr(tab.getVl_total()));
            writer.append(';');
            writer.append('\n');
            vlTotal = vlTotal + tab.getVl_total();
        }

        //Totais
        for (int y = 0; y < 9; y++) {
            // The totals line mirrors the XLS totals row: nine ';'-terminated fields with the sums
            // in positions 6 and 8, written without a trailing newline.
            String valor = "";
            if (y == 6) {
                valor = "Qtd. Total: " + qtdTotal;
            }
            if (y == 8) {
                valor = "Vl. Total: " + vlTotal;
            }
            writer.append(valor);
            writer.append(';');
        }
        // Pushes buffered text to the file before the finally closes the writer.
        writer.flush();
        } finally {
        progress.dispose();
        if (writer != null) {
            writer.close();
        }
        }

    }

    /**
     * Relatorio formato txt
     *
     * @throws java.io.IOException
     */
    public void exibirRelatorioTxt() throws IOException {
        // The row check happens before the file is opened, so an empty result creates no file.
        EddyDataSource.Query qrySql = acesso.newQuery(cmd);
        progress.setMaxProgress(qrySql.getRowCount());

        if (qrySql.getRowCount() == 0) {
            Util.mensagemInformacao("O documento não cotém páginas!");
            progress.dispose();
            return;
        }
        FileWriter arq = null;
        try {
        arq = new FileWriter(caminhoRelatorio);
        // Text goes through gravarArq into arq, and closing arq in finally is what ends the file.
        PrintWriter gravarArq = new PrintWriter(arq);
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);

        byte[] brasao_bytes = null;

        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3).trim();
            estado = qry.getString(4);
            endereco = qry.getString(5);
        } catch (java.lang.Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (java.lang.Exception e) {
            }
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new java.util.Date());

        // Nine slots with six filled: each filled slot prints as its own line, and slots 6 to 8
        // each print an empty line, leaving three blank lines before the titles.
        String[] cabecalhoRelatorio = new String[9];
        {
            cabecalhoRelatorio[0] = orgao;
            cabecalhoRelatorio[1] = cidade;
            cabecalhoRelatorio[2] = estado;
            cabecalhoRelatorio[3] = "Período: " + periodo;
            cabecalhoRelatorio[4] = "Material: " + material;
            cabecalhoRelatorio[5] = "Usuário: " + usuario_data;
        }

        for (int i = 0; i < cabecalhoRelatorio.length; i++) {
            if (i <= 5) {

                gravarArq.printf("%s %n", cabecalhoRelatorio[i]);
            } else {
                gravarArq.printf("%n");
            }
        }
        // Titles 0 to 7 end with " - " and title 8 ends the row. Slots 9 and 10 each print a line
        // break, closing the title line and leaving one blank line.
        String[] cabecalho = new String[11];
        {
            cabecalho[0] = "Data";
            cabecalho[1] = "Cód. Material";
            cabecalho[2] = "Material";
            cabecalho[3] = "Recebedor";
            cabecalho[4] = "Destino";
            cabecalho[5] = "Unidade";
            cabecalho[6] = "Quantidade";
            cabecalho[7] = "Vl. Unitario";
            cabecalho[8] = "Vl. Total";
        }

        for (int i = 0; i < cabecalho.length; i++) {
            if (i <= 7) {
                gravarArq.printf("%s - ", cabecalho[i]);
            } else if (i == 8) {
                gravarArq.printf("%s", cabecalho[i]);
            } else {
                gravarArq.printf("%n");
            }
        }
        int i = 0;

        Double qtdTotal = new Double(0);
        Double vlTotal = new Double(0);
        // Each row prints on one line with fields separated by " - ". %2f sets a width of 2 with
        // the default six decimals, so 3.5 prints as 3.500000. The material name is trimmed before
        // printing.
        while (qrySql.next()) {
            progress.setProgress(i++);
            Tabela tab = new Tabela();
            tab.setData(Util.parseSqlToBrDate(qrySql.getString("DATA")));
            tab.setRecebedor(qrySql.getString("RECEBEDOR"));
            tab.setDocumento(qrySql.getString("DOCUMENTO"));
            tab.setVl_unitario(qrySql.getDouble("VL_UNITARIO"));
            tab.setQtde(qrySql.getDouble("QTDE"));
            tab.setVl_total(qrySql.getDouble("VL_TOTAL"));
            tab.setCod_material(qrySql.getString("ID_MATERIAL"));
            tab.setNome_material(qrySql.getString("NOME"));
            tab.setUnidade_material(qrySql.getString("UNIDADE"));
            tab.setDestino(qrySql.getString("DESTINO"));

            gravarArq.format("%s - %s - %s - %s - %s - %s - %2f - %2f - %2f %n", tab.getData(), tab.getCod_material(), tab.getNome_material().trim(), tab.getRecebedor(), tab.getDestino(), tab.getUnidade_material(), tab.getQtde(), tab.getVl_unitario(), tab.getVl_total());
            qtdTotal = qtdTotal + tab.getQtde();
            vlTotal = vlTotal + tab.getVl_total();
        }
        // A blank line, then the two sums with %f; a quantity sum of 5.5 prints as 5.500000.
        gravarArq.format("%n");
        gravarArq.format("Quantidade Total Itens : %f %n", qtdTotal);
        gravarArq.format("Valor Total Itens : %f %n", vlTotal);
        } finally {
        // Runs even when writing fails, so the dialog closes and the file is released, while the
        // IOException still reaches the caller.
        progress.dispose();
        if (arq != null) {
            arq.close();
        }
        }
    }

}
