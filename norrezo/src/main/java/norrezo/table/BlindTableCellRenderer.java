package norrezo.table;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell as a plain label on the panel background, without selection or focus, for row
 * labels and summary rows. Alignment and font stay as set on the renderer.
 */
public class BlindTableCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = -4977187960911434016L;

    public BlindTableCellRenderer() {
        // Opaque, so the panel background set below is actually painted.
        setOpaque(true);
        setBackground(UIManager.getColor("Panel.background"));
        // Two pixels of space on the left and the right, none above or below.
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value shows as empty; selection, focus, row and column do not change the look.
        setText(value == null ? "" : value.toString());
        return this;
    }
}
