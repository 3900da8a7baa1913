/*
 * Models a list of globals, a set of watched globals and an optional view of watched globals only.
 * Every row-based method reads through getRows, so a row index means a different global once
 * onlyShowWatched changes. Each listed global carries the shared valueListener, which addGlobals
 * adds and setGlobals removes. It repaints just that global's row on the event thread. Permissions
 * filter globals only at the moment they are added.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.swing.LSTableModel;
import itec.util.Messages;
import itec.v.elec.SGlobals;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * Table of signals or parameters. The VALUE column holds the global itself, for GlobalRenderer and
 * GlobalEditor to show and edit; the rows follow the value changes of the globals they list.
 * Globals can be marked watched, and the rows can be limited to the watched ones. With
 * permissions set, globals the user may not read are left out.
 */
@SuppressWarnings("serial")
public class SGlobalTableModel extends AbstractTableModel implements LSTableModel {
    private static final Messages messages = Messages.getMessages(Resources.class);

    /**
     * The columns; a constant's ordinal is its column index.
     */
    public enum Columns {
        /**
         * Each constant supplies its own getValue. A new column needs a key, an id, a type and a
         * getValue, and it shifts the ordinals of all later columns.
         */
        GROUP_COL("Global.group", "Group", String.class) {
            Object getValue(SGlobal g) { return g.getGroup(); }
        },
        ID_COL("Global.id", "ID", Integer.class) {
            Object getValue(SGlobal g) { return g.getId(); }
        },
        NAME_COL("Global.name", "Name", String.class) {
            Object getValue(SGlobal g) { return g.getName(); }
        },
        ABBR_COL("Global.abbreviation", "Abbreviation", String.class) {
            Object getValue(SGlobal g) { return g.getAbbreviation(); }
        },
        RAW_VALUE_COL("SGlobalTableModel.raw_value", "Raw Value", Object.class) {
            Object getValue(SGlobal g) { return g.getCachedValue(); }
        },
        RAW_UOM_COL("SGlobalTableModel.raw_units", "Raw Units", String.class) {
            Object getValue(SGlobal g) {
                IValueInfo vi = g.getValueInfo();
                return vi == null || vi.getRawUnit() == null ? "" : vi.getRawUnit().format();
            }
        },
        VALUE_COL("Global.value", "Value", SGlobal.class) {
            // Returns the global itself, matching the column class SGlobal, so the renderer and
            // editor registered for SGlobal get the whole object.
            Object getValue(SGlobal g) { return g; }
        },
        UOM_COL("Global.units", "Units", String.class) {
            Object getValue(SGlobal g) { return SGlobals.getDisplayUnit(g); }
        },
        WATCHED_COL("SGlobalTableModel.watched", "Watched", Boolean.class) {
            // Never reached, because getValueAt answers this column from the watched set before
            // calling getValue.
            Object getValue(SGlobal g) { return null; }
        };

        private final String key;
        private final String id;
        private final Class<?> type;

        Columns(String key, String id, Class<?> type) {
            this.key = key;
            this.id = id;
            this.type = type;
        }

        abstract Object getValue(SGlobal g);
    }

    private final List<SGlobal> globals = new ArrayList<SGlobal>();
    /**
     * Matches globals by equals and hashCode. setGlobals drops entries that are no longer listed,
     * so marks survive a refill for globals that stay.
     */
    private final Set<SGlobal> watched = new HashSet<SGlobal>();
    private Access permissions;
    private boolean onlyShowWatched;

