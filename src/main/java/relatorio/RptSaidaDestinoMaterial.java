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

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;
import net.sf.jasperreports.view.JasperViewer;

public class RptSaidaDestinoMaterial {

     private Acesso acesso;
     /**
      * Full SQL run by getRelatorio; its rows must carry the columns read there: ID_DESTINO,
      * DESTINO, DATA, QUANTIDADE, VL_TOTAL, VL_UNITARIO, DOCUMENTO, RECEBEDOR, MATERIAL, UNIDADE,
      * ID_MATERIAL, ID_GRUPO and GRUPO.
      */
     private String cmd = "";
     /**
      * Appended right after the joins in both unit-total queries, so it must start with WHERE and
      * hold at least one condition for the appended AND to parse. It must also end in a space,
      * because "GROUP BY 1" and the later "AND UNIDADE" pieces are glued on with no leading space.
      */
     private String where = "";
     /**
      * Passed through unchanged as the "periodo" report parameter; it is never parsed here.
      */
     private String periodo = "";
     private DlgProgresso progress;
     /**
      * True opens a JasperViewer window; false hides the progress dialog and prints without a
      * print dialog.
      */
     private Boolean ver_tela = true;
     /**
      * Selects the compiled template in exibirRelatorio: true loads
      * saidadestinomaterialTodosGrupos.jasper, false loads saidadestinomaterial.jasper.
      */
     private Boolean todosGrupos = true;

     /**
      * Stores the report inputs and shows the progress dialog before any query runs, so the user
      * sees it while exibirRelatorio and getRelatorio do their work.
      */
     public RptSaidaDestinoMaterial(Acesso acesso, Boolean visualizar,  String sql, String tipo, String where, String periodo, Component parent) {
          this.acesso = acesso;
          this.ver_tela = visualizar;
          this.cmd = sql;
          this.where = where;
          this.periodo = periodo;

          // The dialog's owner follows the parent's type; a null parent or any other kind of
          // component falls through to the ownerless form.
          if (parent instanceof Frame) {
             this.progress = new DlgProgresso((Frame) parent);
          }
          else if (parent instanceof Dialog) {
             this.progress = new DlgProgresso((Dialog) parent, 0, 0);
          }
          else {
             this.progress = new DlgProgresso(null);
          }
          this.progress.getLabel().setText("Preparando relatório...");
          this.progress.setMinProgress(0);
          this.progress.setVisible(true);
          // Paints the dialog immediately with its own Graphics instead of waiting for a later
          // repaint, so the label is visible before the long-running work starts.
          this.progress.update(this.progress.getGraphics());
     }

