/*
 * Builds a per-planet resource production table with one row per planet, then a sum row, a
 * weighted resource-equivalent row and an editable production-bonus row. Odd columns hold the
 * production of one resource. Even columns hold the utilization percentage of the building that
 * feeds it, and the last column shows net energy. Production comes from building stages, tech,
 * speed multipliers and bonuses, plus the stock read from the StockpileTableModel row one below
 * the planet's row. Per-planet utilization arrays are created lazily and capped whenever speed,
 * underclocking, alien status or the map changes. setStocks and update must run before values are
 * read, since stocks and tech are used without null checks.
 */
package norrezo.table;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norrezo.Account;
import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.Defense;
import norrezo.components.Percent;
import norrezo.components.Planet;
import norrezo.components.ProductionBonus;
import norrezo.components.Resource;
import norrezo.components.Ship;
import norrezo.components.Specialization;
import norrezo.components.Stage;
import norrezo.components.Technology;
import norrezo.components.TotalPointDisplay;
import norrezo.components.Version;
import norrezo.resources.ResourceCalculator;

/**
 * TableModel which gets read data from ConfigData
 */
public class ResourceTableModel extends StatisticsTableModel implements AlienTableModelExtension {

	private static final long serialVersionUID = -1405529512618782948L;

	/**
	 * Multiplies every production figure after bonuses. It stays 0 until setMultiplier is called,
	 * so until then production reads as 0 plus stock.
	 */
	private double time_multiplier;

	/**
	 * Extra production factor. Its excess over 1 is added to the account speed-up in getProduction
	 * outside v20, and in getSpeedFactor.
	 */
	private double multipleProduction = 1;

	/**
	 * Alliance bonus in percent points, added to every resource's percentage bonus in
	 * getProduction.
	 */
	private int allianceBonus = 0;

	/**
	 * Alliance specialization bonus in percent points. getProduction adds it only where the mining
	 * tech bonus applies, which excludes metal.
	 */
	private int allianceSpecialization = 0;

	/**
	 * Percent bonuses edited in the last row: one slot per resource by ordinal, and the final slot
	 * for energy.
	 */
	private int[] productionBonus = new int[Resource.values().length + 1];

	/**
	 * Underclocking flag. When set, every utilization is capped at 25 and fusion output is
	 * quartered.
	 */
	private boolean u_mod;

	/**
	 * Utilization percentages per planet, indexed by resource ordinal, with the final slot for the
	 * thermosolar plant; arrays are created on first access by getUArray.
	 */
	private Map<Planet, int[]> utilization = new HashMap<Planet, int[]>();

	/**
	 * One flag per efficiency column, toggled from the sum row. When set, an edit to one planet's
	 * utilization is copied to every planet in that column.
	 */
	private boolean[] link;
	
	/**
	 * Planets marked alien. Their default and maximum utilization use 80 instead of 100, and their
	 * fusion output is scaled by 0.8; missing entries count as not alien.
	 */
	private Map<Planet, Boolean> aliens = new HashMap<Planet, Boolean>();

	/**
	 * Set by update() and read without a null check for the mining and energy tech bonuses.
	 */
	private Technology tech;

	/**
	 * Stock table whose rows are offset by one from planet rows, so planet row r is stock row r +
	 * 1. A "-" there hides the matching production cell.
	 */
	private StockpileTableModel stocks = null;

	/**
	 * Production columns are odd, and dividing by 2 gives the index into Resource.values(), e.g. 1
	 * / 2 = 0.
	 */
	private static final int IRON = 1;

	private static final int METAL = 3;

	private static final int KRYPTONITE = 5;

	private static final int SPICE = 7;

	/**
	 * Column left with an empty header and no values.
	 */
	private static final int SKIP = 9;

	/**
	 * Efficiency column of the thermosolar plant; 10 / 2 - 1 = 4 selects its utilization slot.
	 */
	private static final int THERMO = 10;

	/**
	 * Header position of the energy column.
	 */
	private static final int ENERGY = 11;

	/**
	 * String which is displayed in case of eclipsed
	 */
	static final String EclipsedValue = "-  ";

