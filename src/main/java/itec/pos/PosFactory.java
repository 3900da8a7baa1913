/*
 * Creates persistence manager factories that hand out Pos wrappers, and picks a datastore-specific
 * subclass by the scheme of the connection URL. The optional no-locks mode sets the JDO optimistic
 * option. Status listeners and maintenance hooks such as reindex are kept here with empty
 * behavior.
 */
package itec.pos;

import itec.util.incident.StatusListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.jdo.PersistenceManager;

/** Pos's Persistence Manager Factory is a way to open up 
 *  persistence managers.
 *
 * PersistenceManagerFactory factory = PosFactory.getPersistenceManagerFactory(getFactoryProperties());
 *	    PersistenceManager pm = factory.getPersistenceManager();
 */
public class PosFactory extends PersistenceManagerFactoryWrapper {

  protected List<StatusListener> statusListeners;

  public static PosFactory getPersistenceManagerFactory(Properties factoryProperties, boolean defaultNoLocks) {
    Properties p = new Properties();
    p.putAll(factoryProperties);
    String url = p.getProperty("javax.jdo.option.ConnectionURL");
    int i = url == null ? -1 : url.indexOf(':');
    String scheme = i < 0 ? "" : url.substring(0, i).trim().toLowerCase();
    PosFactory pf;
    if (scheme.equals("poet") || scheme.equals("fastobjects")) {
      try {
        pf = (PosFactory) Class.forName("itec.pos.FOPosFactory").getConstructor(new Class[] {
            Properties.class, boolean.class }).newInstance(new Object[] {
            p, (defaultNoLocks ? Boolean.TRUE : Boolean.FALSE) });
      } catch (Exception e) {
        throw new Error("Unable to start up FastObjects PersistenceManager.", e);
      }
    } else if (scheme.equals("dbm")) {
      try {
        pf = (PosFactory) Class.forName("itec.pos.dbm.DBMPosFactory").getConstructor(
            new Class[] { Properties.class, boolean.class }).newInstance(
            new Object[] { p, (defaultNoLocks ? Boolean.TRUE : Boolean.FALSE) });
      } catch (Exception e) {
        throw new Error("Unable to start up DBM PersistenceManager.", e);
      }
    } else {
      pf = new PosFactory(p, defaultNoLocks);
    }
    return pf;
  }

  public static PersistenceManager register(PersistenceManager pm) {
	// Wraps an existing manager through a factory built from its own factory's properties,
	// returning the Pos attached to pm.
	return getPersistenceManagerFactory(pm.getPersistenceManagerFactory().getProperties()).wrap(pm);
}
  
  public static PosFactory getPersistenceManagerFactory(Properties factoryProperties) {
    return getPersistenceManagerFactory(factoryProperties, false);
  }

  public static PosFactory getPersistenceManagerFactory(String database, boolean defaultNoLocks) {
    Properties p = new Properties();
    p.put("javax.jdo.option.ConnectionURL", database);
    return getPersistenceManagerFactory(p, defaultNoLocks);
  }

  public static PosFactory getPersistenceManagerFactory(String database) {
    return getPersistenceManagerFactory(database, false);
  }

  public PosFactory(Properties properties, boolean defaultNoLocks) {
    super(properties);
    initializeProperties(properties, defaultNoLocks);
  }

  public void initializeProperties(Properties properties, boolean defaultNoLocks) {
    // With no-locks requested, sets the JDO optimistic option so that transactions start
    // optimistic.
    if (defaultNoLocks) {
      properties.put("javax.jdo.option.Optimistic", "true");
    }
  }

  protected PersistenceManagerWrapper wrap(PersistenceManager persistenceManager) {
    // Uses getPos, so a manager that is already wrapped keeps its existing Pos.
    return Pos.getPos(persistenceManager);
  }
  
  public void addStatusListener(StatusListener listener) {
    if (statusListeners == null) {
      statusListeners = new ArrayList<StatusListener>();
    }
    statusListeners.add(listener);
  }

  public void removeStatusListener(StatusListener listener) {
    if (statusListeners != null) {
      statusListeners.remove(listener);
    }
  }
  
  /**
   * The maintenance hooks from here down are empty; subclasses may override them.
   */
  public void update() {
  }
  
  public void versionAll() {
  }
  
  public void garbageCollection() {
  }
  
  public void reorganize() {
  }
  
  public void reindex() {
  }
  
  public void convert() {
  }
  
}
