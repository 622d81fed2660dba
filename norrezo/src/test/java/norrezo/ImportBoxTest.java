/*
 * Enters pasted text into the ship, defense and research import dialogs and checks what lands on
 * the planet and the account. Recognized lines set counts or levels, and the lines that no entry
 * matches come back together in one message that the test dismisses, one per line and in input
 * order.
 */
package norrezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.components.Defense;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Research;
import norrezo.components.Ship;
import norrezo.components.Version;
import norrezo.fleet.DefenseBox;
import norrezo.fleet.ShipBox;
import norrezo.technology.ResearchBox;

public class ImportBoxTest extends GuiTestSupport
{
	@Test
	void importShipsDefenseAndResearch()
	{
		addAccount("A", Version.nexus);
		Planet home = addOwnPlanet("Home", new Position(1, 2, 3), 4);
		// a click on the header of the planet's column in the ship table
		JTable ships = table("MainFrame.fleet");
		later(() -> click(ships.getTableHeader(), ships.getTableHeader().getHeaderRect(1)));
		// The dot in 1.500 groups thousands, the empty line is skipped rather than refused, and
		// the lower-case name is still matched.
		enter(ShipBox.class, "Kleiner Transporter 1.500\nFoo 3\n\nkriegsschiff 7\n");
		assertEquals("Foo 3\n", dismissMessage());
		assertEquals(1500, home.getFleet(false).getCount(Ship.smallTransport));
		assertEquals(7, home.getFleet(false).getCount(Ship.manOWar));
		assertEquals(1500L, edt(() -> ships.getValueAt(0, 1)));

		// The true flag routes the entry to the defense fleet, getFleet(true), as the two checks
		// below show.
		later(() -> frame.showModalBox(new DefenseBox(frame, home, true)));
		enter(DefenseBox.class, "Mörser 4");
		edt(() -> null);
		assertEquals(4, home.getFleet(true).getCount(Defense.mortar));
		assertEquals(0, home.getFleet(false).getCount(Defense.mortar));

		Container research = selectTab("MainFrame.research");
		later(() -> button(research, "TechBox.button").doClick());
		enter(ResearchBox.class, "Bergbautechnik 5");
		edt(() -> null);
		assertEquals(5, configData.getMyTech().getLevel(Research.mining));
		assertEquals(5, edt(() -> find(research, JTable.class, 0).getValueAt(0, 1)));
	}

	@Test
	void unknownLines()
	{
		addAccount("A", Version.nexus);
		later(() -> frame.showModalBox(new ResearchBox(frame)));
		// a line without a number, one whose number has no digit, and a ship in the research import
		enter(ResearchBox.class, "Waffentechnik\nSchildtechnik .\nKleiner Transporter 3\n  energietechnik   1'2  ");
		assertEquals("Waffentechnik\nSchildtechnik .\nKleiner Transporter 3\n", dismissMessage());
		// The spaces round the line and the apostrophe inside 1'2 are ignored, which gives level
		// 12.
		assertEquals(12, configData.getMyTech().getLevel(Research.energy));
		// A refused line leaves its level at 0.
		assertEquals(0, configData.getMyTech().getLevel(Research.shields));
	}
}
