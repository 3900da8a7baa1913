package itec.util.incident;

/**
 * Sent when a task is done.
 */

public class ProgressDoneEvent extends ProgressEvent {

	/**
	 * @param perp
	 */
	public ProgressDoneEvent(Object perp, Object actor, String message) {
		super(perp, actor, message, 0);
	}

	/**
	 * @param perp
	 */
	public ProgressDoneEvent(Object perp, String message) {
		super(perp, message, 0);
	}

	/**
	 * The victim must be a ProgressListener. Only perp and the message are passed, and progress
	 * stays 0.
	 */
	public void fire(Object victim) {
		((ProgressListener) victim).done(perp, name);
	}
}
