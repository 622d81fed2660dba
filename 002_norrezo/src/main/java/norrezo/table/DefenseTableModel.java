package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Defense;
import norrezo.components.Planet;

/**
 * Defense per planet (or asteroid): one row per defense, then the points row.
 */
public class DefenseTableModel extends PlanetHeaderTableModel {
    private static final long serialVersionUID = -2446215373785151637L;

    public DefenseTableModel(MainFrame mainFrame, boolean isAsteroid) {
        super(mainFrame, isAsteroid);
    }

    private Defense[] defenses() {
        return Defense.defenses(configData.getVersion());
    }

    @Override
    public int getColumnCount() {
        return getPlanets().size() + 1;
    }

    @Override
    public String getColumnName(int column) {
        Planet planet = getPlanet(column);
        return planet == null ? formatHeader("", "") : formatHeader(planet.getName(), planet.getPosition().toString());
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return columnIndex == 0 ? String.class : Number.class;
    }

    @Override
    public int getRowCount() {
        return defenses().length + 1;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Defense[] defenses = defenses();
        Object rv;
        if (rowIndex == defenses.length) {
            rv = columnIndex == 0 ? getAllPoints() : getPoints(columnIndex);
        } else if (columnIndex == 0) {
            rv = configData.getI18nText(defenses[rowIndex].name());
        } else {
            rv = getPlanet(columnIndex).getFleet(asteroid).getCount(defenses[rowIndex]);
        }
        return rv;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return columnIndex > 0 && rowIndex < defenses().length;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        getPlanet(columnIndex).getFleet(asteroid).setCount(defenses()[rowIndex], ((Number) value).longValue());
    }

    @Override
    protected Cost totalCost(Planet planet) {
        Cost total = new Cost(0L, 0L, 0L, 0L);
        for (Defense defense : defenses()) {
            Cost cost = new Cost(0L, 0L, 0L, 0L);
            cost.add(defense.getCost());
            total.add(cost.multiply(planet.getFleet(asteroid).getCount(defense)));
        }
        return total;
    }
}
