package norrezo.components;

import java.util.EnumMap;
import java.util.Map;

import norrezo.ConfigData;

/**
 * A named planet at a position, with the buildings and fleets of the planet and of its asteroid.
 * Planets are equal by position only, so the name does not matter for lookups.
 */
public class Planet {
    private String name;
    private Position position;
    private int temperature;
    private int size;
    private int astroSize;
    private boolean own;
    /**
     * Separate maps for the planet and its asteroid; getBuildings picks one by the flag.
     */
    private Map<Building,Stage> buildings = new EnumMap<Building,Stage>(Building.class);
    private Map<Building,Stage> astroBuildings = new EnumMap<Building,Stage>(Building.class);
    private Fleet fleet = new Fleet();
    private Fleet astroFleet = new Fleet();

    public Planet(String name, Position position) {
        this.name = name;
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Position getPosition() {
        return position;
    }

    public void setPosition(Position position) {
        this.position = position;
    }

    public int getTemperature() {
        return temperature;
    }

    /**
     * The stored temperature serves every version.
     */
    public int getTemperature(Version version) {
        return temperature;
    }

    public void setTemperature(int temperature) {
        this.temperature = temperature;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 0 means the planet has no asteroid.
     */
    public int getAstroSize() {
        return astroSize;
    }

    public void setAstroSize(int astroSize) {
        this.astroSize = astroSize;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    /**
     * Every building level takes one field.
     */
    public int getUsedFields() {
        // Counts planet buildings only; asteroid buildings count in getUsedAstroFields.
        return usedFields(buildings);
    }

    public int getUsedAstroFields() {
        return usedFields(astroBuildings);
    }

    private static int usedFields(Map<Building,Stage> map) {
        int rv = 0;
        for (Stage stage : map.values()) {
            rv += stage.getLevel();
        }
        return rv;
    }

    /**
     * The live map of the planet or asteroid buildings.
     */
    public Map<Building,Stage> getBuildings(boolean isAstro) {
        return isAstro ? astroBuildings : buildings;
    }

    /**
     * @return the stage, or null if the building is not there
     */
    public Stage getStage(Building building, boolean isAstro) {
        return getBuildings(isAstro).get(building);
    }

    public void addBuilding(Building building, Stage stage, boolean isAstro) {
        getBuildings(isAstro).put(building, stage);
    }

    public void removeBuilding(Building building, boolean isAstro) {
        getBuildings(isAstro).remove(building);
    }

    public Fleet getFleet(boolean isAstro) {
        return isAstro ? astroFleet : fleet;
    }

    /**
     * The asteroid entry of this planet: named "Asteroid" in the current language, at the asteroid
     * position, sharing this planet's buildings, fleets and sizes.
     */
    public Planet makeAsteroid(ConfigData configData) {
        Position p = position;
        // The asteroid mark makes this entry unequal to the planet itself.
        Planet rv = new Planet(configData.getI18nText("Asteroid"),
                new Position(p.getGalaxy(), p.getSystem(), p.getPlanet(), true));
        rv.temperature = temperature;
        rv.size = size;
        rv.astroSize = astroSize;
        rv.own = own;
        // The maps and fleets are shared, so changes through either entry show on both. Name,
        // position, temperature and sizes are copied, so later setter calls reach only one entry.
        rv.buildings = buildings;
        rv.astroBuildings = astroBuildings;
        rv.fleet = fleet;
        rv.astroFleet = astroFleet;
        return rv;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal by position only. setPosition changes equals and hashCode, so do not call it while
        // the planet is a key or set element.
        return obj instanceof Planet && position.equals(((Planet) obj).position);
    }

    @Override
    public int hashCode() {
        return position.hashCode();
    }

    /**
     * Name and position, for example "Home [1:23:4]".
     */
    @Override
    public String toString() {
        return name + " [" + position + "]";
    }
}
