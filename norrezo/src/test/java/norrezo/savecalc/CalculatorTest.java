/*
 * Tests Calculator's formulas for duration, distance, time parsing and formatting, long-distance
 * flights, save targets and teleporter particles. One ConfigData feeds the Calculator. account()
 * makes a new account active in that config, so later version or mode changes steer the
 * calculations. Save targets are compared through SaveTarget equality with neighbour().
 */
package norrezo.savecalc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collection;

import org.junit.jupiter.api.Test;

import norrezo.Account;
import norrezo.ConfigData;
import norrezo.components.Coordinates;
import norrezo.components.FleetSpeed;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Version;

public class CalculatorTest
{
	private final ConfigData configData = new ConfigData();

	/**
	 * The calculator shares configData, so the active account and the coordinates set in the tests
	 * take effect.
	 */
	private final Calculator calculator = new Calculator(configData);

	private Account account(Version version)
	{
		Account account = new Account("A", false);
		account.setVersion(version);
		configData.setActiveAccount(account);
		return account;
	}

	private static Planet planet(int galaxy, int system, int planet)
	{
		return new Planet("", new Position(galaxy, system, planet));
	}

	/** The targets of the small transport (velocity 3000) from the origin for the one-way duration. */
	private Collection<SaveTarget> targets(Planet origin, long duration, Account account)
	{
		return calculator.getSaveTargets(origin, new FleetSpeed(3000, 0, 0), "", duration, account);
	}

	/** A target 1:1:2 from 1:1:1 at 100% with the given one-way duration (SaveTarget equality). */
	private static SaveTarget neighbour(long oneWay)
	{
		return new SaveTarget(planet(1, 1, 1), planet(1, 1, 2), false, null, 100, "", oneWay, 0, null);
	}

	@Test
	void durationAndDistanceFormulas()
	{
		// Worked: 30000 * 100 / sqrt(10000) = 30000, divided by 100 gives 300, and divided by
		// fleet speed 2 gives 150.
		assertEquals(150, Calculator.calculateDuration(10000, 100, 2));
		// both ceilings: 82158.4 -> 82159 -> 821.59 -> 822
		assertEquals(822, Calculator.calculateDuration(3000, 150, 1));
		// This is the inverse: 300 * 2 * 100 * sqrt(10000) / 30000 = 200.
		assertEquals(200, Calculator.calculateDistance(10000, 300, 2));
		// speed 100, acceleration 10: full speed after 10 s and 1000 distance (speeding up and braking)
		assertEquals(250, Calculator.calculateDistanceV20(100, 10, 10));
		// Ramping up and down covers 1000 in 20 s, and the remaining 2000 at speed 100 take 20 s.
		// That gives 40 s, plus 1.
		assertEquals(41, Calculator.calculateDurationV20(100, 10, 3000));
		// The two 10 s ramps cover 1000, and 20 s at full speed cover 2000.
		assertEquals(3000, Calculator.calculateDistanceV20(100, 10, 40));
	}

	@Test
	void parsesAndFormatsTimes()
	{
		// Days, hours, minutes: 86400 + 7200 + 180 = 93780.
		assertEquals(93780, Calculator.parseTime("1", "2", "3"));
		assertEquals("00:00:45", calculator.formatTime(45));
		// Fractions of a second are dropped.
		assertEquals("01:01:01", calculator.formatTime(3661.9));
		assertEquals("1" + configData.getI18nText("day.symbol") + " 00:00:00", calculator.formatTime(86400));
		// The extra 37056 s are 10 h 17 min 36 s.
		assertEquals("2" + configData.getI18nText("day.symbol") + " 10:17:36", calculator.formatTime(2 * 86400 + 37056));
	}

	@Test
	void flightRules()
	{
		// Only flights longer than 10800 s inside one galaxy count as long distance. A galaxy
		// change does not count even at 50000 s.
		assertTrue(Calculator.isLongDistance(planet(1, 1, 1), planet(1, 300, 1), 10801));
		assertFalse(Calculator.isLongDistance(planet(1, 1, 1), planet(1, 300, 1), 10800));
		assertFalse(Calculator.isLongDistance(planet(1, 1, 1), planet(2, 1, 1), 50000));

		Account account = account(Version.nexus);
		account.setFleetSpeed(2);
		// Fleet speed 2 halves the 821.59 s, and rounding up gives 411.
		assertTrue(targets(planet(1, 1, 1), 450, account).contains(neighbour(411)));
		account.setFleetSpeed(1);
		// outpost mode keeps only flights inside the outpost galaxy 14
		account.setOutpost(true);
		assertTrue(targets(planet(1, 1, 1), 900, account).isEmpty());
		Collection<SaveTarget> outpost = targets(planet(14, 1, 1), 900, account);
		assertFalse(outpost.isEmpty());
		for (SaveTarget target : outpost)
		{
			assertEquals(14, target.getPlanet().getPosition().getGalaxy());
		}

		// spectral mode (genesis only) makes flights ten times longer
		account = account(Version.genesis);
		account.setSpectralMode(true);
		// With the 900 s window the tenfold 8220 s target falls outside.
		assertTrue(targets(planet(1, 1, 1), 9000, account).contains(neighbour(8220)));
		assertFalse(targets(planet(1, 1, 1), 900, account).contains(neighbour(822)));
	}

	@Test
	void teleporterParticles()
	{
		account(Version.nexus);
		Position home = new Position(1, 1, 1);
		// Any target in the same galaxy costs 50000.
		assertEquals(50000, calculator.getTeleporterPartikel(home, new Position(1, 300, 2)));
		// round the ring of 8 galaxies
		assertEquals(50000, calculator.getTeleporterPartikel(home, new Position(8, 1, 1)));
		assertEquals(650000, calculator.getTeleporterPartikel(home, new Position(14, 1, 1)));

		// v20: ceil(10 per unit of 1000 coordinate points) + 27500, at least 50000: 27550 gives 50000
		account(Version.v20);
		Position near = new Position(2, 1, 1);
		configData.setCoordinates(home, new Coordinates(home, 0, 0, 0));
		configData.setCoordinates(near, new Coordinates(near, 3000, 4000, 0));
		// A distance of 5000 gives 50 + 27500 = 27550, which is raised to the minimum of 50000.
		assertEquals(50000, calculator.getTeleporterPartikel(home, near));
	}
}
