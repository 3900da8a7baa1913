/*
 * Handles the EDC17 module like its parent and changes only how the serial number's bytes become
 * text.
 */
package com.torriza.vei.gordon.nav;

import com.torriza.vei.gordon.DEngine;

import itec.util.adapter.Bus;

/**
 * Programs the EDC17 module, which reports its serial number in BCD.
 */
public class EDC17Flasher extends CDRIFFlasher {

    public EDC17Flasher(Bus bus, DEngine dEngine) {
        super(bus, dEngine);
    }

    /**
     * Two digits per byte, high nibble first: 0x12 0x34 gives "1234".
     */
    @Override
    protected String decodeSerialNumber(byte[] data) {
        final StringBuilder sb = new StringBuilder(data.length * 2);
        for (byte b : data) {
            // The mask is needed because a byte is sign-extended before the shift: 0x98 becomes
            // -104, >>> 4 gives 0x0FFFFFF9, and & 0x0F leaves 9.
            sb.append((b >>> 4) & 0x0F).append(b & 0x0F);
        }
        return sb.toString();
    }
}
