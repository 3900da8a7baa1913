/*
 * Shows a modal dialog with a message label above an indeterminate progress bar while some other
 * work runs. Because the dialog is modal, setVisible(true) blocks the calling thread until the
 * dialog is disposed. The work must therefore already be running elsewhere, and it must dispose of
 * the dialog itself.
 */
package com.torriza.vei.blue.navKal;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A modal dialog with a message and a running progress bar, shown while work goes on in the
 * background. The user cannot close it: the work disposes of it when done.
 */
public class ProgressDialog extends JDialog {

    public ProgressDialog(JFrame owner, String message) {
        // Passing true makes the dialog modal, so it blocks input to the owner frame while it is
        // shown.
        super(owner, message, true);
        final JProgressBar progressBar = new JProgressBar();
        // The bar is indeterminate because nothing here measures how far the work has got.
        progressBar.setIndeterminate(true);
        final JPanel contentPanel = new JPanel(new BorderLayout(5, 5));
        contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        contentPanel.add(new JLabel(message), BorderLayout.NORTH);
        contentPanel.add(progressBar, BorderLayout.CENTER);
        setContentPane(contentPanel);
        // Clicking the window's close button does nothing; only a call to dispose() removes the
        // dialog.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        pack();
        // This comes after pack() so that the dialog is centred using its packed size.
        setLocationRelativeTo(owner);
    }
}
