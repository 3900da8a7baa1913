/*
 * Extends the engine description with named flash areas, each stored as a {first, last} pair of
 * addresses. The two factories build the fixed area tables for P800 and MF32, and DEngine
 * registers the results.
 */
package com.torriza.vei.gordon.mwm;

import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.gordon.EngineFlasher;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Describes an MWM module: besides its bus address, the areas of its flash, each with its first
 * and last address (both inclusive).
 */
public class DMWMEngine extends DEngine {

    public enum MWMAreaTag {
        PROTECTIVE, CODE, VDS, DATA
    }

    private final Map<MWMAreaTag, int[]> areas;

    protected DMWMEngine(ModuleType moduleType, int busAddress, @SuppressWarnings("rawtypes") Class<? extends EngineFlasher> flasherClass,
            Map<MWMAreaTag, int[]> areas) {
        super(moduleType, busAddress, flasherClass);
        // The map cannot be changed through this view, but getArea returns the stored arrays
        // themselves, not copies.
        this.areas = Collections.unmodifiableMap(areas);
    }

    /**
     * The P800 on KWP2000 at address 0x10. 0x170000-0x1AFFFF, between the code and the VDS areas,
     * belongs to no area.
     */
    public static DMWMEngine newP800(@SuppressWarnings("rawtypes") Class<? extends EngineFlasher> flasherClass) {
        final Map<MWMAreaTag, int[]> areas = new EnumMap<>(MWMAreaTag.class);
        // The size of an area is last - first + 1. PROTECTIVE is 0x20000 bytes (128 KiB) and CODE
        // is 0x150000 bytes. All four areas lie inside 0x000000-0x1FFFFF, a 2 MiB space.
        areas.put(MWMAreaTag.PROTECTIVE, new int[]{0x000000, 0x01FFFF});
        areas.put(MWMAreaTag.CODE, new int[]{0x020000, 0x16FFFF});
        areas.put(MWMAreaTag.VDS, new int[]{0x1B0000, 0x1BFFFF});
        areas.put(MWMAreaTag.DATA, new int[]{0x1C0000, 0x1FFFFF});
        return new DMWMEngine(ModuleType.P800, 0x10, flasherClass, areas);
    }

    /**
     * The MF32 on UDS over J1939 at address 0x00, with a code and a data area.
     */
    public static DMWMEngine newMF32(@SuppressWarnings("rawtypes") Class<? extends EngineFlasher> flasherClass) {
        final Map<MWMAreaTag, int[]> areas = new EnumMap<>(MWMAreaTag.class);
        // Code is 0x600000 bytes (6 MiB) and data is 0x100000 bytes (1 MiB). The two areas are
        // contiguous.
        areas.put(MWMAreaTag.CODE, new int[]{0x000000, 0x5FFFFF});
        areas.put(MWMAreaTag.DATA, new int[]{0x600000, 0x6FFFFF});
        return new DMWMEngine(ModuleType.MF32, 0x00, flasherClass, areas);
    }

    /**
     * The first and last address of the area, or null if the module has no such area.
     */
    public int[] getArea(MWMAreaTag tag) {
        // Returns null for a tag the module lacks, such as PROTECTIVE or VDS on the MF32.
        return areas.get(tag);
    }
}
