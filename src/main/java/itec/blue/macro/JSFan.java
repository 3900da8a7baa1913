package itec.blue.macro;

import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.macros.Macros;

import org.mozilla.javascript.annotations.JSFunction;

/**
 * A class used to turn the fan on via scripting.
 */
public class JSFan {
    private FanControl fan;

    public JSFan() {
    }

    /**
     * Turns the fan on to the given percentage.
     * @param percentage percentage to turn fan on to
     */
    @JSFunction("on")
    public void on(double percentage) {
        // Without an engine, on() does nothing.
        SEngine engine = Macros.getInstance().getJSEngine().getEngine();
        if (engine != null) {
            // Scripts pass 0–100 and FanControl expects a fraction: 60 becomes 0.6.
            off();
            this.fan = new FanControl(engine.getBus(), percentage / 100);
        }
    }

    /**
     * Turns the fan off.
     */
    @JSFunction("off")
    public void off() {
        if (fan != null) {
            // Stops the resend timer and the bus listener.
            fan.close();
            this.fan = null;
        }
    }
}
