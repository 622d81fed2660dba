package norrezo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Help documentation is displayed: the classpath page that the key Help.url names for the
 * language of the active account.
 */
public class HelpBox extends JDialog
{
	private static final long serialVersionUID = 1L;

	/**
	 * Creates the help dialog.
	 * 
	 * @param parent
	 *            its title is the program name in Help.title
	 */
	public HelpBox(MainFrame parent)
	{
		super(parent);
		ConfigData configData = parent.getConfigData();
		setTitle(configData.getI18nText("Help.title", parent.getTitle()));

		JEditorPane page = new JEditorPane();
		page.setEditable(false);
		try
		{
			// The Help.url text is resolved through this class's getResource; a missing resource
			// gives a null URL, which setPage rejects with an IOException.
			page.setPage(getClass().getResource(configData.getI18nText("Help.url")));
		} catch (IOException e)
		{
			// Any failure to load is shown as the exception text in place of the help page.
			page.setText(e.toString());
		}
		JScrollPane scroll = new JScrollPane(page);
		scroll.setPreferredSize(new Dimension(500, 400));
		getContentPane().add(scroll, BorderLayout.CENTER);

		JButton close = new JButton(configData.getI18nText("Close"));
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(close);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		pack();
	}
}
