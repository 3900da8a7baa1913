/*
 * Adds a numeric level to DLBPermission. It implies a request when its own level is at least the
 * requested one and the families match under the parent's rule; the static finders load stored
 * instances through Pos.
 */
package itec.biz.dlb;

import com.torriza.vei.permission.Access.Family;
import com.torriza.vei.permission.Permission;

import itec.pos.Pos;

import java.util.List;

public class DataPermission extends DLBPermission {
	static final long serialVersionUID = -3948752822809507114L;
	
	private int level;

	public DataPermission() {
	}
	
	public DataPermission(Family family, int level) {
		super(family);
		setLevel(level);
	}
	
	public DataPermission(int level) {
		this((Family)null, level);
	}
	
	/**
	 * For example, a permission at level 5 implies level 3 or 5 in a matching family, but not
	 * level 6.
	 */
	public boolean implies(int level, Family family) {
		return this.level >= level && super.implies(family);
	}
	
	/**
	 * Only another DataPermission can be implied; a plain DLBPermission always gives false here.
	 */
	public boolean implies(Permission o) {
		if (o instanceof DataPermission) {
			DataPermission op = (DataPermission) o;
			return implies(op.getLevel(), op.getFamily());
		}
		return false;
	}

	public int getLevel() {
		return level;
	}
	
	/**
	 * Returns -100 instead of the level when the family does not match.
	 */
	public int getLevel(Family family) {
		return super.implies(family) ? level : -100;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public static List<DataPermission> findAll(Pos pm) {
		return pm.findList(DataPermission.class);
	}
	
	public static DataPermission find(Pos pm, String[] index, Object[] key) {
		return pm.findKey(DataPermission.class, index, key);
	}
}
