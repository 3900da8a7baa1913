/*
 * Holds one MWM module during programming: the description it came from, its KWP2000 state, the
 * ECM serial number read from it, and the memory image to write into it. setMemoryReader loads the
 * whole image into a single sparse memory that this object owns. getProgrammingArea looks up an
 * area's inclusive address range in the description. The returned area object keeps no copy of the
 * image; it cuts the shared image to its range each time it is asked. Its results therefore follow
 * whatever image was loaded most recently, even if the area object was created before that load.
 */
package com.torriza.vei.gordon.mwm;

import com.torriza.vei.gordon.mwm.DMWMEngine.MWMAreaTag;

import itec.util.mem.ContiguousMemory;
import itec.util.mem.MemoryChunk;
import itec.util.mem.MemoryReader;
import itec.util.mem.SparseMemory;

import java.util.ArrayList;
import java.util.List;

/**
 * One MWM module being programmed: its description, what was read from it, and the memory image
 * to write into it.
 */
public class VMWMEngine {

    /**
     * The part of the memory image that falls into one flash area of the module.
     */
    public class VProgrammingArea {
        /**
         * Inclusive bounds, as getProgrammingArea receives them from the description; both
         * clipping and the size in getMemory count endAddress as part of the area.
         */
        private final int startAddress;
        private final int endAddress;

        VProgrammingArea(int startAddress, int endAddress) {
            this.startAddress = startAddress;
            this.endAddress = endAddress;
        }

        public int getStartAddress() {
            return startAddress;
        }

        public int getEndAddress() {
            return endAddress;
        }

        /**
         * The contiguous blocks of the image inside the area, in address order.
         */
        public List<ContiguousMemory> getMemoryList() {
            // A fresh sparse memory collects only the clipped pieces, so the shared image itself
            // is never modified here.
            final SparseMemory area = new SparseMemory();
            for (ContiguousMemory part : image.getParts()) {
                // Each image part is clipped to the area. A part at 0x1000 of size 0x200 covers
                // 0x1000 to 0x11FF; against an area 0x1100 to 0x1FFF, from is 0x1100 and to is
                // 0x11FF.
                final int from = Math.max(part.getAddress(), startAddress);
                final int to = Math.min(part.getAddress() + part.getSize() - 1, endAddress);
                // from > to means the part lies wholly before or after the area and contributes
                // nothing.
                if (from <= to) {
                    // The source offset is counted from the part's own start: in the example,
                    // 0x1100 - 0x1000 = 0x100 bytes in, with length 0x11FF - 0x1100 + 1 = 0x100.
                    area.writeMemory(from, part.getData(), from - part.getAddress(), to - from + 1);
                }
            }
            // The parts are copied into a new list, so callers may change the list without
            // touching the area memory.
            return new ArrayList<>(area.getParts());
        }

        /**
         * The whole area as the module holds it after programming: the image where it has data,
         * erased flash (0xFF) elsewhere.
         */
        public ContiguousMemory getMemory() {
            // The size counts both bounds: an area from 0x0000 to 0x7FFF gives 0x8000 bytes, all
            // 0xFF before the image is laid over them.
            final ContiguousMemory memory = new ContiguousMemory(startAddress, endAddress - startAddress + 1, (byte) 0xFF);
            for (ContiguousMemory part : getMemoryList()) {
                memory.writeMemory(part.getAddress(), part.getData(), 0, part.getSize());
            }
            return memory;
        }
    }

    private final DMWMEngine dEngine;
    /**
     * The image shared by every VProgrammingArea of this module; only setMemoryReader writes to
     * it.
     */
    private final SparseMemory image = new SparseMemory();
    /**
     * The module's KWP2000 state starts fresh and can be replaced through setState.
     */
    private KWP2kState state = new KWP2kState();
    private String ecmSerialNumber;

    public VMWMEngine(DMWMEngine dEngine) {
        this.dEngine = dEngine;
    }

    public int getBusAddress() {
        return dEngine.getBusAddress();
    }

    public String getEcmSerialNumber() {
        return ecmSerialNumber;
    }

    public void setEcmSerialNumber(String ecmSerialNumber) {
        this.ecmSerialNumber = ecmSerialNumber;
    }

    public KWP2kState getState() {
        return state;
    }

    public void setState(KWP2kState state) {
        this.state = state;
    }

    /**
     * Reads the whole image from the reader, replacing any earlier image.
     */
    public void setMemoryReader(MemoryReader memoryReader) {
        // The old image is cleared first, so addresses written only by an earlier reader do not
        // survive into the new image.
        image.reset();
        MemoryChunk chunk;
        // The reader is drained until it returns null; chunks that overlap are written in order,
        // so a later chunk overwrites an earlier one.
        while ((chunk = memoryReader.nextChunk()) != null) {
            image.writeMemory(chunk.getAddress(), chunk.getData(), 0, chunk.getSize());
        }
    }

    public VProgrammingArea getProgrammingArea(MWMAreaTag tag) {
        // The description yields the area as {start, end}, or null when the module has no such
        // area; a null is turned into an exception rather than an empty area.
        final int[] area = dEngine.getArea(tag);
        if (area == null) {
            throw new IllegalArgumentException(dEngine + " has no " + tag + " area");
        }
        return new VProgrammingArea(area[0], area[1]);
    }
}
