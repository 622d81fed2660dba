/*
 * Swing panel in which the user picks one of their planets or a placeholder, an asteroid flag,
 * temperature, development centre and msa levels, a constructor flag, a building and a maximum
 * level, and sees the resulting statistics in a table. Each control's listener pushes its value
 * into a BuildingStatisticsTableModel, and most then re-fix the first column's width. update()
 * relabels through i18n texts, refills the planet combo and replays the planet, building and level
 * changes against the model. Guard flags and the last applied planet and building stop combo
 * refills and repeated selections from overwriting values the user has edited.
 */
package norrezo.statistic;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.ScrollPaneConstants;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.EnumWrapper;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Stage;
import norrezo.table.BuildingStatisticsTableModel;
import norrezo.table.MultiLineTableCellHeaderRenderer;
import norrezo.table.ResourceTableCellRenderer;
import norrezo.table.TooltipTable;

public class BuildingStatisticsPane extends JPanel implements ModulePane  {

	private static final long serialVersionUID = -7866132208680948821L;
	private MainFrame mainFrame = null;
	private ConfigData configData;

	// view components
	private JComboBox<Planet> myPlanets = new JComboBox<Planet>();
	private JCheckBox astro = new JCheckBox();;
	private JSpinner temperature = new JSpinner();
	private JSpinner develC = new JSpinner();
	private JSpinner msa = new JSpinner();;
	private JCheckBox constructor = new JCheckBox();;
	private JComboBox<EnumWrapper<Building>> buildings = new JComboBox<EnumWrapper<Building>>();
	private JSpinner level = new JSpinner();
	private JLabel canvas = new JLabel();
	private JPanel center;
	private JTable table;

	// statistics table model
	private BuildingStatisticsTableModel model;

	private JLabel planetLabel = new JLabel();
	private JLabel astroLabel = new JLabel();
	private JLabel devCLabel = new JLabel();
	private JLabel msaLabel = new JLabel();
	private JLabel constructorLabel = new JLabel();
	private JLabel tempLabel = new JLabel();
	private JLabel buildingLabel = new JLabel();
	private JLabel maxLevelLabel = new JLabel();

	/**
	 * Set while the planet combo is refilled, so the selection events from removeAllItems, addItem
	 * and setSelectedItem are ignored.
	 */
	private boolean inPlanetUpdate = false;
	/**
	 * Set while the building combo is being refilled, so the selection of its first item, made by
	 * addItem, is ignored.
	 */
	private boolean inBuildingUpdate = false;
	/**
	 * Last planet and building applied to the model; a selection event for an item equal to these
	 * is ignored, so the spinners keep any edited values.
	 */
	private Object selectedPlanet = null;
	private Object selectedBuilding = null;


	/**
	 * @param parent main frame providing the configuration
	 */
	public BuildingStatisticsPane(MainFrame parent) {
		this.mainFrame = parent;
		configData = mainFrame.getConfigData();

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		canvas.setPreferredSize(new Dimension(120, 120));
		canvas.setHorizontalAlignment(SwingConstants.CENTER);

		// The labels stay empty until update() fills them from the i18n texts.
		center = createCenterPanel();
		add(center, BorderLayout.CENTER);
	}

	/**
	 * Order matters: updateMyPlanets clears selectedPlanet, so the replay in updateTable applies
	 * the planet even when the same one is still selected.
	 */
	@Override
	public void update() {
		updateLabel();
		updateMyPlanets();
		updateTable();
	}

	private void updateLabel() {
		planetLabel.setText(configData.getI18nText("Planet"));
		astroLabel.setText(configData.getI18nText("Asteroid"));
		devCLabel.setText(configData.getI18nText("DevC.level"));
		msaLabel.setText(configData.getI18nText("Msa.level"));
		constructorLabel.setText(configData.getI18nText("BuildList.constructor"));
		tempLabel.setText(configData.getI18nText("Temperature"));
		buildingLabel.setText(configData.getI18nText("Building"));
		maxLevelLabel.setText(configData.getI18nText("max.Level"));
	}

