/*
 * Builds an analytic monthly stock balance report for the current organ and either shows it in a
 * viewer or sends it to the printer. The constructor stores the month, year, title and filter
 * flags, and it opens a progress dialog at once. exibirRelatorio reads the organ header and the
 * stock name, then calls getRelatorio to build one Tabela row per material, fills the compiled
 * Jasper template with those rows and parameters, and disposes the dialog at the end. getRelatorio
 * reads shared Global state (organ id, stock id, exercise, cost method) and runs several queries
 * and Funcao balance lookups per material. Because the dialog is opened in the constructor and
 * disposed in exibirRelatorio, the two must be called in that order.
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
import java.io.IOException;
import java.io.InputStream;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Calendar;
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

public class RptBalancoAnalitico {

    /**
     * Database access used for every query and passed to each Funcao helper.
     */
    private Acesso acesso;
    private String cmd = "";
    private String titulo = "";
    /**
     * Report month, 1 to 12. The value 12 makes every next-month computation roll over into
     * January of the following year.
     */
    private int mes = 0;
    /**
     * Year as text. It is concatenated straight into SQL and parsed with Util.extrairInteiro
     * whenever arithmetic is needed.
     */
    private String ano = "";
    private String subtitulo = "";
    private DlgProgresso progress;
    /**
     * When true, the filled report opens in a JasperViewer. When false, it goes straight to the
     * printer.
     */
    private boolean ver_tela = true;
    private boolean saldoMaiorZero;
    /**
     * When true, rows are ordered by material id inside each group. When false, they are ordered
     * by material name.
     */
    private boolean ordem_codigo;
    /**
     * When false, every query is limited to Global.id_estoque. When true, that filter is dropped
     * and the Funcao helpers receive true as their last flag.
     */
    private boolean todosEstoques;

    /**
     * visualizar must not be null, because it is unboxed into ver_tela. titulo is the month label
     * used in the heading "BALANÇO DO MÊS DE titulo/ano".
     */
    public RptBalancoAnalitico(Acesso a, Boolean visualizar, int mes,
            String ano, String titulo, boolean ordem_codigo,
            boolean todosEstoques, Component parent) {


        acesso = a;
        ver_tela = visualizar;
        this.ano = ano;
        this.mes = mes;
        this.saldoMaiorZero = saldoMaiorZero;
        this.titulo = titulo;
        this.subtitulo = subtitulo;
        this.ordem_codigo = ordem_codigo;
        this.todosEstoques = todosEstoques;

        // Picks the DlgProgresso constructor that matches the owner window type. Any other
        // component, including null, gets a dialog with no owner.
        if (parent instanceof Frame) {
            progress = new DlgProgresso((Frame) parent);
        } else if (parent instanceof Dialog) {
            progress = new DlgProgresso((Dialog) parent, 0, 0);
        } else {
            progress = new DlgProgresso(null);
        }
        progress.getLabel().setText("Este relatório pode levar vários minutos para abrir...");
        progress.setMinProgress(0);
        progress.setVisible(true);
        // Paints the dialog at once with its own Graphics, so the waiting message is visible
        // before the slow queries begin.
        progress.update(progress.getGraphics());
    }

    public void exibirRelatorio() {

        String cidade = null;
        String endereco = null;
        String setor = null;
        String estado = null;
        String orgao = null;
        String titulo_rel = null;
        String estoque = null;


        String sql =
                "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " +
                Util.quotarStr(Global.Orgao.id);
        ResultSet qry = acesso.getQuery(sql);
        byte[] brasao_bytes = null;

        // Only the first row is read. If the query fails or returns no row, the exception is
        // printed and orgao, cidade and also titulo_rel stay null, since the title is assigned
        // after the reads.
        try {
            qry.next();
            orgao = qry.getString(1);
            brasao_bytes = qry.getBytes(2);
            cidade = qry.getString(3);
            estado = qry.getString(4);
            endereco = qry.getString(5);
            titulo_rel = "BALANÇO DO MÊS DE " + titulo + "/" + ano;


        } catch (Exception e) {
            System.out.println("Falha ao obter orgao. " + e);
        } finally {
            try {
                if (qry != null) {
                    qry.close();
                }
            } catch (Exception e) {
            }
        }

        // With no crest bytes the icon stays empty, so the brasao parameter receives the icon's
        // null image.
        ImageIcon brasao = new ImageIcon();
        if (brasao_bytes != null) {
            brasao.setImage(Toolkit.getDefaultToolkit().createImage(
                    brasao_bytes));
        }


        // Footer text made of the user name, " - " and the current date formatted by
        // Util.parseSqlToBrDate.
        String usuario_data = Global.Usuario.nome + " - ";
        usuario_data += Util.parseSqlToBrDate(new Date());


        String sql_estoque = "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "
                + Global.id_estoque;

        EddyDataSource.Query qry_estoque = acesso.newQuery(sql_estoque);
        qry_estoque.next();
        estoque = qry_estoque.getString("NOME");



        // All per-material queries run here, and the progress bar advances while they do.
        List lista = getRelatorio();
        JRBeanCollectionDataSource ds = new JRBeanCollectionDataSource(lista);
        Map parametros = new HashMap();


        parametros.put("orgao", orgao);
        parametros.put("brasao", brasao.getImage());
        parametros.put("empresa", Global.getRodape());
        parametros.put("usuario_data", usuario_data);
        parametros.put("exercicio", String.valueOf(Global.exercicio));
        parametros.put("titulo", titulo_rel);
        parametros.put("estoque", estoque);





        JasperPrint impressao = null;
        InputStream input = null;
        try {
            input = getClass().getResourceAsStream(
                    "/rpt/balancoanalitico.jasper");
            impressao =
                    JasperFillManager.fillReport(input, parametros, ds);
            // In view mode the progress dialog stays open until dispose below. In print mode it is
            // hidden first, and printReport with false prints without a print dialog.
            if (ver_tela) {
                JasperViewer viewer = new JasperViewer(impressao, false);
                viewer.setVisible(true);
            } else {
                progress.setVisible(false);
                JasperPrintManager.printReport(impressao, false);
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, "Falha ao gerar relatório!",
                    "Erro", JOptionPane.ERROR_MESSAGE);
            System.out.println("Falha ao gerar relatorio. " + e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        // Reached after a successful fill and after a caught fill or print failure.
        progress.dispose();
    }

    public List getRelatorio() {
           String data_custo = "";


        int mes_g = 0;
        int ano_g = 0;

        String data = "";
        int ano_depois = 0;

        // data is the first day of the month after the report month and works as an exclusive
        // upper bound. For year Y and mes 3 it is Y-04-01; for mes 12 it is (Y+1)-01-01.
        ano_depois = Util.extrairInteiro(ano) + 1;

        if (mes == 12) {
            data = ano_depois + "-01-01";

        } else {
            data = ano + "-" + Util.formatarDecimal("00", mes + 1) + "-01";
        }




        List lista = new ArrayList();
        // Distinct materials with any movement before that bound. The inner join on ESTOQUE_SALDO
        // keeps only materials that have a balance row for the moving stock.
        String sql_material =
                " SELECT DISTINCT MI.ID_MATERIAL, M.NOME AS MATERIAL, G.NOME AS GRUPO, G.ID_GRUPO\n"
                + "FROM ESTOQUE_MOVIMENTO MO\n"
                + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO\n"
                + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL\n"
                + "INNER JOIN ESTOQUE_SALDO S ON S.ID_MATERIAL = M.ID_MATERIAL AND MO.ID_ESTOQUE = S.ID_ESTOQUE\n"
                + "INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n"
                + "WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                + "AND MO.DATA < " + Util.quotarStr(data);
        if (!todosEstoques) {
            sql_material += "\nAND MO.ID_ESTOQUE = " + Global.id_estoque;
        }

        if (ordem_codigo) {
            sql_material += "\nORDER BY G.ID_GRUPO, MI.ID_MATERIAL ";
        } else {
            sql_material += "\nORDER BY G.ID_GRUPO, M.NOME ";
        }



        EddyDataSource.Query qry = acesso.newQuery(sql_material);
        // The bar's maximum counts every listed material, including any skipped later. With no
        // rows, an empty list is returned.
        progress.setMaxProgress(qry.getRowCount());
        if (qry.getRowCount() == 0) {
            return lista;
        }
        int i = 0;
        while (qry.next()) {

            progress.setProgress(i);
            i++;

            // Counts this material's movement items inside the report month and year. A non-zero
            // count keeps the row even when both balances are zero.
            String sql_mes =
                    "SELECT COUNT(MI.ID_MATERIAL)\n"
                    + "FROM ESTOQUE_MOVIMENTO MO\n"
                    + "INNER JOIN ESTOQUE_MOVIMENTO_ITEM MI ON MI.ID_MOVIMENTO = MO.ID_MOVIMENTO\n"
                    + "INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL\n"
                    + "WHERE MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id) + "\n"
                    + "AND EXTRACT(MONTH FROM MO.DATA) = " + mes + "\n"
                    + "AND EXTRACT(YEAR FROM MO.DATA) = " + ano + "\n"
                    + "AND MI.ID_MATERIAL = "
                    + Util.quotarStr(qry.getString("ID_MATERIAL"));
            if (!todosEstoques) {
                sql_mes += "\nAND MO.ID_ESTOQUE = " + Global.id_estoque;
            }
            EddyDataSource.Query qry_mes = acesso.newQuery(sql_mes);
            qry_mes.next();


            // Next month and year passed to the general balance lookup; mes 12 becomes month 1 of
            // year+1.
            if (mes == 12) {
                mes_g = 1;
                ano_g = Util.extrairInteiro(ano) + 1;
            } else {
                mes_g = mes + 1;
                ano_g = Util.extrairInteiro(ano);
            }

            double saldo_geral = 0.0;
            double saldo_mesrel = 0.0;
            if (!todosEstoques) {
                saldo_geral =
                        Funcao.getSaldoMaterialGeral(acesso, qry.getString("ID_MATERIAL"),
                        Global.id_estoque, Global.exercicio, Global.Orgao.id,
                        mes_g, Util.extrairStr(ano_g), false);
            } else {
                saldo_geral =
                        Funcao.getSaldoMaterialGeral(acesso, qry.getString("ID_MATERIAL"),
                        Global.id_estoque, Global.exercicio, Global.Orgao.id,
                        mes_g, Util.extrairStr(ano_g), true);
            }

            if (!todosEstoques) {
                saldo_mesrel = Funcao.getSaldoMaterialAnterior(acesso,
                        qry.getString("ID_MATERIAL"), Global.id_estoque,
                        Global.exercicio, Global.Orgao.id, mes, ano, false);

            } else {
                saldo_mesrel = Funcao.getSaldoMaterialAnterior(acesso,
                        qry.getString("ID_MATERIAL"), Global.id_estoque,
                        Global.exercicio, Global.Orgao.id, mes, ano, true);
            }

            // A material is dropped only when the general balance, the month's movement count and
            // the prior balance are all zero.
            if (saldo_geral == 0 && qry_mes.getInt(1) == 0
                    && saldo_mesrel == 0) {
                continue;
            }

            Tabela tab = new Tabela();

            // The id is shown through the mask "###.####".
            tab.setId_material(Util.mascarar("###.####", qry.getString("ID_MATERIAL")));

            tab.setNome(qry.getString("MATERIAL"));
            tab.setGrupo(qry.getString("ID_GRUPO") + " - " + qry.getString("GRUPO"));

            double saldo = 0.0;

            if (!todosEstoques) {
                saldo = Funcao.getSaldoMaterialAnterior(acesso,
                        qry.getString("ID_MATERIAL"), Global.id_estoque,
                        Global.exercicio, Global.Orgao.id, mes, ano, false);
            } else {
                saldo = Funcao.getSaldoMaterialAnterior(acesso,
                        qry.getString("ID_MATERIAL"), Global.id_estoque,
                        Global.exercicio, Global.Orgao.id, mes, ano, true);

            }

            double saldo_inventario;


            if (!todosEstoques) {
                saldo_inventario =
                        Funcao.getSaldoMaterialInventario(acesso, qry.getString("ID_MATERIAL"),
                        Global.id_estoque, Global.exercicio, Global.Orgao.id,
                        ano, false);
            } else {
                saldo_inventario =
                        Funcao.getSaldoMaterialInventario(acesso, qry.getString("ID_MATERIAL"),
                        Global.id_estoque, Global.exercicio, Global.Orgao.id,
                        ano, true);
            }


          // JOGAR O INVENTARIO JUNTO AO SALDO SOMENTE SE FOR JANEIRO
            
            double x = 0.0;
            // In January the inventory balance is added to the opening balance, and below it is
            // subtracted from entries. For example, saldo 0, inventory 10 and entries 15 show as
            // opening 10 and entry 5.
            if (mes == 1) {
                x = (saldo + saldo_inventario);
            } else {
                 x = (saldo);
            }

            tab.setSaldo_anterior(x);




            // The unadjusted prior balance, so saldo_atual does not count the January inventory
            // twice.
            double saldo_anterior = saldo;

            // data_custo is the same first-day-of-next-month bound as data and is used as the
            // cut-off date for average cost.
            if (mes == 12) {
                int ano_p =  Util.extrairInteiro(ano) + 1;
                data_custo = ano_p + "-01-01";

            } else {
                data_custo = ano + "-" + Util.formatarDecimal("00", (mes +1)) + "-01";

            }


            // ENTRADA sums the quantities of movements typed 'S' or 'R', and SAIDA those typed 'N'
            // or 'T', limited to this material, month, year and organ.
            String sql_entrada =
     "SELECT SUM(CASE WHEN MO.ENTRADA IN('S', 'R') THEN MI.QUANTIDADE ELSE 0 END) AS ENTRADA,\n"
    +"SUM(CASE WHEN MO.ENTRADA IN('N', 'T') THEN MI.QUANTIDADE ELSE 0 END) AS SAIDA\n\n"
    
    +"FROM ESTOQUE_MOVIMENTO_ITEM MI\n"
    +"INNER JOIN  ESTOQUE_MOVIMENTO MO ON MO.ID_MOVIMENTO = MI.ID_MOVIMENTO\n"
    +"INNER JOIN ESTOQUE_MATERIAL M ON M.ID_MATERIAL = MI.ID_MATERIAL\n\n"                            
    +"INNER JOIN ESTOQUE_GRUPO G ON G.ID_GRUPO = M.ID_GRUPO\n\n"
 
    
                    + "WHERE MI.ID_MATERIAL = "
                    + Util.quotarStr(qry.getString("ID_MATERIAL"))
                    + "\nAND EXTRACT(MONTH FROM MO.DATA) = " + mes
                    + "\nAND EXTRACT(YEAR FROM MO.DATA) = " + ano
                    + "\nAND MO.ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            if (!todosEstoques) {
                sql_entrada += "\nAND MO.ID_ESTOQUE = " + Global.id_estoque;
            }
            EddyDataSource.Query qry_entrada = acesso.newQuery(sql_entrada);

            qry_entrada.next();

            double entrada = qry_entrada.getDouble("ENTRADA");


            // SE FOR JANEIRO TIRA O INVENTARIO DA ENTRADA


            double y = 0.0;

            if (mes == 1) {
                y = qry_entrada.getDouble("ENTRADA") -  saldo_inventario;
            } else {
                 y = qry_entrada.getDouble("ENTRADA");
            }


            tab.setEntrada(y);

            double saida = qry_entrada.getDouble("SAIDA");

            tab.setSaida(qry_entrada.getDouble("SAIDA"));

            // Uses the raw prior balance and raw entries. With the January example, 0 + (15 - 4) =
            // 11 matches the shown 10 + 5 - 4.
            double saldo_atual = saldo_anterior + (entrada - saida );
            tab.setSaldo_atual(saldo_atual);




            String mesData = "";

           
         
             double custo_medio = 0.0;
          


            if (mes < 10) {
                mesData = "0" + mes;
            } else {
                mesData = mes + "";
            }
            // Global.custoMedioPonderado selects the weighted or the plain average cost.
            // Single-stock calls pass the stock id and false, while all-stocks calls use the
            // shorter overloads.
            if (!todosEstoques) {
                if (Global.custoMedioPonderado) {
                    custo_medio = Funcao.getCustoMedioPonderadoMaterial(
                            acesso, qry.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, Global.id_estoque, false);

                } else {
                    custo_medio = Funcao.getCustoMedioMaterial(acesso,
                            qry.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, false, false);
                }
            } else {
                if (Global.custoMedioPonderado) {
                    custo_medio = Funcao.getCustoMedioPonderadoMaterial(
                            acesso, qry.getString("ID_MATERIAL"), data_custo, Global.Orgao.id, 0);

                } else {
                    custo_medio = Funcao.getCustoMedioMaterial(acesso,
                            qry.getString("ID_MATERIAL"), data_custo, Global.Orgao.id);
                }
            }

            // valor is a quantity balance times the average cost. The source of the quantity
            // depends on the month and on the stock scope.
            double valor = 0.0;

            // Se mes for dezembro traz o 1  - MES do ESTOQUE
            if (Util.extrairInteiro(mes) == 12) {                
                int mes_proximo = 1;
                int ano_proximo = Util.extrairInteiro(ano) + 1;

                double saldo_material = 0.0;

                if (!todosEstoques) {
                    saldo_material =
                            Funcao.getSaldoMaterialConsolidado(acesso, qry.getString("ID_MATERIAL"),
                            Global.id_estoque, Global.exercicio, Global.Orgao.id,
                            mes_proximo, Util.extrairStr(ano_proximo), false);
                } else {
                    saldo_material =
                            Funcao.getSaldoMaterialConsolidado(acesso, qry.getString("ID_MATERIAL"),
                            Global.id_estoque, Global.exercicio, Global.Orgao.id,
                            mes_proximo, Util.extrairStr(ano_proximo), true);
                }
                // For December, the consolidated balance taken at month 1 of the next year is
                // valued.
                valor = saldo_material * custo_medio;
            } else {


                double saldo_material = 0.0;
                if (!todosEstoques) {
                    // In other months a single stock uses the valued balance up to data_custo,
                    // passed already quoted. All stocks use getSaldoMaterialTipo with mes + 1,
                    // which stays at 12 or below here because December is handled above.
                    saldo_material =
                            Funcao.getSaldoMaterialValor(acesso, Global.id_estoque,
                            qry.getString("ID_MATERIAL"), Global.exercicio, Global.Orgao.id,
                            Util.quotarStr(data_custo), false);


                } else {
                saldo_material = Funcao.getSaldoMaterialTipo(acesso, (qry.getString("ID_MATERIAL")),
                        (Global.id_estoque), (Global.exercicio), (Global.Orgao.id), ((mes + 1)), ano, true);
               
                }
                valor = saldo_material * custo_medio;
            }

            // Negative values are clamped, so -3 units at cost 2.5 report 0.
            if (valor < 0) {
                valor = 0;
            }

            tab.setValor(valor);

            // The stock name is queried again for each row in single-stock mode.
            if (todosEstoques == false) {
                String sql4 =
                        "SELECT NOME FROM ESTOQUE WHERE ID_ESTOQUE = "
                        + Global.id_estoque;
                EddyDataSource.Query qry4 = acesso.newQuery(sql4);
                qry4.next();
                tab.setEstoque(qry4.getString("NOME"));
            } else {
                tab.setEstoque("TODOS OS ESTOQUES");
            }


            lista.add(tab);
        }
        return lista;
    }

    /**
     * Returns the number of days in a 1-based month as two digits: mes 2 in a leap year gives
     * "29", and mes 4 gives "30". The day is set to 1 before the month, so today's day number
     * cannot roll the date into the next month.
     */
    public String getUltimoDiaMes(int mes, int ano) {

        // Calendar months are zero-based.
        mes--;
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.YEAR, ano);
        c.set(Calendar.MONTH, mes);

        int retorno = c.getActualMaximum(Calendar.DATE);

        return Util.formatarDecimal("00", retorno);
    }

    /**
     * Row bean read by JRBeanCollectionDataSource through its getters. Template field names must
     * match the bean property names, so getEstoque exposes the property estoque even though the
     * field is capitalised.
     */
    public class Tabela {

        private String id_material;
        private String nome;
        private String grupo;
        /**
         * In January this includes the inventory balance.
         */
        private double saldo_anterior;
        private double entrada;
        /**
         * In January the inventory balance has been taken out of this value.
         */
        private double saida;
        /**
         * Prior balance plus the month's raw entries minus exits.
         */
        private double saldo_atual;
        /**
         * Never negative, because of the clamp in getRelatorio.
         */
        private double valor;
        private String Estoque;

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

        public double getSaldo_anterior() {
            return saldo_anterior;
        }

        public void setSaldo_anterior(double saldo_anterior) {
            this.saldo_anterior = saldo_anterior;
        }

        public double getEntrada() {
            return entrada;
        }

        public void setEntrada(double entrada) {
            this.entrada = entrada;
        }

        public double getSaida() {
            return saida;
        }

        public void setSaida(double saida) {
            this.saida = saida;
        }

        public double getSaldo_atual() {
            return saldo_atual;
        }

        public void setSaldo_atual(double saldo_atual) {
            this.saldo_atual = saldo_atual;
        }

        public double getValor() {
            return valor;
        }

        public void setValor(double valor) {
            this.valor = valor;
        }

        public String getEstoque() {
            return Estoque;
        }

        public void setEstoque(String Estoque) {
            this.Estoque = Estoque;
        }

        public String getGrupo() {
            return grupo;
        }

        public void setGrupo(String grupo) {
            this.grupo = grupo;
        }
    }
}
