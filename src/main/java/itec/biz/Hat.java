package itec.biz;

import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class Hat extends Entity {

    static final long serialVersionUID = -276555817361083624L;

    /**
     * Base of Contact and Role: anything asked whether it holds a permission.
     */
    public abstract boolean hasPermission(com.torriza.vei.permission.Permission p);

    @Deprecated
    public abstract boolean implied(Hat other);

}
