/*
 * Builds java.lang.reflect proxies that present the union of several objects' interfaces. Each
 * call is forwarded to the first object whose class has a public method with the same name and
 * parameter types. All create overloads end in the private create, which picks a class loader (the
 * one given, or one found by findClassLoader) and installs a handler over the captured array. The
 * array's order is therefore fixed for the proxy's lifetime, and earlier objects win over later
 * ones for methods they share.
 */
package com.torriza.vei.util;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Serves to quickly implement functionality of a class through delegation.
 * 
 */
public class Delegate {
	/**
	 * Picks the first object's loader that resolves every object's class name to that same Class.
	 * Classes from the bootstrap loader report null and are skipped. Example: with one object from
	 * an application loader and one from a child loader, the application loader cannot find the
	 * child's class, so the child's loader is taken if it also sees the other class.
	 */
	private static ClassLoader findClassLoader(Object... implementations) {
		outer: for (Object impl1 : implementations) {
			// find a ClassLoader that can see all provided implementations
			ClassLoader classLoader = impl1.getClass().getClassLoader();
			if (classLoader != null) {
				for (Object impl2 : implementations) {
					try {
						if (impl2.getClass() != classLoader.loadClass(impl2.getClass().getName())) {
							continue outer; // not viewable
						}
					} catch (ClassNotFoundException e) {
						continue outer; // not viewable
					}
				}
				return classLoader; // viewable
			}
		}
		return Delegate.class.getClassLoader(); // fallback
	}

	/**
	 * Creates a proxy object intended to delegate method implementation to the provided object.
	 * 
	 * @param implementations
	 * 		List of objects to delegate to.
	 * @return
	 * 		Dynamic proxy to facilitate delegation.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T create(Object... implementations) {
		// The cast makes the call resolve to the ClassLoader overload.
		return (T) create((ClassLoader) null, implementations);
	}

	/**
	 * Creates a proxy object intended to delegate method implementation to the provided object.
	 * 
	 * @param classloader
	 * 		ClassLoader to use for loading the new created class.  If null, will attempt to determine a 
	 * 		somewhat valid class loader based on the implementations array.
	 * @param implementations
	 * 		List of objects to delegate to.
	 * @return
	 * 		Dynamic proxy to facilitate delegation.
	 */
	public static <T> T create(ClassLoader classloader, Object... implementations) {
		Set<Class<?>> implementedInterfaces = new HashSet<Class<?>>();
		for (Object impl : implementations) {
			implementedInterfaces.addAll(Arrays.asList(impl.getClass().getInterfaces()));
		}
		// The first object's class only fills the type parameter and is not added to the proxy's
		// interfaces. An empty array fails here with an index error.
		return (T) create(classloader, implementations[0].getClass(), implementedInterfaces, implementations);
	}

	/**
	 * Creates a proxy object intended to delegate method implementation to the provided object.
	 * 
	 * @param asInterface
	 * 		Type to be returned from this method.  Auto casting will be done for the caller.
	 * @param implementations
	 * 		List of objects to delegate to.
	 * @return
	 * 		Dynamic proxy to facilitate delegation.
	 */
    public static <T> T create(Class<T> asInterface, Object... implementations) {
    	return create((ClassLoader) null, asInterface, implementations);
    }
    
	/**
	 * Creates a proxy object intended to delegate method implementation to the provided object.
	 * 
	 * @param classloader
	 * 		ClassLoader to use for loading the new created class.  If null, will attempt to determine a 
	 * 		somewhat valid class loader based on the implementations array.
	 * @param asInterface
	 * 		Type to be returned from this method.  Auto casting will be done for the caller.
	 * @param implementations
	 * 		List of objects to delegate to.
	 * @return
	 * 		Dynamic proxy to facilitate delegation.
	 */
    public static <T> T create(ClassLoader classloader, Class<T> asInterface, Object... implementations) {
		Set<Class<?>> implementedInterfaces = new HashSet<Class<?>>();
		for (Object impl : implementations) {
			implementedInterfaces.addAll(Arrays.asList(impl.getClass().getInterfaces()));
		}
		// Adding asInterface makes the proxy implement it even when no object does. Calls to
		// methods that no object provides then end in the NoSuchMethodException below, which the
		// proxy wraps in UndeclaredThrowableException unless the method declares it.
		implementedInterfaces.add(asInterface);
		return create(classloader, asInterface, implementedInterfaces, implementations);
    }
    
    @SuppressWarnings("unchecked")
	private static <T> T create(ClassLoader classloader, Class<T> asInterface, Collection<Class<?>> implementedInterfaces, final Object... implementations) {
		if (classloader == null) {
			classloader = findClassLoader(implementations);
		}
		return (T) Proxy.newProxyInstance(classloader, 
				implementedInterfaces.toArray(new Class<?>[0]), new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
				// hashCode, equals and toString also arrive here and are answered by the first
				// object, because every class has them.
				for (Object impl : implementations) {
					try {
						// getMethod finds only public methods, inherited ones included, and
						// matches exact parameter types. The return type is not compared.
						Method m = impl.getClass().getMethod(
								method.getName(), 
								method.getParameterTypes()
								);
						m.setAccessible(true);
						return m.invoke(impl, args);
					} catch (NoSuchMethodException e) {
						// try the next implementation
					} catch (InvocationTargetException e) {
						// Unwrapping throws the target's own exception, so callers see it exactly
						// as if they had called the object directly.
						throw e.getCause();
					}
				}
				throw new NoSuchMethodException(method.toString());
			}
		}
		);
    }
}
