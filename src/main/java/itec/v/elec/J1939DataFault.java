/*
 * Maps one J1939 fault row (an int key, spn, dtc, message text and a lazily loaded many-to-many
 * engine set) for OpenJPA and implements the PersistenceCapable contract in the class itself. Each
 * public getter calls a static pcGet accessor, which reports the read to an attached state manager
 * so the field can be loaded first. The state manager moves values in and out by field index
 * through pcProvideField and pcReplaceField, and their switch cases follow the order of
 * pcFieldNames. With no state manager attached, every accessor reads or writes its field directly,
 * as in a plain bean.
 */
package itec.v.elec;

import itec.v.elec.engine.DEngine;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.IntId;

/**
 * Stored text of a J1939 fault (SPN) for the engines that report it, with its trouble code
 * number (dtc).
 */
@Entity
@Table(name = "J1939_DATA_FAULT")
public class J1939DataFault implements PersistenceCapable {

    /**
     * Primary key; pcNewObjectIdInstance wraps it in an IntId, and pcNewInstance with an object id
     * copies it back out of one.
     */
    @Id
    private int id;

    private int spn;

    private int dtc;

    private String message;

    /**
     * Lazy, so once managed the set may be fetched only when getSupportedEngines first reads it;
     * the empty HashSet gives a new unmanaged fault an empty set rather than null.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "J1939_DATA_FAULT_ENGINES")
    private Set<DEngine> supportedEngines = new HashSet<DEngine>();

    public J1939DataFault() {
    }

    /**
     * Assigns fields directly because no state manager is attached yet; supportedEngines stays the
     * empty set from its initializer.
     */
    public J1939DataFault(int id, int spn, int dtc, String message) {
        this.id = id;
        this.spn = spn;
        this.dtc = dtc;
        this.message = message;
    }

    public int getId() {
        // Goes through the static accessor, as every getter here does, so an attached state
        // manager sees the access before the value is returned.
        return pcGetid(this);
    }

    public int getSpn() {
        return pcGetspn(this);
    }

    public int getDtc() {
        return pcGetdtc(this);
    }

    public String getMessage() {
        return pcGetmessage(this);
    }

    /**
     * The live set of engines that report this fault.
     */
    public Set<DEngine> getSupportedEngines() {
        return pcGetsupportedEngines(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "dtc", "id", "message", "spn", "supportedEngines" };
    /**
     * Parallel to pcFieldNames: the type at each position belongs to the field named at that
     * position, so both arrays must change together.
     */
    private static Class<?>[] pcFieldTypes = { int.class, int.class, String.class, int.class, Set.class };
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 5 };
    /**
     * Left null, so the class is registered with no persistent superclass.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null until OpenJPA attaches one through pcNewInstance or pcReplaceStateManager; each pc
     * method checks it to choose managed or plain-bean behaviour.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Registers the field metadata when the class is first loaded; the default-constructed
        // instance passed in is the one OpenJPA later calls pcNewInstance on.
        PCRegistry.register(J1939DataFault.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "J1939DataFault", new J1939DataFault());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    /**
     * Must equal the length of pcFieldNames and the number of switch cases below, here 5.
     */
    protected static int pcGetManagedFieldCount() {
        return 5;
    }

    /**
     * Also sets supportedEngines to null, so a cleared instance has no set until the state manager
     * replaces that field.
     */
    protected void pcClearFields() {
        dtc = 0;
        id = 0;
        message = null;
        spn = 0;
        supportedEngines = null;
    }

