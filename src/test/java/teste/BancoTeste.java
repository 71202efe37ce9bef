package teste;

import static org.junit.Assert.assertTrue;

import almoxarifado.Global;
import comum.Funcao;
import componente.Acesso;
import componente.Util;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.lang.reflect.Field;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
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
    /** Answer Util.confirmado gives, once sessao() ran; sessao() sets it back to true. */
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

    /** The values of the first row of sql (text trimmed), empty when there is none. */
    public static List<Object> linha(String sql, Object... parametros) {
        List<Object> out = new ArrayList<Object>();
        try (PreparedStatement ps = acesso().getConexao().prepareStatement(sql)) {
            for (int i = 0; i < parametros.length; i++) {
                ps.setObject(i + 1, parametros[i]);
            }
            ResultSet rs = ps.executeQuery();
            if (rs.next()) {
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
                    out.add(rs.getObject(i) instanceof String ? rs.getString(i).trim() : rs.getObject(i));
                }
            }
        } catch (SQLException e) {
            throw new IllegalStateException(sql, e);
        }
        return out;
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
        resposta = true;
        Util.dialogo = (texto, tipo) -> {
            ultimaMensagem = texto;
            return resposta;
        };
    }

    /** Fills the shipped design /rpt/<nome>.jasper as the report classes do and returns the text of its pages, one element a line. */
    public static String preencher(String nome, Map<String, Object> parametros, Collection<?> linhas) {
        try {
            return texto(JasperFillManager.fillReport(BancoTeste.class.getResourceAsStream("/rpt/" + nome + ".jasper"),
                    parametros, new JRBeanCollectionDataSource(linhas)));
        } catch (JRException e) {
            throw new IllegalStateException(nome, e);
        }
    }

    /** The text of the report the viewer shows, as preencher gives it; the viewer is then closed. */
    public static String visto() {
        Window viewer = janela(net.sf.jasperreports.view.JasperViewer.class);
        viewer.dispose();
        return texto(((net.sf.jasperreports.swing.JRViewerController) campo(campo(viewer, "viewer"), "viewerContext")).getJasperPrint());
    }

    private static String texto(JasperPrint jp) {
        StringBuilder texto = new StringBuilder();
        for (JRPrintPage pagina : jp.getPages()) {
            textos(pagina.getElements(), texto);
        }
        return texto.toString();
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

    /** Leaves the field, as the focus moving away does. */
    public static void sair(Component c) {
        for (FocusListener l : c.getFocusListeners()) {
            l.focusLost(new FocusEvent(c, FocusEvent.FOCUS_LOST));
        }
    }

    /** Presses a key on the component, as the keyboard does. */
    public static void tecla(Component c, int codigo) {
        for (KeyListener l : c.getKeyListeners()) {
            l.keyPressed(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, 0, codigo, KeyEvent.CHAR_UNDEFINED));
        }
    }

    /** The form the panel shows in place of its grid, or null. */
    public static <T> T form(Container painel, Class<T> tipo) {
        for (Component c : painel.getComponents()) {
            if (tipo.isInstance(c)) {
                return tipo.cast(c);
            }
        }
        return null;
    }

    /** The first columns of a row of a grid. */
    public static List<Object> grade(JTable grid, int linha, int colunas) {
        List<Object> out = new ArrayList<Object>();
        for (int c = 0; c < colunas; c++) {
            out.add(grid.getValueAt(linha, c));
        }
        return out;
    }

    /** Waits up to ten seconds for what the screens' own threads do. */
    public static void esperar(BooleanSupplier condicao) {
        for (int i = 0; i < 200 && !condicao.getAsBoolean(); i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("tempo esgotado", condicao.getAsBoolean());
    }

    /** The first showing window of the type, waited for. */
    public static Window janela(Class<?> tipo) {
        Window[] w = new Window[1];
        esperar(() -> (w[0] = Arrays.stream(Window.getWindows()).filter(j -> tipo.isInstance(j) && j.isShowing()).findFirst()
                .orElse(null)) != null);
        return w[0];
    }

    /** Texts of the option panes answered by responder, in order. */
    public static final List<String> avisos = new ArrayList<String>();

    /** On another thread, waits for each modal window holding a component of the type and acts on it on the event thread, as the user would. */
    @SafeVarargs
    public static <T extends Component> void quandoAbrir(Class<T> tipo, Consumer<T>... acoes) {
        Thread t = new Thread(() -> {
            for (Consumer<T> acao : acoes) {
                T c = null;
                for (int i = 0; i < 200 && c == null; i++) {
                    for (Window w : Window.getWindows()) {
                        c = c == null && w.isShowing() ? dentro(w, tipo) : c;
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                T achado = c;
                try {
                    SwingUtilities.invokeAndWait(() -> acao.accept(achado));
                } catch (Exception e) {
                    return;
                }
            }
        });
        t.setDaemon(true);
        t.start();
    }

    /** The first component of the type under c, or null. */
    public static <T> T dentro(Container c, Class<T> tipo) {
        for (Component f : c.getComponents()) {
            Object r = tipo.isInstance(f) ? f : f instanceof Container ? dentro((Container) f, tipo) : null;
            if (r != null) {
                return tipo.cast(r);
            }
        }
        return null;
    }

    /** Answers the next option panes with these values (an option's text, or any value to close a message), keeping their texts in avisos. */
    @SuppressWarnings("unchecked")
    public static void responder(Object... valores) {
        avisos.clear();
        List<Consumer<JOptionPane>> acoes = new ArrayList<Consumer<JOptionPane>>();
        for (Object v : valores) {
            acoes.add(p -> {
                avisos.add(String.valueOf(p.getMessage()));
                p.setValue(v);
            });
        }
        quandoAbrir(JOptionPane.class, acoes.toArray(new Consumer[0]));
    }

    /** The balance of the material in stock 1 this year. */
    public static double saldo(String material) {
        return Funcao.getSaldoMaterial(acesso(), material, 1, Global.exercicio, Global.Orgao.id);
    }
}
