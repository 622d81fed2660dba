/*
 * Keeps ship counts and defense counts in two maps keyed by enum. A type that was never set reads
 * as 0, and setting a count replaces the one before.
 */
package norrezo.components;

import java.util.EnumMap;
import java.util.Map;

/**
 * The ships and defenses stationed on a planet or asteroid.
 */
public class Fleet {
    private final Map<Ship,Long> ships = new EnumMap<Ship,Long>(Ship.class);
    private final Map<Defense,Long> defenses = new EnumMap<Defense,Long>(Defense.class);

    public long getCount(Ship ship) {
        return ships.getOrDefault(ship, 0L);
    }

    public void setCount(Ship ship, long count) {
        ships.put(ship, count);
    }

    public long getCount(Defense defense) {
        return defenses.getOrDefault(defense, 0L);
    }

    public void setCount(Defense defense, long count) {
        defenses.put(defense, count);
    }
}
