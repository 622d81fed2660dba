/*
 * Checks the static cost, time and output arithmetic of ResourceCalculator, Stage and Cost against
 * hand-computed numbers. The tests cover how costs grow per level, how an overflowing cost turns
 * every field into -1 and how that spreads through sums. of() flattens a Cost into the order iron,
 * metal, kryptonite, spice for array comparison.
 */
package norrezo.resources;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.Stage;
import norrezo.components.Version;

public class ResourceCalculatorTest
{
	/**
	 * This tolerance is used for every floating-point comparison.
	 */
	private static final double D = 1e-9;

	private static long[] of(Cost c)
	{
		return new long[] { c.getIron(), c.getMetal(), c.getKryptonite(), c.getSpice() };
	}

	/**
	 * Worked: (15,000,000 + 270,000 + 180,000) / 18 * 0.9 = 772,500. The 5 spice adds nothing.
	 */
	@Test
	void buildTime()
	{
		// (15000 * iron + 15000 * metal + 20000 * kryptonite) / 18, spice free, floored; constructor 90 %
		assertEquals(772500, ResourceCalculator.buildTime(new Cost(1000, 18, 9, 5), true, Version.nexus), D);
	}

	@Test
	void productionConsumptionAndCapacity()
	{
		// f2 and f4 are the 1.15 growth factors for levels 2 and 4.
		double f2 = 1.15 * 1.15;
		double f4 = f2 * f2;
		// spice falls with the temperature, which v20 caps at 300
		assertEquals((6 - 400 / 80.0) * 2 * f2, new Stage(Building.spiceMine, 2).getProduction(400, Version.nexus), D);
		// In v20 the 400 degrees count as 300: (6 - 3.75) * 2 * 1.3225.
		assertEquals((6 - 300 / 80.0) * 2 * f2, new Stage(Building.spiceMine, 2).getProduction(400, Version.v20), D);
		assertEquals(10 * 4 * f4, new Stage(Building.fusionPlant, 4).getProduction(0, Version.nexus), D);
		// The fusion plant yields 9 per level step in v20 against 10 in nexus.
		assertEquals(9 * 4 * f4, new Stage(Building.fusionPlant, 4).getProduction(0, Version.v20), D);
		assertEquals(14 * 4 * f4, new Stage(Building.thermosolarPlant, 4).getProduction(0, Version.v20), D);
		assertEquals(0, new Stage(Building.researchLab, 4).getProduction(0, Version.nexus), D);
		assertEquals(0, new Stage(Building.ironMine, 2).getConsumption(), D);
		// Only storage buildings have a capacity; a mine reports 0.
		assertEquals(800000, new Stage(Building.spiceStorage, 3).getCapacity());
		assertEquals(0, new Stage(Building.ironMine, 3).getCapacity());
	}

	@Test
	void costPerLevelAndOverflow()
	{
		// mines grow by 1.51, the tunnel by 1.08, storage by 2, rounded up; the super computer stays
		assertArrayEquals(new long[] { 137, 35, 23, 0 }, of(ResourceCalculator.calculateCost(Building.ironMine, 3)));
		assertArrayEquals(new long[] { 23329, 11665, 5833, 0 }, of(ResourceCalculator.calculateCost(Building.tunnel, 3)));
		assertArrayEquals(new long[] { 4000, 2000, 400, 0 }, of(ResourceCalculator.calculateCost(Building.ironStorage, 3)));
		assertArrayEquals(new long[] { 50000, 40000, 20000, 0 }, of(ResourceCalculator.calculateCost(Building.superComputer, 9)));
		// Totals add levels 1 to n, so level 0 gives four zeros.
		assertArrayEquals(new long[] { 151, 38, 26, 0 }, of(ResourceCalculator.calculateTotalCost(Building.ironMine, 2)));
		assertArrayEquals(new long[4], of(ResourceCalculator.calculateTotalCost(Building.ironMine, 0)));
		// iron of level 98 passes Long.MAX_VALUE: every resource is -1, and so is any sum with it
		assertFalse(ResourceCalculator.calculateCost(Building.ironMine, 97).isOverflow());
		assertArrayEquals(new long[] { -1, -1, -1, -1 }, of(ResourceCalculator.calculateCost(Building.ironMine, 98)));
		assertTrue(ResourceCalculator.calculateTotalCost(Building.ironMine, 120).isOverflow());
		// the levels up to 97 each fit, their sum does not
		assertTrue(ResourceCalculator.calculateTotalCost(Building.ironMine, 97).isOverflow());
	}

	@Test
	void costArithmetic()
	{
		Cost cost = new Cost(1, 2, 3, 4);
		// add changes the receiver and returns it, which is why cost itself now holds the sums.
		assertSame(cost, cost.add(new Cost(10, 20, 30, 40)));
		assertArrayEquals(new long[] { 11, 22, 33, 44 }, of(cost));
		assertSame(cost, cost.multiply(0.5));
		// Halving rounds up: 11 gives 6 and 33 gives 17.
		assertArrayEquals(new long[] { 6, 11, 17, 22 }, of(cost));
		// 1500 + 500 + 999 + 1 = 3000 resources, divided by 1000, is 3 points.
		assertEquals(3.0, new Cost(1500, 500, 999, 1).points(), D);
		Cost overflow = new Cost(-1, -1, -1, -1);
		// The -1 overflow marker wins on either side of add.
		assertArrayEquals(new long[] { -1, -1, -1, -1 }, of(cost.add(overflow)));
		assertArrayEquals(new long[] { -1, -1, -1, -1 }, of(overflow.add(new Cost(5, 5, 5, 5))));
		// A cost is not an overflow when spice is 0, even with the other three fields at -1.
		assertFalse(new Cost(-1, -1, -1, 0).isOverflow());
	}
}
