/*
 * Converts between binary values and uppercase hexadecimal text. Encoding looks up each 4-bit
 * nibble, most significant first, in the forward table and emits two, four, eight or sixteen
 * digits per byte, short, int or float, and long or double. Output goes into a byte array, a
 * String built from those bytes as US-ASCII, or a Writer. Decoding maps each character through the
 * reverse table, which the static initializer builds once, and shifts the nibbles back into place,
 * accepting either letter case. Floats and doubles travel as their raw IEEE 754 bit patterns, and
 * DecodeStream applies the same two-digit decode to an InputStream.
 */
package itec.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * All members are static, so the class keeps no per-instance state; the two tables are shared by
 * every method.
 */
public final class Hex
{
    /**
     * Digit table indexed by a nibble value 0 to 15; it holds only uppercase letters, so encoded
     * output never contains a to f.
     */
    private static byte[] forward =
        {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};

    /**
     * Maps an ASCII code below 128 to its digit value, or to -1 for anything that is not 0-9, A-F
     * or a-f; a char at or above 128 has no slot in this table.
     */
    private static int[] reverse;

    static
    {
        reverse=new int[128];

        int i;
        // Every slot is marked as not-a-digit first, so only the three ranges below become valid;
        // for example reverse['G'] stays -1.
        for(i=0;i<reverse.length;i++)
            reverse[i]=-1;

        // '0' to '9' map to 0 to 9, e.g. reverse['7'] is 7.
        for(i='0';i<='9';i++)
            reverse[i]=(byte)(i-'0');

        // 'A' to 'F' map to 10 to 15, e.g. reverse['C'] is 'C'-'A'+10 = 12.
        for(i='A';i<='F';i++)
            reverse[i]=(byte)(i-'A'+10);

        // Lowercase gets the same values as uppercase, so decoding accepts either case even though
        // encoding only produces uppercase.
        for(i='a';i<='f';i++)
            reverse[i]=(byte)(i-'a'+10);
    }

    /**
     * Only the low four bits of n count: hexForNibble(0x1A) gives 'A' because 0x1A&0xf is 10.
     */
    public static char hexForNibble(int n)
    {
        return((char)forward[n&0xf]);
    }

    /**
     * A null array gives null; otherwise the whole array is encoded at two digits per byte.
     */
    public static String encodeToString(byte[] binary)
    {
        if(binary==null)
            return(null);
        return(Hex.encodeToString(binary,binary.length));
    }

