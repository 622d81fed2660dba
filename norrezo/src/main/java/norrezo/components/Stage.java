/*
 * Holds a building with a level that can change, and passes both to ResourceCalculator for
 * production, consumption and capacity, so a caller can call setLevel and ask again without making
 * a new object.
 */
package norrezo.components;

import norrezo.resources.ResourceCalculator;

/**
 * A building at a level. Production, consumption and capacity come from ResourceCalculator.
 */
public class Stage {
    private final Building building;
    private int level;

    public Stage(Building building, int level) {
        this.building = building;
        this.level = level;
    }

    /**
     * Shares the building but copies the level, so setLevel on the copy leaves the original alone.
     */
    public Stage(Stage other) {
        this(other.building, other.level);
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getProduction(int temperature, Version version) {
        return ResourceCalculator.calculateProduction(building, level, temperature, version);
    }

    public double getConsumption() {
        return ResourceCalculator.calculateConsumption(building, level);
    }

    public long getCapacity() {
        return ResourceCalculator.calculateCapacity(building, level);
    }
}
