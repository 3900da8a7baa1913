/*
 * Handles the HICM module with the parent's behaviour unchanged, including blocks 0x01 to 0x5F.
 */
package com.torriza.vei.gordon.nav;

import com.torriza.vei.gordon.DEngine;

import itec.util.adapter.Bus;

/**
 * Programs the HICM module.
 */
public class HICMFlasher extends CDRIFFlasher {

    public HICMFlasher(Bus bus, DEngine dEngine) {
        super(bus, dEngine);
    }
}
