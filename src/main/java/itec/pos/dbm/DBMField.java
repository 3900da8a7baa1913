package itec.pos.dbm;

import javax.jdo.JDOHelper;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * The default field access expression. Either directly gets
 * the field from the left expression or directly from the
 * object itself.
 */
class DBMField extends DBMExpr {
    private final static Log logger = LogFactory.getLog(DBMField.class);
    
    protected String field;
    protected DBMExpr left;
    
    /**
     * With no left expression, the field is read from the candidate object itself.
     */
    DBMField(DBMQuery query, String field) {
        super(query);
        this.field = field;
        this.left = DBMThis.instance;
    }
    
    DBMField(DBMQuery query, DBMExpr left, String field) {
        super(query);
        this.field = field;
        this.left = left;
    }
    
    /**
     * A null left value gives null instead of failing the lookup. The field is read through the
     * state manager found by the object's id.
     */
    public Object value(Object current) {
        Object lhv = left.value(current);
        if (lhv == null) return null;
        return query.persistenceManager.getStateManager(
            JDOHelper.getObjectId(lhv)).getField(field);
    }


    /**
     * If the expression is based on the object itself then
     * try to get the index.
     */
    public DBMIndex getIndex() {
        if (left == DBMThis.instance) {
            try {
                return query.persistenceManager.getIndex(query.cls, field, query.subclasses);
            } catch (Throwable t) {
                // if we couldn't create the index we have to use the objects
                logger.trace("Couldn't create index for " + field, t);
                return null;
            }
        }
        return null;
    }
}