    /**
     * Encodes the first length bytes, and when length exceeds the array, encodeToBytes left-pads
     * it with zero bytes. Java platforms are required to support US-ASCII, so the catch is not
     * expected to run and a null result comes from a null array.
     */
    public static String encodeToString(byte[] binary,int length)
    {
        try{
           return((binary==null)?null:new String(Hex.encodeToBytes(binary,length),"US-ASCII"));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    /**
     * Four digits per short, so {0x1234} gives "1234".
     */
    public static String encodeToString(short[] binary)
    {
        try{
            return((binary==null)?null:new String(Hex.encodeToBytes(binary),"US-ASCII"));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    /**
     * Eight digits per int, leading zeros kept.
     */
    public static String encodeToString(int[] binary)
    {
        try{
            return((binary==null)?null:new String(Hex.encodeToBytes(binary),"US-ASCII"));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    /**
     * Sixteen digits per long.
     */
    public static String encodeToString(long[] binary)
    {
        try{
            return((binary==null)?null:new String(Hex.encodeToBytes(binary),"US-ASCII"));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    /**
     * Eight digits per float, taken from its raw bit pattern.
     */
    public static String encodeToString(float[] binary)
    {
        try{
            return((binary==null)?null:new String(Hex.encodeToBytes(binary),"US-ASCII"));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    /**
     * Sixteen digits per double, taken from its raw bit pattern.
     */
    public static String encodeToString(double[] binary)
    {
        try{
            return((binary==null)?null:new String(Hex.encodeToBytes(binary),"US-ASCII"));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    /**
     * Writes every byte of the array; a null array writes nothing and returns 0.
     */
    public static int encodeToWriter(byte[] binary,Writer stream) throws IOException
    {
        if(binary==null)
            return(0);
        return(Hex.encodeToWriter(binary,0,binary.length,stream));
    }

    /**
     * Writes two digits for each byte from binary[offset] up to offset+len and returns the sum of
     * the unsigned byte values written; bytes 0x01 and 0xFF give 256. A null array or a zero
     * length returns 0 without touching the stream.
     */
    public static int encodeToWriter(byte[] binary,int offset,int len,Writer stream)
        throws IOException
    {
        if(binary==null) return 0;
        if(len==0) return 0;
        
        int b;
        int i=offset;
        int s=0;
        // len becomes the exclusive end index here, so offset 3 with len 2 covers indices 3 and 4.
        for(len+=offset;i<len;i++)
        {
            // Masking with 0xff makes the byte unsigned, so 0xFF adds 255 to the sum rather than
            // -1.
            b=binary[i]&0xff;
            s+=b;

            // High nibble first, the same order the byte-array encoders use.
            stream.write(forward[(b>>>4)&0xf]);
            stream.write(forward[b&0xf]);
        }
        return s;
    }

    /**
     * The byte is sign-extended to int before the shift, but the 0xf mask keeps only its high
     * nibble, so (byte)0xA5 writes "A5".
     */
    public static void encodeToWriter(byte binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Writes one digit from the low four bits.
     */
    public static void encodeNibbleToWriter(int binary,Writer stream) throws IOException
    {
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Two digits from the low eight bits of the int; higher bits are ignored.
     */
    public static void encode1ToWriter(int binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Three digits from the low twelve bits, so 0x1ABC writes "ABC".
     */
    public static void encode3NibblesToWriter(int binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>8)&0xf)]);
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Four digits from the low sixteen bits.
     */
    public static void encode2ToWriter(int binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>12)&0xf)]);
        stream.write(forward[((binary>>>8)&0xf)]);
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Five digits from the low twenty bits.
     */
    public static void encode5NibblesToWriter(int binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>16)&0xf)]);
        stream.write(forward[((binary>>>12)&0xf)]);
        stream.write(forward[((binary>>>8)&0xf)]);
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Six digits from the low twenty-four bits.
     */
    public static void encode3ToWriter(int binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>20)&0xf)]);
        stream.write(forward[((binary>>>16)&0xf)]);
        stream.write(forward[((binary>>>12)&0xf)]);
        stream.write(forward[((binary>>>8)&0xf)]);
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Delegates to encode4ToWriter, so it always writes eight digits with leading zeros; 255
     * writes "000000FF".
     */
    public static void encodeToWriter(int binary,Writer stream) throws IOException
    {
        encode4ToWriter(binary,stream);
    }

    public static void encode4ToWriter(int binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>28)&0xf)]);
        stream.write(forward[((binary>>>24)&0xf)]);
        stream.write(forward[((binary>>>20)&0xf)]);
        stream.write(forward[((binary>>>16)&0xf)]);
        stream.write(forward[((binary>>>12)&0xf)]);
        stream.write(forward[((binary>>>8)&0xf)]);
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Sign extension of a negative short only sets bits above 15, which the masks discard, so
     * (short)-1 writes "FFFF".
     */
    public static void encodeToWriter(short binary,Writer stream) throws IOException
    {
        stream.write(forward[((binary>>>12)&0xf)]);
        stream.write(forward[((binary>>>8)&0xf)]);
        stream.write(forward[((binary>>>4)&0xf)]);
        stream.write(forward[(binary&0xf)]);
    }

    /**
     * Returns len*2 ASCII digit bytes for the first len bytes, and a len of 0 returns an empty
     * array. A shorter array is first copied to the right end of a zeroed array of len bytes, so
     * {0x12} with len 3 encodes as "000012".
     */
    public static byte[] encodeToBytes(byte[] binary,int len)
    {
        if(binary==null)
            return(null);
        if(len==0) return new byte[0];
        if(binary.length<len)
        {
            byte[] pad=new byte[len];
            System.arraycopy(binary,0,pad,len-binary.length,binary.length);
            binary=pad;
        }

        byte[] into=new byte[len*2];
        int j=0;
        for(int i=0;i<len;i++)
        {
            // Each input byte fills two output slots at j and j+1, high nibble first.
            into[j++]=forward[((binary[i]>>>4)&0xf)];
            into[j++]=forward[(binary[i]&0xf)];
        }
        return(into);
    }

