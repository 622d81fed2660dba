package norrezo.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Draws every second row with a light background, so long rows are easier to follow.
 */
public class AlternateLineTableCellRenderer extends DefaultTableCellRenderer {

    private static final long serialVersionUID = -3043512447516006284L;

    /** background of the odd rows */
    private static final Color alternate = new Color(0xEE, 0xEE, 0xF6);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // A selected row keeps the selection background set by the superclass.
        if (!isSelected) {
            // Parity uses the view row, so the stripes stay in place when rows are sorted or
            // filtered.
            setBackground(row % 2 == 0 ? table.getBackground() : alternate);
        }
        return this;
    }
}
