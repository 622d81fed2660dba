package norrezo.table;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a Boolean cell as a centered check box, optionally with own icons. It takes the colours
 * from the alternating-line renderer so the cell matches the rows around it.
 */
public class CheckBoxTableCellRenderer extends JCheckBox implements TableCellRenderer {

    private static final long serialVersionUID = 3523916346532893361L;

    private TableCellRenderer delegate = new AlternateLineTableCellRenderer();

    public CheckBoxTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        setBorderPainted(false);
        // Opaque so the background taken from the delegate is actually painted.
        setOpaque(true);
    }

    /**
     * @param selectedIcon icon of a true value
     * @param unselectedIcon icon of a false value
     */
    public CheckBoxTableCellRenderer(Icon selectedIcon, Icon unselectedIcon) {
        // Runs the default constructor first, so the icons keep its centring and hidden border.
        this();
        setIcon(unselectedIcon);
        setSelectedIcon(selectedIcon);
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The delegate gets a null value, so only its colours for this row are used.
        Component c = delegate.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column);
        setBackground(c.getBackground());
        setForeground(c.getForeground());
        // A null or non-Boolean value shows unchecked.
        setSelected(Boolean.TRUE.equals(value));
        return this;
    }
}
