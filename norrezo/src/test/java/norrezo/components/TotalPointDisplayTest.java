/*
 * Checks the five point sums shown in the main window's display as buildings, research, fleet and
 * defense are edited through the tables, and that the sums clear when the planet or the account
 * goes.
 */
package norrezo.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;

public class TotalPointDisplayTest extends GuiTestSupport
{
	/** The value labels: buildings, research, fleet, tactical, total. */
	private List<String> values()
	{
		return edt(() -> {
			List<String> rv = new ArrayList<>();
			List<JLabel> labels = findAll(frame.getDisplay(), JLabel.class);
			// The labels come in caption and value pairs, so the odd indices hold the values.
			for (int i = 1; i < labels.size(); i += 2)
			{
				rv.add(labels.get(i).getText());
			}
			return rv;
		});
	}

	@Test
	void showsThePointSums()
	{
		// With no account every value is empty, and with an account and a bare planet each value
		// is 0.
		assertEquals(List.of("", "", "", "", ""), values());
		addAccount("A", Version.nexus);
		addOwnPlanet("Home", new Position(1, 2, 3), 4);
		assertEquals(List.of("0", "0", "0", "0", "0"), values());

		// particle cannon 1: 100,000 resources; asteroid MSA 1: 20,000
		JTable buildings = table("MainFrame.buildings");
		edit(buildings, Building.particleCannon.ordinal() + 1, 1, 1);
		edit(buildings, Building.values().length + 2 + 7, 1, 1);
		// warp 1: 36,000
		edit(table("MainFrame.research"), Research.warp.ordinal(), 1, 1);
		// 10 small transports 60 points, tactical 10 x (2 + 10); 2 transmitters 100, tactical 2 x (130 + 70)
		edit(table("MainFrame.fleet", 0, 0), 0, 1, 10L);
		edit(table("MainFrame.fleet", 0, 1), 2, 1, 2L);
		// a mortar 2 points, 3 ion guns 24
		edit(table("MainFrame.fleet", 1, 0), 0, 1, 1L);
		edit(table("MainFrame.fleet", 1, 1), Arrays.asList(Defense.defenses(Version.nexus)).indexOf(Defense.ionGun), 1, 3L);
		// The buildings' 100,000 + 20,000 resources give 120 and warp's 36,000 give 36. The fleet
		// is 60 + 100 + 2 + 24 = 186 and tactical is 120 + 400 = 520. The total, 120 + 36 + 186 =
		// 342, leaves tactical out.
		assertEquals(List.of("120", "36", "186", "520", "342"), values());
		// without the planet only the research is left
		selectTab("MainFrame.planets");
		edt(() -> button(frame.getContentPane(), "deleteAll").doClick());
		assertEquals(List.of("0", "36", "0", "0", "36"), values());

		edt(() -> accountBox().setSelectedIndex(0));
		assertEquals(List.of("", "", "", "", ""), values());
	}
}
