/*
 * Draws an 8-pixel beveled arrow in one of four directions, or a funnel, from three to five
 * one-pixel lines. Dark shadow and light highlight sides give the raised look, and the direction
 * given at construction picks the shape.
 */
package itec.swing;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.UIManager;

/**
 * A small beveled arrow (for the sort direction of a column) or funnel (for its filter).
 */
public class BevelArrowIcon implements Icon {
    public static final int UP = 0;
    public static final int DOWN = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 3;
    public static final int FILTER = 4;

    private static final int SIZE = 8;
    private final int direction;

    public BevelArrowIcon(int direction) {
        this.direction = direction;
    }

    public int getIconWidth() {
        return SIZE;
    }

    public int getIconHeight() {
        return SIZE;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Color light = UIManager.getColor("controlLtHighlight");
        Color dark = UIManager.getColor("controlShadow");
        // Fallbacks for look and feels that define neither key.
        if (light == null) light = Color.white;
        if (dark == null) dark = Color.gray;
        // For SIZE 8, s is 7 (the last pixel) and m is 3, the middle column or row where the
        // arrow's point and the funnel's neck sit.
        int s = SIZE - 1;
        int m = s / 2;
        switch (direction) {
        case DOWN:
            line(g, dark, x, y, x + m, y + s);
            line(g, light, x + m, y + s, x + s, y);
            line(g, dark, x, y, x + s, y);
            break;
        case LEFT:
            line(g, dark, x + s, y, x, y + m);
            line(g, light, x, y + m, x + s, y + s);
            line(g, light, x + s, y, x + s, y + s);
            break;
        case RIGHT:
            line(g, dark, x, y, x + s, y + m);
            line(g, light, x + s, y + m, x, y + s);
            line(g, dark, x, y, x, y + s);
            break;
        case FILTER:
            line(g, dark, x, y, x + s, y);
            line(g, dark, x, y, x + m - 1, y + m);
            line(g, light, x + s, y, x + m + 1, y + m);
            line(g, dark, x + m - 1, y + m, x + m - 1, y + s);
            line(g, light, x + m + 1, y + m, x + m + 1, y + s);
            break;
        // Also reached by any direction value other than the four named ones.
        default: // UP
            line(g, dark, x + m, y, x, y + s);
            line(g, light, x + m, y, x + s, y + s);
            line(g, light, x, y + s, x + s, y + s);
        }
    }

    private static void line(Graphics g, Color c, int x1, int y1, int x2, int y2) {
        // Every line sets its own color, so the graphics context is left with the color of the
        // last line drawn.
        g.setColor(c);
        g.drawLine(x1, y1, x2, y2);
    }
}
