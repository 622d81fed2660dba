package norrezo.components;

/**
 * Time units; the multiplier converts a per-hour value into the unit.
 */
public enum Unit {
    /**
     * A per-hour value times the multiplier: 60 per hour gives 1 per minute and 1440 per day.
     */
    Minute(1 / 60.0),
    Hour(1),
    Day(24);

    private final double multiplier;

    private Unit(double multiplier) {
        this.multiplier = multiplier;
    }

    public double getMultiplier() {
        return multiplier;
    }
}
