package itec.biz.dlb;

/**
 * Adds a per-ActType and Family check and change listeners to the base Access.
 */
public interface Access extends com.torriza.vei.permission.Access
{
/** @return true if you have access granted for single specified ActType 
* and access Family
*/
public boolean hasPermission( ActType type, Family f );

/**
 * Add a listener to receive Change Events from this Bean
 * @param listener the listener to add
 */
public void addAccessChangeListener( AccessChangeListener listener );
}
