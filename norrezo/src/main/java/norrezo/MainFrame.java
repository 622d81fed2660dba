package norrezo;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import norrezo.components.LaFStyle;
import norrezo.components.ModulePane;
import norrezo.components.OvalButton;
import norrezo.components.TotalPointDisplay;
import norrezo.components.TotalPointSource;
import norrezo.components.Version;
import norrezo.datatransfer.DataServer;
import norrezo.fleet.FleetPane;
import norrezo.planets.CoordinatorPane;
import norrezo.planets.PlanetPane;
import norrezo.resources.BuildingSummaryPane;
import norrezo.resources.ResourceSummaryPane;
import norrezo.savecalc.FlightTimePane;
import norrezo.savecalc.SaveCalc;
import norrezo.statistic.StatisticsPane;
import norrezo.technology.ResearchPane;
import norrezo.technology.TechTreePane;
import norrezo.trade.TradeSummaryPane;

/**
 * The main JFrame of NorreZo.
 * It contains the account panel with TotalPointDisplay, menu.
 * The main panel contain different panes with data, selectable by tabs.
 */
public class MainFrame extends JFrame implements ComponentListener
{
	private static final long serialVersionUID = -1878874776754387489L;

	/**
	 * Help documentation is displayed.
	 */
	protected static final int HELP = 1;

	/**
	 * About dialog is displayed.
	 */
	protected static final int ABOUT = 2;

	/**
	 * Configuration data of NorreZo.
	 */
	private ConfigData configData;

	/**
	 * Main panel with various different panels displaying the game data.
	 */
	private JTabbedPane pane;

	/**
	 * Drop down with accounts of the user.
	 */
	private JComboBox<Object> accountBox;

	/**
	 * Panel to display the total points / fleet spies of an account.
	 */
	private TotalPointDisplay display;

	/**
	 * List of panels which are providing points for the points panel on the right side.
	 */
	private Map<TotalPointSource.Type, TotalPointSource> totalPointSources = new HashMap<TotalPointSource.Type, TotalPointSource>();

	/**
	 * Menu 'File'.
	 */
	private JMenu jMenuFile;

	/**
	 * Menu 'File' > 'Exit'.
	 */
	private JMenuItem jMenuFileExit;

	/**
	 * Menu 'Help'.
	 */
	private JMenu jMenuHelp;

	/**
	 * Menu 'Help' > 'Help'.
	 */
	private JMenuItem jMenuHelpHelp;

	/**
	 * Menu 'Help' > 'Info'.
	 */
	private JMenuItem jMenuHelpAbout;

	/**
	 * Menu 'Skins'.
	 */
	private JMenu jMenuSkins;

	/**
	 * Menu 'Skins'  > 'Default'.
	 */
	private JRadioButtonMenuItem jMenuSkinsDefault;

	/**
	 * Menu 'Skins'  > 'Black'.
	 */
	private JRadioButtonMenuItem jMenuSkinsBlack;

	/**
	 * Menu 'Skins'  > 'Blue'.
	 */
	private JRadioButtonMenuItem jMenuSkinsBlue;

	/**
	 * Menu 'Skins'  > 'Blue Steel'.
	 */
	private JRadioButtonMenuItem jMenuSkinsBlueSteel;

	/**
	 * Menu 'Skins'  > 'Black Steel'.
	 */
	private JRadioButtonMenuItem jMenuSkinsBlackSteel;

	/**
	 * Menu 'Skins'  > 'Creme'.
	 */
	private JRadioButtonMenuItem jMenuSkinsCreme;

	/**
	 * Menu 'Skins'  > 'Challenger'.
	 */
	private JRadioButtonMenuItem jMenuSkinsChallenger;

	/**
	 * Menu 'Skins'  > 'Dust'.
	 */
	private JRadioButtonMenuItem jMenuSkinsDust;

	/**
	 * Menu 'Skins'  > 'Emerald'.
	 */
	private JRadioButtonMenuItem jMenuSkinsEmerald;

	/**
	 * Menu 'Skins'  > 'Graphite'.
	 */
	private JRadioButtonMenuItem jMenuSkinsGraphite;

	/**
	 * Menu 'Skins'  > 'Nebula'.
	 */
	private JRadioButtonMenuItem jMenuSkinsNebula;

	/**
	 * Menu 'Skins'  > 'Raven'.
	 */
	private JRadioButtonMenuItem jMenuSkinsRaven;

	/**
	 * Menu 'Skins'  > 'Sahara'.
	 */
	private JRadioButtonMenuItem jMenuSkinsSahara;

	/**
	 * Menu 'Skins'  > 'Silver'.
	 */
	private JRadioButtonMenuItem jMenuSkinsSilver;

	/**
	 * Label accounts.
	 */
	private JLabel labelAccount;

	/**
	 * Speed label.
	 */
	private JLabel valueSpeed;

	/**
	 * Button that calls AccountBox dialog.
	 */
	private JButton buttonAccount;

	/**
	 * Button which color indicate the synchronicity status.
	 */
	private OvalButton syncButton;

	/**
	 * Check box for spectral mode usage.
	 */
	private JToggleButton spectralButton;

	/**
	 * Panel which shows some account specific indicators.
	 */
	private JPanel indicatorPanel;

