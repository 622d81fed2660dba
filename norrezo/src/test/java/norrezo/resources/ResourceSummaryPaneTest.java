package norrezo.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Building;
import norrezo.components.Percent;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.table.ResourceTableModel;

public class ResourceSummaryPaneTest extends GuiTestSupport
{
	private ResourceSummaryPane summary;

	/** An account with one own planet (asteroid size 1) holding the given buildings; the resources tab selected. */
	private void setUp(Object... buildingsAndLevels)
	{
		addAccount("a", Version.nexus);
		Planet planet = addOwnPlanet("Home", new Position(1, 2, 3), 1);
		edt(() -> {
			// Arguments come in pairs of building and level.
			for (int i = 0; i < buildingsAndLevels.length; i += 2)
			{
				Building b = (Building) buildingsAndLevels[i];
				planet.addBuilding(b, new Stage(b, (Integer) buildingsAndLevels[i + 1]), false);
			}
		});
		summary = (ResourceSummaryPane) selectTab("MainFrame.resources");
	}

	private ResourcePane newTab()
	{
		// New adds a snapshot tab and selects it.
		edt(() -> button(summary, "New").doClick());
		return edt(() -> (ResourcePane) summary.getTabbedPane().getSelectedComponent());
	}

	@Test
	void snapshotSettingsSaveAndLoad() throws Exception
	{
		setUp(Building.ironMine, 10);
		ResourcePane tab = newTab();
		JTable table = tab.table;
		JTable stock = tab.stockPile;
		edt(() -> {
			find(summary, JSpinner.class, 0).setValue(2); // multiple production
			JSpinner time = find(tab, JSpinner.class, 0);
			time.setValue(48); // hours
			find(tab, JComboBox.class, 0).setSelectedIndex(2); // days
			// Switching the unit to days turns 48 hours into 2.
			assertEquals(2, time.getValue());
			table.setValueAt(new Percent(50), 0, 2); // iron mine at 50%
			stock.setValueAt("1.000", 1, 1); // iron on the planet
			stock.setValueAt("500", 0, 1); // iron in flight, counted once its use box is ticked
			stock.setValueAt(true, 0, 2);
			stock.setValueAt(false, 1, 6); // planet kryptonite not counted
			stock.setValueAt("300", 2, 1); // iron on the asteroid
		});
		// iron mine 10: round(24*10*1.15^10) = 971 + base 30, x2 multiple production, 50%, 48 hours, + stock
		assertEquals(n(1001 * 48 + 1000), edt(() -> table.getValueAt(0, 1)));
		// The sum adds the iron in flight, its box ticked, and the 300 on the asteroid.
		assertEquals(n(1001 * 48 + 1000 + 500 + 300), edt(() -> table.getValueAt(1, 1)));
		// With the planet's kryptonite box unticked, its value cell shows a dash.
		assertEquals("-", edt(() -> stock.getValueAt(1, 5)));
		assertEquals("-  ", edt(() -> table.getValueAt(0, 5)));

		// save through the tab's save button, another tab selected: the snapshot keeps its own title
		File file = home.resolve("snapshot.stz").toFile();
		String title = edt(() -> summary.getTabbedPane().getTitleAt(0));
		// A second tab is selected so the save must take tab 0's own title, not the selected
		// tab's.
		edt(() -> summary.getTabbedPane().setSelectedComponent(summary.addTab(new Date(0))));
		// The save button is the first button on tab 0's tab component.
		later(() -> find((Container) summary.getTabbedPane().getTabComponentAt(0), JButton.class, 0).doClick());
		chooseFile(file);
		// Removes the helper tab so only the snapshot remains.
		edt(() -> summary.getTabbedPane().remove(1));
		assertTrue(Files.readString(file.toPath()).contains("NorreZo"));

		// cancelling the load adds nothing
		JTabbedPane tabs = summary.getTabbedPane();
		// Catches what the cancelled load throws on the event thread, which would not reach the
		// test thread.
		AtomicReference<RuntimeException> failure = new AtomicReference<>();
		later(() -> {
			try
			{
				button(summary, "Load").doClick();
			} catch (RuntimeException e)
			{
				failure.set(e);
			}
		});
		JFileChooser chooser = waitFor(JFileChooser.class);
		edt(() -> chooser.cancelSelection());
		assertEquals(1, edt(() -> tabs.getTabCount()));
		assertNull(failure.get());

		later(() -> button(summary, "Load").doClick());
		chooseFile(file);
		assertEquals(2, edt(() -> tabs.getTabCount()));
		ResourcePane loaded = edt(() -> (ResourcePane) tabs.getComponentAt(1));
		assertEquals(title, edt(() -> tabs.getTitleAt(1)));
		edt(() -> tabs.setSelectedIndex(1));
		// Every value and use box of the three stock rows must come back as saved.
		for (int column = 1; column < 9; column++)
		{
			int c = column;
			for (int row = 0; row < 3; row++)
			{
				int r = row;
				assertEquals(edt(() -> stock.getValueAt(r, c)), edt(() -> loaded.stockPile.getValueAt(r, c)));
			}
		}
		assertEquals(new Percent(50), edt(() -> loaded.table.getValueAt(0, 2)));
		// the new tab's time is 0 hours: the planet shows its stock, the sum adds flight and asteroid
		assertEquals(n(1800), edt(() -> loaded.table.getValueAt(1, 1)));
	}

