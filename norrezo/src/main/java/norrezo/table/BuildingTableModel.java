/*
 * Shows a grid of building levels with one column per own planet plus a row header column. Rows
 * are, in order: the planet's used and total fields, each planet building for the current version,
 * the asteroid's used and total fields, each asteroid building, and a points row. An edited cell
 * writes its level straight into the planet's stages, and editingStopped then refreshes the rows
 * derived from all levels. A single left click on either field-usage row opens a BuildingBox for
 * that planet. update recomputes the row layout and is needed whenever the version changes the
 * list of planet buildings.
 */
package norrezo.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.List;
import java.util.Map;

import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;

import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.Planet;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.resources.BuildingBox;
import norrezo.resources.ResourceCalculator;

/**
 * TableModel for buildings
 */
public class BuildingTableModel extends PlanetHeaderTableModel implements CellEditorListener, MouseListener {
  /** generated serial version UID */
  private static final long serialVersionUID = -8208551769084656086L;
  /** Index of the planet line in the table*/
  public static final int planetLine = 0;
  /**
   * Index of the asteroid header row, one past the planet buildings; rows is the index of the
   * points row. Example: 10 planet and 3 asteroid buildings give astroLine 11, asteroid buildings
   * on rows 12 to 14, rows 15 and a row count of 16.
   */
  private int astroLine;
  private int rows;
  
  /**
   * @param mainFrame the parent frame
   */
  public BuildingTableModel(MainFrame mainFrame) {
    super(mainFrame, false);
    update();
  }

  @Override
  public int getColumnCount() {
    // One column per planet plus column 0 for the row headers.
    return mainFrame.getConfigData().getMyPlanets().size() + 1;
  }
  
  @Override
  public String getColumnName(int columnIndex) {
    if (columnIndex == 0) {
      return "";
    }
    List<Planet> data = configData.getMyPlanets();
    // Column n shows the planet at list index n - 1.
    Planet target = data.get(columnIndex - 1);
    return formatHeader(target.getName(), target.getPosition().toString());
  }
  
  @Override
  public Class<?> getColumnClass(int columnIndex) {
    if (columnIndex == 0) {
      return String.class;
    }
    // All planet columns report Number.class, even on the rows that hold "used/size" strings.
    return Number.class;
  }

  @Override
  public int getRowCount() {
    return rows + 1;
  }

  @Override
  public Object getValueAt(int rowIndex, int columnIndex) {
    List<Planet> data = configData.getMyPlanets();
    Version version = configData.getVersion();
    Object rv = null;
    
    if (columnIndex == 0) {
      // row header
      if (rowIndex == 0) {
        rv = configData.getI18nText("Planet");
      } else if (rowIndex < astroLine) {
        // Planet building rows start at 1, so row r maps to array index r - 1.
        Building building = Building.planetBuildings(version)[rowIndex - 1];
        rv = configData.getI18nText(building.name());
      } else if (rowIndex == astroLine) {
        rv = configData.getI18nText("Asteroid");
      } else if (rowIndex == this.rows) {
        // The last row's header holds the total points from getAllPoints.
        rv = getAllPoints();
      } else {
        // The first row after astroLine maps to asteroid building index 0.
        int i = rowIndex - astroLine - 1;
        Building building = Building.astroBuildings()[i];
        rv = configData.getI18nText(building.name());
      }
    } else {
      // planet stages
      Planet target = data.get(columnIndex - 1);
      if (rowIndex == 0) {
        rv = target.getUsedFields() + "/" + target.getSize();
      } else if (rowIndex < astroLine) {
        Building building = Building.planetBuildings(version)[rowIndex - 1];
        Stage stage = target.getStage(building, false);
        // A building with no stage is shown as level 0.
        rv = (stage != null ? stage.getLevel() : 0);
      } else if (rowIndex == astroLine) {
        // A planet without asteroid fields shows an empty asteroid line.
        if (target.getAstroSize() > 0) {
          rv = target.getUsedAstroFields() + "/" +  target.getAstroSize();
        } else {
          rv = "";
        }
      } else if (rowIndex == this.rows) {
        rv = getPoints(columnIndex);
      } else {
        int i = rowIndex - astroLine - 1;
        Building building = Building.astroBuildings()[i];
        Stage stage = target.getStage(building, true);
        rv = (stage != null ? stage.getLevel() : 0);
      }
    }

    return rv;
  }

  @Override
  public boolean isCellEditable(int rowIndex, int columnIndex) {
    // Planet building rows are editable for every planet, asteroid building rows only for planets
    // with asteroid fields; the field-usage rows, the asteroid line and the points row are never
    // editable.
    boolean rv = (columnIndex > 0 && rowIndex > 0 && rowIndex < astroLine);
    
    if (columnIndex > 0 && rowIndex > astroLine && rowIndex < rows) {
      List<Planet> data = configData.getMyPlanets();
      Planet target = data.get(columnIndex - 1);
      rv = (target.getAstroSize() > 0);
    }
    
    return rv;
  }
  
