/*
 * Shows two stacked ship statistics tables beside a panel of inputs: a planet chooser, an asteroid
 * checkbox, level spinners for the weapons factory and msa, and an engineer checkbox. Choosing a
 * planet or toggling the asteroid box loads that place's building levels into the spinners. The
 * spinner and engineer listeners pass their values only to the first table's model, while the
 * second model is only rebuilt. update() fills the labels and the planet list, rebuilds both
 * tables' columns, hides two columns of the second table unless the version is v20, reloads the
 * spinners and pins the first column of each table.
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
import javax.swing.BoxLayout;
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
import norrezo.components.Version;
import norrezo.table.MultiLineTableCellHeaderRenderer;
import norrezo.table.ResourceTableCellRenderer;
import norrezo.table.ShipStatisticsTableModel;
import norrezo.table.ShipStatisticsTableModel2;
import norrezo.table.TooltipTable;

public class ShipStatisticsPane extends JPanel implements ModulePane {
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
	private JTable table2;
	/**
	 * Receives the spinner levels and the engineer flag; model2 gets none of these values in this
	 * class.
	 */
	private ShipStatisticsTableModel model;
	private ShipStatisticsTableModel2 model2;

	private JLabel planetLabel = new JLabel();
	private JLabel astroLabel = new JLabel();
	private JLabel weaponsLabel = new JLabel();
	private JLabel msaLabel = new JLabel();
	private JLabel engineerLabel = new JLabel();

	/**
	 * Builds the controls and wires the listeners only; the labels and the planet list stay empty
	 * until update() runs.
	 */
	public ShipStatisticsPane(MainFrame parent) {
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
		// Order matters: the planet list is refilled before updateTable reads its selection, and
		// adjustColumns comes last because the structure changes replace the columns it sizes.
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

		JPanel tablePanel = new JPanel();
		// A vertical BoxLayout stacks the two scroll panes, the first table above the second.
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));
		center.add(tablePanel, BorderLayout.CENTER);

		model = new ShipStatisticsTableModel(mainFrame);
		// table with renderer (tooltip and highlighting)
		table = new TooltipTable(model) {
			private static final long serialVersionUID = -1843006337877960444L;

			@Override
			public Dimension getPreferredScrollableViewportSize() {
				// Asking for the table's full preferred size, not JTable's fixed default viewport
				// size, makes each scroll pane in the stack as tall as its rows need.
				return super.getPreferredSize();
			}
		};
		JTableHeader header = table.getTableHeader();
		TableCellRenderer renderer = new MultiLineTableCellHeaderRenderer(header.getDefaultRenderer());
		header.setDefaultRenderer(renderer);
		table.setDefaultRenderer(Object.class, new ResourceTableCellRenderer());
		JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		tablePanel.add(scrollPane);

		model2 = new ShipStatisticsTableModel2(mainFrame);
		// Same setup as the first table; only the model differs.
		table2 = new TooltipTable(model2) {
			private static final long serialVersionUID = -9091259936496789055L;

			@Override
			public Dimension getPreferredScrollableViewportSize() {
				return super.getPreferredSize();
			}
		};
		header = table2.getTableHeader();
		renderer = new MultiLineTableCellHeaderRenderer(header.getDefaultRenderer());
		header.setDefaultRenderer(renderer);
		table2.setDefaultRenderer(Object.class, new ResourceTableCellRenderer());
		scrollPane = new JScrollPane(table2, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		tablePanel.add(scrollPane);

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
				// reach the model this way; SpinnerNumberModel fires only on a real change, so
				// going from 12 to 12 sends nothing.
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
				// The flag goes to the first model only, with no width change.
				model.setEngineer(isEngineer);
			}
		});
		return center;
	}

	private void updateTable() {
		// JTable rebuilds its columns from the model on a structure change by default, so the
		// removal below starts again from the full set on every update.
		model.fireTableStructureChanged();
		model2.fireTableStructureChanged();
		TableColumnModel columnModel2;
		TableColumn column2;
		Version version = configData.getVersion();
		// columns 2 and 3 of the second table are only shown for v20
		if (version != Version.v20) {
			columnModel2 = table2.getColumnModel();
			// Column 3 goes first because removing 2 first would shift the old column 3 down to
			// index 2, so the second removal would then take the old column 4.
			column2 = columnModel2.getColumn(3);
			columnModel2.removeColumn(column2);
			column2 = columnModel2.getColumn(2);
			columnModel2.removeColumn(column2);
		}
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
		// Equal preferred, minimum and maximum widths pin the first column of both tables at 135
		// pixels, so their remaining columns share what is left of the same width.
		int width = 135;
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column = columnModel.getColumn(0);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

		columnModel = table2.getColumnModel();
		column = columnModel.getColumn(0);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

	}

}
