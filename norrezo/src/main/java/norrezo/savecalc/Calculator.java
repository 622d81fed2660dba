/*
 * Finds destination planets whose flight time from a given origin matches a requested duration,
 * and also parses and formats times and counts teleporter particles. Two flight models are used:
 * getSaveTargets with addSaveTarget treats duration as proportional to distance over the square
 * root of speed, while getSaveTargetsV20 models acceleration, coasting and braking. Both try
 * speeds from 100% down to 10% in tenths, turn the duration into a reachable distance, look up
 * positions near that distance, recompute the real duration for each and keep those within a
 * tolerance. The only instance state is the ConfigData given to the constructor, which supplies
 * version, modes, planets and coordinates.
 */
package norrezo.savecalc;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import norrezo.ConfigData;
import norrezo.components.Accountable;
import norrezo.components.Coordinates;
import norrezo.components.Distance;
import norrezo.components.FleetSpeed;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.PositionSet;
import norrezo.components.SystemData;
import norrezo.components.Version;

public class Calculator {
	public static int secondsPerDay = 24*3600;
	public static int secondsPerHour = 3600;
	public static int secondsPerMinute = 60;
	/**
	 * (int)(1.05*3600) = 3780 seconds; getSaveTargets accepts a duration off by less than this,
	 * getSaveTargetsV20 by less than interval/6 = 630.
	 */
	public static int interval = (int) (1.05 * secondsPerHour);

	private ConfigData configData;

	public Calculator(ConfigData configData) {
		this.configData = configData;
	}

	/**
	 * Varies the duration by fudge offsets from -240 to +240 seconds in steps of 10, skipping
	 * non-positive results, so targets slightly off the exact distance are found too. The HashSet
	 * keeps only one of any targets that are equal under SaveTarget's equals and hashCode.
	 */
	public Collection<SaveTarget> getSaveTargets(Planet origin, FleetSpeed speed, String unit, long duration, Accountable account){

		long maxSpeed = speed.getVelocity();
		Set<SaveTarget> targets = new HashSet<SaveTarget>();
		Position originPosition = origin.getPosition();
		// A null account gives speed factor 1.0; spectral mode divides search distances by 10 here
		// and multiplies durations by 10 in addSaveTarget.
		double speedFactor = account != null ? account.getFleetSpeed() : 1.0;
		int spectral = configData.isSpectralMode() ? 10 : 1;
		for (int fudge = -10*3*8; fudge < 10*3*8+1; fudge+=10) {
			if ((duration + fudge) > 0) {
				int fullDistance = calculateDistance(maxSpeed, duration + fudge, speedFactor);
				for (int i = 10; i > 0; i--) {
					// Integer division: fullDistance 5000, i 3, spectral 1 give 1500.
					int distance = i*fullDistance/10/spectral;
					addSaveTarget(targets, origin, originPosition, distance, maxSpeed, speedFactor, speed, unit,
									duration, account, i);
					// At 10% speed a distance strictly between 800 and 850 also gets a search at
					// 851.
					if (i == 1 && distance > 800 && distance < 850) {
						distance = 851;
						addSaveTarget(targets, origin, originPosition, distance, maxSpeed, speedFactor, speed, unit,
										duration, account, i);
					}
				}
			}
		}
		return targets;
	}

	private void addSaveTarget(Set<SaveTarget> targets, Planet origin,
					Position originPosition, int distance, long maxSpeed, double speedFactor,
					FleetSpeed speed, String unit, long duration, Accountable account, int i) {
		Version version = configData.getVersion();
		boolean isOutpost = configData.isOutpost();
		int spectral = configData.isSpectralMode() ? 10 : 1;

		PositionSet localSystem = getLocalSystem(originPosition, version);

		List<Position> positions = Distance.getNearestPositions(version, originPosition, localSystem ,distance);
		for (Position position : positions) {
			Planet planet = configData.getPlanetOnPosition(position);
			for (long actualDistance: Distance.getDistance(version, originPosition, position)) {
				// Full-speed time times 10/i, times spectral: 600 seconds at i 5 gives 1200.
				long actualDuration = spectral*10*calculateDuration(maxSpeed, actualDistance, speedFactor)/i;
				long diff = Math.abs(actualDuration-duration);
				// The second test caps the tolerance at the duration itself: for a request of 1000
				// seconds the difference must stay below 1000, not 3780.
				if (diff < interval && diff < duration) {
					SaveTarget target =
						new SaveTarget(origin, planet,
							isLongDistance(origin, planet, distance),
							speed,
							10*i,
							unit,
							actualDuration, duration, account);
					// In outpost mode only targets whose origin and destination both lie in the
					// version's outpost galaxy are added.
					if (!isOutpost ||
							(origin.getPosition().getGalaxy() == version.getOutpostGalaxy() &&
							 planet.getPosition().getGalaxy() == version.getOutpostGalaxy())) {
						targets.add(target);
					}
				}
			}
		}
	}

