/*
 * Maps one stored ODX service as an OpenJPA entity and reads its ODX details through its module.
 * Its own row keeps only the REFID: the name, short name and description are looked up on each
 * call in the module's DIAGSERVICE collection by that id, so the module must be loaded, and it is
 * fetched eagerly. The class implements PersistenceCapable itself. Every public getter and setter
 * goes through a static pc accessor that tells the attached StateManager about the read or write.
 * The state manager in turn moves values in and out through pcReplaceField and pcProvideField,
 * using the index order of pcFieldNames.
 */
package itec.v.elec.odx;

import com.torriza.vei.odx.DESCRIPTION;
import com.torriza.vei.odx.DIAGSERVICE;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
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
 * Stored service of an ODX module (table ODX_SERVICE): the DIAG-SERVICE it stands for (by its ODX
 * ID), its request, its responses, and how often it is repeated when its value is shown as a
 * signal (0 for a service read on demand, as a parameter).
 */
@Entity
@Table(name = "ODX_SERVICE")
public class DODXService implements PersistenceCapable {

    /**
     * Assigned by the database on insert, so a new instance holds 0 until it is stored.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Loaded together with the service, because every ODX lookup below starts from the module.
     */
    @ManyToOne(fetch = FetchType.EAGER)
    private DODXModule module;

    /**
     * Key into the module's DIAGSERVICE collection; getDIAGSERVICE and every method built on it
     * depend on this value.
     */
    private String refid;

    /**
     * Milliseconds between two reads of a signal; 0 for a parameter.
     */
    private int transmissionRate;

