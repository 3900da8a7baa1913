package itec.swing.print;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * 
 * Wraps a Component in a Printable.
 * 
 * The component is printed on a single page.
 */
public class ScaledPrintable implements Printable {
	protected Component component;
	
	public ScaledPrintable(Component component) {
		this.component = component;
	}
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if (pageIndex > 0) {
			return NO_SUCH_PAGE;
		}
		Graphics2D g2 = (Graphics2D) graphics;

		// Force translation of imageable area to origin (odd that's not the default)
		g2.translate((int) pageFormat.getImageableX(),
				(int) pageFormat.getImageableY());

		double w = pageFormat.getImageableWidth();
		double h = pageFormat.getImageableHeight();
		
		double cw = component.getWidth();
		double ch = component.getHeight();
		// A wider-than-tall component is turned a quarter turn, so its width runs along the page
		// height.
		if (cw > ch) { // Landscape
			// Component naturally printed is portait - so make portrait
			// instead then rotate.
			double scale = Math.min((h / (cw)), (w / (ch)))*(0.97);
			g2.rotate(-Math.PI/2);
			// After rotate(-π/2), a point (x, y) lands at (y, h − x), which keeps it inside the
			// imageable area.
			g2.translate(-h,0);	
			g2.scale(scale, scale );
		} else {
			double scale = Math.min((w / (cw)), (h / (ch)))*(0.97);
			g2.scale(scale, scale ); 
		}
		component.print(g2);

		return PAGE_EXISTS;
	}
}
