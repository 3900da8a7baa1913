/*
 * Implements PersistenceManager by passing calls to the manager given at construction, which may
 * itself be another wrapper. Apart from a cached TransactionWrapper, it keeps no state of its own,
 * so settings, user objects and listeners live in the wrapped manager. currentTransaction and
 * currentPosTransaction hand out that cached wrapper and rebuild it whenever the wrapped manager
 * reports a different Transaction object. getRealPersistenceManager unwraps nested wrappers down
 * to the first manager that is not one.
 */
package itec.pos;

import java.util.Collection;
import java.util.Date;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

import javax.jdo.Extent;
import javax.jdo.FetchGroup;
import javax.jdo.FetchPlan;
import javax.jdo.JDOException;
import javax.jdo.ObjectState;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;
import javax.jdo.datastore.JDOConnection;
import javax.jdo.datastore.Sequence;
import javax.jdo.listener.InstanceLifecycleListener;

public class PersistenceManagerWrapper implements PersistenceManager {
	/**
	 * Set once by the constructor and never reassigned in this class. Subclasses may read it
	 * directly or through getPersistenceManager.
	 */
	protected PersistenceManager persistenceManager;
	/**
	 * The cache used by currentPosTransaction; it is null until a transaction is first requested.
	 */
	protected TransactionWrapper transaction;
	public PersistenceManagerWrapper(PersistenceManager persistenceManager) {
		this.persistenceManager = persistenceManager;
	}
	/**
	 * Returns the immediate delegate, which can itself be a wrapper; getRealPersistenceManager
	 * reaches the innermost one.
	 */
	protected PersistenceManager getPersistenceManager() { 
		return persistenceManager;
	}
	public PersistenceManager getRealPersistenceManager() {
		// Recurses through nested wrappers. For a wrapper around a wrapper around manager M, the
		// outer call delegates to the inner one, which returns M because M is not a wrapper.
		return persistenceManager instanceof PersistenceManagerWrapper ? ((PersistenceManagerWrapper)persistenceManager).getRealPersistenceManager() : persistenceManager;
	}

    @Override
	public void close() {persistenceManager.close();}

    @Override
	public boolean isClosed() {return persistenceManager.isClosed();}

    @Override
	public void retrieve(Object o) {persistenceManager.retrieve(o);}

    @Override
	public Transaction currentTransaction() {
		// Returns the cached wrapper, so callers see the same object for as long as the wrapped
		// manager keeps the same transaction.
		return currentPosTransaction();
	}
	public PosTransaction currentPosTransaction() {
		Transaction t = persistenceManager.currentTransaction();
		// Compares by identity. If the wrapped manager now returns a different Transaction, a new
		// TransactionWrapper replaces the old one; otherwise the existing one is reused.
		if (transaction == null || transaction.transaction != t) transaction = new TransactionWrapper(this, t);
		return transaction;
	}

    @Override
	public void deletePersistent(Object o) {persistenceManager.deletePersistent(o);}

    @Override
	public void deletePersistentAll(Object[] os) {persistenceManager.deletePersistentAll(os);}

    @Override
	public void deletePersistentAll(Collection os) {persistenceManager.deletePersistentAll(os);}

    @Override
	public void evict(Object o) {persistenceManager.evict(o);}

    @Override
	public void evictAll() {persistenceManager.evictAll();}

    @Override
	public void evictAll(Object[] os) {persistenceManager.evictAll(os);}

    @Override
	public void evictAll(Collection os) {persistenceManager.evictAll(os);}

    @Override
	public Extent getExtent(Class pc, boolean subclasses) {
		return persistenceManager.getExtent(pc, subclasses);
	}

    @Override
	public boolean getIgnoreCache() {
		return persistenceManager.getIgnoreCache();
	}

    @Override
	public boolean getMultithreaded() {
		return persistenceManager.getMultithreaded();
	}

