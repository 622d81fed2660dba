package norrezo.table;

import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * A table that shows the text of the cell under the mouse as its tooltip.
 */
public class TooltipTable extends JTable {

    private static final long serialVersionUID = 2460839915185402533L;

    public TooltipTable(TableModel model) {
        super(model);
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int column = columnAtPoint(e.getPoint());
        // rowAtPoint and columnAtPoint return -1 outside any cell.
        if (row < 0 || column < 0) {
            return null;
        }
        // JTable.getValueAt takes view indexes and maps them to the model.
        Object value = getValueAt(row, column);
        // Icons and empty cells get no tooltip.
        if (value == null || value instanceof Icon || value.toString().isEmpty()) {
            return null;
        }
        return value.toString();
    }
}
