/*
 * Prints one AWT component as a single page. The component is laid out at its preferred size and,
 * when it does not fit or scale-down is asked for, turned a quarter turn and scaled into the
 * imageable area. The first print call picks the rotation and scale and stores them as the rotated
 * flag and the scaled height. Later calls repeat that transform from the stored values until reset
 * clears them, and a height given through setHeight survives resets.
 */
package itec.swing.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import javax.swing.JComponent;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Drop your existing swing components in a book or use them to build a book :)
 */
public class ComponentPrintable implements PrettyFlowingPrintable {
    static final Log logger = LogFactory.getLog(ComponentPrintable.class);
    private Component component;
    private boolean fixedHeight;
    private boolean fixedRotation;
    private boolean scaleDown;

    /**
     * The component height multiplied by the chosen scale, or -1 before the first print; later
     * prints recover the scale as this divided by the component height.
     */
    private int height = -1;
    /**
     * Minimum printable height; -1 means it is taken from the laid-out component on first request.
     */
    private int min = -1;

    private boolean initialized = false;

    private boolean rotated = false;

    public ComponentPrintable(Component component) {
        this.component = component;
    }

    public ComponentPrintable(Component component, int min) {
        this(component);
        this.min = min;
    }

    public Component getComponent() {
        return component;
    }

    /**
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    public int getMin() {
        return min;
    }

    public int getMinPrintableHeight(Graphics g) {
        if (min == -1) {
            initializeComponent();
            min = component.getHeight();
        }
        return min;
    }

    public int getPrintedHeightOfLastPrintedPage() {
        return height;
    }

    private void initializeComponent() {
        if (!initialized) {
            if (component instanceof JComponent) {
                ((JComponent) component).setOpaque(false);
            }
            // Sizing to the preferred size and laying out gives the component real bounds before
            // its height is read or it is painted; the flag keeps this to once until reset.
            component.setSize(component.getPreferredSize());
            component.doLayout();
            component.validate();
            initialized = true;
        }
    }

    /**
     * @return the fixedRotation
     */
    public boolean isFixedRotation() {
        return fixedRotation;
    }

    public boolean isLastPagePrintedLastPageOfObject() {
        return height >= 0;
    }

    /**
     * @return the scaleDown
     */
    public boolean isScaleDown() {
        return scaleDown;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
        // The component always fits on one page, so any later index has no page.
        if (pageIndex > 0) {
            return Printable.NO_SUCH_PAGE;
        }

        Graphics2D g2 = (Graphics2D) graphics;
        initializeComponent();

        // translate to page coords
        g2.translate((int) pageFormat.getImageableX(),
                (int) pageFormat.getImageableY());

        // Example: imageable area 468 by 648, component 936 by 300, rotation fixed: scale is
        // min(468/936, 648/300) = 0.5 and height becomes 150; a later call scales by 150/300 = 0.5
        // again.
        if (height < 0) { // one time scale...
            double w = pageFormat.getImageableWidth();
            double h = pageFormat.getImageableHeight();
            double cw = component.getWidth();
            double ch = component.getHeight();

            if (w < 0 || h < 0 || cw < 0 || ch < 0) {
                logger.warn("h=" + h + " w=" + w + " cw=" + cw + " ch=" + ch
                        + " for:" + component);
            }

            height = (int) ch;
            rotated = false;
            if (scaleDown || w < cw || h < ch) {
                if (!fixedRotation) {
                    // Rotate when the component's longer side runs across the page's longer side,
                    // for instance a wide component on a tall page.
                    boolean shouldRotate = h > w ? cw > ch // rotate
                            : ch > cw; // rotate
                    if (shouldRotate) {
                        g2.rotate(-Math.PI / 2);
                        // After turning by minus a quarter turn, moving by -h along the new x axis
                        // brings the drawing back into the imageable area, with the component's
                        // width running up the page.
                        g2.translate(-h, 0);
                        rotated = true;

                        // swap cw and ch now that we are rotated
                        double t = cw;
                        cw = ch;
                        ch = t;
                        // cw now holds the component's own height, so height stays the component
                        // height times the scale applied below.
                        height = (int) cw;
                    }

                }

                // scale to fit the imageable area
                if (scaleDown || w < cw || h < ch) {
                    double scale = Math.min(w / cw, h / ch);
                    g2.scale(scale, scale);
                    height *= scale;
                }
            }
        } else {
            // Repeat the stored transform; the ratio recovers the scale from the stored height.
            if (rotated) {
                g2.rotate(-Math.PI / 2);
                g2.translate(-pageFormat.getImageableHeight(), 0);
            }
            double ratio = (double) height / component.getHeight();
            g2.scale(ratio, ratio);
        }

        component.print(g2);

        return Printable.PAGE_EXISTS;
    }

    public void reset() {
        // A height set through setHeight is kept; otherwise the next print recomputes scale and
        // rotation.
        if (!fixedHeight) {
            height = -1;
        }
        initialized = false;
    }

    public void setComponent(Component component) {
        this.component = component;
    }

    /**
     * @param fixedRotation
     *                the fixedRotation to set
     */
    public void setFixedRotation(boolean fixedRotation) {
        this.fixedRotation = fixedRotation;
    }

    /**
     * @param height
     *                the height to set
     */
    public void setHeight(int height) {
        // A fixed height also serves as the minimum and makes print skip the one-time scale,
        // scaling by this height over the component height.
        this.min = height;
        this.height = height;
        this.fixedHeight = true;
    }

    /**
     * @param min
     *                the min to set
     */
    public void setMin(int min) {
        this.min = min;
    }

    /**
     * @param scaleDown
     *                the scaleDown value to set
     */
    public void setScaleDown(boolean scaleDown) {
        this.scaleDown = scaleDown;
    }

}
