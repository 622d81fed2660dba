/*
 * Holds one planet of a JSON request body; the JSON mapper fills it through the setters, and
 * DataServer reads the getters to add or update a planet. Galaxy, system and planet are plain
 * ints, so a missing value reads as 0. Size, asteroid size and temperature are Integer, so a
 * missing value stays null, and DataServer then keeps the stored value.
 */
package norrezo.datatransfer.json;

/**
 * A planet as the browser script posts it. Size, asteroid size and temperature are null when not given.
 */
public class PlanetBean {
	private String name;
	private int galaxy;
	private int system;
	private int planet;
	private Integer size;
	private Integer astroSize;
	private Integer temperature;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getGalaxy() {
		return galaxy;
	}

	public void setGalaxy(int galaxy) {
		this.galaxy = galaxy;
	}

	public int getSystem() {
		return system;
	}

	public void setSystem(int system) {
		this.system = system;
	}

	public int getPlanet() {
		return planet;
	}

	public void setPlanet(int planet) {
		this.planet = planet;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	public Integer getAstroSize() {
		return astroSize;
	}

	public void setAstroSize(Integer astroSize) {
		this.astroSize = astroSize;
	}

	public Integer getTemperature() {
		return temperature;
	}

	public void setTemperature(Integer temperature) {
		this.temperature = temperature;
	}
}
