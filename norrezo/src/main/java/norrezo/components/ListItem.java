package norrezo.components;

import java.util.Objects;

/**
 * An entry of the build list: an item at a level on a planet or its asteroid.
 */
public class ListItem<T> {
    private final Planet planet;
    private final boolean isAstro;
    private final T item;
    private int level;

    public ListItem(Planet planet, boolean isAstro, T item, int level) {
        this.planet = planet;
        this.isAstro = isAstro;
        this.item = item;
        this.level = level;
    }

    public Planet getPlanet() {
        return planet;
    }

    public boolean isAstro() {
        return isAstro;
    }

    public T getItem() {
        return item;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Changes equals and hashCode, so do not call it while the item is a key or set element.
     */
    public void increaseLevel() {
        level++;
    }

    /**
     * One key per planet and asteroid, so the build times of items with the same key add up.
     */
    public Long getKey() {
        Position p = planet.getPosition();
        // Position 1:23:4 gives 1023004 * 2 = 2046008, and 2046009 for its asteroid. Keys stay
        // distinct only while system and planet are below 1000.
        return ((p.getGalaxy() * 1000L + p.getSystem()) * 1000L + p.getPlanet()) * 2 + (isAstro ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        boolean rv = false;
        if (obj instanceof ListItem) {
            ListItem<?> other = (ListItem<?>) obj;
            // The level is compared too, so one item at two levels makes two entries.
            rv = planet.equals(other.planet) && isAstro == other.isAstro && Objects.equals(item, other.item)
                    && level == other.level;
        }
        return rv;
    }

    @Override
    public int hashCode() {
        return Objects.hash(planet, isAstro, item, level);
    }
}
