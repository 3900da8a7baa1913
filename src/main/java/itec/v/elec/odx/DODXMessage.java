/*
 * Maps one stored ODX message row to its ODX REQUEST and to an ordered list of stored parameters,
 * and implements the OpenJPA PersistenceCapable contract for its four managed fields. Readers go
 * through the plain getters, which call static pcGet helpers so that an attached state manager can
 * load a field before it is read. getREQUEST, getPARAMs and getShortName walk from the owning
 * service to its module's index and pick the REQUEST by REFID. A DODXParameter's position indexes
 * the list that getPARAMs returns, so stored parameter order and ODX PARAM order must agree.
 */
package itec.v.elec.odx;

import com.torriza.vei.odx.PARAM;
import com.torriza.vei.odx.REQUEST;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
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
 * Stored message of an ODX service (table ODX_MESSAGE): the request of a service, or (as
 * {@link DODXResponse}) one of its responses. It names its ODX REQUEST or RESPONSE by ODX ID and
 * holds one {@link DODXParameter} per PARAM of it, in order.
 */
@Entity
@Table(name = "ODX_MESSAGE")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "DTYPE")
public class DODXMessage implements PersistenceCapable {

    /**
     * Key assigned by the database on insert; it stays 0 on a new object until persisted, and the
     * copy constructor never sets it.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * ODX ID that getREQUEST uses as the key into the module's REQUEST map; the copy constructor
     * carries it across unchanged.
     */
    private String refid;

    /**
     * Owned by each parameter's message field; every operation cascades to the parameters, they
     * load with the message, and they come back sorted by position, which DODXParameter's
     * getBytePosition relies on when it looks at the entry before a parameter.
     */
    @OneToMany(mappedBy = "message", cascade = CascadeType.ALL, fetch = FetchType.EAGER)
    @OrderBy("position")
    private List<DODXParameter> parameters = new ArrayList<DODXParameter>();

    /**
     * The service this message is the request of (null for a response).
     */
    @OneToOne(mappedBy = "request", fetch = FetchType.LAZY)
    private DODXService requestService;

    /**
     * No-argument form needed by JPA, and used by pcNewInstance and by the registration prototype.
     */
    public DODXMessage() {
    }

    /**
     * Sets only the REFID; the parameter list starts empty and the service link is left to the
     * owning side.
     */
    public DODXMessage(String id) {
        this.refid = id;
    }

    /**
     * A copy of the message: the same ODX message with copies of its parameters.
     */
    public DODXMessage(DODXMessage message) {
        // Reads through the source's getters, so a managed source loads its fields before they are
        // copied.
        this(message.getREFID());
        // Each copy points at this new message, keeps position, abbreviation and access level, and
        // has no id, so persisting this message inserts fresh parameter rows through the cascade.
        for (DODXParameter p : message.getParameters())
            parameters.add(new DODXParameter(this, p));
    }

    public long getId() {
        return pcGetid(this);
    }

    /**
     * The ODX ID of the REQUEST or RESPONSE.
     */
    public String getREFID() {
        return pcGetrefid(this);
    }

    /**
     * Returns the managed list itself, not a copy, so adding or removing entries here changes what
     * is persisted.
     */
    public List<DODXParameter> getParameters() {
        return pcGetparameters(this);
    }

    /**
     * Reads the inverse side of the service's request link; the field is lazy, so this may trigger
     * a load through the state manager.
     */
    public DODXService getService() {
        return pcGetrequestService(this);
    }

    /**
     * Goes from service to module to the module's REQUEST map, keyed by REFID; the module parses
     * its ODX document on the first such lookup.
     */
    public REQUEST getREQUEST() {
        return getService().getModule().getREQUESTs().getK(getREFID());
    }

    /**
     * The PARAMs of the ODX message.
     */
    public List<PARAM> getPARAMs() {
        // Walks from the REQUEST to its PARAMS wrapper, then to the PARAM list in document order.
        return getREQUEST().getPARAMS().getPARAM();
    }

    public String getShortName() {
        return getREQUEST().getSHORTNAME();
    }

    /**
     * Same text as getShortName, the SHORT-NAME of the REQUEST.
     */
    public String getName() {
        return getShortName();
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "id", "parameters", "refid", "requestService" };
    /**
     * Java type of each field named above, in the same order.
     */
    private static Class<?>[] pcFieldTypes = { long.class, List.class, String.class, DODXService.class };
    /**
     * One flag byte per field, in the same order, handed to PCRegistry as given; a change to the
     * managed fields means changing all three arrays, the count and every switch together.
     */
    private static byte[] pcFieldFlags = { 26, 10, 26, 5 };
    private static Class<?> pcPCSuperclass;
    /**
     * Set by pcNewInstance or pcReplaceStateManager; it is null while the object is new and
     * unmanaged, and then every accessor reads and writes the field directly.
     */
    protected transient StateManager pcStateManager;
    /**
     * Whatever OpenJPA stores here on detach; pcIsDetached reads it back.
     */
    private transient Object pcDetachedState;

