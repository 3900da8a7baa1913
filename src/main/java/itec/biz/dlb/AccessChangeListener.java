package itec.biz.dlb;

/** This is a listener for access changing, such as username/password being changed, etc.
 */
public interface AccessChangeListener
{
/**
 * Called through AccessChangeEvent.fire; event.getAccess gives the changed access.
 */
public void accessChanged( AccessChangeEvent event ) ;
}
