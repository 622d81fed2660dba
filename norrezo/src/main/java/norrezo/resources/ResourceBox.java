package norrezo.resources;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JComboBox;

import norrezo.components.Planet;
import norrezo.components.Resource;
import norrezo.table.StockpileTableModel;

/**
 * Imports the stock of a planet or asteroid, or the resources in flight, one "name amount" line
 * per resource. Resources not named count as 0.
 */
public class ResourceBox extends BuildingBox {

	private static final long serialVersionUID = 7720956253087741493L;

	private ResourcePane resourcePane;
	/** the resources in flight first, then the planets and asteroids in stockpile row order */
	private JComboBox<Object> target = new JComboBox<>();
	/**
	 * There is one slot per resource, indexed by ordinal and all 0 at first. A resource missing
	 * from the text is therefore stored as 0 and replaces the old amount.
	 */
	private List<Long> values = new ArrayList<>(Collections.nCopies(Resource.values().length, 0L));

	/**
	 * @param model the pane's stockpile; the pane's update after the import refreshes it
	 */
	public ResourceBox(ResourcePane resourcePane, StockpileTableModel model) {
		// No planet is passed, because store is overridden and never touches one. The title then
		// takes no planet name.
		super(resourcePane.getMainFrame(), "ResourceBox.title", null, false, Resource.values());
		this.resourcePane = resourcePane;
		target.addItem(configData.getI18nText("Resources.inFlight"));
		for (Planet p : configData.getMyPlanetsAndAsteroids()) {
			target.addItem(p);
		}
		add(target, BorderLayout.NORTH);
		pack();
	}

	@Override
	protected void store(Enum<?> item, long value) {
		// A resource named on two lines keeps the value of the later line.
		values.set(item.ordinal(), value);
	}

	@Override
	protected void done() {
		// Index 0 is the in-flight entry, added before the planets.
		if (target.getSelectedIndex() == 0) {
			resourcePane.updateStock(values);
		} else {
			resourcePane.updateStock((Planet) target.getSelectedItem(), values);
		}
		super.done();
	}
}
