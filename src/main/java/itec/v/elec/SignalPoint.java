/*
 * Maps one row of SIGNAL_POINT to an object linking a group (pgn) and a signal. It also holds a
 * bit offset, a matching source address, a read access level and a lazily loaded set of engine
 * types. The three single-valued links are fetched eagerly with the row; the engine types come
 * from the join table SIGNAL_POINT_ENGINE_TYPES only when first read. Getters go through private
 * static pcGet helpers that report each access by field index to an attached state manager, and
 * the pc methods exchange raw field values with it by the index order fixed in pcFieldNames. This
 * class owns the pgn link, and SignalPgn's list of points is read back from it.
 */
package itec.v.elec;

import itec.v.AccessLevel;
import itec.v.elec.engine.EngineType;

import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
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
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * Stored place of a J1939 signal in a parameter group: the bit it starts at, the source address
 * it is read from, who may read it, and the engine types that send it.
 */
@Entity
@Table(name = "SIGNAL_POINT")
public class SignalPoint implements DSignalPoint<SignalSpn>, PersistenceCapable {

    /**
     * Database-generated key and sole identity. Its field index is 1, not 0, because bitOffset
     * sorts before it in pcFieldNames.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DB_ID")
    private long dbId;

    /**
     * Owning side of the link that SignalPgn.signalPoints reads back. Setting this field is what
     * stores the relation, and the group is fetched eagerly with the point.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private SignalPgn pgn;

    /**
     * Fetched eagerly like pgn, so it is present on a loaded point without a separate access.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private SignalSpn signal;

    private int bitOffset;

    /**
     * Stored and returned as given; no range check is made here.
     */
    private int matchingSourceAddress;

    /**
     * Fetched eagerly. Nothing here rejects null, which the no-arg constructor leaves and the
     * other constructor accepts.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private AccessLevel readAccessLevel;

    /**
     * Has no mappedBy, so this side owns the join table, and changes made to the set returned by
     * getEngineTypes are what get stored. Unlike the other links, it is loaded lazily.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "SIGNAL_POINT_ENGINE_TYPES")
    private Set<EngineType> engineTypes = new HashSet<EngineType>();

    /**
     * Needed by JPA, by the static block and by pcNewInstance.
     */
    public SignalPoint() {
    }

    /**
     * Does not add the new point to pgn's signalPoints list. That inverse list only shows the
     * point once a caller adds it or the group is read again from the database. engineTypes starts
     * empty and dbId at 0.
     */
    public SignalPoint(SignalPgn pgn, SignalSpn signal, int bitOffset, int matchingSourceAddress, AccessLevel readAccessLevel) {
        this.pgn = pgn;
        this.signal = signal;
        this.bitOffset = bitOffset;
        this.matchingSourceAddress = matchingSourceAddress;
        this.readAccessLevel = readAccessLevel;
    }

    public SignalPgn getPgn() {
        return pcGetpgn(this);
    }

    public SignalSpn getSignal() {
        return pcGetsignal(this);
    }

    /**
     * The bit of the group's data the value starts at, counted from the first bit of byte 0.
     */
    public int getBitOffset() {
        return pcGetbitOffset(this);
    }

    public int getMatchingSourceAddress() {
        return pcGetmatchingSourceAddress(this);
    }

    public AccessLevel getReadAccessLevel() {
        return pcGetreadAccessLevel(this);
    }

