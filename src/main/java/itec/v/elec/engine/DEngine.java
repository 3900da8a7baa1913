/*
 * Maps an engine stored as a subtype of EngineType with discriminator value DEngine, adding a
 * cylinder configuration, a simulated flag and a lazily loaded many-to-many set of engine tasks.
 * Getters and setters go through static pcGet.../pcSet... accessors, which involve the inherited
 * state manager when one is attached. The PersistenceCapable members number this class's three
 * fields after EngineType's managed fields and hand any lower index to the superclass, so both
 * classes share one index space. getSessions filters the tasks in memory, and find looks up an
 * engine by name with a criteria query.
 */
package itec.v.elec.engine;

import itec.v.elec.DApplicationPackage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.StateManager;

/**
 * An engine in the Denim store: its cylinder configuration, whether it is the simulator, and the
 * engine tasks (tests, procedures and sessions) offered for it.
 */
@Entity
@DiscriminatorValue("DEngine")
public class DEngine extends EngineType {

    /**
     * The cylinder layout.
     */
    public enum Configuration {
        I6, V8
    }

    private boolean simulated;

    /**
     * Stored as the constant's name, so renaming I6 or V8 breaks reading existing rows, while
     * reordering the constants does not.
     */
    @Enumerated(EnumType.STRING)
    private Configuration configuration;

    /**
     * Owning side of the link: rows go into ENGINES_ENGINE_TASKS with this engine in ENGINES_ID
     * and the task in ENGINE_TASKS_ID, so changes made through this set are the ones written.
     */
    @ManyToMany(fetch = FetchType.LAZY)
    @JoinTable(name = "ENGINES_ENGINE_TASKS", joinColumns = { @JoinColumn(name = "ENGINES_ID") }, inverseJoinColumns = { @JoinColumn(name = "ENGINE_TASKS_ID") })
    private Set<DEngineTask> tasks = new HashSet<>();

    public boolean isSimulated() {
        return pcGetsimulated(this);
    }

    /**
     * Goes through pcSetsimulated so a managed engine reports the change to its state manager;
     * assigning the field directly would bypass that tracking.
     */
    public void setSimulated(boolean simulated) {
        pcSetsimulated(this, simulated);
    }

    public Configuration getConfiguration() {
        return pcGetconfiguration(this);
    }

    public void setConfiguration(Configuration configuration) {
        pcSetconfiguration(this, configuration);
    }

    /**
     * The live set of this engine's tasks.
     */
    public Set<DEngineTask> getTasks() {
        return pcGettasks(this);
    }

    /**
     * The engine's session tasks that the given application package offers.
     */
    public List<DEngineTask> getSessions(DApplicationPackage applicationPackage) {
        // Iterates every task, which loads the lazy set on a managed engine. The result is a new
        // list, empty when nothing matches, in the order the set iterates.
        List<DEngineTask> sessions = new ArrayList<>();
        for (DEngineTask task : getTasks()) {
            // A task counts only when both hold: its type is SESSION, and its packages contain the
            // given package by equals.
            if (task.getType() == DEngineTask.TaskType.SESSION && task.getPackages().contains(applicationPackage)) {
                sessions.add(task);
            }
        }
        return sessions;
    }

    /**
     * The engine of the given name, or null when the store has none.
     */
    public static DEngine find(EntityManager entityManager, String name) {
        CriteriaBuilder cb = entityManager.getCriteriaBuilder();
        CriteriaQuery<DEngine> query = cb.createQuery(DEngine.class);
        Root<DEngine> root = query.from(DEngine.class);
        // Binds the name as a named parameter rather than building it into the query text.
        // root.get("name") must resolve to a persistent attribute of DEngine, and this class
        // declares no name field of its own.
        query.where(cb.equal(root.get("name"), cb.parameter(String.class, "name")));
        List<DEngine> engines = entityManager.createQuery(query).setParameter("name", name).getResultList();
        // If several engines share a name, the first row returned wins, and the query sets no
        // order, so which one is not fixed.
        return engines.isEmpty() ? null : engines.get(0);
    }

    // ---- OpenJPA PersistenceCapable contract (enhancer output form, as in DEngineTask) ----

    private static int pcInheritedFieldCount = EngineType.pcGetManagedFieldCount();
    /**
     * Holds only DEngine's own fields, in name order. Their absolute indices start at
     * pcInheritedFieldCount, so configuration is EngineType's field count plus 0 and tasks is that
     * count plus 2.
     */
    private static String[] pcFieldNames = { "configuration", "simulated", "tasks" };
    private static Class<?>[] pcFieldTypes = { Configuration.class, boolean.class, Set.class };
    private static byte[] pcFieldFlags = { 26, 26, 5 };
    /**
     * Names EngineType as the persistent superclass, which is why index handling defers to it for
     * the lower range.
     */
    private static Class<?> pcPCSuperclass = EngineType.class;

