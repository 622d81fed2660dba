package norrezo.components;

import javax.swing.event.TableModelListener;

/**
 * A table model that gives points to the point display of the main frame.
 */
public interface TotalPointSource {

    /**
     * Each type keys one source at the main frame. Tactical is kept out of the total.
     */
    enum Type {
        Buildings, Research, Ships, AstroShips, Defense, AstroDefense, Tactical
    }

    void addTableModelListener(TableModelListener l);

    /**
     * @return the points of the active account this source stands for
     */
    long getTotalPoints();
}
