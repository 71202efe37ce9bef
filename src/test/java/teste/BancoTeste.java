package teste;

import almoxarifado.Global;
import componente.Acesso;
import componente.Util;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Map;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

/** Shared test access to the test database (system property banco.url) and the logged-in session. executar commits. */
public class BancoTeste {

    private static Acesso acesso;
    /** Text of the last message Util showed, once sessao() ran. */
    public static String ultimaMensagem;
    /** Answer Util.confirmado gives, once sessao() ran. */
    public static boolean resposta = true;

    public static synchronized Acesso acesso() {
        if (acesso == null) {
            acesso = new Acesso(System.getProperty("banco.url",
                    "jdbc:firebirdsql:localhost/3050:/var/lib/firebird/3.0/data/almoxarifado_teste.fdb?encoding=UTF8"),
                    "SYSDBA", "masterkey");
        }
        return acesso;
    }

    public static void executar(String sql, Object... parametros) {
        try (PreparedStatement ps = acesso().getConexao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ps.execute();
            acesso().getConexao().commit();
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
    }

    /** Deletes every row of the tables, in the order given. */
    public static void limpar(String... tabelas) {
        for (String tabela : tabelas) {
            executar("DELETE FROM " + tabela);
        }
    }

    /** The session of the seeded user ADMIN on organ 010101, stock 1, current year and month; messages are recorded, not shown. */
    public static void sessao() {
        Calendar hoje = Calendar.getInstance();
        Global.acessoSys = acesso();
        Global.Orgao.id = "010101";
        Global.exercicio = hoje.get(Calendar.YEAR);
        Global.id_estoque = 1;
        Global.Competencia.ano = Global.exercicio;
        Global.Competencia.mes = (byte) (hoje.get(Calendar.MONTH) + 1);
        Global.Usuario.login = "ADMIN";
        Global.administrador = true;
        ultimaMensagem = null;
        Util.dialogo = (texto, tipo) -> {
            ultimaMensagem = texto;
            return resposta;
        };
    }

    /** Fills the shipped design /rpt/<nome>.jasper as the report classes do and returns the text of its pages, one element a line. */
    public static String preencher(String nome, Map<String, Object> parametros, Collection<?> linhas) {
        try {
            JasperPrint jp = JasperFillManager.fillReport(BancoTeste.class.getResourceAsStream("/rpt/" + nome + ".jasper"),
                    parametros, new JRBeanCollectionDataSource(linhas));
            StringBuilder texto = new StringBuilder();
            for (JRPrintPage pagina : jp.getPages()) {
                textos(pagina.getElements(), texto);
            }
            return texto.toString();
        } catch (JRException e) {
            throw new IllegalStateException(nome, e);
        }
    }

    /** Appends the text elements, those inside frames too. */
    private static void textos(java.util.List<JRPrintElement> elementos, StringBuilder texto) {
        for (JRPrintElement e : elementos) {
            if (e instanceof JRPrintText) {
                texto.append(((JRPrintText) e).getFullText()).append('\n');
            } else if (e instanceof net.sf.jasperreports.engine.JRPrintFrame) {
                textos(((net.sf.jasperreports.engine.JRPrintFrame) e).getElements(), texto);
            }
        }
    }
}
