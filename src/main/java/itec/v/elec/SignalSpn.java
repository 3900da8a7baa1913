/*
 * Maps one J1939 signal row of table SIGNAL_SPN to an object, and implements OpenJPA's
 * PersistenceCapable contract in the same class. Public getters read every persistent field
 * through static pcGet... accessors. These tell an attached StateManager about the access before
 * returning the field, so a managed instance can load a value on first use. The state manager
 * drives the other direction: it writes fields through pcReplaceField and reads them through
 * pcProvideField. Both map an absolute field index to a field by subtracting pcInheritedFieldCount
 * and switching on the position in pcFieldNames. The static block registers the metadata arrays
 * with PCRegistry once, when the class initializes.
 */
package itec.v.elec;

import itec.v.ValueInfo;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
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
 * Stored J1939 signal (SPN): its number and sub number, names, and how its value is encoded and
 * shown. Signal points place it in parameter groups.
 */
@Entity
@Table(name = "SIGNAL_SPN")
public class SignalSpn implements DSignal, PersistenceCapable {

    /**
     * Surrogate primary key filled by the database identity column. The SPN number in id is a
     * separate, non-key column, and the object id this class builds (see pcNewObjectIdInstance)
     * uses dbId alone.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DB_ID")
    private long dbId;

    /**
     * Stored in column SPN. getId returns this field, not dbId, so callers going through DSignal
     * see the SPN number rather than the row key.
     */
    @Column(name = "SPN")
    private int id;

    private int subId;

    private String name;

    private String abbreviation;

    private String description;

    /**
     * Cascade ALL carries persist, merge and remove of this signal over to its ValueInfo, and
     * EAGER loads it together with the signal. If one ValueInfo were shared between signals,
     * removing one signal would remove it for the others too.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private ValueInfo valueInfo;

    /**
     * Inverse side, owned by SignalPoint.signal: adding a point to this list alone writes nothing,
     * because the point's signal field decides the link. LAZY leaves the list unloaded until
     * getSignalPoints touches it through the accessor.
     */
    @OneToMany(mappedBy = "signal", fetch = FetchType.LAZY)
    private List<SignalPoint> signalPoints = new ArrayList<SignalPoint>();

    /**
     * No-argument constructor used by OpenJPA and by the PCRegistry call below; it leaves dbId at
     * 0 and signalPoints as an empty list.
     */
    public SignalSpn() {
    }

    /**
     * Builds a new, unmanaged signal. It assigns fields directly because no state manager is
     * attached yet, and leaves dbId at 0 for the identity column to fill on insert.
     */
    public SignalSpn(int id, int subId, String name, String abbreviation, String description, ValueInfo valueInfo) {
        this.id = id;
        this.subId = subId;
        this.name = name;
        this.abbreviation = abbreviation;
        this.description = description;
        this.valueInfo = valueInfo;
    }

    /**
     * The SPN number.
     */
    @Override
    public int getId() {
        // Goes through pcGetid rather than the field, so a managed instance is told of the access
        // first. Reading the field directly skips that step and can return an unloaded default
        // such as 0.
        return pcGetid(this);
    }

    public int getSubId() {
        return pcGetsubId(this);
    }

    @Override
    public String getName() {
        return pcGetname(this);
    }

    @Override
    public String getAbbreviation() {
        return pcGetabbreviation(this);
    }

    @Override
    public String getDescription() {
        return pcGetdescription(this);
    }

    @Override
    public ValueInfo getValueInfo() {
        return pcGetvalueInfo(this);
    }

    /**
     * Returns the stored list itself, not a copy, so changes to it are changes to the managed
     * collection. After pcClearFields, and until the state manager fills it, the value is null.
     */
    public List<SignalPoint> getSignalPoints() {
        return pcGetsignalPoints(this);
    }

