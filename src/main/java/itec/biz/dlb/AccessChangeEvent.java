/*
 * Event that carries an Access as its witness; fire() passes it to an AccessChangeListener's
 * accessChanged callback.
 */
package itec.biz.dlb;

import itec.util.incident.Bullet;

public class AccessChangeEvent extends Bullet 
{
	public AccessChangeEvent( Object src, Access access )
	{ super( src, access ); }
    @Override
	public void fire( Object listener )
	{ ((AccessChangeListener) listener).accessChanged( this ); }
	public Access getAccess() { return (Access) getWitness(); }
}
