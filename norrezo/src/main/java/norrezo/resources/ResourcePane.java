/*
 * Shows a production table and a stockpile table for the active account's planets, with controls
 * that scale production by a time span. The time spinner, unit combo and vacation checkbox feed
 * setMultiplier, which passes the product to the production model and refixes column widths.
 * setSteps rebuilds the utilization percent choices used as the editor for planet cells. The
 * production model is linked to the stockpile model and the production table listens to it, so
 * stock edits reach the production view. getResourceData and setResourceData move stock amounts,
 * use flags, utilization and alien flags to and from an XML DOM, and file and directory queries go
 * to the parent summary pane.
 */
package norrezo.resources;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import norrezo.Account;
import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.Parser;
import norrezo.components.Building;
import norrezo.components.Cost;
import norrezo.components.EnumWrapper;
import norrezo.components.Percent;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Resource;
import norrezo.components.Unit;
import norrezo.components.Version;
import norrezo.table.AlienTableCellRenderer;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.BlindCheckBoxTableCellRenderer;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.CheckBoxTableCellRenderer;
import norrezo.table.ResourceTableCellRenderer;
import norrezo.table.ResourceTableModel;
import norrezo.table.SpinnerCellEditor;
import norrezo.table.StockpileTableModel;
import norrezo.table.TooltipTable;

/**
 * Both models and tables are created in createCenterPanel during construction, so every other
 * method relies on the constructor having finished.
 */
public class ResourcePane extends JPanel implements ResourceModulePane, ImportExportPane {
	private static final long serialVersionUID = 297701847420927691L;
	private MainFrame mainFrame;
	private ResourceSummaryPane parent;
	private ConfigData configData;
	private JPanel center;
	/**
	 * Number of time units to project; its model allows 0 to Integer.MAX_VALUE in steps of 1, and
	 * setMultiplier multiplies it by the selected unit's multiplier.
	 */
	private JSpinner time = new JSpinner();
	/**
	 * Holds one wrapper per Unit value; index 1 is selected at start, before its item listener is
	 * attached.
	 */
	private JComboBox<EnumWrapper<Unit>> units = new JComboBox<>();
	/**
	 * Filled by setSteps and used through a DefaultCellEditor for the even columns of ordinary
	 * planet rows in the production table.
	 */
	private JComboBox<Percent> steps = new JComboBox<>();
	/**
	 * Shown only for Version.v20; when selected, setSteps offers only percents up to 25 and
	 * setMultiplier passes true to the model.
	 */
	private JCheckBox u_mod = new JCheckBox();
	private JLabel labelProduction = new JLabel();
	/**
	 * Opens the import dialog; its font is also the base for the bold summary-row renderer.
	 */
	private JButton importButton = new JButton();

	/**
	 * Production table; rows from the planet count onward are summary rows with their own
	 * renderers and editors.
	 */
	protected JTable table;	
	private ResourceTableModel model;
	/**
	 * Stockpile table; odd model columns hold amounts and even ones hold use checkboxes.
	 */
	protected JTable stockPile;
	private StockpileTableModel stockPileModel;

	/**
	 * The parent must already supply a MainFrame with config data, because createCenterPanel reads
	 * mainFrame and configData as it builds the tables.
	 */
	public ResourcePane(ResourceSummaryPane parent) {
		this.parent = parent;
		this.mainFrame = parent.getMainFrame();
		this.configData = mainFrame.getConfigData();
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		center = createCenterPanel();
		add(center, BorderLayout.CENTER);
		
	}

	/**
	 * Texts and control visibility are refreshed first, then both models are reloaded and the
	 * column layout is redone.
	 */
	public void update() {
		updateLabel();
		updateTable();
	}

	/**
	 * @param planet planet whose stock row is set
	 * @param list resource values in resource order
	 * @return true if the planet was found and its row updated
	 */
	public boolean updateStock(Planet planet, List<Long> list) {
		// Amounts go into odd columns 2*index+1, so with the planet at list index 0 (row 1) the
		// third value lands in row 1, column 5.
		List<Planet> myPlanetsAndAsteroids = configData.getMyPlanetsAndAsteroids();
		boolean updated = false;
		// planet rows start after the first stockpile row
		int row = myPlanetsAndAsteroids.indexOf(planet) + 1;
		// An unknown planet gives indexOf -1, so row becomes 0 and nothing is written.
		if (row > 0) {
			int index = 0;
			for (Long value : list) {
				stockPileModel.setValueAt(value, row, 2*index + 1);
				index++;
			}
			updated = true;
		}
		return updated;
	}
	
