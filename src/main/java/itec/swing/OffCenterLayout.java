/*
 * Arranges the container's visible children in one vertical stack at their preferred heights,
 * centered across the inner width and narrowed to it, with a third of the leftover height above
 * the stack. Hidden children take no space, and the minimum size equals the preferred size.
 */
package itec.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Stacks the visible components at their preferred sizes, each centered across the container, and
 * places the stack a third of the way down the free space (above the center).
 */
public class OffCenterLayout implements LayoutManager {

    public void addLayoutComponent(String name, Component comp) {
    }

    public void removeLayoutComponent(Component comp) {
    }

    public Dimension preferredLayoutSize(Container parent) {
        Insets in = parent.getInsets();
        Dimension d = new Dimension(0, 0);
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) continue;
            Dimension p = c.getPreferredSize();
            d.width = Math.max(d.width, p.width);
            d.height += p.height;
        }
        d.width += in.left + in.right;
        d.height += in.top + in.bottom;
        return d;
    }

    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        int width = parent.getWidth() - in.left - in.right;
        int free = parent.getHeight() - in.top - in.bottom;
        for (Component c : parent.getComponents()) {
            // First pass: what remains of the inner height after all visible components.
            if (c.isVisible()) free -= c.getPreferredSize().height;
        }
        // E.g. inner height 300 with components 30 and 60 high leaves 210, so the stack starts 70
        // below the top inset; a negative remainder is clamped so the stack starts at the top.
        int y = in.top + Math.max(0, free / 3);
        for (Component c : parent.getComponents()) {
            if (!c.isVisible()) continue;
            Dimension p = c.getPreferredSize();
            int w = Math.min(p.width, width);
            c.setBounds(in.left + (width - w) / 2, y, w, p.height);
            y += p.height;
        }
    }
}
