/* Stand-in for componente.HotkeyPanel, an outside class the first commit imports but does not hold:
   a panel whose keys F3..F12 call the protected hooks eventoF3()..eventoF12() while focus is inside it. */
package componente;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class HotkeyPanel extends JPanel {

    public HotkeyPanel() {
        HotkeyDialog.instalarTeclas(this, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    }

    protected void eventoF3() {
    }

    protected void eventoF4() {
    }

    protected void eventoF5() {
    }

    protected void eventoF7() {
    }

    protected void eventoF8() {
    }

    protected void eventoF12() {
    }
}
