/*
 * Wraps a JDO PersistenceManager and stores itself as the manager's user object, so static helpers
 * can reach the same wrapper from any persistent object through getPos. Field lookups build JDOQL
 * queries once and cache them in indexes until transactionCompleted, which also drops the
 * soft-referenced transaction attributes and the warning listeners. Static collection helpers
 * merge, add and remove elements of persistent sets, lists and arrays. They keep a back-reference
 * property on each element through ReflectionHelper, and delete dropped elements when asked. The
 * database file, backup and id-string hooks have plain defaults here that subclasses can override.
 */
package itec.pos;

import itec.util.IteratorCollection;
import itec.util.ReflectionHelper;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.jdo.Extent;
import javax.jdo.JDODataStoreException;
import javax.jdo.JDOHelper;
import javax.jdo.JDOUserException;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.spi.JDOImplHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  <p>
 *	Pos adds functionality and defaults to the PersistenceManager.  
 *  </p>
 *  <p>
 *  Pos supports simple or non-chained method calls and
 *  makes persistent paramaterized queries easier to use.
 *  </p>
 *  <p>
 *	In an OODBS using Pos is almost as easy as using j.u.HashMap:  <pre>
 * Pos pos = PosFactory.getPersistenceManagerFactory(
 *		"fastobjects://host/db", true).getPersistenceManager();
 * pos.makePersistent(<i>object</i>);
 * String key = pos.getObjectId(<i>object</i>).toString();
 * pos.close();
 * ...
 * pos = PosFactory.getPersistenceManagerFactory(
 *		"fastobjects://host/db", true).getPersistenceManager();
 * <i>object</i> = pos.getObjectByStringId(key);
 * pos.close();
 *	</pre>
 *  </p>
 *  <p>
 *  Pos caches parameterized queries per transaction.
 *  Validation of list collections is supported.
 *  </p>
 */
public class Pos extends PersistenceManagerWrapper {

  static Log logger = LogFactory.getLog(Pos.class);

  /**
   * Registers the wrapper as the manager's user object; getPos relies on this to return one Pos
   * per manager instead of making a new one on each call.
   */
  protected Pos(PersistenceManager pm) {
    super(pm);
    pm.setUserObject(this);
  }

  /**
   * Detaches the wrapper from the manager before closing it.
   */
  public void close() {
    persistenceManager.setUserObject(null);
    super.close();
  }

  public Object getUserObject() {
    return this;
  }

  /**
   * The user object slot is reserved for this wrapper, so it cannot be replaced.
   */
  public void setUserObject(Object o) {
    throw new UnsupportedOperationException();
  }

  /** clears the cached queries, transaction attributes and warning listeners
   */
  public void transactionCompleted() {
    indexes.clear();
    clearTransactionAttributes();
    // Listeners are per transaction; the next addTransactionWarningListener starts a fresh list.
    warningListeners = null;
  }

  /******* Indexes *************************************************************/

  protected Class<?> findType(Class<?> extent, String field) {
    // Resolves the declared type of a persistent field from the JDO enhancer metadata. The fields
    // of extent are searched first, then each persistence-capable superclass in turn; a name found
    // nowhere raises IllegalArgumentException. The type is used to declare query parameters, so a
    // primitive field yields a name such as "int".
    JDOImplHelper hlp = JDOImplHelper.getInstance();
    String[] fields = hlp.getFieldNames(extent);
    int l = fields.length;
    for (int i = 0; i < l; i++) {
      if (field.equals(fields[i])) {
        // getFieldTypes is parallel to getFieldNames, so the same index gives the field's type.
        return hlp.getFieldTypes(extent)[i];
      }
    }
    Class<?> sextent = hlp.getPersistenceCapableSuperclass(extent);
    if (sextent != null) {
      return findType(sextent, field);
    }
    throw new IllegalArgumentException(field
        + " is not a persistent field in " + extent.getName());
  }

