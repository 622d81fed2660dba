package norrezo;

import java.awt.Dimension;
import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.function.ObjLongConsumer;
import java.util.function.ToLongFunction;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.xml.transform.TransformerException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import norrezo.components.Building;
import norrezo.components.Coordinates;
import norrezo.components.Defense;
import norrezo.components.LaFStyle;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.ProductionBonus;
import norrezo.components.Research;
import norrezo.components.Ship;
import norrezo.components.Specialization;
import norrezo.components.Stage;
import norrezo.components.Technology;
import norrezo.components.Version;
import norrezo.i18n.Language;
import norrezo.resources.ImportExportPane;

/**
 * Configuration of NorreZo: the accounts with their planets, the active account, the style, the frame size and the
 * account folder. All of it is kept in one XML file in the user's home folder. Accounts are written there in the
 * same elements as in exported account files (.saz):
 * 
 * <pre>
 * &lt;NorreZo style width height accountDir&gt;
 *   &lt;Account name default language version speedFactor fleetSpeed speedUp specialization spectral
 *            importPlanets importSpyReports outpost totalShips ticks galaxyTicks&gt;
 *     &lt;ProductionBonus iron metal kryptonite spice energy/&gt;
 *     &lt;Research (research name)=level .../&gt;
 *     &lt;Planet name galaxy system planet own size astroSize temperature&gt;
 *       &lt;Buildings/&gt; &lt;AstroBuildings/&gt; (building name)=level
 *       &lt;Ships/&gt; &lt;AstroShips/&gt; &lt;Defense/&gt; &lt;AstroDefense/&gt; (ship or defense name)=count
 *     &lt;/Planet&gt;
 *     &lt;Coordinates galaxy system planet x y z/&gt;
 *   &lt;/Account&gt;
 * &lt;/NorreZo&gt;
 * </pre>
 * 
 * The look-ups for planets, research, version and speeds follow the active account; without one they give empty
 * lists and defaults.
 */
public class ConfigData
{
	/**
	 * Format of speed values, e.g. "2" or "1.5".
	 */
	public static final DecimalFormat speedFormat = new DecimalFormat("0.##");

	private static final String BUNDLE = "norrezo.i18n.Messages";

	static
	{
		// Substance 7.3 asks com.sun.awt.AWTUtilities, which Java 11 and later no longer have, for rounded window
		// corners unless this turns them off; MainFrame sets the look and feel right after reading the configuration.
		System.setProperty("substancelaf.windowRoundedCorners", "false");
	}

	/**
	 * Loads one bundle without its parents, so getI18nText can look through the levels itself. The bundles are
	 * cached in this class, not by ResourceBundle.
	 */
	private static final ResourceBundle.Control SINGLE_LEVEL = new ResourceBundle.Control()
	{
		@Override
		public List<Locale> getCandidateLocales(String baseName, Locale locale)
		{
			// Only the requested locale is a candidate, so no parent bundles are chained;
			// getBundles adds the base bundle itself.
			return Collections.singletonList(locale);
		}

		@Override
		public Locale getFallbackLocale(String baseName, Locale locale)
		{
			// Without a fallback locale, a missing bundle throws MissingResourceException instead
			// of loading the bundle of the JVM's default locale.
			return null;
		}

		@Override
		public long getTimeToLive(String baseName, Locale locale)
		{
			// ResourceBundle keeps no copy; the map "bundles" holds each language's list once it
			// is loaded.
			return TTL_DONT_CACHE;
		}
	};

	/**
	 * One degree of galaxy spin per tick; not taken from the game.
	 */
	private static final double SPIN_ANGLE = Math.PI / 180;

	private final File configFile = new File(System.getProperty("user.home"), ".norrezo.xml");

	private final Map<Language, List<ResourceBundle>> bundles = new EnumMap<Language, List<ResourceBundle>>(
		Language.class);

	private List<Account> accounts = new ArrayList<Account>();

	private Account activeAccount;

