package norrezo.resources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.Building;
import norrezo.components.Planet;
import norrezo.components.Stage;

/**
 * Imports the building levels of a planet or its asteroid. Each line of the text area holds an
 * item as the bundle names it and a number, e.g. "Mine de fer 12". Lines that name nothing known
 * are skipped and listed in a message. The other import dialogs extend it and only say what the
 * items are and where a number goes.
 */
public class BuildingBox extends JDialog {

	private static final long serialVersionUID = 4218037695148120735L;
	/** the name, blanks, and the number, which starts with a digit and may hold grouping separators */
	private static final Pattern LINE = Pattern.compile("(.*\\S)\\s+(\\d[\\d.,']*)");

	protected MainFrame mainFrame;
	protected ConfigData configData;
	protected Planet planet;
	protected boolean isAstro;
	private Enum<?>[] items;
	private JTextArea text = new JTextArea(16, 32);

	public BuildingBox(MainFrame mainFrame, Planet planet, boolean isAstro) {
		this(mainFrame, "BuildingBox.title", planet, isAstro, isAstro ? Building.astroBuildings()
				: Building.planetBuildings(mainFrame.getConfigData().getVersion()));
	}

	/**
	 * @param titleKey key of the title; {0} is the planet name
	 * @param planet the planet imported into, or null
	 * @param items the items a line may name
	 */
	protected BuildingBox(MainFrame mainFrame, String titleKey, Planet planet, boolean isAstro, Enum<?>[] items) {
		super(mainFrame);
		this.mainFrame = mainFrame;
		this.configData = mainFrame.getConfigData();
		this.planet = planet;
		this.isAstro = isAstro;
		this.items = items;
		setTitle(planet == null ? configData.getI18nText(titleKey) : configData.getI18nText(titleKey, planet.getName()));

		JButton ok = new JButton(configData.getI18nText("OK"));
		ok.addActionListener(e -> actionOk());
		JButton cancel = new JButton(configData.getI18nText("Cancel"));
		cancel.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		add(new JScrollPane(text), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
	}

	protected void actionOk() {
		StringBuilder unknown = new StringBuilder();
		// A \r\n line end leaves a trailing \r, which trim removes before matching.
		for (String line : text.getText().split("\n")) {
			Matcher m = LINE.matcher(line.trim());
			// The name group is greedy, so only the last number on a line counts. "Mine 2 de fer
			// 12" names "Mine 2 de fer" with 12.
			Enum<?> item = m.matches() ? find(m.group(1)) : null;
			if (item != null) {
				// All separators are dropped before parsing, so "1.234" and "1,234" both store
				// 1234. A number beyond the long range throws NumberFormatException.
				store(item, Long.parseLong(m.group(2).replaceAll("\\D", "")));
			} else if (!line.isBlank()) {
				// Blank lines are skipped silently; every other unmatched line is reported in its
				// trimmed form.
				unknown.append(line.trim()).append('\n');
			}
		}
		// done runs before the warning, so the known lines are kept even when some lines were
		// skipped.
		done();
		if (unknown.length() > 0) {
			JOptionPane.showMessageDialog(this, unknown.toString(), getTitle(), JOptionPane.WARNING_MESSAGE);
		}
		dispose();
	}

	private Enum<?> find(String name) {
		for (Enum<?> item : items) {
			// Names compare in the current language, ignoring case. If two items share a text, the
			// first in array order wins.
			if (configData.getI18nText(item.name()).equalsIgnoreCase(name)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Stores the number of one item.
	 */
	protected void store(Enum<?> item, long value) {
		// Needs a Building item and a planet. ResourceBox passes no planet and overrides this
		// method.
		Building building = (Building) item;
		int level = (int) value;
		Stage stage = planet.getStage(building, isAstro);
		// level 0 removes the building, as in the building table
		if (level == 0) {
			planet.removeBuilding(building, isAstro);
		} else if (stage == null) {
			planet.addBuilding(building, new Stage(building, level), isAstro);
		} else {
			stage.setLevel(level);
		}
	}

	/**
	 * Called after all lines are stored; shows the new values.
	 */
	protected void done() {
		mainFrame.actionUpdatePane();
	}
}
