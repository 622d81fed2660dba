/*
 * Backs a Swing table of planned building builds: one row per list item, then a totals row and a
 * weighted resource-equivalence row, across twelve columns for planet, building, level, four
 * resource costs, build time, transmitter count, points and move-down/move-up arrows. Costs come
 * from ResourceCalculator for each item's building and level. Build times are worked out while
 * rows are painted and cached per item key in timeTable. The totals row then picks the key with
 * the largest summed time, marks it and fires a repaint so markResource can highlight those rows.
 * Clicking an arrow swaps a row with its neighbour once enableSwap has checked the tech tree on a
 * copied planet, and each mutator here ends in fireTableDataChanged, which empties the time cache.
 */
package norrezo.table;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.ListItem;
import norrezo.components.Planet;
import norrezo.components.Resource;
import norrezo.components.Ship;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.resources.ResourceCalculator;
import norrezo.technology.TechtreeDependency;

/**
 * Also listens for mouse clicks; only clicks whose source is a JTable are handled, so an instance
 * has to be added as a listener on the table it backs.
 */
public class BuildListTableModel extends StatisticsTableModel implements MouseListener {
    private static final long serialVersionUID = -3137885733068377331L;
    /**
     * Indices 0 to size-1 are item rows, index size is the totals row and size+1 the
     * resource-equivalence row.
     */
    private List<ListItem<Building>> data = new ArrayList<ListItem<Building>>();
    /**
     * Column indices; DOWN and UP hold arrow icons and get an empty header from getColumnName.
     */
    public static final int TIME = 7;
    public static final int TRANSMITTER = 8;
    public static final int POINTS = 9;
    public static final int DOWN = 10;
    public static final int UP = 11;
    private TechtreeDependency techtreeDependency;
    /**
     * The icons are static and loaded again by each constructor, so all instances share the pair
     * loaded last.
     */
    private static Icon upArrow;
    private static Icon downArrow;
    /**
     * Item key to the build times of its rows, keyed by building and level; formatTime fills it
     * during painting and fireTableDataChanged empties it, so the same building at the same level
     * under one key is stored once.
     */
    private Map<Long, HashMap<BuildingID, Double>> timeTable = new HashMap<Long, HashMap<BuildingID, Double>>();
    private boolean isConstructorEnabled = false;
    /**
     * True between the totals row's first TIME pass, which chose markedKey and fired a repaint,
     * and its second pass.
     */
    private boolean passStarted = false;
    /**
     * Key with the largest summed build time, or null when the cache held no positive total.
     */
    private Long markedKey = null;
    
