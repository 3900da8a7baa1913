/*
 * Holds the roles parsed from an XML ACL and answers access questions from caches built out of
 * them. loadACL, addRole and clearPermissions replace or extend the roles, mark the caches stale
 * and rebuild them at once. Each rebuild fires an access-change event to registered listeners.
 * Data permissions collapse to the highest level per family and act permissions to a family list
 * per act type. Roles without a permission list are kept aside and asked directly. Queries call
 * cachePermissions first, which does nothing while the caches are current.
 */
package itec.permissions;

import com.torriza.vei.permission.Access.Family;
import com.torriza.vei.permission.Permission;

import itec.biz.Role;
import itec.biz.dlb.Access;
import itec.biz.dlb.AccessChangeEvent;
import itec.biz.dlb.AccessChangeListener;
import itec.biz.dlb.ActPermission;
import itec.biz.dlb.ActType;
import itec.biz.dlb.DataPermission;
import itec.util.MapK;
import itec.util.WrapK;
import itec.util.incident.Gun;
import itec.xml.ObjectUpdater;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PermissionSet implements Access
{
	private static final Logger logger = Logger.getLogger(PermissionSet.class.getName());
	
	protected final void fireAccessChanged()
	{accessEvents.fire(new AccessChangeEvent(this, this));}
	
	/**
	 * Listeners added through addAccessChangeListener are notified from here on every cache
	 * rebuild.
	 */
	protected Gun accessEvents = new Gun();

	@Override
	public final void addAccessChangeListener(AccessChangeListener listener)
	{accessEvents.addVictim(listener);}	

	public final void removeAccessChangeListener(AccessChangeListener listener)
	{accessEvents.removeVictim(listener);}
	
	private Collection<Role> roles = new ArrayList<Role>();

	private Login login;
	
	public Collection<Role> getRoles() {return roles;}
		
	protected Login getLoginObject() {
		return login;
	}
	
	public void setLoginObject(Login login) {
		this.login = login;
	}

	// roles without a permission list.
	private Collection<Role> nonStandardRoles = new ArrayList<Role>();

	/**
	 * Highest data-permission level per family across all roles.
	 */
	private MapK<Family, Integer> levelCache = WrapK.wrap(new HashMap<>());
	
	/**
	 * Families granted for each act type, including act types implied by granted ones.
	 */
	@SuppressWarnings("rawtypes")
	private MapK<ActType, Collection<Family>> actCache = WrapK
			.wrap(new HashMap<>());

	@SuppressWarnings("unchecked")
	public synchronized void loadACL(byte[] acl)
	{
		// Clearing first means a failed parse leaves no roles; listeners are notified once for the
		// clear and once for the rebuild below.
		this.clearPermissions();

		if (acl!=null)
		{
			ObjectUpdater xmlObjects = new ObjectUpdater(true);
		
			// Unknown classes are skipped, and any parsed object that is not a Role is dropped.
			xmlObjects.setIgnoreUnknownClasses(true);
		
			try
			{
				Collection loadedRoles;
				loadedRoles = xmlObjects.parseMultiple(new ByteArrayInputStream(acl), Object.class);
				for (Object role : loadedRoles)
				{if (role instanceof Role)
				{this.roles.add((Role) role);}}
			}
			catch (Exception ioe)
			{logger.log(Level.WARNING, "Failed to parse roles.", ioe);}
		}	
	
		permissionsCached = false;
		cachePermissions();
	}
	
	/**
	 * Adds without clearing the existing roles, then rebuilds at once, which fires a change event.
	 */
	protected synchronized void addRole(Role newRole)
	{
		this.roles.add(newRole);
		permissionsCached = false;
		cachePermissions();
	}
	
	public void forceRefreshPermisionCache()
	{
		permissionsCached = false;
		cachePermissions();
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private synchronized void cachePermissions()
	{
		if (!permissionsCached)
		{
			this.levelCache = WrapK.wrap(new HashMap());
			this.actCache = WrapK.wrap(new HashMap());
			this.nonStandardRoles = new ArrayList<Role>();

			for (Role r : this.getRoles())
			{
				if (r == null || r.getPermissions() == null)
				{
					if (r != null)
					{ nonStandardRoles.add(r); }

					continue;
				}

				for (com.torriza.vei.permission.Permission p : r.getPermissions())
				{
					if (p == null)
					{ continue; }
					if (DataPermission.class.isInstance(p))
					{
						// multiple roles could have different permissions, so just keep the
						// best.
						Family fam = ((DataPermission) p).getFamily();
						if (fam == null)
						{
							logger.warning("data permissions need families!");
							continue;
						}
						int level = ((DataPermission) p).getLevel();
						// Keeps the best level: roles giving family F levels 2 and 5 leave 5, and
						// an equal level changes nothing.
						if (this.levelCache.containsKeyK(fam)
								&& level <= this.levelCache.getK(fam))
						{ continue; }
						this.levelCache.put(fam, level);
					} 
					else if (ActPermission.class.isInstance(p))
					{ addActToCache((ActPermission) p); }
				}
			}
			logger.warning("Permissions cached");
			this.permissionsCached = true;
			fireAccessChanged();
		}
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private void addActToCache(ActPermission act)
	{
		Family fam = act.getFamily();
		// A missing family is treated as ALL.
		if (fam == null)
		{ fam = Family.ALL; }
		if (!this.actCache.containsKeyK(act.getActType()))
		{
			this.actCache.put(act.getActType(), new ArrayList<Family>(
					Family.values().length));
		}
		if (!this.actCache.getK(act.getActType()).contains(fam))
		{ this.actCache.getK(act.getActType()).add(fam); }
		// An implied act type is granted for the same family by recursion, so if A implies B,
		// granting A on F also lists F under B.
		if (act.getActType().getImplied() != null)
		{
			addActToCache(new ActPermission(act.getActType().getImplied(), fam));
		}
	}

	public synchronized void clearPermissions()
	{
		this.roles = new ArrayList<Role>();
		permissionsCached = false;
		cachePermissions();
	}

	@Override
	public boolean hasLevel(int level, Family family)
	{ return getLevel(family) >= level; }

	// whether the caches reflect the current roles
	private boolean permissionsCached = false;

	public int getLevel(Family family)
	{
		cachePermissions();
		Integer level = levelCache.getK(family);
		Integer allLevel = levelCache.getK(Family.ALL);
		// The ALL entry raises a lower or missing family entry: F at 3 and ALL at 5 give 5. With
		// neither present the result is -100, so hasLevel fails for any level above -100.
		if (level == null || allLevel != null && allLevel > level)
			level = allLevel;
		return level == null ? -100 : level;
	}

	@Override
	public boolean hasPermission(Permission perm)
	{
		if (perm == null)
			throw new NullPointerException();
		cachePermissions();
		if (perm instanceof DataPermission
				&& hasLevel(((DataPermission) perm).getLevel(), ((DataPermission) perm).getFamily()))
			return true;
		if (perm instanceof ActPermission && ((ActPermission) perm).getActType() != null
				&& hasPermission(((ActPermission) perm).getActType(), ((ActPermission) perm).getFamily()))
			return true;
		// Roles without a permission list are left out of the caches, so each is asked directly as
		// a last resort.
		for (Role r : this.nonStandardRoles)
		{
			if (r.hasPermission(perm))
				return true;
		}
		return false;
	}

	@Override
	public boolean hasPermission(ActType act, Family family)
	{
		if (act == null)
			throw new NullPointerException();
		cachePermissions();
		if (family == null)
			family = Family.ALL;
		Collection<Family> families = actCache.getK(act);
		// Granted when the act lists the requested family or ALL, or when SOME is asked and the
		// act lists any family; a null family has already become ALL.
		if (families != null
				&& (families.contains(family) || families.contains(Family.ALL) || family == Family.SOME))
		{
			return true;
		}
		// Holding any System act grants every act type and family.
		if (actCache.containsKeyK(ActType.System))
		{ return true; }
		return false;
	}
}
