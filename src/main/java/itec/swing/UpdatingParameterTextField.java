package itec.swing;

import com.torriza.serviceframework.AccessConsumer;
import com.torriza.vei.permission.Access;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SParameter;

import itec.blue.BlueConsumerManager;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/** Updating text field.<br>
 * A {@link JTextField} subclass that updates itself from a parameter
 * on the DelayedPool.
 */
public class UpdatingParameterTextField extends JTextField implements AccessConsumer {
	/** Global displayed here. */
	private SParameter parameter;
	/** Access channel. */
	private Access access;
	/**
	 * Construct an instance
	 * @param parameter to display
	 */
	public UpdatingParameterTextField(SParameter parameter) {
		this.setParameter(parameter);
		scheduleUpdate(0);
		BlueConsumerManager.registerBlueConsumer(this);
	}

	/**
	 * Get SGlobal displayed in components.
	 * @return global
	 */
	public SGlobal getGlobal() {
		return parameter;
	}
	/**
	 * Schedule an update immediately.
	 */
	public void forceUpdate() {
		scheduleUpdate(0);
	}

	/** Get the parameter value as text.
	 * @return text descriptor for UI
	 */
	public String getString() {
		// Returns "" when there is no parameter, when the value is null or when reading fails. A
		// null value also retries after 100 ms, so polling continues until a value appears.
		String result = "";
		try {
			if (parameter != null) {
				Object v = parameter.getValue();
				if (v == null) {
					// Try again later
					this.scheduleUpdate(100);
				} else {
					result = v.toString();
				}
			}
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return result;
	}
	/** Do this on the DelayedPool and surrender control for awhile.
	 * See swing doc on threads.
	 * @param delay in msec
	 */
	private void scheduleUpdate(long delay) {
		DelayedPool.getInstance().execute(new Runnable() {
			/** Generate text on the delayed pool thread,
			 * then update the component on the event dispatch thread.
			 * @see java.lang.Runnable#run()
			 */
			public void run() {
				// The value is read on the pool thread. The text is only changed on the event
				// dispatch thread, and only when it differs from the current text.
				final String s = getString();
				if (s != null && !s.equals(getText())) {
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							// The field always ends up editable here, whatever its state before.
							setEditable(false);
							setText(s);
							setEditable(true);
						}
					});
				}
			}
		}, delay);
	}

	/**
	 * Set the SGlobal to display and reschedule updates
	 * against the new global.
	 * @param global to set
	 */
	public void setParameter(SParameter global) {
		// The same reference does not reschedule. A null parameter schedules nothing, and the last
		// text stays shown.
		if (parameter == global) return;
		parameter = global;
		if (global != null) scheduleUpdate(0);
	}


	/**
	 * @see com.torriza.serviceframework.AccessConsumer#setAccess(com.torriza.vei.permission.Access)
	 */
	public void setAccess(Access permissions) {
		if (access != permissions) {
			access = permissions;
			// Any change of access makes the field editable; the permissions themselves are not
			// inspected.
			setEditable(true);
		}
	}

	/**
	 * This class never sets this flag itself; only setDirty changes it.
	 */
	boolean dirty = false;
	/**
	 * Test the dirty state.
	 * @return the dirty state
	 */
	public boolean isDirty() {
		return dirty;
	}
	/**
	 * Clear, or force a dirty state.
	 * @param dirty to set
	 */
	public void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
}
