package norrezo.technology;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import norrezo.ConfigData;
import norrezo.components.Building;
import norrezo.components.Planet;
import norrezo.components.Stage;

/**
 * Holds which buildings a building requires and at what level, and tells whether the planets set
 * here meet these requirements.
 */
public class TechtreeDependency {

	/**
	 * EnumMap keys iterate in Building declaration order, so the required-building text always
	 * lists them in that order.
	 */
	private static final Map<Building, Map<Building, Integer>> requirements = new EnumMap<Building, Map<Building, Integer>>(Building.class);

	static {
		// Plain values, not taken from the game.
		require(Building.fusionPlant, Building.developmentCenter, 2);
		require(Building.researchLab, Building.developmentCenter, 1);
		require(Building.superComputer, Building.researchLab, 5);
		require(Building.weaponsFactory, Building.developmentCenter, 2);
		require(Building.fleetBase, Building.weaponsFactory, 2);
		require(Building.particleCannon, Building.weaponsFactory, 4);
		require(Building.particleShield, Building.particleCannon, 2);
		require(Building.msa, Building.weaponsFactory, 5);
		require(Building.teleporter, Building.developmentCenter, 8);
		require(Building.scanner, Building.researchLab, 3);
		require(Building.tunnel, Building.developmentCenter, 10);
	}

	/**
	 * the planets checked by isEnabled, kept as given
	 */
	private List<Planet> planets = new ArrayList<Planet>();

	public TechtreeDependency(ConfigData configData) {
		// The requirements are the same for every version, so configData is not needed yet.
	}

	/**
	 * A building may require several buildings. Calling this again with the same required building
	 * overwrites its level.
	 */
	private static void require(Building building, Building required, int level) {
		Map<Building, Integer> map = requirements.get(building);
		if (map == null) {
			map = new EnumMap<Building, Integer>(Building.class);
			requirements.put(building, map);
		}
		map.put(required, level);
	}

	/**
	 * @return the buildings the given building requires with their levels, empty if none
	 */
	public static Map<Building, Integer> getRequirements(Building building) {
		Map<Building, Integer> map = requirements.get(building);
		// The stored map itself is returned when one exists, so a caller writing to it changes the
		// shared requirements. The empty fallback is a fresh map each call.
		return map != null ? map : new EnumMap<Building, Integer>(Building.class);
	}

	/**
	 * The list itself is kept, so callers may change the planets after setting them.
	 */
	public void setPlanets(List<Planet> planets) {
		this.planets = planets;
	}

	public List<Planet> getPlanets() {
		return planets;
	}

	/**
	 * @return true if every planet holds each required building at least at its level. The
	 *         stages are read from the non-asteroid map, where the planet copies of the build list
	 *         keep asteroid stages too.
	 */
	public boolean isEnabled(Building building) {
		// An empty planet list, or a building with no requirements, gives true.
		for (Planet planet : planets) {
			for (Map.Entry<Building, Integer> entry : getRequirements(building).entrySet()) {
				Stage stage = planet.getStage(entry.getKey(), false);
				// A missing stage counts as not met, the same as a level below the requirement.
				if (stage == null || stage.getLevel() < entry.getValue()) {
					return false;
				}
			}
		}
		return true;
	}
}
