/*
 * Persists a named unit of measure, converts values between it and its measure's standard unit,
 * and converts it to and from the XMLUnit that JAXB uses. Each public getter, and the copying
 * constructor, goes through a static pcGet/pcSet pair. That pair either touches the field
 * directly, when no OpenJPA StateManager is attached, or routes the access through the state
 * manager. The state manager in turn reads and writes fields by index through pcProvideField and
 * pcReplaceField, where each index is the field's position in pcFieldNames. The switch cases, the
 * index constants in pcGet/pcSet and that array must therefore keep the same order. The display
 * system is read from and written to IMeasure.Defaults rather than kept per unit.
 */
package itec.denim;

import com.torriza.vei.vehicle.uom.IMeasure;
import com.torriza.vei.vehicle.uom.IUnit;

import itec.uom.XMLUnit;

import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlAdapter;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.StringId;

/**
 * A unit of measure in the Denim store, keyed by its name. Values are kept in the standard unit of
 * their measure: value = standard * scale + offset. Like Measure it implements OpenJPA's
 * PersistenceCapable itself, so every access to a persistent field goes through pcGet/pcSet.
 */
@Entity
@XmlType(namespace = "com.torriza.denim")
public class Unit implements IUnit, PersistenceCapable {


    /**
     * JAXB adapter between IUnit and XMLUnit. Without an EntityManager, unmarshal hands back the
     * XML object itself; with one, it looks up the stored Unit by name.
     */
    public static class Adapter extends XmlAdapter<XMLUnit, IUnit> {
        /**
         * Null when built with the no-argument constructor; unmarshal then skips the database
         * lookup.
         */
        private EntityManager em;

        public Adapter() {
        }

        public Adapter(EntityManager em) {
            this.em = em;
        }

        @Override
        public XMLUnit marshal(IUnit u) throws Exception {
            // Copies the six plain properties only; the measure is not carried, so the XML form
            // names a unit without tying it to a Measure.
            XMLUnit x = new XMLUnit();
            x.setName(u.getName());
            x.setDescription(u.getDescription());
            x.setSAEAbbreviation(u.getSAEAbbreviation());
            x.setScale(u.getScale());
            x.setOffset(u.getOffset());
            x.setMeasurementSystem(u.getMeasurementSystem());
            return x;
        }

        @Override
        public IUnit unmarshal(XMLUnit v) throws Exception {
            // With an EntityManager, every XML value except the name is ignored and the stored
            // unit wins; find yields null for a name the store lacks, so the bound property
            // becomes null.
            return em == null ? v : em.find(Unit.class, v.getName());
        }
    }

    /**
     * The unit of the given name, or null when the store has none.
     */
    public static Unit find(EntityManager entityManager, String name) {
        // Looks the unit up by its primary key, the name field marked @Id.
        return entityManager.find(Unit.class, name);
    }

    /**
     * The measurement system that values are shown in.
     */
    public static IMeasure.System getUomSystem() {
        return IMeasure.Defaults.getUserSystem();
    }

    public static void setUomSystem(IMeasure.System system) {
        // The setting is held by IMeasure.Defaults, not by this class, so it changes what the
        // no-argument getDisplayUnit returns for every unit.
        IMeasure.Defaults.setUserSystem(system);
    }

    @Id
    private String name;

    @ManyToOne
    private Measure measure;

    private String saeAbbreviation;

    private String description;

    /**
     * Defaults to 1 so a unit built without a scale converts values unchanged; pcClearFields sets
     * it to 0 instead.
     */
    private double scale = 1;

    /**
     * Added after scaling when converting from the standard unit, and subtracted before dividing
     * when converting to it; 0 by default.
     */
    private double offset;

    /**
     * Stored as the constant's name, so renaming a System constant no longer matches rows already
     * stored.
     */
    @Enumerated(EnumType.STRING)
    private IMeasure.System measurementSystem;

    /**
     * Needed by JPA and by the template instance the static initializer registers; leaves scale at
     * 1 and every other field at its default.
     */
    public Unit() {
    }

    /**
     * A copy of u that belongs to measure.
     */
    public Unit(IUnit u, Measure measure) {
        // A new instance has no state manager yet, so each pcSet call writes the field directly.
        // The measure comes from the argument rather than from u, because the field needs a
        // Measure while IUnit offers only an IMeasure.
        pcSetname(this, u.getName());
        pcSetmeasure(this, measure);
        pcSetsaeAbbreviation(this, u.getSAEAbbreviation());
        pcSetdescription(this, u.getDescription());
        pcSetscale(this, u.getScale());
        pcSetoffset(this, u.getOffset());
        pcSetmeasurementSystem(this, u.getMeasurementSystem());
    }

    @Override
    public String getName() {
        return pcGetname(this);
    }

    @Override
    public String getSAEAbbreviation() {
        return pcGetsaeAbbreviation(this);
    }

    @Override
    public String getDescription() {
        return pcGetdescription(this);
    }

    @Override
    public double getScale() {
        return pcGetscale(this);
    }

    @Override
    public double getOffset() {
        return pcGetoffset(this);
    }

