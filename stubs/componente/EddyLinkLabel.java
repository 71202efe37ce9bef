/* Stand-in for componente.EddyLinkLabel, an outside class the first commit imports but does not hold:
   a label shown as a link (blue text, hand cursor) whose clicks the screens handle with mouse listeners. */
package componente;

import java.awt.Color;
import java.awt.Cursor;
import javax.swing.JLabel;

public class EddyLinkLabel extends JLabel {

    public EddyLinkLabel() {
        setForeground(new Color(0, 51, 153));
        setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }
}
