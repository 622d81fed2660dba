package norrezo.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The defenses in bundle order, then solarCell, which only v20 counts as a defense. Costs, shields
 * and fire power are plain values, not taken from the game. Constructor argument order is cost,
 * shields, firePower.
 */
public enum Defense {
    mortar(new Cost(0, 2000, 0, 0), 2, 8),
    turboFlak(new Cost(0, 1500, 500, 0), 3, 10),
    gravitonCannon(new Cost(0, 6000, 2000, 0), 10, 30),
    heavyGravitonCannon(new Cost(0, 20000, 15000, 2000), 30, 120),
    ionGun(new Cost(0, 5000, 3000, 0), 50, 15),
    positronLighter(new Cost(0, 50000, 50000, 30000), 300, 350),
    intervalCannon(new Cost(0, 30000, 20000, 5000), 100, 200),
    laserBattery(new Cost(0, 10000, 8000, 1000), 20, 60),
    solarGun(new Cost(0, 80000, 60000, 40000), 500, 800),
    smallShieldDome(new Cost(0, 10000, 10000, 0), 2000, 1),
    largeShieldDome(new Cost(0, 50000, 50000, 0), 10000, 1),
    /**
     * Kept last, so removing it leaves the others in bundle order.
     */
    solarCell(new Cost(0, 2000, 500, 0), 2, 0);

    /**
     * Made once per constant and shared by every caller of getCost, so copy it before changing it.
     */
    private final Cost cost;
    private final int shields;
    private final int firePower;

    private Defense(Cost cost, int shields, int firePower) {
        this.cost = cost;
        this.shields = shields;
        this.firePower = firePower;
    }

    public Cost getCost() {
        return cost;
    }

    public int getShields() {
        return shields;
    }

    public int getFirePower() {
        return firePower;
    }

    /**
     * Every version has the bundle defenses; only v20 adds solarCell.
     */
    public static Defense[] defenses(Version version) {
        // Copied into an ArrayList, since the list from Arrays.asList has a fixed size and remove
        // would throw.
        List<Defense> rv = new ArrayList<Defense>(Arrays.asList(values()));
        // A null version is not v20, so it also drops solarCell.
        if (version != Version.v20) {
            rv.remove(solarCell);
        }
        return rv.toArray(new Defense[0]);
    }
}
