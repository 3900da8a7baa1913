/*
 * Shows a modal confirm dialog from any thread and returns the user's answer to the calling
 * procedure as an OK or CANCEL code. informUser always runs the dialog on the event thread. It
 * runs it directly if it is already there, and otherwise through invokeAndWait, so a worker thread
 * blocks until the user answers. The answer passes between the two threads through an
 * AtomicInteger.
 */
package itec.blue;

import com.torriza.serviceframework.ServiceFramework;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Lets a running procedure tell the user what to do (turn the key, stop the engine) and wait until
 * the user has done it or cancels.
 */
public final class ProcessListener {
    private static final Logger LOG = Logger.getLogger(ProcessListener.class);
    private static final ProcessListener instance = new ProcessListener();

    public static ProcessListener getInstance() {
        return instance;
    }

    private ProcessListener() {
    }

    /**
     * Shows the message and waits for the user.
     *
     * @param message what the user is to do
     * @param title the title of the message
     * @param cancelable whether the user can cancel the procedure here
     * @return JOptionPane.OK_OPTION (0) when the user is done, JOptionPane.CANCEL_OPTION (2) when
     *         the user cancels
     */
    public int informUser(final String message, final String title, final boolean cancelable) {
        // Starts as CANCEL, so an interrupted wait or a failed dialog reports cancel to the
        // caller.
        final AtomicInteger answer = new AtomicInteger(JOptionPane.CANCEL_OPTION);
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                int a = JOptionPane.showConfirmDialog(ServiceFramework.getWindow(), message, title,
                        cancelable ? JOptionPane.OK_CANCEL_OPTION : JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE);
                // Without a cancel option, every answer counts as OK, including closing the
                // window. With one, only OK counts as OK, and closing the window counts as cancel.
                answer.set(a == JOptionPane.OK_OPTION || !cancelable ? JOptionPane.OK_OPTION : JOptionPane.CANCEL_OPTION);
            }
        };
        // invokeAndWait throws when it is called on the event thread, so the dialog runs inline
        // there.
        if (SwingUtilities.isEventDispatchThread()) {
            ask.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(ask);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag set so the procedure can see it; the answer is returned
                // as it stands, normally CANCEL.
                Thread.currentThread().interrupt();
            } catch (java.lang.reflect.InvocationTargetException e) {
                LOG.warn("Failed to ask the user.", e);
            }
        }
        return answer.get();
    }
}
