/*
 * Maps one fault text row, keyed by an id the caller supplies rather than one the database
 * generates. Each fault links to DEngine through a lazily loaded many-to-many relation stored in
 * the J1708_DATA_FAULT_ENGINES join table. Reads go through pc accessors that notify the attached
 * state manager, which is how the engine set is fetched only on first use. The class implements
 * OpenJPA's PersistenceCapable contract itself, with seven managed fields in alphabetical order,
 * numbered from 0 for dtc to 6 for supportedEngines. Every switch and accessor offset uses that
 * numbering, and without a state manager every pc method works on the plain fields.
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
 * Stored text of a J1708 fault for the engines that report it: the PID or SID (-1 for the one
 * not used) and FMI it stands for, with its trouble code number (dtc).
 */
@Entity
@Table(name = "J1708_DATA_FAULT")
public class J1708DataFault implements PersistenceCapable {

    /**
     * Not generated: the value comes from the six-argument constructor and is the row's primary
     * key.
     */
    @Id
    private int id;

    /**
     * pid and sid start at -1, so a fault built with the no-argument constructor names neither
     * until they are set.
     */
    private int pid = -1;

    private int sid = -1;

    private int fmi;

    private int dtc;

    private String message;

    /**
     * Loaded only when first read through getSupportedEngines; a new instance starts with an empty
     * set that callers can fill before persisting.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "J1708_DATA_FAULT_ENGINES")
    private Set<DEngine> supportedEngines = new HashSet<DEngine>();

    /**
     * Required by JPA and used by the static registration; the field initializers still apply, so
     * pid and sid are -1 and the set is empty.
     */
    public J1708DataFault() {
    }

    /**
     * Writes the fields directly, before any state manager is attached, so none of these values is
     * tracked as a change.
     */
    public J1708DataFault(int id, int pid, int sid, int fmi, int dtc, String message) {
        this.id = id;
        this.pid = pid;
        this.sid = sid;
        this.fmi = fmi;
        this.dtc = dtc;
        this.message = message;
    }

    /**
     * All getters read through the pc accessors below so a managed instance is loaded first.
     */
    public int getId() {
        return pcGetid(this);
    }

    public int getPid() {
        return pcGetpid(this);
    }

    public int getSid() {
        return pcGetsid(this);
    }

    public int getFmi() {
        return pcGetfmi(this);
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
        // The set comes through pcGetsupportedEngines, so for a managed fault this call is what
        // loads its engines.
        return pcGetsupportedEngines(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "dtc", "fmi", "id", "message", "pid", "sid", "supportedEngines" };
    /**
     * Positions match pcFieldNames, with Set for the relation.
     */
    private static Class<?>[] pcFieldTypes = { int.class, int.class, int.class, String.class, int.class, int.class, Set.class };
    /**
     * One flag per field in pcFieldNames order; the relation's flag differs from those of the six
     * basic fields.
     */
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26, 26, 5 };
    /**
     * Null because there is no persistent superclass, so pcInheritedFieldCount stays 0 and each
     * index equals its position.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while unmanaged; every pc method checks it first.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Registers the field table at class load, with a blank instance from which OpenJPA
        // creates managed copies.
        PCRegistry.register(J1708DataFault.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "J1708DataFault", new J1708DataFault());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Seven, the length of pcFieldNames.
        return 7;
    }

    /**
     * Fields take Java defaults here, not their initializers: a cleared instance has pid and sid 0
     * and a null engine set until the state manager replaces them.
     */
    protected void pcClearFields() {
        dtc = 0;
        fmi = 0;
        id = 0;
        message = null;
        pid = 0;
        sid = 0;
        supportedEngines = null;
    }

