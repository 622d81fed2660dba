/*
 * Catalogues each ship with its fixed stats and a numeric id. A static reverse map built when the
 * enum loads lets fromId turn id strings such as "s13" back into constants. isSupported decides,
 * per game Version, which ships exist; ships and movableShips use it to build the lists offered
 * for a version. getIcon loads the matching image by id.
 */
package norrezo.components;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;

import norrezo.ConfigData;

public enum Ship {
    /**
     * Constructor argument order is id, type, velocity, preparationTime, acceleration, velocityV20,
     * cost, shields, firePower, load, consumption. Shields comes before firePower, so keep that
     * order when adding or editing rows.
     */
    none(0, Type.Rocketdrive, 0, 0, 0, 0, new Cost(0, 0, 0, 0), 0, 0, 0, 0),
    smallTransport(1, Type.Rocketdrive, 3000, 745, 2250, 1305000,
            new Cost(0, 3000, 3000, 0), 10, 2, 6000, 10),
    largeTransport(2, Type.Rocketdrive, 5000, 550, 2250, 1698000,
            new Cost(0, 8000, 6000, 0), 25, 5, 30000, 15),
    transmitter(3, Type.Diffusiondrive, 7000, 470, 3000, 2005500,
            new Cost(0, 25000, 25000, 0), 70, 130, 250000, 25),
    smallFighter(4, Type.Rocketdrive, 9000, 400, 3000, 2400000,
            new Cost(0, 4000, 2000, 100), 10, 50, 60, 15),
    manOWar(5, Type.Rocketdrive, 6500, 455, 2250, 1957500, new Cost(0, 8000, 4000, 300),
            30, 90, 100, 28),
    starCruiser(6, Type.Diffusiondrive, 4800, 550, 2250, 1657500,
            new Cost(0, 25000, 10000, 1500), 100, 250, 200, 40),
    phoenix(7, Type.Diffusiondrive, 8000, 410, 2250, 2250000,
            new Cost(0, 30000, 20000, 5000), 180, 320, 500, 55),
    colonyShip(8, Type.Rocketdrive, 1500, 1035, 9000,
            930000, new Cost(10000, 20000, 15000, 8000), 80, 10, 5000, 32),
    solarCell(9, Type.Rocketdrive, 0, 0, 0, 0, new Cost(0, 2000, 200, 400), 5, 0, 0, 0),
    probe(10, Type.Rocketdrive, 15000000, 10, 3000000,
            4516065000L, new Cost(0, 0, 3000, 200), 6, 0, 6, 3),
    recycler(11, Type.Diffusiondrive, 2000, 380, 675, 1125000,
            new Cost(2000, 10000, 5000, 0), 30, 8, 25000, 20),
    /**
     * Ids jump from 11 to 13, so no constant owns id 12 and fromId returns null for it.
     */
    battleship(13, Type.Warpdrive, 6800, 1000, 2100, 2827500,
            new Cost(0, 35000, 25000, 0), 300, 300, 1000, 90),
    stealthBomber(14, Type.Warpdrive, 5200, 530, 1950, 1725000,
            new Cost(0, 40000, 60000, 10000), 100, 300, 1400, 110),
    destroyer(15, Type.Warpdrive, 4000, 620, 1950, 1515000,
            new Cost(0, 60000, 50000, 2000), 400, 700, 3000, 130),
    imperialStarbase(16, Type.Warpdrive, 300, 2460, 4500, 412500, new Cost(0, 3000000, 2000000, 500000),
            15000, 35000, 3500000, 250),
    /**
     * The velocity of -1 is shared by jammer, empbomb and scanship, the three ships that
     * isSupported allows only in v20.
     */
    jammer(17, Type.Rocketdrive, -1, 10, 3000000, 4516065000L, new Cost(0, 0, 6000, 400),
            6, 0, 6, 3),
    empbomb(18, Type.Rocketdrive, -1, 10, 1200000, 4516065000L, new Cost(0, 2000, 200, 200),
            6, 0, 6, 3),
    scanship(19, Type.Rocketdrive, -1, 400, 3000, 2400000, new Cost(0, 4000, 2000, 100),
            10, 0, 60, 15);
            
    
    /**
     * Each of these is assigned once in the constructor and only read through the getters.
     */
    private Type type;
    private long velocity;
    private int preparationTime;
    private int acceleration;
    private long velocityV20;
    private Cost cost;
    private int firePower;
    private int shields;
    private int load;
    private int consumption;

