/*
 * One parameter value as readState returns it and writeState sends it back. It is identified by
 * block and level, and the pair packs into one int id, the same encoding UpgradeRules uses for its
 * skip and repeat lists. Only the value can be changed after construction.
 */
package com.torriza.vei.gordon.nav;

import java.io.Serializable;

/**
 * A module parameter addressed by block and level, with its value and its two-byte tattle tale
 * (the module's count of changes to it).
 */
public class NavParameter implements Serializable {
    private static final long serialVersionUID = 1L;

    private final int block;
    private final int level;
    /**
     * Only the value can be changed, so a parameter's value can be edited before writeState sends
     * it; writeState sends exactly these bytes after the block and level.
     */
    private byte[] data;
    /**
     * Kept as the module reported it; writeState does not send it.
     */
    private final byte[] tattleTale;

    public NavParameter(int block, int level, byte[] data, byte[] tattleTale) {
        this.block = block;
        this.level = level;
        this.data = data;
        this.tattleTale = tattleTale;
    }

    /**
     * The id of a block and level: the block in the high byte, the level in the low byte, so block
     * 0x42 level 1 is 0x4201.
     */
    public static int generateId(int block, int level) {
        // Each part is masked to 8 bits, so block 0x142 gives the same id as block 0x42.
        return (block & 0xFF) << 8 | (level & 0xFF);
    }

    public int getId() {
        return generateId(block, level);
    }

    public int getBlock() {
        return block;
    }

    public int getLevel() {
        return level;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public byte[] getTattleTale() {
        return tattleTale;
    }
}
