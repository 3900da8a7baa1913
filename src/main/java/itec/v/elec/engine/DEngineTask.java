/*
 * Stores an engine task as a row of ENGINE_TASK and offers bean getters and setters plus static
 * queries that take an EntityManager. Each public getter and setter goes through a private static
 * pc accessor. That accessor reads or writes the field directly when no OpenJPA StateManager is
 * attached, and otherwise reports the read or write to the manager. The static tables and the
 * static block register the ten persistent fields with PCRegistry. The other pc methods let the
 * runtime create instances, move field values by index and query lifecycle state, all keyed by the
 * position of each field in pcFieldNames.
 */
package itec.v.elec.engine;

import itec.denim.Resources;
import itec.util.HashedMessages;
import itec.v.AccessLevel;
import itec.v.ChangeLog;
import itec.v.elec.DApplicationPackage;
import itec.v.elec.DSession;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.persistence.Basic;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Table;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Root;

import org.apache.openjpa.enhance.FieldConsumer;
import org.apache.openjpa.enhance.FieldSupplier;
import org.apache.openjpa.enhance.PCRegistry;
import org.apache.openjpa.enhance.PersistenceCapable;
import org.apache.openjpa.enhance.RedefinitionHelper;
import org.apache.openjpa.enhance.StateManager;
import org.apache.openjpa.util.InternalException;
import org.apache.openjpa.util.LongId;

@Entity
@Table(name = "ENGINE_TASK")
public class DEngineTask implements Comparable<DEngineTask>, ChangeLog.HasChangeLog, PersistenceCapable {

	/**
	 * Persisted by constant name because of EnumType.STRING on the type field, so renaming a
	 * constant breaks existing rows, while reordering does not.
	 */
	public enum TaskType {
		TEST, PROCEDURE, SESSION;
	}

	/**
	 * Shared lookup used only by getMenuLabel to translate the stored label key.
	 */
	private static final HashedMessages messages = HashedMessages.getInstance(Resources.class);

	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private long id;

	/**
	 * Unique and non-optional, so it works as the natural key; compareTo and findWithSession both
	 * order by it.
	 */
	@Column(unique = true)
	@Basic(optional = false)
	private String name;
	private String menuLabel;
	private int menuGroupNumber;
	private int menuOrder;

	@Enumerated(EnumType.STRING)
	private TaskType type;

	@ManyToOne(fetch = FetchType.EAGER)
	private AccessLevel accessLevel;

