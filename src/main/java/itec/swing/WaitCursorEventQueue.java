package itec.swing;

import java.awt.AWTEvent;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Window;

/** Sets all top-level windows to a wait cursor, after a delay,
 * when the first event is dispatched from the EventQueue.
 * Resets the cursor of all top-level windows when
 * the event queue goes idle.
 * Use 
 * <pre>
 *  WaitCursorEventQueue eventQueue=new WaitCursorEventQueue(Frame.getFrames(),400);
 *	Toolkit.getDefaultToolkit().getSystemEventQueue().push(eventQueue);
 * </pre>
 */
public class WaitCursorEventQueue extends EventQueue {

	/** Top level frames. */
	protected Window[] windows;
	/** Wait cursor. */
	private Cursor waitCursor;

	/**
	 * Construct an instance
	 * @param windows array of top level windows
	 * @param delay in millisec from idle to busy
	 */
	public WaitCursorEventQueue(Window[] windows,int delay) {
		this.waitCursor=Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		this.windows=windows;
		this.delay=delay;
		waitTimer=new WaitCursorTimer();
		// Daemon, so this thread never keeps the JVM alive.
		waitTimer.setDaemon(true);
		waitTimer.start();
	}
	
	/**
	 * Guards windows and the timer's delayed flag, and carries the wait/notify between dispatch
	 * and timer.
	 */
	private Object sync=new Object();
	// Nesting depth of event dispatch
	// Cursor is set after the delay and restored when the outermost dispatch ends
	int depth;
	private int delay;
	private WaitCursorTimer waitTimer;

	/**
	 * Set the windows array.
	 * @param windows to set
	 */
	public void setWindows(Window[] windows) {
		synchronized(sync) {
			this.windows=windows;
		}
	}
	/**
	 * Add a window to the array.
	 * @param w to add
	 */
	public void addWindow(Window w) {
		synchronized(sync) {
			// No duplicate check; a window added twice gets its cursor set twice.
			Window[] newWindows=new Window[windows.length+1];
			System.arraycopy(windows,0,newWindows,0,windows.length);
			newWindows[windows.length]=w;
			windows=newWindows;
		}
	}
	/**
	 * Remove a window from the array.
	 * @param w to remove
	 */
	public void removeWindow(Window w) {
		synchronized(sync) {
			// w must be in the array exactly once, because the new array is always one shorter.
			Window[] newWindows=new Window[windows.length-1];
			int j=0;
			for (int i=0;i<windows.length;++i,++j) {
				if (windows[i] == w) {
					--j;
				} else {
					newWindows[j]=windows[i];
				}
			}
			windows=newWindows;
		}
	}
	protected void dispatchEvent(AWTEvent event) {
		// Nested dispatch, such as a modal dialog's loop, raises depth. Only the outermost event
		// wakes the timer.
		if (++depth == 1) {
			synchronized(sync) {
				sync.notify();
			}
		}
		try {
			super.dispatchEvent(event);
		} finally {
			// When the outermost event ends, the cursor is restored if it was set. Otherwise the
			// pending sleep is cut short: with delay 400, a 100 ms event never shows a wait
			// cursor.
			if (depth == 1) {
				waitTimer.stopTimer();
			}
			--depth;
		}
	}

	// Sets everything back to normal when the application is idle
	private class WaitCursorTimer extends Thread {
		// only accessed from synchronized blocks
		private boolean delayed;
		WaitCursorTimer() {
			super("Wait Cursor Thread");
		}
		
		void stopTimer() {
			synchronized(sync) {
				if (delayed) {
					delayed=false;
					// All windows restored at idle
					for (int i=0;i<windows.length;++i) {
						// A null cursor makes the window inherit its default cursor again.
						windows[i].setCursor(null);
					}
				} else {
					interrupt();
				}
			}
		}
		
		public void run() {
			for (;;) {
				try {
					//wait for 1st event
					synchronized (sync) {
						// After an interrupt from stopTimer, the loop goes back to waiting for the
						// next first event.
						sync.wait();
					}
					//then wait for delay
					sleep(delay);
					//set cursor for all windows
					synchronized(sync) {
						delayed=true;
						// All windows get a wait cursor at busy
						for (int i=0;i<windows.length;++i) {
							windows[i].setCursor(waitCursor);
						}
					}
				} catch (InterruptedException e) {
				}
			}
		}
	}
}
