package itec.biz.dlb;

import com.torriza.vei.permission.Permission;

import itec.pos.Pos;
import itec.util.EnumeratedType;

import java.util.ArrayList;
import java.util.List;

public class ActPermission
	extends DLBPermission
{
/**
 * Fixed so serialized forms stay readable across builds.
 */
static final long serialVersionUID = -4107752017146574458L;
/**
 * Persisted index of the act type.
 */
private int actTypeIndex;
/** This is the ActType who needs authorization.
 * When this is the same level, there is complete access.
 */
private transient ActType actType;

// Creates a new instance of ActPermission
public ActPermission() {}

// Creates a new instance of ActPermission
public ActPermission( ActType type, com.torriza.vei.permission.Access.Family family )
{
	super( family );
	setActType( type );
}

public ActPermission( ActType type )
{ this(type,null); }

/** @return true if you have access type act right(s) specified
 * in this Permission instance
 */
public boolean implies( ActType act, com.torriza.vei.permission.Access.Family family )
{
	ActType mytype = getActType();
	// A missing type on either side never grants access.
	if ( mytype == null || act ==null ) return false;
	// The Family check is left to DLBPermission.
	return getActType().implies(act) && super.implies(family);
}

/** @return true of p is implied by this ActPermission 
*/
@Override
public boolean implies( Permission p )
{
	if ( p instanceof ActPermission )
	{
		ActPermission op = (ActPermission)p;
		// Only another ActPermission can be implied.
		return implies( op.getActType(), op.getFamily() );
	} else
		return false;
}

/**
 * Get the value of actType.
 * @return value of actType.
 */
public ActType getActType()
{
	// actType is transient, so after deserialization it is rebuilt from the persisted index. An
	// unknown index yields null and is retried on each call.
	if ( actType==null && actTypeIndex >= 0 )
	{ actType = ActType.valueOf(actTypeIndex); }
	return actType ;
}

/**
 * Set the value of actType.
 * @param v  Value to assign to actType.
 */
public void setActType( ActType  v )
{
	// The index, not the object, is what gets persisted.
	actTypeIndex = EnumeratedType.indexOf(v);
	actType = v;
}



/**
 * Find all ActPermissions with a known, non-obsolete act type.
 */
public static List<ActPermission> findAll( Pos pm )
{ 
List<ActPermission> actPermissions = new ArrayList<>();
for ( ActPermission ap : pm.findList(ActPermission.class) )
{
	// Skips stored rows whose index no longer maps to a type, and types marked obsolete.
	if ( ap.getActType() != null && !ap.getActType().isObsolete() )
		actPermissions.add(ap);
}
return actPermissions;
}

public static ActPermission find( Pos pm, String[] index, Object[] key )
{ return pm.findKey( ActPermission.class, index, key ); }
}
