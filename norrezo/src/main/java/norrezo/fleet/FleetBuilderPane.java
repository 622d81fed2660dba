/*
 * Builds the fleet builder screen: a settings column with a planet choice, an asteroid flag,
 * weapons factory and msa level spinners, an engineer flag and a cost reduction choice, next to an
 * editable table backed by a FleetBuilderTableModel. Choosing a planet loads its stage levels into
 * the spinners, and each spinner change pushes the level into the model and re-applies the column
 * widths. The engineer flag and the cost reduction choice also go straight to the model. update()
 * must relabel, rebuild the planet list, reapply the selected planet and only then fix column
 * widths, because relabelling fires a structure change that rebuilds the table's columns.
 */
package norrezo.fleet;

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
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.CostReduction;
import norrezo.components.EnumWrapper;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Stage;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.BuildingTableCellRenderer;
import norrezo.table.FleetBuilderTableModel;
import norrezo.table.NumericSpinnerTableCellRenderer;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.TooltipTable;

public class FleetBuilderPane extends JPanel implements ModulePane {

    private static final long serialVersionUID = -8045686423181593884L;

    private MainFrame mainFrame = null;
    
    private ConfigData configData;
    
    /**
     * Settings controls; their listeners, wired in createCenterPanel, forward every change to the
     * model.
     */
    private JComboBox<Planet> myPlanets = new JComboBox<Planet>();
    private JCheckBox astro = new JCheckBox();
    private JCheckBox engineer = new JCheckBox();
    private JSpinner weaponsFactory = new JSpinner();
    private JSpinner msa = new JSpinner();
    private JComboBox<EnumWrapper<CostReduction>> costReduction = new JComboBox<EnumWrapper<CostReduction>>();

    private JPanel center;
    private JTable table;
    private FleetBuilderTableModel model;
    
    /**
     * Caption labels, texts filled from i18n keys in updateLabel on each update so they follow the
     * configured language.
     */
    private JLabel planetLabel = new JLabel();
    private JLabel astroLabel = new JLabel();
    private JLabel weaponsLabel = new JLabel();
    private JLabel msaLabel = new JLabel();
    private JLabel engineerLabel = new JLabel();

    /**
     * Create pane for fleet builder
     * @param parent -- main frame
     */
    public FleetBuilderPane(MainFrame parent) {
    	mainFrame = parent;
    	configData = mainFrame.getConfigData();

    	setLayout(new BorderLayout());
        setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        // createCenterPanel also creates the model and the table, so update() can only run after
        // this constructor has finished.
        center = createCenterPanel();
        add(center, BorderLayout.CENTER);
    }

