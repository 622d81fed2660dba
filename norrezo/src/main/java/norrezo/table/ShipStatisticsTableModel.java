/*
 * Lists each ship of the configured version with its four resource costs and a build time. The
 * build time comes from DefenseCalculator and is divided by the config speed factor, the weapons
 * factory level and 2 to the power of the MSA level. Each setter redraws the whole table.
 */
package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Resource;
import norrezo.components.Ship;
import norrezo.components.Version;
import norrezo.statistic.DefenseCalculator;

public class ShipStatisticsTableModel extends StatisticsTableModel {
    private static final long serialVersionUID = -573269893088610821L;

    /**
     * A level of 0 is treated as 1 in formatTime, so it never divides by zero.
     */
    private int weaponsfactoryLevel = 0;
    private int msaLevel = 0;
    private boolean isEngineerEnabled = false;
    
    public ShipStatisticsTableModel(MainFrame parent) {
        super(parent);
    }
    
    @Override
    public int getColumnCount() {
        return 6;
    }

    @Override
    public String getColumnName(int column) {
        String rv = "";
        switch (column) {
        case 0:
            rv = formatHeader("");
            break;
        case 1:
        case 2:
        case 3:
        case 4:
            // Columns 1 to 4 map to Resource.values()[0..3], and the label is split at its first
            // space into at most two parts for formatHeader.
            rv = formatHeader(configData.getI18nText(Resource.values()[column-1].name()).split(" ", 2));
            break;
        case 5:
            rv = formatHeader(configData.getI18nText("Buildtime").split(" ", 2));
            break;
        }
        return rv;
    }

    @Override
    public int getRowCount() {
        // The row count follows the configured version, so a version change changes the rows.
        return Ship.ships(configData.getVersion()).length;
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object rv = "";
        Ship ship = Ship.ships(configData.getVersion())[rowIndex];
        switch (columnIndex) {
        case 0:
            rv = configData.getI18nText(ship.name());
            break;
        case 1:
        case 2:
        case 3:
        case 4:
            rv = format(ship.getCost().getResource(Resource.values()[columnIndex-1]));
            break;
        case 5:
            Version version = configData.getVersion();
            // The engineer flag goes into DefenseCalculator, and the speed factor is applied
            // before the level divisors in formatTime.
            rv = formatTime(DefenseCalculator.buildTime(ship.getCost(), isEngineerEnabled, version) / configData.getSpeedFactor(Ship.class));
            break;
        }
        return rv;
    }

    @Override
    public boolean markResource(int row, int column) {
        return false;
    }

    public void setWeaponsfactoryLevel(int weaponsfactoryLevel) {
        this.weaponsfactoryLevel = weaponsfactoryLevel;
        fireTableDataChanged();
    }
    
    public void setMsaLevel(int msaLevel) {
        this.msaLevel = msaLevel;
        fireTableDataChanged();
    }

    public void setEngineer(boolean isEngineerEnabled) {
        this.isEngineerEnabled = isEngineerEnabled;
        fireTableDataChanged();
    }

    /**
     * A zero cost is shown as " - " instead of a formatted number.
     */
    @Override
    protected String format(long value) {
        String rv;
        if (value == 0) {
            rv = " - ";
        } else {
            rv = super.format(value);
        }
        return rv;
    }
    
    @Override
    protected String formatTime(double buildTime) {
        // Example: factory level 4 and MSA level 2 divide the time by 4 and then by 4, giving 1/16
        // of it.
        buildTime /= (weaponsfactoryLevel > 0 ? weaponsfactoryLevel : 1);
        buildTime /= (Math.pow(2, msaLevel));
        return super.formatTime(buildTime, RoundMillis.NONE);
    }
}
