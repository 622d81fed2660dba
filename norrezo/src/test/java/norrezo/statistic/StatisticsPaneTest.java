/*
 * Checks the statistics tab's buildings, ships and defense panes against hand-computed costs and
 * build times, and checks that changing version, spinners, combo boxes, check boxes or the
 * account's speed factor changes the shown values. Each value is read and each control is set
 * through `edt`, so every access runs on the event dispatch thread. Tabs are reselected after
 * model changes so the panes load current planet data.
 */
package norrezo.statistic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.Account;
import norrezo.GuiTestSupport;
import norrezo.components.Building;
import norrezo.components.Defense;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Ship;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.table.StatisticsTableModel;
import norrezo.table.StatisticsTableModel.RoundMillis;

public class StatisticsPaneTest extends GuiTestSupport
{
	private static Object cell(Container pane, int table, int row, int column)
	{
		// Reads the cell in the `table`-th JTable found in `pane`.
		return edt(() -> find(pane, JTable.class, table).getValueAt(row, column));
	}

	/**
	 * Sets the `index`-th component of `type` in `pane`. `value` must be an Integer for a combo
	 * box (used as the selected index) and a Boolean for a check box.
	 */
	private static void set(Container pane, Class<? extends java.awt.Component> type, int index, Object value)
	{
		edt(() -> {
			Object c = find(pane, type, index);
			// Any type that is neither a spinner nor a combo box is cast to JCheckBox, so other
			// component types fail with a ClassCastException.
			if (c instanceof JSpinner)
			{
				((JSpinner) c).setValue(value);
			} else if (c instanceof JComboBox)
			{
				((JComboBox<?>) c).setSelectedIndex((Integer) value);
			} else
			{
				((JCheckBox) c).setSelected((Boolean) value);
			}
		});
	}

	@Test
	void threeTablesFollowVersionAndSettings()
	{
		addAccount("a", Version.v20);
		// buildings: development center, level 1 costs 500/250/100, build time (15000*750 + 20000*100)/18 ms
		Container buildings = selectTab("MainFrame.statistics", 0);
		set(buildings, JComboBox.class, 1, Building.developmentCenter.ordinal());
		// One row per level shown, starting at the first level.
		assertEquals(12, edt(() -> find(buildings, JTable.class, 0).getRowCount()));
		// 13250000 / 18 = 736111 ms, which is 736 s and shows as 00:12:16.
		assertEquals(List.of(1, "500", "250", "100", "00:12:16"), List.of(cell(buildings, 0, 0, 0),
			cell(buildings, 0, 0, 1), cell(buildings, 0, 0, 2), cell(buildings, 0, 0, 3), cell(buildings, 0, 0, 4)));
		set(buildings, JSpinner.class, 1, 2); // development center 2 halves it in v20
		// 736111 / 2 is about 368 s, which shows as 6 min 8 s.
		assertEquals("00:06:08", cell(buildings, 0, 0, 4));

		// ships: small transport (0, 3000, 3000): (1500*3000 + 200*3000)/3 ms, divided by the weapons factory, msa halves
		Container ships = selectTab("MainFrame.statistics", 1);
		assertEquals(Ship.ships(Version.v20).length, edt(() -> find(ships, JTable.class, 0).getRowCount()));
		assertEquals(configData.getI18nText(Ship.smallTransport.name()), cell(ships, 0, 0, 0));
		// 1700000 ms is 1700 s, which shows as 28 min 20 s. Each later step halves it: 850 s, then
		// 425 s.
		assertEquals("00:28:20", cell(ships, 0, 0, 5));
		set(ships, JSpinner.class, 0, 2);
		assertEquals("00:14:10", cell(ships, 0, 0, 5));
		set(ships, JSpinner.class, 1, 1);
		assertEquals("00:07:05", cell(ships, 0, 0, 5));
		// both headers fit their titles, the v20 speeds of the second one take two lines
		edt(() -> {
			// Checks every table in the ships pane, including the second one.
			for (JTable table : findAll(ships, JTable.class))
			{
				for (int column = 0; column < table.getColumnCount(); column++)
				{
					JLabel title = new JLabel(table.getColumnName(column));
					// A header shorter than a one-line label of its title would clip that title.
					assertTrue(table.getTableHeader().getPreferredSize().height >= title.getPreferredSize().height);
				}
			}
		});

		// defense: v20 lists the solar cell; mortar 2000 metal: 1000 s, the engineer takes 10% off
		Container defense = selectTab("MainFrame.statistics", 2);
		assertEquals(12, edt(() -> find(defense, JTable.class, 0).getRowCount()));
		assertEquals(configData.getI18nText(Defense.solarCell.name()), cell(defense, 0, 11, 0));
		// 1000 s shows as 16:40. Taking 10% off leaves 900 s, which shows as 15:00.
		assertEquals("00:16:40", cell(defense, 0, 0, 8));
		set(defense, JCheckBox.class, 1, true);
		assertEquals("00:15:00", cell(defense, 0, 0, 8));

		// buildings of a chosen planet: its development center, again after it was raised elsewhere
		Planet home = addOwnPlanet("Home", new Position(1, 2, 3), 0);
		// Gives the new planet a development center at level 3 for the spinner to pick up.
		edt(() -> home.addBuilding(Building.developmentCenter, new Stage(Building.developmentCenter, 3), false));
		Container again = selectTab("MainFrame.statistics", 0);
		set(again, JComboBox.class, 0, 1);
		assertEquals(3, edt(() -> find(again, JSpinner.class, 1).getValue()));
		// The level is raised behind the pane's back. Leaving the tab and coming back is what
		// makes the spinner show the new level.
		edt(() -> home.getStage(Building.developmentCenter, false).setLevel(4));
		selectTab("MainFrame.trade");
		selectTab("MainFrame.statistics", 0);
		assertEquals(4, edt(() -> find(again, JSpinner.class, 1).getValue()));
	}

