package norrezo.table;

import norrezo.MainFrame;
import norrezo.components.Cost;
import norrezo.components.CostReduction;
import norrezo.components.Defense;
import norrezo.components.Resource;
import norrezo.components.Ship;
import norrezo.statistic.DefenseCalculator;

public class FleetBuilderTableModel extends StatisticsTableModel {
    
    private static final long serialVersionUID = -4539721329053509477L;
    
    /**
     * One Ship and one Defense value are left out. Ship rows start at Ship index 1, and the last
     * Defense index is never reached, so every row index must go through the same +1 offsets.
     */
    public static final int rows = Ship.values().length + Defense.values().length - 2;
    
    /** Weaponsfactory level. */
    private int weaponsfactoryLevel = 0;
    
    /** MSA level. */
    private int msaLevel = 0;
    
    /** If true, the bonus of the engineer will be applied. */
    private boolean isEngineerEnabled = false;
    
    /** The costreduction. */ 
    private CostReduction costReduction = CostReduction.normal;
    
    /** Number of built ships and defense. With startval 0. */
    private long[] count = new long[rows];
    
    
    /**
     * Constructor
     * @param mainFrame - MainFrame
     */
    public FleetBuilderTableModel(final MainFrame mainFrame) {
        super(mainFrame);
    }

    /** {@inheritDoc} */
    @Override
    public int getColumnCount() {
        return 9;
    }

    /** {@inheritDoc} */
    @Override
    public String getColumnName(final int column) {
        String rv = "";
        switch (column) {
        case 0:
            rv = formatHeader("", "");
            break;
            
        case 1:
            // The translated text is split at its first space, so a two-word header is shown on
            // two lines.
            rv = formatHeader(configData.getI18nText("Number").split(" ", 2));
            break;
            
        case 2:
            rv = formatHeader(configData.getI18nText("Buildtime").split(" ", 2));
            break;
            
        case 3:
        case 4:
        case 5:
        case 6:
            // Columns 3 to 6 follow the order of Resource.values(), the same mapping getValueAt
            // uses.
            rv = formatHeader(configData.getI18nText(Resource.values()[column - 3].name()), "");
            break;
            
        case 7:
            rv = formatHeader(configData.getI18nText("Transmitters").split(" ", 2));
            break;
            
        case 8:
            rv = formatHeader(configData.getI18nText("Points").split(" ", 2));
            break;
            
        default:
            break;
        }
        return rv;
    }

    /** {@inheritDoc} */
    @Override
    public int getRowCount() {
        // The two extra rows after the item rows are the total row (index rows) and the resource
        // equivalence row (index rows + 1). Neither has an entry in count.
        return rows + 2;
    }

