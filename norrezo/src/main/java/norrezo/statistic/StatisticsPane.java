/*
 * Builds the statistics tab by handing BuildingSummaryPane three i18n title keys and, in the same
 * order, the building, ship and defense statistics panes.
 */
package norrezo.statistic;

import norrezo.MainFrame;
import norrezo.resources.BuildingSummaryPane;

/**
 * Statistics tab: building, ship and defense statistics.
 */
public class StatisticsPane extends BuildingSummaryPane {

	private static final long serialVersionUID = 6403175246823150471L;

	public StatisticsPane(MainFrame parent) {
		super(parent, new String[] {"statistics.buildings", "statistics.ships", "statistics.defense"},
				new BuildingStatisticsPane(parent), new ShipStatisticsPane(parent), new DefenseStatisticsPane(parent));
	}
}
