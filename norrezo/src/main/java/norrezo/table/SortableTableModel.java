package norrezo.table;

/**
 * A table model that keeps its rows sorted by one column.
 */
public interface SortableTableModel {
    /** @return the sort column, -1 while the order is None */
    int getSortColumn();

    SortOrder getSortOrder();

    /**
     * Column and order are set together in one call.
     */
    void setSortColumn(int columnIndex, SortOrder sortOrder);

    void setSortOrder(SortOrder sortOrder);
}
