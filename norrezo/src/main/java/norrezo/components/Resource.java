package norrezo.components;

/**
 * The four resources in bundle order; column layouts rely on this order and on there being four.
 * The exchange weights are plain values, not taken from the game.
 */
public enum Resource {
    /**
     * Code using four columns in this order breaks if a constant is added or moved.
     */
    iron(1),
    metal(2),
    kryptonite(3),
    spice(4);

    private final int weight;

    private Resource(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }
}
