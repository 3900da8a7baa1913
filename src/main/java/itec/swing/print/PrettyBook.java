/*
 * Assembles titled printables into one numbered document. Before the first page is printed,
 * computePages dry-runs every printable on offscreen graphics to learn how many pages each yields.
 * It flattens them into a cached list keyed by document page index, where each entry records its
 * printable and that printable's own page index. At print time the entry also passes the document
 * page index and the creation date down. The private reset clears the cache and the printables'
 * state before a real print, so pages are computed afresh.
 */
package itec.swing.print;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JLabel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PrettyBook implements Printable {

    static final Log logger = LogFactory.getLog(PrettyBook.class);

    private List<Printable> printables = new ArrayList<Printable>();
    /**
     * Null until computed; once set, computePages returns at once.
     */
    private List<Printable> pages; // computed pages
    private Font font;
    /**
     * Taken once when the book is built, and passed as the subtitle of every page.
     */
    private String date = new Date().toString();
    private String footer;

    public PrettyBook() {
        this(new JLabel().getFont());
    }

    public PrettyBook(Font font) {
        this.font = font;
    }

    public Font getFont() {
        return font;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    public void addPages(String title, Printable p) {
        printables.add(new PrettyPrintable(title, p));
    }

    public void computePages(PageFormat pageFormat, Graphics g) throws PrinterException {
        if (pages != null) {
            return; // cached
        }

        // set next printable for pretty printables if chaining is used...
        for (int i = 0; i < printables.size() - 1; i++) {
            Printable current = printables.get(i);
            if (current instanceof PrettyPrintable) {
                ((PrettyPrintable) current)
                        .setNextPrintable(printables.get(i + 1));
            }
        }

        int i = 0;
        int currentPageIndex = 0;

        // OK, compute them here!
        int size = printables.size();
        pages = new ArrayList<Printable>(size * 4);

        // lay out against an offscreen image that takes the target's hints and transform,
        // so the dry run draws nothing on the target itself
        BufferedImage dummy = new BufferedImage(1, 1,
                BufferedImage.TYPE_INT_RGB);
        Graphics2D scratch = dummy.createGraphics();
        if (g instanceof Graphics2D) {
            scratch.setRenderingHints(((Graphics2D) g).getRenderingHints());
            scratch.setTransform(((Graphics2D) g).getTransform());
        }
        g = scratch;
        g.setFont(font);

        while (i < size) {
            Printable current = printables.get(i);
            // Local pages 0, 1, 2 and so on are requested until one is missing; each existing page
            // becomes an entry whose document index is its position in the list.
            if (current.print(g.create(), (PageFormat) pageFormat.clone(),
                    currentPageIndex) == Printable.PAGE_EXISTS) {
                // page exists, try the next page of this printable
                pages.add(new PagePrintable(current, currentPageIndex));
                currentPageIndex++;
            } else { // no more pages
                currentPageIndex = 0;

                // skip this and the following flowing printables
                if (current instanceof PrettyPrintable
                        && ((PrettyPrintable) current).flowingPrintable()) {

                    // When a flowing printable runs out, it and every following flowing printable
                    // in an unbroken run are passed over together.
                    while (i < size && printables.get(i) instanceof PrettyPrintable
                            && ((PrettyPrintable) printables.get(i))
                                    .flowingPrintable()) {
                        i++;
                    }
                } else {
                    i++;
                }
            }
        }

        // Printables are reset after the dry run so real printing starts from their first page
        // again, and each learns the page total and footer.
        int cnt = pages.size();
        for (Printable current : printables) {
            if (current instanceof PrettyPrintable) {
                PrettyPrintable pp = ((PrettyPrintable) current);
                pp.reset();
                pp.setNumberOfPages(cnt);
                pp.setFooter(footer);
            } else {
                logger.warn("Unknown printable:" + current);
            }
        }
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        computePages(pageFormat, graphics);

        // Document indexes past the computed list end the job.
        if (pageIndex < pages.size()) {
            graphics.setFont(font);
            pages.get(pageIndex).print(graphics, pageFormat, pageIndex);
            return Printable.PAGE_EXISTS;
        } else {
            return Printable.NO_SUCH_PAGE;
        }
    }

    private class PagePrintable implements Printable {
        private int page;
        private Printable printable;

        PagePrintable(Printable printable, int page) {
            this.printable = printable;
            this.page = page;
        }

        public int print(Graphics g, PageFormat pageFormat, int pageIndex)
                throws PrinterException {

            if (printable instanceof PrettyPrintable) {
                PrettyPrintable pp = (PrettyPrintable) printable;
                // The document index goes to the printable before it prints its own local page.
                pp.setMasterPageIndex(pageIndex);
                pp.setSubTitle(date);
            } else {
                logger.warn("Unknown printable:"+printable);
            }
            return printable.print(g, (PageFormat) pageFormat.clone(), page);
        }
    }

    public Pageable getPageable(final PageFormat df) throws PrinterException {

        return new Pageable() {
            public int getNumberOfPages() {
                try {
                    // These Pageable methods cannot throw PrinterException, so a failure is
                    // logged; with null graphics the dry run uses the plain offscreen graphics.
                    computePages(df, null);
                } catch (PrinterException e) {
                    logger.error("Failed to print", e);
                }
                return pages == null ? Pageable.UNKNOWN_NUMBER_OF_PAGES : pages.size();
            }

            public PageFormat getPageFormat(int n)
                    throws IndexOutOfBoundsException {
                return df;
            }

            public Printable getPrintable(int n) throws IndexOutOfBoundsException {
                try {
                    computePages(df, null);
                } catch (PrinterException e) {
                    logger.error("Failed to print", e);
                }
                return pages == null ? null : pages.get(n);
            }
        };
    }

    public void printPDF(OutputStream os) throws IOException, PrinterException {
        new PDFWriter(this).print(os);
    }

    public void printPostScript(OutputStream os) throws PrinterException {
        new PDFWriter(this).printPS(os);
    }

    public void print() {
        try {

            PrinterJob pj = PrinterJob.getPrinterJob();
            PageFormat df = pj.defaultPage();
            Paper dp = df.getPaper();
            dp.setImageableArea(18, 18, dp.getWidth() - 36, dp.getHeight() - 36);
            df.setPaper(dp);
            pj.setPageable(getPageable(df));
            // The first pageable only feeds the dialog's page count; after the user confirms, the
            // cache and printable state are cleared and a fresh pageable is set.
            if (!pj.printDialog()) {
                return;
            }

            reset();
            pj.setPageable(getPageable(df));

            try {
                pj.print();
            } catch (PrinterException pe) {
                // This one printer message is ignored; any other failure is logged as fatal.
                if (!pe.getMessage().equals("No page or printable exists.")) {
                    throw pe;
                }
            }

        } catch (Exception ex) {
            logger.fatal("Failed to print", ex);
        }
    }

    private void reset() {
        pages = null;
        for (Printable p : printables) {
            reset(p);
        }
    }

    /**
     * Titled printables are checked first; any other printable without a reset is left alone.
     */
    public static void reset(Printable p) {
        if (p instanceof PrettyPrintable) {
            ((PrettyPrintable) p).reset();
        } else if (p instanceof PrettyFlowingPrintable) {
            ((PrettyFlowingPrintable) p).reset();
        }
    }

}