	private LaFStyle currentStyle = LaFStyle.defaultLaF;

	/**
	 * Used until a configuration file gives a width.
	 */
	private final Dimension size = new Dimension(1000, 700);

	private File accountDir = new File(System.getProperty("user.home"));

	/**
	 * Reads the configuration file, if there is one. The default account becomes the active one.
	 */
	public void readConfigData()
	{
		if (configFile.exists())
		{
			try
			{
				Document doc = new Parser().read(configFile);
				Element root = doc.getDocumentElement();
				// An unknown or absent style keeps the current one.
				currentStyle = parseEnumAttribute(LaFStyle.values(), root.getAttribute("style"), currentStyle);
				if (root.hasAttribute("width"))
				{
					size.setSize(parseIntegerAttribute(root.getAttribute("width")),
						parseIntegerAttribute(root.getAttribute("height")));
				}
				if (root.hasAttribute("accountDir"))
				{
					accountDir = new File(root.getAttribute("accountDir"));
				}
				accounts = readAccountsFromConfig(doc);
				// If several accounts are marked default, the last one wins; if none is, the
				// active account stays as it was.
				for (Account account : accounts)
				{
					if (account.isDefault())
					{
						activeAccount = account;
					}
				}
			} catch (IOException | SAXException e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Writes the configuration file.
	 */
	public void saveConfigData()
	{
		Parser parser = new Parser();
		Document doc = parser.getDocument();
		// This has to come before getDocumentElement, because it creates the root element when the
		// new document has none.
		addAccounts2Config(doc, accounts);
		Element root = doc.getDocumentElement();
		root.setAttribute("style", currentStyle.name());
		root.setAttribute("width", Integer.toString(size.width));
		root.setAttribute("height", Integer.toString(size.height));
		root.setAttribute("accountDir", accountDir.getPath());
		try
		{
			parser.write(doc, configFile);
		} catch (TransformerException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Reads all accounts of a configuration or an exported account file.
	 */
	public List<Account> readAccountsFromConfig(Document doc)
	{
		List<Account> rv = new ArrayList<Account>();
		// Account elements are found at any depth, so both the configuration and an exported file
		// work whatever their root is.
		NodeList list = doc.getElementsByTagName("Account");
		for (int i = 0; i < list.getLength(); i++)
		{
			Element e = (Element) list.item(i);
			Account account = new Account(e.getAttribute("name"), parseBooleanAttribute(e.getAttribute("default")));
			// Absent or unknown names keep the new account's own defaults.
			account.setLanguage(parseEnumAttribute(Language.values(), e.getAttribute("language"),
				account.getLanguage()));
			account.setVersion(parseEnumAttribute(Version.values(), e.getAttribute("version"), account.getVersion()));
			account.setSpecialization(parseEnumAttribute(Specialization.values(), e.getAttribute("specialization"),
				account.getSpecialization()));
			account.setSpeedFactor(parseSpeed(e.getAttribute("speedFactor")));
			account.setFleetSpeed(parseSpeed(e.getAttribute("fleetSpeed")));
			account.setSpeedUp(parseSpeed(e.getAttribute("speedUp")));
			account.setSpectralMode(parseBooleanAttribute(e.getAttribute("spectral")));
			account.setMayImportPlanetaryOverview(parseBooleanAttribute(e.getAttribute("importPlanets")));
			account.setMayImportSpyReports(parseBooleanAttribute(e.getAttribute("importSpyReports")));
			account.setOutpost(parseBooleanAttribute(e.getAttribute("outpost")));
			account.setTotalShips(parseBooleanAttribute(e.getAttribute("totalShips")));
			account.setTicks(parseIntegerAttribute(e.getAttribute("ticks")));
			account.setGalaxyTicks(parseIntegerAttribute(e.getAttribute("galaxyTicks")));

			// Without this element the account keeps its own bonus; with several, only the first
			// counts.
			NodeList bonus = e.getElementsByTagName("ProductionBonus");
			if (bonus.getLength() > 0)
			{
				Element b = (Element) bonus.item(0);
				account.setProductionBonus(new ProductionBonus(parseIntegerAttribute(b.getAttribute("iron")),
					parseIntegerAttribute(b.getAttribute("metal")), parseIntegerAttribute(b.getAttribute("kryptonite")),
					parseIntegerAttribute(b.getAttribute("spice")), parseIntegerAttribute(b.getAttribute("energy"))));
			}
			Technology tech = account.getTech();
			readCounts(e, "Research", Research.values(), (r, level) -> tech.setLevel(r, (int) level));

			NodeList planets = e.getElementsByTagName("Planet");
			for (int j = 0; j < planets.getLength(); j++)
			{
				Element p = (Element) planets.item(j);
				Planet planet = new Planet(p.getAttribute("name"), readPosition(p));
				planet.setOwn(parseBooleanAttribute(p.getAttribute("own")));
				planet.setSize(parseIntegerAttribute(p.getAttribute("size")));
				planet.setAstroSize(parseIntegerAttribute(p.getAttribute("astroSize")));
				planet.setTemperature(parseIntegerAttribute(p.getAttribute("temperature")));
				readCounts(p, "Buildings", Building.values(),
					(b, level) -> planet.addBuilding(b, new Stage(b, (int) level), false));
				readCounts(p, "AstroBuildings", Building.values(),
					(b, level) -> planet.addBuilding(b, new Stage(b, (int) level), true));
				// Ships and defense share one fleet per surface; false picks the planet and true
				// its asteroid.
				readCounts(p, "Ships", Ship.values(), planet.getFleet(false)::setCount);
				readCounts(p, "AstroShips", Ship.values(), planet.getFleet(true)::setCount);
				readCounts(p, "Defense", Defense.values(), planet.getFleet(false)::setCount);
				readCounts(p, "AstroDefense", Defense.values(), planet.getFleet(true)::setCount);
				account.getPlanets().add(planet);
			}

			NodeList coordinates = e.getElementsByTagName("Coordinates");
			for (int j = 0; j < coordinates.getLength(); j++)
			{
				Element c = (Element) coordinates.item(j);
				Position position = readPosition(c);
				// Coordinates are keyed by position, so a later element with the same position
				// replaces an earlier one.
				account.getCoordinates().put(position, new Coordinates(position, parseLongAttribute(c.getAttribute("x")),
					parseLongAttribute(c.getAttribute("y")), parseLongAttribute(c.getAttribute("z"))));
			}
			rv.add(account);
		}
		return rv;
	}

	/**
	 * Writes the accounts into the document, below its root element "NorreZo", which is created if the document is
	 * empty.
	 */
	public void addAccounts2Config(Document doc, List<Account> accounts)
	{
		Element root = doc.getDocumentElement();
		if (root == null)
		{
			root = doc.createElement("NorreZo");
			doc.appendChild(root);
		}
		for (Account account : accounts)
		{
			Element e = doc.createElement("Account");
			e.setAttribute("name", account.getId());
			e.setAttribute("default", Boolean.toString(account.isDefault()));
			e.setAttribute("language", account.getLanguage().name());
			e.setAttribute("version", account.getVersion().name());
			// Double.toString always writes a dot, e.g. "1.5", which parseSpeed reads back in any
			// locale. speedFormat uses the default locale's symbols and is meant for display only.
			e.setAttribute("speedFactor", Double.toString(account.getSpeedFactor()));
			e.setAttribute("fleetSpeed", Double.toString(account.getFleetSpeed()));
			e.setAttribute("speedUp", Double.toString(account.getSpeedUp()));
			e.setAttribute("specialization", account.getSpecialization().name());
			e.setAttribute("spectral", Boolean.toString(account.isSpectralMode()));
			e.setAttribute("importPlanets", Boolean.toString(account.isMayImportPlanetaryOverview()));
			e.setAttribute("importSpyReports", Boolean.toString(account.isMayImportSpyReports()));
			e.setAttribute("outpost", Boolean.toString(account.isOutpost()));
			e.setAttribute("totalShips", Boolean.toString(account.hasTotalShips()));
			e.setAttribute("ticks", Integer.toString(account.getTicks()));
			e.setAttribute("galaxyTicks", Integer.toString(account.getGalaxyTicks()));

			ProductionBonus bonus = account.getProductionBonus();
			// The bonus element is always written, so getProductionBonus must not be null.
			Element b = doc.createElement("ProductionBonus");
			b.setAttribute("iron", Integer.toString(bonus.getIron()));
			b.setAttribute("metal", Integer.toString(bonus.getMetal()));
			b.setAttribute("kryptonite", Integer.toString(bonus.getKryptonite()));
			b.setAttribute("spice", Integer.toString(bonus.getSpice()));
			b.setAttribute("energy", Integer.toString(bonus.getEnergy()));
			e.appendChild(b);
			addCounts(e, "Research", Research.values(), account.getTech()::getLevel);

			for (Planet planet : account.getPlanets())
			{
				Element p = doc.createElement("Planet");
				p.setAttribute("name", planet.getName());
				writePosition(p, planet.getPosition());
				p.setAttribute("own", Boolean.toString(planet.isOwn()));
				p.setAttribute("size", Integer.toString(planet.getSize()));
				p.setAttribute("astroSize", Integer.toString(planet.getAstroSize()));
				p.setAttribute("temperature", Integer.toString(planet.getTemperature()));
				addCounts(p, "Buildings", Building.values(), building -> getLevel(planet.getStage(building, false)));
				addCounts(p, "AstroBuildings", Building.values(), building -> getLevel(planet.getStage(building, true)));
				addCounts(p, "Ships", Ship.values(), planet.getFleet(false)::getCount);
				addCounts(p, "AstroShips", Ship.values(), planet.getFleet(true)::getCount);
				addCounts(p, "Defense", Defense.values(), planet.getFleet(false)::getCount);
				addCounts(p, "AstroDefense", Defense.values(), planet.getFleet(true)::getCount);
				e.appendChild(p);
			}

			for (Coordinates coordinates : account.getCoordinates().values())
			{
				Element c = doc.createElement("Coordinates");
				writePosition(c, coordinates.getPosition());
				c.setAttribute("x", Long.toString(coordinates.getX()));
				c.setAttribute("y", Long.toString(coordinates.getY()));
				c.setAttribute("z", Long.toString(coordinates.getZ()));
				e.appendChild(c);
			}
			root.appendChild(e);
		}
	}

	private static int getLevel(Stage stage)
	{
		// A building that has no stage is written as level 0, and so it is left out of the file.
		return stage != null ? stage.getLevel() : 0;
	}

	private static Position readPosition(Element e)
	{
		return new Position(parseIntegerAttribute(e.getAttribute("galaxy")),
			parseIntegerAttribute(e.getAttribute("system")), parseIntegerAttribute(e.getAttribute("planet")));
	}

	private static void writePosition(Element e, Position position)
	{
		e.setAttribute("galaxy", Integer.toString(position.getGalaxy()));
		e.setAttribute("system", Integer.toString(position.getSystem()));
		e.setAttribute("planet", Integer.toString(position.getPlanet()));
	}

	/**
	 * Adds a child element with one attribute per constant whose value is not 0.
	 */
	private static <E extends Enum<E>> void addCounts(Element parent, String tag, E[] keys, ToLongFunction<E> value)
	{
		Element e = parent.getOwnerDocument().createElement(tag);
		for (E key : keys)
		{
			long count = value.applyAsLong(key);
			// Zero counts are left out. On reading, a missing attribute is skipped, so that entry
			// keeps whatever value the new object starts with.
			if (count != 0)
			{
				e.setAttribute(key.name(), Long.toString(count));
			}
		}
		parent.appendChild(e);
	}

	/**
	 * Reads the attributes that addCounts wrote.
	 */
	private static <E extends Enum<E>> void readCounts(Element parent, String tag, E[] keys, ObjLongConsumer<E> value)
	{
		// getElementsByTagName matches the exact tag among all descendants, so "Buildings" never
		// picks up "AstroBuildings". Only the first match is read.
		NodeList list = parent.getElementsByTagName(tag);
		if (list.getLength() > 0)
		{
			Element e = (Element) list.item(0);
			for (E key : keys)
			{
				// Attributes whose name matches no constant are ignored, so the value of a renamed
				// constant is lost on reading.
				if (e.hasAttribute(key.name()))
				{
					value.accept(key, parseLongAttribute(e.getAttribute(key.name())));
				}
			}
		}
	}

	/**
	 * @return the constant of that name; the fallback for an absent ("") or unknown name
	 */
	private static <E extends Enum<E>> E parseEnumAttribute(E[] values, String name, E fallback)
	{
		for (E value : values)
		{
			if (value.name().equals(name))
			{
				return value;
			}
		}
		return fallback;
	}

	private static double parseSpeed(String value)
	{
		// An absent speed means normal speed 1, not 0.
		return value.isEmpty() ? 1 : Double.parseDouble(value);
	}

	/**
	 * @return the number, 0 for an absent ("") attribute
	 */
	public static int parseIntegerAttribute(String value)
	{
		// Any other text that is not a number throws NumberFormatException.
		return value.isEmpty() ? 0 : Integer.parseInt(value);
	}

	/**
	 * @return the number, 0 for an absent ("") attribute
	 */
	public static long parseLongAttribute(String value)
	{
		return value.isEmpty() ? 0 : Long.parseLong(value);
	}

	/**
	 * @return true only for "true"; false for an absent ("") attribute
	 */
	public static boolean parseBooleanAttribute(String value)
	{
		// Case is ignored, so "TRUE" also gives true; any other text gives false.
		return Boolean.parseBoolean(value);
	}

	/**
	 * Lets the user choose a file with the pane's extension in the pane's folder and parses it.
	 * 
	 * @return the document, or null if nothing was read
	 */
	public Document readData(ImportExportPane pane)
	{
		Document doc = null;
		JFileChooser chooser = createFileChooser(pane, "load");
		// If the dialog is cancelled, the method returns null without a message.
		if (chooser.showOpenDialog(pane.getMainFrame()) == JFileChooser.APPROVE_OPTION)
		{
			// The folder is remembered even when the file cannot be parsed.
			pane.setCurrentDir(chooser.getCurrentDirectory());
			try
			{
				doc = new Parser().read(chooser.getSelectedFile());
			} catch (IOException | SAXException e)
			{
				JOptionPane.showMessageDialog(pane.getMainFrame(), e.getMessage(), getI18nText("Warning"),
					JOptionPane.WARNING_MESSAGE);
			}
		}
		return doc;
	}

	/**
	 * Lets the user choose the file, proposing the pane's folder, file name and extension, and writes the pane's
	 * data into it.
	 */
	public void saveData(ImportExportPane pane)
	{
		Parser parser = new Parser();
		Document doc = pane.getData(parser);
		// Without data no dialog is shown.
		if (doc == null)
		{
			return;
		}
		String extension = pane.getExtension();
		JFileChooser chooser = createFileChooser(pane, "save");
		chooser.setSelectedFile(new File(pane.getCurrentDir(), pane.getFileName() + extension));
		if (chooser.showSaveDialog(pane.getMainFrame()) == JFileChooser.APPROVE_OPTION)
		{
			File file = chooser.getSelectedFile();
			// A name typed without the extension gets it appended, e.g. "alpha" becomes
			// "alpha.saz". The check is case-sensitive.
			if (!file.getName().endsWith(extension))
			{
				file = new File(file.getPath() + extension);
			}
			// The folder is remembered even if the user then declines to overwrite.
			pane.setCurrentDir(file.getParentFile());
			// The question is only asked for an existing file; "No" returns without writing.
			if (!file.exists() || JOptionPane.showConfirmDialog(pane.getMainFrame(), getI18nText("file.exists"),
				getI18nText("Warning"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
			{
				try
				{
					parser.write(doc, file);
				} catch (TransformerException e)
				{
					JOptionPane.showMessageDialog(pane.getMainFrame(), e.getMessage(), getI18nText("Warning"),
						JOptionPane.WARNING_MESSAGE);
				}
			}
		}
	}

	private JFileChooser createFileChooser(ImportExportPane pane, String titleKey)
	{
		String extension = pane.getExtension();
		JFileChooser chooser = new JFileChooser(pane.getCurrentDir());
		chooser.setDialogTitle(getI18nText(titleKey, extension));
		// The extension includes its leading dot; e.g. ".saz" gives "saz" for the filter.
		chooser.setFileFilter(new FileNameExtensionFilter(extension, extension.substring(1)));
		return chooser;
	}

	/**
	 * @return a classpath image, or an empty icon if it is missing
	 */
	public static ImageIcon getIcon(String path)
	{
		URL url = ConfigData.class.getResource(path);
		return url != null ? new ImageIcon(url) : new ImageIcon();
	}

	/**
	 * @return a classpath image scaled to the size
	 */
	public static ImageIcon getIcon(String path, Dimension size)
	{
		ImageIcon icon = getIcon(path);
		// An empty icon has no image and is returned as it is. Both sides are scaled to the given
		// size, without keeping the aspect ratio.
		return icon.getImage() == null ? icon : new ImageIcon(icon.getImage().getScaledInstance(size.width,
			size.height, Image.SCALE_SMOOTH));
	}

	/**
	 * The text for the key in the active account's language (German without an account). In the most specific
	 * bundle that has it, a text for the active version ("v20.key") is taken before the plain key. A missing key
	 * gives the key itself.
	 */
	public String getI18nText(String key)
	{
		// E.g. "v20.Warning". The version text wins only within the same bundle: a plain key in
		// the language bundle beats a version key in the base bundle.
		String versionKey = getVersion().name() + "." + key;
		for (ResourceBundle bundle : getBundles())
		{
			if (bundle.containsKey(versionKey))
			{
				return bundle.getString(versionKey);
			}
			if (bundle.containsKey(key))
			{
				return bundle.getString(key);
			}
		}
		return key;
	}

	/**
	 * The text for the key with {0}, {1}, ... filled by MessageFormat. The bundle texts are plain, so an apostrophe
	 * (French "d'énergie") is doubled, else MessageFormat would drop it as a quote.
	 */
	public String getI18nText(String key, Object... args)
	{
		// The locale also formats number arguments, e.g. 1500 gives "1.500" in German.
		return new MessageFormat(getI18nText(key).replace("'", "''"), getLanguage().getLocale()).format(args);
	}

	private Language getLanguage()
	{
		// German is the language whenever there is no active account.
		return activeAccount != null ? activeAccount.getLanguage() : Language.german;
	}

	/**
	 * @return the bundles of the language, most specific first, ending with the base bundle
	 */
	private List<ResourceBundle> getBundles()
	{
		// Each language is loaded once. A language whose bundle is missing keeps a shorter list,
		// and later calls do not retry it.
		return bundles.computeIfAbsent(getLanguage(), language -> {
			List<ResourceBundle> rv = new ArrayList<ResourceBundle>();
			// The language's own bundle comes first and the base bundle (Locale.ROOT) last, so a
			// key missing in one language falls back to the base texts.
			for (Locale locale : new Locale[] { language.getLocale(), Locale.ROOT })
			{
				try
				{
					rv.add(ResourceBundle.getBundle(BUNDLE, locale, SINGLE_LEVEL));
				} catch (MissingResourceException e)
				{
					// German is the base bundle and has no bundle of its own
				}
			}
			return rv;
		});
	}

	public List<Account> getAccounts()
	{
		return accounts;
	}

	public void setAccounts(List<Account> accounts)
	{
		// The list is kept itself, not copied. indexOf uses Account.equals.
		this.accounts = accounts;
		// An imported account replaces an equal one, so the active account is looked up again; a removed one is
		// no longer active.
		int index = accounts.indexOf(activeAccount);
		activeAccount = index >= 0 ? accounts.get(index) : null;
	}

	/**
	 * @return the active account or null
	 */
	public Account getActiveAccount()
	{
		return activeAccount;
	}

	public void setActiveAccount(Account activeAccount)
	{
		this.activeAccount = activeAccount;
	}

	public LaFStyle getCurrentStyle()
	{
		return currentStyle;
	}

	public void setCurrentStyle(LaFStyle currentStyle)
	{
		this.currentStyle = currentStyle;
	}

	/**
	 * @return the stored frame size itself; changing it changes the configuration
	 */
	public Dimension getSize()
	{
		return size;
	}

	public File getAccountDir()
	{
		return accountDir;
	}

	public void setAccountDir(File accountDir)
	{
		this.accountDir = accountDir;
	}

	/**
	 * @return the active account's version, the first version without an account
	 */
	public Version getVersion()
	{
		return activeAccount != null ? activeAccount.getVersion() : Version.nexus;
	}

	public Specialization getSpecialization()
	{
		return activeAccount != null ? activeAccount.getSpecialization() : Specialization.none;
	}

	/**
	 * @return the research levels of the active account
	 */
	public Technology getMyTech()
	{
		// Without an account this is a fresh object each time, so changes to it are lost.
		return activeAccount != null ? activeAccount.getTech() : new Technology();
	}

	/**
	 * @param category
	 *            Building, Resource, Defense or Ship; the account's speed factor applies to all of them
	 * @return the speed factor, 1 without an account
	 */
	public double getSpeedFactor(Class<?> category)
	{
		return activeAccount != null ? activeAccount.getSpeedFactor() : 1;
	}

	/**
	 * @return the factor of the utilization caps, the account's speed-up
	 */
	public double getUtilizationSpeedUp()
	{
		return activeAccount != null ? activeAccount.getSpeedUp() : 1;
	}

	/**
	 * @return true if the active account uses spectral mode and its version has it
	 */
	public boolean isSpectralMode()
	{
		return activeAccount != null && activeAccount.isSpectralMode() && activeAccount.getVersion().isSpectral();
	}

	public boolean isOutpost()
	{
		return activeAccount != null && activeAccount.isOutpost();
	}

	/**
	 * @return the live list of the active account's own and foreign planets, empty without an account
	 */
	public List<Planet> getPlanets()
	{
		// Without an account the list is fresh each time, so planets added to it are lost.
		return activeAccount != null ? activeAccount.getPlanets() : new ArrayList<Planet>();
	}

	/**
	 * Adds a planet to the active account; own or foreign as Planet.isOwn says.
	 */
	public void addPlanet(Planet planet)
	{
		getPlanets().add(planet);
	}

	public void removePlanet(Planet planet)
	{
		// The coordinates stored for the planet's position go with it.
		getPlanets().remove(planet);
		getCoordinates().remove(planet.getPosition());
	}

	/**
	 * @return the own planets of the active account, in the order they were added
	 */
	public List<Planet> getMyPlanets()
	{
		List<Planet> rv = new ArrayList<Planet>();
		for (Planet planet : getPlanets())
		{
			if (planet.isOwn())
			{
				rv.add(planet);
			}
		}
		return rv;
	}

	/**
	 * @return the asteroids of the own planets that have one
	 */
	public List<Planet> getMyAsteroids()
	{
		List<Planet> rv = new ArrayList<Planet>();
		for (Planet planet : getMyPlanets())
		{
			if (planet.getAstroSize() > 0)
			{
				rv.add(planet.makeAsteroid(this));
			}
		}
		return rv;
	}

	/**
	 * @return the own planets followed by their asteroids
	 */
	public List<Planet> getMyPlanetsAndAsteroids()
	{
		// getMyPlanets builds a new list, so adding the asteroids does not touch the account's
		// list.
		List<Planet> rv = getMyPlanets();
		rv.addAll(getMyAsteroids());
		return rv;
	}

	/**
	 * @return the own planet on the key's position (its name does not matter), or null
	 */
	public Planet getPlanet(Planet key)
	{
		List<Planet> myPlanets = getMyPlanets();
		int index = myPlanets.indexOf(key);
		return index >= 0 ? myPlanets.get(index) : null;
	}

	/**
	 * @return the known planet on the position, or a new unnamed one
	 */
	public Planet getPlanetOnPosition(Position position)
	{
		for (Planet planet : getPlanets())
		{
			if (planet.getPosition().equals(position))
			{
				return planet;
			}
		}
		// The new planet is not added to the account.
		return new Planet("", position);
	}

	/**
	 * @return the live map of the active account's v20 coordinates
	 */
	public Map<Position, Coordinates> getCoordinates()
	{
		return activeAccount != null ? activeAccount.getCoordinates() : new HashMap<Position, Coordinates>();
	}

	/**
	 * @return the coordinates of the position; 0/0/0 if they are not known
	 */
	public Coordinates getCoordinates(Position position)
	{
		Coordinates rv = getCoordinates().get(position);
		// The 0/0/0 coordinates are not stored.
		return rv != null ? rv : new Coordinates(position, 0, 0, 0);
	}

	/**
	 * Sets the coordinates of a position of the active account; null removes them.
	 */
	public void setCoordinates(Position position, Coordinates coordinates)
	{
		if (coordinates != null)
		{
			getCoordinates().put(position, coordinates);
		} else
		{
			getCoordinates().remove(position);
		}
	}

	/**
	 * @return the known coordinates other than the origin up to twice the distance away; a coarse preselection,
	 *         the caller keeps those whose flight duration fits
	 */
	public List<Coordinates> getTargets(Coordinates origin, long distance)
	{
		List<Coordinates> rv = new ArrayList<Coordinates>();
		for (Coordinates c : getCoordinates().values())
		{
			long d = c.distance(origin);
			// d > 0 leaves out the origin and anything at the same point. The limit is twice the
			// distance, e.g. 5000 admits up to 10000.
			if (d > 0 && d <= 2 * distance)
			{
				rv.add(c);
			}
		}
		return rv;
	}

	/**
	 * v20: turns the active account's coordinates from the account's spin (ticks) to the galaxy's spin (galaxy
	 * ticks) about the galaxy's axis, after which the account is in sync.
	 */
	public void adjustCoordinates()
	{
		// Only v20 accounts that are not yet in sync are turned.
		if (activeAccount != null && activeAccount.getVersion() == Version.v20 && !activeAccount.isSync())
		{
			// The turn is the tick difference times one degree; e.g. galaxy ticks 130 and ticks
			// 100 give 30 degrees (π/6), and a negative difference turns backwards.
			double angle = (activeAccount.getGalaxyTicks() - activeAccount.getTicks()) * SPIN_ANGLE;
			double cos = Math.cos(angle);
			double sin = Math.sin(angle);
			for (Map.Entry<Position, Coordinates> entry : getCoordinates().entrySet())
			{
				Coordinates c = entry.getValue();
				// Each point turns about the z axis, so z stays the same; x and y are rounded to
				// whole numbers. Replacing a value through its entry leaves the keys alone, so the
				// loop goes on.
				entry.setValue(new Coordinates(c.getPosition(), Math.round(c.getX() * cos - c.getY() * sin),
					Math.round(c.getX() * sin + c.getY() * cos), c.getZ()));
			}
			// With ticks equal to the galaxy ticks, another call turns by 0 degrees and changes
			// nothing.
			activeAccount.setTicks(activeAccount.getGalaxyTicks());
		}
	}
}
