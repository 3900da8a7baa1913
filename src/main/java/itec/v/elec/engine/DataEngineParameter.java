/*
 * Maps one row of ENGINE_PARAMETER: a parameter's names, group, block and level, its read and
 * write access levels, its value encoding, five boolean properties, and the engine types that
 * carry it. Every public getter reads through a static pcGet... accessor, which tells an attached
 * state manager about the access before returning the field. The PersistenceCapable members let
 * OpenJPA create instances, move values in and out by field index, and build IntId object ids from
 * the id field. Every per-field table, switch and accessor offset follows the sixteen names in
 * pcFieldNames, from abbreviation at 0 to writeOnly at 15.
 */
package itec.v.elec.engine;

import itec.v.AccessLevel;
import itec.v.ValueInfo;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.IntId;
import org.apache.openjpa.util.InternalException;

/**
 * A proprietary engine parameter in the Denim store (table ENGINE_PARAMETER), addressed on the
 * engine by block and level, with the engine types that have it. Engine parameter objects take
 * their name, value description and access rules from it.
 */
@Entity
@Table(name = "ENGINE_PARAMETER")
public class DataEngineParameter implements PersistenceCapable {

    /**
     * Key with no generation strategy. Its value comes from the stored row on load, and the object
     * id is an IntId built from it.
     */
    @Id
    private int id;

    private String name;

    private String abbreviation;

    private String description;

    /**
     * Mapped to PARAMETER_GROUP rather than GROUP, which is an SQL keyword; block and level
     * likewise get prefixed column names.
     */
    @Column(name = "PARAMETER_GROUP")
    private String group;

    /**
     * Stored as given: no range check is made on block or level.
     */
    @Column(name = "PARAMETER_BLOCK")
    private int block;

    @Column(name = "PARAMETER_LEVEL")
    private int level;

    /**
     * Read and write rights are separate references to AccessLevel rows; under JPA's default for
     * many-to-one, both load eagerly with the parameter.
     */
    @ManyToOne
    private AccessLevel readAccessLevel;

    @ManyToOne
    private AccessLevel writeAccessLevel;

    /**
     * Unlike SignalSpn's one-to-one, this is many-to-one with no cascade, so many parameters can
     * share one ValueInfo, and persisting or removing a parameter leaves it alone.
     */
    @ManyToOne
    private ValueInfo valueInfo;

    /**
     * The five flags are independent columns; nothing in this class stops readOnly and writeOnly
     * from both being true.
     */
    private boolean readOnly;

    private boolean writeOnly;

    private boolean resettable;

    private boolean customerProgrammable;

    private boolean hasTattletale;

    /**
     * Owning side of the link table ENGINE_PARAMETER_ENGINES. The EngineType element type admits
     * DEngine and any other subtype, and JPA loads many-to-many lazily by default.
     */
    @ManyToMany
    @JoinTable(name = "ENGINE_PARAMETER_ENGINES", joinColumns = { @JoinColumn(name = "ENGINE_PARAMETER_ID") }, inverseJoinColumns = { @JoinColumn(name = "ENGINE_ID") })
    private Set<EngineType> supportedEngineTypes = new HashSet<>();

    public int getId() {
        // Like every getter here, it reads through its pcGet... accessor; reading the field
        // directly would skip the state manager's load on a managed instance.
        return pcGetid(this);
    }

    public String getName() {
        return pcGetname(this);
    }

    public String getAbbreviation() {
        return pcGetabbreviation(this);
    }

    public String getDescription() {
        return pcGetdescription(this);
    }

    public String getGroup() {
        return pcGetgroup(this);
    }

    public int getBlock() {
        return pcGetblock(this);
    }

    public int getLevel() {
        return pcGetlevel(this);
    }

    public AccessLevel getReadAccessLevel() {
        return pcGetreadAccessLevel(this);
    }

    public AccessLevel getWriteAccessLevel() {
        return pcGetwriteAccessLevel(this);
    }

    public ValueInfo getValueInfo() {
        // Returns the referenced ValueInfo itself, which may be shared with other parameters.
        return pcGetvalueInfo(this);
    }

    public boolean isReadOnly() {
        return pcGetreadOnly(this);
    }

    public boolean isWriteOnly() {
        return pcGetwriteOnly(this);
    }

    public boolean isResettable() {
        return pcGetresettable(this);
    }

