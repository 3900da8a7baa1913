package itec.pos;

import java.util.Collection;

import javax.jdo.Extent;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Query;
import javax.jdo.Transaction;

/**
 * PersistenceManager that forwards to a wrapped manager. Its only added behaviour is handing out
 * its own transaction wrapper instead of the raw transaction.
 */
public class PersistenceManagerWrapper implements PersistenceManager {
	protected PersistenceManager persistenceManager;
	protected TransactionWrapper transaction;
	/**
	 * No transaction wrapper is built here. The first currentPosTransaction call creates it.
	 */
	public PersistenceManagerWrapper(PersistenceManager persistenceManager) {
		this.persistenceManager = persistenceManager;
	}
	/**
	 * Returns the manager that is directly wrapped, which may itself be a wrapper. Use
	 * getRealPersistenceManager for the innermost one.
	 */
	protected PersistenceManager getPersistenceManager() { 
		return persistenceManager;
	}
	/**
	 * Unwraps any number of layers, so wrapper(wrapper(pm)) yields pm.
	 */
	public PersistenceManager getRealPersistenceManager() {
		return persistenceManager instanceof PersistenceManagerWrapper ? ((PersistenceManagerWrapper)persistenceManager).getRealPersistenceManager() : persistenceManager;
	}

    @Override
	public void close() {persistenceManager.close();}

    @Override
	public boolean isClosed() {return persistenceManager.isClosed();}

    @Override
	public void retrieve(Object o) {persistenceManager.retrieve(o);}

    /**
     * Callers always get the wrapper, so transaction calls made through this manager pass through
     * TransactionWrapper.
     */
    @Override
	public Transaction currentTransaction() {
		return currentPosTransaction();
	}
	public PosTransaction currentPosTransaction() {
		Transaction t = persistenceManager.currentTransaction();
		// The cached wrapper is kept while the underlying manager returns the same Transaction
		// object, compared by identity. Repeated calls therefore return one wrapper instance, and
		// a new one is made only when the underlying transaction object changes.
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

    /**
     * Returns whatever the wrapped manager reports. Nothing here substitutes a wrapping factory
     * that may have created this wrapper.
     */
    @Override
	public PersistenceManagerFactory getPersistenceManagerFactory() {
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

    @Override
	public void makePersistent(Object o) {persistenceManager.makePersistent(o);}

    @Override
	public void makePersistentAll(Object[] os) {
		persistenceManager.makePersistentAll(os);
	}

    @Override
	public void makePersistentAll(Collection pcs) {
		persistenceManager.makePersistentAll(pcs);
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
	public Object newObjectIdInstance(Class pcClass, String key) {
		return persistenceManager.newObjectIdInstance(pcClass, key);
	}
    @Override
	public Query newQuery(Class cls, String filter) {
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

    @Override
	public void setIgnoreCache(boolean flag) {persistenceManager.setIgnoreCache(flag);}

    @Override
	public void setMultithreaded(boolean flag) {persistenceManager.setMultithreaded(flag);}

    @Override
	public void setUserObject(Object o) {persistenceManager.setUserObject(o);}

}
