/*
 * Gives user macros one shared JavaScript scope with host functions (dialogs, sleep, waiting,
 * abort hooks) and an engine object, and builds a matching autocomplete tree for the script
 * editor. A static context factory makes every Rhino context interpreted and has it call
 * checkAbortConditions about every ten instructions. That check polls the abort-condition
 * functions registered by the running script and turns a pending break reason into
 * BreakMacrosRuntimeException, which evaluate turns into the checked BreakMacrosException.
 * Shutdown callbacks and abort conditions live in thread locals that evaluate fills for each run.
 * init must come first, because evaluate and every waitFor need the window. The static break state
 * is guarded by sleepObject and read through the instance set by setInstance.
 */
package itec.v.elec.engine.macros;

import com.google.common.base.Joiner;
import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.util.concurrent.Uninterruptibles;
import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.vehicle.elec.SFault;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.denim.Unit;
import itec.util.Messages;
import itec.v.elec.Resources;
import itec.v.elec.STask;
import itec.v.elec.engine.SEngine;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;
import org.fife.rsta.ac.LanguageSupportFactory;
import org.fife.rsta.ac.js.JavaScriptCompletionProvider;
import org.fife.rsta.ac.js.JavaScriptLanguageSupport;
import org.fife.ui.autocomplete.BasicCompletion;
import org.fife.ui.autocomplete.Completion;
import org.fife.ui.autocomplete.CompletionProvider;
import org.fife.ui.autocomplete.FunctionCompletion;
import org.fife.ui.autocomplete.ParameterizedCompletion;
import org.fife.ui.autocomplete.ParameterizedCompletion.Parameter;
import org.fife.ui.rsyntaxtextarea.RSyntaxTextArea;
import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.ContextFactory;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public final class Macros {

	
	/**
	 * Checked form of a stopped macro run; evaluate throws it with the reason carried by the
	 * runtime variant.
	 */
	public static class BreakMacrosException extends Exception {
		public BreakMacrosException(final String message) {
			super(message);
		}
	}
	
	/**
	 * Unchecked form thrown from inside script execution (abort checks, abort(), a closed confirm,
	 * a refused wait) so it can pass through Rhino calls; value and waitFor rethrow it instead of
	 * logging it.
	 */
	public static class BreakMacrosRuntimeException extends RuntimeException {
		public BreakMacrosRuntimeException(final String message) {
			super(message);
		}
	}
	
	/**
	 * The summary text is computed only when the completion popup asks for it; if the callable
	 * fails, the error is logged and the summary is null rather than an exception.
	 */
	private class LazyCompletion extends BasicCompletion {
		private final Callable<String> summary;
		public LazyCompletion(final CompletionProvider provider, final String replacement,
				final String shortDesc, final Callable<String> summary) {
			super(provider, replacement, shortDesc, null);
			this.summary = summary;
		}
		
		@Override
		public String getSummary() {
			try {
				return summary.call();
			}
			catch (final Exception e) {
				logger.fatal("Failed to calculate summary for " + getReplacementText(), e);
				return null;
			}
		}
	}
	
	/**
	 * A condition that waitFor waits on: condition() is polled repeatedly and message() gives the
	 * dialog text, fetched again on each poll. title and cancelLabel must be non-null; a null
	 * abortLabel gives the dialog an empty option list and makes its close box do nothing.
	 */
	private abstract static class Routine {
		public final String cancelLabel;
		public final String abortLabel;
		public final String title;
		Routine(final String title, final String abortLabel, final String cancelLabel) {
			this.title = Preconditions.checkNotNull(title);
			this.abortLabel = abortLabel;
			this.cancelLabel = Preconditions.checkNotNull(cancelLabel);
		}
		
		public abstract boolean condition();
		public abstract String message();
	}
	
	/**
	 * Pending break reason, set by breakMacros or by an abort condition and consumed (reset to
	 * null) by the next checkAbortConditions, which throws it; guarded by sleepObject.
	 */
	private static String breakMacros;

	/**
	 * Time in milliseconds before which abort conditions are not polled again; Long.MAX_VALUE
	 * stops polling altogether.
	 */
	private static long abortCheck;

	/**
	 * Instance whose scope and abort conditions the static abort check uses.
	 */
	private static Macros instance;
	private static final Logger logger = Logger.getLogger(Macros.class);
	private static Messages msg = Messages.getMessages(Resources.class);
	/**
	 * Monitor for the break state and for sleeping macros; breakMacros notifies it so a sleep
	 * wakes at once.
	 */
	private static final Object sleepObject = new Object();
	/**
	 * Member names offered as completions under each engine test entry.
	 */
	private static final String[] testCommands = new String[] {"name", "id", "result", "returnCode", "active", "start()"};
	static {
		// Rhino only observes instruction counts in interpreted mode, hence optimization level -1;
		// with threshold 10 the callback runs roughly every ten instructions, so even a tight
		// script loop keeps checking for a break.
		ContextFactory.initGlobal(new ContextFactory() {
			
			@Override
			protected Context makeContext() {
				final Context cx = new Context(this) {
					{
						setOptimizationLevel(-1);
						setInstructionObserverThreshold(10);
					}
				};
				return cx;
			}
			
			@Override
			protected void observeInstructionCount(Context cx, int instructionCount) {
				checkAbortConditions();
				super.observeInstructionCount(cx, instructionCount);
			}
		});
	}
	/**
	 * At most once per 100 ms, runs the current thread's abort conditions in order until one
	 * yields something other than false or null; its string form becomes the break reason. A
	 * condition that throws is logged by value and counts as false. Then any pending reason, from
	 * a condition or from breakMacros, is cleared and thrown. Example: a condition returning
	 * "Overheat" makes this throw BreakMacrosRuntimeException("Overheat"); one returning true
	 * gives the reason "true".
	 */
	private static void checkAbortConditions() {
		synchronized (sleepObject) {
			if (System.currentTimeMillis() > abortCheck) {
				// Set before polling so the nested abort checks made while the conditions
				// themselves run do not poll again.
				abortCheck = Long.MAX_VALUE;
				for (final Function abortCondition : instance.abortConditions.get()) {
					if (breakMacros != null) {
						break;
					}
					final Object stringValue = value(instance.scope, instance.scope, abortCondition);
					breakMacros = stringValue == Boolean.FALSE || stringValue == null ? null : stringValue.toString();
				}
				abortCheck = System.currentTimeMillis() + 100;
			}
			if (breakMacros != null) {
				// The reason is cleared before throwing so a later run does not see it again.
				final String reason = breakMacros;
				breakMacros = null;
				throw new BreakMacrosRuntimeException(reason);
			}
		}
	}

	
	/**
	 * Only the number of arguments is checked, not their types; a mismatch becomes a script error
	 * naming the function and its expected parameters.
	 */
	public static void assertArguments(final String string, final Object[] args, final String ... names) {
		if (args.length != names.length) {
			throw Context.reportRuntimeError(msg.msg("Macros.invalid_args", string, Joiner.on(", ").join(names)));
		}
	}
	
	/**
	 * Null counts as false, and so does any resolved result that is not a Boolean.
	 */
	private static boolean booleanValue(final Scriptable scope, final Scriptable thisObj, final Object object) {
		final Object booleanValue = object == null ? false : value(scope, thisObj, object);
		return booleanValue instanceof Boolean ? (Boolean) booleanValue : false; 
	}
	/**
	 * Each run of characters that are not word characters becomes one underscore, e.g. "Engine
	 * Speed (rpm)" becomes "Engine_Speed_rpm_".
	 */
	public static String cleanUpGlobalNames(final String name) {
		return name.replaceAll("[^\\w\\d]+", "_");
	}
	
	public static Macros getInstance() {
		return instance;
	}
	public static void setInstance(final Macros instance) {
		Macros.instance = instance;
	}
	
	private static String stringValue(final Scriptable scope, final Scriptable thisObj, final Object object) {
		final Object stringValue = value(scope, thisObj, object);
		return stringValue == null ? null : stringValue.toString();
	}

	/**
	 * The global's value must be a Number; it is read as a raw value and converted through the
	 * global's value info.
	 */
	private static UnitValue unitValue(final SGlobal g) {
		return g.getValueInfo().rawToUnitValue((Number)g.getValue());
	}

	/**
	 * Resolves a script value to a plain Java value: a function is called with no arguments and
	 * its result resolved again, any other Scriptable is replaced by its default value, until the
	 * result is no longer Scriptable. Example: a function returning a function returning 5 is
	 * called twice and yields 5. An abort check runs before each call; a break propagates, any
	 * other failure is logged and the value becomes false. The Context entered here is always
	 * exited.
	 */
	private static Object value(final Scriptable scope, final Scriptable thisObj, final Object object) {
		if (SwingUtilities.isEventDispatchThread()) {
			logger.warn("Evaluation in Swing thread is discouraged, as it may cause repainting to hang.", new Error());
		}
		Object rtn = object;
		final Context cx = Context.enter();
		try { 
		loop:
		while (rtn instanceof Scriptable) {
			if (rtn instanceof Function) {
				try {
					checkAbortConditions();
	    	    	rtn = ((Function)rtn).call(cx, scope, thisObj, new Object[0]);
					continue loop;
				}
				catch (final BreakMacrosRuntimeException t) {
					throw t;
				}
				catch (final Throwable t) {
					logger.warn("Failed to eval: " + ((NativeFunction) rtn).getEncodedSource(), t);
					rtn = false;
					continue loop;
				}
			}
	    	rtn = ((Scriptable)rtn).getDefaultValue(null);
		}
		} finally { Context.exit(); }
		return rtn;
	}
	/**
	 * Completion tree for the editor, kept in step with the names that put and clear add to or
	 * remove from the scope.
	 */
	private final MacroCompletionProvider completionProvider = new MacroCompletionProvider();
	private final JSEngine jsEngine;
	private Unit milliseconds;
	private Unit noUnits;
	private Unit rpm;
	
	/**
	 * One scope serves every evaluation, so values put into it stay from run to run.
	 */
	private final Scriptable scope;
	/**
	 * Only evaluate sets these, and only on its own thread, so register and unregister calls must
	 * come from that thread.
	 */
	private final ThreadLocal<Collection<Runnable>> shutdownCallbacks = new ThreadLocal<>();
	private final ThreadLocal<Collection<Function>> abortConditions = new ThreadLocal<>();
	
	private Window window;
	/**
	 * Creates the shared scope with the standard objects and registers the built-in functions,
	 * each with a function completion.
	 */
	public Macros() {
		scope = Context.enter().initStandardObjects();
		jsEngine = new JSEngine(scope);
		// abortOn(fn) adds fn to the current run's abort conditions and returns an object whose
		// cancel() removes it again, e.g. var h = abortOn(function(){ return hot ? 'too hot' :
		// null; }); h.cancel();
		putFunction("abortOn", new BaseFunction(){
			@Override
			public Object call(final Context cx, final Scriptable scope,
					final Scriptable thisObj, final Object[] args) {
				if (!(args[0] instanceof Function)) {
					throw Context.reportRuntimeError(msg.msg("Macros.abortOn_required_first_arg_to_be_fn"));
				}
				registerAbortCondition((Function) args[0]);
				return new ScriptableObject() {
					@Override
					public Object get(final String name, final Scriptable start) {
						// cancel is built on each lookup; any other name falls back to ordinary
						// property lookup.
						if ("cancel".equals(name)) {
							return new BaseFunction() {
								@Override
								public Object call(final Context cx,
										final Scriptable scope,
										final Scriptable thisObj,
										final Object[] cancelArgs) {
									unregisterAbortCondition((Function) args[0]);
									return null;
								}
							};
						}
						return super.get(name, start);
					}
					
					@Override
					public String getClassName() {
						return "abortOn";
					}
					
				};
			}
		}, "abortOn", new ParameterizedCompletion.Parameter("function", "fn"));
		// onShutdown(fn) queues fn to run after the current evaluate ends, aborted or not, using
		// the context, scope and this of the registering call.
		putFunction("onShutdown", new BaseFunction(){
			@Override
			public Object call(final Context cx, final Scriptable scope,
					final Scriptable thisObj, final Object[] args) {
				if (!(args[0] instanceof Function)) {
					throw Context.reportRuntimeError(msg.msg("Macros.onShutdown_required_first_arg_to_be_fn"));
				}
				final Function function = (Function) args[0];
				registerShutdown(new Runnable() {
					@Override
					public void run() {
						function.call(cx, scope, thisObj, new Object[0]);
					}
				});
				return null;
			}
		}, "void", new ParameterizedCompletion.Parameter("string", "name"), new ParameterizedCompletion.Parameter("string", "expression"));
		// Returns its single argument unchanged.
		putFunction("log", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope,
					final Scriptable thisObj, final Object[] args) {
				assertArguments("log", args, "message");
				return args[0];
			}
		}, "void", new ParameterizedCompletion.Parameter("string", "message"));
		// Uses the milliseconds unit picked up by init, so time() before init carries a null unit.
		putFunction("time", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope,
					final Scriptable thisObj, final Object[] args) {
				assertArguments("time", args);
				return new JSUnitValue(new UnitValue(System.currentTimeMillis(), milliseconds));
			}
		}, "unitvalue");
		// Scripts pass title first, but the dialog call takes the message first and the title
		// second.
		putFunction("alert", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope,
					final Scriptable thisObj, final Object[] args) {
				assertArguments("alert", args, "title", "message");
				SafeOptionPane.showMessageDialog(getWindow(), Context.toString(args[1]), Context.toString(args[0]), JOptionPane.INFORMATION_MESSAGE, null);
				return null;
			}
		}, "void", new ParameterizedCompletion.Parameter("string", "title"), new ParameterizedCompletion.Parameter("string", "message"));
		// Takes any number of descriptor objects; see the private waitFor overloads for the keys
		// read.
		putFunction("waitFor", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope,
					final Scriptable thisObj, final Object[] args) {
				return waitFor(scope, thisObj, args);
			}
		}, "void", new ParameterizedCompletion.Parameter("string", "title"));
		// The optional first argument selects the abort text through abortMessage.
		putFunction("verifyKOEO", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
				return verifyKOEO(abortMessageArray(args));
			}
		}, "void");
		putFunction("verifyKOER", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
				return verifyKOER(abortMessageArray(args));
			}
		}, "void");
		putFunction("verifyKOff", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
				return verifyKOff(abortMessageArray(args));
			}
		}, "void");
		// The dialog is queued on the event thread without waiting, and the throw stops the script
		// at once while it opens.
		putFunction("abort", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
				assertArguments("abort", args, "title", "message");
				final String message = Context.toString(args[1]);
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(getWindow(), message, Context.toString(args[0]), JOptionPane.INFORMATION_MESSAGE, null);
					}
				});
				throw new BreakMacrosRuntimeException(message);
			}
		}, "void", new ParameterizedCompletion.Parameter("string", "title"), new ParameterizedCompletion.Parameter("string", "message"));
		// Yes gives true and No gives false; closing the dialog stops the macro.
		putFunction("confirm", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope, final Scriptable thisObj, final Object[] args) {
				assertArguments("confirm", args, "title", "message");
				final int result = SafeOptionPane.showConfirmDialog(getWindow(), Context.toString(args[1]), Context.toString(args[0]), JOptionPane.YES_NO_OPTION);
				if (result == JOptionPane.CLOSED_OPTION) {
					throw new BreakMacrosRuntimeException(msg.msg("Macros.abort_by_user"));
				}
				return result == JOptionPane.YES_OPTION;
			}
		}, "boolean", new ParameterizedCompletion.Parameter("string", "title"), new ParameterizedCompletion.Parameter("string", "message"));
		// sleep(seconds) waits on sleepObject in slices of at most 100 ms, checking for a break
		// before each slice; the notifyAll in breakMacros ends a slice early. Example: sleep(0.25)
		// sets the end 250 ms ahead and waits 100, 100 and 50 ms. Zero or a negative time does not
		// wait, and an interrupt ends the sleep quietly.
		putFunction("sleep", new BaseFunction() {
			@Override
			public Object call(final Context cx, final Scriptable scope,
					final Scriptable thisObj, final Object[] args) {
				assertArguments("sleep", args, "time");
				synchronized (sleepObject) {
					try {
						long end = System.currentTimeMillis() + (long) (1000 * Context.toNumber(args[0]));
						long now;
						while (end > (now = System.currentTimeMillis())) {
							checkAbortConditions();
							sleepObject.wait(Math.min(100, end - now));						
						}
					} catch (final InterruptedException e) {
					}
				}
				return null;
			}
		}, "void", new ParameterizedCompletion.Parameter("number", "seconds"));
	}
	/**
	 * The completion text is the dotted path, e.g. ["engine", "signals"] gives "engine.signals".
	 */
	public void addBasicCompletion(final List<String> path) {
		addCompletion(path, new BasicCompletion(completionProvider, Joiner.on('.').join(path)));
	}
	public void addBasicCompletion(final List<String> path, final Completion comp) {
		addCompletion(path, comp);
	}
	public void addBasicCompletion(final String ... path) {
		addBasicCompletion(Arrays.asList(path));
	}
	private void addCompletion(final Completion completion, final String ... path) {
		completionProvider.add(completion, path);
	}
	private void addCompletion(final List<String> path, final Completion completion) {
		completionProvider.add(completion, path);
	}
	public void addFunctionCompletion(final List<String> path, final String returnType, final List<Parameter> parameters) {
		addCompletion(path, createFunctionCompletion(path, returnType, parameters));
	}
	/**
	 * The break takes effect at the next abort check on the running thread: the next instruction
	 * observation, sleep slice or waitFor poll.
	 */
	public void breakMacros(final String reason) {
		synchronized (sleepObject) {
			breakMacros = reason;
			sleepObject.notifyAll();
		}
	}
	
	/**
	 * Each element before the last must already resolve to a Scriptable, or the cast fails; the
	 * last name is deleted from that object and its completion entry is cleared.
	 */
	public void clear(final String ... path) {
		Scriptable s = scope;
		final String name = path[path.length-1];
		for (int i = 0; i < path.length - 1; i++) {
			s = (Scriptable) ScriptableObject.getProperty(s, path[i]);
		}
		ScriptableObject.deleteProperty(s, name);
		completionProvider.clear(path);
	}
	/**
	 * e.g. path ["unit", "ms"] gives a function completion "unit.ms" with the given return type
	 * and parameters.
	 */
	private FunctionCompletion createFunctionCompletion(
			final List<String> path, final String returnType,
			final List<Parameter> parameters) {
		final FunctionCompletion fnC = new FunctionCompletion(completionProvider, Joiner.on('.').join(path), returnType);
		fnC.setParams(parameters);
		return fnC;
	}

	/**
	 * The completion provider of the JavaScript support. The library keeps it in a private field
	 * and offers no getter for it.
	 */
	private static JavaScriptCompletionProvider getProvider(final JavaScriptLanguageSupport support) {
		try {
			final Field provider = JavaScriptLanguageSupport.class.getDeclaredField("provider");
			provider.setAccessible(true);
			return (JavaScriptCompletionProvider) provider.get(support);
		} catch (final ReflectiveOperationException e) {
			throw new IllegalStateException("No completion provider in the JavaScript support.", e);
		}
	}

	/**
	 * Makes this provider the parent of the library's JavaScript completion provider, so editor
	 * suggestions also include the macro names.
	 */
	public RSyntaxTextArea createJavaScriptEditor() {
		final RSyntaxTextArea scriptField = 
				new RSyntaxTextArea();
		final LanguageSupportFactory languageSupportFactory = LanguageSupportFactory.get();
		getProvider((JavaScriptLanguageSupport)languageSupportFactory.getSupportFor("text/javascript")).setParent(completionProvider);
		scriptField.setSyntaxEditingStyle("text/javascript");
		languageSupportFactory.register(scriptField);
		scriptField.setRows(15);
		scriptField.setAutoIndentEnabled(true);
		scriptField.setCodeFoldingEnabled(true);
		scriptField.setAntiAliasingEnabled(true);
		return scriptField;
	}
	public Object evaluate(final String name, final String script) throws BreakMacrosException {
		return evaluate(name, script, null);
	}
	/**
	 * The thread-local callback and abort-condition lists are replaced before the run, with
	 * initialCallbacks copied in first. The script's result is returned; a break becomes
	 * BreakMacrosException, while other script errors propagate.
	 */
	public Object evaluate(final String name, final String script, final List<Runnable> initialCallbacks) throws BreakMacrosException {
		verifyInitialized();
		final Collection<Runnable> callbacks = Collections.synchronizedList(Lists.<Runnable>newArrayList());
		if (initialCallbacks != null) {
			callbacks.addAll(initialCallbacks);
		}
		shutdownCallbacks.set(callbacks);
		abortConditions.set(Collections.<Function>synchronizedList(Lists.<Function>newArrayList()));
		final Context cx = Context.enter();
		try {
			// Turns polling back on, since the previous run's cleanup left it at Long.MAX_VALUE.
			abortCheck = System.currentTimeMillis();
			return cx.evaluateString(scope, script, name, 1, null);
	    }
		catch (final BreakMacrosRuntimeException e) {
			throw new BreakMacrosException(e.getMessage());
		}
		finally {
			try {
				synchronized (sleepObject) { 
					// avoid any active sleeps here and prevent them from starting
					abortCheck = Long.MAX_VALUE;
					// Runs over a copy, so a callback that registers or unregisters callbacks does
					// not disturb the loop; a failing callback is logged and the rest still run,
					// in registration order.
					for (final Runnable r : Lists.newArrayList(callbacks)) {
						try {
							r.run();
						}
						catch (final Throwable t) {
							logger.fatal("Macro shutdown callback failed.", t);
						}
					}
				}
				Context.exit();
			} catch (final Throwable t) {
				logger.fatal("Failed to run shutdown hooks.", t);
			}
		}
	}
	/**
	 * Validation text from the value info, followed by the formatted display unit when there is
	 * one.
	 */
	private String getDisplayDescription(final IValueInfo vi) {
		final StringBuffer sb = vi.appendValidationString(new StringBuffer());
		if (vi.getDisplayUnit() != null) {
			sb.append(' ').append(vi.getDisplayUnit().format());
		}
		return sb.toString();
	}
	public JSEngine getJSEngine() {
		return jsEngine;
	}
	public Window getWindow() {
		return window;
	}
	/**
	 * Rebuilds the unit and engine objects and their completions, replacing those of an earlier
	 * init. With a null engine only the generic engine completions are added.
	 */
	public void init(final Window window, final SEngine engine, final Collection<Unit> units) {
		this.window = Preconditions.checkNotNull(window);
		jsEngine.setWindow(window);
		clear("unit");
		addBasicCompletion("unit");
		final Scriptable unit = new ScriptableObject() {
			@Override
			public String getClassName() {
				return "units";
			}
		};
		scope.put("unit", scope, unit);
		// Three units are remembered by exact name: "ms" for time(), "No_Units" for the JS engine
		// and "RPM" for verifyKOEO; if one is missing, its field keeps its earlier value.
		for (final Unit u : units) {
			if (u.getName().equals("ms")) {
				milliseconds = u;
			}
			else if (u.getName().equals("No_Units")) {
				noUnits = u;
			}
			else if (u.getName().equals("RPM")) {
				rpm = u;
			}
			// Only units with a measurement system get a constructor, e.g. unit.ms(250) gives 250
			// in ms. The parameter type is the name of the measure's standard unit, or null when
			// that chain hits a null.
			if (u.getMeasurementSystem() != null) {
				Parameter parameter;
				try {
					parameter = new Parameter(u.getMeasure().getStandardUnit().getName(), "raw_value");
				}
				catch (final NullPointerException ex) {
					parameter = new Parameter(null, "raw_value");
				}
				putFunction(Arrays.asList("unit", u.getName()),
						new BaseFunction() {
							@Override
							public Object call(Context cx, Scriptable scope,
									Scriptable thisObj, Object[] args) {
								return new JSUnitValue(new UnitValue(ScriptRuntime.toNumber(args[0]), u));
							}

						}, "unitvalue", Collections.singletonList(parameter));
			}
		}
		jsEngine.setNoUnit(noUnits);
		jsEngine.setEngine(engine);
		clear("engine");
		put(Arrays.asList("engine"), jsEngine);
		// Fixed completions describing the engine object's members; they are not read from it.
		addBasicCompletion("abortOn(function(){return isError()?'error string':null;}):Cancelable");
		addBasicCompletion("engine");
		addBasicCompletion("engine", "stopTests()");
		addBasicCompletion("engine", "type");
		addBasicCompletion("engine", "createRPMControl(signal, targetValue, kp, ki, kd)");
		addBasicCompletion("engine", "timedOut");
		addBasicCompletion("engine", "signals");
		addBasicCompletion("engine", "signals", "add");
		addBasicCompletion("engine", "signals", "[id]");
		if (engine != null) {
			final Collection<? extends SSignal> engineSignals = engine.getSignals();
			if (engineSignals != null) {
				// Each signal appears as engine.signals.<cleaned name>, and its summary is built
				// from its description and value info only when it is shown.
				for (final SSignal signal : engineSignals) {
					final String name = cleanUpGlobalNames(signal.getName());
					final Callable<String> summary = new Callable<String>() {
						@Override
						public String call() throws Exception {
							return signal.getDescription() + "<br/>" + getDisplayDescription(signal.getValueInfo());
						}
					};
					addCompletion(new LazyCompletion(completionProvider, "engine.signals." + name, signal.getName(), summary), "engine", "signals", name);
				}
			}
			addBasicCompletion("engine", "parameters");
			addBasicCompletion("engine", "parameters", "program");
			addBasicCompletion("engine", "parameters", "[block][level]");
			final Collection<? extends SParameter> engineParameters = engine.getParameters();
			if (engineParameters != null) {
				for (final SParameter parameter : engineParameters) {
					final String name = cleanUpGlobalNames(parameter.getName());
					final Callable<String> summary = new Callable<String>() {
						@Override
						public String call() throws Exception {
							return parameter.getDescription() + "<br/>" + getDisplayDescription(parameter.getValueInfo());
						}
					};
					addCompletion(new LazyCompletion(completionProvider, "engine.parameters." + name, parameter.getName(), summary), "engine", "parameters", name);
				}
			}
			addBasicCompletion("engine", "faults");
			addFunctionCompletion(Lists.newArrayList("engine", "faults", "hasFaults"), "void", Collections.<Parameter>emptyList());
			addBasicCompletion("engine", "faults", "hasFaults(SPN, FMI)");
			addBasicCompletion("engine", "faults", "isEmpty");
			addBasicCompletion("engine", "faults", "clear()");
			addBasicCompletion("engine", "faults", "[spn][fmi]");
			engine.addListener(new SEngine.Listener() {
				@Override
				public void cancelingEngineTest(final boolean current) {
				}
				
				@Override
				public void parameterRemoved(final SParameter parameter) {
				}
				
				@Override
				public void stateRefreshed() {
				}
				
				@Override
				public void updateFaults(final Collection<? extends SFault> faults) {
				}
			});
			addBasicCompletion("engine", "tests");
			final Collection<? extends STask> tasks = engine.getTasks();
			if (tasks != null) {
				for (final STask task : tasks) {
					// Entries combine the cleaned name and the id, e.g. a task "Idle test" with id
					// 7 becomes "Idle_test_7", with each test command below it.
					final String name = cleanUpGlobalNames(task.getName()) + "_" + task.getId();
					addBasicCompletion("engine", "tests", name);
					for (final String s : testCommands) {
						addBasicCompletion("engine", "tests", name, s);
					}
				}
			}
		}
	}
	public void put(final List<String> path, final Object object) {
		put(path, object, new BasicCompletion(completionProvider, Joiner.on('.').join(path)));
	}
	/**
	 * Every element before the last must already exist in the scope as a Scriptable, e.g. "engine"
	 * must be present before ["engine", "x"]; the last name is set or overwritten.
	 */
	public void put(final List<String> path, final Object object, final Completion completion) {
		Scriptable scope = this.scope;
		final String name = path.get(path.size() - 1);
		for (int i = 0; i < path.size() - 1; i++) {
			scope = (Scriptable) ScriptableObject.getProperty(scope, path.get(i));
		}
		ScriptableObject.putProperty(scope, name, object);
		addCompletion(path, completion);
	}
	public void put(final String name, final Object obj, final Completion c) {
		ScriptableObject.putProperty(scope, name, obj);
		addCompletion(Collections.singletonList(name), c);
	}
	public void putFunction(final List<String> path, final Function fn, final String returnType, final List<Parameter> parameters) {
		put(path, fn, createFunctionCompletion(path, returnType, parameters));
	}
	public void putFunction(final String path, final Function fn, final String returnType, final Parameter ... parameters) {
		put(Collections.singletonList(path), fn, createFunctionCompletion(Collections.singletonList(path), returnType, Arrays.asList(parameters)));
	}
	/**
	 * Adds to the current thread's run; callbacks run after evaluate, in the order added.
	 */
	public void registerShutdown(final Runnable runnable) {
		shutdownCallbacks.get().add(runnable);
	}
	
	public void registerAbortCondition(final Function abortCondition) {
		abortConditions.get().add(abortCondition);
	}
	@Override
	public String toString() {
		return completionProvider.toDebug();
	}
	public void unregisterShutdown(final Runnable runnable) {
		shutdownCallbacks.get().remove(runnable);
	}
	
	public void unregisterAbortCondition(final Function abortCondition) {
		abortConditions.get().remove(abortCondition);
	}
	private void verifyInitialized() {
		if (window == null) {
			throw new IllegalStateException("macros not initialized");
		}
	}
	/**
	 * Waits until the engine is not timed out and Engine_Speed is below 300 RPM. If the signal is
	 * missing or the speed is at least 300, the condition first runs a nested verifyKOff wait and
	 * then reports false. Returns true if any wait was needed and false if the condition held at
	 * once.
	 */
	public boolean verifyKOEO(final String abortMsg)
	{
		return waitFor(new Routine(msg.msg("Macros.verify_title"), abortMsg, msg.msg("Macros.verify_cancel")) {
					public boolean condition() {
						final JSEngine jse = getJSEngine();
						if(!jse.isTimedOut())
						{
							final Scriptable signals = jse.getSignals();
							if (signals != null) {
								final JSGlobal engineSpeed = (JSGlobal) signals.get("Engine_Speed", signals);
								if (engineSpeed != null && unitValue(engineSpeed.getGlobal()).as(rpm) < 300) {
									return true;
								}
								verifyKOff(abortMsg);
							}
						}
						return false;
					}

					public String message() {
						return msg.msg("Macros.verify_koeo");
					}
				});		
	}
	/**
	 * Waits for the engine not to be timed out, then for raw Engine_Speed above 300. After its
	 * first call, the second condition pauses 2 s whenever it succeeds: speed 0 on the first poll
	 * and 800 later gives a 2 s delay before true; running on the first poll gives no delay.
	 */
	public boolean verifyKOER(final String abortMsg) 
	{
		return waitFor(
				new Routine(msg.msg("Macros.verify_title"), abortMsg, msg.msg("Macros.verify_cancel")) {
					public boolean condition() {
						return !(getJSEngine().isTimedOut());
					}

					public String message() {
						return msg.msg("Macros.verify_koeo");
					}
				}, 
				new Routine(msg.msg("Macros.verify_title"), abortMsg, msg.msg("Macros.verify_cancel")) {
					boolean wasOff = false;
					public boolean condition() {
						final JSObject signals = getJSEngine().getSignals();
						final JSGlobal engineSpeed = (JSGlobal) signals.get("Engine_Speed", signals);
						final boolean rtn = engineSpeed.getRaw() != null && engineSpeed.doubleValue() > 300;
						if (rtn && wasOff) {
							Uninterruptibles.sleepUninterruptibly(2, TimeUnit.SECONDS);
						}
						wasOff = true;
						return rtn;
					}

					public String message() {
						return msg.msg("Macros.verify_koer");
					}
				});
	}
	
	/**
	 * Waits until the engine reports that it is timed out.
	 */
	public boolean verifyKOff(final String abortMsg) {
		return waitFor(new Routine(msg.msg("Macros.verify_title"), abortMsg, msg.msg("Macros.verify_cancel")) {
					public boolean condition() {
						return getJSEngine().isTimedOut();
					}

					public String message() {
						return msg.msg("Macros.verify_koff");
					}
				});
	}

	/**
	 * Checks each routine in turn. An unmet routine gets a modal dialog while this thread polls
	 * its condition, until the condition holds or the dialog closes. After any unmet routine the
	 * whole sweep repeats, so earlier routines are checked again, and it ends only when a sweep
	 * finds all conditions true. Returns true if any routine was unmet at least once.
	 */
	private boolean waitFor(final Routine... routines) {
		verifyInitialized();
		boolean retry = true;
		boolean onefailed = false;
		while (retry) {
			retry = false;
			for (final Routine routine : routines) {
				if (!routine.condition()) {
					onefailed = true;
					retry = true;
					boolean canceled = true;
					final JOptionPane optionPane = new JOptionPane(routine.message(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.OK_CANCEL_OPTION
							, null, routine.abortLabel != null ? new Object[] {routine.cancelLabel} : new Object[0]);
					final JDialog dialog = optionPane.createDialog(getWindow(), routine.title);
					try {
						dialog.setModal(true);
						dialog.setDefaultCloseOperation(routine.abortLabel != null ? JDialog.DISPOSE_ON_CLOSE : JDialog.DO_NOTHING_ON_CLOSE);
						// Showing the modal dialog starts a nested event loop, so the empty
						// invokeAndWait that follows returns only after the dialog is up, and
						// isVisible below does not read false before it opens.
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								dialog.pack();
								dialog.setVisible(true);
							}
						});
						SwingUtilities.invokeAndWait(new Runnable() {	
							@Override
							public void run() { } // Hand over until dialog is up and safe.
						});
						// Each pass checks for a break, polls the condition, then updates the text
						// on the event thread and grows the dialog if the new text needs more
						// room.
						while (dialog.isVisible()) {
							try {
								checkAbortConditions();
								if (routine.condition()) {
									canceled = false;
									break;
								}
								final String message = routine.message();
								SwingUtilities.invokeLater(new Runnable() {
									@Override
									public void run() {
										optionPane.setMessage(message);
										if (dialog.getPreferredSize().width > dialog.getSize().width
												|| dialog.getPreferredSize().height > dialog.getSize().height) {
											dialog.pack();
											dialog.setLocationRelativeTo(dialog.getParent());
										}
									}});
							}
							catch (final BreakMacrosRuntimeException t) {
								throw t;
							}
							catch (final Throwable t) {
								logger.warn("Unexpected failure waiting for:" + routine.title + ":" + routine.message(), t);
							}
						}
					}
					catch (InterruptedException | InvocationTargetException e) {
						logger.warn("Failed to waitFor " + routine.title, e);
					}
					finally {
						// The dialog is hidden in every case, including after the condition held
						// or a break was thrown.
						dialog.setVisible(false);
					}
					// Reached when the dialog closed before the condition held, or after an
					// interrupt or invocation failure; Yes on the abortLabel question stops the
					// macro, and No goes on waiting.
					if (canceled) {
						if (SafeOptionPane.showConfirmDialog(getWindow(), routine.abortLabel, msg.msg("Macros.abort_title"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
							throw new BreakMacrosRuntimeException(msg.msg("Macros.abort_by_user"));
						}
					}
				}
			}
		}
		return onefailed;
	}
	/**
	 * Each script argument is cast to a Map with the keys title, message and condition, plus an
	 * optional cancel (defaulting to the global cancel text) and abort (passed through
	 * abortMessage). Example: waitFor({title: 'Warm up', message: 'Waiting', condition:
	 * function(){ return ready; }}) has no abort key, so the default abort message applies.
	 */
	private boolean waitFor(final Scriptable scope, final Scriptable thisObj, final Object[] environments) {
		return waitFor(
				Lists.transform(Lists.newArrayList(environments),
						new com.google.common.base.Function<Object, Routine>() {
							@Override
							public Routine apply(final Object environmentObject) {
								final Map<?, ?> environment = (Map<?, ?>) environmentObject;
								Object cancelLabel = environment.get("cancel");
								if (cancelLabel == null) {
									cancelLabel = msg.msg("Global.cancel");
								}
								final Object abortLabel = environment.get("abort");
								// Title and cancel label are resolved once here; condition and
								// message are resolved again on every poll.
								return new Routine(stringValue(scope, thisObj, environment.get("title")), abortMessage(abortLabel), stringValue(scope, thisObj, cancelLabel)) {
									@Override
									public boolean condition() {
										return booleanValue(scope, thisObj, environment.get("condition"));
									}
									
									@Override
									public String message() {
										return stringValue(scope, thisObj, environment.get("message"));
									}
								};
							}
						}).toArray(new Routine[environments.length])
		);
	}
	/**
	 * Uses the first script argument, or null when there is none.
	 */
	private String abortMessageArray(final Object[] args) {
		return abortMessage(args.length > 0 ? args[0] : null);
	}
	/**
	 * Null or true gives the default abort message; a String is used as it is; anything else, such
	 * as false, gives null, so the wait dialog offers no option and its close box does nothing.
	 */
	private String abortMessage(final Object args) {
		final String abortMsg;
		if (args == null || (args instanceof Boolean && (Boolean) args)) {
			abortMsg = msg.msg("Macros.abort_message");
		}
		else if (args instanceof String) {
			abortMsg = (String) args;
		}
		else {
			abortMsg = null;
		}
		return abortMsg;
	}
}
