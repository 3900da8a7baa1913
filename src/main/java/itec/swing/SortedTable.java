/*
 * Table that always shows its model through a SortedTableModel, maps between view rows and model
 * rows, and keeps program-hidden columns and character widths when the columns are rebuilt. Column
 * layout and sort round-trip through a Preferences node: fromPrefs runs once on the first
 * addNotify and sets prefsLoaded, after which every column rebuild reapplies it and dragging a
 * column saves it through toPrefs. Tool tips come from the hovered cell or from a fixed model
 * column, and the filter dialog swaps the model's filter while keeping the selected model rows
 * selected.
 */
package itec.swing;

import itec.util.IntList;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.JTable;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A table whose model is always a {@link SortedTableModel}: clicking a column header sorts by it,
 * the filter icon of the header filters the rows. The columns that are shown, their order and
 * widths and the sort column are kept in preferences under the table's name (see
 * {@link #setName(Class, String)} and {@link #setBasePreferences}), saved as the user changes them
 * and restored when the table is first shown.
 */
public class SortedTable extends JTable {
    private static final long serialVersionUID = 1L;
    private static final Log LOG = LogFactory.getLog(SortedTable.class);

    private static final String COLUMNS = "columns";
    private static final String WIDTHS = "widths";
    private static final String SORT = "sort";
    /** Tool tip of the cell under the mouse. */
    private static final int CELL_TIP = -2;

    private Preferences basePreferences;
    private String prefsName;
    /**
     * Set once fromPrefs has run, even without a node; from then on column rebuilds reapply the
     * saved layout and column drags save it.
     */
    private boolean prefsLoaded;
    /**
     * Starts at CELL_TIP; -1 turns tool tips off, and any other value names the model column read
     * on the hovered row.
     */
    private int toolTipColumn = CELL_TIP;
    private boolean cancelEditOnChange = true;
    private boolean ignoreNewColumns;
    /**
     * Model columns hidden by removeModelColumns, kept so rebuilt columns are hidden again and so
     * fromPrefs never brings them back as new.
     */
    private final List<Integer> removedColumns = new ArrayList<Integer>();
    /**
     * Model column to width in characters, reapplied when the columns are rebuilt.
     */
    private final Map<Integer, Integer> charWidths = new HashMap<Integer, Integer>();

    public SortedTable() {
        this((TableModel) null);
    }

    public SortedTable(TableModel model) {
        super(model);
    }

    /** A table whose settings are kept under the given name. */
    public SortedTable(String name, TableModel model) {
        this(model);
        prefsName = name;
    }

    @Override
    protected JTableHeader createDefaultTableHeader() {
        return new SortedTableHeader(columnModel);
    }

    /** Shows the model through a {@link SortedTableModel} (unless it is one). */
    @Override
    public void setModel(TableModel model) {
        // Runs during JTable's constructor too, so it must not use this class's fields, which are
        // not yet set then.
        super.setModel(model instanceof SortedTableModel ? model : new SortedTableModel(model));
    }

    public SortedTableModel getSortedTableModel() {
        return (SortedTableModel) getModel();
    }

    /** The view row of a model row (of the wrapped model), -1 when it is filtered out. */
    public int getSortedRow(int unsortedRow) {
        return getSortedTableModel().getSortedRow(unsortedRow);
    }

    /** The model row (of the wrapped model) of a view row. */
    public int getUnsortedRow(int sortedRow) {
        return getSortedTableModel().getUnsortedRow(sortedRow);
    }

    /** Whether changed rows are sorted again at once. */
    public void setAutoSort(boolean autoSort) {
        getSortedTableModel().setAutoSort(autoSort);
    }

    /** Whether an edit is cancelled when the model changes (true by default). */
    public void setCancelEditOnChange(boolean cancel) {
        cancelEditOnChange = cancel;
    }

    /** Model columns whose cells are the tool tip of their row; -1 for none. */
    public void setToolTipColumn(int modelColumn) {
        toolTipColumn = modelColumn;
    }

    public int getToolTipColumn() {
        return toolTipColumn;
    }

    /** Whether model columns that the saved settings don't name stay hidden. */
    public void setIgnoreNewColumns(boolean ignore) {
        ignoreNewColumns = ignore;
    }

    @Override
    public String getToolTipText(MouseEvent e) {
        int row = rowAtPoint(e.getPoint());
        int col = columnAtPoint(e.getPoint());
        // No tip outside the rows, when tips are off, or in cell mode outside the columns; with a
        // fixed column, a point past the last column still gets a tip if it is on a row.
        if (row < 0 || toolTipColumn == -1 || (toolTipColumn == CELL_TIP && col < 0)) return null;
        int modelCol = toolTipColumn == CELL_TIP ? convertColumnIndexToModel(col) : toolTipColumn;
        if (modelCol >= getModel().getColumnCount()) return null;
        // row is a view row, which is right here because getModel is the sorted view.
        Object v = getModel().getValueAt(row, modelCol);
        // Empty text counts as no tip, so none is shown.
        return v == null || v.toString().isEmpty() ? null : v.toString();
    }

    @Override
    public void tableChanged(TableModelEvent e) {
        // Drops an open edit before the view rows are rebuilt beneath it, instead of leaving the
        // editor over a row that may have moved.
        if (isEditing() && cancelEditOnChange && getCellEditor() != null) getCellEditor().cancelCellEditing();
        super.tableChanged(e);
    }

    /** Removes the model columns from the view. */
    public void removeModelColumns(int[] modelColumns) {
        for (int c : modelColumns) {
            // Recorded even when the column is already out of the view, and only once.
            if (!removedColumns.contains(c)) removedColumns.add(c);
            TableColumn tc = column(c);
            if (tc != null) removeColumn(tc);
        }
    }

    /** Sets the preferred width of a model column to the width of that many characters. */
    public void setPreferredCharWidth(int modelColumn, int chars) {
        charWidths.put(modelColumn, chars);
        TableColumn tc = column(modelColumn);
        // E.g. 10 characters at an 'm' width of 7 pixels give 70 pixels; the 'm' is measured in
        // the table's current font.
        if (tc != null) tc.setPreferredWidth(chars * charWidth());
    }

    /** Preferred widths in characters of the model columns 0, 1, ... */
    public void setPreferredCharWidths(int[] chars) {
        for (int i = 0; i < chars.length; i++) setPreferredCharWidth(i, chars[i]);
    }

    private int charWidth() {
        return getFontMetrics(getFont()).charWidth('m');
    }

    /**
     * Linear search of the view's columns; null when the model column is hidden.
     */
    private TableColumn column(int modelColumn) {
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn tc = columnModel.getColumn(i);
            if (tc.getModelIndex() == modelColumn) return tc;
        }
        return null;
    }

    /** The columns made again from a changed model keep the hidden columns and char widths. */
    @Override
    public void createDefaultColumnsFromModel() {
        super.createDefaultColumnsFromModel();
        // JTable's constructor calls this before this class's field initializers have run, so the
        // fields are still null then.
        if (removedColumns == null) return; // called from the JTable constructor
        for (Map.Entry<Integer, Integer> e : charWidths.entrySet()) {
            TableColumn tc = column(e.getKey());
            if (tc != null) tc.setPreferredWidth(e.getValue() * charWidth());
        }
        for (int c : removedColumns) {
            TableColumn tc = column(c);
            if (tc != null) removeColumn(tc);
        }
        // A rebuild puts every model column back in model order, so the saved order, widths and
        // sort are applied again.
        if (prefsLoaded) fromPrefs();
    }

    // ------------------------------------------------------------ preferences

    /** The node that the named tables keep their settings under. */
    public void setBasePreferences(Preferences prefs) {
        basePreferences = prefs;
    }

    /** Names the table's settings after the class that shows it and a name. */
    public void setName(Class<?> cls, String name) {
        setName(name);
        // E.g. class a.B and name orders give the settings key a.B.orders.
        prefsName = cls.getName() + "." + name;
    }

    private Preferences preferences() {
        if (prefsName == null) return null;
        // Without a base node, the user preferences of this package under a tables child.
        Preferences base = basePreferences != null ? basePreferences
            : Preferences.userNodeForPackage(SortedTable.class).node("tables");
        // A slash would make node() read the name as a path of nested nodes; too long a name keeps
        // its last MAX_NAME_LENGTH characters, which node() requires.
        String n = prefsName.replace('/', '.');
        if (n.length() > Preferences.MAX_NAME_LENGTH) n = n.substring(n.length() - Preferences.MAX_NAME_LENGTH);
        return base.node(n);
    }

    private String columnId(int modelColumn) {
        return getSortedTableModel().getColumnId(modelColumn);
    }

    /**
     * First model column whose id matches, or -1 when the model no longer has it.
     */
    private int modelColumn(String id) {
        for (int c = 0; c < getModel().getColumnCount(); c++)
            if (id.equals(columnId(c))) return c;
        return -1;
    }

    /** Saves the shown columns, their order and widths and the sort column. */
    public void toPrefs() {
        Preferences p = preferences();
        if (p == null) return;
        StringBuilder cols = new StringBuilder();
        StringBuilder widths = new StringBuilder();
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            TableColumn tc = columnModel.getColumn(i);
            if (i > 0) {
                cols.append('\t');
                widths.append(',');
            }
            cols.append(columnId(tc.getModelIndex()));
            // Before the table is first laid out the widths are still 0, so the preferred width is
            // saved instead.
            widths.append(tc.getWidth() > 0 ? tc.getWidth() : tc.getPreferredWidth());
        }
        p.put(COLUMNS, cols.toString());
        p.put(WIDTHS, widths.toString());
        SortedTableModel m = getSortedTableModel();
        int sc = m.getSortColumn();
        // E.g. with Name then Date shown and Date sorted descending: columns is Name, a tab and
        // Date, widths is 120,80 and sort is -Date; unsorted gives an empty sort.
        p.put(SORT, sc < 0 ? "" : (m.isColumnDescending(sc) ? "-" : "+") + columnId(sc));
    }

    /** Restores the settings that {@link #toPrefs} saved, if any. */
    public void fromPrefs() {
        // Set before the early return, so a table without a name still counts as loaded and
        // addNotify never retries.
        prefsLoaded = true;
        Preferences p = preferences();
        if (p == null) return;
        String cols = p.get(COLUMNS, null);
        if (cols != null && !cols.isEmpty()) {
            String[] ids = cols.split("\t");
            String[] widths = p.get(WIDTHS, "").split(",");
            // One column per model column, by model index: the current one if shown, else a fresh
            // one, so shown columns keep their own settings.
            List<TableColumn> all = new ArrayList<TableColumn>();
            for (int c = 0; c < getModel().getColumnCount(); c++) {
                TableColumn tc = column(c);
                all.add(tc != null ? tc : new TableColumn(c));
            }
            while (columnModel.getColumnCount() > 0) columnModel.removeColumn(columnModel.getColumn(0));
            // Re-added in saved order; saved ids the model lacks are skipped, and shown keeps a
            // repeated id from adding a column twice.
            List<Integer> shown = new ArrayList<Integer>();
            for (int i = 0; i < ids.length; i++) {
                int c = modelColumn(ids[i]);
                if (c < 0 || shown.contains(c)) continue;
                shown.add(c);
                TableColumn tc = all.get(c);
                if (tc.getHeaderValue() == null) tc.setHeaderValue(getModel().getColumnName(c));
                // A missing or unparsable width leaves the column's own preferred width.
                try {
                    if (i < widths.length) tc.setPreferredWidth(Integer.parseInt(widths[i].trim()));
                } catch (NumberFormatException e) {
                    LOG.debug("Bad width " + widths[i]);
                }
                addColumn(tc);
            }
            // Model columns absent from the saved list are appended at the end, unless
            // removeModelColumns hid them.
            if (!ignoreNewColumns) {
                List<String> known = java.util.Arrays.asList(ids);
                for (int c = 0; c < all.size(); c++) {
                    if (!shown.contains(c) && !known.contains(columnId(c)) && !removedColumns.contains(c)) {
                        TableColumn tc = all.get(c);
                        if (tc.getHeaderValue() == null) tc.setHeaderValue(getModel().getColumnName(c));
                        addColumn(tc);
                    }
                }
            }
        }
        String sort = p.get(SORT, "");
        // Needs the sign and at least one id character; the empty sort saved when unsorted leaves
        // the order alone.
        if (sort.length() > 1) {
            int c = modelColumn(sort.substring(1));
            if (c >= 0) getSortedTableModel().sortByColumn(c, sort.charAt(0) == '-');
        }
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // Restores the settings the first time the table joins a displayable hierarchy, once its
        // model columns exist.
        if (!prefsLoaded) fromPrefs();
    }

    @Override
    public void columnMoved(TableColumnModelEvent e) {
        super.columnMoved(e);
        // Saves only real moves made by dragging a header; Swing reports these step by step during
        // the drag, so each step is written.
        if (prefsLoaded && e.getFromIndex() != e.getToIndex() && getTableHeader() != null
            && getTableHeader().getDraggedColumn() != null) toPrefs();
    }

    // ------------------------------------------------------------ selection and filter

    /** The model rows (of the wrapped model) that are selected. */
    public IntList saveSelection() {
        IntList l = new IntList();
        // Stored as model rows so the selection survives resorting and filtering.
        for (int r : getSelectedRows()) l.add(getUnsortedRow(r));
        return l;
    }

    /** Selects the model rows (of the wrapped model) again, wherever they are now. */
    public void restoreSelection(IntList rows) {
        clearSelection();
        for (int i = 0; i < rows.size(); i++) {
            int r = getSortedRow(rows.get(i));
            if (r >= 0) addRowSelectionInterval(r, r);
        }
    }

    /** Asks for words to filter the rows by (see {@link TableModelInteractiveStringFilter}). */
    public void showFilters() {
        SortedTableModel m = getSortedTableModel();
        // Reuses the current word filter so its words are offered again; any other kind of filter
        // is replaced.
        TableModelFilter f = m.getFilter() instanceof TableModelInteractiveStringFilter ? m.getFilter()
            : new TableModelInteractiveStringFilter();
        Component c = getTableHeader() != null ? getTableHeader() : this;
        // Taken before setFilter, whose full data change clears the table's selection.
        IntList sel = saveSelection();
        switch (f.activate(c)) {
        case TableModelFilter.OK:
            m.setFilter(f);
            break;
        case TableModelFilter.CLEAR:
            m.setFilter(null);
            break;
        // Any other answer leaves filter and selection as they were.
        default:
            return;
        }
        restoreSelection(sel);
    }
}
