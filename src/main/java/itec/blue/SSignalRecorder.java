package itec.blue;

import com.google.common.collect.Lists;
import com.google.common.util.concurrent.FutureCallback;
import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableScheduledFuture;
import com.google.common.util.concurrent.ListeningScheduledExecutorService;
import com.google.common.util.concurrent.MoreExecutors;
import com.torriza.serviceframework.ServiceFramework;
import com.torriza.serviceframework.SessionConsumer;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.util.ServiceMaxxLogger;
import com.torriza.vei.vehicle.elec.SGlobal;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.INumericValidator;

import itec.blue.session.Session;
import itec.blue.trigger.Condition;
import itec.blue.trigger.Criterion;
import itec.blue.trigger.Trigger;
import itec.blue.trigger.TriggerDialog;
import itec.swing.ImageManipulation;
import itec.util.Files;
import itec.util.HashMapK;
import itec.util.MapK;
import itec.util.Messages;
import itec.v.GlobalRenderer;
import itec.v.elec.SGlobals;
import itec.v.elec.engine.SEngine;

import java.awt.Desktop;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * A class which executes regular data recording functionality. This class manages all user actions via a Recording Action, and a Trigger based Recording Action. </br>
 * Recorded data is saved to the SnapShots directory regardless of which {@link SEngine} it collects data for. The basic recording consists of watching {@link SSignal} objects and waiting either
 * for a trigger based event, or a manual event. Once either of those has occurred a RecordingThread is executed and header data is written to file. Once the recording time has passed the
 * RecordingThread stops data collection, and writes data that has been queued and is waiting to be written to file. </br>
 * 
 */
public final class SSignalRecorder implements SessionConsumer, SEngineConsumer {
    private final ListeningScheduledExecutorService executor = MoreExecutors.listeningDecorator(Executors.newScheduledThreadPool(1, r -> {
	Thread thread = new Thread(r, "SignalRecorder-Thread");
	thread.setDaemon(true);
	return thread;
    }));
    public static final String HEADER_LABEL = "Header";
    public static final String UNIT_SEPARATOR = " -- ";
    public static final String INDICATOR_PREFIX = "SMX_INDICATOR ";

    /**
     * This class represents a collection of data that will be written to file.
     * It keeps the values of the signals and the time stamp at which the data was captured.
     * 
     */
    private final class DataPoint {
	/**
	 * A collection of all the values and its key {@link SGlobal}
	 */
	private final HashMap<SGlobal, Object> values;

	/**
	 * The timestamp at which the data was collected.
	 */
	private final long timestamp = System.currentTimeMillis();

	/**
	 * Copies the shared map under its own lock, because copying a synchronized map iterates it.
	 * Each point is therefore a snapshot that later ticks cannot change.
	 */
	public DataPoint() {
	    synchronized (latestValues) {
		values = new HashMap<>(latestValues);
	    }
	}

	/**
	 * Whether the point is too old to be written for a recording that starts at the given time. The
	 * time before the start is whole seconds, truncated toward zero. With a 5000 ms pre-trigger, a
	 * point 4.9 s early gives -4 and is kept. A point 5.9 s early gives -5 and is dropped. With no
	 * pre-trigger every point is written.
	 */
	private boolean isBeforePreTrigger(long recordingStartTime) {
	    return (preTriggerMillis != 0) && ((timestamp - recordingStartTime) / 1000 <= -preTriggerMillis / 1000);
	}

