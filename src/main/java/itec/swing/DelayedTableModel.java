/*
 * Wraps a base TableModel so that cells in columns not marked immediate are read from a cache and
 * fetched from the base on a DelayedPool thread rather than the caller's thread. getValueAt
 * returns the cached value, or null while scheduleUpdate queues a CellUpdateTask. That task stores
 * a changed value and fires a cell update on the event thread. Events from the base clear the
 * cache and are fired again with this model as source. setBase must run before any other method,
 * because it sizes the column flag arrays and every count delegates to the base.
 */
package itec.swing;

import itec.util.MapK;
import itec.util.WrapK;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.SwingUtilities;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

import org.apache.log4j.Logger;

/**
 * A table model which fetches cell values in a separate thread. By default
 * the underlying pool is shared by all DelayedTableModel instances.
 */
public class DelayedTableModel
        extends ITECAbstractTableModel
        implements TableModelListener
{
    private static final Logger logger = Logger.getLogger(DelayedTableModel.class);

    private TableModel base;

    /**
     * Cache key; hashCode XORs row and column, so (2,3) and (3,2) share hash 1, while equals still
     * tells them apart.
     */
    private static class Coordinate
    {
        int row;
        int column;

        Coordinate(int row, int col)
        {
            this.row = row;
            this.column = col;
        }

        public boolean equals(Object o)
        {
            return (o instanceof Coordinate) && ((Coordinate) o).row == row
                    && ((Coordinate) o).column == column;
        }

        public int hashCode()
        {
            return row ^ column;
        }

        public String toString()
        {
            return "(" + row + "," + column + ")";
        }
    }

    /**
     * Fetches one cell from the base off the event thread; scheduleUpdate sets cancelled when a
     * newer task replaces this one for the same cell, and a cancelled task returns before reading
     * the base.
     */
    private class CellUpdateTask
            implements Runnable
    {
        Object value;
        final Coordinate coord;
        boolean cancelled;

        CellUpdateTask(Coordinate c)
        {
            coord = c;
        }

        public void run()
        {
            try
            {
                // Status check
                if (cancelled)
                    return;

                // Update fetched value
                Object oldValue = values.getK(coord);

                value = base.getValueAt(coord.row, coord.column);

                // Only a value that differs from the cached one is stored and announced, so
                // refetching an unchanged cell fires nothing; a null result is never stored, so
                // the next getValueAt schedules again.
                if (oldValue == null ? value != null : !oldValue.equals(value))
                {
                    values.put(coord, value);
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // The table may have shrunk between the fetch and this event-thread
                            // run, so the event fires only for a cell still inside the current
                            // bounds.
                            if (coord.row < getRowCount()
                                    && coord.column < getColumnCount())
                                fireTableCellUpdated(coord.row, coord.column);
                        }
                    });
                }
            }
            catch (Throwable t)
            {
                logger.info("Schedule Update Error: " + t);
            }
            finally
            {
                // Deregister executed task
                tasks.removeK(coord);
            }

            // Retry scheduling if task value was unsuccessful
            if (value == null && isNotNull(coord.column))
            {
                // A column flagged not-null is expected to yield a value, so a null fetch is
                // retried after 100 ms.
                scheduleUpdate(coord, 100);
            }

        }
    }

    /**
     * Synchronized because pool threads write fetched values while the event thread reads them.
     */
    private MapK<Coordinate, Object> values = WrapK.wrap(
            Collections.synchronizedMap(new HashMap<Coordinate, Object>()));

    private DelayedPool pool = DelayedPool.getInstance();

    private boolean[] notNull;

    /**
     * Holds at most one live task per cell; putting a new entry follows marking the old task
     * cancelled.
     */
    private MapK<Coordinate, CellUpdateTask> tasks =
            WrapK.wrap(Collections.synchronizedMap(new HashMap<Coordinate, CellUpdateTask>()));

    private boolean[] immediate;

    public TableModel getBase()
    {
        return base;
    }

    public Class<?> getColumnClass(int columnIndex)
    {
        return base.getColumnClass(columnIndex);
    }

    public int getColumnCount()
    {
        return base.getColumnCount();
    }

    public String getColumnName(int columnIndex)
    {
        return base.getColumnName(columnIndex);
    }

    public int getRowCount()
    {
        return base.getRowCount();
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Immediate columns bypass both cache and pool, reading the base on the calling thread.
        if (isImmediate(columnIndex))
            return base.getValueAt(rowIndex, columnIndex);

        Coordinate coord = new Coordinate(rowIndex, columnIndex);

        Object o = values.getK(coord);

        if (o == null)
        {
            scheduleUpdate(coord, 0);
        }

        return o;
    }

    private boolean isImmediate(int columnIndex)
    {
        // Columns past the array, as when the base gains columns after setBase, count as delayed.
        return columnIndex < immediate.length && immediate[columnIndex];
    }

    /**
     * Synchronized on the model so that checking, cancelling and replacing a cell's task happen as
     * one step for concurrent callers.
     */
    private synchronized void scheduleUpdate(Coordinate coord, long delay)
    {
        // Invalid request - no existing coordinate
        if (coord.row >= getRowCount() || coord.column >= getColumnCount())
        {
            tasks.removeK(coord);
            return;
        }

        // Deregister existing task, and set recently cancelled flag.
        CellUpdateTask task = tasks.getK(coord);
        if (task != null)
            task.cancelled = true;

        // Save task for consideration if it becomes outdated via cancel
        task = new CellUpdateTask(coord);
        tasks.put(coord, task);
        // A delay of 0 hands the task straight to the executor; any other delay passes through the
        // pool's timer first.
        getPool().execute(task, delay);
    }

    public boolean isCellEditable(int rowIndex, int columnIndex)
    {
        return base.isCellEditable(rowIndex, columnIndex);
    }

    public void setBase(TableModel base)
    {
        if (this.base != null)
            this.base.removeTableModelListener(this);
        this.base = base;
        immediate = new boolean[base.getColumnCount()];
        notNull = new boolean[base.getColumnCount()];
        base.addTableModelListener(this);
    }

    public void setValueAt(Object value, int rowIndex, int columnIndex)
    {
        base.setValueAt(value, rowIndex, columnIndex);
        // Refetches the written cell so the cache reflects what the base actually stored; the 1 ms
        // delay routes it through the timer.
        scheduleUpdate(new Coordinate(rowIndex, columnIndex), 1);
    }

    public void tableChanged(TableModelEvent e)
    {
        // Inserts, deletes and rows beyond the current count, as after a whole-table change, clear
        // the entire cache; otherwise only the named cells are dropped.
        if (e.getLastRow() > getRowCount() || e.getType() != TableModelEvent.UPDATE)
        {
            values.clear();
        }
        else
        {
            int cc = getColumnCount();
            for (int i = e.getFirstRow(); i <= e.getLastRow(); i++)
            {
                if (e.getColumn() == TableModelEvent.ALL_COLUMNS)
                {
                    for (int j = 0; j < cc; j++)
                    {
                        values.removeK(new Coordinate(i, j));
                    }
                }
                else
                {
                    values.removeK(new Coordinate(i, e.getColumn()));
                }
            }
        }
        fireTableChanged(new TableModelEvent(this,
                e.getFirstRow(),
                e.getLastRow(),
                e.getColumn(),
                e.getType()));
    }

    public DelayedPool getPool()
    {
        return pool;
    }

    public void setPool(DelayedPool pool)
    {
        this.pool = pool;
    }

    public void setNotNull(Collection<Integer> cols, boolean value)
    {
        for (int col = 0; col < getColumnCount(); col++)
        {
            // Each flag is whether the column's membership in cols equals value: with three
            // columns and cols {1}, value true gives [false,true,false] and value false gives
            // [true,false,true].
            notNull[col] = cols.contains(col) == value;
        }
    }

    public boolean isNotNull(int index)
    {
        return index < notNull.length && notNull[index];
    }

    public void setImmediate(Collection<Integer> cols, boolean value)
    {
        for (int col = 0; col < getColumnCount(); col++)
        {
            // Same rule as setNotNull: listed columns get value, every other column its opposite.
            immediate[col] = cols.contains(col) == value;
        }
    }
}
