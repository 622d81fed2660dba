/*
 * Pairs each reduction level with a build-time value and a cost value; going from normal to
 * level4, cost drops from 100 to 70 while build time climbs from 1 to 100.
 */
package norrezo.components;

public enum CostReduction {
    normal(1, 100),
    level1(10, 95),
    level2(30, 90),
    level3(50, 80),
    level4(100, 70);

    private final int buildtime;

    private final int cost;

    CostReduction(int buildtime, int cost) {
        this.buildtime = buildtime;
        this.cost = cost;
    }

    public int getBuildtime() {
        return buildtime;
    }

    public int getCost() {
        return cost;
    }
}
