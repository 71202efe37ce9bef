/*
 * Builds the rows of a vehicle barcode report for a Jasper template and fills its header
 * parameters. Each constructor picks one source of rows: the first uses the entries of a combo
 * box, the second a single vehicle whose values are passed in, and the third the rows of a given
 * SQL query. getRelatorio turns the chosen source into Tabela beans, which obterFonteDados wraps
 * as the report's data source. parametrosRelatorio adds the entity name, its coat-of-arms image,
 * fixed labels and a "user - date" line.
 */
package almoxarifado;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;
import eddydata.sql.Valor;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptBarcodeVei extends ModeloAbstratoRelatorio {

    /**
     * Database connection used for the per-vehicle sector lookups and for the header query in
     * parametrosRelatorio.
     */
    private Connection transacao;
    private String sql = "";
    private JComboBox cmbMotorista;
    /**
     * A non-empty value selects query mode in getRelatorio; only the third constructor sets it.
     */
    private String sql_relat = "";
    private Acesso acesso;
    /**
     * Set only by the second constructor, and checked before any other mode, so the passed-in
     * values take priority.
     */
    private boolean individual = false;
    private String nome;
    private String setor;
    private String placa;
    private String barcode;

    public RptBarcodeVei(Acesso acesso, JComboBox cmbMotorista) {
        super(1, "/rpt/barcodeveiculo.jasper");
         this.acesso = acesso;
        transacao = acesso.getConexao();
        this.cmbMotorista = cmbMotorista;
    }

    public RptBarcodeVei(Connection transacao, boolean visualizar, String barcode, String nome,
            String placa, String setor) {
        super(1, "/rpt/barcodeveiculo.jasper");
        this.transacao = transacao;
        this.nome = nome;
        this.barcode = barcode;
        this.setor = setor;
        this.placa = placa;
        individual = true;
    }
    public RptBarcodeVei(Acesso acesso, String sql) {
        super(1, "/rpt/barcodeveiculo.jasper");
        this.acesso =  acesso;
        transacao = acesso.getConexao();
        this.sql = sql;
        sql_relat = sql;
    }

    /**
     * Modes are tried in a fixed order: single vehicle first, then a non-empty query, then the
     * combo box. The third constructor must be given a non-empty query, because the last branch
     * reads cmbMotorista, which only the first constructor sets.
     */
    private List getRelatorio() {

        List lista = new ArrayList();

        if (individual) {
            Tabela tab = new Tabela();
            tab.setNome(nome);
            tab.setBarcode(barcode);
            tab.setSetor(setor);
            tab.setPlaca(placa);
            lista.add(tab);
            return lista;
        }

        // Query columns are read by position: 1 sector, 2 name, 3 and 5 joined into the plate
        // text, 4 barcode.
        if (!sql_relat.equals("")) {

            EddyDataSource.Query qry = acesso.newQuery(sql_relat);

            super.setQuantidadeRegistro(qry.getRowCount());
            while (qry.next()) {
                Tabela tab = new Tabela();
                tab.setNome(qry.getString(2));
                tab.setBarcode(qry.getString(4));
                tab.setSetor(qry.getString(1));
                // For example, column 3 "ABC1234" and column 5 "TRUCK" give "ABC1234 / TRUCK".
                tab.setPlaca(qry.getString(3)+ " / "+qry.getString(5));
                lista.add(tab);
                super.incrementarProgresso();
                
            }

            return lista;
        }


        // Index 0 of the combo box means every entry, so the loop starts at 1 and skips that entry
        // itself.
        if (cmbMotorista.getSelectedIndex() == 0) {
            int i = 1;
            super.setQuantidadeRegistro(cmbMotorista.getItemCount());
            for (; i < cmbMotorista.getItemCount(); i++) {
                Tabela tab = new Tabela();
                // Removes the "- null" text that the alias carries when a part of it is missing;
                // for example, "JOHN - null" becomes "JOHN ".
                tab.setNome(((Valor) cmbMotorista.getItemAt(i)).getAlias().replace("- null", ""));
                // The barcode is the entry's value turned into text, and it is also the key
                // matched against frota_veiculo.codbarras to find the vehicle's unit name.
                String barcode = ((Valor) cmbMotorista.getItemAt(i)).getValor() + "";
                tab.setBarcode(barcode);
                try {
                    ResultSet qry = transacao.createStatement().executeQuery("select frota_unidade.nome from frota_unidade inner join frota_veiculo inner join frota_veiculo_setor on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor on frota_veiculo_setor.id_unidade = frota_unidade.id_unidade where frota_veiculo.codbarras=" + barcode);
                    // When no vehicle matches, the row is still added with no sector.
                    if (qry.next()) {
                        tab.setSetor(qry.getString(1));
                    }
                    qry.getStatement().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                lista.add(tab);
                super.incrementarProgresso();
            }

        } else {
            Tabela tab = new Tabela();
            tab.setNome(((Valor) cmbMotorista.getSelectedItem()).getAlias().replace("- null",""));
            String barcode = ((Valor) cmbMotorista.getSelectedItem()).getValor() + "";
            tab.setBarcode(barcode);
            // Only the selected entry is reported, so the progress total is one.
            super.setQuantidadeRegistro(1);
            try {
                ResultSet qry = transacao.createStatement().executeQuery("select frota_unidade.nome from frota_unidade inner join frota_veiculo inner join frota_veiculo_setor on frota_veiculo.id_setor=frota_veiculo_setor.id_veiculo_setor on frota_veiculo_setor.id_unidade = frota_unidade.id_unidade where frota_veiculo.codbarras=" + barcode);
                if (qry.next()) {
                    tab.setSetor(qry.getString(1));
                }
                qry.getStatement().close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            lista.add(tab);
            super.incrementarProgresso();

        }

        return lista;
    }

    @Override
    protected void parametrosRelatorio(final Map parametros) {
        try {
            // obtém dados do orgão
            String orgao = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(Global.Orgao.id);
            byte[] brasao_bytes = null;
            ResultSet qry = transacao.createStatement().executeQuery(sql);

            qry.next();
            // The displayed name comes from Global.entidade, not from the NOME column that the
            // query reads.
            orgao = Global.entidade;
            brasao_bytes = qry.getBytes(2);

            String usuario_data = Global.Usuario.nome + " - ";
            usuario_data += Util.parseSqlToBrDate(new Date());


            orgao = orgao.toUpperCase();
            // For example, "Prefeitura Municipal de X" becomes "PREFEITURA  DE X", keeping the
            // double space.
            orgao = orgao.replace("MUNICIPAL", "");


            // pega brasão

            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }

            parametros.put("prefeitura", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("nome", "VEÍCULO:");
            parametros.put("IDENT", "IDENTIFICAÇÃO DO VEÍCULO");
            parametros.put("setor", "SETOR:");
            parametros.put("usuario_data", usuario_data);

            qry.getStatement().close();
            qry.close();

        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected JRDataSource obterFonteDados() {
        // Jasper reads each bean's nome, barcode, setor and placa through the getters of Tabela.
        return new JRBeanCollectionDataSource(getRelatorio());
    }

    /**
     * Holds one report row. The template's fields must match these property names.
     */
    public class Tabela {

        private String nome;
        private String barcode;
        private String setor;
        private String placa;

        public Tabela() {
        }

        public String getNome() {
            return nome;
        }

        public void setNome(String nome) {
            this.nome = nome;
        }

        public String getBarcode() {
            return barcode;
        }

        public void setBarcode(String barcode) {
            this.barcode = barcode;
        }

        public String getSetor() {
            return setor;
        }

        public void setSetor(String setor) {
            this.setor = setor;
        }

        public String getPlaca() {
            return placa;
        }

        public void setPlaca(String placa) {
            this.placa = placa;
        }
    }
}
