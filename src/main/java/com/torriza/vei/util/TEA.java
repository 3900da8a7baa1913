/*
 * Encrypts and decrypts byte arrays with TEA in 8-byte blocks under a 16-byte key, each block
 * processed independently and in place. encrypt and decrypt zero-pad a copy of the input to a
 * multiple of 8 and run the block routines over it. The block routines unpack bytes big-endian
 * into 32-bit words held in longs, run 32 rounds and pack the words back. makeSecret folds a key
 * of any length into 16 bytes.
 */
package com.torriza.vei.util;

/**
 * A utility class which encrypts data in TEA encryption algorithm.
 */
public class TEA
{
    /**
     * Encrypt data with TEA.
     * 
     * @param buf buffer array
     * @param offset offset of buffer to define encryption area
     * @param secretKey key used for encryption
     */
    public static void encryptBlock(byte[] buf, int offset, byte[] secretKey)
    {
        // Only the space after offset is checked, so a 16-byte buffer accepts offsets 0 through 8;
        // a key that is not exactly 16 bytes throws Error.
        if ((buf.length - offset) < 8)
            throw new Error("Buffer must be 8 bytes.");
        if (secretKey.length != 16)
            throw new Error("Secret must be 16 bytes.");
        long sum = 0;
        long delta = 0x9e3779b9L;
        long[] v = getLongArray(buf, offset, 8);
        long[] k = getLongArray(secretKey, 0, 16);
        for (int i = 0; i < 32; i++)
        {
            // Each update is masked to 32 bits so that long arithmetic behaves like unsigned
            // 32-bit integers; because the words stay non-negative, the shift by 5 brings in
            // zeros.
            sum += delta;
            sum &= 0xffffffffL;
            v[0] += (((v[1] << 4) + k[0]) ^ (v[1] + sum) ^ ((v[1] >> 5) + k[1]));
            v[0] &= 0xffffffffL;
            v[1] += (((v[0] << 4) + k[2]) ^ (v[0] + sum) ^ ((v[0] >> 5) + k[3]));
            v[1] &= 0xffffffffL;
        }
        toByteArray(v, buf, offset);
    }

    static byte[] makeSecret(byte[] secret)
    {
        byte[] output = new byte[16];
        // XOR-folds the secret cyclically, e.g. a 20-byte secret XORs its bytes 16 to 19 into
        // positions 0 to 3; a shorter secret fills only its first positions.
        for (int i = 0; i < secret.length; i++)
            output[i % 16] ^= secret[i];
        return output;
    }

    /**
     * Encrypt data with TEA.
     * 
     * @param buf buffer array
     * @param secret key used for encryption
     * @return encrypted data
     */
    public static byte[] encrypt(byte[] buf, byte[] secret)
    {
        // Rounds up to whole blocks, e.g. 13 bytes become 16 with three zero bytes. The secret is
        // passed straight to encryptBlock, so it must already be 16 bytes, and the original length
        // is not recorded.
        byte[] output = new byte[8 * ((buf.length + 7) / 8)];
        System.arraycopy(buf, 0, output, 0, buf.length);
        for (int i = 0; i < output.length; i += 8)
            encryptBlock(output, i, secret);
        return output;
    }

    /**
     * Decrypt data with TEA.
     * 
     * @param buf buffer array
     * @param secret key used for decryption
     * @return decrypted data
     */
    public static byte[] decrypt(byte[] buf, byte[] secret)
    {
        // Decryption keeps the output length, so any zero padding added by encrypt remains at the
        // end; input that is not a multiple of 8 is itself zero-padded first.
        byte[] output = new byte[8 * ((buf.length + 7) / 8)];
        System.arraycopy(buf, 0, output, 0, buf.length);
        for (int i = 0; i < output.length; i += 8)
            decryptBlock(output, i, secret);
        return output;
    }

    /**
     * Decrypt data with TEA.
     * 
     * @param buf buffer array
     * @param offset offset of buffer to define decryption area
     * @param secretKey key used for decryption
     */
    public static void decryptBlock(byte[] buf, int offset, byte[] secretKey)
    {
        if ((buf.length - offset) < 8)
            throw new Error("Buffer must be 8 bytes.");
        if (secretKey.length != 16)
            throw new Error("Secret must be 16 bytes.");
        // Starts from the sum the encryption loop ends with and runs the rounds in reverse,
        // undoing v[1] before v[0]; only the low 32 bits of sum affect the masked results.
        long sum = 0xc6ef3720;
        long delta = 0x9e3779b9;
        long[] v = getLongArray(buf, offset, 8);
        long[] k = getLongArray(secretKey, 0, 16);
        for (int i = 0; i < 32; i++)
        {
            v[1] -= (((v[0] << 4) + k[2]) ^ (v[0] + sum) ^ ((v[0] >> 5) + k[3]));
            v[1] &= 0xffffffffL;
            v[0] -= (((v[1] << 4) + k[0]) ^ (v[1] + sum) ^ ((v[1] >> 5) + k[1]));
            v[0] &= 0xffffffffL;

            sum -= delta;
        }
        toByteArray(v, buf, offset);
    }

    private static long[] getLongArray(byte[] ba, int offset, int length)
    {
        // Packs each four bytes big-endian into one word; adding 256 to a negative byte restores
        // its unsigned value, so bytes 0x01, 0xFF, 0x00, 0x00 give 0x01FF0000.
        long[] la = new long[length / 4];
        for (int i = 0; i < la.length; i++)
        {
            la[i] = 0;
            for (int j = 0; j < 4; j++)
            {
                la[i] <<= 8;
                int idx = 4 * i + j;
                la[i] += ba[idx + offset];
                if (ba[idx + offset] < 0)
                    la[i] += 256;
            }
        }
        return la;
    }

    private static void toByteArray(long[] la, byte[] ba, int offset)
    {
        for (int i = 0; i < la.length; i++)
        { // process four bytes at a time
            for (int j = 0; j < 4; j++)
            { // MSB first (big-endian)
                // Shifts of 24, 16, 8 and 0 write the most significant byte first, mirroring
                // getLongArray; only the low 32 bits of each word are written.
                int sr = (3 - j) * 8;
                ba[(i * 4) + j + offset] = (byte) ((la[i] >> sr) & 0xff);
            }
        }
    }
}
