/*
 * Tests the build queue tab of the buildings pane. A level can be added only when its requirements
 * are queued or built, and each row's build time is shortened by the development center levels
 * ahead of it. Rows move up only within those rules, and the queue is saved to and loaded from a
 * file. The second test checks when delete is enabled, and that setting new data after the totals
 * row was read still gives an empty time.
 */
package norrezo.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Building;
import norrezo.components.ListItem;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.table.BuildListTableModel;

public class BuildListPaneTest extends GuiTestSupport
{
	private JTable table;

	private String row(int row)
	{
		// A row as its name, level and build time, joined by spaces.
		return edt(() -> table.getValueAt(row, 1) + " " + table.getValueAt(row, 2) + " " + table.getValueAt(row, BuildListTableModel.TIME));
	}

	private void up(int row)
	{
		// Clicks the up cell of the row, which moves that item one place up if its requirements
		// allow it.
		edt(() -> click(table, table.getCellRect(row, BuildListTableModel.UP, true)));
	}

	@Test
	void queueMoveSaveAndLoad()
	{
		addAccount("A", Version.nexus);
		Planet planet = addOwnPlanet("Home", new Position(1, 2, 3), 0);
		Container pane = selectTab("MainFrame.buildings", 1);
		table = edt(() -> find(pane, JTable.class, 0));
		JComboBox<?> buildings = edt(() -> find(pane, JComboBox.class, 1));
		JButton add = edt(() -> button(pane, "add"));
		edt(() -> {
			// Index 1 of the first drop-down is chosen before any building is added. The second
			// drop-down lists buildings in enum order, since its indices come from ordinal.
			find(pane, JComboBox.class, 0).setSelectedIndex(1);
			buildings.setSelectedIndex(Building.researchLab.ordinal());
		});
		// the research lab needs the development center
		assertFalse(edt(() -> add.isEnabled()));
		edt(() -> {
			buildings.setSelectedIndex(Building.developmentCenter.ordinal());
			add.doClick();
			// Two clicks queue levels 1 and 2 of the center.
			add.doClick();
			buildings.setSelectedIndex(Building.researchLab.ordinal());
		});
		assertTrue(edt(() -> add.isEnabled()));
		edt(() -> add.doClick());
		String dev = configData.getI18nText(Building.developmentCenter.name());
		String lab = configData.getI18nText(Building.researchLab.name());
		// centers 1 and 2 cost 500/250/100 and 1000/500/200: 736111 ms, 1472222 ms / 2 (center 1
		// queued before); the lab 300/500/0: 666666 ms / 3
		assertEquals(dev + " 1 00:12:16", row(0));
		assertEquals(dev + " 2 00:12:16", row(1));
		assertEquals(lab + " 1 00:03:42", row(2));
		// Row 3 is the totals row, and its column 3 sums 500 + 1000 + 300 = 1800.
		assertEquals(n(500 + 1000 + 300), edt(() -> table.getValueAt(3, 3)));
		// up: the lab needs only level 1 of the center, so it may go before level 2, not before 1
		up(2);
		// Moving the lab before center 1 is refused, so the lab stays in row 1.
		up(1);
		// With only center 1 ahead, the lab's 666,666 ms is halved to 333,333 ms, shown as
		// 00:05:33.
		assertEquals(lab + " 1 00:05:33", row(1));
		assertEquals(dev + " 2 00:12:16", row(2));

		File file = new File(home.toFile(), "list");
		JButton save = edt(() -> button(pane, "Save"));
		// Started with later because the file chooser blocks until chooseFile answers it.
		later(save::doClick);
		chooseFile(file);
		edt(() -> button(pane, "deleteAll").doClick());
		// Two rows stay once every item is gone. With the three saved items minus the one dropped,
		// the load below gives 2 + 2 = 4 rows.
		assertEquals(2, edt(() -> table.getRowCount()));
		// built meanwhile: the saved level 1 of the center is dropped on loading
		edt(() -> planet.addBuilding(Building.developmentCenter, new Stage(Building.developmentCenter, 1), false));
		JButton load = edt(() -> button(pane, "Load"));
		later(load::doClick);
		// Saving added the .sbz extension to the chosen name.
		chooseFile(new File(file.getPath() + ".sbz"));
		assertEquals(4, edt(() -> table.getRowCount()));
		assertTrue(row(0).startsWith(lab + " 1 "));
		assertTrue(row(1).startsWith(dev + " 2 "));
	}

	@Test
	void deleteAndReplaceRules()
	{
		addAccount("A", Version.nexus);
		addOwnPlanet("Home", new Position(1, 2, 3), 0);
		Container pane = selectTab("MainFrame.buildings", 1);
		table = edt(() -> find(pane, JTable.class, 0));
		JComboBox<?> buildings = edt(() -> find(pane, JComboBox.class, 1));
		JButton add = edt(() -> button(pane, "add"));
		JButton delete = edt(() -> button(pane, "delete"));
		edt(() -> {
			find(pane, JComboBox.class, 0).setSelectedIndex(1);
			buildings.setSelectedIndex(Building.developmentCenter.ordinal());
			add.doClick();
			buildings.setSelectedIndex(Building.researchLab.ordinal());
			add.doClick();
			// the lab in the last row needs the center: the center stays, the lab may go
			table.setRowSelectionInterval(0, 0);
			assertFalse(delete.isEnabled());
			table.setRowSelectionInterval(1, 1);
			assertTrue(delete.isEnabled());

			// a list set while the totals row has marked the slowest planet starts a new search
			BuildListTableModel model = (BuildListTableModel) table.getModel();
			List<ListItem<Building>> queued = new ArrayList<>(model.getData());
			model.removeAll();
			model.setData(queued);
			// With two items queued, reading the time of rows 0 to 2 also reads the totals row,
			// row 2.
			model.getValueAt(0, BuildListTableModel.TIME);
			model.getValueAt(1, BuildListTableModel.TIME);
			model.getValueAt(2, BuildListTableModel.TIME);
			model.setData(new ArrayList<>());
			// After the empty list is set, row 0 gives an empty time.
			assertEquals("", model.getValueAt(0, BuildListTableModel.TIME));
		});
	}
}