  /**
   * Cached queries, keyed by IndexKey for field lookups or by a String for findLast; emptied in
   * transactionCompleted.
   */
  private HashMap<Object, Query> indexes = new HashMap<Object, Query>();
  /**
   * Created lazily; values are soft references, so the collector may drop them under memory
   * pressure.
   */
  private HashMap<Object, Reference<Object>> attributes;
  private List<WarningListener> warningListeners;

  /**
   * Finds the first instance, subclasses included, whose field index equals key, or null when none
   * match. The query is built on first use for this class and field and reused from indexes
   * afterwards. Its result is closed before returning, so only the one element read is kept.
   */
  public <T> T findKey(Class<T> extent, String index, Object key) {
    Extent e = getExtent(extent, true);
    IndexKey iqn = new IndexKey(extent, index);
    Query iq = indexes.get(iqn);
    if (iq == null) {
      iq = newQuery(e);
      iq.declareParameters(findType(extent, index).getName() + " indexValue");
      iq.setFilter(index + " == indexValue ");
      indexes.put(iqn, iq);
    }
    Collection<T> res = (Collection<T>) iq.execute(key);
    Iterator<T> i = res.iterator();
    T f = i.hasNext() ? i.next() : null;
    iq.close(res);
    return f;
  }

  /**
   * Returns a copy of all instances whose collection field index contains key. The parameter type
   * comes from key's runtime class rather than from field metadata, and the query is cached under
   * the same kind of IndexKey as findKey.
   */
  public <T> Collection<T> findListContains(Class<T> extent, String index,
      Object key) {
    Extent e = getExtent(extent, true);
    IndexKey iqn = new IndexKey(extent, index);
    Query iq = indexes.get(iqn);
    if (iq == null) {
      iq = newQuery(e);
      iq.declareParameters(key.getClass().getName() + " indexValue");
      iq.setFilter(index + ".contains(indexValue)");
      indexes.put(iqn, iq);
    }
    return new ArrayList<T>((Collection<T>) iq.execute(key));
  }

  /**
   * Hash key for the query cache: a class plus either one field name (field set, fields null) or
   * an ordered field array (fields set, field null), with fc holding the field count.
   */
  protected static final class IndexKey {

    Class<?> c;

    String field;

    String[] fields;

    int fc;

    IndexKey(Class<?> c, String field) {
      this.c = c;
      this.field = field;
      fc = 1;
    }

    IndexKey(Class<?> c, String[] fields) {
      this.c = c;
      fc = fields.length;
      // A one-element array is stored as a single field, so it matches the key built by the
      // single-field constructor.
      if (fc == 1) {
        field = fields[0];
      } else {
        this.fields = fields;
      }
    }

    /**
     * Keys are equal when class and count match and the fields match position by position, so
     * {"a","b"} and {"b","a"} differ.
     */
    public boolean equals(Object o) {
      IndexKey i = (IndexKey) o;
      if (c.equals(i.c) && fc == i.fc) {
        if (field != null) {
          return field.equals(i.field);
        }
        if (i.fields == null) return false;
        for (int j = 0; j < fc; j++) {
          if (!fields[j].equals(i.fields[j])) return false;
        }
        return true;
      }
      return false;
    }

    /**
     * XOR of the field hashes ignores order, so {"a","b"} and {"b","a"} share a hash but remain
     * distinct keys under equals.
     */
    public int hashCode() {
      int i = c.hashCode();
      if (field != null) {
        return i ^ field.hashCode();
      }
      for (int j = 0; j < fc; j++) {
        i ^= fields[j].hashCode();
      }
      return i;
    }

  }

