/*
 * Groups the signals decoded from one PID and throttles on-demand requests for it, using the PID's
 * rate and the time of the last request.
 */
package itec.v.elec.engine.nav.j1708;

import itec.v.elec.Pid;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class J1708SignalGroup {
    public J1708SignalGroup(Pid pid) {
        this.pid = pid;
    }

    public int getRefreshRate() {
        return getPid().getRate();
    }

    public boolean isOnRequest() {
        return getPid().isOnRequest();
    }

    public Collection<J1708Signal> getGlobals() {
        return globals;
    }

    public int getId() {
        return getPid().getId();
    }

    public String getName() {
        return getPid().getLabel();
    }

    public Pid getPid() {
        return pid;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void requestTo(J1708Engine engine) {
        long now = System.currentTimeMillis();
        // lastUpdateTime starts at 0, so the first call always sends. Later calls send only after
        // the rate in milliseconds has passed, and a null engine leaves the time unchanged.
        if ((now - getLastUpdateTime()) >= getRefreshRate() && engine != null) {
            setLastUpdateTime(now);
            engine.requestPid(getId());
        }
    }

    private final Pid pid;
    private final Set<J1708Signal> globals = new HashSet<J1708Signal>();
    private long lastUpdateTime;
}
