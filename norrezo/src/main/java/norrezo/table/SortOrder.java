/*
 * Three sort states: unsorted, ascending and descending.
 */
package norrezo.table;

public enum SortOrder {
    None,
    Ascending,
    Descending
}