	/**
	 * Constructor
	 */
	public ResourceTableModel(MainFrame parent) {
		super(parent);
		// One flag per efficiency column: one per resource plus the thermosolar column.
		link = new boolean[Resource.values().length + 1];
	}

	/**
	 * Two columns per resource (production and efficiency), plus the name column, the blank SKIP
	 * column, the thermosolar efficiency column and the energy column.
	 */
	public int getColumnCount() {
		return (2 * Resource.values().length) + 4;
	}

	public String getColumnName(int columnIndex) {
		String rv = "";
		switch (columnIndex) {
		case 0:
			break;
		case SKIP:
			break;
		case THERMO:
			// Header of the thermosolar plant's efficiency column.
			rv = configData.getI18nText(Building.thermosolarPlant.name());
			break;
		case ENERGY:
			rv = configData.getI18nText("Energy");
			break;
		default:
			// The remaining even columns are efficiency columns; odd ones name the resource at
			// index columnIndex / 2, e.g. column 5 gives index 2.
			if (columnIndex % 2 == 0) {
				rv = configData.getI18nText("Efficiency");
			} else {
				rv = configData.getI18nText(Resource.values()[columnIndex / 2].name());
			}
			break;
		}
		return rv;
	}

	public int getRowCount() {
		// One row per planet, plus the sum, resource-equivalent and production-bonus rows.
		return (configData.getMyPlanets().size() + 3);
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// Rows past the planets are told apart by their offset from the planet count: +0 sum, +1
		// equivalent, +2 bonus.
		List<Planet> data = configData.getMyPlanets();
		long production = 0;
		Object rv = "";
		if (columnIndex == 0) {
			if (rowIndex == data.size()) {
				rv = configData.getI18nText("Sum");
			} else if (rowIndex == data.size() + 1) {
				rv = configData.getI18nText("resourceequivalenz");
			} else if (rowIndex == data.size() + 2) {
				rv = configData.getI18nText("Resources.productionBonus");
			} else {
				rv = data.get(rowIndex).toString();
			}
		} else if (columnIndex == getColumnCount() - 1) {
			if (rowIndex < data.size()) {
				rv = format(getEnergy(data.get(rowIndex), rowIndex));
			} else if (rowIndex == data.size() + 2) {
				rv = productionBonus[productionBonus.length - 1];
			}
		} else if (columnIndex % 2 == 0) {
			if (rowIndex == data.size()) {
				// The sum row shows the link flag, rendered as the column's check box.
				rv = link[columnIndex / 2 - 1];
			} else if (rowIndex == data.size() + 1) {
				rv = "";
			} else if (rowIndex == data.size() + 2) {
				// Resource efficiency columns run up to SPICE + 1, which is 8; column 10, the
				// thermosolar one, stays empty in this row.
				if (columnIndex <= SPICE + 1) {
					rv = productionBonus[columnIndex / 2 - 1];
				} else if (columnIndex == ENERGY) {
					rv = productionBonus[productionBonus.length - 1];
				}
			} else if (isBuildingPresent(rowIndex, columnIndex)) {
				Planet planet = data.get(rowIndex);
				int[] uArray = getUArray(planet);
				rv = new Percent(uArray[columnIndex / 2 - 1]);
			} else {
				// No matching building on this planet, so the cell shows the eclipsed marker.
				rv = EclipsedValue;
			}
		} else if (columnIndex / 2 < Resource.values().length) {
			int planetCount = data.size();
			if (rowIndex == planetCount) {
				production = getTotalProduction(columnIndex);
				rv = format(production);
			} else if (rowIndex == planetCount + 1) {
				// The equivalent row turns the totals of the four resources into one weighted
				// value, then scales it by this column's resource weight.
				long iron = getTotalProduction(IRON);
				long metal = getTotalProduction(METAL);
				long kryptonite = getTotalProduction(KRYPTONITE);
				long spice = getTotalProduction(SPICE);
				
				double value = getWeightedResourceEquivalenz(new Cost(iron, metal, kryptonite, spice));	
				int weight = Resource.values()[columnIndex / 2].getWeight();
				rv = format(Math.round(weight*value));
			} else if (rowIndex == planetCount + 2) {
				rv = "";
			} else if ("-".equals(stocks
					.getValueAt(rowIndex + 1, columnIndex))) {
				rv = EclipsedValue;
			} else {
				production = getProduction(rowIndex, columnIndex);
				rv = format(production);
			}
		}
		return rv;
	}

