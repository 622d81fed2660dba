/*
 * Shows a defense statistics table beside a panel of inputs: a planet chooser, an asteroid
 * checkbox, level spinners for the weapons factory and msa, and an engineer checkbox. Choosing a
 * planet or toggling the asteroid box copies that place's stored building levels into the
 * spinners. Each spinner change passes its level on to the table model and pins the column widths
 * again. Nothing is shown until update() has been called, which fills the labels and the planet
 * list, rebuilds the table columns, reloads the spinners and then pins the widths.
 */
package norrezo.statistic;

import java.awt.BorderLayout;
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
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Stage;
import norrezo.table.DefenseStatisticsTableModel;
import norrezo.table.MultiLineTableCellHeaderRenderer;
import norrezo.table.ResourceTableCellRenderer;
import norrezo.table.TooltipTable;

public class DefenseStatisticsPane extends JPanel implements ModulePane {
	private static final long serialVersionUID = -8045686423181593884L;

	private MainFrame mainFrame = null;
	private ConfigData configData = null;

	/**
	 * Holds a placeholder entry first, then the config data's own planets; its selection decides
	 * which levels the spinners load.
	 */
	private JComboBox myPlanets = new JComboBox();
	private JCheckBox astro = new JCheckBox();
	private JCheckBox engineer = new JCheckBox();
	private JSpinner weaponsFactory = new JSpinner();
	private JSpinner msa = new JSpinner();
	private JPanel center;
	private JTable table;
	/**
	 * Receives the levels from both spinners and the engineer flag; each update() asks it to
	 * rebuild its column structure.
	 */
	private DefenseStatisticsTableModel model;

	private JLabel planetLabel = new JLabel();
	private JLabel astroLabel = new JLabel();
	private JLabel weaponsLabel = new JLabel();
	private JLabel msaLabel = new JLabel();
	private JLabel engineerLabel = new JLabel();

	/**
	 * Builds the controls and wires the listeners only; the labels and the planet list stay empty
	 * until update() runs.
	 */
	public DefenseStatisticsPane(MainFrame parent) {
		super();
		mainFrame = parent;
		configData = mainFrame.getConfigData();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		center = createCenterPanel();
		add(center, BorderLayout.CENTER);
	}

	// Implementation of Interface ModulePane
	@Override
	public void update() {
		// Order matters: the planet list must be refilled before updateTable reads its selection,
		// and adjustColumns comes last because the structure change replaces the columns it sizes.
		updateLabel();
		updateMyPlanets();
		updateTable();
		adjustColumns();
	}

	private void updateLabel() {
		planetLabel.setText(configData.getI18nText("Planet"));
		astroLabel.setText(configData.getI18nText("Asteroid"));
		weaponsLabel.setText(configData.getI18nText("WeaponsFact.level", configData.getI18nText(Building.weaponsFactory.name())));
		msaLabel.setText(configData.getI18nText("Msa.level"));
		engineerLabel.setText(configData.getI18nText("fleet.engineer"));
	}

