package norrezo.table;

import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * Copies the text of a cell to the clipboard when it is clicked with the left mouse button.
 */
public class CellCopyHandler extends MouseAdapter {

    @Override
    public void mouseClicked(MouseEvent e) {
        JTable table = (JTable) e.getSource();
        int row = table.rowAtPoint(e.getPoint());
        int column = table.columnAtPoint(e.getPoint());
        // Clicks outside any cell get -1 from rowAtPoint or columnAtPoint and copy nothing.
        if (SwingUtilities.isLeftMouseButton(e) && row >= 0 && column >= 0) {
            Object value = table.getValueAt(row, column);
            // A null cell copies an empty string.
            String text = value == null ? "" : value.toString();
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
        }
    }
}
