package norrezo.resources;

import norrezo.components.ModulePane;

/**
 * Resource tab that can take production settings from the summary pane.
 */
public interface ResourceModulePane extends ModulePane {

	/**
	 * sets the multiplier
	 *
	 * @param multiplier
	 *            the multiplier
	 * @param productionBonus
	 *            the bonus in %
	 * @param allianceSpecialization
	 *            the alliance bonus in %
	 */
	void setMultipleProduction(double multiplier, final int productionBonus, final int allianceSpecialization);

}
