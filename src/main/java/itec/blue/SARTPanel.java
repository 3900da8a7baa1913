/*
 * Shows the clock of an engine's SART feature next to the local system time and a server time, and
 * lets the user write one of three sources (system clock, server time or typed text) to the
 * module. setEngine picks up the SART feature, and setSession starts or stops a java.util.Timer.
 * The timer's single thread runs two tasks. A one-second tick refreshes the three displays, warns
 * when the module drifts and enables the buttons by status. A five-minute fetch recomputes the
 * server offset. The tick, the fetch and the sync thread share serverDate, timeOffset and the
 * flags declared below.
 */
package itec.blue;

import com.torriza.consumer.ConsumerManager;
import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.Element;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.ServiceMaxxLogger;

import itec.blue.session.Panel;
import itec.util.GetDateParser;
import itec.util.Messages;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.feature.SART;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.HttpURLConnection;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.apache.log4j.Logger;

/**
 * Registered with BlueConsumerManager on construction; as a SessionConsumer, its timer runs only
 * while a non-null session is set.
 */
public class SARTPanel extends JPanel implements SessionConsumer, Element.Provider <SARTPanel>, SEngineConsumer {

	private static final Logger logger = Logger.getLogger (SARTPanel.class);
	private static final Messages messages = Messages.getMessages (Resources.class);
	private static final String notAvailableText = messages.msg ("Global.NA");

	/**
	 * Session element that getElement builds around a live panel; its constructors and allocate
	 * only delegate to Panel.
	 */
	public static class SPElement extends Panel <SARTPanel> {

		public @Override SARTPanel allocate () {
			return super.allocate ();
		}

		public SPElement () {
			super ();
		}

		SPElement (SARTPanel p) {
			super (p);
		}

	}

	/**
	 * Each call returns a new element wrapping this same panel.
	 */
	public @Override Element <SARTPanel> getElement () {
		return new SPElement (this);
	}

	/**
	 * Shared grid: getDisplayPanel fills it and getJScrollPane wraps it, so both refer to one
	 * component.
	 */
	private JPanel gridPanel = null;
	private SART sart;
	/**
	 * Non-null from startTimer until stopTimer; cancelling it stops both tasks at once because
	 * they share this timer.
	 */
	private Timer timer;
	private JScrollPane scrollPane = null;

	/**
	 * initialize runs first so every widget exists before the panel is handed to
	 * BlueConsumerManager.
	 */
	public SARTPanel () {
		ServiceMaxxLogger.usageMessage ("SART Panel " + SARTPanel.class);
		initialize ();
		BlueConsumerManager.registerBlueConsumer (this);
	}

	private JScrollPane getJScrollPane () {
		if (scrollPane == null) {
			scrollPane = new JScrollPane (getJPanel ());
		}
		return scrollPane;
	}

	/**
	 * The first call also clears sart through setEngine(null), so no engine is assumed until one
	 * is supplied.
	 */
	private JPanel getJPanel () {
		if (gridPanel == null) {
			gridPanel = new JPanel (new GridBagLayout ());
			setEngine (null);
		}
		return gridPanel;
	}

	/**
	 * The grid is added directly here; once the tick creates the scroll pane, AWT moves the grid
	 * into it, since a component can have only one parent.
	 */
	private void initialize () {
		setLayout (new BorderLayout ());
		setSize (300, 200);
		setMinimumSize (new Dimension (400, 200));
		add (getDisplayPanel ());
	}

	/**
	 * A cancelled java.util.Timer cannot be rescheduled, so the field is nulled and startTimer
	 * builds a fresh one.
	 */
	private void stopTimer () {
		if (timer != null) {
			timer.cancel ();
			timer = null;
		}
	}