    /** {@inheritDoc} */
    @Override
    public Object getValueAt(final int rowIndex, final int columnIndex) {
        Object rv = "";
        Cost cost;
        long l = 0;
        if (rowIndex < rows) {
            switch (columnIndex) {
            case 0:
                if (rowIndex < Ship.values().length -1) {
                    final Ship ship = Ship.values()[rowIndex + 1];
                    rv = configData.getI18nText(ship.name());
                } else {
                    final Defense defense = 
                        Defense.values()[rowIndex - Ship.values().length + 1];
                    rv = configData.getI18nText(defense.name());
                }
                break;
                
            case 1:
                rv = count[rowIndex];
                break;
                
            case 2:
                rv = formatTime(this.getTime(rowIndex));
                break;
                
            case 3:
            case 4:
            case 5:
            case 6:
                cost = getCost(rowIndex, true);
                rv = format(cost.getResource(Resource.values()[columnIndex - 3]) * count[rowIndex]);
                break;
                
            case 7:
                cost = getCost(rowIndex, true);
                // The guard keeps rows with no units at 0 instead of showing one transmitter.
                if (count[rowIndex] > 0)  {
                    // Transmitters needed are the summed resources divided by the capacity of one
                    // transmitter, plus one. With a capacity bonus of 10 and a load of 1000, the
                    // capacity is 1100, so 2200 resources give 2 + 1 = 3.
                    l = cost.getIron() + cost.getMetal() 
                               + cost.getKryptonite() + cost.getSpice();
                    l *= count[rowIndex];
                    int transmittercapacity = 
                        (100 + configData.getSpecialization().getCapacitybonus())
                            * Ship.transmitter.getLoad() / 100;
                    l /= transmittercapacity;
                    l++;
                }
                rv = format(l);
                break;
                
            case 8:
                // Points are counted from the cost without bonuses, so reductions do not lower the
                // points.
                cost = getCost(rowIndex, false);
                cost = cost.multiply(count[rowIndex]);
                rv = format((long) cost.points());
                break;
                
            default:
                break;
            }
        } else if (rowIndex == rows) {
            switch (columnIndex) {
            case 0:
                rv = configData.getI18nText("total");
                break;
                
            case 2:
                rv = formatTime(getTime());
                break;
                
            case 3:
            case 4:
            case 5:
            case 6:
                cost = getCost(true);
                rv = format(cost.getResource(Resource.values()[columnIndex - 3]));
                break;
                
            case 7:
                cost = getCost(true);
                l = cost.getIron() + cost.getMetal() + cost.getKryptonite() + cost.getSpice();
                // The same transmitter formula applies to the summed cost of all rows; an empty
                // fleet shows 0.
                if (l > 0) {
                    int transmittercapacity = 
                        (100 + configData.getSpecialization().getCapacitybonus())
                            * Ship.transmitter.getLoad() / 100;
                    l /= transmittercapacity;
                    l++;
                }
                rv = format(l);
                break;
                
            case 8:
                cost = getCost(false);
                rv = format((long)cost.points());
                break;
                
            default:
                break;
            }
        } else {
            switch (columnIndex) {
            case 0:
                rv = configData.getI18nText("resourceequivalenz");
                break;
                
            case 3:
            case 4:
            case 5:
            case 6:
                // Each resource cell shows that resource's weight times the weighted equivalence
                // of the total cost with bonuses, rounded to the nearest whole number.
                double value = getWeightedResourceEquivalenz(getCost(true)); 
                int weight = Resource.values()[columnIndex - 3].getWeight();
                rv = format(Math.round(weight * value));
                break;
                
            default:
                break;
            }
        }
        return rv;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isCellEditable(final int rowIndex, final int columnIndex) {
        // Only the count column of item rows is editable; the total and equivalence rows are
        // computed.
        return columnIndex == 1 && rowIndex < rows;
    }

    /** {@inheritDoc} */
    @Override
    public void setValueAt(final Object value, final int rowIndex, final int columnIndex) {
        switch (columnIndex) {
        case 1:
            final long c = ((Number)value).longValue();
            count[rowIndex] = c;
            // The last two item rows are capped at one unit: a larger entry becomes 1, while 0 or
            // a smaller value is stored as given.
            if (rowIndex >= rows - 2)
                count[rowIndex] = c > 1 ? 1 : c;
            break;
            
        default:
            break;
        }
    }
    
    @Override
    public boolean markResource(int row, int column) {
        // No cell in this table is marked.
        return false;
    }
    
    
    
    /**
     * Set new Weaponsfactory level.
     * @param weaponsfactoryLevel
     */
    public void setWeaponsfactoryLevel(final int weaponsfactoryLevel) {
        this.weaponsfactoryLevel = weaponsfactoryLevel;
        // Redraws every cell, since build times in all rows depend on this level.
        fireTableDataChanged();
    }

    /**
     * Set new MSA level.
     * @param msaLevel
     */
    public void setMsaLevel(final int msaLevel) {
        this.msaLevel = msaLevel;
        fireTableDataChanged();
    }
    
    /**
     * Set engineer.
     * @param isEngineerEnabled - true, if the engineer bonus is applied to ships.
     */
    public void setEngineer(final boolean isEngineerEnabled) {
        this.isEngineerEnabled = isEngineerEnabled;
        fireTableDataChanged();
    }
    
    /**
     * Calculate and return the cost of one item for given row in resources.
     * If the boolean applybonus is true, the specialization and costreduction
     * bonus will be applied.
     * @param rowIndex - row in this table.
     * @param applybonus - if true, bonus will be applied
     * @return Cost
     */
    protected Cost getCost(final int rowIndex, final boolean applybonus) {
        Cost cost = new Cost(0L, 0L, 0L, 0L);
        Ship ship = null;
        Defense defense = null;

        if (rowIndex < Ship.values().length-1) {
            ship = Ship.values()[rowIndex + 1];
            cost.add(ship.getCost());
            // Apply bonus costreduction only for ships
            if (applybonus) {
                // The cost reduction value is a percentage, so 100 leaves the ship cost unchanged.
                cost.multiply(costReduction.getCost() / 100.0);
            }
        } else {
            defense = 
                Defense.values()[rowIndex - Ship.values().length + 1];
            cost.add(defense.getCost());
            // Apply specialization defense bonus only for defense
            if (applybonus) {
                double bonus = 
                    (100.0 - configData.getSpecialization().getDefensebonus()) / 100;
                cost.multiply(bonus);
            }
        }
        return cost;
    }
    
    /**
     * Calculate and return the complete cost.
     * If the boolean applybonus is true, the specialization and costreduction
     * bonus will be applied.
     * @param applybonus - if true, bonus will be applied
     * @return Cost
     */
    protected Cost getCost(final boolean applybonus) {
        Cost cost = new Cost(0L, 0L, 0L, 0L);
        
        // Sums the cost of each row times its count, so rows with a count of 0 add nothing.
        for (int row = 0; row < rows; row++) {
            cost.add(getCost(row, applybonus).multiply(count[row]));
        }
        return cost;
    }
    
    
    /**
     * Calculate and return the build time for all items of the given row.
     * @param rowIndex - row in this table.
     * @return long - build time, 0 if nothing is selected
     */
    protected long getTime(final int rowIndex) {
        long rv = 0;
        if (count[rowIndex] > 0) {
            boolean isShip = rowIndex < Ship.values().length -1;
            double speedFactor = configData.getSpeedFactor(isShip ? Ship.class : Defense.class);
            // The engineer bonus applies to ships only, never to defense.
            boolean enableEngineer = isShip ? isEngineerEnabled : false;
            // Build time is based on the cost without bonuses, so cost reductions do not shorten
            // it.
            Cost cost = getCost(rowIndex, false);
            rv = DefenseCalculator.buildTime(cost, enableEngineer, configData.getVersion());
            // A weaponsfactory level of 0 counts as 1, and each MSA level halves the time. A base
            // time of 800 with factory 2, MSA 1 and speed factor 1 gives 800 / (2 * 2 * 1) = 200.
            rv = Math.round(rv / ((weaponsfactoryLevel > 0 ? weaponsfactoryLevel : 1) 
                    * Math.pow(2, msaLevel) * speedFactor));
            // Each unit takes at least 1, so rounding can never make a built item free of time.
            rv = rv > 0 ? rv : 1;
            rv *= count[rowIndex];
            // Only ships take the cost reduction's build time factor.
            if (isShip) {
                rv *= costReduction.getBuildtime();
            }
        }
        return rv;
    }
    
    
    /**
     * Calculate and return the build time for all selected Ships and Defenses.
     * @return long - time in milliseconds
     */
    protected long getTime() {
        long rv = 0;
        for (int row = 0; row < rows; row++) {
            rv += getTime(row);
        }
        return rv;
    }
    
    
    /**
     * Return given build time format in a string.
     * @param buildTime - build time in milliseconds
     * @return String - formatted time, rounded up. Empty if time is 0 
     */
    protected String formatTime(final long buildTime) {
        // Rows with no units show an empty cell instead of a zero time.
        if (buildTime == 0) {
            return "";
        }
        return super.formatTime(buildTime, RoundMillis.UP);
    }


    /**
     * Set the costReduction.
     * @param costReduction - new costreduction
     */
    public void setCostReduction(final CostReduction costReduction) {
        this.costReduction = costReduction;
        fireTableDataChanged();
    }
    
    
    
}
