/*
 * Holds one decoded diagnostic signal value together with its read-error state and listener sets,
 * taking id, name, access levels and value format from the wrapped signal point. A group reads a
 * response and calls readDataFromDataBlob, which decodes this signal at its bit offset. The signal
 * then notifies change listeners only when the value differs, and update listeners on every decode
 * or error change. Reading through getValue marks the signal as actively requested for two
 * seconds, which a group uses to poll faster. Subclasses supply only the programming group ID.
 */
package itec.v.elec.engine.global;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.v.elec.kwp2k.DKWP2KSignalPoint;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class SISO15765Signal implements SSignal {
    private boolean                     readErrorFlag    = false;
    private String                      readErrorMessage;
    private final DKWP2KSignalPoint     signalPoint;

    public DKWP2KSignalPoint getDataSignal() {
        return signalPoint;
    }
    
    public SISO15765Signal(DKWP2KSignalPoint dataSignal) {
        signalPoint = dataSignal;
    }

    public String getReadErrorMessage() {
        return readErrorMessage;
    }

    public abstract int getProgrammingGroupID();

    public int getId() {
        return signalPoint.getSignal().getId();
    }

    public int getSourceAddress() {
        return 0;
    }

    public int getSubId() {
        return 0;
    }

    public boolean isTimedout() {
        return false;
    }

    /**
     * Iterates over a snapshot array of the synchronized set, so a listener may add or remove
     * listeners from inside update without disturbing the loop.
     */
    protected final void notifyChange() {
        for (Listener l : changeListeners.toArray(new Listener[changeListeners.size()])) l.update(this);
    }

    protected final void notifyUpdate() {
        for (Listener l : updateListeners.toArray(new Listener[updateListeners.size()])) l.update(this);
    }

    private final Set<Listener>      changeListeners  = Collections.synchronizedSet(new HashSet<Listener>());

    @Override public void addChangeListener(Listener listener) {
        changeListeners.add(listener);
    }

    @Override public void removeChangeListener(Listener listener) {
        changeListeners.remove(listener);
    }

    private final Set<Listener>      updateListeners  = Collections.synchronizedSet(new HashSet<Listener>());

    @Override public void addUpdateListener(Listener listener) {
        updateListeners.add(listener);
    }

    @Override public void removeUpdateListener(Listener listener) {
        updateListeners.remove(listener);
    }

    /**
     * A plain, unsynchronized set; the signal counts as watched while it holds at least one
     * watcher.
     */
    private final Set<Object>        watchers         = new HashSet<Object>();

    public void setWatched(Object watcher, boolean watched) {
        if (watched) watchers.add(watcher);
        else watchers.remove(watcher);
    }

    public boolean isWatched() {
        return !watchers.isEmpty();
    }

    public String getDisplayUnit() {
        String displayUnit = "";
        // Falls back to an empty string when there is no value info or it has no display unit.
        if (getValueInfo() != null && getValueInfo().getDisplayUnit() != null) displayUnit = getValueInfo().getDisplayUnit().format();
        return displayUnit;
    }

    /**
     * Also zeroes the security-error counter, so the threshold in setReadError counts again from
     * zero after each successful read.
     */
    public void resetReadError() {
        readErrorFlag = false;
        readErrorMessage = null;
        readErrorCount = 0;
        notifyUpdate();
    }

    private int readErrorCount = 0;

    /**
     * Maps the listed codes to fixed messages and any other code to its decimal form, e.g. 0x31
     * gives "Error (49)"; each reported case sets the flag and notifies update listeners.
     */
    public void setReadError(int code) {
        switch (code) {
        case 0x21:
            readErrorMessage = "Module Busy";
            break;
        case 0x22:
            readErrorMessage = "Conditions Not Correct";
            break;
        case 0x12:
            readErrorMessage = "Not Supported";
            break;
        case 0x33:
            // security errors are only reported after repeated occurrences
            if (++readErrorCount < 10) return;
            // The counter is pre-incremented, so calls one to nine return silently and the tenth
            // and every later call set the message.
            readErrorMessage = "Invalid Security";
            break;
        default:
            readErrorMessage = "Error (" + code + ")";
        }
        readErrorFlag = true;
        notifyUpdate();
    }

    public boolean isReadError() {
        return readErrorFlag;
    }

    public String getAbbreviation() {
        return signalPoint.getSignal().getAbbreviation();
    }

    /**
     * A null cache makes an SLIDSignalGroup treat this signal as active and poll at its base rate.
     */
    void resetValue() {
        cachedValue = null;
    }

    private Object cachedValue;

    public Object getCachedValue() {
        return cachedValue;
    }

    public String getDescription() {
        return signalPoint.getSignal().getDescription();
    }

    public String getGroup() {
        return null;
    }

    public String getName() {
        return signalPoint.getSignal().getName();
    }

    public AccessLevel getReadAccessLevel() {
        return signalPoint.getReadAccessLevel();
    }

    long               lastValueReadTime = 0;

    /**
     * True when getValue was called within the last 2000 ms; getCachedValue does not update the
     * timestamp.
     */
    public boolean isActivelyBeingRequested() {
        return System.currentTimeMillis() - 2000 < lastValueReadTime;
    }

    public Object getValue() {
        lastValueReadTime = System.currentTimeMillis();
        return cachedValue;
    }

    public AccessLevel getWriteAccessLevel() {
        return signalPoint.getWriteAccessLevel();
    }

    public IValueInfo getValueInfo() {
        return signalPoint.getSignal().getValueInfo();
    }

    public boolean hasReadAccess(Access permission) {
        // Denies access when the permission or the read level is null; otherwise asks the
        // permission for that level in the engine family.
        return permission != null && getReadAccessLevel() != null ? permission.hasLevel(getReadAccessLevel().getLevel(), Access.Family.ENGINE) : false;
    }

    public boolean hasWriteAccess(Access permission) {
        return permission != null && getWriteAccessLevel() != null ? permission.hasLevel(getWriteAccessLevel().getLevel(), Access.Family.ENGINE) : false;
    }

    public void readDataFromDataBlob(byte[] dataBlob) {
        try {
            Object oldValue = cachedValue;
            cachedValue = getValueInfo().unmarshalRaw(dataBlob, signalPoint.getBitOffset());
            // Change listeners fire when exactly one of old and new is null, or when either
            // value's equals rejects the other; update listeners fire on every successful decode.
            if (cachedValue == null ^ oldValue == null || cachedValue != null && !cachedValue.equals(oldValue) || oldValue != null && !oldValue.equals(cachedValue)) notifyChange();
            notifyUpdate();
        } catch (MarshalException exception) {
            // If unmarshalling throws, the previous cached value is kept and no listener is
            // notified.
            exception.printStackTrace();
        }
    }

    public void writeDataIntoDataBlob(Object value, byte[] dataBlob, int offset) {
        try {
            // The caller's offset is in bits and is added to the signal's own bit offset.
            getValueInfo().marshalRaw(value, dataBlob, signalPoint.getBitOffset() + offset);
        } catch (MarshalException exception) {
            // Marshal failures reach the caller as IllegalArgumentException, whereas read failures
            // only print the exception.
            throw new IllegalArgumentException(exception);
        }
    }
    
    /**
     * Also empties the watchers, so isWatched returns false afterwards.
     */
    public void clearListeners() {
        updateListeners.clear();
        changeListeners.clear();
        watchers.clear();
    }
    
    @Override public String toString() {
        return getName() + " (" + getId() + ")";
    }
}
