/*
 * Extends the shared value handling of globals with what signals need. Every value passed to
 * setValue is first added to the statistics. Subclasses set a source address, and a set of
 * watchers marks the signal as watched while it is not empty. The sub id is always 0 here, and
 * rendering with special rules gives null unless a subclass overrides it.
 */
package itec.v.elec.engine.nav;

import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.elec.IGlobal;

import itec.v.elec.engine.StatisticalSignal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class for engine signals: the value, listeners and access levels of {@link SGlobalImpl}, plus
 * the source address and the set of watchers that a live signal needs, and the statistics of the
 * values it is given.
 */
public abstract class SSignalImpl extends SGlobalImpl implements StatisticalSignal {

	private int sourceAddress;

	private final Set<Object> watchers = Collections.synchronizedSet(new HashSet<Object>());

	private final Statistics statistics = new Statistics();

	protected SSignalImpl(final AccessLevel readAccessLevel, final AccessLevel writeAccessLevel) {
		super(readAccessLevel, writeAccessLevel);
	}

	/**
	 * Counts the value in the statistics before the listeners hear of it.
	 */
	@Override
	public boolean setValue(final Object value) {
		// The value is counted whatever super.setValue returns; record skips values that are not
		// numbers.
		statistics.record(value);
		return super.setValue(value);
	}

	@Override
	public Statistics getStatistics() {
		return statistics;
	}

	@Override
	public int getSourceAddress() {
		return sourceAddress;
	}

	public void setSourceAddress(final int sourceAddress) {
		this.sourceAddress = sourceAddress;
	}

	@Override
	public int getSubId() {
		return 0;
	}

	/**
	 * Watched while at least one watcher is registered; registering the same watcher twice counts
	 * once.
	 */
	@Override
	public void setWatched(final Object watcher, final boolean watched) {
		if (watched) {
			watchers.add(watcher);
		} else {
			watchers.remove(watcher);
		}
	}

	@Override
	public boolean isWatched() {
		return !watchers.isEmpty();
	}

	/**
	 * No special rules by default: null means the value is rendered the usual way. Subclasses
	 * that implement {@link itec.v.elec.RenderWithSpecialRules} override this.
	 */
	public String renderWithSpecialRules(final IGlobal global, final Object rawValue, final boolean includeUnits) {
		return null;
	}
}
