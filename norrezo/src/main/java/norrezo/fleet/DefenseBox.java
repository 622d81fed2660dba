package norrezo.fleet;

import norrezo.MainFrame;
import norrezo.components.Defense;
import norrezo.components.Planet;
import norrezo.resources.BuildingBox;

/**
 * Imports the defense counts of a planet or its asteroid, one "name number" line per defense.
 */
public class DefenseBox extends BuildingBox {
    private static final long serialVersionUID = 2093781615307154983L;

    public DefenseBox(MainFrame mainFrame, Planet planet, boolean isAstro) {
        // The offered defenses are those of the version the configuration has at construction.
        super(mainFrame, "DefenseBox.title", planet, isAstro, Defense.defenses(mainFrame.getConfigData().getVersion()));
    }

    @Override
    protected void store(Enum<?> item, long value) {
        // The cast relies on items coming from the defense list given above. isAstro picks the
        // asteroid's fleet or the planet's.
        planet.getFleet(isAstro).setCount((Defense) item, value);
    }
}
