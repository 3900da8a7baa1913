/*
 * Persists where one signal sits inside a KWP2000 record: a database-generated key, the SignalSpn,
 * the bit it starts at, and the read and write AccessLevels, all loaded eagerly. Public getters
 * read through static pcGet helpers, which first report the access to an attached StateManager and
 * then return the field. OpenJPA does the rest through the PersistenceCapable methods: the static
 * block registers the field metadata, pcNewInstance builds managed copies, pcReplaceField and
 * pcProvideField move values in and out by absolute index, and object ids are LongId values. Every
 * switch and accessor offset depends on the position of each name in pcFieldNames.
 */
package itec.v.elec.kwp2k;

import itec.v.AccessLevel;
import itec.v.elec.DSignalPoint;
import itec.v.elec.SignalSpn;

import javax.persistence.Entity;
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
 * Stored place of a signal in a KWP2000 (ISO 15765) record (an ECU info or local identifier
 * group): the bit it starts at in the record's data, and who may read and write it.
 */
@Entity
@Table(name = "KWP2K_SIGNAL_POINT")
public class DKWP2KSignalPoint implements DSignalPoint<SignalSpn>, PersistenceCapable {

    /**
     * Filled by the database identity column, so a new point holds Java's default 0 until it is
     * inserted; its slot is index 1, which pcCopyKeyFieldsFromObjectId relies on.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Many-to-one, so several points may reference the same SignalSpn row.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private SignalSpn signal;

    /**
     * Stored exactly as given; nothing here checks it against a record length, so negative or
     * too-large offsets are kept.
     */
    private int bitOffset;

    @ManyToOne(fetch = FetchType.EAGER)
    private AccessLevel readAccessLevel;

    @ManyToOne(fetch = FetchType.EAGER)
    private AccessLevel writeAccessLevel;

    /**
     * Used by JPA, by the static registration block and by both pcNewInstance methods, which build
     * the object first and attach a state manager afterwards.
     */
    public DKWP2KSignalPoint() {
    }

    /**
     * Assigns fields directly rather than through the pcSet helpers; a freshly constructed object
     * has no state manager, so this matches what those helpers would do and no change tracking is
     * skipped.
     */
    public DKWP2KSignalPoint(SignalSpn signal, int bitOffset, AccessLevel readAccessLevel, AccessLevel writeAccessLevel) {
        this.signal = signal;
        this.bitOffset = bitOffset;
        this.readAccessLevel = readAccessLevel;
        this.writeAccessLevel = writeAccessLevel;
    }

    public long getId() {
        // Goes through pcGetid so an attached state manager is told about the read before the
        // value is returned; the other getters follow the same path.
        return pcGetid(this);
    }

    public SignalSpn getSignal() {
        return pcGetsignal(this);
    }

    /**
     * The bit of the record's data the value starts at.
     */
    public int getBitOffset() {
        return pcGetbitOffset(this);
    }

    public AccessLevel getReadAccessLevel() {
        return pcGetreadAccessLevel(this);
    }

