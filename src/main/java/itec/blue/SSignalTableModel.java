/*
 * Adds three read-only columns after the superclass's columns, holding the minimum, maximum and
 * average of each statistical signal. It also ties the watched mark to the signals: setWatched
 * registers or drops this model as the signal's watcher before the superclass records the mark.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.Messages;
import itec.v.elec.engine.StatisticalSignal;

import java.util.Collection;

/**
 * Table of signals; marking a signal watched registers this table as a watcher of the signal,
 * which makes the engine keep it fresh and the recorder record it. After the columns of
 * {@link SGlobalTableModel} come the minimum, maximum and average of each statistical signal, in
 * its display unit (Tools > Clear statistics starts them again).
 */
@SuppressWarnings("serial")
public class SSignalTableModel extends SGlobalTableModel {
    private static final Messages messages = Messages.getMessages(Resources.class);

    private static final String[] STATISTICS = { "Global.min_value", "Global.max_value", "SSignalTableModel.average" };

    public void setSignals(Collection<? extends SSignal> signals) {
        setGlobals(signals);
    }

    @Override
    public void setWatched(com.torriza.vei.vehicle.elec.SGlobal global, boolean watch) {
        // Globals that are not signals are only marked in the superclass.
        if (global instanceof SSignal) {
            ((SSignal) global).setWatched(this, watch);
        }
        super.setWatched(global, watch);
    }

    /** The index among the statistics columns, or a negative one for a column of the globals. */
    private static int statistic(int column) {
        // Relies on the superclass having one column per Columns constant. With N constants,
        // column N is the minimum, N+1 the maximum and N+2 the average.
        return column - Columns.values().length;
    }

    @Override
    public int getColumnCount() {
        return super.getColumnCount() + STATISTICS.length;
    }

    @Override
    public String getColumnName(int column) {
        return statistic(column) < 0 ? super.getColumnName(column) : messages.msg(STATISTICS[statistic(column)]);
    }

    @Override
    public String getColumnId(int column) {
        return statistic(column) < 0 ? super.getColumnId(column) : STATISTICS[statistic(column)];
    }

    @Override
    public Class<?> getColumnClass(int column) {
        return statistic(column) < 0 ? super.getColumnClass(column) : String.class;
    }

    /**
     * The statistic of the row's signal as its value is shown, rounded to a raw count; empty before
     * the signal has a number.
     */
    @Override
    public Object getValueAt(int row, int column) {
        if (statistic(column) < 0) {
            return super.getValueAt(row, column);
        }
        // Rows out of range and signals without statistics give an empty cell.
        if (row >= getRows().size() || !(getRows().get(row) instanceof StatisticalSignal)) {
            return null;
        }
        StatisticalSignal s = (StatisticalSignal) getRows().get(row);
        double raw = statistic(column) == 0 ? s.getMinimum() : statistic(column) == 1 ? s.getMaximum() : s.getAverage();
        IValueInfo vi = s.getValueInfo();
        // NaN gives an empty cell, and without value info the raw double is shown as is, such as
        // 12.5. Otherwise the value is rounded to a raw count first, so an average of 12.6 shows
        // as the display string of 13.
        return Double.isNaN(raw) ? null : vi == null ? String.valueOf(raw) : vi.rawToDisplayString(Math.round(raw));
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        // Statistics cells are never editable.
        return statistic(column) < 0 && super.isCellEditable(row, column);
    }
}
