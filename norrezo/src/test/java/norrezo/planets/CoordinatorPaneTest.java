/*
 * Tests the coordinator tab: when it is enabled, the sync indicator button, entering a planet's
 * coordinates, and how turning galaxy ticks rotates the stored coordinates of a v20 account. The
 * second test calls adjustCoordinates directly and traces the rotation in numbers.
 */
package norrezo.planets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;

import javax.swing.JCheckBox;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.Account;
import norrezo.GuiTestSupport;
import norrezo.components.Coordinates;
import norrezo.components.OvalButton;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Version;

public class CoordinatorPaneTest extends GuiTestSupport
{
	private static final Position HOME = new Position(1, 1, 1);

	private OvalButton syncButton()
	{
		// The first OvalButton in the window is taken as the sync indicator.
		return find(frame.getContentPane(), OvalButton.class, 0);
	}

	private int tab()
	{
		return frame.getTabIndexByTitleKey("Coordinator.title");
	}

	@Test
	void coordinatesAndTicksSync()
	{
		// without an account the version is nexus, so the tab is disabled
		assertFalse(edt(() -> frame.getTabbedPane().isEnabledAt(tab())));
		Account account = addAccount("A", Version.v20);
		addOwnPlanet("Home", HOME, 0);
		edt(() -> {
			configData.addPlanet(new Planet("Other", new Position(1, 1, 2)));
			account.setDefault(true);
			account.setGalaxyTicks(30);
		});
		// a new start reads the account out of sync: red
		exit();
		start();
		OvalButton sync = syncButton();
		// Galaxy ticks of 30, against account ticks that were never set, leave the indicator red.
		assertEquals(Color.red.darker(), sync.getBackground());
		edt(() -> sync.doClick());
		assertEquals(tab(), (int) edt(() -> frame.getTabbedPane().getSelectedIndex()));

		CoordinatorPane pane = find(frame.getContentPane(), CoordinatorPane.class, 0);
		JTable table = edt(() -> find(pane, JTable.class, 0));
		JSpinner galaxyTicks = find(pane, JSpinner.class, 0);
		JSpinner ticks = find(pane, JSpinner.class, 1);
		// Both planets are listed until the first checkbox cuts the table to one row.
		assertEquals(2, edt(() -> table.getRowCount()));
		edt(() -> find(pane, JCheckBox.class, 0).doClick());
		assertEquals(1, edt(() -> table.getRowCount()));

		edt(() -> ticks.setValue(30));
		// Account ticks equal to the galaxy's 30 turn the indicator green.
		assertEquals(Color.green.darker(), sync.getBackground());
		edt(() -> table.setValueAt("1000/0/7", 0, 1));
		assertEquals("1000/0/7", edt(() -> table.getValueAt(0, 1)));
		// a quarter turn of the galaxy
		edt(() -> galaxyTicks.setValue(120));
		// Going from 30 to 120 galaxy ticks is 90 degrees, which turns x 1000, y 0 into x 0, y
		// 1000 with z unchanged, and the account ticks follow to 120.
		assertEquals("0/1000/7", edt(() -> table.getValueAt(0, 1)));
		assertEquals(120, edt(() -> ticks.getValue()));
		assertEquals(Color.green.darker(), sync.getBackground());
		// The tooltip holds the tick count as markup, between > and <.
		assertTrue(sync.getToolTipText().contains(">120<"));
		assertEquals("0/1000/7", configData.getActiveAccount().getCoordinates().get(HOME).toString());
	}

	@Test
	void entriesAndAdjustRules()
	{
		Account account = addAccount("A", Version.v20);
		addOwnPlanet("Home", HOME, 0);
		JTable table = table("Coordinator.title");
		later(() -> table.setValueAt("1/2", 0, 1));
		// An entry with only two parts is refused with a message naming the column, and nothing is
		// stored.
		assertEquals(configData.getI18nText("Planet.coordinates") + ": 1/2", dismissMessage());
		assertTrue(configData.getCoordinates().isEmpty());
		edt(() -> table.setValueAt("1000/0/5", 0, 1));
		// A blank entry removes the coordinates stored a line before.
		edt(() -> table.setValueAt(" ", 0, 1));
		assertTrue(configData.getCoordinates().isEmpty());

		// the account's spin is turned back to the galaxy's, one degree per tick, z kept
		edt(() -> {
			configData.setCoordinates(HOME, new Coordinates(HOME, 1000, 0, 5));
			account.setTicks(90);
			configData.adjustCoordinates();
		});
		assertTrue(account.isSync());
		// A turn of -90 degrees takes 1000/0 to 0/-1000, and the account becomes in sync.
		assertEquals("0/-1000/5", configData.getCoordinates(HOME).toString());
		edt(() -> {
			account.setGalaxyTicks(120);
			configData.adjustCoordinates();
		});
		// The next turn of 120 degrees takes 0/-1000 to 866/500, rounded, and the account ticks
		// become 120.
		assertEquals("866/500/5", configData.getCoordinates(HOME).toString());
		assertEquals(120, account.getTicks());
		// only v20 accounts are turned
		edt(() -> {
			account.setVersion(Version.nexus);
			account.setGalaxyTicks(300);
			configData.adjustCoordinates();
		});
		// A nexus account is left out of sync with its coordinates unturned, and a planet without
		// coordinates gets none.
		assertFalse(account.isSync());
		assertEquals("866/500/5", configData.getCoordinates(HOME).toString());
		assertNull(configData.getCoordinates().get(new Position(1, 1, 2)));
	}
}
