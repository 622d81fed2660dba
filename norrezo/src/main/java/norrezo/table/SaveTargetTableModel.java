/*
 * Shows a list of SaveTarget rows in seven text columns: origin, destination, long-distance flag,
 * velocity, unit, one-way time and total time. One SaveTargetComparator is shared by all sorting.
 * Its mode is switched by the chosen column, and setData, addRow and the two sort setters keep the
 * rows in that order. The model also owns a fixed-width row header table. Its row count is updated
 * in fireTableChanged before any listener is told of a change. In edit mode a destination whose
 * position is not real can be edited, and for some versions it is shown as a list of visible
 * planets.
 */
package norrezo.table;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.SystemData;
import norrezo.components.Version;
import norrezo.savecalc.Calculator;
import norrezo.savecalc.SaveTarget;

public class SaveTargetTableModel extends AbstractTableModel implements SortableTableModel, ResourceMarker {
    private static final long serialVersionUID = -806190722320456592L;

    /**
     * Used when sorting by column 0, to give the comparator the planet list from the current
     * config.
     */
    private MainFrame mainFrame;
    
    private ConfigData configData;
    
    /**
     * Formats the durations shown in columns 5 and 6.
     */
    private Calculator calculator;
    
    /**
     * The list order is the display order, so row indexes from the table map straight to indexes
     * here.
     */
    List<SaveTarget> data = new ArrayList<>();
    
    /**
     * Turns on editing of column 1 and the planet-list values built in getPlanets.
     */
    private boolean edit; 
    
    /**
     * Stays -1 until setSortColumn picks a column, and no shown code sets it back, so after that
     * only sortOrder can turn sorting off.
     */
    private int sortColumn = -1;
    private SortOrder sortOrder = SortOrder.None;
    /**
     * The default duration mode matches the default branch of setSortColumn, which is used for
     * columns 5 and 6.
     */
    private SaveTargetComparator comparator = new SaveTargetComparator(SaveTargetComparatorMode.SORT_BY_DURATION);
    
    private final RowHeaderTableModel rowHeaderModel;
    private final JTable rowHeaderTable;
    
    public SaveTargetTableModel(MainFrame mainFrame, boolean edit) {
        this.mainFrame = mainFrame;
        this.configData = mainFrame.getConfigData();
        this.edit = edit;
        calculator = new Calculator(mainFrame.getConfigData());
        // The same 26 pixels is the column's minimum, maximum and preferred width and the viewport
        // width, so the header column cannot be resized.
        int rowHeaderWidth = 26;
        rowHeaderModel = new RowHeaderTableModel();
        // Width is forced to 26 while height is taken from the table's own preferred size, so it
        // grows with the row count.
        rowHeaderTable = new TooltipTable(rowHeaderModel) {
            private static final long serialVersionUID = -8707317721680383319L;

            @Override
            public Dimension getPreferredScrollableViewportSize() {
                Dimension size = getPreferredSize();
                size.width = rowHeaderWidth;
                return size;
            }
        };
        rowHeaderTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel columnModel = rowHeaderTable.getColumnModel();
	    TableColumn column = columnModel.getColumn(0);
        column.setMinWidth(rowHeaderWidth);
	    column.setMaxWidth(rowHeaderWidth);
        column.setPreferredWidth(rowHeaderWidth);
        rowHeaderTable.setDefaultRenderer(Integer.class, new NumberTableCellRenderer());
    }
    
    /**
     * AbstractTableModel sends every fire* helper through this method, so each data change resizes
     * the row header before listeners repaint.
     */
    @Override
    public void fireTableChanged(TableModelEvent e) {
        rowHeaderModel.setRows(getRowCount());
        super.fireTableChanged(e);
    }
    
    public JTable getRowHeaderTable() {
        return rowHeaderTable;
    }
    @Override
    public int getColumnCount() {
        return 7;
    }

