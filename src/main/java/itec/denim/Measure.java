/*
 * Persists a named measure with a description, a set of units and one standard unit, and converts
 * it to and from XMLMeasure for XML binding. The nested Adapter marshals a measure once per name
 * and converts its units through Unit.Adapter; on unmarshal it either keeps the XMLMeasure or
 * looks the measure up by name. The public setters for name, description and standard unit first
 * ask a lazily created ChangeLog whether to apply a change. Every persistent field is read and
 * written through static pcGet/pcSet helpers, which go through an attached StateManager when one
 * is present and touch the field directly otherwise. The PersistenceCapable methods address fields
 * by index in the order of pcFieldNames, which is registered with PCRegistry when the class loads.
 */
package itec.denim;

import com.torriza.vei.vehicle.uom.IMeasure;
import com.torriza.vei.vehicle.uom.IUnit;

import itec.uom.XMLMeasure;
import itec.uom.XMLUnit;
import itec.util.Mapping;
import itec.v.ChangeLog;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.apache.openjpa.enhance.PersistenceCapable;

@Entity
@XmlType(namespace = "com.torriza.denim")
public class Measure implements IMeasure, ChangeLog.HasChangeLog, PersistenceCapable {
    /**
     * XML adapter between IMeasure and XMLMeasure; the optional EntityManager only decides what
     * unmarshal returns.
     */
    public static class Adapter extends XmlAdapter<XMLMeasure, IMeasure> {
        private EntityManager em;

        /**
         * Leaves em null, so unmarshal hands back the XMLMeasure itself instead of a stored
         * Measure.
         */
        public Adapter() {
        }

        public Adapter(EntityManager em) {
            this.em = em;
        }

        // Cache of already marshalled measures, keyed by measure name.
        private Map<String, XMLMeasure> xmlMeasures = new HashMap<String, XMLMeasure>();

        @Override
        public XMLMeasure marshal(IMeasure m) throws Exception {
            // The cache belongs to this Adapter instance and is keyed only by name. Within it, a
            // later measure with the same name gets the XMLMeasure built for the first one.
            XMLMeasure x = xmlMeasures.get(m.getName());
            // On a miss the new XMLMeasure is cached before its fields are filled in.
            if (x == null) {
                x = new XMLMeasure();
                xmlMeasures.put(m.getName(), x);
                x.setName(m.getName());
                x.setDescription(m.getDescription());
                Unit.Adapter adapter = new Unit.Adapter(null);
                // Wraps the measure's units in a Mapping whose map converts each IUnit through the
                // Unit.Adapter; map cannot throw checked exceptions, so a marshal failure is
                // rethrown as an Error.
                Mapping<IUnit, XMLUnit> mapping = new Mapping<IUnit, XMLUnit>(
                        (Collection<IUnit>) m.getUnits()) {
                    @Override
                    protected XMLUnit map(IUnit from) {
                        try {
                            return adapter.marshal(from);
                        } catch (Exception e) {
                            throw new Error("Failed to find XMLUnit", e);
                        }
                    }
                };
                x.setUnits(mapping);
                // The standard unit is found by name among the mapped XMLUnits; if no unit has
                // that name, the standard unit is left unset.
                if (m.getStandardUnit() != null) {
                    for (XMLUnit u : mapping) {
                        if (u.getName().equals(m.getStandardUnit().getName())) {
                            x.setStandardUnit(u);
                            break;
                        }
                    }
                }
            }
            return x;
        }

        @Override
        public IMeasure unmarshal(XMLMeasure v) throws Exception {
            // Looks up the stored Measure by name, which is its primary key, so a name with no row
            // gives null from find.
            return em == null ? v : em.find(Measure.class, v.getName());
        }
    }

    public static Measure find(EntityManager entityManager, String name) {
        CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
        CriteriaQuery<Measure> criteriaQuery = criteriaBuilder.createQuery(Measure.class);
        Root<Measure> measure = criteriaQuery.from(Measure.class);
        criteriaQuery.where(criteriaBuilder.equal(measure.get("name"), name));
        return entityManager.createQuery(criteriaQuery).getSingleResult();
    }

    /**
     * The no-argument constructor is also what the class registration and pcNewInstance use to
     * create instances.
     */
    public Measure() {
        super();
    }

