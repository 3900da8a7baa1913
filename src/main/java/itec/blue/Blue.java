/*
 * Main window and entry point of a Swing diagnostic tool that talks to an engine through an
 * RP1210A bus adapter, with menus, toolbar and status bar gated by the license package and the
 * logged-in user's access level. Startup runs main, which checks expiration, parses options into
 * static state and creates the singleton; the framework's init and initialize hooks then log in,
 * load the default session, connect and start engine probing. Engine changes arrive through
 * setEngine, which rewires task listeners, macros and scripted signals and then rebuilds
 * engine-dependent menus on the event thread. Sessions, which decide the panel layout, load
 * through loadSession, which resets macros and scripted signals when the session name changes.
 * Printing, CSV export, engine-file save and load, and database updates run on background threads
 * behind a progress monitor, and they re-enable controls or close the monitor in finally blocks.
 */
package itec.blue;

import com.google.common.collect.Lists;
import com.torriza.auth.OpenID;
import com.torriza.auth.UrlManager;
import com.torriza.serviceframework.AccessConsumer;
import com.torriza.serviceframework.MessagesDialog;
import com.torriza.serviceframework.ServiceFramework;
import com.torriza.serviceframework.sessions.SFSession;
import com.torriza.swing.SafeOptionPane;
import com.torriza.vehicle.elec.VEngine;
import com.torriza.vei.blue.Resources;
import com.torriza.vei.blue.history.ITorrizaEngineHistoryService;
import com.torriza.vei.blue.history.ITorrizaEngineHistoryServicePanel;
import com.torriza.vei.blue.navKal.DownloadDialog;
import com.torriza.vei.blue.navKal.ModuleSelectionPrompt;
import com.torriza.vei.blue.wac.DealerInformationDialog;
import com.torriza.vei.blue.wac.WacListPanel;
import com.torriza.vei.gordon.DEngine;
import com.torriza.vei.permission.Access;
import com.torriza.vei.permission.AccessLevels;
import com.torriza.vei.quebec.swing.ProgressNotifier;
import com.torriza.vei.quebec.updater.QuebecUpdater;
import com.torriza.vei.quebec.updater.Updater;
import com.torriza.vei.util.ServiceMaxxLogger;
import com.torriza.vei.vehicle.elec.SParameter;
import com.torriza.vei.vehicle.elec.SSignal;
import com.torriza.vei.vehicle.uom.IMeasure;
import com.torriza.vei.vehicle.uom.IUnit;

import gnu.getopt.Getopt;
import gnu.getopt.LongOpt;

import itec.biz.Role;
import itec.biz.access.BlueAccess;
import itec.biz.access.BlueConnectionCheck;
import itec.blue.TaskMenuItem.TaskCategory;
import itec.blue.TaskMenuItem.TaskType;
import itec.blue.analyzer.CylinderPerformanceAnalyzer;
import itec.blue.macro.MacroPanel;
import itec.blue.session.Session;
import itec.blue.trigger.Trigger;
import itec.blue.tripreport.TripReport;
import itec.denim.DataAccess;
import itec.denim.DenimSnapshot;
import itec.denim.Unit;
import itec.license.LicenseCODEC;
import itec.swing.BasicAuthenticator;
import itec.swing.CSVSupport;
import itec.swing.FileExtensionFilter;
import itec.swing.ITECOptionPane;
import itec.swing.ImageManipulation;
import itec.swing.ProgressListenerMonitor;
import itec.swing.SortedTableModel;
import itec.swing.TearOff;
import itec.swing.print.ComponentPrintable;
import itec.swing.print.MultiColumnPrintable;
import itec.swing.print.PrettyBook;
import itec.swing.print.TablePrintable;
import itec.util.AdvancedLicense;
import itec.util.ApplicationPackage;
import itec.util.BluePackage;
import itec.util.BuildNumber;
import itec.util.HashMapK;
import itec.util.MachineId;
import itec.util.MapK;
import itec.util.Mapping;
import itec.util.Messages;
import itec.util.Watch;
import itec.util.adapter.Bus;
import itec.util.adapter.BusException;
import itec.util.adapter.BusThread;
import itec.util.adapter.J1939Protocol;
import itec.util.adapter.Packet;
import itec.util.adapter.Protocol;
import itec.util.adapter.RP1210A;
import itec.util.adapter.RP1210ADevice;
import itec.util.adapter.RP1210AMenuItem;
import itec.v.GlobalRenderer;
import itec.v.data.BlueData;
import itec.v.data.BlueDataAccess;
import itec.v.elec.DSession;
import itec.v.elec.SGlobals;
import itec.v.elec.STask;
import itec.v.elec.engine.DEngineTask;
import itec.v.elec.engine.Engines;
import itec.v.elec.engine.SEngine;
import itec.v.elec.engine.ScriptedSignal;
import itec.v.elec.engine.StatisticalSignal;
import itec.v.elec.engine.UpgradeRules;
import itec.v.elec.engine.feature.CylinderPerformanceAnalysisFeature;
import itec.v.elec.engine.feature.ScriptedSignals;
import itec.v.elec.engine.feature.SimulatedEngineFeature;
import itec.v.elec.engine.feature.TripAccumulatorFeature;
import itec.v.elec.engine.feature.UDSModuleFeature;
import itec.v.elec.engine.feature.VETSFeature;
import itec.v.elec.engine.macros.Macros;
import itec.v.elec.engine.nav.ITorrizaEngine;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.Writer;
import java.net.Authenticator;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.xml.bind.JAXB;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.PropertyConfigurator;

public class Blue extends ServiceFramework<Blue, BlueConsumerManager> implements AccessConsumer, SEngineConsumer, SEngineProbeStatusConsumer {

    static public final String ZIP_EXTENSION = ".zip";
    static public final String SLK_EXTENSION = ".slk";
    /**
     * Matches file names ending in ".slk.zip" or "-slk.zip", since the class accepts either "." or
     * "-" before "slk". For example "run7-slk.zip" and "run7.slk.zip" match, but "run7.zip" does
     * not. The open-recording action uses this to decide whether to unzip before playback.
     */
    static public final String SLK_ZIP_PATTERN = ".*([\\.-]slk" + ZIP_EXTENSION + ")$";
    static public final String SLK_ZIP_SUFFIX = "-slk" + ZIP_EXTENSION;
    /**
     * Preferences key holding a look-and-feel class name. The constructor reads it before any
     * component is created, and setLookAndFeel only writes it, so a new choice takes effect at the
     * next start.
     */
    private final static String LOOK_AND_FEEL_KEY = "lookAndFeel";

    /**
     * Created in init only when the license allows offline work, and left null if construction
     * fails. The history menu action checks for null and shows an error instead of opening the
     * panel.
     */
    private ITorrizaEngineHistoryService historyService;

    /**
     * Set by the -q option in main before the singleton exists. It switches the store to the
     * install directory, starts the updater thread, widens and shows the upgrade progress bar, and
     * changes how the Selene site URL is derived.
     */
    private static boolean quebecMode = false;
    /**
     * Entries of the current session's log: loadSession replaces them with the loaded session's
     * log, saveSession appends one entry per save, and the session-log menu item renders them.
     */
    private final List<Session.SessionLogEntry> sessionLog = new ArrayList<>();
    private GarbageWatchDog garbageWatchDog;
    /**
     * The engine most recently passed to setEngine, compared by identity to detect a change.
     * getEngine asks the probe instead, so the two can differ briefly while a change is being
     * applied.
     */
    private SEngine engine;

    /**
     * Only stores the class name; the running UI keeps its current look and feel, and the user is
     * told to restart.
     */
    private void setLookAndFeel(String name) {
        getPreferences().put(LOOK_AND_FEEL_KEY, name);
        JOptionPane.showMessageDialog(this, messages.msg("Blue.restartToUseNewLookAndFeel"));
    }

    /**
     * In Quebec mode data and logs live next to the installed code; otherwise they go to the JVM's
     * temporary directory.
     */
    @Override
    public File getStore() {
        return quebecMode ? getInstallDirectory() : new File(System.getProperty("java.io.tmpdir"));
    }

    /**
     * Resolves the location the Blue class was loaded from, a jar or a class directory, and
     * returns its parent. A location that is not a valid URI is rethrown as an unchecked
     * exception, so callers never handle URISyntaxException.
     */
    static public File getInstallDirectory() {
        try {
            return new File(Blue.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getParentFile();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Places logs in a "logs" folder under getStore. Military packages get the fixed name
     * lastRun.log, and only that path is recorded, without attaching an appender. Other packages
     * get a name stamped with the current millisecond time, for example log-1700000000000.log,
     * plus a log4j file appender.
     */
    @Override
    protected void configureLogging() {
        File base = new File(getStore(), "logs");
        try {
            base.mkdirs();
        } catch (Throwable t) {
            logThrowable("Failed to create log dir:", t);
        }
        if (getStartUpApplicationPackage().isMilitary) {
            try {
                logFile = new File(base, "lastRun.log");
            } catch (Exception e) {
                logThrowable("Failed to create logs:", e);
            }
        } else {
            try {
                logFile = new File(base, "log-" + System.currentTimeMillis() + ".log");
            } catch (Exception e) {
                logThrowable("Failed to create logs:", e);
            }
            try {
                // The appender is added to the root logger, so every log4j logger in the process
                // writes to this file with a timestamp, level, short category and call location on
                // each line.
                org.apache.log4j.Logger.getRootLogger().addAppender(new FileAppender(new PatternLayout("%d{ISO8601} %-5p %c{2} [%l] %m%n"), logFile.getAbsolutePath()));
            } catch (IOException e) {
                logThrowable("Failed to create log file:" + logFile + ".", e);
            }
        }
    }

    /**
     * Overrides the framework hook with an empty body, so no logs are uploaded.
     */
    @Override
    protected void uploadLogs() {
    }

    /**
     * Deployment environment chosen by -e. main upper-cases the argument before valueOf, so "prod"
     * and "PROD" both work, while any other word makes valueOf throw. Without -e the environment
     * is OTHER.
     */
    public static enum ENV {DEV, TEST, ENG, PROD, OTHER}

    ;
    /**
     * Path chosen by configureLogging and opened by the console log viewer.
     */
    private File logFile;
    private static final String SESSION_EXTENSION = ".session";
    static final public String TXT_EXTENSION = ".txt";
    /**
     * Preferences key for the last session file path, used as the starting point of the session
     * file choosers.
     */
    private static final String SESSION_HOME_KEY = "SESSION_HOME";
    /**
     * Preferences key for the last directory or file used by the CSV and engine-file choosers.
     */
    public static final String WORKING_DIR_KEY = "WORKING_DIR";
    @SuppressWarnings({"CanBeFinal"})
    private static final boolean DEV_MODE = false;

    private static final String ENGINE_EXTENSION = ".engine";
    /**
     * Assigned in the static block after log4j is configured, so this logger picks up the packaged
     * properties.
     */
    private static final org.apache.log4j.Logger LOG;

    static {
        // The properties resource is looked up beside the Resources class; configuring here,
        // before any instance exists, makes every later log call use that setup.
        PropertyConfigurator.configure(Resources.class.getResource("log4j.properties"));
        LOG = Logger.getLogger(Blue.class);
    }

    ;

    /**
     * Localized message lookup backed by the Resources class; static so main and the static
     * helpers can use it before the singleton exists.
     */
    private static Messages messages = Messages.getMessages(Resources.class);

    /**
     * Null means the Quebec progress bar has not been widened yet; getMainPanel widens it once by
     * half, for example a preferred width of 100 becomes 150.
     */
    private Dimension progressBarSize;
    private SSignalRecorder recorder;
    private JPanel statusBar;
    private JLabel versionLabel;
    private JLabel brandLabel;
    private JLabel incomingLabel;
    private JLabel outgoingLabel;
    private JLabel engineLostLabel;
    /**
     * Millisecond timestamps written by the bus activity thread and read by the 500 ms activity
     * timer on the event thread to light the in and out icons.
     */
    private long lastIncomingActivity;
    private long lastOutgoingActivity;
    /**
     * Last time a packet was taken as coming from the engine; updateActivityLights treats more
     * than one second of silence as lost communication.
     */
    private long lastEngineActivity;
    /**
     * Created without a listener in the constructor; getJPanel adds the light-refresh listener and
     * starts it.
     */
    private Timer activityTimer;
    private JLabel testStatusLabel;
    private JLabel probeStatusLabel;
    private JPanel testStatusPanel;
    /**
     * Shared lazily created progress notifier; static because the completion listener reaches the
     * app through getInstance rather than an instance field.
     */
    private static ProgressNotifier progressNotifier;
    private JPanel dataActivityPanel;
    private Preferences preferences;
    /**
     * Singleton created by getInstance.
     */
    private static Blue instance;

    /**
     * Minute-precision format used to parse the expiration date and to store the last launch time.
     * Because seconds are dropped, a stored launch always parses to a time at or before the moment
     * it was written.
     */
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm a Z");
    private static ENV environment;
    /**
     * Defaults to SMX_LITE and is replaced by the package decoded from a -k license key. It can
     * become null when no package matches, which isAppActive and main handle.
     */
    private static BluePackage bluePackage = BluePackage.SMX_LITE;

    static {
        // Load the data store in the background.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Creates the data access over the install directory and asks for its entity
                // manager on a separate thread, so that work runs alongside the rest of class
                // loading and startup.
                DataAccess.setInstance(new BlueDataAccess(getInstallDirectory()));
                DataAccess.getInstance().getEntityManager();
            }
        }).start();
        // Makes sure the consumer manager singleton exists before any Blue instance registers with
        // it.
        BlueConsumerManager.instance();
    }

    private JMenu fileMenu;
    private JMenu helpMenu;
    private JMenuBar mainMenuBar;
    private JToolBar toolBar;
    private JMenu testsMenu;
    private RP1210AMenuItem rp1210MenuItem;
    private JMenu toolsMenu;
    private JMenu viewMenu;
    private URL site;
    private URL seleneSite;
    private URL seleneSecure;
    private URL selenePasswordSite;
    private FileLock instanceLock;
    private EngineProber probe;
    private ApplicationPackage startUpPackage = null;
    private BlueConnectionCheck connectionCheck;
    private JMenuItem dbUpdateItem;
    private JMenuItem dbClearItem;

    /**
     * Scripted signal definitions owned by the app and pushed into the engine's ScriptedSignals
     * feature. It is a HashSet, but ScriptedSignalDef does not override equals, so two definitions
     * with the same content are both kept.
     */
    private final Collection<ScriptedSignalDef> scriptedSignalDefs = new HashSet<>();
    private JMenuItem templateEditorItem;
    private TemplateEditor templateEditor;
    private JMenuItem openTemplateItem;
    private JMenu sessionMenu = null;
    private JMenuItem loadSignalRecordItem;
    private JMenuItem selectEngineItem;
    private JMenuItem exitItem;
    private JMenu printMenu;
    private JMenuItem printVehicleItem;
    private JMenuItem printTripReportItem;
    private VehicleReportDataExporter vehicleReportExporter;
    private JMenuItem exportVehicleItem;
    private TripReportDataExporter tripReportExporter;
    private JMenuItem exportTripItem;
    private JMenuItem historyItem;
    @SuppressWarnings({"UnusedDeclaration"})
    private JMenuItem createShortcutsItem;
    private JCheckBoxMenuItem detailedLoggingItem;
    private LogPanel logPanel;
    private JMenuItem messagesItem;
    private JMenuItem aboutItem;
    private JMenuItem lookAndFeelItem;
    private JMenuItem logViewerItem;
    private ConsoleLogWindow consoleLogWindow;
    private JMenu proceduresMenu;
    private JMenuItem scriptingItem;
    private JCheckBoxMenuItem proprietaryPasswordItem;
    private JMenuItem udsServicesItem;
    /**
     * Whether ITorrizaEngine instances should force programming; refreshPermissions and the
     * proprietary password item set it, and setEngine copies it to each new engine.
     */
    private boolean programmingForced;
    private JMenuItem recordingActiveItem;
    private JButton recordingActiveButton;
    private JToggleButton armTriggerButton;
    private JCheckBoxMenuItem armTriggerItem;
    private JMenuItem triggerSetupItem;
    private JMenuItem tripResetItem;
    private JMenuItem vetsResetItem;
    private JCheckBoxMenuItem simulatorItem;
    private SimulatedEngineFeature simulator;
    private JMenu simEngineMenu;
    private JMenuItem selectEngineToolsItem;
    private JMenu recordingIntervalMenu;
    private JCheckBoxMenuItem onlineModeItem;
    private JCheckBoxMenuItem siUnitsItem;
    private JPanel mainPanel;
    /**
     * Passed to the RP1210A menu item as the negation of its device-search flag.
     */
    private boolean noDeviceSearch;
    /**
     * License package computed from the license key; getLicenseApplicationPackage fills it lazily,
     * and setApplicationPackage or clearApplicationPackage override or reset it.
     */
    private ApplicationPackage licensePackage;
    private Object busLock = new Object(); // Guards protocol switching.
    private JMenuItem saveSessionItem = null;
    private JMenuItem loadSessionItem = null;
    private JMenuItem renameSessionItem = null;
    private JCheckBoxMenuItem loadTaskSessionItem;
    /**
     * Set by checkCPAInstall from the cylinder performance analyzer; required, together with an
     * access or engine-feature condition, before the CPA item is shown.
     */
    private boolean cpaInstalled = false;
    private CylinderPerformanceAnalyzer cpaAnalyzer;
    private JMenuItem cpaItem;
    private Action defaultSessionAction;
    private Action parametersSessionAction;
    private Action signalsSessionAction;
    /**
     * Global switch read by updateRecorderUI and enableEngineDependentComponents, so disabling
     * controls also disables recorder actions and engine-dependent items even with an engine
     * present.
     */
    private boolean controlsEnabled = true;
    private JButton printVehicleButton;
    private JButton printTripButton;
    private JButton triggerSetupButton;
    private JMenuItem clearStatsItem;
    /**
     * Mirrors the "load test specific session" check box; read through getLoadTaskSession.
     */
    private boolean loadTaskSession;
    /**
     * Attached to each task of the current engine in setEngine. It writes the active test name
     * while a task runs and its name and result when it completes; both go through
     * setStatusBarText, which posts to the event thread, so task threads can report directly.
     */
    private STask.Listener taskListener = new STask.Listener() {
        @Override
        public void update(STask task) {
            if (task.isActive()) {
                setStatusBarText(messages.msg("Blue.active_test", task.getName()));
            }
        }

        @Override
        public void resultsGathered(STask task) {
        }

        @Override
        public void completed(STask task) {
            setStatusBarText(messages.msg("Blue.test_complete", task.getName(), task.getResult()));
        }
    };
    private JMenuItem exportCsvItem = null;
    private JCheckBoxMenuItem comLinkItem;
    private AbstractAction comLinkAction;
    private JToggleButton comLinkButton;
    private JMenuItem saveEngineFileItem = null;
    private JMenuItem loadEngineFileItem = null;
    private JMenuItem engineFileEditorItem = null;

    /**
     * Returns the first TearOff or TearOff.TOSplit child of the root panel, or a new TearOff that
     * is not attached anywhere. When getJPanel builds the root panel it calls this while the root
     * is still empty, so the initial center is a fresh TearOff.
     */
    @Override
    public Container getMainPanel() {
        JPanel parent = getJPanel();
        // Quebec mode only: widens the upgrade progress bar once by half, using progressBarSize as
        // the done-once marker.
        if (quebecMode && progressBarSize == null) {
            progressBarSize = getProgressNotifier().getProgressBar().getPreferredSize();
            progressBarSize.width = (int) (progressBarSize.width * 1.5);
            getProgressNotifier().getProgressBar().setPreferredSize(progressBarSize);
        }
        int childCount = parent.getComponentCount();
        Component[] components = parent.getComponents();
        for (int i = 0; i < childCount; i++) {
            if (components[i] instanceof TearOff || components[i] instanceof TearOff.TOSplit) {
                return (Container) components[i];
            }
        }
        return new TearOff();
    }

