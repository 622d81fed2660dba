package norrezo.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.UIManager;

/**
 * A check box in the look of {@link BlindTableCellRenderer}: on the panel background and without
 * selection.
 */
public class BlindCheckBoxTableCellRenderer extends CheckBoxTableCellRenderer {

    private static final long serialVersionUID = -2311474386839413651L;

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // Selection and focus are always passed as false, so the cell never shows them; the
        // background is then replaced.
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setBackground(UIManager.getColor("Panel.background"));
        return this;
    }
}