	/**
	 * With CascadeType.ALL the log is persisted and removed together with its task; getLog creates
	 * one on first use.
	 */
	@OneToOne(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	private ChangeLog log;

	@ManyToOne
	private DSession session;

	/**
	 * Join table and column names are fixed here, so renaming them also needs a schema change. The
	 * initial empty set applies only to objects built with new; pcClearFields replaces it with
	 * null.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "ENGINE_TASKS_APP_PACKAGES", joinColumns = { @JoinColumn(name = "ENGINE_TASKS_ID") }, inverseJoinColumns = { @JoinColumn(name = "APP_PACKAGES_ID") })
	private Set<DApplicationPackage> packages = new HashSet<>();

	@Override
	public int compareTo(DEngineTask o) {
		// Orders tasks alphabetically by name; a task whose name is still null throws
		// NullPointerException here.
		return pcGetname(this).compareTo(pcGetname(o));
	}

	public AccessLevel getAccessLevel() {
		return pcGetaccessLevel(this);
	}

	public long getId() {
		return pcGetid(this);
	}

	@Override
	public ChangeLog getLog() {
		// Creates the log lazily and stores it through pcSetlog rather than the field. A managed
		// task therefore reports the change to its StateManager, and the cascade persists the new
		// log.
		if (pcGetlog(this) == null) {
			pcSetlog(this, new ChangeLog());
		}
		// Reads again through the accessor because, with a StateManager attached, the assignment
		// made by pcSetlog is left to the manager.
		return pcGetlog(this);
	}

	public int getMenuGroupNumber() {
		return pcGetmenuGroupNumber(this);
	}

	public String getMenuLabel() {
		// The stored value is a key. It is looked up in the "menu.session" message group, so
		// setMenuLabel and getMenuLabel are not symmetric.
		return messages.getTranslatedValue("menu.session", pcGetmenuLabel(this));
	}

	public int getMenuOrder() {
		return pcGetmenuOrder(this);
	}

	public String getName() {
		return pcGetname(this);
	}

	public Set<DApplicationPackage> getPackages() {
		// Returns the live collection held by the entity, not a copy; there is no setter, so
		// callers change membership through this set.
		return pcGetpackages(this);
	}

	public DSession getSession() {
		return pcGetsession(this);
	}

	public TaskType getType() {
		return pcGettype(this);
	}

	public void setAccessLevel(AccessLevel accessLevel) {
		pcSetaccessLevel(this, accessLevel);
	}

	public void setMenuGroupNumber(int menuGroupNumber) {
		pcSetmenuGroupNumber(this, menuGroupNumber);
	}

	public void setMenuLabel(String menuLabel) {
		pcSetmenuLabel(this, menuLabel);
	}

	public void setMenuOrder(int menuOrder) {
		pcSetmenuOrder(this, menuOrder);
	}

	public void setName(String name) {
		pcSetname(this, name);
	}

	public void setSession(DSession session) {
		pcSetsession(this, session);
	}

	public void setType(TaskType type) {
		pcSettype(this, type);
	}

	public static DEngineTask find(EntityManager em, long id) {
		return em.find(DEngineTask.class, id);
	}

	public static List<DEngine> findSupportedEngines(EntityManager entityManager, DEngineTask task) {
		CriteriaBuilder criteriaBuilder = entityManager.getCriteriaBuilder();
		CriteriaQuery<DEngine> query = criteriaBuilder.createQuery(DEngine.class);
		// Selects every DEngine whose "tasks" collection contains the given task, using a
		// member-of test on the engine side of the relation.
		query.where(criteriaBuilder.isMember(task, query.from(DEngine.class).get("tasks")));
		return entityManager.createQuery(query).getResultList();
	}

	public static List<DEngineTask> findWithSession(EntityManager em, DSession session) {
		CriteriaBuilder cb = em.getCriteriaBuilder();
		CriteriaQuery<DEngineTask> query = cb.createQuery(DEngineTask.class);
		Root<DEngineTask> root = query.from(DEngineTask.class);
		// Inner join on session, so tasks without a session never match. Tasks are matched by
		// engineeringName rather than by session identity. A null session argument throws
		// NullPointerException before the query runs.
		query.where(cb.equal(root.join("session").get("engineeringName"), session.getEngineeringName()));
		// Results come back sorted by name ascending, matching the order compareTo gives.
		query.orderBy(cb.asc(root.get("name")));
		return em.createQuery(query).getResultList();
	}

	@Override
	public int pcGetEnhancementContractVersion() {
		// Fixed value reported to the runtime through the PersistenceCapable contract; leave it
		// unchanged.
		return 1461751;
	}

	/**
	 * Null while the object is new or unmanaged. Every pc accessor branches on it to choose direct
	 * field access or notification of the manager.
	 */
	transient protected StateManager pcStateManager;

	/**
	 * Never assigned here, so it is null when passed to PCRegistry; together with
	 * pcInheritedFieldCount this marks the class as having no persistent superclass.
	 */
	private static Class pcPCSuperclass;

	/**
	 * Class objects cached lazily by the ternaries below; each ternary resolves a name only once
	 * and reuses the result, as stringClass does for both String fields.
	 */
	static Class accessLevelClass;
	static Class changeLogClass;
	static Class stringClass;
	static Class setClass;
	static Class sessionClass;
	static Class taskTypeClass;
	static Class engineTaskClass;

	/**
	 * Alphabetical and positional: index 0 is accessLevel through index 9 type. pcFieldTypes,
	 * pcFieldFlags, every switch and every accessor offset must use the same order.
	 */
	private static String[] pcFieldNames = { "accessLevel", "id", "log", "menuGroupNumber", "menuLabel", "menuOrder",
			"name", "packages", "session", "type" };

	/**
	 * One entry per name in pcFieldNames, in the same order; primitive fields use long.class and
	 * int.class directly.
	 */
	private static Class[] pcFieldTypes = {
			accessLevelClass != null ? accessLevelClass
					: (accessLevelClass = classForName("itec.v.AccessLevel")),
			long.class,
			changeLogClass != null ? changeLogClass
					: (changeLogClass = classForName("itec.v.ChangeLog")),
			int.class,
			stringClass != null ? stringClass
					: (stringClass = classForName("java.lang.String")),
			int.class,
			stringClass != null ? stringClass
					: (stringClass = classForName("java.lang.String")),
			setClass != null ? setClass
					: (setClass = classForName("java.util.Set")),
			sessionClass != null ? sessionClass
					: (sessionClass = classForName("itec.v.elec.DSession")),
			taskTypeClass != null ? taskTypeClass
					: (taskTypeClass = classForName("itec.v.elec.engine.DEngineTask$TaskType")) };

	/**
	 * One flag per field, in the same order as pcFieldNames; its length must stay equal to the
	 * managed field count.
	 */
	private static byte[] pcFieldFlags = { 10, 26, 5, 26, 26, 26, 26, 5, 10, 26 };

	static {
		// Runs after the static arrays above are initialised, as Java's textual order requires. It
		// hands PCRegistry the metadata tables and a prototype instance, which the runtime can
		// then use as a factory through pcNewInstance.
		PCRegistry.register(engineTaskClass != null ? engineTaskClass
				: (engineTaskClass = classForName("itec.v.elec.engine.DEngineTask")), pcFieldNames, pcFieldTypes,
				pcFieldFlags, pcPCSuperclass, "DEngineTask", new DEngineTask());
	}

	/**
	 * Turns a checked ClassNotFoundException into NoClassDefFoundError so that it can be thrown
	 * from static initialisers.
	 */
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/**
	 * Resets every managed field to its Java default, including packages to null, so a cleared
	 * instance holds nothing until the StateManager fills it.
	 */
	protected void pcClearFields() {
		this.accessLevel = null;
		this.id = 0;
		this.log = null;
		this.menuGroupNumber = 0;
		this.menuLabel = null;
		this.menuOrder = 0;
		this.name = null;
		this.packages = null;
		this.session = null;
		this.type = null;
	}

	@Override
	public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
		DEngineTask result = new DEngineTask();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		// Copies the key from the identity object; for example, a LongId holding 42 leaves this
		// instance with id 42.
		result.pcCopyKeyFieldsFromObjectId(oid);
		return result;
	}

