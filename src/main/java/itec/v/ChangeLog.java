/*
 * Persistent counter of changes to an owning object, with the time and user of the last change.
 * Owners call update before assigning a field, or updateCollection after a collection changed.
 * Both compare old and new values. When they differ, record increments changes and stamps
 * lastChange and lastChangeBy, unless the static enabled flag is off. The returned boolean tells
 * the owner whether the value changed, whatever enabled is. The id is assigned by the database and
 * wrapped in a LongId, and fields are accessed through pc accessors so a state manager sees every
 * read and write.
 */
package itec.v;

import java.util.Collection;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * Record of the changes made to one stored object (a session, an engine task, a measure): how many
 * times it was changed, when last and by whom. The owner's setters ask {@link #update} before
 * assigning a field.
 */
@Entity
@Table(name = "CHANGE_LOG")
public class ChangeLog implements PersistenceCapable {

    /**
     * Objects that keep a change log.
     */
    public interface HasChangeLog {
        /**
         * Lets code reach the log of any owner without knowing the owner's type.
         */
        ChangeLog getLog();
    }

    /**
     * When false, changes are still made but no longer counted (bulk loads and imports turn it
     * off).
     */
    public static boolean enabled = true;

    /**
     * Assigned by the database on insert through an identity column; 0 in a new, unsaved log.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Number of recorded changes; starts at 0 and grows only through record.
     */
    private int changes;

    /**
     * Null until the first recorded change.
     */
    @Temporal(TemporalType.TIMESTAMP)
    private Date lastChange;

    /**
     * The JVM's user.name system property at the last recorded change.
     */
    private String lastChangeBy;

    public ChangeLog() {
    }

    /**
     * Called before a field of the owner is set. Returns false when the new value equals the old
     * one (the owner then leaves the field alone); otherwise counts the change.
     */
    public boolean update(String field, Object oldValue, Object newValue) {
        // Null-safe equality. Null to null is no change, null to a value is a change, and
        // otherwise equals decides: "a" to "a" returns false and counts nothing.
        if (oldValue == null ? newValue == null : oldValue.equals(newValue))
            return false;
        // The change is reported as true even when counting is disabled.
        record();
        return true;
    }

    /**
     * Called after a collection of the owner changed; counts the change when its contents
     * differ from the old ones.
     */
    public <T> boolean updateCollection(String field, Collection<T> oldValue, Collection<T> newValue) {
        // Same size, with old containing all of new, counts as unchanged, so order is ignored: [a,
        // b] to [b, a] is no change. Null to empty, or empty to null, counts as a change.
        if (oldValue == null ? newValue == null
                : newValue != null && oldValue.size() == newValue.size() && oldValue.containsAll(newValue))
            return false;
        record();
        return true;
    }

    private void record() {
        // When disabled, the count and stamps stay as they were.
        if (!enabled)
            return;
        // Goes through the accessors so a managed log is loaded before reading and the manager
        // sees each new value.
        pcSetchanges(this, pcGetchanges(this) + 1);
        // Time of the local clock when the change is recorded.
        pcSetlastChange(this, new Date());
        pcSetlastChangeBy(this, System.getProperty("user.name"));
    }

    public long getId() {
        // 0 until the database assigns an id.
        return pcGetid(this);
    }

    public int getChanges() {
        return pcGetchanges(this);
    }

    public Date getLastChange() {
        return pcGetlastChange(this);
    }