    /**
     * Saved, merged and removed together with this service (cascade ALL), and fetched eagerly.
     */
    @OneToOne(cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    private DODXMessage request;

    /**
     * DODXResponse.dodxService owns this relation; the list is loaded on first access and kept in
     * id order. It starts as an empty list so that a new service can take responses before it is
     * stored.
     */
    @OneToMany(mappedBy = "dodxService", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @OrderBy("id")
    private List<DODXResponse> responses = new ArrayList<DODXResponse>();

    public DODXService() {
    }

    public long getId() {
        return pcGetid(this);
    }

    public DODXModule getModule() {
        return pcGetmodule(this);
    }

    /**
     * The ODX ID of the DIAG-SERVICE.
     */
    public String getREFID() {
        return pcGetrefid(this);
    }

    public DIAGSERVICE getDIAGSERVICE() {
        // Resolves the service again on every call, with no caching. getShortName, getName and
        // getDescription each repeat this lookup.
        return getModule().getDIAGSERVICEs().getK(getREFID());
    }

    public String getShortName() {
        return getDIAGSERVICE().getSHORTNAME();
    }

    /**
     * The long name of the service, or its short name when it has none.
     */
    public String getName() {
        DIAGSERVICE s = getDIAGSERVICE();
        // Falls back to the short name when either the LONGNAME element or its value is missing.
        return s.getLONGNAME() != null && s.getLONGNAME().getValue() != null ? s.getLONGNAME().getValue() : s.getSHORTNAME();
    }

    /**
     * The text of the service's DESC, or "" when it has none.
     */
    public String getDescription() {
        return text(getDIAGSERVICE().getDESC());
    }

    public int getTransmissionRate() {
        return pcGettransmissionRate(this);
    }

    public void setTransmissionRate(int transmissionRate) {
        // Goes through pcSettransmissionRate, so a managed instance records the change with its
        // state manager instead of writing the field here.
        pcSettransmissionRate(this, transmissionRate);
    }

    public DODXMessage getRequest() {
        return pcGetrequest(this);
    }

    public List<DODXResponse> getResponses() {
        // Returns the list held in the field itself, not a copy. On a managed instance the state
        // manager is told about the read first, so that the lazy list can be loaded.
        return pcGetresponses(this);
    }

    /**
     * The text of an ODX description: its paragraphs and list items, one a line.
     */
    static String text(DESCRIPTION d) {
        StringBuilder sb = new StringBuilder();
        // A null description yields "", and trim removes the newline left by a final paragraph: a
        // single P gives its text with no trailing break.
        if (d != null)
            for (Object o : d.getBlock())
                append(sb, o);
        return sb.toString().trim();
    }

    private static void append(StringBuilder sb, Object o) {
        // Walks the block tree depth first. Lists recurse into their items and items into their
        // content, so nesting of any depth ends up flat in sb. Line breaks come only after a P
        // (appended through its toString) or at a Br. Other non-null content, such as plain
        // strings, is appended through toString with no separator.
        if (o instanceof com.torriza.vei.odx.Ol)
            for (com.torriza.vei.odx.Li li : ((com.torriza.vei.odx.Ol) o).getLi())
                append(sb, li);
        else if (o instanceof com.torriza.vei.odx.Ul)
            for (com.torriza.vei.odx.Li li : ((com.torriza.vei.odx.Ul) o).getLi())
                append(sb, li);
        else if (o instanceof com.torriza.vei.odx.Li)
            for (Object c : ((com.torriza.vei.odx.Li) o).getContent())
                append(sb, c);
        else if (o instanceof com.torriza.vei.odx.P)
            sb.append(o).append('\n');
        else if (o instanceof com.torriza.vei.odx.Br)
            sb.append('\n');
        else if (o != null)
            sb.append(o);
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "id", "module", "refid", "request", "responses", "transmissionRate" };
    /**
     * Types in the same order as pcFieldNames; position 4 holds the raw List type of responses.
     */
    private static Class<?>[] pcFieldTypes = { long.class, DODXModule.class, String.class, DODXMessage.class, List.class, int.class };
    private static byte[] pcFieldFlags = { 26, 10, 26, 10, 5, 26 };
    /**
     * Never assigned, so null is registered as the persistent superclass. pcInheritedFieldCount is
     * never assigned either, so every absolute field index equals its position in pcFieldNames.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the instance is unmanaged; every pc accessor checks it and then reads or writes
     * the field directly.
     */
    protected transient StateManager pcStateManager;
    /**
     * Set only through pcSetDetachedState; pcIsDetached reads it when no state manager is
     * attached.
     */
    private transient Object pcDetachedState;

    static {
        // Registers the field metadata, the alias "DODXService" and a template instance with
        // PCRegistry when the class initializes. The template comes from the public constructor,
        // so it carries an empty responses list.
        PCRegistry.register(DODXService.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DODXService", new DODXService());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must match the length of pcFieldNames and the number of cases in the switches below.
        return 6;
    }

    protected void pcClearFields() {
        // Resets every field to its Java default, including responses to null, which drops the
        // empty list set by the field initializer.
        id = 0;
        module = null;
        refid = null;
        request = null;
        responses = null;
        transmissionRate = 0;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DODXService result = new DODXService();
        // With clear false, the new instance keeps the constructor's values, including its empty
        // responses list.
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        // Copies only the id. The oid must be a LongId, or the cast in pcCopyKeyFieldsFromObjectId
        // throws ClassCastException.
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DODXService result = new DODXService();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // Converts the absolute index into a position in pcFieldNames. With pcInheritedFieldCount
        // at 0, index 3 gives case 3, the request field.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // Each case takes the new value from the state manager through the call for its type,
            // so pcStateManager must not be null here.
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 1:
            module = (DODXModule) pcStateManager.replaceObjectField(this, index);
            return;
        case 2:
            refid = pcStateManager.replaceStringField(this, index);
            return;
        case 3:
            request = (DODXMessage) pcStateManager.replaceObjectField(this, index);
            return;
        case 4:
            responses = (List<DODXResponse>) pcStateManager.replaceObjectField(this, index);
            return;
        case 5:
            transmissionRate = pcStateManager.replaceIntField(this, index);
            return;
        default:
            // Indices of 6 and above land here.
            throw new IllegalArgumentException();
        }
    }

    public void pcReplaceFields(int[] indices) {
        // Replaces the fields in array order; the first bad index throws and leaves the fields
        // after it unchanged.
        for (int i = 0; i < indices.length; i++)
            pcReplaceField(indices[i]);
    }

    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // Hands the current field value to the state manager directly, without going through
            // the accessors, so no accessingField call is made.
            pcStateManager.providedLongField(this, index, id);
            return;
        case 1:
            pcStateManager.providedObjectField(this, index, module);
            return;
        case 2:
            pcStateManager.providedStringField(this, index, refid);
            return;
        case 3:
            pcStateManager.providedObjectField(this, index, request);
            return;
        case 4:
            pcStateManager.providedObjectField(this, index, responses);
            return;
        case 5:
            pcStateManager.providedIntField(this, index, transmissionRate);
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcProvideFields(int[] indices) {
        for (int i = 0; i < indices.length; i++)
            pcProvideField(indices[i]);
    }

    protected void pcCopyField(DODXService from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            // Copies by reference: after case 4, both instances share one responses list.
            id = from.id;
            return;
        case 1:
            module = from.module;
            return;
        case 2:
            refid = from.refid;
            return;
        case 3:
            request = from.request;
            return;
        case 4:
            responses = from.responses;
            return;
        case 5:
            transmissionRate = from.transmissionRate;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        DODXService from = (DODXService) other;
        // The manager-equality test runs before the null test, so two unmanaged instances pass the
        // first check and then fail with IllegalStateException.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        // This and the status queries below answer null or false on an unmanaged instance instead
        // of failing.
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
        // Lets RedefinitionHelper run its dirty check on the state manager before the state
        // manager is asked whether the instance is dirty.
        RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    public void pcDirty(String fieldName) {
        // Does nothing on an unmanaged instance.
        if (pcStateManager != null)
            pcStateManager.dirty(fieldName);
    }

    public void pcReplaceStateManager(StateManager sm) throws SecurityException {
        // An attached manager decides on the replacement, and its return value is kept; an
        // unmanaged instance takes sm directly.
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
        // Passes the id to the field consumer under absolute index 0 instead of assigning the
        // field.
        fc.storeLongField(pcInheritedFieldCount + 0, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        // Assigns id directly, without involving the state manager.
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The key must be a String, or the cast throws ClassCastException.
        return new LongId(DODXService.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        // Built from the current id, which is 0 for a new instance that has not been stored yet.
        return new LongId(DODXService.class, id);
    }

    private static final long pcGetid(DODXService that) {
        // An unmanaged instance reads the field directly. A managed one first reports the access
        // by its absolute index, so that a lazy field such as responses can be loaded; every
        // getter below follows this pattern.
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.id;
    }

    private static final void pcSetid(DODXService that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 0, that.id, value, 0);
    }

    private static final DODXModule pcGetmodule(DODXService that) {
        if (that.pcStateManager == null)
            return that.module;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.module;
    }

    private static final void pcSetmodule(DODXService that, DODXModule value) {
        if (that.pcStateManager == null)
            that.module = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 1, that.module, value, 0);
    }

    private static final String pcGetrefid(DODXService that) {
        if (that.pcStateManager == null)
            return that.refid;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.refid;
    }

    private static final void pcSetrefid(DODXService that, String value) {
        if (that.pcStateManager == null)
            that.refid = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.refid, value, 0);
    }

    private static final DODXMessage pcGetrequest(DODXService that) {
        if (that.pcStateManager == null)
            return that.request;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.request;
    }

    private static final void pcSetrequest(DODXService that, DODXMessage value) {
        if (that.pcStateManager == null)
            that.request = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.request, value, 0);
    }

    private static final List<DODXResponse> pcGetresponses(DODXService that) {
        if (that.pcStateManager == null)
            return that.responses;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.responses;
    }

    private static final void pcSetresponses(DODXService that, List<DODXResponse> value) {
        if (that.pcStateManager == null)
            that.responses = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 4, that.responses, value, 0);
    }

    private static final int pcGettransmissionRate(DODXService that) {
        if (that.pcStateManager == null)
            return that.transmissionRate;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.transmissionRate;
    }

    private static final void pcSettransmissionRate(DODXService that, int value) {
        // A managed instance hands the old and the new value to the state manager and does not
        // assign the field here.
        if (that.pcStateManager == null)
            that.transmissionRate = value;
        else
            that.pcStateManager.settingIntField(that, pcInheritedFieldCount + 5, that.transmissionRate, value, 0);
    }

}
