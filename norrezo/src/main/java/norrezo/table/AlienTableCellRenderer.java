package norrezo.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Draws the planet name of a resource row; the name of an alien planet is shown in green.
 * The flag comes from the table's {@link AlienTableModelExtension}.
 */
public class AlienTableCellRenderer extends BlindTableCellRenderer {

    private static final long serialVersionUID = 6020725716936786376L;

    /** colour of the name of an alien planet */
    private static final Color alienColor = new Color(0x00, 0x80, 0x00);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The table's model must implement AlienTableModelExtension, or this cast throws.
        AlienTableModelExtension model = (AlienTableModelExtension) table.getModel();
        // The view row is converted first, so the flag stays with its row when the table is sorted
        // or filtered.
        setForeground(model.isAlien(table.convertRowIndexToModel(row)) ? alienColor : table.getForeground());
        return this;
    }
}
