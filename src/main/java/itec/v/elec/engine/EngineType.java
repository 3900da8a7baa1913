/*
 * Maps an engine kind to a row with a generated long id, a unique required name and an optional
 * description, and shows itself by name. The public accessors delegate to private static helpers
 * that use the field directly while no state manager is attached and otherwise report the read or
 * write to it first. The static block registers the field metadata with OpenJPA's PCRegistry.
 * OpenJPA then builds blank instances with pcNewInstance and moves values in and out by field
 * index with pcReplaceField and pcProvideField.
 */
package itec.v.elec.engine;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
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
 * A kind of engine in the Denim store (table ENGINE). Engine parameters and signal points name the
 * engine types that support them; an engine implementation is built for one engine type. Like the
 * other Denim entities it implements OpenJPA's PersistenceCapable itself, so every access to a
 * persistent field goes through the pcGet/pcSet helpers below.
 */
@Entity
@Table(name = "ENGINE")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DTYPE")
public class EngineType implements PersistenceCapable {

    /**
     * Filled by the database identity column on insert, so an instance that has not been persisted
     * reads 0.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * The name of the matching {@link Engines} constant, for example "i783".
     */
    @Column(unique = true)
    @Basic(optional = false)
    private String name;

    /**
     * Has no mapping annotations, so it is stored as an ordinary nullable column.
     */
    private String description;

    public long getId() {
        return pcGetid(this);
    }

    public String getName() {
        return pcGetname(this);
    }

    public void setName(String name) {
        pcSetname(this, name);
    }

    public String getDescription() {
        return pcGetdescription(this);
    }

    public void setDescription(String description) {
        pcSetdescription(this, description);
    }

    @Override
    public String toString() {
        // Returns null while no name has been set.
        return getName();
    }

    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in DEngineTask) ----

    private static int pcInheritedFieldCount;
    /**
     * Field index minus pcInheritedFieldCount selects the entry: description 0, id 1, name 2. The
     * switch cases and the offsets in the pcGet/pcSet helpers must keep this same order, and the
     * three arrays must stay parallel.
     */
    private static String[] pcFieldNames = { "description", "id", "name" };
    private static Class<?>[] pcFieldTypes = { String.class, long.class, String.class };
    private static byte[] pcFieldFlags = { 26, 26, 26 };
    /**
     * Never assigned, so it stays null, and pcInheritedFieldCount stays 0 because EngineType has
     * no persistent superclass.
     */
    private static Class<?> pcPCSuperclass;
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Runs once when the class loads and hands OpenJPA the metadata arrays together with a
        // prototype built by the no-arg constructor.
        PCRegistry.register(EngineType.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "EngineType", new EngineType());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    /**
     * Must equal the length of pcFieldNames, or the indices checked in the switches fall out of
     * step.
     */
    protected static int pcGetManagedFieldCount() {
        return 3;
    }

    /**
     * Resets every field to its Java default, so a cleared new instance has a null name and an id
     * of 0.
     */
    protected void pcClearFields() {
        description = null;
        id = 0;
        name = null;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        EngineType result = new EngineType();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // The oid must be a LongId, or the cast in pcCopyKeyFieldsFromObjectId throws
        // ClassCastException.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        EngineType result = new EngineType();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Needs an attached state manager. For example, index 2 minus 0 selects case 2, and name takes
     * the string the manager supplies. An index below 0 or above 2 throws
     * IllegalArgumentException.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            id = pcStateManager.replaceLongField(this, index);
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

    /**
     * The reverse of pcReplaceField: it hands the current value of the indexed field to the state
     * manager.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, description);
            return;
        case 1:
            pcStateManager.providedLongField(this, index, id);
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
     * Assigns the raw field without notifying any state manager. The index is offset the same way
     * as in pcReplaceField.
     */
    protected void pcCopyField(EngineType from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            description = from.description;
            return;
        case 1:
            id = from.id;
            return;
        case 2:
            name = from.name;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both objects must share one non-null state manager. Otherwise the copy stops before any
     * field is touched.
     */
    public void pcCopyFields(Object other, int[] indices) {
        EngineType from = (EngineType) other;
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

    public Object pcGetVersion() {
        return pcStateManager == null ? null : pcStateManager.getVersion();
    }

    public StateManager pcGetStateManager() {
        return pcStateManager;
    }

    public Object pcGetDetachedState() {
        return pcDetachedState;
    }

    public void pcSetDetachedState(Object state) {
        pcDetachedState = state;
    }

    /**
     * Runs RedefinitionHelper's dirty check on the manager before asking it whether the object is
     * dirty, and a detached or transient object always answers false.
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
     * With a manager already attached, that manager returns the value to install, so it can refuse
     * or redirect the swap.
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
        // Offset 1 is the id slot in pcFieldNames. The consumer receives the long taken out of the
        // LongId.
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The key arrives as text, and the LongId is built from that string.
        return new LongId(EngineType.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new LongId(EngineType.class, id);
    }

    /**
     * Before returning the field, reports the read to the state manager through accessingField,
     * which gives it the chance to load the value first.
     */
    private static final String pcGetdescription(EngineType that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.description;
    }

    /**
     * With a manager attached, the field is not assigned here. The manager gets the old and new
     * values, and the field changes only when the manager writes it back through pcReplaceField.
     */
    private static final void pcSetdescription(EngineType that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.description, value, 0);
    }

    /**
     * Follows the same pattern as pcGetdescription, at offset 1.
     */
    private static final long pcGetid(EngineType that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    private static final void pcSetid(EngineType that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

    /**
     * Follows the same pattern at offset 2, which backs getName and therefore toString.
     */
    private static final String pcGetname(EngineType that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.name;
    }

    /**
     * Follows the same pattern as pcSetdescription. With no manager attached, the name is written
     * directly, so the unique constraint is only checked when the row is stored.
     */
    private static final void pcSetname(EngineType that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.name, value, 0);
    }
}
