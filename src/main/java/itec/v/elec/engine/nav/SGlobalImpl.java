package itec.v.elec.engine.nav;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Base class for implementations of {@link SGlobal}.
 * <p>
 * Implementation Notes for <code>getGroup()</code>:
 * </p>
 * <ul>
 * <li><b>Returns:</b> <code>null</code></li>
 * </ul>
 */
public abstract class SGlobalImpl implements SGlobal, Cloneable, Comparable<SGlobal> {
	private static final Logger log = Logger.getLogger(SGlobalImpl.class);

	private static final Access.Family engineFamily = Access.Family.ENGINE;

	protected final AccessLevel readAccessLevel;
	protected final AccessLevel writeAccessLevel;

	private Object value;

	/**
	 * Listeners are held weakly, so one with no other strong reference can be collected and
	 * silently dropped. The synchronized sets allow registration from other threads.
	 */
	private final Set<WeakReference<IGlobal.Listener>> changeListeners =
			Collections.synchronizedSet(new HashSet<WeakReference<IGlobal.Listener>>());

	private final Set<WeakReference<IGlobal.Listener>> updateListeners =
			Collections.synchronizedSet(new HashSet<WeakReference<IGlobal.Listener>>());

	protected SGlobalImpl(final AccessLevel readAccessLevel, final AccessLevel writeAccessLevel) {
		this.readAccessLevel = readAccessLevel;
		this.writeAccessLevel = writeAccessLevel;
	}

	/*
	 * (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#hasReadAccess(com.torriza.vei.permission.Access)
	 */
	@Override
	public boolean hasReadAccess(final Access permission) {
		// A null permission or a null level never grants access.
		return (permission != null) && (readAccessLevel != null) &&
				permission.hasLevel(readAccessLevel.getLevel(), engineFamily);
	}

	/*
	 * (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#hasWriteAccess(com.torriza.vei.permission.Access)
	 */
	@Override
	public boolean hasWriteAccess(final Access permission) {
		return (permission != null) && (writeAccessLevel != null) &&
				permission.hasLevel(writeAccessLevel.getLevel(), engineFamily);
	}

	/**
	 * Sets the contained value of this global.  If the value is a string, it
	 * is checked for bad (0xFF) characters.
	 * 
	 * @param value
	 * @return <code>true</code> if a change has occurred; otherwise <code>false</code>
	 */
	public boolean setValue(final Object value) {
		boolean retval = false;
		// Only logged; the value is still stored as given.
		if ((value instanceof String) && ((String) value).matches(".*[\\xFF].*")) {
			log.warn(getName() + " has bad characters: ->" + value + "<-");
		}
		// Change listeners fire only on a real change, update listeners on every call, and change
		// listeners fire first.
		if (!equal(this.value, value)) {
			this.value = value;
			sendChangeNotify();
			retval = true;
		}
		sendUpdateNotify();
		return retval;
	}