    /**
     * Switching sessions while recording needs confirmation; on cancel the current session stays
     * as it is, and on OK recording stops before anything else changes. A session with the same
     * name as the current one is not reloaded, but its log still replaces sessionLog below.
     */
    @Override
    public void loadSession(SFSession session, Reader reader) {
        if (getRecorder().isRecording()) {
            if (ITECOptionPane.showConfirmDialog(this, messages.msg("Blue.recording_switching_permission"), messages.msg("Blue.recording"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                return;
            }
            getRecorder().stopRecording();
        }
        if (getSessionName() == null || !getSessionName().equals(session.getName())) {
            // Cleans up the old session, empties the scripted signal definitions and pushes that
            // empty set to the engine, then installs a fresh Macros instance before the framework
            // loads the new session.
            getGarbageWatchDog().cleanOldSession(session);
            scriptedSignalDefs.clear();
            updateScriptedSignalsToEngine();
            Macros macros = new Macros();
            Macros.setInstance(macros);
            macros.init(this, getEngine(), DataAccess.getInstance().getAll(Unit.class));
            try {
                super.loadSession(session, reader);
            } catch (Throwable t) {
                LOG.fatal("Failed to load session " + session.getName() + ".  Reverting to default.", t);
                JOptionPane.showMessageDialog(this, messages.msg("Blue.FailedToLoadSession"), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
                loadSession(new Session(), Session.getReaderForSession(getLicenseApplicationPackage().configName));
            }
        }
        // The log is always replaced, so entries appended by saveSession belong only to the
        // session currently shown.
        sessionLog.clear();
        if (session instanceof Session) {
            sessionLog.addAll(((Session) session).getLog());
        }
    }

    /**
     * Created on first use, bound to the main window. The listener's instance initializer calls
     * updateGUIStates at registration, so menu items and buttons match the recorder state before
     * any recorder event arrives.
     */
    private SSignalRecorder getRecorder() {
        if (recorder == null) {
            recorder = SSignalRecorder.getInstance(getWindow());
            recorder.addListener(new SSignalRecorder.Listener() {
                {
                    // Sync the UI with the recorder state right away.
                    updateGUIStates();
                }

                @Override
                public void updateGUIStates() {
                    updateRecorderUI();
                }
            });
        }
        return recorder;
    }

    /**
     * Private so that getInstance is the only way to build the window. The look and feel is
     * applied first, before the labels and other components below are created, so they pick it up;
     * on failure the default look and feel remains and a warning is logged.
     */
    private Blue() {
        try {
            UIManager.setLookAndFeel(getPreferences().get(LOOK_AND_FEEL_KEY, UIManager.getSystemLookAndFeelClassName()));
        } catch (Exception e) {
            LOG.warn("Failed to set LookAndFeel", e);
        }
        super.DEV_MODE = false;
        try {
            // Configures the URL manager for the production environment before the connection
            // check derives any login URL from it.
            UrlManager.init(OpenID.Environment.PROD, UrlManager.Application.NED);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        incomingLabel = new JLabel(getIncomingUnLitIcon());
        outgoingLabel = new JLabel(getOutgoingUnLitIcon());
        engineLostLabel = new JLabel("  ");
        // Seeds the engine timestamp ten seconds in the past so the first activity-light tick,
        // with its one-second window, shows the engine as lost until real traffic arrives.
        lastEngineActivity = System.currentTimeMillis() - 10000;
        activityTimer = new Timer(500, null);
        testStatusLabel = new JLabel(messages.msg("Blue.engine_diag_test_status"));
        probeStatusLabel = new JLabel();
        probeStatusLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 4));
        fileMenu = null;
        helpMenu = null;
        mainMenuBar = null;
        toolBar = null;
        testsMenu = null;
        rp1210MenuItem = null;
        toolsMenu = null;
        viewMenu = null;
        startUpPackage = null;
        // Registers this window as a consumer so the consumer manager can pass access, engine and
        // probe-status updates to it.
        BlueConsumerManager.registerBlueConsumer(this);
    }

    /**
     * Reports whether another instance is already running. The first call tries a non-blocking
     * exclusive lock on the first byte of a lock file named after the package, for example
     * "<package>.lock", in the temp directory; holding the lock in the field keeps it for the life
     * of the process. If tryLock returns null because another process holds it, or anything
     * throws, the field stays null, the result is true, and the next call tries again.
     */
    @Override
    public synchronized boolean isAppActive() {
        if (instanceLock == null) {
            try {
                String fn = bluePackage != null ? (bluePackage.getName() + ".lock") : "SMX.lock";
                // createTempFile is used only to find the temp directory; it also leaves an empty
                // temp file there.
                File file = new File(File.createTempFile(getClass().getName(), "lock").getParentFile(), fn);
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                instanceLock = raf.getChannel().tryLock(0, 1, false);
                if (instanceLock != null) {
                    file.deleteOnExit();
                }
            } catch (Throwable e) {
                LOG.warn("Failed to lock.", e);
            }
        }
        return instanceLock == null;
    }

    /**
     * Runs after the framework's own init. Order matters: updates start first, then license role
     * and campaign checks that can exit or show dialogs, then permissions and the default session,
     * unit system, bus connection, CPA detection, engine probing, and finally the offline history
     * service.
     */
    @Override
    protected void init() {
        super.init();

        new ServiceMaxxLogger();
        if (quebecMode) {
            Authenticator.setDefault(new BasicAuthenticator(null));
            QuebecUpdater up = new QuebecUpdater(System.getProperty("blue.url.version", "https://updates.example/ned/smxj1708.prod.version"), BuildNumber.currentBuildNumber(Blue.class).toString());
            // Progress messages from the updater go to the log and the status-bar notifier. When
            // an update finishes installing, the user is told, the updated launch is started and
            // this process exits with -10.
            up.setListener((message, value, updateState) -> {
                LOG.info(message + ": " + value + ": " + updateState);
                getProgressNotifier().updateProgress(message + ": " + value, value);
                if (updateState == QuebecUpdater.UpdateListener.UpdateState.FINISHED_UPDATED) {
                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), "Update complete. Restarting.");
                    up.updateLaunch(null, true);
                    System.exit(-10);
                }
            });
            Thread quebecThread = new Thread(up, "QuebecThread");
            quebecThread.start();
        }

        ServiceMaxxLogger.usageMessage(bluePackage);

        // For packages with isNavKal set, one of the logged-in roles must have exactly the
        // package's navKalName; otherwise the user sees an error and the app exits with status 0
        // before any session is loaded.
        if (getLicenseApplicationPackage().isNavKal) {
            boolean hasRole = false;
            for (Role role : getConnectionCheck().getLoginPermissions().getRoles()) {
                if (role.getName().equals(getLicenseApplicationPackage().navKalName)) {
                    hasRole = true;
                    break;
                }
            }
            if (!hasRole) {
                JOptionPane.showMessageDialog(getWindow(), messages.msg("Blue.roles_missing"), messages.msg("Blue.roles_missing_title"), JOptionPane.ERROR_MESSAGE);
                exit(0);
            }
        }
        if (getLicenseApplicationPackage().isCampaign) {
            // New calibration files from the gateway's calibration folder, on the host that
            // ModuleRequestManager.getVeiGateway asks.
            try {
                final URL site = ITorrizaEngineHistoryService.siteOrVeiGateway(getSite());
                // The "\\S+" pattern passed to the dialog matches any name with no whitespace.
                new DownloadDialog(getFrame(), new URL(site, "/servicetools/veigateway/calibrations/"), "\\S+").setVisible(true);
            } catch (MalformedURLException e) {
                throw new Error(e);
            }
        }

        // Permissions are refreshed before the default session loads, so consumers and menu
        // visibility reflect the logged-in user's level from the start.
        refreshPermissions();
        loadSession(new Session(), Session.getReaderForSession(getLicenseApplicationPackage().configName));

        // A single space is the "never set" marker. On first run SI units are chosen unless the
        // default locale is Locale.US; for example a default locale of Locale.GERMANY stores true
        // and the unit system becomes METRIC.
        if (getPreferences().get("Blue.display_SI_units", " ").equals(" ")) {
            getPreferences().putBoolean("Blue.display_SI_units", Locale.getDefault() != Locale.US);
        }
        Unit.setUomSystem(getPreferences().getBoolean("Blue.display_SI_units", false) ? IMeasure.System.METRIC : IMeasure.System.ENGLISH);
        // Connects the adapter on startup when it is not yet connected; setComLinkConnection does
        // the work on its own thread.
        if (!getBusAdapter().isConnected()) {
            setComLinkConnection(true);
        }
        checkCPAInstall();
        getProbe().startProbe();
        SartProber.start(this);

        // The history service keeps its data under getStore; failure is logged and leaves
        // historyService null.
        if (getLicenseApplicationPackage().allowsOffline) {
            try {
                historyService = new ITorrizaEngineHistoryService(getSite(), getStore().toPath());
            } catch (Throwable t) {
                LOG.error("Failed to instantiate history service.", t);
            }
        }
    }

    /**
     * Replaces the license package with one built from the given BluePackage, bypassing the
     * license key lookup.
     */
    private void setApplicationPackage(BluePackage bp) {
        licensePackage = new ApplicationPackage(bp);
    }

    /**
     * Clearing makes the next getLicenseApplicationPackage call compute the package from the
     * license key again.
     */
    private void clearApplicationPackage() {
        licensePackage = null;
    }

    /**
     * Synchronized lazy creation, so concurrent callers share one prober. The engines it probes
     * for come from the license package as it is on first use.
     */
    private synchronized EngineProber getProbe() {
        if (probe == null) {
            probe = new EngineProber(this, getLicenseApplicationPackage().probingEngines);
        }
        return probe;
    }

    /**
     * Authenticates through the connection check. At startup cancel exits (setExitOnCancel) and
     * authentication is requested only when the license has flashing; later calls always request
     * it. A negative ENGINE level exits at startup and otherwise installs logged-out permissions.
     * Only a level above zero returns true, so level 0 returns false without logging out.
     */
    @Override
    public boolean login(boolean isStartup) {
        BlueConnectionCheck cc = getConnectionCheck();
        cc.setOnlineMode(true);
        cc.setExitOnCancel(isStartup);
        cc.initAuthenticator();
        cc.authenticate(!isStartup || getLicenseApplicationPackage().hasFlashing);
        int accessLevel = getAccessLevel();

        if (accessLevel < 0) {
            if (isStartup) {
                exit(0);
            }
            cc.setLoggedOutPermissions();
        }

        return accessLevel > 0;
    }

    /**
     * Built from bluePackage alone, not from the license key, and used where the app id and login
     * checks are needed before the license package is resolved.
     */
    public ApplicationPackage getStartUpApplicationPackage() {
        if (startUpPackage == null) {
            startUpPackage = new ApplicationPackage(bluePackage);
        }
        return startUpPackage;
    }

    /**
     * Created once with the startup package and the Selene URLs; getSeleneSite can pass null here
     * when no site is known.
     */
    @Override
    public BlueConnectionCheck getConnectionCheck() {
        if (connectionCheck == null) {
            connectionCheck = new BlueConnectionCheck(new BlueAccess(), this, getSeleneSite(), getSelenePasswordSite(), getStartUpApplicationPackage());
        }
        return connectionCheck;
    }

    public BlueAccess getPermissions() {
        return getConnectionCheck().getPermissions();
    }

    /**
     * Access level in the ENGINE family; compared throughout against AccessLevels and Access
     * thresholds to gate menus and panels.
     */
    public int getAccessLevel() {
        return getPermissions().getLevel(Access.Family.ENGINE);
    }

    /**
     * Asks the probe each time, so the answer can change between two calls in the same method.
     */
    public SEngine getEngine() {
        return getProbe().getCurrentlySelectedEngine();
    }

    @SuppressWarnings({"deprecation"})
    public void setEngineToNewEngine(SEngine newEngine) {
        getProbe().forceEngineSelection(newEngine);
    }

    /**
     * Makes the engine's scripted signals equal to scriptedSignalDefs: every existing scripted
     * signal is removed, then each definition is added with its unit looked up by name in the
     * entity manager. Nothing happens without an engine or a ScriptedSignals feature. The feature
     * is reset only if something was removed or added, so an engine with none and an empty set is
     * left alone.
     */
    private void updateScriptedSignalsToEngine() {
        final SEngine sEngine = getEngine();
        if (sEngine != null) {
            ScriptedSignals feature = sEngine.getFeature(ScriptedSignals.class);
            if (feature != null) {
                boolean change = false;
                // Iterates over an array copy because removeScriptedSignal changes the live
                // collection.
                for (SSignal s : feature.getScriptedSignals().toArray(new ScriptedSignal[0])) {
                    feature.removeScriptedSignal(s.getName());
                    change = true;
                }
                for (ScriptedSignalDef e : scriptedSignalDefs) {
                    feature.addScriptedSignal(e.name, e.script, DataAccess.getInstance().getEntityManager().find(Unit.class, e.unit));
                    change = true;
                }
                if (change) {
                    feature.reset();
                }
            }
        }
    }

    /**
     * Rebuilds scriptedSignalDefs from the engine's scripted signals, keeping a null unit when a
     * signal has no display unit. With no engine the set is kept unchanged; with an engine lacking
     * the feature it becomes empty.
     */
    private void updateScriptedSignalsFromEngine() {
        final SEngine sEngine = getEngine();
        if (sEngine != null) {
            ScriptedSignals feature = sEngine.getFeature(ScriptedSignals.class);
            scriptedSignalDefs.clear();
            if (feature != null) {
                for (ScriptedSignal s : feature.getScriptedSignals().toArray(new ScriptedSignal[0])) {
                    IUnit displayUnit = s.getValueInfo().getDisplayUnit();
                    scriptedSignalDefs.add(new ScriptedSignalDef(s.getName(), s.getScript(), displayUnit == null ? null : displayUnit.getName()));
                }
            }
        }
    }

    /**
     * Keeps the current session only when the engine's data engine lists a session with the same
     * name for this license package; with no engine, no data engine or no package data, the
     * default configuration session is loaded.
     */
    private void validateSession() {
        String currentSession = getSessionName();
        if (getEngine() != null && getEngine().getDataEngine() != null && getLicenseApplicationPackage().getApplicationPackageData() != null) {
            List<DEngineTask> sessions = getEngine().getDataEngine().getSessions(getLicenseApplicationPackage().getApplicationPackageData());
            for (DEngineTask session : sessions) {
                if (session.getName().equals(currentSession)) {
                    return;
                }
            }
        }
        loadSession(new Session(), Session.getReaderForSession(getLicenseApplicationPackage().configName));
    }

    /**
     * Name, script and unit name of one scripted signal, with a no-argument constructor and
     * setters alongside the full constructor. The unit is stored by name and resolved to a Unit
     * entity when pushed to the engine.
     */
    public static class ScriptedSignalDef {

        public ScriptedSignalDef() {
        }

        public ScriptedSignalDef(String name, String script, String unit) {
            this.name = name;
            this.script = script;
            this.unit = unit;
        }

        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getScript() {
            return script;
        }

        public void setScript(String script) {
            this.script = script;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        private String script;
        private String unit;
    }

    /**
     * Pulls the engine's current definitions first, then returns the live internal set, so changes
     * made through it affect what the next push sends.
     */
    public Collection<ScriptedSignalDef> getScriptedSignalDefs() {
        updateScriptedSignalsFromEngine();
        return scriptedSignalDefs;
    }

    /**
     * Replaces all definitions and pushes them to the current engine at once.
     */
    public void setScriptedSignalDefs(Collection<ScriptedSignalDef> macros) {
        scriptedSignalDefs.clear();
        scriptedSignalDefs.addAll(macros);
        updateScriptedSignalsToEngine();
    }