    public static byte[] encodeToBytes(byte[] binary)
    {
        if(binary==null)
            return(null);
        return(Hex.encodeToBytes(binary,binary.length));
    }

    public static byte[] encodeToBytes(short[] binary)
    {
        if(binary==null)
            return(null);

        int len=binary.length;
        if(len==0) return new byte[0];
        // Four output bytes per short, most significant nibble first.
        byte[] into=new byte[len*4];
        int j=0;
        int n;
        for(int i=0;i<len;i++)
        {
            n=binary[i];

            into[j++]=forward[((n>>>12)&0xf)];
            into[j++]=forward[((n>>>8)&0xf)];
            into[j++]=forward[((n>>>4)&0xf)];
            into[j++]=forward[(n&0xf)];
        }
        return(into);
    }

    public static byte[] encodeToBytes(int[] binary)
    {
        if(binary==null)
            return(null);

        int len=binary.length;
        if(len==0) return new byte[0];
        // Eight output bytes per int, most significant nibble first.
        byte[] into=new byte[len*8];
        int j=0;
        int n;
        for(int i=0;i<len;i++)
        {
            n=binary[i];

            into[j++]=forward[((n>>>28)&0xf)];
            into[j++]=forward[((n>>>24)&0xf)];
            into[j++]=forward[((n>>>20)&0xf)];
            into[j++]=forward[((n>>>16)&0xf)];
            into[j++]=forward[((n>>>12)&0xf)];
            into[j++]=forward[((n>>>8)&0xf)];
            into[j++]=forward[((n>>>4)&0xf)];
            into[j++]=forward[(n&0xf)];
        }
        return(into);
    }

    public static byte[] encodeToBytes(float[] binary)
    {
        if(binary==null)
            return(null);

        int len=binary.length;
        if(len==0) return new byte[0];
        byte[] into=new byte[len*8];
        int j=0;
        int n;
        for(int i=0;i<len;i++)
        {
            // floatToRawIntBits keeps the exact bit pattern, NaN payload included, so decodeFloats
            // returns the same bits.
            n=Float.floatToRawIntBits(binary[i]);

            into[j++]=forward[((n>>>28)&0xf)];
            into[j++]=forward[((n>>>24)&0xf)];
            into[j++]=forward[((n>>>20)&0xf)];
            into[j++]=forward[((n>>>16)&0xf)];
            into[j++]=forward[((n>>>12)&0xf)];
            into[j++]=forward[((n>>>8)&0xf)];
            into[j++]=forward[((n>>>4)&0xf)];
            into[j++]=forward[(n&0xf)];
        }
        return(into);
    }

    /**
     * Sixteen output bytes per long.
     */
    public static byte[] encodeToBytes(long[] binary)
    {
        if(binary==null)
            return(null);

        int len=binary.length;
        if(len==0) return new byte[0];
        byte[] into=new byte[len*16];
        int j=0;
        long n;
        for(int i=0;i<len;i++)
        {
            n=binary[i];

            // The long is shifted without sign extension and masked before the int cast, so only
            // the nibble value reaches the table index.
            into[j++]=forward[(int)((n>>>60)&0xf)];
            into[j++]=forward[(int)((n>>>56)&0xf)];
            into[j++]=forward[(int)((n>>>52)&0xf)];
            into[j++]=forward[(int)((n>>>48)&0xf)];
            into[j++]=forward[(int)((n>>>44)&0xf)];
            into[j++]=forward[(int)((n>>>40)&0xf)];
            into[j++]=forward[(int)((n>>>36)&0xf)];
            into[j++]=forward[(int)((n>>>32)&0xf)];
            into[j++]=forward[(int)((n>>>28)&0xf)];
            into[j++]=forward[(int)((n>>>24)&0xf)];
            into[j++]=forward[(int)((n>>>20)&0xf)];
            into[j++]=forward[(int)((n>>>16)&0xf)];
            into[j++]=forward[(int)((n>>>12)&0xf)];
            into[j++]=forward[(int)((n>>>8)&0xf)];
            into[j++]=forward[(int)((n>>>4)&0xf)];
            into[j++]=forward[(int)(n&0xf)];
        }
        return(into);
    }

