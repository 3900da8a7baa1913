package itec.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;

/**
 * A JPanel which {@link #scrollRectToVisible scrolls} the region around the
 * drag point while a drag is over it.
 * @see DropTarget
 */
@SuppressWarnings("serial")
public class AutoscrollingJPanel extends IPanel implements Autoscroll {
	private static final int margin = 40; // The number of pixels from each side
	// to cause a scroll.

	/**
	 * Creates a AutoscrollingJpanel with a DropTarget configured.
	 */
	public AutoscrollingJPanel() {
		super();
		init();
	}

	/**
	 * Creates a AutoscrollingJpanel with a DropTarget configured.
	 */
	public AutoscrollingJPanel(LayoutManager lm) {
		super(lm);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		// DropTarget's constructor throws HeadlessException without a display, so a headless panel
		// gets no drop target.
		if (!GraphicsEnvironment.isHeadless())
			this.setDropTarget(new DropTarget() {
				@Override
				protected DropTarget.DropTargetAutoScroller createDropTargetAutoScroller(final Component c, final Point p) {
					return new DropTarget.DropTargetAutoScroller(c, p) {
						Point point = p;
						@Override
						protected synchronized void updateLocation(Point newLocn) {
							point = newLocn;
						}
						@Override
						public void actionPerformed(ActionEvent e) {
							((Autoscroll) c).autoscroll(point);
						}
					};
				}
			});
	}

	/**
	 * Scrolls the region around the drag point to visible.
	 * @param pnt The point where a Drag is currently occurring.
	 */
	public void autoscroll(Point pnt) {// scroll the context around the drag point
		/// This is a 20 by 20 rect around the drag point.
		this.scrollRectToVisible(new Rectangle(pnt.x - 10, pnt.y - 10, 20, 20));
	}

	/**
	 * The region {@value #margin} pixels from any edge of the panel.
	 */
	public Insets getAutoscrollInsets() {
		return new Insets(margin, margin, margin, margin);
	}
}
