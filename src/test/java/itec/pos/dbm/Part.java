/*
 * A persistence-capable Part written by hand in the shape JDO enhancement produces. It registers
 * its field metadata with JDOImplHelper when the class loads. Once a StateManager is attached,
 * reads and writes of its four fields go through that manager, and values pass to and from it by
 * field number. The numbers used in the getters, setters, jdoProvideField and jdoReplaceField must
 * all match the order of names in the registration. With no manager, the object is a plain value
 * holder.
 */
package itec.pos.dbm;

import java.util.List;

import javax.jdo.PersistenceManager;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable;
import javax.jdo.spi.StateManager;

/**
 * Test data: a stored class in the form a JDO enhancer gives it, as the store needs. Field numbers:
 * 0 name, 1 owner, 2 size, 3 tags.
 */
public class Part implements PersistenceCapable {
    private String name;
    private Part owner;
    private int size;
    private List<String> tags;

    /**
     * jdoStateManager is null for a transient Part; jdoFlags becomes LOAD_REQUIRED when a manager
     * is first attached and is later replaced by the manager's own flags.
     */
    protected transient StateManager jdoStateManager;
    protected transient byte jdoFlags;

    static {
        // The arrays are indexed by field number, and the flags say per field how reads and writes
        // are to be intercepted; the new Part() is the instance the helper can call jdoNewInstance
        // on.
        JDOImplHelper.registerClass(Part.class, new String[] { "name", "owner", "size", "tags" },
                new Class[] { String.class, Part.class, int.class, List.class },
                new byte[] { CHECK_READ | CHECK_WRITE | SERIALIZABLE, MEDIATE_READ | MEDIATE_WRITE | SERIALIZABLE,
                        CHECK_READ | CHECK_WRITE | SERIALIZABLE, MEDIATE_READ | MEDIATE_WRITE | SERIALIZABLE },
                null, new Part());
    }

    public Part() {
    }

    public Part(String name, int size) {
        this.name = name;
        this.size = size;
    }

    /**
     * When the flags are positive, the manager is asked about the field so it can load it before
     * the getter reads it; zero or negative flags, or no manager, leave the field to be read as it
     * is.
     */
    private void load(int field) {
        if (jdoFlags > 0 && jdoStateManager != null) jdoStateManager.isLoaded(this, field);
    }

    /**
     * True once a manager is attached with nonzero flags; the setters then pass the old and new
     * values to the manager instead of assigning, so it can record the change.
     */
    private boolean mediated() {
        return jdoFlags != 0 && jdoStateManager != null;
    }

    public String getName() {
        load(0);
        return name;
    }

    public void setName(String v) {
        if (mediated()) jdoStateManager.setStringField(this, 0, name, v);
        else name = v;
    }

    public Part getOwner() {
        load(1);
        return owner;
    }

    public void setOwner(Part v) {
        if (mediated()) jdoStateManager.setObjectField(this, 1, owner, v);
        else owner = v;
    }

    public int getSize() {
        load(2);
        return size;
    }

    public void setSize(int v) {
        if (mediated()) jdoStateManager.setIntField(this, 2, size, v);
        else size = v;
    }

    public List<String> getTags() {
        load(3);
        return tags;
    }

    public void setTags(List<String> v) {
        if (mediated()) jdoStateManager.setObjectField(this, 3, tags, v);
        else tags = v;
    }

    public String toString() {
        return "Part " + getName();
    }

    public PersistenceManager jdoGetPersistenceManager() {
        return jdoStateManager == null ? null : jdoStateManager.getPersistenceManager(this);
    }

    /**
     * A later manager can come in only through the current one's replacingStateManager, which
     * decides the result; the first attachment sets LOAD_REQUIRED so the next read goes through
     * load.
     */
    public void jdoReplaceStateManager(StateManager sm) {
        if (jdoStateManager != null) {
            jdoStateManager = jdoStateManager.replacingStateManager(this, sm);
        } else {
            jdoStateManager = sm;
            jdoFlags = LOAD_REQUIRED;
        }
    }

    /**
     * Hands the current value of field f to the manager, by the registered type; an unknown number
     * throws.
     */
    public void jdoProvideField(int f) {
        switch (f) {
            case 0: jdoStateManager.providedStringField(this, f, name); break;
            case 1: jdoStateManager.providedObjectField(this, f, owner); break;
            case 2: jdoStateManager.providedIntField(this, f, size); break;
            case 3: jdoStateManager.providedObjectField(this, f, tags); break;
            default: throw new IllegalArgumentException("field " + f);
        }
    }

    public void jdoProvideFields(int[] fields) {
        for (int f : fields) jdoProvideField(f);
    }

    @SuppressWarnings("unchecked")
    public void jdoReplaceField(int f) {
        switch (f) {
            case 0: name = jdoStateManager.replacingStringField(this, f); break;
            case 1: owner = (Part) jdoStateManager.replacingObjectField(this, f); break;
            case 2: size = jdoStateManager.replacingIntField(this, f); break;
            case 3: tags = (List<String>) jdoStateManager.replacingObjectField(this, f); break;
            default: throw new IllegalArgumentException("field " + f);
        }
    }

    public void jdoReplaceFields(int[] fields) {
        for (int f : fields) jdoReplaceField(f);
    }

    /**
     * New flags from the manager change whether the getters call load and whether the setters
     * mediate.
     */
    public void jdoReplaceFlags() {
        if (jdoStateManager != null) jdoFlags = jdoStateManager.replacingFlags(this);
    }

    public void jdoCopyFields(Object other, int[] fields) {
        throw new UnsupportedOperationException();
    }

    public void jdoMakeDirty(String field) {
        if (jdoStateManager != null) jdoStateManager.makeDirty(this, field);
    }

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

    /**
     * Creates the Part that the manager fills, already attached and marked LOAD_REQUIRED; the
     * overload with an oid ignores the oid.
     */
    public PersistenceCapable jdoNewInstance(StateManager sm) {
        Part p = new Part();
        p.jdoFlags = LOAD_REQUIRED;
        p.jdoStateManager = sm;
        return p;
    }

    public PersistenceCapable jdoNewInstance(StateManager sm, Object oid) {
        return jdoNewInstance(sm);
    }

    public Object jdoNewObjectIdInstance() {
        return null;
    }

    public Object jdoNewObjectIdInstance(Object o) {
        return null;
    }

    public void jdoCopyKeyFieldsToObjectId(Object oid) {
    }

    public void jdoCopyKeyFieldsToObjectId(ObjectIdFieldSupplier fs, Object oid) {
    }

    public void jdoCopyKeyFieldsFromObjectId(ObjectIdFieldConsumer fc, Object oid) {
    }
}
