/*
 * Builds the engine-related script globals (signals, parameters, tests and faults), each an
 * anonymous JSObject whose get overrides look up entries in the current SEngine on every access
 * instead of caching them. All four objects and the helper functions read the engine field through
 * getEngine, so setEngine must be called before scripts use them; stopTest and isTimedOut are the
 * only members here that check for a missing engine. setWindow supplies the owner of the progress
 * monitor and the RPM control, and setNoUnit supplies the fallback unit for scripted signals. Name
 * lookups compare keys with Macros.cleanUpGlobalNames of each entry's name, so scripts use the
 * cleaned-up form.
 */
package itec.v.elec.engine.macros;

import com.google.common.base.Function;
import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.torriza.vei.vehicle.SResponse;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IUnit;

import itec.denim.DataAccess;
import itec.denim.Unit;
import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.v.elec.Resources;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.ScriptedSignals;
import itec.v.elec.engine.nav.ITorrizaEngine;
import itec.v.elec.engine.nav.ITorrizaParameter;

import java.awt.Window;
import java.util.Collection;
import java.util.List;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.annotations.JSFunction;
import org.mozilla.javascript.annotations.JSGetter;

/**
 * Handles the script globals that are related to the engine.
 * Contains faults, tests, parameters, signals and test functions.
 */
public class JSEngine {

	/**
	 * Shared message bundle; programParameters takes the progress monitor title from it.
	 */
	private static Messages msg = Messages.getMessages(Resources.class);
	/**
	 * Created once in the constructor and returned by the getters, so scripts keep the same
	 * objects while their contents follow whatever engine is currently set.
	 */
	private final JSObject faults, tests, signals, parameters;

	@JSGetter("type")
	public String getType() {
		// Requires setEngine to have been called.
		return engine.getDataEngine().getName();
	}