	@Test
	void importDialogFillsTheStock()
	{
		setUp(Building.ironMine, 1);
		ResourcePane tab = newTab();
		// Metal on the planet is set so the import can be seen to reset it.
		edt(() -> tab.stockPile.setValueAt("5", 1, 3));
		later(() -> button(tab, "Resources.import").doClick());
		ResourceBox box = waitFor(ResourceBox.class);
		edt(() -> {
			find(box, JTextArea.class, 0).setText(configData.getI18nText("iron") + " 1.234\n"
				+ configData.getI18nText("spice") + " 56\n");
			find(box, JComboBox.class, 0).setSelectedIndex(1); // the planet
		});
		later(() -> button(box, "OK").doClick());
		assertEquals(n(1234), edt(() -> tab.stockPile.getValueAt(1, 1)));
		assertEquals(n(0), edt(() -> tab.stockPile.getValueAt(1, 3))); // not named: 0
		assertEquals(n(56), edt(() -> tab.stockPile.getValueAt(1, 7)));
	}

	@Test
	void productionRules()
	{
		setUp(Building.ironMine, 10, Building.furnace, 5, Building.spiceMine, 4,
			Building.thermosolarPlant, 3);
		ResourcePane tab = newTab();
		JTable table = tab.table;
		edt(() -> find(tab, JSpinner.class, 0).setValue(1)); // one hour
		// iron 971 + 30 less 2 x metal 106 (round(10.5*5*1.15^5)); kryptonite: base 15 without a mine;
		// spice round(6*4*1.15^4) = 42 less the thermosolar plant's round(2*3*1.15^3) = 9
		String[] row = edt(() -> new String[] {(String) table.getValueAt(0, 1), (String) table.getValueAt(0, 3),
			(String) table.getValueAt(0, 5), (String) table.getValueAt(0, 7)});
		// Iron 1001 - 2 * 106 = 789; spice 42 - 9 = 33.
		assertEquals(List.of(n(789), n(106), n(15), n(33)), List.of(row));
		// equivalence 789/1 + 106/2 + 15/3 + 33/4 = 855.25, times each column's weight
		assertEquals(n(855), edt(() -> table.getValueAt(2, 1)));
		// Spice weighs 4: 855.25 * 4 = 3421; iron weighs 1, floored to 855.
		assertEquals(n(3421), edt(() -> table.getValueAt(2, 7)));
		// energy: thermosolar floor(36.5) less the mines' floor(161.8) + floor(20.1) + floor(55.9)
		assertEquals(n(-200), edt(() -> table.getValueAt(0, 10)));
		assertTrue(edt(() -> ((ResourceTableModel) table.getModel()).markResource(0, 11)));
		// the bonus row edits its efficiency and energy cells only, not its label nor a value cell
		assertEquals(List.of(false, false, true, true), edt(() -> List.of(table.getModel().isCellEditable(3, 0),
			table.getModel().isCellEditable(3, 1), table.getModel().isCellEditable(3, 2), table.getModel().isCellEditable(3, 11))));

		// resources in flight imported count in the sum, their use boxes ticked
		later(() -> button(tab, "Resources.import").doClick());
		enter(ResourceBox.class, configData.getI18nText("iron") + " 11");
		assertEquals(Boolean.TRUE, edt(() -> tab.stockPile.getValueAt(0, 2)));
		// 789 produced plus the 11 iron in flight.
		assertEquals(n(800), edt(() -> table.getValueAt(1, 1)));

		// v20 offers vacation mode: utilization drops to 25%; no base production, no rounding:
		// floor(970.93 / 4) = 242 less 2 x floor(105.6 / 4)
		edt(() -> {
			configData.getActiveAccount().setVersion(Version.v20);
			// Redraws the pane for the new version, so the vacation box is there to click.
			frame.actionUpdatePane();
			find(tab, JCheckBox.class, 0).doClick();
		});
		assertEquals(new Percent(25), edt(() -> table.getValueAt(0, 2)));
		// 242 - 2 * 26 = 190.
		assertEquals(n(190), edt(() -> table.getValueAt(0, 1)));
	}
}
