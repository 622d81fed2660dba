/*
 * Builds a Swing panel where the user picks a start and a target position, either by typing into
 * position fields or by choosing a planet from combo boxes, and appends each origin/target planet
 * pair to a result table when calculate is pressed. Choosing a planet copies its position into the
 * matching field, and leaving a field selects the matching planet in the combo box. The calculate,
 * delete-selected and delete-all actions all work on one shared table model, and a selection
 * listener enables delete-selected only while rows are selected. update() refills both combo
 * boxes, sets the control texts from config, and clears the table and fields when the active
 * account has changed. The constructor never calls updateLabel, so labels and buttons show no text
 * until update() runs.
 */
package norrezo.resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import norrezo.Account;
import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Coordinates;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.PositionField;
import norrezo.components.Version;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.TeleporterTableModel;
import norrezo.table.TooltipTable;

/******************************************************************************
 * This is the body of the teleporter display.
 ******************************************************************************/

public class TeleporterPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = -4655043025777882546L;

	/**
	 * starting coordinates box
	 */
	protected JComboBox startPlanets = new JComboBox();

	/**
	 * target coordinates box
	 */
	protected JComboBox targetPlanets = new JComboBox();

	/**
	 * starting position field
	 */
	protected PositionField launchPosition = new PositionField();

	/**
	 * target position field
	 */
	protected PositionField targetPosition = new PositionField();

	/**
	 * Blank label text placed in grid column 2 to keep the start group apart from the target
	 * group.
	 */
	private static final String spacer = "   ";

	/**
	 * updatePlanets reads the planet list through this frame rather than through the configData
	 * field.
	 */
	private MainFrame mainFrame;

	/**
	 * reference to the config data
	 */
	private ConfigData configData;

	/**
	 * the calculate Button
	 */
	private JButton calculateButton = new JButton();

	/**
	 * starting coordinates label
	 */
	private JLabel labelCoordsStart = new JLabel();

	/**
	 * target coordinates label
	 */
	private JLabel labelCoordsTarget = new JLabel();

	/**
	 * btn for deleting selected items
	 */
	private JButton deleteSelected = new JButton();

	/**
	 * btn for deleting all items
	 */
	private JButton deleteAll = new JButton();

	/**
	 * a reference to the current active account
	 */
	private Account current;

	/**
	 * table for the results
	 */
	private JTable resultTable;

	/**
	 * model for the resultTable
	 */
	private TeleporterTableModel resultModel;

	/**
	 * Creates the teleporter pane of the client window.
	 * 
	 * @param parent
	 *            the MainFrame
	 */
	public TeleporterPane(MainFrame parent) {
		mainFrame = parent;
		// The active account is captured here so that updateTable can later detect an account
		// switch by comparing references.
		configData = mainFrame.getConfigData();
		// get current active account
		current = configData.getActiveAccount();
		setLayout(new BorderLayout());

		// center panel
		JPanel centerPanel = createCenterPanel();
		// The combo boxes are filled inside createCenterPanel, but the label texts are only set
		// when update() runs.
		add(centerPanel, BorderLayout.CENTER);

	}

	/**
	 * Creates the center panel.
	 * 
	 * @return the center panel
	 */
	protected JPanel createCenterPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		// This empty border goes on the table's scroll pane further down, not on this panel, which
		// gets the etched border.
		Border border = BorderFactory.createEmptyBorder(0, 6, 0, 6);
		panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

		// Both boxes are filled before their item listener is attached, so the initial selection
		// made by updatePlanets never reaches actionComboBoxChanged.
		updatePlanets(startPlanets);
		updatePlanets(targetPlanets);

		// add listener on combobox
		ItemListener l = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				// One listener serves both boxes, and actionComboBoxChanged tells them apart by
				// the event source.
				actionComboBoxChanged(e);
			} // end of itemStateChanged
		};

		// combo listener
		startPlanets.addItemListener(l);
		targetPlanets.addItemListener(l);

		JPanel northPanel = new JPanel(new BorderLayout());
		// A single constraints object is reused for every cell; GridBagLayout copies the
		// constraints on each add, so later changes only affect the components added afterwards.
		GridBagConstraints gridConstraints = new GridBagConstraints();
		gridConstraints.gridx = 0;
		gridConstraints.gridy = 0;
		gridConstraints.gridheight = 1;
		// Each label spans two columns: the start label covers columns 0–1 (field and combo), and
		// the target label at column 3 covers columns 3–4.
		gridConstraints.gridwidth = 2;
		gridConstraints.fill = GridBagConstraints.NONE;
		gridConstraints.anchor = GridBagConstraints.WEST;
		gridConstraints.weightx = 0;
		gridConstraints.weighty = 0;
		gridConstraints.insets = new Insets(2, 2, 2, 2);

		JPanel businessPanel = new JPanel(new GridBagLayout());
		businessPanel.add(labelCoordsStart, gridConstraints);
		gridConstraints.gridx = 3;
		businessPanel.add(labelCoordsTarget, gridConstraints);

		// Row 1 holds the field, combo, spacer, field and combo in columns 0–4, and each one
		// stretches horizontally.
		gridConstraints.gridwidth = 1;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.weightx = 1;

		gridConstraints.gridx = 0;
		gridConstraints.gridy = 1;
		businessPanel.add(launchPosition, gridConstraints);
		gridConstraints.gridx = 1;
		businessPanel.add(startPlanets, gridConstraints);

		gridConstraints.gridx = 2;
		businessPanel.add(new JLabel(spacer), gridConstraints);

		gridConstraints.gridx = 3;
		businessPanel.add(targetPosition, gridConstraints);
		gridConstraints.gridx = 4;
		businessPanel.add(targetPlanets, gridConstraints);

		FocusListener f = new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// The field is identified through the parent of the event source, so a branch only
				// matches when the source sits directly inside a PositionField.
				JComponent src = (JComponent) e.getSource();
				Object o = src.getParent();
				// The launch branch runs only for a real position, while the target branch runs
				// for any entered position.
				if (o.equals(launchPosition) && launchPosition.getPosition().isRealPosition()) {
					// This planet is only a lookup key, so the match depends on how Planet.equals
					// compares it with the box items; when nothing matches, boxContains returns 0
					// and the placeholder entry is selected.
					Planet p = new Planet("", launchPosition.getPosition());
					int pos = boxContains(p, startPlanets);
					// If this changes the selection, the item listener copies the chosen planet's
					// position back into the field.
					startPlanets.setSelectedIndex(pos);
				} else if (o.equals(targetPosition)) {
					Planet p = new Planet("", targetPosition.getPosition());
					int pos = boxContains(p, targetPlanets);
					targetPlanets.setSelectedIndex(pos);
				}
			}
		};
		launchPosition.addFocusListener(f);
		targetPosition.addFocusListener(f);

		gridConstraints.anchor = GridBagConstraints.WEST;
		gridConstraints.fill = GridBagConstraints.BOTH;
		gridConstraints.gridx = 1;
		gridConstraints.gridy = 2;
		gridConstraints.gridwidth = 3;
		// Row 2 holds the calculate button across columns 1–3, with extra space above it.
		gridConstraints.insets.top = 6;
		// calcbutton
		calculateButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionCalculate();
			} // end of actionPerformed
		});
		businessPanel.add(calculateButton, gridConstraints);

		northPanel.add(businessPanel, BorderLayout.WEST);
		panel.add(northPanel, BorderLayout.NORTH);
		
		JPanel removePanel = new JPanel(new GridLayout(2,1,10,4));
		// The vertical padding equals a button's preferred height, which keeps the two stacked
		// delete buttons away from the panel's edges.
		int bHeight = deleteAll.getPreferredSize().height;
		removePanel.setBorder(BorderFactory.createEmptyBorder(bHeight, 4, bHeight, 4));
		
		// The button starts disabled; the table's selection listener below enables it once rows
		// are selected.
		deleteSelected.setEnabled(false);
		removePanel.add(deleteSelected);
		removePanel.add(deleteAll);
		northPanel.add(removePanel, BorderLayout.EAST);
		
		deleteSelected.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                actionDelete();
            }
        });
		deleteAll.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e) {
                // Delete-all clears the model directly and does not depend on any selection.
                resultModel.removeAll();
            }
		});
		
		JPanel southPanel = new JPanel(new BorderLayout());
		resultModel = new TeleporterTableModel(configData);
		resultTable = new TooltipTable(resultModel){
            private static final long serialVersionUID = 4353244704522148723L;

            // Sizing the viewport to the table's full preferred size makes the scroll pane ask for
            // room for every row instead of a fixed default height.
            public Dimension getPreferredScrollableViewportSize() {
                return getPreferredSize();
            }
		};
		// Stop editing when focus is lost.
        resultTable.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
        
        DefaultTableCellRenderer defaultCellRenderer = new AlternateLineTableCellRenderer();
        DefaultTableCellRenderer planetCellRenderer = new AlternateLineTableCellRenderer();
        defaultCellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.RIGHT);
        planetCellRenderer.setHorizontalAlignment(DefaultTableCellRenderer.LEFT);
        resultTable.setDefaultRenderer(Object.class, defaultCellRenderer);
        // Columns whose class is Planet get a left-aligned renderer, and every other column gets a
        // right-aligned one.
        resultTable.setDefaultRenderer(Planet.class, planetCellRenderer);
		JScrollPane scrollPane = new JScrollPane(resultTable, ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		scrollPane.setBorder(border);
		southPanel.add(scrollPane, BorderLayout.CENTER);
		
		panel.add(southPanel, BorderLayout.CENTER);
		resultTable.getSelectionModel().addListSelectionListener(new ListSelectionListener(){
            @Override
            public void valueChanged(ListSelectionEvent e) {
                // Intermediate events during a drag-selection are skipped, and the button state is
                // set once the selection settles.
                if (!e.getValueIsAdjusting()) {
                    int[] rows = resultTable.getSelectedRows();
                    deleteSelected.setEnabled(rows.length > 0);
                }
            }
		});
		// The Delete key works only while the table has focus, and it goes through the same
		// enabled check as the button, so it does nothing when no row is selected.
		resultTable.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
		resultTable.getActionMap().put("delete", new AbstractAction(){
            private static final long serialVersionUID = 5999113634471333070L;
            public void actionPerformed(ActionEvent e) {
                // Pressing the delete key in the result table deletes the
                // selected entries if deletion is possible.
                if (deleteSelected.isEnabled()){
                    actionDelete();
                }
            }
		});

		return panel;
	}

	/**
	 * Action taken when the calculate button is pushed.
	 */
	protected void actionCalculate() {
		Position startPos = launchPosition.getPosition();
		Position targetPos = targetPosition.getPosition();
		// If either position is not real, no row is added, but the table is still refreshed at the
		// end.
		if (startPos.isRealPosition() && targetPos.isRealPosition()) {
		    // For Version.v20, the active account must be synced and both positions must have
		    // entries in the config coordinate map; otherwise the method refreshes the table and
		    // returns without adding a row.
		    if (configData.getVersion() == Version.v20) {
		        if (!current.isSync()) {
		            resultModel.fireTableDataChanged();
		            return;
		        } else {
		            Map<Position, Coordinates> map = configData.getCoordinates();
		            if (map.get(startPos) == null || map.get(targetPos) == null) {
		                resultModel.fireTableDataChanged();
		                return;
		            }
		        }
		    }
		    Planet origin = configData.getPlanetOnPosition(startPos);
		    Planet target = configData.getPlanetOnPosition(targetPos);
		    // The planets found at the two positions are paired as origin and target and appended
		    // to the model.
		    Map.Entry<Planet, Planet> data = new AbstractMap.SimpleEntry<Planet, Planet>(origin, target);
		    resultModel.addData(data);
		}
		resultModel.fireTableDataChanged();
	}

	/**
	 * Action taken when a predefined coordinate is chosen.
	 * 
	 * @param e
	 *            event
	 */
	protected void actionComboBoxChanged(ItemEvent e) {
		// Deselection events are ignored, so each change is handled once, for the newly selected
		// item.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Object source = e.getSource();
			if (source == startPlanets) {
				Planet planet = (Planet) e.getItem();
				Position position = planet.getPosition();
				// Choosing an entry whose position is not real leaves the typed field unchanged.
				if (position.isRealPosition()) {
					launchPosition.setPosition(position);
				}
			} else if (source == targetPlanets) {
				Planet planet = (Planet) e.getItem();
				Position position = planet.getPosition();
				if (position.isRealPosition()) {
					targetPosition.setPosition(position);
				}
			}
		}
	}

	/**
	 * Looks up the given obj in the combobox.
	 * 
	 * @param o
	 *            Obj to look for
	 * @param box
	 *            JComboBox
	 * @return index of the first matching item, or 0 if obj is not in box
	 */
	protected int boxContains(Object o, JComboBox box) {
		// A result of 0 means either that the first item matched or that nothing matched; callers
		// rely on index 0 holding the placeholder.
		int rv = 0;
		int itemCount = box.getItemCount();
		for (int i = 0; i < itemCount; i++) {
			// equals is called on the argument, so o must not be null, while box items may be
			// null.
			if (o.equals(box.getItemAt(i))) {
				rv = i;
				break;
			}
		}
		return rv;
	}

	protected void actionDelete() {
        // Calculate model indices for the selected entries, using the data
        // connections to the result table that are currently active. Delete
        // these entries.
	    int[] rows = resultTable.getSelectedRows();
	    // With no selected rows, nothing is removed.
	    if (rows.length > 0) {
	        int[] modelRows = new int[rows.length];
	        for (int i=0; i<rows.length; i++){
	            modelRows[i] = resultTable.convertRowIndexToModel(rows[i]);
	        }
	        resultModel.removeData(modelRows);
	    }
	}

    /**
     * Re-populates all combo boxes and the result table. Restores the original
     * selections, if they still exist. The table is emptied when the current
     * account changed.
     */
	@Override
	public void update() {
		updatePlanets(startPlanets);
		updatePlanets(targetPlanets);
		updateLabel();
		// The table is updated last; it compares the active account with the one stored in
		// current.
		updateTable();
	}

    /**
     * Repopulates the result table with data.
     */
	private void updateTable() {
        Account account = configData.getActiveAccount();
        // The check compares references, so switching accounts clears the results and resets both
        // fields to (0,0,0).
        if (current != account) {
            resultModel.removeAll();
            launchPosition.setPosition(new Position(0,0,0));
            targetPosition.setPosition(new Position(0,0,0));
            current = account;
        }
        // A structure change is fired on every update, not only on an account switch, so the table
        // re-reads its columns from the model each time.
        resultModel.fireTableStructureChanged();
    }

    /**
     * Re-populates the given box with the planets from the config data.
     * Restores the original selection, if that selection still exists in the
     * new list.
     */
	private void updatePlanets(JComboBox planets) {
	    // The old selection is saved first because removeAllItems clears it.
	    Object selection = planets.getSelectedItem();
		int size = 0;
		List<Planet> allPlanets = new ArrayList<Planet>(mainFrame.getConfigData()
				.getPlanets());
		
		planets.removeAllItems();
		// Index 0 always holds a placeholder at position (0,0,0), labelled with a config text.
		planets.addItem(new Planet("-- " + configData.getI18nText("MainFrame.planets") + "  --",
				new Position(0, 0, 0)));
		size++;
		for (Planet planet : allPlanets) {
			planets.addItem(planet);
			size++;
		}
		if (selection != null) {
		    // The old selection is restored only if an equal item exists in the new list;
		    // otherwise the selection stays on the placeholder, which the default model selects
		    // when it is the first item added.
		    planets.setSelectedItem(selection);
		} else {
		    planets.setSelectedIndex(0);
		}
		// The row count equals the placeholder plus every planet, so the popup shows all entries
		// without scrolling.
		planets.setMaximumRowCount(size);
	}

	/**
	 * Updates the label's text to the currently chosen language.
	 */
	private void updateLabel() {
		labelCoordsStart.setText(configData.getI18nText("Flighttime.start"));
		labelCoordsTarget.setText(configData.getI18nText("Flighttime.target"));
		calculateButton.setText(configData.getI18nText("Flighttime.calculate"));
		deleteSelected.setText(configData.getI18nText("delete"));
		deleteAll.setText(configData.getI18nText("deleteAll"));
	}
}
