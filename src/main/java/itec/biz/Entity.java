/*
 * Base class of named business objects, with equality, hashing and toString built on the name. It
 * implements PersistenceCapable by hand: every read or write of name goes through jdoGetname or
 * jdoSetname. These ask the attached StateManager when the flags say the field must be loaded or
 * mediated, and otherwise touch the field directly. The static block registers the one managed
 * field with JDOImplHelper. The remaining jdo methods answer the persistence layer, with null or
 * false when no manager is attached.
 */
package itec.biz;

import java.io.Serializable;

import javax.jdo.PersistenceManager;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A named business object: the base of roles and contacts. Two entities are equal when they are
 * of the same class and carry the same name.
 */
@XmlTransient
public abstract class Entity implements Serializable, PersistenceCapable {

    private static final long serialVersionUID = 7184227061512964851L;

    /**
     * The only managed field, with absolute number 0, because jdoInheritedFieldCount is 0.
     */
    private String name;

    public String getName() {
        // Goes through jdoGetname, so a persistent name that is not yet loaded is fetched before
        // it is returned.
        return jdoGetname(this);
    }

    public void setName(String name) {
        jdoSetname(this, name);
    }

    @Override
    public boolean equals(Object o) {
        // Needs a non-null name: two distinct entities with null names are never equal, and
        // instances of different subclasses with the same name are not equal either.
        return o == this || (o != null && o.getClass() == getClass() && jdoGetname(this) != null && jdoGetname(this).equals(jdoGetname(((Entity) o))));
    }

    @Override
    public int hashCode() {
        // 0 for a null name, which stays consistent with equals because such entities equal only
        // themselves.
        return jdoGetname(this) == null ? 0 : jdoGetname(this).hashCode();
    }

    @Override
    public String toString() {
        // Returns null when the name is null.
        return jdoGetname(this);
    }

    // ---- JDO PersistenceCapable contract (enhancer output form, as itec.pos.dbm drives it) ----

    protected transient StateManager jdoStateManager;
    /**
     * transient, like jdoStateManager, so Java serialization carries neither the manager nor the
     * flags, only the name.
     */
    protected transient byte jdoFlags;
    private static final int jdoInheritedFieldCount = 0;

    /** Field flags: 21 = CHECK_READ | CHECK_WRITE | SERIALIZABLE, 26 = MEDIATE_READ | MEDIATE_WRITE | SERIALIZABLE. */
    static {
        // Registers the field names, types and flags in matching array order. Both nulls follow
        // from the class: it has no persistent superclass, and no instance is given because an
        // abstract class cannot be instantiated.
        JDOImplHelper.registerClass(Entity.class,
                new String[] { "name" },
                new Class[] { String.class },
                new byte[] { 21 },
                null, null);
    }

    protected static int jdoGetManagedFieldCount() {
        // 0 inherited plus the name gives 1.
        return jdoInheritedFieldCount + 1;
    }

    private static String jdoGetname(Entity x) {
        // Asks the manager only when flags are positive (load required), a manager is attached and
        // the field is not yet loaded. In every other case the field is read directly.
        if (x.jdoFlags > 0 && x.jdoStateManager != null && !x.jdoStateManager.isLoaded(x, jdoInheritedFieldCount + 0))
            return x.jdoStateManager.getStringField(x, jdoInheritedFieldCount + 0, x.name);
        return x.name;
    }

    private static void jdoSetname(Entity x, String v) {
        // Any non-zero flag state routes the write through the manager, which records the change
        // and replaces the field. With no manager attached, the field is set directly.
        if (x.jdoFlags != 0 && x.jdoStateManager != null)
            x.jdoStateManager.setStringField(x, jdoInheritedFieldCount + 0, x.name, v);
        else
            x.name = v;
    }

    public void jdoProvideField(int f) {
        // Relative number 0 is the name, and any other number throws. The manager must be attached
        // before these are called.
        switch (f - jdoInheritedFieldCount) {
            case 0: jdoStateManager.providedStringField(this, f, name); break;
            default: throw new IllegalArgumentException("field " + f);
        }
    }

    public void jdoReplaceField(int f) {
        switch (f - jdoInheritedFieldCount) {
            // Takes the value the manager supplies, which is how a load fills the field without
            // passing through setName.
            case 0: name = jdoStateManager.replacingStringField(this, f); break;
            default: throw new IllegalArgumentException("field " + f);
        }
    }

    public void jdoProvideFields(int[] fields) {
        for (int f : fields) jdoProvideField(f);
    }

    public void jdoReplaceFields(int[] fields) {
        for (int f : fields) jdoReplaceField(f);
    }

    public PersistenceManager jdoGetPersistenceManager() {
        return jdoStateManager == null ? null : jdoStateManager.getPersistenceManager(this);
    }

    /**
     * An attached manager decides what replaces it. On first attach, the flags are set to require
     * loading, so reads of name go through the manager until it replaces the flags.
     */
    public void jdoReplaceStateManager(StateManager sm) {
        if (jdoStateManager != null) {
            jdoStateManager = jdoStateManager.replacingStateManager(this, sm);
        } else {
            jdoStateManager = sm;
            // LOAD_REQUIRED is the positive flag that jdoGetname tests for.
            jdoFlags = LOAD_REQUIRED;
        }
    }

    public void jdoReplaceFlags() {
        if (jdoStateManager != null) jdoFlags = jdoStateManager.replacingFlags(this);
    }

    /** The store copies no fields between instances. */
    public void jdoCopyFields(Object other, int[] fields) {
        throw new UnsupportedOperationException();
    }

    public void jdoMakeDirty(String field) {
        if (jdoStateManager != null) jdoStateManager.makeDirty(this, field);
    }

    /**
     * Null while no manager is attached, which is when the object is transient.
     */
    public Object jdoGetObjectId() {
        return jdoStateManager == null ? null : jdoStateManager.getObjectId(this);
    }

    public Object jdoGetTransactionalObjectId() {
        return jdoStateManager == null ? null : jdoStateManager.getTransactionalObjectId(this);
    }

    public Object jdoGetVersion() {
        return jdoStateManager == null ? null : jdoStateManager.getVersion(this);
    }

    public boolean jdoIsDirty() {
        return jdoStateManager != null && jdoStateManager.isDirty(this);
    }

    public boolean jdoIsTransactional() {
        return jdoStateManager != null && jdoStateManager.isTransactional(this);
    }

    public boolean jdoIsPersistent() {
        return jdoStateManager != null && jdoStateManager.isPersistent(this);
    }

    public boolean jdoIsNew() {
        return jdoStateManager != null && jdoStateManager.isNew(this);
    }

    public boolean jdoIsDeleted() {
        return jdoStateManager != null && jdoStateManager.isDeleted(this);
    }

    public boolean jdoIsDetached() {
        return false;
    }

    /* Datastore identity: the store makes the ids, so there are no key fields. */

    public Object jdoNewObjectIdInstance() {
        // No key fields exist, so there is no application identity object to create.
        return null;
    }

    public Object jdoNewObjectIdInstance(Object key) {
        return null;
    }

    public void jdoCopyKeyFieldsToObjectId(Object oid) {
    }

    public void jdoCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fs, Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fc, Object oid) {
    }
}
