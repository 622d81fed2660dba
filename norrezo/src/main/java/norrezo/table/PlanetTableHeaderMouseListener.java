package norrezo.table;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import norrezo.components.Planet;
import norrezo.fleet.DefenseBox;
import norrezo.fleet.ShipBox;
import norrezo.resources.BuildingBox;

/**
 * A left click on the header of a planet column opens the import dialog of that planet for the
 * type of the table.
 */
public class PlanetTableHeaderMouseListener extends MouseAdapter {

    /** what the table lists, and so which import dialog opens */
    public enum Type {
        Building, Ship, Defense
    }

    private Type type;

    public PlanetTableHeaderMouseListener(Type type) {
        this.type = type;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        JTableHeader header = (JTableHeader) e.getSource();
        JTable table = header.getTable();
        // The view index is converted so that reordered columns still find their own planet.
        int column = table.convertColumnIndexToModel(header.columnAtPoint(e.getPoint()));
        // Only single left clicks act. Column 0 is the label column, and a click beside all
        // columns gives a negative index, which this test also rejects.
        if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1 && column > 0) {
            // The table's model must be a PlanetHeaderTableModel, or the cast fails.
            PlanetHeaderTableModel model = (PlanetHeaderTableModel) table.getModel();
            Planet planet = model.getPlanet(column);
            // Columns without a planet, such as a totals column, do nothing.
            if (planet != null) {
                boolean isAstro = model.isAsteroid();
                JDialog dlg;
                switch (type) {
                case Ship:
                    dlg = new ShipBox(model.getMainFrame(), planet, isAstro);
                    break;
                case Defense:
                    dlg = new DefenseBox(model.getMainFrame(), planet, isAstro);
                    break;
                // Building is the only type left, so the building dialog is the default.
                default:
                    dlg = new BuildingBox(model.getMainFrame(), planet, isAstro);
                }
                // The asteroid flag is passed on so that the dialog works on the same view of the
                // planet as the table.
                model.getMainFrame().showModalBox(dlg);
            }
        }
    }
}
