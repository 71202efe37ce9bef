/* Stand-in for componente.EddyMenuPanel, an outside class the first commit imports but does not hold:
   the white panel that frames a dialog's menu area. */
package componente;

import java.awt.Color;
import javax.swing.JPanel;

public class EddyMenuPanel extends JPanel {

    public EddyMenuPanel() {
        setBackground(Color.WHITE);
    }
}