	@Override
	public void update() {
		// Runs first because its structure change resets all column widths, which adjustColumns
		// restores last.
		updateLabel();
		// The planet list is rebuilt before updateTable so the reapplied selection is an item of
		// the new list.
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
        // Makes the table re-read the model's column count and names; with JTable's default
        // auto-created columns this discards earlier widths.
        model.fireTableStructureChanged();
    }

   
    /**
     * Create center panel with the planet settings and the fleet builder table
     * @return JPanel holding the settings and the scrollpane of the table
     */
    protected JPanel createCenterPanel() {
        JPanel center = new JPanel(new BorderLayout());

        // Both building levels are limited to 0..150 in steps of 1.
        weaponsFactory.setModel(new SpinnerNumberModel(0, 0, 150, 1));
        msa.setModel(new SpinnerNumberModel(0, 0, 150, 1));

        // Four-column grid: planet and asteroid captions and controls on rows 0 and 1, level
        // captions in column 0 with spinners across columns 1 to 3, the engineer row, then the
        // cost reduction across all four.
        JPanel west = new JPanel(new GridBagLayout());
        center.add(west, BorderLayout.WEST);
        west.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.NORTH;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;

        // The one constraints object is reused for every add; GridBagLayout keeps a copy per
        // component, so each field left unchanged carries over to the next add.
        constraints.insets = new Insets(2, 2, 2, 2);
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
        west.add(weaponsLabel, constraints);

        constraints.gridx = 1;
        constraints.gridwidth = 3;
        constraints.weightx = 1.0;
        west.add(weaponsFactory, constraints);

        constraints.gridx = 0;
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        west.add(msaLabel, constraints);

        constraints.gridx = 1;
        constraints.gridwidth = 3;
        constraints.weightx = 1.0;
        west.add(msa, constraints);

        constraints.gridx = 0;
        constraints.gridy = 4;
        constraints.gridwidth = 1;
        constraints.weightx = 0.0;
        west.add(engineerLabel, constraints);

        constraints.gridx = 2;
        constraints.gridwidth = 2;
        constraints.weightx = 0.0;
        west.add(engineer, constraints);

        constraints.gridx = 0;
        constraints.gridy = 5;
        constraints.gridwidth = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        west.add(costReduction, constraints);

        constraints.gridx = 0;
        constraints.gridy = 6;
        constraints.gridwidth = 4;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        // Empty filler that takes all remaining rows and extra height, keeping the controls packed
        // toward the top.
        west.add(new JLabel(), constraints);
        
        model = new FleetBuilderTableModel(mainFrame);

        // Renderers and editor are created once and shared by all cells; the renderer and the
        // editor each get their own spinner model, allowing 0 up to Long.MAX_VALUE in steps of 1.
        TableCellRenderer headerRenderer = new BlindTableCellRenderer();
        TableCellRenderer rowRenderer = new BuildingTableCellRenderer();
        NumericSpinnerTableCellRenderer columnrenderer = new NumericSpinnerTableCellRenderer(new SpinnerNumberModel(Long.valueOf(0), Long.valueOf(0), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1)));
        TableCellEditor editor = new SpinnerCellEditor(new SpinnerNumberModel(Long.valueOf(0), Long.valueOf(0), Long.valueOf(Long.MAX_VALUE), Long.valueOf(1)));
        // The model hears when an edit with this editor stops or is cancelled, so it can take over
        // the edited value.
        editor.addCellEditorListener(model);
        table = new TooltipTable(model) {
			private static final long serialVersionUID = 7149497989459592130L;

			@Override
            public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer rv;
				int modelColumn = convertColumnIndexToModel(column);
				if (modelColumn == 0) {
					rv = headerRenderer;
				} else if (row >= FleetBuilderTableModel.rows) {
					rv = rowRenderer;
				} else if (modelColumn == 1) {
					rv = columnrenderer;
				} else {
					rv = super.getCellRenderer(row, column);
				}
	
	            return rv;
            }
            @Override
            public TableCellEditor getCellEditor(int row, int column) {
            	TableCellEditor rv;
            	int modelColumn = convertColumnIndexToModel(column);
				if (modelColumn == 1) {
					rv = editor;
				} else {
					rv = super.getCellEditor(row, column);
				}
	
	            return rv;
            }
        };

		AlternateLineTableCellRenderer renderer = new AlternateLineTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.RIGHT);
		// Fallback renderer for every column class that has no more specific default,
		// right-aligned.
		table.setDefaultRenderer(Object.class, renderer);
		// Swing client property that ends the running edit when the table loses focus, so a typed
		// spinner value is not left in the editor.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

        // Without a horizontal scrollbar the columns must fit the viewport width; column 1, the
        // only one with no maximum width, takes up the slack.
        JScrollPane scrollPane = new JScrollPane(table, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        center.add(scrollPane, BorderLayout.CENTER);
        scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

        myPlanets.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent e) {
                actionPlanetChanged(e);
            }
        });

        // JSpinner fires only on a real value change, so the planet and asteroid handlers reach
        // the model through this listener whenever they set a different level.
        weaponsFactory.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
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

        // Reloads both levels from the selected planet's asteroid stages when checked, or its
        // physical-planet stages when unchecked; a missing stage gives level 0.
        astro.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isAstro = e.getStateChange() == ItemEvent.SELECTED;
				Planet planet = (Planet) myPlanets.getSelectedItem();
				int level;
				Stage stage;

				stage = planet.getStage(Building.weaponsFactory, isAstro);
				level = (stage != null) ? stage.getLevel() : 0;
				weaponsFactory.setValue(level);

				stage = planet.getStage(Building.msa, isAstro);
				level = (stage != null) ? stage.getLevel() : 0;
				msa.setValue(level);
            }
        });

		// Cost reduction can only be chosen while the engineer flag is set; unchecking resets it
		// to the first entry, which reaches the model through the cost reduction listener if the
		// selection changes.
		engineer.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
            	boolean isEngineer = e.getStateChange() == ItemEvent.SELECTED;
            	model.setEngineer(isEngineer);
            	costReduction.setEnabled(isEngineer);
            	if (!isEngineer) {
            		costReduction.setSelectedIndex(0);
            	}
            }
		});

        // One wrapper per CostReduction constant in declaration order; the first one added becomes
        // selected, before the listener below exists, so that initial selection does not reach the
        // model.
        for (CostReduction cr : CostReduction.values()) {
            costReduction.addItem(new EnumWrapper<CostReduction>(configData, cr));
        }
		costReduction.setEnabled(false);
		costReduction.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
            	// A selection change fires DESELECTED for the old item and SELECTED for the new
            	// one; only the new one is forwarded.
            	if (e.getStateChange() == ItemEvent.SELECTED) {
            		model.setCostReduction(((EnumWrapper<CostReduction>) costReduction.getSelectedItem()).getBase());
            	}
            }
		});
        

        return center;
    }

    /**
     * Shortcut to reapply the currently selected planet
     */
    private void updateTable() {
        // Synthesises a SELECTED event for the current item so the spinners are reloaded even if
        // the selection did not change.
        ItemEvent event = new ItemEvent(myPlanets, 0, myPlanets.getSelectedItem(), ItemEvent.SELECTED);
        actionPlanetChanged(event);
    }

    /**
     * Update the selectable planets for userinteraction.
     */
    private void updateMyPlanets() {
        // Kept so the user's choice survives the rebuild; clearing and refilling the combo fires
        // item events of its own, so the spinners may be reset along the way before updateTable
        // reapplies the final selection.
        Object selection = myPlanets.getSelectedItem();

        myPlanets.removeAllItems();
        // Placeholder entry at index 0, chosen when nothing was selected before.
        myPlanets.addItem(new Planet("-- -- --", new Position(0, 0, 0)));
        List<Planet> ownPlanets = new ArrayList<Planet>(configData.getMyPlanets());
        for (Planet planet : ownPlanets) {
            myPlanets.addItem(planet);

        }

        if (selection != null) {
            myPlanets.setSelectedItem(selection);
        } else {
            myPlanets.setSelectedIndex(0);
        }
        // Lets the drop-down show every planet without scrolling.
        myPlanets.setMaximumRowCount(myPlanets.getItemCount());
    }

    /**
     * Handles the current selected planet and set buildings levels correct
     * @param e the event
     */
    protected void actionPlanetChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
        	Planet planet = (Planet) e.getItem();
            // The asteroid box is reset before reading the levels, and the physical-planet stages
            // are used.
            astro.setSelected(false);
            int level;
            Stage stage;

            stage = planet.getStage(Building.weaponsFactory, false);
            level = (stage != null) ? stage.getLevel() : 0;
			weaponsFactory.setValue(level);

			stage = planet.getStage(Building.msa, false);
			level = (stage != null) ? stage.getLevel() : 0;
			msa.setValue(level);
        }
    }

    /**
     * Prevent some columns to get to wide or to small
     */
    private void adjustColumns() {
    	// Columns 0, 2 and the last two get fixed widths. Column 1 only gets a minimum, so it can
    	// grow.
    	int width;
    	// Indexes are view positions; with eight columns, for example, index 6 gets 45 pixels and
    	// index 7 gets 60.
    	TableColumnModel columnModel = table.getColumnModel();
    	TableColumn column;

    	width = 165;
		column = columnModel.getColumn(0);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

		width = 55;
		column = columnModel.getColumn(1);
		column.setPreferredWidth(width);
		column.setMinWidth(width);

		width = 88;
		column = columnModel.getColumn(2);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

		width = 45;
		column = columnModel.getColumn(columnModel.getColumnCount()-2);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

		width = 60;
		column = columnModel.getColumn(columnModel.getColumnCount()-1);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
    }
}
