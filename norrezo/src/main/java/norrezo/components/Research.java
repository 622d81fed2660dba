package norrezo.components;

/**
 * The research fields in bundle order. The base costs are plain values, not taken from the game.
 */
public enum Research {
    /**
     * The order of the constants is the bundle order, so moving one changes values() and
     * ordinal().
     */
    mining(new Cost(0, 800, 400, 0)),
    energy(new Cost(0, 600, 600, 0)),
    drive(new Cost(0, 1000, 800, 0)),
    rocket(new Cost(0, 400, 600, 0)),
    diffusion(new Cost(0, 2000, 4000, 600)),
    warp(new Cost(0, 10000, 20000, 6000)),
    espionage(new Cost(0, 200, 1000, 200)),
    weapons(new Cost(0, 1000, 200, 0)),
    shields(new Cost(0, 200, 600, 0)),
    structure(new Cost(0, 1000, 0, 0)),
    target(new Cost(0, 2000, 1000, 200)),
    particle(new Cost(0, 4000, 8000, 2000)),
    graviton(new Cost(0, 0, 0, 300000)),
    teleportation(new Cost(0, 20000, 40000, 10000)),
    blackhole(new Cost(0, 100000, 200000, 100000));

    /**
     * Returned as is, so changing it changes the base cost for the whole program.
     */
    private final Cost cost;

    private Research(Cost cost) {
        this.cost = cost;
    }

    /**
     * The level 1 cost; the constant's own object, so copy it before changing it.
     */
    public Cost getCost() {
        return cost;
    }
}