    public boolean isCustomerProgrammable() {
        return pcGetcustomerProgrammable(this);
    }

    public boolean isHasTattletale() {
        // hasTattletale sits at position 5 in pcFieldNames, between group and id, which is why its
        // accessor uses offset 5.
        return pcGethasTattletale(this);
    }

    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in DEngineTask) ----

    private static int pcInheritedFieldCount;
    /**
     * Positions follow field names alphabetically: id is at 6, so the key helpers use
     * pcInheritedFieldCount + 6. Adding a field whose name sorts earlier shifts every later index
     * in every table, switch and accessor.
     */
    private static String[] pcFieldNames = { "abbreviation", "block", "customerProgrammable", "description", "group", "hasTattletale", "id", "level", "name", "readAccessLevel", "readOnly", "resettable", "supportedEngineTypes", "valueInfo", "writeAccessLevel", "writeOnly" };
    /**
     * Each entry is the Java type of the field at the same position; primitives use their class
     * literals, and the set uses the raw Set.
     */
    private static Class<?>[] pcFieldTypes = { String.class, int.class, boolean.class, String.class, String.class, boolean.class, int.class, int.class, String.class, AccessLevel.class, boolean.class, boolean.class, Set.class, ValueInfo.class, AccessLevel.class, boolean.class };
    /**
     * One flag byte per position, registered as is with PCRegistry.
     */
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26, 26, 26, 26, 26, 10, 26, 26, 5, 10, 10, 26 };
    /**
     * Stays null and pcInheritedFieldCount stays 0, because this class has no persistent
     * superclass; a field's index therefore equals its position.
     */
    private static Class<?> pcPCSuperclass;
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Must stay below the static array initializers, which Java runs in text order; otherwise
        // the registry would receive nulls.
        PCRegistry.register(DataEngineParameter.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DataEngineParameter", new DataEngineParameter());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Has to match the sixteen names in pcFieldNames.
        return 16;
    }

    /**
     * Sets all sixteen fields to Java defaults; supportedEngineTypes becomes null rather than an
     * empty set until the state manager replaces it.
     */
    protected void pcClearFields() {
        abbreviation = null;
        block = 0;
        customerProgrammable = false;
        description = null;
        group = null;
        hasTattletale = false;
        id = 0;
        level = 0;
        name = null;
        readAccessLevel = null;
        readOnly = false;
        resettable = false;
        supportedEngineTypes = null;
        valueInfo = null;
        writeAccessLevel = null;
        writeOnly = false;
    }

    /**
     * oid must be an IntId; its value becomes id through pcCopyKeyFieldsFromObjectId.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DataEngineParameter result = new DataEngineParameter();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DataEngineParameter result = new DataEngineParameter();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    @SuppressWarnings("unchecked")
    public void pcReplaceField(int index) {
        // Index equals position here: index 12 replaces supportedEngineTypes, and index 16 or more
        // throws IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            abbreviation = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            block = pcStateManager.replaceIntField(this, index);
            return;
        case 2:
            customerProgrammable = pcStateManager.replaceBooleanField(this, index);
            return;
        case 3:
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 4:
            group = pcStateManager.replaceStringField(this, index);
            return;
        case 5:
            hasTattletale = pcStateManager.replaceBooleanField(this, index);
            return;
        case 6:
            id = pcStateManager.replaceIntField(this, index);
            return;
        case 7:
            level = pcStateManager.replaceIntField(this, index);
            return;
        case 8:
            name = pcStateManager.replaceStringField(this, index);
            return;
        case 9:
            // Object fields are cast from what the state manager returns, so a value of the wrong
            // type throws ClassCastException here.
            readAccessLevel = (AccessLevel) pcStateManager.replaceObjectField(this, index);
            return;
        case 10:
            readOnly = pcStateManager.replaceBooleanField(this, index);
            return;
        case 11:
            resettable = pcStateManager.replaceBooleanField(this, index);
            return;
        case 12:
            // The cast checks only for a Set; element types are not checked, hence the suppressed
            // warning.
            supportedEngineTypes = (Set<EngineType>) pcStateManager.replaceObjectField(this, index);
            return;
        case 13:
            valueInfo = (ValueInfo) pcStateManager.replaceObjectField(this, index);
            return;
        case 14:
            writeAccessLevel = (AccessLevel) pcStateManager.replaceObjectField(this, index);
            return;
        case 15:
            writeOnly = pcStateManager.replaceBooleanField(this, index);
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
     * The reverse of pcReplaceField: the field's current value goes to the state manager under the
     * same index.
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
            pcStateManager.providedIntField(this, index, block);
            return;
        case 2:
            pcStateManager.providedBooleanField(this, index, customerProgrammable);
            return;
        case 3:
            pcStateManager.providedStringField(this, index, description);
            return;
        case 4:
            pcStateManager.providedStringField(this, index, group);
            return;
        case 5:
            pcStateManager.providedBooleanField(this, index, hasTattletale);
            return;
        case 6:
            pcStateManager.providedIntField(this, index, id);
            return;
        case 7:
            pcStateManager.providedIntField(this, index, level);
            return;
        case 8:
            pcStateManager.providedStringField(this, index, name);
            return;
        case 9:
            pcStateManager.providedObjectField(this, index, readAccessLevel);
            return;
        case 10:
            pcStateManager.providedBooleanField(this, index, readOnly);
            return;
        case 11:
            pcStateManager.providedBooleanField(this, index, resettable);
            return;
        case 12:
            pcStateManager.providedObjectField(this, index, supportedEngineTypes);
            return;
        case 13:
            pcStateManager.providedObjectField(this, index, valueInfo);
            return;
        case 14:
            pcStateManager.providedObjectField(this, index, writeAccessLevel);
            return;
        case 15:
            pcStateManager.providedBooleanField(this, index, writeOnly);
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
     * Copies by reference: after index 12, both parameters share one set object.
     */
    protected void pcCopyField(DataEngineParameter from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            abbreviation = from.abbreviation;
            return;
        case 1:
            block = from.block;
            return;
        case 2:
            customerProgrammable = from.customerProgrammable;
            return;
        case 3:
            description = from.description;
            return;
        case 4:
            group = from.group;
            return;
        case 5:
            hasTattletale = from.hasTattletale;
            return;
        case 6:
            id = from.id;
            return;
        case 7:
            level = from.level;
            return;
        case 8:
            name = from.name;
            return;
        case 9:
            readAccessLevel = from.readAccessLevel;
            return;
        case 10:
            readOnly = from.readOnly;
            return;
        case 11:
            resettable = from.resettable;
            return;
        case 12:
            supportedEngineTypes = from.supportedEngineTypes;
            return;
        case 13:
            valueInfo = from.valueInfo;
            return;
        case 14:
            writeAccessLevel = from.writeAccessLevel;
            return;
        case 15:
            writeOnly = from.writeOnly;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        // other must be a DataEngineParameter, and both instances need the same non-null state
        // manager; two unmanaged instances throw IllegalStateException.
        DataEngineParameter from = (DataEngineParameter) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * With no state manager, these queries answer null or false rather than throwing.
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
     * An unmanaged instance never reports dirty. For a managed one, the helper's dirty check runs
     * on the state manager before its flag is read.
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
     * An attached manager chooses its replacement through replaceStateManager, and its result is
     * stored; only when none is attached is sm taken as passed.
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
        // Index pcInheritedFieldCount + 6 is id's position; oid must be an IntId or the cast
        // throws.
        fc.storeIntField(pcInheritedFieldCount + 6, ((IntId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((IntId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // key must be a String; it is handed to IntId's String constructor.
        return new IntId(DataEngineParameter.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Reads id directly, without the accessor, so the id reflects the field's value at call
        // time.
        return new IntId(DataEngineParameter.class, id);
    }

    /**
     * Each pcGet... accessor below reads its field directly when unmanaged. Otherwise it first
     * calls accessingField with the field's absolute index so the state manager can load it.
     */
    private static final String pcGetabbreviation(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.abbreviation;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.abbreviation;
    }

    /**
     * Each pcSet... accessor below assigns directly when unmanaged. When managed, it hands the old
     * and new values to the state manager instead, which then performs the write.
     */
    private static final void pcSetabbreviation(DataEngineParameter that, String value) {
        if (that.pcStateManager == null)
            that.abbreviation = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.abbreviation, value, 0);
    }

    private static final int pcGetblock(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.block;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.block;
    }

    private static final void pcSetblock(DataEngineParameter that, int value) {
        if (that.pcStateManager == null)
            that.block = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 1, that.block, value, 0);
    }

    private static final boolean pcGetcustomerProgrammable(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.customerProgrammable;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.customerProgrammable;
    }

    private static final void pcSetcustomerProgrammable(DataEngineParameter that, boolean value) {
        if (that.pcStateManager == null)
            that.customerProgrammable = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 2, that.customerProgrammable, value, 0);
    }

    private static final String pcGetdescription(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.description;
    }

    private static final void pcSetdescription(DataEngineParameter that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 3, that.description, value, 0);
    }

    private static final String pcGetgroup(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.group;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.group;
    }

    private static final void pcSetgroup(DataEngineParameter that, String value) {
        if (that.pcStateManager == null)
            that.group = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 4, that.group, value, 0);
    }

    private static final boolean pcGethasTattletale(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.hasTattletale;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.hasTattletale;
    }

    private static final void pcSethasTattletale(DataEngineParameter that, boolean value) {
        if (that.pcStateManager == null)
            that.hasTattletale = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 5, that.hasTattletale, value, 0);
    }

    /**
     * Offset 6 here must agree with the key helpers' pcInheritedFieldCount + 6.
     */
    private static final int pcGetid(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return that.id;
    }

    private static final void pcSetid(DataEngineParameter that, int value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 6, that.id, value, 0);
    }

    private static final int pcGetlevel(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.level;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 7);
        return that.level;
    }

    private static final void pcSetlevel(DataEngineParameter that, int value) {
        if (that.pcStateManager == null)
            that.level = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 7, that.level, value, 0);
    }

    private static final String pcGetname(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 8);
        return that.name;
    }

    private static final void pcSetname(DataEngineParameter that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 8, that.name, value, 0);
    }

    private static final AccessLevel pcGetreadAccessLevel(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.readAccessLevel;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 9);
        return that.readAccessLevel;
    }

    private static final void pcSetreadAccessLevel(DataEngineParameter that, AccessLevel value) {
        if (that.pcStateManager == null)
            that.readAccessLevel = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 9, that.readAccessLevel, value, 0);
    }

    private static final boolean pcGetreadOnly(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.readOnly;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 10);
        return that.readOnly;
    }

    private static final void pcSetreadOnly(DataEngineParameter that, boolean value) {
        if (that.pcStateManager == null)
            that.readOnly = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 10, that.readOnly, value, 0);
    }

    private static final boolean pcGetresettable(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.resettable;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 11);
        return that.resettable;
    }

    private static final void pcSetresettable(DataEngineParameter that, boolean value) {
        if (that.pcStateManager == null)
            that.resettable = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 11, that.resettable, value, 0);
    }

    /**
     * Returns the stored set itself; offset 12 matches supportedEngineTypes' position.
     */
    private static final Set<EngineType> pcGetsupportedEngineTypes(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.supportedEngineTypes;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 12);
        return that.supportedEngineTypes;
    }

    private static final void pcSetsupportedEngineTypes(DataEngineParameter that, Set<EngineType> value) {
        if (that.pcStateManager == null)
            that.supportedEngineTypes = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 12, that.supportedEngineTypes, value, 0);
    }

    private static final ValueInfo pcGetvalueInfo(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.valueInfo;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 13);
        return that.valueInfo;
    }

    private static final void pcSetvalueInfo(DataEngineParameter that, ValueInfo value) {
        if (that.pcStateManager == null)
            that.valueInfo = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 13, that.valueInfo, value, 0);
    }

    private static final AccessLevel pcGetwriteAccessLevel(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.writeAccessLevel;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 14);
        return that.writeAccessLevel;
    }

    private static final void pcSetwriteAccessLevel(DataEngineParameter that, AccessLevel value) {
        if (that.pcStateManager == null)
            that.writeAccessLevel = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 14, that.writeAccessLevel, value, 0);
    }

    /**
     * writeOnly is last, at position 15. A mismatched offset in any accessor would make the state
     * manager load or track the wrong field.
     */
    private static final boolean pcGetwriteOnly(DataEngineParameter that) {
        if (that.pcStateManager == null)
            return that.writeOnly;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 15);
        return that.writeOnly;
    }

    private static final void pcSetwriteOnly(DataEngineParameter that, boolean value) {
        if (that.pcStateManager == null)
            that.writeOnly = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 15, that.writeOnly, value, 0);
    }
}