  /**
   * Returns the cached equality query joined with && for the given fields, building it on first
   * use. For fields {"name","age"} typed String and int, the parameters become "java.lang.String
   * indexValue0, int  indexValue1" and the filter "name ==  indexValue0 &&  age ==  indexValue1".
   * Key values must therefore be passed in the same order as the field names.
   */
  private Query query(Class<?> extent, String[] index, Object[] key) {
    Extent e = getExtent(extent, true);
    IndexKey iqn = new IndexKey(extent, index);
    Query iq = indexes.get(iqn);
    if (iq == null) {
      iq = newQuery(e);
      StringBuffer psb = new StringBuffer(100);
      StringBuffer qsb = new StringBuffer(100);
      for (int i = 0; i < index.length; i++) {
        if (i != 0) {
          psb.append(", ");
          qsb.append(" && ");
        }
        psb.append(findType(extent, index[i]).getName());
        psb.append(" ");
        psb.append(" indexValue");
        psb.append(i);
        qsb.append(index[i]);
        qsb.append(" == ");
        qsb.append(" indexValue");
        qsb.append(i);
      }
      iq.declareParameters(psb.toString());
      iq.setFilter(qsb.toString());
      indexes.put(iqn, iq);
    }
    return iq;
  }

  public <T> Collection<T> findSome(Class<T> extent, String index, Object key) {
    // The one-element array gives the same IndexKey as the single-field constructor.
    return findSome(extent, new String[] { index }, new Object[] { key });
  }

  public <T> Collection<T> findSome(Class<T> extent, String[] index,
      Object[] key) {
    Query iq = query(extent, index, key); 
    Collection<T> res = executeWithArray(extent, key, iq);
    // Copies the results before closing the query result, so the returned collection stays usable
    // afterwards.
    Collection<T> rtn = new ArrayList<T>(res);
    iq.close(res);
    return rtn;
  }

  private <T> Collection<T> executeWithArray(Class<T> cls, Object[] key, Query iq) {
    return (Collection<T>) iq.executeWithArray(key);
  }

  /**
   * Like findSome, but returns only the first match, or null.
   */
  public <T> T findKey(Class<T> extent, String[] index, Object[] key) {
    Query iq = query(extent, index, key);
    Collection<T> res = executeWithArray(extent, key, iq);
    Iterator<T> i = res.iterator();
    T f = i.hasNext() ? i.next() : null;
    iq.close(res);
    return f;
  }

  /**
   * Marks fieldToMarkDirty dirty on every parentClass instance matched by childFilter, where the
   * filter refers to childObject through the parameter named child. A child that is still new
   * returns at once without querying. This query is built on each call and not cached.
   */
  public void makeParentDirty(Class<?> parentClass, String childFilter,
      String fieldToMarkDirty, Object childObject) {
    if (JDOHelper.isNew(childObject)) {
      return;
    }
    Query q = newQuery(getExtent(parentClass, true));
    q.declareParameters(childObject.getClass().getName() + " child");
    q.setFilter(childFilter);
    Collection<?> res = (Collection<?>) q.execute(childObject);
    Iterator<?> i = res.iterator();
    while (i.hasNext()) {
      JDOHelper.makeDirty(i.next(), fieldToMarkDirty);
    }
    q.close(res);
  }

  public static void makeDirty(Class<?> parentClass, String childFilter,
      String fieldToMarkDirty, Object childObject) {
    // Resolves the wrapper from the child's own persistence manager, so the child must be managed
    // by an open manager.
    getPos(childObject).makeParentDirty(parentClass, childFilter,
        fieldToMarkDirty, childObject);
  }

  
  public static void makeDirty(Class<?> parentClass, String childField,
      Object childObject) {
    // Builds the filter "this.<childField> == child"; for childField "owner", every parent whose
    // owner is the child gets owner marked dirty.
    getPos(childObject).makeParentDirty(parentClass, "this." + childField
        + " == child", childField, childObject);
  }

  /**
   *	sets the datastore transaction to locks off
   */
  public void setNoLocks() {
    persistenceManager.currentTransaction().setOptimistic(true);
  }

