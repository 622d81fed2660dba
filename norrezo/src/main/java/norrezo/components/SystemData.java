package norrezo.components;

/**
 * Which galaxies, systems and planets a version has. The numbers of visible planets are plain
 * values, not taken from the game.
 */
public class SystemData {

    /**
     * Galaxies run from 1 to the upper bound, plus the outpost galaxy; systems from 1 to the upper
     * bound.
     */
    public static boolean exists(Version version, int galaxy, int system) {
        // The outpost galaxy counts even when it lies above the upper bound. Galaxy 0 and system 0
        // never exist.
        return galaxy >= 1 && (galaxy <= version.getUpperGalaxyBound() || galaxy == version.getOutpostGalaxy())
                && system >= 1 && system <= version.getUpperSystemBound();
    }

    /**
     * The visible planets of the system at the position; empty for a system the version does not
     * have.
     */
    public static PositionSet getVisiblePlanets(Version version, Position system) {
        PositionSet rv = new PositionSet(system.getGalaxy(), system.getSystem());
        int visible;
        switch (version) {
        case sirius:
            visible = 12;
            break;
        case genesis:
            visible = 9;
            break;
        case infinity:
            visible = 10;
            break;
        default:
            visible = PositionSet.PLANETS;
        }
        // A system the version lacks sets the bound to 0, so removeIf drops every planet and the
        // set comes back empty.
        if (!exists(version, system.getGalaxy(), system.getSystem())) {
            visible = 0;
        }
        final int last = visible;
        // Planets numbered above the bound are removed. For genesis, planets 1 to 9 stay.
        rv.removeIf(p -> p.getPlanet() > last);
        return rv;
    }
}
