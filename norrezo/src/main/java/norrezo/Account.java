package norrezo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import norrezo.components.Accountable;
import norrezo.components.Coordinates;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.ProductionBonus;
import norrezo.components.Specialization;
import norrezo.components.Technology;
import norrezo.components.Version;
import norrezo.i18n.Language;

/**
 * A game account of the user with its settings and its own data: planets (own and foreign ones), research levels,
 * v20 coordinates and ticks. Accounts are equal by their name.
 */
public class Account implements Accountable
{
	/**
	 * The name is the identity, since equals and hashCode use only it. It is final and must not be
	 * null.
	 */
	private final String name;

	/**
	 * Not kept unique here; AccountBox clears the flag on the other accounts.
	 */
	private boolean isDefault;

	/**
	 * New accounts start as German, nexus, all speeds 1 and no specialization. AccountBox sets
	 * language, version and both speeds at creation.
	 */
	private Language language = Language.german;

	private Version version = Version.nexus;

	private double speedFactor = 1;

	private double fleetSpeed = 1;

	private double speedUp = 1;

	private Specialization specialization = Specialization.none;

	/**
	 * Held by reference, and setProductionBonus replaces the whole object.
	 */
	private ProductionBonus productionBonus = new ProductionBonus();

	private boolean spectralMode;

	private boolean mayImportPlanetaryOverview;

	private boolean mayImportSpyReports;

	private boolean outpost;

	private boolean totalShips;

	private int ticks;

	private int galaxyTicks;

	/**
	 * Own and foreign planets known to this account, in the order they were added.
	 */
	private final List<Planet> planets = new ArrayList<Planet>();

	private final Map<Position, Coordinates> coordinates = new HashMap<Position, Coordinates>();

	private final Technology tech = new Technology();

	public Account(String name, boolean isDefault)
	{
		this.name = name;
		this.isDefault = isDefault;
	}

	/**
	 * @return the name, which identifies the account
	 */
	public String getId()
	{
		return name;
	}

	public boolean isDefault()
	{
		return isDefault;
	}

	public void setDefault(boolean isDefault)
	{
		this.isDefault = isDefault;
	}

	public Language getLanguage()
	{
		return language;
	}

	public void setLanguage(Language language)
	{
		this.language = language;
	}

	@Override
	public Version getVersion()
	{
		return version;
	}

	public void setVersion(Version version)
	{
		this.version = version;
	}

	public double getSpeedFactor()
	{
		return speedFactor;
	}

	public void setSpeedFactor(double speedFactor)
	{
		this.speedFactor = speedFactor;
	}

	@Override
	public double getFleetSpeed()
	{
		return fleetSpeed;
	}

	public void setFleetSpeed(double fleetSpeed)
	{
		this.fleetSpeed = fleetSpeed;
	}

	public double getSpeedUp()
	{
		return speedUp;
	}

	public void setSpeedUp(double speedUp)
	{
		this.speedUp = speedUp;
	}

	public Specialization getSpecialization()
	{
		return specialization;
	}

	public void setSpecialization(Specialization specialization)
	{
		this.specialization = specialization;
	}

	public ProductionBonus getProductionBonus()
	{
		return productionBonus;
	}

	public void setProductionBonus(ProductionBonus productionBonus)
	{
		this.productionBonus = productionBonus;
	}

	public boolean isSpectralMode()
	{
		return spectralMode;
	}

	public void setSpectralMode(boolean spectralMode)
	{
		this.spectralMode = spectralMode;
	}

	public boolean isMayImportPlanetaryOverview()
	{
		return mayImportPlanetaryOverview;
	}

	public void setMayImportPlanetaryOverview(boolean mayImportPlanetaryOverview)
	{
		this.mayImportPlanetaryOverview = mayImportPlanetaryOverview;
	}

	public boolean isMayImportSpyReports()
	{
		return mayImportSpyReports;
	}

	public void setMayImportSpyReports(boolean mayImportSpyReports)
	{
		this.mayImportSpyReports = mayImportSpyReports;
	}

	public boolean isOutpost()
	{
		return outpost;
	}

	public void setOutpost(boolean outpost)
	{
		this.outpost = outpost;
	}

	public boolean hasTotalShips()
	{
		return totalShips;
	}

	public void setTotalShips(boolean totalShips)
	{
		this.totalShips = totalShips;
	}

	/**
	 * @return v20: the spin the stored coordinates belong to
	 */
	public int getTicks()
	{
		return ticks;
	}

	public void setTicks(int ticks)
	{
		this.ticks = ticks;
	}

	/**
	 * @return v20: the current spin of the galaxy
	 */
	public int getGalaxyTicks()
	{
		return galaxyTicks;
	}

	public void setGalaxyTicks(int galaxyTicks)
	{
		this.galaxyTicks = galaxyTicks;
	}

	/**
	 * @return true if the stored coordinates belong to the current spin of the galaxy
	 */
	public boolean isSync()
	{
		// Both ticks start at 0, so a new account counts as in sync.
		return ticks == galaxyTicks;
	}

	/**
	 * @return the live list of own and foreign planets
	 */
	public List<Planet> getPlanets()
	{
		return planets;
	}

	/**
	 * @return the live map of v20 coordinates
	 */
	public Map<Position, Coordinates> getCoordinates()
	{
		return coordinates;
	}

	/**
	 * @return the live research levels
	 */
	public Technology getTech()
	{
		return tech;
	}

	@Override
	public boolean equals(Object obj)
	{
		// Only the name is compared, so contains and indexOf treat two accounts with the same name
		// but different settings as one.
		return obj instanceof Account && name.equals(((Account) obj).name);
	}

	@Override
	public int hashCode()
	{
		return name.hashCode();
	}

	@Override
	public String toString()
	{
		// The account is displayed by its name wherever it is rendered as text.
		return name;
	}
}
