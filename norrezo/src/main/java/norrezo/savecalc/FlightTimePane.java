/*
 * Computes the distance between two positions and how long a fleet needs for it. The start and
 * target come from position fields, each linked to a box of all planets. Ship counts are typed
 * into a two-column table backed by the parallel arrays ships and numbers. actionCalculate reads
 * all of these and shows the shortest distance and the time of the slowest ship sent. update must
 * run before the first calculation, because it fills the ship list, which starts empty, and the
 * planet boxes.
 */
package norrezo.savecalc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.AbstractTableModel;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Coordinates;
import norrezo.components.Distance;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.PositionField;
import norrezo.components.Ship;
import norrezo.components.Version;
import norrezo.table.TooltipTable;

/**
 * Flight time calculator: distance and duration of a fleet between two positions. The slowest
 * ship of the fleet sets the duration.
 */
public class FlightTimePane extends JPanel implements ModulePane {
	private static final long serialVersionUID = 6000451364372845032L;

	private ConfigData configData;

	private JPanel content = new JPanel(new BorderLayout());
	private JComboBox<Planet> startPlanets = new JComboBox<>();
	private JComboBox<Planet> targetPlanets = new JComboBox<>();
	private PositionField launchPosition = new PositionField();
	private PositionField targetPosition = new PositionField();
	private JLabel startLabel = new JLabel();
	private JLabel targetLabel = new JLabel();
	private JLabel speedLabel = new JLabel();
	/**
	 * Percent of full speed: starts at 100, steps by 10 and ranges from 10 to 100, so the division
	 * by it in actionCalculate never divides by zero.
	 */
	private JSpinner speed = new JSpinner(new SpinnerNumberModel(100, 10, 100, 10));
	private JButton calculate = new JButton();
	private JLabel distanceLabel = new JLabel();
	private JLabel durationLabel = new JLabel();
	private JLabel distance = new JLabel();
	private JLabel duration = new JLabel();

	/**
	 * Parallel arrays of equal length: numbers[i] is the count of ships[i]. update replaces both
	 * together.
	 */
	private Ship[] ships = {};
	private int[] numbers = {};
	/**
	 * Reads the arrays directly, so after update swaps them, fireTableStructureChanged is enough
	 * to show the new rows.
	 */
	private AbstractTableModel shipModel = new AbstractTableModel() {
		private static final long serialVersionUID = -5000153722137318427L;

		@Override
		public int getRowCount() {
			return ships.length;
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return configData.getI18nText(column == 0 ? "fleet.ships" : "Flighttime.number");
		}

		@Override
		public Class<?> getColumnClass(int column) {
			return column == 0 ? String.class : Integer.class;
		}

		@Override
		public Object getValueAt(int row, int column) {
			// The count is boxed to Integer, matching the column class of column 1.
			return column == 0 ? configData.getI18nText(ships[row].name()) : (Object) numbers[row];
		}

		@Override
		public boolean isCellEditable(int row, int column) {
			return column == 1;
		}

		@Override
		public void setValueAt(Object value, int row, int column) {
			// The cast relies on column 1 being declared Integer. A negative count is stored as 0,
			// which leaves that ship out of the calculation.
			numbers[row] = Math.max((Integer) value, 0);
		}
	};

