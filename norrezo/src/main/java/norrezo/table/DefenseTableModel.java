/*
 * Fills in FleetTableModel for defenses: the rows are the defenses of the configured version, and
 * each count is read from and written to the fleet of the planet or of its asteroid, chosen by the
 * asteroid flag.
 */
package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Defense;
import norrezo.components.Planet;

/**
 * Defense per planet (or asteroid): one row per defense, then the points row.
 */
public class DefenseTableModel extends FleetTableModel<Defense> {
    private static final long serialVersionUID = -2446215373785151637L;

    public DefenseTableModel(MainFrame mainFrame, boolean isAsteroid) {
        super(mainFrame, isAsteroid);
    }

    @Override
    protected Defense[] units() {
        return Defense.defenses(configData.getVersion());
    }

    @Override
    protected Cost getCost(Defense unit) {
        return unit.getCost();
    }

    @Override
    protected long getCount(Planet planet, Defense unit) {
        return planet.getFleet(asteroid).getCount(unit);
    }

    @Override
    protected void setCount(Planet planet, Defense unit, long count) {
        planet.getFleet(asteroid).setCount(unit, count);
    }

    @Override
    public int getColumnCount() {
        // One label column plus one column per planet that getPlanets returns.
        return getPlanets().size() + 1;
    }

    @Override
    public int getRowCount() {
        // One extra row, the last, for the points.
        return units().length + 1;
    }
}