    /**
     * Kept boxed so getId can return it as a decimal string, which getIcon builds its file name
     * from.
     */
    private final Integer id;
    private static final Map<Integer,Ship> reverseMap = new HashMap<Integer,Ship>();
    static {
    	for (Ship ship : Ship.values()) {
    		reverseMap.put(ship.id, ship);
    	}
    }
    /**
     * Removes every "s" before parsing, so "s13" becomes 13 and gives battleship. Text that is not
     * numeric once the s is gone throws NumberFormatException, and an id with no ship returns
     * null.
     */
    public static Ship fromId(String id) {
        int i = Integer.parseInt(id.replace("s", ""));
        return reverseMap.get(i);
    }    
    
    private Ship(int id, Type type, long velocity, int preparationTime, int acceleration, long velocityV20,
                 Cost cost, int shields, int firePower, int load, int consumption) {
        this.type = type;
        this.velocity = velocity;
        this.preparationTime = preparationTime;
        this.acceleration = acceleration;
        this.velocityV20 = velocityV20;
        this.cost = cost;
        this.firePower = firePower;
        this.shields = shields;
        this.load = load;
        this.consumption = consumption;
        this.id = id;
    }
    
    public enum Type {
        Rocketdrive,
        Diffusiondrive,
        Warpdrive
    }

    public String getId() {
        return id.toString(); 
    }
    
    public Type getType() {
        return type;
    }

    public long getVelocity() {
        return velocity;
    }

    public int getPreparationTime() {
        return preparationTime;
    }

    public int getAcceleration() {
        return acceleration;
    }

    public long getVelocityV20() {
        return velocityV20;
    }

    public Cost getCost() {
        return cost;
    }

    public int getFirePower() {
        return firePower;
    }

    public int getShields() {
        return shields;
    }

    public int getLoad() {
        return load;
    }

    public int getConsumption() {
        return consumption;
    }
    
    /**
     * Under v20, solarCell is the only ship that is unsupported. Under any other version, jammer,
     * empbomb and scanship are unsupported and every other ship is supported.
     */
    public boolean isSupported(Version version) {
        boolean rv = true;
        
        if (version != Version.v20) {
            switch (this) {
                case jammer:
                case empbomb:
                case scanship:
                    rv = false;
                break;
                default:
                break;
            }
        } else {
            switch (this) {
                case solarCell:
                    rv = false;
                break;
                default:
                break;
            }            
        }
        
        return rv;
    }
    
    public static Ship[] ships(Version version) {
        // Takes every constant in declaration order from smallTransport onward, which leaves out
        // only none.
        EnumSet<Ship> ships = EnumSet.range(Ship.smallTransport, Ship.scanship);
        
        // EnumSet iterators do not throw ConcurrentModificationException, so removing elements
        // inside this loop is allowed.
        for (Ship ship : ships) {
            if (!ship.isSupported(version)) {
                ships.remove(ship);
            }
        }
        
        // For nexus the result lacks jammer, empbomb and scanship; for v20 it lacks only
        // solarCell.
        return ships.toArray(new Ship[0]);
    }

    public static Ship[] movableShips(Version version) {
        List<Ship> ships = new ArrayList<Ship>(Arrays.asList(ships(version)));
        // Under v20, solarCell is already gone, so this remove does nothing there.
        ships.remove(solarCell);
        
        return ships.toArray(new Ship[0]);
    }
    
    public Icon getIcon() {
        // For example, battleship loads "/ship_13.gif".
        return ConfigData.getIcon("/ship_" + this.getId() +".gif");
    }
}