	/**
	 * True only for the same galaxy and a distance above 3*3600 = 10800.
	 */
	static protected boolean isLongDistance(Planet origin, Planet target, long distance) {
		return origin.getPosition().getGalaxy() == target.getPosition().getGalaxy() &&
			distance > 3*3600;
	}

	private PositionSet getLocalSystem(Position originPosition, Version version) {
		PositionSet localSystem;
		// sirius, genesis and infinity use the visible planets of the origin's system, looked up
		// with planet number 0; other versions use a PositionSet of galaxy and system.
		switch (version) {
		case sirius:
		case genesis:
		case infinity:
			localSystem = SystemData.getVisiblePlanets(version, new Position(originPosition.getGalaxy(), originPosition.getSystem(), 0));
			break;
		default:
			localSystem = new PositionSet(originPosition.getGalaxy(),originPosition.getSystem());
			break;
		}
		return localSystem;
	}

	/**
	 * Try to find a targets based on acceleration time/coasting time calculation
	 *
	 * @param origin
	 * @param maxSpeed
	 * @param unit
	 * @param duration
	 * @param account
	 * @return a collection of possible targets for specified distance
	 */
	public Collection<? extends SaveTarget> getSaveTargetsV20(Planet origin, FleetSpeed maxSpeed, String unit,
					long duration, Accountable account) {

		double speedFactor = account != null ? account.getFleetSpeed() : 1.0;
		int spectral = configData.isSpectralMode() ? 10 : 1;

		Set<SaveTarget> targets = new HashSet<SaveTarget>();
		Coordinates originCoordinates = configData.getCoordinates(origin.getPosition());

		// A request shorter than the preparation time is raised to it, and targets are then
		// compared with the raised value.
		if (duration < maxSpeed.getPreptime()) {
			duration = maxSpeed.getPreptime();
		}

		for (int i = 10; i > 0; i--) {
			double speed = (double) i*maxSpeed.getVelocity()/10.0/spectral;
			double acceleration = (double) i*maxSpeed.getAcceleration()/10.0/spectral;

			// Wall-clock time to flight time: duration 1000, factor 2 and preptime 100 give 1900;
			// actualDuration below applies the inverse, (1900+100)/2 = 1000.
			double adjustedDuration = duration*speedFactor-maxSpeed.getPreptime();
			long distance = calculateDistanceV20(speed, acceleration, adjustedDuration);
			if (distance > 0) {
				List<Coordinates> positions = configData.getTargets(originCoordinates,distance);
				for (Coordinates position : positions) {
					Planet planet = configData.getPlanetOnPosition(position.getPosition());
					long actualDistance = position.distance(originCoordinates);
					long actualDuration = calculateDurationV20(speed, acceleration, actualDistance);
					actualDuration = Math.round((actualDuration+maxSpeed.getPreptime())/speedFactor);

					long diff = Math.abs(actualDuration-duration);
					// Narrower than the legacy test: below 630 seconds and below half the request.
					if (diff < interval/6 && diff < duration/2) {
						SaveTarget target =
							new SaveTarget(origin, planet,
											false,
											maxSpeed,
											10*i,
											unit,
											actualDuration, duration, account);
						targets.add(target);
					}
				}
			}
		}
		return targets;
	}

	/**
	 * Transform the three time components to a total number of seconds
	 *
	 * @param day
	 * @param hour
	 * @param minute
	 * @return number of seconds
	 * @throws NumberFormatException
	 */
	public static long parseTime(String day, String hour, String minute) throws NumberFormatException {

		long d = 0L;
		long h = 0L;
		long m = 0L;

		// Null or blank fields count as zero; non-blank text goes to parseLong untrimmed, and any
		// text it rejects throws NumberFormatException.
		if (day != null && day.trim().length() > 0) {
			d = Long.parseLong(day);
		}

		if (hour != null && hour.trim().length() > 0) {
			h = Long.parseLong(hour);
		}

		if (minute != null && minute.trim().length() > 0) {
			m = Long.parseLong(minute);
		}

		// Day 1, hour 2, minute 30 give 86400+7200+1800 = 95400.
		long rv = d*secondsPerDay+h*secondsPerHour+m*secondsPerMinute;

		return rv;
	}

	/**
	 * From a time in seconds to a formated time string.
	 *
	 * @param time in seconds
	 * @return formated time value
	 */

	public String formatTime(double time) {

		StringBuilder sb = new StringBuilder();
		long duration = (long) time;

		// Days, with the localized symbol, appear only from one day up; hours, minutes and seconds
		// always have two digits and fractions are truncated: 95400 gives 1, the symbol, then '
		// 02:30:00'.
		if (duration >= secondsPerDay) {
			sb.append(duration/secondsPerDay);
			sb.append(configData.getI18nText("day.symbol"));
			sb.append(' ');
			duration = duration % secondsPerDay;
		}

		if (duration >= secondsPerHour) {
			long h = duration/secondsPerHour;
			if (h < 10) {
				sb.append('0');
			}
			sb.append(h);
			duration = duration % secondsPerHour;
		} else {
			sb.append("00");
		}
		sb.append(':');

		if (duration >= secondsPerMinute) {
			long m = duration/secondsPerMinute;
			if (m < 10) {
				sb.append('0');
			}
			sb.append(m);
			duration = duration % secondsPerMinute;
		} else {
			sb.append("00");
		}
		sb.append(':');

		if (duration < 10) {
			sb.append('0');
		}
		sb.append(duration);

		return sb.toString();
	}

