/*
 * Handles the EIM module with the parent's behaviour unchanged, including blocks 0x01 to 0x5F.
 */
package com.torriza.vei.gordon.nav;

import com.torriza.vei.gordon.DEngine;

import itec.util.adapter.Bus;

/**
 * Programs the EIM module.
 */
public class EIMFlasher extends CDRIFFlasher {

    public EIMFlasher(Bus bus, DEngine dEngine) {
        super(bus, dEngine);
    }
}
