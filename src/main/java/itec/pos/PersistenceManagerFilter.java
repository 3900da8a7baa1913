/*
 * A servlet filter that gives each request thread one lazily opened JDO manager with an optimistic
 * transaction. It commits that transaction when the chain returns normally, and when the request
 * ends it rolls back anything still active and closes the manager. At init, each filter registers
 * under its filter name in a static registry, so other code can fetch the current thread's manager
 * by name.
 */
package itec.pos;

import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.servlet.EnvProperties;

import java.io.IOException;
import java.util.Properties;

import javax.jdo.PersistenceManager;
import javax.jdo.PersistenceManagerFactory;
import javax.jdo.Transaction;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

public class PersistenceManagerFilter implements Filter {
	private static MapK<String,PersistenceManagerFilter> filters = new HashMapK<String,PersistenceManagerFilter>();
	private PersistenceManagerFactory factory;
	
	/**
	 * Returns null when the lookup finds no filter under the name. Otherwise the calling thread
	 * must be inside that filter's doFilter.
	 */
	public static PersistenceManager getPersistenceManager(String name, boolean readonly) {
		PersistenceManagerFilter filter = filters.getK(name);
		return filter == null ? null : filter.getPersistenceManager(readonly);
	}
	public static Pos getPos(String name, boolean readonly) {
		return Pos.getPos(getPersistenceManager(name, readonly));
	}
	private ThreadLocal<PersistenceManager> persistenceManagers = new ThreadLocal<PersistenceManager>();
	private String name;
	private FilterConfig filterConf;
	private ThreadLocal<Boolean> filtered = new ThreadLocal<Boolean>();
	
	@Override
	public void destroy() {
		filters.removeK(name);
		if (factory != null) factory.close();
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain) throws IOException, ServletException {
		try {
			filtered.set(true);
			filterChain.doFilter(request, response);
			// Reached only if the chain returned without throwing. After a commit the finally
			// block finds the transaction inactive and just closes the manager.
			if (persistenceManagers.get() != null && !persistenceManagers.get().isClosed() && persistenceManagers.get().currentTransaction().isActive()) {
				persistenceManagers.get().currentTransaction().commit();
			}
		} finally {
			filtered.set(null);
			if (persistenceManagers.get() != null) {
				try {
					if (!persistenceManagers.get().isClosed()) {
						// A transaction still active here means the chain threw or the commit did
						// not complete, so its work is discarded.
						if (persistenceManagers.get().currentTransaction().isActive()) {
							persistenceManagers.get().currentTransaction().rollback();
						}
						persistenceManagers.get().close();
					}
				} finally {
					// Cleared even if rollback or close throws, so the next request on this thread
					// starts without a manager.
					persistenceManagers.set(null);
				}
			}
		}
	}

	synchronized public PersistenceManager getPersistenceManager(boolean readonly) {
		if (persistenceManagers.get() == null) {
			// The readonly flag counts only on the first call of a request. Later calls return the
			// existing manager whatever flag they pass.
			if (filtered.get() == null || !filtered.get()) throw new Error("PMFilter was not applied.  Check the pattern in your web.xml file.");
			PersistenceManager pm = getFactory().getPersistenceManager();
			Transaction transaction = pm.currentTransaction();
			if (!transaction.isActive()) {
				if (readonly) Pos.getPos(pm).setNoLocks();
				transaction.setOptimistic(true);
				transaction.begin();
			}
			persistenceManagers.set(pm);
		}
		return persistenceManagers.get();
	}
	
	@Override
	public void init(FilterConfig conf) throws ServletException {
		this.name = conf.getFilterName();
		filters.put(name, this);
		this.filterConf = conf;
	}
	
	private PersistenceManagerFactory getFactory() {
		if (factory == null) {
			// For a filter named main, the keys are main-db-url and main-db-factory.
			// Properties.setProperty throws NullPointerException if either value is null.
			String urlName = name + "-db-url";
			String url = EnvProperties.get(urlName, filterConf.getInitParameter(urlName));
			String clsName = name + "-db-factory";
			String cls = EnvProperties.get(clsName, filterConf.getInitParameter(clsName));
			Properties properties = new Properties();
			properties.setProperty("javax.jdo.PersistenceManagerFactoryClass", cls);		
			properties.setProperty("javax.jdo.option.ConnectionURL", url);
			factory = PosFactory.getPersistenceManagerFactory(properties);
		}
		return factory;
	}

}
