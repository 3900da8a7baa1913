package itec.util;

public interface ProgressListener {
	/** Sets the range used.  0 to 100 is traditional but this is not necessary.  
	setProgress should be called only with values within this range.  */
	void setRange(double min, double max);
	/** set the message string saying what is being done
	 * and the progress of doing so.
	 * The scale should be the range given in setRange */
	void setProgress(String message, double progress);
	/** poll to see if progress should be canceled */
	boolean isCanceled();
	
	public static ProgressListener console() {
		return new ProgressListener() {
			// Until setRange is called, the range is 0 to 1.
			private double min = 0, max = 1;
			public void setRange(double min, double max) {
				this.min = min;
				this.max = max;
			}
			public void setProgress(String msg, double progress) {
				// Out-of-range progress is still printed after the warning.
				if (progress < min | progress > max)
					System.out.print("ERROR: progress out of range!  ");
				// Percent is 100 * (progress - min) / (max - min). With range 6 to 12, progress 9
				// gives 50% and 5 gives -16.67%. min == max divides by zero.
				System.out.format("%s : %.2f/(%.2f - %.2f) : %.2f%%\n", 
						msg, progress, min, max, 100 * (progress - min) / (max - min));
			}
			public boolean isCanceled() {
				return false;
			}
		};
	}
	public static void main(String[] s) {
		ProgressListener pl = console();
		pl.setRange(6, 12);
		for (int i = 5; i < 10; i++) {
			pl.setProgress("progress #" + i, i);
		}
	}
}
