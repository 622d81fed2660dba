package norrezo.table;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;

import norrezo.AccountBox;
import norrezo.ConfigData;
import norrezo.components.EnumWrapper;
import norrezo.components.Specialization;

/**
 * Edits the {@link Specialization} of an account with a combo box of the translated names; the
 * value is the EnumWrapper that AccountTableModel hands out.
 */
public class SpecializationTableCellEditor extends DefaultCellEditor {

    private static final long serialVersionUID = -2744787316587651457L;

    public SpecializationTableCellEditor(ConfigData configData, AccountBox parent) {
        super(new JComboBox<EnumWrapper<Specialization>>());
        // The unchecked cast holds because the constructor passes this combo box to super.
        JComboBox<EnumWrapper<Specialization>> box = (JComboBox<EnumWrapper<Specialization>>) getComponent();
        // One item per Specialization in declaration order, wrapped by the same
        // AccountTableModel.wrap that wraps the cell values.
        for (Specialization s : Specialization.values()) {
            box.addItem(AccountTableModel.wrap(configData, s));
        }
    }
}
