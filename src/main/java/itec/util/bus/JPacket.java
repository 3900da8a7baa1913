package itec.util.bus;

import com.torriza.vei.adapter.Resources;

import itec.util.Hex;
import itec.util.Messages;
import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;
import itec.util.adapter.Protocol;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Arrays;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JPacket {

    static final Log logger = LogFactory.getLog(JPacket.class);
    private static final Messages msg = Messages.getMessages(Resources.class);
    private JListener sender;
    private int source_addr;
    private int id;
    private int length;
    private byte[] data;
    /**
     * New packets default to priority 3 on J1939 until set otherwise.
     */
    private int priority = 3;
    private Protocol protocol = Protocol.J1939;

    public JPacket() {
    }

    public JPacket(Packet p) {
        setPacket(p);
    }

    public JPacket(int sourceAddr) {
        setSourceAddress(sourceAddr);
    }

    public JPacket(int pgn, int sourceAddr) {
        this(sourceAddr);
        setId(pgn);
    }

    public JPacket(int priority, int pgn, int sourceAddr, byte[] data) {
        this(pgn, sourceAddr);
        setData(data);
        setPriority(priority);
    }

    public JPacket(JPacket pack) {
        set(pack);
    }

    public Protocol getProtocol() {
        return protocol;
    }

    /**
     * Creates a packet with the given sender.
     *
     * @param sender
     */
    public JPacket(JListener sender) {
        this.sender = sender;
    }

    public JPacket(JListener sender, int sourceAddr) {
        this.sender = sender;
        setSourceAddress(sourceAddr);
    }

    public JListener getSender() {
        return sender;
    }

    /**
     * Copies the data into this packet's own buffer. The sender is shared, not copied.
     */
    public void set(JPacket pack) {
        clearData();
        source_addr = pack.source_addr;
        id = pack.id;
        priority = pack.priority;
        protocol = pack.protocol;
        // A source with no data leaves this packet with a null buffer.
        if (pack.getLength() > 0) {
            setData(0, pack.data, 0, pack.getLength());
        }
        sender = pack.sender;
    }

    /**
     * Set source_addr
     */
    public void setSourceAddress(int source) {
        source_addr = source;
    }

    /**
     * Get source_addr
     */
    public int getSourceAddress() {
        return source_addr;
    }

    /**
     * Ids below 0xF000 carry the destination in their low byte. For example 0xEA21 gives 0x21;
     * 0xFEF1 gives 0.
     */
    public int getDestinationAddress() {
        //if this is type PDU1
        return id < 0xf000 ? id & 0xff : 0;
    }

    /**
     * Set pgn.
     */
    public void setId(int ident) {
        id = ident;
    }

    /**
     * Get id
     */
    public int getId() {
        return id;
    }

    /**
     * Set Priority
     */
    public void setPriority(int pri) {
        priority = pri;
    }

    /**
     * Get Priority
     */
    public int getPriority() {
        return priority;
    }

    /**
     * Get length
     */
    public int getLength() {
        return length;
    }

    /**
     * Set the length of the data portion of this packet.
     *
     * @param i
     */
    public void setLength(int i) {
        // Shrinking only lowers length and leaves the old bytes in the buffer. Growing pads with
        // 0xFF: going from 3 to 6 sets bytes 3 to 5 to 0xFF.
        if (i < length) {
            length = i;
        } else {
            fillData((byte) 0xFF, length, i - length);
        }
    }

    /**
     * Clear Data array
     */
    public void clearData() {
        data = null;
        length = 0;
    }

    /**
     * Fill data in packet with specific byte
     *
     * @param d
     * @param offset
     * @param len
     */
    public void fillData(byte d, int offset, int len) {
        // if len is less than 0 set it to the length of the receiving buffer
        int max = len >= 0 ? len + offset : data.length;
        for (int i = offset; i < max; ++i) {
            setData(i, d);
        }
    }

    /**
     * Append a byte array to data, overwriting any existing data if necessary.
     *
     * @param index
     * @param dat The data to enter into the packet
     */
    public void setData(int index, byte[] dat, int offset, int len) {
        // Length becomes the larger of the old length and index + len, so writing inside existing
        // data never shortens the packet.
        ensure(index + len);
        System.arraycopy(dat, offset, data, index, len);
    }

    /**
     * Ensure that we can fit the minimum length specified.
     *
     * @param len
     */
    private void ensure(int len) {
        // Length only ever grows here. Capacity is the next multiple of 8 above newLength: 5 gives
        // 8, 8 gives 16, 0 gives 8.
        int newLength = Math.max(length, len);
        if (data == null || data.length < newLength) {
            //grow the buffer in multiples of 8 bytes
            byte[] newData = new byte[(1 + (newLength / 8)) * 8];
            // Only bytes up to length are carried over; bytes past length in the old buffer are
            // dropped.
            if (data != null && length > 0) {
                System.arraycopy(data, 0, newData, 0, length);
            }
            data = newData;
        }
        length = newLength;
    }

    /**
     * Append a byte array to data
     *
     * @param dat The data to enter into the packet
     */
    public void setData(byte[] dat) {
        // Writes from index 0 and keeps any longer earlier length.
        setData(0, dat, 0, dat.length);
    }

    /**
     * Append a byte at the specific index to data.
     *
     * @param index
     * @param dat The data to enter into the packet
     */
    public void setData(int index, int dat) {
        ensure(index + 1);
        data[index] = (byte) dat;
    }

    /**
     * Get one byte from the supplied index.
     *
     * @param index
     * @return
     */
    public int getData(int index) {
        if (data == null) {
            throw new IllegalArgumentException("empty packet.");
        }
        // Checks against buffer capacity rather than length, so indices between length and
        // capacity return padding bytes.
        if (index >= data.length) {
            throw new IllegalArgumentException("Invalid index, " + index + ".  Must be 0-" + (data.length - 1) + ".");
        }
        return 0xFF & data[index];
    }

    /**
     * Set 16 bit data value, no endian ness is applied to this
     *
     * @param index
     * @param dat
     */
    public void setData16Bit(int index, int dat) {
        // Low byte first: 0x1234 at index 0 stores 34 12.
        ensure(index + 2);
        data[index++] = (byte) dat;
        data[index++] = (byte) (dat >> 8);
    }

    /**
     * Set 16 bit value to this packet at index specified in big-endian format
     *
     * @param index
     * @param dat
     */
    public void setData16BitBigEndian(int index, int dat) {
        ensure(index + 2);
        data[index++] = (byte) (dat >> 8);
        data[index] = (byte) dat;
    }

    /**
     * Get 16 bit Data out of this packet at position specified. No endian ness
     * is applied
     *
     * @param index
     * @return 16 bit data
     */
    public int getData16Bit(int index) {
        // Each byte is masked to stop sign extension: bytes 34 12 give 0x1234. These readers check
        // neither length nor a null buffer.
        return ((0xff & data[index++]) | ((0xff00 & (data[index] << 8))));
    }

    /**
     * Get 16 bit Data out of this packet at position specified. Assuming big
     * endian
     *
     * @param index
     * @return 16 bit data
     */
    public int getData16BitBigEndian(int index) {
        return ((0xff00 & (data[index++] << 8)) | (0xff & data[index]));
    }

    /**
     * Set 24 bit data value, no endian ness is applied to this
     *
     * @param index
     * @param dat
     */
    public void setData24Bit(int index, int dat) {
        ensure(index + 3);
        data[index++] = (byte) dat;
        data[index++] = (byte) (dat >> 8);
        data[index++] = (byte) (dat >> 16);
    }

    /**
     * Set 24 bit value to this packet at index specified with big endian
     * ordering
     *
     * @param index
     * @param dat
     */
    public void setData24BitBigEndian(int index, int dat) {
        ensure(index + 3);
        data[index++] = (byte) (dat >> 16);
        data[index++] = (byte) (dat >> 8);
        data[index] = (byte) dat;
    }

    /**
     * Get 24 bit Data out of this packet at position specified. No endian ness
     * is applied
     *
     * @param index
     * @return 24 bit data
     */
    public int getData24Bit(int index) {
        return ((0xff & data[index++]) | //0x000000ff
                ((0xff00 & (data[index++] << 8))) | ((0xff0000 & (data[index++] << 16))));
    }

    /**
     * Get 24 bit Data out of this packet at position specified. Assumting big
     * endian format
     *
     * @param index
     * @return 24 bit data
     */
    public int getData24BitBigEndian(int index) {
        return ((0xff0000 & (data[index++] << 16)) | ((0xff00 & (data[index++] << 8))) | (0xff & data[index]));
    }

    /**
     * Set 32 bit data value, no endian ness is applied to this
     *
     * @param index
     * @param dat
     */
    public void setData32Bit(int index, int dat) {
        ensure(index + 4);
        data[index++] = (byte) dat;
        data[index++] = (byte) (dat >>> 8);
        data[index++] = (byte) (dat >>> 16);
        data[index++] = (byte) (dat >>> 24);
    }

    /**
     * Set 32 bit value to this packet at index specified. Using big endian
     * format
     *
     * @param index
     * @param dat
     */
    public void setData32BitBigEndian(int index, int dat) {
        ensure(index + 4);
        data[index++] = (byte) (dat >>> 24);
        data[index++] = (byte) (dat >>> 16);
        data[index++] = (byte) (dat >>> 8);
        data[index] = (byte) dat;
    }

    /**
     * Get 32 bit Data out of this packet at position specified. No endian ness
     * is applied. CAREFUL! Java does not support unsigned ints properly. We
     * will pass back a long for that reason. If data is packed little endian,
     * there should not be any problems returning any data type of int up to the
     * maximum range. If the data is packed big endian and of the type UINT32,
     * there IS the ability to get an overflow. a 'signed' int interpretation of
     * the value will not be correct, and this method will return a long value
     * that may be incorrect
     *
     * @param index
     * @return 32 bit data
     */
    public long getData32Bit(int index) {
        // The outer long mask makes the result unsigned. For example, bytes 01 00 00 80 give
        // 0x80000001, which is 2147483649.
        return (0xffffffffL & ((0xff & data[index++]) | //0x000000ff
                ((0xff00 & (data[index++] << 8))) | ((0xff0000 & (data[index++] << 16))) | (data[index] << 24)));
    }

    /**
     * Get 32 bit Data out of this packet at position specified. Assumting big
     * endian format CAREFUL! Java does not support unsigned ints properly. We
     * will pass back a long for that reason. If data is packed little endian,
     * there should not be any problems returning any data type of int up to the
     * maximum range. If the data is packed big endian and of the type UINT32,
     * there IS the ability to get an overflow. a 'signed' int interpretation of
     * the value will not be correct, and this method will return a long value
     * that may be incorrect
     *
     * @param index
     * @return 32 bit data
     */
    public long getData32BitBigEndian(int index) {
        // The byte order is reversed from getData32Bit: bytes 80 00 00 01 give 0x80000001 as an
        // unsigned long.
        return ((0xffffffffL & ((data[index++] << 24) | ((0xff0000 & (data[index++] << 16))) | ((0xff00 & (data[index++] << 8))) | (0xff & data[index]))));
    }

    /**
     * Get a String representing the data starting from index for that many
     * bytes. This method makes reference to String(byte[] bytes,int offset,
     * int length) constructor.
     *
     * @param startIndex
     * @param numChars
     * @return String
     */
    public String getDataString(int startIndex, int numChars) {
        // Uses the platform default charset. The count is clipped to buffer capacity, not to
        // length.
        return new String(data, startIndex, Math.min(data.length - startIndex, numChars));
    }

    /**
     * Get data array.
     */
    public byte[] getData() {
        // Returns the live internal buffer, which may be longer than length or null.
        return data;
    }

    /**
     * Convert this packet to a String representation of the packet.
     *
     * @return this.JPacket as a String
     */
    public String toString() {
        //Create a string writer
        StringWriter writer = new StringWriter(30 + (length * 3));
        writer.write(protocol.toString());
        writer.write("Packet (");
        try {
            if (protocol == Protocol.J1708) {
                Hex.encode1ToWriter(source_addr, writer);
                writer.write(", ");
                Hex.encode1ToWriter(id, writer);
                writer.write(", ");
            } else {
                //ids wider than 16 bits are written with three bytes
                if ((id & ~0xFFFF) != 0) {
                    Hex.encode3ToWriter(id, writer);
                } else {
                    Hex.encode2ToWriter(id, writer);
                }
                writer.write(", ");
                Hex.encode1ToWriter(priority, writer);
                writer.write(", ");
                Hex.encode1ToWriter(source_addr, writer);
                writer.write(" -> ");
                Hex.encode1ToWriter(getDestinationAddress(), writer);
            }
            writer.write(" [");
            for (int i = 0; i < length; ++i) {
                Hex.encodeToWriter(data[i], writer);
                if (i != length - 1) {
                    writer.write(", ");
                }
            }
            writer.write("])");
        } catch (IOException e) {
        }
        return writer.toString();
    }

    public String toShortString(boolean header, boolean hex) {
        String format = hex ? "%02X" : "%3d";
        StringBuilder sb = new StringBuilder();
        if (header) {
            if (protocol == Protocol.J1708) {
                sb.append(String.format(format, source_addr)).append(", ")
                        .append(String.format(format, id)).append(", ");
            } else {
                // In hex form the priority is shown shifted left by 2: priority 3 prints as 0C.
                sb.append(String.format(format, hex ? priority << 2 : priority));
                if (!hex) {
                    sb.append(" ");
                }
                sb.append(String.format(hex ? "%04X" : "%5d", id < 0xF000 ? id | getDestinationAddress() : id));
                if (!hex) {
                    sb.append(" ");
                }
                sb.append(String.format(format, source_addr));
                sb.append(", ");
            }
        }
        for (int i = 0; i < length; ++i) {
            sb.append(String.format(format, 0xFF & data[i]));
            if (i != length - 1) {
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * j1939 standard
     *
     * @param rp1210
     * @param message
     * @param mlength
     */
    final void decodeJ1939Message(JRP1210A rp1210, byte[] message, int mlength) {
        // Layout: bytes 4 to 6 hold the id, low byte first; 7 priority; 8 source; 9 destination;
        // data from 10. For ids below 0xF000 the destination is merged into the low byte: 00 EA 00
        // with destination 21 gives 0xEA21. mlength must be at least 10.
        id = ((0xFF & message[6]) << 16 | (0xFF & message[5]) << 8 | ((0xFF & message[4])));
        if (id < 0xf000) {
            id |= (0xFF & message[9]);
        }
        priority = 0xFF & message[7];
        source_addr = 0xFF & message[8];
        clearData();
        setData(0, message, 10, mlength - 10);
        protocol = Protocol.J1939;
    }

    /**
     *
     * @param rp1210 for logger in error
     * @param m message to encode
     * @return length of the message
     * @throws RP1210AException
     */
    final int encodeJ1939Message(JRP1210A rp1210, byte[] m) throws RP1210AException {
        if (protocol != Protocol.J1939) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_protocol", protocol, Protocol.J1939));
        }
        // The output layout differs from the decoded one: bytes 0 to 2 id, 3 priority, 4 source, 5
        // destination, data from 6. The return value is the count of bytes written.
        if (m.length < length + 6) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Message_buffer_too_small_", String.valueOf(m.length), String.valueOf(length + 6)));
        }
        if ((id & ~0xFFFFFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.PGN_is_invalid__", String.valueOf(id)));
        }
        if ((priority & ~0xFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_Priority__", String.valueOf(priority)));
        }
        if ((source_addr & ~0xFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_Source_Address__", String.valueOf(source_addr)));
        }
        // At most 1785 data bytes are accepted.
        if (length > 1785) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_data_length._Data_too_long"));
        }

        m[0] = (byte) (id);
        m[1] = (byte) (id >> 8);
        m[2] = (byte) (id >> 16);
        m[3] = (byte) priority;
        m[4] = (byte) source_addr;
        // The destination byte is 0 for ids of 0xF000 and above.
        m[5] = id < 0xf000 ? (byte) (id & 0xff) : (byte) 0;
        ensure(length);
        System.arraycopy(data, 0, m, 6, length);
        return length + 6;
    }

    final void decodeCANMessage(JRP1210A rp1210, byte[] message, int mlength) throws RP1210AException {
        // Byte 4 must be 0x01. For example byte 5 = 0x0D gives priority 3 and top id bits 01.
        if (message[4] != 0x01) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.CAN_Packet_is_not_an_J1939_Packet"));
        }
        //byte 5 holds the priority (bits 2-4) and the top 2 id bits, bytes 6-7 the rest of the id,
        //byte 8 the source address, and the data follows from byte 9
        id = ((0x3 & message[5]) << 16 | (0xFF & message[6]) << 8 | ((0xFF & message[7])));
        priority = (message[5] >> 2) & 0x7;
        source_addr = 0xFF & message[8];
        clearData();
        setData(0, message, 9, mlength - 9);
        protocol = Protocol.CAN;
    }

    final int encodeCANMessage(JRP1210A rp1210, byte[] m) throws RP1210AException {
        if (protocol != Protocol.CAN && protocol != Protocol.J1939) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_protocol", protocol, Protocol.J1939));
        }
        if (m.length < length + 5) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Message_buffer_too_small_", String.valueOf(m.length), String.valueOf(length + 5)));
        }
        // The id must fit in 18 bits, the priority in 3 bits, and the data in 8 bytes.
        if ((id & ~0x3FFFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.PGN_is_invalid__", String.valueOf(id)));
        }
        if ((priority & ~0x7) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_Priority__", String.valueOf(priority)));
        }
        if ((source_addr & ~0xFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_Source_Address__", String.valueOf(source_addr)));
        }
        if (length > 8) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_data_length._Data_too_long"));
        }

        m[0] = 0x01;
        // Priority 3 with id 0x1FEF1 gives 0x0D: 0x0C from the priority and 0x01 from the top id
        // bits.
        m[1] = (byte) (((0x7 & priority) << 2) | 0x3 & (id >>> 16));
        m[2] = (byte) (id >> 8);
        m[3] = (byte) id;
        m[4] = (byte) source_addr;
        ensure(length);
        System.arraycopy(data, 0, m, 5, length);

        return length + 5;
    }

    /**
     * Byte 4 is the source, byte 5 the id, and data runs from byte 6. mlength must be at least 6.
     */
    final void decodeJ1708Message(JRP1210A rp1210, byte[] message, int mlength) {
        source_addr = 0xFF & message[4];
        id = 0xFF & message[5];
        clearData();
        setData(0, message, 6, mlength - 6);
        protocol = Protocol.J1708;
    }

    final int encodeJ1708Message(JRP1210A rp1210, byte[] m) throws RP1210AException {
        if (protocol != Protocol.J1708) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_protocol", protocol, Protocol.J1708));
        }
        if (m.length < length + 3) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Message_buffer_too_small_", String.valueOf(m.length), String.valueOf(length + 3)));
        }
        if ((id & ~0xFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.PID_is_invalid__", String.valueOf(id)));
        }
        if ((priority & ~0xFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_Priority__", String.valueOf(priority)));
        }
        if ((source_addr & ~0xFF) != 0) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_Source_Address__", String.valueOf(source_addr)));
        }
        // At most 504 data bytes are accepted.
        if (length > 504) {
            throw new RP1210AException(rp1210, msg.msg("JPacket.Invalid_data_length._Data_too_long"));
        }

        m[0] = (byte) priority;
        m[1] = (byte) source_addr;
        m[2] = (byte) id;
        // Allocates the buffer for an empty packet, because arraycopy rejects a null source even
        // when copying 0 bytes.
        ensure(length);
        System.arraycopy(data, 0, m, 3, length);
        return length + 3;
    }

    /**
     * Does nothing in packet. Does not look at header information, which is
     * checked in the bus. Will always return true for normal packet
     *
     * @param response
     * @return true
     */
    public boolean matches(JPacket response) {
        return true;
    }

    /**
     * Copies buf[offset..] into the same offset of this packet. The protocol is left unchanged.
     */
    public void setData(int pgn, int sourceaddress, int priority, byte[] buf, int offset, int length) {
        this.id = pgn;
        this.source_addr = sourceaddress;
        this.priority = priority;

        ensure(offset + length);

        System.arraycopy(buf, offset, data, offset, length);
    }

    /**
     * Reads from the buffer without checking against length.
     */
    public byte[] getData(int offset, int len) {
        byte[] buf = new byte[len];
        getData(offset, len, buf, 0);
        return buf;
    }

    public void getData(int offset, int len, byte[] out, int offset2) {
        System.arraycopy(data, offset, out, offset2, len);
    }

    public void setProtocol(Protocol p) {
        this.protocol = p;
    }

    /**
     * Set an adapter packet as this packet
     *
     * @param packet
     */
    public void setPacket(Packet packet) {
        source_addr = packet.getSourceAddress();
        // For ids below 0xF000 the destination is merged into the low byte, so
        // getDestinationAddress can recover it.
        id = packet.getId() < 0xf000 ? packet.getId() | packet.getDestinationAddress() : packet.getId();
        priority = packet.getPriority();
        //translate the protocol to our local model
        protocol = Protocol.Finder.findImplemetation(packet.getProtocol());
        // Data is written from index 0 without clearing, so an earlier, longer length is kept.
        setData(0, packet.getData(), 0, packet.getLength());
    }

    public Packet getPacket() {
        // Always builds a J1939 packet, whatever the protocol. The data is copied and trimmed to
        // length.
        return PacketImpl.newJ1939(true, getId(), getSourceAddress(), getDestinationAddress(),
                getPriority(), System.currentTimeMillis(),
                getData() == null ? new byte[0] : Arrays.copyOf(getData(), getLength()));

    }
}
