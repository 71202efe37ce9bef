/*
 * Produces a per-lot stock balance report for one material, either shown in a viewer or sent
 * straight to the printer. The constructor stores the caller's query, material code, stock label
 * and filter flag, and opens a progress dialog at once; exibirRelatorio must be called afterwards,
 * because it is the only place that disposes that dialog. exibirRelatorio gathers header values
 * from the organ and material tables into report parameters. getRelatorio runs the caller's query
 * and turns each row into a Tabela bean whose lot balance is computed separately. The beans then
 * feed the compiled saldo_material template.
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

public class RptRelSaldo{
    /**
     * cmd is the caller's SQL run in getRelatorio; it must return LOTE and VALIDADE columns, which
     * are read by name for each row. estoque only labels the report header, while the balance
     * lookups use Global.id_estoque.
     */
    private String cmd = "", estoque = "", codmaterial = "";
    private Acesso acesso;
    private DlgProgresso progress;
    /**
     * When true the filled report opens in a viewer window; when false it is printed without a
     * print dialog.
     */
    private boolean ver_tela = true;
    /**
     * When true, lots whose computed balance is exactly zero are left out of the list.
     */
    private boolean listasaldo = false;

    public RptRelSaldo(Acesso conexao, Boolean visualizar, String sql, String codmaterial, String estoque, boolean listasaldo, Component parent){
        this.acesso = conexao;
        this.ver_tela = visualizar;
        this.cmd = sql;
        this.codmaterial = codmaterial;
        this.estoque = estoque;
        this.listasaldo = listasaldo;

        // The dialog owner follows the parent's type, so the progress window is attached to a
        // frame or a dialog; any other component, including null, gives an ownerless dialog.
        if (parent instanceof Frame)
            progress = new DlgProgresso((Frame)parent);
        else if (parent instanceof Dialog)
            progress = new DlgProgresso((Dialog)parent, 0, 0);
        else
            progress = new DlgProgresso(null);

        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Painting the dialog right away makes its message visible before the long work below
        // starts on the same thread.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio(){
        String cidade = null, endereco = null, setor = null, estado = null, orgao = null;
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // If the organ row is missing or a read fails, the exception is only logged and the header
        // values stay null, so the report still fills with blank header fields.
        try{
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
        }catch(Exception e){
            System.out.println("Falha ao obter orgao. "+e);
        }finally{
            try{
                qry.getStatement().close();
            }catch(Exception e){
                System.out.println("Falha ao fechar consulta. "+e);
            }
        }

        ImageIcon brasao = new ImageIcon();

        // Without stored image bytes the icon has no image, and the logo parameter is then null.
        if (brasao_bytes != null)
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));

        String usuario_data = Global.Usuario.nome + " - ";
                usuario_data += Util.parseSqlToBrDate(new Date());

        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();

        parametros.put("orgao", orgao);
        parametros.put("estado", estado);
        parametros.put("logo", brasao.getImage());
        parametros.put("empresa", (Global.getRodape()));
        parametros.put("usuario_data", usuario_data);
        parametros.put("estoque", ("Estoque: " + estoque));

        // Material data is joined with the balance row of the stock in Global.id_estoque. A
        // material without a balance row in that stock matches nothing, and the else branch then
        // fills neutral values.
        String sql_mat = " SELECT M.ID_MATERIAL, M.NOME, M.UNIDADE, S.ESTOQUE_MAXIMO, S.ESTOQUE_MINIMO "
                       + " FROM ESTOQUE_MATERIAL M "
                       + " INNER JOIN ESTOQUE_SALDO S ON S.ID_ESTOQUE = " + Global.id_estoque + " AND S.ID_MATERIAL = M.ID_MATERIAL "
                       + " WHERE M.ID_MATERIAL = " + Util.quotarStr(this.codmaterial);
        EddyDataSource.Query qry_mat = acesso.newQuery(sql_mat);

        if (qry_mat.next()){
           // The raw id is masked for display, while the unmasked value is still passed to the
           // overall balance lookup below.
           parametros.put("id_material", Util.mascarar("###.####", qry_mat.getString(1)));
           parametros.put("nome", qry_mat.getString(2));
           parametros.put("unidade", qry_mat.getString(3));
           parametros.put("est_max", qry_mat.getDouble(4));
           parametros.put("est_min", qry_mat.getDouble(5));

           double saldo_geral = Funcao.getSaldoMaterial(acesso, qry_mat.getString(1), Global.id_estoque, Global.exercicio, Global.Orgao.id);
           parametros.put("saldo_geral", saldo_geral);
        }else{
           parametros.put("id_material", "");
           parametros.put("nome", "");
           parametros.put("unidade", "");
           parametros.put("est_max", 0);
           parametros.put("est_min", 0);
           parametros.put("saldo_geral", 0);
        }

           JasperPrint impressao = null;

        try{
            InputStream input = getClass().getResourceAsStream(("/rpt/saldo_material.jasper"));
            try{
                impressao = JasperFillManager.fillReport(input, parametros, ds);
            }finally{
                if (input != null)
                    input.close();
            }

            // The viewer is created so that closing it does not end the application; in the print
            // branch the progress dialog is hidden before the print job runs.
            if (ver_tela){
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            }else{
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        }catch (Exception e){
            // Any failure while loading, filling or showing the template ends here with a message;
            // the dialog is still disposed afterwards.
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", 0);
            System.out.println("Falha ao gerar relatorio. "+e);
        }

        progress.dispose();
    }

    /**
     * The row count sets the progress maximum before iteration. An empty result returns an empty
     * list, giving the template a data source with no records.
     */
    public List getRelatorio(){
          List lista = new ArrayList();
          EddyDataSource.Query qry = acesso.newQuery(cmd);
          progress.setMaxProgress(qry.getRowCount());

          if (qry.getRowCount() == 0){
             return lista;
          }
          
          int i = 0;
          
          while (qry.next()){
              // The lot balance is computed from the constructor's material code and the global
              // stock, exercise and organ, with only the lot taken from the current row.
              double saldo = Funcao.getSaldoMaterialLote(acesso, codmaterial, Global.id_estoque, Global.exercicio, Global.Orgao.id, qry.getString("LOTE"));
          
              if (listasaldo && (saldo == 0))
                 continue;

              // i counts only the rows that are kept, so the bar advances only for lots that reach
              // the list.
              progress.setProgress(i);
              i ++;
             
              Tabela tab = new Tabela();
              
              // An empty VALIDADE is kept as an empty string instead of being passed to the date
              // conversion.
              if (qry.getString("VALIDADE").equals(""))
                 tab.setValidade("");
              else
                 tab.setValidade(Util.parseSqlToBrDate(qry.getString("VALIDADE")));
              
              tab.setLote(qry.getString("LOTE"));
              tab.setSaldo(saldo);
          
              lista.add(tab);
          }
          
          return lista;
    }

    //Classe que permite atribuir os valores as colunas da tabela do relatório
    public class Tabela {
        /**
         * JRBeanCollectionDataSource reads these values through the getters, so the report fields
         * must be named lote, validade and saldo.
         */
        private double saldo;
        private String Lote;
        private String Validade;

        public String getLote(){
            return Lote;
        }

        public void setLote(String Lote){
            this.Lote = Lote;
        }

        public String getValidade(){
            return Validade;
        }

        public void setValidade(String Validade){
            this.Validade = Validade;
        }

        public double getSaldo(){
            return saldo;
        }

        public void setSaldo(double saldo){
            this.saldo = saldo;
        }

    }
}
