package com.torriza.vei.quebec.swing;

import javax.swing.JProgressBar;

/**
 * This is responsible for showing progress to the GUI.
 * 
 */
public class ProgressNotifier {
	/**
	 * Swing components are meant to be touched on the event dispatch thread. This class does not
	 * hand calls over to that thread, so callers must.
	 */
	private final JProgressBar progressBar;
	private final ProgessNotifierCompletionListener completionListener;

	/**
	 * This is the listener that will be notified after this progress bar is
	 * done. Called when all progress events are completed for this tool.
	 * 
	 */
	public static interface ProgessNotifierCompletionListener {
		/**
		 * This method is called when this progress notifier is complete.
		 */
		void complete();
	}

	/**
	 * Create a progress notifier with min of 0, value of 0, and max of 100.
	 * Shows percentage. A default no-op completion listener is also provided.
	 */
	public ProgressNotifier() {
		// A no-op listener is supplied so that complete() never needs a null check.
		this(new ProgessNotifierCompletionListener() {
			public void complete() {
				// Does nothing.
			}
		});
	}

	/**
	 * Create a progress notifier with min of 0, value of 0, and max of 100.
	 * Shows percentage.
	 */
	public ProgressNotifier(
			final ProgessNotifierCompletionListener completionListener) {
		this(0, 0, 100, true, completionListener);
	}

	/**
	 * Creates a new progress notifier with the specified min, value, and max.
	 * 
	 * @param min
	 *            the minimum value
	 * @param value
	 *            the initial value
	 * @param max
	 *            the maximum value
	 * @param showProgressPercentage
	 *            {@code true} (default) to show the progress as a percentage,
	 *            {@code false} to just show the message
	 * @param completionListener
	 *            the listener to notify when all progress is done for this
	 *            notifier
	 */
	public ProgressNotifier(final int min, final int value, final int max,
			final boolean showProgressPercentage,
			final ProgessNotifierCompletionListener completionListener) {
		this.progressBar = new JProgressBar(min, value, max);
		this.progressBar.setStringPainted(showProgressPercentage);

		// A null listener is rejected. The bar has already been built at that point, but the
		// notifier is never returned.
		if (completionListener == null) {
			throw new IllegalArgumentException(
					"Must provide a valid completion listener.");
		} else {
			this.completionListener = completionListener;
		}
	}

	/**
	 * Update the progress notifier.
	 * 
	 * @param message
	 *            the message to show to the user.
	 * @param value
	 *            the value that this has progressed to.
	 */
	public void updateProgress(final String message, final int value) {
		// JProgressBar clamps a value outside min..max to the nearest bound.
		this.progressBar.setValue(value);
		this.progressBar.setString(message);
	}

	/**
	 * Get the progress bar that represents this. The caller is in charge of
	 * adding this progress bar to a container.
	 * 
	 * @return the progress bar representing this, ready for insertion.
	 */
	public JProgressBar getProgressBar() {
		return this.progressBar;
	}

	/**
	 * Notifies the completion listener that all progress for this notifier is
	 * complete.
	 */
	public void complete() {
		// This only forwards to the listener. It does not change the bar's value or text.
		this.completionListener.complete();
	}
}
