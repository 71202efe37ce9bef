/*
 * Shared machinery of the list reports. The constructor stores the parameters and at once shows a
 * progress dialog, owned by the parent frame or dialog, or by no window. exibirRelatorio calls
 * gerar, which reads the organ's name and BRASAO image and adds footer, user with date, and year.
 * gerar then loads the compiled design named by the subclass from the classpath and fills it with
 * the list from getRelatorio. The result is shown in a viewer or sent to the printer, and the
 * progress dialog is disposed whether that works or fails. Subclasses read rows with consultar and
 * balances with saldo.
 */
package relatorio;

import componente.Acesso;
import componente.Util;

import comum.Funcao;

import eddydata.modelo.janela.DlgProgresso;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.IOException;
import java.io.InputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

/**
 * Common part of RptEstoque, RptGrupo, RptMaterialLista, RptMaterialSaldo and RptOfPendente, done
 * as in the sibling reports: progress dialog from the constructor, organ header parameters, the
 * Tabela beans of getRelatorio filled into /rpt/&lt;design&gt;.jasper, then preview or print.
 */
public abstract class RptLista {

    /** Reads one row of a query. */
    protected interface Linha {
        /**
         * Called once per row, with the cursor on that row; a SQLException it throws is passed on
         * by consultar.
         */
        void ler(ResultSet rs) throws SQLException;
    }

    protected final Acesso acesso;
    protected final String id_orgao;
    protected final int id_exercicio;
    protected final int id_estoque;
    /** Leave out what has no balance in the stock. */
    protected final boolean saldoMaiorZero;
    private final Boolean ver_tela;
    private final String rodape;
    private final String usuario_nome;
    /**
     * Name of the compiled design under /rpt, without the .jasper extension.
     */
    private final String design;
    /**
     * Created and shown in the constructor, so it is visible from construction until
     * exibirRelatorio ends.
     */
    private final DlgProgresso progress;

    protected RptLista(Acesso a, Boolean visualizar, String id_orgao, int id_exercicio, int id_estoque, String rodape,
            String usuario_nome, boolean saldoMaiorZero, Component parent, String design) {
        this.acesso = a;
        this.ver_tela = visualizar;
        this.id_orgao = id_orgao;
        this.id_exercicio = id_exercicio;
        this.id_estoque = id_estoque;
        this.saldoMaiorZero = saldoMaiorZero;
        this.rodape = rodape;
        this.usuario_nome = usuario_nome;
        this.design = design;
        // A Frame owner, a Dialog owner, or none when parent is null or another kind of component.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso((Frame) null);
        }
        progress.getLabel().setText("Preparando relatório...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog straight away, without waiting for the event queue.
        progress.update(progress.getGraphics());
    }

    public abstract List getRelatorio() throws SQLException;

    /** Runs sql with its ? values and hands each row to linha. */
    protected void consultar(String sql, Linha linha, Object... valores) throws SQLException {
        // Statement and result set are both closed on return or on an exception from linha. A
        // nested call from inside linha opens a second statement on the same connection.
        try (PreparedStatement ps = acesso.getConexao().prepareStatement(sql)) {
            // Values bind in order to the ? marks, starting at index 1.
            for (int i = 0; i < valores.length; i++) {
                ps.setObject(i + 1, valores[i]);
            }
            try (ResultSet rs = ps.executeQuery()) {
                while (rs.next()) {
                    linha.ler(rs);
                }
            }
        }
    }

    /** Balance of a material in the stock, as the sibling reports read it. */
    protected double saldo(String id_material) {
        return Funcao.getSaldoMaterial(acesso, id_material, id_estoque, id_exercicio, id_orgao);
    }

    /** Fills the design with the organ header parameters and the beans of getRelatorio. */
    public JasperPrint gerar() throws SQLException, JRException {
        Map parametros = new HashMap();
        consultar("SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = ?", rs -> {
            parametros.put("orgao", rs.getString(1));
            byte[] brasao = rs.getBytes(2);
            // A null image column leaves brasao null instead of building an empty icon.
            parametros.put("brasao", brasao == null ? null : new ImageIcon(brasao).getImage());
        }, id_orgao);
        parametros.put("empresa", rodape);
        // The user name, a dash, then today's date as text from Util.parseSqlToBrDate.
        parametros.put("usuario_data", usuario_nome + " - " + Util.parseSqlToBrDate(new Date()));
        parametros.put("exercicio", String.valueOf(id_exercicio));
        // The try closes the design stream after the fill.
        try (InputStream in = getClass().getResourceAsStream("/rpt/" + design + ".jasper")) {
            return JasperFillManager.fillReport(in, parametros,
                    new JRBeanCollectionDataSource(getRelatorio()));
        } catch (IOException e) {
            // Wrapped so that callers see the report exception type for stream failures too.
            throw new JRException(e);
        }
    }

    public void exibirRelatorio() {
        try {
            JasperPrint impressao = gerar();
            // In preview the progress dialog stays until the final dispose. The viewer is opened
            // with false, so closing it does not exit the application.
            if (ver_tela) {
                new JasperViewer(impressao, false).setVisible(true);
            } else {
                progress.setVisible(false);
                // With false, printReport prints without showing a print dialog.
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        // Reached after success and after failure alike, since the catch does not rethrow.
        progress.dispose();
    }
}