    /**
     * The live set of engine types that send this signal.
     */
    public Set<EngineType> getEngineTypes() {
        // Under a state manager, reports access to field 2 first, which gives the lazy set its
        // chance to load.
        return pcGetengineTypes(this);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "bitOffset", "dbId", "engineTypes", "matchingSourceAddress", "pgn", "readAccessLevel", "signal" };
    /**
     * Pairs with pcFieldNames by position: 0 bitOffset, 1 dbId, 2 engineTypes, 3
     * matchingSourceAddress, 4 pgn, 5 readAccessLevel, 6 signal. Every switch case and accessor
     * offset below uses these numbers.
     */
    private static Class<?>[] pcFieldTypes = { int.class, long.class, Set.class, int.class, SignalPgn.class, AccessLevel.class, SignalSpn.class };
    private static byte[] pcFieldFlags = { 26, 26, 5, 26, 10, 10, 10 };
    /**
     * Left null, and pcInheritedFieldCount is never assigned and stays 0. Each global field index
     * thus equals its local position.
     */
    private static Class<?> pcPCSuperclass;
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Must stay below the array declarations, because static initialisers run in text order.
        PCRegistry.register(SignalPoint.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "SignalPoint", new SignalPoint());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must match the seven entries of pcFieldNames. Valid local indices are 0 to 6.
        return 7;
    }

    protected void pcClearFields() {
        // Leaves engineTypes null instead of an empty set and drops the group, signal and access
        // level references until pcReplaceField refills them.
        bitOffset = 0;
        dbId = 0;
        engineTypes = null;
        matchingSourceAddress = 0;
        pgn = null;
        readAccessLevel = null;
        signal = null;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        // oid must be a LongId. Its value lands in dbId by name, so this path does not depend on
        // dbId being field 1.
        SignalPoint result = new SignalPoint();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        SignalPoint result = new SignalPoint();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Example: index 4 minus 0 gives case 4, which stores the SignalPgn from the state manager
        // into pgn without reporting a change. Negative indices and indices above 6 throw
        // IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            bitOffset = pcStateManager.replaceIntField(this, index);
            return;
        case 1:
            dbId = pcStateManager.replaceLongField(this, index);
            return;
        case 2:
            engineTypes = (Set<EngineType>) pcStateManager.replaceObjectField(this, index);
            return;
        case 3:
            matchingSourceAddress = pcStateManager.replaceIntField(this, index);
            return;
        case 4:
            pgn = (SignalPgn) pcStateManager.replaceObjectField(this, index);
            return;
        case 5:
            readAccessLevel = (AccessLevel) pcStateManager.replaceObjectField(this, index);
            return;
        case 6:
            signal = (SignalSpn) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        // Stops at the first bad index, leaving earlier fields already replaced.
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    public void pcProvideField(int index) {
        // Passes raw values without reporting an access. An engineTypes set that was never loaded
        // is passed as whatever the field holds.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedIntField(this, index, bitOffset);
            return;
        case 1:
            pcStateManager.providedLongField(this, index, dbId);
            return;
        case 2:
            pcStateManager.providedObjectField(this, index, engineTypes);
            return;
        case 3:
            pcStateManager.providedIntField(this, index, matchingSourceAddress);
            return;
        case 4:
            pcStateManager.providedObjectField(this, index, pgn);
            return;
        case 5:
            pcStateManager.providedObjectField(this, index, readAccessLevel);
            return;
        case 6:
            pcStateManager.providedObjectField(this, index, signal);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(SignalPoint from, int index) {
        // Shallow copy: pgn, signal, readAccessLevel and the engineTypes set are shared by
        // reference with the source instance.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            bitOffset = from.bitOffset;
            return;
        case 1:
            dbId = from.dbId;
            return;
        case 2:
            engineTypes = from.engineTypes;
            return;
        case 3:
            matchingSourceAddress = from.matchingSourceAddress;
            return;
        case 4:
            pgn = from.pgn;
            return;
        case 5:
            readAccessLevel = from.readAccessLevel;
            return;
        case 6:
            signal = from.signal;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        // Both instances need the same non-null state manager, checked in that order. An argument
        // of another class fails earlier at the cast.
        SignalPoint from = (SignalPoint) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        // This and the state queries below answer null or false for an unmanaged instance without
        // consulting anything.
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
        // Runs RedefinitionHelper's dirty check on the attached state manager before reading its
        // dirty flag. Unmanaged instances are never dirty.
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

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // An attached state manager chooses its own replacement and may throw SecurityException.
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
        // Always throws InternalException, as does the overload below. Ids come from
        // pcNewObjectIdInstance instead.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Offset 1 because dbId is second in pcFieldNames. SignalPgn uses 0 for its key, since its
        // dbId sorts first.
        fc.storeLongField(pcInheritedFieldCount + 1, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        dbId = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // A key of any type other than String fails the cast with ClassCastException.
        return new LongId(SignalPoint.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Takes dbId as held now: 0 on a point not yet given a database value.
        return new LongId(SignalPoint.class, dbId);
    }

    private static final int pcGetbitOffset(SignalPoint that) {
        // Shape shared by every pcGet helper below. Return the field directly when unmanaged;
        // otherwise first report the access at pcInheritedFieldCount plus the field's position, so
        // the state manager can load it.
        if (that.pcStateManager == null)
            return that.bitOffset;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.bitOffset;
    }

    private static final void pcSetbitOffset(SignalPoint that, int value) {
        // Shape shared by every pcSet helper. The field is written directly when unmanaged.
        // Otherwise it is left alone here, and old and new values go to the state manager.
        if (that.pcStateManager == null)
            that.bitOffset = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 0, that.bitOffset, value, 0);
    }

    private static final long pcGetdbId(SignalPoint that) {
        if (that.pcStateManager == null)
            return that.dbId;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.dbId;
    }

    private static final void pcSetdbId(SignalPoint that, long value) {
        if (that.pcStateManager == null)
            that.dbId = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 1, that.dbId, value, 0);
    }

    private static final Set<EngineType> pcGetengineTypes(SignalPoint that) {
        // This accessingField call with offset 2 is where the lazily mapped engine types can load
        // on first read.
        if (that.pcStateManager == null)
            return that.engineTypes;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.engineTypes;
    }

    private static final void pcSetengineTypes(SignalPoint that, Set<EngineType> value) {
        if (that.pcStateManager == null)
            that.engineTypes = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 2, that.engineTypes, value, 0);
    }

    private static final int pcGetmatchingSourceAddress(SignalPoint that) {
        if (that.pcStateManager == null)
            return that.matchingSourceAddress;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.matchingSourceAddress;
    }

    private static final void pcSetmatchingSourceAddress(SignalPoint that, int value) {
        if (that.pcStateManager == null)
            that.matchingSourceAddress = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 3, that.matchingSourceAddress, value, 0);
    }

    private static final SignalPgn pcGetpgn(SignalPoint that) {
        // Offset 4 must stay in step with pgn's position in pcFieldNames and with case 4 of the
        // switches.
        if (that.pcStateManager == null)
            return that.pgn;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.pgn;
    }

    private static final void pcSetpgn(SignalPoint that, SignalPgn value) {
        if (that.pcStateManager == null)
            that.pgn = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 4, that.pgn, value, 0);
    }

    private static final AccessLevel pcGetreadAccessLevel(SignalPoint that) {
        if (that.pcStateManager == null)
            return that.readAccessLevel;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.readAccessLevel;
    }

    private static final void pcSetreadAccessLevel(SignalPoint that, AccessLevel value) {
        if (that.pcStateManager == null)
            that.readAccessLevel = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 5, that.readAccessLevel, value, 0);
    }

    private static final SignalSpn pcGetsignal(SignalPoint that) {
        if (that.pcStateManager == null)
            return that.signal;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return that.signal;
    }

    private static final void pcSetsignal(SignalPoint that, SignalSpn value) {
        // Offset 6 is the last slot. A field that sorts after signal would take 7 and raise
        // pcGetManagedFieldCount to 8.
        if (that.pcStateManager == null)
            that.signal = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 6, that.signal, value, 0);
    }

}
