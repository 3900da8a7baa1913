/*
 * Persists a KWP2000 fault through JPA, implementing OpenJPA's PersistenceCapable contract
 * directly. Getters go through static accessors that report each read to an attached state manager
 * first, letting it load or track the field. The manager moves values in and out through
 * pcProvideField and pcReplaceField by index. Indexes follow the alphabetical order in
 * pcFieldNames, not the declaration order: code is 0, description 1, fmi 2, id 3 and spn 4.
 * Loading the class registers the metadata with PCRegistry.
 */
package itec.v.elec.kwp2k;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
 * Stored KWP2000 fault: its trouble code as shown (as P0100), the SPN and FMI it stands for,
 * and its description.
 */
@Entity
@Table(name = "KWP2K_FAULT")
public class DKWP2KFault implements PersistenceCapable {

    /**
     * Filled from the database's identity column; an object made with new holds 0 until a stored
     * key is written into it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Only the code gets an explicit column name; the other fields map to columns named by JPA's
     * defaults.
     */
    @Column(name = "DTC_CODE")
    private String code;

    private int spn;

    private int fmi;

    private String description;

    public DKWP2KFault() {
    }

    /**
     * Stores fields directly, since a newly built object has no state manager.
     */
    public DKWP2KFault(String code, int spn, int fmi, String description) {
        this.code = code;
        this.spn = spn;
        this.fmi = fmi;
        this.description = description;
    }

    public long getId() {
        return pcGetid(this);
    }

    public String getCode() {
        return pcGetcode(this);
    }

    public int getSpn() {
        return pcGetspn(this);
    }

    public int getFmi() {
        return pcGetfmi(this);
    }

    public String getDescription() {
        return pcGetdescription(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "code", "description", "fmi", "id", "spn" };
    /**
     * The types line up with pcFieldNames by position: two Strings, an int, the long key, then an
     * int.
     */
    private static Class<?>[] pcFieldTypes = { String.class, String.class, int.class, long.class, int.class };
    /**
     * One flag byte per field in the same order, handed to the registry as it is.
     */
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26 };
    /**
     * Left null (no persistent superclass), so pcInheritedFieldCount stays 0 and absolute indexes
     * equal the local ones used in the switches.
     */
    private static Class<?> pcPCSuperclass;
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // The prototype instance is the one the registry keeps for this class.
        PCRegistry.register(DKWP2KFault.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DKWP2KFault", new DKWP2KFault());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must match the five entries of pcFieldNames; higher local indexes reach the default case
        // and throw.
        return 5;
    }

    /**
     * Strings become null and numbers 0, including the key.
     */
    protected void pcClearFields() {
        code = null;
        description = null;
        fmi = 0;
        id = 0;
        spn = 0;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DKWP2KFault result = new DKWP2KFault();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // The object id must be a LongId; only the key is taken from it, and any other id type
        // throws ClassCastException.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DKWP2KFault result = new DKWP2KFault();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Example: index 3 stays 3 and selects id; a negative result or one above 4 throws
        // IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // Each case asks the manager for the new value with the typed call that matches the
            // field's type.
            code = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 2:
            fmi = pcStateManager.replaceIntField(this, index);
            return;
        case 3:
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 4:
            spn = pcStateManager.replaceIntField(this, index);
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
     * Sends the current value to the manager without reporting an access.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, code);
            return;
        case 1:
            pcStateManager.providedStringField(this, index, description);
            return;
        case 2:
            pcStateManager.providedIntField(this, index, fmi);
            return;
        case 3:
            pcStateManager.providedLongField(this, index, id);
            return;
        case 4:
            pcStateManager.providedIntField(this, index, spn);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(DKWP2KFault from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // Copies raw values from the other instance, with no access or change reported to the
            // manager.
            code = from.code;
            return;
        case 1:
            description = from.description;
            return;
        case 2:
            fmi = from.fmi;
            return;
        case 3:
            id = from.id;
            return;
        case 4:
            spn = from.spn;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        DKWP2KFault from = (DKWP2KFault) other;
        // The source must share this object's manager, and that manager must exist: two unmanaged
        // objects pass the first check and fail the second.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        // Without a state manager, these status queries answer null or false.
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
        // Unreported changes are checked first, so isDirty counts them.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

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
        // Both overloads throw: the key is only read out of an object id below, never written into
        // one.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Index 3 is id here, because the fields are ordered by name.
        fc.storeLongField(pcInheritedFieldCount + 3, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // LongId parses the string key into the long id.
        return new LongId(DKWP2KFault.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new LongId(DKWP2KFault.class, id);
    }

    private static final String pcGetcode(DKWP2KFault that) {
        if (that.pcStateManager == null)
            return that.code;
        // Reporting the access before the read gives the manager the chance to load the field
        // first.
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.code;
    }

    /**
     * Without a manager the value is stored directly; with one, the manager gets the old and new
     * values and performs the write, which keeps change tracking intact.
     */
    private static final void pcSetcode(DKWP2KFault that, String value) {
        if (that.pcStateManager == null)
            that.code = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.code, value, 0);
    }

    private static final String pcGetdescription(DKWP2KFault that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.description;
    }

    private static final void pcSetdescription(DKWP2KFault that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 1, that.description, value, 0);
    }

    private static final int pcGetfmi(DKWP2KFault that) {
        if (that.pcStateManager == null)
            return that.fmi;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.fmi;
    }

    private static final void pcSetfmi(DKWP2KFault that, int value) {
        if (that.pcStateManager == null)
            that.fmi = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 2, that.fmi, value, 0);
    }

    private static final long pcGetid(DKWP2KFault that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.id;
    }

    private static final void pcSetid(DKWP2KFault that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 3, that.id, value, 0);
    }

    /**
     * spn is the last index, 4; adding a field whose name sorts after it would shift no existing
     * index, but one sorting earlier renumbers every later case.
     */
    private static final int pcGetspn(DKWP2KFault that) {
        if (that.pcStateManager == null)
            return that.spn;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.spn;
    }

    private static final void pcSetspn(DKWP2KFault that, int value) {
        if (that.pcStateManager == null)
            that.spn = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 4, that.spn, value, 0);
    }

}