  @Override
  public void setValueAt(Object value, int rowIndex, int columnIndex) {
    List<Planet> data = configData.getMyPlanets();
    Planet target = data.get(columnIndex - 1);
    Building building = null;
    Stage stage = null;
    boolean astro;
    
    if (rowIndex < astroLine) {
      astro = false;
      building = Building.planetBuildings(configData.getVersion())[rowIndex - 1];
    } else {
      astro = true;
      int i = rowIndex - this.astroLine - 1;
      building = Building.astroBuildings()[i];
    }
    
    // Text that is not an integer throws NumberFormatException here.
    int level = Integer.parseInt(value.toString());
    
    // Level 0 removes the building instead of storing a level-0 stage.
    if (level == 0) {
      target.removeBuilding(building, astro);
    } else {
      // building already existing
      stage = target.getStage(building, astro);
      // A missing stage is created and added; an existing one is updated in place by the setLevel
      // below.
      if (stage == null) { // add building
        stage = new Stage(building, level);
        target.addBuilding(building, stage, astro);
      }
      stage.setLevel(level);
    }
  }
  
  /**
   * Update header and table model
   * Change of version may change the header text as well
   */
  public void update() {
    // Called from the constructor so the layout exists before the table first asks for rows; uses
    // the same version as getValueAt.
    astroLine = Building.planetBuildings(configData.getVersion()).length + 1;
    rows = Building.planetBuildings(configData.getVersion()).length + Building.astroBuildings().length + 2;
  }
  
  /**
   * @return the astroLine
   */
  public int getAstroLine() {
    return astroLine;
  }

  /**
   * @return the rows
   */
  public int getRows() {
    return rows;
  }

  /* CellEditorListener interface methods */
  /* Used for total update */
  
  @Override
  public void editingCanceled(ChangeEvent e) {
    // do nothing, editing canceled as if nothing happened

  }

  @Override
  public void editingStopped(ChangeEvent e) {
    // cause update to all cells, just for simplicity
    fireTableRowsUpdated(0, 0);
    // Field usage and points depend on every building level, so their rows are refreshed after
    // each edit.
    fireTableRowsUpdated(this.astroLine, this.astroLine);
    fireTableRowsUpdated(this.rows, this.rows);
  }

  /* End of CellEditorListener interface methods */
  
  @Override
  protected Cost totalCost(Planet planet) {
    // Starts from zero and adds ResourceCalculator.calculateTotalCost of the current level of
    // every planet building and then every asteroid building.
    Cost total = new Cost(0L, 0L, 0L, 0L);
    
    for (Map.Entry<Building, Stage> entry : planet.getBuildings(false).entrySet()) {
      Building building = entry.getKey();
      int level = entry.getValue().getLevel();
      total.add(ResourceCalculator.calculateTotalCost(building, level));
    }
    for (Map.Entry<Building, Stage> entry : planet.getBuildings(true).entrySet()) {
      Building building = entry.getKey();
      int level = entry.getValue().getLevel();
      total.add(ResourceCalculator.calculateTotalCost(building, level));
    }
    return total;
  }

  /* MouseListener interface methods */
  
  @Override
  public void mouseClicked(MouseEvent e) {
    Object o = e.getSource();
    if (o instanceof JTable) {
      JTable table = (JTable) o;
      int row = table.rowAtPoint(e.getPoint());
      int col = table.columnAtPoint(e.getPoint());
      
      // View indices are converted to model indices so a sorted table or moved columns still reach
      // the right row and planet.
      row = table.convertRowIndexToModel(row);
      col = table.convertColumnIndexToModel(col);
      if (SwingUtilities.isLeftMouseButton(e) 
          && e.getClickCount() == 1 
          && (row == planetLine || row == astroLine) 
          && col > 0) {
        List<Planet> data = configData.getMyPlanets();
        Planet planet = data.get(col - 1);
        // Here the row is either planetLine or astroLine, so any other row means the asteroid.
        boolean isAstro = (row != planetLine);
        
        // Clicks on the asteroid line of a planet without asteroid fields are ignored.
        if (isAstro && planet.getAstroSize() <= 0) {
          // not possible when there are no asteroid fields in this planet
        } else {
          JDialog dlg = new BuildingBox(mainFrame, planet, isAstro);
          mainFrame.showModalBox(dlg);
        }
      }
    }
  }

  @Override
  public void mouseEntered(MouseEvent e) {
    // do nothing
  }

  @Override
  public void mouseExited(MouseEvent e) {
    // do nothing
  }

  @Override
  public void mousePressed(MouseEvent e) {
    // do nothing
  }

  @Override
  public void mouseReleased(MouseEvent e) {
    // do nothing
  }

  /* End of MouseListener interface methods */
}