    @Override
    public String toString() {
        // Reads through the getters, so printing a managed instance can trigger loading of id and
        // name. For new SignalSpn(61, 0, "x", ...) it yields "61 x".
        return getId() + " " + getName();
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "abbreviation", "dbId", "description", "id", "name", "signalPoints", "subId", "valueInfo" };
    /**
     * Java types parallel to pcFieldNames, one per position. Adding or renaming a persistent field
     * means keeping names, types, flags, switches, pcClearFields and pcGetManagedFieldCount in the
     * same order and length.
     */
    private static Class<?>[] pcFieldTypes = { String.class, long.class, String.class, int.class, String.class, List.class, int.class, ValueInfo.class };
    /**
     * One flag byte per position in pcFieldNames, registered as is with PCRegistry.
     */
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26, 5, 26, 10 };
    /**
     * Left null because SignalSpn has no persistent superclass. That is also why
     * pcInheritedFieldCount stays 0 and field indices equal positions in pcFieldNames.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the object is new or detached. Every accessor checks it to choose between plain
     * field access and going through OpenJPA; being transient, it is never serialized with the
     * entity.
     */
    protected transient StateManager pcStateManager;
    /**
     * Set through pcSetDetachedState. With no state manager attached, pcIsDetached compares it
     * with PersistenceCapable.DESERIALIZED.
     */
    private transient Object pcDetachedState;

    static {
        // Java runs static initializers in text order, so this block must stay below the array
        // declarations; placed above them, it would register null arrays. The new SignalSpn()
        // passed here is the instance the registry keeps for this class.
        PCRegistry.register(SignalSpn.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "SignalSpn", new SignalSpn());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    /**
     * Must equal the length of pcFieldNames, 8, because the registry and the switches below index
     * the same eight positions.
     */
    protected static int pcGetManagedFieldCount() {
        return 8;
    }

    /**
     * Resets every managed field to its Java default, including null for signalPoints and
     * valueInfo, so a fresh instance holds nothing the state manager didn't load.
     */
    protected void pcClearFields() {
        abbreviation = null;
        dbId = 0;
        description = null;
        id = 0;
        name = null;
        signalPoints = null;
        subId = 0;
        valueInfo = null;
    }

    /**
     * Creates an instance for the state manager and sets dbId from oid, which must be a LongId or
     * the cast in pcCopyKeyFieldsFromObjectId throws ClassCastException. With clear set, the empty
     * list made by the constructor is dropped.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        SignalSpn result = new SignalSpn();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    /**
     * Same as the other overload, but no key is copied because no object id is given.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        SignalSpn result = new SignalSpn();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Converts the absolute index to a local position; for example, index 5 gives i = 5, which
        // is signalPoints. A negative result or one above 7 names no field here, hence the
        // exceptions.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        // Each case asks the state manager for the field's new value and stores it directly,
        // bypassing the pcSet... accessors, so the write is not reported back as a change.
        switch (i) {
        case 0:
            abbreviation = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            dbId = pcStateManager.replaceLongField(this, index);
            return;
        case 2:
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 3:
            id = pcStateManager.replaceIntField(this, index);
            return;
        case 4:
            name = pcStateManager.replaceStringField(this, index);
            return;
        case 5:
            // A value that is not a List throws ClassCastException here; element types are not
            // checked.
            signalPoints = (List<SignalPoint>) pcStateManager.replaceObjectField(this, index);
            return;
        case 6:
            subId = pcStateManager.replaceIntField(this, index);
            return;
        case 7:
            valueInfo = (ValueInfo) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Applies pcReplaceField to each index in order. An invalid index throws partway through,
     * leaving the earlier fields already replaced.
     */
    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    /**
     * The reverse of pcReplaceField: hands one field's current value to the state manager, with
     * the same index mapping and exceptions.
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
            pcStateManager.providedLongField(this, index, dbId);
            return;
        case 2:
            pcStateManager.providedStringField(this, index, description);
            return;
        case 3:
            pcStateManager.providedIntField(this, index, id);
            return;
        case 4:
            pcStateManager.providedStringField(this, index, name);
            return;
        case 5:
            pcStateManager.providedObjectField(this, index, signalPoints);
            return;
        case 6:
            pcStateManager.providedIntField(this, index, subId);
            return;
        case 7:
            pcStateManager.providedObjectField(this, index, valueInfo);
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
     * Copies one field from another instance by reference, so after copying signalPoints both
     * instances share the same list object.
     */
    protected void pcCopyField(SignalSpn from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            abbreviation = from.abbreviation;
            return;
        case 1:
            dbId = from.dbId;
            return;
        case 2:
            description = from.description;
            return;
        case 3:
            id = from.id;
            return;
        case 4:
            name = from.name;
            return;
        case 5:
            signalPoints = from.signalPoints;
            return;
        case 6:
            subId = from.subId;
            return;
        case 7:
            valueInfo = from.valueInfo;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must share one non-null state manager. Different managers throw
     * IllegalArgumentException; two unmanaged instances pass the first check but then throw
     * IllegalStateException.
     */
    public void pcCopyFields(Object other, int[] indices) {
        SignalSpn from = (SignalSpn) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * These state queries answer null or false for an unmanaged instance instead of throwing, and
     * otherwise defer to the state manager.
     */
    public Object pcGetGenericContext() {
        return pcStateManager == null ? null : pcStateManager.getGenericContext();
    }

    /**
     * Null for an unmanaged instance even when dbId is set, whereas pcNewObjectIdInstance() builds
     * an id from dbId without a state manager.
     */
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

    /**
     * Stores the given state as is; pcIsDetached reads it back when no state manager is attached.
     */
    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }

    /**
     * An unmanaged instance is never dirty. For a managed one, RedefinitionHelper's dirty check
     * runs on the state manager before its flag is read.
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
     * When a manager is already attached, that manager decides what replaces it and its return
     * value is stored, so the passed sm need not end up in the field. Only an unmanaged instance
     * takes sm directly.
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

    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Writes the key into the consumer at pcInheritedFieldCount + 1, which is position 1 in
        // pcFieldNames, dbId. oid must be a LongId.
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        dbId = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // key must be a String, handed to LongId's String constructor; any other type throws
        // ClassCastException.
        return new LongId(SignalSpn.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Builds the object id from the current dbId, read directly, so a signal not yet inserted
        // gives an id of 0.
        return new LongId(SignalSpn.class, dbId);
    }

    /**
     * Like each pcGet... below, it reads the field directly when unmanaged. When managed, it first
     * calls accessingField with the field's absolute index so the state manager can load it.
     */
    private static final String pcGetabbreviation(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.abbreviation;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.abbreviation;
    }

    /**
     * Like each pcSet... below, it assigns directly when unmanaged. When managed, it passes the
     * old and new values to the state manager instead of assigning, and the state manager performs
     * the write.
     */
    private static final void pcSetabbreviation(SignalSpn that, String value) {
        if (that.pcStateManager == null)
            that.abbreviation = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.abbreviation, value, 0);
    }

    private static final long pcGetdbId(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.dbId;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.dbId;
    }

    private static final void pcSetdbId(SignalSpn that, long value) {
        if (that.pcStateManager == null)
            that.dbId = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.dbId, value, 0);
    }

    private static final String pcGetdescription(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.description;
    }

    private static final void pcSetdescription(SignalSpn that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.description, value, 0);
    }

    private static final int pcGetid(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.id;
    }

    private static final void pcSetid(SignalSpn that, int value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 3, that.id, value, 0);
    }

    private static final String pcGetname(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.name;
    }

    private static final void pcSetname(SignalSpn that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 4, that.name, value, 0);
    }

    /**
     * Offset 5 must match signalPoints' position in pcFieldNames; a wrong offset would make the
     * state manager load or track a different field.
     */
    private static final List<SignalPoint> pcGetsignalPoints(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.signalPoints;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.signalPoints;
    }

    private static final void pcSetsignalPoints(SignalSpn that, List<SignalPoint> value) {
        if (that.pcStateManager == null)
            that.signalPoints = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 5, that.signalPoints, value, 0);
    }

    private static final int pcGetsubId(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.subId;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return that.subId;
    }

    private static final void pcSetsubId(SignalSpn that, int value) {
        if (that.pcStateManager == null)
            that.subId = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 6, that.subId, value, 0);
    }

    /**
     * valueInfo holds the last position, 7. Because positions follow name order, a new field whose
     * name sorts between existing ones shifts every later index in the arrays, the switches and
     * these accessor offsets.
     */
    private static final ValueInfo pcGetvalueInfo(SignalSpn that) {
        if (that.pcStateManager == null)
            return that.valueInfo;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return that.valueInfo;
    }

    private static final void pcSetvalueInfo(SignalSpn that, ValueInfo value) {
        if (that.pcStateManager == null)
            that.valueInfo = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 7, that.valueInfo, value, 0);
    }

}
