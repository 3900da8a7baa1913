/*
 * Checks how a table laid out in two side-by-side columns counts its pages in a PrettyBook. It
 * also checks the minimum height TablePrintable asks for when a share column holds text that could
 * wrap, using the default font of an offscreen image's graphics.
 */
package itec.swing.print;

import static org.junit.Assert.assertEquals;

import java.awt.Font;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A table printed in two columns keeps the page on which it ends, also when its last column has
 * nothing left.
 */
public class MultiColumnPrintableTest {

    /**
     * Builds a one-section book of empty rows in a two-column layout and counts its pages on a
     * default PageFormat.
     */
    private static int pages(int rows) throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Value"}, rows);
        PrettyBook book = new PrettyBook();
        book.addPages("Signals", new MultiColumnPrintable(2, new TablePrintable(model, new int[] {0, 1},
                new TablePrintable.Renderer[] {new TablePrintable.TextRenderer(40), new TablePrintable.TextRenderer(-100)})));
        return book.getPageable(new PageFormat()).getNumberOfPages();
    }

    @Test
    public void theLastPageIsPrintedWhenItsSecondColumnIsEmpty() throws Exception {
        // Two rows fit in the first column, so the second column of the only page is empty; that
        // page must still be counted.
        assertEquals(1, pages(2));
    }

    @Test
    public void aShareColumnWrapsOnlyAtItsWidthWhenTheMinimumHeightIsAsked() throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[][] {{"a b c"}}, new Object[] {"Value"});
        TablePrintable table = new TablePrintable(model, new int[] {0},
                new TablePrintable.Renderer[] {new TablePrintable.TextRenderer(-30)});
        Graphics g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
        // The header is the bold line height plus 2; the expected total adds a single plain line,
        // so "a b c" must not wrap.
        int header = g.getFontMetrics(g.getFont().deriveFont(Font.BOLD)).getHeight() + 2;
        assertEquals(header + g.getFontMetrics().getHeight(), table.getMinPrintableHeight(g));
    }
}
