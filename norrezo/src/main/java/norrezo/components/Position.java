package norrezo.components;

import java.util.Objects;

/**
 * A galaxy:system:planet position. The asteroid of a planet has its own position, equal in numbers
 * but marked as asteroid, so a planet and its asteroid are different keys.
 */
public class Position {
    private final int galaxy;
    private final int system;
    private final int planet;
    private final boolean asteroid;

    public Position(int galaxy, int system, int planet) {
        // Always a planet position, never an asteroid one.
        this(galaxy, system, planet, false);
    }

    public Position(int galaxy, int system, int planet, boolean asteroid) {
        this.galaxy = galaxy;
        this.system = system;
        this.planet = planet;
        this.asteroid = asteroid;
    }

    public int getGalaxy() {
        return galaxy;
    }

    public int getSystem() {
        return system;
    }

    public int getPlanet() {
        return planet;
    }

    /**
     * False for the 0:0:0 placeholder and for a position without system or planet number.
     */
    public boolean isRealPosition() {
        // The asteroid mark plays no part.
        return galaxy > 0 && system > 0 && planet > 0;
    }

    public boolean isAsteroidPosition() {
        return asteroid;
    }

    @Override
    public boolean equals(Object obj) {
        boolean rv = false;
        if (obj instanceof Position) {
            Position other = (Position) obj;
            rv = galaxy == other.galaxy && system == other.system && planet == other.planet
                    && asteroid == other.asteroid;
        }
        return rv;
    }

    @Override
    public int hashCode() {
        // Includes the asteroid mark, matching equals.
        return Objects.hash(galaxy, system, planet, asteroid);
    }

    @Override
    public String toString() {
        // The asteroid mark is not shown, so a planet and its asteroid print the same.
        return galaxy + ":" + system + ":" + planet;
    }
}
