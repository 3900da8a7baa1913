/*
 * Holds the current user's access by delegating to one PermissionSet, which the ACL loaded through
 * AbstractAccess fills. Whether anybody is logged in is decided by getUsername. With no user,
 * getLevel answers the one logged-out level for every family, and the no-argument hasPermission is
 * false. The logged-out level is a field of its own, so clear leaves it as it was, and the caller
 * must set it after each logout.
 */
package itec.biz.access;

import com.torriza.vei.permission.Access.Family;
import com.torriza.vei.permission.Permission;

import itec.biz.dlb.AbstractAccess;
import itec.biz.dlb.AccessChangeListener;
import itec.biz.dlb.ActType;
import itec.permissions.PermissionSet;

/**
 * The access of Blue's user: the levels and permissions of the roles in the user's ACL. With no
 * user logged in, every family has the logged-out level, which is DISABLED until the edition's
 * level is set.
 */
public class BlueAccess extends AbstractAccess {

    /**
     * loadACL fills this set and clear empties it through loadACL(null). getPermissionSet hands
     * out this same instance, so its callers see later loads.
     */
    private final PermissionSet permissions = new PermissionSet();

    private int loggedOutLevel = DISABLED;

    /**
     * @return the access level of the family
     */
    public int getLevel(Family family) {
        return getUsername() == null ? loggedOutLevel : permissions.getLevel(family);
    }

    /** Sets the level that every family has while no user is logged in. */
    public void setLoggedOutLevel(int level) {
        loggedOutLevel = level;
    }

    /**
     * @return the roles of the logged in user
     */
    public PermissionSet getPermissionSet() {
        return permissions;
    }

    /**
     * The user may use Blue when the ACL grants the "Blue Login" act for engines.
     */
    @Override
    public boolean hasPermission() {
        return getUsername() != null && permissions.hasPermission(ActType.BlueAccess, Family.ENGINE);
    }

    @Override
    protected void loadACL(byte[] acl) {
        permissions.loadACL(acl);
    }

    @Override
    public boolean hasLevel(int requestedLevel, Family family) {
        return getLevel(family) >= requestedLevel;
    }

    @Override
    public boolean hasPermission(Permission permission) {
        return permissions.hasPermission(permission);
    }

    @Override
    public boolean hasPermission(ActType type, Family family) {
        return permissions.hasPermission(type, family);
    }

    @Override
    public void addAccessChangeListener(AccessChangeListener listener) {
        permissions.addAccessChangeListener(listener);
    }
}
