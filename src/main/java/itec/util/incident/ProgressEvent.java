package itec.util.incident;

/**
 * Reports the progress of a task; the index holds the progress value.
 */

public class ProgressEvent extends Bullet {

	/**
	 * @param perp
	 */
	public ProgressEvent(Object perp, Object actor, String message, int progress) {
		super(perp, actor, message, progress);
	}

	/**
	 * @param perp
	 */
	public ProgressEvent(Object perp, String message, int progress) {
		super(perp, message, progress);
	}

	/**
	 * Progress is stored in Bullet's index, so it takes part in equals.
	 */
	public int getProgress() {
		return index;
	}

	/**
	 * Made public so the message can be changed after construction.
	 */
	@Override
	public void setName(String name) {
		this.name = name;
	}

	public void setProgress(int progress) {
		index = progress;
	}

	public void fire(Object victim) {
		((ProgressListener) victim).progress(perp, name, index);
	}
}
