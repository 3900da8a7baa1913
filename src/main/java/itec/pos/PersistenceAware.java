/*
 * Lets an object expose and receive its JDO PersistenceManager.
 */
package itec.pos;

import javax.jdo.PersistenceManager;

public interface PersistenceAware {
  PersistenceManager jdoGetPersistenceManager();
  void jdoSetPersistenceManager(PersistenceManager pm);
}