    @SuppressWarnings({"deprecation"})
    @Override
    @Deprecated
    public void setEngine(final SEngine e) {
        if (engine != e) {
            if (engine != null) {
                Collection<? extends STask> tasks;
                if (null != (tasks = engine.getTasks())) {
                    for (STask t : tasks) {
                        t.removeListener(taskListener);
                    }
                }
            }
            if (e != null) {
                // Each engine gets its own bus clone rather than the shared adapter.
                e.setBus(getBusClone());
                final Collection<? extends STask> tasks = e.getTasks();
                if (tasks != null) {
                    for (STask t : tasks) {
                        // The cancel-test tasks are excluded from status bar updates.
                        if (!t.equals(BlueData.EngineTask.CANCEL_CURRENT_TEST_J1708.getTask()) && !t.equals(BlueData.EngineTask.CANCEL_CURRENT_TEST_J1939.getTask())) {
                            t.addListener(taskListener);
                        }
                    }
                }
                // Applies the current forced-programming choice so a newly detected engine starts
                // with the same setting as the menu.
                if (e instanceof ITorrizaEngine) {
                    ((ITorrizaEngine) e).setForceProgramming(isProgrammingForced());
                }
                Macros.getInstance().init(this, e, DataAccess.getInstance().getAll(Unit.class));
                updateScriptedSignalsToEngine();
            }
            // Deferred to the event thread because setEngine can be called from probe or worker
            // threads. It runs for a null engine too, so menus shrink when the engine goes away,
            // and the watchdog receives the new engine, possibly null.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshEngineTaskMenus();
                    updateRecorderUI();
                    mainMenuBar.revalidate();
                    getGarbageWatchDog().cleanOldEngine(e);
                }
            });
        }
        engine = e;
    }

    /**
     * Lazily created helper that cleans up after old sessions and engines.
     */
    protected GarbageWatchDog getGarbageWatchDog() {
        if (garbageWatchDog == null) {
            garbageWatchDog = new GarbageWatchDog();
        }
        return garbageWatchDog;
    }

    /**
     * One flag drives every engine-dependent item: an engine must exist and controls must be
     * enabled. The feature checks come after "enable &&" so they are skipped, and getEngine is not
     * dereferenced, when there is no engine; trip reset, UDS and scripting also need their
     * feature.
     */
    private void enableEngineDependentComponents() {
        boolean enable = getEngine() != null && controlsEnabled;
        enablePrintMenuItems(enable);
        getCpaMenuItem().setEnabled(enable);
        getExportCSVMenuItem().setEnabled(enable);
        getSaveEngineFileMenuItem().setEnabled(enable);
        getLoadEngineFileMenuItem().setEnabled(enable);
        getTripResetMenuItem().setEnabled(enable && getEngine().getFeature(TripAccumulatorFeature.class) != null);
        getUDSServicesMenuItem().setEnabled(enable && getEngine().getFeature(UDSModuleFeature.class) != null);
        getScriptingMenuItem().setEnabled(enable && getEngine().getFeature(ScriptedSignals.class) != null);
    }

    /**
     * Content depends on license flags: without hasReadDtcs only the campaign dealer item, if any,
     * and Exit remain. Select Engine is shown here only above dealer level, but refreshPermissions
     * sets the same item's visibility from the PROGRAM_SUPPORT threshold, so the later call wins.
     */
    private JMenu getFileMenu() {
        if (fileMenu == null) {
            fileMenu = new JMenu();
            fileMenu.setText(messages.msg("Global.file"));
            if (getLicenseApplicationPackage().hasReadDtcs) {
                if (getLicenseApplicationPackage().hasTripReport) {
                    fileMenu.add(getOnlineModeMenuItem());
                }
                fileMenu.add(getSelectEngineMenuItem());
                getSelectEngineMenuItem().setVisible(getAccessLevel() > AccessLevels.DEALERS.getLevel());
                fileMenu.addSeparator();
                if (getLicenseApplicationPackage().hasDataLogging) {
                    fileMenu.add(getLoadSignalRecordMenuItem());
                }
                fileMenu.add(getExportCSVMenuItem());
                if (getLicenseApplicationPackage().hasProbing) {
                    fileMenu.add(getSaveEngineFileMenuItem());
                    fileMenu.add(getLoadEngineFileMenuItem());
                    fileMenu.add(getEngineFileEditorMenuItem());
                    fileMenu.addSeparator();
                }
                if (getLicenseApplicationPackage().hasDiagnostics) {
                    fileMenu.add(getTemplateEditorMenuItem());
                    fileMenu.add(getOpenTemplateMenuItem());
                    fileMenu.addSeparator();
                }
                fileMenu.add(getPrintMenu());
                fileMenu.addSeparator();
            }

            if (getLicenseApplicationPackage().isCampaign) {
                fileMenu.add(new JMenuItem(new AbstractAction(messages.msg("Blue.update_dealer_information")) {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        (new DealerInformationDialog(Blue.this)).setVisible(true);
                    }
                }));
            }
            fileMenu.add(getExitMenuItem());
        }
        return fileMenu;
    }

    /**
     * Creating a template discards any cached editor and opens a new one, while opening a template
     * reuses the cached editor.
     */
    private JMenuItem getTemplateEditorMenuItem() {
        if (templateEditorItem == null) {
            templateEditorItem = new JMenuItem();
            templateEditorItem.setText(messages.msg("Blue.create_template"));
            templateEditorItem.setToolTipText(messages.msg("Blue.create_template_tip"));
            templateEditorItem.setIcon(GraphicManager.getIcon("iconex/basic_foundation/24x24/plain/document_edit"));
            templateEditorItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setTemplateEditor(null);
                    getTemplateEditor().setVisible(true);
                }
            });
        }
        return templateEditorItem;
    }

    protected void setTemplateEditor(TemplateEditor t) {
        this.templateEditor = t;
    }

    private TemplateEditor getTemplateEditor() {
        if (templateEditor == null) {
            this.templateEditor = new TemplateEditor(this);
        }
        return templateEditor;
    }

    /**
     * The editor is shown only if the user completed the open prompt.
     */
    private JMenuItem getOpenTemplateMenuItem() {
        if (openTemplateItem == null) {
            openTemplateItem = new JMenuItem();
            openTemplateItem.setText(messages.msg("Blue.open_template"));
            openTemplateItem.setToolTipText(messages.msg("Blue.open_template_tip"));
            openTemplateItem.setIcon(GraphicManager.getIcon("iconex/basic_foundation/24x24/plain/folder_document"));
            openTemplateItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (getTemplateEditor().promptOpenDialog()) {
                        getTemplateEditor().setVisible(true);
                    }
                }
            });
        }
        return openTemplateItem;
    }

    /**
     * The download runs on its own thread and is only used after a restart. A schema version
     * mismatch gets its own message; any other failure gets a generic one. The finally block
     * refreshes the version label and closes the monitor on every path. Enabled only while the
     * connection check is in online mode, and the online-mode item keeps this in step.
     */
    private JMenuItem getDBUpdateMenu() {
        if (dbUpdateItem == null) {
            dbUpdateItem = new JMenuItem();
            dbUpdateItem.setText(messages.msg("Blue.updateDB"));
            dbUpdateItem.setToolTipText(messages.msg("Blue.updateDB_tip"));
            dbUpdateItem.setEnabled(connectionCheck.getOnlineMode());
            dbUpdateItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    final ProgressListenerMonitor progressMonitor = new ProgressListenerMonitor(Blue.this, messages.msg("Blue.getting_data"));
                    new Thread(Blue.class.getName() + " dbupdate") {
                        public void run() {
                            try {
                                DataAccess.getInstance().downloadUpdatedDatabaseThatWillBeUsedOnRestart(progressMonitor, new URL("https://data.example/engineeringtools/denim/"));
                                progressMonitor.close();
                                JOptionPane.showMessageDialog(Blue.this, "Database downloaded.  Restart ServiceMaxx to complete update.");
                            } catch (DenimSnapshot.DenimSchemaVersionException exception) {
                                progressMonitor.close();
                                LOG.fatal("Failed to load data", exception);
                                SafeOptionPane.showMessageDialog(Blue.this, messages.msg("Blue.schema_versions_do_not_match"), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE, UIManager.getIcon("OptionPane.errorIcon"));
                            } catch (Throwable t) {
                                progressMonitor.close();
                                LOG.fatal("Failed to load data", t);
                                JOptionPane.showMessageDialog(Blue.this, messages.msg("Blue.failed_to_load_data"), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
                            } finally {
                                versionLabel.setText(getTitleVersionInfo());
                                progressMonitor.close();
                            }
                        }
                    }.start();
                }
            });
        }
        return dbUpdateItem;
    }

    /**
     * Runs on the event thread: the user-downloaded database is only marked for deletion, and the
     * message tells the user to restart. The version label is refreshed in every case.
     */
    private JMenuItem getDBClearMenu() {
        if (dbClearItem == null) {
            dbClearItem = new JMenuItem();
            dbClearItem.setText(messages.msg("Blue.clearDB"));
            dbClearItem.setToolTipText(messages.msg("Blue.clearDB_tip"));
            dbClearItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    final ProgressListenerMonitor progressMonitor = new ProgressListenerMonitor(Blue.this, messages.msg("Blue.getting_data"));
                    try {
                        DataAccess.getInstance().markUserDownloadedDatabaseForDeletionOnRestart();
                        progressMonitor.close();
                        JOptionPane.showMessageDialog(Blue.this, messages.msg("Blue.data_cleared_restart", getLicenseApplicationPackage().productName));
                    } catch (Throwable t) {
                        progressMonitor.close();
                        LOG.fatal(messages.msg("Blue.failed_to_clear_data"), t);
                        JOptionPane.showMessageDialog(Blue.this, messages.msg("Blue.failed_to_load_data"), messages.msg("Global.failure"), JOptionPane.ERROR_MESSAGE);
                    } finally {
                        versionLabel.setText(getTitleVersionInfo());
                        progressMonitor.close();
                    }
                }
            });
        }
        return dbClearItem;
    }

    /**
     * Empty shell; refreshSessionMenu fills it and rebuilds its items each time.
     */
    private JMenu getSessionMenu() {
        if (sessionMenu == null) {
            sessionMenu = new JMenu();
        }
        return sessionMenu;
    }

    /**
     * Opens a recorded signal file for playback. The filter accepts .slk files plus zipped ones
     * ending in ".slk.zip" or "-slk.zip". Zipped recordings have only their first entry extracted
     * to the temp directory and played from there. Any failure, including a zip with no entries,
     * whose null entry makes getName throw, ends in the license's unreadable-file message.
     */
    private JMenuItem getLoadSignalRecordMenuItem() {
        if (loadSignalRecordItem == null) {
            loadSignalRecordItem = new JMenuItem();
            loadSignalRecordItem.setText(messages.msg("Blue.open_recorded_signal_file"));
            loadSignalRecordItem.setToolTipText(messages.msg("Blue.open_recorded_signal_file_tip"));
            loadSignalRecordItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fileChooser = new JFileChooser();
                    fileChooser.setFileFilter(new FileExtensionFilter(messages.msg("Blue.symbolic_link_files"), SLK_EXTENSION) {
                        @Override
                        public boolean accept(File f) {
                            return super.accept(f) || f.getName().endsWith(SLK_EXTENSION + ZIP_EXTENSION) || f.getName().endsWith(SLK_ZIP_SUFFIX);
                        }
                    });
                    fileChooser.setCurrentDirectory(SSignalRecorder.getSnapshotsPath());
                    if (fileChooser.showOpenDialog(ServiceFramework.getWindow()) != JFileChooser.CANCEL_OPTION) {
                        setCursor(new Cursor(Cursor.WAIT_CURSOR));
                        try {
                            File selectedFile = fileChooser.getSelectedFile();
                            if (selectedFile.getName().matches(SLK_ZIP_PATTERN)) {
                                ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(selectedFile));
                                ZipEntry nextEntry = zipInputStream.getNextEntry();
                                File tempDir = File.createTempFile("blue", "dir").getParentFile().getCanonicalFile();
                                selectedFile = new File(tempDir, nextEntry.getName());
                                File canonicalEntry = selectedFile.getCanonicalFile();
                                // The entry path must resolve to a file strictly inside the temp
                                // directory; a name that resolves to the directory itself or
                                // leaves it, such as "../x.slk", is refused before anything is
                                // written.
                                if (canonicalEntry.equals(tempDir) || !canonicalEntry.toPath().startsWith(tempDir.toPath())) {
                                    throw new IOException("Zip entry is outside the target directory: " + nextEntry.getName());
                                }
                                selectedFile.deleteOnExit();
                                itec.util.Files.copy(zipInputStream, selectedFile);
                            }
                            JDialog sigDialog = new JDialog(ServiceFramework.getWindow(), messages.msg("Blue.recorded_signal_playback", selectedFile.getName()));
                            String fileName = selectedFile.getName();
                            // The extension is the text after the last dot, compared in lower
                            // case. "trip.CSV" gives "csv" and plays in CSV mode, while ".csv"
                            // (dot at index 0) and "trip." (dot at the end) give an empty
                            // extension.
                            int extIndex = fileName.lastIndexOf('.');
                            String ext = "";
                            if (extIndex > 0 && extIndex < fileName.length() - 1) {
                                ext = fileName.substring(extIndex + 1).toLowerCase(Locale.ENGLISH);
                            }
                            SSignalPlaybackPanel sspp = new SSignalPlaybackPanel(selectedFile, ext.equals("csv"));
                            sspp.setParentDialog(sigDialog);
                            sigDialog.add(sspp);
                            sigDialog.pack();
                            sigDialog.setLocationRelativeTo(ServiceFramework.getWindow());
                            // The dialog is 600 pixels wide and 100 pixels shorter than the main
                            // window.
                            sigDialog.setSize(new Dimension(600, ServiceFramework.getWindow().getHeight() - 100));
                            sigDialog.setVisible(true);
                        } catch (Throwable t) {
                            logThrowable(t);
                            JOptionPane.showMessageDialog(ServiceFramework.getWindow(), getLicenseApplicationPackage().unreadableSignalMsg, messages.msg("Blue.unable_read_file_title"), JOptionPane.ERROR_MESSAGE);
                        } finally {
                            setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        }
                    }
                }
            });
        }
        return loadSignalRecordItem;
    }

    /**
     * Opens manual selection with false; the Tools menu's Select Engine passes true.
     */
    private JMenuItem getSelectEngineMenuItem() {
        if (selectEngineItem == null) {
            selectEngineItem = new JMenuItem();
            selectEngineItem.setText(messages.msg("Blue.select_engine"));
            selectEngineItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getProbe().selectEngineManually(false);
                }
            });
        }
        return selectEngineItem;
    }

    private JMenuItem getExitMenuItem() {
        if (exitItem == null) {
            exitItem = new JMenuItem();
            exitItem.setText(messages.msg("Blue.exit"));
            exitItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    exit(0);
                }
            });
        }
        return exitItem;
    }

    private JMenu getPrintMenu() {
        if (printMenu == null) {
            printMenu = new JMenu();
            printMenu.setText(messages.msg("Blue.print"));
            printMenu.setIcon(ImageManipulation.getScaledIcon24x24(GraphicManager.getIcon("iconex/computer_network_security/32x32/shadow/printer2")));
            printMenu.add(getPrintMenuItem());
            printMenu.add(getExportMenuItem());
            printMenu.addSeparator();
            printMenu.add(getPrintTripReportMenuItem());
            printMenu.add(getExportTripReportMenuItem());
        }
        return printMenu;
    }

    /**
     * Builds the trip report print job on a worker thread from the engine captured at click time.
     * Users below ENGINEERING get the dealer abuse panel and others the engineering panel; the
     * VETS report is added only when the engine has that feature. Cancelling while panels load
     * returns early, but the finally block still detaches all panels from the engine and
     * re-enables the print items.
     */
    private JMenuItem getPrintTripReportMenuItem() {
        if (printTripReportItem == null) {
            printTripReportItem = new JMenuItem();
            printTripReportItem.setText(messages.msg("Blue.print_trip_report"));
            printTripReportItem.setEnabled(false);
            printTripReportItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (getEngine() != null) {
                        final SEngine engine = getEngine();
                        enablePrintMenuItems(false);
                        new Thread(Blue.class.getName() + " Printing") {
                            public void run() {
                                ProgressListenerMonitor pm = new ProgressListenerMonitor(Blue.this, messages.msg("Blue.2"));
                                VETSPanel.InnerPanel vetsReport = null;
                                TripReport.InnerPanel tripReport = null;
                                EngineAbuseDealerPanel.InnerPanel dealerPanel = null;
                                EngineAbuseEngPanel.InnerPanel engPanel = null;
                                try {
                                    tripReport = new TripReport.InnerPanel();
                                    dealerPanel = getAccessLevel() < Access.ENGINEERING ? new EngineAbuseDealerPanel.InnerPanel() : null;
                                    engPanel = getAccessLevel() >= Access.ENGINEERING ? new EngineAbuseEngPanel.InnerPanel() : null;
                                    if (engine.getFeature(VETSFeature.class) != null) {
                                        vetsReport = new VETSPanel.InnerPanel();
                                    }
                                    // An open TripDriverPanel, if any, fills the report before
                                    // loading waits.
                                    TripDriverPanel tripDriverPanel = findPanel(TripDriverPanel.class);
                                    if (tripDriverPanel != null) {
                                        tripDriverPanel.updateReport(tripReport);
                                    }
                                    try {
                                        // Each panel gets a waitForLoad call with 10000 and the
                                        // shared monitor; the cancel checks after each stage keep
                                        // later stages from starting.
                                        tripReport.waitForLoad(10000, pm);
                                        if (pm.isCanceled()) {
                                            return;
                                        }
                                        if (engPanel != null) {
                                            engPanel.waitForLoad(10000, pm);
                                        }
                                        if (dealerPanel != null) {
                                            dealerPanel.waitForLoad(10000, pm);
                                        }
                                        if (pm.isCanceled()) {
                                            return;
                                        }
                                        if (vetsReport != null) {
                                            // With a 0 to 2 range, progress 1.0 puts the bar
                                            // halfway while vehicle events load.
                                            pm.setRange(0, 2);
                                            pm.setProgress(messages.msg("Blue.Loading_Vehicle_Events"), 1.0);
                                            vetsReport.oneUpdate();
                                        }
                                        if (pm.isCanceled()) {
                                            return;
                                        }
                                    } finally {
                                        pm.close();
                                    }

                                    PrettyBook pb = new PrettyBook();
                                    pb.addPages(messages.msg("Blue.Trip_Report") + BuildNumber.currentBuildNumber(Blue.class), new ComponentPrintable(tripReport, 400));

                                    if (vetsReport != null) {
                                        pb.addPages(messages.msg("Blue.vehicle_events"), new ComponentPrintable(vetsReport, 400));
                                    }
                                    if (engPanel != null) {
                                        pb.addPages(messages.msg("Blue.systemmonitor"), new ComponentPrintable(engPanel, 400));
                                    }
                                    if (dealerPanel != null) {
                                        pb.addPages(messages.msg("Blue.systemmonitor"), new ComponentPrintable(dealerPanel, 400));
                                    }
                                    // Printing runs on the event thread and the worker waits for
                                    // it, so the finally cleanup happens only after the print
                                    // dialog is done.
                                    SwingUtilities.invokeAndWait(new Runnable() {
                                        public void run() {
                                            pb.print();
                                        }

                                    });
                                } catch (Exception e) {
                                    // Any failure is rethrown as an Error after the finally block
                                    // has restored the panels and menu items.
                                    throw new Error("Failed to print.", e);
                                } finally {
                                    if (tripReport != null) {
                                        tripReport.setEngine(null);
                                    }
                                    if (dealerPanel != null) {
                                        dealerPanel.setEngine(null);
                                    }
                                    if (engPanel != null) {
                                        engPanel.setEngine(null);
                                    }
                                    if (vetsReport != null) {
                                        vetsReport.setEngine(null);
                                    }
                                    enablePrintMenuItems(true);
                                    pm.close();
                                }
                            }
                        }.start();
                    }
                }
            });
        }
        return printTripReportItem;
    }

    /**
     * Builds the vehicle report on a worker thread: vehicle information and faults, then signals,
     * then readable parameters, each in its own section with a cancel check. The progress range
     * runs from 1 to the number of parameters, so with 250 parameters the bar steps through 1 to 4
     * and jumps to 250 at print time. Errors show their message, cancel shows a notice in finally,
     * and the print items are re-enabled on every path.
     */
    private JMenuItem getPrintMenuItem() {
        if (printVehicleItem == null) {
            printVehicleItem = new JMenuItem();
            printVehicleItem.setText(messages.msg("Blue.print_vehicle"));
            printVehicleItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F1, KeyEvent.CTRL_MASK));
            printVehicleItem.setEnabled(false);
            printVehicleItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    new Thread("Printing") {
                        public void run() {
                            int count = 1, progressMAX = 6;
                            final SEngine engine = getEngine();
                            progressMAX = engine.getParameters().size();
                            final ProgressListenerMonitor printProgressMonitor = new ProgressListenerMonitor(ServiceFramework.getWindow(), messages.msg("Blue.Printing"), messages.msg("Blue.Vehicle_Report"), 1, progressMAX);
                            printProgressMonitor.setProgress(messages.msg("Blue.Gethering_Information_for_Printing"), count++);
                            try {
                                enablePrintMenuItems(false);
                                PrettyBook pb = new PrettyBook();

                                if (printProgressMonitor.isCanceled()) {
                                    return;
                                }
                                printProgressMonitor.setProgress(messages.msg("Blue.Faults"), count++);
                                String vin = engine.getVin();
                                // Faults are refreshed from the engine right before the fault
                                // pages are built; an open SFaultPanel is reused, otherwise a new
                                // one is made for printing.
                                engine.refreshFaults();
                                SFaultPanel faultPanel = findPanel(SFaultPanel.class);
                                if (faultPanel == null) {
                                    faultPanel = new SFaultPanel();
                                }
                                pb.addPages(messages.msg("Blue.vehicle_information") + ": " + (vin == null ? "" : vin), new VehicleInformationPanel().getPrintable());
                                pb.addPages(messages.msg("Global.diagnostic_trouble_codes"), faultPanel.getPrintable());

                                if (printProgressMonitor.isCanceled()) {
                                    return;
                                }
                                printProgressMonitor.setProgress(messages.msg("Blue.signals"), count++);
                                List<SSignal> list = new ArrayList<>();
                                boolean hasPerformanceSession = false;
                                // If the engine's data engine has a session whose engineering name
                                // is "Performance", only the signals watched in that session's
                                // Signals elements that the user may read are printed; otherwise
                                // every engine signal is.
                                for (DEngineTask engineTask : engine.getDataEngine().getSessions(getLicenseApplicationPackage().getApplicationPackageData())) {
                                    if (engineTask.getSession().getEngineeringName().equals("Performance")) {
                                        hasPerformanceSession = true;
                                        break;
                                    }
                                }
                                if (hasPerformanceSession) {
                                    for (SSignalPanel.SSPElement panel : new Session("Performance").findElements("Signals", SSignalPanel.SSPElement.class)) {
                                        for (SSignalPanel.SSPElement.SignalId id : panel.getWatchedSignalList()) {
                                            SSignal ss = engine.getSSignalById(id.getId());
                                            if (ss != null && ss.hasReadAccess(getPermissions())) {
                                                list.add(ss);
                                            }
                                        }
                                    }
                                } else {
                                    list.addAll(engine.getSignals());
                                }
                                SGlobals.sortById(list);
                                SSignalTableModel m = new SSignalTableModel();
                                m.setSignals(list);
                                TablePrintable tp = new TablePrintable(new SortedTableModel(m), getVehicleReportDataExporter().printSignalColumns(), getVehicleReportDataExporter().printSignalColumnsRenderer());
                                pb.addPages(messages.msg("Blue.Signals"), new MultiColumnPrintable(2, tp));

                                if (printProgressMonitor.isCanceled()) {
                                    return;
                                }
                                printProgressMonitor.setProgress(messages.msg("Blue.Parameters"), count++);
                                List<SParameter> parameters = new ArrayList<>(engine.getParameters());
                                BlueAccess permissions = getPermissions();
                                // Parameters are filtered to readable, non-write-only ones and
                                // their values loaded; a GlobalLoadException reaches the catch and
                                // is shown as a warning.
                                parameters = populateAndSortParameters(printProgressMonitor, parameters, getPermissions(), engine);
                                final SParameterTableModel tableModel = new SParameterTableModel();
                                SGlobals.sortById(parameters);
                                tableModel.setPermissions(permissions);
                                tableModel.setParameters(engine, parameters);
                                if (printProgressMonitor.isCanceled()) {
                                    return;
                                }
                                TablePrintable tp1 = new TablePrintable(new SortedTableModel(tableModel), getVehicleReportDataExporter().printParameterColumns(), getVehicleReportDataExporter().printParameterColumnsRenderer());
                                pb.addPages(messages.msg("Blue.parameters"), new MultiColumnPrintable(2, tp1));
                                printProgressMonitor.setProgress(messages.msg("Global.print"), progressMAX);
                                if (printProgressMonitor.isCanceled()) {
                                    return;
                                }
                                pb.print();
                                printProgressMonitor.close();
                                JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.export_done"), messages.msg("Blue.export_done"), JOptionPane.INFORMATION_MESSAGE);
                            } catch (Exception e) {
                                printProgressMonitor.close();
                                logThrowable(e);
                                JOptionPane.showMessageDialog(ServiceFramework.getWindow(), e.getMessage(), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                            } finally {
                                printProgressMonitor.close();
                                if (printProgressMonitor.isCanceled()) {
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.user_canceled"), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                                }
                                enablePrintMenuItems(true);
                            }
                        }
                    }.start();
                }
            });
        }
        return printVehicleItem;
    }

    /**
     * Lazily created exporter that is also the action listener of the export vehicle data item.
     */
    private VehicleReportDataExporter getVehicleReportDataExporter() {
        if (vehicleReportExporter == null) {
            vehicleReportExporter = new VehicleReportDataExporter(this);
        }
        return vehicleReportExporter;
    }

    private JMenuItem getExportMenuItem() {
        if (exportVehicleItem == null) {
            exportVehicleItem = new JMenuItem(messages.msg("Global.export_vehicle_data"));
            exportVehicleItem.setEnabled(false);
            exportVehicleItem.addActionListener(getVehicleReportDataExporter());
        }
        return exportVehicleItem;
    }

    /**
     * Lazily created exporter that is also the action listener of the export trip data item.
     */
    private TripReportDataExporter getTripReportDataExporter() {
        if (tripReportExporter == null) {
            tripReportExporter = new TripReportDataExporter(this);
        }
        return tripReportExporter;
    }

    private JMenuItem getExportTripReportMenuItem() {
        if (exportTripItem == null) {
            exportTripItem = new JMenuItem("Export Trip Data");
            exportTripItem.setEnabled(false);
            exportTripItem.addActionListener(getTripReportDataExporter());
        }
        return exportTripItem;
    }

    /**
     * Called from the event thread and from print worker threads, so it is synchronized on the
     * window. Trip items also need a TripAccumulatorFeature that reports an activity report; for
     * example enable true without that feature enables the vehicle items and leaves the trip items
     * disabled.
     */
    public synchronized void enablePrintMenuItems(boolean enable) {
        boolean engineSupportsTripReport = false;
        if (getEngine() != null) {
            TripAccumulatorFeature taf = getEngine().getFeature(TripAccumulatorFeature.class);
            if (taf != null) {
                engineSupportsTripReport = taf.hasActivityReport();
            }
        }
        getExportMenuItem().setEnabled(enable);
        getExportTripReportMenuItem().setEnabled(enable && engineSupportsTripReport);
        getPrintMenuItem().setEnabled(enable);
        getPrintTripReportMenuItem().setEnabled(enable && engineSupportsTripReport);

        getPrintVehicleReportButton().setEnabled(enable);
        getPrintTripReportButton().setEnabled(enable && engineSupportsTripReport);
    }

    /**
     * The pending-history item appears only for licenses that allow offline work, matching when
     * init creates the history service.
     */
    private JMenu getHelpMenu() {
        if (helpMenu == null) {
            helpMenu = new JMenu();
            helpMenu.setText(messages.msg("Blue.help"));
            helpMenu.add(getAboutMenuItem());
            helpMenu.add(getMessagesMenuItem());
            helpMenu.add(getDetailedLoggingMenuItem());
            if (getLicenseApplicationPackage().allowsOffline) {
                helpMenu.add(getHistoryMenuItem());
            }
            helpMenu.addSeparator();
            helpMenu.add(getLogViewerMenuItem());
        }
        return helpMenu;
    }

    /**
     * Item to view the pending history uploads.
     */
    private JMenuItem getHistoryMenuItem() {
        if (historyItem == null) {
            historyItem = new JMenuItem(new AbstractAction(messages.msg("Blue.pending_history_uploads")) {
                @Override
                public void actionPerformed(ActionEvent e) {

                    // A null service means init skipped or failed to create it.
                    if (historyService == null) {
                        JOptionPane.showMessageDialog(Blue.this, messages.msg("Blue.failed_to_initialize_history_service"), messages.msg("Blue.history_error"), JOptionPane.ERROR_MESSAGE);
                    } else {
                        try {
                            JDialog dialog = new JDialog(Blue.this, messages.msg("Blue.pending_history_uploads"), true);
                            dialog.setContentPane(new ITorrizaEngineHistoryServicePanel(historyService, getConnectionCheck().isLoggedIn()));
                            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
                            dialog.pack();
                            dialog.setVisible(true);
                        } catch (Throwable t) {
                            LOG.error("Failed to display history menu item.", t);
                            JOptionPane.showMessageDialog(Blue.this, messages.msg("Blue.failed_to_initialize_history_service"), messages.msg("Blue.history_error"), JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            });
        }
        return historyItem;
    }

    /**
     * Item that calls the framework's createShellLinks when chosen.
     */
    private JMenuItem getCreateShortcutsItem() {
        if (createShortcutsItem == null) {
            createShortcutsItem = new JMenuItem(messages.msg("Blue.create_shortcuts"));
            createShortcutsItem.setToolTipText(messages.msg("Blue.create_shortcuts_tips"));
            createShortcutsItem.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    createShellLinks();
                }
            });
        }
        return createShortcutsItem;
    }

    /**
     * Checking creates a hidden LogPanel on its own bus clone and turns logging on; unchecking
     * turns logging off, detaches the bus and drops the panel. Each check creates a new panel.
     */
    private JCheckBoxMenuItem getDetailedLoggingMenuItem() {
        if (detailedLoggingItem == null) {
            detailedLoggingItem = new JCheckBoxMenuItem(messages.msg("Blue.detailed_logging"));
            detailedLoggingItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (detailedLoggingItem.getState()) {
                        logPanel = new LogPanel();
                        logPanel.setVisible(false);
                        logPanel.setBus(getBusClone());
                        logPanel.setLogging(true);
                    } else if (logPanel != null) {
                        logPanel.setLogging(false);
                        logPanel.setBus(null);
                        logPanel = null;
                    }
                }
            });
        }
        return detailedLoggingItem;
    }

    /**
     * Opens the messages dialog with the license's message, the message stream chosen by
     * getMessageStream, the store and the user name.
     */
    private JMenuItem getMessagesMenuItem() {
        if (messagesItem == null) {
            messagesItem = new JMenuItem(messages.msg("Blue.messages"));
            messagesItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    MessagesDialog d = new MessagesDialog(getFrame(), getLicenseApplicationPackage().torrizaMessage, getMessageStream(), true, getStore(), getUserName(), true);
                    d.setName("messagesDialog");
                    d.setVisible(true);
                }
            });
        }
        return messagesItem;
    }

    /**
     * Shows getAboutString in a dialog with the server site and centers it on the main window.
     */
    private JMenuItem getAboutMenuItem() {
        if (aboutItem == null) {
            aboutItem = new JMenuItem(messages.msg("Blue.about"));
            aboutItem.setIcon(GraphicManager.getIcon("iconex/basic_foundation/24x24/plain/about"));
            aboutItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JDialog aboutDialog = new AboutDialog(getFrame(), getAboutString(), getSite());
                    aboutDialog.pack();
                    aboutDialog.setName("aboutDialog");
                    aboutDialog.setIconImage(GraphicManager.getIcon("iconex/basic_foundation/24x24/plain/about").getImage());
                    aboutDialog.setLocationRelativeTo(ServiceFramework.getWindow());
                    aboutDialog.setVisible(true);
                }
            });
        }
        return aboutItem;
    }

    /**
     * Lists installed look-and-feels by display name and maps the chosen name back to its class
     * name by list position; with duplicate names indexOf picks the first. Cancelling the list
     * offers a free-text box prefilled with the current class name.
     */
    private JMenuItem getLookAndFeelMenuItem() {
        if (lookAndFeelItem == null) {
            lookAndFeelItem = new JMenuItem(messages.msg("Blue.lookAndFeel"));
            lookAndFeelItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    final List<UIManager.LookAndFeelInfo> installedLookAndFeels = new ArrayList<>(Arrays.asList(UIManager.getInstalledLookAndFeels()));
                    final List<String> opts = new ArrayList<>(new Mapping(installedLookAndFeels) {
                        final protected String nameOf(UIManager.LookAndFeelInfo from) {
                            return from.getName();
                        }

                        @Override
                        protected Object map(Object o) {
                            return nameOf((UIManager.LookAndFeelInfo) o);
                        }
                    });
                    Object o = JOptionPane.showInputDialog(Blue.this, messages.msg("Blue.selectLNF"), messages.msg("Blue.selectLNF"), JOptionPane.QUESTION_MESSAGE, null, opts.toArray(new String[]{}), getPreferences().get(LOOK_AND_FEEL_KEY, null));
                    if (o != null) {
                        setLookAndFeel(installedLookAndFeels.get(opts.indexOf(o)).getClassName());
                    } else {
                        String str = JOptionPane.showInputDialog(Blue.this, messages.msg("Blue.selectLNF"), UIManager.getLookAndFeel().getClass().getName());
                        if (str != null) {
                            setLookAndFeel(str);
                        }
                    }
                }
            });
        }
        return lookAndFeelItem;
    }

    /**
     * Opens the viewer on the file chosen by configureLogging; an IOException becomes a
     * RuntimeException naming that file.
     */
    private ConsoleLogWindow getConsoleLogWindow() {
        if (consoleLogWindow == null) {
            try {
                consoleLogWindow = new ConsoleLogWindow(logFile);
            } catch (IOException e) {
                throw new RuntimeException("LogFile,  " + logFile + " not found.", e);
            }
        }
        return consoleLogWindow;
    }

    private JMenuItem getLogViewerMenuItem() {
        if (logViewerItem == null) {
            logViewerItem = new JMenuItem(messages.msg("Blue.view_log"));
            logViewerItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getConsoleLogWindow().setVisible(true);
                }
            });
        }
        return logViewerItem;
    }

    /**
     * View, Sessions, Tests and Procedures exist only for licenses with hasReadDtcs, and
     * Procedures is left out for Perkins packages. The task menus are filled later on the event
     * thread because they depend on the engine and on menus created here.
     */
    private JMenuBar getMainMenuBar() {
        if (mainMenuBar == null) {
            mainMenuBar = new JMenuBar();
            mainMenuBar.add(getFileMenu());
            if (getLicenseApplicationPackage().hasReadDtcs) {
                mainMenuBar.add(getViewMenu());
                mainMenuBar.add(getSessionMenu());
                mainMenuBar.add(getTestsMenu());
                if (!getLicenseApplicationPackage().isPerkins()) {
                    mainMenuBar.add(getProceduresMenu());
                }
            }
            mainMenuBar.add(getToolsMenu());
            mainMenuBar.add(getHelpMenu());
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshEngineTaskMenus();
                }
            });
        }
        return mainMenuBar;
    }

    @SuppressWarnings({"deprecation"})
    private synchronized JMenu getProceduresMenu() {
        if (proceduresMenu == null) {
            proceduresMenu = new JMenu(messages.msg("Blue.Procedures"));
        }
        return proceduresMenu;
    }

    @SuppressWarnings({"deprecation"})
    @Override
    public synchronized RP1210A getBusAdapter() {
        RP1210ADevice.setAuto(true);
        RP1210ADevice.setAllowedProtocols(getLicenseApplicationPackage().supportedProtocols);
        RP1210ADevice.setAllowedChannels(null);
        return super.getBusAdapter();
    }

    /**
     * The adapter menu reports the live connection state and, when the adapter changes, stops any
     * running simulator and unticks the simulator item. If construction fails the error is logged
     * and a disabled empty item takes its place so the Tools menu still builds.
     */
    private RP1210AMenuItem getRP1210AMenuItem() {
        if (rp1210MenuItem == null) {
            try {
                rp1210MenuItem = new RP1210AMenuItem(Blue.class, getBusAdapter(), !noDeviceSearch) {
                    public boolean shouldConnect() {
                        return getBusAdapter().isConnected();
                    }

                    @Override
                    public void changed(RP1210A bus) {
                        if (simulator != null) {
                            simulator.stop();
                            simulator = null;
                            getSimulatorMenuItem().setSelected(false);
                        }
                    }
                };
            }
            //noinspection CatchGenericClass
            catch (Throwable t) {
                logThrowable(t);
                rp1210MenuItem = new RP1210AMenuItem();
                rp1210MenuItem.setEnabled(false);
            }
        }
        return rp1210MenuItem;
    }

    /**
     * The WAC display needs ENGINEERING level; the remaining diagnostic items depend on license
     * flags, and UDS services and scripting need SOFTWARE level in the ENGINE family.
     */
    private JMenu getToolsMenu() {
        if (toolsMenu == null) {
            toolsMenu = new JMenu();
            toolsMenu.setText(messages.msg("Blue.Tools"));
            toolsMenu.add(getComLinkMenuItem());
            toolsMenu.add(getRP1210AMenuItem());
            if (AccessLevels.ENGINEERING.getLevel() <= getAccessLevel()) {
                toolsMenu.add(getWacDisplayMenuItem());
            }
            if (getLicenseApplicationPackage().hasReadDtcs) {
                if (getLicenseApplicationPackage().hasParamSet) {
                    toolsMenu.add(getSimEngineMenuItem());
                }
                if (getLicenseApplicationPackage().hasDataLogging || getLicenseApplicationPackage().hasFaultCodes) {
                    toolsMenu.addSeparator();
                }
                if (getLicenseApplicationPackage().hasFaultCodes) {
                    toolsMenu.add(getTriggerSetupMenuItem());
                    toolsMenu.add(getTriggerArmedMenuItem());
                }
                if (getLicenseApplicationPackage().hasDataLogging) {
                    toolsMenu.add(getRecordingActiveMenuItem());
                    toolsMenu.add(getRecordingIntervalMenuItem());
                }
                toolsMenu.addSeparator();
                toolsMenu.add(getClearStatsMenuItem());
                toolsMenu.add(getTripResetMenuItem());
                toolsMenu.add(getVETSResetMenuItem());
                toolsMenu.add(getUseProprietaryPasswordMenuItem());
                if (getPermissions().hasLevel(AccessLevels.SOFTWARE.getLevel(), Access.Family.ENGINE)) {
                    toolsMenu.add(getUDSServicesMenuItem());
                    toolsMenu.add(getScriptingMenuItem());
                }
            }
        }
        return toolsMenu;
    }

    /**
     * Opens the scripted signal editor for the current engine; enableEngineDependentComponents
     * keeps it disabled unless the engine has a ScriptedSignals feature.
     */
    private JMenuItem getScriptingMenuItem() {
        if (scriptingItem == null) {
            scriptingItem = new JMenuItem();
            scriptingItem.setText("scripting");
            scriptingItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    new ScriptedSignalDialog(Blue.this, getEngine()).setVisible(true);
                }
            });
        }
        return scriptingItem;
    }

    /**
     * Ticking or unticking sets forced programming directly; refreshPermissions overwrites both
     * the tick and the flag from the user's level.
     */
    private JCheckBoxMenuItem getUseProprietaryPasswordMenuItem() {
        if (proprietaryPasswordItem == null) {
            proprietaryPasswordItem = new JCheckBoxMenuItem();
            proprietaryPasswordItem.setText(messages.msg("Blue.proprietary_password"));
            proprietaryPasswordItem.setToolTipText(messages.msg("Blue.proprietary_password_tip"));
            proprietaryPasswordItem.setSelected(false);
            proprietaryPasswordItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setProgrammingForced(proprietaryPasswordItem.isSelected());
                }
            });
        }
        return proprietaryPasswordItem;
    }

    /**
     * The UDS feature is looked up at click time; the item is disabled by
     * enableEngineDependentComponents when the engine lacks it.
     */
    private JMenuItem getUDSServicesMenuItem() {
        if (udsServicesItem == null) {
            udsServicesItem = new JMenuItem();
            udsServicesItem.setText(messages.msg("Blue.uds.services"));
            udsServicesItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    UDSModuleFeature odx = getEngine().getFeature(UDSModuleFeature.class);
                    UDSServicesDialog.go(Blue.this, odx);
                }
            });
        }
        return udsServicesItem;
    }

    /**
     * Menu items and toolbar buttons share the recorder's Action objects, so updateRecorderUI
     * changes names, icons and enabled state in one place for both.
     */
    private JMenuItem getRecordingActiveMenuItem() {
        if (recordingActiveItem == null) {
            recordingActiveItem = new JMenuItem();
            recordingActiveItem.setAction(getRecorder().getRecordAction());
        }
        return recordingActiveItem;
    }

    private JButton getRecordingActiveButton() {
        if (recordingActiveButton == null) {
            recordingActiveButton = new JButton();
            recordingActiveButton.setHideActionText(true);
            recordingActiveButton.setAction(getRecorder().getRecordAction());
        }
        return recordingActiveButton;
    }

    private JToggleButton getArmTriggerButton() {
        if (armTriggerButton == null) {
            armTriggerButton = new JToggleButton();
            armTriggerButton.setHideActionText(true);
            armTriggerButton.setAction(getRecorder().getArmAction());
            armTriggerButton.setIcon(getArmIcon());
            armTriggerButton.setSelectedIcon(getDisarmIcon());
        }
        return armTriggerButton;
    }

    private JCheckBoxMenuItem getTriggerArmedMenuItem() {
        if (armTriggerItem == null) {
            armTriggerItem = new JCheckBoxMenuItem();
            armTriggerItem.setText(messages.msg("Blue.arm_trigger"));
            armTriggerItem.setAction(getRecorder().getArmAction());
            armTriggerItem.setIcon(ImageManipulation.getScaledIcon24x24(getArmIcon()));
            armTriggerItem.setSelectedIcon(ImageManipulation.getScaledIcon24x24(getDisarmIcon()));
        }
        return armTriggerItem;
    }

    private JMenuItem getTriggerSetupMenuItem() {
        if (triggerSetupItem == null) {
            triggerSetupItem = new JMenuItem();
            triggerSetupItem.setAction(getRecorder().getTriggerSetupAction());
        }
        return triggerSetupItem;
    }

    /**
     * Uses the trip report's reset action bound to the main window.
     */
    private JMenuItem getTripResetMenuItem() {
        if (tripResetItem == null) {
            tripResetItem = new JMenuItem(TripReport.getAction(getWindow()));
            tripResetItem.setToolTipText(messages.msg("Blue.reset_trip_report_tip"));
        }
        return tripResetItem;
    }

    /**
     * Uses the VETS panel's reset action bound to the main window.
     */
    private JMenuItem getVETSResetMenuItem() {
        if (vetsResetItem == null) {
            vetsResetItem = new JMenuItem(VETSPanel.getVETSResetAction(getWindow()));
            vetsResetItem.setToolTipText(messages.msg("VETSPanel.11"));
        }
        return vetsResetItem;
    }

    /**
     * The decision is made under the window lock from the check box state. Entering needs
     * confirmation, then disconnects the bus, waits up to 2500 ms in 100 ms steps for the engine
     * to clear, runs a J1939 simulator on a bus clone and forces a second simulator engine
     * instance as the selected engine. Leaving stops the simulator, clears the engine and
     * reconnects.
     */
    private JMenuItem getSimulatorMenuItem() {
        if (simulatorItem == null) {
            simulatorItem = new JCheckBoxMenuItem(messages.msg("Blue.simulate_engine_start"), false);
            simulatorItem.addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                    boolean goIntoSim = false;
                    boolean goOutOfSim = false;
                    synchronized (Blue.this) {
                        if (simulatorItem.getState()) {
                            if (ITECOptionPane.showConfirmDialog(ServiceFramework.getWindow(), messages.msg("Blue.continue_simulate_engine"), messages.msg("Blue.continue_simulate_engine_title"), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION) {
                                simulatorItem.setState(true);
                                selectEngineToolsItem.setEnabled(true);
                                goIntoSim = true;
                            }
                        } else {
                            simulatorItem.setState(false);
                            selectEngineToolsItem.setEnabled(false);
                            goOutOfSim = true;
                        }
                    }
                    if (goIntoSim) {
                        try {
                            setComLinkConnection(false);
                            simulator = Engines.j1939SIM.newInstance().getFeature(SimulatedEngineFeature.class);
                            long endTime = System.currentTimeMillis() + 2500;
                            // setComLinkConnection works on its own thread, so this loop gives it
                            // time to clear the current engine before the simulator starts.
                            while (System.currentTimeMillis() < endTime && getEngine() != null) {
                                Thread.sleep(100);
                            }
                            simulator.run(getBusClone());
                            setEngineToNewEngine(Engines.j1939SIM.newInstance());
                            getProbe().selectEngineManually(true);
                        } catch (Exception e1) {
                            LOG.error("Error starting simulator", e1);
                        }
                    }

                    if (goOutOfSim) {
                        if (simulator != null) {
                            simulator.stop();
                            simulator = null;
                        }
                        setEngineToNewEngine(null);
                        setComLinkConnection(true);
                    }
                }
            });
        }
        return simulatorItem;
    }

    /**
     * Groups the simulator toggle with a Select Engine item.
     */
    private JMenu getSimEngineMenuItem() {
        if (simEngineMenu == null) {
            simEngineMenu = new JMenu();
            simEngineMenu.setText(messages.msg("Blue.simulate_engine"));
            JMenuItem group = new JMenuItem();
            JMenuItem item = getSimulatorMenuItem();
            group.add(item);
            simEngineMenu.add(item);
            JMenuItem selectItem = getSelectEngineMenuItemTools();
            group.add(selectItem);
            simEngineMenu.add(selectItem);
        }
        return simEngineMenu;
    }

    /**
     * Disabled at or below dealer level when created; the simulator toggle later enables it on
     * entering and disables it on leaving.
     */
    private JMenuItem getSelectEngineMenuItemTools() {
        if (selectEngineToolsItem == null) {
            selectEngineToolsItem = new JMenuItem();
            selectEngineToolsItem.setText(messages.msg("Blue.select_engine"));
            if (getAccessLevel() <= AccessLevels.DEALERS.getLevel()) {
                selectEngineToolsItem.setEnabled(false);
            }
            selectEngineToolsItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    getProbe().selectEngineManually(true);
                }
            });
        }
        return selectEngineToolsItem;
    }

    /**
     * Each choice sets the recorder interval in milliseconds, with 0 meaning real time. The items
     * share one button group so only one is ticked.
     */
    private JMenu getRecordingIntervalMenuItem() {
        if (recordingIntervalMenu == null) {
            recordingIntervalMenu = new JMenu();
            recordingIntervalMenu.setText(messages.msg("Blue.recording_interval"));
            ButtonGroup group = new ButtonGroup();

            JMenuItem item = getIntervalOption(messages.msg("Global.real_time"), 0);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("0.2 " + messages.msg("Global.seconds"), 200);
            group.add(item);
            recordingIntervalMenu.add(item);
            // Marks the 0.2 second choice in the group; the listeners from getIntervalOption run
            // only when the user picks an item.
            item.setSelected(true);

            item = getIntervalOption("0.5 " + messages.msg("Global.seconds"), 500);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("1 " + messages.msg("Global.second"), 1000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("5 " + messages.msg("Global.seconds"), 5000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("10 " + messages.msg("Global.seconds"), 10000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("30 " + messages.msg("Global.seconds"), 30000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("1 " + messages.msg("Global.minute"), 60000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("5 " + messages.msg("Global.minutes"), 300000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("10 " + messages.msg("Global.minutes"), 600000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("30 " + messages.msg("Global.minutes"), 1800000);
            group.add(item);
            recordingIntervalMenu.add(item);

            item = getIntervalOption("1 " + messages.msg("Global.hour"), 3600000);
            group.add(item);
            recordingIntervalMenu.add(item);
        }
        return recordingIntervalMenu;
    }

    /**
     * Wraps one interval in a check box item whose action sets that many milliseconds on the
     * recorder.
     */
    private JMenuItem getIntervalOption(String name, final int milliseconds) {
        JMenuItem retval = new JCheckBoxMenuItem(name);
        retval.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                getRecorder().setRecordingInterval(milliseconds);
            }
        });
        return retval;
    }

    /**
     * Ticking logs in without the startup exit rule; unticking logs out and goes offline. The item
     * then shows the connection check's actual online mode, so a failed login leaves it unticked,
     * and the database update item and permissions follow.
     */
    private JMenuItem getOnlineModeMenuItem() {
        if (onlineModeItem == null) {
            onlineModeItem = new JCheckBoxMenuItem();
            onlineModeItem.setText(messages.msg("Blue.online_mode"));
            onlineModeItem.setToolTipText(getLicenseApplicationPackage().engineFileOpenTip);
            onlineModeItem.setSelected(getConnectionCheck().isLoggedIn());
            onlineModeItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    final BlueConnectionCheck connectionCheck = getConnectionCheck();
                    if (onlineModeItem.getState()) {
                        login(false);
                    } else {
                        connectionCheck.logout();
                        connectionCheck.setOnlineMode(false);
                    }
                    boolean onlineMode = connectionCheck.getOnlineMode();
                    onlineModeItem.setState(onlineMode);
                    getDBUpdateMenu().setEnabled(onlineMode);
                    refreshPermissions();
                }
            });
        }
        return onlineModeItem;
    }

    /**
     * Pushes the current permissions to all consumers, then uses PROGRAM_SUPPORT as one threshold
     * for engine selection, engine files, the proprietary password item and forced programming.
     * For example a user below that level sees those items hidden and the current engine has
     * forced programming turned off.
     */
    private void refreshPermissions() {
        getConsumerManager().setAccess(getPermissions());
        boolean visible = getPermissions().getLevel(Access.Family.ENGINE) >= Access.PROGRAM_SUPPORT;
        getSelectEngineMenuItem().setVisible(visible);
        getSaveEngineFileMenuItem().setVisible(visible);
        getLoadEngineFileMenuItem().setVisible(visible);
        getEngineFileEditorMenuItem().setVisible(visible);
        getUseProprietaryPasswordMenuItem().setVisible(visible);
        getUseProprietaryPasswordMenuItem().setSelected(visible);
        setProgrammingForced(visible);
    }

    /**
     * Left to right: version, brand label for campaign packages, test status, probe status, the
     * upgrade progress bar in Quebec mode, and the activity lights.
     */
    private JPanel getStatusBar() {
        if (statusBar == null) {
            statusBar = new JPanel();
            statusBar.setLayout(new BoxLayout(statusBar, BoxLayout.X_AXIS));
            versionLabel = new JLabel(getTitleVersionInfo());
            versionLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 20));
            statusBar.add(versionLabel);
            if (getLicenseApplicationPackage().isCampaign) {
                brandLabel = new JLabel();
                brandLabel.setBorder(BorderFactory.createEmptyBorder(2, 4, 2, 20));
                statusBar.add(brandLabel);
            }
            statusBar.add(getTestStatusPanel());
            statusBar.add(probeStatusLabel);
            if (quebecMode) {
                statusBar.add(getUpgradeProgressBar());
            }
            statusBar.add(getDataActivityPanel());
        }
        return statusBar;
    }

    /**
     * Case-insensitive, so "signals" matches a loaded "Signals" session.
     */
    boolean isSessionAlreadyLoaded(String sessionName) {
        return (getSessionName() != null && getSessionName().equalsIgnoreCase(sessionName));
    }

    /**
     * Check box entries add or remove their panel, while plain entries add another panel each time
     * they are chosen. SOFTWARE level adds four engineering panels and ENGINEERING adds the
     * relative compression test.
     */
    public JMenu getViewMenu() {
        if (viewMenu == null) {
            viewMenu = new JMenu();
            viewMenu.setText(messages.msg("Blue.view"));
            siUnitsItem = new JCheckBoxMenuItem(new SIUnitsAction());
            siUnitsItem.setState(getPreferences().getBoolean("Blue.display_SI_units", false));
            viewMenu.add(siUnitsItem);
            viewMenu.addSeparator();
            if (getPermissions().hasLevel(AccessLevels.SOFTWARE.getLevel(), Access.Family.ENGINE)) {
                viewMenu.add(getViewMenuItem(messages.msg("Blue.UDSTestPanel"), UDSTestPanel.class, false));
                viewMenu.add(getViewMenuItem(messages.msg("Blue.StatusLog"), StatusLogPanel.class, false));
                viewMenu.add(getViewMenuItem(messages.msg("Blue.Macro"), MacroPanel.class, false));
                viewMenu.add(getViewMenuItem(messages.msg("Blue.friendly_panel"), FriendlyPanel.class, false));
            }
            if (getPermissions().hasLevel(AccessLevels.ENGINEERING.getLevel(), Access.Family.ENGINE)) {
                viewMenu.add(getViewMenuItem(messages.msg("Blue.RelativeCompressionTest"), RelativeCompressionTestPanel.class, true));
            }
            viewMenu.add(getViewMenuItem(messages.msg("Blue.datalink_traffic"), BlueBusLogPanel.class, true));
            viewMenu.add(getViewMenuItem(messages.msg("Global.diagnostic_trouble_codes"), SFaultPanel.class, true));
            viewMenu.add(getViewMenuItem(messages.msg("Blue.permanent_diagnostic_trouble_codes"), PermanentFaultPanel.class, true));
            viewMenu.add(getViewMenuItem(messages.msg("Blue.instructions"), SessionInstructionsPanel.class, false));
            viewMenu.add(getViewMenuItem(messages.msg("Blue.parameters"), SParameterPanel.class, false));
            viewMenu.add(getViewMenuItem(messages.msg("Blue.signals"), SSignalPanel.class, false));
            viewMenu.add(getViewMenuItem(messages.msg("Blue.sniffer"), SModulePanel.class, true));
            viewMenu.add(getViewMenuItem(messages.msg("Blue.SART"), SARTPanel.class, true));
            viewMenu.add(getViewMenuItem(messages.msg("Blue.vehicle_information"), VehicleInformationPanel.class, true));
        }
        return viewMenu;
    }

    /**
     * Saves the choice in preferences and switches the global unit system at once.
     */
    private class SIUnitsAction extends AbstractAction {
        public SIUnitsAction() {
            putValue(Action.NAME, messages.msg("Blue.display_SI_units"));
            putValue(Action.SHORT_DESCRIPTION, messages.msg("Blue.display_SI_units"));
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            getPreferences().putBoolean("Blue.display_SI_units", siUnitsItem.getState());
            Unit.setUomSystem(siUnitsItem.getState() ? IMeasure.System.METRIC : IMeasure.System.ENGLISH);
        }
    }

    /**
     * Reads the View menu check box, not preferences, so it reflects the current menu state.
     */
    public IMeasure.System getUOMSystem() {
        if (siUnitsItem.getState()) {
            return IMeasure.System.METRIC;
        }
        return IMeasure.System.ENGLISH;
    }

    /**
     * Menu item that remembers which panel class and title it opens.
     */
    public static class ViewMenuMenuItem extends JMenuItem {
        private Class<? extends Component> compClass;
        private String panelTitle;

        public Class<? extends Component> getCompClass() {
            return compClass;
        }

        public String getPanelTitle() {
            return panelTitle;
        }

        ViewMenuMenuItem(String panelTitle, Class<? extends Component> cls) {
            super(panelTitle);
            this.panelTitle = panelTitle;
            this.compClass = cls;
        }
    }

    /**
     * Check box counterpart of ViewMenuMenuItem, used where the entry toggles a panel.
     */
    public static class ViewMenuCheckBoxMenuItem extends JCheckBoxMenuItem {
        private Class<? extends Component> compClass;
        private String panelTitle;

        public Class<? extends Component> getCompClass() {
            return compClass;
        }

        public String getPanelTitle() {
            return panelTitle;
        }

        ViewMenuCheckBoxMenuItem(String panelTitle, Class<? extends Component> cls) {
            super(panelTitle);
            this.panelTitle = panelTitle;
            this.compClass = cls;
        }
    }

    /**
     * For check box entries the button model is replaced: selection is computed from whether any
     * panel of the class is open, so the tick follows panels closed elsewhere. Selecting adds a
     * panel and deselecting removes every panel of that class from its parent. Plain entries
     * always add a new panel.
     */
    private JMenuItem getViewMenuItem(final String panelTitle, final Class<? extends Component> cls, boolean isCheckBox) {
        JMenuItem menu;
        if (isCheckBox) {
            menu = new ViewMenuCheckBoxMenuItem(panelTitle, cls);
            ((JCheckBoxMenuItem) menu).setModel(new JToggleButton.ToggleButtonModel() {
                @Override
                public boolean isSelected() {
                    return findPanel(cls) != null;
                }

                @Override
                public void setSelected(boolean b) {
                    if (b) {
                        addPanel(panelTitle, cls);
                    } else {
                        Collection<? extends Component> panels = findPanels(cls);
                        for (Component c : panels) {
                            Container parent = c.getParent();
                            parent.remove(c);
                        }
                    }
                }
            });
        } else {
            menu = new ViewMenuMenuItem(panelTitle, cls);
            menu.setAction(new AbstractAction(panelTitle) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    addPanel(panelTitle, cls);
                }
            });
        }
        return menu;
    }

    /**
     * Rules applied: trigger setup only when the trigger is not armed, nothing is recording and
     * controls are enabled; arming only when not recording and controls are enabled; recording
     * only with an engine, no armed trigger and controls enabled. For example with an armed
     * trigger the arm action reads "disarm", setup is disabled with an explanatory tooltip, and
     * record is disabled.
     */
    private void updateRecorderUI() {
        boolean isRecording = getRecorder().isRecording();
        updateConnectionButtons();
        Action triggerSetupAction = getRecorder().getTriggerSetupAction();
        Trigger trigger = getRecorder().getTrigger();
        boolean setupAllowed = !trigger.isArmed() && !isRecording && controlsEnabled;
        triggerSetupAction.setEnabled(setupAllowed);
        triggerSetupAction.putValue(Action.SHORT_DESCRIPTION, setupAllowed ? messages.msg("Blue.trigger_setup") : messages.msg("Blue.cannot_edit_trigger"));
        final boolean triggerAllowed = !isRecording && controlsEnabled;
        Action triggerAction = getRecorder().getArmAction();

        triggerAction.putValue(Action.NAME, trigger.isArmed() ? messages.msg("Blue.disarm") : messages.msg("Blue.arm_trigger"));
        triggerAction.putValue(Action.SHORT_DESCRIPTION, trigger.isArmed() ? messages.msg("Blue.disables") : messages.msg("Blue.readies"));
        triggerAction.putValue(Action.SMALL_ICON, ImageManipulation.getScaledIcon24x24(getArmIcon()));
        triggerAction.putValue(Action.LARGE_ICON_KEY, getArmIcon());
        triggerAction.setEnabled(triggerAllowed);
        getArmTriggerButton().setSelected(trigger.isArmed());
        Action recordAction = getRecorder().getRecordAction();
        recordAction.putValue(Action.NAME, isRecording ? messages.msg("Blue.stop_recording") : messages.msg("Blue.start_recording"));
        recordAction.putValue(Action.SHORT_DESCRIPTION, isRecording ? messages.msg("Blue.stop_logging_watched_signal") : messages.msg("Blue.start_logging_watched_signal"));
        recordAction.putValue(Action.LARGE_ICON_KEY, isRecording ? GraphicManager.getIcon("log2_stop_32") : GraphicManager.getIcon("log2_record2_32"));
        recordAction.putValue(Action.SMALL_ICON, isRecording ? ImageManipulation.getScaledIcon24x24(GraphicManager.getIcon("log2_stop_32")) : ImageManipulation.getScaledIcon24x24(GraphicManager.getIcon("log2_record2_32")));
        recordAction.setEnabled(getEngine() != null && !trigger.isArmed() && controlsEnabled);

        getTriggerArmedMenuItem().setSelected(trigger.isArmed());
    }

    public long getLastEngineActivity() {
        return lastEngineActivity;
    }

    /**
     * Synchronized lazy creation of the root panel: main container in the center and status bar at
     * the bottom. The first time, it also starts a bus thread that timestamps traffic and the 500
     * ms timer that turns those timestamps into activity lights.
     */
    private synchronized JPanel getJPanel() {
        if (mainPanel == null) {
            mainPanel = new JPanel();
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(getMainPanel(), BorderLayout.CENTER);
            mainPanel.add(getStatusBar(), BorderLayout.SOUTH);

            Bus b = getBusClone();
            if (b != null) {
                BusThread activityLightsThread = new BusThread(getClass().getName() + " activityLightsThread", b) {
                    public void process(Packet packet) {
                        long now = System.currentTimeMillis();
                        Protocol protocol = packet.getProtocol();
                        // On Keyword2000 every packet counts as outgoing; a non-empty packet whose
                        // first byte is neither 0x81 nor 0x7F also counts as incoming and as
                        // engine activity.
                        if (protocol.implementsProtocol(Protocol.Keyword2000)) {
                            lastOutgoingActivity = now;
                            if (packet.getData().length > 0 && packet.get8(0) != 0x81 && packet.get8(0) != 0x7F) {
                                lastIncomingActivity = lastEngineActivity = now;
                            }
                        } else {
                            // On other protocols packets from the protocol's service tool address
                            // are outgoing and all others incoming. A packet also counts as engine
                            // activity when the license supports J1939 at 250K or 500K, the
                            // protocol is J1939 and the source is 0, or when J1708 is supported,
                            // the protocol is J1708 and the source is 128; && binds tighter than
                            // ||, giving these two alternatives.
                            if (packet.getSourceAddress() == protocol.getServiceToolAddress()) {
                                lastOutgoingActivity = now;
                            } else {
                                if ((getLicenseApplicationPackage().supportedProtocols.contains(J1939Protocol.PROTOCOL_250K) || getLicenseApplicationPackage().supportedProtocols.contains(J1939Protocol.PROTOCOL_500K)) && protocol.implementsProtocol(Protocol.J1939) && packet.getSourceAddress() == 0
                                        || getLicenseApplicationPackage().supportedProtocols.contains(Protocol.J1708) && protocol.implementsProtocol(Protocol.J1708) && packet.getSourceAddress() == 128) {
                                    lastEngineActivity = now;
                                }
                                lastIncomingActivity = now;
                            }
                        }
                    }
                };

                activityLightsThread.start();
            }
            activityTimer.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    updateActivityLights();
                }
            });
            activityTimer.start();
        }
        return mainPanel;
    }

    /**
     * A light goes dark only when its own last activity and the engine's are both more than one
     * second old. With now at 10000 ms and the engine last heard at 9500, both lights stay lit;
     * with the engine at 8000 and incoming at 9800 the incoming light stays lit; with incoming at
     * 8500 it goes dark and the lost label shows.
     */
    private void updateActivityLights() {
        long timeout = System.currentTimeMillis() - 1000;
        boolean engineTimeout = timeout > lastEngineActivity;
        incomingLabel.setIcon(timeout >= lastIncomingActivity && engineTimeout ? getIncomingUnLitIcon() : getIncomingLitIcon());
        outgoingLabel.setIcon(timeout >= lastOutgoingActivity && engineTimeout ? getOutgoingUnLitIcon() : getOutgoingLitIcon());
        engineLostLabel.setVisible(engineTimeout);
        incomingLabel.setToolTipText(engineTimeout ? messages.msg("Blue.engine_comm_lost") : messages.msg("Blue.activity_in"));
        outgoingLabel.setToolTipText(engineTimeout ? messages.msg("Blue.engine_comm_lost") : messages.msg("Blue.activity_out"));
        engineLostLabel.setToolTipText(messages.msg("Blue.engine_comm_lost"));
    }

    /**
     * Holds the test status label that setStatusBarText updates.
     */
    private JPanel getTestStatusPanel() {
        if (testStatusPanel == null) {
            testStatusPanel = new JPanel(new BorderLayout());
            testStatusPanel.add(testStatusLabel, BorderLayout.CENTER);
        }
        return testStatusPanel;
    }

    /**
     * The notifier's bar, shown in the status bar only in Quebec mode.
     */
    private static JProgressBar getUpgradeProgressBar() {
        return getProgressNotifier().getProgressBar();
    }

    /**
     * Progress bar colors are set globally in UIManager before the notifier is built. When an
     * update completes, the user is asked whether to exit, and OK exits through the singleton.
     */
    private static ProgressNotifier getProgressNotifier() {
        if (progressNotifier == null) {
            UIManager.put("ProgressBar.foreground", SystemColor.controlShadow);
            UIManager.put("ProgressBar.selectionForeground", Color.black);
            UIManager.put("ProgressBar.selectionBackground", Color.black);
            ProgressNotifier.ProgessNotifierCompletionListener createProgressNotifierCompletionListener = new ProgressNotifier.ProgessNotifierCompletionListener() {
                public void complete() {
                    int response = JOptionPane.showConfirmDialog(ServiceFramework.getWindow(), messages.msg("Blue.update_complete_message", getInstance().getAppName()), messages.msg("Blue.update_complete"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
                    if (response == JOptionPane.OK_OPTION) {
                        getInstance().exit(0);
                    }
                }
            };
            progressNotifier = new ProgressNotifier(createProgressNotifierCompletionListener);
        }
        return progressNotifier;
    }

    /**
     * Label and log-panel updates are posted to the event thread, so task and probe threads can
     * call this directly; every open StatusLogPanel gets the text as a new line.
     */
    public void setStatusBarText(final String newStatus) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                testStatusLabel.setText(newStatus);
                for (StatusLogPanel p : findPanels(StatusLogPanel.class)) {
                    p.append(newStatus + "\n");
                }
            }
        });
    }

    /**
     * A null status clears the label; otherwise it shows the status followed by its details.
     */
    @Override
    public void setNewProbeStatus(final EngineProber.ProbeStatus status) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                probeStatusLabel.setText(status == null ? "" : status + ": " + status.getDetails());
            }
        });
    }

    /**
     * Outgoing light on the left, lost-engine label in the middle, incoming light on the right, in
     * a strip at most 50 by 15 pixels.
     */
    private JPanel getDataActivityPanel() {
        if (dataActivityPanel == null) {
            dataActivityPanel = new JPanel();
            dataActivityPanel.setLayout(new BorderLayout());
            dataActivityPanel.add(incomingLabel, BorderLayout.EAST);
            dataActivityPanel.add(engineLostLabel, BorderLayout.CENTER);
            dataActivityPanel.add(outgoingLabel, BorderLayout.WEST);
            dataActivityPanel.setMaximumSize(new Dimension(50, 15));
            dataActivityPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 0));
        }
        return dataActivityPanel;
    }

    /**
     * The recorder's state is stored into the session before anything else. For Session instances,
     * ENGINEERING users are asked for a description, which is null if they cancel; the new entry
     * is appended to sessionLog and the whole log is set on the session before the framework
     * writes it.
     */
    @Override
    public void saveSession(SFSession session, Writer writer) {
        getRecorder().store((Session) session);
        if (session instanceof Session) {
            String desc = "";
            if (getAccessLevel() >= AccessLevels.ENGINEERING.getLevel()) {
                desc = JOptionPane.showInputDialog(this, messages.msg("Blue.Enter_Description"), messages.msg("Blue.Session_Description"), JOptionPane.INFORMATION_MESSAGE);
            }
            sessionLog.add(new Session.SessionLogEntry(desc));
            ((Session) session).setLog(sessionLog);
        }
        super.saveSession(session, writer);
    }

    /**
     * Adds the .session extension when missing and asks before overwriting. saveSession writes the
     * file through the framework, then session.store writes to the same path, and that path
     * becomes the next chooser's starting point.
     */
    private JMenuItem getSaveSessionMenuItem() {
        if (saveSessionItem == null) {
            saveSessionItem = new JMenuItem();
            saveSessionItem.setText(messages.msg("Blue.save_session"));
            saveSessionItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fc = new JFileChooser(getPreferences().get(SESSION_HOME_KEY, System.getProperty("user.dir")));
                    fc.setFileFilter(new FileExtensionFilter(getLicenseApplicationPackage().productName + " " + messages.msg("Global.sessions"), SESSION_EXTENSION));
                    if (fc.showSaveDialog(ServiceFramework.getWindow()) == JFileChooser.APPROVE_OPTION) {
                        String f = fc.getSelectedFile().getAbsolutePath();
                        if (!f.endsWith(SESSION_EXTENSION)) {
                            f += SESSION_EXTENSION;
                        }
                        File fileToSave = new File(f);
                        if (fileToSave.exists()) {
                            if (ITECOptionPane.showConfirmDialog(ServiceFramework.getWindow(), messages.msg("Blue.overwrite_session"), messages.msg("Blue.overwrite_session_title"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                                return;
                            }
                        }


                        final Session session = new Session();
                        try {
                            try (Writer writer = Files.newBufferedWriter(fileToSave.toPath(), StandardCharsets.UTF_8)) {
                                saveSession(session, writer);
                            }
                        } catch (IOException e1) {
                            logThrowable(e1);
                        }
                        try {
                            session.store(Files.newBufferedWriter(Paths.get(f), StandardCharsets.UTF_8));
                            getPreferences().put(SESSION_HOME_KEY, f);
                        } catch (IOException ioe) {
                            logThrowable(ioe);
                        }
                    }
                }
            });
        }
        return saveSessionItem;
    }

    /**
     * The chosen file is loaded through loadSession, so the recording and same-name rules apply; a
     * read failure is rethrown as an Error.
     */
    private JMenuItem getLoadSessionMenuItem() {
        if (loadSessionItem == null) {
            loadSessionItem = new JMenuItem();
            loadSessionItem.setText(messages.msg("Blue.load_session"));
            loadSessionItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    JFileChooser fc = new JFileChooser(getPreferences().get(SESSION_HOME_KEY, System.getProperty("user.dir")));
                    fc.setFileFilter(new FileExtensionFilter(getLicenseApplicationPackage().productName, SESSION_EXTENSION));
                    if (fc.showOpenDialog(ServiceFramework.getWindow()) == JFileChooser.APPROVE_OPTION) {
                        try {
                            File f = fc.getSelectedFile();
                            Session s = new Session();
                            loadSession(s, Files.newBufferedReader(f.toPath(), StandardCharsets.UTF_8));
                            getPreferences().put(SESSION_HOME_KEY, fc.getSelectedFile().getAbsolutePath());
                        } catch (IOException ioe) {
                            throw new Error(messages.msg("Blue.open_file_failed"), ioe);
                        }
                    }
                }
            });
        }
        return loadSessionItem;
    }

    /**
     * Renames the current session; cancelling the prompt leaves the name unchanged.
     */
    private JMenuItem getRenameSessionMenuItem() {
        if (renameSessionItem == null) {
            renameSessionItem = new JMenuItem();
            renameSessionItem.setText(messages.msg("Blue.rename_session") + "...");
            renameSessionItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    String result = (String) JOptionPane.showInputDialog(Blue.this, messages.msg("Blue.prompt_new_name"), messages.msg("Blue.rename_session"), JOptionPane.PLAIN_MESSAGE, null, null, getSessionName());
                    if (result != null) {
                        setSessionName(result);
                    }
                }
            });
        }
        return renameSessionItem;
    }

    /**
     * Preferences node for the itec.blue package, created once and shared by every preference key
     * in the class.
     */
    @Override
    public Preferences getPreferences() {
        if (preferences == null) {
            preferences = Preferences.userNodeForPackage(Blue.class);
        }
        return preferences;
    }

    /**
     * Builds an item that loads the named session resource through loadSession.
     */
    private JMenuItem createSessionMenu(String name, final String resource) {
        return new JMenuItem(new AbstractAction(name) {
            public void actionPerformed(ActionEvent e) {
                loadSession(new Session(), Session.getReaderForSession(resource));
            }
        });
    }

    /**
     * Exports readable parameter values to CSV on a worker thread. The default file name is the
     * engine id, for example "12345678.csv". The file starts with a version row, a software id row
     * and a blank line, followed by ID, name, abbreviation, value and unit columns.
     */
    private JMenuItem getExportCSVMenuItem() {
        if (exportCsvItem == null) {
            exportCsvItem = new JMenuItem();
            exportCsvItem.setText(messages.msg("Blue.export_parameters"));
            exportCsvItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    final JFileChooser fc = new JFileChooser(getWorkingDir());
                    fc.setFileFilter(new FileExtensionFilter(messages.msg("Blue.comma_separated_values"), ".csv"));
                    final String chassis = getEngineID();
                    if (chassis != null) {
                        fc.setSelectedFile(new File(chassis + ".csv"));
                    }
                    if (fc.showSaveDialog(ServiceFramework.getWindow()) == JFileChooser.APPROVE_OPTION) {
                        if (fc.getSelectedFile().exists()) {
                            if (ITECOptionPane.showConfirmDialog(ServiceFramework.getWindow(), messages.msg("Blue.overwrite_file"), messages.msg("Blue.overwrite_file_title"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                                return;
                            }
                        }
                        setWorkingDir(fc.getSelectedFile().getPath());
                        new Thread("ExportCSV") {
                            public void run() {
                                SParameterTableModel parameterTableModel = getSParameterTableModel();
                                // The model from an open parameter panel is set to show all
                                // parameters, not only watched ones, before the export builds its
                                // own model below.
                                parameterTableModel.setOnlyShowWatched(false);
                                final ProgressListenerMonitor progressMonitor = new ProgressListenerMonitor(ServiceFramework.getWindow(), messages.msg("Blue.engine_file_generate"));
                                try {
                                    final SEngine engine = getEngine();
                                    List<SParameter> parameters = new ArrayList<SParameter>(engine.getParameters());
                                    progressMonitor.setRange(0, parameters.size());
                                    progressMonitor.setProgress(messages.msg("Blue.read_param_value", 0, parameters.size()), 0);
                                    parameters = populateAndSortParameters(progressMonitor, parameters, getPermissions(), engine);
                                    parameterTableModel = new SParameterTableModel();
                                    SGlobals.sortById(parameters);
                                    parameterTableModel.setPermissions(getPermissions());
                                    parameterTableModel.setParameters(engine, parameters);

                                    if (progressMonitor.isCanceled()) {
                                        return;
                                    }
                                    int[] columns = {SParameterTableModel.Columns.ID_COL.ordinal(), SParameterTableModel.Columns.NAME_COL.ordinal(),
                                            SParameterTableModel.Columns.ABBR_COL.ordinal(), SParameterTableModel.Columns.VALUE_COL.ordinal(),
                                            SParameterTableModel.Columns.UOM_COL.ordinal()};
                                    CSVSupport csv = new CSVSupport(parameterTableModel, columns, new CSVSupport.Renderer[]{
                                            CSVSupport.stringRenderer, CSVSupport.stringRenderer,
                                            CSVSupport.stringRenderer, new GlobalRenderer(), CSVSupport.stringRenderer});
                                    File file = fc.getSelectedFile();
                                    if (!file.getName().endsWith(".csv")) {
                                        file = new File(file.getPath() + ".csv");
                                    }
                                    try {
                                        // The value column uses GlobalRenderer and the others
                                        // plain strings, matching the column order in the array
                                        // above.
                                        OutputStream out = new FileOutputStream(file);
                                        writeVersionHeader(out);
                                        writeSoftwareHeader(out);
                                        csv.toStream(out);
                                        out.close();
                                    } catch (IOException ioe) {
                                        throw new Error(messages.msg("Blue.csv_write_failed") + file, ioe);
                                    }
                                    progressMonitor.close();
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.export_done"), messages.msg("Blue.export_done"), JOptionPane.INFORMATION_MESSAGE);
                                } catch (SEngine.GlobalLoadException e) {
                                    progressMonitor.close();
                                    LOG.error("Encountered an error exporting parameters.", e);
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), e.getMessage(), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                                } finally {
                                    progressMonitor.close();
                                    if (progressMonitor.isCanceled()) {
                                        JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.user_canceled"), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                                    }
                                }
                            }

                            // The PrintWriter is flushed but not closed, since closing it would
                            // close the stream that the next header and the CSV rows still need.
                            private void writeVersionHeader(OutputStream out) {
                                String titleVersionInfo = getTitleVersionInfo();
                                PrintWriter pw = new PrintWriter(out);
                                pw.print(messages.msg("Blue.application_version"));
                                pw.print(",");
                                pw.println(titleVersionInfo);
                                pw.flush();
                            }

                            // Engines that are not ITorrizaEngine get the localized "unknown" as
                            // software id; a blank line after this row separates the headers from
                            // the table.
                            private void writeSoftwareHeader(OutputStream out) {
                                String softwareId = messages.msg("Global.unknown");
                                if (getEngine() instanceof ITorrizaEngine) {
                                    softwareId = ((ITorrizaEngine) getEngine()).getSoftwareID();
                                }
                                PrintWriter pw = new PrintWriter(out);
                                pw.print(messages.msg("Blue.engine_software_id"));
                                pw.print(",");
                                pw.println(softwareId);
                                pw.println();
                                pw.flush();
                            }
                        }.start();
                    }
                }
            });
        }
        return exportCsvItem;
    }

    /**
     * A 17-character VIN gives its last eight characters, for example "1ABCDEFGH12345678" gives
     * "12345678"; any other length gives the VIN unchanged, and no engine or a null VIN gives
     * null, so no default file name is set.
     */
    private String getEngineID() {
        String chassis = null;
        if (getEngine() != null) {
            String vin = getEngine().getVin();
            if (vin != null && vin.length() == 17) {
                chassis = vin.substring(9, 17);
            } else {
                chassis = vin;
            }
        }
        return chassis;
    }

    /**
     * Sorts by id, drops write-only parameters and those the permissions cannot read, then has the
     * engine load values for the rest. The same list is changed in place and returned; a failure
     * to load ends in GlobalLoadException.
     */
    public static List<SParameter> populateAndSortParameters(ProgressListenerMonitor progressMonitor, List<SParameter> parameters, BlueAccess permissions, SEngine engine) throws SEngine.GlobalLoadException {
        SGlobals.sortById(parameters);
        Iterator<SParameter> i = parameters.iterator();
        while (i.hasNext()) {
            SParameter sp = i.next();
            if (sp.isWriteOnly() || !sp.hasReadAccess(permissions)) {
                i.remove();
            }
        }
        engine.ensureGlobalListLoaded(progressMonitor, parameters);
        return parameters;
    }

    /**
     * The primary module is always offered, and a secondary module only when the engine has
     * parameters for it. With more than one, the user picks modules, with the primary and any
     * detected secondaries preselected; an empty pick aborts. The file is written on a worker
     * thread, and the working directory becomes the file's parent.
     */
    private JMenuItem getSaveEngineFileMenuItem() {
        if (saveEngineFileItem == null) {
            saveEngineFileItem = new JMenuItem();
            saveEngineFileItem.setEnabled(false);
            saveEngineFileItem.setText(messages.msg("Blue.save_engine_file"));
            saveEngineFileItem.setToolTipText(messages.msg("Blue.save_engine_file_tip"));
            saveEngineFileItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    Engines engines = Engines.find(getEngine().getDataEngine());
                    Collection<DEngine.ModuleType> modules = Lists.newArrayList();
                    modules.add(engines.getPrimaryModuleType());
                    for (DEngine.ModuleType type : engines.getSecondaryModuleTypes()) {
                        if (!getEngine().getParameters(type).isEmpty()) {
                            modules.add(type);
                        }
                    }
                    if (modules.size() > 1) {
                        ModuleSelectionPrompt moduleSelectionPrompt = new ModuleSelectionPrompt(Blue.this.getFrame(), messages.msg("Blue.Engine_File"), messages.msg("Blue.Select_Modules"), modules);
                        moduleSelectionPrompt.setSelected(engines.getPrimaryModuleType(), true);
                        for (DEngine.ModuleType t : engines.getSecondaryModuleTypes()) {
                            moduleSelectionPrompt.setSelected(t, getEngine().detected(t));
                        }
                        moduleSelectionPrompt.setVisible(true);
                        modules = moduleSelectionPrompt.getSelectedModules();
                        if (modules.isEmpty()) {
                            return;
                        }
                    }

                    final Collection<DEngine.ModuleType> selectedModules = modules;
                    final JFileChooser fileChooser = new JFileChooser(getWorkingDir());
                    fileChooser.setFileFilter(new FileExtensionFilter(messages.msg("Global.engine_file"), ENGINE_EXTENSION));
                    final String chassis = getEngineID();
                    if (chassis != null) {
                        fileChooser.setSelectedFile(new File(chassis + ENGINE_EXTENSION));
                    }
                    if (fileChooser.showSaveDialog(ServiceFramework.getWindow()) == JFileChooser.APPROVE_OPTION) {
                        if (fileChooser.getSelectedFile().exists()) {
                            if (ITECOptionPane.showConfirmDialog(ServiceFramework.getWindow(), messages.msg("Blue.overwrite_engine"), messages.msg("Blue.overwrite_engine_title"), JOptionPane.OK_CANCEL_OPTION) != JOptionPane.OK_OPTION) {
                                return;
                            }
                        }
                        setWorkingDir(fileChooser.getSelectedFile().getParent());
                        new Thread(Blue.class + " Write engine file") {
                            public void run() {
                                final ProgressListenerMonitor progressMonitor = new ProgressListenerMonitor(ServiceFramework.getWindow(), messages.msg("Blue.engine_file_generate"), messages.msg("Blue.read_param_value"), 0, getEngine().getParameters().size());
                                try {
                                    File file = fileChooser.getSelectedFile();
                                    if (!file.getName().endsWith(ENGINE_EXTENSION)) {
                                        file = new File(file.getPath() + ENGINE_EXTENSION);
                                    }
                                    progressMonitor.setProgress(messages.msg("Blue.writing_file") + file + ".", 2);
                                    try {
                                        // Layering order: the JAXB XML is gzip-compressed, then
                                        // encrypted, then written; loading peels the layers in
                                        // reverse.
                                        OutputStream out = new GZIPOutputStream(new CipherOutputStream(new FileOutputStream(file), getEngineFileCipher(Cipher.ENCRYPT_MODE)));
                                        VEngine vEngine = new VEngine();
                                        vEngine.fromSEngine(getEngine(), selectedModules, progressMonitor, getPermissions());
                                        JAXB.marshal(vEngine, out);
                                        out.close();
                                    } catch (IOException e) {
                                        LOG.warn("Failed to write Engine File.", e);
                                        JOptionPane.showMessageDialog(ServiceFramework.getWindow(), e.getMessage(), messages.msg("Blue.engine_file_failed"), JOptionPane.WARNING_MESSAGE);
                                        // The finally block still closes the monitor after this
                                        // early return.
                                        return;
                                    }
                                    progressMonitor.close();
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.export_done"), messages.msg("Blue.export_done"), JOptionPane.INFORMATION_MESSAGE);
                                } catch (SEngine.GlobalLoadException e) {
                                    progressMonitor.close();
                                    LOG.error("Encountered an error reading parameters while creating an engine file.", e);
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), e.getMessage(), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                                } finally {
                                    progressMonitor.close();
                                    if (progressMonitor.isCanceled()) {
                                        JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.user_canceled"), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                                    }
                                }
                            }
                        }.start();
                    }
                }
            });
        }
        return saveEngineFileItem;
    }

    /**
     * Hashes a fixed phrase with SHA-256 and splits the 32-byte digest: bytes 0 to 15 are the AES
     * key and bytes 16 to 31 the CBC initialization vector. Being deterministic, the same cipher
     * setup results for writing and reading engine files. Any setup failure is rethrown as an
     * Error.
     */
    public static Cipher getEngineFileCipher(final int encryptMode) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update("Blue Engine".getBytes());
            byte[] cipherBytes = digest.digest();
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(encryptMode, new SecretKeySpec(cipherBytes, 0, 16, "AES"), new IvParameterSpec(cipherBytes, 16, 16));
            return cipher;
        } catch (Exception e) {
            throw new Error("Failed to init cipher", e);
        }
    }

    /**
     * Reads an engine file on a worker thread by reversing the save layers. An empty result is
     * treated as an error. The user confirms the import with the file's engine type description;
     * the values are then applied to the current engine, and any warnings are shown one per line.
     */
    private JMenuItem getLoadEngineFileMenuItem() {
        if (loadEngineFileItem == null) {
            loadEngineFileItem = new JMenuItem();
            loadEngineFileItem.setEnabled(false);
            loadEngineFileItem.setText(messages.msg("Blue.engine_file_open"));
            loadEngineFileItem.setToolTipText(getLicenseApplicationPackage().engineFileOpenTip);
            loadEngineFileItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    final JFileChooser fileChooser = new JFileChooser(getWorkingDir());
                    fileChooser.setFileFilter(new FileExtensionFilter(messages.msg("Global.engine_file"), ENGINE_EXTENSION));
                    if (fileChooser.showOpenDialog(ServiceFramework.getWindow()) == JFileChooser.APPROVE_OPTION) {
                        if (!fileChooser.getSelectedFile().exists()) {
                            JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.file_does_not_exist", fileChooser.getSelectedFile().getPath()), messages.msg("Blue.file_does_not_exist_title"), JOptionPane.WARNING_MESSAGE);
                            return;
                        }
                        setWorkingDir(fileChooser.getSelectedFile().getParent());
                        new Thread("Engine File Import") {
                            public void run() {
                                VEngine vEngine;
                                try {
                                    InputStream in = new GZIPInputStream(new CipherInputStream(new FileInputStream(fileChooser.getSelectedFile()), getEngineFileCipher(Cipher.DECRYPT_MODE)));
                                    vEngine = JAXB.unmarshal(in, VEngine.class);
                                    in.close();
                                    if (vEngine == null) {
                                        throw new Exception(messages.msg("Blue.no_engine_data"));
                                    }
                                } catch (Throwable e) {
                                    LOG.warn(messages.msg("Blue.engine_file_read_failed"), e);
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), e.getMessage(), messages.msg("Blue.engine_file_read_failed"), JOptionPane.WARNING_MESSAGE);
                                    return;
                                }
                                String engineType = vEngine.getEngineType() == null ? null : vEngine.getEngineType().getDataEngine().getDescription();
                                if (JOptionPane.showConfirmDialog(ServiceFramework.getWindow(), messages.msg("Blue.import_parameters", engineType == null ? null : engineType), messages.msg("Blue.read_engine_file"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
                                    return;
                                }
                                final ProgressListenerMonitor progressMonitor = new ProgressListenerMonitor(ServiceFramework.getWindow(), messages.msg("Blue.opening_engine_file"), "", 0, vEngine.getParameters().size());
                                try {
                                    List<String> warnings = vEngine.toSEngine(getEngine(), progressMonitor, getPermissions());

                                    if (progressMonitor.isCanceled()) {
                                        JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.open_engine_file_cancelled"), messages.msg("Blue.open_engine_file_cancelled_title"), JOptionPane.WARNING_MESSAGE);
                                        return;
                                    }
                                    if (warnings != null && warnings.size() > 0) {
                                        StringBuilder sb = new StringBuilder();
                                        for (String s : warnings) {
                                            sb.append(s).append("\n");
                                        }
                                        JOptionPane.showMessageDialog(Blue.this, sb.toString());
                                    }
                                    progressMonitor.close();
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.engine_file_open_success"), messages.msg("Global.success"), JOptionPane.WARNING_MESSAGE);
                                } catch (SEngine.GlobalLoadException e) {
                                    progressMonitor.close();
                                    LOG.error("Encountered an error reading parameters while loading an engine file.", e);
                                    JOptionPane.showMessageDialog(ServiceFramework.getWindow(), e.getMessage(), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                                } finally {
                                    progressMonitor.close();
                                    if (progressMonitor.isCanceled()) {
                                        JOptionPane.showMessageDialog(ServiceFramework.getWindow(), messages.msg("Blue.user_canceled"), messages.msg("Blue.export_done"), JOptionPane.WARNING_MESSAGE);
                                    }
                                }
                            }
                        }.start();
                    }
                }
            });
        }
        return loadEngineFileItem;
    }

    /**
     * Opens a standalone engine file editor for files with the engine extension.
     */
    private JMenuItem getEngineFileEditorMenuItem() {
        if (engineFileEditorItem == null) {
            engineFileEditorItem = new JMenuItem();
            engineFileEditorItem.setText(messages.msg("Blue.engine_file_editor"));
            engineFileEditorItem.setToolTipText(messages.msg("Blue.engine_file_editor_tip"));
            engineFileEditorItem.setIcon(GraphicManager.getIcon("iconex/basic_foundation/24x24/plain/document_edit_ENGINEFILE"));
            engineFileEditorItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    new EngineFileEditor(ENGINE_EXTENSION).setVisible(true);
                }
            });
        }
        return engineFileEditorItem;
    }

    /**
     * Synchronized so two threads cannot build two windows. main calls it only after option
     * parsing, so quebecMode, bluePackage and environment are already set when the constructor
     * runs.
     */
    public static synchronized Blue getInstance() {
        if (instance == null) {
            instance = new Blue();
        }
        return instance;
    }

    /**
     * Does nothing unless an expiration.properties resource is packaged. Past the expiration date
     * the app exits. Otherwise a current time earlier than the stored last launch also exits; if
     * not, the last launch is stored now and again at shutdown, and the days left are shown. Any
     * failure, such as an unparsable date, becomes a RuntimeException that stops main.
     */
    private static void checkExpirationAndExitIfExpired() {
        Preferences preferences = Preferences.userNodeForPackage(Blue.class);
        InputStream is = null;
        try {
            is = Resources.class.getResourceAsStream("expiration.properties");
            if (is != null) {
                Properties properties = new Properties();
                properties.load(is);
                Calendar expiration = Calendar.getInstance();
                expiration.setTime(DATE_FORMAT.parse(properties.getProperty("expiration.date")));
                if (Calendar.getInstance().after(expiration)) {
                    JOptionPane.showMessageDialog(null, messages.msg("Blue.application_expired_message"), messages.msg("Blue.application_expired_title"), JOptionPane.ERROR_MESSAGE);
                    System.exit(0);
                } else {
                    // With no stored value, the default is the current time formatted to the
                    // minute, which parses back to a moment at or before now, so a first launch
                    // passes.
                    String lastLaunchedString = preferences.get("last.launched", DATE_FORMAT.format(Calendar.getInstance().getTime()));
                    Calendar lastLaunched = Calendar.getInstance();
                    lastLaunched.setTime(DATE_FORMAT.parse(lastLaunchedString));
                    if (!Calendar.getInstance().after(lastLaunched) && !Calendar.getInstance().equals(lastLaunched)) {
                        JOptionPane.showMessageDialog(null, messages.msg("Blue.application_expiration_check_failed_message"), messages.msg("Blue.application_expiration_check_failed_title"), JOptionPane.ERROR_MESSAGE);
                        System.exit(0);
                    } else {
                        preferences.put("last.launched", DATE_FORMAT.format(Calendar.getInstance().getTime()));
                        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
                            public void run() {
                                preferences.put("last.launched", DATE_FORMAT.format(Calendar.getInstance().getTime()));
                            }
                        }, "Blue.checkExpirationAndExitIfExpired"));
                        // Whole days, truncated: 36 hours left gives 1, and under 24 hours gives
                        // 0, which selects the "today" message.
                        long daysUntilExpiration = daysBetween(Calendar.getInstance(), expiration);
                        String expirationMessage;
                        if (daysUntilExpiration == 0) {
                            expirationMessage = messages.msg("Blue.days_until_expiration_message_today");
                        } else {
                            expirationMessage = messages.msg("Blue.days_until_expiration_message_days", daysUntilExpiration);
                        }
                        JOptionPane.showMessageDialog(null, expirationMessage, messages.msg("Blue.days_until_expiration_title"), JOptionPane.INFORMATION_MESSAGE);
                    }
                }
            }
        } catch (Throwable t) {
            throw new RuntimeException(t);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e2) {
                }
            }
        }
    }

    /**
     * Converts the millisecond difference to whole days, truncating toward zero.
     */
    private static long daysBetween(Calendar start, Calendar end) {
        return TimeUnit.MILLISECONDS.toDays(end.getTimeInMillis() - start.getTimeInMillis());
    }

    /**
     * Options: -e or --env picks the environment, -q or --quebec turns on Quebec mode, -k or --key
     * decodes a license key with the machine secret and selects the matching package. Any unknown
     * option prints usage and exits with status 1. The expiration check runs before any option is
     * read.
     */
    public static void main(String[] args) {
        checkExpirationAndExitIfExpired();

        Getopt parser = new Getopt("Blue", args, "e:qk:", new LongOpt[]{
                new LongOpt("env", LongOpt.REQUIRED_ARGUMENT, null, 'e'),
                new LongOpt("quebec", LongOpt.NO_ARGUMENT, null, 'q'),
                new LongOpt("key", LongOpt.REQUIRED_ARGUMENT, null, 'k')
        });
        int opt;
        environment = ENV.OTHER;
        while ((opt = parser.getopt()) != -1) {
            switch (opt) {
                case 'e':
                    environment = ENV.valueOf(parser.getOptarg().toUpperCase(Locale.ENGLISH));
                    break;
                case 'k': {
                    String k = parser.getOptarg();
                    LicenseCODEC codec = new LicenseCODEC();
                    codec.decodeLicense(k, MachineId.SECRET_KEY);
                    // If the decoded brand and package match nothing, bluePackage becomes null;
                    // the startup log line then shows the SMX_PRO name.
                    bluePackage = BluePackage.findPackage(codec.getBrand(), codec.getPackage());
                    break;
                }
                case 'q': {
                    quebecMode = true;
                    break;
                }
                default:
                    System.err.println("Usage: itec.blue.Blue [-e, --env={prod|eng|test|other}] [-q ] [-k, --key=licensekey]");
                    System.exit(1);
            }
        }
        getInstance();
        String arg = "";
        for (String s : args) {
            arg += " " + s;
        }
        LOG.info("Starting " + arg + " " + (bluePackage == null ? BluePackage.SMX_PRO.getName() : bluePackage.getName()));
    }

    /**
     * Computed once from AdvancedLicense for this app id and bluePackage; clearApplicationPackage
     * forces a new lookup.
     */
    public ApplicationPackage getLicenseApplicationPackage() {
        if (licensePackage == null) {
            licensePackage = AdvancedLicense.getLicenseKeyApplicationPackage(getAppId(), bluePackage);
        }
        return licensePackage;
    }

    /**
     * Runs after the framework's own initialize: the window is maximized while keeping other state
     * bits, campaign packages get an upgrade-rules store (the current directory when getStore is
     * null), then the root panel, menu bar, toolbar row and window icon are installed in that
     * order.
     */
    @Override
    protected void initialize() {
        super.initialize();
        //force the main window to be maximized
        getFrame().setExtendedState(JFrame.MAXIMIZED_BOTH | getFrame().getExtendedState());
        if (getLicenseApplicationPackage().isCampaign) {
            UpgradeRules.setStore(getStore() == null ? new File(".") : getStore());
        }
        setContentPane(getJPanel());
        setJMenuBar(getMainMenuBar());
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new BoxLayout(toolbarPanel, BoxLayout.Y_AXIS));
        toolbarPanel.add(getMainToolBar());
        add(toolbarPanel, BorderLayout.PAGE_START);
        setIconImage(GraphicManager.getIcon(getLicenseApplicationPackage().engineImageKey).getImage());
    }

    private String getAboutString() {
        List<String> lines = new ArrayList<String>();
        lines.add(System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version"));
        lines.add(messages.msg("Blue.application_version") + " " + BuildNumber.currentBuildNumber(Blue.class));
        Class<?> quebecclass = null;
        try {
            quebecclass = Class.forName("com.torriza.vei.quebec.Quebec");
        } catch (ClassNotFoundException e) {
            // do nothing
        }
        String quebecBuildNumber = quebecclass == null ? "x" : BuildNumber.currentBuildNumber(quebecclass).toString();
        lines.add(messages.msg("Blue.library_version") + " q:" + quebecBuildNumber + " util:" + BuildNumber.currentBuildNumber(Watch.class) + " sf:" + BuildNumber.currentBuildNumber(ServiceFramework.class) + " bus:" + BuildNumber.currentBuildNumber(Bus.class) + " env:" + environment);

        lines.add(messages.msg("Blue.data_version") + " " + DataAccess.getInstance().getDenimDataVersionString());

        if (getLicenseApplicationPackage().hasEngineTest) {
            lines.add(messages.msg("Blue.Server") + " <a href=\"" + getSite() + "\">" + getSite() + "</a>");
        }
        lines.add(messages.msg("Blue.copyright_torriza"));
        StringBuilder sb = new StringBuilder();
        for (String s : lines) {
            sb.append(s).append("<br/>");
        }
        return sb.toString();
    }

    /**
     * Build and data version text for the status bar and CSV header; any failure becomes a
     * RuntimeException.
     */
    public String getTitleVersionInfo() {
        try {
            return messages.msg("Blue.build", BuildNumber.currentBuildNumber(Blue.class).toString(), DataAccess.getInstance().getDenimDataVersionString());
        } catch (Throwable t) {
            throw new RuntimeException(t);
        }
    }

    @Override
    public URL getSite() {
        return site;
    }

    /**
     * In Quebec mode the URL is the updater's ACL URL with its last ten characters removed;
     * otherwise it is https plus the site's authority plus the user manager path. A malformed URL
     * shows a configuration error and stays null, so the next call tries again.
     */
    @Override
    public URL getSeleneSite() {
        if (seleneSite == null) {
            try {
                if (quebecMode) {
                    seleneSite = new URL(Updater.getAclURL().toString().substring(0, Updater.getAclURL().toString().length() - 10));
                } else {
                    seleneSite = new URL("https://" + getSite().getAuthority() + "/servicetools/usermanager/");
                }
            } catch (MalformedURLException mfue) {
                JOptionPane.showMessageDialog(this, messages.msg("Blue.problem_getting_server"), messages.msg("Blue.configuration_error"), JOptionPane.ERROR_MESSAGE);
            } catch (NullPointerException npe) {
                // No site or update URL is available.
                seleneSite = null;
            }
        }
        return seleneSite;
    }

    @Override
    public URL getSeleneSecure() {
        return seleneSecure;
    }

    /**
     * Created once; a malformed URL becomes IllegalStateException.
     */
    @Override
    public URL getSelenePasswordSite() {
        if (selenePasswordSite == null) {
            try {
                selenePasswordSite = new URL("https://portal.example/success.html");
            } catch (MalformedURLException mue) {
                throw new IllegalStateException(mue.getMessage());
            }
        }
        return selenePasswordSite;
    }

    /**
     * Under busLock, and only when the current protocol does not already implement the requested
     * one: switches protocol, sets the adapter address to the protocol's service tool address,
     * reselects the device in the menu and refreshes the connection buttons.
     */
    @Override
    protected void setProtocol(Protocol protocol) {
        synchronized (busLock) {
            if (!super.getProtocol().implementsProtocol(protocol)) {
                super.setProtocol(protocol);
                getBusAdapter().setAddress(protocol.getServiceToolAddress());
                getRP1210AMenuItem().setSelectedDevice(getBusAdapter().getDevice());
                updateConnectionButtons();
            }
        }
    }

    /**
     * Reads the connection state on the calling thread and applies it on the event thread. The
     * shared action updates both the Tools menu item and the toolbar toggle.
     */
    private void updateConnectionButtons() {
        final boolean isConnected = getBusAdapter().isConnected();
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ImageIcon icon = isConnected ? getActiveConnectionIcon() : getInactiveConnectionIcon();
                getComLinkAction().putValue(Action.SMALL_ICON, ImageManipulation.getScaledIcon24x24(icon));
                getComLinkAction().putValue(Action.LARGE_ICON_KEY, icon);
                getComLinkAction().putValue(Action.SELECTED_KEY, isConnected);
            }

        });
    }

    @SuppressWarnings({"deprecation"})
    @Override
    protected <T extends Component> T addPanel(String panelTitle, Class<T> cls) {
        return addPanel(panelTitle, cls, null);
    }

    /**
     * The panel class must have a public no-argument constructor, or an Error is thrown. If no
     * TearOff exists, a new one is put in a BlueSplit that replaces the main container in the
     * center. Signal panels and global panels are numbered by how many already exist: the first
     * keeps the title, the second gets "1" appended, the third "2". The new tab is selected and
     * its title blinks.
     */
    public <T extends Component> T addPanel(final String panelTitle, Class<T> cls, TearOff targetPanel) {
        final T panel;
        try {
            panel = cls.newInstance();
        } catch (Exception e1) {
            throw new Error("Failed to create " + cls.getName(), e1);
        }
        TearOff to = targetPanel != null ? targetPanel : findPanel(TearOff.class);
        if (to == null) {
            to = new TearOff();
            BlueSplit split = new BlueSplit();
            split.setLeftComponent(to);
            getJPanel().remove(getMainPanel());
            mainPanel.add(split, BorderLayout.CENTER);
        }
        String title = panelTitle;

        if (panel instanceof SSignalPanel) {
            int modifier = -1;
            Collection<SSignalPanel> signalPanels = findPanels(SSignalPanel.class);
            if (signalPanels != null) {
                modifier = signalPanels.size();
            }
            if (modifier > 0) {
                title = panelTitle + modifier;
            }
        }
        if (panel instanceof SGlobalPanel) {
            ((SGlobalPanel) panel).setSessionName(getSessionName());
            int modifier = -1;
            Collection<SGlobalPanel> globalPanels = findPanels(SGlobalPanel.class);
            if (globalPanels != null) {
                modifier = globalPanels.size();
            }
            if (modifier > 0) {
                title = panelTitle + modifier;
            }
        }
        panel.setName(title);
        to.add(title, panel);
        int i = 0;
        // Finds the tab index of the new panel; the blink timer checks it again on each tick in
        // case tabs moved.
        for (i = 0; i < to.getComponentCount() && !to.getComponentAt(i).equals(panel); i++) {
            ;
        }
        final int index = i;
        final Timer t = new Timer(500, null);
        final TearOff tearOff = to;
        // Blink the new panel's tab title for a few seconds.
        t.addActionListener(new ActionListener() {
            int ticks = 0;
            JLabel titleLabel = new JLabel(panelTitle);

            {
                titleLabel.setFont(titleLabel.getFont().deriveFont(Font.BOLD));
            }

            public void actionPerformed(ActionEvent e) {
                // Fires every 500 ms: on even tick counts the tab shows a bold title and on odd
                // counts the default one. On the twelfth firing, about 6 seconds in, or as soon as
                // the panel is no longer at that index, the timer stops and every tab's custom
                // title component is cleared.
                if (ticks++ != 11 && tearOff.getTabCount() > index && tearOff.getComponentAt(index) == panel) {
                    tearOff.setTabComponentAt(index, (ticks % 2 == 0) ? titleLabel : null);
                } else {
                    t.stop();
                    for (int i = 0; i < tearOff.getTabCount(); i++) {
                        tearOff.setTabComponentAt(i, null);
                    }
                }
            }
        });
        t.setRepeats(true);
        t.start();
        to.setSelectedComponent(panel);
        return panel;
    }

    /**
     * Starts ticked, and the field is set right away so getLoadTaskSession matches the box before
     * it is first clicked.
     */
    private JCheckBoxMenuItem getLoadTaskSessionCheckBox() {
        if (loadTaskSessionItem == null) {
            loadTaskSessionItem = new JCheckBoxMenuItem(messages.msg("Blue.load_test_specific_session"), true);
            loadTaskSessionItem.setToolTipText(messages.msg("Blue.load_test_specific_session_tip"));
            loadTaskSessionItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    setLoadTaskSession(loadTaskSessionItem.isSelected());
                }
            });
            setLoadTaskSession(loadTaskSessionItem.isSelected());
        }
        return loadTaskSessionItem;
    }

    /**
     * Empty shell; refreshEngineTaskMenus fills it and decides whether it is visible.
     */
    @SuppressWarnings({"deprecation"})
    private synchronized JMenu getTestsMenu() {
        if (testsMenu == null) {
            testsMenu = new JMenu(messages.msg("Blue.Tests"));
        }
        return testsMenu;
    }

    /**
     * Rebuilt from scratch each time. The session log needs a recording license and ENGINEERING
     * level, the fixed load, save, rename and built-in sessions come next, then engine-specific
     * sessions, and at SOFTWARE level a chooser listing every known session by engineering name in
     * sorted order.
     */
    private synchronized void refreshSessionMenu() {
        JMenu menu = getSessionMenu();
        menu.removeAll();
        menu.setText(messages.msg("Global.Sessions"));


        if (getLicenseApplicationPackage().hasRecording && getAccessLevel() >= AccessLevels.ENGINEERING.getLevel()) {
            menu.add(getSessionLogItem());
        }
        menu.add(getLoadSessionMenuItem());
        menu.add(getSaveSessionMenuItem());
        menu.add(getRenameSessionMenuItem());
        menu.addSeparator();
        menu.add(new JMenuItem(getDefaultSessionAction()));
        menu.add(new JMenuItem(getParametersSessionAction()));
        menu.add(new JMenuItem(getSignalsSessionAction()));
        appendEngineSpecificSessionsToMenu(menu);
        if (getAccessLevel() >= AccessLevels.SOFTWARE.getLevel()) {
            menu.addSeparator();
            menu.add(new JMenuItem(new AbstractAction(messages.msg("Blue.All_Sessions_")) {
                public void actionPerformed(ActionEvent e) {
                    List<String> all = new ArrayList<>(new Mapping(DataAccess.getInstance().getAll(DSession.class)) {
                        protected String engineeringName(DSession session) {
                            return session.getEngineeringName();
                        }

                        @Override
                        protected Object map(Object o) {
                            return engineeringName((DSession) o);
                        }
                    });
                    Collections.sort(all);
                    Object selection = JOptionPane.showInputDialog(Blue.this, messages.msg("Blue.Select_Session"), messages.msg("Blue.Session_Selection"), JOptionPane.PLAIN_MESSAGE, null, all.toArray(), null);
                    if (selection != null) {
                        loadSession(new Session(), Session.getReaderForSession((String) selection));
                    }
                }
            }));
        }
    }

    /**
     * A new item on every menu rebuild; it shows the current session log as HTML in a modal 500 by
     * 500 dialog.
     */
    private JMenuItem getSessionLogItem() {
        JMenuItem jMenuItem = new JMenuItem(messages.msg("Blue.session_log"));
        jMenuItem.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent ae) {
                StringBuffer sb = new StringBuffer("<html>");
                for (Session.SessionLogEntry e : sessionLog) {
                    sb.append(e + "<br>");
                }
                sb.append("</html>");
                JDialog d = new JDialog(Blue.this, true);
                d.setContentPane(new JScrollPane(new JLabel(sb.toString())));
                d.setSize(500, 500);
                d.setTitle(messages.msg("Blue.session_log"));
                d.setVisible(true);
            }
        });
        return jMenuItem;
    }

    /**
     * Sorts sessions by menu group, then menu order, then label, and puts a separator before each
     * new group, including the first because currentGroup starts at Integer.MIN_VALUE. For groups
     * 1, 1, 2 the result is separator, A, B, separator, C. The separator is added even when the
     * user may see none of a group's sessions.
     */
    private void appendEngineSpecificSessionsToMenu(JMenu menu) {
        final SEngine engine = getEngine();
        if (engine != null && engine.getDataEngine() != null && getLicenseApplicationPackage().getApplicationPackageData() != null) {
            List<DEngineTask> sessions = new ArrayList<DEngineTask>(engine.getDataEngine().getSessions(getLicenseApplicationPackage().getApplicationPackageData()));
            Collections.sort(sessions, new Comparator() {
                public int compareEntries(DEngineTask o1, DEngineTask o2) {
                    if (o1.getMenuGroupNumber() < o2.getMenuGroupNumber()) {
                        return -1;
                    } else if (o1.getMenuGroupNumber() > o2.getMenuGroupNumber()) {
                        return 1;
                    } else {
                        if (o1.getMenuOrder() < o2.getMenuOrder()) {
                            return -1;
                        } else if (o1.getMenuOrder() > o2.getMenuOrder()) {
                            return 1;
                        } else {
                            return o1.getMenuLabel().compareTo(o2.getMenuLabel());
                        }
                    }
                }

                @Override
                public int compare(Object o, Object o1) {
                    return compareEntries((DEngineTask) o, (DEngineTask) o1);
                }
            });
            int currentGroup = Integer.MIN_VALUE;
            for (DEngineTask session : sessions) {
                if (currentGroup != session.getMenuGroupNumber()) {
                    menu.addSeparator();
                    currentGroup = session.getMenuGroupNumber();
                }
                if (getPermissions().hasLevel(session.getAccessLevel().getLevel(), Access.Family.ENGINE)) {
                    menu.add(createSessionMenu(session.getMenuLabel(), session.getSession().getEngineeringName()));
                }
            }
        }
    }

    @SuppressWarnings({"deprecation"})
    private synchronized void refreshEngineTaskMenus() {
        getTestsMenu().removeAll();
        getTestsMenu().add(getLoadTaskSessionCheckBox());

        getProceduresMenu().removeAll();
        refreshSessionMenu();

        MapK<TaskCategory, MapK<TaskType, JMenu>> menus = new HashMapK<TaskCategory, MapK<TaskType, JMenu>>();
        menus.put(TaskCategory.TEST, new HashMapK<TaskType, JMenu>());
        menus.put(TaskCategory.PROCEDURE, new HashMapK<TaskType, JMenu>());
        final SEngine engine = getEngine();

        if (engine != null && engine.getDataEngine() != null) {
            String testInfoName = engine.getDataEngine().getName() + "TestInfo";
            if (Session.sessionExists(testInfoName)) {
                getTestsMenu().add(new TaskMenuItem(messages.msg("Blue.testUpdateInfomation", engine.getDataEngine().getDescription()), null, null, TaskCategory.TEST, testInfoName));
            }
            String procInfoName = engine.getDataEngine().getName() + "ProcedureInfo";
            if (Session.sessionExists(procInfoName)) {
                getProceduresMenu().add(new TaskMenuItem(messages.msg("Blue.procedureUpdateInfomation", engine.getDataEngine().getDescription()), null, null, TaskCategory.PROCEDURE, procInfoName));
            }
            for (TaskType task : TaskType.values()) {
                JMenu subMenu = new JMenu(task.toString() + " " + messages.msg("Blue.Tests"));
                menus.getK(TaskCategory.TEST).put(task, subMenu);
                getTestsMenu().add(subMenu);

                subMenu = new JMenu(task.toString() + " " + messages.msg("Blue.Procedures"));
                menus.getK(TaskCategory.PROCEDURE).put(task, subMenu);
                getProceduresMenu().add(subMenu);
            }

            final Collection<TaskMenuItem> taskMenuItems = BlueData.getTaskMenuItems(engine.getDataEngine());
            if (taskMenuItems != null) {
                for (TaskMenuItem item : taskMenuItems) {
                    if (item.getMinAccessLevel() <= getAccessLevel()) {
                        // Items whose category and type have no submenu go directly into the Tests
                        // or Procedures menu.
                        JMenu sub = menus.getK(item.getCategory()).getK(item.getType());
                        if (sub == null) {
                            if (item.getCategory() == TaskCategory.TEST) {
                                getTestsMenu().add(item);
                            } else {
                                getProceduresMenu().add(item);
                            }
                        } else {
                            sub.add(item);
                        }
                    }
                }
            }
        }
        getProceduresMenu().setVisible(false);
        getTestsMenu().setVisible(false);
        for (TaskCategory category : menus.keySet()) {
            for (TaskType type : menus.getK(category).keySet()) {
                JMenu sub = menus.getK(category).getK(type);
                if (sub.getItemCount() == 0) {
                    sub.setVisible(false);
                } else {
                    if (category == TaskCategory.TEST) {
                        getTestsMenu().setVisible(true);
                    }
                    if (category == TaskCategory.PROCEDURE) {
                        getProceduresMenu().setVisible(true);
                    }
                }
            }
        }
        if (isDisplayCPA()) {
            getTestsMenu().add(getCpaMenuItem());
            getTestsMenu().setVisible(true);
        }
        enableEngineDependentComponents();
    }

    /**
     * When an analyzer is found, the task menus are rebuilt on the event thread so the CPA item
     * can appear.
     */
    private void checkCPAInstall() {
        cpaInstalled = getCylinderPerformanceAnalyzer().hasCPAnalyzer();
        if (cpaInstalled) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    refreshEngineTaskMenus();
                }
            });
        }
    }

    /**
     * The analyzer must be installed and the user must be at ENGINEERING level or the engine must
     * have the cylinder performance analysis feature.
     */
    private boolean isDisplayCPA() {
        boolean engineer = getAccessLevel() >= AccessLevels.ENGINEERING.getLevel();
        boolean feature = getEngine() != null && getEngine().getFeature(CylinderPerformanceAnalysisFeature.class) != null;
        return cpaInstalled && (engineer || feature);
    }

    private JMenuItem getCpaMenuItem() {
        if (cpaItem == null) {
            cpaItem = new JMenuItem(getCylinderPerformanceAnalyzer().getAction());
        }
        return cpaItem;
    }

    private CylinderPerformanceAnalyzer getCylinderPerformanceAnalyzer() {
        if (cpaAnalyzer == null) {
            cpaAnalyzer = new CylinderPerformanceAnalyzer();
        }
        return cpaAnalyzer;
    }

    /**
     * Shared by the Sessions menu and the toolbar; loads the license's default configuration
     * session.
     */
    private Action getDefaultSessionAction() {
        if (defaultSessionAction == null) {
            defaultSessionAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    loadSession(new Session(), Session.getReaderForSession(getLicenseApplicationPackage().configName));
                }
            };
            defaultSessionAction.putValue(Action.NAME, messages.msg("Blue.default"));
            defaultSessionAction.putValue(Action.SHORT_DESCRIPTION, messages.msg("Blue.default"));
            defaultSessionAction.putValue(Action.LARGE_ICON_KEY, GraphicManager.getIcon("session_default"));
            defaultSessionAction.putValue(Action.SMALL_ICON, ImageManipulation.getScaledIcon24x24(GraphicManager.getIcon("session_default")));
        }
        return defaultSessionAction;
    }

    /**
     * Shared by the Sessions menu and the toolbar; loads the "Parameters" session.
     */
    private Action getParametersSessionAction() {
        if (parametersSessionAction == null) {
            parametersSessionAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    loadSession(new Session(), Session.getReaderForSession("Parameters"));
                }
            };
            parametersSessionAction.putValue(Action.NAME, messages.msg("Blue.parameters"));
            parametersSessionAction.putValue(Action.SHORT_DESCRIPTION, messages.msg("Blue.parameters"));
            parametersSessionAction.putValue(Action.LARGE_ICON_KEY, GraphicManager.getIcon("session_parameters"));
            parametersSessionAction.putValue(Action.SMALL_ICON, ImageManipulation.getScaledIcon24x24(GraphicManager.getIcon("session_parameters")));
        }
        return parametersSessionAction;
    }

    /**
     * Shared by the Sessions menu and the toolbar; loads the "Signals" session.
     */
    public Action getSignalsSessionAction() {
        if (signalsSessionAction == null) {
            signalsSessionAction = new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    loadSession(new Session(), Session.getReaderForSession("Signals"));
                }
            };
            signalsSessionAction.putValue(Action.NAME, messages.msg("Blue.signals"));
            signalsSessionAction.putValue(Action.SHORT_DESCRIPTION, messages.msg("Blue.signals"));
            signalsSessionAction.putValue(Action.LARGE_ICON_KEY, GraphicManager.getIcon("session_signals"));
            signalsSessionAction.putValue(Action.SMALL_ICON, ImageManipulation.getScaledIcon24x24(GraphicManager.getIcon("session_signals")));
        }
        return signalsSessionAction;
    }

    /**
     * Enables or disables the top-level toolbar and menu bar components, not the items inside the
     * menus. The stored flag then makes updateRecorderUI and enableEngineDependentComponents apply
     * the same state to recorder actions and engine-dependent items.
     */
    public void setControlsEnabled(boolean state) {
        controlsEnabled = state;
        for (Container a : Arrays.asList(getMainToolBar(), getMainMenuBar())) {
            for (Component c : a.getComponents()) {
                c.setEnabled(state);
            }
        }
        updateRecorderUI();
        enableEngineDependentComponents();
    }

    /**
     * The com link toggle is always present; triggers, recording, session shortcuts, cancel-test
     * and print buttons depend on license flags. The cancel button stops the current engine's
     * tests and does nothing without an engine.
     */
    private JToolBar getMainToolBar() {
        if (toolBar == null) {
            toolBar = new JToolBar(messages.msg("Blue.Main"));
            JButton defaultSession = new JButton();
            defaultSession.setAction(getDefaultSessionAction());
            defaultSession.setHideActionText(true);
            JButton parametersSession = new JButton();
            parametersSession.setAction(getParametersSessionAction());
            parametersSession.setHideActionText(true);
            JButton signalsSession = new JButton();
            signalsSession.setAction(getSignalsSessionAction());
            signalsSession.setHideActionText(true);
            JButton cancelTestButton = new JButton();
            cancelTestButton.setIcon(GraphicManager.getIcon("iconex/basic_foundation/32x32/shadow/sign_stop"));
            cancelTestButton.setToolTipText(messages.msg("Blue.stop_tests"));
            cancelTestButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    if (getEngine() != null) {
                        getEngine().stopTests(false);
                    }
                }
            });
            toolBar.add(getComLinkButton());

            if (getLicenseApplicationPackage().hasReadDtcs) {
                if (getLicenseApplicationPackage().hasFaultCodes || getLicenseApplicationPackage().hasDataLogging) {
                    toolBar.add(new JToolBar.Separator());
                }
                if (getLicenseApplicationPackage().hasFaultCodes) {
                    toolBar.add(getTriggerSetupButton());
                    toolBar.add(getArmTriggerButton());
                }
                if (getLicenseApplicationPackage().hasDataLogging) {
                    toolBar.add(getRecordingActiveButton());
                }

                if (getLicenseApplicationPackage().hasFaultCodes || getLicenseApplicationPackage().hasDataLogging) {
                    toolBar.add(new JToolBar.Separator());
                }
                toolBar.add(defaultSession);
                toolBar.add(parametersSession);
                toolBar.add(signalsSession);
                toolBar.add(new JToolBar.Separator());
                if (getLicenseApplicationPackage().hasSignalReplay) {
                    toolBar.add(cancelTestButton);
                }
                toolBar.add(new JToolBar.Separator());
                toolBar.add(getPrintVehicleReportButton());
                toolBar.add(getPrintTripReportButton());
            }
            toolBar.setAlignmentX(Component.LEFT_ALIGNMENT);
        }
        return toolBar;
    }

    /**
     * Clicking calls the print menu item, so both take the same printing path and the same enabled
     * state from enablePrintMenuItems.
     */
    private JButton getPrintVehicleReportButton() {
        if (printVehicleButton == null) {
            printVehicleButton = new JButton(messages.msg("Blue.print_vehicle"), GraphicManager.getIcon("iconex/computer_network_security/32x32/shadow/printer2"));
            printVehicleButton.setEnabled(false);
            printVehicleButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getPrintMenuItem().doClick();
                }
            });
        }
        return printVehicleButton;
    }

    private JButton getPrintTripReportButton() {
        if (printTripButton == null) {
            printTripButton = new JButton(messages.msg("Blue.print_trip_report"), GraphicManager.getIcon("iconex/computer_network_security/32x32/shadow/printer2"));
            printTripButton.setEnabled(false);
            printTripButton.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    getPrintTripReportMenuItem().doClick();
                }
            });
        }
        return printTripButton;
    }

    private JButton getTriggerSetupButton() {
        if (triggerSetupButton == null) {
            triggerSetupButton = new JButton();
            triggerSetupButton.setHideActionText(true);
            triggerSetupButton.setAction(getRecorder().getTriggerSetupAction());
        }
        return triggerSetupButton;
    }

    private JMenuItem getClearStatsMenuItem() {
        if (clearStatsItem == null) {
            clearStatsItem = new JMenuItem();
            clearStatsItem.setText(messages.msg("Blue.clear_statistics"));
            clearStatsItem.setIcon(ImageManipulation.getScaledIcon24x24(getClearStatisticsIcon()));
            clearStatsItem.setToolTipText(messages.msg("Blue.clear_statistics_tip"));
            clearStatsItem.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    clearStatistics();
                }
            });
        }
        return clearStatsItem;
    }

    /**
     * Runs on its own thread over a copy of the signal list. Each signal is cast to
     * StatisticalSignal and reset; a signal that is not one, or whose reset fails, is logged and
     * skipped.
     */
    private void clearStatistics() {
        new Thread("Clear Statistics") {
            public void run() {
                Collection<SSignal> signals = new ArrayList<SSignal>(getEngine() != null ? getEngine().getSignals() : new ArrayList<SSignal>());
                for (SSignal signal : signals) {
                    try {
                        ((StatisticalSignal) signal).reset();
                    } catch (Throwable t) {
                        LOG.warn("Could not reset signal " + signal.getId(), t);
                    }
                }
            }
        }.start();
    }

    private void setLoadTaskSession(boolean loadTaskSession) {
        this.loadTaskSession = loadTaskSession;
    }

    boolean getLoadTaskSession() {
        return this.loadTaskSession;
    }

    /**
     * Reports "NONE" to the framework as the license text.
     */
    @Override
    protected String getLicenseText() {
        return "NONE";
    }

    /**
     * Taken from the startup package, so it is available before the license package is resolved.
     */
    @Override
    protected String getAppId() {
        return getStartUpApplicationPackage().getAppId();
    }

    /**
     * Reuses an open parameter panel's model; otherwise builds one from the current engine's
     * parameters with the user's permissions.
     */
    private SParameterTableModel getSParameterTableModel() {
        final SParameterPanel sParameterPanel = findPanel(SParameterPanel.class);
        final SParameterTableModel currentSParamTableModel;
        if (sParameterPanel == null) {
            currentSParamTableModel = new SParameterTableModel();
            currentSParamTableModel.setPermissions(getPermissions());
            currentSParamTableModel.setParameters(getEngine(), getEngine().getParameters());
        } else {
            currentSParamTableModel = sParameterPanel.getParameterTableModel();
        }
        return currentSParamTableModel;
    }

    /**
     * The action flips the real adapter state, not the button's, and marks itself selected for the
     * target state at once; updateConnectionButtons later sets the icon and selection from the
     * actual result.
     */
    private AbstractAction getComLinkAction() {
        if (comLinkAction == null) {
            comLinkAction = new AbstractAction(messages.msg("Blue.activate_commlink"), getInactiveConnectionIcon()) {
                @Override
                public void actionPerformed(ActionEvent e) {
                    boolean isConnected = getBusAdapter().isConnected();
                    putValue(Action.SELECTED_KEY, !isConnected);
                    setComLinkConnection(!isConnected);
                }
            };
        }
        return comLinkAction;
    }

    /**
     * A new item on each call; ENGINEERING users get a modal 900 by 400 list of WAC requests.
     */
    private JMenuItem getWacDisplayMenuItem() {
        return new JMenuItem(new AbstractAction(messages.msg("Blue.display_wac")) {
            @Override
            public void actionPerformed(ActionEvent ae) {
                JDialog d = new JDialog(Blue.this, true);
                d.setTitle(messages.msg("Blue.WAC_Requests"));
                d.setContentPane(new WacListPanel());
                d.setSize(900, 400);
                d.setLocationRelativeTo(null);
                d.setVisible(true);
            }
        });
    }

    /**
     * F6 toggles the link from anywhere in the window; A is the mnemonic inside the Tools menu.
     */
    private JCheckBoxMenuItem getComLinkMenuItem() {
        if (comLinkItem == null) {
            comLinkItem = new JCheckBoxMenuItem(getComLinkAction());
            comLinkItem.setToolTipText(messages.msg("Blue.activate_commlink_tip"));
            comLinkItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F6, 0));
            comLinkItem.setMnemonic(KeyEvent.VK_A);
        }
        return comLinkItem;
    }

    private JToggleButton getComLinkButton() {
        if (comLinkButton == null) {
            comLinkButton = new JToggleButton(getComLinkAction());
            comLinkButton.setHideActionText(true);
            comLinkButton.setToolTipText(messages.msg("Blue.activate_commlink_tip"));
        }
        return comLinkButton;
    }

    /**
     * Clears the engine first, then works on a new thread that locks the window, so it waits until
     * this synchronized method returns and runs one at a time with other synchronized work.
     * Connecting stops any simulator, starts probing and connects; disconnecting cancels probing,
     * disconnects and reports the cable as not connected. Bus errors are logged, other throwables
     * end the thread, and the buttons are refreshed afterwards.
     */
    @Override
    public synchronized void setComLinkConnection(final boolean connect) {
        setEngineToNewEngine(null);
        if (getBusAdapter() == null) {
            return;
        }
        new Thread() {
            public void run() {
                synchronized (Blue.this) {
                    try {
                        try {
                            if (connect) {
                                if (simulator != null) {
                                    simulator.stop();
                                    simulator = null;
                                    setEngineToNewEngine(null);
                                    getSimulatorMenuItem().setSelected(false);
                                }
                                getProbe().startProbe();
                                getBusAdapter().connect(false);
                            } else {
                                setEngineToNewEngine(null);
                                getProbe().cancelProbe();
                                getBusAdapter().disconnect();
                                getConsumerManager().setNewProbeStatus(EngineProber.ProbeStatus.CABLE_NOT_CONNECTED);
                            }
                        } catch (BusException e) {
                            logThrowable(e);
                        }
                    } catch (Throwable e) {
                        throw e;
                    }
                    updateConnectionButtons();
                }
            }
        }.start();
    }

    private ImageIcon getActiveConnectionIcon() {
        return GraphicManager.getIcon("active_connection_32");
    }

    private ImageIcon getInactiveConnectionIcon() {
        return GraphicManager.getIcon("inactive_connection_32");
    }

    private ImageIcon getIncomingUnLitIcon() {
        return GraphicManager.getIcon("incomingUnLit");
    }

    private ImageIcon getOutgoingUnLitIcon() {
        return GraphicManager.getIcon("outgoingUnLit");
    }

    private ImageIcon getIncomingLitIcon() {
        return GraphicManager.getIcon("incomingLit");
    }

    private ImageIcon getOutgoingLitIcon() {
        return GraphicManager.getIcon("outgoingLit");
    }

    private ImageIcon getArmIcon() {
        return GraphicManager.getIcon("iconex/basic_foundation/32x32/shadow/ok");
    }

    private ImageIcon getDisarmIcon() {
        return GraphicManager.getIcon("iconex/basic_foundation/32x32/shadow/error");
    }

    private ImageIcon getClearStatisticsIcon() {
        return GraphicManager.getIcon("iconex/basic_foundation/32x32/shadow/garbage");
    }

    /**
     * Defaults to the process's working directory when nothing is stored.
     */
    String getWorkingDir() {
        return getPreferences().get(WORKING_DIR_KEY, System.getProperty("user.dir"));
    }

    private void setWorkingDir(String workingDir) {
        getPreferences().put(WORKING_DIR_KEY, workingDir);
    }

    /**
     * The replacement is added without a constraint, which BorderLayout places in the center.
     */
    @Override
    public void setMainPanel(Container c) {
        getJPanel().remove(getMainPanel());
        getJPanel().add(c);
    }

    /**
     * The product name from the license package, also used to choose the message file.
     */
    @Override
    public String getAppName() {
        return getLicenseApplicationPackage().productName;
    }

    @Override
    protected InputStream getMessageStream() {
        InputStream messagesStream = Blue.class.getResourceAsStream("messages/messages_" + getAppName().toLowerCase() + ".xml"); // look for a message file by the app name
        messagesStream = messagesStream != null ? messagesStream : Blue.class.getResourceAsStream("messages/messages_" + getEnvironment().toString().toLowerCase() + ".xml"); // if not found then fall back to the environment's messages file.
        return messagesStream;
    }

    /**
     * Falls back to OTHER when main did not set it.
     */
    public ENV getEnvironment() {
        if (environment == null) {
            environment = ENV.OTHER;
        }
        return environment;
    }

    private boolean isProgrammingForced() {
        return programmingForced;
    }

    /**
     * The flag is kept for engines detected later and is applied now to the current engine if it
     * is an ITorrizaEngine.
     */
    private void setProgrammingForced(boolean programmingForced) {
        this.programmingForced = programmingForced;
        if (getEngine() != null && getEngine() instanceof ITorrizaEngine) {
            ((ITorrizaEngine) getEngine()).setForceProgramming(programmingForced);
        }
    }

    /**
     * Creates only the last directory level if it is missing.
     */
    public File getWacDir() {
        File dir = new File(getStore(), "wac");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * The given access is not read; the menus are rebuilt on the event thread from the current
     * permissions.
     */
    @Override
    public void setAccess(final Access access) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                refreshEngineTaskMenus();
            }
        });
    }

}