	private void startTimer () {

		// Both tasks below run in turn on this one named thread, each starting with no delay.
		timer = new Timer (getClass ().getName () + " clock timer");

		// Runs every 1000 ms: refreshes the system, web and SART fields, then checks drift and
		// button state when a SART is present.
		timer.schedule (new TimerTask () {
			public void run () {
				updateTime ();
				incrementInternetTime ();
				add (getJScrollPane (), BorderLayout.CENTER);
				if (sart != null) {
					updateSARTTime ();
					// The dialog appears only with status ALL_OK and an inaccurate clock, and only
					// until syncDateTime clears syncWarningShown. showMessageDialog blocks this
					// timer thread until it is dismissed, so both tasks pause meanwhile.
					if (!syncWarningShown && !sart.isSARTAccurate (new Date ()) && sart.getSARTStatus () == SART.Status.ALL_OK) {
						String message = messages.msg ("SARTPanel.Warning_Out_of_Sync", Integer.valueOf (SART.TOLERANCE));
						message += "\n" + messages.msg ("SARTPanel.Please_Resync");
						JOptionPane.showMessageDialog (null, message, messages.msg ("SARTPanel.Warning_Title"),
							JOptionPane.WARNING_MESSAGE);
						syncWarningShown = true;
					}
					// ALL_OK and OSCILLATOR_STOPPED both allow ID and sync, so a stopped clock can
					// still be set; every other status disables the two buttons.
					switch (sart.getSARTStatus ()) {
						case ALL_OK :
							idButton.setEnabled (true);
							syncButton.setEnabled (true);
							break;
						case OSCILLATOR_STOPPED :
							idButton.setEnabled (true);
							syncButton.setEnabled (true);
							break;
						default :
							idButton.setEnabled (false);
							syncButton.setEnabled (false);
							break;
					}
				}
			}

		}, 0, 1000);

		// Runs every 300000 ms (five minutes). The offset is server minus local time; for example,
		// server 12:00:05 against local 12:00:00 gives 5000 ms, which incrementInternetTime adds
		// to the local clock between fetches.
		timer.schedule (new TimerTask () {
			public void run () {
				serverDate = getServerDateTime ();
				if (serverDate != null) {
					timeOffset = serverDate.getTime () - System.currentTimeMillis ();
					// Tells the next tick to show the fetched date itself once before it switches
					// to the offset.
					serverTimeFetched = true;
					offsetValid = true;
				} else {
					// With offsetValid false, every later tick shows the not-available text until
					// a fetch succeeds.
					offsetValid = false;
					webTimeField.setText (notAvailableText);
				}
			}
		}, 0, 1000 * 60 * 5);

	}

	/**
	 * Set when the drift warning is shown and cleared after each sync attempt, so the warning
	 * appears at most once between syncs.
	 */
	private boolean syncWarningShown = false;
	private long timeOffset;
	private Date serverDate;
	private boolean serverTimeFetched = false;
	private boolean offsetValid = false;

	/**
	 * Chooses the web display: the raw fetched date on the first tick after a fetch, the local
	 * clock plus timeOffset after that, or the not-available text when the last fetch failed.
	 * Output is in UTC, unlike the system and SART fields.
	 */
	private void incrementInternetTime () {
		String text = notAvailableText;
		DateFormat dateFormat = new SimpleDateFormat (messages.msg ("Global.DT_FORMAT"));
		dateFormat.setTimeZone (TimeZone.getTimeZone ("UTC"));
		if (serverTimeFetched) {
			text = dateFormat.format (serverDate);
			serverTimeFetched = false;
		} else if (offsetValid)
			text = dateFormat.format (new Date (System.currentTimeMillis () + timeOffset));

		webTimeField.setText (text);
	}

	/**
	 * Returns the Date header from a connection to the application's site; getDate connects
	 * implicitly. Any exception is logged and turned into null, which callers treat as no server
	 * time.
	 */
	private Date getServerDateTime () {
		try {
			return new Date (((HttpURLConnection) Blue.getInstance ().getSite ().openConnection ()).getDate ());
		} catch (Exception e) {
			logger.error (e.getMessage (), e);
			return null;
		}
	}

	/**
	 * Formats the current local time in the default time zone.
	 */
	private void updateTime () {
		// get the time
		DateFormat dateFormat = new SimpleDateFormat (messages.msg ("Global.DT_FORMAT"));
		Calendar cal = Calendar.getInstance ();
		cal.setTime (new Date ());
		systemTimeField.setText (dateFormat.format (new Date ()));
	}

	/**
	 * Shows the module time in the default time zone only with status ALL_OK; the caller has
	 * already checked that sart is set.
	 */
	private void updateSARTTime () {
		DateFormat dateFormat = new SimpleDateFormat (messages.msg ("Global.DT_FORMAT"));
		String text;
		if (sart.getSARTStatus () == SART.Status.ALL_OK)
			text = dateFormat.format (sart.getSARTDateTime (TimeZone.getDefault ()));
		else
			text = notAvailableText;
		sartTimeField.setText (text);
	}

	private JLabel sartLabel = new JLabel (messages.msg ("SARTPanel.Label_Current_SART"));
	private JLabel systemLabel = new JLabel (messages.msg ("SARTPanel.Label_Current_System"));
	private JTextField sartTimeField = new JTextField (notAvailableText);
	private JTextField systemTimeField = new JTextField (notAvailableText);

