/*
 * A table model of origin and target planet pairs. For each pair the third column shows the
 * teleporter particles computed by Calculator from the two positions. Rows follow the order of the
 * pair list. removeData and removeAll fire a data change themselves. The particle count is
 * recomputed each time the cell is read and is not stored.
 */
package norrezo.table;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import norrezo.ConfigData;
import norrezo.components.Building;
import norrezo.components.Planet;
import norrezo.components.TotalPointDisplay;
import norrezo.savecalc.Calculator;

/**
 * One row per origin and target planet with the particles a teleport between them takes.
 */
public class TeleporterTableModel extends AbstractTableModel {
    private static final long serialVersionUID = 6046113957441726580L;

    private final ConfigData configData;
    private final Calculator calculator;
    /**
     * List index equals model row.
     */
    private final List<Map.Entry<Planet, Planet>> data = new ArrayList<>();

    public TeleporterTableModel(ConfigData configData) {
        this.configData = configData;
        // One Calculator is built from the config and reused for every row.
        calculator = new Calculator(configData);
    }

    public void addData(Map.Entry<Planet, Planet> entry) {
        data.add(entry);
    }

    /**
     * @param rows model rows
     */
    public void removeData(int[] rows) {
        // The copy keeps the caller's array in its own order.
        int[] sorted = rows.clone();
        Arrays.sort(sorted);
        // from the end, so the indexes still to remove stay valid
        for (int i = sorted.length - 1; i >= 0; i--) {
            // sorted[i] is an int, so List.remove(int) removes by index, not by value. For
            // example, rows {2,0} are sorted to [0,2], row 2 is removed first, then row 0.
            data.remove(sorted[i]);
        }
        fireTableDataChanged();
    }

    public void removeAll() {
        data.clear();
        fireTableDataChanged();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public String getColumnName(int column) {
        String[] keys = { "Flighttime.start", "Flighttime.target", Building.teleporter.name() };
        return configData.getI18nText(keys[column]);
    }

    @Override
    public Class<?> getColumnClass(int columnIndex) {
        // Declaring the first two columns as Planet lets the table pick the renderer it has for
        // that class.
        return columnIndex < 2 ? Planet.class : Object.class;
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Map.Entry<Planet, Planet> entry = data.get(rowIndex);
        Object rv;
        switch (columnIndex) {
        case 0:
            rv = entry.getKey();
            break;
        case 1:
            rv = entry.getValue();
            break;
        default:
            // This is computed on each read, so the value follows the current planet positions.
            long particles = calculator.getTeleporterPartikel(entry.getKey().getPosition(), entry.getValue().getPosition());
            rv = TotalPointDisplay.format(particles);
        }
        return rv;
    }
}
