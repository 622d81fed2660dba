/*
 * Lists each supported game version with its numeric id, its upper galaxy and system bounds, a
 * research cap, an outpost galaxy number and a spectral flag. Each value is fixed per constant and
 * exposed by a getter.
 */
package norrezo.components;

public enum Version {
    nexus(44, 8, 400, 360, 14, false),
    retro(31, 8, 400, 360, 14, false),
    sirius(46, 6, 400, 200, 14, false),
    genesis(40, 10, 200, 0, 14, true),
    v20(36, 6, 400, 0, 0, false),
    speed(35, 8, 400, 0, 0, false),
    solaris(45, 2, 400, 0, 14, false),
    infinity(47, 5, 400, 360, 14, false);

    private final int id;

    private final int upperGalaxyBound;
    private final int upperSystemBound;
    private final long cap;
    private final int outpostGalaxy;
    private final boolean hasSpectral;

    private Version(int id, int upperGalaxyBound, int upperSystemBound, int cap, int outpostGalaxy, boolean hasSpectral) {
        this.id = id;
        this.upperGalaxyBound = upperGalaxyBound;
        this.upperSystemBound = upperSystemBound;
        // Converts the cap from days to milliseconds, so 360 becomes 31,104,000,000 and 0 stays 0.
        // The long literals matter here, because that product is too large for an int.
        this.cap = cap*24L*60L*60L*1000L;
        this.outpostGalaxy = outpostGalaxy;
        this.hasSpectral = hasSpectral;
    }

    public int getId() {
        return id;
    }

    public int getUpperGalaxyBound() {
        return upperGalaxyBound;
    }

    public int getUpperSystemBound() {
        return upperSystemBound;
    }

    public long getResearchCap() {
        return cap;
    }

    public int getOutpostGalaxy() {
        return outpostGalaxy;
    }
    
    public boolean isSpectral() {
        return hasSpectral;
    }
}
