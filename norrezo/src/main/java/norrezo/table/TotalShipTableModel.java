package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Planet;
import norrezo.components.Ship;
import norrezo.components.TotalPointSource;

/**
 * The ships of all planets and asteroids together: row 0 the tactical fleet strength, row 1 the
 * load capacity.
 */
public class TotalShipTableModel extends StatisticsTableModel implements TotalPointSource {
    private static final long serialVersionUID = -6935317027476512383L;

    public TotalShipTableModel(MainFrame mainFrame) {
        super(mainFrame);
    }

    @Override
    public int getColumnCount() {
        return 2;
    }

    @Override
    public int getRowCount() {
        return 2;
    }

    /**
     * @param capacity sum the load capacity instead of the strength
     */
    private long sum(boolean capacity) {
        long rv = 0;
        for (Planet planet : configData.getMyPlanets()) {
            for (Ship ship : Ship.ships(configData.getVersion())) {
                // Both fleets of a planet, getFleet(false) and getFleet(true), are counted.
                long count = planet.getFleet(false).getCount(ship) + planet.getFleet(true).getCount(ship);
                // Strength = firepower plus shields per ship; a plain measure, not taken from the game.
                rv += count * (capacity ? ship.getLoad() : ship.getFirePower() + ship.getShields());
            }
        }
        return rv;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object rv;
        if (columnIndex == 0) {
            rv = configData.getI18nText(rowIndex == 0 ? "fleet.tactical" : "fleet.LoadCapacity");
        } else {
            // Row 1 sums the load, row 0 the strength.
            rv = format(sum(rowIndex == 1));
        }
        return rv;
    }

    @Override
    public long getTotalPoints() {
        // The points count strength, not capacity.
        return sum(false);
    }
}