	/**
	 * Writes the data point to slk file
	 * 
	 * @param recordingStartTime
	 * @param stream
	 * @throws IOException
	 */
	public void write(long recordingStartTime, SLKStream stream) throws IOException {
	    if (values.size() > 0) {
		if (!isBeforePreTrigger(recordingStartTime)) {
		    int x = 1;
		    // Data rows start below the vehicle info block. They always move past the last row
		    // written, so a point never overwrites an earlier one.
		    int y = writeDataStartRow();
		    if (stream.getLastY() + 1 > y) {
			y = stream.getLastY() + 1;
		    }
		    // The first column is seconds since the start, with fractions, e.g. 1250 ms is written
		    // as 1.25.
		    stream.print(x++, y, (timestamp - recordingStartTime) / 1000.0);
		    for (SGlobal global : watchedGlobals) {
			// Columns follow watchedGlobals in the same order as the header. A missing value still
			// writes an empty cell so later columns stay aligned.
			Object value = values.get(global);
			if (value != null) {
			    if (value instanceof Number) {
				double doubleValue = ((Number) value).doubleValue();
				stream.print(x++, y, doubleValue);
			    } else {
				String s = value.toString();
				// A semicolon separates fields in SLK, so it is doubled inside text. Text is then
				// cut to 250 characters plus "...".
				s = s.replaceAll(";", ";;");
				if (s.length() > 250) {
				    s = s.substring(0, 250) + "...";
				}
				stream.print(x++, y, s);
			    }
			} else {
			    stream.print(x++, y, "");
			}
		    }
		}
	    }
	}
    }

    /**
     * Interface for receiving recording events
     * 
     */
    public interface Listener {
	/**
	 * Listener interface for firing GUI updates
	 */
	void updateGUIStates();
    }

    /**
     * Thread spawned when a trigger is received or a manual trigger is encountered.
     * 
     * This Thread takes buffered data points from the queue and writes them to the slk file until the recording ends, then zips the file.
     * 
     */
    private final class RecordingThread extends Thread {
	/**
	 * The slk file being written.
	 */
	private File snapshotFile;
	private SLKStream stream;

	/**
	 * Continually polls data as it enters the queue and writes the data to slk file. If the recording time ends while still recording, the recording is stopped. Either way, once the
	 * recording ends all data currently in the queue is written to the stream. Afterwards the file is saved and a message is displayed informing the recording was stored.
	 */
	@Override
	public void run() {
	    openFile();
	    try {
		if ((engine != null) && (stream != null)) {
		    try {
			// An end time of 0 means no time limit. Polling with a 200 ms timeout lets the loop
			// notice a stop or an elapsed end time within that delay even when no data arrives.
			while (isRecording() && ((recordingEndTime == 0) || (recordingEndTime >= System.currentTimeMillis()))) {
			    DataPoint buffer = dataPointQueue.poll(200, TimeUnit.MILLISECONDS);
			    if (buffer != null) {
				buffer.write(recordingStartTime, stream);
			    }
			}
		    } catch (InterruptedException e) {
		    }
		    // Still true only when the end time passed. In that case the recording is stopped
		    // here, which queues one final point, as a stop does.
		    if (isRecording()) {
			stopRecording();
		    }

		    // drain the queue if data was left behind, however the recording ended
		    while (!dataPointQueue.isEmpty()) {
			dataPointQueue.poll().write(recordingStartTime, stream);
		    }
		}
	    } catch (IOException e) {
		String msgString = messages.msg("SSignalRecorder.failed_recording");
		logger.warn(msgString, e);
		displayErrorMessage(msgString);
	    } finally {
		// Runs whether writing succeeded or failed, so the file is always closed, zipped and the
		// GUI told.
		finishRecording();
	    }
	}

	/**
	 * Writes into the stream a header.
	 */
	private void writeHeader(SLKStream slk) {
	    int x = 1, y = 1;
	    final int s = engine.getInfoGlobals().size();
	    // A comment line naming the header and how many info rows follow it.
	    slk.printComment(INDICATOR_PREFIX + HEADER_LABEL + " " + s);
	    VehicleReportDataExporter.writeVehicleInfo(slk, engine, 1);

	    x = 1;
	    y = writeDataStartRow();
	    slk.print(x++, y, messages.msg("SSignalRecorder.time_in_seconds"));

	    for (SGlobal global : watchedGlobals) {
		String unit = SGlobals.getDisplayUnit(global);
		// A signal with no display unit but a value-info unit gets a blank unit, so its title
		// still carries the unit separator.
		if ("".equalsIgnoreCase(unit) && (global.getValueInfo() != null) && (global.getValueInfo().getDisplayUnit() != null)) {
		    unit = " ";
		}

		if (!"".equalsIgnoreCase(unit)) {
		    unit = " (" + unit + ")";
		}

		String headerTitle = "";
		if (unit.equals("")) {
		    headerTitle += global.getName();
		} else {
		    headerTitle += global.getName() + UNIT_SEPARATOR + unit;
		}

		slk.print(x++, y, headerTitle);
	    }
	}