    public String getLastChangeBy() {
        return pcGetlastChangeBy(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "changes", "id", "lastChange", "lastChangeBy" };
    /**
     * Types and flags run parallel to pcFieldNames. The switches below use the same order: changes
     * 0, id 1, lastChange 2, lastChangeBy 3.
     */
    private static Class<?>[] pcFieldTypes = { int.class, long.class, Date.class, String.class };
    private static byte[] pcFieldFlags = { 26, 26, 26, 26 };
    /**
     * No persistent superclass, so pcInheritedFieldCount stays 0 and indices map directly.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while unmanaged and never serialised; every pc method checks for null first.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Registers field metadata and a template instance with OpenJPA's registry when the class
        // loads.
        PCRegistry.register(ChangeLog.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "ChangeLog", new ChangeLog());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Equals the length of pcFieldNames.
        return 4;
    }

    protected void pcClearFields() {
        changes = 0;
        // Clearing also resets the key to 0.
        id = 0;
        lastChange = null;
        lastChangeBy = null;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        ChangeLog result = new ChangeLog();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // oid must be a LongId or the cast fails.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        ChangeLog result = new ChangeLog();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            // No superclass holds fields, so a negative offset is rejected.
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            changes = pcStateManager.replaceIntField(this, index);
            return;
        case 1:
            // The key field is written directly from the manager's value.
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 2:
            // Date has no typed path, so it goes through the object variant and is cast back.
            lastChange = (Date) pcStateManager.replaceObjectField(this, index);
            return;
        case 3:
            lastChangeBy = pcStateManager.replaceStringField(this, index);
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
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // Hands the current value to the manager, which reads state this way.
            pcStateManager.providedIntField(this, index, changes);
            return;
        case 1:
            pcStateManager.providedLongField(this, index, id);
            return;
        case 2:
            // Date is provided through the object variant, matching replaceObjectField.
            pcStateManager.providedObjectField(this, index, lastChange);
            return;
        case 3:
            pcStateManager.providedStringField(this, index, lastChangeBy);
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
     * Copies raw values between instances without notifying any manager.
     */
    protected void pcCopyField(ChangeLog from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            changes = from.changes;
            return;
        case 1:
            id = from.id;
            return;
        case 2:
            lastChange = from.lastChange;
            return;
        case 3:
            lastChangeBy = from.lastChangeBy;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        ChangeLog from = (ChangeLog) other;
        // Both instances must share one non-null state manager; copying across managers or between
        // unmanaged instances is refused.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        // This and the state queries below answer null or false for an unmanaged log and otherwise
        // ask the manager.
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
        // RedefinitionHelper checks the fields first, then the manager's dirty flag is read.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // An existing manager decides its own replacement and may return a different one; an
        // unmanaged log just takes sm.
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
        // Without a manager, only a detached state that is neither null nor DESERIALIZED proves
        // detachment.
        if (pcGetDetachedState() != null && pcGetDetachedState() != PersistenceCapable.DESERIALIZED)
            return Boolean.TRUE;
        return null;
    }

    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        // Always throws InternalException; ids are built from id by pcNewObjectIdInstance instead.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // pcInheritedFieldCount + 1 is the position of id in pcFieldNames.
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        // Writes the key straight into the field without the manager.
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        return new LongId(ChangeLog.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Built from the current field value; an unsaved log gives an id of 0.
        return new LongId(ChangeLog.class, id);
    }

    private static final int pcGetchanges(ChangeLog that) {
        if (that.pcStateManager == null)
            return that.changes;
        // Tells the manager the field is about to be read so it can load it, then returns the
        // field.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.changes;
    }

    private static final void pcSetchanges(ChangeLog that, int value) {
        // With no manager, the field is assigned. Otherwise the manager receives the old and new
        // counts and does the assignment; record relies on this path.
        if (that.pcStateManager == null)
            that.changes = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 0, that.changes, value, 0);
    }

    private static final long pcGetid(ChangeLog that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    private static final void pcSetid(ChangeLog that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

    /**
     * Offset 2 is lastChange.
     */
    private static final Date pcGetlastChange(ChangeLog that) {
        if (that.pcStateManager == null)
            return that.lastChange;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.lastChange;
    }

    /**
     * The Date goes to the manager through the object variant, matching how it is replaced and
     * provided.
     */
    private static final void pcSetlastChange(ChangeLog that, Date value) {
        if (that.pcStateManager == null)
            that.lastChange = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 2, that.lastChange, value, 0);
    }

    /**
     * Offset 3 is lastChangeBy.
     */
    private static final String pcGetlastChangeBy(ChangeLog that) {
        if (that.pcStateManager == null)
            return that.lastChangeBy;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.lastChangeBy;
    }

    /**
     * Same pattern as the other setters; record calls it with the user name.
     */
    private static final void pcSetlastChangeBy(ChangeLog that, String value) {
        if (that.pcStateManager == null)
            that.lastChangeBy = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 3, that.lastChangeBy, value, 0);
    }

}
