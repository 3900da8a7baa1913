package itec.util.incident;

/**
 * Receives progress reports for a task: starting, progress and done.
 */
public interface ProgressListener {

	/**
	 * Called with the same task name given to starting.
	 */
	public void done(Object perp, String taskName);

	public void progress(Object perp, String taskName, int progress);

	/**
	 * A task is starting, running from initialProgress to finalProgress.
	 */
	public void starting(Object perp, String taskName, int initialProgress, int finalProgress);
}
