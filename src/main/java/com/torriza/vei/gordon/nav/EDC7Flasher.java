/*
 * Handles the EDC7 module like its parent, but reads its parameters from a different range of
 * blocks.
 */
package com.torriza.vei.gordon.nav;

import com.torriza.vei.gordon.DEngine;

import itec.util.adapter.Bus;

/**
 * Programs the EDC7 module, whose parameters are in blocks 0x60 to 0x6F.
 */
public class EDC7Flasher extends CDRIFFlasher {

    public EDC7Flasher(Bus bus, DEngine dEngine) {
        super(bus, dEngine);
    }

    @Override
    public int getParameterBlockStart() {
        // With 0x6F as the end, readState scans 16 blocks, 0x60 to 0x6F inclusive.
        return 0x60;
    }

    @Override
    public int getParameterBlockEnd() {
        return 0x6F;
    }
}
