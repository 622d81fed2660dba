/*
 * Drives the real account dialog of a running main frame through its buttons and table. The tests
 * check that accounts can be created, edited, saved to a file, removed and imported again. They
 * also check that blank names, duplicate names and unsaved input are refused with messages, and
 * that at most one account is the default. Clicks that may open a modal dialog are queued with
 * later, and the test then waits for the dialog, file chooser or message box; table reads and
 * edits run on the event thread through edt.
 */
package norrezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

import norrezo.components.EnumWrapper;
import norrezo.components.Version;

public class AccountBoxTest extends GuiTestSupport
{
	private AccountBox box;

	private JTable table;

	/** Opens the dialog through the frame's Accounts button. */
	private void open()
	{
		JButton accounts = edt(() -> button(frame.getContentPane(), "MainFrame.accounts"));
		// The click is queued because it opens a modal dialog, which would keep edt from returning
		// until it closed.
		later(accounts::doClick);
		box = waitFor(AccountBox.class);
		table = edt(() -> find(box, JTable.class, 0));
	}

	/** Types the name and clicks Create later, as it may show a message. */
	private void create(String name)
	{
		edt(() -> find(box, JTextField.class, 0).setText(name));
		JButton create = edt(() -> button(box, "Account.create"));
		later(create::doClick);
		// This empty call returns once the queued click has run, or while a message it opened is
		// showing, because the modal loop keeps handling events.
		edt(() -> {
		});
	}

	private void click(String key)
	{
		JButton b = edt(() -> button(box, key));
		later(b::doClick);
	}

	@Test
	void createEditExportImportRemove()
	{
		open();
		// The second combo box is used as the version choice for new accounts; its items follow
		// the enum order.
		edt(() -> find(box, JComboBox.class, 1).setSelectedIndex(Version.genesis.ordinal()));
		create("Alpha");
		edt(() -> {
			assertEquals(1, table.getRowCount());
			// The first account becomes the default (column 1); column 9 holds the version in an
			// EnumWrapper and column 3 the speed factor.
			assertEquals(Boolean.TRUE, table.getValueAt(0, 1));
			assertEquals(Version.genesis, ((EnumWrapper<?>) table.getValueAt(0, 9)).getBase());
			table.setValueAt(2.5, 0, 3);
			table.setValueAt(new EnumWrapper<>(configData, Version.v20), 0, 9);
			table.setRowSelectionInterval(0, 0);
		});
		File file = home.resolve("alpha.saz").toFile();
		click("Save");
		chooseFile(file);
		edt(() -> assertTrue(file.exists()));
		click("Account.remove.selected");
		edt(() -> assertEquals(0, table.getRowCount()));
		click("Import");
		chooseFile(file);
		edt(() -> {
			assertEquals(1, table.getRowCount());
			assertEquals("Alpha", table.getValueAt(0, 0));
			assertEquals(2.5, table.getValueAt(0, 3));
			assertEquals(Version.v20, ((EnumWrapper<?>) table.getValueAt(0, 9)).getBase());
		});
		click("OK");
		edt(() -> {
			assertFalse(box.isShowing());
			// OK writes the rows into ConfigData, and the account becomes the second drop-down
			// entry.
			assertEquals(1, configData.getAccounts().size());
			assertEquals(2.5, configData.getAccounts().get(0).getSpeedFactor());
			assertEquals(2, accountBox().getItemCount());
			assertEquals(configData.getAccounts().get(0), accountBox().getItemAt(1));
		});
	}

	@Test
	void refusesEmptyAndDuplicateNamesAndUnsavedName()
	{
		open();
		// A blank name adds no row and opens no message, so nothing is dismissed.
		create("   ");
		edt(() -> assertEquals(0, table.getRowCount()));
		create("Alpha");
		create("Alpha");
		assertEquals(configData.getI18nText("Account.already.exists"), dismissMessage());
		edt(() -> assertEquals(1, table.getRowCount()));
		// importing an existing account asks; closing the question keeps the old one
		File file = home.resolve("alpha.saz").toFile();
		// The lambda returns null so that it is a Callable; it writes an Alpha with speed 3 in the
		// accounts format.
		edt(() -> {
			Account alpha = new Account("Alpha", false);
			alpha.setSpeedFactor(3);
			Parser parser = new Parser();
			Document doc = parser.getDocument();
			configData.addAccounts2Config(doc, List.of(alpha));
			parser.write(doc, file);
			return null;
		});
		click("Import");
		chooseFile(file);
		assertEquals(configData.getI18nText("Account.already.exists"), dismissMessage());
		// Closing the question keeps the existing Alpha, with speed 1.0 rather than the imported
		// 3.
		edt(() -> assertEquals(1.0, table.getValueAt(0, 3)));
		// a typed but not created name: OK asks, closing the question keeps the dialog and writes nothing
		click("OK");
		assertEquals(configData.getI18nText("Account.unsaved.data"), dismissMessage());
		edt(() -> {
			assertTrue(box.isShowing());
			assertTrue(configData.getAccounts().isEmpty());
			box.cancel();
		});
	}

	@Test
	void atMostOneDefault()
	{
		open();
		create("Alpha");
		create("Beta");
		// Ticking the default box before Gamma makes Gamma the default and clears Alpha, which was
		// the default as the first account.
		edt(() -> find(box, JCheckBox.class, 0).setSelected(true));
		create("Gamma");
		edt(() -> {
			assertEquals("[false, false, true]", defaults());
			// Setting row 1 to true clears row 2, so only one default remains.
			table.setValueAt(true, 1, 1);
			assertEquals("[false, true, false]", defaults());
			table.setRowSelectionInterval(1, 1);
		});
		click("Account.remove.selected");
		// without a default the next new account becomes it
		edt(() -> assertTrue(find(box, JCheckBox.class, 0).isSelected()));
		create("Delta");
		edt(() -> assertEquals("[false, false, true]", defaults()));
	}

	private String defaults()
	{
		StringBuilder sb = new StringBuilder("[");
		for (int row = 0; row < table.getRowCount(); row++)
		{
			sb.append(row > 0 ? ", " : "").append(table.getValueAt(row, 1));
		}
		return sb.append(']').toString();
	}
}
