package itec.util.incident;

/**
 * Receives ObjectEvents.
 */
public interface ObjectListener {

	/**
	 * Called when an object or one of its properties has changed
	 */
	public void objectChanged(ObjectEvent e);

}
