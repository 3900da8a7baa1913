/*
 * Handles a text value whose raw and display forms are the same string. Validation checks only the
 * length, and marshalling copies ISO-8859-1 bytes into or out of a message, starting at a whole
 * byte. marshalLength, marshalRaw and unmarshalRaw all use length to size the field, so changing
 * it changes the layout of every message that uses this validator. For OpenJPA, length is the one
 * managed field, numbered after Validator's two.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.ILengthValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import java.nio.charset.StandardCharsets;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

/**
 * Validator of a text value: the raw and display forms are the same string, stored as single
 * byte characters. A length above 0 is the most characters accepted and the bytes the value
 * takes (shorter text is padded with zero bytes); 0 means any length.
 */
@Entity
public class StringValidator extends Validator<String, String> implements ILengthValidator {

    /**
     * isValidDisplayValue treats 0 or less as no limit, while the marshal methods use a fixed size
     * only when the length is above 0.
     */
    @Column(name = "MAX_LENGTH")
    private int length;

    public StringValidator() {
    }

    public StringValidator(int length) {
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
    public String displayToRaw(String display) {
        // The text is returned unchanged, without trimming or checks. Callers validate it
        // separately through isValidDisplayValue.
        return display;
    }

    @Override
    public String rawToDisplay(String rawValue) {
        return rawValue;
    }

    @Override
    public String getDefaultValue() {
        return "";
    }

    @Override
    public boolean isValidDisplayValue(String value) {
        // A null value is never valid. With length 5, "hello" passes and "hello!" fails. The limit
        // counts characters, which equals bytes only for characters in ISO-8859-1.
        return value != null && (getLength() <= 0 || value.length() <= getLength());
    }

    @Override
    public int marshalLength(String rawValue, IValueInfo.ValueType mode) {
        // The size is in bits. A fixed length of 10 gives 80 even for shorter text; without a
        // fixed length the size follows the text, and null gives 0.
        if (getLength() > 0)
            return 8 * getLength();
        return rawValue == null ? 0 : 8 * rawValue.length();
    }

    @Override
    public void marshalRaw(String rawValue, IValueInfo.ValueType mode, byte[] dest, int offset) throws MarshalException {
        // Each character becomes one byte. Characters outside ISO-8859-1 become the charset's
        // replacement byte.
        byte[] text = rawValue == null ? new byte[0] : rawValue.getBytes(StandardCharsets.ISO_8859_1);
        int n = marshalLength(rawValue, mode) / 8;
        // The offset is in bits, and offset / 8 drops any bits within a byte. Both limits are
        // checked before writing, so a refused value leaves dest untouched.
        if (text.length > n || offset / 8 + n > dest.length)
            throw new MarshalException("Text does not fit: " + rawValue);
        for (int i = 0; i < n; i++)
            dest[offset / 8 + i] = i < text.length ? text[i] : 0;
    }

    /**
     * Reads the text from byte {@code offset / 8} up to the length (or the end of the data), stops
     * at the first zero byte and trims spaces.
     */
    @Override
    public String unmarshalRaw(IValueInfo.ValueType type, byte[] val, int offset) throws MarshalException {
        int start = offset / 8;
        // A start equal to the data length passes this check and gives an empty string.
        if (start > val.length)
            throw new MarshalException("Data too short for text at byte " + start);
        // Example: length 8, start 2 and 6 bytes of data give end 6, so at most 4 bytes are read.
        int end = getLength() > 0 ? Math.min(val.length, start + getLength()) : val.length;
        int stop = start;
        // The first zero byte ends the text, which drops the padding that marshalRaw adds.
        while (stop < end && val[stop] != 0)
            stop++;
        // The trim also removes leading and trailing spaces, so text that starts or ends with
        // spaces does not survive a round trip.
        return new String(val, start, stop - start, StandardCharsets.ISO_8859_1).trim();
    }

    @Override
    public Type getType() {
        return Type.TEXT;
    }

    @Override
    public Class<String> getRawType() {
        return String.class;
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
        // Validator's 2 managed fields come first, so length has absolute index 2.
        pcInheritedFieldCount = Validator.pcGetManagedFieldCount();
        PCRegistry.register(StringValidator.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "StringValidator", new StringValidator());
    }

    protected static int pcGetManagedFieldCount() {
        // The 1 must equal the length of pcFieldNames.
        return 1 + Validator.pcGetManagedFieldCount();
    }

    protected void pcClearFields() {
        super.pcClearFields();
        length = 0;
    }

    /**
     * oid must be a LongId, because Validator's pcCopyKeyFieldsFromObjectId casts it.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        StringValidator result = new StringValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        StringValidator result = new StringValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Index 2 minus 2 gives case 0, the length field. Smaller indices go to Validator.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcReplaceField(index);
            return;
        }
        switch (i) {
        case 0:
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

    protected void pcCopyField(StringValidator from, int index) {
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

    /**
     * Both instances must share the same state manager, and it must not be null.
     */
    public void pcCopyFields(Object other, int[] indices) {
        StringValidator from = (StringValidator) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * A managed instance reports the read first, so the manager can supply the stored length.
     */
    private static final int pcGetlength(StringValidator that) {
        if (that.pcStateManager == null)
            return that.length;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.length;
    }

    /**
     * Under a state manager, the manager receives the old and new length and writes the field
     * itself.
     */
    private static final void pcSetlength(StringValidator that, int value) {
        if (that.pcStateManager == null)
            that.length = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 0, that.length, value, 0);
    }

}
