/*
 * Tests the main window through its Swing components: the tab set at start, and how choosing an
 * account changes the version, the planets, the speed label and the coordinator tab. It also
 * covers how the skin menu switches looks, the help and about dialogs, and that exit followed by
 * start restores the saved configuration. Calls that block on a dialog are started with later, and
 * the dialog is then found with waitFor and answered, while plain reads and clicks run inside edt.
 */
package norrezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.UIManager;

import org.junit.jupiter.api.Test;

import norrezo.components.LaFStyle;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Version;

public class MainFrameTest extends GuiTestSupport
{
	@Test
	void startsWithElevenTabs()
	{
		// The window opens with eleven tabs and the savings calculator tab selected.
		assertEquals(11, edt(() -> frame.getTabbedPane().getTabCount()));
		assertEquals(configData.getI18nText("MainFrame.savecalc"), edt(() -> frame.getTabbedPane().getTitleAt(frame.getTabbedPane().getSelectedIndex())));
	}

	/** The speed label beside the account drop-down. */
	private JLabel speedLabel()
	{
		// Relies on the layout of the account panel: the speed label is its fifth child, so
		// reordering that panel breaks this lookup.
		return (JLabel) accountBox().getParent().getComponent(4);
	}

	/** The item of the menu (0 File, 1 Skins, 2 Help) with the text of the key. */
	private AbstractButton menuItem(int menu, String key)
	{
		return button(frame.getJMenuBar().getMenu(menu).getPopupMenu(), key);
	}

	@Test
	void switchingAccountSwitchesLookUps()
	{
		Account a = addAccount("Alpha", Version.v20);
		Planet planet = new Planet("Home", new Position(1, 2, 3));
		planet.setOwn(true);
		edt(() -> {
			a.setSpeedFactor(3);
			a.getPlanets().add(planet);
		});
		addAccount("Beta", Version.genesis);
		int coordinator = frame.getTabIndexByTitleKey("Coordinator.title");
		edt(() -> {
			accountBox().setSelectedItem(a);
			assertEquals(a, configData.getActiveAccount());
			assertEquals(List.of(planet), configData.getMyPlanets());
			assertEquals(Version.v20, configData.getVersion());
			// The speed factor 3 set above shows as 3x in the first place of the label.
			assertEquals("3x/1x/1x", speedLabel().getText());
			assertTrue(frame.getTabbedPane().isEnabledAt(coordinator));
			// Index 2 is Beta, and index 0 is the entry with no account, which leaves a short 1x
			// label.
			accountBox().setSelectedIndex(2);
			assertEquals("Beta", configData.getActiveAccount().getId());
			assertTrue(configData.getMyPlanets().isEmpty());
			assertEquals(Version.genesis, configData.getVersion());
			assertEquals("1x/1x/1x", speedLabel().getText());
			// The coordinator tab is enabled for the v20 account and disabled for genesis.
			assertFalse(frame.getTabbedPane().isEnabledAt(coordinator));
			accountBox().setSelectedIndex(0);
			assertEquals(null, configData.getActiveAccount());
			assertEquals("1x", speedLabel().getText());
		});
	}

	/** Clicks the skin item later and answers its restart question with the given option. */
	private void chooseSkin(String key, int answer)
	{
		AbstractButton item = edt(() -> menuItem(1, key));
		later(item::doClick);
		// The item's click is waiting on this question, so it was started with later, and the
		// answer is set here on the event thread.
		JOptionPane question = waitFor(JOptionPane.class);
		edt(() -> question.setValue(answer));
	}

	@Test
	void dustSkinIsStoredAndRestartsWithIt()
	{
		MainFrame old = frame;
		chooseSkin("MainFrame.menu.skins.dust", JOptionPane.YES_OPTION);
		// Agreeing replaces the window, so the fields frame and configData are pointed at the new
		// one for the helpers to use, and the old window must no longer be displayable.
		frame = waitFor(MainFrame.class);
		configData = frame.getConfigData();
		assertNotSame(old, frame);
		assertFalse(edt(old::isDisplayable));
		assertEquals(LaFStyle.dust, configData.getCurrentStyle());
		assertEquals(LaFStyle.dust.getClassName(), edt(() -> UIManager.getLookAndFeel().getClass().getName()));
		assertTrue(edt(() -> menuItem(1, "MainFrame.menu.skins.dust").isSelected()));
	}

