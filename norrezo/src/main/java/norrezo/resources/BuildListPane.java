/*
 * Shows and edits a per-account building queue: the user picks one of their planets (or its
 * asteroid) and a building, and the pane appends the next level as a row in a BuildListTableModel.
 * Before adding or deleting, it copies the planet with the queued levels applied through the model
 * and asks a TechtreeDependency whether the building is still allowed. update() must run when the
 * active account or language changes; it clears a foreign list, refills the combo boxes and
 * re-checks the add button. The queue can be written to and read back from an XML document whose
 * items keep their queue order in a position attribute.
 */
package norrezo.resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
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
import norrezo.components.EnumWrapper;
import norrezo.components.ListItem;
import norrezo.components.ModulePane;
import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Stage;
import norrezo.table.AlternateLineTableCellRenderer;
import norrezo.table.BlindTableCellRenderer;
import norrezo.table.BuildListTableModel;
import norrezo.table.ImageTableCellRenderer;
import norrezo.table.ResourceTableCellRenderer;
import norrezo.table.TooltipTable;
import norrezo.technology.TechtreeDependency;

public class BuildListPane extends JPanel implements ModulePane, ImportExportPane {

	private static final long serialVersionUID = 7285176454851334424L;

	/**
	 * File extension handed out through getExtension for saving and loading build lists.
	 */
	protected final static String extension = ".sbz";

	private MainFrame mainFrame;
	private ConfigData configData;

	private JComboBox<Planet> myPlanets = new JComboBox<Planet>();
	private JCheckBox astro = new JCheckBox();
	private JCheckBox constructor = new JCheckBox();
	private JComboBox<EnumWrapper<Building>> buildings = new JComboBox<EnumWrapper<Building>>();

	private JLabel planetLabel = new JLabel();
	private JLabel buildingLabel = new JLabel();
	private JLabel astroLabel = new JLabel();
	private JLabel constructorLabel = new JLabel();

	private JButton addButton = new JButton();
	private JButton deleteButton = new JButton();
	private JButton deleteAll = new JButton();
	private JButton importButton = new JButton();
	private JButton exportButton = new JButton();

	private JLabel canvas = new JLabel();

	private JPanel center;
	private BuildListTableModel model;
	private JTable table;

	/**
	 * Account whose queue the model currently holds; update() compares it with the active account
	 * to decide whether to clear the table.
	 */
	private Account currentAccount;
	/**
	 * Holds the single planet copy used for prerequisite checks; enableAdd, actionAdd and the
	 * selection listener each replace or adjust its planet list before asking isEnabled.
	 */
	private TechtreeDependency techtreeDependency;

	public BuildListPane(MainFrame parent) {
		mainFrame = parent;
		configData = mainFrame.getConfigData();
		currentAccount = configData.getActiveAccount();

		techtreeDependency = new TechtreeDependency(configData);

		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		center = createCenterPanel();
		add(center, BorderLayout.CENTER);
	}

	@Override
    public void update() {
		Account account = configData.getActiveAccount();
		// A null currentAccount also clears the list, so the first refresh after construction
		// always starts with an empty queue.
		if (currentAccount == null || !currentAccount.equals(account))
			model.removeAll();
		currentAccount = account;
		if (account != null) {
			center.setVisible(true);
			updateMyPlanets();
			updateLabel();

			// Listeners only react to real selection changes, so synthetic SELECTED events are fed
			// to the handlers to re-run the asteroid reset, the icon update and the add-button
			// check for the current selections.
			ItemEvent event = new ItemEvent(myPlanets, 0, myPlanets.getSelectedItem(),
					ItemEvent.SELECTED);
			actionPlanetChanged(event);

			// Rebuilds the building list for the current asteroid state, because
			// actionPlanetChanged has just unchecked the asteroid box.
			initBuildings(astro.isSelected());
			event = new ItemEvent(buildings, 0, buildings.getSelectedItem(),
					ItemEvent.SELECTED);
			actionBuildingChanged(event);
			// Column widths are reapplied last, after the labels and lists are refreshed.
			updateTable();
		} else
			center.setVisible(false);
	}

