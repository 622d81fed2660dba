package norrezo.components;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import norrezo.resources.ImportExportPane;

/**
 * Tabbed pane whose tabs get a close button and, when a save icon is given, a save button. The
 * tab contents stay direct children and the titles stay plain text.
 */
public class ButtonTabbedPane extends JTabbedPane {

    private static final long serialVersionUID = 5930496233478190735L;

    private Icon close;
    private Icon save;

    public ButtonTabbedPane(Icon close) {
        this(close, null);
    }

    public ButtonTabbedPane(Icon close, Icon save) {
        this.close = close;
        this.save = save;
    }

    /**
     * JTabbedPane's addTab methods all end here, so every tab gets its buttons.
     */
    @Override
    public void insertTab(String title, Icon icon, final Component component, String tip, int index) {
        // The tab must exist before indexOfComponent can find it for setTabComponentAt.
        super.insertTab(title, icon, component, tip, index);
        JPanel tab = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
        tab.setOpaque(false);
        tab.add(new JLabel(title, icon, JLabel.LEFT));
        if (save != null) {
            // only ImportExportPane tabs know what to save; the pane takes its title from the selected tab
            tab.add(button(save, e -> {
                if (component instanceof ImportExportPane) {
                    setSelectedComponent(component);
                    ImportExportPane p = (ImportExportPane) component;
                    p.getMainFrame().getConfigData().saveData(p);
                }
            }));
        }
        // The button removes by component, not by index, so it still closes the right tab after
        // other tabs move.
        tab.add(button(close, e -> remove(component)));
        setTabComponentAt(indexOfComponent(component), tab);
    }

    /**
     * The button has no border, no background and never takes focus, so it looks like part of the
     * tab title and clicking it leaves focus where it was.
     */
    private JButton button(Icon icon, ActionListener l) {
        JButton b = new JButton(icon);
        b.setBorder(null);
        b.setContentAreaFilled(false);
        b.setFocusable(false);
        b.addActionListener(l);
        return b;
    }
}