	public boolean isCellEditable(int rowIndex, int columnIndex) {
		boolean rv = false;
		// first column and last column is never editable
		if (columnIndex > 0 && columnIndex % 2 == 0
				&& columnIndex < getColumnCount() - 1 && rowIndex < getRowCount() - 1) {
			// The sum row holds the link check boxes. Planet rows are editable only where the
			// building exists, so the equivalent row, having no planet, stays false.
			if (rowIndex == configData.getMyPlanets().size()) {
				rv = true;
			} else {
				rv = isBuildingPresent(rowIndex, columnIndex);
			}
		} if (rowIndex == getRowCount() - 1){
			rv = columnIndex == getColumnCount() - 1 || (columnIndex > 0 && columnIndex % 2 == 0 && columnIndex <= SPICE + 1);
		}
		return rv;
	}

	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		// Bonus row values arrive as Numbers. Resource columns map to slot columnIndex / 2 - 1,
		// and the energy column to the final slot.
		if (rowIndex == getRowCount() - 1) {
			if (columnIndex % 2 == 0 && columnIndex <= SPICE + 1) {
				productionBonus[(columnIndex / 2) - 1] = ((Number)value).intValue();
			} else if (columnIndex == getColumnCount() - 1) {
				productionBonus[productionBonus.length - 1] = ((Number)value).intValue();
			}
			fireTableDataChanged();
		} else {
			if (columnIndex % 2 == 0) {
				// change utilization of building
				List<Planet> data = configData.getMyPlanets();
				int planetCount = data.size();
				if (rowIndex == planetCount) {
					// change all check boxes per column
					link[(columnIndex / 2) - 1] = Boolean.valueOf(value
							.toString());
				} else {
					// Planet rows receive a Percent.
					int percent = ((Percent)value).getValue();
					if (link[(columnIndex / 2) - 1]) {
						// fill whole colum
						for (int i = 0; i < planetCount; i++) {
							Planet planet = data.get(i);
							int[] uArray = getUArray(planet);
							uArray[(columnIndex / 2) - 1] = percent;
						}
					} else {
						Planet planet = data.get(rowIndex);				
						int[] uArray = getUArray(planet);
						uArray[(columnIndex / 2) - 1] = percent;
					}
					// Clamps the new value to the allowed maximum, e.g. 150 on a non-alien planet
					// with speed-up 1 becomes 100.
					updateUtilization();

					fireTableDataChanged();
				}
			}
		}
	}

	/**
	 * Sets the time amplitude
	 * 
	 * @param multiplier
	 *            time amplitude
	 * @param u_mod
	 *            underclocking enabled
	 */
	public void setMultiplier(double multiplier, boolean u_mod) {
		this.time_multiplier = multiplier;
		// A change of underclocking first resets all utilization to the non-alien default, and
		// updateUtilization then caps alien planets. For example, with speed-up 1, turning
		// underclocking off sets 100 everywhere, then an alien planet is cut to 80.
		if (this.u_mod != u_mod) {
			this.u_mod = u_mod;
			adjustUtilization();
		}
		updateUtilization();

		fireTableDataChanged();
	}

	/**
	 * Sets the multiplier of production speed
	 * 
	 * @param factor multiple production factor
	 * @param alliance factor provided by alliance
	 * @param specialization alliance specialization
	 */
	public void setMultipleProduction(double factor, int alliance, int specialization) {
		this.multipleProduction = factor;
		this.allianceBonus = alliance;
		this.allianceSpecialization = specialization;
		// Under v20 the cap depends on multipleProduction through powerUtilizationFactor, so it is
		// re-applied here.
		updateUtilization();		

		fireTableDataChanged();
	}

	/**
	 * Adjust number of columns
	 */
	public void update() {
		// Refreshes tech, caps utilization and reloads production bonuses from the active account,
		// which overwrites edits made in the bonus row. The structure event rebuilds the columns.
		tech = configData.getMyTech();
		updateUtilization();
		updateProductionBonus();
		fireTableStructureChanged();
	}

	/**
	 * Limits the utilization of all planets to the allowed maximum.
	 */
	private void updateUtilization() {
		// Outside v20 the cap is the utilization speed-up times 100, or 80 on alien planets; in
		// v20 powerUtilizationFactor replaces the speed-up. For example, speed-up 1.5 gives 150,
		// or 120 for an alien planet, and underclocking fixes the cap at 25. Only planets already
		// in the map are touched.
		double speedUp = configData.getUtilizationSpeedUp();
		if (configData.getVersion() == Version.v20) {
			speedUp = powerUtilizationFactor(Version.v20);
		}
		for (Planet planet : utilization.keySet()) {
			int[] uArray = getUArray(planet);
			int maxUtil = u_mod ? 25 : (int)(speedUp * (isAlien(planet) ? 80 : 100));
			for (int index = 0; index < uArray.length; index++) {
				uArray[index] = Math.min(uArray[index], maxUtil);
			}
		}
	}

	/**
	 * Must be called before values are read, because production and totals read this model
	 * directly.
	 */
	public void setStocks(StockpileTableModel stocks) {
		this.stocks = stocks;
	}

	/**
	 * Get total production over all planets
	 * 
	 * @param columnIndex
	 *            column number
	 * @return total production
	 */
	protected long getTotalProduction(int columnIndex) {
		long production = 0;
		// Walks stock rows 0 through the planet-and-asteroid count. Rows whose stock cell is "-"
		// are skipped.
		for (int i = 0; i < configData.getMyPlanetsAndAsteroids().size() + 1; i++) {		
			if (!"-".equals(stocks.getValueAt(i, columnIndex))) {
				final long p;
				// Stock row i maps to planet i - 1. Row 0 and the rows after the planets add their
				// stock text as parsed by getValue.
				if (i > 0 && i <= configData.getMyPlanets().size()) {
					p = getProduction(i - 1, columnIndex);
				} else {
					p = getValue(stocks.getValueAt(i, columnIndex));
				}
				production += p;
			}
		}
		return production;
	}

	/**
	 * Get current production of rowIndex planet
	 * 
	 * @param rowIndex
	 *            row number
	 * @param columnIndex
	 *            column number
	 * @param productionOnly
	 *            true to get the raw production, which may be negative
	 * @return production
	 */
	protected double getProduction(int rowIndex, int columnIndex,
			boolean productionOnly) {
		Planet planet = configData.getMyPlanets().get(rowIndex);
		Resource resource = Resource.values()[columnIndex / 2];
		Version version = configData.getVersion();
		Account current = configData.getActiveAccount();
		Specialization specialization = configData.getSpecialization();
		int temperature = planet.getTemperature(version);
		// Spectral mode divides the final production and the spice consumption by 4.
		int spectral = configData.isSpectralMode() ? 4 : 1;
		double baseProduction = 0;
		double baseSpeed = 1;
		double bonusSpeed = 0;
		boolean mineTech = true;
		int utilization = getUArray(planet)[resource.ordinal()];

		if (current != null) {
			baseSpeed = current.getSpeedFactor();
			if (version != Version.v20) {
				// Speed-up and multipleProduction each add their excess over 1, e.g. speed-up 1.2
				// and factor 1.5 give bonusSpeed 0.7; v20 ignores both here.
				bonusSpeed = current.getSpeedUp() - 1 + multipleProduction - 1;
			}
		}
		// The stock is added after all scaling, and a "-" cell parses as 0.
		long stock = getValue(stocks.getValueAt(rowIndex + 1, columnIndex));
		
		Building building;
		switch (resource) {
		case iron:
			building = Building.ironMine;
			// Iron and kryptonite get a flat base of 30 and 15 outside v20, scaled by baseSpeed
			// below; metal and spice have none.
			baseProduction = version != Version.v20 ? 30 : 0;
			break;
		case metal:
			building = Building.furnace;
			// Metal gets neither the mining tech bonus nor the alliance specialization.
			mineTech = false;
			break;
		case kryptonite:
			building = Building.kryptoniteMine;
			baseProduction = version != Version.v20 ? 15 : 0;
			break;
		case spice:
			building = Building.spiceMine;
			break;
		default:
			building = null;
		}	
		baseProduction *= baseSpeed;
		Stage stage = planet.getStage(building, false);
		double raw_production = stage != null ? stage
				.getProduction(temperature, version) : 0;

		double production = baseSpeed * raw_production;
		// Outside v20, raw output is rounded before and after speed scaling, then reset so the
		// tech bonus uses the rounded figure. For example, raw 100.4 at speed 2 gives 200, and
		// raw_production becomes 100.
		if (version != Version.v20)
		{
			production = baseSpeed * Math.round(raw_production);
			production = Math.round(production);		
			raw_production = production / baseSpeed;						
		}
		// Mining tech adds 2 percent of raw output per tech point, floored outside v20. Raw 100
		// with mining 5 gives 10, scaled by baseSpeed 2 to 20.
		if (mineTech) {
			// TODO: Move to ResourceCalculator as method
			double techBonus = raw_production * 2 * tech.getMining() / 100;			
			if (version != Version.v20)
			{
				techBonus = Math.floor(techBonus);
			}
			production += baseSpeed * techBonus;	
		}
		production += baseProduction;

		production *= 1 + bonusSpeed;
		
		production = production * utilization / 100. ;
		
		// Percentage bonuses are summed and applied to the truncated production with long
		// division, e.g. 280 at 10 percent gives 28.
		long bonus = (long)(production) * (specialization.getProductionbonus()
				+ allianceBonus + (mineTech ? allianceSpecialization : 0)
				+ productionBonus[resource.ordinal()]) / 100;
		production += bonus;
		
		// Iron outside v20 at speed 2: 200 plus tech 20 plus base 60 gives 280, and the bonus of
		// 28 makes 308. With time multiplier 1 and no spectral mode it stays 308 before the stock.
		production = Math.floor(time_multiplier * production / spectral);
		production += stock;

		// Cross-resource adjustments use the productionOnly results, so negatives survive. The
		// metal call with productionOnly never calls back into iron, which ends the recursion.
		switch (resource) {
		case iron:
			double metalProduction = getProduction(rowIndex, METAL, true); // spectral applied in metal production								
			// Metal output consumes twice its amount of iron, so iron falls by twice the metal
			// figure and may go negative.
			production -= 2 * metalProduction;		
			break;
		case metal:
			if (!productionOnly) {
				double ironProduction = getProduction(rowIndex, IRON, true); // spectral applied in iron production						
				// second part of Iron use
				if (ironProduction < 0) {
					production += ironProduction / 2;
				}
			} else {
				// Remove stock from production for productionOnly = true.
				production -= stock;
			}
			break;
		case kryptonite:
			break;
		case spice:
			// Spice consumed if a building is present which produces energy (power consumption)
			building = Building.thermosolarPlant;
			stage = planet.getStage(building, false);
			
			double consumption = stage != null ? stage.getConsumption() : 0;
			if (version != Version.v20)
			{
				consumption = Math.round(consumption);							
			}			
			// The final slot is the thermosolar plant's utilization.
			utilization = getUArray(planet)[Resource.values().length];
			consumption *= utilization / 100.;
			// Consumption is rounded outside v20, scaled by utilization and floored, then
			// time-scaled and divided for spectral mode.
			consumption = time_multiplier * Math.floor(consumption) / spectral;
			
			production -= consumption;
			break;
		}
	
		// Displayed values never go below zero, while the productionOnly form keeps negatives for
		// the iron and metal balance.
		if (!productionOnly && production < 0) {
			production = 0;
		}
		return production;
	}

	protected long getProduction(int rowIndex, int columnIndex) {
		// Truncates the double result toward zero.
		return (long) getProduction(rowIndex, columnIndex, false);
	}

	/**
	 * Get current energy of rowIndex planet
	 * 
	 * @param planet
	 *            planet
	 * @param rowIndex
	 *            row number
	 * @return positive if energy excess, negative if not enough energy
	 */
	protected long getEnergy(Planet planet, int rowIndex) {
		double rv = 0;
		int[] uArray = getUArray(planet);
		Version version = configData.getVersion();
		int temperature = planet.getTemperature(version);

		// Fusion output is multiplied by 0.25 under underclocking; otherwise by 0.8 on alien
		// planets and by the v20 power factor.
		Building building = Building.fusionPlant;
		Stage stage = planet.getStage(building, false);
		if (stage != null) {
			rv = stage.getProduction(temperature, version);
			
			if (u_mod) {
				rv *= .25;
			} else {
				if (isAlien(planet)) {
					rv *= .8;
				}

				rv *= powerUtilizationFactor(version);
			}			
		}
		// The energy bonus comes from fusion output only, before tech; e.g. 1000 at 10 percent
		// gives 100.
		double bonus = Math.floor(rv * productionBonus[productionBonus.length - 1] / 100.);		
		rv = Math.floor(rv);

		building = Building.thermosolarPlant;
		stage = planet.getStage(building, false);
		if (stage != null) {
			// Thermosolar output is scaled by its utilization slot and floored.
			double utilization = uArray[Resource.values().length] / 100.;
			double solar = stage.getProduction(temperature, version);
			rv += Math.floor(solar * utilization);
		}

		final long solarCellEnergy;
		// Outside v20, solar cells are counted from the Ship enum at unscaled output.
		if (version != Version.v20) {		
			long solarCells = planet.getFleet(false).getCount(Ship.solarCell);
			solarCellEnergy = solarCells
					* ResourceCalculator.calculateSolarSatProduction(
							temperature, version);
		} else {
			// Solar satellites in v2.0 behave like any other production
			// facility and are affected by busy factor and underclocking.
			long solarCells = planet.getFleet(false).getCount(Defense.solarCell);
			solarCellEnergy = (long) (solarCells
					* ResourceCalculator.calculateSolarSatProduction(
							temperature, version) * powerUtilizationFactor(version));
		}

		rv += solarCellEnergy;
		// Energy tech adds its value in percent to all generation, then the fusion bonus is added;
		// e.g. 1100 with tech 10 gives 1210, plus 100 is 1310.
		rv *= 1 + tech.getEnergy() / 100.;
		rv += bonus;
		rv = Math.floor(rv);

		// Each mine's consumption is scaled by that resource's utilization, floored and
		// subtracted; e.g. 300 at 100 percent leaves 1010.
		building = Building.ironMine;
		stage = planet.getStage(building, false);
		if (stage != null) {
			double utilization = uArray[Resource.iron.ordinal()] / 100.;
			// Energy consumption increases with building level
			double consumption = ResourceCalculator.calculateEnergyConsumption(
					building, stage.getLevel());
			rv -= Math.floor(consumption * utilization);
		}

		building = Building.furnace;
		stage = planet.getStage(building, false);
		if (stage != null) {
			double utilization = uArray[Resource.metal.ordinal()] / 100.;
			// Energy consumption increases with building level
			double consumption = ResourceCalculator.calculateEnergyConsumption(
					building, stage.getLevel());
			rv -= Math.floor(consumption * utilization);
		}

		building = Building.kryptoniteMine;
		stage = planet.getStage(building, false);
		if (stage != null) {
			double utilization = uArray[Resource.kryptonite.ordinal()] / 100.;
			// Energy consumption increases with building level
			double consumption = ResourceCalculator.calculateEnergyConsumption(
					building, stage.getLevel());
			rv -= Math.floor(consumption * utilization);
		}

		building = Building.spiceMine;
		stage = planet.getStage(building, false);
		if (stage != null) {
			double utilization = uArray[Resource.spice.ordinal()] / 100.;
			// Energy consumption increases with building level
			double consumption = ResourceCalculator.calculateEnergyConsumption(
					building, stage.getLevel());
			rv -= Math.floor(consumption * utilization);
		}
		
		// TODO: All buildings with energy consumption
		// (Thermospalar Plant?)
		
		return (long) Math.floor(rv);
	}

	/**
	 * Returns the utilization factor for power production; 1 unless the
	 * version is v20
	 * @param version 
	 */
	public double powerUtilizationFactor(Version version) {
		// Example for v20: speed factor 2, utilization speed-up 1.5 and multipleProduction 1 give
		// 2 * 1.5 = 3.
		double utilization = 1;

		if (version == Version.v20) {
			utilization = getSpeedFactor(
					configData.getSpeedFactor(Resource.class),
					configData.getUtilizationSpeedUp());
		}

		return utilization;
	}

	protected String format(long value) {
		return TotalPointDisplay.format(value);
	}

	/**
	 * 
	 * @param column
	 *            column number
	 * @param row
	 *            row number
	 * @return true if cell needs highlighting
	 */
	public boolean markResource(int row, int column) {
		boolean rv = false;
		// Only planet rows can be marked.
		if (row < configData.getMyPlanets().size()) {
			List<Planet> data = configData.getMyPlanets();
			Planet planet = data.get(row);
			if (column == this.getColumnCount() - 1) {
				// The energy column is marked on a deficit.
				rv = getEnergy(planet, row) < 0;
			} else if (column % 2 != 0
					&& column / 2 < Resource.values().length) {
				Resource resource = Resource.values()[column / 2];
				// Production includes the stock, so the mark shows when stock plus output reaches
				// storage capacity; without a storage building the capacity is 100000.
				long production = getProduction(row, column);

				Stage stage = null;
				switch (resource) {
				case iron:
					stage = planet.getStage(Building.ironStorage, false);
					break;
				case metal:
					stage = planet.getStage(Building.metalStorage, false);
					break;
				case kryptonite:
					stage = planet.getStage(Building.kryptoniteStorage, false);
					break;
				case spice:
					stage = planet.getStage(Building.spiceStorage, false);
					break;
				}
				long capacity = stage != null ? stage.getCapacity() : 100000;
				rv = production >= capacity;
			}
		}
		return rv;
	}

	/**
	 * Get utilization of planet
	 * 
	 * @param planet
	 * 
	 * @return utilization
	 */
	public int[] getUtilization(Planet planet) {
		// Returns the stored array itself, creating the default if missing, so a caller's writes
		// change the table.
		return getUArray(planet);
	}

	public void setUtilization(Map<Planet, int[]> utilization) {
		// The map is kept as given, and its arrays are capped in place.
		this.utilization = utilization;
		updateUtilization();
		fireTableDataChanged();
	}

	private void updateProductionBonus() {
		// Without an active account, a new ProductionBonus supplies the values.
		ProductionBonus bonus = new ProductionBonus();
		Account account = configData.getActiveAccount();
		if (account != null) {
			bonus = account.getProductionBonus();
		}
		productionBonus[0] = bonus.getIron();
		productionBonus[1] = bonus.getMetal();
		productionBonus[2] = bonus.getKryptonite();
		productionBonus[3] = bonus.getSpice();
		// Slot 4 holds the energy bonus.
		productionBonus[4] = bonus.getEnergy();
		
		this.fireTableDataChanged();
	}

	/**
	 * gets numeric value of an object's text, non-digits will be removed
	 * 
	 * @param value
	 *            object with number in its text
	 * @return number as long
	 */
	private long getValue(Object value) {
		// Every non-digit is dropped, so signs and separators vanish: "-1.234" gives 1234 and "-"
		// gives 0. Too many digits for a long make Long.parseLong throw NumberFormatException.
		long rv = 0;
		StringBuffer sb = new StringBuffer();
		sb.append(value.toString());
		for (int i = 0; i < sb.length(); i++) {
			char ch = sb.charAt(i);
			if (!Character.isDigit(ch)) {
				sb.deleteCharAt(i);
				// Steps back after a deletion so the shifted character is checked too.
				i--;
			}
		}
		if (sb.length() > 0) {
			rv = Long.parseLong(sb.toString());
		}
		return rv;
	}

	/**
	 * Adjust utilization
	 */
	private void adjustUtilization() {
		// Resets every stored array to the non-alien default for the current underclocking state;
		// setMultiplier then caps alien planets through updateUtilization.
		double speedUp = configData.getUtilizationSpeedUp();
		for (int[] uArray : utilization.values()) {
			fillUtilization(uArray, speedUp, false);
		}		
	}

	/**
	 * Returns utilization array for planet and automatically fills in missing
	 * values.
	 * 
	 * @param planet
	 *            
	 * @return utilization array
	 */
	private int[] getUArray(Planet planet) {
		// A missing array gets one slot per resource plus one for the thermosolar plant, filled
		// with the default. Later reads return the same array.
		int[] uArray = utilization.get(planet);
		if (uArray == null) {
			uArray = new int[Resource.values().length + 1];
			fillUtilization(uArray, configData.getUtilizationSpeedUp(), isAlien(planet));
			utilization.put(planet, uArray);
		}

		return uArray;
	}

	private void fillUtilization(int[] uArray,
			double speedUp, boolean isAlien) {
		// The default is 25 under underclocking, otherwise 100 (80 for aliens) times the speed-up,
		// truncated; e.g. speed-up 1.25 gives 125, or 100 for an alien.
		Arrays.fill(uArray,
				u_mod ? 25 : (int) ((isAlien ? 80 : 100) * speedUp));
	}

	/**
	 * Is corresponding Building for rowIndex and columnIndex present
	 * 
	 * @param rowIndex
	 *            row number
	 * @param columnIndex
	 *            column number
	 * @return is corresponding Building for rowIndex and columnIndex present
	 */
	private boolean isBuildingPresent(int rowIndex, int columnIndex) {
		boolean rv = false;
		List<Planet> data = mainFrame.getConfigData().getMyPlanets();
		if (columnIndex > 0 && columnIndex % 2 == 0 && rowIndex < data.size()) {
			Planet planet = data.get(rowIndex);
			Stage stage = null;
			// Efficiency column c maps to c / 2 - 1: 2 iron mine, 4 furnace, 6 kryptonite mine, 8
			// spice mine, 10 thermosolar plant. A building counts only at a level above 0.
			switch (columnIndex / 2 - 1) {
			case 0:
				stage = planet.getStage(Building.ironMine, false);
				break;
			case 1:
				stage = planet.getStage(Building.furnace, false);
				break;
			case 2:
				stage = planet.getStage(Building.kryptoniteMine, false);
				break;
			case 3:
				stage = planet.getStage(Building.spiceMine, false);
				break;
			case 4:
				stage = planet.getStage(Building.thermosolarPlant, false);
				break;
			}

			int level = stage != null ? stage.getLevel() : 0;
			rv = level > 0;
		}
		return rv;
	}
	
	public boolean isAlien(int rowIndex) {
		Planet planet = configData.getMyPlanets().get(rowIndex);
		return isAlien(planet);
	}

	private boolean isAlien(Planet planet) {
		Boolean alien = aliens.get(planet);
		// Planets without an entry are not alien.
		return alien != null ? alien : false;
	}
	
	public void toggleAlien(int rowIndex) {
		Planet planet = configData.getMyPlanets().get(rowIndex);
		boolean alien = !isAlien(planet);
		aliens.put(planet, alien);
		// Only becoming alien lowers values; clearing the flag leaves them as they are.
		if (alien) {
			// The cap is the one updateUtilization applies.
			double speedUp = configData.getVersion() == Version.v20 ? powerUtilizationFactor(Version.v20) : configData.getUtilizationSpeedUp();
			int[] util = utilization.get(planet);
			for (int i = 0; i < util.length; i++) {				
				util[i] = Math.min((int)(speedUp * 80), util[i]);
			}
		}
		// Only this row is redrawn.
		fireTableRowsUpdated(rowIndex, rowIndex);
	}

	public Map<Planet, Boolean> getAliens() {
		// Returns the live map rather than a copy.
		return aliens;
	}

	public void setAliens(Map<Planet, Boolean> aliens) {
		// Replaces the map without re-capping utilization.
		this.aliens = aliens;
		fireTableDataChanged();
	}

	private double getSpeedFactor(double speedFactor, double speedUp) {
		// Each speed-up adds its excess over 1: speed-up 1.5 with multipleProduction 1.2 gives
		// 1.7, and times speed factor 2 that is 3.4.
		double bonus = speedUp + multipleProduction - 1;

		return speedFactor * bonus;
	}
}
