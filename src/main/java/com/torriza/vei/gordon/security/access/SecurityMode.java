/*
 * Each mode pairs a security access level with a mask. The flasher sends the level to get a seed,
 * then sends level + 1 with the key that computeKey derives from that seed.
 */
package com.torriza.vei.gordon.security.access;

/**
 * The security access levels of a module. The tool asks for a seed at the level and answers at
 * level + 1 with the key computed from that seed.
 */
public enum SecurityMode {
    ECU_ADJUSTMENT_MODE((byte) 0x01, 0x5A3C96E1),
    ECU_PROGRAMMING_MODE((byte) 0x03, 0x3C5AE196),
    VEHICLE_DOWNLOAD_MODE((byte) 0x05, 0x96E15A3C);

    private final byte level;
    private final int mask;

    private SecurityMode(byte level, int mask) {
        this.level = level;
        this.mask = mask;
    }

    public byte getLevel() {
        return level;
    }

    /**
     * The key for a seed: the seed rotated left by the level's bit count plus one, then
     * exclusive-ored with the level's mask.
     */
    public int computeKey(int seed) {
        // The rotation depends only on the level: 0x01 has one set bit, so the rotation is 2; 0x03
        // and 0x05 have two, so it is 3. A seed of 0x00000001 at level 0x01 becomes 0x00000004
        // before the exclusive-or.
        return Integer.rotateLeft(seed, Integer.bitCount(level) + 1) ^ mask;
    }
}
