package norrezo.components;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.fleet.FleetPane;
import norrezo.resources.BuildingPane;
import norrezo.technology.ResearchPane;

public class TotalPointDisplayTest extends GuiTestSupport
{
	/** The value labels: buildings, research, fleet, tactical, total. */
	private List<String> values()
	{
		return edt(() -> {
			List<String> rv = new ArrayList<>();
			List<JLabel> labels = findAll(frame.getDisplay(), JLabel.class);
			for (int i = 1; i < labels.size(); i += 2)
			{
				rv.add(labels.get(i).getText());
			}
			return rv;
		});
	}

	private JTable table(Class<? extends Container> pane)
	{
		return edt(() -> find(find(frame.getContentPane(), pane, 0), JTable.class, 0));
	}

	/** The table of the fleet tab's ships (0) or defense (1) tab, for the planets (0) or asteroids (1). */
	private JTable fleet(int tab, int sub)
	{
		return edt(() -> {
			FleetPane pane = find(frame.getContentPane(), FleetPane.class, 0);
			find(pane, JTabbedPane.class, 0).setSelectedIndex(tab);
			JTabbedPane inner = find(pane, JTabbedPane.class, 1 + tab);
			inner.setSelectedIndex(sub);
			return find((Container) inner.getSelectedComponent(), JTable.class, 0);
		});
	}

	@Test
	void showsThePointSums()
	{
		assertEquals(List.of("", "", "", "", ""), values());
		addAccount("A", Version.nexus);
		addOwnPlanet("Home", new Position(1, 2, 3), 4);
		assertEquals(List.of("0", "0", "0", "0", "0"), values());

		// particle cannon 1: 100,000 resources; asteroid MSA 1: 20,000
		selectTab("MainFrame.buildings");
		edit(table(BuildingPane.class), Building.particleCannon.ordinal() + 1, 1, 1);
		edit(table(BuildingPane.class), Building.values().length + 2 + 7, 1, 1);
		// warp 1: 36,000
		selectTab("MainFrame.research");
		edit(table(ResearchPane.class), Research.warp.ordinal(), 1, 1);
		// 10 small transports 60 points, tactical 10 x (2 + 10); 2 transmitters 100, tactical 2 x (130 + 70)
		selectTab("MainFrame.fleet");
		edit(fleet(0, 0), 0, 1, 10L);
		edit(fleet(0, 1), 2, 1, 2L);
		// a mortar 2 points, 3 ion guns 24
		edit(fleet(1, 0), 0, 1, 1L);
		edit(fleet(1, 1), Arrays.asList(Defense.defenses(Version.nexus)).indexOf(Defense.ionGun), 1, 3L);
		assertEquals(List.of("120", "36", "186", "520", "342"), values());
		// without the planet only the research is left
		selectTab("MainFrame.planets");
		edt(() -> button(frame.getContentPane(), "deleteAll").doClick());
		assertEquals(List.of("0", "36", "0", "0", "36"), values());

		edt(() -> accountBox().setSelectedIndex(0));
		assertEquals(List.of("", "", "", "", ""), values());
	}
}
