/*
 * A table model of resource stock, where each amount can be switched in or out of use. Row 0 reads
 * this model's own flightResources and flightSettings. Each later row r reads the use and values
 * maps under the planet at index r-1 of configData.getMyPlanetsAndAsteroids(). The maps are shared
 * with callers through the getters and setData, and edits change their arrays and costs in place.
 * fill() must run before rows are read, so that every listed planet has entries. setData and
 * update both call it.
 */
package norrezo.table;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JTable;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Planet;
import norrezo.components.Resource;
import norrezo.components.TotalPointDisplay;

/**
 * Stocks: row 0 the resources on flight missions, then one row per own planet and asteroid. Column
 * 2k+1 holds the amount of resource k, column 2k+2 whether that amount is used; an unused amount
 * is shown as "-".
 */
public class StockpileTableModel extends ClickableTableModel {
    private static final long serialVersionUID = -1580826370949312276L;

    private final ConfigData configData;
    /**
     * Holds one flag per Resource for each planet. fill() creates missing entries with every flag
     * set to true.
     */
    private Map<Planet, boolean[]> use = new HashMap<>();
    private Map<Planet, Cost> values = new HashMap<>();
    /**
     * The cost of the flight row. It is final and changed only in place through setResource.
     */
    private final Cost flightResources = new Cost(0L, 0L, 0L, 0L);
    private final boolean[] flightSettings = new boolean[Resource.values().length];

    public StockpileTableModel(MainFrame mainFrame) {
        this.configData = mainFrame.getConfigData();
    }

    public Cost getFlightResources() {
        return flightResources;
    }

    public boolean[] getFlightSettings() {
        return flightSettings;
    }

    public Map<Planet, boolean[]> getUse() {
        return use;
    }

    public Map<Planet, Cost> getValues() {
        return values;
    }

    /**
     * The given maps are used as they are, so fill() adds the missing planets to the caller's
     * maps.
     */
    public void setData(Map<Planet, boolean[]> use, Map<Planet, Cost> values) {
        this.use = use;
        this.values = values;
        fill();
        fireTableDataChanged();
    }

    /**
     * Adds the missing entries of the own planets and asteroids and refreshes the columns.
     */
    public void update() {
        fill();
        // A structure change makes the table rebuild its columns as well as reread the rows, whose
        // count depends on the planet list.
        fireTableStructureChanged();
    }

    private void fill() {
        for (Planet planet : configData.getMyPlanetsAndAsteroids()) {
            // Entries already present are kept; only planets without one get default values.
            if (!use.containsKey(planet)) {
                boolean[] u = new boolean[Resource.values().length];
                Arrays.fill(u, true);
                use.put(planet, u);
            }
            if (!values.containsKey(planet)) {
                values.put(planet, new Cost(0L, 0L, 0L, 0L));
            }
        }
    }

    private Cost getCost(int rowIndex) {
        // Row 0 is the flight row, and row r maps to planet r-1. A planet never filled in would
        // give null here.
        return rowIndex == 0 ? flightResources : values.get(configData.getMyPlanetsAndAsteroids().get(rowIndex - 1));
    }

    private boolean[] getUse(int rowIndex) {
        return rowIndex == 0 ? flightSettings : use.get(configData.getMyPlanetsAndAsteroids().get(rowIndex - 1));
    }

    @Override
    public int getColumnCount() {
        // One name column plus an amount column and a flag column per resource; with four
        // resources that is 9 columns.
        return 2 * Resource.values().length + 1;
    }

    @Override
    public String getColumnName(int column) {
        // Odd column 2k+1 is named after resource k; for example 3/2 = 1 picks the second
        // resource. The flag columns have no header.
        return column % 2 == 1 ? configData.getI18nText(Resource.values()[column / 2].name()) : "";
    }

    @Override
    public int getRowCount() {
        return configData.getMyPlanetsAndAsteroids().size() + 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object rv;
        if (columnIndex == 0) {
            rv = rowIndex == 0 ? configData.getI18nText("Resources.inFlight")
                    : configData.getMyPlanetsAndAsteroids().get(rowIndex - 1).toString();
        } else if (columnIndex % 2 == 0) {
            // Even column 2k+2 holds flag k, so column 4 gives 4/2 - 1 = 1.
            rv = getUse(rowIndex)[columnIndex / 2 - 1];
        } else if (getUse(rowIndex)[columnIndex / 2]) {
            rv = TotalPointDisplay.format(getCost(rowIndex).getResource(Resource.values()[columnIndex / 2]));
        } else {
            rv = "-";
        }
        return rv;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Every column except the name column is editable; clicks on the name column are handled
        // by cellClicked.
        return columnIndex > 0;
    }

    /**
     * An amount may be given as any object; the digits of its text are taken.
     */
    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex % 2 == 0) {
            // A flag column expects a Boolean value.
            getUse(rowIndex)[columnIndex / 2 - 1] = (Boolean) value;
        } else {
            // Every non-digit is removed, so "1.234.567" becomes 1234567 and "-5" becomes 5. Text
            // with no digits sets 0, and more digits than a long can hold make parseLong throw
            // NumberFormatException.
            String digits = value.toString().replaceAll("\\D", "");
            getCost(rowIndex).setResource(Resource.values()[columnIndex / 2], digits.isEmpty() ? 0 : Long.parseLong(digits));
        }
        fireTableDataChanged();
    }

    /**
     * A click on a row's name toggles all its use flags.
     */
    @Override
    protected void cellClicked(JTable table, int row, int col) {
        if (col == 0) {
            boolean[] u = getUse(row);
            boolean any = false;
            for (boolean b : u) {
                any |= b;
            }
            // If any flag is set, all are cleared; only a row with every flag clear gets all set.
            // For example, [true,false,false,false] becomes all false.
            Arrays.fill(u, !any);
            fireTableDataChanged();
        }
    }
}
