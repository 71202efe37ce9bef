/* Stand-in for componente.HotkeyDialog, an outside class the first commit imports but does not hold:
   a dialog whose keys F3..F12 call the protected hooks eventoF3()..eventoF12(), plus centralizar(). */
package componente;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

public class HotkeyDialog extends JDialog {

    public HotkeyDialog() {
        this(null, false);
    }

    public HotkeyDialog(Frame parent, boolean modal) {
        super(parent, modal);
        instalarTeclas(getRootPane(), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }

    /** Binds F3..F12 of the component to the hooks of the dialog or panel that owns it. */
    static void instalarTeclas(final JComponent c, int condicao) {
        for (int tecla = KeyEvent.VK_F3; tecla <= KeyEvent.VK_F12; tecla++) {
            final int t = tecla;
            c.getInputMap(condicao).put(KeyStroke.getKeyStroke(t, 0), "evento" + t);
            c.getActionMap().put("evento" + t, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    Object alvo = c instanceof HotkeyPanel ? c : c.getTopLevelAncestor();
                    for (Class<?> k = alvo.getClass(); k != null; k = k.getSuperclass()) {
                        try {
                            Method m = k.getDeclaredMethod("eventoF" + (t - KeyEvent.VK_F1 + 1));
                            m.setAccessible(true);
                            m.invoke(alvo);
                            return;
                        } catch (NoSuchMethodException ex) {
                        } catch (InvocationTargetException ex) {
                            throw new RuntimeException(ex.getCause());
                        } catch (IllegalAccessException ex) {
                            throw new RuntimeException(ex);
                        }
                    }
                }
            });
        }
    }

    /** Places the dialog in the middle of the screen. */
    public void centralizar() {
        setLocationRelativeTo(null);
    }

    protected void eventoF5() {
    }

    protected void eventoF6() {
    }

    protected void eventoF7() {
    }
}
