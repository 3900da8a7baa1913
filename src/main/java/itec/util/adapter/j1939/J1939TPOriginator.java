/*
 * Sends one J1939 message that is too long for a single frame, acting as the originator side of
 * the transport protocol. The constructor works out how many 7-byte data packets are needed and
 * starts a 250 ms monitor that keeps sending the request-to-send until the receiver answers.
 * process takes the receiver's control packets: a clear-to-send makes it hand the requested data
 * packets to the transport protocol, and an end-of-message acknowledgement or an abort finishes
 * the connection. isDone and process report the timeout flag, which is set by that ending or by
 * 1275 ms without a clear-to-send.
 */
package itec.util.adapter.j1939;

import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.TPConnection;
import itec.util.adapter.TransportProtocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.TimerTask;
import java.util.logging.Logger;

/**
 * Transport protocol originator. If the passed Packet implements J1939TPOptions, then getInterpacketDelay is used to
 * modify the delay between sending packets.
 */
public class J1939TPOriginator implements TPConnection {
    /** Logger */
    protected static Logger logger = Logger.getLogger(J1939TPOriginator.class.getName());
    private final J1939TransportProtocol transportProtocol;
    private final Packet source;
    private final int dataPacketCount;
    /**
     * Maximum idle time in milliseconds since the last clear-to-send, checked by the monitor every
     * 250 ms.
     */
    private static final int TIMEOUT = 1275;

    /**
     * Create the Originator for Source Packet and write via the TransportProtocol.
     * 
     * @param transportProtocol via which the data packets are to be sent
     * @param source packet which is to be divided into transport packets
     */

    public J1939TPOriginator(J1939TransportProtocol transportProtocol, Packet source) {
        if (transportProtocol == null)
            logger.warning("null transportProtocol");
        else if (source.getSourceAddress() != transportProtocol.getAddress() && source.getSourceAddress() != 255
                && TransportProtocol.isVerbose()) {
            // The mismatch warning needs verbose mode and ignores a source address of 255.
            logger.warning("TransportProtocol address is " + transportProtocol.getAddress() + ", but sending " + source);
        }
        this.transportProtocol = transportProtocol;
        this.source = source;
        // Ceiling of length/7: a 20-byte message needs 1+19/7 = 3 data packets.
        dataPacketCount = 1 + (source.getLength() - 1) / 7;
        startTimeoutMonitor();
    }

    /**
     * Start of the current idle period. It is written at construction and after each
     * clear-to-send, and read by the monitor thread.
     */
    private long lastTime = 0;
    private boolean timeout;
    /**
     * Set by the first matching control packet; until then the monitor keeps resending the
     * request-to-send.
     */
    private boolean initiated;

