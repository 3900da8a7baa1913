/*
 * Maintains one module's fault list from J1939 diagnostic messages. processDM1 takes broadcasts
 * and gatherDms actively requests DM1 plus GATHERED_DMS; both pass each message's decoded faults
 * to update. update adds or removes that message's tag on every fault and drops faults that are
 * left with no tag. clear sends DM11 or DM3, waits for the acknowledgement, resets lastDM1 and
 * gathers again. Listeners hear changed after a broadcast and dmsGathered after every gathering.
 */
package itec.v.elec.engine.nav.j1939;

import itec.util.Factory;
import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps one module's J1939 faults. The active list comes from the DM1 broadcasts the module sends;
 * gathering requests the other diagnostic messages (previously active, pending, emissions and
 * permanent lists) and tags every fault with the messages that report it. A fault that no message
 * reports any more leaves the list. Clearing sends DM11 (active) or DM3 (previously active) and
 * gathers again.
 */
public class J1939FaultProcessor {

    private static final Logger logger = Logger.getLogger(J1939FaultProcessor.class);

    /**
     * These are PGNs of the J1939 diagnostic messages. Each is used both as a request target and
     * as the tag stored on faults.
     */
    public static final int DM1 = 65226;
    public static final int DM2 = 65227;
    public static final int DM3 = 65228;
    public static final int DM6 = 65231;
    public static final int DM11 = 65235;
    public static final int DM12 = 65236;
    public static final int DM23 = 64949;
    public static final int DM27 = 64898;
    public static final int DM28 = 64896;

    /**
     * The messages requested when gathering, after the DM1 broadcast.
     */
    private static final int[] GATHERED_DMS = { DM2, DM6, DM12, DM23, DM27, DM28 };

    public interface Listener {
        /**
         * The fault list changed outside a gathering, e.g. a DM1 broadcast with other faults.
         */
        void changed(J1939FaultProcessor source);

        /**
         * A gathering finished; changed tells whether the list differs from before.
         */
        void dmsGathered(J1939FaultProcessor source, boolean changed);
    }

    private final Factory<J1939Fault> faultFactory;
    private final int address;
    /**
     * Both lists are synchronized. Iterating faults needs its lock, which update and getFaults
     * take.
     */
    private final List<J1939Fault> faults = Collections.synchronizedList(new ArrayList<J1939Fault>());
    private final List<Listener> listeners = Collections.synchronizedList(new ArrayList<Listener>());
    private volatile Bus bus;
    /**
     * Holds the data of the last DM1 applied, used to skip identical broadcasts. It is guarded by
     * this object's lock.
     */
    private byte[] lastDM1;
    /**
     * Passed to bus.sendAndWait for every request and clear command.
     */
    private int timeout = 500;
    private int tries = 3;

    public J1939FaultProcessor(final Factory<J1939Fault> faultFactory, final int address) {
        this.faultFactory = faultFactory;
        this.address = address;
    }

    public void setBus(final Bus bus) {
        this.bus = bus;
    }

    public Bus getBus() {
        return bus;
    }

    public int getAddress() {
        return address;
    }

    public void setTimeout(final int timeout, final int tries) {
        this.timeout = timeout;
        this.tries = tries;
    }

