package norrezo.components;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

public class DistanceTest
{
	private static final Position HOME = new Position(1, 1, 1);

	private static long[] distance(Version version, int galaxy, int system, int planet)
	{
		return Distance.getDistance(version, HOME, new Position(galaxy, system, planet));
	}

	@Test
	void distancesBothWaysWithinBounds()
	{
		// Even the same position has distance 5.
		assertArrayEquals(new long[] {5}, distance(Version.nexus, 1, 1, 1));
		assertArrayEquals(new long[] {250}, distance(Version.nexus, 1, 1, 4));
		// systems: the direct way and the one round the ring of 400; half way has one
		assertArrayEquals(new long[] {800 + 2 * 51, 800 + 398 * 51}, distance(Version.nexus, 1, 3, 9));
		// 200 systems is half of 400, so both ways are equal and only one value is returned.
		assertArrayEquals(new long[] {800 + 200 * 51}, distance(Version.nexus, 1, 201, 1));
		// galaxies: ring of 8 (nexus), 2 (solaris); the outpost galaxy 14 lies outside it
		assertArrayEquals(new long[] {7 * 25000, 25000}, distance(Version.nexus, 8, 5, 5));
		assertArrayEquals(new long[] {25000}, distance(Version.solaris, 2, 1, 1));
		// Galaxy 14 lies outside the ring, so only the direct 13 galaxies count.
		assertArrayEquals(new long[] {13 * 25000}, distance(Version.nexus, 14, 1, 1));
	}

	@Test
	void nearestPositionsWrapRoundTheRing()
	{
		List<Position> local = Distance.getNearestPositions(Version.nexus, HOME, new PositionSet(1, 1), 300);
		// 300 reaches every planet of the home system but not the next system at 800 + 51 = 851.
		assertEquals(PositionSet.PLANETS - 1, local.size());
		assertFalse(local.contains(HOME));
		// two systems either way: 3 and 399
		List<Position> systems = Distance.getNearestPositions(Version.nexus, HOME, null, 902);
		assertEquals(2 * PositionSet.PLANETS, systems.size());
		assertTrue(systems.contains(new Position(1, 3, 4)) && systems.contains(new Position(1, 399, 4)));
		// two galaxies either way in sirius' ring of 6 (12 visible planets): 3 and 5
		List<Position> galaxies = Distance.getNearestPositions(Version.sirius, HOME, null, 50000);
		assertEquals(24, galaxies.size());
		assertTrue(galaxies.contains(new Position(3, 1, 12)) && galaxies.contains(new Position(5, 1, 12)));
		// thirteen from galaxy 1 reach the outpost galaxy 14 without wrapping
		assertTrue(Distance.getNearestPositions(Version.nexus, HOME, null, 13 * 25000).contains(new Position(14, 1, 1)));
	}
}
