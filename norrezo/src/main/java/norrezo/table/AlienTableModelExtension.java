package norrezo.table;

/**
 * A table model with an alien flag per row.
 */
public interface AlienTableModelExtension {
    /**
     * rowIndex is a model index; AlienTableCellRenderer converts the view row before asking.
     */
    boolean isAlien(int rowIndex);
}