    @Override
    public String getColumnName(int columnIndex) {
        // An unknown column index gives an empty header.
        String rv = "";
        switch (columnIndex) {
        case 0:
            rv = configData.getI18nText("Savecalc.table.start");
            break;
        case 1:
            rv = configData.getI18nText("Savecalc.table.end");
            break;
        case 2:
            rv = configData.getI18nText("Savecalc.table.longdistance");
            break;
        case 3:
            rv = configData.getI18nText("Savecalc.table.factor");
            break;
        case 4:
            rv = configData.getI18nText("Savecalc.table.speed");
            break;
        case 5:
            rv = configData.getI18nText("Savecalc.table.oneway");
            break;
        case 6:
            rv = configData.getI18nText("Savecalc.table.total");
            break;
        }
        return rv;
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    /**
     * Column 3 adds a trailing space, so velocity 50 becomes "50% ". Column 5 halves the total, so
     * a duration of 3600 is passed to formatTime as 1800.0.
     */
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        SaveTarget target = data.get(rowIndex);
        Object rv = null;
        switch (columnIndex) {
        case 0:
            rv = target.getOrigin();
            break;
        case 1:
            rv = getPlanets(target);
            break;
        case 2:
            rv = target.isLongDistance();
            break;
        case 3:
            rv = Integer.toString(target.getVelocity()) + "% ";
            break;
        case 4:
            rv = target.getUnit();
            break;
        case 5:
            rv = calculator.formatTime(target.getDuration() / 2.0);
            break;
        case 6:
            rv = calculator.formatTime(target.getDuration());
            break;
        }
        return rv;
    }

    /**
     * Only column 1 in edit mode can be edited, and only when the destination's position is not
     * real.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        boolean rv = false;
        if (columnIndex == 1 && edit) {
            SaveTarget target = data.get(rowIndex);
            rv = !target.getPlanet().getPosition().isRealPosition();
        }
        return rv;
    }

    /**
     * The value must be a Planet. Only its position is copied into the target's existing planet,
     * and other columns ignore edits.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            SaveTarget target = data.get(rowIndex);
            Position position = ((Planet)value).getPosition();
            target.getPlanet().setPosition(position);
        }
    }
    
    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Every column reports String.class, whatever object getValueAt returns, so renderers are
        // chosen as if all cells were strings.
        return String.class;
    }

    /**
     * Returns a copy of the list, so callers cannot reorder the rows, though the SaveTarget
     * objects are shared.
     */
    public List<SaveTarget> getData() {
        return new ArrayList<>(data);
    }

    public void setData(List<SaveTarget> data) {
        this.data.clear();
        this.data.addAll(data);
        // With no column chosen, or with order None, the incoming order is kept as given.
        if (sortColumn >= 0) {
            switch (sortOrder) {
            case Ascending:
                Collections.sort(this.data, comparator);
                break;
            case Descending:
                Collections.sort(this.data, Collections.reverseOrder(comparator));
                break;
            }
        }
        fireTableDataChanged();
    }

    /**
     * Inserts at the first row that the current order ranks after the target, so an equal row
     * lands after existing equals. Example: ascending durations 10, 20, 30 and a new 20 stop at
     * index 2, since 30 > 20. With no active order the row is appended.
     */
    public void addRow(SaveTarget target) {
        int insertRow = data.size();
        Comparator<SaveTarget> c = null;
        if (sortColumn >= 0) {
            switch (sortOrder) {
            case Ascending:
                c = comparator;
                break;
            case Descending:
                c = Collections.reverseOrder(comparator);
                break;
            }
        }
        if (c != null) {
            for (int i = 0; i < data.size(); i++) {
                if (c.compare(data.get(i), target) > 0) {
                    insertRow = i;
                    break;
                }
            }
        }
        if (insertRow < data.size()) {
            data.add(insertRow, target);
        } else {
            data.add(target);
        }
        fireTableRowsInserted(insertRow, insertRow);
    }

    public SaveTarget getRow(int rowIndex) {
        return data.get(rowIndex);
    }

    public void removeAll() {
        data.clear();
        fireTableDataChanged();
    }

    public void removeRow(int rowIndex) {
        data.remove(rowIndex);
        fireTableRowsDeleted(rowIndex, rowIndex);
    }

