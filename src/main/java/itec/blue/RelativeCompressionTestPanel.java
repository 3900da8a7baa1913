/*
 * Offers a start button for the engine's relative compression test and shows the per-cylinder
 * results in the inherited globals table. The null engine listener makes SGlobalPanel skip both
 * its listener and its refresh, so only start() ever fills the table. start asks the user to
 * confirm, clears the table and runs the feature on a worker thread with a progress monitor. It
 * then posts either the results or a warning to the event thread, and finally enables the button
 * again.
 */
package itec.blue;

import com.torriza.vei.blue.Resources;
import com.torriza.vei.vehicle.elec.SGlobal;

import itec.swing.ProgressListenerMonitor;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.RelativeCompressionTestFeature;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Runs the relative compression test of the engine (cranking, engine off) and lists its result
 * per cylinder.
 */
@SuppressWarnings("serial")
public class RelativeCompressionTestPanel extends SGlobalPanel {
    private static final Messages msgs = Messages.getMessages(Resources.class);
    private static final Logger LOG = Logger.getLogger(RelativeCompressionTestPanel.class);

    /**
     * Has no initializer: an explicit "= null" would run after super() and discard a button that
     * was built earlier through getStartButton.
     */
    private JButton startButton;

    public RelativeCompressionTestPanel() {
        super();
        // The button row goes in the south, below the table that SGlobalPanel placed in the
        // center.
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(getStartButton());
        add(buttons, BorderLayout.SOUTH);
    }

    /**
     * Built on first use, as setEngine may come before this constructor has run.
     */
    private synchronized JButton getStartButton() {
        if (startButton == null) {
            startButton = new JButton(msgs.msg("RelativeCompressionTestPanel.start"));
            startButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    start();
                }
            });
        }
        return startButton;
    }

    @Override
    protected SEngine.Listener getEngineListener() {
        // Null means no engine state change or access change ever overwrites the test results
        // shown in the table.
        return null;
    }

    @Override
    public void setEngine(SEngine e) {
        super.setEngine(e);
        // Support is checked on the calling thread; only the Swing update is deferred to the event
        // thread.
        final boolean supported = e != null && e.getFeature(RelativeCompressionTestFeature.class) != null;
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                getStartButton().setEnabled(supported);
            }
        });
    }

    private void start() {
        SEngine e = getEngine();
        // The feature is looked up again at click time, because the engine may have changed since
        // the button was enabled.
        final RelativeCompressionTestFeature f = e == null ? null : e.getFeature(RelativeCompressionTestFeature.class);
        if (f == null) {
            return;
        }
        if (JOptionPane.showConfirmDialog(this, msgs.msg("RelativeCompressionTestPanel.instructions"), msgs.msg("Blue.RelativeCompressionTest"),
                JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
            return;
        }
        // Disabled before the thread starts, so a second click cannot launch a second test; the
        // finally block enables it again.
        getStartButton().setEnabled(false);
        // Clears the old results, so a failed run leaves the table empty.
        getGlobalTableModel().setGlobals(null);
        new Thread(RelativeCompressionTestPanel.class.getName()) {
            @Override
            public void run() {
                ProgressListenerMonitor pm = new ProgressListenerMonitor(RelativeCompressionTestPanel.this, msgs.msg("Blue.RelativeCompressionTest"));
                try {
                    // get() blocks this worker thread, never the event thread, until the test
                    // delivers its list.
                    final List<SGlobal> results = f.execute(pm).get();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            getGlobalTableModel().setGlobals(results);
                        }
                    });
                } catch (Exception ex) {
                    // Any failure ends here and is shown as the same warning, including an
                    // interrupted wait or a failure in execute.
                    LOG.warn("The relative compression test failed.", ex);
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            JOptionPane.showMessageDialog(RelativeCompressionTestPanel.this, msgs.msg("RelativeCompressionTestPanel.failed"),
                                    msgs.msg("Blue.RelativeCompressionTest"), JOptionPane.WARNING_MESSAGE);
                        }
                    });
                } finally {
                    // Closed in every case so the progress display does not stay open after a
                    // failure.
                    pm.close();
                    SwingUtilities.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            // Enabled again whenever an engine is still set, whatever the outcome
                            // of the test.
                            getStartButton().setEnabled(getEngine() != null);
                        }
                    });
                }
            }
        }.start();
    }
}
