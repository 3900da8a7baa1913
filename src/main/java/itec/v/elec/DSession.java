/*
 * Persists a named session with a large text body as a JPA entity, and routes its accessor reads
 * and writes through an OpenJPA StateManager once one is attached. Static finders look sessions up
 * by generated id or by unique engineeringName, or list them all sorted by name. The public
 * setters first pass each change to a lazily created ChangeLog, and they write the field only when
 * that call returns true. The pc-prefixed members implement PersistenceCapable: they expose fields
 * by index (content 0, engineeringName 1, id 2, log 3) and create instances for the manager. With
 * no manager attached, they fall back to plain field access.
 */
package itec.v.elec;

import itec.v.ChangeLog;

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
@Table(name="SESSIONS")
public class DSession implements Comparable<DSession>, ChangeLog.HasChangeLog, PersistenceCapable {

  /**
   * em.find returns null when no row has this id.
   */
  public static DSession find(EntityManager em, long id) {
    return em.find(DSession.class, id);
  }
  
  /**
   * Uses getSingleResult, so a name with no matching row throws NoResultException instead of
   * returning null.
   */
  public static DSession find(EntityManager em, String ename) {
	  CriteriaBuilder cb = em.getCriteriaBuilder();
	  CriteriaQuery<DSession> q = cb.createQuery(DSession.class);
	  Root<DSession> s = q.from(DSession.class);
	  q.where(cb.equal(s.get("engineeringName"), ename));
	  return em.createQuery(q).getSingleResult();
  }

  /**
   * Sorts ascending on engineeringName, the same key that compareTo uses.
   */
  public static List<DSession> findAll(EntityManager em) {
    CriteriaBuilder cb = em.getCriteriaBuilder();
    CriteriaQuery<DSession> query = cb.createQuery(DSession.class);
    Root<DSession> s = query.from(DSession.class);

    query.orderBy(cb.asc(s.get("engineeringName")));
    return em.createQuery(query).getResultList();
  }

  /**
   * The database identity column fills this on insert; until then it is 0, which pcIsDetached
   * relies on.
   */
  @Id
  @GeneratedValue(strategy = GenerationType.IDENTITY)
  private long id;
  
  @Basic(optional=false)
  @Column(unique = true)
  private String engineeringName;
  
  /**
   * Fetched lazily, so reads must go through pcGetcontent, which lets an attached manager load the
   * value before it is returned.
   */
  @Lob
  @Basic(optional=false, fetch=FetchType.LAZY)
  @Column(length=1000000)
  private String content;
  
  /**
   * Cascades every operation, so persisting or removing a session does the same to its log.
   */
  @OneToOne(cascade = CascadeType.ALL, fetch=FetchType.LAZY)
  private ChangeLog log;

  public DSession() {
  }

  @Override
  public int compareTo(DSession o) {
    // Orders by engineeringName, and reads it through the accessor so that a managed instance has
    // the value loaded.
    return pcGetengineeringName(this).compareTo(pcGetengineeringName(o));
  }

  public String getContent() {
    return pcGetcontent(this);
  }
  
  public String getEngineeringName() {
    return pcGetengineeringName(this);
  }

  public long getId() {
    return pcGetid(this);
  }

  @Override
  public ChangeLog getLog() {
    // Creates the log on first use and stores it through pcSetlog, so an attached manager sees the
    // new association.
    if (pcGetlog(this) == null) {
      pcSetlog(this, new ChangeLog());
    }
    return pcGetlog(this);
  }

  public void setContent(String content) {
    // The content changes only when the log's update call returns true; otherwise the old value
    // stays.
    if (getLog().update("content", pcGetcontent(this), content))
      pcSetcontent(this, content);
    
  }

  public void setEngineeringName(String name) {
    if (getLog().update("engineeringName", pcGetengineeringName(this), name))
      pcSetengineeringName(this, name);
  }

