/*
 * Wraps objects in handlers chosen by the object's class. register maps a class to a Factory,
 * refusing a class already registered. enhanced walks from the runtime class up through its
 * superclasses to the first registered factory, creates a handler with it, and sets the object as
 * the handler's delegate.
 */
package itec.util;

public class Delegators<BASE,INTERFACE extends Delegators.Delegator<BASE>> {
	public static abstract class DelegatorImpl<BASE> implements Delegator<BASE> {
		private BASE base;

		public DelegatorImpl() {
		}

		public BASE getDelegate() {
			return base;
		}

		public void setDelegate(BASE base) {
			this.base = base;
		}
	}
	public static interface Delegator<BASE> {
		public BASE getDelegate();
		public void setDelegate(BASE delegate);

	}
	private MapK<Class<?>, Factory<? extends Delegator<? extends BASE>>> map = new HashMapK<Class<?>,Factory<? extends Delegator<? extends BASE>>>();
	
	public Delegators() {
	}

	@SuppressWarnings("unchecked")
	public <B extends BASE> INTERFACE enhanced(B o) {
		if (o==null) return null;
		Class<?> baseClass = o.getClass();
		Factory<? extends Delegator<? extends BASE>> factory;
		// Empty loop body: each pass looks up the current class and then moves to its superclass,
		// stopping at the first factory found or after Object.
		for (factory=null;factory==null&&baseClass!=null; factory=map.getK(baseClass),baseClass = baseClass.getSuperclass());
		if (factory == null) {
			throw new Error("Unexpected class enhancement on:" + o.getClass().getName());
		}
		try {
			INTERFACE handler = (INTERFACE) factory.newObject();
			handler.setDelegate(o);
			return handler;
		} catch (Exception e) {
			throw new Error("Failed to allocate",e);
		}
	}
	
	public <T extends BASE> void register(Class<T> clazz,Factory<? extends Delegator<T>> factory) {
		if (map.containsKeyK(clazz)) {
			throw new IllegalArgumentException(clazz.getName()+" already exists in enhanced classes.");
		}
		map.put(clazz, factory);
	}
}
