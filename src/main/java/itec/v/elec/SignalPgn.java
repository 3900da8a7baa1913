/*
 * Maps one row of SIGNAL_PGN to an object holding a PGN number, a name, a retransmission interval,
 * an on-request flag and a lazily loaded list of the signal points that point back at it. Every
 * public getter goes through a private static pcGet helper. Once a state manager is attached, that
 * helper reports the field access by index before returning the field, so the persistence layer
 * can load it first. The pc methods let the state manager create instances, read raw field values
 * out (pcProvideField) and write them in (pcReplaceField), all by the index order fixed in
 * pcFieldNames. Identity is a LongId built from dbId, not from the PGN number.
 */
package itec.v.elec;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.OneToMany;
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
 * Stored J1939 parameter group (PGN): its number, how often it is sent, whether it must be
 * requested, and the signal points carried in it. Several groups may share a PGN number.
 */
@Entity
@Table(name = "SIGNAL_PGN")
public class SignalPgn implements PersistenceCapable {

    /**
     * Surrogate key that the database fills on insert (IDENTITY). It, not the PGN number, is the
     * identity, so a new unsaved instance holds 0 here until a value is stored into it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    @Column(name = "DB_ID")
    private long dbId;

    /**
     * The PGN number goes to column PGN but carries no key or unique mapping, so a lookup by it
     * can match more than one row.
     */
    @Column(name = "PGN")
    private int id;

    private String name;

    /**
     * Milliseconds between two transmissions.
     */
    private int retransmissionRate;

    /**
     * Stored and returned as given. Nothing here ties it to retransmissionRate, so both may be set
     * at once.
     */
    private boolean onRequest;

    /**
     * Inverse side of SignalPoint.pgn. The stored link is written from each point's pgn field, so
     * adding to or removing from this list alone does not change the database. Both constructors
     * leave the empty list from the initializer, but pcClearFields replaces it with null.
     */
    @OneToMany(mappedBy = "pgn", fetch = FetchType.LAZY)
    private List<SignalPoint> signalPoints = new ArrayList<SignalPoint>();

    /**
     * Needed by JPA, by the static block and by pcNewInstance, which all build instances through
     * it.
     */
    public SignalPgn() {
    }

    /**
     * Assigns the fields directly rather than through the pcSet helpers, which is only equivalent
     * while no state manager is attached. dbId stays 0 and signalPoints starts empty.
     */
    public SignalPgn(int id, String name, int retransmissionRate, boolean onRequest) {
        this.id = id;
        this.name = name;
        this.retransmissionRate = retransmissionRate;
        this.onRequest = onRequest;
    }

    /**
     * The PGN number.
     */
    public int getId() {
        return pcGetid(this);
    }

    public String getName() {
        return pcGetname(this);
    }

    public int getRetransmissionRate() {
        return pcGetretransmissionRate(this);
    }

    public boolean isOnRequest() {
        return pcGetonRequest(this);
    }

    public List<SignalPoint> getSignalPoints() {
        // Returns the managed list itself, not a copy. Under a state manager the call first
        // reports access to field 5, which gives the lazy list its chance to load before it is
        // returned.
        return pcGetsignalPoints(this);
    }

    @Override
    public String toString() {
        // Both getters go through the state manager, so printing a managed instance may load id
        // and name first. A null name prints as text, for example "42 null".
        return getId() + " " + getName();
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "dbId", "id", "name", "onRequest", "retransmissionRate", "signalPoints" };
    /**
     * Pairs with pcFieldNames and pcFieldFlags by position. Adding a field means inserting it at
     * its sorted place in all three arrays and renumbering every switch case and accessor offset
     * after it.
     */
    private static Class<?>[] pcFieldTypes = { long.class, int.class, String.class, boolean.class, int.class, List.class };
    private static byte[] pcFieldFlags = { 26, 26, 26, 26, 26, 5 };
    /**
     * Left null, and nothing assigns pcInheritedFieldCount, so it stays 0. Every global field
     * index therefore equals the field's position in pcFieldNames.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null until one is attached through pcReplaceStateManager or pcNewInstance. Every accessor
     * and state query branches on it.
     */
    protected transient StateManager pcStateManager;
    /**
     * Read by pcIsDetached only when no state manager is attached; only pcSetDetachedState writes
     * it.
     */
    private transient Object pcDetachedState;

    static {
        // Must stay below the array declarations, because static initialisers run in text order;
        // moved above them, it would register null arrays. The prototype passed here is built with
        // the no-arg constructor.
        PCRegistry.register(SignalPgn.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "SignalPgn", new SignalPgn());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must equal the length of pcFieldNames. The switches below accept exactly the local
        // indices 0 to 5.
        return 6;
    }

