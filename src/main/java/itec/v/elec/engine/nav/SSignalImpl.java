package itec.v.elec.engine.nav;

import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SSignal;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Base class for engine signals: the value, listeners and access levels of {@link SGlobalImpl}, plus
 * the source address and the set of watchers that a live signal needs.
 */
public abstract class SSignalImpl extends SGlobalImpl implements SSignal {

	private int sourceAddress;

	private final Set<Object> watchers = Collections.synchronizedSet(new HashSet<Object>());

	protected SSignalImpl(final AccessLevel readAccessLevel, final AccessLevel writeAccessLevel) {
		super(readAccessLevel, writeAccessLevel);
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
