package norrezo.table;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

import norrezo.AccountBox;
import norrezo.ConfigData;
import norrezo.components.Specialization;

/**
 * Edits the {@link Specialization} of an account with a combo box of the translated names.
 */
public class SpecializationTableCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = -2744787316587651457L;

    private JComboBox<String> box;

    public SpecializationTableCellEditor(ConfigData configData, AccountBox parent) {
        super(new JComboBox<String>());
        box = (JComboBox<String>) getComponent();
        // The items follow the order of the constants, so the index is the ordinal.
        for (Specialization s : Specialization.values()) {
            box.addItem(configData.getI18nText("Account." + s.name()));
        }
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        super.getTableCellEditorComponent(table, value, isSelected, row, column);
        box.setSelectedIndex(((Specialization) value).ordinal());
        return box;
    }

    @Override
    public Object getCellEditorValue() {
        return Specialization.values()[box.getSelectedIndex()];
    }
}