	/**
	 * @param list resources in flight, in resource order
	 */
	public void updateStock(List<Long> list) {
		// Writes straight into the cost object and flag array held by the stockpile model and
		// marks every flight resource as used; list must hold a value at each resource ordinal.
		Cost cost = stockPileModel.getFlightResources();
		boolean[] use = stockPileModel.getFlightSettings();
		for (Resource resource : Resource.values()) {
			cost.setResource(resource, list.get(resource.ordinal()));
			use[resource.ordinal()] = true;
		}
	}
	
	/**
	 * get all Resource levels into an XML Document
	 * 
	 * @param doc
	 */
	public void getResourceData(Document doc) {
		// Appends a new root element, so the document must not already have one; the time
		// attribute comes from the enclosing tab's title.
		Element rootEl = doc.createElement("NorreZo");
		doc.appendChild(rootEl);
		rootEl.setAttribute("time", getTitle());
		rootEl.setAttribute("Account", configData.getActiveAccount().getId());
		
		Element flightResourcesNode = doc.createElement("inFlightResources");
		Element flightUseNode = doc.createElement("inFlightUse");
		rootEl.appendChild(flightResourcesNode);
		rootEl.appendChild(flightUseNode);
		Cost cost = stockPileModel.getFlightResources();
		boolean[] u = stockPileModel.getFlightSettings();
		for (Resource res : Resource.values()) {
			flightResourcesNode.setAttribute(res.name(), Long.toString(cost.getResource(res)));
			flightUseNode.setAttribute(res.name(), Boolean.toString(u[res.ordinal()]));
		}

		Map<Planet,Boolean> aliens = model.getAliens();
		Map<Planet,boolean[]> use = stockPileModel.getUse();
		Map<Planet,Cost> values = stockPileModel.getValues();
		
		List<Planet> myPlanets = configData.getMyPlanetsAndAsteroids();
		// Only planets present both in the stockpile map and in the current planet list are
		// written, in the order the map yields them.
		for (Entry<Planet, Cost> entry : values.entrySet()) {
			Planet planet = entry.getKey();
			if (myPlanets.contains(planet)) {
				/* save to document */
				Element planetNode = doc.createElement("Planet");
				rootEl.appendChild(planetNode);
				Position position = planet.getPosition();
				planetNode.setAttribute("name", planet.getName());
				planetNode.setAttribute("galaxy", Integer.toString(position.getGalaxy()));
				planetNode.setAttribute("system", Integer.toString(position.getSystem()));
				planetNode.setAttribute("planet", Integer.toString(position.getPlanet()));
				
				Element resourceNode = doc.createElement("Resources");
				planetNode.appendChild(resourceNode);
				Element useNode = doc.createElement("Use");
				planetNode.appendChild(useNode);
				// The Utilization element is created for every planet but attached only for
				// non-asteroid positions.
				Element utilizationNode = doc.createElement("Utilization");
				if (!position.isAsteroidPosition()) {
					planetNode.appendChild(utilizationNode);
				}

				cost = entry.getValue();
				u = use.get(planet);
				// The utilization array has one entry per resource plus one more, at index
				// Resource.values().length, for the thermosolar plant.
				int[] util = model.getUtilization(planet);
				for (Resource res : Resource.values()) {
					resourceNode.setAttribute(res.name(), Long.toString(cost.getResource(res)));
					useNode.setAttribute(res.name(), Boolean.toString(u[res.ordinal()]));
					if (!position.isAsteroidPosition()) {
						utilizationNode.setAttribute(res.name(), Integer.toString(util[res.ordinal()]));
					}
				}
				if (!position.isAsteroidPosition()) {
					utilizationNode.setAttribute(Building.thermosolarPlant.name(), Integer.toString(util[Resource.values().length]));
				}
				// The alien attribute is written only when the production model holds an entry for
				// this planet.
				Boolean alien = aliens.get(planet);
				if (alien != null) {
					utilizationNode.setAttribute("alien", alien.toString());
				}
			}
		}
	}

