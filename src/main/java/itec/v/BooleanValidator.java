/*
 * Persistent on/off validator built on Validator. It turns raw Long values into display text and
 * back, and reads or writes them in a binary field. Raw 0 shows the false text and any other
 * number the true text. Parsing accepts those texts or common words, ignoring case, and gives 1, 0
 * or null. The two texts are persisted fields numbered after Validator's. Like every managed
 * field, they go through pc accessors that notify the state manager when one is attached.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import javax.persistence.Entity;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

/**
 * Validator of an on/off value: raw 0 is off, any other raw value is on. It is shown with its
 * own texts (True and False unless set).
 */
@Entity
public class BooleanValidator extends Validator<Long, String> {

    /**
     * Null means the default text; the getter, not the field, applies it.
     */
    private String trueText;

    private String falseText;

    public BooleanValidator() {
    }

    public BooleanValidator(String trueText, String falseText) {
        this.trueText = trueText;
        this.falseText = falseText;
    }

    public String getTrueText() {
        String s = pcGettrueText(this);
        // A null stored text gives "True", so a validator made with the no-arg constructor shows
        // True and False.
        return s == null ? "True" : s;
    }

    public String getFalseText() {
        String s = pcGetfalseText(this);
        return s == null ? "False" : s;
    }

    public boolean rawToBoolean(Object raw) {
        // Accepts a Boolean or any Number; anything else, including null, is false. For example,
        // 2L and -1L are true and 0L is false.
        return raw instanceof Boolean ? (Boolean) raw : raw instanceof Number && ((Number) raw).longValue() != 0;
    }

    @Override
    public String rawToDisplay(Long rawValue) {
        // A null raw value gives null, not the false text.
        return rawValue == null ? null : rawToBoolean(rawValue) ? getTrueText() : getFalseText();
    }

    /**
     * 1 for the true text (or "true", "on", "yes", "1"), 0 for the false text (or "false",
     * "off", "no", "0"), else null.
     */
    @Override
    public Long displayToRaw(String display) {
        if (display == null)
            return null;
        // Surrounding spaces are ignored, so " On " gives 1.
        String s = display.trim();
        // The custom true text is tried before the false one, ignoring case. matches needs the
        // whole string, so "yes!" gives null while "YES" gives 1.
        if (s.equalsIgnoreCase(getTrueText()) || s.matches("(?i)true|on|yes|1"))
            return 1L;
        if (s.equalsIgnoreCase(getFalseText()) || s.matches("(?i)false|off|no|0"))
            return 0L;
        return null;
    }

    @Override
    public boolean isValidDisplayValue(String val) {
        // Valid exactly when parsing gives 1 or 0.
        return displayToRaw(val) != null;
    }

    @Override
    public Long getDefaultValue() {
        // The default raw 0 shows as the false text.
        return 0L;
    }

    @Override
    public int marshalLength(Long rawValue, IValueInfo.ValueType type) throws MarshalException {
        // The width depends only on the value type; rawValue is not used.
        return bitWidth(type);
    }

    @Override
    public void marshalRaw(Long rawValue, IValueInfo.ValueType type, byte[] dest, int offset) throws MarshalException {
        // Writes only 1 or 0, so raw 5 is stored as 1.
        writeNumber(type, rawToBoolean(rawValue) ? 1 : 0, dest, offset, false);
    }

    @Override
    public Long unmarshalRaw(IValueInfo.ValueType type, byte[] val, int offset) throws MarshalException {
        // Returns the stored number unchanged, so a field holding 5 reads back as 5, which still
        // shows as the true text.
        return readNumber(type, val, offset, false);
    }

    @Override
    public Type getType() {
        return Type.BOOLEAN;
    }

    @Override
    public Class<Long> getRawType() {
        return Long.class;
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
    private static String[] pcFieldNames = { "falseText", "trueText" };
    private static Class<?>[] pcFieldTypes = { String.class, String.class };
    private static byte[] pcFieldFlags = { 26, 26 };
    /**
     * Validator is the persistent superclass, so its fields come first in the index space.
     */
    private static Class<?> pcPCSuperclass = Validator.class;

    static {
        // Fields of this class are numbered after Validator's: with N inherited fields, falseText
        // is N and trueText is N + 1.
        pcInheritedFieldCount = Validator.pcGetManagedFieldCount();
        PCRegistry.register(BooleanValidator.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "BooleanValidator", new BooleanValidator());
    }

    protected static int pcGetManagedFieldCount() {
        // Two own fields plus Validator's, so any further subclass is offset past both.
        return 2 + Validator.pcGetManagedFieldCount();
    }

    protected void pcClearFields() {
        // Clears Validator's fields as well as the two texts.
        super.pcClearFields();
        falseText = null;
        trueText = null;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        BooleanValidator result = new BooleanValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // No key field is declared here, so the inherited pcCopyKeyFieldsFromObjectId fills the
        // key.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        BooleanValidator result = new BooleanValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            // Indices below the offset belong to Validator and are handled there.
            super.pcReplaceField(index);
            return;
        }
        switch (i) {
        case 0:
            falseText = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            trueText = pcStateManager.replaceStringField(this, index);
            return;
        default:
            // Indices beyond this class's two fields are rejected.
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
            // Inherited fields are provided by Validator.
            super.pcProvideField(index);
            return;
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, falseText);
            return;
        case 1:
            pcStateManager.providedStringField(this, index, trueText);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(BooleanValidator from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            // Inherited fields are copied by Validator.
            super.pcCopyField(from, index);
            return;
        }
        switch (i) {
        case 0:
            falseText = from.falseText;
            return;
        case 1:
            trueText = from.trueText;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        BooleanValidator from = (BooleanValidator) other;
        // Both instances must share one non-null state manager.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    private static final String pcGetfalseText(BooleanValidator that) {
        if (that.pcStateManager == null)
            return that.falseText;
        // Offset 0 is falseText, matching pcFieldNames.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.falseText;
    }

    private static final void pcSetfalseText(BooleanValidator that, String value) {
        if (that.pcStateManager == null)
            that.falseText = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.falseText, value, 0);
    }

    private static final String pcGettrueText(BooleanValidator that) {
        if (that.pcStateManager == null)
            return that.trueText;
        // Offset 1 is trueText.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.trueText;
    }

    private static final void pcSettrueText(BooleanValidator that, String value) {
        if (that.pcStateManager == null)
            that.trueText = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 1, that.trueText, value, 0);
    }

}