    /**
     * Sorts the caller's array in place. Rows are then removed from the highest index down, so
     * earlier removals do not shift the indexes still to come. For rows {1,3}, removing 1 first
     * would move old row 3 to index 2.
     */
    public void removeRows(int[] rows) {
        Arrays.sort(rows);
        for (int i = rows.length - 1; i >= 0; i--) {
            data.remove(rows[i]);
        }
        fireTableDataChanged();
    }

    /**
     * Reports -1 while the order is None, even though sortColumn still holds the last column.
     */
    @Override
    public int getSortColumn() {
        int rv = -1;
        if (sortOrder != SortOrder.None) {
            rv = sortColumn;
        }
        return rv;
    }

    @Override
    public SortOrder getSortOrder() {
        return sortOrder;
    }

    @Override
    public void setSortColumn(int columnIndex, SortOrder sortOrder) {
        // Choosing the current column again does nothing, so direction changes must go through
        // setSortOrder.
        if (columnIndex >= 0 && columnIndex != this.sortColumn) {
            this.sortColumn = columnIndex;
            SaveTargetComparatorMode mode;
            switch (sortColumn) {
            case 0:
                mode = SaveTargetComparatorMode.SORT_BY_ORDER;
                comparator.setOrder(mainFrame.getConfigData().getMyPlanets());
                break;
            case 1:
                mode = SaveTargetComparatorMode.SORT_BY_PLANET;
                break;
            case 2:
                mode = SaveTargetComparatorMode.SORT_BY_DISTANCE;
                break;
            case 3:
                mode = SaveTargetComparatorMode.SORT_BY_VELOCITY;
                break;
            case 4:
                mode = SaveTargetComparatorMode.SORT_BY_UNIT;
                break;
            default:
                mode = SaveTargetComparatorMode.SORT_BY_DURATION;
            }
            comparator.setMode(mode);
            // A null order keeps the current direction. Under None the mode changes but no sort
            // happens, yet the change event still fires.
            if (sortOrder != null) {
                this.sortOrder = sortOrder;
            }
            
            switch (this.sortOrder) {
            case Ascending:
                Collections.sort(data, comparator);
                break;
            case Descending:
                Collections.sort(data, Collections.reverseOrder(comparator));
                break;
            }
            fireTableDataChanged();
        }
    }
    
    @Override
    public void setSortOrder(SortOrder sortOrder) {
        if (this.sortOrder != sortOrder) {
            this.sortOrder = sortOrder;
            // A change to None leaves the rows in their present order rather than restoring
            // insertion order.
            if (sortColumn >= 0) {
                switch (sortOrder) {
                case Ascending:
                    Collections.sort(data, comparator);
                    break;
                case Descending:
                    Collections.sort(data, Collections.reverseOrder(comparator));
                    break;
                }
                fireTableDataChanged();
            }
        }
    }
    
    @Override
    public boolean markResource(int row, int column) {
        boolean rv = false;
        if (configData.getVersion() == Version.v20) {
            SaveTarget target = data.get(row);
            rv = !target.getOrigin().getPosition().isRealPosition() 
                   || !target.getPlanet().getPosition().isRealPosition();
        }
        return rv;
    }
    
    /**
     * In edit mode for genesis, sirius and infinity, a destination with planet number 0 is
     * replaced by the visible planets from SystemData. If its system is also 0, the origin's
     * system is used. Example: destination (2,0,0) with origin in system 150 looks up (2,150,0).
     * Any other case returns the planet itself.
     */
    private Object getPlanets(SaveTarget target) {
        Object rv = target.getPlanet();
        if (edit) {
            Version version = target.getAccount().getVersion();
            switch (version) {
            case genesis:
            case sirius:
            case infinity:
                Position position = target.getPlanet().getPosition();
                if (position.getPlanet() == 0) {
                    if (position.getSystem() == 0) {
                        position = new Position(position.getGalaxy(), target.getOrigin().getPosition().getSystem(), 0);
                    }
                    rv = SystemData.getVisiblePlanets(version, position);
                }
                break;
            }
        }
        return rv;
    }
}
