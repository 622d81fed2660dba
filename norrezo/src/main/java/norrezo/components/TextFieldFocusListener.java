package norrezo.components;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.text.JTextComponent;

/**
 * Selects the whole content of a text field when it gains the focus.
 */
public class TextFieldFocusListener extends FocusAdapter {

    /**
     * The event source must be a JTextComponent, or the cast throws ClassCastException.
     */
    @Override
    public void focusGained(FocusEvent e) {
        ((JTextComponent) e.getSource()).selectAll();
    }
}
