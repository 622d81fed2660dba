/*
 * Save flight calculator. The user picks an origin in a position field linked to a box of own
 * planets, a ship, and a total flight time in days, hours and minutes. actionCalculate checks
 * these, builds a FleetSpeed for the ship and asks Calculator for targets at half the total time;
 * the results fill the found table. Selected rows can be copied to the saved table, without
 * duplicates, and removed from it. update resets both tables and the origin when the active
 * account changes. The static helpers addInput, fillPlanets and link also lay out and wire
 * FlightTimePane.
 */
package norrezo.savecalc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

import norrezo.Account;
import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.EnumWrapper;
import norrezo.components.FleetSpeed;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.PositionField;
import norrezo.components.Ship;
import norrezo.components.TextFieldFocusListener;
import norrezo.components.Unit;
import norrezo.components.Version;
import norrezo.table.ResourceTableCellRenderer;
import norrezo.table.SaveTargetTableModel;
import norrezo.table.SortOrder;
import norrezo.table.TooltipTable;

/**
 * The save flight calculator, the start tab: finds targets whose round trip takes the given total
 * flight time, and keeps chosen flights in a second table.
 */
public class SaveCalc extends JPanel implements ModulePane {
	private static final long serialVersionUID = -3529404755126350147L;

	private ConfigData configData;
	/**
	 * The account the tables were filled for; update compares it with the active account.
	 */
	private Account current;

	private JPanel content = new JPanel(new BorderLayout());
	private JComboBox<Planet> planets = new JComboBox<>();
	private PositionField position = new PositionField();
	private JComboBox<EnumWrapper<Ship>> ships = new JComboBox<>();
	/**
	 * days, hours, minutes
	 */
	private JTextField[] time = { new JTextField(3), new JTextField(3), new JTextField(3) };
	private JLabel[] timeLabels = { new JLabel(), new JLabel(), new JLabel() };
	private JLabel coordsLabel = new JLabel();
	private JLabel speedLabel = new JLabel();
	private JLabel timeLabel = new JLabel();
	private JButton calculate = new JButton();
	private JButton addSelected = new JButton();
	private JButton deleteSelected = new JButton();
	private JButton deleteAll = new JButton();
	private TitledBorder foundBorder = BorderFactory.createTitledBorder("");
	private TitledBorder savedBorder = BorderFactory.createTitledBorder("");
	private SaveTargetTableModel found;
	private SaveTargetTableModel saved;
	private JTable foundTable;
	private JTable savedTable;

