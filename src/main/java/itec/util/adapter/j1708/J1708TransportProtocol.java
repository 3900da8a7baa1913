/*
 * Carries J1708 messages too long for one packet by splitting them into id 0xc0 transport packets
 * and reassembling the ones it receives. processIncoming keeps one J1708TPResponder per sending
 * address in a map: it opens one on a start packet and feeds it each later packet. When the
 * responder reports done, the entry is dropped and the rebuilt message is passed on through send.
 * tpSend cuts a message into a start packet with 14 data bytes plus up to 15 data packets of 15
 * bytes each, and hands each packet to reply in order.
 */
package itec.util.adapter.j1708;

import com.torriza.vei.adapter.Resources;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.util.adapter.Bus;
import itec.util.adapter.BusException;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;
import itec.util.adapter.TPConnection;
import itec.util.adapter.TransportProtocol;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Transport Protocol for J1708 packets.
 */
public class J1708TransportProtocol extends TransportProtocol {
    /**
     * Shared with J1708TPResponder, which logs illegal start packets through it.
     */
    protected static Log logger = LogFactory.getLog(J1708TransportProtocol.class);
    private static final Messages msg = Messages.getMessages(Resources.class);

    /**
     * Keyed by source address, so each node has at most one message being reassembled at a time.
     */
    private final MapK<Integer, TPConnection> tpConnectionMap = new HashMapK<Integer, TPConnection>();

    public J1708TransportProtocol(Bus bus) {
        // Uses 0xac as the default address.
        this(bus, 0xac);
    }

    public J1708TransportProtocol(Bus bus, int address) {
        super(bus, address);
        setAddress(address);
    }

    @Override
    protected void processIncoming(Packet p) {
        // Empty packets and any id other than 0xc0 are left alone.
        if (p.getProtocol().implementsProtocol(Protocol.J1708) && p.getLength() > 0 && p.getId() == 0xc0) {
            int key = getTPKey(p);
            TPConnection tpc = tpConnectionMap.getK(key);
            // Only a start packet, with a sequence nibble of zero, opens a connection; data
            // packets from a node with none open are ignored.
            if (tpc == null && (p.get8(2) & 0x0f) == 0)
                tpConnectionMap.put(key, tpc = new J1708TPResponder());
            if (tpc != null && tpc.process(p)) {
                // The entry is removed before sending, so the next start packet from that node
                // gets a fresh responder.
                tpConnectionMap.removeK(key);
                // The packet is null when the start packet claimed more bytes than its packet
                // count allows, and then nothing is sent.
                if (tpc.getPacket() != null)
                    send(tpc.getPacket());
            }
        }
    }

    @Override
    protected void processOutgoing(Packet p) {
        // Outgoing packets go to reply unchanged, with no delay and no preceding packet.
        reply(p, 0, null, false);
    }

    private void tpSend(Packet source) throws BusException {
        // One start packet covers the first 14 bytes and each data packet covers 15 more: a
        // 40-byte message gives (40-14)/15+1 = 2.
        int totalPackets = (source.getLength() - 14) / 15 + 1;
        // The packet count must fit the 4-bit high nibble of byte 2, and 14+15*15 = 239 is the
        // most that 15 packets can carry.
        if (totalPackets > 15 || source.getLength() > 239)
            throw new BusException(msg.msg("J1708TransportProtocol.packet_too_big_exception"));
        PacketImpl startPacket = new PacketImpl(Protocol.J1708, 0xc0, source.getSourceAddress(),
                255, source.getPriority(), 18);

        startPacket.set8(0, 14);
        startPacket.set8(1, source.getId());        // PDU (message) id
        // A low nibble of zero marks this as the start packet that opens a J1708TPResponder on the
        // receiving side.
        startPacket.set8(2, totalPackets << 4);     // 1st message, N packets
        startPacket.set8(3, source.getLength()); // total packet size
        for (int i = 0; i < 14; i++)        // write out data limited by length field
            startPacket.set8(i + 4, source.get8(i));
        // The start packet must go out first so the receiver allocates its buffer before any data
        // packets arrive.
        reply(startPacket, 0, null, false);
        for (int i = 1; i <= totalPackets; i++) {
            // Data packet i starts at byte 14+(i-1)*15 of the message; for a 40-byte message,
            // packet 2 starts at byte 29.
            int startingPos = 14 + (i - 1) * 15;
            // Each packet has three header bytes plus at most 15 payload bytes. In the 40-byte
            // example, packet 2 gets min(18, 40-29+3) = 14 bytes, which is 11 bytes of payload.
            int len = Math.min(18, source.getLength() - startingPos + 3);
            PacketImpl dataPacket = new PacketImpl(Protocol.J1708, 0xc0, source.getSourceAddress(),
                    255, source.getPriority(), len);

            dataPacket.set8(0, len - 2);
            dataPacket.set8(1, source.getId()); // PDU (message) id
            // The low nibble runs from 1 to N, matching the responder's flag indexes plus one.
            dataPacket.set8(2, (totalPackets << 4) + i); // n message, N packets

            for (int j = 0; j < 15; j++) {
                int k = startingPos + j;
                if (k >= source.getLength())
                    break;
                dataPacket.set8(j + 3, source.get8(k));
            }
            reply(dataPacket, 0, null, false);
        }
    }

    /**
     * Is the packet a possible address of this source and destination address.
     */
    public static boolean isPossibleTPPacket(Packet p, int source, int dest) {
        // Only the protocol, the 0xc0 id and a length above 18 decide the result.
        return p.getProtocol().implementsProtocol(Protocol.J1708) && p.getId() == 0xc0 && p.getLength() > 18;
    }

    private int getTPKey(Packet packet) {
        // The source address alone forms the key for tpConnectionMap.
        return packet.getSourceAddress();
    }

}
