/* Stand-in for eddydata.modelo.tabela.EddyTableCellRenderer, an outside class the first commit imports but does
   not hold: draws an EddyTableModel cell with its column's alignment and its row's colours. */
package eddydata.modelo.tabela;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class EddyTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable t, Object v, boolean sel, boolean foco, int linha, int coluna) {
        super.getTableCellRendererComponent(t, v, sel, foco, linha, coluna);
        if (t.getModel() instanceof EddyTableModel) {
            EddyTableModel m = (EddyTableModel) t.getModel();
            EddyTableModel.Row r = m.getRow(t.convertRowIndexToModel(linha));
            setHorizontalAlignment(m.getColumn(t.convertColumnIndexToModel(coluna)).alinhamento);
            if (!sel) {
                setBackground(r.fundo != null ? r.fundo : t.getBackground());
                setForeground(r.frente != null ? r.frente : t.getForeground());
            }
        }
        return this;
    }
}