	@Override
	public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
		DEngineTask result = new DEngineTask();
		if (clear)
			result.pcClearFields();
		result.pcStateManager = sm;
		return result;
	}

	protected static int pcGetManagedFieldCount() {
		// Must equal the length of pcFieldNames; adding a persistent field means updating this
		// count, the three tables, each switch and pcClearFields.
		return 10;
	}

	/**
	 * Never assigned in this class, so it stays 0 and each absolute field index equals the local
	 * switch case.
	 */
	private static int pcInheritedFieldCount;

	@Override
	public void pcReplaceField(int index) {
		// Converts the absolute index the manager uses into this class's local position; a
		// negative result would belong to a superclass, which has none here.
		int i = index - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			// The manager supplies the new value for the given index; each case uses the replace
			// method matching the field's declared type.
			this.accessLevel = (AccessLevel) this.pcStateManager.replaceObjectField(this, index);
			return;
		case 1:
			this.id = this.pcStateManager.replaceLongField(this, index);
			return;
		case 2:
			this.log = (ChangeLog) this.pcStateManager.replaceObjectField(this, index);
			return;
		case 3:
			this.menuGroupNumber = this.pcStateManager.replaceIntField(this, index);
			return;
		case 4:
			this.menuLabel = this.pcStateManager.replaceStringField(this, index);
			return;
		case 5:
			this.menuOrder = this.pcStateManager.replaceIntField(this, index);
			return;
		case 6:
			this.name = this.pcStateManager.replaceStringField(this, index);
			return;
		case 7:
			// Stores whatever Set the manager hands back, which need not be the HashSet created in
			// the field initialiser.
			this.packages = (Set) this.pcStateManager.replaceObjectField(this, index);
			return;
		case 8:
			this.session = (DSession) this.pcStateManager.replaceObjectField(this, index);
			return;
		case 9:
			this.type = (TaskType) this.pcStateManager.replaceObjectField(this, index);
			return;
		default:
			throw new IllegalArgumentException();
		}

	}

	@Override
	public void pcReplaceFields(int[] indexes) {
		for (int i = 0; i < indexes.length; i++)
			pcReplaceField(indexes[i]);

	}

	@Override
	public void pcProvideField(int index) {
		int i = index - pcInheritedFieldCount;
		if (i < 0)
			throw new IllegalArgumentException();
		switch (i) {
		case 0:
			this.pcStateManager.providedObjectField(this, index, this.accessLevel);
			return;
		case 1:
			this.pcStateManager.providedLongField(this, index, this.id);
			return;
		case 2:
			this.pcStateManager.providedObjectField(this, index, this.log);
			return;
		case 3:
			this.pcStateManager.providedIntField(this, index, this.menuGroupNumber);
			return;
		case 4:
			this.pcStateManager.providedStringField(this, index, this.menuLabel);
			return;
		case 5:
			this.pcStateManager.providedIntField(this, index, this.menuOrder);
			return;
		case 6:
			this.pcStateManager.providedStringField(this, index, this.name);
			return;
		case 7:
			this.pcStateManager.providedObjectField(this, index, this.packages);
			return;
		case 8:
			this.pcStateManager.providedObjectField(this, index, this.session);
			return;
		case 9:
			this.pcStateManager.providedObjectField(this, index, this.type);
			return;
		default:
			throw new IllegalArgumentException();
		}

	}

	@Override
	public void pcProvideFields(int[] indexes) {
		for (int i = 0; i < indexes.length; i++)
			pcProvideField(indexes[i]);

	}

	/**
	 * Shallow copy by reference; after copying index 7 both instances share the same packages set.
	 */
	protected void pcCopyField(DEngineTask from, int index) {
		int i = index - pcInheritedFieldCount;
		if (i < 0) {
			throw new IllegalArgumentException();
		}
		switch (i) {
		case 0:
			this.accessLevel = from.accessLevel;
			return;
		case 1:
			this.id = from.id;
			return;
		case 2:
			this.log = from.log;
			return;
		case 3:
			this.menuGroupNumber = from.menuGroupNumber;
			return;
		case 4:
			this.menuLabel = from.menuLabel;
			return;
		case 5:
			this.menuOrder = from.menuOrder;
			return;
		case 6:
			this.name = from.name;
			return;
		case 7:
			this.packages = from.packages;
			return;
		case 8:
			this.session = from.session;
			return;
		case 9:
			this.type = from.type;
			return;
		default:
			throw new IllegalArgumentException();
		}

	}

	@Override
	public void pcCopyFields(Object from, int[] indexes) {
		DEngineTask other = (DEngineTask) from;
		// Copying is allowed only between two instances under the same StateManager.
		if (other.pcStateManager != this.pcStateManager)
			throw new IllegalArgumentException();
		StateManager sm = this.pcStateManager;
		// Reached only when both instances are unmanaged, since differing managers were rejected
		// just above.
		if (sm == null)
			throw new IllegalStateException();
		for (int i = 0; i < indexes.length; i++)
			pcCopyField(other, indexes[i]);

	}

	@Override
	public Object pcGetGenericContext() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return null;
		return sm.getGenericContext();
	}

	@Override
	public Object pcFetchObjectId() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return null;
		return sm.fetchObjectId();
	}

	@Override
	public boolean pcIsDeleted() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return false;
		return sm.isDeleted();
	}

	@Override
	public boolean pcIsDirty() {
		if (this.pcStateManager == null)
			return false;
		StateManager sm = this.pcStateManager;
		// Lets the runtime check fields for changes before the manager reports whether this
		// instance is dirty.
		RedefinitionHelper.dirtyCheck(sm);
		return sm.isDirty();
	}

	@Override
	public boolean pcIsNew() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return false;
		return sm.isNew();
	}

	@Override
	public boolean pcIsPersistent() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return false;
		return sm.isPersistent();
	}

	@Override
	public boolean pcIsTransactional() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return false;
		return sm.isTransactional();
	}

	public boolean pcSerializing() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return false;
		return sm.serializing();
	}

	@Override
	public void pcDirty(String fieldName) {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return;
		sm.dirty(fieldName);
	}

	@Override
	public StateManager pcGetStateManager() {
		return this.pcStateManager;
	}

	@Override
	public Object pcGetVersion() {
		StateManager sm = this.pcStateManager;
		if (sm == null)
			return null;
		return sm.getVersion();
	}

	@Override
	public void pcReplaceStateManager(StateManager sm)
			throws SecurityException {
		// When a manager is already attached it decides the handover, and this object keeps
		// whatever that call returns.
		if (this.pcStateManager != null) {
			this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
			return;
		}
		this.pcStateManager = sm;
	}

	/**
	 * Kept only on this instance and skipped by Java serialization; pcIsDetached inspects it when
	 * no manager is attached.
	 */
	transient private Object pcDetachedState;

	@Override
	public void pcCopyKeyFieldsToObjectId(FieldSupplier supplier, Object oid) {
		throw new InternalException();
	}

	@Override
	public void pcCopyKeyFieldsToObjectId(Object oid) {
		throw new InternalException();
	}

	@Override
	public void pcCopyKeyFieldsFromObjectId(FieldConsumer consumer, Object oid) {
		// Writes the key into local field 1 (id) through the consumer instead of assigning it
		// directly.
		consumer.storeLongField(1 + pcInheritedFieldCount, ((LongId) oid).getId());
	}

	public void pcCopyKeyFieldsFromObjectId(Object oid) {
		// Assumes the identity is a LongId; any other type fails with ClassCastException.
		this.id = ((LongId) oid).getId();
	}

	@Override
	public Object pcNewObjectIdInstance(Object obj) {
		// Builds an identity from a string form of the key, for example "42", tied to this class.
		return new LongId(engineTaskClass != null ? engineTaskClass : (engineTaskClass = classForName("itec.v.elec.engine.DEngineTask")),
				(String) obj);
	}

	@Override
	public Object pcNewObjectIdInstance() {
		// Builds the identity from the current id, which stays 0 until the IDENTITY column value
		// has been assigned.
		return new LongId(engineTaskClass != null ? engineTaskClass : (engineTaskClass = classForName("itec.v.elec.engine.DEngineTask")),
				this.id);
	}

	private final static AccessLevel pcGetaccessLevel(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.accessLevel;
		// Notifies the manager before the read so it can load the field first; lazily fetched
		// fields such as log and packages depend on this.
		task.pcStateManager.accessingField(0 + pcInheritedFieldCount);
		return task.accessLevel;
	}

	private final static void pcSetaccessLevel(DEngineTask task, AccessLevel val) {
		if (task.pcStateManager == null) {
			task.accessLevel = val;
			return;
		}
		// With a manager attached this accessor does not assign the field; it passes the old and
		// new values to the manager.
		task.pcStateManager.settingObjectField(task, 0 + pcInheritedFieldCount, task.accessLevel, val, 0);
	}

	private final static long pcGetid(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.id;
		task.pcStateManager.accessingField(1 + pcInheritedFieldCount);
		return task.id;
	}

	private final static void pcSetid(DEngineTask task, long val) {
		if (task.pcStateManager == null) {
			task.id = val;
			return;
		}
		task.pcStateManager.settingLongField(task, 1 + pcInheritedFieldCount, task.id, val, 0);
	}

	private final static ChangeLog pcGetlog(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.log;
		task.pcStateManager.accessingField(2 + pcInheritedFieldCount);
		return task.log;
	}

	private final static void pcSetlog(DEngineTask task, ChangeLog val) {
		if (task.pcStateManager == null) {
			task.log = val;
			return;
		}
		task.pcStateManager.settingObjectField(task, 2 + pcInheritedFieldCount, task.log, val, 0);
	}

	private final static int pcGetmenuGroupNumber(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.menuGroupNumber;
		task.pcStateManager.accessingField(3 + pcInheritedFieldCount);
		return task.menuGroupNumber;
	}

	private final static void pcSetmenuGroupNumber(DEngineTask task, int val) {
		if (task.pcStateManager == null) {
			task.menuGroupNumber = val;
			return;
		}
		task.pcStateManager.settingIntField(task, 3 + pcInheritedFieldCount, task.menuGroupNumber, val, 0);
	}

	private final static String pcGetmenuLabel(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.menuLabel;
		task.pcStateManager.accessingField(4 + pcInheritedFieldCount);
		return task.menuLabel;
	}

	private final static void pcSetmenuLabel(DEngineTask task, String val) {
		if (task.pcStateManager == null) {
			task.menuLabel = val;
			return;
		}
		task.pcStateManager.settingStringField(task, 4 + pcInheritedFieldCount, task.menuLabel, val, 0);
	}

	private final static int pcGetmenuOrder(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.menuOrder;
		task.pcStateManager.accessingField(5 + pcInheritedFieldCount);
		return task.menuOrder;
	}

	private final static void pcSetmenuOrder(DEngineTask task, int val) {
		if (task.pcStateManager == null) {
			task.menuOrder = val;
			return;
		}
		task.pcStateManager.settingIntField(task, 5 + pcInheritedFieldCount, task.menuOrder, val, 0);
	}

	private final static String pcGetname(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.name;
		task.pcStateManager.accessingField(6 + pcInheritedFieldCount);
		return task.name;
	}

	private final static void pcSetname(DEngineTask task, String val) {
		if (task.pcStateManager == null) {
			task.name = val;
			return;
		}
		task.pcStateManager.settingStringField(task, 6 + pcInheritedFieldCount, task.name, val, 0);
	}

	private final static Set pcGetpackages(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.packages;
		task.pcStateManager.accessingField(7 + pcInheritedFieldCount);
		return task.packages;
	}

	private final static void pcSetpackages(DEngineTask task, Set val) {
		if (task.pcStateManager == null) {
			task.packages = val;
			return;
		}
		task.pcStateManager.settingObjectField(task, 7 + pcInheritedFieldCount, task.packages, val, 0);
	}

	private final static DSession pcGetsession(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.session;
		task.pcStateManager.accessingField(8 + pcInheritedFieldCount);
		return task.session;
	}

	private final static void pcSetsession(DEngineTask task, DSession val) {
		if (task.pcStateManager == null) {
			task.session = val;
			return;
		}
		task.pcStateManager.settingObjectField(task, 8 + pcInheritedFieldCount, task.session, val, 0);
	}

	private final static TaskType pcGettype(DEngineTask task) {
		if (task.pcStateManager == null)
			return task.type;
		task.pcStateManager.accessingField(9 + pcInheritedFieldCount);
		return task.type;
	}

	private final static void pcSettype(DEngineTask task, TaskType val) {
		if (task.pcStateManager == null) {
			task.type = val;
			return;
		}
		task.pcStateManager.settingObjectField(task, 9 + pcInheritedFieldCount, task.type, val, 0);
	}

	@Override
	public Boolean pcIsDetached() {
		// An attached manager decides the answer outright.
		if (this.pcStateManager != null) {
			if (this.pcStateManager.isDetached())
				return Boolean.TRUE;
			return Boolean.FALSE;
		}
		// Without a manager, a detached state other than DESERIALIZED marks the object as
		// detached.
		if ((pcGetDetachedState() != null)
				&& (pcGetDetachedState() != DESERIALIZED))
			return Boolean.TRUE;
		// A nonzero id can come only from a stored row, since the IDENTITY strategy assigns it, so
		// the object counts as detached.
		if (this.id != 0)
			return Boolean.TRUE;
		// Because pcisDetachedStateDefinitive returns false, an unmanaged object with id 0 and no
		// detached state yields null, meaning unknown, rather than FALSE.
		if (!(pcisDetachedStateDefinitive()))
			return null;
		return Boolean.FALSE;
	}

	private boolean pcisDetachedStateDefinitive() {
		return false;
	}

	@Override
	public Object pcGetDetachedState() {
		return this.pcDetachedState;
	}

	@Override
	public void pcSetDetachedState(Object state) {
		this.pcDetachedState = state;
	}
}
