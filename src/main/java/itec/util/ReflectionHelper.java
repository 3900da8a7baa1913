/*
 * Finds and calls bean accessor methods by reflection through one shared instance. gettersForClass
 * builds each class's getter list once, sorts it and caches it; getterForProperty and getString
 * look a property up in that list. setProperty, addProperty and removeProperty go through call,
 * which finds a one-argument method by name and argument type and runs it through invoke.
 * stringForObject turns the values that are read into text.
 */
package itec.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads and writes JavaBean-style properties by reflection. A property "fooBar" is read by
 * {@code getFooBar()} (or {@code isFooBar()} for a boolean), written by {@code setFooBar(v)}, and
 * a many-valued one is grown by {@code addFooBar(v)} and shrunk by {@code removeFooBar(v)}. The
 * property name is the getter's name less its prefix, with the first letter in lower case (so
 * {@code getSGlobal} gives "sGlobal").
 */
public class ReflectionHelper {
    /** Format of dates written by {@link #stringForObject}. */
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";

    private static final ReflectionHelper INSTANCE = new ReflectionHelper();

    /**
     * Getter lists by class, filled on first request and never cleared.
     */
    private final Map<Class<?>, List<Method>> getters = new ConcurrentHashMap<Class<?>, List<Method>>();

    protected ReflectionHelper() {
    }

    public static ReflectionHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The public getters of the class, sorted by property name: public instance methods without
     * parameters named getX (with a result) or isX (returning boolean), less getClass.
     */
    public List<Method> gettersForClass(Class<?> c) {
        // Two threads that miss the cache at the same time both build the list and the later put
        // wins; both lists have the same contents.
        List<Method> l = getters.get(c);
        if (l == null) {
            l = new ArrayList<Method>();
            for (Method m : c.getMethods()) {
                if (isGetter(m)) l.add(m);
            }
            Collections.sort(l, new Comparator<Method>() {
                public int compare(Method a, Method b) {
                    return attributeNameFromGetter(a).compareTo(attributeNameFromGetter(b));
                }
            });
            // The cached list is handed out to every caller, so it is made read-only.
            l = Collections.unmodifiableList(l);
            getters.put(c, l);
        }
        return l;
    }

    private static boolean isGetter(Method m) {
        if (m.getParameterTypes().length != 0 || Modifier.isStatic(m.getModifiers()) || m.isBridge()
            || m.isSynthetic()) return false;
        String n = m.getName();
        Class<?> r = m.getReturnType();
        // Requiring more than three characters rejects a method named just "get"; getClass is left
        // out even though it has the form of a getter.
        if (n.length() > 3 && n.startsWith("get") && r != void.class) return !n.equals("getClass");
        // An isX method counts only when it returns boolean or Boolean.
        return n.length() > 2 && n.startsWith("is") && (r == boolean.class || r == Boolean.class);
    }

    /** "getFooBar" and "isFooBar" give "fooBar". */
    public String attributeNameFromGetter(Method m) {
        String n = m.getName();
        n = n.substring(n.startsWith("is") ? 2 : 3);
        return Character.toLowerCase(n.charAt(0)) + n.substring(1);
    }

    /** The getter of the property, or null if the class has none. */
    public Method getterForProperty(Class<?> c, String property) {
        // Example: "sGlobal" becomes "SGlobal", which matches getSGlobal or isSGlobal.
        String cap = capitalize(property);
        for (Method m : gettersForClass(c)) {
            String n = m.getName();
            if (n.equals("get" + cap) || n.equals("is" + cap)) return m;
        }
        return null;
    }

    /**
     * True for the types written as text: primitives and their wrappers, other numbers, String,
     * dates, enums and byte arrays (in Base64).
     */
    public boolean isBasicProperty(Class<?> c) {
        return c.isPrimitive() || c == String.class || c == Boolean.class || c == Character.class
            || c == byte[].class || Number.class.isAssignableFrom(c) || Date.class.isAssignableFrom(c) || c.isEnum()
            || Enum.class.isAssignableFrom(c);
    }

