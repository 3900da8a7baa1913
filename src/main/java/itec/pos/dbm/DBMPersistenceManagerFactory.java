/*
 * JDO factory for DBM stores that keeps one persistence manager at a time. getPersistenceManager()
 * opens a manager on the DBM named by the connection URL and returns the same instance until it is
 * closed; the next call after that opens a new one. Most configuration setters do nothing and most
 * getters return fixed answers. The connection URL in the properties is the only setting that
 * changes behavior here.
 */
package itec.pos.dbm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.jdo.FetchGroup;
import javax.jdo.JDOException;
import javax.jdo.JDOFatalException;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.datastore.DataStoreCache;
import javax.jdo.listener.InstanceLifecycleListener;
import javax.jdo.metadata.JDOMetadata;
import javax.jdo.metadata.TypeMetadata;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class DBMPersistenceManagerFactory implements PersistenceManagerFactory {
	/**
	 * The single cached manager; null before first use, after close(), and after closed() reports
	 * it.
	 */
	private PersistenceManager persistenceManager;
	static final Log logger = LogFactory.getLog(DBMPersistenceManagerFactory.class);
	/**
	 * The caller's own object, not a copy; only the connection URL entry is read from it.
	 */
	private final Properties properties;
	public DBMPersistenceManagerFactory(Properties props) throws IOException {
		properties = props;
	}
	public DBMPersistenceManagerFactory(String url) throws IOException {
		properties = new Properties();
		properties.put("javax.jdo.option.ConnectionURL", url);
	}
	/**
	 * Called by JDOHelper, which hands the factory properties over as a Map.
	 */
	public static PersistenceManagerFactory getPersistenceManagerFactory(Map props) throws IOException {
		// Copies every entry into a Properties so the constructor that takes Properties can be
		// used.
		Properties p = new Properties();
		p.putAll(props);
		return new DBMPersistenceManagerFactory(p);
	}
	@Override
	public void close() {
		// Closes the cached manager but leaves the factory open; a later getPersistenceManager()
		// opens a fresh one.
		if (persistenceManager != null) {
			persistenceManager.close();
			persistenceManager = null;
		}
	}
	@Override
	public String getConnectionDriverName() {
		return null;
	}
	@Override
	public Object getConnectionFactory() {
		return "";
	}
	@Override
	public Object getConnectionFactory2() {
		return "";
	}
	@Override
	public String getConnectionFactory2Name() {
		return "";
	}
	@Override
	public String getConnectionFactoryName() {
		return "";
	}
	@Override
	public String getConnectionURL() {
		// Null when no URL was supplied.
		return (String) properties.get("javax.jdo.option.ConnectionURL");
	}
	@Override
	public String getConnectionUserName() {
		return "";
	}
	@Override
	public boolean getIgnoreCache() {
		return false;
	}
	/**
	 * The pool settings have fixed values of one manager and no wait; the matching setters below
	 * ignore their arguments.
	 */
	public int getMaxPool() {
		return 1;
	}
	public int getMinPool() {
		return 1;
	}
	public int getMsWait() {
		return 0;
	}
	@Override
	public boolean getMultithreaded() {
		return false;
	}
	@Override
	public boolean getNontransactionalRead() {
		return false;
	}
	@Override
	public boolean getNontransactionalWrite() {
		return false;
	}
	@Override
	public boolean getOptimistic() {
		return true;
	}
	@Override
	public PersistenceManager getPersistenceManager() {
		// Opens a manager when none is cached or the cached one is closed. Only a URL starting
		// with dbm: opens a store, and the text after the first colon goes to DBM.createDBM, so
		// dbm:/data/pos.db opens /data/pos.db. With any other prefix nothing is opened and the
		// current field, possibly null, is returned.
		if (persistenceManager == null || persistenceManager.isClosed()) {
			String url = getConnectionURL();
			try {
				if (url.startsWith("dbm:")) {
					persistenceManager = new DBMPersistenceManager(DBM.createDBM(url.substring(url.indexOf(':') + 1)), this);
				}
			} catch (IOException ioe) {
				// An IOException from opening becomes a JDOFatalException that keeps the cause.
				throw new JDOFatalException("Can't open " + url, ioe);
			}
		}
		return persistenceManager;
	}
	@Override
	public PersistenceManager getPersistenceManager(String userid, String password) {
		// Credentials are ignored; this returns the same shared manager.
		return getPersistenceManager();
	}
	/**
	 * Throws while a manager is open, so the URL can't change under a store in use.
	 */
	private void checkLocked() {
		if (persistenceManager != null && !persistenceManager.isClosed()) {
			throw new JDOException("Persistence manager for " + getConnectionURL() + " is locked.");
		}
	}
	@Override
	public Properties getProperties() {
		// Builds a new Properties that holds just the connection URL, not the full set passed to
		// the constructor.
		Properties prop = new Properties();
		if (getConnectionURL() != null) {
			prop.setProperty("javax.jdo.option.ConnectionURL", getConnectionURL());
		}
		return prop;
	}
	@Override
	public boolean getRestoreValues() {
		return false;
	}
	@Override
	public boolean getRetainValues() {
		return true;
	}
	@Override
	public void setConnectionDriverName(String driverName) {
	}
	@Override
	public void setConnectionFactory(Object connectionFactory) {
	}
	@Override
	public void setConnectionFactory2(Object connectionFactory) {
	}
	@Override
	public void setConnectionFactory2Name(String connectionFactoryName) {
	}
	@Override
	public void setConnectionFactoryName(String connectionFactoryName) {
	}
	@Override
	public void setConnectionPassword(String password) {
	}
	@Override
	public void setConnectionURL(String url) {
		// Refused while a manager is open. Otherwise the URL is stored, and one that does not
		// start with dbm: then raises DBMRuntimeException.
		checkLocked();
		properties.put("javax.jdo.option.ConnectionURL", url);
		if (!url.startsWith("dbm:") && !url.startsWith("dbm:buffer:")) {
			throw new DBMRuntimeException("Must specify javax.jdo.option.ConnectionURL as " + "dbm:{file}, dbm:buffer with the property " + "itec.pos.dbm.Buffer" + " set to the byte[] buffer.");
		}
	}
	@Override
	public void setConnectionUserName(String userName) {
	}
	@Override
	public void setIgnoreCache(boolean flag) {
	}
	public void setMaxPool(int maxPool) {
	}
	public void setMinPool(int minPool) {
	}
	public void setMsWait(int msWait) {
	}
	@Override
	public void setMultithreaded(boolean flag) {
	}
	@Override
	public void setNontransactionalRead(boolean flag) {
	}
	@Override
	public void setNontransactionalWrite(boolean flag) {
	}
	@Override
	public void setOptimistic(boolean flag) {
	}
	@Override
	public void setRestoreValues(boolean restoreValues) {
	}
	@Override
	public void setRetainValues(boolean flag) {
	}
	@SuppressWarnings("unchecked")
	@Override
	public Collection<String> supportedOptions() {
		// Returns a new empty list on each call, so no optional JDO features are reported.
		return new ArrayList<String>();
	}
	/**
	 * Clears the cache only when the manager that closed is the cached one, so closing an older
	 * manager does not drop a newer one.
	 */
	protected void closed(DBMPersistenceManager manager) {
		if (manager == persistenceManager)
			persistenceManager = null;
	}

	/* Members of the later JDO API: fixed answers, and the rest not supported. */
	@Override
	public boolean isClosed() {
		// Reports open even after close(), because close() acts only on the manager.
		return false;
	}
	@Override
	public PersistenceManager getPersistenceManagerProxy() {
		throw new DBMRuntimeException("getPersistenceManagerProxy not implemented");
	}
	@Override
	public void setMapping(String mapping) {
	}
	@Override
	public String getMapping() {
		return null;
	}
	@Override
	public boolean getDetachAllOnCommit() {
		return false;
	}
	@Override
	public void setDetachAllOnCommit(boolean flag) {
	}
	@Override
	public boolean getCopyOnAttach() {
		return false;
	}
	@Override
	public void setCopyOnAttach(boolean flag) {
	}
	@Override
	public void setName(String name) {
	}
	@Override
	public String getName() {
		return null;
	}
	@Override
	public void setPersistenceUnitName(String name) {
	}
	@Override
	public String getPersistenceUnitName() {
		return null;
	}
	@Override
	public void setServerTimeZoneID(String id) {
	}
	@Override
	public String getServerTimeZoneID() {
		return null;
	}
	@Override
	public void setTransactionType(String type) {
	}
	@Override
	public String getTransactionType() {
		return null;
	}
	@Override
	public boolean getReadOnly() {
		return false;
	}
	@Override
	public void setReadOnly(boolean flag) {
	}
	@Override
	public String getTransactionIsolationLevel() {
		return null;
	}
	@Override
	public void setTransactionIsolationLevel(String level) {
	}
	@Override
	public void setDatastoreReadTimeoutMillis(Integer t) {
	}
	@Override
	public Integer getDatastoreReadTimeoutMillis() {
		return null;
	}
	@Override
	public void setDatastoreWriteTimeoutMillis(Integer t) {
	}
	@Override
	public Integer getDatastoreWriteTimeoutMillis() {
		return null;
	}
	@Override
	public DataStoreCache getDataStoreCache() {
		throw new DBMRuntimeException("getDataStoreCache not implemented");
	}
	@Override
	public void addInstanceLifecycleListener(InstanceLifecycleListener l, Class[] classes) {
		throw new DBMRuntimeException("addInstanceLifecycleListener not implemented");
	}
	@Override
	public void removeInstanceLifecycleListener(InstanceLifecycleListener l) {
		throw new DBMRuntimeException("removeInstanceLifecycleListener not implemented");
	}
	@Override
	public void addFetchGroups(FetchGroup... groups) {
		throw new DBMRuntimeException("addFetchGroups not implemented");
	}
	@Override
	public void removeFetchGroups(FetchGroup... groups) {
		throw new DBMRuntimeException("removeFetchGroups not implemented");
	}
	@Override
	public void removeAllFetchGroups() {
		throw new DBMRuntimeException("removeAllFetchGroups not implemented");
	}
	@Override
	public FetchGroup getFetchGroup(Class cls, String name) {
		throw new DBMRuntimeException("getFetchGroup not implemented");
	}
	@Override
	public Set getFetchGroups() {
		throw new DBMRuntimeException("getFetchGroups not implemented");
	}
	@Override
	public void registerMetadata(JDOMetadata metadata) {
		throw new DBMRuntimeException("registerMetadata not implemented");
	}
	@Override
	public JDOMetadata newMetadata() {
		throw new DBMRuntimeException("newMetadata not implemented");
	}
	@Override
	public TypeMetadata getMetadata(String className) {
		throw new DBMRuntimeException("getMetadata not implemented");
	}
	@Override
	public Collection<Class> getManagedClasses() {
		throw new DBMRuntimeException("getManagedClasses not implemented");
	}
}
