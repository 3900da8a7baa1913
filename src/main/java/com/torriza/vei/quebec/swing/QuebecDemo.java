/*
 * Swing demo that runs a QuebecUpdater against a URL and current version typed by the user and
 * shows its progress. Pressing Start creates the updater and registers a listener that forwards
 * each progress report to the event-dispatch thread. The updater then runs on its own thread. On a
 * FINISHED_UPDATED report the user is asked once whether to restart. Yes launches the update at
 * once and exits; no registers a shutdown hook that launches it when the JVM exits.
 */
package com.torriza.vei.quebec.swing;

import com.torriza.vei.quebec.updater.QuebecUpdater;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Insets;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class QuebecDemo extends JPanel {
	private static final long serialVersionUID = 1L;
	private JTextField urlTF = new JTextField("https://updates.example/servicetools/dlb/version", 50);
	private JTextField verTF = new JTextField("1", 8);
	private JProgressBar progressBar;
	private JButton startButton;
	private static JTextArea taskOutput;
	/**
	 * The Start listener reads its inputs through this static instance rather than this, so it
	 * must be assigned, as createAndShowGUI does, before Start is pressed.
	 */
	private static QuebecDemo demo;
	private static QuebecUpdater qu;
	/**
	 * Last message appended to the log, so repeated reports with the same text add only one line.
	 */
	String currentMessage = null;
	/**
	 * Set once the restart question has been asked, so later FINISHED_UPDATED reports don't ask
	 * again.
	 */
	boolean notifiedUser = false;

	public QuebecDemo() {
		super(new BorderLayout());

		startButton = new JButton("Start");
		startButton.setActionCommand("start");
		startButton.addActionListener(event -> {
			qu = new QuebecUpdater(demo.getUrl(), demo.getVersion(), "-refresh");

			qu.setListener((message, percentage, state) -> {
				// The listener is called from the updater thread, so all Swing changes and the
				// fields above are handled on the event-dispatch thread.
				EventQueue.invokeLater(() -> {
					progressBar.setValue(percentage);
					progressBar.setString(message);
					if (!Objects.equals(currentMessage, message)) {
						currentMessage = message;
						taskOutput.append(message + "\n");
					}
					if (!notifiedUser) {
						if (state.equals(QuebecUpdater.UpdateListener.UpdateState.FINISHED_UPDATED)) {
							notifiedUser = true;
							Object[] options = {"Yes, Restart now", "No, Restart later"};
							int restart = JOptionPane.showOptionDialog(null, "Application update recieved.  "
									+ "Would you like to restart now?", "Application Update Recieved",
									JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);
							// Index 0 is "Yes, Restart now"; closing the dialog returns -1 and is
							// handled like "No, Restart later".
							if (restart == 0) {
								try {
									qu.updateLaunch("/com/torriza/vei/quebec/swing/ProStar_a.bmp", true);
								}
								catch (Exception e) {
									e.printStackTrace();
								}
								// The process exits after the launch attempt, whether or not it
								// threw.
								System.exit(1);
							}
							else {
								taskOutput.append("Adding shut down hook");
								// The hook runs when the JVM shuts down, e.g. when the window is
								// closed with EXIT_ON_CLOSE, and calls updateLaunch with false
								// instead of true.
								Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
									public void run() {
										try {
											qu.updateLaunch("/com/torriza/vei/quebec/swing/ProStar_a.bmp", false);
										}
										catch (Exception e) {
											e.printStackTrace();
										}
									}
								}));
							}
						}
					}

				});
			});
			new Thread(qu, "ApplicationUpdate").start();
			// The button is never re-enabled, so only one updater run is started per window.
			startButton.setEnabled(false);
		});

		progressBar = new JProgressBar(0, 100);
		progressBar.setValue(0);
		progressBar.setStringPainted(true);

		taskOutput = new JTextArea(5, 20);
		taskOutput.setMargin(new Insets(5, 5, 5, 5));
		taskOutput.setEditable(false);

		JPanel urlPanel = new JPanel();
		urlPanel.add(new JLabel("URL: "));
		urlPanel.add(urlTF);

		JPanel verPanel = new JPanel();
		verPanel.add(new JLabel("Version: "));
		verPanel.add(verTF);

		JPanel inputPanel = new JPanel();
		inputPanel.add(urlPanel, BorderLayout.NORTH);
		inputPanel.add(verPanel, BorderLayout.SOUTH);

		JPanel progressPanel = new JPanel();
		progressPanel.add(startButton);
		progressPanel.add(progressBar);

		add(inputPanel, BorderLayout.NORTH);
		add(progressPanel, BorderLayout.CENTER);
		add(new JScrollPane(taskOutput), BorderLayout.SOUTH);
		setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
	}

	private String getUrl() {
		return urlTF.getText();
	}

	private String getVersion() {
		return verTF.getText();
	}

	private static void createAndShowGUI() {
		// Create and set up the window.
		JFrame frame = new JFrame("QuebecDemo");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// Add content to the window.
		demo = new QuebecDemo();
		demo.setOpaque(true); // content panes must be opaque
		frame.setContentPane(demo);

		// Display the window.
		frame.pack();
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}

	public static void main(String[] args) {
		// Schedule a job for the event-dispatching thread:
		// creating and showing this application's GUI.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				createAndShowGUI();
			}
		});
	}
}
