/*
 * Checks ConfigData on its own, without the GUI. The first test saves an account with settings,
 * research, an own and a foreign planet, buildings, fleet and coordinates, and reads it back into
 * a fresh ConfigData. The second checks that texts follow the active account's language and
 * version. Each test gets an empty temp folder as user.home, so saving and reading use only that
 * folder.
 */
package norrezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import norrezo.components.Building;
import norrezo.components.Coordinates;
import norrezo.components.Defense;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Research;
import norrezo.components.Ship;
import norrezo.components.Stage;
import norrezo.components.Version;
import norrezo.i18n.Language;

public class ConfigDataTest
{
	@TempDir
	Path home;

	@BeforeEach
	void setHome()
	{
		// Set before each test so that the ConfigData created afterwards reads and writes inside
		// the temp folder.
		System.setProperty("user.home", home.toString());
	}

	@Test
	void savedAccountsReadBack()
	{
		ConfigData configData = new ConfigData();
		Account ann = new Account("Ann", true);
		ann.setLanguage(Language.english);
		ann.setVersion(Version.v20);
		ann.setSpeedFactor(2.5);
		ann.setMayImportSpyReports(true);
		ann.setTicks(5);
		ann.setGalaxyTicks(9);
		ann.getTech().setLevel(Research.mining, 7);
		Planet planet = new Planet("Home", new Position(1, 2, 3));
		planet.setOwn(true);
		planet.setAstroSize(20);
		planet.addBuilding(Building.ironMine, new Stage(Building.ironMine, 12), false);
		planet.addBuilding(Building.fusionPlant, new Stage(Building.fusionPlant, 3), true);
		planet.getFleet(false).setCount(Ship.smallTransport, 15);
		planet.getFleet(true).setCount(Defense.mortar, 4);
		ann.getPlanets().add(planet);
		ann.getPlanets().add(new Planet("Foe", new Position(4, 5, 6)));
		Position position = new Position(4, 5, 6);
		ann.getCoordinates().put(position, new Coordinates(position, 10, -20, 30));
		configData.setAccounts(new ArrayList<>(List.of(ann)));
		configData.saveConfigData();

		ConfigData read = new ConfigData();
		read.readConfigData();
		// Ann is the only saved account and comes back as the active one.
		Account a = read.getActiveAccount();
		assertEquals("Ann", a.getId());
		// The planetary-overview flag was never set and reads back as false.
		assertEquals(List.of(Language.english, Version.v20, 2.5, false, true, 5, 9),
			List.of(a.getLanguage(), a.getVersion(), a.getSpeedFactor(), a.isMayImportPlanetaryOverview(),
				a.isMayImportSpyReports(), a.getTicks(), a.getGalaxyTicks()));
		assertEquals(7, read.getMyTech().getLevel(Research.mining));
		assertEquals("[Home [1:2:3], Foe [4:5:6]]", read.getPlanets().toString());
		// Only Home is marked as own, so getMyPlanets holds it alone while getPlanets holds both.
		assertEquals(List.of(planet), read.getMyPlanets());
		Planet p = read.getMyPlanets().get(0);
		// The fusion plant was added to the asteroid map and is read with true; fleet counts are
		// long, hence 15L and 4L, and the mortar defense is counted in the fleet read with true.
		assertEquals(List.of(20, 12, 3, 15L, 4L), List.of(p.getAstroSize(), p.getStage(Building.ironMine, false).getLevel(),
			p.getStage(Building.fusionPlant, true).getLevel(), p.getFleet(false).getCount(Ship.smallTransport),
			p.getFleet(true).getCount(Defense.mortar)));
		assertEquals("10/-20/30", read.getCoordinates(position).toString());
	}

	@Test
	void textsFollowTheAccountsLanguageAndVersion()
	{
		ConfigData configData = new ConfigData();
		// Without an active account the German texts and German number grouping apply, and a
		// missing key comes back unchanged.
		assertEquals("Warnung", configData.getI18nText("Warning"));
		assertEquals("Hochofen", configData.getI18nText(Building.furnace.name()));
		assertEquals("Stufe: 1.500 (+5%)", configData.getI18nText("TechValue", 1500, 5));
		assertEquals("no.such.key", configData.getI18nText("no.such.key"));

		Account account = new Account("Ann", false);
		account.setLanguage(Language.english);
		configData.setActiveAccount(account);
		assertEquals("Blast furnace", configData.getI18nText(Building.furnace.name()));
		// With the same language but version v20, that version's text variant is used and the
		// number grouping follows English.
		account.setVersion(Version.v20);
		assertEquals("Blast furnaces", configData.getI18nText(Building.furnace.name()));
		assertEquals("Level: 1,500 (+5%)", configData.getI18nText("TechValue", 1500, 5));

		// a bundle without the v20 text gives its own plain text before the base bundle's v20 text
		account.setLanguage(Language.russian);
		assertEquals("Рудообрабатывающий завод", configData.getI18nText(Building.furnace.name()));
		for (Language language : List.of(Language.french, Language.dutch, Language.russian))
		{
			// French, Dutch and Russian each give their own Warning text and take the skin name
			// from the base bundle.
			account.setLanguage(language);
			assertNotEquals("Warnung", configData.getI18nText("Warning"));
			// the skin name these bundles lack comes from the base bundle
			assertEquals("Dust", configData.getI18nText("MainFrame.menu.skins.dust"));
		}
	}
}
