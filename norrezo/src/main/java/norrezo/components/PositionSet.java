package norrezo.components;

import java.util.LinkedHashSet;

/**
 * The planet positions of one system, in planet order. The number of planets is a plain value,
 * not taken from the game.
 */
public class PositionSet extends LinkedHashSet<Position> {
    private static final long serialVersionUID = 1L;

    public static final int PLANETS = 15;

    public PositionSet(int galaxy, int system) {
        // Planets 1 to 15 in order; the set keeps that order when iterated. None of them is an
        // asteroid position.
        for (int planet = 1; planet <= PLANETS; planet++) {
            add(new Position(galaxy, system, planet));
        }
    }
}
