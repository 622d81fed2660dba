package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Ship;
import norrezo.components.Version;

/**
 * Ship properties table with the rows of the first ship table: velocity, the v20 flight values
 * (columns 2 and 3), holds, consumption, firepower and shields.
 */
public class ShipStatisticsTableModel2 extends ShipStatisticsTableModel {
    /**
     * The level and engineer setters are inherited, but this table's values do not use them. They
     * only cause a redraw.
     */
    private static final long serialVersionUID = 2840736513270418547L;

    public ShipStatisticsTableModel2(MainFrame parent) {
        super(parent);
    }

    @Override
    public int getColumnCount() {
        return 8;
    }

    @Override
    public String getColumnName(int column) {
        String v20 = configData.getI18nText(Version.v20.name());
        // The index follows the column. Key 0 is never looked up, and columns 2 and 3 get their
        // own headers below. The array length must equal getColumnCount.
        String[] keys = { "", "Velocity", "Velocity", "Velocity", "Holds", "Consumption", "Firepower", "Shield" };
        String rv = column == 0 ? formatHeader("") : formatHeader(configData.getI18nText(keys[column]).split(" ", 2));
        if (column == 2) {
            rv = formatHeader(configData.getI18nText("Velocity"), v20);
        } else if (column == 3) {
            // the acceleration, in velocity per second
            rv = formatHeader(configData.getI18nText("Velocity") + "/s", v20);
        }
        return rv;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Ship ship = Ship.ships(configData.getVersion())[rowIndex];
        // Index 0 is never read. It keeps the array indices in line with the column indices.
        long[] values = { 0, ship.getVelocity(), ship.getVelocityV20(), ship.getAcceleration(), ship.getLoad(),
                ship.getConsumption(), ship.getFirePower(), ship.getShields() };
        // a zero is shown as " - " by the first table's format
        return columnIndex == 0 ? configData.getI18nText(ship.name()) : format(values[columnIndex]);
    }
}
