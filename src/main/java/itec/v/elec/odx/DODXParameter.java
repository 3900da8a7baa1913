/*
 * Links a stored parameter row to one PARAM of its message's ODX REQUEST by position, and turns
 * that PARAM into a codec for the message bytes. getEnhanced asks ENHANCERS, which has a factory
 * registered per PARAM class, for the matching form. It caches that form and gives it a back link
 * to this parameter, which the codec uses to reach the module and the parameters before it.
 * Enhanced is the do-nothing base, and Coded reads and writes integers, floats, text and byte
 * fields at a byte and bit position. CodedConst, NrcConst, Reserved, MatchingRequest and Valued
 * add matching, fixed lengths and COMPU-METHOD conversion between raw and shown values. Units come
 * from the store by the first word of the ODX unit's display name.
 */
package itec.v.elec.odx;

import com.torriza.vei.odx.CODEDCONST;
import com.torriza.vei.odx.COMPUCATEGORY;
import com.torriza.vei.odx.COMPUMETHOD;
import com.torriza.vei.odx.COMPUSCALE;
import com.torriza.vei.odx.DATAOBJECTPROP;
import com.torriza.vei.odx.DATATYPE;
import com.torriza.vei.odx.DIAGCODEDTYPE;
import com.torriza.vei.odx.DOPBASE;
import com.torriza.vei.odx.LIMIT;
import com.torriza.vei.odx.MATCHINGREQUESTPARAM;
import com.torriza.vei.odx.NRCCONST;
import com.torriza.vei.odx.ODXLINK;
import com.torriza.vei.odx.PARAM;
import com.torriza.vei.odx.PHYSCONST;
import com.torriza.vei.odx.POSITIONABLEPARAM;
import com.torriza.vei.odx.RESERVED;
import com.torriza.vei.odx.SNREF;
import com.torriza.vei.odx.UNIT;
import com.torriza.vei.odx.V;
import com.torriza.vei.odx.VALUE;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;

import itec.denim.Unit;
import itec.util.Delegators;
import itec.util.Factory;
import itec.v.AccessLevel;
import itec.v.ValueValidator;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * Stored parameter of an ODX message (table ODX_PARAMETER): the PARAM at its position in the
 * ODX REQUEST or RESPONSE, with the abbreviation and access level the store gives it. Its
 * {@link Enhanced} form encodes and decodes its value in the message bytes.
 */
@Entity
@Table(name = "ODX_PARAMETER")
public class DODXParameter implements PersistenceCapable {

    /**
     * Database key, 0 until persisted; pcCopyKeyFieldsFromObjectId writes it at field index 2.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Owning side of the message's parameter list; loaded together with the parameter.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private DODXMessage message;

    /**
     * Index of the PARAM in the ODX message.
     */
    @Column(name = "PARAM_POSITION")
    private int position;

    /**
     * Stored with each parameter rather than taken from ODX; the copy constructor carries it over.
     */
    private String abbreviation;

    /**
     * Loaded with the parameter; null when no level is stored.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private AccessLevel accessLevel;

    /**
     * Cached codec built by getEnhanced; it is transient, so each loaded instance builds its own.
     */
    private transient Enhanced<PARAM> enhanced;

    public DODXParameter() {
    }

    /**
     * The position must be a valid index into the message's PARAM list, or getPARAM throws
     * IndexOutOfBoundsException when first used.
     */
    public DODXParameter(DODXMessage message, int position) {
        this.message = message;
        this.position = position;
    }

    /**
     * A copy of a parameter, in another message.
     */
    public DODXParameter(DODXMessage message, DODXParameter parameter) {
        // Takes the source's position, and reads its abbreviation and access level through the
        // getters; the id is left unset, so a new row is made.
        this(message, parameter.getPosition());
        this.abbreviation = parameter.getAbbreviation();
        this.accessLevel = parameter.getAccessLevel();
    }

    public long getId() {
        return pcGetid(this);
    }

    public DODXMessage getMessage() {
        return pcGetmessage(this);
    }

    public int getPosition() {
        return pcGetposition(this);
    }

    public String getAbbreviation() {
        return pcGetabbreviation(this);
    }

    public void setAbbreviation(String abbreviation) {
        pcSetabbreviation(this, abbreviation);
    }

    /**
     * The level a user needs for this parameter, or null when the store sets none.
     */
    public AccessLevel getAccessLevel() {
        return pcGetaccessLevel(this);
    }

    public void setAccessLevel(AccessLevel accessLevel) {
        pcSetaccessLevel(this, accessLevel);
    }

    public PARAM getPARAM() {
        // Goes from message to service, module and REQUEST, then takes the PARAM at this
        // parameter's position.
        return getMessage().getPARAMs().get(getPosition());
    }

    /**
     * The SHORT-NAME of the PARAM.
     */
    public String getName() {
        return getPARAM().getSHORTNAME();
    }

    public String getShortName() {
        return getName();
    }

    /**
     * The LONG-NAME of the PARAM, else its DESC, else its SHORT-NAME.
     */
    public String getDescription() {
        PARAM p = getPARAM();
        // A LONG-NAME that has no text is passed over in favour of DESC.
        if (p.getLONGNAME() != null && p.getLONGNAME().getValue() != null)
            return p.getLONGNAME().getValue();
        String d = DODXService.text(p.getDESC());
        // An empty DESC text falls back to the SHORT-NAME.
        return d.isEmpty() ? p.getSHORTNAME() : d;
    }

