package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Research;
import norrezo.components.Technology;
import norrezo.components.TotalPointSource;

/**
 * The research levels of the active account: name, level, bonus and points per research, then the
 * summary row with the research points.
 */
public class TechnologyTableModel extends StatisticsTableModel implements TotalPointSource {
    private static final long serialVersionUID = 1903447629461817712L;

    /** index of the summary row below the researches */
    public static final int summaryRow = Research.values().length;

    public TechnologyTableModel(MainFrame mainFrame) {
        super(mainFrame);
    }

    @Override
    public int getColumnCount() {
        return 4;
    }

    @Override
    public int getRowCount() {
        return summaryRow + 1;
    }

    /**
     * Cost of all levels up to level; each level costs twice the one before (plain growth, not
     * taken from the game).
     */
    private long points(Research research, int level) {
        // Example: cost 100 points at level 3 gives 100 * (8 - 1) = 700, and level 0 gives 0. Very
        // high levels saturate at Long.MAX_VALUE through the cast.
        return (long) (research.getCost().points() * (Math.pow(2, level) - 1));
    }

    /**
     * The bonus text of a research, e.g. 2% mining production per mining level; the percentages
     * of the other researches are plain values, not taken from the game.
     */
    private String bonus(Research research, int level) {
        String key = null;
        // Every research not handled below gets 10% per level.
        int percent = level * 10;
        switch (research) {
        case mining:
            key = "Bonus.mine.production";
            percent = level * 2;
            break;
        case energy:
            key = "Bonus.energy.production";
            percent = level;
            break;
        case rocket:
        case diffusion:
        case warp:
        case shields:
        case structure:
            key = "Bonus." + research.name();
            break;
        case weapons:
            key = "Bonus.firepower";
            break;
        default:
            break;
        }
        // Researches without a key, and every research at level 0, show no text.
        return key == null || level == 0 ? "" : configData.getI18nText(key, percent);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object rv = "";
        if (rowIndex == summaryRow) {
            if (columnIndex == 0) {
                rv = configData.getI18nText("Sum");
            } else if (columnIndex == 3) {
                rv = format(getTotalPoints());
            }
        } else {
            Research research = Research.values()[rowIndex];
            int level = configData.getMyTech().getLevel(research);
            switch (columnIndex) {
            case 0:
                rv = configData.getI18nText(research.name());
                break;
            case 1:
                rv = level;
                break;
            case 2:
                rv = bonus(research, level);
                break;
            case 3:
                rv = format(points(research, level));
                break;
            }
        }
        return rv;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the level column of the research rows is editable.
        return columnIndex == 1 && rowIndex < summaryRow;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        // The value is a Number from the spinner. No event is fired here; the model's editor
        // listener refreshes the table.
        configData.getMyTech().setLevel(Research.values()[rowIndex], ((Number) value).intValue());
    }

    /**
     * Sets the levels of the given rows to 0.
     */
    public void resetRows(int[] rows) {
        for (int row : rows) {
            // A summary row in the selection is skipped.
            if (row < summaryRow) {
                configData.getMyTech().setLevel(Research.values()[row], 0);
            }
        }
        fireTableDataChanged();
    }

    @Override
    public long getTotalPoints() {
        long rv = 0;
        Technology tech = configData.getMyTech();
        for (Research research : Research.values()) {
            // The same per-row points that column 3 shows.
            rv += points(research, tech.getLevel(research));
        }
        return rv;
    }
}
