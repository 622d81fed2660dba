package norrezo.components;

import java.awt.GridLayout;
import java.awt.event.FocusListener;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Entry for a position: one text field each for galaxy, system and planet. The fields are direct
 * children, and focus listeners are passed on to them.
 */
public class PositionField extends JPanel {

    private static final long serialVersionUID = -2716950893357811924L;

    private JTextField[] fields = new JTextField[3];

    public PositionField() {
        super(new GridLayout(1, 3, 2, 0));
        // One listener is shared by all three fields.
        FocusListener select = new TextFieldFocusListener();
        for (int i = 0; i < fields.length; i++) {
            fields[i] = new JTextField(3);
            fields[i].setHorizontalAlignment(JTextField.RIGHT);
            fields[i].addFocusListener(select);
            add(fields[i]);
        }
    }

    /**
     * @return the position entered; an empty or wrong field counts as 0
     */
    public Position getPosition() {
        int[] v = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            try {
                // Surrounding spaces are dropped before parsing; a negative number is kept as it
                // is.
                v[i] = Integer.parseInt(fields[i].getText().trim());
            } catch (NumberFormatException e) {
                // 0 is also what setPosition shows as an empty field.
                v[i] = 0;
            }
        }
        // Always a planet position; the asteroid mark is not entered.
        return new Position(v[0], v[1], v[2]);
    }

    public void setPosition(Position position) {
        // The asteroid mark is not shown.
        int[] v = {position.getGalaxy(), position.getSystem(), position.getPlanet()};
        for (int i = 0; i < fields.length; i++) {
            // 0 stands for "not given" and shows as an empty field
            fields[i].setText(v[i] == 0 ? "" : Integer.toString(v[i]));
        }
    }

    @Override
    public synchronized void addFocusListener(FocusListener l) {
        // The panel itself does not get the listener, so it fires for focus changes of each field.
        for (JTextField field : fields) {
            field.addFocusListener(l);
        }
    }
}