    public static byte[] encodeToBytes(double[] binary)
    {
        if(binary==null)
            return(null);

        int len=binary.length;
        if(len==0) return new byte[0];
        byte[] into=new byte[len*16];
        int j=0;
        long n;
        for(int i=0;i<len;i++)
        {
            // doubleToRawLongBits keeps the exact bit pattern, so decodeDoubles returns the same
            // bits.
            n=Double.doubleToRawLongBits(binary[i]);

            into[j++]=forward[(int)((n>>>60)&0xf)];
            into[j++]=forward[(int)((n>>>56)&0xf)];
            into[j++]=forward[(int)((n>>>52)&0xf)];
            into[j++]=forward[(int)((n>>>48)&0xf)];
            into[j++]=forward[(int)((n>>>44)&0xf)];
            into[j++]=forward[(int)((n>>>40)&0xf)];
            into[j++]=forward[(int)((n>>>36)&0xf)];
            into[j++]=forward[(int)((n>>>32)&0xf)];
            into[j++]=forward[(int)((n>>>28)&0xf)];
            into[j++]=forward[(int)((n>>>24)&0xf)];
            into[j++]=forward[(int)((n>>>20)&0xf)];
            into[j++]=forward[(int)((n>>>16)&0xf)];
            into[j++]=forward[(int)((n>>>12)&0xf)];
            into[j++]=forward[(int)((n>>>8)&0xf)];
            into[j++]=forward[(int)((n>>>4)&0xf)];
            into[j++]=forward[(int)(n&0xf)];
        }
        return(into);
    }

    /**
     * Same as decode4, reading the eight characters that start at offset.
     */
    public static int decode(String from,int offset)
    {
        return(Hex.decode4(from,offset));
    }

    /**
     Decode an int value from a 8 byte hex string.
    */

    public static int decode4(String from,int offset)
    {
        // The first character fills the top four bits and each following one the next four down.
        // "000000FF" gives 255, and "FFFFFFFF" gives -1 because the top nibble lands in the sign
        // bit.
        return((reverse[from.charAt(offset++)]<<28)
                  | (reverse[from.charAt(offset++)]<<24)
                  | (reverse[from.charAt(offset++)]<<20)
                  | (reverse[from.charAt(offset++)]<<16)
                  | (reverse[from.charAt(offset++)]<<12)
                  | (reverse[from.charAt(offset++)]<<8)
                  | (reverse[from.charAt(offset++)]<<4)
                  | (reverse[from.charAt(offset  )]));
    }

    /**
     Decode an int value from a 6 byte hex string.
    */

    public static int decode3(String from,int offset)
    {
        // Six characters fill the low 24 bits, so the result is never negative for valid digits;
        // "FFFFFF" gives 16777215.
        return((reverse[from.charAt(offset++)]<<20)
                  | (reverse[from.charAt(offset++)]<<16)
                  | (reverse[from.charAt(offset++)]<<12)
                  | (reverse[from.charAt(offset++)]<<8)
                  | (reverse[from.charAt(offset++)]<<4)
                  | (reverse[from.charAt(offset  )]));
    }

    /**
     Decode an int value from a 4 byte hex string.
    */

    public static int decode2(String from,int offset)
    {
        // Four characters fill the low sixteen bits with no sign extension, so "FFFF" gives 65535.
        return((reverse[from.charAt(offset++)]<<12)
                  | (reverse[from.charAt(offset++)]<<8)
                  | (reverse[from.charAt(offset++)]<<4)
                  | (reverse[from.charAt(offset  )]));
    }

    /**
     Decode an int value from a 2 byte hex string.
    */

    public static int decode1(String from,int offset)
    {
        // Two characters give one byte value 0 to 255, e.g. "a5" gives 165.
        return((reverse[from.charAt(offset++)]<<4)
                  | (reverse[from.charAt(offset  )]));
    }

