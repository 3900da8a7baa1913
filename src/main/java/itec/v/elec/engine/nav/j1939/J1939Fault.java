/*
 * Decodes and re-encodes the four-byte J1939 DTC and tracks which diagnostic messages currently
 * report a fault. decodeFaults walks a message's DTCs through decodeFault and tags each fault with
 * the message's PGN; J1939FaultProcessor then adds and removes those tags. getFaultStatus compares
 * the tag set against the required and ignored message sets in FaultData. getMessage, getId and
 * getDtc take their values from the database entry, and fall back when getJ1939DataFault gives
 * null.
 */
package itec.v.elec.engine.nav.j1939;

import com.torriza.vei.vehicle.elec.SFault;

import itec.util.Factory;
import itec.util.Messages;
import itec.util.SAEModuleNames;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;
import itec.v.elec.J1939DataFault;
import itec.v.elec.engine.IFreezeFrameFault;
import itec.v.elec.engine.nav.Resources;
import itec.v.elec.engine.nav.SFaultImpl;
import itec.v.elec.engine.nav.data.FaultData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * One J1939 diagnostic trouble code of a module, decoded from the four DTC bytes of a diagnostic
 * message (DM1, DM2, DM6, ...). A fault remembers which of those messages currently report it; its
 * status follows from that set through {@link FaultData}. Faults sort by module address, then SPN,
 * then FMI.
 */
public abstract class J1939Fault extends SFaultImpl implements IFreezeFrameFault, Comparable<J1939Fault> {
    /**
     * Supplies the localized text for a DTC that has no database entry.
     */
    private static final Messages m = Messages.getMessages(Resources.class);

    /**
     * These stay -1 until decodeFault fills them, so a fault made by the factory and never decoded
     * reports -1.
     */
    private int spn = -1;
    private int fmi = -1;
    private int occurrenceCount = -1;
    private boolean conversionMethod;
    /**
     * Holds the tag set in ascending PGN order. Iterating a synchronized set needs its lock, so
     * readers go through getDms, which copies the set under that lock.
     */
    private final Set<Integer> dms = Collections.synchronizedSet(new TreeSet<Integer>());

    /**
     * The data fault of the engine's database for this SPN, or null when the database lacks it.
     */
    public abstract J1939DataFault getJ1939DataFault();

    /**
     * Decodes the DTC at offset: SPN bits 0-7 in byte 0, bits 8-15 in byte 1 and bits 16-18 in the
     * top 3 bits of byte 2, the FMI in the low 5 bits of byte 2, the occurrence count in the low 7
     * bits of byte 3 (127 means not available) and the conversion method in its top bit. Returns
     * null when fewer than four bytes are left.
     */
    public static J1939Fault decodeFault(final Factory<J1939Fault> factory, final byte[] data, final int offset,
            final int address) {
        if (data == null || offset < 0 || offset + 4 > data.length) {
            return null;
        }
        final J1939Fault fault = factory.newObject();
        // Example: bytes 0x64 0x00 0x21 0x05 give SPN 0x64 | (0x20 << 11) = 65636, FMI 0x21 & 0x1f
        // = 1, occurrence count 5 and conversion method false.
        fault.spn = (0xff & data[offset]) | ((0xff & data[offset + 1]) << 8) | ((0xe0 & data[offset + 2]) << 11);
        fault.fmi = 0x1f & data[offset + 2];
        fault.occurrenceCount = 0x7f & data[offset + 3];
        fault.conversionMethod = (0x80 & data[offset + 3]) != 0;
        // The module address is the packet's source address, which compareTo and getModuleName
        // depend on.
        fault.setModuleAddress(address);
        return fault;
    }

    /**
     * Decodes a diagnostic message: two lamp bytes, then one four-byte DTC after another. A null
     * packet, or a DTC with SPN 0 (the "no faults" filler), or SPN 0x7FFFF gives no fault.
     */
    public static List<J1939Fault> decodeFaults(final Factory<J1939Fault> factory, final Packet packet) {
        final List<J1939Fault> faults = new ArrayList<J1939Fault>();
        if (packet == null || packet.getData() == null) {
            return faults;
        }
        final byte[] data = packet.getData();
        // Starts at 2 to skip the lamp bytes and stops once fewer than four bytes remain. Example:
        // a 14-byte message yields DTCs at offsets 2, 6 and 10, and an 8-byte message yields one
        // DTC at 2 while its last two bytes are ignored.
        for (int i = 2; i + 4 <= data.length; i += 4) {
            final J1939Fault fault = decodeFault(factory, data, i, packet.getSourceAddress());
            // decodeFault cannot return null here, because the loop bound leaves four bytes at i.
            if (fault.getSpn() != 0 && fault.getSpn() != 0x7ffff) {
                // The fault is tagged with the PGN of the message that carried it.
                fault.addDm(packet.getId());
                faults.add(fault);
            }
        }
        return faults;
    }

