/*
 * Shows a three-column table of every planet building and then every asteroid building: the
 * localized name, the buildings it requires with their levels, and a check mark telling whether
 * the planet chosen in the drop-down meets those requirements. update() rebuilds the row list,
 * records in astroIndex where the asteroid rows start, refills the drop-down and fires a structure
 * change. The inner model reads buildings, astroIndex and the drop-down's selection directly.
 * Picking another planet fires only a data change, so the check column is recomputed when the
 * table next asks for its values.
 */
package norrezo.technology;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.TooltipTable;

/**
 * Tech tree: every building with the buildings it requires and whether the chosen planet meets
 * them.
 */
public class TechTreePane extends JPanel implements ModulePane {

	private static final long serialVersionUID = 6034729618512345213L;

	private ConfigData configData;

	private JPanel center = new JPanel(new BorderLayout());

	private JLabel planetLabel = new JLabel();

	private JComboBox<Planet> planets = new JComboBox<Planet>();

	private TechtreeDependency techtreeDependency;

	/**
	 * the rows: planet buildings first, then asteroid buildings
	 */
	private List<Building> buildings = new ArrayList<Building>();

	/**
	 * Index of the first asteroid row, equal to the number of planet buildings; rows at or past it
	 * get the asteroid prefix and are checked against the planet's asteroid stages.
	 */
	private int astroIndex;

	private TechTreeTableModel model = new TechTreeTableModel();

	public TechTreePane(MainFrame parent) {
		configData = parent.getConfigData();
		techtreeDependency = new TechtreeDependency(configData);
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		JPanel north = new JPanel(new FlowLayout(FlowLayout.CENTER));
		north.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		north.add(planetLabel);
		north.add(planets);
		center.add(north, BorderLayout.NORTH);
		// A new selection changes only the check column, so a data change is enough.
		planets.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				model.fireTableDataChanged();
			}
		});

		JTable table = new TooltipTable(model);
		table.setDefaultRenderer(Object.class, new AlternateLineTableCellRenderer());
		center.add(new JScrollPane(table), BorderLayout.CENTER);
		add(center, BorderLayout.CENTER);
	}

	@Override
	public void update() {
		// Without an active account the drop-down and table are hidden, but the rows are still
		// rebuilt.
		center.setVisible(configData.getActiveAccount() != null);
		planetLabel.setText(configData.getI18nText("Planet"));

		buildings.clear();
		for (Building building : Building.planetBuildings(configData.getVersion())) {
			buildings.add(building);
		}
		astroIndex = buildings.size();
		for (Building building : Building.astroBuildings()) {
			buildings.add(building);
		}

		// The planets are filled in again; the previous choice is kept when it still exists.
		Object selected = planets.getSelectedItem();
		planets.removeAllItems();
		for (Planet planet : configData.getMyPlanets()) {
			planets.addItem(planet);
		}
		// For a non-editable JComboBox, setSelectedItem ignores an item that is not in the list,
		// so a planet that no longer exists leaves the selection the refill made.
		if (selected != null) {
			planets.setSelectedItem(selected);
		}
		// A structure change rather than a data change, because the number of rows can differ with
		// another version.
		model.fireTableStructureChanged();
	}

	private class TechTreeTableModel extends AbstractTableModel {

		private static final long serialVersionUID = -7428510364411850826L;

		@Override
		public int getRowCount() {
			return buildings.size();
		}

		@Override
		public int getColumnCount() {
			return 3;
		}

		@Override
		public String getColumnName(int column) {
			switch (column) {
			case 0:
				return configData.getI18nText("Building");
			case 1:
				return configData.getI18nText("techtree.required");
			default:
				return configData.getI18nText("OK");
			}
		}

		@Override
		public Class<?> getColumnClass(int column) {
			// Boolean lets JTable keep its check-box renderer for column 2, since the alternating
			// renderer is set for Object only.
			return column == 2 ? Boolean.class : String.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Building building = buildings.get(row);
			boolean isAstro = row >= astroIndex;
			switch (column) {
			case 0:
				String name = configData.getI18nText(building.name());
				return isAstro ? configData.getI18nText("Asteroid") + ": " + name : name;
			case 1:
				StringBuilder sb = new StringBuilder();
				// Each requirement is written as name and level, e.g. fusionPlant gives the
				// developmentCenter text followed by 2; a building without requirements gets an
				// empty string.
				for (Map.Entry<Building, Integer> entry : TechtreeDependency.getRequirements(building).entrySet()) {
					if (sb.length() > 0) {
						sb.append(", ");
					}
					sb.append(configData.getI18nText(entry.getKey().name())).append(' ').append(entry.getValue());
				}
				return sb.toString();
			default:
				Planet planet = (Planet) planets.getSelectedItem();
				// The account may have no planets, and then the cell stays empty.
				if (planet == null) {
					return null;
				}
				// The dependency reads the non-asteroid stages, so a copy holding the stages of the
				// planet or of its asteroid is checked.
				Planet copy = new Planet(planet.getName(), planet.getPosition());
				copy.getBuildings(false).putAll(planet.getBuildings(isAstro));
				List<Planet> list = new ArrayList<Planet>();
				list.add(copy);
				// The shared dependency's planet list is replaced on every call, so isEnabled
				// checks only this copy. A building without requirements yields true;
				// superComputer on a planet with researchLab at level 4 yields false, because
				// level 5 is required.
				techtreeDependency.setPlanets(list);
				return techtreeDependency.isEnabled(building);
			}
		}
	}
}