	/**
	 * Contains titles which were set for the panels/tabs in the main pane.
	 */
	private Map<String, Integer> titles = new HashMap<String, Integer>();

	/**
	 * If true will restart afterwards.
	 */
	private boolean restart = false;

	/**
	 * Data server to import planetary overviews and spy reports.
	 */
	private final DataServer dataServer;

	/**
	 * Default constructor which creates the MainFrame.
	 * 
	 * @throws HeadlessException
	 *             is thrown if the canvas might be needed.
	 */
	public MainFrame() throws HeadlessException
	{
		setIconImage(new ImageIcon(getClass().getResource("/symbol.png")).getImage());
		enableEvents(AWTEvent.WINDOW_EVENT_MASK);

		// first the ConfigData should be read
		this.configData = new ConfigData();
		// The configuration is read first because the look and feel, the account list, the data
		// server decision and the frame size below all come from it.
		this.configData.readConfigData();

		// instantiate DataServer
		dataServer = new DataServer(this);

		setTitle("SI Tool");
		// the LaF in the configData should be set
		LaFStyle style = configData.getCurrentStyle();
		// The look and feel is set before any menu or panel is created, so the new components pick
		// up the chosen UI defaults and the plain fonts set in setLookAndFeel.
		setLookAndFeel(style.getClassName());

		// All menu items and labels are created here, before selectStyle and createMenu run,
		// because both methods use these fields directly. Their texts are filled in later by
		// updateLabel.
		jMenuFile = new JMenu();
		jMenuFileExit = new JMenuItem();
		jMenuHelp = new JMenu();
		jMenuHelpHelp = new JMenuItem();
		jMenuHelpAbout = new JMenuItem();
		jMenuSkins = new JMenu();
		jMenuSkinsDefault = new JRadioButtonMenuItem();
		jMenuSkinsBlack = new JRadioButtonMenuItem();
		jMenuSkinsBlue = new JRadioButtonMenuItem();
		jMenuSkinsBlueSteel = new JRadioButtonMenuItem();
		jMenuSkinsBlackSteel = new JRadioButtonMenuItem();
		jMenuSkinsCreme = new JRadioButtonMenuItem();
		jMenuSkinsChallenger = new JRadioButtonMenuItem();
		jMenuSkinsDust = new JRadioButtonMenuItem();
		jMenuSkinsEmerald = new JRadioButtonMenuItem();
		jMenuSkinsGraphite = new JRadioButtonMenuItem();
		jMenuSkinsNebula = new JRadioButtonMenuItem();
		jMenuSkinsRaven = new JRadioButtonMenuItem();
		jMenuSkinsSahara = new JRadioButtonMenuItem();
		jMenuSkinsSilver = new JRadioButtonMenuItem();
		labelAccount = new JLabel();
		buttonAccount = new JButton();
		valueSpeed = new JLabel();

		// selected Style in configData will be marked at start up
		selectStyle(style);

		// now my panels and components are shown
		JPanel contentPane = (JPanel) this.getContentPane();

		// JMenuBar
		this.setJMenuBar(this.createMenu());

		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BoxLayout(northPanel, BoxLayout.X_AXIS));
		northPanel.setBorder(BorderFactory.createEtchedBorder());

		// account box
		JPanel accountPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		accountPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		JPanel p = new JPanel();
		p.setLayout(new BoxLayout(p, BoxLayout.X_AXIS));
		accountPanel.add(p);

		p.add(labelAccount);
		p.add(Box.createHorizontalStrut(8));
		accountBox = new JComboBox<Object>();
		// The item listener is added only after this first fill. Removing items and selecting the
		// active account here therefore does not call actionComboBoxChanged while the frame is
		// still being built.
		updateAccounts();
		// This needs dataServer, which is why the server is created before the account box is
		// filled.
		checkStartDataServer();

		accountBox.addItemListener(new ItemListener()
		{
			@Override
			public void itemStateChanged(ItemEvent e)
			{
				MainFrame.this.actionComboBoxChanged(e);
			}
		});
		p.add(accountBox);
		p.add(Box.createHorizontalStrut(8));

		p.add(valueSpeed);
		p.add(Box.createHorizontalStrut(8));

