package norrezo.components;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Flight distances between positions. Galaxies 1 to the upper bound and the systems of a galaxy
 * form rings, so there are two ways between them: the direct one and the one round the universe.
 * The outpost galaxy lies outside the ring. The distance figures are plain values, not taken from
 * the game.
 */
public class Distance {
    private static final long ASTEROID = 5;
    private static final long PLANET_BASE = 100;
    private static final long PLANET = 50;
    private static final long SYSTEM_BASE = 800;
    private static final long SYSTEM = 51;
    private static final long GALAXY = 25000;

    /**
     * Every distance the game allows between two positions.
     */
    public static long[] getDistance(Version version, Position from, Position to) {
        long[] rv;
        // Each way is counted in galaxies, then scaled: galaxies 2 and 5 with bound 9 give steps
        // {3, 6}, so 75000 and 150000.
        if (from.getGalaxy() != to.getGalaxy()) {
            rv = galaxySteps(version, from, to);
            for (int i = 0; i < rv.length; i++) {
                rv[i] *= GALAXY;
            }
        } else if (from.getSystem() != to.getSystem()) {
            // The systems of a galaxy always form a ring: systems 10 and 20 with bound 400 give
            // {10, 390}, so 1310 and 20690.
            rv = steps(from.getSystem(), to.getSystem(), version.getUpperSystemBound(), true);
            for (int i = 0; i < rv.length; i++) {
                rv[i] = SYSTEM_BASE + SYSTEM * rv[i];
            }
        } else if (from.getPlanet() != to.getPlanet()) {
            // Planets have one way only: planets 3 and 7 give 100 + 50 * 4 = 300.
            rv = new long[] {PLANET_BASE + PLANET * Math.abs(from.getPlanet() - to.getPlanet())};
        } else {
            // Reached when galaxy, system and planet numbers all match; the asteroid mark is not
            // compared, so a planet and its own asteroid are 5 apart.
            rv = new long[] {ASTEROID};
        }
        return rv;
    }

    /**
     * The shortest number of galaxies between two positions.
     */
    public static int galaxyDistance(Version version, Position from, Position to) {
        long[] steps = galaxySteps(version, from, to);
        // The first entry is the direct way and the last the way round; with a single entry both
        // are the same.
        return (int) Math.min(steps[0], steps[steps.length - 1]);
    }

    /**
     * The positions whose distance from the origin comes nearest to the given one: the local
     * system for distances within a system, else the visible planets of the systems, or of the
     * same system in the galaxies, that many steps away either way.
     */
    public static List<Position> getNearestPositions(Version version, Position origin, PositionSet localSystem,
            int distance) {
        Set<Position> rv = new LinkedHashSet<Position>();
        int galaxy = origin.getGalaxy();
        int system = origin.getSystem();
        // Below 851, one system step, the distance stays within the system. Above it, 1310 gives
        // (1310 - 800) / 51 = 10 steps.
        if (distance < SYSTEM_BASE + SYSTEM) {
            rv.addAll(localSystem);
        } else if (distance < GALAXY) {
            int steps = (int) Math.round((distance - SYSTEM_BASE) / (double) SYSTEM);
            for (int s : around(system, steps, version.getUpperSystemBound(), 0)) {
                rv.addAll(SystemData.getVisiblePlanets(version, new Position(galaxy, s, 0)));
            }
        } else {
            // Distance 60000 rounds to 2 galaxies; anything here is at least 25000, so steps is at
            // least 1.
            int steps = (int) Math.round(distance / (double) GALAXY);
            // An origin beyond the upper galaxy bound is not wrapped at that bound.
            int bound = galaxy <= version.getUpperGalaxyBound() ? version.getUpperGalaxyBound() : Integer.MAX_VALUE;
            for (int g : around(galaxy, steps, bound, version.getOutpostGalaxy())) {
                rv.addAll(SystemData.getVisiblePlanets(version, new Position(g, system, 0)));
            }
        }
        // The origin can be among the collected planets and is never part of the result.
        rv.remove(origin);
        return new ArrayList<Position>(rv);
    }

    private static long[] galaxySteps(Version version, Position from, Position to) {
        int bound = version.getUpperGalaxyBound();
        // The way round exists only when both galaxies lie inside the ring.
        return steps(from.getGalaxy(), to.getGalaxy(), bound, from.getGalaxy() <= bound && to.getGalaxy() <= bound);
    }

    private static long[] steps(int from, int to, int bound, boolean round) {
        int d = Math.abs(from - to);
        // No second way when there is no distance or both ways are equal: with bound 10, d = 5
        // gives {5}, d = 3 gives {3, 7}.
        return round && d != 0 && 2 * d != bound ? new long[] {d, bound - d} : new long[] {d};
    }

    /**
     * The numbers the given steps away on either side, wrapped round the ring of 1 to bound; a
     * step onto the outpost galaxy beyond the ring is not wrapped.
     */
    private static int[] around(int from, int steps, int bound, int outpost) {
        int[] rv = {from - steps, from + steps};
        for (int i = 0; i < rv.length; i++) {
            // Wraps into 1 to bound: bound 9, from 1, steps 2 gives -1, then floorMod(-2, 9) + 1 =
            // 8. An outpost number past the bound is kept as it is.
            if (rv[i] != outpost || outpost <= bound) {
                rv[i] = Math.floorMod(rv[i] - 1, bound) + 1;
            }
        }
        return rv;
    }
}