    /**
     * Copies a measure by wrapping each IUnit in a new Unit that points back to this measure.
     * Units are keyed by name first, so duplicates collapse and the last one wins: input units
     * "mm", "cm", "mm" give two Units. Fields are assigned directly, so nothing is written to the
     * ChangeLog.
     */
    public Measure(IMeasure m) {
        super();
        name = m.getName();
        description = m.getDescription();
        Map<String, Unit> unitNameToUnit = new HashMap<String, Unit>();
        for (IUnit u : m.getUnits()) {
            unitNameToUnit.put(u.getName(), new Unit(u, this));
        }
        units = new HashSet<Unit>(unitNameToUnit.values());
        if (m.getStandardUnit() != null) {
            for (Unit u : units) {
                // The standard unit is matched by name; if none of the copied units has that name,
                // standard stays null.
                if (u.getName().equals(m.getStandardUnit().getName())) {
                    standard = u;
                    break;
                }
            }
        }
    }

    @Override
    public String getDescription() {
        return pcGetdescription(this);
    }

    /**
     * Creates the ChangeLog on first access, so every setter that calls this has a log to update.
     */
    @Override
    public ChangeLog getLog() {
        if (pcGetlog(this) == null) {
            pcSetlog(this, new ChangeLog());
        }
        return pcGetlog(this);
    }

    @Override
    public String getName() {
        return pcGetname(this);
    }

    @Override
    public IUnit getStandardUnit() {
        return pcGetstandard(this);
    }

    /**
     * Returns the stored set itself, so changes to it change this measure's units.
     */
    @Override
    public Set<Unit> getUnits() {
        return pcGetunits(this);
    }

    /**
     * The new description is stored only when the log's update reports true for the old and new
     * values.
     */
    public void setDescription(String description) {
        if (getLog().update("description", pcGetdescription(this), description)) {
            pcSetdescription(this, description);
        }
    }

    public void setName(String name) {
        if (getLog().update("name", pcGetname(this), name)) {
            pcSetname(this, name);
        }
    }

    /**
     * Old and new standard units are passed to the log by name, and a null unit is passed as a
     * null name.
     */
    public void setStandardUnit(Unit standard) {
        if (getLog().update("standard",
                pcGetstandard(this) == null ? null : pcGetstandard(this).getName(),
                standard == null ? null : standard.getName())) {
            pcSetstandard(this, standard);
        }
    }

    /**
     * Unlike the other setters, this one replaces the units without going through the ChangeLog.
     */
    public void setUnits(Set<Unit> units) {
        pcSetunits(this, units);
    }

    /**
     * Change log excluded from XML and loaded lazily; all operations cascade to it.
     */
    @XmlTransient
    @OneToOne(cascade = {CascadeType.ALL}, fetch = FetchType.LAZY)
    private itec.v.ChangeLog log;

    /**
     * Primary key of the measure; pcNewObjectIdInstance also wraps it in a StringId.
     */
    @Id
    private java.lang.String name;

    /**
     * Nothing here requires this Unit to be in units; the constructor and marshal only pick it by
     * name.
     */
    @OneToOne
    private Unit standard;

    /**
     * Description stored as a large object with column length 4096.
     */
    @Lob
    @Column(length = 4096)
    private java.lang.String description;

    /**
     * The Unit side owns the relation through its measure field; all operations cascade to the
     * units.
     */
    @OneToMany(cascade = {CascadeType.ALL}, mappedBy = "measure")
    private Set<Unit> units;

    /**
     * Enhancement contract version enhanced into this class
     */
    @Override
    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    /**
     * All field names for this class.
     */
    private static java.lang.String[] pcFieldNames = new java.lang.String[]{"description", "log", "name", "standard", "units"};

    /**
     * All field types for this class.
     */
    private static java.lang.Class[] pcFieldTypes = new java.lang.Class[]{(Measure.stringClass != null) ? (Measure.stringClass) : (Measure.stringClass = loadClass("java.lang.String")), (Measure.changeLogClass != null) ? (Measure.changeLogClass) : (Measure.changeLogClass = loadClass("itec.v.ChangeLog")), (Measure.stringClass != null) ? (Measure.stringClass) : (Measure.stringClass = loadClass("java.lang.String")), (Measure.unitClass != null) ? (Measure.unitClass) : (Measure.unitClass = loadClass("itec.denim.Unit")), (Measure.setClass != null) ? (Measure.setClass) : (Measure.setClass = loadClass("java.util.Set"))};

