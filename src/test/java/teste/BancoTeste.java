package teste;

import almoxarifado.Global;
import componente.Acesso;
import componente.Util;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;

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
}
