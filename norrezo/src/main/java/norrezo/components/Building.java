package norrezo.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Icon;

import norrezo.ConfigData;

/**
 * The buildings in bundle order; the names are stored in build list files. The base costs (level
 * 1), the asteroid list and the versions offering the tunnel are plain values, not taken from the
 * game. Constructor argument order is iron, metal, kryptonite, spice.
 */
public enum Building {
    ironMine(60, 15, 10, 0),
    furnace(70, 30, 15, 0),
    kryptoniteMine(80, 40, 20, 0),
    spiceMine(100, 50, 30, 0),
    fusionPlant(400, 200, 100, 0),
    thermosolarPlant(150, 80, 40, 0),
    developmentCenter(500, 250, 100, 0),
    researchLab(300, 500, 0, 0),
    superComputer(50000, 40000, 20000, 0),
    weaponsFactory(600, 300, 150, 0),
    fleetBase(1000, 800, 400, 0),
    ironStorage(1000, 500, 100, 0),
    metalStorage(1000, 600, 100, 0),
    kryptoniteStorage(1000, 700, 150, 0),
    spiceStorage(1000, 800, 200, 0),
    particleCannon(20000, 40000, 30000, 10000),
    particleShield(30000, 50000, 30000, 10000),
    msa(5000, 10000, 5000, 0),
    teleporter(40000, 40000, 40000, 20000),
    scanner(10000, 20000, 10000, 5000),
    tunnel(20000, 10000, 5000, 0);

    /**
     * Made once per constant and shared by every caller of getCost, so changing it changes the
     * level 1 cost everywhere.
     */
    private final Cost cost;

    private Building(long iron, long metal, long kryptonite, long spice) {
        cost = new Cost(iron, metal, kryptonite, spice);
    }

    /**
     * The level 1 cost; the constant's own object, so copy it before changing it.
     */
    public Cost getCost() {
        return cost;
    }

    public Icon getIcon() {
        // The file name is built from the name, for example "/building_ironMine.gif".
        return ConfigData.getIcon("/building_" + name() + ".gif");
    }

    /**
     * All buildings, the tunnel included, whatever the version.
     */
    public static Building[] planetBuildings() {
        return values();
    }

    /**
     * The tunnel is offered only by versions with an outpost galaxy.
     */
    public static Building[] planetBuildings(Version version) {
        // Copied into an ArrayList, since the list from Arrays.asList has a fixed size and remove
        // would throw.
        List<Building> rv = new ArrayList<Building>(Arrays.asList(values()));
        // An outpost galaxy of 0 means the version has none.
        if (version.getOutpostGalaxy() == 0) {
            rv.remove(tunnel);
        }
        return rv.toArray(new Building[0]);
    }

    /**
     * A new array on each call, so callers may change it freely.
     */
    public static Building[] astroBuildings() {
        return new Building[] {developmentCenter, weaponsFactory, fleetBase, ironStorage, metalStorage,
                kryptoniteStorage, spiceStorage, msa};
    }
}
