package norrezo.components;

/**
 * The account specializations; the i18n key is "Account." + name(). The bonuses, in percent, are
 * plain values, not taken from the game. Constructor argument order is productionbonus,
 * capacitybonus, defensebonus.
 */
public enum Specialization {
    /**
     * none and researcher carry no bonus.
     */
    none(0, 0, 0),
    fleeter(0, 20, 0),
    miner(10, 0, 10),
    /**
     * A new constant needs all three bonuses in the same order.
     */
    researcher(0, 0, 0);

    private final int productionbonus;
    private final int capacitybonus;
    private final int defensebonus;

    private Specialization(int productionbonus, int capacitybonus, int defensebonus) {
        this.productionbonus = productionbonus;
        this.capacitybonus = capacitybonus;
        this.defensebonus = defensebonus;
    }

    public int getProductionbonus() {
        return productionbonus;
    }

    public int getCapacitybonus() {
        return capacitybonus;
    }

    public int getDefensebonus() {
        return defensebonus;
    }
}
