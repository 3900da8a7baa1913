/*
 * Exposes one signal as an editable parameter by layering a pending override value over the
 * signal's cached value. setValue stores the override and notifies the signal's listeners, and
 * reads return the override while one is set. resetDirty drops the override and clears the
 * signal's cache. Listeners are wrapped so they receive this converter rather than the signal.
 * assembleWriteData builds a write message from the group's current read response with the
 * override marshalled in.
 */
package itec.v.elec.engine.global;

import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevel;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.util.adapter.Packet;
import itec.v.elec.engine.global.kw2k.KWP2KEngine;

public class SParameterFromSISO15765SignalConverter implements SParameter {
    private final SISO15765Signal   signal;
    private final SISO15765SignalGroup signalGroup;
    /**
     * Null means no pending edit, so setValue(null) also clears the dirty state, but without
     * resetting the signal's cache.
     */
    private Object                  overrideValue;

    public SParameterFromSISO15765SignalConverter(SISO15765Signal signal, SISO15765SignalGroup signalGroup) {
        this.signal = signal;
        this.signalGroup = signalGroup;
    }

    @Override public Object getValue() {
        // Returns the override or the cached value without touching the signal's read timestamp;
        // getFreshValue goes through signal.getValue, which does update it.
        return getCachedValue();
    }

    @Override public Object getCachedValue() {
        return overrideValue == null ? signal.getCachedValue() : overrideValue;
    }

    @Override public Object getOriginalValue() {
        return signal.getCachedValue();
    }

    @Override public boolean isDirty() {
        return overrideValue != null;
    }

    @Override public boolean resetDirty() {
        if (overrideValue != null) {
            overrideValue = null;
            // The signal's cached value stays null until its next decode, so getCachedValue here
            // returns null in between.
            signal.resetValue();
            signal.notifyChange();
            signal.notifyUpdate();
        }
        return true;
    }

    @Override public boolean setValue(Object value) {
        overrideValue = value;
        signal.notifyChange();
        signal.notifyUpdate();
        return true;
    }

    @Override public Object getDefaultValue() {
        return null;
    }

    @Override public Object getFreshValue() {
        return signal.getValue();
    }

    @Override public boolean isReadOnly() {
        // Read-only when the write level is at or above the UNAVAILABLE level.
        return AccessLevels.UNAVAILABLE.getLevel() <= signal.getWriteAccessLevel().getLevel();
    }

    @Override public boolean isResettable() {
        return false;
    }

    @Override public boolean isWriteOnly() {
        return false;
    }

    @Override public String getReadErrorMessage() {
        return signal.getReadErrorMessage();
    }

    @Override public boolean isReadError() {
        return signal.isReadError();
    }

    @Override public String getAbbreviation() {
        return signal.getAbbreviation();
    }

    @Override public String getDescription() {
        return signal.getDescription();
    }

    @Override public String getGroup() {
        return signal.getGroup();
    }

    @Override public int getId() {
        return signal.getId();
    }

    @Override public String getName() {
        return signal.getName();
    }

    @Override public AccessLevel getReadAccessLevel() {
        return signal.getReadAccessLevel();
    }

    @Override public AccessLevel getWriteAccessLevel() {
        return signal.getWriteAccessLevel();
    }

    @Override public void addChangeListener(Listener listener) {
        // A fresh adapter built in removeChangeListener still matches this one, because
        // ListenerAdapter hashes and compares by the wrapped listener.
        signal.addChangeListener(new ListenerAdapter(listener));
    }

    @Override public IValueInfo getValueInfo() {
        return signal.getValueInfo();
    }

    @Override public boolean hasReadAccess(Access permission) {
        return signal.hasReadAccess(permission);
    }

    @Override public boolean hasWriteAccess(Access permission) {
        return signal.hasWriteAccess(permission);
    }

    @Override public void removeChangeListener(Listener listener) {
        signal.removeChangeListener(new ListenerAdapter(listener));
    }

    @Override public void addUpdateListener(Listener listener) {
        signal.addUpdateListener(new ListenerAdapter(listener));
    }

    @Override
    public void clearListeners() {
        signal.clearListeners();
    }
    
    @Override public void removeUpdateListener(Listener listener) {
        signal.removeUpdateListener(new ListenerAdapter(listener));
    }

    /**
     * Forwards signal notifications to the wrapped listener with this converter as the source.
     */
    private class ListenerAdapter implements Listener {
        private final Listener listener;

        private ListenerAdapter(Listener listener) {
            this.listener = listener;
        }


        @Override public void update(IGlobal global) {
            listener.update(SParameterFromSISO15765SignalConverter.this);
        }

        @Override public int hashCode() {return listener.hashCode();}
        @Override public boolean equals(Object obj) {
            // Also equal to the bare wrapped listener, and the hash is the wrapped listener's, so
            // set lookups succeed with either form.
            return obj instanceof ListenerAdapter ? listener.equals(((ListenerAdapter) obj).listener) : listener.equals(obj);
        }
    }

    public int getProgrammingGroupID() {
        return signal.getProgrammingGroupID();
    }

    /**
     * With data null, reads the group packet. A reply whose first byte is 0x7F returns null, and a
     * null reply leaves data null. Otherwise byte 0 of the reply's array is replaced by the write
     * service ID. Data passed in is used as given.
     */
    public byte[] assembleWriteData(KWP2KEngine engine, byte[] data) {
        if (data == null) {
            Packet rsp = signalGroup.getGroupPacket(engine);
            if (rsp != null) {
                if (rsp.get8(0) == 0x7F) return null;
                data = rsp.getData();
                data[0] = (byte) engine.getLidGroupHelper().getWriteLidServiceID();
            }
        }
        if (data != null && isDirty())
            signal.writeDataIntoDataBlob(overrideValue, data, engine.getLidGroupHelper().getLidIDByteLength()*8+8);
        return data;
    }

    public SISO15765Signal getSignal() {
        return signal;
    }
}
