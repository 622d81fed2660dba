/*
 * Tests the buildings table of the main frame through the GUI helpers. open() adds an account with
 * two own planets, the first with asteroid size 10 and the second with 0, and fetches the table
 * and its BuildingTableModel. Each planet has its own column, and each building has a row at 1
 * plus its ordinal. The model places the asteroid line and the points row, and the asteroid
 * buildings follow the asteroid line. Edits and imports go through the table, and the tests read
 * the result back from the Planet objects.
 */
package norrezo.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Building;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.table.BuildingTableModel;

public class BuildingSummaryPaneTest extends GuiTestSupport
{
	private Planet first;

	private Planet second;

	private JTable table;

	private BuildingTableModel model;

	private void open()
	{
		addAccount("A", Version.nexus);
		first = addOwnPlanet("Home", new Position(1, 2, 3), 10);
		second = addOwnPlanet("Two", new Position(1, 2, 4), 0);
		// With a size of 100, row 0 of column 1 reads "10/100" in the assertions once the iron
		// mine is at level 10.
		first.setSize(100);
		table = table("MainFrame.buildings");
		model = (BuildingTableModel) table.getModel();
	}

	@Test
	void buildingLevelsAndPoints()
	{
		open();
		int astro = model.getAstroLine();
		// Asteroid buildings start one row below the asteroid line, in the order of
		// astroBuildings(). If the fleet base were third there, its row would be astro + 3.
		int fleetBase = astro + 1 + Arrays.asList(Building.astroBuildings()).indexOf(Building.fleetBase);
		edit(table, 1 + Building.ironMine.ordinal(), 1, 10);
		edit(table, fleetBase, 1, 4);
		edit(table, 1 + Building.furnace.ordinal(), 2, 2);
		// Setting the furnace to 0 after 2 leaves the second planet with no buildings at all, so a
		// level-0 edit removes the stage.
		edit(table, 1 + Building.furnace.ordinal(), 2, 0);
		assertEquals(10, first.getStage(Building.ironMine, false).getLevel());
		assertEquals(4, first.getStage(Building.fleetBase, true).getLevel());
		assertTrue(second.getBuildings(false).isEmpty());
		// no asteroid fields: the asteroid cells are locked
		assertFalse(edt(() -> table.isCellEditable(fleetBase, 2)));
		assertEquals("10/100", edt(() -> table.getValueAt(0, 1)));
		// The asteroid line reads fleet base level 4 against the asteroid size 10 given in open().
		assertEquals("4/10", edt(() -> table.getValueAt(astro, 1)));
		// iron mine 1..10: 10116, fleet base 1..4: 33000 resources
		int points = model.getRows();
		// Points are resources per 1000: 10116 + 33000 = 43116 gives 43.
		assertEquals("43", edt(() -> table.getValueAt(points, 1)));
		assertEquals("0", edt(() -> table.getValueAt(points, 2)));
		assertEquals(configData.getI18nText("total.points") + "43", edt(() -> table.getValueAt(points, 0)));
	}

	@Test
	void importFromColumnHeader()
	{
		open();
		second.addBuilding(Building.ironMine, new Stage(Building.ironMine, 5), false);
		// A click on header column 2 opens the import box for the second planet. There the line
		// with level 0 removes its level-5 iron mine.
		later(() -> click(table.getTableHeader(), table.getTableHeader().getHeaderRect(2)));
		enter(BuildingBox.class, "roheisenmine 0\nForschungslabor 3\n");
		// An empty task on the event thread waits until the import has been applied before the
		// assertions read the planets.
		edt(() -> null);
		assertNull(second.getStage(Building.ironMine, false));
		assertEquals(3, edt(() -> table.getValueAt(1 + Building.researchLab.ordinal(), 2)));
		assertTrue(first.getBuildings(false).isEmpty());
		// a click on the asteroid row opens the import of the asteroid
		later(() -> click(table, table.getCellRect(model.getAstroLine(), 1, true)));
		enter(BuildingBox.class, "Militärische Flottenbasis 2");
		edt(() -> null);
		assertEquals(2, first.getStage(Building.fleetBase, true).getLevel());
		assertNull(first.getStage(Building.fleetBase, false));
	}
}
