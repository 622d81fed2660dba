package norrezo.table;

/**
 * A table model whose cells may be highlighted by ResourceTableCellRenderer.
 */
public interface ResourceMarker {
    /**
     * @param row model row
     * @param column model column
     * @return true if cell needs highlighting
     */
    boolean markResource(int row, int column);
}
