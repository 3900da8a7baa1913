package itec.swing;

import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A JPanel that supports if possible offscreen validations and printings.
 */
public class IPanel extends JPanel {

    /**
     * True when the specification version parses above 1.3. For example, "1.8" parses to 1.8f and
     * turns the workaround on.
     */
    public static boolean hack = Float.parseFloat(System.getProperty("java.specification.version"))>1.3f;

    public IPanel() {
        super();
    }

    public IPanel(LayoutManager layout) {
        super(layout);
    }

    /**
     * Prints the children through {@link #printChildren(JComponent, Graphics)}
     * when the workaround is active.
     */
    @Override
    protected void printChildren(Graphics graphics) {
        // With the workaround active, printing goes through the static helper below.
        if (hack)
            printChildren(this, graphics);
        else
            super.printChildren(graphics);
    }

    /**
     * This method lays out the component off-screen. In practice this means
     * that the component does not have to be displayed, and in some
     * situations, such as in printings, does not even have to be in a
     * visible component hierarchy.
     * <p/>
     * NOTE: This method must be used with care.
     */
    public void validateOffscreen() {
        // Without the workaround, only this panel's own layout runs, not its children's.
        if (hack)
            validateOffscreen(this);
        else
            doLayout();
    }

    /**
     * Validates and lays out the whole tree depth first. It does not descend into a Window, so
     * nested windows keep their own layout.
     */
    private static void validateOffscreen(final Component component) {
        component.validate();
        if (component instanceof Container && !(component instanceof Window)) {
            final Container cnt = (Container) component;
            cnt.doLayout();
            final int count = cnt.getComponentCount();
            for (int i = 0; i < count; i++)
                validateOffscreen(cnt.getComponent(i));
        }
    }

    /**
     * A convenience method for printing the children of a component.
     * <p/>
     * If there are no children, this method returns immediately. Otherwise
     * each child whose bounds hit the clip of <code>g</code> is printed
     * with a graphics clipped and translated to its bounds.
     */
    public static void printChildren(JComponent parent,Graphics g) {
        int i = parent.getComponentCount() - 1;

        if (i<0) {
            return;
        }

        // Reused for every JComponent child, so bounds are read without allocating a Rectangle per
        // child.
        Rectangle tmpRect = new Rectangle();

        // The components are printed from last to first, so that the
        // first components end up on top of the later ones.
        for( ; i >= 0 ; i--) {
            Component comp = parent.getComponent(i);
            if (comp != null) {
                Rectangle cr;

                if (comp instanceof JComponent) {
                    cr = tmpRect;
                    ((JComponent)comp).getBounds(cr);
                }
                else {
                    // Plain components only offer the allocating getBounds().
                    cr = comp.getBounds();
                }

                // Children entirely outside the clip are skipped.
                if (g.hitClip(cr.x, cr.y, cr.width, cr.height)) {
                    // The child graphics is translated to the child's origin and clipped to its
                    // bounds. finally disposes it even if print throws.
                    Graphics cg = g.create(cr.x, cr.y, cr.width, cr.height);
                    try {
                        // Starts each child with its own colour and font, not whatever the
                        // previous child left set.
                        cg.setColor(comp.getForeground());
                        cg.setFont(comp.getFont());
                        comp.print(cg);
                    }
                    finally {
                        cg.dispose();
                    }
                }           
            }
        }
    }
}
