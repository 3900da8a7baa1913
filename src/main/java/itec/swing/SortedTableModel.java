/*
 * Keeps two index arrays over the wrapped model, view-to-model rows and model-to-view rows, which
 * reindex rebuilds together whenever sort, filter or model structure changes; every cell access
 * goes through rows. Model events are translated: header changes become structure changes, broad
 * or order-affecting changes rebuild and fire a full data change, and plain cell updates are
 * passed on row by row at their view positions.
 */
package itec.swing;

import itec.util.Depends;

import java.util.Arrays;
import java.util.Comparator;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A sorted and filtered view of another table model. Rows are sorted by one column, ascending or
 * descending; equal values keep the model's order. A {@link TableModelFilter} hides the rows it
 * doesn't match. Changes of the model are passed on: rows added, removed or (with auto sort)
 * changed put the view in order again; other changes keep the rows where they are.
 */
@Depends.Version(1)
public class SortedTableModel extends AbstractTableModel implements TableModelListener, LSTableModel {
    private static final long serialVersionUID = 1L;

    private final TableModel model;
    /** Model row of each view row. */
    private int[] rows = new int[0];
    /** View row of each model row, -1 when filtered out. */
    private int[] viewRows = new int[0];
    private int sortColumn = -1;
    private boolean descending;
    private boolean autoSort;
    private TableModelFilter filter;

    public SortedTableModel(TableModel model) {
        this.model = model;
        model.addTableModelListener(this);
        reindex();
    }

    /** The model this is a view of. */
    public TableModel getModel() {
        return model;
    }

    /**
     * Sorts by the column: ascending, or the other way round when it is already the sort column.
     */
    public void sortByColumn(int column) {
        // E.g. when sorted ascending by column 2, a call for 2 turns descending, and a call for 3
        // sorts ascending.
        sortByColumn(column, column == sortColumn && !descending);
    }

    public void sortByColumn(int column, boolean descending) {
        this.sortColumn = column;
        this.descending = descending;
        reindex();
        fireTableDataChanged();
    }

    /** The sort column, or -1 when unsorted. */
    public int getSortColumn() {
        return sortColumn;
    }

    public boolean isColumnSorted(int column) {
        return column >= 0 && column == sortColumn;
    }

    public boolean isColumnDescending(int column) {
        return isColumnSorted(column) && descending;
    }

    /** Whether changed rows are put in order again (else only added and removed rows are). */
    public void setAutoSort(boolean autoSort) {
        this.autoSort = autoSort;
    }

    public boolean isAutoSort() {
        return autoSort;
    }

    public TableModelFilter getFilter() {
        return filter;
    }

    /** Shows only the rows the filter matches; null shows all rows. */
    public void setFilter(TableModelFilter filter) {
        this.filter = filter;
        reindex();
        fireTableDataChanged();
    }

    /** The view row of a model row, or -1 when the filter hides it. */
    public int getSortedRow(int unsortedRow) {
        // Out-of-range model rows give -1 rather than an exception.
        return unsortedRow >= 0 && unsortedRow < viewRows.length ? viewRows[unsortedRow] : -1;
    }

    /** The model row of a view row. */
    public int getUnsortedRow(int sortedRow) {
        // sortedRow must lie within 0 to getRowCount()-1.
        return rows[sortedRow];
    }

    private void reindex() {
        int n = model.getRowCount();
        // Boxed so a Comparator can be used; Arrays.sort on objects is stable, which keeps equal
        // values in model order in both directions, since the reversed comparator still calls them
        // equal.
        Integer[] order = new Integer[n];
        int count = 0;
        for (int i = 0; i < n; i++) {
            // E.g. 5 model rows with rows 1 and 3 filtered out leave order 0, 2, 4 and count 3.
            if (filter == null || filter.matches(model, i)) order[count++] = i;
        }
        order = Arrays.copyOf(order, count);
        // A sort column the model no longer has leaves the filtered model order.
        if (sortColumn >= 0 && sortColumn < model.getColumnCount()) {
            Comparator<Integer> c = new Comparator<Integer>() {
                public int compare(Integer a, Integer b) {
                    return compareValues(model.getValueAt(a, sortColumn), model.getValueAt(b, sortColumn));
                }
            };
            Arrays.sort(order, descending ? c.reversed() : c);
        }
        rows = new int[count];
        // viewRows spans every model row and holds -1 for filtered ones; rows holds only matches,
        // so each is the other's inverse on the shown rows.
        viewRows = new int[n];
        Arrays.fill(viewRows, -1);
        for (int i = 0; i < count; i++) {
            rows[i] = order[i];
            viewRows[order[i]] = i;
        }
    }

    /**
     * Nulls first; numbers by value; comparable values of one class by their order; anything else
     * by its text, ignoring case.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    static int compareValues(Object a, Object b) {
        if (a == b) return 0;
        if (a == null) return -1;
        if (b == null) return 1;
        // Mixed number types compare by double value, so Integer 2 sorts after Double 1.5.
        if (a instanceof Number && b instanceof Number)
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        // Two Strings take this branch and compare case-sensitively; the ignore-case text
        // comparison is reached only by mixed classes or non-Comparable values.
        if (a instanceof Comparable && a.getClass() == b.getClass()) return ((Comparable) a).compareTo(b);
        return a.toString().compareToIgnoreCase(b.toString());
    }

    public void tableChanged(TableModelEvent e) {
        int first = e.getFirstRow();
        if (first == TableModelEvent.HEADER_ROW) {
            // A sort column that has vanished with the new structure is dropped.
            if (sortColumn >= model.getColumnCount()) sortColumn = -1;
            reindex();
            fireTableStructureChanged();
        } else if (e.getType() != TableModelEvent.UPDATE || e.getLastRow() == Integer.MAX_VALUE
            || model.getRowCount() != viewRows.length || filter != null || (autoSort && sortColumn >= 0)) {
            // Inserts, deletes, whole-table updates, a changed row count, an active filter, or
            // auto sort with a sort column may all change which rows show or their order, so the
            // index is rebuilt.
            reindex();
            fireTableDataChanged();
        } else {
            // Plain updates with no filter keep the rows where they are, even when their sort
            // values change, and are passed on at their view rows.
            for (int r = first; r <= e.getLastRow(); r++) {
                int v = getSortedRow(r);
                if (v >= 0) fireTableChanged(new TableModelEvent(this, v, v, e.getColumn()));
            }
        }
    }

    public int getRowCount() {
        return rows.length;
    }

    public int getColumnCount() {
        return model.getColumnCount();
    }

    public Object getValueAt(int row, int column) {
        return model.getValueAt(rows[row], column);
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        model.setValueAt(value, rows[row], column);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(rows[row], column);
    }

    @Override
    public String getColumnName(int column) {
        return model.getColumnName(column);
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return model.getColumnClass(column);
    }

    /** The model's id of the column, or its name. */
    public String getColumnId(int column) {
        return model instanceof LSTableModel ? ((LSTableModel) model).getColumnId(column) : model.getColumnName(column);
    }
}
