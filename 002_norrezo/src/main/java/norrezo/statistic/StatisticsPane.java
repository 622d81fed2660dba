package norrezo.statistic;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norrezo.MainFrame;
import norrezo.components.ModulePane;

/**
 * Statistics tab: building, ship and defense statistics.
 */
public class StatisticsPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = 6403175246823150471L;
	private static final String[] keys = {"statistics.buildings", "statistics.ships", "statistics.defense"};

	private MainFrame mainFrame;
	private JTabbedPane pane = new JTabbedPane();

	public StatisticsPane(MainFrame parent) {
		super(new BorderLayout());
		mainFrame = parent;
		pane.add(new BuildingStatisticsPane(parent));
		pane.add(new ShipStatisticsPane(parent));
		pane.add(new DefenseStatisticsPane(parent));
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
