/*
 * Watches each engine passed to setEngine. When the engine has a SART feature, it starts a
 * background thread that polls the SART status once a second for up to 30 seconds, waiting for
 * ALL_OK. If the status reaches ALL_OK and the clock is not accurate at the current time, a
 * warning is posted to the Swing event thread, offering to open the SART panel in Blue. The
 * volatile engine field is shared with the polling threads, so a thread stops as soon as a
 * different engine is set. start must run once to create and register the single instance.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;

import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.SART;

import java.util.Date;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Checks the SART clock of each engine that has one, once the clock reports its status: when it
 * is out of sync the user is told and may open the SART panel to set it.
 */
public final class SartProber implements SEngineConsumer {
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(SartProber.class);
    private static final long STATUS_WAIT_MILLIS = 30000;

    /** The prober; held here because the consumer manager holds its consumers weakly. */
    private static SartProber instance;

    private final Blue blue;
    /**
     * Volatile so a polling thread sees a newly set engine on its next loop test and stops
     * checking the old one.
     */
    private volatile SEngine engine;

    /**
     * Starts checking the engines that Blue connects to.
     */
    public static synchronized void start(Blue blue) {
        if (instance == null) {
            instance = new SartProber(blue);
            BlueConsumerManager.registerBlueConsumer(instance);
        }
    }

    private SartProber(Blue blue) {
        this.blue = blue;
    }

    @Override
    public void setEngine(final SEngine e) {
        // Stored before the feature test so that a null or SART-less engine also ends any thread
        // still polling the previous engine.
        engine = e;
        final SART sart = e == null ? null : e.getFeature(SART.class);
        if (sart == null) {
            return;
        }
        new Thread(SartProber.class.getName()) {
            @Override
            public void run() {
                // Polling started at time t stops by t + 30000 ms, which allows about 30
                // one-second waits.
                long end = System.currentTimeMillis() + STATUS_WAIT_MILLIS;
                try {
                    // The loop ends on the first of three events: the engine is replaced, the
                    // status becomes ALL_OK, or the deadline passes.
                    while (engine == e && sart.getSARTStatus() != SART.Status.ALL_OK && System.currentTimeMillis() < end) {
                        Thread.sleep(1000);
                    }
                } catch (InterruptedException ex) {
                    return;
                } catch (RuntimeException ex) {
                    LOG.warn("Failed to read the SART status.", ex);
                    return;
                }
                // Checked again because the loop may have ended by timeout or by replacement; only
                // an ALL_OK clock that is inaccurate now is reported.
                if (engine == e && sart.getSARTStatus() == SART.Status.ALL_OK && !sart.isSARTAccurate(new Date())) {
                    warn();
                }
            }
        }.start();
    }

    private void warn() {
        // Posted to the event thread because warn is called from the polling thread.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                String message = messages.msg("SARTPanel.Warning_Out_of_Sync", Integer.valueOf(SART.TOLERANCE)) + "\n" + messages.msg("SARTPanel.Please_Resync");
                String open = messages.msg("SartProber.open_panel");
                // showOptionDialog returns the index of the chosen option, so the open button
                // (index 0) matches YES_OPTION; closing the window returns CLOSED_OPTION.
                int answer = JOptionPane.showOptionDialog(blue, message, messages.msg("SARTPanel.Warning_Title"), JOptionPane.YES_NO_OPTION,
                        JOptionPane.WARNING_MESSAGE, null, new Object[] {open, messages.msg("Global.close")}, open);
                // The panel is added only when none is open, so repeated warnings never open
                // duplicates.
                if (answer == JOptionPane.YES_OPTION && blue.findPanel(SARTPanel.class) == null) {
                    blue.addPanel(messages.msg("Blue.SART"), SARTPanel.class);
                }
            }
        });
    }
}
