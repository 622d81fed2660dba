package norrezo.table;

import javax.swing.SpinnerNumberModel;

/**
 * Draws a numeric cell as a spinner with the given number model.
 */
public class NumericSpinnerTableCellRenderer extends SpinnerTableCellRenderer {

    public NumericSpinnerTableCellRenderer(SpinnerNumberModel model) {
        super(model);
    }
}
