/*
 * Checks how Protocol.J1939 decodes and encodes packets in the RP1210 J1939 byte layout. A decoded
 * message is four timestamp bytes, high byte first (0,0,1,0 gives 256), then three PGN bytes, low
 * byte first, then priority, source, destination and data. An encoded message has the same layout
 * without the timestamp.
 */
package itec.util.adapter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Packet addressing in the RP1210 J1939 message layout. */
public class J1939ProtocolTest {
    /**
     * Turns int literals into bytes, so values above 0x7F need no casts.
     */
    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void readMessageGivesPgnSourceDestinationAndPriority() throws BusException {
        // timestamp 256, PGN EA00, priority 6, from F9 to 00: a request for PGN FEFA
        Packet request = Protocol.J1939.decodeMessage(bytes(0, 0, 1, 0, 0x00, 0xEA, 0x00, 6, 0xF9, 0x00, 0xFA, 0xFE, 0x00), 0, 13);
        // A PDU1 PGN like EA00 has a zero low byte; the destination comes from its own byte.
        assertEquals(0xEA00, request.getId());
        assertEquals(0xF9, request.getSourceAddress());
        assertEquals(0x00, request.getDestinationAddress());
        assertEquals(6, request.getPriority());
        assertEquals(256, request.getTimestamp());
        // The data FA FE 00, read low byte first, is the requested PGN FEFA.
        assertEquals(0xFEFA, request.get24(0));

        // a PDU2 PGN (FEF1, data page 1) has no destination: the byte is not read as one
        Packet broadcast = Protocol.J1939.decodeMessage(bytes(0, 0, 0, 1, 0xF1, 0xFE, 0x01, 3, 0x00, 0x17, 0x55), 0, 11);
        // The data page byte 01 becomes bit 16: 0x1FEF1.
        assertEquals(0x1FEF1, broadcast.getId());
        // For a PDU2 PGN the destination reads as global, 0xFF, not the 0x00 in that byte.
        assertEquals(0xFF, broadcast.getDestinationAddress());
        assertEquals(3, broadcast.getPriority());
    }

    @Test
    public void sentMessageCarriesTheDestinationApartFromThePgn() throws BusException {
        // The id's low byte 0x17 is the destination: encoding writes PGN EA00 and puts 0x17 in the
        // destination byte.
        Packet toEcu = PacketImpl.newJ1939(true, 0xEA17, 0xF9, 0x17, 6, 0, bytes(0xFA, 0xFE, 0x00));
        assertArrayEquals(bytes(0x00, 0xEA, 0x00, 6, 0xF9, 0x17, 0xFA, 0xFE, 0x00), Protocol.J1939.encodeMessage(toEcu));
        Packet global = PacketImpl.newJ1939(true, 0xFEF1, 0x00, 0x00, 3, 0, bytes(0x55));
        // A PDU2 message is encoded with destination 0xFF, even though 0x00 was given.
        assertArrayEquals(bytes(0xF1, 0xFE, 0x00, 3, 0x00, 0xFF, 0x55), Protocol.J1939.encodeMessage(global));
    }

    @Test(expected = BusException.class)
    public void messageLongerThanTheTransportProtocolCarriesIsRefused() throws BusException {
        // 1786 bytes is one more than the 1785 (255 packets of 7 bytes) that the J1939 transport
        // protocol carries.
        Protocol.J1939.encodeMessage(PacketImpl.newJ1939(true, 0xEF00, 0xF9, 0x00, 6, 0, new byte[1786]));
    }
}
