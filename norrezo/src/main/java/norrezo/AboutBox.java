package norrezo;

import java.awt.BorderLayout;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * About dialog is displayed: the program name and its version.
 */
public class AboutBox extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Version of the program, the one of the pom.
	 */
	public static final String VERSION = "1.0";

	/**
	 * Creates the about dialog.
	 * 
	 * @param parent
	 *            its title is the program name
	 */
	public AboutBox(MainFrame parent)
	{
		super(parent);
		// Reuses the menu text without its ellipsis, so "Info..." becomes "Info". parent must not
		// be null.
		setTitle(parent.getConfigData().getI18nText("MainFrame.menu.help.info").replace("...", ""));

		// The HTML shows the program name in bold above the version line.
		JLabel label = new JLabel("<html><b>" + parent.getTitle() + "</b><br>Version " + VERSION + "</html>",
				SwingConstants.CENTER);
		label.setBorder(BorderFactory.createEmptyBorder(20, 40, 20, 40));
		getContentPane().add(label, BorderLayout.CENTER);

		JButton close = new JButton(parent.getConfigData().getI18nText("Close"));
		// Close only disposes the dialog; it holds no state.
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}
}
