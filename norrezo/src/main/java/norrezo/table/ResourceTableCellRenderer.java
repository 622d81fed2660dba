package norrezo.table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;

/**
 * Draws a cell in red where the table's {@link ResourceMarker} asks for a highlight.
 */
public class ResourceTableCellRenderer extends AlternateLineTableCellRenderer {

    private static final long serialVersionUID = -5532815101468474180L;

    /** foreground of a marked cell */
    private static final Color marked = new Color(0xCC, 0x00, 0x00);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // setForeground keeps its colour for later cells; null lets them take the table's again.
        setForeground(null);
        // The red is set after the parent's call so that it is the colour the cell keeps.
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // The marker works on model indexes; columns may have been removed from the view.
        ResourceMarker marker = (ResourceMarker) table.getModel();
        if (marker.markResource(table.convertRowIndexToModel(row), table.convertColumnIndexToModel(column))) {
            setForeground(marked);
        }
        return this;
    }
}
