/*
 * Builds a stock position report from a caller-supplied SQL query and shows it in a viewer or
 * sends it to the printer. The constructor stores the query and filters and opens a progress
 * dialog straight away. exibirRelatorio reads the organ's name and crest for the header, then
 * calls getRelatorio. getRelatorio turns each query row into a Tabela bean with its balance,
 * average cost and total value, and drops rows according to the balance filter. The progress
 * dialog is shared state: getRelatorio sets its range and advances it per row, and exibirRelatorio
 * disposes it when the report is done or getRelatorio throws a RuntimeException.
 */
package relatorio;

import almoxarifado.Global;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import comum.Funcao;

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

public class RptPosicaoEstoque 
{
    private final Acesso acesso;
    /**
     * Query run by getRelatorio; its rows must expose ID_MATERIAL, NOME, UNIDADE, ESTOQUE_MAXIMO,
     * ESTOQUE_MINIMO, ID_GRUPO and GRUPO, or the column reads in the loop fail.
     */
    private final String cmd;
    /**
     * The value "1" selects the grouped template posicao_grupo.jasper; any other value selects
     * posicao.jasper.
     */
    private final String relatorioGrupo;  
    /**
     * Date string parsed by Util.parseBrStrToDate, shown in the header and used as the cutoff for
     * balances and average cost.
     */
    private String data= "";
    /**
     * An empty string means all lots; a non-empty value switches the balance to the per-lot
     * function and adds the lot to the header.
     */
    private String lote= "";
    private final DlgProgresso progress;
    private boolean ver_tela = true;
    /**
     * When true, rows with a zero balance are dropped too; negative balances are dropped either
     * way.
     */
    private final boolean saldoMaiorZero;
    
    /**
     * The dialog's parent is the component when it is a Frame or Dialog, otherwise none; the
     * dialog is shown before any query runs.
     */
    public RptPosicaoEstoque(Acesso acesso, Boolean visualizar, String sql, boolean saldoMaiorZero, String data, String lote, String relatorioGrupo, Component componente)
    {
        this.acesso = acesso;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.saldoMaiorZero = saldoMaiorZero;
        this.data = data;
        this.lote = lote;
        this.relatorioGrupo = relatorioGrupo;
        
        //Definir janela pai de progresso
        if (componente instanceof Frame) 
            progress = new DlgProgresso((Frame)componente);
        else if (componente instanceof Dialog) 
            progress = new DlgProgresso((Dialog)componente, 0, 0);
        else
            progress = new DlgProgresso((java.awt.Frame)null);
 
        //criar página na frente da principal
        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
        // Only the minimum is known here; getRelatorio sets the maximum once the query's row count
        // is available.
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting through getGraphics draws the label immediately instead of waiting for a later
        // repaint.
        progress.update(progress.getGraphics());
    }
    public void exibirRelatorio()
    {
        String orgao = null;
        String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +  Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        
        byte[] brasao_bytes = null;
        try 
        {
            // Only the first row is read; if it is missing or the read fails, orgao and the crest
            // stay null and the report is still built with those header values empty.
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            
        } catch(Exception e) { System.out.println("Falha ao obter orgao. " + e); } 
        
        finally
        {
            // The statement is closed whether or not the read succeeded, and errors while closing
            // are ignored.
            try { qry.getStatement().close(); } catch(Exception e) { }
        }
        
        // Brasao sql para bytes //
        ImageIcon brasao = new ImageIcon();
        // Without crest bytes the icon has no image, so the "brasao" parameter receives null.
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage((byte[]) brasao_bytes));
        
        String usuario_data = Global.Usuario.nome + " - ";
        // Header stamp: the user name, " - ", then the current date as formatted by
        // Util.parseSqlToBrDate.
        usuario_data = usuario_data + Util.parseSqlToBrDate(new Date());
        
        List lista;
        // If building the rows throws, the progress dialog is disposed before rethrowing so it
        // does not stay on screen.
        try
        {
            lista = getRelatorio();
        }
        catch (RuntimeException e)
        {
            progress.dispose();
            throw e;
        }
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        
        Map<String, Object> parametros = new HashMap();    
        
        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        // The period header gains a "LOTE: <lote>" prefix, five spaces wide, only when a lot
        // filter was given.
        if (lote.length() > 0)
        {
            parametros.put("periodo", "LOTE: " + lote + "     POSIÇÃO ATÉ: " + data);
        }
        
        else
        {
            parametros.put("periodo", "POSIÇÃO ATÉ: " + data);
        }
        
