package norrezo;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import norrezo.components.Planet;
import norrezo.components.Position;
import norrezo.components.Version;
import norrezo.table.SpinnerCellEditor;

/**
 * Starts the real MainFrame on the event thread with user.home in a temp folder, and ends it
 * through the Exit menu action, whose System.exit is refused so the test JVM goes on.
 */
public abstract class GuiTestSupport
{
	/**
	 * Written on the event thread inside exit() and read by checkExit on whatever thread calls
	 * System.exit, so it must be volatile.
	 */
	private static volatile boolean refuseExit;

	static
	{
		// Installed once per JVM. The empty checkPermission overrides allow everything else, so
		// only exit is ever refused.
		System.setSecurityManager(new SecurityManager()
		{
			@Override
			public void checkPermission(Permission perm)
			{
			}

			@Override
			public void checkPermission(Permission perm, Object context)
			{
			}

			@Override
			public void checkExit(int status)
			{
				// Outside exit() the flag is false, so any other System.exit still ends the JVM.
				if (refuseExit)
				{
					throw new SecurityException("exit " + status);
				}
			}
		});
	}

	@TempDir
	protected Path home;

	protected MainFrame frame;

	protected ConfigData configData;

	@BeforeEach
	void startFrame()
	{
		// Set before start() so the frame reads and writes its configuration under this test's
		// temp folder.
		System.setProperty("user.home", home.toString());
		start();
	}

	@AfterEach
	void stopFrame()
	{
		exit();
		// lets the disposed windows go: each start's look-and-feel switch updates all of Window.getWindows()
		frame = null;
		configData = null;
		System.gc();
	}

	/** Starts a MainFrame as Main does and shows it. */
	protected void start()
	{
		frame = edt(() -> {
			MainFrame f = new MainFrame();
			f.setVisible(true);
			return f;
		});
		// Read after edt returns, because the field is not assigned until the event-thread task
		// finishes.
		configData = frame.getConfigData();
	}

	/** The Exit menu action: saves, stops the data server; its System.exit is refused. */
	protected void exit()
	{
		edt(() -> {
			// Set and cleared inside the same event-thread task. The finally block keeps a thrown
			// error from leaving later exits refused.
			refuseExit = true;
			try
			{
				frame.jMenuFileExit_actionPerformed(null);
			} catch (SecurityException e)
			{
				// System.exit refused
			} finally
			{
				refuseExit = false;
			}
			// Disposes dialogs a test left open too, so the next test's waitFor cannot find them.
			for (Window w : Window.getWindows())
			{
				w.dispose();
			}
		});
	}

	/** Adds an account with the given version through ConfigData and makes it the active one in the drop-down. */
	protected Account addAccount(String name, Version version)
	{
		return edt(() -> {
			Account account = new Account(name, false);
			account.setVersion(version);
			List<Account> accounts = new ArrayList<>(configData.getAccounts());
			accounts.add(account);
			configData.setAccounts(accounts);
			configData.setActiveAccount(account);
			frame.updateAccounts();
			return account;
		});
	}

	/** Adds an own planet with the given asteroid size to the active account. */
	protected Planet addOwnPlanet(String name, Position position, int astroSize)
	{
		return edt(() -> {
			Planet planet = new Planet(name, position);
			planet.setOwn(true);
			planet.setAstroSize(astroSize);
			configData.addPlanet(planet);
			return planet;
		});
	}

	/** Edits a cell as its spinner editor does: opens it, sets the spinner's value and stops the edit. */
	protected static void edit(JTable table, int row, int column, Object value)
	{
		edt(() -> {
			if (!table.editCellAt(row, column))
			{
				throw new AssertionError("cell " + row + "/" + column + " not editable");
			}
			// Throws ClassCastException if the column's editor is not a SpinnerCellEditor.
			SpinnerCellEditor editor = (SpinnerCellEditor) table.getCellEditor();
			editor.getSpinnerComponent().setValue(value);
			editor.stopCellEditing();
		});
	}

	/** Selects the tab with the given title key, which updates it, then in turn the inner tabs of the indices; returns the tab shown. */
	protected Container selectTab(String key, int... inner)
	{
		return edt(() -> {
			JTabbedPane tabs = frame.getTabbedPane();
			tabs.setSelectedIndex(frame.getTabIndexByTitleKey(key));
			for (int i : inner)
			{
				Component c = tabs.getSelectedComponent();
				// The inner pane may be the selected tab itself or nested inside it. The first
				// JTabbedPane found depth first is taken.
				tabs = c instanceof JTabbedPane ? (JTabbedPane) c : find((Container) c, JTabbedPane.class, 0);
				tabs.setSelectedIndex(i);
			}
			return (Container) tabs.getSelectedComponent();
		});
	}

	/** Selects the tab as selectTab does and returns its first table. */
	protected JTable table(String key, int... inner)
	{
		Container tab = selectTab(key, inner);
		return edt(() -> find(tab, JTable.class, 0));
	}