    private void startTimeoutMonitor() {
        lastTime = System.currentTimeMillis();
        // The first run is immediate, so the first request-to-send goes out at construction and
        // then every 250 ms. On the tick that finds the idle limit passed, the task cancels itself
        // but still resends if nothing has answered.
        transportProtocol.schedule(new TimerTask() {
            @Override
            public void run() {
                if ((System.currentTimeMillis() - lastTime) > TIMEOUT) { // 1.275 s timeout
                    timeout = true;
                    cancel();
                }
                if (!initiated) { // resend the RTS packet to get things started up
                    transportProtocol.reply(createReadyToSend(), 0, null, true);
                }
            }
        }, 0, 250);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isDone() {
        return timeout;
    }

    /**
     * Create the RTS control Packet.
     * 
     * @return the RTS Packet
     */
    public PacketImpl createReadyToSend() {
        PacketImpl packet = new PacketImpl(Protocol.J1939, J1939TransportProtocol.TP_CM | source.getDestinationAddress(), source.getSourceAddress(),
                source.getDestinationAddress(), source.getPriority(), 8);
        // Control byte 16 is the value J1939TPResponder treats as a request to send. Byte 3 holds
        // the packet count, and bytes 5-7 hold the PGN the responder uses for the rebuilt message.
        packet.set8(0, 16);
        packet.set16(1, source.getLength());
        packet.set8(3, getDataPacketCount());
        // The responder reads byte 4 as the most packets it may ask for per clear-to-send; 0xFF
        // leaves that limit at 255.
        packet.set8(4, 0xFF);
        packet.set24(5, source.getId()); // the PDU being sent.
        return packet;
    }

    private PacketImpl createAbort(int reason) {
        PacketImpl packet = new PacketImpl(Protocol.J1939, J1939TransportProtocol.TP_CM | source.getDestinationAddress(), source.getSourceAddress(),
                source.getDestinationAddress(), source.getPriority(), 8);
        // Control byte 0xFF is the abort code handled in process and in J1939TPResponder; byte 1
        // carries the caller's reason.
        packet.set8(0, 0xFF);
        packet.set8(1, reason);
        packet.set8(2, 0xFF);
        packet.set8(3, 0xFF);
        packet.set8(4, 0xFF);
        packet.set24(5, source.getId()); // the PDU being sent.
        return packet;
    }

    /**
     * Accept a CTS packet.
     */
    @Override
    public boolean process(Packet packet) {
        Packet sourcePacket = source;
        // Handles only control packets sent back from the message's destination to its source that
        // name the same PGN in bytes 5-7. Anything else leaves the state alone.
        if (packet.getDestinationAddress() == sourcePacket.getSourceAddress() && packet.getSourceAddress() == sourcePacket.getDestinationAddress()
                && (packet.get24(5) == sourcePacket.getId()) && (packet.getId() & 0xff00) == J1939TransportProtocol.TP_CM) {
            // Any matching reply, even an abort, stops the monitor's request-to-send resends.
            initiated = true;
            switch (packet.get8(0)) {// type of control packet

                case 255: // abort
                    // Lets a source that implements J1939TPOptions react before the connection is
                    // marked finished.
                    if (sourcePacket instanceof J1939TPOptions)
                        ((J1939TPOptions) sourcePacket).aborted(); // allow aborted processing
                    // fall through
                case -1:
                case 19: // end of message acknowledgement
                    timeout = true;
                    break;
                case 17: // clear to send
                    int next = packet.get8(2); // starting data packet number (starts at 1) for the next group;
                    // The receiver asks for the number of packets in byte 1, starting at the
                    // number in byte 2. last is exclusive and clamped to the packet count, so with
                    // 3 data packets, a request for 2 starting at 2 sends numbers 2 and 3.
                    int last = Math.min(next + packet.get8(1), getDataPacketCount() + 1);
                    int period = sourcePacket instanceof J1939TPOptions ? ((J1939TPOptions) sourcePacket).getInterpacketDelay() : 0;
                    long now = System.currentTimeMillis();                    
                    Packet previousPacket = null;
                    for (int i = next; i < last; i++) {
                        Packet newPacket = createDataPacket(i-1);
                        // Each data packet is passed with the interpacket delay and the packet
                        // queued just before it, which leaves pacing to reply.
                        transportProtocol.reply(newPacket, period, previousPacket, true);
                        previousPacket = newPacket;
                    }
                    // Resets the idle timer using the time taken before the burst was queued.
                    lastTime = now;
                    break;
                default:
                    logger.warning("Unknown TP control packet:" + packet.toShortString(true, true));
                    break;
            }
        }
        // True only after an end-of-message acknowledgement, an abort or a timeout; a
        // clear-to-send leaves it false.
        return timeout;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Packet getPacket() {
        // The originator builds no incoming message, so it always returns null.
        return null;
    }

    /**
     * Get the number of Packets that will be involved in this frame.
     */
    public int getDataPacketCount() {
        return dataPacketCount;
    }

    private Collection<Packet> queue = Collections.synchronizedCollection(new ArrayList<Packet>());

    /**
     * {@inheritDoc}
     */
    @Override
    public Collection<Packet> getQueue() {
        return queue;
    }

    /**
     * Create the Data Packet with the given index.
     * 
     * @param index to be sent
     * @return the data packet to be sent
     */
    public Packet createDataPacket(int index) {
        PacketImpl p = new PacketImpl(Protocol.J1939, J1939TransportProtocol.TP_DT | source.getDestinationAddress(), source.getSourceAddress(),
                source.getDestinationAddress(), source.getPriority(), 8);
        // Sequence numbers are 1-based while index is 0-based.
        p.set8(0, index+1);
        int offset = index * 7;
        // Copies up to 7 bytes starting at index*7; for a 20-byte message, index 2 copies the last
        // 6 bytes from offset 14.
        p.copyData(1, source, offset, Math.min(7, source.getLength() - offset));
        return p;
    }
}
