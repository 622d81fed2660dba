/*
 * Tests the planet tab's table and buttons: adding own planets at the next free position, editing
 * the name, position, size, temperature, own flag and asteroid size, refusing bad entries with a
 * message, and deleting. Coordinates stored for a planet move with it and go when it is deleted.
 */
package norrezo.planets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Coordinates;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Version;

public class PlanetPaneTest extends GuiTestSupport
{
	private PlanetPane pane;

	private JTable table;

	private void open()
	{
		pane = (PlanetPane) selectTab("MainFrame.planets");
		table = edt(() -> find(pane, JTable.class, 0));
	}

	private void click(String key)
	{
		JButton b = edt(() -> button(pane, key));
		edt(() -> b.doClick());
	}

	/** Enters the value, which must be refused with a message naming the column. */
	private void refused(Object value, int row, int column)
	{
		// Started with later because the refusal opens a message, which dismissMessage closes and
		// returns as the column name, a colon and the value.
		later(() -> table.setValueAt(value, row, column));
		assertEquals(edt(() -> table.getColumnName(column)) + ": " + value, dismissMessage());
	}

	@Test
	void addEditRemove()
	{
		addAccount("A", Version.v20);
		open();
		click("add");
		click("add");
		List<Planet> planets = configData.getPlanets();
		assertEquals(2, edt(() -> table.getRowCount()));
		// The second added planet takes the next position, 1:1:2, and is own.
		assertEquals("1:1:2", edt(() -> table.getValueAt(1, 1)));
		assertTrue(planets.get(1).isOwn());
		Position moved = new Position(6, 400, 15);
		edt(() -> {
			// Coordinates are stored at the old position first so that the move below can carry
			// them.
			configData.setCoordinates(new Position(1, 1, 1), new Coordinates(new Position(1, 1, 1), 1, 2, 3));
			table.setValueAt("Home", 0, 0);
			// The spaces round the position are trimmed.
			table.setValueAt(" 6:400:15 ", 0, 1);
			table.setValueAt(120, 0, 2);
			table.setValueAt(-20, 0, 3);
			// Column 4 clears the own flag of the second planet, which leaves only Home among the
			// own planets.
			table.setValueAt(false, 1, 4);
			table.setValueAt(3, 0, 5);
		});
		Planet home = planets.get(0);
		assertEquals("Home [6:400:15]", home.toString());
		assertEquals(120, home.getSize());
		assertEquals(-20, home.getTemperature());
		assertEquals(3, home.getAstroSize());
		assertEquals(List.of(home), configData.getMyPlanets());
		assertEquals("Home", edt(() -> table.getValueAt(0, 0)));
		// the coordinates follow the planet
		assertEquals(List.of(moved), List.copyOf(configData.getCoordinates().keySet()));
		assertEquals(moved, configData.getCoordinates().get(moved).getPosition());
		assertEquals("1/2/3", configData.getCoordinates().get(moved).toString());

		refused(" ", 0, 0);
		// A position that another planet already holds is refused, and Home keeps its place.
		refused("1:1:2", 0, 1);
		assertEquals("Home [6:400:15]", home.toString());

		edt(() -> table.setRowSelectionInterval(0, 0));
		click("delete");
		// Only the second planet, still unnamed at 1:1:2, remains.
		assertEquals(List.of(new Planet("", new Position(1, 1, 2))), planets);
		assertTrue(configData.getCoordinates().isEmpty());
		click("deleteAll");
		assertTrue(configData.getPlanets().isEmpty());
		assertEquals(0, edt(() -> table.getRowCount()));
	}

	@Test
	void positionBounds()
	{
		addAccount("A", Version.nexus);
		open();
		click("add");
		// nexus: galaxies 1..8 and the outpost galaxy 14, systems 1..400, planets 1..15
		edt(() -> table.setValueAt("14:400:1", 0, 1));
		assertEquals("14:400:1", edt(() -> table.getValueAt(0, 1)));
		// Galaxies 9 and 0, systems 401 and 0, planets 0 and 16, a letter and a missing part are
		// each refused.
		for (String text : new String[] { "9:1:1", "0:1:1", "1:401:1", "1:0:1", "1:1:0", "1:1:16", "1:x:1", "1:1" })
		{
			refused(text, 0, 1);
		}
		assertEquals("14:400:1", edt(() -> table.getValueAt(0, 1)));
	}
}
