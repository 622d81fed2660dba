package norrezo.table;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

/**
 * Draws header texts of several lines through the look-and-feel header renderer. The lines come
 * as the html that StatisticsTableModel.formatHeader builds, so the header grows to fit them.
 */
public class MultiLineTableCellHeaderRenderer implements TableCellRenderer {

    private TableCellRenderer delegate;

    /** the header font and texts that height was measured for */
    private List<Object> measured;

    private int height;

    /**
     * @param delegate the header renderer that draws the text
     */
    public MultiLineTableCellHeaderRenderer(TableCellRenderer delegate) {
        this.delegate = delegate;
    }

    /**
     * Swing takes the header's height from the first column with a text only, so every column
     * asks for the height of the tallest header text. That height is measured again only when the
     * header's font or texts change, as every column is drawn through here.
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        TableColumnModel columns = table.getColumnModel();
        // The font is the first entry, so a font change alone also triggers a new measurement.
        List<Object> fontAndTitles = new ArrayList<Object>();
        fontAndTitles.add(table.getTableHeader().getFont());
        for (int i = 0; i < columns.getColumnCount(); i++) {
            fontAndTitles.add(columns.getColumn(i).getHeaderValue());
        }
        if (!fontAndTitles.equals(measured)) {
            measured = fontAndTitles;
            // The height starts again from zero, so it can also shrink when the tallest text goes
            // away.
            height = 0;
            for (int i = 0; i < columns.getColumnCount(); i++) {
                // Each column is measured unselected and without focus, because only its text
                // height matters.
                height = Math.max(height, configure(table, columns.getColumn(i).getHeaderValue(), false, false, row, i).getPreferredSize().height);
            }
        }
        Component rv = configure(table, value, isSelected, hasFocus, row, column);
        // The width stays the text's own, and only the height is forced to the shared maximum.
        rv.setPreferredSize(new Dimension(rv.getPreferredSize().width, height));
        return rv;
    }

    /**
     * @return the delegate's component, which all columns share, asking for its own size again
     */
    private Component configure(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        Component rv = delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
        // Null drops the size forced by an earlier call, so the next getPreferredSize measures the
        // text again instead of returning the last forced height.
        rv.setPreferredSize(null);
        return rv;
    }
}
