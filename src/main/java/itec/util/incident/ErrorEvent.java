package itec.util.incident;

/**
 * For reporting an error in performing an operation.
 */
public class ErrorEvent extends ProgressEvent {

	/**
	 * Optional cause. When it is null, the plain error callback is used.
	 */
	protected Throwable throwable;

	/**
	 * @param perp
	 * @param message
	 */
	public ErrorEvent(Object perp, String message) {
		// Progress is always 0. The message is kept in name.
		super(perp, message, 0);
	}

	/**
	 * @param perp
	 * @param message
	 * @param throwable
	 */
	public ErrorEvent(Object perp, String message, Throwable throwable) {
		super(perp, message, 0);
		this.throwable = throwable;
	}

	public String getMessage() {
		return name;
	}

	public void setMessage(String name) {
		this.name = name;
	}

	@Override
	public void fire(Object victim) {
		// The victim must be a StatusListener. The cause is passed only when one was given.
		if (throwable != null) {
			((StatusListener) victim).error(perp, name, throwable);
		} else {
			((StatusListener) victim).error(perp, name);
		}
	}
}