        JasperPrint impressao = null;
        try 
        {
            InputStream input;

            if (relatorioGrupo.equals("1")) 
            {
                input = getClass().getResourceAsStream("/rpt/posicao_grupo.jasper");
            } 
            else 
            {
                input = getClass().getResourceAsStream("/rpt/posicao.jasper");
            }
            
            try
            {
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            }
            finally
            {
                // getResourceAsStream yields null when the template is missing; fillReport then
                // fails and the catch below reports it.
                if (input != null)
                    input.close();
            }

            // Passing false to JasperViewer keeps the application running when the viewer is
            // closed; printReport with false prints without a print dialog.
            if(ver_tela)
            {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } 
            else
            {
                // The dialog is hidden before printing starts.
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }   
        }
        catch (Exception e)
        {
            // Any failure while loading, filling, viewing or printing ends here; execution then
            // continues to the dispose below.
            JOptionPane.showMessageDialog(null,"Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);    
            System.out.println("Falha ao gerar relatorio. " + e);
        }
        progress.dispose();
    }
    /**
     * Returns an empty list before any other lookup when the query has no rows; otherwise it
     * returns one Tabela per row that passes the balance filter, in query order.
     */
    public List getRelatorio()
    {
        List lista = new ArrayList();
        
        EddyDataSource.Query qry = acesso.newQuery(cmd);  
        // The progress value is set before it is incremented, so it runs from 0 to row count minus
        // 1.
        progress.setMaxProgress(qry.getRowCount());
         
        if(qry.getRowCount() == 0)
            return lista;
        
        //Obter dados do estoque
        int i = 0;
        
        // The stock name is looked up once and shared by every row.
        String sql3 = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = " + Global.id_estoque; 
        EddyDataSource.Query qry3 = acesso.newQuery(sql3);
        qry3.next();
        String nome_estoque = qry3.getString("NOME");

        while(qry.next())
        {
            
            progress.setProgress(i);
            i++;
            
            //Data usada para o saldo e o custo medio: dia solicitado acrescido de 1 dia
            String data_custo_medio = Util.parseDateToXML( Util.addDay(Util.parseBrStrToDate(data), 1) );
            double saldo;
            
            // With a lot, the balance comes from the per-lot function using data itself. Without
            // one, it comes from getSaldoMaterialValor using the quoted next-day cutoff.
            if(lote.length() > 0)
            {
                saldo = Funcao.getSaldoMaterialLoteData(acesso, qry.getString("ID_MATERIAL"), Global.id_estoque, Global.exercicio, Global.Orgao.id, this.data, this.lote);
            }
            else
            {
                saldo = Funcao.getSaldoMaterialValor(acesso, Global.id_estoque, qry.getString("ID_MATERIAL"), Global.exercicio, Global.Orgao.id, Util.quotarStr(data_custo_medio), false);
            }
            // Example: a balance of 0 is kept when saldoMaiorZero is false and skipped when it is
            // true; -2 is always skipped.
            if( (saldoMaiorZero && saldo <= 0) || saldo < 0)
                continue;
            else
            {
                Tabela tab = new Tabela();
                // ID_MATERIAL is reformatted with the "###.####" mask before display.
                tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
                tab.setNome(qry.getString("NOME"));
                tab.setUnidade(qry.getString("UNIDADE"));
                tab.setEstoque_maximo(qry.getDouble("ESTOQUE_MAXIMO"));
                tab.setEstoque_minimo(qry.getDouble("ESTOQUE_MINIMO"));
                // Group label joins ID_GRUPO and GRUPO as "id - name".
                tab.setGrupo(qry.getString("ID_GRUPO") + " - " + qry.getString("GRUPO"));
                tab.setSaldo(saldo);
                tab.setEstoque(nome_estoque);
                
                //CALCULO DO CUSTO MEDIO BASEADO NA DATA
                double custo_medio = Global.custoMedioPonderado? 
                    //CUSTO MEDIO PONDERADO
                    Funcao.getCustoMedioPonderadoMaterial(acesso, qry.getString("ID_MATERIAL"), data, Global.Orgao.id, Global.id_estoque, false)
                    :
                    //CUSTO MEDIO FIXO
                    Funcao.getCustoMedioMaterial(acesso, qry.getString("ID_MATERIAL"), data_custo_medio, Global.Orgao.id, false, false);

                tab.setCusto_medio(custo_medio);
                // Example: a balance of 12 at an average cost of 3.5 gives a total value of 42.0.
                tab.setVl_total(saldo * custo_medio);
                lista.add(tab);
            }
        }
        return lista;
    }
    /**
     * Row bean read by JRBeanCollectionDataSource through its getters, so each property name must
     * match a field name in the report template.
     */
    public class Tabela
    {
        private String id_material;
        private String nome;
        private String unidade;
        private Double estoque_maximo;
        private Double estoque_minimo;
        private Double saldo;
        private Double custo_medio;
        private Double vl_total;
        private String Estoque;
        private String grupo;

        public Tabela()
        {
            
        }
        
        public String getId_material()
        {
            return id_material;
        }

        public void setId_material(String id_material)
        {
            this.id_material = id_material;
        }

        public String getNome()
        {
            return nome;
        }

        public void setNome(String nome)
        {
            this.nome = nome;
        }

        public String getUnidade()
        {
            return unidade;
        }

        public void setUnidade(String unidade)
        {
            this.unidade = unidade;
        }

        public double getEstoque_maximo()
        {
            return estoque_maximo;
        }

        public void setEstoque_maximo(Double estoque_maximo)
        {
            this.estoque_maximo = estoque_maximo;
        }

        public double getEstoque_minimo()
        {
            return estoque_minimo;
        }

        public void setEstoque_minimo(Double estoque_minimo)
        {
            this.estoque_minimo = estoque_minimo;
        }

        public double getSaldo()
        {
            return saldo;
        }

        public void setSaldo(Double saldo)
        {
            this.saldo = saldo;
        }

        public double getCusto_medio()
        {
            return custo_medio;
        }

        public void setCusto_medio(Double custo_medio)
        {
            this.custo_medio = custo_medio;
        }

        public double getVl_total()
        {
            return vl_total;
        }

        public void setVl_total(Double vl_total)
        {
            this.vl_total = vl_total;
        }

        public String getEstoque()
        {
            return Estoque;
        }

        public void setEstoque(String Estoque)
        {
            this.Estoque = Estoque;
        }

        public String getGrupo() 
        {
            return grupo;
        }
        public void setGrupo(String grupo)
        {
            this.grupo = grupo;
        }
    }
}
