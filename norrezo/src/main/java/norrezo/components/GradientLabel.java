/*
 * Draws a vertical gradient, white at the top edge and the background colour at the bottom, over
 * the whole label. JLabel then paints the centred text and icon on top of it.
 */
package norrezo.components;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JLabel;

/**
 * Caption label with a background running from white to the background colour.
 */
public class GradientLabel extends JLabel {

    private static final long serialVersionUID = 3094735271462218593L;

    public GradientLabel() {
        setHorizontalAlignment(CENTER);
    }

    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setPaint(new GradientPaint(0, 0, Color.white, 0, getHeight(), getBackground()));
        g2.fillRect(0, 0, getWidth(), getHeight());
        g2.dispose();
        // The gradient is drawn first, on a copy of the graphics, so the label's own painting
        // lands over it with the original graphics settings.
        super.paintComponent(g);
    }
}
