/*
 * A table cell editor for a ProductionBonus that shows the value as a button and edits it in a
 * dialog. Pressing the button opens a modal OK/Cancel dialog with five labelled spinners, filled
 * from the bonus that getTableCellEditorComponent stored. That call must come first, since edit()
 * reads the stored value. On OK a new ProductionBonus replaces the stored one, and stopCellEditing
 * lets the table fetch it through getCellEditorValue. On Cancel, editing is cancelled and the cell
 * keeps its old value.
 */
package norrezo.table;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

import norrezo.AccountBox;
import norrezo.ConfigData;
import norrezo.components.ProductionBonus;
import norrezo.components.Resource;

/**
 * Edits the {@link ProductionBonus} of an account: the cell becomes a button that opens a dialog
 * with one spinner per resource and one for energy.
 */
public class ProductionBonusTableCellEditor extends AbstractCellEditor implements TableCellEditor {

    private static final long serialVersionUID = 5390416366298209640L;

    private ConfigData configData;
    private AccountBox parent;
    private JButton button = new JButton();
    /**
     * The bonus being edited. It is set each time editing starts and replaced only when the dialog
     * ends with OK.
     */
    private ProductionBonus value;

    public ProductionBonusTableCellEditor(ConfigData configData, AccountBox parent) {
        this.configData = configData;
        this.parent = parent;
        button.addActionListener(e -> edit());
    }

    private void edit() {
        // The order here must match two things: the labels, which take Resource.values() by index,
        // and the constructor arguments on the line that builds the new ProductionBonus.
        int[] values = { value.getIron(), value.getMetal(), value.getKryptonite(), value.getSpice(),
                value.getEnergy() };
        JSpinner[] spinners = new JSpinner[values.length];
        JPanel panel = new JPanel(new GridLayout(0, 2, 5, 5));
        for (int i = 0; i < values.length; i++) {
            // The energy bonus follows the four resources.
            String key = i < Resource.values().length ? Resource.values()[i].name() : "Energy";
            // Each spinner allows 0 up to Integer.MAX_VALUE in steps of 1. SpinnerNumberModel
            // throws IllegalArgumentException when the start value lies outside that range.
            spinners[i] = new JSpinner(new SpinnerNumberModel(values[i], 0, Integer.MAX_VALUE, 1));
            panel.add(new JLabel(configData.getI18nText(key)));
            panel.add(spinners[i]);
        }
        int answer = JOptionPane.showConfirmDialog(parent, panel,
                configData.getI18nText("Account.productionBonus"), JOptionPane.OK_CANCEL_OPTION);
        if (answer == JOptionPane.OK_OPTION) {
            for (int i = 0; i < values.length; i++) {
                // The model was built from ints, so its values are Integer and the cast holds.
                values[i] = (Integer) spinners[i].getValue();
            }
            value = new ProductionBonus(values[0], values[1], values[2], values[3], values[4]);
            // This tells the table's editor listeners that editing ended, and the table then
            // stores the new bonus taken from getCellEditorValue.
            stopCellEditing();
        } else {
            cancelCellEditing();
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = (ProductionBonus) value;
        button.setText(value.toString());
        return button;
    }

    @Override
    public Object getCellEditorValue() {
        return value;
    }
}
