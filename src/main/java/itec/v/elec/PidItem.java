/*
 * Persistent description of one value inside a PID's data: its start byte and bit, length, label,
 * abbreviation, description, value encoding, read access level, owning PID and the engines that
 * send it. The public getters and setters never touch a field directly; they go through static pc
 * accessors. Those accessors read or write the plain field when no state manager is attached, and
 * otherwise report each read and write to the persistence runtime's StateManager by field index.
 * The PersistenceCapable methods let that runtime create instances, read, replace and copy fields
 * by the same index, and build the IntId identity from id.
 */
package itec.v.elec;

import itec.v.AccessLevel;
import itec.v.ValueInfo;
import itec.v.elec.engine.DEngine;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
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
 * Stored J1708 PID item: one value inside the data of a {@link Pid}, with where it starts, how
 * many bits it takes, its names, how it is encoded and shown, who may read it and the engines
 * that send it.
 */
@Entity
@Table(name = "J1708_PID_ITEM")
public class PidItem extends itec.util.adapter.j1708.PidItem implements DSignal, PersistenceCapable {

    /**
     * Primary key; pcNewObjectIdInstance wraps it in an IntId and pcCopyKeyFieldsFromObjectId
     * writes it back from one.
     */
    @Id
    private int id;

    /**
     * Together with startByte, the position where the value begins in the PID data; the
     * constructor takes them byte first, then bit.
     */
    private int startBit;

    private int startByte;

    /**
     * Bits, or a negative number for text that runs to the end of the data.
     */
    private int length;

    private String label;

    private String abbreviation;

    private String description;

    /**
     * Owning PID, loaded eagerly with the item; after construction it is written by the
     * package-private setPid.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private Pid pid;

    /**
     * CascadeType.ALL makes persisting, merging or removing this item do the same to its
     * ValueInfo.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private ValueInfo valueInfo;

    @ManyToOne(fetch = FetchType.EAGER)
    private AccessLevel readAccessLevel;

    /**
     * Starts as an empty set, so an item built by a constructor does not begin with null; the
     * links live in the J1708_PID_ITEM_ENGINES join table and are fetched lazily.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "J1708_PID_ITEM_ENGINES")
    private Set<DEngine> supportedEngines = new HashSet<DEngine>();

    public PidItem() {
    }

    /**
     * Writes the fields directly instead of through the pc setters, which gives the same result
     * because a new object has no state manager yet; abbreviation, description and read access
     * level stay null.
     */
    public PidItem(Pid pid, int id, int startByte, int startBit, int length, String label, ValueInfo valueInfo) {
        this.pid = pid;
        this.id = id;
        this.startByte = startByte;
        this.startBit = startBit;
        this.length = length;
        this.label = label;
        this.valueInfo = valueInfo;
    }

    @Override
    public int getId() {
        // Each getter goes through its pc accessor so a managed instance can load the field before
        // it is read; reading the field directly would skip that step.
        return pcGetid(this);
    }

    @Override
    public int getStartBit() {
        return pcGetstartBit(this);
    }

    @Override
    public int getStartByte() {
        return pcGetstartByte(this);
    }

    @Override
    public int getLength() {
        return pcGetlength(this);
    }

    @Override
    public String getLabel() {
        return pcGetlabel(this);
    }

    /**
     * The label.
     */
    @Override
    public String getName() {
        return getLabel();
    }

    @Override
    public String getAbbreviation() {
        return pcGetabbreviation(this);
    }

    @Override
    public void setAbbreviation(String abbreviation) {
        pcSetabbreviation(this, abbreviation);
    }

    @Override
    public String getDescription() {
        return pcGetdescription(this);
    }

    @Override
    public void setDescription(String description) {
        pcSetdescription(this, description);
    }

    @Override
    public Pid getPid() {
        return pcGetpid(this);
    }

    /**
     * Set through {@link Pid#addPidItem} and {@link Pid#removePidItem}: this side stores the link.
     */
    void setPid(Pid pid) {
        pcSetpid(this, pid);
    }

    @Override
    public ValueInfo getValueInfo() {
        return pcGetvalueInfo(this);
    }

    public AccessLevel getReadAccessLevel() {
        return pcGetreadAccessLevel(this);
    }

