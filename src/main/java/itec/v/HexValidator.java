/*
 * Converts byte values to and from hex text, and packs them into and out of byte arrays at a bit
 * offset; the configured length controls both the checks and the packing. A length of 0 or less
 * accepts text with any even number of digits and makes the packed size follow the value. The
 * length is the one persisted field. getLength and setLength go through static accessors that
 * report reads and writes to the OpenJPA state manager when the object is managed, and the pc
 * methods let that state manager read, replace and copy the field by index.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.ILengthValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import itec.util.Hex;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

/**
 * Validator of a value kept as bytes and shown as hexadecimal digits, two per byte. A length
 * above 0 is the number of bytes the value takes.
 */
@Entity
public class HexValidator extends Validator<byte[], String> implements ILengthValidator {

    /**
     * 0 or less means no fixed size.
     */
    @Column(name = "BYTE_LENGTH")
    private int length;

    public HexValidator() {
    }

    public HexValidator(int length) {
        this.length = length;
    }

    @Override
    public int getLength() {
        return pcGetlength(this);
    }

    @Override
    public void setLength(int length) {
        pcSetlength(this, length);
    }

    @Override
    public String rawToDisplay(byte[] rawValue) {
        return rawValue == null ? null : Hex.encodeToString(rawValue);
    }

    /**
     * The bytes of the hex digits (spaces ignored), or null when the text is no valid hex.
     */
    @Override
    public byte[] displayToRaw(String display) {
        if (display == null)
            return null;
        // Whitespace anywhere is dropped first, so "0A 1f" becomes "0A1f" and yields the bytes
        // 0x0A and 0x1F.
        String s = display.replaceAll("\\s", "");
        // An odd digit count or any other character fails; an empty text passes and gives an empty
        // array.
        if (s.length() % 2 != 0 || !s.matches("[0-9A-Fa-f]*"))
            return null;
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++)
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return b;
    }

    @Override
    public boolean isValidDisplayValue(String val) {
        byte[] b = displayToRaw(val);
        // Shorter values are accepted because marshalRaw pads them with leading zero bytes; with
        // length 3, "0102" passes and "01020304" fails.
        return b != null && (getLength() <= 0 || b.length <= getLength());
    }

    @Override
    public byte[] getDefaultValue() {
        // Zero bytes of the fixed length, or an empty array when no length is set.
        return new byte[Math.max(0, getLength())];
    }

    @Override
    public int marshalLength(byte[] rawValue, IValueInfo.ValueType mode) {
        // The result is in bits: length 4 gives 32, whatever the value.
        if (getLength() > 0)
            return 8 * getLength();
        return rawValue == null ? 0 : 8 * rawValue.length;
    }

    /**
     * Writes the bytes at byte {@code offset / 8}, right-aligned in the length (zero bytes
     * before a shorter value).
     */
    @Override
    public void marshalRaw(byte[] rawValue, IValueInfo.ValueType mode, byte[] dest, int offset) throws MarshalException {
        byte[] v = rawValue == null ? new byte[0] : rawValue;
        // The offset is in bits and only whole bytes are written, so any remainder of offset / 8
        // is dropped.
        int n = marshalLength(rawValue, mode) / 8;
        if (v.length > n || offset / 8 + n > dest.length)
            throw new MarshalException("Value does not fit in " + n + " bytes");
        // Example: length 4, value {0xAB, 0xCD} and offset 16 write dest[2..5] as 0, 0, 0xAB,
        // 0xCD.
        for (int i = 0; i < n; i++)
            dest[offset / 8 + i] = i < n - v.length ? 0 : v[i - (n - v.length)];
    }

    @Override
    public byte[] unmarshalRaw(IValueInfo.ValueType type, byte[] val, int offset) throws MarshalException {
        int start = offset / 8;
        // With no fixed length, the rest of the array from start is taken: 10 bytes at offset 16
        // give 8 bytes.
        int n = getLength() > 0 ? getLength() : val.length - start;
        // n is negative when start lies past the end of the array.
        if (n < 0 || start + n > val.length)
            throw new MarshalException("Data too short: " + val.length + " bytes");
        byte[] b = new byte[n];
        System.arraycopy(val, start, b, 0, n);
        return b;
    }

    @Override
    public Type getType() {
        return Type.TEXT;
    }

    @Override
    public Class<byte[]> getRawType() {
        return byte[].class;
    }

    @Override
    public Class<String> getDisplayType() {
        return String.class;
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "length" };
    private static Class<?>[] pcFieldTypes = { int.class };
    private static byte[] pcFieldFlags = { 26 };
    private static Class<?> pcPCSuperclass = Validator.class;

    static {
        // Own field indexes begin after the superclass's managed fields, so this must be set
        // before any of the index arithmetic below runs.
        pcInheritedFieldCount = Validator.pcGetManagedFieldCount();
        // Registers the field metadata and a prototype instance with OpenJPA, which calls
        // pcNewInstance on it to make further instances.
        PCRegistry.register(HexValidator.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "HexValidator", new HexValidator());
    }

    protected static int pcGetManagedFieldCount() {
        // One own field on top of the superclass's count.
        return 1 + Validator.pcGetManagedFieldCount();
    }

    protected void pcClearFields() {
        super.pcClearFields();
        // Resets the field to its Java default.
        length = 0;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        HexValidator result = new HexValidator();
        // clear resets the fields before the state manager is attached; the oid variant also takes
        // the key fields from the object id.
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        HexValidator result = new HexValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Maps the absolute field index into this class's own range; smaller indexes belong to the
        // superclass.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcReplaceField(index);
            return;
        }
        switch (i) {
        case 0:
            // The state manager supplies the new value, which is written directly without going
            // through pcSetlength.
            length = pcStateManager.replaceIntField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcProvideField(index);
            return;
        }
        switch (i) {
        case 0:
            // Hands the current value to the state manager.
            pcStateManager.providedIntField(this, index, length);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(HexValidator from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcCopyField(from, index);
            return;
        }
        switch (i) {
        case 0:
            length = from.length;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        HexValidator from = (HexValidator) other;
        // Copying is only allowed between instances managed by the same, non-null state manager.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    private static final int pcGetlength(HexValidator that) {
        if (that.pcStateManager == null)
            return that.length;
        // Lets the state manager load or track the field before it is read.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.length;
    }

    /**
     * When the object is managed, the old and new value go to the state manager instead of being
     * written here, so the change is tracked.
     */
    private static final void pcSetlength(HexValidator that, int value) {
        if (that.pcStateManager == null)
            that.length = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 0, that.length, value, 0);
    }

}
