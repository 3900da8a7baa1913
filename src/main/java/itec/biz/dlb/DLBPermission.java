/*
 * Represents a permission scoped to a family, which it stores by family name, with a null name
 * meaning every family. It implies another DLBPermission, including a subclass instance, when
 * either side is unscoped or the two names are equal.
 */
package itec.biz.dlb;

import com.torriza.vei.permission.Access.Family;
import com.torriza.vei.permission.Permission;

import java.io.Serializable;

public class DLBPermission implements Serializable, Permission {
	static final long serialVersionUID = 1968915438194329114L;
	
	private String family;

	public DLBPermission() {
	}
	
	public DLBPermission(Family family) {
		setFamily(family);
	}
	
	public boolean implies(Permission o) {
		return o instanceof DLBPermission && 
			implies(((DLBPermission) o).getFamily());
	}

	public boolean implies(Family family) {
		return this.family == null || family == null || 
			this.family.equals(family.getFamilyName());
	}

	/**
	 * Turns the stored name back into a Family through Family.find.
	 */
	public Family getFamily() {
		return family == null ? null : Family.find(family);
	}

	// A null or "*" family is stored as null, meaning any family
	public void setFamily(Family family) {
		if (family == null || "*".equalsIgnoreCase(family.name()))
			this.family = null;
		else
			this.family = family.getFamilyName();
	}

}
