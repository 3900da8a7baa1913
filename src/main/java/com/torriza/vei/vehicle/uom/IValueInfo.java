/*
 * Describes how one value is encoded and presented: raw values convert to display objects,
 * strings, booleans and UnitValue amounts, display input converts back to raw, and raw values are
 * sized, written into or read from byte arrays at an offset. The nested ValueType enum lists the
 * byte encodings, each fixed with a C type name, signedness, bit width, digit count, integer and
 * BCD flags and a range held as doubles. getConfigType returns the instance's ValueType, and
 * getValidator returns the IValidator in use.
 */
package com.torriza.vei.vehicle.uom;

public interface IValueInfo extends Cloneable {
    /**
     * An enum that represents all the different
     * ways the data may be encoded in the bytes.
     */
    public enum ValueType {
        /**
         * Arguments run C type name, signed, bit width, digits, integer, minimum, maximum, BCD
         * flag; U16 thus covers 0 to 65535 in 16 bits with 5 digits.
         */
        U16("unsigned short", false, 16, 5, true, 0, (1 << 16) - 1, false),
        S16("short", true, 16, 5, true, -(1 << 15), (1 << 15) - 1, false),
        CHAR("char", false, 8, 0, true, 0, (1 << 8) - 1, false),
        U8("unsigned byte", false, 8, 3, true, 0, (1 << 8) - 1, false),
        S8("byte", true, 8, 3, true, -(1 << 7), (1 << 7) - 1, false),
        U24("unsigned int", false, 24, 8, true, 0, (1 << 24) - 1, false),
        /**
         * Bounds past int range use a long shift; on an int, 1 << 32 shifts by zero and gives 1,
         * not 4294967296.
         */
        U32("unsigned int", false, 32, 10, true, 0.0, (1L << 32) - 1, false),
        /**
         * In int arithmetic 1 << 31 is -2147483648, so negating it stays -2147483648 and
         * subtracting 1 wraps to 2147483647, the signed 32-bit bounds.
         */
        S32("int", true, 32, 10, true, -(1 << 31), (1 << 31) - 1, false),
        F32("float", true, 32, 10, false, -Float.MAX_VALUE, Float.MAX_VALUE, false),
        S40("signed 40 bit long", true, 40, 12, false, -38, 36, false),
        U40("unsigned 40 bit long", false, 40, 13, false, 0.0, (1L << 40) - 1, false),
        S48("signed 48 bit long", true, 48, 15, false, -46, 44, false),
        U48("unsigned 48 bit long", false, 48, 15, false, 0.0, (1L << 48) - 1, false),
        S56("signed 56 bit long", true, 56, 17, false, -54, 52, false),
        U56("unsigned 56 bit long", false, 56, 17, false, 0.0, (1L << 56) - 1, false),
        U64("unsigned long long", false, 64, 20, true, 0.0, 18446744073709551615.0, false),
        S64("long long", true, 64, 20, true, -(1L << 63), (1L << 63) - 1, false),
        F64("double", true, 64, 16, false, -Double.MAX_VALUE, Double.MAX_VALUE, false),
        U1("1 bit", false, 1, 1, true, 0.0, 1.0, false),
        U2("2 bits", false, 2, 1, true, 0.0, 3, false),
        U3("3 bits", false, 3, 1, true, 0.0, 7, false),
        U4("4 bits", false, 4, 2, true, 0.0, 15, false),
        U5("5 bits", false, 5, 2, true, 0.0, 31, false),
        U6("6 bits", false, 6, 2, true, 0.0, 63, false),
        U7("7 bits", false, 7, 3, true, 0.0, 127, false),
        U12("12 bits", false, 12, 4, true, 0.0, 4095, false),
        /**
         * A BCD byte holds two decimal digits, so the maximum is all nines across twice the byte
         * count: BCD16 allows 4 digits, or 9999.
         */
        BCD8("1 byte BCD", false, 8, 2, true, 0.0, 99, true),
        BCD16("2 byte BCD", false, 16, 4, true, 0.0, 9999, true),
        BCD24("3 byte BCD", false, 24, 6, true, 0.0, 999999, true),
        BCD32("4 byte BCD", false, 32, 8, true, 0.0, 99999999, true),
        BCD40("5 byte BCD", false, 40, 10, true, 0.0, 9999999999d, true),
        BCDSTRING("bcdstring", false, 8, 0, true, 0.0, 255, true);

        private final String cType;
        private final boolean signed;
        private final int bitWidth;
        private final int digits;
        private final boolean integer;
        private final boolean bcd;
        private final double maxValue;
        private final double minValue;

        /**
         * Scans constants in declaration order and returns the first match; the digits > 0 test
         * skips CHAR and BCDSTRING, so find(8, false, true) yields U8 ahead of BCD8, while a
         * combination with no match, such as find(1, true, true), returns null.
         */
        public static ValueType find(int a_bitwidth, boolean a_signed, boolean a_integer) {
            for (ValueType e : values()) {
                if (e.bitWidth == a_bitwidth && e.signed == a_signed && e.integer == a_integer && e.digits > 0) {
                    return e;
                }
            }
            return null;
        }

        private ValueType(String a_ctype, boolean a_signed, int a_bitwidth, int a_digits, boolean a_integer, double a_minval, double a_maxval, boolean a_bcd) {
            signed = a_signed;
            bitWidth = a_bitwidth;
            digits = a_digits;
            cType = a_ctype;
            integer = a_integer;
            minValue = a_minval;
            maxValue = a_maxval;
            bcd = a_bcd;
        }

        public int getBitWidth() {
            return bitWidth;
        }

        /**
         * Rounds the bit width up to whole bytes: U1 gives 1 + 0/8 = 1, U12 gives 1 + 11/8 = 2,
         * and U40 gives 5.
         */
        public int getByteWidth() {
            return 1 + (getBitWidth() - 1) / 8;
        }

        public String getCType() {
            return cType;
        }

        public int getDigits() {
            return digits;
        }

        public double getMaxValue() {
            return maxValue;
        }

        public double getMinValue() {
            return minValue;
        }

        public boolean isBcd() {
            return bcd;
        }

        public boolean isInteger() {
            return integer;
        }

        /**
         * @return true if the type is signed.
         */
        public boolean isSigned() {
            return signed;
        }
    }

    StringBuffer appendValidationString(StringBuffer a_dest);

    IValueInfo clone();

    Object displayToDisplay(Object a_value);

    Object displayToRaw(Object a_value);

    boolean rawToBoolean(Object a_value);

    UnitValue rawToUnitValue(Number a_value);

    Object rawToDisplay(Object a_value);

    String rawToDisplayString(Object a_value);
    
    String rawToDisplayStringWithUnit(Object a_value);

    IUnit getDisplayUnit();

    ValueType getConfigType();

    /**
     * "default" value is obtained from the IValidator
     */
    IValidator<?,?> getValidator();

    /**
     * @return the length.
     */
    int getLength();

    IUnit getRawUnit();

    int marshalLength(Object a_value) throws MarshalException;

    void marshalRaw(Object a_value, byte[] a_dest, int a_offset) throws MarshalException;

    Object unmarshalRaw(byte[] a_val, int a_offset) throws MarshalException;

}
