package norrezo.components;

/**
 * The v20 space coordinates of a position. How many coordinate points make one distance unit is a
 * plain value, not taken from the game.
 */
public class Coordinates {
    /**
     * 2500 coordinate points give 2.5 units.
     */
    private static final double UNIT = 1000;

    private final Position position;
    private final long x;
    private final long y;
    private final long z;

    public Coordinates(Position position, long x, long y, long z) {
        this.position = position;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Position getPosition() {
        return position;
    }

    public long getX() {
        return x;
    }

    public long getY() {
        return y;
    }

    public long getZ() {
        return z;
    }

    /**
     * Straight-line length, for example 500 from 0/0/0 to 300/400/0.
     */
    private double length(Coordinates other) {
        double dx = x - other.x;
        double dy = y - other.y;
        double dz = z - other.z;
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    /**
     * The flight distance in coordinate points, rounded.
     */
    public long distance(Coordinates other) {
        return Math.round(length(other));
    }

    /**
     * Not rounded, unlike distance.
     */
    public double unitDistance(Coordinates other) {
        return length(other) / UNIT;
    }

    /**
     * The three coordinates separated by "/", for example "1200/-300/45".
     */
    @Override
    public String toString() {
        return x + "/" + y + "/" + z;
    }
}
