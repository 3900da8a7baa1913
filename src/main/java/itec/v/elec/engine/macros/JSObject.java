/*
 * Implements Rhino's Scriptable by reflection. The first construction of each runtime class scans
 * its bean properties and public methods, and caches per class its JSGetter/JSSetter properties,
 * its JSFunction methods and its JSDefault method. Reads by name look for a getter first and then
 * a function, which is wrapped in a BaseFunction; integer indexes yield null unless a subclass
 * overrides get(int). Deletes, indexed writes and changes of scope or prototype throw, and named
 * writes work only for properties that have a JSSetter.
 */
package itec.v.elec.engine.macros;

import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.UnitValue;

import itec.util.HashMapK;
import itec.util.MapK;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.WrappedException;
import org.mozilla.javascript.annotations.JSFunction;
import org.mozilla.javascript.annotations.JSGetter;
import org.mozilla.javascript.annotations.JSSetter;

/**
 * Read-only scriptable object that exposes annotated getters, setters and functions to scripts.
 */
public class JSObject implements Scriptable {

	private final String className;

	public JSObject(String className) {
		this.className = className;
		// The caches are keyed by runtime class, so each subclass, including each anonymous one,
		// is scanned once, and later instances return early here.
		MapK<String, PropertyDescriptor> pds = propertyDescriptors.getK(getClass());
		if (pds == null) {
			pds = new HashMapK<String, PropertyDescriptor>();
			propertyDescriptors.put(getClass(), pds);
		} else {
			return;
		}
		MapK<String, Method> functionMap = functions.getK(getClass());
		if (functionMap == null) {
			functionMap = new HashMapK<String, Method>();
			functions.put(getClass(), functionMap);
		}
		try {
			for (PropertyDescriptor property : Introspector.getBeanInfo(getClass()).getPropertyDescriptors()) {
				Method read = property.getReadMethod();
				Method write = property.getWriteMethod();
				// A property is kept when its getter has JSGetter or its setter has JSSetter. Its
				// name is the getter's annotation value, then the setter's, then the bean name.
				if ((read != null && read.isAnnotationPresent(JSGetter.class)) || (write != null && write.isAnnotationPresent(JSSetter.class))) {
					String name = null;
					if (read != null) {
						name = read.getAnnotation(JSGetter.class).value();
					}
					if ((name == null || name.isEmpty()) && write != null && write.isAnnotationPresent(JSSetter.class)) {
						name = write.getAnnotation(JSSetter.class).value();
					}
					if (name == null || name.isEmpty()) {
						name = property.getName();
					}
					pds.put(name, property);
				}
			}

			// getMethods includes inherited public methods. Functions are registered under the
			// Java method name; the JSFunction value is not consulted.
			for (Method method : getClass().getMethods()) {
				if (method.isAnnotationPresent(JSDefault.class)) {
					defaultMethod.put(getClass(), method);
				}
				if (method.isAnnotationPresent(JSFunction.class)) {
					functionMap.put(method.getName(), method);
				}
			}
		} catch (IntrospectionException e) {
			throw new Error("Unable to read properties", e);
		}
	}

	/**
	 * Per-class caches filled by the constructor; every lookup below indexes them by getClass().
	 */
	private final static MapK<Class<?>, MapK<String, PropertyDescriptor>> propertyDescriptors = new HashMapK<Class<?>, MapK<String, PropertyDescriptor>>();
	private final static MapK<Class<?>, MapK<String, Method>> functions = new HashMapK<Class<?>, MapK<String, Method>>();
	private final static MapK<Class<?>, Method> defaultMethod = new HashMapK<Class<?>, Method>();

	public void delete(final int index) {
		throw new RuntimeException("Read only object.");
	}

	public void delete(String name) {
		throw new RuntimeException("Read only object.");
	}

	public Object get(final int index, Scriptable start) {
		return null;
	}