  public boolean validate(Object o) {
    // An object counts as valid when retrieve loads it without a JDODataStoreException. That
    // exception is logged at debug level and reported as false, while other exceptions propagate.
    try {
      retrieve(o);
      return true;
    } catch (JDODataStoreException ue) {
      logger.debug(ue);
    }
    return false;
  }

  /** removes the entries that can no longer be retrieved
   */
  public void validate(List<?> list) {
    // Removes in place without an iterator: after a removal the index stays put and the size
    // shrinks. For [a, b, c] with b invalid, a passes (i=1), b is removed (l=2), c now at index 1
    // passes (i=2), and the loop ends.
    if (list != null) {
      int i = 0;
      int l = list.size();
      while (i < l) {
        if (validate(list.get(i))) {
          i++;
          continue;
        }
        list.remove(i);
        l--;
      }
    }
  }

  public <T> Iterator<T> findAll(Class<T> cls) {
    // Iterates the extent including subclasses.
    return getExtent(cls, true).iterator();
  }

  public <T> List<T> findList(Class<T> cls) {
    // Wraps the extent iterator in IteratorCollection rather than copying it here.
    return new IteratorCollection<T>(findAll(cls));
  }

  /**
   * Returns the instance with the greatest value of field by sorting descending and taking the
   * first result, or null for an empty extent. Its cache key is a String of class name, field and
   * "order", kept apart from the IndexKey entries.
   */
  public <T> T findLast(Class<T> extent, String field) {
    Extent e = getExtent(extent, true);
    String iqn = extent.getName() + field + "order";
    Query iq = indexes.get(iqn);
    if (iq == null) {
      iq = newQuery(e);
      iq.setOrdering(field + " descending");
      indexes.put(iqn, iq);
    }
    Collection<T> res = (Collection<T>) iq.execute();
    Iterator<T> i = res.iterator();
    T f = i.hasNext() ? i.next() : null;
    iq.close(res);
    return f;
  }

  /******* Transaction/Session Attributes ***************************************/

  public Object getTransactionAttribute(Object attr) {
    // Returns null when nothing was stored or when the collector has cleared the soft reference; a
    // cleared entry is removed from the map at that point.
    if (attributes == null) {
      return null;
    }
    Reference<?> r = (Reference<?>) attributes.get(attr);
    if (r == null) {
      return null;
    }
    if (r.get() == null) {
      attributes.remove(attr);
      return null;
    }
    return r.get();
  }

  public void putTransactionAttribute(Object attr, Object o) {
    if (attributes == null) {
      attributes = new HashMap<Object, Reference<Object>>();
    }
    // Values are softly referenced, so a caller must be ready to rebuild one when
    // getTransactionAttribute returns null.
    attributes.put(attr, new SoftReference<Object>(o));
  }

  public void clearTransactionAttributes() {
    if (attributes != null) attributes.clear();
  }

  /******* Persistence Ops ******************************************************/

  public String objectIdToString(Object oid) {
    // Default id text is the id's toString; getObjectByStringId passes such text to
    // newObjectIdInstance with no class.
    return oid.toString();
  }

  public String getStringObjectId(Object po) {
    Object oid = getObjectId(po);
    // Null when the object has no id, as for a transient object.
    return (oid == null) ? null : objectIdToString(oid);
  }

  public Object getObjectByStringId(String soid) {
    return getObjectById(newObjectIdInstance(null, soid), true);
  }

  /******* Database Files *******************************************************/

  public File[] getMinimalDatabaseFiles() {
    // The base wrapper reports no database files, the current time as last modification, and
    // backup hooks that do nothing.
    return getMainDatabaseFiles();
  }

  public File[] getMainDatabaseFiles() {
    return new File[0];
  }

  public File[] getAllDatabaseFiles() {
    return getMainDatabaseFiles();
  }

  public long lastModified() {
    return System.currentTimeMillis();
  }

  public void beginExternalBackup() {
  }

  public void endExternalBackup() {
  }

