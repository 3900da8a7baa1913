/*
 * Wraps a Bus obtained from the given one's clone and runs two daemon threads over it. Packets
 * given to send wait in a bounded queue; the incoming thread passes each to the wrapped bus and
 * then to processIncoming. The outgoing thread reads the wrapped bus and hands each packet to
 * processOutgoing, and subclasses queue responses with reply, which read releases once an absolute
 * delay or a delay after a trigger packet's send has passed. Running means the outgoing thread
 * field is set; setRunning(false) and close clear both thread fields and interrupt the threads,
 * and setRunning(true) starts a fresh pair.
 */
package itec.util.adapter;

import itec.util.adapter.j1708.J1708TransportProtocol;
import itec.util.adapter.j1939.J1939TransportProtocol;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Base class for a transport protocol layered over a {@link Bus}. Provides a default implementation for
 * {@link #isPossibleTPPacket(Packet, int, int)}.
 */
public abstract class TransportProtocol implements Bus {
    protected static Log logger;
    static {
        TransportProtocol.logger = LogFactory.getLog(TransportProtocol.class);
    }
    private final Bus bus;
    /**
     * Capacity 512; send blocks while it is full.
     */
    private final BlockingQueue<Packet> inQueue = new LinkedBlockingQueue<Packet>(512);
    
    /**
     * delay is an absolute BusTime.now() deadline when triggerPacket is null, and an offset from
     * the trigger's sendTime otherwise; a sendTime of 0 means not yet taken.
     */
    private static class DelayedPacket {
        private Packet p;
        private long delay;
        private DelayedPacket triggerPacket;
        private long sendTime = 0L;
        private boolean echo;
        
        public DelayedPacket(final Packet p, final long delay, final DelayedPacket triggerPacket, final boolean echo) {
            this.p = p;
            this.delay = delay;
            this.triggerPacket = triggerPacket;
            this.echo = echo;
        }
        
        public Packet getPacket() {
            return this.p;
        }
        
        public boolean isEcho() {
            return this.echo;
        }
        
        /**
         * Returns 0 when ready, the time left for an absolute deadline (deadline 1050 at time 1000
         * gives 50), and Long.MAX_VALUE while a trigger is pending, since its send time is
         * unknown.
         */
        public long getSendDelay() {
            if (this.isReadyToSend()) {
                return 0L;
            }
            if (this.triggerPacket == null) {
                return Math.max(0L, this.delay - BusTime.now());
            }
            return Long.MAX_VALUE;
        }
        
        public Packet takePacketForSend() {
            // Recording sendTime lets packets triggered by this one start their count; the trigger
            // link is cleared once it is taken.
            this.sendTime = BusTime.now();
            this.triggerPacket = null;
            return this.p;
        }
        
        public boolean isReadyToSend() {
            if (this.triggerPacket == null) {
                return this.delay <= BusTime.now();
            }
            // A trigger that has not been taken yet keeps this packet waiting.
            if (this.triggerPacket.sendTime == 0L) {
                return false;
            }
            if (this.triggerPacket.sendTime + this.delay <= BusTime.now()) {
                return true;
            }
            return false;
        }
    }
    private final List<DelayedPacket> outList = new LinkedList<DelayedPacket>();
    private Thread incomingThread;
    private Thread outgoingThread;
    
    public TransportProtocol(final Bus bus) {
        // The threads work on the result of bus.clone(), not on the argument.
        this.bus = bus.clone();
        this.init();
    }
    
    public TransportProtocol(final Bus bus, final int address) {
        this.bus = bus.clone();
        // The address is set before init so it holds before the threads start.
        this.setAddress(address);
        this.init();
    }
    
    private synchronized void init() {
        if (this.incomingThread != null) {
            throw new IllegalStateException("Unable to start TransportProtocol because it is already running.");
        }
        this.incomingThread = new Thread(this.getClass() + " truck to app") { //$NON-NLS-1$
            {
                this.setDaemon(true);
            }
            
            @Override
            public void run() {
                // init holds this thread's monitor across start() and wait(), so this notify
                // cannot arrive before init is waiting.
                synchronized (this) {
                    this.notifyAll();
                }
                try {
                    // The loop ends once stop replaces the field; the interrupt from stop wakes a
                    // blocked take.
                    while (TransportProtocol.this.incomingThread == this) {
                        final Packet p = TransportProtocol.this.inQueue.take();
                        if (p == null) {
                            continue;
                        }
                        if (TransportProtocol.logger.isDebugEnabled()) {
                            TransportProtocol.logger.debug("Incoming:" + p); //$NON-NLS-1$
                        }
                        // The packet goes to the wrapped bus before the subclass sees it.
                        TransportProtocol.this.bus.send(p);
                        TransportProtocol.this.processIncoming(p);
                    }
                } catch (final InterruptedException e) {
                }
            }
        };
        this.outgoingThread = new Thread(this.getClass() + " app to truck") { //$NON-NLS-1$
            {
                this.setDaemon(true);
            }
            
            @Override
            public void run() {
                synchronized (this) {
                    this.notifyAll();
                }
                // The wrapped bus is marked running for the thread's lifetime and reset in the
                // finally on any exit.
                TransportProtocol.this.bus.setRunning(true);
                try {
                    while (TransportProtocol.this.outgoingThread == this) {
                        final Packet p = TransportProtocol.this.bus.read(-1);
                        if (p == null) {
                            continue;
                        }
                        if (TransportProtocol.logger.isDebugEnabled()) {
                            TransportProtocol.logger.trace("Outgoing:" + p); //$NON-NLS-1$
                        }
                        TransportProtocol.this.processOutgoing(p);
                    }
                } finally {
                    TransportProtocol.this.bus.setRunning(false);
                }
            }
        };
        try {
            // The threads are started one after the other, each start waiting for that thread's
            // run to signal.
            synchronized (this.incomingThread) {
                this.incomingThread.start();
                this.incomingThread.wait();
            }
            synchronized (this.outgoingThread) {
                this.outgoingThread.start();
                this.outgoingThread.wait();
            }
        } catch (final InterruptedException e) {
            // An interrupt during startup becomes an Error, so construction never returns
            // half-started.
            throw new Error("TransportProtocol stopped before initialization complete.", e); //$NON-NLS-1$
        }
    }
    
    @Override
    public Bus clone() {
        // Returns a clone of the wrapped bus, not a new TransportProtocol.
        return this.bus.clone();
    }
    
    public Bus getBus() {
        return this.bus;
    }
    
    @Override
    public Packet read(final int timeout) {
        long now = BusTime.now();
        // A negative timeout means no end. With timeout 100 at time 1000, end is 1100; a reply due
        // at 1030 makes the wait below last 30, then it is returned.
        final long end = (timeout < 0) ? Long.MAX_VALUE : now + timeout;
        long next = Long.MAX_VALUE;
        // Warns when more than 255 replies are pending, but keeps them.
        if (this.outList.size() > 255) {
            TransportProtocol.logger.warn("TP outlist:" + this.outList.size()); //$NON-NLS-1$
        }
        do {
            synchronized (this.outList) {
                // Scans in insertion order and returns the first ready packet, echoing it to the
                // wrapped bus when flagged.
                for (final Iterator<DelayedPacket> i = this.outList.iterator(); i.hasNext();) {
                    final DelayedPacket candidate = i.next();
                    if (candidate.isReadyToSend()) {
                        i.remove();
                        final Packet p = candidate.takePacketForSend();
                        if (candidate.isEcho()) {
                            this.bus.send(p);
                        }
                        return p;
                    }
                    next = Math.min(next, candidate.getSendDelay());
                }
                long time;
                now = BusTime.now();
                // Sleeps until the earliest known deadline or end, whichever is sooner; reply's
                // notifyAll wakes it early, and an interrupt makes read return null.
                if ((time = Math.min(next, end) - now) > 0L) {
                    try {
                        this.outList.wait(time);
                    } catch (final InterruptedException e) {
                        return null;
                    }
                }
            }
        } while (end > now);
        return null;
    }
    
    public void reply(final Packet p, final long interPacketTime, final Packet triggerPacket, final boolean echo) {
        synchronized (this.outList) {
            DelayedPacket triggerDelayPacket = null;
            // The trigger is found by equals among queued replies only; if none matches, the delay
            // counts from now, so interPacketTime 50 at time 1000 is due at 1050.
            if (triggerPacket != null) {
                for (final DelayedPacket dp : this.outList) {
                    if (dp.getPacket().equals(triggerPacket)) {
                        triggerDelayPacket = dp;
                        break;
                    }
                }
            }
            this.outList.add(new DelayedPacket(p, (triggerDelayPacket == null) ? (interPacketTime + BusTime.now()) : interPacketTime,
                    triggerDelayPacket, echo));
            // Past 5000 pending entries the whole list is dropped, including the one just added.
            if (this.outList.size() > 5000) {
                TransportProtocol.logger.warn("Clearing TP outlist:" + this.outList.size()); //$NON-NLS-1$
                this.outList.clear();
            }
            // Wakes any read waiting on the list so it can rescan.
            this.outList.notifyAll();
        }
    }
    
    @Override
    public void send(final Packet p) {
        try {
            // Blocks while the queue is full; an interrupt drops the packet.
            this.inQueue.put(p);
        } catch (final InterruptedException e) {
        }
    }
    
    @Override
    public Packet wait(final Filter filter, final int timeout) {
        // Packets read that fail the filter are discarded; a null read means the time ran out and
        // is returned as is.
        long now = BusTime.now();
        final long end = now + timeout;
        do {
            final Packet p = this.read((int) (end - now));
            if (p == null || filter.matches(p)) {
                return p;
            }
        } while ((now = BusTime.now()) < end);
        return null;
    }
    
    @Override
    public Packet sendAndWait(final Packet packet, final Filter filter, final int timeout, final int tries) {
        // Always throws, for every argument.
        throw new Error("Not implemented for TransportProtocol."); //$NON-NLS-1$
    }
    
    private synchronized void stop() {
        if (this.incomingThread != null) {
            final Thread old = this.incomingThread;
            // Clearing each field before interrupting ends that thread's loop condition, and it
            // lets a later init start a new pair.
            this.incomingThread = null;
            old.interrupt();
        }
        if (this.outgoingThread != null) {
            final Thread old = this.outgoingThread;
            this.outgoingThread = null;
            old.interrupt();
        }
    }
    
    private void start() {
        this.init();
    }
    
    @Override
    public synchronized void setRunning(final boolean b) {
        // Acts only on a change, so repeated calls with the same value do nothing.
        if (b != this.isRunning()) {
            if (b) {
                this.start();
            } else {
                this.stop();
            }
        }
    }
    
    @Override
    public boolean isRunning() {
        // Running state follows the outgoing thread field alone.
        return this.outgoingThread != null;
    }
    
    /**
     * J1939 is checked before J1708; a packet of any other protocol is never a possible transport
     * packet.
     */
    public static boolean isPossibleTPPacket(final Packet p, final int source, final int dest) {
        if (p.getProtocol().implementsProtocol(Protocol.J1939)) {
            return J1939TransportProtocol.isPossibleTPPacket(p, source, dest);
        }
        if (p.getProtocol().implementsProtocol(Protocol.J1708)) {
            return J1708TransportProtocol.isPossibleTPPacket(p, source, dest);
        }
        return false;
    }
    
    /**
     * The address used for automated responses. If not specified (-1), assume sniffer (don't try to manage exchanges).
     */
    private int address = -1;
    
    public int getAddress() {
        return this.address;
    }
    
    public boolean isSniffer() {
        return this.address == -1;
    }
    
    public void setSniffer(final boolean b) {
        // Leaving sniffer mode sets the J1939 service tool address.
        this.address = (b ? -1 : J1939Protocol.SERVICE_TOOL_ADDRESS);
    }
    
    public void setAddress(final int address) {
        this.address = address;
    }
    
    protected abstract void processIncoming(Packet p);
    
    protected abstract void processOutgoing(Packet p);
    
    private static boolean verbose = true;
    
    /**
     * Returns the verbose.
     * 
     * @return The verbose to return.
     */
    public static boolean isVerbose() {
        return TransportProtocol.verbose;
    }
    
    /**
     * Sets the verbose.
     * 
     * @param verbose The verbose to set.
     */
    public static void setVerbose(final boolean verbose) {
        TransportProtocol.verbose = verbose;
    }
    
    @Override
    public void close() throws Exception {
        // Closing stops both threads the same way as setRunning(false).
        this.setRunning(false);
    }
}
