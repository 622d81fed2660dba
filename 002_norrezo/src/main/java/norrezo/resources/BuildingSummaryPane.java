package norrezo.resources;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norrezo.MainFrame;
import norrezo.components.ModulePane;

/**
 * Building tab: the building table, the build list and the teleporter. The building table is
 * built at once, so the building points are registered with the main frame.
 */
public class BuildingSummaryPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = -2952358640181943187L;
	private static final String[] keys = {"MainFrame.buildings", "BuildList.title", "teleporter"};

	private MainFrame mainFrame;
	private JTabbedPane pane = new JTabbedPane();

	public BuildingSummaryPane(MainFrame parent) {
		super(new BorderLayout());
		mainFrame = parent;
		pane.add(new BuildingPane(parent));
		pane.add(new BuildListPane(parent));
		pane.add(new TeleporterPane(parent));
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