    protected void pcClearFields() {
        // Resets every managed field to its type default, including signalPoints to null rather
        // than an empty list. A cleared instance therefore holds nothing of its own until
        // pcReplaceField fills it.
        dbId = 0;
        id = 0;
        name = null;
        onRequest = false;
        retransmissionRate = 0;
        signalPoints = null;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        // Builds from the no-arg constructor, optionally clears, attaches sm, then sets dbId from
        // oid. oid must be a LongId or the cast in pcCopyKeyFieldsFromObjectId throws
        // ClassCastException. Without clear, signalPoints keeps the fresh empty list.
        SignalPgn result = new SignalPgn();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        // Same as the overload above except that no key is copied, so dbId stays 0.
        SignalPgn result = new SignalPgn();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Stores the state manager's value straight into the field, bypassing the pcSet helpers,
        // so the change is not reported back. Example: index 4 minus 0 gives case 4 and sets
        // retransmissionRate. A negative result or anything above 5 throws
        // IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            dbId = pcStateManager.replaceLongField(this, index);
            return;
        case 1:
            id = pcStateManager.replaceIntField(this, index);
            return;
        case 2:
            name = pcStateManager.replaceStringField(this, index);
            return;
        case 3:
            onRequest = pcStateManager.replaceBooleanField(this, index);
            return;
        case 4:
            retransmissionRate = pcStateManager.replaceIntField(this, index);
            return;
        case 5:
            signalPoints = (List<SignalPoint>) pcStateManager.replaceObjectField(this, index);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        // Applies indices in array order. An invalid index stops the loop, leaving the fields
        // before it already replaced.
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    public void pcProvideField(int index) {
        // Mirror of pcReplaceField: passes the current raw value to the state manager under the
        // same index. It reports no access, so it never triggers loading.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedLongField(this, index, dbId);
            return;
        case 1:
            pcStateManager.providedIntField(this, index, id);
            return;
        case 2:
            pcStateManager.providedStringField(this, index, name);
            return;
        case 3:
            pcStateManager.providedBooleanField(this, index, onRequest);
            return;
        case 4:
            pcStateManager.providedIntField(this, index, retransmissionRate);
            return;
        case 5:
            pcStateManager.providedObjectField(this, index, signalPoints);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        // Same order and partial-failure behaviour as pcReplaceFields.
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(SignalPgn from, int index) {
        // Copies raw values from another instance. signalPoints is shared by reference, so both
        // instances then hold the same list object.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            dbId = from.dbId;
            return;
        case 1:
            id = from.id;
            return;
        case 2:
            name = from.name;
            return;
        case 3:
            onRequest = from.onRequest;
            return;
        case 4:
            retransmissionRate = from.retransmissionRate;
            return;
        case 5:
            signalPoints = from.signalPoints;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        // A non-SignalPgn argument fails here with ClassCastException. The identity check comes
        // first, so two unmanaged instances pass it and then fail with IllegalStateException.
        SignalPgn from = (SignalPgn) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        // Like the state queries below, answers null or false without a state manager. A new
        // unmanaged instance thus reports itself as neither new nor persistent.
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
        // Unmanaged instances are never dirty. Otherwise RedefinitionHelper runs its dirty check
        // on the state manager before isDirty is asked, so the answer includes that check.
        if (pcStateManager == null)
            return false;
        StateManager sm = pcStateManager;
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        // No effect on an unmanaged instance. The field name is passed through unchecked.
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // An attached state manager decides what replaces it and may throw SecurityException; only
        // a first attachment assigns sm directly.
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
        // Both overloads always throw InternalException. Ids are built from dbId by
        // pcNewObjectIdInstance instead.
        throw new InternalException();
    }

    public void pcCopyKeyFieldsToObjectId(Object oid) {
        throw new InternalException();
    }

    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        // Offset 0 is dbId's slot in pcFieldNames. If the field order changes, this offset must
        // move with it.
        fc.storeLongField(pcInheritedFieldCount + 0, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        // Sets the field directly, bypassing pcSetdbId, so nothing is marked changed.
        dbId = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // A key of any type other than String fails the cast with ClassCastException.
        return new LongId(SignalPgn.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Uses dbId as it is now, so an instance not yet given a database value yields an id of 0.
        return new LongId(SignalPgn.class, dbId);
    }

    private static final long pcGetdbId(SignalPgn that) {
        // All pcGet helpers share this shape. Unmanaged instances return the field as is. Managed
        // ones first call accessingField with the field's index, so the state manager can load the
        // field, then return it.
        if (that.pcStateManager == null)
            return that.dbId;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.dbId;
    }

    private static final void pcSetdbId(SignalPgn that, long value) {
        // All pcSet helpers write the field only when unmanaged. With a state manager, the old and
        // new values go to it and the field is not assigned here.
        if (that.pcStateManager == null)
            that.dbId = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 0, that.dbId, value, 0);
    }

    private static final int pcGetid(SignalPgn that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.id;
    }

    private static final void pcSetid(SignalPgn that, int value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 1, that.id, value, 0);
    }

    private static final String pcGetname(SignalPgn that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.name;
    }

    private static final void pcSetname(SignalPgn that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.name, value, 0);
    }

    private static final boolean pcGetonRequest(SignalPgn that) {
        if (that.pcStateManager == null)
            return that.onRequest;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.onRequest;
    }

    private static final void pcSetonRequest(SignalPgn that, boolean value) {
        if (that.pcStateManager == null)
            that.onRequest = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 3, that.onRequest, value, 0);
    }

    private static final int pcGetretransmissionRate(SignalPgn that) {
        if (that.pcStateManager == null)
            return that.retransmissionRate;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.retransmissionRate;
    }

    private static final void pcSetretransmissionRate(SignalPgn that, int value) {
        if (that.pcStateManager == null)
            that.retransmissionRate = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 4, that.retransmissionRate, value, 0);
    }

    private static final List<SignalPoint> pcGetsignalPoints(SignalPgn that) {
        // For the lazily fetched signalPoints, this accessingField call is what lets the state
        // manager load the list on first read.
        if (that.pcStateManager == null)
            return that.signalPoints;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.signalPoints;
    }

    private static final void pcSetsignalPoints(SignalPgn that, List<SignalPoint> value) {
        if (that.pcStateManager == null)
            that.signalPoints = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 5, that.signalPoints, value, 0);
    }

}
