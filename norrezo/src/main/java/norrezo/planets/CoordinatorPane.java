/*
 * Edits two tick counters of the active account and the x/y/z coordinates stored per planet
 * position, with spinners above a two-column table. One listener serves both spinners. That path
 * and a table edit both end in actionChanged, which has ConfigData adjust the coordinates,
 * refreshes the main frame's indicator, reloads the spinners and redraws the table. A check box
 * chooses whether the rows come from all planets or only the account's own. update() must run
 * after a change of language or account.
 */
package norrezo.planets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import norrezo.Account;
import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Coordinates;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.TooltipTable;

/**
 * v20 coordinator: the spins of the account and of the galaxy and the coordinates of the planets'
 * positions. Every change is written into ConfigData, which turns the coordinates to the galaxy's
 * spin, and the sync indicator is refreshed.
 */
public class CoordinatorPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = 3894457082356271154L;

	private MainFrame mainFrame;

	private ConfigData configData;

	private JPanel center = new JPanel(new BorderLayout());

	private JLabel ticksLabel = new JLabel();

	private JLabel galaxyTicksLabel = new JLabel();

	private JLabel filterLabel = new JLabel();

	/**
	 * The model admits 0 up to Integer.MAX_VALUE, and the listener's cast to Integer relies on it
	 * being an integer model.
	 */
	private JSpinner ticks = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));

	private JSpinner galaxyTicks = new JSpinner(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));

	private JCheckBox myPlanets = new JCheckBox();

	private CoordinatesTableModel model = new CoordinatesTableModel();

	public CoordinatorPane(MainFrame parent) {
		mainFrame = parent;
		configData = mainFrame.getConfigData();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		JPanel north = new JPanel(new FlowLayout(FlowLayout.CENTER));
		north.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		north.add(galaxyTicksLabel);
		north.add(galaxyTicks);
		north.add(ticksLabel);
		north.add(ticks);
		north.add(filterLabel);
		north.add(myPlanets);
		center.add(north, BorderLayout.NORTH);

		JTable table = new TooltipTable(model);
		table.setDefaultRenderer(Object.class, new AlternateLineTableCellRenderer());
		// Ends a cell edit when the table loses focus, so typed coordinates are stored even if the
		// user clicks elsewhere instead of pressing Enter.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		center.add(new JScrollPane(table), BorderLayout.CENTER);
		add(center, BorderLayout.CENTER);

		ChangeListener ticksListener = new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				Account account = configData.getActiveAccount();
				// The event source tells which account field to compare with and write.
				boolean isTicks = e.getSource() == ticks;
				int value = (Integer) ((JSpinner) e.getSource()).getValue();
				// Setting the spinners in updateTicks() fires this too; only a real change is taken.
				if (account != null && value != (isTicks ? account.getTicks() : account.getGalaxyTicks())) {
					if (isTicks) {
						account.setTicks(value);
					} else {
						account.setGalaxyTicks(value);
					}
					actionChanged();
				}
			}
		};
		ticks.addChangeListener(ticksListener);
		galaxyTicks.addChangeListener(ticksListener);
		myPlanets.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The check box changes the list behind the rows, so the whole table is redrawn
				// rather than single rows.
				model.fireTableDataChanged();
			}
		});
	}

	@Override
	public void update() {
		Account account = configData.getActiveAccount();
		// With no active account the table and spinners are hidden, and updateTicks leaves the
		// spinners as they are.
		center.setVisible(account != null);
		ticksLabel.setText(configData.getI18nText("Coordinator.ticks"));
		galaxyTicksLabel.setText(configData.getI18nText("Coordinator.galaxyTicks"));
		filterLabel.setText(configData.getI18nText("Coordinator.filter"));
		myPlanets.setText(configData.getI18nText("Coordinator.myPlanets"));
		updateTicks();
		// A structure change rather than a data change, so the column titles are read again in the
		// current language.
		model.fireTableStructureChanged();
	}

	private void updateTicks() {
		Account account = configData.getActiveAccount();
		if (account != null) {
			// Setting these fires the shared listener, which then does nothing because the values
			// equal the account's own.
			ticks.setValue(account.getTicks());
			galaxyTicks.setValue(account.getGalaxyTicks());
		}
	}

	/**
	 * Turns the coordinates to the galaxy's spin and shows the new state.
	 */
	protected void actionChanged() {
		configData.adjustCoordinates();
		mainFrame.updateIndicator();
		updateTicks();
		model.fireTableDataChanged();
	}

	/**
	 * Row indexes refer to whichever list the check box selects, so the row count and every cell
	 * read go through here.
	 */
	private List<Planet> getPlanets() {
		return myPlanets.isSelected() ? configData.getMyPlanets() : configData.getPlanets();
	}

	private class CoordinatesTableModel extends AbstractTableModel {

		private static final long serialVersionUID = -1935405372958017566L;

		@Override
		public int getRowCount() {
			return getPlanets().size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return configData.getI18nText(column == 0 ? "Planet.position" : "Planet.coordinates");
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 1;
		}

		@Override
		public Object getValueAt(int row, int column) {
			Position position = getPlanets().get(row).getPosition();
			if (column == 0) {
				return position.toString();
			}
			// Coordinates are keyed by position; a position without an entry shows as an empty
			// cell.
			Coordinates coordinates = configData.getCoordinates().get(position);
			return coordinates != null ? coordinates.toString() : "";
		}

		/**
		 * Takes coordinates written as x/y/z; an empty text removes them.
		 */
		@Override
		public void setValueAt(Object value, int row, int column) {
			Position position = getPlanets().get(row).getPosition();
			String text = value.toString().trim();
			Coordinates coordinates = null;
			if (!text.isEmpty()) {
				// Example: "12 / -4 / 7" splits into "12 ", " -4 " and " 7", which are trimmed and
				// parsed to 12, -4 and 7. With fewer than three parts the array index throws, and
				// a non-number throws NumberFormatException; both are RuntimeExceptions and are
				// caught below.
				String[] parts = text.split("/");
				try {
					coordinates = new Coordinates(position, Long.parseLong(parts[0].trim()),
							Long.parseLong(parts[1].trim()), Long.parseLong(parts[2].trim()));
				} catch (RuntimeException e) {
					// The warning names the column and the refused text, and the return leaves the
					// stored coordinates unchanged.
					JOptionPane.showMessageDialog(CoordinatorPane.this,
							configData.getI18nText("Planet.coordinates") + ": " + value,
							configData.getI18nText("Warning"), JOptionPane.WARNING_MESSAGE);
					return;
				}
			}
			// An empty text passes null here, which removes the entry; actionChanged then adjusts
			// and redraws.
			configData.setCoordinates(position, coordinates);
			actionChanged();
		}
	}
}
