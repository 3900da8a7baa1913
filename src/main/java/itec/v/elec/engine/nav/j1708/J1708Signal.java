/*
 * Exposes one item of a J1708 PID as a signal. The constructor adds it to its group's set and
 * switches its unit to the raw unit. update turns the PID's bytes into a trimmed String or a Long,
 * and getValue first asks the group to poll the engine when the PID is on-request. All items of
 * one PID share the group, which holds the refresh rate and last update time that requestValue and
 * isTimedout both read.
 */
package itec.v.elec.engine.nav.j1708;

import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.vehicle.elec.IGlobal;
import com.torriza.vei.vehicle.uom.IUnit;

import itec.v.ValueInfo;
import itec.v.elec.PidItem;
import itec.v.elec.engine.nav.SSignalImpl;

public class J1708Signal extends SSignalImpl {
    public J1708Signal(J1708SignalGroup g, PidItem item, J1708Engine engine) {
        super(item.getReadAccessLevel(), AccessLevels.UNAVAILABLE);
        this.pidItem = item;
        this.pidItem.setUom(this.pidItem.getValueInfo().getRawUnit());
        this.group = g;
        g.getGlobals().add(this);

        this.engine = engine;
        setSourceAddress(engine.getAddress());
    }

    public J1708Engine getEngine() {
        return engine;
    }

    @Override
    public int getId() {
        return getPidItem().getId();
    }

    /**
     * Item length is in bits. A negative length, or a unit whose measure is named "text", takes
     * the string path; a length of 8 or more takes the multi-byte path; 1 to 7 bits takes the
     * single-byte path. A start byte past the data gives -1, later widened to Long. A decoding
     * exception is printed and leaves the value null.
     */
    public void update(byte[] data) {
        Object toReturn = null;
        try {
            int startByte = getPidItem().getStartByte();
            IUnit uom = getPidItem().getUom();
            int length = getPidItem().getLength();
            if (startByte >= data.length) {
                toReturn = -1;
            } else {
                int byteLength = Math.min(data.length - startByte,
                        length <= 0 ? length : (length / 8));
                if (byteLength < 0 || (uom != null && uom.getMeasure() != null
                        && "text".equals(uom.getMeasure().getName()))) {
                    // Character Array or raw string
                    if (length < 0) {
                        byteLength = data.length - startByte;
                    }
                    // Replace non-ASCII characters with spaces
                    for (int i = startByte; i < startByte + byteLength; i++) {
                        if (0x20 > data[i] || 0x7F < data[i] && 0xA0 > data[i]) {
                            data[i] = 0x20;
                        }
                    }

                    toReturn = new String(data, startByte, byteLength).trim();
                } else {
                    // Regular Number
                    int startBit = getPidItem().getStartBit();

                    if (byteLength > 0) {
                        // Cross byte case
                        if (startBit != 0) {
                            throw new IllegalArgumentException("Cross byte values must be byte aligned: "
                                    + toString() + " has length " + length + " and bit offset "
                                    + "of " + startBit);
                        }
                        long raw = 0;
                        // Bytes are read least significant first: with length 16 and bytes 0x34,
                        // 0x12 the value is 0x1234.
                        for (int i = (length / 8) - 1; i >= 0; i--) {
                            raw <<= 8;
                            raw |= 0xFF & data[startByte + i];
                        }
                        toReturn = raw;
                    } else {
                        // Single byte case
                        long raw = 0x00FF & data[startByte];
                        // Start bit counts from the least significant bit. With length 3, start
                        // bit 2 and byte 0xB4, the value shifts left 3 to 0x5A0, masks to 0xA0,
                        // then shifts right 5 to 5, which is the value of bits 2 to 4.
                        raw <<= 8 - length - startBit;
                        raw &= 0xFF;
                        raw >>= 8 - length;
                        toReturn = raw;
                    }
                }
            }
        } catch (Exception e) {
            System.err.println(
                    "Error while decoding value of PidItem " + getId() + " of PID " + getPid().getId()
                            + ": ");
            e.printStackTrace();
        }

        if (toReturn instanceof Number) {
            toReturn = ((Number) toReturn).longValue();
        }

        setValue(toReturn);
    }

    public PidItem getPidItem() {
        return pidItem;
    }

    @Override
    public Object getValue() {
        if (getPid().isOnRequest()) {
            requestValue();
        }
        return super.getValue();
    }

    public void requestValue() {
        getPid().requestTo(getEngine());
    }

    public int getLength() {
        // Integer division drops partial bytes, so a 3-bit item reports 0.
        return getPidItem().getLength() / 8;
    }

    @Override
    public String getGroup() {
        return String.valueOf(getPidItem().getPid().getId());
    }

    @Override
    public int getRefreshRate() {
        return getPid().getRefreshRate();
    }

    @Override
    public String getAbbreviation() {
        return getPidItem().getAbbreviation();
    }

    @Override
    public String getDescription() {
        return getPidItem().getDescription();
    }

    @Override
    public String getName() {
        return getPidItem().getLabel();
    }

    @Override
    public ValueInfo getValueInfo() {
        return getPidItem().getValueInfo();
    }

    public J1708SignalGroup getPid() {
        return group;
    }

    @Override
    public boolean isTimedout() {
        // A value counts as stale once five refresh periods pass without an update, for example
        // more than 5000 ms at a 1000 ms rate. On-request PIDs never time out here.
        return (System.currentTimeMillis() - getPid().getLastUpdateTime()) > (getPid().getRefreshRate()
                * 5) && !getPid().isOnRequest();
    }

    @Override
    public String renderWithSpecialRules(IGlobal g, Object v, boolean uom) {
        return null;

    }

    private final PidItem pidItem;
    private final J1708SignalGroup group;
    private final J1708Engine engine;
}
