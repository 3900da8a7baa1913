/*
 * Builds wrapped or synthetic SGlobal objects for display. It offers a fixed-precision renderer
 * attached through Delegate.create, and a JDK dynamic proxy that reports a new name while
 * forwarding every other call to a real global. A third builder makes a proxy that answers from a
 * fixed string value with no backing global. The proxies implement only the SGlobal interface, so
 * they can be cast to SGlobal but not to the target's concrete class or its other interfaces. Both
 * proxy handlers dispatch on the invoked method's name, ignoring parameter types except for equals
 * and hashCode in the special-value proxy.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.util.Delegate;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IValidator;

import itec.util.PrecisionRounder;
import itec.v.StringValidator;
import itec.v.ValueInfo;
import itec.v.elec.RenderWithSpecialRules;
import itec.v.elec.SGlobalConstant;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import org.apache.log4j.Logger;

public class ProxySyntheticGlobal {

    private static final Logger log = Logger.getLogger(ProxySyntheticGlobal.class);

    /**
     * Renders a numeric global's value in its display unit with a set number of fractional digits.
     */
    public static class SpecialRulesGlobal implements RenderWithSpecialRules {

        private final int fractionalDigits;

        public SpecialRulesGlobal(final int fractionalDigits) {
            this.fractionalDigits = fractionalDigits;
        }

        /**
         * Converts the raw value through the numeric validator into the display unit, then hands
         * that double and fractionalDigits to PrecisionRounder; the display unit is appended after
         * a space only when showUOM is set. With a numeric validator, rawValue must be a Number or
         * the cast throws ClassCastException. Non-numeric validators fall back to
         * rawValue.toString() and log a warning with a new Error, so the log carries the calling
         * stack trace.
         */
        public String renderWithSpecialRules(final IGlobal g, final Object rawValue, final boolean showUOM) {
            String text = null;
            final IValidator<?, ?> validator = g.getValueInfo().getValidator();
            if (validator instanceof INumericValidator) {
                final INumericValidator<?, ?> nv = (INumericValidator) validator;
                final double displayValue = nv.rawToValue((Number) rawValue).as(nv.getDisplayUnit());
                text = PrecisionRounder.roundValueAsFormattedStringWithFixedPrecision(displayValue, fractionalDigits);
                if (showUOM) {
                    text = text + " " + g.getValueInfo().getDisplayUnit();
                }
            } else {
                log.warn("Unexpected non numeric value for " + g.getName() + " with raw value " + rawValue, new Error());
                text = rawValue.toString(); // default rendering, this shouldn't happen
            }
            return text;
        }

        /**
         * Uses the global's current getValue result as the raw value, so it renders whatever the
         * global holds at the time of the call.
         */
        public String renderWithSpecialRules(final IGlobal g, final boolean showUOM) {
            return renderWithSpecialRules(g, g.getValue(), showUOM);
        }
    }

    /**
     * Passes the global and a SpecialRulesGlobal for fractionalDigits to Delegate.create and
     * returns its result typed as T.
     */
    public static <T> T makeFixedPrecisionGlobal(final T global, final int fractionalDigits) {
        return Delegate.create(global, new SpecialRulesGlobal(fractionalDigits));
    }

    public static <T extends SGlobal> SGlobal makeRenamedSyntheticGlobal(final T global, final String name) {
        SGlobal synthetic;
        // A null global is replaced by an SGlobalConstant with a StringValidator, so the proxy
        // still has a target to forward to instead of failing on every call except getName.
        if (global == null) {
            log.warn("null global " + name);
            final ValueInfo vi = new ValueInfo();
            vi.setValidator(new StringValidator());
            synthetic = new SGlobalConstant(0, name, "", vi, null);
        } else {
            synthetic = global;
        }
        // Because every call goes through the handler, hashCode, equals and toString are forwarded
        // to the target as well.
        return (SGlobal) Proxy.newProxyInstance(
                ProxySyntheticGlobal.class.getClassLoader(),
                new Class[] { SGlobal.class },
                new InvocationHandler() {

                    public Object invoke(final Object proxy, final Method method, final Object[] args)
                            throws Throwable {
                        // Only getName is overridden; it returns the name given here, not the
                        // target's.
                        if (method.getName().equals("getName")) {
                            return name;
                        } else {
                            // If the target throws, Method.invoke wraps the exception in
                            // InvocationTargetException, so the original exception is rethrown.
                            try {
                                return method.invoke(synthetic, args);
                            } catch (final InvocationTargetException e) {
                                throw e.getCause();
                            }
                        }
                    }
                });

    }

    /**
     * Builds a global with no backing object: getName, getValue, getId, isReadError and
     * getValueInfo are answered by the handler, with the string val as the value, id -10 and
     * isReadError always false.
     */
    public static SGlobal makeRenamedSpecialValueSyntheticGlobal(final String val, final String name) {
        return (SGlobal) Proxy.newProxyInstance(
                SGlobal.class.getClassLoader(),
                new Class[] { SGlobal.class },
                new InvocationHandler() {

                    public Object invoke(final Object proxy, final Method method, final Object[] args)
                            throws Throwable {
                        if (method.getName().equals("getName")) {
                            return name;
                        } else if (method.getName().equals("getValue")) {
                            return val;
                        } else if (method.getName().equals("getId")) {
                            return -10;
                        } else if (method.getName().equals("isReadError")) {
                            return false;
                        } else if (method.getName().equals("getValueInfo")) {
                            // A new ValueInfo with a StringValidator is built on each call, so
                            // callers get a distinct instance each time.
                            final ValueInfo vi = new ValueInfo();
                            vi.setValidator(new StringValidator());
                            return vi;
                        } else if (method.getName().equals("hashCode") && method.getParameterTypes().length == 0) {
                            // hashCode and equals use identity, so the proxy works as a map key
                            // without forwarding anywhere; the parameter-count checks keep
                            // overloads with other arities out of these branches.
                            return System.identityHashCode(proxy);
                        } else if (method.getName().equals("equals") && method.getParameterTypes().length == 1) {
                            return proxy == args[0];
                        } else {
                            // Every other method returns null. For a
                            // primitive return type the proxy then throws NullPointerException.
                            return null;
                        }
                    }
                });

    }
}