	private ButtonGroup timeSourceGroup = new ButtonGroup ();
	private JRadioButton systemRadio = new JRadioButton ();
	private JRadioButton webRadio = new JRadioButton ();
	private JRadioButton manualRadio = new JRadioButton ();

	private JTextField webTimeField = new JTextField (notAvailableText);
	private JTextField manualTimeField = new JTextField ();

	private JLabel webLabel = new JLabel (messages.msg ("SARTPanel.Label_Current_Web"));
	/**
	 * The label names the default time zone because syncDateTime writes the typed time with
	 * TimeZone.getDefault.
	 */
	private JLabel manualLabel = new JLabel (messages.msg ("SARTPanel.Label_Manual_Time", TimeZone.getDefault ()
		.getDisplayName ()));

	private JPanel displayPanel;

	/**
	 * Lays out a two-column grid. Radio buttons sit in column 0 beside their fields in column 1.
	 * Rows 0, 2, 4 and 6 hold labels, the last three with a 7 pixel top gap, and row 8 holds the
	 * buttons. Clicking a read-only time field selects its radio button.
	 */
	private JPanel getDisplayPanel () {
		if (displayPanel == null) {
			displayPanel = getJPanel ();
			sartTimeField.setEditable (false);
			sartTimeField.setFont (new Font ("Arial", Font.BOLD, 12));

			systemTimeField.setEditable (false);
			systemTimeField.setFont (new Font ("Arial", Font.PLAIN, 12));
			systemTimeField.addMouseListener (new MouseAdapter () {
				public void mouseClicked (MouseEvent evt) {
					// A click on the system time field selects systemRadio, which sets the SART
					// clock from the system clock.
					systemRadio.setSelected (true);
				}
			});

			webTimeField.setEditable (false);
			webTimeField.setFont (new Font ("Arial", Font.PLAIN, 12));
			webTimeField.addMouseListener (new MouseAdapter () {
				public void mouseClicked (MouseEvent evt) {
					webRadio.setSelected (true);
				}
			});

			manualTimeField.setEditable (true);
			manualTimeField.setFont (new Font ("Arial", Font.PLAIN, 12));

			timeSourceGroup.add (systemRadio);
			timeSourceGroup.add (webRadio);
			timeSourceGroup.add (manualRadio);
			// Starting on the system clock gives a sync a source from the start.
			systemRadio.setSelected (true);
			manualTimeField.addMouseListener (new MouseAdapter () {
				public void mouseClicked (MouseEvent evt) {
					manualRadio.setSelected (true);
				}
			});

			// Replaces the layout set in getJPanel with a fresh GridBagLayout.
			GridBagLayout l = new GridBagLayout ();
			displayPanel.setLayout (l);
			GridBagConstraints c = new GridBagConstraints ();
			c.gridx = 1;
			c.anchor = GridBagConstraints.WEST;
			displayPanel.add (sartLabel, c);
			c = new GridBagConstraints ();
			c.gridx = 1;
			c.gridy = 1;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			displayPanel.add (sartTimeField, c);
			c = new GridBagConstraints ();
			c.gridx = 1;
			c.gridy = 2;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets (7, 0, 0, 0);
			displayPanel.add (systemLabel, c);
			c = new GridBagConstraints ();
			c.gridx = 0;
			c.gridy = 3;
			c.anchor = GridBagConstraints.EAST;
			displayPanel.add (systemRadio, c);
			c = new GridBagConstraints ();
			c.gridx = 1;
			c.gridy = 3;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			displayPanel.add (systemTimeField, c);
			c = new GridBagConstraints ();
			c.gridx = 1;
			c.gridy = 4;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets (7, 0, 0, 0);
			displayPanel.add (webLabel, c);
			c = new GridBagConstraints ();
			c.gridx = 0;
			c.gridy = 5;
			c.anchor = GridBagConstraints.EAST;
			displayPanel.add (webRadio, c);
			c = new GridBagConstraints ();
			c.gridx = 1;
			c.gridy = 5;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			displayPanel.add (webTimeField, c);
			c = new GridBagConstraints ();
			c.gridx = 1;
			c.gridy = 6;
			c.anchor = GridBagConstraints.WEST;
			c.insets = new Insets (7, 0, 0, 0);
			displayPanel.add (manualLabel, c);
			c = new GridBagConstraints ();
			c.gridx = 0;
			c.gridy = 7;
			c.anchor = GridBagConstraints.EAST;
			displayPanel.add (manualRadio, c);
			c = new GridBagConstraints ();
			c.gridx = 1;
			c.gridy = 7;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.anchor = GridBagConstraints.WEST;
			displayPanel.add (manualTimeField, c);

			// constraint for buttons panel
			c.fill = GridBagConstraints.NONE;
			c.gridx = 1;
			c.gridy = 8;
			displayPanel.add (getSyncButton (), c);
			c.anchor = GridBagConstraints.EAST;
			c.gridx = 1;
			c.gridy = 8;
			displayPanel.add (getIdButton (), c);

		}
		return displayPanel;
	}

