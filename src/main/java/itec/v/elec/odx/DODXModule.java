/*
 * Keeps one module's ODX document and its services in the store, and turns the document into
 * lookup maps on demand. find loads a module by its unique name. The first call to any of the map
 * getters reads the stored text through read, which unmarshals the DIAG-LAYER-CONTAINER with one
 * shared JAXB context, and builds an Index over all its layers. That Index is kept for the life of
 * the object and is never rebuilt. The rest of the class implements the OpenJPA PersistenceCapable
 * contract, so lazy fields load and changes are recorded through the state manager.
 */
package itec.v.elec.odx;

import com.torriza.vei.odx.BASEVARIANTS;
import com.torriza.vei.odx.DATAOBJECTPROP;
import com.torriza.vei.odx.DIAGLAYER;
import com.torriza.vei.odx.DIAGLAYERCONTAINER;
import com.torriza.vei.odx.DIAGSERVICE;
import com.torriza.vei.odx.DOPBASE;
import com.torriza.vei.odx.ECUSHAREDDATAS;
import com.torriza.vei.odx.ECUVARIANTS;
import com.torriza.vei.odx.FUNCTIONALGROUPS;
import com.torriza.vei.odx.ODXLINK;
import com.torriza.vei.odx.PROTOCOLS;
import com.torriza.vei.odx.REQUEST;
import com.torriza.vei.odx.RESPONSE;
import com.torriza.vei.odx.UNIT;

import itec.util.HashMapK;
import itec.util.MapK;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.Table;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamConstants;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

/**
 * Stored ODX description of a UDS module (table ODX_MODULE): the ODX document itself and the
 * services made of its diagnostic services. The document is read into the ODX model
 * ({@link com.torriza.vei.odx}) on first use, and its services, requests, responses, data object
 * properties and units are looked up by their ODX ID.
 */
@Entity
@Table(name = "ODX_MODULE")
public class DODXModule implements PersistenceCapable {

    /**
     * Database-assigned key; 0 until the module is persisted.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private long id;

    /**
     * Required and unique, so find returns at most one match.
     */
    @Basic(optional = false)
    @Column(unique = true)
    private String name;

    /**
     * The ODX document (an ODX file holding a DIAG-LAYER-CONTAINER).
     */
    @Lob
    @Basic(fetch = FetchType.LAZY)
    @Column(length = 16000000)
    private String odx;

    /**
     * Inverse of each service's module field; it cascades all operations, loads only when first
     * read, and comes back ordered by service id.
     */
    @OneToMany(mappedBy = "module", cascade = CascadeType.ALL, fetch = FetchType.LAZY)
    @OrderBy("id")
    private List<DODXService> services = new ArrayList<DODXService>();

    /**
     * Built once by index() from the parsed document; it is transient, so it is never stored and
     * each loaded instance parses its own copy.
     */
    private transient Index index;

    /**
     * One JAXB context shared by all modules, created on first use by getContext.
     */
    private static JAXBContext context;

    /**
     * Needed by JPA and by the registration prototype; the name and the document are filled from
     * the store.
     */
    public DODXModule() {
    }

    /**
     * The module of the given name (for an engine's module, the engine's name), or null when the
     * store has none.
     */
    public static DODXModule find(EntityManager entityManager, String name) {
        // Typed JPQL query bound by a named parameter; getResultList gives an empty list rather
        // than throwing when nothing matches.
        List<DODXModule> modules = entityManager
                .createQuery("SELECT m FROM DODXModule m WHERE m.name = :name", DODXModule.class)
                .setParameter("name", name).getResultList();
        // First row, or null when there is none.
        return modules.isEmpty() ? null : modules.get(0);
    }

    public long getId() {
        return pcGetid(this);
    }

    public String getName() {
        return pcGetname(this);
    }

    public String getOdx() {
        return pcGetodx(this);
    }

    /**
     * The live list of this module's services.
     */
    public List<DODXService> getServices() {
        // Lazy collection; reading it through the accessor lets the state manager load it first.
        return pcGetservices(this);
    }

