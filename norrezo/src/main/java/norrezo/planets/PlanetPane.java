/*
 * Shows every planet from ConfigData in a six-column table whose cells edit the planet in place,
 * with buttons to add one own planet, delete the selected rows or delete them all. An edit is
 * checked first: a refused value brings up a warning and leaves the planet unchanged, and an
 * accepted one fires a row update. Adding and deleting fire a full data change instead. update()
 * sets the button texts and column titles in the current language and hides the table while no
 * account is active.
 */
package norrezo.planets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EtchedBorder;
import javax.swing.table.AbstractTableModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Coordinates;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.PositionSet;
import norrezo.components.SystemData;
import norrezo.components.Version;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.TooltipTable;

/**
 * Planet overview: the planets of the active account in an editable table. Every change is
 * written into ConfigData at once.
 */
public class PlanetPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = -2316283420858611327L;

	/**
	 * The index in this array is the column number used by getValueAt, setValueAt and refuse.
	 * columnClasses must list the same columns in the same order.
	 */
	private static final String[] columnKeys = { "Planet.name", "Planet.position", "Planet.size",
			"Planet.temperature", "Planet.own", "Planet.astrosize" };

	/**
	 * Boolean gives the own column a check box, and the Integer columns have the table turn typed
	 * text into numbers before setValueAt casts it.
	 */
	private static final Class<?>[] columnClasses = { String.class, String.class, Integer.class,
			Integer.class, Boolean.class, Integer.class };

	private ConfigData configData;

	private JPanel center = new JPanel(new BorderLayout());

	private JButton add = new JButton();

	private JButton delete = new JButton();

	private JButton deleteAll = new JButton();

	private PlanetTableModel model = new PlanetTableModel();

	private JTable table;

	public PlanetPane(MainFrame parent) {
		configData = parent.getConfigData();
		// Planets and their own flag decide what the points display sums up.
		model.addTableModelListener(parent.getDisplay());
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		table = new TooltipTable(model);
		table.setDefaultRenderer(Object.class, new AlternateLineTableCellRenderer());
		// Stores a half-typed value when the table loses focus.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		center.add(new JScrollPane(table), BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		buttons.add(add);
		buttons.add(delete);
		buttons.add(deleteAll);
		center.add(buttons, BorderLayout.SOUTH);
		add(center, BorderLayout.CENTER);

		add.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionAdd();
			}
		});
		delete.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				List<Planet> planets = new ArrayList<Planet>();
				// The selected rows are turned into planet objects before anything is removed,
				// because deleting by index would shift the rows that follow.
				for (int row : table.getSelectedRows()) {
					planets.add(configData.getPlanets().get(row));
				}
				actionDelete(planets);
			}
		});
		deleteAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes a copy, so the loop in actionDelete walks a list that removePlanet does
				// not change.
				actionDelete(new ArrayList<Planet>(configData.getPlanets()));
			}
		});
	}

	@Override
	public void update() {
		center.setVisible(configData.getActiveAccount() != null);
		add.setText(configData.getI18nText("add"));
		delete.setText(configData.getI18nText("delete"));
		deleteAll.setText(configData.getI18nText("deleteAll"));
		// The structure change takes the column titles of the current language.
		model.fireTableStructureChanged();
	}

	/**
	 * Adds an own planet at the first free position.
	 */
	protected void actionAdd() {
		Version version = configData.getVersion();
		// Searches galaxies, then systems, then planets, and takes the first position no planet
		// holds. For example, with 1:1:1 and 1:1:2 taken, the new planet goes to 1:1:3. Only
		// galaxies up to the upper bound are searched, and if every position is taken nothing is
		// added.
		for (int g = 1; g <= version.getUpperGalaxyBound(); g++) {
			for (int s = 1; s <= version.getUpperSystemBound(); s++) {
				for (int p = 1; p <= PositionSet.PLANETS; p++) {
					Planet planet = new Planet(configData.getI18nText("Planet"), new Position(g, s, p));
					// Planets are equal by position, so contains tells whether it is taken.
					if (!configData.getPlanets().contains(planet)) {
						planet.setOwn(true);
						configData.addPlanet(planet);
						model.fireTableDataChanged();
						return;
					}
				}
			}
		}
	}

	protected void actionDelete(List<Planet> planets) {
		for (Planet planet : planets) {
			configData.removePlanet(planet);
		}
		model.fireTableDataChanged();
	}

	/**
	 * @return the position written as galaxy:system:planet within the version's bounds, or null
	 */
	private Position parsePosition(String text) {
		// Example: " 2 : 37 : 8 " gives three parts, which are trimmed and parsed to 2:37:8;
		// "2:37" gives two parts and returns null.
		String[] parts = text.trim().split(":");
		if (parts.length != 3) {
			return null;
		}
		try {
			int galaxy = Integer.parseInt(parts[0].trim());
			int system = Integer.parseInt(parts[1].trim());
			int planet = Integer.parseInt(parts[2].trim());
			// SystemData.exists checks galaxy and system for the version and also admits the
			// outpost galaxy; the planet must lie within 1 to PositionSet.PLANETS.
			if (!SystemData.exists(configData.getVersion(), galaxy, system) || planet < 1
					|| planet > PositionSet.PLANETS) {
				return null;
			}
			return new Position(galaxy, system, planet);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * Shows the translated column title with the refused value; the callers return without a row
	 * update.
	 */
	private void refuse(int column, Object value) {
		JOptionPane.showMessageDialog(this, configData.getI18nText(columnKeys[column]) + ": " + value,
				configData.getI18nText("Warning"), JOptionPane.WARNING_MESSAGE);
	}

	private class PlanetTableModel extends AbstractTableModel {

		private static final long serialVersionUID = 4931226059587613415L;

		@Override
		public int getRowCount() {
			return configData.getPlanets().size();
		}

		@Override
		public int getColumnCount() {
			return columnKeys.length;
		}

		@Override
		public String getColumnName(int column) {
			return configData.getI18nText(columnKeys[column]);
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return columnClasses[column];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return true;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Planet planet = configData.getPlanets().get(row);
			switch (column) {
			case 0:
				return planet.getName();
			case 1:
				return planet.getPosition().toString();
			case 2:
				return planet.getSize();
			case 3:
				return planet.getTemperature();
			case 4:
				return planet.isOwn();
			default:
				// Column 5, or any higher index, falls to the asteroid size.
				return planet.getAstroSize();
			}
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			Planet planet = configData.getPlanets().get(row);
			switch (column) {
			case 0:
				String name = value.toString().trim();
				// A blank name is refused, so a planet never loses its name through the table.
				if (name.isEmpty()) {
					refuse(column, value);
					return;
				}
				planet.setName(name);
				break;
			case 1:
				Position position = parsePosition(value.toString());
				// Refused if the text does not parse, or if it names a different position that
				// another planet already holds; entering the planet's own position again passes.
				if (position == null || !position.equals(planet.getPosition())
						&& configData.getPlanets().contains(new Planet("", position))) {
					refuse(column, value);
					return;
				}
				// the coordinates follow the planet to its new position
				Coordinates coordinates = configData.getCoordinates().remove(planet.getPosition());
				if (coordinates != null) {
					configData.setCoordinates(position,
							new Coordinates(position, coordinates.getX(), coordinates.getY(), coordinates.getZ()));
				}
				// Set only after the coordinates have moved, because the old position is the key
				// used to remove them.
				planet.setPosition(position);
				break;
			case 2:
				// The cast relies on the Integer column class, whose editor hands over an Integer.
				planet.setSize((Integer) value);
				break;
			case 3:
				planet.setTemperature((Integer) value);
				break;
			case 4:
				planet.setOwn((Boolean) value);
				break;
			default:
				planet.setAstroSize((Integer) value);
			}
			// Redraws only the edited row; the event also reaches the points display registered in
			// the constructor.
			fireTableRowsUpdated(row, row);
		}
	}
}
