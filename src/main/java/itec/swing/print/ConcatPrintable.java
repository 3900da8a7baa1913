/*
 * Stacks several printables onto a single page, printing each in turn and moving down by its
 * paired height before the next; only page zero exists.
 */
package itec.swing.print;

import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;

@Deprecated
public class ConcatPrintable implements Printable {
    private Printable[] printables;
    private int[] heights;

    public ConcatPrintable(Printable[] printables, int[] heights) {
        // Each printable needs exactly one height, so unequal array lengths are rejected.
        if (printables.length != heights.length) {
            throw new IllegalStateException(
                    "Error initializing ConcatPrintable.  printables.length != height.length");
        }
        this.printables = printables;
        this.heights = heights;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.print.Printable#print(java.awt.Graphics,
     *      java.awt.print.PageFormat, int)
     */
    public int print(Graphics g, PageFormat pageFormat, int pageIndex)
            throws PrinterException {

        if (pageIndex > 0) {
            return Printable.NO_SUCH_PAGE;
        }

        for (int i = 0; i < printables.length; i++) {
            // Each printable draws on its own copy of the graphics, so its transforms stay local
            // while the shared graphics collects the downward offsets.
            printables[i].print(g.create(), (PageFormat) pageFormat.clone(),
                    pageIndex);
            g.translate(0, heights[i]);
        }
        return Printable.PAGE_EXISTS;
    }
}
