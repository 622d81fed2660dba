package norrezo.components;

/**
 * Production bonuses of an account in percent, one per resource and one for energy.
 */
public class ProductionBonus {
    private final int iron;
    private final int metal;
    private final int kryptonite;
    private final int spice;
    private final int energy;

    public ProductionBonus() {
        // No bonus on anything.
        this(0, 0, 0, 0, 0);
    }

    /**
     * Arguments follow the same order as toString.
     */
    public ProductionBonus(int iron, int metal, int kryptonite, int spice, int energy) {
        this.iron = iron;
        this.metal = metal;
        this.kryptonite = kryptonite;
        this.spice = spice;
        this.energy = energy;
    }

    public int getIron() {
        return iron;
    }

    public int getMetal() {
        return metal;
    }

    public int getKryptonite() {
        return kryptonite;
    }

    public int getSpice() {
        return spice;
    }

    public int getEnergy() {
        return energy;
    }

    /**
     * The five values separated by "/", for example "0/0/5/0/10".
     */
    @Override
    public String toString() {
        return iron + "/" + metal + "/" + kryptonite + "/" + spice + "/" + energy;
    }
}
