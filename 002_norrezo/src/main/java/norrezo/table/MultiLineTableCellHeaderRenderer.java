package norrezo.table;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws header texts of several lines through the look-and-feel header renderer. The lines come
 * as the html that StatisticsTableModel.formatHeader builds, so the header grows to fit them.
 */
public class MultiLineTableCellHeaderRenderer implements TableCellRenderer {

    private TableCellRenderer delegate;

    /**
     * @param delegate the header renderer that draws the text
     */
    public MultiLineTableCellHeaderRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        return delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }
}
