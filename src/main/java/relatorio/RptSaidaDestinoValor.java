/*
 * Builds and shows or prints a report of the total value of stock issues per destination. The
 * constructor stores the caller's query, stock id and period, and opens a progress dialog owned by
 * the given parent. exibirRelatorio gathers header data (organisation, crest, stock label,
 * period), calls getRelatorio to turn each query row into a Tabela bean, fills the template, and
 * then views or prints it. The progress dialog is disposed at the end of exibirRelatorio.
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

// valor total das saidas por destino
public class RptSaidaDestinoValor
{
    private Acesso acesso;
    private DlgProgresso progress;
    private Boolean ver_tela = true;
    /**
     * The caller's query, which must return the columns DESTINO and VALOR.
     */
    private String sql = "";
    /**
     * Stock id, used only to look up the stock label for the header.
     */
    private String estoque = "";
    private String periodo = "";

    /**
     * The dialog owner follows the parent's type: a Frame or a Dialog owns the dialog; any other
     * component, or null, gives an unowned dialog.
     */
    public RptSaidaDestinoValor(Acesso acesso, Boolean visualizar, String sql, String estoque, String periodo, Component parent)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.sql = sql;
        this.estoque = estoque;
        this.periodo = periodo;

        if (parent instanceof Frame)
            this.progress = new DlgProgresso((Frame) parent);
        else if (parent instanceof Dialog)
            this.progress = new DlgProgresso((Dialog) parent, 0,0);
        else
            this.progress = new DlgProgresso(null);

        this.progress.getLabel().setText("Preparando relatório...");
        this.progress.setMinProgress(0);
        this.progress.setVisible(true);
        this.progress.update(this.progress.getGraphics());
    }

    public void exibirRelatorio()
    {
        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;

        // City, state and address are read into locals, but only orgao and the crest reach the
        // report parameters.
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = this.acesso.getQuery(sql);
        byte[] brasao_bytes = null;
        try
        {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        }
        catch (Exception e)
        {
            System.out.println("Falha ao obter orgao. " + e);
        }
        finally
        {
            // Closes the result set first and then its statement. A failure here is only logged
            // and does not stop the report.
            try
            {
                Statement st = qry.getStatement();
                qry.close();
                if (st != null)
                    st.close();
            }
            catch (Exception e)
            {
                System.out.println("Falha ao fechar consulta do orgao. " + e);
            }
        }

        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null)
        {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
        }

        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());

        // The label joins id and name in SQL. Stock 3 named "Central" gives "3 - Central", passed
        // as the "estoque" parameter.
        String sql_estoque = "SELECT ID_ESTOQUE||' - '||NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Util.quotarStr(this.estoque);
        EddyDataSource.Query qry_estoque = this.acesso.newQuery(sql_estoque);
        qry_estoque.next();

        // The period text is prefixed here, so the template receives, for example, "Período:
        // 01/2024 a 03/2024" from the caller's string.
        String nome_periodo = "Período: " + this.periodo;

        List lista = this.getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);

        Map parametros = new HashMap();
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("estoque", qry_estoque.getString(1));
        parametros.put("periodo", nome_periodo);


        JasperPrint impressao = null;
        InputStream input = null;
        try
        {
            input = this.getClass().getResourceAsStream("/rpt/saidadestinoqtde.jasper");
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if (ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }
            else
            {
                // Hidden before printing so the dialog does not stay on screen while the printer
                // job runs.
                this.progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }
        catch (Exception e)
        {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        finally
        {
            try
            {
                if (input != null)
                    input.close();
            }
            catch (Exception e)
            {
                System.out.println("Falha ao fechar modelo do relatorio. " + e);
            }
        }

        // Runs after success and after a caught failure, closing the dialog opened in the
        // constructor.
        this.progress.dispose();
    }

    /**
     * Sets the progress range to the row count and returns one bean per row, in query order. It
     * returns an empty list when there are no rows.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        EddyDataSource.Query qry = this.acesso.newQuery(this.sql);

        this.progress.setMaxProgress(qry.getRowCount());

        if (qry.getRowCount() == 0)
            return lista;


        int i = 0;
        while(qry.next())
        {
            this.progress.setProgress(i);
            i++;

            Tabela tab = new Tabela();
            tab.setDestino(qry.getString("DESTINO"));
            tab.setValor(qry.getDouble("VALOR"));
            lista.add(tab);
        }
        return lista;
    }

    /**
     * Report row read by JRBeanCollectionDataSource through getDestino and getValor, matching the
     * template fields destino and valor.
     */
    public class Tabela
    {
        private String destino;
        private double valor;

        public Tabela()
        {
        }

        public String getDestino() {
            return destino;
        }

        public void setDestino(String destino) {
            this.destino = destino;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

    }
}
