/*
 * Exposes one FriendlyPanel to macro scripts. Assigning a global to the signal property rebinds
 * the wrapped panel, and configure applies an object of settings. update registers the wrapper in
 * the macros under session and its name, with a completion entry that lists the keys configure
 * reads. Limits are given as numbers or strings in the panel's display units, or as unit values.
 */
package itec.blue.macro;

import com.torriza.vei.vehicle.uom.UnitValue;

import itec.blue.FriendlyPanel;
import itec.v.elec.engine.macros.JSGlobal;
import itec.v.elec.engine.macros.JSObject;
import itec.v.elec.engine.macros.JSUnitValue;
import itec.v.elec.engine.macros.Macros;

import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.fife.ui.autocomplete.ParameterizedCompletion;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.annotations.JSFunction;

/**
 * Represents a FriendlyPanel in the context of macros.
 */
public class JSFriendlyPanel extends JSObject {
    private FriendlyPanel panel;

    @Override
    public void put(String name, Scriptable start, Object value) {
        // A signal value is unwrapped until a JSGlobal appears: a script object is asked for its
        // default value with JSGlobal as the hint, and the loop repeats on the result. Once a
        // JSGlobal is found, the panel is rebound and updated and nothing is stored; null or any
        // other type falls through to the ordinary property store.
        if ("signal".equals(name)) {
            while (value != null) {
                if (value instanceof JSGlobal) {
                    panel.setGlobal(((JSGlobal) value).getGlobal());
                    panel.update();
                    return;
                } else if (value instanceof Scriptable) {
                    value = ((Scriptable) value)
                            .getDefaultValue(JSGlobal.class);
                } else {
                    break;
                }
            }
        }
        super.put(name, start, value);
    }

    /**
     * Constructs a JavaScript version of a FriendlyPanel.
     * @param comp current in-memory panel
     */
    public JSFriendlyPanel(FriendlyPanel comp) {
        super(JSFriendlyPanel.class.getName());
        this.panel = comp;
    }

    /**
     * Numbers and strings are parsed by the panel from their string form in display units, so 5
     * and "5" give the same value; a JSUnitValue keeps its own unit.
     */
    private UnitValue convert(Object o) {
        if (o == null) {
            return null;
        } else if (o instanceof Number || o instanceof String) {
            return panel.fromDisplay(o.toString());
        } else if (o instanceof JSUnitValue) {
            return ((JSUnitValue) o).getUnitValue();
        } else {
            throw new IllegalArgumentException(
                    "Use unit value or number in display units.");
        }
    }

    /**
     * Reconfigures the panel.
     * @param o current signal, min, max, etc...
     */
    @JSFunction
    public void configure(NativeObject o) {
        // The signal is always replaced, and becomes null unless its entry is a JSGlobal. Each
        // other setting keeps its current value when its entry is absent or null.
        synchronized (panel) {
            Object signal = o.get("signal");
            panel.setGlobal(signal instanceof JSGlobal ? ((JSGlobal) signal)
                    .getGlobal() : null);
            if (o.get("min") != null) {
                panel.setMin(convert(o.get("min")));
            }
            if (o.get("max") != null) {
                panel.setMax(convert(o.get("max")));
            }
            if (o.get("warningMin") != null) {
                panel.setWarningMin(convert(o.get("warningMin")));
            }
            if (o.get("warningMax") != null) {
                panel.setWarningMax(convert(o.get("warningMax")));
            }
            if (o.get("fatalMin") != null) {
                panel.setFatalMin(convert(o.get("fatalMin")));
            }
            if (o.get("fatalMax") != null) {
                panel.setFatalMax(convert(o.get("fatalMax")));
            }
            if (o.get("step") != null) {
                panel.setStep(convert(o.get("step")));
            }
            if (o.get("type") != null) {
                // The text must match a FriendlyPanel.Type constant name, or valueOf throws after
                // the earlier settings are already applied.
                panel.setType(FriendlyPanel.Type.valueOf(Context.toString(o.get("type"))));
            }
        }
        // The update is queued on the Swing event thread after the lock is released.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                panel.update();
            }
        });
    }

    /**
     * Updates this to the macros.
     * @param macros macros
     * @param name name of this
     */
    public void update(Macros macros, String name) {
        // Cleaning the name here lets callers pass a raw title.
        name = Macros.cleanUpGlobalNames(name);
        macros.put(Arrays.asList("session", name), this);
        macros.addFunctionCompletion(
                Arrays.asList("session", name, "configure"),
                "void",
                Arrays.asList(new ParameterizedCompletion.Parameter("env",
                        "{signal: signal,\n" + "min: min,\n" + "max: max,\n"
                                + "warningMin: warningMin,\n"
                                + "warningMax: warningMax,\n"
                                + "fatalMin: fatalMin,\n"
                                + "fatalMax: fatalMax,\n" + "step: step,\n"
                                + "type: type\n" + "}")));
    }
}
