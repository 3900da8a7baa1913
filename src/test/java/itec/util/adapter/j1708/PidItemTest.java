package itec.util.adapter.j1708;

import static org.junit.Assert.assertNull;

import org.junit.Test;

/** Decoding an item's value from the data of its PID. */
public class PidItemTest {

    /** A value that cannot be decoded gives null, also for an item not tied to a PID. */
    @Test
    public void aValueThatCannotBeDecodedGivesNull() {
        // 16 bits from bit 4: a cross byte value that is not byte aligned
        PidItem item = new itec.v.elec.PidItem(null, 7, 0, 4, 16, "value", null);
        assertNull(item.decodeValue(new byte[] {0x12, 0x34}));
    }
}
