package norrezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.Test;

import norrezo.components.Defense;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Research;
import norrezo.components.Ship;
import norrezo.components.Version;
import norrezo.fleet.DefenseBox;
import norrezo.fleet.FleetPane;
import norrezo.fleet.ShipBox;
import norrezo.technology.ResearchBox;
import norrezo.technology.ResearchPane;

public class ImportBoxTest extends GuiTestSupport
{
	/** Waits for the import dialog, enters the text and clicks OK, later, as it may show a message. */
	private <T extends JDialog> T enter(Class<T> type, String text)
	{
		T box = waitFor(type);
		edt(() -> find(box, JTextArea.class, 0).setText(text));
		later(() -> button(box, "OK").doClick());
		return box;
	}

	@Test
	void importShipsDefenseAndResearch()
	{
		addAccount("A", Version.nexus);
		Planet home = addOwnPlanet("Home", new Position(1, 2, 3), 4);
		selectTab("MainFrame.fleet");
		// a click on the header of the planet's column in the ship table
		JTable ships = find(find(frame.getContentPane(), FleetPane.class, 0), JTable.class, 0);
		later(() -> {
			JTableHeader header = ships.getTableHeader();
			Rectangle r = header.getHeaderRect(1);
			header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
		});
		enter(ShipBox.class, "Kleiner Transporter 1.500\nFoo 3\n\nkriegsschiff 7\n");
		assertEquals("Foo 3\n", dismissMessage());
		assertEquals(1500, home.getFleet(false).getCount(Ship.smallTransport));
		assertEquals(7, home.getFleet(false).getCount(Ship.manOWar));
		assertEquals(1500L, edt(() -> ships.getValueAt(0, 1)));

		later(() -> frame.showModalBox(new DefenseBox(frame, home, true)));
		enter(DefenseBox.class, "Mörser 4");
		edt(() -> null);
		assertEquals(4, home.getFleet(true).getCount(Defense.mortar));
		assertEquals(0, home.getFleet(false).getCount(Defense.mortar));

		selectTab("MainFrame.research");
		ResearchPane research = find(frame.getContentPane(), ResearchPane.class, 0);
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
		assertEquals(12, configData.getMyTech().getLevel(Research.energy));
		assertEquals(0, configData.getMyTech().getLevel(Research.shields));
	}
}
