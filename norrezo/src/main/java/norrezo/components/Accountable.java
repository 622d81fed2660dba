package norrezo.components;

/**
 * What the save calculator needs to know of an account.
 */
public interface Accountable {
    double getFleetSpeed();

    /**
     * The version decides whether the tunnel and solarCell are offered.
     */
    Version getVersion();
}
