package norrezo.table;

import java.util.ArrayList;
import java.util.List;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Planet;
import norrezo.components.TotalPointSource;

/**
 * Table model with a label column and one column per own planet (or per own planet with an
 * asteroid). It gives the points of each planet from the cost its subclass sums up.
 */
public abstract class PlanetHeaderTableModel extends StatisticsTableModel implements TotalPointSource {
    private static final long serialVersionUID = -3059941829163744870L;

    /** columns are the asteroids of the own planets */
    protected final boolean asteroid;

    public PlanetHeaderTableModel(MainFrame mainFrame, boolean asteroid) {
        super(mainFrame);
        this.asteroid = asteroid;
    }

    public MainFrame getMainFrame() {
        return mainFrame;
    }

    public boolean isAsteroid() {
        return asteroid;
    }

    /**
     * @return the planets of the columns 1..n; in asteroid mode only planets with asteroid fields
     */
    public List<Planet> getPlanets() {
        // In asteroid mode a new filtered list is built; otherwise the list from getMyPlanets is
        // returned as it is.
        List<Planet> rv = configData.getMyPlanets();
        if (asteroid) {
            rv = new ArrayList<>();
            for (Planet planet : configData.getMyPlanets()) {
                // A planet counts as having an asteroid only when its asteroid size is above zero.
                if (planet.getAstroSize() > 0) {
                    rv.add(planet);
                }
            }
        }
        return rv;
    }

    /**
     * @param column model column, 1 is the first planet
     * @return the planet of the column or null for the other columns
     */
    public Planet getPlanet(int column) {
        List<Planet> planets = getPlanets();
        // Column 0 is the label column. With three planets, columns 1..3 map to list indexes 0..2,
        // and column 4 gives null.
        return column > 0 && column <= planets.size() ? planets.get(column - 1) : null;
    }

    /**
     * @return the cost all points of the planet stand for
     */
    protected abstract Cost totalCost(Planet planet);

    private long points(Planet planet) {
        // Each planet's points are truncated to a whole number before they are summed.
        return (long) totalCost(planet).points();
    }

    public Object getPoints(int column) {
        // @param column must be a planet column, 1..n
        return format(points(getPlanet(column)));
    }

    public Object getAllPoints() {
        // The label text is followed directly by the formatted total.
        return configData.getI18nText("total.points") + format(getTotalPoints());
    }

    @Override
    public long getTotalPoints() {
        // This sums over the same list as the columns, so in asteroid mode only planets with
        // asteroids count.
        long rv = 0;
        for (Planet planet : getPlanets()) {
            rv += points(planet);
        }
        return rv;
    }
}