    public void addListener(final Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(final Listener listener) {
        listeners.remove(listener);
    }

    /**
     * The faults that at least one diagnostic message reports, sorted.
     */
    public List<J1939Fault> getFaults() {
        final List<J1939Fault> list;
        synchronized (faults) {
            list = new ArrayList<J1939Fault>(faults);
        }
        // Sorts the copy with compareTo, by address, SPN and FMI.
        Collections.sort(list);
        return list;
    }

    /**
     * The faults DM28 reports.
     */
    public List<J1939Fault> getPermanentFaults() {
        final List<J1939Fault> list = new ArrayList<J1939Fault>();
        for (final J1939Fault f : getFaults()) {
            if (f.hasDm(DM28)) {
                list.add(f);
            }
        }
        return list;
    }

    /**
     * Takes a DM1 broadcast of this module. The same data as the last one changes nothing;
     * otherwise the active tags are updated and the listeners hear of a change.
     */
    public void processDM1(final Packet packet) {
        // Packets with another PGN or another source address are ignored.
        if (packet.getId() != DM1 || packet.getSourceAddress() != address) {
            return;
        }
        final byte[] data = packet.getData();
        synchronized (this) {
            // An identical broadcast returns before any decoding, so the listeners are not
            // notified again.
            if (lastDM1 != null && java.util.Arrays.equals(lastDM1, data)) {
                return;
            }
            lastDM1 = data;
        }
        // Listeners are told only when update reports that a tag or the list changed.
        if (update(DM1, J1939Fault.decodeFaults(faultFactory, packet))) {
            // Iterates over a copy, so a listener may add or remove listeners during the callback.
            for (final Listener l : new ArrayList<Listener>(listeners)) {
                l.changed(this);
            }
        }
    }

    /**
     * Requests DM1 and the other diagnostic messages and updates every tag. A message the module
     * doesn't answer, or refuses, counts as reporting no faults. Runs on the caller's thread.
     */
    public void gatherDms() {
        // Reads the volatile field once, so a concurrent setBus cannot switch buses partway
        // through a gathering.
        final Bus bus = this.bus;
        if (bus == null) {
            return;
        }
        boolean changed = false;
        // When DM1 gets no answer, the DM1 tags stay as they were. The messages below are
        // different: for them, no answer clears the tag.
        final Packet dm1 = requestPgn(bus, DM1);
        if (dm1 != null) {
            synchronized (this) {
                // Records the answered DM1 so that an identical broadcast arriving later is
                // skipped in processDM1.
                lastDM1 = dm1.getData();
            }
            changed |= update(DM1, J1939Fault.decodeFaults(faultFactory, dm1));
        }
        for (final int pgn : GATHERED_DMS) {
            // A null answer decodes to an empty list, so update strips this PGN's tag from every
            // fault.
            changed |= update(pgn, J1939Fault.decodeFaults(faultFactory, requestPgn(bus, pgn)));
        }
        // dmsGathered fires after every gathering, even when changed is false.
        for (final Listener l : new ArrayList<Listener>(listeners)) {
            l.dmsGathered(this, changed);
        }
    }

    /**
     * Sends DM11, which clears the active faults (and so also the previously active ones on most
     * modules), then gathers again.
     */
    public boolean clearActiveFaults() {
        return clear(DM11);
    }

    /**
     * Sends DM3, which clears the previously active faults, then gathers again.
     */
    public boolean clearInactiveFaults() {
        return clear(DM3);
    }

    private boolean clear(final int pgn) {
        final Bus bus = this.bus;
        if (bus == null) {
            return false;
        }
        // Waits only for the acknowledgement of the command, not for any data.
        final Packet ack = bus.sendAndWait(newRequest(pgn), ackFilter(pgn), timeout, tries);
        // Control byte 0 is a positive acknowledgement. No answer, or any other control byte,
        // gives false.
        final boolean ok = ack != null && ack.get8(0) == 0;
        synchronized (this) {
            // Clearing the stored data means the next DM1 broadcast is processed even if it
            // matches the data from before the clear.
            lastDM1 = null;
        }
        // Gathering runs whether or not the module acknowledged; the return value reflects only
        // the acknowledgement.
        gatherDms();
        return ok;
    }

    /**
     * Tags the faults of one message: the reported ones gain the tag (their occurrence count taken
     * from the message), the others lose it, and faults left without any tag are dropped.
     * Returns whether the list or a tag changed.
     */
    boolean update(final int pgn, final List<J1939Fault> reported) {
        boolean changed = false;
        // The whole update holds the list's lock. Both passes iterate it, and the second pass
        // removes entries.
        synchronized (faults) {
            for (final J1939Fault f : reported) {
                J1939Fault existing = null;
                for (final J1939Fault g : faults) {
                    // An already-listed fault is found with isSameType, so the list holds one
                    // entry per match.
                    if (g.isSameType(f)) {
                        existing = g;
                        break;
                    }
                }
                if (existing == null) {
                    f.addDm(pgn);
                    faults.add(f);
                    changed = true;
                } else {
                    if (!existing.hasDm(pgn)) {
                        existing.addDm(pgn);
                        changed = true;
                    }
                    // The occurrence count follows the latest message that reports the fault,
                    // whichever PGN that is.
                    if (existing.getOccurrenceCount() != f.getOccurrenceCount()) {
                        existing.setOccurrenceCount(f.getOccurrenceCount());
                        changed = true;
                    }
                }
            }
            for (final java.util.Iterator<J1939Fault> i = faults.iterator(); i.hasNext();) {
                final J1939Fault g = i.next();
                boolean stillReported = false;
                for (final J1939Fault f : reported) {
                    if (g.isSameType(f)) {
                        stillReported = true;
                        break;
                    }
                }
                // A fault tagged with this PGN that the message no longer reports loses that tag.
                if (!stillReported && g.hasDm(pgn)) {
                    g.removeDm(pgn);
                    changed = true;
                }
                // Any fault without tags is dropped, even one this PGN never touched. Example: a
                // fault tagged only DM2 that DM2 now omits loses the tag, its set is empty, and it
                // is removed.
                if (g.getDms().isEmpty()) {
                    i.remove();
                }
            }
        }
        return changed;
    }

    private PacketImpl newRequest(final int pgn) {
        // This is a request (PGN 0xEA00) addressed to this module through the low byte, sent from
        // the service tool address.
        final PacketImpl request = PacketImpl.newEmptyPacket(Protocol.J1939, 0xea00 | address,
                Protocol.J1939.getServiceToolAddress(), address, 6);
        // Bytes 0-2 carry the requested PGN.
        request.set24(0, pgn);
        return request;
    }

    /**
     * Matches an acknowledgement (PGN 0xE8xx) of the request for pgn from this module.
     */
    private Bus.Filter ackFilter(final int pgn) {
        return new Bus.Filter() {
            @Override
            public boolean matches(final Packet p) {
                // Bytes 5-7 of an acknowledgement name the PGN it answers, which ties it to this
                // request.
                return (p.getId() & 0xff00) == 0xe800 && p.getSourceAddress() == address && p.get24(5) == pgn;
            }
        };
    }

    /**
     * Requests one message. A refusal (NACK) or no answer gives null; "busy" (control byte 3)
     * retries after 50 ms.
     */
    private Packet requestPgn(final Bus bus, final int pgn) {
        final Bus.Filter filter = new Bus.DelayAndRetryFilter() {
            @Override
            public boolean matches(final Packet p) {
                return p.getId() == pgn && p.getSourceAddress() == address;
            }

            @Override
            public int delayAndRetry(final Packet p) {
                // Acknowledgements from other modules, or for other PGNs, are ignored.
                if ((p.getId() & 0xff00) != 0xe800 || p.getSourceAddress() != address || p.get24(5) != pgn) {
                    return IGNORE;
                }
                // A busy reply (control byte 3) is retried after 50 ms; every other
                // acknowledgement ends the wait as a refusal.
                return p.get8(0) == 3 ? 50 : NACK;
            }
        };
        final Packet p = bus.sendAndWait(newRequest(pgn), filter, timeout, tries);
        if (p == null) {
            logger.debug("No answer to the request for " + pgn + " from " + address);
        }
        return p;
    }
}
