/*
 * Sets up the XMLObjectUpdater for JDO storage. The three-argument constructor sets the inherited
 * persist flag and adds a JDOResolver for the given PersistenceManager. The one-argument
 * constructor adds no resolver and leaves persist at its inherited value.
 */
package itec.xml;

import javax.jdo.PersistenceManager;

/**
 * An {@link XMLObjectUpdater} that finds and stores persistent objects through a JDO
 * {@link PersistenceManager}: elements that carry an ixb:oid or ixb:key attributes update the
 * stored object, and new top-level objects are made persistent when persist is set.
 */
public class ObjectUpdater extends XMLObjectUpdater {

    /**
     * @param strict whether an attribute or element that names no property is an error
     */
    public ObjectUpdater(boolean strict) {
        super(strict);
    }

    /**
     * @param pm the persistence manager that objects are looked up in and stored by
     * @param persist whether new top-level objects are made persistent
     * @param strict whether an attribute or element that names no property is an error
     */
    public ObjectUpdater(PersistenceManager pm, boolean persist, boolean strict) {
        super(strict);
        this.persist = persist;
        addResolver(new JDOResolver(pm));
    }
}
