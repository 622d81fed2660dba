/*
 * Paints the button as an antialiased ellipse that fills its bounds and is outlined in the
 * foreground colour. Mouse hits are limited to that ellipse. The constructor switches off the
 * usual rectangular fill, border and focus ring.
 */
package norrezo.components;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;

import javax.swing.JButton;

/**
 * Round button filled with its background colour.
 */
public class OvalButton extends JButton {

    private static final long serialVersionUID = -6307584815893362750L;

    private boolean armable = true;

    public OvalButton() {
        setContentAreaFilled(false);
        setBorderPainted(false);
        setFocusPainted(false);
    }

    /**
     * @param armable false keeps the button from looking pressed; clicks still fire action events
     */
    public void setArmable(boolean armable) {
        this.armable = armable;
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // The darker fill shows only while the mouse is held down on the button and is still over
        // it, and only when armable is true.
        boolean pressed = armable && getModel().isArmed() && getModel().isPressed();
        g2.setColor(pressed ? getBackground().darker() : getBackground());
        // Width and height minus one keep the outline's right and bottom edges inside the
        // component.
        g2.fillOval(0, 0, getWidth() - 1, getHeight() - 1);
        g2.setColor(getForeground());
        g2.drawOval(0, 0, getWidth() - 1, getHeight() - 1);
        g2.dispose();
        super.paintComponent(g);
    }

    @Override
    public boolean contains(int x, int y) {
        // Points outside the ellipse miss the button: for example, point 0,0 of a 40 by 20 button
        // lies outside it.
        return new Ellipse2D.Float(0, 0, getWidth(), getHeight()).contains(x, y);
    }
}
