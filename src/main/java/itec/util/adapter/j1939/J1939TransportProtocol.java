/*
 * Splits outgoing J1939 messages longer than 8 bytes into transport protocol packets and puts
 * incoming ones back together. processOutgoing passes short or non-J1939 packets straight on,
 * sends global ones as an announce plus timed data packets, and gives addressed ones to an
 * originator stored per source and destination pair; later messages for the same pair queue behind
 * it. processIncoming sends answers to a message being sent (CTS, end of message acknowledgement,
 * abort) to the matching originator, and sends starts and data packets to one responder per pair,
 * whose finished message is sent on. Each map is guarded by its own monitor, and one daemon timer
 * serves all connections until setRunning(false) cancels it.
 */
package itec.util.adapter.j1939;

import itec.util.adapter.Bus;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.TPConnection;
import itec.util.adapter.TransportProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * SAE J1939-21 transport protocol between the application's bus and an adapter. Outgoing messages
 * longer than 8 bytes are split: to one address through a {@link J1939TPOriginator} (RTS/CTS), to
 * the global address as a broadcast (BAM). Incoming connection management (PGN 0xEC00) and data
 * transfer (PGN 0xEB00) packets are put back together by a {@link J1939TPResponder} for each
 * sender and destination, and the whole message is passed on to the application.
 */
public class J1939TransportProtocol extends TransportProtocol {
    protected static Logger logger = Logger.getLogger(J1939TransportProtocol.class.getName());

    /**
     * PF byte of connection management packets; the low byte of the id holds the destination, so
     * comparisons mask it off first.
     */
    static final int TP_CM = 0xEC00;
    static final int TP_DT = 0xEB00;
    private static final int GLOBAL = 0xFF;
    /**
     * Gap in milliseconds between broadcast packets, given to reply as the delay of each data
     * packet.
     */
    private static final int BAM_INTERPACKET_TIME = 50;

    /**
     * Created on the first schedule and dropped on stop. A cancelled Timer accepts no tasks, so a
     * schedule after setRunning(false) builds a fresh one.
     */
    private Timer timer;
    /** Keyed by source << 8 | destination of the message being sent. */
    private final Map<Integer, J1939TPOriginator> originators = new HashMap<Integer, J1939TPOriginator>();
    /** Keyed by source << 8 | destination of the message being received. */
    private final Map<Integer, TPConnection> responders = new HashMap<Integer, TPConnection>();

    public J1939TransportProtocol(Bus bus, int address) {
        super(bus, address);
    }

    /** Runs the connection timers (CTS retries, timeouts) of this protocol's connections. */
    public synchronized void schedule(TimerTask task, long delay, long period) {
        if (timer == null) {
            timer = new Timer(J1939TransportProtocol.class.getName(), true);
        }
        timer.schedule(task, delay, period);
    }