     /**
      * Runs the whole report: header lookup, row list, unit totals, template fill, then display or
      * print. Exceptions from filling or printing are caught and reported, so control always
      * reaches the final dispose of the progress dialog.
      */
     public void exibirRelatorio()
     {
        // Stays null if the organ lookup fails, and the report then gets a null "orgao" parameter.
        String orgao = null;
        /** Variaveis para Totais**/
        String un1 = "";
        String un2 = "";
        String un3 = "";
        String un4 = "";
        String un5 = "";
        String un6 = "";
        String un7 = "";
        String un8 = "";
        String un9 = "";
        String un10 = "";
        String un11 = "";
        String un12 = "";
        String un13 = "";
        String un14 = "";
        String un15 = "";
        String un16 = "";
        String un17 = "";
        String un18 = "";
        String un19 = "";
        String un20 = "";
        /* Query para a query do cabecalho */
        String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO" +
                     " FROM CONTABIL_ORGAO" +
                     " WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
        // Looks up the header row for the current organ in Global.Orgao.id; only NOME and BRASAO
        // are read, the other selected columns are ignored.
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        try {
           // The result of next() is not checked; if no row comes back, the reads below fail, the
           // error is only logged, and orgao and the coat of arms stay null.
           qry.next();

           orgao = qry.getString(1);
           brasao_bytes = qry.getBytes(2);
        }
        catch (Exception e) {
           System.out.println("Falha ao obter orgao. " + e);
        }
        finally {
           try {
              // The statement is taken before the result set is closed, so both can be released;
              // any failure while closing is logged and otherwise ignored.
              java.sql.Statement st = qry.getStatement();
              qry.close();
              if (st != null)
                 st.close();
           }
           catch (Exception e) {
              System.out.println("Falha ao fechar consulta do orgao. " + e);
           }
        }

        // Starts with an empty icon. When the database holds no coat-of-arms bytes, getImage
        // returns null and the "brasao" parameter is null.
        ImageIcon icone = new javax.swing.ImageIcon();

                                // pega o brasao do banco de dados
        if ( brasao_bytes != null)
          ((javax.swing.ImageIcon)icone).setImage( Toolkit.getDefaultToolkit().createImage(brasao_bytes) );

                                // pega o usuario e a data
        String usuario_data = Global.Usuario.nome + " - ";
               // Footer text is the user's name, a dash and today's date converted by
               // Util.parseSqlToBrDate.
               usuario_data += Util.parseSqlToBrDate(new Date());

                                // pega o conjunto de dados que é a lista
        List lista = getRelatorio();
        // getRelatorio runs before the unit totals are computed, so the progress bar only tracks
        // the rows of cmd.
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
                                 // cria os paramentros do relatorio
        Map<String, Object> parametros = new HashMap<String, Object>();
                                       // coloca os parametros
        parametros.put("orgao", orgao);
        parametros.put("brasao", ((javax.swing.ImageIcon)icone).getImage() );
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("periodo", this.periodo);

                            // Proxima parte tem a finalidade de calcular os totais por Unidades
        String sql_un = " SELECT M.UNIDADE, COUNT(M.UNIDADE) " +
                        " FROM ESTOQUE_MOVIMENTO S " +
                        " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO " +
                        " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                        " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO " +
                        " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
                        + this.where +
                        "GROUP BY 1";

        // Each unit found here triggers one more query, so the report issues one sum query per
        // distinct unit, at most twenty of which are stored.
        EddyDataSource.Query qry_un = acesso.newQuery(sql_un);

        boolean passou = false;

        String sql_un_soma = "";

        // Each unit goes into the first free slot, and passou stops the later slots from taking
        // the same unit in this pass. For units KG, UN and CX with sums 12, 30 and 5, the result
        // is un1 "KG = 12", un2 "UN = 30" and un3 "CX = 5". A twenty-first unit finds no free slot
        // and is dropped.
        while (qry_un.next()) {
            // Rebuilt from scratch for every unit, so each pass appends exactly one UNIDADE filter
            // to a clean copy of the base query.
            sql_un_soma = " SELECT SUM(QUANTIDADE) " +
                          " FROM ESTOQUE_MOVIMENTO S " +
                          " INNER JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = S.ID_MOVIMENTO " +
                          " INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = I.ID_MATERIAL " +
                          " INNER JOIN ESTOQUE_DESTINO D ON D.ID_DESTINO = S.ID_DESTINO " +
                          " INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO "
                          + this.where;

            // Only this first slot puts a space before AND; the later slots rely on the WHERE text
            // ending in whitespace.
            if(un1.equals("") ) {
                 sql_un_soma += " AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un1 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    // Leaves the slot empty, so the next unit can take it.
                    un1 = "";
                }
                // Marks the current unit as placed so none of the later slot checks in this pass
                // fire.
                passou = true;
            }

            // This block and the eighteen after it repeat the slot-1 logic for the next slot; each
            // runs only when every earlier slot is filled and this unit has not been placed yet.
            if (un2.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un2 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un2 = "";
                }
                passou = true;
            }

