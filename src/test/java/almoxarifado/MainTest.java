/*
 * Drives the program through its Swing screens against the test database: the startup that ends in
 * a registration failure, the login, the main window's menus, the month change, the logoff, the
 * calculator, custom queries and user maintenance. Most tests reach the main window through
 * login() and then logado(). login() writes a temporary acesso.ini into Global.propriedades and
 * opens the login on the event thread, and logado() logs the administrator in. Results are read
 * back from Global's static fields, from private fields reached with campo and from rows queried
 * with linha. Swing calls go through edt, and fecharJanelas disposes every window after each test.
 */
package almoxarifado;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static teste.BancoTeste.achar;
import static teste.BancoTeste.apertar;
import static teste.BancoTeste.campo;
import static teste.BancoTeste.dentro;
import static teste.BancoTeste.esperar;
import static teste.BancoTeste.janela;
import static teste.BancoTeste.linha;

import componente.Callback;
import componente.Propriedades;
import componente.Util;
import contabil.consultapersonalizada.ConsultaMenu;
import contabil.consultapersonalizada.FrmConsultaPersonalizada;
import contabil.consultapersonalizada.FrmExibirConsultaPersonalizada;
import eddydata.modelo.Login2;
import eddydata.modelo.ModeloCadastro;
import eddydata.usuario.v2.DlgUsuario;
import eddydata.usuario.v2.UsuarioCad;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import org.junit.After;
import org.junit.Test;
import teste.BancoTeste;

public class MainTest {

    /** What the event thread threw, while cadaItemDoMenuChegaASuaTela runs. */
    private static final List<Throwable> erros = new Vector<Throwable>();

    /** Swing work of these tests runs on the event thread: a dispose from another thread waits for ever when the event thread
     * meanwhile disposes the window's owner (the shared owner of the login, once the login closes), which drops it. */
    @After
    public void fecharJanelas() throws Exception {
        // Every window is disposed, the login and the main window included, in a single
        // invokeAndWait, so the test thread goes on only once they are all gone.
        edt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    /**
     * Runs c on the event thread and blocks until it ends. FutureTask.get hands back c's result,
     * or rethrows what c threw wrapped in an ExecutionException, so a failed assertion inside the
     * lambda still fails the test. It must not be called from the event thread itself, where
     * invokeAndWait throws an Error.
     */
    private static <T> T edt(Callable<T> c) throws Exception {
        FutureTask<T> f = new FutureTask<T>(c);
        SwingUtilities.invokeAndWait(f);
        return f.get();
    }

    @Test
    public void semLicencaAvisaETermina() {
        BancoTeste.sessao();
        SecurityManager antes = System.getSecurityManager();
        // This manager allows every permission but turns System.exit into a SecurityException that
        // carries the status. main's exit then comes back here instead of ending the JVM that runs
        // the tests.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission p) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            // main has to end by exiting; reaching fail means it returned normally.
            Main.main(new String[0]);
            fail();
        } catch (SecurityException e) {
            // The expected exit status is 0 even though the run failed.
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is restored in finally, so later tests run under the previous one even
            // when an assertion above fails.
            System.setSecurityManager(antes);
        }
        // The last message shown has to be the registration failure.
        assertTrue(BancoTeste.ultimaMensagem.startsWith("Falha no registro do sistema."));
    }

    /** Main's login on the test database, as acesso.ini would point at it, with the organ 010101 last used. */
    private static Login2 login() throws Exception {
        BancoTeste.sessao();
        // Splits the session's JDBC URL into host, port and database path, with or without the
        // java: prefix. For example, jdbc:firebirdsql:localhost/3050:/data/t.fdb?charSet=UTF8
        // gives localhost, 3050 and /data/t.fdb, because [^?]+ stops before the query string.
        Matcher m = Pattern.compile("jdbc:firebirdsql:(?:java:)?([^/:]+)/(\\d+):([^?]+).*")
                .matcher(BancoTeste.acesso().getConexao().getMetaData().getURL());
        // A URL of any other shape fails here, before a broken ini is written.
        assertTrue(m.matches());
        // A fresh temporary file leaves any real acesso.ini untouched, and deleteOnExit removes it
        // when the JVM ends.
        File ini = File.createTempFile("acesso", ".ini");
        ini.deleteOnExit();
        Global.propriedades = new Propriedades(ini.getPath());
        // Key and value pairs for the connection, the credentials and the organ last used.
        String[] valores = {"servidor", m.group(1), "porta", m.group(2), "banco", m.group(3), "usuario", "SYSDBA",
            "senha", "masterkey", "ultimo_orgao", "010101"};
        // The loop steps by 2: valores[i] is a key and valores[i + 1] its value, so the array must
        // keep an even length.
        for (int i = 0; i < valores.length; i += 2) {
            Global.propriedades.setProperty(valores[i], valores[i + 1]);
        }
        // The login is built and shown on the event thread; janela then hands back the Login2
        // window that appeared.
        edt(() -> {
            Main.exibirLogin(Global.propriedades);
            return null;
        });
        return (Login2) janela(Login2.class);
    }

