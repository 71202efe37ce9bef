/*
 * Turns the rows of a caller-supplied SQL query into Tabela beans, and the issuing body's header
 * data into parameters for the ata_registro Jasper template. It overrides two hooks of
 * ModeloAbstratoRelatorio. obterFonteDados wraps the list from getRelatorio in a bean collection
 * source. parametrosRelatorio reads name, coat of arms and state from CONTABIL_ORGAO. Both depend
 * on the Acesso given to the constructor: rows come through its query helper, and the header comes
 * through its raw Connection.
 */
package relatorio;

import componente.Acesso;
import componente.EddyDataSource;
import componente.Util;

import eddydata.modelo.abstrato.ModeloAbstratoRelatorio;

import java.awt.Toolkit;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

public class RptAtaRegistro extends ModeloAbstratoRelatorio {

    /**
     * Connection taken from acesso at construction; used only for the CONTABIL_ORGAO lookup in
     * parametrosRelatorio.
     */
    private Connection transacao;
    /**
     * Complete row query; it must expose ID_ATAREGISTRO, ID_MATERIAL, INICIO, TERMINO and UNIDADE
     * by name, and supplier, material, initial quantity and balance at positions 3, 7, 8 and 10.
     */
    private String sql = "";
    /**
     * Only element 0 is read, as the processo parameter, so the array needs at least one entry.
     */
    private String param_vet[];
    private Acesso acesso;

    /**
     * Body id, quoted into the header lookup.
     */
    private String id_orgao;


    public RptAtaRegistro(Acesso acesso,String sql,String param_vet[],String id_orgao) {
        // Hands the compiled template path to the base report class.
        super(1,"/rpt/ata_registro.jasper");
        this.acesso = acesso;
        this.transacao = acesso.getConexao();
        this.sql = sql;
        this.param_vet = param_vet;
        this.id_orgao = id_orgao;
    }

    /**
     * Walks the row query once, filling one Tabela per row; any failure, from SQL or formatting,
     * is rethrown as a RuntimeException so the report fill stops.
     */
    private List getRelatorio() {
        try {
            List lista = new ArrayList();

            EddyDataSource.Query qry = acesso.newQuery(this.sql);

            // Dates are rendered as day/month/year text, so the beans hold strings rather than
            // dates.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
            
             // Loop através dos resultados da consulta
             while(qry.next()){
                 Tabela tab = new Tabela();
                 
                 // A null id or date leaves the bean field null instead of passing null to the
                 // mask or the formatter.
                 if(qry.getObject("ID_ATAREGISTRO")!=null){
                     tab.setAta(Util.mascarar("####/####",qry.getString("ID_ATAREGISTRO")));
                 }
                 if(qry.getObject("ID_MATERIAL")!=null){
                    tab.setCodMaterial(Util.mascarar("###.####",qry.getString("ID_MATERIAL")));
                 }
                 if(qry.getDate("INICIO")!=null){
                    tab.setDtInicio(sdf.format(qry.getDate("INICIO")));
                 }
                 if(qry.getDate("TERMINO")!=null){
                    tab.setDtTermino(sdf.format(qry.getDate("TERMINO")));
                 }
                 tab.setFornecedor(qry.getString(3));
                 tab.setMaterial(qry.getString(7));
                 
                 tab.setQtdInicial(qry.getDouble(8));
                 tab.setUnidade(qry.getString("UNIDADE"));

                 // When column 10 is null, the current balance falls back to the initial quantity
                 // in column 8; e.g. 50 units with no recorded balance shows a balance of 50.
                 if(qry.getObject(10)!=null){
                     tab.setSaldoAtual(qry.getDouble(10));
                 }else{
                    tab.setSaldoAtual(qry.getDouble(8));
                 }

                 lista.add(tab);
                }
             // An empty result still yields one blank Tabela, so the template receives one record
             // instead of none.
             if(lista.isEmpty()){
                 Tabela tab = new Tabela();
                 lista.add(tab);
             }

             return lista;

        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }


    @Override
    protected void parametrosRelatorio(Map parametros) {
        try{
            String estado = null;
            String orgao = null;
            ImageIcon brasao = new ImageIcon();
            String sql = "SELECT NOME, BRASAO, CIDADE, ESTADO, ENDERECO FROM CONTABIL_ORGAO WHERE ID_ORGAO = " + Util.quotarStr(id_orgao);
            byte[] brasao_bytes = null;
            Statement st = transacao.createStatement();
            try {
                ResultSet qry = st.executeQuery(sql);
                // The result of next() is not checked, so id_orgao is expected to match a row.
                qry.next();
                orgao = qry.getString(1);
                brasao_bytes = qry.getBytes(2);
                estado = qry.getString(4);
                qry.getStatement().close();
                qry.close();
            } finally {
                st.close();
            }
            // Without stored image bytes the icon stays uninitialized and the logo parameter is
            // null.
            if (brasao_bytes != null) {
                brasao.setImage(Toolkit.getDefaultToolkit().createImage(brasao_bytes));
            }
            parametros.put("orgao", orgao);
            parametros.put("logo", brasao.getImage());
            parametros.put("estado", estado);
            parametros.put("processo", param_vet[0]);
        } catch (SQLException ex) {
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected JRDataSource obterFonteDados() {
        return new JRBeanCollectionDataSource(this.getRelatorio());
    }

    /**
     * Row bean read by the template through its getters; its property names have to match the
     * template's field names.
     */
    public class Tabela {
        private String ata; 
        private String fornecedor;
        private String dtInicio;
        private String dtTermino;
        private String codMaterial;
        private String material;
        private Double qtdInicial;
        private String unidade;
        private Double saldoAtual;
        
        public String getAta() {
            return ata;
        }

        public void setAta(String ata) {
            this.ata = ata;
        }

        public String getFornecedor() {
            return fornecedor;
        }

        public void setFornecedor(String fornecedor) {
            this.fornecedor = fornecedor;
        }

        public String getDtInicio() {
            return dtInicio;
        }

        public void setDtInicio(String dtInicio) {
            this.dtInicio = dtInicio;
        }

        public String getDtTermino() {
            return dtTermino;
        }

        public void setDtTermino(String dtTermino) {
            this.dtTermino = dtTermino;
        }

        public String getCodMaterial() {
            return codMaterial;
        }

        public void setCodMaterial(String codMaterial) {
            this.codMaterial = codMaterial;
        }

        public String getMaterial() {
            return material;
        }

        public void setMaterial(String material) {
            this.material = material;
        }

        public Double getQtdInicial() {
            return qtdInicial;
        }

        public void setQtdInicial(Double qtdInicial) {
            this.qtdInicial = qtdInicial;
        }

        public String getUnidade() {
            return unidade;
        }

        public void setUnidade(String unidade) {
            this.unidade = unidade;
        }

        public Double getSaldoAtual() {
            return saldoAtual;
        }

        public void setSaldoAtual(Double saldoAtual) {
            this.saldoAtual = saldoAtual;
        }
        
    }

    /**
     * Bean with a single proponentes text property.
     */
    public class Proponente{
        private String proponentes;

        public String getProponentes() {
            return proponentes;
        }

        public void setProponentes(String proponentes) {
            this.proponentes = proponentes;
        }
    }

    /**
     * Bean with a single vencedores text property.
     */
    public class Vencedor{
        private String vencedores;

        public String getVencedores() {
            return vencedores;
        }

        public void setVencedores(String vencedores) {
            this.vencedores = vencedores;
        }
    }
}
