/*
 * Builds a per-level statistics table for one selected building. Each row is a building level, and
 * columns hold that level's resource costs, build time and rates particular to the building.
 * getColumnCount, getColumnName and getValueAt each switch on the building, so the column layouts
 * in the three must agree. The setters store the inputs and fire a table event. The overridden
 * formatTime shortens build times by the development center and msa levels, and markResource
 * highlights the row of the planet's current level of the building.
 */
package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.Planet;
import norrezo.components.Resource;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.resources.ResourceCalculator;

/**
 * TableModel for buildings
 */
public class BuildingStatisticsTableModel extends StatisticsTableModel {

  /** generated serial version UID */
  private static final long serialVersionUID = -327932871342205186L;
  
  /**
   * Number of level rows shown; getRowCount returns only this value and never derives it from the
   * building.
   */
  private int maxRows = 0;
  /**
   * Building whose levels are listed; while null the table has only the level column and every
   * cell is empty.
   */
  private Building building = null;
  /**
   * Passed into spice mine and fusion plant production, and written into the spice mine's
   * production header.
   */
  private int temperature = 0;
  /**
   * This and msaLevel are read only by formatTime, where they shorten the displayed build times.
   */
  private int devCenterLevel = 0;
  private int msaLevel = 0;
  /**
   * This and astro are read only by markResource to look up the building's current stage; their
   * setters notify no listeners.
   */
  private Planet planet;
  private boolean astro;
  /**
   * Passed to ResourceCalculator.buildTime, and scales the super computer's fixed time by 0.9.
   */
  private boolean isConstructorEnabled = false;
  
  /**
   * @param mainFrame the parent frame
   */
  public BuildingStatisticsTableModel(MainFrame mainFrame) {
    super(mainFrame);
  }
  
  @Override
  public int getColumnCount() {
    // Column 0 is the level; the extra columns per group match the cases getColumnName and
    // getValueAt fill for those buildings. Any building not listed, and null, keeps only the level
    // column.
    int rv = 1;
    if (building != null) {
      switch (building) {
      case ironMine: 
      case kryptoniteMine:
      case spiceMine:
        rv = 6;
        break;
      case superComputer:
      case developmentCenter:
      case tunnel:
      case fusionPlant:
      case fleetBase:
      case metalStorage:
      case ironStorage:
      case kryptoniteStorage:
      case spiceStorage:
      case msa:
      case weaponsFactory:
        rv = 5;
        break;
      case furnace:
      case thermosolarPlant:
      case scanner:
      case teleporter:
      case particleCannon:
      case particleShield:
        rv = 7;
        break;
      case researchLab:
        rv = 4;
        break;
      default:
        break;
      }
    }
    return rv;
  }
  