    /**
     * All field flags for this class.
     */
    private static byte[] pcFieldFlags = new byte[]{26, 5, 26, 10, 5};

    /**
     * Superclass for this class.
     */
    private static java.lang.Class pcPCSuperclass = null;

    /**
     * Count of managed fields inherited from superclasses.
     */
    private static int pcInheritedFieldCount = 0;

    /**
     * Class/field metadata stored in the registry
     */
    static {
        // Registers field names, types and flags with PCRegistry at class load, together with a
        // prototype instance. The position of each name in pcFieldNames (description 0, log 1,
        // name 2, standard 3, units 4) is the index the methods below use.
        org.apache.openjpa.enhance.PCRegistry.register((Measure.measureClass != null) ? (Measure.measureClass) : (Measure.measureClass = loadClass("itec.denim.Measure")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Measure", new Measure());
    }

    /**
     * Null while the instance is unmanaged; each accessor and status method checks for this.
     */
    protected transient org.apache.openjpa.enhance.StateManager pcStateManager;

    /**
     * The Class fields below are filled lazily through loadClass the first time an expression
     * needs them.
     */
    static java.lang.Class stringClass;

    static java.lang.Class changeLogClass;

    static java.lang.Class unitClass;

    static java.lang.Class setClass;

    static java.lang.Class measureClass;

    /**
     * Turns a missing class into a NoClassDefFoundError that carries the original message.
     */
    static java.lang.Class loadClass(java.lang.String s) {
        try {
            return Class.forName(s);
        } catch (java.lang.ClassNotFoundException e) {
            throw new java.lang.NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Resets all five persistent fields to null.
     */
    protected void pcClearFields() {
        this.description = null;
        this.log = null;
        this.name = null;
        this.standard = null;
        this.units = null;
    }

    @Override
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm, java.lang.Object oid, boolean clear) {
        itec.denim.Measure measure = new itec.denim.Measure();
        if (clear) {
            measure.pcClearFields();
        }
        measure.pcStateManager = sm;
        measure.pcCopyKeyFieldsFromObjectId(oid);
        return measure;
    }

    @Override
    public org.apache.openjpa.enhance.PersistenceCapable pcNewInstance(org.apache.openjpa.enhance.StateManager sm, boolean clear) {
        itec.denim.Measure measure = new itec.denim.Measure();
        if (clear) {
            measure.pcClearFields();
        }
        measure.pcStateManager = sm;
        return measure;
    }

    protected static int pcGetManagedFieldCount() {
        return 5;
    }

    @Override
    public void pcReplaceField(int field) {
        // Converts the absolute field number to an index into this class's fields; with no
        // inherited fields, field 3 gives index 3, which is standard.
        int idx = field - pcInheritedFieldCount;
        if (idx < 0) {
            throw new java.lang.IllegalArgumentException();
        }
        switch (idx) {
            case 0:
                // Each case takes the new value from the state manager and writes the field
                // directly.
                this.description = pcStateManager.replaceStringField(this, field);
                break;
            case 1:
                this.log = (itec.v.ChangeLog) pcStateManager.replaceObjectField(this, field);
                break;
            case 2:
                this.name = pcStateManager.replaceStringField(this, field);
                break;
            case 3:
                this.standard = (itec.denim.Unit) pcStateManager.replaceObjectField(this, field);
                break;
            case 4:
                this.units = (java.util.Set) pcStateManager.replaceObjectField(this, field);
                break;
            default:
                throw new java.lang.IllegalArgumentException();
        }
    }

    @Override
    public void pcReplaceFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) {
            pcReplaceField(fields[i]);
        }
    }

    /**
     * Each case hands the field's current value to the state manager.
     */
    @Override
    public void pcProvideField(int field) {
        int idx = field - pcInheritedFieldCount;
        if (idx < 0) {
            throw new java.lang.IllegalArgumentException();
        }
        switch (idx) {
            case 0:
                pcStateManager.providedStringField(this, field, this.description);
                break;
            case 1:
                pcStateManager.providedObjectField(this, field, this.log);
                break;
            case 2:
                pcStateManager.providedStringField(this, field, this.name);
                break;
            case 3:
                pcStateManager.providedObjectField(this, field, this.standard);
                break;
            case 4:
                pcStateManager.providedObjectField(this, field, this.units);
                break;
            default:
                throw new java.lang.IllegalArgumentException();
        }
    }

    @Override
    public void pcProvideFields(int[] fields) {
        for (int i = 0; i < fields.length; i++) {
            pcProvideField(fields[i]);
        }
    }

    /**
     * Copies the raw field value from the other instance without notifying any state manager.
     */
    protected void pcCopyField(itec.denim.Measure fromObject, int field) {
        int idx = field - pcInheritedFieldCount;
        if (idx < 0) {
            throw new java.lang.IllegalArgumentException();
        }
        switch (idx) {
            case 0:
                this.description = fromObject.description;
                break;
            case 1:
                this.log = fromObject.log;
                break;
            case 2:
                this.name = fromObject.name;
                break;
            case 3:
                this.standard = fromObject.standard;
                break;
            case 4:
                this.units = fromObject.units;
                break;
            default:
                throw new java.lang.IllegalArgumentException();
        }
    }

    @Override
    public void pcCopyFields(java.lang.Object fromObject, int[] fields) {
        itec.denim.Measure f = (itec.denim.Measure) fromObject;
        // Both instances must share the same state manager, and it must be non-null. If both have
        // none, the first check passes and the second one throws IllegalStateException.
        if (f.pcStateManager != pcStateManager) {
            throw new java.lang.IllegalArgumentException();
        }
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            throw new java.lang.IllegalStateException();
        }
        for (int i = 0; i < fields.length; i++) {
            pcCopyField(f, fields[i]);
        }
    }