	/** A left click into the rectangle of the component; call it on the event thread, or later if it opens a modal dialog. */
	protected static void click(Component c, Rectangle r)
	{
		// The 2-pixel offset keeps the point inside the rectangle rather than on its edge.
		// dispatchEvent handles the click synchronously.
		c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
	}

	/** Waits for the import dialog, enters the lines and clicks OK, later, as it may show a message. */
	protected void enter(Class<? extends JDialog> type, String text)
	{
		JDialog box = waitFor(type);
		edt(() -> find(box, JTextArea.class, 0).setText(text));
		// Queued with later so a modal message from OK cannot block invokeAndWait.
		later(() -> button(box, "OK").doClick());
	}

	/** The number as the tables show it. */
	protected static String n(long value)
	{
		// The grouping separator follows the default locale, e.g. 120000 as "120,000" in English.
		return String.format("%,d", value);
	}

	protected static void edt(Runnable r)
	{
		edt(() -> {
			r.run();
			return null;
		});
	}

	/**
	 * Must not be called on the event thread, because invokeAndWait throws there. Returns null
	 * when the Callable does.
	 */
	protected static <T> T edt(Callable<T> c)
	{
		AtomicReference<T> result = new AtomicReference<>();
		try
		{
			SwingUtilities.invokeAndWait(() -> {
				try
				{
					result.set(c.call());
				} catch (Exception e)
				{
					throw new RuntimeException(e);
				}
			});
		} catch (InterruptedException | InvocationTargetException e)
		{
			// Unwraps the InvocationTargetException so the test sees the failure thrown inside the
			// task.
			throw new AssertionError(e.getCause() != null ? e.getCause() : e);
		}
		return result.get();
	}

	/** Runs an action that opens a modal dialog, later, so the test can wait for the dialog. */
	protected static void later(Runnable r)
	{
		SwingUtilities.invokeLater(r);
	}

	/** Waits for a showing window of the given class, or a component of it inside a showing window. */
	protected static <T extends Component> T waitFor(Class<T> type)
	{
		// 100 tries at 100 ms each allow about 10 seconds before failing.
		for (int i = 0; i < 100; i++)
		{
			T found = edt(() -> {
				for (Window w : Window.getWindows())
				{
					// Disposed windows stay in Window.getWindows(), so only showing ones count.
					if (w.isShowing())
					{
						if (type.isInstance(w))
						{
							return type.cast(w);
						}
						List<T> inside = findAll(w, type);
						if (!inside.isEmpty())
						{
							return inside.get(0);
						}
					}
				}
				return null;
			});
			if (found != null)
			{
				return found;
			}
			try
			{
				Thread.sleep(100);
			} catch (InterruptedException e)
			{
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("nothing showing of " + type.getSimpleName());
	}

	/** Waits for a message box, closes it and returns its message. */
	protected static String dismissMessage()
	{
		JOptionPane option = waitFor(JOptionPane.class);
		return edt(() -> {
			// Disposing the dialog makes the waiting show call return. A null message comes back
			// as "null".
			SwingUtilities.getWindowAncestor(option).dispose();
			return String.valueOf(option.getMessage());
		});
	}

	/** Waits for the file chooser that readData/saveData show and approves the given file. */
	protected static void chooseFile(File file)
	{
		JFileChooser chooser = waitFor(JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The index-th component of the given class below the container, depth first. */
	protected static <T extends Component> T find(Container root, Class<T> type, int index)
	{
		List<T> all = findAll(root, type);
		// Index 0 is the first match in depth-first order. A missing match is reported as an
		// AssertionError.
		if (index >= all.size())
		{
			throw new AssertionError("no " + type.getSimpleName() + " #" + index);
		}
		return all.get(index);
	}

	protected static <T extends Component> List<T> findAll(Container root, Class<T> type)
	{
		List<T> rv = new ArrayList<>();
		// Each parent is listed before its children.
		for (Component c : root.getComponents())
		{
			if (type.isInstance(c))
			{
				rv.add(type.cast(c));
			}
			if (c instanceof Container)
			{
				rv.addAll(findAll((Container) c, type));
			}
		}
		return rv;
	}

	/** The button below the container whose text is the i18n text of the key. */
	protected <T extends AbstractButton> T button(Container root, String key)
	{
		// Matches the translated text, so the lookup follows configData's language. The first
		// match wins.
		String text = configData.getI18nText(key);
		for (AbstractButton b : findAll(root, AbstractButton.class))
		{
			if (text.equals(b.getText()))
			{
				@SuppressWarnings("unchecked")
				T rv = (T) b;
				return rv;
			}
		}
		throw new AssertionError("no button " + key);
	}

	/** The account drop-down of the frame. */
	protected JComboBox<?> accountBox()
	{
		// Relies on the account drop-down being the first JComboBox in the content pane.
		return find(frame.getContentPane(), JComboBox.class, 0);
	}
}
