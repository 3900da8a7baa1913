package itec.swing;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

public class TitledTabbedPane extends JTabbedPane {
	/** Title. */
	protected String title;

	/**
	 * Construct an instance.
	 */
	public TitledTabbedPane() {
		super();
		init();
	}

	/**
	 * Construct an instance.
	 * @param tabPlacement as JTabbedPane
	 */
	public TitledTabbedPane(int tabPlacement) {
		super(tabPlacement);
		init();
	}
	private void init() {
		if (!GraphicsEnvironment.isHeadless()) {
			// While something is dragged over a tab, that tab is selected so its page can take the
			// drop. This is skipped when headless because DropTarget cannot be created without a
			// display.
			setDropTarget(new DropTarget() {
				public void dragOver(DropTargetDragEvent e) {
					Point p = e.getLocation();
					int i = getUI().tabForCoordinate(TitledTabbedPane.this, p.x,
							p.y);
					if (i >= 0) setSelectedIndex(i);
				}
			});
		}
	}
	/**
	 * Set the title as displayed in the upper right hand corner.
	 * @param title to set
	 */
	public void setTitle(String title) {
		this.title = title;
		repaint();
	}

	/**
	 * Get the title as displayed in the upper right hand corner.
	 * @return title
	 */
	public String getTitle() {
		return title;
	}

	/** Paint the tab panes with a title in the upper right hand corner.
	 * @see javax.swing.JTabbedPane#paint(java.awt.Graphics)
	 */
	public void paint(Graphics graphics) {
		// The title is drawn before super.paint, so tabs painted afterwards cover it where they
		// overlap. The text is right-aligned with its baseline one line down: at width 400 and
		// text width 80 it starts at x=320.
		if (title != null && title.length() > 0) {
			Font f = getFont().deriveFont(Font.BOLD);
			FontMetrics m = getFontMetrics(f);
			int w = SwingUtilities.computeStringWidth(m, title);
			int h = m.getHeight();
			graphics.setFont(f);
			graphics.drawString(title, getWidth()-w, h);
		}
		super.paint(graphics);
	}
}