    /**
     * Encodes this fault's four DTC bytes, the inverse of decodeFault.
     */
    public byte[] getDtcBytes() {
        // An unset count (-1) is encoded as 127, the not-available value.
        final int oc = occurrenceCount < 0 ? 0x7f : occurrenceCount & 0x7f;
        // Shifting right by 11 moves SPN bits 16-18 into bits 5-7 of byte 2. Example: SPN 65636
        // with FMI 1 gives 0x64, 0x00, 0x21, which decodeFault turns back into the same numbers.
        return new byte[] { (byte) spn, (byte) (spn >> 8), (byte) (((spn >> 11) & 0xe0) | (fmi & 0x1f)),
                (byte) (oc | (conversionMethod ? 0x80 : 0)) };
    }

    public void addDm(final int pgn) {
        dms.add(pgn);
    }

    public void removeDm(final int pgn) {
        dms.remove(pgn);
    }

    public boolean hasDm(final int pgn) {
        return dms.contains(pgn);
    }

    /**
     * The diagnostic messages (PGNs) that currently report this fault.
     */
    public Set<Integer> getDms() {
        // The copy is taken under the set's own lock, so callers can iterate it freely.
        synchronized (dms) {
            return new TreeSet<Integer>(dms);
        }
    }

    /**
     * A status set explicitly wins. Otherwise it is the status whose messages all report this fault
     * while none of its ignored messages do; when several match, the one that needs the most
     * messages. Null when none matches.
     */
    @Override
    public SFault.FaultStatus getFaultStatus() {
        if (faultStatus != null) {
            return faultStatus;
        }
        // Works from a snapshot, so tags that change during the loop do not affect the result.
        final Set<Integer> reported = getDms();
        SFault.FaultStatus best = null;
        int bestSize = 0;
        for (final SFault.FaultStatus status : SFault.FaultStatus.values()) {
            final Set<Integer> required = FaultData.getFaultDMs(status);
            // A status that has no required set never matches, and neither does one whose required
            // messages are not all reported.
            if (required == null || !reported.containsAll(required)) {
                continue;
            }
            final Set<Integer> ignored = FaultData.getFaultIgnoreDMs(status);
            if (ignored != null && !Collections.disjoint(ignored, reported)) {
                continue;
            }
            // The strict comparison keeps the earlier status in enum order when two tie. Because
            // bestSize starts at 0, a status whose required set is empty never wins.
            if (required.size() > bestSize) {
                best = status;
                bestSize = required.size();
            }
        }
        return best;
    }

    @Override
    public int compareTo(final J1939Fault other) {
        // Orders by module address first, then SPN, then FMI, which is the order getFaults sorts
        // by.
        if (getModuleAddress() != other.getModuleAddress()) {
            return getModuleAddress() < other.getModuleAddress() ? -1 : 1;
        }
        if (spn != other.spn) {
            return spn < other.spn ? -1 : 1;
        }
        return Integer.compare(fmi, other.fmi);
    }

    @Override
    public String getModuleName() {
        return SAEModuleNames.getSAEName(getModuleAddress(), Protocol.J1939);
    }

    @Override
    public String getMessage() {
        final J1939DataFault fault = getJ1939DataFault();
        // Without a database entry, the message is built from the SPN and FMI.
        return fault != null ? fault.getMessage() : m.msg("J1939Fault.unknown_dtc", spn, fmi);
    }

    @Override
    public int getId() {
        final J1939DataFault fault = getJ1939DataFault();
        // Returns -1 when the database has no entry; getDtc below does the same.
        return fault != null ? fault.getId() : -1;
    }

    @Override
    public int getDtc() {
        final J1939DataFault fault = getJ1939DataFault();
        return fault != null ? fault.getDtc() : -1;
    }

    @Override
    public int getWhat() {
        return getSpn();
    }

    @Override
    public int getHow() {
        return getFmi();
    }

    public int getSpn() {
        return spn;
    }

    public int getFmi() {
        return fmi;
    }

    @Override
    public int getOccurrenceCount() {
        return occurrenceCount;
    }

    public void setOccurrenceCount(final int occurrenceCount) {
        this.occurrenceCount = occurrenceCount;
    }

    public boolean isConversionMethod() {
        return conversionMethod;
    }

    @Override
    public String toString() {
        return "SPN " + spn + " FMI " + fmi + " OC " + occurrenceCount + " from " + getModuleAddress() + " " + getDms();
    }
}
