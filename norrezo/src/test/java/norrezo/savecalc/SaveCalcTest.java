/*
 * Tests the save flight tab. It refuses bad input, finds targets for a round trip of a given
 * length and sorts them by header clicks. Found rows can be moved into the saved table and
 * deleted. open() adds an account with Home at 1:1:1 and collects the pane's text fields and two
 * SaveTargetTableModel tables. The tests drive these through the event thread, using later()
 * wherever a message dialog would block.
 */
package norrezo.savecalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Coordinates;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Version;
import norrezo.table.SaveTargetTableModel;

public class SaveCalcTest extends GuiTestSupport
{
	private SaveCalc pane;

	private JButton calculate;

	/** 0-2 the origin position, 3-5 days, hours, minutes */
	private List<JTextField> fields;

	/** Shows the tab for a new account with the own planet Home at 1:1:1 chosen as origin. */
	private void open(Version version)
	{
		addAccount("Saver", version);
		addOwnPlanet("Home", new Position(1, 1, 1), 0);
		edt(() -> frame.actionUpdatePane());
		pane = find(frame.getContentPane(), SaveCalc.class, 0);
		calculate = button(pane, "Savecalc.calculateSaveflight");
		fields = edt(() -> findAll(pane, JTextField.class));
	}

	/** Found (0) or saved (1) flights. */
	private JTable table(int index)
	{
		// Only tables with a SaveTargetTableModel count, so index 0 is the found table and 1 the
		// saved table, in findAll order.
		List<JTable> tables = new ArrayList<>();
		for (JTable t : findAll(pane, JTable.class))
		{
			if (t.getModel() instanceof SaveTargetTableModel)
			{
				tables.add(t);
			}
		}
		return tables.get(index);
	}

	private String calculateRefused()
	{
		// The click runs later because its refusal dialog blocks until dismissMessage closes it.
		later(calculate::doClick);
		return dismissMessage();
	}

	private static long seconds(Object hms)
	{
		String[] p = hms.toString().split(":");
		return Long.parseLong(p[0]) * 3600 + Long.parseLong(p[1]) * 60 + Long.parseLong(p[2]);
	}

	private static List<Long> totals(JTable table)
	{
		return edt(() -> {
			List<Long> rv = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++)
			{
				// Column 6 holds the round-trip total as hh:mm:ss.
				rv.add(seconds(table.getValueAt(r, 6)));
			}
			return rv;
		});
	}

	private static void clickHeader(JTable table, int column)
	{
		edt(() -> click(table.getTableHeader(), table.getTableHeader().getHeaderRect(column)));
	}

	@Test
	void findsKeepsAndSortsTargets()
	{
		open(Version.nexus);
		JTable found = table(0);
		JTable saved = table(1);
		// With no origin chosen yet, one hour is refused for missing coordinates.
		edt(() -> fields.get(4).setText("1"));
		assertEquals(configData.getI18nText("Savecalc.coords"), calculateRefused());
		// Index 1 selects Home as the origin.
		edt(() -> find(pane, JComboBox.class, 0).setSelectedIndex(1));
		// Both a non-number and an empty hours field are refused, and no rows are found.
		edt(() -> fields.get(4).setText("x"));
		assertEquals(configData.getI18nText("Savecalc.flightTime"), calculateRefused());
		edt(() -> fields.get(4).setText(""));
		assertEquals(configData.getI18nText("Savecalc.flightTime"), calculateRefused());
		assertEquals(0, edt(() -> found.getRowCount()));

		// 1 hour total with the small transport (velocity 3000): one way 1800 s, kept within 3780 s
		edt(() -> {
			fields.get(4).setText("1");
			calculate.doClick();
		});
		boolean neighbour = false;
		for (int r = 0; r < edt(() -> found.getRowCount()); r++)
		{
			final int row = r;
			Object[] cells = edt(() -> new Object[] {found.getValueAt(row, 0), found.getValueAt(row, 1),
				found.getValueAt(row, 3), found.getValueAt(row, 5), found.getValueAt(row, 6)});
			assertEquals(new Position(1, 1, 1), ((Planet) cells[0]).getPosition());
			// Each total is exactly twice the one-way time.
			assertEquals(2 * seconds(cells[3]), seconds(cells[4]));
			// Every found total lies within two intervals of the 3600 s asked for.
			assertTrue(Math.abs(seconds(cells[4]) - 3600) < 2 * Calculator.interval);
			// 1:1:2 lies 150 away: ceil(ceil(30000 * 150 / sqrt(3000)) / 100) = 822 s one way at 100%
			neighbour |= ((Planet) cells[1]).getPosition().equals(new Position(1, 1, 2)) && "100% ".equals(cells[2])
				&& "00:13:42".equals(cells[3]) && "00:27:24".equals(cells[4]);
		}
		assertTrue(neighbour);

		List<Long> sorted = totals(found);
		sorted.sort(null);
		// The first header click sorts the totals ascending, and the second sorts them descending.
		clickHeader(found, 6);
		assertEquals(sorted, totals(found));
		clickHeader(found, 6);
		sorted.sort((a, b) -> Long.compare(b, a));
		assertEquals(sorted, totals(found));

		JButton add = button(pane, "Savecalc.add");
		edt(() -> {
			found.setRowSelectionInterval(0, 1);
			add.doClick();
			// Adding the same selection twice still leaves only the two rows, so the saved table
			// ignores repeats.
			add.doClick();
		});
		assertEquals(sorted.subList(0, 2), totals(saved));
		edt(() -> {
			saved.setRowSelectionInterval(0, 0);
			// Deleting the first saved row leaves the second.
			button(pane, "Savecalc.delete").doClick();
		});
		assertEquals(sorted.subList(1, 2), totals(saved));
		edt(() -> button(pane, "Savecalc.deleteAll").doClick());
		assertEquals(0, edt(() -> saved.getRowCount()));
	}

	@Test
	void findsV20TargetsByCoordinates()
	{
		open(Version.v20);
		edt(() -> {
			find(pane, JComboBox.class, 0).setSelectedIndex(1);
			fields.get(4).setText("1");
		});
		// v20 needs coordinates for the origin, so the calculation is refused first.
		assertEquals(configData.getI18nText("Savecalc.coords"), calculateRefused());
		edt(() -> {
			// Only 1:2:1 fits one hour. 1:3:1 at 5e9 is never found.
			for (Coordinates c : new Coordinates[] {new Coordinates(new Position(1, 1, 1), 0, 0, 0),
				new Coordinates(new Position(1, 2, 1), 600000000L, 0, 0),
				new Coordinates(new Position(1, 3, 1), 0, 0, 5000000000L)})
			{
				configData.setCoordinates(c.getPosition(), c);
			}
			calculate.doClick();
		});
		JTable found = table(0);
		// 100%: velocityV20 1305000, acceleration 2250; 6e8 is reached while accelerating:
		// 2 * sqrt(6e8 / 2250) + 1 = 1033 s, with the preparation time 745 s one way 1778 s
		boolean full = false;
		for (int r = 0; r < edt(() -> found.getRowCount()); r++)
		{
			final int row = r;
			assertEquals(new Position(1, 2, 1), edt(() -> ((Planet) found.getValueAt(row, 1)).getPosition()));
			// One way 1778 s is 00:29:38, and twice that, 3556 s, is 00:59:16.
			full |= edt(() -> "100% ".equals(found.getValueAt(row, 3)) && "00:29:38".equals(found.getValueAt(row, 5))
				&& "00:59:16".equals(found.getValueAt(row, 6)));
		}
		assertTrue(full);
	}
}