    public BuildListTableModel(MainFrame mainFrame) {
        super(mainFrame);
        upArrow = ConfigData.getIcon("/button_up.gif");
        downArrow = ConfigData.getIcon("/button_down.gif");
        techtreeDependency = new TechtreeDependency(configData);
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return 12;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        // The two extra rows are the totals and equivalence rows, so an empty list still shows two
        // rows.
        return data.size() + 2;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        String rv = "";
        switch(columnIndex) {
        case 0:
            rv = formatHeader(configData.getI18nText("Planet"));
            break;
        case 1:
            rv = formatHeader(configData.getI18nText("Building"));
            break;
        case 2:
            rv = formatHeader(configData.getI18nText("Level"));
            break;
        case 3:
        case 4:
        case 5:
        case 6:
            // Columns follow the declaration order of Resource, e.g. column 5 shows
            // Resource.values()[2].
            rv = formatHeader(configData.getI18nText(Resource.values()[columnIndex - 3].name()));
            break;
        case TIME:
            // The text is cut at its first space into at most two pieces before formatHeader gets
            // it.
            rv = formatHeader(configData.getI18nText("Buildtime").split(" ", 2));
            break;
        case TRANSMITTER:
            rv = formatHeader(configData.getI18nText("Transmitters").split(" ", 2));
            break;
        case POINTS:
            rv = formatHeader(configData.getI18nText("Points").split(" ", 2));
            break;
        }
        return rv;
    }

    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        Object rv = "";
        if(rowIndex < data.size()) {
            ListItem<Building> item = data.get(rowIndex);
            Cost cost = ResourceCalculator.calculateCost(item.getItem(), item.getLevel());
            switch(columnIndex) {
            case 0:
                rv = item.getPlanet();
                break;
            case 1:
                rv = configData.getI18nText(item.getItem().name());
                break;
            case 2:
                rv = item.getLevel();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                rv = format(cost.getResource(Resource.values()[columnIndex - 3]));
                break;
            case TIME:
                Version version = configData.getVersion();
                // The base time from cost, constructor flag and version is scaled by the building
                // speed factor; formatTime then applies the development center and msa reductions
                // and records the result.
                rv = formatTime(rowIndex, ResourceCalculator.buildTime(cost, isConstructorEnabled, version) / configData.getSpeedFactor(Building.class));
                break;
            case TRANSMITTER:
                long l = cost.getIron() + cost.getMetal() + cost.getKryptonite() + cost.getSpice();
                if(l > 0) {
                    // Capacity in percent: with a bonus of 10 and a load of 1000, the capacity is
                    // 110 * 1000 / 100 = 1100.
                    int transmittercapacity = (100 + configData.getSpecialization().getCapacitybonus()) * Ship.transmitter.getLoad() / 100;
                    // Integer division plus one: 2500 resources at capacity 1100 give 2 + 1 = 3
                    // transmitters, and an exact multiple such as 2200 also gives 3; a zero total
                    // stays 0.
                    l = l / transmittercapacity;
                    ++l;
                }
                rv = format(l);
                break;
            case POINTS:
                rv = format((long) cost.points());
                break;
            case DOWN:
                // No down arrow on the last item row and no up arrow on the first, since neither
                // has a neighbour to swap with there.
                if(rowIndex < data.size() - 1) {
                    rv = downArrow;
                }
                break;
            case UP:
                if(rowIndex > 0) {
                    rv = upArrow;
                }
                break;
            }
        } else if(rowIndex == data.size() ) {
            switch(columnIndex) {
            case 3:
            case 4:
            case 5:
            case 6:
            case TRANSMITTER:
            case POINTS:
                // calculate sum over all items 
                Cost cost = new Cost(0L, 0L, 0L, 0L);
                for(int index = 0; index < data.size(); index++) {
                    ListItem<Building> item = data.get(index);
                    cost.add(ResourceCalculator.calculateCost(item.getItem(), item.getLevel()));
                }
                if(columnIndex <= 6) {
                    rv = format(cost.getResource(Resource.values()[columnIndex - 3]));
                } else if(columnIndex == TRANSMITTER) {
                    long l = cost.getIron() + cost.getMetal() + cost.getKryptonite() + cost.getSpice();
                    if(l > 0) {
                        int transmittercapacity = (100 + configData.getSpecialization().getCapacitybonus()) * Ship.transmitter.getLoad() / 100;
                        l = l / transmittercapacity;
                        ++l;
                    }
                    rv = format(l);
                } else if(columnIndex == POINTS) {
                    rv = format((long) cost.points());
                }
                break;
            case TIME:
                // search path with longest production time
                if(passStarted) {
                    // add time if buildings at the same planet as marked
                    double max = 0.0d;
                    // markedKey still names the key chosen on the previous pass. Removing or replacing
                    // rows resets passStarted, so the key is one of the rows painted before this one.
                    for(Double value : timeTable.get(markedKey).values()) {
                        max += value.doubleValue();
                    }
                    rv = formatTime(max);
                    passStarted = false;
                } else {
                    // find maximal time
                    markedKey = null;
                    double max = 0.0d;
                    for(Map.Entry<Long, HashMap<BuildingID, Double>> entry : timeTable.entrySet()) {
                        double total = 0.0d;
                        for(Double value : entry.getValue().values()) {
                            total += value.doubleValue();
                        }
                        // Strict comparison keeps the first maximum met in HashMap order; if all
                        // totals are zero markedKey stays null and the cell stays empty.
                        if(total > max) {
                            max = total;
                            markedKey = entry.getKey();
                        }
                    }
                    if(markedKey != null) {
                        passStarted = true;
                        rv = formatTime(max);
                        
                        // The event covers every row of the TIME column, so item rows repaint with
                        // markResource highlighting and this cell is asked again, now taking the
                        // passStarted branch.
                        TableModelEvent e = new TableModelEvent(this, 0, getRowCount() - 1, columnIndex);
                        fireTableChanged(e);
                    }
                }
                break;
            }
        } else {
            switch(columnIndex) {
            case 0:
                rv = configData.getI18nText("resourceequivalenz");
                break;
            case 3:
            case 4:
            case 5:
            case 6:
                Cost cost = new Cost(0L, 0L, 0L, 0L);
                for(int index = 0; index < data.size(); index++) {
                    ListItem<Building> item = data.get(index);
                    cost.add(ResourceCalculator.calculateCost(item.getItem(), item.getLevel()));
                }
                // The superclass reduces the summed cost to one equivalence value; each resource
                // column shows it times that resource's weight, rounded.
                double value = getWeightedResourceEquivalenz(cost);
                int weight = Resource.values()[columnIndex - 3].getWeight();
                rv = format(Math.round(weight * value));
                break;
            }
        }
        return rv;
    }

    public void addItem(ListItem<Building> item) {
        data.add(item);
        fireTableDataChanged();
    }

    public void removeAll() {
        data.clear();
        passStarted = false;
        fireTableDataChanged();
    }

    public void removeRow(int row) {
        data.remove(row);
        passStarted = false;
        fireTableDataChanged();
    }

    /**
     * Highlights TIME cells of item rows whose key is markedKey, and only when the cache holds
     * more than one key, so a list with a single key shows no highlight.
     */
    public boolean markResource(int row, int column) {
        boolean rv = false;
        if(column == TIME) {
            if(row < data.size() && markedKey != null && timeTable.size() > 1) {
                ListItem<Building> item = data.get(row);
                rv = markedKey.equals(item.getKey());
            }
        }
        return rv;
    }

    public void mouseClicked(MouseEvent e) {
        Object o = e.getSource();
        if(o instanceof JTable) {
            JTable table = (JTable) o;
            // rowAtPoint gives -1 outside the rows; the bounds check below then rejects the click,
            // and the row is used directly as an index into data.
            int row = table.rowAtPoint(e.getPoint());
            int col = table.columnAtPoint(e.getPoint());
            col = table.convertColumnIndexToModel(col);
            if(SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
                if(col == UP || col == DOWN) {
                    // The pair to swap is the half-open range [start, stop): DOWN on row 3 takes
                    // rows 3 and 4, UP on row 3 takes rows 2 and 3; stop <= data.size() keeps the
                    // totals rows out.
                    int start = -1;
                    int stop = -1;
                    switch(col) {
                    case DOWN:
                        start = row;
                        stop = row + 2;
                        break;
                    case UP:
                        start = row - 1;
                        stop = row + 1;
                        break;
                    }
                    if(start >= 0 && stop <= data.size()) {
                        // enableSwap gets the earlier and the later item of the pair, in current
                        // order.
                        if(enableSwap(start, stop - 1)) {
                            // Rotating a two-element view by one swaps the pair in the backing
                            // list.
                            Collections.rotate(data.subList(start, stop), 1);
                            // Selection follows the moved row: to start when moving up, to stop-1
                            // (row+1) when moving down.
                            if(col == UP) {
                                table.getSelectionModel().setSelectionInterval(start, start);
                            } else {
                                table.getSelectionModel().setSelectionInterval(stop - 1, stop - 1);
                            }
                            fireTableDataChanged();
                        }
                    }
                }
            }
        }
    }

    public void fireTableDataChanged() {
        // Cleared before listeners are told, so the repaint rebuilds times from the current order
        // and no time from a removed or moved row feeds the maximum.
        timeTable.clear();
        super.fireTableDataChanged();
    }

    public void mouseEntered(MouseEvent e) {
        
    }

    public void mouseExited(MouseEvent e) {
        
    }

    public void mousePressed(MouseEvent e) {
        
    }

    public void mouseReleased(MouseEvent e) {
        
    }

    /**
     * Returns the live list; changes made through it fire no event and leave the time cache as it
     * is.
     */
    public List<ListItem<Building>> getData() {
        return data;
    }

    /**
     * Copies the elements, so the caller's list is not kept; null yields an empty list.
     */
    public void setData(List<ListItem<Building>> data) {
        this.data.clear();
        if(data != null) {
            this.data.addAll(data);
        }
        passStarted = false;
        this.fireTableDataChanged();
    }

    public void setConstructor(boolean isConstructorEnabled) {
        this.isConstructorEnabled = isConstructorEnabled;
        // Build times depend on the constructor flag, so the whole table is refreshed.
        this.fireTableDataChanged();
    }

    
    /**
     * Builds a planet with the same name and position whose non-astro map holds copies of the
     * chosen side's buildings, raised to the highest level any matching item with the same astro
     * flag reaches; new Stage objects mean the given planet's stages are not changed.
     */
    public Planet copyPlanetAndUpdateFromModel(Planet planet, boolean isAstro, List<ListItem<Building>> buildListItems) {
        Planet copy = new Planet(planet.getName(), planet.getPosition());
        Map<Building, Stage> oldMap = planet.getBuildings(isAstro);
        Map<Building, Stage> newMap = copy.getBuildings(false);
        for(Map.Entry<Building, Stage> entry : oldMap.entrySet()) {
            // initialize new dummy Planet, consists of
            // previously existing buildings and
            // buildings preceding in table the smallest building id in parameter
            Stage value = new Stage(entry.getValue());
            newMap.put(entry.getKey(), value);
            // The development center is also handed to addBuilding with the flag set to true, both
            // when copied here and when it comes from a list item.
            if(entry.getKey() == Building.developmentCenter) {
                copy.addBuilding(entry.getKey(), value, true);
            }
        }
        for(ListItem<Building> item : buildListItems) {
            if(item.getPlanet().equals(copy) && item.isAstro() == isAstro) {
                Stage value = newMap.get(item.getItem());
                if(value == null) {
                    value = new Stage(item.getItem(), item.getLevel());
                    newMap.put(item.getItem(), value);
                } else {
                    if(item.getLevel() > value.getLevel()) {
                        value.setLevel(item.getLevel());
                    }
                }
                if(item.getItem() == Building.developmentCenter) {
                    copy.addBuilding(item.getItem(), value, true);
                }
            }
        }
        return copy;
    }

    /**
     * dummy planet, on which buildings at position pos2 can be scanned.
     * at this planet all buildings of the same planet up to pos 1 are build
     * if lower level than at pos2 return false
     * @param pos1
     * @param pos2
     * @return enable possibility
     */
    private boolean enableSwap(int pos1, int pos2) {
        boolean rv = true;
        ListItem<Building> i1 = data.get(pos1);
        ListItem<Building> i2 = data.get(pos2);
        // Items on different planets or on different astro sides do not affect each other, so the
        // swap is allowed.
        if(i1.getPlanet().equals(i2.getPlanet()) &&
           i1.isAstro() == i2.isAstro()) {
            // Refused when the same building would move its higher level ahead of its lower one,
            // e.g. level 4 at pos1 and level 5 at pos2.
            if(i1.getItem() == i2.getItem() && 
               i1.getLevel() < i2.getLevel()) {
                rv = false;
            } else {
                List<Planet> planets = new ArrayList<Planet>();
                Planet planet = configData.getPlanet(i1.getPlanet());
                // The prefix stops before pos1, so the check asks whether the later building is
                // enabled without the earlier item having been built.
                List<ListItem<Building>> buildListItems = data.subList(0, pos1);
                Planet copy = copyPlanetAndUpdateFromModel(planet, i1.isAstro(), buildListItems);
                planets.add(copy);
                
                // The shared techtreeDependency gets its planet list replaced on every check.
                techtreeDependency.setPlanets(planets);
                rv = techtreeDependency.isEnabled(i2.getItem());
            }
        }
        
        return rv;
    }
    
    private String formatTime(int rowIndex, double buildTime) {
        ListItem<Building> item = data.get(rowIndex);
        // Key and building id are taken before the loop below reuses item for earlier rows.
        Long key = item.getKey();
        BuildingID buildingID = new BuildingID(item.getItem(), item.getLevel());
        if(item.getItem() == Building.superComputer) {
            double speedFactor = configData.getSpeedFactor(Building.class);
            double constructor = isConstructorEnabled ? 0.9d : 1.0d;
            // The super computer takes one day in milliseconds, 86,400,000, times 0.9 with the
            // constructor, over the speed factor, e.g. 38,880,000 at speed 2; the passed time is
            // ignored and no reductions apply.
            buildTime = (constructor * 24 * 60 * 60 * 1000) / speedFactor;
        } else {
            Planet planet = configData.getPlanet(item.getPlanet());
            Stage stage = planet.getStage(Building.developmentCenter, item.isAstro());
            // A missing stage counts as level 0.
            int devCenterLevel = stage != null ? stage.getLevel() : 0;
            stage = planet.getStage(Building.msa, item.isAstro());
            int msaLevel = stage != null ? stage.getLevel() : 0;
            
            // Earlier rows on the same planet, matched by planet only and either astro side, can
            // raise both levels.
            for(int i = 0; i < rowIndex; i++) {
                item = data.get(i);
                Planet p = configData.getPlanet(item.getPlanet());
                if(planet.equals(p)) {
                    if(item.getItem() == Building.developmentCenter &&
                       item.getLevel() > devCenterLevel) {
                        devCenterLevel = item.getLevel();
                    }
                    if(item.getItem() == Building.msa &&
                       item.getLevel() > msaLevel) {
                        msaLevel = item.getLevel();
                    }
                }
            }
            
            // The divisor is the development center level plus one, e.g. 4 at level 3, but 3 under
            // v20; level 0 gives 1 either way.
            int activeDevCenterLevel = devCenterLevel + 1;
            if(configData.getVersion() == Version.v20 && activeDevCenterLevel > 1) {
                --activeDevCenterLevel;
            }
            buildTime = buildTime / activeDevCenterLevel;
            buildTime = Math.floor(buildTime);
            // From development center level 12 each msa level halves the time again, e.g. msa
            // level 2 divides by 4.
            if(devCenterLevel >= 12) {
                buildTime = buildTime / Math.pow(2, msaLevel);
                buildTime = Math.floor(buildTime);
            }
        }
        
        // Recorded under the item's key so the totals row can sum times per key.
        HashMap<BuildingID, Double> times = timeTable.get(key);
        if(times == null) {
            times = new HashMap<BuildingID, Double>();
            timeTable.put(key, times);
        }
        times.put(buildingID, Double.valueOf(buildTime));
        return formatTime(buildTime);
    }
    
    /**
     * Identifies a building at one level; equal ids mean the same building and level.
     */
    private class BuildingID {
        private int id;
        
        public BuildingID(Building building, int level) {
            // Building ordinal in the upper bits plus level, e.g. ordinal 3 and level 5 give
            // 196608 + 5 = 196613; ids stay distinct while levels stay below 65536.
            id = (building.ordinal() << 16) + level;
        }

        public boolean equals(Object obj) {
            boolean rv = false;
            if(obj instanceof BuildingID) {
                rv = this.id == ((BuildingID) obj).id;
            }
            return rv;
        }
        
        public int hashCode() {
            return id;
        }

        public String toString() {
            return Integer.toString(id);
        }
    }
}
