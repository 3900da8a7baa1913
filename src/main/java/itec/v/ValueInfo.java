/*
 * Describes how one value is encoded on the wire and how it is validated and shown, by pairing a
 * persisted encoding type with one optional validator and routing every conversion through that
 * validator. Raw, display and unit conversions fall back to plain behaviour when no validator is
 * set, while the three marshalling methods throw MarshalException instead. Every read and write of
 * the three managed fields goes through the static pc accessors, which notify the attached state
 * manager or touch the field directly when there is none. The PersistenceCapable methods let the
 * persistence runtime read, write, copy and clear fields by index, so those indexes must follow
 * the order of pcFieldNames.
 */
package itec.v;

import com.torriza.vei.vehicle.uom.ILengthValidator;
import com.torriza.vei.vehicle.uom.INumericValidator;
import com.torriza.vei.vehicle.uom.IUnit;
import com.torriza.vei.vehicle.uom.IValidator;
import com.torriza.vei.vehicle.uom.IValueInfo;
import com.torriza.vei.vehicle.uom.MarshalException;
import com.torriza.vei.vehicle.uom.UnitValue;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToOne;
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
 * How a value is encoded ({@link #getConfigType()}) and validated and shown (its validator).
 * Stored with the signals and parameters that carry it (table VALUE_INFO).
 */
@Entity
@Table(name = "VALUE_INFO")
public class ValueInfo implements IValueInfo, PersistenceCapable {

    /**
     * Filled by the database identity column on insert; an instance that was never stored keeps
     * the Java default 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Stored as the enum constant's name, so renaming a constant leaves existing rows unreadable
     * as that constant.
     */
    @Enumerated(EnumType.STRING)
    @Column(name = "CONFIG_TYPE")
    private IValueInfo.ValueType configType;

    /**
     * Cascading all operations means persisting, merging or removing this object does the same to
     * its validator; the concrete Validator entity is the mapping target even though the field is
     * typed by the interface.
     */
    @OneToOne(targetEntity = Validator.class, cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private IValidator<?, ?> validator;

    public ValueInfo() {
    }

    /**
     * Goes through pcGetid so a managed instance reports the access to its state manager before
     * the field is read.
     */
    public long getId() {
        return pcGetid(this);
    }

    @Override
    public IValueInfo.ValueType getConfigType() {
        return pcGetconfigType(this);
    }

    public void setConfigType(IValueInfo.ValueType configType) {
        pcSetconfigType(this, configType);
    }

    @Override
    public IValidator<?, ?> getValidator() {
        return pcGetvalidator(this);
    }

    public void setValidator(IValidator<?, ?> validator) {
        pcSetvalidator(this, validator);
    }

    /**
     * The unchecked cast lets Object values reach a validator of any parameter types; a value of
     * the wrong type fails only inside the validator.
     */
    @SuppressWarnings("unchecked")
    private IValidator<Object, Object> v() {
        return (IValidator<Object, Object>) getValidator();
    }

    @Override
    public StringBuffer appendValidationString(StringBuffer dest) {
        // With no validator the buffer comes back unchanged, with nothing appended.
        return getValidator() == null ? dest : getValidator().appendDisplayString(this, dest);
    }

    /**
     * A copy that belongs to no store, holding a copy of the validator.
     */
    @SuppressWarnings("deprecation")
    @Override
    public ValueInfo clone() {
        // The fresh copy has no state manager and id stays 0, so it is a new object to the store;
        // reading the source through its getters lets a managed source load its fields first.
        ValueInfo copy = new ValueInfo();
        copy.configType = getConfigType();
        copy.validator = getValidator() == null ? null : getValidator().clone();
        return copy;
    }

    /**
     * A typed display value in the form the validator shows it (for example a number typed with
     * another number of digits).
     */
    @Override
    public Object displayToDisplay(Object value) {
        // Parses to raw and formats back; when parsing gives null, which also happens with no
        // validator, the input is returned as it was.
        Object raw = displayToRaw(value);
        return raw == null ? value : rawToDisplay(raw);
    }

    @Override
    public Object displayToRaw(Object value) {
        // Null input or a missing validator gives null, which displayToDisplay takes as "keep the
        // input".
        return value == null || getValidator() == null ? null : v().displayToRaw(value);
    }

    @Override
    public boolean rawToBoolean(Object value) {
        // A BooleanValidator decides; otherwise a Boolean is used as is, a Number is true when
        // nonzero (0.0 gives false, 3 gives true), and anything else, null included, is false.
        if (getValidator() instanceof BooleanValidator)
            return ((BooleanValidator) getValidator()).rawToBoolean(value);
        return value instanceof Boolean ? (Boolean) value : value instanceof Number && ((Number) value).doubleValue() != 0;
    }

    @Override
    public UnitValue rawToUnitValue(Number value) {
        // Without a numeric validator getRawUnit also returns null, so the fallback UnitValue
        // always carries a null unit.
        if (getValidator() instanceof INumericValidator)
            return ((INumericValidator<?, ?>) getValidator()).rawToValue(value);
        return value == null ? null : new UnitValue(value.doubleValue(), getRawUnit());
    }

    @Override
    public Object rawToDisplay(Object value) {
        // Null stays null, and with no validator the raw value itself serves as the display value.
        return value == null || getValidator() == null ? value : v().rawToDisplay(value);
    }

    @Override
    public String rawToDisplayString(Object value) {
        if (value == null)
            return null;
        // With no validator the raw value's own string form is shown.
        return getValidator() == null ? String.valueOf(value) : v().rawToDisplayString(value);
    }

    /**
     * The display string followed by the display unit, as in "12.5 psi".
     */
    @Override
    public String rawToDisplayStringWithUnit(Object value) {
        // With display string "12.5" and a unit formatting as "psi" the result is "12.5 psi"; a
        // missing or empty unit gives the string alone and a null string stays null.
        String s = rawToDisplayString(value);
        IUnit unit = getDisplayUnit();
        String u = unit == null ? "" : unit.format();
        return s == null || u.isEmpty() ? s : s + " " + u;
    }

    @Override
    public IUnit getDisplayUnit() {
        // Only numeric validators carry units; every other validator, or none, gives null.
        return getValidator() instanceof INumericValidator ? ((INumericValidator<?, ?>) getValidator()).getDisplayUnit() : null;
    }

    @Override
    public IUnit getRawUnit() {
        return getValidator() instanceof INumericValidator ? ((INumericValidator<?, ?>) getValidator()).getRawUnit() : null;
    }

    /**
     * The length of a text or byte value, else the bytes of the encoding.
     */
    @Override
    public int getLength() {
        // A length validator's positive length wins; a length of 0 or less falls back to the
        // encoding type's byte width, and with no type the result is 0.
        if (getValidator() instanceof ILengthValidator && ((ILengthValidator) getValidator()).getLength() > 0)
            return ((ILengthValidator) getValidator()).getLength();
        return getConfigType() == null ? 0 : getConfigType().getByteWidth();
    }

    @Override
    public int marshalLength(Object value) throws MarshalException {
        // Fails through validator() when no validator is set, like the other two marshalling
        // methods.
        return validator().marshalLength(value, getConfigType());
    }

    @Override
    public void marshalRaw(Object value, byte[] dest, int offset) throws MarshalException {
        validator().marshalRaw(value, getConfigType(), dest, offset);
    }

    @Override
    public Object unmarshalRaw(byte[] val, int offset) throws MarshalException {
        return validator().unmarshalRaw(getConfigType(), val, offset);
    }

    /**
     * The one guard shared by marshalLength, marshalRaw and unmarshalRaw, turning a missing
     * validator into a checked MarshalException.
     */
    private IValidator<Object, Object> validator() throws MarshalException {
        if (getValidator() == null)
            throw new MarshalException("No validator");
        return v();
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "configType", "id", "validator" };
    /**
     * Parallel to pcFieldNames: entry n is the declared type of the field named at position n.
     */
    private static Class<?>[] pcFieldTypes = { IValueInfo.ValueType.class, long.class, IValidator.class };
    /**
     * Also parallel to pcFieldNames, one flag byte per managed field.
     */
    private static byte[] pcFieldFlags = { 26, 26, 10 };
    /**
     * Left null because there is no persistent superclass, which is also why pcInheritedFieldCount
     * stays 0.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the object is unmanaged; set by pcNewInstance or pcReplaceStateManager, and every
     * accessor checks it first.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Runs once when the class loads, so the runtime knows the field metadata before any
        // instance is managed; the passed instance lets it create further ones through
        // pcNewInstance.
        PCRegistry.register(ValueInfo.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "ValueInfo", new ValueInfo());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    /**
     * Must equal the length of pcFieldNames; a subclass would number its own fields after this
     * count.
     */
    protected static int pcGetManagedFieldCount() {
        return 3;
    }

    /**
     * Resets every managed field to its Java default so the state manager can fill it afresh.
     */
    protected void pcClearFields() {
        configType = null;
        id = 0;
        validator = null;
    }

    /**
     * The object id must be a LongId, otherwise the key copy fails with ClassCastException.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        ValueInfo result = new ValueInfo();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        ValueInfo result = new ValueInfo();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Pulls a new value for one field from the state manager; the index minus the inherited count
     * must be 0 to 2, so index 2 sets validator and 3 throws IllegalArgumentException.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            configType = (IValueInfo.ValueType) pcStateManager.replaceObjectField(this, index);
            return;
        case 1:
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 2:
            validator = (IValidator) pcStateManager.replaceObjectField(this, index);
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
     * The reverse of pcReplaceField: hands the current value of the indexed field to the state
     * manager.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedObjectField(this, index, configType);
            return;
        case 1:
            pcStateManager.providedLongField(this, index, id);
            return;
        case 2:
            pcStateManager.providedObjectField(this, index, validator);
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
     * Reads the source fields directly, so the source's state manager is not told of the access.
     */
    protected void pcCopyField(ValueInfo from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            configType = from.configType;
            return;
        case 1:
            id = from.id;
            return;
        case 2:
            validator = from.validator;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both objects must share the same state manager: a mismatch gives IllegalArgumentException,
     * and both being unmanaged gives IllegalStateException.
     */
    public void pcCopyFields(Object other, int[] indices) {
        ValueInfo from = (ValueInfo) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * An unmanaged object has no context, id or version, so these queries give null or false.
     */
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
     * dirtyCheck runs before the flag is read so the runtime can notice changes made without going
     * through the setters.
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

    /**
     * An existing state manager decides what replaces it; only an unmanaged object takes the new
     * one directly.
     */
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

    /**
     * Both overloads always throw InternalException.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    /**
     * Writes the LongId's key into field index 1, the id, through the consumer.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    /**
     * Builds the id from the key's string form; a key that is not a String fails the cast.
     */
    public Object pcNewObjectIdInstance(Object key) {
        return new LongId(ValueInfo.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new LongId(ValueInfo.class, id);
    }

    /**
     * Reporting the access by field offset lets the state manager load the field before it is
     * read; offsets 0, 1 and 2 must keep matching pcFieldNames.
     */
    private static final IValueInfo.ValueType pcGetconfigType(ValueInfo that) {
        if (that.pcStateManager == null)
            return that.configType;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.configType;
    }

    /**
     * When managed, the old and new value go to the state manager, which records the change; the
     * field is written directly only when unmanaged.
     */
    private static final void pcSetconfigType(ValueInfo that, IValueInfo.ValueType value) {
        if (that.pcStateManager == null)
            that.configType = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 0, that.configType, value, 0);
    }

    private static final long pcGetid(ValueInfo that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    /**
     * Offset 1 is id, the same slot pcGetid reports.
     */
    private static final void pcSetid(ValueInfo that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

    private static final IValidator pcGetvalidator(ValueInfo that) {
        if (that.pcStateManager == null)
            return that.validator;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.validator;
    }

    /**
     * Offset 2 is validator, matching its position in pcFieldNames.
     */
    private static final void pcSetvalidator(ValueInfo that, IValidator value) {
        if (that.pcStateManager == null)
            that.validator = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 2, that.validator, value, 0);
    }

}