	private JButton syncButton = null;
	private JButton idButton = null;

	private JButton getSyncButton () {
		if (syncButton == null) {
			syncButton = new JButton (messages.msg ("SARTPanel.Button_Sync"));
			syncButton.setEnabled (false); // We don't know the status yet
			syncButton.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent evt) {
					// The write, plus a network fetch for the web source, runs on a new thread so
					// the event dispatch thread stays free.
					new Thread (SARTPanel.class.getName () + " sync SART clock") {
						public void run () {
							syncDateTime ();
						}
					}.start ();
				}
			});
		}
		return syncButton;
	}

	private JButton getIdButton () {
		if (idButton == null) {
			idButton = new JButton (messages.msg ("SARTPanel.Button_ID"));
			idButton.setEnabled (false); // We don't know the status yet
			idButton.addActionListener (new ActionListener () {
				public void actionPerformed (ActionEvent evt) {
					getIDDialog ();
				}
			});
		}
		return idButton;
	}

	/**
	 * systemRadio copies the local clock to the module. webRadio fetches the server time again, and
	 * a failed fetch leaves success false. manualRadio parses the typed text.
	 */
	private void syncDateTime () {
		// Reads the field once so a concurrent setEngine(null) cannot clear it mid-sync.
		SART sart = this.sart;
		if (sart == null)
			return;
		boolean success = false;
		Calendar cal = Calendar.getInstance ();
		if (systemRadio.isSelected ()) {
			success = sart.setSARTDateTime (cal.getTime (), TimeZone.getDefault ());
		} else if (webRadio.isSelected ()) {
			// This also overwrites the serverDate shown by the tick, though serverTimeFetched
			// stays unchanged.
			serverDate = getServerDateTime ();
			if (serverDate != null) {
				cal.setTime (serverDate);
				success = sart.setSARTDateTime (cal.getTime (), TimeZone.getDefault ());
			}
		} else if (manualRadio.isSelected ()) {
			try {
				success = sart.setSARTDateTime (GetDateParser.parseDate (manualTimeField.getText ()), TimeZone.getDefault ());
			} catch (ParseException e) {
				String line1 = messages.msg ("SARTPanel.Error_Invalid_DateTime");
				String line2 = messages.msg ("SARTPanel.Info_Follow_Format") + messages.msg ("Global.DT_FORMAT");
				JOptionPane.showMessageDialog (null, line1 + "\n" + line2, messages.msg ("SARTPanel.Error_Title_Sync"),
					JOptionPane.ERROR_MESSAGE);
				// Marks success so only the format dialog above appears, not the generic resync
				// error as well.
				success = true;
			}
		}
		if (!success) {
			showSyncErrorDialog (messages.msg ("SARTPanel.Error_Resync"));
		}
		// Re-arms the drift warning whether or not the write succeeded.
		syncWarningShown = false;
	}

	private void getIDDialog () {
		// A local copy keeps sart from changing between the null check and the two reads below.
		SART sart = this.sart;
		if (sart == null)
			return;
		String line1 = messages.msg ("SARTPanel.Label_ID_Software") + sart.getSoftwareID ();
		String line2 = messages.msg ("SARTPanel.Label_ID_ECU") + sart.getSerialNumber ();
		JOptionPane.showMessageDialog (null, line1 + "\n" + line2, messages.msg ("SARTPanel.Title_Module_Info"),
			JOptionPane.INFORMATION_MESSAGE);
	}

	private void showSyncErrorDialog (String message) {
		JOptionPane.showMessageDialog (null, message, messages.msg ("SARTPanel.Error_Title_Sync"),
			JOptionPane.ERROR_MESSAGE);
	}

	public void setEngine (SEngine e) {
		// sart is null with no engine; otherwise it is whatever SART feature the engine reports.
		sart = e == null ? null : e.getFeature (SART.class);
	}

	/**
	 * A null session unregisters the panel from ConsumerManager and stops the timer; any other
	 * session starts it.
	 */
	public void setSession (SFSession session) {
		if (session == null) {
			ConsumerManager.getInstance ().unregisterAsConsumer (this);
			stopTimer ();
		} else
			startTimer ();
	}
}
