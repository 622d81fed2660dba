package norrezo.trade;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Version;

public class TradePaneTest extends GuiTestSupport
{
	private TradeSummaryPane summary;

	private TradePane open()
	{
		addAccount("a", Version.nexus);
		summary = (TradeSummaryPane) selectTab("MainFrame.trade");
		// The trade tab opens with one TradePane already selected in its tabbed pane.
		return edt(() -> (TradePane) find(summary, JTabbedPane.class, 0).getSelectedComponent());
	}

	/** Types the offer (iron, metal, kryptonite, spice) and clicks Calculate. */
	private void offer(TradePane pane, String... amounts)
	{
		edt(() -> {
			for (int i = 0; i < amounts.length; i++)
			{
				// Fields not given keep their text.
				find(pane, JTextField.class, i).setText(amounts[i]);
			}
			button(pane, "Calculate").doClick();
		});
	}

	/** The column's cells of the four resource rows and the totals row. */
	private static List<Object> column(JTable table, int column)
	{
		return edt(() -> {
			List<Object> rv = new ArrayList<>();
			for (int row = 0; row < table.getRowCount(); row++)
			{
				rv.add(table.getValueAt(row, column));
			}
			return rv;
		});
	}

	private static List<Object> numbers(long... values)
	{
		List<Object> rv = new ArrayList<>();
		for (long v : values)
		{
			rv.add(n(v));
		}
		return rv;
	}

	@Test
	void offerGivesMinAndMaxAmounts()
	{
		TradePane pane = open();
		JTable table = edt(() -> find(pane, JTable.class, 0));
		// Non-digits are dropped, so "1.200" counts as 1200.
		offer(pane, "1.200", "", "", "");
		// Column 2 locks a row.
		edt(() -> table.setValueAt(true, 0, 2)); // iron is not taken in return
		edit(table, 1, 1, 110); // 110% margin on metal
		// 1200 iron worth 1200 split over three resources: 400 each, times the weights 2, 3, 4
		assertEquals(numbers(1200, 0, 0, 0, 1200), column(table, 3));
		assertEquals(numbers(0, 800, 1200, 1600, 3600), column(table, 5));
		// The margin column: metal 800 * 110% = 880, total 3680.
		assertEquals(numbers(0, 880, 1200, 1600, 3680), column(table, 7));
	}

	@Test
	void volumeSharesMarginCapAndTabs()
	{
		TradePane pane = open();
		JTable table = edt(() -> find(pane, JTable.class, 0));
		// The spice margin is set before the offer.
		edit(table, 3, 1, 120);
		offer(pane, "100 k", "", "", "x");
		// "100 k" counts as 100.
		assertEquals(numbers(100, 0, 0, 0, 100), column(table, 3)); // non-digits dropped, "x" counts 0
		assertEquals(List.of("100%", "0%", "0%", "0%", ""), column(table, 4));
		assertEquals(List.of("25%", "25%", "25%", "25%", ""), column(table, 6));
		assertEquals(n(120), edt(() -> table.getValueAt(3, 7)));
		// by volume the 100 units are split evenly, and the margin stops at 100%
		edt(() -> find(pane, JRadioButton.class, 1).doClick());
		assertEquals(numbers(25, 25, 25, 25, 100), column(table, 5));
		// The spice margin of 120 is cut to 100 on switching to volume.
		assertEquals(100, edt(() -> table.getValueAt(3, 1)));
		// all rows locked: nothing to take in return
		edt(() -> {
			for (int row = 0; row < 4; row++)
			{
				table.setValueAt(true, row, 2);
			}
		});
		assertEquals(numbers(0, 0, 0, 0, 0), column(table, 5));
		// With no row left to share, the shares are empty rather than 0%.
		assertEquals(List.of("", "", "", "", ""), column(table, 6));

		// tabs are numbered on; once all are closed the numbering restarts
		JTabbedPane tabs = edt(() -> find(summary, JTabbedPane.class, 0));
		edt(() -> button(summary, "New").doClick());
		assertEquals("(2)", edt(() -> tabs.getTitleAt(1)));
		edt(() -> {
			// Always closes the first tab until none are left.
			while (tabs.getTabCount() > 0)
			{
				find((Container) tabs.getTabComponentAt(0), JButton.class, 0).doClick(); // close
			}
			button(summary, "New").doClick();
		});
		assertEquals("(1)", edt(() -> tabs.getTitleAt(0)));
	}
}