	/**
	 * @return title of the selected tab
	 */
	private String getTitle() {
		// Casts the Swing parent, so this pane must sit directly inside a JTabbedPane whenever
		// data is exported.
		JTabbedPane pane = (JTabbedPane) getParent();
		int index = pane.getSelectedIndex();
		return pane.getTitleAt(index);
	}

	/**
	 * set all from Parser to view and model
	 * 
	 * @param doc
	 */
	public String setResourceData(Document doc) {
		// Builds fresh maps from the document and hands them to both models at the end; the root's
		// time attribute is returned so the caller can title the tab.
		NodeList planets = doc.getElementsByTagName("Planet");
		Map<Planet,int[]> utilization = new HashMap<Planet,int[]>();
		Map<Planet,Boolean> aliens = new HashMap<Planet,Boolean>();
		Map<Planet,boolean[]> use = new HashMap<Planet,boolean[]>();
		Map<Planet,Cost> values = new HashMap<Planet,Cost>();

		Account newAccount = null;
		// The first child of the document is taken as the root element, so nothing such as a
		// comment may precede it.
		Element root = (Element)doc.getFirstChild();
		String accountId = root.getAttribute("Account");
		String title = root.getAttribute("time");

		String asteroid = configData.getI18nText("Asteroid");
		// The active account changes only when the stored id matches a different account;
		// updateAccounts is called only after both models hold the new data.
		if (accountId != null) {
			for (Account account : configData.getAccounts()) {
				if (accountId.equals(account.getId()) && !account.equals(configData.getActiveAccount())) {
					// need to switch to a different account and force an update
					newAccount = account;
					configData.setActiveAccount(newAccount);
					break;
				}
			}
		}
		for (int i = 0; i < planets.getLength(); i++) {
			Element planetNode = (Element)planets.item(i);
			String name = planetNode.getAttribute("name");
			int galaxy = ConfigData.parseIntegerAttribute(planetNode.getAttribute("galaxy"));
			int system = ConfigData.parseIntegerAttribute(planetNode.getAttribute("system"));
			int p = ConfigData.parseIntegerAttribute(planetNode.getAttribute("planet"));
			Planet myPlanet = configData.getPlanet(new Planet(name, new Position(galaxy, system, p)));
			// A stored entry named like the localized asteroid text is turned into the asteroid of
			// the matched planet, so asteroid values are not loaded into the planet itself.
			if (myPlanet != null && asteroid.equals(name)) {
				// make sure, we do not load asteroid values to planets
				myPlanet = myPlanet.makeAsteroid(configData);
			}
			// Planets unknown to the config are skipped, and each known planet needs both a
			// Resources and a Use element.
			if (myPlanet != null) {
				/* read from document */
				NodeList list = planetNode.getElementsByTagName("Resources");
				Element resourceNode = (Element)list.item(0);
				list = planetNode.getElementsByTagName("Use");
				Element useNode = (Element)list.item(0);
				list = planetNode.getElementsByTagName("Utilization");
				// Utilization is optional; a planet without it gets no utilization or alien entry.
				Element utilizationNode = null;
				if (list != null && list.getLength() > 0) {
					utilizationNode = (Element)list.item(0);
				}
				Cost cost = new Cost(0L, 0L, 0L, 0L);
				boolean[] u = new boolean[Resource.values().length];
				// One slot beyond the resources holds the thermosolar plant value, matching the
				// export layout.
				int[] util = new int[u.length + 1];
				for (Resource res : Resource.values()) {
					cost.setResource(res, ConfigData.parseLongAttribute(resourceNode.getAttribute(res.name())));
					u[res.ordinal()] = ConfigData.parseBooleanAttribute(useNode.getAttribute(res.name()));
					if (utilizationNode != null) {
						util[res.ordinal()] = ConfigData.parseIntegerAttribute(utilizationNode.getAttribute(res.name()));
					}
				}
				if (utilizationNode != null) {
					util[Resource.values().length] = ConfigData.parseIntegerAttribute(utilizationNode.getAttribute(Building.thermosolarPlant.name()));
					utilization.put(myPlanet, util);
					aliens.put(myPlanet, ConfigData.parseBooleanAttribute(utilizationNode.getAttribute("alien")));
				}
				use.put(myPlanet, u);
				values.put(myPlanet, cost);
			}
		}
		// Flight values are read only when both flight elements exist; otherwise the model's
		// current flight values are left as they are.
		NodeList list = root.getElementsByTagName("inFlightResources");
		Element resourceNode = null;
		if (list != null && list.getLength() > 0) {
			resourceNode = (Element)list.item(0);
		}
		list = root.getElementsByTagName("inFlightUse");
		Element useNode = null;
		if (list != null && list.getLength() > 0) {
			useNode = (Element)list.item(0);
		}
		if (resourceNode != null && useNode != null) {
			Cost cost = stockPileModel.getFlightResources();
			boolean[] u = stockPileModel.getFlightSettings();
			for (Resource res : Resource.values()) {
				cost.setResource(res, ConfigData.parseLongAttribute(resourceNode.getAttribute(res.name())));
				u[res.ordinal()] = ConfigData.parseBooleanAttribute(useNode.getAttribute(res.name()));
			}
		}
		// The maps replace the model data wholesale, so planets missing from the document lose
		// their previous values.
		model.setUtilization(utilization);
		model.setAliens(aliens);
		stockPileModel.setData(use, values);
		if (newAccount != null) {
			mainFrame.updateAccounts();
		}
		return title;
	}

