/*
 * PosFactory for DBM stores: it names DBMPersistenceManagerFactory as the JDO factory class unless
 * the properties already name one, and wraps each persistence manager in a DBMPos.
 */
package itec.pos.dbm;

import itec.pos.PersistenceManagerWrapper;
import itec.pos.PosFactory;

import java.util.Properties;

import javax.jdo.PersistenceManager;

public final class DBMPosFactory extends PosFactory {
	public DBMPosFactory(Properties properties, boolean defaultNoLocks) {
		super(properties, defaultNoLocks);
	}
	@Override
	public void initializeProperties(Properties properties, boolean defaultNoLocks) {
		if (properties.getProperty("javax.jdo.PersistenceManagerFactoryClass") == null)
			properties.put("javax.jdo.PersistenceManagerFactoryClass", "itec.pos.dbm.DBMPersistenceManagerFactory");
	}
	@Override
	protected PersistenceManagerWrapper wrap(PersistenceManager persistenceManager) {
		return new DBMPos(persistenceManager);
	}
}
