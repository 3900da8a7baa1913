/*
 * Lays out a text pane's document as one vertical box of child views and prints it as a Printable,
 * one page per call. Page breaks are found as pages are printed: each call draws the views that
 * fit and records where the next page starts in pageStarts, so a page's start is known only after
 * the page before it has been printed. The first call sets 8-point text (black too on printers
 * without colour) and lays the views out once. After drawing, the caller's page format is shrunk
 * to the area left below the printed views.
 */
package itec.swing.print;

import itec.util.IntList;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;

import javax.print.attribute.standard.ColorSupported;
import javax.swing.JTextPane;
import javax.swing.text.BoxView;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;

public class PrintableBoxView extends BoxView implements Printable {

	public PrintableBoxView(JTextPane pane) {
		super(pane.getDocument().getDefaultRootElement(),View.Y_AXIS);
		setParent(pane.getUI().getRootView(pane));
	}

	private boolean init = false;
	/**
	 * Index of the first child view on each page; page 0 always starts at view 0.
	 */
	private IntList pageStarts = new IntList(new int[] {0});


	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		if (pageIndex >= pageStarts.size()) {
			return Printable.NO_SUCH_PAGE;
		}

		DefaultStyledDocument doc = (DefaultStyledDocument) this.getDocument();
		Style textStyle = doc.getLogicalStyle(0);

		// Layout uses the imageable size divided by 1.1, e.g. a 550-point-wide area lays out at
		// 500.
		final double scalingFactor = 1.1;
		int width = (int) (pageFormat.getImageableWidth() / scalingFactor);
		int height = (int) (pageFormat.getImageableHeight() / scalingFactor);

		// Styling and layout run only on the first call, so later document or page size changes
		// are not picked up.
		if (!init) {
			if ((graphics instanceof PrinterGraphics) &&
					(((PrinterGraphics)graphics).getPrinterJob().getPrintService().getAttribute(ColorSupported.class) == ColorSupported.NOT_SUPPORTED)) {
				textStyle.addAttribute(StyleConstants.Foreground,Color.black);
				textStyle.addAttribute(StyleConstants.FontSize, new Integer(8));
				doc.setCharacterAttributes(0, doc.getLength() + 1, textStyle, true);
			} else {
				SimpleAttributeSet set = new SimpleAttributeSet();
				set.addAttribute(StyleConstants.FontSize, new Integer(8));
				doc.setCharacterAttributes(0, doc.getLength() + 1, set, false);
			}
			setSize(width, height);
			layout(width, height);
			init = true;
		}

		// Force imageable area
		((Graphics2D) graphics).translate(pageFormat.getImageableX(), pageFormat.getImageableY());

		Rectangle rect = new Rectangle();
		int i = pageStarts.get(pageIndex);
		int y = 0;
		if (i >= getViewCount()) {
			return Printable.NO_SUCH_PAGE;
		}
		int sum = 0;

		// Height of all views before this page, subtracted from offsets so the page's first view
		// draws at the top.
		for (int j = 0; j < i; j++) {
			sum += getSpan(View.Y_AXIS, j);
		}

		for (; i < getViewCount(); i++) {
			y += getSpan(View.Y_AXIS, i);
			// A view that would reach the page height is not drawn and becomes the first view of
			// the next page, unless it is already the first view of this page.
			if (y >= height && i > pageStarts.get(pageIndex)) {
				break;
			}

			rect.y = getOffset(View.Y_AXIS, i) - sum;
			rect.x = getOffset(View.X_AXIS, i);
			rect.height = getSpan(View.Y_AXIS, i);
			rect.width = getSpan(View.X_AXIS, i);
			paintChild(graphics, rect, i);
		}
		// The loop stopped early, so the remaining views start the next page
		if (y >= height) {
			pageStarts.set(pageIndex + 1, i);
		}

		// Removes the span of the view that did not fit, leaving y as the height actually drawn.
		if (i < getViewCount()) {
			y -= getSpan(View.Y_AXIS, i);
		}

		// Force the imagable area to remove the area printed
		Paper paper = pageFormat.getPaper();
		// With 700 points imageable and y at 300, the remainder starts at 300 and is 400 high.
		paper.setImageableArea(0, y, pageFormat.getImageableWidth(), pageFormat.getImageableHeight() - y);
		pageFormat.setPaper(paper);

		return Printable.PAGE_EXISTS;
	}
}