	@SuppressWarnings("serial")
	protected JPanel createCenterPanel() {
		JPanel center = new JPanel(new BorderLayout());
		// Both spinners start at 0 and accept 0 to 150 in steps of 1.
		weaponsFactory.setModel(new SpinnerNumberModel(0, 0, 150, 1));
		msa.setModel(new SpinnerNumberModel(0, 0, 150, 1));

		// Helper Panel Left
		JPanel west = new JPanel(new GridBagLayout());
		center.add(west, BorderLayout.WEST);
		west.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weightx = 1;
		constraints.weighty = 0;
		constraints.insets = new Insets(2, 2, 2, 2);

		// A four-column grid: each label sits above its wide control, and the asteroid box sits in
		// column 3 beside the planet chooser.
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.weightx = 1;
		west.add(planetLabel, constraints);
		constraints.gridx = 3;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		west.add(astroLabel, constraints);
		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1;
		west.add(myPlanets, constraints);
		constraints.gridx = 3;
		constraints.gridy = 1;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		west.add(astro, constraints);
		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		west.add(weaponsLabel, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1;
		west.add(weaponsFactory, constraints);
		constraints.gridx = 0;
		constraints.gridy = 3;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		west.add(msaLabel, constraints);
		constraints.gridx = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1;
		west.add(msa, constraints);
		constraints.gridx = 0;
		constraints.gridy = 4;
		constraints.gridwidth = 1;
		constraints.weightx = 0;
		west.add(engineerLabel, constraints);
		constraints.gridx = 2;
		constraints.gridwidth = 2;
		constraints.weightx = 0;
		west.add(engineer, constraints);
		constraints.gridx = 0;
		constraints.gridy = 5;
		constraints.gridwidth = 4;
		constraints.weightx = 1;
		constraints.weighty = 1;
		constraints.gridheight = GridBagConstraints.REMAINDER;
		// This empty filler on the last row takes all spare height (weighty 1), so the controls
		// stay packed at the top.
		west.add(new JLabel(), constraints);

		model = new DefenseStatisticsTableModel(mainFrame);
		table = new TooltipTable(model);
		JTableHeader header = table.getTableHeader();
		TableCellRenderer renderer = new MultiLineTableCellHeaderRenderer(header.getDefaultRenderer());
		header.setDefaultRenderer(renderer);
		table.setDefaultRenderer(Object.class, new ResourceTableCellRenderer());
		// Horizontal scrolling is off, so the columns are squeezed to the visible width instead of
		// running past it.
		JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		center.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		myPlanets.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// A selection change sends both a DESELECTED and a SELECTED event here;
				// actionPlanetChanged acts only on the SELECTED one.
				actionPlanetChanged(e);
			}
		});
		weaponsFactory.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Setting the spinner from code also lands here, so planet and asteroid changes
				// reach the model through this listener; SpinnerNumberModel fires only on a real
				// change, so going from level 12 to 12 sends nothing.
				JSpinner spinner = (JSpinner) e.getSource();
				int level = ((Number) spinner.getValue()).intValue();
				model.setWeaponsfactoryLevel(level);
				adjustColumns();
			}
		});
		msa.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				JSpinner spinner = (JSpinner) e.getSource();
				int level = ((Number) spinner.getValue()).intValue();
				model.setMsaLevel(level);
				adjustColumns();
			}
		});
		astro.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// Checked loads the asteroid stages (isAstro true), unchecked the planet's own; a
				// building with no stage gives level 0.
				boolean isAstro = e.getStateChange() == ItemEvent.SELECTED;
				Planet planet = (Planet) myPlanets.getSelectedItem();
				Stage stage = planet.getStage(Building.weaponsFactory, isAstro);
				int level = stage != null ? stage.getLevel() : 0;
				weaponsFactory.setValue(level);
				stage = planet.getStage(Building.msa, isAstro);
				level = stage != null ? stage.getLevel() : 0;
				msa.setValue(level);
			}
		});
		engineer.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isEngineer = e.getStateChange() == ItemEvent.SELECTED;
				// The new flag goes to the model only; the column widths are left as they are.
				model.setEngineer(isEngineer);
			}
		});
		return center;
	}

	private void updateTable() {
		// JTable rebuilds its columns from the model on a structure change by default, which drops
		// the pinned widths until adjustColumns runs.
		model.fireTableStructureChanged();
		// Sends a made-up SELECTED event for the current item, so the spinners reload from the
		// planet even when the refill left the selection unchanged.
		ItemEvent event = new ItemEvent(myPlanets, 0, myPlanets.getSelectedItem(), ItemEvent.SELECTED);
		actionPlanetChanged(event);
	}

	private void updateMyPlanets() {
		// backup selection for restoring later
		Object selection = myPlanets.getSelectedItem();

		// Clearing and then re-adding fires selection events: the first item added to the empty
		// box, the placeholder, becomes selected.
		myPlanets.removeAllItems();
		myPlanets.addItem(new Planet("-- -- --", new Position(0, 0, 0)));
		List<Planet> ownPlanets = new ArrayList<Planet>(configData.getMyPlanets());
		for (Planet planet : ownPlanets) {
			myPlanets.addItem(planet);
		}

		// restore
		if (selection != null) {
			// JComboBox selects only an item equal to one in its list; if the earlier planet is
			// gone, the placeholder stays selected.
			myPlanets.setSelectedItem(selection);
		} else {
			myPlanets.setSelectedIndex(0);
		}

		// The popup shows every entry without scrolling; for example, 6 planets give 7 rows.
		myPlanets.setMaximumRowCount(myPlanets.getItemCount());
	}

	protected void actionPlanetChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Planet planet = (Planet) e.getItem();
			// Unchecking the asteroid box first runs its listener if it was checked, which loads
			// the non-asteroid levels; the lines below then set those same levels again.
			astro.setSelected(false);
			Stage stage = planet.getStage(Building.weaponsFactory, false);
			int level = stage != null ? stage.getLevel() : 0;
			weaponsFactory.setValue(level);
			stage = planet.getStage(Building.msa, false);
			level = stage != null ? stage.getLevel() : 0;
			msa.setValue(level);
		}
	}

	private void adjustColumns() {
		// Equal preferred, minimum and maximum widths pin a column: the first at 160 pixels and
		// the last at 80, while the others share the rest.
		int width = 160;
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
		width = 80;
		// The last index comes from the current column count; for example, 6 columns give index 5.
		column = columnModel.getColumn(columnModel.getColumnCount() - 1);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
	}

}
