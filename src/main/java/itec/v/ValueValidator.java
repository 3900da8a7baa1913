/*
 * A single list choice that pairs a raw number with the text shown for it, acting as the validator
 * of a combo-type value. Parsing accepts the choice's text case-insensitively after trimming, and
 * formatting gives the text only for the choice's own number and the plain number for any other.
 * Marshalling uses the inherited bitWidth, writeNumber and readNumber with the given encoding
 * type. Its two fields are numbered after Validator's managed fields, so each indexed
 * PersistenceCapable method subtracts the inherited count and hands lower indexes to the
 * superclass.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

/**
 * One choice of a list: a raw value and the text shown for it. Its default value is the raw
 * value.
 */
@Entity
public class ValueValidator extends Validator<Long, String> {

    @Column(name = "RAW_VALUE")
    private long value;

    /**
     * No column name given, so the default mapping for the field name applies.
     */
    private String display;

    public ValueValidator() {
    }

    /**
     * Sets the fields directly, which is only valid because a newly built object has no state
     * manager.
     */
    public ValueValidator(long value, String display) {
        this.value = value;
        this.display = display;
    }

    public long getValue() {
        return pcGetvalue(this);
    }

    public String getDisplay() {
        return pcGetdisplay(this);
    }

    @Override
    public Long getDefaultValue() {
        return getValue();
    }

    /**
     * The text of this choice for its own value, the number for any other.
     */
    @Override
    public String rawToDisplay(Long rawValue) {
        // With value 3 and display "On", raw 3 gives "On" and raw 5 gives "5"; null gives null.
        if (rawValue == null)
            return null;
        return rawValue == getValue() ? getDisplay() : String.valueOf(rawValue);
    }

    @Override
    public Long displayToRaw(String display) {
        // With display "On", both " on " and "ON" give 3; any other text gives null.
        return isValidDisplayValue(display) ? getValue() : null;
    }

    @Override
    public boolean isValidDisplayValue(String val) {
        // Trims the input but not the stored text, and a null stored display never matches.
        return val != null && val.trim().equalsIgnoreCase(getDisplay());
    }

    @Override
    public int marshalLength(Long rawValue, IValueInfo.ValueType type) throws MarshalException {
        return bitWidth(type);
    }

    @Override
    public void marshalRaw(Long rawValue, IValueInfo.ValueType type, byte[] dest, int offset) throws MarshalException {
        // A null raw value writes this choice's own value.
        writeNumber(type, rawValue == null ? getValue() : rawValue, dest, offset, false);
    }

    @Override
    public Long unmarshalRaw(IValueInfo.ValueType type, byte[] val, int offset) throws MarshalException {
        return readNumber(type, val, offset, false);
    }

    @Override
    public Type getType() {
        return Type.COMBO;
    }

    @Override
    public Class<Long> getRawType() {
        return Long.class;
    }

    @Override
    public Class<String> getDisplayType() {
        return String.class;
    }

    /**
     * Returns the display text, which may be null.
     */
    @Override
    public String toString() {
        return getDisplay();
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "display", "value" };
    private static Class<?>[] pcFieldTypes = { String.class, long.class };
    private static byte[] pcFieldFlags = { 26, 26 };
    /**
     * Naming Validator as the persistent superclass tells the registry these two fields extend its
     * field list.
     */
    private static Class<?> pcPCSuperclass = Validator.class;

    static {
        // Must run before registration and before any index arithmetic, since all switches and
        // accessor offsets subtract this count.
        pcInheritedFieldCount = Validator.pcGetManagedFieldCount();
        PCRegistry.register(ValueValidator.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "ValueValidator", new ValueValidator());
    }

    /**
     * Validator's count plus this class's two fields.
     */
    protected static int pcGetManagedFieldCount() {
        return 2 + Validator.pcGetManagedFieldCount();
    }

    /**
     * The superclass clears its inherited fields first, then this class resets its own.
     */
    protected void pcClearFields() {
        super.pcClearFields();
        display = null;
        value = 0;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        ValueValidator result = new ValueValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        ValueValidator result = new ValueValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Indexes below the inherited count belong to Validator; with N inherited fields, N sets
     * display, N+1 sets value, and N+2 throws.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcReplaceField(index);
            return;
        }
        switch (i) {
        case 0:
            display = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            value = pcStateManager.replaceLongField(this, index);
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
     * Same split as pcReplaceField, but it sends values to the state manager instead of taking
     * them.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcProvideField(index);
            return;
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, display);
            return;
        case 1:
            pcStateManager.providedLongField(this, index, value);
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
     * Lower indexes are copied by Validator's own pcCopyField.
     */
    protected void pcCopyField(ValueValidator from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcCopyField(from, index);
            return;
        }
        switch (i) {
        case 0:
            display = from.display;
            return;
        case 1:
            value = from.value;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Same checks as in ValueInfo: both objects need the same non-null state manager.
     */
    public void pcCopyFields(Object other, int[] indices) {
        ValueValidator from = (ValueValidator) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * Offsets 0 and 1 follow pcFieldNames, display before value, and are added to the inherited
     * count.
     */
    private static final String pcGetdisplay(ValueValidator that) {
        if (that.pcStateManager == null)
            return that.display;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.display;
    }

    private static final void pcSetdisplay(ValueValidator that, String value) {
        if (that.pcStateManager == null)
            that.display = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.display, value, 0);
    }

    private static final long pcGetvalue(ValueValidator that) {
        if (that.pcStateManager == null)
            return that.value;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.value;
    }

    private static final void pcSetvalue(ValueValidator that, long value) {
        if (that.pcStateManager == null)
            that.value = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.value, value, 0);
    }

}