    /**
     * Fills dest[0] to dest[length-1] from 2*length characters starting at offset; dest must hold
     * at least length bytes.
     */
    public static void decodeBytes(String from,int offset,int length,byte[] dest)
    {
        // offset advances by two characters for each output byte.
        for(int i=0;i<length;i++,offset+=2)
            dest[i]=(byte)decode1(from,offset);
    }

    /**
     * Both chars must be below 128 to index reverse; decode('4','1') gives 0x41, which is 65.
     */
    public static int decode(char first,char second)
    {
        return((reverse[first]<<4)|(reverse[second]));
    }

    /**
     * Reads hex text from the wrapped stream and returns one value from 0 to 255 per read(),
     * pairing the next two hex digits and skipping any other characters, so "4 1\n" yields 65.
     */
    public static class DecodeStream extends InputStream
    {
        private InputStream in;

        @Override
        public int read() throws IOException
        {
            int first;

            // skip characters that are not hex digits
            do{
                // The length check comes before the table lookup so a character at or above 128 is
                // skipped rather than used as an index.
                first=in.read();
                // End of input passes on the negative value in.read() returned.
                if(first<0) return(first);
            }while(first>=reverse.length || reverse[first]==-1);

            int second;
            do{
                second=in.read();
                // A first digit with no partner before end of input is dropped and the end is
                // reported.
                if(second<0) return(second);
            }while(second>=reverse.length || reverse[second]==-1);
            
            // Both values are below 128 here, so the char casts stay inside the table and the
            // result fits read()'s 0 to 255 range.
            return(decode((char)first,(char)second));
        }

        /**
         * Keeps the given stream and reads from it on each read(); nothing is read ahead.
         */
        public DecodeStream(InputStream in)
        {
            this.in=in;
        }
    }
    
