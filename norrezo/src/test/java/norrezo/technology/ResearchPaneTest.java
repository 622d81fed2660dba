/*
 * Sets research levels in the research table through cell edits and checks the stored tech levels,
 * the bonus text and the cost column. It then resets several rows at once through the table's
 * Delete key binding and checks that only the selected rows change. All table access runs on the
 * event dispatch thread.
 */
package norrezo.technology;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.KeyStroke;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Research;
import norrezo.components.Version;
import norrezo.table.TechnologyTableModel;

public class ResearchPaneTest extends GuiTestSupport
{
	@Test
	void setAndResetLevels()
	{
		addAccount("A", Version.nexus);
		JTable table = table("MainFrame.research");
		int mining = Research.mining.ordinal();
		int weapons = Research.weapons.ordinal();
		edit(table, mining, 1, 3);
		edit(table, weapons, 1, 2);
		edit(table, Research.energy.ordinal(), 1, 1);
		assertEquals(3, configData.getMyTech().getLevel(Research.mining));
		assertEquals(configData.getI18nText("Bonus.mine.production", 6), edt(() -> table.getValueAt(mining, 2)));
		// level n costs 2^n - 1 times level 1: mining 1.2 x 7, weapons 1.2 x 3, energy 1.2
		assertEquals(n(8), edt(() -> table.getValueAt(mining, 3)));
		// The summary adds the shown row values 8, 3 and 1 to get 12. It is not the floor of 8.4 +
		// 3.6 + 1.2, which would be 13.
		assertEquals(n(8 + 3 + 1), edt(() -> table.getValueAt(TechnologyTableModel.summaryRow, 3)));

		// the Delete key resets the selected rows
		edt(() -> {
			// The interval is inclusive. Weapons keeps level 2 below, so its row lies outside
			// mining..energy.
			table.setRowSelectionInterval(mining, Research.energy.ordinal());
			// Runs the action bound to the Delete key directly, passing a null event.
			table.getActionMap().get(table.getInputMap().get(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0))).actionPerformed(null);
		});
		assertEquals(0, configData.getMyTech().getLevel(Research.mining));
		assertEquals(0, configData.getMyTech().getLevel(Research.energy));
		assertEquals(2, configData.getMyTech().getLevel(Research.weapons));
		assertEquals("", edt(() -> table.getValueAt(mining, 2)));
		// Only weapons is left, and its 3.6 shows as 3.
		assertEquals(n(3), edt(() -> table.getValueAt(TechnologyTableModel.summaryRow, 3)));
	}
}
