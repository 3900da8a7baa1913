/*
 * Sets up validators alone or inside a ValueInfo and follows typed text to raw count to bytes and
 * back; it also covers range, unit, list, hex and string rules. Offsets given to marshal and
 * unmarshal count bits, so 8 means byte 1.
 */
package itec.v;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.uom.IMeasure;
import com.torriza.vei.vehicle.uom.IValueInfo.ValueType;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.uom.XMLUnit;

import java.util.Arrays;

import org.junit.Test;

/**
 * Values typed into a parameter, validated and encoded by its value info.
 */
public class ValidatorTest {

    /** The job: a number typed into a parameter becomes its raw count, and back. */
    @Test
    public void typedValueOfRangeParameter() throws MarshalException {
        ValueInfo vi = new ValueInfo();
        // Resolution 0.5 makes each raw count half a kPa, so typed 100 becomes 100 / 0.5 = 200.
        RangeValidator rv = new RangeValidator(0L, 0L, 64255L, XMLUnit.getUnitMap().getK("kPa"), XMLUnit.getUnitMap().getK("kPa"));
        rv.setResolution(0.5);
        vi.setValidator(rv);
        vi.setConfigType(ValueType.U16);
        assertTrue(rv.isValidDisplayValue("100"));
        Object raw = vi.displayToRaw("100");
        assertEquals(200L, raw);
        byte[] data = new byte[2];
        vi.marshalRaw(raw, data, 0);
        // The U16 value 200 is written low byte first: 0xC8, then 0.
        assertArrayEquals(new byte[] { (byte) 0xC8, 0 }, data);
        assertEquals("100 kPa", vi.rawToDisplayStringWithUnit(vi.unmarshalRaw(data, 0)));
    }

    @Test
    public void rangeBounds() {
        RangeValidator rv = new RangeValidator(10, 20);
        // Both bounds are inclusive; text that is not a number fails and converts to null.
        assertTrue(rv.isValidDisplayValue("10"));
        assertTrue(rv.isValidDisplayValue("20"));
        assertFalse(rv.isValidDisplayValue("9"));
        assertFalse(rv.isValidDisplayValue("21"));
        assertFalse(rv.isValidDisplayValue("ten"));
        assertNull(rv.displayToRaw("ten"));
        rv.setOffset(-40);
        // With offset -40 the raw value is display minus offset: -25 - (-40) = 15.
        assertEquals(Long.valueOf(15), rv.displayToRaw("-25"));
    }

    @Test
    public void rangeDisplaysInOtherUnit() {
        RangeValidator rv = new RangeValidator(0L, 0L, 65535L, XMLUnit.getUnitMap().getK("C"), XMLUnit.getUnitMap().getK("F"));
        rv.setRoundingMagnitude(1);
        // The user system is global, so the finally block resets it for later tests.
        IMeasure.Defaults.setUserSystem(IMeasure.System.ENGLISH);
        try {
            // Raw 100 in C shows as 212.0 F under the English system and 212 F goes back to raw
            // 100; the metric system shows the stored unit.
            assertEquals("212.0", rv.rawToDisplay(100L));
            assertEquals(Long.valueOf(100), rv.displayToRaw("212"));
            // View > Display SI units
            IMeasure.Defaults.setUserSystem(IMeasure.System.METRIC);
            assertEquals("100.0", rv.rawToDisplay(100L));
        } finally {
            IMeasure.Defaults.setUserSystem(null);
        }
    }

    @Test
    public void encodings() throws MarshalException {
        RangeValidator rv = new RangeValidator();
        byte[] data = { (byte) 0x34, (byte) 0x12, (byte) 0xB4, (byte) 0xFF };
        assertEquals(Long.valueOf(0x1234), rv.unmarshalRaw(ValueType.U16, data, 0));
        // Bit 18 is bit 2 of byte 2; 0xB4 shifted right by 2 is 0x2D, whose low three bits 101
        // give 5.
        assertEquals(Long.valueOf(5), rv.unmarshalRaw(ValueType.U3, data, 18));
        assertEquals(Long.valueOf(-1), rv.unmarshalRaw(ValueType.S8, data, 24));
        rv.setReverseEndian(true);
        assertEquals(Long.valueOf(0x3412), rv.unmarshalRaw(ValueType.U16, data, 0));
        try {
            // A U32 from bit 8 needs bytes 1 to 4, one past the four-byte array, so it throws.
            rv.unmarshalRaw(ValueType.U32, data, 8);
            assertTrue("data too short", false);
        } catch (MarshalException expected) {
        }
    }

    @Test
    public void listChoices() {
        ListValidator lv = new ListValidator(Arrays.asList(new ValueValidator(0, "Off"), new ValueValidator(1, "On")));
        assertEquals("On", lv.rawToDisplay(1L));
        // A raw value with no list entry shows as its number, and display text matches entries
        // regardless of case.
        assertEquals("7", lv.rawToDisplay(7L));
        assertEquals(Long.valueOf(0), lv.displayToRaw("off"));
        assertTrue(lv.isValidDisplayValue("On"));
        assertFalse(lv.isValidDisplayValue("Maybe"));
    }

    @Test
    public void hexAndStrings() throws MarshalException {
        HexValidator hv = new HexValidator(3);
        // Up to three bytes are accepted and spaces between digits ignored; a fourth byte, an odd
        // digit count or a non-hex digit makes the text invalid.
        assertArrayEquals(new byte[] { 0x0A, (byte) 0xBC }, hv.displayToRaw("0a bc"));
        assertTrue(hv.isValidDisplayValue("0A0B0C"));
        assertFalse(hv.isValidDisplayValue("0A0B0C0D"));
        assertFalse(hv.isValidDisplayValue("ABC"));
        assertFalse(hv.isValidDisplayValue("XY"));
        byte[] buf = new byte[4];
        hv.marshalRaw(new byte[] { 1, 2 }, null, buf, 8);
        // Two bytes put into the three-byte field from byte 1 leave byte 1 zero and fill bytes 2
        // and 3.
        assertArrayEquals(new byte[] { 0, 0, 1, 2 }, buf);

        StringValidator sv = new StringValidator(4);
        assertTrue(sv.isValidDisplayValue("ABCD"));
        assertFalse(sv.isValidDisplayValue("ABCDE"));
        byte[] text = { 'x', 'A', 'B', 0, 'C', 'D' };
        // Reading starts at byte 1 and stops at the zero byte, giving "AB".
        assertEquals("AB", sv.unmarshalRaw(ValueType.CHAR, text, 8));
        try {
            sv.marshalRaw("ABCDE", ValueType.CHAR, new byte[8], 0);
            assertTrue("too long", false);
        } catch (MarshalException expected) {
        }
    }
}
