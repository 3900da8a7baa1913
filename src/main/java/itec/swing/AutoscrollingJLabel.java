package itec.swing;

import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DropTarget;

import javax.swing.Icon;
import javax.swing.JLabel;

/**
 * A JLabel which {@link #scrollRectToVisible scrolls} the region around the
 * drag point while a drag is over it.
 * @see DropTarget
 */
@SuppressWarnings("serial")
public class AutoscrollingJLabel extends JLabel implements Autoscroll {
  /**
   * Drags within this many pixels of any edge trigger autoscroll, and the insets below apply it to
   * all four sides.
   */
  private static final int margin = 40; // The number of pixels from each side
                                        // to cause a scroll.

  /**
   * Creates a AutoscrollingJLabel with a DropTarget configured.
   */
  public AutoscrollingJLabel(String s) {
    super(s);
    // DropTarget's constructor throws HeadlessException without a display, so in headless mode the
    // label has no drop target and never autoscrolls.
    if (!GraphicsEnvironment.isHeadless())
      this.setDropTarget(new DropTarget());
  }

  /**
   * Creates a AutoscrollingJLabel with a DropTarget configured.
   */
  public AutoscrollingJLabel(Icon i) {
    super(i);
    if (!GraphicsEnvironment.isHeadless())
      this.setDropTarget(new DropTarget());
  }

  /**
   * Scrolls the region around the drag point to visible.
   * @param pnt The point where a Drag is currently occurring.
   */
  public void autoscroll(Point pnt) {// scroll the context around the drag point
    // / This is a 20 by 20 rect around the drag point.
    this.scrollRectToVisible(new Rectangle(pnt.x - 10, pnt.y - 10, 20, 20));
  }

  /**
   * The region {@value #margin} pixels from any edge of the panel.
   */
  public Insets getAutoscrollInsets() {
    return new Insets(margin, margin, margin, margin);
  }

  @Override
  protected void printChildren(Graphics g) {
    // While IPanel.hack is set, child printing goes through IPanel's static routine instead of the
    // JLabel default.
    if (IPanel.hack)
      IPanel.printChildren(this, g);
    else
      super.printChildren(g);
  }
}