    @Test
    public void loginRecusaOrgaoExercicioOuMesVazio() throws Exception {
        Login2 login = login();
        // corpoLogin is a private field of the login reached through campo; it holds the organ,
        // exercise and month combos.
        Object corpo = campo(login, "corpoLogin");
        String[][] casos = {{"txtOrgao", "Selecione um órgão!"}, {"txtExercicio", "Selecione um exercício!"},
            {"txtMes", "Selecione um mês de trabalho!"}};
        for (String[] caso : casos) {
            JComboBox combo = (JComboBox) campo(corpo, caso[0]);
            int antes = combo.getSelectedIndex();
            // Clearing the combo, trying the login and restoring the index happen in one
            // event-thread task. Each combo is back at its old index before the next case clears
            // another, so only one field is empty in each attempt.
            assertFalse(edt(() -> {
                combo.setSelectedIndex(-1);
                boolean entrou = login.logar("ADMIN", "admin");
                combo.setSelectedIndex(antes);
                return entrou;
            }));
            assertEquals(caso[1], BancoTeste.ultimaMensagem);
        }
        // The refused attempts leave the login window open.
        assertTrue(login.isDisplayable());
    }

    @Test
    public void loginDoAdministradorPreencheGlobalEAbreAJanelaPrincipal() throws Exception {
        int ano = Calendar.getInstance().get(Calendar.YEAR);
        // Sets the parameter row of stock 1 for the current year so that each flag has a known
        // value for Global. 'S' should give true and NULL false, as the assertions at the end
        // check.
        BancoTeste.executar("UPDATE ESTOQUE_PARAMETRO SET CAD_GRUPO = 'S', DESCONTO = NULL, REABERTURA_LIBERADA = 'S',"
                + " CADASTRO_FORNECEDOR = NULL WHERE ID_ESTOQUE = 1 AND ID_ORGAO = '010101' AND ID_EXERCICIO = ?", ano);
        try {
            Login2 login = login();
            // A wrong password is refused first, with its message.
            assertFalse(edt(() -> login.logar("ADMIN", "errada")));
            assertEquals("Login ou senha inválidos!", BancoTeste.ultimaMensagem);
            // The login is typed in lower case and is still accepted, while Global.Usuario.login
            // later reads ADMIN.
            assertTrue(edt(() -> login.logar("admin", "admin")));
        } finally {
            // The flags go back to 'N' in finally, so other tests find them that way even if the
            // login fails.
            BancoTeste.executar("UPDATE ESTOQUE_PARAMETRO SET CAD_GRUPO = 'N', DESCONTO = 'N', REABERTURA_LIBERADA = 'N',"
                    + " CADASTRO_FORNECEDOR = 'N' WHERE ID_ESTOQUE = 1 AND ID_ORGAO = '010101' AND ID_EXERCICIO = ?", ano);
        }
        assertEquals("ADMIN", Global.Usuario.login);
        assertTrue(Global.administrador);
        assertEquals(ano, Global.exercicio);
        assertEquals(1, Global.id_estoque);
        assertEquals("010101", Global.Orgao.id);
        // The month of work is the current month; Calendar counts months from 0, hence the + 1.
        assertEquals(Calendar.getInstance().get(Calendar.MONTH) + 1, Global.Competencia.mes);
        assertTrue(Global.cadgrupo && !Global.desconto && Global.apenasAdminsReabrem && !Global.cadastroFornecedor);
        // The login writes the chosen exercise back into the ini properties.
        assertEquals(String.valueOf(ano), Global.propriedades.getProperty("ultimo_exercicio"));
        assertTrue(Global.principal instanceof FrmPrincipal && Global.principal.isVisible());
    }

