/*
 * Ship counts per planet, built on FleetTableModel. The hooks here supply the ship list and costs,
 * and read or write each planet's fleet, with the inherited asteroid flag choosing between planet
 * and asteroid. The model adds two columns beyond the planets and two rows beyond the ships. Any
 * column past 0 that has no planet is treated as the sum column. This class fills the capacity row
 * and the sums of the ship rows; every other cell, including the last row, comes from the
 * superclass.
 */
package norrezo.table;

import java.util.function.ToLongFunction;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Planet;
import norrezo.components.Ship;

/**
 * Ships per planet (or asteroid): one row per ship, then the capacity row and the points row; the
 * last column sums each row over all planets.
 */
public class ShipTableModel extends FleetTableModel<Ship> {
    private static final long serialVersionUID = 5362209748210497716L;

    public ShipTableModel(MainFrame mainFrame, boolean isAsteroid) {
        super(mainFrame, isAsteroid);
    }

    @Override
    protected Ship[] units() {
        return Ship.ships(configData.getVersion());
    }

    @Override
    protected Cost getCost(Ship unit) {
        return unit.getCost();
    }

    @Override
    protected long getCount(Planet planet, Ship unit) {
        return planet.getFleet(asteroid).getCount(unit);
    }

    @Override
    protected void setCount(Planet planet, Ship unit, long count) {
        planet.getFleet(asteroid).setCount(unit, count);
    }

    @Override
    public int getColumnCount() {
        // The two extra columns are the label column and the sum column.
        return getPlanets().size() + 2;
    }

    @Override
    public String getColumnName(int column) {
        String rv = super.getColumnName(column);
        // A column past 0 with no planet is the sum column. Its empty second line matches the
        // two-line headers of the other columns.
        if (column > 0 && getPlanet(column) == null) {
            rv = formatHeader(configData.getI18nText("Sum"), "");
        }
        return rv;
    }

    @Override
    public int getRowCount() {
        // Row ships.length is the capacity row; the row after it is left to the superclass.
        return units().length + 2;
    }

    /** @return the capacity of the planet's ships */
    private long capacity(Planet planet) {
        long rv = 0;
        for (Ship ship : units()) {
            // Example: 3 ships with load 5000 plus 2 with load 25000 give 3·5000 + 2·25000 =
            // 65000.
            rv += getCount(planet, ship) * ship.getLoad();
        }
        return rv;
    }

    /** @return the sum of the value over all planets */
    private long sum(ToLongFunction<Planet> value) {
        long rv = 0;
        for (Planet planet : getPlanets()) {
            rv += value.applyAsLong(planet);
        }
        return rv;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Ship[] ships = units();
        Planet planet = getPlanet(columnIndex);
        Object rv;
        if (rowIndex == ships.length) {
            if (columnIndex == 0) {
                rv = configData.getI18nText("fleet.LoadCapacity");
            } else {
                // In the sum column the capacity is the total of every planet's capacity.
                rv = format(planet != null ? capacity(planet) : sum(this::capacity));
            }
        } else if (rowIndex < ships.length && columnIndex > 0 && planet == null) {
            // For a ship row in the sum column, the counts of that ship are added over all
            // planets.
            rv = format(sum(p -> getCount(p, ships[rowIndex])));
        } else {
            rv = super.getValueAt(rowIndex, columnIndex);
        }
        return rv;
    }
}
