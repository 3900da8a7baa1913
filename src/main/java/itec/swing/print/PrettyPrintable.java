package itec.swing.print;

import com.torriza.vei.util.Resources;

import itec.util.Messages;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

import org.apache.log4j.Logger;

/**
 * Prints a page with an optional title and subtitle, a 'Page x' or 'Page x of y' at the bottom right of the page, 
 * and an optional footer at the bottom left of the page.
 * 
 */
public class PrettyPrintable implements Printable {
	private static final Logger logger = Logger.getLogger(PrettyPrintable.class);

	private int errors = 0; // How many errors have been trying to print this object
	
	private static final Messages msg = Messages.getMessages(Resources.class);
	
	static final int TITLE_SPACE = 35;
	static final int FOOT_SPACE = 15;
	
	private Printable printable;
	
	private String title;
	private String subTitle;
	private int masterPageIndex = -1;
	private int numberOfPages = -1;

	private String footer;

	/**
	 * The page number used to calculate headers.
	 * 
	 * @param pageIndex
	 */
	public void setMasterPageIndex(int pageIndex) {
		masterPageIndex = pageIndex;
	}
	
	public void setNumberOfPages(int pages) {
		numberOfPages = pages;
	}
	
	
	public PrettyPrintable() {
	}
	
	public PrettyPrintable(String title) {
		this();
		this.setTitle(title);
	}
	
	public PrettyPrintable(String title, Printable printable) {
		this(title);
		this.printable = printable;
	}
	
	/**
	 * @return Returns the title.
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * @param title The title to set.
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * @param subTitle The subTitle to set.
	 */
	public void setSubTitle(String subTitle) {
		this.subTitle = subTitle;
	}
	/**
	 * @return Returns the subTitle.
	 */
	public String getSubTitle() {
		return subTitle;
	}
	
	
	public String getFooter() {
		return footer;
	}
	
	public void setFooter(String footer) {
		this.footer = footer;
	}
	
