/*
 * Rebuilds one J1708 transport message from a start packet and its numbered data packets, all with
 * id 0xc0. A start packet, whose byte 2 has a low nibble of zero, sets up two things: the result
 * packet and the array of received flags, sized from the packet count in the high nibble. Each
 * later data packet appends its bytes at lastIndex and sets its own flag. process reports done
 * once every flag is set, and getPacket then returns the assembled message.
 */
package itec.util.adapter.j1708;

import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.TPConnection;

import java.util.Collection;

/**
 * Packet Framework for processing Transport Protocol packets.
 */
public class J1708TPResponder implements TPConnection {
    /**
     * Set true only after a data packet arrives and every expected data packet has been flagged; a
     * start packet alone never sets it.
     */
    private boolean done;

    /** returned after processing the last packet */
    private PacketImpl  packet;

    /** index of the next byte to be written into the packet */
    private int lastIndex = 0;               

    /**
     * One flag per data packet, indexed by sequence minus one; the start packet is not counted.
     */
    private boolean[] packetsReceived;

    /**
     * Process the request
     */
    @Override
    public boolean process(Packet p) {
        if (p.getId() == 0xc0) {
            int sequence = p.get8(2) & 0x0f;
            if (sequence == 0) { // start message
                lastIndex = 0;
                // The high nibble of byte 2 gives the number of data packets that follow, so there
                // are at most 15.
                packetsReceived = new boolean[(p.get8(2) & 0xf0) >> 4];
                packet = null;
                int numBytes = p.get8(3);
                // A start packet holds 14 data bytes and each data packet holds 15, so with 2 data
                // packets the message may be at most 14+30 = 44 bytes. A larger claim leaves
                // packet null, and the data packets that follow are dropped.
                if (numBytes > 14+15*packetsReceived.length) {
                    J1708TransportProtocol.logger.warn("Illegal transport message start " + p);
                } else {
                    // The result is one byte longer than the message because byte 0 holds the
                    // total length, so the data starts at index 1.
                    packet = new PacketImpl(Protocol.J1708, p.get8(1), p.getSourceAddress(), p
                            .getDestinationAddress(), p.getPriority(), numBytes + 1);
                    packet.set8(0, numBytes);

                    // Start-packet data begins after four header bytes. For an 18-byte start
                    // packet this copies 14 bytes into positions 1 to 14 and leaves lastIndex at
                    // 15.
                    packet.copyData(1, p, 4, p.getLength() - 4);
                    lastIndex = p.getLength() - 4 + 1;
                }
            } else if (packet != null && p.getLength() > 0 && packetsReceived != null
                    && sequence <= packetsReceived.length) {
                // copy data from this packet to a complete packet
                if (lastIndex + (p.getLength() - 3) <= packet.getLength()) { // enough room for whole data packet 
                    // Data packets carry three header bytes, so their payload starts at offset 3.
                    packet.copyData(lastIndex,p, 3, p.getLength() - 3);
                    lastIndex += p.getLength() - 3;
                } else { //last packet with partial data packet
                    // When the payload would overrun, only the remaining space is filled. With a
                    // 21-byte result and lastIndex 15, an 18-byte data packet contributes 6 of its
                    // 15 bytes.
                    packet.copyData(lastIndex,p, 3, packet.getLength() - lastIndex);
                    lastIndex = packet.getLength();
                }
                // Sequence numbers are 1-based and were bounded above by the check before the
                // copy.
                packetsReceived[sequence - 1] = true;
                done = true;
                for (boolean b : packetsReceived)
                    if (!b) {
                        done = false;
                        break;
                    }
            }
        }
        return done;
    }

    /**
     * Get the response packet
     */
    @Override
    public Packet getPacket() {
        // Null until a legal start packet arrives; before done it holds a partly filled message.
        return packet;
    }

    /**
     * Is the packet processing done?
     */
    @Override
    public boolean isDone() {
        return done;
    }

    @Override
    public Collection<Packet> getQueue() {
        // Callers must accept null, since this responder queues no outgoing packets.
        return null;           // no queue
    }
}
