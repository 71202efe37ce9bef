package teste;

import static org.junit.Assert.assertTrue;

import almoxarifado.Global;
import comum.Funcao;
import componente.Acesso;
import componente.Util;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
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

    /** The header parameters every report puts, plus its own (name, value pairs). */
    public static Map<String, Object> parametros(Object... outros) {
        Map<String, Object> p = new HashMap<>();
        p.put("orgao", "PREFEITURA MUNICIPAL");
        p.put("empresa", Global.getRodape());
        p.put("usuario_data", "Administrador - 01/04/2024");
        p.put("exercicio", String.valueOf(Global.exercicio));
        for (int i = 0; i < outros.length; i += 2) {
            p.put((String) outros[i], outros[i + 1]);
        }
        return p;
    }

    /** A value as the designs print money. */
    public static String v(double valor) {
        return new DecimalFormat("#,##0.00").format(valor);
    }

    public static void contem(String texto, String... valores) {
        for (String valor : valores) {
            assertTrue(valor + " em:\n" + texto, texto.contains(valor));
        }
    }

    /** A field of the object, private or not, declared in its class or a superclass. */
    @SuppressWarnings("unchecked")
    public static <T> T campo(Object dono, String nome) {
        for (Class<?> k = dono.getClass(); ; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(nome);
                f.setAccessible(true);
                return (T) f.get(dono);
            } catch (NoSuchFieldException e) {
                if (k.getSuperclass() == null) {
                    throw new IllegalArgumentException(nome);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The component under c named chave, or the label or button showing it. */
    public static Component achar(Container c, String chave) {
        for (Component f : c.getComponents()) {
            if (chave.equals(f.getName()) || f instanceof JLabel && chave.equals(((JLabel) f).getText())
                    || f instanceof AbstractButton && chave.equals(((AbstractButton) f).getText())) {
                return f;
            }
            Component r = f instanceof Container ? achar((Container) f, chave) : null;
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    /** Clicks a link of the panel, as the mouse does. */
    public static void clicar(Container tela, String link) {
        Component l = achar(tela, link);
        for (MouseListener m : l.getMouseListeners()) {
            m.mouseClicked(new MouseEvent(l, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false));
        }
    }

    /** Presses the button of the screen showing texto. */
    public static void apertar(Container tela, String texto) {
        ((AbstractButton) achar(tela, texto)).doClick();
    }

    /** The balance of the material in stock 1 this year. */
    public static double saldo(String material) {
        return Funcao.getSaldoMaterial(acesso(), material, 1, Global.exercicio, Global.Orgao.id);
    }
}
