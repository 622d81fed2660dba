package norrezo;

import java.awt.Window;

import javax.swing.SwingUtilities;

/**
 * Starts NorreZo.
 */
public class Main
{
	public static void main(String[] args)
	{
		// Swing and Substance must be used on the event thread only.
		SwingUtilities.invokeLater(Main::start);
	}

	private static void start()
	{
		new MainFrame().setVisible(true);
	}

	/**
	 * Finishes the application. The configuration was saved by the caller.
	 * 
	 * @param restart
	 *            if true all windows are closed and a new MainFrame is started in this process, which reads the
	 *            saved configuration again
	 */
	public static void finish(boolean restart)
	{
		if (!restart)
		{
			// Without restart the process ends here, so the loop below only runs for a restart.
			System.exit(0);
		}
		for (Window window : Window.getWindows())
		{
			window.dispose();
		}
		// The new frame is queued rather than built directly, so the current event finishes before
		// the new frame is created.
		SwingUtilities.invokeLater(Main::start);
	}
}
