/*
 * Shows a fixed table with one row per defense of the current version: name, four resource costs,
 * structure, shield, firepower and build time. The setters for weapons factory level, msa level
 * and engineer store the value and fire a data change. formatTime divides build times by the
 * weapons factory level and by two per msa level, and format shows zero values as " - ".
 */
package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Defense;
import norrezo.components.Resource;
import norrezo.components.Version;
import norrezo.statistic.DefenseCalculator;

/**
 * TableModel for defenses
 */
public class DefenseStatisticsTableModel extends StatisticsTableModel {

  /** generated serial version UID */
  private static final long serialVersionUID = -4539721329053509477L;
  
  /**
   * Divides build times in formatTime; level 0 is treated as 1.
   */
  private int weaponsfactoryLevel = 0;
  private int msaLevel = 0;
  private boolean isEngineerEnabled = false;
  
  /**
   * @param mainFrame the parent frame
   */
  public DefenseStatisticsTableModel(MainFrame mainFrame) {
    super(mainFrame);
  }
  
  @Override
  public int getColumnCount() {
    return 9;
  }
  
  @Override
  public String getColumnName(int column) {
    String rv = ""; 
    switch (column) {
    case 0:
      // Column 0 has an empty header; its cells hold the defense names.
      rv = formatHeader("", ""); 
      break;
    case 1:
    case 2:
    case 3:
    case 4:
      // Columns 1 to 4 map to the first four Resource constants in declaration order; getValueAt
      // uses the same mapping, so headers and values line up.
      String[] parts = configData.getI18nText(Resource.values()[column - 1].name())
                               .split(" ", 2);
      rv = formatHeader(parts);
      break;
    case 5:
      parts = configData.getI18nText("Structure").split(" ", 2);
      rv = formatHeader(parts);
      break;
    case 6:
      parts = configData.getI18nText("Shield").split(" ", 2);
      rv = formatHeader(parts);
      break;
    case 7:
      parts = configData.getI18nText("Firepower").split(" ", 2);
      rv = formatHeader(parts);
      break;
    case 8:
      parts = configData.getI18nText("Buildtime").split(" ", 2);
      rv = formatHeader(parts);
      break;
    }
    
    return rv;
  }

  @Override
  public int getRowCount() {
    return Defense.defenses(configData.getVersion()).length;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object rv = "";
    // The row index goes straight into the version's defense array, the same array whose length
    // getRowCount returns.
    Defense defense = Defense.defenses(configData.getVersion())[rowIndex];
    
    switch (columnIndex) {
    case 0:
      rv = configData.getI18nText(defense.name());
      break;
    case 1:
    case 2:
    case 3:
    case 4:
      rv = format(defense.getCost().getResource(Resource.values()[columnIndex - 1]));
      break;
    case 5:
      // Structure is derived from the defense's cost by DefenseCalculator.
      rv = format(DefenseCalculator.getStructure(defense.getCost()));
      break;
    case 6:
      rv = format(defense.getShields());
      break;
    case 7:
      rv = format(defense.getFirePower());
      break;
    case 8:
      Version version = configData.getVersion();
      // Raw build time depends on the engineer flag and version and is divided by the Defense
      // speed factor before formatTime.
      rv = formatTime(DefenseCalculator.buildTime(defense.getCost(), isEngineerEnabled, version)
                    / configData.getSpeedFactor(Defense.class));
      break;
    }
    return rv;
  }

  @Override
  public boolean markResource(int row, int column) {
    // do nothing
    return false;
  }

  /**
   * Sets weaponsfactory level
   * @param weaponsfactoryLevel weaponsfactory level
   */
  public void setWeaponsfactoryLevel(int weaponsfactoryLevel) {
    this.weaponsfactoryLevel = weaponsfactoryLevel;
    fireTableDataChanged();
  }

  /**
   * Sets level of the msa
   * @param msaLevel level of the mass driver launch system
   */
  public void setMsaLevel(int msaLevel) {
    this.msaLevel = msaLevel;
    fireTableDataChanged();
  }
  
  /**
   * @param isEngineerEnabled state of the engineer checkbox
   */
  public void setEngineer(boolean isEngineerEnabled) {
    this.isEngineerEnabled = isEngineerEnabled;
    fireTableDataChanged();
  }
  
  @Override
  protected String format(long value) {
    String rv;
    if (value == 0) {
      // Zero values, such as a resource a defense does not use, appear as " - ".
      rv = " - ";
    } else {
      rv = super.format(value);
    }
    return rv;
  }

  @Override
  protected String formatTime(double buildTime) {
    // Example: 80,000 with weapons factory level 4 and msa level 1 gives 20,000 and then 10,000.
    // Unlike the building table there is no flooring, and RoundMillis.NONE is passed on.
    buildTime /= weaponsfactoryLevel > 0 ? weaponsfactoryLevel : 1;
    buildTime /= Math.pow(2.0, msaLevel);
    return super.formatTime(buildTime, RoundMillis.NONE);
  }

}
