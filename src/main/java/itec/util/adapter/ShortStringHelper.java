/*
 * Appends bytes, shorts and ints to a StringBuilder, either as upper-case hex with fixed width
 * (two, four or eight digits) or as decimal. Byte values go through two 256-entry tables filled
 * once when the class loads; wider types are split into bytes, high byte first, for hex. Byte
 * decimals are padded to three characters, while short and int decimals are unpadded and signed.
 */
package itec.util.adapter;

/**
 * A class containing methods to efficiently convert primitives
 * to their String representations.
 */
public class ShortStringHelper {
    
    private static String[] hexMap = new String[] {
            "0", "1", "2", "3", "4", "5", "6", "7", "8", "9",
            "A", "B", "C", "D", "E", "F" };
            
    private static String[] byteMapHex;
    
    private static String[] byteMapDec;
    
    static {
        // Any Throwable is printed rather than rethrown, so loading the class still completes.
        try {
            mapBytes();
        } catch (final Throwable t) {
            t.printStackTrace();
        }
    }
    
    private static void mapBytes() {
        ShortStringHelper.byteMapHex = new String[256];
        ShortStringHelper.byteMapDec = new String[256];
        for (int i = 0; i < 256; i++) {
            // Upper nibble then lower nibble; for 171, 171>>4 is 10 giving "A" and 171&0xF is 11
            // giving "B", so "AB".
            ShortStringHelper.byteMapHex[i] = ShortStringHelper.hexMap[i >> 4]
                    + ShortStringHelper.hexMap[i & 0xF];
            ShortStringHelper.byteMapDec[i] = Integer.toString(i);
            // Left-pads with spaces to width three, so 7 becomes "  7" and 42 becomes " 42".
            while (ShortStringHelper.byteMapDec[i].length() < 3) {
                ShortStringHelper.byteMapDec[i] = ' ' + ShortStringHelper.byteMapDec[i];
            }
        }
    }
    
    private static void toHex(final byte s, final StringBuilder sb) {
        // Masking maps the signed byte to 0..255, so (byte)-1 indexes 255 and appends "FF".
        sb.append(ShortStringHelper.byteMapHex[0xFF & s]);
    }
    
    private static void toHex(final short s, final StringBuilder sb) {
        // High byte first, so 0x1234 appends "12" then "34".
        ShortStringHelper.toHex((byte) (s >> 8), sb);
        ShortStringHelper.toHex((byte) s, sb);
    }
    
    private static void toHex(final int s, final StringBuilder sb) {
        ShortStringHelper.toHex((short) (s >> 16), sb);
        // High half then low half, eight digits in all; -1 appends "FFFFFFFF".
        ShortStringHelper.toHex((short) (s & 0xFFFF), sb);
    }
    
    private static void toDec(final byte s, final StringBuilder sb) {
        sb.append(ShortStringHelper.byteMapDec[0xFF & s]);
    }
    
    public static void appendValue(final byte s, final StringBuilder sb, final boolean hex) {
        if (hex) {
            ShortStringHelper.toHex(s, sb);
        } else {
            // Decimal bytes are treated as unsigned, so (byte)-1 appends "255".
            ShortStringHelper.toDec(s, sb);
        }
    }
    
    public static void appendValue(final short s, final StringBuilder sb, final boolean hex) {
        if (hex) {
            ShortStringHelper.toHex(s, sb);
        } else {
            // Signed and unpadded, so (short)-1 appends "-1" while hex gives "FFFF".
            sb.append(Short.toString(s));
        }
    }
    
    public static void appendValue(final int s, final StringBuilder sb, final boolean hex) {
        if (hex) {
            ShortStringHelper.toHex(s, sb);
        } else {
            sb.append(Integer.toString(s));
        }
    }
    
    public static void appendSpace(final StringBuilder sb) {
        sb.append(' ');
    }
}