    static {
        // EngineType is initialized before DEngine as its superclass, and the fields above are
        // initialized in text order, so pcInheritedFieldCount already holds EngineType's count
        // when the arrays are registered here.
        PCRegistry.register(DEngine.class, pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DEngine", new DEngine());
    }

    protected static int pcGetManagedFieldCount() {
        // Must stay 3 plus the superclass count to match pcFieldNames; any subclass would number
        // its own fields from this total.
        return 3 + EngineType.pcGetManagedFieldCount();
    }

    protected void pcClearFields() {
        // Clears EngineType's fields first, then these three; tasks becomes null, not an empty
        // set.
        super.pcClearFields();
        configuration = null;
        simulated = false;
        tasks = null;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
        DEngine result = new DEngine();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        result.pcCopyKeyFieldsFromObjectId(oid);
        return result;
    }

    public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
        DEngine result = new DEngine();
        if (clear)
            result.pcClearFields();
        result.pcStateManager = sm;
        return result;
    }

    @SuppressWarnings("unchecked")
    public void pcReplaceField(int index) {
        // An index below EngineType's count belongs to the superclass. For example, index
        // pcInheritedFieldCount + 1 gives i = 1 and replaces simulated.
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcReplaceField(index);
            return;
        }
        switch (i) {
        case 0:
            configuration = (Configuration) pcStateManager.replaceObjectField(this, index);
            return;
        case 1:
            simulated = pcStateManager.replaceBooleanField(this, index);
            return;
        case 2:
            // The cast checks only for a Set; element types go unchecked, hence the suppressed
            // warning.
            tasks = (Set<DEngineTask>) pcStateManager.replaceObjectField(this, index);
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
     * Same split as pcReplaceField: lower indices go to EngineType, the rest hand their value to
     * the state manager.
     */
    public void pcProvideField(int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcProvideField(index);
            return;
        }
        switch (i) {
        case 0:
            pcStateManager.providedObjectField(this, index, configuration);
            return;
        case 1:
            pcStateManager.providedBooleanField(this, index, simulated);
            return;
        case 2:
            pcStateManager.providedObjectField(this, index, tasks);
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
     * Lower indices are copied by EngineType's pcCopyField. tasks is copied by reference, so both
     * engines then share one set.
     */
    protected void pcCopyField(DEngine from, int index) {
        int i = index - pcInheritedFieldCount;
        if (i < 0) {
            super.pcCopyField(from, index);
            return;
        }
        switch (i) {
        case 0:
            configuration = from.configuration;
            return;
        case 1:
            simulated = from.simulated;
            return;
        case 2:
            tasks = from.tasks;
            return;
        default:
            throw new IllegalArgumentException();
        }
    }

    public void pcCopyFields(Object other, int[] indices) {
        // other must be a DEngine or the cast throws; after that, both instances must share one
        // non-null state manager.
        DEngine from = (DEngine) other;
        if (from.pcStateManager != pcStateManager)
            throw new IllegalArgumentException();
        if (pcStateManager == null)
            throw new IllegalStateException();
        for (int i = 0; i < indices.length; i++)
            pcCopyField(from, indices[i]);
    }

    private static final Configuration pcGetconfiguration(DEngine that) {
        if (that.pcStateManager == null)
            return that.configuration;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
        return that.configuration;
    }

    private static final void pcSetconfiguration(DEngine that, Configuration value) {
        if (that.pcStateManager == null)
            that.configuration = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 0, that.configuration, value, 0);
    }

    private static final boolean pcGetsimulated(DEngine that) {
        if (that.pcStateManager == null)
            return that.simulated;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
        return that.simulated;
    }

    private static final void pcSetsimulated(DEngine that, boolean value) {
        if (that.pcStateManager == null)
            that.simulated = value;
        else
            that.pcStateManager.settingBooleanField(that, pcInheritedFieldCount + 1, that.simulated, value, 0);
    }

    /**
     * Hands out the stored set itself, which getTasks and getSessions rely on to see the managed
     * collection.
     */
    private static final Set<DEngineTask> pcGettasks(DEngine that) {
        if (that.pcStateManager == null)
            return that.tasks;
        that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
        return that.tasks;
    }

    private static final void pcSettasks(DEngine that, Set<DEngineTask> value) {
        if (that.pcStateManager == null)
            that.tasks = value;
        else
            that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 2, that.tasks, value, 0);
    }
}
