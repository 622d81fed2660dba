/*
 * Checks that the tech tree marks a building's requirements as met per planet, and that the
 * asteroid's own development center counts only for asteroid buildings. It also checks that the
 * build list only lets an entry be deleted when no later queued entry depends on it. Levels are
 * set by editing the buildings table, and the tree tab is reselected before each read so its
 * values are current.
 */
package norrezo.technology;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.Arrays;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Building;
import norrezo.components.EnumWrapper;
import norrezo.components.Position;
import norrezo.components.Version;

public class TechTreePaneTest extends GuiTestSupport
{
	/** nexus has all 21 planet buildings; the asteroid rows follow them */
	private static final int ASTRO = Building.values().length;

	/** Sets a level in the building table: planet rows follow the header row, asteroid rows the asteroid header. */
	private void build(Building building, boolean astro, int level)
	{
		JTable table = table("MainFrame.buildings");
		// In the buildings table, row 0 is a header, planet rows follow at ordinal + 1, and row
		// ASTRO + 1 is the asteroid header. An asteroid building therefore sits at ASTRO + 2 plus
		// its index in astroBuildings().
		int row = astro ? ASTRO + 2 + Arrays.asList(Building.astroBuildings()).indexOf(building) : building.ordinal() + 1;
		edit(table, row, 1, level);
	}

	@Test
	void requirementsMetPerPlanet()
	{
		addAccount("A", Version.nexus);
		addOwnPlanet("Home", new Position(1, 2, 3), 2);
		addOwnPlanet("Colony", new Position(1, 2, 4), 0);
		int fusion = Building.fusionPlant.ordinal();
		// The tree table has no header rows: planet buildings sit at their ordinal, and row ASTRO
		// + 1 holds the asteroid weapons factory.
		int astroFactory = ASTRO + 1;
		JTable tree = table("MainFrame.techtree");
		assertEquals(configData.getI18nText("developmentCenter") + " 2", edt(() -> tree.getValueAt(fusion, 1)));
		assertEquals(configData.getI18nText("Asteroid") + ": " + configData.getI18nText("weaponsFactory"),
			edt(() -> tree.getValueAt(astroFactory, 0)));
		// Column 2 tells whether the requirement is met. The fusion plant needs development center
		// 2, which no planet has yet.
		assertEquals(false, edt(() -> tree.getValueAt(fusion, 2)));
		assertEquals(true, edt(() -> tree.getValueAt(Building.ironMine.ordinal(), 2)));

		build(Building.developmentCenter, false, 2);
		selectTab("MainFrame.techtree");
		assertEquals(true, edt(() -> tree.getValueAt(fusion, 2)));
		// Development center 2 satisfies the fusion plant but not the super computer.
		assertEquals(false, edt(() -> tree.getValueAt(Building.superComputer.ordinal(), 2)));
		// the asteroid has a development center of its own
		assertEquals(false, edt(() -> tree.getValueAt(astroFactory, 2)));
		build(Building.developmentCenter, true, 2);
		selectTab("MainFrame.techtree");
		assertEquals(true, edt(() -> tree.getValueAt(astroFactory, 2)));

		// Switching the tree pane's first combo box to its second entry turns the fusion plant
		// back to false. The check follows the chosen entry, not all planets together.
		edt(() -> find(find(frame.getContentPane(), TechTreePane.class, 0), JComboBox.class, 0).setSelectedIndex(1));
		assertEquals(false, edt(() -> tree.getValueAt(fusion, 2)));
	}

	@Test
	void buildListFollowsTheTree()
	{
		addAccount("A", Version.nexus);
		addOwnPlanet("Home", new Position(1, 2, 3), 2);
		Container list = selectTab("MainFrame.buildings", 1);
		JComboBox<?> planets = find(list, JComboBox.class, 0);
		JComboBox<?> buildings = find(list, JComboBox.class, 1);
		JButton add = edt(() -> button(list, "add"));
		JButton delete = edt(() -> button(list, "delete"));
		JTable table = find(list, JTable.class, 0);
		edt(() -> planets.setSelectedIndex(1));
		// Combo items are EnumWrapper objects, so a building is chosen by wrapping it the same
		// way.
		Consumer<Building> choose = b -> edt(() -> buildings.setSelectedItem(new EnumWrapper<Building>(configData, b)));

		choose.accept(Building.developmentCenter);
		// Two clicks queue development center levels 1 and 2 as rows 0 and 1. The fusion plant
		// becomes row 2 and the iron mine row 3.
		edt(() -> add.doClick());
		edt(() -> add.doClick());
		choose.accept(Building.fusionPlant);
		edt(() -> add.doClick());
		choose.accept(Building.ironMine);
		edt(() -> add.doClick());

		// the queued development center 2 is needed by the fusion plant queued after it
		edt(() -> table.setRowSelectionInterval(1, 1));
		assertFalse(delete.isEnabled());
		edt(() -> table.setRowSelectionInterval(2, 2));
		// Nothing queued later depends on the fusion plant, so it can be deleted.
		assertTrue(delete.isEnabled());
		// the same holds when the dependent entry is the last one
		edt(() -> table.setRowSelectionInterval(3, 3));
		// Deleting the iron mine leaves the fusion plant as the last entry.
		edt(() -> delete.doClick());
		edt(() -> table.setRowSelectionInterval(1, 1));
		assertFalse(delete.isEnabled());

		// queued planet levels do not count for the asteroid
		edt(() -> find(list, JCheckBox.class, 0).doClick());
		choose.accept(Building.weaponsFactory);
		assertFalse(add.isEnabled());
	}
}