	/**
	 * @return the panel holding the controls and both tables
	 */
	private JPanel createCenterPanel() {
		// Controls go on top; below them a vertical box holds the production table and then the
		// stockpile table with the import button.
		JPanel center = new JPanel(new BorderLayout());
		JPanel upper = new JPanel(new BorderLayout());
		JPanel left = new JPanel(new FlowLayout(FlowLayout.LEFT));
		upper.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		left.add(labelProduction);
		left.add(time);
		left.add(units);
		left.add(u_mod);
		upper.add(left, BorderLayout.WEST);
		center.add(upper, BorderLayout.NORTH);
		time.setModel(new SpinnerNumberModel(0, 0, Integer.MAX_VALUE, 1));
		for (Unit unit : Unit.values()) {
			units.addItem(new EnumWrapper<Unit>(configData, unit));
		}
		// The multiplier for this preselected unit is applied by the setMultiplier call at the end
		// of this method.
		units.setSelectedIndex(1);

		JPanel tablePanel = new JPanel();
		tablePanel.setLayout(new BoxLayout(tablePanel, BoxLayout.Y_AXIS));

		model = new ResourceTableModel(mainFrame);
		final BlindTableCellRenderer colR0Renderer = new AlienTableCellRenderer();
		final BlindTableCellRenderer colS0Renderer = new BlindTableCellRenderer();
		final BlindTableCellRenderer rowRenderer = new BlindTableCellRenderer();
		final BlindCheckBoxTableCellRenderer linkRenderer = new BlindCheckBoxTableCellRenderer();
		TableCellEditor columnEditor = new DefaultCellEditor(steps);
		// Spinner from 0 to 100 in steps of 3, used for the bonus cells of the last production
		// row.
		TableCellEditor bonusEditor = new SpinnerCellEditor(new SpinnerNumberModel(0, 0, 100, 3));
		JCheckBox link = new JCheckBox(ConfigData.getIcon("/link-open.png"));
		link.setHorizontalAlignment(SwingConstants.CENTER);
		TableCellEditor linkEditor = new DefaultCellEditor(link);
		rowRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		rowRenderer.setFont(importButton.getFont().deriveFont(Font.BOLD));
		linkRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		table = new TooltipTable(model) {
			private static final long serialVersionUID = 7149497989459592130L;

			// Rows at or after the planet count are summary rows; only the first of them shows the
			// link checkbox in even columns. With 5 planets, row 5 column 4 uses linkRenderer and
			// row 6 column 4 uses rowRenderer.
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer rv;
				int modelColumn = convertColumnIndexToModel(column);
				int planetCount = mainFrame.getConfigData().getMyPlanets().size();
				if (row >= planetCount) {
					if (modelColumn > 0 && modelColumn % 2 == 0 && row == planetCount) {
						rv = linkRenderer;
					} else {
						rv = rowRenderer;
					}
				} else {
					if (modelColumn == 0) {
						rv = colR0Renderer;
					} else {
						rv = super.getCellRenderer(row, column);
					}
				}
				return rv;
			}

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				TableCellEditor rv = super.getCellEditor(row, column);
				int modelRow = convertRowIndexToModel(row);
				int modelColumn = convertColumnIndexToModel(column);
				if (modelRow == getRowCount() - 1) {
					if ((modelColumn > 0 && modelColumn % 2 == 0 && modelColumn / 2 <= Resource.values().length)
							|| modelColumn == getModel().getColumnCount() - 1) {
						rv = bonusEditor;
					}
				} else {
					if (modelColumn > 0 && modelColumn % 2 == 0) {
						if (row == mainFrame.getConfigData().getMyPlanets().size()) {
							rv = linkEditor;
						} else {
							rv = columnEditor;
						}
					}
				}
				return rv;
			}
		};
		// Covers every production cell that getCellRenderer passes to the default lookup.
		table.setDefaultRenderer(Object.class, new ResourceTableCellRenderer());
		// Makes JTable stop an active edit when the table loses focus.
		table.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);
		// adjustColumns and the header handlers address columns by position, so the columns must
		// keep their order.
		table.getTableHeader().setReorderingAllowed(false);
		
		// a single left click on a planet name toggles its alien flag
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				// Only for Version.v20; the last two model rows are excluded from toggling.
				if (configData.getVersion() == Version.v20) {
					int row = table.rowAtPoint(e.getPoint());
					int col = table.columnAtPoint(e.getPoint());
					row = table.convertRowIndexToModel(row);
					col = table.convertColumnIndexToModel(col);
					if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
						if (col == 0 && row < table.getRowCount() - 2) {
							model.toggleAlien(row);
						}
					}
				}
			}
		});
		
		// No horizontal scroll bar because adjustColumns fixes most column widths.
		JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		tablePanel.add(scrollPane);

		stockPileModel = new StockpileTableModel(mainFrame);
		// Links the production model to the stock data, and the production table listens for
		// stockpile model events.
		model.setStocks(stockPileModel);
		stockPileModel.addTableModelListener(table);

		JTextField editor = new JTextField();
		editor.setBorder(new EmptyBorder(0, 2, 0, 2));
		editor.setHorizontalAlignment(SwingConstants.RIGHT);
		JCheckBox checkbox = new JCheckBox();
		checkbox.setHorizontalAlignment(SwingConstants.CENTER);

		DefaultCellEditor textEditor = new DefaultCellEditor(editor);
		// One click is enough to start editing an amount.
		textEditor.setClickCountToStart(1);
		TableCellEditor checkEditor = new DefaultCellEditor(checkbox);
		final CheckBoxTableCellRenderer renderer = new CheckBoxTableCellRenderer();
		renderer.setHorizontalAlignment(SwingConstants.CENTER);

		stockPile = new TooltipTable(stockPileModel) {
			private static final long serialVersionUID = 5092225737602828765L;
			
			// Column 0 gets the plain row-label renderer, even columns the checkbox renderer, and
			// odd amount columns fall back to the alternate-line default.
			public TableCellRenderer getCellRenderer(int row, int column) {
				TableCellRenderer rv;
				int modelColumn = convertColumnIndexToModel(column);
				if (modelColumn == 0) {
					rv = colS0Renderer;
				} else if (modelColumn % 2 == 0) {
					rv = renderer;
				} else {
					rv = super.getCellRenderer(row, column);
				}
				return rv;
			}

			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				// Amount columns get the right-aligned text editor and use columns the checkbox
				// editor; column 0 keeps the table default.
				TableCellEditor rv;
				int modelColumn = convertColumnIndexToModel(column);
				if (modelColumn > 0) {
					if (modelColumn % 2 == 0) {
						rv = checkEditor;
					} else {
						rv = textEditor;
					}
				} else {
					rv = super.getCellEditor(row, column);
				}
				return rv;
			}
		};
		// The stockpile model also receives the table's mouse events.
		stockPile.addMouseListener(stockPileModel);
		stockPile.getTableHeader().setReorderingAllowed(false);
		// a click on a use column header toggles that column for all rows
		stockPile.getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e) && e.getClickCount() == 1) {
					Object o = e.getSource();
					if (o instanceof JTableHeader) {
						JTableHeader header = (JTableHeader)o;
						int col = header.columnAtPoint(e.getPoint());
						if (col % 2 == 0) {
							boolean uValue = ! getArrayValue(col / 2);
							if (col == 0) {
								setAllUValues(uValue);
							} else {
								setUValue(col / 2, uValue);
							}
							stockPileModel.fireTableDataChanged();
						}
					}
				}
			}

			/**
			 * @param column use column, 0 for all columns
			 * @return true if any row uses the given column
			 */
			private boolean getArrayValue(int column) {
				boolean rv = false;
				// A HashSet of arrays compares by identity, so each row's array and the flight
				// array are checked once.
				Set<boolean[]> use = new HashSet<boolean[]>(stockPileModel.getUse().values());
				use.add(stockPileModel.getFlightSettings());
				for (boolean[] uArray : use) {
					if (column == 0) {
						// Stops scanning an array once a set flag has been found.
						for (int i = 0; !rv && i < uArray.length; i++) {
							rv |= uArray[i];
						}
					} else {
						rv |= (uArray[column - 1]);
					}
				}
				return rv;
			}

			/**
			 * @param uValue value set for every column of every row
			 */
			private void setAllUValues(boolean uValue) {
				// The flight settings array is included, so the in-flight row follows the header
				// toggle too.
				List<boolean[]> use = new ArrayList<boolean[]>(stockPileModel.getUse().values());
				use.add(stockPileModel.getFlightSettings());
				for (boolean[] uArray : use) {
					Arrays.fill(uArray, uValue);
				}
			}

			/**
			 * @param column use column
			 * @param uValue value set for that column of every row
			 */
			private void setUValue(int column, boolean uValue) {
				List<boolean[]> use = new ArrayList<boolean[]>(stockPileModel.getUse().values());
				use.add(stockPileModel.getFlightSettings());
				for (boolean[] uArray : use) {
					uArray[column - 1] = uValue;
				}
			}
		});
		stockPile.putClientProperty("terminateEditOnFocusLost", Boolean.TRUE);

		// add alternate line coloring to stockPile:
		AlternateLineTableCellRenderer defaultCellRenderer = new AlternateLineTableCellRenderer();
		defaultCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		stockPile.setDefaultRenderer(Object.class, defaultCellRenderer);

		JPanel resourcePanel = new JPanel(new BorderLayout());
		resourcePanel.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		scrollPane = new JScrollPane(stockPile, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, 
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createEmptyBorder(0,0,0,0));
		resourcePanel.add(scrollPane, BorderLayout.CENTER);
		
		JPanel south = new JPanel(new FlowLayout(FlowLayout.CENTER));
		importButton.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				actionRead();
			}
		});
		south.add(importButton);
		resourcePanel.add(south, BorderLayout.SOUTH);
		
		tablePanel.add(resourcePanel);

		center.add(tablePanel, BorderLayout.CENTER);
		
		// Any time change recomputes the multiplier and column widths.
		time.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				setMultiplier();
			}
			
		});
		
		// keep the same time span when the unit changes
		units.addItemListener(new ItemListener() {
			double oldMultiplier;
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.DESELECTED) {
					oldMultiplier = ((Unit)((EnumWrapper<?>)e.getItem()).getBase()).getMultiplier();
				} else {
					double newMultiplier = ((Unit)((EnumWrapper<?>)e.getItem()).getBase()).getMultiplier();
					double value = ((Number)time.getValue()).doubleValue();
					int newValue = (int)Math.round(value * oldMultiplier / newMultiplier);
					time.setValue(newValue);
				}
			}
		});
		// Steps are rebuilt before the multiplier because the vacation flag changes both the
		// allowed percents and the model input.
		u_mod.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				setSteps();
				setMultiplier();
			}
		});
		// These calls run after the listeners are attached and after both tables exist, which
		// adjustColumns needs.
		setMultiplier();
		setSteps();
		return center;
	}

	protected void actionRead() {
		// The dialog works on this pane and the stockpile model and is shown modally through the
		// main frame.
		JDialog dlg = new ResourceBox(this, stockPileModel);
		mainFrame.showModalBox(dlg);
	}

	/**
	 * fill the utilization choices
	 */
	private void setSteps() {
		// The percent list runs from 100 times the model's power utilization factor down toward 0.
		// The step is 10, or 5 times the floor of that factor in v20. With a factor of 2.0 in v20
		// the step is 10, giving 200, 190, … 0, and with the vacation box checked only 20, 10 and
		// 0 remain.
		Version version = configData.getVersion();
		int step = 10;
		double speedUp = model.powerUtilizationFactor(version);
		if (version == Version.v20) {
			step = 5 * (int)Math.floor(speedUp);
		}
		steps.removeAllItems();
		for (int i = (int)(100.0 * speedUp); i >= 0; i -= step) {
			if (!u_mod.isSelected() || i <= 25) {
				steps.addItem(new Percent(i));
			}
		}
		steps.setMaximumRowCount(25);
	}

	private void setMultiplier() {
		// The product of time and unit multiplier goes to the model; for example a time of 3 and a
		// unit multiplier of 2 give 6.
		double multiplier = 1.;
		multiplier *= ((Number)time.getValue()).doubleValue();
		multiplier *= ((Unit)((EnumWrapper<?>)units.getSelectedItem()).getBase()).getMultiplier();
		model.setMultiplier(multiplier, u_mod.isSelected());
		adjustColumns();
	}
	
	private void updateLabel() {
		// Texts are reloaded on every update so a language change shows up without rebuilding the
		// panel.
		labelProduction.setText(configData.getI18nText("Resources.production"));
		// test for V2.0
		u_mod.setVisible(configData.getVersion() == Version.v20);
		u_mod.setText(configData.getI18nText("Resources.vacationMode"));
		importButton.setText(configData.getI18nText("Resources.import"));	
	}

	/**
	 * update the table
	 */
	private void updateTable() {
		// After the models refresh, the production column at view position 9 is taken out of the
		// column model, hiding it from view while the model keeps its data.
		model.update();
		stockPileModel.update();
		setSteps();
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column = columnModel.getColumn(9);
		columnModel.removeColumn(column);
		adjustColumns();
	}

	/**
	 * fix the widths of the table columns
	 */
	private void adjustColumns() {
		// Column 0 of both tables is fixed at 160, even view columns 2 to 8 of both tables at 58,
		// and production view columns 9 and 10 at 58 and 68. Odd columns share the remaining
		// width. The positions are view indices, so the production table needs at least 11 visible
		// columns and the stockpile table at least 9.
		int usageWidth = 58;
		int energyWidth = 68;
		int width = 160;
		int i = 0;
		TableColumnModel columnModel = table.getColumnModel();
		TableColumn column = columnModel.getColumn(i);
		TableColumnModel stockpileColumnModel = stockPile.getColumnModel();
		TableColumn stockpileColumn = stockpileColumnModel.getColumn(i);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
		stockpileColumn.setPreferredWidth(width);
		stockpileColumn.setMinWidth(width);
		stockpileColumn.setMaxWidth(width);
		width = usageWidth;
		for (i = 2; i < 9; i+=2) {
			column = columnModel.getColumn(i);
			column.setPreferredWidth(width);
			column.setMinWidth(width);
			column.setMaxWidth(width);
			stockpileColumn = stockpileColumnModel.getColumn(i);
			stockpileColumn.setPreferredWidth(width);
			stockpileColumn.setMinWidth(width);
			stockpileColumn.setMaxWidth(width);
		}
		i = 9;
		column = columnModel.getColumn(i);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
		i = 10;
		width = energyWidth;
		column = columnModel.getColumn(i);
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);
	}

	/**
	 * @param multipleProduction
	 * @param productionBonus
	 * @param allianceSpecialization
	 */
	public void setMultipleProduction(double multipleProduction, int productionBonus,
			int allianceSpecialization) {
		// The model is updated first, because setSteps derives the percent choices from
		// model.powerUtilizationFactor.
		model.setMultipleProduction(multipleProduction, productionBonus, allianceSpecialization);
		setSteps();
	}

	@Override
	public String getFileName() {
		// Passes this pane so the parent can return the name for this particular pane.
		return parent.getFileName(this);
	}

	@Override
	public String getExtension() {
		return parent.getExtension();
	}

	@Override
	public File getCurrentDir() {
		return parent.getCurrentDir();
	}

	@Override
	public void setCurrentDir(File currentDir) {
		parent.setCurrentDir(currentDir);
	}

	/**
	 * Returns null when no parser is given; otherwise fills the parser's document and returns it.
	 */
	public Document getData(Parser xmlParser) {
		Document doc = null;
		if (xmlParser != null) {
			doc = xmlParser.getDocument();
			getResourceData(doc);
		}
		return doc;
	}

	@Override
	public MainFrame getMainFrame() {
		return mainFrame;
	}
}
