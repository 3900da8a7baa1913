/*
 * Lays a flowing printable out in side-by-side columns, feeding each column as the next page of
 * the wrapped printable. To balance the columns on the object's final page, print repeats dry runs
 * on zero-area graphics with a shrinking page height. It then prints for real one step above the
 * height where the runs stopped. lastPagePrinted and lastPageHeight record whether the object
 * ended on this page and how tall that page was.
 */
package itec.swing.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

public class MultiColumnPrintable implements PrettyFlowingPrintable {

    public static final int INTERCOLUMN_SPACE = 10;
    /**
     * tryPrint results: the object continues past this page, or no page exists; zero or positive
     * values are the gap between the tallest column and the last one.
     */
    private static final int TRY_EXISTS = -1;
    private static final int TRY_NO_SUCH = -2;

    private int columnCount;
    private PrettyFlowingPrintable printable;

    public MultiColumnPrintable(int columns, PrettyFlowingPrintable flowingPrintable) {
        columnCount = columns;
        printable = flowingPrintable;
    }

    public int getMinPrintableHeight(Graphics g) {
        return printable.getMinPrintableHeight(g);
    }

    public int getPrintedHeightOfLastPrintedPage() {
        return lastPageHeight;
    }

    public boolean isLastPagePrintedLastPageOfObject() {
        return lastPagePrinted;
    }

    private boolean lastPagePrinted = false;
    private int lastPageHeight = -1;

    public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {
        int fill;
        double height = pageFormat.getImageableHeight();

        // shrink the page height until the columns no longer balance, then step back
        final int STEP = 10;
        // Example: with a 700 high area and a last column 120 shorter than the tallest, tries run
        // at 690, 680 and so on while the gap stays positive, then one step is added back.
        do {
            height -= STEP;

            fill = tryPrint(height, graphics.create(0, 0, 0, 0), (PageFormat) pageFormat
                    .clone(), pageIndex);
        } while (fill > 0);

        height += STEP;

        fill = tryPrint(height, graphics.create(), (PageFormat) pageFormat.clone(),
                pageIndex);

        // lastPagePrinted is only cleared by reset, so it records whether any try so far reached
        // the object's end.
        lastPageHeight = lastPagePrinted ? (int) height : -1;

        // Only TRY_NO_SUCH, an empty first column, means no page.
        return fill >= TRY_EXISTS ? Printable.PAGE_EXISTS : Printable.NO_SUCH_PAGE;
    }

    public void reset() {

        lastPagePrinted = false;
        lastPageHeight = -1;
        PrettyBook.reset(printable);
    }

    public int tryPrint(double balanceHeight, Graphics graphics, PageFormat pageFormat,
            int pageIndex) throws PrinterException {
        Paper paper = pageFormat.getPaper();

        paper.setImageableArea(paper.getImageableX(), paper.getImageableY(), paper
                .getImageableWidth(), balanceHeight);

        pageFormat.setPaper(paper);

        int max = TRY_NO_SUCH;

        for (int i = 0; i < columnCount; i++) {
            // Column i of page p is page p times columnCount plus i of the wrapped printable.
            int rtn = printColumn(i, graphics.create(), (PageFormat) pageFormat.clone(),pageIndex*columnCount+i);

            if (rtn == Printable.NO_SUCH_PAGE) {
                lastPagePrinted = true;
                // Only an empty first column means no page: the object ended in an earlier column.
                return i == 0 ? TRY_NO_SUCH : 0;
            }
            max = Math.max(max, printable.getPrintedHeightOfLastPrintedPage());
        }

        if (printable.isLastPagePrintedLastPageOfObject()) {
            lastPagePrinted = true;
            return max - printable.getPrintedHeightOfLastPrintedPage();
        } else {
            return TRY_EXISTS;
        }
    }

    public int printColumn(int column, Graphics graphics, PageFormat pageFormat, int pageIndex)
            throws PrinterException {

        // set image area to proper size
        Paper paper = pageFormat.getPaper();

        // Example: imageable width 576 and two columns give columns 278 wide starting at offsets 0
        // and 288.
        double width = paper.getImageableWidth() / columnCount - INTERCOLUMN_SPACE;

        double x = column * (width + INTERCOLUMN_SPACE)
                + paper.getImageableX();

        paper.setImageableArea(x, paper.getImageableY(), width, paper
                .getImageableHeight());

        pageFormat.setPaper(paper);

        return printable.print(graphics, pageFormat, pageIndex);
    }
}
