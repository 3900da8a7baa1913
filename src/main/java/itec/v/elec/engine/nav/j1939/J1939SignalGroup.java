/*
 * Holds per-PGN state shared by the group's signals and J1939SendSignalRequest: the set of
 * signals, the refresh rate, the last update time and a pending-read flag. requestTo sets the flag
 * under a lock and hands the group to the engine. The send request later adjusts the rate, stamps
 * the update time and clears the flag.
 */
package itec.v.elec.engine.nav.j1939;

import itec.v.elec.SignalPgn;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class J1939SignalGroup {

    private final SignalPgn signalPgn;
    private int refreshRate;
	/**
	 * Filled by J1939Signal constructors; getGlobals returns this live set.
	 */
	private final Set<J1939Signal> globals = new HashSet<>();
    private long lastUpdateTime;

    public J1939SignalGroup(SignalPgn signalPgn) {
        this.signalPgn = signalPgn;
        // Floors the starting rate at 200: a retransmission rate of 100 gives 200, and 1000 stays
        // 1000.
        this.refreshRate = Math.max(200, signalPgn.getRetransmissionRate());
    }

    public SignalPgn getSignalPgn() {
        return signalPgn;
    }

	public Collection<J1939Signal> getGlobals() {
		return globals;
	}

    public int getId() {
        return getSignalPgn().getId();
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public boolean isOnRequest() {
        return getSignalPgn().isOnRequest();
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public boolean needsRefreshRateUpdate() {
        long now = System.currentTimeMillis();
        // A negative rate means never due. Example: last update at 1000 with rate 200 is due once
        // now passes 1200.
        return getRefreshRate() < 0 ? false : now > getLastUpdateTime() + getRefreshRate();
    }

    private Object lock = new Object();
    private boolean pendingRead = false;

    public boolean isPendingRead() {
        return pendingRead;
    }

    public void setPendingRead(boolean pendingRead) {
        this.pendingRead = pendingRead;
    }

    /**
     * Requests this J1939SignalGroup's signals if not already pending a read.
     * Synchronized on the lock Object.
     *
     * @param engine the engine to read from
     */
    public void requestTo(J1939Engine engine, int sourceAddress) {
        synchronized (lock) {
            // The check and set share the lock, so concurrent callers queue at most one request. A
            // null engine leaves the flag unset.
            if (engine != null && !isPendingRead()) {
                setPendingRead(true);
                engine.requestSignal(this, sourceAddress);
            }
        }
    }
}
