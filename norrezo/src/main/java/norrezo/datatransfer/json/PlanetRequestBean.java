package norrezo.datatransfer.json;

import java.util.ArrayList;
import java.util.List;

import datatransfer.json.RequestBean;

/**
 * Body of /planet-overview (the own planets) and /spy-report (the spied planet): the info object and the planets.
 */
public class PlanetRequestBean extends RequestBean {
	/**
	 * Starts empty, so a body without planets imports nothing.
	 */
	private List<PlanetBean> planets = new ArrayList<PlanetBean>();

	public List<PlanetBean> getPlanets() {
		return planets;
	}

	public void setPlanets(List<PlanetBean> planets) {
		this.planets = planets;
	}
}