            if (un3.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un3 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un3 = "";
                }
                passou = true;
            }

            if (un4.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un4 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un4 = "";
                }
                passou = true;
            }

            if (un5.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un5 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un5 = "";
                }
                passou = true;
            }

            if (un6.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un6 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un6 = "";
                }
                passou = true;
            }

            if (un7.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un7 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un7 = "";
                }
                passou = true;
            }

            if (un8.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un8 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un8 = "";
                }
                passou = true;
            }

            if (un9.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un9 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un9 = "";
                }
                passou = true;
            }

            if (un10.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un10 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un10 = "";
                }
                passou = true;
            }

            if (un11.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un11 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un11 = "";
                }
                passou = true;
            }

            if (un12.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un12 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un12 = "";
                }
                passou = true;
            }

            if (un13.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un13 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un13 = "";
                }
                passou = true;
            }

            if (un14.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un14 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un14 = "";
                }
                passou = true;
            }

            if (un15.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un15 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un15 = "";
                }
                passou = true;
            }

            if (un16.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un16 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un16 = "";
                }
                passou = true;
            }

            if (un17.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un17 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un17 = "";
                }
                passou = true;
            }

            if (un18.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un18 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un18 = "";
                }
                passou = true;
            }

            if (un19.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un19 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un19 = "";
                }
                passou = true;
            }

            if (un20.equals("") && passou == false){
                sql_un_soma += "AND UNIDADE = " +  Util.quotarStr(qry_un.getString(1));
                EddyDataSource.Query qry_un_soma = acesso.newQuery(sql_un_soma);
                if (qry_un_soma.next()) {
                    un20 = qry_un.getString(1) + " = " + qry_un_soma.getString(1);

                } else {
                    un20 = "";
                }
                passou = true;
            }

            // Resets the flag so the next unit can be placed.
            passou = false;
        }

        // All twenty parameters are always passed, and unused ones stay empty strings, so the
        // template shows blanks rather than missing values.
        parametros.put("un1", un1);
        parametros.put("un2", un2);
        parametros.put("un3", un3);
        parametros.put("un4", un4);
        parametros.put("un5", un5);
        parametros.put("un6", un6);
        parametros.put("un7", un7);
        parametros.put("un8", un8);
        parametros.put("un9", un9);

        parametros.put("un10", un10);
        parametros.put("un11", un11);
        parametros.put("un12", un12);
        parametros.put("un13", un13);
        parametros.put("un14", un14);
        parametros.put("un15", un15);
        parametros.put("un16", un16);
        parametros.put("un17", un17);
        parametros.put("un18", un18);
        parametros.put("un19", un19);

        parametros.put("un20", un20);

        

        JasperPrint impressao = null;
        InputStream input = null;

        try {
            if ( this.todosGrupos )
                input = getClass().getResourceAsStream("/rpt/saidadestinomaterialTodosGrupos.jasper");
            else
                input = getClass().getResourceAsStream("/rpt/saidadestinomaterial.jasper");

            // The bean data source exposes Tabela's getters as fields, so template field names
            // must match the property names, for example cod_grupo from getCod_grupo and vl_total
            // from getVl_total.
            impressao = JasperFillManager.fillReport(input, parametros, ds);

            if( this.ver_tela )
             {                       // mostra a tela do relatorio
                // The false argument keeps the application running when the viewer window is
                // closed. The progress dialog stays up until the dispose at the end of this
                // method.
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
             }
             else
             {
                // The progress dialog is hidden first so it does not sit over the printing, and
                // printReport's false argument prints without asking the user for a printer.
                this.progress.setVisible(false);
                                        // manda direto para a impressora
                JasperPrintManager.printReport(impressao, false);
             }
        }
        catch (Exception e)
        {
           // Any failure in loading, filling, showing or printing ends here with an error dialog
           // and a console line, and no exception reaches the caller.
           JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!", "Erro", JOptionPane.ERROR_MESSAGE);
           System.out.println("Falha ao gerar relatorio. " + e);
        }
        finally {
           // The template stream is closed only if it was opened; a failure to close is logged and
           // otherwise ignored.
           if (input != null) {
              try {
                 input.close();
              }
              catch (Exception e) {
                 System.out.println("Falha ao fechar relatorio. " + e);
              }
           }
        }

        // Runs after the viewer is shown, after printing, or after a caught failure, closing the
        // dialog opened in the constructor.
        this.progress.dispose();
     }

     /**
      * Bean for one detail row of the report, filled field by field in getRelatorio. As a
      * non-static inner class, it can only be created through an instance of the report.
      */
     public class Tabela {

          /**
           * Holds the text "id - name" built in getRelatorio, for example "7 - X" for destination
           * id 7 named X.
           */
          private String destino;
          /**
           * Stored as already-formatted Brazilian date text, not as a Date.
           */
          private String data;
          private double vl_unitario;
          private double vl_total;
          private double qtde;
          private String doc;
          private String recebedor;
          /**
           * Material id after the ###.#### mask is applied.
           */
          private String codmaterial;
          private String material;
          private String und;
          /**
           * Filled from ID_GRUPO and GRUPO.
           */
          private int cod_grupo;
          private String grupo;

        public int getCod_grupo() {
            return cod_grupo;
        }

        public void setCod_grupo(int cod_grupo) {
            this.cod_grupo = cod_grupo;
        }

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }

          public String getDestino() {
               return destino;
          }

          public void setDestino(String destino) {
               this.destino = destino;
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

          public String getDoc() {
               return doc;
          }

          public void setDoc(String doc) {
               this.doc = doc;
          }

          public double getVl_total() {
               return vl_total;
          }

          public void setVl_total(double vl_total) {
               this.vl_total = vl_total;
          }

          public double getQtde() {
               return qtde;
          }

          public void setQtde(double qtde) {
               this.qtde = qtde;
          }

          public String getRecebedor() {
               return recebedor;
          }

          public void setRecebedor(String recebedor) {
               this.recebedor = recebedor;
          }

          public String getCodmaterial() {
               return codmaterial;
          }

          public void setCodmaterial(String codmaterial) {
               this.codmaterial = codmaterial;
          }

          public String getMaterial() {
               return material;
          }

          public void setMaterial(String material) {
               this.material = material;
          }

          public String getUnd() {
               return und;
          }

          public void setUnd(String und) {
               this.und = und;
          }

     }

     /**
      * Runs cmd once and maps each row to a Tabela in query order, advancing the progress bar per
      * row. Zero rows give an empty list, so the report is filled with no detail rows.
      */
     public List getRelatorio() {
          List lista = new ArrayList();

          EddyDataSource.Query qry = acesso.newQuery(this.cmd);

          // The bar's maximum is the row count, so the bar fills in step with the loop below.
          this.progress.setMaxProgress(qry.getRowCount());

          if (qry.getRowCount() == 0)
          {
             return lista;
          }

          int i = 0;

          while (qry.next()) {
               // Post-increment means the first row shows 0 and the last shows count minus 1.
               this.progress.setProgress(i++);
               Tabela tab = new Tabela();

               // Combines the numeric destination id and its name, for example id 7 and name X
               // give "7 - X".
               String destino = qry.getInt("ID_DESTINO") + " - " + qry.getString("DESTINO");
               tab.setDestino(destino);
               // The SQL date text is converted to Brazilian format before it reaches the report.
               tab.setData(Util.parseSqlToBrDate(qry.getString("DATA")));
               tab.setQtde(qry.getDouble("QUANTIDADE"));
               tab.setVl_total(qry.getDouble("VL_TOTAL"));
                   
               tab.setVl_unitario(qry.getDouble("VL_UNITARIO"));
               tab.setDoc(qry.getString("DOCUMENTO"));
               tab.setRecebedor(qry.getString("RECEBEDOR"));

               tab.setMaterial(qry.getString("MATERIAL"));
               tab.setUnd(qry.getString("UNIDADE"));
               // The raw material id is passed through the ###.#### mask to produce the displayed
               // code.
               tab.setCodmaterial(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));
                     // grupo                 
               tab.setCod_grupo( qry.getInt("ID_GRUPO") );
               tab.setGrupo( qry.getString("GRUPO") );

               lista.add(tab);
          }

          return lista;
     }

        /**
         * Only read in exibirRelatorio, where it picks the template.
         */
        public Boolean getTodosGrupos() {
             return todosGrupos;
        }

        /**
         * Must be called before exibirRelatorio; changing it afterwards has no effect on a report
         * already produced.
         */
        public void setTodosGrupos(Boolean todosGrupos) {
             this.todosGrupos = todosGrupos;
        }


}
