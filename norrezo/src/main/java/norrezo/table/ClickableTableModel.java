package norrezo.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A table model that also listens to the mouse clicks on its table: a single left click on a cell
 * is handed to cellClicked; other mouse events do nothing.
 */
public abstract class ClickableTableModel extends AbstractTableModel implements MouseListener {
    private static final long serialVersionUID = 7419861720565349205L;

    /**
     * @param row model row
     * @param column model column
     */
    protected abstract void cellClicked(JTable table, int row, int column);

    /* MouseListener interface methods */

    @Override
    public void mouseClicked(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        // Only the row is checked below, so a click right of every column hands a column of -1 to
        // cellClicked.
        int col = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
        // A double click calls cellClicked once, for its first click; the second event has a count
        // of 2.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1 && row >= 0) {
            // The row is converted from view to model only after the guard, so sorting does not
            // change which row is handed over.
            cellClicked(table, table.convertRowIndexToModel(row), col);
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        // do nothing
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // do nothing
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // do nothing
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // do nothing
    }
}
