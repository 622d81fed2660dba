package norrezo.fleet;

import norrezo.MainFrame;
import norrezo.components.Planet;
import norrezo.components.Ship;
import norrezo.resources.BuildingBox;

/**
 * Imports the ship counts of a planet or its asteroid, one "name number" line per ship.
 */
public class ShipBox extends BuildingBox {
    private static final long serialVersionUID = -5148260637139825418L;

    public ShipBox(MainFrame mainFrame, Planet planet, boolean isAstro) {
        // The offered ships are those of the version the configuration has at construction.
        super(mainFrame, "ShipBox.title", planet, isAstro, Ship.ships(mainFrame.getConfigData().getVersion()));
    }

    @Override
    protected void store(Enum<?> item, long value) {
        // The cast relies on items coming from the ship list given above. isAstro picks the
        // asteroid's fleet or the planet's.
        planet.getFleet(isAstro).setCount((Ship) item, value);
    }
}
