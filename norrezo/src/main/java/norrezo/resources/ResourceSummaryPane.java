/*
 * Holds resource calculation tabs, each a ResourcePane, below a toolbar with New and Load buttons
 * and three spinners: production multiplier, bonus percent and alliance specialization percent.
 * Any spinner change, and every update, passes all three values to each tab that implements
 * ResourceModulePane; update then refreshes only the selected tab. A tab is created either from
 * the current time (New) or from a document read through ConfigData (Load). As an import/export
 * pane, it gives out the selected tab's data, a file name built from that tab's timestamp title
 * and the account id, the .stz extension and a remembered directory.
 */
package norrezo.resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Document;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.Parser;
import norrezo.components.ButtonTabbedPane;
import norrezo.components.ModulePane;

public class ResourceSummaryPane extends JPanel implements ModulePane, ImportExportPane {

	private static final long serialVersionUID = -4027491488562178409L;
	protected static final String extension		= ".stz";

	private File currentDir;
	
	private MainFrame mainFrame	= null;
	private ConfigData configData	= null;

	private JTabbedPane pane = new ButtonTabbedPane(ConfigData.getIcon("/close.png"), ConfigData.getIcon("/save.png"));
	private JPanel center;
	/**
	 * Tab titles are written in this pattern and parsed back in getFileName, so title and file
	 * name stay tied together.
	 */
	private static SimpleDateFormat titleFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
	/**
	 * Has minute precision: tabs whose titles fall in the same minute for the same account get the
	 * same file name.
	 */
	private static SimpleDateFormat fileFormat = new SimpleDateFormat("yyyyMMddHHmm");

	private JButton					buttonNew = new JButton();
	private JButton					buttonLoad = new JButton();

	private JLabel						labelMultipleProduction = new JLabel();
	private JSpinner					spinnerMultipleProduction;
	private JLabel						labelProductionBonus = new JLabel();
	private JSpinner					spinnerProductionBonus;
	private JLabel						labelAllianceSpecialization = new JLabel();
	private JSpinner					spinnerAllianceSpecialization;

	public ResourceSummaryPane(final MainFrame parent) {
		this.mainFrame	= parent;
		this.configData = this.mainFrame.getConfigData();
		this.setLayout(new BorderLayout());
		this.setBorder(null);
		
		// The first load or save dialog starts in the process's working directory.
		this.currentDir = new File(System.getProperty("user.dir"));

		this.center = this.createCenterPanel();

		this.add(this.center, BorderLayout.CENTER);
	}

	@Override
	public void update() {
		// Without an active account, everything is hidden and no tab is touched.
		if(this.mainFrame.getConfigData().getActiveAccount() != null) {
			this.updateLabel();
			this.center.setVisible(true);
			// Pushes the spinner values before the selected tab refreshes, so it computes with the
			// current settings.
			this.setMultiplier();
			Component c = this.pane.getSelectedComponent();
			// Only the visible tab is refreshed; other tabs are refreshed when the tab-change
			// listener calls update.
			if(c instanceof ModulePane) ((ModulePane) c).update();
		} else this.center.setVisible(false);
	}

	/**
	 * sets the localized texts of buttons and labels
	 */
	private void updateLabel() {
		this.buttonNew.setText(this.configData.getI18nText("New"));
		this.buttonLoad.setText(this.configData.getI18nText("Load"));
		this.labelMultipleProduction.setText(this.configData.getI18nText("Resources.multipleProduction"));
		this.labelProductionBonus.setText(this.configData.getI18nText("Resources.mentorBonus"));
		this.labelAllianceSpecialization.setText(this.configData.getI18nText("Resources.allianceSpecialization.producer"));
	}
	
	/**
	 * @return the tabbed pane holding the resource tabs
	 */
	public JTabbedPane getTabbedPane() {
		return this.pane;
	}

	@Override
	public MainFrame getMainFrame() {
		return this.mainFrame;
	}

