package itec.swing.print;

import static org.junit.Assert.assertEquals;

import java.awt.print.PageFormat;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

/**
 * A table printed in two columns keeps the page on which it ends, also when its last column has
 * nothing left.
 */
public class MultiColumnPrintableTest {

    private static int pages(int rows) throws Exception {
        DefaultTableModel model = new DefaultTableModel(new Object[] {"Name", "Value"}, rows);
        PrettyBook book = new PrettyBook();
        book.addPages("Signals", new MultiColumnPrintable(2, new TablePrintable(model, new int[] {0, 1},
                new TablePrintable.Renderer[] {new TablePrintable.TextRenderer(40), new TablePrintable.TextRenderer(-100)})));
        return book.getPageable(new PageFormat()).getNumberOfPages();
    }

    @Test
    public void theLastPageIsPrintedWhenItsSecondColumnIsEmpty() throws Exception {
        assertEquals(1, pages(2));
    }
}