    @Override
    public IMeasure getMeasure() {
        return pcGetmeasure(this);
    }

    @Override
    public IMeasure.System getMeasurementSystem() {
        return pcGetmeasurementSystem(this);
    }

    /**
     * Empty for units of no measure, of the "text" measure and for "number"'s No_Units.
     */
    @Override
    public String format() {
        // Example: a unit named no_units in the measure named number formats as the empty string,
        // because the unit name is compared without case while the measure name must match
        // exactly.
        if (getMeasure() == null || "text".equals(getMeasure().getName())
                || ("number".equals(getMeasure().getName()) && getName().equalsIgnoreCase("No_Units"))) {
            return "";
        }
        return toString();
    }

    @Override
    public double scaleFromStandard(double v) {
        // Example with scale 1.8 and offset 32: a standard value of 100 becomes 100 * 1.8 + 32 =
        // 212.
        return v * getScale() + getOffset();
    }

    @Override
    public double scaleToStandard(double v) {
        // Inverse of scaleFromStandard: for the same unit, (212 - 32) / 1.8 = 100.
        return (v - getOffset()) / getScale();
    }

    @Override
    public double scaleDeltaFromStandard(double v) {
        // Differences leave the offset out because it cancels: a change of 10 in the standard unit
        // is 10 * 1.8 = 18 here.
        return v * getScale();
    }

    @Override
    public double scaleDeltaToStandard(double v) {
        // Inverse of the delta conversion: 18 / 1.8 = 10.
        return v / getScale();
    }

    @Override
    public IUnit getDisplayUnit() {
        return getDisplayUnit(getUomSystem());
    }

    @Override
    public IUnit getDisplayUnit(IMeasure.System system) {
        // A unit without a measure has nothing to be swapped for and is its own display unit;
        // otherwise IMeasure.Defaults picks the unit for the system.
        return getMeasure() == null ? this : IMeasure.Defaults.getDisplayUnit(this, system);
    }

