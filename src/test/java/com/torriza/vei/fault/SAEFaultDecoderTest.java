/*
 * Packets built by dm go through getFaults, which splits them into fault entries, and single
 * four-byte entries go through getFault with a module address. The static getFaultStatus decides
 * by the PGN alone, as the packets with no data show. Message text falls back from text for the
 * SPN and FMI, to text for the SPN with any FMI, and then to the fault's name.
 */
package com.torriza.vei.fault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torriza.vei.vehicle.elec.SFault;

import itec.util.adapter.Packet;
import itec.util.adapter.PacketImpl;

import java.util.List;

import org.junit.Test;

/**
 * SAE J1939 fault packets decoded into SPN, FMI, occurrence count, status and text.
 */
public class SAEFaultDecoderTest {

    /**
     * Each int is narrowed to a byte, so values such as 0xFF need no cast; the packet carries as
     * many data bytes as values given.
     */
    private static Packet dm(int pgn, int... data) {
        byte[] b = new byte[data.length];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) data[i];
        return PacketImpl.newJ1939(true, pgn, 0, 0xFF, 6, 0, b);
    }

    /** The job: an active fault of the engine read from a DM1 packet, with its text. */
    @Test
    public void readsActiveFaultWithText() {
        // lamps: amber on; SPN 100, FMI 1, occurrence count 3
        Packet p = dm(65226, 0x04, 0xFF, 0x64, 0x00, 0x01, 0x03, 0xFF, 0xFF);
        // PGN 65226 is the J1939 DM1 message of active faults: two lamp bytes, then one four-byte
        // entry per fault.
        List<? extends SFault> faults = new SAEFaultDecoder().getFaults(p);
        assertEquals(1, faults.size());
        J1939Fault f = (J1939Fault) faults.get(0);
        assertEquals(100, f.getSpnId());
        assertEquals(1, f.getFmi());
        assertEquals(3, f.getOccurrenceCount());
        assertTrue(f.isAmberLamp());
        assertFalse(f.isStopLamp());
        assertEquals(SFault.FaultStatus.ACTIVE, SAEFaultDecoder.getFaultStatus(p));
        assertEquals("Engine oil pressure low", f.getMessage());
    }

    @Test
    public void decodesSpnFmiAndCount() {
        SAEFaultDecoder d = new SAEFaultDecoder();
        // SPN 0x12345 (upper 3 bits in byte 2), FMI 3, conversion method set, count 5
        J1939Fault f = d.getFault(new byte[] { 0x45, 0x23, 0x23, (byte) 0x85 }, 0, 0x03);
        // Bytes 0x45 and 0x23 give the low 16 bits 0x2345, and the top three bits of 0x23 (001)
        // add 0x10000; its low five bits give FMI 3. Byte 0x85 has bit 7 set for the conversion
        // method and 5 in its low seven bits.
        assertEquals(0x12345, f.getSpnId());
        assertEquals(3, f.getFmi());
        assertEquals(5, f.getOccurrenceCount());
        assertTrue(f.isCm());
        assertEquals(0x03, f.getModuleAddress());
        // An all-zero entry yields null, and so does an entry with all 19 SPN bits set (0xFF, 0xFF
        // and the top three bits of 0xE0) and FMI 0.
        assertNull(d.getFault(new byte[] { 0, 0, 0, 0 }, 0, 0));
        assertNull(d.getFault(new byte[] { (byte) 0xFF, (byte) 0xFF, (byte) 0xE0, 0 }, 0, 0));
    }

    @Test
    public void multiPacketFaultsAndStatus() {
        // DM2 (65227) with lamp bytes 0x00 0xFF, then the entries 6E 00 00 01 (SPN 110, FMI 0,
        // count 1) and BE 00 02 07 (SPN 190, FMI 2, count 7).
        Packet p = dm(65227, 0x00, 0xFF, 0x6E, 0x00, 0x00, 0x01, 0xBE, 0x00, 0x02, 0x07);
        List<? extends SFault> faults = new SAEFaultDecoder().getFaults(p);
        assertEquals(2, faults.size());
        assertEquals(110, ((J1939Fault) faults.get(0)).getSpnId());
        assertEquals(190, ((J1939Fault) faults.get(1)).getSpnId());
        assertEquals(7, faults.get(1).getOccurrenceCount());
        assertEquals(SFault.FaultStatus.PREVIOUSLY_ACTIVE, SAEFaultDecoder.getFaultStatus(p));
        // These packets carry no data, so the status comes from the PGN alone; a PGN that is not a
        // fault message gives null and no faults.
        assertEquals(SFault.FaultStatus.PENDING, SAEFaultDecoder.getFaultStatus(dm(64898)));
        assertNull(SAEFaultDecoder.getFaultStatus(dm(61444)));
        assertTrue(new SAEFaultDecoder().getFaults(dm(61444, 0, 0, 0, 0, 0, 0, 0, 0)).isEmpty());
    }

    @Test
    public void textFallsBackToGenericAndName() {
        // Both entries are SPN 100 with count 1; the first has FMI 2 at module 0, and the second
        // has FMI 1 at module 0x17.
        SAEFaultDecoder d = new SAEFaultDecoder();
        // FMI 2 has no text of its own for the engine: the text for any FMI is shown
        assertEquals("Engine oil pressure fault", d.getFault(new byte[] { 0x64, 0, 0x02, 1 }, 0, 0).getMessage());
        // another module has no text: the fault's name is shown
        assertEquals("Engine Oil Pressure", d.getFault(new byte[] { 0x64, 0, 0x01, 1 }, 0, 0x17).getMessage());
    }
}
