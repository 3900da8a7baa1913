package itec.util.incident;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Keeps victims registered per bullet class and fires bullets at them.
 */
public class Gun {

	/**
	 * Carries a bullet to the event dispatch thread. The references are cleared after dispatch so
	 * the queued event no longer holds them.
	 */
	private static class BulletEvent extends AWTEvent implements ActiveEvent {

		Bullet current;

		Object victim;

		BulletEvent(Object owner, Bullet current, Object victim) {
			super(owner, 1000876);
			this.current = current;
			this.victim = victim;
		}

		public void dispatch() {
			current.fire(victim);
			current = null;
			victim = null;
		}
	}

	/**
	 * Holds the victim strongly for as long as it is registered.
	 */
	private class VictimImpl extends Victim {

		Object victim;

		VictimImpl(Object victim) {
			this.victim = victim;
			init();
		}

		Object get() {
			return victim;
		}
	}

	/**
	 * eventReceiver is computed once by init, so subclasses must set their reference before
	 * calling init.
	 */
	private abstract class Victim {

		boolean eventReceiver;

		abstract Object get();

		final void init() {
			Object o = get();
			eventReceiver = o instanceof EventReceiver;
		}

		/**
		 * @param current
		 * @return true if the victim is null
		 */
		final boolean fire(Bullet current) {
			Object victim = get();
			// A null here means a weak referent was collected. The caller then frees the slot.
			if (victim == null) {
				return true;
			} else {
				// EventReceiver victims called off the dispatch thread get the bullet queued. All
				// others are fired at once on the caller's thread.
				if (eventReceiver && !EventQueue.isDispatchThread()) {
					getEventQueue().postEvent(new BulletEvent(this, current, victim));
				} else {
					current.fire(victim);
				}
				return false;
			}
		}
	}

	/**
	 * Does not keep the victim alive.
	 */
	private class WeakVictim extends Victim {

		WeakReference reference;

		WeakVictim(WeakReference reference) {
			this.reference = reference;
			init();
		}

		Object get() {
			return reference.get();
		}
	}

	final static Log logger = LogFactory.getLog(Gun.class);

	/**
	 * Each bullet class maps to an array whose null slots are free for reuse.
	 */
	private Map<Class, Victim[]> victims = Collections.synchronizedMap(new HashMap());

	private static EventQueue defaultQueue;

	public static EventQueue getDefaultEventQueue() {
		if (defaultQueue == null) {
			defaultQueue = Toolkit.getDefaultToolkit().getSystemEventQueue();
		}
		return defaultQueue;
	}

	public static void setDefaultEventQueue(EventQueue queue) {
		Gun.defaultQueue = queue;
	}
	private EventQueue queue;
	/**
	 * Set when a victim is added and recomputed only in removeVictim.
	 */
	protected boolean hasVictims;

	public void setEventQueue(EventQueue queue) {
		this.queue = queue;
	}

	public EventQueue getEventQueue() {
		return queue == null ? getDefaultEventQueue() : queue;
	}

	/**
	 * Move the victims of this gun into the replacement gun
	 */
	public Gun replacingWith(Gun replacement) {
		// Entries the replacement already has for the same bullet classes are overwritten.
		replacement.victims.putAll(victims);
		victims.clear();
		return replacement;
	}

	public Gun() {
	}

	public boolean removeVictim(Object victim) {
		return removeVictim(victim, Bullet.class);
	}

	/**
	 * Whether the object is registered as a victim of Bullet.class
	 *
	 * @param victim
	 */
	public boolean isVictim(Object victim) {
		return isVictim(victim, Bullet.class);
	}

