/* Stand-in for eddydata.modelo.tabela.EddyTableModel, an outside class the first commit imports but does not hold:
   a table model of Columns (title, alignment, java.sql.Types code) and Rows of Cells (data, editable flag,
   row colours). Cells are read-only until made editable by Cell.setEditable or Row.setRowEditable. */
package eddydata.modelo.tabela;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import javax.swing.table.AbstractTableModel;

public class EddyTableModel extends AbstractTableModel {

    private final List<Column> colunas = new ArrayList<Column>();
    private final List<Row> linhas = new ArrayList<Row>();

    public void addColumn(Column c) {
        colunas.add(c);
        fireTableStructureChanged();
    }

    Column getColumn(int i) {
        return colunas.get(i);
    }

    public Row addRow() {
        return addRow(true);
    }

    /** Adds an empty row; with notificar false the table is not told, so callers can fire once at the end. */
    public Row addRow(boolean notificar) {
        Row r = new Row(colunas.size());
        linhas.add(r);
        if (notificar) {
            fireTableRowsInserted(linhas.size() - 1, linhas.size() - 1);
        }
        return r;
    }

    public void clearRows() {
        clearRows(true);
    }

    public void clearRows(boolean notificar) {
        linhas.clear();
        if (notificar) {
            fireTableDataChanged();
        }
    }

    public void removeRow(int i) {
        linhas.remove(i);
        fireTableRowsDeleted(i, i);
    }

    public Row getRow(int i) {
        return linhas.get(i);
    }

    public int getRowIndex(Row r) {
        return linhas.indexOf(r);
    }

    public Cell getCellAt(int linha, int coluna) {
        return linhas.get(linha).getCell(coluna);
    }

    public int getRowCount() {
        return linhas.size();
    }

    public int getColumnCount() {
        return colunas.size();
    }

    public String getColumnName(int c) {
        return colunas.get(c).titulo;
    }

    public Object getValueAt(int linha, int coluna) {
        return getCellAt(linha, coluna).getData();
    }

    public void setValueAt(Object valor, int linha, int coluna) {
        getCellAt(linha, coluna).setData(valor);
        fireTableCellUpdated(linha, coluna);
    }

    public boolean isCellEditable(int linha, int coluna) {
        return getCellAt(linha, coluna).editavel;
    }

    public static class Column {

        String titulo = "";
        int alinhamento = javax.swing.SwingConstants.LEFT;
        int tipo = java.sql.Types.VARCHAR;

        public void setColumn(String titulo) {
            this.titulo = titulo;
        }

        public void setAlign(int alinhamento) {
            this.alinhamento = alinhamento;
        }

        public void setDataType(int tipo) {
            this.tipo = tipo;
        }
    }

    public static class Cell {

        private Object dado;
        boolean editavel;

        public Object getData() {
            return dado;
        }

        public void setData(Object dado) {
            this.dado = dado;
        }

        public void setEditable(boolean editavel) {
            this.editavel = editavel;
        }
    }

    public static class Row {

        private final Cell[] celulas;
        Color fundo, frente;

        public Row(int colunas) {
            celulas = new Cell[colunas];
            for (int i = 0; i < colunas; i++) {
                celulas[i] = new Cell();
            }
        }

        public Cell getCell(int i) {
            return celulas[i];
        }

        public int getCellCount() {
            return celulas.length;
        }

        public void setCellData(int i, Object dado) {
            celulas[i].setData(dado);
        }

        /** null gives back the table's own colours. */
        public void setRowBackground(Color c) {
            fundo = c;
        }

        public void setRowForeground(Color c) {
            frente = c;
        }

        public void setRowEditable(boolean editavel) {
            for (Cell c : celulas) {
                c.editavel = editavel;
            }
        }
    }

    /** Rewrites a value as it is put into the grid of ModeloAbstratoBusca. */
    public static abstract class ExternalFilter {

        public abstract Object filter(EddyTableModel modelo, Object valor, int linha, int coluna);
    }
}