    public static byte[] decodeBytes(String from)
    {                   
        try{
        // A null string gives null; otherwise the ASCII bytes are decoded by decodeBytes(byte[]).
        return((from==null)?null:decodeBytes(from.getBytes("US-ASCII")));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    public static short[] decodeShorts(String from)
    {
        try{
            // A null string gives null; otherwise the ASCII bytes go to decodeShorts(byte[]).
            return((from==null)?null:decodeShorts(from.getBytes("US-ASCII")));
        }catch(UnsupportedEncodingException uee){}
            return(null);
    }

    public static int[] decodeInts(String from)
    {
        try{
            return((from==null)?null:decodeInts(from.getBytes("US-ASCII")));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    public static long[] decodeLongs(String from)
    {
        try{
            return((from==null)?null:decodeLongs(from.getBytes("US-ASCII")));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    public static float[] decodeFloats(String from)
    {
        try{
            return((from==null)?null:decodeFloats(from.getBytes("US-ASCII")));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    public static double[] decodeDoubles(String from)
    {
        try{
            return((from==null)?null:decodeDoubles(from.getBytes("US-ASCII")));
        }catch(UnsupportedEncodingException uee){}
        return(null);
    }

    /**
     * Returns (n+1)/2 bytes for n digits, so "4142" gives {0x41,0x42} and "414" gives {0x41,0x04}.
     */
    public static byte[] decodeBytes(byte[] from)
    {
        if(from==null)
            return(null);

        int fromLen=from.length;
        // Rounding up leaves room for an odd trailing digit.
        byte[] rs=new byte[(fromLen+1)/2];

        int j=0,len=fromLen/2;
        for(int i=0;i<len;i++)
            rs[i]=(byte)((reverse[from[j++]]<<4)|reverse[from[j++]]);

        // an odd trailing digit becomes its own byte
        if(len*2<fromLen)
            rs[len]=(byte)(reverse[from[fromLen-1]]);

        return(rs);
    }

    public static short[] decodeShorts(byte[] from)
    {
        if(from==null)
            return(null);

        // Only whole groups of four digits count, so 10 digits give 2 shorts and the last 2 digits
        // are ignored; fewer than 4 give an empty array.
        int len=from.length/4;
        if(len==0) return new short[0];
        short[] rs=new short[len];

        int j=0;
        // The cast keeps the low sixteen bits, so "FFFF" becomes -1.
        for(int i=0;i<len;i++)
            rs[i]=(short)((reverse[from[j++]]<<12)
                            |(reverse[from[j++]]<<8)
                            |(reverse[from[j++]]<<4)
                            |reverse[from[j++]]);
        return(rs);
    }

    public static int[] decodeInts(byte[] from)
    {
        if(from==null)
            return(null);

        // Only whole groups of eight digits count; leftover digits are ignored.
        int len=from.length/8;
        if(len==0) return new int[0];
        int[] rs=new int[len];

        int j=0;
        for(int i=0;i<len;i++)
            rs[i]=((reverse[from[j++]]<<28)
                  |(reverse[from[j++]]<<24)
                  |(reverse[from[j++]]<<20)
                  |(reverse[from[j++]]<<16)
                  |(reverse[from[j++]]<<12)
                  |(reverse[from[j++]]<<8)
                  |(reverse[from[j++]]<<4)
                  |(reverse[from[j++]]));
        return(rs);
    }

    public static float[] decodeFloats(byte[] from)
    {
        if(from==null)
            return(null);

        // Whole groups of eight digits, each rebuilt as int bits and passed through
        // intBitsToFloat.
        int len=from.length/8;
        if(len==0) return new float[0];
        float[] rs=new float[len];

        int j=0;
        for(int i=0;i<len;i++)
            rs[i]=Float.intBitsToFloat(((reverse[from[j++]]<<28)
                  |(reverse[from[j++]]<<24)
                  |(reverse[from[j++]]<<20)
                  |(reverse[from[j++]]<<16)
                  |(reverse[from[j++]]<<12)
                  |(reverse[from[j++]]<<8)
                  |(reverse[from[j++]]<<4)
                  |(reverse[from[j++]])));
        return(rs);
    }

    public static long[] decodeLongs(byte[] from)
    {
        if(from==null)
            return(null);

        // Only whole groups of sixteen digits count; leftover digits are ignored.
        int len=from.length/16;
        if(len==0) return new long[0];
        long[] rs=new long[len];

        int j=0;
        // Each nibble is widened to long before shifting because an int shift distance is taken
        // mod 32, so an int shifted by 60 would move only 28 places.
        for(int i=0;i<len;i++)
            rs[i]=(((long)reverse[from[j++]])<<60
                  |((long)reverse[from[j++]])<<56
                  |((long)reverse[from[j++]])<<52
                  |((long)reverse[from[j++]])<<48
                  |(((long)reverse[from[j++]])<<44)
                  |(((long)reverse[from[j++]])<<40)
                  |((long)reverse[from[j++]])<<36
                  |((long)reverse[from[j++]])<<32
                  |(((long)reverse[from[j++]])<<28)
                  |(((long)reverse[from[j++]])<<24)
                  |(((long)reverse[from[j++]])<<20)
                  |(((long)reverse[from[j++]])<<16)
                  |(((long)reverse[from[j++]])<<12)
                  |(((long)reverse[from[j++]])<<8)
                  |((long)reverse[from[j++]])<<4)
                  |(reverse[from[j++]]);
        return(rs);
    }

    public static double[] decodeDoubles(byte[] from)
    {
        if(from==null)
            return(null);

        // Whole groups of sixteen digits, each rebuilt as long bits and passed through
        // longBitsToDouble.
        int len=from.length/16;
        if(len==0) return new double[0];
        double[] rs=new double[len];

        int j=0;
        for(int i=0;i<len;i++)
            rs[i]=Double.longBitsToDouble((((long)reverse[from[j++]])<<60
                  |((long)reverse[from[j++]])<<56
                  |((long)reverse[from[j++]])<<52
                  |((long)reverse[from[j++]])<<48
                  |(((long)reverse[from[j++]])<<44)
                  |(((long)reverse[from[j++]])<<40)
                  |((long)reverse[from[j++]])<<36
                  |((long)reverse[from[j++]])<<32
                  |(((long)reverse[from[j++]])<<28)
                  |(((long)reverse[from[j++]])<<24)
                  |(((long)reverse[from[j++]])<<20)
                  |(((long)reverse[from[j++]])<<16)
                  |(((long)reverse[from[j++]])<<12)
                  |(((long)reverse[from[j++]])<<8)
                  |((long)reverse[from[j++]])<<4)
                  |(reverse[from[j++]]));
        return(rs);
    }
}
