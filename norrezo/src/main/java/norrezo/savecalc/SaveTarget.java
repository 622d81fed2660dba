package norrezo.savecalc;

import java.util.Objects;

import norrezo.components.Accountable;
import norrezo.components.FleetSpeed;
import norrezo.components.Planet;

/**
 * One flight found by the Calculator. It keeps the one-way flight time; getDuration() gives the
 * round trip. Nothing reads the fleet speed and the requested duration, so they are not kept.
 * Equal when origin, target, speed setting and flight duration are equal, so the Calculator's
 * repeated finds collapse in its set.
 */
public class SaveTarget {
	private Planet origin;
	private Planet planet;
	private boolean longDistance;
	private int velocity;
	private String unit;
	private long actualDuration;
	private Accountable account;

	public SaveTarget(Planet origin, Planet planet, boolean longDistance, FleetSpeed speed, int velocity,
					String unit, long actualDuration, long duration, Accountable account) {
		this.origin = origin;
		this.planet = planet;
		this.longDistance = longDistance;
		this.velocity = velocity;
		this.unit = unit;
		this.actualDuration = actualDuration;
		this.account = account;
	}

	public Planet getOrigin() {
		return origin;
	}

	public Planet getPlanet() {
		return planet;
	}

	public boolean isLongDistance() {
		return longDistance;
	}

	/**
	 * @return speed setting in %
	 */
	public int getVelocity() {
		return velocity;
	}

	public String getUnit() {
		return unit;
	}

	/**
	 * @return round trip in seconds, twice the one-way flight time
	 */
	public long getDuration() {
		// e.g. a one-way time of 1800 seconds gives 3600.
		return 2*actualDuration;
	}

	public Accountable getAccount() {
		return account;
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal targets hash alike.
		// longDistance, unit and account take no part, so finds that differ only there count as
		// one.
		return Objects.hash(origin, planet, velocity, actualDuration);
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) gives false.
		if (!(obj instanceof SaveTarget)) {
			return false;
		}
		SaveTarget o = (SaveTarget) obj;
		return Objects.equals(origin, o.origin) && Objects.equals(planet, o.planet)
				&& velocity == o.velocity && actualDuration == o.actualDuration;
	}
}