    /**
     * Optionally clears the fresh instance, attaches sm, then copies the key from oid, which must
     * be an IntId or the cast throws ClassCastException.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        J1939DataFault result = new J1939DataFault();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        J1939DataFault result = new J1939DataFault();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // pcInheritedFieldCount is never assigned in this class, so it stays 0 and i equals index;
        // for example index 2 selects message.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        // Case order must match pcFieldNames; index 4 is supportedEngines and is cast back to a
        // set, while 5 or more falls to default and throws.
        switch (i) {
        case 0:
            dtc = pcStateManager.replaceIntField(this, index);
            return;
        case 1:
            id = pcStateManager.replaceIntField(this, index);
            return;
        case 2:
            message = pcStateManager.replaceStringField(this, index);
            return;
        case 3:
            spn = pcStateManager.replaceIntField(this, index);
            return;
        case 4:
            supportedEngines = (Set<DEngine>) pcStateManager.replaceObjectField(this, index);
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
     * Counterpart of pcReplaceField: hands the current value of one field to the state manager
     * under the same index numbering.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedIntField(this, index, dtc);
            return;
        case 1:
            pcStateManager.providedIntField(this, index, id);
            return;
        case 2:
            pcStateManager.providedStringField(this, index, message);
            return;
        case 3:
            pcStateManager.providedIntField(this, index, spn);
            return;
        case 4:
            pcStateManager.providedObjectField(this, index, supportedEngines);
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
     * Assigns directly without notifying any state manager; the engine set is shared by reference,
     * not copied.
     */
    protected void pcCopyField(J1939DataFault from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            dtc = from.dtc;
            return;
        case 1:
            id = from.id;
            return;
        case 2:
            message = from.message;
            return;
        case 3:
            spn = from.spn;
            return;
        case 4:
            supportedEngines = from.supportedEngines;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        J1939DataFault from = (J1939DataFault) other;
        // Both objects must have the same state manager and it must not be null; otherwise nothing
        // is copied and an exception is thrown.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * This status query and those below answer null or false when no state manager is attached, so
     * an unmanaged fault reads as neither new, persistent, deleted nor transactional.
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

    public boolean pcIsDirty() {
        if (pcStateManager == null)
            return false;
        StateManager sm = pcStateManager;
        // OpenJPA's dirty check runs on the state manager before it is asked, so its answer can
        // reflect the fields' current values.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // An attached state manager decides what replaces it through the value its
        // replaceStateManager returns; only when none is attached is sm stored as given.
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
        // Always throws: the key only goes from an IntId into this object, never back into an
        // object id.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Index 1 is id's position in pcFieldNames; the consumer receives the key from the IntId
        // instead of this field being set directly.
        fc.storeIntField(pcInheritedFieldCount + 1, ((IntId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((IntId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // Builds the IntId from a string key; a key of another type fails the cast.
        return new IntId(J1939DataFault.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new IntId(J1939DataFault.class, id);
    }

    /**
     * Offset 0 must match dtc's position in pcFieldNames, as each accessor's offset matches its
     * field's position.
     */
    private static final int pcGetdtc(J1939DataFault that) {
        if (that.pcStateManager == null)
            return that.dtc;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.dtc;
    }

    /**
     * With a state manager the field is not assigned here; the old and new values go to
     * settingIntField, which records the change.
     */
    private static final void pcSetdtc(J1939DataFault that, int value) {
        if (that.pcStateManager == null)
            that.dtc = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 0, that.dtc, value, 0);
    }

    private static final int pcGetid(J1939DataFault that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    private static final void pcSetid(J1939DataFault that, int value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

    private static final String pcGetmessage(J1939DataFault that) {
        if (that.pcStateManager == null)
            return that.message;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.message;
    }

    private static final void pcSetmessage(J1939DataFault that, String value) {
        if (that.pcStateManager == null)
            that.message = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.message, value, 0);
    }

    private static final int pcGetspn(J1939DataFault that) {
        if (that.pcStateManager == null)
            return that.spn;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.spn;
    }

    private static final void pcSetspn(J1939DataFault that, int value) {
        if (that.pcStateManager == null)
            that.spn = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 3, that.spn, value, 0);
    }

    /**
     * With a state manager, accessingField(4) runs first so a set not yet loaded can be fetched
     * before the field is read.
     */
    private static final Set<DEngine> pcGetsupportedEngines(J1939DataFault that) {
        if (that.pcStateManager == null)
            return that.supportedEngines;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.supportedEngines;
    }

    private static final void pcSetsupportedEngines(J1939DataFault that, Set<DEngine> value) {
        if (that.pcStateManager == null)
            that.supportedEngines = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 4, that.supportedEngines, value, 0);
    }

}
