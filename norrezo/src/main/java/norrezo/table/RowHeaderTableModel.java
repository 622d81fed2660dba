/*
 * A one-column table model with an empty header that shows 1-based row numbers, for use beside
 * another table. The row count is zero until setRows is called.
 */
package norrezo.table;

import javax.swing.table.AbstractTableModel;

/**
 * One-column model of row numbers, used as the row header of another table.
 */
public class RowHeaderTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 4718126388924271536L;

    private int rows;

    public void setRows(int rows) {
        this.rows = rows;
        // The event makes any attached table reread the row count.
        fireTableDataChanged();
    }

    @Override
    public int getRowCount() {
        return rows;
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public String getColumnName(int column) {
        return "";
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return Integer.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        // The column is ignored, so model row 0 shows 1, row 1 shows 2, and so on.
        return rowIndex + 1;
    }
}