  public Properties getInfo() {
    // Combines the factory properties with its connection URL under the key ConnectionURL.
    Properties info = new Properties();
    PersistenceManagerFactory pmf = getPersistenceManagerFactory();
    info.putAll(pmf.getProperties());
    info.put("ConnectionURL", pmf.getConnectionURL());
    return info;
  }

  /******* Static Methods ********************************************************/

  public static Pos getPos(PersistenceManager manager) {
    // Returns null for a missing or closed manager. Otherwise it returns the Pos stored as the
    // manager's user object, creating and registering one the first time. A manager whose user
    // object is not a Pos fails the cast.
    if (manager == null || manager.isClosed()) return null;
    Pos p = (Pos) manager.getUserObject();
    if (p == null) {
      p = new Pos(manager);
    }
    return p;
  }

  public static Pos getPos(Object o) {
    // Uses the manager that owns o, so a transient object yields null.
    return getPos(JDOHelper.getPersistenceManager(o));
  }

  /**
   * Deletes o through its own persistence manager and ignores null and transient objects. The
   * object is retrieved first, and a JDOUserException from that step or from deletion is printed
   * instead of thrown.
   */
  public static void delete(Object o) {
    if (o != null) {
      try {
        PersistenceManager pm = JDOHelper.getPersistenceManager(o);
        if (pm != null) {
          try {
            pm.retrieve(o);
          } catch (JDOUserException e) {
            e.printStackTrace();
          }
          pm.deletePersistent(o);
        }
      } catch (JDOUserException e) {
        e.printStackTrace();
      }
    }
  }

  public static void delete(Object o, Collection<?> c) {
    // Removes every occurrence of o from c, and deletes it from the datastore only if c held it at
    // least once.
    if (o != null && c != null && c.remove(o)) {
      while (c.remove(o)) {
      }
      delete(o);
    }
  }

  public static void deleteAll(Collection<?> c) {
    if (c != null && c.size() > 0) {
      // Works on an array copy, so deleting cannot disturb iteration over c.
      deleteAll(c.toArray());
    }
  }

  public static void deleteAll(Object[] a) {
    if (a != null) {
      for (int i = 0, l = a.length; i < l; i++) {
        delete(a[i]);
      }
    }
  }

  public static <T> Set<T> mergeSet(Set<T> eset, Collection<T> nset,
      boolean deleteOld) {
    // The mergeSet and mergeList forms delegate to prepareToSet and copy the resulting new
    // collection; they return null when nset is null or empty.
    Collection<T> r = prepareToSet(eset, nset, deleteOld, null, null, false);
    return r == null ? null : new HashSet<T>(r);
  }

  public static <T> Set<T> mergeSet(Set<T> eset, Collection<T> nset,
      boolean deleteOld, Object self, String parentProperty) {
    Collection<T> r = prepareToSet(eset, nset, deleteOld, self,
        parentProperty, false);
    return r == null ? null : new HashSet<T>(r);
  }

  public static <T> Set<T> mergeSet(Set<T> eset, Collection<T> nset,
      boolean deleteOld, Object self, String setProperty,
      boolean manytomany) {
    // self and setProperty set the back-reference on each element; manytomany treats that property
    // as a collection to add to or remove from rather than a single value.
    Collection<T> r = prepareToSet(eset, nset, deleteOld, self,
        setProperty, manytomany);
    return r == null ? null : new HashSet<T>(r);
  }