    /** Redraws the row of a global whose value changed. */
    private final IGlobal.Listener valueListener = new IGlobal.Listener() {
        @Override
        public void update(final IGlobal global) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Looks the global up in the current view when the task runs, so a change to
                    // an unwatched global in watched-only mode repaints nothing.
                    int row = getRows().indexOf(global);
                    if (row >= 0) {
                        fireTableRowsUpdated(row, row);
                    }
                }
            });
        }
    };

    /**
     * @return the listed globals; a caller that changes the list fires the change itself
     */
    public List<SGlobal> getGlobals() {
        return globals;
    }

    /**
     * Replaces the listed globals; null empties the table.
     */
    public void setGlobals(Collection<? extends SGlobal> newGlobals) {
        // Detaches the listener from the old globals before the list is cleared.
        for (SGlobal g : globals) {
            g.removeChangeListener(valueListener);
        }
        globals.clear();
        // For example, watched {A, B} with new globals [B, C] leaves watched as {B}. Null clears
        // the watched set.
        watched.retainAll(newGlobals == null ? new HashSet<SGlobal>() : new HashSet<SGlobal>(newGlobals));
        addGlobals(newGlobals);
        fireTableDataChanged();
    }

    /**
     * Adds the globals not yet listed that the user may read.
     */
    public void addGlobals(Collection<? extends SGlobal> newGlobals) {
        if (newGlobals != null) {
            // Iterates over a copy, so passing the list from getGlobals() does not throw
            // ConcurrentModificationException.
            for (SGlobal g : new ArrayList<SGlobal>(newGlobals)) {
                // Nulls are skipped, and contains keeps duplicates and repeated calls from adding
                // a global twice. A null permissions value lets every global through.
                if (g != null && !globals.contains(g) && (permissions == null || g.hasReadAccess(permissions))) {
                    globals.add(g);
                    g.addChangeListener(valueListener);
                }
            }
        }
        fireTableDataChanged();
    }

    /**
     * Globals listed before are checked again when the table is next filled.
     */
    public void setPermissions(Access permissions) {
        this.permissions = permissions;
    }

    public Access getPermissions() {
        return permissions;
    }

    /**
     * Fires a full data change, because in watched-only mode a row may appear or disappear.
     */
    public void setWatched(SGlobal global, boolean watch) {
        if (watch) {
            watched.add(global);
        } else {
            watched.remove(global);
        }
        fireTableDataChanged();
    }

    public boolean isWatched(SGlobal global) {
        return watched.contains(global);
    }

    /**
     * @return the watched globals in table order
     */
    public List<SGlobal> getWatchedGlobals() {
        // Built fresh on each call, in the order of the full list; in watched-only mode getRows
        // rebuilds it for every read.
        List<SGlobal> list = new ArrayList<SGlobal>();
        for (SGlobal g : globals) {
            if (watched.contains(g)) {
                list.add(g);
            }
        }
        return list;
    }

    public void setOnlyShowWatched(boolean onlyShowWatched) {
        this.onlyShowWatched = onlyShowWatched;
        fireTableDataChanged();
    }

    public boolean getOnlyShowWatched() {
        return onlyShowWatched;
    }

    /**
     * @return the globals shown as rows
     */
    protected List<SGlobal> getRows() {
        return onlyShowWatched ? getWatchedGlobals() : globals;
    }

    /**
     * @return the global of the row
     */
    public SGlobal getGlobal(int row) {
        // Indexes the current view; an index out of range throws here, unlike in getValueAt.
        return getRows().get(row);
    }

    @Override
    public int getRowCount() {
        return getRows().size();
    }

    @Override
    public int getColumnCount() {
        return Columns.values().length;
    }

    @Override
    public String getColumnName(int column) {
        return messages.msg(Columns.values()[column].key);
    }

    @Override
    public String getColumnId(int column) {
        return Columns.values()[column].id;
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return Columns.values()[column].type;
    }

    @Override
    public Object getValueAt(int row, int column) {
        List<SGlobal> rows = getRows();
        // A row beyond the current view gives null instead of throwing.
        if (row >= rows.size()) {
            return null;
        }
        SGlobal g = rows.get(row);
        if (Columns.values()[column] == Columns.WATCHED_COL) {
            return isWatched(g);
        }
        return Columns.values()[column].getValue(g);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return Columns.values()[column] == Columns.WATCHED_COL;
    }

    @Override
    public void setValueAt(Object value, int row, int column) {
        if (Columns.values()[column] == Columns.WATCHED_COL) {
            // Any value other than Boolean.TRUE unwatches the global; in watched-only mode its row
            // then leaves the view.
            setWatched(getRows().get(row), Boolean.TRUE.equals(value));
        }
    }
}