	@Test
	void timeAndValueRules()
	{
		Account account = addAccount("a", Version.nexus);
		Container buildings = selectTab("MainFrame.statistics", 0);
		set(buildings, JComboBox.class, 1, Building.developmentCenter.ordinal());
		set(buildings, JSpinner.class, 1, 1); // outside v20 level 1 already halves
		assertEquals("00:06:08", cell(buildings, 0, 0, 4));
		set(buildings, JSpinner.class, 2, 3); // msa counts only from development center 12
		assertEquals("00:06:08", cell(buildings, 0, 0, 4));
		set(buildings, JSpinner.class, 1, 12); // floor(736111/13) = 56623, / 2^3 = 7077 ms
		assertEquals("00:00:07", cell(buildings, 0, 0, 4));
		// the super computer takes a fixed day, divided only by the speed factor
		set(buildings, JComboBox.class, 1, Building.superComputer.ordinal());
		String day = configData.getI18nText("day.symbol");
		assertEquals("1" + day + " 00:00:00", cell(buildings, 0, 0, 4));
		// A speed factor of 2 halves the fixed day. The factor is set back to 1 so the later
		// checks use the base times.
		edt(() -> account.setSpeedFactor(2));
		assertEquals("12:00:00", cell(buildings, 0, 0, 4));
		edt(() -> account.setSpeedFactor(1));
		// storages start at level 0 with no cost; the scanner range stops at 400 systems
		set(buildings, JComboBox.class, 1, Building.ironStorage.ordinal());
		assertEquals(List.of("-", n(100000)), List.of(cell(buildings, 0, 0, 1), cell(buildings, 0, 0, 4)));
		set(buildings, JComboBox.class, 1, Building.scanner.ordinal());
		set(buildings, JSpinner.class, 3, 30);
		assertEquals(configData.getI18nText("one.system"), cell(buildings, 0, 0, 6));
		assertEquals("+/- 400", cell(buildings, 0, 29, 6));

		// ships outside v20: iron weighs 1500 instead of 4500, no v20 flight columns, zero shown as " - "
		Container ships = selectTab("MainFrame.statistics", 1);
		// The row index of the colony ship depends on the version's ship list, so it is looked up
		// rather than hard-coded.
		int colonyShip = List.of(Ship.ships(Version.nexus)).indexOf(Ship.colonyShip);
		assertEquals("04:26:40", cell(ships, 0, colonyShip, 5));
		assertEquals(" - ", cell(ships, 0, 0, 1));
		assertEquals(6, edt(() -> find(ships, JTable.class, 1).getColumnCount()));
		Container defense = selectTab("MainFrame.statistics", 2);
		assertEquals(Defense.defenses(Version.nexus).length, edt(() -> find(defense, JTable.class, 0).getRowCount()));

		StatisticsTableModel model = edt(() -> (StatisticsTableModel) find(ships, JTable.class, 0).getModel());
		// 90061999 ms is 1 day, 1 h, 1 min and 1.999 s. NONE drops the fraction and UP rounds it
		// up to 01:01:02. 86399999 ms stays below one day, so no day part is shown.
		assertEquals("1" + day + " 01:01:01", edt(() -> model.formatTime(90061999, RoundMillis.NONE)));
		assertEquals("1" + day + " 01:01:02", edt(() -> model.formatTime(90061999, RoundMillis.UP)));
		assertEquals("23:59:59", edt(() -> model.formatTime(86399999, RoundMillis.NONE)));
	}
}