		buttonAccount.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MainFrame.this.actionAccount();
			}
		});
		p.add(buttonAccount);
		northPanel.add(accountPanel);
		northPanel.add(Box.createHorizontalStrut(1));

		// indicator box
		indicatorPanel = new JPanel(new CardLayout(0, 0))
		{
			private static final long serialVersionUID = 7819754708556992342L;

			@Override
			public Dimension getPreferredSize()
			{
				// return a quadratic
				Dimension size = super.getPreferredSize();
				// The indicator is kept square by using the preferred height as the width. Minimum
				// and maximum return the same size, so BoxLayout cannot stretch or shrink it.
				return new Dimension(size.height, size.height);
			}

			@Override
			public Dimension getMaximumSize()
			{
				return this.getPreferredSize();
			}

			@Override
			public Dimension getMinimumSize()
			{
				return this.getPreferredSize();
			}

		};
		indicatorPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		// spectral mode toggle button (indicator mode when syncness in v20 is enabled)
		Dimension buttonSize = new Dimension(40, 40);

		spectralButton = new JCheckBox();
		spectralButton.setBorder(null);
		spectralButton.setIcon(ConfigData.getIcon("/spectral_off.png", buttonSize));
		spectralButton.setSelectedIcon(ConfigData.getIcon("/spectral_on.png", buttonSize));
		spectralButton.setMinimumSize(buttonSize);
		spectralButton.setMaximumSize(buttonSize);
		spectralButton.setPreferredSize(buttonSize);
		spectralButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				Account account = configData.getActiveAccount();
				if (account != null)
				{
					account.setSpectralMode(spectralButton.isSelected());
					actionUpdatePane();
				}
			}
		});
		// The card names "false" and "true" must match Boolean.toString(isV20) in updateIndicator.
		// The spectral button is shown for every version other than v20.
		indicatorPanel.add(spectralButton, Boolean.toString(false));

		// sync button button (indicator mode when syncness in v20 is enabled)
		syncButton = new OvalButton();
		syncButton.setArmable(false);
		syncButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// simulate clicking on tab
				Integer index = titles.get("Coordinator.title");
				// A missing key gives null and leaves the selection alone. A disabled coordinator
				// tab (any version but v20) is not selected either.
				if (index != null && pane.isEnabledAt(index))
				{
					pane.setSelectedIndex(index);
				}
			}
		});
		// This is the card for v20, selected by updateIndicator when the version is Version.v20.
		indicatorPanel.add(syncButton, Boolean.toString(true));
		northPanel.add(indicatorPanel);
		northPanel.add(Box.createHorizontalStrut(1));

		// point display
		display = new TotalPointDisplay(this);
		display.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		northPanel.add(Box.createHorizontalGlue());
		northPanel.add(display);
		contentPane.add(northPanel, BorderLayout.NORTH);

		// now panel
		JPanel centerPanel = createCenterPanel();
		contentPane.add(centerPanel, BorderLayout.CENTER);

		// The frame starts at the stored size; componentResized keeps that stored size in step
		// afterwards.
		setSize(configData.getSize());
		// The frame listens to itself only so that componentResized can record the new size.
		this.addComponentListener(this);
	}

	private void checkStartDataServer()
	{
		// start or stop data server, depending on account settings
		boolean startDataServer = false;
		// The loop stops at the first account that allows either import, so one such account is
		// enough to run the server. With no accounts, or none allowing import, a running server is
		// stopped.
		for (Account account : configData.getAccounts())
		{
			// start when any account has allowed to import planetary overviews or spy reports
			startDataServer = account.isMayImportPlanetaryOverview() || account.isMayImportSpyReports();
			if (startDataServer)
				break;
		}
		// Start and stop are called only when the state actually changes, so calling this method
		// repeatedly does not restart a running server.
		if (startDataServer && !isDataServerRunning())
		{
			dataServer.startServer();
		} else if (!startDataServer && isDataServerRunning())
		{
			dataServer.stopServer();
		}
	}

	/**
	 * Selects style in menu.
	 * 
	 * @param style
	 *            - LaFStyle which should be preselected in menu.
	 */
	protected void selectStyle(LaFStyle style)
	{
		switch (style)
		{
			case black:
				jMenuSkinsBlack.setSelected(true);
				break;
			case blacksteel:
				jMenuSkinsBlackSteel.setSelected(true);
				break;
			case blue:
				jMenuSkinsBlue.setSelected(true);
				break;
			case bluesteel:
				jMenuSkinsBlueSteel.setSelected(true);
				break;
			case creme:
				jMenuSkinsCreme.setSelected(true);
				break;
			case challenger:
				jMenuSkinsChallenger.setSelected(true);
				break;
			case dust:
				jMenuSkinsDust.setSelected(true);
				break;
			case emerald:
				jMenuSkinsEmerald.setSelected(true);
				break;
			case graphite:
				jMenuSkinsGraphite.setSelected(true);
				break;
			case nebula:
				jMenuSkinsNebula.setSelected(true);
				break;
			case raven:
				jMenuSkinsRaven.setSelected(true);
				break;
			case sahara:
				jMenuSkinsSahara.setSelected(true);
				break;
			case silver:
				jMenuSkinsSilver.setSelected(true);
				break;
			// defaultLaF and any style without its own menu item mark the Default entry.
			default:
				jMenuSkinsDefault.setSelected(true);
				break;
		}
	}

	/**
	 * @return configuration data of NorreZo
	 */
	public ConfigData getConfigData()
	{
		return configData;
	}

	/**
	 * @return display
	 */
	public TotalPointDisplay getDisplay()
	{
		return display;
	}

	/**
	 * @return <code>true</code> if data server is running
	 */
	public boolean isDataServerRunning()
	{
		// A port of 0 is taken to mean the server is not running.
		return dataServer.getPort() != 0;
	}

	/**
	 * Adds a panel to the right side which may display points.
	 * 
	 * @param type
	 *            of panel which should display points
	 * @param source
	 *            panel which should display points
	 */
	public void registerTotalPointSource(TotalPointSource.Type type, TotalPointSource source)
	{
		// A second source of the same type replaces the first in the map. The display is refreshed
		// at once so the new points show without waiting for a table event.
		totalPointSources.put(type, source);
		source.addTableModelListener(display);
		display.update();
	}

	/**
	 * @param type
	 * @return panel for type
	 */
	public TotalPointSource getTotalPointSource(TotalPointSource.Type type)
	{
		return totalPointSources.get(type);
	}

	/**
	 * Creates the menu of the main JFrame.
	 * 
	 * @return JMenuBar which is the menu and is returned.
	 */
	protected JMenuBar createMenu()
	{
		// create menu
		JMenuBar jMenuBar = new JMenuBar();

		// set accelerators
		jMenuFileExit.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_DOWN_MASK));
		// F1 alone opens Help; Ctrl+F1 opens About.
		jMenuHelpHelp.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0));
		jMenuHelpAbout.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_DOWN_MASK));

		// define listeners
		jMenuFileExit.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MainFrame.this.jMenuFileExit_actionPerformed(e);
			}
		});
		jMenuFile.add(jMenuFileExit);

		// skins
		ButtonGroup group = new ButtonGroup();
		group.add(jMenuSkinsDefault);
		group.add(jMenuSkinsBlack);
		group.add(jMenuSkinsBlue);
		group.add(jMenuSkinsBlueSteel);
		group.add(jMenuSkinsBlackSteel);
		group.add(jMenuSkinsCreme);
		group.add(jMenuSkinsChallenger);
		group.add(jMenuSkinsDust);
		group.add(jMenuSkinsEmerald);
		group.add(jMenuSkinsGraphite);
		group.add(jMenuSkinsNebula);
		group.add(jMenuSkinsRaven);
		group.add(jMenuSkinsSahara);
		group.add(jMenuSkinsSilver);

		// One shared listener serves all skin items; actionSwitchLaF finds the chosen style from
		// the selection state, not from the event source.
		ActionListener l = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				MainFrame.this.actionSwitchLaF(e);
			}
		};
		jMenuSkinsDefault.addActionListener(l);
		jMenuSkinsBlack.addActionListener(l);
		jMenuSkinsBlue.addActionListener(l);
		jMenuSkinsBlueSteel.addActionListener(l);
		jMenuSkinsBlackSteel.addActionListener(l);
		jMenuSkinsCreme.addActionListener(l);
		jMenuSkinsChallenger.addActionListener(l);
		jMenuSkinsDust.addActionListener(l);
		jMenuSkinsEmerald.addActionListener(l);
		jMenuSkinsGraphite.addActionListener(l);
		jMenuSkinsNebula.addActionListener(l);
		jMenuSkinsRaven.addActionListener(l);
		jMenuSkinsSahara.addActionListener(l);
		jMenuSkinsSilver.addActionListener(l);

		jMenuSkins.add(jMenuSkinsDefault);
		jMenuSkins.add(new JSeparator());
		jMenuSkins.add(jMenuSkinsBlack);
		jMenuSkins.add(jMenuSkinsBlackSteel);
		jMenuSkins.add(jMenuSkinsBlue);
		jMenuSkins.add(jMenuSkinsBlueSteel);
		jMenuSkins.add(jMenuSkinsChallenger);
		jMenuSkins.add(jMenuSkinsCreme);
		jMenuSkins.add(jMenuSkinsDust);
		jMenuSkins.add(jMenuSkinsEmerald);
		jMenuSkins.add(jMenuSkinsGraphite);
		jMenuSkins.add(jMenuSkinsNebula);
		jMenuSkins.add(jMenuSkinsRaven);
		jMenuSkins.add(jMenuSkinsSahara);
		jMenuSkins.add(jMenuSkinsSilver);

		// help

		jMenuHelpHelp.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				actionHelp(HELP);
			}
		});
		jMenuHelp.add(jMenuHelpHelp);

		jMenuHelpAbout.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				actionHelp(ABOUT);
			}
		});
		jMenuHelp.add(jMenuHelpAbout);

		// set menu
		jMenuBar.add(jMenuFile);
		jMenuBar.add(jMenuSkins);
		jMenuBar.add(jMenuHelp);

		return jMenuBar;
	}

	/**
	 * Switches the Look and Feel of this application.
	 * 
	 * @param e
	 *            - Event which caused this Method to be called.
	 */
	protected void actionSwitchLaF(ActionEvent e)
	{
		// If no skin item is selected, the default style is assumed.
		LaFStyle style = LaFStyle.defaultLaF;

		if (jMenuSkinsBlueSteel.isSelected())
		{
			style = LaFStyle.bluesteel;
		} else if (jMenuSkinsBlack.isSelected())
		{
			style = LaFStyle.black;
		} else if (jMenuSkinsBlue.isSelected())
		{
			style = LaFStyle.blue;

		} else if (jMenuSkinsBlackSteel.isSelected())
		{
			style = LaFStyle.blacksteel;
		} else if (jMenuSkinsCreme.isSelected())
		{
			style = LaFStyle.creme;

		} else if (jMenuSkinsChallenger.isSelected())
		{
			style = LaFStyle.challenger;
		} else if (jMenuSkinsDust.isSelected())
		{
			style = LaFStyle.dust;

		} else if (jMenuSkinsEmerald.isSelected())
		{
			style = LaFStyle.emerald;
		} else if (jMenuSkinsGraphite.isSelected())
		{
			style = LaFStyle.graphite;

		} else if (jMenuSkinsNebula.isSelected())
		{
			style = LaFStyle.nebula;
		} else if (jMenuSkinsRaven.isSelected())
		{
			style = LaFStyle.raven;
		} else if (jMenuSkinsSahara.isSelected())
		{
			style = LaFStyle.sahara;
		} else if (jMenuSkinsSilver.isSelected())
		{
			style = LaFStyle.silver;
		}

		// Switching the look and feel between the default and any other skin is only applied after
		// a restart. Switching between two non-default skins is applied live in the else branch.
		if ((style == LaFStyle.defaultLaF) && (configData.getCurrentStyle() != LaFStyle.defaultLaF)
			|| (style != LaFStyle.defaultLaF) && (configData.getCurrentStyle() == LaFStyle.defaultLaF))
		{
			// switching from or to the default skin requires a restart
			int result = JOptionPane.showConfirmDialog(MainFrame.this, configData
				.getI18nText("MainFrame.menu.skins.restart.text"), configData.getI18nText("MainFrame.menu.skins.restart"),
				JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

			if (result == JOptionPane.YES_OPTION)
			{
				// The new style is stored before exiting, so that saveConfigData in
				// jMenuFileExit_actionPerformed writes it and the restart uses it.
				configData.setCurrentStyle(style);
				// the style is stored now and will be used after the restart
				restart = true;
				// The exit runs with restart set, so the application finishes and starts again.
				this.jMenuFileExit_actionPerformed(null);
			}

			// When the user declines, this resets the radio selection to the style that is still
			// active, so the menu does not show a skin that is not in use.
			selectStyle(configData.getCurrentStyle());

		} else
		{
			// Picking the skin that is already active does nothing.
			if (style != configData.getCurrentStyle())
			{
				// switch to non default LaF
				configData.setCurrentStyle(style);

				// set LaF
				setLookAndFeel(style.getClassName());

				// actionUpdatePane refreshes the labels and the current tab after the UI defaults
				// have changed.
				actionUpdatePane();
			}
		}
	}

	/**
	 * Shows the account dialog modally and refreshes the account list afterwards.
	 */
	protected void actionAccount()
	{
		JDialog dlg = new AccountBox(this);
		// showModalBox blocks until the dialog closes, so the account list, server state and
		// points are refreshed only after editing is done.
		this.showModalBox(dlg);

		updateAccounts();
		checkStartDataServer();
		this.display.update();
	}

	/**
	 * Helper method which shows one of two helper dialogs.
	 * 
	 * @param type
	 *            of dialog which should be shown (HELP, ABOUT)
	 */
	protected void actionHelp(int type)
	{
		JDialog dlg = null;

		switch (type)
		{
			case HELP:
				dlg = new HelpBox(this);
				break;
			default:
				dlg = new AboutBox(this);
		}

		this.showModalBox(dlg);
	}

	/**
	 * Shows a dialog modally, centered on this frame.
	 * 
	 * @param dialog
	 *            shown in this frame.
	 */
	public void showModalBox(JDialog dialog)
	{
		Dimension dlgSize = dialog.getPreferredSize();
		Dimension frmSize = this.getSize();
		Point loc = this.getLocation();
		dialog.setLocation((frmSize.width - dlgSize.width) / 2 + loc.x, (frmSize.height - dlgSize.height) / 2 + loc.y);

		// The dialog is made modal before it is shown, so setVisible blocks the caller until the
		// dialog is closed.
		dialog.setModal(true);
		dialog.setLocationRelativeTo(this);
		dialog.setVisible(true);
	}

	/**
	 * Updates the account list in the drop down.
	 * Should be called if there were changes to the accounts.
	 */
	public void updateAccounts()
	{
		Account current = configData.getActiveAccount();

		this.accountBox.removeAllItems();
		// The placeholder at index 0 stands for "no account"; selecting it sets the active account
		// to null in actionComboBoxChanged.
		this.accountBox.addItem(" ----------- ");

		// iterate over accounts and add them to box
		ArrayList<Account> accountList = new ArrayList<Account>(configData.getAccounts());
		for (Account a : accountList)
		{
			this.accountBox.addItem(a);
		}

		setSpeedText(current);
		// With no active account nothing is selected here, and the box shows its first entry, the
		// placeholder.
		if (current != null)
		{
			// Once the listener is installed, this selection fires actionComboBoxChanged with the
			// same account, which sets it active again and updates the panes.
			this.accountBox.setSelectedItem(current);
		}
	}

	/**
	 * @return panes.
	 */
	public JTabbedPane getTabbedPane()
	{
		return pane;
	}

	/**
	 * Return index of tab with given title.
	 * 
	 * @param i18nTitleKey
	 * @return index, or -1 if tab with this title is not present
	 */
	public int getTabIndexByTitleKey(String i18nTitleKey)
	{
		Integer index = this.titles.get(i18nTitleKey);
		return index != null ? index.intValue() : -1;
	}

	/**
	 * Creates the main panel of the application.
	 * The main panel is a tabbed panel. Each tab displays another view of the game.
	 * 
	 * @return a panel with various tabs
	 */
	protected JPanel createCenterPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());

		// Each tab's index is recorded under its i18n key in titles. The order of the add calls
		// therefore fixes the indices that actionUpdatePane, getTabIndexByTitleKey and the sync
		// button use.
		int index = 0;

		// create tabs
		pane = new JTabbedPane();

		// Planetenübersicht
		final PlanetPane planetPane = new PlanetPane(this);
		String key = "MainFrame.planets";
		pane.add(planetPane, configData.getI18nText(key));
		titles.put(key, index++);

		// Koordinator
		final CoordinatorPane coordinatorPane = new CoordinatorPane(this);
		key = "Coordinator.title";
		pane.add(coordinatorPane, configData.getI18nText(key));
		titles.put(key, index++);

		// Save-Flotten-Rechner
		final SaveCalc saveCalc = new SaveCalc(this);
		key = "MainFrame.savecalc";
		pane.add(saveCalc, configData.getI18nText(key));
		titles.put(key, index++);

		// Kombinierter Flugzeitenrechner
		final FlightTimePane flightTime = new FlightTimePane(this);
		key = "MainFrame.flighttime";
		pane.add(flightTime, configData.getI18nText(key));
		titles.put(key, index++);

		// Flotte
		final FleetPane fleetPane = new FleetPane(this);
		key = "MainFrame.fleet";
		pane.add(fleetPane, configData.getI18nText(key));
		titles.put(key, index++);

		// Forschung
		final ResearchPane techPane = new ResearchPane(this);
		key = "MainFrame.research";
		pane.add(techPane, configData.getI18nText(key));
		titles.put(key, index++);

		// Gebäudeübersicht
		final BuildingSummaryPane buildingPane = new BuildingSummaryPane(this);
		key = "MainFrame.buildings";
		pane.add(buildingPane, configData.getI18nText(key));
		titles.put(key, index++);

		// Ressourcenübersicht
		final ResourceSummaryPane resourcePane = new ResourceSummaryPane(this);
		key = "MainFrame.resources";
		pane.add(resourcePane, configData.getI18nText(key));
		titles.put(key, index++);

		// Statistiken
		final StatisticsPane statisticsPane = new StatisticsPane(this);
		key = "MainFrame.statistics";
		pane.add(statisticsPane, configData.getI18nText(key));
		titles.put(key, index++);

		// Technologiebaum
		final TechTreePane techtree = new TechTreePane(this);
		key = "MainFrame.techtree";
		pane.add(techtree, configData.getI18nText(key));
		titles.put(key, index++);

		// Handel
		final TradeSummaryPane tradePane = new TradeSummaryPane(this);
		key = "MainFrame.trade";
		pane.add(tradePane, configData.getI18nText(key));
		titles.put(key, index++);

		// add change listener
		pane.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e)
			{
				MainFrame.this.actionUpdatePane();
			}
		});
		// Index 2 is the third tab added, the save fleet calculator. It is the start tab and also
		// the fallback in actionUpdatePane.
		pane.setSelectedIndex(2);

		// add to panel
		panel.add(pane, BorderLayout.CENTER);

		return panel;
	}

	/**
	 * Updates the currently active panel of the JTabbedPanel.
	 */
	public void actionUpdatePane()
	{
		// fix Title
		int selection = pane.getSelectedIndex();
		for (Map.Entry<String, Integer> entry : titles.entrySet())
		{
			int index = entry.getValue();
			// Titles are set again on every update, so a language change in the configuration
			// shows up without rebuilding the tabs.
			pane.setTitleAt(index, configData.getI18nText(entry.getKey()));

			// revoke and enable title
			boolean enabled = true;
			if (entry.getKey() == "Coordinator.title")
			{
				// the coordinator tab is only enabled for v20
				enabled = configData.getVersion() == Version.v20;
				pane.setEnabledAt(index, enabled);
			}
			// if tab is not enabled, change the current selection
			if (!enabled && index == selection)
			{
				// If the selected tab has just been disabled, selection moves to tab 2. That fires
				// the change listener again, which runs this method once more with a valid
				// selection.
				pane.setSelectedIndex(2);
			}
		}

		// update the selected module pane
		Component c = pane.getSelectedComponent();
		// Only tabs that are ModulePane instances are refreshed; other components are left
		// unchanged.
		if (c instanceof ModulePane)
		{
			((ModulePane) c).update();
		}

		// rebuild labels
		updateLabel();

		// update the indicator panel
		updateIndicator();
	}

	/**
	 * Updates the indicator panel dependent on the currently selected version.
	 */
	public void updateIndicator()
	{
		// The version decides which indicator card is shown: the sync button for v20, the spectral
		// button otherwise.
		boolean isV20 = configData.getVersion() == Version.v20;
		((CardLayout) indicatorPanel.getLayout()).show(indicatorPanel, Boolean.toString(isV20));

		Account account = configData.getActiveAccount();
		if (account != null)
		{
			if (isV20)
			{
				// show synchness mode
				syncButton.setBackground(account.isSync() ? Color.green.darker() : Color.red.darker());
				StringBuilder sb = new StringBuilder();
				if (account.isSync())
				{
					// display tool tip if sync, button will shown too small
					sb.append("<html><p align=center style=\"font-size:94%;\"><span style=\"text-decoration:underline;\">");
					// The galaxy ticks are shown underlined above the account ticks shown
					// overlined. The same HTML is used as the tooltip because the round button is
					// too small to show it fully.
					sb.append(account.getGalaxyTicks())
						.append("</span><br><span style=\"text-decoration:overline;\">")
						.append(account.getTicks());
					sb.append("</span></p></html>");
					syncButton.setToolTipText(sb.toString());					
				} else
				{
					syncButton.setToolTipText(null);
				}
				syncButton.setText(sb.toString());
			} else
			{
				// show spectral mode
				spectralButton.setSelected(account.isSpectralMode());
			}
		}
		// enable spectral button if version is genesis
		spectralButton.setEnabled(configData.getVersion() == Version.genesis);
	}

	/**
	 * Updates all labels.
	 */
	private void updateLabel()
	{
		jMenuFile.setText(this.configData.getI18nText("MainFrame.menu.file"));
		jMenuFile.setMnemonic(this.configData.getI18nText("MainFrame.menu.file.mnemonic").charAt(0));

		jMenuFileExit.setText(this.configData.getI18nText("MainFrame.menu.file.exit"));
		jMenuFileExit.setMnemonic(this.configData.getI18nText("MainFrame.menu.file.exit.mnemonic").charAt(0));

		jMenuHelp.setText(this.configData.getI18nText("MainFrame.menu.help"));
		jMenuHelp.setMnemonic(this.configData.getI18nText("MainFrame.menu.help.mnemonic").charAt(0));

		jMenuHelpHelp.setText(this.configData.getI18nText("MainFrame.menu.help.help"));
		jMenuHelpHelp.setMnemonic(this.configData.getI18nText("MainFrame.menu.help.help.mnemonic").charAt(0));

		jMenuHelpAbout.setText(this.configData.getI18nText("MainFrame.menu.help.info"));
		jMenuHelpAbout.setMnemonic(this.configData.getI18nText("MainFrame.menu.help.info.mnemonic").charAt(0));

		jMenuSkins.setText(this.configData.getI18nText("MainFrame.menu.skins"));
		jMenuSkins.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.mnemonic").charAt(0));

		jMenuSkinsDefault.setText(this.configData.getI18nText("MainFrame.menu.skins.default"));
		jMenuSkinsDefault.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.default.mnemonic").charAt(0));

		jMenuSkinsBlack.setText(this.configData.getI18nText("MainFrame.menu.skins.black"));
		jMenuSkinsBlack.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.black.mnemonic").charAt(0));

		jMenuSkinsBlue.setText(this.configData.getI18nText("MainFrame.menu.skins.blue"));
		jMenuSkinsBlue.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.blue.mnemonic").charAt(0));

		jMenuSkinsBlueSteel.setText(this.configData.getI18nText("MainFrame.menu.skins.bluesteel"));
		jMenuSkinsBlueSteel
			.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.bluesteel.mnemonic").charAt(0));

		jMenuSkinsBlackSteel.setText(this.configData.getI18nText("MainFrame.menu.skins.blacksteel"));
		jMenuSkinsBlackSteel.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.blacksteel.mnemonic")
			.charAt(0));

		jMenuSkinsCreme.setText(this.configData.getI18nText("MainFrame.menu.skins.creme"));
		jMenuSkinsCreme.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.creme.mnemonic").charAt(0));

		jMenuSkinsChallenger.setText(this.configData.getI18nText("MainFrame.menu.skins.challenger"));
		jMenuSkinsChallenger.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.challenger.mnemonic")
			.charAt(0));

		jMenuSkinsDust.setText(this.configData.getI18nText("MainFrame.menu.skins.dust"));
		jMenuSkinsDust.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.dust.mnemonic").charAt(0));

		jMenuSkinsEmerald.setText(this.configData.getI18nText("MainFrame.menu.skins.emerald"));
		jMenuSkinsEmerald.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.emerald.mnemonic").charAt(0));

		jMenuSkinsGraphite.setText(this.configData.getI18nText("MainFrame.menu.skins.graphite"));
		jMenuSkinsGraphite.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.graphite.mnemonic")
			.charAt(0));

		jMenuSkinsNebula.setText(this.configData.getI18nText("MainFrame.menu.skins.nebula"));
		jMenuSkinsNebula.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.nebula.mnemonic").charAt(0));

		jMenuSkinsRaven.setText(this.configData.getI18nText("MainFrame.menu.skins.raven"));
		jMenuSkinsRaven.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.raven.mnemonic").charAt(0));

		jMenuSkinsSahara.setText(this.configData.getI18nText("MainFrame.menu.skins.sahara"));
		jMenuSkinsSahara.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.sahara.mnemonic").charAt(0));

		jMenuSkinsSilver.setText(this.configData.getI18nText("MainFrame.menu.skins.silver"));
		jMenuSkinsSilver.setMnemonic(this.configData.getI18nText("MainFrame.menu.skins.silver.mnemonic").charAt(0));

		labelAccount.setText(this.configData.getI18nText("MainFrame.account"));
		Account current = configData.getActiveAccount();

		// The speed text is rebuilt here as well, so a language or format change also reaches the
		// speed label.
		setSpeedText(current);
		buttonAccount.setText(this.configData.getI18nText("MainFrame.accounts"));
	}

	/**
	 * Sets the given look and feel and changes the fonts of labels, buttons, radio buttons, check boxes, combo
	 * boxes and spinners to a plain style. Afterwards all windows of the application are updated.
	 * 
	 * @param name
	 *            a String specifying the name of the look and feel class
	 * @see UIManager#setLookAndFeel(java.lang.String)
	 * @see UIManager#getDefaults()
	 * @see UIDefaults#put(Object, Object)
	 * @see UIDefaults#get(Object)
	 */
	private void setLookAndFeel(String name)
	{
		try
		{
			UIManager.setLookAndFeel(name);

			UIDefaults uiDefaults = UIManager.getDefaults();

			// change my fonts
			String key = "Label.font";
			Font font = (Font) uiDefaults.get(key);
			// deriveFont(Font.PLAIN) keeps the family and size and only drops bold or italic
			// styling.
			uiDefaults.put(key, font.deriveFont(Font.PLAIN));

			key = "Button.font";
			font = (Font) uiDefaults.get(key);
			uiDefaults.put(key, font.deriveFont(Font.PLAIN));

			key = "RadioButton.font";
			font = (Font) uiDefaults.get(key);
			uiDefaults.put(key, font.deriveFont(Font.PLAIN));

			key = "CheckBox.font";
			font = (Font) uiDefaults.get(key);
			uiDefaults.put(key, font.deriveFont(Font.PLAIN));

			key = "ComboBox.font";
			font = (Font) uiDefaults.get(key);
			uiDefaults.put(key, font.deriveFont(Font.PLAIN));

			key = "Spinner.font";
			font = (Font) uiDefaults.get(key);
			uiDefaults.put(key, font.deriveFont(Font.PLAIN));
			// end of font change
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// now propagate my changes in all UI controls of all windows of the application
		for (Window w : Window.getWindows())
		{
			// Every open window is updated, including dialogs, so a live skin switch does not
			// leave parts of the UI in the old look.
			SwingUtilities.updateComponentTreeUI(w);
		}
		// restore the configured size
		setSize(configData.getSize());
	}

	private void setSpeedText(Account current)
	{
		if (current != null)
		{
			StringBuilder sb = new StringBuilder();

			// The label has the form "<speed factor>x/<fleet speed>x/<speed up>x", for example
			// "2x/1x/3x" when speedFormat prints whole numbers.
			sb.append(ConfigData.speedFormat.format(current.getSpeedFactor())).append('x');
			sb.append("/").append(ConfigData.speedFormat.format(current.getFleetSpeed())).append('x');
			sb.append("/").append(ConfigData.speedFormat.format(current.getSpeedUp())).append('x');
			valueSpeed.setText(sb.toString());
		} else
		{
			// Without an active account only the plain factor "1x" is shown.
			valueSpeed.setText("1x");
		}
	}

	/**
	 * Action listener method that is called if the account changes.
	 * After that the planets are set to the selected account and this account becomes the active one.
	 * 
	 * @param e
	 *            event which has a new selected item in the combo box changing the account.
	 */
	protected void actionComboBoxChanged(ItemEvent e)
	{

		// A change of selection fires DESELECTED for the old item and SELECTED for the new one;
		// reacting only to SELECTED updates once per change.
		if (e.getStateChange() == ItemEvent.SELECTED)
		{
			if (e.getItem() instanceof Account)
			{
				Account account = (Account) e.getItem();
				configData.setActiveAccount(account);
				// Coordinates are adjusted only when a real account is chosen; the placeholder
				// just clears the active account.
				this.configData.adjustCoordinates();
			} else
			{
				configData.setActiveAccount(null);
			}
			this.display.update();

			this.actionUpdatePane();
		}
	}

	/**
	 * Action method which is fired by the quit menu item; saves the configuration and finishes the application.
	 * 
	 * @param e
	 *            - the event which caused this Method to be called.
	 */
	public void jMenuFileExit_actionPerformed(ActionEvent e)
	{
		// The configuration is saved before the server is stopped and the application finishes, so
		// the stored size, style and accounts are not lost on exit.
		configData.saveConfigData();
		dataServer.stopServer();
		Main.finish(restart);
	}

	/**
	 * Processes window events and exits the application when the window is closing.
	 * 
	 * @param e
	 *            - the event which caused this Method to be called.
	 */
	@Override
	protected void processWindowEvent(WindowEvent e)
	{
		// The default handling runs first, then a closing window always ends the application
		// through the same path as the Exit menu item.
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING)
		{
			this.jMenuFileExit_actionPerformed(null);
		}
	}

	@Override
	public void componentHidden(ComponentEvent e)
	{
		// not used
	}

	@Override
	public void componentShown(ComponentEvent e)
	{
		// not used
	}

	@Override
	public void componentMoved(ComponentEvent e)
	{
		// not used
	}

	@Override
	public void componentResized(ComponentEvent e)
	{
		// update config data
		Dimension size = configData.getSize();
		size.width = this.getSize().width;
		size.height = this.getSize().height;
	}
}
