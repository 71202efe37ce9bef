/*
 * Builds an incoming-materials report from a caller-supplied SQL query, as a plain text file, a
 * semicolon-separated file, an Excel sheet through JExcelAPI, or a JasperReports print shown in a
 * viewer or sent to the printer. The constructor stores the query and header texts and shows a
 * progress dialog at once. Each export method runs the query, reads the organization's name, coat
 * of arms, city and state from CONTABIL_ORGAO, turns each row into a Tabela bean while advancing
 * the progress bar, and disposes the shared dialog when it finishes or finds no rows.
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
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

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
import jxl.write.WriteException;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Holds the query and header texts for one report run; the export methods leave these fields
 * unchanged, except unidade_material, which getRelatorio fills.
 */
public class RptEntraMaterial {

    private Acesso acesso;
    /**
     * SQL run by every export; the row loops read its columns by name (DATA, RECEBEDOR, DOCUMENTO,
     * FORNECEDOR, VL_UNITARIO, QTDE, VL_TOTAL, ID_MATERIAL, NOME, UNIDADE), so the query must
     * return them under these names.
     */
    private String cmd = "";
    /**
     * Free text printed after the 'Período:' and 'Material:' labels in the file outputs and passed
     * to Jasper as the 'periodo' and 'material' parameters.
     */
    private String periodo = "";
    private String material = "";    
    /**
     * Created and shown by the constructor; each export method disposes it at its end or on its
     * early return for zero rows.
     */
    private DlgProgresso progress;
    /**
     * Read only by exibirRelatorio: true opens the Jasper viewer, false sends the report straight
     * to the printer.
     */
    private Boolean ver_tela = true;
    private String formatoRelatorio = null;
    /**
     * Destination file for the text, CSV and Excel exports; an existing file at this path is
     * replaced.
     */
    private String caminhoRelatorio = null;
    /**
     * Null until getRelatorio runs; afterwards it holds the UNIDADE of the last row read and is
     * passed to Jasper as the 'unidade' parameter.
     */
    private String unidade_material = null;

    /**
     * The parent's type picks the DlgProgresso constructor: a Frame or Dialog becomes the owner,
     * anything else (including null) gives an ownerless dialog. The dialog is visible before the
     * constructor returns.
     */
    public RptEntraMaterial(Acesso a, Boolean visualizar, String sql, String periodo, String material, Component parent, String formatoRelatorio, String caminhoRelatorio) {

        acesso = a;
        ver_tela = visualizar;
        this.cmd = sql;
        this.periodo = periodo;
        this.material = material;
        this.formatoRelatorio = formatoRelatorio;
        this.caminhoRelatorio = caminhoRelatorio;        

        // Objeto de progresso
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }

