/*
 * Keeps one research level per Research constant in an array indexed by ordinal; every level is 0
 * until it is set.
 */
package norrezo.components;

/**
 * The research levels of one account.
 */
public class Technology {
    /**
     * Sized from Research.values(), so a new constant gets its own slot.
     */
    private final int[] levels = new int[Research.values().length];

    public int getLevel(Research research) {
        return levels[research.ordinal()];
    }

    public void setLevel(Research research, int level) {
        levels[research.ordinal()] = level;
    }

    public int getMining() {
        return getLevel(Research.mining);
    }

    public int getEnergy() {
        return getLevel(Research.energy);
    }
}
