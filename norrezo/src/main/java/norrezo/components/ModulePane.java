package norrezo.components;

/**
 * A tab of the main frame that can refresh itself.
 */
public interface ModulePane {

    /**
     * Updates the pane: labels, tables and visibility for the active account.
     */
    void update();
}