	/**
	 * Takes the recent recorded data and zips it into a folder.
	 * 
	 * @throws IOException
	 */
	private void saveRecording() throws IOException {
	    // The stream must be closed first so all rows are on disk before the file is copied into
	    // the zip.
	    stream.close();

	    // The file name always ends in ".slk" from openFile, so "a.slk" becomes "a-slk.zip".
	    String zipFilename = snapshotFile.getPath().replaceAll(".slk$", "-slk.zip");
	    try (ZipOutputStream zipout = new ZipOutputStream(new FileOutputStream(zipFilename))) {
		ZipEntry ze = new ZipEntry(snapshotFile.getName());
		ze.setTime(snapshotFile.lastModified());
		zipout.putNextEntry(ze);

		try (InputStream is = new FileInputStream(snapshotFile)) {
		    Files.copy(is, zipout);
		}
	    }
	    // Only the zip is kept. The plain SLK file is removed once copied.
	    snapshotFile.delete();
	    snapshotFile = null;
	    displayRecordingFinishedMessage(zipFilename);
	    sendUpdateGUIState();
	}

	/**
	 * After sending updates to the GUI classes the data will be written to file for storage.
	 */
	private void finishRecording() {
	    sendUpdateGUIState();

	    try {
		saveRecording();
	    } catch (IOException e) {
		String msgString = messages.msg("SSignalRecorder.failed_saving");
		displayErrorMessage(msgString);
		logger.warn(msgString, e);
	    } catch (NullPointerException e) {
		String msgString = messages.msg("SSignalRecorder.failed_saving");
		displayErrorMessage(msgString);
		logger.warn(msgString, e);
	    } finally {
		// make sure this is cleared so you don't get clutter, but kept for the next recording of
		// a trigger that stays armed
		if (!getTrigger().isArmed()) {
		    watchedGlobals.clear();
		}
	    }
	}

	/**
	 * Opens an output stream and tells the GUI a file is being written to
	 */
	private void openFile() {
	    String extension = ".slk";
	    snapshotFile = createSnapshotFile(sessionName, extension);
	    try {
		if (!(snapshotFile.createNewFile())) {
		    logger.warn("Unable to create recording file");
		}

		stream = new SLKStream(new FileOutputStream(snapshotFile));
		// Set here as well so the thread counts as recording from the moment the file is open.
		recording = true;
		sendUpdateGUIState();
		writeHeader(stream);
		// The first data row is captured right after the header, so every recording has a row at
		// its start.
		bufferDataPoint();
	    } catch (IOException e) {
		// Without a file nothing can be recorded, so the recording ends here.
		recording = false;
		String msgString = messages.msg("SSignalRecorder.failed_saving");
		displayErrorMessage(msgString);
		logger.warn(msgString, e);
	    }

	}
    }

    public static SSignalRecorder getInstance() {
	if (instance == null) {
	    instance = new SSignalRecorder();
	}
	return instance;
    }

    public static SSignalRecorder getInstance(Window window) {
	getInstance().parentWindow = window;
	return getInstance();
    }

    public static synchronized File getSnapshotsPath() {
	if (snapshotsDirectory == null) {
	    snapshotsDirectory = new File(System.getProperty("user.home") + "/Desktop/SnapShots");

	    // Uses mkdir, not mkdirs, so the Desktop folder must already exist. A failure is only
	    // logged.
	    if (!(snapshotsDirectory.exists()) && !(snapshotsDirectory.mkdir())) {
		logger.warn("Unable to create SnapShots Directory");
	    }
	}

	return snapshotsDirectory;
    }

