/*
 * Wraps a signal or parameter so scripts can read its value in raw, display, unit-converted or
 * string form, and can write it when it is a parameter. Every value read goes through getRaw,
 * which first waits up to READ_TIMEOUT for the global to get a value and then returns whatever it
 * holds, possibly null. The JSDefault method gives the unit-converted value when the validator is
 * numeric and the display string otherwise; JSObject.getDefaultValue converts that result further.
 */
package itec.v.elec.engine.macros;

import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.UnitValue;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.annotations.JSFunction;
import org.mozilla.javascript.annotations.JSGetter;

/**
 * Script view of an engine signal or parameter.
 */
public class JSGlobal extends JSObject {

	/**
	 * In milliseconds: reads and writes wait up to ten seconds for a first value.
	 */
	private static final int READ_TIMEOUT = 10000;

    @JSGetter
    public IUnit getUnit() {
        return global.getValueInfo().getDisplayUnit();
    }

	@JSGetter
	public IUnit getRawUnit() {
		return global.getValueInfo().getRawUnit();
	}

	public double doubleValue() {
        return ((Number) getRaw()).doubleValue();
    }

	@Override
	public String toString() {
		return getString();
	}

	@Override
	public Object getDefaultValue(Class<?> typeHint) {
		// A String hint returns the formatted value with its unit directly; any other hint goes
		// through the JSDefault method in JSObject.
		if (typeHint==String.class) {
			return getString();
		}
		return super.getDefaultValue(typeHint);
	}

	@JSDefault
	public Object defaultValue() {
		// Chooses by validator type, not by the current value: a numeric global returns getAs,
		// which may be null before a value arrives.
		return global.getValueInfo().getValidator() instanceof INumericValidator ? getAs() : getString();
	}

	@JSGetter
	public Object getAs() {
		// A null raw value, or a conversion that gives no UnitValue, ends in null. A non-numeric
		// raw value raises a script error through Context.reportError.
		Object value = getRaw();
		if (value!=null) {
            if (value instanceof Number) {
                UnitValue uv = global.getValueInfo().rawToUnitValue((Number)value);
                if (uv!=null) {
                    return new JSUnitValue(uv).getAs();
                }
            } else {
				Context.reportError("Unable to convert non-numeric global," + global.getName() + " (value: " + value + "), with \"as\".");
            }
        }
        return null;
    }

	@JSGetter
	public String getString() {
		Object value = getRaw();
		// Null when the global still has no value after the wait.
		return value==null ? null : global.getValueInfo().rawToDisplayStringWithUnit(value);
	}

	@JSGetter
	public Object getDisplay() {
		return global.getValueInfo().rawToDisplay(getRaw());
    }

	@JSGetter
	public Object getRaw() {
		// Blocks until a value arrives or the timeout ends, then returns the current value either
		// way.
		read(READ_TIMEOUT);
		return global.getValue();
	}

	@JSGetter
	public String getName() {
		return global.getName();
    }

	@JSGetter
	public String getDescription() {
		return global.getDescription();
    }

	@JSGetter
	public String getGroup() {
		return global.getGroup();
    }

	@JSGetter
	public String getAbbreviation() {
		return global.getAbbreviation();
    }


	public JSGlobal(SGlobal global) {
		super("Global");
		this.global = global;
	}

	private final SGlobal global;

	@JSFunction
	public void setDisplay(Object value) {
		// The display-form value is converted to raw before writing; any global that is not an
		// SParameter throws.
		if (global instanceof SParameter) {
			read(READ_TIMEOUT);
			((SParameter) global).setValue(global.getValueInfo().displayToRaw(value));
		} else {
			throw new RuntimeException("Only parameters are writable.");
		}
    }

	/** Waits up to the given time for the global to receive a value. */
	private void read(int readTimeout) {
		// Returns at once if a value is already present, without registering a listener.
		if (global.getValue()==null) {
			final long end = System.currentTimeMillis() + readTimeout;
			final IGlobal.Listener changeListener = new IGlobal.Listener() {
				@Override
				public synchronized void update(IGlobal global) {
					notifyAll();
				}
			};
			try {
				// Holding the listener's monitor while registering and checking means update,
				// which synchronizes on the same object, cannot notify between the null check and
				// wait.
				synchronized (changeListener) {
					global.addChangeListener(changeListener);
					// The value and the deadline are rechecked after each wake, so spurious
					// wakeups, interrupts and updates that leave the value null all keep waiting
					// until the deadline.
					while (global.getValue()==null && System.currentTimeMillis()<end) {
						try {
							changeListener.wait(end - System.currentTimeMillis());
						} catch (InterruptedException e) {
						}
					}
				}
			} finally {
				// Removed in finally, so the listener does not stay attached after a timeout.
				global.removeChangeListener(changeListener);
			}
		}
	}

	@JSFunction("set")
	public void set(Object value) {
		// Scripts call this as set. A UnitValue is converted to raw through the validator, which
		// must then be an INumericValidator; any other value is stored as given.
		if (global instanceof SParameter) {
			read(READ_TIMEOUT);
			if (value instanceof UnitValue) {
				value = ((INumericValidator)global.getValueInfo().getValidator()).valueToRaw((UnitValue)value);
			}
			((SParameter) global).setValue(value);
		} else {
			throw new RuntimeException("Only parameters are writable.");
		}
    }

	public SGlobal getGlobal() {
		return global;
	}
}
