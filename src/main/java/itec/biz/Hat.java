/*
 * Abstract base shared by Contact and Role that declares the permission checks and registers with
 * JDO without managed fields of its own, so subclass field numbers continue straight after
 * Entity's.
 */
package itec.biz;

import javax.jdo.spi.JDOImplHelper;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class Hat extends Entity {

    static final long serialVersionUID = -276555817361083624L;

    public abstract boolean hasPermission(com.torriza.vei.permission.Permission p);

    @Deprecated
    public abstract boolean implied(Hat other);

    // ---- JDO PersistenceCapable contract (enhancer output form, as itec.pos.dbm drives it) ----

    static {
        JDOImplHelper.registerClass(Hat.class,
                new String[] {},
                new Class[] {},
                new byte[] {},
                Entity.class, null);
    }
}
