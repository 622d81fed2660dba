package norrezo.components;

/**
 * A mutable amount of the four resources. add and multiply change this cost and return it. A cost
 * of -1 in every resource marks an overflow.
 */
public class Cost {
    /**
     * Indexed by Resource ordinal, so Resource must keep the order iron, metal, kryptonite, spice
     * used by the getters.
     */
    private final long[] values;

    public Cost(long iron, long metal, long kryptonite, long spice) {
        values = new long[] {iron, metal, kryptonite, spice};
    }

    public long getIron() {
        return values[0];
    }

    public long getMetal() {
        return values[1];
    }

    public long getKryptonite() {
        return values[2];
    }

    public long getSpice() {
        return values[3];
    }

    public long getResource(Resource resource) {
        return values[resource.ordinal()];
    }

    public void setResource(Resource resource, long value) {
        values[resource.ordinal()] = value;
    }

    /**
     * Adding an overflowed cost, or adding to one, gives the overflow, as does a sum beyond
     * Long.MAX_VALUE.
     */
    public Cost add(Cost other) {
        boolean overflow = isOverflow() || other.isOverflow();
        long[] sum = new long[values.length];
        for (int i = 0; i < values.length; i++) {
            sum[i] = values[i] + other.values[i];
            // Two positive values whose sum is negative have wrapped past Long.MAX_VALUE.
            overflow |= values[i] > 0 && other.values[i] > 0 && sum[i] < 0;
        }
        // Nothing is written until all four sums are checked, so an overflow in any resource sets
        // all four to -1.
        for (int i = 0; i < values.length; i++) {
            values[i] = overflow ? -1 : sum[i];
        }
        return this;
    }

    /**
     * Every resource is scaled and rounded to the nearest unit.
     */
    public Cost multiply(double factor) {
        for (int i = 0; i < values.length; i++) {
            // For example, a factor of 1.5 turns 60 into 90 and 15 into 22.5, rounded to 23.
            values[i] = Math.round(values[i] * factor);
        }
        return this;
    }

    /**
     * One point per 1000 resources of any kind.
     */
    public double points() {
        // For example, 60 + 15 + 10 + 0 resources give 0.085 points.
        return (values[0] + values[1] + values[2] + values[3]) / 1000.0;
    }

    public boolean isOverflow() {
        // Only all four at -1 marks an overflow; a single -1 is an ordinary value.
        return values[0] == -1 && values[1] == -1 && values[2] == -1 && values[3] == -1;
    }
}
