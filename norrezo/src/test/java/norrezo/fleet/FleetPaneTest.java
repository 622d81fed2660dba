package norrezo.fleet;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Container;

import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.jupiter.api.Test;

import norrezo.GuiTestSupport;
import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.CostReduction;
import norrezo.components.Defense;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Ship;
import norrezo.components.Specialization;
import norrezo.components.Stage;
import norrezo.components.TotalPointSource.Type;
import norrezo.components.Version;
import norrezo.statistic.DefenseCalculator;
import norrezo.table.FleetBuilderTableModel;

public class FleetPaneTest extends GuiTestSupport
{
	@Test
	void shipAndDefenseCounts()
	{
		addAccount("A", Version.nexus);
		Planet home = addOwnPlanet("Home", new Position(1, 2, 3), 4);
		JTable ships = table("MainFrame.fleet", 0, 0);
		edit(ships, 0, 1, 10L);
		edit(ships, 1, 1, 2L);
		// 15 nexus ships, then the capacity row and the points row; column 2 sums the planets
		assertEquals(n(10 * 6000 + 2 * 30000), edt(() -> ships.getValueAt(15, 1)));
		// With one planet, the sum over planets equals its own value.
		assertEquals(n(120000), edt(() -> ships.getValueAt(15, 2)));
		// 10 x 6 + 2 x 14 = 88 points.
		assertEquals(n(88), edt(() -> ships.getValueAt(16, 1)));
		assertEquals(configData.getI18nText("total.points") + n(88), edt(() -> ships.getValueAt(16, 0)));
		assertEquals(10, configData.getMyPlanets().get(0).getFleet(false).getCount(Ship.smallTransport));

		JTable defense = table("MainFrame.fleet", 1, 1);
		edit(defense, 0, 1, 4L);
		assertEquals(4, home.getFleet(true).getCount(Defense.mortar));
		assertEquals(0, home.getFleet(false).getCount(Defense.mortar));
		// 4 mortars x 2 = 8 points in the points row.
		assertEquals(n(8), edt(() -> defense.getValueAt(11, 1)));
	}

	@Test
	void fleetBuilder()
	{
		addAccount("A", Version.nexus);
		Planet home = addOwnPlanet("Home", new Position(1, 2, 3), 0);
		home.addBuilding(Building.weaponsFactory, new Stage(Building.weaponsFactory, 2), false);
		Container builder = selectTab("MainFrame.fleet", 2);
		edt(() -> find(builder, JComboBox.class, 0).setSelectedIndex(1));
		JTable table = find(builder, JTable.class, 0);
		// Builder rows start at the second Ship constant, and the last Ship constant maps to the
		// mortar row.
		int battleship = Ship.battleship.ordinal() - 1;
		int mortar = Ship.values().length - 1;
		edit(table, battleship, 1, 3L);
		edit(table, mortar, 1, 10L);
		// 3 x ceil(57,500,000 / 3) / factory 2 = 28,750,002 ms, rounded up to the second
		assertEquals("07:59:11", edt(() -> table.getValueAt(battleship, 2)));
		assertEquals(n(105000), edt(() -> table.getValueAt(battleship, 4)));
		assertEquals(n(180), edt(() -> table.getValueAt(battleship, 8)));
		// total row: plus 10 mortars, 5,000,000 ms and 20,000 metal
		int total = FleetBuilderTableModel.rows;
		// 28,750,002 + 5,000,000 = 33,750,002 ms = 9 h 22 min 30.002 s, which rounds up to 31
		// seconds.
		assertEquals("09:22:31", edt(() -> table.getValueAt(total, 2)));
		// 105,000 + 20,000 = 125,000, and 180 + 10 x 2 = 200 points.
		assertEquals(n(125000), edt(() -> table.getValueAt(total, 4)));
		assertEquals(n(200), edt(() -> table.getValueAt(total, 8)));
	}

	@Test
	void builderBonusesAndCaps()
	{
		addAccount("A", Version.nexus).setSpecialization(Specialization.miner);
		FleetBuilderTableModel model = edt(() -> new FleetBuilderTableModel(frame));
		int ship = Ship.smallFighter.ordinal() - 1;
		int mortar = Ship.values().length - 1;
		int largeDome = FleetBuilderTableModel.rows - 1;
		edt(() -> {
			model.setValueAt(2L, ship, 1);
			model.setValueAt(1L, mortar, 1);
			model.setValueAt(5L, largeDome, 1);
		});
		// shield domes are capped at one
		assertEquals(1L, model.getValueAt(largeDome, 1));
		// the miner's 10% defense bonus lowers the defense cost, not the ship cost, nor the points
		assertEquals(n(1800), model.getValueAt(mortar, 4));
		assertEquals(n(8000), model.getValueAt(ship, 4));
		assertEquals(n(2), model.getValueAt(mortar, 8));
		// ship time 2 x ceil((1500 x 4000 + 200 x 2000) / 3) = 4,266,668 ms
		assertEquals("01:11:07", model.getValueAt(ship, 2));
		edt(() -> {
			model.setEngineer(true);
			model.setCostReduction(CostReduction.level2);
			model.setMsaLevel(1);
		});
		// engineer 90% and MSA 1 halves: 2 x 960,000 x 30 = 57,600,000 ms; cost reduction 90% of the cost
		assertEquals("16:00:00", model.getValueAt(ship, 2));
		// 7,200 is 90% of 8,000.
		assertEquals(n(7200), model.getValueAt(ship, 4));
		assertEquals(n(12), model.getValueAt(ship, 8));
		// defense takes neither engineer nor cost reduction: 1,000,000 / 2 ms
		assertEquals("00:08:20", model.getValueAt(mortar, 2));
		// one transmitter per 250,000 resources, plus one: 2 fighters need 1, 60 fighters 2
		assertEquals(n(1), model.getValueAt(ship, 7));
		edt(() -> model.setValueAt(60L, ship, 1));
		assertEquals(n(2), model.getValueAt(ship, 7));
		// A row with no count needs no transmitter.
		assertEquals(n(0), model.getValueAt(ship + 1, 7));
		// the v20 weights iron three times, and each time is rounded up
		assertEquals(4500, DefenseCalculator.buildTime(new Cost(3, 0, 0, 0), false, Version.v20));
		assertEquals(67, DefenseCalculator.buildTime(new Cost(0, 0, 1, 0), false, Version.nexus));
	}

	@Test
	void pointSumsOfPlanetsAndAsteroids()
	{
		addAccount("A", Version.nexus);
		Planet home = addOwnPlanet("Home", new Position(1, 2, 3), 4);
		Planet colony = addOwnPlanet("Colony", new Position(1, 2, 4), 0);
		home.getFleet(false).setCount(Ship.smallTransport, 1);
		colony.getFleet(false).setCount(Ship.largeTransport, 1);
		// Small transport 6 plus large transport 14, summed over both planets.
		assertEquals(6 + 14, frame.getTotalPointSource(Type.Ships).getTotalPoints());
		// only the planet with an asteroid has an asteroid column
		JTable astro = table("MainFrame.fleet", 0, 1);
		assertEquals(3, edt(() -> astro.getColumnCount()));
	}
}
