package itec.biz;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlTransient;

/**
 * A named business object: the base of roles and contacts. Two entities are equal when they are
 * of the same class and carry the same name.
 */
@XmlTransient
public abstract class Entity implements Serializable {

    private static final long serialVersionUID = 7184227061512964851L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o == this || (o != null && o.getClass() == getClass() && name != null && name.equals(((Entity) o).name));
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }
}
