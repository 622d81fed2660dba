/*
 * Orders save targets by one key, chosen by the current mode. setMode and setOrder only change how
 * later comparisons behave; nothing is resorted until the caller sorts again.
 */
package norrezo.table;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.savecalc.SaveTarget;

/**
 * Compares save targets by the key its mode selects.
 */
public class SaveTargetComparator implements Comparator<SaveTarget> {
    private SaveTargetComparatorMode mode;
    /**
     * This starts empty, so under SORT_BY_ORDER every indexOf gives -1 and all targets compare
     * equal until setOrder is called.
     */
    private List<Planet> order = new ArrayList<>();

    public SaveTargetComparator(SaveTargetComparatorMode mode) {
        this.mode = mode;
    }

    public void setMode(SaveTargetComparatorMode mode) {
        this.mode = mode;
    }

    /**
     * @param order the own planets; SORT_BY_ORDER sorts origins by their index in this list
     */
    public void setOrder(List<Planet> order) {
        // The list is copied, so later changes to the caller's list do not alter the order.
        this.order = new ArrayList<>(order);
    }

    @Override
    public int compare(SaveTarget o1, SaveTarget o2) {
        int rv = 0;
        switch (mode) {
        case SORT_BY_ORDER:
            // An origin missing from the list gets index -1 and sorts before every listed planet.
            rv = Integer.compare(order.indexOf(o1.getOrigin()), order.indexOf(o2.getOrigin()));
            break;
        case SORT_BY_PLANET:
            rv = compare(o1.getPlanet().getPosition(), o2.getPlanet().getPosition());
            break;
        case SORT_BY_DISTANCE:
            // Boolean.compare puts false before true, so targets whose isLongDistance is false
            // come first.
            rv = Boolean.compare(o1.isLongDistance(), o2.isLongDistance());
            break;
        case SORT_BY_VELOCITY:
            rv = Integer.compare(o1.getVelocity(), o2.getVelocity());
            break;
        case SORT_BY_UNIT:
            rv = o1.getUnit().compareTo(o2.getUnit());
            break;
        case SORT_BY_DURATION:
            rv = Long.compare(o1.getDuration(), o2.getDuration());
            break;
        }
        return rv;
    }

    private static int compare(Position p1, Position p2) {
        // Compares by galaxy, then system, then planet. For example, (1,5,3) against (1,4,9) ties
        // on galaxy, then 5 > 4 gives a positive result, and the planet is never looked at.
        int rv = Integer.compare(p1.getGalaxy(), p2.getGalaxy());
        if (rv == 0) {
            rv = Integer.compare(p1.getSystem(), p2.getSystem());
        }
        if (rv == 0) {
            rv = Integer.compare(p1.getPlanet(), p2.getPlanet());
        }
        return rv;
    }
}