	protected JPanel createCenterPanel() {
		final JPanel panel = new JPanel(new BorderLayout());
		JPanel upper = new JPanel(new BorderLayout());
		upper.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		JPanel left	 = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 4));

		JPanel buttonPanel = new JPanel(new GridLayout(1, 3, 12, 4));
		buttonPanel.add(this.buttonNew);
		this.buttonNew.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ResourceSummaryPane.this.actionNew();
			}
		});
		this.buttonLoad.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				ResourceSummaryPane.this.actionLoad();
			}
		});
		buttonPanel.add(this.buttonLoad);
		left.add(buttonPanel);
		left.add(this.labelMultipleProduction);
		// The multiplier ranges from 1 to 99999, while both percentage spinners range from 0 to
		// 100.
		this.spinnerMultipleProduction = new JSpinner(new SpinnerNumberModel(1, 1, 99999, 1));
		this.spinnerMultipleProduction.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				ResourceSummaryPane.this.setMultiplier();
			}
		});
		left.add(this.spinnerMultipleProduction);
		left.add(this.labelProductionBonus);
		this.spinnerProductionBonus = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		this.spinnerProductionBonus.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				ResourceSummaryPane.this.setMultiplier();
			}
		});
		left.add(this.spinnerProductionBonus);
		left.add(this.labelAllianceSpecialization);
		this.spinnerAllianceSpecialization = new JSpinner(new SpinnerNumberModel(0, 0, 100, 1));
		this.spinnerAllianceSpecialization.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				ResourceSummaryPane.this.setMultiplier();
			}
		});
		left.add(this.spinnerAllianceSpecialization);
		upper.add(left, BorderLayout.WEST);
		panel.add(upper, BorderLayout.NORTH);
		
		// Switching tabs runs a full update, which refreshes the newly selected tab.
		this.pane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(final ChangeEvent e) {
				ResourceSummaryPane.this.update();
			}
		});
		panel.add(this.pane, BorderLayout.CENTER);
	
		return panel;
	}

	/**
	 * passes the production settings to all resource tabs
	 */
	protected void setMultiplier() {
		// Values are read through Number, because the spinner models hold boxed integers.
		final double multipleProduction				= ((Number)this.spinnerMultipleProduction.getValue()).doubleValue();
		final int productionBonus							= ((Number)this.spinnerProductionBonus.getValue()).intValue();
		final int allianceSpecialization				= ((Number)this.spinnerAllianceSpecialization.getValue()).intValue();
		for(int index = 0; index < this.pane.getTabCount(); index++) {
			Component c = this.pane.getComponentAt(index);
			// Tabs that do not implement this interface are skipped.
			if(c instanceof ResourceModulePane) ((ResourceModulePane)c).setMultipleProduction(multipleProduction, productionBonus, allianceSpecialization);
		}
	}

	protected void actionNew() {
		this.addTab(new Date());
	}

	protected void actionLoad() {
		final Document doc = this.configData.readData(this);
		// When readData gives a null document, no tab is added.
		if (doc != null) {
			this.addTab(doc, null);
		}
	}

	@Override
	public Document getData(final Parser	xmlParser) {
		Document doc = null;
		
		// A null parser gives a null result. Otherwise the parser's document is filled from the
		// selected tab, which must exist and be a ResourcePane.
		if(xmlParser != null) {
			doc = xmlParser.getDocument();
			ResourcePane child = (ResourcePane)this.pane.getSelectedComponent();
			child.getResourceData(doc);
		}
		
		return doc;
	}

	/**
	 * @param date
	 *            the date
	 */
	public String getTitle(final Date date) {
		return titleFormat.format(date);
	}

	@Override
	public String getFileName() {
		return this.getFileName(this.pane.getSelectedComponent());
	}
	
	protected String getFileName(final Component component) {
		// The component must be one of the tabs, since its index is used to read the title.
		final int index = this.pane.indexOfComponent(component);
		Date date;
		try {
			// A title that does not match titleFormat, such as one set by a loaded document, falls
			// back to the current time.
			date = titleFormat.parse(this.pane.getTitleAt(index));
		} catch (ParseException e) {
			date = new Date();
		}
		StringBuilder sb = new StringBuilder();
		sb.append(fileFormat.format(date));
		// Requires an active account; the account id keeps files from different accounts apart.
		sb.append('-').append(this.configData.getActiveAccount().getId());
		return sb.toString();
	}
	
	@Override
	public String getExtension() {
		return extension;
	}
	
	@Override
	public File getCurrentDir() {
		return this.currentDir;
	}

	@Override
	public void setCurrentDir(final File currentDir) {
		this.currentDir = currentDir;
	}

	/**
	 * @param date
	 *            the date
	 */
	public ResourcePane addTab(final Date date) {
		// A null document makes the private addTab title the tab with the formatted date.
		return this.addTab(null, date);
		
	}
	
	/**
	 * @param doc
	 *            the document
	 * @param date
	 *            the date
	 */
	private ResourcePane addTab(final Document doc, final Date date) {
		ResourcePane resourcePane = new ResourcePane(this);
		// A loaded tab takes its title from the document's data, and a new tab takes the formatted
		// date. Exactly one of doc and date is expected to be non-null.
		final String title = doc != null ? resourcePane.setResourceData(doc) : this.getTitle(date);
		this.pane.addTab(title, resourcePane);
		// Updating after adding gives the new tab the current labels and spinner values.
		this.update();
		return resourcePane;
	}

}
