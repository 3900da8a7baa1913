package itec.swing;

/**
 * Interface required for components getting updated by display. 
 */
public interface UpdateUserInterface {
	/**
	 * Called when the implementing component should refresh what it shows.
	 */
	public void updateDisplay();
}
