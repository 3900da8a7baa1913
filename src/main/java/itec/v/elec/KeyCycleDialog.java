/*
 * Prompts for a key cycle during a module request: keyCycle chooses the steps and waitForKey runs
 * each one, either as a blocking confirm dialog or as a non-modal dialog while the calling thread
 * polls the key monitor. The non-modal dialog is built and shown on the Swing event thread, and
 * its cancel button or window close sets a flag that the polling loop reads. The static underWay
 * flag stays true for as long as any step is waiting.
 */
package itec.v.elec;

import com.torriza.swing.SafeOptionPane;
import com.torriza.vei.blue.navKal.ModuleRequestManager.ModuleRequest;

import itec.util.Messages;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature;
import itec.v.elec.engine.feature.KeyCycleMonitorFeature.KeyCycleMonitorFeatureException;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * Asks the user to cycle the key while a module is programmed, and waits until the engine's key
 * monitor sees the key in the state asked for. keyCycle(false) waits for the key to be off;
 * keyCycle(true) waits for a full cycle (off if it is on, then on). Without a key monitor the user
 * confirms each step. The user may cancel, which fails the key cycle.
 */
public class KeyCycleDialog implements KeyCycleMonitorFeature.CanCycleKey {

    private static final Logger LOG = Logger.getLogger(KeyCycleDialog.class);
    private static final Messages messages = Messages.getMessages(Resources.class);
    /**
     * A key change is seen at most about this many milliseconds after it happens.
     */
    private static final long POLL_MS = 250;

    private final KeyCycleMonitorFeature feature;
    private final ModuleRequest moduleRequest;
    private final Window owner;

    /** Set while a dialog waits for the key: the module's silence then is the key cycle's. */
    private static volatile boolean underWay;

    /**
     * Volatile because the event thread sets it and the polling thread reads it.
     */
    private volatile boolean canceled;
    private JDialog dialog;
    private JLabel label;

    public KeyCycleDialog(KeyCycleMonitorFeature feature, ModuleRequest moduleRequest, Window owner) {
        this.feature = feature;
        this.moduleRequest = moduleRequest;
        this.owner = owner;
    }

    @Override
    public void keyCycle(boolean force) throws KeyCycleMonitorFeatureException {
        // Example: force with the key on waits for off, then on; force with the key off waits only
        // for on; without force it waits only for off. With no monitor isKeyOn is false, so force
        // gives a single prompt for key on.
        if (force && isKeyOn())
            waitForKey(false);
        waitForKey(force);
    }

    /** Whether a key cycle that the program asked for is under way. */
    public static boolean isUnderWay() {
        return underWay;
    }

    private boolean isKeyOn() {
        return feature != null && feature.isKeyOn();
    }

    private String getTitle() {
        String t = messages.msg("KeyCycleDialog.title");
        return moduleRequest == null || moduleRequest.getOperation() == null ? t : t + ": " + moduleRequest.getOperation();
    }

    /**
     * Shows the step and waits until the key is on (or off); throws when the user cancels.
     */
    private void waitForKey(boolean on) throws KeyCycleMonitorFeatureException {
        final String text = messages.msg(on ? "KeyCycleDialog.key_on" : "KeyCycleDialog.key_off");
        // With no monitor there is nothing to poll, and sleeping on the event thread would freeze
        // the dialog, so the step becomes a modal confirm; any answer but OK, closing included,
        // cancels.
        if (feature == null || SwingUtilities.isEventDispatchThread()) {
            underWay = true;
            try {
                if (SafeOptionPane.showConfirmDialog(owner, text, getTitle(), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION)
                    throw new KeyCycleMonitorFeatureException(messages.msg("KeyCycleDialog.canceled"));
            } finally {
                underWay = false;
            }
            return;
        }
        // Cleared first so a cancel left over from an earlier step does not end this one at once.
        canceled = false;
        underWay = true;
        show(text);
        try {
            // The key is tested before the cancel flag, so reaching the wanted state wins over a
            // cancel made in the same interval.
            while (feature.isKeyOn() != on) {
                if (canceled)
                    throw new KeyCycleMonitorFeatureException(messages.msg("KeyCycleDialog.canceled"));
                Thread.sleep(POLL_MS);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag before wrapping, so callers further up still see the
            // interruption.
            Thread.currentThread().interrupt();
            throw new KeyCycleMonitorFeatureException(e);
        } finally {
            // Runs on success, cancel and interrupt alike, so the flag always drops and the dialog
            // is hidden.
            underWay = false;
            hide();
        }
        LOG.info("Key is " + (on ? "on" : "off"));
    }

    private void show(final String text) {
        // Posted to the event thread; hide is posted the same way and the queue runs in order, so
        // hide never overtakes show.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Built once per instance and reused, so the second step of a forced cycle only
                // swaps the label text.
                if (dialog == null) {
                    dialog = new JDialog(owner, getTitle());
                    // Closing does not hide the window; the listener sets canceled, the polling
                    // loop then throws, and hide takes the dialog down.
                    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
                    // Not blocked by a modal dialog of the waiting caller (its progress dialog).
                    dialog.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
                    dialog.addWindowListener(new WindowAdapter() {
                        @Override
                        public void windowClosing(WindowEvent e) {
                            canceled = true;
                        }
                    });
                    JPanel panel = new JPanel(new BorderLayout(10, 10));
                    panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
                    label = new JLabel();
                    panel.add(label, BorderLayout.CENTER);
                    JButton cancel = new JButton(messages.msg("Global.cancel"));
                    cancel.addActionListener(new ActionListener() {
                        @Override
                        public void actionPerformed(ActionEvent e) {
                            canceled = true;
                        }
                    });
                    JPanel buttons = new JPanel();
                    buttons.add(cancel);
                    panel.add(buttons, BorderLayout.SOUTH);
                    dialog.setContentPane(panel);
                }
                label.setText(text);
                dialog.pack();
                dialog.setLocationRelativeTo(owner);
                dialog.setVisible(true);
            }
        });
    }

    private void hide() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (dialog != null)
                    dialog.setVisible(false);
            }
        });
    }
}
