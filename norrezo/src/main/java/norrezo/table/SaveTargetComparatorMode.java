package norrezo.table;

/**
 * The key a SaveTargetComparator sorts by.
 */
public enum SaveTargetComparatorMode {
    /**
     * Table columns 0 to 4 select the first five constants in order.
     */
    SORT_BY_ORDER,
    SORT_BY_PLANET,
    SORT_BY_DISTANCE,
    SORT_BY_VELOCITY,
    SORT_BY_UNIT,
    SORT_BY_DURATION
}