    @Test
    public void listaRRMMostraAsRequisicoesAbertasEODuploCliqueAsImportaNumaSaida() throws Exception {
        BancoTeste.sessao();
        // Item tables are listed before their movement tables.
        BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "RRM_MENSAGEM", "RRM_MOVIMENTO_ITEM", "RRM_MOVIMENTO");
        BancoTeste.executar("UPDATE ESTOQUE_PARAMETRO SET MES_FECHADO = NULL");
        BancoTeste.executar("UPDATE OR INSERT INTO ESTOQUE_MATERIAL (ID_MATERIAL, NOME, UNIDADE) VALUES ('0019901', 'CANETA', 'UN')");
        BancoTeste.executar("UPDATE OR INSERT INTO ESTOQUE_SALDO (ID_ESTOQUE, ID_MATERIAL) VALUES (1, '0019901') MATCHING (ID_ESTOQUE, ID_MATERIAL)");
        // An entry of 10 units of material 0019901 into stock 1 gives the requisition something to
        // draw from.
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DATA, ENTRADA, TIPO) "
                + "VALUES (90001, '010101', ?, 1, CURRENT_DATE, 'S', 'C')", Global.exercicio);
        BancoTeste.executar("INSERT INTO ESTOQUE_MOVIMENTO_ITEM (ID_ITEM, ID_MOVIMENTO, ID_ESTOQUE, ID_MATERIAL, QUANTIDADE, VL_UNITARIO, "
                + "VL_TOTAL) VALUES (90001, 90001, 1, '0019901', 10, 2, 20)");
        // Requisition 1 is open (A) on stock 1, requisition 2 has situação T, and requisition 3 is
        // open but on stock 2. Only R-1 should be listed.
        String sql = "INSERT INTO RRM_MOVIMENTO (ID_MOVIMENTO, ID_ORGAO, ID_EXERCICIO, ID_ESTOQUE, DOCUMENTO, REQUERENTE,"
                + " SITUACAO, TIPO) VALUES (?, '010101', ?, ?, ?, 'JOSE', ?, 'B')";
        BancoTeste.executar(sql, 1, Global.exercicio, 1, "R-1", "A");
        BancoTeste.executar(sql, 2, Global.exercicio, 1, "R-2", "T");
        BancoTeste.executar(sql, 3, Global.exercicio, 2, "R-3", "A");
        // Only requisition 1 gets an item, 3 units, which the exit has to carry over.
        BancoTeste.executar("INSERT INTO RRM_MOVIMENTO_ITEM (ID_MOVIMENTO, ID_MATERIAL, QUANTIDADE) VALUES (1, '0019901', 3)");
        // Turns the RRM list on for the FrmPrincipal built next; finally turns it off again.
        Global.listaRRM = true;
        try {
            FrmPrincipal frm = edt(() -> new FrmPrincipal(BancoTeste.acesso()));
            JList lista = (JList) campo(frm, "ListaRRM");
            assertEquals(1, lista.getModel().getSize());
            // Each list entry reads "documento - requerente", and the map field ties list index 0
            // to the document R-1.
            assertEquals("R-1 - JOSE", lista.getModel().getElementAt(0));
            assertEquals("R-1", ((java.util.Map) campo(frm, "map")).get(0));
            // The click is posted without waiting because the double click opens a dialog, which
            // would hold up invokeAndWait.
            SwingUtilities.invokeLater(() -> {
                lista.setSelectedIndex(0);
                // A click count of 2 makes this a double click at (5, 5).
                lista.dispatchEvent(new MouseEvent(lista, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false));
            });
            JDialog dlg = (JDialog) janela(JDialog.class);
            assertTrue(dlg.getContentPane() instanceof SaidaCad);
            // Once the dialog holds a SaidaCad, the exit (ENTRADA = 'N') is expected in the
            // database. It must carry the requisition's document, its requester as recebedor, its
            // item with quantity 3, and the requisition now in situação T.
            assertEquals(Arrays.asList("R-1", "JOSE", "0019901", 3.0, "T"), linha("SELECT M.DOCUMENTO, M.RECEBEDOR, I.ID_MATERIAL, "
                    + "I.QUANTIDADE, R.SITUACAO FROM ESTOQUE_MOVIMENTO M JOIN ESTOQUE_MOVIMENTO_ITEM I ON I.ID_MOVIMENTO = M.ID_MOVIMENTO "
                    + "JOIN RRM_MOVIMENTO R ON R.ID_MOVIMENTO = M.ID_MOVIMENTO_RRM WHERE M.ENTRADA = 'N'"));
            // An open requisition added while the dialog is open must show only after the dialog
            // closes.
            BancoTeste.executar(sql, 4, Global.exercicio, 1, "R-4", "A");
            edt(() -> {
                // WINDOW_CLOSING is dispatched the way the close button sends it, so the dialog's
                // own closing code runs.
                dlg.dispatchEvent(new WindowEvent(dlg, WindowEvent.WINDOW_CLOSING));
                return null;
            });
            // After the close the list reloads: R-1 is still listed, and R-4 follows it.
            esperar(() -> lista.getModel().getSize() == 2);
            assertEquals("R-1 - JOSE", lista.getModel().getElementAt(0));
            assertEquals("R-4 - JOSE", lista.getModel().getElementAt(1));
        } finally {
            // The flag and the tables are reset even when an assertion fails.
            Global.listaRRM = false;
            BancoTeste.limpar("ESTOQUE_MOVIMENTO_ITEM", "ESTOQUE_MOVIMENTO", "RRM_MOVIMENTO_ITEM", "RRM_MOVIMENTO");
        }
    }

    /** The administrator's main window, after the login. */
    private static FrmPrincipal logado() throws Exception {
        Login2 login = login();
        assertTrue(edt(() -> login.logar("ADMIN", "admin")));
        // The login leaves the main window in Global.principal.
        return (FrmPrincipal) Global.principal;
    }

    /** Every item of the menu, nested menus included, but the custom queries the window adds at run time. */
    private static void itens(MenuElement menu, List<JMenuItem> itens) {
        for (MenuElement e : menu.getSubElements()) {
            // A JMenu is descended into unless it is Consultas Personalizadas. Non-item elements,
            // such as the popup menu that is each JMenu's sub-element, are descended into too.
            // JMenu extends JMenuItem, which is why the else branch still excludes menus and
            // collects only plain items.
            if (e instanceof JMenu ? !((JMenu) e).getText().equals("Consultas Personalizadas") : !(e instanceof JMenuItem)) {
                itens(e, itens);
            } else if (!(e instanceof JMenu)) {
                itens.add((JMenuItem) e);
            }
        }
    }

    /** Fires the item on the event thread without waiting (modal dialogs open) and waits for its screen, a new window or a
     * panel in the body, which it closes again. Gives what went wrong, or null. */
    private static String abrir(FrmPrincipal frm, JMenuItem item) throws Exception {
        // pnlCorpoPadrao is the body shown when no screen is open; an item whose screen goes into
        // pnlCorpo replaces it there.
        Container corpo = (Container) campo(frm, "pnlCorpo");
        Object padrao = campo(frm, "pnlCorpoPadrao");
        // The windows that exist before the click, so that only windows opened by the item count
        // as its screen.
        List<Window> antes = Arrays.asList(Window.getWindows());
        // Both the message and the errors are reset, so what is examined at the end comes from
        // this item alone.
        BancoTeste.ultimaMensagem = null;
        erros.clear();
        AtomicBoolean fim = new AtomicBoolean();
        // invokeLater is used, not edt, because the item may open a modal dialog, and doClick then
        // returns only when that dialog closes. fim records that return even when the action
        // throws.
        SwingUtilities.invokeLater(() -> {
            try {
                item.doClick(0);
            } finally {
                fim.set(true);
            }
        });
        boolean tela = false;
        // Polls up to 200 times 50 ms, about 10 s, for the body to change or a new window to show.
        for (int i = 0; i < 200 && !tela; i++) {
            Thread.sleep(50);
            tela = !Arrays.asList(corpo.getComponents()).contains(padrao)
                    || Arrays.stream(Window.getWindows()).anyMatch(w -> w.isShowing() && !antes.contains(w));
        }
        // Closes every window but the main one and restores the body, round after round. Each
        // dispose of a modal dialog lets doClick go on, and it may open another window. acabou is
        // read before closing, so the round after the click ends still clears whatever it opened
        // last. The loop gives up after about 10 s.
        for (int i = 0; i < 200; i++) {
            boolean acabou = fim.get();
            edt(() -> {
                for (Window w : Window.getWindows()) {
                    if (w != frm) {
                        w.dispose();
                    }
                }
                frm.exibirCorpoPadrao();
                return null;
            });
            if (acabou) {
                break;
            }
            Thread.sleep(50);
        }
        String msg = String.valueOf(BancoTeste.ultimaMensagem);
        // The first problem found is reported, in this order: uncaught event-thread errors, a
        // message containing Falha, no screen seen, then the click still running. The result is
        // null when the item worked.
        return !erros.isEmpty() ? erros.toString() : msg.contains("Falha") ? msg : !tela ? "nenhuma tela" : !fim.get() ? "não terminou" : null;
    }

    @Test
    public void cadaItemDoMenuChegaASuaTela() throws Exception {
        // Adds a stock 9 for the organ, which finally removes again.
        BancoTeste.executar("UPDATE OR INSERT INTO ESTOQUE (ID_ESTOQUE, NOME, ID_ORGAO) VALUES (9, 'DEPOSITO', '010101')");
        Thread.UncaughtExceptionHandler antes = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions uncaught on the event thread go into erros instead of the console, so abrir
        // can report them; finally restores the previous handler.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> erros.add(e));
        List<String> menus = new ArrayList<String>(), falhas = new ArrayList<String>();
        List<JMenuItem> itens = new ArrayList<JMenuItem>();
        try {
            FrmPrincipal frm = logado();
            for (MenuElement m : frm.getJMenuBar().getSubElements()) {
                // Every top-level element of the menu bar is cast to JMenu, and their titles are
                // checked at the end.
                menus.add(((JMenu) m).getText());
            }
            itens(frm.getJMenuBar(), itens);
            for (JMenuItem item : itens) {
                // Logoff is skipped because it would close the main window the loop still uses.
                String falha = item == frm.itemLogoff ? null : abrir(frm, item);
                if (falha != null) {
                    falhas.add(item.getText() + ": " + falha);
                }
            }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(antes);
            BancoTeste.executar("DELETE FROM ESTOQUE WHERE ID_ESTOQUE = 9");
        }
        assertEquals("[Cadastro, Movimento, Consultar, Relatório, Manutenção]", menus.toString());
        // A menu item added or removed outside Consultas Personalizadas changes this count.
        assertEquals(106, itens.size());
        // Failures are collected rather than asserted one by one, so a single run reports every
        // broken item.
        assertEquals("[]", falhas.toString());
    }

    @Test
    public void alterarMesMudaACompetenciaEABarraDeStatus() throws Exception {
        FrmPrincipal frm = logado();
        // Gives the next month with wrap-around: month 12 gives 12 % 12 + 1 = 1, and month 3 gives
        // 4.
        int mes = Global.Competencia.mes % 12 + 1;
        // Posted without waiting because the month dialog is modal.
        SwingUtilities.invokeLater(frm.itmMes::doClick);
        DlgMudarMes dlg = (DlgMudarMes) janela(DlgMudarMes.class);
        // The combo is zero-based, so month m sits at index m - 1.
        assertEquals(Global.Competencia.mes - 1, ((JComboBox) campo(dlg, "txtMes")).getSelectedIndex());
        edt(() -> {
            ((JComboBox) campo(dlg, "txtMes")).setSelectedIndex(mes - 1);
            ((JButton) campo(dlg, "btnOk")).doClick();
            return null;
        });
        assertFalse(dlg.isDisplayable());
        assertEquals(mes, Global.Competencia.mes);
        // The status bar reads the month's name, " de " and the exercise.
        assertEquals(Util.getNomeMes(mes) + " de " + Global.exercicio, ((JLabel) campo(frm, "lblCompetencia")).getText());
    }

    @Test
    public void logoffFechaAJanelaEVoltaAoLogin() throws Exception {
        FrmPrincipal frm = logado();
        edt(() -> {
            frm.itemLogoff.doClick();
            return null;
        });
        // The main window is disposed, and a login window is found in its place.
        assertFalse(frm.isDisplayable());
        janela(Login2.class);
    }

    /**
     * Sets the text of the field that achar finds under that name. No key events fire, unlike the
     * digitar in ManutencaoTest.
     */
    private static void digitar(Container tela, String campo, String texto) {
        ((JTextField) achar(tela, campo)).setText(texto);
    }

    /** Manutenção > Calculadora opens the calculator, which computes what is typed and refuses what it cannot. */
    @Test
    public void calculadoraDaJanelaCalculaOQueSeDigita() throws Exception {
        FrmPrincipal frm = logado();
        JMenuItem item = campo(frm, "itmCalculadora");
        SwingUtilities.invokeLater(item::doClick);
        Window calc = janela(eddydata.calculadora.Interface.class);
        edt(() -> {
            JTextField conta = (JTextField) achar(calc, "CONTA");
            // A comma is the decimal separator: 2 + 3 * (4 - 1,5) = 2 + 3 * 2,5 = 9,5. The action
            // event, like Enter, replaces the text with the result.
            conta.setText("2 + 3 * (4 - 1,5)");
            conta.postActionEvent();
            assertEquals("9,5", conta.getText());
            // Dividing by zero leaves the text as typed, with no result.
            conta.setText(conta.getText() + " / 0");
            conta.postActionEvent();
            assertEquals("9,5 / 0", conta.getText());
            return null;
        });
    }

    /** Menu Consulta and Consulta Personalizada save a query; the window lists it under its menu in Consultar and runs it. */
    @Test
    public void consultaPersonalizadaSalvaEntraNoMenuDaJanelaEExecuta() throws Exception {
        BancoTeste.sessao();
        BancoTeste.limpar("CONSULTA_PERSONALIZADA", "CONSULTA_MENU");
        // The counter is an array so that the anonymous Callback can increment it.
        int[] chamadas = {0};
        Callback contar = new Callback() {
            public void acao() {
                chamadas[0]++;
            }
        };
        FrmPrincipal frm = edt(() -> {
            ConsultaMenu menu = new ConsultaMenu(BancoTeste.acesso(), contar, "ALMOXARIFADO");
            digitar(menu, "NOME", "Estoques");
            apertar(menu, "Incluir");
            FrmConsultaPersonalizada cad = new FrmConsultaPersonalizada(null, BancoTeste.acesso(), Global.exercicio, "ALMOXARIFADO", "ADMIN",
                    -1, "", "010101");
            cad.setCallback(contar);
            digitar(cad, "NOME", "Estoques do órgão");
            ((JComboBox) achar(cad, "MENU")).setSelectedIndex(0);
            ((JTextArea) achar(cad, "SQL")).setText("select ID_ESTOQUE, NOME from ESTOQUE where ID_ORGAO = :ORGAO");
            // The saved query uses the :ORGAO parameter and hangs under menu Estoques, the only
            // menu after limpar.
            apertar(cad, "Salvar");
            apertar(cad, "Fechar");
            // Closing the query screen ran the callback once.
            assertEquals(1, chamadas[0]);
            // Deleting the menu is refused because a query hangs under it.
            dentro(menu, JTable.class).setRowSelectionInterval(0, 0);
            apertar(menu, "Excluir");
            assertEquals("Este menu possui consultas e não pode ser excluído!", BancoTeste.ultimaMensagem);
            apertar(menu, "Fechar");
            // Closing the menu screen runs the callback a second time.
            assertEquals(2, chamadas[0]);
            // The main window is built after the saves, so its Consultas Personalizadas menu can
            // pick up the new query.
            return new FrmPrincipal(BancoTeste.acesso());
        });
        JMenu consultas = campo(frm, "mnuConsultaPersonalizada");
        // Awaited rather than asserted at once: one submenu, Estoques, holding the one query.
        esperar(() -> consultas.getItemCount() == 1 && ((JMenu) consultas.getItem(0)).getItemCount() == 1);
        JMenu estoques = (JMenu) consultas.getItem(0);
        assertEquals("Estoques", estoques.getText());
        // Posted without waiting, since the query opens in a dialog.
        SwingUtilities.invokeLater(estoques.getItem(0)::doClick);
        JDialog dlg = (JDialog) janela(FrmExibirConsultaPersonalizada.class);
        assertEquals("Estoques do órgão", dlg.getTitle());
        JTable grid = dentro(dlg, JTable.class);
        assertEquals(1, grid.getRowCount());
        // The query returned one row, the stock of the session's organ, with its NOME in column 1.
        assertEquals("ALMOXARIFADO CENTRAL", grid.getValueAt(0, 1));
    }

    /** The window's Usuários e permissões dialog, opened from its menu. */
    private static Window usuarios(FrmPrincipal frm) {
        // Posted without waiting; janela then hands back the DlgUsuario that opens.
        SwingUtilities.invokeLater(frm.itemUsuario::doClick);
        return janela(DlgUsuario.class);
    }

    /** A user added in Usuários e permissões with a stock logs in on that stock, without the administrator's rights, and there
     * sees only himself. */
    @Test
    public void usuarioIncluidoEntraNoSeuEstoqueESoSeVe() throws Exception {
        // Keeps only user 1, so the new user's visibility can be counted exactly.
        BancoTeste.executar("DELETE FROM ADMINISTRACAO_USUARIO WHERE ID_USUARIO > 1");
        BancoTeste.executar("DELETE FROM USUARIO WHERE ID_USUARIO > 1");
        Window jan = usuarios(logado());
        edt(() -> {
            apertar(jan, "Novo");
            digitar(jan, "LOGIN", "maria");
            digitar(jan, "NOME", "Maria");
            digitar(jan, "SENHA", "123");
            // Links the new user to stock 1 by choosing the combo item whose key is "1".
            ModeloCadastro.selecionarItemCombo((JComboBox) achar(jan, "ESTOQUE"), "1");
            apertar(jan, "Salvar");
            // Disposed here so the window does not linger while login() opens a fresh login.
            jan.dispose();
            return null;
        });
        Login2 login = login();
        // Zeroed so that stock 1 afterwards can only come from the user's own stock.
        Global.id_estoque = 0;
        assertTrue(edt(() -> login.logar("maria", "123")));
        assertEquals(Arrays.asList("maria", 1, false), Arrays.asList(Global.Usuario.login, Global.id_estoque, Global.administrador));
        // Opened by the new user, the list holds a single row, his own.
        assertEquals(1, dentro(usuarios((FrmPrincipal) Global.principal), JTable.class).getRowCount());
    }

    /** A click on the user's name in the status bar opens his own data, found by his login; a wrong current password is refused. */
    @Test
    public void usuarioAlteraOsPropriosDadosPelaBarraDeStatus() throws Exception {
        BancoTeste.sessao();
        // User 50 with current password velha; UPDATE OR INSERT lets a rerun reuse the row.
        BancoTeste.executar("UPDATE OR INSERT INTO USUARIO (ID_USUARIO, LOGIN, NOME, SENHA, ID_PERFIL) VALUES (50, 'joao', 'Joao', 'velha', 1)");
        // The login is set without a login screen, so the main window has to find the user by it.
        Global.Usuario.login = "joao";
        FrmPrincipal frm = edt(() -> new FrmPrincipal(BancoTeste.acesso()));
        JLabel usuario = campo(frm, "lblUsuario");
        // The single click is dispatched through invokeLater, leaving the test thread free to wait
        // for UsuarioCad with janela.
        SwingUtilities.invokeLater(() -> usuario.dispatchEvent(new MouseEvent(usuario, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
        Window tela = janela(UsuarioCad.class);
        edt(() -> {
            digitar(tela, "NOME", "João Silva");
            digitar(tela, "SENHA_ATUAL", "errada");
            digitar(tela, "SENHA_NOVA", "nova");
            digitar(tela, "SENHA_CONFIRMA", "nova");
            apertar(tela, "Salvar");
            // The first save, with the wrong current password, is refused and the screen stays
            // open.
            assertEquals("A senha atual não confere!", BancoTeste.ultimaMensagem);
            digitar(tela, "SENHA_ATUAL", "velha");
            // With the right current password the save goes through and closes the screen.
            apertar(tela, "Salvar");
            return null;
        });
        assertFalse(tela.isDisplayable());
        // The new name and the new password were written together to row 50.
        assertEquals(Arrays.asList("João Silva"), linha("select NOME from USUARIO where ID_USUARIO = 50 and SENHA = 'nova'"));
    }
}
