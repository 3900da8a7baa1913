/*
 * Persistent access level keyed by name, with a description and a numeric level; it implements
 * OpenJPA's PersistenceCapable directly. Every getter and setter goes through a static pc
 * accessor. When a state manager is attached, the accessor reports the read or hands the new value
 * to the manager; with no manager, the field is used directly. The manager reads and writes fields
 * by index through pcProvideField and pcReplaceField, and the object id is a StringId built from
 * name.
 */
package itec.v;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * Stored access level (table ACCESS_LEVEL) that engine tasks and ODX parameters refer to. It is
 * the stored form of {@link com.torriza.vei.permission.AccessLevel}: a user may use what carries
 * it when he holds this level.
 */
@Entity
@Table(name = "ACCESS_LEVEL")
public class AccessLevel implements com.torriza.vei.permission.AccessLevel, PersistenceCapable {

    /**
     * Primary key. No setter exists, so it is set only by the constructor or from an object id.
     */
    @Id
    private String name;

    private String description;

    private short level;

    /**
     * The no-arg constructor is used by JPA, by pcNewInstance, and for the template instance
     * registered in the static block.
     */
    public AccessLevel() {
    }

    public AccessLevel(String name, String description, short level) {
        this.name = name;
        this.description = description;
        this.level = level;
    }

    @Override
    public String getName() {
        // Reads through the accessor so a managed instance can load the field first.
        return pcGetname(this);
    }

    @Override
    public String getDescription() {
        return pcGetdescription(this);
    }

    @Override
    public short getLevel() {
        return pcGetlevel(this);
    }

    public void setDescription(String description) {
        // With a state manager attached, the manager gets the old and new values and does the
        // assignment itself.
        pcSetdescription(this, description);
    }

    public void setLevel(short level) {
        pcSetlevel(this, level);
    }

    @Override
    public String toString() {
        // Returns null for an instance made by the no-arg constructor and not yet loaded.
        return getName();
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "description", "level", "name" };
    /**
     * Types and flags run parallel to pcFieldNames. Adding or renaming a field means changing all
     * three arrays, the switches and the accessor offsets together.
     */
    private static Class<?>[] pcFieldTypes = { String.class, short.class, String.class };
    private static byte[] pcFieldFlags = { 26, 26, 26 };
    /**
     * Null means there is no persistent superclass, so pcInheritedFieldCount stays 0 and indices 0
     * to 2 map straight to description, level and name.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the object is unmanaged; every pc method checks for that. Being transient, it is
     * never serialised with the object.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Registers field metadata and a template instance with OpenJPA's registry when the class
        // loads.
        PCRegistry.register(AccessLevel.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "AccessLevel", new AccessLevel());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Equals the length of pcFieldNames.
        return 3;
    }

    protected void pcClearFields() {
        // Resets every managed field to its Java default: null, 0, null.
        description = null;
        level = 0;
        name = null;
    }

    /**
     * Builds a fresh instance for the manager, optionally cleared. The key field name is then
     * filled from oid, which must be a StringId or the cast fails.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        AccessLevel result = new AccessLevel();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        AccessLevel result = new AccessLevel();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Index relative to this class. With no inherited fields, index 1 is level.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            // No superclass holds fields, so a negative offset has nowhere to go.
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // The manager supplies the value, and the field is written directly without going
            // through the setters.
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            level = pcStateManager.replaceShortField(this, index);
            return;
        case 2:
            name = pcStateManager.replaceStringField(this, index);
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
            pcStateManager.providedStringField(this, index, description);
            return;
        case 1:
            pcStateManager.providedShortField(this, index, level);
            return;
        case 2:
            pcStateManager.providedStringField(this, index, name);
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
     * Copies raw field values between instances without notifying any manager.
     */
    protected void pcCopyField(AccessLevel from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            description = from.description;
            return;
        case 1:
            level = from.level;
            return;
        case 2:
            name = from.name;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        AccessLevel from = (AccessLevel) other;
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
        // This and the state queries below answer null or false for an unmanaged instance and
        // otherwise ask the manager.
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
        // unmanaged object just takes sm.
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
        // Always throws InternalException; ids are built from name by pcNewObjectIdInstance
        // instead.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // pcInheritedFieldCount + 2 is the position of name in pcFieldNames.
        fc.storeStringField(pcInheritedFieldCount + 2, ((StringId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        name = ((StringId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // key must be the name as a String.
        return new StringId(AccessLevel.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // The id is built from the current name, read directly without notifying the manager.
        return new StringId(AccessLevel.class, name);
    }

    private static final String pcGetdescription(AccessLevel that) {
        if (that.pcStateManager == null)
            return that.description;
        // Tells the manager the field is about to be read so it can load it, then returns the
        // field.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.description;
    }

    /**
     * With no manager, the field is assigned. Otherwise the manager receives the old and new
     * values and does the assignment.
     */
    private static final void pcSetdescription(AccessLevel that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.description, value, 0);
    }

    /**
     * Offset 1 is level, matching pcFieldNames.
     */
    private static final short pcGetlevel(AccessLevel that) {
        if (that.pcStateManager == null)
            return that.level;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.level;
    }

    /**
     * Same pattern as the description setter, using the short variant at offset 1.
     */
    private static final void pcSetlevel(AccessLevel that, short value) {
        if (that.pcStateManager == null)
            that.level = value;
        else
            that.pcStateManager.settingShortField(that, pcInheritedFieldCount + 1, that.level, value, 0);
    }

    /**
     * Offset 2 is name, the key field.
     */
    private static final String pcGetname(AccessLevel that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.name;
    }

    private static final void pcSetname(AccessLevel that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.name, value, 0);
    }

}
