package norrezo.table;

import java.util.Arrays;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.Resource;

/**
 * Trade table: one row per resource and a totals row. The offered wares (columns 3/4) are paid
 * with the resources whose rows are not locked, the offered value (or volume) split evenly over
 * them: columns 5/6 at the official exchange rate, columns 7/8 with the row's margin (column 1).
 * The narrow columns give each amount's share of the column's total value.
 */
public class TradeTableModel extends StatisticsTableModel {
    private static final long serialVersionUID = -4317946529181406772L;

    /**
     * Margins are percentages; 100 means no markup.
     */
    private final int[] margin = new int[Resource.values().length];
    private final boolean[] lock = new boolean[Resource.values().length];
    private boolean isValue = true;
    private Cost values = new Cost(0L, 0L, 0L, 0L);

    public TradeTableModel(MainFrame mainFrame) {
        super(mainFrame);
        Arrays.fill(margin, 100);
    }

    /**
     * @param isValue calculate by value (else by volume)
     * @param values the offered amounts
     */
    public void update(boolean isValue, Cost values) {
        this.isValue = isValue;
        this.values = values;
        for (int i = 0; i < margin.length; i++) {
            // volume mode caps the margin at 100
            margin[i] = isValue ? margin[i] : Math.min(margin[i], 100);
        }
    }

    @Override
    public int getColumnCount() {
        return 9;
    }

    @Override
    public String getColumnName(int column) {
        String[] keys = { "", "%", "", "Ware", "%", "min", "%", "max", "%" };
        return keys[column].length() > 1 ? configData.getI18nText(keys[column]) : keys[column];
    }

    @Override
    public int getRowCount() {
        return Resource.values().length + 1;
    }

    /** @return one unit of the resource in units of the calculation (value or volume) */
    private double unit(Resource resource) {
        // By value a unit counts 1/weight; by volume every unit counts 1.
        return isValue ? 1.0 / resource.getWeight() : 1.0;
    }

    /**
     * @param column 3, 5 or 7
     * @return the amount of the resource in that column
     */
    private long amount(Resource resource, int column) {
        if (column == 3) {
            return values.getResource(resource);
        }
        double total = 0;
        int open = 0;
        for (Resource r : Resource.values()) {
            total += values.getResource(r) * unit(r);
            open += lock[r.ordinal()] ? 0 : 1;
        }
        // With every row locked all amounts are 0, avoiding a division by zero.
        if (lock[resource.ordinal()] || open == 0) {
            return 0;
        }
        // Example by value: 600 at weight 1 plus 300 at weight 3 give a total of 700; with two
        // open rows each gets 350 units, so a weight-3 resource pays 350 * 3 = 1050.
        double rv = total / open / unit(resource);
        // In column 7 a margin of 150 turns 1050 into 1575.
        return Math.round(column == 7 ? rv * margin[resource.ordinal()] / 100 : rv);
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Resource[] resources = Resource.values();
        if (rowIndex == resources.length) {
            // totals row: the sum of each amount column
            Object rv = "";
            if (columnIndex == 0) {
                rv = configData.getI18nText("Sum");
            } else if (columnIndex > 2 && columnIndex % 2 == 1) {
                long sum = 0;
                for (Resource r : resources) {
                    sum += amount(r, columnIndex);
                }
                rv = format(sum);
            }
            return rv;
        }
        Resource resource = resources[rowIndex];
        Object rv;
        switch (columnIndex) {
        case 0:
            rv = configData.getI18nText(resource.name());
            break;
        case 1:
            // The row index equals the resource's ordinal.
            rv = margin[rowIndex];
            break;
        case 2:
            rv = lock[rowIndex];
            break;
        case 3:
        case 5:
        case 7:
            rv = format(amount(resource, columnIndex));
            break;
        default:
            double sum = 0;
            for (Resource r : resources) {
                // Shares compare amounts in calculation units, so a column's shares add up to
                // about 100%.
                sum += amount(r, columnIndex - 1) * unit(r);
            }
            // Example: 350 of 700 units shows 50%; an all-zero column shows nothing.
            rv = sum == 0 ? "" : Math.round(100 * amount(resource, columnIndex - 1) * unit(resource) / sum) + "%";
        }
        return rv;
    }

    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // Only the margin and lock of the resource rows are editable.
        return (columnIndex == 1 || columnIndex == 2) && rowIndex < Resource.values().length;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        if (columnIndex == 1) {
            margin[rowIndex] = ((Number) value).intValue();
        } else {
            lock[rowIndex] = (Boolean) value;
        }
        fireTableDataChanged();
    }
}
