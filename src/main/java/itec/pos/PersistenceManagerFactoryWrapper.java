package itec.pos;

import java.util.Collection;
import java.util.Properties;

import javax.jdo.JDOHelper;
import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract JDO factory that forwards every call to a real factory, which is built from the stored
 * properties on first use. Every persistence manager it hands out comes back wrapped.
 */
public abstract class PersistenceManagerFactoryWrapper implements PersistenceManagerFactory {
	static Log logger = LogFactory.getLog(PersistenceManagerFactoryWrapper.class);
	PersistenceManagerFactory persistenceManagerFactory;
	Properties properties;
	
	/**
	 * Only keeps the properties. No factory is built here, so bad settings only show up on the
	 * first forwarded call.
	 */
	PersistenceManagerFactoryWrapper(Properties properties) {
		this.properties = properties;
	}
	
	/**
	 * Subclasses may override this to build the real factory another way. It is called at most
	 * once per cached factory, from getPersistenceManagerFactory.
	 */
	protected PersistenceManagerFactory createFactory() {
		return JDOHelper.getPersistenceManagerFactory(properties);
	}
	
	/**
	 * Hook for subclasses to return their own wrapper type. Both getPersistenceManager overloads
	 * pass every new manager through it.
	 */
	protected PersistenceManagerWrapper wrap(PersistenceManager pm) {
		return new PersistenceManagerWrapper(pm);
	}
	
	/**
	 * Every forwarding method goes through here, so the real factory is built on the first call
	 * and reused afterwards. It is final so subclasses cannot skip the caching, only change how
	 * the factory is built.
	 */
	protected final PersistenceManagerFactory getPersistenceManagerFactory() {
		if (persistenceManagerFactory == null) {
			persistenceManagerFactory = createFactory();
		}
		return persistenceManagerFactory;
	}

    @Override
	public Properties getProperties() {
		return getPersistenceManagerFactory().getProperties();
	}

    @Override
	public void close() {
		// If nothing has touched the factory yet, this builds it first and then closes it straight
		// away.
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
		// Callers get the wrapper, never the raw manager.
		return wrap(getPersistenceManagerFactory().getPersistenceManager());
	}

    @Override
	public PersistenceManager getPersistenceManager(String userid, String password) {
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
	public Collection supportedOptions() {
		return getPersistenceManagerFactory().supportedOptions();
	}
}