    /**
     * The object id must be an IntId; its value becomes id once the state manager is attached.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        J1708DataFault result = new J1708DataFault();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        J1708DataFault result = new J1708DataFault();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Subtracting pcInheritedFieldCount picks the field; with the count at 0, index 4 is pid and
     * index 6 is the engine set. An index out of range throws IllegalArgumentException.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            dtc = pcStateManager.replaceIntField(this, index);
            return;
        case 1:
            fmi = pcStateManager.replaceIntField(this, index);
            return;
        case 2:
            id = pcStateManager.replaceIntField(this, index);
            return;
        case 3:
            message = pcStateManager.replaceStringField(this, index);
            return;
        case 4:
            pid = pcStateManager.replaceIntField(this, index);
            return;
        case 5:
            sid = pcStateManager.replaceIntField(this, index);
            return;
        case 6:
            // The state manager returns an Object, so the set is cast unchecked to Set<DEngine>.
            supportedEngines = (Set<DEngine>) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Applied in array order, so a bad index stops the loop after the earlier fields were
     * replaced.
     */
    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    /**
     * Hands each raw field value to the state manager, matching pcReplaceField case by case.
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
            pcStateManager.providedIntField(this, index, fmi);
            return;
        case 2:
            pcStateManager.providedIntField(this, index, id);
            return;
        case 3:
            pcStateManager.providedStringField(this, index, message);
            return;
        case 4:
            pcStateManager.providedIntField(this, index, pid);
            return;
        case 5:
            pcStateManager.providedIntField(this, index, sid);
            return;
        case 6:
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
     * Raw copy between two instances with no state manager involved.
     */
    protected void pcCopyField(J1708DataFault from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            dtc = from.dtc;
            return;
        case 1:
            fmi = from.fmi;
            return;
        case 2:
            id = from.id;
            return;
        case 3:
            message = from.message;
            return;
        case 4:
            pid = from.pid;
            return;
        case 5:
            sid = from.sid;
            return;
        case 6:
            // Copies the reference, so both instances then hold the same set object.
            supportedEngines = from.supportedEngines;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must share one non-null state manager; the sharing check comes first, so two
     * unmanaged faults fail with IllegalStateException.
     */
    public void pcCopyFields(Object other, int[] indices) {
        J1708DataFault from = (J1708DataFault) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * While no state manager is attached, these queries give null or false.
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
     * An unmanaged fault is never dirty; a managed one is dirty-checked before the state manager
     * reports.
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
     * Only an unmanaged fault takes sm as given; otherwise the current manager returns its
     * replacement.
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
     * Not supported; object ids come from pcNewObjectIdInstance.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    /**
     * Offset 2 is id's position in pcFieldNames.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        fc.storeIntField(pcInheritedFieldCount + 2, ((IntId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        // A non-IntId object id fails with ClassCastException.
        id = ((IntId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // IntId parses the String key; other key types fail the cast.
        return new IntId(J1708DataFault.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Built from the current id, which is 0 for an instance from the no-argument constructor.
        return new IntId(J1708DataFault.class, id);
    }

    /**
     * Offset 0: accessingField lets the state manager load dtc before it is read.
     */
    private static final int pcGetdtc(J1708DataFault that) {
        if (that.pcStateManager == null)
            return that.dtc;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.dtc;
    }

    /**
     * When managed, the old and new value go to the state manager, which records the change; when
     * unmanaged, the field is written directly.
     */
    private static final void pcSetdtc(J1708DataFault that, int value) {
        if (that.pcStateManager == null)
            that.dtc = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 0, that.dtc, value, 0);
    }

    private static final int pcGetfmi(J1708DataFault that) {
        if (that.pcStateManager == null)
            return that.fmi;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.fmi;
    }

    private static final void pcSetfmi(J1708DataFault that, int value) {
        if (that.pcStateManager == null)
            that.fmi = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 1, that.fmi, value, 0);
    }

    private static final int pcGetid(J1708DataFault that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.id;
    }

    private static final void pcSetid(J1708DataFault that, int value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 2, that.id, value, 0);
    }

    private static final String pcGetmessage(J1708DataFault that) {
        if (that.pcStateManager == null)
            return that.message;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.message;
    }

    private static final void pcSetmessage(J1708DataFault that, String value) {
        if (that.pcStateManager == null)
            that.message = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 3, that.message, value, 0);
    }

    /**
     * Offset 4, pid's position in pcFieldNames.
     */
    private static final int pcGetpid(J1708DataFault that) {
        if (that.pcStateManager == null)
            return that.pid;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.pid;
    }

    private static final void pcSetpid(J1708DataFault that, int value) {
        if (that.pcStateManager == null)
            that.pid = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 4, that.pid, value, 0);
    }

    /**
     * Offset 5, sid's position in pcFieldNames.
     */
    private static final int pcGetsid(J1708DataFault that) {
        if (that.pcStateManager == null)
            return that.sid;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.sid;
    }

    private static final void pcSetsid(J1708DataFault that, int value) {
        if (that.pcStateManager == null)
            that.sid = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 5, that.sid, value, 0);
    }

    /**
     * Offset 6: on a managed fault, this call is what triggers the lazy load of the engine set.
     */
    private static final Set<DEngine> pcGetsupportedEngines(J1708DataFault that) {
        if (that.pcStateManager == null)
            return that.supportedEngines;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return that.supportedEngines;
    }

    /**
     * Passes the old and new set to the state manager when managed, instead of replacing the field
     * here.
     */
    private static final void pcSetsupportedEngines(J1708DataFault that, Set<DEngine> value) {
        if (that.pcStateManager == null)
            that.supportedEngines = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 6, that.supportedEngines, value, 0);
    }

}
