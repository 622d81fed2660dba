package norrezo.resources;

import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.Version;

public class ResourceCalculator {
	
	/**
	 * Gibt die Bauzeit eines Gebäudes
	 * 
	 * @param cost
	 *            die Baukosten
	 * @param isConstructorEnabled
	 *            gibt an ob die Baumeisterzeit gilt
	 * @param version
	 *            die {@link Version}
	 * @return die Bauzeit in Sekunden
	 */
	public static double buildTime(Cost cost, boolean isConstructorEnabled, final Version version) {
		double rv = 0;
		
		// Example: iron 1000, metal 0, kryptonite 0 gives 15000000 / 18 = 833333.3 and floors to
		// 833333 seconds, or 750000 with the constructor.
		rv += 15000.0 * cost.getIron();
		rv += 15000.0 * cost.getMetal();
		rv += 20000.0 * cost.getKryptonite();
		rv /= 18;
		if(isConstructorEnabled) {
			// The constructor cuts the time to 90 percent before rounding down.
			final int factor = 90;
			rv = factor * rv / 100;
		}
		rv = Math.floor(rv);
		
		return rv;
	}
	
	/**
	 * berechnet die Produktion einer Mine
	 * 
	 * @param building
	 *            das Gebäude
	 * @param level
	 *            die Stufe
	 * @param temperature
	 *            evtl. die Durchschnittstemperatur
	 * @param version
	 *            the version
	 * @return die Produktion
	 */
	public static double calculateProduction(final Building building, final int level, int temperature, final Version version) {
		double base	 = 0;
		double rv		 = 0;
		
		// ermittle Grundproduktion		
		switch(building) {
		case ironMine:
			base = 24;
			break;
		case furnace:
			base = 10.5;
			break;
		case kryptoniteMine:
			base = 12.25;
			break;
		case spiceMine:
			// In v20 temperatures above 300 are capped, so base never drops below 2.25; in other
			// versions a high temperature can make base zero or negative.
			if( version == Version.v20 && temperature > 300) temperature = 300;
			base = 6 - temperature / 80.0;
			break;
		case fusionPlant:
			base = 10;
			if(version == Version.v20) base *= 0.9;
			break;
		case thermosolarPlant:
			base = 8;
			if(version == Version.v20) base *= 1.75;
			break;
		default:
			base = 0;
		}
		
		// errechne Produktion
		if(base != 0) {
			// Example: level 2 iron mine gives 24 * 2 * 1.3225 = 63.48.
			rv = base * level * Math.pow(1.15, level);
		}		
		
		return rv;
	}
	
	/**
	 * berechnet den Verbrauch einer Mine
	 * 
	 * @param building
	 *            das Gebäude
	 * @param level
	 *            die Stufe
	 * @return der Verbrauch
	 */
	public static double calculateConsumption(final Building building, final int level) {
		double base	 = 0;
		double rv		 = 0;
		
		// ermittle Grundverbrauch
		switch(building) {
		case furnace:
			base = 21;
			break;
		case thermosolarPlant:
			base = 2;
			break;
		default:
			base = 0;
		}
		
		// errechne Verbrauch
		if(base != 0) {
			rv = base * level * Math.pow(1.15, level);
		}		
		
		return rv;
	}

	/**
	 * berechnet die Kapazität eines Gebäudes
	 * 
	 * @param building
	 *            das Gebäude
	 * @param level
	 *            die Stufe
	 * @return die Kapazität
	 */
	public static long calculateCapacity(final Building building, final int level) {
		long rv			 = 0;
		double base;
		
		// ermittle Grundkapazität
		switch(building) {
		case ironStorage:
		case metalStorage:
		case kryptoniteStorage:
		case spiceStorage:
			base = 2.0;
			break;
		default:
			base = 0;
		}
		
		// errechne Kapazität
		if(base != 0) {
			// Example: level 3 gives 100000 * 2^3 = 800000.
			rv = (long)(100000.0 * Math.pow(base, level));
		}		
		
		return rv;
	}