    static {
        // Java runs static initializers in text order, so the arrays above must stay above this
        // block or null would be registered. The prototype made by the no-argument constructor
        // lets OpenJPA create instances through pcNewInstance.
        PCRegistry.register(DODXMessage.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DODXMessage", new DODXMessage());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    /**
     * Must equal the length of pcFieldNames.
     */
    protected static int pcGetManagedFieldCount() {
        return 4;
    }

    /**
     * Also drops the empty list the field initializer made, so a cleared instance has a null
     * parameter list until the state manager fills it.
     */
    protected void pcClearFields() {
        id = 0;
        parameters = null;
        refid = null;
        requestService = null;
    }

    /**
     * Builds a blank instance, clears it when asked, attaches the manager and takes the key from
     * the object id, which must be a LongId.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DODXMessage result = new DODXMessage();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DODXMessage result = new DODXMessage();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    /**
     * Lets the state manager push a new value into the field at an absolute index.
     */
    public void pcReplaceField(int index) {
        // pcInheritedFieldCount is private and never assigned in this class, so it is 0 and the
        // absolute index equals the position in pcFieldNames; anything outside 0 to 3 throws
        // IllegalArgumentException.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 1:
            parameters = (List<DODXParameter>) pcStateManager.replaceObjectField(this, index);
            return;
        case 2:
            refid = pcStateManager.replaceStringField(this, index);
            return;
        case 3:
            requestService = (DODXService) pcStateManager.replaceObjectField(this, index);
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
     * Hands the current field value to the state manager, the reverse of pcReplaceField, with the
     * same index rule.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedLongField(this, index, id);
            return;
        case 1:
            pcStateManager.providedObjectField(this, index, parameters);
            return;
        case 2:
            pcStateManager.providedStringField(this, index, refid);
            return;
        case 3:
            pcStateManager.providedObjectField(this, index, requestService);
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
     * Copies straight from the other instance's field, without notifying any state manager.
     */
    protected void pcCopyField(DODXMessage from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            id = from.id;
            return;
        case 1:
            parameters = from.parameters;
            return;
        case 2:
            refid = from.refid;
            return;
        case 3:
            requestService = from.requestService;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        DODXMessage from = (DODXMessage) other;
        // Both objects must share one state manager, and it must be non-null, before any field is
        // copied.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    /**
     * This method and the query methods after it answer from the state manager, and give null or
     * false while none is attached.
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
     * When a manager is already attached, its replaceStateManager decides which manager to keep;
     * otherwise the new one is taken as it is.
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

    /**
     * The key goes to the field consumer at the id field's index, which is offset 0 in name order.
     */
    public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, Object oid) {
        fc.storeLongField(pcInheritedFieldCount + 0, ((LongId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        // Casts to LongId, so any other id type throws ClassCastException.
        id = ((LongId) oid).getId();
    }

    /**
     * Builds the id from its string form, so the key must be a String.
     */
    public Object pcNewObjectIdInstance(Object key) {
        return new LongId(DODXMessage.class, (String) key);
    }

    /**
     * Uses the current id, which is 0 before the database has assigned one.
     */
    public Object pcNewObjectIdInstance() {
        return new LongId(DODXMessage.class, id);
    }

    /**
     * Each static getter tells an attached manager about the read at the field's absolute index so
     * it can load the field first; with no manager it reads the field directly.
     */
    private static final long pcGetid(DODXMessage that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.id;
    }

    /**
     * With a manager attached, the setter does not assign the field itself: it passes the old and
     * new values to settingLongField.
     */
    private static final void pcSetid(DODXMessage that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 0, that.id, value, 0);
    }

    private static final List<DODXParameter> pcGetparameters(DODXMessage that) {
        if (that.pcStateManager == null)
            return that.parameters;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.parameters;
    }

    private static final void pcSetparameters(DODXMessage that, List<DODXParameter> value) {
        if (that.pcStateManager == null)
            that.parameters = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 1, that.parameters, value, 0);
    }

    private static final String pcGetrefid(DODXMessage that) {
        if (that.pcStateManager == null)
            return that.refid;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.refid;
    }

    private static final void pcSetrefid(DODXMessage that, String value) {
        if (that.pcStateManager == null)
            that.refid = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.refid, value, 0);
    }

    private static final DODXService pcGetrequestService(DODXMessage that) {
        if (that.pcStateManager == null)
            return that.requestService;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.requestService;
    }

    private static final void pcSetrequestService(DODXMessage that, DODXService value) {
        if (that.pcStateManager == null)
            that.requestService = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.requestService, value, 0);
    }

}
