/*
 * Evaluates a JavaScript expression through Rhino each time evaluate is called with a scope the
 * caller supplies, and turns the numeric result into a raw long counting thousandths of the unit.
 * Each success updates the cached value, clears any read error, adds the raw value to the
 * statistics and tells the update listeners; the change listeners are told too when the raw value
 * differs. A failure clears the value, keeps the message as the read error and tells only the
 * update listeners. The signal never times out and is never writable, and its description is the
 * script text.
 */
package itec.v.elec.engine;

import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.v.RangeValidator;
import itec.v.ValueInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.RhinoException;
import org.mozilla.javascript.Scriptable;

/**
 * A signal computed by a JavaScript script (for example "(function(){return 1})()") each time it
 * is evaluated. The script's result is a number in the signal's unit; the statistics count each
 * result.
 */
public class ScriptedSignal implements StatisticalSignal {

    /**
     * Raw values count thousandths of the unit.
     */
    private static final double RESOLUTION = 0.001;

    /**
     * Contexts of their own: the global factory belongs to the macros, whose abort checks hold only
     * on a thread that runs a macro.
     */
    private static final ContextFactory CONTEXTS = new ContextFactory();

    /**
     * The validator checks raw values against plus or minus 2^40, about 1.1 billion units at the
     * thousandth resolution.
     */
    private static final long RANGE = 1L << 40;

    private final int id;

    private final String name;

    private final String script;

    private final ValueInfo valueInfo;

    private volatile Long value;

    private volatile String readError;

    /**
     * A synchronized set, so watchers registering from several threads don't corrupt it; a watcher
     * added twice counts once.
     */
    private final Set<Object> watchers = Collections.synchronizedSet(new HashSet<Object>());

    /**
     * Copy-on-write lists let listeners be added or removed while notify is iterating.
     */
    private final List<Listener> changeListeners = new CopyOnWriteArrayList<>();

    private final List<Listener> updateListeners = new CopyOnWriteArrayList<>();

    private final Statistics statistics = new Statistics();

    public ScriptedSignal(int id, String name, String script, IUnit unit) {
        this.id = id;
        this.name = name;
        this.script = script;
        // The validator uses the same resolution as the raw scaling in evaluate, so a raw value of
        // 1500 stands for 1.5 units.
        RangeValidator validator = new RangeValidator(0, -RANGE, RANGE, unit, unit);
        validator.setResolution(RESOLUTION);
        this.valueInfo = new ValueInfo();
        this.valueInfo.setValidator(validator);
    }

    public String getScript() {
        return script;
    }

    /**
     * Runs the script in scope and makes its result the signal's value; a script that fails or gives
     * no number leaves a read error instead. Listeners are told either way.
     *
     * @return the new value, or null after a failure
     */
    public Long evaluate(Scriptable scope) {
        // Each call enters a Context on this class's factory, and the finally block exits it, so
        // every enterContext is paired with an exit on the same thread even when the script
        // throws.
        Context cx = CONTEXTS.enterContext();
        try {
            // Context.toNumber turns any result into a double: a string such as "12" becomes 12,
            // while undefined becomes NaN.
            double result = Context.toNumber(cx.evaluateString(scope, script, name, 1, null));
            if (Double.isNaN(result)) {
                fail("Not a number: " + name);
            } else {
                // Example: a result of 12.3456 divides to 12345.6 and rounds to raw 12346.
                Long raw = Math.round(result / RESOLUTION);
                Long old = value;
                value = raw;
                readError = null;
                statistics.record(raw);
                notify(updateListeners);
                // old is null after a failure or before the first run, so the first good value
                // always reaches the change listeners.
                if (!raw.equals(old)) {
                    notify(changeListeners);
                }
            }
        } catch (RhinoException e) {
            // Rhino's exceptions, including script syntax and runtime errors, become the read
            // error; other exceptions pass to the caller.
            fail(e.getMessage());
        } finally {
            Context.exit();
        }
        // Null after a failure.
        return value;
    }

    /**
     * A failure reaches only the update listeners, never the change listeners.
     */
    private void fail(String message) {
        value = null;
        readError = message;
        notify(updateListeners);
    }

    private void notify(List<Listener> listeners) {
        for (Listener l : listeners) {
            l.update(this);
        }
    }

    @Override
    public Statistics getStatistics() {
        return statistics;
    }

    @Override
    public int getRefreshRate() {
        // Fixed at 0, like the sub id and source address: the value is computed by a script, with
        // no bus refresh behind it.
        return 0;
    }

    @Override
    public int getSubId() {
        return 0;
    }

    @Override
    public int getSourceAddress() {
        return 0;
    }

    @Override
    public void setWatched(Object watcher, boolean register) {
        if (register) {
            watchers.add(watcher);
        } else {
            watchers.remove(watcher);
        }
    }

    @Override
    public boolean isWatched() {
        return !watchers.isEmpty();
    }

    @Override
    public boolean isTimedout() {
        return false;
    }

    @Override
    public boolean isReadError() {
        return readError != null;
    }

    @Override
    public String getReadErrorMessage() {
        return readError;
    }

    @Override
    public void addUpdateListener(Listener updateListener) {
        updateListeners.add(updateListener);
    }

    @Override
    public void removeUpdateListener(Listener updateListener) {
        updateListeners.remove(updateListener);
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAbbreviation() {
        return name;
    }

    @Override
    public String getDescription() {
        return script;
    }

    @Override
    public String getGroup() {
        return null;
    }

    @Override
    public Object getValue() {
        return value;
    }

    /**
     * The cached and current value are the same field; neither call runs the script.
     */
    @Override
    public Object getCachedValue() {
        return value;
    }

    @Override
    public IValueInfo getValueInfo() {
        return valueInfo;
    }

    @Override
    public boolean hasReadAccess(Access access) {
        return true;
    }

    /**
     * Computed values cannot be written.
     */
    @Override
    public boolean hasWriteAccess(Access access) {
        return false;
    }

    @Override
    public void addChangeListener(IGlobal.Listener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void removeChangeListener(IGlobal.Listener listener) {
        changeListeners.remove(listener);
    }

    @Override
    public void clearListeners() {
        changeListeners.clear();
        updateListeners.clear();
    }

    @Override
    public String toString() {
        return name;
    }
}
