/*
 * Hosts any number of TradePane calculators as tabs in a ButtonTabbedPane with a close icon, and
 * the New button adds another tab. update forwards to the selected tab when it is a ModulePane and
 * relabels the button; switching tabs triggers update. The first tab is created during
 * construction, and tab titles come from a counter that restarts once every tab has been closed.
 */
package norrezo.trade;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import norrezo.ConfigData;
import norrezo.MainFrame;
import norrezo.components.ButtonTabbedPane;
import norrezo.components.ModulePane;

public class TradeSummaryPane extends JPanel implements ModulePane {

	private static final long serialVersionUID = -4027491488562178409L;

	protected static final String extension = ".stz";

	private MainFrame mainFrame = null;

	private JTabbedPane pane = new ButtonTabbedPane(ConfigData.getIcon("/close.png"));

	private JPanel center;

	private JButton button = new JButton();

	/**
	 * Last number used in a tab title; getTitle increments it and resets it to 0 when no tabs
	 * remain.
	 */
	private int index = 0;

	
	public TradeSummaryPane(MainFrame parent) {

		mainFrame = parent;

		setLayout(new BorderLayout());
		setBorder(null);

		center = createCenterPanel();
		add(center, BorderLayout.CENTER);
	}

	@Override
	public void update() {

		Component c = pane.getSelectedComponent();
		if (c instanceof ModulePane) {
			((ModulePane) c).update();
		}
		button.setText(mainFrame.getConfigData().getI18nText("New"));
	}

	protected JPanel createCenterPanel() {

		JPanel panel = new JPanel(new BorderLayout());

		JPanel upper = new JPanel(new BorderLayout());
		upper.setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
		
		JPanel left = new JPanel(new GridLayout(1, 3, 12, 4));
		left.setBorder(new EmptyBorder(8, 4, 8, 4));

		left.add(button);
		button.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				actionNew();
			}
		});
		left.add(button);
		upper.add(left, BorderLayout.WEST);
		panel.add(upper, BorderLayout.NORTH);
		
		// Runs before the change listener is attached, so the pane already holds its first
		// calculator when construction finishes.
		actionNew();
		pane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(ChangeEvent e) {
				update();
			}
		});

		
		panel.add(pane, BorderLayout.CENTER);
		return panel;
	}

	protected void actionNew() {

		TradePane tradePane = new TradePane(mainFrame);
		pane.addTab(getTitle(), tradePane);
		// Adding the first tab selects it; later tabs are added without changing the selection, so
		// update refreshes whichever tab is already selected.
		update();

	}

	public String getTitle() {

		// If tabs (1) and (2) are both closed, the next tab is "(1)"; if only (2) is closed, the
		// count goes on and the next tab is "(3)".
		if (pane.getTabCount() == 0) {
			index = 0;
		}
		StringBuilder sb = new StringBuilder();
		sb.append('(').append(++index).append(')');
		return sb.toString();
	}
}