    public AccessLevel getWriteAccessLevel() {
        return pcGetwriteAccessLevel(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "bitOffset", "id", "readAccessLevel", "signal", "writeAccessLevel" };
    /**
     * Parallel to pcFieldNames by position; reordering one array without the other registers wrong
     * types for the fields.
     */
    private static Class<?>[] pcFieldTypes = { int.class, long.class, AccessLevel.class, SignalSpn.class, AccessLevel.class };
    /**
     * Per-field flags handed to PCRegistry, one per entry of pcFieldNames in the same order.
     */
    private static byte[] pcFieldFlags = { 26, 26, 10, 10, 10 };
    /**
     * Never assigned, so it stays null, and pcInheritedFieldCount stays 0; local and absolute
     * field indices are therefore the same.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the object is unmanaged; every pc method checks it before delegating.
     */
    protected transient StateManager pcStateManager;
    /**
     * Set only through pcSetDetachedState and read by pcIsDetached when no state manager is
     * attached.
     */
    private transient Object pcDetachedState;

    static {
        // Runs once when the class is loaded, registering the metadata with a spare instance whose
        // pcNewInstance methods create further objects.
        PCRegistry.register(DKWP2KSignalPoint.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DKWP2KSignalPoint", new DKWP2KSignalPoint());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must equal the length of pcFieldNames and the number of switch cases, 0 to 4.
        return 5;
    }

    /**
     * Resets every field to its Java default; pcNewInstance calls it when clear is true so the
     * state manager fills all values from scratch.
     */
    protected void pcClearFields() {
        bitOffset = 0;
        id = 0;
        readAccessLevel = null;
        signal = null;
        writeAccessLevel = null;
    }

    /**
     * The oid must be a LongId, or the cast in pcCopyKeyFieldsFromObjectId throws
     * ClassCastException.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DKWP2KSignalPoint result = new DKWP2KSignalPoint();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DKWP2KSignalPoint result = new DKWP2KSignalPoint();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Index is absolute; subtracting the inherited count gives the local case, e.g. index 3
        // gives case 3, the signal field. Negative results and anything above 4 throw
        // IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            bitOffset = pcStateManager.replaceIntField(this, index);
            return;
        case 1:
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 2:
            readAccessLevel = (AccessLevel) pcStateManager.replaceObjectField(this, index);
            return;
        case 3:
            signal = (SignalSpn) pcStateManager.replaceObjectField(this, index);
            return;
        case 4:
            writeAccessLevel = (AccessLevel) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        // Replaces in array order; an invalid index throws after the earlier fields have already
        // been replaced.
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    public void pcProvideField(int index) {
        // Reverse of pcReplaceField: hands the current field value to the state manager, reading
        // the field directly without an accessingField call.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedIntField(this, index, bitOffset);
            return;
        case 1:
            pcStateManager.providedLongField(this, index, id);
            return;
        case 2:
            pcStateManager.providedObjectField(this, index, readAccessLevel);
            return;
        case 3:
            pcStateManager.providedObjectField(this, index, signal);
            return;
        case 4:
            pcStateManager.providedObjectField(this, index, writeAccessLevel);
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
     * Copies the raw field from another instance with no state manager notification; object fields
     * end up sharing the same referenced objects.
     */
    protected void pcCopyField(DKWP2KSignalPoint from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            bitOffset = from.bitOffset;
            return;
        case 1:
            id = from.id;
            return;
        case 2:
            readAccessLevel = from.readAccessLevel;
            return;
        case 3:
            signal = from.signal;
            return;
        case 4:
            writeAccessLevel = from.writeAccessLevel;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        // Throws ClassCastException if other is not a DKWP2KSignalPoint; then both must share one
        // non-null manager, so two unmanaged objects get IllegalStateException while differing
        // managers get IllegalArgumentException.
        DKWP2KSignalPoint from = (DKWP2KSignalPoint) other;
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
        // An unmanaged object reports false here and for new, persistent, transactional and
        // serializing; otherwise each answer comes from the state manager.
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

    public boolean pcIsDirty() {
        if (pcStateManager == null)
            return false;
        StateManager sm = pcStateManager;
        // Lets RedefinitionHelper check the manager before isDirty is read; both calls use the
        // same reference.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        // Ignored for an unmanaged object.
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // An existing manager chooses its successor and its result is stored; without one, sm is
        // taken as is.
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
        // Key fields are never copied into an existing object id; both overloads throw
        // InternalException.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Stores the key at index 1, the slot of id in pcFieldNames.
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The key is cast to String and passed to LongId, so any other key type throws
        // ClassCastException.
        return new LongId(DKWP2KSignalPoint.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Reads the id field directly, without telling the state manager.
        return new LongId(DKWP2KSignalPoint.class, id);
    }

    /**
     * Offsets 0 to 4 in these helpers match pcFieldNames; a wrong offset would make the manager
     * load or track a different field than the one returned.
     */
    private static final int pcGetbitOffset(DKWP2KSignalPoint that) {
        if (that.pcStateManager == null)
            return that.bitOffset;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.bitOffset;
    }

    private static final void pcSetbitOffset(DKWP2KSignalPoint that, int value) {
        if (that.pcStateManager == null)
            that.bitOffset = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 0, that.bitOffset, value, 0);
    }

    private static final long pcGetid(DKWP2KSignalPoint that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    private static final void pcSetid(DKWP2KSignalPoint that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

    /**
     * Same pattern as the other getters, at offset 2.
     */
    private static final AccessLevel pcGetreadAccessLevel(DKWP2KSignalPoint that) {
        if (that.pcStateManager == null)
            return that.readAccessLevel;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.readAccessLevel;
    }

    private static final void pcSetreadAccessLevel(DKWP2KSignalPoint that, AccessLevel value) {
        if (that.pcStateManager == null)
            that.readAccessLevel = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 2, that.readAccessLevel, value, 0);
    }

    /**
     * Offset 3, the signal entry in pcFieldNames.
     */
    private static final SignalSpn pcGetsignal(DKWP2KSignalPoint that) {
        if (that.pcStateManager == null)
            return that.signal;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.signal;
    }

    private static final void pcSetsignal(DKWP2KSignalPoint that, SignalSpn value) {
        if (that.pcStateManager == null)
            that.signal = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.signal, value, 0);
    }

    /**
     * Offset 4, the last managed field.
     */
    private static final AccessLevel pcGetwriteAccessLevel(DKWP2KSignalPoint that) {
        if (that.pcStateManager == null)
            return that.writeAccessLevel;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.writeAccessLevel;
    }

    /**
     * Like the other setters, it writes directly only while unmanaged.
     */
    private static final void pcSetwriteAccessLevel(DKWP2KSignalPoint that, AccessLevel value) {
        if (that.pcStateManager == null)
            that.writeAccessLevel = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 4, that.writeAccessLevel, value, 0);
    }

}