    /** Stopping also ends the connection timers. */
    @Override
    public synchronized void setRunning(boolean b) {
        super.setRunning(b);
        // Stopping with no timer yet does nothing more than the superclass.
        if (!b && timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Packs both addresses into 16 bits, so the two directions get different keys: source 0x00 to
     * destination 0xFF gives 0x00FF, and the reverse gives 0xFF00.
     */
    private static int key(int source, int destination) {
        return (source & 0xFF) << 8 | (destination & 0xFF);
    }

    @Override
    protected void processIncoming(Packet p) {
        // A zero-length packet has no control byte at offset 0 to read.
        if (!p.getProtocol().implementsProtocol(Protocol.J1939) || p.getLength() == 0) {
            return;
        }
        // Keeps only the PF byte, so 0xEC3A (to address 0x3A) and 0xECFF (global) both match
        // TP_CM.
        final int pf = p.getId() & 0xFF00;
        if (pf == TP_CM) {
            // J1939-21 control byte. 17 (clear to send) and 19 (end of message acknowledgement)
            // answer a message being sent. 16 (request to send) and 32 (broadcast announce) start
            // a receive. 255 (abort) can concern either side, so it is handed to both.
            int control = p.get8(0);
            if (control == 17 || control == 19 || control == 255) {
                processOriginator(p);
            }
            if (control == 16 || control == 32 || control == 255) {
                processResponder(p, control == 16 || control == 32);
            }
        } else if (pf == TP_DT) {
            // Data packets never open a connection; they are dropped unless a responder already
            // exists for the pair.
            processResponder(p, false);
        }
    }

    /** A CTS, end of message acknowledgement or abort to a message this protocol sends. */
    private void processOriginator(Packet p) {
        // The answer comes from the receiver, so the addresses are swapped to rebuild the key
        // under which the originator was stored.
        final int key = key(p.getDestinationAddress(), p.getSourceAddress());
        synchronized (originators) {
            J1939TPOriginator originator = originators.get(key);
            // process returning true means the connection is over; its entry is replaced by the
            // next queued message for the pair, or removed if none waits.
            if (originator != null && originator.process(p)) {
                originators.remove(key);
                startNext(key, originator.getQueue());
            }
        }
    }

    private void processResponder(Packet p, boolean start) {
        final int destination = p.getDestinationAddress();
        // A sniffer reassembles every conversation on the bus; otherwise only messages to this
        // address or to the global address are reassembled.
        if (!isSniffer() && destination != getAddress() && destination != GLOBAL) {
            return;
        }
        final int key = key(p.getSourceAddress(), destination);
        Packet message = null;
        synchronized (responders) {
            TPConnection responder = responders.get(key);
            // Only a start packet creates a responder; a start for a pair that is already open
            // goes to the existing responder.
            if (responder == null && start) {
                responders.put(key, responder = new J1939TPResponder(this));
            }
            if (responder != null && responder.process(p)) {
                responders.remove(key);
                message = responder.getPacket();
            }
        }
        // The finished message is sent after the synchronized block, so the responders lock is not
        // held while it is passed on.
        if (message != null) {
            send(message);
        }
    }

    @Override
    protected void processOutgoing(Packet p) {
        // Messages of up to 8 bytes fit in one frame, and non-J1939 messages are not handled here;
        // both go through reply with no delay.
        if (!p.getProtocol().implementsProtocol(Protocol.J1939) || p.getLength() <= 8) {
            reply(p, 0, null, false);
        } else if (p.getDestinationAddress() == GLOBAL) {
            broadcast(p);
        } else {
            final int key = key(p.getSourceAddress(), p.getDestinationAddress());
            synchronized (originators) {
                J1939TPOriginator originator = originators.get(key);
                // No connection for this pair yet: the new originator starts at once.
                if (originator == null) {
                    originators.put(key, new J1939TPOriginator(this, p));
                } else if (!originator.isDone()) {
                    // one connection at a time between two addresses: the message waits its turn
                    originator.getQueue().add(p);
                } else {
                    // the last connection timed out: go on with what waited for it, then this one
                    List<Packet> queue = new ArrayList<Packet>(originator.getQueue());
                    queue.add(p);
                    startNext(key, queue);
                }
            }
        }
    }

    /** Starts the first queued message, the rest wait behind it. Holds the originators lock. */
    private void startNext(int key, Collection<Packet> queue) {
        // The queue is copied first because the caller may pass the finished originator's own
        // queue. An empty queue removes the pair's entry, so the next message to that pair opens a
        // fresh connection.
        List<Packet> waiting = new ArrayList<Packet>(queue);
        if (waiting.isEmpty()) {
            originators.remove(key);
            return;
        }
        // The first waiting message becomes the new connection, and the rest move into its queue
        // in the same order.
        J1939TPOriginator next = new J1939TPOriginator(this, waiting.remove(0));
        next.getQueue().addAll(waiting);
        originators.put(key, next);
    }

    /** A broadcast announce message, then the data packets 50 ms apart. */
    private void broadcast(Packet source) {
        // Seven data bytes per packet, rounded up. For example, a 20-byte message gives 1 + 19 / 7
        // = 3 packets carrying 7, 7 and 6 bytes.
        final int count = 1 + (source.getLength() - 1) / 7;
        PacketImpl bam = new PacketImpl(Protocol.J1939, TP_CM, source.getSourceAddress(), GLOBAL, source.getPriority(), 8);
        bam.set8(0, 32);
        // Bytes 1 and 2 hold the total size, byte 3 the packet count, byte 4 is 0xFF, and bytes 5
        // to 7 hold the id of the carried message.
        bam.set16(1, source.getLength());
        bam.set8(3, count);
        bam.set8(4, 0xFF);
        bam.set24(5, source.getId());
        reply(bam, 0, null, true);
        Packet previous = bam;
        for (int i = 0; i < count; i++) {
            PacketImpl data = new PacketImpl(Protocol.J1939, TP_DT, source.getSourceAddress(), GLOBAL, source.getPriority(), 8);
            // Sequence numbers start at 1, not 0.
            data.set8(0, i + 1);
            // The last packet copies only what is left: for 20 bytes, i = 2 copies min(7, 20 - 14)
            // = 6 bytes.
            data.copyData(1, source, i * 7, Math.min(7, source.getLength() - i * 7));
            // Each data packet is handed to reply with the packet before it (the announce for the
            // first one) and the 50 ms gap.
            reply(data, BAM_INTERPACKET_TIME, previous, true);
            previous = data;
        }
    }

    /**
     * Whether the packet is a transport protocol packet (connection management or data transfer)
     * between the two addresses, in either direction.
     */
    public static boolean isPossibleTPPacket(Packet p, int source, int dest) {
        // Both directions match because CTS and acknowledgements travel back from the receiver.
        final int pf = p.getId() & 0xFF00;
        return p.getProtocol().implementsProtocol(Protocol.J1939) && (pf == TP_CM || pf == TP_DT)
                && ((p.getSourceAddress() == source && p.getDestinationAddress() == dest)
                        || (p.getSourceAddress() == dest && p.getDestinationAddress() == source));
    }
}
