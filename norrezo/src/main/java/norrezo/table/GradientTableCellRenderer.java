package norrezo.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Draws a cell as a label on a vertical gradient from the background colour to light blue.
 */
public class GradientTableCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = -1364457398446470893L;

    /** colour at the bottom of the cell */
    private static final Color bottom = new Color(0xC8, 0xD8, 0xF0);

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // A null value shows as an empty cell.
        setText(value == null ? "" : value.toString());
        return this;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // The gradient spans the whole cell height, from the background colour at the top to the
        // light blue at the bottom, so taller rows stretch it.
        g2.setPaint(new GradientPaint(0, 0, getBackground(), 0, getHeight(), bottom));
        g2.fillRect(0, 0, getWidth(), getHeight());
        // The fill comes first so the label text is drawn on top of it; a JLabel is not opaque by
        // default, so it does not paint over the fill.
        super.paintComponent(g);
    }
}