	/**
	 * Whether the object is registered as a victim of the given bullet class
	 *
	 * @param v
	 * @param bulletClass
	 */
	public boolean isVictim(Object v, Class bulletClass) {
		Victim[] victimList = victims.get(bulletClass);

		if (victimList != null) {
			int l = victimList.length;
			Victim victim = getVictim(v);
			for (int i = 0; i < l; i++) {
				if (equals(victimList[i], victim)) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean hasVictims() {
		return hasVictims;
	}

	/**
	 * Counts occupied slots, including weak victims whose referent is already gone.
	 */
	public int getVictimCount() {
		Iterator i = victims.values().iterator();
		Victim[] victimList;
		int sum = 0;
		while (i.hasNext()) {
			victimList = (Victim[]) i.next();
			if (victimList != null) {
				int l = victimList.length;
				for (int j = 0; j < l; j++) {
					if (victimList[j] != null) {
						sum++;
					}
				}
			}
		}
		return sum;
	}

	/**
	 * Release the event victim from the list of Victims.
	 *
	 * @param v
	 * @param bulletClass
	 */
	public boolean removeVictim(Object v, Class bulletClass) {
		Victim[] victimList = victims.get(bulletClass);
		boolean removed = false;

		if (victimList != null) {
			Victim victim = getVictim(v);
			int l = victimList.length;
			for (int i = 0; i < l; i++) {
				if (equals(victimList[i], victim)) {
					// The slot is freed, but the array is not shrunk.
					victimList[i] = null;
					removed = true;
					break;
				}
			}
		}

		hasVictims = getVictimCount() > 0;
		return removed;
	}

	/**
	 * Alias for addVictim(Object, Bullet.class);
	 */
	public void addVictim(Object victim) {
		addVictim(victim, Bullet.class);
	}

	/**
	 * Register a victim to receive a Bullet.
	 *
	 * @param victimObject
	 * @param bulletClass
	 *            must be a Bullet.class or a subclass
	 */
	public void addVictim(Object victimObject, Class bulletClass) {
		// bulletClass must be Bullet or a subclass of it.
		if (!Bullet.class.isAssignableFrom(bulletClass)) {
			throw new IllegalArgumentException("Invalid class " + bulletClass.getName() + " passed to addVictim");
		}

		hasVictims = true;

		Victim[] victimList = victims.get(bulletClass);
		Victim victim = getVictim(victimObject);
		Victim v;

		if (victimList == null) {
			victims.put(bulletClass, new Victim[] {
				victim
			});
		} else {
			int nulli, i, l;
			nulli = -1;

			//Reuse the first free slot, unless the victim is already registered
			l = victimList.length;
			// Registering the same object again for the same class does nothing.
			for (i = 0; i < l; i++) {
				if ((v = victimList[i]) == null) {
					if (nulli == -1) {
						nulli = i;
					}
				} else {
					if (equals(v, victim)) {
						return;
					}
				}
			}

			// A full array doubles in size. For example, 4 slots become 8, with the new victim at
			// index 4.
			if (nulli == -1) {
				Victim[] newVictimList = new Victim[l + l];
				System.arraycopy(victimList, 0, newVictimList, 0, l);
				newVictimList[l] = victim;
				victims.put(bulletClass, newVictimList);
			} else {
				victimList[nulli] = victim;
			}
		}
	}

	/**
	 * A WeakReference is used as given, a WeakListener is wrapped weakly, and anything else is
	 * held strongly.
	 */
	private Victim getVictim(Object o) {
		if (o instanceof WeakReference) {
			return new WeakVictim((WeakReference) o);
		} else {
			if (o instanceof WeakListener) {
				return new WeakVictim(new WeakReference(o));
			} else {
				return new VictimImpl(o);
			}
		}
	}

	/**
	 * Compares the underlying objects by identity. Collected or null victims never match.
	 */
	private static final boolean equals(Victim victimA, Victim victimB) {
		Object a = (victimA == null) ? null : victimA.get();
		Object b = (victimB == null) ? null : victimB.get();
		return a != null && b != null && a == b;
	}

	public void fire(Bullet bullet) {
		fire(bullet, null);
	}

	public void fire(Bullet bullet, Object shooter) {
		Class oc = Object.class;
		Class bulletClass = bullet.getClass();
		// Walks from the bullet's class up to, but not including, Object. Victims registered for a
		// superclass, such as Bullet, also receive bullets of its subclasses.
		do {
			//Iterate through the Victims Map to find the victims
			//registered for this bullet's class and from its
			//superclasses.
			Victim[] victimList = victims.get(bulletClass);
			if (victimList != null) {
				int l = victimList.length;
				Victim v;
				for (int i = 0; i < l; i++) {
					//Do not fire into the shooter
					if ((v = victimList[i]) != null && (shooter == null || v.get() != shooter)) {
						// A failing victim is logged and does not stop delivery to the others.
						try {
							if (v.fire(bullet)) {
								victimList[i] = null;
							}
						} catch (Throwable t) {
							logger.warn(t.getMessage(), t);
						}
					}
				}
			}
			bulletClass = bulletClass.getSuperclass();
		} while (bulletClass != oc);
	}

	public List getVictims(Class bulletClass) {
		Class oc = Object.class;
		List list = new ArrayList();
		do {
			//Iterate through the Victims Map to find the victims
			//registered for this bullet's class and from its
			//superclasses.
			Victim[] victimList = victims.get(bulletClass);
			if (victimList != null) {
				int l = victimList.length;
				Victim v;
				Object o;

				for (int i = 0; i < l; i++) {
					// Returns the underlying objects and skips collected ones. An object
					// registered under several classes in the chain appears once per class.
					if ((v = victimList[i]) != null && (o = v.get()) != null) {
						list.add(o);
					}
				}
			}
			bulletClass = bulletClass.getSuperclass();
		} while (bulletClass != oc);
		return list;
	}
}
