/*
 * Draws table cells as one shared JSpinner. Its colors are copied from an
 * AlternateLineTableCellRenderer, so the spinner follows that renderer's row and selection colors.
 */
package norrezo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.table.TableCellRenderer;

public class SpinnerTableCellRenderer implements TableCellRenderer {

    /**
     * This one spinner is reused for every cell, so state left by one call carries into the next.
     */
    private JSpinner spinner;
    private TableCellRenderer delegate;
    
    protected Component renderer;
    
    public SpinnerTableCellRenderer(SpinnerModel model) {
        this.spinner = new JSpinner();
        spinner.setModel(model);
        delegate = new AlternateLineTableCellRenderer();
        spinner.setFont(spinner.getFont().deriveFont(Font.PLAIN));
    }

    public JSpinner getSpinnerComponent() {
        return spinner;
    }
    
    public void setEditor(JComponent editor) {
        spinner.setEditor(editor);
    }
    
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The delegate's component is used only for its colors, and it is kept in renderer for
        // subclasses.
        renderer = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        Color color = renderer.getBackground();
        spinner.setBackground(color);
        // The cast requires the spinner's editor to be a JSpinner.DefaultEditor, including any
        // editor set through setEditor.
        JSpinner.DefaultEditor editor = (JSpinner.DefaultEditor) spinner.getEditor();
        editor.getTextField().setBackground(color);
        color = renderer.getForeground();
        editor.getTextField().setForeground(color);
        spinner.setBorder(null);
        // A null value leaves the previous cell's value on the spinner.
        if (value != null)
            spinner.setValue(value);
        return spinner;
    }
}
