/*
 * Lays out and prints chosen table-model columns page by page for the print system, which asks for
 * pages by index. The first row of each page is kept in pageStarts. To print a page, print first
 * lays out any earlier pages that are not yet known on a graphics clipped to nothing, which finds
 * where the requested page begins, and then lays that page out for real. widths splits the
 * imageable width among the columns and passes each result to its renderer with setWidth; row
 * heights depend on those widths, so widths must run before rowHeight. After each page, the
 * printed height and whether all rows are done are kept for the PrettyFlowingPrintable queries.
 */
package itec.swing.print;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.ArrayList;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * Prints columns of a table model as a table flowing over pages: a header line with the column
 * names on each page, then as many rows as fit. Each column is printed by its {@link Renderer}.
 * A renderer's positive width is in points; a negative width is a share, in percent, of the width
 * that the fixed columns leave.
 */
public class TablePrintable implements PrettyFlowingPrintable {
    /** Space between columns, in points. */
    public static final int COLUMN_SPACE = 4;

    /** Prints the values of one column. */
    public interface Renderer {
        /** The width of the column in points, or minus a share in percent of the free width. */
        int getWidth(Graphics g, Object value);

        /** The height the value needs in its cell. */
        int getHeight(Graphics g, Object value);

        /** Prints the value at 0,0 of the graphics (the cell's corner). */
        void print(Graphics g, Object value);

        /** The value as text. */
        String string(Object value);

        /** Tells the renderer the width its column gets on the page. */
        void setWidth(int width);
    }

    /** Prints a value as text, wrapped at words to the cell's width. */
    public static class TextRenderer implements Renderer {
        private final int width;
        private final boolean centered;
        /**
         * Stays Integer.MAX_VALUE until setWidth is called, so until then text breaks only at its
         * own line breaks.
         */
        private int cellWidth = Integer.MAX_VALUE;

        public TextRenderer(int width) {
            this(width, false);
        }

        /** @param centered whether each line is centered in the cell */
        public TextRenderer(int width, boolean centered) {
            this.width = width;
            this.centered = centered;
        }

        public int getWidth(Graphics g, Object value) {
            return width;
        }

        public int getHeight(Graphics g, Object value) {
            FontMetrics fm = g.getFontMetrics();
            // The number of wrapped lines times the font's line height; empty text still gives one
            // line, so the cell is one line high.
            return lines(fm, string(value), cellWidth).size() * fm.getHeight();
        }

        public void print(Graphics g, Object value) {
            FontMetrics fm = g.getFontMetrics();
            int w = cellWidth;
            // The first baseline sits at the ascent, so the top of the first line touches the top
            // of the cell.
            int y = fm.getAscent();
            for (String line : lines(fm, string(value), w)) {
                // Math.max keeps a line wider than the cell at x = 0 instead of moving it left;
                // e.g. a cell of 100 and a line of 60 give x = 20.
                int x = centered ? Math.max(0, (w - fm.stringWidth(line)) / 2) : 0;
                g.drawString(line, x, y);
                y += fm.getHeight();
            }
        }

        public String string(Object value) {
            return toString(value);
        }

        public void setWidth(int width) {
            cellWidth = width;
        }

        /** The text of a value; empty for null. */
        protected String toString(Object value) {
            return value == null ? "" : value.toString();
        }

        /** The text broken into lines at its line breaks and, to fit the width, at spaces. */
        static List<String> lines(FontMetrics fm, String text, int width) {
            List<String> out = new ArrayList<String>();
            // The -1 limit keeps trailing empty paragraphs, so "a\n" gives the line "a" and then
            // an empty line.
            for (String para : text.split("\r?\n", -1)) {
                StringBuilder line = new StringBuilder();
                for (String word : para.split(" ")) {
                    String next = line.length() == 0 ? word : line + " " + word;
                    // A word moves to a new line only when the current line already holds text, so
                    // a single word wider than the width is never split and runs past the cell
                    // edge.
                    if (line.length() > 0 && fm.stringWidth(next) > width) {
                        out.add(line.toString());
                        line = new StringBuilder(word);
                    } else {
                        line = new StringBuilder(next);
                    }
                }
                out.add(line.toString());
            }
            return out;
        }
    }

    private final TableModel model;
    private final int[] columns;
    private final Renderer[] renderers;
    /** First row of each page computed so far. */
    private final List<Integer> pageStarts = new ArrayList<Integer>();
    /**
     * Stays -1 until some page has been laid out.
     */
    private int lastPageHeight = -1;
    private boolean lastPageOfObject;

    /**
     * @param model the rows to print
     * @param columns the model columns to print, in order
     * @param renderers the renderer of each of those columns
     */
    public TablePrintable(TableModel model, int[] columns, Renderer[] renderers) {
        this.model = model;
        this.columns = columns;
        this.renderers = renderers;
        // Starts the page list with row 0 for page 0 and clears the last-page state.
        reset();
    }

    public void reset() {
        pageStarts.clear();
        pageStarts.add(0);
        lastPageHeight = -1;
        lastPageOfObject = false;
    }

    public int getMinPrintableHeight(Graphics g) {
        int h = headerHeight(g);
        // Measured with an almost unbounded total width, so percentage columns get very wide cells
        // and only explicit line breaks add height; the renderers keep those widths until the next
        // layoutPage sets the page widths again.
        if (model.getRowCount() > 0) h += rowHeight(g, widths(g, Integer.MAX_VALUE / 4), 0);
        return h;
    }

