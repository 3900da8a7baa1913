/*
 * A modal, undecorated dialog centred over its parent frame shows a logo, a status label and a
 * progress bar while a background thread calls UpgradeRules.refreshFiles with the given URL and
 * name pattern. The thread starts only when the window-opened event fires, and its finally block
 * hides and disposes the dialog whether the refresh returns or throws. Progress reports reach the
 * label and bar through a lazily built ProgressListener, and problems are logged through a lazily
 * built ErrorListener. When refreshFiles returns true, the user is told to restart and the
 * application exits with status 0.
 */
package com.torriza.vei.blue.navKal;

import com.torriza.vei.blue.Resources;

import itec.blue.Blue;
import itec.swing.ImageManipulation;
import itec.util.ErrorListener;
import itec.util.Messages;
import itec.util.ProgressListener;
import itec.v.elec.engine.UpgradeRules;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.border.BevelBorder;

import org.apache.log4j.Logger;

public class DownloadDialog extends JDialog {
    
    private static Logger log = Logger.getLogger(DownloadDialog.class);
    
    private static Messages messages = Messages.getMessages(Resources.class);
    
    private JLabel label;
    private JProgressBar progressBar;
    private boolean canceled = false;
    private ErrorListener errorListener;
    private ProgressListener progressListener;

    public DownloadDialog(final JFrame parent, final URL downloadUrl, final String calibrationNameRegEx) {
        // The dialog is modal, so a caller's setVisible(true) blocks until close() hides it from
        // the download thread.
        super(parent, messages.msg("DownloadDialog.downloading_calibrations"), true);
        
        initialize();

        final Thread download = new Thread("Download Thread") {
            @Override
            public void run() {
                try {
                    // A true result takes the restart-and-exit path; false only closes the dialog.
                    if (UpgradeRules.refreshFiles(downloadUrl, calibrationNameRegEx, getProgressListener(), getErrorListener())) {
                        final String[] options = new String[]{messages.msg("DownloadDialog.exit_the_application")};
                        // With a single option and the return value ignored, any choice or
                        // dismissal of this message still leads to the exit below.
                        JOptionPane.showOptionDialog(
                                DownloadDialog.this,
                                messages.msg("DownloadDialog.please_restart_after_update"),
                                messages.msg("DownloadDialog.update_complete"),
                                JOptionPane.DEFAULT_OPTION,
                                JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
                        Blue.getInstance().exit(0);
                    }
                } finally {
                    // Closing in finally hides the dialog even when refreshFiles throws, so the
                    // modal wait in the caller always ends.
                    close();
                }
            }
        };
        // started once the dialog is shown, so that its close cannot come before the show
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                download.start();
            }
        });
    }

    private void close() {
        setVisible(false);
        dispose();
    }

    private ErrorListener getErrorListener() {
        if (errorListener == null) {
            errorListener = new ErrorListener() {
                @Override
                public void error(Throwable exception) {
                    log.error(exception.getMessage(), exception);
                }

                @Override
                public void fatalError(final Throwable exception) {
                    log.fatal(exception.getMessage(), exception);
                    // The failure is logged first, then rethrown as an Error on the event dispatch
                    // thread rather than on the download thread.
                    EventQueue.invokeLater(new Runnable() {
                        @Override
                        public void run() {
                            throw new Error(exception);
                        }
                    });
                }

                @Override
                public void warning(Throwable exception) {
                    log.warn(exception.getMessage(), exception);
                }
            };
        }
        return errorListener;
    }

    private JLabel getLabel() {
        if (label == null) {
            label = new JLabel(messages.msg("DownloadDialog.checking"));
            label.setPreferredSize(new Dimension(250, 25));
            label.setHorizontalAlignment(JLabel.CENTER);
            label.setVerticalAlignment(JLabel.CENTER);
        }
        return label;
    }

    private JProgressBar getProgressBar() {
        if (progressBar == null) {
            progressBar = new JProgressBar();
            progressBar.setStringPainted(true);
            // Widens the bar to the label's 250 pixels while keeping the bar's own preferred
            // height.
            progressBar.setPreferredSize(new Dimension(250, (int) progressBar.getPreferredSize().getHeight()));
        }
        return progressBar;
    }

    private ProgressListener getProgressListener() {
        if (progressListener == null) {
            progressListener = new ProgressListener() {
                private double rangeMin = 0;
                private double rangeMax = 100;

                @Override
                public boolean isCanceled() {
                    return canceled;
                }

                @Override
                public void setProgress(String msg, double progress) {
                    // Maps progress into the bar's default 0 to 100 scale. For example, with a
                    // range of 0 to 50 and progress 25, the value is (25 - 0) / (50 - 0) * 100 =
                    // 50.
                    getProgressBar().setValue((int) ((progress - rangeMin) / (rangeMax - rangeMin) * 100));
                    getLabel().setText(msg);
                }

                @Override
                public void setRange(double min, double max) {
                    // A non-positive max switches to an indeterminate bar and leaves the previous
                    // range in place, so later setProgress calls still divide by that earlier
                    // non-zero span.
                    if (max <= 0) {
                        getProgressBar().setIndeterminate(true);
                        getProgressBar().setStringPainted(false);
                    } else {
                        getProgressBar().setIndeterminate(false);
                        getProgressBar().setStringPainted(true);
                        this.rangeMin = min;
                        this.rangeMax = max;
                    }
                }
            };
        }
        return progressListener;
    }

    private void initialize() {
        final JPanel panel = new JPanel(new BorderLayout());
        panel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

        setUndecorated(true);
        setContentPane(panel);
        setResizable(false);
        // The window-close action is ignored, so only close() from the download thread dismisses
        // the dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        panel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        // The logo spans three rows of the first column, to the left of the label and bar stacked
        // in the second column.
        gbc.gridheight = 3;
        gbc.gridwidth = 1;
        gbc.insets = new Insets(5, 5, 5, 5);

        final JLabel logo = new JLabel(
                ImageManipulation.getScaledIcon(Blue.getInstance().getLicenseApplicationPackage().icon, 64));
        panel.add(logo, gbc);

        gbc.gridx++;
        gbc.gridwidth = 1;
        gbc.gridheight = 1;
        gbc.insets = new Insets(0, 0, 0, 5);
        gbc.fill = GridBagConstraints.BOTH;

        panel.add(getLabel(), gbc);

        gbc.gridy++;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel.add(getProgressBar(), gbc);

        // pack() runs first because getWidth and getHeight are only meaningful once the dialog has
        // been sized.
        pack();        
        
        // Centres the dialog on the parent. For example, a parent at x 100 and 800 wide with a
        // 300-wide dialog gives 100 + (800 - 300) / 2 = 350.
        final int x = getParent().getLocation().x + (getParent().getWidth() - getWidth()) / 2;
        final int y = getParent().getLocation().y + (getParent().getHeight() - getHeight()) / 2;
        setLocation(x, y);
    }
}