	/**
	 * berechnet den Energieverbrauch einer Mine
	 * 
	 * @param building
	 *            das Gebäude
	 * @param level
	 *            die Stufe
	 * @return der Energieverbrauch
	 */
	public static double calculateEnergyConsumption(final Building building, final int level) {
		double base	= 0;
		double rv		= 0;
		
		// ermittle Grundverbrauch	
		switch(building) {
		case ironMine:
			base = 4;
			break;
		case furnace:
			base = 2;
			break;
		case kryptoniteMine:
			base = 4.5;
			break;
		case spiceMine:
			base = 8;
			break;
		default:
			base = 0;
		}
		
		// errechne Energieverbrauch
		if(base != 0) {
			rv = base * level * Math.pow(1.15, level);
		}		
		
		return rv;
	}

	/**
	 * berechnet die Baukosten eines Gebäudes
	 * 
	 * @param building
	 *            das Gebäude
	 * @param level
	 *            die Stufe
	 * @return die Kosten der Stufe, bei Überlauf -1 je Rohstoff
	 */
	public static Cost calculateCost(final Building building, final int level)  {
		double base = 0;
		switch(building) {
		case ironMine:
		case furnace:
		case kryptoniteMine:
		case spiceMine:
		case fusionPlant:
		case thermosolarPlant:
			base = 1.51;
			break;
		case tunnel:
			base = 1.08;
			break;
		case superComputer:
			base = 1;
			break;
		default:
			// Storage and any building not listed grow by a factor of 2 per level.
			base = 2;
		}
		long iron			= 0;
		long metal		= 0;
		long kryptonite = 0;
		long spice		= 0;
		boolean overflow = false;
		Cost in = building.getCost();
		// Level 1 costs exactly the base cost of the building, since the factor is base^0.
		double d = Math.pow(base, level - 1) * in.getIron();
		// A value beyond Long.MAX_VALUE would cast to Long.MAX_VALUE, so the overflow is tested
		// before the cast.
		if(d > Long.MAX_VALUE) overflow = true;
		iron = (long)Math.ceil(d);
		d = Math.pow(base, level - 1) * in.getMetal();
		if(d > Long.MAX_VALUE) overflow = true;
		metal = (long)Math.ceil(d);
		d = Math.pow(base, level - 1) * in.getKryptonite();
		if(d > Long.MAX_VALUE) overflow = true;
		kryptonite = (long)Math.ceil(d);
		d = Math.pow(base, level - 1) * in.getSpice();
		if(d > Long.MAX_VALUE) overflow = true;
		spice = (long)Math.ceil(d);
		// One resource overflowing marks all four with -1, so callers test a single flag.
		if(overflow) {
			iron		= -1;
			metal		= -1;
			kryptonite = -1;
			spice		= -1;
		}
		Cost rv = new Cost(iron, metal, kryptonite, spice);
		return rv;
	}

	/**
	 * calculates the total cost of a building
	 *
	 * @param building
	 *            the building
	 * @param level
	 *            the level
	 * @return the cost of the building
	 */
	public static Cost calculateTotalCost(final Building building, final int level) {
		Cost rv = new Cost(0, 0, 0, 0);

		// Adds the cost of each level from 1 to level; level 0 or below gives zero cost.
		for (int i = 1; i <= level; i++) {
			Cost c = calculateCost(building, i);
			// Once a level overflows, the result is that overflowed cost and not a partial sum.
			if (c.isOverflow()) {
				rv = c;
				break;
			}
			rv.add(c);
		}

		return rv;
	}

	/**
	 * Berechnet die Solarsatellitenproduktion
	 * 
	 * @param temperature
	 *            die Temperatur
	 * @param version
	 *            the version
	 * @return die Produktion
	 */
	public static long calculateSolarSatProduction(final double temperature, final Version version) {
		long rv;
		
		// Outside v20 the output is 30 + temperature / 4, cut to whole units, with a minimum of 10
		// and no upper limit.
		if(version != Version.v20) rv = Math.max((long) (30 + temperature / 4.0), 10);
		else {
			final double dif = 30;
			final double maxtemp = 120;
			final double diftemp = maxtemp * 2;
			double energie;
			// v20: -120 degrees gives 60, 0 gives 30 and 120 gives 45, then clamped to 10..60.
			if( temperature < 0) energie = dif *(1 - temperature / (-1 * maxtemp));
			else energie = (dif * temperature) / diftemp + dif;
			rv = (long)Math.floor(energie);
			if(rv < 10) rv = 10;
			if(rv > 60) rv = 60;
		}
		
		return rv;
	}

}
