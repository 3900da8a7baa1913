/*
 * Keeps the scripted signals by name and evaluates each one repeatedly on a single shared daemon
 * timer. Adding or removing a signal only changes the map. reset() cancels every task and, if any
 * signals are left, builds one fresh script scope that exposes the engine and schedules each
 * signal to run every PERIOD ms in that scope. schedule() keeps at most one task per signal. Every
 * public method synchronizes on this instance, which guards both maps and the timer.
 */
package itec.v.elec.engine.nav.feature;

import com.torriza.vei.vehicle.uom.IUnit;

import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.ScriptedSignal;
import itec.v.elec.engine.feature.ScriptedSignals;
import itec.v.elec.engine.macros.JSEngine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

/**
 * The scripted signals of one engine, known by name. Each is evaluated on its schedule in a scope
 * where, as in macros, <code>engine</code> is the engine (<code>engine.signals.Engine_Speed</code>
 * reads a signal); the engine lists them among its signals.
 */
public class TorrizaScriptedSignals implements ScriptedSignals {

	private static final Logger logger = Logger.getLogger(TorrizaScriptedSignals.class);

	/** How often each scripted signal is evaluated, in ms. */
	private static final int PERIOD = 200;

	private final SEngine engine;

	/**
	 * Insertion order is kept, so getScriptedSignals() and reset() visit signals in the order they
	 * were added; keying by name allows one signal per name.
	 */
	private final Map<String, ScriptedSignal> signals = new LinkedHashMap<String, ScriptedSignal>();

	/**
	 * Holds the task now running each signal; cancel() and schedule() both remove the previous
	 * entry, so a signal never has two live tasks.
	 */
	private final Map<ScriptedSignal, TimerTask> schedules = new HashMap<ScriptedSignal, TimerTask>();

	/**
	 * Created lazily by schedule(), and set back to null when reset() finds no signals.
	 */
	private Timer timer;

	/** The id of the last signal added; scripted signals count down from -1. */
	private int lastId;

	public TorrizaScriptedSignals(final SEngine engine) {
		this.engine = engine;
	}

	/**
	 * The new signal replaces one of the same name; it is evaluated from the next {@link #reset()}.
	 */
	@Override
	public synchronized ScriptedSignal addScriptedSignal(final String name, final String script, final IUnit resultUnit) {
		// Cancels the old signal's task, so a replaced signal stops being evaluated even before
		// the next reset().
		removeScriptedSignal(name);
		// Pre-decrement: the first signal gets -1 and the next -2. lastId is never raised again,
		// so ids of removed signals are not reused.
		final ScriptedSignal signal = new ScriptedSignal(--lastId, name, script, resultUnit);
		signals.put(name, signal);
		return signal;
	}

	@Override
	public synchronized void removeScriptedSignal(final String name) {
		final ScriptedSignal signal = signals.remove(name);
		if (signal != null) {
			cancel(signal);
		}
	}

	@Override
	public synchronized List<ScriptedSignal> getScriptedSignals() {
		// Returns a copy, so callers can iterate it without holding this lock.
		return new ArrayList<ScriptedSignal>(signals.values());
	}

	/**
	 * Starts evaluating every scripted signal anew, in a new scope; with none left, the evaluating
	 * thread ends.
	 */
	@Override
	public synchronized void reset() {
		for (final ScriptedSignal signal : signals.values()) {
			cancel(signal);
		}
		if (signals.isEmpty()) {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
			return;
		}
		// All signals in one reset share this scope and its globals; each reset discards what
		// scripts stored in the previous one.
		final Scriptable scope = newScope();
		for (final ScriptedSignal signal : signals.values()) {
			schedule(signal, PERIOD, new Runnable() {
				@Override
				public void run() {
					signal.evaluate(scope);
				}
			});
		}
	}

	/**
	 * Runs r every period ms from now, in place of what ran for ss before.
	 */
	@Override
	public synchronized void schedule(final ScriptedSignal ss, final int period, final Runnable r) {
		cancel(ss);
		if (timer == null) {
			// A Timer runs its tasks one at a time on one thread, so a slow script delays every
			// other signal. The daemon flag keeps it from holding the JVM open.
			timer = new Timer(TorrizaScriptedSignals.class.getSimpleName(), true);
		}
		final TimerTask task = new TimerTask() {
			@Override
			public void run() {
				// An exception escaping a TimerTask would end the Timer thread and stop all
				// signals, so runtime failures are logged per signal instead.
				try {
					r.run();
				} catch (final RuntimeException e) {
					logger.warn("Failed to evaluate " + ss.getName(), e);
				}
			}
		};
		schedules.put(ss, task);
		// The first run happens at once, then each later run starts period ms after the previous
		// one started (fixed-delay).
		timer.schedule(task, 0, period);
	}

	private void cancel(final ScriptedSignal signal) {
		final TimerTask task = schedules.remove(signal);
		if (task != null) {
			// Prevents future runs; a run already in progress still finishes.
			task.cancel();
		}
	}

	private Scriptable newScope() {
		// Context.enter() binds a context to this thread; exit in finally unbinds it even if scope
		// setup throws.
		final Context cx = Context.enter();
		try {
			final Scriptable scope = cx.initStandardObjects();
			final JSEngine jsEngine = new JSEngine(scope);
			jsEngine.setEngine(engine);
			ScriptableObject.putProperty(scope, "engine", jsEngine);
			return scope;
		} finally {
			Context.exit();
		}
	}
}