    @Override
	public Object getObjectById(Object id, boolean validate) {
		// Lookups pass straight through, so the objects returned belong to the wrapped manager and
		// are not wrapped.
		return persistenceManager.getObjectById(id, validate);
	}

    @Override
	public Object getObjectId(Object o) {
		return persistenceManager.getObjectId(o);
	}

    @Override
	public Class getObjectIdClass(Class c) {
		return persistenceManager.getObjectIdClass(c);
	}

    @Override
	public PersistenceManagerFactory getPersistenceManagerFactory() {
		// Reports the wrapped manager's own factory; nothing here maps it back to any factory
		// wrapper that produced this object.
		return persistenceManager.getPersistenceManagerFactory();
	}

    @Override
	public Object getTransactionalObjectId(Object o) {
		return persistenceManager.getTransactionalObjectId(o);
	}

    @Override
	public Object getUserObject() {
		return persistenceManager.getUserObject();
	}

    @Override
	public void makeNontransactional(Object o) {persistenceManager.makeNontransactional(o);}

    @Override
	public void makeNontransactionalAll(Object[] os) {
		persistenceManager.makeNontransactionalAll(os);
	}

    @Override
	public void makeNontransactionalAll(Collection os) {
		persistenceManager.makeNontransactionalAll(os);
	}

    /**
     * Returns what the wrapped manager returns, which JDO allows to be a different instance from
     * the argument, so callers should use the result.
     */
    @Override
	public Object makePersistent(Object o) {return persistenceManager.makePersistent(o);}

    @Override
	public Object[] makePersistentAll(Object[] os) {
		return persistenceManager.makePersistentAll(os);
	}

    @Override
	public Collection makePersistentAll(Collection pcs) {
		return persistenceManager.makePersistentAll(pcs);
	}

    @Override
	public void makeTransactional(Object o) {persistenceManager.makeTransactional(o);}

    @Override
	public void makeTransactionalAll(Object[] os) {
		persistenceManager.makeTransactionalAll(os);
	}

    @Override
	public void makeTransactionalAll(Collection os) {persistenceManager.makeTransactionalAll(os);}

    @Override
	public void makeTransient(Object o) {persistenceManager.makeTransient(o);}

    @Override
	public void makeTransientAll(Object[] os) {persistenceManager.makeTransientAll(os);}

    @Override
	public void makeTransientAll(Collection pcs) {persistenceManager.makeTransientAll(pcs);}

    @Override
	public Object newObjectIdInstance(Class pcClass, Object key) {
		return persistenceManager.newObjectIdInstance(pcClass, key);
	}
    @Override
	public Query newQuery(Class cls, String filter) {
		// Every newQuery overload except the single-Object one forwards to the matching overload
		// of the wrapped manager.
		return persistenceManager.newQuery(cls, filter);
	}
    @Override
	public Query newQuery(Class cls, Collection compCand) {
		return persistenceManager.newQuery(cls, compCand);
	}
    @Override
	public Query newQuery(Class cls) {return persistenceManager.newQuery(cls);}
    @Override
	public Query newQuery() {return persistenceManager.newQuery();}
    @Override
	public Query newQuery(Object obj) {
		// Not delegated; always yields null.
		return null;
	}
    @Override
	public Query newQuery(String language, Object obj) {
		return persistenceManager.newQuery(language,obj);
	}
    @Override
	public Query newQuery(Extent cln) {return persistenceManager.newQuery(cln);}
    @Override
	public Query newQuery(Extent cln, String f) {return persistenceManager.newQuery(cln, f);}
    @Override
	public Query newQuery(Class c, Collection cln, String f) {return persistenceManager.newQuery(c, cln, f);}

    @Override
	public void refresh(Object o) {persistenceManager.refresh(o);}

    @Override
	public void refreshAll(Object[] os) {persistenceManager.refreshAll(os);}

    @Override
	public void refreshAll() {persistenceManager.refreshAll();}

