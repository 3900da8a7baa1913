package itec.util.incident;

/**
 * Sent to indicate the start of a task that takes a moment.
 */

public class ProgressStartedEvent extends ProgressEvent {

	/**
	 * @param perp
	 */
	public ProgressStartedEvent(Object perp, Object actor, String message, int firstProgress, int finalProgress) {
		// The final progress goes into index and the first into its own field. first is not part
		// of equals, so events that differ only in first compare equal.
		super(perp, actor, message, finalProgress);
		first = firstProgress;
	}

	protected int first;

	/**
	 * @param perp
	 */
	public ProgressStartedEvent(Object perp, String message, int firstProgress, int finalProgress) {
		super(perp, message, finalProgress);
		first = firstProgress;
	}

	public void fire(Object victim) {
		((ProgressListener) victim).starting(perp, name, first, index);
	}
}