  private static <T> Collection<T> prepareToSet(Collection<T> eset,
      Collection<T> nset, boolean deleteOld, Object self, String setProperty,
      boolean manytomany) {
    // Reconciles eset toward nset and returns nset, or null if nset is null or empty. Phase one
    // runs only with deleteOld or a many-to-many property: each eset element absent from nset is
    // removed, unlinked from self if many-to-many, and deleted if deleteOld. Phase two, given
    // setProperty, links each nset element not in eset to self. Example: eset {a,b}, nset {b,c},
    // deleteOld, one-to-many "parent": a is removed and deleted, c.parent is set to self, and
    // {b,c} is returned.
    ReflectionHelper rhelp = ReflectionHelper.getInstance();
    try {
      if (eset != null && (deleteOld || manytomany && setProperty != null)) {
        int l = eset.size();
        // Loops over an array copy so that eset can be changed inside the loop.
        Object[] eos = eset.toArray(new Object[l]);
        for (int i = 0; i < l; i++) {
          Object o = eos[i];
          if (nset == null || !nset.contains(o)) {
            eset.remove(o);
            if (manytomany) {
              rhelp.removeProperty(o, setProperty, self);
            }
            if (deleteOld) {
              delete(o);
            }
          }
        }
      }
      if (nset != null && nset.size() > 0) {
        if (setProperty != null) {
          Iterator<?> i = nset.iterator();
          while (i.hasNext()) {
            Object o = i.next();
            // Elements already in eset are taken as linked and skipped.
            if (eset == null || !eset.contains(o)) {
              if (manytomany) {
                rhelp.addProperty(o, setProperty, self);
              } else {
                rhelp.setProperty(o, setProperty, self);
              }
            }
          }
        }
        return nset;
      }
      return null;
    } catch (NoSuchMethodException m) {
      // Reflection failures are rethrown unchecked; a setter's own exception is rethrown as a
      // RuntimeException carrying it as the cause.
      throw new IllegalArgumentException(setProperty
          + " is not a property for the given object", m);
    } catch (InvocationTargetException ite) {
      throw new RuntimeException(ite.getTargetException().getMessage(), ite
          .getTargetException());
    }
  }

  public static <T> List<T> mergeList(List<T> elst, Collection<T> nlst,
      boolean deleteOld) {
    Collection<T> r = prepareToSet(elst, nlst, deleteOld, null, null, false);
    return r == null ? null : new ArrayList<T>(r);
  }

  public static <T> List<T> mergeList(List<T> elst, Collection<T> nlst,
      boolean deleteOld, Object self, String parentProperty) {
    Collection<T> r = prepareToSet(elst, nlst, deleteOld, self,
        parentProperty, false);
    return (r == null) ? null : new ArrayList<T>(r);
  }

  public static <T> List<T> mergeList(List<T> elst, Collection<T> nlst,
      boolean deleteOld, Object self, String setProperty,
      boolean manytomany) {
    Collection<T> r = prepareToSet(elst, nlst, deleteOld, self,
        setProperty, manytomany);
    return (r == null) ? null : new ArrayList<T>(r);
  }

  public static <T> Set<T> addToSet(Set<T> eset, T item) {
    return addToSet(eset, item, null, null);
  }

  public static <T> Set<T> addToSet(Set<T> eset, T item, Object self,
      String parentProperty) {
    return addToSet(eset, item, self, parentProperty, false);
  }

  public static <T> Set<T> addToSet(Set<T> eset, T item, Object self,
      String setProperty, boolean manytomany) {
    // A null item returns eset unchanged, which may itself be null. A new item gets self written
    // to its setProperty, or added to it when manytomany.
    if (item != null) {
      if (eset == null) {
        eset = new HashSet<T>();
      }
      if (!eset.contains(item)) {
        eset.add(item);
        if (setProperty != null) {
          try {
            if (manytomany) {
              ReflectionHelper.getInstance().addProperty(item, setProperty,
                  self);
            } else {
              ReflectionHelper.getInstance().setProperty(item, setProperty,
                  self);
            }
          } catch (NoSuchMethodException m) {
            throw new IllegalArgumentException(setProperty
                + " is not a property for the given object");
          } catch (InvocationTargetException ite) {
            throw new RuntimeException(ite.getTargetException().getMessage());
          }
        }
      }
    }
    return eset;
  }

  public static <T> List<T> makeList(T[] array) {
    // Arrays.asList returns a fixed-size view backed by the array.
    return (array == null) ? null : Arrays.asList(array);
  }

