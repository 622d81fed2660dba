package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Planet;

/**
 * Counts of the ships or defenses of each own planet (or asteroid): one row per unit, then the
 * rows a subclass adds, the last of them the points row. Column 0 names the rows, then come the
 * planet columns.
 *
 * @param <T> Ship or Defense
 */
public abstract class FleetTableModel<T extends Enum<T>> extends PlanetHeaderTableModel {
    private static final long serialVersionUID = -1870316538226370128L;

    public FleetTableModel(MainFrame mainFrame, boolean isAsteroid) {
        super(mainFrame, isAsteroid);
    }

    /** @return the units of the rows, for the configured version */
    protected abstract T[] units();

    protected abstract Cost getCost(T unit);

    protected abstract long getCount(Planet planet, T unit);

    protected abstract void setCount(Planet planet, T unit, long count);

    @Override
    public String getColumnName(int column) {
        Planet planet = getPlanet(column);
        // Columns without a planet get an empty header.
        return planet == null ? formatHeader("", "") : formatHeader(planet.getName(), planet.getPosition().toString());
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Planet columns report Number and the rest String, so the table picks its renderer and
        // editor by that type.
        return getPlanet(columnIndex) != null ? Number.class : String.class;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Planet planet = getPlanet(columnIndex);
        Object rv = "";
        // The last row is the points row: column 0 shows the points of all planets, planet columns
        // their own.
        if (rowIndex == getRowCount() - 1) {
            rv = columnIndex == 0 ? getAllPoints() : planet != null ? getPoints(columnIndex) : "";
        } else if (columnIndex == 0) {
            // Rows between the units and the last row are not handled here; units()[rowIndex] only
            // covers unit rows.
            rv = configData.getI18nText(units()[rowIndex].name());
        } else if (planet != null) {
            rv = getCount(planet, units()[rowIndex]);
        }
        return rv;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only unit rows in planet columns are editable, which setValueAt relies on for a non-null
        // planet.
        return rowIndex < units().length && getPlanet(columnIndex) != null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // A non-Number value throws ClassCastException.
        setCount(getPlanet(columnIndex), units()[rowIndex], ((Number) value).longValue());
    }

    @Override
    protected Cost totalCost(Planet planet) {
        Cost total = new Cost(0L, 0L, 0L, 0L);
        for (T unit : units()) {
            // the unit's cost is copied, as multiply changes it
            Cost cost = new Cost(0L, 0L, 0L, 0L).add(getCost(unit));
            total.add(cost.multiply(getCount(planet, unit)));
        }
        return total;
    }
}