    public MapK<String, DIAGSERVICE> getDIAGSERVICEs() {
        // Triggers parsing on the first call; the map holds only the DIAG-SERVICE entries of each
        // layer's DIAG-COMMS, keyed by ID.
        return index().services;
    }

    public MapK<String, REQUEST> getREQUESTs() {
        return index().requests;
    }

    /**
     * Positive, negative and global negative responses by ID.
     */
    public MapK<String, RESPONSE> getRESPONSEs() {
        return index().responses;
    }

    /**
     * Data object properties by ID.
     */
    public MapK<String, DOPBASE> getDOPs() {
        return index().dops;
    }

    /**
     * Data object properties by short name (for DOP-SNREF).
     */
    public MapK<String, DOPBASE> getDOPsByShortName() {
        return index().dopsByShortName;
    }

    /**
     * Units by ID; Valued.getUNIT in DODXParameter reaches them through a UNIT-REF.
     */
    public MapK<String, UNIT> getUNITs() {
        return index().units;
    }

    /**
     * The object an ODX link points to in this module, or null.
     */
    public DOPBASE getDOP(ODXLINK link) {
        // Looks up the link's IDREF in the ID map only, so only the DATA-OBJECT-PROPs of this
        // module's document can be found.
        return link == null ? null : getDOPs().getK(link.getIDREF());
    }

    /**
     * Synchronized on the module, so two threads do not both parse. The first caller reads the
     * lazily loaded document through getOdx and keeps the result. If read throws
     * IllegalArgumentException, index stays null and the next call tries again.
     */
    private synchronized Index index() {
        if (index == null)
            index = new Index(read(getOdx()));
        return index;
    }

