/*
 * Keeps one process-wide registry of consumers, held through weak references, and a list of
 * delegates that each run an action on one consumer type. The constructor registers itself through
 * setInstance, which throws on a second call, so only one manager can exist, and getInstance
 * returns null until then. Subclasses call delegate(cls) to run the delegate for cls on every live
 * consumer of that type, while registerAsConsumer runs every matching delegate on a newcomer at
 * once.
 */
package com.torriza.consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class ConsumerManager {

	/**
	 * Pairs a consumer type with the action to run on consumers of that type; getConsumerClass is
	 * the key the manager matches on.
	 */
	public static abstract class Delegate<T extends IConsumer> {

		private Class<T> cls;

		public Delegate(Class<T> c) {
			cls = c;
		}

		public abstract void delegate(T consumer);

		public final Class<T> getConsumerClass() {
			return cls;
		}
	}

	private static final Logger logger = Logger.getLogger(ConsumerManager.class);

	private static ConsumerManager instance;

	public static ConsumerManager getInstance() {
		return instance;
	}

	public static void setInstance(ConsumerManager cm) {
		if (instance != null) {
			throw new RuntimeException("ConsumerManager instance already set.");
		}
		instance = cm;
	}

	/**
	 * Weak references mean registering never keeps a consumer alive; cleared entries stay in the
	 * list until getSpecificConsumers prunes them.
	 */
	private Collection<WeakReference<? extends IConsumer>> consumers = Collections.synchronizedList(new ArrayList<>());

	private Collection<Delegate<? extends IConsumer>> delegates = new ArrayList<>();

	protected ConsumerManager() {
		setInstance(this);
	}

	/**
	 * Each call is timed: over 50 ms logs at debug, over 500 ms also at warn, so a 600 ms call
	 * logs both. An exception from one consumer is logged as fatal and the loop goes on to the
	 * next.
	 */
	protected final <T extends IConsumer> void delegate(Class<T> cls) {
		final Delegate<T> delegate = getDelegate(cls);
		for (WeakReference<T> consumerReference : getSpecificConsumers(cls)) {
			final T consumer = consumerReference.get();
			if (consumer != null) {
				try {
					long start = System.currentTimeMillis();
					delegate.delegate(consumer);
					long duration = System.currentTimeMillis() - start;
					if (duration > 50 && logger.isDebugEnabled()) {
						logger.debug("Slow consumer: " + duration + " > 50 ms: " + delegate + " : " + consumer);
					}
					if (duration > 500) {
						logger.warn("Slow consumer: " + duration + " > 500 ms: " + delegate + " : " + consumer);
					}
				} catch (Exception e) {
					logger.fatal(
							"Failed to delegate to " + consumer.getClass().getName() + " as " + cls.getName(), e);
				}
			}
		}
	}

	@SuppressWarnings("unchecked")
	private <T extends IConsumer> Delegate<T> getDelegate(Class<T> cls) {
		for (Delegate<?> d : delegates) {
			// Compares classes by identity, so a delegate registered for a supertype of cls is not
			// found here, unlike the assignability test in registerAsConsumer.
			if (d.getConsumerClass() == cls) {
				return (Delegate<T>) d;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	protected <T extends IConsumer> List<WeakReference<T>> getSpecificConsumers(Class<T> consumerType) {
		List<WeakReference<T>> specificConsumers = new ArrayList<WeakReference<T>>();
		// Iterates a copy so cleared references can be removed from the live list mid-loop without
		// a ConcurrentModificationException.
		List<WeakReference<? extends IConsumer>> consumersClone = new ArrayList<WeakReference<? extends IConsumer>>(consumers);
		for (WeakReference<? extends IConsumer> consumer : consumersClone) {
			IConsumer actualConsumer = consumer.get();
			if (actualConsumer != null && consumerType.isInstance(actualConsumer)) {
					specificConsumers.add((WeakReference<T>) consumer);
			} else if (consumer.get() == null) {
				consumers.remove(consumer);
			}
		}
		return specificConsumers;
	}

	/**
	 * Registering the same object twice stores two references, so later delegate calls reach it
	 * twice.
	 */
	public <T extends IConsumer> void registerAsConsumer(T consumer) {
		consumers.add(new WeakReference<T>(consumer));
		// notify any delegates of this specific new consumer
		@SuppressWarnings("unchecked")
		Delegate<T> d;
		for (Delegate<? extends IConsumer> del: delegates) {
			if (del.getConsumerClass().isAssignableFrom(consumer.getClass())) {
				d = (Delegate<T> ) del;
				d.delegate(consumer);
			}
		}
	}
	
	public void registerDelegate(Delegate<? extends IConsumer> d) {
		delegates.add(d);
	}

	public <T extends IConsumer> void unregisterAsConsumer(T consumer) {
		// A synchronized list still needs its own lock held by hand while iterating; this removes
		// every entry that refers to the same instance.
		synchronized (consumers) {
			Iterator<WeakReference<? extends IConsumer>> i = consumers.iterator();
			while (i.hasNext()) {
				final WeakReference<? extends IConsumer> current = i.next();
				if (current.get() == consumer) {
					i.remove();
				}
			}
		}
	}

}
