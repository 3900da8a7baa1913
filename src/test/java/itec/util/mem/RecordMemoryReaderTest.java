/*
 * Reads memory images back through RecordMemoryReader and checks each chunk's absolute address;
 * the second test builds its input with HexMemoryWriter, so writer and reader must share one
 * layout.
 */
package itec.util.mem;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

/** The job: a memory image file (Intel HEX or plain hex) read back at the addresses it names. */
public class RecordMemoryReaderTest {
    @Test
    public void intelHexSegmentAddressIsSixteenTimesTheSegment() {
        // segment 0x1000 (address 0x10000), 2 bytes at offset 0, 2 bytes ending at the 64K end
        MemoryReader r = RecordMemoryReader.reader(new StringReader(
            ":020000021000EC\n:02000000CCDD55\n:02FFFE00AABB9C\n:00000001FF\n"));
        // Segment 0x1000 times 16 is 0x10000, and offset 0xFFFE on that base gives 0x1FFFE.
        MemoryChunk first = r.nextChunk(), last = r.nextChunk();
        assertEquals(0x10000, first.getAddress());
        assertEquals(0x1FFFE, last.getAddress());
        assertEquals(0xBB, last.getData()[1] & 0xFF);
    }

    @Test
    public void plainHexAddressAbove2GReadsBack() {
        StringWriter out = new StringWriter();
        // The int literal 0x80001000 has its sign bit set, and that bit must survive writing and
        // reading.
        new HexMemoryWriter(out, 16).writeMemory(0x80001000, new byte[] { 1, 2, 3 }, 0, 3);
        MemoryChunk c = RecordMemoryReader.reader(new StringReader(out.toString())).nextChunk();
        assertEquals(0x80001000, c.getAddress());
        assertEquals(3, c.getSize());
    }
}
