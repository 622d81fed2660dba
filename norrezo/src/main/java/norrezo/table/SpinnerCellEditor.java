package norrezo.table;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

/**
 * Edits a numeric cell with a spinner. The value handed back is the spinner's Number.
 */
public class SpinnerCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 6370264727853262498L;

    private JSpinner spinner;

    /**
     * The model fixes the range and step; this one spinner serves every row.
     */
    public SpinnerCellEditor(SpinnerNumberModel model) {
        spinner = new JSpinner(model);
    }

    public JSpinner getSpinnerComponent() {
        return spinner;
    }

    /**
     * Replaces the spinner's editor component, e.g. to change the number format.
     */
    public void setEditor(JComponent editor) {
        spinner.setEditor(editor);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        // A null cell keeps the spinner's previous value.
        if (value != null) {
            // SpinnerNumberModel accepts only a Number here.
            spinner.setValue(value);
        }
        return spinner;
    }

    @Override
    public Object getCellEditorValue() {
        return spinner.getValue();
    }

    @Override
    public boolean stopCellEditing() {
        // Text typed into the spinner counts even if the user did not press Enter.
        try {
            spinner.commitEdit();
        } catch (ParseException e) {
            // the last valid value is kept
        }
        // The edit always ends, so getCellEditorValue then returns the committed or the last valid
        // value.
        return super.stopCellEditing();
    }
}
