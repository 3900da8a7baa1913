/*
 * Represents one SPN carried in a PGN group and decodes its value from matching packets. Each
 * instance adds itself to its group's signal set when constructed. For on-request groups, reading
 * the value or being watched triggers requests through the group and the engine. Equality, hashing
 * and ordering add the SPN sub-id to the superclass rules.
 */
package itec.v.elec.engine.nav.j1939;

import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.util.adapter.Packet;
import itec.v.ValueInfo;
import itec.v.elec.SignalPoint;
import itec.v.elec.SignalSpn;
import itec.v.elec.engine.nav.SSignalImpl;

import org.apache.log4j.Logger;

public class J1939Signal extends SSignalImpl {

    private static final Logger logger = Logger.getLogger(J1939Signal.class);
    private final SignalPoint signalPoint;
    private final J1939SignalGroup group;
    private transient String cachedDescription;
    private final J1939Engine engine;

    public J1939Signal(J1939SignalGroup group, SignalPoint signalPoint, J1939Engine engine) {
        // Read access comes from the signal point; write access is always UNAVAILABLE.
        super(signalPoint.getReadAccessLevel(), AccessLevels.UNAVAILABLE); // TODO: Handle write/changeable
        this.signalPoint = signalPoint;
        this.group = group;
        // Must follow the signalPoint assignment, because HashSet.add calls hashCode, which reads
        // the SPN through signalPoint.
        group.getGlobals().add(this);
        this.engine = engine;
        // getSourceAddress is overridden below to return the signal point's matching address, so
        // it does not return the value stored here.
        setSourceAddress(engine.getAddress());
    }

    @Override
    public int getSourceAddress() {
        return signalPoint.getMatchingSourceAddress();
    }

    public J1939SignalGroup getPgn() {
        return group;
    }

    @Override
    public int getId() {
        return getSpn().getId();
    }

    @Override
    public String getName() {
        return getSpn().getName().trim();
    }

    @Override
    public String getDescription() {
        // Built once on first use; being transient, it is rebuilt after deserialization. Example
        // shape: "desc(PGN: 65262, SPN: 110)".
        if (cachedDescription == null) {
            cachedDescription = getSpn().getDescription() + "(PGN: " + getPgn().getId() + ", SPN: " + getSpn().getId() + ")";
        }
        return cachedDescription;
    }

    public void update(Packet message) {
        // Null packets, packets for other PGNs and packets from other source addresses are ignored
        // without error.
        if (message != null && getPgn().getId() == message.getId() && getSourceAddress() == message.getSourceAddress()) {
            try {
                setValue(getSpn().getValueInfo().unmarshalRaw(message.getData(), getSignalPoint().getBitOffset()));
            } catch (MarshalException e) {
                // A decode failure flags a read error and leaves the old value in place; any other
                // Throwable is only logged.
                setReadError(true);
                logger.warn("MarshalException, Failed to update " + getId() + " " + getName());
            } catch (Throwable t) {
                logger.warn("Failed to update " + getName(), t);
                //TODO figure out how to guarantee that a failed update doesn't affect other signal updates
            }
        }
    }

    public SignalPoint getSignalPoint() {
        return signalPoint;
    }

    public SignalSpn getSpn() {
        return signalPoint.getSignal();
    }

    @Override
    public Object getValue() {
        // Every read of an on-request signal calls requestTo; the group's pending flag keeps
        // overlapping reads from queueing duplicates.
        if (isOnRequest()) {
            requestValue();
        }
        return super.getValue();
    }

    public void requestValue() {
        getPgn().requestTo(getEngine(), getSourceAddress());
    }

    public J1939Engine getEngine() {
        return engine;
    }

    @Override
    public String getGroup() {
        return String.valueOf(getPgn().getId());
    }

    @Override
    public void setWatched(Object watcher, boolean watched) {
        super.setWatched(watcher, watched);
        // Only on-request signals with an engine are added to or removed from the engine's watch
        // list.
        if (isOnRequest() && getEngine() != null) {
            if (watched) {
                getEngine().addWatchedOnRequestSSignal(this);
            } else {
                getEngine().removeWatchedOnRequestSSignal(this);
            }
        }
    }

    @Override
    public int getRefreshRate() {
        return getPgn().getRefreshRate();
    }

    @Override
    public String getAbbreviation() {
        return getSpn().getAbbreviation();
    }

    @Override
    public ValueInfo getValueInfo() {
        return getSpn().getValueInfo();
    }

    private boolean isOnRequest() {
        return getPgn().isOnRequest();
    }

    @Override
    public boolean isTimedout() {
        // Example: with a 200 ms rate, the signal times out after 1000 ms without a group update.
        // Growth of the rate in J1939SendSignalRequest widens this window, and on-request groups
        // never time out.
        return System.currentTimeMillis() - getPgn().getLastUpdateTime() > getPgn().getRefreshRate() * 5 && !getPgn().isOnRequest();
    }

    @Override
    @Deprecated
    public int getSubId() {
        return getSpn().getSubId();
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o) && o instanceof J1939Signal && ((J1939Signal) o).getSubId() == getSubId();
    }

    @Override
    public int hashCode() {
        // Example: id 110 and subId 2 give 28160 | 2 = 28162; a subId above 255 shares bits with
        // the id.
        return (getId() << 8) | getSubId();
    }

    @Override
    public int compareTo(SGlobal o) {
        int superCompare = super.compareTo(o);
        // Ties in the superclass order are broken by sub-id difference.
        if (o instanceof J1939Signal && superCompare == 0)
            return getSubId() - ((J1939Signal) o).getSubId();
        else
            return superCompare;
    }
}
