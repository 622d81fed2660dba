/*
 * Immutable holder of a fleet's velocity, preparation time and acceleration. The constructor sets
 * them once and the getters only read them; the class computes nothing itself.
 */
package norrezo.components;

/**
 * The speed figures of a fleet: velocity, preparation time and acceleration.
 */
public class FleetSpeed {
    private final long velocity;
    private final int preptime;
    private final int acceleration;

    public FleetSpeed(long velocity, int preptime, int acceleration) {
        this.velocity = velocity;
        this.preptime = preptime;
        this.acceleration = acceleration;
    }

    public long getVelocity() {
        return velocity;
    }

    public int getPreptime() {
        return preptime;
    }

    public int getAcceleration() {
        return acceleration;
    }
}