	private void updateLabel() {
		planetLabel.setText(configData.getI18nText("Planet"));
		astroLabel.setText(configData.getI18nText("Asteroid"));
		constructorLabel.setText(configData.getI18nText("BuildList.constructor"));
		buildingLabel.setText(configData.getI18nText("Building"));

		addButton.setText(configData.getI18nText("add"));
		deleteButton.setText(configData.getI18nText("delete"));
		deleteAll.setText(configData.getI18nText("deleteAll"));
		importButton.setText(configData.getI18nText("Load"));
		exportButton.setText(configData.getI18nText("Save"));
	}

	private void updateTable() {
		// A structure change makes the table rebuild its columns, which discards earlier width
		// settings, so every fixed width below is set again after it.
		model.fireTableStructureChanged();
		TableColumnModel columnModel = table.getColumnModel();

		TableColumn column = table.getColumnModel().getColumn(0);
		// Equal minimum, maximum and preferred widths pin the column; the remaining columns share
		// whatever width is left.
		int width = 135;
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

		column = table.getColumnModel().getColumn(1);
		width = 170;
		column.setPreferredWidth(width);
		column.setMinWidth(width);
		column.setMaxWidth(width);

		column = columnModel.getColumn(2);
		width = 36;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = columnModel.getColumn(BuildListTableModel.TRANSMITTER);
		width = 55;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = columnModel.getColumn(BuildListTableModel.POINTS);
		width = 65;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = table.getColumnModel().getColumn(BuildListTableModel.DOWN);
		width = 16;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);

