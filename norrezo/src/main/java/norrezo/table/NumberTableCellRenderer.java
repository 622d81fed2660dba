package norrezo.table;

import javax.swing.SwingConstants;

/**
 * Draws the row numbers of a row header, centered on the panel background.
 */
public class NumberTableCellRenderer extends BlindTableCellRenderer {

    private static final long serialVersionUID = 1850262941458040232L;

    public NumberTableCellRenderer() {
        // Centres the row number in each header cell.
        setHorizontalAlignment(SwingConstants.CENTER);
    }
}