        // Informa a tarefa a realizar
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog right away through its own Graphics instead of waiting for a queued
        // repaint.
        progress.update(progress.getGraphics());

    }

    /**
     * Writes the text report: six header lines, three blank lines, a column header joined by ' -
     * ', one line per row and two total lines. With zero rows it shows a message and returns
     * before any file is opened.
     */
    public void exibirRelatorioTxt() throws IOException {
      
        EddyDataSource.Query qrySql = acesso.newQuery(cmd);
        // The row count sets the progress maximum; the loop below passes 0 up to count-1 to
        // setProgress, one step per row.
        progress.setMaxProgress(qrySql.getRowCount());
        
        if (qrySql.getRowCount() == 0) {
            Util.mensagemInformacao("O documento não cotém páginas!");
            progress.dispose();
            return;
        }
        
        // The finally block closes the file and disposes the dialog even when a query or write
        // fails.
        FileWriter arq = null;
        try {
        arq = new FileWriter(caminhoRelatorio);
        PrintWriter gravarArq = new PrintWriter(arq);
        
        // Obtém órgão
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        // Header values come from the CONTABIL_ORGAO row whose ID_ORGAO is Global.Orgao.id, quoted
        // through Util.quotarStr. Any exception in the reads below, for instance from an absent
        // row or a null CIDADE reaching trim, is only logged; the values not yet read stay null
        // and the report is still written.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3).trim();
            estado = qry.getString(4);
            endereco = qry.getString(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            // Closing the statement also closes its ResultSet under JDBC rules; failures on close
            // are ignored.
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // User name, then ' - ', then today's date as formatted by Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        
        
        // Cria o cabeçalho para o relatorio.
        String[] cabecalhoRelatorio = new String[9];
        cabecalhoRelatorio[0] = orgao;
        cabecalhoRelatorio[1] = cidade;
        cabecalhoRelatorio[2] = estado;
        cabecalhoRelatorio[3] = "Período: " + periodo;
        cabecalhoRelatorio[4] = "Material: " + material;        
        cabecalhoRelatorio[5] = "Usuário: " + usuario_data;
        
        for (int i = 0; i < cabecalhoRelatorio.length; i++) {
            if (i <= 5) {
                gravarArq.printf("%s %n", cabecalhoRelatorio[i]);
            } else {
                gravarArq.printf("%n");
            }
        }
        
         // Cria o cabeçalho para a tabela.
        String[] cabecalho = new String[11];
        cabecalho[0] = "Data";
        cabecalho[1] = "Cód. Material";
        cabecalho[2] = "Material";
        cabecalho[3] = "Recebedor";
        cabecalho[4] = "Fornecedor";
        cabecalho[5] = "Unidade";
        cabecalho[6] = "Quantidade";
        cabecalho[7] = "Vl. Unitario";
        cabecalho[8] = "Vl. Total";
        
        for (int i = 0; i < cabecalho.length; i++) {
            if (i <= 7) {
                gravarArq.printf("%s - ", cabecalho[i]);
            } else {
                if (i == 8) {
                    gravarArq.printf("%s", cabecalho[i]);
                } else {
                    gravarArq.printf("%n");
                }
            }
        }

        // i feeds the progress bar. The two totals add up QTDE and VL_TOTAL over all rows.
        int i = 0;
        Double qtdTotal = 0.00;
        Double vlTotal = 0.00;
        
        while (qrySql.next()) {
            
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            tab.setData(Util.parseSqlToBrDate(qrySql.getString("DATA")));
            tab.setRecebedor(qrySql.getString("RECEBEDOR"));
            tab.setDocumento(qrySql.getString("DOCUMENTO"));
            tab.setFornecedor(qrySql.getString("FORNECEDOR"));
            tab.setVl_unitario(qrySql.getDouble("VL_UNITARIO"));
            tab.setQtde(qrySql.getDouble("QTDE"));
            tab.setVl_total(qrySql.getDouble("VL_TOTAL"));
            tab.setCod_material(qrySql.getString("ID_MATERIAL"));
            tab.setNome_material(qrySql.getString("NOME"));
            tab.setUnidade_material(qrySql.getString("UNIDADE"));
            
            // Fields are joined by ' - ' as in the header. '%2f' means minimum width 2 with the
            // default six decimals, so a quantity of 3.5 prints as '3.500000'.
            gravarArq.format("%s - %s - %s - %s - %s - %s - %2f - %2f - %2f %n", tab.getData(), tab.getCod_material(),
                    tab.getNome_material().trim(), tab.getRecebedor(), tab.getFornecedor(), tab.getUnidade_material(),
                    tab.getQtde(), tab.getVl_unitario(), tab.getVl_total());
            
            qtdTotal += tab.getQtde();
            vlTotal += tab.getVl_total();
        }
        
        gravarArq.format("%n");
        // %f also gives six decimals: totals of 10 and 1234.5 print as '10.000000' and
        // '1234.500000'.
        gravarArq.format("Quantidade Total Itens : %f %n", qtdTotal);
        gravarArq.format("Valor Total Itens : %f %n", vlTotal);
        
        } finally {
            progress.dispose();
            if (arq != null) {
                arq.close();
            }
        }
        
    }
    
    /**
     * Writes the same report as semicolon-separated text. The organization is read before the file
     * is opened, and on zero rows the dialog is disposed before the message is shown, so no file
     * is created.
     */
    public void exibirRelatorioCsv() throws IOException {

        EddyDataSource.Query qrySql = acesso.newQuery(cmd);
        progress.setMaxProgress(qrySql.getRowCount());

        if (qrySql.getRowCount() == 0) {
            progress.dispose();
            
            Util.mensagemInformacao("O documento não cotém páginas!");
            return;
            
        }

        // Obtém órgão
        
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3).trim();
            estado = qry.getString(4);
            endereco = qry.getString(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

         // Cria o cabeçalho para o relatorio.
        String[] cabecalhoRelatorio = new String[8];
        cabecalhoRelatorio[0] = orgao;
        cabecalhoRelatorio[1] = cidade;
        cabecalhoRelatorio[2] = estado;
        cabecalhoRelatorio[3] = "Período: " + periodo;
        cabecalhoRelatorio[4] = "Material: " + material;        
        cabecalhoRelatorio[5] = "Usuário: " + usuario_data;
        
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
       
        // Cria o cabeçalho para a tabela.
        String[] cabecalho = new String[11];
        cabecalho[0] = "Data";
        cabecalho[1] = "Cód. Material";
        cabecalho[2] = "Material";
        cabecalho[3] = "Recebedor";
        cabecalho[4] = "Fornecedor";
        cabecalho[5] = "Unidade";
        cabecalho[6] = "Quantidade";
        cabecalho[7] = "Vl. Unitario";
        cabecalho[8] = "Vl. Total";
        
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
        Double qtdTotal = 0.00;
        Double vlTotal = 0.00;
        
        while (qrySql.next()) {
            
            progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();

            tab.setData(Util.parseSqlToBrDate(qrySql.getString("DATA")));
            tab.setRecebedor(qrySql.getString("RECEBEDOR"));
            tab.setDocumento(qrySql.getString("DOCUMENTO"));
            tab.setFornecedor(qrySql.getString("FORNECEDOR"));
            tab.setVl_unitario(qrySql.getDouble("VL_UNITARIO"));
            tab.setQtde(qrySql.getDouble("QTDE"));
            tab.setVl_total(qrySql.getDouble("VL_TOTAL"));
            tab.setCod_material(qrySql.getString("ID_MATERIAL"));
            tab.setNome_material(qrySql.getString("NOME"));
            tab.setUnidade_material(qrySql.getString("UNIDADE"));

            // Each data row has nine fields in title order, each followed by ';', and ends with a
            // line break.
            writer.append(tab.getData());
            writer.append(';');
            writer.append(tab.getCod_material());
            writer.append(';');
            writer.append(tab.getNome_material());
            writer.append(';');
            writer.append(tab.getRecebedor());
            writer.append(';');
            writer.append(tab.getFornecedor());
            writer.append(';');
            writer.append(tab.getUnidade_material());
            writer.append(';');
            // Numbers are turned into text by Util.extrairStr, so their decimal format is the one
            // that helper produces.
            writer.append(Util.extrairStr(tab.getQtde()));
            writer.append(';');
            
            qtdTotal += tab.getQtde();
            
            writer.append(Util.extrairStr(tab.getVl_unitario()));
            writer.append(';');
            writer.append(Util.extrairStr(tab.getVl_total()));
            writer.append(';');
            writer.append('\n');            
            
            vlTotal += tab.getVl_total();
        }
        
        // Totals line of nine fields, each ending with ';' and with no final line break. Only
        // field 6, under Quantidade, and field 8, under Vl. Total, carry text. Concatenation uses
        // Double.toString, so a sum of 12.5 appears as 'Qtd. Total: 12.5'.
        for (int y = 0; y < 9; y++) {
            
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
        writer.flush();
        } finally {
        // Runs whether or not a write failed: the dialog is disposed and the file closed.
        progress.dispose();
        if (writer != null) {
            writer.close();
        }
        }
        
    }

    /**
     * Builds a one-sheet .xls workbook at caminhoRelatorio. Rows 0 to 5 hold the header across
     * nine formatted columns, row 6 stays empty, row 7 holds the column titles, data starts at row
     * 8, and a totals row follows the last data row. IO and write errors show a modal message, and
     * the dialog is disposed only after that message is closed.
     */
    public void exibirRelatorioExcel() {

        EddyDataSource.Query qrySql = acesso.newQuery(cmd);
        progress.setMaxProgress(qrySql.getRowCount());

        if (qrySql.getRowCount() == 0) {
            progress.dispose();
            
            Util.mensagemInformacao("O documento não cotém páginas!");
            return;
            
        }
        
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        try {
            // The inner try makes sure the workbook is closed even if adding cells fails; write()
            // has to run before close for the cells to reach the file.
            WritableWorkbook planilha = Workbook.createWorkbook(new File(caminhoRelatorio));
            try {
            WritableSheet aba = planilha.createSheet("Entrada de Materiais", 0);

            // Obtém o brasao
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                    + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            ResultSet qry = acesso.getQuery(sql);
            
            byte[] brasao_bytes = null;
            try {
                qry.next();
                orgao = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                cidade = qry.getString(3).trim();
                estado = qry.getString(4);
                endereco = qry.getString(5);

            } catch (Exception e) {
                System.out.println("Falha ao obter orgao. " + e);
            } finally {
                try {
                    qry.getStatement().close();
                } catch (Exception e) {
                }
            }

            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());
            
            // One shared format, black Arial 12 centred on an ice-blue background, is used for
            // every header, title and totals cell. Data cells keep the default format.
            Colour bckcolor = Colour.ICE_BLUE;
            WritableCellFormat cellFormat = new WritableCellFormat();
            cellFormat.setBackground(bckcolor);
            cellFormat.setAlignment(Alignment.CENTRE);

            WritableFont fonte = new WritableFont(WritableFont.ARIAL);
            fonte.setColour(Colour.BLACK);
            fonte.setPointSize(12);
            cellFormat.setFont(fonte);

            // Cria o cabeçalho para o relatorio.
            String[] cabecalhoRelatorio = new String[9];
            cabecalhoRelatorio[0] = orgao;
            cabecalhoRelatorio[1] = cidade;
            cabecalhoRelatorio[2] = estado;
            cabecalhoRelatorio[3] = "Período: " + periodo;
            cabecalhoRelatorio[4] = "Material: " + material;           
            cabecalhoRelatorio[5] = "Usuário: " + usuario_data;

            // Each of the six header rows writes all nine columns so the blue background covers
            // the whole row. Only one cell per row holds text: organization, city and state in
            // column 3 of rows 0 to 2, then period, material and user in column 1 of rows 3 to 5.
            // Each call sets the column width to 65 characters.
            int linha = 0;
            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                
                Label label = new Label(i, linha, (i == 3 ? cabecalhoRelatorio[0] : ""));
                aba.setColumnView(i, 65);
                aba.addCell(label);
                // The cell just added is fetched back so the shared format can be applied to it.
                WritableCell cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 1;
            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                
                Label label = new Label(i, linha, (i == 3 ? cabecalhoRelatorio[1] : ""));
                aba.setColumnView(i, 65);
                aba.addCell(label);
                WritableCell cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 2;
            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                
                Label label = new Label(i, linha, (i == 3 ? cabecalhoRelatorio[2] : ""));
                aba.setColumnView(i, 65);
                aba.addCell(label);
                WritableCell cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 3;
            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                
                Label label = new Label(i, linha, (i == 1 ? cabecalhoRelatorio[3] : ""));
                aba.setColumnView(i, 65);
                aba.addCell(label);
                WritableCell cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            linha = 4;
            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                
                Label label = new Label(i, linha, (i == 1 ? cabecalhoRelatorio[4] : ""));
                aba.setColumnView(i, 65);
                aba.addCell(label);
                WritableCell cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }
          
            linha = 5;
            for (int i = 0; i < cabecalhoRelatorio.length; i++) {
                
                Label label = new Label(i, linha, (i == 1 ? cabecalhoRelatorio[5] : ""));
                aba.setColumnView(i, 65);
                aba.addCell(label);
                WritableCell cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            // Adiciona Logo
            WritableImage image = new WritableImage(0, 0, 1, 6, brasao_bytes);
            if (brasao_bytes != null) aba.addImage(image);

            // Cria o cabeçalho para a planilha.
            String[] cabecalho = new String[9];
            
            cabecalho[0] = "Data";
            cabecalho[1] = "Cód. Material";
            cabecalho[2] = "Material";
            cabecalho[3] = "Recebedor";
            cabecalho[4] = "Fornecedor";
            cabecalho[5] = "Unidade";
            cabecalho[6] = "Quantidade";
            cabecalho[7] = "Vl. Unitario";
            cabecalho[8] = "Vl. Total";

            // Column titles go in row 7, leaving row 6 empty between the header block and the
            // table.
            linha = 7;
            for (int i = 0; i < cabecalho.length; i++) {
                Label label = new Label(i, linha, cabecalho[i]);
                aba.setColumnView(i, 65);
                aba.addCell(label);
                WritableCell cell = aba.getWritableCell(i, linha);
                cell.setCellFormat(cellFormat);
            }

            // linha is the next free row. It starts at 8 and moves down once per result row, so
            // the totals row sits right under the data. Example: three result rows fill rows 8, 9
            // and 10, and the totals go in row 11.
            linha = 8;
            int i = 0;
            
            Double qtdTotal = 0.00;
            Double vlTotal = 0.00;

            while (qrySql.next()) {
                
                progress.setProgress(i);
                i++;

                Tabela tab = new Tabela();

                tab.setData(Util.parseSqlToBrDate(qrySql.getString("DATA")));
                tab.setRecebedor(qrySql.getString("RECEBEDOR"));
                tab.setDocumento(qrySql.getString("DOCUMENTO"));
                tab.setFornecedor(qrySql.getString("FORNECEDOR"));
                tab.setVl_unitario(qrySql.getDouble("VL_UNITARIO"));
                tab.setQtde(qrySql.getDouble("QTDE"));
                tab.setVl_total(qrySql.getDouble("VL_TOTAL"));
                tab.setCod_material(qrySql.getString("ID_MATERIAL"));
                tab.setNome_material(qrySql.getString("NOME"));
                tab.setUnidade_material(qrySql.getString("UNIDADE"));

                Label label = new Label(0, linha, tab.getData());
                aba.addCell(label);

                label = new Label(1, linha, tab.getCod_material());
                aba.addCell(label);

                label = new Label(2, linha, tab.getNome_material());
                aba.addCell(label);

                label = new Label(3, linha, tab.getRecebedor());
                aba.addCell(label);

                label = new Label(4, linha, tab.getFornecedor());
                aba.addCell(label);

                label = new Label(5, linha, tab.getUnidade_material());
                aba.addCell(label);

                // Quantity, unit value and total are written as numeric cells, while the totals
                // row below holds its sums inside text labels.
                jxl.write.Number number = new jxl.write.Number(6, linha, tab.getQtde());
                aba.addCell(number);
                
                qtdTotal += tab.getQtde();

                number = new jxl.write.Number(7, linha, tab.getVl_unitario());
                aba.addCell(number);

                number = new jxl.write.Number(8, linha, tab.getVl_total());
                aba.addCell(number);

                vlTotal += tab.getVl_total();
                
                linha += 1;
            }

            // Totals row of nine formatted cells. Text appears only in column 6 (quantity) and
            // column 8 (total value), as the label plus Double.toString of the sum.
            for (int y = 0; y < 9; y++) {
                
                String valor = "";
                
                if (y == 6) {
                    valor = "Qtd. Total: " + qtdTotal;
                }
                
                if (y == 8) {
                    valor = "Vl. Total: " + vlTotal;
                }

                Label label = new Label(y, linha, valor);
                aba.setColumnView(y, 65);
                aba.addCell(label);
                WritableCell cell = aba.getWritableCell(y, linha);
                cell.setCellFormat(cellFormat);

            }

            planilha.write();
            } finally {
            planilha.close();
            }

        } catch (IOException | WriteException e) {
            // Write errors are logged and reported to the user; the file may be
            // incomplete.
            System.err.println("Error message: " + e.getMessage());
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
        }
        progress.dispose();

    }

    /**
     * Fills the compiled /rpt/entramaterial.jasper with the beans from getRelatorio and the header
     * values as parameters, then shows or prints it according to ver_tela. There is no zero-row
     * check here: an empty query gives an empty bean list, which is passed to Jasper as it is.
     */
    public void exibirRelatorio() {
        
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;        

        // Obtém órgão
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO "
                + "FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        
        try {
            
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            // Unlike the file exports, this path does not trim the city.
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);

        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                qry.getStatement().close();
            } catch (Exception e) {
            }
        }

        // A default ImageIcon holds no image, so when BRASAO is null the 'brasao' parameter is
        // null.
        ImageIcon brasao = new ImageIcon();
        
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().
                    createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());
        // getRelatorio must run before the parameter map is built, because it is what sets
        // unidade_material for the 'unidade' parameter. It also advances the progress bar.
        List lista = getRelatorio();
        
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        // Jasper matches these keys by name against the parameters declared in the compiled
        // report.
        Map parametros = new HashMap();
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
            // The stream is closed in its own finally whether filling succeeds or not. Any
            // exception from loading, filling, viewing or printing reaches the outer catch, which
            // shows an error and logs it.
            InputStream input = getClass().getResourceAsStream("/rpt/entramaterial.jasper");
            try {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            } finally {
                if (input != null) {
                    input.close();
                }
            }
            
            
            // The viewer is opened with exit-on-close false, so closing it does not end the
            // application. Otherwise the dialog is hidden first, and printReport with false prints
            // to the default printer without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                
                JasperPrintManager.printReport(impressao, false);

            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Runs on success and on failure, since the catch above takes every Exception.
        progress.dispose();
    }

    /**
     * Runs cmd and returns one Tabela per row holding date, receiver, document, supplier, unit
     * value, quantity and total; material code, name and unit are not set on these beans. It
     * returns an empty list for zero rows and does not dispose the dialog, which is left to the
     * caller.
     */
    public List getRelatorio() {
        List lista = new ArrayList();
        EddyDataSource.Query qry = acesso.newQuery(this.cmd);
        progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0) {
            return lista;
        } else {

            int i = 0;

            while (qry.next()) {
                
                progress.setProgress(i);
                i++;

                Tabela tab = new Tabela();

                tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
                tab.setRecebedor(qry.getString("RECEBEDOR"));
                tab.setDocumento(qry.getString("DOCUMENTO"));
                tab.setFornecedor(qry.getString("FORNECEDOR"));
                tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
                tab.setQtde(qry.getDouble("QTDE"));
                tab.setVl_total(qry.getDouble("VL_TOTAL"));  
                
                // Overwritten on every row, so after the loop it holds the UNIDADE of the last
                // row.
                this.unidade_material = qry.getString("UNIDADE");
                
                lista.add(tab);
            }
        }
        return lista;
    }

    // Classe auxiliar para armazenar beans para o relatório...
    public class Tabela {

        /**
         * JRBeanCollectionDataSource reads these values through the getters below, so field names
         * in the .jasper file must match the getter-derived property names. data holds text
         * already converted by Util.parseSqlToBrDate, not a Date.
         */
        private String data;
        private double vl_unitario;
        private String recebedor;
        private String fornecedor;
        private double qtde;
        private String documento;
        private double vl_total;
        private String cod_material;
        private String nome_material;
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

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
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
}