	public long getTeleporterPartikel(Position source, Position target) {

		long particle = 0;

		// Every version except v20 charges by galaxy distance.
		if (configData.getVersion() != Version.v20) {
			particle = galaxyParticles(source, target);
		} else {
			particle = coordinateParticles(source, target);
		}

		return particle;
	}

	/**
	 * Calculate the duration of a flight based on origin speed, distance and speed-factor
	 * @param speed			origin speed
	 * @param distance		traveled distance
	 * @param speedFactor	speed-factor
	 * @return	duration in seconds
	 */
	protected static long calculateDuration(double speed, long distance, double speedFactor) {

		// Rounded up twice: speed 10000, distance 100, factor 1 give 30000, then 300 seconds;
		// calculateDistance maps 300 back to 100.
		long intermediate = (long) Math.ceil(30000.0*distance/Math.sqrt(speed)/speedFactor);
		long rv = (long) Math.ceil(intermediate/100.0);

		return rv;
	}


	protected static long calculateDurationV20(double speed, double acceleration, double distance) {

		long rv;
		// Distance used to reach full speed and brake again; speed 10 and acceleration 1 give 100.
		double acceleration_distance = speed*speed/acceleration;

		if (acceleration_distance >= distance) {
			// still in acceleration phase
			double acceleration_time = Math.sqrt(distance/acceleration);
			// Half the time accelerating, half braking; +1 followed by truncation rounds up to the
			// next second.
			rv = (long)(2.0*acceleration_time+1);
		}
		else {
			double acceleration_time = 2.0*speed/acceleration;
			double coasting_distance = distance - acceleration_distance;
			double coasting_time = coasting_distance/speed;
			// Speed 10, acceleration 1, distance 400: 20 seconds accelerating and braking plus
			// 300/10 = 30 coasting, then +1 gives 51.
			rv = (long)(acceleration_time+coasting_time+1);
		}

		return rv;
	}


	/**
	 * Calculate the maximal distance that can be traveled taking into account speed-factor and speed
	 * @param speed	fleet-speed
	 * @param duration	flight duration
	 * @param speedFactor travel-time factor
	 * @return the distance that can be traveled with that setup
	 */
	protected static int calculateDistance(double speed, long duration, double speedFactor) {

		long rv = Math.round(speedFactor*duration*Math.sqrt(speed)/300.0);

		return (int) rv;
	}


	protected static long calculateDistanceV20(double speed, double acceleration, double duration) {

		double acceleration_time = speed/acceleration;

		long rv;
		// Matches calculateDurationV20: if full speed is never reached, the whole flight is
		// acceleration plus braking, with distance a*t*t/4.
		if (2.0*acceleration_time >= duration) {
			// still in acceleration phase
			double acceleration_distance = acceleration * duration * duration / 4.0;
			rv = Math.round(acceleration_distance);
		}
		else {
			// Equals speed squared over acceleration: speed 10, acceleration 1 and 50 seconds give
			// 100 plus 30 coasting seconds at 10, so 400.
			double acceleration_distance = acceleration * acceleration_time*acceleration_time;
			double coasting_time = duration - 2.0*acceleration_time;
			double coasting_distance = speed * coasting_time;
			rv = Math.round(acceleration_distance+coasting_distance);
		}

		return rv;
	}


	/**
	 * Calculate what speed is needed to travel a given distance with given duration and speedfactor
	 * @param distance		desired distance
	 * @param duration		desired duration
	 * @param speedFactor	speed-factor
	 * @return	speed needed
	 */
	protected static double calculateSpeed(long distance, long duration, double speedFactor) {

		// calculateDistance solved for speed: distance 100, 300 seconds and factor 1 give 100
		// squared = 10000.
		double rv = Math.pow(300.0*distance/duration/speedFactor, 2);

		return rv;
	}

	private int galaxyParticles(Position source, Position target) {
		// At least one galaxy is charged: the same galaxy costs 50000, three galaxies 150000.
		int distance = Math.max(Distance.galaxyDistance(configData.getVersion(), source, target), 1);
		return 50000 * distance;
	}

	private long coordinateParticles(Position source, Position target) {
		Coordinates one = configData.getCoordinates(source);
		Coordinates two = configData.getCoordinates(target);
		double distance = one.unitDistance(two);

		// Unit distance 1000 gives 10000+27500 = 37500, raised to the 50000 floor; 3000 gives
		// 57500.
		long particle = (long) Math.ceil(distance*10) + 27500;

		return particle < 50000 ? 50000 : particle;
	}
}