	/**
	 * Reached from scripts as parameters.program; it passes its arguments to
	 * Macros.assertArguments under the given label and then returns the result of
	 * programParameters.
	 */
	final BaseFunction programFunction = new BaseFunction() {

		@Override
		public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
			Macros.assertArguments("engine.prarameters.program", args);
			return programParameters();
		}
	};

	/**
	 * faults.hasFaults(spn, fmi): both arguments are converted to numbers and truncated to int, so
	 * hasFaults(100, 2.9) looks for a fault with getWhat 100 and getHow 2. It returns true on the
	 * first match and false when no current fault matches.
	 */
	private final BaseFunction hasFaultsFunction = new BaseFunction() {

		@Override
		public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
			int spn = (int) Context.toNumber(args[0]);
			int fmi = (int) Context.toNumber(args[1]);
			for (SFault fault : engine.getFaults()) {
				if (fault.getWhat() == spn && fault.getHow() == fmi) {
					return true;
				}
			}
			return false;
		}
	};

	/**
	 * faults.clear(): asks the current engine to clear its faults and gives the script null.
	 */
	private final BaseFunction clearFaultsFunction = new BaseFunction() {

		@Override
		public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
			getEngine().clearFaults();

			return null;
		}
	};

    /**
     * Each lookup object is its own anonymous JSObject subclass, so each gets its own entry in
     * JSObject's per-class reflection cache.
     */
    public JSEngine(Scriptable env) {
		signals = new JSObject("Signals") {

            // "add" is checked first, so it shadows a signal with that cleaned-up name. Otherwise
            // the first signal whose cleaned-up name equals the key is wrapped in a new JSGlobal.
            // The collection is copied so the loop runs over a snapshot, and a miss returns null,
            // which JSObject.has reports as absent.
            public Object get(String name, Scriptable s) {
				if ("add".equals(name)) {
                    return addSignalFunction;
                }
                Collection<? extends SSignal> sSignals = getEngine().getSignals();
                if (sSignals != null) {
                    for (SSignal sSignal : Lists.newArrayList(sSignals)) {
                        if (name.equals(Macros.cleanUpGlobalNames(sSignal.getName()))) {
                            return new JSGlobal(sSignal);
                        }
                    }
                }
                return null;
            }

			// signals[n] matches SSignal.getId exactly; it returns null when nothing matches or
			// the engine reports no signals.
			public Object get(int id, Scriptable s) {
                Collection<? extends SSignal> sSignals = getEngine().getSignals();
                if (sSignals != null) {
                    for (SSignal sSignal : Lists.newArrayList(sSignals)) {
                        if (id == sSignal.getId()) {
                            return new JSGlobal(sSignal);
                        }
                    }
                }
                return null;
            }
		};
        parameters = new JSObject("Parameters") {

            public Object get(String name, Scriptable s) {
				// "program" shadows any parameter that has that cleaned-up name.
				if ("program".equals(name)) {
                    return programFunction;
                }
                SEngine sEngine = getEngine();
                // On an ITorrizaEngine a name like "12/3" is read as block 12, level 3. If no
                // such parameter exists, lookup falls back to name matching. A digit run too long
                // for int makes parseInt throw NumberFormatException.
                if (sEngine instanceof ITorrizaEngine && name.matches("\\d+/\\d+")) {
                    String[] names = name.split("/");
                    int block = Integer.parseInt(names[0]);
                    int level = Integer.parseInt(names[1]);
                    ITorrizaParameter parameter = ((ITorrizaEngine) sEngine).findSParameter(block, level);
                    if (parameter != null) {
                        return new JSGlobal(parameter);
                    }
                }
                Collection<? extends SParameter> sParameters = sEngine.getParameters();
                if (sParameters != null) {
                    for (SParameter sParameter : Lists.newArrayList(sParameters)) {
                        if (name.equals(Macros.cleanUpGlobalNames(sParameter.getName()))) {
                            return new JSGlobal(sParameter);
                        }
                    }
                }
                return null;
            }

			// A numeric index first matches getId. If nothing matches, the index is treated as a
			// block number and a ParametersBlock object is returned, so parameters[12][3] finds
			// the ITorrizaParameter with block 12 and level 3. That object is returned even when
			// no parameter has block 12, and only the second index yields null. An index that
			// equals some parameter id always resolves to that parameter, never to a block.
			public Object get(final int id, Scriptable s) {
                final Collection<? extends SParameter> sParameters = getEngine().getParameters();
                if (sParameters != null) {
                    for (SParameter sParameter : Lists.newArrayList(sParameters)) {
                        if (id == sParameter.getId()) {
                            return new JSGlobal(sParameter);
                        }
                    }

                    return new JSObject("ParametersBlock") {

                        // Only ITorrizaParameter elements take part in block/level lookup.
                        public Object get(final int level, Scriptable s) {
                            // sParameters was read when the first index was applied, so the level
                            // lookup searches that earlier collection rather than the engine's
                            // current one.
                            for (SParameter sParameter : Lists.newArrayList(sParameters)) {
                                if (sParameter instanceof ITorrizaParameter) {
                                    ITorrizaParameter np = (ITorrizaParameter) sParameter;
                                    if (id == np.getBlock() && level == np.getLevel()) {
                                        return new JSGlobal(sParameter);
                                    }
                                }
                            }
                            return null;
                        }
                    };
                }
                return null;
            }
        };
        tests = new JSObject("Tests") {

			public Object get(String name, Scriptable s) {
				// A test's key is its name and id joined by an underscore, then cleaned up; for
				// example, a task named Idle with id 7 is tests.Idle_7 if cleanUpGlobalNames
				// leaves it unchanged. Integer indexes are not overridden, so they fall back to
				// JSObject.get and yield null.
				Collection<? extends STask> tasks = getEngine().getTasks();
				if (tasks != null) {
					for (STask task : Lists.newArrayList(tasks)) {
						if (name.equals(Macros.cleanUpGlobalNames(task.getName() + "_" + task.getId()))) {
							return new JSTest(task);
						}
					}
				}
				return null;
			}
		};
        faults = new JSObject("Faults") {

            // Enumerates the getWhat value of each fault rather than its id, so a script loop sees
            // one key per fault, repeated when faults share a getWhat value.
            public Object[] getIds() {
                final List<Object> ids = Lists.newArrayList();
                for (SFault sFault : getEngine().getFaults()) {
                    ids.add(new Integer(sFault.getWhat()));
                }
                return ids.toArray(new Object[ids.size()]);
            }

            public Object get(String name, Scriptable s) {
				// Only these three names are recognised, and any other name yields null. isEmpty
				// is returned as a boolean value, not a function, so scripts read faults.isEmpty
				// without calling it.
				if ("hasFaults".equals(name)) {
                    return hasFaultsFunction;
                } else if ("isEmpty".equals(name)) {
                    return getEngine().getFaults().isEmpty();
                } else if ("clear".equals(name)) {
                    return clearFaultsFunction;
                }
                return null;
            }

            // faults[n] first matches a fault id. Failing that, it returns a FaultsSPN object that
            // treats n as a getWhat value: its ids are the getHow values of the matching faults,
            // and faults[100][2] returns the fault with getWhat 100 and getHow 2. Both levels
            // reread the engine's faults on each access.
            public Object get(final int id, Scriptable s) {
                for (SFault sFault : getEngine().getFaults()) {
                    if (sFault.getId() == id) {
                        return new JSFault(sFault);
                    }
                }
                return new JSObject("FaultsSPN") {

                    public Object[] getIds() {
                        final List<Object> ids = Lists.newArrayList();
                        for (SFault sFault : getEngine().getFaults()) {
                            if (sFault.getWhat() == id) {
                                ids.add(new Integer(sFault.getHow()));
                            }
                        }
                        return ids.toArray(new Object[ids.size()]);
                    }

                    public Object get(final int fmi, Scriptable s) {
                        for (SFault sFault : getEngine().getFaults()) {
                            if (sFault.getWhat() == id && sFault.getHow() == fmi) {
                                return new JSFault(sFault);
                            }
                        }
                        return null;
                    }
                };
            }
        };
	}

	public void setWindow(Window window) {
		// Rejects null, so the progress monitor and RPM controls get a window once this has been
		// called.
		this.window = Preconditions.checkNotNull(window);
	}

	/**
	 * add('name', 'script'[, 'unit']) creates a new scripted signal.
	 * The script is wrapped in parentheses and called as a function.
	 */
	private final BaseFunction addSignalFunction = new BaseFunction() {
		
		@Override
		public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
			// Both the name and the script text are converted with Context.toString.
			final String name = Context.toString(args[0]);
			final String value = Context.toString(args[1]);
			// An optional third argument is used as the key of a Unit entity; if it is absent or
			// no entity is found, the signal gets noUnit instead.
			Unit unit = args.length <= 2 ? null : DataAccess.getInstance().getEntityManager().find(Unit.class, Context.toString(args[2]));
			ScriptedSignals scriptedSignals = engine.getFeature(ScriptedSignals.class);
			// The script is wrapped so that it runs as a call: add('x', 'function(){return 1;}')
			// stores '(function(){return 1;})()'.
			scriptedSignals.addScriptedSignal(name, "(" + value + ")()", unit == null ? noUnit : unit);
			scriptedSignals.reset();
			
			return null;
		}
	};

	public void setEngine(final SEngine engine) {
		// The existing signals, parameters, tests and faults objects follow the new engine on
		// their next access, because they read it through getEngine.
		this.engine = engine;
	}

	@JSFunction
	public void stopTest() {
		// Reads the field once into a local, so the null check and the call use the same engine;
		// without an engine this does nothing.
		SEngine current = engine;
		if (current != null) {
			current.stopTests(true);
		}
	}

    @JSGetter("faults")
    public synchronized JSObject getFaults() {
        return faults;
    }

    @JSGetter("signals")
    public synchronized JSObject getSignals() {
        return signals;
    }

    @JSGetter("parameters")
    public synchronized JSObject getParameters() {
        return parameters;
    }

	@JSGetter("isTimedOut")
	public boolean isTimedOut() {
		// A missing engine counts as timed out.
		return (engine == null || engine.isTimedOut());
	}

	@JSGetter("tests")
	public JSObject getTests() {
		return tests;
	}

	public void setNoUnit(Unit noUnit) {
		this.noUnit = noUnit;
	}

	@JSFunction("createRPMControl")
	public JSRpmControl createRpmControl(JSGlobal currentRPM, JSUnitValue targetRPM, double p, double i, double d) {
		return new JSRpmControl(window, this, currentRPM, targetRPM.getUnitValue(), p, i, d);
	}

    private Window window;
    /**
     * Fallback unit for scripted signals added without a known unit; set through setNoUnit.
     */
    private IUnit noUnit;

    /**
     * Null until setEngine; most lookups dereference it without a check.
     */
    private SEngine engine;
    public SEngine getEngine() {
		return engine;
	}

    public Object programParameters() {
		// The progress monitor is owned by window and is closed in finally, even if programming
		// throws.
		final ProgressListenerMonitor progressMonitor = new ProgressListenerMonitor(window, msg.msg("JSEngine.programmingParameters"));
        List<? extends SResponse> programParameters = null;
        try {
            programParameters = engine.programParameters(progressMonitor);

            final Predicate<SResponse> successPredicate = new Predicate<SResponse>() {
				
				@Override
				public boolean apply(SResponse input) {
					return input.isSuccess();
				}
			};
			
			// An empty response list counts as full success, because Iterables.all is true when
			// there are no elements.
			final boolean all = Iterables.all(programParameters, successPredicate);

			// Returns null on full success; otherwise it joins the messages of the failed
			// responses in order, for example failures "A" and "B" give "A, B". Maps.toMap keys on
			// the responses, so a response equal to an earlier one contributes its message only
			// once.
			return all ? null : Joiner.on(", ").join(Maps.toMap(Iterables.filter(programParameters, Predicates.not(successPredicate)), new Function<SResponse, String>() {
				
				@Override
				public String apply(SResponse input) {
					return input.getMessage();
				}
			}).values());
		} finally {
			progressMonitor.close();
		}
	}
}