    public int getPrintedHeightOfLastPrintedPage() {
        return lastPageHeight;
    }

    public boolean isLastPagePrintedLastPageOfObject() {
        return lastPageOfObject;
    }

    public int print(Graphics g, PageFormat pf, int pageIndex) {
        // pages are laid out in order: find the first row of this page from the ones before
        while (pageStarts.size() <= pageIndex) {
            int before = pageStarts.size() - 1;
            // Page 0 always exists, even with no rows, and then prints only the header; a later
            // page that would start at or past the end does not exist. Example: 30 rows with 25
            // per page give starts 0 and 25, and page 2 would start at 30, so it is NO_SUCH_PAGE.
            if (pageStarts.get(before) >= model.getRowCount() && before > 0) return Printable.NO_SUCH_PAGE;
            // A graphics clipped to a zero-size area lets layoutPage measure the page and record
            // the next start without drawing anything visible.
            layoutPage(g.create(0, 0, 0, 0), pf, before);
        }
        int start = pageStarts.get(pageIndex);
        if (start >= model.getRowCount() && pageIndex > 0) return Printable.NO_SUCH_PAGE;
        // Lays the page out again on the real graphics, which also records the start of the next
        // page anew.
        layoutPage(g, pf, pageIndex);
        return Printable.PAGE_EXISTS;
    }

    /** Prints the page's header and rows; records where the next page starts. */
    private void layoutPage(Graphics g, PageFormat pf, int pageIndex) {
        int x0 = (int) pf.getImageableX();
        int y0 = (int) pf.getImageableY();
        int height = (int) pf.getImageableHeight();
        int[] widths = widths(g, (int) pf.getImageableWidth());
        Font font = g.getFont();
        // Column names are drawn in the bold form of the current font; the plain font is restored
        // before the rows.
        g.setFont(font.deriveFont(Font.BOLD));
        int x = x0;
        int hh = g.getFontMetrics().getHeight();
        for (int i = 0; i < columns.length; i++) {
            g.drawString(model.getColumnName(columns[i]), x, y0 + g.getFontMetrics().getAscent());
            x += widths[i] + COLUMN_SPACE;
        }
        g.setFont(font);
        int y = y0 + hh + 2;
        // After the loop x lies one COLUMN_SPACE past the last column, so the rule ends at that
        // column's right edge; the rule sits in the 2-point gap below the header, which
        // headerHeight also counts.
        g.drawLine(x0, y - 1, x - COLUMN_SPACE, y - 1);
        int row = pageStarts.get(pageIndex);
        int rows = model.getRowCount();
        while (row < rows) {
            int rh = rowHeight(g, widths, row);
            // a row that doesn't fit goes to the next page, unless the page would stay empty
            if (y + rh > y0 + height && row > pageStarts.get(pageIndex)) break;
            x = x0;
            for (int i = 0; i < columns.length; i++) {
                // Each cell gets its own graphics, moved to the cell corner and clipped to the
                // cell, so a renderer draws at 0,0 and anything outside the cell is cut off; it is
                // disposed right after use.
                Graphics cell = g.create(x, y, widths[i], rh);
                renderers[i].print(cell, model.getValueAt(row, columns[i]));
                cell.dispose();
                x += widths[i] + COLUMN_SPACE;
            }
            y += rh;
            row++;
        }
        while (pageStarts.size() > pageIndex + 1) pageStarts.remove(pageStarts.size() - 1);
        pageStarts.add(row);
        lastPageOfObject = row >= rows;
        // The height counts the header and the rule gap as well as the rows.
        lastPageHeight = y - y0;
    }

    private int headerHeight(Graphics g) {
        return g.getFontMetrics(g.getFont().deriveFont(Font.BOLD)).getHeight() + 2;
    }

    private int rowHeight(Graphics g, int[] widths, int row) {
        int h = g.getFontMetrics().getHeight();
        for (int i = 0; i < columns.length; i++)
            h = Math.max(h, renderers[i].getHeight(g, model.getValueAt(row, columns[i])));
        return h;
    }

    /** Fixed widths as given; shares of the width that is left. */
    private int[] widths(Graphics g, int total) {
        int[] w = new int[columns.length];
        // Fixed widths and the gaps between columns are taken from the total first; e.g. a total
        // of 500 with 3 columns leaves 492 after the two gaps of 4.
        int free = total - COLUMN_SPACE * Math.max(0, columns.length - 1);
        int shares = 0;
        for (int i = 0; i < columns.length; i++) {
            // Widths are asked with a null value, so a renderer's width cannot depend on any one
            // cell.
            w[i] = renderers[i].getWidth(g, null);
            if (w[i] >= 0) free -= w[i];
            else shares -= w[i];
        }
        for (int i = 0; i < columns.length; i++) {
            // Shares are divided by at least 100, so shares that add up to less than 100% leave
            // space unused. Example: 492 free, widths 100, -60 and -40 leave 392 and 100 shares,
            // giving 235 and 156. Every column is at least 1 point wide.
            if (w[i] < 0) w[i] = Math.max(1, (int) ((long) free * -w[i] / Math.max(100, shares)));
            renderers[i].setWidth(w[i]);
        }
        return w;
    }
}