    @Override
	public void refreshAll(Collection pcs) {persistenceManager.refreshAll(pcs);}

    @Override
	public void retrieveAll(Collection pcs) {persistenceManager.retrieveAll(pcs);}

    @Override
	public void retrieveAll(Collection pcs, boolean useFetchPlan) {persistenceManager.retrieveAll(pcs,useFetchPlan);}

    @Override
	public void retrieveAll(Object[] pcs) {persistenceManager.retrieveAll(pcs);}

    @Override
	public void retrieveAll(Object[] pcs, boolean useFetchPlan) {persistenceManager.retrieveAll(pcs,useFetchPlan);}

    /**
     * The flag is stored only in the wrapped manager, so getIgnoreCache reads it back from there.
     */
    @Override
	public void setIgnoreCache(boolean flag) {persistenceManager.setIgnoreCache(flag);}

    @Override
	public void setMultithreaded(boolean flag) {persistenceManager.setMultithreaded(flag);}

    @Override
	public void setUserObject(Object o) {persistenceManager.setUserObject(o);}

    /* Members of the later JDO API, forwarded likewise. */

    @Override
	public void evictAll(boolean subclasses, Class pcClass) {persistenceManager.evictAll(subclasses, pcClass);}

    @Override
	public void refreshAll(JDOException e) {persistenceManager.refreshAll(e);}

    @Override
	public Query newQuery(String query) {return persistenceManager.newQuery(query);}

    @Override
	public Query newNamedQuery(Class cls, String name) {return persistenceManager.newNamedQuery(cls, name);}

    @Override
	public Extent getExtent(Class pc) {return persistenceManager.getExtent(pc);}

    @Override
	public Object getObjectById(Class cls, Object key) {return persistenceManager.getObjectById(cls, key);}

    @Override
	public Object getObjectById(Object id) {return persistenceManager.getObjectById(id);}

    @Override
	public Collection getObjectsById(Collection oids, boolean validate) {return persistenceManager.getObjectsById(oids, validate);}

    @Override
	public Collection getObjectsById(Collection oids) {return persistenceManager.getObjectsById(oids);}

    @Override
	public Object[] getObjectsById(Object[] oids, boolean validate) {return persistenceManager.getObjectsById(oids, validate);}

    /**
     * The oids array is handed on as the same array rather than re-spread, so the wrapped manager
     * sees exactly the caller's array.
     */
    @Override
	public Object[] getObjectsById(boolean validate, Object... oids) {return persistenceManager.getObjectsById(validate, oids);}

    @Override
	public Object[] getObjectsById(Object... oids) {return persistenceManager.getObjectsById(oids);}

    @Override
	public void makeTransient(Object o, boolean useFetchPlan) {persistenceManager.makeTransient(o, useFetchPlan);}

    @Override
	public void makeTransientAll(Object[] os, boolean useFetchPlan) {persistenceManager.makeTransientAll(os, useFetchPlan);}

    @Override
	public void makeTransientAll(boolean useFetchPlan, Object... os) {persistenceManager.makeTransientAll(useFetchPlan, os);}

    @Override
	public void makeTransientAll(Collection os, boolean useFetchPlan) {persistenceManager.makeTransientAll(os, useFetchPlan);}

    @Override
	public void retrieve(Object o, boolean useFetchPlan) {persistenceManager.retrieve(o, useFetchPlan);}

    @Override
	public void retrieveAll(boolean useFetchPlan, Object... os) {persistenceManager.retrieveAll(useFetchPlan, os);}

    /**
     * Timeouts are held by the wrapped manager, so the matching getters report whatever it has,
     * including values set on it directly.
     */
    @Override
	public void setDatastoreReadTimeoutMillis(Integer t) {persistenceManager.setDatastoreReadTimeoutMillis(t);}

    @Override
	public Integer getDatastoreReadTimeoutMillis() {return persistenceManager.getDatastoreReadTimeoutMillis();}

