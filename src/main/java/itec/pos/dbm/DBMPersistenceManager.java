/*
 * Stores JDO persistence-capable objects in a DBM key-value store keyed by long ids, and acts as
 * both the PersistenceManager and its Transaction, since currentTransaction returns this same
 * instance. begin loads the class table, version byte and extent maps from reserved negative keys,
 * and commit writes them back after flushing the state managers. Between those calls, every object
 * touched is held as a DBMStateManager in a cache keyed by its Long id. Extent maps list ids per
 * class, and field indexes are built lazily from the extents and kept current as objects are
 * added, deleted or changed. transactionCompleted discards all of this, so most operations need
 * begin to have been called first.
 */
package itec.pos.dbm;

import itec.pos.Pos;
import itec.pos.PosTransaction;
import itec.util.HashMapK;
import itec.util.LongList;
import itec.util.MapK;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.jdo.Extent;
import javax.jdo.FetchGroup;
import javax.jdo.FetchPlan;
import javax.jdo.InstanceCallbacks;
import javax.jdo.JDODataStoreException;
import javax.jdo.JDOFatalDataStoreException;
import javax.jdo.JDOFatalException;
import javax.jdo.JDOHelper;
import javax.jdo.JDOException;
import javax.jdo.JDOUnsupportedOptionException;
import javax.jdo.ObjectState;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;
import javax.jdo.datastore.JDOConnection;
import javax.jdo.datastore.Sequence;
import javax.jdo.listener.InstanceLifecycleListener;
import javax.jdo.spi.JDOImplHelper;
import javax.jdo.spi.PersistenceCapable;
import javax.transaction.Synchronization;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DBMPersistenceManager implements Cloneable,PersistenceManager,PosTransaction {

    private static final Log logger = LogFactory.getLog(DBMPersistenceManager.class);
    
     /**
      * Reserved negative keys for the metadata records. They stay apart from object ids because
      * newId hands those out from 1 upward.
      */
     final static int CLASSES = -12;
     final static int LAST_MODIFIED = -13;
     final static int VERSION = -14;
     final static int EXTENTS = -15;
    /**
     * Stored by commit as a single byte under VERSION and read back into version by init.
     */
    final static int CURRENT_VERSION = 1;
    
    private final DBM dbm;
    private final DBMPersistenceManagerFactory persistenceManagerFactory;
    private Object userObject;
    /**
     * Stays 0 for a new store, or when the VERSION record is missing or is not exactly one byte
     * long.
     */
    private byte version = 0;

    private boolean closed = false;

    /**
     * Holds the state managers of objects touched in the current transaction. commit walks it to
     * write and delete records, and transactionCompleted empties it.
     */
    private final MapK<Long,DBMStateManager> cache = new HashMapK<Long,DBMStateManager>();
    

    public DBMPersistenceManager(DBM dbm, DBMPersistenceManagerFactory pmf) throws IOException {
        persistenceManagerFactory = pmf;
        this.dbm = dbm;
    }

    /**
     * Maps a class index to its class. A stored record's first four bytes hold this index, and new
     * classes are appended, so an existing index never changes within a transaction.
     */
    private Class[] classes = new Class[0];
    /**
     * The reverse of classes, from class to its index, so that lookups do not have to scan the
     * array.
     */
    private final MapK<Class,Integer> classesMap = new HashMapK<Class,Integer>();
    /**
     * Is -1 only before init runs; init sets it from the store, or to 0 when that record is
     * absent. commit stores the current time while the value is negative, and stores it unchanged
     * otherwise.
     */
    private long lastModified = -1;
    /**
     * For each exact class, the ids of its objects. The map is null outside a transaction, which
     * is the condition isActive and verifyInTransaction test.
     */
    private MapK<Class,Collection<Long>> allObjs = null;
    /**
     * Lists each id under its own class and under every persistence-capable superclass, so one
     * lookup gives an extent that includes subclasses.
     */
    private MapK<Class,Collection<Long>> allObjsSubs = null;

    /**
     * Returns the known index or appends the class to the table. Being synchronized keeps two
     * callers from appending the same class twice.
     */
    synchronized int getClass(Class c) {
        Object o = classesMap.getK(c);
        return o == null ? addClass(c) : ((Integer)o).intValue();
    }
    /**
     * An index past the end of the table fails with the valid range in the message. For example,
     * index 5 with three classes reports "[0-2]".
     */
    Class<?> getClass(int c) {
        if (c >= classes.length) {
            throw new DBMFatalDataStoreException("Class index " + c + " not found in class mapping [0-" + (classes.length - 1) + "].");
        }
        return classes[c];
    }

    /**
     * For example, leading bytes 00 00 01 02 decode as buf[3]=2 plus buf[2]=1 shifted by 8, giving
     * class index 258.
     */
    public Class<?> getClass(byte[] buf) {
        // the class index is stored big-endian in the first four bytes
        int id = 0;
        for (int i = 0; i < 4; i++) {
            id |= (0xFF & buf[3 - i]) << (i * 8);
        }
        return getClass(id);
    }

    /**
     * A null class yields -1 and leaves the table alone. Otherwise the class needs an active
     * transaction and gets the old table length as its index; for example, a fourth class gets
     * index 3.
     */
    private synchronized int addClass(Class c) {
        if (c == null) {
            return -1;
        }
        verifyInTransaction();
        int i = classes.length;
        Class[] grown = new Class[i + 1];
        System.arraycopy(classes, 0, grown, 0, i);
        grown[i] = c;
        classes = grown;
        classesMap.put(c, new Integer(i));
        return i;
    }

    /**
     * Adopts an object owned by another manager under its existing numeric id, obtained by turning
     * that manager's object id into a string and parsing it as a long. The source manager is asked
     * to retrieve the object and then make it transient before this manager installs its own state
     * manager, marks it dirty, and adds it to the extents and indexes. An object already managed
     * here is left untouched.
     */
    public synchronized void put(Object o) {
        PersistenceCapable pc = getPersistenceCapable(o);

        long id = Long.parseLong(Pos.getPos(pc.jdoGetPersistenceManager()).objectIdToString(JDOHelper.getObjectId(pc)));
        PersistenceManager pcPm = pc.jdoGetPersistenceManager();
        if (pcPm != this) {
            pcPm.retrieve(pc);
            pcPm.makeTransient(pc);
            DBMStateManager sm = new DBMStateManager(this, Long.valueOf(id), pc, pc.getClass(), false);
            pc.jdoReplaceStateManager(sm);
            cache.put(sm.id, sm);
            sm.makeDirty(pc);
            addToExtents(sm.id, o.getClass());
            addToIndexes(sm);
        }
    }
    
    /**
     * Registers a dirty state manager with no object for the given id and class, so commit's write
     * pass sees it. The id is not added to any extent or index.
     */
    public synchronized void putNull(long id, Class c) {
        DBMStateManager sm = new DBMStateManager(this, new Long(id), null, c, false);
        cache.put(sm.id, sm);
        sm.makeDirty(null);
    }
    
    /**
     * Adds the object to every existing index whose key class it is an instance of. The key's
     * subclasses flag plays no part in this match. Any failure is rethrown as a fatal store
     * exception.
     */
    private synchronized void addToIndexes(DBMStateManager sm) {
        if (indexes.size() > 0) {
            try {
                for (Iterator<Map.Entry<IndexKey,DBMIndex>>i = indexes.entrySet().iterator();i.hasNext();) {
                    Map.Entry<IndexKey,DBMIndex> entry = i.next();
                    if (entry.getKey().cls.isInstance(sm.getObject())) {
                        entry.getValue().add(sm);
                    }
                }
            } catch (Exception e) {
                throw new DBMFatalDataStoreException("Unable to add object, " + sm.getObject() + ", to indexes.", e);
            }
        }
    }

    /**
     * Keeps the indexes on one field in step with a change of that field: called with add false
     * before the new value is set, and with add true after.
     */
    synchronized void updateIndexes(DBMStateManager sm, int field, boolean add) {
        // An index is touched only when its field position matches and the object is an instance
        // of the index's class.
        for (Map.Entry<IndexKey,DBMIndex> entry : indexes.entrySet()) {
            DBMIndex index = entry.getValue();
            if (index.fieldIndex == field && entry.getKey().cls.isInstance(sm.getObject())) {
                if (add) {
                    index.add(sm);
                } else {
                    index.remove(sm);
                }
            }
        }
    }

    public synchronized void reorg(int factor) {
        try {
            dbm.reorg(factor);
        } catch (IOException e) {
            throw new DBMFatalDataStoreException("Failed to reorg database.", e);
        }
    }

    /**
     * Runs only once. Pending changes are discarded through transactionCompleted, not committed,
     * before the store is closed. If closing the DBM fails, closed stays false and the factory is
     * not told.
     */
    public synchronized void close() {
        if (!closed) {
            transactionCompleted();
            cache.clear();
            try {
                dbm.close();
            } catch (IOException e) {
                throw new DBMFatalDataStoreException("Failed to close DBM.", e);
            }
            closed = true;
            persistenceManagerFactory.closed(this);
        }
    }

    /**
     * The manager serves as its own transaction object.
     */
    public Transaction currentTransaction() {
        return (this);
    }

    /**
     * The object must already be in the cache under its object id. Its id is removed from the
     * exact-class extent, from each persistence-capable superclass extent, and from every matching
     * index. The record itself leaves the store only at commit. The extent maps are read here, so
     * a transaction must be active.
     */
    public synchronized void deletePersistent(Object o) {
        PersistenceCapable pc = getPersistenceCapable(o);
        DBMStateManager sm = cache.getK((Long)pc.jdoGetObjectId());
        if (sm == null) 
            throw new DBMFatalDataStoreException("Failed to delete missing object, " + pc + ", id=" + pc.jdoGetObjectId());
        sm.makeDeleted();
        Class cls = o.getClass();
        allObjs.getK(cls).remove(sm.id);
        while (PersistenceCapable.class.isAssignableFrom(cls)) {
            allObjsSubs.getK(cls).remove(sm.id);
            cls = cls.getSuperclass();
        }

        for (Iterator<Map.Entry<IndexKey,DBMIndex>>i = indexes.entrySet().iterator();i.hasNext();) {
            Map.Entry<IndexKey,DBMIndex> entry = i.next();
            if (entry.getKey().cls.isInstance(pc)) {
                entry.getValue().remove(sm);
            }
        }
    }

    /**
     * Deletes one object at a time, so a failure partway leaves the earlier objects marked
     * deleted.
     */
    public void deletePersistentAll(Collection pcs) {
        for (Iterator i = pcs.iterator(); i.hasNext();) {
            deletePersistent(i.next());
        }
    }

    public void deletePersistentAll(Object[] pcs) {
        deletePersistentAll(Arrays.asList(pcs));
    }

    public void evict(Object pc) {
        throw new DBMRuntimeException("evict not implemented");
    }

    public void evictAll() {
        throw new DBMRuntimeException("evictAll() not implemented");
    }

    public void evictAll(Collection pcs) {
        throw new DBMRuntimeException("evictAll not implemented");
    }

    public void evictAll(Object[] pcs) {
        throw new DBMRuntimeException("evictAll not implemented");
    }

    /**
     * The store counts as new when it holds no keys, and only an existing store has its version
     * read. Classes are loaded through the thread's context loader, falling back to this class's
     * loader. A non-empty store with no class table is treated as corrupt. Extents are read back
     * in the order commit writes them. If there is no saved extents record, they are rebuilt by
     * scanning every stored id. Any failure closes the manager and rethrows as a fatal store
     * exception.
     */
    private synchronized void init() {
        boolean isNew = !dbm.iterator().hasNext();

        try {
            if (!isNew) {
                byte[] buf = dbm.get(VERSION);
                if (buf != null && buf.length == 1) {
                    this.version = buf[0];
                }
                else {
                    this.version = 0;
                }
            }
            byte[] buf = dbm.get(CLASSES);
            if (buf != null) {
                ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(buf));
                String[] classNames = (String[])ois.readObject();
                ois.close();
                classes = new Class[classNames.length];
                ClassLoader cl = Thread.currentThread().getContextClassLoader();
                if (cl == null) {
                    cl = getClass().getClassLoader();
                }
                for (int i = 0; i < classes.length; i++) {
                    classes[i] = Class.forName(classNames[i], true, cl);
                    classesMap.put(classes[i], new Integer(i));
                }
            } else if (! isNew) {
                throw new DBMFatalDataStoreException("Corrupt database.  Classes array missing.");
            }
            buf = dbm.get(EXTENTS);
            // The rebuild reads each record's class index from its stored bytes and files its id
            // in both extent maps.
            if (buf == null || isNew) {
                allObjs = new HashMapK<Class,Collection<Long>>();
                allObjsSubs = new HashMapK<Class,Collection<Long>>();
                LongList.LongIterator i = dbm.iterator();
                while (i.hasNext()) {
                    long id = i.next();
                    Class<?> clas = getClassFromId(id);
                    addToExtents(id, clas);
                }
            } else {
                ObjectInput oi = new ObjectInputStream(new ByteArrayInputStream(buf));
                allObjs = readExtentMap(oi);
                allObjsSubs = readExtentMap(oi);
                oi.close();
            }
            lastModified = getLastModified(dbm);
        } catch (Exception e) {
            // close goes through transactionCompleted, so a failed begin leaves the manager both
            // closed and inactive.
            close();
            throw e instanceof DBMFatalDataStoreException ?
                (DBMFatalDataStoreException)e :
                new DBMFatalDataStoreException("Unable to initialize DBM with version information.", e);
        }
    }

    /**
     * Reads one extent map. The two maps must be read in the same order commit wrote them.
     */
    private MapK<Class,Collection<Long>> readExtentMap(ObjectInput oi) throws ClassNotFoundException, IOException {
        return (MapK<Class,Collection<Long>>)oi.readObject();
    }
    
    /**
     * Seeks to the record for the id, reads its length prefix and then that many bytes, and
     * decodes the class index from their first four bytes. The seek must come before the reads,
     * because they use the store's current position.
     */
    private Class<?> getClassFromId(long id) throws IOException {
        int offset = dbm.getOffset(id);
        dbm.seek(offset);
        int s = dbm.readInt();
        byte[] buf = new byte[s];
        dbm.readFully(buf, 0, buf.length);
        return getClass(buf);
    }

    /**
     * For example, with C extends B, both persistence-capable, and B extending Object, id 7 of
     * class C goes into allObjs[C], allObjsSubs[C] and allObjsSubs[B]. The walk stops at Object.
     * Calling this twice for the same id lists it twice.
     */
    private void addToExtents(long id, Class<?> clas) {
        verifyInTransaction();
        Collection<Long> c = allObjs.getK(clas);
        if (c == null) {
            c = new ArrayList<Long>();
            allObjs.put(clas, c);
        }
        c.add(id);
        while (PersistenceCapable.class.isAssignableFrom(clas)) {
            c = allObjsSubs.getK(clas);
            if (c == null) { 
                c = new ArrayList<Long>();
                allObjsSubs.put(clas, c);
            }
            c.add(id);
            clas = clas.getSuperclass();
        }
    }

    /**
     * Throws an Error rather than a JDO exception when begin has not run or the transaction has
     * ended.
     */
    private void verifyInTransaction() throws Error {
        if (allObjs == null) {
            throw new Error("Transaction not started.");
        }
    }

    /**
     * Reads the 8-byte timestamp record, or returns 0 when there is none.
     */
    public static long getLastModified(DBM dbm) throws IOException {
        byte[] buf = dbm.get(LAST_MODIFIED);
        if (buf != null) {
            DataInputStream dis = new DataInputStream(new ByteArrayInputStream(buf));
            long lm = dis.readLong();
            dis.close();
            return lm;
        } else {
            return 0;
        }
    }
    /**
     * Object is allowed as well as persistence-capable classes. The ids are looked up each time an
     * iterator is requested, not when the extent is created.
     */
    public synchronized Extent getExtent(final Class persistenceCapableClass, final boolean subclasses) {
        if (persistenceCapableClass != Object.class && !PersistenceCapable.class.isAssignableFrom(persistenceCapableClass)) {
            throw new Error("No extent for non persistence capable class " + persistenceCapableClass.getName() + '.');
        }
        verifyInTransaction();
        return new DBMExtent() {
                public void close(Iterator it) {
                }
                public void closeAll() {
                }
                public Class getCandidateClass() {
                    return persistenceCapableClass;
                }
                public PersistenceManager getPersistenceManager() {
                    return (DBMPersistenceManager.this);
                }
                public boolean hasSubclasses() {
                    return subclasses;
                }
                public Iterator iterator() {
                    final Collection<Long> objs = extentIds(persistenceCapableClass, subclasses);
                    return objs == null ? Collections.EMPTY_LIST.iterator() : new Iterator() {
                            Iterator<Long> i = objs.iterator();
                            public boolean hasNext() {
                                return i.hasNext();
                            }
                            public Object next() {
                                // Loads each object with validation, so an id with no stored
                                // record throws instead of yielding null.
                                return DBMPersistenceManager.this.getObjectById(i.next(), true);
                            }
                            public void remove() {
                                throw new Error("Not implemented.");
                            }
                        };
                }
                public FetchPlan getFetchPlan() {
                    throw new DBMRuntimeException("getFetchPlan not implemented");
                }
                // Yields state managers without loading their objects. getIndex builds new indexes
                // from this.
                public Iterator<DBMStateManager> stateManagerIterator() {
                    final Collection<Long> objs = extentIds(persistenceCapableClass, subclasses);
                    return objs == null ? Collections.EMPTY_LIST.iterator() : new Iterator() {
                            Iterator<Long> i = objs.iterator();
                            public boolean hasNext() {
                                return i.hasNext();
                            }
                            public Object next() {
                                return DBMPersistenceManager.this.getStateManager(i.next());
                            }
                            public void remove() {
                                throw new Error("Not implemented.");
                            }
                        };
                }
            };
    }

    /**
     * Ids of an extent. The extent of Object, which Admin lists, holds every stored object.
     */
    private Collection<Long> extentIds(Class c, boolean subclasses) {
        // For Object, the ids of all exact-class lists are copied into a fresh list, whatever the
        // subclasses flag says. For other classes, the list held in the map is returned as it is,
        // or null when no ids are recorded for that class.
        if (c == Object.class) {
            Collection<Long> all = new ArrayList<Long>();
            for (Collection<Long> ids : allObjs.values()) {
                all.addAll(ids);
            }
            return all;
        }
        return (subclasses ? allObjsSubs : allObjs).getK(c);
    }

    /**
     * Cleared at the end of every transaction, so each transaction rebuilds the indexes it uses on
     * first request.
     */
    private final MapK<IndexKey,DBMIndex> indexes = new HashMapK<IndexKey,DBMIndex>();
    /**
     * equals compares the class by identity, the field name, and the subclasses flag. hashCode
     * leaves out the flag, so two keys that differ only in the flag land in the same bucket but
     * stay unequal.
     */
    private static class IndexKey {
        String field;
        Class cls;
        boolean subclasses;
        IndexKey(Class c, String f, boolean s) {
            cls = c;
            field = f;
            subclasses = s;
        }
        public boolean equals(Object o) {
            IndexKey that = (IndexKey)o;
            return that.cls == this.cls && that.field.equals(this.field) && this.subclasses == that.subclasses; 
        }
        public int hashCode() {
            return cls.hashCode() + field.hashCode();
        }
        public String toString() {
            return cls.getName() + '.' + field + '[' + subclasses + ']';
        }
    }

    public DBMIndex getIndex(Class cls, String field, boolean subclasses) {
        return getIndex(new IndexKey(cls, field, subclasses));
    }

    /**
     * Locks the index map rather than the manager. On a miss, it builds the index from the
     * extent's state managers and caches it. When createIndex returns null, nothing is cached and
     * null is returned, so the next call tries again.
     */
    public DBMIndex getIndex(IndexKey key) {
        synchronized (indexes) {
            DBMIndex index = indexes.getK(key);
            if (index == null) {
                try {
                    long start = System.currentTimeMillis();
                    DBMExtent e = (DBMExtent)getExtent(key.cls, key.subclasses);
                    Iterator<DBMStateManager> i = e.stateManagerIterator();
                    index = DBMIndex.createIndex(this, key.cls, key.field);
                    if (index != null) {
                        while (i.hasNext()) {
                            index.add(i.next());
                        }
                        indexes.put(key, index);
                        if (logger.isTraceEnabled()) {
                            logger.trace("Index " + key + " " + (System.currentTimeMillis() - start) / 1000.0 + " seconds with " + index.size() + " object.");
                        }
                    }
                } catch (Exception e) {
                    throw new DBMFatalDataStoreException("Unable to create index for " + key.cls.getName() + '.' + key.field + '.', e);
                }
            }
            return index;
        }
    }

    public boolean getIgnoreCache() {
        return false;
    }

    public boolean getMultithreaded() {
        return false;
    }

    public DBMStateManager getStateManager(long l) {
        return getStateManager(new Long(l));
    }

    /**
     * An id with no stored object makes the state manager report a null object, and this throws.
     * With validate set, the state is read before the object is returned.
     */
    public Object getObjectById(Object oid, boolean validate) {
        DBMStateManager sm = getStateManager(oid);
        if (sm.getObject() == null) {
            throw new JDODataStoreException("Missing object:" + oid);
        }
        if (validate) {
            sm.readState();
        }
        return sm.getObject();
    }

    /**
     * Does not throw for a missing object. It returns null when the state manager reports the
     * object deleted, and otherwise whatever object the manager holds.
     */
    public Object getObjectByIdInternal(Object oid, boolean validate) {
        DBMStateManager sm = getStateManager(oid);
        if (validate) {
            sm.readState();
        }
        PersistenceCapable o = sm.getObject();
        return sm.isDeleted(o) ?
            null :
            o;
    }

    /**
     * Only Long ids are accepted. On a cache miss the record is read: a missing record gets a
     * state manager with no class, and a present one gets the class from its first four bytes.
     * Both are cached, so later lookups of that id return the same manager without reading the
     * store again.
     */
    public synchronized DBMStateManager getStateManager(Object ooid) {
        if (!(ooid instanceof Long)) {
            throw new DBMRuntimeException("Invalid key class:" + ooid.getClass().getName());
        }
        Long oid = (Long)ooid;
        DBMStateManager sm = cache.getK(oid);
        if (sm == null) {
            try {
                byte[] buf = dbm.get(oid);
                if (buf == null) {
                    sm = new DBMStateManager(this, oid, null, null, false); 
                } else {
                    sm = new DBMStateManager(this, oid, null, getClass(buf), true);
                }
                cache.put(oid, sm);
            } catch (Throwable e) {
                throw new DBMFatalDataStoreException("Unable to read object," + oid + ".", e);
            }
        }
        return sm;
    }

    /**
     * Assumes the object's JDO id is a Long, as getObjectIdClass reports.
     */
    public long getObjectIdLong(Object pc) {
        return ((Long)getObjectId(pc)).longValue();
    }

    public Object getObjectId(Object pc) {
        return getPersistenceCapable(pc).jdoGetObjectId();
    }

    /**
     * Rejects objects that do not implement PersistenceCapable with a fatal JDO exception.
     */
    private PersistenceCapable getPersistenceCapable(Object pc) {
        if (pc instanceof PersistenceCapable) {
            return (PersistenceCapable)pc;
        } else {
            throw new JDOFatalException("Class not enhanced:" + pc.getClass().getName());
        }
    }
    
    /**
     * Object ids are always Long, whatever the class.
     */
    public Class getObjectIdClass(Class cls) {
        return Long.class;
    }

    public PersistenceManagerFactory getPersistenceManagerFactory() {
        return (persistenceManagerFactory);
    }

    public Object getTransactionalObjectId(Object pc) {
        return getObjectId(pc);
    }

    public Object getUserObject() {
        return (userObject);
    }

    public boolean isClosed() {
        return (closed);
    }

    public void makeNontransactional(Object pc) {
        throw new DBMRuntimeException("makeNontransactional not implemented");
    }

    public void makeNontransactionalAll(Collection pcs) {
        throw new DBMRuntimeException("makeNontransactionalAll not implemented");
    }

    public void makeNontransactionalAll(Object[] pcs) {
        throw new DBMRuntimeException("makeNontransactionalAll not implemented");
    }

    /**
     * The state manager is installed and marked dirty before the object is added to the indexes,
     * which read the object through it. addToExtents requires an active transaction. Nothing is
     * written until commit.
     */
    public synchronized Object makePersistent(Object o) {
        PersistenceCapable pc = getPersistenceCapable(o);
        Long id = newId();
        
        DBMStateManager sm = new DBMStateManager(this, id, pc, pc.getClass(), true);
        pc.jdoReplaceStateManager(sm);
        sm.makeDirty(pc);
        cache.put(id, sm);
        addToExtents(sm.id, o.getClass());
        addToIndexes(sm);
        return o;
    }

    /**
     * Ids are not stored until commit, so the counter keeps moving forward to keep this session's
     * new ids distinct. For example, with ids 1, 2 and 4 stored, the first call probes 1, 2 and 3,
     * returns 3 and leaves 4. The next call skips 4 and returns 5. transactionCompleted does not
     * reset it.
     */
    private long nextId = 1;
    private synchronized Long newId() {
        try {
            while (dbm.get(nextId) != null) {
                nextId++;
            }
            return new Long(nextId++);
        } catch (IOException e) {
            throw new DBMFatalDataStoreException("Unable to find next id.", e);
        }
    }

    /**
     * Returns the same collection it was given, after making each element persistent in turn.
     */
    public Collection makePersistentAll(Collection pcs) {
        for (Iterator i = pcs.iterator(); i.hasNext();) {
            makePersistent(i.next());
        }
        return pcs;
    }

    public Object[] makePersistentAll(Object[] pcs) {
        makePersistentAll(Arrays.asList(pcs));
        return pcs;
    }

    public void makeTransactional(Object pc) {
        throw new DBMRuntimeException("makeTransactional not implemented");
    }

    public void makeTransactionalAll(Collection pcs) {
        for (Iterator i = pcs.iterator(); i.hasNext();) {
            makeTransactional(i.next());
        }
    }

    public void makeTransactionalAll(Object[] pcs) {
        makeTransactionalAll(Arrays.asList(pcs));
    }

    /**
     * Only detaches the state manager from the object. The cache, extents and indexes keep their
     * entries.
     */
    public void makeTransient(Object pc) {
        getPersistenceCapable(pc).jdoReplaceStateManager(null);
    }

    public void makeTransientAll(Collection pcs) {
        for (Iterator i = pcs.iterator(); i.hasNext();) {
            makeTransient(i.next());
        }
    }

    public void makeTransientAll(Object[] pcs) {
        makeTransientAll(Arrays.asList(pcs));
    }

    /**
     * The class is ignored, and the key's string form is parsed. For example, "42" becomes 42L,
     * and a non-numeric key throws NumberFormatException.
     */
    public Object newObjectIdInstance(Class pcClass, Object str) {
        return Long.valueOf(str.toString());
    }

    public Query newQuery() {
        return new DBMQuery(this);
    }

    /**
     * Forms that take only a class query its extent without subclasses. Forms that take a
     * collection ignore the class argument.
     */
    public Query newQuery(Class cls) {
        Query q = newQuery();
        q.setCandidates(getExtent(cls, false));
        return q;
    }

    public Query newQuery(Class cls, Collection cln) {
        Query q = newQuery();
        q.setCandidates(cln);
        return q;
    }

    public Query newQuery(Class cls, Collection cln, String filter) {
        Query q = newQuery();
        q.setCandidates(cln);
        q.setFilter(filter);
        return q;
    }

    public Query newQuery(Class cls, String filter) {
        Query q = newQuery();
        q.setCandidates(getExtent(cls, false));
        q.setFilter(filter);
        return q;
    }

    public Query newQuery(Extent cln) {
        Query q = newQuery();
        q.setCandidates(cln);
        return q;
    }

    public Query newQuery(Extent cln, String filter) {
        Query q = newQuery();
        q.setCandidates(cln);
        q.setFilter(filter);
        return q;
    }

    public Query newQuery(Object compiled) {
        throw new DBMRuntimeException("newQuery(java.lang.Object compiled) not Implemented.");
    }

    public Query newQuery(String language, Object query) {
        throw new DBMRuntimeException("newQuery(java.lang.String language, java.lang.Object query) not Implemented.");
    }

    public void refresh(Object pc) {
        throw new DBMRuntimeException("refresh not implemented");
    }

    public void refreshAll() {
        throw new DBMRuntimeException("refreshAll() not implemented");
    }

    public void refreshAll(Collection pcs) {
        throw new DBMRuntimeException("refreshAll not implemented");
    }

    public void refreshAll(Object[] pcs) {
        throw new DBMRuntimeException("refreshAll not implemented");
    }

    /**
     * Loads nothing. It only refuses objects that are marked deleted.
     */
    public void retrieve(Object pc) {
        if (JDOHelper.isDeleted(pc)) {
            throw new JDODataStoreException("Should not retreive deleted object.");
        }
    }
    
    public void retrieveAll(Collection pcs) {
        for (Iterator i = pcs.iterator(); i.hasNext();) {
            retrieve(i.next());
        }
    }

    public void retrieveAll(Object[] pcs) {
        retrieveAll(Arrays.asList(pcs));
    }

    public void retrieve(Object pc, boolean b) {
        throw new JDOUnsupportedOptionException("retrieve(pc, b) not implemented");
    }

    public void retrieveAll(Collection pcs, boolean b) {
        throw new JDOUnsupportedOptionException("retrieve(pcs, b) not implemented");
    }

    public void retrieveAll(Object[] pcs, boolean b) {
        throw new JDOUnsupportedOptionException("retrieve(pc[], b) not implemented");
    }

    public void setIgnoreCache(boolean flag) {
        throw new DBMRuntimeException("setIgnoreCache not implemented");
    }

    public void setMultithreaded(boolean flag) {
        throw new DBMRuntimeException("setMultithreaded not implemented");
    }

    public void setUserObject(Object o) {
        this.userObject = o;
    }

    /**
     * Each begin reloads the metadata from the store, because transactionCompleted discarded it.
     */
    public void begin() {
        init();
    }

    /**
     * Set through setDirty. commit does its storage work only while this is true, and
     * transactionCompleted does not reset it.
     */
    private boolean dirty = false;
    /**
     * When dirty, the DBM's index is first grown if the cache holds more than a tenth of the
     * stored count. For example, 1000 stored and 150 cached gives 150 > 100, so the index is
     * resized to 1150. With 5 stored, 5/10 is 0, so any cached entry triggers this. Records are
     * then written and deleted, and finally the class table, timestamp, version and extents are
     * saved.
     */
    public synchronized void commit() {
        long start = System.currentTimeMillis();
        if (isDirty()) {
            if (cache.size() > dbm.getCount() / 10) {
                try {
                    dbm.reorgIndexSize(dbm.getCount() + cache.size());
                } catch (IOException e) {
                    throw new Error("Failed to reorg DBM.", e);
                }
            }
            int total = 0;
            int changes = 0;
            int deletes = 0;
            int actions = 0;
            int oldActions = -1;
            // Passes repeat until one pass writes and deletes nothing, so state that became dirty
            // or deleted during a pass is picked up by the next pass.
            while (actions > oldActions) {
                oldActions = actions;
                // Iterates over a copy because deleted entries are removed from the cache inside
                // the loop.
                for (DBMStateManager sm : new ArrayList<DBMStateManager>(cache.values())) {
                    total++;
                    try {
                        if (sm.isDirty(sm.getObject())) {
                            DataOutputStream dos = dbm.getDataOutputStream(sm.id);
                            sm.writeState(dos);
                            dos.close();
                            changes++;
                            actions++;
                        }
                        // A record that is both dirty and deleted is written first and then
                        // removed. The pre-delete callback runs before the record is removed.
                        if (sm.isDeleted(sm.getObject())) {
                            if (logger.isTraceEnabled()) {
                                logger.trace("deleting:" + sm.getObject());
                            }
                            if (sm.getObject() instanceof InstanceCallbacks) {
                                ((InstanceCallbacks)sm.getObject()).jdoPreDelete();
                            }
                            dbm.remove(sm.id);
                            cache.removeK(sm.id);
                            deletes++;
                            actions++;
                        }
                    } catch (IOException e) {
                        throw new DBMFatalDataStoreException("Unable to save object to DBM.", e);
                    }
                }
                try {
                    dbm.commit();
                } catch (IOException e) {
                    throw new DBMFatalDataStoreException("Unable to flush DBM data.", e);
                }
                if (logger.isTraceEnabled()) {
                    logger.trace("commit object=" + total + " changes=" + changes + " deletes=" + deletes);
                }
            }

            try {
                // Class names are stored in index order, so init rebuilds the same index for each
                // class.
                String[] classNames = new String[classes.length];
                for (int i = 0; i < classNames.length; i++) {
                    classNames[i] = classes[i].getName();
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ObjectOutputStream oos = new ObjectOutputStream(baos);
                oos.writeObject(classNames);
                oos.close();
                dbm.put(CLASSES, baos.toByteArray());
                baos.reset();
                DataOutputStream dos = new DataOutputStream(baos);
                dos.writeLong(lastModified < 0 ? System.currentTimeMillis() : lastModified);
                dos.close();
                dbm.put(LAST_MODIFIED, baos.toByteArray());
                dbm.put(VERSION, new byte[] { CURRENT_VERSION });
                baos.reset();
                ObjectOutput oo = new ObjectOutputStream(baos);
                oo.writeObject(allObjs);
                oo.writeObject(allObjsSubs);
                oo.close();
                dbm.put(EXTENTS, baos.toByteArray());
            } catch (IOException e) {
                throw new DBMFatalDataStoreException("Unable to store class map to DBM.", e);
            }
        }
        // Runs whether or not anything was written, which ends the transaction.
        transactionCompleted();
        if (logger.isTraceEnabled()) {
            logger.trace("commit done:" + (System.currentTimeMillis() - start));
        }
    }
    
    /**
     * Notifies the Pos user object first, then drops the extents (which makes isActive false), the
     * indexes, the cache and the class table.
     */
    private void transactionCompleted() {
        Object pos = getUserObject();
        if (pos instanceof Pos) {
            ((Pos)pos).transactionCompleted();
        }
        allObjs = null;
        allObjsSubs = null;
        indexes.clear();
        cache.clear();

        classes = new Class[0];
        classesMap.clear();
    }
    
    public boolean getNontransactionalRead() {
        return false;
    }

    public boolean getNontransactionalWrite() {
        return false;
    }

    public boolean getOptimistic() {
        return true;
    }

    public PersistenceManager getPersistenceManager() {
        return this;
    }

    public boolean getRestoreValues() {
        return false;
    }

    public boolean getRetainValues() {
        return false;
    }

    public Synchronization getSynchronization() {
        return null;
    }

    /**
     * True from begin until commit, rollback or close.
     */
    public boolean isActive() {
        return allObjs != null;
    }

    /**
     * Nothing is written; the cached changes are simply dropped.
     */
    public synchronized void rollback() {
        if (logger.isTraceEnabled()) {
            logger.trace("rollback");
        }
        transactionCompleted();
    }

    /**
     * Each of these setters accepts only the value that matches the fixed answer of its getter.
     * Any other value throws JDOUnsupportedOptionException.
     */
    public void setNontransactionalRead(boolean nontransactionalRead) {
        if (nontransactionalRead) throw new JDOUnsupportedOptionException();
    }

    public void setNontransactionalWrite(boolean nontransactionalWrite) {
        if (nontransactionalWrite) throw new JDOUnsupportedOptionException();
    }

    public void setOptimistic(boolean optimistic) {
        if (!optimistic) throw new JDOUnsupportedOptionException();
    }

    public void setRestoreValues(boolean restoreValues) {
        if (restoreValues) throw new JDOUnsupportedOptionException();
    }

    public void setRetainValues(boolean retainValues) {
        if (retainValues) throw new JDOUnsupportedOptionException();
    }

    public void setSynchronization(Synchronization sync) {
        if (sync != null) throw new JDOUnsupportedOptionException();
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long l) {
        lastModified = l;
    }

    synchronized byte[] getBuffer(long id) throws IOException {
        return dbm.get(id);
    }
    
    /**
     * Creates a new instance of the stored record's class, bound to the given state manager and
     * id. A missing record, or one of four bytes or fewer, yields null. Read errors are logged and
     * also yield null.
     */
    synchronized PersistenceCapable allocateForId(Long id, DBMStateManager sm) {
        try {
            byte[] buf = dbm.get(id);
            if (buf != null && buf.length > 4) {
                return JDOImplHelper.getInstance().newInstance(getClass(buf), sm, id);
            }
        } catch (IOException e) {
            logger.warn(e);
        }
        return null;
    }

    /**
     * Appends the DBM's description to every message. It is an inner class so that it can reach
     * dbm.
     */
    private class DBMFatalDataStoreException extends JDOFatalDataStoreException {
        DBMFatalDataStoreException(String msg) {
            super(msg + " : " + dbm.getDescription());
        }
        DBMFatalDataStoreException(String msg, Throwable t) {
            super(msg + " : " + dbm.getDescription(), t);
        }
    }

    public void dump(String determiner) throws IOException {
        dbm.dump(determiner);
    }

    public DBM getDBM() {
        return dbm;
    }

    public int getVersion() {
        return version;
    }

    /**
     * The notifications loop over a copy, so a listener may add or remove listeners while being
     * notified.
     */
    private List<Listener> listeners = new ArrayList<Listener>();
    public void addTransactionListener(Listener l) {
        listeners.add(l);
    }
    public void removeTransactionListener(Listener l) {
        listeners.remove(l);
    }
    public void committed(PosTransaction t) {
        for (Listener l: new ArrayList<Listener>(listeners)) {
            l.committed(t);
        }
    }
    public void failed(PosTransaction t) {
        for (Listener l: new ArrayList<Listener>(listeners)) {
            l.failed(t);
        }
    }
    public void rolledback(PosTransaction t) {
        for (Listener l: new ArrayList<Listener>(listeners)) {
            l.rolledback(t);
        }
    }

    boolean isDirty() {
        return dirty;
    }

    void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public DataInputStream getDataInputStream(long id) throws IOException {
        return dbm.getDataInputStream(id);
    }

    /**
     * Drops the id from the cache only; the store and the extents keep it.
     */
    DBMStateManager removeId(Long id) {
        return cache.removeK(id);
    }


    /* Members of the later JDO API: aliases and fixed answers, the rest not implemented. */

    public void evictAll(boolean subclasses, Class pcClass) {
        throw new DBMRuntimeException("evictAll not implemented");
    }

    public void refreshAll(JDOException e) {
        throw new DBMRuntimeException("refreshAll not implemented");
    }

    public Query newQuery(String query) {
        throw new DBMRuntimeException("newQuery not implemented");
    }

    public Query newNamedQuery(Class cls, String name) {
        throw new DBMRuntimeException("newNamedQuery not implemented");
    }

    /**
     * Includes subclasses by default, unlike newQuery(Class), which does not.
     */
    public Extent getExtent(Class pcClass) {
        return getExtent(pcClass, true);
    }

    /**
     * Turns the key into a Long id through its string form before loading with validation.
     */
    public Object getObjectById(Class cls, Object key) {
        return getObjectById(newObjectIdInstance(cls, key), true);
    }

    public Object getObjectById(Object oid) {
        return getObjectById(oid, true);
    }

    public Collection getObjectsById(Collection oids, boolean validate) {
        throw new DBMRuntimeException("getObjectsById not implemented");
    }

    public Collection getObjectsById(Collection oids) {
        throw new DBMRuntimeException("getObjectsById not implemented");
    }

    public Object[] getObjectsById(Object[] oids, boolean validate) {
        throw new DBMRuntimeException("getObjectsById not implemented");
    }

    public Object[] getObjectsById(boolean validate, Object... oids) {
        throw new DBMRuntimeException("getObjectsById not implemented");
    }

    public Object[] getObjectsById(Object... oids) {
        throw new DBMRuntimeException("getObjectsById not implemented");
    }

    public void makeTransient(Object pc, boolean useFetchPlan) {
        throw new DBMRuntimeException("makeTransient not implemented");
    }

    public void makeTransientAll(Object[] pcs, boolean useFetchPlan) {
        throw new DBMRuntimeException("makeTransientAll not implemented");
    }

    public void makeTransientAll(boolean useFetchPlan, Object... pcs) {
        throw new DBMRuntimeException("makeTransientAll not implemented");
    }

    public void makeTransientAll(Collection pcs, boolean useFetchPlan) {
        throw new DBMRuntimeException("makeTransientAll not implemented");
    }

    public void retrieveAll(boolean useFetchPlan, Object... pcs) {
        throw new DBMRuntimeException("retrieveAll not implemented");
    }

    public void setDatastoreReadTimeoutMillis(Integer t) {
        throw new DBMRuntimeException("setDatastoreReadTimeoutMillis not implemented");
    }

    public Integer getDatastoreReadTimeoutMillis() {
        return null;
    }

    public void setDatastoreWriteTimeoutMillis(Integer t) {
        throw new DBMRuntimeException("setDatastoreWriteTimeoutMillis not implemented");
    }

    public Integer getDatastoreWriteTimeoutMillis() {
        return null;
    }

    public boolean getDetachAllOnCommit() {
        return false;
    }

    public void setDetachAllOnCommit(boolean flag) {
        throw new DBMRuntimeException("setDetachAllOnCommit not implemented");
    }

    public boolean getCopyOnAttach() {
        return false;
    }

    public void setCopyOnAttach(boolean flag) {
        throw new DBMRuntimeException("setCopyOnAttach not implemented");
    }

    public Object detachCopy(Object pc) {
        throw new DBMRuntimeException("detachCopy not implemented");
    }

    public Collection detachCopyAll(Collection pcs) {
        throw new DBMRuntimeException("detachCopyAll not implemented");
    }

    public Object[] detachCopyAll(Object... pcs) {
        throw new DBMRuntimeException("detachCopyAll not implemented");
    }

    public Object putUserObject(Object key, Object value) {
        throw new DBMRuntimeException("putUserObject not implemented");
    }

    public Object getUserObject(Object key) {
        throw new DBMRuntimeException("getUserObject not implemented");
    }

    public Object removeUserObject(Object key) {
        throw new DBMRuntimeException("removeUserObject not implemented");
    }

    public void flush() {
        throw new DBMRuntimeException("flush not implemented");
    }

    public void checkConsistency() {
        throw new DBMRuntimeException("checkConsistency not implemented");
    }

    public FetchPlan getFetchPlan() {
        throw new DBMRuntimeException("getFetchPlan not implemented");
    }

    public Object newInstance(Class pcClass) {
        throw new DBMRuntimeException("newInstance not implemented");
    }

    public Sequence getSequence(String name) {
        throw new DBMRuntimeException("getSequence not implemented");
    }

    public JDOConnection getDataStoreConnection() {
        throw new DBMRuntimeException("getDataStoreConnection not implemented");
    }

    public void addInstanceLifecycleListener(InstanceLifecycleListener l, Class... classes) {
        throw new DBMRuntimeException("addInstanceLifecycleListener not implemented");
    }

    public void removeInstanceLifecycleListener(InstanceLifecycleListener l) {
        throw new DBMRuntimeException("removeInstanceLifecycleListener not implemented");
    }

    /**
     * Returns the local clock's time, since there is no separate server.
     */
    public Date getServerDate() {
        return new Date();
    }

    public Set getManagedObjects() {
        throw new DBMRuntimeException("getManagedObjects not implemented");
    }

    public Set getManagedObjects(EnumSet<ObjectState> states) {
        throw new DBMRuntimeException("getManagedObjects not implemented");
    }

    public Set getManagedObjects(Class... classes) {
        throw new DBMRuntimeException("getManagedObjects not implemented");
    }

    public Set getManagedObjects(EnumSet<ObjectState> states, Class... classes) {
        throw new DBMRuntimeException("getManagedObjects not implemented");
    }

    public FetchGroup getFetchGroup(Class cls, String name) {
        throw new DBMRuntimeException("getFetchGroup not implemented");
    }

    public void setProperty(String name, Object value) {
        throw new DBMRuntimeException("setProperty not implemented");
    }

    public Map<String, Object> getProperties() {
        throw new DBMRuntimeException("getProperties not implemented");
    }

    public Set<String> getSupportedProperties() {
        return Collections.emptySet();
    }

    public boolean getRollbackOnly() {
        return false;
    }

    public void setRollbackOnly() {
        throw new DBMRuntimeException("setRollbackOnly not implemented");
    }

    public String getIsolationLevel() {
        return null;
    }

    public void setIsolationLevel(String level) {
        throw new DBMRuntimeException("setIsolationLevel not implemented");
    }

    public void setSerializeRead(Boolean serialize) {
        throw new DBMRuntimeException("setSerializeRead not implemented");
    }

    public Boolean getSerializeRead() {
        return Boolean.FALSE;
    }

}
