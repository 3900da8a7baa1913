package itec.blue;

import com.torriza.vei.vehicle.elec.IGlobal;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Test doubles of the engine interfaces: a proxy answers each method from a map of values by
 * method name, else with null, 0 or false. Change listeners are kept so a test can fire them.
 */
public final class Fakes {
    private Fakes() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T fake(Class<T> type, final Map<String, Object> answers, final List<IGlobal.Listener> listeners) {
        return (T) Proxy.newProxyInstance(Fakes.class.getClassLoader(), new Class<?>[] {type}, (proxy, m, args) -> {
            String n = m.getName();
            if (n.equals("addChangeListener") && listeners != null) {
                listeners.add((IGlobal.Listener) args[0]);
                return null;
            }
            if (n.equals("equals")) {
                return proxy == args[0];
            }
            if (n.equals("hashCode")) {
                return System.identityHashCode(proxy);
            }
            if (answers.containsKey(n)) {
                return answers.get(n);
            }
            Class<?> r = m.getReturnType();
            return r == boolean.class ? (Object) (n.startsWith("has") || n.equals("hasReadAccess")) : r == int.class ? (Object) 0
                : r == long.class ? (Object) 0L : r == double.class ? (Object) 0.0 : null;
        });
    }

    /** A global (signal, parameter or fault) with the given id, name and value. */
    public static <T> T global(Class<T> type, int id, String name, Object value, List<IGlobal.Listener> listeners) {
        Map<String, Object> a = new HashMap<String, Object>();
        a.put("getId", id);
        a.put("getName", name);
        a.put("getAbbreviation", name.substring(0, 3));
        a.put("getValue", value);
        a.put("getCachedValue", value);
        return fake(type, a, listeners);
    }

    public static Map<String, Object> answers(Object... pairs) {
        Map<String, Object> a = new HashMap<String, Object>();
        for (int i = 0; i < pairs.length; i += 2) {
            a.put((String) pairs[i], pairs[i + 1]);
        }
        return a;
    }

    public static <T> List<T> list(T... items) {
        List<T> l = new ArrayList<T>();
        for (T t : items) {
            l.add(t);
        }
        return l;
    }
}
