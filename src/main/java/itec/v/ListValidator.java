/*
 * Maps raw long values to display texts through an ordered list of ValueValidator choices, one per
 * value, persisted as a one-to-many relation whose order is kept in a column. Text becomes a raw
 * value by asking each choice in turn whether it accepts the text, with a fallback of reading the
 * text as a number. Packing uses the superclass's numeric helpers at the width of the value type.
 * The list is the one managed field, reached through static accessors that tell the OpenJPA state
 * manager about reads and writes, and the pc methods let that state manager read, replace and copy
 * it by index.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

/**
 * Validator of a value chosen from a list: each raw value has its own text. A raw value outside
 * the list is shown as its number.
 */
@Entity
public class ListValidator extends Validator<Long, String> {

    /**
     * Cascade all means that saving or removing this validator does the same to its choices; eager
     * fetch loads them together with it.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinTable(name = "VALIDATOR_CHOICES")
    @OrderColumn(name = "CHOICE_ORDER")
    private List<ValueValidator> values = new ArrayList<ValueValidator>();

    public ListValidator() {
    }

    public ListValidator(List<ValueValidator> values) {
        // Copies the list, so later changes to the caller's list have no effect.
        this.values = new ArrayList<ValueValidator>(values);
    }

    /**
     * The choices, in their order.
     */
    @Override
    public List<ValueValidator> getValidators() {
        List<ValueValidator> l = pcGetvalues(this);
        // The stored list itself is returned, so changes to it change the choices. After
        // pcClearFields has set it to null, a new empty list is returned but not stored.
        return l == null ? new ArrayList<ValueValidator>() : l;
    }

    public void setValidators(List<ValueValidator> values) {
        // Stores a copy of the given list.
        pcSetvalues(this, new ArrayList<ValueValidator>(values));
    }

    private ValueValidator find(Long raw) {
        for (ValueValidator v : getValidators())
            if (raw != null && v.getValue() == raw)
                return v;
        return null;
    }

    @Override
    public String rawToDisplay(Long rawValue) {
        if (rawValue == null)
            return null;
        ValueValidator v = find(rawValue);
        // A raw value with no matching choice shows as its number; for example, 7 gives "7".
        return v == null ? String.valueOf(rawValue) : v.getDisplay();
    }

    /**
     * The raw value of the choice with this text (case ignored); a number is taken as the raw
     * value itself; else null.
     */
    @Override
    public Long displayToRaw(String display) {
        if (display == null)
            return null;
        // The first choice that accepts the text wins, so the choice order settles overlapping
        // texts.
        for (ValueValidator v : getValidators())
            if (v.isValidDisplayValue(display))
                return v.getValue();
        try {
            // Example: " 12 " gives 12 and "abc" gives null; such a number need not match any
            // choice.
            return Long.valueOf(display.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    public boolean isValidDisplayValue(String val) {
        // Only choice texts count here, so a bare number that displayToRaw would take is refused
        // unless a choice accepts it. The table editor needs both checks to pass.
        for (ValueValidator v : getValidators())
            if (v.isValidDisplayValue(val))
                return true;
        return false;
    }

    /**
     * The first choice, or 0 for an empty list.
     */
    @Override
    public Long getDefaultValue() {
        List<ValueValidator> l = getValidators();
        return l.isEmpty() ? 0L : l.get(0).getValue();
    }

    @Override
    public int marshalLength(Long rawValue, IValueInfo.ValueType type) throws MarshalException {
        // The width depends only on the value type, not on the value.
        return bitWidth(type);
    }

    @Override
    public void marshalRaw(Long rawValue, IValueInfo.ValueType type, byte[] dest, int offset) throws MarshalException {
        // A missing value cannot be packed, so this fails instead of writing a default.
        if (rawValue == null)
            throw new MarshalException("No value");
        writeNumber(type, rawValue, dest, offset, false);
    }

    @Override
    public Long unmarshalRaw(IValueInfo.ValueType type, byte[] val, int offset) throws MarshalException {
        return readNumber(type, val, offset, false);
    }

    @Override
    public StringBuffer appendDisplayString(IValueInfo info, StringBuffer out) {
        String sep = "";
        for (ValueValidator v : getValidators()) {
            // Lists each choice as value=text, for example "0=Off, 1=On".
            out.append(sep).append(v.getValue()).append('=').append(v.getDisplay());
            sep = ", ";
        }
        return out;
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


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "values" };
    private static Class<?>[] pcFieldTypes = { List.class };
    private static byte[] pcFieldFlags = { 10 };
    private static Class<?> pcPCSuperclass = Validator.class;

    static {
        // Own field indexes begin after the superclass's managed fields.
        pcInheritedFieldCount = Validator.pcGetManagedFieldCount();
        // Registers the field metadata and a prototype instance that OpenJPA uses to create
        // further instances through pcNewInstance.
        PCRegistry.register(ListValidator.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "ListValidator", new ListValidator());
    }

    protected static int pcGetManagedFieldCount() {
        return 1 + Validator.pcGetManagedFieldCount();
    }

    protected void pcClearFields() {
        super.pcClearFields();
        // The list becomes null here, which is why getValidators guards against null.
        values = null;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        ListValidator result = new ListValidator();
        if (clear)
            result.pcClearFields();
        // The state manager is attached after clearing; the oid variant also copies the key fields
        // from the object id.
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        ListValidator result = new ListValidator();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcReplaceField(index);
            return;
        }
        switch (i) {
        case 0:
            // The state manager supplies the new list, which is set directly without pcSetvalues.
            values = (List<ValueValidator>) pcStateManager.replaceObjectField(this, index);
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
            // Hands the current list to the state manager.
            pcStateManager.providedObjectField(this, index, values);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(ListValidator from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcCopyField(from, index);
            return;
        }
        switch (i) {
        case 0:
            // Copies the reference, so both instances then share one list.
            values = from.values;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        ListValidator from = (ListValidator) other;
        // Copying is only allowed between instances managed by the same, non-null state manager.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    private static final List<ValueValidator> pcGetvalues(ListValidator that) {
        if (that.pcStateManager == null)
            return that.values;
        // Lets the state manager load or track the list before it is read.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.values;
    }

    /**
     * When the object is managed, the old and new list go to the state manager instead of being
     * written here, so the change is tracked.
     */
    private static final void pcSetvalues(ListValidator that, List<ValueValidator> value) {
        if (that.pcStateManager == null)
            that.values = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 0, that.values, value, 0);
    }

}