    private final Action armAction = new AbstractAction(messages.msg("SSignalRecorder.trigger_armed")) {
	/**
	 * Toggles the armed mode of the trigger and updates GUI components.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	    // Arming also refreshes the watched set, since trigger-started recordings do not refresh
	    // it themselves.
	    updateWatchedSignals();
	    Trigger trigger = getTrigger();
	    trigger.setArmed(!trigger.isArmed());
	    sendUpdateGUIState();
	}
    };

    /**
     * The watched globals, ordered by their position in the sorted globals list.
     */
    private final Set<SGlobal> watchedGlobals = new TreeSet<>(new Comparator<SGlobal>() {
	// Globals that compare equal here count as the same entry in the TreeSet, and only one of them
	// is kept.
	public int compareGlobals(SGlobal o1, SGlobal o2) {
	    return SortedGlobalsFromXML.getOrderedGlobal(o1).compareTo(SortedGlobalsFromXML.getOrderedGlobal(o2));
	}

	@Override
	public int compare(SGlobal o1, SGlobal o2) {
	    return compareGlobals(o1, o2);
	}
    });
    private SEngine engine;
    private final Set<Listener> listeners = Collections.synchronizedSet(new HashSet<>());
    private long preTriggerMillis = 0;
    private final Map<SGlobal, Object> latestValues = Collections.synchronizedMap(new HashMap<>());

    private final Action recordAction = new AbstractAction(messages.msg("SSignalRecorder.start_recording")) {
	/**
	 * Manual trigger piece which starts recording if not recording. Stops recording if the recording has started.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
	    if (!isRecording()) {
		startRecording(true);
	    } else {
		stopRecording();
	    }
	}
    };
    private boolean recording;
    private long recordingEndTime = 0;
    private int recordingInterval = 200;
    private long recordingStartTime;
    private final BlockingQueue<DataPoint> dataPointQueue = new LinkedBlockingQueue<>();
    /**
     * What session this is currently recording.
     */
    private String sessionName;
    private Trigger trigger;
    private TriggerDialog triggerDialog;
    private final Trigger.TriggerListener triggerListener = new Trigger.TriggerListener() {
	/**
	 * On a pre-trigger time change (time recorded prior to the trigger event) updates preTriggerMillis. Updates GUI Listeners
	 */
	@Override
	public void preTriggerTimeChanged() {
	    // The pre-trigger setting is in seconds, e.g. 5 becomes 5000 ms.
	    preTriggerMillis = getTrigger().getPreTrigger() * 1000;
	    sendUpdateGUIState();
	}

	/**
	 * On a Trigger event, the start of a data collection sequence. StartRecording is called. Updates GUI Listeners
	 */
	@Override
	public void triggerFired(long time) {
	    ServiceMaxxLogger.usageMessage("Trigger" + SSignalRecorder.class);
	    // A non-recurring trigger disarms before recording, so it fires only once.
	    if (!getTrigger().getRecurringTrigger()) {
		getTrigger().setArmed(false);
		sendUpdateGUIState();
	    }
	    startRecording(false);
	}
    };
    private Action triggerSetupAction;
    private Window parentWindow;
    private ListenableScheduledFuture<?> bufferingTask;

    private SSignalRecorder() {
	BlueConsumerManager.registerBlueConsumer(this);
	// The timer runs for the whole life of the instance. bufferDataPoint decides on each tick
	// whether anything is queued.
	startBufferingTimer();
    }

    /**
     * Adds {@link Listener} to a list of listeners and is fired when ever a GUI update is needed.
     */
    public void addListener(Listener listener) {
	listeners.add(listener);
    }

    /**
     * Opens a new Display which displays information on where the recording has been saved and with multiple options for views. </br>
     * These options include opening the directory and opening the file for view/sharing.
     * 
     * @param filename
     */
    public void displayRecordingFinishedMessage(final String filename) {

	SwingUtilities.invokeLater(new Runnable() {
	    /**
	     * Gives Message Dialog providing information for where the snapshot has been saved and the following options.</br>
	     * A Folder shortcut is enable to view all your saved snapshots</br>
	     * Open shortcut to the recently saved snapshot</br>
	     * OK shortcut to close dialog
	     */
	    @Override
	    public void run() {
		String message = messages.msg("SSignalRecorder.following_snapshot_saved") + "    " + filename;

		final JButton openDirButton = new JButton(messages.msg("Global.opendir"));
		openDirButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			try {
			    Desktop.getDesktop().open(new File(filename).getParentFile());
			} catch (IOException e1) {
			    displayErrorMessage(e1.getMessage());
			}
			SwingUtilities.getWindowAncestor(openDirButton).setVisible(false);
		    }
		});
		final JButton openButton = new JButton(messages.msg("Global.open"));
		openButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			try {
			    Desktop.getDesktop().open(new File(filename));
			} catch (IOException e1) {
			    displayErrorMessage(e1.getMessage());
			}
			SwingUtilities.getWindowAncestor(openButton).setVisible(false);
		    }
		});
		final JButton okButton = new JButton(messages.msg("Global.OK"));
		okButton.addActionListener(new ActionListener() {
		    @Override
		    public void actionPerformed(ActionEvent e) {
			SwingUtilities.getWindowAncestor(okButton).setVisible(false);
		    }
		});
		JOptionPane.showOptionDialog(ServiceFramework.getWindow(), message, messages.msg("SSignalRecorder.recording_saved"), JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE,
		        null, new Object[] { okButton, openButton, openDirButton }, okButton);
	    }
	});
    }

    public Action getArmAction() {
	return armAction;
    }

    public Action getRecordAction() {
	return recordAction;
    }

    /**
     * Lazy initialized getter for the {@link Trigger} that sets the {@link Trigger.TriggerListener} if it does not exist currently.
     * 
     * @return
     */
    public Trigger getTrigger() {
	if (trigger == null) {
	    trigger = new Trigger();
	    trigger.addListener(triggerListener);
	}
	return trigger;
    }

    /**
     * Lazily creates the action that shows the {@link TriggerDialog}.
     * 
     * @return
     */
    public Action getTriggerSetupAction() {
	if (triggerSetupAction == null) {
	    triggerSetupAction = new AbstractAction(messages.msg("SSignalRecorder.trigger_setup"), GraphicManager.getIcon("iconex/objects_people_industries/16x16/plain/gears")) {

		@Override
		public void actionPerformed(ActionEvent e) {
		    getTriggerDialog().setVisible(true);
		}
	    };
	    triggerSetupAction.putValue(Action.SHORT_DESCRIPTION, messages.msg("SSignalRecorder.trigger_action_description"));
	    triggerSetupAction.putValue(Action.SMALL_ICON, ImageManipulation.getScaledIcon24x24(getTriggerSetupIcon()));
	    triggerSetupAction.putValue(Action.LARGE_ICON_KEY, getTriggerSetupIcon());
	}
	return triggerSetupAction;
    }

    /**
     * Polls the current state of what is being recorded.
     * 
     * @return
     */
    public boolean isRecording() {
	return recording;
    }

    /**
     * Removes {@link Listener} from List of interested listeners and does not fire GUI updates going forward
     */
    public void removeListener(Listener listener) {
	listeners.remove(listener);
    }

    /**
     * Used in engine setters to set the appropriate engine the Criteria of all the conditions will use to run appropriate triggers.
     */
    @Override
    public void setEngine(SEngine e) {
	if (engine != e) {
	    engine = e;
	    if (getTrigger() != null) {
		for (Condition condition : getTrigger().getConditions()) {
		    for (Criterion criteria : condition.getCriteria()) {
			criteria.setEngine(engine);
		    }
		}
	    }
	}
    }

    /**
     * Sets interval for recording speed, at least 50ms, and restarts the buffering timer.
     * 
     * @param recordingInterval
     */
    public void setRecordingInterval(int recordingInterval) {
	// Values below 50 ms are raised to 50, e.g. 20 becomes 50.
	this.recordingInterval = Math.max(50, recordingInterval);
	startBufferingTimer();
    }

    /**
     * Starts or stops recording depending upon startRecording which is true or false respectively.
     * 
     * @param startRecording
     * @param manualyTriggered
     */
    public void setRecordingState(boolean startRecording, boolean manualyTriggered) {
	if (startRecording) {
	    startRecording(manualyTriggered);
	} else {
	    stopRecording();
	}
    }

    /**
     * Takes the session name and the trigger stored in the session with its pre-trigger time, and updates the GUI if the armed state changed.
     */
    @Override
    public void setSession(SFSession s) {
	sessionName = (s == null) ? "" : s.getName();
	Trigger trigger = (s == null) ? null : s.getProperty(TRIGGER_PROPERTY_KEY, (Trigger) null);
	if (this.trigger != trigger) {
	    // Null counts as unarmed. The GUI is updated only when the armed state actually differs
	    // between the old and new trigger.
	    boolean needToFireArmed = ((trigger != null) && trigger.isArmed()) != ((this.trigger != null) && this.trigger.isArmed());

	    // The listener moves to the new trigger so the old one no longer starts recordings.
	    if (this.trigger != null) {
		this.trigger.removeListener(triggerListener);
	    }

	    this.trigger = trigger;

	    if (this.trigger != null) {
		this.trigger.addListener(triggerListener);
		// A trigger read from a session got its pre-trigger time before it had this listener.
		triggerListener.preTriggerTimeChanged();
	    }

	    if (needToFireArmed) {
		sendUpdateGUIState();
	    }
	}
    }

    /**
     * Stores the trigger in the session.
     */
    public void store(Session session) {
	session.setProperty(TRIGGER_PROPERTY_KEY, getTrigger());
    }

    /**
     * Gets the display version of the data value using the passed in global object
     * 
     * @param global
     *            The passed in {@link SGlobal} object to get the display value of
     * @return The numeric value, or the display string if the value is not numeric
     */
    private static Object displayValue(SGlobal global, Object rawValue) {
	Object displayValue = null;

	if (rawValue instanceof Number) {
	    long i = ((Number) rawValue).longValue();
	    // The top byte is shifted into place for the signal's width. For 16 bits, 0xFF00 shows as
	    // not available and 0xFE00 as error. For 8 bits the values are 255 and 254.
	    int shift = global.getValueInfo().getConfigType().getBitWidth() - 8;
	    if (i == (0xFF << shift)) {
		i = -1;
	    } else if (i == (0xFE << shift)) {
		i = -2;
	    }
	    if (i == -1 || i == -2) {
		displayValue = (i == -1) ? messages.msg("GlobalRenderer.not_available") : messages.msg("GlobalRenderer.error");
	    }
	}

	if (displayValue == null) {
	    // Numeric signals are formatted and parsed back with the application locale, so the output
	    // keeps a number with display scaling. A null display string gives an empty cell.
	    if (global.getValueInfo().getValidator() instanceof INumericValidator) {
		try {
		    // Get the number display format string.
		    String str = global.getValueInfo().rawToDisplayString(rawValue);
		    if (str == null) {
			// unavailable value - set to empty string
			displayValue = "";
		    } else {
			// parse back into a numeric object (Double or Long).
			displayValue = NumberFormat.getInstance(Blue.getInstance().getLocale()).parse(str);
		    }
		} catch (ParseException e) {
		}
		// treat as non-numeric value if any issues above
	    }

	    if (displayValue == null) {
		// keep pre-formatted value for output to SLK
		displayValue = GlobalRenderer.getDisplayString(global);
	    }
	}
	return displayValue;
    }

    /**
     * Captures the current values of the watched globals and queues a data point while recording, or while armed with a pre-trigger time.
     */
    private void bufferDataPoint() {
	// Queues a point while recording, and also while armed with a pre-trigger time. This way the
	// seconds before a trigger are already in the queue when the RecordingThread starts. While no
	// recording takes them, the points too old for a recording that would start now are dropped here.
	if (isRecording() || ((preTriggerMillis != 0) && getTrigger().isArmed())) {
	    MapK<SGlobal, Object> valueMap = new HashMapK<>();
	    // Iterates a copy of the watched set.
	    for (SGlobal global : Lists.newArrayList(watchedGlobals)) {
		Object rawValue = global.getValue();
		if (rawValue != null) {
		    // The output is intended to be numeric data, so numeric values are kept as numbers
		    // and other values as their display strings.
		    valueMap.put(global, displayValue(global, rawValue));
		}
	    }
	    // Merges into the previous values rather than replacing them. A signal whose raw value is
	    // null this tick keeps its last captured value.
	    latestValues.putAll(valueMap);
	    dataPointQueue.add(new DataPoint());
	    DataPoint oldest;
	    while (!isRecording() && ((oldest = dataPointQueue.peek()) != null) && oldest.isBeforePreTrigger(System.currentTimeMillis())) {
		dataPointQueue.remove(oldest);
	    }
	}
    }

    /**
     * Displays failure messages for snapshot issues.
     * 
     * @param e
     */
    private void displayErrorMessage(String e) {
	JOptionPane.showMessageDialog(ServiceFramework.getWindow(), e, messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * If the {@link TriggerDialog} is not initialized it will be initialized with this class parentWindow to connect it to the proper JComponent </br>
     * when the dialog is needed to be showed.
     * 
     * @return
     */
    private TriggerDialog getTriggerDialog() {
	if (triggerDialog == null) {
	    triggerDialog = new TriggerDialog(parentWindow);
	}
	return triggerDialog;
    }

    private ImageIcon getTriggerSetupIcon() {
	return GraphicManager.getIcon("iconex/basic_foundation/32x32/shadow/form_blue_edit");
    }

    /**
     * Gets each listener in {@code listeners} and calls {@code updateGUIStates} on it.
     */
    private void sendUpdateGUIState() {
	if (getTrigger() != null) {
	    // Iterates a copy so a listener may add or remove listeners during the callback.
	    for (Listener l : Lists.newArrayList(listeners)) {
		l.updateGUIStates();
	    }
	}
    }

    /**
     * Create a repeating timer that buffers new data points to be written to slk file. If buffering fails, the failure is logged and the timer is restarted.
     */
    private void startBufferingTimer() {
	if ((bufferingTask != null) && !bufferingTask.isDone()) {
	    // The running timer is cancelled without interrupting it before a new one is scheduled, so
	    // at most one timer buffers points.
	    bufferingTask.cancel(false);
	}

	if (logger.isInfoEnabled()) {
	    logger.info("Configuring signal recorder at rate of " + recordingInterval + " ms");
	}
	// Starts immediately, then repeats every recordingInterval ms measured from start to start.
	bufferingTask = executor.scheduleAtFixedRate(this::bufferDataPoint, 0, recordingInterval, TimeUnit.MILLISECONDS);

	Futures.addCallback(bufferingTask, new FutureCallback<Object>() {
	    @Override
	    public void onSuccess(Object v) {
		// Never going to happen! infinitely scheduled
	    }

	    @Override
	    public void onFailure(Throwable throwable) {
		// A fixed-rate task stops for good once a run throws, so the timer is rescheduled on the
		// Swing thread. Cancellation is ignored so that a restart, which cancels the old task,
		// does not loop.
		if (!(throwable instanceof CancellationException)) {
		    logger.error("Failed to buffer a data point", throwable);
		    SwingUtilities.invokeLater(() -> {
			startBufferingTimer();
		    });
		}
	    }
	}, executor);
    }

    /**
     * If already recording, a trigger extends {@code recordingEndTime} to post-trigger seconds from now, never sooner. Otherwise sets {@code recording} to true, gets timemillis and, when manually
     * triggered, updates {@code watchedGlobals} with the watched signals. Sets {@code recordingEndTime} based on {@code manuallyTriggered} then creates a RecordingThread.
     * 
     * @param manuallyTriggered
     */
    public void startRecording(boolean manuallyTriggered) {
	ServiceMaxxLogger.usageMessage("Session Recording Start " + SSignalRecorder.class);
	// A trigger firing during a recording extends it to post-trigger seconds from now rather than
	// starting a second file, and never ends it sooner, so a manual recording keeps its two hours.
	if (isRecording() && !manuallyTriggered && (recordingEndTime != 0)) {
	    bufferDataPoint();
	    recordingEndTime = Math.max(recordingEndTime, (getTrigger().getPostTrigger() * 1000) + System.currentTimeMillis());
	} else {
	    recording = true;
	    recordingStartTime = System.currentTimeMillis();
	    if (manuallyTriggered) {
		updateWatchedSignals();
		// A manual recording ends on its own after two hours unless stopped earlier.
		recordingEndTime = recordingStartTime + TimeUnit.HOURS.toMillis(2);
	    } else {
		// Post-trigger is in seconds, e.g. 10 ends the recording 10000 ms after the start.
		recordingEndTime = recordingStartTime + TimeUnit.SECONDS.toMillis(getTrigger().getPostTrigger());
	    }
	    new RecordingThread().start();
	}
    }

    /**
     * Buffers a last data point and marks the recording as stopped.
     */
    public void stopRecording() {
	// The final point must be queued before the flag clears, because bufferDataPoint queues
	// nothing once recording is false, unless armed with a pre-trigger.
	bufferDataPoint();
	recording = false;
    }

    private int writeDataStartRow() {
	// Leaves room for the info rows plus the header and spacing. Without an engine, data starts at
	// row 20.
	return engine != null ? (engine.getInfoGlobals().size() + 3) : 20;
    }

    /**
     * Adds the engine's watched signals to watchedGlobals
     */
    private void updateWatchedSignals() {
	for (SSignal signal : engine.getSignals()) {
	    if (signal.isWatched()) {
		watchedGlobals.add(signal);
	    }
	}
    }

    public File createSnapshotFile(String name, String extension) {
	StringBuilder fileName = new StringBuilder();
	String vin = (engine != null) ? engine.getVin() : null;
	if (vin != null) {
	    // Characters other than letters, digits and underscore become "_". A 17-character VIN
	    // contributes only its last 8 characters.
	    vin = vin.replaceAll("\\W", "_");

	    if (vin.length() == 17) {
		// Only use last 8 characters of VIN.
		fileName.append(vin.substring(9) + "_");
	    } else {
		fileName.append(vin + "_");
	    }
	}

	if ((name != null) && !(name.equals(""))) {
	    fileName.append(name.replaceAll("\\W", "_") + "_");
	}

	fileName.append(timestampFormat.format(new Date()));
	// The default locale is appended, e.g. "en_US", after the millisecond timestamp.
	fileName.append(Locale.getDefault());

	File f = new File(getSnapshotsPath(), fileName + extension);
	// Create an alternate filename if one already exists for this timestamp.
	int i = 1;
	// If the name is taken, "_1", "_2" and so on are added until a free name is found.
	while (f.exists()) {
	    f = new File(getSnapshotsPath(), fileName + "_" + i + extension);
	    i++;
	}

	return f;
    }

    private static final DateFormat timestampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss_SSS");

    private static SSignalRecorder instance;

    private static final Logger logger = Logger.getLogger(SSignalRecorder.class);
    private static final Messages messages = Messages.getMessages(Resources.class);
    private static File snapshotsDirectory;
    private static final String TRIGGER_PROPERTY_KEY = "trigger";
}