	/* (non-Javadoc)
	 * @see java.awt.print.Printable#print(java.awt.Graphics, java.awt.print.PageFormat, int)
	 */
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) throws PrinterException {
		try {
			graphics.setColor(Color.black);
			graphics.setFont(graphics.getFont().deriveFont(8.0f));
		
			// A masterPageIndex of 0 or more overrides the job's page index for the label only.
			// The default of -1 keeps the job's own index.
			int pagei = (masterPageIndex >= 0 ? masterPageIndex : pageIndex);
			// Labels are 1-based, so index 0 prints as page 1. A numberOfPages of 0 or less
			// selects the 'Page x' form without a total.
			String message = (numberOfPages <= 0 ? msg.msg("PrettyPrintable.Page_",String.valueOf(pagei+1)) : msg.msg ("PrettyPrintable.Page_of_",String.valueOf(pagei+1),String.valueOf(numberOfPages)));
			int x = (int)pageFormat.getImageableX();
			int y = (int)pageFormat.getImageableY();
			
			// The footer baseline sits one 8pt line height above the bottom of the imageable area.
			int footerY = (int) (y + pageFormat.getImageableHeight() - graphics.getFontMetrics().getHeight());
			
			// Print 'Page x of y'
			int pageNumberX = (int) (x + pageFormat.getImageableWidth() - graphics.getFontMetrics().stringWidth(message) - 5);
			graphics.drawString(message,pageNumberX,footerY);
			
			if (footer != null) {
				graphics.drawString(footer,x,footerY);
			}
			
			// The content area is shortened by FOOT_SPACE+10 = 25 units so content cannot overlap
			// the footer line.
			return printContents(graphics,pageFormatWithoutFooter(pageFormat), pageIndex);
		} catch (Throwable t) {
			logger.fatal("Failed to print",t);
		
			// Post-increment lets the first two failures draw a red error message and report
			// PAGE_EXISTS. From the third failure on, NO_SUCH_PAGE is returned, which ends the
			// job.
			if (errors++ > 1) {
				return Printable.NO_SUCH_PAGE;
			}
			
			Rectangle clip = graphics.getClipBounds();
			graphics.setFont(graphics.getFont().deriveFont(24f));
			graphics.setColor(Color.red);
			graphics.drawString("Aborting due to error:" + t.getMessage(),
					(clip==null ? 0 : clip.x), (clip==null ? 0 : clip.y+40));
			return Printable.PAGE_EXISTS;
		}
	}
	
	private static PageFormat pageFormatWithoutFooter(PageFormat pageFormat) {
		// Works on a copy so the caller's PageFormat stays unchanged.
		pageFormat = (PageFormat) pageFormat.clone();
		Paper paper = pageFormat.getPaper();
		paper.setImageableArea(pageFormat.getImageableX(), pageFormat.getImageableY(), pageFormat.getImageableWidth(), pageFormat.getImageableHeight()-PrettyPrintable.FOOT_SPACE-10);
		pageFormat.setPaper(paper);
		
		return pageFormat;
	}
	
	private static PageFormat pageFormatWithTopCliped(PageFormat pageFormat, int space) {
		pageFormat = (PageFormat) pageFormat.clone();
		Paper paper = pageFormat.getPaper();
		// Moves the top edge down by space and keeps the bottom edge. For example, y 72 and height
		// 700 with space 35 give y 107 and height 665.
		paper.setImageableArea(pageFormat.getImageableX(), pageFormat.getImageableY()+space, pageFormat.getImageableWidth(), pageFormat.getImageableHeight()-space);
		pageFormat.setPaper(paper);
		return pageFormat;
	}
	
	private int lastPageIndex = -1;
	
	private boolean nextFlowsOnCurrent = false;
	
	/**
	 * Prints the contents of this object as well as the contents of next objects if space is available
	 */
	private int printContents(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException  {
		
		// The child draws into its own Graphics copy, so its font or colour changes do not reach
		// the title drawing below. The 35-unit title band is reserved only when a title is set.
		int retval = PrettyPrintable.this.printChild(graphics.create(),pageFormatWithTopCliped(pageFormat,(title==null ? 0 : TITLE_SPACE)), pageIndex);
			
		if (retval != Printable.NO_SUCH_PAGE) {
			graphics.setColor(Color.black);
		
			int x = (int) pageFormat.getImageableX();
			int y = (int) pageFormat.getImageableY();
		
			Font initialFont = graphics.getFont();
			graphics.setFont(graphics.getFont().deriveFont(18.0f));
			// Drawing at y plus the ascent puts the top of the title letters on the top edge of
			// the area.
			int titleHeight = graphics.getFontMetrics().getAscent();
			// The title is skipped on pages after the one recorded as this object's last page.
			if ((pageIndex <= lastPageIndex) || (lastPageIndex == -1)) {
				if (title!=null) {
					graphics.drawString(title,x,y+titleHeight);
				}
			}
			
			graphics.setFont(graphics.getFont().deriveFont(8.0f));
			 
			int dateHeight = graphics.getFontMetrics().getHeight();
			
			if (subTitle!=null) {
				// Uses titleHeight even when there is no title, so the subtitle position does not
				// depend on the title.
				graphics.drawString(subTitle, x+10, y + titleHeight + dateHeight);
			}
			
			// Set graphics back to original
			graphics.setFont(initialFont);
		}
		if ((printable instanceof PrettyFlowingPrintable) && (nextPrintable != null)) {
			if (((PrettyFlowingPrintable)printable).isLastPagePrintedLastPageOfObject()) {

				// What is left below this object's last printed content, less another 35+15 = 50
				// units for the next object's title and footer.
				PageFormat newPageFormat = pageFormatWithTopCliped(pageFormat,((PrettyFlowingPrintable)printable).getPrintedHeightOfLastPrintedPage()+TITLE_SPACE+FOOT_SPACE);
				// This is decided once per run, on the first page where the child ends. reset()
				// clears lastPageIndex so the decision is made again.
				if (lastPageIndex == -1) {
					lastPageIndex = pageIndex;
					nextFlowsOnCurrent = nextPrintable.isRemainderUsable(newPageFormat,graphics);
				}
				if ((retval != Printable.PAGE_EXISTS) || (nextFlowsOnCurrent)) {
				
					// With lastPageIndex 2: if the next object flows, page 2 maps to its page 0.
					// If not, page 3 maps to its page 0 and page 2 gives -1, so nothing is
					// delegated.
					int page = (pageIndex - lastPageIndex - (nextFlowsOnCurrent ? 0 : 1));
					if (page >= 0) {
						// Draws into the leftover area while this page still has content, and into
						// the full area once it has none.
						return nextPrintable.printContents(graphics, (retval==Printable.PAGE_EXISTS? newPageFormat : pageFormat), page);
					}
				}
			} else {
				lastPageIndex = -1; // Don't allow lastPageIndex to be false positive if previous objects resulted in nothing printed
			}
		}
		return retval;
	}
	
	
	public boolean flowingPrintable() {
		return (printable instanceof PrettyFlowingPrintable);
	}

	
	private PrettyPrintable nextPrintable = null; // Only set when the next printable is flowing
	/**
	 * Will be printed if there is enough room remaining on this page.
	 * Does not deep copy, so modifying the pageFormat in this object may cause problems.
	 * @param printable
	 */
	public void setNextPrintable(Printable printable) {
		// Only a PrettyPrintable wrapping a flowing child is kept. Anything else, including null,
		// clears the link.
		if ((printable instanceof PrettyPrintable) && ( ((PrettyPrintable)printable).flowingPrintable())) {
			nextPrintable = (PrettyPrintable) printable;
		} else { 
			nextPrintable = null;
		}
	}
	
	/**
	 * Checks to see if the remaining area of a page is usable for this object.
	 * @param remainder
	 */
	private boolean isRemainderUsable(PageFormat remainder, Graphics graphics) {
		if (printable instanceof PrettyFlowingPrintable) {
			int minimumHeight = ((PrettyFlowingPrintable)printable).getMinPrintableHeight(graphics);
			// A minimum of -1 counts as not usable.
			if (minimumHeight != -1) {
				return (remainder.getImageableHeight() >= minimumHeight);
			}
		}
		return false;
	}
	
	/**
	 * Hook for extending classes. Override this method alone to modify subclass behavior of PrettyPrintable.
	 * @param graphics
	 * @param pageFormat A pageFormat that allows room for the title and subtitle.
	 * @param pageIndex
	 * @return the retval for the print hook
	 * @throws PrinterException only if the hook throws. PrettyPrintable will not throw a PrinterException.
	 */
	protected int printChild(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {
		return printable.print(graphics,pageFormat,pageIndex);
	}
	
	/**
	 * Clears per-job state so the same object can be printed again. nextFlowsOnCurrent is
	 * recomputed once lastPageIndex is -1 again.
	 */
	public void reset() {
		numberOfPages = -1;
		lastPageIndex = -1;
		errors = 0;
		PrettyBook.reset(printable);
	}
}
