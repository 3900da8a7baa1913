/*
 * Maps one row of APP_PACKAGES, looked up by its unique name through find. The entity implements
 * OpenJPA's PersistenceCapable contract itself. A static block registers its field table with
 * PCRegistry, and every getter goes through a pc accessor that notifies the attached state manager
 * before reading, so lazily loaded values arrive first. With no state manager attached, the
 * accessors and status queries fall back to the plain fields and to false or null. The field
 * table, switch cases and accessor offsets share one alphabetical order, and a new field must be
 * added to each of them and to the managed count.
 */
package itec.v.elec;

import java.util.List;

import javax.persistence.Basic;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * Stored application package (edition of the program, named as the constants of
 * {@link itec.util.BluePackage}): engine tasks name the packages that offer them.
 */
@Entity
@Table(name = "APP_PACKAGES")
public class DApplicationPackage implements PersistenceCapable {

    /**
     * The package of this name, or null when the store has none.
     */
    public static DApplicationPackage find(EntityManager em, String name) {
        // The name is bound as a named parameter rather than placed in the query text; the column
        // is unique, so at most one row matches, and an empty result gives null.
        CriteriaBuilder cb = em.getCriteriaBuilder();
        CriteriaQuery<DApplicationPackage> q = cb.createQuery(DApplicationPackage.class);
        Root<DApplicationPackage> p = q.from(DApplicationPackage.class);
        q.where(cb.equal(p.get("name"), cb.parameter(String.class, "name")));
        List<DApplicationPackage> l = em.createQuery(q).setParameter("name", name).getResultList();
        return l.isEmpty() ? null : l.get(0);
    }

    /**
     * Assigned by the database on insert, so a new instance reads 0 until that happens.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Required and unique, which is what lets find return the first match.
     */
    @Basic(optional = false)
    @Column(unique = true)
    private String name;

    private String description;

    /**
     * Needed by JPA and by the static registration below, which builds a blank instance.
     */
    public DApplicationPackage() {
    }

    /**
     * Writes the fields directly; no state manager is attached yet, so nothing is tracked until
     * the instance is persisted.
     */
    public DApplicationPackage(String name, String description) {
        this.name = name;
        this.description = description;
    }

    /**
     * Getters read through the pc accessors so a managed instance loads the field before returning
     * it.
     */
    public long getId() {
        return pcGetid(this);
    }

    public String getName() {
        return pcGetname(this);
    }

    public String getDescription() {
        return pcGetdescription(this);
    }

    /**
     * Null for an instance built with the no-argument constructor.
     */
    @Override
    public String toString() {
        return getName();
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "description", "id", "name" };
    /**
     * Declared type of each field, in the same positions as pcFieldNames.
     */
    private static Class<?>[] pcFieldTypes = { String.class, long.class, String.class };
    /**
     * One flag per field, also in pcFieldNames order.
     */
    private static byte[] pcFieldFlags = { 26, 26, 26 };
    /**
     * Null because the class has no persistent superclass, which is also why pcInheritedFieldCount
     * stays 0.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the instance is unmanaged; every pc method below checks it before delegating.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Runs at class load; the blank instance is the one OpenJPA later calls pcNewInstance on
        // to create managed copies.
        PCRegistry.register(DApplicationPackage.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DApplicationPackage", new DApplicationPackage());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    /**
     * Must equal the length of pcFieldNames.
     */
    protected static int pcGetManagedFieldCount() {
        return 3;
    }

    /**
     * Resets every field to its Java default, so a cleared instance has a null name until the
     * state manager fills it.
     */
    protected void pcClearFields() {
        description = null;
        id = 0;
        name = null;
    }

    /**
     * The state manager is attached before the key is copied, and id then comes from the object
     * id, which must be a LongId.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DApplicationPackage result = new DApplicationPackage();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DApplicationPackage result = new DApplicationPackage();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Turns the absolute index into a position in pcFieldNames; with pcInheritedFieldCount at 0,
     * index 2 selects name. A negative position or one past the last field throws.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // The state manager supplies the value, which is written straight to the field without
            // going through pcSetdescription.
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

    /**
     * Applied in array order; a bad index throws after the earlier fields have been replaced.
     */
    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    /**
     * The reverse of pcReplaceField: hands the current raw value of one field to the state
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
     * Copies the raw field from another instance without any state manager call.
     */
    protected void pcCopyField(DApplicationPackage from, int index) {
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
     * Both instances must share one state manager, and it must be set; two unmanaged instances
     * pass the first check and fail the second with IllegalStateException.
     */
    public void pcCopyFields(Object other, int[] indices) {
        DApplicationPackage from = (DApplicationPackage) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * These status queries give null or false while no state manager is attached.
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
     * An unmanaged instance is never dirty; otherwise the state manager runs its dirty check
     * before it reports.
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
     * An attached state manager decides what replaces it; only an unmanaged instance takes sm
     * directly.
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
     * Copying the key into an object id is not supported; ids are made by pcNewObjectIdInstance
     * instead.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    /**
     * Offset 1 is id's position in pcFieldNames.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    /**
     * Any object id other than a LongId fails with ClassCastException.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    /**
     * The key must be a String, which LongId parses; any other type fails the cast.
     */
    public Object pcNewObjectIdInstance(Object key) {
        return new LongId(DApplicationPackage.class, (String) key);
    }

    /**
     * Built from the current id, which is 0 before the database assigns one.
     */
    public Object pcNewObjectIdInstance() {
        return new LongId(DApplicationPackage.class, id);
    }

    /**
     * accessingField lets the state manager load the field before it is read; an unmanaged
     * instance skips that call.
     */
    private static final String pcGetdescription(DApplicationPackage that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.description;
    }

    /**
     * For a managed instance, the old and new value go to the state manager, which records the
     * change, and the field is not written here.
     */
    private static final void pcSetdescription(DApplicationPackage that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.description, value, 0);
    }

    private static final long pcGetid(DApplicationPackage that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    private static final void pcSetid(DApplicationPackage that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

    /**
     * Offset 2 matches name's position in pcFieldNames.
     */
    private static final String pcGetname(DApplicationPackage that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.name;
    }

    private static final void pcSetname(DApplicationPackage that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.name, value, 0);
    }

}