	@Test
	void restartOnlyFromOrToDefaultSkin()
	{
		// declined: the default skin stays and stays marked
		chooseSkin("MainFrame.menu.skins.dust", JOptionPane.NO_OPTION);
		edt(() -> {
			assertTrue(frame.isShowing());
			assertEquals(LaFStyle.defaultLaF, configData.getCurrentStyle());
			assertTrue(menuItem(1, "MainFrame.menu.skins.default").isSelected());
			// Stored directly so that the next start opens with dust instead of the default skin.
			configData.setCurrentStyle(LaFStyle.dust);
		});
		exit();
		start();
		// between two skins the switch is live, without a question
		edt(() -> {
			// Called inside edt because moving between two non-default skins asks nothing, so no
			// later is needed.
			menuItem(1, "MainFrame.menu.skins.raven").doClick();
			assertTrue(frame.isShowing());
			assertEquals(LaFStyle.raven, configData.getCurrentStyle());
			assertEquals(LaFStyle.raven.getClassName(), UIManager.getLookAndFeel().getClass().getName());
		});
		// Going back to the default skin asks again, and a no keeps raven selected.
		chooseSkin("MainFrame.menu.skins.default", JOptionPane.NO_OPTION);
		edt(() -> {
			assertEquals(LaFStyle.raven, configData.getCurrentStyle());
			assertTrue(menuItem(1, "MainFrame.menu.skins.raven").isSelected());
		});
	}

	@Test
	void helpAndAboutOpenAndClose()
	{
		AbstractButton help = edt(() -> menuItem(2, "MainFrame.menu.help.help"));
		later(help::doClick);
		HelpBox helpBox = waitFor(HelpBox.class);
		edt(() -> {
			assertEquals(configData.getI18nText("Help.title", "SI Tool"), helpBox.getTitle());
			// The help page is loaded from a location ending in the Help.url text.
			assertTrue(find(helpBox, JEditorPane.class, 0).getPage().toString().endsWith(configData.getI18nText("Help.url")));
			this.<JButton>button(helpBox, "Close").doClick();
			assertFalse(helpBox.isShowing());
		});
		AbstractButton about = edt(() -> menuItem(2, "MainFrame.menu.help.info"));
		later(about::doClick);
		AboutBox aboutBox = waitFor(AboutBox.class);
		edt(() -> {
			String text = find(aboutBox, JLabel.class, 0).getText();
			assertTrue(text.contains("SI Tool") && text.contains("Version " + AboutBox.VERSION), text);
			this.<JButton>button(aboutBox, "Close").doClick();
			assertFalse(aboutBox.isShowing());
		});
	}

	@Test
	void exitSavesConfigurationAndStartReadsIt()
	{
		addAccount("Alpha", Version.genesis);
		Account beta = addAccount("Beta", Version.v20);
		edt(() -> {
			beta.setDefault(true);
			beta.setSpeedFactor(2);
			configData.setCurrentStyle(LaFStyle.creme);
			frame.setSize(900, 650);
		});
		edt(() -> {
			// the resize event has been handled
		});
		exit();
		start();
		edt(() -> {
			// Accounts keep their order over a restart, and the one marked default is active and
			// selected again.
			assertEquals("[Alpha, Beta]", configData.getAccounts().toString());
			assertEquals(beta, configData.getActiveAccount());
			assertEquals(beta, accountBox().getSelectedItem());
			assertEquals(Version.v20, configData.getVersion());
			assertEquals("2x/1x/1x", speedLabel().getText());
			assertEquals(LaFStyle.creme, configData.getCurrentStyle());
			assertEquals(LaFStyle.creme.getClassName(), UIManager.getLookAndFeel().getClass().getName());
			// The size set before exit comes back, since the resize was handled before exit saved
			// it.
			assertEquals(900, frame.getWidth());
			assertEquals(650, frame.getHeight());
		});
	}
}