	/**
	 * Checks for equality between two objects, which may be arbitrary types.
	 * Handles numbers and byte-arrays by comparing values.  Uses reference-class `equals(...)`,
	 * otherwise (<code>String</code>'s for example).
	 * 
	 * <p>
	 * Note: If one object is a Byte[] and the other is a byte[], the result will be <code>false</code>.
	 * If one is a String and the other is a Number, the result will be <code>false</code> even if the values are the same.
	 * 
	 * @param left
	 * @param right
	 * @return
	 */
	private static boolean equal(final Object left, final Object right) {
		if (left == null) {
			return (right == null);
		}
		// Numbers compare by longValue and doubleValue, so 3 and 3L are equal, but 2.0 and 2.9 are
		// not. A change within the fraction sends a change notification.
		if ((left instanceof Number) && (right instanceof Number)) {
			return (((Number) left).longValue() == ((Number) right).longValue()) &&
					(Double.compare(((Number) left).doubleValue(), ((Number) right).doubleValue()) == 0);
		}
		if ((left instanceof byte[]) && (right instanceof byte[])) {
			return Arrays.equals((byte[]) left, (byte[]) right);
		}
		return left.equals(right);
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#getValue()
	 */
	public Object getValue() {
		return getCachedValue();
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#getCachedValue()
	 */
	public Object getCachedValue() {
		return value;
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#addChangeListener(com.torriza.vei.vehicle.elec.IGlobal.Listener)
	 */
	@Override
	public void addChangeListener(final IGlobal.Listener listener) {
		changeListeners.add(new WeakReference<IGlobal.Listener>(listener));
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#removeChangeListener(com.torriza.vei.vehicle.elec.IGlobal.Listener)
	 */
	@Override
	public void removeChangeListener(final IGlobal.Listener listener) {
		removeListener(changeListeners, listener);
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#addUpdateListener(com.torriza.vei.vehicle.elec.IGlobal.Listener)
	 */
	@Override
	public void addUpdateListener(final IGlobal.Listener listener) {
		updateListeners.add(new WeakReference<IGlobal.Listener>(listener));
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#removeUpdateListener(com.torriza.vei.vehicle.elec.IGlobal.Listener)
	 */
	@Override
	public void removeUpdateListener(final IGlobal.Listener listener) {
		removeListener(updateListeners, listener);
	}

	private void removeListener(final Set<WeakReference<IGlobal.Listener>> listeners, final IGlobal.Listener listener) {
		for (final Iterator<WeakReference<IGlobal.Listener>> iterator = listeners.iterator(); iterator.hasNext();) {
			final WeakReference<IGlobal.Listener> weakRef = iterator.next();
			// Also prunes references whose listener has been collected.
			if ((weakRef.get() == listener) || (weakRef.get() == null)) {
				iterator.remove();
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#clearListeners()
	 */
	@Override
	public void clearListeners() {
		updateListeners.clear();
		changeListeners.clear();
	}

	private void sendNotify(final Set<WeakReference<IGlobal.Listener>> sourceListeners) {
		// Iterates a copy so listeners can add or remove during update, and the synchronized set
		// is not held while calling out.
		final List<WeakReference<IGlobal.Listener>> listeners = new ArrayList<WeakReference<IGlobal.Listener>>(sourceListeners);
		for (final WeakReference<IGlobal.Listener> listenerRef : listeners) {
			final IGlobal.Listener listener = listenerRef.get();
			if (listener != null) {
				listener.update(this);
			} else {
				// Cleared references are removed from the live set.
				sourceListeners.remove(listenerRef);
			}
		}
	}

	protected final void sendChangeNotify() {
		sendNotify(changeListeners);
	}

	protected final void sendUpdateNotify() {
		sendNotify(updateListeners);
	}

	/**
	 * Shallow copy: access levels and both listener sets are shared with the original. Only the
	 * value is cleared.
	 */
	public SGlobalImpl clone() {
		SGlobalImpl copy;
		try {
			copy = (SGlobalImpl) super.clone();
		} catch (final CloneNotSupportedException e) {
			throw new Error("Clone failure.", e);
		}
		copy.value = null;
		return copy;
	}

	public String toString() {
		return getName() + " (" + getId() + ")";
	}

	public boolean equals(final Object o) {
		// Equal when ids match and non-null names match ignoring case; two null names also count
		// as equal. hashCode uses only the id, consistent with this.
		if ((o != null) && (o instanceof SGlobalImpl) && (((SGlobal) o).getId() == getId())) {
			if (getName() == null || ((SGlobal) o).getName() == null) {
				return getName() == null;
			}
			return getName().equalsIgnoreCase(((SGlobal) o).getName());
		}
		return false;
	}

	public int hashCode() {
		return getId();
	}

	/*
	 * (non-Javadoc)
	 * @see com.torriza.vei.vehicle.elec.SGlobal#getGroup()
	 */
	@Override
	public String getGroup() {
		return null;
	}


	/**
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(final SGlobal o) {

		return this.getId() - o.getId();
	}

	/**
	 * Get the display unit if any associated with this SGLobal.
	 * @return
	 */
	public String getDisplayUnit() {
		// Returns an empty string, not null, when there is no value info or display unit.
		String displayUnit = "";
		if ((this.getValueInfo() != null) && (this.getValueInfo().getDisplayUnit() != null)) {
			displayUnit = this.getValueInfo().getDisplayUnit().format();
		}
		return displayUnit;
	}


	/**
	 * Changed only through setReadError; nothing here clears it after a later successful read.
	 */
	private boolean readError = false;
	private String readErrorMessage;

	@Override
	public boolean isReadError() {
		return readError;
	}

	@Override
	public String getReadErrorMessage() {
		return readErrorMessage;
	}

	public void setReadError(final boolean readError) {
		this.readError = readError;
	}

	public void setReadErrorMessage(final String readErrorMessage) {
		this.readErrorMessage = readErrorMessage;
	}

}
