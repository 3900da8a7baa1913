/*
 * Computes MD5 digests. digest pads the input, runs each 64-byte block through the four rounds of
 * 16 steps and returns the 16-byte state; toHexCharArray hashes a string's UTF-8 bytes and writes
 * the digest as hex.
 */
package itec.util;

import java.nio.charset.StandardCharsets;

/**
 * MD5 (RFC 1321) computed in Java, without a security provider, for callers that need a hash
 * even where {@link java.security.MessageDigest} has no MD5.
 */
public final class MD5Hash {
    /**
     * The left-rotation amount for each of the 64 steps: four amounts per round, repeated four
     * times.
     */
    private static final int[] S = {
        7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22, 7, 12, 17, 22,
        5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20, 5, 9, 14, 20,
        4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23, 4, 11, 16, 23,
        6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21, 6, 10, 15, 21 };
    private static final int[] T = new int[64];
    static {
        for (int i = 0; i < 64; i++)
            T[i] = (int) (long) Math.floor(Math.abs(Math.sin(i + 1)) * 4294967296.0);
    }
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5Hash() {
    }

    /** The 16-byte MD5 digest of the bytes. */
    public static byte[] digest(byte[] data) {
        // Makes room for the data, the 0x80 byte and the 8-byte length: 55 bytes fit in 1 block,
        // while 56 bytes need 2.
        int blocks = (data.length + 8) / 64 + 1;
        byte[] msg = new byte[blocks * 64];
        System.arraycopy(data, 0, msg, 0, data.length);
        msg[data.length] = (byte) 0x80;
        long bits = (long) data.length * 8;
        // The message length in bits fills the last 8 bytes, lowest byte first.
        for (int i = 0; i < 8; i++) msg[msg.length - 8 + i] = (byte) (bits >>> (8 * i));
        int a0 = 0x67452301, b0 = 0xefcdab89, c0 = 0x98badcfe, d0 = 0x10325476;
        int[] m = new int[16];
        for (int blk = 0; blk < blocks; blk++) {
            for (int i = 0; i < 16; i++) {
                int o = blk * 64 + i * 4;
                // Each 32-bit word is read little-endian from four bytes.
                m[i] = (msg[o] & 0xff) | (msg[o + 1] & 0xff) << 8 | (msg[o + 2] & 0xff) << 16 | (msg[o + 3] & 0xff) << 24;
            }
            int a = a0, b = b0, c = c0, d = d0;
            for (int i = 0; i < 64; i++) {
                int f, g;
                // Steps 0–15, 16–31, 32–47 and 48–63 each use their own mixing function and their
                // own order of message words.
                if (i < 16) { f = (b & c) | (~b & d); g = i; }
                else if (i < 32) { f = (d & b) | (~d & c); g = (5 * i + 1) & 15; }
                else if (i < 48) { f = b ^ c ^ d; g = (3 * i + 5) & 15; }
                else { f = c ^ (b | ~d); g = (7 * i) & 15; }
                int t = d;
                d = c;
                c = b;
                b = b + Integer.rotateLeft(a + f + T[i] + m[g], S[i]);
                a = t;
            }
            // The block's result is added to the running state, with int overflow giving the wrap
            // at 32 bits.
            a0 += a; b0 += b; c0 += c; d0 += d;
        }
        byte[] out = new byte[16];
        int[] r = { a0, b0, c0, d0 };
        // The digest is a0, b0, c0 and d0 in turn, each written lowest byte first.
        for (int i = 0; i < 16; i++) out[i] = (byte) (r[i / 4] >>> (8 * (i % 4)));
        return out;
    }

    /** The MD5 of the UTF-8 bytes of the string as 32 lower-case hex digits. */
    public static char[] toHexCharArray(String s) {
        byte[] d = digest(s.getBytes(StandardCharsets.UTF_8));
        char[] out = new char[32];
        for (int i = 0; i < 16; i++) {
            // Masking with 0xf removes the sign bits that >> copies from negative bytes; e.g. the
            // byte 0xAB gives 'a' then 'b'.
            out[2 * i] = HEX[(d[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[d[i] & 0xf];
        }
        return out;
    }
}