    /** The text of a value: dates in {@link #DATE_FORMAT}, enums by name, bytes in Base64, else toString. */
    public String stringForObject(Object o) {
        if (o == null) return null;
        if (o instanceof byte[]) return java.util.Base64.getEncoder().encodeToString((byte[]) o);
        // A new formatter is made for each call, so no formatter state is shared between threads;
        // the date is written in the default time zone.
        if (o instanceof Date) return new SimpleDateFormat(DATE_FORMAT).format((Date) o);
        if (o instanceof Enum) return ((Enum<?>) o).name();
        return o.toString();
    }

    /** The text of the property's value, or null when the value is null. */
    public String getString(Object o, String property)
        throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        Method m = getterForProperty(o.getClass(), property);
        if (m == null)
            throw new NoSuchMethodException("No property " + property + " in " + o.getClass().getName());
        // The getter is called with no arguments, and its result is turned into text by
        // stringForObject.
        return stringForObject(invoke(o, m, new Object[0]));
    }

    /**
     * Calls the method. A public method declared in a class that isn't public is made
     * accessible first.
     */
    public Object invoke(Object o, Method m, Object[] args)
        throws IllegalAccessException, InvocationTargetException {
        try {
            return m.invoke(o, args);
        } catch (IllegalAccessException e) {
            // trySetAccessible returns false when access cannot be granted, and the original
            // exception is then rethrown. Example: a public getter declared in a private nested
            // class.
            if (!m.trySetAccessible()) throw e;
            return m.invoke(o, args);
        }
    }

    /** Calls setProperty(value). */
    public void setProperty(Object o, String property, Object value)
        throws NoSuchMethodException, InvocationTargetException {
        call(o, "set", property, value);
    }

    /** Calls addProperty(value). */
    public void addProperty(Object o, String property, Object value)
        throws NoSuchMethodException, InvocationTargetException {
        call(o, "add", property, value);
    }

    /** Calls removeProperty(value). */
    public void removeProperty(Object o, String property, Object value)
        throws NoSuchMethodException, InvocationTargetException {
        call(o, "remove", property, value);
    }

    private void call(Object o, String prefix, String property, Object value)
        throws NoSuchMethodException, InvocationTargetException {
        // The method is chosen by the runtime class of the value, so a null value matches any
        // reference-type parameter.
        Method m = findMethod(o.getClass(), prefix + capitalize(property), value);
        if (m == null)
            throw new NoSuchMethodException(o.getClass().getName() + "." + prefix + capitalize(property));
        try {
            invoke(o, m, new Object[] { value });
        } catch (IllegalAccessException e) {
            // An access failure is wrapped, so callers only have to handle the two checked
            // exceptions that the method declares.
            throw new InvocationTargetException(e);
        }
    }

    /** A public one-parameter method of that name that takes the value, or null. */
    public Method findMethod(Class<?> c, String name, Object value) {
        for (Method m : c.getMethods()) {
            if (!m.getName().equals(name) || m.getParameterTypes().length != 1 || m.isBridge()) continue;
            Class<?> p = m.getParameterTypes()[0];
            // A primitive parameter is compared through its wrapper, so setCount(int) takes an
            // Integer; the first match wins, and getMethods returns methods in no fixed order, so
            // with overloads the chosen one can vary.
            if (value == null ? !p.isPrimitive() : wrapper(p).isInstance(value)) return m;
        }
        return null;
    }

    private static final List<Class<?>> PRIMITIVES = Arrays.<Class<?>>asList(boolean.class, byte.class,
        char.class, short.class, int.class, long.class, float.class, double.class);
    private static final List<Class<?>> WRAPPERS = Arrays.<Class<?>>asList(Boolean.class, Byte.class,
        Character.class, Short.class, Integer.class, Long.class, Float.class, Double.class);

    /** The wrapper class of a primitive type; other types as they are. */
    public static Class<?> wrapper(Class<?> c) {
        int i = PRIMITIVES.indexOf(c);
        // void and all non-primitive types are not in PRIMITIVES and are returned unchanged.
        return i < 0 ? c : WRAPPERS.get(i);
    }

    private static String capitalize(String s) {
        // An empty name stays empty, so the lookup name is just the prefix, such as "set".
        return s.isEmpty() ? s : Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }
}
