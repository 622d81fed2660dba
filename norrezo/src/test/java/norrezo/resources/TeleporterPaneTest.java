/*
 * Tests the teleporter view in the buildings tab. It computes particle counts for a flight from an
 * own planet to a foreign one, first with nexus galaxy rules and then with v20 coordinates. In v20
 * a row appears only when both planets have coordinates and the account ticks match the galaxy
 * ticks.
 */
package norrezo.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.Account;
import norrezo.GuiTestSupport;
import norrezo.components.Coordinates;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Version;

public class TeleporterPaneTest extends GuiTestSupport
{
	@Test
	void particlesBetweenTwoPlanets()
	{
		Account account = addAccount("A", Version.nexus);
		Planet home = addOwnPlanet("Home", new Position(1, 2, 3), 0);
		// Far is not an own planet, so it is added to the config directly.
		Planet far = new Planet("Far", new Position(3, 5, 7));
		edt(() -> configData.addPlanet(far));
		Container pane = selectTab("MainFrame.buildings", 2);
		JTable table = edt(() -> find(pane, JTable.class, 0));
		JButton calculate = edt(() -> button(pane, "Flighttime.calculate"));
		edt(() -> {
			// Combo indexes 1 and 2 pick Home and Far, as the row asserted below shows.
			find(pane, JComboBox.class, 0).setSelectedIndex(1);
			find(pane, JComboBox.class, 1).setSelectedIndex(2);
			calculate.doClick();
		});
		assertEquals(home, edt(() -> table.getValueAt(0, 0)));
		assertEquals(far, edt(() -> table.getValueAt(0, 1)));
		// galaxy 1 to 3: two galaxies of 50,000 particles
		assertEquals(n(100000), edt(() -> table.getValueAt(0, 2)));

		// v20 refuses without coordinates, then out of sync
		edt(() -> {
			account.setVersion(Version.v20);
			// This first v20 click, made without coordinates, adds no row.
			calculate.doClick();
			configData.setCoordinates(home.getPosition(), new Coordinates(home.getPosition(), 0, 0, 0));
			configData.setCoordinates(far.getPosition(), new Coordinates(far.getPosition(), 0, 0, 2500001));
			// Ticks one past the galaxy ticks count as out of sync, so the click leaves the single
			// nexus row.
			account.setTicks(account.getGalaxyTicks() + 1);
			calculate.doClick();
		});
		assertEquals(1, edt(() -> table.getRowCount()));
		edt(() -> {
			// Worked: 2,500,001 / 1000 * 10 = 25,000.01, rounded up to 25,001, plus 27,500 gives
			// 52,501.
			account.setTicks(account.getGalaxyTicks());
			calculate.doClick();
		});
		// 10 per 1000 coordinate points, rounded up, + 27500
		assertEquals(n(52501), edt(() -> table.getValueAt(1, 2)));
	}
}
