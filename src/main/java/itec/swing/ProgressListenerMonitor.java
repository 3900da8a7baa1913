/*
 * Adapts a Swing ProgressMonitor to ProgressListener by mapping double progress between min and
 * max onto the monitor's integer range of 0 to Integer.MAX_VALUE. The string-and-double
 * setProgress and close post their work to the event thread with invokeLater, so a worker thread
 * can call them. Reflection reaches ProgressMonitor's private dialog and progress bar to change
 * the width and switch to indeterminate mode, and it skips those steps when the fields cannot be
 * read.
 */
package itec.swing;

import itec.util.ProgressListener;

import java.awt.Component;
import java.io.Closeable;
import java.lang.reflect.Field;
import java.util.Optional;
import java.util.function.Consumer;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Used to create a ProgressListener on a JDialog.
 */
public class ProgressListenerMonitor extends ProgressMonitor implements ProgressListener, Closeable {
	/**
	 * The caller's scale; setRange only stores it, and the underlying monitor keeps its fixed
	 * integer range.
	 */
	private double max;
	private double min;
	
	public ProgressListenerMonitor(Component comp, String title) {
		this(comp, title, "", 0, 1);
		setWidth(400);
	}
	
	public void setWidth(int width) {
		// Any failure, including a dialog not yet created, is swallowed and the width stays
		// unchanged.
		try{
			Field field=ProgressMonitor.class.getDeclaredField("dialog");
			field.setAccessible(true);
			JDialog dialog=(JDialog) field.get(this);
			int height=dialog.getHeight()+4;
			dialog.setSize(width,height);
		}catch(Throwable e){}
	}

	private Optional<JProgressBar> getBar() {
		try {
			Field field=ProgressMonitor.class.getDeclaredField("myBar");
			field.setAccessible(true);
			return Optional.of((JProgressBar) field.get(this));
		}catch(Exception e) {
			// bar not reachable
			return Optional.empty();
		}
	}
	
	public ProgressListenerMonitor(Component comp, String title, String msg, int min, int max) {
		// The widest integer range gives the finest steps, and the zero delays let the monitor pop
		// up without waiting.
		super(comp, title, msg, 0, Integer.MAX_VALUE);
		setMillisToPopup(0);
		setMillisToDecideToPopup(0);
		setRange(min, max);
		setProgress(min);
	}
	
	/**
	 * If progress is less than min, they will get an indeterminate progress bar. 
	 */
	@Override
	public void setProgress(final String msg, final double progress) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				ProgressListenerMonitor.this.setNote(msg);
				// Example: with min 0 and max 10, progress 4 becomes 2147483647 × 0.4, which
				// truncates to 858993458.
				ProgressListenerMonitor.this.setProgress((int) (Integer.MAX_VALUE * (progress - min) / (max - min)));
				getBar().ifPresent(new Consumer<JProgressBar>() {
					@Override
					public void accept(JProgressBar b) {
						// Progress below min, such as -1 with min 0, switches the bar to
						// indeterminate.
						b.setIndeterminate(progress<min);
					}});
			}
		});
	}
	
	@Override
	public void close() {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// invokeLater runs tasks in order, so the close comes after any progress updates
				// queued before it.
				ProgressListenerMonitor.super.close();
			}});
	}

	@Override
	public void setRange(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public static void main(String[] c) throws Exception {									  
		UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		
		ProgressListenerMonitor pl = new ProgressListenerMonitor(new JFrame(), "test", "this is a very long progress that doesn't fit very well on the screen", 0, 1);
		pl.setRange(0, 10);
		pl.setProgress(0);
		pl.setProgress("indeterminate", -1);
		Thread.sleep(2000);
		for(int i=0;i<10;i++) {
			pl.setProgress("this is a very long progress that doesn't fit very well on the screen: " + i, i);
			Thread.sleep(100);
		}
		pl.setProgress("indeterminate", -1);
		Thread.sleep(2000);
		for(int i=0;i<10;i++) {
			pl.setProgress("" + i, i);
			Thread.sleep(100);
		}
		pl.close();
		System.exit(0);
	}
}