    @Override
    public java.lang.Object pcGetGenericContext() {
        // This and the status queries below return null or false when no state manager is
        // attached.
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return null;
        }
        return sm.getGenericContext();
    }

    @Override
    public java.lang.Object pcFetchObjectId() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return null;
        }
        return sm.fetchObjectId();
    }

    @Override
    public boolean pcIsDeleted() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return false;
        }
        return sm.isDeleted();
    }

    @Override
    public boolean pcIsDirty() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return false;
        }
        // Runs RedefinitionHelper.dirtyCheck on the manager before asking whether it is dirty.
        org.apache.openjpa.enhance.RedefinitionHelper.dirtyCheck(sm);
        return sm.isDirty();
    }

    @Override
    public boolean pcIsNew() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return false;
        }
        return sm.isNew();
    }

    @Override
    public boolean pcIsPersistent() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return false;
        }
        return sm.isPersistent();
    }

    @Override
    public boolean pcIsTransactional() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return false;
        }
        return sm.isTransactional();
    }

    public boolean pcSerializing() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return false;
        }
        return sm.serializing();
    }

    @Override
    public void pcDirty(java.lang.String fieldName) {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return;
        }
        sm.dirty(fieldName);
    }

    @Override
    public org.apache.openjpa.enhance.StateManager pcGetStateManager() {
        return pcStateManager;
    }

    @Override
    public java.lang.Object pcGetVersion() {
        org.apache.openjpa.enhance.StateManager sm = pcStateManager;
        if (sm == null) {
            return null;
        }
        return sm.getVersion();
    }

    @Override
    public void pcReplaceStateManager(org.apache.openjpa.enhance.StateManager newsm) throws java.lang.SecurityException {
        // An attached manager decides which manager is kept; only an unmanaged instance takes
        // newsm directly.
        if (pcStateManager != null) {
            pcStateManager = pcStateManager.replaceStateManager(newsm);
        } else {
            pcStateManager = newsm;
        }
    }

    @Override
    public void pcCopyKeyFieldsToObjectId(org.apache.openjpa.enhance.FieldSupplier supplier, java.lang.Object oid) {
        // Both overloads throw InternalException; object ids are built through
        // pcNewObjectIdInstance.
        throw new org.apache.openjpa.util.InternalException();
    }

    @Override
    public void pcCopyKeyFieldsToObjectId(java.lang.Object oid) {
        throw new org.apache.openjpa.util.InternalException();
    }

    @Override
    public void pcCopyKeyFieldsFromObjectId(org.apache.openjpa.enhance.FieldConsumer consumer, java.lang.Object oid) {
        org.apache.openjpa.util.StringId id = (org.apache.openjpa.util.StringId) oid;
        // Passes the StringId's value to the consumer as field index 2, which is name.
        consumer.storeStringField(2 + pcInheritedFieldCount, id.getId());
    }

    public void pcCopyKeyFieldsFromObjectId(java.lang.Object oid) {
        this.name = ((org.apache.openjpa.util.StringId) oid).getId();
    }

    @Override
    public java.lang.Object pcNewObjectIdInstance(java.lang.Object obj) {
        // obj must be a String, otherwise the cast throws ClassCastException.
        return new org.apache.openjpa.util.StringId((measureClass != null) ? (measureClass) : (measureClass = loadClass("itec.denim.Measure")), (java.lang.String) obj);
    }

    @Override
    public java.lang.Object pcNewObjectIdInstance() {
        return new org.apache.openjpa.util.StringId((measureClass != null) ? (measureClass) : (measureClass = loadClass("itec.denim.Measure")), this.name);
    }

    /**
     * When managed, the manager is told the field index before the read, so it can load the value
     * first; the getters below follow the same pattern.
     */
    private final static java.lang.String pcGetdescription(itec.denim.Measure that) {
        if (that.pcStateManager == null) {
            return that.description;
        }
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.description;
    }

    /**
     * When managed, the field is not written here; the old and new values go to the state manager.
     * The setters below follow the same pattern.
     */
    private final static void pcSetdescription(itec.denim.Measure that, java.lang.String val) {
        if (that.pcStateManager == null) {
            that.description = val;
        } else {
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.description, val, 0);
        }
    }

    private final static itec.v.ChangeLog pcGetlog(itec.denim.Measure that) {
        if (that.pcStateManager == null) {
            return that.log;
        }
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.log;
    }

    private final static void pcSetlog(itec.denim.Measure that, itec.v.ChangeLog val) {
        if (that.pcStateManager == null) {
            that.log = val;
        } else {
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 1, that.log, val, 0);
        }
    }

    private final static java.lang.String pcGetname(itec.denim.Measure that) {
        if (that.pcStateManager == null) {
            return that.name;
        }
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.name;
    }

    private final static void pcSetname(itec.denim.Measure that, java.lang.String val) {
        if (that.pcStateManager == null) {
            that.name = val;
        } else {
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 2, that.name, val, 0);
        }
    }

    private final static itec.denim.Unit pcGetstandard(itec.denim.Measure that) {
        if (that.pcStateManager == null) {
            return that.standard;
        }
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.standard;
    }

    private final static void pcSetstandard(itec.denim.Measure that, itec.denim.Unit val) {
        if (that.pcStateManager == null) {
            that.standard = val;
        } else {
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.standard, val, 0);
        }
    }

    private final static java.util.Set pcGetunits(itec.denim.Measure that) {
        if (that.pcStateManager == null) {
            return that.units;
        }
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.units;
    }

    private final static void pcSetunits(itec.denim.Measure that, java.util.Set val) {
        if (that.pcStateManager == null) {
            that.units = val;
        } else {
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 4, that.units, val, 0);
        }
    }

    @Override
    public java.lang.Boolean pcIsDetached() {
        // Gives a three-way answer. An attached manager decides; a detached state that is not
        // DESERIALIZED means detached; otherwise the answer is null, because
        // pcisDetachedStateDefinitive returns false.
        if (pcStateManager != null) {
            return pcStateManager.isDetached() ? java.lang.Boolean.TRUE : java.lang.Boolean.FALSE;
        } else if (pcGetDetachedState() != null && pcGetDetachedState() != org.apache.openjpa.enhance.PersistenceCapable.DESERIALIZED) {
            return java.lang.Boolean.TRUE;
        } else if (!pcisDetachedStateDefinitive()) {
            return null;
        } else {
            return java.lang.Boolean.FALSE;
        }
    }

    private boolean pcisDetachedStateDefinitive() {
        return false;
    }

    /**
     * Detached state is transient, so Java serialization does not write it.
     */
    private transient java.lang.Object pcDetachedState;

    @Override
    public java.lang.Object pcGetDetachedState() {
        return pcDetachedState;
    }

    @Override
    public void pcSetDetachedState(java.lang.Object state) {
        this.pcDetachedState = state;
    }

}
