/* Stand-in for componente.EddyListModel, an outside class the first commit imports but does not hold:
   the list model the screens fill with addElement and hand to DlgLista. */
package componente;

import javax.swing.DefaultListModel;

public class EddyListModel extends DefaultListModel {
}