	/**
	 * A getter wins over a function with the same name. Each read of a function name builds a
	 * fresh BaseFunction bound to this object, which passes the script arguments straight to
	 * Method.invoke, so their count and types must match the Java signature. Failures in either
	 * path are rethrown as a WrappedException whose text names the property.
	 */
	public Object get(final String name, Scriptable start) {
		try {
			Method m = getReadMethodForProperty(name);
			if (m==null) {
				final Method method = functions.getK(getClass()).getK(name);
				if (method==null) {
				return null;
			}
				return new BaseFunction() {

					@Override
					public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
						try {
							return method == null ? null : method.invoke(JSObject.this, args);
						} catch (Throwable e) {
							throw new WrappedException(e) {
								@Override
								public String toString() {
									return "Unable to execute " + name + ".  " + super.toString();
								}
							};
						}
					}
				};
			} else {
				return m.invoke(this, (Object[]) null);
			}
		} catch (Exception e) {
			throw new WrappedException(e) {
				@Override
				public String toString() {
					return "Unable to access " + name + ".  " + super.toString();
				}
			};
		}
	}

	public String getClassName() {
		return className;
	}

	public Object getDefaultValue(Class<?> typeHint) {
		// A JSUnitValue result is re-expressed in its unit's display unit. Any Scriptable result
		// is asked for its own default with the same hint, which repeats until a non-Scriptable
		// value comes back. Without a JSDefault method the result is null.
		Method m = defaultMethod.getK(getClass());
		if (m!=null) {
			try {
				Object v = m.invoke(this, (Object[])null);
                if (v instanceof JSUnitValue) {
                    UnitValue uv = ((JSUnitValue) v).getUnitValue();
                    IUnit displayUnit = uv.unit.getDisplayUnit();
                    v = new JSUnitValue(new UnitValue(uv.as(displayUnit), displayUnit));
                }
                return (v instanceof Scriptable) ? ((Scriptable)v).getDefaultValue(typeHint) : v;
			} catch (Exception e) {
				throw new RuntimeException("Failed to get default value from:" + getClass().getName(), e);
			}
        }
		return null;
    }

	public Object[] getIds() {
		// Lists only the getter/setter property names, not functions; the fault objects in
		// JSEngine override this.
		MapK<String, PropertyDescriptor> pds = propertyDescriptors.getK(getClass());
		return pds == null ? new String[0] : pds.keySet().toArray(new String[pds.size()]);
	}

	public Scriptable getParentScope() {
		return null;
	}

	public Scriptable getPrototype() {
		return null;
	}

	private Method getReadMethodForProperty(String name) {
		PropertyDescriptor propertyDescriptor = propertyDescriptors.getK(getClass()).getK(name);
		Method method = propertyDescriptor==null ? null : propertyDescriptor.getReadMethod();
		return method!=null && method.isAnnotationPresent(JSGetter.class)? method : null;
	}

	private Method getWriteMethodForProperty(String name) {
		PropertyDescriptor propertyDescriptor = propertyDescriptors.getK(getClass()).getK(name);
		Method method = propertyDescriptor==null ? null : propertyDescriptor.getWriteMethod();
		return method!=null && method.isAnnotationPresent(JSSetter.class)? method : null;
	}

	/**
	 * Presence means a non-null get. A getter that returns null therefore looks absent, and
	 * has(name) runs the getter, which for JSGlobal may wait for a value.
	 */
	public boolean has(final int index, Scriptable start) {
		return get(index, start) != null;
	}

	public boolean has(String name, Scriptable start) {
		return get(name, start) != null;
	}

	public boolean hasInstance(Scriptable instance) {
		try {
			// Compares the instance by identity with the current value of every cached property.
			for (PropertyDescriptor p : propertyDescriptors.getK(getClass()).values()) {
				if (p.getReadMethod().invoke(this)==instance) {
					return true;
				}
    }
			return false;
		} catch (Exception e) {
			throw new RuntimeException("Failed to hasInstance from:" + getClass().getName(), e);
		}
	}

	public void put(final int index, Scriptable start, Object value) {
		throw new RuntimeException("Read only object.");
	}

	public void put(final String name, Scriptable start, Object value) {
		try {
			// unwrap scriptable values down to their primitive default value
			while (value instanceof Scriptable)
				value = ((Scriptable) value).getDefaultValue(null);
			// A name without a JSSetter yields a null method here, and the resulting exception is
			// rethrown as a RuntimeException that names the property and the value.
			getWriteMethodForProperty(name).invoke(this, value);
		} catch (Exception e) {
			throw new RuntimeException("Failed to set " + name + " with value " + value, e);
		}
	}

	public void setParentScope(Scriptable parent) {
		throw new RuntimeException("Read only object.");
	}

	public void setPrototype(Scriptable prototype) {
		throw new RuntimeException("Read only object.");
	}
}
