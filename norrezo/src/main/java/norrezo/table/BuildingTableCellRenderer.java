package norrezo.table;

import java.awt.Font;

import javax.swing.SwingConstants;

/**
 * Draws the summary rows of the building, ship and defense tables: centered bold labels.
 */
public class BuildingTableCellRenderer extends BlindTableCellRenderer {

    private static final long serialVersionUID = 8781519316960637404L;

    public BuildingTableCellRenderer() {
        setHorizontalAlignment(SwingConstants.CENTER);
        // Derives the bold font from the current one, so its family and size stay the same.
        setFont(getFont().deriveFont(Font.BOLD));
    }
}
