package com.torriza.serviceframework;

import itec.swing.ITECOptionPane;
import itec.util.Messages;

import java.awt.AWTEvent;
import java.awt.EventQueue;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

/**
 * Swing EventQueue implementation to trap errors and warn on slow AWT events.
 */
public class SFEventQueue extends EventQueue {

    /**
     * Translate a stack trace set in a string
     *
     * @param stackTrace the stack trace
     * @return the stack trace as text
     */
    private static String toString(StackTraceElement[] stackTrace) {
        if (stackTrace == null) return "null stack trace";
        StringBuffer stringBuffer = new StringBuffer();
        for (StackTraceElement stackTraceElement : stackTrace) {
            stringBuffer.append("\tat ");
            stringBuffer.append(stackTraceElement.toString());
            stringBuffer.append('\n');
        }
        // Drops the trailing newline after the last frame.
        return stringBuffer.substring(0, stringBuffer.length() - 1);
    }

    private static final Logger logger = Logger.getLogger(SFEventQueue.class);
    
    /** The message resources. */
    private static final Messages msg = Messages.getMessages(Resources.class);

    /** The service framework. */
    private final ServiceFramework<?, ?> blue;

    /**
     * Maps Swing AWT events to the stack trace when the event is posted. This can be used to find the place in the
     * code that a slow event or uncaught error came from
     */
    private final Map<AWTEvent, StackTraceElement[]> awtEventMap = Collections
            .synchronizedMap(new WeakHashMap<AWTEvent, StackTraceElement[]>());

    /** Whether an error is currently being handled. */
    private boolean handlingError = false;

    /** The start time of the current event. */
    private long start;

    /**
     * Instantiates a new service framework event queue.
     *
     * @param sf the service framework
     */
    public SFEventQueue(ServiceFramework<?, ?> sf) {
        blue = sf;
    }

    @Override
    protected void dispatchEvent(AWTEvent event) {
        // The entry is removed on dispatch so the map does not keep every posted event. Events
        // that never went through postEvent have no entry and log "null stack trace".
        StackTraceElement[] stackTrace = awtEventMap.remove(event);
        try {
            start = System.currentTimeMillis();
            super.dispatchEvent(event);
            long duration = System.currentTimeMillis() - start;
            start = System.currentTimeMillis();
            // Events over 500 ms, for example a 750 ms handler, log a warning with the stack trace
            // from when the event was posted.
            if (500L < duration) logger
                    .warn("A slow Swing event took " + duration + "ms. The stack trace when the event was posted is:\n"
                            + toString(stackTrace));
        } catch (Throwable t) {
            // If dispatchEvent is entered again while a failure is still being handled, the new
            // failure is dropped without logging or another dialog.
            if (!handlingError) {
                handlingError = true;
                try {
                    logger.fatal("A fatal error occurred on the Swing event queue.", t);
                    logger.fatal("The stack trace when the event that caused the fatal error was posted is:\n"
                            + toString(stackTrace));
                    String m = t.getMessage();
                    if (m == null)
                        m = t.getClass().getName();
                    // Quit is the second option, which maps to NO_OPTION, so only choosing it
                    // exits with status 1. Any other answer keeps the application running.
                    if (ITECOptionPane.showOptionDialog(blue, msg.msg("SFEventQueue.error_msg", m),
                            msg.msg("SFEventQueue.fatal_system_error"), JOptionPane.YES_NO_OPTION,
                            JOptionPane.ERROR_MESSAGE, null,
                            new String[] {msg.msg("SFEventQueue.continue"), msg.msg("SFEventQueue.quit")},
                            msg.msg("SFEventQueue.quit")) == JOptionPane.NO_OPTION) {
                        blue.exit(1);
                    }
                } finally {
                    // Reset in finally so later failures are reported again even if logging or the
                    // dialog throws.
                    handlingError = false;
                }
            }
        }
    }

    @Override
    public void postEvent(AWTEvent theEvent) {
        // Save the stack trace in a map so that if the event takes too long to execute, the stack trace is known.
        awtEventMap.put(theEvent, Thread.currentThread().getStackTrace());
        super.postEvent(theEvent);
    }

}
