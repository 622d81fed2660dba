package norrezo.components;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.TotalPointSource.Type;

/**
 * Shows the points of the active account, read from the point sources registered at the main
 * frame. It listens to these sources and updates on every change.
 */
public class TotalPointDisplay extends JPanel implements TableModelListener {

    private static final long serialVersionUID = -3719224851350342376L;

    /**
     * The key order fixes each row's index in points, names and values. Index 4 is the total,
     * which sums indexes 0 to 2.
     */
    private static final String[] KEYS = {"Points.buildings", "Points.research", "Points.fleet", "Points.tactical", "Points.total"};

    private MainFrame mainFrame;
    private JLabel[] names = new JLabel[KEYS.length];
    private JLabel[] values = new JLabel[KEYS.length];

    public TotalPointDisplay(MainFrame mainFrame) {
        super(new GridLayout(0, 2, 8, 0));
        this.mainFrame = mainFrame;
        for (int i = 0; i < KEYS.length; i++) {
            names[i] = new JLabel();
            values[i] = new JLabel("", JLabel.RIGHT);
            add(names[i]);
            add(values[i]);
        }
    }

    /**
     * @return the number with grouping separators, the format the tables share
     */
    public static String format(long value) {
        // The grouping separator follows the default locale, e.g. 1234567 shows as 1,234,567 in
        // English.
        return String.format("%,d", value);
    }

    public void update() {
        ConfigData configData = mainFrame.getConfigData();
        // Without an active account every value is blank rather than 0. The names are still
        // refreshed, so a language change shows.
        boolean account = configData.getActiveAccount() != null;
        long[] points = new long[KEYS.length];
        if (account) {
            points[0] = points(Type.Buildings);
            points[1] = points(Type.Research);
            // Fleet points add ships and defense of both planets and asteroids.
            points[2] = points(Type.Ships) + points(Type.AstroShips) + points(Type.Defense) + points(Type.AstroDefense);
            points[3] = points(Type.Tactical);
            // the tactical fleet strength is a measure of its own and not part of the total
            points[4] = points[0] + points[1] + points[2];
        }
        for (int i = 0; i < KEYS.length; i++) {
            names[i].setText(configData.getI18nText(KEYS[i]));
            values[i].setText(account ? format(points[i]) : "");
        }
    }

    /**
     * @return the points of the source of this type, 0 while none is registered
     */
    private long points(Type type) {
        TotalPointSource source = mainFrame.getTotalPointSource(type);
        return source != null ? source.getTotalPoints() : 0;
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // A change in any registered source redraws all rows.
        update();
    }
}