    @Override
	public void setDatastoreWriteTimeoutMillis(Integer t) {persistenceManager.setDatastoreWriteTimeoutMillis(t);}

    @Override
	public Integer getDatastoreWriteTimeoutMillis() {return persistenceManager.getDatastoreWriteTimeoutMillis();}

    @Override
	public boolean getDetachAllOnCommit() {return persistenceManager.getDetachAllOnCommit();}

    @Override
	public void setDetachAllOnCommit(boolean flag) {persistenceManager.setDetachAllOnCommit(flag);}

    @Override
	public boolean getCopyOnAttach() {return persistenceManager.getCopyOnAttach();}

    @Override
	public void setCopyOnAttach(boolean flag) {persistenceManager.setCopyOnAttach(flag);}

    /**
     * Detached copies come from the wrapped manager as it produces them; no wrapping is applied.
     */
    @Override
	public Object detachCopy(Object o) {return persistenceManager.detachCopy(o);}

    @Override
	public Collection detachCopyAll(Collection os) {return persistenceManager.detachCopyAll(os);}

    @Override
	public Object[] detachCopyAll(Object... os) {return persistenceManager.detachCopyAll(os);}

    /**
     * Keyed user objects live in the wrapped manager's own store. Values put through one wrapper
     * are therefore visible through any other wrapper around the same manager.
     */
    @Override
	public Object putUserObject(Object key, Object value) {return persistenceManager.putUserObject(key, value);}

    @Override
	public Object getUserObject(Object key) {return persistenceManager.getUserObject(key);}

    @Override
	public Object removeUserObject(Object key) {return persistenceManager.removeUserObject(key);}

    @Override
	public void flush() {persistenceManager.flush();}

    @Override
	public void checkConsistency() {persistenceManager.checkConsistency();}

    @Override
	public FetchPlan getFetchPlan() {return persistenceManager.getFetchPlan();}

    @Override
	public Object newInstance(Class pcClass) {return persistenceManager.newInstance(pcClass);}

    @Override
	public Sequence getSequence(String name) {return persistenceManager.getSequence(name);}

    @Override
	public JDOConnection getDataStoreConnection() {return persistenceManager.getDataStoreConnection();}

    @Override
	public void addInstanceLifecycleListener(InstanceLifecycleListener l, Class... classes) {
		// Listeners register on the wrapped manager and no list is kept here, so removing through
		// any wrapper of that manager reaches the same registration.
		persistenceManager.addInstanceLifecycleListener(l, classes);
	}

    @Override
	public void removeInstanceLifecycleListener(InstanceLifecycleListener l) {persistenceManager.removeInstanceLifecycleListener(l);}

    @Override
	public Date getServerDate() {return persistenceManager.getServerDate();}

    @Override
	public Set getManagedObjects() {return persistenceManager.getManagedObjects();}

    @Override
	public Set getManagedObjects(EnumSet<ObjectState> states) {return persistenceManager.getManagedObjects(states);}

    @Override
	public Set getManagedObjects(Class... classes) {return persistenceManager.getManagedObjects(classes);}

    @Override
	public Set getManagedObjects(EnumSet<ObjectState> states, Class... classes) {
		// The state set and class array are passed unchanged, and the returned set is the wrapped
		// manager's own.
		return persistenceManager.getManagedObjects(states, classes);
	}

    @Override
	public FetchGroup getFetchGroup(Class cls, String name) {return persistenceManager.getFetchGroup(cls, name);}

    /**
     * Properties are set on and read from the wrapped manager, and getSupportedProperties reports
     * what it supports, with nothing added here.
     */
    @Override
	public void setProperty(String name, Object value) {persistenceManager.setProperty(name, value);}

    @Override
	public Map<String, Object> getProperties() {return persistenceManager.getProperties();}

    @Override
	public Set<String> getSupportedProperties() {return persistenceManager.getSupportedProperties();}

}