    @Override
    public String toString() {
        // format returns this same name for every unit that is not blanked out.
        return getName();
    }

    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in DEngineTask) ----

    private static int pcInheritedFieldCount;
    /**
     * A field's position in this array is its index for every pc method below; the names are in
     * alphabetical order, not declaration order, and pcFieldTypes lines up with this array entry
     * by entry.
     */
    private static String[] pcFieldNames = { "description", "measure", "measurementSystem", "name", "offset", "saeAbbreviation", "scale" };
    private static Class<?>[] pcFieldTypes = { String.class, Measure.class, IMeasure.System.class, String.class, double.class, String.class, double.class };
    private static byte[] pcFieldFlags = { 26, 10, 26, 26, 26, 26, 26 };
    /**
     * Never assigned, so it stays null, and pcInheritedFieldCount stays 0: with no persistent
     * superclass, field indices start at 0.
     */
    private static Class<?> pcPCSuperclass;
    /**
     * Null until OpenJPA attaches the instance; every pcGet/pcSet and state query checks it first
     * and falls back to plain field access or a default answer.
     */
    protected transient StateManager pcStateManager;
    /**
     * Set and read only through pcSetDetachedState and pcGetDetachedState; pcIsDetached consults
     * it when no state manager is attached.
     */
    private transient Object pcDetachedState;

    static {
        // Registers the field metadata with OpenJPA when the class loads, with a fresh Unit as the
        // template whose pcNewInstance is called.
        PCRegistry.register(Unit.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "Unit", new Unit());
    }

    public int pcGetEnhancementContractVersion() {
        return 1461751;
    }

    protected static int pcGetManagedFieldCount() {
        // Must equal the length of pcFieldNames and the number of cases in each switch.
        return 7;
    }

    /**
     * Sets Java defaults, so scale becomes 0 rather than the initializer's 1 until the state
     * manager replaces it.
     */
    protected void pcClearFields() {
        description = null;
        measure = null;
        measurementSystem = null;
        name = null;
        offset = 0;
        saeAbbreviation = null;
        scale = 0;
    }

    /**
     * Builds a blank instance for the given state manager and fills name from the StringId, the
     * only key field.
     */
    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        Unit result = new Unit();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        Unit result = new Unit();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    public void pcReplaceField(int index) {
        // The index is relative to inherited fields; with pcInheritedFieldCount at 0 it is the
        // pcFieldNames position itself. Example: index 4 fetches a new offset double from the
        // state manager.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            description = pcStateManager.replaceStringField(this, index);
            return;
        case 1:
            measure = (Measure) pcStateManager.replaceObjectField(this, index);
            return;
        case 2:
            measurementSystem = (IMeasure.System) pcStateManager.replaceObjectField(this, index);
            return;
        case 3:
            name = pcStateManager.replaceStringField(this, index);
            return;
        case 4:
            offset = pcStateManager.replaceDoubleField(this, index);
            return;
        case 5:
            saeAbbreviation = pcStateManager.replaceStringField(this, index);
            return;
        case 6:
            scale = pcStateManager.replaceDoubleField(this, index);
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
     * Reverse of pcReplaceField: hands the current value of the field to the state manager, with
     * the same index mapping.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            pcStateManager.providedStringField(this, index, description);
            return;
        case 1:
            pcStateManager.providedObjectField(this, index, measure);
            return;
        case 2:
            pcStateManager.providedObjectField(this, index, measurementSystem);
            return;
        case 3:
            pcStateManager.providedStringField(this, index, name);
            return;
        case 4:
            pcStateManager.providedDoubleField(this, index, offset);
            return;
        case 5:
            pcStateManager.providedStringField(this, index, saeAbbreviation);
            return;
        case 6:
            pcStateManager.providedDoubleField(this, index, scale);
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
     * Copies raw fields and bypasses pcGet/pcSet, so no read or change is reported to a state
     * manager.
     */
    protected void pcCopyField(Unit from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            throw new IllegalArgumentException();
        }
        switch (i) {
        case 0:
            description = from.description;
            return;
        case 1:
            measure = from.measure;
            return;
        case 2:
            measurementSystem = from.measurementSystem;
            return;
        case 3:
            name = from.name;
            return;
        case 4:
            offset = from.offset;
            return;
        case 5:
            saeAbbreviation = from.saeAbbreviation;
            return;
        case 6:
            scale = from.scale;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        Unit from = (Unit) other;
        // Both instances must share one non-null state manager; a different manager gives
        // IllegalArgumentException and none at all gives IllegalStateException.
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    public Object pcGetGenericContext() {
        // This and the state queries below answer null or false for an instance that no state
        // manager holds, such as one built with new.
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
        // An attached state manager is asked for its replacement and returns the manager to keep;
        // only an unattached instance takes sm as given.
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
        // Index 3 is name in pcFieldNames, so the consumer receives the id string as the name
        // field.
        fc.storeStringField(pcInheritedFieldCount + 3, ((StringId) oid).getId());
    }

    public void pcCopyKeyFieldsFromObjectId(Object oid) {
        // Writes the field directly; pcNewInstance calls this before any access, so there is
        // nothing to report to the state manager.
        name = ((StringId) oid).getId();
    }

    public Object pcNewObjectIdInstance(Object key) {
        // The object id pairs the class with the name, so two Units with the same name share one
        // identity.
        return new StringId(Unit.class, (String) key);
    }

    public Object pcNewObjectIdInstance() {
        return new StringId(Unit.class, name);
    }

    /**
     * Each getter reports the read by field index to an attached state manager before returning
     * the field, so the manager sees every read; description is index 0.
     */
    private static final String pcGetdescription(Unit that) {
        if (that.pcStateManager == null)
            return that.description;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.description;
    }

    /**
     * Each setter writes the field directly only when no state manager is attached; otherwise it
     * passes the old and new values to the state manager and leaves the write to it.
     */
    private static final void pcSetdescription(Unit that, String value) {
        if (that.pcStateManager == null)
            that.description = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.description, value, 0);
    }

    private static final Measure pcGetmeasure(Unit that) {
        if (that.pcStateManager == null)
            return that.measure;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.measure;
    }

    private static final void pcSetmeasure(Unit that, Measure value) {
        if (that.pcStateManager == null)
            that.measure = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 1, that.measure, value, 0);
    }

    private static final IMeasure.System pcGetmeasurementSystem(Unit that) {
        if (that.pcStateManager == null)
            return that.measurementSystem;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.measurementSystem;
    }

    private static final void pcSetmeasurementSystem(Unit that, IMeasure.System value) {
        if (that.pcStateManager == null)
            that.measurementSystem = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 2, that.measurementSystem, value, 0);
    }

    private static final String pcGetname(Unit that) {
        if (that.pcStateManager == null)
            return that.name;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
        return that.name;
    }

    private static final void pcSetname(Unit that, String value) {
        if (that.pcStateManager == null)
            that.name = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 3, that.name, value, 0);
    }

    private static final double pcGetoffset(Unit that) {
        if (that.pcStateManager == null)
            return that.offset;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 4);
        return that.offset;
    }

    private static final void pcSetoffset(Unit that, double value) {
        if (that.pcStateManager == null)
            that.offset = value;
        else
            that.pcStateManager.settingDoubleField(that, pcInheritedFieldCount + 4, that.offset, value, 0);
    }

    private static final String pcGetsaeAbbreviation(Unit that) {
        if (that.pcStateManager == null)
            return that.saeAbbreviation;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 5);
        return that.saeAbbreviation;
    }

    private static final void pcSetsaeAbbreviation(Unit that, String value) {
        if (that.pcStateManager == null)
            that.saeAbbreviation = value;
        else
            that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 5, that.saeAbbreviation, value, 0);
    }

    /**
     * Index 6, the last field; any change of order in pcFieldNames would shift it.
     */
    private static final double pcGetscale(Unit that) {
        if (that.pcStateManager == null)
            return that.scale;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 6);
        return that.scale;
    }

    private static final void pcSetscale(Unit that, double value) {
        if (that.pcStateManager == null)
            that.scale = value;
        else
            that.pcStateManager.settingDoubleField(that, pcInheritedFieldCount + 6, that.scale, value, 0);
    }
}
