/*
 * Shows a list of Account objects as an editable Swing table. getValueAt reads one Account per
 * row, column by column, and setValueAt writes an edited cell back through the matching setter,
 * then refreshes the table. Language, specialization and version go out as EnumWrapper values, and
 * the casts in setValueAt expect an EnumWrapper back for them. The model owns its row list:
 * setData swaps in a copy, while addRow, removeRows and the arrow clicks change it in place and
 * fire the matching events. Clicks arrive through cellClicked from ClickableTableModel's mouse
 * handling, already turned into model rows.
 */
package norrezo.table;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JTable;

import norrezo.Account;
import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.EnumWrapper;
import norrezo.components.ProductionBonus;
import norrezo.components.Specialization;
import norrezo.components.Version;
import norrezo.i18n.Language;

/**
 * The accounts, one per row. Columns 13 and 14 hold arrows that move a row down or up.
 */
public class AccountTableModel extends ClickableTableModel {
    private static final long serialVersionUID = 3187920357425120318L;

    /**
     * These come right after the 13 header keys, so getColumnName gives both arrow columns an
     * empty header.
     */
    public static final int DOWN = 13;
    public static final int UP = 14;

    /**
     * Keys for columns 0 to 12, in the order that getValueAt and setValueAt use.
     */
    private static final String[] headers = { "Account.name", "Account.isdefault", "Account.language",
            "Account.speed", "Account.fleetSpeed", "Account.speedUp", "Account.specialization",
            "Account.productionBonus", "Account.spectral", "Account.version", "Account.importPlanets",
            "Account.importSpyReports", "Account.outpost" };

    private final ConfigData configData;
    private final Icon upArrow;
    private final Icon downArrow;
    /**
     * setData replaces this list rather than clearing it, so a list taken from getData before that
     * call is no longer the rows.
     */
    private List<Account> data = new ArrayList<>();

    public AccountTableModel(MainFrame mainFrame) {
        configData = mainFrame.getConfigData();
        upArrow = ConfigData.getIcon("/button_up.gif");
        downArrow = ConfigData.getIcon("/button_down.gif");
    }

    /**
     * @return the live list of the rows
     */
    public List<Account> getData() {
        return data;
    }

    /**
     * The rows become a copy of the given list, which is left as it is (it may be getData()).
     */
    public void setData(List<Account> data) {
        this.data = new ArrayList<>(data);
        fireTableDataChanged();
    }

    public boolean hasDefault() {
        // On an empty list this stays false.
        boolean rv = false;
        for (Account account : data) {
            rv |= account.isDefault();
        }
        return rv;
    }

    public void addRow(Account account) {
        data.add(account);
        // Only the appended last index is announced, so the rows before it keep their state in the
        // view.
        fireTableRowsInserted(data.size() - 1, data.size() - 1);
    }

    /**
     * @param rows the rows to remove (the table is not sorted, so view rows are model rows)
     */
    public void removeRows(int[] rows) {
        // All accounts are looked up before any is removed, because removing them one by one would
        // shift the later indexes; a repeated index does no harm.
        data.removeAll(getRows(rows));
        fireTableDataChanged();
    }

    public Collection<Account> getRows(int[] rows) {
        List<Account> rv = new ArrayList<>();
        for (int row : rows) {
            // An index out of range throws IndexOutOfBoundsException from the list.
            rv.add(data.get(row));
        }
        return rv;
    }

    /**
     * @return the specialization shown by its translated name, whose key is "Account." + name()
     */
    static EnumWrapper<Specialization> wrap(ConfigData configData, Specialization specialization) {
        return new EnumWrapper<>(configData, specialization) {
            @Override
            public String toString() {
                return configData.getI18nText("Account." + getBase().name());
            }
        };
    }

    @Override
    public int getColumnCount() {
        // The 13 data columns plus the DOWN and UP arrow columns.
        return 15;
    }

    @Override
    public String getColumnName(int column) {
        // Column 13 or 14 lies past the key array and gets "".
        return column < headers.length ? configData.getI18nText(headers[column]) : "";
    }

