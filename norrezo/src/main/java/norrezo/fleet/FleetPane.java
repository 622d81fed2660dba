package norrezo.fleet;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeListener;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.ModulePane;

/**
 * Fleet tab: ships and defense, each for the planets and for the asteroids, and the fleet builder.
 * The children are built at once, so their point sources are registered with the main frame.
 */
public class FleetPane extends JPanel implements ModulePane {
    private static final long serialVersionUID = -1823474612937542158L;

    private MainFrame mainFrame;
    private JTabbedPane pane = new JTabbedPane();
    private JTabbedPane ships = new JTabbedPane();
    private JTabbedPane defense = new JTabbedPane();

    public FleetPane(MainFrame parent) {
        super(new BorderLayout());
        this.mainFrame = parent;

        // Inner tab 0 is planets and tab 1 is asteroids. update sets the titles by these indexes.
        ships.add(new ShipPane(parent, false));
        ships.add(new ShipPane(parent, true));
        defense.add(new DefensePane(parent, false));
        defense.add(new DefensePane(parent, true));
        pane.add(ships);
        pane.add(defense);
        // The outer tab order must match the keys in update: ships, defense, fleet builder.
        pane.add(new FleetBuilderPane(parent));

        // a change of the shown tab refreshes the newly shown child
        ChangeListener l = e -> update();
        // The listener is added after the tabs, so filling the panes fires no update during
        // construction.
        pane.addChangeListener(l);
        ships.addChangeListener(l);
        defense.addChangeListener(l);
        add(pane, BorderLayout.CENTER);
    }

    @Override
    public void update() {
        ConfigData configData = mainFrame.getConfigData();
        String[] keys = {"fleet.ships", "fleet.defense", "fleet.fleetbuilder"};
        for (int i = 0; i < keys.length; i++) {
            pane.setTitleAt(i, configData.getI18nText(keys[i]));
        }
        for (JTabbedPane p : new JTabbedPane[] {ships, defense}) {
            p.setTitleAt(0, configData.getI18nText("MainFrame.planets"));
            p.setTitleAt(1, configData.getI18nText("MainFrame.asteroids"));
        }

        // Only the visible leaf pane is refreshed, and one nested tabbed pane is unwrapped to find
        // it.
        Component c = pane.getSelectedComponent();
        if (c instanceof JTabbedPane) {
            c = ((JTabbedPane) c).getSelectedComponent();
        }
        if (c instanceof ModulePane) {
            ((ModulePane) c).update();
        }
    }
}