	public FlightTimePane(MainFrame mainFrame) {
		configData = mainFrame.getConfigData();
		setLayout(new BorderLayout());
		add(content, BorderLayout.CENTER);

		JPanel speedPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		speedPanel.add(speed);
		speedPanel.add(new JLabel("%"));
		// Three columns per row: start, target, then speed with the button, then distance. The
		// empty label fills the third cell, so the duration starts a new row.
		SaveCalc.addInput(content, 3, GridBagConstraints.HORIZONTAL, startLabel, launchPosition, startPlanets,
				targetLabel, targetPosition, targetPlanets, speedLabel, speedPanel, calculate, distanceLabel, distance,
				new JLabel(), durationLabel, duration);
		SaveCalc.link(launchPosition, startPlanets);
		SaveCalc.link(targetPosition, targetPlanets);
		calculate.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				actionCalculate();
			}
		});

		TooltipTable table = new TooltipTable(shipModel);
		// Commits a typed count when focus moves, e.g. to the calculate button, so numbers already
		// holds it when actionCalculate runs.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		JPanel tablePanel = new JPanel(new GridLayout(1, 2));
		tablePanel.add(new JScrollPane(table));
		// The empty panel takes the right half of the one-by-two grid, so the table spans only the
		// left half.
		tablePanel.add(new JPanel());
		content.add(tablePanel, BorderLayout.CENTER);
	}

	/**
	 * Shows the distance and the duration of the slowest ship sent, at the chosen speed.
	 */
	protected void actionCalculate() {
		Version version = configData.getVersion();
		Position start = launchPosition.getPosition();
		Position target = targetPosition.getPosition();
		Map<Position, Coordinates> coordinates = configData.getCoordinates();
		if (!start.isRealPosition() || !target.isRealPosition()
				|| (version == Version.v20 && (coordinates.get(start) == null || coordinates.get(target) == null))) {
			// Names the start only when the start is not a real position; every other failure,
			// including a missing v20 coordinate of the start, names the target.
			message(!start.isRealPosition() ? "Flighttime.start" : "Flighttime.target");
			return;
		}
		// v20 uses the coordinate distance; the other versions take the smallest of the distances
		// returned.
		long way = Long.MAX_VALUE;
		if (version == Version.v20) {
			way = coordinates.get(start).distance(coordinates.get(target));
		} else {
			for (long d : Distance.getDistance(version, start, target)) {
				way = Math.min(way, d);
			}
		}
		double speedFactor = configData.getActiveAccount().getFleetSpeed();
		// Spectral mode divides the v20 velocity and acceleration by 10, and multiplies the other
		// versions' duration by 10.
		int spectral = configData.isSpectralMode() ? 10 : 1;
		int percent = (Integer) speed.getValue();
		// Stays -1 when no ship has a count above 0; max then keeps the slowest ship's time.
		long time = -1;
		for (int i = 0; i < ships.length; i++) {
			if (numbers[i] > 0) {
				Ship ship = ships[i];
				long t;
				// The same formulas as Calculator.getSaveTargetsV20 and getSaveTargets.
				if (version == Version.v20) {
					t = Calculator.calculateDurationV20(percent*ship.getVelocityV20()/100.0/spectral,
							percent*ship.getAcceleration()/100.0/spectral, way);
					t = Math.round((t + ship.getPreparationTime())/speedFactor);
				} else {
					// Full-speed duration scaled by 100/percent, multiplied first to keep integer
					// precision: 3600 at 50% gives 100*3600/50 = 7200.
					t = spectral*100*Calculator.calculateDuration(ship.getVelocity(), way, speedFactor)/percent;
				}
				time = Math.max(time, t);
			}
		}
		if (time < 0) {
			message("Flighttime.number");
			return;
		}
		distance.setText(Long.toString(way));
		duration.setText(new Calculator(configData).formatTime(time));
	}

	private void message(String key) {
		JOptionPane.showMessageDialog(this, configData.getI18nText(key), configData.getI18nText("Flighttime.calculate"),
				JOptionPane.WARNING_MESSAGE);
	}

	@Override
	public void update() {
		content.setVisible(configData.getActiveAccount() != null);
		startLabel.setText(configData.getI18nText("Flighttime.start"));
		targetLabel.setText(configData.getI18nText("Flighttime.target"));
		speedLabel.setText(configData.getI18nText("Velocity"));
		calculate.setText(configData.getI18nText("Flighttime.calculate"));
		distanceLabel.setText(configData.getI18nText("Flighttime.distance"));
		durationLabel.setText(configData.getI18nText("Flighttime.duration"));
		String title = configData.getI18nText("MainFrame.planets");
		SaveCalc.fillPlanets(startPlanets, configData.getPlanets(), title);
		SaveCalc.fillPlanets(targetPlanets, configData.getPlanets(), title);
		Ship[] movable = Ship.movableShips(configData.getVersion());
		// Counts reset only when the movable ships change with the version, so a language change
		// keeps them.
		if (!Arrays.equals(movable, ships)) {
			ships = movable;
			numbers = new int[ships.length];
		}
		shipModel.fireTableStructureChanged();
	}
}