    /**
     * The live set of engines that send this item.
     */
    public Set<DEngine> getSupportedEngines() {
        // Through pcGetsupportedEngines the state manager is told of the access first, giving it
        // the chance to fetch the lazy set; the set returned is the item's own field, so changes
        // to it act on the item.
        return pcGetsupportedEngines(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "abbreviation", "description", "id", "label", "length", "pid", "readAccessLevel", "startBit", "startByte", "supportedEngines", "valueInfo" };
    /**
     * Types by the same position as pcFieldNames; these two arrays and pcFieldFlags must keep the
     * same length and order.
     */
    private static Class<?>[] pcFieldTypes = { String.class, String.class, int.class, String.class, int.class, Pid.class, AccessLevel.class, int.class, int.class, Set.class, ValueInfo.class };
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26, 10, 10, 26, 26, 5, 10 };
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the item is unmanaged; each field accessor and status method checks it first and
     * falls back to the plain field or a default answer.
     */
    protected transient StateManager pcStateManager;
    /**
     * Kept apart from the state manager; pcIsDetached reads it when no manager is attached.
     */
    private transient Object pcDetachedState;

    static {
        // Registers names, types and flags with PCRegistry along with a prototype instance. This
        // block must stay after the array initializers, since static initializers run in text
        // order and would otherwise register null arrays.
        PCRegistry.register(PidItem.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "PidItem", new PidItem());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must equal the number of entries in pcFieldNames and the number of cases in the switches
        // below.
        return 11;
    }

    /**
     * Resets every managed field to its Java default when pcNewInstance is asked to clear;
     * supportedEngines becomes null here, not an empty set.
     */
    protected void pcClearFields() {
        abbreviation = null;
        description = null;
        id = 0;
        label = null;
        length = 0;
        pid = null;
        readAccessLevel = null;
        startBit = 0;
        startByte = 0;
        supportedEngines = null;
        valueInfo = null;
    }

    /**
     * Makes a fresh instance, optionally cleared, binds it to sm and fills id from oid, which must
     * be an IntId or the cast throws ClassCastException.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        PidItem result = new PidItem();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    /**
     * Same as the other overload, but id stays at 0 from the constructor or the clear.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        PidItem result = new PidItem();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Asks the state manager for a new value of one field and stores it. Index minus
     * pcInheritedFieldCount picks the case: with that count at its default 0, index 5 replaces
     * pid. Below zero or above 10 throws IllegalArgumentException.
     */
    public void pcReplaceField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            abbreviation = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 2:
            id = pcStateManager.replaceIntField(this, index);
            return;
        case 3:
            label = pcStateManager.replaceStringField(this, index);
            return;
        case 4:
            length = pcStateManager.replaceIntField(this, index);
            return;
        case 5:
            pid = (Pid) pcStateManager.replaceObjectField(this, index);
            return;
        case 6:
            readAccessLevel = (AccessLevel) pcStateManager.replaceObjectField(this, index);
            return;
        case 7:
            startBit = pcStateManager.replaceIntField(this, index);
            return;
        case 8:
            startByte = pcStateManager.replaceIntField(this, index);
            return;
        case 9:
            supportedEngines = (Set<DEngine>) pcStateManager.replaceObjectField(this, index);
            return;
        case 10:
            valueInfo = (ValueInfo) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Indices are handled in order, so a bad index stops the loop partway and the fields before it
     * stay replaced.
     */
    public void pcReplaceFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    /**
     * Hands the current value of one field to the state manager; it reads the field itself, not
     * the pc getter, so no access is reported.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, abbreviation);
            return;
        case 1:
            pcStateManager.providedStringField(this, index, description);
            return;
        case 2:
            pcStateManager.providedIntField(this, index, id);
            return;
        case 3:
            pcStateManager.providedStringField(this, index, label);
            return;
        case 4:
            pcStateManager.providedIntField(this, index, length);
            return;
        case 5:
            pcStateManager.providedObjectField(this, index, pid);
            return;
        case 6:
            pcStateManager.providedObjectField(this, index, readAccessLevel);
            return;
        case 7:
            pcStateManager.providedIntField(this, index, startBit);
            return;
        case 8:
            pcStateManager.providedIntField(this, index, startByte);
            return;
        case 9:
            pcStateManager.providedObjectField(this, index, supportedEngines);
            return;
        case 10:
            pcStateManager.providedObjectField(this, index, valueInfo);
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
     * Copies one field by plain assignment, so object fields such as supportedEngines and
     * valueInfo end up shared by both instances rather than duplicated.
     */
    protected void pcCopyField(PidItem from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            abbreviation = from.abbreviation;
            return;
        case 1:
            description = from.description;
            return;
        case 2:
            id = from.id;
            return;
        case 3:
            label = from.label;
            return;
        case 4:
            length = from.length;
            return;
        case 5:
            pid = from.pid;
            return;
        case 6:
            readAccessLevel = from.readAccessLevel;
            return;
        case 7:
            startBit = from.startBit;
            return;
        case 8:
            startByte = from.startByte;
            return;
        case 9:
            supportedEngines = from.supportedEngines;
            return;
        case 10:
            valueInfo = from.valueInfo;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    /**
     * Both instances must share one state manager, and it must be non-null. Because the sameness
     * check comes first, two unmanaged instances pass it and then fail with IllegalStateException;
     * a non-PidItem argument fails the cast.
     */
    public void pcCopyFields(Object other, int[] indices) {
        PidItem from = (PidItem) other;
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
     * Without a manager the item counts as clean; otherwise RedefinitionHelper.dirtyCheck runs on
     * the manager before its isDirty answer is read.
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
     * When a manager is already attached, it is asked to replace itself and its return value is
     * kept; only an unmanaged item takes sm as given.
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
     * Both overloads that copy key fields into an object id always throw InternalException; the
     * no-argument pcNewObjectIdInstance builds the id from id instead.
     */
    public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    /**
     * Stores the IntId's value at id's index, pcInheritedFieldCount + 2, matching id's position in
     * pcFieldNames.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        fc.storeIntField(pcInheritedFieldCount + 2, ((IntId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((IntId) oid).getId();
    }

    /**
     * Builds an IntId from a string key, so key must be a String; any other type fails the cast.
     */
    public Object pcNewObjectIdInstance(Object key) {
        return new IntId(PidItem.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new IntId(PidItem.class, id);
    }

    /**
     * Every pc getter has this shape: when unmanaged it returns the field; when managed it first
     * calls accessingField with the field's index so the manager can load the field, then returns
     * it.
     */
    private static final String pcGetabbreviation(PidItem that) {
        if (that.pcStateManager == null)
            return that.abbreviation;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.abbreviation;
    }

    /**
     * Every pc setter has this shape: when unmanaged it assigns directly; when managed it passes
     * the old and new values to the manager's setting method and leaves the assignment to it, so
     * the change is tracked.
     */
    private static final void pcSetabbreviation(PidItem that, String value) {
        if (that.pcStateManager == null)
            that.abbreviation = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.abbreviation, value, 0);
    }

    private static final String pcGetdescription(PidItem that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.description;
    }

    private static final void pcSetdescription(PidItem that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 1, that.description, value, 0);
    }

    private static final int pcGetid(PidItem that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.id;
    }

    private static final void pcSetid(PidItem that, int value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 2, that.id, value, 0);
    }

