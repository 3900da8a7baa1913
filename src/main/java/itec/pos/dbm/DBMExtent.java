package itec.pos.dbm;

import java.util.Iterator;

import javax.jdo.Extent;

/**
 * A JDO extent that can also iterate over the state managers of its candidates.
 */
public interface DBMExtent extends Extent {

    /**
     * Iterate over objects who are qualified to be candidate instances in this extent
     */
    Iterator<DBMStateManager> stateManagerIterator();
}
