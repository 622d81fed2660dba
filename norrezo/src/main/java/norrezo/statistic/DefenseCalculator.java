package norrezo.statistic;

import norrezo.components.Cost;
import norrezo.components.Version;

/**
 * Class to calculate build time and structure of defense systems.
 */
public class DefenseCalculator {

	/**
	 * Build time is (1500*iron + 1500*metal + 200*kryptonite) / 3, iron weighted 4500 for v20; the
	 * engineer takes 10% off and the result is rounded up, e.g. iron 3, v20: 13500/3 = 4500,
	 * engineer 4050.
	 */
	public static long buildTime(Cost cost, boolean isEngineerEnabled, Version version) {
		double rv = 0;
		rv += (version != Version.v20) ? 1500 * cost.getIron() : 4500 * cost.getIron();
		rv += 1500 * cost.getMetal();
		rv += 200 * cost.getKryptonite();
		// the engineer's 90% as 9/30 of the sum: a third times the inexact 0.9 came out just above
		// whole results, which the ceiling made one more
		rv = rv * (isEngineerEnabled ? 9 : 10) / 30;
		return (long) (Math.ceil(rv));
	}

	/**
	 * Structure is the plain sum of the three resource costs.
	 */
	public static long getStructure(Cost cost) {
		long rv = 0;
		rv += cost.getIron();
		rv += cost.getMetal();
		rv += cost.getKryptonite();
		return rv;
	}

}