    private static final String pcGetlabel(PidItem that) {
        if (that.pcStateManager == null)
            return that.label;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.label;
    }

    private static final void pcSetlabel(PidItem that, String value) {
        if (that.pcStateManager == null)
            that.label = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 3, that.label, value, 0);
    }

    private static final int pcGetlength(PidItem that) {
        if (that.pcStateManager == null)
            return that.length;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.length;
    }

    private static final void pcSetlength(PidItem that, int value) {
        if (that.pcStateManager == null)
            that.length = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 4, that.length, value, 0);
    }

    private static final Pid pcGetpid(PidItem that) {
        if (that.pcStateManager == null)
            return that.pid;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.pid;
    }

    private static final void pcSetpid(PidItem that, Pid value) {
        if (that.pcStateManager == null)
            that.pid = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 5, that.pid, value, 0);
    }

    private static final AccessLevel pcGetreadAccessLevel(PidItem that) {
        if (that.pcStateManager == null)
            return that.readAccessLevel;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return that.readAccessLevel;
    }

    private static final void pcSetreadAccessLevel(PidItem that, AccessLevel value) {
        if (that.pcStateManager == null)
            that.readAccessLevel = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 6, that.readAccessLevel, value, 0);
    }

    private static final int pcGetstartBit(PidItem that) {
        if (that.pcStateManager == null)
            return that.startBit;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return that.startBit;
    }

    private static final void pcSetstartBit(PidItem that, int value) {
        if (that.pcStateManager == null)
            that.startBit = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 7, that.startBit, value, 0);
    }

    private static final int pcGetstartByte(PidItem that) {
        if (that.pcStateManager == null)
            return that.startByte;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 8);
        return that.startByte;
    }

    private static final void pcSetstartByte(PidItem that, int value) {
        if (that.pcStateManager == null)
            that.startByte = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 8, that.startByte, value, 0);
    }

    private static final Set<DEngine> pcGetsupportedEngines(PidItem that) {
        if (that.pcStateManager == null)
            return that.supportedEngines;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 9);
        return that.supportedEngines;
    }

    private static final void pcSetsupportedEngines(PidItem that, Set<DEngine> value) {
        if (that.pcStateManager == null)
            that.supportedEngines = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 9, that.supportedEngines, value, 0);
    }

    private static final ValueInfo pcGetvalueInfo(PidItem that) {
        if (that.pcStateManager == null)
            return that.valueInfo;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 10);
        return that.valueInfo;
    }

    private static final void pcSetvalueInfo(PidItem that, ValueInfo value) {
        if (that.pcStateManager == null)
            that.valueInfo = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 10, that.valueInfo, value, 0);
    }

}