	public SaveCalc(MainFrame mainFrame) {
		configData = mainFrame.getConfigData();
		current = configData.getActiveAccount();
		setLayout(new BorderLayout());
		add(content, BorderLayout.CENTER);

		JPanel origin = new JPanel(new GridLayout(1, 2, 4, 0));
		origin.add(position);
		origin.add(planets);
		JPanel timePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		FocusListener select = new TextFieldFocusListener();
		// One listener instance serves all three time fields.
		for (int i = 0; i < time.length; i++) {
			time[i].addFocusListener(select);
			timePanel.add(time[i]);
			timePanel.add(timeLabels[i]);
		}
		// Label and input pairs in two columns; the empty label puts the button under the inputs.
		addInput(content, 2, GridBagConstraints.NONE, coordsLabel, origin, speedLabel, ships, timeLabel, timePanel,
				new JLabel(), calculate);
		link(position, planets);
		calculate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionCalculate();
			}
		});

		found = new SaveTargetTableModel(mainFrame, false);
		saved = new SaveTargetTableModel(mainFrame, false);
		foundTable = createTable(found);
		savedTable = createTable(saved);
		JPanel tables = new JPanel(new GridLayout(2, 1));
		tables.add(createTablePanel(foundTable, found, foundBorder, addSelected));
		tables.add(createTablePanel(savedTable, saved, savedBorder, deleteSelected, deleteAll));
		content.add(tables, BorderLayout.CENTER);

		addSelected.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Selected view rows are turned into model rows, the same index while the table
				// has no row sorter. contains skips a target already among the saved ones.
				for (int row : foundTable.getSelectedRows()) {
					SaveTarget target = found.getRow(foundTable.convertRowIndexToModel(row));
					if (!saved.getData().contains(target)) {
						saved.addRow(target);
					}
				}
			}
		});
		deleteSelected.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// All indices are converted before any removal, so every index still refers to the
				// same, unchanged model.
				int[] rows = savedTable.getSelectedRows();
				for (int i = 0; i < rows.length; i++) {
					rows[i] = savedTable.convertRowIndexToModel(rows[i]);
				}
				saved.removeRows(rows);
			}
		});
		deleteAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				saved.removeAll();
			}
		});
	}

	/**
	 * Lays the cells out row by row in the given number of columns at the top left of the content.
	 *
	 * @param fill - GridBagConstraints fill of every cell
	 */
	static void addInput(JPanel content, int columns, int fill, JComponent... cells) {
		JPanel input = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 2, 2, 2);
		c.anchor = GridBagConstraints.WEST;
		c.fill = fill;
		for (int i = 0; i < cells.length; i++) {
			// Cell i goes to column i % columns, row i / columns; with three columns, cell 7 lands
			// at x 1, y 2.
			c.gridx = i % columns;
			c.gridy = i / columns;
			input.add(cells[i], c);
		}
		JPanel north = new JPanel(new BorderLayout());
		// WEST of a NORTH panel keeps the grid at its preferred size in the top left corner
		// instead of stretched.
		north.add(input, BorderLayout.WEST);
		content.add(north, BorderLayout.NORTH);
	}

	private JTable createTable(final SaveTargetTableModel model) {
		final JTable table = new TooltipTable(model);
		// Marks flights whose positions are not known (v20).
		table.setDefaultRenderer(Object.class, new ResourceTableCellRenderer());
		// A click on a header sorts by that column; a second click on it reverses the order.
		table.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				int column = table.convertColumnIndexToModel(table.columnAtPoint(e.getPoint()));
				// A click on the current sort column flips the order; a click on any other column
				// sorts it ascending.
				if (column >= 0 && column == model.getSortColumn()) {
					model.setSortOrder(model.getSortOrder() == SortOrder.Ascending ? SortOrder.Descending : SortOrder.Ascending);
				} else {
					model.setSortColumn(column, SortOrder.Ascending);
				}
			}
		});
		return table;
	}

	private JPanel createTablePanel(JTable table, SaveTargetTableModel model, TitledBorder border, JButton... buttons) {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(border);
		JScrollPane scrollPane = new JScrollPane(table);
		// The model supplies its own row header table, which scrolls with the rows.
		scrollPane.setRowHeaderView(model.getRowHeaderTable());
		panel.add(scrollPane, BorderLayout.CENTER);
		// One button per grid row. Placed at NORTH of the east panel, the buttons keep their
		// height and stay at the top.
		JPanel buttonPanel = new JPanel(new GridLayout(buttons.length, 1, 0, 4));
		for (JButton button : buttons) {
			buttonPanel.add(button);
		}
		JPanel east = new JPanel(new BorderLayout());
		east.add(buttonPanel, BorderLayout.NORTH);
		panel.add(east, BorderLayout.EAST);
		return panel;
	}

	/**
	 * Lists the targets for the origin, the slowest ship and half the total flight time, as the
	 * Calculator works with one-way times. A wrong entry shows a message and computes nothing.
	 */
	protected void actionCalculate() {
		Version version = configData.getVersion();
		Position start = position.getPosition();
		if (!start.isRealPosition() || (version == Version.v20 && configData.getCoordinates().get(start) == null)) {
			message(coordsLabel);
			return;
		}
		long total;
		try {
			// A number that cannot be parsed counts as 0, so it gets the same message as a zero or
			// negative total.
			total = Calculator.parseTime(time[0].getText(), time[1].getText(), time[2].getText());
		} catch (NumberFormatException e) {
			total = 0;
		}
		if (total <= 0) {
			message(timeLabel);
			return;
		}
		EnumWrapper<Ship> item = ships.getItemAt(ships.getSelectedIndex());
		Ship ship = item.getBase();
		// v20 flights follow the acceleration model with the ship's second velocity.
		FleetSpeed speed = new FleetSpeed(version == Version.v20 ? ship.getVelocityV20() : ship.getVelocity(),
				ship.getPreparationTime(), ship.getAcceleration());
		Planet origin = configData.getPlanetOnPosition(start);
		Calculator calculator = new Calculator(configData);
		// The one-way time is half the total, rounded down by integer division: 7201 gives 3600.
		Collection<? extends SaveTarget> targets = version == Version.v20
				? calculator.getSaveTargetsV20(origin, speed, item.toString(), total / 2, current)
				: calculator.getSaveTargets(origin, speed, item.toString(), total / 2, current);
		// Copied into a new list before it is handed to the model.
		found.setData(new ArrayList<SaveTarget>(targets));
	}

	private void message(JLabel label) {
		JOptionPane.showMessageDialog(this, label.getText(), configData.getI18nText("Savecalc.calculateSaveflight"),
				JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Refreshes texts, planets and ships for the active account; the content is hidden without one.
	 */
	@Override
	public void update() {
		Account account = configData.getActiveAccount();
		// On an account switch, both tables are cleared and the origin reset to the placeholder's
		// position, so no flight of the previous account stays.
		if (current != account) {
			found.removeAll();
			saved.removeAll();
			position.setPosition(new Position(0, 0, 0));
			current = account;
		}
		content.setVisible(account != null);
		coordsLabel.setText(configData.getI18nText("Savecalc.coords"));
		speedLabel.setText(configData.getI18nText("Savecalc.speed"));
		timeLabel.setText(configData.getI18nText("Savecalc.flightTime"));
		timeLabels[0].setText(configData.getI18nText(Unit.Day.name()));
		timeLabels[1].setText(configData.getI18nText(Unit.Hour.name()));
		timeLabels[2].setText(configData.getI18nText(Unit.Minute.name()));
		calculate.setText(configData.getI18nText("Savecalc.calculateSaveflight"));
		addSelected.setText(configData.getI18nText("Savecalc.add"));
		deleteSelected.setText(configData.getI18nText("Savecalc.delete"));
		deleteAll.setText(configData.getI18nText("Savecalc.deleteAll"));
		foundBorder.setTitle(configData.getI18nText("Savecalc.currentFlights"));
		savedBorder.setTitle(configData.getI18nText("Savecalc.savedFlights"));
		fillPlanets(planets, configData.getMyPlanets(), configData.getI18nText("Savecalc.ownPlanets"));

		// Keeps the ship index across the rebuild: -1 becomes 0, and an index past a shorter list
		// becomes its last item. An empty list gives -1, which clears the selection.
		int selected = Math.max(ships.getSelectedIndex(), 0);
		ships.removeAllItems();
		for (Ship ship : Ship.movableShips(configData.getVersion())) {
			ships.addItem(new EnumWrapper<Ship>(configData, ship));
		}
		ships.setSelectedIndex(Math.min(selected, ships.getItemCount() - 1));
		// New column names for a changed language.
		found.fireTableStructureChanged();
		saved.fireTableStructureChanged();
		repaint();
	}

	/**
	 * Fills the box with a placeholder and the planets, keeping the selection if it is still there.
	 */
	static void fillPlanets(JComboBox<Planet> box, Collection<Planet> planets, String title) {
		// Restoring the old item may select a planet again and so, through link, write its
		// position into the field. An item no longer listed leaves the placeholder selected, the
		// first item added to the empty box.
		Object selection = box.getSelectedItem();
		box.removeAllItems();
		box.addItem(new Planet("-- " + title + " --", new Position(0, 0, 0)));
		for (Planet planet : planets) {
			box.addItem(planet);
		}
		if (selection != null) {
			box.setSelectedItem(selection);
		}
		// Shows every entry in the drop-down without scrolling.
		box.setMaximumRowCount(box.getItemCount());
	}

	/**
	 * A planet chosen in the box is shown in the field; a position typed in the field selects its
	 * planet in the box, or the placeholder.
	 */
	static void link(final PositionField field, final JComboBox<Planet> box) {
		box.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				Position p = ((Planet) e.getItem()).getPosition();
				// Only selections count. The placeholder's position is not real, so picking it
				// leaves the field unchanged.
				if (e.getStateChange() == ItemEvent.SELECTED && p.isRealPosition()) {
					field.setPosition(p);
				}
			}
		});
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Searches from the last item down to 1 with Planet.equals against a nameless
				// planet at the typed position. Without a match, i ends at 0, the placeholder.
				Planet p = new Planet("", field.getPosition());
				int i = box.getItemCount() - 1;
				while (i > 0 && !p.equals(box.getItemAt(i))) {
					i--;
				}
				box.setSelectedIndex(i);
			}
		});
	}
}