    @Override
    public int getRowCount() {
        return data.size();
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Account account = data.get(rowIndex);
        // Stays null for a column outside 0 to 14.
        Object rv = null;
        switch (columnIndex) {
        case 0:
            rv = account.getId();
            break;
        case 1:
            rv = account.isDefault();
            break;
        case 2:
            rv = new EnumWrapper<>(configData, account.getLanguage());
            break;
        case 3:
            rv = account.getSpeedFactor();
            break;
        case 4:
            rv = account.getFleetSpeed();
            break;
        case 5:
            rv = account.getSpeedUp();
            break;
        case 6:
            rv = wrap(configData, account.getSpecialization());
            break;
        case 7:
            rv = account.getProductionBonus();
            break;
        case 8:
            rv = account.isSpectralMode();
            break;
        case 9:
            rv = new EnumWrapper<>(configData, account.getVersion());
            break;
        case 10:
            rv = account.isMayImportPlanetaryOverview();
            break;
        case 11:
            rv = account.isMayImportSpyReports();
            break;
        case 12:
            rv = account.isOutpost();
            break;
        case DOWN:
            // the last row gets no down arrow, the first no up arrow
            rv = rowIndex < data.size() - 1 ? downArrow : "";
            break;
        case UP:
            rv = rowIndex > 0 ? upArrow : "";
            break;
        }
        return rv;
    }

    /**
     * The name is the account's id, which names its files, so it is not edited here.
     */
    @Override
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        // This allows columns 1 to 12 only; the arrow columns respond to clicks, not to editing.
        return columnIndex > 0 && columnIndex < DOWN;
    }

    @Override
    public void setValueAt(Object value, int rowIndex, int columnIndex) {
        Account account = data.get(rowIndex);
        switch (columnIndex) {
        case 1:
            // at most one account is the default
            if ((Boolean) value) {
                for (Account other : data) {
                    other.setDefault(false);
                }
            }
            // Unchecking the only default leaves no default row, and hasDefault then returns
            // false.
            account.setDefault((Boolean) value);
            break;
        case 2:
            // A value other than an EnumWrapper around a Language throws ClassCastException here.
            account.setLanguage((Language) ((EnumWrapper<?>) value).getBase());
            break;
        case 3:
            // Columns 3 to 5 accept any Number and store it as a double.
            account.setSpeedFactor(((Number) value).doubleValue());
            break;
        case 4:
            account.setFleetSpeed(((Number) value).doubleValue());
            break;
        case 5:
            account.setSpeedUp(((Number) value).doubleValue());
            break;
        case 6:
            account.setSpecialization((Specialization) ((EnumWrapper<?>) value).getBase());
            break;
        case 7:
            account.setProductionBonus((ProductionBonus) value);
            break;
        case 8:
            account.setSpectralMode((Boolean) value);
            break;
        case 9:
            account.setVersion((Version) ((EnumWrapper<?>) value).getBase());
            break;
        case 10:
            account.setMayImportPlanetaryOverview((Boolean) value);
            break;
        case 11:
            account.setMayImportSpyReports((Boolean) value);
            break;
        case 12:
            account.setOutpost((Boolean) value);
            break;
        }
        // A full change is fired rather than a single-cell update, because checking a default in
        // column 1 also clears the other rows.
        fireTableDataChanged();
    }

    /**
     * A click on an arrow swaps the row with its neighbour.
     */
    @Override
    protected void cellClicked(JTable table, int row, int col) {
        if (col == UP || col == DOWN) {
            // the two rows [start, start + 2) are swapped
            int start = col == UP ? row - 1 : row;
            // UP on row 0 gives start -1, and DOWN on the last row puts start + 2 past the size,
            // so both are ignored; with 3 rows, DOWN on row 1 swaps rows 1 and 2.
            if (start >= 0 && start + 2 <= data.size()) {
                Collections.swap(data, start, start + 1);
                fireTableDataChanged();
                // The selection follows the moved account, for example UP on row 2 selects row 1,
                // and it is set after the event because JTable drops its selection on a full data
                // change.
                int selected = col == UP ? start : start + 1;
                table.getSelectionModel().setSelectionInterval(selected, selected);
            }
        }
    }
}
