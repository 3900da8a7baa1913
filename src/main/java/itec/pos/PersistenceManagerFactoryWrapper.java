/*
 * Implements the JDO PersistenceManagerFactory interface by forwarding to an underlying factory.
 * That factory is built on first use from the Properties given at construction, through the
 * overridable createFactory. Every interface member reaches it through
 * getPersistenceManagerFactory, which creates it and then caches it in a field, so the first call
 * of any kind, even a setter or close, pays the creation cost. The two getPersistenceManager
 * overloads pass each manager they obtain through wrap, so callers receive a
 * PersistenceManagerWrapper or whatever a subclass returns. Subclasses change behaviour by
 * overriding createFactory and wrap, and the package-private constructor confines such subclasses
 * to this package.
 */
package itec.pos;

import java.util.Collection;
import java.util.Properties;
import java.util.Set;

import javax.jdo.FetchGroup;
import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.datastore.DataStoreCache;
import javax.jdo.listener.InstanceLifecycleListener;
import javax.jdo.metadata.JDOMetadata;
import javax.jdo.metadata.TypeMetadata;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class PersistenceManagerFactoryWrapper implements PersistenceManagerFactory {
	static Log logger = LogFactory.getLog(PersistenceManagerFactoryWrapper.class);
	/**
	 * Null until the first call to getPersistenceManagerFactory succeeds. After that it holds the
	 * one factory that every forwarded call uses for the life of this wrapper.
	 */
	PersistenceManagerFactory persistenceManagerFactory;
	/**
	 * Read only by createFactory. getProperties answers from the created factory, not from this
	 * object.
	 */
	Properties properties;
	
	/**
	 * Stores the properties without reading them, so nothing about the configuration is checked
	 * until a member is first used.
	 */
	PersistenceManagerFactoryWrapper(Properties properties) {
		this.properties = properties;
	}
	
	/**
	 * By default, JDOHelper builds the implementation named in the properties. A subclass may
	 * override this to build the factory another way. The result is cached by
	 * getPersistenceManagerFactory, so this runs again only while no factory has been stored.
	 */
	protected PersistenceManagerFactory createFactory() {
		return JDOHelper.getPersistenceManagerFactory(properties);
	}
	
	/**
	 * Applied to each manager handed out by the two getPersistenceManager overloads. Overriding it
	 * lets a subclass return its own PersistenceManagerWrapper subclass.
	 */
	protected PersistenceManagerWrapper wrap(PersistenceManager pm) {
		return new PersistenceManagerWrapper(pm);
	}
	
	/**
	 * Final, so subclasses cannot bypass the cache. Every forwarded member reaches the underlying
	 * factory by this route.
	 */
	protected final PersistenceManagerFactory getPersistenceManagerFactory() {
		// A null field means no factory yet. If createFactory throws, the field stays null and the
		// next call tries again.
		if (persistenceManagerFactory == null) {
			persistenceManagerFactory = createFactory();
		}
		return persistenceManagerFactory;
	}

    @Override
	public Properties getProperties() {
		// Answers from the created factory rather than from the stored properties field, and
		// forces that factory into being.
		return getPersistenceManagerFactory().getProperties();
	}

    @Override
	public void close() {
		// If no factory was created yet, this call first creates one and then closes it. The
		// cached field is not cleared, so later calls reach the closed factory.
		getPersistenceManagerFactory().close();
	}

    @Override
	public boolean getNontransactionalRead() {
		return getPersistenceManagerFactory().getNontransactionalRead();
	}

    @Override
	public boolean getNontransactionalWrite() {
		return getPersistenceManagerFactory().getNontransactionalWrite();
	}

    @Override
	public boolean getOptimistic() {
		return getPersistenceManagerFactory().getOptimistic();
	}

    @Override
	public PersistenceManager getPersistenceManager() {
		// The manager from the underlying factory goes through wrap, so by default callers get a
		// wrapper whose currentTransaction returns a PosTransaction.
		return wrap(getPersistenceManagerFactory().getPersistenceManager());
	}

    @Override
	public PersistenceManager getPersistenceManager(String userid, String password) {
		// Wrapped the same way as the no-argument overload; the credentials go to the underlying
		// factory untouched.
		return wrap(getPersistenceManagerFactory().getPersistenceManager(userid, password));
	}

    @Override
	public boolean getRestoreValues() {
		return getPersistenceManagerFactory().getRestoreValues();
	}

    @Override
	public boolean getRetainValues() {
		return getPersistenceManagerFactory().getRetainValues();
	}

    @Override
	public void setNontransactionalRead(boolean flag) {
		// Settings are written straight to the underlying factory and no copy is kept here, so
		// each matching getter reads the value back from there.
		getPersistenceManagerFactory().setNontransactionalRead(flag);
	}

    @Override
	public void setNontransactionalWrite(boolean flag) {
		getPersistenceManagerFactory().setNontransactionalWrite(flag);
	}

    @Override
	public void setOptimistic(boolean flag) {
		getPersistenceManagerFactory().setOptimistic(flag);
	}

    @Override
	public void setRestoreValues(boolean flag) {
		getPersistenceManagerFactory().setRestoreValues(flag);
	}

    @Override
	public void setRetainValues(boolean flag) {
		getPersistenceManagerFactory().setRetainValues(flag);
	}

    @Override
	public boolean getIgnoreCache() {
		return getPersistenceManagerFactory().getIgnoreCache();
	}

    @Override
	public boolean getMultithreaded() {
		return getPersistenceManagerFactory().getMultithreaded();
	}

    @Override
	public void setIgnoreCache(boolean flag) {
		getPersistenceManagerFactory().setIgnoreCache(flag);
	}

    @Override
	public void setMultithreaded(boolean flag) {
		getPersistenceManagerFactory().setMultithreaded(flag);
	}

    @Override
	public String getConnectionDriverName() {
		return getPersistenceManagerFactory().getConnectionDriverName();
	}

    @Override
	public Object getConnectionFactory() {
		return getPersistenceManagerFactory().getConnectionFactory();
	}

    @Override
	public Object getConnectionFactory2() {
		return getPersistenceManagerFactory().getConnectionFactory2();
	}

    @Override
	public String getConnectionFactory2Name() {
		return getPersistenceManagerFactory().getConnectionFactory2Name();
	}

    @Override
	public String getConnectionFactoryName() {
		return getPersistenceManagerFactory().getConnectionFactoryName();
	}

    @Override
	public String getConnectionURL() {
		return getPersistenceManagerFactory().getConnectionURL();
	}

    @Override
	public String getConnectionUserName() {
		return getPersistenceManagerFactory().getConnectionUserName();
	}

    @Override
	public void setConnectionDriverName(String connectionDriverName) {
		getPersistenceManagerFactory().setConnectionDriverName(connectionDriverName);
	}

    @Override
	public void setConnectionFactory(Object connectionFactory) {
		getPersistenceManagerFactory().setConnectionFactory(connectionFactory);
	}

    @Override
	public void setConnectionFactory2(Object connectionFactory2) {
		getPersistenceManagerFactory().setConnectionFactory2(connectionFactory2);
	}

    @Override
	public void setConnectionFactory2Name(String connectionFactoryName2) {
		getPersistenceManagerFactory().setConnectionFactory2Name(connectionFactoryName2);
	}

    @Override
	public void setConnectionFactoryName(String connectionFactoryName) {
		getPersistenceManagerFactory().setConnectionFactoryName(connectionFactoryName);
	}

    @Override
	public void setConnectionPassword(String password) {
		// The password is handed on without being stored in this class, and the class has no
		// getter for it.
		getPersistenceManagerFactory().setConnectionPassword(password);
	}

    @Override
	public void setConnectionURL(String connectionURL) {
		getPersistenceManagerFactory().setConnectionURL(connectionURL);
	}

    @Override
	public void setConnectionUserName(String userName) {
		getPersistenceManagerFactory().setConnectionUserName(userName);
	}

    @Override
	public Collection<String> supportedOptions() {
		// The option names come from the underlying implementation, so they describe that factory,
		// not this wrapper.
		return getPersistenceManagerFactory().supportedOptions();
	}

    /* Members of the later JDO API, forwarded likewise. */

    @Override
	public boolean isClosed() {
		return getPersistenceManagerFactory().isClosed();
	}

    @Override
	public PersistenceManager getPersistenceManagerProxy() {
		// Unlike getPersistenceManager, the proxy is returned as the underlying factory gives it,
		// without going through wrap.
		return getPersistenceManagerFactory().getPersistenceManagerProxy();
	}

    @Override
	public void setMapping(String mapping) {
		getPersistenceManagerFactory().setMapping(mapping);
	}

    @Override
	public String getMapping() {
		return getPersistenceManagerFactory().getMapping();
	}

    @Override
	public boolean getDetachAllOnCommit() {
		return getPersistenceManagerFactory().getDetachAllOnCommit();
	}

    @Override
	public void setDetachAllOnCommit(boolean flag) {
		getPersistenceManagerFactory().setDetachAllOnCommit(flag);
	}

    @Override
	public boolean getCopyOnAttach() {
		return getPersistenceManagerFactory().getCopyOnAttach();
	}

    @Override
	public void setCopyOnAttach(boolean flag) {
		getPersistenceManagerFactory().setCopyOnAttach(flag);
	}

    @Override
	public void setName(String name) {
		getPersistenceManagerFactory().setName(name);
	}

    @Override
	public String getName() {
		return getPersistenceManagerFactory().getName();
	}

    @Override
	public void setPersistenceUnitName(String name) {
		getPersistenceManagerFactory().setPersistenceUnitName(name);
	}

    @Override
	public String getPersistenceUnitName() {
		return getPersistenceManagerFactory().getPersistenceUnitName();
	}

    @Override
	public void setServerTimeZoneID(String id) {
		getPersistenceManagerFactory().setServerTimeZoneID(id);
	}

    @Override
	public String getServerTimeZoneID() {
		return getPersistenceManagerFactory().getServerTimeZoneID();
	}

    @Override
	public void setTransactionType(String type) {
		getPersistenceManagerFactory().setTransactionType(type);
	}

    @Override
	public String getTransactionType() {
		return getPersistenceManagerFactory().getTransactionType();
	}

    @Override
	public boolean getReadOnly() {
		return getPersistenceManagerFactory().getReadOnly();
	}

    @Override
	public void setReadOnly(boolean flag) {
		getPersistenceManagerFactory().setReadOnly(flag);
	}

    @Override
	public String getTransactionIsolationLevel() {
		return getPersistenceManagerFactory().getTransactionIsolationLevel();
	}

    @Override
	public void setTransactionIsolationLevel(String level) {
		getPersistenceManagerFactory().setTransactionIsolationLevel(level);
	}

    @Override
	public void setDatastoreReadTimeoutMillis(Integer t) {
		getPersistenceManagerFactory().setDatastoreReadTimeoutMillis(t);
	}

    @Override
	public Integer getDatastoreReadTimeoutMillis() {
		return getPersistenceManagerFactory().getDatastoreReadTimeoutMillis();
	}

    @Override
	public void setDatastoreWriteTimeoutMillis(Integer t) {
		getPersistenceManagerFactory().setDatastoreWriteTimeoutMillis(t);
	}

    @Override
	public Integer getDatastoreWriteTimeoutMillis() {
		return getPersistenceManagerFactory().getDatastoreWriteTimeoutMillis();
	}

    @Override
	public DataStoreCache getDataStoreCache() {
		return getPersistenceManagerFactory().getDataStoreCache();
	}

    @Override
	public void addInstanceLifecycleListener(InstanceLifecycleListener l, Class[] classes) {
		// The listener and class array go to the underlying factory unchanged. This wrapper keeps
		// no listener list, so removal likewise goes straight to the underlying factory.
		getPersistenceManagerFactory().addInstanceLifecycleListener(l, classes);
	}

    @Override
	public void removeInstanceLifecycleListener(InstanceLifecycleListener l) {
		getPersistenceManagerFactory().removeInstanceLifecycleListener(l);
	}

    @Override
	public void addFetchGroups(FetchGroup... groups) {
		// The varargs array is passed on as one array, so the underlying factory sees exactly the
		// groups given here.
		getPersistenceManagerFactory().addFetchGroups(groups);
	}

    @Override
	public void removeFetchGroups(FetchGroup... groups) {
		getPersistenceManagerFactory().removeFetchGroups(groups);
	}

    @Override
	public void removeAllFetchGroups() {
		getPersistenceManagerFactory().removeAllFetchGroups();
	}

    @Override
	public FetchGroup getFetchGroup(Class cls, String name) {
		return getPersistenceManagerFactory().getFetchGroup(cls, name);
	}

    @Override
	public Set getFetchGroups() {
		return getPersistenceManagerFactory().getFetchGroups();
	}

    @Override
	public void registerMetadata(JDOMetadata metadata) {
		getPersistenceManagerFactory().registerMetadata(metadata);
	}

    @Override
	public JDOMetadata newMetadata() {
		return getPersistenceManagerFactory().newMetadata();
	}

    @Override
	public TypeMetadata getMetadata(String className) {
		return getPersistenceManagerFactory().getMetadata(className);
	}

    @Override
	public Collection<Class> getManagedClasses() {
		return getPersistenceManagerFactory().getManagedClasses();
	}
}