    /**
     * Synchronized so that two threads do not build two codecs; the back link must be set before
     * the codec is used, because getModule and getBytePosition read it.
     */
    public synchronized Enhanced<PARAM> getEnhanced() {
        if (enhanced == null) {
            enhanced = ENHANCERS.enhanced(getPARAM());
            enhanced.parameter = this;
        }
        return enhanced;
    }

    /**
     * The store's unit of the physical value (the UNIT of the data object property, found by the
     * first word of its display name), or No_Units.
     */
    public IUnit getRawUnit(EntityManager em) {
        UNIT u = getEnhanced().getUNIT();
        // Uses only the first word of the display name, so "kPa abs" looks up "kPa"; a missing
        // UNIT or display name skips the lookup.
        IUnit unit = u == null || u.getDISPLAYNAME() == null ? null : findUnit(em, firstWord(u.getDISPLAYNAME()));
        // Falls back to the unit named No_Units; if that lookup also fails, the result is null.
        return unit == null ? findUnit(em, "No_Units") : unit;
    }

    /**
     * The unit values are shown in: the raw unit's unit in the user's system of measures.
     */
    public IUnit getDisplayUnit(EntityManager em) {
        IUnit raw = getRawUnit(em);
        // A null raw unit gives null rather than throwing.
        return raw == null ? null : raw.getDisplayUnit();
    }