	protected JPanel createCenterPanel() {
		JPanel center = new JPanel(new BorderLayout());

		// Level defaults to 35 within 1..150; temperature spans -500..500; development centre and
		// msa levels span 0..150.
		level.setModel(new SpinnerNumberModel(35, 1, 150, 1));
		temperature.setModel(new SpinnerNumberModel(0, -500, 500, 1));
		develC.setModel(new SpinnerNumberModel(0, 0, 150, 1));
		msa.setModel(new SpinnerNumberModel(0, 0, 150, 1));

		// Runs before any listener is attached, so filling the building combo applies nothing to
		// the model; selectedBuilding stays null and the first update() applies the selected
		// building.
		initBuildings(false);

		JPanel west = new JPanel(new GridBagLayout());
		center.add(west, BorderLayout.WEST);
		west.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(2,2,2,2);
		// Row 0 holds the planet and asteroid labels, row 1 the planet combo over three columns
		// plus the asteroid box, rows 2 to 7 a label with its field, and row 8 the icon, whose
		// weighty of 1 takes the spare height and keeps the rows above at the top.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		west.add(planetLabel, constraints);
		constraints.gridx = 3;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		west.add(astroLabel, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		west.add(myPlanets, constraints);
		constraints.gridx = 3;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		west.add(astro, constraints);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		west.add(tempLabel, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		west.add(temperature, constraints);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		west.add(devCLabel, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		west.add(develC, constraints);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		west.add(msaLabel, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		west.add(msa, constraints);
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 2;
		constraints.weightx = 0.0;
		west.add(constructorLabel, constraints);
		constraints.gridx = 3;
		constraints.gridwidth = 2;
		constraints.weightx = 0.0;
		west.add(constructor, constraints);
		constraints.gridx = 0;
		constraints.gridy = 6;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		west.add(buildingLabel, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		west.add(buildings, constraints);
		constraints.gridx = 0;
		constraints.gridy = 7;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		west.add(maxLevelLabel, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		west.add(level, constraints);
		constraints.gridx = 0;
		constraints.gridy = 8;
		constraints.gridwidth = 4;
		constraints.weightx = 1.0;
		constraints.weighty = 1.0;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		west.add(canvas, constraints);

		model = new BuildingStatisticsTableModel(mainFrame);
		table = new TooltipTable(model) ;
		JTableHeader header = table.getTableHeader();
		// Wraps the header's own renderer so header texts can span several lines; all cells use
		// the resource renderer.
		TableCellRenderer renderer = new MultiLineTableCellHeaderRenderer(header.getDefaultRenderer());
		header.setDefaultRenderer(renderer);
		table.setDefaultRenderer(Object.class, new ResourceTableCellRenderer());

		// With no horizontal scrollbar the columns are fitted to the visible width.
		JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		center.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		// add listener to spinners and combo boxes
		myPlanets.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				actionPlanetChanged(e);
			}
		});;

		buildings.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				actionBuildingChanged(e);
			}
		});

		level.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				actionLevelChanged(e);
			}
		});

		// Each spinner pushes its new value to the model and then pins the first column width
		// again, which a structure change in the model would otherwise reset.
		develC.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				JSpinner spinner = (JSpinner)e.getSource();
				int level = ((Number) spinner.getValue()).intValue();
				model.setDevCenterLevel(level);
				adjustColumns();
			}
		});

		msa.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JSpinner spinner = (JSpinner)e.getSource();
				int level = ((Number) spinner.getValue()).intValue();
				model.setMsaLevel(level);
				adjustColumns();
			}
		});

		temperature.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JSpinner spinner = (JSpinner)e.getSource();
				int temp = ((Number) spinner.getValue()).intValue();
				model.setTemperature(temp);
				adjustColumns();
			}
		});

		astro.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Toggling reloads temperature (0 for an asteroid) and the development centre and
				// msa levels from the matching stages, using 0 where a stage is missing; each
				// setValue that changes a spinner reaches the model through that spinner's
				// listener. The building list is then refilled for the chosen kind.
				boolean isAstro = e.getStateChange() == ItemEvent.SELECTED;
				Planet planet = (Planet) myPlanets.getSelectedItem();
				temperature.setValue(isAstro ? 0 : planet.getTemperature(configData.getVersion()));
				Stage stage = planet.getStage(Building.developmentCenter, isAstro);
				int level = stage != null ? stage.getLevel() : 0;
				develC.setValue(level);
				stage = planet.getStage(Building.msa, isAstro);
				level = stage != null ? stage.getLevel() : 0;
				msa.setValue(level);

				model.setAstro(isAstro);

				initBuildings(isAstro);
			}
		});

		constructor.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isConstructor = e.getStateChange() == ItemEvent.SELECTED;
				// Only the model is updated; the column width is not re-fixed here.
				model.setConstructor(isConstructor);
			}
		});

		return center;
	}

	private void updateTable() {
		// Replays the current selections as synthetic SELECTED events: the planet is applied
		// because selectedPlanet was cleared, the building only if it differs from
		// selectedBuilding, and the level always sets the model's row count.
		model.fireTableStructureChanged();
		ItemEvent event = new ItemEvent(myPlanets, ItemEvent.ITEM_STATE_CHANGED, myPlanets.getSelectedItem(), ItemEvent.SELECTED);
		actionPlanetChanged(event);
		event = new ItemEvent(buildings, ItemEvent.ITEM_STATE_CHANGED, buildings.getSelectedItem(), ItemEvent.SELECTED);
		actionBuildingChanged(event);
		ChangeEvent e = new ChangeEvent(level);
		actionLevelChanged(e);
	}

	private void updateMyPlanets() {
		Object selection = myPlanets.getSelectedItem();
		inPlanetUpdate = true;
		myPlanets.removeAllItems();
		// The placeholder at position 0,0,0 comes first, so index 0 is a valid selection even with
		// no own planets.
		myPlanets.addItem(new Planet("-- -- --", new Position(0,0,0)));
		List<Planet> ownPlanets = new ArrayList<Planet>(configData.getMyPlanets());
		for (Planet planet : ownPlanets) {
			myPlanets.addItem(planet);
		}
		// A previous selection no longer in the list is not matched, which leaves the placeholder,
		// selected by the first addItem, as the selection.
		if (selection != null) {
			myPlanets.setSelectedItem(selection);
		} else {
			myPlanets.setSelectedIndex(0);
		}
		// Shows every planet in the drop-down without a scrollbar.
		myPlanets.setMaximumRowCount(myPlanets.getItemCount());
		inPlanetUpdate = false;
		// Cleared after the refill so that the update() call that follows loads the planet values
		// again, which may have changed meanwhile.
		selectedPlanet = null;
	}

	protected void actionPlanetChanged(ItemEvent e) {
		// Deselect events and events raised during a refill are ignored.
		if (e.getStateChange() != ItemEvent.SELECTED || inPlanetUpdate) {
			return;
		}

		if (e.getItem().equals(selectedPlanet)) {
			return;
		}

		Planet planet = (Planet) e.getItem();
		// If the asteroid box was checked, unchecking it fires its listener, which reloads the
		// values and refills the building list for planets; the values set next overwrite them.
		astro.setSelected(false);
		// Each setValue that changes a spinner triggers that spinner's listener, so the model
		// receives temperature and levels before setPlanet.
		temperature.setValue(planet.getTemperature(configData.getVersion()));
		Stage stage = planet.getStage(Building.developmentCenter, false);
		int level = stage != null ? stage.getLevel() : 0;
		develC.setValue(level);
		stage = planet.getStage(Building.msa, false);
		level = stage != null ? stage.getLevel() : 0;
		msa.setValue(level);
		model.setPlanet(planet);
		selectedPlanet = planet;
	}

	protected void actionBuildingChanged(ItemEvent e) {
		if (e.getStateChange() != ItemEvent.SELECTED || inBuildingUpdate) {
			return;
		}

		if (e.getItem().equals(selectedBuilding)) {
			return;
		}

		// Items are EnumWrapper<Building>; the cast is unchecked.
		Building building = ((EnumWrapper<Building>) e.getItem()).getBase();
		selectedBuilding = e.getItem();
		// The building is set before the level spinner changes, so the row count that follows
		// applies to the new building.
		model.setBuilding(building);
		int l = ((Number)level.getValue()).intValue();
		// Each building gets its own default maximum level, replacing the spinner's value: for
		// example development centre 12, the four storages 21, research lab 25, and any building
		// not listed 40.
		switch (building) {
		case developmentCenter:
			l = 12;
			break;
		case weaponsFactory:
			l = 13;
			break;
		case particleCannon:
		case particleShield:
		case teleporter:
		case msa:
			l = 15;
			break;
		case ironStorage:
		case metalStorage:
		case kryptoniteStorage:
		case spiceStorage:
			l = 21;
			break;
		case researchLab:
			l = 25;
			break;
		case fleetBase:
		case scanner:
			l = 20;
			break;
		case superComputer:
			l = 10;
			break;
		default:
			l = 40;
			break;
		}
		// setValue notifies actionLevelChanged only when the value differs from the current one.
		level.setValue(l);
		// set icon
		canvas.setIcon(building.getIcon());
		canvas.repaint();

		adjustColumns();
	}

	/**
	 * Called by the level spinner's listener and by the replay in updateTable, which passes the
	 * level spinner as source; the spinner value becomes the model's row count.
	 */
	protected void actionLevelChanged(ChangeEvent e) {
		JSpinner spinner = (JSpinner)e.getSource();
		int level = ((Number) spinner.getValue()).intValue();
		model.setMaxRows(level);
		adjustColumns();
	}

	private void adjustColumns() {

		// Setting preferred, minimum and maximum to 35 pixels pins the first column to that width.
		int width = 35;
		// set width of first column
		TableColumn column = table.getColumnModel().getColumn(0);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
	}

	/**
	 * Refills the building combo with the asteroid or planet buildings, each wrapped in an
	 * EnumWrapper, and tries to restore the previous selection by equality, keeping its level when
	 * it is found.
	 */
	private void initBuildings(boolean isAstro) {
		Object selection = buildings.getSelectedItem();
		// Pre-set so the ItemEvent fired when the old selection is selected again is treated as
		// unchanged and keeps the current level.
		selectedBuilding = selection;
		inBuildingUpdate = true;
		buildings.removeAllItems();
		Building[] b = isAstro ? Building.astroBuildings() : Building.planetBuildings();
		for (Building building: b) {
			buildings.addItem(new EnumWrapper<Building>(configData, building));
		};
		// Cleared before the selection is restored, so the restore's event reaches
		// actionBuildingChanged, where the match with selectedBuilding stops it.
		inBuildingUpdate = false;
		if (selection != null) {
			buildings.setSelectedItem(selection);
			// A selection missing from the new list leaves the first item selected, which the
			// refill did not apply, so it is applied here with its defaults.
			if (!selection.equals(buildings.getSelectedItem())) {
				actionBuildingChanged(new ItemEvent(buildings, ItemEvent.ITEM_STATE_CHANGED, buildings.getSelectedItem(), ItemEvent.SELECTED));
			}
		} else {
			buildings.setSelectedIndex(0);
			// With no earlier selection, the first building is shown but not applied; clearing
			// selectedBuilding lets the next replayed event apply it.
			selectedBuilding = null;
		}
		// Shows every building without a scrollbar.
		buildings.setMaximumRowCount(b.length);
	}
}
