package norrezo.table;

import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.AbstractTableModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Resource;
import norrezo.components.TotalPointDisplay;

/**
 * Base of the table models that show costs, times and points. It formats numbers, build times and
 * the two-line column headers.
 */
public abstract class StatisticsTableModel extends AbstractTableModel implements ResourceMarker, CellEditorListener {
    private static final long serialVersionUID = 2394150768921716284L;

    /**
     * How the milliseconds of a time are dropped: NONE cuts them off, UP rounds up to the next
     * second.
     */
    public enum RoundMillis {
        NONE,
        UP
    }

    protected final MainFrame mainFrame;
    protected final ConfigData configData;

    public StatisticsTableModel(MainFrame mainFrame) {
        this.mainFrame = mainFrame;
        this.configData = mainFrame.getConfigData();
    }

    /**
     * Each part becomes one header line. The HTML also shows in a plain header renderer.
     */
    public String formatHeader(String... text) {
        // Example: ("Cost", "sum") gives two centred header lines.
        return "<html><center>" + String.join("<br>", text) + "</center></html>";
    }

    protected String format(long value) {
        return TotalPointDisplay.format(value);
    }

    /**
     * @param time in milliseconds
     */
    protected String formatTime(double time) {
        return formatTime(time, RoundMillis.NONE);
    }

    /**
     * @param time in milliseconds
     * @return the time as "[d<day symbol> ]hh:mm:ss"
     */
    public String formatTime(double time, RoundMillis round) {
        // Rounds to whole seconds first: 90500 ms gives 90 s with NONE and 91 s with UP.
        long s = (long) (round == RoundMillis.UP ? Math.ceil(time / 1000) : Math.floor(time / 1000));
        // Hours wrap at 24 and whole days go in front: 90061000 ms is 90061 s, shown as "1<day
        // symbol> 01:01:01".
        String rv = String.format("%02d:%02d:%02d", s / 3600 % 24, s / 60 % 60, s % 60);
        if (s >= 86400) {
            rv = s / 86400 + configData.getI18nText("day.symbol") + " " + rv;
        }
        return rv;
    }

    /**
     * The cost as one amount in units of weight 1: each resource is divided by its weight. Times a
     * resource's weight it gives the amount of that resource worth the whole cost.
     */
    public double getWeightedResourceEquivalenz(Cost cost) {
        double rv = 0;
        for (Resource resource : Resource.values()) {
            // Example: an amount of 1000 with weight 2 adds 500.
            rv += (double) cost.getResource(resource) / resource.getWeight();
        }
        return rv;
    }

    /**
     * @return the n-th (0-based) resource the cost uses, in Resource order, or null
     */
    private Resource getResource(Cost cost, int n) {
        for (Resource resource : Resource.values()) {
            // n only counts down on resources the cost uses, so n = 1 gives the second non-zero
            // one.
            if (cost.getResource(resource) != 0 && n-- == 0) {
                return resource;
            }
        }
        return null;
    }

    public Resource getFirstResource(Cost cost) {
        return getResource(cost, 0);
    }

    public Resource getSecondResource(Cost cost) {
        return getResource(cost, 1);
    }

    public Resource getThirdResource(Cost cost) {
        return getResource(cost, 2);
    }

    public Resource getFourthResource(Cost cost) {
        return getResource(cost, 3);
    }

    /**
     * No cell is highlighted unless a subclass says so.
     */
    @Override
    public boolean markResource(int row, int column) {
        return false;
    }

    /* CellEditorListener interface methods */

    @Override
    public void editingStopped(ChangeEvent e) {
        // A finished edit refreshes all rows, since one value can change sums shown in other rows.
        fireTableDataChanged();
    }

    @Override
    public void editingCanceled(ChangeEvent e) {
        // do nothing
    }
}
