package norrezo.table;

import java.util.List;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Planet;
import norrezo.components.Ship;

/**
 * Ships per planet (or asteroid): one row per ship, then the capacity row and the points row; the
 * last column sums each row over all planets.
 */
public class ShipTableModel extends PlanetHeaderTableModel {
    private static final long serialVersionUID = 5362209748210497716L;

    public ShipTableModel(MainFrame mainFrame, boolean isAsteroid) {
        super(mainFrame, isAsteroid);
    }

    private Ship[] ships() {
        return Ship.ships(configData.getVersion());
    }

    @Override
    public int getColumnCount() {
        return getPlanets().size() + 2;
    }

    @Override
    public String getColumnName(int column) {
        String rv = formatHeader("", "");
        Planet planet = getPlanet(column);
        if (planet != null) {
            rv = formatHeader(planet.getName(), planet.getPosition().toString());
        } else if (column > 0) {
            rv = formatHeader(configData.getI18nText("Sum"), "");
        }
        return rv;
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        return getPlanet(columnIndex) != null ? Number.class : String.class;
    }

    @Override
    public int getRowCount() {
        return ships().length + 2;
    }

    /** @return the capacity of the planet's ships */
    private long capacity(Planet planet) {
        long rv = 0;
        for (Ship ship : ships()) {
            rv += planet.getFleet(asteroid).getCount(ship) * ship.getLoad();
        }
        return rv;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Ship[] ships = ships();
        List<Planet> planets = getPlanets();
        Planet planet = getPlanet(columnIndex);
        Object rv = "";
        if (columnIndex == 0) {
            if (rowIndex < ships.length) {
                rv = configData.getI18nText(ships[rowIndex].name());
            } else if (rowIndex == ships.length) {
                rv = configData.getI18nText("fleet.LoadCapacity");
            } else {
                rv = getAllPoints();
            }
        } else if (rowIndex < ships.length) {
            if (planet != null) {
                rv = planet.getFleet(asteroid).getCount(ships[rowIndex]);
            } else {
                long sum = 0;
                for (Planet p : planets) {
                    sum += p.getFleet(asteroid).getCount(ships[rowIndex]);
                }
                rv = format(sum);
            }
        } else if (rowIndex == ships.length) {
            if (planet != null) {
                rv = format(capacity(planet));
            } else {
                long sum = 0;
                for (Planet p : planets) {
                    sum += capacity(p);
                }
                rv = format(sum);
            }
        } else if (planet != null) {
            rv = getPoints(columnIndex);
        }
        return rv;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return rowIndex < ships().length && getPlanet(columnIndex) != null;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        getPlanet(columnIndex).getFleet(asteroid).setCount(ships()[rowIndex], ((Number) value).longValue());
    }

    @Override
    protected Cost totalCost(Planet planet) {
        Cost total = new Cost(0L, 0L, 0L, 0L);
        for (Ship ship : ships()) {
            Cost cost = new Cost(0L, 0L, 0L, 0L);
            cost.add(ship.getCost());
            total.add(cost.multiply(planet.getFleet(asteroid).getCount(ship)));
        }
        return total;
    }
}
