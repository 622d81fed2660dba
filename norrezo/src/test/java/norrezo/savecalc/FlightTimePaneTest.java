/*
 * Tests the flight time pane. It sets a start, a speed percentage and ship counts, clicks
 * calculate and reads the shown distance and duration. The pane refuses with a message when the
 * target or the ship count is missing. With several ship types the slowest sets the duration.
 * value() finds a result by the label that follows its key's label.
 */
package norrezo.savecalc;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Position;
import norrezo.components.PositionField;
import norrezo.components.Version;

public class FlightTimePaneTest extends GuiTestSupport
{
	/** The text of the label after the one that shows the key's text. */
	private String value(FlightTimePane pane, String key)
	{
		// The value label must directly follow the key label in component order.
		return edt(() -> {
			List<JLabel> labels = findAll(pane, JLabel.class);
			for (int i = 0; i < labels.size() - 1; i++)
			{
				if (configData.getI18nText(key).equals(labels.get(i).getText()))
				{
					return labels.get(i + 1).getText();
				}
			}
			// This fails when the key label is missing or is the last label.
			throw new AssertionError(key);
		});
	}

	@Test
	void slowestShipSetsDuration()
	{
		addAccount("Pilot", Version.nexus);
		selectTab("MainFrame.flighttime");
		FlightTimePane pane = find(frame.getContentPane(), FlightTimePane.class, 0);
		PositionField start = find(pane, PositionField.class, 0);
		PositionField target = find(pane, PositionField.class, 1);
		JTable ships = find(pane, JTable.class, 0);
		JButton calculate = button(pane, "Flighttime.calculate");
		edt(() -> {
			start.setPosition(new Position(1, 1, 1));
			// The spinner sets the speed percentage, 50 here.
			find(pane, JSpinner.class, 0).setValue(50);
			ships.setValueAt(5, 0, 1);
		});
		later(calculate::doClick);
		assertEquals(configData.getI18nText("Flighttime.target"), dismissMessage());
		edt(() -> {
			target.setPosition(new Position(1, 3, 1));
			// With zero ships the pane refuses again and leaves the duration label empty.
			ships.setValueAt(0, 0, 1);
		});
		later(calculate::doClick);
		assertEquals(configData.getI18nText("Flighttime.number"), dismissMessage());
		assertEquals("", value(pane, "Flighttime.duration"));

		// two systems: 800 + 2 * 51 = 902; at 50% twice ceil(ceil(30000 * 902 / sqrt(velocity)) / 100)
		edt(() -> {
			// Worked: 2 * 2853 s = 5706 s, which shows as 01:35:06.
			ships.setValueAt(3, 3, 1); // small fighter, velocity 9000: 2 * 2853 s
			calculate.doClick();
		});
		assertEquals("01:35:06", value(pane, "Flighttime.duration"));
		edt(() -> {
			// The fighters stay in row 3, so the slower transport now sets the duration: 2 * 4941
			// s = 9882 s, or 02:44:42.
			ships.setValueAt(5, 0, 1); // small transport, velocity 3000: 2 * 4941 s
			calculate.doClick();
		});
		assertEquals("902", value(pane, "Flighttime.distance"));
		assertEquals("02:44:42", value(pane, "Flighttime.duration"));
	}
}
