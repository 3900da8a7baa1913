package itec.util.incident;

/**
 * For conveying a non error text message.
 */
public class InfoEvent extends ProgressEvent {

	/**
	 * @param perp
	 * @param message
	 */
	public InfoEvent(Object perp, String message) {
		super(perp, message, 0);
	}

	public String getMessage() {
		return name;
	}

	public void setMessage(String name) {
		this.name = name;
	}

	/**
	 * The victim must be a StatusListener. The message is carried in name.
	 */
	public void fire(Object victim) {
		((StatusListener) victim).info(perp, name);
	}
}