		column = table.getColumnModel().getColumn(BuildListTableModel.UP);
		width = 16;
		column.setMinWidth(width);
		column.setMaxWidth(width);
		column.setPreferredWidth(width);
	}

	private void updateMyPlanets() {
		// The old selection is taken before the list is cleared so it can be restored after the
		// refill.
		Object selection = myPlanets.getSelectedItem();
		myPlanets.removeAllItems();
		// Index 0 is a placeholder entry at position 0,0,0 and is selected when nothing was chosen
		// before; enableAdd tests the selected entry's position with isRealPosition.
		myPlanets.addItem(new Planet("-- -- --", new Position(0, 0, 0)));
		// Iterates a copy of the planet list returned by configData.
		List<Planet> ownPlanets = new ArrayList<Planet>(configData.getMyPlanets());
		for (Planet planet : ownPlanets) {
			myPlanets.addItem(planet);
		}
		if (selection != null)
			myPlanets.setSelectedItem(selection);
		else
			myPlanets.setSelectedIndex(0);
		// Shows every planet in the drop-down without scrolling.
		myPlanets.setMaximumRowCount(myPlanets.getItemCount());
	}

	protected JPanel createCenterPanel() {

		JPanel center = new JPanel(new BorderLayout());

		// The building list is filled before any listener is attached, so this first fill triggers
		// no handler.
		initBuildings(false);

		// Nothing is selected in the table yet; the selection listener enables this button later.
		deleteButton.setEnabled(false);
		
		JPanel north = new JPanel(new BorderLayout());
		JPanel northwest = new JPanel(new GridBagLayout());
		center.add(north, BorderLayout.NORTH);
		north.add(northwest, BorderLayout.WEST);
		north.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridheight = 1;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.anchor = GridBagConstraints.NORTH;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		constraints.insets = new Insets(2, 2, 2, 2);

		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		northwest.add(planetLabel, constraints);

		constraints.gridx = 3;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		northwest.add(astroLabel, constraints);

		constraints.gridx = 0;
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		northwest.add(myPlanets, constraints);

		constraints.gridx = 3;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		northwest.add(astro, constraints);

		constraints.gridx = 4;
		constraints.gridy = 0;
		constraints.gridwidth = 3;
		constraints.weightx = 0.0;
		northwest.add(buildingLabel, constraints);

		constraints.gridx = 7;
		constraints.gridy = 0;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		northwest.add(constructorLabel, constraints);

		constraints.gridx = 4;
		constraints.gridy = 1;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		northwest.add(buildings, constraints);

		constraints.gridx = 7;
		constraints.gridwidth = 1;
		constraints.weightx = 0.0;
		northwest.add(constructor, constraints);

		constraints.gridx = 0;
		constraints.gridy = 2;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		// Empty label that keeps a blank row between the selectors and the add button.
		northwest.add(new JLabel(" "), constraints);

		constraints.gridx = 3;
		constraints.gridy = 3;
		constraints.gridwidth = 3;
		constraints.weightx = 1.0;
		constraints.weighty = 0.0;
		northwest.add(addButton, constraints);

		canvas.setPreferredSize(new Dimension(120, 120));
		canvas.setHorizontalAlignment(JLabel.CENTER);
		north.add(canvas, BorderLayout.CENTER);

		JPanel northeast = new JPanel(new FlowLayout());
		JPanel buttonPanel = new JPanel(new GridLayout(5, 1));
		north.add(northeast, BorderLayout.EAST);
		northeast.add(buttonPanel);
		buttonPanel.add(deleteButton);
		buttonPanel.add(deleteAll);
		buttonPanel.add(Box.createVerticalGlue());
		buttonPanel.add(importButton);
		buttonPanel.add(exportButton);

		model = new BuildListTableModel(mainFrame);

		final BlindTableCellRenderer summaryRenderer = new BlindTableCellRenderer();
		summaryRenderer.setHorizontalAlignment(SwingConstants.CENTER);
		final AlternateLineTableCellRenderer leftRenderer = new AlternateLineTableCellRenderer();
		final ResourceTableCellRenderer timeColumnRenderer = new ResourceTableCellRenderer();
		timeColumnRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		final ImageTableCellRenderer imageRenderer = new ImageTableCellRenderer();
		
		table = new TooltipTable(model) {
			private static final long serialVersionUID = -3394549916266421117L;

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				// Renderer choice uses the model column index so it stays correct if columns are
				// moved.
				int modelColumn = convertColumnIndexToModel(column);
				TableCellRenderer rv;
				// The last two model rows get the summary renderer before any column rule is
				// checked, so they look the same in every column.
				if (row >= model.getRowCount() - 2)
					rv = summaryRenderer;
				else if (modelColumn < 2) 
					rv = leftRenderer;
				else if (modelColumn == BuildListTableModel.TIME)
					rv = timeColumnRenderer;
				else if (modelColumn == BuildListTableModel.DOWN || modelColumn == BuildListTableModel.UP)
					rv = imageRenderer;
				else
					rv = super.getCellRenderer(row, column);
				return rv;
			}
			
		};
		// Single selection matches the delete logic, which only ever inspects getSelectedRow.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		AlternateLineTableCellRenderer defaultRenderer = new AlternateLineTableCellRenderer();
		defaultRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
		table.setDefaultRenderer(Object.class, defaultRenderer);		
		// The model itself listens for mouse clicks on the table.
		table.addMouseListener(model);
		JScrollPane scrollPane = new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		center.add(scrollPane, BorderLayout.CENTER);
		scrollPane.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));

		myPlanets.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				actionPlanetChanged(e);
			}
		});
		buildings.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				actionBuildingChanged(e);
			}
		});

		astro.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				// Toggling the asteroid box swaps the building list between asteroid and planet
				// buildings and re-checks whether adding is allowed.
				boolean isAstro = e.getStateChange() == ItemEvent.SELECTED;
				initBuildings(isAstro);
				addButton.setEnabled(enableAdd());
			}
		});

		constructor.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				boolean isConstructor = e.getStateChange() == ItemEvent.SELECTED;
				// Only forwards the flag to the model; the pane keeps no copy of it.
				model.setConstructor(isConstructor);
			}
		});

		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionAdd();
			}
		});
		deleteButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionDelete();
			}
		});
		deleteAll.addActionListener(new ActionListener() {
			@SuppressWarnings("unchecked")
			public void actionPerformed(ActionEvent e) {
				model.removeAll();
				// After clearing, the add button is re-checked only when the supercomputer is
				// selected, since that is the only building whose check depends on how many levels
				// are already queued.
				Building building = ((EnumWrapper<Building>) buildings.getSelectedItem()).getBase();
				if (building == Building.superComputer) {
					addButton.setEnabled(enableAdd());
				}
			}
		});
		importButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionLoad();
			}
		});
		exportButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionSave();
			}
		});

		table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent e) {
				// Ignores intermediate events while a selection is still being dragged.
				if (!e.getValueIsAdjusting()) {
					boolean mayDelete = false;
					int row = table.getSelectedRow();
					// Rows at or past getRowCount() - 2 are the summary rows and can never be
					// deleted; -1 means nothing is selected.
					mayDelete = row >= 0 && row < model.getRowCount() - 2;
					// The last real row (getRowCount() - 3) skips the checks: no queued item
					// follows it, so deleting it cannot break a later entry.
					if (mayDelete && row < model.getRowCount() - 3) {
						ListItem<Building> item2delete = model.getData().get(row);
						List<ListItem<Building>> data = model.getData().subList(row + 1, model.getRowCount() - 2);

						// Deletion is refused if a later item for the same planet, asteroid flag
						// and building has a higher level, e.g. removing level 4 while level 5 is
						// still queued after it.
						for (ListItem<Building> item : data) {
							if (item2delete.getPlanet().equals(item.getPlanet()) && item2delete.isAstro() == item.isAstro()
									&& item2delete.getItem() == item.getItem()) {
								if (item2delete.getLevel() < item.getLevel()) {
									mayDelete = false;
									break;
								}
							}
						}
						
						// Each later real row is then replayed: the planet is rebuilt from every
						// item before it, minus the one to delete, and the row's building must
						// still pass the prerequisite check; the first failure disables deletion.
						while (mayDelete) {
							row++;
							
							if (row >= model.getRowCount() - 2)
								break;
							
							ListItem<Building> item2test = model.getData().get(row);
							// A fresh ArrayList is needed because removing from the subList view
							// directly would alter the model's own data.
							data = new ArrayList<ListItem<Building>>(model.getData().subList(0, row));
							data.remove(item2delete);
							List<Planet> planets = new ArrayList<Planet>();
							Planet planet = configData.getPlanet(item2test.getPlanet());
							Planet origin = model.copyPlanetAndUpdateFromModel(planet, item2test.isAstro(), data);
							planets.add(origin);
							techtreeDependency.setPlanets(planets);
							mayDelete = techtreeDependency.isEnabled(item2test.getItem());
							
						}
					}
					deleteButton.setEnabled(mayDelete);
				}
			}
		});

		// Binds the Delete key on the focused table to the same action as the delete button.
		table.getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0),
				"delete");
		table.getActionMap().put("delete", new AbstractAction() {
			private static final long serialVersionUID = 5999113634471333070L;

			public void actionPerformed(ActionEvent e) {
				// The key goes through the button's enabled state so it obeys the same
				// prerequisite checks.
				if (deleteButton.isEnabled())
					actionDelete();
			}
		});

		return center;
	}

	@SuppressWarnings("unchecked")
	protected void actionAdd() {
		Planet planet = (Planet) myPlanets.getSelectedItem();
		Building building = ((EnumWrapper<Building>) buildings.getSelectedItem()).getBase();
		boolean isAstro = astro.isSelected();
		// Asteroid items are named with the translated "Asteroid" text; actionLoad uses this same
		// text to recognise asteroid items when reading them back.
		String name = isAstro ? configData.getI18nText("Asteroid") : planet.getName();
		Stage stage = planet.getStage(building, isAstro);
		// The new level is one above the built level, or 1 when the building does not exist yet.
		int level = stage != null ? stage.getLevel() + 1 : 1;
		Planet origin = new Planet(name, planet.getPosition());
		ListItem<Building> item = new ListItem<Building>(origin, isAstro, building, level);
		List<ListItem<Building>> data = model.getData();
		// While the queue already contains an equal item, the level is raised; with level 3 built
		// and level 4 queued, the new item becomes level 5.
		while (data.contains(item)) {
			item.increaseLevel();
		}
		model.addItem(item);
		// Updates the planet copy set by the last enableAdd call, so the next check already sees
		// the queued level; the stage is looked up and created with the asteroid flag false.
		stage = techtreeDependency.getPlanets().get(0).getStage(building, false);
		if (stage == null) {
			stage = new Stage(building, 0);
			techtreeDependency.getPlanets().get(0).addBuilding(building, stage, false);
		}
		stage.setLevel(item.getLevel());
		// Only a supercomputer change can alter the add check here, because its limit depends on
		// levels already in the list.
		if (building == Building.superComputer)
			addButton.setEnabled(enableAdd());
	}

	@SuppressWarnings("unchecked")
	protected void actionDelete() {
		int row = table.getSelectedRow();
		// The row comes from the current selection; the Delete key and the button only reach this
		// while the selection listener keeps the button enabled, which excludes the summary rows.
		model.removeRow(row);
		Building building = ((EnumWrapper<Building>) buildings.getSelectedItem()).getBase();
		if (building == Building.superComputer)
			addButton.setEnabled(enableAdd());
	}

	protected void actionPlanetChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			// Any planet change resets the asteroid box; if it was checked, its listener also
			// rebuilds the building list.
			astro.setSelected(false);
			addButton.setEnabled(enableAdd());
		}
	}

	@SuppressWarnings("unchecked")
	protected void actionBuildingChanged(ItemEvent e) {
		if (e.getStateChange() == ItemEvent.SELECTED) {
			Building building = ((EnumWrapper<Building>) e.getItem()).getBase();
			// The label next to the selectors shows the icon of the chosen building.
			canvas.setIcon(building.getIcon());
			canvas.repaint();
			addButton.setEnabled(enableAdd());
		}
	}
	
	protected void actionLoad() {
		// readData returns null when nothing was read, and the pane then keeps its list unchanged.
		Document doc = configData.readData(this);
		if (doc != null) {
			NodeList accounts = doc.getElementsByTagName("Account");
			if (accounts.getLength() > 0) {
				Element account = (Element) accounts.item(0);
				String accountId = account.getAttribute("name");

				// Only lists saved for the active account are loaded; a list for another account
				// is silently ignored.
				if (currentAccount != null && currentAccount.getId().equals(accountId)) {
					List<ListItem<Building>> data = new ArrayList<ListItem<Building>>();
					NodeList buildList = account.getElementsByTagName("BuildlistItem");
					if (buildList.getLength() > 0) {
						String asteroid = configData.getI18nText("Asteroid");
						@SuppressWarnings("unchecked")
						ListItem<Building>[] items = new ListItem[buildList.getLength()];
						int i;
						for (i = 0; i < items.length; i++) {
							Element itemNode = (Element) buildList.item(i);
							String name = itemNode.getAttribute("name");
							// An item counts as asteroid when its stored name equals the
							// translated "Asteroid" text, matching how actionAdd names asteroid
							// items.
							boolean isAstro = asteroid.equals(name);
							int galaxy = ConfigData.parseIntegerAttribute(itemNode.getAttribute("galaxy"));
							int system = ConfigData.parseIntegerAttribute(itemNode.getAttribute("system"));
							int p = ConfigData.parseIntegerAttribute(itemNode.getAttribute("planet"));
							Planet planet = new Planet(name, new Position(galaxy, system, p));
							
							// Items for unknown planets, or for an asteroid on a planet whose
							// asteroid size is 0, are dropped; planet items take the current
							// planet name.
							Planet myPlanet = configData.getPlanet(planet);
							if (myPlanet != null) {
								if (isAstro) {
									if (myPlanet.getAstroSize() == 0)
										planet = null;
								} else {
									planet.setName(myPlanet.getName());
								}
							} else {
								planet = null;
							}
							if (planet != null) {
								Building building = Building.valueOf(itemNode.getAttribute("building"));
								int level = ConfigData.parseIntegerAttribute(itemNode.getAttribute("level"));
								Stage stage = myPlanet.getStage(building, isAstro);
								// Levels already built are skipped: with level 5 built, a saved
								// level 5 is dropped while level 6 is kept.
								if (stage == null ||stage.getLevel() < level) {
									int position = ConfigData.parseIntegerAttribute(itemNode.getAttribute("position"));
									// The saved position attribute places the item back in its
									// saved queue slot; slots of skipped items stay null.
									items[position] = new ListItem<Building>(planet, isAstro, building, level);
								}
							}
						}
						// Collects the filled slots in position order, closing the gaps left by
						// skipped items.
						for (i = 0; i < items.length; i++) {
							if (items[i] != null)
								data.add(items[i]);
						}
					}
					// Replaces the whole list, even with an empty one when no items were found.
					model.setData(data);
				}
			}
		}
	}

	protected void actionSave() {
		// saveData receives this pane and can read the list through getData, getExtension and
		// getFileName.
		configData.saveData(this);
	}

	private void initBuildings(boolean isAstro) {
		Object item = buildings.getSelectedItem();
		buildings.removeAllItems();
		// Asteroid buildings use a fixed set, planet buildings depend on the configured version.
		Building[] b = isAstro ? Building.astroBuildings() : Building.planetBuildings(configData.getVersion());
		for (Building building : b) {
			buildings.addItem(new EnumWrapper<Building>(configData, building));
		}
		// Index 0 is selected first so a building stays selected even when the previous one is
		// missing from the new list, since an uneditable JComboBox ignores setSelectedItem for an
		// item it does not hold.
		buildings.setSelectedIndex(0);
		if (item != null)
			buildings.setSelectedItem(item);
		buildings.setMaximumRowCount(b.length);
	}

	@SuppressWarnings("unchecked")
	private boolean enableAdd() {
		boolean rv = false;
		Planet planet = (Planet) myPlanets.getSelectedItem();
		rv = planet.getPosition().isRealPosition();
		boolean isAstro = astro.isSelected();
		if (rv) {
			if (isAstro) {
				rv = planet.getAstroSize() > 0;
			}
		}
		if (rv) {
			List<Planet> planets = new ArrayList<Planet>();
			// The check runs against a copy of the planet with the queued items applied, so queued
			// levels count as already built.
			Planet origin = model.copyPlanetAndUpdateFromModel(planet, isAstro, model.getData());
			planets.add(origin);
			techtreeDependency.setPlanets(planets);

			Building building = ((EnumWrapper<Building>) buildings.getSelectedItem()).getBase();
			rv = techtreeDependency.isEnabled(building);

			if (rv) {
				if (building == Building.superComputer) {
					Stage stage = planet.getStage(building, isAstro);
					int level = stage != null ? stage.getLevel() + 1 : 1;
					ListItem<Building> item = new ListItem<Building>(origin, isAstro, building, level);
					List<ListItem<Building>> data = model.getData();
					// Test if Superkomputer+level is already in list.
					while (data.contains(item)) {
						item.increaseLevel();
					}
					stage = planet.getStage(Building.researchLab, false);
					int labLevel = stage != null ? stage.getLevel() : 0;
					// Allowed only if the research lab level minus 13 exceeds that level: with lab
					// 20, level 6 passes (7 > 6) but level 7 fails (7 > 7 is false).
					rv = (labLevel - 13) > item.getLevel();

				}
			}
		}
		return rv;
	}

	@Override
    public Document getData(Parser xmlParser) {
		Document doc = null;
		// Without a parser or an active account, null is returned.
		if (xmlParser != null && currentAccount != null) {
			doc = xmlParser.getDocument();
			
			Element rootEl = doc.createElement("Account");
			doc.appendChild(rootEl);
			// The account id is stored so actionLoad can reject lists saved for another account.
			rootEl.setAttribute("name", currentAccount.getId());
			int position = 0;
			for (ListItem<Building> item : model.getData()) {
				Element buildListNode = doc.createElement("BuildlistItem");
				rootEl.appendChild(buildListNode);
				// The position counts 0, 1, 2, … in list order, which actionLoad uses as array
				// indexes to rebuild the same order.
				buildListNode.setAttribute("position", Integer.toString(position));
				buildListNode.setAttribute("building", item.getItem().name());
				Position planetPosition = item.getPlanet().getPosition();
				// Asteroid items carry the translated "Asteroid" text as name, set when they were
				// added.
				buildListNode.setAttribute("name", item.getPlanet().getName());
				buildListNode.setAttribute("galaxy", Integer.toString(planetPosition.getGalaxy()));
				buildListNode.setAttribute("system", Integer.toString(planetPosition.getSystem()));
				buildListNode.setAttribute("planet", Integer.toString(planetPosition.getPlanet()));
				buildListNode.setAttribute("level", Integer.toString(item.getLevel()));
			
				position++;
			}
		}
		return doc;
	}

	@Override
    public String getExtension() {
		return extension;
	}
	
	@Override
    public String getFileName() {
		// The suggested file name is the translated build list title.
		return configData.getI18nText("BuildList.title");
	}

	@Override
    public MainFrame getMainFrame() {
		return mainFrame;
	}
	
	@Override
    public File getCurrentDir() {
		// The file directory is the account directory stored in configData, shared with whatever
		// else uses it.
		return configData.getAccountDir();
	}

	@Override
    public void setCurrentDir(File currentDir) {
		configData.setAccountDir(currentDir);
	}
}
