/*
 * Exposes the pass global as a signal only while the check global satisfies isConditionMet.
 * getValue, getCachedValue and isReadError go through isPassing. The descriptive getters and the
 * read error message come straight from the pass global whether the condition holds or not.
 * Watching and listener registration are applied to both globals, so a change in the condition
 * reaches listeners as well as a change in the value. isCompareGlobalLoaded and isConditionMet are
 * protected, so subclasses can change the condition.
 */
package itec.v.elec.engine.nav.j1939;

import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.v.elec.engine.nav.SSignalImpl;

/**
 * Shows the value of the pass global only while a condition on a second global, the check global,
 * holds. Until the check global has a value, or while the condition is not met, the signal reports
 * a read error and no value. By default the condition is that the check global's value equals the
 * compare value.
 */
public class SyntheticConditionalSignal extends SSignalImpl {

	/**
	 * Protected, so subclasses can read the pass global directly.
	 */
	protected final SGlobal passGlobal;
	private final SGlobal checkGlobal;
	private final Object compareValue;

	public SyntheticConditionalSignal(final SGlobal passGlobal, final SGlobal checkGlobal, final Object compareValue) {
		super(AccessLevels.UNAVAILABLE, AccessLevels.UNAVAILABLE);
		this.passGlobal = passGlobal;
		this.checkGlobal = checkGlobal;
		this.compareValue = compareValue;
	}

	public SGlobal getPassGlobal() {
		return passGlobal;
	}

	public SGlobal getCheckGlobal() {
		return checkGlobal;
	}

	public Object getCompareValue() {
		return compareValue;
	}

	protected boolean isCompareGlobalLoaded() {
		// A null check global counts as not loaded, which keeps isConditionMet from being reached
		// with a null global through isPassing.
		return checkGlobal != null && checkGlobal.getValue() != null;
	}

	protected boolean isConditionMet() {
		final Object value = checkGlobal.getValue();
		// The null branch covers callers that skip isCompareGlobalLoaded. Otherwise the check is
		// equals against the compare value; example: values 1 and 1 match, while Integer 1 and
		// Long 1 do not.
		return value == null ? compareValue == null : value.equals(compareValue);
	}

	private boolean isPassing() {
		// The order matters: the null checks come first, so isConditionMet only runs on a loaded
		// check global.
		return passGlobal != null && isCompareGlobalLoaded() && isConditionMet();
	}

	@Override
	public Object getValue() {
		// While the condition fails, the value is null even if the pass global has one.
		return isPassing() ? passGlobal.getValue() : null;
	}

	@Override
	public Object getCachedValue() {
		return isPassing() ? passGlobal.getCachedValue() : null;
	}

	@Override
	public boolean isReadError() {
		// A read error is reported either when the condition fails or when the pass global itself
		// reports one.
		return !isPassing() || passGlobal.isReadError();
	}

	@Override
	public String getReadErrorMessage() {
		// The pass global's message is returned even when the error comes from the condition.
		return passGlobal == null ? null : passGlobal.getReadErrorMessage();
	}

	@Override
	public int getId() {
		return passGlobal == null ? 0 : passGlobal.getId();
	}

	@Override
	public String getName() {
		return passGlobal == null ? null : passGlobal.getName();
	}

	@Override
	public String getAbbreviation() {
		return passGlobal == null ? null : passGlobal.getAbbreviation();
	}

	@Override
	public String getDescription() {
		return passGlobal == null ? null : passGlobal.getDescription();
	}

	@Override
	public IValueInfo getValueInfo() {
		return passGlobal == null ? null : passGlobal.getValueInfo();
	}

	@Override
	public int getRefreshRate() {
		// A pass global that is not an SSignal gives a refresh rate of 0 and never times out.
		return passGlobal instanceof SSignal ? ((SSignal) passGlobal).getRefreshRate() : 0;
	}

	@Override
	public boolean isTimedout() {
		return passGlobal instanceof SSignal && ((SSignal) passGlobal).isTimedout();
	}

	/**
	 * Watching this signal watches both globals it reads.
	 */
	@Override
	public void setWatched(final Object watcher, final boolean watched) {
		// Registers on this signal first, then passes the same watcher to each global that is an
		// SSignal.
		super.setWatched(watcher, watched);
		for (final SGlobal g : new SGlobal[] { passGlobal, checkGlobal }) {
			if (g instanceof SSignal) {
				((SSignal) g).setWatched(watcher, watched);
			}
		}
	}

	/**
	 * Listeners hear about changes of either global.
	 */
	@Override
	public void addChangeListener(final IGlobal.Listener listener) {
		// The listener is registered on each non-null global, so a change in either one reaches
		// it.
		for (final SGlobal g : new SGlobal[] { passGlobal, checkGlobal }) {
			if (g != null) {
				g.addChangeListener(listener);
			}
		}
	}

	@Override
	public void removeChangeListener(final IGlobal.Listener listener) {
		for (final SGlobal g : new SGlobal[] { passGlobal, checkGlobal }) {
			if (g != null) {
				g.removeChangeListener(listener);
			}
		}
	}

	@Override
	public void addUpdateListener(final IGlobal.Listener listener) {
		for (final SGlobal g : new SGlobal[] { passGlobal, checkGlobal }) {
			if (g != null) {
				g.addUpdateListener(listener);
			}
		}
	}

	@Override
	public void removeUpdateListener(final IGlobal.Listener listener) {
		for (final SGlobal g : new SGlobal[] { passGlobal, checkGlobal }) {
			if (g != null) {
				g.removeUpdateListener(listener);
			}
		}
	}
}
