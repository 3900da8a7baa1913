/*
 * Persists one local identifier record: a generated key, the lid value, how often it is requested,
 * and an ordered list of DKWP2KSignalPoint entries. The signal list is loaded eagerly, cascades
 * every operation to its points, and keeps each point's list position in an order column of a join
 * table, so order survives a reload. Getters read through static pcGet helpers that notify an
 * attached StateManager first; OpenJPA drives the remaining PersistenceCapable methods by absolute
 * field index, id 0, lid 1, requestFrequency 2, signals 3.
 */
package itec.v.elec.kwp2k;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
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
 * Stored local identifier (LID) record of a KWP2000 module: its identifier, how often it is
 * requested (milliseconds) and the signals read from it.
 */
@Entity
@Table(name = "KWP2K_LID_GROUP")
public class DLIDGroup implements PersistenceCapable {

    /**
     * Filled by the database identity column and 0 until insert; index 0, which
     * pcCopyKeyFieldsFromObjectId uses.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Stored as given; no range check is made.
     */
    private int lid;

    /**
     * Stored as given, so zero or negative values are kept.
     */
    private int requestFrequency;

    /**
     * Cascade ALL means persisting or removing the group does the same to its points; the order
     * column keeps the list index.
     */
    @OneToMany(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @JoinTable(name = "KWP2K_LID_SIGNALS")
    @OrderColumn(name = "SIGNAL_ORDER")
    private List<DKWP2KSignalPoint> signals = new ArrayList<DKWP2KSignalPoint>();

    /**
     * Used by JPA, by the static registration block and by pcNewInstance.
     */
    public DLIDGroup() {
    }

    /**
     * Sets only lid and frequency; signals start empty and are added through getSignals.
     */
    public DLIDGroup(int lid, int requestFrequency) {
        this.lid = lid;
        this.requestFrequency = requestFrequency;
    }

    public long getId() {
        // Each getter first tells an attached state manager which field is read.
        return pcGetid(this);
    }

    public int getLid() {
        return pcGetlid(this);
    }

    public int getRequestFrequency() {
        return pcGetrequestFrequency(this);
    }

    /**
     * The live list of the record's signals.
     */
    public List<DKWP2KSignalPoint> getSignals() {
        // There is no public setter, so callers change the record's signals through this list.
        return pcGetsignals(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "id", "lid", "requestFrequency", "signals" };
    /**
     * Parallel to pcFieldNames by position; the list field registers as List.
     */
    private static Class<?>[] pcFieldTypes = { long.class, int.class, int.class, List.class };
    /**
     * One flag per entry of pcFieldNames, in the same order.
     */
    private static byte[] pcFieldFlags = { 26, 26, 26, 10 };
    /**
     * Never assigned, so it stays null and pcInheritedFieldCount stays 0, making local and
     * absolute indices equal.
     */
    private static Class<?> pcPCSuperclass;
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Runs once at class load; the spare instance lets OpenJPA create further objects through
        // pcNewInstance.
        PCRegistry.register(DLIDGroup.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DLIDGroup", new DLIDGroup());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must match the four entries of pcFieldNames and the switch cases 0 to 3.
        return 4;
    }

    /**
     * Resets fields to Java defaults, including a null signal list.
     */
    protected void pcClearFields() {
        id = 0;
        lid = 0;
        requestFrequency = 0;
        signals = null;
    }

    /**
     * The oid must be a LongId, or pcCopyKeyFieldsFromObjectId throws ClassCastException.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DLIDGroup result = new DLIDGroup();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DLIDGroup result = new DLIDGroup();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Index is absolute; e.g. index 3 gives case 3, the signal list, and anything below 0 or
        // above 3 throws IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 1:
            lid = pcStateManager.replaceIntField(this, index);
            return;
        case 2:
            requestFrequency = pcStateManager.replaceIntField(this, index);
            return;
        case 3:
            // The cast checks only that the value is a List; element types are not verified.
            signals = (List<DKWP2KSignalPoint>) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        // Processes indices in order; a bad index throws after earlier fields are already
        // replaced.
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    public void pcProvideField(int index) {
        // Hands current field values to the state manager, reading fields directly.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedLongField(this, index, id);
            return;
        case 1:
            pcStateManager.providedIntField(this, index, lid);
            return;
        case 2:
            pcStateManager.providedIntField(this, index, requestFrequency);
            return;
        case 3:
            pcStateManager.providedObjectField(this, index, signals);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(DLIDGroup from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            id = from.id;
            return;
        case 1:
            lid = from.lid;
            return;
        case 2:
            requestFrequency = from.requestFrequency;
            return;
        case 3:
            // Both instances then share one list object, so a later change through either shows in
            // both.
            signals = from.signals;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        // Both must share one non-null manager; differing managers throw IllegalArgumentException,
        // two unmanaged objects IllegalStateException.
        DLIDGroup from = (DLIDGroup) other;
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
        // An unmanaged group reports false here and for the other status queries.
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
        // Lets RedefinitionHelper check the manager before isDirty is read.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // An existing manager chooses its successor; otherwise sm is taken directly.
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
        // Stores the key at index 0, the slot of id.
        fc.storeLongField(pcInheritedFieldCount + 0, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The key must be a String, or the cast throws ClassCastException.
        return new LongId(DLIDGroup.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Builds the id from the field directly, without notifying the state manager.
        return new LongId(DLIDGroup.class, id);
    }

    /**
     * Offsets 0 to 3 in these helpers must match pcFieldNames.
     */
    private static final long pcGetid(DLIDGroup that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.id;
    }

    private static final void pcSetid(DLIDGroup that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 0, that.id, value, 0);
    }

    private static final int pcGetlid(DLIDGroup that) {
        if (that.pcStateManager == null)
            return that.lid;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.lid;
    }

    private static final void pcSetlid(DLIDGroup that, int value) {
        if (that.pcStateManager == null)
            that.lid = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 1, that.lid, value, 0);
    }

    private static final int pcGetrequestFrequency(DLIDGroup that) {
        if (that.pcStateManager == null)
            return that.requestFrequency;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.requestFrequency;
    }

    private static final void pcSetrequestFrequency(DLIDGroup that, int value) {
        if (that.pcStateManager == null)
            that.requestFrequency = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 2, that.requestFrequency, value, 0);
    }

    /**
     * Returns the same list object that getSignals hands out, after notifying the manager.
     */
    private static final List<DKWP2KSignalPoint> pcGetsignals(DLIDGroup that) {
        if (that.pcStateManager == null)
            return that.signals;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.signals;
    }

    private static final void pcSetsignals(DLIDGroup that, List<DKWP2KSignalPoint> value) {
        // When managed, the old and new lists go to the state manager instead of being assigned
        // here.
        if (that.pcStateManager == null)
            that.signals = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.signals, value, 0);
    }

}
