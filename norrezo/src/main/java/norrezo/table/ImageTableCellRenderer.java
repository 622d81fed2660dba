/*
 * Lets a cell show an Icon value centered on the alternating row background.
 */
package norrezo.table;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Draws an {@link Icon} value centered; other values are drawn as text.
 */
public class ImageTableCellRenderer extends AlternateLineTableCellRenderer {

    private static final long serialVersionUID = 4611282915262815096L;

    public ImageTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
    }

    @Override
    protected void setValue(Object value) {
        // Both branches reset what the other one sets, because the shared renderer may still hold
        // the icon or text of the previous cell.
        if (value instanceof Icon) {
            setIcon((Icon) value);
            setText("");
        } else {
            setIcon(null);
            super.setValue(value);
        }
    }
}