  /**
   * Resets every managed field to its Java default; pcNewInstance calls this when asked to clear.
   */
  protected void pcClearFields() {
    id = 0;
    engineeringName = null;
    content = null;
    log = null;
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public Object pcGetDetachedState() {
    return pcDetachedState;
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcSetDetachedState(Object state) {
    pcDetachedState = state;
  }

  /**
   * Class objects cached on first use by classForName; a null entry means the class has not been
   * looked up yet.
   */
  static Class<?> stringClass, changeLogClass, dSessionClass;

  /**
   * Order fixes each field's index: the switch cases in pcReplaceField, pcProvideField and
   * pcCopyField, and the types and flags arrays, must all follow it.
   */
  private static final String[] pcFieldNames = { "content", "engineeringName", "id", "log" };
  private static final Class[] pcFieldTypes = { stringClass!=null? stringClass: (stringClass = classForName("java.lang.String")), stringClass!=null? stringClass: (stringClass = classForName("java.lang.String")), long.class, changeLogClass!=null? changeLogClass: (changeLogClass = classForName("itec.v.ChangeLog")) };
  private static final byte[] pcFieldFlags = { 21, 26, 26, 5 };
  private static final Class pcPCSuperclass = null;
  protected transient StateManager pcStateManager;
  /**
   * Not assigned in this class, so it keeps its default 0, and a global field index equals its
   * local index.
   */
  private static int pcInheritedFieldCount;

  static {
    // Static initializers run in textual order, so the field name, type and flag arrays above are
    // already built when they are passed here; the new DSession serves as the registered instance.
    PCRegistry.register(dSessionClass!=null? dSessionClass: (dSessionClass = classForName("itec.v.elec.DSession")), pcFieldNames, pcFieldTypes, pcFieldFlags, pcPCSuperclass, "DSession", new DSession());
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public int pcGetEnhancementContractVersion() {
    return 1461751;
  }

  /**
   * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError, so it can be
   * called inside static field initializers.
   */
  static Class<?> classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException e) {
      throw new NoClassDefFoundError(e.getMessage());
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public PersistenceCapable pcNewInstance(StateManager sm, boolean clear) {
    // Builds a fresh instance bound to the given manager; with clear false, fields keep whatever
    // the constructor left.
    DSession result = new DSession();
    if (clear) {
      result.pcClearFields();
    }
    result.pcStateManager = sm;
    return result;
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public PersistenceCapable pcNewInstance(StateManager sm, Object oid, boolean clear) {
    DSession result = new DSession();
    if (clear) {
      result.pcClearFields();
    }
    result.pcStateManager = sm;
    // Also fills id from the object id, which must be a LongId.
    result.pcCopyKeyFieldsFromObjectId(oid);
    return result;
  }

  protected static int pcGetManagedFieldCount() {
    return 4;
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcReplaceField(int fieldIndex) {
    // Converts the global index to a local one; with no inherited fields, index 2 gives idx 2, and
    // id is reloaded from the manager's long value.
    int idx = fieldIndex - pcInheritedFieldCount;
    if (idx < 0) {
      throw new IllegalArgumentException();
    }

    switch (idx) {
    case 0:
      this.content = this.pcStateManager.replaceStringField(this, fieldIndex);
      break;
    case 1:
      this.engineeringName = this.pcStateManager.replaceStringField(this, fieldIndex);
      break;
    case 2:
      this.id = this.pcStateManager.replaceLongField(this, fieldIndex);
      break;
    case 3:
      this.log = (ChangeLog) this.pcStateManager.replaceObjectField(this, fieldIndex);
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcReplaceFields(int[] fields) {
    // Indices are checked one by one, so a bad index throws only after the earlier fields have
    // already been replaced.
    for (int i = 0; i < fields.length; i++) {
      pcReplaceField(fields[i]);
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcProvideField(int fieldIndex) {
    // Pushes the current raw value of the indexed field to the manager; it uses the same index
    // mapping as pcReplaceField.
    int idx = fieldIndex - pcInheritedFieldCount;
    if (idx < 0) {
      throw new IllegalArgumentException();
    }

    switch (idx) {
    case 0:
      this.pcStateManager.providedStringField(this, fieldIndex, this.content);
      break;
    case 1:
      this.pcStateManager.providedStringField(this, fieldIndex, this.engineeringName);
      break;
    case 2:
      this.pcStateManager.providedLongField(this, fieldIndex, this.id);
      break;
    case 3:
      this.pcStateManager.providedObjectField(this, fieldIndex, this.log);
      break;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcProvideFields(int[] fields) {
    for (int i = 0; i < fields.length; i++) {
      pcProvideField(fields[i]);
    }
  }

  /**
   * Copies the raw field directly, with no manager notification, for use by pcCopyFields.
   */
  protected void pcCopyField(DSession other, int fieldIndex) {
    int idx = fieldIndex - pcInheritedFieldCount;
    if (idx < 0) {
      throw new IllegalArgumentException();
    }

    switch (idx) {
    case 0:
      this.content = other.content;
      return;
    case 1:
      this.engineeringName = other.engineeringName;
      return;
    case 2:
      this.id = other.id;
      return;
    case 3:
      this.log = other.log;
      return;
    default:
      throw new IllegalArgumentException();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcCopyFields(Object other, int[] fields) {
    // Both instances must share the same manager, and that manager must be non-null; otherwise
    // nothing is copied.
    if (((DSession) other).pcStateManager != this.pcStateManager) {
      throw new IllegalArgumentException();
    }
    if (this.pcStateManager == null) {
      throw new IllegalStateException();
    }

    for (int i = 0; i < fields.length; i++) {
      pcCopyField((DSession) other, fields[i]);
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public java.lang.Object pcGetGenericContext() {
    if (this.pcStateManager == null)
      return null;
    return this.pcStateManager.getGenericContext();
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public java.lang.Object pcFetchObjectId() {
    if (this.pcStateManager == null) {
      return null;
    } else {
      return this.pcStateManager.fetchObjectId();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public boolean pcIsDeleted() {
    if (this.pcStateManager == null) {
      return false;
    } else {
      return this.pcStateManager.isDeleted();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public boolean pcIsDirty() {
    if (this.pcStateManager == null)
      return false;
    StateManager sm = this.pcStateManager;
    // Without a manager, the instance is treated as clean.
    RedefinitionHelper.dirtyCheck(sm); // pull in latest dirty status
    return sm.isDirty();
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public boolean pcIsNew() {
    if (this.pcStateManager == null) {
      return false;
    } else {
      return this.pcStateManager.isNew();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public boolean pcIsPersistent() {
    if (this.pcStateManager == null) {
      return false;
    } else {
      return this.pcStateManager.isPersistent();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public boolean pcIsTransactional() {
    if (this.pcStateManager == null) {
      return false;
    } else {
      return this.pcStateManager.isTransactional();
    }
  }

  public boolean pcSerializing() {
    if (this.pcStateManager == null) {
      return false;
    } else {
      return this.pcStateManager.serializing();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcDirty(String fieldName) {
    if (this.pcStateManager == null) {
      return;
    } else {
      this.pcStateManager.dirty(fieldName);
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public StateManager pcGetStateManager() {
    return this.pcStateManager;
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public java.lang.Object pcGetVersion() {
    if (this.pcStateManager == null) {
      return null;
    } else {
      return this.pcStateManager.getVersion();
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcReplaceStateManager(StateManager sm) throws SecurityException {
    // An existing manager decides which manager takes over, through its own replaceStateManager;
    // only when none is attached is sm installed directly.
    if (this.pcStateManager != null) {
      this.pcStateManager = this.pcStateManager.replaceStateManager(sm);
    } else {
      this.pcStateManager = sm;
    }
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcCopyKeyFieldsToObjectId(FieldSupplier fs, java.lang.Object oid) {
    throw new InternalException();
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcCopyKeyFieldsToObjectId(java.lang.Object oid) {
    throw new InternalException();
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcCopyKeyFieldsFromObjectId(FieldConsumer fc, java.lang.Object oid) {
    // Passes the LongId's value to the consumer as field 2, the id slot.
    fc.storeLongField(2 + pcInheritedFieldCount, ((LongId) oid).getId());
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public void pcCopyKeyFieldsFromObjectId(java.lang.Object oid) {
    id = ((LongId) oid).getId();
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public java.lang.Object pcNewObjectIdInstance(java.lang.Object oid) {
    // Parses the id from a string form into a LongId for this class.
    return new LongId((dSessionClass!=null? dSessionClass: (dSessionClass = classForName("itec.v.elec.DSession"))), (String) oid);
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public java.lang.Object pcNewObjectIdInstance() {
    // Wraps the current raw id, which is 0 before the first insert.
    return new LongId((dSessionClass!=null? dSessionClass: (dSessionClass = classForName("itec.v.elec.DSession"))), this.id);
  }

  private static final String pcGetcontent(DSession that) {
    if (that.pcStateManager == null) {
      return that.content;
    }
    // Notifies the manager before the read, so lazily fetched content can be loaded.
    that.pcStateManager.accessingField(pcInheritedFieldCount + 0);
    return that.content;
  }

  private static final void pcSetcontent(DSession that, String val) {
    if (that.pcStateManager == null) {
      that.content = val;
      return;
    }
    // The field is not assigned here: the manager receives the old and new values and stores the
    // result itself.
    that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 0, that.content, val, 0);
  }

  private static final String pcGetengineeringName(DSession that) {
    if (that.pcStateManager == null) {
      return that.engineeringName;
    }
    // Same access notification as for content, with field index 1.
    that.pcStateManager.accessingField(pcInheritedFieldCount + 1);
    return that.engineeringName;
  }

  private static final void pcSetengineeringName(DSession that, String val) {
    if (that.pcStateManager == null) {
      that.engineeringName = val;
      return;
    }
    // The manager receives both values and is the one that updates engineeringName.
    that.pcStateManager.settingStringField(that, pcInheritedFieldCount + 1, that.engineeringName, val, 0);
  }

  private static final long pcGetid(DSession that) {
    if (that.pcStateManager == null) {
      return that.id;
    }
    // Notifies the manager before the id is read, with field index 2.
    that.pcStateManager.accessingField(pcInheritedFieldCount + 2);
    return that.id;
  }

  private static final void pcSetid(DSession that, long val) {
    if (that.pcStateManager == null) {
      that.id = val;
      return;
    }
    that.pcStateManager.settingLongField(that, pcInheritedFieldCount + 2, that.id, val, 0);
  }

  private static final ChangeLog pcGetlog(DSession that) {
    if (that.pcStateManager == null) {
      return that.log;
    }
    // Notifies the manager before the log reference is read, so the lazy association can be loaded
    // first.
    that.pcStateManager.accessingField(pcInheritedFieldCount + 3);
    return that.log;
  }

  private static final void pcSetlog(DSession that, ChangeLog val) {
    if (that.pcStateManager == null) {
      that.log = val;
      return;
    }
    // The manager stores the new log reference and records the change in the association.
    that.pcStateManager.settingObjectField(that, pcInheritedFieldCount + 3, that.log, val, 0);
  }

  /**
   * Method declared on PersistenceCapable.
   */
  public java.lang.Boolean pcIsDetached() {
    if (this.pcStateManager != null) {
      // An attached manager decides detachment on its own.
      return this.pcStateManager.isDetached() ? Boolean.TRUE : Boolean.FALSE;
    }
    // Detached state set by anything other than deserialization marks the instance as detached.
    if (this.pcGetDetachedState() != null && this.pcGetDetachedState() != PersistenceCapable.DESERIALIZED) {
      return Boolean.TRUE;
    }
    // A nonzero id means the row was already stored, so an unmanaged instance with an id counts as
    // detached.
    if (id != 0) {
      return Boolean.TRUE;
    }
    // Here no manager, no detached state and id 0 remain, so the answer is null: the state cannot
    // be decided.
    if (!pcisDetachedStateDefinitive()) {
      return null;
    }
    return Boolean.FALSE;
  }

  private boolean pcisDetachedStateDefinitive() {
    return false;
  }

  private transient Object pcDetachedState;
}
