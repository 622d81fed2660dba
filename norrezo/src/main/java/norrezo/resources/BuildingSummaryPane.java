package norrezo.resources;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norrezo.MainFrame;
import norrezo.components.ModulePane;

/**
 * Building tab: the building table, the build list and the teleporter. The building table is
 * built at once, so the building points are registered with the main frame. The statistics tab
 * is built the same way from its own children.
 */
public class BuildingSummaryPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = -2952358640181943187L;

	private MainFrame mainFrame;
	private String[] keys;
	private JTabbedPane pane = new JTabbedPane();

	public BuildingSummaryPane(MainFrame parent) {
		this(parent, new String[] {"MainFrame.buildings", "BuildList.title", "teleporter"},
				new BuildingPane(parent), new BuildListPane(parent), new TeleporterPane(parent));
	}

	/**
	 * @param keys - i18n keys of the tab titles, one per child
	 */
	protected BuildingSummaryPane(MainFrame parent, String[] keys, Component... children) {
		super(new BorderLayout());
		mainFrame = parent;
		// Keys pair with children by index. More keys than children make setTitleAt throw in
		// update.
		this.keys = keys;
		// Tabs are added without titles. update sets them from the keys in the current language.
		for (Component child : children) {
			pane.add(child);
		}
		// Each tab switch retitles the tabs and updates only the selected child, so a child
		// refreshes when it is shown.
		pane.addChangeListener(e -> update());
		add(pane, BorderLayout.CENTER);
	}

	@Override
	public void update() {
		for (int i = 0; i < keys.length; i++) {
			pane.setTitleAt(i, mainFrame.getConfigData().getI18nText(keys[i]));
		}
		Component c = pane.getSelectedComponent();
		if (c instanceof ModulePane) {
			((ModulePane) c).update();
		}
	}
}