    /**
     * Any runtime failure of Unit.find becomes null, so callers can fall back.
     */
    private static IUnit findUnit(EntityManager em, String name) {
        try {
            return Unit.find(em, name);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Trims first, then cuts at the first space: " kPa abs " gives "kPa" and "rpm" gives "rpm".
     */
    static String firstWord(String s) {
        String t = s.trim();
        int i = t.indexOf(' ');
        return i < 0 ? t : t.substring(0, i);
    }

    /**
     * Declared before the static block that fills it, since Java runs static initializers in text
     * order.
     */
    private static final Delegators<PARAM, Enhanced<PARAM>> ENHANCERS = new Delegators<PARAM, Enhanced<PARAM>>();

    static {
        // PARAM itself is registered with the do-nothing form; the PARAM kinds below get their own
        // forms.
        ENHANCERS.register(PARAM.class, new Factory<Enhanced<PARAM>>() {
            public Enhanced<PARAM> newObject() {
                return new Enhanced<PARAM>();
            }
        });
        ENHANCERS.register(CODEDCONST.class, new Factory<CodedConst>() {
            public CodedConst newObject() {
                return new CodedConst();
            }
        });
        ENHANCERS.register(NRCCONST.class, new Factory<NrcConst>() {
            public NrcConst newObject() {
                return new NrcConst();
            }
        });
        ENHANCERS.register(VALUE.class, new Factory<Valued<VALUE>>() {
            public Valued<VALUE> newObject() {
                return new Valued<VALUE>();
            }
        });
        ENHANCERS.register(PHYSCONST.class, new Factory<Valued<PHYSCONST>>() {
            public Valued<PHYSCONST> newObject() {
                return new Valued<PHYSCONST>();
            }
        });
        ENHANCERS.register(RESERVED.class, new Factory<Reserved>() {
            public Reserved newObject() {
                return new Reserved();
            }
        });
        ENHANCERS.register(MATCHINGREQUESTPARAM.class, new Factory<MatchingRequest>() {
            public MatchingRequest newObject() {
                return new MatchingRequest();
            }
        });
    }

    /**
     * A parameter as it is coded in the message: where it lies, how many bits it takes, how its
     * raw (coded) value is read, written and matched, and how that value is shown. This form is
     * the one of a PARAM kind that carries nothing: it takes no bits and is left alone.
     */
    public static class Enhanced<T extends PARAM> extends Delegators.DelegatorImpl<T> {

        /**
         * Set by getEnhanced right after creation; every method that needs the message or the
         * module reads through it.
         */
        DODXParameter parameter;

        protected DODXModule getModule() {
            // Walks from the parameter to its message, service and module.
            return parameter.getMessage().getService().getModule();
        }

        /**
         * True when the value is fixed by the ODX data, so nothing is there to edit.
         */
        public boolean isConstant() {
            // Overridden by Valued, where only PHYS-CONST is constant.
            return true;
        }

        /**
         * True when the value is a number shown as a number (not a text from a table).
         */
        public boolean isNumber() {
            return false;
        }

        public Object getDefaultValue() {
            return null;
        }

        /**
         * Bits the value takes, -1 for a value that runs to the end of the message.
         */
        public int getBitLength() {
            // The base takes no bits, so the next parameter without a BYTE-POSITION starts at the
            // byte where this one starts.
            return 0;
        }

        /**
         * Bits the value takes in a new message.
         */
        public int marshalLength() {
            // Clamps -1 to 0, so a value that runs to the end adds nothing to the next parameter's
            // position.
            return Math.max(0, getBitLength());
        }

        /**
         * The base writes nothing and leaves the buffer as it is.
         */
        public void marshalRaw(Object value, byte[] buffer) {
        }

        /**
         * The raw value read from the message, or null when the message is too short.
         */
        public Object unmarshal(byte[] buffer) {
            return null;
        }

        /**
         * The base never blocks a match, so only the constant kinds decide whether a message fits.
         */
        public boolean matches(byte[] data) {
            return true;
        }

        public Object rawToDisplay(Object raw) {
            return raw;
        }

        public Object displayToRaw(Object display) {
            return display;
        }

        /**
         * One validator per choice when the value is chosen from a table, else null.
         */
        public List<IValidator<Long, String>> getValidators() {
            return null;
        }

        public IValidator.Type getType() {
            return IValidator.Type.TEXT;
        }

        public IValueInfo.ValueType getConfigType() {
            // Default configuration type for kinds that hold no value; Coded works out its own.
            return IValueInfo.ValueType.U8;
        }

        /**
         * The ODX UNIT of the value, or null.
         */
        public UNIT getUNIT() {
            return null;
        }

        /**
         * What the ODX unit's display name adds to the unit's name (as " abs" of "kPa abs"), or
         * "".
         */
        public String getUNITAdjective() {
            // Trims before cutting, and the leading space stays in the result: "kPa abs" gives "
            // abs" and "rpm" gives "".
            UNIT u = getUNIT();
            if (u == null || u.getDISPLAYNAME() == null)
                return "";
            String d = u.getDISPLAYNAME().trim();
            return d.substring(firstWord(d).length());
        }

        /**
         * The byte the value starts at: its BYTE-POSITION, else the first byte after the
         * parameter before it.
         */
        public int getBytePosition() {
            PARAM p = getDelegate();
            // An explicit BYTE-POSITION wins; only positionable PARAM kinds can carry one.
            if (p instanceof POSITIONABLEPARAM && ((POSITIONABLEPARAM) p).getBYTEPOSITION() != null)
                return ((POSITIONABLEPARAM) p).getBYTEPOSITION().intValue();
            List<DODXParameter> all = parameter.getMessage().getParameters();
            // Finds the parameter in the message's ordered list; the first parameter, or one not
            // in the list, starts at byte 0.
            int i = all.indexOf(parameter);
            if (i <= 0)
                return 0;
            Enhanced<PARAM> before = all.get(i - 1).getEnhanced();
            // Adds the previous parameter's bits to its start and rounds up to a whole byte. At
            // byte 1, bit 0 with 8 bits this gives (8 + 0 + 8 + 7) / 8 = 2; at byte 1, bit 3 with
            // 4 bits it also gives 2. The call recurses back through every earlier parameter that
            // has no BYTE-POSITION.
            return (before.getBytePosition() * 8 + before.getBitPosition() + before.marshalLength() + 7) / 8;
        }

        public int getBitPosition() {
            PARAM p = getDelegate();
            if (p instanceof POSITIONABLEPARAM && ((POSITIONABLEPARAM) p).getBITPOSITION() != null)
                return ((POSITIONABLEPARAM) p).getBITPOSITION().intValue();
            // With no BIT-POSITION the value starts at bit 0 of the word that readCoded assembles.
            return 0;
        }
    }

    /**
     * A value coded by a DIAG-CODED-TYPE: an integer or float of its bits (most significant byte
     * first unless the type says otherwise), or text or bytes.
     */
    public static abstract class Coded<T extends PARAM> extends Enhanced<T> {

        /**
         * Subclasses say where the DIAG-CODED-TYPE comes from: the PARAM itself for constants, the
         * data object property for values.
         */
        protected abstract DIAGCODEDTYPE getCodedType();

        protected DATATYPE getBaseType() {
            DIAGCODEDTYPE t = getCodedType();
            // A missing type or base type counts as A_UINT_32, so such values are read as unsigned
            // integers.
            return t == null || t.getBASEDATATYPE() == null ? DATATYPE.A_UINT_32 : t.getBASEDATATYPE();
        }

        protected boolean isText() {
            DATATYPE t = getBaseType();
            // These three string base types are text, and each gets its charset from charset().
            return t == DATATYPE.A_ASCIISTRING || t == DATATYPE.A_UTF_8_STRING || t == DATATYPE.A_UNICODE_2_STRING;
        }

        protected boolean isBytes() {
            return getBaseType() == DATATYPE.A_BYTEFIELD;
        }

        protected boolean isFloat() {
            return getBaseType() == DATATYPE.A_FLOAT_32 || getBaseType() == DATATYPE.A_FLOAT_64;
        }

        @Override
        public int getBitLength() {
            // Without a coded type the value takes no bits, and readCoded then returns null for
            // it.
            DIAGCODEDTYPE t = getCodedType();
            if (t == null)
                return 0;
            // The length comes from the EnhancedDIAGCODEDTYPE form of the type; Integer.MAX_VALUE
            // becomes -1, the end-of-message length that readCoded and writeCoded treat specially.
            int n = new EnhancedDIAGCODEDTYPE().enhanced(t).getBitLength();
            return n == Integer.MAX_VALUE ? -1 : n;
        }

        @Override
        public IValueInfo.ValueType getConfigType() {
            // Text and byte fields are configured as characters, whatever their length.
            if (isText() || isBytes())
                return IValueInfo.ValueType.CHAR;
            int n = getBitLength();
            if (isFloat())
                return n > 32 ? IValueInfo.ValueType.F64 : IValueInfo.ValueType.F32;
            // Only A_INT_32 counts as signed; every other integer base type is configured as
            // unsigned.
            boolean signed = getBaseType() == DATATYPE.A_INT_32;
            int[] widths = { 8, 16, 24, 32, 64 };
            // Takes the first width not below the bit count for which ValueType.find gives a type,
            // so a 12-bit unsigned value tries 8 and then 16; if no width fits, the result falls
            // to the 64-bit types.
            for (int w : widths) {
                IValueInfo.ValueType t = IValueInfo.ValueType.find(w, signed, true);
                if (w >= n && t != null)
                    return t;
            }
            return signed ? IValueInfo.ValueType.S64 : IValueInfo.ValueType.U64;
        }

        private Charset charset() {
            // Two-byte Unicode is read big-endian; anything that is neither that nor UTF-8 uses
            // ISO-8859-1.
            return getBaseType() == DATATYPE.A_UNICODE_2_STRING ? StandardCharsets.UTF_16BE
                    : getBaseType() == DATATYPE.A_UTF_8_STRING ? StandardCharsets.UTF_8 : StandardCharsets.ISO_8859_1;
        }

        private boolean isHighLow() {
            // With no coded type, the most significant byte comes first.
            return getCodedType() == null || getCodedType().isISHIGHLOWBYTEORDER();
        }

        /**
         * The coded value in the message: a Long, Double, String or byte[]; null when the
         * message is too short.
         */
        protected Object readCoded(byte[] data) {
            int start = getBytePosition();
            int n = getBitLength();
            if (isText() || isBytes()) {
                // Text and bytes run to the end of the message when the length is -1, else take n
                // / 8 bytes, cut short at the end of the message instead of failing.
                int end = n < 0 ? data.length : Math.min(data.length, start + n / 8);
                // A start exactly at the end gives an empty value; only a start past the end gives
                // null.
                if (start > data.length)
                    return null;
                byte[] b = Arrays.copyOfRange(data, start, end);
                if (isBytes())
                    return b;
                String s = new String(b, charset());
                int z = s.indexOf('\0');
                // Text stops at the first NUL, so padded fields come back without their zero
                // bytes.
                return z < 0 ? s : s.substring(0, z);
            }
            int bitPos = getBitPosition();
            // Whole bytes covering the bit offset plus the length: bit 3 with 4 bits gives (3 + 4
            // + 7) / 8 = 1 byte, and bit 0 with 16 bits gives 2.
            int bytes = (bitPos + n + 7) / 8;
            // A zero or end-of-message length, or too few bytes in the message, gives null for
            // numbers.
            if (n <= 0 || start + bytes > data.length)
                return null;
            long raw = 0;
            for (int i = 0; i < bytes; i++) {
                // High-low order takes bytes in message order and low-high reverses them, so the
                // bytes 12 34 read as 0x1234 or as 0x3412.
                int b = data[start + (isHighLow() ? i : bytes - 1 - i)] & 0xFF;
                raw = (raw << 8) | b;
            }
            // Shifts out the bits below the value and masks it to its length: byte 0xB8 at bit 3
            // with 4 bits gives (0xB8 >>> 3) & 0xF = 0x7.
            long v = (raw >>> bitPos) & mask(n);
            if (getBaseType() == DATATYPE.A_FLOAT_32)
                return (double) Float.intBitsToFloat((int) v);
            if (getBaseType() == DATATYPE.A_FLOAT_64)
                return Double.longBitsToDouble(v);
            // Signed values are sign-extended from their top bit, so the 12 bits 0x800 become
            // -2048.
            if (getBaseType() == DATATYPE.A_INT_32 && n < 64 && (v & (1L << (n - 1))) != 0)
                v |= -1L << n;
            // Unsigned integers come back as a non-negative Long.
            return v;
        }

        /**
         * Writes a coded value (a Number, String or byte[]) into the message.
         */
        protected void writeCoded(Object value, byte[] buffer) {
            // A null value writes nothing, so the buffer keeps its current bytes.
            if (value == null)
                return;
            int start = getBytePosition();
            int n = getBitLength();
            if (isText() || isBytes()) {
                byte[] b = value instanceof byte[] ? (byte[]) value : value.toString().getBytes(charset());
                // Fixed-length text is zero-padded or cut to n / 8 bytes, while end-of-message
                // text writes all its bytes; in both cases writing stops at the end of the buffer.
                int len = n < 0 ? b.length : n / 8;
                for (int i = 0; i < len && start + i < buffer.length; i++)
                    buffer[start + i] = i < b.length ? b[i] : 0;
                return;
            }
            // Values that are not numbers are parsed from their trimmed text as a double, so "12"
            // becomes 12.0.
            Number num = value instanceof Number ? (Number) value : Double.valueOf(value.toString().trim());
            long v;
            // Floats are stored as their IEEE bit patterns; integers are rounded to the nearest
            // whole number, so 2.5 becomes 3.
            if (getBaseType() == DATATYPE.A_FLOAT_32)
                v = Float.floatToIntBits(num.floatValue()) & 0xFFFFFFFFL;
            else if (getBaseType() == DATATYPE.A_FLOAT_64)
                v = Double.doubleToLongBits(num.doubleValue());
            else
                v = Math.round(num.doubleValue());
            int bitPos = getBitPosition();
            int bytes = (bitPos + n + 7) / 8;
            // The mask covers only this value's bits, so neighbouring bits in the same bytes
            // survive: 4 bits at bit 3 give 0x78.
            long m = mask(n) << bitPos;
            long raw = 0;
            // Reads the current bytes first, in the same byte order as readCoded, so the merge
            // keeps the bits of other parameters.
            for (int i = 0; i < bytes; i++)
                raw = (raw << 8) | (buffer[start + (isHighLow() ? i : bytes - 1 - i)] & 0xFF);
            // Clears the value's bits, then ORs in the new value shifted and masked, so a value
            // that is too large is cut to n bits.
            raw = (raw & ~m) | ((v << bitPos) & m);
            // Writes back from the least significant byte, shifting by 8 each step; with high-low
            // order that byte lands at the highest address.
            for (int i = bytes - 1; i >= 0; i--, raw >>>= 8)
                buffer[start + (isHighLow() ? i : bytes - 1 - i)] = (byte) raw;
        }

        private static long mask(int bits) {
            // At 64 bits or more every bit is kept, because 1L << 64 is 1 in Java and would give a
            // mask of 0.
            return bits >= 64 ? -1L : (1L << bits) - 1;
        }

        /**
         * A coded value written in the ODX data (decimal, or hexadecimal with 0x).
         */
        protected Object parseCoded(String s) {
            if (s == null)
                return null;
            String t = s.trim();
            // Text is returned untrimmed, unlike the number forms.
            if (isText())
                return s;
            // Byte fields are given as hex text and turned into bytes by HexValidator.
            if (isBytes())
                return new itec.v.HexValidator().displayToRaw(t);
            if (isFloat())
                return Double.valueOf(t);
            // "0x1F" and "0X1F" both give 31, and "31" gives 31; any text that is not a number
            // throws NumberFormatException.
            return t.startsWith("0x") || t.startsWith("0X") ? Long.parseLong(t.substring(2), 16) : Long.parseLong(t);
        }
    }

    /**
     * A constant of the message (as the service id): read to tell messages apart.
     */
    public static class CodedConst extends Coded<CODEDCONST> {

        @Override
        protected DIAGCODEDTYPE getCodedType() {
            return getDelegate().getDIAGCODEDTYPE();
        }

        @Override
        public Object getDefaultValue() {
            // Parsed from CODED-VALUE on every call, not cached.
            return parseCoded(getDelegate().getCODEDVALUE());
        }

        @Override
        public void marshalRaw(Object value, byte[] buffer) {
            // Ignores the value passed in, so the constant is always written.
            writeCoded(getDefaultValue(), buffer);
        }

        @Override
        public Object unmarshal(byte[] buffer) {
            return readCoded(buffer);
        }

        /**
         * True when the message holds the constant.
         */
        @Override
        public boolean matches(byte[] data) {
            Object v = readCoded(data);
            Object c = getDefaultValue();
            // Byte fields compare by content and other kinds by equals, so a Long that is read
            // matches only a Long constant, and a value missing from a short message never
            // matches.
            return v instanceof byte[] ? Arrays.equals((byte[]) v, (byte[]) c) : v != null && v.equals(c);
        }
    }

    /**
     * A negative response code that may be one of several constants.
     */
    public static class NrcConst extends Coded<NRCCONST> {

        @Override
        protected DIAGCODEDTYPE getCodedType() {
            return getDelegate().getDIAGCODEDTYPE();
        }

        /**
         * Parses every CODED-VALUE on each call, in the order of the ODX list.
         */
        private List<Object> codes() {
            List<Object> l = new ArrayList<Object>();
            NRCCONST p = getDelegate();
            if (p.getCODEDVALUES() != null)
                for (String s : p.getCODEDVALUES().getCODEDVALUE())
                    l.add(parseCoded(s));
            return l;
        }

        @Override
        public Object getDefaultValue() {
            List<Object> l = codes();
            // The first listed code is the default; if none is listed, the default is null.
            return l.isEmpty() ? null : l.get(0);
        }

        @Override
        public void marshalRaw(Object value, byte[] buffer) {
            // Writes the given code, or the first listed one when none is given.
            writeCoded(value == null ? getDefaultValue() : value, buffer);
        }

        @Override
        public Object unmarshal(byte[] buffer) {
            return readCoded(buffer);
        }

        @Override
        public boolean matches(byte[] data) {
            // Matches when the value read equals any listed code under equals.
            return codes().contains(readCoded(data));
        }
    }

    /**
     * Reserved bits: written as zeros, never read.
     */
    public static class Reserved extends Enhanced<RESERVED> {

        @Override
        public int getBitLength() {
            // The bit length comes from BIT-LENGTH; marshalRaw and unmarshal stay the base forms,
            // so these bits are skipped on read and left as the buffer has them on write, which is
            // zero in a new array.
            return (int) getDelegate().getBITLENGTH();
        }
    }

    /**
     * Bytes of the response that repeat bytes of the request.
     */
    public static class MatchingRequest extends Enhanced<MATCHINGREQUESTPARAM> {

        @Override
        public int getBitLength() {
            // BYTE-LENGTH counted in bits, so the next parameter's computed position moves by
            // whole bytes.
            return (int) getDelegate().getBYTELENGTH() * 8;
        }

        @Override
        public Object unmarshal(byte[] buffer) {
            int start = getBytePosition();
            // Null when the message ends before the last byte.
            int end = start + getBitLength() / 8;
            return end > buffer.length ? null : Arrays.copyOfRange(buffer, start, end);
        }

        @Override
        public void marshalRaw(Object value, byte[] buffer) {
            // Only byte arrays are written, no more than BYTE-LENGTH bytes of them; any other
            // value leaves the buffer alone.
            if (value instanceof byte[])
                System.arraycopy(value, 0, buffer, getBytePosition(), Math.min(((byte[]) value).length, getBitLength() / 8));
        }
    }

    /**
     * A value given by a data object property (VALUE, or the constant PHYS-CONST): its coded
     * value is converted by the property's COMPU-METHOD into the physical value shown. Numbers
     * are raw Doubles, table entries raw Longs shown as their texts.
     */
    public static class Valued<T extends PARAM> extends Coded<T> {

        protected DATAOBJECTPROP getDOP() {
            PARAM p = getDelegate();
            // Only VALUE and PHYS-CONST are registered with this form, so anything that is not a
            // VALUE is treated as a PHYS-CONST.
            ODXLINK ref = p instanceof VALUE ? ((VALUE) p).getDOPREF() : ((PHYSCONST) p).getDOPREF();
            SNREF snref = p instanceof VALUE ? ((VALUE) p).getDOPSNREF() : ((PHYSCONST) p).getDOPSNREF();
            // DOP-REF is looked up by ID and wins over DOP-SNREF, which is looked up by
            // SHORT-NAME; with neither present there is no property.
            DOPBASE d = ref != null ? getModule().getDOP(ref)
                    : snref != null ? getModule().getDOPsByShortName().getK(snref.getSHORTNAME()) : null;
            // Any other DOP kind gives null, which leaves the value with no coded type and
            // IDENTICAL conversion.
            return d instanceof DATAOBJECTPROP ? (DATAOBJECTPROP) d : null;
        }

        @Override
        protected DIAGCODEDTYPE getCodedType() {
            DATAOBJECTPROP d = getDOP();
            return d == null ? null : d.getDIAGCODEDTYPE();
        }

        private COMPUCATEGORY getCategory() {
            DATAOBJECTPROP d = getDOP();
            COMPUMETHOD m = d == null ? null : d.getCOMPUMETHOD();
            // A missing method or category counts as IDENTICAL, so values pass through unchanged.
            return m == null || m.getCATEGORY() == null ? COMPUCATEGORY.IDENTICAL : m.getCATEGORY();
        }

        private List<COMPUSCALE> getScales() {
            DATAOBJECTPROP d = getDOP();
            COMPUMETHOD m = d == null ? null : d.getCOMPUMETHOD();
            if (m == null || m.getCOMPUINTERNALTOPHYS() == null || m.getCOMPUINTERNALTOPHYS().getCOMPUSCALES() == null)
                return new ArrayList<COMPUSCALE>();
            return m.getCOMPUINTERNALTOPHYS().getCOMPUSCALES().getCOMPUSCALE();
        }

        private boolean isTable() {
            return getCategory() == COMPUCATEGORY.TEXTTABLE;
        }

        @Override
        public boolean isConstant() {
            // PHYS-CONST values are fixed by the ODX data, while VALUE params are editable.
            return getDelegate() instanceof PHYSCONST;
        }

        @Override
        public boolean isNumber() {
            // A TEXTTABLE value is shown as text even though it is coded as a number.
            return !isText() && !isBytes() && !isTable();
        }

        @Override
        public UNIT getUNIT() {
            DATAOBJECTPROP d = getDOP();
            // The unit is found through the property's UNIT-REF in the module's UNIT map.
            return d == null || d.getUNITREF() == null ? null : getModule().getUNITs().getK(d.getUNITREF().getIDREF());
        }

        @Override
        public Object getDefaultValue() {
            PARAM p = getDelegate();
            // A VALUE's default comes from PHYSICAL-DEFAULT-VALUE and a PHYS-CONST's from
            // PHYS-CONSTANT-VALUE; both are physical values and are turned into raw ones.
            String s = p instanceof VALUE ? ((VALUE) p).getPHYSICALDEFAULTVALUE() : ((PHYSCONST) p).getPHYSCONSTANTVALUE();
            if (s == null)
                return null;
            // Numbers are parsed as doubles first; text and table entries go to displayToRaw as
            // strings, where a table text becomes its Long code.
            return isNumber() ? displayToRaw(Double.valueOf(s.trim())) : displayToRaw(s);
        }

        @Override
        public Object unmarshal(byte[] buffer) {
            Object v = readCoded(buffer);
            // Table values get Long codes and other numbers become Doubles, so a 16-bit integer
            // 300 comes back as 300.0.
            if (v instanceof Number)
                return isTable() ? (Object) ((Number) v).longValue() : (Object) ((Number) v).doubleValue();
            return v;
        }

        @Override
        public void marshalRaw(Object value, byte[] buffer) {
            Object v = value == null ? getDefaultValue() : value;
            // A table text is turned into its code before writing; an unknown text becomes null
            // and writes nothing.
            if (isTable() && v instanceof String)
                v = displayToRaw(v);
            writeCoded(v, buffer);
        }

        private static double limit(LIMIT l, double otherwise) {
            // A missing limit or limit text gives the fallback; otherwise the text is parsed as a
            // double.
            return l == null || l.getValue() == null ? otherwise : Double.parseDouble(l.getValue().trim());
        }

        private COMPUSCALE scaleOf(double x) {
            List<COMPUSCALE> scales = getScales();
            for (COMPUSCALE s : scales) {
                double lo = limit(s.getLOWERLIMIT(), Double.NEGATIVE_INFINITY);
                // With no upper limit, a scale that has a lower limit covers only that one value,
                // and a scale with neither limit covers everything: lower 5 alone matches only 5.
                double hi = limit(s.getUPPERLIMIT(), s.getLOWERLIMIT() == null ? Double.POSITIVE_INFINITY : lo);
                if (x >= lo && x <= hi)
                    return s;
            }
            // Only for LINEAR is the first scale used when no scale covers the value; other
            // categories give null.
            return getCategory() == COMPUCATEGORY.LINEAR && !scales.isEmpty() ? scales.get(0) : null;
        }

        private static double coefficient(List<V> v, int i, double otherwise) {
            // Missing coefficients take the fallback: 0 for absent numerator terms and 1 for an
            // absent denominator.
            return v.size() > i ? v.get(i).getValue() : otherwise;
        }

        /**
         * The physical value of a raw value: a Double for numbers, the text of a table entry,
         * else the raw value itself.
         */
        @Override
        public Object rawToDisplay(Object raw) {
            if (!(raw instanceof Number))
                return raw;
            double x = ((Number) raw).doubleValue();
            // IDENTICAL skips the scale search.
            COMPUSCALE s = getCategory() == COMPUCATEGORY.IDENTICAL ? null : scaleOf(x);
            if (isTable()) {
                if (s != null && s.getCOMPUCONST() != null && s.getCOMPUCONST().getVT() != null)
                    return s.getCOMPUCONST().getVT().getValue();
                // A table code with no matching text is shown as its number in text, so 7 shows as
                // "7".
                return String.valueOf(((Number) raw).longValue());
            }
            // Without rational coefficients, the value is shown as it was read, as a Double.
            if (s == null || s.getCOMPURATIONALCOEFFS() == null)
                return x;
            List<V> num = s.getCOMPURATIONALCOEFFS().getCOMPUNUMERATOR().getV();
            List<V> den = s.getCOMPURATIONALCOEFFS().getCOMPUDENOMINATOR() == null ? new ArrayList<V>()
                    : s.getCOMPURATIONALCOEFFS().getCOMPUDENOMINATOR().getV();
            // Computes (n0 + n1 * x) / d0: numerator 10 and 0.5 with denominator 2 turn raw 100
            // into (10 + 50) / 2 = 30.
            return (coefficient(num, 0, 0) + coefficient(num, 1, 0) * x) / coefficient(den, 0, 1);
        }

        /**
         * The raw value of a physical value: the Double (whole for integer codings) that shows as
         * it, the Long of a table text, else the value itself; null for a text not in the table.
         */
        @Override
        public Object displayToRaw(Object display) {
            if (display == null)
                return null;
            if (isTable()) {
                if (display instanceof Number)
                    return ((Number) display).longValue();
                for (COMPUSCALE s : getScales())
                    if (s.getCOMPUCONST() != null && s.getCOMPUCONST().getVT() != null
                            && display.toString().equals(s.getCOMPUCONST().getVT().getValue()))
                        return (long) limit(s.getLOWERLIMIT(), 0);
                return null;
            }
            // Text and byte fields pass through unchanged.
            if (!isNumber())
                return display;
            double y = display instanceof Number ? ((Number) display).doubleValue() : Double.parseDouble(display.toString().trim());
            double x = y;
            if (getCategory() != COMPUCATEGORY.IDENTICAL)
                for (COMPUSCALE s : getScales()) {
                    if (s.getCOMPURATIONALCOEFFS() == null)
                        continue;
                    List<V> num = s.getCOMPURATIONALCOEFFS().getCOMPUNUMERATOR().getV();
                    List<V> den = s.getCOMPURATIONALCOEFFS().getCOMPUDENOMINATOR() == null ? new ArrayList<V>()
                            : s.getCOMPURATIONALCOEFFS().getCOMPUDENOMINATOR().getV();
                    // Inverts the rational formula for this scale: shown 30 with numerator 10 and
                    // 0.5 and denominator 2 gives (30 * 2 - 10) / 0.5 = 100. A missing second
                    // numerator term counts as 1 here, not 0 as in rawToDisplay.
                    x = (y * coefficient(den, 0, 1) - coefficient(num, 0, 0)) / coefficient(num, 1, 1);
                    // Stops at the first scale whose range holds its own inverse; if none does, x
                    // keeps the value from the last scale that has coefficients, or the shown
                    // value when no scale has any.
                    if (scaleOf(x) == s)
                        break;
                }
            // Integer codings are rounded but still returned as a Double, so 99.6 becomes 100.0.
            return isFloat() ? x : (double) Math.round(x);
        }

        @Override
        public List<IValidator<Long, String>> getValidators() {
            // Only table values have a fixed set of choices.
            if (!isTable())
                return null;
            List<IValidator<Long, String>> l = new ArrayList<IValidator<Long, String>>();
            for (COMPUSCALE s : getScales())
                if (s.getCOMPUCONST() != null && s.getCOMPUCONST().getVT() != null)
                    l.add(new ValueValidator((long) limit(s.getLOWERLIMIT(), 0), s.getCOMPUCONST().getVT().getValue()));
            return l;
        }

        @Override
        public IValidator.Type getType() {
            // Tables are offered as a COMBO list of choices, and every other kind as free TEXT.
            return isTable() ? IValidator.Type.COMBO : IValidator.Type.TEXT;
        }
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "abbreviation", "accessLevel", "id", "message", "position" };
    /**
     * These types follow the alphabetical order of pcFieldNames, so id is at index 2 here, not at
     * 0 as in the message and module.
     */
    private static Class<?>[] pcFieldTypes = { String.class, AccessLevel.class, long.class, DODXMessage.class, int.class };
    /**
     * One flag byte per field in name order, passed to PCRegistry as given.
     */
    private static byte[] pcFieldFlags = { 26, 10, 26, 10, 26 };
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the parameter is unmanaged; the accessors then use the fields directly.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Runs after the ENHANCERS block and after the arrays above, in text order; the arrays
        // must stay above it.
        PCRegistry.register(DODXParameter.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DODXParameter", new DODXParameter());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Five managed fields; the cached enhanced form is transient and is not one of them.
        return 5;
    }

    /**
     * Resets all five managed fields; the cached codec is left untouched.
     */
    protected void pcClearFields() {
        abbreviation = null;
        accessLevel = null;
        id = 0;
        message = null;
        position = 0;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DODXParameter result = new DODXParameter();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // The key from a LongId lands in id.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DODXParameter result = new DODXParameter();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // pcInheritedFieldCount is never assigned here, so positions 0 to 4 are abbreviation,
        // accessLevel, id, message and position.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            abbreviation = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            accessLevel = (AccessLevel) pcStateManager.replaceObjectField(this, index);
            return;
        case 2:
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 3:
            message = (DODXMessage) pcStateManager.replaceObjectField(this, index);
            return;
        case 4:
            position = pcStateManager.replaceIntField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    /**
     * Hands the field's current value to the manager, using the same index map.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, abbreviation);
            return;
        case 1:
            pcStateManager.providedObjectField(this, index, accessLevel);
            return;
        case 2:
            pcStateManager.providedLongField(this, index, id);
            return;
        case 3:
            pcStateManager.providedObjectField(this, index, message);
            return;
        case 4:
            pcStateManager.providedIntField(this, index, position);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    /**
     * Direct copy from the other instance, with no notification.
     */
    protected void pcCopyField(DODXParameter from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            abbreviation = from.abbreviation;
            return;
        case 1:
            accessLevel = from.accessLevel;
            return;
        case 2:
            id = from.id;
            return;
        case 3:
            message = from.message;
            return;
        case 4:
            position = from.position;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        DODXParameter from = (DODXParameter) other;
        // The same non-null manager is required on both sides.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        return pcStateManager == null ? null : pcStateManager.getGenericContext();
    }

    public Object pcFetchObjectId() {
        return pcStateManager == null ? null : pcStateManager.fetchObjectId();
    }

    public boolean pcIsDeleted() {
        return pcStateManager == null ? false : pcStateManager.isDeleted();
    }

    public boolean pcIsNew() {
        return pcStateManager == null ? false : pcStateManager.isNew();
    }

    public boolean pcIsPersistent() {
        return pcStateManager == null ? false : pcStateManager.isPersistent();
    }

    public boolean pcIsTransactional() {
        return pcStateManager == null ? false : pcStateManager.isTransactional();
    }

    public boolean pcSerializing() {
        return pcStateManager == null ? false : pcStateManager.serializing();
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetVersion() {
        return pcStateManager == null ? null : pcStateManager.getVersion();
    }

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }

    /**
     * Runs RedefinitionHelper.dirtyCheck on the manager before asking it whether the object is
     * dirty.
     */
    public boolean pcIsDirty() {
        if (pcStateManager == null)
            return false;
        StateManager sm = pcStateManager;
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        if (pcStateManager != null)
            pcStateManager = pcStateManager.replaceStateManager(sm);
        else
            pcStateManager = sm;
    }

    /**
     * TRUE or FALSE when a state manager decides, TRUE for a detached state other than
     * DESERIALIZED, else null (unknown).
     */
    public Boolean pcIsDetached() {
        if (pcStateManager != null)
            return pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return Boolean.TRUE;
        return null;
    }

    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // The id sits at index 2 in name order, so the key goes there and not to index 0.
        fc.storeLongField(pcInheritedFieldCount + 2, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The key must be the id's String form.
        return new LongId(DODXParameter.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new LongId(DODXParameter.class, id);
    }

    private static final String pcGetabbreviation(DODXParameter that) {
        if (that.pcStateManager == null)
            return that.abbreviation;
        // Notifies the manager of the read so it can load the field first; with no manager
        // attached, the field is read directly.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.abbreviation;
    }

    /**
     * setAbbreviation comes through here; with a manager attached the field is not assigned here,
     * but handed over together with its old value.
     */
    private static final void pcSetabbreviation(DODXParameter that, String value) {
        if (that.pcStateManager == null)
            that.abbreviation = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.abbreviation, value, 0);
    }

    private static final AccessLevel pcGetaccessLevel(DODXParameter that) {
        if (that.pcStateManager == null)
            return that.accessLevel;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.accessLevel;
    }

    /**
     * setAccessLevel follows the same path as setAbbreviation.
     */
    private static final void pcSetaccessLevel(DODXParameter that, AccessLevel value) {
        if (that.pcStateManager == null)
            that.accessLevel = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 1, that.accessLevel, value, 0);
    }

    private static final long pcGetid(DODXParameter that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.id;
    }

    private static final void pcSetid(DODXParameter that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 2, that.id, value, 0);
    }

    private static final DODXMessage pcGetmessage(DODXParameter that) {
        if (that.pcStateManager == null)
            return that.message;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.message;
    }

    private static final void pcSetmessage(DODXParameter that, DODXMessage value) {
        if (that.pcStateManager == null)
            that.message = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.message, value, 0);
    }

    /**
     * getPARAM and the copy constructor read the position through this helper.
     */
    private static final int pcGetposition(DODXParameter that) {
        if (that.pcStateManager == null)
            return that.position;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.position;
    }

    private static final void pcSetposition(DODXParameter that, int value) {
        if (that.pcStateManager == null)
            that.position = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 4, that.position, value, 0);
    }

}