  public static <T> T[] makeArray(Class<T> elementClass, Collection<T> nlist) {
    // Returns null rather than an empty array for a null or empty collection; Array.newInstance
    // makes the runtime type elementClass[].
    return (nlist == null || nlist.size() == 0) ? null
        : nlist.toArray((T[]) Array.newInstance(elementClass, nlist
            .size()));
  }

  public static <T> T[] mergeArray(T[] elst, Class<T> elementClass,
      Collection<T> nlst, boolean deleteOld) {
    T[] narr = makeArray(elementClass, nlst);
    // Old elements missing from nlst are deleted only when deleteOld is set and both arrays exist,
    // so an empty nlst returns null and deletes nothing.
    if (deleteOld && elst != null && narr != null) {
      for (int i = 0, l = elst.length; i < l; i++) {
        Object o;
        if (!nlst.contains(o = elst[i])) {
          delete(o);
        }
      }
    }
    return narr;
  }

  public static <T> void removeFrom(Collection<T> eset, T item) {
    removeFrom(eset, item, null, null);
  }

  public static <T> void removeFrom(Collection<T> eset, T item, Object self,
      String parentProperty) {
    removeFrom(eset, item, self, parentProperty, false);
  }

  public static <T> void removeFrom(Collection<T> eset, T item, Object self,
      String setProperty, boolean manytomany) {
    // Removes item only if present. It then clears the item's one-to-one back-reference to null,
    // or removes self from its many-to-many collection.
    if (item != null && eset != null && eset.contains(item)) {
      eset.remove(item);
      if (setProperty != null) {
        try {
          if (manytomany) {
            ReflectionHelper.getInstance().removeProperty(item, setProperty,
                self);
          } else {
            ReflectionHelper.getInstance().setProperty(item, setProperty, null);
          }
        } catch (NoSuchMethodException m) {
          throw new IllegalArgumentException(setProperty
              + " is not a property for the given object");
        } catch (InvocationTargetException ite) {
          throw new RuntimeException(ite.getTargetException().getMessage());
        }
      }
    }
  }

  public static <T> List<T> addToList(List<T> elst, T item) {
    return addToList(elst, item, null, null);
  }

  public static <T> List<T> addToList(List<T> elst, T item, Object self,
      String parentProperty) {
    return addToList(elst, item, self, parentProperty, false);
  }

  public static <T> List<T> addToList(List<T> elst, T item, Object self,
      String setProperty, boolean manytomany) {
    // Creates the list when null and appends item only if not already contained, linking the
    // back-reference as addToSet does.
    if (elst == null) {
      elst = new ArrayList<T>();
    }
    if (!elst.contains(item)) {
      elst.add(item);
      if (setProperty != null) {
        try {
          if (manytomany) {
            ReflectionHelper.getInstance().addProperty(item, setProperty, self);
          } else {
            ReflectionHelper.getInstance().setProperty(item, setProperty, self);
          }
        } catch (NoSuchMethodException m) {
          throw new IllegalArgumentException(setProperty
              + " is not a property for the given object");
        } catch (InvocationTargetException ite) {
          throw new RuntimeException(ite.getTargetException().getMessage());
        }
      }
    }
    return elst;
  }

  public void addTransactionWarningListener(WarningListener listener) {
    if (warningListeners == null) {
      warningListeners = new ArrayList<WarningListener>();
    }
    warningListeners.add(listener);
  }

  public void removeTransactionWarningListener(WarningListener listener) {
    if (warningListeners != null) {
      warningListeners.remove(listener);
    }
  }

  public void warning(Object offender, String warning) {
    // Each warning goes to every listener registered during the current transaction, in
    // registration order, with this Pos as the source.
    if (warningListeners != null) {
      int l = warningListeners.size();
      for (int i = 0; i < l; i++) {
        warningListeners.get(i).warning(this, offender, warning);
      }
    }
  }

}
