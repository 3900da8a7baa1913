package itec.v.elec.engine;

import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

/**
 * A signal that keeps the minimum, maximum and average of the numeric values that the signal it
 * wraps received since it was made or last reset. Everything else is the wrapped signal's.
 * Statistics are kept in raw values, so the wrapped signal's value info shows them.
 */
public class StatisticalSignal implements SSignal {

    private final SSignal signal;

    private double minimum = Double.NaN;

    private double maximum = Double.NaN;

    private double sum;

    private long count;

    public StatisticalSignal(SSignal signal) {
        this.signal = signal;
        signal.addUpdateListener(new IGlobal.Listener() {
            @Override
            public void update(IGlobal global) {
                record(global.getCachedValue());
            }
        });
    }

    /**
     * Counts value when it is a number; other values are left out.
     */
    synchronized void record(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            minimum = count == 0 ? d : Math.min(minimum, d);
            maximum = count == 0 ? d : Math.max(maximum, d);
            sum += d;
            count++;
        }
    }

    /**
     * Forgets every value counted so far.
     */
    public synchronized void reset() {
        minimum = Double.NaN;
        maximum = Double.NaN;
        sum = 0;
        count = 0;
    }

    /**
     * The smallest value counted, or NaN before the first.
     */
    public synchronized double getMinimum() {
        return minimum;
    }

    /**
     * The largest value counted, or NaN before the first.
     */
    public synchronized double getMaximum() {
        return maximum;
    }

    /**
     * The mean of the values counted, or NaN before the first.
     */
    public synchronized double getAverage() {
        return count == 0 ? Double.NaN : sum / count;
    }

    @Override
    public int getSubId() {
        return signal.getSubId();
    }

    @Override
    public int getSourceAddress() {
        return signal.getSourceAddress();
    }

    @Override
    public int getRefreshRate() {
        return signal.getRefreshRate();
    }

    @Override
    public void setWatched(Object watcher, boolean register) {
        signal.setWatched(watcher, register);
    }

    @Override
    public boolean isWatched() {
        return signal.isWatched();
    }

    @Override
    public boolean isTimedout() {
        return signal.isTimedout();
    }

    @Override
    public boolean isReadError() {
        return signal.isReadError();
    }

    @Override
    public String getReadErrorMessage() {
        return signal.getReadErrorMessage();
    }

    @Override
    public void addUpdateListener(Listener updateListener) {
        signal.addUpdateListener(updateListener);
    }

    @Override
    public void removeUpdateListener(Listener updateListener) {
        signal.removeUpdateListener(updateListener);
    }

    @Override
    public int getId() {
        return signal.getId();
    }

    @Override
    public String getName() {
        return signal.getName();
    }

    @Override
    public String getAbbreviation() {
        return signal.getAbbreviation();
    }

    @Override
    public String getDescription() {
        return signal.getDescription();
    }

    @Override
    public String getGroup() {
        return signal.getGroup();
    }

    @Override
    public Object getValue() {
        return signal.getValue();
    }

    @Override
    public Object getCachedValue() {
        return signal.getCachedValue();
    }

    @Override
    public IValueInfo getValueInfo() {
        return signal.getValueInfo();
    }

    @Override
    public boolean hasReadAccess(Access access) {
        return signal.hasReadAccess(access);
    }

    @Override
    public boolean hasWriteAccess(Access access) {
        return signal.hasWriteAccess(access);
    }

    @Override
    public void addChangeListener(Listener listener) {
        signal.addChangeListener(listener);
    }

    @Override
    public void removeChangeListener(Listener listener) {
        signal.removeChangeListener(listener);
    }

    /**
     * Drops the wrapped signal's listeners, including the one that feeds these statistics.
     */
    @Override
    public void clearListeners() {
        signal.clearListeners();
    }

    @Override
    public String toString() {
        return signal.toString();
    }
}