    /**
     * Static and synchronized on the class, so concurrent first uses create the context only once,
     * and later calls reuse it.
     */
    private static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null)
            context = JAXBContext.newInstance(DIAGLAYERCONTAINER.class);
        return context;
    }

    /**
     * Reads the DIAG-LAYER-CONTAINER of an ODX document into the ODX model.
     *
     * @throws IllegalArgumentException
     *             when the text is no ODX document with a DIAG-LAYER-CONTAINER.
     */
    public static DIAGLAYERCONTAINER read(String odx) {
        // A null document, as from a module stored without text, is refused before any parsing.
        if (odx == null)
            throw new IllegalArgumentException("No ODX document");
        try {
            // A streaming reader lets the loop step past the outer wrapper elements and hand JAXB
            // only the container subtree.
            XMLStreamReader r = XMLInputFactory.newFactory().createXMLStreamReader(new StringReader(odx));
            while (r.hasNext()) {
                // Only the first DIAG-LAYER-CONTAINER start tag is used; the unmarshaller reads
                // from that element to its end, and the JAXBElement wrapper is dropped.
                if (r.next() == XMLStreamConstants.START_ELEMENT && "DIAG-LAYER-CONTAINER".equals(r.getLocalName()))
                    return getContext().createUnmarshaller().unmarshal(r, DIAGLAYERCONTAINER.class).getValue();
            }
        } catch (XMLStreamException e) {
            // Reader failures and binding failures both become IllegalArgumentException with the
            // cause kept, so callers catch one type.
            throw new IllegalArgumentException("Unreadable ODX document", e);
        } catch (JAXBException e) {
            throw new IllegalArgumentException("Unreadable ODX document", e);
        }
        // Reached when the stream ends without that element, for example with an empty string or a
        // different XML root.
        throw new IllegalArgumentException("No DIAG-LAYER-CONTAINER in the ODX document");
    }

    /**
     * The parts of a DIAG-LAYER-CONTAINER, by ID, over all its layers.
     */
    private static class Index {
        /**
         * All six maps are filled once in the constructor and only read afterwards.
         */
        final MapK<String, DIAGSERVICE> services = new HashMapK<String, DIAGSERVICE>();
        final MapK<String, REQUEST> requests = new HashMapK<String, REQUEST>();
        final MapK<String, RESPONSE> responses = new HashMapK<String, RESPONSE>();
        final MapK<String, DOPBASE> dops = new HashMapK<String, DOPBASE>();
        /**
         * Keyed by SHORT-NAME for the DOP-SNREF lookups in Valued.getDOP; the other maps are keyed
         * by ID.
         */
        final MapK<String, DOPBASE> dopsByShortName = new HashMapK<String, DOPBASE>();
        final MapK<String, UNIT> units = new HashMapK<String, UNIT>();

        Index(DIAGLAYERCONTAINER c) {
            // Layers are gathered in a fixed order: protocols, functional groups, ECU shared data,
            // base variants, ECU variants. Each group is optional and is skipped when absent.
            List<DIAGLAYER> layers = new ArrayList<DIAGLAYER>();
            PROTOCOLS p = c.getPROTOCOLS();
            if (p != null)
                layers.addAll(p.getPROTOCOL());
            FUNCTIONALGROUPS f = c.getFUNCTIONALGROUPS();
            if (f != null)
                layers.addAll(f.getFUNCTIONALGROUP());
            ECUSHAREDDATAS e = c.getECUSHAREDDATAS();
            if (e != null)
                layers.addAll(e.getECUSHAREDDATA());
            BASEVARIANTS b = c.getBASEVARIANTS();
            if (b != null)
                layers.addAll(b.getBASEVARIANT());
            ECUVARIANTS v = c.getECUVARIANTS();
            if (v != null)
                layers.addAll(v.getECUVARIANT());
            // Every layer is added into the same maps, so an ID used in two layers ends up under a
            // single key.
            for (DIAGLAYER l : layers)
                add(l);
        }

        private void add(DIAGLAYER l) {
            // DIAG-COMMS may hold other kinds of entries; only DIAG-SERVICE objects are indexed
            // and the rest are skipped.
            if (l.getDIAGCOMMS() != null)
                for (Object o : l.getDIAGCOMMS().getDIAGCOMMPROXY())
                    if (o instanceof DIAGSERVICE)
                        services.put(((DIAGSERVICE) o).getID(), (DIAGSERVICE) o);
            if (l.getREQUESTS() != null)
                for (REQUEST r : l.getREQUESTS().getREQUEST())
                    requests.put(r.getID(), r);
            // Positive, negative and global negative responses share one map, so any of them is
            // looked up the same way by ID.
            if (l.getPOSRESPONSES() != null)
                for (RESPONSE r : l.getPOSRESPONSES().getPOSRESPONSE())
                    responses.put(r.getID(), r);
            if (l.getNEGRESPONSES() != null)
                for (RESPONSE r : l.getNEGRESPONSES().getNEGRESPONSE())
                    responses.put(r.getID(), r);
            if (l.getGLOBALNEGRESPONSES() != null)
                for (RESPONSE r : l.getGLOBALNEGRESPONSES().getGLOBALNEGRESPONSE())
                    responses.put(r.getID(), r);
            // Both DOPs and units live under the data dictionary; a layer without one contributes
            // neither.
            if (l.getDIAGDATADICTIONARYSPEC() != null) {
                if (l.getDIAGDATADICTIONARYSPEC().getDATAOBJECTPROPS() != null)
                    for (DATAOBJECTPROP d : l.getDIAGDATADICTIONARYSPEC().getDATAOBJECTPROPS().getDATAOBJECTPROP()) {
                        // Each DATA-OBJECT-PROP goes into both maps, by ID and by SHORT-NAME.
                        dops.put(d.getID(), d);
                        dopsByShortName.put(d.getSHORTNAME(), d);
                    }
                // Both the UNIT-SPEC and its UNITS list must be present before any UNIT is read.
                if (l.getDIAGDATADICTIONARYSPEC().getUNITSPEC() != null
                        && l.getDIAGDATADICTIONARYSPEC().getUNITSPEC().getUNITS() != null)
                    for (UNIT u : l.getDIAGDATADICTIONARYSPEC().getUNITSPEC().getUNITS().getUNIT())
                        units.put(u.getID(), u);
            }
        }
    }


    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in Pid and DSession) ----

    private static int pcInheritedFieldCount;
    /**
     * Managed fields in name order; each field's index is its position here plus
     * pcInheritedFieldCount. The switches and accessor offsets below follow this order.
     */
    private static String[] pcFieldNames = { "id", "name", "odx", "services" };
    private static Class<?>[] pcFieldTypes = { long.class, String.class, String.class, List.class };
    /**
     * One flag byte per field in name order, passed to PCRegistry as given; each byte must stay
     * aligned with its field.
     */
    private static byte[] pcFieldFlags = { 26, 26, 21, 5 };
    private static Class<?> pcPCSuperclass;
    /**
     * Null while the module is unmanaged; the pcGet helpers then read fields directly, so a new
     * module's index is built from whatever odx holds.
     */
    protected transient StateManager pcStateManager;
    private transient Object pcDetachedState;

    static {
        // Must come after the static arrays in text order, so that they are non-null when
        // registered.
        PCRegistry.register(DODXModule.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DODXModule", new DODXModule());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        return 4;
    }

    /**
     * Clearing also nulls the services list the field initializer created.
     */
    protected void pcClearFields() {
        id = 0;
        name = null;
        odx = null;
        services = null;
    }

    /**
     * Blank instance with the manager attached and the key taken from a LongId object id.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DODXModule result = new DODXModule();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DODXModule result = new DODXModule();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // pcInheritedFieldCount is never assigned here, so the offset is 0 and indices 0 to 3 map
        // to id, name, odx and services.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            id = pcStateManager.replaceLongField(this, index);
            return;
        case 1:
            name = pcStateManager.replaceStringField(this, index);
            return;
        case 2:
            odx = pcStateManager.replaceStringField(this, index);
            return;
        case 3:
            services = (List<DODXService>) pcStateManager.replaceObjectField(this, index);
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
     * Gives the manager the current value of one field, the reverse of pcReplaceField.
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
            pcStateManager.providedStringField(this, index, name);
            return;
        case 2:
            pcStateManager.providedStringField(this, index, odx);
            return;
        case 3:
            pcStateManager.providedObjectField(this, index, services);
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
     * Plain field copy from another instance, with no notification.
     */
    protected void pcCopyField(DODXModule from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            id = from.id;
            return;
        case 1:
            name = from.name;
            return;
        case 2:
            odx = from.odx;
            return;
        case 3:
            services = from.services;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        DODXModule from = (DODXModule) other;
        // Requires the same non-null state manager on both sides.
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
     * Runs RedefinitionHelper.dirtyCheck on the manager before asking whether it is dirty.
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
        fc.storeLongField(pcInheritedFieldCount + 0, ((LongId) oid).getId());
    }

    /**
     * Takes the long key from a LongId; any other id type fails the cast.
     */
    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        id = ((LongId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The key must be the id's String form.
        return new LongId(DODXModule.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new LongId(DODXModule.class, id);
    }

    private static final long pcGetid(DODXModule that) {
        if (that.pcStateManager == null)
            return that.id;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.id;
    }

    private static final void pcSetid(DODXModule that, long value) {
        if (that.pcStateManager == null)
            that.id = value;
        else
            that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 0, that.id, value, 0);
    }

    private static final String pcGetname(DODXModule that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.name;
    }

    private static final void pcSetname(DODXModule that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 1, that.name, value, 0);
    }

    /**
     * The odx field is a lazy LOB, so this notice lets the manager fetch it before it is returned;
     * index() depends on that through getOdx.
     */
    private static final String pcGetodx(DODXModule that) {
        if (that.pcStateManager == null)
            return that.odx;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.odx;
    }

    /**
     * Setters hand the old and new values to an attached manager, and assign the field themselves
     * only when no manager is attached.
     */
    private static final void pcSetodx(DODXModule that, String value) {
        if (that.pcStateManager == null)
            that.odx = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.odx, value, 0);
    }

    /**
     * Services are lazy as well; the notice loads them on first access.
     */
    private static final List<DODXService> pcGetservices(DODXModule that) {
        if (that.pcStateManager == null)
            return that.services;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.services;
    }

    private static final void pcSetservices(DODXModule that, List<DODXService> value) {
        if (that.pcStateManager == null)
            that.services = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.services, value, 0);
    }

}