  @Override
  public String getColumnName(int column) {
    String rv = "";
    
    if (column == 0) {
      rv = formatHeader(configData.getI18nText("Level")); 
    } else {
      if (building != null) {
        // Base cost of the building, used only to learn which resources it uses; getValueAt looks
        // up the cost of each level instead.
        Cost cost = building.getCost();
        switch (column) {
        case 1:
          Resource resource = getFirstResource(cost);
          if (resource != null) {
            // Splitting with limit 2 cuts the translated text at its first space into at most two
            // parts, e.g. "A B C" gives "A" and "B C", which are handed to formatHeader.
            String[] parts = configData.getI18nText(resource.name()).split(" ", 2);
            rv = formatHeader(parts);
          }
          break;
        case 2:
          resource = getSecondResource(cost);
          if (resource != null) {
            String[] parts = configData.getI18nText(resource.name()).split(" ", 2);
            rv = formatHeader(parts);
          }
          break;
        case 3:
          resource = getThirdResource(cost);
          if (resource != null) {
            String[] parts = configData.getI18nText(resource.name()).split(" ", 2);
            rv = formatHeader(parts);
            // The break inside the if makes a third resource take column 3; without one, the same
            // column falls through to the build time header, so build time sits in column 3 for
            // buildings that use only two resources.
            break;
          }
          String[] parts = configData.getI18nText("Buildtime").split(" ", 2);
          rv = formatHeader(parts);
          break;
        case 4:
          // Column 4 follows the same rule: a fourth resource takes it, otherwise the header
          // depends on the building.
          resource = getFourthResource(cost);
          if (resource != null) {
            parts = configData.getI18nText(resource.name()).split(" ", 2);
            rv = formatHeader(parts);
            break;
          }
          switch (building) {
          case ironMine:
          case kryptoniteMine:
            parts = configData.getI18nText("Production.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case spiceMine: 
            // The temperature is inserted into this header text, which is why setTemperature fires
            // a structure change rather than a data change.
            parts = configData.getI18nText("Production.p.h.temp", temperature).split(" ", 2);
            rv = formatHeader(parts);
            break;
          case furnace: 
            parts = configData.getI18nText("Metalproduction.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case fusionPlant:
            parts = configData.getI18nText("Energyproduction.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case ironStorage:
          case metalStorage:
          case kryptoniteStorage:
          case spiceStorage:
            parts = configData.getI18nText("Capacity").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case thermosolarPlant:
          case weaponsFactory:
          case fleetBase:
          case superComputer:
          case tunnel:
          case msa:
          case developmentCenter:
            parts = configData.getI18nText("Buildtime").split(" ", 2);
            rv = formatHeader(parts);
            break;
          default:
            break;
          }
          break;
        case 5:
          // Columns 5 and 6 only exist for buildings whose getColumnCount exceeds those indices;
          // any other building falls to the default and keeps "".
          switch (building) {
          case ironMine: 
          case kryptoniteMine:
          case spiceMine: 
            parts = configData.getI18nText("Energyconsumption.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case particleCannon:
          case particleShield:
          case scanner:
          case teleporter:
            parts = configData.getI18nText("Buildtime").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case furnace: 
            parts = configData.getI18nText("Ironconsumption.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case thermosolarPlant:
            parts = configData.getI18nText("Energyproduction.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          default:
            break;
          }
          break;
        case 6:
          switch (building) {
          case furnace: 
            parts = configData.getI18nText("Energyconsumption.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case thermosolarPlant:
            parts = configData.getI18nText("Spiceconsumption.p.h").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case scanner:
            parts = configData.getI18nText("Range").split(" ", 2);
            rv = formatHeader(parts);
            break;
          case particleCannon:
          case particleShield:
          case teleporter:
            parts = configData.getI18nText("Particle.buffer").split(" ", 2);
            rv = formatHeader(parts);
            break;
          default:
            break;
          }
          break;
        default:
          break;
        }
      }
    }
    return rv;
  }

  @Override
  public int getRowCount() {
    return maxRows;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    Object rv = "";
    
    if (building != null) {
      // The version feeds both build time and production calculations below.
      Version version = configData.getVersion();
      int level;
      
      // storages start with level 0
      switch (building) {
      case ironStorage:
      case metalStorage:
      case kryptoniteStorage:
      case spiceStorage:
        // A storage's row 0 is level 0, which has nothing to build, so columns 1 to 3 show "-"
        // while column 4 still shows the level-0 capacity.
        if (rowIndex == 0 && columnIndex > 0 && columnIndex < 4) {
          return "-";
        }
        level = rowIndex;
        break;
      default:
        // Every other building starts at level 1, so row 4 shows level 5.
        level = rowIndex + 1;
        break;
      }
      
      if (columnIndex == 0) {
        rv = level;
      } else {
        // Cost of this single level, not the sum up to it.
        Cost cost = ResourceCalculator.calculateCost(building, level);
        switch (columnIndex) {
        case 1:
          Resource resource = getFirstResource(cost);
          if (resource != null) {
            rv = format(cost.getResource(resource));
          }
          break;
        case 2:
          resource = getSecondResource(cost);
          if (resource != null) {
            rv = format(cost.getResource(resource));
          }
          break;
        case 3:
          resource = getThirdResource(cost);
          if (resource != null) {
            rv = format(cost.getResource(resource));
            break;
          }
          // Raw build time is divided by the Building speed factor here, then formatTime divides
          // again by the development center and msa levels.
          rv = formatTime(ResourceCalculator.buildTime(cost, isConstructorEnabled, version)
              / configData.getSpeedFactor(Building.class));
          break;
        case 4:
          resource = getFourthResource(cost);
          if (resource != null) {
            rv = format(cost.getResource(resource));
            break;
          }
          
          switch (building) {
          case ironMine: 
          case kryptoniteMine:
          case spiceMine: 
            // Mine output is scaled by the Resource speed factor and rounded to a whole number.
            rv = format(Math.round(configData.getSpeedFactor(Resource.class)
                * ResourceCalculator.calculateProduction(building, level, temperature, version)));
            break;
          case furnace:
            rv = format(Math.round(configData.getSpeedFactor(Resource.class) 
                * ResourceCalculator.calculateProduction(building, level, 0, version)));
            break;
          case ironStorage:
          case metalStorage:
          case kryptoniteStorage:
          case spiceStorage:
            // Capacity is shown without any speed factor.
            rv = format(ResourceCalculator.calculateCapacity(building, level));
            break;
          case weaponsFactory:  
          case fleetBase:  
          case tunnel:
          case msa:  
          case developmentCenter:
          case thermosolarPlant:
            rv = formatTime(ResourceCalculator.buildTime(cost, isConstructorEnabled, version)
                / configData.getSpeedFactor(Building.class));
            break;
          case superComputer:
            // The super computer gets a fixed 24 hours in milliseconds, 0.9 of it with the
            // constructor, divided by the building speed factor. Calling super.formatTime skips
            // this class's development center and msa reductions. Example: constructor on and
            // speed 2 give 0.9 × 86,400,000 / 2 = 38,880,000.
            double constructor = isConstructorEnabled ? 0.9 : 1.0;
            rv = super.formatTime(constructor * 24 * 60 * 60 * 1000 / configData.getSpeedFactor(Building.class));
            break;
          case fusionPlant:
            // Fusion plant output uses the temperature but, unlike the mines, no speed factor.
            rv = format(Math.round(ResourceCalculator.calculateProduction(building, level, temperature, version)));
            break;
          default:
            break;
          }
          break;
        case 5:
          switch (building) {
          case ironMine: 
          case kryptoniteMine:
          case spiceMine: 
            // Energy consumption is rounded and not scaled by a speed factor.
            rv = format(Math.round(ResourceCalculator.calculateEnergyConsumption(building, level)));
            break;
          case particleCannon:
          case particleShield:
          case scanner:
          case teleporter:
            rv = formatTime(ResourceCalculator.buildTime(cost, isConstructorEnabled, version)
                / configData.getSpeedFactor(Building.class));
            break;
          case furnace: 
            rv = format(Math.round(configData.getSpeedFactor(Resource.class) 
                * ResourceCalculator.calculateProduction(building, level, 0, version)) * 2);
            break;
          case thermosolarPlant:
            // Thermosolar energy production at temperature 0, without speed factor.
            rv = format(Math.round(ResourceCalculator.calculateProduction(building, level, 0, version)));
            break;
          default:
            break;
          }
          break;
        case 6:
          switch (building) {
          case furnace: 
            rv = format(Math.round(ResourceCalculator.calculateEnergyConsumption(building, level)));
            break;
          case thermosolarPlant: 
            rv = format(Math.round(ResourceCalculator.calculateConsumption(building, level)));
            break;
          case scanner:
            // Row 0 is level 1, where the formula below would give 1 / 2 - 1 = -1, so a text is
            // shown instead.
            if (rowIndex == 0) {
              rv = configData.getI18nText("one.system");
            } else {
              // Integer division: level 5 gives 25 / 2 = 12, minus 1 is 11, shown as "+/- 11";
              // level 29 gives 841 / 2 - 1 = 419, which is capped to 400.
              int v = level * level / 2 - 1;
              if (v > 400) {
                v = 400;
              }
              rv = "+/- " + v; 
            }
            break;
          case particleCannon:
            // The particle buffer grows linearly with level; the long literal keeps the product in
            // long arithmetic.
            rv = format(20000L * level);
            break;
          case particleShield:
            rv = format(30000L * level);
            break;
          case teleporter:
            rv = format(50000L * level);
            break;
          default:
            break;
          }
          break;
        default:
          break;
        }
      }
    }
    return rv;
  }

  @Override
  public boolean markResource(int row, int column) {
    int level = 0;
    
    // Returns true for the row that matches the planet's current level of this building; no planet
    // or building leaves level at 0, so no row is marked.
    if (planet != null && building != null) {
      // get current stage of building
      Stage stage = planet.getStage(building, astro);
      // Without a stage the level stays 0; for a storage the shift below then marks row 0, the
      // level-0 row, while other buildings get no marked row.
      if (stage != null) {
        level = stage.getLevel();
      }
      switch (building) {
      case ironStorage:
      case metalStorage:
      case kryptoniteStorage:
      case spiceStorage:
        // Storage rows start at level 0, so the level is shifted by one to line up with the row
        // index. Example: storage level 3 is row 3, and the shifted level 4 == 3 + 1.
        level++;
        break;
      default:
        break;
      }
    }
    
    // For other buildings level 3 matches row 2, since row 2 shows level 3.
    return level == row + 1;
  }

  /**
   * Set max number of rows (OR: the value of the highest table field)
   * @param maxRows the number of rows to avoid displaying empty lines
   */
  public void setMaxRows(int maxRows) {
    this.maxRows = maxRows;
    // Only the row count changes, so a data change is enough and the columns stay.
    fireTableDataChanged();
  }

  /**
   * Sets the building that statistic is generated for
   * @param building sets the building for which statistics are displayed
   */
  public void setBuilding(Building building) {
    this.building = building;
    // The column count and headers depend on the building, so a structure change is fired.
    fireTableStructureChanged();
  }
  
  /**
   * Sets the temperature to calculate rates (requires fireTableStructureChanged) 
   * @param temperature the selected temperature
   */
  public void setTemperature(int temperature) {
    this.temperature = temperature;
    fireTableStructureChanged();
  }
  
  /**
   * Set development center Level
   * @param devCenterLevel the level of the development center building
   */
  public void setDevCenterLevel(int devCenterLevel) {
    this.devCenterLevel = devCenterLevel;
    // Only build time cells change; no header uses this level.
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
   * @return the planet
   */
  public Planet getPlanet() {
    return planet;
  }

  /**
   * @param planet the planet to set
   */
  public void setPlanet(Planet planet) {
    // Fires no table event.
    this.planet = planet;
  }
  
  /**
   * Set automatic construction option for construction time calculation
   * @param isConstructorEnabled state of the constructor checkbox
   */
  public void setConstructor(boolean isConstructorEnabled) {
    this.isConstructorEnabled = isConstructorEnabled;
    // Affects build time cells and the super computer time, not the headers.
    fireTableDataChanged();
  }

  /**
   * Sets asteroid option
   * @param astro flag to indicate asteroid building
   */
  public void setAstro(boolean astro) {
    this.astro = astro;
  }

  @Override
  protected String formatTime(double buildTime) {
    // The divisor is the development center level plus one, and level 0 divides by 1. In v20 any
    // level above 0 divides by the level itself: level 3 divides by 3 there and by 4 otherwise.
    int activeDevCenterLevel = devCenterLevel + 1; 
    if (configData.getVersion() == Version.v20 && activeDevCenterLevel > 1) {
      activeDevCenterLevel--;
    }
    buildTime = buildTime / activeDevCenterLevel;
    // Flooring after each division drops fractions of the time unit.
    buildTime = Math.floor(buildTime);
    if (devCenterLevel >= 12) {
      // the msa only applies from development center level 12 on
      buildTime /= Math.pow(2.0, msaLevel);
      buildTime = Math.floor(buildTime);
    }
    return super.formatTime(buildTime);
  }
  
}
