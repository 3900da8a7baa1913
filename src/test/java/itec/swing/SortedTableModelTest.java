/*
 * Tests the sorting, filtering and row mapping of SortedTableModel over a four-row
 * DefaultTableModel, reading each column through the sorted view.
 */
package itec.swing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.swing.table.DefaultTableModel;

import org.junit.Test;

public class SortedTableModelTest {
    /**
     * Rows in model order are b/10, a/2, c/2 and null/7; the two 2s test ties, and the null name
     * tests nulls.
     */
    private static DefaultTableModel model() {
        return new DefaultTableModel(new Object[][] {
            { "b", 10 }, { "a", 2 }, { "c", 2 }, { null, 7 } }, new Object[] { "name", "n" });
    }

    /**
     * Joins a column's values as seen through the view; a null value is appended as "null".
     */
    private static String column(SortedTableModel m, int col) {
        StringBuilder sb = new StringBuilder();
        for (int r = 0; r < m.getRowCount(); r++) sb.append(m.getValueAt(r, col)).append(' ');
        return sb.toString().trim();
    }

    /** Ascending, then descending on a second click; numbers by value; nulls first; ties stable. */
    @Test
    public void sortsByColumn() {
        SortedTableModel m = new SortedTableModel(model());
        m.sortByColumn(1);
        assertEquals("2 2 7 10", column(m, 1));
        // Sorted by n ascending: a and c tie at 2 and keep model order, then null (7), then b
        // (10).
        assertEquals("a c null b", column(m, 0));
        assertTrue(m.isColumnSorted(1));
        assertFalse(m.isColumnDescending(1));
        m.sortByColumn(1);
        assertTrue(m.isColumnDescending(1));
        // Descending: b 10, null 7, then the tied a and c, still in model order.
        assertEquals("b null a c", column(m, 0));
        m.sortByColumn(0);
        assertEquals("null a b c", column(m, 0));
        // Sorted by name: null, a, b, c; model row 3 (null) is view row 0, and view row 1 (a) is
        // model row 1.
        assertEquals(0, m.getSortedRow(3));
        assertEquals(1, m.getUnsortedRow(1));
    }

    /** A filter hides rows; added rows take their sorted place; edits go to the model's row. */
    @Test
    public void filtersAndFollowsTheModel() {
        DefaultTableModel base = model();
        SortedTableModel m = new SortedTableModel(base);
        m.sortByColumn(0);
        m.setFilter(new TableModelStringFilter("^[ab]"));
        assertEquals("a b", column(m, 0));
        // Model row 2 (c) fails the filter, so it has no view row.
        assertEquals(-1, m.getSortedRow(2));
        m.setFilter(null);
        base.addRow(new Object[] { "aa", 1 });
        assertEquals("null a aa b c", column(m, 0));
        m.setValueAt(99, 2, 1);
        // After aa is added, view row 2 is aa, which is model row 4, so the edit lands there.
        assertEquals(99, base.getValueAt(4, 1));
    }
}
